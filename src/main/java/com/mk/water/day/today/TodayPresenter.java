/*
 * Presents today's intake. load posts a LoadTodayTask and registers a RefreshAction with the auth
 * settings, and each auth change reruns the same load. The task pushes drink presence, tiles, the
 * time-sorted drink list, content or empty state, goal and clamped progress to the view, in that
 * order. applyFilter, reloadDrinks and loadToday do nothing unless isViewAttached reports true.
 * totalGoal is read and written through static accessors so the inner task can compare and store
 * the goal.
 */
package com.mk.water.day.today;

import android.app.Activity;
import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.mk.water.bases.presenters.BasePresenter;
import com.mk.water.goal.GoalHelper;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.util.SortKey;

import java.util.List;

public final class TodayPresenter extends BasePresenter
{

    private final String tag;
    private Activity activity;
    private TodayContract.View2 view;
    private double totalGoal;

    public TodayPresenter(final Activity act, final TodayContract.View2 view) {
        super();
        this.tag = "TodayPresenter";
        this.activity = act;
        this.view = view;
    }

    public static final void refreshToday(final TodayPresenter presenter) {
        presenter.loadToday();
    }

    private final void loadToday() {
        if (this.isViewAttached()) {
            // Handler() binds to the calling thread's Looper, so the task runs after the current
            // message instead of inside this call; the attach check happens now, not when the task
            // runs.
            new Handler().post(new LoadTodayTask());
        }
    }


    @Override
    public void detachView() {
        // The auth settings are released before the base class detaches the view.
        AppHelper.authSettings.release();
        super.detachView();
    }

    public void applyFilter(final SortKey filter) {
        if (this.isViewAttached()) {
            if (view != null) {
                // Same filtering as the load task, but with the caller's sort key instead of
                // SortKey.TIME.
                view.showDrinks(GoalHelper.INSTANCE.getFilteredDrinks(GoalHelper.INSTANCE.getCurrentGoal(), true, filter));
            }
        }
    }

    public void load() {
        loadToday();
        // Registered after the first load, so the listener only adds refreshes for later auth
        // changes.
        AppHelper.authSettings.addOnAuthChangedListener(new TodayPresenter.RefreshAction());
    }

    public void reloadDrinks() {
        if (this.isViewAttached()) {
            if (view != null) {
                view.showTiles(GoalHelper.INSTANCE.buildStatistics(GoalHelper.INSTANCE.getCurrentGoal(), true));
            }
        }
    }

    public final TodayContract.View2 getView() {
        return this.view;
    }

    public static final void setGoal(final TodayPresenter presenter, final double totalGoal) {
        presenter.totalGoal = totalGoal;
    }

    public static final double getGoal(final TodayPresenter presenter) {
        return presenter.totalGoal;
    }


    private final class RefreshAction extends Lambda<Unit> implements Function0<Unit>
    {

        RefreshAction() {
            super(0);
        }

        @Override
        public Unit invoke() {

            refresh();

            return Unit.INSTANCE;
        }

        public final void refresh() {
            TodayPresenter.refreshToday(TodayPresenter.this);
        }
    }



    private final class LoadTodayTask implements Runnable {

        @Override
        public final void run() {
            final TodayContract.View2 view = TodayPresenter.this.getView();
            if (view != null) {
                view.showHasDrinks(GoalHelper.INSTANCE.hasDrinksToday());
            }
            final TodayContract.View2 view2 = TodayPresenter.this.getView();
            if (view2 != null) {
                view2.showTiles(GoalHelper.INSTANCE.buildStatistics(GoalHelper.INSTANCE.getCurrentGoal(), true));
            }
            final List<DrinkModel> list = GoalHelper.INSTANCE.getFilteredDrinks(GoalHelper.INSTANCE.getCurrentGoal(), true, SortKey.TIME);
            final TodayContract.View2 view3 = TodayPresenter.this.getView();
            if (view3 != null) {
                view3.showDrinks(list);
            }
            // A list with drinks shows content; an empty one shows the empty state.
            if (list != null && !list.isEmpty()) {
                final TodayContract.View2 view4 = TodayPresenter.this.getView();
                if (view4 != null) {
                    view4.showContent();
                }
            }
            else {
                final TodayContract.View2 view5 = TodayPresenter.this.getView();
                if (view5 != null) {
                    view5.showEmpty();
                }
            }
            // Runs before the current goal is read below, so the goal and progress use the synced
            // state.
            GoalHelper.INSTANCE.syncGoalStatus();
            final GoalModel currentGoal = GoalHelper.INSTANCE.getCurrentGoal();
            // fall back to a default goal when there is no current goal
            final double goal = (currentGoal != null) ? currentGoal.getGoal() : 2400.0;
            // totalGoal starts at 0.0, so the first run shows the goal, the 2400.0 default
            // included, and later runs show it only when it changes.
            if (goal != TodayPresenter.getGoal(TodayPresenter.this)) {
                final TodayContract.View2 view6 = TodayPresenter.this.getView();
                if (view6 != null) {
                    view6.showGoal(goal);
                }
                TodayPresenter.setGoal(TodayPresenter.this, goal);
            }
            // Progress is 0 without a valid goal today. Otherwise it is the ml total, clamped, so a
            // capacity of 2800 against a goal of 2500 shows 2500.
            final int capacity = GoalHelper.INSTANCE.hasValidGoalToday() ? GoalHelper.INSTANCE.sumCapacity(GoalHelper.INSTANCE.getCurrentGoal().getDrinks()) : 0;
            // The comparison is made in double and the clamp casts the goal, so a goal of 2500.5
            // with a capacity of 2600 gives 2500.
            final int progress = (capacity > goal) ? (int) goal : capacity;
            final TodayContract.View2 view7 = TodayPresenter.this.getView();
            if (view7 != null) {
                view7.showProgress(progress);
            }
        }

    }
}
