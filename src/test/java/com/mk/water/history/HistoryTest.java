/*
 * Drives the history tab of the Water activity under Robolectric and checks what it shows: the
 * week, month and total cards' chips and bar charts, the calendar's dots and paging, taps on
 * dates, the Play Games card and the TopDrinks screen. Each test first stores its days through
 * day(), which saves a 2000 ml goal for a past date and adds drinks to it. Only then does it open
 * the tab with history(), so the tab is built from that data. TestSupport.idle() follows each
 * write or click before anything is asserted. Helpers read views back: chips collects chip texts,
 * bar picks the stacked chart entry, and dayView finds a calendar cell by reflection.
 */
package com.mk.water.history;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.hookedonplay.decoviewlib.DecoView;
import com.mk.water.R;
import com.mk.water.TestSupport;
import com.mk.water.day.past.Day;
import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.HistoryHelper;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.services.GoogleGames;
import com.mk.water.top_drinks.TopDrinks;
import com.mk.water.util.AppConstants;
import com.mk.water.util.AppSettings;
import com.mk.water.util.DateUtils;
import com.mk.water.util.FragmentsAdapter;
import com.mk.water.util.Utils;
import com.mk.water.water.Water;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Set by history(). Clicks, menu items and started activities are all read through this
     * activity's shadow.
     */
    private Water water;
    /**
     * The main pager, kept so tests can check which page a tap switched to: page 2 is the history
     * tab, and page 1 is the one a tap on today leads to.
     */
    private ViewPager pager;

    @Before
    public void setUp() {
        // Resets shared state and signs in before the listeners start, so each test begins with an
        // empty history for a signed-in user.
        TestSupport.reset();
        TestSupport.signIn();
        AppHelper.INSTANCE.initListeners();
    }

    @After
    public void tearDown() {
        Water.setInstance(null); // no later test recreates this Water
        // Several tests switch Games on and set its counts; these lines put them back to off and
        // zero afterwards.
        AppSettings.setGoogleGames(false);
        AppSettings.setGoogleGamesAchievedGoals(0);
        AppSettings.setGoogleGamesNumberOfDrinks(0);
        AppSettings.setGoogleGamesTotalCapacity(0);
    }

    /**
     * Every test drink is in plain millilitres and only title and ml vary; the title is what the
     * chips and TopDrinks treat as a different drink.
     */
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
        // Idles before reading the goals, so the goal just saved is already in HistoryHelper's
        // list.
        TestSupport.idle();
        // get(0) is taken to be the goal just saved, which holds while each call is dated no
        // earlier than the last; that is why callers go from the oldest day to today.
        String key = HistoryHelper.INSTANCE.getGoals().get(0).getKey();
        for (DrinkModel drink : drinks) {
            // Each drink is stamped with the goal's date at the current time of day, so it counts
            // toward that day's figures.
            GoalHelper.INSTANCE.addDrink(GoalHelper.DayType.DAY, key, drink, DateUtils.formatDateTimeKey(date));
        }
        TestSupport.idle();
    }

    /** Starts Water on the history tab and returns the tab's view. */
    private View history() {
        water = Robolectric.buildActivity(Water.class).setup().get();
        TestSupport.idle();
        pager = (ViewPager) water.findViewById(R.id.viewPager);
        // Page 2 is the history tab. Its fragment's view is fetched from the adapter after Water
        // has been set up and idled, so the view already exists.
        pager.setCurrentItem(2);
        return ((FragmentsAdapter) pager.getAdapter()).getItem(2).getView();
    }

    private static List<String> chips(View tab, int id) {
        List<String> texts = new ArrayList<>();
        ViewGroup chips = (ViewGroup) tab.findViewById(id);
        // Each child of the chip group is taken to be a TextView, and the list keeps their
        // on-screen order, which the assertions compare exactly.
        for (int i = 0; i < chips.getChildCount(); i++) texts.add(((TextView) chips.getChildAt(i)).getText().toString());
        return texts;
    }

    /** The drink titles of the TopDrinks screen a click on the card's link starts. */
    private Set<?> topDrinksOf(View tab, int link) {
        tab.findViewById(link).performClick();
        // The link starts TopDrinks with a map keyed by drink title under TopDrinks' key. Only its
        // keys are returned, so counts and volumes play no part here.
        return ((Map<?, ?>) shadowOf(water).getNextStartedActivity().getSerializableExtra(TopDrinks.Companion.getKey())).keySet();
    }

    /** The only bar of the chart with drinks: {x, drunk, rest of the goal}. */
    private static float[] bar(View tab, int chart) {
        // Only the first bar data set is searched. Entries without stacked values are skipped, and
        // the first stacked one wins.
        IBarDataSet bars = ((CombinedChart) tab.findViewById(chart)).getData().getBarData().getDataSets().get(0);
        for (int i = 0; i < bars.getEntryCount(); i++) {
            BarEntry e = bars.getEntryForIndex(i);
            if (e.getYVals() != null) return new float[]{e.getX(), e.getYVals()[0], e.getYVals()[1]};
        }
        return null;
    }

    /** The calendar's day view of daysAgo, found among the pages shown and kept. */
    private static TextView dayView(View view, int daysAgo) throws Exception {
        // DayView is matched by its simple class name and read by reflection; setAccessible lets
        // getDate be invoked even when the class itself is not public.
        if (view.getClass().getSimpleName().equals("DayView")) {
            Method date = view.getClass().getMethod("getDate");
            date.setAccessible(true);
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -daysAgo);
            // The cell matches when its date is daysAgo days before today. A negative value looks
            // forward, so -1 means tomorrow.
            return CalendarDay.from(day).equals(date.invoke(view)) ? (TextView) view : null;
        }
        // Depth-first search: the first matching cell in child order is returned, and a leaf view
        // that is not a DayView ends its branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = dayView(((ViewGroup) view).getChildAt(i), daysAgo);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean marked(TextView day) {
        // A day counts as marked only when exactly one DotSpan covers its first character; plain,
        // unspanned text means no dot.
        return day.getText() instanceof Spanned && ((Spanned) day.getText()).getSpans(0, 1, DotSpan.class).length == 1;
    }

    private TopDrinks topDrinks() {
        history().findViewById(R.id.totalTopDrinks).performClick();
        // The started intent is replayed into a fresh TopDrinks activity, so the screen gets
        // exactly the extras the history tab put in.
        TopDrinks activity = Robolectric.buildActivity(TopDrinks.class, shadowOf(water).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void weekCardChartsTheWeeksDaysWithChips() {
        day(7, drink("Juice", 400));
        day(0, drink("Tea", 300), drink("Water", 250), drink("Tea", 500));
        View tab = history(); // today's goal follows the profile: 2040 ml
        assertEquals(View.VISIBLE, tab.findViewById(R.id.weekCard).getVisibility());
        // Today's 1050 ml (300 + 250 + 500) against the 2040 ml goal is 51.47 %, shown as 51. The
        // week average is 1050 / 7 = 150 ml, or 0.15 l. The juice from 7 days ago always falls in
        // last week and counts nowhere here.
        assertEquals(Arrays.asList("3 Drinks", "2 different drinks", "51 % of the goal", "Average 0.15 l / day"), chips(tab, R.id.weekChips));
        // Days since Monday, from Calendar's numbering where Sunday is 1: Monday (2) gives 0 and
        // Sunday (1) gives 6. The chart's x runs from 1 to 7 starting on Monday.
        int monday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // The bar stacks the 1050 ml drunk on the 990 ml left of the 2040 ml goal.
        assertArrayEquals(new float[]{monday + 1, 1050, 990}, bar(tab, R.id.weekChart), 0f);
        assertEquals(new HashSet<>(Arrays.asList("Tea", "Water")), topDrinksOf(tab, R.id.weekTopDrinks));
    }

    @Test
    public void monthAndTotalCards() {
        // 70 days back is always before last month begins, since that is at most 30 + 31 = 61 days
        // ago; so this day counts only in the total card.
        day(70, drink("Juice", 300));
        day(0, drink("Tea", 300), drink("Water", 250), drink("Tea", 500));
        View tab = history();
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        // 1050 / days is integer division in ml before the conversion to litres. A 30-day month
        // gives 35 ml, or 0.035 l, which is then formatted to two decimals as the tab does.
        String perDay = Utils.getNumberFormat(2).format(1050 / days / 1000.0);
        assertEquals(Arrays.asList("1 recorded day", "3 Drinks", "2 different drinks", "51 % of the goal",
                "Average " + perDay + " l / day", "Average 1.05 l / recorded day"), chips(tab, R.id.monthChips));
        // The bar's x is today's day of the month.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), bar(tab, R.id.monthChart)[0], 0f);
        assertEquals(new HashSet<>(Arrays.asList("Tea", "Water")), topDrinksOf(tab, R.id.monthTopDrinks));
        // The total covers both recorded days: 3 + 1 drinks and 1050 + 300 = 1350 ml.
        assertEquals(Arrays.asList("2 recorded days", "4 Drinks", "Total 1.35 l"), chips(tab, R.id.totalChips));
    }

    @Test
    public void calendarMarksDaysPagesWeeksAndMonthsAndSwitchesMode() throws Exception {
        Calendar lastMonth = Calendar.getInstance();
        int dayOfMonth = lastMonth.get(Calendar.DAY_OF_MONTH);
        // Stepping back dayOfMonth days lands on the last day of last month; adding that month's
        // length reaches the last day of the month before. For example, from 10 March in a
        // non-leap year the first step reaches 28 February, and 10 + 28 = 38 days back is 31
        // January.
        lastMonth.add(Calendar.DAY_OF_MONTH, -dayOfMonth);
        day(dayOfMonth + lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH), drink("Juice", 300)); // last day of the month before last
        day(dayOfMonth, drink("Juice", 300)); // last day of last month
        day(0, drink("Tea", 300));
        View tab = history();
        MaterialCalendarView calendar = (MaterialCalendarView) tab.findViewById(R.id.monthCalendar);
        // Today carries a dot, while tomorrow (-1) has no drinks and no dot.
        assertTrue(marked(dayView(tab, 0)));
        assertFalse(marked(dayView(tab, -1)));

        // The calendar opens in week mode, so one step back shows last week, whose label starts
        // with that week's Monday.
        calendar.goToPrevious();
        TestSupport.idle();
        Calendar monday = Calendar.getInstance();
        // With Monday as the first day, setting MONDAY on a Sunday goes back to the week's Monday
        // rather than forward. Subtracting 7 then gives last week's Monday.
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.add(Calendar.DAY_OF_MONTH, -7);
        assertTrue(((TextView) tab.findViewById(R.id.week)).getText().toString().startsWith(DateUtils.formatDayMonth(monday) + " - "));

        // The view menu item toggles between week and month mode, and the week card hides in month
        // mode.
        shadowOf(water).clickMenuItem(R.id.view);
        TestSupport.idle();
        assertEquals(View.GONE, tab.findViewById(R.id.weekCard).getVisibility());
        calendar.goToPrevious();
        TestSupport.idle();
        assertEquals(1, calendar.getCurrentDate().getDay()); // months page from the 1st
        Calendar shown = Calendar.getInstance();
        shown.set(calendar.getCurrentDate().getYear(), calendar.getCurrentDate().getMonth(), 1);
        assertEquals(DateUtils.monthName(shown, water), ((TextView) tab.findViewById(R.id.month)).getText().toString());
        // The three stored days lie in three consecutive months, one in each. Whichever of those
        // months the page shows, it holds exactly one recorded day.
        assertEquals("1 recorded day", chips(tab, R.id.monthChips).get(0));
        // Toggling again brings back week mode and its card.
        shadowOf(water).clickMenuItem(R.id.view);
        TestSupport.idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.weekCard).getVisibility());
    }

    @Test
    public void tappingADateOpensThatDayForPremiumUsersOnly() throws Exception {
        day(1, drink("Tea", 300));
        day(0, drink("Water", 250));
        View tab = history(); // a new user is premium during the free period
        // Tapping yesterday's cell starts Day with extra 1, the second stored day, and the Day
        // activity built from that intent keeps running.
        dayView(tab, 1).performClick();
        TestSupport.idle();
        Intent intent = shadowOf(water).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra(Day.Companion.extraKey(), -1));
        assertFalse(Robolectric.buildActivity(Day.class, intent).setup().get().isFinishing());
        dayView(tab, 0).performClick();
        // A tap on today starts no Day activity; instead it switches the pager to page 1 after a
        // delay, which 300 ms of main-looper time lets happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, pager.getCurrentItem());

        // Without the free period the user is not premium: the tap shows a dialog and starts no
        // activity.
        AppSettings.setFreePeriod(false);
        dayView(tab, 1).performClick();
        TestSupport.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(water).getNextStartedActivity());
    }

    @Test
    public void playGamesCardShowsTheCountsTheGamesServiceKeeps() {
        // With Games off, the card is hidden when the tab is built.
        AppSettings.setGoogleGames(false);
        View tab = history();
        assertEquals(View.GONE, tab.findViewById(R.id.googlePlayGamesCard).getVisibility());
        AppSettings.setGoogleGames(true);
        AppSettings.setGoogleGamesAchievedGoals(3);
        AppSettings.setGoogleGamesNumberOfDrinks(12);
        AppSettings.setGoogleGamesTotalCapacity(5000);
        // The card updates through the local update broadcast. Once idled, it shows the counts
        // just set, with 5000 ml shown as 5 l.
        GoogleGames.helper.sendUpdateIntent();
        TestSupport.idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.googlePlayGamesCard).getVisibility());
        assertEquals(Arrays.asList("3 goals achieved", "12 Drinks", "Total 5 l"), chips(tab, R.id.playGamesData));
    }

    /** The receivers listening for Games updates (the manager is one per process). */
    private static int gamesReceivers() {
        // Reads LocalBroadcastManager's private action map by reflection. Because there is one
        // manager per process, the count covers every Water built in this test.
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mActions");
        List<?> receivers = actions.get(GoogleGames.helper.getUpdateIntentAction());
        // No entry for the action means no receiver is registered.
        return receivers == null ? 0 : receivers.size();
    }

    /** The history tab's Games receiver goes with its view: closing Water leaves none behind. */
    @Test
    public void gamesReceiverGoesWithTheTab() {
        // The count is taken before a Water is built and again after it is destroyed; an equal
        // count means the tab unregistered what it registered.
        int before = gamesReceivers();
        Robolectric.buildActivity(Water.class).setup().destroy();
        TestSupport.idle();
        assertEquals(before, gamesReceivers());
    }

    @Test
    public void topDrinksRankedByCountWithVolumeAndChart() {
        // Tea is drunk twice (300 + 200 = 500 ml, shown starting with 0.5) and Water once, so Tea
        // ranks first.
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
        // The chart's bars follow the list order, with heights equal to the counts 2 and 1.
        assertEquals(2f, chart.getData().getBarData().getDataSets().get(0).getEntryForIndex(0).getY(), 0f);
        assertEquals(1f, chart.getData().getBarData().getDataSets().get(0).getEntryForIndex(1).getY(), 0f);
    }

    /** A day whose drinks are all deleted is no longer marked. */
    @Test
    public void calendarUnmarksADayWhoseDrinksAreDeleted() throws Exception {
        day(0, drink("Tea", 300));
        View tab = history();
        assertTrue(marked(dayView(tab, 0)));
        GoalModel today = HistoryHelper.INSTANCE.getGoals().get(0);
        // The day's only drink goes to updateDrink with a null drink, which the test expects to
        // delete it. The callback returns Unit because it implements a Kotlin function type.
        AppHelper.INSTANCE.updateDrink(null, today.getKey(), today.getDrinks().keySet().iterator().next(), () -> Unit.INSTANCE);
        TestSupport.idle();
        assertFalse(marked(dayView(tab, 0)));
    }

    /** A fluid-ounce profile sees the shares of the ml figures: Today's and a past day's ring, the cards' "% of the goal", the Games total. */
    @Test
    public void fluidOunceProfileShowsTheSameShares() {
        day(70, drink("Juice", 400));
        day(0, drink("Tea", 300), drink("Water", 250), drink("Tea", 500));
        // Only the unit system changes and the figures stay in ml, so rings and shares match the
        // ml figures. The ring sits at 1050, and the 5000 ml Games total shows as 21.13 cups,
        // about 236.6 ml a cup.
        ProfileHelper.INSTANCE.setUnitSystem(AppConstants.getVolumeUnitFlOz());
        AppSettings.setGoogleGames(true);
        AppSettings.setGoogleGamesTotalCapacity(5000);
        View tab = history();
        View today = ((FragmentsAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals(1050f, ((DecoView) today.findViewById(R.id.chart)).getPosition(1), 0.01);
        // The share is computed from the current goal rather than a fixed 2040, and truncated the
        // way the chips show it.
        String share = (int) (100 * 1050 / GoalHelper.INSTANCE.getCurrentGoal().getGoal()) + " % of the goal";
        assertEquals(share, chips(tab, R.id.weekChips).get(2));
        assertEquals(share, chips(tab, R.id.monthChips).get(3));
        assertEquals(Arrays.asList("Total 21.13 cup"), chips(tab, R.id.playGamesData));
        // Extra 1 opens the older of the two stored days, here the juice day 70 days ago, just as
        // it opened yesterday in the tapping test; its ring sits at 400 ml.
        Day past = Robolectric.buildActivity(Day.class, new Intent().putExtra(Day.Companion.extraKey(), 1)).setup().get();
        TestSupport.idle();
        assertEquals(400f, ((DecoView) past.findViewById(R.id.chart)).getPosition(1), 0.01);
    }

    /** Rules the statistics rest on. */
    @Test
    public void statisticsRules() {
        // No history: the cards with figures stay hidden.
        View tab = history();
        // With no days stored, the week, month and total cards all stay GONE.
        for (int card : new int[]{R.id.weekCard, R.id.monthCard, R.id.totalCard}) assertEquals(View.GONE, tab.findViewById(card).getVisibility());

        // Ranks follow the counts, however often the rows are bound: counts 2, 1, 1 rank 1, 2, 2.
        day(70, drink("Tea", 300), drink("Tea", 300), drink("Water", 250), drink("Juice", 200));
        RecyclerView list = (RecyclerView) topDrinks().findViewById(R.id.topDrinksRecyclerView);
        // A forced rebind and a fresh 480 × 800 layout bind the rows again. Ranks must still
        // follow the counts (Tea 2, Water 1, Juice 1), so row 2 reads "2.".
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("1.", text(list, 0, R.id.topDrinkRank));
        assertEquals("2.", text(list, 2, R.id.topDrinkRank));

        // A month passed over between two recorded ones shows no figures (no divide by zero).
        day(0, drink("Tea", 300), drink("Water", 250), drink("Tea", 500));
        // The tab is rebuilt so it sees today's new day. The day 70 days back leaves last month
        // with zero recorded days to divide by.
        tab = history();
        Calendar lastMonth = Calendar.getInstance();
        // Setting day 15 before stepping back keeps the date inside last month whatever today's
        // day is.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        lastMonth.add(Calendar.MONTH, -1);
        ((MaterialCalendarView) tab.findViewById(R.id.monthCalendar)).setCurrentDate(lastMonth);
        TestSupport.idle();
        assertEquals(View.GONE, tab.findViewById(R.id.monthCard).getVisibility());

        // Fluid-ounce users get the week average in cups: 34 fl oz in the week (drinks truncated each).
        ProfileHelper.INSTANCE.setUnitSystem(AppConstants.getVolumeUnitFlOz());
        TestSupport.idle();
        assertEquals("Average 0.61 cup / day", chips(history(), R.id.weekChips).get(3));
    }
}
