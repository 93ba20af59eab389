/*
 * Adapts a locally stored Sony track to the CookedAudioInfo contract: audioEntry() pairs uri()
 * with the JSON from extra(), which splits a key fetched from SonyDownManager into securityKey and
 * initVector, and the entry never expires.
 */
package com.zalvira.music.sydavik.online.sony.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.sony.SonyLocalAudioEntry;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;

/**
 * Wraps a locally stored Sony track. The first constructor supplies the AudioItem that uri() and
 * toAudioItem() read; the second does not supply an AudioItem, so uri() reads the track's path.
 */
public class SonyLocalCookedAudioInfo extends CookedAudioInfo {

	private static final String TAG = "extra";
	/**
	 * Used by extra() as the key lookup argument and by uri() as the path fallback.
	 */
	private SonyLocalAudioInfo localAudioInfo;

	public SonyLocalCookedAudioInfo(SonyLocalAudioInfo localAudioInfo, AudioItem mAudio, IAudioCooker cooker) {
		super(cooker, localAudioInfo);
		this.mAudio = mAudio;
		// Builds the detail from the same AudioItem, so detail() and toAudioItem() describe one
		// track.
		this.mAudioDetail = new AudioDetail(mAudio);
		this.localAudioInfo = localAudioInfo;
	}

	@Override
	public AudioEntry audioEntry() {
		return new SonyLocalAudioEntry(uri(),extra());
	}

	@Override
	public AudioDetail detail() {
		return mAudioDetail;
	}

	@Override
	public String extra() {
		String keyValue = SonyDownManager.getInstance().getKeyValue(localAudioInfo);
		JSONObject object = new JSONObject();
		if(!TextUtils.isEmpty(keyValue)){
			// The last 16 characters become initVector and the rest securityKey; a 48-character
			// value gives a 32-character key and a 16-character vector, while an empty or shorter
			// value yields "{}".
			if(keyValue.length() >= 16) {
				String securityKey = keyValue.substring(0,keyValue.length() - 16);
				String initVector = keyValue.substring(keyValue.length() - 16);
				object.put("securityKey",securityKey);
				object.put("initVector",initVector);
			}
		}
		return object.toString();
	}

	@Override
	public long getExpireTime() {
		// getExpireTime returns 0 and isExpired returns false, so callers never refresh this
		// entry.
		return 0;
	}

	@Override
	public boolean isExpired() {
		return false;
	}

	@Override
	public AudioItem toAudioItem() {
		return mAudio;
	}

	@Override
	public String uri() {
		// When mAudio is null, localAudioInfo must be non-null or this throws.
		return mAudio != null ? mAudio.path : localAudioInfo.path;
	}

	public SonyLocalCookedAudioInfo(SonyLocalAudioInfo onlineAudio, AudioDetail detail, IAudioCooker cooker) {
		super(cooker, onlineAudio);
		this.mAudioDetail = detail;
		this.localAudioInfo = onlineAudio;
	}
}
