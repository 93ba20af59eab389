/*
 * Connects one device's SmartHL link to the app's controller. The constructor sets transfer limits
 * from the address type and registers the device with SmartHL, passing an inner listener that
 * SmartHL calls back through. openConnection gets a connection handle, and discovery then runs as
 * a chain of actions: first the services, then the actions of each service. Once every service has
 * its actions, initAllBaseData requests the initial state and registers for notifications. Replies
 * and notifications arrive as a packed int of service id and action id, which is split and routed
 * to per-service handlers that update the shared info objects and tell ControllerModelImpl which
 * UI part changed.
 */
package com.zalvira.music.smartlink.client;

import android.content.Context;
import android.util.Log;

import com.zalvira.music.smartlink.client.wifi.HeartbeatClient;
import com.zalvira.music.smartlink.client.wifi.HeartbeatService;
import com.zalvira.music.smartlink.controller.MediaControlService;
import com.zalvira.music.smartlink.hl.ExtraArgs;
import com.zalvira.music.smartlink.hl.HLBasicValue;
import com.zalvira.music.smartlink.hl.HlAction;
import com.zalvira.music.smartlink.hl.HlService;
import com.zalvira.music.smartlink.hl.SmartHL;
import com.zalvira.music.smartlink.model.DeviceModel;
import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.smartlink.common.Address;
import com.zalvira.music.smartlink.source.BriefListInfo;
import com.zalvira.music.smartlink.source.BriefMetaInfo;
import com.zalvira.music.smartlink.source.BriefSongInfo;
import com.zalvira.music.smartlink.source.BriefTrackInfo;
import com.zalvira.music.smartlink.common.DeviceInfo;
import com.zalvira.music.smartlink.common.MediaInfo;
import com.zalvira.music.smartlink.source.MediaListInfo;
import com.zalvira.music.smartlink.source.ScanInfo;
import com.zalvira.music.smartlink.tools.FunctionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses can override read, write, open and close. The base read, write and close return -1,
 * and the base open hands out the next value of the static GlobalHandle counter.
 */
public abstract class HlClientManager {
    /**
     * Holds the connection handle from SmartHL.openConnection. It stays -1 until a connection
     * succeeds, and every doAction, registerNotify and registerConnectCallBack call sends it.
     */
    protected int mHandle = -1;
    /**
     * initMtu sets the read MTU, write MTU and throughput from the address type. They must be set
     * before registerDevice passes them to SmartHL, and throughput also decides whether
     * initAllBaseData asks for the cover.
     */
    protected int r_mtu;
    protected int w_mtu;
    protected int throughput;

    /**
     * Holds the services found by discovery. It is null until the service 50432 action 5 reply
     * arrives, and each entry's mActions is filled later by an action 6 reply. getService,
     * getAction and checkGetServiceEnd all read it.
     */
    protected HlService[] mServices;

    public static final String TAG = "HlClientManager";
    /**
     * Credentials passed to SmartHL.openConnection.
     */
    public static final String usr="Guest";
    public static final String pwd="";

    /**
     * The handlers update these shared state objects in place and pass them to mCtrl by reference,
     * so a listener that keeps one also sees later updates.
     */
    public DeviceInfo mDeviceInfo=new DeviceInfo();
    public MediaInfo mMediaInfo=new MediaInfo();
    public MediaListInfo mMediaListInfo=new MediaListInfo();
    public ScanInfo mScanInfo=new ScanInfo();

    private final String SMARTLINK_END = "SMARTLINK_END";

    protected Context mContext;
    public Address mAddress;
    protected SmartHL.SmartHLEventListener mEventListener;
    protected ControllerModelImpl mCtrl;


    /**
     * dealServiceMediaListInfo matches these prefixes inside playlist names when it replaces the
     * unknown-album name.
     */
    public static final String innerArtistUri = "@[03]";
    public static final String innerStyleUri = "@[04]";
    public static final String innerAlbumUri = "@[05]";

    /**
     * openConnection, closeConnection, setActive, onEvent and connectionCallBack each assign some
     * of these states. isConnecting, isFree and isActive each test for exactly one of them.
     */
    public enum ConnectState{
        Disconnected,
        Disconnecting,
        Connecting,
        Connected,
        Reconnecting,
        Background
    }

    protected ConnectState mConnectState = ConnectState.Disconnected;

    /**
     * The order matters. The listener must exist and initMtu must have set the MTU and throughput
     * fields before registerDevice hands all of them to SmartHL. The mode value goes to
     * SmartHL.registerDevice unchanged.
     */
    public HlClientManager(Context c,Address address,int mode) {
        mContext=c;
        mAddress=address;
        mEventListener=new TelroTraEventListener();
        mCtrl=ControllerModelImpl.getInstance();
        initMtu();
        registerDevice(mode);
        initHeartbeat();
    }

    /**
     * mtu_large is 0. The three throughput constants work out to 102400, 1048576 and 10485760.
     */
    private static final int mtu_small=20;
    private static final int mtu_large=0;
    private static final int throughput_ble=100*1024;
    private static final int throughput_bt=1*1024*1024;
    private static final int throughput_wifi=10*1024*1024;
    /**
     * Address type 8 gets both MTUs set to 20 with throughput_ble. Type 2 gets mtu_large with
     * throughput_wifi, type 1 gets mtu_large with throughput_bt, and any other type gets mtu_large
     * with throughput_ble.
     */
    private void initMtu() {
        int type=mAddress.getType();
        switch (type) {
            case 8:
                r_mtu=mtu_small;
                w_mtu=mtu_small;
                throughput=throughput_ble;
                break;
            case 2:
                r_mtu=mtu_large;
                w_mtu=mtu_large;
                throughput=throughput_wifi;
                break;
            case 1:
                r_mtu=mtu_large;
                w_mtu=mtu_large;
                throughput=throughput_bt;
                break;
            default:
                r_mtu=mtu_large;
                w_mtu=mtu_large;
                throughput=throughput_ble;
                break;
        }
    }

    /**
     * SmartHL reaches this base read through the listener's onRead, and it returns -1.
     */
    public int read(int handle, byte[] buffer, int size){
        return -1;
    }

    public int write(int handle, byte[] buffer, int size){
        return -1;
    }


    /**
     * Ignores its arguments and returns the next value of the static GlobalHandle counter. The
     * counter is shared by every manager and never reset, so successive calls across all managers
     * return 1, 2, 3 and so on.
     */
    public int open(String devicePath, int mode){
        int handle=++GlobalHandle;
        return handle;
    }

    /**
     * This base close returns -1 without acting. closeConnection's timer and unregisterDevice call
     * it, and SmartHL reaches it through onClose.
     */
    public int close(int handle){
        return -1;
    }


    /**
     * The address uuid is the key SmartHL uses for this device, and onOpen compares against it as
     * well.
     */
    public String name(){
        return mAddress.uuid();
    }


