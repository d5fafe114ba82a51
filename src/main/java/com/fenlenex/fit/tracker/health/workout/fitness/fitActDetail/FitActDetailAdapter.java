/*
 * Supplies a RecyclerView with fixed rows describing one FitAct: duration, distance, speed, pace
 * and calories, in that order. onCreateViewHolder inflates a row with a Walking-themed inflater.
 * MyViewHolder finds the icon and two text views once and tints the icon. onBindViewHolder then
 * picks the icon, label and value by position. The list is empty when the FitAct is null and has
 * five rows otherwise.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.fitActDetail;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;

public class FitActDetailAdapter extends RecyclerView.Adapter<FitActDetailAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private FitAct fitAct;
    private Context context;

    public FitActDetailAdapter(Context context, FitAct fitAct) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        ContextThemeWrapper contextThemeWrapper;
        // The style is always Walking, whatever the FitAct's type, so theme attributes in
        // fit_act_detail_row resolve against Walking for every row.
        contextThemeWrapper = new ContextThemeWrapper(context, R.style.AppTheme_Walking);
        inflater = inflater.cloneInContext(contextThemeWrapper);

        this.fitAct = fitAct;
    }

    @Override
    public FitActDetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.fit_act_detail_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FitActDetailAdapter.MyViewHolder holder, int position) {
        // Positions 0 to 4 match the five rows getItemCount reports; there is no default branch,
        // so any other position leaves the holder as it was.
        switch (position) {
            case 0:
                holder.img.setImageResource(R.drawable.ic_duration);
                holder.tvLabel.setText("Duration");
                holder.tvDetail.setText(fitAct.getDurationStr());
                break;
            case 1:
                holder.img.setImageResource(R.drawable.ic_distance);
                holder.tvLabel.setText("Distance");
                holder.tvDetail.setText(fitAct.getDistanceStr());
                break;
            case 2:
                holder.img.setImageResource(R.drawable.ic_speed);
                holder.tvLabel.setText("Speed");
                holder.tvDetail.setText(fitAct.getSpeedStr());
                break;
            case 3:
                holder.img.setImageResource(R.drawable.ic_pace);
                holder.tvLabel.setText("Pace");
                holder.tvDetail.setText(fitAct.getPaceStr());
                break;
            case 4:
                holder.img.setImageResource(R.drawable.ic_calories);
                holder.tvLabel.setText("Calories");
                // Concatenating with an empty string turns the calories into text, so the
                // CharSequence form of setText is used.
                holder.tvDetail.setText(fitAct.getCalories()+"");
                break;

        }

    }

    @Override
    public int getItemCount() {
        // A null FitAct gives an empty list, so onBindViewHolder is never asked to read it.
        return fitAct == null ? 0 : 5;
    }


    /**
     * Views are looked up once per holder and reused whenever it is rebound. Every row icon gets
     * the same menu_icon tint at creation, whichever image is bound later.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        Toolbar toolbar;
        ImageView img;
        TextView tvLabel;
        TextView tvDetail;

        public MyViewHolder(View itemView) {
            super(itemView);
            toolbar = (Toolbar) itemView.findViewById(R.id.app_bar);
            img = (ImageView) itemView.findViewById(R.id.img);
            img.setColorFilter(itemView.getContext().getResources().getColor(R.color.menu_icon), PorterDuff.Mode.SRC_IN);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
        }
    }
}
