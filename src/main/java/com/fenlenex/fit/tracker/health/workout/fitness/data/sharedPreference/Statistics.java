/*
 * Declares two preference key names, one for monthly duration and one for monthly distance; the
 * constructor does nothing.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.data.sharedPreference;

public class Statistics {
    private final String KEY_DURATION_MONTH = "durationMonth";
    private final String KEY_DISTANCE_MONTH = "distanceMonth";

    public Statistics() {

    }

}
