/*
 * Keeps one process-wide ObjectBox store, built by init, and hands out typed boxes from it. init
 * must run before getBox or getStore.
 */
package app.database;

import android.content.Context;

import app.db.schema.EntityModels;

import io.objectbox.Box;
import io.objectbox.BoxStore;

public class BoxStoreHolder {
    public static BoxStore store;

    public static void init(Context context) {
        store = EntityModels.createDatabaseModel().androidContext(context.getApplicationContext()).build();
    }

    public static <T> Box<T> getBox(Class<T> entityClass) {
        return getStore().boxFor(entityClass);
    }

    public static BoxStore getStore() {
        return store;
    }
}
