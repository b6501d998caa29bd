package com.raltaza.ikolcore.data.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.android.gcm.GCMRegistrar;
import com.raltaza.ikolcore.IKOLApplication;
import com.raltaza.ikolcore.R;
import com.raltaza.ikolcore.data.model.IKOLChannelObject;
import com.raltaza.ikolcore.util.IKOLCommands;
import com.parse.ParsePush;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class IKOLNotificationHelper {

	/**
     * Method convert object to string then Subscribe this channel list.
     * 
     * @param channels Channel kist to subscribe
     */
	public static void subscribeChannelWithParse(List<IKOLChannelObject> channels) {
		for (IKOLChannelObject channel : channels) {
			// The channel name is built by IKOLChannelObject. Parse does the subscribing
			// asynchronously and this method does not wait for it.
			ParsePush.subscribeInBackground(channel.generateNameForSubOrUnSub());
		}
	}

	/**
     * Method convert object to string then UnSubscribe this channel list.
     * 
     * @param channels Channel list to unSubscribe
     */
	public static void unSubscribeChannelWithParse(List<IKOLChannelObject> channels) {
		for (IKOLChannelObject channel : channels) {
			ParsePush.unsubscribeInBackground(channel.generateNameForSubOrUnSub());
		}
	}

	public static void registerGCM(final Context context) {
		// Both checks throw if the device or manifest cannot support GCM, so registration stops
		// before it reaches the server.
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		final String regId = GCMRegistrar.getRegistrationId(context);
		// An empty id means the device has not registered yet. Registering sends the token to
		// IKOLGCMIntentService, which does the server registration there.
		if (regId.equals("")) {

			GCMRegistrar.register(context, IKOLApplication.getApplication().getParseGCMSenderID());
		} else {
			// device has already been registered on GCM,
			// register it with the server in the background.
			AsyncTask<Void, Void, Void> mRegisterTask;
			mRegisterTask = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {

					// The network call runs off the main thread, since registerServer blocks on
					// HTTP and on sleeps.
					registerServer(context, regId);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {

				}

			};
			mRegisterTask.execute(null, null, null);
		}
	}

	/**
   * Registers the device token and subscribed channels on the notification
   * server, retrying with a growing delay on failure.
   * 
   */
	@SuppressWarnings("unchecked")
	public static void registerServer(final Context context, final String regId) {
		String serverUrl = IKOLApplication.getApplication().getNotificationServerURL();

		String version = IKOLCommands.getApplicationVersionNumber();
		String subscribedChannels = (IKOLNotificationDatabaseHelper.getInstance(context))
				.getSubscribedChannelsAsString();
		// With no channels subscribed, the server receives "-1" instead of an empty value.
		if (subscribedChannels.equals("")) {
			subscribedChannels = "-1";
		}
		Map params = new HashMap();
		params.put("dev_token", regId);
		params.put("app_version", version);
		// The comma-separated channel ids are sent under the key "user_type".
		params.put("user_type", subscribedChannels);
		params.put("o_type", "2");
		// As the server might be down, we will retry it a couple times
		final int MAX_ATTEMPTS = 5;

		final Random random = new Random();
		// The backoff starts at a random 2000 to 2999 ms and doubles after each failure. At 2500
		// ms the waits are 2.5, 5, 10 and 20 s across the five attempts, and there is no sleep
		// after the last one.
		long backoff = 2000 + random.nextInt(1000);
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {

			try {
				// We use a post form method because we will be sending a set of
				// key/value information to our server
				postInformationsToServer(serverUrl, params);
				// The device is marked registered only after a 200 response. If all attempts fail,
				// the method returns silently.
				GCMRegistrar.setRegisteredOnServer(context, true);
				return;
			} catch (IOException e) {
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Interrupted - exit.
					Thread.currentThread().interrupt();
					// The interrupt flag is restored so that the calling thread can still see it.
					return;
				}
				// Slow down
				backoff *= 2;

			}
		}
	}

	/**
   * Issue a POST request to the server for the notification server.
   * 
   * @param endpoint POST address.
   * @param params request parameters.
   * 
   *
   * 
   * @throws IOException propagated from POST.
   */
	private static void postInformationsToServer(String endpoint, Map<String, String> params)
			throws IOException {
		URL url;
		try {
			url = new URL(endpoint);
		} catch (MalformedURLException e) {
			// A bad URL is turned into an unchecked exception, so registerServer's IOException
			// retry loop does not catch it.
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

		// Constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> parameter = iterator.next();
			// Keys and values are not URL-encoded, so '&' or '=' inside a value would corrupt the
			// form body.
			bodyBuilder.append(parameter.getKey()).append('=').append(parameter.getValue());
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}

		String body = bodyBuilder.toString();

		// getBytes() uses the platform default charset, although the header declares UTF-8.
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {
			// Create the HTTP Connection
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// A fixed length lets the body stream without buffering, and it must equal the bytes
			// actually written.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			// Post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			// Handle the response
			int status = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, counts as a failure and
			// triggers a retry.
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			// explicitly close the connection.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
   * This will generate notification on the device.
   * 
   */
	public static void generateNotification(Context context, String message, boolean fromParse) {
		int serviceId;
		int intentCode;
		if (message != null && !message.equals("")) {
			try {
				JSONObject json = new JSONObject(message);
				// Parse payloads carry the text under "alert", while others carry it under
				// "Message".
				String text = json.optString(fromParse ? "alert" : "Message");
				// serviceId ("u") and intentCode ("t") default to 0 when absent and are passed
				// on to choose the target activity.
				serviceId = json.optInt("u", 0);
				intentCode = json.optInt("t", 0);
				if (text == null || text.equals(""))
					return;
				Intent intent = IKOLApplication.getApplication().getIntentWithAction(context, intentCode, serviceId);
				// If the resolved activity is not in the manifest, the app's main activity opens
				// instead.
				if (!IKOLCommands.isActivityDeclaredInManifestFile(intent.getComponent().getClassName()))
				{
					intent = new Intent(context, IKOLApplication.getApplication().getMainActivity());
				}
				int icon = R.drawable.ic_launcher_notification;
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// The cast applies before %, so id is the truncated millis modulo 452351323 and
				// can be negative. Different times usually give different ids, so notifications do
				// not replace each other.
				int id = (int) System.currentTimeMillis() % 452351323;
				// The id is also the request code, so each notification has its own PendingIntent
				// with its own extras. Each one fires once.
				PendingIntent pIntent = PendingIntent.getActivity(context, id, intent,
						PendingIntent.FLAG_ONE_SHOT);
				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
						context);
				String title = context.getResources().getString(R.string.app_name);
				notificationBuilder
						.setTicker(title)
						.setAutoCancel(true)
						.setContentTitle(title)
						.setStyle(new NotificationCompat.BigTextStyle().bigText(text))
						.setContentIntent(pIntent)
						.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
						.setSmallIcon(icon)
						.setLargeIcon(
								BitmapFactory.decodeResource(context.getResources(),
										R.mipmap.ic_launcher)).setContentText(text);
				// setColor tints the notification only on Lollipop and later.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					notificationBuilder.setColor(context.getResources().getColor(R.color.colorPrimary));
				}
				Notification notification = notificationBuilder.build();

				notificationManager.notify(id, notification);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
