/*
 * Connects RecyclerView drag and swipe gestures to AddDrinkAdapter. ItemTouchHelper asks
 * getMovementFlags which directions are allowed, onMove passes position swaps to the adapter, and
 * onSwiped asks the adapter to remove the swiped row. While a row is swiped it fades in proportion
 * to its horizontal offset, and clearView restores full opacity. Holders that implement
 * ItemStateListener are notified when a gesture starts and ends, and in that case clearView also
 * asks the adapter to save the order.
 */
package com.mk.water.add_drink.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.mk.water.add_drink.AddDrinkAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class DrinkSwipeCallback extends ItemTouchHelper.Callback {

    //region Properties
    private final float alpha;
    /**
     * May be null; every adapter call below is guarded, so a null listener only disables moving,
     * removing and saving.
     */
    private final AddDrinkAdapter listener;

    //endregion

    //region [Constructor]
    public DrinkSwipeCallback(AddDrinkAdapter listener) {
        // Full opacity: the starting value for the swipe fade, and the value clearView restores.
        this.alpha = 1f;
        this.listener = listener;
    }
    //endregion

    //region [Override Methods]
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        // Grid layouts allow dragging in all four directions with swiping off (swipe flags 0);
        // other layouts allow vertical drag and horizontal swipe.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                    0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // handle swipe figures
            float alpha = this.alpha - Math.abs(dX) / viewHolder.itemView.getWidth();
            // Example: a 400 px wide row swiped by dX = -100 gets alpha 1 - 100/400 = 0.75, and
            // alpha reaches 0 at a full-width swipe.
            viewHolder.itemView.setAlpha(alpha);
            // The superclass is skipped in the swipe state, so the row has to be moved here by
            // hand.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        if (listener != null) {
            listener.removeItem(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a gesture that is starting (drag or swipe) notifies the holder; the idle state is
        // reported through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemStateListener) {
                ((ItemStateListener) viewHolder).onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        Intrinsics.checkParameterIsNotNull(oldHolder, "source");
        Intrinsics.checkParameterIsNotNull(newHolder, "target");
        // Moves across different view types are refused, and returning false leaves both items
        // where they are.
        if (oldHolder.getItemViewType() != newHolder.getItemViewType()) {
            return false;
        }

        // to pass data
        if (listener != null) {
            // Passes both holders' current adapter positions, then returns true so ItemTouchHelper
            // treats the move as done.
            listener.onItemMove(oldHolder.getAdapterPosition(), newHolder.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        super.clearView(recyclerView, viewHolder);
        // Resets the opacity lowered by onChildDraw, so a reused view does not stay faded.
        viewHolder.itemView.setAlpha(alpha);
        if (viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemCleared();
            // The order is saved only for holders that implement ItemStateListener, once each drag
            // or swipe on them ends.
            if (listener != null) {
                listener.saveOrder();
            }
        }
    }
    //endregion
}
