// Stand-in for Google Maps' BitmapDescriptor (play-services-maps, see com.google.android.gms.maps.MapView): a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
