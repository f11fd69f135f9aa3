/*
 * Keeps the user's daily goal records loaded from Firebase snapshots and builds a per-month
 * history from them. loadGoals replaces the shared goal list, calls any callback registered under
 * a goal's key, reverses the list and posts MonthlyDataTask to a Handler. The task walks the goals
 * month by month, stepping backwards. It uses isInMonth to split them by month, padBefore and
 * storeMonth to add empty GoalModel entries for days without a record, and stores one MonthData
 * per month in monthlyData. The other methods count drinks, convert and sum their capacities into
 * the profile's unit system, and group drinks by title for rankings.
 */
package com.mk.water.goal;

import android.os.Handler;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.models.MonthData;
import com.mk.water.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public final class HistoryHelper {
    /**
     * Set by the private constructor, which the static initializer runs once when the class loads,
     * so it is assigned before any other code here can read it.
     */
    public static HistoryHelper INSTANCE = null;
    private static final String TAG = "HistoryHelper";
    /**
     * Static, unlike the maps below. loadGoals and reset replace the list instead of clearing it,
     * so a reference taken earlier from getGoals keeps the old contents.
     */
    private static List<GoalModel> goals;
    /**
     * Callbacks keyed by goal key. loadGoals calls the one registered for each goal it loads.
     */
    private HashMap<String, Function1<? super GoalModel, Unit>> listeners;
    private HashMap<String, MonthData> monthlyData;

    private HistoryHelper() {
        INSTANCE = this;
        goals = new ArrayList<>();
        listeners = new HashMap<>();
        monthlyData = new HashMap<>();
    }

    /**
     * These static bridges let MonthlyDataTask reach the singleton. Each one only delegates to the
     * instance or reads a field.
     */
    public static final List getGoals(HistoryHelper helper) {
        return helper.goals;
    }

    /**
     * Appends n fresh GoalModel placeholders. If n is zero or negative, the bound n - 1 is below 0
     * and nothing is appended.
     */
    private final void addEmptyGoals(int n, List<GoalModel> goals) {
        for (int i = 0, l = n - 1; i <= l; i++) {
            goals.add(new GoalModel());
        }
    }

    // Fills the gap of days between this goal and the previous one (or the end of the month) with empty goals
    private final void padBefore(int pos, List<GoalModel> monthGoals, List<GoalModel> goals) {
        String date = goals.get(pos).getDate();
        if (date == null) throw new NullPointerException();

        Calendar goalDate = DateUtils.parseDate(date);
        // Example: a goal on the 28th of a 31-day month with no newer goal in that month gives n =
        // 31 - 28 = 3 placeholders, for the 31st, 30th and 29th, because monthGoals is built
        // newest day first.
        int n = 0;
        if ((pos != 0) && isInMonth(pos - 1, goalDate, goals))
            n = 0;
        else
            n = DateUtils.lastDayOfMonth(goalDate).get(Calendar.DATE) - goalDate.get(Calendar.DATE);

        // When the newer goal at pos - 1 is in the same month, only the days strictly between the
        // two are filled. A previous goal on the 20th and this one on the 17th give 20 - 17 - 1 =
        // 2 placeholders. Equal days leave n at 0.
        if (pos > 0) {
            String date1 = goals.get(pos - 1).getDate();
            if (date1 == null) throw new NullPointerException();

            if (isInMonth(pos, DateUtils.parseDate(date1), goals)) {
                String date2 = goals.get(pos - 1).getDate();
                if (date2 == null) throw new NullPointerException();

                Calendar prev = DateUtils.parseDate(date2);
                if (prev.get(Calendar.DATE) > goalDate.get(Calendar.DATE))
                    n = prev.get(Calendar.DATE) - goalDate.get(Calendar.DATE) - 1;
            }
        }
        // The placeholders go in before the caller appends the goal itself, which keeps the day
        // order.
        addEmptyGoals(n, monthGoals);
    }

    public static final void padBefore(HistoryHelper historyHelper, int i, List goals, List totalGoals) {
        historyHelper.padBefore(i, goals, totalGoals);
    }

    public static final void storeMonth(HistoryHelper historyHelper, Calendar lastDate,
                                        boolean padAfter,
                                        Calendar month,
                                        List<GoalModel> monthlyGoals,
                                        long monthlyDrinks,
                                        int goalDays,
                                        int monthlyCapacityMl,
                                        double sumGoal,
                                        int numberOfDrinkTypes) {
        historyHelper.storeMonth(lastDate, padAfter, month, monthlyGoals,
                monthlyDrinks, goalDays,
                monthlyCapacityMl, sumGoal,
                numberOfDrinkTypes);
    }

    public static final void setMonthlyData(HistoryHelper historyHelper, HashMap hashMap) {
        historyHelper.monthlyData = hashMap;
    }

    private final void storeMonth(Calendar lastDate,
                                  boolean padAfter,
                                  Calendar month,
                                  List<GoalModel> monthlyGoals,
                                  long monthlyDrinks,
                                  int goalDays,
                                  int monthlyCapacityMl,
                                  double sumGoal,
                                  int numberOfDrinkTypes) {
        // Fills the days from the 1st up to the oldest goal of the month. A last date on the 5th
        // adds 4 placeholders, and a last date on the 1st adds none.
        if (padAfter) {
            int n = 0;
            if (lastDate.get(Calendar.DAY_OF_MONTH) > 1) {
                n = lastDate.get(Calendar.DAY_OF_MONTH) - 1;
            }
            addEmptyGoals(n, monthlyGoals);
        }
        // monthlyGoals was built newest day first, so reversing it gives entries in date order
        // starting from the 1st of the month.
        Collections.reverse(monthlyGoals);

        // numberOfDrinkTypes is the number of distinct drink titles the caller collected.
        // Calendar.MONTH is zero-based, and a second store for the same month and year overwrites
        // the earlier entry.
        MonthData data = new MonthData(monthlyGoals, monthlyDrinks, goalDays, monthlyCapacityMl, sumGoal, numberOfDrinkTypes);
        // Keyed by month index followed by year
        monthlyData.put(month.get(Calendar.MONTH) + "" + month.get(Calendar.YEAR), data);
    }

    /**
     * True only when a goal exists at pos and its date falls in the same month and year as
     * startDate. A pos past the end gives false, while a goal there with a null date throws
     * NullPointerException.
     */
    private final boolean isInMonth(int pos, Calendar startDate, List<GoalModel> goals) {
        if (pos < goals.size()) {
            String date = goals.get(pos).getDate();
            if (date == null) throw new NullPointerException();

            Calendar prev = DateUtils.parseDate(date);
            return pos < goals.size() &&
                    prev.get(Calendar.DATE) <= DateUtils.daysInMonth(startDate) &&
                    prev.get(Calendar.DATE) >= 1 &&
                    prev.get(Calendar.MONTH) == startDate.get(Calendar.MONTH) &&
                    prev.get(Calendar.YEAR) == startDate.get(Calendar.YEAR);
        }
        return false;
    }

    public static final boolean isInMonth(HistoryHelper historyHelper, int i, Calendar startDate, List goals) {
        return historyHelper.isInMonth(i, startDate, goals);
    }

    public static final boolean hasGoals(HistoryHelper historyHelper) {
        return historyHelper.hasGoals();
    }

    public static final String getTag(HistoryHelper historyHelper) {
        return TAG;
    }

    /**
     * Reads the static list, so the result reflects the last loadGoals or reset.
     */
    private final boolean hasGoals() {
        return goals != null && !goals.isEmpty();
    }


    /**
     * new Handler() binds to the calling thread's Looper, so loadGoals must run on a thread that
     * has one. The task runs later on that thread, so getMonthlyData still returns the previous
     * map right after loadGoals returns.
     */
    private final void rebuildMonthlyData() {
        Handler handler = new Handler();
        handler.post(MonthlyDataTask.INSTANCE);
    }

    /**
     * Static block to ensure that the instance gets created when the class is loaded
     */

    static {
        new HistoryHelper();
    }

    /**
     * Counts the entries in the goal's drink map. A null goal or a null map gives 0.
     */
    public final int countDrinks(GoalModel goal) {
        int countOfDrinks = 0;
        if (goal != null && goal.getDrinks() != null) {
            HashMap<String, DrinkModel> drinks = goal.getDrinks();
            if (drinks == null) throw new NullPointerException();

            countOfDrinks = drinks.size();
        }
        return countOfDrinks;
    }

    /**
     * Converts each drink's capacity from its own capacity key into the profile's unit system and
     * truncates it to int before adding. So two drinks that each convert to 1.6 sum to 2, not 3.
     * Drinks without a capacity key are skipped, and a null list gives 0.
     */
    public final int sumCapacity(List<DrinkModel> drinks) {
        int sum = 0;
        ProfileHelper profile = ProfileHelper.INSTANCE;
        String unitSystem = profile.getUnitSystem();
        if (drinks != null) {
            for (DrinkModel drink : drinks) {
                String capacityKey = drink.getCapacityKey();
                if (capacityKey != null)
                    sum += (int) UnitHelper.convertValue(drink.getCapacity(), capacityKey, unitSystem);
            }
        }
        return sum;
    }

    public final HashMap<String, MonthData> getMonthlyData() {
        return monthlyData;
    }

    /**
     * Turns each title-to-drinks entry into (title, count, drinks) and sorts the result by count,
     * largest first. Titles and lists come from keySet and values of the same unchanged HashMap,
     * which iterate in matching order, so index i pairs each title with its own list.
     */
    public final List<Triple<String, Integer, List<DrinkModel>>> getTopDrinks(HashMap<String, List<DrinkModel>> sourceMap) {
        List<Triple<String, Integer, List<DrinkModel>>> topDrinks = new ArrayList<>();
        List<String> titles = CollectionsKt.toMutableList(sourceMap.keySet());
        List<List<DrinkModel>> drinks = CollectionsKt.toMutableList(sourceMap.values());
        for (int i : CollectionsKt.getIndices(titles)) {
            topDrinks.add(new Triple<>(titles.get(i), drinks.get(i).size(), drinks.get(i)));
        }

        if (topDrinks.size() > 1)
            CollectionsKt.sortWith(topDrinks, (Comparator<? super Triple<String, Integer, List<DrinkModel>>>) new DrinkCountComparator());

        return topDrinks;
    }

    /**
     * Each snapshot is decoded as a GoalModel and given the snapshot's key; snapshots that decode
     * to null are dropped. A null iterable still empties goals but skips the reverse and the
     * rebuild, so monthlyData stays as it was.
     */
    public final void loadGoals(Iterable<? extends DataSnapshot> dataSnapshots) {
        goals = new ArrayList<>();
        if (dataSnapshots != null) {
            for (DataSnapshot dataSnapshot : dataSnapshots) {
                GoalModel goal = dataSnapshot.getValue(GoalModel.class);
                if (goal != null) {
                    goal.setKey(dataSnapshot.getKey());
                }
                if (goal != null)
                    goals.add(goal);
                if (goal != null) {
                    String key = goal.getKey();
                    if (key != null) {
                        if (listeners.containsKey(key)) {
                            Function1<? super GoalModel, Unit> listener = listeners.get(key);
                            if (listener != null) {
                                // The listener runs synchronously while loading, before the list
                                // is reversed and before the monthly data is rebuilt.
                                listener.invoke(goal);
                            }
                        }
                    }
                }
            }

            // The monthly walk starts at the first goal and only steps months backwards, so it
            // relies on this list running newest date first.
            Collections.reverse(goals);

            HistoryHelper.INSTANCE.rebuildMonthlyData();
        }
    }

    public final void removeListener(String key) {
        listeners.remove(key);
    }

    /**
     * A second listener added for the same key replaces the first one.
     */
    public final void addListener(String key, Function1<? super GoalModel, Unit> listener) {
        listeners.put(key, listener);
    }

    /**
     * Appends each input list's drinks to the list already stored under that title, changing that
     * list in place. A title not yet present is stored with the input's own list object, so later
     * merges for that title append to it.
     */
    public final void mergeDrinks(HashMap<String, List<DrinkModel>> sourceMap, HashMap<String, List<DrinkModel>> inputMap) {
        for (Map.Entry<String, List<DrinkModel>> entry : inputMap.entrySet()) {
            String key = entry.getKey();
            List<DrinkModel> value = entry.getValue();
            if (sourceMap.containsKey(key)) {
                List<DrinkModel> existing = sourceMap.get(key);
                List<DrinkModel> added = inputMap.get(key);
                if (added != null) {
                    for (DrinkModel drink : added) {
                        if (existing != null) {
                            existing.add(drink);
                        }
                    }
                }
                if (existing != null) {
                    sourceMap.put(key, existing);
                }
            } else
                sourceMap.put(key, value);
        }
    }

    /**
     * Sums the goal's drink capacities in the profile's unit system through sumCapacity. A null
     * goal or a null drink map gives 0.
     */
    public final int totalCapacity(GoalModel goal) {
        int sum = 0;
        if (goal != null) {
            HashMap<String, DrinkModel> drinks = goal.getDrinks();
            if (drinks != null) {
                sum += INSTANCE.sumCapacity(CollectionsKt.toMutableList(drinks.values()));
            }
        }

        return sum;
    }

    /**
     * Merges every goal's drinks into one title-to-drinks map, one groupDrinksByTitle result per
     * goal. A null list gives an empty map.
     */
    public final HashMap<String, List<DrinkModel>> collectDrinks(List<GoalModel> goals) {
        HashMap<String, List<DrinkModel>> drinkMap = new HashMap<>();
        if (goals != null) {
            for (GoalModel goal : goals) {
                INSTANCE.mergeDrinks(drinkMap, INSTANCE.groupDrinksByTitle(goal));
            }
        }

        return drinkMap;
    }

    public final List<GoalModel> getGoals() {
        return goals;
    }

    /**
     * Groups the goal's drinks by title into fresh lists. A drink with a null title is never
     * stored: null is never put as a key, so containsKey gives false and the else branch skips it.
     */
    public final HashMap<String, List<DrinkModel>> groupDrinksByTitle(GoalModel goal) {
        HashMap<String, List<DrinkModel>> drinkMap = new HashMap<>();
        if (goal != null) {
            HashMap<String, DrinkModel> drinks = goal.getDrinks();
            if (drinks != null) {
                Collection<DrinkModel> values = drinks.values();
                if (values != null) {
                    Iterator<DrinkModel> iterator = values.iterator();
                    while (iterator.hasNext()) {
                        DrinkModel value = iterator.next();
                        if (drinkMap.containsKey(value.getTitle())) {
                            List<DrinkModel> drinksList = drinkMap.get(value.getTitle());
                            if (drinksList != null) {
                                drinksList.add(value);
                            }
                            String title = value.getTitle();
                            if (title != null && drinksList != null) {
                                drinkMap.put(title, drinksList);
                            }
                        } else {
                            String title = value.getTitle();
                            if (title != null) {
                                List<DrinkModel> list = new ArrayList<>();
                                list.add(value);
                                drinkMap.put(title, list);
                            }
                        }
                    }
                }
            }
        }

        return drinkMap;
    }

    /**
     * Replaces goals and monthly data with empty containers. Registered listeners are kept.
     */
    public final void reset() {
        goals = new ArrayList<>();
        monthlyData = new HashMap<>();
    }

    // Orders entries by drink count, highest first
    public static final class DrinkCountComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            // Passing second before first gives descending order. The casts require Triple
            // elements whose second value is a Number.
            return ComparisonsKt.compareValues(Integer.valueOf(((Number) ((Triple) second).getSecond()).intValue()),
                    Integer.valueOf(((Number) ((Triple) first).getSecond()).intValue()));
        }
    }

    /**
     * Rebuilds monthlyData from the static goal list in one pass. One shared instance is posted
     * each time, so two posts run the whole rebuild twice.
     */
    static final class MonthlyDataTask implements Runnable {
        public static final MonthlyDataTask INSTANCE = new MonthlyDataTask();

        MonthlyDataTask() {
        }

        @Override
        public final void run() {
            try {
                List monthlyGoals = new ArrayList();
                int monthlyDrinks = 0;
                int goalDays = 0;
                int monthlyCapacityMl = 0;
                double sumGoal = 0.0;
                HashMap<String, List<DrinkModel>> monthlySummary = new HashMap<>();

                // Starts from a fresh map, so months from an earlier run are gone even if this run
                // stops partway.
                setMonthlyData(HistoryHelper.INSTANCE, new HashMap());
                List goals = HistoryHelper.getGoals(HistoryHelper.INSTANCE);
                if (hasGoals(HistoryHelper.INSTANCE)) {
                    if (goals == null) throw new NullPointerException();

                    String date = ((GoalModel) goals.get(0)).getDate();
                    if (date == null) throw new NullPointerException();

                    // The current month starts as the month of the newest goal, pinned to day 1.
                    Calendar month = DateUtils.parseDate(date);
                    month.set(Calendar.DAY_OF_MONTH, 1);
                    int i = 0;
                    int count = goals.size();
                    int lastIndex = count - 1;
                    if (count >= 0) {
                        while (true) {
                            // Goals with a null date are skipped and are not counted in any month.
                            if (((GoalModel) goals.get(i)).getDate() != null) {
                                if (isInMonth(HistoryHelper.INSTANCE, i, month, goals)) {
                                    // Example: goals on the 20th and the 17th of one month, newest
                                    // first. The 20th gets padding up to the month end, the 17th
                                    // gets 2 placeholders before it, and storeMonth later adds 16
                                    // for days 1 to 16.
                                    padBefore(HistoryHelper.INSTANCE, i, monthlyGoals, goals);
                                    monthlyGoals.add(goals.get(i));
                                    monthlyDrinks += HistoryHelper.INSTANCE.countDrinks((GoalModel) goals.get(i));
                                    monthlyCapacityMl += HistoryHelper.INSTANCE.totalCapacity((GoalModel) goals.get(i));
                                    sumGoal += ((GoalModel) goals.get(i)).getGoal();
                                    HistoryHelper.INSTANCE.mergeDrinks(monthlySummary, HistoryHelper.INSTANCE.groupDrinksByTitle((GoalModel) goals.get(i)));
                                    goalDays++;

                                    // The last goal closes its month here, with padding as every month.
                                    // The i == lastIndex check below then ends the loop.
                                    if (i == goals.size() - 1) {
                                        String lastDateKey = ((GoalModel) goals.get(i)).getDate();
                                        if (lastDateKey == null) throw new NullPointerException();
                                        Calendar lastDate = DateUtils.parseDate(lastDateKey);

                                        storeMonth(HistoryHelper.INSTANCE, lastDate, true, month, monthlyGoals, monthlyDrinks, goalDays, monthlyCapacityMl,
                                                sumGoal, monthlySummary.size());
                                    }
                                } else {
                                    // Close the current month with the previous goal and retry this goal in the month before
                                    i--;
                                    // After the decrement, i points at the previous goal, the
                                    // oldest in the month being closed, so its day decides the
                                    // padding toward the 1st. The i++ at the end of the loop
                                    // brings i back to the goal that did not match. If that goal
                                    // lies more than one month back, each month in between is
                                    // stored in turn holding only placeholders counted from the
                                    // previous goal's day.
                                    String lastDateKey = ((GoalModel) goals.get(i)).getDate();
                                    if (lastDateKey == null) throw new NullPointerException();
                                    Calendar lastDate = DateUtils.parseDate(lastDateKey);
                                    storeMonth(HistoryHelper.INSTANCE, lastDate, true, month, monthlyGoals, monthlyDrinks, goalDays, monthlyCapacityMl, sumGoal,
                                            monthlySummary.size());
                                    // Stepping back one month follows the newest-first order of
                                    // the goal list.
                                    month.add(Calendar.MONTH, -1);
                                    monthlyGoals = new ArrayList();
                                    monthlySummary = new HashMap<>();
                                    sumGoal = 0.0;
                                    monthlyCapacityMl = 0;
                                    monthlyDrinks = 0;
                                    goalDays = 0;
                                }
                            }
                            // The loop stops once the last index has been handled.
                            if (i == lastIndex) {
                                return;
                            }
                            i++;
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception, such as the NullPointerException padBefore throws when a
                // neighbouring goal has a null date, ends the rebuild with only the months stored
                // so far.
                Log.d(HistoryHelper.getTag(HistoryHelper.INSTANCE), "createMonthlyData: Exception doInBackground");
            }
        }
    }
}
