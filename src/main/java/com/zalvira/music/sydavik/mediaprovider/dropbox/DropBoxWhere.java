/*
 * Where clause type for DropBox queries; it adds nothing to the base Where.
 */
package com.zalvira.music.sydavik.mediaprovider.dropbox;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class DropBoxWhere extends Where {

    public DropBoxWhere(Query query) {
        super(query);
    }
}
