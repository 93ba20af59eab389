/*
 * ObjectBox entity for an audio file, found by an indexed uri, storing its lyric file location and
 * the encodings for its lyric and metadata text.
 */
package com.zalvira.music.database.entity.local;

import io.objectbox.annotation.Index;

import com.zalvira.music.database.entity.BaseModel;

import io.objectbox.annotation.Entity;

@Entity
public class AudioModel extends BaseModel {

    /**
     *  音频文件路径
     */
    @Index
    public String uri;

    /**
     *  lrc文件编码
     */
    public String lrcEncoding;
    /**
     *  lrc文件路径
     */
    public String lrcUri;


    /**
     *  元音文件信息，对应的编码
     */
    public String metaEncoding;

    /**
     * Prints only the four fields declared here, leaving out id and the BaseModel fields.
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
