/*
 * Shows a workout while it is being tracked: the elapsed time, calories and distance that the host
 * activity pushes in, the route drawn on a map, and buttons to pause, resume or finish. onAttach
 * stores this fragment in the host's mActivityStarted field so the host can call updateTime,
 * updateForegroundInfo and addLocation, and onDestroy clears that field again. The pause state is
 * read from the "timerState" preference when the view is created and is then tracked in
 * isPauseState. Clicks are handled only while the host's disableLevel is at most 1. Pressing done
 * sets it to 2, stops the tracking service and hands the finished FitAct to a FitActDone fragment,
 * which a circular animation reveals.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.addActivity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.melnykov.fab.FloatingActionButton;
import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.util.PrefUtils;
import com.fenlenex.fit.tracker.health.workout.fitness.util.Utils;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;

public class FitActStarted extends Fragment implements View.OnClickListener {

    private static final String TAG = "FitActStarted";
    private SharedPreferences preferences;


    /**
     * Radius of the circle that covers the whole parent layout; it is recomputed on every pause or
     * done click before the circular animation is built.
     */
    private float finalRadius;
    /**
     * Centre of the done button, shifted by part1's height so the reveal animation on parent can
     * use it.
     */
    private Point ptBtnDone;
    private Point ptBtnPause;
    private View btnMap;
    private int i;
    /**
     * Pixel sizes of 40, 60, 160 and 440 dp. height is dp440 - dp160; for example, at a density of
     * 2 that is 880 - 320 = 560 px, the distance the map container is pushed up while the map is
     * collapsed.
     */
    private int dp40, dp60, dp160, dp440, height;
    /**
     * True while the map is expanded; each btn_map_close click flips it and picks the animation
     * direction.
     */
    private boolean isMapVisible;
    private float btnY;
    private ViewGroup part1;
    private FrameLayout parent;

    private GoogleMap mMap;
    private ViewGroup mapViewContainer;
    private FrameLayout mFlRipple, mFlRippleDone;
    private FloatingActionButton btnPauseActivity;
    private ImageButton btnDoneActivity;
    private TextView tvTime, tvCalories, tvDistance;

    private MapRouteHandler mapRouteHandler;
    private SupportMapFragment fragmentMap;
    private View btnMapResetLocation;
    /**
     * The reset button's x position, recorded when the route handler is created, so collapsing the
     * map can slide the button back to where it started.
     */
    private float btnMapResetLocationX;
    private FrameLayout mMapContainer;
    AddFitActActivity activity;
    private LinearLayout llContentView;
    private ViewGroup.LayoutParams params;
    private AdView mAdView;
    private float weight;
    private double fitActFactor;
    /**
     * Chooses whether the next pause click resumes or pauses; it starts from the "timerState"
     * preference in onViewCreated.
     */
    boolean isPauseState;
    boolean isDoneState;
    boolean handlerStarted;

    public FitActStarted() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AddFitActActivity, otherwise this cast throws. Registering here lets
        // the host push time, distance and location updates into this fragment.
        this.activity = (AddFitActActivity) activity;
        this.activity.mActivityStarted = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.activity_started_layout, container, false);
        // Both flags are reset each time the view is built; onViewCreated can then switch to the
        // paused state from preferences.
        isPauseState = false;
        isDoneState = false;

        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The map fragment is created only once per instance of this fragment and added to
        // map_container through the host's fragment manager; a rebuilt view reuses it.
        if (fragmentMap == null) {
            fragmentMap = new SupportMapFragment();
            activity.getSupportFragmentManager().beginTransaction().add(R.id.map_container, fragmentMap).commit();
        }
        mMapContainer = (FrameLayout) view.findViewById(R.id.map_container);

        // The activity type defaults to 1 when no type has been saved; its icon is drawn white.
        ActivityTypeArrayAdapter.SpinnerModel item = ActivityTypeArrayAdapter.getItemOfType(activity.preferences.getInt("currentSelectedFitAct", 1));
        ImageView imgActivity = (ImageView) view.findViewById(R.id.img_activity);
        imgActivity.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        imgActivity.setImageResource(item.image);
        imgActivity.setOnClickListener(this);

        mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        btnMap = view.findViewById(R.id.btn_map_close);
        btnMap.setOnClickListener(this);

        btnMapResetLocation = view.findViewById(R.id.btn_map_camera_reset);
        btnMapResetLocation.setOnClickListener(this);

        mapViewContainer = (ViewGroup) view.findViewById(R.id.flRippleMapContainer);
        dp40 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        dp60 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        dp160 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
        dp440 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 440, getResources().getDisplayMetrics());
        height = dp440 - dp160;
        // Places the map container height pixels above its expanded position, which is the
        // collapsed state; the expand animation moves it to y 0.
        mapViewContainer.setY(-height);

        btnPauseActivity = (FloatingActionButton) view.findViewById(R.id.btnPause);
        btnPauseActivity.setOnClickListener(this);
        btnDoneActivity = (ImageButton) view.findViewById(R.id.btnDone);
        btnDoneActivity.setOnClickListener(this);

        mFlRipple = (FrameLayout) view.findViewById(R.id.flRipple);
        llContentView = (LinearLayout) view.findViewById(R.id.ll_contentview);
        mFlRippleDone = (FrameLayout) view.findViewById(R.id.flRippleDone);

        parent = (FrameLayout) view.findViewById(R.id.parent);
        part1 = (ViewGroup) view.findViewById(R.id.part1);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        tvCalories = (TextView) view.findViewById(R.id.tv_avg_speed);

        // calories icon
        ImageView imgCalories = (ImageView) view.findViewById(R.id.img_speed);
        imgCalories.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);


        // timer state 3 means tracking is paused
        if (activity.preferences.getInt("timerState", 4) == 3) {
            isPauseState = true;
            btnPauseActivity.setImageResource(R.drawable.ic_resume_light);
            mFlRipple.setVisibility(View.VISIBLE);
        }

        // A fresh FitAct gives the distance label its starting text before the first real update
        // arrives.
        updateForegroundInfo(new FitAct());
        // Weight and factor are cached only here, and updateTime reads them. A call to updateTime
        // before this point would compute calories with both fields still 0.
        fitActFactor = ActivityTypeArrayAdapter.getItemOfType(activity.preferences.getInt("currentSelectedFitAct", 1)).factor;
        weight = FTA.database.getUserProfileTable().getUser().getWeightPound();

    }

    /**
     * tvCalories is given the calorie value computed from the cached weight, factor and elapsed
     * minutes.
     */
    public void updateTime(FitAct fitAct, String time, double timeMinutes) {
        // Appending an empty string turns the value into text; the calorie line below does the
        // same with the double that getCalories returns.
        this.tvTime.setText(time + "");
        this.tvCalories.setText(fitAct.getCalories(weight, fitActFactor, timeMinutes) + "");
    }

    public void updateForegroundInfo(FitAct fitAct) {
        this.tvDistance.setText(fitAct.getDistanceWithUnitStrFormatted());
    }

    /**
     * Gets the map lazily on the first location. The route handler is created here, if onClick has
     * not already done so, with camera following on and half-height mode. The reset button's x is
     * recorded then, before any expand animation has moved it. Each call then adds the given
     * position to the route.
     */
    public void addLocation(ArrayList latLng) {

        if (mMap == null) {
            mMap = fragmentMap.getMap();
        }
        if (mapRouteHandler == null) {
            mapRouteHandler = new MapRouteHandler();
            mapRouteHandler.color = getResources().getColor(R.color.colorPrimary);
            mapRouteHandler.updateCameraFocus = true;
            // For example, at a density of 2 this is 120 + 320 / 2 = 280 px.
            mapRouteHandler.factorY = dp60 + dp160 / 2;
            mapRouteHandler.setMap(mMap);
            mapRouteHandler.setIsFullHeightEnabled(false);
            mapRouteHandler.setBitmapDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_on_map));

            btnMapResetLocationX = btnMapResetLocation.getX();

        }
        mapRouteHandler.addPosition(latLng);
    }

    @Override
    public void onResume() {
        super.onResume();
        // close the screen if tracking has already been stopped
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.preferences.getInt("timerState", 4) == 4) {
                    activity.finish();
                }
            }
        }, 1000L);
        // The keep-screen-on window flag is added only when the user setting is active.
        if (PrefUtils.isKeepScreenOnActive()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs before onDetach, so activity is still set here; the host stops sending updates to
        // this fragment.
        activity.mActivityStarted = null;
    }

    @Override
    public void onClick(View v) {
        // Before any button is handled, a route handler is created if no location has arrived yet,
        // so that done can always read an encoded path and the map buttons have a handler. Unlike
        // addLocation, this path leaves camera following and half-height mode untouched.
        if (activity.disableLevel <= 1) {
            if (mMap == null) {
                mMap = fragmentMap.getMap();
            }
            if (mapRouteHandler == null) {
                mapRouteHandler = new MapRouteHandler();
                mapRouteHandler.color = getResources().getColor(R.color.colorPrimary);
                mapRouteHandler.factorY = dp60 + dp160 / 2;
                mapRouteHandler.setMap(mMap);
                mapRouteHandler.setBitmapDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_on_map));

                btnMapResetLocationX = btnMapResetLocation.getX();
            }
            switch (v.getId()) {
                case R.id.btnPause:

                    finalRadius = Utils.maxRadius(parent);
                    //convert to absolute position
                    ptBtnPause = Utils.center(btnPauseActivity);
                    ptBtnPause.y += part1.getHeight();
                    // When paused, the click resumes: the overlay shrinks from the full radius to
                    // 0 around the button and is hidden when it ends. Otherwise the click pauses:
                    // the overlay becomes visible as it starts and grows from 0 to the full
                    // radius.
                    if (isPauseState) {

                        isPauseState = false;
                        activity.mService.resumeTracking();
                        btnPauseActivity.setImageResource(R.drawable.ic_pause_light);
                        SupportAnimator animator = ViewAnimationUtils.createCircularReveal(mFlRipple, ptBtnPause.x, ptBtnPause.y, finalRadius, 0);
                        // Below KitKat the duration is 0, so the overlay changes at once.
                        if (Utils.KITKAT_PLUS) {
                            animator.setDuration(1000);
                        } else {
                            animator.setDuration(0);
                        }
                        animator.setInterpolator(Utils.DECELERATE);
                        animator.addListener(new SimpleListener() {
                            @Override
                            public void onAnimationStart() {

                            }

                            @Override
                            public void onAnimationEnd() {
                                mFlRipple.setVisibility(View.INVISIBLE);
                            }
                        });
                        animator.start();
                    } else {

                        isPauseState = true;
                        activity.mService.pauseTracking();
                        btnPauseActivity.setImageResource(R.drawable.ic_resume_light);
                        SupportAnimator animator = ViewAnimationUtils.createCircularReveal(mFlRipple, ptBtnPause.x, ptBtnPause.y, 0, finalRadius);
                        if (Utils.KITKAT_PLUS) {
                            animator.setDuration(1000);
                        } else {
                            animator.setDuration(0);
                        }
                        animator.setInterpolator(Utils.ACCELERATE);
                        animator.addListener(new SimpleListener() {
                            @Override
                            public void onAnimationStart() {
                                mFlRipple.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd() {
                            }
                        });
                        animator.start();
                    }

                    break;


                case R.id.btnDone:

                    // Raising disableLevel to 2 first means any later click here (limit 1) or on
                    // the start screen (limit 0) is ignored during the transition.
                    activity.disableLevel = 2;
                    ptBtnDone = Utils.center(btnDoneActivity);
                    // The FitAct is taken from the service after tracking has stopped and before
                    // beforeStopService and stopService run.
                    activity.mService.stopTracking();
                    FitAct fitAct = activity.mService.getFitAct();
                    activity.mService.beforeStopService();
                    activity.stopService();

                    ptBtnDone.y += part1.getHeight();
                    finalRadius = Utils.maxRadius(parent);
                    FitActDone activityDone = new FitActDone();
                    activityDone.fitAct = fitAct;
                    // The record is completed with the encoded route, the cached weight, the type
                    // saved in preferences, and the factor looked up from that type.
                    activityDone.fitAct.setPathEncoded(mapRouteHandler.getPathEncoded());
                    activityDone.fitAct.setWeight(weight);
                    activityDone.fitAct.setType(activity.preferences.getInt("currentSelectedFitAct", 1));
                    activityDone.fitAct.setFactor(ActivityTypeArrayAdapter.getItemOfType(fitAct.getType()).factor);
                    // The done fragment is added into flRippleDone and shown beneath. The parent
                    // layout then shrinks in a circle around the done button and is removed from
                    // its own parent, which leaves the done screen visible.
                    getFragmentManager().beginTransaction().add(R.id.flRippleDone, activityDone).commit();
                    mFlRippleDone.setVisibility(View.VISIBLE);
                    if (Utils.KITKAT_PLUS) {
                        SupportAnimator animator = ViewAnimationUtils.createCircularReveal(parent, ptBtnDone.x, ptBtnDone.y, finalRadius, 0);
                        animator.setDuration(1000);
                        animator.setInterpolator(Utils.DECELERATE);
                        animator.addListener(new SimpleListener() {
                            @Override
                            public void onAnimationStart() {
                                // Hides the ad as soon as the closing animation starts.
                                mAdView.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationEnd() {
                                ((ViewGroup) parent.getParent()).removeView(parent);
                            }
                        });
                        animator.start();
                    } else {
                        ((ViewGroup) parent.getParent()).removeView(parent);
                    }
                    break;

                case R.id.btn_map_camera_reset:
                    // Points the camera back at the route through the handler that was ensured
                    // above.
                    mapRouteHandler.updateCameraFocus(true, false);
                    break;
                case R.id.btn_map_close:
                    // The map toggle does nothing except show a message while the host has no
                    // service.
                    if (activity.mService == null) {
                        Toast.makeText(activity, "mService is null", Toast.LENGTH_LONG).show();
                        break;
                    }
                    if (mMap != null) {
                        // Collapsing: full height is turned off and camera following turned back
                        // on. Over 700 ms the reset button moves back to its recorded x and
                        // rotation 0, the container moves up to -height, and the map button
                        // rotates back to 0.
                        if (isMapVisible) {
                            isMapVisible = false;
                            mapRouteHandler.setIsFullHeightEnabled(false);
                            mapRouteHandler.updateCameraFocus = true;
                            mapRouteHandler.updateCameraFocus(true);

                            ObjectAnimator animMrlX = ObjectAnimator.ofFloat(btnMapResetLocation, "x", btnMapResetLocationX);
                            animMrlX.setDuration(700);
                            animMrlX.setInterpolator(new AccelerateInterpolator());

                            ObjectAnimator animMrlR = ObjectAnimator.ofFloat(btnMapResetLocation, "rotation", 0);
                            animMrlR.setDuration(700);
                            animMrlR.setInterpolator(new AccelerateInterpolator());

                            ObjectAnimator animMvcY = ObjectAnimator.ofFloat(mapViewContainer, "y", -height);
                            animMvcY.setDuration(700);
                            animMvcY.setInterpolator(new AccelerateInterpolator());

                            ObjectAnimator animBtnMapR = ObjectAnimator.ofFloat(btnMap, "rotation", 0);
                            animBtnMapR.setDuration(700);
                            animBtnMapR.setInterpolator(new AccelerateInterpolator());

                            AnimatorSet animSetXY = new AnimatorSet();
                            animSetXY.playTogether(animMrlX, animMrlR, animMvcY, animBtnMapR);
                            animSetXY.start();


                        } else {
                            // Expanding: full height is turned on. Over 700 ms the reset button
                            // slides to x dp40 and rotates to -180, the container drops to y 0,
                            // and the map button rotates to 180. Camera following is left as it
                            // was.
                            isMapVisible = true;
                            mapRouteHandler.setIsFullHeightEnabled(true);

                            ObjectAnimator animMrlX = ObjectAnimator.ofFloat(btnMapResetLocation, "x", dp40);
                            animMrlX.setDuration(700);
                            animMrlX.setInterpolator(new DecelerateInterpolator());

                            ObjectAnimator animMrlR = ObjectAnimator.ofFloat(btnMapResetLocation, "rotation", -180);
                            animMrlR.setDuration(700);
                            animMrlR.setInterpolator(new DecelerateInterpolator());

                            ObjectAnimator animMvcY = ObjectAnimator.ofFloat(mapViewContainer, "y", 0);
                            animMvcY.setDuration(700);
                            animMvcY.setInterpolator(new DecelerateInterpolator());

                            ObjectAnimator animBtnMapR = ObjectAnimator.ofFloat(btnMap, "rotation", 180);
                            animBtnMapR.setDuration(700);
                            animBtnMapR.setInterpolator(new DecelerateInterpolator());

                            AnimatorSet animSetXY = new AnimatorSet();
                            animSetXY.playTogether(animMrlX, animMrlR, animMvcY, animBtnMapR);
                            animSetXY.start();

                        }
                    } else {
                        // Reached when neither addLocation nor the start of onClick got a map from
                        // fragmentMap.
                        Toast.makeText(activity, "mMap is null", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
