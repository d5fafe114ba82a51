/*
 * Binds each fit-act cursor row to a history row that shows an activity-type icon tinted with its
 * colour, a formatted time, and one value chosen by currentProperty. The activity sets
 * currentProperty from the summary pager and calls notifyDataSetChanged, so every row is rebound
 * with the new value. A nested menu listener asks for confirmation, deletes its fitAct, and
 * notifies both the main and history URIs so that loaders watching them reload.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.history;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvino.materialdialogs.MaterialDialogs;
import com.fenlenex.fit.tracker.health.workout.fitness.CursorRecyclerViewAdapter;
import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.MainActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.addActivity.ActivityTypeArrayAdapter;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;
import com.fenlenex.fit.tracker.health.workout.fitness.util.Utils;

public class HistoryCursorAdapter extends CursorRecyclerViewAdapter<HistoryCursorAdapter.ViewHolder> {
    /**
     * These values follow the summary pager's page order, so a page index can be stored in
     * currentProperty as is.
     */
    public static final int DURATION = 0;
    public static final int DISTANCE = 1;
    public static final int SPEED = 2;
    public static final int PACE = 3;
    public static final int CALORIES = 4;

    private static final String TAG = "HistoryCursorAdapter";

    private Context context;

    /**
     * Read on every bind; written by the activity when the pager page changes.
     */
    public int currentProperty = DURATION;

    public HistoryCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_row_view, parent, false);

        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Cursor cursor, int position, boolean isDataValid) {

        if (!isDataValid) throw new IllegalStateException("this should only be called when the cursor is valid");
        // The loader leaves the cursor after its last row, so it must be moved to the row's
        // position before reading.
        if (!cursor.moveToPosition(position)) throw new IllegalStateException("couldn't move cursor to position " + position);

        FitAct current = FitAct.fromCursor(cursor);
        // The type picks both the icon and the tint colour resource.
        ActivityTypeArrayAdapter.SpinnerModel item = ActivityTypeArrayAdapter.getItemOfType(current.getType());

        holder.imgActivity.setImageResource(item.image);
        holder.imgActivity.setColorFilter(context.getResources().getColor(item.backgroundColor));
        holder.tvTime.setText(Utils.historyTimeFormat.format(current.getCalDate()));
        // Any value other than 0 to 4 sets no text, so a recycled row keeps the text it showed
        // before.
        switch (currentProperty) {
            case DURATION:
                holder.tvProperty.setText(current.getDurationFormatted());
                break;
            case DISTANCE:
                holder.tvProperty.setText(current.getDistanceStr());
                break;
            case SPEED:
                holder.tvProperty.setText(current.getSpeedStr());
                break;
            case PACE:
                holder.tvProperty.setText(current.getPaceStr());
                break;
            case CALORIES:
                holder.tvProperty.setText(current.getCaloriesStr());
                break;
        }
    }

    /**
     * Looks up the row's image and its two text views once for each inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgActivity;
        TextView tvLabelTime, tvLabelProperty;
        TextView tvTime;
        TextView tvProperty;

        public ViewHolder(View itemView, int type) {
            super(itemView);

            imgActivity = (ImageView) itemView.findViewById(R.id.img_activity);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvProperty = (TextView) itemView.findViewById(R.id.tv_property);
        }
    }

    /**
     * fitAct must be set before the menu is clicked. When it is null the click is only logged. In
     * both cases the method returns true, marking the click as handled.
     */
    class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
        FitAct fitAct;

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (fitAct != null) {
                MaterialDialogs.confirm(context, "Delete", "Are you sure you want to delete?",
                        "Cancel", "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The delete runs inside the dialog callback. Both URIs are
                                // notified afterwards so the main screen and this history list
                                // reload without the deleted row.
                                long deletedRows = FTA.database.getFitActTable().delete(fitAct);
                                context.getContentResolver().notifyChange(MainActivity.uri, null);
                                context.getContentResolver().notifyChange(HistoryActivity.uri, null);
                                LogUtils.LOGD(TAG, "delete item " + fitAct.toString() + ", deleted row id " + deletedRows);
                            }
                        });
            } else {
                LogUtils.LOGD(TAG, "delete item ");
            }

            return true;
        }
    }
}
