/*
 * Stores drink templates in a local database named drinks through the Inquiry library, with
 * DrinkModel as the row type. Each public operation builds an Inquiry instance named custom, runs
 * one insert, delete, update, select or drop against it, then destroys it, so no instance stays
 * open between calls. addTemplates seeds nine preset drinks by calling add once per drink.
 */
package com.mk.water.utilities;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.afollestad.inquiry.Inquiry;
import com.mk.water.R;
import com.mk.water.models.DrinkModel;
import com.mk.water.util.Utils;

@SuppressWarnings("unused")
public class Stock {
    private static final String DATABASE_NAME = "drinks";
    private static final String INSTANCE_DEFAULT = "custom";

    private static final String TAG = "Stock";

    /**
     * Builds the instance that Inquiry.get(INSTANCE_DEFAULT) looks up in the operation that
     * follows; every public operation calls this first.
     */
    private static void start(Context mContext) {
        Inquiry.newInstance(mContext, DATABASE_NAME)
                .instanceName(INSTANCE_DEFAULT)
                .build();
    }

    /**
     * Paired with start in add, removeDrink, updateDrink, getDrinks and dropTable.
     */
    private static void finish(Context mContext) {
        Inquiry.destroy(mContext);
    }

    public static void add(Context mContext, @NonNull DrinkModel drinkSQL) {
        start(mContext);
        // values(drinkSQL) supplies the single model to write, and run() executes the insert
        // before finish tears the instance down.
        Inquiry.get(INSTANCE_DEFAULT)
                .insert(DrinkModel.class)
                .values(drinkSQL)
                .run();
        finish(mContext);
    }

    public static void removeDrink(Context mContext, @NonNull DrinkModel drinkSQL) {
        start(mContext);
        Inquiry.get(INSTANCE_DEFAULT)
                .delete(DrinkModel.class)
                .values(drinkSQL)
                .run();
        finish(mContext);
    }

    public static void updateDrink(Context mContext, @NonNull DrinkModel drinkSQL) {
        start(mContext);
        Inquiry.get(INSTANCE_DEFAULT)
                .update(DrinkModel.class)
                .values(drinkSQL)
                .run();
        finish(mContext);
    }

    public static DrinkModel[] getDrinks(Context mContext) {
        start(mContext);
        // Stays null if the select throws, because the exception is swallowed; callers must check
        // for null. finish still runs in both cases because the catch does not rethrow.
        DrinkModel[] result = null;
        try {
            result = Inquiry.get(INSTANCE_DEFAULT)
                    .select(DrinkModel.class)
                    .all();
        } catch (Exception ignored) {
        }
        finish(mContext);
        return result;
    }

    /**
     * Removes the whole DrinkModel table, not only its rows.
     */
    public static void dropTable(Context mContext) {
        start(mContext);
        Inquiry.get(INSTANCE_DEFAULT)
                .dropTable(DrinkModel.class);
        finish(mContext);
    }

    /**
     * Inserts nine presets with ids 0 to 8: water in 200, 300, 500 and 750 ml, then 230 ml each of
     * smoothie, cola, coffee, iced tea and orange juice, with only coffee marked drink_warm. Names
     * are resolved from string resources and colours are resolved to ints at insertion time, so
     * stored rows keep the locale and colours current at that moment. Icons are stored as resource
     * names via Utils.getResourceName. Each add builds and destroys its own instance, nine cycles
     * in all.
     */
    public static void addTemplates(Context mContext) {
        Log.d(TAG, "addTemplates: Preset drinks added.");
        add(mContext, new DrinkModel(0, mContext.getString(R.string.drink_type_water), 200, "ml", "drink_normal", Utils.getResourceName(R.drawable.ic_water, mContext), ContextCompat.getColor(mContext, R.color.blue_indigo_7), 100));
        add(mContext, new DrinkModel(1, mContext.getString(R.string.drink_type_water), 300, "ml", "drink_normal", Utils.getResourceName(R.drawable.ic_water, mContext), ContextCompat.getColor(mContext, R.color.blue_indigo_7), 100));
        add(mContext, new DrinkModel(2, mContext.getString(R.string.drink_type_water), 500, "ml", "drink_normal", Utils.getResourceName(R.drawable.ic_water, mContext), ContextCompat.getColor(mContext, R.color.blue_indigo_7), 100));
        add(mContext, new DrinkModel(3, mContext.getString(R.string.drink_type_water), 750, "ml", "drink_normal", Utils.getResourceName(R.drawable.ic_water, mContext), ContextCompat.getColor(mContext, R.color.blue_indigo_7), 100));
        add(mContext, new DrinkModel(4, mContext.getString(R.string.drink_template_type_smoothie), 230, "ml", "drink_normal", Utils.getResourceName(R.drawable.ic_drink_beaker, mContext), ContextCompat.getColor(mContext, R.color.green_teal_7), 100));
        add(mContext, new DrinkModel(5, mContext.getString(R.string.drink_template_type_cola), 230, "ml", "drink_normal", Utils.getResourceName(R.drawable.ic_drink_with_food, mContext), ContextCompat.getColor(mContext, R.color.brown_2), 100));
        add(mContext, new DrinkModel(6, mContext.getString(R.string.drink_template_type_coffee), 230, "ml", "drink_warm", Utils.getResourceName(R.drawable.ic_drink_coffee, mContext), ContextCompat.getColor(mContext, R.color.brown_8), 100));
        add(mContext, new DrinkModel(7, mContext.getString(R.string.drink_template_type_ice_tea), 230, "ml", "drink_normal", Utils.getResourceName(R.drawable.ic_drink_cup, mContext), ContextCompat.getColor(mContext, R.color.blue_indigo_1), 100));
        add(mContext, new DrinkModel(8, mContext.getString(R.string.drink_template_type_orange_juice), 230, "ml", "drink_normal", Utils.getResourceName(R.drawable.ic_drink_beer, mContext), ContextCompat.getColor(mContext, R.color.orange_red_6), 100));
    }
}
