/*
 * Helper for Water that starts the mobile ads SDK and sets reminder alarms, both through the
 * context given at construction.
 */
package com.mk.water.water;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.mk.water.services.AlarmsHelper;
import com.mk.water.util.AppConstants;
import com.mk.water.util.AppSettings;

public final class WaterPresenter {

  private Context context;
  private WaterContract.WaterView view;
  private final String tag = WaterPresenter.class.getSimpleName();

  public WaterPresenter(Context ctx,
                        WaterContract.WaterView view) {
    this.context = ctx;
    this.view = view;
  }

  public void initAds() {
    MobileAds.initialize(context, AppConstants.getAdUnitId());
  }

  /**
   * With notifications on, it starts the reminder and schedules the daily alarm; with them off, it
   * cancels the reminder.
   */
  public void scheduleAlarms() {
    if (AppSettings.isNotificationsEnabled()) {
      AlarmsHelper.Companion.startReminder(context);
      AlarmsHelper.Companion.scheduleDailyAlarm(context);
    } else {
      AlarmsHelper.Companion.cancelReminder(context);
    }
  }

}
