/*
 * Hooks a transfer command polls: progress reports, a 600 ms minimum gap between them, and a
 * continue flag.
 */
package com.baidu.frontia.module.storage.bcs;

public abstract class FrontiaBCSStatusListener {
    public abstract void onProgress(long finishedSize, long totalSize);
    
    public long progressInterval() {
        return 600;
    }
    
    public boolean toContinue() {
        return true;
    }
}
