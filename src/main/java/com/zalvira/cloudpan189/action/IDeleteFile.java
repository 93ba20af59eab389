/*
 * Contract for deleting the files described by a DeleteFileParams, with the outcome returned as a
 * SimpleResponse.
 */
package com.zalvira.cloudpan189.action;

import com.zalvira.cloudpan189.entity.request.DeleteFileParams;
import com.zalvira.cloudpan189.entity.response.SimpleResponse;

public interface IDeleteFile {
    SimpleResponse deleteFiles(DeleteFileParams deleteFileParams);
}
