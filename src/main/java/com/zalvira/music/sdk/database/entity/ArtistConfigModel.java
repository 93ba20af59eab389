/*
 * ObjectBox entity pairing an indexed artist name with its cover file path.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.annotation.Entity;

import io.objectbox.annotation.Index;

@Entity
public class ArtistConfigModel extends BaseModel {
    @Index
    public String name;     //艺术家
    public String coverAudioPath; //封面文件的地址
}
