// Stand-in for Play services Fitness' DataSource (not served): where data points come from. Only
// the data type matters to the local history; the other settings are accepted.
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class DataSource {
    private final DataType dataType;

    private DataSource(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }

    public static final class Builder {
        private DataType dataType;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        public Builder setAppPackageName(Context context) {
            return this;
        }

        public Builder setAppPackageName(String packageName) {
            return this;
        }

        public Builder setDevice(Device device) {
            return this;
        }

        public DataSource build() {
            return new DataSource(dataType);
        }
    }
}
