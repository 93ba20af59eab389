/*
 * Presents the album list. updateDatas fetches all albums from MediaListManager, keeps a parallel
 * list of album names, registers one shared change listener and hands the list to the view.
 * getView only wires the view, the scan callback and the EventBus subscriber, so data appears only
 * once updateDatas runs, for example after a scan ends or a remove-file broadcast. Tapping an
 * album starts AlbumInfoActivity and passes it the album through a sticky EventBus post, and a
 * long press enters batch mode. The display state is static and shared by every instance, and a
 * reload requested while the fragment is hidden waits for onHiddenChanged.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;
import app.event.IndexedItem;
import app.contract.MediaScanPresenter;
import app.dialog.CommonDialog;
import skinsupport.SkinChangedEvent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.activeandroid.query.Select;
import com.zalvira.music.R;
import com.zalvira.music.Activity.AlbumInfoActivity;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.model.AlbumInfoModel2;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.plugin.localesource.ScanFileMe;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.AudioItemUtil;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LocalFragmentTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumFragmentPresenter implements MediaScanPresenter {
    private static final String TAG = "AlbumFragmentPresenter";

    /**
     * Static and shared by every instance. checkIsShowAlbumSingle compares it with
     * DATASTATE_ALBUM_SINGLE to hold back deferred reloads while a single album is shown.
     */
    private static int mDataShowState;

    public static int DATASTATE_ALBUM_ALL = 1;
    public static int DATASTATE_ALBUM_SINGLE = 2;
    /**
     * -1 means no album is selected. setShowStyleAll restores it, and setShowAlbumSingle sets it.
     */
    static int mSelectedPlaylistPosition = -1;

    MediaScanPresenter.MediaScanView mView;
    Activity mActivity;
    Context mContext;
    private MediaList<AlbumInfo> mMediaList;
    /**
     * Matches mMediaList by index, with "" for null entries, and stays null until the first load.
     */
    private List<String> mList_AlbumName;
    private MediaList.OnChangedListener mMediaListOnChangedListener;

    /**
     * Stays true until onHiddenChanged reports otherwise, so early remove-file broadcasts set the
     * deferral flag instead of reloading.
     */
    private boolean mIsFragmentHidden = true;
    private boolean mIsNeedUpdateUIForRemoveFile = false;

    @Override
    public void updateDatas() {
        // The listener must come off the old list before the field is replaced, or the old list
        // keeps notifying it.
        removeMediaListOnChangedListener();
        mMediaList = MediaListManager.getInstance().getAllAlbum();
        // An empty result gets one retry after 300 ms on the main handler. The retry registers the
        // listener and shows the list even if it is still empty, and makes no further attempt.
        // Until the retry runs, mMediaList is the empty list with no listener attached.
        if (mMediaList.size() == 0) {
            //延遲一會再次獲取資料
            SydaVikApplication.getInstance().getMainHandler()
                    .postDelayed(() -> {
                        mMediaList = MediaListManager.getInstance().getAllAlbum();
                        mList_AlbumName = getAlbumNameList(mMediaList);
                        mMediaList.registerOnChangedListener(getOnChangedListener());
                        mView.showMediaList(mMediaList);
                    },300);
        } else {
            mList_AlbumName = getAlbumNameList(mMediaList);
            mMediaList.registerOnChangedListener(getOnChangedListener());
            mView.showMediaList(mMediaList);
        }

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
        // Codes -1 and 1 reload at once when the fragment is visible, or mark a pending reload
        // when it is hidden. Other codes are ignored.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent event) {
        // Only an actual skin change puts the view into the scanning state; an unchanged event
        // does nothing.
        if (event.isChanged()) {
            mView.setScanning(true);
        }
    }

    @Override
    public void getView(MediaScanPresenter.MediaScanView mMainFragmentHostView, Activity mActivity) {
        // mView and mActivity are set before the registrations, so scan and EventBus callbacks
        // find them assigned. No data is loaded here.
        mView = mMainFragmentHostView;
        mContext = this.mActivity = mActivity;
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

        // A pending reload runs when the fragment becomes visible, unless a single album is shown.
        // The flag is not cleared here, so later unhides repeat the reload until a broadcast
        // arrives while the fragment is visible.
        if (!hidden && !checkIsShowAlbumSingle() && mIsNeedUpdateUIForRemoveFile) {
            updateDatas();
        }

        // Any batch selection is cancelled on every visibility change.
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().cancelSelect();
        }
    }

    private boolean checkIsShowAlbumSingle() {
        if (mDataShowState == DATASTATE_ALBUM_SINGLE) {
            return true;
        }
        return false;
    }

    @Override
    public void updateUI() {
        mView.updateUI();
    }

    static public void setShowStyleAll() {
        AlbumFragmentPresenter.mDataShowState = AlbumFragmentPresenter.DATASTATE_ALBUM_ALL;
        AlbumFragmentPresenter.mSelectedPlaylistPosition = -1;
    }

    /**
     * Public and static, so code outside the presenter can switch the shared state to a single
     * album. It stays single until setShowStyleAll.
     */
    public static void setShowAlbumSingle(int position) {
        AlbumFragmentPresenter.mSelectedPlaylistPosition = position;
        AlbumFragmentPresenter.mDataShowState = DATASTATE_ALBUM_SINGLE;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().toggleBatchSelec(position);
        }
        else {
            openAlbumInfoActivity(position);
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Count 0 redraws the list, count 2 puts the view into the scanning state, and any other
        // count does nothing.
        getBatchModeControl().openBatchMode(mMediaList,mView.getEmptyView(), new BatchModeTool.CallbackUpdateUI(){
            @Override
            public void callbackUpdateUI(int count) {
                if (count == 0) {
                    mView.updateUI();
                }else if (count == 2){
                    mView.setScanning(true);
                }
            }

            @Override
            public void callbackUpdateSelect(int selectCount) {
                mView.setSelectionCount(selectCount);
            }
        }, ComeFrom.Album);
        mView.updateUI();
    }

    @Override
    public void onClickOptionButton(View view, int position) {
    }

    private List<String> getAlbumNameList(MediaList<AlbumInfo> mMediaList) {
        List<String> NameList = new ArrayList<String>();
        // A null album becomes "", so the name at index i always belongs to list position i.
        for (int i = 0; i < mMediaList.size(); i++) {
            String theName = mMediaList.get(i) != null ? mMediaList.get(i).name() : "";
            NameList.add(theName);
        }
        return NameList;
    }

    @Override
    public int moveToPlaySelection(int position, int sTitle, int moveCateNum, RecorderL.Move_To_Position_Type move_to_position_type) {
        //找打當前歌曲在mMediaList的位置
        int currentPosition = PlayPositioningView.getCurrentPlayPosition(mMediaList, PlayerManager.getInstance().currentPlayingAudio());
        // Returns the playing track's index in mMediaList, or -1 when none is found. The position,
        // sTitle, moveCateNum and move-type arguments do not affect the result.
        if(currentPosition == -1){
            return -1;
        } else {
            return currentPosition;
        }
    }

    private MediaList.OnChangedListener getOnChangedListener() {
        // One listener instance is created and reused, because removeOnChangedListener must
        // receive the same object that was registered.
        if (mMediaListOnChangedListener == null) {
            mMediaListOnChangedListener = new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> myList) {

                    // Rebuilds the names from the mMediaList field rather than myList, then
                    // redraws through updateUI instead of calling showMediaList again.
                    mList_AlbumName = getAlbumNameList(mMediaList);
                    updateUI();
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
        // The listener is created on demand, so this skips only when no list has been loaded yet.
        if (mMediaList != null && getOnChangedListener() != null) {
            mMediaList.removeOnChangedListener(getOnChangedListener());
        }

    }


    private void openAlbumInfoActivity(int position) {


        // A null album at the tapped position opens nothing.
        AlbumInfo mAlbumInfo = mMediaList.get(position);

        if (mAlbumInfo == null) {
            return;
        }


        // The activity starts before the album is posted. postSticky keeps the event, so
        // AlbumInfoActivity still receives it when it registers afterwards.
        Intent mIntent = new Intent(mContext, AlbumInfoActivity.class);
        mContext.startActivity(mIntent);

        String albumName = mAlbumInfo.name();
        // A missing artist falls back to the R.string.unknow text and a missing cover to "", so
        // neither field reaches the model as null.
        String artistName = mAlbumInfo.artist() != null ? mAlbumInfo.artist() : mContext.getResources().getString(R.string.unknow);
        String coverUrl = mAlbumInfo.coverUri() != null ? mAlbumInfo.coverUri() : "";

        AlbumInfoModel2 albumInfoModel2 = new AlbumInfoModel2(albumName, artistName, null, null, coverUrl, mAlbumInfo);

        IndexedItem broadcastItem = new IndexedItem(1, 23, albumInfoModel2);
        EventBus.getDefault().postSticky(broadcastItem);
    }


    private String getAlbumCoverUrl(Album mAlbum) {
        String coverUrl;
        if (mAlbum != null && mAlbum.currentAudiopaths != null) {
            coverUrl = "audio-meta-file://" + mAlbum.currentAudiopaths;
        }
        else {
            List<AudioItem> audioForCover = new Select().distinct().from(AudioItem.class).where("Album=?", mAlbum.name).limit(1).execute();
            if (audioForCover != null && audioForCover.size() > 0) {
                coverUrl = "audio-meta-file://" + audioForCover.get(0).path;
            }
            else {
                coverUrl = "null";
            }
        }
        return coverUrl;
    }

    /**
     * Builds a confirm dialog around AudioItemUtil.deleteAlbum for the given album name. The first
     * button deletes, the second only dismisses, and touching outside closes the dialog.
     */
    private void createDelecteAlbumDialog(String mAlbumName) {

        final String albumName = mAlbumName;

        CommonDialog exitAppDialog = new CommonDialog(mActivity,R.style.photo_choose_dialog_style);
        exitAppDialog.setCanceledOnTouchOutside(true);

        exitAppDialog.titleView.setTextSize(GetSize.px2dip(mActivity, GetSize.dip2px(mActivity, 15.0F)));
        exitAppDialog.titleView.setText(mActivity.getString(R.string.dialog_msg_delete));

        exitAppDialog.firstText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog closes right after the delete starts, without waiting for OnResponse.
                // The list reloads whether or not the delete succeeded, and only success sends the
                // local "InitView_AudioFragment" broadcast.
                AudioItemUtil.deleteAlbum(mActivity, albumName, new AudioItemUtil.DeleteCallback() {

                    @Override
                    public void OnResponse(boolean isSuccess) {

                        updateDatas();

                        if (isSuccess) {
                            Intent mIntent = new Intent("InitView_AudioFragment");
                            androidx.localbroadcastmanager.content.LocalBroadcastManager mLocalBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mActivity);
                            mLocalBroadcastManager.sendBroadcast(mIntent);
                        }

                    }
                });
                exitAppDialog.dismiss();
            }
        });
        exitAppDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAppDialog.dismiss();
            }
        });
        exitAppDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DeleteEvent event) {
        // The subscription is sticky, so a DeleteEvent posted before registration is delivered
        // when register runs. Events not from ComeFrom.Album are ignored.
        if (event.mComeFrom != ComeFrom.Album) {
            return;
        }

        // The toast needs the fragment on screen, but the remove-file broadcast is posted in both
        // cases and returns through onEvent(BroadcastActions).
        if (event.mIsSuccess) {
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
        // Guarded because EventBus throws when a subscriber registers twice.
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
     * Both scan callbacks do their view work through runOnUiThread. After a scan ends, the list
     * reloads only if the view reports ready, and any exception from that reload is swallowed.
     */
    private ScanFileMe mScanFileMe = new ScanFileMe() {

        @Override
        public void onScanStart() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.onScanFinished();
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