    /**
     * Splits the packed id: the high 16 bits are the service id and the low 16 bits are the action
     * id. For example, 50435<<16 | 4609 gives service 50435 and action 4609. Only service 50435
     * has notification handling; any other service returns -1 and leaves all state alone.
     */
    private int notifyCallback(final int handle, HLBasicValue[] results, HLBasicValue[] params, ExtraArgs extraArgs){
        int action=extraArgs.getServiceActionId();
        int callBint=-1;
        int serviceId=((action>>16)& 0xffff);
        int actionId=(action & 0xffff);
        switch (serviceId){
            case 50435:
                callBint=dealServiceMediaControlNotifyCallback(handle,actionId,results,params);
                break;
            default:
                break;
        }

        return callBint;
    }

    /**
     * Routes the reply to an action sent by doAction, using the same packing as doAction's key, to
     * one handler per service id from 50432 to 50438. An unknown service returns -1. The first
     * argument is passed on as handle, and several handlers treat a negative value as failure or
     * store it as a result code.
     */
    private int actionCallback(int handle,HLBasicValue[] result, HLBasicValue[] params ,ExtraArgs extraArgs){

        int action=extraArgs.getServiceActionId();
        int callBint=-1;
        int serviceId=((action>>16)& 0xffff);
        int actionId=(action & 0xffff);
        switch (serviceId){
            case 50432:
                callBint=dealServiceSdp(handle,actionId,result,params);
                break;
            case 50433:
                callBint=dealServiceDeviceInfo(handle,actionId,result,params);
                break;
            case 50434:
                callBint=dealServiceMediaInfo(handle,actionId,result,params);
                break;
            case 50435:
                callBint=dealServiceMediaControl(handle,actionId,result,params);
                break;
            case 50436:
                callBint=dealServiceMediaListInfo(handle,actionId,result,params);
                break;
            case 50437:
                callBint=dealServiceDeviceConfig(handle,actionId,result,params);
                break;
            case 50438:
                callBint=dealServiceScanControl(handle,actionId,result,params);
                break;
            default:
                break;
        }
        return callBint;
    }


    //服务
    private int dealServiceSdp(int handle, int actionId, HLBasicValue[] result, HLBasicValue[] params) {
        // Handles the discovery chain. Action 5 carries the service list in result[1], and each
        // listed service then gets its own action-discovery call. Action 6 carries one service's
        // actions in result[1] and that service's id in result[2]. Returns 0 only when action 5
        // yields a list.
        int value=-1;
        switch (actionId) {
            case 4:
                // Action 4 closes the controller's side when the server drops the connection.
                mCtrl.closeWhileServerDisconnect();
                break;
            case 5:
                if (result != null && result.length >= 2) {
                    // result[0] is not read; the service array is in result[1].
                    mServices = result[1].getServiceInfo();
                    if (mServices != null) {
                        // These discovery requests return later as action 6 replies; nothing waits
                        // for them here.
                        for (HlService service : mServices) { //逐个获取服务的action
                            initActions(service.mId);
                        }
                        value = 0;
                    } else {
                        value = -1;
                    }
                } else {
                    value = -1;
                }
                if (value == -1) {
                    // A short reply or a null list reports failure to the controller and sends no
                    // action discovery.
                    mCtrl.notifyGetDescription(false);
                }
                break;
            case 6:
                int parentId;
                HlAction[] actions = null;
                if (result != null && result.length >= 3) {
                    actions = result[1].getActionInfo();
                    parentId = result[2].getInt();
                    // Stamps each action with its service id, so doAction and registerNotify can
                    // rebuild the packed key from the action alone.
                    if (actions != null) {           //配置action所属的serviceId
                        for (HlAction action : actions) {
                            action.mParentId = parentId;
                        }
                    }
                    if (mServices != null) { //存action信息到service中
                        for (HlService service : mServices) {
                            if (service.mId == parentId) {
                                // A null actions array is stored as null, which keeps
                                // checkGetServiceEnd false for this service.
                                service.mActions = actions;
                                break;
                            }
                        }
                    }
                }
                // Only the reply that completes the last service starts the initial load. Any
                // action 6 reply that arrives after that point would run initAllBaseData again.
                if (checkGetServiceEnd()) {
                    mCtrl.notifyGetDescription(true);
                    initAllBaseData();
                }
                break;
        }
        return value;
    }

    /**
     * Returns true once every service has a non-null mActions. It also returns true when mServices
     * is null or empty.
     */
    private boolean checkGetServiceEnd() {
        boolean end=true;
        if(mServices!=null){
            for(HlService service:mServices){
                if(service.mActions==null){
                    end=false;
                    break;
                }
            }
        }
        return end;
    }

    /**
     * Stores one device info field for each action id from 4097 to 4105. A missing value becomes
     * an empty string or 0. It always notifies with the matching UI part, or with ui_none for an
     * unknown id, and returns -1 in every case.
     */
    private int dealServiceDeviceInfo(int handle, int actionId, HLBasicValue[] result, HLBasicValue[] params){
        int asMyself=-1;
        SmartLinkUI hitSubUi=SmartLinkUI.ui_none;
        switch (actionId){
            case 4097:
                String manufacturerName = "";
                if (result != null&&result.length>=1) {
                    manufacturerName=result[0].getString();
                }
                mDeviceInfo.setManufacturerName(manufacturerName);
                hitSubUi = SmartLinkUI.ui_manufacturerName;
                break;

            case 4098:
                String ModelNumber = "";
                if (result != null&&result.length>=1) {
                    ModelNumber=result[0].getString();
                }
                mDeviceInfo.setModelNumber(ModelNumber);
                hitSubUi = SmartLinkUI.ui_ModelNumber;
                break;


            case 4099:
                String SerialNumber = "";
                if (result != null&&result.length>=1) {
                    SerialNumber=result[0].getString();
                }
                mDeviceInfo.setSerialNumber(SerialNumber);
                hitSubUi = SmartLinkUI.ui_SerialNumber;
                break;


            case 4100:
                String FirmwareRevision = "";
                if (result != null&&result.length>=1) {
                    FirmwareRevision=result[0].getString();
                }
                mDeviceInfo.setFirmwareRevision(FirmwareRevision);
                hitSubUi = SmartLinkUI.ui_FirmwareRevision;
                break;

            case 4101:
                String HardwareRevision = "";
                if (result != null&&result.length>=1) {
                    HardwareRevision=result[0].getString();
                }
                mDeviceInfo.setHardwareRevision(HardwareRevision);
                hitSubUi = SmartLinkUI.ui_HardwareRevision;
                break;

            case 4102:
                String SoftwareRevision = "";
                if (result != null&&result.length>=1) {
                    SoftwareRevision=result[0].getString();
                }
                mDeviceInfo.setSoftwareRevision(SoftwareRevision);
                hitSubUi = SmartLinkUI.ui_SoftwareRevision;
                break;

            case 4103:
                String SystemId = "";
                if (result != null&&result.length>=1) {
                    SystemId=result[0].getString();
                }
                mDeviceInfo.setSystemId(SystemId);
                hitSubUi = SmartLinkUI.ui_SystemId;
                break;

            case 4104:
                int MaxVolume = 0;
                if (result != null&&result.length>=1) {
                    MaxVolume=result[0].getInt();
                }
                mDeviceInfo.setMaxVolume(MaxVolume);
                hitSubUi = SmartLinkUI.ui_MaxVolume;
                break;
            case 4105:
                int ChargeStatus = 0;
                int PowerSupply = 0;
                int BatteryCapacity = 0;
                int PowerState = 0;
                //BatteryCapacity,电池电量
                if (result != null&&result.length>=4) {
                    // Power state needs four values. With fewer, mDeviceInfo keeps its previous
                    // power values, but ui_PowerState is still notified.
                    ChargeStatus = result[0].getInt();
                    PowerSupply = result[1].getInt();
                    BatteryCapacity = result[2].getInt();
                    PowerState = result[3].getInt();
                    mDeviceInfo.setPowerState(ChargeStatus, PowerSupply,BatteryCapacity, PowerState);
                }
                hitSubUi = SmartLinkUI.ui_PowerState;
                break;
        }
        mCtrl.notifyDeviceInfoDataChanged(mDeviceInfo,hitSubUi);

        return asMyself;
    }

