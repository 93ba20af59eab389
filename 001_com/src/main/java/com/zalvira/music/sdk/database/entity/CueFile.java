package com.zalvira.music.sdk.database.entity;

import io.objectbox.annotation.Entity;

import j.c.q.f_2;
import j.c.q.o_2;

@Entity
public class CueFile extends BaseModel{
    @o_2
    @f_2
    public String path;
    /**
     * Stored in the final collect call next to create_by; see CueFileCursor.
     */
    public long expired_at;
}
