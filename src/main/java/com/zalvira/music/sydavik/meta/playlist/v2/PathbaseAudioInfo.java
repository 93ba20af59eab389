/*
 * Models a playlist entry located by a path (mUri), plus a track index and a start location within
 * that file. Items are built from explicit arguments, from a MediaInfo or from an AudioItem. The
 * MediaInfo and AudioItem constructors that take no FromWhere classify the item as ISO, CUE or
 * AUDIO_FILE. Two getMeta overloads, one keyed by String and one by MetaKey, return the same
 * fields. uuid() and exist() compute their results once and cache them. setCookedAudioInfo copies
 * sample rate, sample size and bit rate from the cooked detail back onto this item.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.mediaprovider.HibyURI;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.cloud189.Cloud189MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.onedrive2.OneDrive2MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavMediaProvider;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist.PlaylistItemInfo;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist.PlaylistItemInfo.FromWhere;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist.PlaylistItemInfo.MetaKey;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * 基于路径的播放列表项
 */

public class PathbaseAudioInfo extends AudioInfo {
	public static final int MY_TYPE = 2;

	/**
	 * Stays null until exist() is first called on a "/" path, then holds that result, so a file
	 * deleted or created later is not noticed.
	 */
	private Boolean mExist;

	public static final Logger logger = Logger.getLogger(PathbaseAudioInfo.class);

	protected String			mUuid;
	protected PlaylistItemInfo.FromWhere mWhere;
	//string mUri用来生成uri，建议不要直接访问
	protected String	 mUri;//音轨的路径
	protected int	 mStartLocation;
	protected int	 mIndex;
	protected int	 length;

	protected String mMainFile; // contain cue for main child(audio)

	/**
	 * Returned for the COMMENT key; it starts as the main file, but the MediaInfo-plus-filePath
	 * constructor overwrites it.
	 */
	private String mFilePath;

	public AudioItem audioItem;

	public	PathbaseAudioInfo(IMediaProvider provider, String uri, String album, String artist, String style, String audioName, int startLocation, int index, FromWhere where, String mainFile, int length,int mmqEncoding,String albumArtist){
		super(provider);
		this.mUri = uri;
		this.mDisplayName = audioName;
		this.mAlbum = album;
		this.mArtist = artist;
		this.mStyle=style;
		this.mWhere = where;
		this.mStartLocation = startLocation;
		this.mIndex = index;
		this.length = length;
		this.mMainFile = mainFile;
		this.mIsMmqEncoding = mmqEncoding;
		this.mAlbumArtist = albumArtist;

		mFilePath = mainFile;
	}

	/**
	 * Builds the identity key from uri, index, start location and origin; fromWhere() must be
	 * non-null because name() is called on it. Example: uri "/m/a.flac", index 0, start 0,
	 * AUDIO_FILE, no main file gives
	 * "[pathbase][uri=/m/a.flac][index=0][startLocation=0][fromWhere=AUDIO_FILE]".
	 */
	private String generateUUID() {
		if (mProvider instanceof WebdavMediaProvider) {
			return "[online]"
					+"[uri="+mUri+"]"
					+"[index="+mIndex+"]"
					+"[startLocation="+mStartLocation+"]"
					+"[fromWhere="+fromWhere().name()+"]";
		} else if (mProvider instanceof Cloud189MediaProvider) {
			return "[online]"
					+"[uri="+mUri+"]"
					+"[index="+mIndex+"]"
					+"[startLocation="+mStartLocation+"]"
					+"[fromWhere="+fromWhere().name()+"]";
		} else if (mProvider instanceof OneDrive2MediaProvider) {
			return "[online]"
					+"[uri="+mUri+"]"
					+"[index="+mIndex+"]"
					+"[startLocation="+mStartLocation+"]"
					+"[fromWhere="+fromWhere().name()+"]";
		} else {
			String flag = mUri.startsWith("[common]http://") || mUri.startsWith("[common]https://") ? "[online]":"[pathbase]";
			return flag
					+"[uri="+mUri+"]"
					+"[index="+mIndex+"]"
					+"[startLocation="+mStartLocation+"]"
					+"[fromWhere="+fromWhere().name()
					+(mMainFile != null ?  ","+mMainFile : "")
					+"]";
		}
	}

	@Override
	public boolean exist() {
		// Only paths beginning with "/" are checked on the local file system; any other uri defers
		// to the superclass.
		if (mUri.startsWith("/")) {
			if (null == mExist)
				mExist= new File(mUri).exists();
			return mExist;
		}else{
			return super.exist();
		}
	}

	@Override
	public FromWhere fromWhere() {
		return mWhere;
	}

