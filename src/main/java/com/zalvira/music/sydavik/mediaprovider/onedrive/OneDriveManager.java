/*
 * Implements the OneDrive side of the private-cloud manager as a lazily created singleton that
 * owns a login helper. It lists folder contents into cached maps, deletes items and fetches
 * download URLs. A folder listing first checks mFileCache and waits on mLoadingPath if the same
 * path is already loading; it then asks the SDK for the item with its children expanded. One
 * shared callback sorts the children into dir, file, everything and lyric lists, caches the result
 * and wakes any waiters. Deletes run one at a time on an RxJava IO thread while the caller blocks,
 * and then all caches are cleared. Login, logout and activity results are forwarded to the helper,
 * which holds the client.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer.IPrivateCloudItem;
import com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer.PrivateCloudManager;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.Item;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.ItemCollectionPage;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class OneDriveManager extends PrivateCloudManager{
    /**
     * Used only for Microsoft accounts; it also expands thumbnails inside each child.
     */
    public static final String EXPAND_OPTIONS_FOR_CHILDREN_AND_THUMBNAILS = "children(expand=thumbnails),thumbnails";
    public static final String EXPAND_OPTIONS_FOR_CHILDREN_AND_THUMBNAILS_LIMITED = "children,thumbnails";
    /**
     * deleteItems waits on this monitor until the subscriber's onComplete sets the flag and calls
     * notify.
     */
    public final Object mLock = new Object();
    /**
     * Guards mFileListCallback and mCurrentMediaPath, the two fields the shared listing callback
     * reads when a reply arrives.
     */
    private final Object mListLock = new Object();
    /**
     * Built once by getCommonCallback and shared by every listing request. It keeps no per-request
     * state of its own.
     */
    public ICallback<Item> mCommonCallback;
    public static OneDriveManager mInstance;
    /**
     * Set in onSubscribe and used to pull the next id each time a delete reports back.
     */
    public Subscription mDeleteSubscription;
    public static final String JO_KEY_DOWNLOAD_URL = "@content.downloadUrl";
    public static final String JO_KEY_AUDIO = "audio";
    public static final String JO_KEY_DURATION = "duration";

    public Context mContext;

    /**
     * Creates the instance on first call. mContext stays null until login or isLogin is called
     * with an activity.
     */
    public static OneDriveManager getInstance() {
        if (mInstance == null) {
            mInstance = new OneDriveManager();
        }
        return mInstance;
    }
    public OneDriveLoginHelper mLoginHelper;

    /**
     * The helper is created once, with the first context passed in. Later contexts are ignored.
     */
    private OneDriveLoginHelper getLoginHelper(Context context) {
        if (mLoginHelper == null){
            mLoginHelper = new OneDriveLoginHelper(context);
        }
        return mLoginHelper;
    }

    /**
     * A helper created here holds no client yet, so this returns null until a login has succeeded.
     */
    private IOneDriveClient getOneDriveClient() {
        if (mLoginHelper != null){
            return mLoginHelper.getOneDriveClient();
        }
        return getLoginHelper(mContext).getOneDriveClient();
    }

    /**
     * Forgets in-flight paths and empties the file, audio and track caches, so later listings go
     * back to the server.
     */
    private void clearAllMemory(){
        mLoadingPath.clear();
        mFileCache.evictAll();
        mAudioCache.evictAll();
        mTrackCache.evictAll();
    }

    public boolean deleteItems(List<String> onedrive_id_list) {
        // A one-element array lets the anonymous subscriber set the flag that the waiting thread
        // reads.
        final boolean[] completed = {false};
        Flowable.fromIterable(onedrive_id_list)
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onComplete() {
                        synchronized (mLock) {
                            completed[0] = true;
                            mLock.notify();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        mDeleteSubscription = subscription;
                        // Requests only the first id. Each later id is requested only after the
                        // previous delete calls back, so the deletes run strictly one after
                        // another.
                        subscription.request(1);
                    }

                    @Override
                    public void onNext(String onedrive_id) {
                        // deleteItem returns false when there is no client. The next id is then
                        // requested at once, so the stream still reaches onComplete.
                        if (!deleteItem(onedrive_id, new ICallback<String>() {
                            @Override
                            public void failure(ClientException error) {
                                mDeleteSubscription.request(1);
                            }

                            @Override
                            public void success(String result) {
                                mDeleteSubscription.request(1);
                            }
                        })) {
                            mDeleteSubscription.request(1);
                        }
                    }
                });
        // Blocks the calling thread until onComplete. Checking the flag in a loop covers a notify
        // that happens before the wait starts and spurious wakeups. An interrupt ends the wait
        // early and falls through to the cache clear.
        synchronized (mLock) {
            try {
                while (!completed[0]) {
                    mLock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Returns true whatever the outcome of each individual delete.
        clearAllMemory();
        return true;
    }

    public static final Logger logger = Logger.getLogger(OneDriveManager.class);
    public FileListCallBack mFileListCallback;
    public MediaPath mCurrentMediaPath;

    /**
     * Every account type other than a Microsoft account gets the limited "children,thumbnails"
     * expansion.
     */
    @NonNull
    private String getExpansionOptions(final IOneDriveClient oneDriveClient) {
        String expansionOptions = "children,thumbnails";
        switch (oneDriveClient.getAuthenticator().getAccountInfo().getAccountType()) {
            case MicrosoftAccount:
                expansionOptions = EXPAND_OPTIONS_FOR_CHILDREN_AND_THUMBNAILS;
                break;
        }
        return expansionOptions;
    }

    /**
     * After login success, you can call this method to load your file list under one given folder.
     */
    public void loadFileList(OneDriveQuery query, FileListCallBack callback) {
        // The shared response callback reads this field and mCurrentMediaPath when the reply
        // arrives; each reply first sets both to its own request's values under mListLock.
        synchronized (mListLock) {
            this.mFileListCallback = callback;
        }
        Map<String, List<IPrivateCloudItem>> result = new HashMap<>();
        MediaPath path = query.getPath();
        // The "meta_path" value is the cache key. A null key fails through onFail before
        // mLoadingPath is touched.
        String pathName = (String) path.meta("meta_path");
        if (pathName == null) {
            logger.error("tag-n loadFileList failed because path is null;");
            callback.onFail(new NullPointerException("Item is null"));
            return;
        }
        boolean ignoreCache = query.ignoreCache();
        // Under the mLoadingPath lock, a cache hit returns at once. If the same path is already
        // loading, the call waits once and checks the cache again. Example: two calls for
        // "/Music". The first adds the path and issues the request. The second finds the path,
        // waits until the first reply's notifyAll, then gets a cache hit.
        synchronized (mLoadingPath) {
            if (!ignoreCache) {
                result = mFileCache.get(pathName);
                if (result != null) {
                    logger.info("tag-n cache hit before wait.");
                    callback.onSuccess(result);
                    return;
                } else if (mLoadingPath.contains(pathName)) {
                    try {
                        logger.warn("tag-n waiting for other loading task to complete...");
                        // wait releases the mLoadingPath monitor so the loader's callback can
                        // enter and notify. A notifyAll for any path wakes this waiter, which is
                        // why the cache is checked again afterwards.
                        mLoadingPath.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    logger.warn("tag-n wake up...");
                    result = mFileCache.get(pathName);
                    if (result != null) {
                        logger.info("tag-n cache hit after wait.");
                        callback.onSuccess(result);
                        return;
                    }
                }
            }
            logger.warn("tag-n cache miss or ignoreCache(" + ignoreCache + ")");
            // Reached on a miss, after a wait that still missed, or when ignoreCache is set. In
            // each case the path is marked as loading by this call.
            mLoadingPath.add(pathName);
        }
        synchronized (mListLock) {
            mCurrentMediaPath = path;
        }
        // The item id comes from "meta_item" when present, otherwise from "meta_item_id". "/root"
        // becomes "root", the id the drive API uses for the root folder.
        OneDriveItem pathItem = (OneDriveItem) path.meta("meta_item");
        String pathItemId;
        if (pathItem == null) {
            pathItemId = (String) path.meta("meta_item_id");
        } else {
            pathItemId = pathItem.getId();
        }
        if (pathItemId.equals("/root")) {
            pathItemId = "root";
        }

        if (getOneDriveClient() != null) {
            // Locking the client only serializes issuing the request; the reply arrives later,
            // outside this block.
            synchronized (getOneDriveClient()) {
                getItemById(pathItemId, new ICallback<Item>() {
                    @Override
                    public void success(Item driveItem) {
                        // Restores this request's path and callback into the shared fields and
                        // runs the shared callback, all inside mListLock, so another reply cannot
                        // swap the fields partway through.
                        synchronized (mListLock) {
                            mCurrentMediaPath = path;
                            mFileListCallback = callback;
                            getCommonCallback().success(driveItem);
                        }
                    }

                    @Override
                    public void failure(ClientException error) {
                        synchronized (mListLock) {
                            mCurrentMediaPath = path;
                            mFileListCallback = callback;
                            getCommonCallback().failure(error);
                        }
                    }
                });
            }
        } else {
            // With no client, the loading mark is removed and the waiters are woken before the
            // failure is reported, so no one keeps waiting on a request that was never sent.
            synchronized (mLoadingPath) {
                mLoadingPath.remove(pathName);
                mLoadingPath.notifyAll();
            }
            callback.onFail(new NullPointerException("mOneDriveClient is null"));
        }
    }

    /**
     * The callback holds no request of its own; it reads mCurrentMediaPath and mFileListCallback,
     * which the per-request wrappers in loadFileList set under mListLock first.
     */
    private ICallback<Item> getCommonCallback() {
        if (mCommonCallback != null) {
            return mCommonCallback;
        }
        mCommonCallback = new ICallback<Item>() {
            @Override
            public void success(Item driveItem) {
                Map<String, List<IPrivateCloudItem>> result = new HashMap<>();
                List<IPrivateCloudItem> dirlist = new ArrayList<>();
                List<IPrivateCloudItem> filelist = new ArrayList<>();
                List<IPrivateCloudItem> everythinglist = new ArrayList<>();
                List<IPrivateCloudItem> lyricList = new ArrayList<>();
                OneDriveItem pathItem = (OneDriveItem) mCurrentMediaPath.meta("meta_item");
                String pathName = (String) mCurrentMediaPath.meta("meta_path");
                // When the path carries no "meta_item", the fetched folder is wrapped with no
                // parent and becomes the parent of the children. Their paths then start at "/"
                // plus that folder's name.
                if (pathItem == null){
                    pathItem = new OneDriveItem(driveItem,null);
                }
                ItemCollectionPage children = driveItem.children;
                if (children != null) {
                    // Only the current page of children is read; no further pages are requested.
                    List<Item> list = (List<Item>) children.getCurrentPage();
                    for (Item child : list) {
                        // Folders go to dirlist. A file needs a non-empty name and an extension
                        // that matches RecorderL.supportTypeArray_File ignoring case. Children
                        // that are neither a folder nor a file are skipped.
                        if (child.folder != null) {//dir
                            OneDriveItem item = new OneDriveItem(child, pathItem);
                            dirlist.add(item);
                        } else if (child.file != null) {//file
                            if (TextUtils.isEmpty(child.name)) {
                                continue;
                            }
                            String extension = Util.getExtension(child.name);
                            for (String supportType : RecorderL.supportTypeArray_File) {
                                if (!TextUtils.isEmpty(extension) && extension.equalsIgnoreCase(supportType)) {
                                    OneDriveItem item = new OneDriveItem(child, pathItem);
                                    filelist.add(item);
                                    break;
                                }
                            }
                            // The lyric check is separate and case-sensitive: "a.lrc" matches and
                            // "a.LRC" does not. A file can land in both filelist and lyricList.
                            if (extension.equals("lrc")){
                                lyricList.add(new OneDriveItem(child,pathItem));
                            }
                        }
                    }
                }

                // "everything" holds the directories followed by the files. Lyric items appear in
                // it only if they are also in filelist.
                everythinglist.addAll(dirlist);
                everythinglist.addAll(filelist);
                result.put("dir_list", dirlist);
                result.put("file_list", filelist);
                result.put("everything", everythinglist);
                result.put("lyric_list",lyricList);
                // The result is cached before the loading mark is removed, so waiters woken next
                // find it in the cache.
                mFileCache.put(pathName, result);
                synchronized (mLoadingPath) {
                    if (mLoadingPath.contains(pathName)) {
                        mLoadingPath.remove(pathName);
                        logger.warn("notify all waiter.");
                        mLoadingPath.notifyAll();
                    }
                }
                // The caller's callback runs after the waiters are woken, while the mListLock held
                // by the wrapper is still taken.
                mFileListCallback.onSuccess(result);
            }

            @Override
            public void failure(ClientException error) {
                error.printStackTrace();
                synchronized (mLoadingPath) {
                    // Nothing is cached on failure, so woken waiters miss the cache and start
                    // their own load.
                    String pathName = (String) mCurrentMediaPath.meta("meta_path");
                    if (mLoadingPath.contains(pathName)) {
                        mLoadingPath.remove(pathName);
                        logger.warn("notify all waiter.");
                        mLoadingPath.notifyAll();
                    }
                }
                mFileListCallback.onFail(error);
            }
        };
        return mCommonCallback;
    }

    /**
     * Without a client the callback gets failure(null), so its error argument can be null.
     */
    public void getItemById(String id, ICallback<Item> callback) {
        if (getOneDriveClient() == null) {
            callback.failure(null);
            return;
        }
        getOneDriveClient().getDrive()
                .getItems(id)
                .buildRequest()
                .expand(getExpansionOptions(getOneDriveClient()))
                .get(callback);
    }

    /**
     * Returns true as soon as the request is issued, not when it finishes. The caches are cleared
     * right away, before the server answers.
     */
    public boolean deleteItem(String itemId, final ICallback<String> callback) {
        if (getOneDriveClient() == null) {
            return false;
        }
        final ICallback<Void> commonCallback =
                new ICallback<Void>() {

                    @Override
                    public void success(final Void result) {
                        callback.success(itemId);
                    }

                    @Override
                    public void failure(final ClientException error) {
                        callback.failure(error);
                    }
                };
        getOneDriveClient().getDrive()
                .getItems(itemId)
                .buildRequest()
                .delete(commonCallback);

        clearAllMemory();
        return true;
    }

    public interface DownloadUrlRequestListener {
        void onSuccess(String url, String jsonData);

        void onFailed();
    }

    public void getDownloadUrl(String id, DownloadUrlRequestListener listener) {
        getItemById(id, new ICallback<Item>() {
            @Override
            public void success(Item driveItem) {
                if (driveItem == null) {
                    logger.error("Get download url failed, item is null.");
                    listener.onFailed();
                    return;
                }
                // The URL is read from the raw JSON's "@content.downloadUrl" entry, and the whole
                // raw JSON is passed to the listener along with it.
                String downloadUrl = driveItem.getRawObject().get(JO_KEY_DOWNLOAD_URL).getAsString();
                logger.info("OneDriveManager get " + driveItem.name + " download url : " + downloadUrl);
                listener.onSuccess(downloadUrl, driveItem.getRawObject().toString());
            }

            @Override
            public void failure(ClientException error) {
                listener.onFailed();
            }
        });
    }

    /**
     * The first activity's application context becomes mContext and is kept. The helper is created
     * from this activity if it does not exist yet.
     */
    public void login(final Activity activity, final LoginCallback callback) {
        if (mContext == null) {
            mContext = activity.getApplicationContext();
        }
        getLoginHelper(activity).login(activity, callback);
    }

    /**
     * Maps the login outcome onto the audio-prepare listener: completion becomes
     * onPrepareCompleted and any failure becomes onPrepareFailed(1).
     */
    public void loginForAudioPlayPrepare(Activity activity, IAudioCooker.PrepareAudioPlayCompletedListener listener){
        login(activity, new LoginCallback() {
            @Override
            public void onLoginStart() {

            }

            @Override
            public void onLoginCompleted() {
                if (listener != null){
                    listener.onPrepareCompleted();
                }
            }

            @Override
            public void onLoginFailed(Exception e) {
                if (listener != null){
                    listener.onPrepareFailed(1);
                }
            }
        });
    }

    public void logout(Activity activity, ICallback callback) {
        getLoginHelper(activity).logout(activity,callback);
    }

    public void onActivityResult(final int i, final int i1, final Intent intent) {
        if (mLoginHelper != null){
            mLoginHelper.onActivityResult(i,i1,intent);
        }
    }

    interface FileListCallBack {
        void onSuccess(Map<String, List<IPrivateCloudItem>> result);
        void onFail(Throwable e);
    }

    /**
     * A null activity gives false unless a helper already exists. A non-null activity also fills
     * mContext and creates the helper if needed.
     */
    public boolean isLogin(Activity activity) {
        if (activity == null){
            if (mLoginHelper != null){
                return mLoginHelper.isLogin();
            }
        }else {
            if (mContext == null){
                mContext = activity.getApplicationContext();
            }
            return getLoginHelper(activity).isLogin();
        }
        return false;
    }

    /**
     * Clears the file cache here and the OneDrive explorer's cache. The audio and track caches are
     * left as they are.
     */
    public void cleanCache() {
        mFileCache.evictAll();
        ((OneDriveMediaExplorer) MediaProviderManager.getInstance()
                .getProvider(OneDriveMediaProvider.MY_ID)
                .feature("media_explorer").func())
                .cleanCache();
    }

    public interface LoginCallback {
        void onLoginStart();

        void onLoginCompleted();

        void onLoginFailed(Exception ex);
    }

}
