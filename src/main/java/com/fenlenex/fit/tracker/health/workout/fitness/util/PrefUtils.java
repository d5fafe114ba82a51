/*
 * Reads app settings from the default SharedPreferences through a Context that init stores. init
 * must run before any getter, because every read uses that stored context. The distance unit is
 * cached in a static field and refreshed only by init or updateDistanceUnit. The boolean settings
 * are read fresh on each call. The listener helpers use the Context passed to them, not the stored
 * one.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

    public static final String PREF_KEEP_SCREEN_ACTIVE = "pref_keep_screen_active";
    public static final String PREF_DISTANCE_UNIT = "pref_distance_unit";
    public static final String PREF_KEEP_MUSIC_ACTIVE = "pref_keep_music_active";

    /**
     * Set only by init and kept in this static field until init is called again.
     */
    private static Context context;
    private static int distanceUnitCurrent;

    public static void init(Context context){
        PrefUtils.context = context;
        updateDistanceUnit();
    }

    public static void updateDistanceUnit(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The unit is stored as text and parsed here. When no value is stored it defaults to "2",
        // which UnitsUtil defines as kilometers. A non-numeric stored string throws
        // NumberFormatException.
        distanceUnitCurrent = Integer.parseInt(sp.getString(PREF_DISTANCE_UNIT,"2"));
    }

    /**
     * Returns the cached value, which lags a changed preference until updateDistanceUnit runs, for
     * example from a registered change listener.
     */
    public static int getDistanceUnit(){
        return distanceUnitCurrent;
    }

    public static boolean isKeepScreenOnActive(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(PREF_KEEP_SCREEN_ACTIVE,false);
    }

    public static boolean isMusicRemoteActive(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(PREF_KEEP_MUSIC_ACTIVE, false);
    }


    /**
     * SharedPreferences holds its listeners weakly, so the caller must keep a strong reference to
     * spChanged or the listener may stop firing.
     */
    public static void registerOnSharedPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener spChanged){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.registerOnSharedPreferenceChangeListener(spChanged);
    }

    public static void unregisterOnSharedPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener spChanged){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.unregisterOnSharedPreferenceChangeListener(spChanged);
    }
}
