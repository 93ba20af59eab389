/*
 * Stores and finds album config records in the inherited box. findMatching locates a record by id
 * or by name plus coverAudioPath, and the delete, insert-or-update and update methods act on what
 * it finds. The shared instance comes from the nested holder class.
 */
package app.database.dao;

import com.zalvira.music.database.entity.local.AlbumConfigModel;
import com.zalvira.music.database.entity.local.AlbumConfigModelInfo;

import app.database.BaseBoxRepository;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

public class AlbumConfigDao extends BaseBoxRepository<AlbumConfigModel> {
    public AlbumConfigDao() {
        super(AlbumConfigModel.class);
    }

    public static AlbumConfigDao getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Removes only the first matching record; false when there is none.
     */
    public boolean deleteMatching(AlbumConfigModel params) {
        AlbumConfigModel found = findMatching(params);
        if (found != null) {
            return box.remove(found);
        }
        return false;
    }

    public AlbumConfigModel insertRecord(AlbumConfigModel params) {
        // Stores params as is; when its id is 0 the box gives it a new id, and the same object is
        // returned.
        box.put(params);
        return params;
    }

    /**
     * With no match, params itself is inserted and returned. With a match, a new model carries
     * only the matched id, name, coverAudioPath and updated_at set to now, and that object is
     * returned instead of params.
     */
    public AlbumConfigModel insertOrUpdate(AlbumConfigModel params) {
        AlbumConfigModel exist = findMatching(params);
        if (exist == null) {
            return insertRecord(params);
        }
        AlbumConfigModel clone = new AlbumConfigModel();
        clone.id = exist.id;
        clone.name = params.name;
        clone.coverAudioPath = params.coverAudioPath;
        clone.updated_at = System.currentTimeMillis();
        box.put(clone);
        return clone;
    }

    public AlbumConfigModel findMatching(AlbumConfigModel params) {
        QueryBuilder<AlbumConfigModel> builder = box.query();
        // Matching by id skips the string fields entirely. With id 0, only the non-null strings
        // become conditions; e.g. name "X" with a null coverAudioPath matches the first record
        // named "X", whatever its path.
        if (params.id != 0) {
            builder.equal(AlbumConfigModelInfo.ID, params.id);
        } else {
            if (params.name != null) {
                builder.equal(AlbumConfigModelInfo.NAME, params.name, null);
            }
            if (params.coverAudioPath != null) {
                builder.equal(AlbumConfigModelInfo.COVERAUDIOPATH, params.coverAudioPath, null);
            }
        }
        Query<AlbumConfigModel> query = builder.build();
        AlbumConfigModel result = query.findFirst();
        query.close();
        return result;
    }

    /**
     * Edits the found record in place, so its other stored fields survive. It returns null, with
     * nothing written, when findMatching finds nothing.
     */
    public AlbumConfigModel updateExisting(AlbumConfigModel params) {
        AlbumConfigModel found = findMatching(params);
        if (found != null) {
            found.name = params.name;
            found.coverAudioPath = params.coverAudioPath;
            found.updated_at = System.currentTimeMillis();
            box.put(found);
        }
        return found;
    }

    public static class InstanceHolder {
        public static final AlbumConfigDao INSTANCE = new AlbumConfigDao();

        public static AlbumConfigDao getInstance() {
            return INSTANCE;
        }
    }
}
