/*
 * Caches media info for each URI string as records that expire three days after creation. Insert
 * and update build or refresh a record from a MediaInfo, and both first purge records whose expiry
 * has passed by calling countExpired. deleteByUri marks a record deleted instead of removing it.
 * countByUri and findByUri query by exact URI.
 */
package app.database.dao;

import com.zalvira.music.database.entity.local.MetaMediaInfo;
import com.zalvira.music.database.entity.local.MetaMediaInfoEntityInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;

import app.database.BaseBoxRepository;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

public class MetaMediaInfoDao extends BaseBoxRepository<MetaMediaInfo> {
    public MetaMediaInfoDao() {
        super(MetaMediaInfo.class);
    }

    public static MetaMediaInfoDao getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Soft delete: sets deleted_at on the first record with that URI and returns the id from put.
     * Returns 0 on no match, or on any exception, whose stack trace is printed.
     */
    public long deleteByUri(String uriStr) {
        try {
            QueryBuilder<MetaMediaInfo> builder = box.query();
            try (Query<MetaMediaInfo> query = builder.equal(MetaMediaInfoEntityInfo.URI, uriStr, null).build()) {
                MetaMediaInfo matching = query.findFirst();
                if (matching == null) {
                    return 0;
                }
                matching.deleted_at = System.currentTimeMillis();
                return box.put(matching);
            }
        } catch (Exception exc) {
            HibyMusicSdk.printStackTrace(exc);
            return 0;
        }
    }

    /**
     * Removes, not just counts, every record whose expired_at is before now, and returns the
     * number removed; records expiring later are kept.
     */
    public long countExpired() {
        QueryBuilder<MetaMediaInfo> builder = box.query();
        builder.less(MetaMediaInfoEntityInfo.EXPIRED_AT, System.currentTimeMillis());
        Query<MetaMediaInfo> query = builder.build();
        long count = query.remove();
        query.close();
        return count;
    }

    public long countByUri(String uriStr) {
        QueryBuilder<MetaMediaInfo> builder = box.query();
        Query<MetaMediaInfo> query = builder.equal(MetaMediaInfoEntityInfo.URI, uriStr, null).build();
        long count = query.count();
        query.close();
        return count;
    }

    public long insertFromInfo(String uri, MediaInfo info) {
        // Returns 0 without writing when the URI already has a record. Otherwise the purge runs
        // before put, and the new record's id is returned.
        if (findByUri(uri) != null) {
            return 0;
        }
        MetaMediaInfo entity = new MetaMediaInfo(info);
        entity.uri = uri;
        entity.created_at = System.currentTimeMillis();
        // expires after three days
        entity.expired_at = System.currentTimeMillis() + 259200000L;
        entity.enable = true;
        countExpired();
        return box.put(entity);
    }

    public MetaMediaInfo findFirst() {
        // Ascending created_at, so this is the earliest-created record, or null when the box is
        // empty or on error.
        try (Query<MetaMediaInfo> query = box.query().order(MetaMediaInfoEntityInfo.CREATED_AT).build()) {
            MetaMediaInfo result = query.findFirst();
            return result;
        } catch (Exception exc) {
            HibyMusicSdk.printStackTrace(exc);
            return null;
        }
    }

    public MetaMediaInfo findByUri(String uri) {
        QueryBuilder<MetaMediaInfo> builder = box.query();
        try (Query<MetaMediaInfo> query = builder.equal(MetaMediaInfoEntityInfo.URI, uri, null).build()) {
            MetaMediaInfo result = query.findFirst();
            return result;
        }
    }

    /**
     * Refreshes only an existing record: copyFrom takes the MediaInfo values and expired_at stays
     * as stored. Returns 0 when no record exists for the URI.
     */
    public long updateFromInfo(String uri, MediaInfo mediaInfo) {
        MetaMediaInfo entity = findByUri(uri);
        if (entity == null) {
            return 0;
        }

        entity.copyFrom(mediaInfo);

        entity.updated_at = System.currentTimeMillis();
        countExpired();
        return box.put(entity);
    }

    public static class InstanceHolder {
        public static final MetaMediaInfoDao INSTANCE = new MetaMediaInfoDao();

        public static MetaMediaInfoDao getInstance() {
            return INSTANCE;
        }
    }
}
