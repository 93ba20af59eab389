/*
 * Holds an artist index read by Jackson: Index groups from key "index", shortcut artists from
 * "shortcut", ignored articles and a modification stamp.
 */
package com.zalvira.subsonicapi.entity;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Indexes {
    public String ignoredArticles = "";
    public long lastModified;
    @JsonProperty("index")
	public List<Index> indexList = new ArrayList<Index>();
    /**
     * Package-private and read from key "shortcut"; toString leaves it out.
     */
    @JsonProperty("shortcut")
    List<Artist> shortcutList = new ArrayList<Artist>();
    @Override
    public String toString() {
        // Only the groups are printed, e.g. one empty group "A" gives "[A ,artists:[]]".
        return indexList.toString();
    }
}
