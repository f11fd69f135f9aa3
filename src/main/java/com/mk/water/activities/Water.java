/*
 * Main three-tab screen, built on Billing. onCreate binds views, starts Firebase loads, and builds
 * the tabs and pager. It links them in both directions, picks the opening page and seeds the drink
 * stock once. It then starts or cancels alarms according to the notification setting. Selecting a
 * tab moves the pager and recolours the icons. After 500 ms it also shows that tab's hint dialog,
 * unless Preferences.isDialog reports true for that position. The dialogs array is indexed by tab
 * position, so it needs one entry per tab.
 */
package com.mk.water.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.MobileAds;
import com.mk.water.R;
import com.mk.water.adapters.TabsAdapter;
import com.mk.water.billing.Billing;
import com.mk.water.firebase.Firebase;
import com.mk.water.services.AlarmsHelper;
import com.mk.water.utilities.Dialogs;
import com.mk.water.utilities.Preferences;
import com.mk.water.utilities.Stock;

public class Water extends Billing {

    private static final String TAG = "Water";

    @Bind(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    private Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_water);
        ButterKnife.bind(this);

        MobileAds.initialize(ctx, "ca-app-pub-0000000000000000");

        //Load goals, last goal and profile
        Firebase.loadGoals();
        // A null listener means nothing here waits for these loads to finish.
        Firebase.loadLastGoal(null);
        Firebase.loadProfile(null);

        setSupportActionBar(toolbar);
        // mutate gives each icon its own drawable state, so the colour filters applied in
        // colorIcons do not tint other uses of the same resource.
        tabs.addTab(tabs.newTab().setIcon(ContextCompat.getDrawable(ctx, R.drawable.ic_profile).mutate()));
        tabs.addTab(tabs.newTab().setIcon(ContextCompat.getDrawable(ctx, R.drawable.ic_today).mutate()));
        tabs.addTab(tabs.newTab().setIcon(ContextCompat.getDrawable(ctx, R.drawable.ic_statistics).mutate()));
        tabs.setSelectedTabIndicatorColor(Color.WHITE);

        //Hints for tabs
        final MaterialDialog[] dialogs = Dialogs.startDialogs(ctx);

        //View pager and adapter
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager(), tabs.getTabCount()));
        // Pager swipes update the selected tab; the tab listener below drives the pager the other
        // way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                final int position = tab.getPosition();
                viewPager.setCurrentItem(position);
                colorIcons(position);

                if (!Preferences.isDialog(position, ctx)) {
                    // After 500 ms every hint is dismissed first, so only the selected tab's
                    // dialog is visible.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (MaterialDialog dialog : dialogs) {
                                dialog.dismiss();
                            }

                            dialogs[position].show();
                        }
                    }, 500);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A limit equal to the tab count keeps all three pages in memory, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(tabs.getTabCount());

        //Active tab
        int page = 1;

        // Normally the screen opens on page 1, the second tab. Only the first start opens page 0
        // and may show its hint, after which the flag is cleared so later launches use page 1.
        if (Preferences.isFirstStart(ctx)) {
            page = 0;

            if (!Preferences.isDialog(0, ctx)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (MaterialDialog dialog : dialogs) {
                            dialog.dismiss();
                        }

                        dialogs[0].show();
                    }
                }, 500);
            }

            Preferences.setFirstStart(ctx, false);
        }

        viewPager.setCurrentItem(page);
        colorIcons(page);

        //Stock of drinks
        if (!Preferences.isStockLoaded(ctx) || Stock.getDrinks(ctx) == null) {
            // Templates are added when the loaded flag is unset or when Stock.getDrinks returns
            // null, so lost stock is recreated on the next launch.
            Stock.addTemplates(ctx);
            Preferences.setStockLoaded(ctx, true);
        }

        //Check the anonymous account state
        Firebase.isAnonymous();

        //Start or cancel the daily alarm and reminder depending on the notification setting
        if (Preferences.isNotifications(ctx)) {
            // When notifications are on, both the daily alarm and the reminder are set up. When
            // off, only the reminder is cancelled; the daily alarm is left as it is.
            AlarmsHelper.Companion.scheduleDailyAlarm(ctx);
            AlarmsHelper.Companion.startReminder(ctx);
        }
        else {
            AlarmsHelper.Companion.cancelReminder(ctx);
        }
    }

    /**
     * Multiplying by white leaves the active icon's colours unchanged, while every other icon is
     * multiplied by colorPrimaryDarkDarker to dim it.
     */
    private void colorIcons(int activeTabIndex) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // getTabAt can return null for an index without a tab, and such positions are skipped.
            if (tabs.getTabAt(i) != null) {
                if (i == activeTabIndex) {
                    tabs.getTabAt(i).getIcon().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                }
                else {
                    tabs.getTabAt(i).getIcon().mutate().setColorFilter(ContextCompat.getColor(ctx, R.color.colorPrimaryDarkDarker), PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }
}
