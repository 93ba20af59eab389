/*
 * Declares one callback method, Updatalist, that takes and returns nothing.
 */
package com.zalvira.music.tools;

public interface UpdataList {
    public void Updatalist();
}
