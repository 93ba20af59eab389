package com.zalvira.music.sydavik.user;

/**
 * The user server's answer: a result code (0 is success, ServerErrorCodes the rest) and its result.
 * It has the shape of the online sources' Response.
 */
public class Response extends com.zalvira.music.online.tidal.Response {
    public Response(int resultCode, String result) {
        super(resultCode, result);
    }
}
