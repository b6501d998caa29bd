package com.raltaza.ikolcore.data.notification;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

/** Class is for GCM IntentService requirement: IKOLGCMBroadcastReceiver hands GCM's intents here.
 *  
 */
public class IKOLGCMIntentService extends GCMBaseIntentService {

	/**
	 * The device got its GCM token; it is registered on the notification server with the
	 * subscribed channels.
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		IKOLNotificationHelper.registerServer(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	@Override
	protected void onError(Context context, String errorId) {
	}

	/**
	 * The message's JSON comes under "message" and is shown as a notification.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		IKOLNotificationHelper.generateNotification(context, intent.getStringExtra("message"), false);
	}
}
