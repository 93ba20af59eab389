/*
 * Wraps an AudioItem as a cooked result that never expires, whose only playback source is the
 * item's own path.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import com.zalvira.music.sydavik.meta.AudioItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class AudioItemCookedInfo extends CookedAudioInfo {
	private AudioItem mAudio;
	public List<AudioEntry> mEntryList;

	public AudioItemCookedInfo(AudioItemAudioInfo originInfo, IAudioCooker cooker) {
		super(cooker, originInfo);
		mAudio = originInfo.audio();
		mAudioDetail = new AudioDetail(mAudio);
	}

	@Override
	public AudioItem toAudioItem() {
		return mAudio;
	}

	@Override
	public String uri() {
		return mAudio.path;
	}

	@Override
	public String extra() {
		return null;
	}

	@Override
	public List<AudioEntry> sourceList() {
		// Built lazily: a null or empty list gets one PathbaseAudioEntry for the item's path; if
		// the item is null, the current list, possibly null, is returned.
		if (mEntryList == null || mEntryList.isEmpty()) {
			if (mAudio != null) {
				mEntryList = new ArrayList<AudioEntry>();
				mEntryList.add(new PathbaseAudioEntry(mAudio.path, null));
			}
		}
		return mEntryList;
	}

	@Override
	public boolean isExpired() {
		return false;
	}

	@Override
	public long getExpireTime() {
		return 0l;
	}

	@Override
	public AudioDetail detail() {
		return mAudioDetail;
	}


}
