/*
 * Callbacks a view holder implements so DrinkSwipeCallback can tell it when a gesture starts and
 * ends.
 */
package com.mk.water.add_drink.touch;

public interface ItemStateListener {
    void onItemSelected();

    void onItemCleared();
}
