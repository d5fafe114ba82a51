/*
 * Draws a FitAct's recorded route on a Google map. newInstance stores the FitAct as JSON in the
 * arguments, and onCreate parses it back. onViewCreated adds a SupportMapFragment into
 * map_container through the activity's fragment manager. onResume posts a task 100 ms later that
 * either shows the "path not available" text and locks scroll and zoom gestures, or decodes the
 * path, draws it in the primary color and fits the camera around it. onPause removes the pending
 * task, and each onResume posts a new one.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.fitActDetail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;

import java.util.List;

public class MapFragment extends Fragment {
    Activity activity;
    public FitAct fitAct;
    public static String KEY_STR_FIT_ACT_MAP = "strFitActMap";
    private SupportMapFragment fragmentMap;
    private TextView tvPathNotAvailable;


    /**
     * Passing the FitAct as a JSON argument, rather than holding a reference, lets the framework
     * recreate the fragment with its no-argument constructor and still rebuild fitAct in onCreate.
     */
    public static MapFragment newInstance(FitAct fitAct) {
        MapFragment fragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STR_FIT_ACT_MAP, FitAct.toJson(fitAct));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments holds this key only when the fragment was built through newInstance.
        fitAct = FitAct.fromJSON(getArguments().getString(KEY_STR_FIT_ACT_MAP));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        return rootView;
    }

    private GoogleMap mMap;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and the delayed
     * Runnable runs on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same SupportMapFragment instance is kept if this fragment's view is created again.
        if (fragmentMap == null) {
            fragmentMap = new SupportMapFragment();
        }
        // commit only schedules the transaction, so the map fragment is not yet attached when this
        // method returns.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.map_container, fragmentMap).commit();
        tvPathNotAvailable = (TextView) view.findViewById(R.id.tv_path_not_avaiable);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Map access is delayed by 100 ms so the map fragment added in onViewCreated is attached
        // before getMap is called; onPause drops it if the screen is left first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null path and an empty string are both treated as no recorded path.
                if (fitAct.getPathEncoded() == null || fitAct.getPathEncoded().equals("")) {
                    tvPathNotAvailable.setVisibility(View.VISIBLE);
                    mMap = fragmentMap.getMap();
                    mMap.getUiSettings().setScrollGesturesEnabled(false);
                    mMap.getUiSettings().setZoomGesturesEnabled(false);
                } else {
                    tvPathNotAvailable.setVisibility(View.INVISIBLE);
                    // PolyUtil.decode turns the encoded polyline string into the ordered list of
                    // LatLng points that the polyline and bounds use.
                    List<LatLng> decodedPath = PolyUtil.decode(fitAct.getPathEncoded());

                    mMap = fragmentMap.getMap();
                    PolylineOptions options = new PolylineOptions();
                    options.color(getResources().getColor(R.color.colorPrimary));
                    options.addAll(decodedPath);
                    mMap.addPolyline(options);

                    // The bounds grow to contain every decoded point; LatLngBounds.Builder.build
                    // needs at least one included point.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int i = 0; i < decodedPath.size(); i++) {
                        builder.include(decodedPath.get(i));
                    }
                    // Zoom is capped at 17. A route only a few metres across would fit at a zoom
                    // above 17, and this listener animates the camera back to 17. It is registered
                    // before moveCamera so that the first fit is capped too.
                    mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition cameraPosition) {
                            if (cameraPosition.zoom > 17) {
                                mMap.animateCamera(CameraUpdateFactory.zoomTo(17));
                            }
                        }
                    });
                    // The camera is fitted to the bounds with 50 pixels of padding, so the route
                    // does not touch the map edges.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
                }
            }
        }, 100);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message, so the delayed map task cannot
        // run after the fragment is paused.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity reference is kept only between onAttach and onDetach.
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }
}
