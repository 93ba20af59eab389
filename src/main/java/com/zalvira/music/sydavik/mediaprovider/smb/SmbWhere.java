/*
 * A Where clause bound to an SMB query that adds nothing to the base Where.
 */
package com.zalvira.music.sydavik.mediaprovider.smb;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class SmbWhere extends Where {
    public SmbWhere(Query query) {
        super(query);
    }
}
