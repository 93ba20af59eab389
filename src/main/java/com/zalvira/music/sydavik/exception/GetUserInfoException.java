/*
 * Checked exception carrying a message plus the GetUserInfoResponse passed in, stored unchanged
 * (null included) and returned by getResp.
 */
package com.zalvira.music.sydavik.exception;

import com.zalvira.music.sydavik.user.GetUserInfoResponse;

public class GetUserInfoException extends Exception {
    GetUserInfoResponse resp;
    public GetUserInfoException(String message, GetUserInfoResponse resp){
        super(message);
        this.resp = resp;
    }

    public GetUserInfoResponse getResp() {
        return resp;
    }
}
