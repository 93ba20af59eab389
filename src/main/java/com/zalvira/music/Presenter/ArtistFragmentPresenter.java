/*
 * Drives an artist list screen: it loads every artist from MediaListManager, keeps a list of names
 * in the same order for sidebar letter lookup, and sends item taps either to batch selection or to
 * opening an artist detail screen. getView must run first, because it stores the view and activity
 * that every later callback uses, then registers the scan callback and the event bus subscription;
 * onDestroy removes those registrations and the list listener. A remove-file broadcast reloads the
 * data at once while the fragment is visible, or sets a pending flag that onHiddenChanged acts on
 * when it is shown again. The display state and selected positions are static, so all instances
 * share them.
 */
package com.zalvira.music.Presenter;

import app.contract.ArtistDetailPresenter;
import app.event.ArtistItem;
import app.event.BroadcastActions;
import app.event.IndexedItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.Activity.ArtistInfoActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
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

public class ArtistFragmentPresenter implements ArtistDetailPresenter {

    public static int DATASTATE_ARTIST_ALL = 21;
    public static int DATASTATE_ARTIST_SINGLE = 24;
    /**
     * Static and starting at 0, so it matches neither display-state constant until
     * setShowArtistALL or setShowArtistSingle runs.
     */
    private static int mDataShowState;
    /**
     * -1 means no selection; setShowArtistALL puts both selected positions back to -1.
     */
    static int mSelectedAlbumInArtistPosition = -1;
    static int mSelectedArtistPosition = -1;
    Activity mActivity;
    Context mContext;
    MediaList<ArtistInfo> mMediaList;
    List<String> mList_PlaylistName;
    public int DATASTATE_ARTIST_ALBUM;
    public int DATASTATE_ARTIST_ALBUM_SINGLE;
    private MediaList.OnChangedListener mMediaListOnChangedListener;
    ArtistDetailView mView;
    /**
     * Starts true, so any broadcast that arrives before the first onHiddenChanged(false) only sets
     * the pending flag and does not reload.
     */
    private boolean mIsFragmentHidden;
    /**
     * Set when a remove-file broadcast arrives while the fragment is hidden, so that the data is
     * reloaded once it is shown again.
     */
    private boolean mIsNeedUpdateUIForRemoveFile;
    private ScanFileMe mScanFileMe;

    public ArtistFragmentPresenter() {
        mList_PlaylistName = new ArrayList<>();
        DATASTATE_ARTIST_ALBUM = 22;
        DATASTATE_ARTIST_ALBUM_SINGLE = 23;
        mIsFragmentHidden = true;
        mIsNeedUpdateUIForRemoveFile = false;
        // Scan callbacks post their work to the activity's UI thread because they touch the view;
        // both use mActivity and mView, which getView sets before it registers this callback.
        mScanFileMe = new ScanFileMe() {
            public void onScanEnd() {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Any exception thrown by the check or by the reload is caught and dropped
                        // here.
                        try {
                            // When a scan ends, the data is reloaded only if the view reports
                            // batch mode as active.
                            if (mView.isBatchModeActive()) {
                                updateDatas();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            public void onScanStart() {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mView.refreshList();
                    }
                });
            }
        };
    }

    private boolean checkIsShowArtistSingle() {
        return mDataShowState == DATASTATE_ARTIST_SINGLE;
    }

    /**
     * Entry i of the result is the name of item i, so an index found in the name list is also the
     * index in the media list; a null item becomes "" to keep the two aligned, e.g. [A, null, C]
     * gives ["A", "", "C"].
     */
    private List<String> getArtistNameList(MediaList<ArtistInfo> mediaList) {
        List<String> artist_name_list = new ArrayList<String>();
        for (int i = 0; i < mediaList.size(); i++) {
            artist_name_list. add(mediaList.get(i) != null ? mediaList.get(i).name() : "");
        }

        return artist_name_list;
    }

