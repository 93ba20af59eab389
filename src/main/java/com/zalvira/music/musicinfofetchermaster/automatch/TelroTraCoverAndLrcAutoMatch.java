/*
 * Finds missing cover art and lyrics for the track playing on a remote player connection and
 * pushes the results to that player as files. start() subscribes to connection events. On connect
 * the handler registers a player-state listener, and on disconnect it removes it. That listener
 * records the current track in musicInfo. When the player reports no cover or a short lyric, it
 * posts a delayed message, and the handler checks the auto-match setting before starting the cover
 * or lyric search on an IO thread. Results return on the main thread, are dropped if the track
 * changed meanwhile, and are sent with a tagged header built from the track's local path.
 */
package com.zalvira.music.musicinfofetchermaster.automatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.musicinfofetchermaster.CoverManager;
import com.zalvira.music.musicinfofetchermaster.UrlConfig;
import com.zalvira.music.musicinfofetchermaster.WeightMusicLrcFetchHelper;
import com.zalvira.music.musicinfofetchermaster.job.BaiduSearchMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.BaseMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.GCMMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.KuGouMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.WYMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.WeightMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.musicinfofetchermaster.utils.MusicUtils;
import com.zalvira.music.musicinfofetchermaster.utils.NetWorkUtils;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkUI;
import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.smartlink.common.DeviceInfo;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.player.SamplePlayerStateListener;
import com.zalvira.music.sydavik.utils.HLTransferFileHelper;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TelroTraCoverAndLrcAutoMatch {
    private static final int UPDATE = 1;
    private static final int ADDLISTENER = 2;
    private static final int REMOVELISTENER = 3;
    private static final int SEARCHLRC = 5;
    private static final String TAG = "TelroTraCoverAndLrcAuto";
    /**
     * Track last reported by the player, set only in onMetaAvailable. The searches and
     * downloadCover compare its musicId against their snapshot to detect that the track changed
     * while work was in flight.
     */
    private MusicInfo musicInfo;
    /**
     * Static and overwritten on every init call. Used for preferences, network checks and Glide,
     * so init must run before any event is handled.
     */
    private static Context mContext;
    private static TelroTraCoverAndLrcAutoMatch coverAndLrcAutoMatch;
    private PlayerManager.PlayerManagerEventListener eventListener;
    private PlayEventListener mPlayerEventListener;
    private TelrotraListener telrotraListener;
    /**
     * Localized unknown label read once in the constructor; a metadata field equal to it counts as
     * absent in generateCoverJobs.
     */
    private String mUnknownString;
    /**
     * Last lyric path reported by the player. While it is still null, getSendLrcPath builds a
     * header from the local path instead.
     */
    private String lrcPath;
    /**
     * Bound to the Looper of the thread that constructs the singleton. Listener registration and
     * search start-up therefore run on that thread one message at a time, whichever thread raised
     * the event.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE:
                    // The setting is read when the message is handled, not when it is posted, so a
                    // change during the 500 ms delay takes effect.
                    if (isOpenAutoMatch()) {
                        searchcover();
                    }
                    break;
                case SEARCHLRC:
                    // musicInfo is read at handling time, so the search targets whatever track is
                    // current 500 ms after the triggering event.
                    if (isOpenAutoMatch() && musicInfo != null) {
                        searchforLrc(musicInfo);
                    }
                    break;
                case ADDLISTENER:
                    addPlayEventListener();
                    break;
                case REMOVELISTENER:
                    removePlayEventListener();
                    break;
            }
            return true;
        }
    });
    /**
     * Returns the shared instance, creating it on the first call. mContext is replaced with each
     * caller's context even when the instance already exists.
     */
    public static TelroTraCoverAndLrcAutoMatch init(Context context) {
        mContext = context;
        if (coverAndLrcAutoMatch == null) {
            coverAndLrcAutoMatch = new TelroTraCoverAndLrcAutoMatch();
        }
        return coverAndLrcAutoMatch;
    }
    private TelroTraCoverAndLrcAutoMatch() {
        mUnknownString = SydaVik.getInstance().getCtxContext().getResources().getString(com.zalvira.music.R.string.unknow);
    }

    /**
     * Nothing runs until this registers the connection listener; one listener instance is reused
     * across calls, and searches begin only after a connection reports onConnect.
     */
    public void start() {
        if (telrotraListener == null) {
            telrotraListener = new TelrotraListener();
        }
        ControllerModelImpl.getInstance().addOnStateEventListener(telrotraListener);
    }
    /**
     * Header tags; getSendHLPath uses the protocol, auto, name and url tags and the closing tag.
     */
    private static final String SEND_KEY[] = {
            "<protocol>",
            "<type>",
            "<index>",
            "<auto>",
            "<name>",
            "<url>",
            "</>"
    };
    private void sendCoverbyHL(String savePath, byte[] buffer) {
        // The marker is appended to every header before sending. The send happens only while the
        // current player is a TelroTraPlayer; otherwise the data is dropped.
        savePath += "[transferFilePath=]";
        if (PlayerManager.getInstance().currentPlayer() instanceof TelroTraPlayer) {
            ((TelroTraPlayer) PlayerManager.getInstance().currentPlayer()).sendFileInit(savePath, buffer, new HLTransferFileHelper.OnTransferFileListener() {
                @Override
                public void onSendFileInitAction(String s, int i) {

                }

                @Override
                public void onSendFileInitCallback(int i) {

                }

                @Override
                public void onSendFileDatasAction(int i, int i1, int i2) {

                }

                @Override
                public void onSendFileDatasCallback(int i) {

                }
            });
        }
    }
    /**
     * Same flow as sendCoverbyHL but for lyric bytes: the marker is appended, and bytes are sent
     * only while the current player is a TelroTraPlayer.
     */
    private void sendLrcbyHL(String savePath, byte[] buffer) {
        savePath += "[transferFilePath=]";
        if (PlayerManager.getInstance().currentPlayer() instanceof TelroTraPlayer) {
            ((TelroTraPlayer) PlayerManager.getInstance().currentPlayer()).sendFileInit(savePath, buffer, new HLTransferFileHelper.OnTransferFileListener() {
                @Override
                public void onSendFileInitAction(String s, int i) {

                }

                @Override
                public void onSendFileInitCallback(int i) {

                }

                @Override
                public void onSendFileDatasAction(int i, int i1, int i2) {

                }

                @Override
                public void onSendFileDatasCallback(int i) {

                }
            });
        }
    }
    /**
     * Runs on the handler thread after onConnect. The state listener is created lazily and
     * registered with the player manager.
     */
    private void addPlayEventListener() {
        if (mPlayerEventListener == null) {
            mPlayerEventListener = new PlayEventListener();
        }
        PlayerManager.getInstance().registerStateListener(mPlayerEventListener);
    }
    private void removePlayEventListener() {
        if (mPlayerEventListener == null) {
            return;
        }
        PlayerManager.getInstance().unregisterStateListener(mPlayerEventListener);
        // Clearing the field makes the next connect register a fresh listener, and a repeated
        // disconnect returns early.
        mPlayerEventListener = null;
    }
    /**
     * Callers must set the lyric before calling, as searchforLrc does; the text is encoded with
     * the platform default charset, which is UTF-8 on Android.
     */
    private void sendLrc(MusicInfo sendMusicInfo, String path) {
        sendLrcbyHL(path,sendMusicInfo.getLrc().getBytes());
    }


    /**
     * Forwards connect and disconnect to the handler instead of touching the player manager
     * directly, so registration happens on the handler's thread.
     */
    class TelrotraListener extends ControllerModelImpl.OnSmartLinkSimpleListener {
        @Override
        public void onConnect() {
            handler.sendEmptyMessage(ADDLISTENER);
        }

        @Override
        public void onDisconnected(ActionMsg actionMsg) {
            handler.sendEmptyMessage(REMOVELISTENER);
        }

        @Override
        public void onDeviceInfoDataUpdate(DeviceInfo deviceInfo, SmartLinkUI smartLinkUI) {
        }

        @Override
        public void onGetDescription(boolean b) {

        }
    }




    private void searchcover() {
        // Snapshot of the current track. The background job works on this object even if musicInfo
        // is later replaced by a newer track.
        final MusicInfo sendMusicInfo = musicInfo;
        if (sendMusicInfo != null) {
            // Only tracks with a usable local path are searched; a null path, the exact
            // placeholder literal compared here, or a path starting with the backslash-htp prefix
            // ends the method.
            if (sendMusicInfo.getLocalPath() != null) {
                if (!sendMusicInfo.getLocalPath().equals("未知")) {
                    if (sendMusicInfo.getLocalPath().startsWith("\\htp")) {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }

            Observable.create(new ObservableOnSubscribe<MusicInfo>() {
                @Override
                public void subscribe(ObservableEmitter<MusicInfo> emitter) throws Exception {
                    // Runs the combined cover job on an IO thread. Nothing is emitted when no URL
                    // is found or the snapshot's musicId no longer matches the current track, so
                    // no download starts for a stale track.
                    String cover = generateCoverJobs(sendMusicInfo).asyncFetchInfoUrl();
                    if (cover != null && sendMusicInfo.getMusicId().equals(musicInfo.getMusicId())) {
                        sendMusicInfo.setImgUrl(cover);
                        emitter.onNext(sendMusicInfo);
                    }

                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<MusicInfo>() {
                        @Override
                        public void accept(MusicInfo musicInfo) throws Exception {
                            // Runs on the main thread because of observeOn above.
                            downloadCover(musicInfo);
                        }
                    }).subscribe();
        }
    }

    private void searchforLrc(MusicInfo sendMusicInfo) {
        // The header is computed before the search starts, from the lyric path stored at this
        // moment, not when a lyric is found.
        String path = getSendLrcPath(sendMusicInfo, lrcPath);
        if (sendMusicInfo != null) {
            // Same skip rules as searchcover: null, placeholder or backslash-htp local paths get
            // no lyric search.
            if (sendMusicInfo.getLocalPath() != null) {
                if (!sendMusicInfo.getLocalPath().equals("未知")) {
                    if (sendMusicInfo.getLocalPath().startsWith("\\htp")) {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
            // Stored lyrics from the database come first. concat subscribes to the network fetch
            // only after the database source completes, and the filter drops null or empty lists.
            Observable.concat(
                    new WeightMusicLrcFetchHelper(sendMusicInfo).fetchLrcListFromDB(),
                    new WeightMusicLrcFetchHelper(sendMusicInfo).fetchInfoObservable())
                    .filter(new Predicate<List<String>>() {
                        @Override
                        public boolean test(List<String> strings) throws Exception {
                            return strings != null && strings.size() > 0;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<List<String>>() {
                        @Override
                        public void accept(@NonNull List<String> strings) throws Exception {
                            // Takes the first string that passes isLrc. Because setLrc makes
                            // getLrc non-null, any later list, such as the network result after a
                            // database hit, is ignored, so at most one lyric is sent per MusicInfo
                            // object; nothing is sent if the track changed.
                            if (strings.size() > 0 && sendMusicInfo.getMusicId().equals(musicInfo.getMusicId()) && sendMusicInfo.getLrc() == null) {
                                for (String o : strings) {
                                    if (isLrc(o)) {
                                        sendMusicInfo.setLrc(o);
                                        sendLrc(sendMusicInfo, path);
                                        return;
                                    }
                                }
                            }
                        }
                    }).subscribe();
        }
    }

    /**
     * Rough test for timed lyrics: longer than 30 chars and at least 3 pieces when split on ]. For
     * example, "[00:01.00]a[00:02.00]b[00:03.00]c" is 33 chars and splits into 4 pieces, so it
     * passes, while "[00:01.00]hello" fails on length at 15.
     */
    private boolean isLrc(String lrc) {
        String[] arr = lrc.split("]");
        if (lrc.length() > 30 && arr.length >= 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the cover fetch jobs from which of title, artist and album are known. The integer
     * argument given to each job is passed through as written.
     */
    private BaseMusicFetchJob<String> generateCoverJobs(MusicInfo musicInfo) {
        UrlConfig urlConfig = CoverManager.getUrlConfig();
        List<BaseMusicFetchJob<List<String>>> jobs = new ArrayList<>();
        String musicName = musicInfo.getMusicNameSearch();
        String singerName = musicInfo.getSingerNameSearch();
        String albumName = musicInfo.getAlbumNameSearch();

        // A field counts as known when it is non-empty and differs from the localized unknown
        // label.
        boolean hasTitle = false, hasArtist = false, hasAlbum = false;
        if (!TextUtils.isEmpty(musicName) && !musicName.equals(mUnknownString)) {
            hasTitle = true;
        }
        if (!TextUtils.isEmpty(singerName) && !singerName.equals(mUnknownString)) {
            hasArtist = true;
        }
        if (!TextUtils.isEmpty(albumName) && !albumName.equals(mUnknownString)) {
            hasAlbum = true;
        }

        // Branches are tested in order and the first match wins. All three known gives 10 jobs,
        // album with artist 6, album alone or album with title 3, artist with title 4, artist
        // alone 3, and title alone 4. With nothing known, the combined job receives an empty list.
        if (hasAlbum && hasArtist && hasTitle) {
            jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), 4));
            jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), 5));
            jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), 4));
            jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), 5));
            jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), 4));
            jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), 5));
            jobs.add(new GCMMusicListFetchJob(musicInfo, urlConfig.getGcmUrl()));
            jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), 3));
            jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), 3));
            jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), 3));

        } else if (hasAlbum && hasArtist) {
            jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), 4));
            jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), 4));
            jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), 4));
            jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), 3));
            jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), 3));
            jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), 3));
        } else if (hasAlbum) {
            jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), 3));
            jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), 3));
            jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), 3));
        } else if (hasArtist && hasTitle) {
            jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), 6));
            jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), 6));
            jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), 6));
            jobs.add(new GCMMusicListFetchJob(musicInfo, urlConfig.getGcmUrl()));
        } else if (hasArtist) {
            jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), 2));
            jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), 2));
            jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), 2));
        } else if (hasTitle) {
            jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), 1));
            jobs.add(new GCMMusicListFetchJob(musicInfo, urlConfig.getGcmUrl()));
            jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), 1));
            jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), 1));
        }

        // The combined job wraps the list; searchcover calls its asyncFetchInfoUrl on an IO
        // thread.
        return new WeightMusicFetchJob(musicInfo, jobs);
    }


    /**
     * Loads the found URL through Glide into a 400x400 target as encoded bytes. The callback fires
     * on the main thread, later than the request.
     */
    private void downloadCover(final MusicInfo musicInfo) {
        Glide.with(mContext).load(musicInfo.getImgUrl()).asBitmap()
                .toBytes().into(new SimpleTarget<byte[]>(400,400) {
            @Override
            public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> glideAnimation) {
                // The track is checked again because the load is asynchronous. The header is built
                // from the current musicInfo, which has the same musicId once this check passes.
                if (musicInfo.getMusicId().equals(TelroTraCoverAndLrcAutoMatch.this.musicInfo.getMusicId())) {
                    sendCoverbyHL(getSendHLPath(TelroTraCoverAndLrcAutoMatch.this.musicInfo, true), bytes);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed load is only logged; the cover is searched again only when the player
                // next reports a null cover.
                Log.e(TAG, "onLoadFailed: " );
            }

            @Override
            public void onStop() {
            }
        });
    }

    private boolean isOpenAutoMatch() {
        // The setting defaults to 2 when unset, and 2 fails every branch. Value 0 allows any
        // connection and 1 allows Wi-Fi only. When isHasMobileData() is false, 0 and 1 pass only
        // on Wi-Fi, and 1 never where the build disables mobile data (there it is "off").
        int AutoMatch = ShareprefenceTool.getInstance().getIntShareprefence(NameString.AUTO_MATCH, mContext,2);
        final boolean isHasMobile = Util.isHasMobileData();
        if (!isHasMobile) {
            if((AutoMatch == 0 || (AutoMatch == 1 && !com.zalvira.music.tools.HiByFunctionTool.isDisableMobileData())) && NetWorkUtils.isWifi(mContext)) {
                return true;
            } else {
                return false;
            }
        }
        // With mobile data supported, the setting maps directly: 0 needs any connection, 1 needs
        // Wi-Fi, and any other value, including the default 2, disables matching.
        if (AutoMatch == 0) {
            return NetWorkUtils.isConnected(mContext);
        } else if (AutoMatch == 1) {
            return NetWorkUtils.isWifi(mContext);
        }
        return false;
    }



    /**
     * Player-state callbacks that drive the searches; registered only between onConnect and
     * onDisconnected.
     */
    class PlayEventListener extends SamplePlayerStateListener {
        @Override
        public void onStop(IPlayer player) {

        }

        @Override
        public void onMetaAvailable(IPlayer player, AudioInfo metaData) {
            if (metaData != null) {
                // musicInfo is replaced only when none is set or the musicId differs. A repeated
                // report for the same track keeps the existing object, so a lyric or cover URL
                // already set on it survives and searchforLrc's getLrc check still sees it.
                MusicInfo musicInfo = MusicUtils.createMusicInfo(new ItemModel(metaData));
                if (TelroTraCoverAndLrcAutoMatch.this.musicInfo == null ||
                        TelroTraCoverAndLrcAutoMatch.this.musicInfo.getMusicId() == null ||
                        !TelroTraCoverAndLrcAutoMatch.this.musicInfo.getMusicId().equals(musicInfo.getMusicId())) {
                    TelroTraCoverAndLrcAutoMatch.this.musicInfo = musicInfo;
                } else {
                    return;
                }
            } else {
                return;
            }
        }

        @Override
        public void onLyricAvailable(IPlayer player, String path, String content) {
            // The reported path goes to preferences and to lrcPath, which getSendLrcPath reuses
            // when the next lyric is sent.
            saveLrcPath(path);
            lrcPath = path;
            // Content shorter than 10 chars counts as no lyric and schedules a search after 500
            // ms. Posts are not deduplicated, so repeated reports schedule repeated searches, and
            // searchforLrc still sends at most one lyric per track object.
            if (content.length() < 10) {
                handler.sendEmptyMessageDelayed(SEARCHLRC, 500);
            }
        }

        @Override
        public void onError(IPlayer player, int what) {
            Log.e(TAG, "onError: " + what);
        }

        @Override
        public void onCoverAvailable(IPlayer player, Bitmap cover) {
            // Only a null cover schedules a search; any bitmap from the player is left as is.
            if (cover == null) {
                handler.sendEmptyMessageDelayed(UPDATE, 500);
            }
        }
    }

    /**
     * Strips the last extension: "/m/song.flac" becomes "/m/song". Null, empty or dot-less names
     * come back unchanged. The dot is searched in the whole path, so a dot in a folder name counts
     * when the file name has none.
     */
    private static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }
    // Builds the TelroTra transfer header for a cover (.png) or lyric (.lrc) next to the track file
    private String getSendHLPath(MusicInfo sendMusicInfo, boolean isCover) {
        // For local path "/m/a.flac" and title "T", a cover gives
        // "<protocol>cover<auto>1<name>T<url>/m/a.png</>" and a lyric gives the same with lrc and
        // "/m/a.lrc".
        String albumSinger = sendMusicInfo.getLocalPath();

        String fName = isCover ? getFileNameNoEx(albumSinger) + ".png" : getFileNameNoEx(albumSinger) + ".lrc";
        String path = SEND_KEY[0] + (isCover?"cover":"lrc") +
                SEND_KEY[3]+"1" +
                SEND_KEY[4] + sendMusicInfo.getMusicName() +
                SEND_KEY[5] + fName +
                SEND_KEY[6];
        return path;
    }
    private void saveLrcPath(String lrcPath) {
        ShareprefenceTool.getInstance().setStringSharedPreference("hl_lrc_path", lrcPath, mContext);
    }
    // Reuses the lyric path reported by the device, marked as auto-matched
    private String getSendLrcPath(MusicInfo sendMusicInfo, String lrcPath) {
        // With no path reported by the player yet, the header is built from the track's local path
        // instead.
        if (lrcPath == null) {
            return getSendHLPath(sendMusicInfo, false);
        }
        // Both replacements are regex-based and change only the first match anywhere in the
        // string. For example, "<name>T<url>a:/x.lrc" becomes "<auto>1<name>T<url>\a/x.lrc</>",
        // since the replacement text "\\a" yields a single backslash before a.
        String path  = lrcPath.replaceFirst("<name>", "<auto>"+"1" +
                "<name>").replaceFirst("a:","\\\\a") + "</>";
        return path;
    }


}
