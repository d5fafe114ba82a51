/*
 * Records first-run setup in the default shared preferences: the first call selects fit activity 1
 * and sets "isConfig", and later calls return early.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Configuration {
    public static void configure(Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        if (pref.getBoolean("isConfig", false))
            return; // already configured

        pref.edit().putInt("currentSelectedFitAct", 1).putBoolean("isConfig", true).apply();
    }
}
