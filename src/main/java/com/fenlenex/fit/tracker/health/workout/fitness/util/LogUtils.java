/*
 * Builds log tags that carry a fixed prefix and stay within the platform's tag length limit. It
 * also wraps android.util.Log so that output is written only when Log.isLoggable reports DEBUG as
 * enabled for the tag. The two-argument LOGV, LOGI, LOGW and LOGE bodies are empty, so those calls
 * write nothing. The LogI, LogW and two-argument LogE aliases forward to those empty methods and
 * also write nothing.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.util;

import android.util.Log;

public class LogUtils {

    private static final String LOG_PREFIX = "MuddyFitness";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    /**
     * Older Android releases make Log.isLoggable throw for tags longer than 23 characters.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * The prefix is 12 characters long, which leaves 11 for str. Longer names are cut to 10
     * characters, so "StatisticsActivity" becomes "MuddyFitnessStatistics", 22 characters. A name
     * of 11 characters or fewer is kept whole. A null str throws.
     */
    public static String makeLogTag(String str) {
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }

    /**
     * Don't use this when obfuscating class names!
     */
    public static String makeLogTag(Class cls) {
        // An anonymous class has an empty simple name, so its tag is the bare prefix.
        return makeLogTag(cls.getSimpleName());
    }

    public static void LOGD(final String tag, String message) {
        // By default isLoggable enables only INFO and above, so these calls are filtered out
        // unless the tag's level is lowered.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            // Log.d rejects a null message, so a placeholder text is logged instead.
            if (message == null){
                Log.d(tag, "LogUtils: message is null");
            } else {
                Log.d(tag, message);
            }

        }
    }

    public static void LOGD(final String tag, String message, Throwable cause) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message, cause);
        }
    }

    public static void LOGV(String tag, String message) {

    }

    /**
     * Like the other three-argument variants, this method checks the DEBUG level rather than its
     * own level before writing.
     */
    public static void LOGV(String tag, String message, Throwable cause) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.v(tag, message, cause);
        }
    }

    public static void LOGI(String tag, String message) {

    }

    public static void LOGI(String tag, String message, Throwable cause) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.i(tag, message, cause);
        }
    }

    public static void LOGW(String tag, String message) {

    }

    public static void LOGW(String tag, String message, Throwable cause) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.w(tag, message, cause);
        }
    }

    public static void LOGE(String tag, String message) {

    }

    public static void LOGE(String tag, String message, Throwable cause) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.e(tag, message, cause);
        }
    }

    /**
     * These mixed-case aliases only forward to the upper-case methods and add no behavior of their
     * own.
     */
    public static void LogD(String tag, String message) { LOGD(tag, message); }
    public static void LogI(String tag, String message) { LOGI(tag, message); }
    public static void LogW(String tag, String message) { LOGW(tag, message); }
    public static void LogE(String tag, String message) { LOGE(tag, message); }
    public static void LogE(String tag, String message, Throwable cause) { LOGE(tag, message, cause); }

    private LogUtils() {
    }
}
