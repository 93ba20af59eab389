/*
 * Looks up a file's download link by sending the request parameters through the access-token HTTP
 * call and binding the JSON reply to DownloadUrlResponse with gson.
 */
package com.zalvira.cloudpan189.action.impl;

import com.google.gson.Gson;
import com.zalvira.cloudpan189.action.IGetFileDownloadUrl;
import com.zalvira.cloudpan189.entity.request.DownloadUrlParams;
import com.zalvira.cloudpan189.entity.response.DownloadUrlResponse;
import com.zalvira.cloudpan189.util.Api;

public class GetFileDownloadUrlImpl implements IGetFileDownloadUrl {
    private final Gson gson = new Gson();

    @Override
    public DownloadUrlResponse getFileDownloadUrl(DownloadUrlParams downloadUrlParams) {
        // The query comes from toString(), so editing that method changes what is sent; a null
        // argument throws NullPointerException here.
        String params = downloadUrlParams.toString();
        String resp = Api.getInstance().sendHttpRequestWithAccessToken(0,"https://api.cloud.189.cn/open/file/getFileDownloadUrl.action", params);
        // This is null when resp is empty or null, and the caller must handle that.
        return gson.fromJson(resp, DownloadUrlResponse.class);
    }
}
