package com.fenlenex.fit.tracker.health.workout.fitness;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;

/**
 * A RecyclerView adapter over a Cursor of FitAct rows; adapter position i is cursor row i unless a
 * subclass maps them otherwise.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * May be null or closed; every read checks isDataValid first.
     */
    private Cursor cursor;

    public CursorRecyclerViewAdapter(Context context, Cursor cursor) {
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    private boolean isDataValid() {
        return cursor != null && !cursor.isClosed();
    }

    /**
     * Replaces the cursor without closing the old one; the loader that made it closes it.
     */
    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    /**
     * False both for a missing or closed cursor and for a position outside the rows.
     */
    public boolean moveToPosition(int position) {
        return isDataValid() && cursor.moveToPosition(position);
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor counts as an empty list, so nothing reads from a closed cursor.
        return isDataValid() ? cursor.getCount() : 0;
    }

    /**
     * The activity at the given position, or null when there is none.
     */
    public FitAct getItem(int position) {
        return moveToPosition(position) ? FitAct.fromCursor(cursor) : null;
    }

    /**
     * Gets the cursor unmoved, so implementations call moveToPosition(position) and check
     * isDataValid before reading a row.
     */
    public abstract void onBindViewHolder(VH holder, Cursor cursor, int position, boolean isDataValid);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, cursor, position, isDataValid());
    }
}
