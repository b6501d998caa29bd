package com.raltaza.ikolcore.data.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.raltaza.ikolcore.TestIKOLApplication;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestIKOLApplication.class)
public class IKOLGCMIntentServiceTest {

    Application app = RuntimeEnvironment.getApplication();

    /**
     * Hands IKOLGCMBroadcastReceiver an intent as GCM broadcasts it, and starts the service it names.
     */
    @SuppressWarnings("unchecked")
    void broadcast(Intent intent) throws Exception {
        new IKOLGCMBroadcastReceiver().onReceive(app, intent);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started)
                .create().startCommand(0, 1);
    }

    @Test
    public void registrationReachesTheServerAndAMessageBecomesANotification() throws Exception {
        LinkedBlockingQueue<String> posts = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/register", exchange -> {
            posts.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        TestIKOLApplication.notificationServerURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/register";
        try {
            broadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "gcm-token-1"));
            String post = posts.poll(10, TimeUnit.SECONDS);
            assertEquals("POST", post.substring(0, 4));
            assertEquals(new HashSet<>(Arrays.asList("dev_token=gcm-token-1", "app_version=1.0", "user_type=-1", "o_type=2")),
                    new HashSet<>(Arrays.asList(post.substring(5).split("&"))));

            broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "YOUR_FCM_SENDER_ID")
                    .putExtra("message", "{\"Message\":\"Yeni duyuru\",\"u\":7,\"t\":1}"));
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (long end = System.currentTimeMillis() + 10000; shadowOf(manager).size() == 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            List<Notification> notifications = shadowOf(manager).getAllNotifications();
            assertEquals(1, notifications.size());
            assertEquals("Yeni duyuru", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(7, shadowOf(notifications.get(0).contentIntent).getSavedIntent().getIntExtra("u", 0));
        } finally {
            server.stop(0);
        }
    }
}
