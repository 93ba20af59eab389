/*
 * Keeps one shared instance that, after a smart-link connection is reported, watches the local
 * player and fills in a missing cover image or a too-short lyric, then pushes the found bytes to
 * the connected device as a tagged file transfer. Connection callbacks post messages to one
 * Handler, which registers or unregisters PlayerStateListener. Player callbacks post delayed fetch
 * messages back to the same Handler, which checks the auto-match setting and the network before
 * starting fetchCover or fetchLrc. Each fetch runs on an RxJava io thread and hands its result to
 * the main thread, where it is dropped if currentMusic has moved to another track. currentMusic
 * and currentLrc are the state shared between player callbacks and fetches, and
 * registerSmartLinkListener hooks the instance to connection events.
 */
package smartlink.coverlrc;

import app.config.CoverManager;
import app.config.CoverSearchConfig;
import app.config.WeightMusicLrcFetchHelper;

import app.cover.BaiduCoverListFetchJob;
import app.cover.CoverFetchJob;
import app.cover.CoverListTask;
import app.cover.CoverUrlListFetchJob;
import app.cover.KugouImageListTask;
import app.cover.WeightedMusicFetchJob;

import app.media.MusicUtils2;
import app.media.NetworkUtil;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkUI;
import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.smartlink.common.DeviceInfo;
import com.zalvira.music.R;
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

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import com.bumptech.glide.request.animation.GlideAnimation;

/***
 * 模块说明：
 * 自动封面和歌词抓取器
 */

public class CoverLrcAutoFetcher {
    public static final String TAG="RemoteCoverAndLrcAuto";
    public static CoverLrcAutoFetcher instance;
    public static Context context;

    /**
     * Assigns the static context before the first construction because the unknownText field
     * initializer reads it. Every call replaces the context later used for Glide, preferences and
     * network checks. The first call must come from a thread with a Looper, since the Handler
     * field binds to the constructing thread's Looper.
     */
    public static CoverLrcAutoFetcher getInstance(Context context) {
        CoverLrcAutoFetcher.context=context;
        if(instance ==null) {
            instance =new CoverLrcAutoFetcher();
        }
        return instance;
    }

    public  SmartLinkListener smartLinkListener;
    public  PlayerStateListener playerStateListener;
    public  PlayerManager.PlayerManagerEventListener playerEventListener;

