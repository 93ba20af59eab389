/*
 * Holds a snapshot of the last played song so it can be turned into JSON and read back across
 * sessions. The full constructor copies the current item's metadata, and newAudioItem rebuilds an
 * AudioItem from those public fields. The short constructor keeps only the playback position and
 * its two time strings. The parent folder path and the playlist are set afterwards through
 * setters, not through a constructor.
 */
package com.zalvira.music.tools;

import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

import java.io.Serializable;

public class LastSongInfo implements Serializable {
    /**
     * This is the player's absolute position, not one relative to startLocation; saveLastSong
     * clamps it into the range startLocation to startLocation + length before storing it, and
     * isExcutePlayLastSong passes it back to the player.
     */
    private long pos; //最后一首歌曲的播放位置

    /**
     * Built from pos - startLocation, so with startLocation 1000 and pos 4000 the string is made
     * from 3000.
     */
    private String curTimeString;//播放时间
    private String totalTimeString; //总时间
    /**
     * saveLastSong never sets this; the playlist is stored apart through Playlist.saveTmpPlaylist,
     * so in saved JSON this is normally absent.
     */
    private Playlist playlist;//播放列表
    /**
     * Neither constructor assigns this; it only changes through setCurrentSongPosition.
     */
    private long currentSongPosition;

    /**
     * These public fields use the same names as AudioItem's fields, so saveLastSong copies them
     * one by one and the readers rebuild an AudioItem from them.
     */
    public String name; // 歌名
    public int length; // 歌曲时长
    public int startLocation; //歌曲起点
    public long size; //大小
    public String comment; //描述
    public String album; //专辑名
    public String artist; //艺术家
    public String style;  //风格
    public String year;  //年份
    public long bitRate;

    public long sampleRate; // 采样率。
    public int sampleSize;
    public int channel;
    public String path; //歌曲路径
    public int source;//来源

    public int trackno;//轨号
    public int diskno; //光盘号.
    public int audiotype; //类型.
    public String cuename; //CUE文件的名字.
    public long asciiname; //ASCII状态的歌名.
    public long asciifilename; //ASCII状态的文件名.
    public long lastmodified; //最后修改时间.
    public int playCount; //播放次数.
    public long firstPlayTime;// 第一次播放时间.
    public long lastPlayTime;// 最近一次播放时间.
    public int quality; // 音质.
    public int userScore; //用户评分.
    public int albumIdInMediaStore; //专辑ID in mediastore.
    public int index;
    public String codec;

    /**
     * Set after construction; saveLastSong leaves it null unless the playlist is a directory
     * playlist.
     */
    private String parentFilePath;

    public String getParentFilePath() {
        return parentFilePath;
    }

    /**
     * Many arguments share a type, so the argument order must match the call in saveLastSong
     * exactly; swapped arguments would still compile.
     */
    public LastSongInfo(String curTimeString, String totalTimeString, long pos, String name, int length, int startLocation, long size, String comment, String album, String artist, String style, String year, long bitRate,
                        long sampleRate, int sampleSize, int channel, String path, int source, int trackno,
                        int diskno, int audiotype, String cuename, long asciiname, long asciifilename,
                        long lastmodified, int playCount, long firstPlayTime, long lastPlayTime, int quality, int userScore,
                        int albumIdInMediaStore, int index, String codec){
        this.curTimeString=curTimeString;
        this.totalTimeString=totalTimeString;
        this.pos=pos;

        this.name = name;
        this.length=length;
        this.startLocation=startLocation;
        this.size = size;
        this.comment = comment;
        this.album = album;
        this.artist = artist;
        this.style = style;
        this.year = year;

        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.sampleSize = sampleSize;
        this.channel = channel;
        this.path = path;
        this.source = source;
        this.trackno = trackno;
        this.diskno=diskno;
        this.audiotype =audiotype;
        this.cuename = cuename;
        this.asciiname = asciiname;
        this.asciifilename = asciifilename;
        this.lastmodified = lastmodified;
        this.playCount = playCount;
        this.firstPlayTime = firstPlayTime;
        this.lastPlayTime=lastPlayTime;
        this.quality = quality;
        this.userScore = userScore;
        this.albumIdInMediaStore = albumIdInMediaStore;
        this.index = index;
        this.codec = codec;
    }

    public void setParentFilePath(String parentPath) {
        parentFilePath = parentPath;
    }

    /**
     * All metadata fields keep their default values of null or 0 here.
     */
    public LastSongInfo(String curTimeString, String totalTimeString, long pos) {

        this.curTimeString = curTimeString;
        this.totalTimeString = totalTimeString;
        this.pos = pos;
    }

    public long getCurrentSongPosition() {
        return currentSongPosition;
    }

    public void setCurrentSongPosition(int currentSongPosition) {
        this.currentSongPosition = currentSongPosition;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public String getCurTimeString() {
        return curTimeString;
    }

    public void setCurTimeString(String curTimeString) {
        this.curTimeString = curTimeString;
    }

    public String getTotalTimeString() {
        return totalTimeString;
    }

    public void setTotalTimeString(String totalTimeString) {
        this.totalTimeString = totalTimeString;
    }

    public long getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    private AudioItem audioItem;
    /**
     * The result is also kept in audioItem. The path slot gets parentFilePath, which is null
     * unless setParentFilePath was called. The trailing 0, 0, null match the values getLastSong
     * passes.
     */
    public AudioItem newAudioItem(){
         audioItem=new AudioItem(name,length,startLocation,size,album,artist,style,year,bitRate,sampleRate,sampleSize,channel,quality,parentFilePath,
                 source,index,trackno,diskno,cuename,codec,0,0,null);
         return audioItem;
    }
}
