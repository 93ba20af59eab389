/*
 * Defines how per-track play statistics are created, paged, counted, saved and reported to a
 * server; CIAS_Policy implements it with a local table and HTTP requests.
 */
package com.zalvira.music.sydavik.analysis;

import com.zalvira.music.sydavik.analysis.StatisticalUploadManager.ResponseListener;
import com.zalvira.music.sydavik.meta.AudioItem;

import java.util.List;

/**
 * 曲目 播放统计记录 增删改 策略
 *
 */
public interface IStatisticalPolicy {
	IStatisticalRecord createRecord(AudioItem item);
	List<IStatisticalRecord> getRecords(int fetch, int offset);
	int getRecordCounts();
	boolean saveRecord(IStatisticalRecord statisticalRecord);
	void increaseAudioCount(IStatisticalRecord record, ResponseListener listener,
			boolean wait);
}
