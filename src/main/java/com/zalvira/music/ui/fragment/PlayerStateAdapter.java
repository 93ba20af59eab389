/*
 * Bridges player state changes to list UI refreshes. Each instance registers itself with the
 * PlayerManager singleton as soon as it is constructed, and stays registered until
 * unregisterListener is called. Player callbacks funnel into postRefresh, which hops to the UI
 * thread and runs notifyDataChanged. That method either hands off wholly to a RefreshCallback, or
 * notifies whichever list adapter was supplied and then the UpdateListener. Start and error events
 * also go to the optional PlayerEventListener before the refresh.
 */
package com.zalvira.music.ui.fragment;

import app.event.EmptyPlayerStateListener;

import android.content.Context;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

public class PlayerStateAdapter extends EmptyPlayerStateListener {

    public BaseAdapter baseAdapter;
    public RecyclerView.Adapter recyclerAdapter;
    public Context context;
    /**
     * When set, this replaces every adapter and UpdateListener notification in notifyDataChanged.
     */
    public RefreshCallback refreshCallback;
    public UpdateListener updateListener;
    
    // 事件监听器
    public PlayerEventListener eventListener;

    /** 是否忽略MetaAvailable和Preparing两个状态下的更新 */
    public boolean ignoreEvents = false;

    public interface RefreshCallback {
        void refresh();
    }

    public interface PlayerEventListener {
        void onUPAudioStart();
        void onError();
    }

    public PlayerStateAdapter(Context context, BaseAdapter adapter, PlayerEventListener eventListener) {
        this.context = context;
        this.baseAdapter = adapter;
        this.eventListener = eventListener;
        registerListener();
    }

    /**
     * Registration happens in each constructor, so the owner must pair every instance with a later
     * unregisterListener call.
     */
    public PlayerStateAdapter(Context context, RecyclerView.Adapter adapter, PlayerEventListener eventListener) {
        this.context = context;
        this.recyclerAdapter = adapter;
        this.eventListener = eventListener;
        registerListener();
    }

    public PlayerStateAdapter(Context context, RecyclerView.Adapter adapter, PlayerEventListener eventListener, boolean ignoreEvents) {
        this.context = context;
        this.recyclerAdapter = adapter;
        this.eventListener = eventListener;
        this.ignoreEvents = ignoreEvents;
        registerListener();
    }

    public void registerListener() {
        PlayerManager.getInstance().registerStateListener(this);
    }

    public void unregisterListener() {
        PlayerManager.getInstance().unregisterStateListener(this);
    }

    public void setRefreshCallback(RefreshCallback callback) {
        this.refreshCallback = callback;
    }

    /**
     * The instanceof test is already false for null. A true result makes notifyDataChanged use
     * notifyDataSetChanged2 instead of the plain RecyclerView notification.
     */
    public final boolean isRecyclerAdapter() {
        return recyclerAdapter != null && recyclerAdapter instanceof BaseRecyclerAdapter;
    }

    public final void notifyDataChanged() {
        // The early return means a registered RefreshCallback suppresses the adapter notifications
        // and the UpdateListener entirely.
        if (refreshCallback != null) {
            refreshCallback.refresh();
            return;
        }

        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }

        if (isRecyclerAdapter()) {
            ((BaseRecyclerAdapter) recyclerAdapter).notifyDataSetChanged2();
        } else if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }

        if (updateListener != null) {
            updateListener.onUpdate();
        }
    }

    public final void postRefresh() {
        // With no context nothing is posted, so an instance built with a null context never
        // refreshes its list.
        if (context != null) {
            SydaVikApplication.runOnUiThread(() -> notifyDataChanged());
        }
    }

    @Override
    public void onAudioStarted(IPlayer player, AudioInfo info) {
        if (eventListener != null) {
            eventListener.onUPAudioStart();
        }
        postRefresh();
    }

    @Override
    public void onPause(IPlayer player) {
        postRefresh();
    }

    @Override
    public void onPreparing(IPlayer player, AudioInfo info) {
        // With ignoreEvents set, preparing and metadata updates cause no refresh; start, pause,
        // resume, stop and error still do.
        if (ignoreEvents) {
            return;
        }
        postRefresh();
    }

    @Override
    public void onMetaAvailable(IPlayer player, AudioInfo info) {
        if (ignoreEvents) {
            return;
        }
        postRefresh();
    }

    @Override
    public void onError(IPlayer player, int errorCode) {
        if (eventListener != null) {
            eventListener.onError();
        }
        postRefresh();
    }

    @Override
    public void onStop(IPlayer player) {
        postRefresh();
    }

    public interface UpdateListener {
        void onUpdate();
    }

    public void setOnUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    @Override
    public void onResume(IPlayer player) {
        postRefresh();
    }
}
