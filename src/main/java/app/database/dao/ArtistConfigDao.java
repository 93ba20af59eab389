/*
 * Keeps artist config records in the inherited box and changes them through one lookup,
 * findMatching, which uses the id when set and otherwise name and coverAudioPath. Deleting,
 * inserting-or-updating and updating all start from that lookup, and updates change the loaded
 * record rather than a new object.
 */
package app.database.dao;

import com.zalvira.music.database.entity.local.ArtistConfigModel;
import com.zalvira.music.database.entity.local.ArtistConfigModelInfo;

import app.database.BaseBoxRepository;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

public class ArtistConfigDao extends BaseBoxRepository<ArtistConfigModel> {
    public ArtistConfigDao() {
        super(ArtistConfigModel.class);
    }

    public static ArtistConfigDao getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns false when no record matches; otherwise the result of removing the match.
     */
    public boolean deleteMatching(ArtistConfigModel params) {
        ArtistConfigModel found = findMatching(params);
        if (found != null) {
            return box.remove(found);
        }
        return false;
    }

    public ArtistConfigModel insertRecord(ArtistConfigModel params) {
        box.put(params);
        return params;
    }

    /**
     * Without a match, params is inserted and returned as is. With a match, the existing record is
     * updated with name, coverAudioPath and the current time, and its remaining fields are kept.
     */
    public ArtistConfigModel insertOrUpdate(ArtistConfigModel params) {
        ArtistConfigModel exist = findMatching(params);
        if (exist == null) {
            return insertRecord(params);
        }
        exist.name = params.name;
        exist.coverAudioPath = params.coverAudioPath;
        exist.updated_at = System.currentTimeMillis();
        box.put(exist);
        return exist;
    }

    public ArtistConfigModel findMatching(ArtistConfigModel params) {
        QueryBuilder<ArtistConfigModel> builder = box.query();
        // With a non-zero id only the id counts. With id 0, each non-null string must match
        // exactly, and with both null any first record matches.
        if (params.id != 0) {
            builder.equal(ArtistConfigModelInfo.ID, params.id);
        } else {
            if (params.name != null) {
                builder.equal(ArtistConfigModelInfo.NAME, params.name, null);
            }
            if (params.coverAudioPath != null) {
                builder.equal(ArtistConfigModelInfo.COVERAUDIOPATH, params.coverAudioPath, null);
            }
        }
        Query<ArtistConfigModel> query = builder.build();
        ArtistConfigModel result = query.findFirst();
        // findFirst yields null on no match; closing the query afterwards releases it.
        query.close();
        return result;
    }

    /**
     * Same field updates as insertOrUpdate, but it never inserts: a miss returns null and leaves
     * the box untouched.
     */
    public ArtistConfigModel updateExisting(ArtistConfigModel params) {
        ArtistConfigModel found = findMatching(params);
        if (found != null) {
            found.name = params.name;
            found.coverAudioPath = params.coverAudioPath;
            found.updated_at = System.currentTimeMillis();
            box.put(found);
        }
        return found;
    }

    /**
     * The holder's static field is created once, when getInstance first touches this class.
     */
    public static class InstanceHolder {
        public static final ArtistConfigDao INSTANCE = new ArtistConfigDao();

        public static ArtistConfigDao getInstance() {
            return INSTANCE;
        }
    }
}
