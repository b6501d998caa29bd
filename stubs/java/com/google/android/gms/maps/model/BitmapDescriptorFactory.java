// Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps, see com.google.android.gms.maps.MapView).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_ROSE = 330.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
