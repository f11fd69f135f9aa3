/*
 * Main tabbed activity with three pages: profile, today and history. Each page is paired with a
 * tab whose icon animates on select and unselect. onCreate builds the tabs, their icons and the
 * pager, links pager and tabs both ways, picks the start page and schedules alarms through
 * WaterPresenter. The newest Water is kept in a static field through WaterHelper, so other code
 * can call helper.selectSecondTab or helper.recreateActivity on it.
 */
package com.mk.water.water;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.mk.water.R;
import com.mk.water.ResourceIds;
import com.mk.water.billing.Billing;
import com.mk.water.day.today.TodayFragment;
import com.mk.water.history.HistoryFragment;
import com.mk.water.models.AnimatedTabIcon;
import com.mk.water.profile.ProfileFragment;
import com.mk.water.util.AppSettings;
import com.mk.water.util.FragmentsAdapter;
import com.mk.water.util.ProDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Water extends Billing implements WaterContract.WaterView {

  private final String tag = Water.class.getSimpleName();
  private final Water self;
  /**
   * Indexed like the tabs: entry i animates tab i, which the tab listener relies on when it looks
   * icons up by tab position.
   */
  private final List<AnimatedTabIcon> tabItems;
  private HashMap<Integer, View> viewCache;

  /**
   * Holds the latest Water, until it is destroyed, so that WaterHelper can reach it from elsewhere.
   */
  @SuppressLint("StaticFieldLeak")
  private static Water instance;

  private WaterPresenter presenter;

  public Water() {
    this.self = this;
    this.tabItems = new ArrayList<>();
    this.presenter = new WaterPresenter(this, this);
  }

  @Override
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int tabIndexToShow = 0;
    setContentView(R.layout.water);

    setSupportActionBar((Toolbar) findCachedView(ResourceIds.ViewIds.toolbar));
    // From here on WaterHelper calls reach this activity rather than any older one.
    WaterHelper.storeWater(helper, this);

    presenter.initAds();

    TabLayout tabs = (TabLayout) findCachedView(ResourceIds.ViewIds.tabs);
    for (int i = 0; i <= 2; ++i) {
      tabs.addTab(tabs.newTab());
    }

    TabLayout.Tab t = tabs.getTabAt(0);
    if (t != null) {
      tabItems.add(new AnimatedTabIcon(
          self, R.drawable.ic_profile, R.drawable.ic_profile_reverse, t));
    }

    t = tabs.getTabAt(1);
    if (t != null) {
      tabItems.add(new AnimatedTabIcon(
          self, R.drawable.ic_today, R.drawable.ic_today_reverse, t));
    }

    t = tabs.getTabAt(2);
    if (t != null) {
      tabItems.add(new AnimatedTabIcon(
          self, R.drawable.ic_information, R.drawable.ic_information_reverse, t));
    }

    tabs.setSelectedTabIndicatorColor(Color.WHITE);

    ViewPager viewPager = (ViewPager) findCachedView(ResourceIds.ViewIds.viewPager);
    // A limit of 3 with three pages keeps all fragments alive while the user moves between them.
    viewPager.setOffscreenPageLimit(tabs.getTabCount());
    viewPager.setAdapter(
            new FragmentsAdapter(
                    this.getSupportFragmentManager(),
                    new Fragment[] {
                            new ProfileFragment(),
                            new TodayFragment(),
                            new HistoryFragment()}));

    // Swipes select the matching tab through this listener, and tab taps move the pager through
    // the one below, so either control keeps the other in step.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
    tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        int currentTabIndex = tab.getPosition();

        ViewPager viewPager = (ViewPager) findCachedView(ResourceIds.ViewIds.viewPager);
        if (viewPager != null) {
          viewPager.setCurrentItem(currentTabIndex);
        }

        // The selected tab plays its first icon and the tab losing selection plays its second, so
        // the pair animates together.
        AnimatedTabIcon item = tabItems.get(currentTabIndex);
        item.playFirstIcon();
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        int currentTabIndex = tab.getPosition();
        AnimatedTabIcon item = tabItems.get(currentTabIndex);
        item.playSecondIcon();
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }

    });

    // Only the very first start opens the profile page (index 0) and clears the flag; every later
    // start opens today (index 1).
    if (AppSettings.isFirstStart()) {
        tabIndexToShow = 0;
        AppSettings.setFirstStart(false);
    } else {
        tabIndexToShow = 1;
    }

    viewPager.setCurrentItem(tabIndexToShow);
    // The start page's icon is reset here; later changes go through the tab listener.
    tabItems.get(tabIndexToShow).reset();

    presenter.scheduleAlarms();
  }

  @Override
  protected void onDestroy() {
    // A newer Water may already be stored; only this one is let go.
    if (instance == this) {
      setInstance(null);
    }
    super.onDestroy();
  }

  public static final WaterHelper helper = new WaterHelper();

  public static final class WaterHelper {

    private WaterHelper() {}

    private final void storeWater(Water act) {
      Water.setInstance(act);
    }

    // Stores the Water activity in the companion object.
    public static final void storeWater(WaterHelper instance, Water act) {
      instance.storeWater(act);
    }

    private final Water currentWater() {
      return Water.getInstance();
    }

    /**
     * Switches the stored Water's pager to index 1, the today page, 300 ms later through a Handler
     * on the calling thread's Looper. Nothing happens when no Water is stored or the pager is
     * missing.
     */
    public final void selectSecondTab() {
      Water water = helper.currentWater();
      if (water != null) {
        final ViewPager viewPager = (ViewPager) water.findCachedView(ResourceIds.ViewIds.viewPager);
        if (viewPager != null ) {
          new Handler().postDelayed(new PageSwitchTask(viewPager), 300L);
        }
      }
    }

    /**
     * Recreates the stored Water, if any, so onCreate builds its tabs and pages again.
     */
    public final void recreateActivity() {
      Water water = WaterHelper.this.currentWater();
      if (water != null) {
        water.recreate();
      }
    }

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The pro item shows the pro dialog, yet every item, that one included, still goes to super,
    // whose result is returned.
    switch (item.getItemId()) {
      case R.id.pro:
        ProDialogs.instance.showProDialog(this);
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Hands out the activity's own list, not a copy, so changes affect what the tab listener reads.
   */
  public static final List getTabItems(Water water) {
    return water.tabItems;
  }

  public static final void setInstance(Water water) {
    instance = water;
  }

  public static final Water getInstance() {
    return instance;
  }
}
