package com.zalvira.music.smartlink.controller;

import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.hl.HLBasicValue;
import com.zalvira.music.smartlink.hl.HlAction;

import java.util.List;

/**
 * Controller side of the media-control service (0xC503): each call sends one action to the linked
 * player through the current client manager. The reply comes back through HlClientManager, which
 * updates the shared models and tells the listeners of ControllerModelImpl. Nothing is sent while
 * no device is linked or when the device did not report the action.
 */
public class MediaControlService {
    static final int SERVICE_MEDIA_INFO = 50434;
    static final int SERVICE_MEDIA_CONTROL = 50435;

    // Value types of the link's parameters, as HlTools lists them for each action.
    static final int TYPE_COUNT = 0;
    static final int TYPE_BYTES = 1;
    static final int TYPE_STRING = 2;
    static final int TYPE_UINT8 = 3;
    static final int TYPE_UINT16 = 4;
    static final int TYPE_UINT32 = 5;
    static final int TYPE_STRING_ARRAY = 12;

    /**
     * Sends action actionId of service serviceId with the given values, at the priority that the
     * device reported for it. Returns false when the action is not known, so nothing went out.
     */
    static boolean send(int serviceId, int actionId, HLBasicValue... values) {
        ControllerModelImpl ctrl = ControllerModelImpl.getInstance();
        HlAction found = ctrl.getAction(serviceId, actionId);
        if (found == null) {
            return false;
        }
        // An action without arguments goes out as the device described it, like HlClientManager's
        // own reads.
        HlAction action = new HlAction(serviceId, actionId, values.length == 0 ? found.getInValues() : values);
        action.mPriority = found.mPriority;
        ctrl.doAction(action);
        return true;
    }

    static HLBasicValue value(int type, Object value) {
        return new HLBasicValue(type, value);
    }

    /** A list as the link sends it: the strings, then their count. */
    static HLBasicValue[] list(List<String> values) {
        String[] array = values == null ? new String[0] : values.toArray(new String[0]);
        return new HLBasicValue[]{value(TYPE_STRING_ARRAY, array), value(TYPE_COUNT, array.length)};
    }

    static HLBasicValue[] join(HLBasicValue[] head, HLBasicValue... tail) {
        HLBasicValue[] all = new HLBasicValue[head.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }

    // 1 plays, 2 pauses, 3 stops.
    public static void setPlayStateFromRemote(int playState) {
        send(SERVICE_MEDIA_CONTROL, 4609, value(TYPE_UINT8, playState));
    }

    public static void setPlayModeFromRemote(int playMode) {
        send(SERVICE_MEDIA_CONTROL, 4610, value(TYPE_UINT8, playMode));
    }

    public static void setVolumeFromRemote(int volume) {
        send(SERVICE_MEDIA_CONTROL, 4611, value(TYPE_UINT8, volume));
    }

    /** Plays the song uuid of the list playlistName; the device finds it by uuid, not by index. */
    public static void setPlayIndexFromRemote(String playlistName, int index, String uuid) {
        send(SERVICE_MEDIA_CONTROL, 4612, value(TYPE_STRING, playlistName), value(TYPE_STRING, uuid));
    }

    public static void setPlayPrevious() {
        send(SERVICE_MEDIA_CONTROL, 4613);
    }

    public static void setPlayNext() {
        send(SERVICE_MEDIA_CONTROL, 4614);
    }

    /** Seeks the song now playing to position ms; the device seeks its current song. */
    public static void setProgressFromRemote(String mediaName, int position) {
        send(SERVICE_MEDIA_CONTROL, 4615, value(TYPE_UINT32, (long) position));
    }

    /** Announces a file of fileLength bytes; its data follows in sendFileDatas. */
    public static void sendFileInit(String filePath, int fileLength) {
        send(SERVICE_MEDIA_CONTROL, 4616, value(TYPE_STRING, filePath), value(TYPE_UINT32, (long) fileLength));
    }

    public static void sendFileDatas(byte[] datas, int length) {
        send(SERVICE_MEDIA_CONTROL, 4617, value(TYPE_BYTES, datas), value(TYPE_UINT32, (long) length));
    }

    /** Plays the track songUuid inside the file fileUuid (a cue or iso image) of playlistName. */
    public static void setPlayTrackIndex(String playlistName, int startIndex, int index, String fileUuid, String songUuid) {
        send(SERVICE_MEDIA_CONTROL, 4618, value(TYPE_STRING, playlistName), value(TYPE_STRING, fileUuid), value(TYPE_STRING, songUuid));
    }

    /** Adds the songs, files or lists named by ids, taken from fromName, to the playlist toName. */
    public static void addToPlaylist(String fromName, String toName, List<Integer> fromIndexs, List<String> ids) {
        send(SERVICE_MEDIA_CONTROL, 4619, join(new HLBasicValue[]{value(TYPE_STRING, fromName), value(TYPE_STRING, toName)}, list(ids)));
    }

    /** Takes the entries ids out of the list fromName, leaving their files. */
    public static void removeFromPlaylist(String fromName, List<Integer> fromIndexs, List<String> ids) {
        send(SERVICE_MEDIA_CONTROL, 4620, join(new HLBasicValue[]{value(TYPE_STRING, fromName)}, list(ids)));
    }

    /** Takes the entries ids out of the list fromName and deletes their files on the device. */
    public static void deleteFromPlaylist(String fromName, List<Integer> fromIndexs, List<String> ids) {
        send(SERVICE_MEDIA_CONTROL, 4621, join(new HLBasicValue[]{value(TYPE_STRING, fromName)}, list(ids)));
    }

    public static void createPlaylist(String name) {
        send(SERVICE_MEDIA_CONTROL, 4622, value(TYPE_STRING, name));
    }

    public static void deletePlaylist(List<String> names) {
        send(SERVICE_MEDIA_CONTROL, 4623, list(names));
    }

    public static void renamePlaylist(String oldName, String newName) {
        send(SERVICE_MEDIA_CONTROL, 4624, value(TYPE_STRING, oldName), value(TYPE_STRING, newName));
    }

    /** The size, in pixels, of the covers that the device sends. */
    public static void setCoverSize(int width, int height) {
        send(SERVICE_MEDIA_CONTROL, 4625, value(TYPE_UINT16, width), value(TYPE_UINT16, height));
    }

    /** Asks for the tags of the song now playing; the reply updates MediaInfo.getMetaInfo. */
    public static void getCurMetaInfo() {
        send(SERVICE_MEDIA_INFO, 4360);
    }
}
