/*
 * Holds the audio infos made from a TidalQuery's source data. loadAsync reads that data, which may
 * be a TrackCollection or a List of OnlineTrack; any other type leaves the result empty. It wraps
 * each track according to the query's data class, swaps the list in, marks the result loaded under
 * mLoadLock and notifies listeners. Until then get returns null; afterwards each item get returns
 * is attached to this result and given the query's provider.
 */
package com.zalvira.music.sydavik.mediaprovider.tidal;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.qobuz.QobuzAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;

import java.util.ArrayList;
import java.util.List;

public class TidalQueryResult extends QueryResult {

    protected List<AudioInfo> mList_AudioInfo = new ArrayList<>();

    public TidalQueryResult(Query query) {
        super(query);
    }

    @Override
    public Object get(int index) {
        if (checkIfLoaded() == false) {//检查加载完成
            return null;
        }
        //检查序号范围
        if (checkIndex(index) == false) {
            return null;
        }
        AudioInfo audioInfo = (AudioInfo) mList_AudioInfo.get(index);
        ((MediaInfoBase) audioInfo).attach(this, index);
        ((MediaInfoBase) audioInfo).setProvider(mQuery.belongto());

        return audioInfo;
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded;
    }

    @Override
    public void release() {
        // mLoaded stays true, so after release get still passes the load check but then fails the
        // index check because size is 0.
        mList_AudioInfo.clear();
    }

    @Override
    public int size() {
        return mList_AudioInfo.size();
    }

    private boolean checkIndex(int index) {
        int size = size();
        if (index < 0 || index >= size) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The whole load runs on the calling thread, so done returns an already filled result.
     */
    public void loadAsync() {
        List<AudioInfo> array = new ArrayList<>();
        Object sourceDatas = ((TidalQuery) mQuery).getSourceDatas();
        if (sourceDatas instanceof TrackCollection) {
            TrackCollection trackCollection = (TrackCollection) sourceDatas;
            for (int i = 0; i < trackCollection.getSize(); i++) {
                // In this branch a data class other than the two falls back to TidalAudioInfo.
                array.add(mQuery.getDataClass() == TidalAudioInfo.class ? new TidalAudioInfo(trackCollection.getItem(i)) : mQuery.getDataClass() == QobuzAudioInfo.class ? new QobuzAudioInfo(trackCollection.getItem(i)) : new TidalAudioInfo(trackCollection.getItem(i)));
            }
        } else if (sourceDatas instanceof List) {
            List<OnlineTrack> sourceDatas2 = (List<OnlineTrack>) sourceDatas;
            for (int i = 0; i < sourceDatas2.size(); i++) {
                // In this branch items are skipped when the data class is neither TidalAudioInfo
                // nor QobuzAudioInfo.
                if (mQuery.getDataClass() == TidalAudioInfo.class) {
                    array.add(new TidalAudioInfo(sourceDatas2.get(i)));
                } else if (mQuery.getDataClass() == QobuzAudioInfo.class) {
                    array.add(new QobuzAudioInfo(sourceDatas2.get(i)));
                }
            }
        }

        // The new list is built locally first and only swapped in here, before mLoaded is set.
        mList_AudioInfo.clear();
        mList_AudioInfo.addAll(array);
        // notifyAll under mLoadLock wakes threads waiting for the load; notifyChanged then runs
        // outside the lock.
        synchronized (mLoadLock) {
            mLoaded = true;
            mLoadLock.notifyAll();
        }
        notifyChanged();
    }

}
