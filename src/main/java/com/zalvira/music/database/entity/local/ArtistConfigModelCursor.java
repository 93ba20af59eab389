/*
 * Writes ArtistConfigModel objects to ObjectBox. The Factory wraps a native cursor handle for a
 * given transaction, and put breaks the entity into native collect calls whose property IDs come
 * from ArtistConfigModelInfo. The call flagged 1 must come first to open the record, and the one
 * flagged 2 last to close it and return the ID.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ArtistConfigModelCursor extends Cursor<ArtistConfigModel> {

    @Internal
    public static final class Factory implements CursorFactory<ArtistConfigModel> {
        @Override
        public Cursor<ArtistConfigModel> createCursor(Transaction tx, long cursor, BoxStore boxStoreDartPropertyMe) {
            return new ArtistConfigModelCursor(tx, cursor, boxStoreDartPropertyMe);
        }
    }

    public static final ArtistConfigModelInfo.ArtistConfigModelIdGetter ID_GETTER = ArtistConfigModelInfo.ID_GETTER;


    public final static int __ID_enable = ArtistConfigModelInfo.ENABLE.id;
    public final static int __ID_remark = ArtistConfigModelInfo.REMARK.id;
    public final static int __ID_created_at = ArtistConfigModelInfo.CREATED_AT.id;
    public final static int __ID_updated_at = ArtistConfigModelInfo.UPDATED_AT.id;
    public final static int __ID_deleted_at = ArtistConfigModelInfo.DELETED_AT.id;
    public final static int __ID_create_by = ArtistConfigModelInfo.CREATE_BY.id;
    public final static int __ID_name = ArtistConfigModelInfo.NAME.id;
    public final static int __ID_coverAudioPath = ArtistConfigModelInfo.COVERAUDIOPATH.id;


    public ArtistConfigModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ArtistConfigModelInfo.INSTANCE, boxStore);
    }

    /**
     * Returns the ID of the given object.
     */
    @Override
    public long getId(ArtistConfigModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(ArtistConfigModel entity) {

        String remark = entity.remark;
        int __id1 = remark != null ? __ID_remark : 0;

        String name = entity.name;
        int __id2 = name != null ? __ID_name : 0;

        String coverAudioPath = entity.coverAudioPath;
        // Pairing each string with ID 0 when it is null makes ObjectBox omit that property instead
        // of storing text; a null coverAudioPath sends (0, null).
        int __id3 = coverAudioPath != null ? __ID_coverAudioPath : 0;

        // The 313311 layout fixes the argument order: three strings, one byte array, three longs,
        // three ints, one float and one double, with each unused slot given ID 0.
        collect313311(cursor, 0, 1, __id1, remark, __id2, name, __id3, coverAudioPath, 0, null, __ID_created_at, entity.created_at, __ID_updated_at, entity.updated_at, __ID_deleted_at, entity.deleted_at, __ID_enable, entity.enable ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);

        long create_by = entity.create_by;
        // create_by rides in the first long slot of the completing call. Using entity.id as the
        // key keeps an existing object's ID, or lets an id of 0 get a new one.
        long id = collect004000(cursor, entity.id, 2, __ID_create_by, create_by, 0, 0, 0, 0, 0, 0);
        entity.id = id;

        return id;
    }
}
