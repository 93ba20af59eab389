// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): a request on one item.
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.concurrency.ICallback;

public interface IItemRequest {
    IItemRequest expand(String value);

    void get(ICallback<Item> callback);

    void delete(ICallback<Void> callback);
}
