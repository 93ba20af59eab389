package com.zalvira.music.smartlink.controller;

import static com.zalvira.music.smartlink.controller.MediaControlService.TYPE_STRING;
import static com.zalvira.music.smartlink.controller.MediaControlService.TYPE_UINT32;
import static com.zalvira.music.smartlink.controller.MediaControlService.send;
import static com.zalvira.music.smartlink.controller.MediaControlService.value;

/**
 * Controller side of the list service (0xC504): asks the linked player for its lists. Each reply
 * lands in the shared MediaListInfo and reaches the listeners of ControllerModelImpl.
 */
public class MediaListInfoService {
    static final int SERVICE_MEDIA_LIST_INFO = 50436;

    public static void getPlaylistSizeFromRemote(String name) {
        send(SERVICE_MEDIA_LIST_INFO, 4865, value(TYPE_STRING, name));
    }

    /** The songs start..end of the list name. */
    public static void getPlaylistItemsFromRemote(String name, int start, int end) {
        send(SERVICE_MEDIA_LIST_INFO, 4866, value(TYPE_STRING, name), value(TYPE_UINT32, (long) start), value(TYPE_UINT32, (long) end));
    }

    /** The lists start..end under the list name. */
    public static void getPlaylistListsFromRemote(String name, int start, int end) {
        send(SERVICE_MEDIA_LIST_INFO, 4867, value(TYPE_STRING, name), value(TYPE_UINT32, (long) start), value(TYPE_UINT32, (long) end));
    }

    /** The tags of the song uuid in the list name; the device finds it by uuid. */
    public static void getMetaInfoFromRemote(String name, int index, String uuid) {
        send(SERVICE_MEDIA_LIST_INFO, 4868, value(TYPE_STRING, name), value(TYPE_STRING, uuid));
    }

    /** The tracks of the file uuid (a cue or iso image) in the list name. */
    public static void getTrackInfoFromRemote(String name, int index, String uuid) {
        send(SERVICE_MEDIA_LIST_INFO, 4869, value(TYPE_STRING, name), value(TYPE_STRING, uuid));
    }
}
