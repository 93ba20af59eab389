/*
 * Condition set for playlist-item queries, tied to the query that owns it and adding nothing to
 * the base Where.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

/**
 * 播放列表条目的查询条件
 */
public class PlaylistItemWhere extends Where {

    /**
     * 构造函数
     *
     * @param belongTo 所属查询
     */
    public PlaylistItemWhere(Query belongTo) {
        super(belongTo);
    }
}
