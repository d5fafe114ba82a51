/*
 * Shows the recent fitness activities in a list with a summary header, fed by a custom
 * CursorLoader. onCreate builds the toolbar, the drawer, the adapter and the loader. The loader's
 * background query also sums the totals into the adapter's header item and finds the position of a
 * newly inserted row. A result from the add screen either finishes this activity or marks the
 * loader's content as changed and stores the new row's id, and onLoadFinished then scrolls toward
 * that row. Scrolling the list fades the toolbar background in over the first 50dp, and pressing
 * back shows a loaded interstitial ad before the activity finishes.
 */
package com.fenlenex.fit.tracker.health.workout.fitness;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.fenlenex.fit.tracker.health.workout.fitness.addActivity.AddFitActActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.custom.view.EmptyRecyclerView;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.fitActDetail.FitActDetailActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.navigation.NavigationDrawerFragment;
import com.fenlenex.fit.tracker.health.workout.fitness.services.FitActService;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;
import com.fenlenex.fit.tracker.health.workout.fitness.util.Utils;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

public class MainActivity extends ActionBarActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "MainActivity";
    /**
     * Notification URI set on every loaded cursor; a change notified on it, as the adapter does
     * after a delete, makes the loader reload the list.
     */
    public static final Uri uri = Uri.parse("content://main_activity_content");
    /**
     * Keys and request codes passed in intents and preferences to the add screen; the request
     * codes are also the ones onActivityResult switches on.
     */
    public static final String KEY_REQUEST_CODE = "requestCode";
    public static final String KEY_RESULT_CODE = "resultCode";
    public static final int NO_REQUEST = -1;
    public static final int REQUEST_START_ACTIVITY = 1;
    public static final int REQUEST_ADD_MANUAL_ACTIVITY = 2;

    private static final String KEY_IS_CONFIG = "isConfig";
    /**
     * Result codes from the add screen: RESULT_ACTIVITY_CLOSE finishes this activity, and
     * RESULT_CURSOR_RELOAD reloads the list and scrolls to the new row.
     */
    public static final int RESULT_ACTIVITY_CLOSE = 1;
    public static final int RESULT_CURSOR_RELOAD = 2;
    boolean scrollReset;
    /**
     * Used both by initLoader and by getLoader in onActivityResult, so the two calls refer to the
     * same loader.
     */
    private int LOADER_ID = 10;

    SharedPreferences preferences;
    private CardAdapter cardAdapter;
    private Toolbar toolbar;
    private MyCursorLoader cursorLoader;
    NavigationDrawerFragment drawerFragment;
    InterstitialAd mInterstitialAd;
    /**
     * Last alpha (0 to 255) applied to the toolbar background, kept so onResume can apply it
     * again; it starts fully transparent.
     */
    private int toolbarAlpha = 0;
    private EmptyRecyclerView mRecyclerView;
    private MyListCursorAdapter adapter;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies again the alpha that the scroll listener last computed, when the activity
        // returns to the foreground.
        toolbar.getBackground().setAlpha(toolbarAlpha);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // With an ad ready, the ad is shown and the activity finishes 500 ms later instead of
        // going through default back handling; otherwise back behaves normally.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mInterstitialAd = new InterstitialAd(this);
