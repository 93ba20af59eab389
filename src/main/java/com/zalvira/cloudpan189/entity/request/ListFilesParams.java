/*
 * Holds the paging, folder, sort and media filter settings of a listing request, each with a
 * default, in one shared instance returned by get. Every setter changes that instance and returns
 * it, so a chain such as get().setFolderId(id).setPageNum(2) builds one request. Values stay in
 * place for later requests until they are set again. toString joins all eight fields into a query
 * string in a fixed order and sends null strings as empty values.
 */
package com.zalvira.cloudpan189.entity.request;

/**
 * 列文件和文件夹
 */

public class ListFilesParams {

    /**
     * By default the first page with 60 entries per page; nothing here rejects zero or negative
     * numbers.
     */
    public int pageNum = 1;
    public int pageSize = 60;
    public String folderId="-14";
    public int iconOption = 1;
    public String orderBy="lastOpTime";
    /**
     * Kept as a string, as are mediaType and mediaAttr, so each is sent exactly as given with no
     * boolean or number check.
     */
    public String descending ="true";
    public String mediaType = "0";
    public String mediaAttr = "1";

    private final static ListFilesParams listFileParams = new ListFilesParams();

    public static ListFilesParams get() {
        return listFileParams;
    }

    public ListFilesParams setDescending(String descending) {
        this.descending = descending;
        return this;
    }

    public ListFilesParams setFolderId(String folderId) {
        this.folderId = folderId;
        return this;
    }

    public ListFilesParams setIconOption(int iconOption) {
        this.iconOption = iconOption;
        return this;
    }

    public ListFilesParams setMediaAttr(String mediaAttr) {
        this.mediaAttr = mediaAttr;
        return this;
    }

    public ListFilesParams setMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public ListFilesParams setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }



    public ListFilesParams setPageNum(int pageNum)
    {
        this.pageNum = pageNum;
        return this;
    }

    public ListFilesParams setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String toString() {
        // With every default the result is
        // pageNum=1&pageSize=60&folderId=-14&iconOption=1&orderBy=lastOpTime&descending=true&mediaType=0&mediaAttr=1.
        // Values are concatenated without URL encoding.
        return "pageNum=" + pageNum + "&pageSize=" + pageSize+
                "&folderId="+(folderId==null ? "" : folderId)+
                "&iconOption="+iconOption+"&orderBy="+ (orderBy == null ? "" : orderBy)+
                "&descending="+ (descending == null ? "" : descending)+
                "&mediaType="+ (mediaType == null ? "" : mediaType)+
                "&mediaAttr="+ (mediaAttr == null ? "" : mediaAttr);
    }
}
