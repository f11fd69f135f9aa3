/*
 * Connects the Today fragment's fields and click handlers to the views of its inflated layout.
 * bind looks up each view by id, casts it to the field's type and assigns it. Four of those views
 * also get click listeners that forward to the fragment's signIn, addDrink or filterDrinks method.
 * unbind sets the same thirteen fields back to null.
 */
package com.mk.water.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mk.water.R;

public class Today$$ViewBinder<T extends com.mk.water.fragments.Today> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in source. The quoted text names the field
    // or method in that error, and castView reuses it when the view's type does not fit the field.
    view = finder.findRequiredView(source, R.id.chartLayout, "field 'chartLayout'");
    target.chartLayout = finder.castView(view, R.id.chartLayout, "field 'chartLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.croller, "field 'croller'");
    target.croller = finder.castView(view, R.id.croller, "field 'croller'");
    view = finder.findRequiredView(source, R.id.chart, "field 'chart'");
    target.chart = finder.castView(view, R.id.chart, "field 'chart'");
    view = finder.findRequiredView(source, R.id.signInHint, "field 'signInHint' and method 'signIn'");
    target.signInHint = finder.castView(view, R.id.signInHint, "field 'signInHint'");
    // DebouncingOnClickListener drops a click that follows too closely after an earlier one, so a
    // quick double tap runs signIn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signIn();
      }
    });
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'addDrink'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addDrink();
      }
    });
    view = finder.findRequiredView(source, R.id.filter, "field 'filter' and method 'filterDrinks'");
    target.filter = finder.castView(view, R.id.filter, "field 'filter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.filterDrinks();
      }
    });
    view = finder.findRequiredView(source, R.id.tiles, "field 'tiles'");
    target.tiles = finder.castView(view, R.id.tiles, "field 'tiles'");
    view = finder.findRequiredView(source, R.id.circleValue, "field 'circleValue'");
    target.circleValue = finder.castView(view, R.id.circleValue, "field 'circleValue'");
    view = finder.findRequiredView(source, R.id.circleName, "field 'circleName'");
    target.circleName = finder.castView(view, R.id.circleName, "field 'circleName'");
    view = finder.findRequiredView(source, R.id.day, "field 'day'");
    target.day = finder.castView(view, R.id.day, "field 'day'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    view = finder.findRequiredView(source, R.id.adViewParent, "field 'adViewParent'");
    target.adViewParent = finder.castView(view, R.id.adViewParent, "field 'adViewParent'");
    // The capacity view gets no field, only a listener. It shares addDrink with the add button, so
    // tapping either one runs the same method.
    view = finder.findRequiredView(source, R.id.capacity, "method 'addDrink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addDrink();
      }
    });
  }

  /**
   * Only the fields are cleared here. The click listeners stay on the views and still capture
   * target.
   */
  @Override public void unbind(T target) {
    target.chartLayout = null;
    target.recyclerView = null;
    target.croller = null;
    target.chart = null;
    target.signInHint = null;
    target.add = null;
    target.filter = null;
    target.tiles = null;
    target.circleValue = null;
    target.circleName = null;
    target.day = null;
    target.adView = null;
    target.adViewParent = null;
  }
}
