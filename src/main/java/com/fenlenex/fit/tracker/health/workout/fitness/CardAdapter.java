/*
 * Binds a list of FitAct records to recycled card rows in a RecyclerView. The constructor stores
 * the list, which getItemCount and onBindViewHolder both read by position, so the list and the
 * adapter's notifications must change together; delete removes one entry and tells the view.
 * onCreateViewHolder inflates a row and MyViewHolder looks up its views once, after which
 * onBindViewHolder fills them from the record at each position.
 */
package com.fenlenex.fit.tracker.health.workout.fitness;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.MyViewHolder> {
    /**
     * Public and shared by reference: code that changes it directly must also call a notify
     * method, or the rows shown drift out of step with the list.
     */
    public List<FitAct> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public CardAdapter(Context context, List<FitAct> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list becomes an empty ArrayList, so getItemCount returns 0 instead of throwing.
        if (data == null)
            data = new ArrayList<>();
        this.data = data;
    }

    /**
     * position must be 0 to size-1; the entry is removed before notifying so the view animates
     * that row out and later rows move up by one, e.g. deleting 2 of 5 moves items 3 and 4 to
     * positions 2 and 3.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params resolve against it.
        View view = inflater.inflate(R.layout.card_adapter_row_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FitAct current = data.get(position);

        // The toolbar takes a resource id, while the color filter below needs a resolved color
        // value, so the record supplies both forms of its type color.
        holder.toolbar.setBackgroundResource(current.getTypeBackgroundColor());
        holder.tvTitle.setText(current.getTypeName());

        // SRC_IN keeps the icon's alpha and replaces its colors, so the icon is drawn as a solid
        // shape in the type color.
        holder.imgActivity.setColorFilter(current.getTypeBackgroundColorCode(context), PorterDuff.Mode.SRC_IN);
        holder.imgActivity.setImageResource(current.getTypeIcon());

        holder.tvStartTime.setText(current.getStartDateAndTime());
        holder.tvDuration.setText(current.getDurationFormatted());

        holder.tvDistance.setText(current.getDistanceStr());
        holder.tvAvgSpeed.setText(current.getSpeedStr());
        holder.tvAvgPace.setText(current.getPaceStr());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Non-static so it can reach the adapter's context; the lookups here run once per inflated
     * row, not on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        Toolbar toolbar;
        TextView tvTitle;
        TextView tvStartTime;
        TextView tvDuration;
        TextView tvDistance;
        TextView tvAvgSpeed;
        TextView tvAvgPace;
        TextView tvLabelDistance;
        TextView tvLabelAvgSpeed;
        TextView tvLabelAvgPace;
        TextView tvDistanceUnit;
        ImageView imgActivity;

        public MyViewHolder(View itemView) {
            super(itemView);
            toolbar = (Toolbar) itemView.findViewById(R.id.app_bar);
            imgActivity = (ImageView) itemView.findViewById(R.id.img_activity);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);

            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);

            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            tvAvgSpeed = (TextView) itemView.findViewById(R.id.tv_avg_speed);
            tvAvgPace = (TextView) itemView.findViewById(R.id.tv_avg_pace);

            tvLabelDistance = (TextView) itemView.findViewById(R.id.tv_label_distance);
            tvLabelAvgSpeed = (TextView) itemView.findViewById(R.id.tv_label_avg_speed);
            tvLabelAvgPace = (TextView) itemView.findViewById(R.id.tv_label_avg_pace);

            tvDistanceUnit = (TextView) itemView.findViewById(R.id.tv_distance_unit);

            // Right padding only, converted from a dimension to whole pixels; set once per row
            // here because every row gets the same value.
            tvStartTime.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.spacing_large), 0);
        }
    }
}
