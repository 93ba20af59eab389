/*
 * Cooks AudioItemAudioInfo synchronously by wrapping it in an AudioItemCookedInfo; every
 * asynchronous entry point throws UnsupportedOperationException.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import android.os.Handler;

/**
 * 将AudioItemAudioInfo加工为CookedAudioInfo
 *
 */
public class AudioItemCooker implements IAudioCooker {
	private final static int[] sSupportType = new int[] {AudioItemAudioInfo.MY_TYPE};

	@Override
	public int supportCookMode() {
		return 1;
	}

	@Override
	public int[] supportType() {
		return sSupportType;
	}

	@Override
	public int cookMode(int audioInfoType) {
		// Returns 0 for every type, so neither mode bit is set, whatever supportCookMode reports.
		return 0;
	}

	@Override
	public CookedAudioInfo cook(AudioInfo audioInfo) {
		// Casts without checking, so any other AudioInfo subclass throws ClassCastException.
		return new AudioItemCookedInfo((AudioItemAudioInfo)audioInfo, this);
	}

	@Override
	public void cookAsyn(AudioInfo audioInfo, Handler handler) {
		throw new UnsupportedOperationException("Don't support this op");
	}

	@Override
	public void cookAsyn(AudioInfo audioInfo, HibyCookCallback callback) {
		throw new UnsupportedOperationException("Don't support this op");
	}

	@Override
	public void cookAsyn(AudioInfo audioInfo, HibyCookCallback callback,
			PrepareAudioPlayCallback prepareAudioPlayCallback) {
		throw new UnsupportedOperationException("Don't support this op");
	}
}
