package com.zalvira.music.smartlink.server;

import android.os.Build;
import android.util.Log;

import com.zalvira.music.smartlink.protocol.ProtocolAnalysis;
import com.zalvira.music.smartlink.protocol.ProtocolPackage;
import com.zalvira.music.smartlink.protocol.SmartLinkAction;
import com.zalvira.music.smartlink.protocol.SmartLinkParam;
import com.zalvira.music.smartlink.protocol.SmartLinkPlaylists;
import com.zalvira.music.smartlink.protocol.SmartLinkService;
import com.zalvira.music.smartlink.protocol.SmartLinkSongList;
import com.zalvira.music.smartlink.protocol.UniversalIdList;
import com.zalvira.music.smartlink.service.MediaCtrlService;
import com.zalvira.music.smartlink.service.MediaInfoService;
import com.zalvira.music.smartlink.service.MediaListService;
import com.zalvira.music.smartlink.source.BriefListInfo;
import com.zalvira.music.smartlink.source.BriefMetaInfo;
import com.zalvira.music.smartlink.source.BriefSongInfo;
import com.zalvira.music.sydavik.player.PlayerManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Server side of the plain smart link protocol (the peer of SmartLinkClientWorker): answers a
 * controller's handshake, describes this player's services, answers reads from the player's state,
 * carries out writes on the player, and pushes the values the controller asked to be notified of.
 * Every packet goes out through the callback of the transport that received the request.
 */
public class SmartLinkServerWorker {
    private static final String TAG = "SmartLinkServerWorker";

    public interface SmartLinkCallBack {
        void onWrite(byte[] content, boolean isByteArray);
        void onError(int errorCode);
        void onDiconnect();
    }

    /**
     * The action ids whose changes the controller is told of: every MediaInformation value from
     * the connect on (a controller shows them without sending a SetNotify), and those it asks for.
     */
    private static final Set<Integer> notifyIds = new LinkedHashSet<Integer>();
    private static List<SmartLinkService> services;

    public static synchronized void reset() {
        notifyIds.clear();
        ProtocolAnalysis.reset();
    }

