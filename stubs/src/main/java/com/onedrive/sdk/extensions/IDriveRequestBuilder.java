// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): the items of a drive.
package com.onedrive.sdk.extensions;

public interface IDriveRequestBuilder {
    IItemRequestBuilder getItems(String itemId);
}
