/*
 * Stand-in for com.parse.fcm.ParseFCM of Parse's parse-fcm module (not served by any repository).
 * As the module does, register() puts the FCM token on the current ParseInstallation and saves it.
 */
package com.parse.fcm;

import com.parse.ParseInstallation;

public class ParseFCM {

    public static void register(String token) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        if (installation != null && token != null) {
            installation.setDeviceToken(token);
            // The Parse server takes FCM tokens under the "gcm" push type.
            installation.setPushType("gcm");
            installation.saveInBackground();
        }
    }
}
