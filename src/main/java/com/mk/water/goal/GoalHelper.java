/*
 * Holds the loaded goal for the current day and derives everything shown about it. calculateGoal
 * turns the profile into a daily target in milliliters, and getCalculatedGoal persists that value
 * when today's stored goal differs. buildStatistics turns a goal's drinks into six display tiles
 * and, for today, stores them for the widget. setCurrentGoal replaces the shared currentGoal and
 * rebuilds today's tiles at once. Adding drinks is deferred: addDrink and addSpecificDrink post
 * AddDrinkTask or AddSpecificDrinkTask to a Handler, and those tasks read currentGoal back through
 * INSTANCE.
 */
package com.mk.water.goal;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mk.water.R;
import com.mk.water.bases.Source;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.models.Tile;
import com.mk.water.services.GoogleGames;
import com.mk.water.util.AppConstants;
import com.mk.water.util.AppSettings;
import com.mk.water.util.DateUtils;
import com.mk.water.util.DrinkSorter;
import com.mk.water.util.ResourceTables;
import com.mk.water.util.SortKey;
import com.mk.water.util.Utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper singleton for the current goal and the drinks added to it.
 */
public final class GoalHelper {
    /**
     * The single shared goal that all of the today checks, stored-value comparisons and
     * syncGoalStatus read; setCurrentGoal is the only writer shown.
     */
    private static GoalModel currentGoal;
    private static final String TAG = "GoalHelper";
    public static final GoalHelper INSTANCE = new GoalHelper();

    /**
     * Chooses where AddDrinkTask stores a drink. TODAY uses the current goal's key, LAST_DAY uses
     * no key (a new day) and DAY uses the key passed to addDrink.
     */
    public static enum DayType {

        TODAY,
        LAST_DAY, DAY;
    }

    /**
     * Static bridge that lets AddDrinkTask reach the private calcPercent.
     */
    public static final int scaleByPercent(GoalHelper helper, double value, double percent) {
        return helper.calcPercent(value, percent);
    }

    public static final String getTag(GoalHelper helper) {
        return TAG;
    }

    /**
     * When the current goal is today's, the new value is written into that goal and saved under
     * its key, unless it already equals the stored one. Otherwise a new GoalModel is built from
     * getCalculatedGoal() and saved with no key.
     */
    private final void saveGoal(double newGoal) {
        if (this.hasValidGoalToday()) {
            GoalModel goal = currentGoal;
            Double storedGoal = goal != null ? Double.valueOf(goal.getGoal()) : null;
            if (Intrinsics.areEqual(newGoal, storedGoal)) {
                return;
            }

            GoalModel current = currentGoal;
            if (current == null) {
                Intrinsics.throwNpe();
            }

            current.setGoal(newGoal);
            AppHelper appHelper = AppHelper.INSTANCE;
            GoalModel updated = currentGoal;
            if (updated == null) {
                Intrinsics.throwNpe();
            }

            String key = updated.getKey();
            if (key == null) {
                Intrinsics.throwNpe();
            }

            appHelper.saveGoalCapacity(newGoal, key);
        } else {
            GoalModel newGoalModel = new GoalModel(this.getCalculatedGoal());
            AppHelper.INSTANCE.saveGoal(newGoalModel, null);
        }

    }

    /**
     * The product is truncated to int before the integer division by 100. Example: 333 at 50 gives
     * 16650 / 100 = 166.
     */
    private final int calcPercent(double goal, double percent) {
        return (int)(goal * percent) / 100;
    }

