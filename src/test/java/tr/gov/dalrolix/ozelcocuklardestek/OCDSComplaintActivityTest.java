/*
 * Drives the complaint screen against a stub portal server that starts and signs in a citizen
 * before each test. One test opens the screen from the main menu and grants location. It sends a
 * subject and message, then checks the server received them with the coordinates, and that the
 * answer dialog closes the screen. The other test checks that an empty subject or a blank message
 * is refused on the screen and nothing reaches the server. The location and dialog helpers come
 * from the report activity test.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.dalrolix.ozelcocuklardestek.OCDSReportActivityTest.fix;
import static tr.gov.dalrolix.ozelcocuklardestek.OCDSReportActivityTest.location;
import static tr.gov.dalrolix.ozelcocuklardestek.OCDSReportActivityTest.press;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class OCDSComplaintActivityTest {

    PortalServer server;

    @Before
    public void setUp() throws Exception {
        server = OCDSTestSupport.startServer();
        OCDSTestSupport.signIn(server, OCDSReportActivityTest.CITIZEN_ID, "secret1");
    }

    @After
    public void tearDown() {
        // Runs what is still queued on the main looper before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void aComplaintFromTheMainMenuGoesWithTheLocation() throws Exception {
        OCDSMainActivity main = Robolectric.buildActivity(OCDSMainActivity.class).setup().get();
        // Only the started intent is checked here; the complaint screen is then built from it by
        // hand.
        shadowOf(main).clickMenuItem(R.id.miComplaint);
        Intent next = shadowOf(main).getNextStartedActivity();
        OCDSComplaintActivity complaint = Robolectric.buildActivity(OCDSComplaintActivity.class, next).setup().get();

        // The location permission is asked for; once granted, the fix is kept for the send.
        assertEquals(221, shadowOf(complaint).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting in the shadow application doesn't notify the screen, so the permission callback
        // is called directly.
        complaint.onRequestPermissionsResult(221, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        fix(complaint, location(39.925533, 32.866287));

        complaint.etSubject.setText("Gecikme");
        complaint.etMessage.setText("Ekip geç geldi");
        OCDSTestSupport.click(complaint.findViewById(R.id.btSend));
        // Sending is asynchronous, so the test waits until the server has recorded the suggestion.
        OCDSTestSupport.waitUntil(() -> !server.suggestions().isEmpty());
        Map<String, String> sent = server.suggestions().get(0);
        assertEquals("Gecikme", sent.get("subject"));
        assertEquals("Ekip geç geldi", sent.get("message"));
        // The coordinates arrive as decimal strings with the same six digits as the fix.
        assertEquals("39.925533", sent.get("lat"));
        assertEquals("32.866287", sent.get("lng"));

        // The progress dialog is skipped; the test waits for the next dialog to show, and its
        // positive button must finish the screen.
        OCDSTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != complaint.progressDialog && ShadowDialog.getLatestDialog().isShowing());
        press(DialogAction.POSITIVE);
        assertTrue(complaint.isFinishing());
    }

    @Test
    public void anEmptySubjectOrMessageIsRefused() throws Exception {
        OCDSComplaintActivity complaint = Robolectric.setupActivity(OCDSComplaintActivity.class);
        complaint.etMessage.setText("Ekip geç geldi");
        OCDSTestSupport.click(complaint.findViewById(R.id.btSend));
        // An empty subject is flagged on the field even though the message is filled.
        assertNotNull(complaint.etSubject.getError());

        complaint.etSubject.setText("Gecikme");
        // A message of only spaces counts as empty.
        complaint.etMessage.setText("   ");
        OCDSTestSupport.click(complaint.findViewById(R.id.btSend));
        assertNotNull(complaint.etMessage.getError());
        // Gives any request that did go out time to reach the server before checking that none
        // arrived and no dialog was shown.
        Thread.sleep(200);
        assertTrue(server.suggestions().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
