/*
 * Base for a cooker's output: it keeps the originating AudioInfo and cooker, an optional detail
 * and an encoding flag, and chooses a playback source. Subclasses supply the source list, expiry
 * and metadata. audioEntry picks from sourceList either the first entry or, when a policy has been
 * set, the first entry after sorting by that policy.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import com.zalvira.music.sydavik.meta.AudioItem;

import java.util.Collections;
import java.util.List;

/**
 * 由AudioInfo生成,用于执行音频播放的信息载体<br>
 * 包含AudioInfo的原始信息，具体为音频的URI，以及其他播放时的属性
 *
 */
public abstract class CookedAudioInfo {
	protected AudioItem mAudio;
	protected IAudioCooker mCooker;
	protected AudioInfo mOrigin;
	public AudioDetail mAudioDetail;
	private int isMmqEncoding = 0; //0 正常歌曲，1：mmq歌曲


	//音轨选择策略，当生成多个AudioEntry时，用于选出最佳的AudioEntry
	protected AudioEntrySelectPolicy mAudioEntrySelectPolicy;

	protected long mExpriedEndTime;

	public CookedAudioInfo(IAudioCooker cooker, AudioInfo origin) {
		mCooker = cooker;
		mOrigin = origin;
	}

	/**
	 * 该cookedAudioInfo原始AudioInfo
	 */
	public AudioInfo origin() {
		return mOrigin;
	}

	/**
	 * 从源数据到生产的CookedAudioInfo是否已经过期
	 */
	public abstract boolean isExpired();

	/**
	 * 获取该CookedAudioInfo的过期时间<br>
	 * 如果返回0，则表明CookedAudioInfo永不过期
	 */
	public abstract long getExpireTime();

	/**
	 * Turns the relative lifetime into an absolute deadline: a current time of 1,000,000 ms plus a
	 * getExpireTime of 60,000 gives 1,060,000, and a lifetime of 0 gives the current time.
	 */
	public void generateExpireEndTime() {
		mExpriedEndTime = System.currentTimeMillis() + getExpireTime();
	}

	/**
	 * 获取真正的音频的URI
	 * @deprecated
	 */
	@Deprecated
	public abstract String uri();

	/**
	 * 该音频的拓展内容
	 * @deprecated
	 */
	@Deprecated
	public abstract String extra();

	/**
	 * 获取该音频的源数据列表，只支持流播放模式
	 */
	public List<AudioEntry> sourceList() {
		// The default has no sources, so audioEntry returns null unless a subclass overrides this.
		return null;
	}

	/**
	 * 自己音频最合适的一个source，只支持流播放模式
	 */
	public AudioEntry audioEntry() {
		List<AudioEntry> sourceList = sourceList();
		if (sourceList == null || sourceList.size() == 0)
			return null;

		if (mAudioEntrySelectPolicy == null)	//默认情况下没有策略，就专门取第一个
			return sourceList.get(0);

		// Sorts the list returned by sourceList in place, so a subclass that returns its own
		// stored list keeps the new order.
		Collections.sort(sourceList, mAudioEntrySelectPolicy);
		return sourceList.get(0);
	}

	public IAudioCooker getCooker() {
		return mCooker;
	}

	public void setAudioEntrySelectPolicy(AudioEntrySelectPolicy audioEntrySelectPolicy) {
		mAudioEntrySelectPolicy = audioEntrySelectPolicy;
	}

	
	public int getIsMmqEncoding() {
		return isMmqEncoding;
	}
	public void setIsMmqEncoding(int isMmqEncoding) {
		this.isMmqEncoding = isMmqEncoding;
	}
	
	

	/**
	 * 获取该音频的基础信息
	 */
	public abstract AudioDetail detail();

	/**
	 * 将CookedAudioInfo变成AudioItem，只用于为了兼容老代码
	 * @deprecated
	 */
	@Deprecated
	public abstract AudioItem toAudioItem();
}
