/*
 * Holds the metadata of one file as Gson decodes it from a JSON reply: identifiers, path and name,
 * dates, checksum, size, revision, a download URL, and the reply's result code and message. Each
 * SerializedName key equals its field name, so a field can be renamed without changing decoding as
 * long as the annotation keeps its key. Every field is a boxed or reference type, so any key
 * missing from the reply leaves its field null rather than zero, and unboxing such a getter result
 * throws NullPointerException.
 */
package com.zalvira.cloudpan189.entity.response;

import com.google.gson.annotations.SerializedName;

public class GetFileInfoResponse {
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("fileDownloadUrl")
    private String fileDownloadUrl;
    @SerializedName("filePath")
    private String filePath;
    /**
     * The id is a String here while parentId is a Long, so comparing a child's parentId with a
     * parent's id needs a conversion of one side.
     */
    @SerializedName("id")
    private String id;
    /**
     * Two forms of the last operation time sit side by side: the numeric one as a Long and the
     * text one kept as received, with nothing here checking that they agree.
     */
    @SerializedName("lastOpTime")
    private Long lastOpTime;
    @SerializedName("lastOpTimeStr")
    private String lastOpTimeStr;
    @SerializedName("md5")
    private String md5;
    @SerializedName("name")
    private String name;
    @SerializedName("parentId")
    private Long parentId;
    @SerializedName("res_code")
    private Integer resCode;
    @SerializedName("res_message")
    private String resMessage;
    @SerializedName("rev")
    private Long rev;
    @SerializedName("size")
    private Long size;

    public String getCreateDate() {
        return createDate;
    }

    public String getFileDownloadUrl() {
        return fileDownloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getId() {
        return id;
    }

    public Long getLastOpTime() {
        return lastOpTime;
    }

    public String getLastOpTimeStr() {
        return lastOpTimeStr;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public Long getParentId() {
        return parentId;
    }

    public Integer getResCode() {
        return resCode;
    }

    public String getResMessage() {
        return resMessage;
    }

    public Long getRev() {
        return rev;
    }

    public Long getSize() {
        return size;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFileDownloadUrl(String fileDownloadUrl) {
        this.fileDownloadUrl = fileDownloadUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastOpTime(Long lastOpTime) {
        this.lastOpTime = lastOpTime;
    }

    public void setLastOpTimeStr(String lastOpTimeStr) {
        this.lastOpTimeStr = lastOpTimeStr;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setResCode(Integer resCode) {
        this.resCode = resCode;
    }

    public void setResMessage(String resMessage) {
        this.resMessage = resMessage;
    }

    public void setRev(Long rev) {
        this.rev = rev;
    }

    public void setSize(Long size) {
        this.size = size;
    }
}
