/*
 * Supplies the audio list of the album that comes after the current one, and only when the
 * album-skip setting is on. init loads the list of all albums the first time and stores the
 * current album name, and configure forwards its single string argument to init. next waits for
 * that album list to load and finds the current album by name, then returns the following album's
 * audio list. It returns null when the setting is off, when the wait is interrupted, when the
 * current album is last or when no album has that name. previous always returns null, and release
 * drops the cached album list.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import android.content.Context;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class AlbumMediaListProvider extends MediaListProvider {
	private static final Logger logger = Logger.getLogger(AlbumMediaListProvider.class);
	private String mCurrentAlbumName;
	private MediaList<AlbumInfo> mAlbumList;

	public static class MyId extends Xid {
		private String id = "id_AlbumMediaListProvider";

		public byte[] toByteArray() {
			return id.getBytes(Charset.forName("UTF-8"));
		}

		public String toString() {
			return id;
		}

	};

	public static final Xid MY_ID = new MyId();

	/**
	 * Returns true only for a non-empty name that differs from the stored one. For example, with
	 * "A" stored, init("A") returns false and init("B") stores "B" and returns true. The album
	 * list is fetched here on the first call, even when the name is rejected.
	 */
	public boolean init(String currentAlbum) {
		if (mAlbumList == null) {
			mAlbumList = MediaListManager.getInstance().getAllAlbum();
		}
		if (TextUtils.isEmpty(currentAlbum)) {
			return false;
		}
		if (mCurrentAlbumName != null && mCurrentAlbumName.equals(currentAlbum)) {
			return false;
		}
		this.mCurrentAlbumName = currentAlbum;
		return true;
	}

	@Override
	public boolean configure(Object ... params) {
		// Any argument count other than one is rejected without touching state, and a non-String
		// argument throws ClassCastException.
		if (params.length != 1) {
			return false;
		}
		else {
			String currentAlbum = (String)params[0];
			return init(currentAlbum);
		}
	}

	@Override
	public Xid myId() {
		return MY_ID;
	}

	@Override
	public MediaList<? extends PlayableMedia> next() {
		logger.debug("tag-f AlbumMediaListProvider next");
		MediaList<? extends PlayableMedia> list = null;
		Context mContext = HibyMusicSdk.context();
		//取出配置
		boolean isSkipAlbum = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.album_skip, mContext, false);
		// mAlbumList is used without a null check here, so configure must have run before next is
		// called with the setting on.
		if (isSkipAlbum) {
			if (!mAlbumList.ready()) {
				try {
					mAlbumList.waitForLoaded();
				} catch (InterruptedException e) {
					HibyMusicSdk.printStackTrace(e);
					return null;
				}
			}
			// An album list that is still empty after loading is fetched again from the manager,
			// and the new list is not waited on before it is iterated.
			if (mAlbumList.size() == 0) {
				mAlbumList = MediaListManager.getInstance().getAllAlbum();
			}
			Iterator<AlbumInfo> iterator = mAlbumList.iterator();
			while(iterator.hasNext()) {
				AlbumInfo albumInfo = iterator.next();
				String name = albumInfo.name();
				// The first album whose name matches is taken, so with duplicate names the album
				// after the first copy is returned.
				if (name.equals(mCurrentAlbumName)) {
					 // When the match is the last album, list stays null and nothing wraps around
					 // to the first album.
					 if(iterator.hasNext()) {
						 list = iterator.next().audioList();
					 }
					 break;
				}
			}
		}
		return list;
	}

	@Override
	public MediaList<? extends PlayableMedia> previous() {
		return null;
	}

	@Override
	public void release() {
		mAlbumList = null;
	}
}
