/*
 * Persists AlbumConfigModel objects in ObjectBox. The Factory creates a cursor tied to a
 * transaction, and put copies each entity field into native collect calls keyed by property IDs
 * from AlbumConfigModelInfo. put issues exactly two calls, and their order matters: flag 1 starts
 * the record, and flag 2 finishes it and hands back the stored ID.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class AlbumConfigModelCursor extends Cursor<AlbumConfigModel> {

    @Internal
    public static final class Factory implements CursorFactory<AlbumConfigModel> {
        @Override
        public Cursor<AlbumConfigModel> createCursor(Transaction tx, long cursor, BoxStore boxStoreDartPropertyMe) {
            return new AlbumConfigModelCursor(tx, cursor, boxStoreDartPropertyMe);
        }
    }

    public static final AlbumConfigModelInfo.AlbumConfigModelIdGetter ID_GETTER = AlbumConfigModelInfo.ID_GETTER;


    public final static int __ID_enable = AlbumConfigModelInfo.ENABLE.id;
    public final static int __ID_remark = AlbumConfigModelInfo.REMARK.id;
    public final static int __ID_created_at = AlbumConfigModelInfo.CREATED_AT.id;
    public final static int __ID_updated_at = AlbumConfigModelInfo.UPDATED_AT.id;
    public final static int __ID_deleted_at = AlbumConfigModelInfo.DELETED_AT.id;
    public final static int __ID_create_by = AlbumConfigModelInfo.CREATE_BY.id;
    public final static int __ID_name = AlbumConfigModelInfo.NAME.id;
    public final static int __ID_coverAudioPath = AlbumConfigModelInfo.COVERAUDIOPATH.id;


    public AlbumConfigModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AlbumConfigModelInfo.INSTANCE, boxStore);
    }

    /**
     * Returns the ID of the given object.
     */
    @Override
    public long getId(AlbumConfigModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(AlbumConfigModel entity) {

        String remark = entity.remark;
        // Null strings are sent with property ID 0 so ObjectBox skips them; with name null, for
        // instance, the pair becomes (0, null).
        int __id1 = remark != null ? __ID_remark : 0;

        String name = entity.name;
        int __id2 = name != null ? __ID_name : 0;

        String coverAudioPath = entity.coverAudioPath;
        int __id3 = coverAudioPath != null ? __ID_coverAudioPath : 0;

        // Fills three string slots and leaves the byte-array, float and double slots empty. The
        // timestamps go in as longs and enable as an int 1 or 0.
        collect313311(cursor, 0, 1, __id1, remark, __id2, name, __id3, coverAudioPath, 0, null, __ID_created_at, entity.created_at, __ID_updated_at, entity.updated_at, __ID_deleted_at, entity.deleted_at, __ID_enable, entity.enable ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);

        long create_by = entity.create_by;
        long id = collect004000(cursor, entity.id, 2, __ID_create_by, create_by, 0, 0, 0, 0, 0, 0);
        // Writing the returned ID back lets a newly inserted entity, whose id was 0, carry the ID
        // ObjectBox assigned.
        entity.id = id;

        return id;
    }
}
