// Stand-in for Play Games' Events (not served): instead of the game server, the counts given to
// increment are kept in memory for the life of the process, and load returns every event counted.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Events {
    private final Map<String, Long> counts = new LinkedHashMap<>();

    public Events() {
    }

    public synchronized void increment(GoogleApiClient client, String eventId, int incrementAmount) {
        Long count = counts.get(eventId);
        counts.put(eventId, (count == null ? 0 : count) + incrementAmount);
    }

    public synchronized PendingResult<LoadEventsResult> load(GoogleApiClient client, boolean forceReload) {
        List<Event> events = new ArrayList<>();
        for (Map.Entry<String, Long> e : counts.entrySet()) {
            events.add(new Event(e.getKey(), e.getValue()));
        }
        return new PendingResult<>(new LoadEventsResult(new EventBuffer(events)));
    }

    public static final class LoadEventsResult implements Result {
        private final EventBuffer events;

        LoadEventsResult(EventBuffer events) {
            this.events = events;
        }

        public EventBuffer getEvents() {
            return events;
        }

        @Override
        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }
    }
}
