// Stand-in for Google Maps' Marker: play-services-maps is not served. Keeps its position and icon.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    public final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
