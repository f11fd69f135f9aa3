/*
 * Immutable value holder for one month's chart view: a name, bar chart data from the
 * MPAndroidChart library, the day count and a list of strings for chips. equals, hashCode and
 * toString cover all four fields. Reference fields are compared with Kotlin's null-tolerant
 * Intrinsics.areEqual.
 */
package com.mk.water.models;

import com.github.mikephil.charting.data.BarData;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InfoMonth {
    private final String monthName;
    private final BarData monthBarData;
    private final int daysInMonth;
    private final List<String> monthChipData;

    public InfoMonth(String monthName, BarData monthBarData, int daysInMonth, List<String> monthChipData) {
        this.monthName = monthName;
        this.monthBarData = monthBarData;
        this.daysInMonth = daysInMonth;
        this.monthChipData = monthChipData;
    }

    public final String getMonthName() {
        return this.monthName;
    }

    public final BarData getMonthBarData() {
        return this.monthBarData;
    }

    public final int getDaysInMonth() {
        return this.daysInMonth;
    }

    public final List<String> getMonthChipData() {
        return this.monthChipData;
    }

    public boolean equals(Object o) {
        boolean z = false;
        if (this != o) {
            if (!(o instanceof InfoMonth)) {
                return z;
            }
            InfoMonth infoMonth = (InfoMonth) o;
            // Any single mismatch returns false. The BarData comparison relies on BarData's own
            // equals, and two null fields count as equal.
            if (!Intrinsics.areEqual(this.monthName, infoMonth.monthName) || !Intrinsics.areEqual(this.monthBarData, infoMonth.monthBarData) || (this.daysInMonth == infoMonth.daysInMonth ? false : true) || !Intrinsics.areEqual(this.monthChipData, infoMonth.monthChipData)) {
                return z;
            }
        }
        return true;
    }

    public int hashCode() {
        int i = 0;
        String str = this.monthName;
        int hashCode = ((str != null ? str.hashCode() : 0) * 31) + (this.monthBarData != null ? this.monthBarData.hashCode() : 0);
        int i2 = this.daysInMonth;
        List<String> list = this.monthChipData;
        if (list != null) {
            i = list.hashCode();
        }
        // The fields are combined with multiplier 31 in the order name, bar data, days, chips, and
        // null references count as 0. For example, all-null references with daysInMonth 30 give
        // ((30 + 0*31) * 31) + 0 = 930.
        return ((i2 + (hashCode * 31)) * 31) + i;
    }

    public String toString() {
        return "InfoMonth(monthName=" + this.monthName + ", monthBarData=" + this.monthBarData + ", daysInMonth=" + this.daysInMonth + ", monthChipData=" + this.monthChipData + ")";
    }
}
