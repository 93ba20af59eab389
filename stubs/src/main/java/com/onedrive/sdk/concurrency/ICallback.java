// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): the answer of an asynchronous call.
package com.onedrive.sdk.concurrency;

import com.onedrive.sdk.core.ClientException;

public interface ICallback<T> {
    void success(T result);

    void failure(ClientException ex);
}
