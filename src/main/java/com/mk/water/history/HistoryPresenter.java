/*
 * Builds the history screen's weekly, monthly and lifetime summaries from HistoryHelper's month
 * records, hands them to a HistoryView, and opens the day and top-drinks screens. init calls
 * refresh, which posts to the current thread's Looper and from there posts loadWeek, loadMonth and
 * loadTotals as separate messages, so they run in that order after the current message. loadWeek
 * fills the goalModels field and loadMonth the monthData field, and openAllTopDrinks and
 * openMonthTopDrinks read whatever those last held. An auth listener and a local broadcast
 * receiver are added in init and released in detachView, so the two calls belong together.
 */
package com.mk.water.history;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.github.mikephil.charting.data.BarData;
import com.mk.water.R;
import com.mk.water.bases.presenters.BasePresenter;
import com.mk.water.day.past.Day;
import com.mk.water.history.HistoryContract.HistoryView;
import com.mk.water.logic.AppHelper;
import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.HistoryHelper;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.goal.UnitHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.models.InfoMonth;
import com.mk.water.models.InfoTotal;
import com.mk.water.models.InfoWeek;
import com.mk.water.models.MonthData;
import com.mk.water.services.GoogleGames;
import com.mk.water.top_drinks.TopDrinks;
import com.mk.water.util.AppConstants;
import com.mk.water.util.AppSettings;
import com.mk.water.util.ChartHelper;
import com.mk.water.util.DateUtils;
import com.mk.water.util.Utils;
import com.mk.water.water.Water;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * BasePresenter's isViewAttached gates refresh and the Games stats, but the load methods
 * themselves only check that historyView is non-null.
 */
public final class HistoryPresenter extends BasePresenter {

    private final String TAG;
    private Activity activity;
    private HistoryView historyView;
    /**
     * The seven day slots of the last week built by loadWeek, Monday first, with null for any day
     * that has no record.
     */
    private List<GoalModel> goalModels;
    /**
     * Month record last looked up by loadMonth; it may be null, and openMonthTopDrinks reads it.
     */
    private MonthData monthData;
    /**
     * Assigned in init and unregistered in detachView.
     */
    private BroadcastReceiver gamesReceiver;

    /**
     * The profile unit settings and formatter are captured once here, so a later profile change
     * reaches the week, month and totals texts only through a new presenter, while
     * updateGoogleGamesStats reads the unit system again on each call.
     */
    private final String unitSystem;
    private final String unitLabel;
    private final String volumeLabel;
    private final NumberFormat numberFormat;

    public HistoryPresenter(Activity activity, HistoryView historyView) {
        super();
        this.activity = activity;
        this.historyView = historyView;
        TAG = "HistoryPresenter";
        // Starts as an empty list so that openAllTopDrinks already works before the first week
        // load.
        goalModels = new ArrayList<>();

        unitSystem = ProfileHelper.INSTANCE.getUnitSystem();
        unitLabel = ProfileHelper.INSTANCE.getUnitLabel();
        volumeLabel = UnitHelper.getVolumeLabel();
        numberFormat = Utils.getNumberFormat(2);
    }

