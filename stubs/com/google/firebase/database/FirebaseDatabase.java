// Stand-in for the Firebase Realtime Database client (not served). The database is one JSON-like
// tree kept in memory and shared by the whole process (maps of String keys; leaves are String,
// Boolean, Long or Double). A write changes the tree at once; listeners whose query result changed
// are then called on the main looper, as the real client does (never inside the write). Nothing
// is persisted: setPersistenceEnabled is accepted and does nothing. FirebaseApp.reset() empties
// the tree and drops every listener (tests call it between tests).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** Children order: keys that are 32-bit integers first (numerically), then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    final List<Query.Registration> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    /** Empties the tree and drops all listeners; called through FirebaseApp.reset(). */
    public static void reset() {
        synchronized (instance) {
            instance.root.clear();
            instance.registrations.clear();
        }
    }

    /** A deep copy of the value at path, or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    /** Puts value (already a tree, or null to delete) at path, then posts the changed listeners. */
    synchronized void write(List<String> path, Object value) {
        List<Object> before = new ArrayList<>();
        for (Query.Registration r : registrations) before.add(r.query.result());
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll(asTree(value));
        } else {
            List<TreeMap<String, Object>> parents = new ArrayList<>();
            TreeMap<String, Object> node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                parents.add(node);
                Object next = node.get(key);
                if (!(next instanceof TreeMap)) {
                    if (value == null) { node = null; break; }
                    next = new TreeMap<String, Object>(KEY_ORDER);
                    node.put(key, next);
                }
                node = asTree(next);
            }
            if (node != null) {
                String last = path.get(path.size() - 1);
                if (value == null || (value instanceof Map && ((Map<?, ?>) value).isEmpty())) node.remove(last);
                else node.put(last, value);
                // A node left without children no longer exists.
                for (int i = parents.size() - 1; i >= 0; i--) {
                    Map<String, Object> p = parents.get(i);
                    String key = path.get(i);
                    if (p.get(key) instanceof Map && ((Map<?, ?>) p.get(key)).isEmpty()) p.remove(key);
                }
            }
        }
        List<Query.Registration> current = new ArrayList<>(registrations);
        for (int i = 0; i < current.size(); i++) {
            Query.Registration r = current.get(i);
            Object after = r.query.result();
            if (!Objects.equals(before.get(i), after)) post(r, after);
        }
    }

    /** Calls the listener on the main looper with the given value, if it is still registered then. */
    void post(Query.Registration r, Object value) {
        DataSnapshot snapshot = new DataSnapshot(r.query.key(), value);
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean live;
            synchronized (this) {
                live = !r.persistent || registrations.contains(r);
            }
            if (live) r.listener.onDataChange(snapshot);
        });
    }

    @SuppressWarnings("unchecked")
    static TreeMap<String, Object> asTree(Object o) {
        return (TreeMap<String, Object>) o;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
        for (Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) node).entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<?, ?> e = it.next();
            out.put((String) e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    private static Integer asInt(String s) {
        if (!s.matches("-?[0-9]{1,10}")) return null;
        long v = Long.parseLong(s);
        return v == (int) v ? (int) v : null;
    }
}
