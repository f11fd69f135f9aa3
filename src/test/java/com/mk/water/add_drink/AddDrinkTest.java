/*
 * Robolectric tests of AddDrink and EditDrink working together, each starting with a signed-in
 * user, running listeners and a stored 2000 goal for today. Screens are opened with the extras the
 * program passes, driven through menu items, clicks, touch events and the time picker, and the
 * main looper is idled after each step. Results are checked both in the views and in the database
 * under "<uid>/goals/<goalKey>/drinks" and "<uid>/storage". The grid helper lays out the
 * RecyclerView first, because view holders exist only for rows that were laid out. The next helper
 * builds whichever EditDrink the previous screen asked Android to start.
 */
package com.mk.water.add_drink;

import static com.mk.water.TestSupport.idle;
import static com.mk.water.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.database.DataSnapshot;
import com.mk.water.R;
import com.mk.water.TestSupport;
import com.mk.water.add_drink.touch.DrinkSwipeCallback;
import com.mk.water.edit_drink.EditDrink;
import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.HistoryHelper;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.goal.StorageHelper;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.models.ProfileModel;
import com.mk.water.util.DateUtils;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** AddDrink and EditDrink as the program joins them: templates seeded, today's goal stored. */
@RunWith(RobolectricTestRunner.class)
public class AddDrinkTest {
    private String uid;
    /**
     * Today's goal key from setUp; the past-day test replaces it, so that todaysDrinks then reads
     * the past goal's drinks.
     */
    private String goalKey;

    @Before
    public void setUp() {
        TestSupport.reset();
        uid = TestSupport.signIn();
        AppHelper.INSTANCE.initListeners();
        AppHelper.INSTANCE.saveGoal(new GoalModel(2000), null);
        idle();
        // Read only after the idle, because the saved goal reaches GoalHelper through the database
        // listener.
        goalKey = GoalHelper.INSTANCE.getCurrentGoal().getKey();
    }

    private AddDrink addDrink() {
        // The two extras tell AddDrink which goal to log into and that it is today's.
        Intent intent = new Intent().putExtra("goal_key", goalKey).putExtra("day_type", GoalHelper.DayType.TODAY);
        AddDrink a = Robolectric.buildActivity(AddDrink.class, intent).setup().get();
        idle();
        return a;
    }

    private static RecyclerView grid(Activity a) {
        RecyclerView r = a.findViewById(R.id.drinksRecycler);
        // Measuring, then laying out to 480 × 4000 px, makes the RecyclerView bind its rows; a row
        // left outside the laid-out area would give a null holder.
        r.measure(0, 0);
        r.layout(0, 0, 480, 4000);
        return r;
    }

    private static View item(Activity a, int position, int id) {
        // The grid is laid out again on each call, so a row read after the adapter changed shows
        // the new data.
        return grid(a).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String title(Activity a, int position) {
        return ((TextView) item(a, position, R.id.title)).getText().toString();
    }

    /** Starts the EditDrink the given activity asked for, as Android would. */
    private static EditDrink next(Activity a) {
        // getNextStartedActivity removes the recorded intent, so each call opens one editor; if no
        // start was recorded, building the activity fails.
        EditDrink e = Robolectric.buildActivity(EditDrink.class, shadowOf(a).getNextStartedActivity()).setup().get();
        idle();
        return e;
    }

    private static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    private static void pickTime(Activity a, int hour, int minute) {
        // The menu adds the picker fragment as a pending transaction; without executing it,
        // findFragmentByTag("time") would return null.
        a.getFragmentManager().executePendingTransactions();
        TimePickerDialog picker = (TimePickerDialog) a.getFragmentManager().findFragmentByTag("time");
        View view = picker.getView();
        ((RadialPickerLayout) view.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker)).setTime(new Timepoint(hour, minute));
        view.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }

    /** A cell of the icon or colour selector: row, then column. */
    private static View cell(Activity a, int selector, int row, int column) {
        // The selector's first child holds the rows, and each row holds the cells.
        ViewGroup rows = (ViewGroup) ((ViewGroup) a.findViewById(selector)).getChildAt(0);
        return ((ViewGroup) rows.getChildAt(row)).getChildAt(column);
    }

    private DataSnapshot todaysDrinks() {
        return read(uid + "/goals/" + goalKey + "/drinks");
    }

    private static String dayAndTime(String dateKey) {
        // Keeps the first eight characters, the part compared with DateUtils.todayDateKey, and the
        // next four, hour and minute, joined by a space, e.g. for a check against todayDateKey() +
        // " 0730".
        return dateKey.substring(0, 8) + " " + dateKey.substring(8, 12);
    }

