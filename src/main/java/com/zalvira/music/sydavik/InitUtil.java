/*
 * Runs start-up for the music library. It builds the shared Gson mapper, keeps the application
 * context, initializes the SDK and component layer, then registers players, media providers,
 * renders, audio cookers and media-list providers with their managers. Last it creates the
 * player-state recorder and uses it to put back the saved playlist position before the user and
 * payment managers start. The two static getters return null until init has run. Order inside init
 * matters: the mapper and the recorder must both exist before restorePlayState reads saved state.
 */
package com.zalvira.music.sydavik;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.ComponentManager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.aliyunpan.AliyunpanMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.baidu.BaiduProvider;
import com.zalvira.music.sydavik.mediaprovider.cloud189.Cloud189MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.dingfang.DingFangMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.dlna.DlnaProvider;
import com.zalvira.music.sydavik.mediaprovider.dropbox.DropBoxProvider;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.mediaprovider.local.AlbumMediaListProvider;
import com.zalvira.music.sydavik.mediaprovider.local.DepthFirstFolderMediaListProvider;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.mediaprovider.local.RecentlyPlaylist;
import com.zalvira.music.sydavik.mediaprovider.onedrive.OneDriveMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.onedrive2.OneDrive2MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbProvider;
import com.zalvira.music.sydavik.mediaprovider.sony.SonyMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.stream.StreamMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.tidal.TidalMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavMediaProvider;
import com.zalvira.music.sydavik.mediarender.local.LocalMediaRender;
import com.zalvira.music.sydavik.mediarender.local.RenderManager;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioItemCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFangAudioInfoCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.http.HttpAudioCooker;
import com.zalvira.music.sydavik.online.onedrive.OneDriveAudioInfoCooker;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfoCooker;
import com.zalvira.music.sydavik.online.qobuz.QobuzAudioInfoCooker;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfoCooker;
import com.zalvira.music.sydavik.online.sony.bean.SonyLocalAudioCooker;
import com.zalvira.music.sydavik.online.stream.StreamAudioInfoCooker;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfoCooker;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.LocalPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.PayManager;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.lang.reflect.Type;
import java.util.Date;

import org.apache.log4j.Logger;

public class InitUtil {

    private static final Logger logger = Logger.getLogger(InitUtil.class);

    /**
     * Set in init from ctx.getApplicationContext(), not from ctx itself; it stays null before
     * init.
     */
    private static Context sAppContext;
    private static Gson sGson;

    public static Context getApplicationContext() {
        return sAppContext;
    }

    public static Gson getGsonMapper() {
        return sGson;
    }

