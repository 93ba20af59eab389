/*
 * ObjectBox entity storing an indexed name and a coverAudioPath string besides the fields
 * inherited from BaseModel.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.annotation.Index;

import com.zalvira.music.database.entity.BaseModel;

import io.objectbox.annotation.Entity;

/**
 *  专辑配置表
 */
@Entity
public class AlbumConfigModel extends BaseModel {

	@Index
	public String name;

	/**
	 *  封面音频的路径
	 */
	public String coverAudioPath;

}
