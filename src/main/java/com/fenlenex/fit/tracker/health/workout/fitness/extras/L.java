/*
 * Sends a message to LogUtils.LOGD under one fixed tag; the empty-string prefix makes a null
 * message log as the text "null".
 */
package com.fenlenex.fit.tracker.health.workout.fitness.extras;

import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;

public class L {

    public static void m(String message) {
        LogUtils.LOGD("MuddyFitness", "" + message);
    }
}
