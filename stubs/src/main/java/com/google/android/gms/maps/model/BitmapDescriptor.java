// Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model): a marker image, here only its hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
