package tr.gov.dalrolix.ozelcocuklardestek;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.robolectric.shadows.ShadowDialog;

import stubs.portal.PortalServer;
import stubs.portal.Users;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSOAuthCredentials;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSUser;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSSharedPreference;

/**
 * Starts the API stand-in on 127.0.0.1, points the app at it, and waits on the main looper.
 */
public class OCDSTestSupport {

    static PortalServer startServer() throws Exception {
        PortalServer server = PortalServer.start(0);
        System.setProperty("ocds.api.url", "http://127.0.0.1:" + server.port());
        return server;
    }

    static Users.User addUser(PortalServer server, String citizenId, String password) {
        Users.User user = new Users.User();
        user.citizenId = citizenId;
        user.password = password;
        user.firstName = "Ayse";
        user.lastName = "Yilmaz";
        user.phone = "5" + citizenId.substring(0, 9);
        user.active = true;
        return server.users().add(user);
    }

    /**
     * Adds an active user and stores its tokens and profile as a sign-in does.
     */
    static Users.User signIn(PortalServer server, String citizenId, String password) throws Exception {
        Users.User user = addUser(server, citizenId, password);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/oauth/v2/token").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("grant_type=password&username=" + citizenId + "&password=" + password).getBytes());
        }
        OCDSSharedPreference.getInstance().storeOAuthCredentials(new OCDSOAuthCredentials(new JSONObject(new String(connection.getInputStream().readAllBytes()))));
        OCDSSharedPreference.getInstance().storeUser(new OCDSUser(new JSONObject().put("id", user.id).put("username", citizenId)
                .put("firstname", user.firstName).put("lastname", user.lastName).put("fullname", user.firstName + " " + user.lastName)));
        return user;
    }

    /**
     * The code in the last SMS the stand-in sent to the phone.
     */
    static String smsCode(PortalServer server, String phone) {
        return server.lastSms(phone).replaceAll("[^0-9]", "");
    }

    /**
     * Gives the host a WebView, as a device has, for the privacy policy screen; here that of AOSP.
     */
    static void installWebView(PackageManager packageManager) {
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        shadowOf(packageManager).installPackage(webView);
    }

    static String latestDialogText() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    /**
     * Clicks and idles the main looper, where ButterKnife's debouncing listener enables clicks again.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
