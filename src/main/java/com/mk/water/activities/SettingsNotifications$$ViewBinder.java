/*
 * Wires a SettingsNotifications screen to its inflated layout. Each id is looked up as a required
 * view, and fields are cast into the target. Debounced click listeners route taps to the target's
 * startTime or endTime. Both the value text and the separate row for each time open the same
 * picker. unbind clears only the three fields and leaves the listeners on the views.
 */
package com.mk.water.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mk.water.R;

public class SettingsNotifications$$ViewBinder<T extends SettingsNotifications> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted description
    // names the field and method for that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.startTimeValue, "field 'startTimeValue' and method 'startTime'");
    target.startTimeValue = finder.castView(view, R.id.startTimeValue, "field 'startTimeValue'");
    // The debouncing listener turns rapid repeated taps into a single call, so one burst opens one
    // picker rather than several stacked dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startTime();
      }
    });
    view = finder.findRequiredView(source, R.id.endTimeValue, "field 'endTimeValue' and method 'endTime'");
    target.endTimeValue = finder.castView(view, R.id.endTimeValue, "field 'endTimeValue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.endTime();
      }
    });
    // This row has no field on the target; it is bound only for its click handler.
    view = finder.findRequiredView(source, R.id.startTime, "method 'startTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startTime();
      }
    });
    view = finder.findRequiredView(source, R.id.endTime, "method 'endTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.endTime();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.startTimeValue = null;
    target.endTimeValue = null;
  }
}
