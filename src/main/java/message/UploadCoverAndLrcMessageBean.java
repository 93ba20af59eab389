/*
 * Mutable carrier for uploading cover art and lyrics for one track. It holds the artist, album and
 * track names, two integer codes for upload and data type, local cover and lyric files, remote
 * cover and lyric URLs, an email and a fingerprint. Every field is public and also has a plain
 * getter and setter, so the class enforces no invariants.
 */
package message;

import java.io.File;

public class UploadCoverAndLrcMessageBean {

    public String artist;
    public String album;
    public String music;
    /**
     * Integer codes whose meanings are set by callers; no value is checked here.
     */
    public int uploadType;
    public int dataType;
    public File coverFile;
    public File lyricFile;
    public String email;
    public String fingerprint;
    /**
     * Remote locations kept alongside the local files; nothing here requires one or the other to
     * be set.
     */
    public String coverUrl;
    public String lyricUrl;

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public File getCoverFile() {
        return coverFile;
    }

    public void setCoverFile(File coverFile) {
        this.coverFile = coverFile;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public File getLyricFile() {
        return lyricFile;
    }

    public void setLyricFile(File lyricFile) {
        this.lyricFile = lyricFile;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    /**
     * The null checks keep getPath from being called on an unset file. The fingerprint appears
     * under the label figerPrinter, so anything parsing this output must use that label.
     */
    @Override
    public String toString() {
        return "UploadCoverAndLrcMessageBean{" +
                "artist='" + artist + '\'' +
                ", album='" + album + '\'' +
                ", music='" + music + '\'' +
                ", figerPrinter='" + fingerprint + '\'' +
                ", uploadType=" + uploadType +
                ", dataType=" + dataType +
                ", coverFile=" + (coverFile == null ? "null" : coverFile.getPath()) +
                ", lyricFile=" + (lyricFile == null ? "null" : lyricFile.getPath()) +
                ", email='" + email + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", lyricUrl='" + lyricUrl + '\'' +
                '}';
    }
}
