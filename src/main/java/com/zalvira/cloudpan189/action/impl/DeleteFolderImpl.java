/*
 * Deletes a folder by turning DeleteFolderParams into request parameters through its toString. Api
 * sends them to the open delete-folder endpoint with the access token.
 */
package com.zalvira.cloudpan189.action.impl;

import com.zalvira.cloudpan189.action.IDeleteFolder;
import com.zalvira.cloudpan189.entity.request.DeleteFolderParams;
import com.zalvira.cloudpan189.entity.response.SimpleResponse;
import com.zalvira.cloudpan189.util.Api;

public class DeleteFolderImpl implements IDeleteFolder{
    @Override
    public SimpleResponse deleteFolder(DeleteFolderParams deleteFolderParams) {
        String params = deleteFolderParams.toString();
        Api.getInstance().sendHttpRequestWithAccessToken(1, "https://api.cloud.189.cn/open/file/deleteFolder.action", params);
        return null;
    }
}
