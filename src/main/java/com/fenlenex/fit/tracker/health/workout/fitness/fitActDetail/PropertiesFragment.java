/*
 * Lists a FitAct's properties in a themed RecyclerView. newInstance stores the FitAct as JSON in
 * the arguments, and onCreate parses it back. onCreateView inflates fragment_properties with a
 * theme chosen by the FitAct's type, using the activity captured in onAttach as the base context.
 * onViewCreated attaches a FitActDetailAdapter for the same FitAct with a vertical
 * LinearLayoutManager. The fragment lifecycle calls onAttach before onCreate and onCreateView, so
 * the activity and fitAct are both set by the time the views are built.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.fitActDetail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.custom.view.EmptyRecyclerView;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.MFitnessActivities;

public class PropertiesFragment extends Fragment {
    Activity activity;
    FitAct fitAct;
    /**
     * This key differs from MapFragment's, and each fragment reads only its own.
     */
    public static String KEY_STR_FIT_ACT = "strFitAct";
    private EmptyRecyclerView mRecyclerView;
    private FitActDetailAdapter adapter;



    public static PropertiesFragment newInstance(FitAct fitAct) {
        PropertiesFragment fragment = new PropertiesFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STR_FIT_ACT, FitAct.toJson(fitAct));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsing the JSON argument gives each fragment instance its own FitAct, separate from the
        // activity's.
        fitAct = FitAct.fromJSON(getArguments().getString(KEY_STR_FIT_ACT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Context contextThemeWrapper;
        // Same mapping as the detail activity; any other type falls back to Other.
        switch (fitAct.getType()) {
            case MFitnessActivities.WALKING:
                // The wrapper's base context is the activity stored in onAttach, which the
                // lifecycle has already called by this point.
                contextThemeWrapper = new ContextThemeWrapper(activity, R.style.AppTheme_Walking);
                break;
            case MFitnessActivities.RUNNING:
                contextThemeWrapper = new ContextThemeWrapper(activity, R.style.AppTheme_Running);
                break;
            case MFitnessActivities.BIKING:
                contextThemeWrapper = new ContextThemeWrapper(activity, R.style.AppTheme_Biking);
                break;
            default:
                contextThemeWrapper = new ContextThemeWrapper(activity, R.style.AppTheme_Other);
                break;
        }
        // The layout is inflated with the cloned inflater, so fragment_properties resolves theme
        // attributes from the chosen style. The container is passed so its layout params apply,
        // while attachToRoot is false because the fragment manager adds the returned view.
        LayoutInflater fitActLayoutInflater = inflater.cloneInContext(contextThemeWrapper);


        View rootView = fitActLayoutInflater.inflate(R.layout.fragment_properties, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets the plain activity rather than the themed wrapper, so its rows take
        // their theme from the adapter's own Walking wrapper.
        adapter = new FitActDetailAdapter(activity, fitAct);
        mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.recycler_view);
        // A LinearLayoutManager with default settings lays the five rows out as a vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference on detach means any use of activity after this point gets null
        // instead of a detached activity.
        this.activity = null;
    }
}
