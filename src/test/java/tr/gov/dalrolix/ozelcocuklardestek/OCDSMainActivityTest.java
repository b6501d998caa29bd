/*
 * Exercises the main screen against a stub portal server started fresh for each test. Reports are
 * added on the server and the screen is reloaded by pull-to-refresh, triggered through the refresh
 * layouts' listeners. It checks the list versus the empty state, a token refresh and the sign-out
 * when a refresh is refused. The privacy policy page opened from the menu is checked too.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubs.portal.PortalServer;
import stubs.portal.Reports;
import stubs.portal.Users;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSOAuthCredentials;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSSharedPreference;

@RunWith(RobolectricTestRunner.class)
public class OCDSMainActivityTest {

    PortalServer server;

    @Before
    public void setUp() throws Exception {
        server = OCDSTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds a type 15 report owned by the given user and created now.
     */
    void addReport(Users.User owner, String note) {
        Reports.Report report = new Reports.Report();
        report.ownerId = owner.id;
        report.infoNote = note;
        report.reportType = 15;
        report.createdAt = new Date();
        server.reports().add(report);
    }

    @Test
    public void listShowsTheReportsOrTheEmptyStateAndBothPullsReload() throws Exception {
        Users.User user = OCDSTestSupport.signIn(server, "10000000146", "secret1");
        OCDSMainActivity main = Robolectric.setupActivity(OCDSMainActivity.class);
        // The header shows the signed-in user's name.
        assertEquals("Ayse Yilmaz", main.tvUserName.getText().toString());
        // With no reports the empty layout is shown and the list layout hidden, once the first
        // load answers.
        OCDSTestSupport.waitUntil(() -> main.srlEmptyList.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.srlReportList.getVisibility());

        addReport(user, "first");
        // Each layout has its own refresh listener, so both are pulled once.
        pull(main.srlEmptyList);
        OCDSTestSupport.waitUntil(() -> main.mAdapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, main.srlReportList.getVisibility());
        assertEquals(View.GONE, main.srlEmptyList.getVisibility());

        addReport(user, "second");
        pull(main.srlReportList);
        OCDSTestSupport.waitUntil(() -> main.mAdapter.getItemCount() == 2);
        // The newer report comes first in the list.
        assertEquals("second", main.mAdapter.getReports().get(0).getInfoNote());

        // A tap on a row that the new list is replacing opens nothing.
        main.mAdapter.notifyDataSetChanged();
        // The rebuild requested by notifyDataSetChanged has not run yet, so the tapped row is
        // stale and the tap starts nothing.
        main.rvReportList.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Reads the refresh layout's private mListener field and calls onRefresh directly, in place of
     * a swipe gesture; the field name must match the library's.
     */
    void pull(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void anExpiredTokenIsRefreshedAndARefusedRefreshSignsOut() throws Exception {
        // Signing in with a lifetime of 0 stores an already expired token. A 3600-second lifetime
        // is set afterwards, so the refresh hands out a valid one, and the list loading proves the
        // refresh happened.
        server.setTokenLifetime(0);
        Users.User user = OCDSTestSupport.signIn(server, "10000000146", "secret1");
        server.setTokenLifetime(3600);
        addReport(user, "first");
        OCDSMainActivity main = Robolectric.setupActivity(OCDSMainActivity.class);
        OCDSTestSupport.waitUntil(() -> main.mAdapter.getItemCount() == 1);

        server.setTokenLifetime(0);
        // Stored credentials are replaced so that the access token is expired and the refresh
        // token is refused by the server.
        OCDSSharedPreference.getInstance().storeOAuthCredentials(new OCDSOAuthCredentials(
                new JSONObject().put("access_token", "expired").put("refresh_token", "refused")));
        pull(main.srlReportList);
        // A refused refresh finishes the main screen, starts sign-in and clears the stored user.
        OCDSTestSupport.waitUntil(main::isFinishing);
        assertEquals(OCDSSignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(OCDSSharedPreference.getInstance().getUser());
    }

    @Test
    public void theMenuOpensThePrivacyPolicyWhichLoadsItsPage() throws Exception {
        OCDSTestSupport.signIn(server, "10000000146", "secret1");
        OCDSMainActivity main = Robolectric.setupActivity(OCDSMainActivity.class);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.miPrivacyPolicy));

        // Done before the policy screen is built, since that screen creates a web view.
        OCDSTestSupport.installWebView(main.getPackageManager());
        OCDSPrivacyPolicyActivity policy = Robolectric.buildActivity(OCDSPrivacyPolicyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The page loaded ends with the English agreement path.
        assertTrue(shadowOf(policy.wvPrivacyPolicy).getLastLoadedUrl().endsWith("/agreement/en"));
        assertEquals(policy.getString(R.string.PRIVACY_POLICY), policy.getSupportActionBar().getTitle());
    }
}
