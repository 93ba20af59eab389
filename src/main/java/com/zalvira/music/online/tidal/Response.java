package com.zalvira.music.online.tidal;

/**
 * One reply of the online service: a result code (0 on success, else the service or HTTP code) and
 * the reply body as text.
 */
public class Response {
    private int resultCode;
    private String result;

    public Response(int resultCode, String result) {
        this.resultCode = resultCode;
        this.result = result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResult() {
        return result;
    }
}
