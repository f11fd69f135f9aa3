/*
 * Builds and posts two kinds of notification: a drink reminder, and a reaction shown after a drink
 * is or is not added. The reminder opens Splash when tapped and offers at most two action buttons,
 * one for each of the first two drinks after sorting by stored position. Each button sends a
 * broadcast to Alarms with single_drink set and an index of 0 or 1. The reminder always uses the
 * id AlarmsHelper.ACTION_CODE, so a new one replaces the old and cancelShowReminderNotification
 * removes it. Reactions get a random id offset, so several can stay visible together.
 */
package com.mk.water.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.mk.water.R;
import com.mk.water.splash.Splash;
import com.mk.water.firebase.Helper;
import com.mk.water.models.DrinkModel;
import com.mk.water.utilities.Comparing;
import com.mk.water.utilities.Enums;
import com.mk.water.utilities.Preferences;
import com.mk.water.utilities.Stock;
import com.mk.water.util.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class Notifications {
    private static final String TAG = "Notifications";

    public static void showReminderNotification(Context ctx) {
        Log.d(TAG, "showReminderNotification: ");
        PendingIntent all = PendingIntent.getActivity(ctx, AlarmsHelper.ACTION_CODE, new Intent(ctx, Splash.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT);
        // drink1 and drink2 target the same receiver and differ only in extras, which
        // PendingIntent matching ignores; the distinct request codes ACTION_CODE + 1 and + 2 keep
        // them apart, and FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
        PendingIntent drink1 = PendingIntent.getBroadcast(ctx, AlarmsHelper.ACTION_CODE + 1, new Intent(ctx, Alarms.class).putExtra("single_drink", true).putExtra("single_drink_pos", 0), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent drink2 = PendingIntent.getBroadcast(ctx, AlarmsHelper.ACTION_CODE + 2, new Intent(ctx, Alarms.class).putExtra("single_drink", true).putExtra("single_drink_pos", 1), PendingIntent.FLAG_UPDATE_CURRENT);

        // Arrays.asList is backed by the array Stock.getDrinks returned, so the in-place sort
        // reorders that array as well; ORDER puts the lowest position first.
        List<DrinkModel> sortedDrinks = Comparing.sortDrinks(Arrays.asList(Stock.getDrinks(ctx)), Enums.SortTypes.ORDER);
        Notification.Action action1 = null, action2 = null;

        // No drinks gives no buttons and one drink gives one. Label example: title Glass with
        // capacity 250 gives "Glass 250 ml"; the suffix here is fixed, while the reaction
        // notification reads the current unit.
        if (sortedDrinks.size() >= 1)
            action1 = new Notification.Action.Builder(Utils.getDrawableId(sortedDrinks.get(0).getIcon(), ctx), sortedDrinks.get(0).getTitle() + " " + sortedDrinks.get(0).getCapacity() + " ml", drink1).build();
        if (sortedDrinks.size() >= 2)
            action2 = new Notification.Action.Builder(Utils.getDrawableId(sortedDrinks.get(1).getIcon(), ctx), sortedDrinks.get(1).getTitle() + " " + sortedDrinks.get(1).getCapacity() + " ml", drink2).build();

        // Each reminder picks one subtitle at random from the array; an empty array makes nextInt
        // throw IllegalArgumentException.
        String[] notificationSubTexts = ctx.getResources().getStringArray(R.array.drink_notification_subs);
        // The reminder cannot be swiped away when persistent notifications are enabled in
        // Preferences.
        Notification.Builder builder = new Notification.Builder(ctx)
                .setContentIntent(all)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentTitle(ctx.getString(R.string.drink_notification_title))
                .setContentText(ctx.getString(R.string.drink_notification_goal_not_reached)
                        + " " + ctx.getString(R.string.drink_notification_content))
                .setSubText(notificationSubTexts[new Random().nextInt(notificationSubTexts.length)])
                .setShowWhen(true)
                .setColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
                .setSmallIcon(R.drawable.ic_water)
                .setOngoing(Preferences.isPersistentNotification(ctx))
                .setPriority(Notification.PRIORITY_HIGH);

        if (action1 != null)
            builder.addAction(action1);
        if (action2 != null)
            builder.addAction(action2);

        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(AlarmsHelper.ACTION_CODE, builder.build());
    }

    public static void cancelShowReminderNotification(Context ctx) {
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(AlarmsHelper.ACTION_CODE);
    }

    /**
     * A null drink switches the title to the not-added string, falls back to the primary colour
     * and the water icon, and shows Preferences.getCapacityUnit as the text.
     */
    public static void showDrinkNotificationReaction(Context ctx, DrinkModel drink) {
        String unit = " " + Helper.getCurrentUnit(ctx);

        Notification.Builder builder = new Notification.Builder(ctx)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentTitle(drink != null ? ctx.getString(R.string.drink_notification_drink_added) : ctx.getString(R.string.drink_notification_drink_added_not))
                .setContentText(drink != null ? drink.getTitle() + " - " + drink.getCapacity() + unit : Preferences.getCapacityUnit(ctx))
                .setShowWhen(true)
                .setAutoCancel(true)
                .setColor(drink != null ? drink.getColor() : ContextCompat.getColor(ctx, R.color.colorPrimary))
                .setSmallIcon(drink != null ? Utils.getDrawableId(drink.getIcon(), ctx) : R.drawable.ic_water)
                .setPriority(Notification.PRIORITY_HIGH);

        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The offset ranges over 0 to 4321, so reactions usually get new ids and stack; if two
        // draws match, the later notification replaces the earlier one.
        manager.notify(AlarmsHelper.NOTIFICATION_ID + new Random().nextInt(4322), builder.build());
    }
}
