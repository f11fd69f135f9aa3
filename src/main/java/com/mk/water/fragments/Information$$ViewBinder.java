/*
 * Finds each view that Information declares in the inflated layout and stores it in the fragment's
 * package-visible field, then clears those fields again in unbind. Every lookup uses
 * findRequiredView, so a layout missing any of the fourteen ids fails during bind instead of
 * leaving a null field behind. castView converts the found View to the field's declared type. The
 * quoted field description is used in the failure message. Information.onCreateView reaches bind
 * through ButterKnife.bind(this, view).
 */
package com.mk.water.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mk.water.R;
import com.mk.water.views.ChipView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * The bound T lets the same binder serve Information and any subclass, since only the inherited
 * fields are touched.
 */
public class Information$$ViewBinder<T extends Information> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, here the root view that
   * Information.onCreateView inflated.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds the view, then casts it into
    // its field.
    View view;
    view = finder.findRequiredView(source, R.id.month, "field 'month'");
    target.month = finder.castView(view, R.id.month, "field 'month'");
    view = finder.findRequiredView(source, R.id.monthChart, "field 'monthChart'");
    target.monthChart = finder.castView(view, R.id.monthChart, "field 'monthChart'");
    view = finder.findRequiredView(source, R.id.monthChips, "field 'monthChips'");
    target.monthChips = finder.castView(view, R.id.monthChips, "field 'monthChips'");
    view = finder.findRequiredView(source, R.id.monthData, "field 'monthData'");
    target.monthData = finder.castView(view, R.id.monthData, "field 'monthData'");
    view = finder.findRequiredView(source, R.id.week, "field 'week'");
    target.week = finder.castView(view, R.id.week, "field 'week'");
    view = finder.findRequiredView(source, R.id.weekChart, "field 'weekChart'");
    target.weekChart = finder.castView(view, R.id.weekChart, "field 'weekChart'");
    view = finder.findRequiredView(source, R.id.weekChips, "field 'weekChips'");
    target.weekChips = finder.castView(view, R.id.weekChips, "field 'weekChips'");
    view = finder.findRequiredView(source, R.id.weekData, "field 'weekData'");
    target.weekData = finder.castView(view, R.id.weekData, "field 'weekData'");
    view = finder.findRequiredView(source, R.id.monthCalendar, "field 'monthCalendar'");
    target.monthCalendar = finder.castView(view, R.id.monthCalendar, "field 'monthCalendar'");
    view = finder.findRequiredView(source, R.id.totalChips, "field 'totalChips'");
    target.totalChips = finder.castView(view, R.id.totalChips, "field 'totalChips'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    view = finder.findRequiredView(source, R.id.adViewParent, "field 'adViewParent'");
    target.adViewParent = finder.castView(view, R.id.adViewParent, "field 'adViewParent'");
    view = finder.findRequiredView(source, R.id.adView2, "field 'adView2'");
    target.adView2 = finder.castView(view, R.id.adView2, "field 'adView2'");
    view = finder.findRequiredView(source, R.id.adViewParent2, "field 'adViewParent2'");
    target.adViewParent2 = finder.castView(view, R.id.adViewParent2, "field 'adViewParent2'");
  }

  /**
   * Nulls the same fourteen fields bind set, so the fragment drops its references to the old
   * layout's views.
   */
  @Override public void unbind(T target) {
    target.month = null;
    target.monthChart = null;
    target.monthChips = null;
    target.monthData = null;
    target.week = null;
    target.weekChart = null;
    target.weekChips = null;
    target.weekData = null;
    target.monthCalendar = null;
    target.totalChips = null;
    target.adView = null;
    target.adViewParent = null;
    target.adView2 = null;
    target.adViewParent2 = null;
  }
}
