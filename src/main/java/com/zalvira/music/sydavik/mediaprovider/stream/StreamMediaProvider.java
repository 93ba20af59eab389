/*
 * Provides a media provider for stream audio: it identifies itself by a fixed id and display name
 * and hands out StreamQuery objects. The generic query accepts only AudioInfo and builds a query
 * over StreamAudioInfo. The two overloads accept only StreamAudioInfo and preload the query with
 * either a whole online playlist or a list of playlist items. Any other class throws
 * UnsupportedOperationException.
 */
package com.zalvira.music.sydavik.mediaprovider.stream;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;
import com.zalvira.music.sydavik.online.stream.StreamAudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;
import java.util.List;

public class StreamMediaProvider extends MediaProvider {

   /**
    * Both the byte form and the text form come from one fixed string, so every MyId instance
    * yields the same UTF-8 bytes.
    */
   public static class MyId extends Xid {
      private String id = "id_StreamMediaProvider";


      @Override
      public byte[] toByteArray() {
         return id.getBytes(Charset.forName("UTF-8"));
      }

      @Override
      public String toString() {
         return id;
      }
   }

   public static final Xid MY_ID = new MyId();

   private static final String MY_NAME = "StreamProvider";

   @Override
   public String displayName() {
      return MY_NAME;
   }

   @Override
   public Xid myId() {
      return MY_ID;
   }

   @Override
   public Query query(Class<? extends IMediaInfo> clzz) {

      // The test is identity, so a subclass of AudioInfo is rejected. The query returned is built
      // for StreamAudioInfo, not for the class passed in.
      if (clzz == AudioInfo.class) {
         return new StreamQuery(StreamAudioInfo.class, this);
      } else {
         throw new UnsupportedOperationException("Unsupport");
      }
   }

   /****
    * 查询在线列表，根据在线列表对象
    * @param clzz
    * @param simpleOnlinePlaylist
    * @return
    */
   public StreamQuery query(Class<? extends IMediaInfo> clzz, SimpleOnlinePlaylist simpleOnlinePlaylist) {
      // Unlike the generic query, this overload wants StreamAudioInfo itself, so passing
      // AudioInfo.class here throws.
      if (clzz == StreamAudioInfo.class) {
         StreamQuery streamQuery = new StreamQuery(clzz, this);
         streamQuery.setSimpleOnlinePlaylist(simpleOnlinePlaylist);
         return streamQuery;
      } else {
         throw new UnsupportedOperationException("Unsupport");
      }
   }

   /**
    * 查询在线列表，根据在线列表对象item
    * @param clzz
    * @param simpleOnlinePlaylistItem
    * @return
    */
   public StreamQuery query(Class<? extends IMediaInfo> clzz, List<SimpleOnlinePlaylistItem> simpleOnlinePlaylistItem) {
      if (clzz == StreamAudioInfo.class) {
         StreamQuery streamQuery = new StreamQuery(clzz, this);
         // Setting the items clears any playlist on the query, so the query holds only one source.
         streamQuery.setSimpleOnlinePlaylistItem(simpleOnlinePlaylistItem);
         return streamQuery;
      } else {
         throw new UnsupportedOperationException("Unsupport");
      }
   }
}
