/*
 * Exercises the Firebase load helpers and GoalsHelper's static cache against the test database.
 * Before each test, setUp resets state, signs in and clears GoalsHelper.lastGoal, because that
 * static field outlives a single test. Goals are written through Firebase.addGoal under fixed
 * keys. Loads are then run to idle, and the cache or the listener count is read back.
 */
package com.mk.water.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.FirebaseDatabase;
import com.mk.water.TestSupport;
import com.mk.water.models.GoalModel;
import com.mk.water.models.ProfileModel;
import com.mk.water.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/** The older version's data layer: Firebase loads, GoalsHelper's cache and goal. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {
    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signIn();
        GoalsHelper.lastGoal = null;
    }

    private static int liveListeners() throws Exception {
        // Counts live listeners through the private registrations list, read by reflection.
        Field field = FirebaseDatabase.class.getDeclaredField("registrations");
        field.setAccessible(true);
        return ((List<?>) field.get(FirebaseDatabase.getInstance())).size();
    }

    private static void goal(String key, int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        // set keeps the current time of day and takes a zero-based month, as the Calendar
        // constants passed in are.
        date.set(year, month, day);
        GoalModel goal = new GoalModel(2000);
        goal.setDate(DateUtils.formatDateKey(date));
        Firebase.addGoal(goal, key, null);
    }

    @Test
    public void reloadsKeepOneListenerEach() throws Exception {
        Firebase.loadProfile(null);
        Firebase.loadProfile(null);
        Firebase.loadLastGoal(null);
        Firebase.loadLastGoal(null);
        TestSupport.idle();
        // Two loads of each kind leave two listeners, one per kind, so each reload replaces the
        // earlier listener.
        assertEquals(2, liveListeners());
    }

    @Test
    public void combinedLoadFinishesWhenAReloadComesBetween() {
        boolean[] done = new boolean[1];
        Firebase.loadProfileAndGoal(() -> done[0] = true);
        // setSex is called before idle, so it lands between the start of the combined load and its
        // callbacks; the done callback must still run.
        Firebase.setSex(true);
        TestSupport.idle();
        assertTrue(done[0]);
    }

    @Test
    public void deletedGoalsLeaveTheCache() {
        goal("a", 2017, Calendar.MARCH, 15);
        Firebase.loadGoals();
        Firebase.loadLastGoal(null);
        TestSupport.idle();
        assertNotNull(GoalsHelper.lastGoal);
        Firebase.deleteGoals();
        TestSupport.idle();
        assertTrue(GoalsHelper.goalsList.isEmpty());
        assertNull(GoalsHelper.lastGoal);
    }

    @Test
    public void pregnancyAndBreastfeedingCountOnce() {
        ProfileModel profile = new ProfileModel();
        profile.setDate(DateUtils.todayDateKey());
        ProfileHelper.set(profile);
        // With both flags set, the goal must rise by 140 over this base, not by the pregnancy and
        // breastfeeding amounts added twice.
        int base = GoalsHelper.goal();
        profile.setPregnant(true);
        profile.setBreastFeeding(true);
        assertEquals(base + 140, GoalsHelper.goal());
    }

    @Test
    public void everyMonthIsPaddedFromItsOwnGoals() {
        goal("a", 2016, Calendar.NOVEMBER, 5);
        goal("b", 2017, Calendar.JANUARY, 10);
        goal("c", 2017, Calendar.JANUARY, 20);
        goal("d", 2017, Calendar.MARCH, 15);
        // Runs AsyncTasks on the calling thread, so the month map is built by the time idle
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Firebase.loadGoals();
        TestSupport.idle();
        int[] sizes = {31, 0, 31, 0, 30};
        // Keys are the zero-based month followed by the year, newest first; March 2017 is "22017".
        // Months with goals are padded to their full length: March and January have 31 entries,
        // November 2016 has 30. February and December 2016 have no goals and stay empty.
        String[] keys = {"22017", "12017", "02017", "112016", "102016"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], sizes[i], GoalsHelper.getMonthDataMap().get(keys[i]).getFireStatistic().size());
        }
    }
}
