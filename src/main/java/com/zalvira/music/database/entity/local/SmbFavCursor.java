/*
 * Writes SmbFav objects into ObjectBox, one field group at a time, through a native cursor handle.
 * The static column constants copy the property ids from SmbFavEntityInfo. put then sends the
 * strings in two batches, the timestamps and the enable flag in a third, and finally the id and
 * create_by, and stores the id the store returns back on the entity. The nested factory builds one
 * cursor for each transaction and native handle that the store supplies.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class SmbFavCursor extends Cursor<SmbFav> {

    /**
     * Shared id reader, also used by getId below.
     */
    public static final SmbFavEntityInfo. SmbFavIdGetter idGetter = SmbFavEntityInfo.ID_GETTER;

    /**
     * Each column constant holds the property id of its SmbFavEntityInfo property and is read once
     * when the class loads.
     */
    public static final int enableColumn = SmbFavEntityInfo.ENABLE.id;
    public static final int remarkColumn = SmbFavEntityInfo.REMARK.id;
    public static final int createdAtColumn = SmbFavEntityInfo.CREATED_AT.id;
    public static final int updatedAtColumn = SmbFavEntityInfo.UPDATED_AT.id;
    public static final int deletedAtColumn = SmbFavEntityInfo.DELETED_AT.id;
    public static final int createByColumn = SmbFavEntityInfo.CREATE_BY.id;
    public static final int nameColumn = SmbFavEntityInfo.NAME.id;
    public static final int ipAddressColumn = SmbFavEntityInfo.IP_ADDRESS.id;
    public static final int usernameColumn = SmbFavEntityInfo.USERNAME.id;
    public static final int passwordColumn = SmbFavEntityInfo.PASSWORD.id;
    public static final int domainColumn = SmbFavEntityInfo.DOMAIN.id;
    public static final int pathColumn = SmbFavEntityInfo.PATH.id;
    public static final int portColumn = SmbFavEntityInfo.PORT.id;

    public SmbFavCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Binds the cursor to SmbFavEntityInfo.INSTANCE, so column ids and entity metadata come
        // from that class.
        super(tx, cursor, SmbFavEntityInfo.INSTANCE, boxStore);
    }

     @Override
     public long getId(SmbFav entity) {
         return idGetter.getId(entity);
     }

     // Null strings are passed with property id 0 so they are skipped; the last call stores the entity and returns its id.
     @SuppressWarnings("ConstantConditions")
     @Override
     public long put(SmbFav entity) {
         String remark = entity.remark;
         int __id1 = remark != null ? remarkColumn : 0;
         String name = entity.name;
         int __id2 = name != null ? nameColumn : 0;
         String ipAddress = entity.ipAddress;
         int __id3 = ipAddress != null ? ipAddressColumn : 0;
         String username = entity.username;
         int __id4 = username != null ? usernameColumn : 0;
         // The first call uses flag 1, which opens a new put; the later calls pass 0 until the
         // last.
         Cursor.collect400000(cursor,
                 0, 1,
                 __id1, remark,
                 __id2, name,
                 __id3, ipAddress,
                 __id4, username
         );

         String password = entity.password;
         int __id5 = password != null ? passwordColumn : 0;
         String domain = entity.domain;
         int __id6 = domain != null ? domainColumn : 0;
         String path = entity.path;
         int __id7 = path != null ? pathColumn : 0;
         String port = entity.port;
         int __id8 = port != null ? portColumn : 0;
         // Second string batch, with flag 0 so that it adds to the put opened above.
         Cursor.collect400000(cursor,
                 0, 0,
                 __id5, password,
                 __id6, domain,
                 __id7, path,
                 __id8, port
         );

        // Only the long and int slots are filled here; enable goes in as 1 or 0, so true is stored
        // as 1.
        collect313311(cursor,
                0, 0,
                0, null, 0, null, 0, null, 0, null,
                createdAtColumn, entity.created_at,
                updatedAtColumn, entity.updated_at,
                deletedAtColumn, entity.deleted_at,
                enableColumn, entity.enable ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Flag 2 finishes the put. An entity id of 0 asks the store for a new id, while a non-zero
        // id writes over that object.
        long __id = Cursor.collect004000(cursor, entity.id, 2, createByColumn, entity.create_by, 0, 0, 0, 0, 0, 0);
        // Writes the assigned id back, so a new entity saved with id 0 then carries the id it was
        // stored under.
        entity.id = __id;
        return __id;
    }

    /**
     * Builds a fresh SmbFavCursor for each transaction and cursor handle it is given.
     */
    @Internal
    public static final class SmbFavCursorFactory implements CursorFactory<SmbFav> {
        @Override
        public Cursor<SmbFav> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SmbFavCursor(tx, cursor, boxStore);}}}
