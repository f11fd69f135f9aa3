/*
 * Robolectric tests that drive the home-screen widgets and launcher shortcuts against the live
 * data layer. Each test starts from setUp's emptied database and a newly signed-in anonymous user
 * whose listeners are running. It then creates a widget or shortcuts, acts through the same
 * intents a widget host or launcher would send, and runs the main looper dry with
 * TestSupport.idle. Finally it checks the rendered views, the recorded activity starts and the
 * drink written under the user's goals node. The helpers storedDrink and assertSplashStarted carry
 * the checks that more than one test shares.
 */
package com.mk.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.mk.water.add_drink.widget.AddDrinkWidgetProvider;
import com.mk.water.add_drink.widget.AddDrinkWidgetService;
import com.mk.water.day.today.widgets.TodayWidgetProvider;
import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.StorageHelper;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.models.Tile;
import com.mk.water.services.ShortcutProcess;
import com.mk.water.util.AppSettings;
import com.mk.water.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Robolectric's Application for this test; widget clicks and shortcut intents start activities
     * from it, so shadowOf(app) is where those starts are recorded.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    /**
     * Set in setUp and used to build database paths such as uid + "/goals".
     */
    private String uid;

    /** A signed-in user whose templates are seeded, as the app's start leaves them. */
    @Before
    public void setUp() {
        // Reset comes before signIn so that no goal, user or listener from an earlier test leaks
        // in; reset itself ends by idling the looper.
        TestSupport.reset();
        uid = TestSupport.signIn();
        // Starting the listeners alone delivers nothing; the idle that follows lets the first
        // database events arrive, so StorageHelper has its templates before any test reads them.
        AppHelper.INSTANCE.initListeners();
        TestSupport.idle();
    }

    /**
     * The cast is unchecked: a wrong id fails with a ClassCastException or NullPointerException,
     * not with an assertion message.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The one drink stored in the newest goal. */
    private DrinkModel storedDrink() {
        // Keeps the last child the snapshot yields; if the user has no goal at all, goal stays
        // null and the next line throws a NullPointerException.
        DataSnapshot goal = null;
        for (DataSnapshot g : TestSupport.read(uid + "/goals").getChildren()) goal = g;
        // Because of this count check, every caller also asserts that exactly one drink was
        // logged, so a tap that logs twice fails here.
        assertEquals(1, goal.child("drinks").getChildrenCount());
        return goal.child("drinks").getChildren().iterator().next().getValue(DrinkModel.class);
    }

    private void assertSplashStarted() {
        // getNextStartedActivity removes the intent it returns, so each call checks one launch; if
        // nothing was started, the next line throws on null.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.mk.water.splash.Splash", started.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from outside any
        // activity; the bitwise test accepts any other flags alongside it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void todayWidgetShowsChosenFigureOrEmptyAndOpensApp() {
        // createWidget runs the provider for a new widget id; with no goal saved yet, the empty
        // view must show and the figure view must be gone.
        int id = shadowOf(widgets).createWidget(TodayWidgetProvider.class, R.layout.today_widget);
        View view = shadowOf(widgets).getViewFor(id);
        assertEquals(View.VISIBLE, view.findViewById(R.id.widgetEmpty).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.previewInfo).getVisibility());

        // Tile 4 is chosen as the figure to show, and the checks compare against tiles.get(4), so
        // the widget must follow this setting rather than a default.
        AppSettings.setShortcutInfo(4);
        AppHelper.INSTANCE.saveGoal(new GoalModel(2000), null);
        TestSupport.idle();
        // Fetched again after idle so that the checks see the widget as re-rendered after the
        // saved goal.
        view = shadowOf(widgets).getViewFor(id);
        List<Tile> tiles = AppSettings.getTodayTiles();
        assertEquals(View.GONE, view.findViewById(R.id.widgetEmpty).getVisibility());
        assertEquals(tiles.get(4).getFormattedValue(), text(view, R.id.previewInfoValue));
        assertEquals(tiles.get(4).getName(), text(view, R.id.previewInfoName));
        // The cast to int matches ProgressBar.getMax, which is an int, so any fraction of the
        // tile's value is dropped.
        assertEquals((int) tiles.get(4).getValue(), ((ProgressBar) view.findViewById(R.id.progressBar)).getMax());

        // The click fires the widget's pending intent; the idle runs it so that the start is
        // recorded on the application.
        view.performClick();
        TestSupport.idle();
        assertSplashStarted();
    }

    @Test
    public void addDrinkWidgetListsTemplatesLogsTappedOneAndOpensApp() throws Exception {
        int id = shadowOf(widgets).createWidget(AddDrinkWidgetProvider.class, R.layout.add_drink_widget);
        View widget = shadowOf(widgets).getViewFor(id);
        // The factory comes straight from the service, as a host would bind it; onDataSetChanged
        // must run before getCount, because it is what loads the rows.
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(AddDrinkWidgetService.class).onGetViewFactory(new Intent());
        factory.onDataSetChanged();
        List<DrinkModel> templates = StorageHelper.INSTANCE.getDrinks();
        assertEquals(templates.size(), factory.getCount());

        // Index 12 is the thirteenth template; tap returns the inflated row so that its title can
        // be checked as well as the stored drink.
        View row = tap(factory, widget, 12);
        assertEquals(templates.get(12).getTitle(), text(row, R.id.drinkTitle));
        // The logged amount is capacity × factor / 100 in integer arithmetic, so a fraction is
        // dropped; for example, 235 at 50 gives 117.
        assertEquals(templates.get(12).getCapacity() * templates.get(12).getFactor() / 100, storedDrink().getCapacity());
        assertEquals(templates.get(12).getTitle(), storedDrink().getTitle());

        widget.findViewById(R.id.widgetToolbar).performClick();
        TestSupport.idle();
        assertSplashStarted();
    }

    /** Taps a row as the host does (a collection child: the grid's template with the row's fill-in intent); returns the row. */
    private View tap(RemoteViewsService.RemoteViewsFactory factory, View widget, int index) throws Exception {
        // The row as the factory builds it; the flag set next makes apply keep its click as a
        // fill-in intent in a view tag rather than as a pending intent of its own.
        RemoteViews item = factory.getViewAt(index);
        item.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        View row = item.apply(app, null);
        // The tag holds a framework-internal response object, so its fill-in intent is read
        // further down by field name through reflection.
        Object response = row.getTag(com.android.internal.R.id.fillInIntent);
        // The grid's tag holds the template PendingIntent; sending it with the row's fill-in
        // intent merges the two, as the host does on a tap.
        PendingIntent template = (PendingIntent) widget.findViewById(R.id.widgetGridDrinks).getTag();
        template.send(app, 0, ReflectionHelpers.<Intent>getField(response, "mFillIntent"));
        // Runs the broadcast or service the merged intent reached, and the database write it
        // caused, before the caller checks the stored drink.
        TestSupport.idle();
        return row;
    }

    /** After a drag in Add drink (the first template below the third), the first row shows and logs the new first template. */
    @Test
    public void addDrinkWidgetRowsFollowTheStoredOrder() throws Exception {
        List<DrinkModel> templates = StorageHelper.INSTANCE.getDrinks();
        // (i + 2) % 3 maps positions 0→2, 1→0 and 2→1, so the first template moves below the third
        // and the second becomes first.
        for (int i = 0; i < 3; i++) AppHelper.INSTANCE.setDrinkPosition((i + 2) % 3, templates.get(i).getKey());
        TestSupport.idle();
        // The widget is created only after the new positions are stored and idled, so the factory
        // loads the rows in the new order.
        int id = shadowOf(widgets).createWidget(AddDrinkWidgetProvider.class, R.layout.add_drink_widget);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(AddDrinkWidgetService.class).onGetViewFactory(new Intent());
        factory.onDataSetChanged();
        View row = tap(factory, shadowOf(widgets).getViewFor(id), 0);
        // The expected 300 are those of the template that was second before the move, now shown
        // and logged in the first row.
        assertEquals("300 ml", text(row, R.id.drinkCapacity));
        assertEquals(300, storedDrink().getCapacity());
    }

    /** The dynamic shortcuts by the template position they log ("drinkPos"). */
    private Map<Integer, ShortcutInfo> shortcuts(boolean dark) {
        // The theme is switched back to light right after building, so later calls and tests start
        // light.
        AppSettings.setDynamicShortcutsTheme(dark);
        Utils.createDynamicShortcuts(app);
        AppSettings.setDynamicShortcutsTheme(false);
        Map<Integer, ShortcutInfo> byPos = new HashMap<>();
        for (ShortcutInfo s : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            // Keyed by the "drinkPos" extra; a shortcut without it goes under -1, and two with the
            // same position overwrite each other, so size counts distinct positions.
            byPos.put(s.getIntent().getIntExtra("drinkPos", -1), s);
        }
        return byPos;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shortcutsListFirstTemplatesAndLogDrinkWithoutScreen() {
        List<DrinkModel> templates = StorageHelper.INSTANCE.getDrinks();
        // The launcher's per-activity limit caps how many templates become shortcuts, hence the
        // min in the next check.
        int max = app.getSystemService(ShortcutManager.class).getMaxShortcutCountPerActivity();
        Map<Integer, ShortcutInfo> light = shortcuts(false);
        assertEquals(Math.min(templates.size(), max), light.size());
        for (int i = 0; i < light.size(); i++) {
            assertEquals(templates.get(i).getTitle(), light.get(i).getShortLabel());
        }
        // Compares one pixel of the first icon in the light and dark builds; the NATIVE graphics
        // mode on this test is what makes the bitmaps hold real pixels.
        assertNotEquals(light.get(0).getIcon().getBitmap().getPixel(4, 4),
                shortcuts(true).get(0).getIcon().getBitmap().getPixel(4, 4));

        // Only create is run: ShortcutProcess must log the drink and finish during it, without any
        // screen being started.
        ActivityController<ShortcutProcess> process =
                Robolectric.buildActivity(ShortcutProcess.class, light.get(3).getIntent()).create();
        TestSupport.idle();
        assertTrue(process.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(templates.get(3).getCapacity(), storedDrink().getCapacity());
    }

    @Test
    public void addingDrinkRefreshesTodayWidget() {
        int id = shadowOf(widgets).createWidget(TodayWidgetProvider.class, R.layout.today_widget);
        AppHelper.INSTANCE.saveGoal(new GoalModel(2000), null);
        TestSupport.idle();
        // Logs template 0 for today; the null goal key and null date leave the goal and the time
        // to the helper's defaults for TODAY.
        GoalHelper.INSTANCE.addDrink(GoalHelper.DayType.TODAY, null, StorageHelper.INSTANCE.getDrinks().get(0), null);
        TestSupport.idle();
        View view = shadowOf(widgets).getViewFor(id);
        assertEquals(StorageHelper.INSTANCE.getDrinks().get(0).getCapacity(), ((ProgressBar) view.findViewById(R.id.progressBar)).getProgress());
        // The shown value must be the tile selected by the stored shortcut-info index, refreshed
        // by the drink just added.
        assertEquals(AppSettings.getTodayTiles().get(AppSettings.getShortcutInfo()).getFormattedValue(), text(view, R.id.previewInfoValue));
    }
}
