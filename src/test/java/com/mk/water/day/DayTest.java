/*
 * Opens a past day's screen the way History opens it and checks that it shows and edits that day's
 * goal, not today's. The test saves a goal for yesterday and one for today, then adds a drink to
 * each through GoalHelper. The Day screen must therefore pick yesterday's goal by index 1 of
 * HistoryHelper's list. Rows, tiles and the ring are read through TodayTest's helpers. The test
 * then follows the add path to AddDrink, duplicates a drink through the long-press popup, and
 * checks that the copy lands on the past day while today's goal and stored tiles stay as they
 * were.
 */
package com.mk.water.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import com.mk.water.R;
import com.mk.water.TestSupport;
import com.mk.water.day.past.Day;
import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.HistoryHelper;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.util.AppSettings;
import com.mk.water.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;

/** A past day opened as History opens it: by its index in HistoryHelper's goals. */
@RunWith(RobolectricTestRunner.class)
public class DayTest {
    @Test
    public void pastDayShowsItsDrinksAndTakesNewOnes() {
        TestSupport.reset();
        TestSupport.signIn();
        // Listeners start before the goals are saved, and idle runs after both saves, so
        // HistoryHelper's list holds both goals when index 1 is read.
        AppHelper.INSTANCE.initListeners();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        GoalModel past = new GoalModel(1800);
        past.setDate(DateUtils.formatDateKey(yesterday));
        AppHelper.INSTANCE.saveGoal(past, null);
        AppHelper.INSTANCE.saveGoal(new GoalModel(2000), null);
        TestSupport.idle();
        // The same index 1 is passed to Day below, and the date check there shows that this is
        // yesterday's goal.
        GoalModel stored = HistoryHelper.INSTANCE.getGoals().get(1);
        String key = stored.getKey();
        // Added with DayType.DAY, this goal's key and yesterday's date-time key, as a past day
        // receives drinks: 150 ml at 100 %.
        GoalHelper.INSTANCE.addDrink(GoalHelper.DayType.DAY, key, new DrinkModel(0, "Tea", 150, "ml", "drink_normal", "ic_drink_cup", 0, 100), DateUtils.formatDateTimeKey(yesterday));
        // A 200 ml drink for today, which must not appear on the past day.
        TodayTest.addDrink(GoalHelper.DayType.TODAY, null, "Water", 200);
        // Snapshot of today's stored tiles, compared again after the duplicate.
        String todayTiles = String.valueOf(AppSettings.getTodayTiles());

        Day day = Robolectric.buildActivity(Day.class, new Intent().putExtra(Day.Companion.extraKey(), 1)).setup().get();
        TestSupport.idle();
        View root = day.findViewById(android.R.id.content);
        assertEquals(DateUtils.formatDate(yesterday), ((android.widget.TextView) day.findViewById(R.id.dateInfo)).getText().toString());
        assertEquals("[Tea 150 ml]", TodayTest.rows(root).toString());
        // Tile 1 is the drink count, in the singular for one drink.
        assertEquals("Drink=1", TodayTest.tiles(root).get(1));
        // Measured against this day's stored goal, as the ring is, not today's.
        assertEquals("[Balance=8 %, Goal=1.8 l, Remain=1.65 l]", TodayTest.tiles(root).subList(3, 6).toString());
        // 150 ml of the 1800 ml goal is 8.3 %, shown as "8 %". 1800 − 150 = 1650 ml, shown as
        // "1.65 l". The ring's position is the same 150 ml.
        assertEquals(150f, TodayTest.ring(root), 0.01);

        // Tapping the preview starts AddDrink with this day's goal key and DAY type, not today's.
        day.findViewById(R.id.previewInfo).performClick();
        Intent add = shadowOf(day).getNextStartedActivity();
        assertEquals("com.mk.water.add_drink.AddDrink", add.getComponent().getClassName());
        assertEquals(key, add.getStringExtra("goal_key"));
        assertEquals(GoalHelper.DayType.DAY, add.getSerializableExtra("day_type"));

        RecyclerView list = (RecyclerView) day.findViewById(R.id.recyclerView);
        // The long-press opens the row's popup; the test then calls its click listener directly
        // with the duplicate item.
        list.getChildAt(0).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.duplicate));
        TestSupport.idle();
        assertEquals("[Tea 150 ml, Tea 150 ml]", TodayTest.rows(root).toString());
        // Two 150 ml drinks now put the ring at 300.
        assertEquals(300f, TodayTest.ring(root), 0.01);
        // The copy is dated on the past day, and today's stored tiles stay today's.
        for (DrinkModel drink : HistoryHelper.INSTANCE.getGoals().get(1).getDrinks().values()) {
            // The drink's date is the failure message, so a wrong date shows up in the report.
            assertTrue(drink.getDate(), drink.getDate().startsWith(DateUtils.formatDateKey(yesterday)));
        }
        assertEquals(todayTiles, String.valueOf(AppSettings.getTodayTiles()));
        // Today's goal still holds only its one Water drink.
        assertEquals(1, GoalHelper.INSTANCE.getCurrentGoal().getDrinks().size());
    }
}
