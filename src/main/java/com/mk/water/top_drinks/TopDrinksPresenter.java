/*
 * Presenter for the top-drinks screen that only keeps the context and view passed to its
 * constructor and adds no behavior beyond BasePresenter.
 */
package com.mk.water.top_drinks;

import android.content.Context;

import com.mk.water.bases.presenters.BasePresenter;

public final class TopDrinksPresenter extends BasePresenter {

  private Context context;
  private TopDrinksContract.TopDrinksView view;
  private final String tag = TopDrinksPresenter.class.getSimpleName();

  public TopDrinksPresenter(Context ctx,
                            TopDrinksContract.TopDrinksView view) {
    super();
    this.context = ctx;
    this.view = view;
  }
}
