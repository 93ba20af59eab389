/*
 * Builds a query for stream audio that carries one of two sources: a whole online playlist or a
 * list of playlist items. Each setter clears the other source, so at most one is set at a time.
 * done() returns a StreamQueryResult that is already filled when the info class is
 * StreamAudioInfo, and null for any other class.
 */
package com.zalvira.music.sydavik.mediaprovider.stream;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;
import com.zalvira.music.sydavik.online.stream.StreamAudioInfo;

import java.util.List;

public class StreamQuery extends Query {


    private SimpleOnlinePlaylist simpleOnlinePlaylist;
   private List<SimpleOnlinePlaylistItem> simpleOnlinePlaylistItems;
   public StreamQuery(Class<? extends IMediaInfo> clzz, MediaProvider p) {
       super(clzz, p);
       // Every query starts with a StreamWhere attached, so where-clauses have a target from
       // construction on.
       this.addWhere(new StreamWhere(this));
   }


   @Override
   public Object clone() throws CloneNotSupportedException {
       StreamQuery query = (StreamQuery) super.clone();
       // The copy gets a fresh StreamWhere bound to the copy itself, which becomes its current
       // where.
       query.addAndSetCurrentWhere(new StreamWhere(query));
       return query;
   }

   @Override
   public <E extends IMediaInfo> QueryResult<E> done() {
       QueryResult r = null;
       // Only StreamAudioInfo produces a result; any other info class makes done() return null.
       if (super.mInfoClz == StreamAudioInfo.class) {
           // loadAsync runs on the calling thread, so the result is filled and marked loaded
           // before done() returns.
           r = new StreamQueryResult(this);
           ((StreamQueryResult) r).loadAsync();
       }
       return r;
   }

    public SimpleOnlinePlaylist getSimpleOnlinePlaylist() {
        return simpleOnlinePlaylist;
    }

   public List<SimpleOnlinePlaylistItem> getSimpleOnlinePlaylistItems() {
      return simpleOnlinePlaylistItems;
   }

   public StreamQuery setSimpleOnlinePlaylist(SimpleOnlinePlaylist simpleOnlinePlaylist) {
      this.simpleOnlinePlaylist = simpleOnlinePlaylist;
      this.simpleOnlinePlaylistItems = null;
      return this;
   }

   public StreamQuery setSimpleOnlinePlaylistItem(List<SimpleOnlinePlaylistItem> simpleOnlinePlaylistItem) {
      this.simpleOnlinePlaylistItems = simpleOnlinePlaylistItem;
      this.simpleOnlinePlaylist = null;
      return this;
   }
}