    /**
     * The result is in milliliters. It is the sum of the profile bonus (converted to ml), the
     * weather offset, the lifestyle offset (by sex, then lifestyle), the pregnancy and
     * breastfeeding extras (only when isSex() is false), and the ml per kg times weight in kg.
     * With no profile it falls back to the stored goal, or 0.
     */
    private final double calculateGoal() {
        double goal = 0.0D;
        Log.d(TAG, "calculateGoal ");
        if (ProfileHelper.INSTANCE.getProfile() != null) {
            // Used to index the lifestyle and ml-per-kg tables, with row 1 when isSex() is true
            // and row 0 otherwise.
            int sexKey = ProfileHelper.INSTANCE.isSex() ? 1 : 0;
            int bonus = (int)UnitHelper.convertValue((double)ProfileHelper.INSTANCE.getBonus(), ProfileHelper.INSTANCE.getUnitSystem(), AppConstants.getVolumeUnitMl());
            // getKeyIndex maps an unknown weather key to 0, the same index as the first weather
            // entry.
            int weather = ResourceTables.getWeatherOffsets()[UnitHelper.getKeyIndex(ProfileHelper.INSTANCE.getWeather())];
            int lifeStyle = ResourceTables.getLifestyleOffsets()[sexKey][UnitHelper.getKeyIndex(ProfileHelper.INSTANCE.getLifestyle())];
            int extra = 0;
            if (!ProfileHelper.INSTANCE.isSex()) {
                if (ProfileHelper.INSTANCE.isPregnant()) {
                    extra = ResourceTables.getPregnancyExtra();
                }

                if (ProfileHelper.INSTANCE.isBreastFeeding()) {
                    extra += ResourceTables.getBreastFeedingExtra();
                }
            }

            double mlPerKg = ResourceTables.getMlPerKg()[sexKey];
            double weightFactor = mlPerKg * UnitHelper.convertValue(ProfileHelper.INSTANCE.getWeight(), ProfileHelper.INSTANCE.getWeightUnitSystem(), AppConstants.getWeightUnitKg());
            // When the unit system is neither milliliters nor fluid ounces, goal stays 0.
            if (UnitHelper.isMilliliter()) {
                goal = (double)bonus + (double)weather + (double)lifeStyle + (double)extra + weightFactor;
            } else if (UnitHelper.isFluidOunce()) {
                // Here weightFactor is truncated to int before summing, unlike the milliliter
                // branch, which keeps its fraction.
                double goalValue = UnitHelper.roundValue((double)(bonus + weather + lifeStyle + extra + (int)weightFactor));
                double fluidOunces = UnitHelper.convertValue(goalValue, AppConstants.getVolumeUnitMl(), AppConstants.getVolumeUnitFlOz());
                // Round to whole fluid ounces, then convert back to milliliters
                goal = UnitHelper.convertValue((double)((int)fluidOunces), AppConstants.getVolumeUnitFlOz(), AppConstants.getVolumeUnitMl());
                Log.d(TAG, "isFluidOunce: temp " + fluidOunces);
                Log.d(TAG, "isFluidOunce: temp2 " + goal);
                Log.d(TAG, "isFluidOunce: goalValue " + goalValue);
            }
        } else {
            GoalModel goalModel = currentGoal;
            if (goalModel != null) {
                goal = goalModel.getGoal();
            }
        }

        return goal;
    }

    /**
     * A zero or negative total returns 0 instead of dividing. Example: 750 of 2000 gives 37.5.
     */
    public final double percentage(double value, double ofValue) {
        return ofValue > 0 ? value / ofValue * 100 : 0.0D;
    }

    public final int countDrinks(HashMap<String, DrinkModel> drinks) {
        return drinks != null ? drinks.size() : 0;
    }

    public final GoalModel getCurrentGoal() {
        return currentGoal;
    }

