package com.mk.water.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.mk.water.R;
import com.mk.water.TestSupport;
import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.HistoryHelper;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.top_drinks.TopDrinks;
import com.mk.water.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signIn();
        AppHelper.INSTANCE.initListeners();
    }

    private static DrinkModel drink(String title, int ml) {
        return new DrinkModel(0, title, ml, "ml", "drink_normal", "ic_drink_cup", 0, 100);
    }

    /** Stores a 2000 ml goal dated daysAgo (oldest first, as days pass) and adds the drinks to it. */
    private static void day(int daysAgo, DrinkModel... drinks) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        GoalModel goal = new GoalModel(2000);
        goal.setDate(DateUtils.formatDateKey(date));
        AppHelper.INSTANCE.saveGoal(goal, null);
        TestSupport.idle();
        String key = HistoryHelper.INSTANCE.getGoals().get(0).getKey();
        for (DrinkModel drink : drinks) {
            GoalHelper.INSTANCE.addDrink(GoalHelper.DayType.DAY, key, drink, DateUtils.formatDateTimeKey(date));
        }
        TestSupport.idle();
    }

    private static TopDrinks topDrinks() {
        Intent intent = new Intent().putExtra(TopDrinks.Companion.getKey(),
                HistoryHelper.INSTANCE.collectDrinks(HistoryHelper.INSTANCE.getGoals()));
        TopDrinks activity = Robolectric.buildActivity(TopDrinks.class, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void topDrinksRankedByCountWithVolumeAndChart() {
        day(2, drink("Tea", 300), drink("Water", 250));
        day(1, drink("Tea", 200));
        TopDrinks activity = topDrinks();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.topDrinksRecyclerView);
        assertEquals(2, list.getChildCount());
        assertEquals("1.", text(list, 0, R.id.topDrinkRank));
        assertEquals("Tea", text(list, 0, R.id.topDrinkName));
        assertEquals("2x", text(list, 0, R.id.topDrinkAmount));
        assertTrue(text(list, 0, R.id.topDrinkCapacity), text(list, 0, R.id.topDrinkCapacity).startsWith("0.5 "));
        assertEquals("2.", text(list, 1, R.id.topDrinkRank));
        assertEquals("Water", text(list, 1, R.id.topDrinkName));
        CombinedChart chart = (CombinedChart) activity.findViewById(R.id.topDrinksChart);
        assertEquals(2f, chart.getData().getBarData().getDataSets().get(0).getEntryForIndex(0).getY(), 0f);
        assertEquals(1f, chart.getData().getBarData().getDataSets().get(0).getEntryForIndex(1).getY(), 0f);
    }

    /** Rules the statistics rest on. */
    @Test
    public void statisticsRules() {
        // Ranks follow the counts, however often the rows are bound: counts 2, 1, 1 rank 1, 2, 2.
        day(1, drink("Tea", 300), drink("Tea", 300), drink("Water", 250), drink("Juice", 200));
        RecyclerView list = (RecyclerView) topDrinks().findViewById(R.id.topDrinksRecyclerView);
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("1.", text(list, 0, R.id.topDrinkRank));
        assertEquals("2.", text(list, 2, R.id.topDrinkRank));
    }
}
