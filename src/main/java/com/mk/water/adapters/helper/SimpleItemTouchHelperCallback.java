/*
 * Connects a RecyclerView's ItemTouchHelper to an ItemTouchHelperAdapter. During a drag, the
 * helper calls these hooks, and each one either passes adapter positions to the adapter or tells
 * the row's view holder that it was picked up or released. The adapter answers each move, so it
 * decides whether a row may change place.
 */
package com.mk.water.adapters.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.mk.water.interfaces.ItemTouchHelperAdapter;
import com.mk.water.interfaces.ItemTouchHelperViewHolder;

/**
 * Drags rows in all four directions (a drag is started by the row's handle, not by a long press)
 * and reports each move, the picked-up and released row, and the end of the drag.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so rows can only be dragged.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // ItemTouchHelper treats the adapter's true as a completed move to the target's position
        // and false as no move.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // In the idle state the holder is null, so only a starting drag reaches onItemSelected.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
        // onFinished comes after the holder has been cleared, once for each ended gesture.
        adapter.onFinished();
    }
}
