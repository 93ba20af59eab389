package com.zalvira.subsonicapi.entity;

import serialization.SerialName;

public class Lyrics {
    public String artist;
    public String title;
    /**
     * Lyrics text is read from key "value".
     */
    @SerialName("value")
    public String text;
}
