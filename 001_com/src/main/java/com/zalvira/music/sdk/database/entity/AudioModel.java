package com.zalvira.music.sdk.database.entity;

import io.objectbox.annotation.Entity;

import j.c.q.f_2;

@Entity
public class AudioModel extends BaseModel{
    @f_2
    public String uri;

    public String lrcEncoding;
    public String lrcUri;
    public String metaEncoding;

    @Override
    public String toString() {
        return "AudioModel{" +
                "uri='" + uri + '\'' +
                ", lrcEncoding='" + lrcEncoding + '\'' +
                ", lrcUri='" + lrcUri + '\'' +
                ", metaEncoding='" + metaEncoding + '\'' +
                '}';
    }
}
