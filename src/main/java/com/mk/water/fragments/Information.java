/*
 * Shows drink statistics against goals in three sections: the month around a date, its
 * Monday-to-Sunday week, and totals over every loaded month, plus a calendar strip. All three read
 * GoalsHelper.getMonthDataMap(), whose keys are a month index followed by a year. onCreateView
 * binds the views, registers on EventBus, styles both charts, fills the sections from today and
 * then sets up the calendar, whose month-change callback redraws the week and, when the month
 * differs, the month chart. onBilling repeats the three fills on each Events.Update. The menu
 * switches the calendar between week and month display.
 */
package com.mk.water.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mk.water.R;
import com.mk.water.activities.Settings;
import com.mk.water.decorators.Decorator;
import com.mk.water.firebase.GoalsHelper;
import com.mk.water.firebase.Helper;
import com.mk.water.firebase.ProfileHelper;
import com.mk.water.models.GoalModel;
import com.mk.water.models.MonthData;
import com.mk.water.utilities.Events;
import com.mk.water.utilities.Theme;
import com.mk.water.util.DateUtils;
import com.mk.water.util.Utils;
import com.mk.water.views.ChipView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Information extends Fragment {

    private static final String TAG = "Information";
    @Bind(R.id.month)
    TextView month;
    @Bind(R.id.monthChart)
    CombinedChart monthChart;
    @Bind(R.id.monthChips)
    ChipView monthChips;
    @Bind(R.id.monthData)
    LinearLayout monthData;
    @Bind(R.id.week)
    TextView week;
    @Bind(R.id.weekChart)
    CombinedChart weekChart;
    @Bind(R.id.weekChips)
    ChipView weekChips;
    @Bind(R.id.weekData)
    LinearLayout weekData;
    @Bind(R.id.monthCalendar)
    MaterialCalendarView monthCalendar;
    @Bind(R.id.totalChips)
    ChipView totalChips;
    @Bind(R.id.adView)
    NativeExpressAdView adView;
    @Bind(R.id.adViewParent)
    LinearLayout adViewParent;
    @Bind(R.id.adView2)
    NativeExpressAdView adView2;
    @Bind(R.id.adViewParent2)
    LinearLayout adViewParent2;

    /**
     * Set in onCreateView and used by every fill method for units, strings and chart styling.
     */
    private Activity ctx;
    /**
     * Shared by the initial load and onBilling. filterWeeklyChartData moves the day it is given
     * within its week, so it gets a copy and this keeps pointing at today.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Month last drawn by the calendar callback; it starts at now, so paging the calendar within
     * the current month never redraws the month chart.
     */
    private Calendar monthChartCalendar = Calendar.getInstance();
    /**
     * False while the calendar shows weeks, matching the WEEKS mode set in onCreateView; the menu
     * toggle flips it.
     */
    private boolean monthState = false;

    /**
     * Called reflectively by EventBus, hence the unused warning. It redraws every section from the
     * current month data, on the main thread, also when GoalsHelper posts from its background month
     * pass.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBilling(Events.Update event) {
        filterMonthlyChartData(calendar);
        filterWeeklyChartData((Calendar) calendar.clone());
        filterData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.information, container, false);

        ButterKnife.bind(this, view);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        // Paired with the unregister in onDestroy, so a view built again for the same fragment
        // finds it still registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        ctx = getActivity();

        // Each ad view is loaded together with its own parent layout.
        Utils.loadAdView(adView, adViewParent);
        Utils.loadAdView(adView2, adViewParent2);

        // Only the week chart gets week labels on its X axis; the month chart below keeps its
        // default X formatting.
        Theme.applyCombinedChartDesign(weekChart, ctx);
        Theme.applyXAxisWeekFormatting(weekChart);
        Theme.applyLeftAxisFormatting(weekChart, ctx);

        Theme.applyCombinedChartDesign(monthChart, ctx);
        Theme.applyLeftAxisFormatting(monthChart, ctx);

        // The weekly pass moves the day it is given to another day of its week, so it gets a copy.
        filterMonthlyChartData(calendar);
        filterWeeklyChartData((Calendar) calendar.clone());
        filterData();


        monthCalendar.setArrowColor(ContextCompat.getColor(ctx, R.color.colorPrimary));
        monthCalendar.setDateTextAppearance(R.style.TextViewBody2);
        monthCalendar.setHeaderTextAppearance(R.style.TextViewBody2);
        monthCalendar.setWeekDayTextAppearance(R.style.TextViewBody2);
        // Starts in week mode so the strip shows one row, consistent with monthState being false.
        monthCalendar.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).commit();

        // The decorator is added once, here; onBilling does not refresh it, so dates loaded later
        // appear only when the view is built again.
        if (GoalsHelper.calendarDates != null && GoalsHelper.calendarDates.size() > 0) {
            monthCalendar.addDecorator(new Decorator(ContextCompat.getColor(ctx,
                    R.color.colorPrimary), GoalsHelper.calendarDates));
        }

        monthCalendar.setShowOtherDates(MaterialCalendarView.SHOW_NONE);
        monthCalendar.setSelectionColor(ContextCompat.getColor(ctx, R.color.background1));

        monthCalendar.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // getInstance keeps the current time of day; only year, month and day come from
                // the widget's current date.
                Calendar calendar = Calendar.getInstance();
                calendar.set(widget.getCurrentDate().getYear(),
                        widget.getCurrentDate().getMonth(),
                        widget.getCurrentDate().getDay());

                Log.d(TAG, "onMonthChanged: " + DateUtils.formatDateKey(calendar));

                // The weekly pass moves the day it is given, so it gets a copy. The month check and
                // monthly chart below use the first visible date.
                filterWeeklyChartData((Calendar) calendar.clone());

                // Only the month field is compared. Paging from one week to another inside the
                // same month leaves the month chart alone, while a page whose first visible date
                // falls in the next month redraws it and records that month.
                if (monthChartCalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
                    filterMonthlyChartData(calendar);
                    // Stores this local instance, not the clone the weekly pass moved, so it still
                    // holds the first visible date.
                    monthChartCalendar = calendar;
                }
            }
        });

        return view;
    }


    /**
     * Sums recorded days, status and drinks over every month in the map. The chips are written
     * only when at least one day is recorded, so with no data they keep their layout text. A count
     * of 1 uses the singular string, for example "1 day", and 2 or more use the plural.
     */
    private void filterData(){

        String unit = " " + Helper.getCurrentUnit(ctx);

        int totalDays = 0;
        int totalStatus = 0;
        int totalDrinks = 0;

        HashMap<String, MonthData> monthDataMap = GoalsHelper.getMonthDataMap();

        for (MonthData data : monthDataMap.values()) {
            totalDays += data.getMonthRecordedDays();
            totalStatus += data.getMonthStatus();
            totalDrinks += data.getMonthDrinks();
        }

        if (totalDays > 0) {

            totalChips.chip(0, totalDays + " " +
                    (totalDays > 1 ? getString(R.string.days) : getString(R.string.day)));
            totalChips.chip(1, totalDrinks + " " +
                    (totalDrinks > 1 ? getString(R.string.drinks) : getString(R.string.drink)));
            totalChips.chip(2, totalStatus + unit);
        }
    }


    /**
     * Builds the seven date keys of the week containing the given day, collects that week's
     * records into seven slots and charts them. The caller's Calendar is moved, which is why every
     * caller passes a copy.
     */
    private void filterWeeklyChartData(Calendar calendar) {

        String unit = " " + Helper.getCurrentUnit(ctx);


        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // DAY_OF_WEEK 1 is Calendar.SUNDAY. With Monday set as the first day of the week, each set
        // in the loop moves the copy to that weekday as Calendar resolves it within the current
        // week.
        calendar.set(Calendar.DAY_OF_WEEK, 1);

        List<String> dateKeys = new ArrayList<>();
        // Maps month index to year, so a week crossing a month boundary gives two entries and both
        // months' data are searched; keys are built the same way as in filterMonthlyChartData.
        HashMap<String, String> yearsMonths = new HashMap<>();

        for (int i = 1; i <= 7; i++) {
            calendar.set(Calendar.DAY_OF_WEEK, i);
            yearsMonths.put(String.valueOf(calendar.get(Calendar.MONTH)),
                    String.valueOf(calendar.get(Calendar.YEAR)));
            dateKeys.add(DateUtils.formatDateKey(calendar));
        }

        // One slot per day; a slot left null means no record for that day.
        List<GoalModel> dayGoals = new ArrayList<>(Arrays.asList(new GoalModel[]{null, null, null,
                null, null, null, null}));

        for (Map.Entry<String, String> entry : yearsMonths.entrySet()) {
            MonthData data = GoalsHelper.getMonthDataMap().get(entry.getKey() + entry.getValue());

            if (data != null) {
                for (int i = 0; i < data.getFireStatistic().size(); i++) {

                    if (dateKeys.contains(data.getFireStatistic().get(i).getDate())) {
                        // Entries go one slot below their index in dateKeys. Sunday (index 0) lands
                        // in slot 0 and Monday (index 1) in slot 6, so that the swap below puts
                        // Monday first and Sunday last; a date at index 3 lands in slot 2.
                        int position = dateKeys.indexOf(data.getFireStatistic().get(i).getDate()) - 1;
                        if (position == 0) position = 6;
                        if (position < 0) position = 0;
                        dayGoals.set(position, data.getFireStatistic().get(i));
                    }
                }
            }
        }

        // Exchanges the first and last slots before charting and summing, giving Monday to Sunday.
        Collections.swap(dayGoals, 6, 0);

        // The section is hidden only when all seven slots are empty.
        if (isWeekValid(dayGoals)) {

            weekData.setVisibility(View.VISIBLE);

            fillWeekChart(dayGoals);

            // Bars sit at x 1 to 7 (generateEntryList uses index plus one), so the axis runs from
            // 0.5 to 7.5 to leave half a unit beside the outer bars.
            weekChart.getXAxis().setLabelCount(7);
            weekChart.getXAxis().setAxisMinValue(0.5f);
            weekChart.getXAxis().setAxisMaxValue(7.5f);

            int weekDrinks = 0;
            int weekStatus = 0;
            int weekGoals = 0;
            HashMap<String, Integer> labelsCount = new HashMap<>();

            for (int i = 0; i < dayGoals.size(); i++) {
                if (dayGoals.get(i) != null) {
                    // Per-day maps of drink kinds are merged into one, so its size below counts
                    // distinct kinds across the whole week.
                    GoalsHelper.mergeVariousDrinksMap(labelsCount, GoalsHelper.variousDrinksAtDay(dayGoals.get(i)));
                    weekStatus += GoalsHelper.statusAtDay(dayGoals.get(i));
                    weekDrinks += GoalsHelper.drinksAtDay(dayGoals.get(i));
                    weekGoals += dayGoals.get(i).getGoal();
                }
            }

            // With no drinks the chips keep their previous text; chips 1 and 4 are never written
            // for the week.
            if (weekDrinks > 0) {

                weekChips.chip(0, weekDrinks + " " +
                        (weekDrinks > 1 ? getString(R.string.drinks) : getString(R.string.drink)));
                weekChips.chip(2, labelsCount.size() + " " + getString(R.string.various_drinks));
                weekChips.chip(5, weekStatus + " of " + weekGoals + unit);
                // Integer division over all seven days, recorded or not: 1500 for the week shows
                // 214 per day.
                weekChips.chip(3, weekStatus / 7 + unit + " " + getString(R.string.per_day));
            }

        } else {
            weekData.setVisibility(View.GONE);
        }
    }

    /**
     * True when at least one entry is non-null; the threshold of seven assumes the seven-slot list
     * built above.
     */
    private static boolean isWeekValid(List<GoalModel> list) {
        int nullCounter = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) nullCounter++;
        }
        return nullCounter < 7;
    }


    /**
     * Draws the month containing the given day. The month name is set even when no data exists for
     * it. The data key is the month index followed by the year, matching the weekly lookup. The
     * given Calendar is only read here, so callers pass it directly.
     */
    private void filterMonthlyChartData(Calendar calendar) {

        month.setText(DateUtils.monthName(calendar, ctx));
        String unit = " " + Helper.getCurrentUnit(ctx);

        MonthData currentMonthData = GoalsHelper.getMonthDataMap().get
                (String.valueOf(calendar.get(Calendar.MONTH)) +
                        String.valueOf(calendar.get(Calendar.YEAR)));

        if (currentMonthData != null) {

            this.monthData.setVisibility(View.VISIBLE);

            // A 30-day month gives an axis from 0.5 to 30.5, one unit per day.
            int calendarDays = DateUtils.lastDayOfMonth(calendar).get(Calendar.DAY_OF_MONTH);

            fillMonthChart(currentMonthData);

            monthChart.getXAxis().setLabelCount(7);
            monthChart.getXAxis().setAxisMinValue(0.5f);
            monthChart.getXAxis().setAxisMaxValue(calendarDays + 0.5f);

            monthChips.chip(0, currentMonthData.getMonthRecordedDays() + " " +
                    (currentMonthData.getMonthRecordedDays() > 1 ? getString(R.string.days) : getString(R.string.day)));
            monthChips.chip(1, currentMonthData.getMonthDrinks() + " " +
                    (currentMonthData.getMonthDrinks() > 1 ? getString(R.string.drinks) : getString(R.string.drink)));
            monthChips.chip(2, currentMonthData.getMonthVariousDrinks() + " " + getString(R.string.various_drinks));
            // Chip 3 divides the month's status by every day of the month and chip 4 divides it by
            // recorded days only, both with integer division. For 3000 over a 30-day month with 10
            // recorded days, they show 100 and 300.
            monthChips.chip(3, currentMonthData.getMonthStatus() / DateUtils.daysInMonth(calendar) + unit + " " +
                    getString(R.string.per_day));
            monthChips.chip(4, currentMonthData.getMonthStatus() / currentMonthData.getMonthRecordedDays() + unit + " " +
                    getString(R.string.per_active_day));
            monthChips.chip(5, currentMonthData.getMonthStatus() + " of " +
                    currentMonthData.getMonthGoals() + unit);

        } else {
            monthData.setVisibility(View.GONE);
        }
    }


    /**
     * The weekly caller always passes seven slots, so the chart is always redrawn there; the Y
     * animation runs for 2500 ms.
     */
    public void fillWeekChart(List<GoalModel> fireModels) {

        Log.d(TAG, "fillWeekChart: ");

        if (fireModels != null && !fireModels.isEmpty()) {

            CombinedData data = new CombinedData();

            data.setData(generateBarDataForWeek(fireModels));
            weekChart.setData(data);

            weekChart.animateY(2500);
        }
    }


    /**
     * Without data it returns early, and the chart keeps whatever it showed before.
     */
    public void fillMonthChart(MonthData monthData) {

        if (monthData == null || monthData.getFireStatistic() == null) {
            adViewParent.setVisibility(View.GONE);
            return;
        }


        CombinedData data = new CombinedData();

        data.setData(generateBarDataForMonth(monthData.getFireStatistic()));
        monthChart.setData(data);

        monthChart.animateY(2500);
    }

    /**
     * Builds stacked bars: the first value is the day's status and the second is the goal,
     * converted from ml into the profile's unit system, minus that status. A day with status 1500
     * and a converted goal of 2000 gives the pair 1500 and 500. X is the list position plus one,
     * not the day of the month. A missing day, or one without drinks, adds two zero entries at its
     * position.
     */
    private static ArrayList<BarEntry> generateEntryList(@NonNull List<GoalModel> fireModels) {
        ArrayList<BarEntry> entries = new ArrayList<>();

        for (int i = 0; i < fireModels.size(); i++) {
            if (fireModels.get(i) != null && fireModels.get(i).getDrinks() != null) {

                float[] values = new float[2];
                values[0] = GoalsHelper.statusAtDay(fireModels.get(i));
                values[1] = (float) Helper.convert(fireModels.get(i).getGoal(), "ml", ProfileHelper.getUnitSystem()) - values[0];

                entries.add(new BarEntry(i + 1, values));
            } else {
                entries.add(new BarEntry(i + 1, 0));
                entries.add(new BarEntry(i + 1, 0));
            }
        }

        return entries;
    }


    private BarData generateBarDataForWeek(List<GoalModel> fireModels) {

        BarDataSet dataSet = new BarDataSet(generateEntryList(fireModels), "Weekly Data");

        dataSet = Theme.applyBarDataSetDesign(dataSet, ctx);

        BarData data = new BarData(dataSet);
        // A width of 0.9 leaves a gap of 0.1 between neighbouring bars at unit spacing; the
        // monthly builder below differs only in its label.
        data.setBarWidth(0.9f);
        return data;
    }

    private BarData generateBarDataForMonth(List<GoalModel> fireModels) {

        BarDataSet dataSet = new BarDataSet(generateEntryList(fireModels), "Monthly Data");

        dataSet = Theme.applyBarDataSetDesign(dataSet, ctx);

        BarData data = new BarData(dataSet);
        data.setBarWidth(0.9f);
        return data;
    }


    @Override
    public void onDestroy() {
        // Matches the conditional register in onCreateView, so the fragment gets no more
        // Events.Update after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by others before inflating, so only this menu's items show; the view
        // toggle is then made visible.
        menu.clear();
        inflater.inflate(R.menu.menu_water, menu);
        menu.findItem(R.id.view).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.settings) {

            ctx.startActivity(new Intent(ctx, Settings.class));

        } else if (id == R.id.view) {

            // The calendar is hidden while its display mode changes and shown again afterwards.
            // The icon shows the mode the next tap switches to: month while weeks are shown, week
            // while months are shown.
            if (monthState) {
                monthCalendar.setVisibility(View.GONE);
                monthCalendar.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).commit();
                item.setIcon(R.drawable.ic_view_month);
                monthCalendar.setVisibility(View.VISIBLE);
                monthState = false;

            } else {
                monthCalendar.setVisibility(View.GONE);
                monthCalendar.state().edit().setCalendarDisplayMode(CalendarMode.MONTHS).commit();
                item.setIcon(R.drawable.ic_view_week);
                monthCalendar.setVisibility(View.VISIBLE);
                monthState = true;
            }
        }

        return super.onOptionsItemSelected(item);
    }


}
