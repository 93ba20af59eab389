/*
 * Caches a MetaMediaInfo per media uri, matched without case, behind a holder-class singleton.
 * insert and update both purge expired rows through deleteExpired before they write, so cleanup
 * happens as the cache is used. A row expires three days after insert, and update does not push
 * that time back. delete only stamps deleted_at, while deleteFromDb removes the matching rows.
 */
package com.zalvira.music.sdk.database.dao;

import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.database.entity.MetaMediaInfo;
import com.zalvira.music.sdk.database.entity.MetaMediaInfo_;

import io.objectbox.query.QueryBuilder;

public class MediaInfoDao extends BaseDao<MetaMediaInfo> {
    public static class InstanceHolder {
        private static final MediaInfoDao instance = new MediaInfoDao();

        private InstanceHolder() {
        }
    }

    public static MediaInfoDao getInstance() {
        return InstanceHolder.instance;
    }

    private MediaInfoDao() {
        super(MetaMediaInfo.class);
    }

    public long insert(String uri, MediaInfo mediaInfo) {
        // Returns 0 without writing when the uri is already cached.
        if (select(uri) != null) {
            return 0;
        }

        MetaMediaInfo newMediaInfo = new MetaMediaInfo(mediaInfo);
        newMediaInfo.uri = uri;
        newMediaInfo.created_at = System.currentTimeMillis();
        newMediaInfo.expired_at = System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000;
        newMediaInfo.enable = true;
        // The purge runs before put, and the new row's expiry lies three days ahead, so this call
        // cannot remove it.
        deleteExpired();
        return objBox.put(newMediaInfo);
    }

    public long deleteFromDb(String uri) {
        return objBox.query()
                .equal(MetaMediaInfo_.uri, uri, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build()
                .remove();
    }

    public long delete(String uri) {
        MetaMediaInfo oldMediaInfo = objBox.query()
                .equal(MetaMediaInfo_.uri, uri, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build()
                .findFirst();
        if (oldMediaInfo == null) {
            return 0;
        }

        oldMediaInfo.deleted_at = System.currentTimeMillis();
        return objBox.put(oldMediaInfo);
    }

    public long update(String uri, MediaInfo after) {
        MetaMediaInfo oldMediaInfo = select(uri);
        if (oldMediaInfo == null) {
            return 0;
        }

        // copyFrom takes the new media values. expired_at is left as it was, so the row still
        // expires on its first schedule.
        oldMediaInfo.copyFrom(after);
        oldMediaInfo.updated_at = System.currentTimeMillis();
        deleteExpired();
        return objBox.put(oldMediaInfo);
    }

    public MetaMediaInfo select(String uri) {
        return objBox.query()
                .equal(MetaMediaInfo_.uri, uri, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build()
                .findFirst();
    }

    /**
     * Returns the oldest record by created_at, or null when the box is empty.
     */
    public MetaMediaInfo select() {
        return objBox.query()
                .order(MetaMediaInfo_.created_at)
                .build()
                .findFirst();
    }

    /**
     * An expired_at of 0 is also below the current time, so rows never given an expiry are removed
     * too; returns the count removed.
     */
    public long deleteExpired() {
        return objBox.query()
                .less(MetaMediaInfo_.expired_at, System.currentTimeMillis())
                .build()
                .remove();
    }
}