    @Test
    public void tapLogsTemplateWithItsFactorNowAndCloses() {
        DrinkModel water = StorageHelper.INSTANCE.getDrinks().get(0);
        // The factor is written straight into storage, and the idle lets StorageHelper receive it
        // before the screen is built.
        AppHelper.INSTANCE.getStorageRef().child(water.getKey()).child("factor").setValue(50);
        idle();
        AddDrink a = addDrink();
        // Fourteen templates are seeded for a new user.
        assertEquals(14, grid(a).getAdapter().getItemCount());
        assertEquals("50 %", ((TextView) item(a, 0, R.id.factor)).getText().toString());
        item(a, 0, R.id.root).performClick();
        idle();
        assertTrue(a.isFinishing());
        DrinkModel logged = todaysDrinks().getChildren().iterator().next().getValue(DrinkModel.class);
        // 117 is 235 × 50 / 100 in integer arithmetic: Water holds 235 (see the "235" check in the
        // sort test), and 117.5 is truncated.
        assertEquals(117, logged.getCapacity());
        assertEquals("Water", logged.getTitle());
        // Only the day is compared, since the exact minute of "now" can differ between logging and
        // checking.
        assertEquals(DateUtils.todayDateKey(), logged.getDate().substring(0, 8));
        assertEquals(1, GoalHelper.INSTANCE.getCurrentGoal().getDrinks().size());
    }

