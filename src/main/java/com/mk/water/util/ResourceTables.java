/*
 * Static lookup data read through getters: a two-entry mlPerKg table, five weather offsets, a
 * two-by-four lifestyle offset table, pregnancy and breast-feeding extras, two rows of fifteen
 * drink drawable ids and five rows of fifteen drink colours. Java runs static initializers in
 * source order. mlPerKg, weatherOffsets and the two extras are set first, then the static block,
 * then drinkIconIds, with drinkColors last. drinkColors is the only step that uses the application
 * context. The colour table stores resolved colour ints, not resource ids, fixed to what the
 * context's resources returned at that moment.
 */
package com.mk.water.util;

import android.support.v4.content.ContextCompat;

import com.mk.water.R;
import com.mk.water.bases.Source;

/**
 * Holds lookup tables for the goal calculation, drink icons and drink colours. Loading this
 * class calls Source.Companion.getAppContext(), so it must not be touched before Source.instance holds
 * a context. If that first load throws, the class stays unusable for the rest of the process, and
 * later uses get NoClassDefFoundError. The getters return the shared arrays, and writes to them
 * are seen everywhere.
 */
public final class ResourceTables {

                /**
                 * Two entries, as many as lifestyleOffsets has rows.
                 */
                private static final int[] mlPerKg = new int[]{23, 25};

                /**
                 * Five entries, as many as AppConstants.getWeatherStates(). The 0 sits at index 2,
                 * the index weatherNormal has there, while the other four entries are positive.
                 */
                private static final int[] weatherOffsets = new int[]{420, 220, 0, 400, 820};
    /**
     * Final, but assigned in the static block rather than here. Each row has four entries, as many
     * as AppConstants.getLifestyleLevels(), and starts with 0, matching lifestyleInactive at index
     * 0.
     */
    private static final int[][] lifestyleOffsets;

                public static final int[] getMlPerKg() {
                    return mlPerKg;
                }

                public static final int[] getWeatherOffsets() {
                    return weatherOffsets;
                }

                public static final int[][] getLifestyleOffsets() {
                    return lifestyleOffsets;
                }

                public static final int getPregnancyExtra() {
                    return pregnancyExtra;
                }

                public static final int getBreastFeedingExtra() {
                    return breastFeedingExtra;
                }

                public static final int[][] getDrinkIconIds() {
                    return drinkIconIds;
                }

                public static final int[][] getDrinkColors() {
        return drinkColors;
    }

    /**
     * Both extras are set to 70 here and set to 70 again in the static block below. That block
     * runs later in source order, so its values win, and a change made only here has no effect.
     */
    private static int pregnancyExtra = 70;
                private static int breastFeedingExtra = 70;

                static {
        // Runs after the field initializers above it and before drinkIconIds and drinkColors,
        // because static initializers execute in textual order.
        lifestyleOffsets = new int[][]{{0, 315, 575, 885}, {0, 340, 650, 990}};
        pregnancyExtra = 70;
        breastFeedingExtra = 70;

    }

    // Drinks
    private static int[][] drinkIconIds = new int[][]{{R.drawable.ic_water, R.drawable.ic_drink_cup, R.drawable.ic_drink_cup_water, R.drawable.ic_drink_beaker, R.drawable.ic_drink_barrel, R.drawable.ic_drink_coffee, R.drawable.ic_drink_coffee_empty, R.drawable.ic_drink_coffee_go, R.drawable.ic_drink_beer, R.drawable.ic_drink_tulip, R.drawable.ic_drink_martini, R.drawable.ic_drink_with_food, R.drawable.ic_drink_with_food_variant, R.drawable.ic_drink_bowl, R.drawable.ic_drink_bio}, {R.drawable.ic_drink_emoticon_cool, R.drawable.ic_drink_emoticon_dead, R.drawable.ic_drink_emoticon_devil, R.drawable.ic_drink_emoticon_excited, R.drawable.ic_drink_emoticon_neutral, R.drawable.ic_drink_emoticon_poop, R.drawable.ic_drink_emoticon, R.drawable.ic_drink_flask_empty_outline, R.drawable.ic_drink_flask_empty, R.drawable.ic_drink_flask_outline, R.drawable.ic_drink_flask, R.drawable.ic_drink_food_apple, R.drawable.ic_drink_fridge_filled_bottom, R.drawable.ic_drink_fridge_filled_top, R.drawable.ic_drink_glass_mug}};
    /**
     * Five rows of fifteen colours, 75 ContextCompat.getColor calls in all, each fetching the
     * context again through Source.Companion.getAppContext(). The stored ints are final colour
     * values, so a later theme or configuration change does not update them. Rows here are fifteen
     * long like the icon rows, so a column index valid in one table is valid in the other, though
     * this table has five rows to the icons' two.
     */
    private static int[][] drinkColors = new int[][]{{ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_1), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_2), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_3), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_4), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_5), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_6), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_7), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_8), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_9), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_10), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_11), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_12), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_13), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_14), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_15)}, {ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_1), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_2), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_3), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_4), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_5), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_6), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_7), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_8), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_9), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_10), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_11), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_12), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_13), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_14), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_15)}, {ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_1), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_2), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_3), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_4), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_5), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_6), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_7), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_8), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_9), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_10), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_11), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_12), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_13), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_14), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_15)}, {ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_1), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_2), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_3), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_4), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_5), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_6), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_7), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_8), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_9), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_10), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_11), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_12), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_13), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_14), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_15)}, {ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_1), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_2), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_3), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_4), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_5), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_6), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_7), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_8), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_9), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_10), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_11), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_12), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_13), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_14), ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_15)}};
}
