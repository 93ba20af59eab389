package app.encoding;

import app.database.dao.AudioDao;

import com.zalvira.music.database.entity.local.AudioModel;

/**
 * The text encoding chosen for a cue file, as the encoding picker stores it with the file's
 * record; null when none was chosen.
 */
public class EncodingManager {
    private static final EncodingManager INSTANCE = new EncodingManager();

    public static EncodingManager getInstance() {
        return INSTANCE;
    }

    public String getEncoding(String path) {
        AudioModel params = new AudioModel();
        params.uri = path;
        AudioModel stored = AudioDao.getInstance().findMatching(params);
        return stored != null ? stored.metaEncoding : null;
    }
}
