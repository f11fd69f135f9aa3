/*
 * Orders DrinkModel objects by the field chosen with a SortKey; compare simply forwards to
 * compareDrinks. ORDER sorts by position ascending and NAME by title ignoring case. CAPACITY,
 * FACTOR, ICON and TIME put larger values first, and any other key, including null, falls through
 * to the same time ordering. When a position, title or icon is null on either side, the pair
 * compares as equal.
 */
package com.mk.water.util;

import com.mk.water.bases.Source;
import com.mk.water.models.DrinkModel;

import java.util.Comparator;

import kotlin.text.StringsKt;

final class DrinkComparator implements Comparator<DrinkModel> {

    final SortKey sortKey;

    DrinkComparator(SortKey sortKey) {
        this.sortKey = sortKey;
    }

    public final int compareDrinks(DrinkModel first, DrinkModel second) {

        if (this.sortKey == SortKey.ORDER) {
            Integer position = first.getPosition();
            if (position != null) {
                int itPosition = position.intValue();
                Integer otherPosition = second.getPosition();
                if (otherPosition != null) {
                    // Positions 2 and 5 give -3, so the first drink sorts ahead of the second.
                    return itPosition - otherPosition.intValue();
                }
            }
            return 0;
        } else if (this.sortKey == SortKey.CAPACITY) {
            // The subtraction is reversed: capacities 250 and 500 give 250, so the 500 drink comes
            // first.
            return second.getCapacity() - first.getCapacity();
        } else if (this.sortKey == SortKey.NAME) {
            String title = first.getTitle();
            if (title != null) {
                String otherTitle = second.getTitle();
                if (otherTitle != null) {
                    // The true argument makes the comparison ignore case, so "tea" and "Tea"
                    // compare as equal.
                    return StringsKt.compareTo(title, otherTitle, true);
                }
            }
            return 0;
        } else if (this.sortKey == SortKey.FACTOR) {
            return second.getFactor() - first.getFactor();
        } else if (this.sortKey == SortKey.ICON) {
            String icon = first.getIcon();
            if (icon != null) {
                String otherIcon = second.getIcon();
                if (otherIcon != null) {
                    // Icon names are turned into drawable ids through Utils.getDrawableId with the
                    // application context, and the ids are compared, higher id first, rather than
                    // the names.
                    return Utils.getDrawableId(otherIcon, Source.Companion.getAppContext()) - Utils.getDrawableId(icon, Source.Companion.getAppContext());
                }
            }
            return 0;
        } else if (this.sortKey == SortKey.TIME) {
            // Both dates are parsed and their millisecond times subtracted second minus first, so
            // the later drink comes first.
            return (int) (DateUtils.parseDateTimeFixedDay(second.getDate()).getTimeInMillis() - DateUtils.parseDateTimeFixedDay(first.getDate()).getTimeInMillis());
        }

        return (int) (DateUtils.parseDateTimeFixedDay(second.getDate()).getTimeInMillis() - DateUtils.parseDateTimeFixedDay(first.getDate()).getTimeInMillis());
    }

    @Override
    public int compare(DrinkModel first, DrinkModel second) {
        return this.compareDrinks(first, second);
    }
}
