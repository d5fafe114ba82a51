package com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao;

import android.preference.PreferenceManager;

import com.fenlenex.fit.tracker.health.workout.fitness.addActivity.ActivityTypeArrayAdapter;
import com.fenlenex.fit.tracker.health.workout.fitness.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FitActUnitRulesTest {

    /**
     * The unit is stored as a string and only takes effect after updateDistanceUnit.
     */
    private static void unit(String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(PrefUtils.PREF_DISTANCE_UNIT, value).commit();
        PrefUtils.updateDistanceUnit();
    }

    @Test
    public void distanceSpeedAndPaceFollowTheUnit() {
        FitAct fitAct = new FitAct();
        // 5000 m in 2700 s (45 min) gives 6.66 kph, truncated from 6.666, and 9:00 per km. In
        // miles that is 3.1 mi, 4.14 mph and 14:29 per mile.
        fitAct.setDistance(5000);
        fitAct.setDuration(2700);
        unit("2");
        assertEquals("5km", fitAct.getDistanceWithUnitStr());
        assertEquals("6.66kph", fitAct.getSpeedWithUnitStr());
        assertEquals("09:00min/km", fitAct.getPaceWithUnitStr());
        unit("3");
        assertEquals("3.1mi", fitAct.getDistanceWithUnitStr());
        assertEquals("4.14mph", fitAct.getSpeedWithUnitStr());
        assertEquals("14:29min/mi", fitAct.getPaceWithUnitStr());

        // Zero distance gives speed "0" and pace "00:00" rather than a division error.
        FitAct standing = new FitAct();
        standing.setDuration(600);
        assertEquals("0mi", standing.getDistanceWithUnitStr());
        assertEquals("0", standing.getSpeedStr());
        assertEquals("00:00", standing.getPaceStr());

        // "1" leaves no unit set, and formatting a distance then throws.
        unit("1");
        assertNull(fitAct.getDistanceUnit());
        try {
            fitAct.getDistanceStr();
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void activityReadFromJsonIsWrittenWithItsTypesCalories() {
        // The calories in the JSON are ignored. toJson recomputes them as 70 kg × 30 min (1800 s)
        // × the type 2 factor.
        FitAct fitAct = FitAct.fromJSON("{\"type\":2,\"durationSecond\":1800,\"weight\":70,\"calories\":1}");
        FitAct.toJson(fitAct);
        assertEquals((int) (70 * 30 * ActivityTypeArrayAdapter.getItemOfType(2).factor), fitAct.getCalories());
    }
}
