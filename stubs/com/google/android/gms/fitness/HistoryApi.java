// Stand-in for Play services Fitness' HistoryApi (not served): instead of the Fit store, the data
// points written with insertData are kept in memory for the life of the process, and readData
// returns them, so what the app writes (weight, hydration) reads back. No update notifications are
// sent to registered listeners: the app itself is the only writer here.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataUpdateListenerRegistrationRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class HistoryApi {
    private final List<DataPoint> stored = new ArrayList<>();

    HistoryApi() {
    }

    public synchronized PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        stored.addAll(dataSet.getDataPoints());
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    /** Per requested type, the points ending in the time range, oldest first; a limit keeps the latest ones. */
    public synchronized PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        List<DataSet> dataSets = new ArrayList<>();
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        for (DataType type : request.getDataTypes()) {
            List<DataPoint> points = new ArrayList<>();
            for (DataPoint p : stored) {
                long time = p.getEndTime(TimeUnit.MILLISECONDS);
                if (p.getDataType() == type && time >= start && time <= end) {
                    points.add(p);
                }
            }
            points.sort((a, b) -> Long.compare(a.getEndTime(TimeUnit.MILLISECONDS), b.getEndTime(TimeUnit.MILLISECONDS)));
            if (request.getLimit() > 0 && points.size() > request.getLimit()) {
                points = points.subList(points.size() - request.getLimit(), points.size());
            }
            DataSet dataSet = DataSet.create(new DataSource.Builder().setDataType(type).build());
            for (DataPoint p : points) {
                dataSet.add(p);
            }
            dataSets.add(dataSet);
        }
        return new PendingResult<>(new DataReadResult(dataSets, Status.RESULT_SUCCESS));
    }

    public PendingResult<Status> registerDataUpdateListener(GoogleApiClient client, DataUpdateListenerRegistrationRequest request) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
