/*
 * Robolectric tests for the Settings, SettingsNotifications and SettingsOthers screens, and for
 * the Today screen after statistics are deleted. setUp signs in, loads data, switches reminders on
 * for 0:00–23:59 and sets one reminder alarm repeating every OLD_INTERVAL. Tests can then tell
 * whether a screen rescheduled it. The helpers click a view and idle, read view text, search
 * dialogs depth-first for a view type, select MaterialDialog items and confirm time pickers.
 * Results are checked in AppSettings, in the alarm shadow, in activities the screens start and in
 * database paths under the user's uid.
 */
package com.mk.water.settings;

import static com.mk.water.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.mk.water.R;
import com.mk.water.TestSupport;
import com.mk.water.day.today.TodayFragment;
import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.services.Alarms;
import com.mk.water.services.AlarmsHelper;
import com.mk.water.services.GoogleFit;
import com.mk.water.settings.notifications.SettingsNotifications;
import com.mk.water.settings.others.SettingsOthers;
import com.mk.water.util.AppConstants;
import com.mk.water.util.AppSettings;
import com.mk.water.util.DateUtils;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * An interval no settings choice produces, so an alarm still repeating at 1234 ms was never
     * rescheduled and any other value means it was.
     */
    private static final long OLD_INTERVAL = 1234;
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * The uid returned by signIn is the root of every database path the tests read.
     */
    private String uid;

    /** A signed-in user with loaded data, 0:00-23:59 reminders on, and a reminder alarm already set. */
    @Before
    public void setUp() {
        TestSupport.localTime(10 * 60);
        TestSupport.reset();
        uid = TestSupport.signIn();
        AppHelper.INSTANCE.initListeners();
        idle();
        AppSettings.setNotificationsEnabled(true);
        AppSettings.setPersistentNotification(false);
        // Written without a leading zero. The refused-time test compares against this exact string
        // to show the start time was left alone.
        AppSettings.setTimeStart("0:00");
        AppSettings.setTimeEnd("23:59");
        // 60,000 ms, one minute, is the interval the notifications test expects once reminders are
        // switched back on.
        AppSettings.setNotificationInterval(60000);
        AppSettings.setAppTheme(0);
        AppSettings.setDynamicShortcutsTheme(false);
        Context ctx = RuntimeEnvironment.getApplication();
        // Built with ACTION_CODE and the Alarms receiver, it sits where the reminder alarm goes.
        // FLAG_UPDATE_CURRENT reuses any matching intent, and it repeats from time 0 every
        // OLD_INTERVAL.
        PendingIntent old = PendingIntent.getBroadcast(ctx, AlarmsHelper.ACTION_CODE, new Intent(ctx, Alarms.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, 0, OLD_INTERVAL, old);
    }

    @After
    public void restoreZone() {
        // Puts back the zone captured at construction so a local-time change made during a test
        // does not carry into the next test.
        TimeZone.setDefault(zone);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The repeat interval of the one reminder alarm, or 0 when none is set. */
    private static long reminderInterval() {
        // At most one alarm may exist, so rescheduling must replace the old reminder rather than
        // add a second. With one alarm, the next scheduled alarm is that alarm.
        assertTrue(alarms().getScheduledAlarms().size() <= 1);
        return alarms().getScheduledAlarms().isEmpty() ? 0 : alarms().peekNextScheduledAlarm().getIntervalMs();
    }

    private static <T extends Activity> T start(Class<T> type) {
        // setup() drives the activity through create, start and resume, so its views are laid out
        // and its listeners set before the test clicks anything.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling lets the database writes, broadcasts and dialogs a click starts finish before the
        // test checks their effects.
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity a) {
        // Each call takes the next started intent off the shadow's record, so repeated calls
        // return different intents.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The first view of the type in the latest dialog (the stand-in dialogs are built in code). */
    private static <T extends View> T inDialog(Class<T> type) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type);
    }

    /**
     * A depth-first pre-order search, so v itself wins when it matches and otherwise the first
     * match in child order wins. Returns null when nothing matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void pickItem(int position) {
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Calls the dialog's item-selected callback directly with a blank view and the item text
        // at that position, as a tap on that row would.
        d.onItemSelected(d, new View(d.getContext()), position, d.getItems().get(position), false);
        idle();
    }

    @Test
    public void unitSystemStoredInProfileAndBonusReset() {
        // A nonzero bonus, so its reset to 0 on a unit change can be seen.
        ProfileHelper.INSTANCE.setBonus(250);
        idle();
        Settings s = start(Settings.class);
        assertEquals("Millilitre", text(s, R.id.unitSystemValue));
        click(s, R.id.unitSystem);
        // Item 1 is fluid ounce: the profile stores the fl-oz unit and bonus 0, read back as 0L.
        // The unit label reads as the cup constant and the row shows "Fluid ounce".
        pickItem(1);
        assertEquals(AppConstants.getVolumeUnitFlOz(), TestSupport.read(uid + "/profile/unitSystem").getValue());
        assertEquals(0L, TestSupport.read(uid + "/profile/bonus").getValue());
        assertEquals(AppConstants.getVolumeUnitCup(), ProfileHelper.INSTANCE.getUnitLabel());
        assertEquals("Fluid ounce", text(s, R.id.unitSystemValue));
    }

    @Test
    public void themeAndDarkShortcutsRefusedWithoutPro() {
        Settings s = start(Settings.class);
        assertEquals("Light", text(s, R.id.appThemeValue));
        click(s, R.id.appTheme);
        // The decor view is itself a ViewGroup, so this finds the first TextView in the dialog,
        // which must hold the pro_feature text.
        assertEquals(s.getString(R.string.pro_feature), find(inDialog(ViewGroup.class), TextView.class).getText().toString());
        assertEquals(0, AppSettings.getAppTheme());
        CompoundButton shortcuts = (CompoundButton) s.findViewById(R.id.darkDynamicShortcuts);
        shortcuts.performClick();
        idle();
        // Without pro, the click is undone, so both the switch and the stored setting stay false.
        assertFalse(shortcuts.isChecked());
        assertFalse(AppSettings.isDynamicShortcutsTheme());
        assertFalse(AppSettings.isPaid());
    }

    @Test
    public void notificationSwitchesStoredAndApplied() {
        Settings s = start(Settings.class);
        // The first click turns reminders off and leaves no alarm, read as interval 0. The second
        // turns them on and reschedules at the one-minute interval.
        click(s, R.id.notifications);
        assertFalse(AppSettings.isNotificationsEnabled());
        assertEquals(0, reminderInterval());
        click(s, R.id.notifications);
        assertTrue(AppSettings.isNotificationsEnabled());
        assertEquals(60000, reminderInterval());
        NotificationManager nm = (NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE);
        click(s, R.id.switchPersistent);
        assertTrue(AppSettings.isPersistentNotification());
        // The persistent switch posts the notification at once under ACTION_CODE, and switching it
        // off removes it.
        assertTrue(shadowOf(nm).getNotification(AlarmsHelper.ACTION_CODE) != null);
        click(s, R.id.switchPersistent);
        assertFalse(AppSettings.isPersistentNotification());
        assertNull(shadowOf(nm).getNotification(AlarmsHelper.ACTION_CODE));
    }

    /** Picks a time in the picker a row opens and confirms it. */
    private static void pickTime(Activity a, int row, String tag, int hour, int minute) {
        click(a, row);
        // The row opens the picker as a fragment tagged with the given name. Its dialog holds the
        // radial layout and the OK button.
        Dialog picker = ((TimePickerDialog) a.getFragmentManager().findFragmentByTag(tag)).getDialog();
        ((RadialPickerLayout) picker.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker)).setTime(new Timepoint(hour, minute));
        picker.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // Advances the main looper 100 ms so that work posted with a short delay after OK also
        // runs before the asserts.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void reminderTimesAndIntervalStoredAndRescheduled() {
        SettingsNotifications n = start(SettingsNotifications.class);
        pickTime(n, R.id.startTime, "startTime", 6, 30);
        assertEquals("06:30", AppSettings.getTimeStart());
        assertEquals("06:30", text(n, R.id.startTimeValue));
        // Changing the start time alone is enough to replace the alarm set in setUp.
        assertTrue(reminderInterval() != OLD_INTERVAL);
        pickTime(n, R.id.endTime, "endTime", 22, 0);
        assertEquals("22:00", AppSettings.getTimeEnd());
        click(n, R.id.interval);
        // Item 2 stores 7,200,000 ms, two hours, and both the row label and the alarm follow it.
        pickItem(2);
        assertEquals(7200000, AppSettings.getNotificationInterval());
        assertEquals("2 hours", text(n, R.id.intervalValue));
        assertEquals(7200000, reminderInterval());
    }

    @Test
    public void startNotBeforeEndRefusedWithDialog() {
        SettingsNotifications n = start(SettingsNotifications.class);
        // A 23:59 start is not before the 23:59 end, so it is refused with the failure dialog and
        // the start stays 0:00.
        pickTime(n, R.id.startTime, "startTime", 23, 59);
        assertEquals("0:00", AppSettings.getTimeStart());
        assertEquals(n.getString(R.string.dialog_time_failed_title), ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        // Likewise a 00:00 end is not after the 0:00 start. With both refused, the alarm still
        // repeats at OLD_INTERVAL.
        pickTime(n, R.id.endTime, "endTime", 0, 0);
        assertEquals("23:59", AppSettings.getTimeEnd());
        assertEquals(OLD_INTERVAL, reminderInterval());
    }

    @Test
    public void proDialogAndDonateListStayUnpaid() {
        Settings s = start(Settings.class);
        click(s, R.id.pro);
        // The first Button in the pro dialog is clicked; afterwards the test goes on to the donate
        // list.
        inDialog(Button.class).performClick();
        idle();
        click(s, R.id.donate);
        ListView list = inDialog(ListView.class);
        // The donate dialog lists three items, the first ending with the donate_1 text. Clicking
        // it leaves the user unpaid.
        assertEquals(3, list.getCount());
        assertTrue(list.getItemAtPosition(0).toString().endsWith(s.getString(R.string.donate_1)));
        list.performItemClick(null, 0, 0);
        idle();
        assertFalse(AppSettings.isPaid());
    }

    @Test
    public void freePeriodShownWhileItLasts() {
        Settings s = start(Settings.class);
        assertEquals(View.VISIBLE, s.findViewById(R.id.giftView).getVisibility());
        // A freshly signed-in profile shows 17 days of free period and the limited-time status.
        assertEquals("17 days left", text(s, R.id.remain));
        assertEquals(s.getString(R.string.status_pro_limited_time), text(s, R.id.proValue));
        Calendar joined = Calendar.getInstance();
        joined.add(Calendar.DAY_OF_MONTH, -17);
        // The joined date is moved back 17 days, so the days left drop to zero and the gift view
        // must be hidden.
        ProfileHelper.INSTANCE.getProfile().setDate(DateUtils.formatDateKey(joined));
        // The changed profile is passed back through setProfile so the new date is stored, and a
        // fresh screen is started to read it.
        ProfileHelper.INSTANCE.setProfile(ProfileHelper.INSTANCE.getProfile());
        s = start(Settings.class);
        assertEquals(View.GONE, s.findViewById(R.id.giftView).getVisibility());
        assertEquals(s.getString(R.string.status_free), text(s, R.id.proValue));
    }

    @Test
    public void deleteStatisticsAfterConfirm() {
        AppHelper.INSTANCE.saveGoal(new GoalModel(2000), null);
        idle();
        GoalHelper.INSTANCE.addDrink(GoalHelper.DayType.TODAY, null, new DrinkModel(0, "Tea", 300, "ml", "drink_warm", "ic_drink_cup", 0, 100), null);
        idle();
        // Saving a goal and a drink creates the goals node, so its removal after confirmation
        // proves the delete ran.
        assertTrue(TestSupport.read(uid + "/goals").exists());
        Settings s = start(Settings.class);
        click(s, R.id.deleteStatistics);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(TestSupport.read(uid + "/goals").exists());

        // Today lists nothing, and its next drink starts a new goal for today.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TodayFragment today = new TodayFragment();
        // commitNow attaches the fragment at once, so its view exists for the checks below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, today).commitNow();
        idle();
        // With no goals left, the drinks card is hidden.
        assertEquals(View.GONE, today.getView().findViewById(R.id.drinksCardView).getVisibility());
        today.getView().findViewById(R.id.previewInfo).performClick();
        Intent add = started(host);
        // The drink is logged with whatever day type and goal key the started intent carries. The
        // asserts then require a goal dated today with a goal value.
        GoalHelper.INSTANCE.addDrink((GoalHelper.DayType) add.getSerializableExtra("day_type"), add.getStringExtra("goal_key"), new DrinkModel(0, "Tea", 300, "ml", "drink_warm", "ic_drink_cup", 0, 100), null);
        idle();
        DataSnapshot goal = TestSupport.read(uid + "/goals").getChildren().iterator().next();
        assertEquals(DateUtils.todayDateKey(), goal.child("date").getValue());
        assertTrue(goal.child("goal").exists());
    }

    @Test
    public void signOutOpensAuthentication() {
        Settings s = start(Settings.class);
        click(s, R.id.signOut);
        // Sign-out clears the Firebase user, starts Authentication and finishes the Settings
        // screen.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("com.mk.water.auth.Authentication", started(s).getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void linksOpenTheirPages() throws Exception {
        Settings s = start(Settings.class);
        click(s, R.id.rate);
        // The rate link is the store link with the package name appended.
        assertEquals(s.getString(R.string.play_store_link) + s.getPackageName(), started(s).getDataString());
        click(s, R.id.helpTranslating);
        // peek leaves the intent in place, so the next started() call returns the same intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(s).peekNextStartedActivity().getAction());
        assertEquals(s.getString(R.string.help_translating_link), started(s).getDataString());
        click(s, R.id.feedback);
        // With no activity able to take mailto:, the screen shows this toast instead of starting
        // anything.
        assertEquals("No E-Mail app found.", ShadowToast.getTextOfLatestToast());
        ComponentName mail = new ComponentName("mail", "Mail"); // a mail app takes mailto: addresses
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        // An activity with a mailto: SENDTO filter is registered with the shadow package manager,
        // so the second feedback click finds a handler and starts the mail intent.
        shadowOf(s.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(s.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        click(s, R.id.feedback);
        Intent feedback = started(s);
        assertEquals("mailto:" + s.getString(R.string.feedback_mail), feedback.getDataString());
        assertEquals(s.getString(R.string.feedback_title), feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        click(s, R.id.googleFit);
        assertEquals("com.mk.water.settings.google_fit.SettingsGoogleFit", started(s).getComponent().getClassName());
        click(s, R.id.googleGames);
        assertEquals("com.mk.water.settings.google_games.SettingsGoogleGames", started(s).getComponent().getClassName());
        click(s, R.id.others);
        assertEquals(SettingsOthers.class.getName(), started(s).getComponent().getClassName());
        SettingsOthers o = start(SettingsOthers.class);
        click(o, R.id.termsAndConditions);
        assertEquals(o.getString(R.string.terms_conditions_link), started(o).getDataString());
        click(o, R.id.privacyPolicy);
        assertEquals(o.getString(R.string.privacy_policy_link), started(o).getDataString());
        click(o, R.id.libraries);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The libraries dialog must be showing and must contain a WebView.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.webkit.WebView.class) != null);
    }

    /** A second client replaces the first, and a closed screen drops its client and Fit status. */
    @Test
    public void closedSettingsReleaseClientAndReceiver() {
        // Google Fit is off, so the row should read not_connected after the screen closes.
        AppSettings.setGoogleFit(false);
        ActivityController<Settings> screen = Robolectric.buildActivity(Settings.class).setup();
        // The presenter and its client are private, so they are read by reflection.
        SettingsOthersPresenter presenter = ReflectionHelpers.getField(screen.get(), "presenter");
        GoogleApiClient first = ReflectionHelpers.getField(presenter, "apiClient");
        presenter.connectGoogleClient();
        GoogleApiClient second = ReflectionHelpers.getField(presenter, "apiClient");
        // A second connect swaps in a new client, and the first one is no longer connected.
        assertFalse(first.isConnected());
        screen.destroy();
        assertFalse(second.isConnected());
        // A success status broadcast after destroy must leave the row reading not_connected,
        // showing the screen's receiver no longer acts on it.
        Intent connected = new Intent(GoogleFit.Companion.getStatusIntentAction()).putExtra(GoogleFit.Companion.getStatusSuccessKey(), "");
        LocalBroadcastManager.getInstance(screen.get()).sendBroadcast(connected);
        idle();
        assertEquals(screen.get().getString(R.string.not_connected), text(screen.get(), R.id.googleFitValue));
    }
}
