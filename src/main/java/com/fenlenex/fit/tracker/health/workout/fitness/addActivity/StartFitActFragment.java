/*
 * Shown before tracking starts: it lists up to FIT_ACT_LIMIT earlier activities of the selected
 * type, read from the database, and has a start button. Tapping a card stores that record in the
 * host and opens the detail screen. Pressing start checks whether GPS is on, may show a dialog,
 * then asks the host to start the service and switch to the tracking fragment, passing the
 * button's centre. Every interaction is ignored unless the host's disableLevel is 0 or less.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.addActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnykov.fab.FloatingActionButton;
import com.fenlenex.fit.tracker.health.workout.fitness.CardAdapter;
import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.RecyclerTouchListener;
import com.fenlenex.fit.tracker.health.workout.fitness.fitActDetail.FitActDetailActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;
import com.fenlenex.fit.tracker.health.workout.fitness.util.ShareObject;
import com.fenlenex.fit.tracker.health.workout.fitness.util.Utils;

public class StartFitActFragment extends Fragment implements View.OnClickListener {
    static final String TAG = "StartFitActFragment";
    private FloatingActionButton btnStartActivity;
    private RecyclerView cardList;
    /**
     * The adapter is static, so it survives the fragment's views; later views reuse it and only
     * replace its data. It is dropped when the fragment is destroyed, so it keeps no dead activity.
     */
    static CardAdapter cardAdapter;

    /**
     * Maximum number of past activities requested from the database for the list.
     */
    static final int FIT_ACT_LIMIT = 2;
    AddFitActActivity activity;

    public StartFitActFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_activity_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (AddFitActActivity) getActivity();

        cardList = (RecyclerView) view.findViewById(R.id.cardList);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        cardList.setLayoutManager(llm);
        if (cardAdapter == null) {
            // The type defaults to 0 here when no preference is saved. A reused adapter only gets
            // its data replaced, and the redraw waits for notifyDataSetChanged in onResume.
            cardAdapter = new CardAdapter(activity, FTA.database.getFitActTable().getFitActForActType(activity.preferences.getInt("currentSelectedFitAct", 0), FIT_ACT_LIMIT));
        } else {
            cardAdapter.data = FTA.database.getFitActTable().getFitActForActType(activity.preferences.getInt("currentSelectedFitAct", 0), FIT_ACT_LIMIT);
        }
        cardList.setAdapter(cardAdapter);

        cardList.addOnItemTouchListener(new RecyclerTouchListener(activity,
                cardList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (activity.disableLevel <= 0) {
                    // The tapped record is kept on the host and passed to the detail screen as a
                    // ShareObject key, with a flag telling that screen the reference is shared.
                    activity.selectedFitAct = cardAdapter.data.get(position);

                    Intent intent = new Intent(activity, FitActDetailActivity.class);
                    intent.putExtra("isFitActReferenceShared", true);
                    intent.putExtra("fitActReference", ShareObject.putObject(activity.selectedFitAct));
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        btnStartActivity = (FloatingActionButton) view.findViewById(R.id.btnStartActivity);
        btnStartActivity.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onViewCreated having set cardAdapter before resume; this draws any data
        // swapped into a reused adapter.
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static adapter here means a new instance of this fragment builds a fresh
        // one for its own activity.
        cardAdapter = null;
    }

    @Override
    public void onClick(View v) {
        if (activity.disableLevel <= 0) {

            LogUtils.LOGD(TAG, "start Fitness Activity");
            switch (v.getId()) {
                case R.id.btnStartActivity:

                    // if gps is disabled, ask for enabling it

                    LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    // Centre of the clicked button, handed to the host as the origin of the start
                    // transition.
                    Point pt = new Point();
                    pt.x = (int) Utils.centerX(v);
                    pt.y = (int) Utils.centerY(v);

                    // With GPS off, tracking starts only if the user chooses Continue in the
                    // dialog.
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        buildAlertMessageNoGps(pt);
                    } else {
                        activity.startService();
                        activity.startActivityFragment(pt);
                    }

                    break;
            }
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it. Cancel closes it without starting;
     * Activate opens the system location settings and also does not start; Continue starts the
     * service and the tracking fragment just as the GPS-on path does.
     */
    private void buildAlertMessageNoGps(final Point pt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alert = builder.setTitle("The GPS is off")
                .setMessage("Tracking may currently be inaccurate for better tracking activate your GPS.")
                .setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNeutralButton("Activate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.startService();
                        activity.startActivityFragment(pt);
                    }
                })
                .create();
        alert.show();
    }
}
