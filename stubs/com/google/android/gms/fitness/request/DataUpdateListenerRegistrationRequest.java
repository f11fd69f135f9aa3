// Stand-in for Play services Fitness' DataUpdateListenerRegistrationRequest (not served): asks to
// be told, through a PendingIntent, when a data source's data changes. The local history accepts
// it and sends nothing (see HistoryApi).
package com.google.android.gms.fitness.request;

import android.app.PendingIntent;

import com.google.android.gms.fitness.data.DataSource;

public final class DataUpdateListenerRegistrationRequest {
    private DataUpdateListenerRegistrationRequest() {
    }

    public static final class Builder {
        public Builder setDataSource(DataSource dataSource) {
            return this;
        }

        public Builder setPendingIntent(PendingIntent pendingIntent) {
            return this;
        }

        public DataUpdateListenerRegistrationRequest build() {
            return new DataUpdateListenerRegistrationRequest();
        }
    }
}
