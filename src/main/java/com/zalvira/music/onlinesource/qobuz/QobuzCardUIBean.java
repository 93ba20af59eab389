/*
 * Builds the card UI bean for an online track by copying its display fields and keeping the whole
 * track as JSON for later use.
 */
package com.zalvira.music.onlinesource.qobuz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.onlinesource.tidal.uibean.CardUIBean;

public class QobuzCardUIBean extends CardUIBean {
  protected QobuzCardUIBean(String identifier, String name, String description, String pic, String type) {
    super(identifier, name, description, pic, type);
  }

  protected QobuzCardUIBean(String identifier, String name, String description, String pic, String type, String detailedSource, int sourceType) {
    super(identifier, name, description, pic, type, detailedSource, sourceType);
  }

  public static QobuzCardUIBean create(OnlineTrack item, int sourceType) {
    String type = item.getType();
    String identifier = item.getContentId();
    String name = item.getTitle();
    String description = "";

    // The description prefers the artist name, then the track description, and otherwise stays
    // empty.
    if (!TextUtils.isEmpty(item.getArtistName()))
      description = item.getArtistName();
    else if (!TextUtils.isEmpty(item.getDescription()))
      description = item.getDescription();

    String pic = item.getCover();

    // The full track is serialized as the detailed source, so the card carries every track field,
    // not just the ones shown.
    String jsonString = JSON.toJSONString(item);
    return new QobuzCardUIBean(identifier, name, description, pic, type, jsonString, sourceType);
  }
}
