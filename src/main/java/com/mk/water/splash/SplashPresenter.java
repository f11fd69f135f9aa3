/*
 * Decides where the splash goes. routeUser asks AppHelper.AuthSettings whether the user is logged
 * in and calls showNextScreen or showAuthentication on the view given to the constructor, doing
 * nothing when that view is null.
 */
package com.mk.water.splash;

import android.content.Context;

import com.mk.water.bases.presenters.BasePresenter;
import com.mk.water.logic.AppHelper;

public final class SplashPresenter extends BasePresenter {

  private Context context;
  private SplashContract.SplashView view;
  private final String tag = SplashPresenter.class.getSimpleName();

  public SplashPresenter(Context ctx,
                         SplashContract.SplashView view) {
    super();
    this.context = ctx;
    this.view = view;
  }

  public void routeUser() {
    if (AppHelper.AuthSettings.isLoggedIn()) {
      if (view != null) {
        view.showNextScreen();
      }
    } else {
      if (view != null) {
        view.showAuthentication();
      }
    }
  }
}
