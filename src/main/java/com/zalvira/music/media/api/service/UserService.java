/*
 * Serves the current user and that user's track lists (favorites, recent plays, recently added
 * files, most played) as a lazily created singleton. Each list method asks MediaListManager for a
 * page by offset and size, registers a change listener, and blocks the calling thread on a
 * one-shot latch until onChanged has copied the items into ItemModel objects. A wait longer than
 * ten seconds throws RuntimeException("timeout"); an interrupt restores the thread's flag and is
 * rethrown wrapped in a RuntimeException. getPlaylists returns Playlist.getAllPlaylist() directly.
 */
package com.zalvira.music.media.api.service;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.user.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/***
 * 用户接口
 */
public class UserService extends BaseService{
    // 单例模式
    public static final class InstanceHolder {
        private static final UserService instance = new UserService();

        private InstanceHolder() {
        }
    }

    public static UserService getInstance() {
        return InstanceHolder.instance;
    }
    /**
     * Private, so instances come only from InstanceHolder.
     */
    private UserService(){
    }
    /**
     * Returns the active user from UserManager as it is.
     */
    public Object getCurrentUser() {
        return UserManager.getInstance().currentActiveUser();
    }

    /**
     * Returns the favorites page as ItemModel objects in list order, or throws after ten seconds
     * if onChanged never runs, for example when only onError fires, since onError does not release
     * the latch.
     */
    public Object getFavPlaylist(int offset, int size) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final List<Object> list = new ArrayList<Object>();
        MediaList<PlaylistItem> mediaList = MediaListManager.getInstance().getFavPlaylist(offset, size);
        mediaList.registerOnChangedListener( new MediaList.OnChangedListener() {
            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {

            }

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                if (mediaList != null) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        PlaylistItem playlistItem = (PlaylistItem) mediaList.get(i);
                        list.add(convertData(playlistItem.audioInfo()));
                    }
                }

                countDownLatch.countDown();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
        try {
            // await returns false when ten seconds pass without countDown; that case becomes an
            // unchecked exception instead of an empty result.
            boolean ok = countDownLatch.await(10, TimeUnit.SECONDS);
            if (!ok) throw new RuntimeException("timeout");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while waiting", e);
        }


        return list;
    }
    /**
     * Recent plays page, handled like getFavPlaylist: same listener, ten-second limit and
     * exceptions.
     */
    public Object getRecentPlaylist(int offset,int size) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final List<Object> list = new ArrayList<Object>();
        MediaList<PlaylistItem> mediaList = MediaListManager.getInstance().getRecentPlaylist(offset, size);
        mediaList.registerOnChangedListener( new MediaList.OnChangedListener() {
            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {

            }

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                if (mediaList != null) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        PlaylistItem playlistItem = (PlaylistItem) mediaList.get(i);
                        list.add(convertData(playlistItem.audioInfo()));
                    }
                }

                countDownLatch.countDown();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
        try {
            boolean ok = countDownLatch.await(10, TimeUnit.SECONDS);
            if (!ok) throw new RuntimeException("timeout");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while waiting", e);
        }
        return list;
    }
    /**
     * Recently added files; a null list from the manager returns an empty list at once, with no
     * listener and no wait.
     */
    public Object getAdded(int offset,int size){
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final List<Object> list = new ArrayList<Object>();
        MediaList<PlaylistItem> mediaList = MediaListManager.getInstance().getRecentlyAddFilePlaylist(offset, size);
        if (mediaList == null) {
            return list;
        }
        mediaList.registerOnChangedListener( new MediaList.OnChangedListener() {
            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {

            }

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                if (mediaList != null) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        PlaylistItem playlistItem = (PlaylistItem) mediaList.get(i);
                        list.add(convertData(playlistItem.audioInfo()));
                    }
                }

                countDownLatch.countDown();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
        try {
            boolean ok = countDownLatch.await(10, TimeUnit.SECONDS);
            if (!ok) throw new RuntimeException("timeout");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while waiting", e);
        }

        return list;
    }
    /**
     * Most played tracks, taken from MediaListManager.getStatisticsList, with the same waiting and
     * error rules as getFavPlaylist.
     */
    public Object getMostPlayedPlaylist(int offset,int size){
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final List<Object> list = new ArrayList<Object>();
        MediaList<PlaylistItem> mediaList = MediaListManager.getInstance().getStatisticsList(offset, size);
        mediaList.registerOnChangedListener( new MediaList.OnChangedListener() {
            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {

            }

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                if (mediaList != null) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        PlaylistItem playlistItem = (PlaylistItem) mediaList.get(i);
                        list.add(convertData(playlistItem.audioInfo()));
                    }
                }

                countDownLatch.countDown();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
        try {
            boolean ok = countDownLatch.await(10, TimeUnit.SECONDS);
            if (!ok) throw new RuntimeException("timeout");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while waiting", e);
        }

        return list;
    }
    /**
     * get all playlists.
     */
    public Object getPlaylists(int offset,int size){
        return Playlist.getAllPlaylist();
    }

    /**
     * Same conversion as in PlayerService: an ItemModel around the AudioInfo, with initId() called
     * before returning.
     */
    private Object convertData(AudioInfo audioInfo){
        ItemModel itemModel = new ItemModel(audioInfo);
        itemModel.initId();

        return itemModel;
    }
}
