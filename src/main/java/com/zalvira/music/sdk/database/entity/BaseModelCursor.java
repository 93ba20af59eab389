/*
 * Writes BaseModel objects, which carry the fields the other entities share, into an ObjectBox
 * store. put sends remark, the timestamps and enable in an opening collect call, then create_by
 * with the id in a closing call, and copies the returned id into the entity. Factory builds the
 * cursor for a transaction.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class BaseModelCursor extends Cursor<BaseModel> {
    private static final BaseModel_.BaseModelIdGetter ID_GETTER = BaseModel_.__ID_GETTER;

    private static final int __ID_enable = BaseModel_.enable.id;
    private static final int __ID_remark = BaseModel_.remark.id;
    private static final int __ID_created_at = BaseModel_.created_at.id;
    private static final int __ID_updated_at = BaseModel_.updated_at.id;
    private static final int __ID_deleted_at = BaseModel_.deleted_at.id;
    private static final int __ID_create_by = BaseModel_.create_by.id;

    public BaseModelCursor(Transaction transaction, long rawObjectCursor, BoxStore boxStore) {
        super(transaction, rawObjectCursor, BaseModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BaseModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(BaseModel entity) {
        String remark = entity.remark;
        // A null remark is sent with id 0, so its slot stays empty.
        int __id2 = remark != null ? __ID_remark : 0;

        // Only remark occupies a string slot. Every unused slot is passed as a 0 id with a null or
        // 0 value.
        collect313311(cursor, 0, 1, __id2, remark, 0, null, 0, null, 0, null,
                __ID_created_at, entity.created_at,
                __ID_updated_at, entity.updated_at, __ID_deleted_at, entity.deleted_at, __ID_enable,
                entity.enable ? 1 : 0, 0, 0, 0, 0,
                0, 0, 0, 0);

        // Flag 2 ends the record. With entity.id at 0 the store assigns a new id; otherwise the
        // object with that id is replaced.
        long __assignedId = collect004000(cursor, entity.id, 2, __ID_create_by, entity.create_by, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<BaseModel> {
        @Override
        public Cursor<BaseModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BaseModelCursor(tx, cursor, boxStore);
        }
    }

}
