/*
 * Lets the user enter a finished workout by hand and store it as a new record. A fresh FitAct is
 * created each time the view is inflated, and its start date and time are shown in two fields.
 * Those fields open date and time picker dialogs, whose callbacks write into the same FitAct and
 * fields through static references. The save button parses distance and duration, checks the
 * duration range, fills in type, weight and factor, and inserts the record. It then returns the
 * new row id to the caller with a result code and finishes the host activity.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.addActivity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.MainActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;
import com.fenlenex.fit.tracker.health.workout.fitness.util.PrefUtils;
import com.fenlenex.fit.tracker.health.workout.fitness.util.UnitsUtil;
import com.fenlenex.fit.tracker.health.workout.fitness.util.Utils;

import java.util.Calendar;

public class AddManualFitActFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "AddManualFitActFragment";
    /**
     * Static so the nested static picker fragments can write their result back into these fields;
     * they point at the views of whichever instance ran onViewCreated last.
     */
    private static EditText etDate, etTime;
    private EditText etDistance, etDurationHour, etDurationMinute;
    private TextView tvDistanceUnit;
    /**
     * Shared with the picker dialogs, which change it in place; the save button inserts this same
     * object.
     */
    private static FitAct fitAct;
    private AddFitActActivity activity;


    public AddManualFitActFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.add_activity_fragment_layout, container, false);
        // Replacing the record here means a recreated view drops any date or time picked earlier,
        // and pickers opened afterwards edit this new instance.
        fitAct = new FitAct();
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the host to be AddFitActActivity, since its disableLevel, preferences
        // and setResult are used below.
        if (activity == null) {
            activity = (AddFitActActivity) getActivity();
        }
        etDate = (EditText) view.findViewById(R.id.et_date);
        etTime = (EditText) view.findViewById(R.id.et_time);
        etDistance = (EditText) view.findViewById(R.id.et_distance);
        tvDistanceUnit = (TextView) view.findViewById(R.id.tv_distance_unit);

        etDurationHour = (EditText) view.findViewById(R.id.et_duration_hour);
        etDurationMinute = (EditText) view.findViewById(R.id.et_duration_minute);

        // Only the mile setting changes the label; the save step reads the same preference, so the
        // label and the conversion factor always agree.
        if (PrefUtils.getDistanceUnit() == UnitsUtil.DISTANCE_UNIT_MILE) {
            tvDistanceUnit.setText("mi");
        }

        etTime.setText(fitAct.getStartTimeOfDay());
        etDate.setText(fitAct.getStartDate());
        etDate.setOnClickListener(this);
        etTime.setOnClickListener(this);

        view.findViewById(R.id.fab).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // While the host's disableLevel is above zero, every click here is dropped, including the
        // pickers and save.
        if (activity.disableLevel > 0)
            return;


        switch (v.getId()) {
            case R.id.et_date:
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(activity.getSupportFragmentManager(), "datePicker");
                break;
            case R.id.et_time:
                newFragment = new TimePickerFragment();
                newFragment.show(activity.getSupportFragmentManager(), "timePicker");
                break;


            case R.id.fab:
                //Save manual fit act
                int distance = 0;
                int dHour = 0;
                int dMinute = 0;

                try {
                    // Distance is stored as whole meters, truncated by the int cast. For example,
                    // 2.5 mi gives 2.5 * 1609.34 = 4023.35, stored as 4023, and 2.5 km gives 2500.
                    // If the field is empty or not a number, the exception is only logged and
                    // distance stays 0, so the record can still be saved.
                    if (PrefUtils.getDistanceUnit() == UnitsUtil.DISTANCE_UNIT_MILE) {
                        distance = (int) (Float.parseFloat(etDistance.getText().toString()) * 1609.34);
                    } else {
                        distance = (int) (Float.parseFloat(etDistance.getText().toString()) * 1000.0F);
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }

                // An empty or non-numeric hour or minute field is logged and counts as 0, which
                // the range check below then judges.
                try {
                    dHour = Integer.parseInt(etDurationHour.getText().toString());
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }

                try {
                    dMinute = Integer.parseInt(etDurationMinute.getText().toString());
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }

                // The range check rejects 0 h 0 min, 24 h and 0 h 75 min, while 1 h 0 min and 0 h
                // 1 min pass. The break leaves the screen open with the typed values so the user
                // can correct them.
                if (dHour > 23 || dMinute > 59 || (dHour < 1 && dMinute < 1)) {
                    Toast.makeText(getActivity(), "Time must be in 00:01 - 23:59", Toast.LENGTH_LONG).show();
                    break;
                }

                fitAct.setDistance(distance);
                fitAct.setDuration(dHour, dMinute);
                // Type comes from the same preference key that FitActDone's spinner writes, with 1
                // used when the key is absent.
                fitAct.setType(activity.preferences.getInt("currentSelectedFitAct", 1));
                fitAct.setWeight(FTA.database.getUserProfileTable().getUser().getWeightPound());
                // The factor is looked up from the type just set, so this line must follow
                // setType.
                fitAct.setFactor(ActivityTypeArrayAdapter.getItemOfType(fitAct.getType()).factor);

                // The returned row id is what the caller receives in the extra below.
                long result = FTA.database.getFitActTable().insertFitAct(fitAct);

                Intent intent = new Intent();
                intent.putExtra("inserted_row_id", result);
                // The result code together with the new row id lets the caller find the inserted
                // record.
                activity.setResult(MainActivity.RESULT_CURSOR_RELOAD, intent);
                activity.finish();
                Toast.makeText(getActivity(), activity.getString(R.string.fit_act_saved), Toast.LENGTH_LONG).show();
                break;
        }
    }


    /**
     * Opens on today's date rather than on the record's current date. The result is built on a
     * Calendar for now, so the hour, minute and second given to setStartDate are the current ones.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Store the chosen date and show it
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // Calendar and DatePickerDialog both count months from 0, so the value passes through
            // unchanged.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            fitAct.setStartDate(calendar);
            etDate.setText(Utils.dateFormatWithYear.format(calendar.getTime()));
        }
    }

    /**
     * Opens at the current time, in 12- or 24-hour mode following the device setting.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Store the chosen time and show it
            Calendar calendar = Calendar.getInstance();
            // Only the hour and minute are replaced; the calendar's date and seconds stay at the
            // current moment when passed to setStartTimeOfDay.
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);

            fitAct.setStartTimeOfDay(calendar);

            etTime.setText(Utils.timeFormat.format(calendar.getTime()));
        }
    }



}
