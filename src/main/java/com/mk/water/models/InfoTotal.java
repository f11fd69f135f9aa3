/*
 * Immutable wrapper around one list of strings for the totals view, with value equality on that
 * list.
 */
package com.mk.water.models;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InfoTotal {
    private final List<String> totalChipData;

    public InfoTotal(List<String> totalChipData) {
        this.totalChipData = totalChipData;
    }

    public final List<String> getTotalChipData() {
        return this.totalChipData;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof InfoTotal) {
                // Two instances are equal when both lists are null, or when the lists hold equal
                // elements in the same order.
                if (Intrinsics.areEqual(this.totalChipData, ((InfoTotal) obj).totalChipData)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        List<String> list = this.totalChipData;
        // A null list hashes to 0, matching equals, where two null lists are equal.
        return list != null ? list.hashCode() : 0;
    }

    public String toString() {
        return "InfoTotal(totalChipData=" + this.totalChipData + ")";
    }
}
