// Stand-in for ActiveAndroid's Delete (no registry serves the library): DELETE FROM a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, null);
    }
}
