/*
 * Keeps the app's settings in the default SharedPreferences through static getter and setter
 * pairs, one pair per key. The store is opened once when the class loads. Each setter writes
 * through edit().apply(), and each getter reads with a fixed default, so a key never written
 * returns that default. Drink lists and tiles are stored as Gson JSON strings. Tiles and both goal
 * flags add DateUtils.todayDateKey() to their key, so each day gets its own entry and the readers
 * only see today's.
 */
package com.mk.water.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;
import com.mk.water.bases.Source;
import com.mk.water.goal.GoalHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.Tile;

import java.util.List;

public final class AppSettings {
    private static final String preferencesName = "Preferences";
    private static final String keyVersion = "version";
    /**
     * Filled in the static block from Source's app context, so that context has to be available
     * before any member of this class is first used.
     */
    private static final SharedPreferences prefs;
    private static final String keyPaid;
    private static final String keyFreePeriod;
    private static final String keyFirstStart;
    private static final String keyNotifications;
    private static final String keyNotificationInterval;
    private static final String keyTimeStart;
    private static final String keyTimeEnd;
    private static final String keyPersistentNotification;
    private static final String keyAppTheme;
    private static final String keyDynamicShortcutsTheme;
    private static final String keyShortcutInfo;
    private static final String keyStorageDrinks;
    private static final String keyTodayTiles;
    private static final String keyGoalAchieved;
    private static final String keyGoalAchievedFinal;
    private static final String keyCapacityUnit;
    private static final String keyGoogleFit;
    private static final String keyGoogleFitSyncHydration;
    private static final String keyGoogleFitSyncWeight;
    private static final String keyGoogleGames;
    private static final String keyGoogleGamesAchievedHydrationGoals;
    private static final String keyGoogleGamesTotalCapacity;
    private static final String keyGoogleGamesNumberOfDrinks;

