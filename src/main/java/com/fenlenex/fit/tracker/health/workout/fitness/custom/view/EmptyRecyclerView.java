package com.fenlenex.fit.tracker.health.workout.fitness.custom.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that shows its empty view instead of itself while the adapter has no more than
 * itemCount items (e.g. 1 for an adapter that always has a header row).
 */
public class EmptyRecyclerView extends RecyclerView {
    /**
     * Set it before the adapter or empty view; the check runs only on those setters and on
     * observed changes.
     */
    public int itemCount;
    private View emptyView;

    /**
     * Item updates don't change the count, so only inserts, removals and full changes are
     * observed.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int count) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int count) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void checkIfEmpty() {
        // Nothing is toggled until both the empty view and an adapter are set.
        if (emptyView != null && getAdapter() != null) {
            // With itemCount 1 and an adapter holding only its header, 1 <= 1, so the empty view
            // shows.
            boolean empty = getAdapter().getItemCount() <= itemCount;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            // Detaches from the old adapter so its changes stop toggling this view.
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }
}
