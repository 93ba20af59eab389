/*
 * Controls a lyric panel shown inside an activity. It creates a LyricPanel, wires touch-to-seek,
 * long-press and lyric-availability callbacks, and loads lyric text from a source chosen by the
 * kind of the currently playing audio: a uuid-prefixed item, a DingFing item fetched over the
 * network, or a local path. Text color and size are kept in a private SharedPreferences file,
 * applied at setup and changed from sliders in a bottom popup. Offset buttons shift the displayed
 * timing at once, then save the offset into the lyric and reload it after 3 seconds without
 * further clicks. An attach method must run first, since most methods dereference lyricPanel.
 */
package com.zalvira.music.ui.lyric;

import app.event.IndexedItem;

import com.jakewharton.rxbinding2.view.RxView;

import app.media.MusicUtils2;
import app.media.NetworkUtil;

import app.dialog.BottomPopupWindow;

import app.database.dao.AudioDao;

import app.config.CoverManager;

import app.seltabex.LyricLoader;

import app.dialog.CharsetDialog;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zalvira.music.Activity.ChooseCoverAndLrcActivity;
import com.zalvira.music.database.entity.local.AudioModel;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingCustomAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingSearchAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.ColorPickSeekbar;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the lyric panel: lifecycle, online matching, lyric time offset,
 * and the popup with text color / size / offset settings.
 */
public class LyricDisplayController {

	/**
	 * SharedPreferences file read by readIntPreference and written by writePreference for all
	 * three display keys below.
	 */
	public static final String PREF_NAME = "lrc_settings";
	/**
	 * Slider position of the color picker, restored by applyColorPosition; 630 when nothing was
	 * saved.
	 */
	public static final String KEY_TEXT_COLOR_POSITION = "lrc_text_color_position";
	/**
	 * Resolved color int picked on the slider, read by getSavedTextColor with the theme focus
	 * color as fallback.
	 */
	public static final String KEY_TEXT_COLOR = "lrc_text_color";
	/**
	 * SeekBar progress for text size, default 0, passed straight to setTextSize_Sincrease.
	 */
	public static final String KEY_TEXT_SIZE_POSITION = "lrc_text_size_position";

	public static Map<String, List<String>> lyricCache;
	/**
	 * Built once when the class loads from the external storage root; getLyricFilePath places
	 * names inside it.
	 */
	public static final String lyricsDirectory =
			Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "HibyMusic" + File.separator + "Lyrics";
	/**
	 * Set by attachLyricViewWithInfo and replaced by bindOffsetButtons each time the popup is
	 * built; read by saveSelectedLyric and the offset save callbacks.
	 */
	public MusicInfo musicInfo;
	/**
	 * Last lyric source reported by the panel through onLyricSourceChanged.
	 */
	public String currentLyricPath;
	/**
	 * Nulled by release; afterwards preference access falls back to the application context and
	 * onLyricAvailable returns early.
	 */
	public Activity activity;
	/**
	 * The settings popup is shown above this view; when it is null the popup is built but never
	 * shown.
	 */
	public View anchorView;
	public LyricPanel lyricPanel;
	public BottomPopupWindow popup;
	/**
	 * Parent that toggleLyricPanel and showLyricPanel add the panel root to or remove it from.
	 */
	public ViewGroup container;
	public View.OnClickListener clickListener;
	public LyricSeekListener seekListener;

	/**
	 * Height taken off the container's measured height in showLyricPanel; 0 leaves the root's
	 * layout params and padding unchanged.
	 */
	public int reservedHeight = 0;
	/**
	 * Holds the touching flag from the latest onLyricUpdate callback.
	 */
	public boolean touchActive = false;

	public boolean isTouchActive() {
		return touchActive;
	}


	// --- Listeners ---

	public interface LyricSeekListener {
		/**
		 * Called before the player seek that follows a touch release on the lyric view.
		 */
		void onSeekStart();
		/**
		 * Receives the absolute player position: the track's start location plus the touched lyric
		 * position.
		 */
		void onLyricSeek(int position);
	}


	/**
	 * Only stores references; no panel exists until attachLyricView or attachLyricViewWithInfo
	 * runs.
	 */
	public LyricDisplayController(Activity activity, View anchorView) {
		this.activity = activity;
		this.anchorView = anchorView;
	}

	/**
	 * Replaces each '/' with '#' so the name stays one path segment; e.g. "A/B" gives
	 * lyricsDirectory + separator + "A#B".
	 */
	public static String getLyricFilePath(String name) {
		String fileName = name.replaceAll("/", "#");
		return lyricsDirectory + File.separator + fileName;
	}

