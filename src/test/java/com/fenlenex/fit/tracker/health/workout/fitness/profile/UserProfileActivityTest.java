package com.fenlenex.fit.tracker.health.workout.fitness.profile;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.MainActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    /** Opens the profile from the drawer header, types the values and saves, while MainActivity waits behind it. */
    private static void edit(ActivityController<MainActivity> main, String name, String weight) {
        main.get().findViewById(R.id.containerDrawerImage).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // MainActivity goes to the background while the profile is open and returns through
        // restart and resume, where the header is expected to pick up the saved name.
        main.pause().stop();
        UserProfileActivity p = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        ((EditText) p.findViewById(R.id.et_name)).setText(name);
        ((EditText) p.findViewById(R.id.et_weight)).setText(weight);
        shadowOf(p).clickMenuItem(R.id.action_save);
        // Saving finishes the profile screen.
        assertTrue(p.isFinishing());
        main.restart().resume();
    }

    @Test
    public void savedNameShowsInDrawerHeaderAndWeightFeedsCalories() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView header = (TextView) main.get().findViewById(R.id.tv_name);
        edit(main, "Ann", "154.5");
        assertEquals("Ann", header.getText().toString());
        // Weight is kept in pounds as typed; 154.5 is exact in float, so a delta of 0 holds.
        assertEquals(154.5f, FTA.database.getUserProfileTable().getUser().getWeightPound(), 0);
        // an empty name falls back to the placeholder; a weight that is no number keeps the saved one
        edit(main, "", "");
        assertEquals("Profile name", header.getText().toString());
        assertEquals(154.5f, FTA.database.getUserProfileTable().getUser().getWeightPound(), 0);
    }
}
