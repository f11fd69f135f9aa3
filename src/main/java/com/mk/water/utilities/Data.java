/*
 * Serves fixed numeric tables through static getters and public arrays: two base values, five
 * weather values, a two-by-four lifestyle table, single values for pregnant and breastfeeding, one
 * row of fourteen drawable ids, and five colour rows. Every array getter hands back the stored
 * array itself, so writing into a returned array changes the table for all later readers in the
 * process. Static fields initialize in textual order, so base through drawableRes are assigned
 * before colors is built. Nothing in this class converts or combines the tables; it only stores
 * them.
 */
package com.mk.water.utilities;

import android.support.v4.content.ContextCompat;

import com.mk.water.R;
import com.mk.water.bases.Source;

/**
 * Static lookup tables. Any access to this class runs the static initializers, including colors
 * below, which reads Source.Companion.getAppContext(). So Source.Companion.getAppContext() must be set before even getBase is called.
 * Otherwise the initializer fails and Data stays unusable for the rest of the process.
 */
public class Data {
    /**
     * Two entries, 23 at index 0 and 25 at index 1; lifestyle also has exactly two rows, so an
     * index valid for one is valid for the other.
     */
    private static int[] base = {23, 25};
    /**
     * Five values with valid indexes 0 to 4; any other index throws ArrayIndexOutOfBoundsException
     * at the caller's read.
     */
    private static int[] weather = {420, 220, 0, 400, 820};
    /**
     * Two rows of four columns; column 0 is 0 in both rows and values rise left to right. For
     * example, row 0 column 2 is 575 and row 1 column 2 is 650, and row 1 is larger at every
     * nonzero column (340, 650, 990 against 315, 575, 885).
     */
    private static int[][] lifestyle = {{0, 315, 575, 885}, {0, 340, 650, 990}};
    /**
     * Private and never reassigned within this class, so getPregnant always returns 70; the same
     * holds for breastfeeding below.
     */
    private static int pregnant = 70;
    private static int breastfeeding = 70;

    /**
     * Returns the live array rather than a copy: getBase()[0] = 30 would make every later
     * getBase()[0] read 30.
     */
    public static int[] getBase() {
        return base;
    }

    /**
     * Same sharing as getBase, for the five weather values.
     */
    public static int[] getWeather() {
        return weather;
    }

    /**
     * Returns the outer array, so both the row references and their values are shared; replacing a
     * row through it changes what every caller sees.
     */
    public static int[][] getLifestyle() {
        return lifestyle;
    }

    /**
     * Primitive return, so callers get 70 by value and cannot alter the stored field through it;
     * getBreastfeeding behaves the same.
     */
    public static int getPregnant() {
        return pregnant;
    }

    public static int getBreastfeeding() {
        return breastfeeding;
    }

    /**
     * Public and non-final, with one row of fourteen drawable ids, so valid reads run from
     * drawableRes[0][0] to drawableRes[0][13]. Any class can reassign or edit it, and the change
     * holds for the rest of the process. The ids come from R, so unlike colors this row needs no
     * Context to build.
     */
    public static int[][] drawableRes = {
            {R.drawable.ic_water,
                    R.drawable.ic_drink_cup,
                    R.drawable.ic_drink_cup_water,
                    R.drawable.ic_drink_beaker,
                    R.drawable.ic_drink_barrel,

                    R.drawable.ic_drink_coffee,
                    R.drawable.ic_drink_coffee_empty,
                    R.drawable.ic_drink_coffee_go,
                    R.drawable.ic_drink_beer,
                    R.drawable.ic_drink_tulip,

                    R.drawable.ic_drink_martini,
                    R.drawable.ic_breastfeeding,

                    R.drawable.ic_drink_with_food,
                    R.drawable.ic_drink_with_food_variant}
    };

    /**
     * Five palettes of 15 shades each. The colours are resolved once, at class initialization,
     * from Source.Companion.getAppContext(). They do not follow later theme or configuration changes, and every row must
     * keep 15 entries if callers index rows by the same shade number.
     */
    public static int[][] colors = new int[][]{
            {ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_1),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_2),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_3),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_4),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_5),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_6),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_7),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_8),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_9),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_10),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_11),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_12),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_13),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_14),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.blue_indigo_15)},
            {ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_1),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_2),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_3),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_4),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_5),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_6),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_7),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_8),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_9),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_10),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_11),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_12),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_13),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_14),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.pink_purple_15)},
            {ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_1),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_2),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_3),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_4),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_5),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_6),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_7),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_8),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_9),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_10),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_11),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_12),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_13),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_14),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.orange_red_15)},
            {ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_1),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_2),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_3),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_4),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_5),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_6),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_7),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_8),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_9),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_10),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_11),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_12),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_13),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_14),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.green_teal_15)},
            {ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_1),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_2),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_3),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_4),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_5),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_6),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_7),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_8),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_9),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_10),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_11),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_12),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_13),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_14),
                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.brown_15)}
    };
}
