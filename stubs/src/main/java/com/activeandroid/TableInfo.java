// Stand-in for ActiveAndroid's TableInfo (no registry serves the library): the table, id column and
// columns that a model class declares with @Table and @Column, and the SQL that creates them.
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    private final Class<? extends Model> mType;
    private final String mTableName;
    private final String mIdName;
    private final Map<Field, String> mColumns = new LinkedHashMap<>();

    TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mTableName = table != null ? table.name() : type.getSimpleName();
        mIdName = table != null ? table.id() : "Id";
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                mColumns.put(field, column.name().isEmpty() ? field.getName() : column.name());
            }
        }
    }

    public String getTableName() {
        return mTableName;
    }

    public String getIdName() {
        return mIdName;
    }

    Class<? extends Model> getType() {
        return mType;
    }

    Map<Field, String> getColumns() {
        return mColumns;
    }

    List<String> getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(mTableName))
                .append(" (").append(quote(mIdName)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        List<String> indexes = new ArrayList<>();
        for (Map.Entry<Field, String> e : mColumns.entrySet()) {
            Class<?> type = e.getKey().getType();
            Column column = e.getKey().getAnnotation(Column.class);
            sql.append(", ").append(quote(e.getValue())).append(' ').append(sqlType(type));
            if (column.unique()) {
                sql.append(" UNIQUE");
            }
            if (Model.class.isAssignableFrom(type)) {
                @SuppressWarnings("unchecked")
                TableInfo target = Cache.getTableInfo((Class<? extends Model>) type);
                sql.append(" REFERENCES ").append(quote(target.getTableName())).append('(').append(quote(target.getIdName()))
                        .append(") ON DELETE ").append(column.onDelete().sql)
                        .append(" ON UPDATE ").append(column.onUpdate().sql);
            }
            if (column.index()) {
                indexes.add("CREATE INDEX IF NOT EXISTS index_" + mTableName + "_" + e.getValue()
                        + " ON " + quote(mTableName) + " (" + quote(e.getValue()) + ")");
            }
        }
        List<String> all = new ArrayList<>();
        all.add(sql.append(')').toString());
        all.addAll(indexes);
        return all;
    }

    String getAddColumnSql(Field field) {
        return "ALTER TABLE " + quote(mTableName) + " ADD COLUMN " + quote(mColumns.get(field)) + ' ' + sqlType(field.getType());
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type.isEnum() || type == Character.class || type == char.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                || Date.class.isAssignableFrom(type) || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        return "TEXT";
    }
}
