package com.zalvira.music.sdk.database.entity;

/** The SDK's entities share the app's base entity: id, enable, remark and the timestamps. */
public abstract class BaseModel extends com.zalvira.music.database.entity.BaseModel {
}
