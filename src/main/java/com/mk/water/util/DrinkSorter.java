/*
 * Sorts the given drink list in place with a DrinkComparator built for the rule and returns that
 * same list, so callers must pass a mutable list.
 */
package com.mk.water.util;

import com.mk.water.models.DrinkModel;

import java.util.Collections;
import java.util.List;

public final class DrinkSorter {
    public static DrinkSorter INSTANCE = null;
    private static final String TAG = "Comparing";

    private DrinkSorter() {
        INSTANCE = this;
    }

    static {
        new DrinkSorter();
    }

    public final List<DrinkModel> sortDrinks(List<DrinkModel> drinks, SortKey sortRule) {
        Collections.sort(drinks, new DrinkComparator(sortRule));
        return drinks;
    }
}
