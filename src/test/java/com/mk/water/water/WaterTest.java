/*
 * Robolectric tests of the Water activity. Each test starts after TestSupport resets state and
 * signs a user in, and the billing inventory and paid flag are reset after it. The tests cover the
 * three-tab pager and how its tabs follow it, and which page a first and a later start open. They
 * also cover the default goal a fresh user sees and the settings menu item, and the reminder
 * alarms that each start schedules or cancels according to the notification setting. The last two
 * check that the paid flag follows the store inventory, both at start and on the purchases-updated
 * broadcast.
 */
package com.mk.water.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mk.water.R;
import com.mk.water.TestSupport;
import com.mk.water.billing.util.IabHelper;
import com.mk.water.billing.util.Inventory;
import com.mk.water.billing.util.Purchase;
import com.mk.water.day.today.TodayFragment;
import com.mk.water.history.HistoryFragment;
import com.mk.water.logic.AppHelper;
import com.mk.water.profile.ProfileFragment;
import com.mk.water.services.AlarmsHelper;
import com.mk.water.settings.Settings;
import com.mk.water.util.AppConstants;
import com.mk.water.util.AppSettings;
import com.mk.water.util.FragmentsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WaterTest {
    /**
     * Id returned by TestSupport.signIn; the premium purchase in the purchase test is given this
     * id as its second argument.
     */
    private String uid;

    @Before
    public void signIn() {
        TestSupport.reset();
        uid = TestSupport.signIn();
    }

    /**
     * The store inventory and the paid flag are static, so without this reset a purchase added in
     * one test would carry into the next.
     */
    @After
    public void unpaid() {
        IabHelper.storeAccount = new Inventory();
        AppSettings.setPaid(false);
    }

    /**
     * setup() takes the activity through its lifecycle to a visible state, and TestSupport.idle is
     * called before the activity is handed back to the test.
     */
    private Water start() {
        Water water = Robolectric.buildActivity(Water.class).setup().get();
        TestSupport.idle();
        return water;
    }

    @Test
    public void threeTabsOpenProfileFirstThenTodayAndFollowThePager() {
        // With the first-start flag set, the pager opens on the profile page at index 0.
        AppSettings.setFirstStart(true);
        Water water = start();
        TabLayout tabs = (TabLayout) water.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) water.findViewById(R.id.viewPager);
        FragmentsAdapter pages = (FragmentsAdapter) pager.getAdapter();
        assertEquals(3, tabs.getTabCount());
        assertTrue(pages.getItem(0) instanceof ProfileFragment);
        assertTrue(pages.getItem(1) instanceof TodayFragment);
        assertTrue(pages.getItem(2) instanceof HistoryFragment);
        for (int i = 0; i < 3; i++) assertNotNull(tabs.getTabAt(i).getIcon());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, tabs.getSelectedTabPosition());

        // Moving the pager selects the matching tab, and selecting a tab moves the pager, so the
        // two stay in step both ways.
        pager.setCurrentItem(2);
        assertEquals(2, tabs.getSelectedTabPosition());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());

        // A second start, without setting the flag again, opens on Today at index 1 instead of the
        // profile.
        water = start();
        assertEquals(1, ((ViewPager) water.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(1, ((TabLayout) water.findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void freshUserSeesTheDefaultGoalOnProfileAndTodayAndProfileOpensSettings() {
        AppHelper.INSTANCE.start(); // as at a later start of the program, with the user signed in
        AppSettings.setFirstStart(true);
        Water water = start();
        // The 2040 ml goal on the profile appears as 2.04 l in the Today tile at index 4.
        assertEquals("2040 ml", ((TextView) water.findViewById(R.id.goalValue)).getText().toString());
        assertEquals("2.04 l", AppSettings.getTodayTiles().get(4).getFormattedValue());

        // Clicking the settings menu item should start the Settings activity, which shows up as
        // the next started intent.
        shadowOf(water).clickMenuItem(R.id.settings);
        assertEquals(Settings.class.getName(), shadowOf(water).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyStartSchedulesOrCancelsTheReminder() {
        // Robolectric's shadow records the alarms set on the system AlarmManager, so scheduled can
        // look them up by the request code of their PendingIntent.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        AppSettings.setNotificationsEnabled(true);
        start();
        assertTrue(scheduled(alarms, AlarmsHelper.ACTION_CODE));
        assertTrue(scheduled(alarms, AlarmsHelper.DAILY_ALARM_CODE));
        // After notifications are turned off, only the reminder alarm is checked; the daily alarm
        // is not asserted either way.
        AppSettings.setNotificationsEnabled(false);
        start();
        assertFalse(scheduled(alarms, AlarmsHelper.ACTION_CODE));
    }

    /**
     * True when any recorded alarm's PendingIntent carries the given request code; false when none
     * does or nothing is scheduled.
     */
    private static boolean scheduled(ShadowAlarmManager alarms, int requestCode) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) return true;
        }
        return false;
    }

    @Test
    public void proPurchaseUnlocksNothingUnlessTheStoreHasIt() {
        Water water = start();
        // Calls the handler directly with a fake pro menu item; the dialog this shows is then
        // searched for its purchase button.
        water.onOptionsItemSelected(new RoboMenuItem(R.id.pro));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        button(dialog.getWindow().getDecorView(), water.getString(R.string.purchase)).performClick();
        TestSupport.idle();
        // With the premium item absent from the store inventory, clicking purchase closes the
        // dialog and the paid flag stays false.
        assertFalse(dialog.isShowing());
        assertFalse(AppSettings.isPaid());

        // Once the store holds the premium purchase under the signed-in uid, a fresh start sets
        // the paid flag.
        IabHelper.storeAccount.addPurchase(new Purchase(AppConstants.getPremiumSku(), uid));
        start();
        assertTrue(AppSettings.isPaid());
    }

    /** The store's purchases-updated broadcast re-reads the inventory: nothing owned, so unpaid. */
    @Test
    public void purchasesUpdatedBroadcastRereadsTheInventory() {
        Water water = start();
        AppSettings.setPaid(true); // a stale flag the re-read must correct
        water.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        TestSupport.idle();
        assertFalse(AppSettings.isPaid());
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals the given text;
     * returns null when no button matches.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
