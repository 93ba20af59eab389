// Stand-in for ActiveAndroid's SQLiteUtils (no registry serves the library): plain SQL with bound
// values, and the models that a query's rows make.
package com.activeandroid.util;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class SQLiteUtils {
    private SQLiteUtils() {
    }

    public static void execSql(String sql) {
        Cache.openDatabase().execSQL(sql);
    }

    public static void execSql(String sql, Object[] bindArgs) {
        Object[] args = new Object[bindArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = Model.toSqlValue(bindArgs[i]);
        }
        Cache.openDatabase().execSQL(sql, args);
    }

    public static <T extends Model> List<T> rawQuery(Class<? extends Model> type, String sql, String[] selectionArgs) {
        try (Cursor cursor = Cache.openDatabase().rawQuery(sql, selectionArgs)) {
            return processCursor(type, cursor);
        }
    }

    /** One model a row, the same instance for a row that is already loaded, refreshed from the row. */
    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> processCursor(Class<? extends Model> type, Cursor cursor) {
        List<T> entities = new ArrayList<>();
        int idIndex = cursor.getColumnIndex(Cache.getTableInfo(type).getIdName());
        try {
            while (cursor.moveToNext()) {
                Model entity = null;
                if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                    entity = Cache.getEntity(type, cursor.getLong(idIndex));
                }
                if (entity == null) {
                    java.lang.reflect.Constructor<? extends Model> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    entity = constructor.newInstance();
                }
                entity.loadFromCursor(cursor);
                Cache.addEntity(entity);
                entities.add((T) entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("model " + type.getName() + " needs a no-argument constructor", e);
        }
        return entities;
    }
}
