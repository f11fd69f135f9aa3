/*
 * Runnable that moves a ViewPager to page index 1; WaterHelper.selectSecondTab posts it with a
 * delay.
 */
package com.mk.water.water;

import android.support.v4.view.ViewPager;

final class PageSwitchTask implements Runnable {
   final ViewPager pager;

   PageSwitchTask(ViewPager pager) {
      this.pager = pager;
   }

   @Override
   public final void run() {
      this.pager.setCurrentItem(1);
   }
}
