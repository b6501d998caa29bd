/*
 * Collects a subject and message from the user and posts them as a complaint request, adding the
 * device's latitude and longitude once a location fix has arrived. On creation the activity binds
 * its views, sets up the toolbar and wait dialog, then checks location settings and permission
 * before asking the location service for fixes. Each fix is stored in mLocation, which the send
 * handler reads later. While resumed, the activity listens for GoToLoginEvent on the default
 * EventBus and for a broadcast action, and either one closes the screen. onDestroy removes both
 * listeners and stops location updates.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.raltaza.ikolcore.data.callback.IKOLDataRequestCallBack;
import com.raltaza.ikolcore.data.connection.IKOLDataRequestService;
import com.raltaza.ikolcore.data.constants.IKOLPermissionRequests;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;
import com.raltaza.ikolcore.data.requests.IKOLDataRequest;
import com.raltaza.ikolcore.location.IKOLLocationCallback;
import com.raltaza.ikolcore.location.IKOLLocationService;
import com.raltaza.ikolcore.util.IKOLCommands;
import com.zalralin.android.permissions.AndroidPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSRequestType;
import tr.gov.dalrolix.ozelcocuklardestek.data.request.OCDSDataRequest;
import tr.gov.dalrolix.ozelcocuklardestek.event.GoToLoginEvent;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSCommands;

public class OCDSComplaintActivity extends AppCompatActivity implements IKOLLocationCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.etSubject)
    EditText etSubject;

    @BindView(R.id.etMessage)
    EditText etMessage;

    /**
     * Latest fix from onLocationChanged. It stays null until the first fix arrives, and while it
     * is null complaint() sends no coordinates.
     */
    Location mLocation;

    /**
     * Indeterminate wait dialog, built once in initViews and shown from the moment a request is
     * queued until one of its callbacks runs.
     */
    MaterialDialog progressDialog;

    /**
     * Closes this screen when a broadcast with the action registered in onResume arrives, so other
     * parts of the app can shut it down.
     */
    BroadcastReceiver activityDestroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ocds_complaint);
        ButterKnife.bind(this);

        initToolbar();
        initViews();
        // Location lookup starts here once per creation, not on each resume. A result only updates
        // mLocation and never blocks sending.
        checkLocationRequirements();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            IKOLCommands.hideKeyboard(this);

            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // The isRegistered guard is needed because onResume runs every time the screen returns
            // to the foreground, and EventBus throws if the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Any exception from registration is logged rather than thrown, so it cannot crash the
            // screen.
            registerReceiver(activityDestroyReceiver, new IntentFilter("com.raltaza.activity.DESTROY"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reports this screen to Firebase Analytics under a fixed name on every resume.
        OCDSApplication.getApplication().mFirebaseAnalytics.setScreenName(this, "\u015eikayet Bildir");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the location request code is handled here. A grant starts location updates; a
        // denial does nothing, and the complaint is then sent without coordinates.
        switch (requestCode) {
            case IKOLPermissionRequests.REQUEST_LOCATION_PERMISSION:
                AndroidPermissions.result(this)
                        .addPermissions(IKOLPermissionRequests.REQUEST_LOCATION_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .putActions(IKOLPermissionRequests.REQUEST_LOCATION_PERMISSION, () -> {
                            startLocationUpdate();
                        }, (permission, aBoolean) -> {
                        })
                        .result(requestCode, permissions, grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Each teardown step has its own try block, so one failure does not skip the rest or
        // super.onDestroy(). For example, unregisterReceiver throws if onResume never registered
        // the receiver.
        try {
            unregisterReceiver(activityDestroyReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Stops the location service so it no longer delivers fixes to this destroyed
            // activity.
            IKOLLocationService.getmInstance(this).stopLocationUpdates();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    void initToolbar() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.COMPLAINT));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    void initViews() {
        // progress(true, 0) makes the dialog indeterminate, and the two cancel flags stop the user
        // from dismissing it mid-request.
        progressDialog = new MaterialDialog.Builder(this).title(R.string.PLEASE_WAIT).content(R.string.PROCESSING).progress(true, 0).build();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.btSend)
    public void complaint(View view) {
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected
        // below.
        final String subject = etSubject.getText().toString().trim();
        final String message = etMessage.getText().toString().trim();

        // Validation stops at the first empty field, flags it and sends nothing.
        if (subject.isEmpty()) {
            etSubject.setError("");

            return;
        }

        if (message.isEmpty()) {
            etMessage.setError("");

            return;
        }

        showHideProgressDialog(true);

        // Both outcomes hide the wait dialog first. Success shows a confirmation that closes the
        // screen. Failure shows the exception's localized message and leaves the typed text in
        // place so the user can retry.
        OCDSDataRequest dataRequest = new OCDSDataRequest(new IKOLDataRequestCallBack() {
            @Override
            public void onSuccess(IKOLDataRequest ikolDataRequest, IKOLDataRequestResult ikolDataRequestResult) {
                showHideProgressDialog(false);
                showSuccessMessage();
            }

            @Override
            public void onFail(IKOLDataRequest ikolDataRequest, IKOLDataRequestException e) {
                showHideProgressDialog(false);
                showErrorMessage(e.getLocalizedMessage());
            }
        }, OCDSRequestType.Suggestion_POST, this);
        dataRequest.addParam("subject", subject);
        dataRequest.addParam("message", message);

        // Coordinates are optional: with no fix yet, or with permission denied, only subject and
        // message are sent. Example: a fix at 41.0, 29.0 adds lat "41.0" and lng "29.0".
        if (mLocation != null) {
            dataRequest.addParam("lat", String.valueOf(mLocation.getLatitude()));
            dataRequest.addParam("lng", String.valueOf(mLocation.getLongitude()));
        }

        // Queues the request; the callback above runs when it completes.
        IKOLDataRequestService.getmInstance(this).addRequest(dataRequest);
    }

    /**
     * Always switches to the UI thread before touching the dialog. The isShowing checks make
     * repeated calls harmless, so two show calls still display one dialog.
     */
    void showHideProgressDialog(final boolean isWillShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isWillShow) {
                        if (!progressDialog.isShowing()) progressDialog.show();
                    } else {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    void showSuccessMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog can't be cancelled, so the only way out is OK, which dismisses it
                    // and finishes the activity.
                    new MaterialDialog.Builder(OCDSComplaintActivity.this)
                            .content(R.string.COMPLAINT_SUCCESS)
                            .positiveText(R.string.OKAY)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);

                                    dialog.dismiss();

                                    finish();
                                }
                            })
                            .cancelable(false)
                            .canceledOnTouchOutside(false)
                            .show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    void showErrorMessage(final String errorMessage) {
        runOnUiThread(() -> {
            try {
                // Unlike the success dialog, this one closes on Back or an outside touch and
                // leaves the user on the form.
                new MaterialDialog.Builder(OCDSComplaintActivity.this)
                        .title(R.string.CAUTION)
                        .content(errorMessage)
                        .cancelable(true)
                        .canceledOnTouchOutside(true)
                        .show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    void checkLocationRequirements() {
        // From API 19 on, updates start only if location is enabled, and then only after the fine
        // location permission is confirmed or granted. On earlier versions updates start without
        // either check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (OCDSCommands.isLocationEnabled()) checkLocationPermission();
        } else {
            startLocationUpdate();
        }
    }

    void checkLocationPermission() {
        // If the permission is already held, updates start at once. Otherwise the system prompt
        // appears, and the answer returns through onRequestPermissionsResult under the same
        // request code.
        AndroidPermissions.check(this)
                .permissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .hasPermissions(permissions -> startLocationUpdate())
                .noPermissions(permissions -> ActivityCompat.requestPermissions(
                        OCDSComplaintActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        IKOLPermissionRequests.REQUEST_LOCATION_PERMISSION))
                .check();
    }

    void startLocationUpdate() {
        // Passes this activity as the callback, so fixes arrive in onLocationChanged.
        IKOLLocationService.getmInstance(this).getLocation(this);
    }

    @Subscribe
    public void goToLoginEvent(GoToLoginEvent goToLoginEvent) {
        finish();
    }

    /**
     * The location service's dialog and failure callbacks need no action here; without a fix
     * mLocation simply keeps its previous value.
     */
    @Override
    public void onDialogShowed() {

    }

    @Override
    public void onDialogCanceled() {

    }

    @Override
    public void onLocationChanged(Location location, boolean b) {
        // Overwrites any earlier fix, so a complaint carries the most recent location; the boolean
        // argument is not used.
        mLocation = location;
    }

    @Override
    public void onFail(String s) {

    }
}
