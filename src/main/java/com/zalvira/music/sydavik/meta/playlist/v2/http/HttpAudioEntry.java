/*
 * Holds one HTTP source entry whose extra string joins the given arguments, each followed by a
 * semicolon.
 */
package com.zalvira.music.sydavik.meta.playlist.v2.http;

import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;

import java.util.ArrayList;
import java.util.List;

public class HttpAudioEntry extends AudioEntry {
    private List<String> mArgs;

    public HttpAudioEntry() {
    }

    public HttpAudioEntry(String uri, List<String> args) {
        super(uri, null);

        mArgs = args;
        // For example, args ["a", "b"] give extra "a;b;". Null args are replaced by an empty list,
        // so the extra is empty.
        StringBuilder sb = new StringBuilder();

        if (mArgs == null) {
            mArgs = new ArrayList<String>();
        }

        for (String arg : mArgs) {
            sb.append(arg).append(";");
        }

        mExtra = sb.toString();
    }
}
