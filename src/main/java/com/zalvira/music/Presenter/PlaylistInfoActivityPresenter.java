/*
 * Presenter for the screen showing one playlist's songs. Its data arrives through a sticky event
 * carrying a NamedPlaylist, whose playlist name is used to fetch the media list; a change listener
 * on that list refreshes the view. It wires batch selection, option menus and item playback, and
 * finishes the activity when the media provider switches to a non-null one. Model and list are
 * stored in a shared holder on stop and refilled on start, and onDestroy must be called to detach
 * event, list and provider listeners.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;
import app.event.IndexedItem;
import app.event.NamedPlaylist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SaveInstanceStateObj;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.PlaylistContract;

public class PlaylistInfoActivityPresenter extends BasePresenter implements PlaylistContract {

    Activity            mActivity;
    Context mContext;

    /**
     * Set by the sticky event or restored in restoreModel; updateDatas and updateUI read its name.
     */
    NamedPlaylist mPlaylistModel;
    PlaylistContract.PlaylistView mView;
    /**
     * Filled from MediaListManager by playlist display name; listeners and batch mode act on this
     * instance.
     */
    MediaList<PlaylistItem> mMediaList;
    private MediaProviderManager.MediaProviderEventListener mProviderListener;

    @Override
    public void getView(PlaylistContract.PlaylistView view, Activity activity, Playlist playlist) {
        this.mView = view;
        this.mActivity = activity;
        this.mContext = activity;
        registerEventbus();
        addProviderEventListener();
    }

    private void addProviderEventListener() {
        mProviderListener = new MediaProviderManager.MediaProviderEventListener() {
            @Override
            public void onProviderChanged(MediaProvider newProvider, MediaProvider oldProvider) {
                // A null new provider is ignored; any other switch closes the screen, since the
                // shown list belonged to the old provider.
                if(newProvider == null){
                    return;
                }
                mActivity.finish();
            }
        };
        MediaProviderManager.getInstance().registerMediaProviderEventListener(mProviderListener);
    }

    private void removeProviderEventListener() {
        if (mProviderListener != null) {
            MediaProviderManager.getInstance().removeMediaProviderEventListener(mProviderListener);
        }
    }

    /******BatchModeTool*******************************/
    @Override
    public BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    @Override
    public int moveToPlaySelection(int currentPositon,int showPosType,RecorderL.Move_To_Position_Type type){
        // Delegates scroll target computation to PlayPositioningView, using the current list and
        // the currently playing audio.
        return PlayPositioningView.computeScrollPosition(mMediaList,PlayerManager.getInstance().currentPlayingAudio(),currentPositon,showPosType,type);
    }
    
    @Override
    public void onClickBatchModeButton() {

        // Opens batch mode on the current list with header and footer views; the callback keeps
        // the view in step while it is active.
        getBatchModeControl().openBatchMode(mActivity, mMediaList,mView.getHeaderView(),mView.getFooterView(),
                new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateSelect(int selectNum) {
                mView.updateUI();
            }

            @Override
            public void callbackUpdateUI(int currentState) {

                // Only states 0 and 2 refresh the list; every state then updates the playing
                // position.
                if (currentState == 0
                        || currentState == 2) {
                    mView.updateUI();
                }

                // Passes 8 while batch mode is on, otherwise the view's own current position.
                mView.setPlayingPosition(getBatchModeControl().getBatchModeState() ? 8 : PlaylistInfoActivityPresenter.this.mView.getCurrentPosition());

            }
        }, ComeFrom.Playlist);
        // Refreshes immediately so the view reflects batch mode without waiting for a callback.
        mView.updateUI();
        mView.setPlayingPosition(8);
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        OptionMenuUtils.showOptionMenu(mActivity, mMediaList, position);
    }

    @Override
    public void onClickPlayAllButton() {
        AudioOptionTool.playRandomAllSongs(mMediaList);
    }

    @Override
    public void onClickPlayRandomButton() {
        // Cycles the current player's play mode rather than starting playback.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onClickChangeShowButton() {
        ToastTool.showToast(mContext, "On Click Change Show Button.");
    }

    @Override
    public void onDestroy() {
        // Releases the event subscription, the list change listener and the provider listener, in
        // that order.
        unregisterEventbus();
        removeChangeListener();
        removeProviderEventListener();
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem event) {
        // Only count 27 carries a NamedPlaylist payload; other counts are ignored.
        switch(event.getCount())
        {
            case    27:
                NamedPlaylist mNamedPlaylist = (NamedPlaylist) event.getPayload();
                mPlaylistModel = mNamedPlaylist;
                Playlist playlist = mNamedPlaylist.playlist;
                // The list must be fetched before updateDatas, which passes mMediaList to the
                // view.
                initMediaListInPlaylistInfo(playlist);
                updateDatas();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In batch mode a tap toggles selection and never starts playback.
        if(getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().toggleBatchSelec(position);
            return;
        }
        PlaylistItem mediaInfo = mMediaList.get(position);
        // A null item at the position stops handling before anything plays.
        if(null == mediaInfo) return;
        JNIManager.setPlaylistName("2#1@[02]",mediaInfo);
        mediaInfo.play();
        // TV builds open their own player screen; others go through the shared helper that decides
        // whether to open the player.
        if(Util.checkAppIsProductTV()) {
            Intent intent = new Intent(mContext,AudioPlayTVActivity.class);
            mContext.startActivity(intent);
        }
        else
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
        // Cloud items set the title to the audio's uuid after playback starts.
        if(mediaInfo.isCloudAudio()) {
            mView.setTitle(mediaInfo.audioInfo().uuid());
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        OptionMenuUtils.showOptionMenu(mContext, mMediaList, position);
    }

    @Override
    public void onResume() {
        // Refreshes only once both model and list exist, so resuming before data arrives does
        // nothing.
        if (mPlaylistModel != null && mMediaList != null)
            updateDatas();
    }

    @Override
    public void onStart() {
        restoreModel();
    }

    @Override
    public void onStop() {
        saveModel();
    }

    public void restoreModel() {
        // These keys must match those in saveModel; the holder is shared, so the last saved
        // playlist is the one restored.
        Object model = SaveInstanceStateObj.getInstance().getModel("PlaylistinfoActivity_mPlaylistModel");
        Object list = SaveInstanceStateObj.getInstance().getModel("PlaylistinfoActivity_mMediaList");

        // Fields already set, e.g. by the sticky event, win over saved values.
        if (model instanceof NamedPlaylist && mPlaylistModel == null) {
            mPlaylistModel = (NamedPlaylist) model;
        }

        if (list instanceof MediaList && mMediaList == null) {
            mMediaList = (MediaList<PlaylistItem>) list;
            // The view is refreshed only when the list is restored, not when only the model is.
            updateDatas();
        }
    }

    public void saveModel() {
        // Called from onStop so onStart can refill fields after recreation; null fields are saved
        // as they are.
        SaveInstanceStateObj.getInstance().saveModel("PlaylistinfoActivity_mPlaylistModel", mPlaylistModel);
        SaveInstanceStateObj.getInstance().saveModel("PlaylistinfoActivity_mMediaList", mMediaList);
    }

    private void initMediaListInPlaylistInfo(Playlist playlist) {

        // Looks up the list by display name, so two playlists with the same display name map to
        // the same list.
        mMediaList = MediaListManager.getInstance().getPlaylistItem(ContentProvider.getInstance().getPlaylistDisplayName(playlist.name())); //此处根据名称找到对应mediaList
        // The same lazily created listener is registered, letting removeChangeListener detach it
        // by identity.
        mMediaList.registerOnChangedListener(getChangeListener());
    }

    private void removeChangeListener(){
        if(mMediaList != null && mListener != null){
            mMediaList.removeOnChangedListener(mListener);
        }
    }
    
	@Override
	public void updateDatas() {
        // Unlike updateUI, this also records the playlist name as the second-level position.
        mView.setPlaylist(mPlaylistModel.name, mMediaList);
        InterfacePositionHelper.getInstance().setSonglistSecondLevelPosition(mPlaylistModel.name);
	}


    @Override
    public void updateUI() {
        mView.setPlaylist(mPlaylistModel.name,mMediaList);
    }

    private MediaList.OnChangedListener mListener;
    /**
     * Created once and reused, so every registration and removal uses the same object.
     */
    private MediaList.OnChangedListener getChangeListener() {
        if(mListener == null) {
            mListener = new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                    updateUI();
                }

                @Override
                public void onError(Throwable e) {
                }
            };
        }

        return mListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // Only the play-mode broadcast is handled; its code becomes the view's current position.
        if(event.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            mView.setCurrentPosition(event.code);
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
        // Only deletions of playlist audio are handled; the sticky subscription still receives a
        // result posted earlier.
        if(event.mComeFrom == ComeFrom.PlayListAudio) {
            if(event.mIsSuccess) {
                ToastTool.setToast(mActivity,mActivity.getResources().getString(R.string.delete_successful));
            }else{
                ToastTool.setToast(mActivity,mActivity.getResources().getString(R.string.delete_fail));
            }
            //数据刷新
            MediaListManager.getInstance().resetDataByClass(Playlist.class);
            Playlist playlist = mPlaylistModel.playlist;
            initMediaListInPlaylistInfo(playlist);
            updateDatas();
        }
    }
}