    /**
     * With today set, drinks are counted only when the goal is today's; otherwise every tile
     * reflects no drinks. Goal and remaining come from the passed goal's stored value for another
     * day, and from getCalculatedGoal() for today or without a goal; that call may persist a
     * recalculated goal. Tiles are added in this order: average, count, status, balance, goal,
     * remain.
     */
    public final List<Tile> buildStatistics(GoalModel goal, boolean today) {
        List<Tile> tiles = new ArrayList<>();
        // With today set, a goal from another day yields no drinks, so the count, status and
        // average become 0 and the remaining amount equals the whole goal.
        HashMap<String, DrinkModel> drinks = today ? (this.isGoalForToday(goal) ? (goal != null ? goal.getDrinks() : null) : null) : (goal != null ? goal.getDrinks() : null);
        Context context = Source.Companion.getAppContext();
        // For today, or with no goal, the goal is recalculated from the profile, which may also
        // save it.
        double goalValue = today || goal == null ? INSTANCE.getCalculatedGoal() : goal.getGoal();
        int amountValue = this.countDrinks(drinks);
        double remain = this.calculateRemaining(drinks, goalValue);
        double filled = (double)this.sumCapacity(drinks);
        double percentage = this.percentage(filled, goalValue);
        NumberFormat numberFormat = Utils.getNumberFormat(2);
        String unitSystem = ProfileHelper.INSTANCE.getUnitSystem();
        String unitLabel = ProfileHelper.INSTANCE.getUnitLabel();
        String volumeSuffix = UnitHelper.getVolumeSuffix();
        String volumeLabel = UnitHelper.getVolumeLabel();
        // Integer division in ml, before any unit conversion. Example: 1000 ml over 3 drinks gives
        // 333.
        double avgValue = filled != 0.0D && amountValue != 0 ? (double)((int)filled / amountValue) : (double)0;
        avgValue = UnitHelper.convertValue(avgValue, AppConstants.getVolumeUnitMl(), unitSystem);
        String text = numberFormat.format(avgValue) + volumeSuffix;
        tiles.add(new Tile(text, avgValue, context.getString(R.string.average)));
        String drinkLabel = amountValue == 1 ? context.getString(R.string.drink) : context.getString(R.string.drinks);
        tiles.add(new Tile(String.valueOf(amountValue), (double)amountValue, drinkLabel));
        filled = UnitHelper.convertValue(filled, AppConstants.getVolumeUnitMl(), unitSystem);
        // In milliliter mode the figure is converted once more, to the profile's unit label, and
        // shown with getVolumeLabel() text. Otherwise it keeps the unit system's value with
        // getVolumeSuffix() text. The goal and remain tiles below follow the same rule.
        text = UnitHelper.isMilliliter() ? numberFormat.format(UnitHelper.convertValue(filled, unitSystem, unitLabel)).toString() + volumeLabel : numberFormat.format(filled) + volumeSuffix;
        tiles.add(new Tile(text, filled, context.getString(R.string.status)));
        // Truncated for display. Example: 37.5 becomes 37.
        int percent = percentage != 0.0D ? (int)percentage : 0;
        text = String.valueOf(percent) + " " + context.getString(R.string.percentage);
        tiles.add(new Tile(text, (double)percent, context.getString(R.string.balance)));
        goalValue = UnitHelper.convertValue(goalValue, AppConstants.getVolumeUnitMl(), unitSystem);
        text = UnitHelper.isMilliliter() ? numberFormat.format(UnitHelper.convertValue(goalValue, unitSystem, unitLabel)).toString() + volumeLabel : numberFormat.format(goalValue) + volumeSuffix;
        tiles.add(new Tile(text, goalValue, context.getString(R.string.goal)));
        remain = UnitHelper.convertValue(remain, AppConstants.getVolumeUnitMl(), unitSystem);
        text = UnitHelper.isMilliliter() ? numberFormat.format(UnitHelper.convertValue(remain, unitSystem, unitLabel)).toString() + volumeLabel : numberFormat.format(remain) + volumeSuffix;
        tiles.add(new Tile(text, remain, context.getString(R.string.remain)));
        // Today's tiles (stored for the home widget) are replaced only by today's figures.
        if (today) {
            AppSettings.setTodayTiles(tiles);
            Utils.updateTodayWidget();
        }
        return tiles;
    }

