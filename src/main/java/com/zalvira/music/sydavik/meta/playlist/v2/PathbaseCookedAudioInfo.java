/*
 * Holds the resolved form of a path-based item, either an AudioItem with a detail built from it or
 * a given detail alone. It offers a single playback source, the file path. It never expires, and
 * its source list is built lazily from the AudioItem's path, falling back to the origin item's
 * AUDIO_PATH.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import android.text.TextUtils;

import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;

import java.util.ArrayList;
import java.util.List;

public class PathbaseCookedAudioInfo extends CookedAudioInfo {
	public List<AudioEntry> mEntryList;

	public PathbaseCookedAudioInfo(PathbaseAudioInfo origin, AudioItem audio,IAudioCooker audioCooker) {
		super(audioCooker, origin);
		mAudio = audio;

		// The detail is derived from the AudioItem, which must be non-null here.
		mAudioDetail = new AudioDetail(audio);
	}

	public PathbaseCookedAudioInfo(PathbaseAudioInfo audioInfo,
								   AudioDetail audioDetail,
								   IAudioCooker audioCooker) {
		super(audioCooker, audioInfo);
		this.mAudioDetail = audioDetail;
	}

	@Override
	public String extra() {
		return null;
	}

	@Override
	public AudioDetail detail() {
		return mAudioDetail;
	}

	@Override
	public long getExpireTime() {
		// An expire time of 0, with isExpired always false, means this cooked info never needs
		// re-resolving.
		return 0;
	}

	@Override
	public boolean isExpired() {
		return false;
	}

	@Override
	public List<AudioEntry> sourceList() {
		// An empty list counts as unbuilt, so if the origin's path is empty, the lookup is retried
		// on every call and the list stays empty.
		if (mEntryList == null || mEntryList.isEmpty()) {
			mEntryList = new ArrayList<>();

			if (mAudio != null) {
				mEntryList.add(new PathbaseAudioEntry(mAudio.path, null));
			} else {
				if(origin()!=null){
					String path = (String) origin().getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);

					if (!TextUtils.isEmpty(path)){
						mEntryList.add(new PathbaseAudioEntry(path, null));
					}
				}
			}
		}

		return mEntryList;
	}

	@Override
	public AudioItem toAudioItem() {
		return mAudio;
	}

	@Override
	public String toString() {
		// Dereferences mAudio, so the detail-only constructor's instances must not reach this.
		return "PathbaseCookedAudioInfo{" +
				"mAudio=" + mAudio +
				"&isMmqEncoding="+ this.mAudio.isMmqEncoding +
				'}';
	}

	/**
	 * This reads mAudio when it is set, else the origin's AUDIO_PATH; of the two constructors here,
	 * only the first sets mAudio.
	 */
	@Override
	public String uri() {
		if (mAudio == null) {
			return origin() != null ? (String) origin().getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH) : null;
		}
		return mAudio.path;
	}
}
