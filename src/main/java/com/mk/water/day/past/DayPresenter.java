/*
 * Presents one stored day. observeGoal binds a GoalModel to the view, then registers a
 * GoalListener with HistoryHelper under dayKey. Each change reported through that listener passes
 * the full model to showGoalModel and runs bindGoal again, so the stored goalModel, dayKey and
 * totalGoal follow the last model seen. loadTiles and applyFilter rebuild the tiles or the drink
 * list from that stored model, and stopObserving removes the listener by the current dayKey.
 */
package com.mk.water.day.past;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.HistoryHelper;
import com.mk.water.models.GoalModel;
import com.mk.water.util.DateUtils;
import com.mk.water.util.SortKey;

public final class DayPresenter {

    private final String tag;
    private Context context;
    private DayContract.View2 view;
    /**
     * Key for the HistoryHelper listener; it stays "day" unless a bound goal carries a non-null
     * key.
     */
    private String dayKey;
    private GoalModel goalModel;
    /**
     * Last goal sent to showGoal; because it starts at 0.0, a first goal of 0 is never shown.
     */
    private double totalGoal;

    public DayPresenter(Context ctx, DayContract.View2 view) {
        this.tag = "DayPresenter";
        this.context = ctx;
        this.view = view;

        this.dayKey = "day";
    }

    // region Private

    private final void bindGoal(GoalModel goalModel) {

        this.goalModel = goalModel;

        String key = goalModel.getKey();

        if (key != null)
            dayKey = key;

        String date = goalModel.getDate();

        if (date != null) {
            DayContract.View2 view = this.view;
            DayContract.View2 view2 = view != null ? view : null;
            if (view2 != null)
                view2.showDate(DateUtils.formatDate(DateUtils.parseDate(date)));
        }

        double goal = goalModel.getGoal();

        // Only a changed goal reaches the view, so rebinding the same goal skips showGoal.
        if (goal != totalGoal) {
            DayContract.View2 view3 = this.view;
            if (view3 != null) {
                view3.showGoal(goal);
            }
            totalGoal = goal;
        }

        // The ml total against the ml goal: with a capacity of 3100 and a goal of 2500, progress
        // shows 2500. The cast drops any fraction of the goal.
        int capacity = GoalHelper.INSTANCE.sumCapacity(goalModel.getDrinks());

        // progress never goes past the goal
        if (capacity > goal)
            capacity = (int) goal;

        DayContract.View2 view6 = this.view;
        if (view6 != null) {
            view6.showProgress(capacity);
        }

        DayContract.View2 view7 = this.view;
        if (view7 != null) {
            // True for any non-null drink list, an empty one included.
            view7.showHasDrinks(goalModel.getDrinks() != null);
        }

        DayContract.View2 view8 = this.view;
        if (view8 != null) {
            view8.showTiles(GoalHelper.INSTANCE.buildStatistics(goalModel,false));
        }

        DayContract.View2 view9 = this.view;
        if (view9 != null) {
            // The drink list starts in time order; applyFilter can reorder it later from the same
            // stored model.
            view9.showDrinks(GoalHelper.INSTANCE.getFilteredDrinks(goalModel, false, SortKey.TIME));
        }
    }

    //endregion

    //region Public

    public void loadTiles() {

        DayContract.View2 view = this.view;
        if (view != null) {
            GoalModel goalModel = this.goalModel;
            view.showTiles(GoalHelper.INSTANCE.buildStatistics(goalModel,false));
        }
    }

    public void observeGoal(int position, GoalModel goalModel) {
        // bindGoal must run first so the listener is registered under the goal's own key rather
        // than the default "day".
        bindGoal(goalModel);

        HistoryHelper.INSTANCE.addListener(dayKey, new GoalListener());
    }

    public void applyFilter(SortKey filter) {
        DayContract.View2 view = this.view;
        if (view != null) {
            view.showDrinks(GoalHelper.INSTANCE.getFilteredDrinks(goalModel, false, filter));
        }
    }

    public void stopObserving() {
        // Uses dayKey as it is now, which a later bindGoal from the listener may have replaced.
        HistoryHelper.INSTANCE.removeListener(dayKey);
    }

    public final DayContract.View2 getView() {
        return this.view;
    }

    public static final void pushGoal(DayPresenter presenter, GoalModel goalModel) {
        presenter.bindGoal(goalModel);
    }

    // Called with the updated goal whenever it changes in the history
    private final class GoalListener extends Lambda<Unit> implements Function1<GoalModel, Unit> {
        GoalListener() {
            super(1);
        }

        @Override
        public Unit invoke(GoalModel p1) {
            onGoalChanged(p1);
            return Unit.INSTANCE;
        }

        public final void onGoalChanged(GoalModel updatedGoal) {
            DayContract.View2 view = DayPresenter.this.getView();
            if (view != null) {
                view.showGoalModel(updatedGoal);
            }
            DayPresenter.pushGoal(DayPresenter.this, updatedGoal);
        }
    }
}
