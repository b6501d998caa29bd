/*
 * Turns Parse push payloads into local notifications. onPushReceive reads the com.parse.Data JSON,
 * requires an alert, and takes the optional room r, call id cid and type nt; pushes naming a room
 * are dropped when no user is stored. In the foreground on the same room, a push is suppressed,
 * or, for type 2 during a video call, turned into destroy and navigate broadcasts; otherwise a
 * notification is posted whose intent opens OCDSNotificationBroadcastReceiver. The open and
 * dismiss overrides are empty, so Parse's own handling of those events does not run.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONObject;

import tr.gov.dalrolix.ozelcocuklardestek.OCDSApplication;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSActivityType;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSExtras;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSNotificationManager;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSSharedPreference;

public class OCDSParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {


    @Override
    protected void onPushOpen(Context context, Intent intent) {
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        if (intent.getExtras() == null) {
            return;
        }

        String dataString = intent.getExtras().getString("com.parse.Data");

        if (dataString == null) {
            return;
        }

        String alert;
        String room;
        String callId;
        int nt;
        try {
            JSONObject json = new JSONObject(dataString);
            // getString throws when alert is missing, so such a push is dropped; room and callId
            // stay null when absent, and nt is 0 when missing.
            alert = json.getString("alert");
            room = json.optString("r", null);
            callId = json.optString("cid", null);
            nt = json.optInt("nt");
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }

        Bundle bundle = new Bundle();

        // With no stored user, any push naming a room is discarded.
        if (room != null
                && OCDSSharedPreference.getInstance().getUser() == null) {
            return;
        }

        bundle.putString(OCDSExtras.EXTRA_NOTIFICATION_ALERT, alert);

        // Room and type extras are added only for room pushes.
        if (room != null) {
            bundle.putString(OCDSExtras.EXTRA_NOTIFICATION_ROOM, room);
            bundle.putInt(OCDSExtras.EXTRA_NOTIFICATION_TYPE, nt);
        }

        OCDSApplication application = OCDSApplication.getApplication();
        boolean isAppRunningForeground = !application.getAtBackground();
        if (isAppRunningForeground
                && application.getRoomId() != null
                && application.getRoomId().equals(room)) {

            if (application.getActivityType() == OCDSActivityType.IKOLIMActivity) {
                // Already showing this room: no notification
                return;
            } else if (application.getActivityType() == OCDSActivityType.IKOLIMVideoActivity
                    && nt == 2) {


                // A new call started in the room of the current call:
                // close the current screen and navigate to the new call

                Intent callIntent = new Intent(OCDSNotificationBroadcastReceiver.ACTION_PUSH_NAVIGATE);
                callIntent.putExtra(OCDSExtras.EXTRA_NOTIFICATION_ROOM, room);
                callIntent.putExtra(OCDSExtras.EXTRA_NOTIFICATION_CALL, callId);
                context.sendBroadcast(new Intent("com.raltaza.activity.DESTROY"));
                context.sendBroadcast(callIntent);
                return;
            }
        }


        Intent rcvIntent = new Intent(context, OCDSNotificationBroadcastReceiver.class);
        rcvIntent.setAction(OCDSNotificationBroadcastReceiver.ACTION_PUSH_OPEN);
        // The room also travels under the key OCDSNotificationBroadcastReceiver reads for
        // cancelling; it is null for pushes without a room.
        rcvIntent.putExtra("ikoliam_room_name", room);
        rcvIntent.putExtras(bundle);
        OCDSNotificationManager.getInstance().createNotification(context, rcvIntent);
    }

    @Override
    protected void onPushDismiss(Context context, Intent intent) {

    }
}
