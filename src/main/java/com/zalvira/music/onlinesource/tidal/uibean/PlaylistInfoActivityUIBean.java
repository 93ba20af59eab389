/*
 * Header data for a playlist screen, either parsed from a playlist JSON string or passed in field
 * by field, plus the list of track rows shown beneath it. Parsing reads top-level keys through
 * helpers that turn a missing key into "" or 0, and reads the creator's id and name from a nested
 * object. Track rows are built from a TrackCollection by getItemList and stored with setItemList;
 * musicCount is likewise set from outside.
 */
package com.zalvira.music.onlinesource.tidal.uibean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.sydavik.online.tidal.TidalManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistInfoActivityUIBean {
    private String type;
    private int id;
    private String uuid;
    private String title;
    private String coverUrl;
    private List<ItemInPlaylistInfoUIBean> itemList = new ArrayList<>();
    private String album;
    private int musicCount;
    private String artist;
    private String description;
    private int artistId;

    public PlaylistInfoActivityUIBean(String sourceString) {
        JSONObject jsonObject = null;
        // If the text is not valid JSON the constructor returns at once, leaving strings null,
        // numbers 0 and the row list empty.
        try {
            jsonObject = new JSONObject(sourceString);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        type = getStringInJO(jsonObject, "type");
        id = getIntInJO(jsonObject, "id");
        uuid = getStringInJO(jsonObject, "uuid");
        title = getStringInJO(jsonObject, "title");
        coverUrl = getStringInJO(jsonObject,"squareImage");
        // squareImage is preferred and cover is the fallback; if both are empty the value stays ""
        // and is not passed to TidalManager.getPlaylistImageUrl.
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = getStringInJO(jsonObject,"cover");
        }

        if (!TextUtils.isEmpty(coverUrl)) {
            coverUrl = TidalManager.getPlaylistImageUrl(coverUrl);
        }
        description = getStringInJO(jsonObject, "description");

        // This id comes from the nested creator object and goes into artistId, while the top-level
        // id read above stays in the field id. When creator or its key is missing, artistId stays
        // 0 and artist stays null.
        Object id = getInCreator(jsonObject, "id");
        if (id != null) {
            artistId = (int) id;
        }

        Object name = getInCreator(jsonObject, "name");
        if (name != null) {
            artist = (String) name;
        }
    }

    public PlaylistInfoActivityUIBean(String type, int id, String uuid, String title, String coverUrl, String description, String artist, int artistId) {
        this.type = type;
        this.id = id;
        this.uuid = uuid;
        this.title = title;
        this.coverUrl = coverUrl;
        this.description = description;
        this.artist = artist;
        this.artistId = artistId;
    }

    /**
     * Returns null instead of throwing when there is no creator object or the key is absent from
     * it.
     */
    private Object getInCreator(JSONObject jsonObject, String key) {
        Object o = null;
        try {
            o = jsonObject.getJSONObject("creator").get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o;
    }

    /**
     * Builds a fresh list and leaves the stored itemList untouched. Each row takes the title,
     * artist name and audio quality from the track, with the whole track serialized by fastjson as
     * its source text. An empty collection gives an empty list.
     */
    public List<ItemInPlaylistInfoUIBean> getItemList(TrackCollection playlistBean) {
        List<ItemInPlaylistInfoUIBean> itemList = new ArrayList<>();
        for (int i = 0; i < playlistBean.getSize(); i++) {
            ItemInPlaylistInfoUIBean bean = new ItemInPlaylistInfoUIBean(playlistBean.getItem(i).getTitle(),
                    playlistBean.getItem(i).getArtistName(),
                    playlistBean.getItem(i).getAudioQuality(),
                    JSON.toJSONString(playlistBean.getItem(i)));

            itemList.add(bean);
        }

        return itemList;
    }

    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }

    /**
     * Replaces the stored rows with the given list's elements; null just empties it.
     */
    public void setItemList(List<ItemInPlaylistInfoUIBean> list) {
        /**
         * 清空
         */
        itemList.clear();
        if (list != null) {
            itemList.addAll(list);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public int getArtistId() {
        return artistId;
    }

    public int getMusicCount() {
        return musicCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public List<ItemInPlaylistInfoUIBean> getItemList() {
        return itemList;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    /**
     * A missing or non-integer value gives 0.
     */
    private int getIntInJO(JSONObject jsonObject, String key) {
        int result = 0;
        try {
            result = jsonObject.getInt(key);
        } catch (JSONException e) {}

        return result;
    }

    /**
     * A missing key gives "", so the cover fallback treats an absent squareImage the same as an
     * empty one.
     */
    private String getStringInJO(JSONObject jsonObject, String key) {
        String result = "";

        try {
            result = jsonObject.getString(key);
        } catch (JSONException e) {}

        return result;
    }
}
