/*
 * Wraps one stored playlist entry, an AudioInfo, and its owning Playlist as playable media for a
 * provider. The constructor also puts the provider onto the AudioInfo. path() reads the audio path
 * from the entry's metadata. exist() and isCloudAudio() decide from the form of that path or of
 * the entry's uuid.
 */
package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.io.File;

public class PlaylistItem extends PlayableMedia {
	private AudioInfo mImpl;
	private Playlist  mPlaylist;
	/**
	 * Caches the disk check: null means not yet checked. It is filled only for paths starting with
	 * "/" and is never refreshed afterwards.
	 */
	private Boolean mExist; 
	public PlaylistItem(IMediaProvider provider, AudioInfo audioInfo, Playlist playlist) {
		super(provider);
		mImpl = audioInfo;
		// audioInfo is dereferenced here, so a null argument throws NullPointerException even
		// though later methods test mImpl for null.
		audioInfo.setProvider(provider);
		mPlaylist = playlist;
	}

	public AudioInfo audioInfo() {
		return mImpl;
	}
	

	@Override
	public boolean exist() {
		final String mPath = path();
		// Only paths starting with "/" are checked on disk. Any other form counts as existing,
		// including the "" that path() returns when metadata is missing.
		if(mPath.startsWith("/")){
			if (mExist == null) {
			    mExist = new File(mPath).exists();
		   }
		    return mExist;
		}else{
			return true;
		}	
	}
	

	public int getPlayCount() {
		return mImpl!=null?mImpl.playCount():0;
	}
	
	@Override
	public boolean isCloudAudio() {
		if (path().startsWith("[common]")){
			return true;
		}
		// Unlike path(), this line reads mImpl without a null check.
		if(mImpl.uuid().startsWith("[sony]")) {
			return  true;
		}
		return false;
	}

	public String path() {
		if (mImpl == null) {
			return "";
		}
		
		// The path is the toString of the AUDIO_PATH metadata value. A null mImpl or a missing
		// value gives "".
		Object meta = mImpl.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
		if (meta != null) {
			return meta.toString();
		}
		
		return "";
	}

	@Override
	public Playlist playlist() {
		return mPlaylist;
	}

	@Override
	public String toString() {
		return "PlaylistItem{" +
				"mImpl=" + mImpl +
				", mPlaylist=" + mPlaylist +
				", mExist=" + mExist +
				'}';
	}
}
