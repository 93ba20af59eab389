/*
 * ObjectBox entity holding a single indexed filePath next to the inherited BaseModel fields.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.annotation.Index;

import com.zalvira.music.database.entity.BaseModel;

import io.objectbox.annotation.Entity;

/**
 * 元文件的 path
 */
@Entity
public class MetaFileModel extends BaseModel {
	@Index
	public String filePath;
}
