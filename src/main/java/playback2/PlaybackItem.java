/*
 * Holds one playable entry: its path, display name, local file or SMB source, audio metadata and
 * timestamp. All of these are plain public fields with simple accessors, and PinyinComparator
 * sorts items by the path read through getPath.
 */
package playback2;

import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.tools.GetSmbFile;

import java.io.File;

public class PlaybackItem {
    public AudioItem audioItem;
    public File file;
    public String lrcKey;
    public String name;
    public String path;
    public long timestamp;
    /**
     * Stays null unless set. skipped and album keep their defaults unless assigned directly, since
     * they have no setters, and lrcKey has a setter but no getter.
     */
    public GetSmbFile smbFile = null;
    public boolean skipped = false;
    public Album album = null;

    public long getTimestamp() {
        return this.timestamp;
    }

    public AudioItem getAudioItem() {
        return this.audioItem;
    }

    public File getFile() {
        return this.file;
    }

    public String getPath() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }

    public GetSmbFile getSmbFile() {
        return this.smbFile;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAudioItem(AudioItem audioItem) {
        this.audioItem = audioItem;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLrcKey(String lrcKey) {
        this.lrcKey = lrcKey;
    }

    public void setSmbFile(GetSmbFile smbFile) {
        this.smbFile = smbFile;
    }
}
