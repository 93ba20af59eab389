/*
 * Stored entity that adds four string fields, with uri indexed, to the columns inherited from
 * BaseModel.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.annotation.Entity;

import io.objectbox.annotation.Index;

@Entity
public class AudioModel extends BaseModel{
    @Index
    public String uri;

    public String lrcEncoding;
    public String lrcUri;
    public String metaEncoding;

    /**
     * Lists only the four fields declared here, not the inherited BaseModel ones.
     */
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
