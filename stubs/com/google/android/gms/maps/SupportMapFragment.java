// Stand-in for Google Maps' SupportMapFragment: play-services-maps (with getMap()) is not served.
// A support Fragment without a view whose getMap() gives its stand-in GoogleMap.
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    /**
     * Never null here; Google Maps gives null before the map is ready.
     */
    public GoogleMap getMap() {
        return map;
    }
}
