/*
 * Binds the six views of one preset row in the add-drink list into the fields of
 * AddDrinkAdapter.ViewHolder, and clears them again on unbind. The quoted strings name each field
 * for the error ButterKnife raises when a required view is missing.
 */
package com.mk.water.adapters;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mk.water.R;

public class AddDrinkAdapter$ViewHolder$$ViewBinder<T extends AddDrinkAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.capacity, "field 'capacity'");
    target.capacity = finder.castView(view, R.id.capacity, "field 'capacity'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.factor, "field 'factor'");
    target.factor = finder.castView(view, R.id.factor, "field 'factor'");
    // The icon field is read from the view with id image, not from an id called icon.
    view = finder.findRequiredView(source, R.id.image, "field 'icon'");
    target.icon = finder.castView(view, R.id.image, "field 'icon'");
    view = finder.findRequiredView(source, R.id.reorder, "field 'reorder'");
    target.reorder = finder.castView(view, R.id.reorder, "field 'reorder'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  /**
   * Nulling all six fields drops the holder's references to the row views once the binding ends.
   */
  @Override public void unbind(T target) {
    target.capacity = null;
    target.title = null;
    target.factor = null;
    target.icon = null;
    target.reorder = null;
    target.root = null;
  }
}
