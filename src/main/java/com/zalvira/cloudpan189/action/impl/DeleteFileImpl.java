/*
 * Deletes files by turning DeleteFileParams into request parameters through its toString. Api
 * sends them to the open delete-file endpoint with the access token, and the raw response is then
 * logged.
 */
package com.zalvira.cloudpan189.action.impl;

import android.util.Log;

import com.zalvira.cloudpan189.action.IDeleteFile;
import com.zalvira.cloudpan189.entity.request.DeleteFileParams;
import com.zalvira.cloudpan189.entity.response.SimpleResponse;
import com.zalvira.cloudpan189.util.Api;

public class DeleteFileImpl implements IDeleteFile {
    @Override
    public SimpleResponse deleteFiles(DeleteFileParams deleteFileParams) {
        String params = deleteFileParams.toString();
        String resp = Api.getInstance().sendHttpRequestWithAccessToken(1, "https://api.cloud.189.cn/open/file/deleteFile.action", params);
        Log.d("resp", "resp:" + resp);
        return null;
    }
}
