package com.zalvira.music.database.entity.local;

import U9.i_2;

import com.zalvira.music.database.entity.BaseModel;

import io.objectbox.annotation.Entity;

/**
 * 元文件的 path
 */
@Entity
public class MetaFileModel extends BaseModel {
	/**
	 * When null, the cursor leaves this column out of the stored object.
	 */
	@i_2
	public String filePath;
}