    /**
     * Created once and then reused, so the listener instance registered in updateDatas is the same
     * one that removeMediaListOnChangedListener detaches.
     */
    private MediaList.OnChangedListener getOnChangedListener() {
        if (mMediaListOnChangedListener == null) {
            mMediaListOnChangedListener = new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                    // Rebuilds the names from the mMediaList field, not from the list passed in,
                    // and then hands that field to the view.
                    mList_PlaylistName = getArtistNameList(mMediaList);
                    mView.showMediaList(mMediaList);
                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                }
            };
        }
        return mMediaListOnChangedListener;
    }


    private void openArtistInfoActivity(int position) {
        ArtistInfo artist = mMediaList.get(position);
        // A null entry at that position does nothing: no activity is started and no event is
        // posted.
        if (artist == null) return;

        Intent artistIntent = new Intent(mContext, ArtistInfoActivity.class);
        mContext.startActivity(artistIntent);

        ArtistItem artistItem = new ArtistItem(artist.name(), "d", artist);
        // Posted as sticky, so the event is held and delivered when the new screen's subscriber
        // registers, even though that screen was started before the post.
        EventBus.getDefault().postSticky(new IndexedItem(0, 24, artistItem));
    }

    private void registerEventbus() {
        // Guarded because EventBus throws if a subscriber that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    private void removeMediaListOnChangedListener() {
        // getOnChangedListener never returns null and creates the listener if there is none yet,
        // so in practice only the null list check matters.
        if (mMediaList != null && getOnChangedListener() != null) {
            mMediaList.removeOnChangedListener(getOnChangedListener());
        }

    }

    public static void setShowArtistALL() {
        mDataShowState = DATASTATE_ARTIST_ALL;
        mSelectedArtistPosition = -1;
        mSelectedAlbumInArtistPosition = -1;
    }

    private void setShowArtistSingle(int artistId) {
        mDataShowState = DATASTATE_ARTIST_SINGLE;
        mSelectedArtistPosition = artistId;
    }

    private void unregisterEventbus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


    @Override
    public void addScanFileListener() {
        ContentProvider.addScanFileCallback(mScanFileMe);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    @Override
    public void getView(ArtistDetailView artistDetailView, Activity activity) {
        this.mView = artistDetailView;
        this.mActivity = activity;
        this.mContext = activity;
        this.initSidebarTouchLetterChangedListener();
        this.addScanFileListener();
        this.registerEventbus();
    }

    @Override
    public void initSidebarTouchLetterChangedListener() {
        this.mView.getSideBar().setOnTouchingLetterChangedListener(new S_ontouchListener());
    }

    @Override
    public int moveToPlaySelection(int currentPlayingPosition, int originalFirstVisiblePosition, RecorderL.Move_To_Position_Type moveToPositionType) {
        // Scroll position is computed from the current list and the audio that PlayerManager
        // reports as playing now.
        return PlayPositioningView.computeScrollPosition(mMediaList, PlayerManager.getInstance().currentPlayingAudio(), currentPlayingPosition, originalFirstVisiblePosition, moveToPositionType);
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        OptionMenuUtils.showOptionMenu(this.mActivity, this.mMediaList, position, 20, false);
    }

    @Override
    public void onDestroy() {
        removeScanFileListener();
        unregisterEventbus();
        removeMediaListOnChangedListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions info) {
        int code = info.code;
        switch (code) {
            case 1:
            case -1: {
                if (mIsFragmentHidden) {
                    mIsNeedUpdateUIForRemoveFile = true;
                } else {
                    mIsNeedUpdateUIForRemoveFile = false;
                    updateDatas();
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mIsFragmentHidden = hidden;
        // Showing the fragment reloads only when a reload is pending and the state is not
        // single-artist; the pending flag is not cleared on this path.
        if (!mIsFragmentHidden && !checkIsShowArtistSingle() && mIsNeedUpdateUIForRemoveFile) {
            updateDatas();
        }
        // Any change of visibility cancels an active batch selection.
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().cancelSelect();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In batch mode a tap toggles that row's selection instead of opening the artist.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().toggleBatchSelec(position);
        } else {
            openArtistInfoActivity(position);
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens batch mode over the current artist list; callback types 0 and 2 refresh the view
        // and every other type is ignored.
        getBatchModeControl().openBatchMode(mMediaList, mView.getEmptyView(), new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateSelect(int count) {
                mView.setSelectionCount(count);
            }

            @Override
            public void callbackUpdateUI(int type) {
                if (type == 0 || type == 2) {
                    mView.updateUI();
                }
            }
        }, ComeFrom.Artist);

        mView.updateUI();
    }


    @Override
    public void removeScanFileListener() {
        ContentProvider.removeScanFileCallback(mScanFileMe);
    }

    @Override
    public void updateDatas() {
        // Switches back to the all-artist state and detaches the listener from the old list before
        // replacing it, so the old list no longer calls back here.
        setShowArtistALL();
        removeMediaListOnChangedListener();
        mMediaList = MediaListManager.getInstance().getAllArtist();
        // Names are built right away and rebuilt on each change notification, so sidebar lookups
        // match the list being shown.
        mList_PlaylistName = getArtistNameList(mMediaList);
        mMediaList.registerOnChangedListener(getOnChangedListener());

    }

    @Override
    public void updateUI() {
        mView.updateUI();
    }


    public class S_ontouchListener implements SideBar.LetterChangeListener {

        @Override
        public void onTouchedLetterChanged() {
        }

        @Override
        public void onTouchingLetterChanged(String s) {
            // Only the first character of the touched letter is used; -1 means no match, and then
            // the list position stays as it was.
            int position = mView.indexOfLetter(s.charAt(0), mList_PlaylistName, false);
            if (position != -1) {
                mView.setPlaylistPosition(position);
            }
        }

    }

    /**
     * Because this subscription is sticky, a DeleteEvent posted before registration is delivered
     * when this presenter registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {

        // Only deletions from the artist screen are handled, and a toast is shown only while this
        // fragment is the one on screen.
        if (event.mComeFrom == ComeFrom.Artist) {
            if (event.mIsSuccess) {
                if (LocalFragmentTool.getInstance().isFragmentNowShow(mView)) {
                    ToastTool.setToast(mContext, mContext.getResources().getString(R.string.file_move_to_recyclebin));
                }
            } else {
                if (LocalFragmentTool.getInstance().isFragmentNowShow(mView)) {
                    ToastTool.setToast(mContext, mContext.getResources().getString(R.string.no_such_file));
                }
            }
            // The remove-file broadcast reaches onEvent(BroadcastActions) on every subscriber,
            // this one included, which reloads now or later depending on visibility.
            EventBus.getDefault().post(new BroadcastActions(BroadcastActions.REMOVE_FILE, -1));
        }
    }

}
