/*
 * Stores saved SMB share entries with name, address, credentials, path, port and domain. Entries
 * are looked up by id, name or both. insertIfAbsent and insertOrUpdate refuse a second entry with
 * a name already stored, while updateById overwrites every connection field of the entry found by
 * id. Entries can be soft-deleted by stamping deleted_at, or removed outright.
 */
package app.database.dao;

import com.zalvira.music.database.entity.local.SmbFav;
import com.zalvira.music.database.entity.local.SmbFavEntityInfo;

import app.database.BaseBoxRepository;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.List;

public class SmbFavDao extends BaseBoxRepository<SmbFav> {
    public SmbFavDao() {
        super(SmbFav.class);
    }

    public static SmbFavDao getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Copies into target from source, the reverse argument order of AudioDao.copyFileFields.
     * enable and timestamps are not copied, so callers set them.
     */
    public static void copyFields(SmbFav target, SmbFav source) {
        target.name = source.name;
        target.ipAddress = source.ipAddress;
        target.username = source.username;
        target.password = source.password;
        target.path = source.path;
        target.port = source.port;
        target.domain = source.domain;
    }

    public long count() {
        return box.count();
    }

    /**
     * Sets deleted_at on the entry instead of removing it. Returns its id from put, or 0 when the
     * id is absent or any exception is thrown.
     */
    public long softDeleteById(long id) {
        try {
            QueryBuilder<SmbFav> builder = box.query();
            try (Query<SmbFav> query = builder.equal(SmbFavEntityInfo.ID, id).build()) {
                SmbFav matching = query.findFirst();
                if (matching == null) {
                    return 0;
                }
                matching.deleted_at = System.currentTimeMillis();
                return box.put(matching);
            }
        } catch (Exception exc) {
            return 0;
        }
    }

    public void removeAll() {
        QueryBuilder<SmbFav> builder = box.query();
        Query<SmbFav> query = builder.build();
        query.remove();
        query.close();
    }

    public long deleteById(long id) {
        try {
            QueryBuilder<SmbFav> builder = box.query();
            try (Query<SmbFav> query = builder.equal(SmbFavEntityInfo.ID, id).build()) {
                return query.remove();
            }
        } catch (Exception exc) {
            return 0;
        }
    }

    public long insertIfAbsent(SmbFav params) {
        // Only the name is checked; a name already stored returns 0, otherwise the new entry's id.
        SmbFav matching = findByIdOrName(0L, params.name);
        if (matching != null) {
            return 0;
        }
        SmbFav model = new SmbFav();
        copyFields(model, params);
        model.created_at = System.currentTimeMillis();
        model.enable = true;
        return box.put(model);
    }

    public long insertOrUpdate(SmbFav params) {
        // With id 0 this is a fresh SmbFav when no entry has that name, else null; with a non-zero
        // id it is the entry with that id, or null. E.g. id 0 with a name already stored leaves
        // the box unchanged and returns 0. With a non-zero id the name is not checked against
        // other entries.
        SmbFav matching = !(params.id != 0)
            ? (findByIdOrName(0L, params.name) != null ? null : new SmbFav())
            : findByIdOrName(params.id, null);
        if (matching != null) {
            if (params.id == 0) {
                matching.enable = true;
            }
            matching.updated_at = System.currentTimeMillis();
            copyFields(matching, params);
            return box.put(matching);
        }
        return 0;
    }

    public SmbFav findByIdOrName(long id, String name) {
        QueryBuilder<SmbFav> builder = box.query();

        // Conditions are combined; with neither an id nor a name, the first stored entry is
        // returned.
        if (id != 0) {
            builder = builder.equal(SmbFavEntityInfo.ID, id);
        }

        if (name != null) {
            builder = builder.equal(SmbFavEntityInfo.NAME, name, null);
        }

        Query<SmbFav> query = builder.build();
        SmbFav result = query.findFirst();
        query.close();
        return result;
    }

    public List<SmbFav> listPage(int offset, int limit) {
        // Ascending updated_at, so the least recently updated entries come first, and offset and
        // limit then slice that order.
        Query<SmbFav> query = box.query().order(SmbFavEntityInfo.UPDATED_AT).build();
        List<SmbFav> result = query.find((long) offset, (long) limit);
        query.close();
        return result;
    }

    public long updateById(long id, SmbFav params) {
        SmbFav matching = findByIdOrName(id, null);
        if (matching != null) {
            copyFields(matching, params);
            matching.updated_at = System.currentTimeMillis();
            return box.put(matching);
        }
        return 0;
    }

    public static class InstanceHolder {
        public static final SmbFavDao INSTANCE = new SmbFavDao();

        public static SmbFavDao getInstance() {
            return INSTANCE;
        }
    }
}
