// Stand-in for Play Games' Event (not served): an event id with its count.
package com.google.android.gms.games.event;

public final class Event {
    private final String eventId;
    private final long value;

    Event(String eventId, long value) {
        this.eventId = eventId;
        this.value = value;
    }

    public String getEventId() {
        return eventId;
    }

    /** No game server names the events here, so the name is the id. */
    public String getName() {
        return eventId;
    }

    public long getValue() {
        return value;
    }
}
