// Stand-in for Inquiry's Query (com.afollestad.inquiry): one select, insert, update or delete on a row class's table.
// Values always go to SQLite as parameters. Rows handed to update/delete are matched by their primary key column
// (or, for delete with no primary key, by all their columns).
package com.afollestad.inquiry;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.afollestad.inquiry.annotations.Column;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Query<T> {
    static final int SELECT = 0, INSERT = 1, UPDATE = 2, DELETE = 3;

    private final Inquiry inquiry;
    private final Class<T> rowClass;
    private final int kind;
    private final List<T> rows = new ArrayList<>();

    Query(Inquiry inquiry, Class<T> rowClass, int kind) {
        this.inquiry = inquiry;
        this.rowClass = rowClass;
        this.kind = kind;
    }

    @SafeVarargs
    public final Query<T> values(T... values) {
        rows.addAll(Arrays.asList(values));
        return this;
    }

    /** Runs an insert, update or delete; returns the number of rows it touched. */
    public int run() {
        SQLiteDatabase db = inquiry.database(rowClass);
        String table = Inquiry.tableName(rowClass);
        List<Field> fields = Inquiry.columns(rowClass);
        Field key = null;
        for (Field f : fields) if (f.getAnnotation(Column.class).primaryKey()) key = f;
        int count = 0;
        try {
            for (T row : rows) {
                String where = null;
                String[] args = null;
                if (key != null && kind != INSERT) {
                    where = "\"" + Inquiry.columnName(key) + "\" = ?";
                    args = new String[]{String.valueOf(key.get(row))};
                }
                if (kind == INSERT) {
                    ContentValues cv = contentValues(row, fields, key);
                    long id = db.insertOrThrow(table, null, cv);
                    if (key != null && !cv.containsKey(Inquiry.columnName(key))) setNumber(key, row, id);
                    count++;
                } else if (kind == UPDATE) {
                    count += db.update(table, contentValues(row, fields, key), where, args);
                } else if (kind == DELETE) {
                    if (where == null) {
                        StringBuilder sb = new StringBuilder();
                        List<String> values = new ArrayList<>();
                        for (Field f : fields) {
                            Object v = f.get(row);
                            if (sb.length() > 0) sb.append(" AND ");
                            sb.append('"').append(Inquiry.columnName(f)).append(v == null ? "\" IS NULL" : "\" = ?");
                            if (v != null) values.add(String.valueOf(v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v));
                        }
                        where = sb.toString();
                        args = values.toArray(new String[0]);
                    }
                    count += db.delete(table, where, args);
                } else {
                    throw new IllegalStateException("run() is for insert, update and delete");
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return count;
    }

    /** All matching rows, or null when there are none. */
    @SuppressWarnings("unchecked")
    public T[] all() {
        List<T> found = read(null);
        return found.isEmpty() ? null : found.toArray((T[]) Array.newInstance(rowClass, found.size()));
    }

    /** The first matching row, or null. */
    public T first() {
        List<T> found = read("1");
        return found.isEmpty() ? null : found.get(0);
    }

    private List<T> read(String limit) {
        SQLiteDatabase db = inquiry.database(rowClass);
        List<Field> fields = Inquiry.columns(rowClass);
        List<T> found = new ArrayList<>();
        Cursor c = db.query("\"" + Inquiry.tableName(rowClass) + "\"", null, null, null, null, null, null, limit);
        try {
            Constructor<T> ctor = rowClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T row = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndexOrThrow(Inquiry.columnName(f));
                    Class<?> t = f.getType();
                    if (c.isNull(i)) {
                        if (!t.isPrimitive()) f.set(row, null);
                    } else if (t == String.class) f.set(row, c.getString(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(row, c.getInt(i) != 0);
                    else if (t == float.class || t == Float.class) f.set(row, c.getFloat(i));
                    else if (t == double.class || t == Double.class) f.set(row, c.getDouble(i));
                    else setNumber(f, row, c.getLong(i));
                }
                found.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(rowClass.getName() + " needs a no-argument constructor", e);
        } finally {
            c.close();
        }
        return found;
    }

    /** The row's columns; an auto-increment key that is still 0 or null is left for SQLite to fill. */
    private static ContentValues contentValues(Object row, List<Field> fields, Field key) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (Field f : fields) {
            Object v = f.get(row);
            String name = Inquiry.columnName(f);
            if (f == key && f.getAnnotation(Column.class).autoIncrement()
                    && (v == null || (v instanceof Number && ((Number) v).longValue() == 0))) continue;
            if (v == null) cv.putNull(name);
            else if (v instanceof String) cv.put(name, (String) v);
            else if (v instanceof Boolean) cv.put(name, (Boolean) v ? 1 : 0);
            else if (v instanceof Float || v instanceof Double) cv.put(name, ((Number) v).doubleValue());
            else cv.put(name, ((Number) v).longValue());
        }
        return cv;
    }

    private static void setNumber(Field f, Object row, long value) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) f.set(row, (int) value);
        else f.set(row, value);
    }
}
