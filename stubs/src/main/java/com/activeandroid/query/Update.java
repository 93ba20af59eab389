// Stand-in for ActiveAndroid's Update (no registry serves the library): UPDATE a model's table SET
// ... WHERE ..., with the values bound as parameters.
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.content.ContentProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Update {
    private final Class<? extends Model> mType;
    private String mSet;
    private String mWhere;
    private final List<Object> mArgs = new ArrayList<>();
    private final List<Object> mWhereArgs = new ArrayList<>();

    public Update(Class<? extends Model> table) {
        mType = table;
    }

    public Update set(String set, Object... args) {
        mSet = set;
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public Update where(String where, Object... args) {
        mWhere = where;
        mWhereArgs.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        StringBuilder sql = new StringBuilder("UPDATE ").append(Cache.getTableInfo(mType).getTableName())
                .append(" SET ").append(mSet);
        if (mWhere != null) {
            sql.append(" WHERE ").append(mWhere);
        }
        List<Object> all = new ArrayList<>(mArgs);
        all.addAll(mWhereArgs);
        Object[] bind = new Object[all.size()];
        for (int i = 0; i < bind.length; i++) {
            bind[i] = Model.toSqlValue(all.get(i));
        }
        Cache.openDatabase().execSQL(sql.toString(), bind);
        Cache.getContext().getContentResolver().notifyChange(ContentProvider.createUri(mType, null), null);
    }
}
