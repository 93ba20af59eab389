/*
 * Receives a deletion broadcast and applies it to whichever media list adapter a screen has
 * registered, then refreshes that list. onReceive copies the extras into shared fields
 * (deletePosition, positions, sourcePositions) and posts one of three message codes to the
 * handler, which does the removal and refresh later on the handler's looper. Each set adapter
 * method clears every other adapter first, so normally only one adapter is live at a time. After
 * an adapter is changed, resetState empties the shared position lists, so later steps handling the
 * same message find nothing left to do. When the positions number at least as many as the list's
 * entries, the current playing list and player are cleared as well.
 */
package com.zalvira.music.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.ui.adapters.AlbumInfoMediaListRecyclerAdapter;
import com.zalvira.music.ui.adapters.AlbumMediaListAdapter;
import com.zalvira.music.ui.adapters.ArtistInfoMediaListRecyclerAdapter;
import com.zalvira.music.ui.adapters.AudioListRecyclerAdapter;
import com.zalvira.music.ui.adapters.PlaylistInfoMediaListRecyclerAdapter;
import com.zalvira.music.ui.adapters.StyleInfoMediaListRecyclerAdapter;
import com.zalvira.music.ui.adapters.StyleMediaListAdapter;

import java.util.ArrayList;

//删除文件后的处理广播
public class RemoveFileBroadcast extends BroadcastReceiver {
    /**
     * Message codes posted by onReceive; the handler's switch matches them by their literal values
     * 2, 3 and 4, so changing a value here means changing the matching case too.
     */
    public final	int		MSG_REMOVE_SINGLE = 2;
    public final	int		MSG_REMOVE_LIST = 3;
    public final	int		MSG_REMOVE_SOURCE = 4;

    public AlbumInfoMediaListRecyclerAdapter albumInfoAdapter;
    public ArtistInfoMediaListRecyclerAdapter artistInfoAdapter;
    public StyleInfoMediaListRecyclerAdapter styleInfoAdapter;
    public AudioListRecyclerAdapter audioListAdapter;
    public PlaylistInfoMediaListRecyclerAdapter playlistInfoAdapter;
    public AlbumMediaListAdapter albumListAdapter;
    public StyleMediaListAdapter styleListAdapter;
    /**
     * -1 means no single deletion is pending; removeSinglePosition does nothing while it holds
     * this value.
     */
    public int deletePosition = -1;
    /**
     * Indexes to remove for a list deletion. onReceive replaces this with the list from the
     * intent, and resetState empties it after any adapter has been changed.
     */
    public ArrayList<Integer>	positions = new ArrayList<>();
    /**
     * Set only for a source deletion, and then it is the same list object as positions, so
     * clearing either clears both.
     */
    public ArrayList<Integer>	sourcePositions = new ArrayList<>();
    public boolean isSingle = false;
    public boolean isSource = false;
    public Context context;
    /**
     * Called only by removeFromAlbumInfoList, and only when the whole list is being removed, so it
     * must be set before such a deletion reaches the album info screen.
     */
    public RemoveCallback listener;

    public interface RemoveCallback {
        public boolean	onRemovalHandled(boolean enable);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the receiver, so all
     * adapter changes run there instead of inside onReceive.
     */
    public Handler			handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // After a single removal resetState empties positions, so the two calls that
                // follow do nothing; they only act when the single removal was skipped
                // (deletePosition -1 or an empty list).
                case 2:
                    removeSinglePosition();
                    removeFromAdapters();
                    notifyAdapters();
                    break;
                // notifyAdapters only acts when sourcePositions is non-empty, which for a list
                // deletion normally it is not.
                case 3:
                    removeFromAdapters();
                    notifyAdapters();
                    break;
                // A source deletion changes no list here; it only refreshes the live adapter.
                case 4:
                    notifyAdapters();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Drops every adapter reference; each setter calls this first so that a newly opened screen
     * replaces the previous one instead of joining it.
     */
    public void clearAdapters() {
        albumInfoAdapter = null;
        artistInfoAdapter = null;
        styleInfoAdapter = null;
        audioListAdapter = null;
        playlistInfoAdapter = null;
        albumListAdapter = null;
        styleListAdapter = null;
    }

