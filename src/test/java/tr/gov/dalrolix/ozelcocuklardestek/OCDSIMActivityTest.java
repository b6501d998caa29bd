/*
 * Covers the report chat screen against a stub portal server and its chat server. Each test signs
 * a user in, adds one report for them and creates an operator, who writes, joins, takes, appoints
 * or closes through the chat stub. Tests open the chat by tapping the report in the main screen's
 * list and building the activity from the intent that tap starts. They then wait on the toolbar
 * title, the message rows and their tick icons. The screen's 30-second report poll is driven by
 * advancing the main looper clock.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.raltaza.ikolim.IKOLIMActivity;

import java.net.URL;
import java.time.Duration;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.portal.ChatServer;
import stubs.portal.PortalServer;
import stubs.portal.Reports;
import stubs.portal.Users;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSReport;
import tr.gov.dalrolix.ozelcocuklardestek.event.ReportEvent;

@RunWith(RobolectricTestRunner.class)
public class OCDSIMActivityTest {

    PortalServer server;
    ChatServer chat;
    Users.User user;
    Users.User operator;
    Reports.Report report;
    OCDSMainActivity main;
    /**
     * Kept so stop() can destroy the chat screen; it is null when a test never opened it.
     */
    ActivityController<OCDSIMActivity> controller;
    OCDSIMActivity im;

    @Before
    public void signIn() throws Exception {
        server = OCDSTestSupport.startServer();
        chat = server.chat();
        // Points the chat client at the stub chat server's port; it must be set before any screen
        // reads it.
        System.setProperty("ocds.socket.url", "http://127.0.0.1:" + chat.port());
        user = OCDSTestSupport.signIn(server, "10000000146", "secret1");
        operator = chat.staff("Ayse", "Demir");
        report = addReport();
    }

    @After
    public void stop() {
        if (controller != null) controller.destroy();
        server.stop();
    }

    /**
     * Adds an open report of type 1 owned by the signed-in user, with an empty address.
     */
    Reports.Report addReport() {
        Reports.Report report = new Reports.Report();
        report.ownerId = user.id;
        report.reportType = 1;
        report.infoNote = "Nefes almakta zorlaniyor";
        report.address = "";
        report.createdAt = new Date();
        return server.reports().add(report);
    }

    /**
     * Taps the first report of the main screen's list and returns the intent it starts.
     */
    Intent tapReport() throws InterruptedException {
        // The main screen is created once and reused, so later taps and getNextStartedActivity
        // read the same activity.
        if (main == null) main = Robolectric.setupActivity(OCDSMainActivity.class);
        // The list loads asynchronously, so the tap waits for the first row.
        OCDSTestSupport.waitUntil(() -> main.rvReportList.getChildCount() > 0);
        main.rvReportList.getChildAt(0).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    void open(Intent intent) throws InterruptedException {
        // The title starts as the screen's own title and changes once the room has been joined;
        // open returns after that change.
        controller = Robolectric.buildActivity(OCDSIMActivity.class, intent).setup();
        im = controller.get();
        // The room's users come once the chat has joined it.
        OCDSTestSupport.waitUntil(() -> !title().equals(im.getTitle().toString()));
    }

    RecyclerView messages() {
        return im.findViewById(R.id.rvMessages);
    }

    String title() {
        return String.valueOf(((Toolbar) im.findViewById(R.id.toolbar)).getTitle());
    }

    void send(String text) {
        ((EditText) im.findViewById(R.id.etMessage)).setText(text);
        im.findViewById(R.id.ibSend).performClick();
    }

    // The tick drawable of a row of one's own, or 0 while the row is not laid out.
    int tick(int row) {
        // Reads the resource the status icon's background was created from, which tells the clock
        // and tick states apart.
        View view = messages().getChildAt(row);
        return view == null ? 0 : shadowOf(view.findViewById(R.id.ivMessageStatus).getBackground()).getCreatedFromResId();
    }

    /**
     * Idles through the chat's 30 second poll of the report list.
     */
    void poll() {
        // Advancing the paused main looper's clock by 30 seconds runs the poll that is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    @Test
    public void opensChatFromListAndFromJustSentReport() throws Exception {
        Intent intent = tapReport();
        assertEquals(OCDSIMActivity.class.getName(), intent.getComponent().getClassName());
        // The room name is the report id, and an open report is marked with CLOSED false.
        assertEquals(report.id, intent.getStringExtra(IKOLIMActivity.EXTRA_ROOM_NAME));
        assertFalse(intent.getBooleanExtra("CLOSED", true));
        open(intent);
        // Until an operator takes the report, the title says the report is waiting for an answer.
        assertEquals(im.getString(R.string.WAITING_FOR_ANSWER), title());
        assertEquals(report.infoNote, ((TextView) im.findViewById(R.id.tvReportInfoNote)).getText().toString());

        // A just-sent report arrives as an event on the default EventBus. The main screen answers
        // by starting the chat for report 7, using the server URL from the socket property.
        EventBus.getDefault().post(new ReportEvent(new OCDSReport(new JSONObject("{\"id\":\"7\",\"status\":2,\"created_at\":\"2026-01-01T10:00:00+0000\",\"report_type\":{\"id\":1}}"))));
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("7", sent.getStringExtra(IKOLIMActivity.EXTRA_ROOM_NAME));
        assertEquals("http://127.0.0.1:" + chat.port(), sent.getStringExtra(IKOLIMActivity.EXTRA_SERVER_URL));
    }

    @Test
    public void showsPastMessagesOwnAndOthers() throws Exception {
        // Written before the screen opens, so both come in as history. The user's own message
        // shows a single tick.
        chat.write(report.id, user, "Yardim edin");
        chat.write(report.id, operator, "Geliyoruz");
        open(tapReport());
        OCDSTestSupport.waitUntil(() -> messages().getChildCount() == 2);
        assertEquals("Yardim edin", ((TextView) messages().getChildAt(0).findViewById(R.id.tvMessageContent)).getText().toString());
        assertEquals(R.drawable.ic_done_black_24dp, tick(0));
        assertEquals("Geliyoruz", ((TextView) messages().getChildAt(1).findViewById(R.id.tvMessageContent)).getText().toString());
    }

    @Test
    public void sentMessageIsStored() throws Exception {
        open(tapReport());
        send("Nefesi daraliyor");
        // The stored message carries the user's id and the text as typed.
        OCDSTestSupport.waitUntil(() -> chat.messages(report.id).size() == 1);
        assertEquals(user.id, chat.messages(report.id).get(0).userId);
        assertEquals("Nefesi daraliyor", chat.messages(report.id).get(0).content);
        // Pending (clock) until the server answers, then stored (one tick).
        OCDSTestSupport.waitUntil(() -> tick(0) == R.drawable.ic_done_black_24dp);
    }

    @Test
    public void receivesOperatorsMessageAndMarksItRead() throws Exception {
        open(tapReport());
        // Written after the screen opened, so it comes in live; the server then records it as seen
        // by the user.
        ChatServer.Message message = chat.write(report.id, operator, "Ambulans yolda");
        OCDSTestSupport.waitUntil(() -> messages().getChildCount() == 1);
        assertEquals("Ambulans yolda", ((TextView) messages().getChildAt(0).findViewById(R.id.tvMessageContent)).getText().toString());
        OCDSTestSupport.waitUntil(() -> "seen".equals(message.statuses.get(user.id)));
    }

    @Test
    public void readMessageTurnsSeenOnSendersSide() throws Exception {
        open(tapReport());
        send("Bekliyorum");
        OCDSTestSupport.waitUntil(() -> tick(0) == R.drawable.ic_done_black_24dp);
        // Once the operator joins the room, the user's message is shown as seen.
        chat.join(report.id, operator);
        OCDSTestSupport.waitUntil(() -> tick(0) == R.drawable.ic_done_all_seen);
    }

    @Test
    public void toolbarShowsOperatorOnceTakenAndAppointmentWhileGiven() throws Exception {
        open(tapReport());
        // Taking the report is seen only on the next poll, after which the title shows the
        // operator's full name.
        chat.take(report.id, operator);
        poll();
        OCDSTestSupport.waitUntil(() -> title().equals("Ayse Demir"));
        // A title left from before gives way to the operator's too.
        ((Toolbar) im.findViewById(R.id.toolbar)).setTitle("");
        // Status 1 with the same report id puts the operator's name back over the blank title.
        im.updateToolbarText(new OCDSReport(new JSONObject("{\"id\":\"" + report.id + "\",\"status\":1,\"created_at\":\"2026-01-01T10:00:00+0000\",\"report_type\":{\"id\":1}}")));
        assertEquals("Ayse Demir", title());

        // An appointment one day ahead (86400000 ms) with another staff member turns the title
        // into the waiting-for-appointment text after the next poll.
        chat.appoint(report.id, chat.staff("Hekim", "Bey"), new Date(System.currentTimeMillis() + 86400000L));
        poll();
        OCDSTestSupport.waitUntil(() -> title().equals(im.getString(R.string.REPORT_WAITING_APPOINTMENT)));
    }

    @Test
    public void closedReportDisablesSendingAndListShowsItClosed() throws Exception {
        open(tapReport());
        // Closing is seen on the next poll, which disables both the input and the send button.
        chat.close(report.id);
        poll();
        OCDSTestSupport.waitUntil(() -> !im.findViewById(R.id.etMessage).isEnabled() && !im.findViewById(R.id.ibSend).isEnabled());

        // Back on the screen, the chat finds the report closed, closes and the list reloads.
        controller.pause().resume();
        // The resume check finds the report closed and finishes the chat; the main list then
        // reloads and shows the report closed.
        OCDSTestSupport.waitUntil(im::isFinishing);
        OCDSTestSupport.waitUntil(() -> ((TextView) main.rvReportList.getChildAt(0).findViewById(R.id.tvReportStatus)).getText().toString().equals(im.getString(R.string.REPORT_CLOSED)));

        // A closed report opens marked so, with sending disabled, and stays open.
        controller.destroy();
        // The same main screen is tapped again after the chat was destroyed.
        Intent intent = tapReport();
        assertTrue(intent.getBooleanExtra("CLOSED", false));
        open(intent);
        assertFalse(im.findViewById(R.id.etMessage).isEnabled());
        assertFalse(im.isFinishing());
        // A poll that finds it still closed keeps it so.
        im.reports = null;
        // reports is cleared as a marker, so the wait below knows that this poll has answered.
        poll();
        OCDSTestSupport.waitUntil(() -> im.reports != null);
        // The report stays marked closed and the screen does not finish.
        assertTrue(im.ALREADY_CLOSED);
    }

    @Test
    public void aPollAnsweredAfterTheScreenStoppedSchedulesNoOtherUntilItResumes() throws Exception {
        open(tapReport());
        // The closed check of onResume has answered.
        OCDSTestSupport.waitUntil(() -> im.reports != null);
        // Pausing and stopping should drop the scheduled poll. The manual reports() call then
        // answers while the screen is stopped.
        controller.pause().stop();
        im.reports = null;
        im.reports();
        OCDSTestSupport.waitUntil(() -> im.reports != null);
        // The late answer must not schedule the next poll.
        assertFalse(im.handler.hasCallbacks(im.runnable));
        controller.restart().resume();
        // Resuming puts the poll back.
        assertTrue(im.handler.hasCallbacks(im.runnable));
    }
}
