/*
 * Drives an artist detail page that lists the artist's songs or their albums, and switches between
 * the two on request. getView must be called first, because it supplies the view, activity and
 * saved sort state that every later update relies on. The artist arrives as a sticky EventBus item
 * of type 49, or through restoreModel in onStart. updateDatas and updateUI then load mMediaList
 * from the artist info and attach a change listener that refreshes the cover, song count and UI.
 * The cover song can be overridden per artist through AlbumArtistConfigDao, and two Retrofit calls
 * fetch an avatar from Deezer and an intro from Last.fm.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;

import app.event.IndexedItem;

import app.event.AlbumArtistItem;

import menu.OptionMenuAdapter;

import menu.OptionMenuItem;

import app.dialog.CommonDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalvira.music.R;
import com.zalvira.music.Activity.AlbumInfoActivity;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.database.entity.local.AlbumArtistConfigModel;
import com.zalvira.music.datasource.thirdparty.deezer.DeezerService;
import com.zalvira.music.datasource.thirdparty.lastfm.LastFMService;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListTool;
import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.model.AlbumInfoModel2;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.sydavik.xmodule.IXModule;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SaveInstanceStateObj;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.USBTransmission.HiByPropertiesHelper;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import app.database.dao.AlbumArtistConfigDao;

import app.lastfm.LastFmArtist;

import deezer.ArtistImageResponse;

import androidx.annotation.NonNull;

import app.contract.PlaylistSongsPresenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 处理专辑艺术家详情页的业务逻辑和数据驱动。
 */
public class AlbumArtistInfoActivityPresenter extends BasePresenter implements PlaylistSongsPresenter {

    /**
     * 当前页面状态：歌曲列表。
     */
    private static final int STATE_AUDIOLIST = 0x1;

    /**
     * 当前页面状态：专辑列表。
     */
    private static final int STATE_ALBUMLIST = 0x1 << 1;

    /**
     * Registered by getView through addProviderEventListener and unregistered in onDestroy; kept
     * in a field so the same instance can be removed.
     */
    private MediaProviderManager.MediaProviderEventListener mProviderListener;

    /** 当前数据源发生改变时的回调。*/
    private MediaListOnChangeListener mMediaListOnChangeListener;

    /** 当前展示的艺术家信息模型。*/
    private AlbumArtistItem mAlbumArtistInfoModel;

    /**
     * Set in getView; nearly every update path calls into it, so getView must run before onStart,
     * onEvent or updateDatas.
     */
    private PlaylistSongsPresenter.PlaylistSongsView mView;

    /** 当前显示的媒体列表。*/
    private MediaList mMediaList;

    /**
     * Set in getView to the same activity as mContext; used for finishing, starting activities and
     * reading the saved sort state.
     */
    private Activity mActivity;

    private Context mContext;

    /** 当前页面实际展示状态。*/
    private int mCurrentShowState = STATE_AUDIOLIST;

    /**
     * Guards showOptionMenu against stacking dialogs: it is set when a menu opens and cleared only
     * by that dialog's dismiss listener.
     */
    private boolean isShowOptionDialog = false;

    /** 图片加载的显示参数配置。*/
    DisplayImageOptions mOptions;

    /**
     * Closes the page when the media provider is switched, because the shown lists belong to the
     * old provider.
     */
    private void addProviderEventListener() {
        mProviderListener = new MediaProviderManager.MediaProviderEventListener() {
            @Override
            public void onProviderChanged(MediaProvider oldProvider, MediaProvider newProvider) {
              // A null old provider means a provider is being set for the first time, not
              // replaced, so the page stays open.
              if (oldProvider == null) {
                    return;
              }

              mActivity.finish();
            }
        };

        MediaProviderManager.getInstance().registerMediaProviderEventListener(mProviderListener);
    }

    /**
     * Used only in album-list state, where mMediaList holds AlbumInfo items; it opens the album
     * page and passes it the selected album as a sticky event.
     */
    private void openAlbumInfoActivity(int selectIndex) {
        AlbumInfo albumInfo = (AlbumInfo)mMediaList.get(selectIndex);
        if (albumInfo == null) {
            return;
        }

        Intent intentAlbumInfo = new Intent(mContext, AlbumInfoActivity.class);
        // Request code 9999 is the value onActivityResult checks to reload the artist after songs
        // are deleted on the album page.
        mActivity.startActivityForResult(intentAlbumInfo,9999);
        //Albuminfo模型
        String title = albumInfo.name();
        String des = mContext.getResources().getString(R.string.include);
        String singerName = albumInfo.artist();
        String logoUrl = albumInfo.coverUri();

        AlbumInfoModel2 albumInfoModel2 = new AlbumInfoModel2(title,singerName,des,null,logoUrl,albumInfo);//专辑列表
        // Records the album artist this album was opened from, alongside the album's own artist.
        albumInfoModel2.setAlbumArtist(mAlbumArtistInfoModel.name);
        IndexedItem typeModel = new IndexedItem(48,23,albumInfoModel2);
        // Sticky posting keeps the item in EventBus after delivery, so the album page can still
        // receive it when it registers later than this call.
        EventBus.getDefault().postSticky(typeModel);
    }

