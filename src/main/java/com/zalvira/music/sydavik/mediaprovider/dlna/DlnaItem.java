/*
 * Wraps one entry of a DLNA content directory, a Cling container or item, together with the
 * service it came from and its parent entry. The parent links let path() build a slash-separated
 * path from the root. name() turns an item's title into a file-like name by adding an extension
 * derived from its first resource. A cue sheet string can be attached and read back.
 */
package com.zalvira.music.sydavik.mediaprovider.dlna;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

public class DlnaItem {
    /**
     * Copied from the content's id at construction; equals compares entries by this value only.
     */
    public String id;
    private DIDLObject content;
    private Service service;
    private DlnaItem parentItem;
    /**
     * Set by whichever constructor is used, and decides whether getContainer() or getItem()
     * returns the content; the other returns null.
     */
    private boolean isContainer;

    private String embeddedCueString;

    public DlnaItem(Container content, Service service,DlnaItem parentItem) {
        this.service = service;
        this.content = content;
        id = content.getId();
        isContainer = true;
        this.parentItem = parentItem;
    }

    public DlnaItem(Item content, Service service,DlnaItem parentItem) {
        this.service = service;
        this.content = content;
        id = content.getId();
        isContainer = false;
        this.parentItem = parentItem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DlnaItem dlnaItem = (DlnaItem) o;

        if (id.equals(dlnaItem.id) == false) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return content.hashCode();
    }

    public String fileUrl() {
        Res res = content.getFirstResource();
        // Returns the literal text "null" when the entry has no resource.
        return res != null ? res.getValue() : "null";
    }

    public Container getContainer() {
        if (isContainer) {
            return (Container) content;
        }
        return null;
    }
    public String getEmbeddedCueString() {
        return embeddedCueString;
    }
    public Item getItem() {
        if (isContainer) {
            return null;
        }
        return (Item) content;
    }

    public DlnaItem getParentItem() {
        return parentItem;
    }

    public Service getService() {
        return service;
    }

    public boolean isDir() {
        return isContainer;
    }

    public String name() {
        String name = content.getTitle();
        if (!isContainer) {
            Res res = content.getFirstResource();
            if (res != null) {
                // The extension is looked up in three steps. First Android's MIME map is tried,
                // then RecorderL using the protocol's additional info. Last comes the resource URL
                // itself, when the extension is still empty or "unknown".
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(res.getProtocolInfo().getContentFormat());

                if (TextUtils.isEmpty(extension)) {
                    extension = RecorderL.getExtensionForMineType(res.getProtocolInfo().getContentFormat(), res.getProtocolInfo().getAdditionalInfo());
                }
				
				if (TextUtils.isEmpty(extension) || extension.equals("unknown")) {
					extension = Util.getExtension(res.getValue());
				}
				
                // The extension is appended only if RecorderL does not support the extension
                // already in the title. For example, a title "Song" with extension "flac" becomes
                // "Song.flac" in that case.
                if (!TextUtils.isEmpty(extension) && !RecorderL.isSupportExtension(Util.getExtension(name))) {
                    name = name + "." + extension;
                }
            }
        }

        return name;
    }

    public String path() {
        // Recurses through parents: an entry "A" under a root entry "Music" yields "/Music/A".
        if (parentItem == null) {
            return "/" + name();
        } else {
            return parentItem.path() + "/" + name();
        }
    }

    public void setEmbeddedCueString(String cueString) {
        embeddedCueString = cueString;
    }

    @Override
    public String toString() {
        return content.getTitle();
    }
}
