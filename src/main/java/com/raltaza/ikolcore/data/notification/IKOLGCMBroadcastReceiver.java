/*
 * Tells the GCM receiver base class, by fully qualified class name, which intent service gets the
 * GCM intents it receives.
 */
package com.raltaza.ikolcore.data.notification;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/** Class is for GCM BroadcastReceiver requirement
 *  
 */
public class IKOLGCMBroadcastReceiver extends GCMBroadcastReceiver {
	protected String getGCMIntentServiceClassName(Context context) {

		return "com.raltaza.ikolcore.data.notification.IKOLGCMIntentService";
	}
}
