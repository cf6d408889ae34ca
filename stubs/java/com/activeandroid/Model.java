// Stand-in for the unserved ActiveAndroid ORM (com.activeandroid.Model): a row of the table named by
// the subclass's @Table, with its @Column fields and the row id in column "Id".
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row, or updates it once it has an id; returns the id (-1 if the insert failed). */
    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : ActiveAndroid.columns(getClass())) {
                ActiveAndroid.put(values, f.getAnnotation(Column.class).name(), f.getType(), f.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        if (mId == null) {
            long id = ActiveAndroid.getDatabase().insert(table, null, values);
            mId = id;
        } else {
            ActiveAndroid.getDatabase().update(table, values, "Id=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            delete(getClass(), mId);
        }
    }

    public static void delete(Class<? extends Model> type, long id) {
        ActiveAndroid.getDatabase().delete(ActiveAndroid.tableName(type), "Id=?", new String[]{String.valueOf(id)});
    }

    /** Fills this object from the cursor's current row. */
    final void load(Cursor cursor) {
        try {
            int idIndex = cursor.getColumnIndex("Id");
            if (idIndex >= 0) {
                mId = cursor.getLong(idIndex);
            }
            for (Field f : ActiveAndroid.columns(getClass())) {
                int i = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
                if (i >= 0) {
                    f.set(this, ActiveAndroid.read(cursor, i, f.getType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
