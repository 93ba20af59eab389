package com.zalvira.music.tools;

import java.net.MalformedURLException;

import jcifs.smb.SmbFile;

/** An entry of a shared folder on the LAN: the file and whether it is a folder. */
public class GetSmbFile {
    public boolean misDirectory;
    public SmbFile mSmbFile;

    public GetSmbFile(boolean isDirectory, SmbFile smbFile) {
        misDirectory = isDirectory;
        mSmbFile = smbFile;
    }

    /** @param url the entry's smb:// address */
    public GetSmbFile(boolean isDirectory, String url) {
        misDirectory = isDirectory;
        try {
            mSmbFile = new SmbFile(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(url, e);
        }
    }
}
