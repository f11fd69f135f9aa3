// Stand-in for the Firebase Realtime Database snapshot (not served): a copy of one location of the
// in-memory tree (see FirebaseDatabase) taken when the event was raised. getValue(Class) maps the
// stored map to a class through its no-argument constructor and its setters or public fields
// (stored keys the class lacks are skipped, as with @IgnoreExtraProperties); typed maps and lists
// map their elements too.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) fromTree(value, valueType);
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String last = null;
        for (String part : path.split("/")) {
            last = part;
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return new DataSnapshot(last, node);
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** The children in the order of the query that produced this snapshot. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
        }
        return children;
    }

    private static Object fromTree(Object tree, Type type) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (tree == null) {
            if (raw == boolean.class) return false;
            return raw.isPrimitive() ? fromTree(0L, type) : null;
        }
        if (raw == Object.class) return FirebaseDatabase.copy(tree);
        // Any value is stringified here; the real mapper throws DatabaseException unless the
        // stored value is a String.
        if (raw == String.class) return tree.toString();
        // Returned uncast; the real mapper throws DatabaseException for a non-Boolean value.
        if (raw == boolean.class || raw == Boolean.class) return tree;
        if (tree instanceof Number) {
            Number n = (Number) tree;
            // Narrowed silently here, so 3000000000 comes back as -1294967296, where the real
            // mapper throws DatabaseException for an out-of-range int.
            if (raw == int.class || raw == Integer.class) return n.intValue();
            if (raw == long.class || raw == Long.class) return n.longValue();
            if (raw == double.class || raw == Double.class) return n.doubleValue();
            if (raw == float.class || raw == Float.class) return n.floatValue();
            // The real mapper refuses short outright; here it is narrowed like int.
            if (raw == short.class || raw == Short.class) return n.shortValue();
        }
        if (raw.isEnum()) return enumValue(raw, tree.toString());
        // Both conversion errors here are a private RuntimeException, not the DatabaseException
        // the real client throws, so catching DatabaseException misses them.
        if (!(tree instanceof Map)) throw new DatabaseConversionError("Cannot map " + tree + " to " + type);
        Map<?, ?> map = (Map<?, ?>) tree;
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : map.entrySet()) out.put((String) e.getKey(), fromTree(e.getValue(), args != null ? args[1] : Object.class));
            return out;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            List<Object> out = new ArrayList<>();
            for (Object v : map.values()) out.add(fromTree(v, args != null ? args[0] : Object.class));
            return out;
        }
        try {
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                String name = (String) e.getKey();
                Method setter = setter(raw, "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
                if (setter != null) {
                    setter.invoke(bean, fromTree(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                for (Field f : raw.getFields()) {
                    if (f.getName().equals(name) && !f.isAnnotationPresent(Exclude.class)) f.set(bean, fromTree(e.getValue(), f.getGenericType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseConversionError("Cannot map to " + raw + ": " + e);
        }
    }

    private static Method setter(Class<?> type, String name) {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1 && !m.isAnnotationPresent(Exclude.class)) return m;
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    /** What the real client throws when a stored value does not fit the requested class. */
    private static final class DatabaseConversionError extends RuntimeException {
        DatabaseConversionError(String message) {
            super(message);
        }
    }
}
