/*
 * Holds the in-memory goal state that Firebase's listeners fill. loadAll builds goalsList newest
 * first, a matching calendarDates list and, on a background task, per-month statistics in
 * monthDataMap, while setLastGoal tracks the most recent goal and its key. addDrink scales a drink
 * by its factor and stores it under today's goal, creating that goal first when the last goal is
 * not dated today. goal() computes the daily target from ProfileHelper and writes a changed value
 * back to today's goal. Changes are announced with Events.Update on the EventBus.
 */
package com.mk.water.firebase;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.mk.water.bases.Source;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.models.MonthData;
import com.mk.water.utilities.Data;
import com.mk.water.utilities.Events;
import com.mk.water.util.DateUtils;
import com.mk.water.utilities.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GoalsHelper {

    private static final String TAG = "GoalsHelper";

    /**
     * Newest first after loadAll, and index-aligned with calendarDates.
     */
    public static List<GoalModel> goalsList = new ArrayList<>();
    /**
     * Last computed target; goal() returns it while the profile is still loading, so it can be
     * stale or 0.
     */
    private static int tempGoal = 0;
    /**
     * Replaced as a whole by clear and by the monthly builder, never edited in place by readers.
     */
    private static HashMap<String, MonthData> monthDataMap = new HashMap<>();
    public static GoalModel lastGoal = null;
    /**
     * Key of lastGoal, empty when there is none.
     */
    public static String lastGoalIndex = "";
    /**
     * calendarDates.get(i) is the parsed date of goalsList.get(i).
     */
    public static List<Calendar> calendarDates = new ArrayList<>();

    public static void clear() {
        // lastGoal itself is kept, but isCorrectLastGoal rejects it while lastGoalIndex is empty.
        lastGoalIndex = "";
        goalsList = new ArrayList<>();
        calendarDates = new ArrayList<>();
        monthDataMap = new HashMap<>();
    }

    public static void loadAll(Iterable<DataSnapshot> data) {
        Log.d(TAG, "loadAll: Start");
        goalsList = new ArrayList<>();
        for (DataSnapshot goalSnapshot : data) {
            goalsList.add(goalSnapshot.getValue(GoalModel.class));
        }
        // Children arrive in key order; reversing puts the newest goal at index 0, which
        // createMonthlyData needs because it starts from that goal's month and walks back.
        Collections.reverse(goalsList);
        generateDates();
        if (hasGoals()) {
            createMonthlyData();
        }
    }

    /**
     * `data` comes from a limitToLast(1) query. If several entries ever arrive, the last one wins.
     * With no entries (no goal stored) there is no last goal. Update is posted either way.
     */
    public static void setLastGoal(@NonNull Iterable<DataSnapshot> data) {
        lastGoal = null;
        lastGoalIndex = "";
        for (DataSnapshot goalSnapshot : data) {
            lastGoal = goalSnapshot.getValue(GoalModel.class);
            lastGoalIndex = goalSnapshot.getKey();
        }
        EventBus.getDefault().post(new Events.Update());
    }

    public static void addDrink(DrinkModel model) {
        // The date is taken at call time, before the task runs.
        model.setDate(DateUtils.nowDateTimeKey());
        // doInBackground does nothing, so all the work below runs in onPostExecute on the main
        // thread after one pass through the task executor.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Log.d(TAG, "onPostExecute: addDrink: Start");
                model.setCapacity(capacityFactorCalculation(model.getCapacity(), model.getFactor()));
                // Today's goal exists, so the drink goes straight into it. Otherwise a goal is
                // created with the current target, the last goal is reloaded, and the drink is
                // written under whatever key that reload delivers, which is the new goal.
                if (isCorrectLastGoal()) {
                    Firebase.addDrink(model, lastGoalIndex);
                    EventBus.getDefault().post(new Events.Update());
                    Log.d(TAG, "onPostExecute: Drink added to existing Goal");
                } else {
                    Log.d(TAG, "onPostExecute: New goal must be created");
                    Firebase.addGoal(new GoalModel(goal()), "", new Firebase.AddGoalListener() {
                        @Override
                        public void onFinished() {
                            Firebase.loadLastGoal(new Firebase.GoalListener() {
                                @Override
                                public void onFinished() {
                                    Log.d(TAG, "onFinished: Drink added to the new created Goal: " + lastGoalIndex);
                                    Firebase.addDrink(model, lastGoalIndex);
                                    EventBus.getDefault().post(new Events.Update());
                                }
                            });
                        }
                    });
                    Log.d(TAG, "onPostExecute: End");
                }
            }
        }.execute();
    }

    /**
     * The cast applies to the product before the division by 100, which truncates. For example,
     * capacity 333 and factor 50 give (int)16650.0 = 16650, then 16650 / 100 = 166.
     */
    private static int capacityFactorCalculation(double capacity, double factor) {
        return (int) (capacity * factor) / 100;
    }

    /**
     * A null map counts as zero drinks.
     */
    public static int amountOfDrinks(HashMap<String, DrinkModel> model) {
        return model != null ? model.size() : 0;
    }

    /**
     * Sums raw capacities with no unit conversion, unlike statusAtDay; a null map gives 0.
     */
    public static int status(HashMap<String, DrinkModel> model) {
        int out = 0;
        if (model != null) {
            for (DrinkModel drink : model.values()) {
                out += drink.getCapacity();
            }
        }
        return out;
    }

    /**
     * Percentage of the goal reached: status 1500 and goal 2000 give 75.0. With goal 0 the double
     * division yields Infinity, or NaN when status is also 0.
     */
    public static double balance(double status, double goal) {
        return (status / goal) * 100;
    }

    /**
     * Clamped at 0, so goal 2000 with status 2300 gives 0. This calls goal(), which may write to
     * Firebase.
     */
    public static int remaining(HashMap<String, DrinkModel> model) {
        int remaining = goal() - status(model);
        if (remaining < 0) {
            return 0;
        } else {
            return remaining;
        }
    }

    /**
     * When no profile is cached, the load is asynchronous and tempGoal is not updated in time, so
     * this call returns the previous value (0 on first use). When today's stored goal differs from
     * the new value, the new value is written back, so calling this has a side effect.
     */
    public static int goal() {
        if (ProfileHelper.get() == null) {
            Log.d(TAG, "goal() ProfileModel is null. ProfileModel will be loaded.");
            Firebase.loadProfile(new Firebase.ProfileListener() {
                @Override
                public void onFinished() {
                    Log.d(TAG, "goal() ProfileModel is null. ProfileModel will be loaded. GoalModel will be calculated.");
                    tempGoal = (calculateGoal());
                }
            });
        } else {
            Log.d(TAG, "goal() ProfileModel is not null. GoalModel will be calculated.");
            tempGoal = (calculateGoal());
        }
        Log.d(TAG, "goal() Calculated goal: " + tempGoal);
        if (isCorrectLastGoal() && lastGoal.getGoal() != tempGoal) {
            Log.d(TAG, "goal() GoalModel refreshed for the last goal.");
            refreshGoal(tempGoal);
        }
        return tempGoal;
    }

    /**
     * "Today's goal" means its date string contains DateUtils.todayDateKey().
     */
    private static boolean isCorrectLastGoal() {
        return ((lastGoal != null) && (lastGoalIndex != null) && (!lastGoalIndex.isEmpty()) && (lastGoal.getDate() != null) && lastGoal.getDate().contains(DateUtils.todayDateKey()));
    }

    private static void refreshGoal(int newGoal) {
        if (isCorrectLastGoal()) {
            // The local copy and the stored field change together, so the next goal() comparison
            // finds them equal and writes nothing.
            lastGoal.setGoal(newGoal);
            Firebase.setGoal(newGoal, lastGoalIndex);
        } else {
            Firebase.addGoal(new GoalModel(newGoal), "", null);
        }
    }

    /**
     * Adds five parts: the profile bonus converted to ml from the profile's unit system; weather
     * and lifestyle values from the Data tables, picked by the stored keys' positions, with the
     * lifestyle row chosen by sex; the pregnant and breastfeeding additions; and the base for the
     * sex times the weight converted to kg. The casts truncate the converted values.
     */
    private static int calculateGoal() {
        boolean sex = ProfileHelper.getSex();
        int sexIndex = sex ? 1 : 0;
        int bonus = (int) Helper.convert(ProfileHelper.getBonus(), ProfileHelper.getUnitSystem(), "ml");
        int weather = Data.getWeather()[Helper.getPosition(ProfileHelper.getWeather())];
        int lifestyle = Data.getLifestyle()[sexIndex][Helper.getPosition(ProfileHelper.getLifestyle())];
        int visualBonus = (ProfileHelper.isPregnant() ? Data.getPregnant() : 0) + (ProfileHelper.isBreastFeeding() ? Data.getBreastfeeding() : 0);
        int basicGoal = (Data.getBase()[sexIndex]) * ((int) Helper.convert(ProfileHelper.getWeight(),
                Helper.getCurrentWeightUnit(Source.Companion.getAppContext()), "kg"));
        return bonus + weather + lifestyle + visualBonus + basicGoal;
    }

    private static void generateDates() {
        calendarDates = new ArrayList<>();
        // Produces one Calendar per goal, in the same order.
        if (goalsList.size() > 0) {
            for (int i = 0; i < goalsList.size(); i++) {
                calendarDates.add(DateUtils.parseDate(goalsList.get(i).getDate()));
            }
        }
    }

    public static HashMap<String, MonthData> getMonthDataMap() {
        return monthDataMap;
    }

    private static boolean hasGoals() {
        return calendarDates != null && !calendarDates.isEmpty() && !goalsList.isEmpty();
    }

    /**
     * Walks goals from newest to oldest, starting at the month of the newest goal. Goals in the
     * current month are accumulated. The first goal outside it closes the month and moves the
     * month back by one, and that goal is then checked again. Months with no goals still get an
     * entry, with an empty list and zeros.
     */
    private synchronized static void createMonthlyData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    long time = System.currentTimeMillis();
                    List<GoalModel> statisticsForMonth = new ArrayList<>();
                    long drinks = 0;
                    int drinkingDays = 0;
                    int status = 0;
                    int goals = 0;
                    HashMap<String, Integer> variousDrinks = new HashMap<>();
                    boolean isOneInMonth = false;
                    if (hasGoals()) {
                        monthDataMap = new HashMap<>();
                        Calendar currentCal = Calendar.getInstance();
                        currentCal.set(calendarDates.get(0).get(Calendar.YEAR), calendarDates.get(0).get(Calendar.MONTH), 1);
                        int goalSize = calendarDates.size();
                        // For example, with goals on March 5, March 2 and January 20: March
                        // collects 26 placeholders for the days after the 5th, March 5, 2
                        // placeholders for the 4th and 3rd, March 2, and at close 1 placeholder
                        // for the 1st, which reversed gives 31 entries in day order. February is
                        // closed empty, and January gets 11 placeholders, January 20, and 19 more.
                        for (int i = 0; i < goalSize; i++) {
                            if (isInRage(i, currentCal)) {
                                monthStartOrBetween(i, statisticsForMonth);
                                GoalModel model = goalsList.get(i);
                                statisticsForMonth.add(model);
                                drinks += drinksAtDay(model);
                                status += statusAtDay(model);
                                goals += model.getGoal();
                                mergeVariousDrinksMap(variousDrinks, variousDrinksAtDay(model));
                                drinkingDays++;
                                isOneInMonth = true;
                                if (i == calendarDates.size() - 1) {
                                    monthEnd(i, true, currentCal, statisticsForMonth, drinks, drinkingDays, status, goals, variousDrinks.size());
                                }
                            } else {
                                // step back so the same goal is checked again against the previous month
                                i--;
                                monthEnd(i, isOneInMonth, currentCal, statisticsForMonth, drinks, drinkingDays, status, goals, variousDrinks.size());
                                currentCal.add(Calendar.MONTH, -1);
                                statisticsForMonth = new ArrayList<>();
                                variousDrinks = new HashMap<>();
                                status = 0;
                                goals = 0;
                                drinks = 0;
                                drinkingDays = 0;
                                isOneInMonth = false;
                            }
                        }
                        // A single Update is posted after all months are built.
                        EventBus.getDefault().post(new Events.Update());
                    }
                    Log.d(TAG, "createMonthlyData: Time: " + (System.currentTimeMillis() - time));
                } catch (Exception e) {
                    Log.d(TAG, "createMonthlyData: Exception doInBackground");
                }
                return null;
            }
        }.execute();
    }

    /**
     * For the newest goal of a month, this pads the days after it up to the month's last day. For
     * a later goal in the same month, it pads the gap to the previous (newer) goal; for example,
     * the 5th followed by the 2nd adds 2 entries.
     */
    private static void monthStartOrBetween(int i, List<GoalModel> statisticsForMonth) {
        int emptyDays = 0;
        if (i == 0 || !isInRage(i - 1, calendarDates.get(i))) {
            emptyDays = DateUtils.lastDayOfMonth(calendarDates.get(i)).get(Calendar.DAY_OF_MONTH) - calendarDates.get(i).get(Calendar.DAY_OF_MONTH);
        }
        if (i > 0 && isInRage(i, calendarDates.get(i - 1))) {
            if (calendarDates.get(i - 1).get(Calendar.DAY_OF_MONTH) > calendarDates.get(i).get(Calendar.DAY_OF_MONTH)) {
                emptyDays = calendarDates.get(i - 1).get(Calendar.DAY_OF_MONTH) - calendarDates.get(i).get(Calendar.DAY_OF_MONTH) - 1;
            }
        }
        addEmptyEntries(emptyDays, statisticsForMonth);
    }

    private static void addEmptyEntries(int quantity, List<GoalModel> statisticsForMonth) {
        for (int j = 0; j < quantity; j++) {
            // An empty GoalModel stands for a day with no goal.
            statisticsForMonth.add(new GoalModel());
        }
    }

    private static void monthEnd(int i, boolean isInMonth, Calendar currentCal, List<GoalModel> statisticsForMonth, long drinks, int drinkingDays, int status, int goals, int variousDrinks) {
        if (isInMonth) {
            // Pads the days before the month's oldest goal; a goal on the 1st needs none.
            addEmptyEntries(calendarDates.get(i).get(Calendar.DAY_OF_MONTH) > 1 ? calendarDates.get(i).get(Calendar.DAY_OF_MONTH) - 1 : 0, statisticsForMonth);
        }
        Collections.reverse(statisticsForMonth);
        // key is month followed by year
        monthDataMap.put(String.valueOf(currentCal.get(Calendar.MONTH)) + String.valueOf(currentCal.get(Calendar.YEAR)),
                new MonthData(statisticsForMonth, drinks, drinkingDays, status, goals, variousDrinks));
    }

    private static boolean isInRage(int i, Calendar currentCal) {
        // The month and year checks decide membership; the day-of-month bounds come from DateUtils
        // and Utils.
        return i < calendarDates.size() && calendarDates.get(i).get(Calendar.DAY_OF_MONTH) <= DateUtils.lastDayOfMonth(currentCal).get(Calendar.DAY_OF_MONTH) && calendarDates.get(i).get(Calendar.DAY_OF_MONTH) >= Utils.getMinDayDate(currentCal).get(Calendar.DAY_OF_MONTH) &&
                calendarDates.get(i).get(Calendar.MONTH) == currentCal.get(Calendar.MONTH) && calendarDates.get(i).get(Calendar.YEAR) == currentCal.get(Calendar.YEAR);
    }

    /**
     * A null model or drink map counts as 0.
     */
    public static int drinksAtDay(GoalModel model) {
        int drinks = 0;
        if (model != null && model.getDrinks() != null) {
            drinks = model.getDrinks().size();
        }
        return drinks;
    }

    /**
     * Each drink is converted from its own unit into the profile's current unit before it is
     * summed.
     */
    public static int statusAtDay(GoalModel model) {
        String currentUnitSystem = ProfileHelper.getUnitSystem();
        int daySituation = 0;
        if (model != null && model.getDrinks() != null) {
            for (DrinkModel drink : model.getDrinks().values()) {
                daySituation += Helper.convert(drink.getCapacity(), drink.getCapacityKey(), currentUnitSystem);
            }
        }
        return daySituation;
    }

    /**
     * Counts drinks per title, so water, water and tea give {water=2, tea=1}.
     */
    public static HashMap<String, Integer> variousDrinksAtDay(GoalModel model) {
        HashMap<String, Integer> variousDrinks = new HashMap<>();
        if (model != null && model.getDrinks() != null) {
            for (DrinkModel drink : model.getDrinks().values()) {
                if (variousDrinks.containsKey(drink.getTitle())) {
                    int currentCount = variousDrinks.get(drink.getTitle()) + 1;
                    variousDrinks.put(drink.getTitle(), currentCount);
                } else {
                    variousDrinks.put(drink.getTitle(), 1);
                }
            }
        }
        return variousDrinks;
    }

    /**
     * Adds the counts from changeMap into origin in place; createMonthlyData keeps only the
     * resulting size, the number of distinct titles in the month.
     */
    public static void mergeVariousDrinksMap(HashMap<String, Integer> origin, HashMap<String, Integer> changeMap) {
        for (Map.Entry<String, Integer> entry : changeMap.entrySet()) {
            if (origin.containsKey(entry.getKey())) {
                int currentCount = origin.get(entry.getKey()) + entry.getValue();
                origin.put(entry.getKey(), currentCount);
            } else {
                origin.put(entry.getKey(), entry.getValue());
            }
        }
    }

}
