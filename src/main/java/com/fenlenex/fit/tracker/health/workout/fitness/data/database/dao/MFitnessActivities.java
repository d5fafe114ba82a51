package com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao;

/**
 * Activity Types class to reuse
 */
public class MFitnessActivities {

    /**
     * Walking activity type
     */
    public static final int WALKING = 1;

    /**
     * Running activity type
     */
    public static final int RUNNING = 2;

    /**
     * Biking activity type
     */
    public static final int BIKING = 3;


}
