/*
 * Writes AudioModel objects into an ObjectBox store. put needs three collect calls instead of two,
 * because the entity has five strings and the mixed call holds only three. The first call opens
 * the record, the second continues it, and the third completes it and yields the id, which is
 * copied into the entity.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class AudioModelCursor extends Cursor<AudioModel> {
    private static final AudioModel_.AudioModelIdGetter ID_GETTER = AudioModel_.__ID_GETTER;

    private static final int __ID_enable = AudioModel_.enable.id;
    private static final int __ID_remark = AudioModel_.remark.id;
    private static final int __ID_created_at = AudioModel_.created_at.id;
    private static final int __ID_updated_at = AudioModel_.updated_at.id;
    private static final int __ID_deleted_at = AudioModel_.deleted_at.id;
    private static final int __ID_create_by = AudioModel_.create_by.id;
    private static final int __ID_uri = AudioModel_.uri.id;
    private static final int __ID_lrcEncoding = AudioModel_.lrcEncoding.id;
    private static final int __ID_lrcUri = AudioModel_.lrcUri.id;
    private static final int __ID_metaEncoding = AudioModel_.metaEncoding.id;

    public AudioModelCursor(Transaction transaction, long rawObjectCursor, BoxStore boxStore) {
        super(transaction, rawObjectCursor, AudioModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AudioModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(AudioModel entity) {
        String remark = entity.remark;
        int __id2 = remark != null ? __ID_remark : 0;
        String uri = entity.uri;
        int __id3 = uri != null ? __ID_uri : 0;
        String lrcEncoding = entity.lrcEncoding;
        int __id4 = lrcEncoding != null ? __ID_lrcEncoding : 0;
        String lrcUri = entity.lrcUri;
        int __id5 = lrcUri != null ? __ID_lrcUri : 0;

        // Flag 1 opens the record with four of the five strings. Any null string is passed with id
        // 0, so it is left out.
        collect400000(cursor, 0, 1, __id2, remark, __id3, uri, __id4, lrcEncoding, __id5,
                lrcUri);
        String metaEncoding = entity.metaEncoding;
        int __id6 = metaEncoding != null ? __ID_metaEncoding : 0;

        // Flag 0 continues the same record. metaEncoding takes the one string slot still needed,
        // followed by the three timestamps as longs and enable as 1 or 0. This call must sit
        // between the opening and closing calls.
        collect313311(cursor, 0, 0, __id6, metaEncoding, 0, null, 0, null, 0, null,
                __ID_created_at, entity.created_at,
                __ID_updated_at, entity.updated_at, __ID_deleted_at, entity.deleted_at, __ID_enable,
                entity.enable ? 1 : 0, 0, 0, 0, 0,
                0, 0, 0, 0);

        // Flag 2 closes the record with create_by and the entity id, where 0 means a new object.
        // The id the store returns is written back to entity.id.
        long __assignedId = collect004000(cursor, entity.id, 2, __ID_create_by, entity.create_by, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<AudioModel> {
        @Override
        public Cursor<AudioModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AudioModelCursor(tx, cursor, boxStore);
        }
    }
}
