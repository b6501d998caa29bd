/*
 * Robolectric tests for the sign-in screen against a stub portal server that holds one registered
 * user. signIn() fills the ID, password and remember-me fields and taps login. The tests cover
 * validation errors on each field, the header and inputs moving as the keyboard height changes, a
 * refused password, and a successful sign-in whose remember-me choice decides what the next launch
 * of the screen does.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.portal.PortalServer;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSSharedPreference;

@RunWith(RobolectricTestRunner.class)
public class OCDSSignInActivityTest {

    PortalServer server;

    @Before
    public void setUp() throws Exception {
        server = OCDSTestSupport.startServer();
        OCDSTestSupport.addUser(server, "10000000146", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    OCDSSignInActivity signIn(String id, String password, boolean rememberMe) {
        OCDSSignInActivity activity = Robolectric.setupActivity(OCDSSignInActivity.class);
        activity.etID.setText(id);
        activity.etPassword.setText(password);
        activity.cbRememberMe.setChecked(rememberMe);
        OCDSTestSupport.click(activity.findViewById(R.id.tvLogin));
        return activity;
    }

    @Test
    public void eachInvalidInputIsMarkedOnItsField() {
        // Each case gives an ID, a password and the name of the string resource expected as the
        // field's error. The cases are an empty ID, a too-short ID, an 11-digit ID that is still
        // refused, unlike the registered 10000000146, and a password that is too short.
        String[][] cases = {{"", "secret1", "ENTER_ID"}, {"1000", "secret1", "CHECK_ID"},
                {"10000000147", "secret1", "INVALID_ID"}, {"10000000146", "abc", "INVALID_PASSWORD"}};
        for (String[] c : cases) {
            OCDSSignInActivity activity = signIn(c[0], c[1], false);
            // Password cases are checked on the password field and all others on the ID field; the
            // message is looked up by the resource name in c[2].
            EditText field = c[2].endsWith("PASSWORD") ? activity.etPassword : activity.etID;
            int id = activity.getResources().getIdentifier(c[2], "string", activity.getPackageName());
            assertEquals(activity.getString(id), field.getError().toString());
            // A refused input must not open any screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void theInputsComeBackWhenTheKeyboardCloses() {
        OCDSSignInActivity activity = Robolectric.setupActivity(OCDSSignInActivity.class);
        // With 800 px of keyboard the header fades out fully; a second later its alpha is 0.
        activity.animateLayouts(800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, activity.llSignInHeader.getAlpha(), 0f);
        // A bar's height left in the gap.
        activity.animateLayouts(48);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, activity.llSignInHeader.getAlpha(), 0f);
        assertEquals(0f, activity.llSignInInputs.getTranslationY(), 0f);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        OCDSSignInActivity activity = signIn("10000000146", "wrong12", false);
        // The server answers asynchronously, so the test waits for the progress dialog to close
        // before reading the error dialog's text.
        OCDSTestSupport.waitUntil(() -> !activity.progressDialog.isShowing());
        assertEquals(activity.getString(R.string.WRONG_USERNAME_PASSWORD), OCDSTestSupport.latestDialogText());
    }

    @Test
    public void rightPasswordOpensMainAndRememberMeDecidesTheNextLaunch() throws Exception {
        OCDSSignInActivity activity = signIn("10000000146", "secret1", true);
        OCDSTestSupport.waitUntil(activity::isFinishing);
        assertEquals(OCDSMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The user's full name comes from the stub server's record and is kept in the shared
        // preferences.
        assertEquals("Ayse Yilmaz", OCDSSharedPreference.getInstance().getUser().getFullName());

        // An activity that finishes in onCreate goes no further on Android.
        OCDSSignInActivity later = Robolectric.buildActivity(OCDSSignInActivity.class).create().get();
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(OCDSMainActivity.class.getName(), next.getComponent().getClassName());

        // With remember-me off, a new sign-in screen stays open, starts nothing and clears the
        // stored user.
        OCDSSharedPreference.getInstance().storeRememberMe(false);
        later = Robolectric.setupActivity(OCDSSignInActivity.class);
        assertNull(shadowOf(later).getNextStartedActivity());
        assertNull(OCDSSharedPreference.getInstance().getUser());
        assertTrue(!later.isFinishing());
    }
}
