/*
 * Tracks, per playlist name, the progress of copying a remote playlist: whether its size is known,
 * how many items have been counted so far, and its real size, kept in maps keyed by list name. A
 * single background PlaylistAutoThread, bound to one list name at a time, polls every 500 ms. On
 * each poll it sends either a size request or the next item-range request through
 * MediaListInfoService, then waits. Counts reported through setSize update the maps and clear the
 * thread's wait flag so the next request can go out. The thread is cancelled once the counted
 * items equal the real size, and it is only started for lists whose fetch flag was set by
 * resumeGetItems.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import android.content.Context;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.controller.MediaControlService;
import com.zalvira.music.smartlink.controller.MediaListInfoService;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;

import java.util.HashMap;
import java.util.List;

public class SmartLinkPersistenceImpl {
    private Context mContext;
    private HashMap<String,Boolean> mName2IsGetSize = new HashMap<String,Boolean>();    //标志设备是否执行了获取列表大小的操作
    private HashMap<String,Integer> mName2CurSize = new HashMap<String,Integer>();     //记录本地列表当前大小
    private HashMap<String,Integer> mName2RealSize = new HashMap<String,Integer>();    //记录本地列表正式大小
    private HashMap<String,Boolean> mName2IsGetItems = new HashMap<String,Boolean>();    //标志设备是否正在获取列表子项目
    private PlaylistAutoThread mAutoThread;
    private Object mLocked = new Object();
    public SmartLinkPersistenceImpl(Context context){
        mContext = context;
    }




    //查询列表当前的真实大小
    public int getRealSize(String listName){
        // Returns 0 until setRealSize has marked the size as known, even if a real size is already
        // stored.
        int result = 0;
        Boolean isGetSize = mName2IsGetSize.get(listName);
        if(isGetSize != null && isGetSize){}else{
            return result;
        }
        Integer RealSize = mName2RealSize.get(listName);
        if(RealSize != null){
            result = RealSize.intValue();
        }
        return result;
    }

    //查询列表的当前大小,未获取大小时开始获取
    public int getSize(String listName){
        int result = 0;
        Boolean isGetSize = mName2IsGetSize.get(listName);
        // While the size is unknown this returns 0 and, if fetching is enabled for the list,
        // starts the sync thread so a size request goes out.
        if(isGetSize != null && isGetSize){}else{
            startGetItems(listName);
            return result;
        }
        // setRealSize stores a count of 0, so once the size is known this branch normally returns
        // the number of items counted so far.
        Integer curSize = mName2CurSize.get(listName);
        if(curSize != null){
            result = curSize.intValue();
        }else{
            Integer RealSize = mName2RealSize.get(listName);
            if(RealSize == null){
                startGetItems(listName);
            }
            return RealSize;
        }
        return result;
    }

    //isCount为true时记录真实大小,否则把从startIndex到endIndex的项目计入当前大小
    public void setSize(String listName,boolean isCount,int RealSize, int startIndex, int endIndex){
        Integer curSize;
        // The real size is taken only while the size flag is unset; later counts are ignored until
        // reset clears the flag.
        if(isCount){
            Boolean isGetSize = mName2IsGetSize.get(listName);
            if(isGetSize == null || !isGetSize){
                setRealSize(listName, RealSize);
            }
            startGetItems(listName);//余下的在自动同步中继续获取
            checkIsFinishGetItems(listName);
        }else{
            curSize = mName2CurSize.get(listName);
            // A chunk is added only if it starts exactly at the current count, so repeated or
            // out-of-order chunks are not counted twice. Example: after setRealSize the count is
            // 0; chunk 0..29 makes it 30, then chunk 30..59 makes it 60, and a second 0..29 is
            // ignored.
            if(curSize == null){
                mName2CurSize.put(listName, endIndex-startIndex+1);
                // Clearing the wait flag lets the thread send the next range request on its next
                // poll.
                setWaitEnd(listName);
            }else if(curSize == startIndex){
                mName2CurSize.put(listName, endIndex-startIndex+1+curSize);
                setWaitEnd(listName);
            }
            checkIsFinishGetItems(listName);
        }
    }

    //检测列表是否结束同步子项目,结束时自动同步线程删除此路由
    private void checkIsFinishGetItems(String listName){
        synchronized (this){
            Integer curSize = mName2CurSize.get(listName);
            Integer realSize = mName2RealSize.get(listName);
            if(mAutoThread == null || mAutoThread.isCancel()){
                return;
            }
            // The thread is cancelled only when the count matches the real size exactly.
            if(curSize != null && realSize != null && curSize.intValue() == realSize.intValue()){
                destoryThread(listName);
                return;
            }
        }
    }

    //停止获取列表子项目
    public void pauseGetItems(String listName){
        // With the flag false, startGetItems will not create a thread for this list again until
        // resumeGetItems.
        mName2IsGetItems.put(listName, false);
        destoryThread(listName);
    }



    public void resumeGetItems(String listName){
        mName2IsGetItems.put(listName, true);
        startGetItems(listName);
    }

    public void reset(String listName){
        // The fetch flag is kept, so if fetching was enabled the restarted thread first asks for
        // the size again, because the size flag is now false.
        mName2IsGetSize.put(listName, false);
        mName2CurSize.put(listName, 0);
        mName2RealSize.put(listName, 0);
        destoryThread(listName);
        startGetItems(listName);
    }

    public void delete(String listName){
        mName2IsGetItems.remove(listName);
        mName2IsGetSize.remove(listName);
        mName2CurSize.remove(listName);
        mName2RealSize.remove(listName);
        destoryThread(listName);
    }

    public void setRealSize(String listName,int realSize){
        // The count restarts at 0 so item chunks are counted from index 0 again.
        mName2IsGetSize.put(listName, true);
        mName2CurSize.put(listName, 0);
        mName2RealSize.put(listName, realSize);
    }

    //同步获取当前列表
    public  List<AudioInfo> getItemsFromRemote(String listName){
        List<AudioInfo> infos = null;

        if (ControllerModelImpl.getInstance().getAddress()!=null){
            ControllerModelImpl.getInstance().getAddress().getType();
        }

        // Requests the next chunk of at most 30 items. Example: count 60, real size 75 gives end =
        // min(60+29, 74) = 74, so items 60..74 are requested. The returned list is always null;
        // items are not returned here.
        Integer realSize = mName2RealSize.get(listName);
        Integer curSize = mName2CurSize.get(listName);
        if(realSize != null && curSize != null && curSize.intValue() < realSize.intValue()){
            int start = curSize;
            int need = 29;
            int end = (start + need) > (realSize - 1) ? (realSize - 1) : (start + need);
            getItems(listName, start, end);
        }else if(realSize != null && curSize != null && curSize.intValue() == realSize.intValue()){//当所有元素都获取时，删除自动同步线程
            destoryThread(listName);
        }

        return infos;
    }

    public List<AudioInfo> getItems(String listName,int startIndex,int endIndex){
        // Only sends the range request; the result is always null.
        MediaListInfoService.getPlaylistItemsFromRemote(listName, startIndex, endIndex);
        return null;
    }

    public boolean playIndex(String listName,AudioInfo item,int index){
        boolean result = false;
        // The play command carries the item's uuid; other AudioInfo types send nothing.
        if(item instanceof TelroTraAudioInfo){
            TelroTraAudioInfo mediaInfo = (TelroTraAudioInfo)item;
            MediaControlService.setPlayIndexFromRemote(listName, index, mediaInfo.uuid());
        }
        return result;
    }


    //当前连接是否为类型8的蓝牙设备,决定自动同步的等待周期
    public boolean isBleConnnect(){
        boolean result = false;
        // A connection of type 8 makes the thread wait up to 5 minutes for a reply instead of 5
        // seconds.
        boolean first = (ControllerModelImpl.getInstance().getAddress() != null);
        if(first == true){
            result = (ControllerModelImpl.getInstance().getAddress().getType() == 8);
        }
        return result;
    }


    //创建同步列表的自动线程
    private void createThread(String listName){
        synchronized (mLocked){
            // Only one thread exists at a time. If a live thread already serves another list, that
            // thread keeps running and the wait flag is cleared only if the names match, so the
            // new list waits until that thread is destroyed.
            if(mAutoThread != null && !mAutoThread.isCancel()){
                setWaitEnd(listName);
            }else{
                mAutoThread = new PlaylistAutoThread(listName);
                mAutoThread.start();
            }
        }
    }

    //删除列表自动同步线程
    private void destoryThread(String listName){
        synchronized (mLocked){
            // Only the thread bound to this list is cancelled; its loop exits after its current
            // 500 ms sleep.
            if(mAutoThread != null && mAutoThread.name.equals(listName)){
                mAutoThread.cancelThread();
                mAutoThread = null;
            }
        }
    }

    private void setWaitEnd(String listName){
        synchronized (this){
            if(mAutoThread != null && mAutoThread.name.equals(listName)){
                mAutoThread.setWaitEnd();
            }
        }
    }

    private void startGetItems(String listName){
        synchronized (this){
            Boolean isGetItems = mName2IsGetItems.get(listName);
            if(isGetItems != null && isGetItems){
                createThread(listName);
            }
        }
    }

    public boolean isClientSyncAllSong(){
        if(mAutoThread != null){
            boolean result = false;
            // Evaluates to isWait || !isCancel, so it is false only when the thread is cancelled
            // and not waiting, or when no thread exists.
            result = !(!mAutoThread.isWait && mAutoThread.isCancel);
            return result;
        }
        return false;
    }

    public class PlaylistAutoThread extends Thread{
        private String name;
        private boolean isWait = false;
        private boolean isCancel = false;
        private long lastWaitTime = 0l;
        public PlaylistAutoThread(String listName){
            name = listName;
        }

        public void cancelThread(){
            isCancel = true;
        }

        public boolean isCancel(){
            return isCancel;
        }

        public String name(){
            return name;
        }

        @Override
        public void run() {
            // Each pass sends at most one request, since isWait must be cleared before another
            // goes out.
            while(!isCancel){
                long curTime = System.currentTimeMillis();
                int waitTime = 0;
                waitTime = isBleConnnect()?5*60*1000:5*1000;
                // If no reply clears the flag within the timeout, the flag is cleared here so the
                // same request is sent again. lastWaitTime starts at 0, so the first pass clears
                // it at once.
                if((curTime-lastWaitTime)>waitTime){
                    setWaitEnd();
                }
                Boolean isGetItems = mName2IsGetItems.get(name);
                if(isGetItems != null && isGetItems){
                    // An unknown size comes first: the size is requested before any items.
                    Boolean isGetSize = mName2IsGetSize.get(name);
                    if(isGetSize != null && isGetSize){
                        if(!isWait){
                            // isWait and the timestamp are set before the request so the timeout
                            // counts from when the request was sent.
                            isWait = true;
                            lastWaitTime = System.currentTimeMillis();
                            getItemsFromRemote(name);
                        }
                    }else{
                        if(!isWait){
                            isWait = true;
                            lastWaitTime = System.currentTimeMillis();
                            MediaListInfoService.getPlaylistSizeFromRemote(name);
                        }
                    }
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }


        public void setWaitEnd(){
            isWait = false;
        }

    }

}
