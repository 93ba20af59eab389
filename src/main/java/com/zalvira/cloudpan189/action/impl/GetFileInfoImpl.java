/*
 * Fetches file information: the toString of FileInfoParams becomes the request parameters, Api
 * sends them with the access token, and the raw reply is logged.
 */
package com.zalvira.cloudpan189.action.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.zalvira.cloudpan189.action.IGetFileInfo;
import com.zalvira.cloudpan189.entity.request.FileInfoParams;
import com.zalvira.cloudpan189.entity.response.GetFileInfoResponse;
import com.zalvira.cloudpan189.util.Api;

public class GetFileInfoImpl implements IGetFileInfo {
    private final Gson gson = new Gson();

    @Override
    public GetFileInfoResponse getFileInfo(String sessionKey, FileInfoParams fileInfoParams) {
        String params = fileInfoParams.toString();
        String resp = Api.getInstance().sendHttpRequestWithAccessToken(0,"https://api.cloud.189.cn/open/file/getFileInfo.action", params);
        Log.d("resp", "resp:" + resp);
        // Gson maps the JSON reply onto GetFileInfoResponse; a null reply gives null rather than
        // an exception.
        return gson.fromJson(resp, GetFileInfoResponse.class);
    }
}
