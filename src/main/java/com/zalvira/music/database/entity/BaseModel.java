/*
 * Abstract ObjectBox entity base carrying an id and audit fields; each construction stamps
 * created_at with the current epoch milliseconds, and enable starts as true.
 */
package com.zalvira.music.database.entity;

import io.objectbox.annotation.Id;

import io.objectbox.annotation.Entity;

@Entity
public abstract class BaseModel {
    @Id
    public long id;
    public boolean enable= true;
    public long created_at;
    public long updated_at;
    public long deleted_at;
    public long create_by;
    public String remark;

    public BaseModel() {
        this.created_at= System.currentTimeMillis();
    }

}
