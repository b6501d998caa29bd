/*
 * Static helpers over one private SharedPreferences file named after the package plus
 * ".pollprefs". It stores which polls the user has joined, the last saved app version code, and
 * the Base64 key used for cache encryption. Every method loads the file lazily through
 * initSharedPref, and writes use commit, so they finish before returning.
 */
package com.raltaza.ikolcore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltaza.ikolcore.IKOLApplication;

public class IKOLSharedPref {

    public static final String PREFERENCES_NAME = "prefs";
    public static final String POLL_PREFERENCES_NAME = "pollprefs";
    public static final String VERSION_CODE_NAME = "versioncode";
    public static final String CACHE_KEY_NAME = "cachekey";

    private static SharedPreferences prefs;

    /**
     * Uses the application context, so IKOLApplication.getContext() must be set before the first
     * call.
     */
    private static void initSharedPref() {
        if (prefs == null) {
            prefs = IKOLApplication.getContext().getSharedPreferences(IKOLApplication.getContext().getPackageName()  + "." + POLL_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    public static void savePoll(String id) {
        initSharedPref();

        SharedPreferences.Editor editor = prefs.edit();
        // Poll ids are keys in the same file as "versioncode" and "cachekey", so they share one
        // key space.
        editor.putBoolean(id, true);
        editor.commit();
    }

    public static boolean isPollParticipated(String id) {
        initSharedPref();
        return prefs.getBoolean(id, false);
    }

    public static int getSavedApplicationVersion() {
        initSharedPref();
        // When nothing has been saved, the current version code is returned, so a first run reads
        // the same as an unchanged version.
        return  prefs.getInt(VERSION_CODE_NAME, IKOLCommands.getApplicationVersionCode());
    }

    public static void saveApplicationVersionCode() {
        initSharedPref();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(VERSION_CODE_NAME, IKOLCommands.getApplicationVersionCode());
        editor.commit();
    }

    /**
     * The Base64 key of IKOLAES128, or null before one has been made on this device.
     */
    public static String getCacheKey() {
        initSharedPref();
        return prefs.getString(CACHE_KEY_NAME, null);
    }

    public static void saveCacheKey(String key) {
        initSharedPref();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CACHE_KEY_NAME, key);
        editor.commit();
    }

}
