package com.zalvira.music.sdk.database.dao;

import android.content.Context;

import com.zalvira.music.sdk.database.entity.MyObjectBox;

import io.objectbox.BoxStore;

import io.objectbox.Box;

public class ObjectBox {
    private static BoxStore boxStore;

    /**
     * Must run before the first getInstance of any DAO. Until then get() returns null, so box()
     * throws NullPointerException. The application context keeps the store from holding an
     * Activity.
     */
    public static void init(Context context) {
        boxStore = MyObjectBox.builder()
                .androidContext(context.getApplicationContext())
                .build();
    }

    public static BoxStore get() {
        return boxStore;
    }

    public static <T> Box<T> box(Class<T> entityClass) {
        return get().boxFor(entityClass);
    }
}
