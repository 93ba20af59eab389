// Stand-in for ActiveAndroid's Select (no registry serves the library): SELECT [DISTINCT] columns.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    private final String[] mColumns;
    private boolean mDistinct;

    public Select() {
        mColumns = null;
    }

    public Select(String... columns) {
        mColumns = columns;
    }

    public Select distinct() {
        mDistinct = true;
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, this);
    }

    String toSql() {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (mDistinct) {
            sql.append("DISTINCT ");
        }
        sql.append(mColumns == null || mColumns.length == 0 ? "*" : String.join(", ", mColumns));
        return sql.append(' ').toString();
    }
}
