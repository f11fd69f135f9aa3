/*
 * Value holder for one displayed figure: a preformatted string, the raw double and a name. The
 * fields are private with getters only, so a Tile does not change after construction, and equals,
 * hashCode and toString cover all three fields.
 */
package com.mk.water.models;

import kotlin.jvm.internal.Intrinsics;

public final class Tile {
    private String formattedValue;
    private double value;
    private String name;

    public Tile(String formattedValue, double value, String name) {
        this.formattedValue = formattedValue;
        this.value = value;
        this.name = name;
    }

    public final String getFormattedValue() {
        return this.formattedValue;
    }

    public final double getValue() {
        return this.value;
    }

    public final String getName() {
        return this.name;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Tile) {
                Tile tile = (Tile) obj;
                // The double is compared with Double.compare, so two tiles holding NaN compare
                // equal, and tiles holding 0.0 and -0.0 do not.
                if (Intrinsics.areEqual(this.formattedValue, tile.formattedValue) && Double.compare(this.value, tile.value) == 0 && Intrinsics.areEqual(this.name, tile.name)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i = 0;
        String str = this.formattedValue;
        // value hashes through its bit pattern, so 0.0 and -0.0 hash differently, which is
        // consistent with equals.
        int hashCode = ((str != null ? str.hashCode() : 0) * 31) + ((int) (Double.doubleToLongBits(this.value) ^ (Double.doubleToLongBits(this.value) >>> 32)));
        String str2 = this.name;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return (hashCode * 31) + i;
    }

    public String toString() {
        return "Tile(formattedValue=" + this.formattedValue + ", value=" + this.value + ", name=" + this.name + ")";
    }
}
