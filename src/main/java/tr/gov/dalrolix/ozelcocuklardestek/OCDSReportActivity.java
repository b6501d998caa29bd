/*
 * Builds and submits a single report of a fixed type: the user marks a location on an embedded
 * map, optionally attaches one photo from the camera or gallery, adds a free-text note, and the
 * report is posted together with the device battery level. Location arrives through the location
 * service callback into onLocationChanged, or from the location edit screen via onActivityResult.
 * Photos pass through a chain of camera and storage permission checks before the picker opens, and
 * the result is shrunk while decoding. Sending runs SendReport, which writes any photo to the
 * cache folder and queues the request, or offers an SMS fallback when there is no connection.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.desmond.squarecamera.CameraActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.raltaza.ikolcore.data.callback.IKOLDataRequestCallBack;
import com.raltaza.ikolcore.data.connection.IKOLDataRequestService;
import com.raltaza.ikolcore.data.constants.IKOLPermissionRequests;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;
import com.raltaza.ikolcore.data.requests.IKOLDataRequest;
import com.raltaza.ikolcore.location.IKOLLocationCallback;
import com.raltaza.ikolcore.location.IKOLLocationService;
import com.raltaza.ikolcore.util.IKOLCommands;
import com.raltaza.ikolcore.util.IKOLConnectivity;
import com.raltaza.ikolcore.util.IKOLDateUtils;
import com.raltaza.ikolcore.util.IKOLFormGestureListener;
import com.zalralin.android.permissions.AndroidPermissions;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSConstants;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSExtras;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSReportType;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSRequestType;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSReport;
import tr.gov.dalrolix.ozelcocuklardestek.data.request.OCDSDataRequest;
import tr.gov.dalrolix.ozelcocuklardestek.event.GoToLoginEvent;
import tr.gov.dalrolix.ozelcocuklardestek.event.ReportEvent;
import tr.gov.dalrolix.ozelcocuklardestek.event.UpdateListEvent;
import tr.gov.dalrolix.ozelcocuklardestek.gui.widget.OCDSMapView;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSCommands;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSSharedPreference;

/**
 * Screen state is shared between the lifecycle methods, the permission and activity-result
 * callbacks, the location callback and the SendReport task, all of which read and write the fields
 * below.
 */
public class OCDSReportActivity extends AppCompatActivity implements IKOLLocationCallback {

    /**
     * Int extra naming the report type; a missing extra or one that maps to PleaseSelect closes
     * the screen.
     */
    public static final String EXTRA_REPORT_TYPE = "report_type";

    /**
     * Set from the launch extras in getExtras and used for the toolbar title, the posted
     * report_type parameter and the r= field of the SMS text.
     */
    OCDSReportType reportType;

    /**
     * Created lazily by startLocationUpdate and reused by the location-settings result.
     */
    IKOLLocationService mLocationService;
    /**
     * Last location shown on the map, from a device fix or the edit screen; null until one
     * arrives, and then the send path asks the user to wait or send without coordinates.
     */
    Location mMyLocation;
    /**
     * The single map marker; onLocationChanged removes the old one before adding a new one.
     */
    Marker mMarker;
    MaterialDialog mAddPhotoDialog, mProgressDialog, mDeletePhotoDialog;
    GoogleMap mGoogleMap;
    /**
     * Stays -1 and is sent as "-1" until the battery receiver has computed a percentage.
     */
    int batteryLevel = -1;
    /**
     * mLocationPermissionRejected lets onClickSend skip the location-not-found dialog after the
     * user refused the location permission.
     */
    boolean mUserEditLocation = false, mLocationPermissionRejected = false;
    /**
     * Fed every touch on the form container so the form gesture listener can react to it.
     */
    GestureDetector gestureDetector;
    /**
     * Records which photo source was chosen, because the camera and storage permission callbacks
     * run later and must decide whether to open the camera or the gallery.
     */
    boolean mFromCamera;

