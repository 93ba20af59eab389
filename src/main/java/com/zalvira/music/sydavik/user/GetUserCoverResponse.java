/*
 * Adds a path string to the code and message held by Response; the path is set only through the
 * constructor and has no setter.
 */
package com.zalvira.music.sydavik.user;

public class GetUserCoverResponse extends Response {
    private String path;
    public GetUserCoverResponse(int code, String msg, String path) {
        super(code, msg);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
