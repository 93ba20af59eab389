// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): the file facet of an item.
package com.onedrive.sdk.extensions;

public class File {
    public String mimeType;
}