    /**
     * Handles the state getters of service 50434. Volume lives in mDeviceInfo and action 4361
     * fills mMediaListInfo, so the two flags choose which of the three notify calls runs. Every
     * other case notifies media info.
     */
    private int dealServiceMediaInfo(int handle, int actionId, HLBasicValue[] result, HLBasicValue[] params){
        SmartLinkUI hitSubUi=SmartLinkUI.ui_none;
        int isMediaList=0;
        int isDeviceInfo=0;
        switch (actionId) {
            case 4354://播放模式
                int playMode = -1;
                if (result != null&&result.length>=1) {
                    playMode=result[0].getInt();
                }
                mMediaInfo.setPlayMode(playMode);
                hitSubUi = SmartLinkUI.ui_mode;
                break;
            case 4357://音量
                if (result != null&&result.length>=1) {
                    int volume=result[0].getInt();
                    mDeviceInfo.setCurVolume(volume);
                }
                // initAllBaseData sets isFirstTime. The first volume reply after loading therefore
                // notifies with ui_none, and later replies notify ui_curVolume.
                if(!isFirstTime){
                    hitSubUi = SmartLinkUI.ui_curVolume;
                }else{
                    isFirstTime=false;
                }
                isDeviceInfo=1;   //音量保存在DeviceInfo中
                break;
            case 4355://进度
                long progress = -1;
                if (result != null&&result.length>=1) {
                    // The int result is widened to long, and a missing value stores -1.
                    progress=result[0].getInt();
                }
                mMediaInfo.setProgress(progress);
                hitSubUi = SmartLinkUI.ui_seekbar;
                break;
            case 4356:
                // A short reply stores a one-byte array holding 0, never null. The image bytes
                // come from result[1].
                byte[] cover = {0};
                if (result != null&&result.length>=2) {
                    cover=result[1].getByteArray();
                }
                mMediaInfo.setCover(cover);
                hitSubUi = SmartLinkUI.ui_cover;
                break;
            case 4353:
                int setPlayState = -1;
                if (result != null&&result.length>=1) {
                    setPlayState=result[0].getInt();
                }
                Log.i("MMMM", "HL_ACTION_GET_PLAY_STATE setPlayState = " + setPlayState);
                mMediaInfo.setPlayState(setPlayState);
                hitSubUi = SmartLinkUI.ui_play;
                break;
            case 4358:
                String playlistName = "";
                if (result != null&&result.length>=1) {
                    playlistName=result[0].getString();
                }
                mMediaInfo.setCurPlaylistName(playlistName);
                hitSubUi = SmartLinkUI.ui_playlistname;
                break;
            case 4359:
                String uuid = "";
                // A negative handle counts as failure here and stores an empty uuid.
                if(handle>=0&&result != null&&result.length>=2){
                    uuid=result[1].getString();
                }
                mMediaInfo.setCurPlayUuid(uuid);
                hitSubUi = SmartLinkUI.ui_getPlayUuid;
                break;

            case 4360:
                if (result != null&&result.length>=1) {
                    // Only the first meta entry is used; a null or empty array leaves the previous
                    // meta info in place.
                    BriefMetaInfo[] metaInfos=result[0].getMetaInfo();
                    if(metaInfos!=null&&metaInfos.length>0){
                        BriefMetaInfo metaInfo=metaInfos[0];
                        mMediaInfo.setMetaInfo(metaInfo);
                    }
                }
                hitSubUi = SmartLinkUI.ui_curMetaInfo;
                break;
            case 4361:
                isMediaList=1;
                // The handle value itself is stored as the list result. The playlist name is
                // cleared when the handle is negative or the reply is short.
                mMediaListInfo.setResult(handle);
                if(handle>=0&&result != null&&result.length>=2){
                    String playlistNameAudioPlay= result[1].getString();
                    mMediaListInfo.setPlaylistName(playlistNameAudioPlay);
                }else{
                    mMediaListInfo.setPlaylistName("");
                }
                hitSubUi = SmartLinkUI.ui_reset;
                break;
            case 4362:
                // The handle value is the error code here, and no result values are read.
                mMediaInfo.setPlayErrorCode(handle);
                hitSubUi = SmartLinkUI.ui_playerrorcode;
                break;
        }
        if(isDeviceInfo==1){
            mCtrl.notifyDeviceInfoDataChanged(mDeviceInfo,hitSubUi);
        }else if(isMediaList==1){
            mCtrl.notifyMediaListInfoChanged(mMediaListInfo,hitSubUi);
        }else{
            mCtrl.notifyMediaInfoDataChanged(mMediaInfo,hitSubUi);
        }

        return -1;
    }

