/*
 * Adds one of the user's saved drinks to the current day and reports the outcome with a
 * notification. run loads the saved drinks, sorts them by ORDER, and checks sign-in and the
 * requested position. On success it registers a callback with AppHelper.addLoadedListener. That
 * callback chooses TODAY or LAST_DAY from the current goal, hands the drink to GoalHelper.addDrink
 * (which posts its own task) and shows the drink notification. Each failure path instead puts a
 * message under the notification helper's error key in a Bundle and shows the failure
 * notification.
 */
package com.mk.water.goal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.services.NotificationHelper;
import com.mk.water.util.DrinkSorter;
import com.mk.water.util.SortKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

final class AddSpecificDrinkTask implements Runnable {
    /**
     * Index into the drinks as sorted by SortKey.ORDER, not into the stored list.
     */
    final int position;
    final Context context;

    AddSpecificDrinkTask(int position, Context context) {
        this.position = position;
        this.context = context;
    }

    @Override
    public final void run() {
        List<DrinkModel> drinks = StorageHelper.INSTANCE.getDrinks();
        final List<DrinkModel> sortedDrinks = DrinkSorter.INSTANCE.sortDrinks(drinks, SortKey.ORDER);
        Log.d(GoalHelper.getTag(GoalHelper.INSTANCE), "addSpecificDrinkWithFeedback: ");
        if (AppHelper.INSTANCE.isSignedIn()) {
            Log.d(GoalHelper.getTag(GoalHelper.INSTANCE), "addSpecificDrinkWithFeedback: isAllowed: true");
            // -1 marks no selected drink; it and a position past the saved drinks (an empty list,
            // or a drink deleted since) lead to a failure notification instead of an add.
            if (sortedDrinks.size() > this.position && this.position != -1) {
                Log.d(GoalHelper.getTag(GoalHelper.INSTANCE), "addSpecificDrinkWithFeedback: Drink position is ok. ");
                // The callback captures sortedDrinks and position, so the index still refers to
                // the list sorted in run, even if the stored drinks change before the callback
                // fires.
                Function0<Unit> action = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        this.addFeedbackDrink();
                        return Unit.INSTANCE;
                    }

                    public final void addFeedbackDrink() {
                        Log.d(GoalHelper.getTag(GoalHelper.INSTANCE), "addSpecificDrinkWithFeedback: Loaded Profile and Goal");
                        // The day type is chosen when the callback runs, so it reflects whatever
                        // goal is loaded by then. A current goal that is not today's gives
                        // LAST_DAY, and AddDrinkTask then stores the drink under no key, as a new
                        // day.
                        GoalHelper.DayType dayType = GoalHelper.INSTANCE.isGoalForToday(GoalHelper.INSTANCE.getCurrentGoal()) ? GoalHelper.DayType.TODAY : GoalHelper.DayType.LAST_DAY;
                        GoalHelper goalHelper = GoalHelper.INSTANCE;
                        GoalModel goal = GoalHelper.INSTANCE.getCurrentGoal();
                        goalHelper.addDrink(dayType, goal != null ? goal.getKey() : null, sortedDrinks.get(position), null);
                        NotificationHelper.INSTANCE.showDrinkNotification(context, sortedDrinks.get(position));
                        Log.d(GoalHelper.getTag(GoalHelper.INSTANCE), "addSpecificDrinkWithFeedback: Drink added");
                    }
                };
                // When the callback fires, and whether it fires at once if data is already loaded,
                // is decided by AppHelper.
                AppHelper.INSTANCE.addLoadedListener(action);
            } else {
                Log.d(GoalHelper.getTag(GoalHelper.INSTANCE), "addSpecificDrinkWithFeedback: Drink position is NOT ok. ");
                // The failure text travels in the Bundle under the notification helper's error
                // key; the sign-in branch below does the same with its own message.
                Bundle bundle = new Bundle();
                bundle.putString(NotificationHelper.INSTANCE.getERROR_KEY(), "Drink doesn't exist. ");
                NotificationHelper.INSTANCE.showDrinkNotificationFailed(this.context, bundle);
            }
        } else {
            Log.d(GoalHelper.getTag(GoalHelper.INSTANCE), "addSpecificDrinkWithFeedback: isAllowed: false");
            Bundle bundle = new Bundle();
            bundle.putString(NotificationHelper.INSTANCE.getERROR_KEY(), "You are not signed-in. Please sign-in to Aquafy before adding drinks. ");
            NotificationHelper.INSTANCE.showDrinkNotificationFailed(this.context, bundle);
        }
    }
}
