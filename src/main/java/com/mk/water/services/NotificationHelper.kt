package com.mk.water.services

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.util.Log
import com.mk.water.R
import com.mk.water.splash.Splash
import com.mk.water.goal.StorageHelper
import com.mk.water.logic.AppHelper
import com.mk.water.models.DrinkModel
import com.mk.water.util.AppSettings
import com.mk.water.util.DrinkSorter
import com.mk.water.util.SortKey
import com.mk.water.util.Utils
import java.util.Random

object NotificationHelper {
    private val TAG = "Notifications"
    val ERROR_KEY = "error"

    /**
     * Display the new notification with an id as parameter.
     * Using the id for sending a notification objects, so it exists not twice.
     */
    private fun sendNotification(
        ctx: Context,
        id: Int,
        notification: Notification
    ) {
        Log.d(TAG, "sendNotification: ")
        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notifying with an id already shown replaces that notification. The reminder always uses
        // ACTION_CODE, so at most one reminder is visible.
        notificationManager.notify(id, notification)
    }

    /**
     * Remind the user to drink with an optional persistent notification
     */
    fun showReminderNotification(ctx: Context) {
        Log.d(TAG, "showReminderNotification: ")
        // The notification is built inside the loadStorage callback, so the drinks are read after
        // storage has loaded.
        AppHelper.INSTANCE.loadStorage {
            // Each PendingIntent below gets its own request code. The two drink broadcasts differ
            // only in extras, so sharing a code would let FLAG_UPDATE_CURRENT overwrite the
            // position and both buttons would add the same drink.
            Log.d(TAG, "loadStorage: ")

            // Start app
            val activityPendingIntent = PendingIntent
                .getActivity(
                    ctx, AlarmsHelper.SPLASH_CODE,
                    Intent(ctx, Splash::class.java)
                        .putExtra(Splash.KEYS.key, true)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

            // Adding the first drink from own order
            val actionPendingIntent1 = PendingIntent
                .getBroadcast(
                    ctx,
                    AlarmsHelper.ACTION_CODE + 1,
                    Intent(ctx, Alarms::class.java)
                        .putExtra(Alarms.Companion.singleDrinkAction, true)
                        .putExtra(Alarms.Companion.singleDrinkPosKey, 0),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            // Adding the second drink from OWN order
            val actionPendingIntent2 = PendingIntent
                .getBroadcast(
                    ctx,
                    AlarmsHelper.ACTION_CODE + 2,
                    Intent(ctx, Alarms::class.java)
                        .putExtra(Alarms.Companion.singleDrinkAction, true)
                        .putExtra(Alarms.Companion.singleDrinkPosKey, 1),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            // Getting first and second drink from sorted list
            val sortedDrinks = DrinkSorter.INSTANCE.sortDrinks(StorageHelper.INSTANCE.drinks, SortKey.ORDER)
            // Positions 0 and 1 match the singleDrinkPosKey extras of the two broadcasts. With
            // fewer drinks, the matching buttons stay null and are left out. An empty list gives
            // no buttons.
            var drinkAction1: Notification.Action? = null
            var drinkAction2: Notification.Action? = null
            if (sortedDrinks.size >= 1) {
                // A drink without an icon throws NullPointerException here.
                drinkAction1 = Notification.Action
                    .Builder(
                        Utils.getDrawableId(sortedDrinks[0].icon!!, ctx),
                        sortedDrinks[0].title + " " + sortedDrinks[0].capacity + " " + AppSettings.getCapacityUnit(), actionPendingIntent1
                    )
                    .build()
            }
            if (sortedDrinks.size >= 2) {
                drinkAction2 = Notification.Action
                    .Builder(
                        Utils.getDrawableId(sortedDrinks[1].icon!!, ctx),
                        sortedDrinks[1].title + " " + sortedDrinks[1].capacity + " " + AppSettings.getCapacityUnit(), actionPendingIntent2
                    )
                    .build()
            }


            // Get the random text for the notification
            val subTexts = ctx.getResources().getStringArray(R.array.drink_notification_subs)
            // Both string arrays must be non-empty, because Random.nextInt(0) throws
            // IllegalArgumentException.
            val contents =
                ctx.getResources().getStringArray(R.array.hydration_reminder_contents)
            val content = contents[Random().nextInt(contents.size)]
            // Create the builder
            val reminderBuilder = Notification.Builder(ctx)
                .setContentIntent(activityPendingIntent)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentText(content)
                .setSubText(subTexts[Random().nextInt(subTexts.size)])
                .setShowWhen(true)
                .setColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
                .setSmallIcon(R.drawable.ic_water)
                .setOngoing(AppSettings.isPersistentNotification()) // If persistent is on
                .setPriority(Notification.PRIORITY_HIGH)
            // Add the drink actions
            if (drinkAction1 != null) reminderBuilder.addAction(drinkAction1)
            if (drinkAction2 != null) reminderBuilder.addAction(drinkAction2)
            // Creating the summary
            val summary = Notification
                .BigTextStyle(reminderBuilder)
                .bigText(content)
                .build()
            // Send the notification
            sendNotification(ctx, AlarmsHelper.ACTION_CODE, summary)
        }
    }

    /**
     * Cancel a notification by its id
     */
    fun cancelNotification(ctx: Context, id: Int) {
        val notificationManager =
            ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(id)
    }

    /**
     * Show a notification when adding a drink failed
     */
    fun showDrinkNotificationFailed(ctx: Context, bundle: Bundle) {
        // A missing ERROR_KEY in the bundle leaves the content text null.
        Log.d(TAG, "showDrinkNotificationFailed: ")

        // Builder
        val notificationBuilder = Notification
            .Builder(ctx)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setContentTitle(ctx.getString(R.string.drink_notification_drink_added_not))
            .setContentText(bundle.getString(ERROR_KEY))
            .setShowWhen(true)
            .setSmallIcon(R.drawable.ic_alert_octagram)
            .setColor(ContextCompat.getColor(ctx, R.color.orange_red_14))
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_HIGH)
        // Creating the summary
        val summary = notificationBuilder.build()
        // Send the notification
        val id = AlarmsHelper.NOTIFICATION_ID + Random().nextInt(4322)
        // The id is NOTIFICATION_ID plus 0 to 4321, so it falls in 24 to 4345. Failures usually
        // stack rather than replace each other.
        sendNotification(
            ctx,
            id,
            summary
        )
    }

    /**
     * Notify the user that is successfully added the drink.
     * After 12 seconds, cancel the notification.
     */
    fun showDrinkNotification(ctx: Context, drink: DrinkModel) {
        Log.d(TAG, "showDrinkNotification: ")

        // Builder
        val notificationBuilder = Notification
            .Builder(ctx)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setContentTitle(ctx.getString(R.string.drink_notification_drink_added))
            .setContentText(drink.title + " - " + drink.capacity + " " + AppSettings.getCapacityUnit())
            .setShowWhen(true)
            .setAutoCancel(true)
            .setColor(drink.color)
            .setSmallIcon(Utils.getDrawableId(drink.icon!!, ctx))
            .setPriority(Notification.PRIORITY_HIGH)
        // Creating the summary
        val summary = notificationBuilder.build()
        // Send the notification
        val id = AlarmsHelper.NOTIFICATION_ID + Random().nextInt()
        // The id is any Int offset by NOTIFICATION_ID, and the sum wraps on overflow. The same id
        // is passed to the delayed cancel below.
        sendNotification(ctx, id, summary)

        // Canceling the notification
        val handler = Handler()
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. The delay is 1000 * 12 = 12000 ms.
        handler.postDelayed(CancelNotificationRunnable(ctx, id), 1000 * 12) // After 12 seconds
    }

    /**
     * Keeps the context and id alive until the delayed cancel runs.
     */
    private class CancelNotificationRunnable(private val ctx: Context, private val id: Int) : Runnable {
        override fun run() {
            cancelNotification(ctx, id)
        }
    }
}