    /**
     * Bounding box in pixels that a picked photo is scaled to fit before decoding.
     */
    final float MAX_IMAGE_WIDTH = 1000, MAX_IMAGE_HEIGHT = 1000;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.mapView)
    OCDSMapView mapView;

    @BindView(R.id.sgMapType)
    SegmentedGroup sgMapType;

    @BindView(R.id.etInformationNote)
    EditText etInformationNote;

    @BindView(R.id.ivAddPhoto)
    ImageView ivAddPhoto;

    @BindView(R.id.svReport)
    ScrollView svReport;

    @BindView(R.id.ivDeletePhoto)
    ImageView ivDeletePhoto;

    @BindView(R.id.rlReport)
    RelativeLayout rlReport;

    /**
     * Binds views, reads the report type, then sets up views, toolbar and dialogs; initToolbar
     * needs reportType, so getExtras must run first. Map setup is posted about 1.5 seconds later,
     * and initMapView waits another second before requesting the map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocds_report);
        ButterKnife.bind(this);

        // Gives focus to the container, so the note field does not take focus and raise the
        // keyboard on open.
        rlReport.requestFocus();

        getExtras();
        initViews();
        initToolbar();
        initDialogs();

        // The saved state is captured by the lambda, so the delayed map setup still receives the
        // bundle passed to onCreate.
        new Handler().postDelayed(() -> runOnUiThread(() -> initMapView(savedInstanceState)),1500L);
    }

    /**
     * finish only schedules the close, so the rest of onCreate still runs after either call below.
     */
    void getExtras(){
        Bundle extras = getIntent().getExtras();

        if(extras != null && extras.containsKey(EXTRA_REPORT_TYPE)){
            // A missing value falls back to -1 before being mapped by OCDSReportType.getType.
            reportType = OCDSReportType.getType(extras.getInt(EXTRA_REPORT_TYPE,-1));

            if(reportType.equals(OCDSReportType.PleaseSelect)){
                finish();
            }
        }else{
            finish();
        }
    }

    /**
     * Each step sits in its own try/catch so that one failing registration does not stop the
     * others.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mapView != null) {
                mapView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The guard prevents a second registration on every resume, since unregistering happens
        // only in onDestroy; events therefore still arrive while the screen is paused.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        // Battery-changed is a sticky broadcast, so registering delivers the current level at
        // once; the receiver removes itself after one reading, and registering again on each
        // resume refreshes the value.
        try {
            this.registerReceiver(this.batteryLevelReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch(Exception e){
            e.printStackTrace();
        }

        // Any broadcast with this action closes the screen through activityDestroyReceiver.
        try{
            this.registerReceiver(activityDestroyReceiver, new IntentFilter("com.raltaza.activity.DESTROY"));
        } catch(Exception e){
            e.printStackTrace();
        }

        // Reports this screen to analytics under its display name.
        OCDSApplication.getApplication().mFirebaseAnalytics.setScreenName(OCDSReportActivity.this, "İhbar Oluştur");
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mapView != null) {
                mapView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the map, stops the shared location service, leaves the event bus, deletes recorded
     * audio files, closes a visible progress dialog and unregisters both receivers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (mapView != null) {
                mapView.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The location service is a shared instance, so updates must be stopped here or they would
        // keep running after the screen closes.
        try {
            IKOLLocationService.getmInstance(this).stopLocationUpdates();
        } catch(Exception e){
            e.printStackTrace();
        }

        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            OCDSCommands.removeAllRecordedAudioFiles();
        } catch(Exception e){
            e.printStackTrace();
        }

        // The dialog is dismissed and cleared only if it is currently showing.
        if(mProgressDialog != null){
            if(mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }

        // The battery receiver usually has already unregistered itself; the catch absorbs the
        // exception unregistering a second time throws.
        try {
            this.unregisterReceiver(batteryLevelReceiver);
        } catch(Exception e){
            e.printStackTrace();
        }

        try{
            this.unregisterReceiver(activityDestroyReceiver);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The toolbar back arrow hides the keyboard and closes the screen without sending.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:{
                IKOLCommands.hideKeyboard(this);
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each request code re-checks its single permission through AndroidPermissions and runs the
     * granted or denied action. Camera permission chains into the storage check, and storage
     * permission opens the camera or gallery according to mFromCamera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Granting starts location updates; denying sets mLocationPermissionRejected so a
            // report can still be sent without coordinates, and shows an explanation.
            case IKOLPermissionRequests.REQUEST_LOCATION_PERMISSION: {
                AndroidPermissions.result(this)
                        .addPermissions(IKOLPermissionRequests.REQUEST_LOCATION_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .putActions(IKOLPermissionRequests.REQUEST_LOCATION_PERMISSION, this::startLocationUpdate, (permission,shouldShowRational) -> {
                            mLocationPermissionRejected = true;
                            showErrorMessage(getString(R.string.PERMISSION_LOCATION));
                        })
                        .result(requestCode, permissions, grantResults);
                break;
            }
            // A granted camera permission still needs storage permission before the camera opens.
            case IKOLPermissionRequests.REQUEST_CAMERA_PERMISSION:{
                AndroidPermissions.result(this)
                        .addPermissions(IKOLPermissionRequests.REQUEST_CAMERA_PERMISSION, Manifest.permission.CAMERA)
                        .putActions(IKOLPermissionRequests.REQUEST_CAMERA_PERMISSION, this::checkFilePermission, (permission,shouldShowRational) ->
                                showErrorMessage(getString(R.string.PERMISSION_CAMERA)))
                        .result(requestCode, permissions, grantResults);
                break;
            }
            // The last link of both photo chains; mFromCamera, set when the source was picked,
            // chooses the activity to open.
            case IKOLPermissionRequests.REQUEST_FILE_PERMISSION:{
                AndroidPermissions.result(this)
                        .addPermissions(IKOLPermissionRequests.REQUEST_FILE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .putActions(IKOLPermissionRequests.REQUEST_FILE_PERMISSION, () -> {
                            if(mFromCamera){
                                openCamera();
                            } else{
                                openGallery();
                            }
                        }, (permission,shouldShowRational) -> {
                            showErrorMessage(getString(R.string.PERMISSION_WRITE_FILE_FOR_IMAGE));
                        })
                        .result(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Handles three kinds of results: the system location settings prompt, the location edit
     * screen, and the camera or gallery picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Location lastLocation;
        int mapType;
        switch (requestCode){
            // location settings
            case IKOLLocationService.REQUEST_LOCATION_SETTINGS:{
                // Only a confirmed settings change asks the service for a location again; a cancel
                // leaves the map as is.
                if(resultCode == RESULT_OK){
                    try {
                        mLocationService.getLocation(this);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            }
            // location edit screen
            case OCDSConstants.REQUEST_LOCATION_EDIT:{
                // Device updates are stopped first so a later fix cannot overwrite the spot the
                // user chose, then the chosen point is drawn as if it were a new fix.
                if(resultCode == RESULT_OK){
                    Bundle bundle = data.getExtras();
                    lastLocation = bundle.getParcelable(OCDSExtras.EXTRA_LOCATION);
                    mapType = bundle.getInt(OCDSExtras.EXTRA_MAP_TYPE);

                    IKOLLocationService.getmInstance(this).stopLocationUpdates();
                    mUserEditLocation = true;
                    onLocationChanged(lastLocation,true);

                    // Checking the matching radio button makes the segmented group's listener
                    // apply the map type, keeping the buttons and map in step.
                    if(mGoogleMap != null){
                        if(mGoogleMap.getMapType() != mapType){
                            changeMapType(mapType);
                        }
                    }
                }
                break;
            }
            // camera and gallery
            case OCDSConstants.REQUEST_CAMERA:
            // Both sources return a content Uri, which is resolved to a file path and decoded with
            // the same size limits.
            case OCDSConstants.REQUEST_GALLERY: {
                if(data != null && data.getData() != null){
                    Bitmap photo;
                    String imagePath;

                    Uri selectedImage = data.getData();
                    imagePath = OCDSCommands.getRealPathFromURI(this, selectedImage);

                    //Image original height,width
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // First pass reads only the image dimensions into options without allocating
                    // pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    int height = options.outHeight;
                    int width = options.outWidth;

                    //Compute the scale (for saving memory)
                    float scaler = (float) width / (float) height;

                    // Fits the image inside 1000x1000 keeping its aspect ratio: 4000x3000 gives
                    // 1000x750, 3000x4000 gives 750x1000, and 2000x2000 gives 1000x1000. An image
                    // already within the box keeps its own size.
                    if (height > MAX_IMAGE_HEIGHT || width > MAX_IMAGE_WIDTH) {

                        if (scaler < 1) {
                            width = (int) (MAX_IMAGE_HEIGHT * (float) width / (float) height);
                            height = (int) MAX_IMAGE_HEIGHT;
                        } else if (scaler > 1) {
                            height = (int) (MAX_IMAGE_WIDTH * (float) height / (float) width);
                            width = (int) MAX_IMAGE_WIDTH;
                        } else {//  1:1

                            width = (int) MAX_IMAGE_WIDTH;
                            height = (int) MAX_IMAGE_HEIGHT;
                        }
                    }

                    //Only decodes images
                    options.inSampleSize = OCDSCommands.calculateInSampleSize(options, width, height);
                    // Second pass decodes the pixels with the sample size computed from the target
                    // dimensions above.
                    options.inJustDecodeBounds = false;
                    options.inDither = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inTempStorage = new byte[16 * 1024];
                    try{
                        // An OutOfMemoryError while decoding is caught and logged, leaving the
                        // current image unchanged.
                        photo = BitmapFactory.decodeFile(imagePath, options);

                        // An image that cannot be read leaves the placeholder in place.
                        if(photo != null){
                            ivAddPhoto.setImageBitmap(photo);
                            ivDeletePhoto.setVisibility(View.VISIBLE);
                        }
                    }catch(OutOfMemoryError exception){
                        exception.printStackTrace();
                        Log.i("Exception",exception.getLocalizedMessage());
                    }
                }
                break;
            }
        }
    }

    /**
     * Wires the map-type buttons, lets the map hold touches away from the scroll view, and routes
     * every touch on the form container through the gesture detector.
     */
    void initViews(){
        // Any checked id other than the three known buttons falls back to the normal map type;
        // nothing is applied until the map is ready.
        sgMapType.setOnCheckedChangeListener((group, checkedId) -> {
            int mapType = GoogleMap.MAP_TYPE_NORMAL;

            switch (checkedId){
                case R.id.rbNormal:
                    mapType = GoogleMap.MAP_TYPE_NORMAL;
                    break;
                case R.id.rbHybrid:
                    mapType = GoogleMap.MAP_TYPE_HYBRID;
                    break;
                case R.id.rbSatellite:
                    mapType = GoogleMap.MAP_TYPE_SATELLITE;
                    break;
            }

            if(mGoogleMap != null){
                mGoogleMap.setMapType(mapType);
            }
        });

        // Forwards the flag raised by the map view to the scroll view so dragging the map does not
        // scroll the form.
        mapView.setCallback(requestDisallowInterceptTouchEvent -> svReport.requestDisallowInterceptTouchEvent(requestDisallowInterceptTouchEvent));
        gestureDetector = new GestureDetector(this, new IKOLFormGestureListener(this));
        // Returning true marks every touch on the container as consumed after the detector sees
        // it.
        rlReport.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });
    }

    void initToolbar(){
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is a format string filled with the report type's title.
            actionBar.setTitle(String.format(getResources().getString(R.string.REPORT_REPORT_TYPE_TITLE), reportType.getTitleForType()));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // The status bar colour can only be set from Lollipop on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Builds the reusable dialogs once: the photo source picker, the remove-photo confirmation and
     * the non-cancelable sending progress dialog.
     */
    void initDialogs(){
        View chooseMediaView = LayoutInflater.from(this).inflate(R.layout.layout_choose_media,null);
        View llCamera = chooseMediaView.findViewById(R.id.llCamera);
        View llGallery = chooseMediaView.findViewById(R.id.llGallery);

        // Both source buttons close the picker, remember the source, then start the permission
        // chain; the gallery skips the camera permission.
        llCamera.setOnClickListener(v -> {
            if(mAddPhotoDialog != null){
                mAddPhotoDialog.dismiss();
            }

            mFromCamera = true;

            checkCameraPermission();
        });

        llGallery.setOnClickListener(v -> {
            if(mAddPhotoDialog != null){
                mAddPhotoDialog.dismiss();
            }

            mFromCamera = false;

            checkFilePermission();
        });

        mAddPhotoDialog = new MaterialDialog.Builder(this)
                .customView(chooseMediaView,true)
                .backgroundColor(Color.WHITE)
                .build();

        // Removing restores the placeholder drawable, which SendReport compares against to decide
        // whether a photo is attached.
        mDeletePhotoDialog = new MaterialDialog.Builder(this)
                .title(R.string.CAUTION)
                .content(R.string.REMOVE_IMAGE)
                .positiveText(R.string.REMOVE)
                .negativeText(R.string.CANCEL)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();

                        ivDeletePhoto.setVisibility(View.GONE);
                        ivAddPhoto.setImageResource(R.drawable.ic_add_photo);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .build();

        mProgressDialog = new MaterialDialog.Builder(this)
                .title(R.string.PLEASE_WAIT)
                .content(R.string.REPORT_SENDING)
                .progress(true,0)
                .build();
        // The progress dialog cannot be dismissed by the user; only the request callbacks close
        // it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Must run after the view is bound; the map view is created and resumed by hand, and the map
     * is requested after a further second.
     */
    void initMapView(Bundle savedInstanceState) {
        this.mapView.onCreate(savedInstanceState);
        this.mapView.onResume();

        new Handler().postDelayed(() ->
                OCDSReportActivity.this.mapView.getMapAsync(googleMap -> {
            OCDSReportActivity.this.mGoogleMap = googleMap;
            try {
                // Hides the built-in map toolbar and my-location button; the screen supplies its
                // own location controls.
                OCDSReportActivity.this.mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
                OCDSReportActivity.this.mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
            }catch(Exception err){
                err.printStackTrace();
            }

            OCDSReportActivity.this.mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // Without a location yet the camera shows a fixed coordinate at zoom 5 and the
            // location checks start; a location that arrived earlier is drawn now, because
            // onLocationChanged ignores updates until the map exists.
            if(OCDSReportActivity.this.mMyLocation == null){
                OCDSReportActivity.this.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.383068,35.0892222),5));
                checkLocationRequirements();
            } else{
                onLocationChanged(OCDSReportActivity.this.mMyLocation, true);
            }
        }), 1000L);
    }

    @OnClick(R.id.rlMyLocation)
    public void onClickMyLocation(View view){
        checkLocationRequirements();
    }

    /**
     * Passes the current location (possibly null), map type and zoom to the edit screen; before
     * the map is ready it sends zoom 5 and the normal type.
     */
    @OnClick(R.id.rlEditLocation)
    public void onClickEditLocation(View view){
        Intent intent = new Intent(this,OCDSLocationEditActivity.class);
        intent.putExtra(OCDSExtras.EXTRA_LOCATION, this.mMyLocation);
        if(this.mGoogleMap != null){
            intent.putExtra(OCDSExtras.EXTRA_MAP_TYPE, this.mGoogleMap.getMapType());
            intent.putExtra(OCDSExtras.EXTRA_ZOOM_LEVEL, this.mGoogleMap.getCameraPosition().zoom);
        } else{
            intent.putExtra(OCDSExtras.EXTRA_ZOOM_LEVEL, 5f);
            intent.putExtra(OCDSExtras.EXTRA_MAP_TYPE, GoogleMap.MAP_TYPE_NORMAL);
        }

        startActivityForResult(intent, OCDSConstants.REQUEST_LOCATION_EDIT);
    }

    /**
     * Hides the keyboard before showing the photo source dialog.
     */
    @OnClick(R.id.ivAddPhoto)
    public void onClickAddPhoto(View view){
        IKOLCommands.hideKeyboard(this);
        mAddPhotoDialog.show();
    }

    @OnClick(R.id.ivDeletePhoto)
    public void onClickDeletePhoto(View view){
        IKOLCommands.hideKeyboard(this);
        mDeletePhotoDialog.show();
    }

    /**
     * With no location and permission not refused, the user is asked to wait or send anyway;
     * otherwise the report is sent, without coordinates if none are known.
     */
    @OnClick(R.id.btSend)
    public void onClickSend(View view){
        if(mMyLocation == null && !mLocationPermissionRejected){
            showLocationNotFoundDialog();
        } else{
            new SendReport().execute();
        }
    }

    /**
     * From KitKat on, disabled location services show an explanation instead of asking for
     * permission; older versions start updates directly.
     */
    void checkLocationRequirements() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //KITKAT ALLOWED
            boolean isLocationEnabled = OCDSCommands.isLocationEnabled();
            if(isLocationEnabled){
                checkLocationPermission();
            } else{
                showLocationDialog(false);
            }
        } else {
            startLocationUpdate();
        }
    }

    /**
     * Opens the system image picker; a failure to start it is only logged.
     */
    void openGallery(){
        try {
            Intent pictureActionIntent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pictureActionIntent, OCDSConstants.REQUEST_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the square camera screen; its result arrives under REQUEST_CAMERA.
     */
    void openCamera(){
        Intent intent = new Intent(this
                , CameraActivity.class);
        startActivityForResult(intent, OCDSConstants.REQUEST_CAMERA);
    }

    /**
     * Clears the manual-edit flag because positions now come from the device again, and creates
     * the service on first use.
     */
    void startLocationUpdate(){
        mUserEditLocation = false;
        if(mLocationService == null){
            mLocationService = IKOLLocationService.getmInstance(this);
        }

        mLocationService.getLocation(this,true);
    }

    /**
     * Builds the dialog on the UI thread, so callers off the main thread can use it.
     */
    void showErrorMessage(String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new MaterialDialog.Builder(OCDSReportActivity.this)
                            .title(R.string.CAUTION)
                            .content(message)
                            .cancelable(true)
                            .canceledOnTouchOutside(true)
                            .show();
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The flag picks the permission message or the location-services message; if the dialog cannot
     * be shown, the same text appears as a toast.
     */
    void showLocationDialog(boolean permissionView){
        String message = getString(permissionView ? R.string.PERMISSION_LOCATION : R.string.LOCATION_SERVICES);
        try{
            new MaterialDialog.Builder(this)
                    .title(R.string.CAUTION)
                    .content(message)
                    .positiveText(getString(R.string.OKAY))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }catch (Exception e){
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sending anyway first stops location updates so no fix arrives mid-send, then posts the
     * report without coordinates.
     */
    void showLocationNotFoundDialog(){
        try {
            new MaterialDialog.Builder(this)
                    .title(R.string.CAUTION)
                    .content(R.string.LOCATION_NOT_DETERMINED)
                    .positiveText(R.string.SEND)
                    .negativeText(R.string.WAIT)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            dialog.dismiss();
                            IKOLLocationService.getmInstance(OCDSReportActivity.this).stopLocationUpdates();
                            new SendReport().execute();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Offers either another send attempt or an SMS fallback that packs the report into one text
     * message.
     */
    void showNoInternetDialog(){
        try {
            new MaterialDialog.Builder(this)
                    .title(R.string.CAUTION)
                    .content(R.string.SEND_NOTICE_WITH_SMS)
                    .positiveText(R.string.TRY_AGAIN)
                    .negativeText(R.string.SMS_SEND)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            dialog.dismiss();
                            new SendReport().execute();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);

                            // The SMS body is built as t=user|r=type, then |lt=..|lg=.. when
                            // coordinates exist, then |n=note.
                            String userName = OCDSSharedPreference.getInstance().getUser().getUserName();
                            // Turkish letters are converted to ASCII, then characters outside the
                            // listed set and a leading space are removed before the note goes into
                            // the SMS body.
                            String infoNote = OCDSCommands.changeTurkishCharactersToASCII(etInformationNote.getText().toString().trim()).replaceAll("[^a-zA-Z0-9 +-=(),.:!_]|^\\s","");

                            // A missing location is treated as 0, 0 and so leaves the coordinate
                            // fields out below.
                            double lat = mMyLocation == null ? 0 : mMyLocation.getLatitude();
                            double lng = mMyLocation == null ? 0 : mMyLocation.getLongitude();
                            String smsMessage = "t=" + userName + "|" + "r=" + String.valueOf(reportType.value);
                            // Room left for the note: 142 characters without coordinates, 114 when
                            // the coordinate fields are added.
                            int maxLength = 142;

                            // Both values must be non-zero; English locale keeps a dot as the
                            // decimal separator, with six decimals.
                            if(lat != 0 && lng != 0){
                                smsMessage += "|" + "lt=" + String.format(Locale.ENGLISH, "%.6f", lat) + "|lg=" + String.format(Locale.ENGLISH, "%.6f", lng);
                                maxLength = 114;
                            }

                            // -9999 marks an empty note; that value passes the negative test below
                            // but the guard there appends nothing.
                            int remainingCount = -9999;
                            if(infoNote.length() > 0){
                                // Four characters are reserved for the note marker. With
                                // coordinates and a 120-character note: 114 - 120 - 4 = -10, so
                                // the note is cut to 110 characters.
                                remainingCount = maxLength - infoNote.length() - 4/* +|n= */;
                            }

                            if(remainingCount < 0){
                                if(remainingCount != -9999 && infoNote.length() > 0){
                                    smsMessage += "|" + "n=" + infoNote.substring(0, infoNote.length() - (remainingCount*-1));
                                }
                            } else{
                                if(infoNote.length() > 0){
                                    smsMessage += "|" + "n=" + infoNote;
                                }
                            }

                            // Opens the messaging app prefilled with the body; the user still
                            // sends it.
                            Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:2806"));
                            smsIntent.putExtra("sms_body", smsMessage);

                            startActivity(smsIntent);
                        }
                    })
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks the radio button matching a map type constant; the group's listener then applies it.
     * Unknown values change nothing.
     */
    void changeMapType(int mapType){
        switch (mapType){
            case GoogleMap.MAP_TYPE_NORMAL:
                sgMapType.check(R.id.rbNormal);
                break;
            case GoogleMap.MAP_TYPE_HYBRID:
                sgMapType.check(R.id.rbHybrid);
                break;
            case GoogleMap.MAP_TYPE_SATELLITE:
                sgMapType.check(R.id.rbSatellite);
                break;
        }
    }

    /**
     * Starts updates if fine location is already granted, otherwise asks, with the answer handled
     * in onRequestPermissionsResult.
     */
    void checkLocationPermission(){
        AndroidPermissions.check(this)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .hasPermissions((permission) -> startLocationUpdate())
                .noPermissions((permission) -> ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, IKOLPermissionRequests.REQUEST_LOCATION_PERMISSION))
                .check();
    }

    /**
     * A granted camera permission moves on to the storage check; otherwise the camera permission
     * is requested.
     */
    void checkCameraPermission(){
        AndroidPermissions.check(this)
                .permissions(Manifest.permission.CAMERA)
                .hasPermissions((permission) ->{
                    checkFilePermission();
                })
                .noPermissions((permission) -> ActivityCompat.requestPermissions(this
                        , new String[]{Manifest.permission.CAMERA}, IKOLPermissionRequests.REQUEST_CAMERA_PERMISSION))
                .check();
    }

    /**
     * With storage permission the source in mFromCamera is opened; without it, storage permission
     * is requested.
     */
    void checkFilePermission(){
        AndroidPermissions.check(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .hasPermissions((permission) -> {
                    if(mFromCamera){
                        openCamera();
                    } else{
                        openGallery();
                    }
                })
                .noPermissions((permission) -> ActivityCompat.requestPermissions(this
                        , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, IKOLPermissionRequests.REQUEST_FILE_PERMISSION))
                .check();
    }

    /**
     * Ignores every update until the map is ready, so mMyLocation is not stored before then;
     * otherwise replaces the marker and moves the camera. The animate flag is not consulted; the
     * camera always animates.
     */
    @Override
    public void onLocationChanged(Location location, boolean animate) {
        if(mGoogleMap == null){
            return;
        }

        if(mMarker != null){
            mMarker.remove();
        }

        mMyLocation = location;

        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(location.getLatitude(), location.getLongitude()))
                .icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_ROSE))
                .title(getString(R.string.YOU_ARE_HERE));

        mMarker = this.mGoogleMap.addMarker(options);

        // The snippet shows accuracy in whole units; 12.7 becomes "12". A zero accuracy leaves no
        // snippet.
        if(location.getAccuracy() != 0){
            String accuracyMessage = String.format(getString(R.string.NEARLY_TO),String.valueOf((int)location.getAccuracy()));
            mMarker.setSnippet(accuracyMessage);
        }

        mMarker.showInfoWindow();

        // Centres on the location at zoom 15.
        CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude())
                , 15);
        mGoogleMap.animateCamera(camera);
        // Padding is left, top, right, bottom, keeping the marker clear of the top 200 and right
        // 160 pixels.
        mGoogleMap.setPadding(0,200,160,0);
    }

    /**
     * Location failures and the service's dialog events produce no action on this screen.
     */
    @Override
    public void onFail(String message) {

    }

    @Override
    public void onDialogShowed() {

    }

    @Override
    public void onDialogCanceled() {

    }

    /**
     * Any login-required event closes this screen.
     */
    @Subscribe
    public void goToLoginEvent(GoToLoginEvent event){
        finish();
    }

    /**
     * Runs once per send: prepares the photo on the UI thread, writes it to a file in the
     * background, then queues the request back on the UI thread.
     */
    class SendReport extends AsyncTask<Void,Void,Void>{
        /**
         * True when the photo view shows something other than the placeholder drawable.
         */
        boolean isImageExist;
        Bitmap bitmapImage;
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Compares pixels, not object identity, against the placeholder bitmap.
            Bitmap photoBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_add_photo)).getBitmap();
            bitmapImage = ((BitmapDrawable) ivAddPhoto.getDrawable()).getBitmap();
            isImageExist = !photoBitmap.sameAs(bitmapImage);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (isImageExist) {
                // The file name is the current time to the second, in the cache directory.
                String fileName = IKOLDateUtils.getFormattedDateWithFormat(new Date(), "ddMMyyyy_HHmmss");
                file = new File(getCacheDir(), fileName + ".jpg");

                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(file);
                    // JPEG at quality 75; a write failure is ignored, leaving the file incomplete
                    // or absent.
                    bitmapImage.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                    fos.close();
                } catch (IOException e) {

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Without a connection the SMS fallback dialog is offered instead of sending.
            if (IKOLConnectivity.isConnectedToInternet(OCDSReportActivity.this)) {
                mProgressDialog.show();

                // The callback closes the progress dialog on either outcome.
                OCDSDataRequest request = new OCDSDataRequest(new IKOLDataRequestCallBack() {
                    @Override
                    public void onSuccess(IKOLDataRequest request, IKOLDataRequestResult result) {
                        // On success the list screen is told to refresh, the first returned report
                        // is published when there is one, and this screen closes.
                        List<OCDSReport> reportList = result.getResults();
                        EventBus.getDefault().post(new UpdateListEvent());
                        mProgressDialog.dismiss();

                        if(!reportList.isEmpty()){
                            ReportEvent event = new ReportEvent(reportList.get(0));
                            EventBus.getDefault().post(event);
                        }

                        finish();
                    }

                    @Override
                    public void onFail(IKOLDataRequest request, IKOLDataRequestException exception) {
                        mProgressDialog.dismiss();

                        // A no-internet failure reopens the SMS fallback; every other failure
                        // shows its message.
                        switch (exception.getType()){
                            case IKOLDataErrorNoInternet:{
                                showNoInternetDialog();
                                break;
                            }
                            default:{
                                showErrorMessage(exception.getLocalizedMessage());
                                break;
                            }
                        }
                    }
                }, OCDSRequestType.Report_POST, OCDSReportActivity.this);
                // The note is sent as typed, without the character filtering the SMS path applies.
                request.addParam("info_note", etInformationNote.getText().toString());
                request.addParam("battery", String.valueOf(batteryLevel));
                // The image travels as a local file path.
                if (isImageExist) {
                    request.addParam("image", file.getAbsolutePath());
                }
                // Coordinates are added only when a location is known, so a report sent without
                // one has no lat or lng.
                if (mMyLocation != null) {
                    request.addParam("lat", "" + mMyLocation.getLatitude());
                    request.addParam("lng", "" + mMyLocation.getLongitude());
                }

                request.addParam("report_type", "" + reportType.value);

                // The request is queued on the shared request service, which calls back when done.
                IKOLDataRequestService.getmInstance(OCDSReportActivity.this).addRequest(request);
            } else {
                showNoInternetDialog();
            }
        }
    }

    /**
     * Turns the battery broadcast into a percentage: level 45 of 100 gives 45, level 180 of 200
     * gives 90. Invalid extras keep the previous value.
     */
    BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                // Removes itself on the first reading so only one value is taken per registration.
                context.unregisterReceiver(this);
                int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (rawlevel >= 0 && scale > 0) {
                    batteryLevel = (rawlevel * 100) / scale;
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Closes this screen when the destroy broadcast registered in onResume arrives.
     */
    BroadcastReceiver activityDestroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
