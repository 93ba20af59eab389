/*
 * Keeps metadata file records keyed by filePath. Lookups go either by exact path through
 * findByPath or by id-or-path through findMatching. insertOrUpdate and updateExisting copy only
 * filePath onto a match and stamp updated_at. clearAll and count work on the whole box.
 */
package app.database.dao;

import com.zalvira.music.database.entity.local.MetaFileModel;
import com.zalvira.music.database.entity.local.MetaFileModelInfo;

import app.database.BaseBoxRepository;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

public class MetaFileDao extends BaseBoxRepository<MetaFileModel> {
    public MetaFileDao() {
        super(MetaFileModel.class);
    }

    public static MetaFileDao getInstance() {
        return InstanceHolder.getInstance();
    }

    public static void copyFilePath(MetaFileModel source, MetaFileModel target) {
        target.filePath = source.filePath;
    }

    public void clearAll() {
        box.removeAll();
    }

    public long count() {
        return box.count();
    }

    /**
     * findByPath returns null or a loaded record; contains then checks that the record's id is
     * still present in the box, and null is returned otherwise.
     */
    public MetaFileModel findValidByPath(String filePath) {
        MetaFileModel matching = findByPath(filePath);
        return (matching != null && box.contains(matching.id)) ? matching : null;
    }

    public MetaFileModel insertRecord(MetaFileModel newRecord) {
        box.put(newRecord);
        return newRecord;
    }

    public MetaFileModel insertOrUpdate(MetaFileModel newRecord) {
        MetaFileModel matching = findMatching(newRecord);
        if (matching == null) {
            return insertRecord(newRecord);
        }
        copyFilePath(newRecord, matching);
        matching.updated_at = System.currentTimeMillis();
        box.put(matching);
        return matching;
    }

    public MetaFileModel findByPath(String filePath) {
        QueryBuilder<MetaFileModel> builder = box.query();
        // Returns the first record whose path equals filePath exactly, or null.
        MetaFileModel result = builder.equal(MetaFileModelInfo.FILEPATH, filePath, null).build().findFirst();
        builder.close();
        return result;
    }

    public MetaFileModel findMatching(MetaFileModel params) {
        QueryBuilder<MetaFileModel> builder = box.query();
        // A non-zero id decides the match alone. With id 0 and a null filePath, no condition is
        // set and any first record matches.
        if (params.id != 0) {
            builder.equal(MetaFileModelInfo.ID, params.id);
        } else {
            if (params.filePath != null) {
                builder.equal(MetaFileModelInfo.FILEPATH, params.filePath, null);
            }
        }
        Query<MetaFileModel> query = builder.build();
        MetaFileModel result = query.findFirst();
        query.close();
        return result;
    }

    /**
     * Copies only filePath onto the match and stamps updated_at; returns null and writes nothing
     * when no record matches.
     */
    public MetaFileModel updateExisting(MetaFileModel update) {
        MetaFileModel matching = findMatching(update);
        if (matching == null) {
            return null;
        }
        copyFilePath(update, matching);
        matching.updated_at = System.currentTimeMillis();
        box.put(matching);
        return matching;
    }

    public static class InstanceHolder {
        public static final MetaFileDao INSTANCE = new MetaFileDao();

        public static MetaFileDao getInstance() {
            return INSTANCE;
        }
    }
}
