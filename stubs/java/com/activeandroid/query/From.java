// Stand-in for the unserved ActiveAndroid ORM (com.activeandroid.query.From): SELECT on one model's
// table with WHERE (arguments bound as parameters), ORDER BY and LIMIT.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.QueryRunner;

import java.util.ArrayList;
import java.util.List;

public class From<T extends Model> {
    private final Class<T> type;
    private final List<String> where = new ArrayList<>();
    private final List<String> args = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<T> type) {
        this.type = type;
    }

    public From<T> where(String clause, Object... whereArgs) {
        where.add("(" + clause + ")");
        for (Object arg : whereArgs) {
            args.add(arg == null ? null : arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : arg.toString());
        }
        return this;
    }

    public From<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From<T> limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public List<T> execute() {
        List<T> result = new ArrayList<>();
        Cursor cursor = QueryRunner.query(type, "*", where, args, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                // Each row becomes a new object here, whereas ActiveAndroid first looks in its
                // entity cache and returns the instance it already holds for that id.
                result.add(QueryRunner.create(type, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The first row, or null. */
    public T executeSingle() {
        Cursor cursor = QueryRunner.query(type, "*", where, args, orderBy, "1");
        try {
            return cursor.moveToFirst() ? QueryRunner.create(type, cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public int count() {
        Cursor cursor = QueryRunner.query(type, "COUNT(*)", where, args, orderBy, limit);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