    /**
     * Does nothing unless the view is attached. With Games on, it hides the sign-in prompt and
     * builds up to three lines (goals achieved, drinks, total capacity), each added only when its
     * value is above zero, so the list passed to the view can be empty. With Games off, it shows
     * the sign-in prompt instead.
     */
    private final void updateGoogleGamesStats() {
        if (isViewAttached()) {
            if (AppSettings.isGoogleGames()) {
                HistoryView historyView = this.historyView;
                if (historyView != null) {
                    historyView.hideSignIn();
                }
                List<String> stats = new ArrayList<>();
                long goalsAchieved = AppSettings.getGoogleGamesAchievedGoals();
                if (goalsAchieved > 0) {
                    stats.add(String.valueOf(goalsAchieved) + " " + activity.getString(R.string.goals_achieved));
                }
                long numberOfDrinks = AppSettings.getGoogleGamesNumberOfDrinks();
                if (numberOfDrinks > 0) {
                    // Only counts above zero reach this point; 1 takes the singular string and any
                    // higher count the plural.
                    String drinksText = String.valueOf(numberOfDrinks) + " " + (numberOfDrinks > 1 ? activity.getString(R.string.drinks) : activity.getString(R.string.drink));
                    stats.add(drinksText);
                }
                double capacity = AppSettings.getGoogleGamesTotalCapacity();
                // The stored Games capacity is in milliliters and is converted through the profile
                // unit to its unit label before it is checked and formatted.
                String profileUnit = ProfileHelper.INSTANCE.getUnitSystem();
                double convertedCapacity = UnitHelper.convertValue(UnitHelper.convertValue(capacity, AppConstants.getVolumeUnitMl(), profileUnit), profileUnit, ProfileHelper.INSTANCE.getUnitLabel());
                if (convertedCapacity > 0) {
                    String totalOf = activity.getString(R.string.total_of);
                    // The total_of text gets the formatted converted value and the cached volume
                    // label in place of its two placeholders.
                    totalOf = totalOf.replace(AppConstants.getValuePlaceholder(), numberFormat.format(convertedCapacity).toString());
                    totalOf = totalOf.replace(AppConstants.getUnitPlaceholder(), volumeLabel);
                    stats.add(totalOf);
                }
                // This is the same reference as the local read at the top of this branch.
                HistoryView statsView = historyView;
                if (statsView != null) {
                    statsView.showGoogleGamesStats(stats);
                }
            } else {
                HistoryView historyView = this.historyView;
                if (historyView != null) {
                    historyView.showSignIn();
                }
            }
        }
    }

