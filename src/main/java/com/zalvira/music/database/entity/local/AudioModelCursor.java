/*
 * Saves AudioModel objects in ObjectBox. The Factory yields a cursor for a transaction, and put
 * spreads the entity over three native collect calls keyed by property IDs from AudioModelInfo.
 * The calls must run in sequence: the first, flagged 1, opens the record; the middle one, flagged
 * 0, adds to it; and the last, flagged 2, closes it and returns the ID.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class AudioModelCursor extends Cursor<AudioModel> {

    @Internal
    public static final class Factory implements CursorFactory<AudioModel> {
        @Override
        public Cursor<AudioModel> createCursor(Transaction tx, long cursor, BoxStore boxStoreDartPropertyMe) {
            return new AudioModelCursor(tx, cursor, boxStoreDartPropertyMe);
        }
    }

    public static final AudioModelInfo.AudioModelIdGetter ID_GETTER = AudioModelInfo.ID_GETTER;


    public final static int __ID_enable = AudioModelInfo.ENABLE.id;
    public final static int __ID_remark = AudioModelInfo.REMARK.id;
    public final static int __ID_created_at = AudioModelInfo.CREATED_AT.id;
    public final static int __ID_updated_at = AudioModelInfo.UPDATED_AT.id;
    public final static int __ID_deleted_at = AudioModelInfo.DELETED_AT.id;
    public final static int __ID_create_by = AudioModelInfo.CREATE_BY.id;
    public final static int __ID_uri = AudioModelInfo.URI.id;
    public final static int __ID_lrcEncoding = AudioModelInfo.LRCENCODING.id;
    public final static int __ID_lrcUri = AudioModelInfo.LRCURI.id;
    public final static int __ID_metaEncoding = AudioModelInfo.METAENCODING.id;


    public AudioModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AudioModelInfo.INSTANCE, boxStore);
    }

    /**
     * Returns the ID of the given object.
     */
    @Override
    public long getId(AudioModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(AudioModel entity) {

        String remark = entity.remark;
        int __id1 = remark != null ? __ID_remark : 0;

        String uri = entity.uri;
        // A null uri maps to property ID 0, so ObjectBox stores no uri at all rather than an empty
        // string.
        int __id2 = uri != null ? __ID_uri : 0;

        String lrcEncoding = entity.lrcEncoding;
        int __id3 = lrcEncoding != null ? __ID_lrcEncoding : 0;

        String lrcUri = entity.lrcUri;
        int __id4 = lrcUri != null ? __ID_lrcUri : 0;

        // The four-string call takes remark, uri, lrcEncoding and lrcUri, which fills it, so
        // metaEncoding has to go into the next call.
        collect400000(cursor, 0, 1, __id1, remark, __id2, uri, __id3, lrcEncoding, __id4, lrcUri);

        String metaEncoding = entity.metaEncoding;
        int __id5 = metaEncoding != null ? __ID_metaEncoding : 0;

        // metaEncoding takes the first string slot of this continuation, beside the three
        // timestamps as longs and enable as an int 1 or 0.
        collect313311(cursor, 0, 0, __id5, metaEncoding, 0, null, 0, null, 0, null, __ID_created_at, entity.created_at, __ID_updated_at, entity.updated_at, __ID_deleted_at, entity.deleted_at, __ID_enable, entity.enable ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);

        long create_by = entity.create_by;
        // Completes the put with create_by. With entity.id as the key, an id of 0 inserts a new
        // object and any other value replaces the stored one.
        long id = collect004000(cursor, entity.id, 2, __ID_create_by, create_by, 0, 0, 0, 0, 0, 0);
        entity.id = id;

        return id;
    }
}