    /** 创建 Last.fm 请求使用的磁盘缓存，缓存目录不可用时返回 null。*/
    private static Cache provideDefaultCache() {
        // Stays null when the directory cannot be created; OkHttpClient.Builder.cache accepts
        // null, and the client then runs without a disk cache.
        Cache cache = null;
        File cahceidr = new File(SydaVikApplication.getInstance().getCacheDir().getAbsolutePath(), "/okhttp-lastfm/");
        // mkdirs returns false when the directory already exists, so isDirectory covers that case.
        // The size is 1024 * 1024 * 10 = 10,485,760 bytes.
        if (cahceidr.mkdirs() || cahceidr.isDirectory()) {
            cache = new Cache(cahceidr, 1024 * 1024 * 10);
        }
        return cache;
    }

    /**
     * Must run before mMediaList is replaced; otherwise the old list would keep calling a listener
     * that overwrites mMediaList with stale data.
     */
    private void removeMediaListOnChangeListener() {
        if (mMediaList != null && mMediaListOnChangeListener != null) {
            mMediaList.removeOnChangedListener(mMediaListOnChangeListener);
        }
    }

    private void removeProviderEventListener() {
        if (mProviderListener != null) {
            MediaProviderManager.getInstance().removeMediaProviderEventListener(mProviderListener);
        }
    }

    /**
     * Shows the artist's albums. The song count shown is still audioCount(), the artist's total
     * number of songs, not the number of albums.
     */
    private void updateAlbumListInArtist(String title, final AlbumArtistInfo artistInfo) {
        // The previous list's listener is detached before the field is reassigned, so only the
        // list now shown can push changes.
        removeMediaListOnChangeListener();

        mMediaList = artistInfo.albumList();

        mMediaListOnChangeListener = new MediaListOnChangeListener() {

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> newMediaList) {
                // The changed list replaces the field, so later clicks and cover lookups use the
                // current contents.
                mMediaList = newMediaList;

                updateCover();
                mView.showSongCount(artistInfo.audioCount());
                mView.updateUI();
            }
        };
        // The listener is attached only after mMediaList points at the new list, so it always
        // belongs to the list being displayed.
        mMediaList.registerOnChangedListener(mMediaListOnChangeListener);

