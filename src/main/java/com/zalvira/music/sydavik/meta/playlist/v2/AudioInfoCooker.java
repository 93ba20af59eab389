/*
 * Routes an AudioInfo to the IAudioCooker registered for its type and turns it into a
 * CookedAudioInfo, reporting through a HibyCookCallback or a return value. Cookers are added with
 * registerCooker, which fills a static type-to-cooker table that findCooker reads, so a type must
 * be registered before any cook call for it. cook, cookAsync and cookSync each read the cooker's
 * cookMode bit mask, where bit 1 allows a synchronous cook and bit 2 an asynchronous one. Each
 * stores a successful result on the AudioInfo itself.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 对AudioInfo进行加工，生成可供播放的CookedAudioInfo
 *
 */
public class AudioInfoCooker {
	private final static Logger logger = Logger.getLogger(AudioInfoCooker.class);

	/**
	 * Every cooker passed to registerCooker, in call order, including ones whose types were later
	 * taken over by another cooker.
	 */
	protected static List<IAudioCooker> mCookerList = new ArrayList<IAudioCooker>();

	protected static SparseArray<IAudioCooker> mType2Cooker = new SparseArray<IAudioCooker>();

	public static IAudioCooker findCooker(int type) {
		return mType2Cooker.get(type);
	}

    /**
     * A later cooker claiming the same type replaces the earlier one in the lookup table; a null
     * cooker throws NullPointerException at supportType.
     */
    public static void registerCooker(IAudioCooker cooker) {
    	mCookerList.add(cooker);
    	int types[] = cooker.supportType();
    	for (int type : types) {
    		mType2Cooker.put(type, cooker);
    	}
	}

    /**
     * Stores an asynchronous result on the AudioInfo before the caller hears of it, but only when
     * both origin and cooked are non-null; a null wrapped callback just skips forwarding.
     */
    public static class AsyncLoadCallback implements HibyCookCallback {
		private HibyCookCallback mCallback;

		public AsyncLoadCallback(HibyCookCallback callback) {
			mCallback = callback;
		}

		@Override
		public void onResult(int ret, AudioInfo origin, CookedAudioInfo cooked) {
			if (origin != null && cooked != null) {
				origin.setCookedAudioInfo(cooked);
			}

			if (mCallback != null) {
				mCallback.onResult(ret, origin, cooked);
			}
		}
	}

    /**
     * cook执行加工，如果IAudioCooker支持异步模式，则加工过程可能是异步的
     *
     * @param audioInfo
     * @param callback
     */
    public static void cook(AudioInfo audioInfo, HibyCookCallback callback) {
		if (audioInfo == null) {
			return;
		}

		CookedAudioInfo cookedAudioInfo = null;
		IAudioCooker cooker = findCooker(audioInfo.type());
		if (cooker == null) {
			logger.error("AudioInfoCooker cook error, can't find cooker for type : " + audioInfo.type());
			callback.onResult(-1, audioInfo, cookedAudioInfo);
			return;
		}

		int mode = cooker.cookMode(audioInfo.type());
		// Sync is tried first, and a null result falls through to async when bit 2 is set: mode 3
		// with a cooker returning null ends in cookAsyn, while mode 1 alone ends in the -1 error
		// report.
		if ((mode & 1) != 0) {
			//目标Cooker支持同步模式
			cookedAudioInfo = cooker.cook(audioInfo);
			//同步操作完成，就继续
			if (cookedAudioInfo != null) {
				audioInfo.setCookedAudioInfo(cookedAudioInfo);
				callback.onResult(0, audioInfo, cookedAudioInfo);
				return;
			}
		}

		if ((mode & 2) != 0) {
			//目标Cooker支持异步模式
			cooker.cookAsyn(audioInfo, new AsyncLoadCallback(callback));
			return;
		}

		logger.error("AudioInfoCooker cook error, cook mode " + mode + " not found.");
		callback.onResult(-1, audioInfo, cookedAudioInfo);
	}

    /**
     * cook执行加工,只支持异步模式
     *
     * @param audioInfo
     * @param callback
     */
    public static void cookAsync(AudioInfo audioInfo, HibyCookCallback callback) {
		// Unlike cook, a missing cooker or missing async support only logs, and the callback is
		// never called.
		IAudioCooker cooker = findCooker(audioInfo.type());
		if (cooker == null) {
            logger.error("playIndex error, can't find cooker for type : " + audioInfo.type());
            return;
        }

		int mode = cooker.cookMode(audioInfo.type());
        if ((mode & 2) != 0) {
        	//目标Cooker支持异步模式
        	cooker.cookAsyn(audioInfo, new AsyncLoadCallback(callback));
        	return;
        }

        logger.error("Target cooker doesn't support sync cook mode, pleause use cookkAsync(Audio audio, HibyCookCallback callback).");
	}

    /**
     * cook执行加工,只支持同步模式
     *
     * @param audioInfo
     */
    public static CookedAudioInfo cookSync(AudioInfo audioInfo) {
		IAudioCooker cooker = findCooker(audioInfo.type());
		if (cooker == null) {
            logger.error("playIndex error, can't find cooker for type : " + audioInfo.type());
            return null;
        }

		int mode = cooker.cookMode(audioInfo.type());
        if ((mode & 1) != 0) {
        	//目标Cooker支持同步模式
        	CookedAudioInfo cookedAudioInfo = cooker.cook(audioInfo);
        	//同步操作完成，就继续
			if (cookedAudioInfo != null) {
				audioInfo.setCookedAudioInfo(cookedAudioInfo);
				return cookedAudioInfo;
			}
        	return null;
        }

        logger.error("Target cooker doesn't support sync cook mode, pleause use cookkAsync(Audio audio, HibyCookCallback callback).");
        return null;
	}
}
