/*
 * Declares the callbacks DayPresenter uses to push one past day's date, goal, progress, drink
 * list, statistic tiles and full GoalModel to its view.
 */
package com.mk.water.day.past;

import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.models.Tile;

import java.util.List;

public final class DayContract {

    public interface View2 {

        void showDate(String formattedDate);

        void showHasDrinks(boolean hasDrinks);

        void showProgress(int progress);

        void showGoal(double goal);

        void showDrinks(List<DrinkModel> drinksList);

        void showTiles(List<Tile> tileList);

        void showGoalModel(GoalModel model);
    }
}