	public static boolean isShowLyricSetting(Context context) {
		// Defaults to true when the ShowLyricSetting flag was never stored.
		return ShareprefenceTool.getInstance().getBooleanShareprefence("ShowLyricSetting", context, true);
	}


	// --- Public API ---

	public void attachLyricView(ViewGroup container,
								View.OnClickListener clickListener,
								LyricSeekListener seekListener) {
		this.seekListener = seekListener;
		this.container = container;
		this.clickListener = clickListener;

		// initLyricView reuses an existing panel, so a second attach only rebinds listeners and
		// reapplies the saved text style.
		initLyricView();
	}

	public void attachLyricViewWithInfo(ViewGroup container, String url, final MusicInfo musicInfo) {
		this.musicInfo = musicInfo;
		this.container = container;
		// Unlike initLyricView, this always builds a new panel. Its touch-up seek reads the start
		// location from SydaVik rather than PlayerManager, and this path sets no long-press popup
		// or availability listener.
		lyricPanel = new LyricPanel(activity);
		lyricPanel.setUpdateListener(new PlayLyricView.LyricUpdateListener() {
			@Override
			public void onLyricUpdate(String text, boolean touching) {
				// Only records touch state; no sticky event is posted here, unlike initLyricView.
				touchActive = touching;
			}

			@Override
			public void onLyricCleared() {
				final AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
				// Opens the chooser at position 1 with the musicInfo passed to this method when
				// online matching is on and the track is not cloud-played.
				if(Util.checkIsEnableMatchLyricAndCoverOnline() && !com.zalvira.music.tools.Util.checkIsCloudPlay(audioInfo)) {
					ChooseCoverAndLrcActivity.launchAtPosition(activity, musicInfo, 1);
				}
			}
		});
		lyricPanel.getLyricView().setOnTouchUpListener(new PlayLyricView.OnTouchUpListener() {
			@Override
			public void onTouchUp(int position) {
				SydaVik sydaVik = SydaVik.getInstance();
				if(sydaVik != null) {
					AudioItem audioItem = sydaVik.getCurrentPlayingItem();
					if(audioItem != null) {
						if(seekListener != null){
							seekListener.onSeekStart();
						}
						// Absolute seek target; e.g. startLocation 60000 and position 15000 give
						// 75000.
						final int locTime = audioItem.startLocation + position;
						// The view's elapsed time is set 50 ms past the touched position before
						// the seek is issued.
						lyricPanel.getLyricView().elapsedMs = position+50;
						sydaVik.seek(audioItem.startLocation + position);
						if (seekListener != null) {
							seekListener.onLyricSeek(locTime);
						}
					}
				}
			}
		});
		// Text is loaded first, then size and color are reapplied from preferences and the time
		// indicator is hidden.
		setLyricText(url);
		int textSizePosition = getSavedTextSizePosition();
		lyricPanel.getLyricView().setTextSize_Sincrease(textSizePosition);
		lyricPanel.getLyricView().setTextColor(getSavedTextColor());
		lyricPanel.getLyricView().setShowTimeIndicator(false);
	}

	public void refreshForCurrentAudio() {
		// Returns quietly when nothing is playing.
		AudioInfo currentAudioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
		if (currentAudioInfo == null) {
			return;
		}

		String audioPath = (String) currentAudioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
		ItemModel itemModel = new ItemModel(currentAudioInfo);

		// Uuid-prefixed items go to resolveLocalLyric, DingFing items fetch lyrics online, all
		// others load from the AUDIO_PATH meta.
		if (isOneDriveAudio(currentAudioInfo)) {
			resolveLocalLyric(currentAudioInfo, itemModel.mName);
		} else if (isDingFingAudio(currentAudioInfo)) {
			fetchOnlineLyric(currentAudioInfo, itemModel.mName);
		} else {
			setLyricContent(audioPath, itemModel.mName);
		}
	}

	public final boolean isDingFingAudio(AudioInfo audioInfo) {
		if (audioInfo == null) {
			return false;
		}
		// True only for the three DingFing subclasses; null gives false.
		return audioInfo instanceof DingFingAlbumAudioInfo
				|| audioInfo instanceof DingFingCustomAudioInfo
				|| audioInfo instanceof DingFingSearchAudioInfo;
	}

