package com.fenlenex.fit.tracker.health.workout.fitness.addActivity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.User;
import com.fenlenex.fit.tracker.health.workout.fitness.fitActDetail.FitActDetailActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.util.PrefUtils;
import com.fenlenex.fit.tracker.health.workout.fitness.util.ShareObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static com.fenlenex.fit.tracker.health.workout.fitness.MainActivityTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class AddFitActActivityTest {

    /** A new process: no card adapter yet. */
    @Before
    public void freshProcess() {
        // cardAdapter is static and outlives a test in the same JVM, so it is cleared before each
        // test.
        StartFitActFragment.cardAdapter = null;
    }

    /**
     * Starts on the given January 2024 day at 10:00, so a later day means a later start. Seconds
     * and milliseconds keep the current time's values.
     */
    private static long save(int type, int day) {
        FitAct f = new FitAct();
        f.setType(type);
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.JANUARY, day, 10, 0);
        f.setStartTime(c);
        f.setDuration(0, 30);
        return FTA.database.getFitActTable().insertFitAct(f);
    }

    private static AddFitActActivity open(int requestCode) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddFitActActivity.class).putExtra("requestCode", requestCode);
        AddFitActActivity a = Robolectric.buildActivity(AddFitActActivity.class, i).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // 100 ms of looper time runs posted work such as spinner selection callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void type(AddFitActActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void spinnerStoresTypeReloadsCardsAndIsRestored() {
        save(2, 1);
        long newest = save(2, 3), second = save(2, 2);
        save(1, 4);
        AddFitActActivity a = open(1);
        // The spinner offers 20 activity types.
        assertEquals(20, a.spinner.getAdapter().getCount());
        // Only one saved row has type 1, and one card shows before any choice.
        assertEquals(1, StartFitActFragment.cardAdapter.getItemCount());

        a.spinner.setSelection(1);
        idle();
        // Position 1 stores type 2.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(a).getInt(AddFitActActivity.KEY_CURRENT_SELECTED_FIT_ACT, 0));
        List<FitAct> cards = StartFitActFragment.cardAdapter.data;
        // Only two of the three type 2 rows show, the newest first: day 3, then day 2.
        assertEquals(2, cards.size());
        assertEquals(newest, cards.get(0).getId());
        assertEquals(second, cards.get(1).getId());
        assertEquals("Running", ((TextView) a.findViewById(R.id.tb_sp_tv)).getText().toString());

        AddFitActActivity again = open(1);
        // A new screen restores the spinner position from the stored type.
        assertEquals(1, again.spinner.getSelectedItemPosition());
        assertEquals(2, StartFitActFragment.cardAdapter.getItemCount());
        // Destroying any AddFitActActivity clears the static adapter.
        Robolectric.buildActivity(AddFitActActivity.class).setup().destroy();
        assertNull(StartFitActFragment.cardAdapter); // holds no closed screen
    }

    @Test
    public void tabsOpenPagesAndCardTapOpensDetail() {
        save(1, 1);
        save(1, 2);
        AddFitActActivity a = open(2);
        ViewPager pager = (ViewPager) a.findViewById(R.id.pagerView);
        // Request code 2 opens on page 1, the manual entry page. The tag is the one ViewPager's
        // FragmentPagerAdapter gives.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagerView + ":1") instanceof AddManualFitActFragment);
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(0).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());

        RecyclerView list = (RecyclerView) a.findViewById(R.id.cardList);
        tap(list, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(FitActDetailActivity.class.getName(), detail.getComponent().getClassName());
        // the detail screen gets a copy of the key, and the first one may be collected before
        String key = new String(detail.getStringExtra("fitActReference"));
        detail.removeExtra("fitActReference");
        System.gc();
        // The lookup works by an equal key, not the same string object.
        assertSame(StartFitActFragment.cardAdapter.data.get(1), ShareObject.getObject(key));
    }

    @Test
    public void manualEntryIsSavedInMilesWithTypeWeightAndFactor() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(PrefUtils.PREF_DISTANCE_UNIT, "3").putInt("currentSelectedFitAct", 2).commit();
        // The cache is updated by hand, as SettingsActivity does after a change.
        PrefUtils.updateDistanceUnit();
        User user = FTA.database.getUserProfileTable().getUser();
        user.setWeightPound(150f);
        FTA.database.getUserProfileTable().saveUser(user);
        AddFitActActivity a = open(2);
        assertEquals("mi", ((TextView) a.findViewById(R.id.tv_distance_unit)).getText().toString());

        a.findViewById(R.id.et_date).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2024, Calendar.MARCH, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        a.findViewById(R.id.et_time).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Mar 05, 2024", ((TextView) a.findViewById(R.id.et_date)).getText().toString());
        assertEquals("07:30AM", ((TextView) a.findViewById(R.id.et_time)).getText().toString());

        type(a, R.id.et_distance, "2.5");
        type(a, R.id.et_duration_hour, "1");
        type(a, R.id.et_duration_minute, "30");
        a.findViewById(R.id.fab).performClick();

        FitAct saved = FTA.database.getFitActTable().getFitActForActType(2, 1).get(0);
        // 2.5 mi × 1609.34 m = 4023.35 m, stored as 4023.
        assertEquals(4023, saved.getDistanceM());
        // 1 h 30 min = 5400 s.
        assertEquals(5400, saved.getDuration());
        assertEquals(816, saved.getCalories());
        assertEquals(2024, saved.getStartTimeField(Calendar.YEAR));
        assertEquals(5, saved.getStartTimeField(Calendar.DAY_OF_MONTH));
        assertEquals(7, saved.getStartTimeField(Calendar.HOUR_OF_DAY));
        assertEquals(30, saved.getStartTimeField(Calendar.MINUTE));
        assertEquals(a.getString(R.string.fit_act_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // Result code 2 is the one MainActivity reloads its list on.
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals(saved.getId(), shadowOf(a).getResultIntent().getLongExtra("inserted_row_id", -1));
    }

    @Test
    public void manualFormValidation() {
        AddFitActActivity a = open(2);
        type(a, R.id.et_distance, "5");
        // The allowed time is 00:01 to 23:59: zero time is too short, and 24 hours or 60 minutes
        // is out of range.
        for (String[] bad : new String[][]{{"0", "0"}, {"24", "0"}, {"1", "60"}}) {
            ShadowToast.reset();
            type(a, R.id.et_duration_hour, bad[0]);
            type(a, R.id.et_duration_minute, bad[1]);
            a.findViewById(R.id.fab).performClick();
            assertEquals("Time must be in 00:01 - 23:59", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
        // Rejected attempts save nothing.
        assertNull(FTA.database.getFitActTable().getFirstFitAct());

        // An unparsable distance is saved as 0 rather than rejected.
        type(a, R.id.et_distance, "abc");
        type(a, R.id.et_duration_hour, "0");
        type(a, R.id.et_duration_minute, "30");
        a.findViewById(R.id.fab).performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, FTA.database.getFitActTable().getFirstFitAct().getDistanceM());
    }

    @Test
    public void cancelClosesScreen() {
        AddFitActActivity a = open(1);
        shadowOf(a).clickMenuItem(R.id.action_cancel);
        assertTrue(a.isFinishing());
    }
}
