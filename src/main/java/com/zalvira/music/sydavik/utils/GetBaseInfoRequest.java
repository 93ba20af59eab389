package com.zalvira.music.sydavik.utils;

import com.google.gson.Gson;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

public class GetBaseInfoRequest extends JsonRequest<HibyUserBaseInfo> {

    public GetBaseInfoRequest(int method, String url, String requestInfo, Response.Listener<HibyUserBaseInfo> listener, Response.ErrorListener listener2){
        super(method, url, requestInfo, listener, listener2);
    }

    /**
     * Decodes the bytes in response.b as JSON with the shared Gson, using the platform default
     * charset. A parse failure is only logged, so Response.success receives a null result rather than an
     * error.
     */
    @Override
    public Response<HibyUserBaseInfo> parseNetworkResponse(NetworkResponse response) {

        Gson mapper = SydaVik.getInstance().getObjectMapper();
        HibyUserBaseInfo userBaseInfo = null;
        try
        {
            userBaseInfo = mapper.fromJson(new InputStreamReader(new ByteArrayInputStream(response.data)),HibyUserBaseInfo.class);
        }
        catch (Exception e)
        {
            HibyMusicSdk.printStackTrace(e);
        }
        return Response.success(userBaseInfo, HttpHeaderParser.parseCacheHeaders(response));
    }
}
