package com.zalvira.music.database.entity.local;

import io.objectbox.annotation.Index;
import io.objectbox.annotation.Unique;

import com.zalvira.music.database.entity.BaseModel;

import io.objectbox.annotation.Entity;

/**
 * SMB收藏
 */
@Entity
public class SmbFav extends BaseModel {

    /**
     *  名称
     */
    @Index
    @Unique
    public String name;

    /**
     *  域名
     */
    public String domain;

    /**
     *  路径
     */
    public String path;

    /**
     *  端口
     */
    public String port;

    /**
     *  ip地址
     */
    public String ipAddress;

    /**
     *  用户名
     */
    public String username;

    /**
     *  密码
     */
    public String password;

}
