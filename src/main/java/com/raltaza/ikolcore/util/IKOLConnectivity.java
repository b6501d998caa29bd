/*
 * Reports whether the device has an active, connected network. It doesn't test whether any
 * particular server can be reached.
 */
package com.raltaza.ikolcore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class IKOLConnectivity {

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, as in airplane mode, the result is false.
        return info != null && info.isConnected();
    }
}
