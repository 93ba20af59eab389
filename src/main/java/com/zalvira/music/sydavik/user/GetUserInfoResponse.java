/*
 * Pairs an integer result code with a HibyUserBaseInfo payload. The fields have no access
 * modifier, so other classes in this package can read or overwrite them directly, bypassing the
 * getters.
 */
package com.zalvira.music.sydavik.user;

import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;

public class GetUserInfoResponse {
    int resultCode;
    HibyUserBaseInfo result;

    public GetUserInfoResponse(int resultCode,HibyUserBaseInfo result){
        this.resultCode = resultCode;
        this.result = result;
    }

    public HibyUserBaseInfo getResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }
}
