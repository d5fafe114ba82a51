/*
 * Binds a cursor of fitness activities to a RecyclerView list with one extra summary header at
 * adapter position 0. Adapter positions are one ahead of cursor positions, so the item count,
 * getItem and row binding all add or subtract one for the header. The loader in MainActivity fills
 * topFitAct with totals and sets the new-row index, which onBindViewHolder uses to play a
 * slide-and-fade animation once. A toolbar menu listener deletes an activity after confirmation
 * and notifies MainActivity.uri so that the list reloads.
 */
package com.fenlenex.fit.tracker.health.workout.fitness;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvino.materialdialogs.MaterialDialogs;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;
import com.nineoldandroids.view.ViewHelper;

public class MyListCursorAdapter extends CursorRecyclerViewAdapter<MyListCursorAdapter.ViewHolder> {

    private final String TAG = "MyListCursorAdapter";

    /**
     * Adapter position of a newly inserted row that is waiting for its animation, or -1 when there
     * is none.
     */
    private int newRow = -1;
    /**
     * 40dp converted to px, the distance a new row slides in from the left; for example 120px at
     * density 3.
     */
    final float transitionLength;
    private ActionBarActivity context;
    /**
     * Totals shown in the header; null until the first load fills it.
     */
    public FitAct topFitAct;

    /**
     * Clears a pending new-row index after logging it; it starts no animation itself.
     */
    public void doPendingAnimation() {
        if(newRow > -1) {
            LogUtils.LOGD(TAG, "do pending animation new Row id "+newRow);
            newRow = -1;
        }
    }

    public int getNewInsertedRowIndex() {
        LogUtils.LOGD(TAG, "get Inserted new Row id "+newRow);
        return newRow;
    }

    public void setNewInsertedRowIndex(int value) {
        LogUtils.LOGD(TAG, "new Row id "+newRow);
        this.newRow = value;
    }

