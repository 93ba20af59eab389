/*
 * Gson maps the reply's fileDownloadUrl, res_code and res_message keys straight onto these fields
 * by reflection, so the setters are for code that builds the object by hand.
 */
package com.zalvira.cloudpan189.entity.response;

import com.google.gson.annotations.SerializedName;

public class DownloadUrlResponse {
    @SerializedName("fileDownloadUrl")
    private String fileDownloadUrl;
    /**
     * Boxed, so a reply without res_code leaves this null, and unboxing getResCode() to an int
     * then throws NullPointerException.
     */
    @SerializedName("res_code")
    private Integer resCode;
    @SerializedName("res_message")
    private String resMessage;

    public String getFileDownloadUrl() {
        return fileDownloadUrl;
    }

    public Integer getResCode() {
        return resCode;
    }

    public String getResMessage() {
        return resMessage;
    }

    public void setFileDownloadUrl(String fileDownloadUrl) {
        this.fileDownloadUrl = fileDownloadUrl;
    }

    public void setResCode(Integer resCode) {
        this.resCode = resCode;
    }

    public void setResMessage(String resMessage) {
        this.resMessage = resMessage;
    }
}
