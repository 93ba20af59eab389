package com.zalvira.music.media.api.annation;

public enum  RequestMethod {
    GET("get"), POST("post"), DELETE("delete"), OPTION("option");
    public String value;

    RequestMethod(String value) {
        this.value = value;
    }
}
