/*
 * Stored entity that adds one indexed string, filePath, to BaseModel.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.annotation.Entity;

import io.objectbox.annotation.Index;

@Entity
public class MetaFileModel extends BaseModel{
    @Index
    public String filePath;
}