    /**
     * Returns the receiver to its idle state. Because positions and sourcePositions can be the
     * same list object, both are cleared in place.
     */
    public final void resetState() {
        deletePosition = -1;
        isSingle = false;
        isSource = false;
        if(positions != null) positions.clear();
        if(sourcePositions != null) sourcePositions.clear();
    }

    /**
     * Refreshes only the first non-null adapter in this order; with the setters holding one
     * adapter at a time, that is the registered one.
     */
    public void notifyAdapters() {
        if(sourcePositions != null && sourcePositions.size() > 0) {
            // State is reset before notifying, so the refreshed list reflects no pending deletion.
            resetState();
            if(albumInfoAdapter != null) {
                albumInfoAdapter.notifyDataSetChanged();
            }
            else if(artistInfoAdapter != null) {
                artistInfoAdapter.notifyDataSetChanged();
            }
            else if(styleInfoAdapter != null) {
                styleInfoAdapter.notifyDataSetChanged();
            }
            else if(audioListAdapter != null) {
                audioListAdapter.notifyDataSetChanged();
            }
            else if(playlistInfoAdapter != null) {
                playlistInfoAdapter.notifyDataSetChanged();
            }else if(albumListAdapter != null) {
                albumListAdapter.notifyDataSetChanged();
            }else if(styleListAdapter != null) {
                styleListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each helper below returns at once unless its own adapter is set, and whichever one acts
     * calls resetState, so at most one list is changed per message.
     */
    public void removeFromAdapters() {
        if(positions != null && positions.size() > 0) {
            removeFromAlbumInfoList();
            removeFromArtistInfoList();
            removeFromStyleInfoList();
            removeFromAudioList();
            removeFromPlaylistInfoList();
            removeFromAlbumList();
            removeFromStyleList();
        }
    }

    /**
     * Same removal as the other list helpers, but it also resets the saved "onclick_type"
     * preference to 0 whenever the album list adapter is set, even if its list was empty.
     */
    public void removeFromAlbumList(){
        if(null != albumListAdapter){
            if(albumListAdapter.getmMediaList() != null && albumListAdapter.getmMediaList().size() > 0) {
                // Partial removal: for a list of 5 with positions [0, 2], 5 > 2, so only those two
                // entries go and playback is left alone.
                if (albumListAdapter.getmMediaList().size() > positions.size()){
                    albumListAdapter.getmMediaList().removeAllByIndex(positions);
                    albumListAdapter.notifyDataSetChanged();
                    resetState();
                }else {
                    SydaVik mPlayerEngine = SydaVik.getInstance();
                    if(null != mPlayerEngine){
                        Playlist currentList  = mPlayerEngine.getCurrentPlayingList();
                        if(currentList != null){
                            currentList.clear();
                            currentList.clearPlayedState();
                            PlayerManager.getInstance().currentPlayer().clear();
                        }
                    }
                    if(null != albumListAdapter){
                        albumListAdapter.getmMediaList().removeAllByIndex(positions);
                        albumListAdapter.notifyDataSetChanged();
                    }
                    resetState();
                }
            }
            // Runs after resetState, and the size printed is that of the list after removal.
            ShareprefenceTool.getInstance().setIntSharedPreference("onclick_type",0,context);//重置点击之前的类型为0
            System.out.println("删除=="+albumListAdapter.getmMediaList().size());
        }
    }

    /**
     * Same rule as the album list: partial removal keeps playback; removing as many entries as the
     * list holds clears the playing list and player first.
     */
    public void removeFromAlbumInfoList() {
        if(albumInfoAdapter != null && albumInfoAdapter.getmMediaList() != null && albumInfoAdapter.getmMediaList().size() > 0) {
            if (albumInfoAdapter.getmMediaList().size() > positions.size()){
                albumInfoAdapter.getmMediaList().removeAllByIndex(positions);
                albumInfoAdapter.notifyDataSetChanged();
                resetState();
            }else {
                SydaVik player = SydaVik.getInstance();
                if(null != player){
                    Playlist mCurPlaylist = player.getCurrentPlayingList();
                    if(mCurPlaylist != null){
                        mCurPlaylist.clear();
                        mCurPlaylist.clearPlayedState();
                        PlayerManager.getInstance().currentPlayer().clear();
                    }
                }
                albumInfoAdapter.getmMediaList().removeAllByIndex(positions);
                // Only this helper reports a full removal to the listener, passing true, before
                // the adapter is refreshed.
                listener.onRemovalHandled(true);
                albumInfoAdapter.notifyDataSetChanged();
                resetState();
            }
        }
    }

    /**
     * Same partial-versus-full removal rule as the album info list, without the listener call.
     */
    public void removeFromArtistInfoList() {
        if(artistInfoAdapter != null && artistInfoAdapter.getmMediaList() != null && artistInfoAdapter.getmMediaList().size() > 0) {
            if (artistInfoAdapter.getmMediaList().size() > positions.size()){
                artistInfoAdapter.getmMediaList().removeAllByIndex(positions);
                artistInfoAdapter.notifyDataSetChanged();
                resetState();
            }else {
                SydaVik player = SydaVik.getInstance();
                if(null != player){
                    Playlist mCurPlaylist = player.getCurrentPlayingList();
                    if(mCurPlaylist != null){
                        mCurPlaylist.clear();
                        mCurPlaylist.clearPlayedState();
                        PlayerManager.getInstance().currentPlayer().clear();
                    }
                }
                if(null != artistInfoAdapter){
                    artistInfoAdapter.getmMediaList().removeAllByIndex(positions);
                    artistInfoAdapter.notifyDataSetChanged();
                }
                resetState();
            }
        }
    }

    /**
     * Same partial-versus-full removal rule, applied to the audio list adapter.
     */
    public void removeFromAudioList() {
        if(audioListAdapter != null && audioListAdapter.getmMediaList() != null && audioListAdapter.getmMediaList().size() > 0) {
            if (audioListAdapter.getmMediaList().size() > positions.size()){
                audioListAdapter.getmMediaList().removeAllByIndex(positions);
                audioListAdapter.notifyDataSetChanged();
                resetState();
            }else {
                SydaVik player = SydaVik.getInstance();
                if(null != player){
                    Playlist mCurPlaylist = player.getCurrentPlayingList();
                    if(mCurPlaylist != null){
                        mCurPlaylist.clear();
                        mCurPlaylist.clearPlayedState();
                        PlayerManager.getInstance().currentPlayer().clear();
                    }
                }
                if(null != audioListAdapter){
                    audioListAdapter.getmMediaList().removeAllByIndex(positions);
                    audioListAdapter.notifyDataSetChanged();
                }
                resetState();
            }
        }
    }

    /**
     * Same partial-versus-full removal rule, applied to the playlist info adapter.
     */
    public void removeFromPlaylistInfoList() {
        if(playlistInfoAdapter != null && playlistInfoAdapter.getmMediaList() != null && playlistInfoAdapter.getmMediaList().size() > 0) {
            if (playlistInfoAdapter.getmMediaList().size() > positions.size()){
                playlistInfoAdapter.getmMediaList().removeAllByIndex(positions);
                playlistInfoAdapter.notifyDataSetChanged();
                resetState();
            }else {
                SydaVik player = SydaVik.getInstance();
                if(null != player){
                    Playlist mCurPlaylist = player.getCurrentPlayingList();
                    if(mCurPlaylist != null){
                        mCurPlaylist.clear();
                        mCurPlaylist.clearPlayedState();
                        PlayerManager.getInstance().currentPlayer().clear();
                    }
                }
                if(null != playlistInfoAdapter){
                    playlistInfoAdapter.getmMediaList().removeAllByIndex(positions);
                    playlistInfoAdapter.notifyDataSetChanged();
                }
                resetState();
            }
        }
    }

    /**
     * Same rule as removeFromAlbumList, including the "onclick_type" reset, for the style list
     * adapter.
     */
    public void removeFromStyleList(){
        if(null != styleListAdapter){
            if(styleListAdapter.getmMediaList() != null && styleListAdapter.getmMediaList().size() > 0){
                if (styleListAdapter.getmMediaList().size() > positions.size()){
                    styleListAdapter.getmMediaList().removeAllByIndex(positions);
                    styleListAdapter.notifyDataSetChanged();
                    resetState();
                }else {
                    SydaVik mPlayerEngine = SydaVik.getInstance();
                    if(null != mPlayerEngine){
                        Playlist currentList  = mPlayerEngine.getCurrentPlayingList();
                        if(currentList != null){
                            currentList.clear();
                            currentList.clearPlayedState();
                            PlayerManager.getInstance().currentPlayer().clear();
                        }
                    }
                    if(null != styleListAdapter){
                        styleListAdapter.getmMediaList().removeAllByIndex(positions);
                        styleListAdapter.notifyDataSetChanged();
                    }
                    resetState();
                }
            }
            ShareprefenceTool.getInstance().setIntSharedPreference("onclick_type",0,context);//重置点击之前的类型为0
            System.out.println("删除=="+styleListAdapter.getmMediaList().size());
        }
    }
    /**
     * Same partial-versus-full removal rule, applied to the style info adapter.
     */
    public void removeFromStyleInfoList() {
        if(styleInfoAdapter != null && styleInfoAdapter.getmMediaList() != null && styleInfoAdapter.getmMediaList().size() > 0) {
            if (styleInfoAdapter.getmMediaList().size() > positions.size()){
                styleInfoAdapter.getmMediaList().removeAllByIndex(positions);
                styleInfoAdapter.notifyDataSetChanged();
                resetState();
            }else {
                SydaVik player = SydaVik.getInstance();
                if(null != player){
                    Playlist mCurPlaylist = player.getCurrentPlayingList();
                    if(mCurPlaylist != null){
                        mCurPlaylist.clear();
                        mCurPlaylist.clearPlayedState();
                        PlayerManager.getInstance().currentPlayer().clear();
                    }
                }
                if(null != styleInfoAdapter){
                    styleInfoAdapter.getmMediaList().removeAllByIndex(positions);
                    styleInfoAdapter.notifyDataSetChanged();
                }
                resetState();
            }
        }
    }

    /**
     * Removes the single entry at deletePosition from the first non-null adapter, checked in this
     * order; an empty or missing list is left alone and the state is not reset.
     */
    public void removeSinglePosition() {
        if(deletePosition != -1) {
            if(albumInfoAdapter != null) {
                if(albumInfoAdapter.getmMediaList() != null && albumInfoAdapter.getmMediaList().size() > 0) {
                    albumInfoAdapter.getmMediaList().remove(deletePosition);
                    albumInfoAdapter.notifyDataSetChanged();
                    resetState();
                }
            }
            else if(artistInfoAdapter != null) {
                if(artistInfoAdapter.getmMediaList() != null && artistInfoAdapter.getmMediaList().size() > 0) {
                    artistInfoAdapter.getmMediaList().remove(deletePosition);
                    artistInfoAdapter.notifyDataSetChanged();
                    resetState();
                }
            }
            else if(styleInfoAdapter != null) {
                if(styleInfoAdapter.getmMediaList() != null && styleInfoAdapter.getmMediaList().size() > 0) {
                    styleInfoAdapter.getmMediaList().remove(deletePosition);
                    styleInfoAdapter.notifyDataSetChanged();
                    resetState();
                }
            }
            else if(audioListAdapter != null) {
                if(audioListAdapter.getmMediaList() != null && audioListAdapter.getmMediaList().size() > 0) {
                    audioListAdapter.getmMediaList().remove(deletePosition);
                    audioListAdapter.notifyDataSetChanged();
                    resetState();
                }
            }else if(albumListAdapter != null) {
                if(albumListAdapter.getmMediaList() != null && albumListAdapter.getmMediaList().size() > 0) {
                    albumListAdapter.getmMediaList().remove(deletePosition);
                    albumListAdapter.notifyDataSetChanged();
                    resetState();
                }
            }
            else if(playlistInfoAdapter != null) {
                if(playlistInfoAdapter.getmMediaList() != null && playlistInfoAdapter.getmMediaList().size() > 0) {
                    playlistInfoAdapter.getmMediaList().remove(deletePosition);
                    playlistInfoAdapter.notifyDataSetChanged();
                    resetState();
                }
            }
            else if(styleListAdapter != null){
                if(styleListAdapter.getmMediaList() != null && styleListAdapter.getmMediaList().size() > 0){
                    styleListAdapter.getmMediaList().remove(deletePosition);
                    styleListAdapter.notifyDataSetChanged();
                    resetState();
                }
            }
        }
    }

    /**
     * Each setter replaces whatever adapter was registered before, so only the last screen to
     * register receives deletions.
     */
    public void setAlbumInfoAdapter(AlbumInfoMediaListRecyclerAdapter albumInfoAdapter) {
        clearAdapters();
        this.albumInfoAdapter = albumInfoAdapter;
    }

    public void setAlbumListAdapter(AlbumMediaListAdapter albumListAdapter) {
        clearAdapters();
        this.albumListAdapter = albumListAdapter;
    }

    public void setArtistInfoAdapter(ArtistInfoMediaListRecyclerAdapter artistInfoAdapter) {
        clearAdapters();
        this.artistInfoAdapter = artistInfoAdapter;
    }

    /**
     * The extras are read into fields rather than passed in the message, so the handler reads
     * whatever the latest broadcast stored when it runs.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        this.context = context;
        isSingle = bundle.getBoolean("single");// true代表是单个删除
        // Bundle.getInt returns 0 when "position" is absent, so a missing key selects index 0
        // rather than the -1 idle value.
        deletePosition = bundle.getInt("position");// 删除哪个元素的标志
        isSource = bundle.getBoolean("isSource");
        ArrayList<Integer> list = bundle.getIntegerArrayList("setPosition");
        System.out.println("isRemoveSigle==" + isSingle);
        System.out.println("deletePosition==" + deletePosition);
        System.out.println("isDeleteSource==" + isSource);
        // positions is always replaced, even by a null list when "setPosition" is absent;
        // removeFromAdapters and resetState check for null.
        positions = list;
        // The source flag is checked first, so an intent marked both source and single is handled
        // as a source deletion.
        if(isSource) {
            this.sourcePositions = list;
            Message message = new Message();
            message.what = MSG_REMOVE_SOURCE;
            handler.sendMessage(message);
            return;
        }
        else if(isSingle) {
            Message message = new Message();
            message.what = MSG_REMOVE_SINGLE;
            handler.sendMessage(message);
            return;
        }
        else {
            Message message = new Message();
            message.what = MSG_REMOVE_LIST;
            handler.sendMessage(message);
        }

    }

    public void setAudioListAdapter(AudioListRecyclerAdapter audioListAdapter) {
        clearAdapters();
        this.audioListAdapter = audioListAdapter;
    }
    /**
     * The listener is needed only for a full removal from the album info list.
     */
    public void setListener(RemoveCallback l){
        listener = l;
    }

    public void setPlaylistInfoAdapter(PlaylistInfoMediaListRecyclerAdapter playlistInfoAdapter) {
        clearAdapters();
        this.playlistInfoAdapter = playlistInfoAdapter;
    }

    public void setStyleInfoAdapter(StyleInfoMediaListRecyclerAdapter styleInfoAdapter) {
        clearAdapters();
        this.styleInfoAdapter = styleInfoAdapter;
    }

    public void setStyleListAdapter(StyleMediaListAdapter Adapter){
        clearAdapters();
        this.styleListAdapter = Adapter;
    }

}
