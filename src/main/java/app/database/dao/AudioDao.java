/*
 * Keeps audio records in the box and merges new file information into stored ones. findMatching
 * finds a record by id or by uri and lrcUri. insertOrUpdate and updateExisting then copy file
 * fields onto the match with copyFileFields and stamp updated_at.
 */
package app.database.dao;

import com.zalvira.music.database.entity.local.AudioModel;
import com.zalvira.music.database.entity.local.AudioModelInfo;

import app.database.BaseBoxRepository;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

public class AudioDao extends BaseBoxRepository<AudioModel> {
    public AudioDao() {
        super(AudioModel.class);
    }

    public static AudioDao getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Copies from source to target, in that argument order. Only uri, lrcEncoding, lrcUri and
     * metaEncoding are copied, and every other field of target is left as stored, so a merge keeps
     * the rest of the record.
     */
    public static void copyFileFields(AudioModel source, AudioModel target) {
        target.uri = source.uri;
        target.lrcEncoding = source.lrcEncoding;
        target.lrcUri = source.lrcUri;
        target.metaEncoding = source.metaEncoding;
    }

    public AudioModel insertRecord(AudioModel newRecord) {
        box.put(newRecord);
        return newRecord;
    }

    /**
     * Returns newRecord itself when it was inserted, otherwise the stored match after the merge.
     */
    public AudioModel insertOrUpdate(AudioModel newRecord) {
        AudioModel matching = findMatching(newRecord);
        if (matching == null) {
            return insertRecord(newRecord);
        }
        copyFileFields(newRecord, matching);
        matching.updated_at = System.currentTimeMillis();
        box.put(matching);
        return matching;
    }

    public AudioModel findMatching(AudioModel params) {
        QueryBuilder<AudioModel> builder = box.query();
        // With id 0, a record must equal every non-null one of uri and lrcUri; with both null, any
        // first record matches.
        if (params.id != 0) {
            builder.equal(AudioModelInfo.ID, params.id);
        } else {
            if (params.uri != null) {
                builder.equal(AudioModelInfo.URI, params.uri, null);
            }
            if (params.lrcUri != null) {
                builder.equal(AudioModelInfo.LRCURI, params.lrcUri, null);
            }
        }
        Query<AudioModel> query = builder.build();
        AudioModel result = query.findFirst();
        query.close();
        return result;
    }

    public AudioModel updateExisting(AudioModel update) {
        AudioModel matching = findMatching(update);
        if (matching != null) {
            copyFileFields(update, matching);
            matching.updated_at = System.currentTimeMillis();
            box.put(matching);
        }
        return matching;
    }

    public static class InstanceHolder {
        public static final AudioDao INSTANCE = new AudioDao();

        public static AudioDao getInstance() {
            return INSTANCE;
        }
    }
}
