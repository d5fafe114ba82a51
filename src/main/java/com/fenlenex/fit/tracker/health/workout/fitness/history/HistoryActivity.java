/*
 * Shows one month of workout history. The month and year spinners set a shared Calendar, and the
 * nested loader turns it into a millisecond range that starts at the first of the month and stops
 * just before the first of the next. The loader queries the fit-act table for that range and sums
 * duration, distance and calories into summary pager items. Spinner changes trigger a reload by
 * notifying the URI that the returned cursor watches. Each finished load feeds the row list, the
 * summary pager and the activity count, and swiping the pager picks which value each row shows.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.history;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.RecyclerTouchListener;
import com.fenlenex.fit.tracker.health.workout.fitness.custom.view.EmptyRecyclerView;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.fitActDetail.FitActDetailActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.history.pager.DemoPagerAdapter;
import com.fenlenex.fit.tracker.health.workout.fitness.history.pager.SumItem;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class HistoryActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "History";

    /**
     * Acts only as a notification key. The loader's cursor watches it, so notifyChange on it,
     * whether from the spinners here or after a delete in the adapter, makes the loader run again.
     */
    public static Uri uri = Uri.parse("content://history_content");
    private static int LOADER_ID = 11;
    Spinner spMonth, spYear;
    /**
     * Built once in onCreate and returned by onCreateLoader, so the spinner callbacks can change
     * its range directly before asking for a reload.
     */
    private MyCursorLoader cursorLoader;
    private HistoryCursorAdapter listAdapter;
    private TextView tvSpMonth, tvSpYear;
    private TextView tvTotalActivitiesCount;
    DemoPagerAdapter defaultPagerAdapter;

    Calendar calendar;

    /**
     * Holds the years in the same order as the year spinner's items, so a spinner position maps
     * straight to a calendar year.
     */
    private ArrayList<Integer> mYears;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_layout);

        EmptyRecyclerView recyclerView;
        final ViewPager defaultViewpager = (ViewPager) findViewById(R.id.viewpager_default);
        CircleIndicator defaultIndicator = (CircleIndicator) findViewById(R.id.indicator_default);
        defaultPagerAdapter = new DemoPagerAdapter(getSupportFragmentManager());
        defaultViewpager.setAdapter(defaultPagerAdapter);
        defaultIndicator.setViewPager(defaultViewpager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.app_bar2);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.recycler_view);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(TAG);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts with no cursor; the first finished load supplies one through swapCursor.
        listAdapter = new HistoryCursorAdapter(this, null);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setEmptyView(findViewById(R.id.tv_empty_view));

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                FitAct fitAct = listAdapter.getItem(position);
                if (fitAct != null) {
                    Intent intent = new Intent(HistoryActivity.this,
                            FitActDetailActivity.class);
                    intent.putExtra("fitActParam", fitAct);
                    HistoryActivity.this.startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // The summary pages are built in the order duration, distance, speed, pace, calories,
        // which matches the adapter's constants 0 to 4. The page index can therefore be used
        // directly as the row property, and all rows are rebound so they show it.
        defaultViewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                listAdapter.currentProperty = position;
                listAdapter.notifyDataSetChanged();
            }
        });
        toolbar.getBackground().setAlpha(255);
        layout.getBackground().setAlpha(255);

        spMonth = (Spinner) findViewById(R.id.sp_month);
        spYear = (Spinner) findViewById(R.id.sp_year);
        tvSpMonth = (TextView) findViewById(R.id.tv_sp_month);
        tvSpYear = (TextView) findViewById(R.id.tv_sp_year);
        tvTotalActivitiesCount = (TextView) findViewById(R.id.tv_total_activities_count);

        spMonth.setOnItemSelectedListener(this);
        spYear.setOnItemSelectedListener(this);
        findViewById(R.id.rl_sp_month).setOnClickListener(this);
        findViewById(R.id.rl_sp_year).setOnClickListener(this);

        spMonth.setAdapter(getMonthAdapter());
        spYear.setAdapter(getYearAdapter());
        // Moves the calendar to the first of the current month at midnight; milliseconds are left
        // as they are.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        cursorLoader = new MyCursorLoader(this, uri, null, null, null, null);
        // The range must be set before initLoader so that the first load already covers the
        // current month.
        cursorLoader.setRange(calendar);

        // Calendar months count from 0, so the current month's index is also its spinner position.
        // The selection also reaches onItemSelected, which fills in the month label.
        spMonth.setSelection(calendar.get(Calendar.MONTH));

        // On the first call this asks onCreateLoader for the loader and starts it.
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the loader, which releases its cursor through onLoaderReset.
        getSupportLoaderManager().destroyLoader(LOADER_ID);
    }

    @Override
    public void onClick(View v) {
        // Taps on the wrapping layouts are forwarded to the matching spinner so that its dropdown
        // opens.
        switch (v.getId()) {
            case R.id.rl_sp_month:
                spMonth.performClick();
                break;
            case R.id.rl_sp_year:
                spYear.performClick();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.sp_month:
                // Position 0 (January) equals Calendar.JANUARY, so the position is used unchanged.
                // setRange leaves the calendar where it was, so the day-1 midnight start is kept
                // for later changes.
                calendar.set(Calendar.MONTH, position);
                cursorLoader.setRange(calendar);
                getContentResolver().notifyChange(uri, null);

                spMonth.setSelection(position);
                tvSpMonth.setText((String) spMonth.getSelectedItem());
                break;
            case R.id.sp_year:
                // mYears gives the year for the position; position 0 is the current year.
                calendar.set(Calendar.YEAR, mYears.get(position));
                cursorLoader.setRange(calendar);
                getContentResolver().notifyChange(uri, null);

                spYear.setSelection(position);
                tvSpYear.setText((String) spYear.getSelectedItem());
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists years from the current one down to the year of the earliest recorded activity, newest
     * first. If the first activity is two years back, difference is 2 and the list holds the
     * current year followed by the two before it. With no activity, a placeholder starting now
     * gives difference 0 and only the current year. A start year later than now makes difference
     * negative, so the loop does not run.
     */
    private ArrayAdapter getYearAdapter() {
        Calendar calendar = Calendar.getInstance();

        FitAct fitAct = FTA.database.getFitActTable().getFirstFitAct();

        if (fitAct == null) {
            fitAct = new FitAct();
            fitAct.setStartTime(calendar);
        }
        int currentYear = calendar.get(Calendar.YEAR);
        int startYear = fitAct.getStartTimeField(Calendar.YEAR);
        int difference = currentYear - startYear;

        ArrayList<String> years = new ArrayList<>();
        mYears = new ArrayList<>();

        years.add("" + currentYear);
        mYears.add(currentYear);
        for (int i = 0; i < difference; i++) {
            --currentYear;
            years.add("" + currentYear);
            mYears.add(currentYear);
        }

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, years);
        return yearAdapter;

    }

    /**
     * The names are in Calendar.MONTH order, so a spinner position equals the month constant.
     */
    private ArrayAdapter getMonthAdapter() {

        ArrayList<String> month = new ArrayList<>();
        month.add("January");
        month.add("February");
        month.add("March");
        month.add("April");
        month.add("May");
        month.add("June");
        month.add("July");
        month.add("August");
        month.add("September");
        month.add("October");
        month.add("November");
        month.add("December");

        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, month);
        return monthAdapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Hands back the loader built in onCreate instead of creating a new one.
        return id == LOADER_ID ? cursorLoader : null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        LogUtils.LOGD(TAG, " Cursor count " + cursor.getCount());
        listAdapter.swapCursor(cursor);

        // totalPagerItems were computed in the same loadInBackground run that produced this
        // cursor, so the sums match the listed rows.
        defaultPagerAdapter.items = ((MyCursorLoader) cursorLoader).totalPagerItems;
        defaultPagerAdapter.notifyDataSetChanged();
        tvTotalActivitiesCount.setText(cursor.getCount() + " activities");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Removes the adapter's reference to the cursor the loader is about to close.
        listAdapter.swapCursor(null);
    }


    /**
     * Ignores the projection, selection and sort arguments it is given. The query comes from the
     * fit-act table through startRange and endRange, and the loader also builds the summary items
     * for the pager.
     */
    static class MyCursorLoader extends CursorLoader {
        long startRange, endRange;
        DateFormat dateFormat = new DateFormat();
        List<SumItem> totalPagerItems;
        private final ForceLoadContentObserver mObserver = new ForceLoadContentObserver();

        public MyCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            super(context, uri, projection, selection, selectionArgs, sortOrder);
        }

        /**
         * Example: with the calendar at the first of March at 00:00, startRange is that instant,
         * endRange is the first of April at 00:00, and the final add moves the calendar back to
         * March. The activity owns this calendar and reuses it, so the restore is required.
         */
        public void setRange(Calendar calendar) {

            /* Set the range of month inclusive of startRange but
             * exclusive of endRange
             */
            startRange = calendar.getTimeInMillis();
            LogUtils.LOGD(TAG, " start Range " + calendar.getTimeInMillis());
            calendar.add(Calendar.MONTH, 1);
            endRange = calendar.getTimeInMillis();
            LogUtils.LOGD(TAG, " end Range " + DateFormat.getLongDateFormat(getContext())
                    .format(calendar.getTime()));
            calendar.add(Calendar.MONTH, -1);
        }

        @Override
        public Cursor loadInBackground() {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Columns 5, 6 and 7 are read by position as duration, distance and calories, so they
            // depend on the column order of this query.
            Cursor c = FTA.database.getFitActTable().getFitActsWithRangeCursor(startRange, endRange);
            int totalDistance = 0,
                    totalDuration = 0,
                    totalCalories = 0;
            // The walk leaves the cursor after its last row. The list adapter seeks to each
            // position before reading, so this does not affect binding.
            while (c.moveToNext()) {
                totalDuration += c.getInt(5);
                totalDistance += c.getInt(6);
                totalCalories += c.getInt(7);
            }

            // A scratch FitAct holds the sums so that its formatting methods can render them;
            // speed and pace are produced by FitAct from the summed values.
            FitAct fitAct = new FitAct();
            fitAct.setDistance(totalDistance);
            fitAct.setDuration(totalDuration);
            fitAct.setCalories(totalCalories);

            totalPagerItems = new ArrayList<>();
            totalPagerItems.add(new SumItem("Total Duration", fitAct.getDurationFormatted()));
            totalPagerItems.add(new SumItem("Total Distance", fitAct.getDistanceWithUnitStrFormatted()));
            totalPagerItems.add(new SumItem("Total Speed", fitAct.getSpeedStrFormatted()));
            totalPagerItems.add(new SumItem("Total Pace", fitAct.getPaceStrFormatted()));
            totalPagerItems.add(new SumItem("Total Calories", fitAct.getCaloriesStr()));

            // Ensure the cursor window is filled
            c.getCount();
            // The observer forces a new load when the data changes. The notification URI ties the
            // cursor to the history URI, so a notifyChange on that URI triggers the observer.
            c.registerContentObserver(mObserver);
            c.setNotificationUri(getContext().getContentResolver(), getUri());
            return c;
        }
    }
}
