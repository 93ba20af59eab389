/*
 * A stored play record exposes its database id and can delete itself.
 */
package com.zalvira.music.sydavik.analysis;

/**
 * 曲目 播放统计记录
 *
 */
public interface IStatisticalRecord {
	Long getId();
	void delete();
}
