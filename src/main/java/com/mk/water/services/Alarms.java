/*
 * Receives alarm broadcasts and, only while a Firebase user is signed in, runs one of three jobs
 * chosen by which boolean extra is true. The daily job restarts the reminders and refreshes the
 * widgets. The single-drink job adds the drink at the position given in an int extra. The
 * drink-reminder job syncs the goal status and shows a reminder notification only if today's goal
 * is not yet achieved and the current time lies inside the configured window. The companion
 * exposes the extra names so that senders and this receiver use the same keys.
 */
package com.mk.water.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.auth.FirebaseAuth;
import com.mk.water.goal.GoalHelper;
import com.mk.water.util.AppSettings;
import com.mk.water.util.DateUtils;
import com.mk.water.util.Utils;

import java.util.Calendar;

/**
 * Receives intents for specific alarms.
 */
public final class Alarms extends BroadcastReceiver {

    /**
     * Senders build their intents with these getters, so changing a value below changes both the
     * sender and the receiver side.
     */
    public static final AlarmsCompanion Companion = new AlarmsCompanion();

    /**
     * These strings are used as names of boolean extras, not as intent actions; a sender marks the
     * wanted job by putting the matching extra as true.
     */
    private static String dailyAction = "daily";
    private static String drinkReminderAction = "drink_reminder";
    private static String singleDrinkAction = "single_drink";
    /**
     * Names the int extra that holds the position of the drink to add.
     */
    private static String singleDrinkPosKey = "single_drink_pos";

    private final String tag = "Alarms";

    public Alarms() {
    }

    /**
     * Receives the intent and starts the underlying feature.
     */
    @Override
    public void onReceive(Context ctx, Intent intent) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        Log.d(tag, "onReceive: ");
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // With no signed-in user the intent is dropped silently, including the error toast below.
        if (auth != null && auth.getCurrentUser()!= null) {
            // The flags are tested in a fixed order, so an intent with several set runs only the
            // first match: daily, then single drink, then reminder.
            if (intent.getBooleanExtra(Alarms.Companion.getDailyAction(), false)) {
                Log.d(tag, "onReceive: " +
                        "ALARMS_DAILY: Start all various reminders");

                AlarmsHelper.startReminder(ctx);
                Utils.refreshWidgets();

            } else if (intent.getBooleanExtra(Alarms.Companion.getSingleDrinkAction(), false)) {
                // The extras cannot be null here because a boolean extra was just read as true; if
                // the position key is missing, Bundle.getInt returns 0, so the first drink is
                // added.
                int drinkPos = intent.getExtras().getInt(Alarms.Companion.getSingleDrinkPosKey());
                Log.d(tag, "onReceive: " +
                        "ALARMS_SINGLE_DRINK: Drink position: " + drinkPos);
                //Start drink logic
                FitController.instance.refresh();
                GoalHelper.INSTANCE.addSpecificDrink(ctx, drinkPos);


            } else if (intent.getBooleanExtra(Alarms.Companion.getDrinkReminderAction(), false)) {
                //Check if goal was already achieved for today
                GoalHelper.INSTANCE.syncGoalStatus();
                // The flag is read right after syncGoalStatus, and once it is set no reminder is
                // shown for that call.
                if (AppSettings.isGoalAchieved()) {
                    Log.d(tag, "onReceive: ALARMS_DRINK_REMINDER: Goal was achieved for today. Stop showing reminders. ");
                } else {
                    Log.d(tag, "onReceive: ALARMS_DRINK_REMINDER: Goal was NOT achieved for today. ");


                    // The window bounds come from the stored start and end time strings, parsed
                    // into Calendar values.
                    Calendar start = DateUtils.parseTime(AppSettings.getTimeStart());
                    start.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
                    start.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
                    Calendar end = DateUtils.parseTime(AppSettings.getTimeEnd());
                    start.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
                    start.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
                    Log.d(tag, "onReceive: ALARMS_DRINK_REMINDER: Show Notification if in time range: Between " + AppSettings.getTimeStart() + " and " + AppSettings.getTimeEnd());
                    Calendar now = Calendar.getInstance();

                    //Check if in time range
                    boolean afterStart = now.after(start);
                    // Both tests are strict, so a reminder that fires exactly at the start or end
                    // instant is not shown; with start 08:00, end 22:00 and now 13:00 both are
                    // true and the notification appears. A window whose end lies before its start
                    // can never match.
                    boolean beforeEnd = now.before(end);

                    Log.d(tag, "onReceive: ALARMS_DRINK_REMINDER: afterStart: " + afterStart + " - beforeEnd: " + beforeEnd);
                    if (afterStart && beforeEnd) {
                        Log.d(tag, "onReceive: ALARMS_DRINK_REMINDER: Display notification");

                        NotificationHelper.INSTANCE.showReminderNotification(ctx);

                    } else {
                        Log.d(tag, "onReceive: ALARMS_DRINK_REMINDER: No notifications will be displayed: Current time is out of the specified time range.");
                    }
                }
            } else {
                // Reached only when none of the three flags is set to true.
                Toast.makeText(ctx, "Something went wrong", Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * Read-only access to the extra names, shared by the senders of alarm intents and by
     * onReceive.
     */
    public static final class AlarmsCompanion {
        private AlarmsCompanion() {
        }

        public final String getDailyAction() {
            return Alarms.dailyAction;
        }

        public final String getDrinkReminderAction() {
            return Alarms.drinkReminderAction;
        }

        public final String getSingleDrinkAction() {
            return Alarms.singleDrinkAction;
        }

        public final String getSingleDrinkPosKey() {
            return Alarms.singleDrinkPosKey;
        }
    }
}
