package com.fenlenex.fit.tracker.health.workout.fitness.history;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.fitActDetail.FitActDetailActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import static com.fenlenex.fit.tracker.health.workout.fitness.MainActivityTest.idleUntil;
import static com.fenlenex.fit.tracker.health.workout.fitness.MainActivityTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric test of the history screen with a fixed screen size, so the list and pager lay out
 * the same children on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class HistoryActivityTest {
    /** thisMonth: walking, 1 s after this month began; lastMonth: running, 1 s before it. */
    private FitAct thisMonth, lastMonth;
    private HistoryActivity activity;
    private RecyclerView list;

    /**
     * Stores an activity with weight 70 and factor 0.06 and keeps the id insertFitAct returns,
     * which the detail intent is later matched against.
     */
    private static FitAct insert(int type, long start, int seconds, int meters) {
        FitAct fitAct = new FitAct();
        fitAct.setType(type);
        fitAct.setStartTime(start);
        fitAct.setDuration(seconds);
        fitAct.setDistance(meters);
        fitAct.setWeight(70);
        fitAct.setFactor(0.06);
        fitAct.setId(FTA.database.getFitActTable().insertFitAct(fitAct));
        return fitAct;
    }

    @Before
    public void setUp() throws InterruptedException {
        Calendar c = Calendar.getInstance();
        // Day 1 at 00:00:01 with milliseconds cleared, so both records sit exactly 1 s from the
        // month boundary.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 1);
        c.set(Calendar.MILLISECOND, 0);
        // 1800 s and 3000 m give the row "0h 30min".
        thisMonth = insert(1, c.getTimeInMillis(), 1800, 3000);
        // 2000 ms earlier is 23:59:59 on the last day of the previous month; in January that is
        // December of the previous year.
        lastMonth = insert(2, c.getTimeInMillis() - 2000, 3600, 10000);
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The list may fill after setup() returns; wait until it holds only this month's row.
        idleUntil(() -> shows(thisMonth));
    }

    /**
     * Advances the main looper clock by 100 ms so posted work, such as spinner selection callbacks
     * and page changes, runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * True only for exactly one row whose time text matches; a second row or the other month's row
     * fails it.
     */
    private boolean shows(FitAct fitAct) {
        return list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tv_time)
                .equals(Utils.historyTimeFormat.format(fitAct.getCalDate()));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /** The description shown by the pager page titled title, or null when that page is not built. */
    private String page(String title) {
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewpager_default);
        // Only pages the pager has built are children, by default the current page and its
        // neighbours, hence the null result.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (title.equals(text(pager.getChildAt(i), R.id.tv_sum_title))) {
                return text(pager.getChildAt(i), R.id.tv_sum_description);
            }
        }
        return null;
    }

    @Test
    public void opensOnCurrentMonthWithYearsBackToFirstActivity() {
        Calendar now = Calendar.getInstance();
        Spinner months = (Spinner) activity.findViewById(R.id.sp_month);
        Spinner years = (Spinner) activity.findViewById(R.id.sp_year);
        assertEquals(now.get(Calendar.MONTH), months.getSelectedItemPosition());
        assertEquals(new SimpleDateFormat("MMMM", Locale.US).format(now.getTime()),
                text(activity.findViewById(android.R.id.content), R.id.tv_sp_month));
        assertEquals("" + now.get(Calendar.YEAR), text(activity.findViewById(android.R.id.content), R.id.tv_sp_year));
        int first = lastMonth.getStartTimeField(Calendar.YEAR);
        // One entry per year from now back to the first activity, newest at position 0: two
        // entries in January, one otherwise.
        assertEquals(now.get(Calendar.YEAR) - first + 1, years.getCount());
        assertEquals("" + now.get(Calendar.YEAR), years.getItemAtPosition(0));
        assertEquals("" + first, years.getItemAtPosition(years.getCount() - 1));
    }

    @Test
    public void listsTheMonthsActivitiesOrShowsEmptyView() throws InterruptedException {
        View row = list.getChildAt(0);
        ImageView icon = (ImageView) row.findViewById(R.id.img_activity);
        assertEquals(R.drawable.ic_walking, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(new PorterDuffColorFilter(activity.getResources().getColor(R.color.act_type_walking),
                PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
        assertEquals("0h 30min", text(row, R.id.tv_property));
        assertEquals("1 activities", text(activity.findViewById(android.R.id.content), R.id.tv_total_activities_count));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty_view).getVisibility());

        // The following month holds no activity; modulo 12 turns December into January of the same
        // selected year, which is empty too.
        select(R.id.sp_month, (Calendar.getInstance().get(Calendar.MONTH) + 1) % 12);
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("0 activities", text(activity.findViewById(android.R.id.content), R.id.tv_total_activities_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_view).getVisibility());
    }

    @Test
    public void pagerShowsMonthTotalsAndPicksRowProperty() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_default);
        String[] titles = {"Total Duration", "Total Distance", "Total Speed", "Total Pace", "Total Calories"};
        // Row values are the totals without units. Pace is 1800 s / 3 km = 600 s = 10:00, and 126
        // equals 70 × 0.06 × 30.
        String[] totals = {"0h 30min", "3km", "5.99kph", "10:00min/km", "126"};
        String[] rowValues = {"0h 30min", "3", "5.99", "10:00", "126"};
        // Each page is made current before it is read, since page() only sees built pages; the row
        // property follows the current page.
        for (int k = 4; k >= 0; k--) {
            pager.setCurrentItem(k, false);
            idle();
            assertEquals(totals[k], page(titles[k]));
            assertEquals(rowValues[k], text(list.getChildAt(0), R.id.tv_property));
        }
    }

    @Test
    public void otherMonthReloadsAndRowOpensDetailAndHomeCloses() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        // Year positions count back from the current year at 0, so the year is picked first, then
        // the month as zero-based Calendar.MONTH.
        select(R.id.sp_year, now.get(Calendar.YEAR) - lastMonth.getStartTimeField(Calendar.YEAR));
        select(R.id.sp_month, lastMonth.getStartTimeField(Calendar.MONTH));
        idleUntil(() -> shows(lastMonth));
        assertEquals("1h 00min", page("Total Duration"));
        assertEquals(R.drawable.ic_running, shadowOf(((ImageView) list.getChildAt(0)
                .findViewById(R.id.img_activity)).getDrawable()).getCreatedFromResId());

        tap(list, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FitActDetailActivity.class.getName(), started.getComponent().getClassName());
        // Compared by id, not by identity, since the record arrives as a serializable extra under
        // "fitActParam".
        assertEquals(lastMonth.getId(), ((FitAct) started.getSerializableExtra("fitActParam")).getId());

        // The home button finishes the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
