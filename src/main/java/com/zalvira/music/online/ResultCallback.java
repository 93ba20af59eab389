/*
 * Receives a result code and payload once a provider request completes.
 */
package com.zalvira.music.online;

public interface ResultCallback {
    public void onResult(int code, Object data);
}
