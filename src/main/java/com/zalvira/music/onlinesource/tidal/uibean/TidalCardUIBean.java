/*
 * Builds Tidal cards through two factories. create(String) reads the type from raw JSON and, only
 * for ALBUM and EDITORIAL, maps the text onto a TidalPlaylistBean.ItemsBean with fastjson to take
 * the content id, title and square image URL; other types keep the defaults. create(OnlineTrack,
 * int) copies fields from an already parsed track, chooses a secondary line, and serializes the
 * track back to JSON as the card's source text.
 */
package com.zalvira.music.onlinesource.tidal.uibean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tidal card data built either from raw JSON or from an OnlineTrack.
 */
public class TidalCardUIBean extends CardUIBean {
    public TidalCardUIBean(String id,
                           String primaryName,
                           String imgUrl,
                           String type,
                           String sourceString) {
        super(id, primaryName, imgUrl, type, sourceString);
    }

    public TidalCardUIBean(String id,
                           String primaryName,
                           String secondaryName,
                           String imgUrl,
                           String type,
                           String sourceString,
                           int identifer) {
        super(id, primaryName, secondaryName, imgUrl, type, sourceString, identifer);
    }

    public static TidalCardUIBean create(String sourceString) {
        // The defaults are the text "null", not null references, so the equals checks below have a
        // string to compare and a card is still built when parsing fails or the type is unhandled.
        // For example, invalid JSON yields a card whose type, id, name and URL all read "null".
        String type = "null";
        String contentId = "null";
        String primaryName = "null";
        String imgUrl = "null";
        try {
            JSONObject jsonObject = new JSONObject(sourceString);
            type = jsonObject.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The ALBUM and EDITORIAL branches do the same work; any other type skips this parsing.
        if (type.equals("ALBUM")) {
            TidalPlaylistBean.ItemsBean tempBean = JSON.parseObject(sourceString, TidalPlaylistBean.ItemsBean.class);
            contentId = tempBean.getContentId();
            primaryName = tempBean.getTitle();
            imgUrl = TidalManager.getPlaylistImageUrl(tempBean.getSquareImage());
        } else if (type.equals("EDITORIAL")) {
            TidalPlaylistBean.ItemsBean tempBean = JSON.parseObject(sourceString, TidalPlaylistBean.ItemsBean.class);
            contentId = tempBean.getContentId();
            primaryName = tempBean.getTitle();
            imgUrl = TidalManager.getPlaylistImageUrl(tempBean.getSquareImage());
        }

        return new TidalCardUIBean(contentId, primaryName, imgUrl, type, sourceString);
    }

    public static TidalCardUIBean create(OnlineTrack playlistItem, int identifer) {
        String type = playlistItem.getType();
        String contentId = playlistItem.getContentId();
        String primaryName = playlistItem.getTitle();
        // The secondary line prefers the artist name, then the description, then ""; a track with
        // no artist and the description "Chill" gets "Chill".
        String secondaryName = "";
        if (!TextUtils.isEmpty(playlistItem.getArtistName())) {
            secondaryName = playlistItem.getArtistName();
        }
        else if(!TextUtils.isEmpty(playlistItem.getDescription())){
            secondaryName = playlistItem.getDescription();
        }
        String imgUrl = TidalManager.getPlaylistImageUrl(playlistItem.getCover());
        // The source text is the track re-serialized by fastjson, not the JSON it was first read
        // from.
        String sourceString = JSON.toJSONString(playlistItem);

        return new TidalCardUIBean(contentId, primaryName, secondaryName, imgUrl, type, sourceString, identifer);
    }
}
