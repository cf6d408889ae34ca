// Part of the stand-in for the unserved ActiveAndroid ORM: runs the SELECTs built by query.From
// against the database opened by ActiveAndroid.initialize (not a class of the real library).
package com.activeandroid;

import android.database.Cursor;

import java.util.List;

public final class QueryRunner {
    private QueryRunner() {
    }

    public static Cursor query(Class<? extends Model> type, String columns, List<String> where, List<String> args,
                               String orderBy, String limit) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM \"")
                .append(ActiveAndroid.tableName(type)).append("\"");
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(String.join(" AND ", where));
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return ActiveAndroid.getDatabase().rawQuery(sql.toString(), args.toArray(new String[0]));
    }

    public static <T extends Model> T create(Class<T> type, Cursor cursor) {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            model.load(cursor);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
