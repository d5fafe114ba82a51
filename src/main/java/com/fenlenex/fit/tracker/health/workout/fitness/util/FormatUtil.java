/*
 * Holds one shared number format that prints at most two decimal places, drops trailing zeros and
 * never groups thousands.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.util;

import java.text.DecimalFormat;

public class FormatUtil {

    public static final DecimalFormat decimalFormat;

    static {

        decimalFormat = new DecimalFormat();
        // With these settings 3.14159 prints as 3.14, 5.0 prints as 5, and 12345.6 prints as
        // 12345.6 with no separator.
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(0);
        decimalFormat.setGroupingUsed(false);
    }


}
