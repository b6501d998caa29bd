/*
 * Handles taps and dismissals of the app's push notifications, which arrive as broadcasts carrying
 * a room name extra. A clear action only cancels that room's notifications. An open action cancels
 * them, then either rebroadcasts the extras as a navigate intent when the main activity is alive,
 * or starts the intro screen or the main activity depending on whether a signed-in user is
 * remembered.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tr.gov.dalrolix.ozelcocuklardestek.OCDSApplication;
import tr.gov.dalrolix.ozelcocuklardestek.OCDSIntroActivity;
import tr.gov.dalrolix.ozelcocuklardestek.OCDSMainActivity;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSUser;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSNotificationManager;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSSharedPreference;

public class OCDSNotificationBroadcastReceiver extends BroadcastReceiver {


    public static final String ACTION_PUSH_OPEN = "tr.gov.dalrolix.ozelcocuklardestek.push.intent.OPEN";
    public static final String ACTION_PUSH_CLEAR = "tr.gov.dalrolix.ozelcocuklardestek.push.intent.CLEAR";
    /**
     * Broadcast that carries notification extras to a running screen;
     * OCDSParsePushBroadcastReceiver also sends it directly for a new call in the current room.
     */
    public static final String ACTION_PUSH_NAVIGATE = "tr.gov.dalrolix.ozelcocuklardestek.push.intent.NAVIGATE";

    @Override
    public void onReceive(Context context, Intent intent) {


        // Every branch reads the extras, so an intent without extras is ignored.
        if (intent == null || intent.getExtras() == null) {
            return;
        }


        switch (intent.getAction()) {
            case ACTION_PUSH_CLEAR: {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String roomName = extras.getString("ikoliam_room_name");
                    OCDSNotificationManager.getInstance().cancelNotifications(roomName);
                }
                break;
            }
            case ACTION_PUSH_OPEN: {
                String roomName = null;
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    roomName = extras.getString("ikoliam_room_name");
                    // Falls back to the name OCDS when the push named no room.
                    OCDSNotificationManager.getInstance().cancelNotifications(roomName != null ? roomName : "OCDS");
                }


                if (OCDSApplication.isMainActivityAlive) {
                    Intent navigateIntent = new Intent(ACTION_PUSH_NAVIGATE);
                    navigateIntent.putExtras(intent.getExtras());

                    // For a room push, the destroy broadcast is sent before the navigate
                    // broadcast.
                    if (roomName != null) {
                        context.sendBroadcast(new Intent("com.raltaza.activity.DESTROY"));
                    }
                    OCDSNotificationManager.getInstance().cancelNotifications(roomName);

                    context.sendBroadcast(navigateIntent);

                } else {

                    // A signed-out user gets the intro screen without the push extras, while a
                    // signed-in user gets the main activity with them; FLAG_ACTIVITY_NEW_TASK is
                    // needed because a receiver's context has no task of its own.
                    if (!isUserSignIn()) {
                        Intent splashIntent = new Intent(context, OCDSIntroActivity.class);
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        OCDSApplication.getContext().startActivity(splashIntent);
                    } else {
                        Intent main = new Intent(context, OCDSMainActivity.class);
                        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        main.putExtras(intent.getExtras());

                        OCDSNotificationManager.getInstance().cancelNotifications(roomName);


                        OCDSApplication.getContext().startActivity(main);
                    }
                }
            }
        }
    }


    /**
     * True only when remember me is checked and a user is stored; a stored user with remember me
     * off returns false.
     */
    boolean isUserSignIn() {
        boolean didUserSignIn = OCDSSharedPreference.getInstance().checkedRememberMe();
        OCDSUser user = OCDSSharedPreference.getInstance().getUser();
        if (didUserSignIn) {
            return user != null;
        }

        return false;
    }
}
