/*
 * Keeps the last playback state in memory and persists it as one JSON string in shared preferences
 * under MY_KEY. The record methods update the fields and, while auto-save is on, write them
 * through save. The getters read lazily, reloading the stored JSON when their own field is still
 * unset. save refuses to write unless playlist, index, position and mode are all set, so every
 * stored snapshot has all four.
 */
package com.zalvira.music.sydavik;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import org.apache.log4j.Logger;

public class JsonRecorder implements IPlayerStateRecorder {
    private static final Logger logger = Logger.getLogger(JsonRecorder.class);

    public static final String MY_KEY = "JsonRecorder";

    /**
     * Holds the playlist's name, not the object, and playlist() resolves it with Playlist.get.
     * mode holds a PlayMode constant's name. The value -1 marks index and position as unknown.
     */
    String playlist;
    int index = -1;
    int position = -1;
    String mode;
    AudioDetail detail;

    /**
     * transient keeps these out of Gson's JSON, so only the five state fields are written; static
     * fields are skipped as well.
     */
    transient boolean mAutoSave = true;
    transient Context mContext;

    public JsonRecorder(Context context) {
        mContext = context;
    }

    /**
     * Copies every field from the stored snapshot, not only the one a getter asked for, so unsaved
     * in-memory values are overwritten. If nothing is stored, nothing changes. If parsing fails,
     * index and position go back to -1 while the other fields keep their values.
     */
    private void restore() {
        String nPlaylist = ShareprefenceTool.getInstance().getStringShareprefence(MY_KEY, mContext, null);
        if (nPlaylist != null) {
            Gson mapper = InitUtil.getGsonMapper();
            try {
                JsonRecorder rec = mapper.fromJson(nPlaylist, JsonRecorder.class);
                this.playlist = rec.playlist;
                this.index = rec.index;
                this.position = rec.position;
                this.mode = rec.mode;
                this.detail = rec.detail;
                return;
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                this.index = -1;
                this.position = -1;
            }
        }
    }

    @Override
    public void autoSave(boolean auto) {
        mAutoSave = auto;
    }

    @Override
    public void clear() {
        // Removes only the stored copy. The in-memory fields stay, so the getters keep returning
        // them without a reload.
        ShareprefenceTool.getInstance().setStringSharedPreference(MY_KEY, null, mContext);
    }

    @Override
    public Playlist playlist() {
        if (TextUtils.isEmpty(playlist)) {
            restore();
        }
        if (TextUtils.isEmpty(playlist)) {
            logger.error("restore playlist failed.");
            return null;
        }
        return Playlist.get(playlist);
    }

    @Override
    public int index() {
        if (this.index < 0) {
            restore();
        }
        return index;
    }

    @Override
    public int position() {
        if (position < 0) {
            restore();
        }
        return position;
    }

    @Override
    public PlayMode mode() {
        if (TextUtils.isEmpty(mode)) {
            restore();
        }
        if (TextUtils.isEmpty(mode)) {
            return null;
        }
        // valueOf throws IllegalArgumentException when the stored name matches no PlayMode
        // constant.
        return PlayMode.valueOf(mode);
    }

    @Override
    public AudioDetail detail() {
        if (detail == null) {
            restore();
        }
        return detail;
    }

    @Override
    public boolean save() {
        // Example: a fresh recorder given only record(detail) still has an empty playlist, so it
        // logs the error and returns false without writing.
        if (TextUtils.isEmpty(playlist)
                || index < 0
                || position < 0
                || TextUtils.isEmpty(mode)) {
            LogPlus.e("tag-f JsonRecorder update error because of invalid params.");
            return false;
        }
        Gson mapper = InitUtil.getGsonMapper();

        String nPlaylist = null;
        try {
            // Writes playlist, index, position, mode and detail. An exception leaves nPlaylist
            // null, which ends in false below.
            nPlaylist = mapper.toJson(this);
        } catch (Exception e) {
            logger.error("Serialize failed.");
            HibyMusicSdk.printStackTrace(e);
        }

        if (nPlaylist == null) {
            logger.error("Serialize got null..");
            return false;
        }
        ShareprefenceTool.getInstance().setStringSharedPreference(MY_KEY, nPlaylist, mContext);
        return true;
    }

    @Override
    public boolean record(Playlist playlist, int index, int position) {
        // Leaves mode as it was, so if no mode was ever recorded the auto-save fails.
        this.playlist = playlist.name();
        this.index = index;
        this.position = position;
        // With auto-save off the result is always true because only memory changed; save must be
        // called later to persist.
        if (mAutoSave) return save();
        else return true;
    }

    @Override
    public boolean record(Playlist playlist, int position, PlayMode mode) {
        this.playlist = playlist.name();
        // Here the index comes from the playlist's own current slot, and position is the playback
        // position argument.
        this.index = playlist.getPosition();
        this.position = position;
        this.mode = mode.name();

        if (mAutoSave) return save();
        else return true;
    }

    @Override
    public boolean record(Playlist playlist, int index, int position, PlayMode mode) {
        this.playlist = playlist.name();
        this.index = index;
        this.position = position;
        this.mode = mode.name();
        if (mAutoSave) return save();
        else return true;
    }

    @Override
    public boolean record(AudioDetail detail) {
        this.detail = detail;
        if (mAutoSave) return save();
        else return true;
    }
}
