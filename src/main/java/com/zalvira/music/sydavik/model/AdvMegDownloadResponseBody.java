/*
 * Plain holder that pairs a response code string with an AdvertisementMessageBody result, which
 * are read and written through its getters and setters.
 */
package com.zalvira.music.sydavik.model;

public class AdvMegDownloadResponseBody {
    private  String code;
    private AdvertisementMessageBody result;
    public String getCode(){
        return code;
    }

    public AdvertisementMessageBody getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setResult(AdvertisementMessageBody result) {
        this.result = result;
    }
}
