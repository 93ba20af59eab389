/*
 * Lets Glide load covers for MusicInfo models. The factory owns one model cache and hands that
 * same instance to every loader it builds, so equal MusicInfo objects are collapsed onto one
 * shared instance across loaders. For each request getResourceFetcher picks that instance and
 * builds a CoverUrlFetcher, plus a WeightMusicFetchJob whose list of search jobs depends on which
 * of the album, singer and song search names are usable. The fetcher calls that job only when the
 * info has no stored image URL.
 */
package com.zalvira.music.musicinfofetchermaster.glide;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.zalvira.music.musicinfofetchermaster.CoverManager;
import com.zalvira.music.musicinfofetchermaster.UrlConfig;
import com.zalvira.music.musicinfofetchermaster.job.BaiduMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.BaiduSearchMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.BaiduSearchMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.BaseMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.GCMMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.GCMMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.KuGouMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.KuGouMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.SimpleMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.WYMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.WYMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.WeightMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CoverUrlLoader implements ModelLoader<MusicInfo, InputStream> {
    /**
     * The default factory for {@link CoverUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<MusicInfo, InputStream> {
        /**
         * The 500-entry cache lives on the factory, not on each loader, so every loader from
         * build() reads and writes the same map.
         */
        private final ModelCache<MusicInfo, MusicInfo> mModelCache = new ModelCache<>(500);

        @Override
        public ModelLoader<MusicInfo, InputStream> build(Context context, GenericLoaderFactory factories) {
            // A new loader is built on each call, but it gets the factory's cache instead of a
            // fresh one.
            return new CoverUrlLoader(mModelCache);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * This can be null when the public constructor is given null. getResourceFetcher then works on
     * the passed bean directly.
     */
    private final ModelCache<MusicInfo, MusicInfo> mModelCache;
    /**
     * Holds only the most recently created fetcher.
     */
    CoverUrlFetcher mCoverUrlFetcher;
    CoverUrlFetcher mDLNACoverUrlFetcher;
    private String mUnknownString;

    public CoverUrlLoader(ModelCache<MusicInfo, MusicInfo> modelCache) {
        mModelCache = modelCache;
        // Only used to resolve the localized unknown-name string once per loader.
        Context ctxContext = SydaVik.getInstance().getCtxContext();
        Resources resources = ctxContext.getResources();
        // Names equal to this localized string are treated as missing.
        mUnknownString = resources.getString(R.string.unknow);
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(MusicInfo musicBean, int width, int height) {
        // Falls back to the passed bean when there is no cache, so the fetcher always gets a
        // non-null model as long as the caller passes one.
        MusicInfo musicBeanCopy = musicBean;
        if (mModelCache != null) {
            // Width and height are ignored and the key uses 0,0, so every size maps to the first
            // equal MusicInfo seen. Fields that fetches change on that instance (imgUrl, fake
            // URLs) carry over to later requests.
            musicBeanCopy = mModelCache.get(musicBean, 0, 0);
            // A miss stores the bean as its own value. The next equal MusicInfo, whatever its
            // size, then gets this first instance back.
            if (musicBeanCopy == null) {
                mModelCache.put(musicBean, 0, 0, musicBean);
                musicBeanCopy = musicBean;
            }
        }
        // The fetcher works on the cached instance, but the jobs are built from the passed-in
        // bean.
        mCoverUrlFetcher = new CoverUrlFetcher(musicBeanCopy, generateCoverJobs(musicBean));
        // The field is overwritten on every call, so it refers to the last request only, not to
        // one that is still running.
        return mCoverUrlFetcher;
    }

    //    得到一定条件下执行的网络请求链接任务
    private BaseMusicFetchJob<String> generateCoverJobs(MusicInfo musicBean) {
        // The search names come from the bean's *Search getters, not from the display names.
        UrlConfig urlConfig = CoverManager.getUrlConfig();
        String musicName = musicBean.getMusicNameSearch();
        String singerName = musicBean.getSingerNameSearch();
        String albumName = musicBean.getAlbumNameSearch();
//        检查歌名有效性，歌名或艺人国语显示语言为unknow时
        boolean hasMusicName = !TextUtils.isEmpty(musicName) && !musicName.equals(mUnknownString);
        boolean hasSingerName = !TextUtils.isEmpty(singerName) && !singerName.equals(mUnknownString);
        boolean hasAlbumName = !TextUtils.isEmpty(albumName) && !albumName.equals(mUnknownString);
//        工作list
        List<BaseMusicFetchJob<List<String>>> jobList = new ArrayList<>();

//        专辑、歌手、曲名都有
        if (hasAlbumName && hasSingerName && hasMusicName) {
            // Branches are tested top to bottom and the first match wins, so the album+singer+song
            // case must come first. The numeric argument is passed to the job as is, and the same
            // source is queued with several values. List order is the order handed to
            // WeightMusicFetchJob.
            jobList.add(new BaiduSearchMusicListFetchJob(musicBean, urlConfig.getBaiduSearchImg(), 4));
            jobList.add(new BaiduSearchMusicListFetchJob(musicBean, urlConfig.getBaiduSearchImg(), 5));
            jobList.add(new KuGouMusicListFetchJob(musicBean, urlConfig.getKugouUrl(), 4));
            jobList.add(new KuGouMusicListFetchJob(musicBean, urlConfig.getKugouUrl(), 5));
            jobList.add(new WYMusicListFetchJob(musicBean, urlConfig.getWyUrl(), 4));
            jobList.add(new WYMusicListFetchJob(musicBean, urlConfig.getWyUrl(), 5));
            jobList.add(new GCMMusicListFetchJob(musicBean, urlConfig.getGcmUrl()));
            jobList.add(new BaiduSearchMusicListFetchJob(musicBean, urlConfig.getBaiduSearchImg(), 3));
            jobList.add(new KuGouMusicListFetchJob(musicBean, urlConfig.getKugouUrl(), 3));
            jobList.add(new WYMusicListFetchJob(musicBean, urlConfig.getWyUrl(), 3));
//            专辑、歌手都有，曲目无效
        } else if (hasAlbumName && hasSingerName) {
            // Reached with album and singer but no usable song name. This builds six jobs: the
            // value-4 set for all three sources first, then the value-3 set. GCM is left out here.
            jobList.add(new BaiduSearchMusicListFetchJob(musicBean, urlConfig.getBaiduSearchImg(), 4));
            jobList.add(new KuGouMusicListFetchJob(musicBean, urlConfig.getKugouUrl(), 4));
            jobList.add(new WYMusicListFetchJob(musicBean, urlConfig.getWyUrl(), 4));

            jobList.add(new BaiduSearchMusicListFetchJob(musicBean, urlConfig.getBaiduSearchImg(), 3));
            jobList.add(new KuGouMusicListFetchJob(musicBean, urlConfig.getKugouUrl(), 3));
            jobList.add(new WYMusicListFetchJob(musicBean, urlConfig.getWyUrl(), 3));
//            只有专辑名字可用
        } else if (hasAlbumName) {
            // Takes every case with an album but no singer, including album+song. For example,
            // album "A", singer unknown and song "S" lands here, not in the singer+song branch
            // below.
            jobList.add(new KuGouMusicListFetchJob(musicBean, urlConfig.getKugouUrl(), 3));
            jobList.add(new BaiduSearchMusicListFetchJob(musicBean, urlConfig.getBaiduSearchImg(), 3));
            jobList.add(new WYMusicListFetchJob(musicBean, urlConfig.getWyUrl(), 3));
//            歌手、歌曲有效，专辑无效
        } else if (hasSingerName && hasMusicName) {
            // Song and singer without album. This is the only branch besides the full one that
            // uses value 6, and it adds GCM last.
            jobList.add(new BaiduSearchMusicListFetchJob(musicBean, urlConfig.getBaiduSearchImg(), 6));
            jobList.add(new KuGouMusicListFetchJob(musicBean, urlConfig.getKugouUrl(), 6));
            jobList.add(new WYMusicListFetchJob(musicBean, urlConfig.getWyUrl(), 6));
            jobList.add(new GCMMusicListFetchJob(musicBean, urlConfig.getGcmUrl()));
//            只有歌手名字可用
        } else if (hasSingerName) {
            // Singer only. All three list jobs use value 2, and KuGou is queued first.
            jobList.add(new KuGouMusicListFetchJob(musicBean, urlConfig.getKugouUrl(), 2));
            jobList.add(new BaiduSearchMusicListFetchJob(musicBean, urlConfig.getBaiduSearchImg(), 2));
            jobList.add(new WYMusicListFetchJob(musicBean, urlConfig.getWyUrl(), 2));
//            只有歌名可用
        } else if (hasMusicName) {
            // Song only. GCM sits second here, between KuGou and Baidu.
            jobList.add(new KuGouMusicListFetchJob(musicBean, urlConfig.getKugouUrl(), 1));
            jobList.add(new GCMMusicListFetchJob(musicBean, urlConfig.getGcmUrl()));
            jobList.add(new BaiduSearchMusicListFetchJob(musicBean, urlConfig.getBaiduSearchImg(), 1));
            jobList.add(new WYMusicListFetchJob(musicBean, urlConfig.getWyUrl(), 1));
        }
        // When none of the three names is usable, no branch runs and jobList is passed on empty.
        return new WeightMusicFetchJob(musicBean, jobList);
    }

    //    得到一定条件下执行的网络请求链接任务
    private BaseMusicFetchJob<String> generateCoverJobs2(MusicInfo musicBean) {
        UrlConfig urlConfig = CoverManager.getUrlConfig();
//        用于存放请求任务
        SparseArray<List<BaseMusicFetchJob<String>>> jobArray = new SparseArray<>();
//        先请求从网络信息的任务，准高级任务
        List<BaseMusicFetchJob<String>> firstJobTypeList = new ArrayList<>();
//        再请求从gcm拿到网络信息的任务，准初级任务
        List<BaseMusicFetchJob<String>> secondJobTypeList = new ArrayList<>();
//        百度搜图任务，未加入任务表
        List thirdJobTypeList = new ArrayList<>();

        firstJobTypeList.add(new WYMusicFetchJob(musicBean, urlConfig.getWyUrl()));
        firstJobTypeList.add(new BaiduMusicFetchJob(musicBean, urlConfig.getBaiduUrl()));
        firstJobTypeList.add(new KuGouMusicFetchJob(musicBean, urlConfig.getKugouUrl()));

        secondJobTypeList.add(new WYMusicFetchJob(musicBean, urlConfig.getWyUrl(), false));
        secondJobTypeList.add(new BaiduMusicFetchJob(musicBean, urlConfig.getBaiduUrl(), false));
        secondJobTypeList.add(new KuGouMusicFetchJob(musicBean, urlConfig.getKugouUrl(), false));
        secondJobTypeList.add(new GCMMusicFetchJob(musicBean, urlConfig.getGcmUrl()));
        secondJobTypeList.add(new GCMMusicFetchJob(musicBean, urlConfig.getGcmUrl(), false));

        thirdJobTypeList.add(new BaiduSearchMusicFetchJob(musicBean, urlConfig.getBaiduSearchImg()));
        jobArray.put(1, firstJobTypeList);
        jobArray.put(2, secondJobTypeList);
        return new SimpleMusicFetchJob(musicBean, jobArray);
    }


}
