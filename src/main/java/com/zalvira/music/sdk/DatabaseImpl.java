/*
 * Fronts a pluggable storage backend through a singleton: each query or save is forwarded to the
 * IData given to setDataImpl, and each method has a fallback for when none is set. The fallbacks
 * are false for boolean queries, an empty list for devices, null for media info, an empty string
 * for cover paths and UTF-16LE for encodings, while void saves do nothing.
 */
package com.zalvira.music.sdk;

import android.text.TextUtils;

import com.zalvira.music.sdk.net.smb.SmbDevice;

import java.util.ArrayList;
import java.util.List;

public class DatabaseImpl {

    public static DatabaseImpl getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null until setDataImpl runs; setting it back to null restores the fallbacks.
     */
    private IData dataImpl;

    private DatabaseImpl() {
    }

    public boolean deleteSmbDevice(long deviceGroup, String target) {
        if (null == dataImpl)
            return false;
        return dataImpl.deleteSmbDevice(deviceGroup, target);
    }

    public String getAudioConfigMetaEncoding(String filePath) {
        String encoding = null;
        if (dataImpl != null) {
            encoding = dataImpl.getAudioConfigMetaEncoding(filePath);
        }
        // A null or empty answer from the backend also falls back, so callers always get a
        // non-empty encoding name.
        if (TextUtils.isEmpty(encoding)){
            encoding = "UTF-16LE";
        }
        return encoding;
    }

    public MediaInfo getMetaMediaInfo(String filePath) {
        MediaInfo mediainfo = null;
        if (dataImpl != null) {
            mediainfo = dataImpl.getMediaInfo(filePath);
        }
        return mediainfo;
    }

    public boolean isExistsMetaedFilePath(String filePath) {
        if (null == dataImpl)
            return false;
        return dataImpl.isExistsMetaedFilePath(filePath);
    }

    public List<SmbDevice> loadSmbDevices() {
        if (null == dataImpl)
            return new ArrayList<>();
        return dataImpl.loadSmbDevices();
    }

    public void saveFilePathToMetaed(String filePath) {
        // Anything the backend throws is caught and printed, so saving never throws to the caller.
        try {
            if (dataImpl != null) {
                dataImpl.saveFilePathToMetaed(filePath);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public boolean saveSmbDevice(long deviceGroup, SmbDevice device) {
        if (null == dataImpl)
            return false;
        return dataImpl.saveSmbDevice(deviceGroup, device);
    }

    public void saveSmbFav(SmbDevice device) {
        if (null == dataImpl)
            return;
        dataImpl.saveSmbFav(device);
    }

    public String selectConfigPath(String key) {
        if (dataImpl != null) {
            return dataImpl.getConfigCoverPath(key);
        }
        // Returns an empty string rather than null when no backend is set.
        return "";
    }

    public void setDataImpl(IData dataImpl) {
        this.dataImpl = dataImpl;
    }

    /**
     * Storage contract the host supplies through setDataImpl; DatabaseImpl calls each method only
     * when a backend is present.
     */
    public interface IData {
        String getAudioConfigMetaEncoding(String filePath);

        MediaInfo getMediaInfo(String filePath);

        String getConfigCoverPath(String key);

        boolean isExistsMetaedFilePath(String filePath);

        void saveFilePathToMetaed(String filePath);

        boolean deleteSmbDevice(long deviceGroup, String target);

        List<SmbDevice> loadSmbDevices();

        boolean saveSmbDevice(long deviceGroup, SmbDevice device);

        void saveSmbFav(SmbDevice device);
    }

    /**
     * Holder idiom: the JVM builds the single instance when getInstance first touches this class,
     * with class initialization making that thread-safe.
     */
    public static final class InstanceHolder {
        private final static DatabaseImpl instance = new DatabaseImpl();

        private InstanceHolder() {
        }
    }
}
