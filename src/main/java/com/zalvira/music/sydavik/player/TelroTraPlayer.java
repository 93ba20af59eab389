/*
 * Mirrors a remote SmartLink playback device as a local player. Commands such as play, seek,
 * volume and play mode are sent as integer codes through static MediaControlService calls. State
 * comes back through a listener that the controller singleton calls with MediaInfo and DeviceInfo
 * updates; it is attached in onMoveToForeground and removed in onMoveToBackground. That listener
 * fills the cached current audio, progress, duration, cover and lyric returned by the getters,
 * while play state, play mode and volume queries read the controller's live objects. Position and
 * sample-rate notices are posted to a Handler created in the constructor.
 */
package com.zalvira.music.sydavik.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkUI;
import com.zalvira.music.smartlink.controller.MediaControlService;
import com.zalvira.music.smartlink.source.BriefMetaInfo;
import com.zalvira.music.smartlink.common.DeviceInfo;
import com.zalvira.music.smartlink.common.MediaInfo;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.utils.CodeDetector;
import com.zalvira.music.sydavik.utils.HLTransferFileHelper;
import com.zalvira.music.sydavik.xmodule.Xid;
import com.zalvira.music.tools.MmqStateTools;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.mozilla.universalchardet.UniversalDetector;

import cue.EncodingDetector;

public class TelroTraPlayer extends BasePlayer {
    /**
     * Created lazily by sendFileInit; the listener's file-transfer callbacks are forwarded only
     * once it exists, so progress reported before the first sendFileInit is dropped.
     */
    HLTransferFileHelper mHLTransferFileHelper;
    private Context mContext;

    /**
     * One shared identifier for every instance, returned by myId.
     */
    public static final Xid MY_ID = new MyId();
    /**
     * Singleton that supplies the live MediaInfo and DeviceInfo and accepts
     * mSmartLinkEventListener registrations.
     */
    private ControllerModelImpl mController;

    /**
     * Last position reported by a ui_seekbar update; reset to 0 when the play uuid changes or
     * clear runs, and truncated to int by currentPosition.
     */
    private long mProgress = 0;
    /**
     * Copied from the meta info duration and truncated to int by currentAudioDuration.
     */
    private long mDuration = 0;

    private Bitmap mBitmap;

    private String mLyric;
    private String mLyricFilePath;
    /**
     * Starts empty, so the first non-empty uuid is adopted without resetting progress; clear does
     * not reset it.
     */
    private String mCurrentPlayUuid = "";

    // UI发现歌曲详情已经更改时，可以以此判断，并刷新UI
    private boolean mCurrentAudioDetailHasChanged = true;

    /**
     * Null until the first media update builds it; clear and onMoveToForeground null it so the
     * next update starts a fresh object.
     */
    private TelroTraAudioInfo mCurrentAudio;
    /**
     * Receives position and sample-rate messages so their notifications run on this Handler's
     * thread.
     */
    private Handler mHander;

    /**
     * The no-argument Handler built in initHandler binds to the calling thread's Looper, so this
     * constructor must run on a thread that has one.
     */
    public TelroTraPlayer(Context context) {
        mContext = context;
        mController = ControllerModelImpl.getInstance();
        initHandler();
    }


    /**
     * Compares field by field and stops at the first difference; string fields go through
     * checkStringEqual, two nulls count as equal and one null as different. The result decides
     * whether a meta update counts as a change.
     */
    private boolean audioDetailEqual(AudioDetail a, AudioDetail b) {
        if (a == null && b == null) {
            return true;
        }

        if (a == null || b == null) {
            return false;
        }

        if (a.saformat != b.saformat) {
            return false;
        }
        if (!checkStringEqual(a.name, b.name)) {
            return false;
        }
        if (a.length != b.length) {
            return false;
        }
        if (a.startLocation != b.startLocation) {
            return false;
        }
        if (a.size != b.size) {
            return false;
        }
        if (!checkStringEqual(a.album, b.album)) {
            return false;
        }
        if (!checkStringEqual(a.artist, b.artist)) {
            return false;
        }
        if (!checkStringEqual(a.style, b.style)) {
            return false;
        }
        if (!checkStringEqual(a.year, b.year)) {
            return false;
        }
        if (a.bitRate != b.bitRate) {
            return false;
        }
        if (a.sampleRate != b.sampleRate) {
            return false;
        }
        if (a.sampleSize != b.sampleSize) {
            return false;
        }
        if (a.channel != b.channel) {
            return false;
        }
        if (!checkStringEqual(a.path, b.path)) {
            return false;
        }
        if (a.trackno != b.trackno) {
            return false;
        }
        if (a.diskno != b.diskno) {
            return false;
        }
        if (a.audiotype != b.audiotype) {
            return false;
        }
        if (!checkStringEqual(a.cuename, b.cuename)) {
            return false;
        }
        if (a.index != b.index) {
            return false;
        }
        return true;
    }

