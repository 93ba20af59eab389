package com.zalvira.music.database.entity.local;

import U9.i_2;
import U9.s_2;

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
    @i_2
    @s_2
    public String path;

    /**
     * Defaults to 0. The cursor writes it in the same call that returns the id.
     */
    public long expired_at;
}
