// Stand-in for Google Maps' CameraUpdate: play-services-maps is not served. Holds the target and
// zoom a move sets (null / NaN keep the current one).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
