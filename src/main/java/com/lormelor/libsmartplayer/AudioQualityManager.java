/*
 * Scores an AudioItem's quality through a policy held by a singleton. init must run first, because
 * getInstance returns null until then. The default policy adds a score for sample size to a score
 * for sample rate, so a higher bit depth and rate give a larger number.
 */
package com.lormelor.libsmartplayer;

import android.content.Context;
import android.util.Log;

import com.lormelor.libsmartplayer.meta.AudioItem;

public class AudioQualityManager {
	public static final String TAG = "AudioQualityManager";

	private static final int ERR_NO_POLICY = -1;

	private static Object mLock = new Object();
	private static AudioQualityManager instance = null;

	public static void init(Context context) {
		// Double-checked creation: later init calls are ignored and the first Context is kept.
		if (instance == null) {
			synchronized (mLock) {
				if (instance == null) {
					instance = new AudioQualityManager(context);
				}
			}
		}
	}

	public static AudioQualityManager getInstance() {
		return instance;
	}

	private IAudioQualityPolicy mPolicy;

	private Context mContext;

	private AudioQualityManager(Context context) {
		mContext = context;

		if (mContext == null) {
			throw new NullPointerException("No Context when init AudioQualityManager.");
		}

		if (mPolicy == null) {
			Log.d(TAG, "Use Default Audio Quality Policy.");
			mPolicy = new DefaultAudioQuality();
		}
	}

	
	
	public int getQuality(AudioItem item) {
		// Returns -1 only when no policy is set.
		return mPolicy != null ? mPolicy.getQuality(item) : ERR_NO_POLICY;
	}
	
	
	class DefaultAudioQuality implements IAudioQualityPolicy {

		@Override
		public int getQuality(AudioItem item) {
			// For example, 16-bit at 44100 Hz scores 100 + 250 = 350, and 24-bit at 96000 Hz
			// scores 150 + 500 = 650. item must be non-null, since its fields are read directly.
			int score = 0;
			score += getScoreForSampleSize(item.sampleSize);
			score += getScoreForSampleRate(item.sampleRate);
			return score;
		}
		
		int getScoreForSampleSize(int sampleSize){
			int score = 0;
			// Bands are upper bounds checked in order, so 0 or negative sizes also get 50.
			// Anything above 64 scores 0 after being logged.
			if(sampleSize <= 8){
				score += 50;  //sampleSize:8
			}else if(sampleSize <= 16){
				score += 100;
			}else if(sampleSize <= 24){
				score += 150;
			}else if(sampleSize <= 32){
				score += 200;
			}else if(sampleSize <= 64){
				score += 250;
			}else{
				Log.e(TAG, "unsupport sample size :" + sampleSize);
			}
			
			return score;
		}
		
		
		int getScoreForSampleRate(long sampleRate){
			int score = 0;
			
			// Same upper-bound banding: 48000 Hz falls in the 350 band, and rates above 192000 add
			// nothing.
			if(sampleRate <= 8000){
				score += 50;	//8kHz
			}else if(sampleRate <= 11025){
				score += 100;
			}else if(sampleRate <= 22050){
				score += 150;
			}else if(sampleRate <= 32000){
				score += 200;
			}else if(sampleRate <= 44100){
				score += 250;
			}else if(sampleRate <= 47250){
				score += 300;
			}else if(sampleRate <= 48000){
				score += 350;
			}else if(sampleRate <= 50000){
				score += 400;
			}else if(sampleRate <= 50400){
				score += 450;
			}else if(sampleRate <= 96000){
				score += 500;
			}else if(sampleRate <= 192000){
				score += 550;
			}else{
				Log.e(TAG, "unsupport sample size :" + sampleRate);
			}
			
			return score;
		}
	}

	
	interface IAudioQualityPolicy {
		int getQuality(AudioItem item);
	}
}
