/*
 * Hosts TodayFragment in a bare FragmentActivity and checks what it shows and what its taps and
 * menus start. Before each test, setUp resets state, signs in, starts AppHelper's listeners and
 * saves a 2000 ml goal, so GoalHelper has a current goal. Drinks go in through addDrink, which
 * uses GoalHelper's own add path, before open() attaches the fragment. The static rows, tiles and
 * ring readers are shared with DayTest and work on any root view. Popups and dialogs are driven by
 * calling their listeners directly. Started activities are checked by class name and extras.
 */
package com.mk.water.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hookedonplay.decoviewlib.DecoView;
import com.mk.water.R;
import com.mk.water.TestSupport;
import com.mk.water.day.today.TodayFragment;
import com.mk.water.goal.GoalHelper;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/** The Today tab hosted as Water hosts it, on drinks added through the program's add path. */
@RunWith(RobolectricTestRunner.class)
public class TodayTest {
    /**
     * Replaced on each open(), so helpers always read the latest fragment and activity.
     */
    private FragmentActivity activity;
    private TodayFragment fragment;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signIn();
        AppHelper.INSTANCE.initListeners();
        AppHelper.INSTANCE.saveGoal(new GoalModel(2000), null);
        TestSupport.idle();
    }

    /**
     * Package-visible so DayTest adds drinks the same way. Every drink is in ml at 100 %, passed
     * with no date, and idle runs before returning.
     */
    static void addDrink(GoalHelper.DayType type, String goalKey, String title, int ml) {
        GoalHelper.INSTANCE.addDrink(type, goalKey, new DrinkModel(0, title, ml, "ml", "drink_normal", "ic_drink_cup", 0, 100), null);
        TestSupport.idle();
    }

    private void open() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new TodayFragment();
        // commitNow attaches the fragment synchronously, so getView is ready as soon as open
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestSupport.idle();
    }

    private String text(int id) {
        // Reads from the current fragment's view, so it works only after open().
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Each shown row's name, amount and time, in order. */
    static List<String> rows(View root) {
        return cells(root, R.id.recyclerView, R.id.drinkName, R.id.previewInfo, " ");
    }

    /** The six tiles as "name=value". */
    static List<String> tiles(View root) {
        return cells(root, R.id.tilesRecyclerView, R.id.tileInfoName, R.id.tileInfoValue, "=");
    }

    private static List<String> cells(View root, int listId, int nameId, int valueId, String separator) {
        RecyclerView list = root.findViewById(listId);
        // RecyclerView creates its child views only when measured and laid out. The 1000 × 5000
        // box is tall enough for every row these tests add, and getChildCount counts only laid-out
        // rows. Laying out on each call also picks up rows changed since the last read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            // Joins name and value with the separator; for example, "Tea" and "150 ml" with " "
            // give "Tea 150 ml".
            cells.add(((TextView) cell.findViewById(nameId)).getText() + separator + ((TextView) cell.findViewById(valueId)).getText());
        }
        return cells;
    }

    static float ring(View root) {
        DecoView chart = root.findViewById(R.id.chart);
        // Series 1 is the one whose max value the tests compare with the goal; its position is the
        // amount drunk in ml.
        return chart.getPosition(1);
    }

    @Test
    public void showsGoalRingTilesAndDrinks() {
        addDrink(GoalHelper.DayType.TODAY, null, "Tea", 150);
        addDrink(GoalHelper.DayType.TODAY, null, "Water", 200);
        open();
        View root = fragment.getView();
        assertTrue(text(R.id.dateInfo).startsWith("Today, "));
        double goal = GoalHelper.INSTANCE.getCurrentGoal().getGoal();
        // The ring's maximum must match the current goal to within half a unit.
        assertEquals(goal, ((DecoView) root.findViewById(R.id.chart)).getSeriesItem(1).getMaxValue(), 0.5);
        // 150 + 200 = 350 ml.
        assertEquals(350f, ring(root), 0.01);
        assertEquals(6, tiles(root).size());
        // Tile 1 counts drinks, in the plural for two.
        assertEquals("Drinks=2", tiles(root).get(1));
        assertEquals("Remain", text(R.id.previewInfoName));
        assertEquals(2, rows(root).size());
        assertTrue(rows(root).toString(), rows(root).contains("Tea 150 ml"));
        // The drinks card shows only when there are drinks; noDrinksYet expects it GONE.
        assertEquals(View.VISIBLE, root.findViewById(R.id.drinksCardView).getVisibility());
    }

    @Test
    public void noDrinksYet() {
        open();
        View root = fragment.getView();
        assertEquals(0f, ring(root), 0.01);
        assertEquals("Drinks=0", tiles(root).get(1));
        assertEquals(View.GONE, root.findViewById(R.id.drinksCardView).getVisibility());
    }

    @Test
    public void longPressPreviewPicksTheFigureAndKeepsIt() {
        open();
        // The long-press opens a popup for choosing which figure the preview shows.
        fragment.getView().findViewById(R.id.previewInfo).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.goal));
        // The choice is saved in AppSettings, which is why a freshly opened fragment below still
        // shows "Goal".
        assertEquals(4, AppSettings.getShortcutInfo());
        assertEquals("Goal", text(R.id.previewInfoName));
        open();
        assertEquals("Goal", text(R.id.previewInfoName));
    }

    @Test
    public void previewAndAddOpenAddDrinkForToday() {
        open();
        String key = GoalHelper.INSTANCE.getCurrentGoal().getKey();
        fragment.getView().findViewById(R.id.previewInfo).performClick();
        // The preview tap and the add menu item each start an activity. The loop takes the two
        // started intents in order, and both must target AddDrink for today's goal.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.mk.water.add_drink.AddDrink", intent.getComponent().getClassName());
            assertEquals(key, intent.getStringExtra("goal_key"));
            assertEquals(GoalHelper.DayType.TODAY, intent.getSerializableExtra("day_type"));
        }
    }

    @Test
    public void sortsTheDrinks() {
        addDrink(GoalHelper.DayType.TODAY, null, "Tea", 150);
        addDrink(GoalHelper.DayType.TODAY, null, "Water", 200);
        open();
        String[] expected = {"[Water 200 ml, Tea 150 ml]", "[Tea 150 ml, Water 200 ml]"};
        // Dialog items 1 and 2 put the same two drinks in opposite orders, each checked against
        // the rows read after that choice.
        int[] choice = {1, 2};
        for (int i = 0; i < 2; i++) {
            fragment.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            // Calls the dialog's selection callback directly instead of clicking a list row; only
            // the position matters here.
            dialog.onItemSelected(dialog, new View(activity), choice[i], "", false);
            assertEquals(expected[i], rows(fragment.getView()).toString());
        }
    }

    @Test
    public void tapEditsLongPressDuplicatesAndDeletes() {
        addDrink(GoalHelper.DayType.TODAY, null, "Tea", 150);
        open();
        View root = fragment.getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Called only to lay out the list, so that getChildAt(0) exists before the click.
        rows(root);
        list.getChildAt(0).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mk.water.edit_drink.EditDrink", edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("arg_edit_day_drink", false));
        // Today's goal is expected at index 0, and its only drink's key is passed as drink_key.
        assertEquals(0, edit.getIntExtra("goal_index", -1));
        String drinkKey = GoalHelper.INSTANCE.getCurrentGoal().getDrinks().keySet().iterator().next();
        assertEquals(drinkKey, edit.getStringExtra("drink_key"));

        for (int id : new int[]{R.id.duplicate, R.id.delete}) {
            // Laid out again before each long-press, because the previous action changed the rows.
            rows(root);
            list.getChildAt(0).performLongClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
            TestSupport.idle();
        }
        // Duplicated (2 x 150 ml), then one deleted.
        assertEquals(1, GoalHelper.INSTANCE.getCurrentGoal().getDrinks().size());
        assertEquals("[Tea 150 ml]", rows(root).toString());
        assertEquals(150f, ring(root), 0.01);
        // One drink left, so the tile is in the singular.
        assertEquals("Drink=1", tiles(root).get(1));
    }

    /** A drink logged at 60 % is stored scaled; its duplicate has the same amount. */
    @Test
    public void duplicateOfAScaledDrinkKeepsItsAmount() {
        GoalHelper.INSTANCE.addDrink(GoalHelper.DayType.TODAY, null, new DrinkModel(0, "Cola", 235, "ml", "drink_normal", "ic_drink_cup", 0, 60), null);
        TestSupport.idle();
        open();
        View root = fragment.getView();
        rows(root);
        ((RecyclerView) root.findViewById(R.id.recyclerView)).getChildAt(0).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.duplicate));
        TestSupport.idle();
        // The drink is logged as 235 ml at 60 % and shows as 141 ml (235 × 0.6 = 141); its copy
        // shows 141 ml as well.
        assertEquals("[Cola 141 ml, Cola 141 ml]", rows(root).toString());
    }

    @Test
    public void signInRowAndMenus() {
        open();
        View signIn = fragment.getView().findViewById(R.id.signInView);
        // The sign-in row shows for the user signed in by setUp.
        assertEquals(View.VISIBLE, signIn.getVisibility());
        signIn.performClick();
        assertEquals("com.mk.water.auth.Authentication", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        assertEquals("com.mk.water.settings.Settings", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        RoboMenu menu = new RoboMenu(activity);
        // Called directly with a RoboMenu, so the items can be checked without a toolbar.
        fragment.onCreateOptionsMenu(menu, activity.getMenuInflater());
        assertTrue(menu.findItem(R.id.pro).isVisible());
    }
}
