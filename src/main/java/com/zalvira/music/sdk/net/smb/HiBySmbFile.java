package com.zalvira.music.sdk.net.smb;

import java.io.InputStream;

/** One file on an SMB share, whichever SMB library opened it. */
public interface HiBySmbFile {
    void close();

    /** The file's content, or null when it can't be opened. */
    InputStream getInputStream();

    String getName();

    /** The file's length, 0 when it can't be read. */
    long length();

    boolean exists();
}
