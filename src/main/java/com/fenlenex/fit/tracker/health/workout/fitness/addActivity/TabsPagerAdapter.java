package com.fenlenex.fit.tracker.health.workout.fitness.addActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of AddFitActActivity: tracking a new activity, then entering one by hand.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks only for pages it has no fragment for yet, so each call
        // returns a new instance.
        if (position == 0) {
            return new StartFitActFragment();
        }
        return new AddManualFitActFragment();
    }

    @Override
    public int getCount() {
        // Must match the pages built in getItem and titled in getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Start" : "Add";
    }
}
