/*
 * Holds the audio items for a StreamQuery in a list that loadAsync fills in one pass. loadAsync
 * converts each bean of the query's online playlist into an AudioInfo, sets the loaded flag under
 * the inherited lock, wakes any waiters and then notifies observers of the change. get returns
 * null until the result is loaded or when the index is out of range. Otherwise it attaches the
 * item to this result at that position and sets its provider from the query. Only the playlist
 * source is read, so a query holding only items yields an empty result that is still marked
 * loaded.
 */
package com.zalvira.music.sydavik.mediaprovider.stream;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;

import java.util.ArrayList;
import java.util.List;

public class  StreamQueryResult extends QueryResult {

   protected List<AudioInfo> mList_AudioInfo = new ArrayList<AudioInfo>();


   public StreamQueryResult(Query query) {
      super(query);
   }

   @SuppressWarnings({"unchecked", "rawtypes"})
   private boolean checkIndex(int index) {
      // Valid indexes run from 0 to size minus one: with 3 items, 0 to 2 pass, while -1 and 3
      // fail.
      int size = this.size();
      if(index < 0 || index >= size){
         return false;
      }
      return true;
   }

   @Override
   public boolean checkIfLoaded() {
      return mLoaded;
   }

   @Override
   public Object get(int index) {
      if (!checkIfLoaded()) {
         return null;
      }

      if (!checkIndex(index)) {
         return null;
      }

      AudioInfo info = mList_AudioInfo.get(index);
      info.attach(this, index);
      info.setProvider(mQuery.belongto());
      return info;
   }


   /**
    * Builds the audio items from the query's online playlist and marks the result as loaded.
    */
   public void loadAsync() {

      List<AudioInfo> list = new ArrayList<>();
      SimpleOnlinePlaylist simpleOnlinePlaylist = ((StreamQuery) mQuery).getSimpleOnlinePlaylist();
      if (simpleOnlinePlaylist != null) {
         for (int i = 0; i < simpleOnlinePlaylist.getSize(); i++) {
            // Each playlist item must be a StreamAudioInfoBean; any other type throws
            // ClassCastException at this cast.
            StreamAudioInfoBean streamAudioInfoBean = (StreamAudioInfoBean) simpleOnlinePlaylist
                    .getItem(i);

            AudioInfo info = StreamManager.cookAudioInfo(streamAudioInfoBean);
            list.add(info);
         }
      }


      // The new items are converted into a local list first, so the shared list changes only after
      // every conversion has succeeded.
      mList_AudioInfo.clear();
      mList_AudioInfo.addAll(list);

      // The flag is set and waiters are woken while holding mLoadLock, so a thread waiting on that
      // lock sees the flag when it wakes.
      synchronized (mLoadLock) {
         mLoaded = true;
         mLoadLock.notifyAll();
      }

      super.notifyChanged();
   }

   @Override
   public void release() {
      // mLoaded stays true, so after release size() is 0 and get returns null through the index
      // check.
      mList_AudioInfo.clear();
   }

   @Override
   public int size() {
      return mList_AudioInfo.size();
   }
}
