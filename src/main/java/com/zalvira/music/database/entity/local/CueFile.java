/*
 * ObjectBox entity for a cue file path, marked unique so putting a second object with the same
 * path fails, plus an expired_at time.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.annotation.Index;
import io.objectbox.annotation.Unique;

import com.zalvira.music.database.entity.BaseModel;

import io.objectbox.annotation.Entity;

/**
 * Cue文件
 */
@Entity
public class CueFile extends BaseModel {

    /**
     *  Cue 文件路径
     */
    @Index
    @Unique
    public String path;

    public long expired_at;
}
