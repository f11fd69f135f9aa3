/*
 * Hosts the older Profile, Today and Information fragments one at a time in a bare
 * FragmentActivity, feeding them through the static GoalsHelper and ProfileHelper state instead of
 * database loads. setUp resets and signs in, clears the last goal and the month cache, sets a 75
 * kg profile dated today, and builds the activity. The goal helper builds a 2000 ml goal for a
 * given day holding one drink. sundayFirst finds a coming month that starts on a Sunday for the
 * calendar cases. Tests then read the fragments' views or call their event handlers directly.
 */
package com.mk.water.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.mk.water.TestSupport;
import com.mk.water.firebase.GoalsHelper;
import com.mk.water.firebase.Helper;
import com.mk.water.firebase.ProfileHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.models.MonthData;
import com.mk.water.models.ProfileModel;
import com.mk.water.util.DateUtils;
import com.mk.water.utilities.Events;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older-version tabs (Today, Information, Profile), each hosted on its own. */
@RunWith(RobolectricTestRunner.class)
public class OldFragmentsTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signIn();
        GoalsHelper.lastGoal = null;
        // The month cache is static as well, so it is cleared here along with lastGoal.
        GoalsHelper.getMonthDataMap().clear();
        profile(75, "kg");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static void profile(float weight, String weightKey) {
        ProfileModel profile = new ProfileModel();
        profile.setWeight(weight);
        profile.setWeightUnitSystem(weightKey);
        profile.setDate(DateUtils.todayDateKey());
        ProfileHelper.set(profile);
    }

    private <T extends Fragment> T show(T fragment) {
        // replace keeps one fragment on screen, and commitNow attaches it before idle runs.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        TestSupport.idle();
        return fragment;
    }

    private static GoalModel goal(Calendar day, int ml) {
        GoalModel goal = new GoalModel(2000);
        goal.setDate(DateUtils.formatDateKey(day));
        HashMap<String, DrinkModel> drinks = new HashMap<>();
        DrinkModel drink = new DrinkModel(0, "Water", ml, "ml", "drink_normal", "", 0, 100);
        // The drink's date starts with the day's date key, so it counts on that day.
        drink.setDate(DateUtils.formatDateKey(day) + "120000");
        drinks.put("d", drink);
        goal.setDrinks(drinks);
        return goal;
    }

    /** A month after this one whose first day is a Sunday. */
    private static Calendar sundayFirst() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // The do-while moves at least one month forward, so the current month is never returned
        // even when it starts on a Sunday. Day 1 is kept while months are added.
        do day.add(Calendar.MONTH, 1); while (day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
        return day;
    }

    @Test
    public void viewsBuiltAgainFromTheBackStack() {
        for (Fragment fragment : new Fragment[]{new Profile(), new Today(), new Information()}) {
            show(fragment);
            // Covering the tested fragment with a plain one on the back stack tears down its view.
            // Popping rebuilds it, and getView must be non-null afterwards.
            activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                    .addToBackStack(null).commit();
            TestSupport.idle();
            activity.getSupportFragmentManager().popBackStackImmediate();
            TestSupport.idle();
            assertNotNull(fragment.getView());
        }
    }

    @Test
    public void profileInPoundsShowsTheStoredWeightAndCountsItInKilograms() {
        profile(155, "lbs");
        Profile fragment = show(new Profile());
        // The weight is shown in the unit it was stored in.
        assertEquals("155 lbs", fragment.weightValue.getText().toString());
        // 23 ml per kg of the weight in whole kilograms.
        assertEquals(23 * (int) Helper.convert(155, "lbs", "kg") + " ml", fragment.profileValue.getText().toString());
    }

    @Test
    public void todayCountsNoDrinksOnceTheGoalIsOfAnotherDay() {
        // A goal for today is shown first, then replaced with yesterday's goal and an update
        // event. Yesterday's drink must not count, so the circle shows the whole goal in litres
        // with two decimals.
        GoalsHelper.lastGoal = goal(Calendar.getInstance(), 500);
        Today fragment = show(new Today());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        GoalsHelper.lastGoal = goal(yesterday, 500);
        fragment.onUpdate(new Events.Update());
        assertEquals(String.format("%.2f l", GoalsHelper.goal() / 1000.0), fragment.circleValue.getText().toString());
    }

    @Test
    public void informationWeekKeepsMondayAndSunday() {
        Calendar monday = Calendar.getInstance();
        // With Monday as the first day, setting DAY_OF_WEEK to Monday stays in the current
        // Monday-started week, and Sunday falls six days later.
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        HashMap<String, ArrayList<GoalModel>> months = new HashMap<>();
        for (Calendar day : new Calendar[]{monday, sunday}) {
            // Month cache key: zero-based month followed by the year. When the week crosses a
            // month boundary, Monday and Sunday go under different keys.
            String key = String.valueOf(day.get(Calendar.MONTH)) + day.get(Calendar.YEAR);
            if (!months.containsKey(key)) months.put(key, new ArrayList<GoalModel>());
            months.get(key).add(goal(day, 250));
        }
        // Each month's goals go straight into the cache, so the week can draw on two months'
        // entries.
        for (String key : months.keySet()) GoalsHelper.getMonthDataMap().put(key, new MonthData(months.get(key), 1, 1, 250, 2000, 1));
        Information fragment = show(new Information());
        // The first week chip must count both days' drinks, Monday's and Sunday's.
        assertEquals("2 Drinks", ((TextView) fragment.weekChips.getChildAt(0)).getText().toString());
    }

    @Test
    public void informationMonthPagedToASundayFirstShowsThatMonth() {
        Information fragment = show(new Information());
        Calendar first = sundayFirst();
        // Switches the calendar to month mode before paging to the Sunday-first month.
        fragment.monthCalendar.state().edit().setCalendarDisplayMode(CalendarMode.MONTHS).commit();
        fragment.monthCalendar.setCurrentDate(CalendarDay.from(first));
        TestSupport.idle();
        assertEquals(DateUtils.monthName(first, activity), fragment.month.getText().toString());
    }

    @Test
    public void informationUpdateKeepsTheMonthOfToday() throws Exception {
        Information fragment = new Information();
        Calendar today = sundayFirst();
        // The private calendar field is set by reflection before show, so the fragment treats that
        // Sunday-first month as today's.
        Field calendar = Information.class.getDeclaredField("calendar");
        calendar.setAccessible(true);
        calendar.set(fragment, today.clone());
        show(fragment);
        // An update through onBilling must leave the month label on that month.
        fragment.onBilling(new Events.Update());
        assertEquals(DateUtils.monthName(today, activity), fragment.month.getText().toString());
    }
}
