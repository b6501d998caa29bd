/*
 * Robolectric tests for sending a report, run against a stub portal server with one fixed citizen
 * signed in before each test. They walk the path from the main screen through the type screen to
 * the report screen and feed locations through the shadow LocationManager. They also take a
 * location edit and a photo back as activity results, send the report and read what the server
 * stored. The SMS fallback used when there is no network is covered too. Most tests grant
 * location, camera and storage permissions first; the denied-permission test leaves them out so
 * that the screen has to ask.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.desmond.squarecamera.CameraActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.OutputStream;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stubs.portal.PortalServer;
import stubs.portal.Reports;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSReportType;

@RunWith(RobolectricTestRunner.class)
public class OCDSReportActivityTest {

    /**
     * Appears as the "t=" field of the SMS body, so the expected strings are built from it.
     */
    static final String CITIZEN_ID = "10000000146";

    PortalServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = OCDSTestSupport.startServer();
        OCDSTestSupport.signIn(server, CITIZEN_ID, "secret1");
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's click debouncing take clicks again in the next test.
        shadowOf(Looper.getMainLooper()).idle();
        // Stopped last, after idling, so any request still posted on the main looper runs while
        // the server can still answer it.
        server.stop();
    }

    static Location location(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(12f);
        return location;
    }

    static void fix(Context context, Location location) {
        // The simulated fix goes to the registered location listeners, and the idle runs whatever
        // they post, so the marker and camera have moved by the time this returns.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void press(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // The report screen as the type screen opens it, with its map set up (it waits 2.5 s for that).
    OCDSReportActivity openReport() {
        // ForMe is the type the expected server row and SMS body carry in the later tests.
        Intent intent = new Intent(app, OCDSReportActivity.class).putExtra(OCDSReportActivity.EXTRA_REPORT_TYPE, OCDSReportType.ForMe.value);
        OCDSReportActivity report = Robolectric.buildActivity(OCDSReportActivity.class, intent).setup().get();
        // idle() runs only tasks that are due now; idleFor moves the clock 3 s forward so the
        // delayed map setup runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return report;
    }

    @Test
    public void choosingATypeOpensTheReportWithTheLocationOnTheMap() {
        grant();
        OCDSMainActivity main = Robolectric.buildActivity(OCDSMainActivity.class).setup().get();
        OCDSTestSupport.click(main.btReport);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OCDSReportTypeActivity.class.getName(), next.getComponent().getClassName());

        OCDSReportTypeActivity type = Robolectric.buildActivity(OCDSReportTypeActivity.class, next).setup().get();
        OCDSTestSupport.click(type.layoutForMyChild);
        next = shadowOf(type).getNextStartedActivity();
        // The "for my child" choice must pass the GetSupport type value on to the report screen.
        assertEquals(OCDSReportType.GetSupport.value, next.getIntExtra(OCDSReportActivity.EXTRA_REPORT_TYPE, -1));

        OCDSReportActivity report = Robolectric.buildActivity(OCDSReportActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        fix(report, location(39.925533, 32.866287));
        assertEquals(39.925533, report.mMarker.getPosition().latitude, 1e-9);
        // One fix at 39.925533, 32.866287 both places the marker and centres the camera on that
        // point.
        assertEquals(32.866287, report.mGoogleMap.getCameraPosition().target.longitude, 1e-9);

        OCDSTestSupport.click(report.findViewById(R.id.rbSatellite));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, report.mGoogleMap.getMapType());
    }

    @Test
    public void theEditedLocationComesBackToTheReport() {
        grant();
        OCDSReportActivity report = openReport();
        fix(report, location(39.925533, 32.866287));
        // Hybrid is chosen before editing, so the editor must open with hybrid checked and the
        // report must still show hybrid afterwards.
        OCDSTestSupport.click(report.findViewById(R.id.rbHybrid));
        OCDSTestSupport.click(report.findViewById(R.id.rlEditLocation));
        IntentForResult edit = shadowOf(report).getNextStartedActivityForResult();

        ActivityController<OCDSLocationEditActivity> controller = Robolectric.buildActivity(OCDSLocationEditActivity.class, edit.intent);
        // A save tapped before the map has loaded does nothing.
        new Handler(Looper.getMainLooper()).post(() -> controller.get().findViewById(R.id.btSaveLocation).performClick());
        OCDSLocationEditActivity editor = controller.setup().get();
        assertFalse(editor.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.925533, editor.mGoogleMap.getCameraPosition().target.latitude, 1e-9);
        assertTrue(((RadioButton) editor.findViewById(R.id.rbHybrid)).isChecked());
        // The point saved is the camera target, 41.0082, 28.9784, and the report then takes it
        // both as mMyLocation and as the marker.
        editor.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0082, 28.9784), 16f));
        OCDSTestSupport.click(editor.findViewById(R.id.btSaveLocation));

        // Hands the editor's result code and intent to the report's onActivityResult, as the
        // system would when the editor finishes.
        shadowOf(report).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(41.0082, report.mMyLocation.getLatitude(), 1e-9);
        assertEquals(28.9784, report.mMarker.getPosition().longitude, 1e-9);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, report.mGoogleMap.getMapType());
        // A later fix no longer moves the point the user chose.
        fix(report, location(39.0, 32.0));
        assertEquals(41.0082, report.mMyLocation.getLatitude(), 1e-9);
    }

    @Test
    public void aPhotoFromTheGalleryIsShownAndCanBeDeleted() throws Exception {
        grant();
        OCDSReportActivity report = openReport();

        // Gallery: an image of the media store.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "gallery.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // A real media store row with a 3000 x 2000 PNG written into it, so the report reads an
        // actual image from the picked Uri.
        Uri media = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(media)) {
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        OCDSTestSupport.click(report.ivAddPhoto);
        OCDSTestSupport.click(report.mAddPhotoDialog.getCustomView().findViewById(R.id.llGallery));
        IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // RESULT_OK with the image's Uri as data is what a gallery pick returns; the delete button
        // shows only once a photo is attached.
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(media));
        assertEquals(View.VISIBLE, report.ivDeletePhoto.getVisibility());

        OCDSTestSupport.click(report.ivDeletePhoto);
        // Deleting asks first; the positive button confirms, and the delete button hides again.
        press(DialogAction.POSITIVE);
        assertEquals(View.GONE, report.ivDeletePhoto.getVisibility());
    }

    @Test
    public void sendingDeliversNoteBatteryLocationAndPhotoAndTheListUpdates() throws Exception {
        grant();
        // A sticky battery broadcast with level 45 of scale 50, which the sent report carries as
        // "90" (45 / 50 * 100).
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        // Main is created before the report is sent, so the test can later see its list pick up
        // the new report.
        OCDSMainActivity main = Robolectric.buildActivity(OCDSMainActivity.class).setup().get();
        OCDSReportActivity report = openReport();
        fix(report, location(39.925533, 32.866287));
        report.etInformationNote.setText("Acil yardim");
        // The camera screen's result: a file Uri of its JPEG.
        OCDSTestSupport.click(report.ivAddPhoto);
        OCDSTestSupport.click(report.mAddPhotoDialog.getCustomView().findViewById(R.id.llCamera));
        IntentForResult shot = shadowOf(report).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shot.intent).setup().get();
        // Pressing the camera screen's first content view makes it set a result, which is then
        // passed to the report unchanged.
        OCDSTestSupport.click(((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0));
        shadowOf(report).receiveResult(shot.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        OCDSTestSupport.click(report.findViewById(R.id.btSend));
        OCDSTestSupport.waitUntil(report::isFinishing);
        // The stub server's first report gets id "1" in a fresh server.
        Reports.Report sent = server.reports().byId("1");
        assertEquals("Acil yardim", sent.infoNote);
        assertEquals("90", sent.battery);
        assertEquals(OCDSReportType.ForMe.value, sent.reportType);
        // Coordinates travel as strings with the fix's six decimals.
        assertEquals("39.925533", sent.lat);
        assertEquals("32.866287", sent.lng);
        assertEquals("image/jpeg", sent.imageType);
        assertTrue(sent.image.length > 0);
        // The main list updates on its own after sending; polling waits until it shows the one new
        // report.
        OCDSTestSupport.waitUntil(() -> main.mAdapter.getItemCount() == 1);
    }

    @Test
    public void sendingBeforeALocationAsksFirst() throws Exception {
        grant();
        OCDSReportActivity report = openReport();
        OCDSTestSupport.click(report.findViewById(R.id.btSend));
        // With no fix yet, sending shows a dialog rather than sending, so the server still has no
        // report.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.reports().byId("1"));

        press(DialogAction.POSITIVE);
        OCDSTestSupport.waitUntil(report::isFinishing);
        // Confirming sends anyway, with an empty latitude.
        assertEquals("", server.reports().byId("1").lat);
    }

    @Test
    public void aDeniedLocationPermissionLetsTheReportGoWithoutAsking() throws Exception {
        OCDSReportActivity report = openReport();
        // The screen asks for location with request code 221; answering that code with a denial
        // leaves a dialog, which is dismissed before sending.
        assertEquals(221, shadowOf(report).getLastRequestedPermission().requestCode);
        report.onRequestPermissionsResult(221, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().dismiss();

        OCDSTestSupport.click(report.findViewById(R.id.btSend));
        OCDSTestSupport.waitUntil(report::isFinishing);
        // Without the permission, sending does not stop to ask about the missing location.
        assertNotNull(server.reports().byId("1"));
    }

    // Without internet the SMS screen opens with the report in its body; the note is cut to fit.
    @Test
    public void withoutInternetTheSmsBodyCarriesTheReport() throws Exception {
        grant();
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String note = "Çocuğum düştü #" + "x".repeat(200);
        // The ASCII form expected in the SMS: Turkish letters are replaced with plain ones and "#"
        // is dropped.
        String ascii = "Cocugum dustu " + "x".repeat(200);

        OCDSReportActivity report = openReport();
        report.etInformationNote.setText(note);
        OCDSTestSupport.click(report.findViewById(R.id.btSend));
        // This first report has no fix, so the location question comes first and its positive
        // button goes on; smsBody then answers the offline dialog.
        press(DialogAction.POSITIVE);
        // Without coordinates the body prefix "t=10000000146|r=15|n=" is 21 characters, and 138
        // characters of the note follow, 159 in all.
        assertEquals("t=" + CITIZEN_ID + "|r=15|n=" + ascii.substring(0, 138), smsBody(report));

        // Under a Turkish default locale the dotless "ı" of "Yardım" must still come out as a
        // plain "i".
        Locale.setDefault(new Locale("tr", "TR"));
        report = openReport();
        fix(report, location(39.925533, 32.866287));
        report.etInformationNote.setText("Yardım");
        // This report has a fix, so no location question comes up and the offline dialog is next.
        OCDSTestSupport.click(report.findViewById(R.id.btSend));
        assertEquals("t=" + CITIZEN_ID + "|r=15|lt=39.925533|lg=32.866287|n=Yardim", smsBody(report));
        report.etInformationNote.setText(note);
        OCDSTestSupport.click(report.findViewById(R.id.btSend));
        // The lt and lg fields lengthen the prefix to 47 characters, so only 110 characters of the
        // note fit, 157 in all.
        assertEquals("t=" + CITIZEN_ID + "|r=15|lt=39.925533|lg=32.866287|n=" + ascii.substring(0, 110), smsBody(report));
    }

    String smsBody(OCDSReportActivity report) throws InterruptedException {
        OCDSTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The negative button of the offline dialog starts the SMS screen with the body filled in.
        press(DialogAction.NEGATIVE);
        Intent sms = shadowOf(report).getNextStartedActivity();
        assertEquals("sms:2806", sms.getDataString());
        // Dismissed so that the next send's wait sees its own new dialog rather than this one.
        ShadowDialog.getLatestDialog().dismiss();
        return sms.getStringExtra("sms_body");
    }
}
