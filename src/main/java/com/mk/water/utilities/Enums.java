/*
 * Keys that Comparing.sortDrinks accepts to choose the drink ordering.
 */
package com.mk.water.utilities;

public class Enums {
    public enum SortTypes {
        ORDER, TIME, ML, NAME, FACTOR, ICON_RES
    }
}
