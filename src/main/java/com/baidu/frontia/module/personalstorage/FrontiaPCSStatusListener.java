/*
 * Byte-progress callback; subclasses implement onProgress and may override the 600 interval
 * default and the continue check, which returns true by default.
 */
package com.baidu.frontia.module.personalstorage;

public abstract class FrontiaPCSStatusListener {

    public abstract void onProgress(long currentBytes, long totalBytes);

    public long progressInterval() {
        return 600;
    }

    public boolean toContinue() {
        return true;
    }
}
