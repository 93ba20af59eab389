/*
 * Answers paged library and cover requests by querying the local media database and returning
 * lists, maps or image streams. The paged getters ask MediaListManager for a list, then block the
 * calling thread on a one-count latch until that list reports a change or an error, for at most
 * ten seconds. The song-list and queue methods query AudioItem rows directly with ActiveAndroid
 * Select, and paths may carry a "|start:" suffix that picks a track by its start location. Cover
 * loaders choose a representative audio item, let saved per-name configs override it, and deliver
 * a stream or a redirect through OnLoadCover.
 */
package com.zalvira.music.media.api.service;

import app.media.MusicUtils2;
import app.musicdb.MusicInfoStore;
import app.database.dao.AlbumArtistConfigDao;
import app.database.dao.AlbumConfigDao;
import app.database.dao.ArtistConfigDao;

import android.text.TextUtils;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.zalvira.music.Presenter.ArtistInfoActivityPresenter;
import com.zalvira.music.database.entity.local.AlbumArtistConfigModel;
import com.zalvira.music.database.entity.local.AlbumConfigModel;
import com.zalvira.music.database.entity.local.ArtistConfigModel;
import com.zalvira.music.musicinfofetchermaster.glide.ArtworkFetcher;
import com.zalvira.music.musicinfofetchermaster.glide.MusicInfoModelLoader;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AlbumArtist;
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SydaVikApplication;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.zalvira.music.R;

/**
 * Reached only through getInstance, since the constructor is private; its one piece of mutable
 * state is localContentChangedAt.
 */
public class MediaService extends BaseService {
    /**
     * Holds whatever timestamp the setter was given; it is a plain field with no synchronization
     * between threads, and nothing else in this class reads it.
     */
    private long localContentChangedAt;

