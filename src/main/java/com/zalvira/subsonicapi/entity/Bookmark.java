/*
 * Bookmark record with a message, a username and a numeric time.
 */
package com.zalvira.subsonicapi.entity;

public class Bookmark {
    public String message;
    public String username;
    public long time;
}
