/*
 * Stand-in for org.litepal.LitePal (LitePal 3.x, org.litepal.guolindev:core), which no registry
 * here serves. Written from this app's calls only: initialize, findAll, delete, deleteAll with
 * conditions, min. One SQLite table per model class (columns from its fields, see
 * LitePalSupport), kept in the database file "litepal.db".
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * LitePal 的静态入口：建表、查询和删除。
 */
public final class LitePal {
    /**
     * This stub always uses this file name with version 1 and reads no configuration, whereas
     * LitePal takes the database name, version and mapped classes from assets/litepal.xml.
     */
    private static final String DATABASE_NAME = "litepal.db";
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<String> createdTables = new HashSet<>();

    private LitePal() {
    }

    /** Remembers the application context; the database is opened on first use. */
    public static synchronized void initialize(Context appContext) {
        context = appContext;
        if (database != null) {
            database.close();
        }
        database = null;
        createdTables.clear();
    }

    /** All rows of the model's table, in id order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = table(modelClass).query(tableName(modelClass), null, null, null,
                null, null, "id")) {
            while (cursor.moveToNext()) {
                result.add(read(modelClass, cursor));
            }
        }
        return result;
    }

    /** Deletes the row with this id; returns the number of rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return table(modelClass).delete(tableName(modelClass), "id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Deletes the rows matching conditions[0] (a where clause with ? placeholders) with the
     * remaining conditions as its arguments; no conditions deletes every row.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1
                ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return table(modelClass).delete(tableName(modelClass), where, args);
    }

    /** The smallest value of the column, as columnType (int.class gives an Integer). */
    @SuppressWarnings("unchecked")
    public static <T> T min(Class<?> modelClass, String columnName, Class<T> columnType) {
        try (Cursor cursor = table(modelClass).rawQuery(
                "SELECT MIN(" + columnName + ") FROM " + tableName(modelClass), null)) {
            cursor.moveToFirst();
            return (T) readColumn(cursor, 0, columnType);
        }
    }

    // ---------------- internal: used by LitePalSupport ----------------

    /** Inserts the model's field values; returns the new row id. */
    public static long insert(LitePalSupport model) {
        return table(model.getClass()).insert(tableName(model.getClass()), null, values(model));
    }

    /** Writes all the model's field values to row id; returns the number of rows changed. */
    public static int update(LitePalSupport model, long id) {
        return table(model.getClass()).update(tableName(model.getClass()), values(model),
                "id = ?", new String[]{String.valueOf(id)});
    }

    /** The fields stored as columns: non-static, non-transient, of a supported type, except id. */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class;
             c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || field.getName().equalsIgnoreCase("id")
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /**
     * Only these field types become columns; any other, such as java.util.Date, byte[], char,
     * another model or a list of models, is silently left out, whereas LitePal stores the first
     * ones and maps model fields as associations.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class
                || type == Long.class || type == short.class || type == Short.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == double.class || type == Double.class || type == float.class
                || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    /** Opens the database and creates the model's table when first needed. */
    private static synchronized SQLiteDatabase table(Class<?> modelClass) {
        if (database == null) {
            database = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        String name = tableName(modelClass);
        // Each table is created on its first use by this process and never altered afterwards, so
        // a field added to a model gets no column in an existing database; LitePal instead creates
        // all mapped tables up front and adds or drops columns when the configured version rises.
        if (createdTables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    private static ContentValues values(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                String key = field.getName();
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof Boolean) {
                    values.put(key, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    if (value instanceof Double || value instanceof Float) {
                        values.put(key, ((Number) value).doubleValue());
                    } else {
                        values.put(key, ((Number) value).longValue());
                    }
                } else {
                    values.put(key, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T read(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index >= 0) {
                    Object value = readColumn(cursor, index, field.getType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(model, value);
                    }
                }
            }
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            ((LitePalSupport) model).assignId(id);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal cannot build " + modelClass.getName(), e);
        }
    }

    private static Object readColumn(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return null;
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getString(index);
    }
}
