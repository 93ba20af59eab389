package com.zalvira.music.sdk.database.entity;

import io.objectbox.annotation.Entity;

import j.c.q.f_2;

/**
 * The BaseModel fields are stored too: id, enable, remark, the three timestamps and create_by.
 */
@Entity
public class ArtistConfigModel extends BaseModel {
    @f_2
    public String name;     //艺术家
    public String coverAudioPath; //封面文件的地址
}
