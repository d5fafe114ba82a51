package com.fenlenex.fit.tracker.health.workout.fitness.navigation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenex.fit.tracker.health.workout.fitness.R;

import java.util.List;

/**
 * Drawer rows: icon, title, and a separator line above the rows that ask for one.
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.MyViewHolder> {
    /**
     * The caller's list is kept; changes to it need a notify call to show.
     */
    private List<NavigationItem> data;
    private LayoutInflater inflater;

    public NavigationAdapter(Context context, List<NavigationItem> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the row's layout params; the
        // RecyclerView attaches it.
        return new MyViewHolder(inflater.inflate(R.layout.navigation_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NavigationItem current = data.get(position);
        holder.icon.setImageResource(current.iconId);
        holder.title.setText(current.title);
        // Set both ways because rows are recycled and would keep a separator from an earlier item.
        holder.separator.setVisibility(current.isItemSeparatorVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        View separator;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            separator = itemView.findViewById(R.id.separator);
        }
    }
}
