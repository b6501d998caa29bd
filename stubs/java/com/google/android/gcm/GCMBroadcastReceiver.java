/*
 * Stand-in for com.google.android.gcm.GCMBroadcastReceiver of Google's retired GCM client library
 * (gcm.jar, not served by any repository): hands each GCM broadcast to the intent service whose
 * class name getGCMIntentServiceClassName gives.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClassName(context, getGCMIntentServiceClassName(context)));
    }

    protected String getGCMIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
