/*
 * An activity that declares no fields or methods beyond those inherited from ActionBarActivity.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.statistics;

import android.support.v7.app.ActionBarActivity;

public class StatisticsActivity extends ActionBarActivity {

}
