/*
 * Exercises the Google Fit and Play Games settings screens and the services behind them on the
 * test thread. runServices takes each service intent the app started and calls onHandleIntent
 * directly, repeating until nothing new is started. Fit data is read back through
 * Fitness.HistoryApi and Games counts through AppSettings, so each test compares values before and
 * after. setUp leaves both integrations off with a 2000 ml goal saved, and tearDown clears the
 * static connection failure that two tests set.
 */
package com.mk.water.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.mk.water.R;
import com.mk.water.TestSupport;
import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.settings.google_fit.SettingsGoogleFit;
import com.mk.water.settings.google_games.SettingsGoogleGames;
import com.mk.water.util.AppConstants;
import com.mk.water.util.AppSettings;
import com.mk.water.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Settings → Google Fit and Play Games, with the services run on the intents the app sends. */
@RunWith(RobolectricTestRunner.class)
public class FitGamesTest {
    private Application app;
    private String uid;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.reset();
        uid = TestSupport.signIn();
        AppHelper.INSTANCE.start();
        AppHelper.INSTANCE.saveGoal(new GoalModel(2000), null);
        TestSupport.idle();
        AppSettings.setGoogleFit(false);
        AppSettings.setGoogleFitSyncHydration(false);
        AppSettings.setGoogleFitSyncWeight(false);
        AppSettings.setGoogleGames(false);
        AppSettings.setGoalAchievedFinal(DateUtils.todayDateKey(), false);
    }

    @After
    public void tearDown() {
        // connectionFailure is static, so leaving it set would make connections in later tests
        // fail too.
        GoogleApiClient.connectionFailure = null;
    }

    /** Runs each GoogleFit / GoogleGames request the app started, and what their broadcasts start. */
    private void runServices() {
        TestSupport.idle();
        // Each pass idles first, so broadcasts from a handled intent can start more services
        // before the next intent is taken. Intents for any other service are consumed and not run.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; TestSupport.idle()) {
            String name = i.getComponent().getClassName();
            // Each service is built and created by Robolectric, and its onHandleIntent is then
            // called directly on this thread.
            if (name.equals(GoogleFit.class.getName())) Robolectric.buildService(GoogleFit.class, i).create().get().onHandleIntent(i);
            if (name.equals(GoogleGames.class.getName())) Robolectric.buildService(GoogleGames.class, i).create().get().onHandleIntent(i);
        }
    }

    private static SwitchCompat switchOf(Activity a, int id) {
        return (SwitchCompat) a.findViewById(id);
    }

    private void drink(GoalHelper.DayType type, int ml) {
        // Adds a "Water" drink of the given ml with no goal key or date, then runs the services so
        // any Fit or Games upload has happened.
        GoalHelper.INSTANCE.addDrink(type, null, new DrinkModel(0, "Water", ml, "ml", "drink_normal", "ic_drink_glass", 0, 100), null);
        runServices();
    }

    private static List<DataPoint> fit(DataType type) {
        // Reads from time 0 to one second past now, so a point stamped in the current millisecond
        // is still included; only the first data set's points are returned.
        DataReadRequest request = new DataReadRequest.Builder().read(type).setTimeRange(0, System.currentTimeMillis() + 1000, TimeUnit.MILLISECONDS).build();
        return Fitness.HistoryApi.readData(null, request).await(1, TimeUnit.MINUTES).getDataSets().get(0).getDataPoints();
    }

    @Test
    public void fitSwitchConnectsUploadsHydrationUntilOff() {
        Activity screen = Robolectric.buildActivity(SettingsGoogleFit.class).setup().get();
        // Turning Fit on connects it and also checks the hydration and weight sync switches.
        switchOf(screen, R.id.enableGoogleFit).performClick();
        runServices();
        assertTrue(AppSettings.isGoogleFit());
        assertTrue(switchOf(screen, R.id.uploadHydrationSwitch).isChecked());
        assertTrue(switchOf(screen, R.id.syncWeightSwitch).isChecked());

        int before = fit(DataType.TYPE_HYDRATION).size();
        drink(GoalHelper.DayType.TODAY, 250);
        List<DataPoint> points = fit(DataType.TYPE_HYDRATION);
        assertEquals(before + 1, points.size());
        // 250 ml arrives in Fit as 0.25, that is in litres, and the newest point comes last.
        assertEquals(0.25f, points.get(points.size() - 1).getValue(Field.FIELD_VOLUME).asFloat(), 0.001f);

        switchOf(screen, R.id.enableGoogleFit).performClick();
        drink(GoalHelper.DayType.TODAY, 250);
        // With Fit off, a second 250 ml drink adds no point.
        assertFalse(AppSettings.isGoogleFit());
        assertEquals(before + 1, fit(DataType.TYPE_HYDRATION).size());
    }

    /** The day's first drink (no goal for today yet, so LAST_DAY) reaches Fit as the later ones do. */
    @Test
    public void firstDrinkOfTheDayReachesFit() {
        Activity screen = Robolectric.buildActivity(SettingsGoogleFit.class).setup().get();
        switchOf(screen, R.id.enableGoogleFit).performClick();
        runServices();
        int before = fit(DataType.TYPE_HYDRATION).size();
        // Only the day type differs from the previous test, and one new hydration point is still
        // expected.
        drink(GoalHelper.DayType.LAST_DAY, 300);
        assertEquals(before + 1, fit(DataType.TYPE_HYDRATION).size());
    }

    /** A weight in lb goes to Fit in kg and, read back, is the same weight. */
    @Test
    public void weightInLbUnchangedBySync() {
        AppSettings.setGoogleFit(true);
        AppSettings.setGoogleFitSyncWeight(true);
        ProfileHelper.INSTANCE.setWeightUnitSystem(AppConstants.getWeightUnitLbs());
        TestSupport.idle();
        // 170 lb goes to Fit in kg, about 77.1 kg. The update receiver then reads it back, and the
        // stored weight must still be 170 within 0.01, with no drift from converting twice.
        ProfileHelper.INSTANCE.setWeight(170f);
        runServices();
        new GoogleFit.DataUpdateReceiver().onReceive(app, new Intent().putExtra("data_type", "weight"));
        runServices();
        assertEquals(170.0, ((Number) TestSupport.read(uid + "/profile/weight").getValue()).doubleValue(), 0.01);
    }

    @Test
    public void fitWeightUpdatesProfileInItsUnit() {
        AppSettings.setGoogleFit(true);
        AppSettings.setGoogleFitSyncWeight(true);
        ProfileHelper.INSTANCE.setWeightUnitSystem(AppConstants.getWeightUnitLbs());
        TestSupport.idle();
        DataSet set = DataSet.create(new DataSource.Builder().setDataType(DataType.TYPE_WEIGHT).build());
        DataPoint point = set.createDataPoint().setTimeInterval(System.currentTimeMillis(), System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        point.getValue(Field.FIELD_WEIGHT).setFloat(70f);
        set.add(point);
        // The 70 kg written to Fit is read back and stored in the profile's lb unit: 70 / 0.4536 ≈
        // 154.3.
        Fitness.HistoryApi.insertData(null, set); // another app writes a weight to Fit
        new GoogleFit.DataUpdateReceiver().onReceive(app, new Intent().putExtra("data_type", "weight"));
        runServices();
        assertEquals(154.3, ((Number) TestSupport.read(uid + "/profile/weight").getValue()).doubleValue(), 0.1);
    }

    @Test
    public void gamesSignInCountsDrinksAndGoalsAndOpensScreens() {
        Activity screen = Robolectric.buildActivity(SettingsGoogleGames.class).setup().get();
        switchOf(screen, R.id.enableGoogleGames).performClick();
        runServices();
        assertTrue(AppSettings.isGoogleGames());
        assertTrue(switchOf(screen, R.id.enableGoogleGames).isChecked());
        // Baselines: the counts loaded at sign-in need not be zero, so only the changes are
        // checked.
        long drinks = AppSettings.getGoogleGamesNumberOfDrinks();
        long capacity = AppSettings.getGoogleGamesTotalCapacity();
        long goals = AppSettings.getGoogleGamesAchievedGoals();

        // 2500 ml is one drink and exceeds the 2000 ml goal. After the drink-reminder alarm and a
        // fresh connect, the counts must grow by 1 drink, 2500 ml and 1 achieved goal.
        drink(GoalHelper.DayType.TODAY, 2500);
        new Alarms().onReceive(app, new Intent(app, Alarms.class).putExtra(Alarms.Companion.getDrinkReminderAction(), true));
        GoogleGames.helper.connect(); // a new service loads the counts the history card shows
        runServices();
        assertEquals(drinks + 1, AppSettings.getGoogleGamesNumberOfDrinks());
        assertEquals(capacity + 2500, AppSettings.getGoogleGamesTotalCapacity());
        assertEquals(goals + 1, AppSettings.getGoogleGamesAchievedGoals());

        ShadowActivity shadow = shadowOf(screen);
        GoogleGames.helper.displayAchievements(screen);
        runServices();
        ShadowActivity.IntentForResult shown = shadow.getNextStartedActivityForResult();
        // Achievements open with the Games VIEW_ACHIEVEMENTS action. Leaderboards open with
        // request code 321 and carry the drink count under the leaderboard's id string.
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());
        GoogleGames.helper.displayLeaderboards(screen);
        runServices();
        shown = shadow.getNextStartedActivityForResult();
        assertEquals(321, shown.requestCode);
        assertEquals(drinks + 1, shown.intent.getLongExtra(screen.getString(R.string.leaderboard_amount_of_drinks), 0));
    }

    /** A second request to a running Fit service, whose client is then connected, is handled too. */
    @Test
    public void runningFitServiceHandlesASecondRequest() throws InterruptedException {
        AppSettings.setGoogleFit(true);
        AppSettings.setGoogleFitSyncHydration(true);
        // An add-capacity request for 250 ml, run twice on the same service instance.
        Intent add = new Intent(app, GoogleFit.class).putExtra(GoogleFit.Companion.getRequestReasonKey(), GoogleFit.Companion.getTypeAddCapacity())
                .putExtra(GoogleFit.Companion.getCapacityAction(), 250).putExtra(GoogleFit.Companion.getCapacityKey(), AppConstants.getVolumeUnitMl());
        GoogleFit service = Robolectric.buildService(GoogleFit.class, add).create().get();
        int before = fit(DataType.TYPE_HYDRATION).size();
        // The calls run off the main thread, as an IntentService would run them. join waits at
        // most 10 s, and the daemon flag keeps a stuck worker from holding the JVM open.
        Thread worker = new Thread(() -> { service.onHandleIntent(add); service.onHandleIntent(add); });
        worker.setDaemon(true);
        worker.start();
        worker.join(10000);
        assertEquals(before + 2, fit(DataType.TYPE_HYDRATION).size());
    }

    /** Fit and Games services disconnect their clients when they stop. */
    @Test
    public void servicesDisconnectWhenDestroyed() {
        Intent i = new Intent(app, GoogleFit.class);
        ServiceController<GoogleFit> fit = Robolectric.buildService(GoogleFit.class, i).create();
        fit.get().onHandleIntent(i);
        // GoogleFit keeps its client in a private field named client, which is read by reflection;
        // GoogleGames exposes its client through getClient.
        GoogleApiClient fitClient = ReflectionHelpers.getField(fit.get(), "client");
        i = new Intent(app, GoogleGames.class);
        ServiceController<GoogleGames> games = Robolectric.buildService(GoogleGames.class, i).create();
        games.get().onHandleIntent(i);
        GoogleApiClient gamesClient = GoogleGames.getClient(games.get());
        assertTrue(fitClient.isConnected() && gamesClient.isConnected());
        // Destroying each service must leave its client disconnected.
        fit.destroy();
        games.destroy();
        assertFalse(fitClient.isConnected() || gamesClient.isConnected());
    }

    /** Closed Fit and Games screens are not told of a later failed connection. */
    @Test
    public void closedScreensHearNoStatus() {
        AppSettings.setGoogleFit(true);
        AppSettings.setGoogleGames(true);
        // Both screens are created with the integrations on and destroyed before the failing
        // connection runs, so their switches keep the checked state they were built with.
        ActivityController<SettingsGoogleFit> fit = Robolectric.buildActivity(SettingsGoogleFit.class).setup().destroy();
        ActivityController<SettingsGoogleGames> games = Robolectric.buildActivity(SettingsGoogleGames.class).setup().destroy();
        GoogleApiClient.connectionFailure = new ConnectionResult(4, null);
        runServices();
        assertTrue(switchOf(fit.get(), R.id.enableGoogleFit).isChecked());
        assertTrue(switchOf(games.get(), R.id.enableGoogleGames).isChecked());
    }

    @Test
    public void failedConnectionSwitchesSettingsOff() {
        // Set before the screens exist, so the connection each switch starts fails, and both
        // settings and both switches go back to off.
        GoogleApiClient.connectionFailure = new ConnectionResult(4, null);
        Activity fit = Robolectric.buildActivity(SettingsGoogleFit.class).setup().get();
        switchOf(fit, R.id.enableGoogleFit).performClick();
        Activity games = Robolectric.buildActivity(SettingsGoogleGames.class).setup().get();
        switchOf(games, R.id.enableGoogleGames).performClick();
        runServices();
        assertFalse(AppSettings.isGoogleFit());
        assertFalse(switchOf(fit, R.id.enableGoogleFit).isChecked());
        assertFalse(AppSettings.isGoogleGames());
        assertFalse(switchOf(games, R.id.enableGoogleGames).isChecked());
    }
}
