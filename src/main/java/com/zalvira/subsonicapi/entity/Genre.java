/*
 * Genre record; the JSON "value" key holds the genre name.
 */
package com.zalvira.subsonicapi.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Genre {
    @JsonProperty("value")
    public String name;
    public int songCount;
    public int albumCount;
}
