/*
 * Drives the core's GCM path end to end under Robolectric. A registration broadcast must post the
 * device token to a local HTTP server, and two message broadcasts must become two notifications
 * whose tap intents carry each message's u value. broadcast() plays the receiver's part and then
 * runs the service it started, and both the post and the notifications are awaited with timeouts
 * rather than expected at once. The notification server address is set on the test application
 * before any broadcast, and the server is stopped in finally.
 */
package com.raltaza.ikolcore.data.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.raltaza.ikolcore.TestIKOLApplication;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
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
        // Robolectric records a started service instead of running it, so the next lines build
        // that service from its class name and deliver the same intent.
        new IKOLGCMBroadcastReceiver().onReceive(app, intent);
        Intent started = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) passes no flags and start id 1, as for a first start.
        Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started)
                .create().startCommand(0, 1);
    }

    static void waitForNotifications(NotificationManager manager, int count) throws InterruptedException {
        // Polls every 20 ms for up to ten seconds (10_000_000_000 ns) and returns either way; a
        // shortfall is caught by the assertions that follow.
        for (long end = System.nanoTime() + 10_000_000_000L; shadowOf(manager).size() < count && System.nanoTime() < end; ) {
            Thread.sleep(20);
        }
    }

    @Test
    public void registrationReachesTheServerAndAMessageBecomesANotification() throws Exception {
        LinkedBlockingQueue<String> posts = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back below; each request's method
        // and body are queued for the test thread.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/register", exchange -> {
            posts.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        TestIKOLApplication.notificationServerURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/register";
        try {
            broadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "gcm-token-1"));
            // Waits up to ten seconds for the registration post; if none arrives, post is null and
            // the next line fails.
            String post = posts.poll(10, TimeUnit.SECONDS);
            assertEquals("POST", post.substring(0, 4));
            // Compared as sets so the order of form fields in the body does not matter; besides
            // the token, it fixes the expected app_version, user_type and o_type values.
            assertEquals(new HashSet<>(Arrays.asList("dev_token=gcm-token-1", "app_version=1.0", "user_type=-1", "o_type=2")),
                    new HashSet<>(Arrays.asList(post.substring(5).split("&"))));

            // The from extra equals the sender id the application returns; the message JSON
            // carries the text under Message and the target under u.
            broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "YOUR_FCM_SENDER_ID")
                    .putExtra("message", "{\"Message\":\"Yeni duyuru\",\"u\":7,\"t\":1}"));
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            waitForNotifications(manager, 1);
            // A device's clock moves on between two messages; Robolectric's stands still.
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
            broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "YOUR_FCM_SENDER_ID")
                    .putExtra("message", "{\"Message\":\"Su kesintisi\",\"u\":4}"));
            waitForNotifications(manager, 2);
            Map<String, Integer> tapped = new HashMap<>();
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                tapped.put(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
                        shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("u", 0));
            }
            // Keyed by text, so the order in which the manager lists notifications does not
            // matter; the second message has no t field and still maps to its u of 4.
            assertEquals(Map.of("Yeni duyuru", 7, "Su kesintisi", 4), tapped);
        } finally {
            server.stop(0);
        }
    }
}