    /**
     * The track the player last reported. It is replaced only when the music id changes, and every
     * async callback compares against it so results for an older track are discarded.
     */
    private  MusicInfo currentMusic;
    /**
     * Lyric path last reported by the player, used as the body of the tag for an auto-fetched
     * lyric.
     */
    private String currentLrc;
    public static final int MSG_FETCH_COVER = 1;
    public static final int MSG_REGISTER_PLAYER = 2;
    public static final int MSG_UNREGISTER_PLAYER = 3;
    public static final int MSG_FETCH_LRC = 5;
    /**
     * Runs on the Looper of the thread that first created the instance, so registration and fetch
     * starts happen one at a time in posting order. Fetch messages check isAutoFetchAllowed when
     * handled, not when posted.
     */
    private Handler handler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FETCH_COVER:
                    if (isAutoFetchAllowed()) {
                        fetchCover();
                    }
                    break;
                case MSG_REGISTER_PLAYER:
                    registerPlayerListener();
                    break;
                case MSG_UNREGISTER_PLAYER:
                    unregisterPlayerListener();
                    break;
                case MSG_FETCH_LRC:
                    if (isAutoFetchAllowed() && currentMusic !=null) {
                        fetchLrc(currentMusic);
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * Offers local lyric lists first, then online ones, and sends the first entry that passes
     * isValidLrcText. Because setLrc makes getLrc non-null, once a local lyric is accepted any
     * online list that arrives later is ignored.
     */
    private void fetchLrc(final MusicInfo pMusicInfo) {
        // The tag is fixed from currentLrc when the fetch starts, so a later onLyricAvailable does
        // not change the tag this lyric is sent under. The handler only calls this with a non-null
        // currentMusic.
        final String initLrcPath = buildLrcTag(pMusicInfo,currentLrc);
        // No fetch is made for tracks without a local path, with the placeholder path, or with a
        // path carrying the shown prefix.
        if(pMusicInfo==null||pMusicInfo.getLocalPath()==null||pMusicInfo.getLocalPath().equals("未知") || pMusicInfo.getLocalPath().startsWith("\\htp")) {
            return;
        }
        // concat subscribes to the online source only after the local one completes, so local
        // lyrics are always tried first.
        Observable.concat(WeightMusicLrcFetchHelper.getInstance().init(pMusicInfo).loadLocalLyrics(),
                WeightMusicLrcFetchHelper.getInstance().init(pMusicInfo).toObservable())
                .filter(new Predicate<List<String>>() {
                    @Override
                    public boolean test(List<String> paths) throws Exception {
                        // Null or empty lists are dropped here, so doOnNext only sees lists with
                        // entries.
                        if(paths!=null&&paths.size()>0) {
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<String>>() {
                    @Override
                    public void accept(@NonNull List<String> paths) throws Exception {
                        // Runs on the main thread. The result is skipped if the track changed
                        // during the search or this MusicInfo already carries a lyric.
                        if (paths.size() > 0 && pMusicInfo.getMusicId().equals(currentMusic.getMusicId())&&pMusicInfo.getLrc()==null) {
                            for (String lrc : paths) {
                                // The first valid entry wins and the rest of the list is ignored.
                                if (isValidLrcText(lrc)) {
                                    pMusicInfo.setLrc(lrc);
                                    sendLrc(pMusicInfo,initLrcPath);
                                    break;
                                }
                            }
                        }
                    }
                })
                .subscribe();
    }

    /**
     * Works on a snapshot of currentMusic, so the id check after the search can tell whether the
     * track changed meanwhile.
     */
    private void fetchCover() {
        final MusicInfo music= currentMusic;
        if(currentMusic ==null|| music.getLocalPath()==null||music.getLocalPath().equals("未知") || music.getLocalPath().startsWith("\\htp")) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<MusicInfo>() {
            @Override
            public void subscribe(ObservableEmitter<MusicInfo> pObservableEmitter) throws Exception {
                // await blocks the io thread until the weighted job yields a URL. On null the
                // emitter returns without emitting or completing, so nothing further happens.
                String url = buildLrcSearchSources(music).await();
                if (url == null) {
                    return;
                }
                // Stops a URL found for a track that is no longer current from being stored or
                // loaded.
                if (music.getMusicId().equals(currentMusic.getMusicId())) {
                    music.setImgUrl(url);
                    pObservableEmitter.onNext(music);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<MusicInfo>() {
                    @Override
                    public void accept(MusicInfo pMusicInfo) throws Exception {
                        // observeOn puts this on the main thread, where Glide requires into() to
                        // be called.
                        loadCover(pMusicInfo);
                    }
                }).subscribe();
    }

    /**
     * 保存上一次的歌词路径
     *
     * @param lyricPath 歌词本地的完整路径
     */
    private void saveLrcPath(String lyricPath) {
        // Every onLyricAvailable call overwrites the same key, so it holds the most recent path,
        // even one whose lyric is then re-fetched.
        ShareprefenceTool.getInstance().setStringSharedPreference("hl_lrc_path", lyricPath, context);
    }

    public class PlayerStateListener extends SamplePlayerStateListener {
        @Override
        public void onMetaAvailable(IPlayer iPlayer, AudioInfo audioInfo) {
            if(audioInfo != null) {
                final MusicInfo newMusic= MusicUtils2.resolveMusicInfoIndexed(new ItemModel(audioInfo));
                // Keeping the same object for the same id preserves a lyric already set on it,
                // which fetchLrc checks to avoid sending twice. Example: two metadata events for
                // id 42 keep the first MusicInfo, and id 43 swaps it. A new item with a null id
                // also replaces it, because equals(null) is false.
                if(currentMusic ==null|| currentMusic.getMusicId() ==null||!currentMusic.getMusicId().equals(newMusic.getMusicId())) {
                    currentMusic =newMusic;
                }
            }
        }

        @Override
        public void onStop(IPlayer iPlayer) {
        }

        @Override
        public void onError(IPlayer iPlayer, int errorCode) {
            Log.e(TAG,"onError: "+errorCode);
        }

        @Override
        public void onCoverAvailable(IPlayer iPlayer, Bitmap bitmap) {
            if(bitmap==null) {
                // A missing bitmap schedules a cover fetch half a second later. A non-null bitmap
                // triggers nothing.
                handler.sendEmptyMessageDelayed(MSG_FETCH_COVER,500);
            }
        }

        @Override
        public void onLyricAvailable(IPlayer iPlayer, String path, String lrc) {
            saveLrcPath(path);
            currentLrc =path;
            // Lyric text shorter than 10 characters counts as missing, so an empty string also
            // schedules a lyric fetch.
            if(lrc.length()<10) {
                handler.sendEmptyMessageDelayed(MSG_FETCH_LRC,500);
            }
        }
    }

    /**
     * Starts a file transfer of the raw bytes under the tag with a marker suffix. Every transfer
     * callback is empty, so success or failure is never observed here.
     */
    private void sendCoverData(String filetag,byte[] coverData) {
        // Example: a tag ending in "</>" is sent as that tag followed by "[transferFilePath=]".
        String fileName = filetag + "[transferFilePath=]";
        // Data is sent only when the current player is a TelroTraPlayer. Otherwise the cover bytes
        // are discarded.
        if(!(PlayerManager.getInstance().currentPlayer() instanceof TelroTraPlayer)) {
            return;
        }
        ((TelroTraPlayer) PlayerManager.getInstance().currentPlayer()).sendFileInit(fileName, coverData, new HLTransferFileHelper.OnTransferFileListener() {
            @Override
            public void onSendFileInitCallback(int result) {

            }

            @Override
            public void onSendFileDatasCallback(int result) {

            }

            @Override
            public void onSendFileDatasAction(int result, int percentage, int controlFlag) {

            }

            @Override
            public void onSendFileInitAction(String filePath, int size) {

            }
        });
    }

    /**
     * Sends the lyric text set on pMusicInfo, encoded with the default charset, under the given
     * tag.
     */
    private void sendLrc(MusicInfo pMusicInfo,String pLrcBody) {
        sendLrcData(pLrcBody,pMusicInfo.getLrc().getBytes());
    }

    /**
     * Uses the same transfer path as sendCoverData. The suffix is appended, nothing is sent unless
     * the current player is a TelroTraPlayer, and transfer results are ignored.
     */
    public final void sendLrcData(String filetag,byte[] lrcData) {
        String pLrcData = filetag + "[transferFilePath=]";
        if(!(PlayerManager.getInstance().currentPlayer() instanceof TelroTraPlayer)) {
            return;
        }
        ((TelroTraPlayer) PlayerManager.getInstance().currentPlayer()).sendFileInit(pLrcData, lrcData, new HLTransferFileHelper.OnTransferFileListener() {
            @Override
            public void onSendFileInitCallback(int result) {

            }

            @Override
            public void onSendFileDatasCallback(int result) {

            }

            @Override
            public void onSendFileDatasAction(int result, int percentage, int controlFlag) {

            }

            @Override
            public void onSendFileInitAction(String filePath, int size) {

            }
        });
    }

    /**
     * 智联连接状态的监听
     */
    public class SmartLinkListener extends ControllerModelImpl.OnSmartLinkSimpleListener {
        @Override
        public void onDeviceInfoDataUpdate(DeviceInfo deviceInfo, SmartLinkUI smartLinkUI) {

        }

        /**
         * Connection events only post messages, so player registration runs on the Handler's
         * thread rather than the callback's thread.
         */
        @Override
        public void onConnect() {
                handler.sendEmptyMessage(MSG_REGISTER_PLAYER);
        }

        @Override
        public void onDisconnected(ActionMsg actionMsg) {
            handler.sendEmptyMessage(MSG_UNREGISTER_PLAYER);
        }

        @Override
        public void onGetDescription(boolean success) {

        }
    }

    /**
     * 注册智联连接广播
     */
    public void registerSmartLinkListener() {
        // Reuses one listener object, so repeated calls hand the same instance to
        // addOnStateEventListener.
        if(smartLinkListener==null) {
            smartLinkListener =new SmartLinkListener();
        }
        ControllerModelImpl.getInstance().addOnStateEventListener(smartLinkListener);
    }

    /**
     * Creates the listener lazily. After unregisterPlayerListener clears it, the next connection
     * builds a fresh one.
     */
    private void registerPlayerListener() {
        if(playerStateListener==null) {
            playerStateListener =new PlayerStateListener();
        }
        PlayerManager.getInstance().registerStateListener(playerStateListener);
    }

    /**
     * Loads the found URL as bytes at a requested 400 by 400 size, bypassing the memory cache. The
     * bytes are sent only if the track is still current, and load failures are only logged.
     */
    private void loadCover(final MusicInfo music) {
        Glide.with(context)
                .load(music.getImgUrl())
                .asBitmap().toBytes()
                .skipMemoryCache(true)
                .into(new SimpleTarget<byte[]>(400, 400) {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> transition) {
                        if(music.getMusicId().equals(currentMusic.getMusicId())) {
                            // The tag is built from currentMusic, which the id check shows is the
                            // same track as music.
                            sendCoverData(buildFileTag(currentMusic,true),resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        Log.e(TAG,"onLoadFailed: ");
                    }

                    @Override
                    public void onStop() {
                    }
                });
    }

    /**
     * Read once at construction from the static context. Search fields equal to this text count as
     * missing.
     */
    public String unknownText = context.getResources().getString(R.string.unknow);

    /**
     * Builds a WeightedMusicFetchJob over cover URL list jobs whose kinds and order depend on
     * which of track name, singer and album are usable. The integer given to each job is passed on
     * unchanged.
     */
    private CoverFetchJob<String> buildLrcSearchSources(MusicInfo item) {
        CoverSearchConfig config = CoverManager.getConfig();
        boolean hasMusicName = false;
        boolean hasSinger = false;
        boolean hasAlbum = false;
        String musicName = item.getMusicNameSearch();
        String singer = item.getSingerNameSearch();
        String album = item.getAlbumNameSearch();
        // A field is usable when it is neither empty nor the unknown text. For example, an empty
        // album and a singer equal to unknownText leave only the name flag set.
        if (!(TextUtils.isEmpty(musicName) || musicName.equals(unknownText))) {
            hasMusicName = true;
        }
        if (!TextUtils.isEmpty(singer) && !singer.equals(unknownText)) {
            hasSinger = true;
        }
        if (!TextUtils.isEmpty(album) && !album.equals(unknownText)) {
            hasAlbum = true;
        }

        final List<CoverFetchJob<List<String>>> jobs = new ArrayList<>();

        // Only the first matching branch runs, so album and name without a singer fall into the
        // album-only branch and get three jobs. With all three fields there are ten jobs. With no
        // flag set the list stays empty, and the weighted job is built from no sources.
        if (hasAlbum && hasSinger && hasMusicName) {

            jobs.add(new BaiduCoverListFetchJob(item, config.getBaiduImageUrl(), 4));
            jobs.add(new BaiduCoverListFetchJob(item, config.getBaiduImageUrl(), 5));

            jobs.add(new KugouImageListTask(item, config.getKugouUrls(), 4));
            jobs.add(new KugouImageListTask(item, config.getKugouUrls(), 5));

            jobs.add(new CoverUrlListFetchJob(item, config.getCloudMusicUrls(), 4));
            jobs.add(new CoverUrlListFetchJob(item, config.getCloudMusicUrls(), 5));

            jobs.add(new CoverListTask(item, config.getGecimiUrls()));

            jobs.add(new BaiduCoverListFetchJob(item, config.getBaiduImageUrl(), 3));
            jobs.add(new KugouImageListTask(item, config.getKugouUrls(), 3));
            jobs.add(new CoverUrlListFetchJob(item, config.getCloudMusicUrls(), 3));

        } else if (hasAlbum && hasSinger) {

            jobs.add(new BaiduCoverListFetchJob(item, config.getBaiduImageUrl(), 4));
            jobs.add(new KugouImageListTask(item, config.getKugouUrls(), 4));
            jobs.add(new CoverUrlListFetchJob(item, config.getCloudMusicUrls(), 4));

            jobs.add(new BaiduCoverListFetchJob(item, config.getBaiduImageUrl(), 3));
            jobs.add(new KugouImageListTask(item, config.getKugouUrls(), 3));
            jobs.add(new CoverUrlListFetchJob(item, config.getCloudMusicUrls(), 3));

        } else if (hasAlbum) {

            jobs.add(new KugouImageListTask(item, config.getKugouUrls(), 3));
            jobs.add(new BaiduCoverListFetchJob(item, config.getBaiduImageUrl(), 3));
            jobs.add(new CoverUrlListFetchJob(item, config.getCloudMusicUrls(), 3));

        } else if (hasSinger && hasMusicName) {

            jobs.add(new BaiduCoverListFetchJob(item, config.getBaiduImageUrl(), 6));
            jobs.add(new KugouImageListTask(item, config.getKugouUrls(), 6));
            jobs.add(new CoverUrlListFetchJob(item, config.getCloudMusicUrls(), 6));
            jobs.add(new CoverListTask(item, config.getGecimiUrls()));

        } else if (hasSinger) {
            jobs.add(new KugouImageListTask(item, config.getKugouUrls(), 2));
            jobs.add(new BaiduCoverListFetchJob(item, config.getBaiduImageUrl(), 2));
            jobs.add(new CoverUrlListFetchJob(item, config.getCloudMusicUrls(), 2));

        } else if (hasMusicName) {

            jobs.add(new KugouImageListTask(item, config.getKugouUrls(), 1));
            jobs.add(new CoverListTask(item, config.getGecimiUrls()));
            jobs.add(new BaiduCoverListFetchJob(item, config.getBaiduImageUrl(), 1));
            jobs.add(new CoverUrlListFetchJob(item, config.getCloudMusicUrls(), 1));
        }

        // Jobs are handed over in the order they were added within the chosen branch.
        return new WeightedMusicFetchJob(item, jobs);
    }

    /**
     * //   <protocol><type><index><auto><name><url></>
     */
    public static final String[] PROTOCOL_TAGS = {"<protocol>", "<type>", "<index>","<auto>", "<name>", "<url>", "</>"};

    /**
     * Uses PROTOCOL_TAGS entries 0, 3, 4, 5 and 6, leaving out the type and index tags. Example:
     * localPath "/sd/song.flac", name "Song" and isCover true give
     * "<protocol>cover<auto>1<name>Song<url>/sd/song.png</>". For a lyric, the url ends in ".lrc"
     * instead.
     */
    private String buildFileTag(MusicInfo item, boolean isCover) {
        String localPath = item.getLocalPath();
        String coverFile = isCover ? (stripExtension(localPath) + ".png") : stripExtension(localPath) + ".lrc";

        return (PROTOCOL_TAGS[0]) + (isCover ? "cover" : "lrc") + (PROTOCOL_TAGS[3]+ "1") + (PROTOCOL_TAGS[4]) + item.getMusicName() + (PROTOCOL_TAGS[5]) + coverFile + (PROTOCOL_TAGS[6]);
    }

    /**
     * 生成自动匹配歌词的文件标签
     */
    public final String buildLrcTag(MusicInfo item, String body) {
        if(body==null) {
            return buildFileTag(item,false);
        }
        // Inserts the auto flag before the first name tag and turns the first "a:" anywhere into a
        // backslash followed by "a". The replacement is a regex replacement, so its doubled
        // backslash yields one. Example: "x<name>y<url>a:/m.lrc" becomes
        // "x<auto>1<name>y<url>\a/m.lrc" before the end marker is appended.
        String tag = body.replaceFirst("<name>", "<auto>1<name>").replaceFirst("a:","\\\\a");
        tag += (PROTOCOL_TAGS[6]);
        return tag;
    }

    /**
     * Cuts at the last dot anywhere in the string, including a dot in a directory name. Example:
     * "/sd/song.flac" gives "/sd/song". Input with no dot, null or empty input is returned
     * unchanged.
     */
    public static String stripExtension(String filename) {
        if (filename != null && filename.length() > 0) {
            int index = filename.lastIndexOf('.');
            if (index > -1 && index < filename.length()) {
                filename = filename.substring(0, index);
            }
        }
        return filename;
    }

    /**
     * Accepts text longer than 30 characters that splits into at least 3 parts on "]". Example:
     * "[00:01]a\n[00:02]b\n[00:03]c" has four parts but only 26 characters, so it is rejected.
     */
    private boolean isValidLrcText(String lrc) {
        String[] newRows = lrc.split("]");
        if ((lrc.length() > 30) && newRows.length >= 3) {
            return true;
        }
        return false;
    }

    private boolean isAutoFetchAllowed() {
        // The default value 2 always disables auto fetch. When Util.isHasMobileData() is false,
        // 0 and 1 allow fetching only on Wi-Fi (1 is "off" where the build disables mobile data).
        // Otherwise 0 allows any available network and 1 allows Wi-Fi only.
        final int autoMatch = ShareprefenceTool.getInstance().getIntShareprefence( NameString.AUTO_MATCH, context, 2);
        if(!Util.isHasMobileData()) {
            return (autoMatch==0 || (autoMatch==1 && !com.zalvira.music.tools.HiByFunctionTool.isDisableMobileData())) && NetworkUtil.isWifiConnected(context);
        }
        else {
            if(autoMatch ==0) {
                return NetworkUtil.isNetworkAvailable(context);
            }
            else if(autoMatch==1) {
                return NetworkUtil.isWifiConnected(context);
            }
        }
        return false;
    }
    /**
     * The null check makes a disconnect without an earlier connect a no-op. Clearing the field
     * lets the next registration create a new listener.
     */
    private void unregisterPlayerListener() {
        if(playerStateListener==null) {
            return;
        }
        PlayerManager.getInstance().unregisterStateListener(playerStateListener);
        playerStateListener=null;
    }
}
