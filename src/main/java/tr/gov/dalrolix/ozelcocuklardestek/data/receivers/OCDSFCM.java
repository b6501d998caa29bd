/*
 * Bridges Firebase Cloud Messaging to the Parse SDK: incoming messages are unpacked and handed to
 * Parse's PushRouter, and refreshed registration tokens are passed to ParseFCM.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.receivers;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.parse.PushRouter;
import com.parse.fcm.ParseFCM;

import org.json.JSONException;
import org.json.JSONObject;

public class OCDSFCM extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        String pushId = remoteMessage.getData().get("push_id");
        String time = remoteMessage.getData().get("time");
        String stringData = remoteMessage.getData().get("data");
        String channel = remoteMessage.getData().get("channel");
        // data stays null when the message has no data entry, and Parse is then called with a null
        // payload.
        JSONObject data = null;
        if (stringData != null) {
            try {
                data = new JSONObject(stringData);
            } catch (JSONException ex) {
                // A data entry that is not valid JSON drops the whole message instead of routing
                // it without a payload.
                return;
            }
        }

        // Only pushes from the expected sender are handed to Parse
        if (remoteMessage.getFrom().equals("YOUR_FCM_SENDER_ID")) {
            PushRouter.getInstance().handlePush(pushId, time, channel, data);
        }
    }

    @Override
    public void onNewToken(String token) {
        ParseFCM.register(token);
    }
}
