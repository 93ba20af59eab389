/*
 * Result of cooking an online-source track. It keeps the raw source data as a JSON string whose
 * url member is the playable address, and it expires one minute after it is built. sourceList
 * turns that url into a single TidalAudioEntry. toAudioItem copies metadata from the origin
 * OnlineSourceAudioInfo into a cached AudioItem whose path is the same url, and detail wraps that
 * item. uri and extra return null.
 */
package com.zalvira.music.sydavik.online.onlinesource;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.online.tidal.TidalAudioEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSourceCookedAudioInfo extends CookedAudioInfo {
	private String sourceDatas;
	private List<AudioEntry> mEntryList;

	public OnlineSourceCookedAudioInfo(IAudioCooker cooker, AudioInfo origin,
			String sourceDatas) {
		super(cooker, origin);
		this.sourceDatas = sourceDatas;
		// Each instance starts its own window of getExpireTime, 60000 ms, from construction.
		generateExpireEndTime();
	}

	@Override
	public String uri() {
		return null;
	}

	@Override
	public String extra() {
		return null;
	}

	/**
	 * Creates a new AudioDetail per call from the AudioItem cached by toAudioItem.
	 */
	@Override
	public AudioDetail detail() {
		AudioItem audioItem = toAudioItem();
		if (audioItem != null) {
			mAudioDetail = new AudioDetail(audioItem);
		}
		return mAudioDetail;
	}

	@Override
	public long getExpireTime() {
		return 1 * 60 * 1000;
	}

	@Override
	public void generateExpireEndTime() {
		mExpriedEndTime = System.currentTimeMillis() + getExpireTime();
	}

	public String getSourceDatas() {
		return sourceDatas;
	}

	/**
	 * True from exactly the end time on: built at 5000 ms, it is expired at 65000 ms.
	 */
	@Override
	public boolean isExpired() {
		return System.currentTimeMillis() >= mExpriedEndTime;
	}

	@Override
	public List<AudioEntry> sourceList() {
		// Rebuilt while null or empty, so a failed parse is retried on the next call rather than
		// kept.
		if (mEntryList == null || mEntryList.isEmpty()) {
			mEntryList = new ArrayList<AudioEntry>();

			String uri = "";
			try {
				JSONObject subJsonItem = new JSONObject(sourceDatas);
				// getString throws JSONException when url is missing; that and malformed JSON are
				// caught, leave uri empty and yield an empty list. For source data {"url":"a"} the
				// list holds one entry for a.
				uri = subJsonItem.getString("url");
			} catch (JSONException e) {
				HibyMusicSdk.printStackTrace(e);
			}

			if (TextUtils.isEmpty(uri)) return mEntryList;

			AudioEntry audioEntry = new TidalAudioEntry(uri, null);
			mEntryList.add(audioEntry);
		}

		return mEntryList;
	}

	@Override
	public AudioItem toAudioItem() {
		// Cached after the first build; later changes to the origin, such as a new duration, do
		// not reach the item.
		if (mAudio != null) {
			return mAudio;
		}
		AudioItem item = new AudioItem();
		// Precondition: origin() must be an OnlineSourceAudioInfo or this cast throws
		// ClassCastException.
		OnlineSourceAudioInfo audioInfo = (OnlineSourceAudioInfo) origin();
		item.name = audioInfo.name;
		item.length = audioInfo.duration;
		item.trackno = audioInfo.trackNumber;
		item.startLocation = 0;
		item.size = 0;
		item.comment = null;
		item.album = audioInfo.album;
		item.artist = audioInfo.artist;
		item.style = null;
		item.year = null;
		item.bitRate = 0;
		item.sampleRate = audioInfo.sampleRate();
		item.sampleSize = origin().sampleSize();
		item.channel = 0;

		String uri = "";
		try {
			JSONObject subJsonItem = new JSONObject(sourceDatas);
			// Same parse as sourceList: on bad JSON or a missing url the path stays the empty
			// string.
			uri = subJsonItem.getString("url");
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}

		item.path = uri;

		item.source = 0;
		item.diskno = 0;
		item.audiotype = 0;
		item.cuename = null;
		item.asciiname = 0;
		item.asciifilename = 0;
		item.lastmodified = 0;
		item.playCount = 0;
		item.firstPlayTime = 0;
		item.lastPlayTime = 0;
		item.quality = 0;
		item.userScore = 0;
		item.codec = null;
		item.index = 0;

		mAudio = item;
		return mAudio;
	}

}
