// Stand-in for Play services Fitness' DataPoint (not served): values of one data type over a time
// interval.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Any field gets a holder here; the real getValue throws IllegalArgumentException for a field not
 * in the point's data type.
 */
public final class DataPoint {
    private final DataSource dataSource;
    private final Map<Field, Value> values = new HashMap<>();
    private long startNanos;
    private long endNanos;

    DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        startNanos = unit.toNanos(startTime);
        endNanos = unit.toNanos(endTime);
        return this;
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public Value getValue(Field field) {
        Value value = values.get(field);
        if (value == null) {
            value = new Value();
            values.put(field, value);
        }
        return value;
    }

    @Override
    public String toString() {
        return "DataPoint{" + getDataType() + " " + values + " @" + TimeUnit.NANOSECONDS.toMillis(startNanos) + "-" + TimeUnit.NANOSECONDS.toMillis(endNanos) + "}";
    }
}