    //---------------------------------description---------------------------------//
    private static byte[] id(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    private static SmartLinkAction action(int id, String name, int direction, int returnType, SmartLinkParam... params) {
        SmartLinkAction action = new SmartLinkAction();
        action.setID(id(id));
        action.setName(name);
        action.setDirection(direction);
        action.setReturnType(returnType);
        for (SmartLinkParam param : params) {
            action.addParam(param);
        }
        return action;
    }

    private static SmartLinkService service(int id, String name, boolean read, boolean write, boolean notify, SmartLinkAction... actions) {
        SmartLinkService service = new SmartLinkService();
        service.setID(id(id));
        service.setName(name);
        service.setIsRead(read);
        service.setIsWrite(write);
        service.setIsNotify(notify);
        for (SmartLinkAction action : actions) {
            service.addAction(action);
        }
        return service;
    }

    /**
     * Reads return a value of a type of SmartLinkParam (2 string, 3 uint8, 4 uint16, 5 uint32,
     * 1 bytes, 6 songs, 7 playlists). A controller sends a write only with the parameters it fills
     * in; the list's values come back as notifies. Playlists are named by their link path, as
     * MediaInfoService names the one playing.
     */
    private static synchronized List<SmartLinkService> getServices() {
        if (services == null) {
            services = new ArrayList<SmartLinkService>();
            services.add(service(UniversalIdList.DeviceInformation, "DeviceInformation", true, false, false,
                    action(UniversalIdList.getManufacturerName, "getManufacturerName", 0, 2),
                    action(UniversalIdList.getModelNumber, "getModelNumber", 0, 2),
                    action(UniversalIdList.getSerialNumber, "getSerialNumber", 0, 2),
                    action(UniversalIdList.getFirmwareRevision, "getFirmwareRevision", 0, 2),
                    action(UniversalIdList.getHardwareRevision, "getHardwareRevision", 0, 2),
                    action(UniversalIdList.getSoftwareRevision, "getSoftwareRevision", 0, 2),
                    action(UniversalIdList.getSystemId, "getSystemId", 0, 2)));
            services.add(service(UniversalIdList.MediaInformation, "MediaInformation", true, false, true,
                    action(UniversalIdList.getPlayState, "getPlayState", 0, 3),
                    action(UniversalIdList.getPlayMode, "getPlayMode", 0, 3),
                    action(UniversalIdList.getMediaName, "getMediaName", 0, 2),
                    action(UniversalIdList.getAlbum, "getAlbum", 0, 2),
                    action(UniversalIdList.getArtist, "getArtist", 0, 2),
                    action(UniversalIdList.getDuration, "getDuration", 0, 5),
                    action(UniversalIdList.getProgress, "getProgress", 0, 5),
                    action(UniversalIdList.getSampleRate, "getSampleRate", 0, 5),
                    action(UniversalIdList.getSampleBits, "getSampleBits", 0, 3),
                    action(UniversalIdList.getChannels, "getChannels", 0, 3),
                    action(UniversalIdList.getFormat, "getFormat", 0, 2),
                    action(UniversalIdList.getCover, "getCover", 0, 1),
                    action(UniversalIdList.getVolume, "getVolume", 0, 3),
                    action(UniversalIdList.getPlaylistName, "getPlaylistName", 0, 2),
                    action(UniversalIdList.getAllPlaylistName, "getAllPlaylistName", 0, 7)));
            services.add(service(UniversalIdList.MediaControl, "MediaControl", false, true, false,
                    action(UniversalIdList.setPlayState, "setPlayState", 1, 3, new SmartLinkParam(3, "state")),
                    action(UniversalIdList.setPlayMode, "setPlayMode", 1, 3, new SmartLinkParam(3, "mode")),
                    action(UniversalIdList.setVolume, "setVolume", 1, 3, new SmartLinkParam(3, "volume")),
                    action(UniversalIdList.playIndex, "playIndex", 1, 3, new SmartLinkParam(2, "playlist"), new SmartLinkParam(4, "index")),
                    action(UniversalIdList.playPrevious, "playPrevious", 1, 3, new SmartLinkParam(3, "play")),
                    action(UniversalIdList.playNext, "playNext", 1, 3, new SmartLinkParam(3, "play")),
                    action(UniversalIdList.setProgress, "setProgress", 1, 5, new SmartLinkParam(2, "name"), new SmartLinkParam(5, "progress"))));
            services.add(service(UniversalIdList.MediaListInfo, "MediaListInfo", false, true, true,
                    action(UniversalIdList.getPlaylistSize, "getPlaylistSize", 1, 4, new SmartLinkParam(2, "playlist"), new SmartLinkParam(4, "size")),
                    action(UniversalIdList.getPlaylistItems, "getPlaylistItems", 1, 6, new SmartLinkParam(2, "playlist"),
                            new SmartLinkParam(4, "start"), new SmartLinkParam(4, "end"), new SmartLinkParam(6, "songs"))));
        }
        return services;
    }

    private static SmartLinkService findService(int serviceId) {
        for (SmartLinkService service : getServices()) {
            if (service.getIntID() == serviceId) {
                return service;
            }
        }
        return null;
    }

    /** The described action of that id in any service, with the id of its service; null if none. */
    private static SmartLinkAction findAction(int actionId) {
        for (SmartLinkService service : getServices()) {
            for (SmartLinkAction action : service.getActionList()) {
                if (action.getIntID() == actionId) {
                    return action;
                }
            }
        }
        return null;
    }

    /** A fresh copy of a described read action that holds its current value; false if unknown. */
    private static SmartLinkAction readValue(SmartLinkAction described) {
        SmartLinkAction action = action(described.getIntID(), described.getName(), 0, described.getReturnType());
        BriefMetaInfo meta;
        switch (described.getIntID()) {
            case UniversalIdList.getManufacturerName:
                action.setStringValue(Build.MANUFACTURER);
                break;
            case UniversalIdList.getModelNumber:
                action.setStringValue(JNIManager.getModelNumber());
                break;
            case UniversalIdList.getSerialNumber:
                action.setStringValue(Build.ID);
                break;
            case UniversalIdList.getFirmwareRevision:
                action.setStringValue(Build.DISPLAY);
                break;
            case UniversalIdList.getHardwareRevision:
                action.setStringValue(Build.HARDWARE);
                break;
            case UniversalIdList.getSoftwareRevision:
                action.setStringValue(Build.VERSION.RELEASE);
                break;
            case UniversalIdList.getSystemId:
                action.setStringValue(Build.FINGERPRINT);
                break;
            case UniversalIdList.getPlayState:
                action.setIntValue(MediaInfoService.getPlayState());
                break;
            case UniversalIdList.getPlayMode:
                action.setIntValue(MediaInfoService.getPlayMode());
                break;
            case UniversalIdList.getProgress:
                action.setLongValue(MediaInfoService.getProgress());
                break;
            case UniversalIdList.getVolume:
                action.setIntValue(MediaInfoService.getCurVolume());
                break;
            case UniversalIdList.getCover:
                byte[] cover = MediaInfoService.getCover();
                // no cover goes as one byte, which a controller shows as its default cover
                action.setByteArrayValue(cover == null ? new byte[1] : cover);
                break;
            case UniversalIdList.getPlaylistName:
                action.setStringValue(MediaInfoService.getCurPlaylistName());
                break;
            case UniversalIdList.getAllPlaylistName:
                // the list playing, the library's songs, then the user's playlists
                SmartLinkPlaylists playlists = new SmartLinkPlaylists();
                playlists.addPlaylist(MediaInfoService.getCurPlaylistName());
                playlists.addPlaylist("1#1@[01]");
                for (BriefListInfo list : MediaListService.getPlayLists("1#0@[02]", 0, Integer.MAX_VALUE)) {
                    if (!playlists.getPlaylists().contains("2#1@[02]" + list.getUuid())) {
                        playlists.addPlaylist("2#1@[02]" + list.getUuid());
                    }
                }
                action.setPlaylistValue(playlists);
                break;
            default:
                meta = MediaInfoService.getCurMetaInfo();
                switch (described.getIntID()) {
                    case UniversalIdList.getMediaName:
                        action.setStringValue(meta.getSongName() == null ? "" : meta.getSongName());
                        break;
                    case UniversalIdList.getAlbum:
                        action.setStringValue(meta.getAlbum() == null ? "" : meta.getAlbum());
                        break;
                    case UniversalIdList.getArtist:
                        action.setStringValue(meta.getArtist() == null ? "" : meta.getArtist());
                        break;
                    case UniversalIdList.getDuration:
                        action.setLongValue(meta.getDuration());
                        break;
                    case UniversalIdList.getSampleRate:
                        action.setLongValue(meta.getSampleRate());
                        break;
                    case UniversalIdList.getSampleBits:
                        action.setIntValue(meta.getSampleBits());
                        break;
                    case UniversalIdList.getChannels:
                        action.setIntValue(meta.getChannels());
                        break;
                    case UniversalIdList.getFormat:
                        String path = meta.getFilePath() == null ? "" : meta.getFilePath();
                        action.setStringValue(path.substring(path.lastIndexOf('.') + 1).toUpperCase());
                        break;
                }
                break;
        }
        return action;
    }

    /**
     * Carries out a write on the player; the action goes back as the reply. Returns the value that
     * a list request asks for, to follow the reply as a notify, else null.
     */
    private static SmartLinkAction doWrite(SmartLinkAction action) {
        SmartLinkParam param = action.getParamList() != null && !action.getParamList().isEmpty() ? action.getParam(0) : null;
        boolean hasValue = param != null && param.getIsSetValue();
        String playlist = hasValue && param.getType() == 2 ? param.getStringValue() : "";
        switch (action.getIntID()) {
            case UniversalIdList.setPlayState:
                if (hasValue) MediaCtrlService.setPlayState(param.getIntValue());
                break;
            case UniversalIdList.setPlayMode:
                if (hasValue) MediaCtrlService.setPlayMode(param.getIntValue());
                break;
            case UniversalIdList.setVolume:
                if (hasValue) MediaCtrlService.setVolume(param.getIntValue());
                break;
            case UniversalIdList.playIndex:
                if (!hasParam(action, 1)) break;
                int index = action.getParam(1).getIntValue();
                for (BriefSongInfo song : MediaListService.getPlaylistItems(playlist, index, index)) {
                    MediaCtrlService.playUuid(playlist, song.getUuid());
                }
                break;
            case UniversalIdList.playPrevious:
                MediaCtrlService.playPrevious();
                break;
            case UniversalIdList.playNext:
                MediaCtrlService.playNext();
                break;
            case UniversalIdList.setProgress:
                if (hasParam(action, 1) && action.getParam(1).getIsSetValue()) MediaCtrlService.setProgress(action.getParam(1).getLongValue());
                break;
            case UniversalIdList.getPlaylistSize:
                SmartLinkAction size = action(UniversalIdList.getPlaylistSize, action.getName(), 0, 4);
                size.setIntValue(MediaListService.getPlaylistSize(playlist));
                return size;
            case UniversalIdList.getPlaylistItems:
                if (!hasParam(action, 2)) break;
                SmartLinkSongList songs = new SmartLinkSongList();
                for (BriefSongInfo song : MediaListService.getPlaylistItems(playlist, action.getParam(1).getIntValue(), action.getParam(2).getIntValue())) {
                    song.setSinger(song.getArtist());
                    songs.addSongInfo(song);
                }
                SmartLinkAction items = action(UniversalIdList.getPlaylistItems, action.getName(), 0, 6);
                items.setSongListValue(songs);
                return items;
            default:
                Log.w(TAG, "write of an unknown action " + action.getIntID());
                break;
        }
        return null;
    }

    private static boolean hasParam(SmartLinkAction action, int index) {
        return action.getParamList() != null && action.getParamList().size() > index;
    }

    //---------------------------------parse packet---------------------------------//

    /** Same result codes as SmartLinkClientWorker.AnalysisAndBroadcast: 0 means a whole packet. */
    public static int AnalysisAndBroadcast(byte[] byteArray, SmartLinkCallBack callBack) {
        int result = ProtocolAnalysis.checkBaseHeader(byteArray);
        if (result == 0) {
            result = ProtocolAnalysis.checkSecondHeader(ProtocolAnalysis.getBaseData());
            if (result == 0) {
                ProtocolAnalysis.checkProtocolType();
            }
        }
        return result;
    }

    private static void send(SmartLinkCallBack callBack) {
        callBack.onWrite(ProtocolPackage.getBasePacket(), false);
    }

    /** Answers the packet last passed to AnalysisAndBroadcast. */
    public static synchronized void checkProtocolType(SmartLinkCallBack callBack) {
        ProtocolPackage.setIsServer(true);
        byte[] data = ProtocolAnalysis.getSecondData();
        SmartLinkService request;
        SmartLinkService service;
        switch (ProtocolAnalysis.getProtocolType()) {
            case 0x02: // Connect
            case 0x04: // ReAuthenticate
                notifyIds.clear();
                for (SmartLinkAction action : findService(UniversalIdList.MediaInformation).getActionList()) {
                    notifyIds.add(action.getIntID());
                }
                ProtocolPackage.packageConnectSuccess(false);
                send(callBack);
                break;
            case 0x07: // GetServiceList
                ProtocolPackage.packageRetServiceList(false, getServices());
                send(callBack);
                break;
            case 0x09: // GetActionList
                request = ProtocolAnalysis.analysisGetActionList(data);
                service = request == null ? null : findService(request.getIntID());
                if (service != null) {
                    ProtocolPackage.packageRetActionList(false, service, service.getActionList());
                    send(callBack);
                }
                break;
            case 0x0b: // GetServiceVariable
                request = ProtocolAnalysis.analysisGetServiceVariable(data);
                service = request == null ? null : findService(request.getIntID());
                if (service != null) {
                    ProtocolPackage.packageRetServiceVariable(false, service);
                    send(callBack);
                    // The controller asks for the variables last, service by service: after the
                    // last one its description is whole, and it takes the values it shows.
                    if (service == services.get(services.size() - 1)) {
                        NotifyAllValueToRemote(callBack);
                    }
                }
                break;
            case 0x0d: // Read
                request = ProtocolAnalysis.analysisRead(data);
                if (request != null) {
                    SmartLinkAction described = findAction(request.getAction(0).getIntID());
                    if (described != null && described.getDirection() == 0) {
                        ProtocolPackage.packageRetRead(false, request.getID(), readValue(described));
                        send(callBack);
                    }
                }
                break;
            case 0x0f: // Write
                request = ProtocolAnalysis.analysisWrite(data);
                if (request != null) {
                    SmartLinkAction action = request.getAction(0);
                    SmartLinkAction value = doWrite(action);
                    ProtocolPackage.packageRetWrite(false, request.getID(), action);
                    send(callBack);
                    if (value != null) {
                        ProtocolPackage.packageRetNotify(false, value);
                        send(callBack);
                    }
                }
                break;
            case 0x11: // SetNotify
                List<SmartLinkAction> actions = ProtocolAnalysis.analysisSetNotify(data);
                if (actions != null) {
                    for (SmartLinkAction action : actions) {
                        notifyIds.add(action.getIntID());
                    }
                }
                break;
            case 0x13: // DisConnect
                notifyIds.clear();
                callBack.onDiconnect();
                break;
            default:
                break;
        }
    }

    //---------------------------------notify---------------------------------//

    /** Pushes the current value of actionId when the controller asked for it. */
    public static synchronized void NotifyOneValueToRemote(int actionId, SmartLinkCallBack callBack) {
        if (callBack == null || !notifyIds.contains(actionId)) {
            return;
        }
        SmartLinkAction described = findAction(actionId);
        if (described == null || described.getDirection() != 0) {
            return;
        }
        ProtocolPackage.setIsServer(true);
        SmartLinkAction value = readValue(described);
        if (value.getReturnType() == 7) {
            // a notify carries no playlists (a controller reads types 1 to 6 from it): they go as
            // the answer to a read
            ProtocolPackage.packageRetRead(false, id(UniversalIdList.MediaInformation), value);
        } else {
            ProtocolPackage.packageRetNotify(false, value);
        }
        send(callBack);
    }

    /** Pushes every value the controller asked for, as when a new song starts. */
    public static synchronized void NotifyAllValueToRemote(SmartLinkCallBack callBack) {
        for (Integer actionId : new ArrayList<Integer>(notifyIds)) {
            NotifyOneValueToRemote(actionId, callBack);
        }
    }

    /** Tells the controller that this player ends the link. */
    public static synchronized void NotifyDisConnectToRemote(SmartLinkCallBack callBack) {
        if (callBack == null) {
            return;
        }
        ProtocolPackage.setIsServer(true);
        ProtocolPackage.packageDisConnect(false);
        send(callBack);
        notifyIds.clear();
    }
}