	@Override
	public Object getMeta(String key) {
		// A null key returns null here, before equals is reached.
		if (key == null) {
			return null;
		}

		Object realValue = null;

		// Each key is compared with getKeyString of a MetaKey; an unmatched key returns null.
		if (getKeyString(MetaKey.AUDIO_PATH).equals(key)) {
			realValue = mUri;
		} else if (getKeyString(MetaKey.START_LOCATION).equals(key)) {
			realValue = mStartLocation;
		} else if (getKeyString(MetaKey.DURATION).equals(key)) {
			realValue = this.length;
		} else if (getKeyString(MetaKey.AUDIO_NAME).equals(key)) {
			realValue = mDisplayName;
		} else if(getKeyString(MetaKey.COVER_URI).equals(key)) {
			realValue = "audio-meta-file://"+mUri;
		} else if (getKeyString(MetaKey.AUDIO_ID).equals(key)) {
			// Path-based items always report AUDIO_ID as 0.
			realValue = 0;
		} else if (getKeyString(MetaKey.AUDIO_ARTIST).equals(key)) {
			realValue = mArtist;
		} else if (getKeyString(MetaKey.AUDIO_ALBUM).equals(key)) {
			realValue = mAlbum;
		} else if (getKeyString(MetaKey.AUDIO_STYLE).equals(key)) {
			realValue = mStyle;
		} else if(getKeyString(MetaKey.ALIA_NAME).equals(key)) {
			realValue = mAliaName;
		} else if (getKeyString(MetaKey.BIT_RATE).equals(key)) {
			realValue = mBitRate;
		} else if (getKeyString(MetaKey.SAMPLE_RATE).equals(key)) {
			realValue = mSampleRate;
		} else if(getKeyString(MetaKey.COMMENT).equals(key)) {
			realValue = mFilePath;
		}

		return realValue;
	}

	public int index() {
		return mIndex;
	}

	public int length() {
		return length;
	}

	public String mainFile() {
		return mMainFile;
	}

	@Override
	public HibyURI onCreateHibyUri() {
		// Uses the same three values as the uuid, path, index and start location, so entries that
		// share them map to the same URI.
		return HibyURI.create(mUri, mIndex, mStartLocation);
	}

	@Override
	public void setCookedAudioInfo(CookedAudioInfo audioInfo) {
		super.setCookedAudioInfo(audioInfo);

		// Requires the cooked info to be a PathbaseCookedAudioInfo; another subclass throws
		// ClassCastException, while null passes the cast.
		PathbaseCookedAudioInfo cookedAudioInfo = (PathbaseCookedAudioInfo) mCookedAudioInfo;

		if (cookedAudioInfo!=null){
			// Without a detail, the existing rate fields are kept.
			if (cookedAudioInfo.mAudioDetail!=null){
				AudioDetail audioDetail = cookedAudioInfo.mAudioDetail;

				mSampleRate=audioDetail.sampleRate;
				mSampleSize=audioDetail.sampleSize;
				mBitRate=audioDetail.bitRate;
			}
		}

	}

	public void setDuration(int duration) {
		this.length = duration;
	}

	public void setMmqEncoding(int mmqEncoding) {
		this.mIsMmqEncoding = mmqEncoding;
	}

	/**
	 * Neither the cached uuid nor a cached exist() result is recomputed after this change.
	 */
	public void setmUri(String mUri) {
		this.mUri = mUri;
	}

	public int startLocation() {
		return mStartLocation;
	}

	@Override
	public String toString() {
		return "PathbaseAudioInfo{" +
				", mFilePath='" + mFilePath + '\'' +
				", mUri='" + mUri + '\'' +
				", mIsMmqEncoding='" + mIsMmqEncoding + '\'' +
				'}';
	}

	public String uri() {
		return mUri;
	}

	@Override
	public String uuid() {
		// Generated on first call and then reused, so later changes to uri, index or origin do not
		// change it.
		if (mUuid==null) {
			mUuid = generateUUID();
		}

		return mUuid;
	}

	/**
	 * Passes null for where and main file, then derives mWhere. It is ISO for an "iso" extension,
	 * in any case; otherwise CUE if cuename is set or audiotype is 1; otherwise AUDIO_FILE.
	 * mMainFile and mFilePath stay null.
	 */
	public PathbaseAudioInfo(MediaInfo info, IMediaProvider provider) {
		this(info, null, null,provider);
		String extention  = com.zalvira.music.sdk.Util.getExtension(info.path);
		if (extention!=null && extention.equalsIgnoreCase("iso")){
			mWhere = PlaylistItemInfo.FromWhere.ISO;
		}else  {
			if (info.cuename!=null || info.audiotype==1) {
				mWhere = FromWhere.CUE;
			}else{
				mWhere = PlaylistItemInfo.FromWhere.AUDIO_FILE;
			}
		}
	}

