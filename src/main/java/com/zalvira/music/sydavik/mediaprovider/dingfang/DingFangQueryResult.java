/*
 * Holds the AudioInfo list produced for one DingFang query and exposes it through QueryResult.
 * Lists arrive two ways. The constructors convert JSON or playlist data handed in by
 * DingFangMediaProvider on the calling thread. loadAlbumInfo(), called from DingFangQuery.done(),
 * asks the online provider for an album and fills the list in a callback. Every loader finishes by
 * setting mLoaded under mLoadLock, waking waiters and calling notifyChanged(); get() returns null
 * until then.
 */
package com.zalvira.music.sydavik.mediaprovider.dingfang;

import android.content.ContentUris;
import android.net.Uri;

import com.zalvira.music.online.df.PlaylistInfo;
import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.OnlineProvider;
import com.zalvira.music.online.ResultCallback;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingCustomAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingSearchAudioInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingFangQueryResult extends QueryResult {


    /**
     * Backing list for get() and size(); the remote album load replaces the reference rather than
     * copying into it.
     */
    protected List<AudioInfo>mList_AudioInfo=new ArrayList<>();
    public DingFangQueryResult(Query query) {
        super(query);
    }




    /**
     * Loader choice follows a fixed precedence: search name, then album id, then custom name. With
     * none of those keys no loader runs, so the list stays empty and no change is notified.
     */
    public DingFangQueryResult(Query query,JSONArray jsonArray){
        super(query);
        Where where = query.where();
        if (where.getElement(DingFangWhere.WHERE_SEARCH_NAME)!=null){
            loadAudioInfoForSearch(jsonArray);

            return;
        }

        if (where.getElement(DingFangWhere.WHERE_ALBUM_ID)!=null){
            loadAlbumInfo(jsonArray);
            return;
        }

        if (where.getElement(DingFangWhere.WHERE_CUSTOM_NAME)!=null){
            loadAudioInfoForCustom(jsonArray);

            return;
        }

    }

    public DingFangQueryResult(Query query, List<PlaylistInfo.MusicListItem> musicListItemList) {
        super(query);

        loadAudioInfoForPlaylist(musicListItemList);
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }

    @Override
    public Object get(int i) {
        // Before loading completes, and for any out-of-range index, get() returns null instead of
        // throwing.
        if (!checkIfLoaded()){
            return null;
        }

        if (!checkIndex(i))
            return null;

        AudioInfo audioInfo = mList_AudioInfo.get(i);
        // Each returned item is tied to this result and its position, and gets the owning provider
        // from the query.
        audioInfo.attach(this,i);
        audioInfo.setProvider(mQuery.belongto());

        return audioInfo;
    }

    @Override
    public void release() {
        mList_AudioInfo.clear();
    }

    @Override
    public int size() {
        return mList_AudioInfo.size();
    }

    private boolean checkIndex(int index) {
        int size = size();
        return index >= 0 && index < size;
    }

    public void loadAlbumInfo(){
        // Uses -1 when the query has no album id; that id is still sent to the provider.
        long albumId = ((DingFangQuery) mQuery).getDingFangAlbumId();

        loadAlbumInfo(albumId);

    }

    /**
     * Clears state first so get() returns null while the request is outstanding. Each outcome ends
     * loaded and notified: no provider, a non-zero result code, bad JSON or success. Only success
     * leaves tracks in the list.
     */
    private void loadAlbumInfo(long albumId) {
        mList_AudioInfo.clear();
        mLoaded=false;
        Uri uri = Uri.parse("hiby://hibymusic/content/album/");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            provider.query(ContentUris.withAppendedId(uri, albumId), null, null, new ResultCallback() {

                @Override
                public void onResult(int resultCode, Object object) {
                    mLoaded=true;
                    // A non-zero code means the request failed; waiters are released with an empty
                    // list.
                    if (resultCode!=0){
                        synchronized (mLoadLock) {
                            mLoaded=true;
                            mLoadLock.notifyAll();
                        }
                        notifyChanged();
                        return;
                    }
                    try {
                            JSONObject jsonattr=(JSONObject)object;
                            JSONArray jsonDisks=jsonattr.getJSONArray("disks");
                            // Only the first disk's musics array is read. An empty disks array
                            // throws JSONException, which is logged and leaves the list empty.
                            JSONObject jsonDisk=jsonDisks.getJSONObject(0);
                            JSONArray jsonMusic= jsonDisk.getJSONArray("musics");
                            List<AudioInfo> cfromJSONArrayList = DingFingAlbumAudioInfo.createFromJSONArray(jsonMusic);
                            for (AudioInfo audioInfo : cfromJSONArrayList) {
                                System.out.println("tag-n debug 12-21 audio name : "+audioInfo.displayName());
                            }
                            mList_AudioInfo = cfromJSONArrayList;

                    }
                    catch (JSONException e){
                        HibyMusicSdk.printStackTrace(e);
                    }
                    synchronized (mLoadLock) {
                        mLoaded=true;
                        mLoadLock.notifyAll();
                    }
                    notifyChanged();
                }
            });
        } else {
            synchronized (mLoadLock) {
                mLoaded=true;
                mLoadLock.notifyAll();
            }
            notifyChanged();
        }
    }


    /**
     * Each synchronous loader follows the same order: mark unloaded, convert, replace the
     * contents, then mark loaded under the lock and notify.
     */
    private void loadAudioInfoForCustom(JSONArray jsonArray) {
        mLoaded=false;
        List<AudioInfo> cfromJSONArrayList = DingFingCustomAudioInfo.createFromJSONArray(jsonArray);
        mList_AudioInfo.clear();
        mList_AudioInfo.addAll(cfromJSONArrayList);
        synchronized (mLoadLock) {
            mLoaded=true;
            mLoadLock.notifyAll();
        }
        notifyChanged();
    }

    private void loadAudioInfoForSearch(JSONArray jsonArray) {
        mLoaded=false;
        List<AudioInfo> infoList = DingFingSearchAudioInfo.createFromJSONArray(jsonArray);
        mList_AudioInfo.clear();
        mList_AudioInfo.addAll(infoList);
        synchronized (mLoadLock) {
            mLoaded=true;
            mLoadLock.notifyAll();
        }
        notifyChanged();
    }

    private void loadAlbumInfo(JSONArray jsonArray) {

        mLoaded=false;
        List<AudioInfo> infoList = DingFingAlbumAudioInfo.createFromJSONArray(jsonArray);
        mList_AudioInfo.clear();
        mList_AudioInfo.addAll(infoList);
        synchronized (mLoadLock) {
            mLoaded=true;
            mLoadLock.notifyAll();
        }
        notifyChanged();
    }

    private void loadAudioInfoForPlaylist(List<PlaylistInfo.MusicListItem> musicListItemList) {
        mLoaded=false;
        // Playlist items are converted with the album AudioInfo factory.
        List<AudioInfo> infoList = DingFingAlbumAudioInfo.createFromPlaylist(musicListItemList);
        mList_AudioInfo.clear();
        mList_AudioInfo.addAll(infoList);
        synchronized (mLoadLock) {
            mLoaded=true;
            mLoadLock.notifyAll();
        }
        notifyChanged();
    }

}
