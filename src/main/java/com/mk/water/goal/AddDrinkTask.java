package com.mk.water.goal;

import android.util.Log;

import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.services.GoogleFit;
import com.mk.water.services.GoogleGames;
import com.mk.water.util.DateUtils;

/**
 * Posted by GoalHelper.addDrink. It stores a copy of the given DrinkModel, so a template passed in
 * stays as it is.
 */
final class AddDrinkTask implements Runnable {
    final DrinkModel drink;
    final String date;
    final GoalHelper.DayType type;
    final String dayKey;

    AddDrinkTask(DrinkModel drink, String date, GoalHelper.DayType type, String dayKey) {
        this.drink = new DrinkModel();
        this.drink.setDataFrom(drink);
        this.date = date;
        this.type = type;
        this.dayKey = dayKey;
    }

    @Override
    public final void run() {
        // A null date means the drink is stamped with the current date-time.
        this.drink.setDate(this.date != null ? this.date : DateUtils.nowDateTimeKey());
        // Scales the copy by its factor percent with int truncation. Example: capacity 300 at
        // factor 50 gives 150.
        this.drink.setCapacity(GoalHelper.scaleByPercent(GoalHelper.INSTANCE, this.drink.getCapacity(), this.drink.getFactor()));
        GoalHelper.DayType dayType = this.type;
        switch(dayType) {
            // If the current goal or its key is missing, nothing is stored.
            case TODAY:
                Log.d(GoalHelper.getTag(GoalHelper.INSTANCE), "addDrink: Last loaded calcGoal is today. Add drink to existing day. ");
                GoalModel currentGoal = GoalHelper.INSTANCE.getCurrentGoal();
                if (currentGoal != null) {
                    String key = currentGoal.getKey();
                    if (key != null) {
                        AppHelper.INSTANCE.addDrink(this.drink, key);
                    }
                }
                break;
            case LAST_DAY:
                Log.d(GoalHelper.getTag(GoalHelper.INSTANCE), "addDrink: Last loaded calcGoal is not today. Add drink to a new day. ");
                AppHelper.INSTANCE.addDrink(this.drink, null);
                break;
            case DAY:
                Log.d(GoalHelper.getTag(GoalHelper.INSTANCE), "addDrink: Is another day from the past. Add drink to the existing day with the key: " + this.dayKey);
                AppHelper.INSTANCE.addDrink(this.drink, this.dayKey);
                break;
            default:
                break;
        }

        // Drinks for today (TODAY, or LAST_DAY for the day's first drink) reach Google Fit.
        String fitCapacityKey = this.drink.getCapacityKey();
        if (dayType != GoalHelper.DayType.DAY && fitCapacityKey != null) {
            GoogleFit.Companion.addCapacityIfAllowed(this.drink.getCapacity(), fitCapacityKey);
        }

        // These GoogleGames calls run for every day type.
        GoogleGames.helper.incrementEventDrinks();
        String capacityKey = this.drink.getCapacityKey();
        if (capacityKey != null) {
            GoogleGames.helper.incrementEventCapacity(this.drink.getCapacity(), capacityKey);
        }

    }

}
