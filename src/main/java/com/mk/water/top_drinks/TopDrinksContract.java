/*
 * Empty view contract that TopDrinksPresenter is typed against.
 */
package com.mk.water.top_drinks;

public final class TopDrinksContract {
    public interface TopDrinksView {

    }
}
