/*
 * Robolectric tests for reminder scheduling, the reminder notification, its quick-add actions and
 * the move to a new day, all checked through the shadow alarm and notification managers. setUp
 * fixes the clock at 10:00, signs in, starts the app helper and sets a reminder window of
 * 11:00–20:00. Each test then fires the PendingIntents the shadow recorded through fire(), which
 * idles afterwards so background work ends before the asserts. reminderAlarm() tells the reminder
 * apart from the daily alarm by its request code, ACTION_CODE.
 */
package com.mk.water.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.mk.water.TestSupport;
import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.StorageHelper;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.util.AppSettings;
import com.mk.water.util.DrinkSorter;
import com.mk.water.util.SortKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Reminders, quick-add drinks, the persistent notification and the move to a new day. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * Captured when the test object is built, so tearDown can put back the zone that was in force
     * before any local-time change made during a test.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // The shadows record every alarm set and notification posted, so tests read them back
        // instead of waiting on real timers.
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The argument counts minutes since midnight, so 10 * 60 is 10:00. That is an hour before
        // the 11:00 window start set below.
        TestSupport.localTime(10 * 60);
        TestSupport.reset();
        TestSupport.signIn();
        // The helper is started and then idled so the signed-in user's data is loaded before any
        // test reads goals or drinks.
        AppHelper.INSTANCE.start();
        TestSupport.idle();
        AppSettings.setNotificationsEnabled(true);
        AppSettings.setPersistentNotification(false);
        AppSettings.setTimeStart("11:00");
        AppSettings.setTimeEnd("20:00");
        // 5,400,000 ms is 90 minutes, the repeat interval the first test expects on the reminder
        // alarm.
        AppSettings.setNotificationInterval(5400000L);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void remindersRunFromStartEveryIntervalWhileOn() {
        AlarmsHelper.scheduleDailyAlarm(app);
        // Only the daily alarm exists at this point, so index 0 is it.
        fire(alarms.getScheduledAlarms().get(0).operation); // the daily alarm plans the day's reminders
        ShadowAlarmManager.ScheduledAlarm reminder = reminderAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder.triggerAtTime);
        // The clock reads 10:00, before the 11:00 window start, so the first reminder falls at
        // 11:00 sharp rather than at once.
        assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(5400000L, reminder.interval);
        AlarmsHelper.cancelReminder(app);
        assertNull(reminderAlarm());
        // After the reminder is cancelled, only the daily alarm is left.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    /** Planned at 10:00, the daily alarm first fires at 00:05 tomorrow, not at once. */
    @Test
    public void dailyAlarmFirstFiresAtTheNextFivePastMidnight() {
        AlarmsHelper.scheduleDailyAlarm(app);
        // From 10:00 to 00:05 the next day is 14 h 05 min, so the wait must fall between 13 and 15
        // hours. A wait near zero would mean the alarm fires at once.
        long wait = alarms.getScheduledAlarms().get(0).triggerAtTime - System.currentTimeMillis();
        assertTrue(wait > 13 * 3600000L && wait < 15 * 3600000L);
    }

    @Test
    public void reminderShowsQuickAddsUntilTheGoalIsReached() {
        String goalKey = todayGoal(2000);
        PendingIntent reminder = startReminder();
        fire(reminder);
        Notification shown = notifications.getNotification(AlarmsHelper.ACTION_CODE);
        List<DrinkModel> order = DrinkSorter.INSTANCE.sortDrinks(new ArrayList<>(StorageHelper.INSTANCE.getDrinks()), SortKey.ORDER);
        // The notification carries two actions. The second is titled with the second drink in
        // ORDER sort, followed by a space and more text.
        assertEquals(2, shown.actions.length);
        assertTrue(shown.actions[1].title.toString().startsWith(order.get(1).getTitle() + " "));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // 5000 exceeds the 2000 goal, so once it is logged the goal counts as reached and the
        // reminder posts nothing.
        AppHelper.INSTANCE.addDrink(withCapacity(5000), goalKey);
        TestSupport.idle();
        fire(reminder);
        assertNull(notifications.getNotification(AlarmsHelper.ACTION_CODE));
    }

    @Test
    public void quickAddLogsTheDrinkOnceAndTapOpensSplashToAdd() {
        todayGoal(2000);
        fire(startReminder());
        Notification shown = notifications.getNotification(AlarmsHelper.ACTION_CODE);
        // The first action quick-adds the first drink in ORDER sort, and exactly one entry must
        // appear in today's goal.
        fire(shown.actions[0].actionIntent);
        TestSupport.idle();
        GoalModel today = GoalHelper.INSTANCE.getCurrentGoal();
        assertEquals(1, today.getDrinks().size());
        DrinkModel first = DrinkSorter.INSTANCE.sortDrinks(new ArrayList<>(StorageHelper.INSTANCE.getDrinks()), SortKey.ORDER).get(0);
        assertEquals(first.getTitle(), today.getDrinks().values().iterator().next().getTitle());

        // Tapping the body of the notification must open Splash as an activity, with the
        // drinks_view extra set to true.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertTrue(shadowOf(shown.contentIntent).isActivityIntent());
        assertEquals("com.mk.water.splash.Splash", open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("drinks_view", false));
    }

    @Test
    public void persistentNotificationStaysUntilSwitchedOff() {
        todayGoal(2000);
        AppSettings.setPersistentNotification(true);
        NotificationHelper.INSTANCE.showReminderNotification(app);
        TestSupport.idle();
        Notification shown = notifications.getNotification(AlarmsHelper.ACTION_CODE);
        // The ongoing flag is tested as a bit, since other flags may be set alongside it.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        AppSettings.setPersistentNotification(false);
        NotificationHelper.INSTANCE.cancelNotification(app, AlarmsHelper.ACTION_CODE);
        // Once the setting is off and the notification is cancelled, the shadow holds no
        // notifications at all.
        assertEquals(0, notifications.size());
    }

    @Test
    public void timeZoneChangeMovesTheAppToTheNewDay() {
        // 23:00, with the window widened to the whole day so that a reminder may fire at either
        // hour this test uses.
        TestSupport.localTime(23 * 60);
        AppSettings.setTimeStart("00:00");
        AppSettings.setTimeEnd("23:59");
        AppHelper.INSTANCE.addDrink(withCapacity(5000), todayGoal(2000));
        TestSupport.idle();
        PendingIntent reminder = startReminder();
        fire(reminder);
        assertNull(notifications.getNotification(AlarmsHelper.ACTION_CODE)); // reached today

        // The reminder is cancelled first, so any reminder alarm found after the broadcast must
        // have been set by the app's response to the zone change.
        AlarmsHelper.cancelReminder(app);
        TestSupport.localTime(60); // 01:00 of the next day
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        TestSupport.idle();
        // After the move to 01:00 the app is on a new day, and that day has no drinks.
        assertFalse(GoalHelper.INSTANCE.hasDrinksToday());
        // If the zone change had not rescheduled the reminder, reminderAlarm() would return null
        // and this line would fail.
        fire(reminderAlarm().operation);
        assertNotNull(notifications.getNotification(AlarmsHelper.ACTION_CODE)); // not reached on the new day
    }

    /**
     * Saves a goal for today, idles until it is stored, and returns the key of the current goal so
     * drinks can be logged against it.
     */
    private String todayGoal(double goal) {
        AppHelper.INSTANCE.saveGoal(new GoalModel(goal), null);
        TestSupport.idle();
        return GoalHelper.INSTANCE.getCurrentGoal().getKey();
    }

    /**
     * A new drink is filled from the first stored drink through setDataFrom and then given the
     * requested capacity. Callers use 5000 to pass the 2000 goal in one step.
     */
    private DrinkModel withCapacity(int capacity) {
        DrinkModel drink = new DrinkModel();
        drink.setDataFrom(StorageHelper.INSTANCE.getDrinks().get(0));
        drink.setCapacity(capacity);
        return drink;
    }

    /** Plans the reminders inside a window that holds the current time and returns their intent. */
    private PendingIntent startReminder() {
        // This overrides the 11:00 start from setUp and keeps the 20:00 end, or 23:59 in the zone
        // test. Both 10:00 and 23:00 therefore fall inside the window.
        AppSettings.setTimeStart("00:00");
        AlarmsHelper.startReminder(app);
        return reminderAlarm().operation;
    }

    /**
     * Scans the recorded alarms for the one whose request code is ACTION_CODE and returns null
     * when none is set, which lets tests assert that the reminder is cancelled.
     */
    private ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == AlarmsHelper.ACTION_CODE) return alarm;
        }
        return null;
    }

    private static void fire(PendingIntent intent) {
        // A cancelled intent is rethrown as an AssertionError, so the test fails without having to
        // declare the checked exception.
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // Idling runs the receivers and the database work the intent starts, so the caller's
        // asserts see the final state.
        TestSupport.idle();
    }
}
