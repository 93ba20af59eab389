package com.zalvira.music.sdk.database.entity;

import io.objectbox.annotation.Entity;

import j.c.q.f_2;

/**
 * Adds only filePath to the fields inherited from BaseModel.
 */
@Entity
public class MetaFileModel extends BaseModel{
    @f_2
    public String filePath;
}
