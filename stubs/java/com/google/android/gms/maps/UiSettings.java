// Stand-in for Google Maps' UiSettings (play-services-maps, see MapView): there are no controls.
package com.google.android.gms.maps;

public class UiSettings {
    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