	public void setLyricText(String filePath) {
		// The load runs even when the activity is finishing; only the UI-thread refresh is
		// skipped.
		lyricPanel.loadLocalLyric(filePath);
		if (activity == null || activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Jumps the view to the player's current position, then forces a full relayout and
				// redraw.
				lyricPanel.getLyricView().setPositionRefreshNow(
						PlayerManager.getInstance().currentPlayer().currentPosition());
				lyricPanel.getLyricView().forceLayout();
				lyricPanel.getLyricView().requestLayout();
				lyricPanel.getLyricView().invalidate();
			}
		});
	}


	// --- Lyric loading ---

	public final void setLyricContent(String filePath, String audioName) {
		// Unlike setLyricText this calls loadLyric with the audio name, guards on isDestroyed and
		// only invalidates. fetchOnlineLyric passes lyric text here rather than a path, or null to
		// clear.
		lyricPanel.loadLyric(filePath, audioName);
		if (activity == null || activity.isDestroyed()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				lyricPanel.getLyricView().setPositionRefreshNow(
						PlayerManager.getInstance().currentPlayer().currentPosition());
				lyricPanel.getLyricView().invalidate();
			}
		});
	}

	public final void applyLyricSource(String filePath, String audioName, boolean isUuid) {
	}

	public final boolean isOneDriveAudio(AudioInfo audioInfo) {
		if (audioInfo == null) {
			return false;
		}
		// startsWith is case-sensitive, so only the exact lowercase bracketed prefix counts.
		if (audioInfo.uuid().startsWith("[onedrive]")) {
			return true;
		}
		return false;
	}


	// --- MusicInfo resolution helpers ---

	public final void refreshCurrentMusicInfo() {
		AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
		if (audioInfo == null) {
			return;
		}
		ItemModel itemModel = new ItemModel(audioInfo, true);
		// Resolves MusicInfo for the playing track from the indexed item model.
		MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);
		// The lyric is fetched only for paths that are not common paths, and never while TelroTra
		// is active.
		if (!MusicUtils2.isCommonPath(itemModel.mPath) && !PlayerManager.getInstance().isTelroTra()) {
			// Runs from onLyricAvailable when no lyric loaded and canAutoScroll allows matching;
			// the view is then moved to the player position on the UI thread.
			lyricPanel.fetchLyric(musicInfo);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					lyricPanel.getLyricView().setPositionRefreshNow(
							PlayerManager.getInstance().currentPlayer().currentPosition());
					lyricPanel.getLyricView().invalidate();
				}
			});
		}
	}

	public final void fetchOnlineLyric(final AudioInfo audioInfo, final String audioName) {
		// The AUDIO_ID meta must be a Long for this cast.
		Long trackId = (Long) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID);
		MemberCenterUtils.getTrack(trackId, new MemberCenterUtils.ResponseInterface() {
			@Override
			public void success(Object response, int operation, int position) {
				JSONObject jsonObject = (JSONObject) response;
				String lyricContent = null;
				try {
					// A missing "lyrics" key throws JSONException and, like empty text or onError,
					// ends in setLyricContent(null) to clear the lyric.
					lyricContent = jsonObject.getString("lyrics");
					if (!TextUtils.isEmpty(lyricContent)) {
						setLyricContent(lyricContent, audioName);
						return;
					}
				} catch (JSONException e) {
					// falls through to clearing the lyric
				}
				setLyricContent(null, audioName);
			}

			@Override
			public void onError(int errorCode, Object errorMessage) {
				setLyricContent(null, audioName);
			}
		});
	}


	// --- Private setup ---

	public final boolean hasLyricsToScroll() {
		// Joins the text of every lyric line; false for an empty list or when the joined text
		// holds the fixed marker string. initLyricView's touch-up handler uses this to refuse
		// seeking.
		StringBuffer lyricBuffer = new StringBuffer();
		if (lyricPanel.getLyricLines().size() == 0) {
			return false;
		}
		for (int i = 0; i < lyricPanel.getLyricLines().size(); i++) {
			lyricBuffer.append(lyricPanel.getLyricLines().get(i).getText());
		}
		return !lyricBuffer.toString().contains("该歌词不支持自动滚动");
	}


	public final boolean canAutoScroll(int autoMatchSetting) {
		// Decides whether online lyric matching may run; no network gives false.
		if (!NetworkUtil.isNetworkAvailable(CoverManager.getContext())) {
			return false;
		}
		if (HiByFunctionTool.isDisableMobileData()) {
			// With mobile data disabled only mode 0 on Wi-Fi passes.
			return autoMatchSetting == 0 && NetworkUtil.isWifiConnected(CoverManager.getContext());
		}
		// Mode 0 passes on any network and mode 1 needs Wi-Fi; other values, such as the default 2
		// used in onLyricAvailable, give false.
		return autoMatchSetting == 0 || (autoMatchSetting == 1 && NetworkUtil.isWifiConnected(CoverManager.getContext()));
	}

	public final boolean containsChildView(ViewGroup container, View targetView) {
		// Checks direct children only; a view nested deeper is not found.
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child.equals(targetView))
				return true;
		}
		return false;
	}

	/**
	 * Resolves the lyric path of the audio, or its id when there is no lyric path.
	 */
	public final void resolveLocalLyric(AudioInfo audioInfo, String audioName) {
		String lyricPath = "";
		String audioPath = "";

		// Online-source items carry their lyric path and id as fields.
		if (audioInfo instanceof OnlineSourceAudioInfo) {
			OnlineSourceAudioInfo onlineAudio = (OnlineSourceAudioInfo) audioInfo;
			lyricPath = onlineAudio.getLyricPath();
			audioPath = onlineAudio.id;
		} else if (audioInfo instanceof AudioInfoContainer) {
			// AudioInfoContainer items carry LyricPath and id as properties inside their uuid.
			lyricPath = Util.getPropertyInUuid(audioInfo.uuid(), "LyricPath");
			audioPath = Util.getPropertyInUuid(audioInfo.uuid(), "id");
		}

		// An empty lyric path passes the id with isUuid true; e.g. LyricPath "" and id "abc" pass
		// "abc". Other AudioInfo types leave both strings empty.
		boolean isOnlinePath = TextUtils.isEmpty(lyricPath);
		applyLyricSource(isOnlinePath ? audioPath : lyricPath, audioName, isOnlinePath);
	}

	public void resetLyricPath() {
		if (lyricPanel == null) {
			return;
		}
		// Points the panel at the root path with the literal name "null"; no-op before a panel
		// exists.
		lyricPanel.loadLyric("/", "null");
	}


	// --- Lifecycle ---

	public void release() {
		if (lyricPanel != null) {
			// The panel itself is kept, so isAttachedTo and getLyricSongs still answer after
			// release.
			lyricPanel.cancelSubscription();
		}
		activity = null;
	}

	public boolean isAttachedTo(ViewGroup parent) {
		if (lyricPanel == null) {
			return false;
		}
		return containsChildView(parent, lyricPanel.getRootView());
	}

	public final int getDefaultTextColorRes() {
		// Returns a resource id, not a color int.
		String themeName = SkinManager.getSavedTheme(activity);
		// Custom themes pick between two focus colors by checkIsLanShow; otherwise an empty or
		// "black" saved theme gives the black-skin color and any other name the white-skin color.
		if (SkinManager.getInstance().isCustomTheme()) {
			return com.zalvira.music.tools.Util.checkIsLanShow(activity)
					? R.color.skin_lanshan_cell_focus
					: R.color.skin_values_customskin_cell_focus;
		}
		return (TextUtils.isEmpty(themeName) || "black".equals(themeName))
				? R.color.skin_values_black_cell_focus
				: R.color.skin_values_white_cell_focus;
	}

	/**
	 * Returns a one-entry array keyed by the offset to save, holding the playing track's
	 * MusicInfo; it is empty when nothing plays, which the apply methods skip. It runs in the
	 * click map before the step changes the view, so it reads the speed from before that step.
	 */
	@Nullable
	public final SparseArray<MusicInfo> buildOffsetInfoArray(final int offsetDelta) {
		SparseArray<MusicInfo> resultArray = new SparseArray<>();
		AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
		if (audioInfo == null) {
			return resultArray;
		}

		ItemModel itemModel = new ItemModel(audioInfo, true);
		MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);

		int currentOffset = lyricPanel.getLyricView().getmLyricTimeSpeed();
		// E.g. current speed 1000 with delta 500 gives key 1500, and -500 gives 500; delta 0
		// always gives 0.
		int offsetKey = offsetDelta == 0 ? 0 : offsetDelta + currentOffset;
		resultArray.put(offsetKey, musicInfo);
		return resultArray;
	}

	public View getPanelView() {
		// Throws when no panel has been created yet.
		return lyricPanel.getRootView();
	}

	// --- Preference helpers ---

	public final int getSavedTextColor() {
		// Needs a non-null activity for getResources, unlike readIntPreference.
		return readIntPreference(PREF_NAME, KEY_TEXT_COLOR, activity.getResources().getColor(getDefaultTextColorRes()));
	}

	public final int getSeekbarColorIndex(ColorPickSeekbar seekbar) {
		// Maps the saved slider position to the color the picker shows at that position.
		return seekbar.getColorAt(getSavedColorPosition());
	}

	public final int getSavedColorPosition() {
		return readIntPreference(PREF_NAME, KEY_TEXT_COLOR_POSITION, 630);
	}

	public final int getSavedTextSizePosition() {
		return readIntPreference(PREF_NAME, KEY_TEXT_SIZE_POSITION, 0);
	}

	public final int readIntPreference(String prefsName, String key, int defaultValue) {
		// Falls back to the application context once release has nulled the activity, so reads
		// keep working.
		Context ctx = activity != null ? activity : SydaVikApplication.getInstance();
		SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getInt(key, defaultValue);
	}

	public ArrayList<SongLrc> getLyricSongs() {
		// Returns the panel's own list, or null before any attach.
		if (lyricPanel != null) {
			return lyricPanel.getLyricLines();
		}
		return null;
	}

	public void dismissPopup() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	public final void writePreference(String prefsName, String key, int value) {
		Context ctx = activity != null ? activity : SydaVikApplication.getInstance();
		SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		// commit writes synchronously on the calling thread; its boolean result is ignored.
		editor.commit();
	}

	public void setLyricPosition(int position) {
		// Guards a missing panel, while setLyricPositionRefreshNow below does not.
		if (lyricPanel == null) {
			return;
		}
		lyricPanel.getLyricView().setPosition(position);
	}

	public void setLyricPositionRefreshNow(int position) {
		lyricPanel.getLyricView().setPositionRefreshNow(position);
	}


	// --- UI ---

	public void setReservedHeight(int reservedHeight){
		this.reservedHeight = reservedHeight;
	}

	public void toggleLyricPanel() {
		// Each call flips: the root is added with the click listener rebound when it is not a
		// direct child of container, otherwise removed.
		View lyricRootView = lyricPanel.getRootView();
		if (!containsChildView(container, lyricRootView)) {
			container.addView(lyricRootView);
			lyricPanel.getLyricView().setOnClickListener(clickListener);
		} else {
			container.removeView(lyricRootView);
		}
	}

	public void showLyricPanel() {
		View lyricRootView = lyricPanel.getRootView();
		// Same add/remove toggle as toggleLyricPanel, with sizing on add.
		if (!containsChildView(container, lyricRootView)) {
			int parentWidth = container.getMeasuredHeight();
			if(reservedHeight != 0){
				// Height is the container's measured height minus reservedHeight; e.g. 1600 and
				// 400 give 1200, with 20 dp top and bottom padding.
				lyricRootView.setLayoutParams(
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
								parentWidth-reservedHeight)
				);
				lyricRootView.setPadding(0, GetSize.dip2px(activity, 20),0,GetSize.dip2px(activity, 20));
			}
			container.addView(lyricRootView);
			lyricPanel.getLyricView().setOnClickListener(clickListener);
		} else {
			container.removeView(lyricRootView);
		}
	}

	public final void initLyricView() {
		// The panel and its update callbacks are created once; every later listener below is set
		// again on each call.
		if (lyricPanel == null) {
			lyricPanel = new LyricPanel(activity);
			lyricPanel.setUpdateListener(new PlayLyricView.LyricUpdateListener() {
				@Override
				public void onLyricUpdate(String text, boolean touching) {
					touchActive = touching;
					// Sticky event with index 31 carrying the touch flag, so a later subscriber
					// still receives the last state.
					EventBus.getDefault().postSticky(new IndexedItem(31, 31, touching));
				}

				@Override
				public void onLyricCleared() {
					final AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
					if (audioInfo != null) {
						// MusicInfo is resolved freshly here rather than taken from the field.
						MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(new ItemModel(audioInfo, true));
						if (Util.checkIsEnableMatchLyricAndCoverOnline() && !com.zalvira.music.tools.Util.checkIsCloudPlay(audioInfo)) {
							ChooseCoverAndLrcActivity.launchAtPosition(activity, musicInfo, 1);
						}
					}
				}
			});
		}

		lyricPanel.getLyricView().setOnTouchUpListener(new PlayLyricView.OnTouchUpListener() {
			@Override
			public void onTouchUp(int position) {
				IPlayer player = PlayerManager.getInstance().currentPlayer();
				if (player == null) return;

				AudioInfoBase audioInfo = player.currentPlayingAudio();
				if (audioInfo == null) return;

				// Unscrollable lyrics ignore touch seeking entirely, including onSeekStart.
				if (!hasLyricsToScroll()) {
					System.out.println("tag -n 12-6 Cannot roll automatically....");
					return;
				}

				if (seekListener != null) {
					seekListener.onSeekStart();
				}

				// START_LOCATION meta is unboxed to int; e.g. start 30000 plus position 12000
				// seeks to 42000.
				int audioStart = (int) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION);
				int seekPosition = audioStart + position;
				lyricPanel.getLyricView().elapsedMs = position + 50;
				player.seek(seekPosition);
				if (seekListener != null) {
					seekListener.onLyricSeek(seekPosition);
				}
			}
		});
		lyricPanel.getLyricView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Opens the color/size/offset popup; returning true consumes the press so no click
				// follows.
				createPopupWindow();
				return true;
			}
		});

		lyricPanel.getLyricView().setOnPlayButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuffer buffer = new StringBuffer();
				if (lyricPanel.getLyricLines().size() == 0) {
					return;
				}
				for (int i = 0; i < lyricPanel.getLyricLines().size(); i++) {
					buffer.append(lyricPanel.getLyricLines().get(i).getText());
				}
				// Same marker check as hasLyricsToScroll; only scrollable lyrics reset the touch
				// state.
				if (buffer.toString().contains("该歌词不支持自动滚动")) {
					return;
				} else {
					lyricPanel.getLyricView().resetTouch();
				}
			}
		});

		// Saved size and color are applied on every call, so reattaching restores the user's
		// style.
		int savedSize = getSavedTextSizePosition();
		lyricPanel.getLyricView().setTextSize_Sincrease(savedSize);
		lyricPanel.getLyricView().setTextColor(getSavedTextColor());

		lyricPanel.setLyricListener(new LyricPanel.LyricListener() {
			@Override
			public void onLyricAvailable(boolean hasLyric) {
				// Ignored after release.
				if (activity == null) {
					return;
				}
				// Defaults to 2 when unset, which canAutoScroll rejects, so auto matching stays
				// off until 0 or 1 is stored.
				int autoMatchMode = ShareprefenceTool.getInstance().getIntShareprefence(
						NameString.AUTO_MATCH, activity, 2);

				if (!hasLyric && canAutoScroll(autoMatchMode)) {
					refreshCurrentMusicInfo();
				}
			}

			@Override
			public void onLyricSourceChanged(String source) {
				currentLyricPath = source;
			}
		});
	}

	public final void saveSelectedLyric(CharsetDialog.CharsetItem item) {
		// An empty encoding value does nothing, not even the toast.
		if (TextUtils.isEmpty(item.value)) {
			return;
		}
		ToastTool.showToast(activity, item.name);
		// Uses the musicInfo field set when the popup was built, so the entry belongs to the track
		// playing at that time.
		MusicInfo info = musicInfo;
		AudioModel model = new AudioModel();
		model.uri = info.getLocalPath();
		model.lrcEncoding = item.value;
		model.lrcUri = info.getLrcPath();
		AudioDao.getInstance().insertOrUpdate(model);
		// Reloads the lyric for the playing audio so the stored encoding takes effect.
		refreshForCurrentAudio();
	}

	public final void showLyricChooser(View anchorView) {
		// The loader's current charset is handed to the dialog along with the title.
		String currentCharset = lyricPanel.getLyricLoader().getCharset();
		CharsetDialog dialog = new CharsetDialog(activity);
		dialog.setOnSelectedListener(item -> saveSelectedLyric(item));
		dialog.show(activity.getString(R.string.choose_lyrics_encode), currentCharset);
	}

    /*
     * Offset step handlers (forward / backward / zero)
     * Each performs a short preview offset, then a debounced permanent save.
     */

	public final SparseArray offsetForward(Object o) throws Exception {
		// Map step for forward clicks: key is the current speed plus 500.
		return buildOffsetInfoArray(500);
	}

	public final void onForwardStep(SparseArray sparseArray) throws Exception {
		// Preview only: changes the view's time speed; nothing is written.
		lyricPanel.getLyricView().increaseTimeSpeed();
	}

	public final void saveForwardLyric(Boolean aBoolean) throws Exception {
		// Reloads the lyric from musicInfo after the save completes; the boolean is not examined.
		LyricLoader.getInstance().loadLyricFromMusicInfo(musicInfo);
	}

	public final void applyForwardOffset(SparseArray sparseArray) throws Exception {
		// Skips when buildOffsetInfoArray found nothing playing.
		if (sparseArray.size() != 1) {
			return;
		}
		// Key is the absolute offset to write; the value supplies the lrc text and local path.
		// Save errors only print a stack trace.
		int offset = sparseArray.keyAt(0);
		String lrc = ((MusicInfo)sparseArray.valueAt(0)).getLrc();
		String localPath = ((MusicInfo)sparseArray.valueAt(0)).getLocalPath();
		MusicUtils2.saveLyricWithTimeOffset(offset, lrc, localPath, musicInfo)
				.subscribe(flag->{this.saveForwardLyric(flag);}, Throwable::printStackTrace);
	}

	public final SparseArray offsetBackward(Object o) throws Exception {
		// Map step for backward clicks: key is the current speed minus 500.
		return buildOffsetInfoArray(-500);
	}

	public final void onBackwardStep(SparseArray sparseArray) throws Exception {
		// Preview only, as in onForwardStep.
		lyricPanel.getLyricView().decreaseTimeSpeed();
	}

	public final void saveBackwardLyric(Boolean aBoolean) throws Exception {
		// Reloads the lyric after the backward save completes.
		LyricLoader.getInstance().loadLyricFromMusicInfo(musicInfo);
	}

	public final void applyBackwardOffset(SparseArray sparseArray) throws Exception {
		// Same save path as applyForwardOffset, with the backward key.
		if (sparseArray.size() != 1) {
			return;
		}
		int offset = sparseArray.keyAt(0);
		String lrc = ((MusicInfo)sparseArray.valueAt(0)).getLrc();
		String localPath = ((MusicInfo)sparseArray.valueAt(0)).getLocalPath();
		MusicUtils2.saveLyricWithTimeOffset(offset, lrc, localPath, musicInfo)
				.subscribe(flag->{this.saveBackwardLyric(flag);}, Throwable::printStackTrace);
	}

	public final SparseArray offsetZero(Object o) throws Exception {
		// A zero delta makes the key 0 whatever the current speed, so the saved offset is reset.
		return buildOffsetInfoArray(0);
	}

	public final void onZeroStep(SparseArray sparseArray) throws Exception {
		// Preview only: restores the view's time speed.
		lyricPanel.getLyricView().resetTimeSpeed();
	}

	public final void saveZeroLyric(Boolean aBoolean) throws Exception {
		// Reloads the lyric after the zero save completes.
		LyricLoader.getInstance().loadLyricFromMusicInfo(musicInfo);
	}

	public final void applyZeroOffset(SparseArray sparseArray) throws Exception {
		// Same save path as applyForwardOffset, writing offset 0.
		if (sparseArray.size() != 1) {
			return;
		}
		int offset = sparseArray.keyAt(0);
		String lrc = ((MusicInfo)sparseArray.valueAt(0)).getLrc();
		String localPath = ((MusicInfo)sparseArray.valueAt(0)).getLocalPath();
		MusicUtils2.saveLyricWithTimeOffset(offset, lrc, localPath, musicInfo)
				.subscribe(flag->{this.saveZeroLyric(flag);}, Throwable::printStackTrace);
	}


	// --- Popup setup (text color, size, offset) ---

	public final void createPopupWindow() {
		// A new popup is built on every long press and replaces the field; bindOffsetButtons
		// refreshes musicInfo before anything is shown.
		popup = new BottomPopupWindow(activity);
		View layout = popup.inflateView(R.layout.layout_subtitle_setting);

		setupColorSeekbar(layout);
		setupTextSizeSeekbar(layout);
		bindOffsetButtons(layout);
		setupLyricEditButton(layout);

		if (anchorView != null) {
			popup.showAtBottom(anchorView);
		}
	}

	public final ColorPickSeekbar setupColorSeekbar(View layout) {
		ColorPickSeekbar slider = (ColorPickSeekbar) layout.findViewById(R.id.colorpickseekbar);
		slider.setOnColorPickSeekBarListener(new ColorPickSeekbar.OnColorPickListener() {
			@Override
			public void onColorStart(int progress, int color) {
			}

			@Override
			public void onColorChanging(int progress, int color) {
				// Live preview while dragging; nothing is saved until confirm.
				lyricPanel.getLyricView().setTextColor(color);
			}

			@Override
			public void onColorConfirmed(int progress, int color) {
				// Both values are saved: the position restores the slider, the color restores the
				// text without the slider.
				lyricPanel.getLyricView().setTextColor(color);
				saveTextColorPosition(progress);
				saveTextColor(color);
			}
		});
		applyColorPosition(slider);
		return slider;
	}

	public final void applyColorPosition(ColorPickSeekbar slider) {
		// Moves the slider to the stored position.
		slider.setPosition(getSavedColorPosition());
	}

	public final void setupLyricEditButton(View layout) {
		View editButton = layout.findViewById(R.id.fl_lrc_set_btn);
		IPlayer player = PlayerManager.getInstance().currentPlayer();
		// Edit and encoding controls appear only for a non-cloud playing track; otherwise the
		// whole block is hidden.
		if (player != null
				&& player.currentPlayingAudio() != null
				&& !player.currentPlayingAudio().isCloudAudio()) {
			editButton.setVisibility(View.VISIBLE);
			layout.findViewById(R.id.btn_encoding)
					.setOnClickListener(v -> showLyricChooser(v));
			return;
		}
		editButton.setVisibility(View.GONE);
	}

	public final void bindOffsetButtons(View layout) {
		ImageButton btnBackward = (ImageButton) layout.findViewById(R.id.backward_btn);
		ImageButton btnForward = (ImageButton) layout.findViewById(R.id.forward_btn);
		ImageButton btnZero = (ImageButton) layout.findViewById(R.id.zero_btn);

		AudioInfo currentAudioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
		// With nothing playing the three buttons get no handlers.
		if (currentAudioInfo == null) {
			return;
		}
		musicInfo = MusicUtils2.resolveMusicInfoIndexed(new ItemModel(currentAudioInfo, true));

		// throttleFirst takes at most one click per 500 ms; share lets the preview and save
		// subscribers use one mapped array, so buildOffsetInfoArray runs once per click.
		Observable<SparseArray> ob = RxView.clicks(btnBackward)
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.map(o -> offsetBackward(o))
				.share();

		ob.subscribe(sparseArray -> onBackwardStep(sparseArray));
		// The save fires only after 3 s without clicks, with the last array; debounce emits on a
		// timer thread, so observeOn moves the save back to the main thread. E.g. three clicks 600
		// ms apart give three previews and one save.
		ob.debounce(3000L, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(sparseArray -> applyBackwardOffset(sparseArray));


		// Zero button follows the same throttle, preview and debounced save pattern.
		Observable<SparseArray> ob2 = RxView.clicks(btnZero)
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.map(o -> offsetZero(o))
				.share();

		ob2.subscribe(sparseArray -> onZeroStep(sparseArray));

		ob2.debounce(3000L, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(sparseArray -> applyZeroOffset(sparseArray));


		// Forward button follows the same pattern with a +500 key.
		Observable<SparseArray> ob3 = RxView.clicks(btnForward)
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.map(o -> offsetForward(o))
				.share();

		ob3.subscribe(sparseArray -> onForwardStep(sparseArray));

		ob3.debounce(3000L, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(sparseArray -> applyForwardOffset(sparseArray));
	}

	public final SeekBar setupTextSizeSeekbar(View layout) {
		SeekBar slider = (SeekBar) layout.findViewById(R.id.subtitlesetting_textsize_seekbar);
		slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				// Runs on every progress change, including a programmatic setProgress.
				lyricPanel.getLyricView().setTextSize_Sincrease(i);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Saved only when the drag ends, not while sliding.
				saveTextSizePosition(seekBar.getProgress());
			}
		});
		int savedSize = getSavedTextSizePosition();
		slider.setProgress(savedSize);
		// Applied directly too, because setProgress with an unchanged value fires no change
		// callback.
		lyricPanel.getLyricView().setTextSize_Sincrease(savedSize);
		return slider;
	}


	public final void saveTextColor(int color) {
		// Stores the resolved color int under KEY_TEXT_COLOR.
		writePreference(PREF_NAME, KEY_TEXT_COLOR, color);
	}

	public final void saveTextColorPosition(int position) {
		// Stores the picker's slider position under KEY_TEXT_COLOR_POSITION.
		writePreference(PREF_NAME, KEY_TEXT_COLOR_POSITION, position);
	}

	public final void saveTextSizePosition(int position) {
		// Stores the size SeekBar progress under KEY_TEXT_SIZE_POSITION.
		writePreference(PREF_NAME, KEY_TEXT_SIZE_POSITION, position);
	}
}