    /**
     * Returns an empty list unless the goal has drinks and its day matches the flag, meaning
     * today's goal with today true or another day's goal with today false. Each collected model
     * gets its map key set through setKey, which changes the goal's own drink objects, and the
     * list is then sorted by filter.
     */
    public final List<DrinkModel> getFilteredDrinks(GoalModel goal, boolean today, SortKey filter) {
        Intrinsics.checkParameterIsNotNull(filter, "filter");
        Ref.ObjectRef<List<DrinkModel>> drinks = new Ref.ObjectRef<>();
        drinks.element = new ArrayList<>();
        if (goal != null && this.hasDrinks(goal)) {
            if (this.isGoalForToday(goal)) {
                if (today) {
                    HashMap<String, DrinkModel> goalDrinks = goal.getDrinks();
                    Set<Map.Entry<String, DrinkModel>> entries = goalDrinks != null ? goalDrinks.entrySet() : null;
                    if (entries != null) {
                        Iterator<Map.Entry<String, DrinkModel>> iterator = entries.iterator();

                        while (iterator.hasNext()) {
                            Map.Entry<String, DrinkModel> entry = iterator.next();
                            DrinkModel drinkModel = entry.getValue();
                            drinkModel.setKey(entry.getKey());
                            List<DrinkModel> list = drinks.element;
                            if (list != null) {
                                Intrinsics.checkExpressionValueIsNotNull(drinkModel, "drinkModel");
                                list.add(drinkModel);
                            }
                        }
                    }

                    List<DrinkModel> unsorted = drinks.element;
                    if (unsorted != null) {
                        drinks.element = DrinkSorter.INSTANCE.sortDrinks(unsorted, filter);
                    }
                }
            } else if (!this.isGoalForToday(goal) && !today) {
                HashMap<String, DrinkModel> goalDrinks = goal.getDrinks();
                Set<Map.Entry<String, DrinkModel>> entries = goalDrinks != null ? goalDrinks.entrySet() : null;
                if (entries != null) {
                    Iterator<Map.Entry<String, DrinkModel>> iterator = entries.iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, DrinkModel> entry = iterator.next();
                        DrinkModel drinkModel = entry.getValue();
                        drinkModel.setKey(entry.getKey());
                        List<DrinkModel> list = drinks.element;
                        if (list != null) {
                            Intrinsics.checkExpressionValueIsNotNull(drinkModel, "drinkModel");
                            list.add(drinkModel);
                        }
                    }
                }

                List<DrinkModel> unsorted = drinks.element;
                if (unsorted != null) {
                    drinks.element = DrinkSorter.INSTANCE.sortDrinks(unsorted, filter);
                }
            }
        }

