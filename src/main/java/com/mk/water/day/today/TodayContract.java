/*
 * Declares the callbacks TodayPresenter uses to show today's goal, progress, tiles and drinks, and
 * to switch between content and empty states.
 */
package com.mk.water.day.today;

import com.mk.water.models.DrinkModel;
import com.mk.water.models.Tile;

import java.util.List;

public final class TodayContract {

    public interface View2 {

        void showHasDrinks(boolean hasDrinks);

        void showGoal(double goal);

        void showProgress(int progress);

        void showTiles(List<Tile> tileList);

        void showDrinks(List<DrinkModel> drinksList);

        void showEmpty();

        void showContent();

    }
}
