/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.util;

public class MusicUtil {
}
