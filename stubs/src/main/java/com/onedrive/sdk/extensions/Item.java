// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): a file or folder of a drive.
package com.onedrive.sdk.extensions;

import com.google.gson.JsonObject;

public class Item {
    public String id;
    public String name;
    public Folder folder;
    public File file;
    public ItemCollectionPage children;
    private JsonObject mRawObject;

    /** The item as the service sent it (with "@content.downloadUrl" for a file). */
    public JsonObject getRawObject() {
        return mRawObject;
    }
}
