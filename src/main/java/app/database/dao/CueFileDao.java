/*
 * Manages cue file records that hold a path plus creation, update, expiry and soft-delete
 * timestamps. findByIdOrPath finds records by id, path or both. insertIfAbsent and insertOrUpdate
 * refuse a second record with a path already stored, and insertIfAbsent sets expiry three days
 * ahead. removeExpired purges records whose expiry has passed or is 0. listPage pages through
 * records newest first.
 */
package app.database.dao;

import com.zalvira.music.database.entity.local.CueFile;
import com.zalvira.music.database.entity.local.CueFileInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import app.database.BaseBoxRepository;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CueFileDao extends BaseBoxRepository<CueFile> {
    public CueFileDao() {
        super(CueFile.class);
    }

    public static CueFileDao getInstance() {
        return InstanceHolder.getInstance();
    }

    public static void copyPath(CueFile target, CueFile source) {
        target.path = source.path;
    }

    public long count() {
        return box.count();
    }

    /**
     * Marks the record rather than removing it: the record stays, with deleted_at set to now.
     * Returns the id from put, or 0 when no record has that id.
     */
    public long softDeleteById(long id) {
        Query<CueFile> query = box.query().equal(CueFileInfo.ID, id).build();
        CueFile matching = query.findFirst();
        if (matching == null) {
            query.close();
            return 0;
        }
        matching.deleted_at = System.currentTimeMillis();
        long result = box.put(matching);
        query.close();
        return result;
    }

    public void removeAll() {
        box.query().build().remove();
    }

    /**
     * A record is removed when its expired_at is before now or equal to 0. Any failure is caught
     * and its stack trace printed, so callers never see an exception from here.
     */
    public void removeExpired() {
        try {
            QueryBuilder<CueFile> builder = box.query();
            builder.less(CueFileInfo.EXPIRED_AT, System.currentTimeMillis());
            builder.or().equal(CueFileInfo.EXPIRED_AT, 0L);
            try (Query<CueFile> query = builder.build()) {
                query.remove();
            }
        } catch (Throwable tr2) {
            HibyMusicSdk.printStackTrace(tr2);
        }
    }

    /**
     * Hard delete; returns how many records were removed, 0 when the id is absent.
     */
    public long deleteById(long id) {
        Query<CueFile> query = box.query().equal(CueFileInfo.ID, id).build();
        long result = query.remove();
        query.close();
        return result;
    }

    public long insertIfAbsent(CueFile params) {
        // Only the path is checked, because id 0 adds no id condition. Returns 0 when the path is
        // already stored, otherwise the new record's id.
        CueFile matching = findByIdOrPath(0L, params.path);
        if (matching != null) {
            return 0;
        }
        CueFile model = new CueFile();
        copyPath(model, params);
        model.created_at = System.currentTimeMillis();
        // expires after three days
        model.expired_at = System.currentTimeMillis() + 259200000L;
        model.enable = true;
        return box.put(model);
    }

    public long insertOrUpdate(CueFile params) {
        // With id 0 this is a fresh record, or null when the path already exists; with a non-zero
        // id it is the record with that id, or null. E.g. id 0 and a new path give an enabled
        // record with the path copied, no created_at or expired_at set, and its new id returned.
        CueFile matching = !(params.id != 0)
            ? (findByIdOrPath(0L, params.path) != null ? null : new CueFile())
            : findByIdOrPath(params.id, null);
        if (matching != null) {
            if (params.id == 0) {
                matching.enable = true;
            }
            matching.updated_at = System.currentTimeMillis();
            copyPath(matching, params);
            return box.put(matching);
        }
        return 0;
    }

    public CueFile findByIdOrPath(long id, String path) {
        QueryBuilder<CueFile> builder = box.query();

        // Both conditions are combined when both are given; with id 0 and a null path, no
        // condition applies and the first stored record comes back.
        if (id != 0) {
            builder = builder.equal(CueFileInfo.ID, id);
        }

        if (path != null) {
            builder = builder.equal(CueFileInfo.PATH, path, null);
        }

        Query<CueFile> query = builder.build();
        CueFile result = query.findFirst();
        query.close();
        return result;
    }

    public List<CueFile> listPage(int offset, int limit) {
        // Newest created_at first; e.g. offset 20 and limit 10 return the 21st through 30th
        // records. Errors yield an empty list.
        try (Query<CueFile> query = box.query().orderDesc(CueFileInfo.CREATED_AT).build()) {
            List<CueFile> result = query.find((long) offset, (long) limit);
            return result;
        } catch (Exception exc) {
            HibyMusicSdk.printStackTrace(exc);
            return new ArrayList<>();
        }
    }

    public long updateById(long id, CueFile params) {
        CueFile matching = findByIdOrPath(id, null);
        if (matching != null) {
            copyPath(matching, params);
            matching.updated_at = System.currentTimeMillis();
            return box.put(matching);
        }
        return 0;
    }

    public static class InstanceHolder {
        public static final CueFileDao INSTANCE = new CueFileDao();

        public static CueFileDao getInstance() {
            return INSTANCE;
        }
    }
}
