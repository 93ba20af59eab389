/*
 * Keeps MetaFileModel records found by id, or else by file path compared without case, behind a
 * holder-class singleton. selectOne is the lookup that update and insertOrUpdate build on. Both
 * copy only filePath onto the stored record and stamp updated_at. This DAO sets no expiry, and
 * clear empties the whole box.
 */
package com.zalvira.music.sdk.database.dao;

import com.zalvira.music.sdk.database.entity.MetaFileModel;
import com.zalvira.music.sdk.database.entity.MetaFileModel_;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

public class MetaFileDao extends BaseDao<MetaFileModel> {
    public static class InstanceHolder {
        private static final MetaFileDao instance = new MetaFileDao();

        private InstanceHolder() {
        }
    }

    public static MetaFileDao getInstance() {
        return InstanceHolder.instance;
    }

    private MetaFileDao() {
        super(MetaFileModel.class);
    }

    /**
     * The source comes first here, the reverse of CueFileDao.copy; only filePath is copied.
     */
    private static void copy(MetaFileModel src, MetaFileModel dest) {
        dest.filePath = src.filePath;
    }

    public void clear() {
        objBox.removeAll();
    }

    /**
     * Writes with no duplicate check; put fills in the id, so the caller's object comes back
     * carrying it.
     */
    public MetaFileModel insert(MetaFileModel cue) {
        objBox.put(cue);
        return cue;
    }

    /**
     * Returns null when selectOne finds nothing, and otherwise the stored record with its new
     * filePath.
     */
    public MetaFileModel update(MetaFileModel before) {
        MetaFileModel after = selectOne(before);
        if (after == null) {
            return null;
        }

        copy(before, after);
        after.updated_at = System.currentTimeMillis();
        objBox.put(after);
        return after;
    }

    public MetaFileModel selectOne(MetaFileModel model) {
        MetaFileModel ret;

        // QueryBuilder is not AutoCloseable in this ObjectBox, so it is closed in finally.
        QueryBuilder<MetaFileModel> builder = objBox.query();
        try {
            // A non-zero id wins over filePath. With neither set, the query has no condition and
            // returns the first stored record.
            if (model.id != 0) {
                builder.equal(MetaFileModel_.id, model.id);
            } else if (model.filePath != null) {
                builder.equal(MetaFileModel_.filePath, model.filePath, QueryBuilder.StringOrder.CASE_INSENSITIVE);
            }

            Query<MetaFileModel> query = builder.build();
            ret = query.findFirst();
            query.close();
        } finally {
            builder.close();
        }

        return ret;
    }

    public MetaFileModel select(String filePath) {
        QueryBuilder<MetaFileModel> builder = objBox.query();
        MetaFileModel cue = builder.equal(MetaFileModel_.filePath, filePath, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build()
                .findFirst();
        builder.close();
        return cue;
    }

    public MetaFileModel insertOrUpdate(MetaFileModel cue) {
        MetaFileModel model = selectOne(cue);
        if (model == null) {
            // A record that is not found is stored exactly as given, without updated_at being set.
            return insert(cue);
        }

        copy(cue, model);
        model.updated_at = System.currentTimeMillis();
        objBox.put(model);
        return model;
    }

    public long count() {
        return objBox.count();
    }
}
