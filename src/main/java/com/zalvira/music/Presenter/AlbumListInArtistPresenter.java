/*
 * Presents a single playlist to a playlist-detail view and handles taps on its entries. getView
 * must run first: it stores the view and activity, then registers the scan callback, the sidebar
 * letter listener and the EventBus subscriptions. The playlist arrives either through init or
 * through a sticky IndexedItem event, and updateDatas hands it to the view. Refresh requests that
 * come from BroadcastActions while the fragment is hidden are held in a flag and run by
 * onHiddenChanged when it is shown again. onDestroy removes the scan callback and the bus
 * registration.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;
import app.event.IndexedItem;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.plugin.localesource.ScanFileMe;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolderList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.PlaylistDetailPresenter;

public class AlbumListInArtistPresenter implements PlaylistDetailPresenter {
    Activity mActivity;
    Context mContext;
    PlaylistDetailPresenter.PlaylistDetailView mISongFragmentView;
    private BatchModeTool mBatchModeTool = new BatchModeTool();
    List<String> itemsList = new ArrayList();
    public static int mComeFrom = 0;
    private Playlist mPlaylist;
    /**
     * Starts as true, so refresh broadcasts that arrive before the first onHiddenChanged(false)
     * are deferred rather than run.
     */
    private boolean mIsFragmentHidden = true;
    private boolean mIsNeedUpdateUIWhenShow = false;
    private ScanFileMe mScanFileMe = new ScanFileMe() {
        @Override
        public void onScanEnd() {
            // The scan callback is posted through runOnUiThread before it touches the view.
            AlbumListInArtistPresenter.this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The view refreshes only while the fragment is still added, and any
                        // exception thrown during that refresh is swallowed inside the posted
                        // runnable.
                        if (AlbumListInArtistPresenter.this.mISongFragmentView.isFragmentAdded()) {
                            AlbumListInArtistPresenter.this.updateDatas();
                        }
                    } catch (Exception e) {
                    }
                }
            });

        }

        @Override
        public void onScanStart() {
            AlbumListInArtistPresenter.this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlbumListInArtistPresenter.this.mISongFragmentView.hideLoading();
                }
            });
        }
    };

    @Override
    public void addScanFileListener() {
        ContentProvider.addScanFileCallback(mScanFileMe);
    }

    @Override
    public void initFootViewControl(View footView) {
    }


    @Override
    public BatchModeTool getBatchModeControl() {
        return mBatchModeTool;
    }

    private Playlist getPlaylist() {
        return mPlaylist;
    }

    @Override
    public void getView(PlaylistDetailPresenter.PlaylistDetailView view, Activity activity) {
        // The view and activity are stored before the listeners are registered, because the
        // sidebar setup reads mISongFragmentView right away and a sticky event can be delivered as
        // soon as register runs.
        mISongFragmentView = view;
        mActivity = activity;
        mContext = activity;
        addScanFileListener();
        initSidebarTouchLetterChangedListener();
        EventBus.getDefault().register(this);
    }

    @Override
    public void init(Playlist playlist) {
        mPlaylist = playlist;
        updateDatas();
    }

    @Override
    public void initSidebarTouchLetterChangedListener() {
        mISongFragmentView.getSideBar().setOnTouchingLetterChangedListener(new S_ontouchListener());
    }

    @Override
    public void onClickBackButton(View view) {

    }

    @Override
    public void onClickOptionButton(View view, int i) {

    }


    @Override
    public void onDestroy() {
        removeScanFileListener();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem event) {
        // Only events whose count is 23 carry a playlist for this presenter, and every other count
        // is ignored.
        if (event.getCount() != 23) {
            return;
        }
        Playlist plist = (Playlist) event.getPayload();
        // The event is disabled before init runs, and its payload is cast to Playlist without a
        // type check.
        event.setEnabled(false);
        init(plist);

    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        mIsFragmentHidden = isHidden;
        // A refresh runs on show only when a broadcast was deferred while the fragment was hidden.
        if (!mIsFragmentHidden && mIsNeedUpdateUIWhenShow == true) {
            updateDatas();
        }
        // Hiding the fragment always drops any batch selection.
        if (isHidden)
            getBatchModeControl().cancelSelect();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // In batch mode a tap toggles that row's selection and passes the row's checkbox to
        // bindSelectAllBox, so the row view's tag must be a ViewHolderList. Outside batch mode the
        // tap plays the entry.
        if (getBatchModeControl().getBatchModeState()) {
            toggleCheckBox(view, position);
            CheckBox checkBox = ((ViewHolderList) view.getTag()).mCheckBox;
            mISongFragmentView.bindSelectAllBox(checkBox);
        } else {
            playSongWhenOnItemClick(getPlaylist(), position);
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void removeScanFileListener() {
        ContentProvider.removeScanFileCallback(mScanFileMe);
    }

    public void toggleCheckBox(View view, int listviewItemClickIndex) {
        CheckBox checkBox = ((ViewHolderList) view.getTag()).mCheckBox;

        // The checkbox is read, not changed: a checked box removes the index and an unchecked box
        // adds it. Tapping row 3 while its box is unchecked calls addBatchSelect(3).
        if (checkBox.isChecked()) {
            getBatchModeControl().removeBatchSelect(listviewItemClickIndex);
        } else {
            getBatchModeControl().addBatchSelect(listviewItemClickIndex);
        }

    }

    @Override
    public void updateDatas() {
        // This passes whatever mPlaylist holds, which is null until init has run, for example when
        // a scan ends first.
        mISongFragmentView.showPlaylistInfo(mPlaylist);


    }

    @Override
    public void updateUI() {
        mISongFragmentView.updateUI();
    }


    public class S_ontouchListener implements SideBar.LetterChangeListener {


        @Override
        public void onTouchedLetterChanged() {
        }

        @Override
        public void onTouchingLetterChanged(String s) {
            // Only the first character of the touched letter is searched in the current playlist.
            // A result of -1 leaves the list position unchanged.
            int position = mISongFragmentView.findPlaylistPosition(s.charAt(0), AlbumListInArtistPresenter.this.getPlaylist(), true);
            if (position != -1) {
                mISongFragmentView.setPlaylistPosition(position);
            }
        }

    }

    //定位播放歌曲
    private void playSongWhenOnItemClick(Playlist playlist, int position) {
        // A null playlist or a missing item at the position returns without playing or navigating.
        if (playlist == null) {
            return;
        }
        IPlaylist.PlaylistItemInfo songInfo = playlist.getItemInfo(position);
        if (songInfo == null) {
            return;
        }
        String path = (String) songInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        String songName = (String) songInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);

        // The path and title let Util decide whether the tapped entry is the one already playing.
        // In that case playback is left alone and only the play view opens.
        boolean isSame = Util.isPlaySameSongAction(mActivity, path, songName);

        if (!isSame) {
            // The playlist's own index is set first, and then SydaVik starts that playlist at the
            // same position.
            playlist.playIndex(position);
            SydaVik.getInstance().playIndex(playlist, position);
        }

        Util.moveToPlayView(mActivity);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // Only codes -1 and 21 trigger a refresh, and every other code is ignored.
        if (event.code != -1 && event.code != 21) {
            return;
        }
        //界面隐藏时延后到显示时再刷新
        if (mIsFragmentHidden) {
            mIsNeedUpdateUIWhenShow = true;
        } else {
            // The pending flag is cleared here because this refresh runs immediately.
            mIsNeedUpdateUIWhenShow = false;
            updateDatas();
        }
    }
}
