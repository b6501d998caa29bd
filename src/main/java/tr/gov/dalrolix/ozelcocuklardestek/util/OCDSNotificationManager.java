/*
 * Turns received push intents into grouped notifications. Messages of one push type share one
 * notification id, and each new message is added as a line of an inbox-style list. That list is
 * also stored in SharedPreferences, keyed by id, so earlier lines can be reloaded after a restart.
 * createNotification derives the id, title and text, rebuilds or reuses the line list and posts
 * under that id. cancelNotifications empties a type's lines and removes its notification.
 * In-memory maps keyed by id hold each group's line array, builder and inbox style.
 */
package tr.gov.dalrolix.ozelcocuklardestek.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

import tr.gov.dalrolix.ozelcocuklardestek.OCDSApplication;
import tr.gov.dalrolix.ozelcocuklardestek.R;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSExtras;
import tr.gov.dalrolix.ozelcocuklardestek.data.receivers.OCDSNotificationBroadcastReceiver;

public class OCDSNotificationManager {
    /**
     * Created when the class loads, and the constructor reads OCDSApplication's context, so the
     * class must not be used before the application provides it.
     */
    private static OCDSNotificationManager ourInstance = new OCDSNotificationManager();
    private Map<Integer,JSONArray> notificationJsonArrayMap = new HashMap<>();
    private Map<Integer, NotificationCompat.Builder> notificationBuildersMap = new HashMap<>();
    /**
     * cancelNotifications leaves this entry in place. createNotification still builds a new style
     * whenever the line array is missing, and that replaces it.
     */
    private Map<Integer, NotificationCompat.InboxStyle> notificationInboxStyleMap = new HashMap<>();
    private Map<String,Integer> mNotificationIDs = new HashMap<>();
    private Random random = new Random();
    private SharedPreferences mSharedPreferences;
    private NotificationManager mNotificationManager;

    public static OCDSNotificationManager getInstance() {
        return ourInstance;
    }