    public MyListCursorAdapter(ActionBarActivity context, Cursor c) {
        // Passing the cursor object to the superclass
        super(context, c);
        transitionLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        // View type 0 is the header, as set by getItemViewType, and it uses its own layout.
        if(viewType == 0) {
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_main_top_view, parent, false);
            vh = new ViewHolder(itemLayoutView, viewType);
        }
        else {
            // create a new view
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_adapter_row_view, parent, false);
            vh = new ViewHolder(itemLayoutView, viewType);

        }

        return vh;
    }

    @Override
    public int getItemCount() {

        // One more than the superclass count, to make room for the header item.
        int count = super.getItemCount();
        return(count + 1);

    }

    @Override
    public int getItemViewType(int position) {

        return position == 0 ? 0 : 1;

    }

    @Override
    public FitAct getItem(int position) {
        // Maps an adapter position to a cursor position by subtracting one; position 0, or a move
        // that fails, returns null.
        if ( position > 0 && super.moveToPosition(position - 1)) {
            return FitAct.fromCursor(getCursor());
        }
        return null;
    }

    /**
     * Fills the given ViewHolder: the totals for the top view, or the data of one activity row.
     *
     * @param holder     The ViewHolder for the child views in the list item.
     * @param cursor     A Cursor pointing to the data to display.
     * @param position   The position of this item in the list, starting from zero.
     * @param isDataValid Whether the cursor holds valid data.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, Cursor cursor, int position, boolean isDataValid ) {
        // adapter position is off by one of cursor position, so get 1 before position
        if (holder.getItemViewType() == 0) {

            // The label shows the number of data rows: 26 items give "Total of last 25".
            if(topFitAct != null) {
                if(getItemCount() == 0)
                    holder.tvLabelCount.setText("");
                else
                    holder.tvLabelCount.setText("Total of last " + (getItemCount() - 1));
                holder.tvDuration.setText( topFitAct.getDurationFormatted());
                holder.tvDistance.setText(topFitAct.getDistanceWithUnitStrFormatted());
            }
        }
        else {
            if (isDataValid) {
                // fill data
                if (!cursor.moveToPosition(position - 1)) {
                    throw new IllegalStateException("couldn't move cursor to position " + position);
                }
                FitAct current = FitAct.fromCursor(cursor);
                // bind the data with the holder
                holder.toolbar.setBackgroundResource(current.getTypeBackgroundColor());
                holder.tvTitle.setText(current.getTypeName());
                holder.imgActivity.setColorFilter(current.getTypeBackgroundColorCode(context), PorterDuff.Mode.SRC_IN);
                holder.imgActivity.setImageResource(current.getTypeIcon());
                holder.tvStartTime.setText(current.getStartDateAndTime());

                holder.tvDuration.setText(current.getDurationFormatted());
                holder.tvDistance.setText(current.getDistanceStr());
                holder.tvAvgSpeed.setText(current.getSpeedStr());
                holder.tvAvgPace.setText("" + current.getCalories());
                holder.tvDistanceUnit.setText(current.getDistanceUnit());

                // slide in and fade in the newly inserted row once
                if (getNewInsertedRowIndex() > -1 && position == getNewInsertedRowIndex()) {
                    // Cleared before the animation is set up, so binding the same position again
                    // does not replay it.
                    newRow = -1;
                    float topFrom = ViewHelper.getScrollY(holder.itemView);
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            -transitionLength, 0.0f, topFrom, topFrom);
                    translateAnimation.setInterpolator(new DecelerateInterpolator());
                    AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                    AnimationSet animatorSet = new AnimationSet(true);
                    animatorSet.setDuration(1000);
                    animatorSet.addAnimation(translateAnimation);
                    animatorSet.addAnimation(animation);

                    holder.itemView.setAnimation(animatorSet);

                }


            } else {
                throw new IllegalStateException("this should only be called when the cursor is valid");
            }
        }

    }

    /**
     * fitAct has to be set before a menu click for a delete to happen; when it is null the click
     * is only logged.
     */
    class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
        FitAct fitAct;
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if(fitAct != null) {
                MaterialDialogs.confirm(context, "Delete", "Are you sure you want to delete?", "Cancel", "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Deletes the row and then notifies MainActivity.uri, which the loaded
                        // cursor watches, so the loader reloads the list.
                        long rowid = FTA.database.getFitActTable().delete(fitAct);
                        context.getContentResolver().notifyChange(MainActivity.uri, null);
                        LogUtils.LOGD(TAG, "delete item " + fitAct.toString() +", deleted row id " + rowid);
                    }
                });
            } else {
                LogUtils.LOGD(TAG, "delete item ");
            }
            // Returns true in both branches, marking the menu click as handled.
            return true;
        }
    }
    // inner class to hold a reference to each item of RecyclerView
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvStartTime;
        TextView tvAvgPace;
        ImageView imgActivity;
        TextView tvDistance;
        TextView tvDuration;
        TextView tvAvgSpeed;
        Toolbar toolbar;
        TextView tvDistanceUnit;
        TextView tvLabelCount;
        TextView tvLabelDistance;
        TextView tvLabelAvgSpeed;
        TextView tvLabelAvgPace;
        MenuItemClickListener menuItemClickListener;
        View itemView;
        /**
         * Looks up only the views of its own layout: type 0 gets the count label, duration and
         * distance, and every other field stays null, so binding has to follow the same type
         * split.
         */
        public ViewHolder(View itemLayoutView, int type) {
            super(itemLayoutView);
            this.itemView = itemLayoutView;
            if(type == 0) {
                tvLabelCount = (TextView)itemLayoutView.findViewById(R.id.tv_label_count);
                tvDuration = (TextView) itemLayoutView.findViewById(R.id.tv_duration);
                tvDistance = (TextView) itemLayoutView.findViewById(R.id.tv_distance);
            }
            else {
                toolbar = (Toolbar) itemLayoutView.findViewById(R.id.app_bar);
                tvTitle = (TextView) itemLayoutView.findViewById(R.id.tv_title);
                imgActivity = (ImageView) itemLayoutView.findViewById(R.id.img_activity);
                tvStartTime = (TextView) itemLayoutView.findViewById(R.id.tv_start_time);

                tvDuration = (TextView) itemLayoutView.findViewById(R.id.tv_duration);
                tvDistance = (TextView) itemLayoutView.findViewById(R.id.tv_distance);
                tvAvgSpeed = (TextView) itemLayoutView.findViewById(R.id.tv_avg_speed);
                tvAvgPace = (TextView) itemLayoutView.findViewById(R.id.tv_avg_pace);
                tvLabelDistance = (TextView) itemLayoutView.findViewById(R.id.tv_label_distance);
                tvLabelAvgSpeed = (TextView) itemLayoutView.findViewById(R.id.tv_label_avg_speed);
                tvLabelAvgPace = (TextView) itemLayoutView.findViewById(R.id.tv_label_avg_pace);
                tvDistanceUnit = (TextView) itemLayoutView.findViewById(R.id.tv_distance_unit);
                // Adds right padding from the spacing_large dimension to the start-time text.
                tvStartTime.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.spacing_large), 0);

            }
        }

    } // end ViewHolder



}
