/*
 * Tracks which image URIs are being downloaded so that later requests for the same URI wait for
 * that download instead of starting another. addDownloadTask registers the first request as a
 * one-entry list under the URI, and addWaitList appends later requests to that list. When the
 * download ends, removeDownloadTask resubmits each waiting request to its own engine and forgets
 * the URI. All of this state lives in one lazily created instance; only addWaitList and
 * removeDownloadTask lock on the class object.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadListUtils  {

    private static DownloadListUtils instance = null;
    private List<String> mList_Downloading = new ArrayList<>();
    private HashMap<String,List<LoadBean>> mMap_ListLoadBean = new HashMap<>();
    private HashMap<String,Bitmap> mMap_BitmapCache = new HashMap<>();

    boolean mEnable = false;

    /**
     * Returns the one shared instance, creating it on the first call under the class lock.
     */
    public static DownloadListUtils getInstance() {
        if (instance == null) {
            synchronized (DownloadListUtils.class) {
                if (instance == null) {
                    instance = new DownloadListUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Puts a new one-entry list under the URI, which replaces any list already stored there along
     * with its waiting requests.
     */
    public void addDownloadTask(ImageLoaderEngine engine,LoadAndDisplayImageTask task,String imageUri,String cacheKey){
        mList_Downloading.add(imageUri);

        List<LoadBean> list = new ArrayList<>();
        list.add(new LoadBean(engine,task,imageUri,cacheKey));
        mMap_ListLoadBean.put(imageUri,list);

    }
    /**
     * Does nothing unless addDownloadTask has already registered the URI, so a request for an
     * unregistered URI is dropped.
     */
    public void addWaitList(ImageLoaderEngine engine,LoadAndDisplayImageTask task,String imageUri,String cacheKey){
        synchronized (DownloadListUtils.class){
            List<LoadBean> list = mMap_ListLoadBean.get(imageUri);
            if (list != null){
                list.add(new LoadBean(engine,task,imageUri,cacheKey));
            }
        }
    }

    public void removeDownloadTask(String imageUri){

        synchronized (DownloadListUtils.class){
            // Both the list and the map must hold the URI, so a second call for the same URI
            // returns here and resubmits nothing.
            if (!getInstance().checkDownloading(imageUri))
            {
                return;
            }
            mList_Downloading.remove(imageUri);

            List<LoadBean> list = mMap_ListLoadBean.get(imageUri);
            if (list == null){
                return;
            }
            // The first entry is the original download; resubmit the ones that were waiting on it
            for (int i =1; i<list.size(); i++){
                list.get(i).engine.submit(list.get(i).displayTask);
            }
            mMap_ListLoadBean.remove(imageUri);

        }
    }

    /**
     * Gathers the distinct memory-cache keys of every request on the URI in first-seen order. For
     * example, keys a, b, a give [a, b], and an unknown URI gives an empty list.
     */
    public List<String> getAllCacheKey(String imageUri){
        List<String> list = new ArrayList<>();

        if (mMap_ListLoadBean.containsKey(imageUri)){
            List<LoadBean> beans = mMap_ListLoadBean.get(imageUri);
            for (int i =0; i<beans.size(); i++){
                LoadBean bean = beans.get(i);
                String cacheKey = bean.memoryCacheKey;
                if (!list.contains(cacheKey)){
                    list.add(cacheKey);
                }
            }
        }
        return list;

    }

    public boolean checkDownloading(String imageUri){
        return mList_Downloading.contains(imageUri) && mMap_ListLoadBean.containsKey(imageUri);

    }

    public class LoadBean{
        public ImageLoaderEngine engine;
        public LoadAndDisplayImageTask displayTask;
        public String url;
        public String memoryCacheKey;

        public LoadBean(ImageLoaderEngine engine, LoadAndDisplayImageTask displayTask, String url, String memoryCacheKey) {
            this.engine = engine;
            this.displayTask = displayTask;
            this.url = url;
            this.memoryCacheKey = memoryCacheKey;
        }
    }

    /**
     * Stores the bitmap only while mEnable is true, and mEnable starts out false.
     */
    public void addBitmapInCache(String imageURL,Bitmap bitmap){
        if(mEnable){
            mMap_BitmapCache.put(imageURL,bitmap);
        }
    }


}
