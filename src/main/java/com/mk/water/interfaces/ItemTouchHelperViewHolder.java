/*
 * Contract with two hooks, one when an item is selected and one when it is cleared.
 */
package com.mk.water.interfaces;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
