/*
 * Holds the in-memory drink list in a static field and builds it from Firebase DataSnapshots.
 * loadDrinks rebuilds the list from the snapshots, then refreshes shortcuts, saved settings and
 * the add-drink widget. When there is no data it instead seeds fourteen default drinks through
 * AppHelper.addStorageDrink. The single instance is created by the static initializer, and
 * getDrinks hands out the list itself, so readers see whatever loadDrinks last built.
 */
package com.mk.water.goal;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.mk.water.R;
import com.mk.water.bases.Source;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.util.AppConstants;
import com.mk.water.util.AppSettings;
import com.mk.water.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StorageHelper {
    /**
     * Assigned by the constructor, which runs once from the static initializer.
     */
    public static StorageHelper INSTANCE;
    private static String TAG;
    /**
     * Static, so every user of the class shares it. Each loadDrinks call replaces it with a fresh
     * list.
     */
    private static List<DrinkModel> drinks;

    public final List<DrinkModel> getDrinks() {
        // Returns the list itself, not a copy, so a caller that reorders or removes items changes
        // this list.
        return drinks;
    }

    public final void loadDrinks(List<DataSnapshot> dataSnap) {
        // Because the list is replaced first, a load with no data leaves it empty. The seeded
        // drinks go through AppHelper rather than being added here.
        drinks = new ArrayList<>();
        // Null and empty input are treated alike: templates are seeded, and the method returns
        // before shortcuts, settings and the widget are refreshed.
        if ((dataSnap == null) || (dataSnap.isEmpty())) {
            Log.d(TAG, "setStorage: No data, add template drinks");
            addTemplateDrinks();
            return;
        }
        Log.d(TAG, "setStorage: Loaded");
        Iterator<DataSnapshot> iterator = dataSnap.iterator();
        while (iterator.hasNext()) {
            DataSnapshot snap = iterator.next();
            // Firebase maps each snapshot onto DrinkModel. The snapshot key is copied into the
            // model, and saveOrder later passes that key to setDrinkPosition.
            DrinkModel drink = snap.getValue(DrinkModel.class);
            if (drink != null) {
                drink.setKey(snap.getKey());
            }

            // Snapshots that deserialize to null are dropped, so the list can be shorter than the
            // input.
            if (drink != null) {
                drinks.add(drink);
            }
        }

        // These refreshes run only after a non-empty load. AppSettings receives the rebuilt list.
        Utils.createDynamicShortcuts(Source.Companion.getAppContext());
        AppSettings.setStorageDrinks(drinks);
        Utils.updateAddDrinkWidget();
    }

    // Seeds the storage with the default drinks when nothing was stored yet
    private final void addTemplateDrinks() {
        // The fourteen templates take first arguments 0 to 13 in sequence, all in millilitres and
        // all with 100 as the last argument. The nine water entries are 235, 300, 500, 750, 1000,
        // 1500, 2000, 2500 and 3000. They use the water icon, with blue_indigo shade 7 up to 750
        // and shade 9 from 1000 on.
        AppHelper appHelper = AppHelper.INSTANCE;
        // Titles are read from the app context's string resources, so template names follow the
        // device language.
        String title = Source.Companion.getAppContext().getString(R.string.drink_type_water);
        appHelper.addStorageDrink(new DrinkModel(0,
                title,
                235,
                AppConstants.getVolumeUnitMl(),
                AppConstants.getDrinkNormalIcon(),
                Utils.getResourceName(R.drawable.ic_water,
                        Source.Companion.getAppContext()),
                Utils.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_7),
                100));
        appHelper = AppHelper.INSTANCE;
        title = Source.Companion.getAppContext().getString(R.string.drink_type_water);
        appHelper.addStorageDrink(new DrinkModel(1,
                title,
                300,
                AppConstants.getVolumeUnitMl(),
                AppConstants.getDrinkNormalIcon(),
                Utils.getResourceName(R.drawable.ic_water,
                        Source.Companion.getAppContext()),
                Utils.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_7),
                100));
        appHelper = AppHelper.INSTANCE;
        title = Source.Companion.getAppContext().getString(R.string.drink_type_water);
        appHelper.addStorageDrink(new DrinkModel(2,
                title,
                500,
                AppConstants.getVolumeUnitMl(),
                AppConstants.getDrinkNormalIcon(),
                Utils.getResourceName(R.drawable.ic_water,
                        Source.Companion.getAppContext()),
                Utils.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_7),
                100));
        appHelper = AppHelper.INSTANCE;
        title = Source.Companion.getAppContext().getString(R.string.drink_type_water);
        appHelper.addStorageDrink(new DrinkModel(3,
                title,
                750,
                AppConstants.getVolumeUnitMl(),
                AppConstants.getDrinkNormalIcon(),
                Utils.getResourceName(R.drawable.ic_water,
                        Source.Companion.getAppContext()),
                Utils.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_7),
                100));
        appHelper = AppHelper.INSTANCE;
        title = Source.Companion.getAppContext().getString(R.string.drink_type_water);
        appHelper.addStorageDrink(new DrinkModel(4,
                title,
                1000,
                AppConstants.getVolumeUnitMl(),
                AppConstants.getDrinkNormalIcon(),
                Utils.getResourceName(R.drawable.ic_water,
                        Source.Companion.getAppContext()),
                Utils.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_9),
                100));
        appHelper = AppHelper.INSTANCE;
        title = Source.Companion.getAppContext().getString(R.string.drink_type_water);
        appHelper.addStorageDrink(new DrinkModel(5,
                title,
                1500,
                AppConstants.getVolumeUnitMl(),
                AppConstants.getDrinkNormalIcon(),
                Utils.getResourceName(R.drawable.ic_water,
                        Source.Companion.getAppContext()),
                Utils.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_9),
                100));
        appHelper = AppHelper.INSTANCE;
        title = Source.Companion.getAppContext().getString(R.string.drink_type_water);
        appHelper.addStorageDrink(new DrinkModel(6,
                title,
                2000,
                AppConstants.getVolumeUnitMl(),
                AppConstants.getDrinkNormalIcon(),
                Utils.getResourceName(R.drawable.ic_water,
                        Source.Companion.getAppContext()),
                Utils.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_9),
                100));
        appHelper = AppHelper.INSTANCE;
        title = Source.Companion.getAppContext().getString(R.string.drink_type_water);
        appHelper.addStorageDrink(new DrinkModel(7,
                title,
                2500,
                AppConstants.getVolumeUnitMl(),
                AppConstants.getDrinkNormalIcon(),
                Utils.getResourceName(R.drawable.ic_water,
                        Source.Companion.getAppContext()),
                Utils.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_9),
                100));
        appHelper = AppHelper.INSTANCE;
        title = Source.Companion.getAppContext().getString(R.string.drink_type_water);
        appHelper.addStorageDrink(new DrinkModel(8,
                title,
                3000,
                AppConstants.getVolumeUnitMl(),
                AppConstants.getDrinkNormalIcon(),
                Utils.getResourceName(R.drawable.ic_water,
                        Source.Companion.getAppContext()),
                Utils.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_9),
                100));
        appHelper = AppHelper.INSTANCE;
        // From here on, each template has its own title string, icon and color, each at 235
        // millilitres.
        title = Source.Companion.getAppContext().getString(R.string.drink_template_type_smoothie);
        appHelper.addStorageDrink(new DrinkModel(9,
                title,
                235,
                AppConstants.getVolumeUnitMl(),
                AppConstants.getDrinkNormalIcon(),
                Utils.getResourceName(R.drawable.ic_drink_beaker,
                        Source.Companion.getAppContext()),
                Utils.getColor(Source.Companion.getAppContext(), R.color.green_teal_7),
                100));
        appHelper = AppHelper.INSTANCE;
        title = Source.Companion.getAppContext().getString(R.string.drink_template_type_cola);
        appHelper.addStorageDrink(new DrinkModel(10,
                title,
                235,
                AppConstants.getVolumeUnitMl(),
                AppConstants.getDrinkNormalIcon(),
                Utils.getResourceName(R.drawable.ic_drink_with_food,
                        Source.Companion.getAppContext()),
                Utils.getColor(Source.Companion.getAppContext(), R.color.brown_2),
                100));
        appHelper = AppHelper.INSTANCE;
        title = Source.Companion.getAppContext().getString(R.string.drink_template_type_coffee);
        // The only template that uses the warm icon type; all the others use the normal one.
        appHelper.addStorageDrink(new DrinkModel(11,
                title,
                235,
                AppConstants.getVolumeUnitMl(),
                AppConstants.getDrinkWarmIcon(),
                Utils.getResourceName(R.drawable.ic_drink_coffee,
                        Source.Companion.getAppContext()),
                Utils.getColor(Source.Companion.getAppContext(), R.color.brown_8),
                100));
        appHelper = AppHelper.INSTANCE;
        title = Source.Companion.getAppContext().getString(R.string.drink_template_type_ice_tea);
        appHelper.addStorageDrink(new DrinkModel(12,
                title,
                235,
                AppConstants.getVolumeUnitMl(),
                AppConstants.getDrinkNormalIcon(),
                Utils.getResourceName(R.drawable.ic_drink_cup,
                        Source.Companion.getAppContext()),
                Utils.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_1),
                100));
        appHelper = AppHelper.INSTANCE;
        title = Source.Companion.getAppContext().getString(R.string.drink_template_type_orange_juice);
        appHelper.addStorageDrink(new DrinkModel(13,
                title,
                235,
                AppConstants.getVolumeUnitMl(),
                AppConstants.getDrinkNormalIcon(),
                Utils.getResourceName(R.drawable.ic_drink_beer,
                        Source.Companion.getAppContext()),
                Utils.getColor(Source.Companion.getAppContext(), R.color.orange_red_6),
                100));
    }

    /**
     * The only instance is built by the static initializer. The constructor publishes it through
     * INSTANCE and starts with an empty list.
     */
    private StorageHelper() {
        INSTANCE = this;
        TAG = "StorageHelper";
        drinks = new ArrayList<>();
    }

    static {
        // TAG is set before construction and again inside the constructor, so logging has a tag
        // from the first load.
        TAG = "StorageHelper";
        new StorageHelper();
    }
}
