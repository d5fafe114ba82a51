/*
 * Sets up app-wide shared objects when the process starts and toggles a remote-control view as the
 * app moves between foreground and background. onCreate fills the static analytics, tracker and
 * database fields that other code reads, initialises PrefUtils, and registers this object with
 * Foreground, which then calls onBecameForeground and onBecameBackground. Both callbacks send
 * RemoteControlService an intent only on KitKat or later and only while hasPermission reports
 * notification listener access.
 */
package com.fenlenex.fit.tracker.health.workout.fitness;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.Database;
import com.fenlenex.fit.tracker.health.workout.fitness.services.RemoteControlService;
import com.fenlenex.fit.tracker.health.workout.fitness.util.PrefUtils;
import com.sjl.foreground.Foreground;
import com.solvino.materialdialogs.TextStyle;

public class FTA extends TextStyle implements Foreground.Listener {
    /**
     * Null until onCreate has run.
     */
    public static Database database;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;


    @Override
    public void onCreate() {
        super.onCreate();

        // Google Analytics
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        // Turned on before the database and preferences are created, so failures in the rest of
        // startup are reported as well.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        database = new Database(this);
        PrefUtils.init(this);
        // Registered last, so the callbacks below run only after the fields above are set.
        Foreground.init(this).addListener(this);
    }

    // True when this app has been granted notification listener access
    public boolean hasPermission() {
        // The setting can be absent and give null, which counts as no access.
        String notificationListeners = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        if (notificationListeners != null && notificationListeners.contains(getPackageName())) {
            return true;
        }
        return false;
    }

    @Override
    public void onBecameForeground() {
        // Below KitKat nothing is sent, so the service never receives either action there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (hasPermission()) {
                startService(new Intent(this, RemoteControlService.class)
                        .setAction(RemoteControlService.ACTION_R_C_START_VIEW));
            }
        }
    }

    @Override
    public void onBecameBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Permission is checked again at this point, so a start sent earlier goes without its
            // stop if access was revoked in between.
            if (hasPermission()) {
                startService(new Intent(this, RemoteControlService.class)
                        .setAction(RemoteControlService.ACTION_R_C_STOP_VIEW));
            }
        }
    }

}
