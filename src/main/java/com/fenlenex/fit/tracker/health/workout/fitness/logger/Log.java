package com.fenlenex.fit.tracker.health.workout.fitness.logger;

/**
 * Wrapper API for sending log output.
 */
public class Log {

    /**
     * Forwards to android.util.Log.i with the same tag and message.
     */
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