	public PathbaseAudioInfo(MediaInfo info, String filePath, IMediaProvider provider) {
		this(info, null, null,provider);
		String extention  = com.zalvira.music.sdk.Util.getExtension(info.path);
		if (extention!=null && extention.equalsIgnoreCase("iso")){
			mWhere = PlaylistItemInfo.FromWhere.ISO;
		}else  {
			if (info.cuename!=null || info.audiotype==1) {
				mWhere = FromWhere.CUE;
			}else{
				mWhere = PlaylistItemInfo.FromWhere.AUDIO_FILE;
			}
		}
		// Only this constructor sets a COMMENT value that differs from the main file.
		this.mFilePath = filePath;
	}


	public PathbaseAudioInfo(AudioItem item) {
		this(item,null);
	}
	/**
	 * The one-argument constructor passes a null provider here. The main file comes from
	 * item.cuename and is also used as mFilePath, and mWhere is derived by the same ISO, CUE,
	 * AUDIO_FILE rule.
	 */
	public PathbaseAudioInfo(AudioItem item,IMediaProvider provider) {
		super(provider);
		if (item == null) {
			new Exception().printStackTrace();
		}
		this.audioItem = item;
		this.mUri = item.path;
		this.mDisplayName = item.name;
		this.mAlbum = item.album;
		this.mArtist = item.artist;
		this.mStyle = item.style;
		this.mSampleSize = item.sampleSize;
		this.mStartLocation = item.startLocation;
		this.mIndex = item.index;
		this.mQuality = item.quality;
		this.mSampleRate = item.sampleRate;
		this.mBitRate = item.bitRate;
		this.length = item.length;
		this.mMainFile = item.cuename;
		this.mIsMmqEncoding = item.isMmqEncoding;
		this.mAlbumArtist = item.albumArtist;

		String extention  = com.zalvira.music.sdk.Util.getExtension(item.path);
		if (extention!=null && extention.equalsIgnoreCase("iso")){
			mWhere = PlaylistItemInfo.FromWhere.ISO;
		}else  {
			if (item.cuename!=null || item.audiotype==1) {
				mWhere = FromWhere.CUE;
			}else{
				mWhere = FromWhere.AUDIO_FILE;
			}
		}
		mFilePath = mMainFile;
	}

	public PathbaseAudioInfo(MediaInfo item, FromWhere where, String mainfile,IMediaProvider provider) {
		super(provider);
		this.mUri = item.path;
		this.mDisplayName = item.name;
		this.mAlbum = item.album;
		this.mArtist = item.artist;
		this.mStyle = item.style;
		this.mSampleSize = item.sampleSize;
		// Start location is read from the millisecond field of MediaInfo.
		this.mStartLocation = item.startLocationMilli;
		this.mIndex = item.index;
		this.mQuality = item.quality;
		this.mSampleRate = item.sampleRate;
		this.mBitRate = item.bitRate;
		this.length = item.length;
		this.mMainFile = mainfile;
		this.mIsMmqEncoding = item.isMmqEncoding;
		this.mAlbumArtist = item.albumArtist;

		// The origin is taken as given, not derived; the MediaInfo constructors pass null here and
		// then replace it.
		this.mWhere = where;
		mFilePath = mainfile;
	}

	@Override
	public int type() {
		return MY_TYPE;
	}

	/**
	 * Unlike the String overload, a null key throws NullPointerException at the switch; MetaKey
	 * values without a case return null.
	 */
	@Override
	public Object getMeta(MetaKey key) {
		Object realValue = null;
		switch (key) {
			case AUDIO_PATH:
				realValue = mUri;
				break;
			case START_LOCATION:
				realValue = mStartLocation;
				break;
			case DURATION:
				realValue = this.length;
				break;
			case AUDIO_NAME:
				realValue = mDisplayName;
				break;
			case COVER_URI:
				realValue = "audio-meta-file://"+mUri;
				break;
			case AUDIO_ID:
				realValue = 0;
				break;
			case AUDIO_ARTIST:
				realValue = mArtist;
				break;
			case AUDIO_ALBUM:
				realValue = mAlbum;
				break;
			case AUDIO_STYLE:
				realValue = mStyle;
				break;
			case ALIA_NAME:
				realValue = mAliaName;
				break;
			case BIT_RATE:
				realValue = mBitRate;
				break;
			case SAMPLE_RATE:
				realValue = mSampleRate;
				break;
			case COMMENT:
				realValue = mFilePath;
				break;
		}
		return realValue;
	}
}
