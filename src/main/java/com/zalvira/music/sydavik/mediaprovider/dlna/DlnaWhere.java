/*
 * Where clause type attached to every DlnaQuery; it adds nothing to the base Where.
 */
package com.zalvira.music.sydavik.mediaprovider.dlna;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class DlnaWhere extends Where {

    public DlnaWhere(Query parent) {
        super(parent);
    }
}
