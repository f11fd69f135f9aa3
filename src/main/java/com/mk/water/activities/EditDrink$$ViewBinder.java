/*
 * Looks up each view the EditDrink screen uses by its resource id, casts it to the type of the
 * matching field and stores it on the target, and unbind later clears those same fields. bind
 * needs the layout to be in place already, because each lookup searches the source for an id. The
 * text passed with each lookup names the field, so a failed lookup or cast reports which field is
 * missing. unbind drops every reference that bind stored, so the target no longer holds any view
 * from the layout.
 */
package com.mk.water.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.mk.water.R;

public class EditDrink$$ViewBinder<T extends com.mk.water.activities.EditDrink> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The same local view is reused for each id. Each id is fetched and then cast in that order, so
   * every field receives a view already checked against its own declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drinkImage, "field 'drinkImage'");
    target.drinkImage = finder.castView(view, R.id.drinkImage, "field 'drinkImage'");
    view = finder.findRequiredView(source, R.id.drinkTitle, "field 'drinkTitle'");
    target.drinkTitle = finder.castView(view, R.id.drinkTitle, "field 'drinkTitle'");
    view = finder.findRequiredView(source, R.id.drinkTitleLabel, "field 'drinkTitleLabel'");
    target.drinkTitleLabel = finder.castView(view, R.id.drinkTitleLabel, "field 'drinkTitleLabel'");
    view = finder.findRequiredView(source, R.id.quantityLabel, "field 'quantityLabel'");
    target.quantityLabel = finder.castView(view, R.id.quantityLabel, "field 'quantityLabel'");
    view = finder.findRequiredView(source, R.id.hydrationFactorLabel, "field 'hydrationFactorLabel'");
    target.hydrationFactorLabel = finder.castView(view, R.id.hydrationFactorLabel, "field 'hydrationFactorLabel'");
    view = finder.findRequiredView(source, R.id.temperatureLabel, "field 'temperatureLabel'");
    target.temperatureLabel = finder.castView(view, R.id.temperatureLabel, "field 'temperatureLabel'");
    view = finder.findRequiredView(source, R.id.iconLabel, "field 'iconLabel'");
    target.iconLabel = finder.castView(view, R.id.iconLabel, "field 'iconLabel'");
    view = finder.findRequiredView(source, R.id.colorLabel, "field 'colorLabel'");
    target.colorLabel = finder.castView(view, R.id.colorLabel, "field 'colorLabel'");
    view = finder.findRequiredView(source, R.id.drinkTitleValue, "field 'drinkTitleValue'");
    target.drinkTitleValue = finder.castView(view, R.id.drinkTitleValue, "field 'drinkTitleValue'");
    view = finder.findRequiredView(source, R.id.quantityValue, "field 'quantityValue'");
    target.quantityValue = finder.castView(view, R.id.quantityValue, "field 'quantityValue'");
    view = finder.findRequiredView(source, R.id.hydrationFactorValue, "field 'hydrationFactorValue'");
    target.hydrationFactorValue = finder.castView(view, R.id.hydrationFactorValue, "field 'hydrationFactorValue'");
    view = finder.findRequiredView(source, R.id.temperatureValue, "field 'temperatureValue'");
    target.temperatureValue = finder.castView(view, R.id.temperatureValue, "field 'temperatureValue'");
    // colorSelector and iconSelector are custom view classes, so the element the layout has under
    // these ids must be of those classes or the cast here fails.
    view = finder.findRequiredView(source, R.id.colorSelector, "field 'colorSelector'");
    target.colorSelector = finder.castView(view, R.id.colorSelector, "field 'colorSelector'");
    view = finder.findRequiredView(source, R.id.iconSelector, "field 'iconSelector'");
    target.iconSelector = finder.castView(view, R.id.iconSelector, "field 'iconSelector'");
  }

  /**
   * Clears exactly the fifteen fields that bind assigned, leaving none of the views reachable
   * through the target.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.drinkImage = null;
    target.drinkTitle = null;
    target.drinkTitleLabel = null;
    target.quantityLabel = null;
    target.hydrationFactorLabel = null;
    target.temperatureLabel = null;
    target.iconLabel = null;
    target.colorLabel = null;
    target.drinkTitleValue = null;
    target.quantityValue = null;
    target.hydrationFactorValue = null;
    target.temperatureValue = null;
    target.colorSelector = null;
    target.iconSelector = null;
  }
}
