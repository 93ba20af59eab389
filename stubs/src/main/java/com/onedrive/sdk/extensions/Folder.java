// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): the folder facet of an item.
package com.onedrive.sdk.extensions;

public class Folder {
    public Integer childCount;
}
