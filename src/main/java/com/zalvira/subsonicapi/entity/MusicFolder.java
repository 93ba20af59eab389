/*
 * Music folder record with an id and a name.
 */
package com.zalvira.subsonicapi.entity;

public class MusicFolder {
    public String id;
    public String name;
}
