package com.fenlenex.fit.tracker.health.workout.fitness.addActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;

/**
 * Draws the tracked route with a marker at the current position and keeps the camera on it.
 * While collapsed only the bottom strip of the map shows, so the map is padded at the top by
 * 2 * factorY, which moves the camera centre down by factorY into that strip.
 */
public class MapRouteHandler {
    /**
     * The zoom level of every camera move.
     */
    private static final float ZOOM = 17;

    /**
     * Read only when the polyline is first created; later changes don't recolour it.
     */
    public int color;
    /**
     * In pixels; set it before setMap, which applies the padding.
     */
    public int factorY;
    /**
     * Whether the camera follows each new position.
     */
    public boolean updateCameraFocus = true;

    private GoogleMap map;
    private BitmapDescriptor bitmapDescriptor;
    private boolean isFullHeightEnabled;
    private ArrayList<LatLng> route = new ArrayList<>();
    private Polyline polyline;
    private Marker marker;

    public void setMap(GoogleMap map) {
        this.map = map;
        // Applies the stored padding mode to the new map.
        setIsFullHeightEnabled(isFullHeightEnabled);
    }

    public void setBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }

    public void setIsFullHeightEnabled(boolean isFullHeightEnabled) {
        this.isFullHeightEnabled = isFullHeightEnabled;
        // Needs the map already set.
        map.setPadding(0, isFullHeightEnabled ? 0 : 2 * factorY, 0, 0);
    }

    /**
     * Takes the whole route so far, its last point being the current position.
     */
    public void addPosition(ArrayList<LatLng> latLngs) {
        // The caller's list itself is kept, so points the caller adds later also show in
        // getPathEncoded.
        route = latLngs;
        // An empty list throws here; at least one point is needed.
        LatLng position = route.get(route.size() - 1);
        // The first call creates the polyline and marker with the color and bitmapDescriptor set
        // at that time; later calls only move them.
        if (polyline == null) {
            polyline = map.addPolyline(new PolylineOptions().color(color).addAll(route));
            marker = map.addMarker(new MarkerOptions().position(position).icon(bitmapDescriptor));
        } else {
            polyline.setPoints(route);
            marker.setPosition(position);
        }
        // Goes through the follow check, so the camera moves only while updateCameraFocus is set.
        updateCameraFocus(true, true);
    }

    public void updateCameraFocus(boolean animate) {
        updateCameraFocus(animate, true);
    }

    /**
     * Centres the camera on the current position; with onlyIfFollowing it does so only while
     * updateCameraFocus is set.
     */
    public void updateCameraFocus(boolean animate, boolean onlyIfFollowing) {
        if (route.isEmpty() || (onlyIfFollowing && !updateCameraFocus)) {
            return;
        }
        if (animate) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(route.get(route.size() - 1), ZOOM));
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(route.get(route.size() - 1), ZOOM));
        }
    }

    public String getPathEncoded() {
        return PolyUtil.encode(route);
    }
}
