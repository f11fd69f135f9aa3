/*
 * Robolectric tests of the data layer. Each test starts from TestSupport.reset, then drives the
 * goal, storage and profile singletons and checks either their answers or what TestSupport.read
 * returns from a database path. Tests that use the database sign in, start AppHelper.initListeners
 * and call TestSupport.idle after each write before asserting. The goal helper gives a
 * ProfileModel its daily goal, and the remaining tests cover adding a drink to today's goal, the
 * first seeding of template drinks, and the free period.
 */
package com.mk.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import android.support.v4.app.FragmentActivity;

import com.google.firebase.database.DataSnapshot;
import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.goal.StorageHelper;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.models.ProfileModel;
import com.mk.water.util.AppSettings;
import com.mk.water.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** EditDrink parses the date of a new custom drink. */
    @Test
    public void defaultDrinkHasParsableDate() {
        // getDefault is an instance method, so an empty DrinkModel is built just to call it.
        // Parsing its date and formatting it back must give today's date key.
        DrinkModel drink = new DrinkModel().getDefault(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        assertEquals(DateUtils.todayDateKey(), DateUtils.formatDateKey(DateUtils.parseDateTime(drink.getDate())));
    }

    /**
     * Fills a new ProfileModel through the lambda, makes it the current profile and returns the
     * goal calculated from it.
     */
    private static double goal(Consumer<ProfileModel> profile) {
        ProfileModel model = new ProfileModel();
        profile.accept(model);
        ProfileHelper.INSTANCE.setProfile(model);
        return GoalHelper.INSTANCE.getCalculatedGoal();
    }

    @Test
    public void dailyGoalFromProfile() {
        double base = goal(p -> { });
        // With no field set, the goal is 315 + 23 × 75 = 2040.
        assertEquals(315 + 23 * 75, base, 0.01);
        assertTrue(goal(p -> p.setWeight(80)) > base);
        double last = -1;
        // The goal must rise strictly through these levels in this order. last starts at -1 so the
        // first level passes.
        for (String level : new String[]{"lifestyle_inactive", "lifestyle_normal", "lifestyle_active", "lifestyle_very_active"}) {
            double next = goal(p -> p.setLifestyle(level));
            assertTrue(level, next > last);
            last = next;
        }
        assertTrue(goal(p -> p.setWeather("weather_warm")) > base);
        assertTrue(goal(p -> p.setWeather("weather_hot")) > goal(p -> p.setWeather("weather_warm")));
        // Pregnant and breast-feeding together add exactly 140 to the base.
        assertEquals(base + 140, goal(p -> { p.setPregnant(true); p.setBreastFeeding(true); }), 0.01);
        // For a male, the pregnant flag changes nothing.
        assertEquals(goal(p -> p.setSex(true)), goal(p -> { p.setSex(true); p.setPregnant(true); }), 0.01);
        // Fluid ounces: the same goal, down to a whole fl oz (extras included).
        double ml = goal(p -> p.setPregnant(true));
        double flOz = goal(p -> { p.setPregnant(true); p.setUnitSystem("fluid_ounce"); }) * 0.033814;
        // The fl oz goal converted back at 0.033814 must equal the ml goal floored to whole fl oz,
        // within 0.05. For example, 2040 ml gives floor(68.98) = 68.
        assertEquals(Math.floor(ml * 0.033814), flOz, 0.05);
    }

    @Test
    public void drinkAddedToTodaysGoal() {
        String uid = TestSupport.signIn();
        AppHelper.INSTANCE.initListeners();
        // A goal of 2000 is saved first so that getCurrentGoal has a key for the drinks path.
        AppHelper.INSTANCE.saveGoal(new GoalModel(2000), null);
        TestSupport.idle();
        String key = GoalHelper.INSTANCE.getCurrentGoal().getKey();
        DrinkModel template = new DrinkModel(3, "Tea", 300, "ml", "drink_warm", "ic_drink_cup", 0, 50);
        GoalHelper.INSTANCE.addDrink(GoalHelper.DayType.TODAY, null, template, null);
        TestSupport.idle();
        DataSnapshot drinks = TestSupport.read(uid + "/goals/" + key + "/drinks");
        assertEquals(1, drinks.getChildrenCount());
        DrinkModel stored = drinks.getChildren().iterator().next().getValue(DrinkModel.class);
        // With factor 50, 300 × 50 / 100 = 150 is stored. The template keeps its 300, its position
        // 3 and its null date, so addDrink writes a changed copy rather than the template.
        assertEquals(150, stored.getCapacity());
        assertNull(stored.getPosition());
        assertEquals(300, template.getCapacity());
        assertEquals(Integer.valueOf(3), template.getPosition());
        assertNull(template.getDate());
        // After idle, the in-memory current goal also holds the drink.
        assertEquals(1, GoalHelper.INSTANCE.getCurrentGoal().getDrinks().size());
    }

    /** A shortcut or widget position past the saved drinks (one deleted since) fails with a notice. */
    @Test
    public void specificDrinkPastTheSavedOnesFails() {
        String uid = TestSupport.signIn();
        AppHelper.INSTANCE.initListeners();
        TestSupport.idle();
        // Position 14 is one past the 14 seeded templates, which are numbered 0 to 13.
        GoalHelper.INSTANCE.addSpecificDrink(RuntimeEnvironment.getApplication(), 14);
        TestSupport.idle();
        // Nothing is written under goals, and exactly one notification is posted.
        assertNull(TestSupport.read(uid + "/goals").getValue());
        assertEquals(1, shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void templatesSeededOnFirstLoadInOrder() {
        String uid = TestSupport.signIn();
        AppHelper.INSTANCE.initListeners();
        TestSupport.idle();
        // The first load with empty storage writes 14 templates.
        assertEquals(14, TestSupport.read(uid + "/storage").getChildrenCount());
        List<DrinkModel> drinks = StorageHelper.INSTANCE.getDrinks();
        assertEquals(14, drinks.size());
        // Positions run from 0 to 13 in list order.
        for (int i = 0; i < 14; i++) assertEquals(Integer.valueOf(i), drinks.get(i).getPosition());
        assertEquals("Water", drinks.get(0).getTitle());
        assertEquals(235, drinks.get(0).getCapacity());
        assertEquals("drink_warm", drinks.get(11).getTemperature());
        assertEquals("ic_drink_coffee", drinks.get(11).getIcon());
        // AppSettings holds its own list of the same 14 drinks.
        assertEquals(14, AppSettings.getStorageDrinks().size());
    }

    @Test
    public void freePeriodEndsAfterItsDays() {
        Calendar start = Calendar.getInstance();
        goal(p -> p.setDate(DateUtils.formatDateKey(start)));
        assertTrue(AppSettings.isFreePeriod());
        // A profile dated 16 days back leaves 1 day and still counts as premium.
        start.add(Calendar.DAY_OF_MONTH, -16);
        goal(p -> p.setDate(DateUtils.formatDateKey(start)));
        assertEquals(1, ProfileHelper.INSTANCE.getDaysRemaining());
        assertTrue(AppSettings.isPremium());
        // A profile dated 17 days back leaves 0 days and ends both the free period and premium.
        start.add(Calendar.DAY_OF_MONTH, -1);
        goal(p -> p.setDate(DateUtils.formatDateKey(start)));
        assertEquals(0, ProfileHelper.INSTANCE.getDaysRemaining());
        assertFalse(AppSettings.isFreePeriod());
        assertFalse(AppSettings.isPremium());
        // Adding 30 puts the date 13 days after today, which is not a free period either.
        start.add(Calendar.DAY_OF_MONTH, 30);
        goal(p -> p.setDate(DateUtils.formatDateKey(start)));
        assertFalse(AppSettings.isFreePeriod());
    }
}