    /**
     * The holder class is initialised on the first call, so the service is created lazily, and the
     * JVM's class-initialisation lock makes that creation happen once.
     */
    public static MediaService getInstance() {
        return InstanceHolder.instance;
    }
    /**
     * Returns the AlbumInfo objects themselves, unlike the other paged getters, which return
     * name/audioCount maps. The call blocks and throws RuntimeException after ten seconds without
     * a callback, while an error callback yields an empty list rather than an exception.
     */
    public List<Object> getAlbums(final int pageStart, final int count){
        // One count: whichever of onChanged or onError fires first releases the waiting thread.
        final CountDownLatch latch = new CountDownLatch(1);
        final List result = new ArrayList<>();
        MediaListManager.getInstance().getAlbums(pageStart, count).registerOnChangedListener(new MediaList.OnChangedListener() {
            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {

            }

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                // A null list still counts down, so the caller gets an empty result instead of
                // waiting for the timeout.
                if(list != null){
                    for (int i = 0; i < list.size(); i++) {
                        AlbumInfo albumInfo = (AlbumInfo) list.get(i);

                        result.add(albumInfo);
                    }
                }
                latch.countDown();
            }

            // An error releases the latch without adding items, so the method returns whatever was
            // collected, normally an empty list.
            @Override
            public void onError(Throwable e) {
                latch.countDown();
            }
        });
        try {
            // await returns false when ten seconds pass with the latch still at one, which turns
            // into the timeout exception.
            final boolean awaitResult = latch.await(10, TimeUnit.SECONDS);
            if(!awaitResult){
                throw new RuntimeException("timeout");
            }
        } catch (InterruptedException e1) {
            // Restores the interrupt flag before wrapping, so code further up the call stack can
            // still see that the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while waiting", e1);
        }
        return result;
    }
    /**
     * Same blocking pattern as getAlbums, but each AlbumArtistInfo is flattened to a map with
     * "name" and "audioCount" keys.
     */
    public List<Object> getAlbumArtists(final int pageStart, final int count){
        final CountDownLatch latch = new CountDownLatch(1);
        final List result = new ArrayList<>();
        MediaListManager.getInstance().getAlbumArtists(pageStart, count).registerOnChangedListener(new MediaList.OnChangedListener() {
            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {

            }

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                if(list != null){
                    for (int i = 0; i < list.size(); i++) {
                        AlbumArtistInfo albumArtistInfo = (AlbumArtistInfo) list.get(i);

                        Map item = new HashMap<>();
                        item.put("name",albumArtistInfo.name());
                        item.put("audioCount",albumArtistInfo.audioCount());

                        result.add(item);
                    }
                }
                latch.countDown();
            }

            @Override
            public void onError(Throwable e) {
                latch.countDown();
            }
        });
        try {
            final boolean awaitResult = latch.await(10, TimeUnit.SECONDS);
            if(!awaitResult){
                throw new RuntimeException("timeout");
            }
        } catch (InterruptedException e1) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while waiting", e1);
        }
        return result;
    }
    /**
     * Artists, returned in the same map shape as getAlbumArtists.
     */
    public List<Object> getArtists(final int pageStart, final int count){
        final CountDownLatch latch = new CountDownLatch(1);
        final List result = new ArrayList<>();
        MediaListManager.getInstance().getArtists(pageStart, count).registerOnChangedListener(new MediaList.OnChangedListener() {
            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {

            }

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                if(list != null){
                    for (int i = 0; i < list.size(); i++) {
                        ArtistInfo artistInfo = (ArtistInfo) list.get(i);

                        Map item = new HashMap<>();
                        item.put("name",artistInfo.name());
                        item.put("audioCount",artistInfo.audioCount());

                        result.add(item);
                    }
                }
                latch.countDown();
            }

            @Override
            public void onError(Throwable e) {
                latch.countDown();
            }
        });
        try {
            final boolean awaitResult = latch.await(10, TimeUnit.SECONDS);
            if(!awaitResult){
                throw new RuntimeException("timeout");
            }
        } catch (InterruptedException e1) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while waiting", e1);
        }
        return result;
    }
    /**
     * Genres come from MediaListManager's style list; each StyleInfo becomes a name/audioCount
     * map.
     */
    public List<Object> getGenres(final int pageStart, final int count){
        final CountDownLatch latch = new CountDownLatch(1);
        final List result = new ArrayList<>();
        MediaListManager.getInstance().getStyles(pageStart, count).registerOnChangedListener(new MediaList.OnChangedListener() {
            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {

            }

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                if(list != null){
                    for (int i = 0; i < list.size(); i++) {
                        StyleInfo styleInfo = (StyleInfo) list.get(i);

                        Map item = new HashMap<>();
                        item.put("name",styleInfo.name());
                        item.put("audioCount",styleInfo.audioCount());

                        result.add(item);
                    }
                }
                latch.countDown();
            }

            @Override
            public void onError(Throwable e) {
                latch.countDown();
            }
        });
        try {
            final boolean awaitResult = latch.await(10, TimeUnit.SECONDS);
            if(!awaitResult){
                throw new RuntimeException("timeout");
            }
        } catch (InterruptedException e1) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while waiting", e1);
        }
        return result;
    }
    /**
     * Returns the AudioItem carried by each PathbaseAudioInfo in the page, under the same
     * ten-second wait.
     */
    public List<Object> getSongs(int pageStart, int count){
        final CountDownLatch latch = new CountDownLatch(1);
        final List result = new ArrayList<>();
        MediaListManager.getInstance().getAudios(pageStart, count).registerOnChangedListener(new MediaList.OnChangedListener() {
            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {

            }

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                for (Object item : list) {
                    PathbaseAudioInfo audioInfo = (PathbaseAudioInfo) item;
                    result.add(audioInfo.audioItem);
                }
                // Release happens only after the copy loop; the copied AudioItem references stay
                // in result for the caller.
                list.release();
                latch.countDown();
            }

            @Override
            public void onError(Throwable e) {
                latch.countDown();
            }
        });
        try {
            final boolean awaitResult = latch.await(10, TimeUnit.SECONDS);
            if(!awaitResult){
                throw new RuntimeException("timeout");
            }
        } catch (InterruptedException e1) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while waiting", e1);
        }
        return result;
    }
    /**
     * Delivers one cover for an album artist through cover: the bundled small artist image when no
     * AlbumArtist row has that name, a redirect when the presenter reports a server cover, and
     * otherwise artwork fetched for the chosen audio item.
     */
    public void loadAlbumArtistCover(String name,OnLoadCover cover) {
        // executeSingle yields null when no row has this name, which selects the bundled small
        // image.
        AlbumArtist albumArtist = new Select().from(AlbumArtist.class).where("name=?", name).executeSingle();
        if(albumArtist == null){
            cover.onSuccess(SydaVikApplication.getInstance().getResources().openRawResource(R.drawable.skin_default_artist_small));
            return;
        }
        // Default cover source is the artist's first track by disc number, then track number, then
        // ASCII name, e.g. disc 1 track 2 comes before disc 2 track 1.
        AudioItem first = new Select().from(AudioItem.class).where("AlbumArtist=?", name).orderBy("disk_no,track_no,Ascii_Name ASC").executeSingle();
        PathbaseAudioInfo audioInfo = new PathbaseAudioInfo(first);

        // A saved config for this name overrides the default with the first row whose Path equals
        // its coverAudioPath; any failure here is printed and the first-track choice is kept.
        try {
            AlbumArtistConfigModel model = new AlbumArtistConfigModel();
            model.name                   = name;
            AlbumArtistConfigModel config = AlbumArtistConfigDao.getInstance().findMatching(model);

            if (config != null) {
                final List<AudioItem> temps = new Select().from(AudioItem.class).where("Path=?", config.coverAudioPath).execute();

                if (temps != null && !temps.isEmpty()) {
                    audioInfo = new PathbaseAudioInfo(temps.get(0));
                }
            }
        } catch (Throwable ex) {
            HibyMusicSdk.printStackTrace(ex);
        }
        // The server-cover check below looks only at the name, so when it applies, the chosen item
        // and this model go unused and no artwork is fetched locally.
        ItemModel model = new ItemModel(audioInfo, true);
        if (ArtistInfoActivityPresenter.isServerCover(name)) {
            String coverConfig = ArtistInfoActivityPresenter.getCoverConfig(name);
            cover.onRedirect(coverConfig);
            return;
        }
        // ArtworkFetcher is given the resolved info together with the fetcher list built from it,
        // and loadData(null) returns the image stream.
        MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(model);
        try {
            ArtworkFetcher artworkFetcher = new ArtworkFetcher(musicInfo, MusicInfoModelLoader.buildFetchers(musicInfo));
            InputStream inputStream = artworkFetcher.loadData(null);
            cover.onSuccess(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            cover.onSuccess(SydaVikApplication.getInstance().getResources().openRawResource(R.drawable.skin_default_artist_info_cover));
        }
    }

    /**
     * Same steps as loadAlbumArtistCover, matched on the Artist column and ArtistConfigDao instead
     * of the album-artist ones.
     */
    public void loadArtistCover(String name,OnLoadCover cover) {
        Artist artist = new Select().from(Artist.class).where("name=?", name).executeSingle();
        if(artist == null){
            cover.onSuccess(SydaVikApplication.getInstance().getResources().openRawResource(R.drawable.skin_default_artist_small));
            return;
        }
        AudioItem first = new Select().from(AudioItem.class).where("Artist=?", name).orderBy("disk_no,track_no,Ascii_Name ASC").executeSingle();
        PathbaseAudioInfo audioInfo = new PathbaseAudioInfo(first);

        try {
            ArtistConfigModel model = new ArtistConfigModel();
            model.name                   = name;
            ArtistConfigModel config = ArtistConfigDao.getInstance().findMatching(model);

            if (config != null) {
                final List<AudioItem> temps = new Select().from(AudioItem.class).where("Path=?", config.coverAudioPath).execute();

                if (temps != null && !temps.isEmpty()) {
                    audioInfo = new PathbaseAudioInfo(temps.get(0));
                }
            }
        } catch (Throwable ex) {
            HibyMusicSdk.printStackTrace(ex);
        }
        ItemModel model = new ItemModel(audioInfo, true);
        if (ArtistInfoActivityPresenter.isServerCover(name)) {
            String coverConfig = ArtistInfoActivityPresenter.getCoverConfig(name);
            cover.onRedirect(coverConfig);
            return;
        }
        MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(model);
        try {
            ArtworkFetcher artworkFetcher = new ArtworkFetcher(musicInfo, MusicInfoModelLoader.buildFetchers(musicInfo));
            InputStream inputStream = artworkFetcher.loadData(null);
            cover.onSuccess(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            cover.onSuccess(SydaVikApplication.getInstance().getResources().openRawResource(R.drawable.skin_default_artist_info_cover));
        }
    }

    /**
     * Looks the album up by row id. When the local info store already has an image URL for the
     * cover song, the cover is loaded from that info right away. Otherwise the callback fires
     * later, from the observer at the end of the chain below.
     */
    public void loadAlbumCover(long id,OnLoadCover loadCover) {
        // Albums are matched by row id, not by name; a missing row gets the bundled small album
        // image.
        Album album = new Select().from(Album.class).where("_id=?", id).executeSingle();
        if(album == null){
            loadCover.onSuccess(SydaVikApplication.getInstance().getResources().openRawResource(R.drawable.skin_default_album_small));
            return;
        }
        try {
            AlbumConfigModel model = new AlbumConfigModel();
            model.name                   = album.name;
            AlbumConfigModel config = AlbumConfigDao.getInstance().findMatching(model);
            // Cover path precedence: the saved config's coverAudioPath when non-empty, otherwise
            // the path stored on the album row.
            String coverAudioPath = "";

            if (config != null) {
                coverAudioPath = config.coverAudioPath;
            }

            if (TextUtils.isEmpty(coverAudioPath)) {
                coverAudioPath = album.coverAudioPath;
            }
            // Fast path: info already in the local store under that path is used when it has an
            // image URL, and the database queries below are skipped.
            MusicInfo localMusicInfo = MusicInfoStore.getInstance().queryById(coverAudioPath);
            if (localMusicInfo != null && !TextUtils.isEmpty(localMusicInfo.getImgUrl())) {
                String imgUrl = localMusicInfo.getImgUrl();
                if (!imgUrl.startsWith("http://")) {
                    imgUrl.startsWith("https://");
                }
                // loadCover returns null when the fetch throws, so onSuccess can receive null on
                // this path.
                loadCover.onSuccess(loadCover(localMusicInfo));
                return;
            }
        } catch (Throwable ex) {
            // A failure in the fast path is printed and control falls through to the asynchronous
            // lookup.
            HibyMusicSdk.printStackTrace(ex);
        }
        // The chain starts on the io scheduler, so the queries and info resolution run off the
        // caller's thread; results are observed on the Android main thread.
        Observable.just(album.name)
                 .subscribeOn(Schedulers.io())
                  .map(new Function<String, List<AudioItem>>() {

                      @Override
                      public List<AudioItem> apply(String name) throws Exception {

                          // Same path precedence as above, evaluated again on the io thread; a
                          // non-empty path yields at most one row because of limit(1).
                          try {
                              AlbumConfigModel model = new AlbumConfigModel();
                              model.name                   = album.name;
                              AlbumConfigModel config = AlbumConfigDao.getInstance().findMatching(model);
                              String coverAudioPath = "";

                              if (config != null) {
                                  coverAudioPath = config.coverAudioPath;
                              }

                              if (TextUtils.isEmpty(coverAudioPath)) {
                                  coverAudioPath = album != null ? album.coverAudioPath : "";
                              }

                              if (!TextUtils.isEmpty(coverAudioPath)) {
                                  return new Select().from(AudioItem.class).where("Path=?", coverAudioPath).limit(1).execute();
                              }
                          } catch (Throwable ex) {
                              HibyMusicSdk.printStackTrace(ex);
                          }

                          // Reached when no cover path is known or the lookup above throws: all of
                          // the album's tracks in disc, track, name order, of which the next step
                          // uses the first. An empty result from the path query is returned as is,
                          // not replaced by this list.
                          return new Select().from(AudioItem.class).where("Album=?", album.name).orderBy("disk_no,track_no,Ascii_Name ASC").execute();
                      }
                  })
                  .map(new Function<List<AudioItem>, MusicInfo>() {
                      @Override
                      public MusicInfo apply(List<AudioItem> audioItems) throws Exception {
                          // Only the first item is used; an empty or null list falls through to
                          // the null return below.
                          if (audioItems != null && audioItems.size() > 0) {
                              AudioItem finalTemp = audioItems.get(0);
                              PathbaseAudioInfo audioInfo = new PathbaseAudioInfo(finalTemp);
                              // Wraps the item with the provider registered under
                              // TelroTraProvider.MY_ID and -1L, and continues only if audio()
                              // yields an item.
                              AudioInfo container = new AudioInfoContainer(MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID), -1L, audioInfo).audio();

                              if (container != null) {
                                  // Persists the chosen path on the album row when it differs, so
                                  // a later call reads it at the album-row fallback, e.g. after
                                  // the first-track query picked the cover song.
                                  if (!finalTemp.path.equals(album.coverAudioPath)) {
                                      album.coverAudioPath = finalTemp.path;
                                      album.save();
                                  }
                                  ItemModel model = new ItemModel(container);
                                  return MusicUtils2.resolveMusicInfoIndexed(model);
                              }
                          }
                          // RxJava 2 rejects a null from map with a NullPointerException, so this
                          // return ends the chain through onError, which supplies the bundled
                          // album image.
                          return null;
                      }
                  }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MusicInfo>() {
                       // Kept from onSubscribe so the terminal callbacks can dispose the
                       // subscription.
                       Disposable disposable;
                       @Override
                       public void onSubscribe(Disposable d) {
                           disposable = d;
                       }

                      // Runs on the main thread because of observeOn, so the artwork fetch inside
                      // loadCover also runs there.
                      @Override
                      public void onNext(MusicInfo musicInfo) {
                          LogPlus.d("###onNext musicinfo:"+musicInfo);
                          if (musicInfo != null) {
                              loadCover.onSuccess(loadCover(musicInfo));
                          }else {
                              loadCover.onSuccess(SydaVikApplication.getInstance().getResources().openRawResource(R.drawable.skin_default_album_small));
                          }
                      }

                      @Override
                      public void onError(Throwable e) {
                          // Errors in the chain dispose the subscription, and loadCover receives
                          // the bundled fallback resource.
                          loadCover.onSuccess(SydaVikApplication.getInstance().getResources().openRawResource(R.drawable.skin_default_album_small));
                          if (!disposable.isDisposed()) {
                              disposable.dispose();
                          }
                      }

                      // Disposes after completion; the isDisposed check skips a subscription that
                      // is already disposed.
                      @Override
                      public void onComplete() {
                          if (!disposable.isDisposed()) {
                              disposable.dispose();
                          }
                      }
                  });
    }

    /**
     * Fetches artwork for an already resolved MusicInfo and returns null instead of throwing when
     * building or loading fails, so callers must accept a null stream.
     */
    public InputStream loadCover(MusicInfo musicInfo) {
        try {
            ArtworkFetcher artworkFetcher = new ArtworkFetcher(musicInfo, MusicInfoModelLoader.buildFetchers(musicInfo));
            return artworkFetcher.loadData(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * pageStart is one-based: the offset is (pageStart - 1) * count, so pageStart 3 with count 20
     * skips 40 rows and returns rows 41 to 60 in disc, track, name order, under the "audioItems"
     * key.
     */
    public Object getGenreSongList(String style,int pageStart, int count) {
        List<AudioItem> audioItems = new Select().from(AudioItem.class).where("Style = ?", style).orderBy("disk_no,track_no,Ascii_Name ASC").limit(count).offset((pageStart - 1) * count).execute();
        Map map = new HashMap();
        map.put("audioItems",audioItems);
        return map;
    }

    /**
     * Returns null when no album has that row id; otherwise a map with artist, year, name and the
     * page of tracks, matched by the album's name.
     */
    public Object getAlbumSongList(long id,int pageStart, int count) {
        Album album = new Select().from(Album.class).where("_id=?", id).executeSingle();
        if (album == null) {
            return null;
        }
        List<AudioItem> audioItems = new Select().from(AudioItem.class).where("Album = ?", album.name).orderBy("disk_no,track_no,Ascii_Name ASC").limit(count).offset((pageStart - 1) * count).execute();
        // Year comes from the first track of the requested page and stays empty when that page is
        // empty, e.g. a page past the last track.
        String year = "";
        if (audioItems != null && !audioItems.isEmpty()) {
            AudioItem first = audioItems.get(0);
            year = first.year;
        }
        Map map = new HashMap();
        map.put("artist", album.artist);
        map.put("year", year);
        map.put("name",album.name);
        map.put("audioItems", audioItems);
        return map;
    }

    /**
     * Matches on the Artist column, with the same one-based paging and map shape as
     * getGenreSongList.
     */
    public Object getArtistSongList(String name, int pageStart, int count) {
        List<AudioItem> audioItems = new Select().from(AudioItem.class).where("Artist = ?", name).orderBy("disk_no,track_no,Ascii_Name ASC").limit(count).offset((pageStart - 1) * count).execute();
        Map map = new HashMap();
        map.put("audioItems",audioItems);
        return map;
    }

    /**
     * Same as getArtistSongList, but on the AlbumArtist column.
     */
    public Object getAlbumArtistSongList(String name, int pageStart, int count) {
        List<AudioItem> audioItems = new Select().from(AudioItem.class).where("AlbumArtist = ?", name).orderBy("disk_no,track_no,Ascii_Name ASC").limit(count).offset((pageStart - 1) * count).execute();
        Map map = new HashMap();
        map.put("audioItems",audioItems);
        return map;
    }

    /**
     * Returns null for a null or empty path, and whatever executeSingle gives when no row matches.
     */
    public Object getSongInfo(String path) {
        if(path == null || path.isEmpty()){
            return null;
        }
        // A path may end in "|start:" plus a start location, e.g. "/m/a.cue|start:3000" splits
        // into url "/m/a.cue" and location "3000". Without the marker, location stays "0", so the
        // query still requires a StartLocation of 0.
        int startindex  = path.indexOf("|start:");
        String url      = path;
        String location = "0";

        if (startindex != -1) {
            url   = path.substring(0, startindex);
            location = path.substring(startindex + "|start:".length());
        }
        From from = new Select().from(AudioItem.class);
        // location is empty only when the marker ends the string; then any start location matches
        // the path.
        if (TextUtils.isEmpty(location)) {
            from.where("Path = ?", url);
        } else {
            from.where("Path = ? AND StartLocation = ?", url, location);
        }
        return (AudioItem)from.executeSingle();
    }

    /**
     * Appends the matching track to the wait-play list and returns null in every case, including
     * when no row matches.
     */
    public Object addToQueue(String url) {
        int startindex  = url.indexOf("|start:");
        String path     = url;
        String location = "0";

        if (startindex != -1) {
            path   = url.substring(0, startindex);
            location = url.substring(startindex + "|start:".length());
        }

        // Same path/location split and query as getSongInfo.
        From from = new Select().from(AudioItem.class);
        if (TextUtils.isEmpty(location)) {
            from.where("Path = ?", path);
        } else {
            from.where("Path = ? AND StartLocation = ?", path, location);
        }
        AudioItem audioItem = (AudioItem)from.executeSingle();
        if (audioItem == null) {
            return null;
        }
        List<AudioInfo> cachelist = new ArrayList<>();
        PathbaseAudioInfo         audioInfo = new PathbaseAudioInfo(audioItem);
        cachelist.add(audioInfo);
        // The list change is posted to the UI thread while this method returns at once, so the
        // track may not be queued yet when the caller gets the return value.
        SydaVikApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OptionMenuUtils.addToWaitPlaySongList(SydaVikApplication.getInstance(), cachelist);
            }
        });

        return null;
    }

    /**
     * Like addToQueue, but inserts the track to play next, and passes the top activity rather than
     * the application as context.
     */
    public Object addToNext(String url) {
        int startindex  = url.indexOf("|start:");
        String path     = url;
        String location = "0";

        if (startindex != -1) {
            path   = url.substring(0, startindex);
            location = url.substring(startindex + "|start:".length());
        }

        From from = new Select().from(AudioItem.class);
        if (TextUtils.isEmpty(location)) {
            from.where("Path = ?", path);
        } else {
            from.where("Path = ? AND StartLocation = ?", path, location);
        }
        AudioItem audioItem = (AudioItem)from.executeSingle();
        if (audioItem == null) {
            return null;
        }
        List<AudioInfo> cachelist = new ArrayList<>();
        PathbaseAudioInfo         audioInfo   = new PathbaseAudioInfo(audioItem);
        cachelist.add(audioInfo);
        SydaVikApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OptionMenuUtils.insertNextPlayToWaitPlaySongList(SydaVikApplication.getTopActivity(), cachelist);
            }
        });

        return null;
    }

    /**
     * Callback for the cover loaders: onSuccess carries an image stream, which may be a bundled
     * resource or null from loadCover, and onRedirect carries the presenter's cover config instead
     * of a stream.
     */
    public interface OnLoadCover {
        void onSuccess(InputStream inputStream);

        void onRedirect(String config);
    }

    /**
     * Cover of the track PlayerManager reports as playing; returns null when building or loading
     * the artwork throws.
     */
    public InputStream getCurrentCover(){
        ItemModel model = new ItemModel(PlayerManager.getInstance().currentPlayingAudio());
        MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(model);

        try {
            ArtworkFetcher artworkFetcher = new ArtworkFetcher(musicInfo, MusicInfoModelLoader.buildFetchers(musicInfo));
            return artworkFetcher.loadData(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks the track up by row id; returns null when no row matches or when loadCover fails.
     */
    public InputStream getAudioCover(long id) {
        AudioItem audioItem = new Select().from(AudioItem.class).where("_id=?", id).executeSingle();
        if(audioItem == null){
            return null;
        }
        PathbaseAudioInfo  pathbaseAudioInfo = new PathbaseAudioInfo(audioItem);
        ItemModel model = new ItemModel(pathbaseAudioInfo);
        MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(model);
        return loadCover(musicInfo);
    }

    /**
     * Stores the caller's timestamp as is, with no check that it moves forward.
     */
    public void setLocalContentChangedAt(long updateTime){
        localContentChangedAt = updateTime;
    }

    public long getLocalContentChangedAt(){
        return localContentChangedAt;
    }

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private MediaService() {
    }

    /**
     * Holder idiom: the instance is created when this class is first initialised, which the first
     * getInstance call triggers.
     */
    public static final class InstanceHolder {
        private static final MediaService instance = new MediaService();

        private InstanceHolder() {
        }
    }
}
