package com.zalvira.music.dlna;

import android.net.Uri;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/** One entry of a media server's folder: a sub-folder (container) or a song (item). */
public class ContentItem {
    public final String id;
    private final Service service;
    private final Container container;
    private final Item item;

    public ContentItem(Container container, Service service) {
        this.container = container;
        this.item = null;
        this.service = service;
        this.id = container.getId();
    }

    public ContentItem(Item item, Service service) {
        this.container = null;
        this.item = item;
        this.service = service;
        this.id = item.getId();
    }

    public boolean isContainer() {
        return container != null;
    }

    public Container getContainer() {
        return container;
    }

    public Item getItem() {
        return item;
    }

    public Service getService() {
        return service;
    }

    /** The address of the song's first resource; null for a folder or a song without one. */
    public String getUrl() {
        if (item == null) {
            return null;
        }
        Res res = item.getFirstResource();
        return res == null ? null : res.getValue();
    }

    /** The file name at the end of url, decoded; "" when there is none. */
    public String songName(String url) {
        if (url == null) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }

    @Override
    public String toString() {
        return isContainer() ? container.getTitle() : item.getTitle();
    }
}
