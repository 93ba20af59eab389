package com.zalvira.music.tools;

import com.baidu.pcs.BaiduPCSActionInfo;

/**
 * Pairs a Baidu PCS file entry with a flag saying whether it is a directory.
 */
public class PcsFile {
    public boolean isDisrectory;
    public BaiduPCSActionInfo.PCSCommonFileInfo pCommonFileInfo;

    public PcsFile(boolean isDisrectory, BaiduPCSActionInfo.PCSCommonFileInfo pCommonFileInfo) {
        this.isDisrectory = isDisrectory;
        this.pCommonFileInfo = pCommonFileInfo;
    }
}
