/*
 * Loads the stored drinks, sorts them and pushes them to the view. It also logs a chosen drink
 * through GoalHelper and turns a picked clock time into a Calendar. Every call to the view is
 * skipped when the view is null. resetDrinks registers a storage listener that reloads in ORDER
 * sort, and clearDrinks removes that listener.
 */
package com.mk.water.add_drink;

import android.content.Context;

import com.mk.water.logic.AppHelper;
import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.StorageHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.util.DrinkSorter;
import com.mk.water.util.SortKey;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AddDrinkPresenter {
    private Context context;
    private AddDrinkContract.View view;
    private final String TAG;

    /**
     * Shows the list in ORDER sort right away, and again each time AppHelper invokes the
     * registered listener.
     */
    public void resetDrinks() {
        // reload the sorted list once the reset has finished
        AppHelper.INSTANCE.setStorageListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                this.onReset();
                return Unit.INSTANCE;
            }

            public final void onReset() {
                AddDrinkPresenter.runSortByOrder(AddDrinkPresenter.this);
            }
        });
        this.sortByOrder();
    }

    public void onTimeSet(int hour, int minute, int second) {
        // Starts from the current date and time, so only hour, minute and second are replaced. The
        // date and milliseconds keep their current values.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, second);
        AddDrinkContract.View contractView = this.view;
        if (contractView != null) {
            contractView.onTimeSelected(time);
        }

    }

    public void saveDrink(GoalHelper.DayType type, String goalKey, DrinkModel drink, String key) {
        GoalHelper.INSTANCE.addDrink(type, goalKey, drink, key);
    }

    /**
     * Reads the list StorageHelper currently holds and sorts it. Editing is enabled only for
     * SortKey.ORDER.
     */
    public void loadDrinks(SortKey sort) {
        List<DrinkModel> drinks = StorageHelper.INSTANCE.getDrinks();
        List<DrinkModel> sorted = DrinkSorter.INSTANCE.sortDrinks(drinks, sort);
        AddDrinkContract.View contractView = this.view;
        if (contractView != null) {
            contractView.showDrinks(sorted, sort == SortKey.ORDER);
        }

    }

    public void clearDrinks() {
        AppHelper.INSTANCE.clearStorageListener();
    }

    public void refreshView() {
        AddDrinkContract.View contractView = this.view;
        if (contractView != null) {
            contractView.refreshView();
        }

    }

    /**
     * Static entry point that lets the anonymous listener reach the private sortByOrder.
     */
    public static final void runSortByOrder(AddDrinkPresenter presenter) {
        presenter.sortByOrder();
    }

    private final void sortByOrder() {
        this.loadDrinks(SortKey.ORDER);
    }

    public AddDrinkPresenter(Context ctx, AddDrinkContract.View view) {
        super();
        this.context = ctx;
        this.view = view;
        this.TAG = "AddDrinkPresenter";
    }
}
