/*
 * Wraps a OneDrive SDK Item as an IPrivateCloudItem and links it to a parent item, so a path can
 * be built by walking up the parents. The id, name, extension and directory check all read the
 * wrapped Item. The download URL comes from the item's raw JSON. Embedded cue text is separate
 * mutable state that callers set and read.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive;

import com.google.gson.JsonElement;
import com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer.IPrivateCloudItem;
import com.zalvira.music.sydavik.utils.Util;

import com.onedrive.sdk.extensions.Item;

import java.io.File;

public class OneDriveItem implements IPrivateCloudItem{
    public Item item;
    public IPrivateCloudItem parentItem;
    public String embeddedCueString;

    public OneDriveItem(Item item,IPrivateCloudItem parent) {
        this.item = item;
        this.parentItem = parent;
    }

    public Item getItem() {
        return item;
    }

    @Override
    public String getId() {
        return item.id;
    }

    @Override
    public String fileUrl() {
        if (item.getRawObject() == null) {
            return null;
        }
        JsonElement downloadUrl = item.getRawObject().get("@content.downloadUrl");
        if (downloadUrl == null) {
            return null;
        }
        return downloadUrl.getAsString();
    }

    @Override
    public IPrivateCloudItem getParentItem() {
        return parentItem;
    }

    @Override
    public boolean isDir() {
        // Only the folder facet is checked, so any item whose folder field is null counts as a
        // file.
        return item.folder != null;
    }

    /**
     * Builds the path recursively through the parents: an item with no parent gives "/a.flac", and
     * a child of that item named "b.flac" gives "/a.flac" + File.separator + "b.flac".
     */
    @Override
    public String path() {
        if (parentItem == null){
            return "/" + nameWithExtension();
        }else {
            return parentItem.path() + File.separator + nameWithExtension();
        }
    }

    @Override
    public String nameWithExtension() {
        return item.name;
    }

    @Override
    public String nameWithoutExtension() {
        return Util.getFileNameNoExt(nameWithExtension());
    }

    @Override
    public String getExtension() {
        return Util.getExtension(nameWithExtension());
    }

    @Override
    public String getEmbeddedCueString() {
        return embeddedCueString;
    }

    @Override
    public void setEmbeddedCueString(String embeddedCueString) {
        this.embeddedCueString = embeddedCueString;
    }
}
