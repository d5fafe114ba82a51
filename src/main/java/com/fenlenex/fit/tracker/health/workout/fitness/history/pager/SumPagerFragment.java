package com.fenlenex.fit.tracker.health.workout.fitness.history.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenex.fit.tracker.health.workout.fitness.R;

/**
 * One totals page of the history pager: the SumItem's title over its description.
 */
public class SumPagerFragment extends Fragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCRIPTION = "description";

    /**
     * Values travel in the arguments bundle so a fragment the FragmentManager recreates still has
     * them.
     */
    public static SumPagerFragment newInstance(SumItem item) {
        SumPagerFragment fragment = new SumPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, item.title);
        // Spanned descriptions keep their unit styling; any other object shows its toString.
        bundle.putCharSequence(KEY_DESCRIPTION, item.description instanceof CharSequence
                ? (CharSequence) item.description : String.valueOf(item.description));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view to container.
        View view = inflater.inflate(R.layout.fragment_sum_pager, container, false);
        ((TextView) view.findViewById(R.id.tv_sum_title)).setText(getArguments().getString(KEY_TITLE));
        ((TextView) view.findViewById(R.id.tv_sum_description)).setText(getArguments().getCharSequence(KEY_DESCRIPTION));
        return view;
    }
}
