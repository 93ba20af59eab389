/*
 * Sorting strategy a playlist takes through setSorter; name() returns nothing.
 */
package com.zalvira.music.sydavik.meta.playlist;

public interface ISorter {
    public void sort();
    public void name();
}
