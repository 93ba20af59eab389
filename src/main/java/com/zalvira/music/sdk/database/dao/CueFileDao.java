/*
 * Keeps one record per cue file path, with paths compared without case, behind a singleton that
 * the holder class builds on first getInstance. insert and insertOrUpdate refuse a path that
 * select already finds, and the id-or-path select also backs update. insert gives a record a
 * three-day expiry, which deleteExpired enforces. delete only stamps deleted_at, while
 * deleteFromDb removes the row.
 */
package com.zalvira.music.sdk.database.dao;

import com.zalvira.music.sdk.database.entity.CueFile;
import com.zalvira.music.sdk.database.entity.CueFile_;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.List;

public class CueFileDao extends BaseDao<CueFile> {
    public static class InstanceHolder {
        private static final CueFileDao instance = new CueFileDao();

        private InstanceHolder() {
        }
    }

    public static CueFileDao getInstance() {
        return InstanceHolder.instance;
    }

    private CueFileDao() {
        super(CueFile.class);
    }

    /**
     * Only path is copied, so the id, timestamps and enable of dest stay as they were.
     */
    private static void copy(CueFile dest, CueFile src) {
        dest.path = src.path;
    }

    /**
     * Returns 0 without writing when the path is taken. With a null path, select has no condition,
     * so any non-empty box also returns 0.
     */
    public long insert(CueFile cue) {
        if (select(0, cue.path) != null) {
            return 0;
        }

        CueFile newCue = new CueFile();
        copy(newCue, cue);
        newCue.created_at = System.currentTimeMillis();
        // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which is three days and still fits in an int.
        newCue.expired_at = System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000;
        newCue.enable = true;
        return objBox.put(newCue);
    }

    /**
     * Returns the number of rows removed, not an id.
     */
    public long deleteFromDb(long id) {
        return objBox.query()
                .equal(CueFile_.id, id)
                .build()
                .remove();
    }

    /**
     * The row stays and only deleted_at is set; the result is the id from put, or 0 if there is no
     * such row.
     */
    public long delete(long id) {
        CueFile oldCue = objBox.query()
                .equal(CueFile_.id, id)
                .build()
                .findFirst();
        if (oldCue == null) {
            return 0;
        }

        oldCue.deleted_at = System.currentTimeMillis();
        return objBox.put(oldCue);
    }

    /**
     * Each argument filters only when set: id 0 or a null path adds no condition, so with both
     * unset the first stored record comes back.
     */
    public CueFile select(long id, String path) {
        QueryBuilder<CueFile> builder = objBox.query();
        if (id != 0) {
            builder.equal(CueFile_.id, id);
        }
        if (path != null) {
            builder.equal(CueFile_.path, path, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        }

        Query<CueFile> query = builder.build();
        CueFile cue = query.findFirst();
        query.close();
        return cue;
    }

    /**
     * Pages through records ordered by created_at, oldest first.
     */
    public List<CueFile> select(int offset, int limit) {
        return objBox.query()
                .order(CueFile_.created_at)
                .build()
                .find(offset, limit);
    }

    /**
     * Only path and updated_at change; returns 0 when the id is unknown.
     */
    public long update(long id, CueFile before) {
        CueFile after = select(id, null);
        if (after == null) {
            return 0;
        }

        copy(after, before);
        after.updated_at = System.currentTimeMillis();
        return objBox.put(after);
    }

    /**
     * An id of 0 means a new record, refused when its path is taken; otherwise the stored row is
     * loaded, and 0 is returned if it is gone. A new row here gets enable but no created_at or
     * expired_at.
     */
    public long insertOrUpdate(CueFile cue) {
        CueFile oldCue = null;
        if (cue.id == 0) {
            if (select(0, cue.path) != null) {
                return 0;
            }
            oldCue = new CueFile();
            oldCue.enable = true;
        } else {
            oldCue = select(cue.id, null);
        }
        if (oldCue == null) {
            return 0;
        }

        oldCue.updated_at = System.currentTimeMillis();
        copy(oldCue, cue);
        return objBox.put(oldCue);
    }

    public long count() {
        return objBox.count();
    }

    public void deleteAll() {
        objBox.query()
                .build()
                .remove();
    }

    public void deleteExpired() {
        // Any failure, an Error included, is only printed, so a failed cleanup never reaches the
        // caller.
        try {
            // expired, or never given an expiry time
            try (Query<CueFile> query = objBox.query()
                    .less(CueFile_.expired_at, System.currentTimeMillis())
                    .or()
                    .equal(CueFile_.expired_at, 0L)
                    .build()) {
                query.remove();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