    /** A picked time is used; cancelling it goes back to now (the cancel once stored an empty date). */
    @Test
    public void customTimeThenCancelBackToNow() {
        AddDrink a = addDrink();
        // The drinkTime menu item opens the time picker, and the chosen time is then shown in the
        // customTime bar.
        menu(a, R.id.drinkTime);
        pickTime(a, 7, 30);
        assertEquals(View.VISIBLE, a.findViewById(R.id.customTime).getVisibility());
        assertEquals("07:30", ((TextView) a.findViewById(R.id.customTimeText)).getText().toString());
        item(a, 1, R.id.root).performClick();
        idle();
        assertEquals(DateUtils.todayDateKey() + " 0730", dayAndTime(todaysDrinks().getChildren().iterator().next().getValue(DrinkModel.class).getDate()));

        // A second screen is opened; on it the picked time is cancelled before a row is tapped, so
        // its drink must carry now.
        a = addDrink();
        menu(a, R.id.drinkTime);
        pickTime(a, 7, 30);
        a.findViewById(R.id.cancelCustomTime).performClick();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.customTime).getVisibility());
        item(a, 2, R.id.root).performClick();
        idle();
        assertEquals(2, todaysDrinks().getChildrenCount());
        for (DataSnapshot d : todaysDrinks().getChildren()) {
            String date = d.getValue(DrinkModel.class).getDate();
            // The 07:30 drink from the first screen is skipped; the other drink must carry today's
            // day in its first eight characters.
            if (!date.endsWith("073000")) assertEquals(DateUtils.todayDateKey(), date.substring(0, 8));
        }
    }

    /** Picks the sort dialog's entry: 0 order, 1 capacity, 2 name. */
    private static void sortBy(AddDrink a, int entry) {
        // The filter menu opens a MaterialDialog whose list has to be laid out before its rows can
        // be clicked.
        menu(a, R.id.filter);
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        items.measure(0, 0);
        items.layout(0, 0, 480, 2000);
        items.findViewHolderForAdapterPosition(entry).itemView.performClick();
        idle();
    }

    @Test
    public void sortThenDragInStoredOrderKeepsNewOrder() {
        AddDrink a = addDrink();
        // Sorting by name puts Coffee first and hides the drag handles while that sort is on.
        sortBy(a, 2);
        assertEquals("Coffee", title(a, 0));
        assertEquals(View.INVISIBLE, item(a, 0, R.id.reorder).getVisibility());

        // A new AddDrink opens in stored order with handles showing, so the name sort does not
        // carry over to a new screen.
        a = addDrink();
        assertEquals(View.VISIBLE, item(a, 0, R.id.reorder).getVisibility());
        String first = StorageHelper.INSTANCE.getDrinks().get(0).getKey();
        RecyclerView grid = grid(a);
        // The callback is built directly on the adapter; onMove and then clearView stand in for a
        // finished drag, and clearView is where the move ends.
        DrinkSwipeCallback drag = new DrinkSwipeCallback((AddDrinkAdapter) grid.getAdapter());
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(2));
        drag.clearView(grid, grid.findViewHolderForAdapterPosition(0));
        idle();
        // The database hands back whole numbers as Long, hence 2L.
        assertEquals(2L, read(uid + "/storage/" + first + "/position").getValue());
        assertEquals(first, StorageHelper.INSTANCE.getDrinks().get(2).getKey());
        // A newly opened screen reads the stored order, so Water's 235 ml must now show in the
        // third row.
        assertTrue(((TextView) item(addDrink(), 2, R.id.capacity)).getText().toString().startsWith("235"));
    }

    /** Back in stored order on the same screen, the handles hidden by another sort show again. */
    @Test
    public void handlesShowAgainBackInStoredOrder() {
        AddDrink a = addDrink();
        // Both sorts run on the same screen, so the handles must come back without the screen
        // being reopened.
        sortBy(a, 1);
        assertEquals(View.INVISIBLE, item(a, 0, R.id.reorder).getVisibility());
        sortBy(a, 0);
        assertEquals(View.VISIBLE, item(a, 0, R.id.reorder).getVisibility());
    }

    /** A template saved with no title (the screen has no title check) gets the plain drink label as its shortcut. */
    @Test
    public void untitledTemplateIsSavedAndListed() {
        AddDrink a = addDrink();
        menu(a, R.id.add);
        EditDrink e = next(a);
        ((EditText) e.findViewById(R.id.drinkTitleValue)).setText("");
        menu(e, R.id.finish);
        assertEquals(15, grid(a).getAdapter().getItemCount());
        List<String> labels = new ArrayList<>();
        for (ShortcutInfo s : a.getSystemService(ShortcutManager.class).getDynamicShortcuts()) labels.add(s.getShortLabel().toString());
        // The list of labels is the failure message, so a failing run shows what the shortcuts
        // carried.
        assertTrue(labels.toString(), labels.contains(a.getString(R.string.drink)));
    }

    @Test
    public void newTemplateInProfileUnitAppearsInAddDrink() {
        ProfileModel profile = new ProfileModel();
        profile.setUnitSystem("fluid_ounce");
        // The profile is set directly on the helper, so the editor takes entered amounts as fluid
        // ounces.
        ProfileHelper.INSTANCE.setProfile(profile);
        AddDrink a = addDrink();
        menu(a, R.id.add);
        EditDrink e = next(a);
        ((EditText) e.findViewById(R.id.drinkTitleValue)).setText("Lemonade");
        ((EditText) e.findViewById(R.id.quantityValue)).setText("10");
        ((EditText) e.findViewById(R.id.quantityValue)).setText("");
        ((EditText) e.findViewById(R.id.hydrationFactorValue)).setText("90");
        ((EditText) e.findViewById(R.id.hydrationFactorValue)).setText("");
        ((Spinner) e.findViewById(R.id.temperatureValue)).setSelection(0);
        cell(e, R.id.iconSelector, 0, 3).performClick(); // ic_drink_beaker
        cell(e, R.id.colorSelector, 1, 0).performClick(); // pink_purple_1
        idle();
        menu(e, R.id.finish);
        assertTrue(e.isFinishing());
        DrinkModel stored = null;
        for (DataSnapshot d : read(uid + "/storage").getChildren()) {
            if ("Lemonade".equals(d.getValue(DrinkModel.class).getTitle())) stored = d.getValue(DrinkModel.class);
        }
        // 10 US fl oz is about 295.7 ml, stored as the whole number 296.
        assertEquals(296, stored.getCapacity()); // 10 fl oz
        assertEquals(90, stored.getFactor());
        assertEquals("drink_cold", stored.getTemperature());
        assertEquals("ic_drink_beaker", stored.getIcon());
        assertEquals(ContextCompat.getColor(e, R.color.pink_purple_1), stored.getColor());
        assertEquals(15, grid(a).getAdapter().getItemCount());
        // The new template is added at the top of the list the open AddDrink shows.
        assertEquals("Lemonade", title(a, 0));
    }

    @Test
    public void longPressEditsThenDeletesTemplate() {
        AddDrink a = addDrink();
        // The key is taken before the edit, so the template can be found again after its title
        // changes.
        String key = StorageHelper.INSTANCE.getDrinks().get(1).getKey();
        item(a, 1, R.id.root).performLongClick();
        EditDrink e = next(a);
        // Editing a template hides the time field, since a template has no time of its own.
        assertEquals(View.GONE, e.findViewById(R.id.timeView).getVisibility());
        ((EditText) e.findViewById(R.id.drinkTitleValue)).setText("Big water");
        ((EditText) e.findViewById(R.id.quantityValue)).setText("400");
        menu(e, R.id.finish);
        DrinkModel stored = read(uid + "/storage/" + key).getValue(DrinkModel.class);
        assertEquals("Big water", stored.getTitle());
        assertEquals(400, stored.getCapacity());
        // Editing keeps the template's stored position of 1.
        assertEquals(Integer.valueOf(1), stored.getPosition());
        assertEquals("Big water", title(a, 1));

        item(a, 1, R.id.root).performLongClick();
        // A second long press opens a new editor, whose delete removes the template: storage loses
        // the key and the grid drops back to 13 rows.
        menu(next(a), R.id.delete);
        assertNull(read(uid + "/storage/" + key).getValue());
        assertEquals(13, grid(a).getAdapter().getItemCount());
    }

    /** A long press held and let go, as a finger does, opens the editor only: no tap logs the drink and closes. */
    @Test
    public void longPressIsNoTap() {
        AddDrink a = addDrink();
        View row = item(a, 1, R.id.root);
        long down = SystemClock.uptimeMillis();
        // The press goes down, the looper is run for a second so the long-press timeout fires, and
        // then the finger is lifted at the same point.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals(EditDrink.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());
        // A null value means the goal has no drinks node, so nothing was logged.
        assertNull(todaysDrinks().getValue());
    }

    /** A decimal amount, or a lone decimal point on the way to one, is taken (whole ml), not a crash. */
    @Test
    public void decimalQuantityIsTakenWhole() {
        AddDrink a = addDrink();
        menu(a, R.id.add);
        EditDrink e = next(a);
        ((EditText) e.findViewById(R.id.quantityValue)).setText(".");
        ((EditText) e.findViewById(R.id.quantityValue)).setText("250.5");
        menu(e, R.id.finish);
        assertEquals("250 ml", ((TextView) item(a, 0, R.id.capacity)).getText().toString());
    }

    private EditDrink editDayDrink(String drinkKey) {
        // The extras come from EditDrink's companion: the day-drink flag, goal index 0 and the
        // drink key; index 0 matches the HistoryHelper.getGoals().get(0) the past-day test uses as
        // its goal.
        Intent intent = new Intent().putExtra(EditDrink.Companion.getDayDrinkKey(), true)
                .putExtra(EditDrink.Companion.getGoalIndexKey(), 0).putExtra(EditDrink.Companion.getDrinkKeyExtraKey(), drinkKey);
        EditDrink e = Robolectric.buildActivity(EditDrink.class, intent).setup().get();
        idle();
        return e;
    }

    @Test
    public void dayDrinkAmountAndTimeChangedThenDeleted() {
        // Logs template 0 today; the null goal key and null date leave goal and time to the TODAY
        // defaults.
        GoalHelper.INSTANCE.addDrink(GoalHelper.DayType.TODAY, null, StorageHelper.INSTANCE.getDrinks().get(0), null);
        idle();
        String drinkKey = todaysDrinks().getChildren().iterator().next().getKey();
        EditDrink e = editDayDrink(drinkKey);
        // For a logged drink the editor hides the template fields, title and colour among them.
        assertEquals(View.GONE, e.findViewById(R.id.drinkTitleValue).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.colorSelector).getVisibility());
        ((EditText) e.findViewById(R.id.quantityValue)).setText("400");
        e.findViewById(R.id.timeValue).performClick();
        pickTime(e, 9, 5);
        menu(e, R.id.finish);
        // The in-memory goal must hold the new amount and time under the same drink key.
        DrinkModel today = GoalHelper.INSTANCE.getCurrentGoal().getDrinks().get(drinkKey);
        assertEquals(400, today.getCapacity());
        assertEquals(DateUtils.todayDateKey() + " 0905", dayAndTime(today.getDate()));

        menu(editDayDrink(drinkKey), R.id.delete);
        assertNull(todaysDrinks().getValue());
        // Both the stored drinks node and the in-memory count must be empty after the delete.
        assertEquals(0, GoalHelper.INSTANCE.countDrinks(GoalHelper.INSTANCE.getCurrentGoal().getDrinks()));
    }

    /** Changing the time of a past day's drink keeps its day (the picker once moved it to today). */
    @Test
    public void pastDayDrinkKeepsItsDayWhenTimeChanges() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        GoalModel past = new GoalModel(2000);
        // The past goal gets yesterday's day key; the goal saved last is the one getGoals().get(0)
        // returns.
        past.setDate(DateUtils.formatDateKey(yesterday));
        AppHelper.INSTANCE.saveGoal(past, null);
        idle();
        goalKey = HistoryHelper.INSTANCE.getGoals().get(0).getKey(); // the newest goal
        // The drink goes into the past goal as DAY, with yesterday's date and time key.
        GoalHelper.INSTANCE.addDrink(GoalHelper.DayType.DAY, goalKey, StorageHelper.INSTANCE.getDrinks().get(0), DateUtils.formatDateTimeKey(yesterday));
        idle();
        // todaysDrinks now reads the past goal's drinks, since goalKey was reassigned above.
        String drinkKey = todaysDrinks().getChildren().iterator().next().getKey();
        EditDrink e = editDayDrink(drinkKey);
        e.findViewById(R.id.timeValue).performClick();
        pickTime(e, 21, 45);
        menu(e, R.id.finish);
        // The stored date must keep yesterday's day with the new time of 21:45.
        assertEquals(DateUtils.formatDateKey(yesterday) + " 2145",
                dayAndTime(read(uid + "/goals/" + goalKey + "/drinks/" + drinkKey).getValue(DrinkModel.class).getDate()));
    }
}
