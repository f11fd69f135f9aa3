// Stand-in for Play Games' EventBuffer (not served): the events a load returned.
package com.google.android.gms.games.event;

import java.util.Iterator;
import java.util.List;

public final class EventBuffer implements Iterable<Event> {
    private final List<Event> events;

    EventBuffer(List<Event> events) {
        this.events = events;
    }

    @Override
    public Iterator<Event> iterator() {
        return events.iterator();
    }

    public void release() {
    }
}
