package com.zalvira.subsonicapi.entity;

import serialization.SerialName;

public class Genre {
    /**
     * The genre name is read from key "value", not "name".
     */
    @SerialName("value")
    public String name;
    public int songCount;
    public int albumCount;
}
