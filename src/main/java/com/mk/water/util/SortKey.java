/*
 * Six sort criteria; the order of declaration fixes their ordinal values.
 */
package com.mk.water.util;

public enum SortKey {
    ORDER,
    TIME,
    CAPACITY,
    NAME,
    FACTOR,
    ICON
}
