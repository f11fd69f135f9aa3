// Stand-in for Play services Fitness' DataUpdateNotification (not served): tells a registered
// listener that data of a type changed. The local history sends none; an Intent carrying the
// string extra "data_type" (a DataType name) is read as a notification for that type.
package com.google.android.gms.fitness.data;

import android.content.Intent;

public final class DataUpdateNotification {
    private final String dataType;

    private DataUpdateNotification(String dataType) {
        this.dataType = dataType;
    }

    public static DataUpdateNotification getDataUpdateNotification(Intent intent) {
        String dataType = intent.getStringExtra("data_type");
        return dataType == null ? null : new DataUpdateNotification(dataType);
    }

    @Override
    public String toString() {
        return "DataUpdateNotification{" + dataType + "}";
    }
}
