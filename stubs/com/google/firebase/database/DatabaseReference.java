// Stand-in for the Firebase Realtime Database reference (not served): a path in the in-memory tree
// of FirebaseDatabase. setValue stores a String, Boolean, number, Map, List or bean (its public
// getters and fields, less @Exclude ones, null values left out; numbers become Long when whole,
// otherwise Double); null or an empty map deletes the node. push() makes a child key that is
// unique in the process and sorts after every earlier one (creation order). Completion listeners
// are called on the main looper with no error.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static long pushSequence;

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    DatabaseReference(List<String> path) {
        super(path, 0, false);
    }

    public DatabaseReference child(String pathString) {
        List<String> child = new ArrayList<>(path);
        for (String part : pathString.split("/")) if (!part.isEmpty()) child.add(part);
        return new DatabaseReference(child);
    }

    public String getKey() {
        return key();
    }

    public DatabaseReference push() {
        return child(nextPushKey());
    }

    public void setValue(Object value) {
        FirebaseDatabase.getInstance().write(path, toTree(value));
    }

    public void setValue(Object value, CompletionListener listener) {
        setValue(value);
        complete(listener);
    }

    private void complete(CompletionListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(null, this));
    }

    /** 8 characters of time in milliseconds, then 12 of a sequence, in an alphabet that sorts by ASCII. */
    private static synchronized String nextPushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        pushSequence = now == lastPushTime ? pushSequence + 1 : 0;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now >>>= 6) key[i] = PUSH_CHARS.charAt((int) (now & 63));
        long seq = pushSequence;
        for (int i = 19; i >= 8; i--, seq >>>= 6) key[i] = PUSH_CHARS.charAt((int) (seq & 63));
        return new String(key);
    }

    /** The tree form of a value the app writes. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (value instanceof Double || value instanceof Float) return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
            return ((Number) value).longValue();
        }
        if (value instanceof Character || value instanceof Enum) return value.toString();
        TreeMap<String, Object> map = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) put(map, String.valueOf(e.getKey()), e.getValue());
        } else if (value instanceof Collection || value instanceof Object[]) {
            Collection<?> items = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
            int i = 0;
            for (Object item : items) put(map, String.valueOf(i++), item);
        } else {
            try {
                for (Method m : value.getClass().getMethods()) {
                    String name = m.getName();
                    if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || m.isAnnotationPresent(Exclude.class)
                            || name.equals("getClass")) continue;
                    if (name.startsWith("get") && name.length() > 3) put(map, property(name.substring(3)), m.invoke(value));
                    else if (name.startsWith("is") && name.length() > 2 && m.getReturnType() == boolean.class)
                        put(map, property(name.substring(2)), m.invoke(value));
                }
                for (Field f : value.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(Exclude.class)) put(map, f.getName(), f.get(value));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot store " + value.getClass(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        Object tree = toTree(value);
        if (tree != null) map.put(key, tree);
    }

    static String property(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
