package com.zalvira.subsonicapi.entity;

/**
 * The order of an album list; toString gives the name the server takes.
 */
public enum AlbumListType {
    RANDOM("random"),
    NEWEST("newest");

    private final String typeName;

    AlbumListType(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        return typeName;
    }
}