    private OCDSNotificationManager() {
        mSharedPreferences = OCDSApplication.getApplication().getSharedPreferences("OCDS_notification",Context.MODE_PRIVATE);
        mNotificationManager = (NotificationManager) OCDSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only types that got an id in this process are known; any other type returns without touching
     * its stored lines. The stored list is overwritten with an empty array, so the next message
     * starts a fresh group.
     */
    public void cancelNotifications(String type){
        Integer notificationId = mNotificationIDs.get(type);
        if(notificationId == null){
            return;
        }
        else{
            mSharedPreferences.edit().putString(""+notificationId,"[]").apply();
            notificationBuildersMap.remove(notificationId);
            notificationJsonArrayMap.remove(notificationId);

            mNotificationManager.cancel(notificationId);
        }
    }

    //Bildirim mesajlarını birleştirebilmek için saklıyoruz
    private void saveNotificationCache(JSONArray cacheArray,int notificationId) {
        mSharedPreferences.edit().putString(""+notificationId,cacheArray.toString()).apply();
    }


    /**
     * One id per push type: the type's hash, so that after a restart the stored lines are found
     * under the same id. A random id is tried only while another type holds that one.
     */
    private int generateNotificationID(String pushType)
    {
        int notificationId;
        Integer tempNotificationID = mNotificationIDs.get(pushType);
        if(tempNotificationID != null)
        {
            notificationId = tempNotificationID;
        }
        else
        {
            notificationId = pushType.hashCode();
            while(mNotificationIDs.containsValue(notificationId)) {
                notificationId = random.nextInt();
            }
            mNotificationIDs.put(pushType,notificationId);
        }
        return notificationId;
    }

    /**
     * Nothing is posted when the intent has no extras. A missing room name is grouped under
     * "OCDS".
     */
    public void createNotification(Context context,Intent recIntent)
    {

        Bundle data = recIntent.getExtras();
        if(data == null) return;

        String pushType = data.getString(OCDSExtras.EXTRA_NOTIFICATION_ROOM);
        String message = data.getString(OCDSExtras.EXTRA_NOTIFICATION_ALERT);
        // Bundle.getInt gives 0 when the type extra is missing, so only an explicit 2 takes the
        // call path.
        int type = data.getInt(OCDSExtras.EXTRA_NOTIFICATION_TYPE);

        boolean sound = false;

        int notificationId = generateNotificationID(pushType == null ? "OCDS" : pushType);


        String title = context.getResources().getString(R.string.app_name);

        // Splits at the first colon: "Teacher: Hello: see you" gives title "Teacher" and message
        // "Hello: see you". Without a colon, parse[1] throws after title is already set to the
        // whole trimmed message, so that title stays and the message is unchanged. Type 2 only
        // takes effect when the split succeeds.
        if (pushType != null && !pushType.isEmpty()) {
            if (message != null) {
                try {
                    String[] parse = message.split(":",2);
                    title = parse[0].trim();
                    message = parse[1].trim();

                    if(type == 2){
                        sound = true;
                        message = OCDSApplication.getApplication().getResources().getString(R.string.INCOMING_VIDEO_CALL);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // When a cached array exists, the stored inbox style is reused, so its big title stays
        // that of the group's first message. The stored builder is replaced below anyway.
        JSONArray cacheArray = notificationJsonArrayMap.get(notificationId);
        NotificationCompat.Builder notificationBuilder = notificationBuildersMap.get(notificationId);
        NotificationCompat.InboxStyle inboxStyle = notificationInboxStyleMap.get(notificationId);

        // A random request code per post keeps each post's PendingIntent separate instead of
        // updating an earlier one.
        int requestID = random.nextInt();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestID, recIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A corrupt stored string falls back to an empty list, and unreadable entries are skipped.
        if(cacheArray == null) {
            try {
                cacheArray = new JSONArray(mSharedPreferences.getString(""+notificationId,"[]"));
            } catch (JSONException e) {
                e.printStackTrace();
                cacheArray = new JSONArray();
            }
            inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle(title);

            int cacheArrayLength = cacheArray.length();

            for(int i = 0; i < cacheArrayLength; i++)
            {
                try {
                    String text = cacheArray.getString(i);
                    inboxStyle.addLine(text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Tapping rebroadcasts the received intent. Dismissing sends ACTION_PUSH_CLEAR with the
        // room name to OCDSNotificationBroadcastReceiver.
        notificationBuilder = new NotificationCompat.Builder(context,"Genel")
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.navigation_bar_logo)
                .setStyle(inboxStyle)
                .setContentTitle(title)
                .setChannelId("Genel")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(PendingIntent.getBroadcast(context, requestID, new Intent(context, OCDSNotificationBroadcastReceiver.class)
                        .setAction(OCDSNotificationBroadcastReceiver.ACTION_PUSH_CLEAR).putExtra("ikoliam_room_name", pushType == null ? "OCDS" : pushType), PendingIntent.FLAG_UPDATE_CURRENT))
                .setWhen(System.currentTimeMillis());

        // On Android 8 and later the builder is moved to the "genel" channel created here; channel
        // ids are case-sensitive, so "Genel" above is replaced. Re-creating an existing channel
        // does not change its lights, vibration or sound, so edits here do not reach installs
        // where it already exists.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("genel", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});


            notificationBuilder.setChannelId("genel");
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        if(sound){
            // The call ringtone replaces the default sound; from Android 8 only a channel of its
            // own can play it.
            Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.incoming_video_call);
            // DEFAULT_SOUND is left out because a default sound flag would take precedence over
            // setSound.
            notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
            notificationBuilder.setSound(soundUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel callChannel = new NotificationChannel("arama", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                callChannel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
                mNotificationManager.createNotificationChannel(callChannel);
                notificationBuilder.setChannelId("arama");
            }
        }
        else{
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        }

        // The map holds this same array object, so the append below is visible through it.
        notificationJsonArrayMap.put(notificationId,cacheArray);
        notificationBuildersMap.put(notificationId,notificationBuilder);
        if(inboxStyle != null)
            notificationInboxStyleMap.put(notificationId,inboxStyle);

        // The newest message is appended and then persisted, so the third message of a group
        // leaves three stored lines.
        cacheArray.put(message);
        saveNotificationCache(cacheArray,notificationId);

        inboxStyle.addLine(message);
        //eğer birden fazla mesaj geldiyse diye... Güzel bildirim sonu yazması için
        int size = cacheArray.length();
        // With three lines the content text becomes "3 " plus NEW_MESSAGES. A single message shows
        // its own text, while the summary always shows the count, even "1".
        if(size > 1)
            message = String.format(Locale.getDefault(),"%d %s",size,context.getResources().getString(R.string.NEW_MESSAGES));
        inboxStyle.setSummaryText(String.format(Locale.getDefault(),"%d %s",size,context.getResources().getString(R.string.NEW_MESSAGES)));
        notificationBuilder.setContentText(message);
        notificationBuilder.setTicker(title + "\n" + message);

        Notification notification = notificationBuilder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting under the same id replaces the group's earlier notification, so its lines appear
        // merged.
        notificationManager.notify(notificationId, notification);
    }

}