    /**
     * Treats null and "" as the same empty value, so a=null with b="" gives true, a="x" with
     * b=null gives false, and two non-empty strings must match exactly.
     */
    private boolean checkStringEqual(String a, String b) {
        if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
            if (a.equals(b)) {
                return true;
            }
        } else if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return true;
        }
        return false;
    }

    /**
     * Arrays that are null or hold at most one byte give null without decoding, and BitmapFactory
     * also returns null for bytes it cannot decode, so the cached cover may be null.
     */
    private Bitmap createCover(byte[] bytes) {
        if (bytes != null && bytes.length > 1) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    // 根据服务器发来的歌曲详情，生成一个当前正在播放的歌曲对象
    private void createCurrentAudioInfoByDetail(MediaInfo info, BriefMetaInfo briefMetaInfo, SmartLinkUI ui) {

        if (mCurrentAudio == null) {
            // Created lazily on the first update and bound to the TelroTraProvider.
            mCurrentAudio = new TelroTraAudioInfo(MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID));
        }
        // Each update kind refreshes one part of the current audio: playlist name, uuid, or the
        // full detail.
        switch (ui) {
            case ui_playlistname:
                mCurrentAudio.setPlaylistName(info.getCurPlaylistName());
                break;
            // Example: stored "" and incoming "A" adopts "A" with no reset; a later "B" replaces
            // it, zeroes progress and posts position 0; an empty incoming uuid leaves the stored
            // one.
            case ui_getPlayUuid:
                mCurrentAudio.setUuid(info.getCurPlayUuid());
                if (TextUtils.isEmpty(mCurrentPlayUuid)) {
                    mCurrentPlayUuid = info.getCurPlayUuid();
                }
                if (!TextUtils.isEmpty(mCurrentPlayUuid) && !TextUtils.isEmpty(info.getCurPlayUuid())) {
                    if (!mCurrentPlayUuid.equals(info.getCurPlayUuid())) {
                        mCurrentPlayUuid = info.getCurPlayUuid();
                        //uuid发生改变时，是一首新的歌曲，需要清除原来的累积时间
                        mProgress = 0;
                        sendPositionChangedMessage((int) mProgress);
                    }
                }
                // The recently played list is cleared asynchronously in the callback on every uuid
                // update, not only when the uuid changes.
                ContentProvider.getInstance().getRecentlyPlaylist(playlist -> {
                    if (null != playlist) {
                        playlist.clear();
                    }
                });
                break;
            // Only this case updates mCurrentAudioDetailHasChanged, so for playlist-name and uuid
            // updates the flag keeps its last value, starting at true.
            case ui_curMetaInfo:
                if (briefMetaInfo != null) {

                    // Start location, track, disk and index are fixed at 0; the last numeric flag
                    // is 1 when MmqStateTools recognises the file path, else 0; the long duration
                    // is cast to int.
                    AudioDetail audioDetail = new AudioDetail(
                            briefMetaInfo.getSongName(),
                            (int) briefMetaInfo.getDuration(),
                            0, briefMetaInfo.getFileSize(),
                            briefMetaInfo.getAlbum(),
                            briefMetaInfo.getArtist(),
                            briefMetaInfo.getStyle(),
                            briefMetaInfo.getYear(),
                            briefMetaInfo.getBitRate(),
                            briefMetaInfo.getSampleRate(),
                            briefMetaInfo.getSampleBits(),
                            briefMetaInfo.getChannels(),
                            briefMetaInfo.getFilePath(),
                            0, 0, 0, "", 0, briefMetaInfo.getQuality(),
                            briefMetaInfo.getSongFormat(),
                            MmqStateTools.getInstance().isMmqMusicBaseToPath(briefMetaInfo.getFilePath()) ? 1 : 0, null);
                    mCurrentAudioDetailHasChanged = !audioDetailEqual(mCurrentAudio.audio(), audioDetail);
                    mCurrentAudio.setAudio(audioDetail);
                    // The duration is written back into the shared MediaInfo as well as cached
                    // locally.
                    info.setDuration(briefMetaInfo.getDuration());
                    mDuration = briefMetaInfo.getDuration();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tries three detectors in turn: CodeDetector, then a UniversalDetector fed the whole array,
     * then EncodingDetector reading a stream over the same bytes. The last one's result is
     * returned as is, and the caller falls back to the platform charset when it is empty.
     */
    private String getEncoding(byte[] data) throws IOException {
        String encoding = CodeDetector.detectorCode(data);
        if (encoding == null) {
            UniversalDetector detector = new UniversalDetector(null);
            detector.handleData(data, 0, data.length);
            detector.dataEnd();
            encoding = detector.getDetectedCharset();
        }
        if (encoding != null)
            return encoding;
        else
            return EncodingDetector.detectEncoding(new BufferedInputStream(new ByteArrayInputStream(data)), 200);
    }

    /**
     * Maps two specific saformat codes to 1 and 2; any other code, or a null detail, gives 0.
     */
    private int getLightValue(AudioDetail audioDetail) {
        if (audioDetail == null)
            return 0;
        int result = 0;
        if (audioDetail.saformat == 64192) {
            result = 1;
        } else if (audioDetail.saformat == 64193) {
            result = 2;
        }
        return result;
    }

    private void initHandler() {
        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj holds the int boxed by obtainMessage, so it is unboxed again with an
                // (int) cast.
                switch (msg.what) {
                    case MESSAGE_NOTIFY_POSITION_CHANGED:
                        notifyPositionChange(msg);
                        break;
                    case MESSAGE_NOTIFY_ORFS_CHANGED:
                        notifyMmqOrfsChanged((int) msg.obj, "");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Turns controller callbacks into player notifications and cached state; registered only while
     * the player is in the foreground.
     */
    private ControllerModelImpl.OnSmartLinkSimpleListener mSmartLinkEventListener = new ControllerModelImpl.OnSmartLinkSimpleListener() {


        @Override
        public void onSendFileInit(int size) {
            if (mHLTransferFileHelper != null) {
                mHLTransferFileHelper.onSendFileInit(size);
            }
        }

        @Override
        public void onSendFileDatas(int size) {
            if (mHLTransferFileHelper != null) {
                mHLTransferFileHelper.onSendFileDatas(size);
            }
        }

        // true reports Reconnecting, false reports Connected.
        @Override
        public void onReconnect(boolean isReconnect) {
            if (isReconnect) {
                notifyConnectionStateChange(IPlayer.ConnectionState.Reconnecting);
            } else {
                notifyConnectionStateChange(IPlayer.ConnectionState.Connected);
            }
        }

        @Override
        public void onDeviceInfoDataUpdate(DeviceInfo deviceInfo, SmartLinkUI ui) {
            // Only volume updates are handled; other device fields are read on demand from the
            // controller.
            switch (ui) {
                case ui_curVolume:
                    notifyVolumeChange(deviceInfo.getCurVolume());
            }
        }

        @Override
        public void onMediaInfoDataUpdate(MediaInfo info, SmartLinkUI ui) {
            switch (ui) {
                case ui_curMetaInfo:
                case ui_getPlayUuid:
                case ui_playlistname:
                    // All three kinds pass the meta info, but only ui_curMetaInfo uses it.
                    createCurrentAudioInfoByDetail(info, info.getMetaInfo(), ui);
                    // Listeners are told again only when the detail differed from the previous
                    // one, which avoids repeated meta, light and sample-rate notices for identical
                    // updates.
                    if (mCurrentAudioDetailHasChanged) {
                        notifyMetaAvailable(currentPlayingAudio());
                        if (null != mCurrentAudio && null != mCurrentAudio.audio()) {
                            notifyMmqLightChanged(getLightValue(mCurrentAudio.audio()));
                            // The sample rate is truncated to int and posted rather than sent
                            // directly, so the Orfs notice runs on the Handler thread.
                            sendMmqOrfsChangedMessage((int) mCurrentAudio.sampleRate());
                        }
                    }
                    break;
                case ui_playerrorcode:
                    // 未知的错误码按 260 上报
                    int errCode = 260;
                    // Remote code 1 becomes 256 and 2 becomes 257; 0 means no error and is not
                    // reported; anything else keeps 260.
                    switch (info.getPlayErrorCode()) {
                        case 1:
                            errCode = 256;
                            break;
                        case 2:
                            errCode = 257;
                            break;
                        case 0:
                            errCode = 0;
                            break;
                        default:
                            break;
                    }

                    if (errCode != 0) {
                        notifyErr(errCode);
                    }

                    break;
                case ui_play:
                    // Only codes 3, 2 and 1 raise a notice; other codes, which currentPlayState
                    // treats as preparing or error, are ignored here.
                    switch (info.getPlayState()) {
                        case 3:
                            notifyAudioStop();
                            break;
                        case 2:
                            notifyAudioPause();
                            break;
                        case 1:
                            notifyAudioResume();
                            break;

                    }
                    break;
                case ui_mode:
                    PlayMode playMode = PlayMode.ORDER;
                    // Same mapping as currentPlayMode; an unknown code stays ORDER.
                    switch (info.getPlayMode()) {

                        case 1:
                            playMode = PlayMode.ORDER;
                            break;
                        case 2:
                            playMode = PlayMode.LIST_LOOP;
                            break;
                        case 4:
                            playMode = PlayMode.RANDOM;
                            break;
                        case 3:
                            playMode = PlayMode.SINGLE;
                            break;
                    }
                    notifyPlayModeChanged(playMode);
                    break;
                case ui_indexChangeErr:
                    notifyErr(260);
                    break;
                case ui_seekbar:
                    mProgress = info.getProgress();
                    sendPositionChangedMessage((int) mProgress);
                    break;
                // 歌词文件完整接收后再解码
                case ui_sendFileDatas:
                    // The lyric arrives in chunks, and decoding waits until the received byte
                    // count equals the declared file length.
                    if (info.getLyricFileLength() == info.getLyric().length) {
                        byte[] lyric = info.getLyric();
                        try {
                            String encoding = getEncoding(lyric);
                            if (TextUtils.isEmpty(encoding))
                                mLyric = new String(info.getLyric());
                            else
                                mLyric = new String(info.getLyric(), encoding);
                        } catch (Exception e) {
                            // On a decoding failure mLyric keeps its previous value, yet the path
                            // is still updated and listeners are still notified.
                            HibyMusicSdk.printStackTrace(e);
                        }
                        mLyricFilePath = info.getLyricPath();
                        notifyLyricAvailable(mLyricFilePath, mLyric);
                    }
                    break;
                case ui_cover:
                    mBitmap = createCover(info.getCover());
                    notifyCoverAvailable(mBitmap);
                    break;
                case ui_all:
                    // A full refresh reports preparing with no audio object.
                    notifyPreparing(null);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Message codes used only between the send helpers and mHander.
     */
    private final int MESSAGE_NOTIFY_POSITION_CHANGED = 1;
    private final int MESSAGE_NOTIFY_ORFS_CHANGED = 2;

    /**
     * The check uses whichever player PlayerManager reports as current, so while that player's
     * duration is 0, for example before any meta info has arrived here, position notices are
     * dropped.
     */
    private void notifyPositionChange(Message msg) {
        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        if (currentPlayer != null &&
                currentPlayer.currentAudioDuration() != 0) {
            notifyPositionChanged((int) msg.obj);
        }

    }

    /**
     * Posting keeps the notification on the Handler thread whatever thread the listener was called
     * on.
     */
    private void sendMmqOrfsChangedMessage(int sampleRate) {
        Message msgMmq = mHander.obtainMessage(MESSAGE_NOTIFY_ORFS_CHANGED, sampleRate);
        msgMmq.sendToTarget();
    }

    private void sendPositionChangedMessage(int progress) {

        Message msg = mHander.obtainMessage(MESSAGE_NOTIFY_POSITION_CHANGED, progress);
        msg.sendToTarget();
    }

    /**
     * Resets the cached playback data and reports a stop and position 0; mCurrentPlayUuid is left
     * as it is.
     */
    @Override
    public void clear() {
        mCurrentAudio = null;
        mProgress = 0;
        mDuration = 0;
        mBitmap = null;
        mLyric = "";
        mLyricFilePath = "";
        notifyAudioStop();
        sendPositionChangedMessage((int) mProgress);
    }

    @Override
    public int currentAudioDuration() {
        return (int) mDuration;
    }

    /**
     * Reads the controller's live MediaInfo rather than a cached mode; ORDER is returned when none
     * is available or the code is unknown.
     */
    @Override
    public PlayMode currentPlayMode() {
        PlayMode playMode = PlayMode.ORDER;

        if (null == mController.getMediaInfo()) {
            return playMode;
        }
        switch (mController.getMediaInfo().getPlayMode()) {

            case 1:
                playMode = PlayMode.ORDER;
                break;
            case 2:
                playMode = PlayMode.LIST_LOOP;
                break;
            case 4:
                playMode = PlayMode.RANDOM;
                break;
            case 3:
                playMode = PlayMode.SINGLE;
                break;
        }
        return playMode;
    }

    /**
     * Remote codes: 1 playing, 2 paused, 3 stopped, 4 preparing, 5 error; missing info or any
     * other code gives STOP.
     */
    @Override
    public MediaPlayer.PlayerState currentPlayState() {
        MediaPlayer.PlayerState state = MediaPlayer.PlayerState.STOP;
        MediaInfo mediaInfo = mController.getMediaInfo();
        if (null == mediaInfo) {
            return state;
        }
        switch (mediaInfo.getPlayState()) {
            case 4:
                state = MediaPlayer.PlayerState.PREPARING;
                break;
            case 3:
                //停止
                state = MediaPlayer.PlayerState.STOP;
                break;
            case 2://暂停
                state = MediaPlayer.PlayerState.PAUSE;
                break;
            case 5:
                state = MediaPlayer.PlayerState.Error;
                break;
            case 1:
                //播放
                state = MediaPlayer.PlayerState.PLAYING;
                break;
        }
        return state;
    }

    @Override
    public AudioInfo currentPlayingAudio() {
        return mCurrentAudio;
    }

    /**
     * Returns null for missing info, an empty or null name, or a name with the fixed prefix tested
     * here. Example: "Rock" is looked up as "[SmartLink]Rock", and if that is absent
     * createSmartLink is called with the plain "Rock".
     */
    @Override
    public Playlist currentPlaylist() {
        MediaInfo mediaInfo = mController.getMediaInfo();
        if (null == mediaInfo) {
            return null;
        }
        String curPlaylistName = mediaInfo.getCurPlaylistName();
        if (null == curPlaylistName || curPlaylistName.equals("") || curPlaylistName.startsWith("2#0@[06]")) {
            return null;
        }
        String playlistName = "[SmartLink]" + curPlaylistName;

        Playlist mPlaylist = Playlist.get(playlistName);
        if (null == mPlaylist) {
            mPlaylist = Playlist.createSmartLink(curPlaylistName);
        }
        return mPlaylist;
    }

    /**
     * Unlike currentPlaylist, the raw remote name is returned without filtering.
     */
    @Override
    public String currentPlaylistName() {
        MediaInfo mediaInfo = mController.getMediaInfo();
        if (null == mediaInfo) {
            return null;
        }
        String tmp = mediaInfo.getCurPlaylistName();
        return tmp;
    }

    @Override
    public int currentPosition() {
        return (int) mProgress;
    }

    /**
     * -1 signals that no device info has been received yet.
     */
    @Override
    public int getCurVolLevel() {
        if (mController.getDeviceInfo() != null) {
            return mController.getDeviceInfo().getCurVolume();
        } else {
            return -1;
        }
    }

    @Override
    public Bitmap getCurrentCover() {
        return mBitmap;
    }

    @Override
    public String getCurrentLyric() {
        return mLyric;
    }

    @Override
    public int getMaxVolLevel() {
        if (mController.getDeviceInfo() != null) {
            return mController.getDeviceInfo().getMaxvolume();
        } else {
            return -1;
        }
    }

    /**
     * Always reports no output info through the callback and then returns true.
     */
    @Override
    public boolean getOutputInfo(IPlayer.PlayItemCallBack callBack) {
        callBack.callback(false, null);
        return true;
    }

    /**
     * Volume control is available exactly while the controller reports a connection.
     */
    @Override
    public boolean hasVolCtrl() {
        if (mController.checkIsConnect()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isPlaying() {

        MediaInfo mediaInfo = mController.getMediaInfo();
        if (null == mediaInfo) {
            return false;
        }
        // Only remote state 1 counts as playing.
        if (mediaInfo.getPlayState() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public Xid myId() {
        return MY_ID;
    }

    /**
     * Cycles the remote codes 1→2→3→4→1, so a current 4 gives 5, which exceeds the maximum and
     * wraps to 1. No local state changes here; any new mode comes back through a ui_mode update.
     */
    @Override
    public void nextPlayMode() {

        MediaInfo mediaInfo = mController.getMediaInfo();
        if (null == mediaInfo) {
            return;
        }
        int maxPlayMode = 4;
        int nextPlayMode = mediaInfo.getPlayMode() + 1;
        nextPlayMode = nextPlayMode <= maxPlayMode ? nextPlayMode : 1;
        MediaControlService.setPlayModeFromRemote(nextPlayMode);

    }

    /**
     * Detaching the listener stops all cache updates until the next onMoveToForeground.
     */
    @Override
    public void onMoveToBackground() {
        mController.removeOnStateEventListener(mSmartLinkEventListener);
    }

    @Override
    public void onMoveToForeground() {
        // Dropping the current audio first means the first update after reattaching builds a fresh
        // object.
        mCurrentAudio = null;
        mController.addOnStateEventListener(mSmartLinkEventListener);
    }

    /**
     * The prepare callback is ignored; this is the same toggle as play().
     */
    @Override
    public boolean play(IAudioCooker.PrepareAudioPlayCallback prepareCallback) {
        return play();
    }

    /**
     * Toggles between playing (1) and paused (2); any other state, such as stopped (3), is sent
     * back unchanged.
     */
    @Override
    public boolean play() {

        MediaInfo mediaInfo = mController.getMediaInfo();
        if (null == mediaInfo) {
            return false;
        }
        int playState = mediaInfo.getPlayState();
        if (playState == 1) {

            playState = 2;

        } else if (playState == 2) {

            playState = 1;
        }

        MediaControlService.setPlayStateFromRemote(playState);

        return true;
    }

    @Override
    public boolean playAudio(AudioInfo info) {

        if (info == null) {
            return false;
        }
        // Only audio built by this player carries the playlist name, index and uuid the device
        // needs to jump to a track; other AudioInfo types are refused.
        if (info instanceof TelroTraAudioInfo) {

            TelroTraAudioInfo telroTraAudioInfo = (TelroTraAudioInfo) info;
            String playlistName = telroTraAudioInfo.playlistName();
            String uuid = telroTraAudioInfo.uuid();
            int index = telroTraAudioInfo.index();
            MediaControlService.setPlayIndexFromRemote(playlistName, index, uuid);

            return true;
        } else {

            return false;
        }

    }

    /**
     * Resolves the playlist from the remote name through currentPlaylist and lets the Playlist
     * pick the track.
     */
    @Override
    public boolean playIndex(int index) {

        return playIndex(currentPlaylist(), index);
    }

    @Override
    public boolean playNext() {
        MediaControlService.setPlayNext();
        return true;
    }

    @Override
    public boolean playOrPause(boolean playOrPause) {
        MediaControlService.setPlayStateFromRemote(playOrPause ? 1 : 2);
        return true;
    }

    @Override
    public boolean playPrevious() {
        MediaControlService.setPlayPrevious();
        return true;
    }

    /**
     * Requires the controller to already hold MediaInfo, because its media name is sent with the
     * position; the long position is truncated to int.
     */
    @Override
    public boolean seek(long mesc) {
        MediaControlService.setProgressFromRemote(mController.getMediaInfo().getMediaName(), (int) mesc);
        return true;
    }

    /**
     * The helper is reused across calls, but its listener is replaced on each call, so only the
     * latest caller receives transfer callbacks.
     */
    public void sendFileInit(final String fileName, final byte[] datas, HLTransferFileHelper.OnTransferFileListener listener) {
        if (mHLTransferFileHelper == null) {
            mHLTransferFileHelper = new HLTransferFileHelper();
        }
        mHLTransferFileHelper.setOnTransferFileListener(listener);
        mHLTransferFileHelper.sendFile(fileName, datas);
    }

    /**
     * The local DeviceInfo is updated before the command is sent, so getCurVolLevel shows the new
     * level at once; nothing happens when no device info is held.
     */
    @Override
    public void setCurVolLevel(int volLevel) {
        if (mController.getDeviceInfo() != null) {
            mController.getDeviceInfo().setCurVolume(volLevel);
            MediaControlService.setVolumeFromRemote(volLevel);
        }
    }

    @Override
    public void setCurrentPlaylist(Playlist playlist) {

    }

    @Override
    public void setPlayMode(PlayMode mode) {

        // Modes map to remote values 1 ORDER, 2 LIST_LOOP, 3 SINGLE and 4 RANDOM.
        int remoteMode = 4;
        if (mode == PlayMode.ORDER) {
            remoteMode = 1;
        } else if (mode == PlayMode.LIST_LOOP) {
            remoteMode = 2;
        } else if (mode == PlayMode.SINGLE) {
            remoteMode = 3;
        }
        MediaControlService.setPlayModeFromRemote(remoteMode);

    }

    @Override
    public void stop() {
        // 3 is the remote stop code, matching the stopped state read back in currentPlayState.
        MediaControlService.setPlayStateFromRemote(3);
    }

    /**
     * Sends one step down only while the current level is above 0; unlike setCurVolLevel the local
     * DeviceInfo is not updated, so the new level arrives through a ui_curVolume update.
     */
    @Override
    public void volDown() {
        DeviceInfo deviceInfo = mController.getDeviceInfo();
        if (deviceInfo != null) {
            int curVolume = deviceInfo.getCurVolume();

            if (curVolume > 0) {
                MediaControlService.setVolumeFromRemote(curVolume - 1);
            }
        }
    }

    /**
     * Sends one step up only when the current level is non-negative and below the device maximum.
     */
    @Override
    public void volUp() {

        DeviceInfo deviceInfo = mController.getDeviceInfo();
        if (deviceInfo != null) {
            int maxvolume = deviceInfo.getMaxvolume();
            int curVolume = deviceInfo.getCurVolume();
            if (curVolume < maxvolume && curVolume >= 0) {
                MediaControlService.setVolumeFromRemote(curVolume + 1);
            }
        }
    }

    /**
     * Delegates through currentPlaylist to the Playlist's index and sub-index handling.
     */
    @Override
    public boolean playIndex(int first, int second) {
        return playIndex(currentPlaylist(), first, second);
    }

    @Override
    public boolean playIndex(Playlist playlist, int index) {
        return playlist.playIndex(index);
    }

    @Override
    public boolean playIndex(Playlist list, int index, int subIndex) {
        return list.playIndex(index, subIndex);
    }

    /**
     * Identity with a fixed string; toByteArray returns its UTF-8 bytes.
     */
    public static class MyId extends Xid {
        private String id = "id_TelroTraPlayer";

        @Override
        public byte[] toByteArray() {
            return id.getBytes(Charset.forName("UTF-8"));
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /**
     * Returns true without calling the callback.
     */
    @Override
    public boolean addToPlaylist(IPlayer.PlayItemCallBack playItemCallBack) {
        return true;
    }
}
