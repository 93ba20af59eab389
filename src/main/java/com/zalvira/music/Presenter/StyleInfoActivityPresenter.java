/*
 * Presenter for a screen that shows one music style, either as a list of its tracks (state 1) or
 * as a grid of its albums (state 2). The style comes from a sticky IndexedItem event with count
 * 25, or is restored from SaveInstanceStateObj in onStart. updateDatas and updateUI then point
 * mMediaList at the style's audio or album list, re-register a change listener on it, and push the
 * list, style name and count to the view host. getView must run first, since it stores the view
 * and activity, reads the saved show state and registers the provider listener and EventBus;
 * onDestroy removes both registrations.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;

import app.event.IndexedItem;

import app.event.StyleEntry;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.Activity.AlbumInfoActivity;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.AlbumInfoModel2;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SaveInstanceStateObj;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.USBTransmission.HiByPropertiesHelper;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.AlbumView;
import com.zalvira.music.R;

public class StyleInfoActivityPresenter extends BasePresenter implements AlbumView {
    private static final int STATE_ALBUMLIST = 2;
    private static final int STATE_AUDIOLIST = 1;
    private Activity mActivity;
    private Context mContext;
    /**
     * Starts at 1, but getView replaces it with the show state saved for styles;
     * onClickChangeShowButton toggles it between 1 and 2, and every other value shows nothing.
     */
    private int mCurrentShowState = 1;
    /**
     * The list the view currently shows, swapped on every updateDatas or updateUI and by change
     * callbacks; clicks, option menus, batch mode and scroll positioning all index into it.
     */
    private MediaList mMediaList;
    /**
     * Kept so it can be detached from mMediaList before the list is swapped and in onStop.
     */
    private MediaListOnChangeListener mMediaListOnChangeListener;
    /**
     * Built lazily by getAlbumImageLoaderOptions and reused after that.
     */
    DisplayImageOptions mOptions;
    private MediaProviderManager.MediaProviderEventListener mProviderListener;
    /**
     * Name and StyleInfo being shown; null until the sticky event or restoreModel supplies them.
     */
    private StyleEntry mStyleInfoModel;
    private AlbumView.AlbumViewHost mView;

    /**
     * Closes the screen whenever the first provider passed to onProviderChanged is non-null; a
     * null first argument leaves it open.
     */
    private void addProviderEventListener() {
        this.mProviderListener = new MediaProviderManager.MediaProviderEventListener() {
            @Override
            public void onProviderChanged(MediaProvider mediaProvider, MediaProvider mediaProvider2) {
                if (mediaProvider == null) {
                    return;
                }
                StyleInfoActivityPresenter.this.mActivity.finish();
            }
        };
        MediaProviderManager.getInstance().registerMediaProviderEventListener(this.mProviderListener);
    }

    /**
     * The album is not put in the intent: it is posted as a sticky IndexedItem(2, 23) carrying an
     * AlbumInfoModel2, so the started activity gets it once it subscribes. A missing artist
     * becomes the localized unknown string. Request code 9999 is the one onActivityResult checks
     * for delete results.
     */
    private void openAlbumInfoActivity(int position) {
        AlbumInfo albumInfo = (AlbumInfo) this.mMediaList.get(position);
        if (albumInfo == null) {
            return;
        }
        Intent intent = new Intent(this.mContext, AlbumInfoActivity.class);
        this.mActivity.startActivityForResult(intent, 9999);
        String name = albumInfo.name();
        String styleName = this.mStyleInfoModel.name;
        String artist = albumInfo.artist();
        if (artist == null) {
            artist = this.mContext.getResources().getString(R.string.unknow);
        }
        EventBus.getDefault().postSticky(new IndexedItem(2, 23, new AlbumInfoModel2(name, artist, styleName, null, albumInfo.coverUri(), albumInfo)));
    }

    /**
     * Does nothing if either the list or the listener is missing; otherwise detaches the listener
     * so the old list stops driving UI updates.
     */
    private void removeMediaListOnChangeListener() {
        MediaListOnChangeListener mediaListOnChangeListener;
        MediaList mediaList = this.mMediaList;
        if (mediaList == null || (mediaListOnChangeListener = this.mMediaListOnChangeListener) == null) {
            return;
        }
        mediaList.removeOnChangedListener(mediaListOnChangeListener);
    }

    private void removeProviderEventListener() {
        if (this.mProviderListener != null) {
            MediaProviderManager.getInstance().removeMediaProviderEventListener(this.mProviderListener);
        }
    }

    /**
     * Detaches from the previous list first, so only one list is watched at a time, then registers
     * a listener that refreshes the count and the UI on each change and shows the albums as a
     * grid. The count shown is the style's audio count, not its album count.
     */
    private void updateAlbumListInStyle(final String styleName, final StyleInfo styleInfo) {
        removeMediaListOnChangeListener();
        this.mMediaList = styleInfo.albumList();
        MediaListOnChangeListener mediaListOnChangeListener = new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                StyleInfoActivityPresenter.this.mMediaList = mediaList;
                StyleInfoActivityPresenter.this.mView.setCountText(styleInfo.audioCount());
                StyleInfoActivityPresenter.this.mView.updateUI();
            }
        };
        this.mMediaListOnChangeListener = mediaListOnChangeListener;
        this.mMediaList.registerOnChangedListener(mediaListOnChangeListener);
        this.mView.showGridMediaList(this.mMediaList);
        this.mView.setStyleName(styleName);
        this.mView.setCountText(styleInfo.audioCount());
    }

    /**
     * Same flow as the album variant, but hands the style's tracks to onMediaListUpdated instead
     * of the grid.
     */
    private void updateAudioListInStyle(final String styleName, final StyleInfo styleInfo) {
        removeMediaListOnChangeListener();
        this.mMediaList = styleInfo.audioList();
        MediaListOnChangeListener mediaListOnChangeListener = new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                StyleInfoActivityPresenter.this.mMediaList = mediaList;
                StyleInfoActivityPresenter.this.mView.setCountText(styleInfo.audioCount());
                StyleInfoActivityPresenter.this.mView.updateUI();
            }
        };
        this.mMediaListOnChangeListener = mediaListOnChangeListener;
        this.mMediaList.registerOnChangedListener(mediaListOnChangeListener);
        this.mView.onMediaListUpdated(this.mMediaList);
        this.mView.setStyleName(styleName);
        this.mView.setCountText(styleInfo.audioCount());
    }

    @Override
    public DisplayImageOptions getAlbumImageLoaderOptions() {
        // The loading and failure placeholders are the same small default album drawable. The
        // Handler is bound to the thread of the first call, so that thread needs a Looper.
        if (this.mOptions == null) {
            this.mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.skin_default_album_small).showImageOnFail(R.drawable.skin_default_album_small).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
        }
        return this.mOptions;
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    @Override
    public int getState() {
        return this.mCurrentShowState;
    }

    @Override
    public StyleInfo getStyleInfo() {
        return this.mStyleInfoModel.styleInfo;
    }

    /**
     * Handlers that follow use mView and mActivity, so this binding must happen before any event
     * or click reaches the presenter.
     */
    @Override
    public void getView(AlbumView.AlbumViewHost albumViewHost, Activity activity) {
        this.mView = albumViewHost;
        this.mActivity = activity;
        this.mContext = activity;
        this.mCurrentShowState = HiByPropertiesHelper.getStyleAudioSortState(activity);
        addProviderEventListener();
        registerEventbus();
    }

    @Override
    public int moveToPlaySelection(int first, int last, RecorderL.Move_To_Position_Type type) {
        // Works out the scroll target for the playing audio within the currently shown list and
        // the visible range first to last.
        return PlayPositioningView.computeScrollPosition(this.mMediaList, PlayerManager.getInstance().currentPlayingAudio(), first, last, type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Codes other than 9999 go to FileIoManager. For 9999 (album details), RESULT_OK with
        // DeleteAudioAction set means tracks were deleted, so the style's cache is cleared and the
        // lists are reloaded with the saved show state.
        if (requestCode != 9999) {
            FileIoManager.onActivityResult(requestCode, resultCode, intent);
        } else if (resultCode == Activity.RESULT_OK && intent != null && intent.getBooleanExtra("DeleteAudioAction", false) && this.mStyleInfoModel != null) {
            System.out.println("tag-s onActivityResult update StyleInfo");
            this.mStyleInfoModel.styleInfo.clearCache();
            this.mCurrentShowState = HiByPropertiesHelper.getStyleAudioSortState(this.mActivity);
            updateDatas();
        }
    }

    /**
     * Batch mode opens only in states 1 and 2: state 1 tags it LocalAudio, state 2
     * InnerAlbum_fromStyle, and any other state returns without opening.
     */
    @Override
    public void onClickBatchModeButton() {
        ComeFrom comeFrom = ComeFrom.LocalAudio;
        int showState = this.mCurrentShowState;
        boolean canOpen = true;
        if (showState != 1) {
            if (showState == 2) {
                comeFrom = ComeFrom.InnerAlbum_fromStyle;
            } else {
                canOpen = false;
            }
        }
        if (!canOpen) {
            return;
        }
        String styleName = this.mStyleInfoModel.name;
        getBatchModeControl().openBatchMode(this.mActivity, styleName, this.mMediaList, this.mView.getHeaderView(), this.mView.getSecondHeaderView(), new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateSelect(int position) {
                StyleInfoActivityPresenter.this.mView.updateUI();
            }

            @Override
            public void callbackUpdateUI(int mode) {
                // Modes 0 and 2 refresh the list. Every mode then hides the optional view while
                // batch mode is on, and otherwise sets it back to the view's own current
                // visibility.
                if (mode == 0 || mode == 2) {
                    StyleInfoActivityPresenter.this.mView.updateUI();
                }
                StyleInfoActivityPresenter.this.mView.setOptionalViewVisibility(StyleInfoActivityPresenter.this.getBatchModeControl().getBatchModeState() ? View.GONE : StyleInfoActivityPresenter.this.mView.getOptionalViewVisibility());
            }
        }, comeFrom);
        this.mView.updateUI();
        this.mView.setOptionalViewVisibility(View.GONE);
    }

    @Override
    public void onClickChangeShowButton() {
        // Besides toggling, the new state is saved so later reloads use it. Any batch selection is
        // cancelled because its positions index the list being replaced.
        int showState = this.mCurrentShowState;
        if (showState == 1) {
            this.mCurrentShowState = 2;
        } else if (showState == 2) {
            this.mCurrentShowState = 1;
        }
        HiByPropertiesHelper.setStyleAudioSortState(this.mActivity, this.mCurrentShowState);
        getBatchModeControl().cancelSelect();
        updateDatas();
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        OptionMenuUtils.showOptionMenu(this.mActivity, this.mMediaList, position);
    }

    @Override
    public void onClickPlayAllMusicButton() {
        // If the tracks are already loaded they go straight to playRandomAllSongs; otherwise
        // playback waits for the load below.
        MediaList<AudioInfo> audioList = getStyleInfo().audioList();
        if (audioList != null && audioList.size() != 0) {
            AudioOptionTool.playRandomAllSongs(getStyleInfo().audioList());
        } else {
            // Play once the style's audio list has been loaded
            getStyleInfo().setChangedListener(new QueryResult.ChangedListener() {
                @Override
                public void onChangeStart(QueryResult queryResult) {
                }

                @Override
                public void onChanged(QueryResult queryResult) {
                    AudioOptionTool.playRandomAllSongs(StyleInfoActivityPresenter.this.getStyleInfo().audioList());
                    // Clearing the listener makes it one-shot, so later reloads of the style do
                    // not start playback again.
                    StyleInfoActivityPresenter.this.getStyleInfo().setChangedListener(null);
                }

                @Override
                public void onChangedError(Throwable th) {
                }
            });
        }
    }

    @Override
    public void onClickPlayRandomButton() {
        // Moves the current player to its next play mode.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onDestroy() {
        removeProviderEventListener();
        unregisterEventbus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem indexedItem) {
        // Only count 25 carries a StyleEntry for this screen; other IndexedItems are ignored.
        // Because the subscription is sticky, an item posted before this presenter registers is
        // still delivered when it registers.
        if (indexedItem.getCount() != 25) {
            return;
        }
        this.mStyleInfoModel = (StyleEntry) indexedItem.getPayload();
        this.mCurrentShowState = HiByPropertiesHelper.getStyleAudioSortState(this.mActivity);
        updateDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions broadcastActions) {
        // Only play-mode updates are handled; their code is passed to the view as the new mode
        // text.
        if (broadcastActions.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            this.mView.setPlayRandomText(broadcastActions.code);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // While batch mode is on, a tap toggles the selection at that position instead of playing
        // or opening.
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().toggleBatchSelec(position);
            return;
        }
        int showState = this.mCurrentShowState;
        // In state 1 the track is read from the style's audio list, which is the list shown in
        // this state. It is tagged with a playlist name for JNIManager and played, and then TV
        // builds open the TV player while other builds go through startAudioPlayActivityIfAllowed.
        if (showState == 1) {
            PlayableMedia playableMedia = (PlayableMedia) getStyleInfo().audioList().get(position);
            JNIManager.setPlaylistName("2#1@[04]", playableMedia);
            playableMedia.play();
            if (Util.checkAppIsProductTV()) {
                Intent intent = new Intent(this.mContext, AudioPlayTVActivity.class);
                this.mContext.startActivity(intent);
                return;
            }
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(this.mActivity);
        } else if (showState == 2) {
            openAlbumInfoActivity(position);
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        int showState = this.mCurrentShowState;
        // Long press has an effect only in track state, and only when the style's audio list
        // exists.
        if (showState != 1) {
            return;
        }
        MediaList<AudioInfo> audioList = this.mStyleInfoModel.styleInfo.audioList();
        if (audioList == null || audioList.size() < position) {
            return;
        }
        OptionMenuUtils.showOptionMenu(this.mContext, this.mStyleInfoModel.styleInfo.audioList(), position);
    }

    @Override
    public void onStart() {
        // Refreshes from any model already held, then calls restoreModel, which only applies a
        // saved model when none is held.
        updateUI();
        restoreModel();
    }

    @Override
    public void onStop() {
        // Stops list callbacks while the screen is hidden; onStart registers a fresh listener
        // through updateUI or restoreModel. The model is saved under the same key restoreModel
        // reads.
        removeMediaListOnChangeListener();
        saveModel();
    }

    public void restoreModel() {
        Object model = SaveInstanceStateObj.getInstance().getModel("StyleInfoActivity_mStyleInfoModel");
        if ((model instanceof StyleEntry) && this.mStyleInfoModel == null) {
            this.mStyleInfoModel = (StyleEntry) model;
            this.mCurrentShowState = HiByPropertiesHelper.getStyleAudioSortState(this.mActivity);
            updateDatas();
        }
    }

    public void saveModel() {
        SaveInstanceStateObj.getInstance().saveModel("StyleInfoActivity_mStyleInfoModel", this.mStyleInfoModel);
    }

    @Override
    public void updateDatas() {
        boolean isAlbumLevel;
        if (this.mCurrentShowState == 1) {
            updateAudioListInStyle(this.mStyleInfoModel.name, this.mStyleInfoModel.styleInfo);
            InterfacePositionHelper.getInstance().setStyleSecondLevelPosition(this.mStyleInfoModel.name, false);
        } else if (this.mCurrentShowState == 2) {
            updateAlbumListInStyle(this.mStyleInfoModel.name, this.mStyleInfoModel.styleInfo);
            InterfacePositionHelper.getInstance().setStyleSecondLevelPosition(this.mStyleInfoModel.name, true);
        }
        AlbumView.AlbumViewHost albumViewHost = this.mView;
        if (this.mCurrentShowState == 2) {
            isAlbumLevel = true;
        } else {
            isAlbumLevel = false;
        }
        albumViewHost.updatePlayModeIcon(isAlbumLevel);
    }

    @Override
    public void updateUI() {
        // Returns without change until a style is known, so onStart before any event or restore
        // does nothing here.
        if (this.mStyleInfoModel == null) {
            return;
        }
        int showState = this.mCurrentShowState;
        if (showState == 1) {
            updateAudioListInStyle(this.mStyleInfoModel.name, this.mStyleInfoModel.styleInfo);
        } else if (showState != 2) {
        } else {
            updateAlbumListInStyle(this.mStyleInfoModel.name, this.mStyleInfoModel.styleInfo);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent deleteEvent) {
        // Only deletions started from LocalAudio are handled. After the success or failure toast,
        // the lists are reloaded and REMOVE_FILE with code -1 is broadcast.
        if (deleteEvent.mComeFrom != ComeFrom.LocalAudio) {
            return;
        }
        if (deleteEvent.mIsSuccess) {
            Context context = this.mContext;
            ToastTool.setToast(context, context.getResources().getString(R.string.delete_success));
        } else {
            Context context = this.mContext;
            ToastTool.setToast(context, context.getResources().getString(R.string.delete_faile));
        }
        updateDatas();
        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.REMOVE_FILE, -1));
    }
}
