/*
 * Writes BaseModel objects into ObjectBox. put sends the fields through two native collect calls,
 * each value tagged with a property id cached from BaseModelInfo. The nested factory builds a
 * cursor for a given transaction and native handle.
 */
package com.zalvira.music.database.entity;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class BaseModelCursor extends Cursor<BaseModel> {
    public final static BaseModelInfo.BaseModelIdGetter entityInfo = BaseModelInfo.idGetter;
    public final static int enablePropId = BaseModelInfo.enableProperty.id;
    public final static int remarkPropId = BaseModelInfo.remarkProperty.id;

    public final static int createdAtPropId = BaseModelInfo.createdAtProperty.id;
    public final static int updatedAtPropId = BaseModelInfo.updatedAtProperty.id;
    public final static int deletedAtPropId = BaseModelInfo.deletedAtProperty.id;
    public final static int createByPropId = BaseModelInfo.createByProperty.id;

    public BaseModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BaseModelInfo.INSTANCE, boxStore);
    }

    @Override
    public long getId(BaseModel entity) {
        return entityInfo.getId(entity);
    }

    @Override
    public long put(BaseModel entity) {
        String remark = entity.remark;
        // A null remark is sent with property id 0 rather than remarkPropId, so no value goes into
        // that slot.
        int __id2 = remark != null ? remarkPropId : 0;

        // The opening call uses flag 1 and carries remark, the three timestamps, and enable as 1
        // or 0; every unused slot has id 0.
        collect313311(this.cursor, 0, 1,
                __id2, remark,
                0, null,
                0, null,
                0, null,
                createdAtPropId, entity.created_at,
                updatedAtPropId, entity.updated_at, deletedAtPropId, entity.deleted_at,
                enablePropId, entity.enable ? 1 : 0, 0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);

        // The closing call uses flag 2, adds create_by and hands over the current id. ObjectBox
        // assigns a new id when it is 0, and the result is written back into the entity.
        return entity.id = (collect004000(this.cursor, entity.id, 2,
                createByPropId, entity.create_by, 0,
                0L, 0, 0L, 0, 0L));

    }

    /**
     * Creates a BaseModelCursor for a transaction and native cursor handle; BaseModelInfo exposes
     * it through getCursorFactory.
     */
    @Internal
    public static final class BaseModelCursorFactory implements CursorFactory<BaseModel> {
        @Override
        public Cursor<BaseModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BaseModelCursor(tx, cursor, boxStore);
        }
    }
}
