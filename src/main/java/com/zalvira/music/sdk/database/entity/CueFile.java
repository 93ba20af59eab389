/*
 * Stored entity that adds a path, both unique and indexed, and a long expired_at to BaseModel.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.annotation.Entity;

import io.objectbox.annotation.Index;
import io.objectbox.annotation.Unique;

@Entity
public class CueFile extends BaseModel{
    @Unique
    @Index
    public String path;
    public long expired_at;
}
