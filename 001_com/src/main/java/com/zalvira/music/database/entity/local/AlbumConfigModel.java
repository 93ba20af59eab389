package com.zalvira.music.database.entity.local;

import U9.i_2;

import com.zalvira.music.database.entity.BaseModel;

import io.objectbox.annotation.Entity;

/**
 *  专辑配置表
 */
@Entity
public class AlbumConfigModel extends BaseModel {

	/**
	 * When name is null, the cursor leaves this column out of the stored object.
	 */
	@i_2
	public String name;

	/**
	 *  封面音频的路径
	 */
	public String coverAudioPath;

}
