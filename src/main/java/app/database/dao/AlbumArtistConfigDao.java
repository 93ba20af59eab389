/*
 * Reads and writes album-artist config records through the inherited box. Each write first calls
 * findMatching, which picks a record by id or, failing that, by name and coverAudioPath, and then
 * inserts, replaces, edits or removes that record. One shared instance is reached through
 * getInstance.
 */
package app.database.dao;

import com.zalvira.music.database.entity.local.AlbumArtistConfigModel;
import com.zalvira.music.database.entity.local.AlbumArtistConfigModelInfo;

import app.database.BaseBoxRepository;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

public class AlbumArtistConfigDao extends BaseBoxRepository<AlbumArtistConfigModel> {
    public AlbumArtistConfigDao() {
        super(AlbumArtistConfigModel.class);
    }

    public static AlbumArtistConfigDao getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns false when nothing matches, else the outcome of removing the matched record from the
     * box.
     */
    public boolean deleteMatching(AlbumArtistConfigModel params) {
        AlbumArtistConfigModel found = findMatching(params);
        if (found != null) {
            return box.remove(found);
        }
        return false;
    }

    public AlbumArtistConfigModel insertRecord(AlbumArtistConfigModel params) {
        box.put(params);
        return params;
    }

    /**
     * Inserts params when nothing matches. Otherwise the returned object is a new model holding
     * the existing id, name, coverAudioPath and the current time as updated_at; every other field
     * keeps its default.
     */
    public AlbumArtistConfigModel insertOrUpdate(AlbumArtistConfigModel params) {
        AlbumArtistConfigModel exist = findMatching(params);
        if (exist == null) {
            return insertRecord(params);
        }
        AlbumArtistConfigModel clone = new AlbumArtistConfigModel();
        clone.id = exist.id;
        clone.name = params.name;
        clone.coverAudioPath = params.coverAudioPath;
        clone.updated_at = System.currentTimeMillis();
        box.put(clone);
        return clone;
    }

    public AlbumArtistConfigModel findMatching(AlbumArtistConfigModel params) {
        QueryBuilder<AlbumArtistConfigModel> builder = box.query();
        // A non-zero id decides the match alone, and name and coverAudioPath are then ignored.
        // With id 0 and both strings null, no condition is added, so findFirst returns whichever
        // record comes first in the box, if any.
        if (params.id != 0) {
            builder.equal(AlbumArtistConfigModelInfo.ID, params.id);
        } else {
            if (params.name != null) {
                builder.equal(AlbumArtistConfigModelInfo.NAME, params.name, null);
            }
            if (params.coverAudioPath != null) {
                builder.equal(AlbumArtistConfigModelInfo.COVERAUDIOPATH, params.coverAudioPath, null);
            }
        }
        Query<AlbumArtistConfigModel> query = builder.build();
        AlbumArtistConfigModel result = query.findFirst();
        query.close();
        return result;
    }

    /**
     * Unlike insertOrUpdate, this edits the loaded record in place, so fields other than name,
     * coverAudioPath and updated_at keep their stored values. Null means no match and nothing was
     * written.
     */
    public AlbumArtistConfigModel updateExisting(AlbumArtistConfigModel params) {
        AlbumArtistConfigModel found = findMatching(params);
        if (found != null) {
            found.name = params.name;
            found.coverAudioPath = params.coverAudioPath;
            found.updated_at = System.currentTimeMillis();
            box.put(found);
            return found;
        }
        return null;
    }

    /**
     * INSTANCE is built when this holder class is first initialized, which happens on the first
     * getInstance call, and the JVM runs that initialization once.
     */
    public static class InstanceHolder {
        public static final AlbumArtistConfigDao INSTANCE = new AlbumArtistConfigDao();

        public static AlbumArtistConfigDao getInstance() {
            return INSTANCE;
        }
    }
}
