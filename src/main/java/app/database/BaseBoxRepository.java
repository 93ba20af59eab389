/*
 * Gives each repository subclass the ObjectBox box for its entity class, fetched from
 * BoxStoreHolder when constructed, so BoxStoreHolder.init must run first.
 */
package app.database;

import io.objectbox.Box;

public abstract class BaseBoxRepository<T> {
    public Box<T> box;
    public Class<T> entityClass;

    public BaseBoxRepository(Class<T> entityClass) {
        this.entityClass = entityClass;
        this.box = BoxStoreHolder.getBox(entityClass);
    }

    public void runInBackground(Runnable runnable) {
        // 默认为空实现
    }
}
