package com.fenlenex.fit.tracker.health.workout.fitness.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.fenlenex.fit.tracker.health.workout.fitness.addActivity.ActivityTypeArrayAdapter;
import com.fenlenex.fit.tracker.health.workout.fitness.addActivity.FitActStarted;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.util.NotificationUtil;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Tracks a running fitness activity: counts its time each second and adds up the distance of
 * the GPS locations, pushing both to the bound FitActStarted. The "timerState" preference is 4
 * while nothing is tracked, 3 while paused and 1 while running.
 */
public class FitActService extends Service implements LocationListener {

    /**
     * Cleared on unbind and in beforeStopService, so every use checks for null.
     */
    public FitActStarted fragment;
    private final IBinder binder = new LocalBinder();
    /**
     * Created with the service on the main thread, so tick runs there.
     */
    private final Handler handler = new Handler();
    private SharedPreferences preferences;
    private LocationManager locationManager;
    private FitAct fitAct;
    /**
     * Counts only running seconds; pausing removes tick.
     */
    private int seconds;
    /**
     * Metres as a float so short steps add up; fitAct gets whole metres.
     */
    private float distance;
    private Location lastLocation;
    private final ArrayList<LatLng> route = new ArrayList<>();
    private boolean isForeground;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            fitAct.setDuration(seconds);
            if (fragment != null) {
                fragment.updateTime(fitAct, getTimeStr(), getTime());
            }
            // Reposts itself each second until stopUpdates removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public class LocalBinder extends Binder {
        public FitActService getService() {
            return FitActService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The fragment gets updates only while its activity is bound.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        fragment = null;
        // False means onRebind isn't called on a later bind.
        return false;
    }

    /**
     * Returns false when an activity is already tracked; it goes on unchanged.
     */
    public boolean startTracking() {
        if (fitAct != null) {
            return false;
        }
        fitAct = new FitAct();
        fitAct.setStartTime(System.currentTimeMillis());
        // Starts the timer and GPS and sets timerState to 1.
        resumeTracking();
        return true;
    }

    public void pauseTracking() {
        // commit writes synchronously, so the state is stored before this returns.
        preferences.edit().putInt("timerState", 3).commit();
        stopUpdates();
    }

    public void resumeTracking() {
        preferences.edit().putInt("timerState", 1).commit();
        // Call only while not running: a second call would post tick twice and count time double.
        // The first tick comes after one second, so seconds counts completed seconds.
        handler.postDelayed(tick, 1000);
        try {
            // At most one fix per second, with no minimum distance.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        } catch (SecurityException e) {
            // without location permission only the time is tracked
        }
    }

    public void stopTracking() {
        preferences.edit().putInt("timerState", 4).commit();
        stopUpdates();
    }

    private void stopUpdates() {
        handler.removeCallbacks(tick);
        locationManager.removeUpdates(this);
        // the way covered while paused is not counted
        lastLocation = null;
    }

    public void beforeStopService() {
        fragment = null;
        stopForeground();
    }

    public FitAct getFitAct() {
        return fitAct;
    }

    public String getTimeStr() {
        // E.g. 3725 seconds gives "01:02:05"; hours go past 24 unwrapped.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Tracked time in minutes.
     */
    public double getTime() {
        // E.g. 90 seconds gives 1.5.
        return seconds / 60.0;
    }

    public void startForeground() {
        // Falls back to type 1 when no type is stored.
        ActivityTypeArrayAdapter.SpinnerModel type = ActivityTypeArrayAdapter.getItemOfType(preferences.getInt("currentSelectedFitAct", 1));
        startForeground(NotificationUtil.NOTIFICATION_ID_FITACT_SERVICE, NotificationUtil.getNotification(this,
                type.name, fitAct.getDistanceWithUnitStr(), type.image, -1).build());
        // Makes onLocationChanged refresh the notification.
        isForeground = true;
    }

    public void stopForeground() {
        stopForeground(true);
        isForeground = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (lastLocation != null) {
            // The first fix after a start or resume only sets the starting point.
            distance += lastLocation.distanceTo(location);
            // Truncated to whole metres, e.g. 1234.9 becomes 1234.
            fitAct.setDistance((int) distance);
        }
        lastLocation = location;
        // Every fix is kept, including the first one after a resume.
        route.add(new LatLng(location.getLatitude(), location.getLongitude()));
        if (fragment != null) {
            fragment.updateForegroundInfo(fitAct);
            // Passes the live list itself, so later fixes also appear in it.
            fragment.addLocation(route);
        }
        if (isForeground) {
            // Calling again with the same id updates the notification with the new distance.
            startForeground();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