    static {
        // These strings are the names stored on the device: renaming one leaves values saved under
        // the old name unread, and the getter then returns its default.
        keyPaid = "paid";
        keyFreePeriod = "free_period";
        keyFirstStart = "first_start";
        keyNotifications = "notifications";
        keyNotificationInterval = "notifications_time_interval";
        keyTimeStart = "time_start";
        keyTimeEnd = "time_end";
        keyPersistentNotification = "persistent_notification";
        keyAppTheme = "app_theme";
        keyDynamicShortcutsTheme = "dynamic_shortcuts_theme";
        keyShortcutInfo = "shortcut_info";
        keyStorageDrinks = "storage_drinks";
        keyTodayTiles = "today_tiles";
        keyGoalAchieved = "goal_achieved";
        keyGoalAchievedFinal = "goal_achieved_final";
        keyCapacityUnit = "capacity_unit";
        keyGoogleFit = "google_fit";
        keyGoogleFitSyncHydration = "google_fit_sync_hydration";
        keyGoogleFitSyncWeight = "google_fit_sync_weight";
        keyGoogleGames = "google_games";
        keyGoogleGamesAchievedHydrationGoals = "google_games_achieved_hydration_goals";
        keyGoogleGamesTotalCapacity = "google_games_total_capacity_in_ml";
        keyGoogleGamesNumberOfDrinks = "google_games_number_of_drinks";
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(Source.Companion.getAppContext());
        // Throws at once if the platform returned null, so every later access can use prefs
        // without a null check.
        Intrinsics.checkExpressionValueIsNotNull(defaultSharedPreferences, "getDefaultSharedPreferences(Source.ctx)");
        prefs = defaultSharedPreferences;
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so an
     * immediate isPaid() already sees the new value.
     */
    public static final void setPaid(boolean paid) {
        prefs.edit().putBoolean(keyPaid, paid).apply();
    }

    public static final boolean isPaid() {
        return prefs.getBoolean(keyPaid, false);
    }

    public static final void setFreePeriod(boolean freePeriod) {
        prefs.edit().putBoolean(keyFreePeriod, freePeriod).apply();
    }

    public static final boolean isFreePeriod() {
        return prefs.getBoolean(keyFreePeriod, false);
    }

    /**
     * True if either flag is set; both default to false, so a fresh install is not premium until
     * one of the setters stores true.
     */
    public static final boolean isPremium() {
        return AppSettings.isPaid() || AppSettings.isFreePeriod();
    }

    public static final void setFirstStart(boolean firstStart) {
        prefs.edit().putBoolean(keyFirstStart, firstStart).apply();
    }

    public static final boolean isFirstStart() {
        // Defaults to true, so the app counts as being on its first start until
        // setFirstStart(false) has been stored.
        return prefs.getBoolean(keyFirstStart, true);
    }

    public static final void setNotificationsEnabled(boolean enabled) {
        prefs.edit().putBoolean(keyNotifications, enabled).apply();
    }

    public static final boolean isNotificationsEnabled() {
        // Notifications count as on until the user turns them off.
        return prefs.getBoolean(keyNotifications, true);
    }

    public static final void setNotificationInterval(long interval) {
        prefs.edit().putLong(keyNotificationInterval, interval).apply();
    }

    public static final long getNotificationInterval() {
        return prefs.getLong(keyNotificationInterval, 3600000L);
    }

    public static final void setTimeStart(String timeStart) {
        Intrinsics.checkParameterIsNotNull(timeStart, "time");
        prefs.edit().putString(keyTimeStart, timeStart).apply();
    }

    public static final String getTimeStart() {
        // Stored as text; the default "7:00" parses through DateUtils.parseTime or parseHourMinute
        // to hour 7, minute 0.
        String time = prefs.getString(keyTimeStart, "7:00");
        Intrinsics.checkExpressionValueIsNotNull(time, "prefs.getString(NOTIFICATION_TIME_START, \"7:00\")");
        return time;
    }

    public static final void setTimeEnd(String timeEnd) {
        Intrinsics.checkParameterIsNotNull(timeEnd, "time");
        prefs.edit().putString(keyTimeEnd, timeEnd).apply();
    }

    public static final String getTimeEnd() {
        // Default "20:00" gives hour 20, minute 0 when parsed with DateUtils.parseHourMinute.
        String time = prefs.getString(keyTimeEnd, "20:00");
        Intrinsics.checkExpressionValueIsNotNull(time, "prefs.getString(NOTIFICATION_TIME_END, \"20:00\")");
        return time;
    }

    public static final void setPersistentNotification(boolean persistent) {
        prefs.edit().putBoolean(keyPersistentNotification, persistent).apply();
    }

    public static final boolean isPersistentNotification() {
        return prefs.getBoolean(keyPersistentNotification, false);
    }

    public static final void setAppTheme(int theme) {
        prefs.edit().putInt(keyAppTheme, theme).apply();
    }

    public static final int getAppTheme() {
        return prefs.getInt(keyAppTheme, 0);
    }

    public static final void setDynamicShortcutsTheme(boolean dynamic) {
        prefs.edit().putBoolean(keyDynamicShortcutsTheme, dynamic).apply();
    }

    public static final boolean isDynamicShortcutsTheme() {
        return prefs.getBoolean(keyDynamicShortcutsTheme, false);
    }

    public static final void setShortcutInfo(int info) {
        prefs.edit().putInt(keyShortcutInfo, info).apply();
    }

    public static final int getShortcutInfo() {
        return prefs.getInt(keyShortcutInfo, 5);
    }

    public static final void setStorageDrinks(List<DrinkModel> storageDrinks) {
        Intrinsics.checkParameterIsNotNull(storageDrinks, "storageDrinks");
        // The whole list is serialized as one JSON array and replaces whatever was stored before.
        prefs.edit().putString(keyStorageDrinks, new Gson().toJson(storageDrinks)).apply();
    }

    public static final List<DrinkModel> getStorageDrinks() {
        // A missing key yields "", which Gson turns into null, so this method returns null rather
        // than an empty list. A list it does return is fixed-size and backed by the parsed array.
        String json = prefs.getString(keyStorageDrinks, "");
        final DrinkModel[] fromJson = new Gson().fromJson(json, DrinkModel[].class);
        return (fromJson != null) ? ArraysKt.asList(fromJson) : null;
    }

    public static final void setTodayTiles(List<Tile> todayTiles) {
        Intrinsics.checkParameterIsNotNull(todayTiles, "todayTiles");
        // The key is "today_tiles" followed by today's eight-digit date key, so tiles saved on one
        // day are not read on the next. Entries for earlier days stay in the store.
        prefs.edit().putString(keyTodayTiles + DateUtils.todayDateKey(), new Gson().toJson(todayTiles)).apply();
    }

    public static final List<Tile> getTodayTiles() {
        String json = prefs.getString(keyTodayTiles + DateUtils.todayDateKey(), "");
        final Tile[] fromJson = new Gson().fromJson(json, Tile[].class);
        List<Tile> stats = (fromJson != null) ? ArraysKt.asList(fromJson) : null;
        // No entry yet for today (or an empty one), so a fresh set of tiles is built by GoalHelper
        // instead of returning null.
        if (stats == null) {
            stats = GoalHelper.INSTANCE.buildStatistics(null, false);
        }
        // Copies into a new mutable list so callers can add or remove tiles without touching the
        // fixed-size list above.
        return CollectionsKt.toMutableList(stats);
    }

    /**
     * The date has to be in todayDateKey's ddMMyyyy form; isGoalAchieved only looks up today's
     * key, so a flag stored under any other key is never read by it.
     */
    public static final void setGoalAchieved(String date, boolean achieved) {
        Intrinsics.checkParameterIsNotNull(date, "dayKey");
        AppSettings.prefs.edit().putBoolean(keyGoalAchieved + date, achieved).apply();
    }

    public static final boolean isGoalAchieved() {
        // Defaults to false, so a day with no stored flag counts as not achieved.
        return prefs.getBoolean(keyGoalAchieved + DateUtils.todayDateKey(), false);
    }

    public static final boolean isGoalAchievedFinal() {
        // Uses the same per-day key scheme and false default as isGoalAchieved.
        return prefs.getBoolean(keyGoalAchievedFinal + DateUtils.todayDateKey(), false);
    }

    public static final String getCapacityUnit() {
        // Falls back to the millilitre unit from AppConstants when the user has not chosen one.
        String unit = prefs.getString(keyCapacityUnit, AppConstants.getVolumeUnitMl());
        Intrinsics.checkExpressionValueIsNotNull(unit, "prefs.getString(CAPACITY_UNIT, KEY_ML)");
        return unit;
    }

    public static final void setGoogleFit(boolean googleFit) {
        prefs.edit().putBoolean(keyGoogleFit, googleFit).apply();
    }

    public static final boolean isGoogleFit() {
        return prefs.getBoolean(keyGoogleFit, false);
    }

    public static final void setGoogleFitSyncHydration(boolean sync) {
        prefs.edit().putBoolean(keyGoogleFitSyncHydration, sync).apply();
    }

    public static final boolean isGoogleFitSyncHydration() {
        return prefs.getBoolean(keyGoogleFitSyncHydration, false);
    }

    public static final void setGoogleFitSyncWeight(boolean sync) {
        prefs.edit().putBoolean(keyGoogleFitSyncWeight, sync).apply();
    }

    public static final boolean isGoogleFitSyncWeight() {
        return prefs.getBoolean(keyGoogleFitSyncWeight, false);
    }

    public static final void setGoogleGames(boolean google) {
        prefs.edit().putBoolean(keyGoogleGames, google).apply();
    }

    public static final boolean isGoogleGames() {
        return prefs.getBoolean(keyGoogleGames, false);
    }

    /**
     * The three Google Games counters are stored as longs and start at 0 when nothing has been
     * saved.
     */
    public static final void setGoogleGamesAchievedGoals(long goals) {
        prefs.edit().putLong(keyGoogleGamesAchievedHydrationGoals, goals).apply();
    }

    public static final long getGoogleGamesAchievedGoals() {
        return prefs.getLong(keyGoogleGamesAchievedHydrationGoals, 0L);
    }

    public static final void setGoogleGamesTotalCapacity(long capacity) {
        prefs.edit().putLong(keyGoogleGamesTotalCapacity, capacity).apply();
    }

    public static final long getGoogleGamesTotalCapacity() {
        return prefs.getLong(keyGoogleGamesTotalCapacity, 0L);
    }

    public static final void setGoogleGamesNumberOfDrinks(long drinks) {
        prefs.edit().putLong(keyGoogleGamesNumberOfDrinks, drinks).apply();
    }

    public static final long getGoogleGamesNumberOfDrinks() {
        return prefs.getLong(keyGoogleGamesNumberOfDrinks, 0L);
    }

    /**
     * Writes the flag read by isGoalAchievedFinal; as with setGoalAchieved, the date has to be in
     * the ddMMyyyy form for today's lookup to find it.
     */
    public static final void setGoalAchievedFinal(String date, boolean achieved) {
        prefs.edit().putBoolean(keyGoalAchievedFinal + date, achieved).apply();
    }
}
