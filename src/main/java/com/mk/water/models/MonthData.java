/*
 * Immutable result of one month's statistics. It holds the list of day records it was built from
 * and aggregate numbers: a drink total, recorded days, a status, a goal figure and a count of
 * various drinks. Every field is set once in the constructor, and equals, hashCode and toString
 * cover all six.
 */
package com.mk.water.models;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MonthData {
    private final List<GoalModel> fireStatistic;
    private final long monthDrinks;
    private final int monthRecordedDays;
    private final int monthStatus;
    private final double monthGoals;
    private final int monthVariousDrinks;

    public MonthData(List<GoalModel> fireStatistic, long monthDrinks, int monthRecordedDays, int monthStatus, double monthGoals, int monthVariousDrinks) {
        this.fireStatistic = fireStatistic;
        this.monthDrinks = monthDrinks;
        this.monthRecordedDays = monthRecordedDays;
        this.monthStatus = monthStatus;
        this.monthGoals = monthGoals;
        this.monthVariousDrinks = monthVariousDrinks;
    }

    public final List<GoalModel> getFireStatistic() {
        return this.fireStatistic;
    }

    public final long getMonthDrinks() {
        return this.monthDrinks;
    }

    public final int getMonthRecordedDays() {
        return this.monthRecordedDays;
    }

    public final int getMonthStatus() {
        return this.monthStatus;
    }

    public final double getMonthGoals() {
        return this.monthGoals;
    }

    public boolean equals(Object o) {
        boolean z = false;
        if (this != o) {
            if (!(o instanceof MonthData)) {
                return z;
            }
            MonthData monthData = (MonthData) o;
            // The double is compared with Double.compare, so NaN equals NaN and 0.0 differs from
            // -0.0. This matches the doubleToLongBits hash below, keeping equal objects' hashes
            // equal.
            if (!Intrinsics.areEqual(this.fireStatistic, monthData.fireStatistic) || (this.monthDrinks == monthData.monthDrinks ? false : true) || (this.monthRecordedDays == monthData.monthRecordedDays ? false : true) || (this.monthStatus == monthData.monthStatus ? false : true) || Double.compare(this.monthGoals, monthData.monthGoals) != 0 || (this.monthVariousDrinks == monthData.monthVariousDrinks ? false : true)) {
                return z;
            }
        }
        return true;
    }

    public final int getMonthVariousDrinks() {
        return this.monthVariousDrinks;
    }

    public int hashCode() {
        List<GoalModel> list = this.fireStatistic;
        // The long is folded to an int by XORing its high and low halves, as Long.hashCode does.
        // For example, monthDrinks 5 folds to 5, while 2^32 folds to 1.
        int hashCode = (((((list != null ? list.hashCode() : 0) * 31) + ((int) (this.monthDrinks ^ (this.monthDrinks >>> 32)))) * 31 + this.monthRecordedDays) * 31 + this.monthStatus) * 31;
        long doubleToLongBits = Double.doubleToLongBits(this.monthGoals);
        // The goal bits and the various-drinks count are folded in the same 31-multiplier
        // sequence, so the result depends on field order.
        return (hashCode + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31 + this.monthVariousDrinks;
    }

    public String toString() {
        return "MonthData(fireStatistic=" + this.fireStatistic + ", monthDrinks=" + this.monthDrinks + ", monthRecordedDays=" + this.monthRecordedDays + ", monthStatus=" + this.monthStatus + ", monthGoals=" + this.monthGoals + ", monthVariousDrinks=" + this.monthVariousDrinks + ")";
    }
}
