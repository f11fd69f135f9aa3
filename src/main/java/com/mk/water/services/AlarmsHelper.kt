package com.mk.water.services

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.mk.water.util.AppSettings
import com.mk.water.util.DateUtils
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Receiver for the daily alarm. Each delivery re-arms that alarm and shows the reminder
 * notification only when persistent notifications are on.
 */
class AlarmsHelper : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        // Re-arming on every receive moves the first trigger to the next 00:05.
        scheduleDailyAlarm(ctx)
        // Checking the persistent notification option
        if (AppSettings.isPersistentNotification()) {
            NotificationHelper.showReminderNotification(ctx)
        }
    }

    /**
     * ACTION_CODE is the request code of the repeating reminder alarm and also the reminder
     * notification id. ACTION_CODE + 1 and + 2 are used for the drink buttons, and SPLASH_CODE for
     * opening the app.
     */
    companion object {
        private val TAG = "AlarmsHelper"
        const val DAILY_ALARM_CODE = 4322
        const val ACTION_CODE = 42
        const val SPLASH_CODE = 4242
        const val NOTIFICATION_ID = 24
        /**
         * The comparison is strict, so a clock exactly at hour:minute is not after it. For
         * example, 22:00 against an end of 22:00 gives false.
         */
        private fun isAfterTime(calendar: Calendar, hour: Int, minute: Int): Boolean {
            return calendar[Calendar.HOUR_OF_DAY] > hour ||
                    calendar[Calendar.HOUR_OF_DAY] == hour &&
                    calendar[Calendar.MINUTE] > minute
        }

        /**
         * Creation of periodic reminder
         */
        @JvmStatic
        fun startReminder(ctx: Context) {
            Log.d(TAG, "startReminder: ")
            if (!AppSettings.isNotificationsEnabled()) // If notifications are off
                Log.d(TAG, "startReminder: Notification is not allowed")
            else {
                // Parsing start time
                Log.d(TAG, "startReminder: Start time: " + AppSettings.getTimeStart())
                val startTime = DateUtils.parseTime(AppSettings.getTimeStart())
                val startHour = startTime[Calendar.HOUR_OF_DAY]
                val startMinute = startTime[Calendar.MINUTE]
                // Parsing end time
                Log.d(TAG, "startReminder: End time: " + AppSettings.getTimeEnd())
                val endTime = DateUtils.parseTime(AppSettings.getTimeEnd())
                val endHour = endTime[Calendar.HOUR_OF_DAY]
                val endMinute = endTime[Calendar.MINUTE]
                // Creating calendar object for current date and time
                val cal = Calendar.getInstance()
                Log.d(TAG, "startReminder: ---------------")
                // Once the end time has passed, nothing is scheduled for today.
                if (isAfterTime(
                        cal,
                        endHour,
                        endMinute
                    )
                ) // If the current time already exceeds the end time
                    Log.d(
                        TAG,
                        "startReminder: Cancel creation of Alarm, time range has passed."
                    ) else {
                    var calTime: Calendar
                    calTime =
                        if (cal[Calendar.HOUR_OF_DAY] < startHour || cal[Calendar.HOUR_OF_DAY] == startHour && cal[Calendar.MINUTE] < startMinute) { // If the current time is before the start time
                            Log.d(
                                TAG,
                                "startReminder: Plan Alarm according to the exact start time."
                            )
                            cal[Calendar.HOUR_OF_DAY] = startHour
                            cal[Calendar.MINUTE] = startMinute
                            cal
                        } else {
                            Log.d(
                                TAG,
                                "startReminder: Current time is already in the time range. Calculate the next start of a reminder."
                            )
                            // How much time has elapsed since the start time since the time has passed the start time
                            val hours = cal[Calendar.HOUR_OF_DAY] - startHour
                            // Minutes elapsed since the start. For start 08:30 and now 10:10,
                            // hours is 2 and minutes is 10 - 30 + 120 = 100.
                            val minutes = cal[Calendar.MINUTE] - startMinute + hours * 60
                            // The difference since the start time in minutes
                            Log.d(TAG, "startReminder: Difference since start time in minutes: $minutes")
                            // Convert milliseconds to minutes
                            val intervalMinutes =
                                TimeUnit.MILLISECONDS.toMinutes(AppSettings.getNotificationInterval()).toInt()
                            Log.d(TAG, "startReminder: intervalMinutes: $intervalMinutes")
                            // How often the interval fits into the time difference
                            val intervalRatio = minutes / intervalMinutes
                            Log.d(TAG, "startReminder: how often it fits int: " + minutes / intervalMinutes)
                            // How much time is left until the next whole number / interval fits
                            val rest = minutes % intervalMinutes
                            Log.d(TAG, "startReminder: rest: $rest")
                            // How much time is left before the next Alarm
                            val timeLeft = intervalMinutes - (minutes - intervalMinutes * intervalRatio)
                            Log.d(
                                TAG,
                                "startReminder: time left until next alarm start: $timeLeft"
                            )
                            // If there is time left until the next Alarm
                            if (timeLeft > 0) {
                                // Add remaining to current time
                                cal.add(Calendar.MINUTE, timeLeft)
                                // The new time is over when the alarm plan should be canceled
                                if (isAfterTime(cal, endHour, endMinute)) {
                                    Log.d(
                                        TAG,
                                        "startReminder: Cancel creation of Alarm, the next planned alarm would be out of the time range."
                                    )
                                    // If the next slot falls after the end time, the existing
                                    // reminder alarm is removed and no new one is set.
                                    cancelReminder(ctx)
                                    return
                                }
                            }
                            cal
                        }
                    // Extras are ignored when PendingIntents are matched. The request code
                    // ACTION_CODE is what ties this alarm to cancelReminder and keeps it apart
                    // from the daily alarm.
                    val intent = Intent(ctx, Alarms::class.java)
                        .putExtra(Alarms.Companion.drinkReminderAction, true)
                    val pendingIntent = PendingIntent
                        .getBroadcast(
                            ctx, ACTION_CODE, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    val manager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // The end time is checked only here. After this, the alarm repeats every
                    // notificationInterval until it is cancelled.
                    manager.setRepeating(
                        AlarmManager.RTC_WAKEUP, calTime.timeInMillis,
                        AppSettings.getNotificationInterval(), pendingIntent
                    )
                }
            }
        }

        /**
         * Cancel existing Alarm
         */
        @JvmStatic
        fun cancelReminder(ctx: Context) {
            Log.d(TAG, "cancelReminder: ")
            // This intent matches the one in startReminder without the extra, because
            // PendingIntent matching ignores extras.
            val intent = Intent(ctx, Alarms::class.java)
            val pendingIntent = PendingIntent
                .getBroadcast(
                    ctx, ACTION_CODE, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            pendingIntent.cancel()
            alarmManager.cancel(pendingIntent)
        }

        /**
         * Creates or updates the daily Alarm
         */
        @JvmStatic
        fun scheduleDailyAlarm(ctx: Context) {
            // Only hour and minute are set, so seconds and milliseconds keep their current values.
            // If 00:05 today has passed, the first trigger is 00:05 tomorrow.
            val time = Calendar.getInstance()
            time[Calendar.HOUR_OF_DAY] = 0
            time[Calendar.MINUTE] = 5
            if (time.timeInMillis <= System.currentTimeMillis()) time.add(Calendar.DAY_OF_MONTH, 1)
            // Create a new PendingIntent and add it to the AlarmManager
            val intent = Intent(ctx, Alarms::class.java)
                .putExtra(Alarms.Companion.dailyAction, true)
            // DAILY_ALARM_CODE differs from ACTION_CODE. Both target Alarms, so only the request
            // code stops one alarm from replacing the other.
            val pendingIntent = PendingIntent
                .getBroadcast(
                    ctx, DAILY_ALARM_CODE, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP, time.timeInMillis,
                AlarmManager.INTERVAL_DAY, pendingIntent
            )
        }
    }
}
