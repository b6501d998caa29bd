/*
 * Stand-in for com.google.android.gcm.GCMRegistrar of Google's retired GCM client library (gcm.jar,
 * not served by any repository). Keeps the registration id and the "registered on server" flag in
 * the same preferences as the library; register() asks Google Play services' GCM for a token, as
 * the library does, and nothing answers it here.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";

    private GCMRegistrar() {
    }

    /** The library throws when the device has no GCM; here every device has it. */
    public static void checkDevice(Context context) {
    }

    /** The library checks the manifest's GCM permissions and receiver; nothing to check here. */
    public static void checkManifest(Context context) {
    }

    /** The stored registration id, or "" when the device has not registered yet. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage("com.google.android.gsf");
        intent.putExtra("sender", String.join(",", senderIds));
        context.startService(intent);
    }

    /** Stores the id GCM gave (or "" once unregistered) and returns the one stored before. */
    static String setRegistrationId(Context context, String regId) {
        String oldRegId = getRegistrationId(context);
        prefs(context).edit().putString("regId", regId).apply();
        return oldRegId;
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean("onServer", flag).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
