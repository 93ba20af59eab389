/*
 * Static front end that forwards every audio call to one IJavaRender, a NewSaRender created when
 * the class loads, and logs only the create parameters.
 */
package com.lormelor.sydavik.plugin.atrender;

import android.util.Log;

public class PcmRender {
	public static final String TAG = "PcmRender";

	private static IJavaRender mRender;
	static {
		mRender = new NewSaRender();
	}
	
	static boolean audioCreate(int sampleRate, int bits, int channels) {
		Log.v(TAG, "audioCreate. rate = " + sampleRate + ", bits=" + bits + ", channels=" + channels);
		// Returns false instead of forwarding if no renderer exists; the other methods forward
		// without that check.
		return mRender != null ? mRender.audioCreate(sampleRate, bits, channels) : false;
	}

	static void audioSetVolume(int volume) {
		mRender.audioSetVolume(volume);
	}

	static void audioDestroy() {
		mRender.audioDestroy();
	}

	static void audioStart() {
		mRender.audioStart();
	}

	static void audioStop() {
		mRender.audioStop();
	}
	
	static void audioPause() {
		mRender.audioPause();
	}
	
	static int getHeadPosition() {
		return mRender.getHeadPosition();
	}

	static void audioPlay(byte[] data, int offset, int length) {
		mRender.audioPlay(data, offset, length);
	}
	

}
