package com.zalvira.music.sdk.database.dao;

import android.content.Context;

import app.database.BoxStoreHolder;
import app.db.schema.EntityModels;

import io.objectbox.BoxStore;

import io.objectbox.Box;

public class ObjectBox {
    private static BoxStore boxStore;

    /**
     * Opens a store of its own. Without it get() hands out BoxStoreHolder's store, which is null,
     * so box() throws NullPointerException, until APPSettingTool has opened it. The application
     * context keeps the store from holding an Activity.
     */
    public static void init(Context context) {
        boxStore = EntityModels.createDatabaseModel()
                .androidContext(context.getApplicationContext())
                .build();
    }

    public static BoxStore get() {
        // Without an init of its own, the store that APPSettingTool opened at start is used.
        return boxStore != null ? boxStore : BoxStoreHolder.getStore();
    }

    public static <T> Box<T> box(Class<T> entityClass) {
        return get().boxFor(entityClass);
    }
}