    /**
     * Handles notifications that the device pushes for service 50435. Most cases only choose the
     * UI part to refresh, while 4616 and 4617 read lyric transfer data from params. It always ends
     * with a media info notification and returns -1.
     */
    private int dealServiceMediaControlNotifyCallback(int handle, int actionId, HLBasicValue[] result, HLBasicValue[] params){
        SmartLinkUI hitSubUi = SmartLinkUI.ui_none;
        switch (actionId) {
            case 4610://播放模式
                hitSubUi = SmartLinkUI.ui_mode;
                break;

            case 4609://设置播放状态
                hitSubUi = SmartLinkUI.ui_play;
                break;

            case 4611:
                hitSubUi = SmartLinkUI.ui_curVolume;
                break;

            case 4619://添加歌曲到播放列表
                hitSubUi = SmartLinkUI.ui_addtoplaylist;
                break;
            case 4620:
                hitSubUi = SmartLinkUI.ui_removefromplaylist;

                break;
            case 4621:
                hitSubUi = SmartLinkUI.ui_deletefromplaylist;
                break;
            case 4622:
                hitSubUi = SmartLinkUI.ui_createplaylist;

                break;
            case 4623:
                hitSubUi = SmartLinkUI.ui_deleteplaylist;

                break;
            case 4624:
                hitSubUi = SmartLinkUI.ui_renameplaylist;
                break;

            case 4616:
                String path = "";
                long size = 0;
                if (params != null&&params.length>=2) {
                    path=params[0].getString();
                    size=params[1].getLong();
                }
                if(path!=null){
                    // The protocol is the text between <protocol> and <type>, or between
                    // <protocol> and <name> when there is no <type>. For "<protocol>lrc<type>x",
                    // s1 is 0 and e1 is 13. substring(0,13) gives "<protocol>lrc", and dropping
                    // the 10-character tag leaves "lrc".
                    int s1=path.indexOf("<protocol>");
                    int e1=path.indexOf("<type>");
                    if(e1<0){
                        e1=path.indexOf("<name>");
                    }
                    try {
                        // This check still allows <type> to appear before <protocol>. In that case
                        // substring throws, and the catch leaves the lyric fields unchanged.
                        if(s1>=0&&e1>0) {
                            String protocol = path.substring(s1, e1).substring("<protocol>".length());

                            // Only lrc transfers record a lyric path and length; other protocols
                            // just notify ui_sendFileInit.
                            if (protocol.equals("lrc")) {
                                mMediaInfo.setLyricPath(path);
                                mMediaInfo.setLyricFileLength(size);
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                hitSubUi = SmartLinkUI.ui_sendFileInit;
                break;
            case 4617:
                // Lyric bytes come from params[0]. With fewer than two params, a one-byte array
                // holding 0 is stored.
                byte[] lyric = {0};
                if (params != null&&params.length>=2) {
                    lyric=params[0].getByteArray();
                    params[1].getLong();
                }
                mMediaInfo.setLyric(lyric);
                hitSubUi = SmartLinkUI.ui_sendFileDatas;
                break;
            case 4618:
                hitSubUi = SmartLinkUI.ui_indexChangeErr;
            default:
                break;
        }

        mCtrl.notifyMediaInfoDataChanged(mMediaInfo,hitSubUi);
        return -1;
    }

    /**
     * Handles the list queries of service 50436, filling mMediaListInfo and notifying once at the
     * end. Each case needs a non-negative handle and enough params and results. Otherwise it
     * stores empty names and empty lists rather than null.
     */
    private int dealServiceMediaListInfo(int handle, int actionId, HLBasicValue[] result, HLBasicValue[] params){
        SmartLinkUI hitSubUi = SmartLinkUI.ui_none;
        switch (actionId) {
            case 4865://获取播放列表大小
                String playlistNama = "";
                int size = 0;
                if (handle >= 0 && params != null && params.length >= 1 && result != null && result.length >= 1) {
                    playlistNama = params[0].getString();
                    size = result[0].getInt();
                }
                //@[03]、@[04]下的未知专辑改用默认专辑名
                if((playlistNama.startsWith("4#1"+innerArtistUri)
                        ||playlistNama.startsWith("4#1"+innerStyleUri))
                        &&playlistNama.endsWith(getUnkownStr()))
                {
                    // A name that starts with 4#1 plus innerArtistUri or innerStyleUri, and ends
                    // with getUnkownStr(), has that @[05] segment renamed. For example,
                    // 4#1@[03]A@[05]U, where U is the unknown string, becomes
                    // 4#1@[03]A@[05]sDefaultsAlbumsName.
                    playlistNama=playlistNama.replace("@[05]"+getUnkownStr(),"@[05]sDefaultsAlbumsName");
                }

                mMediaListInfo.setPlaylistName(playlistNama);
                mMediaListInfo.setPlaylistSize(size);
                hitSubUi = SmartLinkUI.ui_playlistsize;
                break;

            case 4866://获取播放列表
                List<BriefSongInfo> briefSongInfos = new ArrayList<BriefSongInfo>();
                String playlistName = "";
                if (handle >= 0 && params != null && params.length >= 3 && result != null && result.length >= 2) {
                    playlistName = params[0].getString();

                    BriefSongInfo[] briefSongInfoArray = result[1].getSongInfo();
                    if (briefSongInfoArray != null && briefSongInfoArray.length > 0) {
                        briefSongInfos.addAll(Arrays.asList(briefSongInfoArray));
                    }
                }
                String playlistNameFixed = playlistName;
                // An exact 2#1@[05] name holding the unknown string is renamed the same way,
                // before the 4#1 rule below runs.
                if(("2#1@[05]"+getUnkownStr()).equals(playlistNameFixed)){
                    playlistNameFixed="2#1@[05]sDefaultsAlbumsName";
                }
                if((playlistNameFixed.startsWith("4#1"+innerArtistUri)
                        ||playlistNameFixed.startsWith("4#1"+innerStyleUri))
                        &&playlistNameFixed.endsWith(getUnkownStr()))
                {
                    playlistNameFixed=playlistNameFixed.replace("@[05]"+getUnkownStr(),"@[05]sDefaultsAlbumsName");
                }

                // Only the stored playlist name is fixed; the songs keep the data the device sent.
                mMediaListInfo.setPlaylistName(playlistNameFixed);
                mMediaListInfo.setSongList(briefSongInfos);
                hitSubUi = SmartLinkUI.ui_playlistitems;
                break;
            case 4867://获取播放列表
                List<BriefListInfo> briefListInfos = new ArrayList<BriefListInfo>();
                String listName = "";
                if (handle >= 0 && params != null && params.length >= 3 && result != null && result.length >= 2) {
                    listName = params[0].getString();

                    BriefListInfo[] briefListInfoArray = result[1].getListInfo();
                    if (briefListInfoArray != null && briefListInfoArray.length > 0) {
                        briefListInfos.addAll(Arrays.asList(briefListInfoArray));
                    }
                }
                mMediaListInfo.setPlaylistName(listName);
                mMediaListInfo.setPlayList(briefListInfos);
                hitSubUi = SmartLinkUI.ui_playlistlists;
                break;
            // Meta and track queries also store the selected uuid from params[1] along with the
            // list.
            case 4868:
                List<BriefMetaInfo> briefMetaInfos = new ArrayList<BriefMetaInfo>();
                String name = "";
                String uuid = "";
                if (handle >= 0 && params != null && params.length >= 2 && result != null && result.length >= 2) {
                    name = params[0].getString();
                    uuid = params[1].getString();

                    BriefMetaInfo[] briefMetaInfoArray = result[1].getMetaInfo();
                    if (briefMetaInfoArray != null && briefMetaInfoArray.length > 0) {
                        briefMetaInfos.addAll(Arrays.asList(briefMetaInfoArray));

                    }
                }
                mMediaListInfo.setPlaylistName(name);
                mMediaListInfo.setSelectUuid(uuid);
                mMediaListInfo.setMetaList(briefMetaInfos);
                hitSubUi = SmartLinkUI.ui_audiometaInfo;
                break;
            case 4869:
                List<BriefTrackInfo> briefTrackInfoss = new ArrayList<BriefTrackInfo>();
                // name and uuid were declared in case 4868 and share the switch block's scope.
                // That case's initializers do not run on this path, so both must be assigned
                // before use.
                name = "";
                uuid = "";
                if (handle >= 0 && params != null && params.length >= 2 && result != null && result.length >= 2) {
                    name = params[0].getString();
                    uuid = params[1].getString();

                    BriefTrackInfo[] briefTrackInfoArray = result[1].getTrackInfo();
                    if (briefTrackInfoArray != null && briefTrackInfoArray.length > 0) {
                        briefTrackInfoss.addAll(Arrays.asList(briefTrackInfoArray));
                    }
                }
                mMediaListInfo.setPlaylistName(name);
                mMediaListInfo.setSelectUuid(uuid);
                mMediaListInfo.setTrackList(briefTrackInfoss);
                hitSubUi = SmartLinkUI.ui_audiotrackInfo;
                break;

        }

        mCtrl.notifyMediaListInfoChanged(mMediaListInfo, hitSubUi);

        return -1;
    }

    /**
     * Returns the fixed unknown-name string that the playlist name rules match against.
     */
    private String getUnkownStr(){
        String un="未知";
        return un;
    }
    /**
     * Handles replies to the control actions of service 50435. Set-style cases 4609 to 4611 store
     * the value that was sent (from params), and only when the reply carries a result. Playlist
     * edits fill mMediaListInfo fields and result codes. The two file transfer cases notify
     * through their own calls and return early; every other case notifies device info, list info
     * or media info according to the flags.
     */
    private int dealServiceMediaControl(int handle, int actionId, HLBasicValue[] result, HLBasicValue[] params){
        SmartLinkUI hitSubUi = SmartLinkUI.ui_none;
        boolean isMediaList=false;
        boolean isDeviceInfo=false;
        switch (actionId){
            case 4611:
                // Volume is stored in mDeviceInfo, so isDeviceInfo routes the notification there.
                if (handle>=0&&params != null&&params.length>=1&&result != null&&result.length>=1) {
                    int curVolume=params[0].getInt();
                    mDeviceInfo.setCurVolume(curVolume);
                }
                hitSubUi = SmartLinkUI.ui_curVolume;
                isDeviceInfo=true;
                break;

            case 4610://播放模式
                if (handle>=0&&params != null&&params.length>=1&&result != null&&result.length>=1) {
                    int playMode=params[0].getInt();
                    mMediaInfo.setPlayMode(playMode);
                }
                hitSubUi = SmartLinkUI.ui_mode;
                break;
            case 4609://设置播放状态
                if (handle>=0&&params != null&&params.length>=1&&result != null&&result.length>=1) {
                    int setPlayState=params[0].getInt();
                    Log.i("MMMM", "HL_ACTION_SET_PLAY_STATE setPlayState = " + setPlayState);
                    mMediaInfo.setPlayState(setPlayState);
                }
                hitSubUi = SmartLinkUI.ui_play;
                break;
            // The index-changing actions 4612, 4613, 4614 and 4618 succeed with a non-negative
            // handle and enough params. Success clears media info with reset(false) and asks for a
            // full refresh with ui_all; failure reports ui_indexChangeErr.
            case 4618:
                if(handle>=0&&params != null&&params.length>=3){
                    hitSubUi = SmartLinkUI.ui_all;  //整个列表需要更新
                    mMediaInfo.reset(false);
                }else{
                    hitSubUi = SmartLinkUI.ui_indexChangeErr;
                }
                break;
            case 4613:
            case 4614:
                if(handle>=0){
                    hitSubUi = SmartLinkUI.ui_all;  //整个列表需要更新
                    mMediaInfo.reset(false);
                }else{
                    hitSubUi = SmartLinkUI.ui_indexChangeErr;
                }
                break;
            case 4612:
                if(handle>=0&&params != null&&params.length>=2){
                    hitSubUi = SmartLinkUI.ui_all;  //整个列表需要更新
                    mMediaInfo.reset(false);
                }else{
                    hitSubUi = SmartLinkUI.ui_indexChangeErr;
                }
                break;
            case 4615://进度条
                // On failure hitSubUi stays ui_none, so the media info notification still goes out
                // but names no UI part.
                if (handle>=0&&params != null&&params.length>=1) {
                    long progress = params[0].getLong();
                    mMediaInfo.setProgress(progress);
                    hitSubUi = SmartLinkUI.ui_seekbar;
                }
                break;
            case 4619://添加歌曲到播放列表
                isMediaList=true;
                List<String> addtoplaylist = new ArrayList<String>();
                String fromName = "";
                String toName = "";
                int resultSize=-1;
                // resultSize stays -1 when the reply is short or the handle is negative.
                if (handle>=0&&params != null&&params.length>=3&&result != null&&result.length>=1) {
                    fromName=params[0].getString();
                    toName=params[1].getString();
                    String[] values=params[2].getStringArray();
                    if(values!=null&&values.length>0){
                        addtoplaylist.addAll(Arrays.asList(values));
                    }
                    resultSize=result[0].getInt();
                }
                // These fields are shared with the other list actions, and the next one overwrites
                // them.
                mMediaListInfo.fromName=fromName;
                mMediaListInfo.toName=toName;
                mMediaListInfo.actionIds=addtoplaylist;
                mMediaListInfo.resultSize=resultSize;
                hitSubUi = SmartLinkUI.ui_addtoplaylist;
                break;

            case 4620:
                isMediaList=true;
                List<String> removefromplaylist = new ArrayList<String>();
                List<String> remove_field = new ArrayList<String>();
                fromName = "";
                if (handle>=0&&params != null&&params.length>=2&&result != null&&result.length>=2) {
                    fromName=params[0].getString();
                    String actions[]=params[1].getStringArray();
                    String resultIds[]=result[1].getStringArray();
                    if(actions!=null&&actions.length>0){
                        removefromplaylist.addAll(Arrays.asList(actions));
                    }
                    if(resultIds!=null&&resultIds.length>0){
                        remove_field.addAll(Arrays.asList(resultIds));
                    }
                }
                mMediaListInfo.fromName=fromName;
                mMediaListInfo.actionIds=removefromplaylist;
                mMediaListInfo.resultIds=remove_field;
                hitSubUi = SmartLinkUI.ui_removefromplaylist;
                break;
            case 4621:
                isMediaList=true;
                List<String> deletefromplaylist = new ArrayList<String>();
                List<String> delete_field = new ArrayList<String>();
                fromName = "";
                if (handle>=0&&params != null&&params.length>=2&&result != null&&result.length>=2) {
                    fromName=params[0].getString();
                    String actions[]=params[1].getStringArray();
                    String resultIds[]=result[1].getStringArray();
                    if(actions!=null&&actions.length>0){
                        deletefromplaylist.addAll(Arrays.asList(actions));
                    }
                    if(resultIds!=null&&resultIds.length>0){
                        delete_field.addAll(Arrays.asList(resultIds));
                    }
                }
                mMediaListInfo.fromName=fromName;
                mMediaListInfo.actionIds=deletefromplaylist;
                mMediaListInfo.resultIds=delete_field;
                hitSubUi = SmartLinkUI.ui_deletefromplaylist;
                break;
            case 4622:
                isMediaList=true;
                String createplaylistName = "";
                // code starts at 1, so a failed or short reply maps to UnknowError. Codes outside
                // 0 to 3 leave msg as the previous action set it.
                int code = 1;
                if (handle>=0&&params != null&&params.length>=1&&result != null&&result.length>=1) {
                    createplaylistName=params[0].getString();
                    code=result[0].getInt();
                }
                if(code==0){
                    mMediaListInfo.msg= ActionMsg.Success;
                }else if(code==1){
                    mMediaListInfo.msg= ActionMsg.UnknowError;
                }else if(code==2){
                    mMediaListInfo.msg= ActionMsg.IllegalWord;
                }else if(code==3){
                    mMediaListInfo.msg= ActionMsg.PlaylistExist;
                }
                mMediaListInfo.fromName=createplaylistName;
                hitSubUi = SmartLinkUI.ui_createplaylist;
                break;
            case 4623:
                isMediaList=true;
                List<String> deleteplaylistsName=new ArrayList<String>();
                // A short or failed reply is reported as Success. With a full reply, any negative
                // code becomes UnknowError.
                if (handle>=0&&params != null&&params.length>=2&&result != null&&result.length>=1) {
                    String resultd[]=params[0].getStringArray();
                    if(resultd!=null&&resultd.length>0){
                        deleteplaylistsName.addAll(Arrays.asList(resultd));
                    }
                    int codee=result[0].getInt();
                    if(codee<0){
                        mMediaListInfo.msg= ActionMsg.UnknowError;
                    }else{
                        mMediaListInfo.msg= ActionMsg.Success;
                    }
                }else{
                    mMediaListInfo.msg= ActionMsg.Success;
                }
                mMediaListInfo.actionIds=deleteplaylistsName;
                hitSubUi = SmartLinkUI.ui_deleteplaylist;
                break;
            case 4624:
                isMediaList=true;
                String renameNew = "";
                String renameOld = "";
                // Uses the same mapping as create, plus code 4 for PlaylistUnExist. Any other code
                // keeps the previous msg.
                int coder = 1;
                if (handle>=0&&params != null&&params.length>=2&&result != null&&result.length>=1) {
                    renameOld=params[0].getString();
                    renameNew=params[1].getString();
                    coder=result[0].getInt();
                }
                if(coder==0){
                    mMediaListInfo.msg= ActionMsg.Success;
                }else if(coder==1){
                    mMediaListInfo.msg= ActionMsg.UnknowError;
                }else if(coder==2){
                    mMediaListInfo.msg= ActionMsg.IllegalWord;
                }else if(coder==3){
                    mMediaListInfo.msg= ActionMsg.PlaylistExist;
                }else if(coder==4){
                    mMediaListInfo.msg= ActionMsg.PlaylistUnExist;
                }

                mMediaListInfo.fromName=renameOld;
                mMediaListInfo.toName=renameNew;
                hitSubUi = SmartLinkUI.ui_renameplaylist;
                break;


            case 4616://发送服务文件 初始化
                if (handle>=0) {
                    System.out.println("tag-n debug 10-8 setFileinit() success!!!");
                }
                hitSubUi = SmartLinkUI.ui_sendFileInit;
                break;

            case 4617://发送服务文件
                hitSubUi = SmartLinkUI.ui_sendFileDatas;
                break;

            case 4625:
                // Takes the cover type and length from params. The notification below then carries
                // ui_none for media info.
                if (handle>=0&&params != null&&params.length>=2) {
                    int type= params[0].getInt();
                    int len= params[1].getInt();
                    mMediaInfo.setCoverSize(type,len);
                }
                break;
        }
        // File transfer steps go to their own controller calls and skip the data-changed
        // notifications.
        if(hitSubUi==SmartLinkUI.ui_sendFileInit){
            mCtrl.notifySendFileInit(handle);
            return -1;
        }
        if(hitSubUi==SmartLinkUI.ui_sendFileDatas){
            mCtrl.notifySendFileDatas(handle);
            return -1;
        }
        if(isMediaList){
            mCtrl.notifyMediaListInfoChanged(mMediaListInfo,hitSubUi);
        }else  if(isDeviceInfo){
            mCtrl.notifyDeviceInfoDataChanged(mDeviceInfo,hitSubUi);
        }else{
            mCtrl.notifyMediaInfoDataChanged(mMediaInfo,hitSubUi);
        }

        return -1;
    }

    /**
     * Reads a config name and value. Action 5121 takes the value from result[1], while 5122 takes
     * it from params[1] and marks it global. Any other id, or a failed reply, sends empty strings.
     */
    private int dealServiceDeviceConfig(int handle, int actionId, HLBasicValue[] result, HLBasicValue[] params){

        boolean isGlobal=false;
        String configName = "";
        String value="";
        switch (actionId){
            case 5121:
                if (handle>=0&&params != null&&params.length>=1&&result != null&&result.length>=2) {
                    configName=params[0].getString();
                    value=result[1].getString();
                }
                break;
            case 5122:
                if (handle>=0&&params != null&&params.length>=1&&result != null&&result.length>=1) {
                    configName=params[0].getString();
                    value=params[1].getString();
                }
                isGlobal=true;            //共享空间
                break;
        }

        mCtrl.notifyDeviceConfigsChanged(configName,value,isGlobal);
        return -1;
    }

    /**
     * Updates mScanInfo for service 50438 and always notifies with the UI part chosen by the
     * action id. Failed replies store zeros and empty strings.
     */
    private int dealServiceScanControl(int handle, int actionId, HLBasicValue[] result, HLBasicValue[] params){
        SmartLinkUI hitSubUi = SmartLinkUI.ui_none;
        switch (actionId){
            case 5378:
                hitSubUi = SmartLinkUI.ui_startScan;
                int startResult=0;
                if (handle>=0&&params != null&&params.length>=1&&result != null&&result.length>=1) {
                    params[0].getString();
                    startResult=result[0].getInt();
                }
                mScanInfo.setStartResult(startResult);
                break;
            case 5377:
                hitSubUi = SmartLinkUI.ui_checkScan;
                int isScanAll=0;
                int isScanAllready=0;
                String dir="";
                if (handle>=0&&params != null&&params.length>=1&&result != null&&result.length>=2) {
                    isScanAll=params[0].getInt();          //是否扫描全部
                    isScanAllready=result[0].getInt();     //是否准备好
                    dir=result[1].getString();
                }
                // reset runs first, so fields not set below keep nothing from an earlier check.
                mScanInfo.reset();
                mScanInfo.setIsScanAll(isScanAll);
                mScanInfo.setIsReady(isScanAllready);
                mScanInfo.setDirectory(dir);
                break;
            case 5379:
                hitSubUi = SmartLinkUI.ui_stopScan;
                int stopResult=0;
                if (handle>=0&&params != null&&params.length>=1&&result != null&&result.length>=1) {
                    stopResult=result[0].getInt();
                }
                mScanInfo.setStopResult(stopResult);
                break;
            case 5380:
                hitSubUi = SmartLinkUI.ui_scanState;
                int state=0;
                long progressPercent=0;
                String scanDir="";
                if (handle>=0&&result != null&&result.length>=3) {
                    state=result[0].getInt();
                    progressPercent=result[1].getLong();
                    scanDir=result[2].getString();
                }
                // The long progress is cast to int before it is stored.
                mScanInfo.setScanState(state,(int)progressPercent,scanDir);
                break;

        }
        mCtrl.notifyScanInfoChanged(mScanInfo,hitSubUi);
        return -1;
    }

    /**
     * Forwards each SmartHL callback to the outer instance; onOpen is the only one with logic of
     * its own.
     */
    public class TelroTraEventListener implements SmartHL.SmartHLEventListener{
        @Override
        public int onActionCallBack(int i, HLBasicValue[] hlBasicValues, HLBasicValue[] hlBasicValues1, ExtraArgs extraArgs) {
            return HlClientManager.this.actionCallback(i,hlBasicValues,hlBasicValues1,extraArgs);
        }

        @Override
        public int onClose(int i) {
            return HlClientManager.this.close(i);
        }

        @Override
        public int onNotifyCallback(int handle, HLBasicValue[] result, HLBasicValue[] params, ExtraArgs extraArgs) {
            return HlClientManager.this.notifyCallback(handle,result,params,extraArgs);
        }

        @Override
        public int onOpen(String name, int mode) {
            int callback=0;
            // Only this device's uuid is accepted. Any other name returns 0 without opening.
            if(name.equals(mAddress.uuid())){
                HeartbeatClient.getInstance().prepare();
                callback=HlClientManager.this.open(name,mode);
                Log.d("HlClientManager","onOpen, name: "+name+",mode:"+mode+",openResult:"+callback+",GlobalHandle:"+GlobalHandle);
                // 是否开启心跳检测
                if(callback!=-1&&FunctionUtil.getInstance().checkIsEnableHeartbeatCheck()) {
                    // The heartbeat connection opens only when the open result is not -1 and
                    // FunctionUtil allows heartbeat checks. It uses the address from
                    // mAddress.getAddress().
                    HeartbeatClient.getInstance().openHeartbeatConnection(mAddress.getAddress());
                }
            }
            return callback;
        }

        @Override
        public int onRead(int handle, byte[] buffer, int size) {
            return HlClientManager.this.read(handle,buffer,size);
        }

        @Override
        public int onWrite(int handle, byte[] buffer, int size) {
            return HlClientManager.this.write(handle,buffer,size);
        }

        @Override
        public int onConnectionCallBack(int handle, int error, ExtraArgs extraArgs) {
            // The handle is dropped. Only the error code and extras are used.
            return HlClientManager.this.connectionCallBack(error,extraArgs);
        }
    }

    /**
     * initAllBaseData sets this flag and the first volume reply clears it; that reply uses it to
     * avoid naming ui_curVolume.
     */
    protected boolean isFirstTime=true;
    /**
     * Runs when discovery completes and after connection codes -6 and -7. It first requests scan
     * state, manufacturer name, volume and power state, then the media getters. The cover getter
     * is added only when throughput exceeds 100*1024, so type 8 and unknown address types, which
     * stay at 102400, skip it. getAction returns null for anything discovery did not find, and
     * those entries are skipped.
     */
    public void initAllBaseData(){
        isFirstTime=true;
        List<HlAction> register_actions=new ArrayList<>();
        HlAction scanStateAction= getAction(50438, 5380);
        HlAction getGlobalVolumeAction=getAction(50433, 4104);
        HlAction getPowerStateAction=getAction(50433, 4105);
        HlAction getManufacturerName=getAction(50433, 4097);
        doAction(scanStateAction);
        doAction(getManufacturerName);
        doAction(getGlobalVolumeAction);
        doAction(getPowerStateAction);
        register_actions.add(getAction(50434, 4358));
        register_actions.add(getAction(50434, 4359));
        register_actions.add(getAction(50434, 4360));
        register_actions.add(getAction(50434, 4355));
        register_actions.add(getAction(50434, 4353));
        register_actions.add(getAction(50434, 4354));
        register_actions.add(getAction(50434, 4357));
        if(throughput>100*1024){  //wifi 或者bt
            register_actions.add(getAction(50434, 4356));
        }
        for(HlAction action:register_actions){
            if(action!=null) {
                doAction(action);
            }
        }

        // The list is not cleared, so the second loop registers notifications for every getter
        // requested above, plus these extras and the disconnect action. Null entries are skipped.
        register_actions.add(getAction(50434, 4361));
        register_actions.add(getAction(50434, 4362));
        register_actions.add(getAction(50435, 4616));
        register_actions.add(getAction(50435, 4617));
        register_actions.add(getGlobalVolumeAction);
        register_actions.add(getPowerStateAction);
        register_actions.add(scanStateAction);
        register_actions.add(HlAction.createActionDisconnect());
        for(HlAction action:register_actions){
            if(action!=null) {
                registerNotify(action);
            }
        }
        // Sets a 720 by 720 cover size through MediaControlService's static setter, after the
        // requests and registrations above.
        MediaControlService.setCoverSize(720,720);

    }

    /**
     * Starts discovery; the reply returns to dealServiceSdp as action 5.
     */
    private void initServices(){
        HlAction action= HlAction.createActionDiscoveryServices();
        doAction(action);
    }

    /**
     * Requests one service's actions; the reply returns as action 6.
     */
    private void initActions(int serviceId){
        HlAction action= HlAction.createActionDiscoveryActions(serviceId);
        doAction(action);

    }
    /**
     * Registers for connection callbacks with an ExtraArgs whose key is 0. Results arrive through
     * onConnectionCallBack.
     */
    private int registerConnectCallBack(){
        int success=-1;
        ExtraArgs extras=new ExtraArgs(mHandle,0);
        success=SmartHL.registerConnectionCallback(mHandle,extras);
        return success;
    }

    /**
     * Packs the service id into the high 16 bits and the action id into the low bits, the same
     * layout actionCallback splits. For example, parent 50434 and id 4358 give 0xC5021106. mId is
     * ORed in unmasked, so it must fit in 16 bits to split back correctly. A null action returns 0
     * without calling SmartHL.
     */
    public int doAction(HlAction action) {
        int actionResult=0;
        if(action!=null){
            int key=(action.mParentId << 16 & 0xffff0000)|action.mId;
             ExtraArgs extras=new ExtraArgs(mHandle,key);
            actionResult=SmartHL.callAction(mHandle,key,action.getInValues(),action.mPriority,extras);
        }
        return actionResult;
    }


    //根据id获取服务
    public HlService getService(int serviceId){
        // Searches mServices in order. Returns null before discovery or for an unknown id.
        HlService reuslt = null;
        if (mServices != null) {
            for (HlService service : mServices) {
                if (service.mId == serviceId) {
                    reuslt = service;
                    break;
                }
            }
        }
        return reuslt;

    }

    //根据id获取Action
    public HlAction getAction(int serviceId, int actionId) {
        // Returns null until both the service and its actions have been discovered;
        // initAllBaseData relies on that to skip missing actions.
        HlAction result = null;
        HlService service = getService(serviceId);
        if (service != null) {
            HlAction[] actions = service.mActions;
            if (actions != null) {
                for (HlAction action : actions) {
                    if (action.mId == actionId) {
                        result = action;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 注册action 通知
     *
     */
    private int registerNotify(HlAction action){
        // Uses the same key layout as doAction, so an action's notifications return to
        // notifyCallback under the same service and action ids.
        int result=0;
        if(action!=null){
            int serviceId = (action.mParentId << 16 & 0xffff0000);
            int key = serviceId | action.mId;
            ExtraArgs extras=new ExtraArgs(mHandle,key);
            result=SmartHL.registerNotify(mHandle, key,extras);
        }
        return result;
    }

    /**
     * mHandle must be set before registerConnectCallBack and initServices, because both send it.
     * SmartHL is also told which uuid owns the handle.
     */
    private void setConnectionHandle(int connectionHandle){
        mHandle=connectionHandle;
        SmartHL.getInstance().setConnectionHandle(mHandle,mAddress.uuid());
    }




    /**
     * Initialises the HeartbeatClient singleton with this context. onOpen later prepares and opens
     * its connection, and closeConnection closes it.
     */
    private void initHeartbeat(){
        HeartbeatClient heartbeatClient=HeartbeatClient.getInstance();
        heartbeatClient.init(mContext);
        heartbeatClient.setHeartbeatListener(new HeartbeatService.HeartbeatListener() {
            @Override
            public void onDisconnect() {
            }
        });
    }

    /**
     * Static counter behind open(), shared by every manager in the process.
     */
    private static int GlobalHandle=0;
    /**
     * Only a handle above 0 counts as success. The handle is then stored before the connection
     * callback is registered and discovery starts, because both send mHandle. Any other value
     * leaves the state Disconnected, and the handle is returned either way.
     */
    public int openConnection(){
        Log.d("HlClientManager","openConnection");
        mConnectState=ConnectState.Connecting;

        int handle=SmartHL.openConnection(mAddress.uuid(),usr,pwd,3);
        if(handle>0){
            setConnectionHandle(handle);
            mConnectState=ConnectState.Connected;
            registerConnectCallBack();
            initServices();
        }else{
            mConnectState=ConnectState.Disconnected;
        }
        Log.d("HlClientManager","openConnection result:"+handle);
        return handle;
    }

    /**
     * After 2000 ms the timer calls close(-1) only if the state is still Disconnecting, which
     * happens when SmartHL.closeConnection has not returned by then. Otherwise the state is
     * already Disconnected and the timer does nothing. The heartbeat connection is closed last.
     */
    public int closeConnection(){
        mConnectState=ConnectState.Disconnecting;
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if(mConnectState==ConnectState.Disconnecting){
                    HlClientManager.this.close(-1);
                }
            }
        },2000);
        int result=SmartHL.closeConnection(mHandle);
        mConnectState=ConnectState.Disconnected;
        HeartbeatClient.getInstance().closeHeartbeatConnection();
        return result;
    }

    //注销设备
    public int unregisterDevice(){
        // EventBus delivery stops first, so no DeviceModel event changes state during teardown.
        // The handle is then closed and the device removed from SmartHL.
        unregisterEventBus();
        close(mHandle);
        return SmartHL.unregisterDevice(mAddress.uuid());
    }

    /**
     * Called from the constructor; the listener and the transfer limits must already be set.
     */
    private int registerDevice(int mode){
        registerEventBus();
        return SmartHL.registerDevice(mAddress.uuid(), mEventListener, r_mtu, w_mtu,throughput,mode);
    }

    public boolean isConnecting(){
        return mConnectState==ConnectState.Connecting;
    }



    public boolean isFree() {
        return  mConnectState==ConnectState.Disconnected ;
    }
    public boolean isActive() {
        return mConnectState==ConnectState.Connected;
    }

    /**
     * false moves the state to Background, which both isFree and isActive report as false.
     */
    public void setActive(boolean active) {
        if(active){
            mConnectState=ConnectState.Connected;
        }else{
            mConnectState=ConnectState.Background;
        }
    }

    private void registerEventBus(){
        // The isRegistered checks turn a repeated call into a no-op instead of an EventBus error.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    private void unregisterEventBus(){
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    //若设备注销，则失去连接
    @Subscribe(threadMode = ThreadMode.ASYNC,sticky = true)
    public void onEvent(DeviceModel model){
        // Runs on an EventBus background thread. Because it is sticky, it also receives the last
        // posted DeviceModel when it registers. Events for other uuids are ignored. Action 0 marks
        // the state Connected. Action 1 marks it Disconnected, first reporting
        // notifyReconnected(true) if the state was Connected.
        if(model.uuid.equals(mAddress.uuid())){
            switch (model.action){
                case 0:
                    mConnectState=ConnectState.Connected;
                    break;
                case 1:
                    if(mConnectState==ConnectState.Connected){
                        mCtrl.notifyReconnected(true);
                    }
                    mConnectState=ConnectState.Disconnected;
                    break;
            }
        }
    }
    /**
     * Maps SmartHL connection codes. 0 marks the state Connected. -4 reports
     * notifyReconnected(true) unless this side is closing or closed. -6 and -7 report
     * notifyReconnected(false) and reload base data, and -6 also resets the list UI. -8 closes the
     * controller side unless the state is already Disconnected. Other codes are ignored, and 0 is
     * always returned.
     */
    private int connectionCallBack(int error , ExtraArgs extraArgs){
        System.out.println("tag-n debug 2-12 connectionCallBack errorCode: "+error);
        int bint=0;
        switch (error) {
            case 0:
                mConnectState=ConnectState.Connected;
                break;
            case -4: //非主动断开时通知重连
                if(mConnectState!=ConnectState.Disconnecting&&mConnectState!=ConnectState.Disconnected){
                    mCtrl.notifyReconnected(true);
                }

                break;
            case -6:
                mCtrl.notifyReconnected(false);
                // The list reset notification is sent before initAllBaseData sends its requests.
                mCtrl.notifyMediaListInfoChanged(mMediaListInfo,SmartLinkUI.ui_reset);
                initAllBaseData();
                break;
            case -7:
                mCtrl.notifyReconnected(false);
                initAllBaseData();
                break;
            case -8:
                if(mConnectState!=ConnectState.Disconnected){
                    mCtrl.closeWhileServerDisconnect();
                }
                break;
        }
        return bint;
    }

}
