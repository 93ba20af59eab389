/*
 * Carries one track's metadata through cover and lyric lookup: display fields, search-name
 * overrides, a fetch id, and URLs to reject. The search getters resolve lazily, falling back to
 * the display fields and writing the fallback back into the field. The search setters turn empty
 * input into a sentinel that later reads as an empty string, so a caller can mark a field
 * deliberately unsearchable. getFetchId likewise fills itself from MusicInfoStore or the music id
 * on first read. Parcel writing and reading, copyOf and the equals overload each list fields by
 * hand, so a new field has to be added to each of them.
 */
package com.zalvira.music.musicinfofetchermaster.model;

import app.musicdb.MusicInfoStore;

import app.media.MusicUtils2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicInfo implements Parcelable {
	/**
	 * Sentinel for an explicitly cleared search name; the getters turn it into an empty string,
	 * but parcelling and copyOf carry it as is.
	 */
	private final String NULL = "search_option_null";
	
	private String imgUrl;
	private String musicName;
	private String singer;
    private String albumName;
    private String musicId;
    private String lrc;
    private String lrcUrl;
    private String lrcPath;
    private String localPath;
    private String fetchId;
    /**
     * Starts empty and is only appended to: setFakeUrlList adds rather than replaces, so a copy
     * gets its own list holding the same URLs.
     */
    private List<String> fakeUrlList = new ArrayList<String>();
    private String searchKey;
    /**
     * Set through onlyLocal() and parcelled, but neither copied by copyOf nor compared by equals.
     */
    public boolean onlyLocal;
    private boolean hasLocal;
    
    
    public String musicNameSearch;
    public String singerNameSearch;
    public String albumNameSearch;

    public String fromWhere;

    /**
     * Reads fields in exactly the order writeToParcel writes them; lrcUrl is neither written nor
     * read, so it comes back null after a round trip.
     */
    public MusicInfo(Parcel in) {
        imgUrl = in.readString();
        musicName = in.readString();
        singer = in.readString();
        albumName = in.readString();
        musicId = in.readString();
        lrc = in.readString();
        lrcPath = in.readString();
        localPath = in.readString();
        fetchId = in.readString();
        fakeUrlList = in.createStringArrayList();
        searchKey = in.readString();
        onlyLocal = in.readByte() != 0;
        hasLocal = in.readByte() != 0;
        musicNameSearch = in.readString();
        singerNameSearch = in.readString();
        albumNameSearch = in.readString();
        fromWhere = in.readString();
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    public MusicInfo() {}

    /**
     * Copies every field except onlyLocal and lrcUrl. setMusicId runs before setFetchId so that an
     * empty fetchId falls back to the music id already copied. Search names are assigned directly,
     * bypassing the setters that would turn an empty value into the sentinel.
     */
    public MusicInfo copyOf(){
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setMusicName(musicName);
        musicInfo.setMusicId(musicId);
        musicInfo.setSinger(singer);
        musicInfo.setImgUrl(imgUrl);
        musicInfo.setAlbumName(albumName);
        musicInfo.setFetchId(fetchId);
        musicInfo.setLocalPath(localPath);
        musicInfo.setLrc(lrc);
        musicInfo.setSearchKey(searchKey);
        musicInfo.setLrcPath(lrcPath);
        musicInfo.setFakeUrlList(fakeUrlList);
        musicInfo.setHasLocal(hasLocal);
        musicInfo.musicNameSearch = musicNameSearch;
        musicInfo.singerNameSearch = singerNameSearch;
        musicInfo.albumNameSearch = albumNameSearch;
        musicInfo.setFromWhere(fromWhere);
        return musicInfo;
    }

   /**
    * Compares field by field and returns false at the first difference. Search names, fetch id and
    * search key are read through their getters on both objects. That means a comparison can
    * trigger the lazy fallbacks and the MusicInfoStore lookup, and can change both instances.
    * onlyLocal and lrcUrl are not compared.
    */
   public boolean equals(MusicInfo musicInfo){
    	if(musicInfo == null)
    		return false;

       if(!checkEquals("imgUrl", imgUrl, musicInfo.getImgUrl()))
           return false;

       if(!checkEquals("searchMusicName", getMusicNameSearch(), musicInfo.getMusicNameSearch()))
           return false;

       if(!checkEquals("singerNameSearch", getSingerNameSearch(), musicInfo.getSingerNameSearch()))
           return false;

       if(!checkEquals("albumNameSearch", getAlbumNameSearch(), musicInfo.getAlbumNameSearch()))
           return false;

       if(!checkEquals("getFetchId", getFetchId(), musicInfo.getFetchId()))
    		return false;

         if(!checkEquals(fakeUrlList, musicInfo.getFakeUrlList()))
            return false;

       if(!checkEquals(lrcPath, musicInfo.getLrcPath()))
    		return false;

       if(!checkEquals(lrc, musicInfo.getLrc()))
    		return false;

       if(!checkEquals(localPath, musicInfo.getLocalPath()))
    		return false;

       if(!checkEquals(getMusicName(), musicInfo.getMusicName()))
    		return false;

       if(!checkEquals(singer, musicInfo.getSinger()))
    		return false;

       if(!checkEquals(albumName, musicInfo.getAlbumName()))
    		return false;

       
       
       
       if(!checkEquals(getSearchKey(), musicInfo.getSearchKey()))
    		return false;


       if(!checkEquals("hasLocal", hasLocal, musicInfo.isHasLocal()))
           return false;

       if(!checkEquals("musicId", musicId, musicInfo.getMusicId()))
           return false;

       if(!checkEquals("fromWhere", fromWhere, musicInfo.getFromWhere()))
           return false;
       return true;
    }

    /**
     * Builds a one-line text of the title, the artist and whether the search key equals the title.
     */
    public String searchCondition() {
    	String str = "musicName = " + getMusicName() + "," + 
    			"singer = " + getSinger() + "," + 
    			"searchMusicName = " + searchMusicName()
    			;
		return str;
	}

	/**
	 * True while no separate search key is set, since getSearchKey then returns musicName itself;
	 * a key that differs from musicName gives false.
	 */
	public boolean searchMusicName() {
    	return getSearchKey().equals(musicName);
	}

	private boolean checkEquals(Object v1, Object v2){
    	return checkEquals("Default", v1, v2);
    }

    /**
     * Null-safe equality: null matches only null, otherwise v1.equals(v2) decides.
     */
    private boolean checkEquals(String errCde, Object v1, Object v2){
        if(v1 == null){
            if( v2 != null){

                 return false;
            }
        }else{
            if(v2 == null){

                return false;
            }
            else if( !v1.equals(v2)){

                return false;
            }
        }
        return true;
    }

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {

		this.musicName = musicName;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getMusicId() {
		return musicId;
	}

	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}

	/**
	 * Keys a track by its path, adding '#' and the item name when the item comes from a source
	 * other than a plain audio file, so items sharing one container path get distinct ids. For
	 * example, path /m/a.cue with name T from such a source gives /m/a.cue#T; an empty source
	 * keeps the path alone.
	 */
	public static String getMusicIdForPath(ItemModel itemModel) {
		String musicId = itemModel.mPath;
		if (!TextUtils.isEmpty(itemModel.mFromeWhere) && !itemModel.mFromeWhere.equals(IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE.toString())) {
			musicId = itemModel.mPath + "#" + itemModel.mName;
		}
		return musicId;
	}

	public static String getFilePath(String str) {
		String path = str;
		if (!TextUtils.isEmpty(path) && path.startsWith("audio-meta-file://")) {
			path = path.substring("audio-meta-file://".length());
		}
		if (path != null && path.length() > 0) {
			int i = path.lastIndexOf('#');
			if (i > -1 && i < path.length()) {
				path = path.substring(0, i);
			}
		}
		return path;
	}

	public String getLrc() {
		return lrc;
	}

	public void setLrc(String lrc) {
		this.lrc = lrc;
	}

	public String getLrcPath() {
		return lrcPath;
	}

	public void setLrcPath(String lrcPath) {
		this.lrcPath = lrcPath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * Resolved once and cached in the field. A stored value wins; otherwise the store's record for
	 * musicId supplies its fetchId, and failing that musicId itself is used.
	 */
	public String getFetchId() {
		if (!TextUtils.isEmpty(fetchId)) {
			return fetchId;
		}
		MusicInfo musicInfo = MusicInfoStore.getInstance().queryById(musicId);
		if (musicInfo != null && !TextUtils.isEmpty(musicInfo.fetchId)) {
			fetchId = musicInfo.fetchId;
		} else {
			fetchId = musicId;
		}
		return fetchId;
	}

	/**
	 * Empty input falls back to the current music id, so call setMusicId first when setting both.
	 */
	public void setFetchId(String fetchId) {
		if (TextUtils.isEmpty(fetchId)) {
			this.fetchId = getMusicId();
		} else {
			this.fetchId = fetchId;
		}
	}

	public void addFakeUrl(String url) {
		fakeUrlList.add(url);
	}

	public List<String> getFakeUrlList() {
		return fakeUrlList;
	}

	public void setFakeUrlList(List<String> fakeUrlList) {
		this.fakeUrlList.addAll(fakeUrlList);
	}

	public boolean isUselessUrl(String url){
		return fakeUrlList.contains(url);
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
		
	}

	public String getSearchKey() {
		if(TextUtils.isEmpty(searchKey)) {
			//默认返回歌名
			return musicName;
		} else {
			return searchKey;
		}
	}

	/**
	 * Marks the info local-only and resets fetchId to musicId, discarding any id taken from the
	 * store; returns this for chaining.
	 */
	public MusicInfo onlyLocal() {
		onlyLocal = true;
		fetchId = musicId;
		return this;
	}

    public boolean isHasLocal() {
        return hasLocal;
    }

    public void setHasLocal(boolean hasLocal) {
        this.hasLocal = hasLocal;
    }

	/**
	 * Takes the first-form name, turns each '/' in it into '#' so it stays one file name, and
	 * joins it under lyricsPath. The result then passes through MusicUtils2.removeFileExtension
	 * before .lrc is appended.
	 */
	public String getLyricSavepathForSecond(String lyricsPath) {
		String name = "";
		name = getLyricSavePathForFirst();
		name = name.replaceAll("/", "#");
		String filePath = MusicUtils2.removeFileExtension(String.format("%s%s%s", lyricsPath, File.separator, name));
		return filePath + ".lrc";
	}

	public String getLyricSavePathForFirst() {
		String localPath = getLocalPath();
		if (localPath.startsWith("audio-meta-file://")) {
			localPath = localPath.substring("audio-meta-file://".length());
		}
		String name = "";
		boolean has = !TextUtils.isEmpty(getFromWhere());
		boolean isAudioFile = has && getFromWhere().equals(MusicUtils2.AUDIO_FILE_FROM);
		if (!has || isAudioFile) {
			name = Util.getFileNameNoExt(localPath) + ".lrc";
		} else {
			name = Util.getFileNameNoExt(localPath) + "#"
					+ getMusicName() + ".lrc";
		}
		return name;

	}

	public String getFromWhere() {
		return fromWhere;
	}

	public void setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here is the format the Parcel constructor reads back, so both sides must change
	 * together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imgUrl);
		dest.writeString(musicName);
		dest.writeString(singer);
		dest.writeString(albumName);
		dest.writeString(musicId);
		dest.writeString(lrc);
		dest.writeString(lrcPath);
		dest.writeString(localPath);
		dest.writeString(fetchId);
		dest.writeStringList(fakeUrlList);
		dest.writeString(searchKey);
		dest.writeByte((byte) (onlyLocal ? 1 : 0));
		dest.writeByte((byte) (hasLocal ? 1 : 0));
		dest.writeString(musicNameSearch);
		dest.writeString(singerNameSearch);
		dest.writeString(albumNameSearch);
		dest.writeString(fromWhere);
	}

	/**
	 * Empty input stores the sentinel, so the matching getter later returns an empty string
	 * instead of falling back to the display field.
	 */
	public void setMusicNameSearch(String musicNameSearch) {
		this.musicNameSearch = TextUtils.isEmpty(musicNameSearch)?NULL:musicNameSearch;
	}

	public void setSingerNameSearch(String singerNameSearch) {
		this.singerNameSearch = TextUtils.isEmpty(singerNameSearch)?NULL:singerNameSearch;
	}

	public void setAlbumNameSearch(String albumNameSearch) {
		this.albumNameSearch = TextUtils.isEmpty(albumNameSearch)?NULL:albumNameSearch;
	}

	/**
	 * An unset value falls back to musicName and is stored; the sentinel reads as an empty string.
	 * For example, after setMusicNameSearch("") this returns "", which buildFetchers treats as no
	 * usable title.
	 */
	public String getMusicNameSearch() {
		if( TextUtils.isEmpty(musicNameSearch) )
		{
			musicNameSearch = musicName;
		}
		else if(musicNameSearch.equals(NULL))
			return "";

		return musicNameSearch;
	}

	/**
	 * Unlike the title getter, a placeholder value (the literal 未知 or Unknown in any case) is also
	 * replaced by singer, and the replacement is stored; only the sentinel yields an empty string.
	 */
	public String getSingerNameSearch() {
		if(TextUtils.isEmpty(singerNameSearch)|| singerNameSearch.equals("未知") || singerNameSearch.equalsIgnoreCase("Unknown"))
		{
			singerNameSearch = singer;
		}
		else if(singerNameSearch.equals(NULL))
			return "";

		return singerNameSearch;
	}

	/**
	 * Same fallback rules as the artist getter, using albumName.
	 */
	public String getAlbumNameSearch() {
		if(TextUtils.isEmpty(albumNameSearch) || albumNameSearch.equals("未知") || albumNameSearch.equalsIgnoreCase("Unknown"))
		{
			albumNameSearch = albumName;
		}
		else if(albumNameSearch.equals(NULL))
			return "";
		return albumNameSearch;
	}

	public String getLrcUrl() {
        return lrcUrl;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

	@Override
	public String toString() {
		return "MusicInfo{" +
				"imgUrl='" + imgUrl + '\'' +
				", musicName='" + musicName + '\'' +
				", singer='" + singer + '\'' +
				", albumName='" + albumName + '\'' +
				", musicId='" + musicId + '\'' +
				", lrc='" + lrc + '\'' +
				", lrcPath='" + lrcPath + '\'' +
				", localPath='" + localPath + '\'' +
				", fetchId='" + fetchId + '\'' +
				", fakeUrlList=" + fakeUrlList +
				", searchKey='" + searchKey + '\'' +
				", onlyLocal=" + onlyLocal +
				", hasLocal=" + hasLocal +
				", musicNameSearch='" + musicNameSearch + '\'' +
				", singerNameSearch='" + singerNameSearch + '\'' +
				", albumNameSearch='" + albumNameSearch + '\'' +
				", fromewhere='" + fromWhere + '\'' +
				'}';
	}
}
