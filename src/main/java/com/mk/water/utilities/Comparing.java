/*
 * Sorts a drink list in place by the chosen SortTypes key and returns that same list, logging each
 * drink's capacity and position before and after the sort.
 */
package com.mk.water.utilities;

import android.util.Log;

import com.mk.water.bases.Source;
import com.mk.water.models.DrinkModel;
import com.mk.water.util.DateUtils;
import com.mk.water.util.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Comparing {
    private static final String TAG = "Comparing";

    public static List<DrinkModel> sortDrinks(List<DrinkModel> drinks, final Enums.SortTypes sortType) {
        Log.d(TAG, "sortDrinks: --------------------");
        Log.d(TAG, "sortDrinks: Before");
        for (int i = 0; i < drinks.size(); i++) {
            Log.d(TAG, "sortDrinks: " + drinks.get(i).getCapacity() + " - " + drinks.get(i).getPosition());
        }
        Collections.sort(drinks, new Comparator<DrinkModel>() {
            @Override
            public int compare(DrinkModel t1, DrinkModel t2) {

                if (sortType == Enums.SortTypes.ORDER) {
                    // Lowest position first: positions 2 and 0 give 2, so the drink at position 0
                    // is placed ahead.
                    return (t1.getPosition() - t2.getPosition());
                }
                // newest first
                else if (sortType == Enums.SortTypes.TIME) {
                    // Both dates are parsed again on every comparison; passing t2 before t1 puts
                    // the latest time first.
                    return Long.compare(DateUtils.parseDateTime(t2.getDate()).getTimeInMillis(), DateUtils.parseDateTime(t1.getDate()).getTimeInMillis());
                }
                else if (sortType == Enums.SortTypes.ML) {
                    // Largest capacity first: t1 at 500 and t2 at 250 gives -250, so 500 comes
                    // before 250.
                    return (t2.getCapacity() - t1.getCapacity());
                }
                //types titles
                else if (sortType == Enums.SortTypes.NAME) {
                    // A null title on t1 throws NullPointerException.
                    return t1.getTitle().compareToIgnoreCase(t2.getTitle());
                } else if (sortType == Enums.SortTypes.FACTOR) {
                    return (t2.getFactor() - t1.getFactor());
                } else if (sortType == Enums.SortTypes.ICON_RES) {
                    // Needs Source.Companion.getAppContext() set before sorting by ICON_RES. Orders by resource id,
                    // highest first.
                    return (Utils.getDrawableId(t2.getIcon(), Source.Companion.getAppContext()) - Utils.getDrawableId(t1.getIcon(), Source.Companion.getAppContext()));
                } else {
                    // An unknown or null sortType returns 0 for every pair, and since
                    // Collections.sort is stable the input order is kept.
                    return 0;
                }

            }
        });
        Log.d(TAG, "sortDrinks: ");
        Log.d(TAG, "sortDrinks: After");
        for (int i = 0; i < drinks.size(); i++) {
            Log.d(TAG, "sortDrinks: " + drinks.get(i).getCapacity() + " - " + drinks.get(i).getPosition());
        }
        Log.d(TAG, "sortDrinks: --------------------");

        // The caller gets its own list object back, now reordered, not a copy.
        return drinks;
    }
}
