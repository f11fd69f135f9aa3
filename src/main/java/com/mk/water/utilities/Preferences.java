/*
 * Keeps the app's settings and flags in the default SharedPreferences, one key per setting,
 * through static get/set pairs that each take a Context. Every getter supplies its own default for
 * a key that was never written: first start and notifications read true, the times read 7:00 and
 * 20:00, the unit reads ml and the version reads 0. Every setter writes with apply(), so the next
 * read sees the new value at once while the disk write happens in the background.
 */
package com.mk.water.utilities;

import android.content.Context;
import android.preference.PreferenceManager;

public class Preferences {
    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unread, and the getter falls back to its default.
     */
    private static final String FREE_PERIOD = "free_period";
    private static final String PAID = "paid";
    private static final String FIRST_START = "first_start";
    private static final String VERSION = "version";
    /**
     * This key holds the flag that the preset drink list has been loaded, and is read and written
     * only by isStockLoaded and setStockLoaded.
     */
    private static final String DRINKS_STOCK = "drinks_stock";
    private static final String NOTIFICATION_TIME_START = "time_start";
    private static final String NOTIFICATION_TIME_END = "time_end";
    private static final String PERSISTENT_NOTIFICATION = "persistent_notification";
    private static final String NOTIFICATIONS = "notifications";
    private static final String CAPACITY_UNIT = "capacity_unit";
    /**
     * Used only as a prefix: the day number is appended to it, so each day keeps its own flag.
     */
    private static final String DIALOG_DISPLAYED = "dialog_displayed";

    /**
     * Ignores the context and returns true on every call.
     */
    public static boolean isAllowed(@SuppressWarnings("UnusedParameters") Context context) {
        return true;
    }

    public static boolean isFreePeriod(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FREE_PERIOD, false);
    }

    public static void setFreePeriod(Context context, boolean freePeriod) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(FREE_PERIOD, freePeriod).apply();
    }

    public static boolean isPaid(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PAID, false);
    }

    public static void setPaid(Context context, boolean paid) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PAID, paid).apply();
    }

    /**
     * The default is true, so a fresh install reports a first start until setFirstStart(context,
     * false) has been stored.
     */
    public static boolean isFirstStart(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FIRST_START, true);
    }

    public static void setFirstStart(Context context, boolean firstStart) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(FIRST_START, firstStart).apply();
    }

    public static long getVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(VERSION, 0);
    }

    public static void setVersion(Context context, long version) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(VERSION, version).apply();
    }

    public static boolean isStockLoaded(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DRINKS_STOCK, false);
    }

    public static void setStockLoaded(Context context, boolean stockLoaded) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(DRINKS_STOCK, stockLoaded).apply();
    }

    /**
     * Times are stored as plain strings in hour:minute form, as the defaults show; nothing here
     * checks the format of a value passed to the setter.
     */
    public static String getStartTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(NOTIFICATION_TIME_START, "7:00");
    }

    public static void setStartTime(Context context, String startTime) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(NOTIFICATION_TIME_START, startTime).apply();
    }

    public static String getEndTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(NOTIFICATION_TIME_END, "20:00");
    }

    public static void setEndTime(Context context, String endTime) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(NOTIFICATION_TIME_END, endTime).apply();
    }

    public static boolean isPersistentNotification(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PERSISTENT_NOTIFICATION, false);
    }

    public static void setPersistentNotification(Context context, boolean persistentNotification) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PERSISTENT_NOTIFICATION, persistentNotification).apply();
    }

    public static boolean isNotifications(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(NOTIFICATIONS, true);
    }

    public static void setNotifications(Context context, boolean notifications) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(NOTIFICATIONS, notifications).apply();
    }

    /**
     * The key is the prefix plus the day, so day 3 reads dialog_displayed3, and a day never set
     * reads false. The day comes before the context here and in setDialog, unlike every other
     * method in this class.
     */
    public static boolean isDialog(int day, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DIALOG_DISPLAYED + day, false);
    }

    public static void setDialog(int day, Context context, boolean dialog) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(DIALOG_DISPLAYED + day, dialog)
                .apply();
    }

    public static String getCapacityUnit(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CAPACITY_UNIT, "ml");
    }

    public static void setCapacityUnit(Context context, String unit) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(CAPACITY_UNIT, unit).apply();
    }
}
