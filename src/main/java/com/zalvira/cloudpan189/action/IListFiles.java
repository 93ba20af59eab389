/*
 * Contract for listing files from a session key and ListFilesParams, returned as an ActionInfo
 * ListInfoResponse.
 */
package com.zalvira.cloudpan189.action;

import com.zalvira.cloudpan189.entity.action.ActionInfo;
import com.zalvira.cloudpan189.entity.request.ListFilesParams;

public interface IListFiles {
    ActionInfo.ListInfoResponse listFiles(String sessionKey, ListFilesParams listFilesParams);
}
