package com.fenlenex.fit.tracker.health.workout.fitness.util;

public class UnitsUtil {

    /**
     * distanceUnit held in preferences
     * 1 = meter
     * 2 = km
     * 3 = mile
     *
     */
    public static final int DISTANCE_UNIT_METER = 1;
    /**
     * These values match the numeric strings stored under PrefUtils.PREF_DISTANCE_UNIT.
     */
    public static final int DISTANCE_UNIT_KILO_METER = 2;
    public static final int DISTANCE_UNIT_MILE = 3;
}
