// Stand-in for Inquiry (com.afollestad.inquiry): a small working replacement over Android's own SQLite. Named
// instances each open one database; rows are objects of a class whose @Column fields are the columns.
package com.afollestad.inquiry;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.afollestad.inquiry.annotations.Column;
import com.afollestad.inquiry.annotations.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Inquiry {
    private static final Map<String, Inquiry> instances = new HashMap<>();

    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> created = new HashSet<>();

    private Inquiry(Context context, String databaseName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), databaseName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) { }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
        };
    }

    /** Starts building an instance on the named database; its name defaults to the context's class name. */
    public static Builder newInstance(Context context, String databaseName) {
        return new Builder(context, databaseName);
    }

    public static Inquiry get(String instanceName) {
        Inquiry instance = instances.get(instanceName);
        if (instance == null) throw new IllegalStateException("No Inquiry instance named " + instanceName);
        return instance;
    }

    /** Closes and forgets the instance named after the context's class. */
    public static void destroy(Context context) {
        Inquiry instance = instances.remove(context.getClass().getName());
        if (instance != null) instance.helper.close();
    }

    public <T> Query<T> select(Class<T> rowClass) { return new Query<>(this, rowClass, Query.SELECT); }
    public <T> Query<T> insert(Class<T> rowClass) { return new Query<>(this, rowClass, Query.INSERT); }
    public <T> Query<T> update(Class<T> rowClass) { return new Query<>(this, rowClass, Query.UPDATE); }
    public <T> Query<T> delete(Class<T> rowClass) { return new Query<>(this, rowClass, Query.DELETE); }

    public void dropTable(Class<?> rowClass) {
        helper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS \"" + tableName(rowClass) + "\"");
        created.remove(rowClass);
    }

    /** The database, with the row class's table made if it is not there yet. */
    SQLiteDatabase database(Class<?> rowClass) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.add(rowClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(rowClass)).append("\" (");
            List<Field> fields = columns(rowClass);
            for (int i = 0; i < fields.size(); i++) {
                Column c = fields.get(i).getAnnotation(Column.class);
                sql.append(i > 0 ? ", \"" : "\"").append(columnName(fields.get(i))).append("\" ").append(sqlType(fields.get(i).getType()));
                if (c.primaryKey()) sql.append(" PRIMARY KEY");
                if (c.autoIncrement()) sql.append(" AUTOINCREMENT");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    static String tableName(Class<?> rowClass) {
        Table t = rowClass.getAnnotation(Table.class);
        return t != null && !t.name().isEmpty() ? t.name() : rowClass.getSimpleName();
    }

    static List<Field> columns(Class<?> rowClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = rowClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        if (fields.isEmpty()) throw new IllegalArgumentException(rowClass.getName() + " has no @Column fields");
        return fields;
    }

    static String columnName(Field field) {
        String name = field.getAnnotation(Column.class).name();
        return name.isEmpty() ? field.getName() : name;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) return "INTEGER";
        throw new IllegalArgumentException("Unsupported column type " + type.getName());
    }

    public static final class Builder {
        private final Context context;
        private final String databaseName;
        private String instanceName;

        private Builder(Context context, String databaseName) {
            this.context = context;
            this.databaseName = databaseName;
            instanceName = context.getClass().getName();
        }

        public Builder instanceName(String name) {
            instanceName = name;
            return this;
        }

        /** Builds the instance, replacing (and closing) one of the same name. */
        public Inquiry build() {
            Inquiry instance = new Inquiry(context, databaseName);
            Inquiry old = instances.put(instanceName, instance);
            if (old != null) old.helper.close();
            return instance;
        }
    }
}
