/*
 * Contract for a media source that names itself, exposes features by name, and hands out Query and
 * Delete objects for a given media-info class.
 */
package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.mediaprovider.delete.Delete;
import com.zalvira.music.sydavik.mediaprovider.query.Query;

import java.util.Map;

public interface IMediaProvider {
    String displayName();

    Map<String,Feature> features();

    boolean hasFeature(String name);

    Feature feature(String name);

    Query query(Class<? extends IMediaInfo> mediaInfoClass);

    Delete delete(Class<? extends IMediaInfo> mediaInfoClass);
}
