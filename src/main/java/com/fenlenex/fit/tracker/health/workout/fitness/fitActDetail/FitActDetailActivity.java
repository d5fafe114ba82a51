/*
 * Shows one recorded FitAct on a themed screen with a header, a two-tab pager and a delete action.
 * onCreate first takes the FitAct from the intent, either from ShareObject by a reference string
 * or as a serializable extra. It then inflates the layout with a theme chosen by the activity type
 * and wires up the toolbar, banner ad and tabs. It colors the header from
 * ActivityTypeArrayAdapter's model for that type. The fitAct field must be set before the pager
 * runs, because MyPagerAdapter reads it to build PropertiesFragment and MapFragment. Deleting
 * removes the row through FTA.database, notifies the main and history URIs so their lists can
 * refresh, and closes the screen.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.fitActDetail;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvino.materialdialogs.MaterialDialogs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.MainActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.addActivity.ActivityTypeArrayAdapter;
import com.fenlenex.fit.tracker.health.workout.fitness.custom.tabs.SlidingTabLayout;
import com.fenlenex.fit.tracker.health.workout.fitness.custom.view.EmptyRecyclerView;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.MFitnessActivities;
import com.fenlenex.fit.tracker.health.workout.fitness.history.HistoryActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;
import com.fenlenex.fit.tracker.health.workout.fitness.util.ShareObject;

public class FitActDetailActivity extends ActionBarActivity {
    public static final String KEY_FIT_ACT_REFERENCE_PARAM = "fitActReference";
    public static final String KEY_IS_FIT_ACT_REFERENCE_SHARED_PARAM = "isFitActReferenceShared";
    public static final String KEY_FIT_ACT_PARAM = "fitActParam";
    public static final String TAG = "FitActDetail";
    private FitAct fitAct;
    private FitActDetailAdapter adapter;
    private EmptyRecyclerView mRecyclerView;
    private Toolbar toolbar;
    private LinearLayout layout;
    private SlidingTabLayout mTabs;
    private ViewPager mViewPager;
    private MyPagerAdapter myPagerAdapter;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The boolean extra chooses the source: when true, the reference string is a key for
        // ShareObject, otherwise the FitAct itself travels as a serializable extra. If the chosen
        // source yields null, the switch below throws a NullPointerException.
        if (getIntent().getBooleanExtra(KEY_IS_FIT_ACT_REFERENCE_SHARED_PARAM, false)) {
            fitAct = (FitAct) ShareObject.getObject(getIntent().getStringExtra(KEY_FIT_ACT_REFERENCE_PARAM));
        } else {
            fitAct = (FitAct) getIntent().getSerializableExtra(KEY_FIT_ACT_PARAM);
        }

        Context contextThemeWrapper;
        // Any other type falls back to the Other theme.
        switch (fitAct.getType()) {
            case MFitnessActivities.WALKING:
                contextThemeWrapper = new ContextThemeWrapper(this, R.style.AppTheme_Walking);
                break;
            case MFitnessActivities.RUNNING:
                contextThemeWrapper = new ContextThemeWrapper(this, R.style.AppTheme_Running);
                break;
            case MFitnessActivities.BIKING:
                contextThemeWrapper = new ContextThemeWrapper(this, R.style.AppTheme_Biking);
                break;
            default:
                contextThemeWrapper = new ContextThemeWrapper(this, R.style.AppTheme_Other);
                break;
        }
        // Only the cloned inflater uses the type's style, so theme attributes in fit_act_detail
        // resolve against Walking, Running, Biking or Other while the activity keeps its own
        // theme. Inflating with a null parent drops the root's layout params, which is why a
        // match-parent LinearLayout wraps it.
        View view = getLayoutInflater().cloneInContext(contextThemeWrapper).inflate(R.layout.fit_act_detail, null, false);

        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout = new LinearLayout(this);
        layout.setLayoutParams(layoutparams);
        // The content view must be set before the findViewById calls below and in configToolBar,
        // since they search the activity's view hierarchy.
        setContentView(layout);
        layout.addView(view);

        // This must run before the header coloring further down, which uses the toolbar field set
        // here.
        configToolBar();


        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner is made visible only in onAdLoaded, so a request that never loads leaves the
        // ad view as the layout declares it.
        mAdView.setAdListener(new AdListener() {

            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        // The adapter uses the support fragment manager, and its getItem reads fitAct, which is
        // already assigned above.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(myPagerAdapter);
        mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
        // The tabs split the width evenly between the two pages, use the accent color for the
        // indicator and have a fully opaque background.
        mTabs.setDistributeEvenly(true);
        mTabs.setViewPager(mViewPager);
        mTabs.getBackground().setAlpha(255);
        mTabs.setSelectedIndicatorColors(getResources().getColor(R.color.colorAccent));
        mTabs.setSelected(true);


        final ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.top_view_container);
        final ImageView imgActivity = ((ImageView) findViewById(R.id.img_activity));
        final TextView tvActivity =((TextView) findViewById(R.id.tv_activity));
        final TextView tvStartTime = ((TextView) findViewById(R.id.tv_start_time));
        tvStartTime.setText(fitAct.getStartDateAndTime());
        // One model per type supplies the color resource, icon and name. getColor turns the
        // resource id into a color value for the icon tint, while setBackgroundResource takes the
        // id directly for the header, toolbar and tabs.
        final ActivityTypeArrayAdapter.SpinnerModel sm = ActivityTypeArrayAdapter.getItemOfType(fitAct.getType());
        imgActivity.setColorFilter(getResources().getColor(sm.backgroundColor), PorterDuff.Mode.SRC_IN);
        contentFrameLayout.setBackgroundResource(sm.backgroundColor);
        toolbar.setBackgroundResource(sm.backgroundColor);
        mTabs.setBackgroundResource(sm.backgroundColor);
        imgActivity.setImageResource(sm.image);

        tvActivity.setText(sm.name);

    }

    /**
     * Looks up the toolbar, installs it as the support action bar and turns on the up arrow.
     * getSupportActionBar is called only after setSupportActionBar, so it returns this toolbar's
     * bar. The title is always "Detail".
     */
    private void configToolBar() {
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.getBackground().setAlpha(255);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Detail");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow simply finishes this activity and returns to whichever screen started
            // it.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_delete:
                // Returning true below happens at once; the delete runs later, when
                // MaterialDialogs calls the supplied click listener.
                MaterialDialogs.confirm(this, "Delete", "Are you sure you want to delete?", "Cancel", "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The return value of delete is logged as the deleted row id. Both URIs
                        // are notified after the delete so that content observers on the main and
                        // history screens see the change before this screen closes.
                        long deletedRows = FTA.database.getFitActTable().delete(fitAct);
                        getContentResolver().notifyChange(MainActivity.uri, null);
                        getContentResolver().notifyChange(HistoryActivity.uri, null);
                        LogUtils.LOGD(TAG, "delete item " + fitAct.toString() + ", deleted row id " + deletedRows);
                        finish();
                    }
                });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * An inner, non-static class so getItem can read the outer fitAct. FragmentPagerAdapter calls
     * getItem only when no fragment for that position is already held by the manager.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Positions other than 0 and 1 would return null; getCount returning 2 keeps the pager
            // within 0 and 1.
            Fragment fragment = null;
            switch (i) {
                case 0:
                    fragment = PropertiesFragment.newInstance(fitAct);
                    break;
                case 1:
                    fragment = MapFragment.newInstance(fitAct);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles match getItem's order, so tab 0 reads Properties and tab 1 reads Map; any
            // other position gets an empty title.
            String title = "";
            switch (position) {
                case 0:
                    title = "Properties";
                    break;
                case 1:
                    title = "Map";
                    break;
            }

            return title;
        }
    }
}
