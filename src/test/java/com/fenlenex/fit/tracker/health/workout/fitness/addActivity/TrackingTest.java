package com.fenlenex.fit.tracker.health.workout.fitness.addActivity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.MainActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.User;
import com.fenlenex.fit.tracker.health.workout.fitness.services.FitActService;
import com.fenlenex.fit.tracker.health.workout.fitness.util.NotificationUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on one fixed phone-sized screen so panel positions and map padding come out the same on
 * every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class TrackingTest {
    private Application app;
    private SharedPreferences prefs;
    private LocationManager lm;
    private FitActService service;

    @Before
    public void setUp() {
        // This static outlives any one activity, so it is cleared to keep one test's adapter out
        // of the next.
        StartFitActFragment.cardAdapter = null;
        User user = FTA.database.getUserProfileTable().getUser();
        // Every calorie expectation below multiplies by this weight of 150.
        user.setWeightPound(150f);
        FTA.database.getUserProfileTable().saveUser(user);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        service = Robolectric.buildService(FitActService.class).create().get();
        // Every bind to FitActService gets this instance's binder, so the activity's mService is
        // `service` and the tests read time and distance straight from it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FitActService.class), service.onBind(null));
    }

    /**
     * Moves the paused main looper forward in simulated time; the service's clock only ticks while
     * this runs.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ActivityController<AddFitActActivity> open() {
        ActivityController<AddFitActActivity> c = Robolectric.buildActivity(AddFitActActivity.class).setup();
        idle(100);
        return c;
    }

    private AddFitActActivity start(ActivityController<AddFitActActivity> c) {
        AddFitActActivity a = c.get();
        a.findViewById(R.id.btnStartActivity).performClick();
        idle(100);
        return a;
    }

    /**
     * Each fix is stamped with the current wall and elapsed clocks, then one simulated second
     * passes, so two fixes add exactly two seconds.
     */
    private void walk(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        idle(1000);
    }

    /**
     * Makes ActivityManager list FitActService as running, which is what the screens check to
     * decide a workout is in progress.
     */
    private void running() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, FitActService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /**
     * North-south distance between two latitudes, so the longitude used does not matter. It is
     * truncated to whole metres, which is why the sums below allow a delta of 1.
     */
    private static int metres(double lat1, double lat2) {
        float[] d = new float[1];
        Location.distanceBetween(lat1, 0, lat2, 0, d);
        return (int) d[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static GoogleMap map(AddFitActActivity a) {
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map_container)).getMap();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(1000);
    }

    @Test
    public void gpsOffAsksCancelActivateOrContinue() {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AddFitActActivity a = open().get();
        // Negative cancels and must start nothing. The checks after the loop find one settings
        // screen and one service start, recorded by the other two buttons.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE}) {
            a.findViewById(R.id.btnStartActivity).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("The GPS is off", shadowOf(dialog).getTitle().toString());
            dialog.getButton(button).performClick();
            idle(100);
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertNull(shadowOf(app).getNextStartedService());
            }
        }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(FitActService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertSame(service, a.mService);
        // 1 is the state while a workout runs; the default 4 means no workout.
        assertEquals(1, prefs.getInt("timerState", 4));
    }

    @Test
    public void startShowsTimeDistanceCaloriesAndNotifiesWhileAway() {
        ActivityController<AddFitActActivity> c = open();
        AddFitActActivity a = start(c);
        assertEquals(FitActService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotEquals(4, prefs.getInt("timerState", 4));
        assertEquals(View.VISIBLE, a.findViewById(R.id.transition_blue_pair).getVisibility());

        // Two simulated minutes. getTime is in minutes, so it reads 2.
        idle(120000);
        View v = a.mActivityStarted.getView();
        assertEquals(2, service.getTime(), 0.05);
        assertEquals(service.getTimeStr(), text(v, R.id.tv_time));
        assertTrue(text(v, R.id.tv_distance).endsWith("km"));
        // Calories are weight × minutes × type factor, truncated, here 150 × 2 × factor of type 1.
        assertEquals("" + (int) (150 * service.getTime() * ActivityTypeArrayAdapter.getItemOfType(1).factor), text(v, R.id.tv_avg_speed));

        // While the screen is paused, the service runs in the foreground with its notification. It
        // leaves the foreground once the screen is back and the service is running.
        c.pause();
        assertEquals(NotificationUtil.NOTIFICATION_ID_FITACT_SERVICE, shadowOf(service).getLastForegroundNotificationId());
        assertFalse(shadowOf(service).isForegroundStopped());
        running();
        c.resume();
        idle(100);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void locationsAddDistanceAndRoute() {
        AddFitActActivity a = start(open());
        walk(48.0, 2.0);
        walk(48.001, 2.0);
        walk(48.003, 2.0);
        // Route distance is the sum of the segments between consecutive fixes.
        assertEquals(metres(48.0, 48.001) + metres(48.001, 48.003), service.getFitAct().getDistanceM(), 1);
        assertEquals(service.getFitAct().getDistanceWithUnitStr(), text(a.mActivityStarted.getView(), R.id.tv_distance));
        GoogleMap map = map(a);
        // Every fix adds a route point, and the marker and camera follow the latest fix.
        assertEquals(3, map.polylines.get(0).getPoints().size());
        assertEquals(48.003, map.markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(48.003, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(280, map.padding[1]); // collapsed: centre moved down by factorY = 140dp
    }

    @Test
    public void pauseStopsClockAndDistanceResumeGoesOn() {
        AddFitActActivity a = start(open());
        View v = a.mActivityStarted.getView();
        walk(48.0, 2.0);
        walk(48.001, 2.0);
        int distance = service.getFitAct().getDistanceM();
        double time = service.getTime();

        click(v, R.id.btnPause);
        // 3 is the paused state.
        assertEquals(3, prefs.getInt("timerState", 4));
        assertEquals(R.drawable.ic_resume_light, shadowOf(((ImageView) v.findViewById(R.id.btnPause)).getDrawable()).getCreatedFromResId());
        walk(48.01, 2.0);
        idle(10000);
        // Fixes and time while paused add nothing, and the clock stays exactly where it was.
        assertEquals(distance, service.getFitAct().getDistanceM());
        assertEquals(time, service.getTime(), 0);

        // A second press resumes (state 1). The fix at 48.02 only starts a new segment, so the
        // jump from 48.001 is not counted and distance grows by just 48.02→48.021. Time grows by
        // the two walked seconds, not by the 10 s spent paused.
        v.findViewById(R.id.btnPause).performClick();
        assertEquals(1, prefs.getInt("timerState", 4));
        walk(48.02, 2.0);
        walk(48.021, 2.0);
        assertEquals(distance + metres(48.02, 48.021), service.getFitAct().getDistanceM(), 1);
        assertEquals(time + 2 / 60.0, service.getTime(), 1e-9);
    }

    @Test
    public void mapSlidesDownAndUpAndCameraResets() {
        AddFitActActivity a = start(open());
        View v = a.mActivityStarted.getView();
        walk(48.0, 2.0);
        View panel = v.findViewById(R.id.flRippleMapContainer);
        float parked = panel.getY();
        // Collapsed, the panel is parked above the top of its container.
        assertTrue(parked < 0);
        GoogleMap map = map(a);

        // The first press slides the map fully down with no padding, and the second puts back the
        // parked position and the 280 px padding.
        click(v, R.id.btn_map_close);
        assertEquals(0f, panel.getY(), 0);
        assertEquals(0, map.padding[1]);
        click(v, R.id.btn_map_close);
        assertEquals(parked, panel.getY(), 0);
        assertEquals(280, map.padding[1]);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10, 10), 5));
        click(v, R.id.btn_map_camera_reset);
        // Reset recentres on the last fix, whatever the user moved to.
        assertEquals(48.0, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void doneStopsServiceShowsSummaryAndSavesWithNewType() {
        AddFitActActivity a = start(open());
        walk(48.0, 2.0);
        walk(48.01, 2.0);
        idle(60000);
        click(a.mActivityStarted.getView(), R.id.btnDone);
        // After Done the state is back to 4, no workout, and the service is stopped.
        assertEquals(4, prefs.getInt("timerState", 4));
        assertEquals(FitActService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        FitActDone done = (FitActDone) a.getSupportFragmentManager().findFragmentById(R.id.flRippleDone);
        View v = done.getView();
        FitAct fitAct = service.getFitAct();
        assertEquals(fitAct.getDurationFormatted().toString(), text(v, R.id.tv_duration));
        assertEquals(fitAct.getDistanceWithUnitStr(), text(v, R.id.tv_distance));
        assertEquals(fitAct.getSpeedWithUnitStr(), text(v, R.id.tv_avg_speed));
        assertEquals(fitAct.getCaloriesStr(), text(v, R.id.tv_avg_pace));
        // the summary's view is made again while the fragment stays
        a.getSupportFragmentManager().beginTransaction().detach(done).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(done).commitNow();
        v = done.getView();

        ((Spinner) ((ViewGroup) v.findViewById(R.id.fl_spinner_popup_container)).getChildAt(0)).setSelection(1);
        idle(100);
        v.findViewById(R.id.fab).performClick();
        FitAct saved = FTA.database.getFitActTable().getFitActForActType(2, 1).get(0);
        assertEquals(fitAct.getDuration(), saved.getDuration());
        assertEquals(metres(48.0, 48.01), saved.getDistanceM(), 1);
        assertEquals(PolyUtil.encode(Arrays.asList(new LatLng(48.0, 2.0), new LatLng(48.01, 2.0))), saved.getPathEncoded());
        // Calories are recomputed with the new type's factor: 150 × duration in seconds / 60 ×
        // factor.
        assertEquals((int) (150 * fitAct.getDuration() / 60.0 * ActivityTypeArrayAdapter.getItemOfType(2).factor), saved.getCalories());
        assertEquals(a.getString(R.string.fit_act_saved), ShadowToast.getTextOfLatestToast());
        // The caller gets result code 2 and the new row id.
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals(saved.getId(), shadowOf(a).getResultIntent().getLongExtra(AddFitActActivity.KEY_INSERTED_ROW_ID, -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void mainReopensRunningWorkoutOrResetsStaleTimer() {
        // A running state with no service running is stale: MainActivity resets it to 4 and
        // reopens nothing.
        prefs.edit().putInt("timerState", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, prefs.getInt("timerState", 4));
        assertNull(shadowOf(main).getNextStartedActivity());

        // With tracking on and the service listed as running, MainActivity reopens the workout
        // screen. That screen binds to the same service and shows the five elapsed seconds.
        service.startTracking();
        idle(5000);
        running();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent reopen = shadowOf(main).getNextStartedActivity();
        assertEquals(AddFitActActivity.class.getName(), reopen.getComponent().getClassName());

        AddFitActActivity a = Robolectric.buildActivity(AddFitActActivity.class, reopen).setup().get();
        idle(100);
        assertSame(service, a.mService);
        assertEquals("00:00:05", text(a.mActivityStarted.getView(), R.id.tv_time));
    }
}
