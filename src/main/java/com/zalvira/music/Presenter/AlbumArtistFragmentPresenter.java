/*
 * Presents the album-artist list. It loads all album artists from MediaListManager, keeps a
 * parallel list of their names for side-bar letter lookup, and pushes the list to the view
 * whenever the list reports a change. getView must run first, because it wires the view, loads
 * data and registers the scan callback and the EventBus subscriber; onDestroy undoes those
 * registrations. Remove-file broadcasts that arrive while the fragment is hidden are deferred
 * through a flag and applied in onHiddenChanged. The display state and selected positions are
 * static, so every instance shares them.
 */
package com.zalvira.music.Presenter;

import app.event.AlbumArtistItem;
import app.event.BroadcastActions;
import app.event.IndexedItem;
import app.contract.ArtistDetailPresenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.AlbumArtistInfoActivity;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.plugin.localesource.ScanFileMe;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LocalFragmentTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumArtistFragmentPresenter implements ArtistDetailPresenter {

    /**
     * Static, so all instances share one value. updateDatas resets it to DATASTATE_ARTIST_ALL and
     * setShowArtistSingle sets DATASTATE_ARTIST_SINGLE; only the single state is ever checked.
     */
    private static int mDataShowState;

    public static int DATASTATE_ARTIST_ALL = 21;
    public int DATASTATE_ARTIST_ALBUM = 22;
    public int DATASTATE_ARTIST_ALBUM_SINGLE = 23;
    public static int DATASTATE_ARTIST_SINGLE = 24;

    /**
     * -1 means nothing is selected, and setShowArtistALL restores both fields to -1.
     */
    static int mSelectedArtistPosition = -1;
    static int mSelectedAlbumInArtistPosition = -1;


    ArtistDetailPresenter.ArtistDetailView mView;
    Activity mActivity;
    Context mContext;
    MediaList<AlbumArtistInfo> mMediaList;
    /**
     * Matches mMediaList by index, so a name found by the side-bar letter search is also the list
     * position to scroll to.
     */
    List<String> mList_PlaylistName = new ArrayList<String>();


    /**
     * Starts true, so a remove-file broadcast that arrives before the first onHiddenChanged(false)
     * is deferred instead of applied.
     */
    private boolean mIsFragmentHidden = true;
    /**
     * Only onEvent clears this flag, so after one deferred broadcast each later unhide reloads
     * again until a broadcast arrives while the fragment is visible.
     */
    private boolean mIsNeedUpdateUIForRemoveFile = false;
    private MediaList.OnChangedListener mMediaListOnChangedListener;


    @Override
    public void updateDatas() {
        setShowArtistALL();
        removeMediaListOnChangedListener();
        mMediaList = MediaListManager.getInstance().getAllAlbumArtist();
        mList_PlaylistName = getArtistNameList(mMediaList);
        mMediaList.registerOnChangedListener(getOnChangedListener());
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    @Override
    public void addScanFileListener() {
        ContentProvider.addScanFileCallback(mScanFileMe);
    }

    @Override
    public void removeScanFileListener() {
        ContentProvider.removeScanFileCallback(mScanFileMe);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEvent(BroadcastActions mBroadcastActions){
        // Codes -1 and 1 both lead to a reload, and every other code is ignored.
        switch (mBroadcastActions.code){
            case -1:
            case 1:

                if (mIsFragmentHidden) {
                    mIsNeedUpdateUIForRemoveFile = true;
                }
                else {
                    mIsNeedUpdateUIForRemoveFile = false;
                    updateDatas();
                }
                return;
        }
    }

    @Override
    public void getView(ArtistDetailPresenter.ArtistDetailView mArtistDetailView, Activity mActivity) {
        // mView and mActivity are set before updateDatas and the side-bar setup, which reach them
        // through the listener and getSideBar. EventBus registration comes after every field it
        // uses is assigned.
        mView = mArtistDetailView;
        mContext = this.mActivity = mActivity;
        updateDatas();
        initSidebarTouchLetterChangedListener();
        addScanFileListener();
        registerEventbus();
    }

    @Override
    public void onDestroy() {
        removeScanFileListener();
        unregisterEventbus();
        removeMediaListOnChangedListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mIsFragmentHidden = hidden;

        // A deferred reload waits while a single artist is shown, and the flag stays set until
        // then.
        if (!hidden && !checkIsShowArtistSingle() && mIsNeedUpdateUIForRemoveFile) {
            updateDatas();
        }

        // Any batch selection is dropped on every visibility change.
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().cancelSelect();
        }
    }

    @Override
    public void updateUI() {
        mView.updateUI();
    }

    /**
     * Static, so other code can reset the shared state without an instance.
     */
    static public void setShowArtistALL() {
        AlbumArtistFragmentPresenter.mDataShowState = AlbumArtistFragmentPresenter.DATASTATE_ARTIST_ALL;
        AlbumArtistFragmentPresenter.mSelectedArtistPosition = -1;
        mSelectedAlbumInArtistPosition = -1;
    }

    private void setShowArtistSingle(int position) {
        AlbumArtistFragmentPresenter.mDataShowState = DATASTATE_ARTIST_SINGLE;
        AlbumArtistFragmentPresenter.mSelectedArtistPosition = position;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // In batch mode a tap toggles the row's selection instead of opening the artist page.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().toggleBatchSelec(position);
            return;
        }

        openAlbumArtistInfoActivity(position);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The callback redraws the view when count is 0 or 2. It passes View.GONE to setProgress
        // while batch mode is still on, and otherwise the view's selected count.
        getBatchModeControl().openBatchMode(mMediaList,mView.getEmptyView(), new BatchModeTool.CallbackUpdateUI(){
            @Override
            public void callbackUpdateUI(int count) {
                if (count == 0 || count == 2) {
                    mView.updateUI();
                }
                mView.setProgress(getBatchModeControl().getBatchModeState() ? View.GONE : mView.getSelectedCount());
            }

            @Override
            public void callbackUpdateSelect(int selectCount) {
                mView.setSelectionCount(selectCount);
            }
        }, ComeFrom.AlbumArtist);
        mView.updateUI();
        mView.setProgress(View.GONE);
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        OptionMenuUtils.showOptionMenu(mActivity, mMediaList, position, 24,false);
    }


    private boolean checkIsShowArtistSingle() {
        if (mDataShowState == DATASTATE_ARTIST_SINGLE) {
            return true;
        }
        return false;
    }


    @Override
    public void initSidebarTouchLetterChangedListener() {
        mView.getSideBar().setOnTouchingLetterChangedListener(new S_ontouchListener());
    }

    @Override
    public int moveToPlaySelection(int position, int itemNum, RecorderL.Move_To_Position_Type move_to_position_type) {
        // Delegates the scroll target to PlayPositioningView, using this list and the audio
        // PlayerManager reports as playing.
        return PlayPositioningView.computeScrollPosition(mMediaList, PlayerManager.getInstance().currentPlayingAudio(), position, itemNum, move_to_position_type);
    }


    private MediaList.OnChangedListener getOnChangedListener() {
        // Created once and reused, because removal must receive the same object that was
        // registered.
        if (mMediaListOnChangedListener == null) {
            mMediaListOnChangedListener = new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> myList) {

                    // Reads the mMediaList field, not myList, and rebuilds the names before
                    // showing, so the side bar matches the new list.
                    mList_PlaylistName = getArtistNameList(mMediaList);
                    mView.showMediaList(mMediaList);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            };
        }
        return mMediaListOnChangedListener;
    }

    private void removeMediaListOnChangedListener() {
        // getOnChangedListener creates the listener when needed, so only a null mMediaList (before
        // the first load) skips removal.
        if (mMediaList != null && getOnChangedListener() != null) {
            mMediaList.removeOnChangedListener(getOnChangedListener());
        }

    }


    private List<String> getArtistNameList(MediaList<AlbumArtistInfo> mMediaList) {
        List<String> NameList = new ArrayList<String>();
        for (int i = 0; i < mMediaList.size(); i++) {
            // A null entry becomes "" to keep indices aligned; for example [A, null, C] gives
            // ["A", "", "C"].
            String theName = mMediaList.get(i) != null ? mMediaList.get(i).name() : "";
            NameList.add(theName);
        }
        return NameList;
    }

    private void openAlbumArtistInfoActivity(int position) {

        // A null item at the tapped position opens nothing.
        AlbumArtistInfo mAlbumArtistInfo = mMediaList.get(position);
        if (mAlbumArtistInfo == null) {
            return;
        }
        // The activity starts before the data is posted. postSticky keeps the IndexedItem, so the
        // activity still receives it when it registers later. The cover is the literal
        // "noCoverUrl".
        Intent mIntent = new Intent(mContext, AlbumArtistInfoActivity.class);
        mContext.startActivity(mIntent);


        String artistName = mAlbumArtistInfo.name();
        String coverUrl = "noCoverUrl";
        AlbumArtistItem item = new AlbumArtistItem(artistName, coverUrl, mAlbumArtistInfo);
        IndexedItem broadcastItem = new IndexedItem(48, 49, item);
        EventBus.getDefault().postSticky(broadcastItem);
    }


    public class S_ontouchListener implements SideBar.OnLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Only the first character is searched. -1 means no name matched, and the list stays
            // where it is.
            int position = mView.indexOfLetter(s.charAt(0), mList_PlaylistName, false);
            if (position != -1) {
                mView.setPlaylistPosition(position);
            }
        }

        @Override
        public void onTouchedLetterChanged() {
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DeleteEvent event) {
        // Sticky, so a DeleteEvent posted before registration is still delivered when register
        // runs. Events from other sources are ignored.
        if (event.mComeFrom != ComeFrom.AlbumArtist) {
            return;
        }

        if (event.mIsSuccess) {
            // The toast appears only while this fragment is on screen. The remove-file broadcast
            // below is posted in both cases and returns through onEvent(BroadcastActions).
            if (LocalFragmentTool.getInstance().isFragmentNowShow(mView)) {
                ToastTool.setToast(mContext, mContext.getResources().getString(R.string.TotalViewFragment_delete_message_success));
            }
        } else {
            if (LocalFragmentTool.getInstance().isFragmentNowShow(mView)) {
                ToastTool.setToast(mContext, mContext.getResources().getString(R.string.TotalViewFragment_delete_message_defeated));
            }
        }
        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.REMOVE_FILE, -1));
    }


    private void registerEventbus() {
        // EventBus throws when a subscriber registers twice, so registration is guarded, and
        // unregistration likewise.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventbus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Scan callbacks switch to the UI thread before touching the view. After a scan ends, the list
     * reloads only if the view reports ready, and any exception from that reload is dropped.
     */
    private ScanFileMe mScanFileMe = new ScanFileMe() {

        @Override
        public void onScanStart() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.refreshList();
                }
            });
        }

        @Override
        public void onScanEnd() {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (mView.isReady()) {
                            updateDatas();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    };


}
