/*
 * Plugs track metadata into Glide as a cover-art source. The factory gives every loader it builds
 * one shared model cache, and getResourceFetcher turns a MusicInfo into an ArtworkFetcher. That
 * fetcher is backed by a search job chosen by which of the title, artist and album are usable.
 * buildFetchers makes that choice by checking each search name against empty and against the
 * localized unknown text held in unknownText, then wraps the chosen list jobs in one weighted job.
 * saveCoverToFile runs the same chain outside Glide to write a cover straight to disk, and
 * buildFallbackFetcher puts single-result jobs into numbered groups for a parallel search.
 */
package com.zalvira.music.musicinfofetchermaster.glide;

import app.config.CoverManager;
import app.config.CoverSearchConfig;

import app.cover.AppleCoverFetchJob;
import app.cover.AppleCoverListFetchJob;
import app.cover.BaiduCoverFetchJob;
import app.cover.BaiduCoverListFetchJob;
import app.cover.CoverFetchJob;
import app.cover.CoverListTask;
import app.cover.CoverSearchTask;
import app.cover.CoverUrlListFetchJob;
import app.cover.KugouImageListTask;
import app.cover.KugouSingerImageTask;
import app.cover.ParallelCoverFetchJob;
import app.cover.QqCoverFetchJob;
import app.cover.SongSearchCoverFetchJob;
import app.cover.WeightedMusicFetchJob;

