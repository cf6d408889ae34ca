// Stand-in for the unserved ActiveAndroid ORM (com.activeandroid.ActiveAndroid): opens the app's
// SQLite database (android.database.sqlite) with one table per annotated model class.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class ActiveAndroid {
    private static Helper helper;

    private ActiveAndroid() {
    }

    /**
     * In this stub a second call closes the open helper and opens a new one, whereas ActiveAndroid
     * returns early once it is initialized.
     */
    public static synchronized void initialize(Configuration configuration) {
        if (helper != null) {
            helper.close();
        }
        helper = new Helper(configuration);
        helper.getWritableDatabase();
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return helper.getWritableDatabase();
    }

    static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    /** The @Column fields of the class and its superclasses up to Model. */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    static void put(ContentValues values, String column, Class<?> t, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (t == boolean.class || t == Boolean.class) {
            values.put(column, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            values.put(column, ((Number) v).intValue());
        } else if (v instanceof Long) {
            values.put(column, (Long) v);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof byte[]) {
            values.put(column, (byte[]) v);
        } else {
            values.put(column, v.toString());
        }
    }

    static Object read(Cursor cursor, int i, Class<?> t) {
        boolean isNull = cursor.isNull(i);
        if (t == int.class || t == Integer.class) {
            return isNull ? (t == int.class ? 0 : null) : cursor.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return isNull ? (t == long.class ? 0L : null) : cursor.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return isNull ? (t == short.class ? (short) 0 : null) : cursor.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            return isNull ? (t == byte.class ? (byte) 0 : null) : (byte) cursor.getInt(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return isNull ? (t == boolean.class ? false : null) : cursor.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return isNull ? (t == float.class ? 0f : null) : cursor.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return isNull ? (t == double.class ? 0d : null) : cursor.getDouble(i);
        } else if (t == byte[].class) {
            return isNull ? null : cursor.getBlob(i);
        }
        return isNull ? null : cursor.getString(i);
    }

    private static final class Helper extends SQLiteOpenHelper {
        private final Configuration configuration;

        Helper(Configuration configuration) {
            super(configuration.context, Configuration.DATABASE_NAME, null, Configuration.DATABASE_VERSION);
            this.configuration = configuration;
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // Tables are created when missing, so model classes added later also get theirs.
            for (Class<? extends Model> type : configuration.modelClasses) {
                createTable(db, type);
            }
        }

        /**
         * This stub creates nothing here and leaves the tables to onOpen, whereas the library's
         * helper creates the tables and runs the migration scripts on create.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        /**
         * This stub ignores version changes, whereas the library runs its migration scripts on
         * upgrade.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        private static void createTable(SQLiteDatabase db, Class<?> type) {
            String table = tableName(type);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                    .append("\" (\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            List<String> indexes = new ArrayList<>();
            for (Field f : columns(type)) {
                Column column = f.getAnnotation(Column.class);
                sql.append(", \"").append(column.name()).append("\" ").append(sqlType(f.getType()));
                if (column.index()) {
                    indexes.add(column.name());
                }
            }
            db.execSQL(sql.append(")").toString());
            for (String name : indexes) {
                db.execSQL("CREATE INDEX IF NOT EXISTS \"index_" + table + "_" + name + "\" ON \"" + table + "\" (\"" + name + "\")");
            }
        }
    }
}
