// Stand-in for Play services Fitness' DataType (not served): the kind of data a point holds.
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight");
    public static final DataType TYPE_HYDRATION = new DataType("com.google.hydration");

    private final String name;

    private DataType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
