package com.zalvira.music.tools;

import pcs.PcsFileApi;

/**
 * Pairs a PcsFileApi entry with a flag saying whether it is a directory.
 */
public class PcsFile {
    public boolean isDisrectory;
    public PcsFileApi.FileEntry pCommonFileInfo;

    public PcsFile(boolean isDisrectory, PcsFileApi.FileEntry pCommonFileInfo) {
        this.isDisrectory = isDisrectory;
        this.pCommonFileInfo = pCommonFileInfo;
    }
}
