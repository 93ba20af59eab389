/*
 * Shows, hides and feeds a lyric view for the track that is playing, and keeps the reader's text
 * colour and size settings. One of the two init_lrc_view overloads must run first, because most
 * other methods use lrcView without checking it. Lyrics come from one of three places: the audio
 * path, a OneDrive download URL fetched asynchronously, or an online match that starts when a
 * local load finds no lyric and the auto-match setting allows it. Touching a lyric line seeks the
 * current player, and a long press opens a bottom popup where colour, size and timing offset are
 * previewed live and saved to a private preferences file. mActivity, mLrcViewContainer and
 * mMusicInfo are shared by these paths.
 */
package com.zalvira.music.ui.lyric;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zalvira.music.Activity.ChooseCoverAndLrcActivity;
import com.zalvira.music.Model.DatasTransferMessage;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.CoverManager;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.jakewharton.rxbinding2.view.RxView;
import com.zalvira.music.musicinfofetchermaster.utils.MusicUtils;
import com.zalvira.music.musicinfofetchermaster.utils.NetWorkUtils;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.mediaprovider.onedrive.OneDriveManager;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.widgets.BottomPopupWindow;
import com.zalvira.music.ui.widgets.ColorPickSeekbar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class LyricControl {
    /**
     * Set only by the three-argument init_lrc_view; it can stay null, so each use in the touch
     * callbacks is guarded.
     */
    private OnUIRefreshListener mOnUIRefreshListener;

    /**
     * Computed once when the class loads, from the external storage root plus two fixed folder
     * names; changePath2HibyPath builds file names under it.
     */
    public static final String HIBYMUSICLYRICDIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "HibyMusic" + File.separator + "Lyrics";

    /**
     * Ignored until an init_lrc_view call has built the view.
     */
    public void setPosition(int position) {
        if(lrcView == null) {
            return;
        }
        lrcView.getPlayLyricView().setPosition(position);
    }

    /**
     * Unlike setPosition, this needs lrcView to exist already.
     */
    public void setPositionRefreshNow(int position) {
        lrcView.getPlayLyricView().setPositionRefreshNow(position);
    }

    /**
     * After dispose, onLoadFinish returns early and the lyric refresh posts are skipped, because
     * each of them tests mActivity for null.
     */
    public void dispose() {
        if(lrcView != null) {
            lrcView.dispose();
        }
        mActivity = null;
    }

    /**
     * Hands back the view's own list object rather than a copy; null before init.
     */
    public ArrayList<SongLrc> getSongList() {
        if(lrcView != null) {
            return lrcView.lrcList ;
        }
        return null;
    }

    /**
     * In both touch-seek callbacks, onSeekStart fires before the seek and onSeekEnd after it, with
     * the absolute position that was passed to seek.
     */
    public interface OnUIRefreshListener {
        void onSeekStart();
        void onSeekEnd(int seekPosition);
    }

    /**
     * Builds no view. The root view is only the anchor for the settings popup; if it is null, the
     * popup is built but never shown.
     */
    public LyricControl(Activity activity, View audioFragmentRootView) {
        mActivity = activity;
        mAudioFragmentRootView = audioFragmentRootView;
    }

    /**
     * The three fields are stored before delegating so that the touch callback and the show/hide
     * methods find them once the view exists.
     */
    public void init_lrc_view(ViewGroup lrcViewContainer, View.OnClickListener lrcViewOnClickListener, OnUIRefreshListener onUIRefreshListener) {
        mOnUIRefreshListener = onUIRefreshListener;

        mLrcViewContainer = lrcViewContainer;

        mLrcViewOnClickListener = lrcViewOnClickListener;

        init_lrc_view();
    }

    /**
     * Unlike the no-argument variant, this always builds a new LrcView, seeks through SydaVik,
     * and opens the cover and lyric chooser with the passed musicinfo instead of the currently
     * playing item.
     */
    public void init_lrc_view(ViewGroup lrcViewContainer, String lrcPath, MusicInfo musicinfo) {

        // The chooser callback below captures the musicinfo parameter itself; mMusicInfo can later
        // be overwritten when the settings popup opens.
        mMusicInfo = musicinfo;

        mLrcViewContainer = lrcViewContainer;

        // A fresh view on every call of this overload, whereas the private init reuses an existing
        // one.
        lrcView = new LrcView(mActivity);

        lrcView.setLyricUpdateListener(new PlayLyricView.LyricUpdateListener() {
            @Override
            public void onLyricUpdate(String currentTitle, boolean isHasLyric) {
                // Only records the flag; unlike the other overload, no event is posted.
                mIsHasLyric = isHasLyric;
            }

            @Override
            public void onLyricCleared() {
                AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
                // The chooser opens only when online lyric/cover matching is enabled and the
                // current audio is not cloud-played.
                if (com.zalvira.music.sydavik.utils.Util.checkIsEnableMatchLyricAndCoverOnline() && !com.zalvira.music.tools.Util.checkIsCloudPlay(audioInfo)) {
                    ChooseCoverAndLrcActivity.launch(mActivity, musicinfo);
                }
            }
        });

        lrcView.getPlayLyricView().setOnTouchUpListener(new PlayLyricView.OnTouchUpListener() {
            @Override
            public void onTouchUp(int progress) {
                SydaVik sydaVik = SydaVik.getInstance();

                if (null != sydaVik) {
                    AudioItem audioItem = sydaVik.getCurrentPlayingItem();

                    if (null != audioItem) {
                        if (null != mOnUIRefreshListener) {
                            mOnUIRefreshListener.onSeekStart();
                        }
                        // Progress is an offset inside the item, so the item's start location is
                        // added: an item starting at 60000 touched at 15000 seeks to 75000.
                        int seekPosition = audioItem.startLocation + progress;

                        // The view's clock is set 50 past the touched point before the seek is
                        // issued.
                        lrcView.getPlayLyricView().elapsedMs = progress + 50;

                        sydaVik.seek(seekPosition);

                        if (null != mOnUIRefreshListener) {
                            mOnUIRefreshListener.onSeekEnd(seekPosition);
                        }
                    }
                }
            }
        });

        // The lyric is loaded first, then the stored size and colour are applied; the time
        // indicator is turned off only in this variant.
        updateLrcView(lrcPath);
        int selectY = getSPTextSizeProgress();
        lrcView.getPlayLyricView().setTextSize_Sincrease(selectY);
        lrcView.getPlayLyricView().setTextColor(getSPColor());
        lrcView.getPlayLyricView().setShowTimeIndicator(false);
    }

    /**
     * 展示或者关闭歌词视图（设置了高度时按容器高度调整）
     */
    public void showOrHideLyricView() {

        View view = lrcView.getView();

        // Toggles by checking whether the view is currently a direct child of the container.
        if (!checkLryIsShow(mLrcViewContainer, view)) {

            // getMeasuredHeight is 0 if the container has not been measured yet.
            int mRootViewContainerHeight = mLrcViewContainer.getMeasuredHeight();
            // With a container of 800 px and mSeekBarRadiu 120, the view becomes 680 px high with
            // 20 dp padding above and below; when it is 0, the view keeps whatever layout params
            // it already has.
            if (mSeekBarRadiu != 0) {

                view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mRootViewContainerHeight - mSeekBarRadiu));
                view.setPadding(0, GetSize.dip2px(mActivity, 20), 0, GetSize.dip2px(mActivity, 20));

            }
            mLrcViewContainer.addView(view);
            // The click listener is set again each time the view is attached.
            lrcView.getPlayLyricView().setOnClickListener(mLrcViewOnClickListener);
        } else {
            mLrcViewContainer.removeView(view);
        }
    }

    /**
     * 展示或者关闭歌词视图
     */
    public void showOrHideLyricView2() {
        // Same toggle as showOrHideLyricView, but with no resizing or padding.
        View view = lrcView.getView();
        if (!checkLryIsShow(mLrcViewContainer, view)) {
            mLrcViewContainer.addView(view);
            lrcView.getPlayLyricView().setOnClickListener(mLrcViewOnClickListener);
        } else {
            mLrcViewContainer.removeView(view);
        }
    }

    public View getPlayLyricShowView() {
        return lrcView.getView();
    }

    /**
     * Does nothing when no audio is playing. OneDrive items need an async URL lookup first; all
     * other items load straight from their AUDIO_PATH meta together with the display name.
     */
    public void updateLrcView() {
        AudioInfo info = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();

        if (info == null) {
            return;
        }

        String audioPath = ((String) info.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH));

        String musicName = new ItemModel(info).mName;
        if (checkIsOneDriveMusic(info)) {
            updateWithOneDriveLyricPath(info, musicName);
        } else {
            updateLrcView(audioPath, musicName);
        }

    }

    /**
     * After loading, a refresh is posted to the UI thread with the player's current position, so
     * the highlighted line matches playback at once; it is skipped when the activity is null or
     * destroyed.
     */
    private void updateLrcView(String audioPath, String musicName) {
        lrcView.updataLrc(audioPath, musicName);
        if(mActivity != null && (mActivity == null || !mActivity.isDestroyed())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lrcView.getPlayLyricView().setPositionRefreshNow(PlayerManager.getInstance().currentPlayer().currentPosition());
                    lrcView.getPlayLyricView().invalidate();
                }
            });
        }

    }

    /**
     * Picks which OneDrive item to ask for: a separate lyric file if one is recorded, otherwise
     * the audio item itself.
     */
    private void updateWithOneDriveLyricPath(AudioInfo info, String musicName) {
        // For audio types other than the two handled below, both ids stay empty, so
        // isEmbeddedLyric becomes true and an empty id is requested.
        String lyricOrItemId = "";
        String temp_lyricOrItemId="";
        if (info instanceof OnlineSourceAudioInfo) {
            OnlineSourceAudioInfo onlineAudioInfo = (OnlineSourceAudioInfo) info;
            lyricOrItemId = onlineAudioInfo.getLyricPath();
            temp_lyricOrItemId = onlineAudioInfo.id;
        }else if(info instanceof AudioInfoContainer){
            // For containers, both values are read as properties stored inside the uuid, under the
            // keys "LyricPath" and "id".
            lyricOrItemId = Util.getPropertyInUuid(info.uuid(), "LyricPath");
            temp_lyricOrItemId = Util.getPropertyInUuid(info.uuid(), "id");
        }

        // 没有单独的歌词文件时，使用音频本身的 id（内嵌歌词）
        final boolean isEmbeddedLyric = TextUtils.isEmpty(lyricOrItemId);
        if (isEmbeddedLyric) {
            lyricOrItemId = temp_lyricOrItemId;
        }

        updateWithOneDriveItemIdImpl(lyricOrItemId, musicName, isEmbeddedLyric);
    }

    /**
     * The callback result reaches updateLrcView as a path string whose prefix marks the source: a
     * URL to the audio carries "[onedrive_audio]", and a URL to a lyric file carries "[onedrive]".
     */
    private void updateWithOneDriveItemIdImpl(String itemid, String musicName, boolean isEmbedded) {
        OneDriveManager.getInstance().getDownloadUrl(itemid, new OneDriveManager.DownloadUrlRequestListener() {
            @Override
            public void onSuccess(String url, String itemid) {
                String lyricPath = isEmbedded ? "[onedrive_audio]" + url : "[onedrive]" + url;
                updateLrcView(lyricPath, musicName);
            }

            @Override
            public void onFailed() {
                // The literal four-character text "null" is passed, not a null reference.
                String lyricPath = "null";
                updateLrcView(lyricPath, musicName);
            }
        });
    }

    /**
     * OneDrive items are recognised only by the "[onedrive]" prefix of the uuid; a null audio is
     * treated as not OneDrive.
     */
    private boolean checkIsOneDriveMusic(AudioInfo audioInfo) {
        if (null == audioInfo) {
            return false;
        }
        String uuid = audioInfo.uuid();
        if (uuid.startsWith("[onedrive]")) {
            return true;
        }
        return false;
    }



    /**
     * Loads the given path directly. Unlike the two-argument form, the UI refresh also forces a
     * new layout pass, and the guard tests isFinishing instead of isDestroyed.
     */
    public void updateLrcView(String filePath) {
        lrcView.updateLrc(filePath);

        if(mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lrcView.getPlayLyricView().setPositionRefreshNow(PlayerManager.getInstance().currentPlayer().currentPosition());
                    lrcView.getPlayLyricView().forceLayout();
                    lrcView.getPlayLyricView().requestLayout();
                    lrcView.getPlayLyricView().invalidate();
                }
            });
        }
    }

    /**
     * Reached from onLoadFinish only when the local load found no lyric and canMatch allowed
     * matching; that caller has already checked mActivity for null.
     */
    private void updateLrcViewFromNet() {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();

        if (audioInfo == null) {
            return;
        }

        ItemModel model = new ItemModel(audioInfo, true);
        MusicInfo musicInfo = MusicUtils.createMusicInfo(model);

        // Cloud-played items and TelroTra playback are never matched online.
        if(MusicUtils.checkIsCloudPlay(model.mPath)||PlayerManager.getInstance().isTelroTra()){
            return;
        }

        // The position refresh is posted after the online load request, using the same UI-thread
        // pattern as the local paths.
        lrcView.updateLrcFromNet(musicInfo);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lrcView.getPlayLyricView().setPositionRefreshNow(PlayerManager.getInstance().currentPlayer().currentPosition());
                lrcView.getPlayLyricView().invalidate();
            }
        });
    }

    /**
     * The stored value is subtracted from the container height when showOrHideLyricView attaches
     * the view.
     */
    public void setViewHeight(int height) {
        mSeekBarRadiu = height;
    }

    private Activity mActivity;
    private ViewGroup mLrcViewContainer;
    /**
     * Holds only the most recently opened popup, for hideLrcSettingWindow.
     */
    private BottomPopupWindow mPopupWindow;
    private View mAudioFragmentRootView;
    private int mSeekBarRadiu = 0;
    /**
     * Last value reported by the view's lyric update callback; checkIsHasLyric returns it.
     */
    private boolean mIsHasLyric = false;

    /**
     * Set by the three-argument init and again by each settings popup; the timing-sync calls pass
     * it to syncLrcTime.
     */
    private MusicInfo mMusicInfo;
    private View.OnClickListener mLrcViewOnClickListener;

    /**
     * Builds the view only on the first call. Every call re-registers the touch, long-click,
     * play-button and load listeners and reapplies the stored size and colour.
     */
    private void init_lrc_view() {
        if (lrcView == null) {
            lrcView = new LrcView(mActivity);
            lrcView.setLyricUpdateListener(new PlayLyricView.LyricUpdateListener() {
                @Override
                public void onLyricUpdate(String currentTitle, boolean isHasLyric) {
                    mIsHasLyric = isHasLyric;

                    // Posted as sticky, so subscribers that register later still receive the
                    // latest has-lyric state.
                    EventBus.getDefault().postSticky(new DatasTransferMessage(31, 31, isHasLyric));
                }

                @Override
                public void onLyricCleared() {
                    AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();

                    if (audioInfo == null) {
                        return;
                    }

                    // The MusicInfo is rebuilt from the current item at the moment the lyric is
                    // cleared, not taken from mMusicInfo.
                    ItemModel model = new ItemModel(audioInfo, true);
                    MusicInfo musicInfo = MusicUtils.createMusicInfo(model);
                    if (com.zalvira.music.sydavik.utils.Util.checkIsEnableMatchLyricAndCoverOnline() && !com.zalvira.music.tools.Util.checkIsCloudPlay(audioInfo)) {
                        ChooseCoverAndLrcActivity.launch(mActivity, musicInfo);
                    }
                }
            });
        }

        lrcView.getPlayLyricView().setOnTouchUpListener(new PlayLyricView.OnTouchUpListener() {
            @Override
            public void onTouchUp(int progress) {
                IPlayer sydaVik = PlayerManager.getInstance().currentPlayer();

                if (null != sydaVik) {
                    AudioInfo audioItem = sydaVik.currentPlayingAudio();

                    if (null != audioItem) {

                        // A touch seeks only when checkLrcIsCanRoll finds no marker phrase in the
                        // lyric text; otherwise it just prints a log line.
                        if (checkLrcIsCanRoll()) {
                            if (null != mOnUIRefreshListener) {
                                mOnUIRefreshListener.onSeekStart();
                            }
                            // Same offset rule as the other overload: a START_LOCATION of 30000
                            // plus progress 5000 gives 75000? No — it gives 35000, since the start
                            // location is added to the touched offset.
                            int seekPosition = ((Integer) audioItem.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION)).intValue() + progress;

                            lrcView.getPlayLyricView().elapsedMs = progress + 50;

                            sydaVik.seek(seekPosition);

                            if (null != mOnUIRefreshListener) {
                                mOnUIRefreshListener.onSeekEnd(seekPosition);
                            }
                        } else {
                            System.out.println("tag -n 12-6 " + "Cannot roll automatically....");
                        }


                    }
                }
            }


        });
        // Returning true consumes the long press, so no click is delivered after the settings
        // popup opens.
        lrcView.getPlayLyricView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openLrcSettingsWindow();
                return true;
            }
        });

        // Joins every lyric line into one text and leaves touch mode only when the marker phrase
        // is absent, the same test as checkLrcIsCanRoll; with an empty list it does nothing.
        lrcView.getPlayLyricView().setOnPlayButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer text = new StringBuffer();
                if (lrcView.getSongLrcList().size() != 0) {
                    for (int i = 0; i < lrcView.getSongLrcList().size(); i++) {
                        text.append(lrcView.getSongLrcList().get(i).getLrc());
                    }
                    if (!text.toString().contains("该歌词不支持自动滚动")) {
                        lrcView.getPlayLyricView().stopTouching();
                    }
                }
            }
        });

        int selectY = getSPTextSizeProgress();
        lrcView.getPlayLyricView().setTextSize_Sincrease(selectY);

        lrcView.getPlayLyricView().setTextColor(getSPColor());

        lrcView.setLoadLocalLrcListener(new LrcView.LoadLocalLrcListener() {
            @Override
            public void onLoadFinish(boolean isHasLyric) {
                if(mActivity == null) {
                    return;
                }
                // The stored AUTO_MATCH value defaults to 2 when unset, which canMatch never
                // accepts.
                int mMatchSetting = ShareprefenceTool.getInstance().getIntShareprefence(NameString.AUTO_MATCH, mActivity, 2);// 自动匹配 0-总是 1-仅Wifi 2-从不
                // Online matching is tried only after a local load finishes with no lyric.
                if (!isHasLyric) {
                    if (canMatch(mMatchSetting)) {
                        updateLrcViewFromNet();
                    }
                }
            }

            @Override
            public void onChangeLrc(String lrc) {
                currentLrc = lrc;
            }
        });


    }
    private String currentLrc;

    /**
     * Not connected always returns false. Without mobile data, settings 0 and 1 match only on Wi-Fi;
     * where the build disables mobile data, setting 1 is the "off" entry and never matches.
     * Otherwise setting 0 always matches, setting 1 matches only on Wi-Fi, and setting 2 never
     * matches.
     */
    private boolean canMatch(int mMatchSetting) {

        // Connectivity is read through CoverManager's context rather than the activity.
        boolean NetCanUSE = NetWorkUtils.isConnected(CoverManager.getContext());
        if (!NetCanUSE) {
            return false;
        } else if (!com.zalvira.music.sydavik.utils.Util.isHasMobileData()) {
            return (mMatchSetting == 0 || (mMatchSetting == 1 && !com.zalvira.music.tools.HiByFunctionTool.isDisableMobileData())) ? ((NetWorkUtils.isWifi(CoverManager.getContext())) ? true : false) : false;
        } else {
            // Example with mobile data present: setting 1 on a cellular connection gives false,
            // and setting 0 gives true on any connection.
            return (mMatchSetting == 0 || (mMatchSetting == 1 && NetWorkUtils.isWifi(CoverManager.getContext()))) ? true : false;
        }
    }
    /**
     * Concatenates all lines and returns true only when the list is non-empty and the marker
     * phrase is absent, so a track with no lines never seeks on touch.
     */
    private boolean checkLrcIsCanRoll() {
        StringBuffer text = new StringBuffer();

        if (lrcView.getSongLrcList().size() != 0) {
            for (int i = 0; i < lrcView.getSongLrcList().size(); i++) {
                text.append(lrcView.getSongLrcList().get(i).getLrc());
            }
            if (!text.toString().contains("该歌词不支持自动滚动")) {
                return true;
            }

        }

        return false;
    }

    public LrcView lrcView;

    /**
     * Each long press builds a new popup and replaces mPopupWindow, then wires the colour, size
     * and timing sections into the inflated layout.
     */
    private void openLrcSettingsWindow() {

        mPopupWindow = new BottomPopupWindow(mActivity);
        View parent = mPopupWindow.addView(R.layout.dialog_lyric_settings_3);

        initColorPickSeekBar(parent);
        initTextSizeSeekbar(parent);
        initLyricSettingsButton(parent);

        if (null != mAudioFragmentRootView) {
            mPopupWindow.show(mAudioFragmentRootView);
        }
    }

    /**
     * Dismisses only the popup referenced by mPopupWindow, and only while it is showing.
     */
    public void hideLrcSettingWindow() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }



    /**
     * Dragging previews the colour live; the position and the colour are both saved only when
     * confirmed, so an unconfirmed drag is not persisted. onColorStart is ignored.
     */
    private ColorPickSeekbar initColorPickSeekBar(View root) {

        ColorPickSeekbar seekbar = (ColorPickSeekbar) root.findViewById(R.id.play_lrc_colorpick);
        seekbar.setOnColorPickSeekBarListener(new ColorPickSeekbar.OnColorPickListener() {
            @Override
            public void onColorChanging(int position, int color) {
                lrcView.getPlayLyricView().setTextColor(color);
            }

            @Override
            public void onColorStart(int position, int color) {

            }

            @Override
            public void onColorConfirmed(int position, int color) {
                lrcView.getPlayLyricView().setTextColor(color);
                saveSPColorPosition(position);
                saveSPColor(color);
            }
        });

        // The picker starts at the saved position.
        initColorSeekbarStatus(seekbar);

        return seekbar;
    }




    /**
     * Every progress change previews the size, but the size is saved only when the user lifts the
     * finger; setProgress below therefore applies the stored size without writing it again.
     */
    private SeekBar initTextSizeSeekbar(View root) {

        SeekBar lrcSeekBar = (SeekBar) root.findViewById(R.id.play_lrc_seekbar_textsize);
        lrcSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lrcView.getPlayLyricView().setTextSize_Sincrease(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveSPTextSizePosition(seekBar.getProgress());
            }
        });

        int selectY = getSPTextSizeProgress();

        lrcSeekBar.setProgress(selectY);

        lrcView.getPlayLyricView().setTextSize_Sincrease(selectY);

        return lrcSeekBar;
    }



    /**
     * Returns before wiring anything when nothing is playing, which leaves the three buttons
     * inert. mMusicInfo is a snapshot taken when the popup opens.
     */
    private void initLyricSettingsButton(View root) {
        ImageButton lyricSpeedLowButton = (ImageButton) root.findViewById(R.id.play_lrc_speed_low);
        ImageButton lyricSpeedUpButton = (ImageButton) root.findViewById(R.id.play_lrc_speed_up);
        ImageButton lyricSpeedResetButton = (ImageButton) root.findViewById(R.id.play_lrc_speed_reset);

        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();

        if (audioInfo == null) {
            return;
        }

        ItemModel model = new ItemModel(audioInfo,true);
        mMusicInfo = MusicUtils.createMusicInfo(model);

        int debounceDuration = 500;
        int debounceDuration_outNet = 3000;
        // throttleFirst drops any click within 500 ms of the last accepted one. share() makes the
        // map run once per click for both subscribers, and the map reads the speed before this
        // click's decrease is applied.
        Observable<SparseArray<MusicInfo>> lowSpeed = RxView.clicks(lyricSpeedLowButton)
                .throttleFirst(debounceDuration, TimeUnit.MILLISECONDS)
                .map(aVoid -> getMusicInfoSparseArray(-500))
                .share();

        // Immediate effect: the view's timing offset changes on every accepted click.
        lowSpeed.subscribe(musicInfoSparseArray -> {
            lrcView.getPlayLyricView().decreaseTimeSpeed();
        });

        // Persists once, 3000 ms after the last click, on the main thread, using the last array.
        // The size check skips the sync when nothing was playing and the array is empty; errors
        // are only printed.
        lowSpeed.debounce(debounceDuration_outNet, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(musicInfoSparseArray -> {
                    if (musicInfoSparseArray.size() == 1) {
                        MusicUtils.syncLrcTime(
                                musicInfoSparseArray.keyAt(0),
                                musicInfoSparseArray.valueAt(0).getLrc(),
                                musicInfoSparseArray.valueAt(0).getLocalPath(),
                                mMusicInfo)
                                .subscribe(aBoolean -> {

                                }, Throwable::printStackTrace);
                    }
                });

        // A reset always produces key 0, whatever the current speed is.
        Observable<SparseArray<MusicInfo>> resetSpeed = RxView.clicks(lyricSpeedResetButton)
                .throttleFirst(debounceDuration, TimeUnit.MILLISECONDS)
                .map(aVoid -> getMusicInfoSparseArray(0))
                .share();

        resetSpeed.subscribe(musicInfoSparseArray -> {
            lrcView.getPlayLyricView().resetTimeSpeed();
        });

        resetSpeed.debounce(debounceDuration_outNet, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(musicInfoSparseArray -> {
                    if (musicInfoSparseArray.size() == 1) {
                        MusicUtils.syncLrcTime(
                                musicInfoSparseArray.keyAt(0),
                                musicInfoSparseArray.valueAt(0).getLrc(),
                                musicInfoSparseArray.valueAt(0).getLocalPath(),
                                mMusicInfo)
                                .subscribe(aBoolean -> {

                                }, Throwable::printStackTrace);
                    }
                });

        // Mirrors the slow-down chain with +500 and increaseTimeSpeed.
        Observable<SparseArray<MusicInfo>> upSpeed = RxView.clicks(lyricSpeedUpButton)
                .throttleFirst(debounceDuration, TimeUnit.MILLISECONDS)
                .map(aVoid -> getMusicInfoSparseArray(500))
                .share();

        upSpeed.subscribe(musicInfoSparseArray -> {
            lrcView.getPlayLyricView().increaseTimeSpeed();
        });

        upSpeed.debounce(debounceDuration_outNet, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(musicInfoSparseArray -> {
                    if (musicInfoSparseArray.size() == 1) {
                        MusicUtils.syncLrcTime(
                                musicInfoSparseArray.keyAt(0),
                                musicInfoSparseArray.valueAt(0).getLrc(),
                                musicInfoSparseArray.valueAt(0).getLocalPath(),
                                mMusicInfo)
                                .subscribe(aBoolean -> {

                                }, Throwable::printStackTrace);
                    }
                });
    }

    /**
     * Holds one entry keyed by the new offset: initTime 500 with speed -1000 gives key -500, while
     * initTime 0 always gives 0. It returns an empty array when nothing is playing.
     */
    @Nullable
    private SparseArray<MusicInfo> getMusicInfoSparseArray(int initTime) {
        SparseArray<MusicInfo> musicInfoSparseArray = new SparseArray<>();
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();

        if (audioInfo == null) {
            return musicInfoSparseArray;
        }
        ItemModel model = new ItemModel(audioInfo, true);
        MusicInfo musicInfo = MusicUtils.createMusicInfo(model);
        int syncTime = lrcView.getPlayLyricView().getmLyricTimeSpeed();
        musicInfoSparseArray.put(initTime == 0 ? 0 : initTime + syncTime, musicInfo);
        return musicInfoSparseArray;
    }

    private void initColorSeekbarStatus(ColorPickSeekbar seekbar) {
        int position = getSPColorPosition();
        seekbar.setPosition(position);
    }

    /**
     * 保存歌词颜色位置
     */
    private void saveSPColorPosition(int position) {
        String mkey = LRC_TEXT_COLOR_POSITION;
        saveSharedPreferencesValue(LRC_SETTING_SHAREDPREFERENCES_NAME, mkey, position);
    }

    /**
     * 获取保存的歌词颜色位置
     */
    private int getSPColorPosition() {
        String mkey = LRC_TEXT_COLOR_POSITION;
        // Used only when no position has been saved yet.
        int position = 630;
        return getSharedPreferencesValue(LRC_SETTING_SHAREDPREFERENCES_NAME, mkey, position);
    }

    private void saveSPColor(int color) {
        String lrc_text_color = LRC_TEXT_COLOR;
        saveSharedPreferencesValue(LRC_SETTING_SHAREDPREFERENCES_NAME, lrc_text_color, color);
    }

    /**
     * Returns the saved colour, or the built-in ARGB default when none has been saved; init
     * applies this value.
     */
    private int getSPColor() {
        String lrc_text_color = LRC_TEXT_COLOR;
        int defaultColor = 0xfffdb62a;
        return getSharedPreferencesValue(LRC_SETTING_SHAREDPREFERENCES_NAME, lrc_text_color, defaultColor);
    }

    /**
     * Reads the colour off the picker at the saved position instead of using the saved colour
     * value.
     */
    private int getSPColor(ColorPickSeekbar lrcColorPickSeekBar) {
        int position = getSPColorPosition();
        return lrcColorPickSeekBar.getColorAt(position);
    }

    private void saveSPTextSizePosition(int progress) {
        String lrc_text_size = LRC_TEXT_SIZE_PROGRESS;
        saveSharedPreferencesValue(LRC_SETTING_SHAREDPREFERENCES_NAME, lrc_text_size, progress);
    }

    private int getSPTextSizeProgress() {
        String lrc_text_size = LRC_TEXT_SIZE_PROGRESS;
        // A progress of 0 is used when nothing has been saved.
        int defaultSize = 0;
        return getSharedPreferencesValue(LRC_SETTING_SHAREDPREFERENCES_NAME, lrc_text_size, defaultSize);
    }




    /**
     * Reads from the private "lrc_settings" file through mActivity, so it needs a live activity
     * reference.
     */
    private int getSharedPreferencesValue(String spname, String mkey, int defaultPosition) {
        SharedPreferences sp = mActivity.getSharedPreferences(spname,Context.MODE_PRIVATE);
        int position = sp.getInt(mkey, defaultPosition);
        return position;
    }
    private void saveSharedPreferencesValue(String spname, String mkey, int value) {
        SharedPreferences.Editor sp_editor = mActivity.getSharedPreferences(spname,Context.MODE_PRIVATE).edit();
        sp_editor.putInt(mkey, value);
        // commit writes synchronously on the calling thread, which here is the UI thread of the
        // seek bar or colour picker callbacks.
        sp_editor.commit();
    }

    /**
     * Scans only direct children, comparing with equals; nested descendants are not found.
     */
    private boolean checkLryIsShow(ViewGroup rootViewContainer, View view) {

        for (int i = 0; i < rootViewContainer.getChildCount(); i++) {
            if (rootViewContainer.getChildAt(i).equals(view)) {
                return true;
            }
        }
        return false;
    }

    public static final String LRC_SETTING_SHAREDPREFERENCES_NAME = "lrc_settings";
    public static final String LRC_TEXT_COLOR_POSITION = "lrc_text_color_position";
    public static final String LRC_TEXT_COLOR = "lrc_text_color";
    public static final String LRC_TEXT_SIZE_PROGRESS = "lrc_text_size_position";

    /**
     * Takes the container as a parameter, so it can test any container, not only
     * mLrcViewContainer; it is false before init.
     */
    public boolean getIsShowing(ViewGroup rootViewContainer) {
        if(lrcView == null) {
            return false;
        }
        if (checkLryIsShow(rootViewContainer, lrcView.getView())) {
            return true;
        }
        return false;
    }

    public void cleanLrcView() {
        if(lrcView == null) {
            return;
        }
        // Reloads through the same updataLrc call that real tracks use, with the placeholder path
        // "/" and the name "null".
        lrcView.updataLrc("/", "null");
    }

    public static boolean checkIsOpenLyricShowSwitch(Context applicationContext) {
        // Global switch stored under "ShowLyricSetting"; it is treated as on when never set.
        return ShareprefenceTool.getInstance().getBooleanShareprefence("ShowLyricSetting", applicationContext, true);
    }

    public boolean checkIsHasLyric() {
        return mIsHasLyric;
    }

    /**
     * Turns a lyric path into a single flat file name: "/sdcard/a/b.lrc" becomes the lyric folder
     * plus "#sdcard#a#b.lrc".
     */
    public static String changePath2HibyPath(String mLyricPath) {

        String toMusicPath = mLyricPath.replaceAll("/", "#");

        return HIBYMUSICLYRICDIR + File.separator + toMusicPath;

    }
}