import app.media.BitmapSaver;
import app.media.MusicUtils2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MusicInfoModelLoader implements ModelLoader<MusicInfo, InputStream> {

    public static class MusicInfoModelLoaderFactory implements ModelLoaderFactory<MusicInfo, InputStream> {

        /**
         * Created once per factory, so every loader this factory builds shares these up to 500
         * entries, and a model already stored maps back to the stored instance.
         */
        public final ModelCache<MusicInfo, MusicInfo> cache = new ModelCache<>(500);

        @Override
        public ModelLoader<MusicInfo, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new MusicInfoModelLoader(cache);
        }

        /**
         * Nothing is released here, so the shared cache keeps its entries after teardown.
         */
        @Override
        public void teardown() {

        }
    }

    /**
     * Loaded when the class initializes and read by the static buildFetchers, so static callers
     * such as saveCoverToFile see a value before any loader exists; the constructor reloads it so
     * each new loader picks up the current resource string.
     */
    public static String unknownText = HibyMusicSdk.context().getResources().getString(R.string.unknow);

    public MusicInfoModelLoader(ModelCache<MusicInfo, MusicInfo> modelCache) {
        this.modelCache = modelCache;
        unknownText = HibyMusicSdk.context().getResources().getString(R.string.unknow);
    }

    /**
     * Resolves the AudioInfo to a MusicInfo through an ItemModel, runs the same job chain Glide
     * uses, and writes the decoded image to savePath as JPEG at quality 60. loadData gets a null
     * priority. A null stream writes nothing, and any exception is printed and swallowed, so
     * callers get no signal of failure.
     */
    public static void saveCoverToFile(AudioInfo audioInfo, String savePath) {
        ItemModel itemModel = new ItemModel(audioInfo);
        MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);
        try {
            CoverFetchJob<String> coverFetchJob = buildFetchers(musicInfo);
            ArtworkFetcher artworkFetcher = new ArtworkFetcher(musicInfo, coverFetchJob);
            // Try-with-resources closes the stream after saving, also when decoding throws.
            try (InputStream inputStream = artworkFetcher.loadData(null)) {
                if (inputStream != null) {
                    BitmapSaver.decodeAndSave(HibyMusicSdk.context(), inputStream, savePath, 60, Bitmap.CompressFormat.JPEG);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title, artist and album each count as usable only when the search name is non-empty and
     * differs from unknownText. The first matching branch fixes the job list. For example, album X
     * with an unknown artist and title Y gives hasAlbum true and hasSinger false, so the
     * album-only branch adds four jobs and the title plays no part in the choice. When nothing is
     * usable, the weighted job is built over an empty list.
     */
    public static CoverFetchJob<String> buildFetchers(MusicInfo musicInfo) {
        CoverSearchConfig config = CoverManager.getConfig();
        String searchMusicName = musicInfo.getMusicNameSearch();
        String searchAlbumName = musicInfo.getAlbumNameSearch();
        String searchSingerName = musicInfo.getSingerNameSearch();
        boolean hasMusic = true;
        boolean hasSinger = true;
        boolean hasAlbum = true;
        if (TextUtils.isEmpty(searchMusicName) || searchMusicName.equals(unknownText))
            hasMusic = false;
        if (TextUtils.isEmpty(searchSingerName) || searchSingerName.equals(unknownText))
            hasSinger = false;
        if (TextUtils.isEmpty(searchAlbumName) || searchAlbumName.equals(unknownText))
            hasAlbum = false;
        // ArrayList keeps the order of additions for the weighted job; the integer passed to
        // several constructors differs from branch to branch, so each branch has to be edited on
        // its own.
        List<CoverFetchJob<List<String>>> fetchSeed = new ArrayList<>();
        if (hasAlbum && hasSinger && hasMusic) {
            fetchSeed.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 4));
            fetchSeed.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 4));
            fetchSeed.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 5));
            fetchSeed.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 4));
            fetchSeed.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 5));
            fetchSeed.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 4));
            fetchSeed.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 5));
            fetchSeed.add(new CoverListTask(musicInfo, config.getGecimiUrls()));
            fetchSeed.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 3));
            fetchSeed.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 3));
            fetchSeed.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 3));
        } else if (hasAlbum && hasSinger) {
            fetchSeed.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 4));
            fetchSeed.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 4));
            fetchSeed.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 4));
            fetchSeed.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 4));
            fetchSeed.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 3));
            fetchSeed.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 3));
            fetchSeed.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 3));
        } else if (hasAlbum) {
            fetchSeed.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 3));
            fetchSeed.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 3));
            fetchSeed.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 3));
            fetchSeed.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 3));
        } else if (hasSinger && hasMusic) {
            fetchSeed.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 6));
            fetchSeed.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 6));
            fetchSeed.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 6));
            fetchSeed.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 6));
            fetchSeed.add(new CoverListTask(musicInfo, config.getGecimiUrls()));
        } else if (hasSinger) {
            fetchSeed.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 2));
            fetchSeed.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 2));
            fetchSeed.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 2));
            fetchSeed.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 2));
        } else if (hasMusic) {
            fetchSeed.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 1));
            fetchSeed.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 1));
            fetchSeed.add(new CoverListTask(musicInfo, config.getGecimiUrls()));
            fetchSeed.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 1));
            fetchSeed.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 1));
        }
        return new WeightedMusicFetchJob(musicInfo, fetchSeed);
    }

    /**
     * 构建搜索策略
     */
    public final CoverFetchJob<String> buildFallbackFetcher(MusicInfo musicInfo) {
        // Group 1 holds the jobs built in their default form, and group 2 holds the ones
        // constructed with an extra false argument plus two search tasks. The SparseArray keyed by
        // group number is what ParallelCoverFetchJob receives.
        CoverSearchConfig config = CoverManager.getConfig();
        SparseArray<List<CoverFetchJob<String>>> fetchers = new SparseArray<>();
        List<CoverFetchJob<String>> fetchJobs1 = new ArrayList<>();
        fetchJobs1.add(new AppleCoverFetchJob(musicInfo, config.getCloudMusicUrls()));
        fetchJobs1.add(new SongSearchCoverFetchJob(musicInfo, config.getCloudMusicUrls()));
        fetchJobs1.add(new QqCoverFetchJob(musicInfo, config.getBaiduUrls()));
        fetchJobs1.add(new KugouSingerImageTask(musicInfo, config.getKugouUrls()));
        List<CoverFetchJob<String>> fetchJobs2 = new ArrayList<>();
        fetchJobs2.add(new SongSearchCoverFetchJob(musicInfo, config.getCloudMusicUrls(), false));
        fetchJobs2.add(new QqCoverFetchJob(musicInfo, config.getBaiduUrls(), false));
        fetchJobs2.add(new KugouSingerImageTask(musicInfo, config.getKugouUrls(), false));
        fetchJobs2.add(new CoverSearchTask(musicInfo, config.getGecimiUrls()));
        fetchJobs2.add(new CoverSearchTask(musicInfo, config.getGecimiUrls(), false));
        List<CoverFetchJob<String>> fetchJobs3 = new ArrayList<>();
        fetchJobs3.add(new BaiduCoverFetchJob(musicInfo, config.getBaiduImageUrl()));
        fetchers.put(1, fetchJobs1);
        fetchers.put(2, fetchJobs2);
        return new ParallelCoverFetchJob(musicInfo, fetchers);
    }

    /**
     * Width and height are ignored because the cache is queried with 0, 0, so one entry stands for
     * a model at every size. On a miss, the incoming model is stored and used. On a hit, the
     * stored instance goes to the fetcher, while the job list is still built from the incoming
     * model.
     */
    @Override
    public DataFetcher<InputStream> getResourceFetcher(MusicInfo model, int width, int height) {
        MusicInfo cachedModel = model;
        if (modelCache != null) {
            cachedModel = modelCache.get(model, 0, 0);
            if (cachedModel == null) {
                modelCache.put(model, 0, 0, model);
                cachedModel = model;
            }
        }
        // The new fetcher is kept in lastFetcher as well as returned, replacing whichever fetcher
        // this loader built before.
        lastFetcher = new ArtworkFetcher(cachedModel, buildFetchers(model));
        return lastFetcher;
    }

    /**
     * Comes from the factory; when it is null, getResourceFetcher skips caching and uses the model
     * as given.
     */
    public final ModelCache<MusicInfo, MusicInfo> modelCache;
    public ArtworkFetcher lastFetcher;
    public ArtworkFetcher fallbackFetcher;

}
