/*
 * An Aliyunpan where clause that adds nothing to the base Where beyond its owning query.
 */
package com.zalvira.music.sydavik.mediaprovider.aliyunpan;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class AliyunpanWhere extends Where {
    public AliyunpanWhere(Query query) {
        super(query);
    }
}
