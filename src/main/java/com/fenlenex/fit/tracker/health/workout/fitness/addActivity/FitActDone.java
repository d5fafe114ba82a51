/*
 * Shows a summary of a workout already held in fitAct, lets the user choose its activity type, and
 * saves it. fitAct is neither created nor assigned here, so it must be set before onViewCreated
 * reads it. Choosing a spinner item stores the type id in shared preferences and reloads
 * StartFitActFragment's card list for that type. It also updates the toolbar image and label and
 * copies the type and factor into fitAct. The save button inserts the record and returns its row
 * id with RESULT_CURSOR_RELOAD, while the cancel menu item finishes without saving.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.addActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.MainActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;

public class FitActDone extends Fragment implements View.OnClickListener, Toolbar.OnMenuItemClickListener, AdapterView.OnItemSelectedListener {


    AddFitActActivity activity;
    protected FitAct fitAct;
    private ImageView tbSpImg;
    private TextView tbSpTv;
    private ActivityTypeArrayAdapter sAdapter;
    private Spinner spinner;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        activity = (AddFitActActivity) getActivity();

        // The spinner is inflated through a light-theme wrapper so it uses AppThemeLight, while
        // the rest of the layout uses the fragment's own inflater.
        Context contextThemeWrapper = new ContextThemeWrapper(activity, R.style.AppThemeLight);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // Inflated with no parent, then attached by hand to the popup container below.
        spinner = (Spinner) localInflater.inflate(R.layout.activity_done_spinner_layout, null, false);

        View layout = inflater.inflate(R.layout.activity_done_layout, container, false);

        Toolbar toolbar = (Toolbar) layout.findViewById(R.id.app_bar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.inflateMenu(R.menu.menu_add_activity);
        toolbar.setTitle("Save Activity");
        layout.findViewById(R.id.spinner).setOnClickListener(this);
        FrameLayout spinnerPopupContainer = (FrameLayout) layout.findViewById(R.id.fl_spinner_popup_container);
        spinnerPopupContainer.addView(spinner);

        // Built only once per fragment instance, so recreating the view gives the new spinner the
        // existing adapter.
        if (sAdapter == null) {
            sAdapter = new ActivityTypeArrayAdapter(activity, R.layout.spinner_rows, ActivityTypeArrayAdapter.getData(), getResources());
        }
        spinner.setAdapter(sAdapter);
        spinner.setOnItemSelectedListener(this);
        // Preferences hold a type id starting at 1, while spinner positions start at 0, so a
        // stored 3 selects position 2. This mapping holds only while the adapter lists the types
        // in id order starting at 1.
        spinner.setSelection(activity.preferences.getInt("currentSelectedFitAct", 1) - 1);

        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.app_bar);
        Toolbar toolbar2 = (Toolbar) view.findViewById(R.id.app_bar2);
        // Alpha 255 makes both toolbar backgrounds fully opaque.
        toolbar.getBackground().setAlpha(255);
        toolbar2.getBackground().setAlpha(255);


        TextView tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        TextView tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        TextView tvSpeed = (TextView) view.findViewById(R.id.tv_avg_speed);
        TextView tvPace = (TextView) view.findViewById(R.id.tv_avg_pace);
        tbSpImg = (ImageView) view.findViewById(R.id.tb_sp_img);
        tbSpTv = (TextView) view.findViewById(R.id.tb_sp_tv);

        tbSpImg.setColorFilter(activity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        // All four summary values are read from fitAct once, when the view is created.
        tvDuration.setText(fitAct.getDurationFormatted());
        tvDistance.setText(fitAct.getDistanceWithUnitStrFormatted());
        tvSpeed.setText(fitAct.getSpeedStrFormatted());
        tvPace.setText(fitAct.getCaloriesStr());



        view.findViewById(R.id.fab).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spinner:
                // Not the spinner itself but the dropdown view just below the toolbar
                spinner.performClick();
                break;

            case R.id.fab:
                // The record is inserted before the activity finishes so the row id can go back
                // with the result code.
                long result = FTA.database.getFitActTable().insertFitAct(fitAct);
                Toast.makeText(getActivity(), activity.getString(R.string.fit_act_saved), Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                intent.putExtra("inserted_row_id", result);
                activity.setResult(MainActivity.RESULT_CURSOR_RELOAD, intent);
                activity.finish();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_cancel:
                this.getActivity().finish();
                break;
        }

        // Menu items other than cancel do nothing.
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        ActivityTypeArrayAdapter.SpinnerModel item = sAdapter.getItemSpinner(position);

        // commit writes synchronously, so the stored type is in place before anything reads the
        // key again.
        activity.preferences.edit().putInt("currentSelectedFitAct", item.id).commit();

        // StartFitActFragment.cardAdapter is static and must already exist, or this line fails. It
        // is refilled with at most FIT_ACT_LIMIT records of the chosen type.
        StartFitActFragment.cardAdapter.data = FTA.database.getFitActTable().getFitActForActType(item.id, StartFitActFragment.FIT_ACT_LIMIT);
        StartFitActFragment.cardAdapter.notifyDataSetChanged();


        tbSpImg.setImageResource(item.image);
        tbSpTv.setText(item.name);
        // setSelection in onCreateView also triggers this callback, so the type and factor saved
        // with fitAct always follow the spinner.
        fitAct.setType(item.id);
        fitAct.setFactor(item.factor);

    }

    /**
     * fitAct keeps the last selected type and factor when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
