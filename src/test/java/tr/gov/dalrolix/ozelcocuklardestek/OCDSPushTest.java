/*
 * Robolectric tests that hand the FCM receiving service hand-built messages and then check the
 * notifications in the shadow NotificationManager and the screens a tap starts. Before each test,
 * a citizen signs in against a stub portal server, one report owned by that citizen is added, and
 * the notification manager singleton is reset. A push's JSON "data" names the report's id in "r",
 * and that id is the chat room a tap must open. The tests cover title and text, dismissing,
 * merging lines after a restart, video calls, muting while the room's chat is open, where a tap
 * leads, malformed data and token updates.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;


import com.google.firebase.messaging.RemoteMessage;
import com.parse.ParseInstallation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.portal.PortalServer;
import stubs.portal.Reports;
import stubs.portal.Users;
import tr.gov.dalrolix.ozelcocuklardestek.data.receivers.OCDSFCM;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSNotificationManager;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSSharedPreference;

@RunWith(RobolectricTestRunner.class)
public class OCDSPushTest {

    /**
     * Static, so it keeps counting across every test in the run, and each push gets a push_id and
     * time that no earlier push used.
     */
    static int pushes;

    Context app = RuntimeEnvironment.getApplication();
    PortalServer server;
    Reports.Report report;
    /**
     * Every activity started through start(), kept so stop() can destroy it and no screen outlives
     * its test.
     */
    List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = OCDSTestSupport.startServer();
        // Points the ocds.socket.url property at the stub server's chat port on the local host, so
        // code reading that property reaches the stub rather than a real server.
        System.setProperty("ocds.socket.url", "http://127.0.0.1:" + server.chat().port());
        Users.User user = OCDSTestSupport.signIn(server, "10000000146", "secret1");
        // Remember-me must be on for a tap to count as signed in; tapSignedOutStartsIntro turns it
        // off to get the intro screen instead.
        OCDSSharedPreference.getInstance().storeRememberMe(true);
        report = new Reports.Report();
        report.ownerId = user.id;
        report.reportType = 1;
        report.infoNote = "Nefes almakta zorlaniyor";
        report.address = "";
        report.createdAt = new Date();
        // The server assigns report.id here; pushForRoom and assertOpensChat read it afterwards as
        // the room name.
        server.reports().add(report);
        // Runs last so that every test starts from a notification manager with no lines kept from
        // an earlier test.
        restartProcess();
    }

    /**
     * Starts the notification manager afresh, as a new process does.
     */
    void restartProcess() {
        // Replaces the private static ourInstance with a new instance built by reflection, so
        // nothing the old singleton kept in memory carries over. aRoomsLinesMergeAlsoAfterARestart
        // still expects two lines after this, so the merge cannot rest only on the old instance's
        // fields.
        ReflectionHelpers.setStaticField(OCDSNotificationManager.class, "ourInstance", ReflectionHelpers.callConstructor(OCDSNotificationManager.class));
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : screens) screen.destroy();
        server.stop();
    }

    /**
     * Hands OCDSFCM a message as FCM delivers it.
     */
    void push(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "YOUR_FCM_SENDER_ID");
        // The counter is bumped before it is read, so the first push of the run is "push1".
        bundle.putString("push_id", "push" + ++pushes);
        bundle.putString("time", "2026-01-01T10:00:0" + pushes + ".000Z");
        bundle.putString("channel", "");
        bundle.putString("data", data);
        // setupService takes the service through onCreate before the message is delivered. Idling
        // the main looper afterwards runs any work the service posted, so the notification exists
        // before the caller asserts.
        Robolectric.setupService(OCDSFCM.class).onMessageReceived(new RemoteMessage(bundle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void pushForRoom() {
        // The alert "Operator: Ambulans yolda" is split at ": " into title "Operator" and text
        // "Ambulans yolda", as roomPushShowsNotificationWithTitleAndText checks. nt 1 marks a room
        // message, and a push with nt 2 is shown as a video call.
        push("{\"alert\":\"Operator: Ambulans yolda\",\"r\":\"" + report.id + "\",\"nt\":1}");
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Taps the one notification.
     */
    void tap() throws Exception {
        // Fails early if there is not exactly one notification, so get(0) is the one the test
        // means to tap.
        assertEquals(1, notifications().size());
        notifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertOpensChat(Activity main) throws InterruptedException {
        // The chat screen may be started after the looper has gone idle, so this polls until main
        // has a started intent waiting.
        OCDSTestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OCDSIMActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(report.id, started.getStringExtra("ikoliam_room_name"));
    }

    @Test
    public void roomPushShowsNotificationWithTitleAndText() {
        pushForRoom();
        assertEquals(1, notifications().size());
        Bundle extras = notifications().get(0).extras;
        assertEquals("Operator", extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ambulans yolda", extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aDismissedNotificationsLinesDoNotComeBack() throws Exception {
        pushForRoom();
        // Sending the delete intent acts as if the user swiped the notification away. The next
        // push for the room must then show only its own line, not the dismissed one.
        notifications().get(0).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        pushForRoom();
        Bundle extras = notifications().get(0).extras;
        assertEquals("Ambulans yolda", extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
    }

    @Test
    public void aRoomsLinesMergeAlsoAfterARestart() {
        pushForRoom();
        restartProcess();
        pushForRoom();
        assertEquals(1, notifications().size());
        // Two pushes for one room, with a restart in between, still give one notification holding
        // both lines.
        assertEquals(2, notifications().get(0).extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
    }

    @Test
    public void videoCallPushShowsIncomingCallWithItsRingtone() {
        push("{\"alert\":\"Hekim: Arama\",\"r\":\"99\",\"nt\":2}");
        Notification notification = notifications().get(0);
        assertEquals(app.getString(R.string.INCOMING_VIDEO_CALL), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.incoming_video_call),
                manager.getNotificationChannel(notification.getChannelId()).getSound());
    }

    @Test
    public void noNotificationWhileThatRoomsChatIsOpen() throws Exception {
        OCDSMainActivity main = start(OCDSMainActivity.class, null);
        // The report list fills from the server asynchronously; clicking its first row makes main
        // start the chat, and that intent is used to open OCDSIMActivity so the room's chat is in
        // front when the push arrives.
        OCDSTestSupport.waitUntil(() -> main.rvReportList.getChildCount() > 0);
        main.rvReportList.getChildAt(0).performClick();
        start(OCDSIMActivity.class, shadowOf(main).getNextStartedActivity());
        pushForRoom();
        assertEquals(0, notifications().size());
    }

    @Test
    public void tapOpensRoomsChatWithMainScreenAlive() throws Exception {
        OCDSMainActivity main = start(OCDSMainActivity.class, null);
        pushForRoom();
        tap();
        assertOpensChat(main);
    }

    @Test
    public void tapOpensRoomsChatWithMainScreenGone() throws Exception {
        pushForRoom();
        tap();
        // With no main screen running, the tap goes through the application and starts
        // OCDSMainActivity first. Starting main with that intent must then forward to the room's
        // chat.
        Intent started = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(OCDSMainActivity.class.getName(), started.getComponent().getClassName());
        assertOpensChat(start(OCDSMainActivity.class, started));
    }

    @Test
    public void tapSignedOutStartsIntro() throws Exception {
        pushForRoom();
        // Turned off after the push but before the tap, so only the tap's handling sees the
        // signed-out state.
        OCDSSharedPreference.getInstance().storeRememberMe(false);
        tap();
        assertEquals(OCDSIntroActivity.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void malformedPushesAreDropped() {
        // The first payload is cut off mid-JSON and the second has an "r" but no alert; neither
        // may produce a notification.
        push("{\"alert\":");
        push("{\"r\":\"" + report.id + "\"}");
        assertEquals(0, notifications().size());
    }

    @Test
    public void newTokenReachesInstallation() {
        Robolectric.setupService(OCDSFCM.class).onNewToken("fcm-token-1");
        // The new FCM token must end up as the device token of the current Parse installation.
        assertEquals("fcm-token-1", ParseInstallation.getCurrentInstallation().getDeviceToken());
    }
}
