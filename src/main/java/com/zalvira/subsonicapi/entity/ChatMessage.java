/*
 * Chat message record with a numeric time, sender username and text.
 */
package com.zalvira.subsonicapi.entity;

public class ChatMessage {
    public long time;
    public String username;
    public String message;
}
