/*
 * Immutable value holder for one week's chart view: a name, bar chart data and a list of chip
 * strings. equals, hashCode and toString are defined over all three fields.
 */
package com.mk.water.models;

import com.github.mikephil.charting.data.BarData;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InfoWeek {
    private final String weekName;
    private final BarData weekBarData;
    private final List<String> weekChipData;

    public InfoWeek(String weekName, BarData weekBarData, List<String> weekChipData) {
        this.weekName = weekName;
        this.weekBarData = weekBarData;
        this.weekChipData = weekChipData;
    }

    public final String getWeekName() {
        return this.weekName;
    }

    public final BarData getWeekBarData() {
        return this.weekBarData;
    }

    public final List<String> getWeekChipData() {
        return this.weekChipData;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof InfoWeek) {
                InfoWeek infoWeek = (InfoWeek) obj;
                // All three fields must match. Intrinsics.areEqual treats two nulls as equal, so
                // objects built with null fields still compare equal.
                if (Intrinsics.areEqual(this.weekName, infoWeek.weekName) && Intrinsics.areEqual(this.weekBarData, infoWeek.weekBarData) && Intrinsics.areEqual(this.weekChipData, infoWeek.weekChipData)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i = 0;
        String str = this.weekName;
        int hashCode = ((str != null ? str.hashCode() : 0) * 31) + (this.weekBarData != null ? this.weekBarData.hashCode() : 0);
        List<String> list = this.weekChipData;
        if (list != null) {
            i = list.hashCode();
        }
        // The three hashes are combined with multiplier 31, and null counts as 0. For example, a
        // weekName hash h with null bar data and null chips gives (h*31)*31 = 961h, wrapping on
        // int overflow.
        return (hashCode * 31) + i;
    }

    public String toString() {
        return "InfoWeek(weekName=" + this.weekName + ", weekBarData=" + this.weekBarData + ", weekChipData=" + this.weekChipData + ")";
    }
}
