/*
 * Fetches an entity's box when constructed, so the store must be open before any DAO exists.
 */
package com.zalvira.music.sdk.database.dao;

import io.objectbox.Box;

public abstract class BaseDao<T> {

    public Box<T> objBox;

    public Class<T> entityClass;

    public BaseDao(Class<T> entityClass) {
        this.entityClass = entityClass;
        objBox = ObjectBox.box(entityClass);
    }

    public void runInTx(Runnable runnable) {
    }
}
