/*
 * Binds the six views of one drunk-drink row into the fields of TodayDrinkAdapter.ViewHolder, and
 * clears them again on unbind. The quoted strings name each field for the error ButterKnife raises
 * when a required view is missing.
 */
package com.mk.water.adapters;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mk.water.R;

public class TodayDrinkAdapter$ViewHolder$$ViewBinder<T extends TodayDrinkAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drinkView, "field 'drinkView'");
    target.drinkView = finder.castView(view, R.id.drinkView, "field 'drinkView'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    // The title field is read from the view with id monthNoDataHint.
    view = finder.findRequiredView(source, R.id.monthNoDataHint, "field 'title'");
    target.title = finder.castView(view, R.id.monthNoDataHint, "field 'title'");
    view = finder.findRequiredView(source, R.id.capacity, "field 'capacity'");
    target.capacity = finder.castView(view, R.id.capacity, "field 'capacity'");
    view = finder.findRequiredView(source, R.id.temperature, "field 'temperature'");
    target.temperature = finder.castView(view, R.id.temperature, "field 'temperature'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
  }

  /**
   * Nulling all six fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.drinkView = null;
    target.icon = null;
    target.title = null;
    target.capacity = null;
    target.temperature = null;
    target.time = null;
  }
}
