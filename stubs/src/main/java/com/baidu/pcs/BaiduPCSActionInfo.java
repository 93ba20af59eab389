// Stand-in for the Baidu PCS SDK (no registry serves it): the answers of its calls.
package com.baidu.pcs;

import java.util.List;

public class BaiduPCSActionInfo {
    public static class PCSSimplefiedResponse {
        public int errorCode;
        public String message;
    }

    public static class PCSCommonFileInfo {
        public String path;
        public String blockList;
        public long cTime;
        public long mTime;
        public long size;
        public boolean isDir;
        public boolean hasSubFolder;
    }

    public static class PCSListInfoResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public List<PCSCommonFileInfo> list;
    }

    public static class PCSMetaResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public PCSCommonFileInfo commonFileInfo = new PCSCommonFileInfo();
    }

    public static class PCSQuotaResponse {
        public PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        public long total;
        public long used;
    }
}
