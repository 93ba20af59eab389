package com.zalvira.music.sydavik.online.sony.downfilesutils.downfiles;

/**
 * Hears the bytes of a download arrive.
 */
public interface DownListener {
    void update(long readLength, long countLength, boolean done);
}
