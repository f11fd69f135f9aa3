/*
 * Contract for reacting to an item moving between two positions, being dismissed, and a gesture
 * finishing.
 */
package com.mk.water.interfaces;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    void onFinished();
}
