// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): builds a request on one item.
package com.onedrive.sdk.extensions;

public interface IItemRequestBuilder {
    IItemRequest buildRequest();
}
