/*
 * Where clause used by TelroTra directory queries; it only binds itself to its query through the
 * base Where.
 */
package com.zalvira.music.sydavik.mediaprovider.telrotra;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class TelroTraDirectoryWhere extends Where {
    public TelroTraDirectoryWhere(Query query) {
        super(query);
    }
}
