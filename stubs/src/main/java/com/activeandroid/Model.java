// Stand-in for ActiveAndroid's Model (no registry serves the library): a row of the table that the
// subclass names with @Table; its @Column fields are written by save() and read back by the queries.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

public abstract class Model {
    private Long mId = null;

    public Long getId() {
        return mId;
    }

    public Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase();
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, String> e : info.getColumns().entrySet()) {
                Object value = toSqlValue(e.getKey().get(this));
                if (value == null) {
                    values.putNull(e.getValue());
                } else if (value instanceof Long) {
                    values.put(e.getValue(), (Long) value);
                } else if (value instanceof Double) {
                    values.put(e.getValue(), (Double) value);
                } else if (value instanceof byte[]) {
                    values.put(e.getValue(), (byte[]) value);
                } else {
                    values.put(e.getValue(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        long result;
        if (mId == null) {
            result = db.insert(info.getTableName(), null, values);
            if (result != -1) {
                mId = result;
            }
        } else {
            db.update(info.getTableName(), values, info.getIdName() + "=?", new String[]{mId.toString()});
            result = mId;
        }
        Cache.addEntity(this);
        notifyChange();
        return result;
    }

    public void delete() {
        TableInfo info = Cache.getTableInfo(getClass());
        if (mId != null) {
            Cache.openDatabase().delete(info.getTableName(), info.getIdName() + "=?", new String[]{mId.toString()});
        }
        Cache.removeEntity(this);
        notifyChange();
    }

    private void notifyChange() {
        if (Cache.getContext() != null) {
            Cache.getContext().getContentResolver().notifyChange(ContentProvider.createUri(getClass(), mId), null);
        }
    }

    /** Fills the fields from the columns of the cursor's current row that it holds. */
    public final void loadFromCursor(Cursor cursor) {
        TableInfo info = Cache.getTableInfo(getClass());
        int idIndex = cursor.getColumnIndex(info.getIdName());
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
        try {
            for (Map.Entry<Field, String> e : info.getColumns().entrySet()) {
                int index = cursor.getColumnIndex(e.getValue());
                if (index < 0) {
                    continue;
                }
                Field field = e.getKey();
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(this, null);
                    }
                    continue;
                }
                field.set(this, readValue(cursor, index, type));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            String text = cursor.getString(index);
            return "true".equalsIgnoreCase(text) || (!"false".equalsIgnoreCase(text) && cursor.getLong(index) != 0);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            return text.isEmpty() ? '\0' : text.charAt(0);
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        } else if (Date.class.isAssignableFrom(type)) {
            return type == java.sql.Date.class ? new java.sql.Date(cursor.getLong(index)) : new Date(cursor.getLong(index));
        } else if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, cursor.getString(index));
        } else if (Model.class.isAssignableFrom(type)) {
            Class<? extends Model> modelType = (Class<? extends Model>) type;
            long id = cursor.getLong(index);
            Model entity = Cache.getEntity(modelType, id);
            if (entity == null) {
                entity = new Select().from(modelType)
                        .where(Cache.getTableInfo(modelType).getIdName() + "=?", id).executeSingle();
            }
            return entity;
        }
        return cursor.getString(index);
    }

    /**
     * The value that a field or a query argument is stored as: whole numbers and truth values as
     * Long, fractions as Double, dates as milliseconds, enums by name, models by their row id.
     */
    public static Object toSqlValue(Object value) {
        if (value == null || value instanceof String || value instanceof byte[]) {
            return value;
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        } else if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        } else if (value instanceof Date) {
            return ((Date) value).getTime();
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        } else if (value instanceof Model) {
            return ((Model) value).getId();
        }
        return value.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Model && mId != null) {
            Model other = (Model) obj;
            return mId.equals(other.mId)
                    && Cache.getTableInfo(getClass()).getTableName().equals(Cache.getTableInfo(other.getClass()).getTableName());
        }
        return this == obj;
    }

    @Override
    public int hashCode() {
        return mId == null ? super.hashCode() : 31 * Cache.getTableInfo(getClass()).getTableName().hashCode() + mId.hashCode();
    }
}
