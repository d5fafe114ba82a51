/*
 * Supplies a view pager with one SumPagerFragment per entry in the public items list, logging each
 * entry as its page is built. Callers can change that list and then notify the adapter. Returning
 * POSITION_NONE then makes every page be rebuilt.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.history.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DemoPagerAdapter extends FragmentStatePagerAdapter {

    private final String TAG = "DemoPagerAdapter";

    public DemoPagerAdapter(FragmentManager fm) {
        super(fm);
        // The five blank placeholders give the pager five pages before any real data is put into
        // the list.
        items.add(new SumItem("", ""));
        items.add(new SumItem("", ""));
        items.add(new SumItem("", ""));
        items.add(new SumItem("", ""));
        items.add(new SumItem("", ""));
    }

    public List<SumItem> items = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        LogUtils.LOGI(TAG, "getItem" + items.get(position).toString());
        return SumPagerFragment.newInstance(items.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
