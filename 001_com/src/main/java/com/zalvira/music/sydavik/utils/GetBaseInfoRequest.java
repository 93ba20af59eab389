package com.zalvira.music.sydavik.utils;

import com.google.gson.Gson;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import app.network2.j_2;
import app.network2.o_2;

import x2.h_2;
import x2.n_2;

public class GetBaseInfoRequest extends n_2<HibyUserBaseInfo> {

    public GetBaseInfoRequest(int method, String url, String requestInfo, o_2.b_2<HibyUserBaseInfo> listener, o_2.a_2 listener2){
        super(method, url, requestInfo, listener, listener2);
    }

    /**
     * Decodes the bytes in response.b as JSON with the shared Gson, using the platform default
     * charset. A parse failure is only logged, so o_2.c receives a null result rather than an
     * error.
     */
    @Override
    public o_2<HibyUserBaseInfo> parseNetworkResponse(j_2 response) {

        Gson mapper = SydaVik.getInstance().getObjectMapper();
        HibyUserBaseInfo userBaseInfo = null;
        try
        {
            userBaseInfo = mapper.fromJson(new InputStreamReader(new ByteArrayInputStream(response.b)),HibyUserBaseInfo.class);
        }
        catch (Exception e)
        {
            HibyMusicSdk.printStackTrace(e);
        }
        return o_2.c(userBaseInfo, h_2.a(response));
    }
}
