// Stand-in for Play services Fitness' Field (not served): a named value of a data point (weight in
// kg, hydration volume in litres).
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_WEIGHT = new Field("weight");
    public static final Field FIELD_VOLUME = new Field("volume");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