        mView.showTitle(title);
        mView.showMediaList(mMediaList);
        mView.showSongCount(artistInfo.audioCount());
    }

    /**
     * 以歌曲列表的方式显示艺术家的内容。
     */
    private void updateAudioListInArtist(String title, final AlbumArtistInfo albumArtistInfo) {
        // Same listener swap as the album variant; only the source list and the view call differ.
        removeMediaListOnChangeListener();

        mMediaList = albumArtistInfo.audioList();

        mMediaListOnChangeListener = new MediaListOnChangeListener() {

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> newMediaList) {
                mMediaList = newMediaList;

                updateCover();
                mView.showSongCount(albumArtistInfo.audioCount());
                mView.updateUI();
            }
        };
        mMediaList.registerOnChangedListener(mMediaListOnChangeListener);

        mView.showTitle(title);
        // Songs go to showPlaylistSongs, while albums go to showMediaList in
        // updateAlbumListInArtist.
        mView.showPlaylistSongs(mMediaList);
        mView.showSongCount(albumArtistInfo.audioCount());
    }

    /**
     * Finds the song whose artwork represents the artist. A missing or empty list only refreshes
     * the view. A song list uses its first entry directly. An album list falls back to the first
     * entry of the artist's full song list.
     */
    private void updateCover() {
        // 没有歌曲
        if (mMediaList == null) {
            mView.refreshList();
            return;
        }

        // 没有歌曲
        if (mMediaList.size() <= 0) {
            mView.refreshList();
            return;
        }

        // In song-list state the first item is an AudioInfo; in album state it is not, so the code
        // falls through to the song-list lookup.
        if (mMediaList.get(0) instanceof AudioInfo) {
            updateCoverWithAudioInfo((AudioInfo)mMediaList.get(0));
            return;
        }

        // A one-shot listener on the artist's full song list; the cover is set from whatever list
        // the callback delivers.
        mAlbumArtistInfoModel.info.audioList().registerOnChangedListener(new MediaListOnChangeListener() {

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> newMediaList) {

                // 不再关注回调，移除回调。
                newMediaList.removeOnChangedListener(this);

                // If the list is empty or its first entry is not an AudioInfo, the result is null,
                // and updateCoverWithAudioInfo then only refreshes the list.
                AudioInfo audioInfo = (newMediaList.size() == 0 || !(newMediaList.get(0) instanceof AudioInfo)) ? null : (AudioInfo) newMediaList.get(0);
                updateCoverWithAudioInfo(audioInfo);
            }

            @Override
            public void onError(Throwable throwable) {
                mView.refreshList();
            }
        });
    }

    /**
     * With a song present, a stored cover song for the artist replaces it only if that path still
     * exists in the AudioItem table. Any exception keeps the song that was passed in. A null song
     * only refreshes the view.
     */
    private void updateCoverWithAudioInfo(AudioInfo audioInfo) {
        if (audioInfo != null) {
            try {
                AlbumArtistConfigModel artistConfigModel = new AlbumArtistConfigModel();
                artistConfigModel.name = mAlbumArtistInfoModel.name;

                // The lookup is keyed by the artist's name only; coverAudioPath is left unset on
                // the probe.
                artistConfigModel = AlbumArtistConfigDao.getInstance().findMatching(artistConfigModel);
                if (artistConfigModel != null) {
                    // An ActiveAndroid query for at most one AudioItem whose Path column equals
                    // the stored path. If the row is missing, the passed song is kept.
                    List<AudioItem> audioItemDatas = new Select().from(AudioItem.class).where("Path=?", artistConfigModel.coverAudioPath).limit(1).execute();
                    if (audioItemDatas != null && !audioItemDatas.isEmpty()) {
                        audioInfo = new PathbaseAudioInfo(audioItemDatas.get(0));
                    }
                }
            } catch (Throwable e) {
                HibyMusicSdk.printStackTrace(e);
            }

            // Runs whether or not the override was found, so the view always gets a cover source
            // when audioInfo was non-null.
            ItemModel itemModel = new ItemModel(audioInfo,true);
            mView.showItemInfo(itemModel);

        } else {
            mView.refreshList();
            Log.i("ArtistInffoActivityP","audioinfo is null, cannot load cover.");
        }
    }

    /**
     * 添加艺术家封面配置。
     * @param name 艺术家名字
     * @param audioPath 封面歌曲路径
     */
    public void addArtistCoverConfig(String name, String audioPath) {
        // Deleting first leaves at most this one entry for the name; a delete failure is only
        // logged and the insert still runs.
        deleteArtistCoverConfig(name);

        try {
            AlbumArtistConfigModel artistConfigModel = new AlbumArtistConfigModel();
            artistConfigModel.name = name;
            artistConfigModel.coverAudioPath = audioPath;

            AlbumArtistConfigDao.getInstance().insertOrUpdate(artistConfigModel);

            ToastTool.showToast(SydaVikApplication.getInstance(),mActivity.getString(R.string.save_success));
            // Reloads the lists for the current state so the new cover choice can be picked up.
            updateUI();
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
            // The exception message is appended to the localized failure text shown to the user.
            ToastTool.showToast(SydaVikApplication.getInstance(),mActivity.getString(R.string.save_failed) + throwable.getMessage());
        }
    }

    /**
     * 删除艺术家封面配置。
     * @param name 艺术家名字
     */
    public void deleteArtistCoverConfig(String name) {
        try {
            AlbumArtistConfigModel artistConfigModel = new AlbumArtistConfigModel();
            artistConfigModel.name = name;
            // Removes every config that matches the name; errors are only logged, so callers
            // continue either way.
            AlbumArtistConfigDao.getInstance().deleteMatching(artistConfigModel);
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }
    }

    /**
     * 获取封面加载配置。
     */
    @Override
    public DisplayImageOptions getAlbumImageLoaderOptions() {
        // Built once and reused. new Handler() binds to the calling thread's Looper, so the first
        // call must come from a thread that has one, such as the main thread.
        if(mOptions==null) {
            mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_cover_default)
                    .showImageOnFail(R.drawable.icon_cover_default).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
        }
        return mOptions;
    }

    /**
     * 获取当前艺术家的封面歌曲路径。
     * @param name 艺术家名字
     */
    public String getCoverConfig(String name) {
        // Returns the stored cover path, or "" when nothing is stored or the lookup throws;
        // isServerCover depends on that empty fallback.
        try {
            AlbumArtistConfigModel artistConfigModel = new AlbumArtistConfigModel();
            artistConfigModel.name = name;

            artistConfigModel = AlbumArtistConfigDao.getInstance().findMatching(artistConfigModel);
            if (artistConfigModel != null) {
                return artistConfigModel.coverAudioPath;
            }
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }

        return "";
    }

    /**
     * 获取当前状态。
     */
    @Override
    public int getState() {
        return mCurrentShowState;
    }

    /**
     * 获取View层代理。
     */
    @Override
    public void getView(PlaylistSongsPresenter.PlaylistSongsView playlistSongsView,
                        Activity activity,
                        Playlist playlist) {
        // The activity doubles as mContext. The sort state is read here so the first updateDatas
        // shows the mode the user last picked.
        mView = playlistSongsView;
        mActivity = activity;
        mContext = activity;
        mCurrentShowState = HiByPropertiesHelper.getArtistAudioSortState(mActivity);

        addProviderEventListener();
    }

    /**
     * 判断当前显示的图片是否是网络的图片。
     */
    public boolean isServerCover(String name) {
        String coverPath = getCoverConfig(name);
        return !TextUtils.isEmpty(coverPath) && (coverPath.startsWith("http://") || coverPath.startsWith("https://"));
    }

    /**
     * 获取艺术家头像。
     */
    public void loadAvatar(final String artist, final AlbumArtistInfoActivityPresenter.OnAvatar onAvatar) {
        // 使用Deezer avatar API方式
        OkHttpClient okHttpClient = DeezerService.Factory.createClientBuilder(SydaVikApplication.getInstance())
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .addInterceptor(new HttpLoggingInterceptor())
                .build();

        // Sends an asynchronous Deezer lookup by artist name using a client with 5-second connect,
        // read and write timeouts.
        Call<ArtistImageResponse> call = DeezerService.Factory.create(okHttpClient).getArtistImage(artist);
        call.enqueue(new Callback<ArtistImageResponse>() {
            @Override
            public void onFailure(Call<ArtistImageResponse> call, Throwable t) {
                t.printStackTrace();
                if (onAvatar != null)onAvatar.onFailed(t);
            }

            @Override
            public void onResponse(Call<ArtistImageResponse> call, Response<ArtistImageResponse> response) {
                // A non-success HTTP status is only logged; neither onSuccess nor onFailed is
                // called in that case.
                if (!response.isSuccessful()) {
                    LogPlus.d("Request failed with code: " + response.code());
                    return;
                }
                ArtistImageResponse artistImageResponse = response.body();
                // A null body or an empty data list throws inside this block, for example get(0)
                // on an empty list. The error is only printed and no callback runs.
                try {
                    List<ArtistImageResponse.DataBean> data = artistImageResponse.data;
                    // Only the first matching artist is used; its pictureBig URL is passed to
                    // onSuccess.
                    ArtistImageResponse.DataBean dataBean = data.get(0);
                    String pictureBig = dataBean.pictureBig;
                    LogPlus.d("pictureBig:" + pictureBig);
                    if (onAvatar != null)onAvatar.onSuccess(pictureBig);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取艺术家描述介绍。
     */
    public void loadIntro(String artist, final ArtistInfoActivityPresenter.OnIntro onIntro) {
        //Use lastfm api
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addNetworkInterceptor(new HttpLoggingInterceptor());

        // Every request is rebuilt with the app's package name as User-Agent and a JSON
        // Content-Type, keeping the original method and body.
        builder.addInterceptor(new Interceptor() {
            @Override
            @NonNull
            public okhttp3.Response intercept(@NonNull Chain chain) throws IOException {
                Request request = chain.request();

                Request requestWithUserAgent = request.newBuilder()
                        .header("User-Agent", SydaVikApplication.getInstance().getPackageName())
                        .addHeader("Content-Type", "application/json; charset=utf-8")
                        .method(request.method(), request.body())
                        .build();

                return chain.proceed(requestWithUserAgent);
            }
        });

        // Timeouts of one second for connect and read; the cache comes from provideDefaultCache
        // and may be null.
        final OkHttpClient client = builder.connectTimeout(1, TimeUnit.SECONDS)
                .readTimeout(1 , TimeUnit.SECONDS)
                .cache(provideDefaultCache())
                .build();

        // Lenient parsing lets Gson accept JSON that is not strictly well-formed instead of
        // failing the call.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Retrofit is pointed at the Last.fm 2.0 endpoint, and each call is routed through the
        // client built above, with its interceptor, timeouts and cache.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://ws.audioscrobbler.com/2.0/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callFactory(new okhttp3.Call.Factory() {
                    @Override
                    @NonNull
                    public okhttp3.Call newCall(@NonNull Request request) {
                        return client.newCall(request);
                    }
                })
                .build();

        LastFMService lastFMService = retrofit.create(LastFMService.class);

        // The artist name is sent with the fixed "zh" and null arguments; the request is queued
        // asynchronously.
        Call<LastFmArtist> call = lastFMService.artistInfo(artist, "zh", null);
        call.enqueue(new Callback<LastFmArtist>() {
            @Override
            public void onFailure(Call<LastFmArtist> call, Throwable t) {
                t.printStackTrace();
                if (onIntro != null)onIntro.onFailed(t);
            }
            @Override
            public void onResponse(Call<LastFmArtist> call, Response<LastFmArtist> response) {
                // As in loadAvatar, a non-success status is only logged and onIntro is not told.
                if (!response.isSuccessful()) {
                    LogPlus.d("Request failed with code: " + response.code());
                    return;
                }
                LastFmArtist artistInfo = response.body();
                if (artistInfo != null) {
                    try {
                        // A response missing artist, bio or content throws a NullPointerException
                        // here; it is caught and printed, and no callback fires.
                        if (onIntro != null)onIntro.onSuccess(artistInfo.artist.bio.content);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取歌曲的选中位置。
     */
    @Override
    public int moveToPlaySelection(int firstVisibleItem, int adapterData, RecorderL.Move_To_Position_Type moveToground) {
        // Delegates to PlayPositioningView with the list currently shown and the song now playing;
        // the returned index is what the view scrolls to.
        return PlayPositioningView.computeScrollPosition(mMediaList,PlayerManager.getInstance().currentPlayingAudio(),firstVisibleItem,adapterData,moveToground);
    }

    /**
     * 调用onActivityResult()的入口。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 从专辑详情页返回的结果。
        if (requestCode == 9999) {
            // Reacts only when the album page returns RESULT_OK with DeleteAudioAction set to
            // true. The artist's cached data is cleared so the reload reflects the deleted songs.
            if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("DeleteAudioAction",false)) {

                if (mAlbumArtistInfoModel != null) {
                    System.out.println("tag-s onActivityResult update ArtistInfo");
                    mAlbumArtistInfoModel.info.clearCache();
                    mCurrentShowState = HiByPropertiesHelper.getArtistAudioSortState(mActivity);
                    updateDatas();
                }
            }
        } else {
            // Any other request code is forwarded to FileIoManager.
            FileIoManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 点击后退按钮。
     */
    @Override
    public void onClickBackButton() {
        mActivity.finish();
    }

    /**
     * 点击批量模式按钮。
     */
    @Override
    public void onClickBatchModeButton() {
        // Batch mode opens only for the two known states, with the origin tag matching whether
        // songs or albums are shown.
        ComeFrom comeFrom = ComeFrom.LocalAudio;

        boolean shouldOpen = false;
        switch (mCurrentShowState) {
            case STATE_AUDIOLIST: {
                comeFrom = ComeFrom.LocalAudio;
                shouldOpen = true;
                break;
            }

            case STATE_ALBUMLIST: {
                comeFrom = ComeFrom.InnerAlbum_fromAlbumArtist;
                shouldOpen = true;
                break;
            }

            default:
                break;
        }

        // 打开批量模式
        if (shouldOpen) {
            String stringTitleBatchMode = mAlbumArtistInfoModel.name;
            // Passes mMediaList as it is now, so the batch selection works on songs or on albums
            // depending on the state.
            getBatchModeControl().openBatchMode(mActivity,
                    stringTitleBatchMode,
                    mMediaList,
                    mView.getCoverView(),
                    mView.getTitleView(),
                    new BatchModeTool.CallbackUpdateUI() {
                @Override
                public void callbackUpdateUI(int state) {
                    // Only callback states 0 and 2 trigger a UI refresh; other values are ignored.
                    if (state == 0 || state == 2) {
                        mView.updateUI();
                    }
                }

                @Override
                public void callbackUpdateSelect(int selectCount) {
                    // The selected count is forwarded to the view through setPlayingIndex.
                    mView.setPlayingIndex(selectCount);
                }
            }, comeFrom);
            mView.updateUI();
        }
    }

    /**
     * 点击改变排序按钮。
     */
    @Override
    public void onClickChangeSortButton() {
        // Toggles between the two states. For example, STATE_AUDIOLIST (1) becomes STATE_ALBUMLIST
        // (2) and back; any other value stays unchanged.
        switch (mCurrentShowState) {
            case STATE_AUDIOLIST: {
                mCurrentShowState = STATE_ALBUMLIST;
                break;
            }

            case STATE_ALBUMLIST: {
                mCurrentShowState = STATE_AUDIOLIST;
                break;
            }

            default:
                break;
        }

        // Persisting the state means getView, onEvent and restoreModel reopen the page in the mode
        // chosen last.
        HiByPropertiesHelper.setArtistAudioSortState(mActivity, mCurrentShowState);
        //取消批量操作
        getBatchModeControl().cancelSelect();
        updateDatas();
    }

    /**
     * 点击某一项的菜单按钮。
     */
    @Override
    public void onClickOptionButton(View view, int index) {
        // The menu is built for songs, so it opens only while songs are shown.
        if (mCurrentShowState != STATE_AUDIOLIST) return;
        if (mAlbumArtistInfoModel == null) {
            return;
        }

        // In this state mMediaList is the artist's song list, so the index refers to a song.
        showOptionMenu(mActivity,mMediaList,index,mAlbumArtistInfoModel.name);
    }

    /**
     * 点击全部播放。
     */
    @Override
    public void onClickPlayAllMusicButton() {
        // Always uses the artist's full song list, even when albums are shown, and hands it to
        // playRandomAllSongs.
        MediaList audioWaitPlayList = mAlbumArtistInfoModel.info.audioList();
        AudioOptionTool.playRandomAllSongs(audioWaitPlayList);
    }

    /**
     * 点击设置播放模式。
     */
    @Override
    public void onClickPlayRandomButton() {
        // Advances the current player to its next play mode.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    /**
     * 销毁此代理时。
     */
    @Override
    public void onDestroy() {
        // Detaches both listeners and the EventBus subscription so the finished activity is no
        // longer called back.
        removeProviderEventListener();
        removeMediaListOnChangeListener();
        unregisterEventbus();
    }

    /**
     * 接收到信息，设置当前艺术家显示信息。
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem pair) {
        // The item's count is used as a type tag; anything but 49 is ignored, including the
        // type-48 album items posted by openAlbumInfoActivity.
        final int type = pair.getCount();
        if (type != 49)return;

        // Overrides any model restored in onStart, because the sticky event is delivered after
        // restoreModel has run.
        mAlbumArtistInfoModel = (AlbumArtistItem) pair.getPayload();
        mCurrentShowState = HiByPropertiesHelper.getArtistAudioSortState(mActivity);
        updateDatas();
    }

    /**
     * 点击某一项。
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While batch mode is active, a click toggles the selection of that position instead of
        // playing or opening anything.
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().toggleBatchSelec(position);
        } else {
            switch (mCurrentShowState) {
                case STATE_AUDIOLIST: {
                    // Takes the song from the artist's full audio list, the same list
                    // updateAudioListInArtist shows in this state.
                    PlayableMedia playableMedia = (PlayableMedia)mAlbumArtistInfoModel.info.audioList().get(position);

                    // The playlist name is set on JNIManager with this song before playback
                    // starts.
                    JNIManager.setPlaylistName("2#1@[03]", playableMedia);

                    playableMedia.play();

                    // TV builds open AudioPlayTVActivity directly; other builds leave it to
                    // startAudioPlayActivityIfAllowed whether the player screen opens.
                    if(Util.checkAppIsProductTV()){
                        Intent intent = new Intent(mContext, AudioPlayTVActivity.class);
                        mContext.startActivity(intent);
                    }else {
                        com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
                    }
                    break;
                }

                case STATE_ALBUMLIST: {
                    openAlbumInfoActivity(position);
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * 长按某一项，歌曲列表状态下显示操作菜单。
     */
    @Override
    public void onItemLongClick(View view, int position) {
        // The long-press menu applies only to songs, so it is ignored while albums are shown.
        if (mCurrentShowState != STATE_AUDIOLIST) return;
        //long click
        if (mAlbumArtistInfoModel == null) {
            return;
        }
        showOptionMenu(mActivity,mAlbumArtistInfoModel.info.audioList(),position,mAlbumArtistInfoModel.name);
    }

    /**
     * 开始显示此界面时的操作。
     */
    @Override
    public void onResume() {
        // The cover is recomputed each time the page resumes, so a cover choice changed on another
        // screen shows up here.
        updateCover();
    }

    /**
     * 开始显示此界面的前奏。
     */
    @Override
    public void onStart() {
        // The saved model is restored before EventBus registration, so a sticky type-49 item still
        // held in EventBus replaces it on delivery.
        restoreModel();
        registerEventbus();
    }

    /**
     * 结束显示此界面的收尾期。
     */
    @Override
    public void onStop() {
        // Saving on stop lets restoreModel recover the artist if the presenter is recreated
        // without the sticky event.
        saveModel();
    }

    /**
     * 恢复当前艺术家数据模型，根据其中的名字来显示界面。
     */
    public void restoreModel() {
        // A restored model is applied only when none is set, so a live model is never replaced by
        // the saved one.
        Object object = SaveInstanceStateObj.getInstance().getModel("ArsstinfoActivity_mAlbumArtistInfoModel");
        if (object instanceof AlbumArtistItem) {
            if (mAlbumArtistInfoModel == null) {
                mAlbumArtistInfoModel = (AlbumArtistItem) object;
                mCurrentShowState = HiByPropertiesHelper.getArtistAudioSortState(mActivity);
                updateDatas();
            }
        }
    }

    /**
     * 保存当前艺术家数据模型。
     */
    public void saveModel() {
        SaveInstanceStateObj.getInstance().saveModel("ArsstinfoActivity_mAlbumArtistInfoModel", mAlbumArtistInfoModel);
    }

    /**
     * 显示单曲的操作菜单。
     */
    public void showOptionMenu(Context context, MediaList mediaList, int selectIndex, String artistName) {
        // No per-song menu while batch mode is on, since clicks are then used for selection.
        if(BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }

        // 菜单已经显示时不再重复弹出。
        if (isShowOptionDialog) return;
        isShowOptionDialog = true;

        final CommonDialog dialog = new CommonDialog(context, R.style.common_dialog, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.poplayer_songinfo);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowOptionDialog = false;
            }
        });
        List<OptionMenuItem> data = new ArrayList<>();
        // 是不是第三方设备
        boolean isThirdPartyConnected = JNIManager.getInstance().haveClien();
        // 是不是HibyLink设备
        boolean isTelroTraPlayer = false;
        {
            IXModule player = PlayerManager.getInstance().currentPlayer();
            // The TelroTra player is recognised by comparing the current module's id with
            // TelroTra.MY_ID; a null player counts as not TelroTra.
            if (player != null && player.myId().equals(TelroTraPlayer.MY_ID)) {
                isTelroTraPlayer = true;
            }
        }

        // With a TelroTra player, the play-next, queue, album, artist, share and cover entries are
        // left out.
        if (!isTelroTraPlayer) {
            data.add(new OptionMenuItem(context.getResources().getString(R.string.play_nexttime), R.drawable.json_icon_audio_play_next, new Runnable() {
                @Override
                public void run() {
                    // MediaListTool resolves the song for this index and passes the result to the
                    // callback, which inserts it to play next.
                    MediaListTool.getAudioListInMediaList(mediaList, selectIndex, audioList -> OptionMenuUtils.insertNextPlayToWaitPlaySongList(context, audioList));
                }
            }));
            data.add(new OptionMenuItem(context.getResources().getString(R.string.confirmordermenu_addtowaitplay), R.drawable.confirm_icon_addto, new Runnable() {
                @Override
                public void run() {
                    MediaListTool.getAudioListInMediaList(mediaList, selectIndex, audioList -> OptionMenuUtils.addToWaitPlaySongList(context, audioList));
                }
            }));
        }
        data.add(new OptionMenuItem(context.getResources().getString(R.string.addtoplaylist), R.drawable.json_icon_audio_add_to_playlist, new Runnable() {
            @Override
            public void run() {
                OptionMenuUtils.addToPlaylist(context, mediaList, selectIndex);
            }
        }));
        data.add(new OptionMenuItem((context.getResources().getString(R.string.song_info)), R.drawable.json_icon_audio_info, new Runnable() {
            @Override
            public void run() {
                OptionMenuUtils.showSongInfo(33, context, mediaList, selectIndex);
            }
        }));

        // Deleting files is offered only when no third-party client is connected and the player is
        // not TelroTra.
        if (!isThirdPartyConnected && !isTelroTraPlayer) {
            data.add(new OptionMenuItem((context.getResources().getString(R.string.deletefile)), R.drawable.icon_large_del_selector, new Runnable() {
                @Override
                public void run() {
                    OptionMenuUtils.showDeletedAudio(context, mediaList, selectIndex);
                }
            }));

        }

        if (!isTelroTraPlayer) {
            data.add(new OptionMenuItem((context.getResources().getString(R.string.checkalbuminfo)), R.drawable.json_icon_goto_album, new Runnable() {
                @Override
                public void run() {
                    OptionMenuUtils.checkAlbumInfo(context, mediaList, selectIndex);
                }
            }));
            data.add(new OptionMenuItem((context.getResources().getString(R.string.checkartistinfo)), R.drawable.json_icon_goto_artist, new Runnable() {
                @Override
                public void run() {
                    OptionMenuUtils.checkArtistInfo(context, mediaList, selectIndex);
                }
            }));


            if (!HiByFunctionTool.isDisableWifiTransfer()) {
                data.add(new OptionMenuItem((context.getResources().getString(R.string.app_share)), R.drawable.json_icon_audio_share, new Runnable() {
                    @Override
                    public void run() {
                        OptionMenuUtils.shareToWifi((Activity) context, mediaList, selectIndex);
                    }
                }));
            }

            // A config built from the artist name and this song's path is looked up; a match shows
            // "clear cover", otherwise "save cover".
            boolean isSaved = false;
            try {
                // 艺术家封面有没有保存
                AudioInfo audioInfo = (AudioInfo)mediaList.get(selectIndex);
                ItemModel itemModel = new ItemModel(audioInfo);

                AlbumArtistConfigModel artistConfigModel = new AlbumArtistConfigModel();
                artistConfigModel.name = artistName;
                artistConfigModel.coverAudioPath = itemModel.mPath;
                artistConfigModel = AlbumArtistConfigDao.getInstance().findMatching(artistConfigModel);
                if (artistConfigModel != null) {
                    isSaved = true;
                }
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }

            if (isSaved) {
                // Clearing removes the artist's config by name, whichever song it pointed to, then
                // reloads the lists.
                data.add(new OptionMenuItem(mActivity.getString(R.string.clear_listitem_cover), R.drawable.json_icon_audio_share, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AlbumArtistConfigModel artistConfigModel = new AlbumArtistConfigModel();
                            artistConfigModel.name = artistName;
                            AlbumArtistConfigDao.getInstance().deleteMatching(artistConfigModel);
                            ToastTool.showToast(SydaVikApplication.getInstance(),mActivity.getString(R.string.clear_cover_success));
                            updateUI();
                        } catch (Throwable throwable) {
                            HibyMusicSdk.printStackTrace(throwable);
                            ToastTool.showToast(SydaVikApplication.getInstance(),mActivity.getString(R.string.clear_cover_failed) + throwable.getMessage());
                        }
                    }
                }));
            } else {
                data.add(new OptionMenuItem(mActivity.getString(R.string.save_listitem_cover), R.drawable.json_icon_audio_share, new Runnable() {
                    @Override
                    public void run() {
                        // 先删除原来的封面配置
                        try {
                            AlbumArtistConfigModel artistConfigModel = new AlbumArtistConfigModel();
                            artistConfigModel.name = artistName;
                            AlbumArtistConfigDao.getInstance().deleteMatching(artistConfigModel);
                        } catch (Throwable throwable) {
                            HibyMusicSdk.printStackTrace(throwable);
                        }

                        // 然后保存新的封面配置
                        try {
                            // The path is taken from ItemModel.mPath of the selected song, the
                            // same value the isSaved check used.
                            AudioInfo audioInfo = (AudioInfo)mediaList.get(selectIndex);
                            ItemModel itemModel = new ItemModel(audioInfo);

                            AlbumArtistConfigModel artistConfigModel = new AlbumArtistConfigModel();
                            artistConfigModel.name = artistName;
                            artistConfigModel.coverAudioPath = itemModel.mPath;
                            AlbumArtistConfigDao.getInstance().insertOrUpdate(artistConfigModel);
                            ToastTool.showToast(SydaVikApplication.getInstance(),mActivity.getString(R.string.save_success));
                            updateUI();
                        } catch (Throwable throwable) {
                            HibyMusicSdk.printStackTrace(throwable);
                            ToastTool.showToast(SydaVikApplication.getInstance(),mActivity.getString(R.string.save_failed) + throwable.getMessage());
                        }
                    }
                }));
            }
        }

        // The dialog title shows the selected song's display name; this cast requires the list
        // entry to be an AudioInfo.
        ListView mListView = (ListView) dialog.getCustomView().findViewById(R.id.listview);
        TextView Name = dialog.titleView;
        String nameString = ((AudioInfo)mediaList.get(selectIndex)).displayName();//修改列表显示
        Name.setText(context.getResources().getString(R.string.song)+" : "+ nameString);//修改列表显示
        mListView.setAdapter(new OptionMenuAdapter(context, data, false, true));//修改列表显示
        // Runs the chosen entry's action and then dismisses; the dismiss listener then clears
        // isShowOptionDialog.
        mListView.setOnItemClickListener((view1, view2, position1, id) -> {
            OptionMenuItem optionMenuItem = data.get(position1);
            Runnable runnable = optionMenuItem.getAction();
            runnable.run();
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * 更新当前艺术家数据，根据当前状态为歌曲列表或专辑列表。
     */
    @Override
    public void updateDatas() {

        // setLoading receives true in album state and false in song state; an unknown state leaves
        // it false.
        boolean isLoading = false;

        switch (mCurrentShowState) {
            case STATE_AUDIOLIST: {
                // Requires mAlbumArtistInfoModel to be set, which onEvent, restoreModel and
                // onActivityResult check or ensure before calling.
                updateAudioListInArtist(mAlbumArtistInfoModel.name, mAlbumArtistInfoModel.info);
                isLoading = false;

                // Stores the artist's sub-page mode in InterfacePositionHelper: false for songs,
                // true for albums.
                InterfacePositionHelper.getInstance().setArtistSecondLevelPosition(mAlbumArtistInfoModel.name, false);
                break;
            }

            case STATE_ALBUMLIST: {
                updateAlbumListInArtist(mAlbumArtistInfoModel.name, mAlbumArtistInfoModel.info);
                isLoading = true;

                InterfacePositionHelper.getInstance().setArtistSecondLevelPosition(mAlbumArtistInfoModel.name, true);
                break;
            }

            default:
                break;
        }

        mView.setLoading(isLoading);
    }

    /**
     * 更新界面。此更新包括标题、封面、底部栏、排序图标等。
     */
    @Override
    public void updateUI() {
        // Rebuilds the current list the same way as updateDatas, but leaves the loading flag and
        // position helper untouched.
        switch (mCurrentShowState) {
            case STATE_AUDIOLIST: {
                updateAudioListInArtist(mAlbumArtistInfoModel.name, mAlbumArtistInfoModel.info);
                break;
            }

            case STATE_ALBUMLIST: {
                updateAlbumListInArtist(mAlbumArtistInfoModel.name, mAlbumArtistInfoModel.info);
                break;
            }

            default:
                break;
        }
    }

    /**
     * 获取播放模式，并更新UI。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions broadcastAction) {
        // Only play-mode broadcasts are handled; their code carries the new mode, which is passed
        // to showPosition.
        if (broadcastAction.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            int playModeOfCurrentPlayer = broadcastAction.code;
            mView.showPosition(playModeOfCurrentPlayer);
        }
    }

    /**
     * Sticky delete results are handled only when they come from LocalAudio. The user gets a
     * toast, the lists reload, and REMOVE_FILE is broadcast with code -1.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
        if (event.mComeFrom != ComeFrom.LocalAudio) {
            return;
        }

        if (event.mIsSuccess) {
            ToastTool.setToast(mContext, mContext.getResources().getString(R.string.delete_success));
        } else {
            ToastTool.setToast(mContext, mContext.getResources().getString(R.string.delete_failed));
        }

        updateDatas();
        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.REMOVE_FILE, -1));
    }

    /**
     * Receives the Deezer lookup result: the large picture URL on success, or the network error
     * from onFailure.
     */
    public interface OnAvatar {
        void onSuccess(String url);
        void onFailed(Throwable t);
    }

    /**
     * Success delivers the artist's biography text; failure delivers the error reported by the
     * call.
     */
    public interface OnIntro {
        void onSuccess(String content);
        void onFailed(Throwable throwable);
    }
}
