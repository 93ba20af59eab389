/*
 * Contract for deleting the folder described by a DeleteFolderParams, with the outcome returned as
 * a SimpleResponse.
 */
package com.zalvira.cloudpan189.action;

import com.zalvira.cloudpan189.entity.request.DeleteFolderParams;
import com.zalvira.cloudpan189.entity.response.SimpleResponse;

public interface IDeleteFolder {
    SimpleResponse deleteFolder(DeleteFolderParams deleteFolderParams);
}