// Set the adUnitId (defined in values/strings.xml)
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs on first launch only: stores 1 as the selected activity type and sets the flag so
        // that later launches skip this step.
        if (!preferences.getBoolean(KEY_IS_CONFIG, false)) {
            preferences.edit().putInt("currentSelectedFitAct", 1).putBoolean(KEY_IS_CONFIG, true).commit();
        }

        configToolBar();
        drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        mRecyclerView = (EmptyRecyclerView)findViewById(R.id.cardList);
        // The adapter starts without a cursor; onLoadFinished swaps one in.
        adapter = new MyListCursorAdapter(this, null);
        // Built before initLoader because onCreateLoader returns this same object, and it holds
        // the adapter so it can write the totals and the new row index into it.
        cursorLoader = new MyCursorLoader(this, MainActivity.uri, null, null, null, null, adapter);

        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new SlideInLeftAnimator());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Position 0 is the summary header, for which getItem returns null, so only real
                // activity rows open the detail screen.
                FitAct fitAct = adapter.getItem(position);
                if (fitAct != null) {
                    Intent intent = new Intent(MainActivity.this, FitActDetailActivity.class);
                    intent.putExtra("fitActParam", fitAct);
                    MainActivity.this.startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Scroll distance in px over which the toolbar fades in; on a screen with density 2 it is
        // 100px.
        final float ht_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //Difference b/w the last applied and the current distance
            int difference;
            //Scrolled distance at which the toolbar alpha was last applied
            int distance;
            //Current total scrolled distance
            int newDistance;
            //1 = fully opaque, 0 = fully transparent, -1 = in between
            int transparency;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example with ht_px 100: scrolling down by 40 gives newDistance 40 and difference
                // 40, so alpha becomes 0.4 × 255 = 102; a following step of 3px is then skipped
                // because difference is 3.
                newDistance += dy;
                difference = Math.abs(distance - newDistance);

                //Scrolled past the threshold: make the toolbar opaque once
                if (newDistance >= ht_px) {
                    if (transparency == 1) {
                        return;
                    } else {
                        transparency = 1;
                        // Clamps both counters to the threshold, so scrolling back up starts
                        // fading from full opacity and not from a larger overshoot.
                        distance = newDistance = (int) ht_px;
                    }
                }
                //Back at the top: make the toolbar transparent once
                else if (newDistance <= 0) {
                    if (transparency == 0) {
                        return;
                    } else {
                        transparency = 0;
                        newDistance = 0;
                        distance = 0;
                    }
                }
                //Ignore small scroll steps
                else if (difference < 5) {
                    transparency = -1;

                    return;
                }

                //Alpha grows with the scrolled distance up to the threshold
                toolbarAlpha = (int) ((newDistance / ht_px) * 255);
                // Records where alpha was last applied, so the 5px filter measures from this
                // point.
                distance = newDistance;
                toolbar.getBackground().setAlpha(toolbarAlpha);

            }
        });
        mRecyclerView.setEmptyView(findViewById(R.id.empty_view_container));
        findViewById(R.id.btn_empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AddFitActActivity.class);
                intent.putExtra(KEY_REQUEST_CODE, REQUEST_START_ACTIVITY);
                MainActivity.this.startActivityForResult(intent, REQUEST_START_ACTIVITY);
            }
        });

        mRecyclerView.itemCount = 1;

        // 4 is both the default for a missing key and the value written back when no workout
        // service is running.
        int state = PreferenceManager.getDefaultSharedPreferences(this).getInt("timerState", 4);
        // resume a running workout if its service is still alive, otherwise reset the stored timer state
        if (state != 4) {
            if (Utils.isMyServiceRunning(getBaseContext(), FitActService.class)) {
                // This path stores the request code in preferences, because its intent carries no
                // extra, unlike the one from the empty-view button.
                preferences.edit().putInt(MainActivity.KEY_REQUEST_CODE, MainActivity.REQUEST_START_ACTIVITY).commit();
                Intent intent = new Intent(this, AddFitActActivity.class);
                this.startActivityForResult(intent, REQUEST_START_ACTIVITY);
            } else {
                preferences.edit().putInt("timerState", 4).commit();
            }
        }

    }

    /**
     * Has to run before the drawer setUp and before any scrolling, since both use the toolbar
     * field.
     */
    private void configToolBar() {
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.getBackground().setAlpha(toolbarAlpha);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
   }

    /**
     * Tracks a toolbar offset kept between 0 and the toolbar height and reports it to onMoved on
     * each scroll.
     */
    public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
        private int mToolbarOffset = 0;
        private int mToolbarHeight;

        public HidingScrollListener(int toolbarHeight) {
            this.mToolbarHeight = toolbarHeight;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            clipToolbarOffset();
            // The reported value is the offset clipped after the previous scroll, before this dy
            // is added.
            onMoved(mToolbarOffset);

            // The offset grows only while it is below the height and the list scrolls down, and
            // shrinks only while it is above 0 and the list scrolls up; for height 56, offset 50
            // and dy 10 it becomes 60, which is reported as 56 on the next call.
            if ((mToolbarOffset < mToolbarHeight && dy > 0) || (mToolbarOffset > 0 && dy < 0)) {
                mToolbarOffset += dy;
            }
        }

        private void clipToolbarOffset() {
            if (mToolbarOffset > mToolbarHeight) {
                mToolbarOffset = mToolbarHeight;
            } else if (mToolbarOffset < 0) {
                mToolbarOffset = 0;
            }
        }

        public abstract void onMoved(int distance);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes get the same handling of the result code.
        switch (requestCode) {
            case REQUEST_START_ACTIVITY:
            case REQUEST_ADD_MANUAL_ACTIVITY:
                if(resultCode == RESULT_ACTIVITY_CLOSE) {
                    finish();
                }
                else if(resultCode == RESULT_CURSOR_RELOAD) {
                    // The content change reloads the list, at once or when the loader starts again,
                    // and the id is stored on the loader so the next loadInBackground can find the
                    // new row's position.
                    getSupportLoaderManager().getLoader(LOADER_ID).onContentChanged();
                    cursorLoader.insertedRowId = data.getLongExtra("inserted_row_id", -1);
                    LogUtils.LOGI(TAG, "new inserted row id" + (cursorLoader.insertedRowId));
                    scrollReset = true;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns the single loader built in onCreate, whatever id is passed in.
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
        // A non-negative index means loadInBackground found the newly inserted row in this cursor.
        if (adapter.getNewInsertedRowIndex() > -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: a new row at 5 with the first visible item at 2 scrolls to 6; a row
                    // at 1 with the first visible item at 3 scrolls to 0; equal positions scroll
                    // to the row itself.
                    int index = adapter.getNewInsertedRowIndex();
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    // scroll one row past the new row so it ends up fully visible
                    if (index > firstVisiblePosition) {
                        index++;
                    } else if (index < firstVisiblePosition) {
                        index--;
                    }
                    LogUtils.LOGD(TAG, "scroll to position " + index);
                    mRecyclerView.smoothScrollToPosition(index);
                }
            }, 500);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor that the loader is releasing.
        adapter.swapCursor(null);
    }

    /**
     * Ignores the query arguments given to CursorLoader and reads its cursor from
     * getFitActsTopRecentCursor(25) instead; while reading, it fills the adapter's header totals
     * and its new-row index.
     */
    static class MyCursorLoader extends CursorLoader {


        /**
         * Id of a just-inserted row, or -1; it is reset to -1 once the row is found, so it is
         * matched only once.
         */
        public long insertedRowId = -1;
        private MyListCursorAdapter adapter;


        /**
         * {@link Loader.ForceLoadContentObserver} which reloads the data when changes are received.
         */
        private final ForceLoadContentObserver mObserver = new ForceLoadContentObserver();

        public MyCursorLoader(Context context, Uri uri, String[] projection,
                              String selection, String[] selectionArgs, String sortOrder, MyListCursorAdapter adapter) {
            super(context, uri, projection, selection, selectionArgs, sortOrder);
            this.adapter = adapter;
        }

        @Override
        public Cursor loadInBackground() {
            final Cursor c = FTA.database.getFitActTable().getFitActsTopRecentCursor(25);
            int count;

            int totalDuration = 0;
            int totalDistance = 0;
            // Starts at -1 so that the first row gets cursor position 0; the adapter index is
            // position + 1 because the header takes adapter position 0.
            int position = -1;
            LogUtils.LOGI(TAG, "new inserted row id " + insertedRowId);
            // sum up the totals and find the adapter position of the newly inserted row
            while (c.moveToNext()) {
                position += 1;
                // Columns 5 and 6 are summed as duration and distance, and column 0 is compared
                // with the inserted row id.
                totalDuration += c.getInt(5);
                totalDistance += c.getInt(6);

                if(insertedRowId == c.getLong(0)) {
                    adapter.setNewInsertedRowIndex(position + 1);
                    LogUtils.LOGI(TAG, "new inserted row in adapter " + insertedRowId);
                    insertedRowId = -1;
                }
            }
            // The header totals go into the adapter's topFitAct, which is created on the first
            // load and then reused.
            if(adapter.topFitAct == null)
                adapter.topFitAct = new FitAct();

            adapter.topFitAct.setDistance(totalDistance);
            adapter.topFitAct.setDuration(totalDuration);

            count = c.getCount();
            // The observer and the notification URI together make a change notified on
            // MainActivity.uri force a new load.
            c.registerContentObserver(mObserver);
            c.setNotificationUri(getContext().getContentResolver(), getUri());
            return c;
        }
    }
}
