package com.raltaza.ikolcore.location;

import android.location.Location;

/**
 * Receives the fixes of IKOLLocationService and the fate of its location-settings dialog.
 */
public interface IKOLLocationCallback {
    void onLocationChanged(Location location, boolean animate);

    void onFail(String message);

    void onDialogShowed();

    void onDialogCanceled();
}