    /**
     * Adds one custom rule: a Date is read from a JSON number of milliseconds since the epoch, so
     * 1500 becomes a Date 1.5 seconds after it. Only reading is customized, and writing a Date
     * keeps Gson's default form. A non-numeric value makes the primitive conversion throw.
     */
    private static void gsonInit() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        sGson = builder.create();
    }

    /**
     * Kept across calls, so a second init reuses the same player objects. Providers, renders and
     * cookers, by contrast, are built anew on every call.
     */
    private static LocalPlayer mLocalPlayer;
    private static TelroTraPlayer mTelroTraPlayer;

    /**
     * Players receive ctx as passed, while the SDK and the component manager receive the
     * application context.
     */
    public static void init(Context ctx, SydaVikConfiguration configuration) {
        sAppContext = ctx.getApplicationContext();

        // Must come first: restorePlayState below reaches JsonRecorder.restore, which deserializes
        // through getGsonMapper and needs a non-null mapper.
        gsonInit();
        HibyMusicSdk.init(sAppContext, configuration);
        ComponentManager.init(sAppContext);

        // Register players.
        if (mLocalPlayer == null) {
            mLocalPlayer = new LocalPlayer(ctx, configuration);
        }
        // Runs even when the player already existed, so calling init twice registers the same
        // instance again.
        PlayerManager.getInstance().registerPlayer(mLocalPlayer);

        // Register proiders & renders
        MediaProviderManager.getInstance().registerProvider(new LocalProvider());
        RenderManager.getInstance().registerRender(new LocalMediaRender());
        // Register cookers: each makes the entries of its types playable.
        for (IAudioCooker cooker : new IAudioCooker[]{new PathbaseAudioCooker(), new AudioItemCooker(), new HttpAudioCooker(),
                new TelroTraAudioCooker(), new DingFangAudioInfoCooker(), new SonyAudioInfoCooker(), new SonyLocalAudioCooker(),
                new QobuzAudioInfoCooker(), new OnlineSourceAudioInfoCooker(), new OneDriveAudioInfoCooker(),
                new TidalAudioInfoCooker(), new StreamAudioInfoCooker()}) {
            AudioInfoCooker.registerCooker(cooker);
        }


        if (mTelroTraPlayer == null) {
            mTelroTraPlayer = new TelroTraPlayer(ctx);
        }
        PlayerManager.getInstance().registerPlayer(mTelroTraPlayer);
        MediaProviderManager.getInstance().registerProvider(new TelroTraProvider());

        MediaProviderManager.getInstance().registerProvider(new BaiduProvider());
        MediaProviderManager.getInstance().registerProvider(new Cloud189MediaProvider());

        MediaProviderManager.getInstance().registerProvider(new WebdavMediaProvider());
        MediaProviderManager.getInstance().registerProvider(new DlnaProvider());

        MediaProviderManager.getInstance().registerProvider(new SmbProvider());

      MediaProviderManager.getInstance().registerProvider(new DropBoxProvider());
        MediaProviderManager.getInstance().registerProvider(new DingFangMediaProvider());
        MediaProviderManager.getInstance().registerProvider(new TidalMediaProvider());
        MediaProviderManager.getInstance().registerProvider(new OneDriveMediaProvider());
        MediaProviderManager.getInstance().registerProvider(new OneDrive2MediaProvider());
        MediaProviderManager.getInstance().registerProvider(new SonyMediaProvider());
        MediaProviderManager.getInstance().registerProvider(new StreamMediaProvider());
        MediaProviderManager.getInstance().registerProvider(new AliyunpanMediaProvider());

        // JiShiHouBo init.
        JiShiHouBo.init();
        // init recently playlist.
        RecentlyPlaylist.getInstance();

        // Called only to create the singleton; the returned instance is not kept.
        MediaListManager.getInstance();
        MediaListProviderManager.getInstance().registerProvider(new DepthFirstFolderMediaListProvider());
        MediaListProviderManager.getInstance().registerProvider(new AlbumMediaListProvider());

        // app之前的状态初始化
        PlayerStateRecorder.init(ctx);

        // app重启 之前处于播放的 歌曲恢复设置。
        restorePlayState(ctx);

        UserManager.init(ctx);
        PayManager.init(ctx);
    }

    /**
     * Description:   app重启 之前处于播放的 歌曲恢复设置
     */
    private static void restorePlayState(Context ctx) {
        // Defaults to true, so the state is restored unless false has been stored under this key.
        boolean isPlayLastSong = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.isPlayLastSong, ctx, true);
        if (!isPlayLastSong) return;

        // Null only if PlayerStateRecorder.init has not run; init calls it just above, so here it
        // is set.
        IPlayerStateRecorder recorder = PlayerStateRecorder.getRecorder();
        if (recorder == null) return;

        // Loads the saved JSON lazily and returns null when nothing was saved or parsing failed,
        // which ends the method.
        Playlist playlist = recorder.playlist();
        if (playlist == null) return;

        // Only a playlist with this exact name gets its slot and current audio put back; any other
        // saved playlist is left as it is here. The saved index is 0 or above, because a save
        // refuses negative values. No play call is made here.
        if (playlist.name().equals("|.JiShiHouBo.|")) {
            playlist.setPosition(recorder.index());
            AudioInfo audioInfo = playlist.getAudioInfo(playlist.getPosition());
            SydaVik.getInstance().setCurrentPlayingAudioInfo(audioInfo);
        }
    }
}
