/*
 * Process-wide singleton that delivers location fixes. getmInstance must be called first, since it
 * sets the context that getLocation, stopLocationUpdates and the dialog use. getLocation drops any
 * earlier request, then either shows the settings dialog or registers for every enabled provider
 * and sends the last known fix at once. Later fixes reach the current callback until
 * stopLocationUpdates clears it.
 */
package com.raltaza.ikolcore.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.raltaza.ikolcore.R;
import com.raltaza.ikolcore.util.IKOLCommands;

/**
 * Location fixes from Android's LocationManager (GPS and network), passed on until
 * stopLocationUpdates. With location switched off it offers the location settings screen, started
 * for result with request code 44.
 */
public class IKOLLocationService implements LocationListener {

    public static final int REQUEST_LOCATION_SETTINGS = 44;

    private static IKOLLocationService mInstance;

    private Context context;
    private IKOLLocationCallback callback;
    private boolean animate;

    /**
     * The one service; the context given last is the one its dialog opens on.
     */
    public static IKOLLocationService getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IKOLLocationService();
        }
        mInstance.context = context;
        return mInstance;
    }

    public void getLocation(IKOLLocationCallback callback) {
        getLocation(callback, false);
    }

    public void getLocation(IKOLLocationCallback callback, boolean animate) {
        // Clears any earlier request first, so the previous caller's callback gets no more fixes
        // once someone else calls.
        stopLocationUpdates();
        // Assigned after stopLocationUpdates, which sets callback to null; in the other order the
        // new callback would be lost.
        this.callback = callback;
        this.animate = animate;

        // With location off, no updates are requested. Nothing here resumes after the settings
        // screen, so only a new getLocation call starts updates.
        if (!IKOLCommands.isLocationEnabled(context)) {
            showLocationSettingsDialog();
            return;
        }

        LocationManager locationManager = locationManager();
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // Asks for updates every 1000 ms with a 0 m minimum distance, on the main
                    // looper, so fixes arrive on the UI thread. If both providers are off, nothing
                    // is registered, but the last-known lookup below still runs.
                    locationManager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());
                }
            }
            // GPS's cached fix is preferred over the network's. The one found is sent before any
            // fresh fix; with neither, nothing is sent until updates come.
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) callback.onLocationChanged(last, animate);
        } catch (SecurityException e) {
            callback.onFail(e.getLocalizedMessage());
        }
    }

    public void stopLocationUpdates() {
        // Also runs at the start of getLocation. Removing a listener that was never registered
        // does nothing.
        locationManager().removeUpdates(this);
        callback = null;
    }

    LocationManager locationManager() {
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    void showLocationSettingsDialog() {
        // Captured now because the negative button runs later, when another getLocation or
        // stopLocationUpdates may have replaced or cleared callback.
        final IKOLLocationCallback dialogCallback = callback;
        new MaterialDialog.Builder(context)
                .content(R.string.LOCATION_SERVICE)
                .positiveText(R.string.OKAY)
                .negativeText(R.string.CANCEL)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialogCallback.onDialogCanceled();
                    }
                })
                .show();
        // Reported as soon as the dialog is up, before the user picks a button. The positive
        // button reports nothing further to the callback.
        dialogCallback.onDialogShowed();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive after stopLocationUpdates are dropped, because callback is null then.
        if (callback != null) callback.onLocationChanged(location, animate);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
