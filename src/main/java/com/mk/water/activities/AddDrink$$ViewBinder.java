/*
 * Binds AddDrink's toolbar and drinks list to their layout ids, casting each found view to its
 * field's type, and clears both fields again on unbind.
 */
package com.mk.water.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.mk.water.R;

public class AddDrink$$ViewBinder<T extends AddDrink> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drinks, "field 'drinks'");
    target.drinks = finder.castView(view, R.id.drinks, "field 'drinks'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views.
    target.toolbar = null;
    target.drinks = null;
  }
}
