// Stand-in for the Firebase Realtime Database Query (not served): a location of the in-memory tree
// (see FirebaseDatabase) with the ordering and limit the app uses. Children come in key order, or
// by value with orderByValue (null, false, true, numbers, strings, then objects; ties by key);
// limitToLast(n) keeps the last n. A value listener gets the current result once on the main
// looper, then again each time the result changes, until it is removed (removeEventListener).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final List<String> path;
    private final int limitLast;
    private final boolean byValue;

    Query(List<String> path, int limitLast, boolean byValue) {
        this.path = path;
        this.limitLast = limitLast;
        this.byValue = byValue;
    }

    public Query limitToLast(int limit) {
        return new Query(path, limit, byValue);
    }

    public Query orderByValue() {
        return new Query(path, limitLast, true);
    }

    /** The tree is always in memory, so there is nothing to keep synced. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        Registration r = new Registration(this, listener, true);
        synchronized (db) {
            db.registrations.add(r);
            db.post(r, result());
        }
        return listener;
    }

    /** Drops the listener's value registrations at this location; events not yet delivered are dropped too. */
    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        synchronized (db) {
            db.registrations.removeIf(r -> r.listener == listener && r.query.path.equals(path));
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        synchronized (db) {
            db.post(new Registration(this, listener, false), result());
        }
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** The value at this location with the query's order and limit applied. */
    Object result() {
        Object value = FirebaseDatabase.getInstance().read(path);
        if (!(value instanceof Map) || (limitLast <= 0 && !byValue)) return value;
        List<Map.Entry<String, Object>> entries = new ArrayList<>(FirebaseDatabase.asTree(value).entrySet());
        if (byValue) entries.sort(Comparator.comparing((Map.Entry<String, Object> e) -> e.getValue(), Query::compareValues));
        if (limitLast > 0 && entries.size() > limitLast) entries = entries.subList(entries.size() - limitLast, entries.size());
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries) out.put(e.getKey(), e.getValue());
        return out;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        return v instanceof String ? 4 : 5;
    }

    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 3) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 4) return ((String) a).compareTo((String) b);
        return 0;
    }

    static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean persistent;

        Registration(Query query, ValueEventListener listener, boolean persistent) {
            this.query = query;
            this.listener = listener;
            this.persistent = persistent;
        }
    }
}