    /**
     * Does nothing unless the view is attached. The posted runnable shows the goals first; the
     * week, month and totals loads each post again, so their results follow in that order.
     */
    private final void refresh() {
        if (isViewAttached()) {
            new Handler().post(new Runnable() {
                @Override
                public final void run() {

                    HistoryView view = getHistoryView();
                    if (view != null) {
                        view.showGoals(HistoryHelper.INSTANCE.getGoals());
                    }

                    // One instant of now seeds both the week and the month, so both summaries
                    // refer to the same day.
                    Calendar date = Calendar.getInstance();
                    // loadWeek moves its calendar to the end of the week, so it gets its own copy
                    loadWeek((Calendar) date.clone());
                    loadMonth(date);
                    loadTotals();
                }
            });
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        AppHelper.AuthSettings.removeListener();
        LocalBroadcastManager.getInstance((Context)activity).unregisterReceiver(gamesReceiver);
    }

    /**
     * Posted to the current Looper. Today's date switches to the app's second tab instead of
     * opening a day screen. Any other date opens Day with the index of the first goal in
     * HistoryHelper's list whose date key matches. Nothing happens when no goal matches or when
     * the goal list is null.
     */
    public void openDay(final CalendarDay date) {
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                List<GoalModel> goals = HistoryHelper.INSTANCE.getGoals();
                if(goals!=null) {
                    Calendar calendarDate = Calendar.getInstance();
                    // The calendar's month goes into Calendar.set unchanged, the same numbering
                    // MarkedDaysDecorator compares against; hour and minute keep the current time.
                    calendarDate.set(date.getYear(), date.getMonth(), date.getDay());

                    String sdate = DateUtils.formatDateKey(calendarDate);
                    if (TextUtils.equals(sdate, DateUtils.todayDateKey())) {
                        Water.helper.selectSecondTab();

                    } else {
                        int count = 0;
                        // Skips the scan for an empty list. Otherwise the loop stops at the first
                        // match or after the last index; for a three-goal list that matches at
                        // index 1, the extra carries 1.
                        if (0 <= goals.size() - 1) {
                            while (true) {
                                if (((goals.get(count).getDate() != null) && TextUtils.equals(goals.get(count).getDate(), sdate))) {
                                    getActivity().startActivity(new Intent(getActivity(), Day.class)
                                        .putExtra(Day.Companion.extraKey(), count)
                                    );
                                    break;
                                }
                                if (count == goals.size() - 1) {
                                    break;
                                }
                                count++;
                            }
                        }
                    }
                }
            }
        });

    }
    /**
     * Posted to the current Looper, and it moves the given calendar itself, leaving it on the
     * week's last day. It lays the week's records into seven day slots. When any slot is filled it
     * shows the weekly chart and up to four summary lines; otherwise it shows the no-data state.
     * showWeek is called in both cases, with a null chart when the week is empty.
     */
    public void loadWeek(final Calendar date) {
        new Handler().post(new Runnable() {
            @Override
            public final void run() {

                List<String> bottomList = new ArrayList<>();
                BarData chartData = null;

                // Weeks start on Monday
                date.setFirstDayOfWeek(Calendar.MONDAY);
                // With Monday as first day, this moves the calendar to the Monday of its own week,
                // and fromDate names that day.
                date.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

                String fromDate = DateUtils.formatDayMonth(date);

                ArrayList<String> days = new ArrayList<>();

                // Maps the month number to the year for each day. A week that crosses a month end
                // yields two entries, and each entry selects one month record below.
                Map<String,String> monthYears = new HashMap<>();

                for (int element = 0; element <= 6; element++) {
                    String month = String.valueOf(date.get(Calendar.MONTH));
                    String year=String.valueOf(date.get(Calendar.YEAR));
                    monthYears.put(month,year);
                    String sdate = DateUtils.formatDateKey(date);
                    days.add(sdate);
                    // The calendar is not advanced after the seventh day, so it stays on Sunday
                    // and the week name ends with that day.
                    if (element < 6) {
                        date.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }

                String weekName = fromDate + " - " + DateUtils.formatDayMonth(date);

                // One slot per day of the week, filled from the monthly records
                goalModels = new ArrayList<>(Arrays.asList(new GoalModel[]{null, null, null, null, null, null, null}));
                for (Map.Entry<String,String> my: monthYears.entrySet()) {
                    String month = my.getKey();
                    String year = my.getValue();
                    // The key is the 0-based Calendar month followed by the year, the same form
                    // loadMonth builds.
                    MonthData monthData1 = HistoryHelper.INSTANCE.getMonthlyData().get(month + year);
                    if (monthData1 != null) {
                        for (int idx = 0; idx <= monthData1.getFireStatistic().size() - 1; ++idx) {
                            if (monthData1.getFireStatistic().get(idx) != null &&
                                monthData1.getFireStatistic().get(idx).getDate() != null){
                                // Only records whose date key falls inside this week are kept;
                                // when two records share a date, the later one in the list takes
                                // the slot.
                                if (days.contains(monthData1.getFireStatistic().get(idx).getDate())) {
                                    int position = days.indexOf(monthData1.getFireStatistic().get(idx).getDate());
                                    List<GoalModel> shallowList = goalModels;

                                    if (position < 0 || position >= goalModels.size()) {
                                        position = 0;
                                    }
                                    shallowList.set(position, monthData1.getFireStatistic().get(idx));
                                }
                            }
                        }
                    }
                }
                // Days without a record stay null in goalModels, and the chart helper receives the
                // list with those nulls.
                if (!nonNullGoals(goalModels).isEmpty()) {

                    HistoryView view = getHistoryView();
                    if (view != null) {
                        view.showChart();
                    }

                    chartData = ChartHelper.INSTANCE.createWeeklyChart(getActivity(), goalModels);

                    int drinks = 0;

                    double statusValue = 0.0;
                    double statusMl = 0.0;

                    double goalValue = 0.0;

                    HashMap<String, List<DrinkModel>> groupedDrinks = new HashMap<>();

                    // Null slots are skipped, so the sums cover recorded days only.
                    for (int idx = 0; idx < goalModels.size(); idx++) {
                        GoalModel goalModel = goalModels.get(idx);
                        if (goalModel == null) continue;

                        HistoryHelper.INSTANCE.mergeDrinks(groupedDrinks, HistoryHelper.INSTANCE.groupDrinksByTitle(goalModel));
                        statusValue = statusValue + HistoryHelper.INSTANCE.totalCapacity(goalModel);
                        statusMl += GoalHelper.INSTANCE.sumCapacity(goalModel.getDrinks());
                        drinks = drinks + HistoryHelper.INSTANCE.countDrinks(goalModel);
                        // Each day's goal is truncated to an int before it is added.
                        goalValue = goalValue + ((int) goalModel.getGoal());
                    }

                    // With records but no drinks, the chart still shows and the bottom list stays
                    // empty.
                    if (drinks > 0) {

                        String numberOfDrinks = String.valueOf(drinks) + " " +
                            (drinks > 1 ? getActivity().getString(com.mk.water.R.string.drinks) : getActivity().getString(com.mk.water.R.string.drink));

                        bottomList.add(numberOfDrinks);

                        // Counts the keys of the merged grouping, that is, one per group across
                        // the whole week.
                        String variousDrinks = String.valueOf(groupedDrinks.size()) + " " + getActivity().getString(com.mk.water.R.string.various_drinks);
                        bottomList.add(variousDrinks);

                        // This is the share of the weekly goal that was reached, both in ml,
                        // truncated to a whole percent. For example, 1500 of 2000 gives 75.
                        double balance = 100.0d * (statusMl / goalValue);
                        String balanceOf = getActivity().getString(R.string.balance_of);
                        // With a total goal of 0 the division gives Infinity or NaN, and the int
                        // cast turns these into Integer.MAX_VALUE or 0.
                        balanceOf = balanceOf.replace(AppConstants.getValuePlaceholder(), String.valueOf((int)balance));
                        bottomList.add(balanceOf);

                        // Averages over all seven days, recorded or not, then converts from the
                        // profile unit system to its label; for example, a week total of 14000
                        // gives 2000 per day before conversion.
                        String averageDay = numberFormat.format(UnitHelper.convertValue(statusValue / 7, unitSystem, unitLabel));
                        String averageOf = getActivity().getString(R.string.average_of);
                        averageOf = averageOf.replace(AppConstants.getValuePlaceholder(), averageDay);
                        averageOf = averageOf.replace(AppConstants.getUnitPlaceholder(), volumeLabel) + " / " + getActivity().getString(R.string.day);
                        bottomList.add(averageOf);
                    }

                } else {

                    HistoryView viewEmpty = getHistoryView();
                    if (viewEmpty != null) {
                        viewEmpty.showNoData();
                    }
                }

                // showWeek runs whether or not the week had data.
                HistoryView bottomView = getHistoryView();
                if (bottomView != null) {
                    bottomView.showWeek(new InfoWeek(weekName, chartData, bottomList));
                }
            }
        });
    }

    /**
     * Loads and shows the statistics of the month of the given date.
     */
    public void loadMonth(final Calendar date) {
        new Handler().post(new Runnable() {
            @Override
            public final void run() {

                String monthLabel = DateUtils.monthName(date, getActivity());
                // Same key form as in loadWeek: the 0-based month, then the year.
                String monthKey = String.valueOf(date.get(Calendar.MONTH)) + String.valueOf(date.get(Calendar.YEAR));

                // Stored in the field even when null, so openMonthTopDrinks always follows the
                // month last shown.
                monthData = HistoryHelper.INSTANCE.getMonthlyData().get(monthKey);

                List<String> monthInfo = new ArrayList<>();

                int daysInMonth = 0;


                BarData chartData = null;

                // A record with zero recorded days counts as no data, the same as a missing
                // record.
                if (monthData != null && monthData.getMonthRecordedDays() > 0) {

                    // Reads the field again into a local for the block below.
                    MonthData monthData = HistoryPresenter.this.monthData;
                    if (monthData != null) {

                        HistoryView view = historyView;
                        if (view != null) {
                            view.showMonthDetails();
                        }

                        Calendar lastDay = DateUtils.lastDayOfMonth(date);
                        // Stays 0 when the month has no data and is passed to InfoMonth as 0.
                        daysInMonth = lastDay.get(Calendar.DAY_OF_MONTH);

                        chartData = ChartHelper.INSTANCE.createMonthlyChart(getActivity(), monthData.getFireStatistic());

                        String days = String.valueOf(monthData.getMonthRecordedDays()) + " ";
                        // Only counts above zero reach this point; 1 takes the singular string and
                        // higher counts the plural.
                        days += monthData.getMonthRecordedDays() > 1 ? getActivity().getString(R.string.recorded_days) : getActivity().getString(R.string.recorded_day);
                        monthInfo.add(days);

                        String drinks = String.valueOf(monthData.getMonthDrinks()) + " " +
                            (monthData.getMonthDrinks() > 1 ? getActivity().getString(R.string.drinks) : getActivity().getString(R.string.drink));
                        monthInfo.add(drinks);

                        // The various-drinks line is left out when that count is 0.
                        if (monthData.getMonthVariousDrinks() > 0) {
                            String variousDrinks = String.valueOf(monthData.getMonthVariousDrinks()) + " " + getActivity().getString(R.string.various_drinks);
                            monthInfo.add(variousDrinks);
                        }

                        // The month's total in ml against its goals, stored in ml.
                        double statusMl = 0.0;
                        // Sums the drink capacities over every day record of the month.
                        for (GoalModel day : monthData.getFireStatistic()) {
                            statusMl += GoalHelper.INSTANCE.sumCapacity(day.getDrinks());
                        }
                        String balanceOf = getActivity().getString(R.string.balance_of);
                        // Truncated to a whole percent; for example, 45000 against a 60000 goal
                        // gives 75.
                        balanceOf = balanceOf.replace(AppConstants.getValuePlaceholder(), String.valueOf((int)(statusMl / monthData.getMonthGoals() * 100)));
                        monthInfo.add(balanceOf);

                        // Divided by the calendar days of the month, so unrecorded days lower it;
                        // a status of 30000 in a 30-day month gives 1000 per day before
                        // conversion.
                        String averageDay = numberFormat.format(UnitHelper.convertValue(monthData.getMonthStatus() / DateUtils.daysInMonth(date), unitSystem, unitLabel));
                        String averageOf = getActivity().getString(R.string.average_of);
                        averageOf = averageOf.replace(AppConstants.getValuePlaceholder(), averageDay);
                        averageOf = averageOf.replace(AppConstants.getUnitPlaceholder(), volumeLabel) + " / " + getActivity().getString(R.string.day);
                        monthInfo.add(averageOf);

                        // Divided by recorded days only; the same 30000 over 20 recorded days
                        // gives 1500.
                        String averageRecordedDay = numberFormat.format(UnitHelper.convertValue(monthData.getMonthStatus() / monthData.getMonthRecordedDays(), unitSystem, unitLabel));
                        String averageRecordedOf = getActivity().getString(R.string.average_of);
                        averageRecordedOf = averageRecordedOf.replace(AppConstants.getValuePlaceholder(), averageRecordedDay);
                        averageRecordedOf = averageRecordedOf.replace(AppConstants.getUnitPlaceholder(), volumeLabel) + " / " + getActivity().getString(R.string.recorded_day);
                        monthInfo.add(averageRecordedOf);

                    }
                } else {
                    HistoryView view = historyView;
                    if (view != null) {
                        view.showNoMonthData();
                    }
                }

                HistoryView bottomView = historyView;
                // showMonth runs in both branches; without data it carries a null chart, 0 days
                // and an empty list.
                if (bottomView != null) bottomView.showMonth(new InfoMonth(monthLabel, chartData, daysInMonth, monthInfo));
            }
        });
    }

    /**
     * Order: first the posted data reload, then a listener that reloads on auth changes, then the
     * Games stats right away. A local broadcast then updates the Games stats each time the drinks
     * increment event fires, until detachView unregisters it.
     */
    public void init() {
        refresh();

        AppHelper.AuthSettings.addListener(new RefreshAction());

        updateGoogleGamesStats();

        // The receiver is kept in the field so that detachView can unregister this same instance.
        LocalBroadcastManager.getInstance((Context)activity).registerReceiver(gamesReceiver = (BroadcastReceiver)(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                updateGoogleGamesStats();
            }
        }), new IntentFilter(GoogleGames.helper.getUpdateIntentAction()));
    }


    /**
     * Callback that reloads the history.
     */
    final class RefreshAction implements Function0<Unit> {
        @Override
        public Unit invoke() {
            // Kotlin's Function0 needs a return value, so invoke runs the refresh and then returns
            // Unit.INSTANCE.
            run();
            return Unit.INSTANCE;
        }

        public final void run() {
            // refresh checks attachment itself, so a callback that arrives while no view is
            // attached does nothing.
            refresh();
        }
    }

    /**
     * Posted to the current Looper. Sums every month record in HistoryHelper's map into recorded
     * days, drinks and capacity. An empty map shows the empty state and a non-empty one hides it.
     * showTotal always follows, with an empty list when no day was recorded.
     */
    public void loadTotals() {
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                List bottomList = new ArrayList<>();

                Map<String, MonthData> record = HistoryHelper.INSTANCE.getMonthlyData();

                int totalRecordedDays = 0;

                int totalDrinks = 0;

                int totalCapacity = 0;

                if (!record.isEmpty()) {

                    HistoryView bottomView = historyView;
                    if (bottomView != null) {
                        bottomView.hideEmptyState();
                    }

                } else {
                    HistoryView bottomView = historyView;
                    if (bottomView != null) {
                        bottomView.showEmptyState();
                    }
                }

                for (MonthData monthData : record.values()) {
                    totalRecordedDays += monthData.getMonthRecordedDays();
                    // Compound assignment narrows each month's status to int when it is a wider
                    // type, so any fraction is dropped month by month before the total is
                    // converted.
                    totalCapacity += monthData.getMonthStatus();
                    totalDrinks = (int)monthData.getMonthDrinks() + totalDrinks;
                }

                // Months can exist with zero recorded days; in that case no lines are added even
                // though the empty state was hidden.
                if (totalRecordedDays > 0) {

                    String daysText = String.valueOf(totalRecordedDays) + " ";
                    daysText += totalRecordedDays > 1 ? getActivity().getString(R.string.recorded_days) : getActivity().getString(R.string.recorded_day);
                    bottomList.add(daysText);

                    String drinksText = String.valueOf(totalDrinks) + " ";
                    drinksText += totalDrinks > 1 ? getActivity().getString(R.string.drinks) : getActivity().getString(R.string.drink);
                    bottomList.add(drinksText);

                    String totalOf = getActivity().getString(R.string.total_of);
                    // Converted once, from the profile unit system to its label, on the summed
                    // total.
                    totalOf = totalOf.replace(AppConstants.getValuePlaceholder(), numberFormat.format(UnitHelper.convertValue(totalCapacity, unitSystem, unitLabel)));
                    totalOf = totalOf.replace(AppConstants.getUnitPlaceholder(), volumeLabel);
                    bottomList.add(totalOf);
                }

                HistoryView bottomView2 = historyView;
                if (bottomView2 != null) {
                    bottomView2.showTotal(new InfoTotal(bottomList));
                }
            }
        });


    }

    /**
     * Groups the drinks of the last loaded week, skipping empty day slots, and opens TopDrinks
     * with the map as a Serializable extra. It runs at once rather than being posted, so before
     * any week load the map is built from an empty list.
     */
    public void openAllTopDrinks() {

        List<GoalModel> goalSnapshot = new ArrayList<>(nonNullGoals(goalModels));
        HashMap<String, List<DrinkModel>> drinkHashMap = HistoryHelper.INSTANCE.collectDrinks(goalSnapshot);
        activity.startActivity(
            new Intent((Context)activity, TopDrinks.class)
                .putExtra(TopDrinks.Companion.getKey(), (Serializable)drinkHashMap)
        );
    }

    /**
     * Works like openAllTopDrinks for the month that loadMonth last found; nothing opens when that
     * month had no record or its list is null.
     */
    public final void openMonthTopDrinks() {
        MonthData monthData = this.monthData;
        if(monthData != null){
            List<GoalModel> goalSnapshot = monthData.getFireStatistic();
            if(goalSnapshot != null){
                HashMap<String, List<DrinkModel>> drinkHashMap = HistoryHelper.INSTANCE.collectDrinks(new ArrayList<>(nonNullGoals(goalSnapshot)));
                activity.startActivity(
                    new Intent((Context)activity, TopDrinks.class)
                        .putExtra(TopDrinks.Companion.getKey(), (Serializable)drinkHashMap)
                );
            }
        }
    }

    /**
     * Uses every goal HistoryHelper holds, rather than a loaded week or month.
     */
    public final void openTopDrinks() {
        HashMap<String, List<DrinkModel>> groupedDrinks = HistoryHelper.INSTANCE.collectDrinks(HistoryHelper.INSTANCE.getGoals());
        activity.startActivity(new Intent((Context)activity, TopDrinks.class)
            .putExtra(TopDrinks.Companion.getKey(), (Serializable)groupedDrinks)
        );
    }

    /**
     * Accessors that the posted runnables use to reach the activity and the view.
     */
    public final Activity getActivity() {
        return this.activity;
    }

    public final HistoryView getHistoryView() {
        return this.historyView;
    }

    /**
     * Returns a new list with the non-null goals of the given ones.
     */
    private static List<GoalModel> nonNullGoals(Iterable<GoalModel> goals) {
        // Keeps the input order, so a week's recorded days stay Monday first.
        List<GoalModel> result = new ArrayList<>();
        for (GoalModel goal : goals) {
            if (goal != null) {
                result.add(goal);
            }
        }
        return result;
    }
}
