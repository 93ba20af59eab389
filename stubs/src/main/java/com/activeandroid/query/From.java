// Stand-in for ActiveAndroid's From (no registry serves the library): the FROM/WHERE/ORDER BY/LIMIT
// part of a Select or Delete on a model's table, run with its values bound as parameters.
package com.activeandroid.query;

import android.database.DatabaseUtils;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final Select mSelect;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<>();
    private String mOrderBy;
    private String mLimit;
    private String mOffset;

    From(Class<? extends Model> type, Select select) {
        mType = type;
        mSelect = select;
    }

    /** A second where() is joined to the first with AND. */
    public From where(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        Collections.addAll(mArgs, args);
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        return limit(String.valueOf(limit));
    }

    public From limit(String limit) {
        mLimit = limit;
        return this;
    }

    public From offset(int offset) {
        return offset(String.valueOf(offset));
    }

    public From offset(String offset) {
        mOffset = offset;
        return this;
    }

    String toSql() {
        String table = Cache.getTableInfo(mType).getTableName();
        StringBuilder sql = new StringBuilder(mSelect != null ? mSelect.toSql() : "DELETE ").append("FROM ").append(table);
        if (mWhere.length() > 0) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mSelect != null) {
            if (mOrderBy != null) {
                sql.append(" ORDER BY ").append(mOrderBy);
            }
            if (mLimit != null || mOffset != null) {
                sql.append(" LIMIT ").append(mLimit != null ? mLimit : "-1");
            }
            if (mOffset != null) {
                sql.append(" OFFSET ").append(mOffset);
            }
        }
        return sql.toString();
    }

    private String[] stringArgs() {
        String[] args = new String[mArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object value = Model.toSqlValue(mArgs.get(i));
            args[i] = value == null ? null : value.toString();
        }
        return args;
    }

    /** The rows' models for a Select; for a Delete the rows are removed and no model is returned. */
    public <T extends Model> List<T> execute() {
        if (mSelect == null) {
            Object[] bind = new Object[mArgs.size()];
            for (int i = 0; i < bind.length; i++) {
                bind[i] = Model.toSqlValue(mArgs.get(i));
            }
            Cache.openDatabase().execSQL(toSql(), bind);
            Cache.removeEntities(mType);
            Cache.getContext().getContentResolver().notifyChange(ContentProvider.createUri(mType, null), null);
            return new ArrayList<>();
        }
        return SQLiteUtils.rawQuery(mType, toSql(), stringArgs());
    }

    public <T extends Model> T executeSingle() {
        if (mSelect == null) {
            execute();
            return null;
        }
        String limit = mLimit;
        mLimit = "1";
        try {
            List<T> rows = execute();
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            mLimit = limit;
        }
    }

    public int count() {
        return (int) DatabaseUtils.longForQuery(Cache.openDatabase(), "SELECT COUNT(*) FROM (" + toSql() + ")", stringArgs());
    }
}
