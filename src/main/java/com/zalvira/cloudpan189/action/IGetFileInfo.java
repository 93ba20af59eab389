/*
 * Contract for fetching file information from a session key and FileInfoParams, returned as
 * GetFileInfoResponse.
 */
package com.zalvira.cloudpan189.action;

import com.zalvira.cloudpan189.entity.request.FileInfoParams;
import com.zalvira.cloudpan189.entity.response.GetFileInfoResponse;

public interface IGetFileInfo {
    GetFileInfoResponse getFileInfo(String sessionKey, FileInfoParams fileInfoParams);
}
