/*
 * Groups two plain data holders. One describes a single file or folder entry through public
 * fields. The other is a listing result that pairs a status object with a list of those entries.
 */
package com.zalvira.cloudpan189.entity.action;

import com.zalvira.cloudpan189.entity.response.SimpleResponse;

import java.util.List;

public class ActionInfo {

    public static class CommonFileInfo {
        public String fsId;
        public String path = null;
        public long mTime = 0;
        public long cTime = 0;
        public String blockList = null;
        /**
         * Starts at -1, so an entry whose size was never filled reads -1 rather than looking like
         * an empty file.
         */
        public long size = -1;
        public boolean isDir = false;
        public String parentId;
        public String fullPath;
        public boolean hasSubFolder = false;

    }

    public static class ListInfoResponse {
        public SimpleResponse status = new SimpleResponse();
        /**
         * Starts as null while status starts as a new object, so callers should check list before
         * iterating.
         */
        public List<CommonFileInfo> list = null;
    }
}
