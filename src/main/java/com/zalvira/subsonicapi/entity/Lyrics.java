/*
 * Lyrics record; the JSON "value" key holds the lyric text.
 */
package com.zalvira.subsonicapi.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Lyrics {
    public String artist;
    public String title;
    @JsonProperty("value")
    public String text;
}