        return drinks.element;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one. The task runs later on that thread, not before this method returns.
     */
    public final void addSpecificDrink(Context ctx, int position) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Handler handler = new Handler();
        AddSpecificDrinkTask task = new AddSpecificDrinkTask(position, ctx);
        handler.post(task);
    }

    /**
     * goalKey reaches AddDrinkTask as its dayKey, and only the DAY branch reads it. The drink is
     * copied inside the task's constructor, before posting.
     */
    public final void addDrink(GoalHelper.DayType type, String goalKey, DrinkModel drink, String date) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(drink, "drink");
        Handler handler = new Handler();
        AddDrinkTask task = new AddDrinkTask(drink, date, type, goalKey);
        handler.post(task);
    }

    /**
     * Every change, including setting null, rebuilds today's tiles and refreshes the widget. That
     * rebuild calls getCalculatedGoal, which can save the goal.
     */
    public final void setCurrentGoal(GoalModel goal) {
        currentGoal = goal;
        this.buildStatistics(goal, true);
    }

    public final int sumCapacity(HashMap<String, DrinkModel> drinks) {
        int total = 0;
        if (drinks != null) {
            for (DrinkModel drink : drinks.values()) {
                total += drink.getCapacity();
            }
        }

        return total;
    }

    /**
     * Goes through setCurrentGoal, so today's tiles are rebuilt with no drinks.
     */
    public final void clearGoal() {
        this.setCurrentGoal(null);
    }

    /**
     * A goal counts as today's only with a non-empty key and a date equal to
     * DateUtils.todayDateKey(). An unsaved goal with no key never counts.
     */
    public final boolean isGoalForToday(GoalModel goal) {
        boolean isForToday = false;
        if (goal != null) {
            CharSequence key = goal.getKey();
            boolean isEmpty = key == null || key.length() == 0;

            if (!isEmpty) {
                CharSequence date = goal.getDate();
                isEmpty = date == null || date.length() == 0;

                if (!isEmpty && Intrinsics.areEqual(goal.getDate(), DateUtils.todayDateKey())) {
                    isForToday = true;
                }
            }
        }

        return isForToday;
    }

    /**
     * Clamped at zero. Example: goal 2000 with 2300 drunk gives 0, not -300.
     */
    public final double calculateRemaining(HashMap<String, DrinkModel> drinks, double goal) {
        double remain = goal - (double)this.sumCapacity(drinks);
        return remain < 0 ? 0.0D : remain;
    }

    /**
     * False whenever the current goal is not today's, even if it holds drinks.
     */
    public final boolean hasDrinksToday() {
        return this.hasValidGoalToday() ? this.hasDrinksInCurrentGoal() : false;
    }

    public final boolean hasDrinks(GoalModel goal) {
        boolean hasDrinks = false;
        if ((goal != null ? goal.getDrinks() : null) != null) {
            HashMap<String, DrinkModel> drinks = goal.getDrinks();
            if ((drinks != null ? drinks.size() : 0) > 0) {
                hasDrinks = true;
            }
        }
        return hasDrinks;
    }

    /**
     * Compares the stored goal value, not the recalculated one, against the drunk total, both in
     * ml. The achieved flag is keyed by the goal's date.
     */
    public final void syncGoalStatus() {
        // Example: a stored goal of 2000 with drinks of 1500 and 600 (2100) marks the date
        // achieved. The event increment happens only while isGoalAchievedFinal() returns false,
        // and setGoalAchievedFinal then sets that flag for the date. A goal with a null date is
        // skipped entirely.
        GoalModel goal = currentGoal;
        if (goal != null) {
            double goalValue = goal.getGoal();
            goal = currentGoal;
            if (goal != null) {
                String key = goal.getDate();
                if (key != null) {
                    if (goalValue <= (double) this.sumCapacity(currentGoal.getDrinks())) {
                        if (!AppSettings.isGoalAchievedFinal()) {
                            GoogleGames.helper.incrementEventGoals();
                            AppSettings.setGoalAchievedFinal(key, true);
                        }

                        AppSettings.setGoalAchieved(key, true);
                    } else {
                        AppSettings.setGoalAchieved(key, false);
                    }
                }
            }
        }
    }

    /**
     * Reads the shared currentGoal, not a passed goal. A missing goal or a missing drink map both
     * give false.
     */
    public final boolean hasDrinksInCurrentGoal() {
        boolean hasDrinks = false;
        GoalModel goal = currentGoal;
        if ((goal != null ? goal.getDrinks() : null) != null) {
            GoalModel current = currentGoal;
            HashMap<String, DrinkModel> drinks;
            int size;
            if (current != null && (drinks = current.getDrinks()) != null) {
                size = drinks.size();
            } else {
                size = 0;
            }

            if (size > 0) {
                hasDrinks = true;
            }
        }

        return hasDrinks;
    }

    /**
     * Recalculates on every call. When today's goal is loaded and its stored value differs by
     * exact double comparison, saveGoal persists the new value, so reading statistics can write
     * data.
     */
    public final double getCalculatedGoal() {
        double calculated = this.calculateGoal();
        if (this.hasValidGoalToday()) {
            GoalModel goal = currentGoal;
            Double storedGoal = goal != null ? Double.valueOf(goal.getGoal()) : null;
            if (!Intrinsics.areEqual(storedGoal, calculated)) {
                this.saveGoal(calculated);
            }
        }

        return calculated;
    }

    /**
     * The same test as isGoalForToday, applied to the shared currentGoal.
     */
    public final boolean hasValidGoalToday() {
        boolean isValid = false;
        if (currentGoal != null) {
            GoalModel goal = currentGoal;
            CharSequence value = goal != null ? goal.getKey() : null;
            boolean isEmpty = value == null || value.length() == 0;

            if (!isEmpty) {
                goal = currentGoal;
                value = goal != null ? goal.getDate() : null;
                isEmpty = value == null || value.length() == 0;

                if (!isEmpty) {
                    GoalModel current = currentGoal;
                    if (Intrinsics.areEqual(current != null ? current.getDate() : null, DateUtils.todayDateKey())) {
                        isValid = true;
                    }
                }
            }
        }

        return isValid;
    }

    private GoalHelper() {
    }

}
