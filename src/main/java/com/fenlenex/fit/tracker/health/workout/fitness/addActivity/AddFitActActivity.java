/*
 * Hosts the add-activity screen: a toolbar spinner of activity types, a tabbed ViewPager, and an
 * overlay container that shows the FitActStarted fragment while a timer runs. Timer state is kept
 * in default SharedPreferences under "timerState", where 4 is treated as idle. onCreate and
 * onResume check that value against whether FitActService is really running, and reset it to 4
 * when the service is gone. While the screen is visible it binds to the service, hands it the
 * fragment and takes it out of the foreground. onPause puts it back in the foreground if a timer
 * is active, then unbinds.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.addActivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.MainActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.custom.tabs.SlidingTabLayout;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.services.FitActService;
import com.fenlenex.fit.tracker.health.workout.fitness.util.Utils;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;
import io.codetail.widget.RevealFrameLayout;

import java.util.ArrayList;

import static com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils.LOGD;
import static com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils.LOGI;

public class AddFitActActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

    public static final String TAG = "AddFitActActivity";
    public static final String KEY_CURRENT_SELECTED_FIT_ACT = "currentSelectedFitAct";
    public static final String KEY_INSERTED_ROW_ID = "inserted_row_id";

    private RevealFrameLayout vParent;
    private FrameLayout mBluePair;
    ViewPager pager;
    private SlidingTabLayout mTabs;
    private Toolbar toolbar;
    Spinner spinner;

    public boolean mDontListen;
    public FitActStarted mActivityStarted;

    public FitAct selectedFitAct;

    /**
     * True while the overlay shows the started fragment. startActivityFragment reads it to choose
     * between hiding and showing, then flips it.
     */
    boolean isResume;
    boolean isBound;
    int disableLevel;           //if the fragment is overlapping or not (0 for off)   (1 for on)
    public SharedPreferences preferences;

    FitActService mService;
    /**
     * One connection object is shared by the bind and unbind calls in onCreate, onResume, onPause,
     * startService and stopService.
     */
    public ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            FitActService.LocalBinder binder = (FitActService.LocalBinder) service;
            mService = binder.getService();
            // Set before startTracking so the service already holds the fragment it reports to.
            mService.fragment = mActivityStarted;
            // Only when startTracking returns false does the activity copy the service's current
            // act, time string and time into the fragment.
            if (!mService.startTracking()) {
                mActivityStarted.updateTime(mService.getFitAct(), mService.getTimeStr(), mService.getTime());
                mActivityStarted.updateForegroundInfo(mService.getFitAct());
                LOGI(TAG, "Update Foreground");
            }
            // The screen is visible and bound, so the service leaves the foreground. onPause
            // reverses this before unbinding.
            mService.stopForeground();
            isBound = true;
            LOGI(TAG, "Connected to service");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mService = null;
            isBound = false;
            LOGI(TAG, "DisConnected to service");
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.add_activity_layout);

        vParent = (RevealFrameLayout) findViewById(R.id.parent);

        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Add Activity");

        Toolbar toolbar2 = (Toolbar) findViewById(R.id.app_bar2);
        toolbar.getBackground().setAlpha(255);
        toolbar2.getBackground().setAlpha(255);

        pager = (ViewPager) findViewById(R.id.pagerView);


        View spFrame = findViewById(R.id.spinner);
        spinner = (Spinner) findViewById(R.id.spinner_popup);
        spFrame.setOnClickListener(this);

        tbSpImg = (ImageView) findViewById(R.id.tb_sp_img);
        tbSpTv = (TextView) findViewById(R.id.tb_sp_tv);
        tbSpImg.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        sAdapter = new ActivityTypeArrayAdapter(this, R.layout.spinner_rows, ActivityTypeArrayAdapter.getData(), getResources());
        spinner.setAdapter(sAdapter);
        spinner.setOnItemSelectedListener(this);

        // The stored value is a type id, so subtracting one gives the spinner position. The
        // default 1 selects position 0 (Walking), and id 20 selects position 19.
        spinner.setSelection(preferences.getInt(KEY_CURRENT_SELECTED_FIT_ACT, 1)-1);
        TabsPagerAdapter mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mAdapter);


        mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mTabs.setDistributeEvenly(true);
        mTabs.setViewPager(pager);
        mTabs.getBackground().setAlpha(255);

        mTabs.setSelectedIndicatorColors(getResources().getColor(R.color.colorAccent));

        mTabs.setSelected(true);
        disableLevel = 0;

        //Get the status of fitAct timer
        //If the fitActService is running then show the running activity fragment and bind to the service
        if (preferences.getInt("timerState", 4) == 4) {
            // The add-manual request code opens the second page of the pager.
            if (getIntent().getIntExtra("requestCode", 0) == MainActivity.REQUEST_ADD_MANUAL_ACTIVITY ) {
                pager.setCurrentItem(1);
            }
        } else {
            //If the service is not running the stored timer state is stale
            if (!Utils.isMyServiceRunning(getBaseContext(), FitActService.class)) {
                // commit() writes synchronously, so the reset is stored before the rest of
                // onCreate runs.
                preferences.edit().putInt("timerState", 4).commit();
            //change back to the reset state
            } else {
                if (mActivityStarted == null) {
                    mActivityStarted = new FitActStarted();
                }
                // The overlay is shown at once without animation, and isResume is set so the next
                // startActivityFragment call hides it.
                getSupportFragmentManager().beginTransaction().add(R.id.transition_blue_pair, mActivityStarted).commit();
                mBluePair = (FrameLayout) findViewById(R.id.transition_blue_pair);
                mBluePair.setVisibility(View.VISIBLE);

                isResume = true;

                Intent intentService = new Intent(getBaseContext(), FitActService.class);
                // BIND_AUTO_CREATE would create the service if needed, but this branch is only
                // reached when it is already running.
                bindService(intentService, mConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    private ImageView tbSpImg;
    private TextView tbSpTv;
    private ActivityTypeArrayAdapter sAdapter;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.spinner) : {
                // The toolbar frame forwards taps to the spinner, so tapping the icon and label
                // opens the type dropdown.
                spinner.performClick();
                break;
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
        ActivityTypeArrayAdapter.SpinnerModel selectedType = sAdapter.getItemSpinner(position);
        // Saves the type id, not the position, so onCreate can restore it as id - 1.
        preferences.edit().putInt(KEY_CURRENT_SELECTED_FIT_ACT, selectedType.id).commit();
        // Reloads the card list with at most FIT_ACT_LIMIT acts of the chosen type. This assumes
        // StartFitActFragment.cardAdapter is already set when a selection fires.
        StartFitActFragment.cardAdapter.data = FTA.database.getFitActTable().getFitActForActType(selectedType.id, StartFitActFragment.FIT_ACT_LIMIT);
        StartFitActFragment.cardAdapter.notifyDataSetChanged();
        tbSpImg.setImageResource(selectedType.image);
        tbSpTv.setText(selectedType.name);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onBackPressed() {
        LOGD(TAG, "onbackpressed");
        // This result code tells the caller a timer is still active.
        if (preferences.getInt("timerState", 4) != 4) {
            setResult(MainActivity.RESULT_ACTIVITY_CLOSE);
            LOGD(TAG, "Close mainActivity");
        }
        super.onBackPressed();
    }
    public void startActivityFragment (final Point ptStart) {

        disableLevel = 1;
        // An adapter over an empty list leaves the spinner with no items while the overlay is
        // active.
        spinner.setAdapter(new ActivityTypeArrayAdapter(this, R.layout.spinner_rows, new ArrayList<String>(), getResources()));
        if (mBluePair == null) {
            mBluePair = (FrameLayout) findViewById(R.id.transition_blue_pair);
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The largest screen side is the reveal radius, so the circle covers the whole screen:
        // 1080x1920 gives 1920.
        final float finalRadius = Math.max(size.x, size.y);


        // Added to ptStart.y so the circle's center is shifted down past the toolbar and tabs; for
        // example, heights 56 and 48 move it down 104 pixels.
        mHeightExtra = (toolbar.getHeight() + mTabs.getHeight());

        if (isResume) {
            if (Utils.KITKAT_PLUS) {
                // Shrinks from the full radius to 0, and the overlay is hidden only when the
                // animation ends.
                final SupportAnimator animator = ViewAnimationUtils.createCircularReveal(mBluePair, ptStart.x, ptStart.y+mHeightExtra, finalRadius, 0);
                animator.setDuration(1000);
                animator.setInterpolator(Utils.DECELERATE);
                animator.addListener(new SimpleListener() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        mBluePair.setVisibility(View.INVISIBLE);
                    }
                });
                animator.start();
            } else {
                // Without the reveal, the overlay is hidden at once.
                mBluePair.setVisibility(View.INVISIBLE);
            }
            isResume = false;
        } else {
            if (mActivityStarted == null) {
                mActivityStarted = new FitActStarted();
            }
            // The fragment is added before the reveal, so the overlay already has content when it
            // becomes visible at animation start.
            getSupportFragmentManager().beginTransaction().add(R.id.transition_blue_pair, mActivityStarted).commit();
            if (Utils.KITKAT_PLUS) {
                // Grows from radius 20 to the full radius around the same shifted center.
                final SupportAnimator animator = ViewAnimationUtils.createCircularReveal(mBluePair, ptStart.x, ptStart.y+mHeightExtra, 20, finalRadius);
                animator.setDuration(1000);
                animator.setInterpolator(Utils.ACCELERATE);
                animator.addListener(new SimpleListener() {
                    @Override
                    public void onAnimationStart() {
                        mBluePair.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd() {

                    }
                });

                animator.start();
            } else {
                mBluePair.setVisibility(View.VISIBLE);
            }
            isResume = true;
        }
    }


    /**
     * Both arguments are ignored; the screen just closes.
     */
    public void stopActivityFragment (Point ptStart, Fragment doneFragment) {

        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        if (item.getItemId() == R.id.action_cancel) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private int mHeightExtra;
    @Override
    protected void onResume() {
        super.onResume();
        LOGD(TAG, "onResume");
        //Update the current running activity
        //if there are no fit act running stop the AddFitActActivity
        if (preferences.getInt("timerState", 4) != 4) {
            if (!Utils.isMyServiceRunning(getBaseContext(), FitActService.class)) {
                preferences.edit().putInt("timerState", 4).commit();
                finish();
                return;
            } else {
                Intent intent = new Intent(getBaseContext(), FitActService.class);
                // Flags 0 connect only if the service exists and never create it.
                bindService(intent, mConnection, 0);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LOGI(TAG, "onPause");
        if (mService != null) {
            if (preferences.getInt("timerState", 4) != 4) {
                // Put back in the foreground while still bound, before unbinding, so an active
                // timer keeps its foreground state once the screen is hidden.
                mService.startForeground();
            }
            unbindService(mConnection);
            mService = null;
            isBound = false;
            LOGI(TAG, "mService was not null");
        }
    }

    public void startService () {
        Intent intent = new Intent(getBaseContext(), FitActService.class);
        // Started before binding, so the service keeps running after onPause unbinds.
        startService(intent);
        bindService(intent, mConnection, 0);
        LOGI(TAG, "StartService");
    }

    public void stopService () {
        // Requires a current binding, because unbindService throws IllegalArgumentException for an
        // unbound connection. The binding is dropped before the stop request.
        unbindService(mConnection);
        mService = null;
        isBound = false;
        stopService(new Intent(getBaseContext(), FitActService.class));
    }


}
