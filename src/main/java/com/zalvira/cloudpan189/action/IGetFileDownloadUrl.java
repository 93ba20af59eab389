/*
 * Contract for turning DownloadUrlParams into a DownloadUrlResponse that carries a file's download
 * address.
 */
package com.zalvira.cloudpan189.action;

import com.zalvira.cloudpan189.entity.request.DownloadUrlParams;
import com.zalvira.cloudpan189.entity.response.DownloadUrlResponse;

public interface IGetFileDownloadUrl {
    DownloadUrlResponse getFileDownloadUrl(DownloadUrlParams downloadUrlParams);
}
