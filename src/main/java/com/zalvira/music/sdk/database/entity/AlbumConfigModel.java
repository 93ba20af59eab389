/*
 * ObjectBox entity pairing an indexed album name with its cover file path.
 */
package com.zalvira.music.sdk.database.entity;

import io.objectbox.annotation.Entity;

import io.objectbox.annotation.Index;

@Entity
public class AlbumConfigModel extends BaseModel {
    @Index
    public String name;     //专辑名称
    public String coverAudioPath; //封面文件的地址
}
