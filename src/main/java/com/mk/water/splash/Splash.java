/*
 * Entry activity that sends the user on according to login state. On create it attaches to the
 * SplashPresenter built in the constructor and asks it to route. The presenter calls back
 * showAuthentication or showNextScreen. showNextScreen opens Water, and it also opens AddDrink on
 * top when the launching intent carries a true boolean under KEYS.getKey(). Each path ends with
 * finish(), so the splash leaves the back stack.
 */
package com.mk.water.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mk.water.add_drink.AddDrink;
import com.mk.water.auth.Authentication;
import com.mk.water.bases.BaseActivity;
import com.mk.water.goal.GoalHelper;
import com.mk.water.models.GoalModel;
import com.mk.water.water.Water;

import java.util.HashMap;

public final class Splash extends BaseActivity implements SplashContract.SplashView {


  private final String logTag = Splash.class.getSimpleName();

  public static final SplashKeys KEYS = new SplashKeys();

  private SplashPresenter presenter;
  private boolean addDrinkRequested;
  /**
   * Lazily built map from view id to looked-up view; a missing view is stored as null and so is
   * looked up again on the next call.
   */
  private HashMap<Integer, View> viewCache;

  public Splash() {
    presenter = new SplashPresenter(this, this);
  }

  @Override
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    presenter.attachView(this);
    presenter.routeUser();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.detachView();
  }

  @Override
  public void showNextScreen() {
    if (getIntent().getExtras() != null) {
      // Stays false when the intent has no extras; the default false also covers extras without
      // the key.
      addDrinkRequested = getIntent().getExtras().getBoolean(KEYS.getKey(), false);
    }

    if (addDrinkRequested) {
      startActivity(new Intent(this, Water.class));

      // TODAY when the current goal is for today, otherwise LAST_DAY; AddDrink gets it with the
      // goal key, which is null when there is no current goal.
      GoalHelper.DayType dayType =
          GoalHelper.INSTANCE.isGoalForToday(GoalHelper.INSTANCE.getCurrentGoal())
              ? GoalHelper.DayType.TODAY : GoalHelper.DayType.LAST_DAY;
      GoalModel currentGoal = GoalHelper.INSTANCE.getCurrentGoal();

      // Started after Water so AddDrink sits above it and back returns to Water.
      startActivity(
        new Intent(this, AddDrink.class)
              .putExtra(
                AddDrink.Companion.getARG_GOAL_KEY(),
                    currentGoal != null ? currentGoal.getKey() : null)
              .putExtra(
                AddDrink.Companion.getTimeTypeKey(),
                dayType
              )
      );

      finish();
    } else {
      openWater();
    }
  }

  @Override
  public void showAuthentication() {
    openAuthentication();
  }

  public final void openAuthentication() {
    startActivity(new Intent(this, Authentication.class));
    finish();
  }

  public final void openWater() {
    startActivity(new Intent(this, Water.class));
    finish();
  }

  public static final String getDrinksViewKey() {
    return drinksViewKey;
  }

  private static String drinksViewKey = "drinks_view";

  /**
   * Exposes the intent extra key, "drinks_view", that asks showNextScreen for the add-drink path.
   */
  public static final class SplashKeys {

    private SplashKeys() {}

    public final String getKey() {
      return getDrinksViewKey();
    }
  }
}
