/*
 * Drives a file-browsing screen: it takes the media explorer from the current media provider,
 * sends the explorer's folder lists to the view host, and turns taps into folder navigation,
 * playback or a per-file track list. currentState is 1 while folders are shown and 2 while the
 * tracks inside one file are shown, and mMediaList holds whichever list is on screen in either
 * state. Playing a track starts that track at once, then builds a playlist of the folder in the
 * background and moves its position to the playing item. setView must run first because it sets up
 * the explorer and all registrations, onStart and onStop add and remove the provider listener, and
 * onDestroy undoes what setView registered. Scroll positions are cached per folder path so that
 * returning to a folder restores where it was.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;
import app.event.IndexedItem;

import app.dialog.TrackListController;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.dingfang.OnlineDownLoadSong;
import com.zalvira.music.helpers.FileExplorerFunctionHelper;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.core.ILoadAudioInfoCallback;
import com.zalvira.music.sydavik.mediaprovider.core.PlayFirst;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraMediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.local.DepthFirstFolderMediaListProvider;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaExplorer2;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProvider;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbMediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavMediaExplorer;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.StorageModel;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.FileListPageView;

public class FileExplorerActivityPresenter implements FileListPageView,
		SydaVik.OnSdCardListener {
	/**
	 * List currently on screen: MediaFile entries in state 1, track entries in state 2. Positions
	 * from the view index into it directly.
	 */
	MediaList mMediaList;

	/**
	 * Set only by initExplorer, and only when the provider has the "media_explorer" feature.
	 * Methods such as updateFileList and onClickBackButton use it without a null check, so they
	 * assume one was found.
	 */
	MediaExplorer mExplorer;
	FileListPageView.FileListPageViewHost mView;
	/**
	 * Tracks from the last per-file load shown in state 2 as a plain list. playTrack and the
	 * random play in state 2 read from here, not from mMediaList.
	 */
	private SparseArray<PathbaseAudioInfo> tracks;
	/**
	 * 1 = folder view, 2 = track view of a single file. Back, item clicks, batch mode, long clicks
	 * and explorer list updates all branch on this value.
	 */
	private int currentState = 1;
	/**
	 * Last folder name, shortened by checkTitleIsPath. The paste menu uses it, while the view's
	 * title shows the full path.
	 */
	private String title;
	/**
	 * Last path handed to the explorer by updateDatas. reload goes to it again and isCurrentUsb
	 * inspects it.
	 */
	private MediaPath path;

	/**
	 * Audio sub-list for a track file opened through a non-local explorer. The TelroTra branches
	 * in onItemClick and showTracksDialog reuse it.
	 */
	private MediaList subListTmp = null;
	private String subListTmpName = null;
	/**
	 * Set when a tap starts playback. The media event listener opens the player screen on the next
	 * stream start and then clears it, so playback started elsewhere does not open that screen.
	 */
	private boolean isNeedToStartAudioPlay = false;

	/**
	 * File whose tracks showTracksDialog loads. onClickFile sets it before calling
	 * showTracksDialog, which reads its name without a null check.
	 */
	private MediaFile currentTrackMediaFile;
	/**
	 * Root of the storage being browsed, taken from the sticky IndexedItem event. Back at this
	 * path closes the screen, onStop saves the position for it, and an SD-card change under it
	 * closes the screen.
	 */
	MediaPath mStoragePath;

	MediaExplorer.MediaExplorerEventListener mExplorerListener;
	private MediaListOnChangeListener mMediaListOnChangeListener;
	private MediaProviderManager.MediaProviderEventListener mProviderListener;
	Activity mActivity;
	private TrackListController playfirstAudioTrackDialog;
	/**
	 * Despite its name, this hides the empty view. showLoadingAtDelay posts it 2000 ms later and
	 * dismissLoading cancels it, so it runs only when a load takes longer than that.
	 */
	private final Runnable showLoadingRunnable = () -> mView.hideEmpty();

	/**
	 * Returns true for both a null list and a zero-size list.
	 */
	public boolean isEmpty() {
		if (null != mMediaList && 0 != mMediaList.size()) {
			return false;
		}
		return true;
	}

	@Override
	public void setView(FileListPageViewHost file, Activity mActivity) {
		this.mView = file;
		this.mActivity = mActivity;
		initExplorer();
		regisetEventBus();
		SydaVik.getInstance().addSDcardListener(this);
		registerMediaEventListener(mediaEventListener);
	}

	@Override
	public void refreshFileList() {
		// Passing null keeps the current list if it has entries, so the view is redrawn and its
		// scroll position restored without reloading.
		updateFileList(null);
	}

	private	boolean checkIsFolder(MediaFile file) {
		return file.isDirectory();
	}

	private	void onClickFolder(MediaFile file) {
		if (null != file) {
			updateDatas(file.mediaPath());
		}
	}

	/**
	 * Starts the chosen track at once through PlayFirst, then queues a task that builds a playlist
	 * from the explorer's current folder and file list. When the task completes, the playlist is
	 * installed and positioned on the playing item.
	 */
	private	void playTrack(SparseArray<PathbaseAudioInfo> tracks, int pos) {
		if (null == tracks || 0 == tracks.size()) {
			LogPlus.d("###tracks is null or empty");
			return;
		}

		//开始播放
		final AudioInfo audioInfo = tracks.get(pos);
		final AudioItem audioItem = PlayFirst.play(audioInfo);

		//生成playlist
		MediaExplorer mExplorer = this.mExplorer;

		String orderBy = null;
		boolean containSubDir = false;
		// Sort order and the sub-folder flag come only from a local explorer. Other explorers pass
		// null and false.
		if (mExplorer instanceof LocalMediaExplorer2) {
			orderBy = ((LocalMediaExplorer2)mExplorer).getOrderBy();
			containSubDir = ((LocalMediaExplorer2)this.mExplorer).getContainSubDir();
		}
		PlaylistAsyncCreator asyncCreator = PlaylistAsyncCreator.getInstance();

		PlaylistAsyncCreator.ILoadAudioInfos loadAudioInfos = null;

		// An explorer that can load audio infos itself is handed to the task, and for other
		// explorers null is passed.
		if (this.mExplorer instanceof PlaylistAsyncCreator.ILoadAudioInfos) {
			loadAudioInfos = (PlaylistAsyncCreator.ILoadAudioInfos) this.mExplorer;
		}

		asyncCreator.put(new PlaylistAsyncCreator.Task(
				this.mExplorer.currentPath(),
				this.mExplorer.currentFileList(),
                orderBy,
				containSubDir,
                loadAudioInfos,
                new PlaylistAsyncCreator.Task.ITaskCallback() {
					@Override
					public void onStart() {

					}

					@Override
					public void onCompleted(PlaylistAsyncCreator.Task worker, List<AudioInfo> originaldata, Playlist playlist) {
						if (null == playlist) {
							LogPlus.d("playlist is null");
							return;
						}

						SydaVik.getInstance().setPlaylist(playlist);

						// Done after setPlaylist so that the lookup for the explorer type can
						// match the playlist against the item that is now playing.
						int activeListPosition = findPlayingPosition(playlist, audioItem, audioInfo);
						playlist.setPosition(activeListPosition);

						// For a local folder, the depth-first folder provider is rooted at the
						// parent folder of the playing file. rootPath stays "" for a file with no
						// parent, and the result of configure decides whether the provider is
						// activated.
						if(FileExplorerActivityPresenter.this.mExplorer instanceof LocalMediaExplorer2) {
							AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayingAudio();
							if(currentPlayingAudio instanceof PathbaseAudioInfo ) {
								PathbaseAudioInfo audioInfoBase = (PathbaseAudioInfo)currentPlayingAudio;
								File file = new File(audioInfoBase.uri());
								String rootPath = "";
								File parentFile = file.getParentFile();
								if (parentFile != null) {
									rootPath = parentFile.getAbsolutePath();
								}
								MediaListProvider provider = MediaListProviderManager.getInstance()
										.getProvider(DepthFirstFolderMediaListProvider.MY_ID);
								boolean l = provider.configure(rootPath);
								provider.active(l);
							}
						}
					}

					@Override
					public void onError(Throwable t) {

					}
				}
		));
	}

	/**
	 * Local, WebDAV and SMB explorers use their own static lookups. For other explorers the
	 * playlist is scanned for the playing item by decoded path, and the result is 0 when nothing
	 * is playing or nothing matches.
	 */
	private int findPlayingPosition(Playlist playlist, AudioItem audioItem, AudioInfo audioInfo) {
		int activeListPosition = 0;
		if (mExplorer instanceof LocalMediaExplorer2) {
			activeListPosition = LocalMediaExplorer2.findPlayingPosition(playlist);
		} else if(mExplorer instanceof WebdavMediaExplorer){
			activeListPosition = WebdavMediaExplorer.findPlayingPosition(playlist, audioItem, audioInfo);
		} else if(mExplorer instanceof SmbMediaExplorer){
			activeListPosition = SmbMediaExplorer.findPlayingPosition(playlist);
		} else {
			AudioItem playingItem = SydaVik.getInstance().getCurrentPlayingItem();
			AudioInfoBase playingAudioInfo = SydaVik.getInstance().getCurrentPlayingAudioInfo();

			if (null != playlist && (null != playingItem || null != playingAudioInfo)) {
				// 1、查找当前正在播放的位置
				// 2、一些复合音频的处理
					/*
					* 一些复合音频，定位列表位置需要精确的匹配名称和路径
					* */
				String itemName, itemPath;
				// The current AudioItem is preferred. Its name and path are read from the audio
				// info's metadata only when there is no item.
				if (null != playingItem) {
					itemName = playingItem.name;
					itemPath = playingItem.path;
				} else {
					itemName = (String)playingAudioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
					itemPath = (String)playingAudioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
				}

				// 当前正在播放的文件的路径
				try {
					// Decoding lets escaped and plain forms compare equal, for example
					// "My%20Song.flac" becomes "My Song.flac". If decoding fails, the raw path is
					// kept.
					itemPath = URLDecoder.decode(itemPath, "UTF-8");
				} catch (Exception e) {
					HibyMusicSdk.printStackTrace(e);
				}

				// For CUE, M3U and ISO sources several playlist entries can share one file path,
				// so these also need the name to match. Example: two cue tracks on album.flac
				// differ only by name.
				boolean complex = false;
				if (null != playingAudioInfo && null != playingAudioInfo.fromWhere()
						&& playingAudioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
					complex = true;
				} else if (null != playingAudioInfo && null != playingAudioInfo.fromWhere()
						&& playingAudioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.M3U) {
					complex = true;
				} else if (null != playingAudioInfo && null != playingAudioInfo.fromWhere()
						&& playingAudioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.ISO) {
					complex = true;
				}

				for (int i = 0; i < playlist.size(); ++i) {
					IPlaylist.PlaylistItemInfo info = playlist.getItemInfo(i);
					if (null == info) {
						continue;
					}

					// 对播放列表中项的路径进行处理
					String $path = (String) info
							.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
					try {
						// The "[common]" prefix is removed before decoding so that such entries
						// compare by their bare path. A null path throws here, is logged, and that
						// entry then matches nothing.
						if ($path.startsWith("[common]")) {
							$path = $path.substring("[common]".length());
						}
						$path = URLDecoder.decode($path, "UTF-8");
					} catch (Exception e) {
						HibyMusicSdk.printStackTrace(e);
					}
					if (complex) {
						String $name = (String)info
								.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
						if (itemName.equals($name)
								&& itemPath.equals($path)) {
							activeListPosition = i;
							break;
						}
					} else {
						if (itemPath.equals($path)) {
							activeListPosition = i;
							break;
						}
					}
				}
			}
		}
		return activeListPosition;
	}

	/**
	 * Switches the player to random mode, plays one track picked with size - 1 as the bound, then
	 * hands every track in key order to JiShiHouBo.
	 */
	private	void playTrackByRandom(SparseArray<PathbaseAudioInfo> tracks) {
		if (null == tracks || 0 == tracks.size()) {
			return;
		}
		PlayerManager.getInstance().currentPlayer().setPlayMode(
				PlayMode.RANDOM);
		int randomNo = com.zalvira.music.tools.Util.getRandomPos(tracks.size() - 1);
		PlayFirst.play(tracks.get(randomNo));
		List<AudioInfo> list = new ArrayList<>(tracks.size());
		int size = tracks.size();
		for (int i = 0; i < size; i++) {
			list.add(tracks.get(tracks.keyAt(i)));
		}
		JiShiHouBo.acquire(list);
	}

	/**
	 * Works only with a local explorer. The file's tracks are loaded in the background, a random
	 * one is played, and a folder playlist is built as in playTrack. Here, though, the folder
	 * provider is set up only when folder skip is on.
	 */
	private	void playTrackByRandom(MediaFile currentTrackMediaFile) {
		if (null == currentTrackMediaFile) {
			return;
		}

		this.currentTrackMediaFile = currentTrackMediaFile;
		MediaExplorer mExplorer = this.mExplorer;
		if (mExplorer instanceof LocalMediaExplorer2) {
			((LocalMediaExplorer2) mExplorer).loadAudioInfoAsync(currentTrackMediaFile,
					new ILoadAudioInfoCallback() {
						@Override
						public void onStart() {
							showLoadingAtDelay();
						}

						@Override
						public void onCompleted(MediaFileAudioInfo fileInfo) {
							dismissLoading();
							// The callback can arrive after the screen has closed. Returning here
							// avoids toasts and playback tied to a dead activity.
							if (null == mActivity || mActivity.isDestroyed() || mActivity.isFinishing()) {
								return;
							}
							// A null or empty track map both count as a failed load.
							if (null == fileInfo.mIndex2Audio) {
								ToastTool.showToast(mActivity, mActivity.getString(R.string.track_load_failed));
								return;
							}

							if (0 == fileInfo.mIndex2Audio.size()) {
								ToastTool.showToast(mActivity, mActivity.getString(R.string.track_load_failed));
								return;
							}

							PlayerManager.getInstance().currentPlayer().setPlayMode(PlayMode.RANDOM);
							int randomNo = com.zalvira.music.tools.Util.getRandomPos(fileInfo.mIndex2Audio.size() - 1);
							PlayFirst.play(fileInfo.mIndex2Audio.get(randomNo));

							final MediaExplorer explorer = FileExplorerActivityPresenter.this.mExplorer;
							// These casts rely on the instanceof check made before the background
							// load started.
							String orderBy = ((LocalMediaExplorer2) explorer).getOrderBy();
							boolean containSubDir = ((LocalMediaExplorer2) explorer).getContainSubDir();
							PlaylistAsyncCreator creator = PlaylistAsyncCreator.getInstance();
							creator.put(new PlaylistAsyncCreator.Task(
									explorer.currentPath(),
									explorer.currentFileList(),
									orderBy,
									containSubDir,
									(LocalMediaExplorer2) explorer,
									new PlaylistAsyncCreator.Task.ITaskCallback() {
										@Override
										public void onStart() {

										}

										@Override
										public void onCompleted(PlaylistAsyncCreator.Task worker, List<AudioInfo> originaldata, Playlist playlist) {
											if (null == playlist) {
												LogPlus.d("playlist is null");
												return;
											}

											SydaVik.getInstance().setPlaylist(playlist);

											int activeListPosition = LocalMediaExplorer2.findPlayingPosition(playlist);
											playlist.setPosition(activeListPosition);
											// updateDatas turns folder skip on for local
											// explorers, so after normal navigation this branch
											// runs.
											if(((LocalMediaExplorer2)FileExplorerActivityPresenter.this.mExplorer).getFolderSkip()) {
												AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayingAudio();
												if(currentPlayingAudio instanceof PathbaseAudioInfo) {
													PathbaseAudioInfo audioInfoBase = (PathbaseAudioInfo)currentPlayingAudio;
													File file = new File(audioInfoBase.uri());
													String rootPath = "";
													File parentFile = file.getParentFile();
													if (parentFile != null) {
														rootPath = parentFile.getAbsolutePath();
													}
													MediaListProvider provider = MediaListProviderManager.getInstance()
															.getProvider(DepthFirstFolderMediaListProvider.MY_ID);
													boolean l = provider.configure(rootPath);
													provider.active(l);
												}
											}
										}

										@Override
										public void onError(Throwable t) {
											LogPlus.d("error," + t);
										}
									}
							));
						}

						@Override
						public void onError(Throwable e) {
							LogPlus.d("error:" + e);
							ToastTool.showToast(mActivity, mActivity.getString(R.string.track_load_failed));
							dismissLoading();
						}
					}
			);
		}
	}

	@Override
	public void showTracksDialog() {
		if (mExplorer instanceof LocalMediaExplorer2) {
			((LocalMediaExplorer2) mExplorer).loadAudioInfoAsync(currentTrackMediaFile,
					new ILoadAudioInfoCallback() {
						@Override
						public void onStart() {
							showLoadingAtDelay();
						}

						@Override
						public void onCompleted(MediaFileAudioInfo fileInfo) {
							dismissLoading();
							if (null == mActivity || mActivity.isDestroyed() || mActivity.isFinishing()) {
								return;
							}
							if (null == fileInfo.mIndex2Audio) {
								ToastTool.showToast(mActivity, mActivity.getString(R.string.track_load_failed));
								return;
							}
							// The name is read before branching so the dialog and the state-2
							// title both use the file's name.
							String name = currentTrackMediaFile.name();
							if (0 == fileInfo.mIndex2Audio.size()) {
								ToastTool.showToast(mActivity, mActivity.getString(R.string.track_load_failed));
							} else {
								if(TrackListController.isListStyle()) {
									// The dialog is created lazily on the UI thread and kept for
									// later calls, which only update its contents.
									SydaVikApplication.runOnUiThread(() -> {
										if (playfirstAudioTrackDialog == null) {
											playfirstAudioTrackDialog = new TrackListController(mActivity, mExplorer, true);
										}
										playfirstAudioTrackDialog.setPathInfos(name, fileInfo.mIndex2Audio);
										playfirstAudioTrackDialog.setOnEncodingListener(encoding -> showTracksDialog());
										playfirstAudioTrackDialog.setOnTracksUIStyleListener(() -> showTracksDialog());
										playfirstAudioTrackDialog.showDialog();
									});

								} else {
									// The state changes before the list is swapped so that later
									// clicks, back and batch mode treat the entries as tracks.
									currentState = 2;
									// switch UI
									updateTrackList(fileInfo.mIndex2Audio, name);
								}
							}
						}

						@Override
						public void onError(Throwable e) {
							LogPlus.d("error:" + e);
							ToastTool.showToast(mActivity, mActivity.getString(R.string.track_load_failed));
							dismissLoading();
						}
					}
			);
		}
		if (mExplorer instanceof TelroTraMediaExplorer) {
			if (null != subListTmp) {
				onCheckHiLinkDialogShow(subListTmp,subListTmpName);
			}
		}
	}

	private	MediaList createMediaList(SparseArray<PathbaseAudioInfo> tracks) {
		return new TrackMediaList(tracks);
	}

	/**
	 * Keeps the SparseArray in tracks for playTrack, and wraps it for the view. The title is set
	 * on the UI thread because load callbacks may run elsewhere.
	 */
	private	void updateTrackList(SparseArray<PathbaseAudioInfo> tracks, final String title) {
		this.tracks = tracks;
		mMediaList = createMediaList(tracks);
		mView.setPlayList(mMediaList);
		mActivity.runOnUiThread(() -> mView.setTitle2(title));
	}

	/**
	 * Unlike the SparseArray overload, this leaves tracks unchanged.
	 */
	private	void updateTrackList(MediaList mediaList, final String title) {
		this.mMediaList = mediaList;
		mView.setPlayList(mediaList);
		mActivity.runOnUiThread(() -> mView.setTitle2(title));
	}

	/**
	 * A new list always replaces the old one. A null list replaces it only when the current list
	 * is null or empty. Example: a refresh on a 10-entry folder keeps those 10 entries. The scroll
	 * position is then restored from the per-path cache.
	 */
	private	void updateFileList(MediaList<MediaFile> files) {
		// keep the current list when refreshing without new data
		if (null != files || null == mMediaList || 0 == mMediaList.size()) {
			mMediaList = files;
		}

		String pathStr = mExplorer.currentPath().path();
		mView.setPlayListWithTitle(mMediaList, pathStr);
		resetRecyclerViewPosition();
		title = mExplorer.currentPath().name();
		title = checkTitleIsPath(title);
		mView.setTitle2(pathStr);
	}

	/**
	 * Keeps only the text after the last slash when the name contains "/storage". Example:
	 * "/storage/emulated/0/Music" becomes "Music".
	 */
	private	String checkTitleIsPath(String title) {
		if (title.contains("/storage")) {
			title = title.substring(title.lastIndexOf("/") + 1);
		}
		return title;
	}

	@Override
	public	void onClickBackButton() {
		getBatchModeControl().cancelSelect();
		if (currentState == 1) {
			if (checkIsStoragePath() || !mExplorer.back()) {
				mActivity.finish();
			}
		} else {
			if (currentState == 2) {
				currentState = 1;
			}
			updateDatas(mExplorer.currentPath());
		}
	}

	/**
	 * Missing storage or current paths also return true, so back then closes the screen instead of
	 * navigating.
	 */
	private	boolean checkIsStoragePath() {
		if (null == mStoragePath) {
			Log.e("FileExplorerActivityPre", "Stroage path is null ");
			return true;
		}

		if (null == mExplorer.currentPath()) {
			Log.e("FileExplorerActivityPre", "Explorer currentPath is null ");
			return true;
		}

		String path1 = mExplorer.currentPath().path();
		String path2 = mStoragePath.path();
		if (path1.equals(path2)) {
			return true;
		}

		return false;
	}

	/**
	 * In list style, the sub-list is shown in the shared dialog, whose style toggle calls this
	 * again. Otherwise the presenter enters state 2 and shows the sub-list as the main list.
	 */
	private	void onCheckHiLinkDialogShow(MediaList mediaList,String subListTmpName) {

		if(TrackListController.isListStyle()) {
			SydaVikApplication.runOnUiThread(() -> {
				if (playfirstAudioTrackDialog == null) {
					playfirstAudioTrackDialog = new TrackListController(mActivity, mExplorer, true);
				}
				playfirstAudioTrackDialog.setMediaList(subListTmpName, mediaList);
				playfirstAudioTrackDialog.setOnEncodingListener(encoding -> {

				});
				playfirstAudioTrackDialog.setOnTracksUIStyleListener(() -> onCheckHiLinkDialogShow(mediaList,subListTmpName));
				playfirstAudioTrackDialog.showDialog();
			});
		} else {
			currentState = 2;
			mMediaList = mediaList;
			updateTrackList(mMediaList, subListTmpName);
		}
	}

	@Override
	public	void onClickCloseButton() {
		getBatchModeControl().closeBatchModeWithNoRefreshUI();
		mActivity.finish();
	}

	/**
	 * An entry counts as a track container when the name check accepts it or the native layer
	 * returns a non-empty embedded cue for its path. The cast assumes a state-1 list of MediaFile
	 * entries.
	 */
	private 	boolean checkIsTrackFile(int pos)
	{
		MediaFile mediaFile = (MediaFile) mMediaList.get(pos);
		boolean state = (com.zalvira.music.tools.Util.checkIsTrackFile(mediaFile.name()) ||
				isHasEmbeddedCue(mediaFile.path()));
		return state;
	}

	private	boolean isHasEmbeddedCue(String audioPath)
	{
		return !TextUtils.isEmpty(SmartAv.getInstance()
				.native_getEmbeddedCue(audioPath));
	}

	private BatchModeTool getBatchModeControl()
	{
		return BatchModeTool.getInstance();
	}

	/**
	 * The batch tool is told whether the items are folder entries or tracks. In its callback,
	 * codes 0 and 2 also refresh the explorer in state 1. The count shown is 8 while batch mode is
	 * on, otherwise the view's position.
	 */
	@Override
	public	void onClickBatchModeButton() {
		ComeFrom comeFrom = ComeFrom.File;

		if(currentState == 2) {
			comeFrom = ComeFrom.LocalTrackAudio;
		}

		getBatchModeControl()
				.openBatchMode(mActivity
								, mMediaList
								, mView.getTopView()
								, mView.getBottomView()
								, new BatchModeTool.CallbackUpdateUI() {
							@Override
							public void callbackUpdateUI(int invoke) {
								switch (invoke) {
									case 0:
									case 2:
										if(currentState != 2) {
											refresh();
										}
										mView.updateUI();
										mView.setCount(getBatchModeControl().getBatchModeState() ? 8: mView.getPosition());
										break;
									case 1:
										mView.updateUI();
										mView.setCount(getBatchModeControl().getBatchModeState() ? 8: mView.getPosition());
										break;
									default:
										mView.setCount(getBatchModeControl().getBatchModeState() ? 8: mView.getPosition());
										break;
								}
							}

							@Override
							public void callbackUpdateSelect(int count) {
								mView.updateUI();
							}
						}
								, comeFrom);
		mView.updateUI();
	mView.setCount(8);
	}

	@Override
	public	void onClickPlayAllMusicButton() {
		if(currentState == 2) {
			playTrackByRandom(tracks);
			return;
		}

		try {
			int ret = AudioOptionTool.playRamdomForFile(mExplorer, mMediaList, currentState);
			if(ret == -1) {
				if (null != mMediaList && 0 != mMediaList.size()) {
					int randomPos = com.zalvira.music.tools.Util.getRandomPos(mMediaList.size() - 1);
					if (checkIsTrackFile(randomPos)) {
						playTrackByRandom((MediaFile) mMediaList.get(randomPos));
						return;
					}
				}
				ToastTool.showToast(SydaVikApplication.getInstance(), NameString.getResoucesString(mActivity, R.string.no_music));
			}
		} catch (Throwable e) {
			// Any error while choosing or starting a random track is only logged.
			HibyMusicSdk.printStackTrace(e);
		}
	}

	@Override
	public	void onClickPlayRandomButton() {
		PlayerManager.getInstance().currentPlayer()
				.nextPlayMode();
	}

	@Override
	public	void onClickOptionButton(View v) {
		int position = (Integer) v.getTag();
		onItemLongClick(v, position);
	}

	/**
	 * In batch mode a tap only toggles selection. In state 1, folders are opened and files are
	 * played. In state 2, a cached TelroTra sub-list wins; otherwise non-list style plays from
	 * `tracks` and list style plays from the shown list.
	 */
	@Override
	public	void onItemClick(View v, int position) {
		if(BatchModeTool.getInstance().getBatchModeState()) {
			BatchModeTool.getInstance().toggleBatchSelec(position);
			return;
		}
		if (currentState == 1) {
			MediaFile mMediaFile = (MediaFile) mMediaList.get(position);
			if (mMediaFile == null) {
				return;
			}
			if (checkIsFolder(mMediaFile)) {
				onClickFolder(mMediaFile);
			} else {
				onClickFile(position);
				// Set only for files, after onClickFile, so the player screen opens once the
				// stream starts. Opening a folder leaves it unchanged.
				isNeedToStartAudioPlay = true;
			}
		} else {
			// 容错
			if(mExplorer instanceof TelroTraMediaExplorer) {
				if(subListTmp != null) {
					// A cached TelroTra sub-list takes priority over tracks and mMediaList.
					mExplorer.playTrack(subListTmp, position);
					return;
				}
			}
			if(!TrackListController.isListStyle()) {
				playTrack(tracks, position);
			} else {
				isNeedToStartAudioPlay = true;
				mExplorer.playTrack(mMediaList, position);
			}
		}
	}

	/**
	 * Track containers open their track list: local explorers use showTracksDialog, and others
	 * fetch the sub-list for the position and wait for the audio list to change before showing it.
	 * Other files are played directly by the explorer.
	 */
	private	void onClickFile(int pos) {
		if(checkIsTrackFile(pos)) {
			// Cleared so that taps in state 2 for this file do not reach a sub-list left from an
			// earlier file.
			subListTmp = null;
			MediaFile mFile = (MediaFile) mMediaList.get(pos);
			currentTrackMediaFile = mFile;
			if(mExplorer instanceof LocalMediaExplorer2) {
				showTracksDialog();
			}
			else {
				if(mExplorer.currentAudioList() == null) {
					if(mExplorer instanceof LocalMediaExplorer2) {
						((LocalMediaExplorer2)mExplorer).loadAudioInfosAsync(new LocalMediaExplorer2.ILoadAudioInfosCallback() {
							@Override
							public void onCompleted(MediaList<PathbaseAudioInfo> fileInfo) {
								final MediaList subList = mExplorer.audioListInPosition(pos);
								mMediaListOnChangeListener = new MediaListOnChangeListener() {
									@Override
									public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
										mediaList.removeOnChangedListener(this);

										if (mMediaList.get(pos) instanceof MediaFile) {
											MediaFile mFile = (MediaFile) mMediaList.get(pos);
											String name = mFile.name();
											currentState = 2;
											mMediaList = subList;
											updateTrackList(mMediaList, name);
										}
									}
								};
								mExplorer.currentAudioList().registerOnChangedListener(mMediaListOnChangeListener);
							}

							@Override
							public void onError(Throwable e) {
							}
						});
						return;
					}
				}
				subListTmp = mExplorer.audioListInPosition(pos);
				mMediaListOnChangeListener = new MediaListOnChangeListener() {
					@Override
					public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
						// The listener removes itself so it fires once per click.
						mediaList.removeOnChangedListener(this);
						// mMediaList may have changed by the time the audio list updates, so the
						// entry is checked again before its name is used.
						if (mMediaList.get(pos) instanceof MediaFile) {
							MediaFile mFile = (MediaFile) mMediaList.get(pos);
							String name = mFile.name();
							subListTmpName = name;

							onCheckHiLinkDialogShow(subListTmp,subListTmpName);
						}
					}
				};
				mExplorer.currentAudioList().registerOnChangedListener(mMediaListOnChangeListener);
			}
		} else {
			mExplorer.play(pos);
		}
	}

	/**
	 * The path is compared with the download folder, and the file-filter preference (default
	 * false) is read. For local explorers, the sort order is reset and folder skip is turned on.
	 * The new list arrives later through the explorer listener's onListChanged.
	 */
	public	void updateDatas(MediaPath path) {
		String downloadPath = OnlineDownLoadSong
				.getDownloadPath(mActivity);
		boolean isDownloadPath = path.path().equals(downloadPath);
		boolean filterFile = ShareprefenceTool.getInstance()
				.getBooleanShareprefence(NameString.Filter_file, InitUtil.getApplicationContext(),false);
		if(mExplorer instanceof LocalMediaExplorer2){
			LocalMediaExplorer2 mLocalMediaExplorer2 = (LocalMediaExplorer2) mExplorer;
			mLocalMediaExplorer2.setOrderBy(null);
			mLocalMediaExplorer2.setFolderSkip(true);
		}
		mExplorer.go(path, isDownloadPath, filterFile);
		this.path = path;
	}

	/**
	 * Cancels the delayed runnable if it has not yet run, then shows the empty view.
	 */
	private	void dismissLoading() {
		SydaVikApplication.getInstance().getMainHandler()
				.removeCallbacks(showLoadingRunnable);
		mView.showEmpty();
	}

	/**
	 * Any pending post is removed first, so repeated load starts restart the 2000 ms delay instead
	 * of stacking callbacks.
	 */
	private 	void showLoadingAtDelay() {
		// 延迟显示，当需要较长时间响应才显示Loading提示。
		SydaVikApplication.getInstance().getMainHandler().removeCallbacks(showLoadingRunnable);
		SydaVikApplication.getInstance().getMainHandler().postDelayed(showLoadingRunnable, 2000);
	}

	/**
	 * Checked first because EventBus rejects unregistering an object that is not registered.
	 */
	private	void unregisetEventBus() {
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	/**
	 * Checked first because EventBus rejects a second register of the same subscriber.
	 */
	private	void regisetEventBus() {
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	/**
	 * With no "media_explorer" feature, mExplorer stays null and no explorer listener is added.
	 */
	private	void initExplorer() {
		MediaProvider provider = MediaProviderManager.getInstance().currentProvider();
		if (provider.hasFeature("media_explorer")) {
			mExplorer = (MediaExplorer)provider.feature("media_explorer").func();
			// The listener is added without an immediate refresh, so the first list comes from
			// updateDatas after the storage event.
			registerExplorerListener();
		}
	}

	/**
	 * Scrolls to the cached first item and pixel offset for the current path, or to 0 and 0 when
	 * the path has none.
	 */
	private	void resetRecyclerViewPosition() {
		LinearLayoutManager layoutManager = (LinearLayoutManager) mView.getRecyclerView().getLayoutManager();
		layoutManager.scrollToPositionWithOffset(getFirstPositionInCache(), getOffsetInCache());
	}

	private	int getFirstPositionInCache() {
		if (null != mExplorer.currentPath()) {
			String path = mExplorer.currentPath().path();
			Integer p = mMap_PositionCache.get(path);

			if (null != p) {
				return p.intValue();
			}
		}

		return 0;
	}

	private	int getOffsetInCache() {
		if (null != mExplorer.currentPath()) {
			String path = mExplorer.currentPath().path();
			Integer p = mMap_OffsetCache.get(path);

			if (null != p) {
				return p.intValue();
			}
		}

		return 0;
	}

	/**
	 * onListChanged is ignored in state 2 so that explorer reloads do not replace a track view.
	 * Otherwise it returns to state 1, records the folder path and shows the new list. Load start
	 * and completion drive the delayed loading view and the back-press callback.
	 */
	private	void registerExplorerListener() {
		if (null == mExplorerListener) {
			mExplorerListener = new MediaExplorer.MediaExplorerEventListener() {
				@Override
				public void onListChanged() {
					if(FileExplorerActivityPresenter.this.currentState == 2){
						return;
					}
					currentState = 1;
					InterfacePositionHelper.getInstance().setFilePosition(mExplorer.currentPath().path());
					MediaList<MediaFile> mediaList = mExplorer.currentFileList();
					MediaList<MediaFile> filteredList = mediaList;
					updateFileList(filteredList);
				}

				@Override
				public void onChangedError(Throwable e) {

				}

				@Override
				public void onLoadStart() {
					showLoadingAtDelay();
				}

				@Override
				public void onLoadCompleted() {
					dismissLoading();
					if (mActivity instanceof BaseActivity &&mExplorer instanceof LocalMediaExplorer2 ) {
						((BaseActivity)mActivity).setOnBackPressedCallbackEnable(((LocalMediaExplorer2)mExplorer).canBack());
					}
				}
			};
			mExplorer.registerMediaExplorerEventListenerWithoutRefreshNow(mExplorerListener);
		}
	}

	private	void unregisterExplorerListener() {
		if (null != mExplorerListener) {
			mExplorer.removeMediaExplorerEventListener(mExplorerListener);
			mExplorerListener = null;
		}
	}

	/**
	 * Closes the screen when the current provider is replaced. A change with no old provider is
	 * ignored.
	 */
	private	void registerProviderListener() {
		if (null == mProviderListener) {
			mProviderListener = new MediaProviderManager.MediaProviderEventListener() {
				@Override
				public void onProviderChanged(MediaProvider oldProvider,
											  MediaProvider newProvider) {
					if (null != oldProvider) {
						onClickCloseButton();
					}
				}
			};
			MediaProviderManager.getInstance()
					.registerMediaProviderEventListener(mProviderListener);
		}
	}

	private	void unregisterProviderListener() {
		if (null != mProviderListener) {
			MediaProviderManager.getInstance()
					.removeMediaProviderEventListener(mProviderListener);
			mProviderListener = null;
		}
	}

	@Override
	public	void refresh() {
		if (null != mExplorer) {
			mExplorer.refresh();
		}
	}

	/**
	 * Reloads the last path with true as the second argument. It does nothing before updateDatas
	 * has run.
	 */
	public	void reload() {
		boolean filterFile = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, InitUtil.getApplicationContext(),false);
		if(null != mExplorer && null != path ){
			mExplorer.go(path, true,filterFile);
		}
	}

	@Override
	public	void onStart() {
		// Paired with onStop, so provider changes are only observed while the screen is started.
		registerProviderListener();
	}

	@Override
	public	void onStop() {
		if (null != mStoragePath) {
			ContentProvider.getInstance().savePositionCacheForStorage(mStoragePath, mExplorer.currentPath());
		}
		getBatchModeControl().closeBatchModeWithNoRefreshUI();
		unregisterProviderListener();
		if (mExplorer instanceof LocalMediaExplorer2) {
			((LocalMediaExplorer2) mExplorer).shutdownTaskThreadPool();
		}
	}

	@Override
	public	void onDestroy() {
		unregisetEventBus();
		unregisterExplorerListener();
		SydaVik.getInstance().removeSDcardListener(this);
		unregisterMediaEventListener(mediaEventListener);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public	void onEvent(DeleteEvent event) {
		if (event.mComeFrom != ComeFrom.Server) {
			return;
		}
		onClickCloseButton();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public	void onEvent(IndexedItem itemWrapper) {
		LogPlus.d("DatasTransferMessage:" + itemWrapper);
		if (itemWrapper.getCount() != 26) {
			return;
		}
		StorageModel storageModel = (StorageModel) itemWrapper.getPayload();
		mStoragePath = storageModel.mMediaPath;
		MediaPath positionPath = ContentProvider.getInstance().getPositionCacheForStorage(storageModel.mMediaPath);
		updateDatas(positionPath);
	}

	@Override
	public void onStateChange(String arg1) {
		if (null != mStoragePath && mStoragePath.path().startsWith(arg1)) {
			onClickCloseButton();
		}
	}

	//--------------------------------
	private final MediaPlayer.MediaEventListener mediaEventListener = new MediaPlayer.SimpleMediaEventListener() {
		@Override
		public void onStreamStart(String OPEN_URI) {
			if(!isNeedToStartAudioPlay){
				return;
			}
			if (null == mActivity || mActivity.isFinishing() || mActivity.isDestroyed()) {
				return;
			}
			if(Util.checkAppIsProductTV()) {
				Intent intent = new Intent(mActivity, AudioPlayTVActivity.class);
				mActivity.startActivity(intent);
			} else {
				com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
			}
			isNeedToStartAudioPlay = false;
		}
	};

	private		void registerMediaEventListener(MediaPlayer.MediaEventListener listener){
		MediaPlayer.getInstance().addMediaEventListener(listener);
	}
	private		void unregisterMediaEventListener(MediaPlayer.MediaEventListener listener){
		MediaPlayer.getInstance().removeMediaEventListener(listener);
	}


	//------------------------------------------------------------------

	public boolean isCurrentUsb() {//是否在 usb列表
		// Reports USB when the last opened path contains "media_rw". It is false before any path
		// is opened.
		boolean isUsb = false;
		if (path != null) {
			if (path.path() != null) {
				isUsb = path.path().contains("media_rw");
			}
		}
		return isUsb;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public	void onEvent(
			BroadcastActions action) {

		// Only UPDATE_PLAY_MODE actions are handled, and their code is passed to the view as the
		// item mode.
		if (action.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
			mView.setItemMode(action.code);
		}
	}

	/**
	 * Scroll caches keyed by folder path string. They live only as long as this presenter and are
	 * read by resetRecyclerViewPosition.
	 */
	private Map<String, Integer>	mMap_PositionCache = new HashMap<>();
	private Map<String, Integer>	mMap_OffsetCache = new HashMap<>();

	private	void saveRecyclerViewPositionCache(int position, int offset) {
		if (null != mExplorer.currentPath()) {
			String path = mExplorer.currentPath().path();

			mMap_PositionCache.put(path, position);
			mMap_OffsetCache.put(path, offset);
		}
	}

	@Override
	public	void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			final View topView = layoutManager.getChildAt(0);

			if (null != topView) {
				int offset = topView.getTop();
				saveRecyclerViewPositionCache(layoutManager.getPosition(topView), offset);
			}
		}

		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			try {
				Glide.with(mActivity).resumeRequests();
			} catch (Exception e) {
				HibyMusicSdk.printStackTrace(e);
			}
		} else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
			try {
				Glide.with(mActivity).pauseRequests();
			} catch (Exception e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
	}

	@Override
	public void onItemLongClick(final View view, final int position) {
		if (currentState == 1) {
			boolean isFolder = false;

			IMediaInfo mediaInfo = mMediaList.get(position);
			if (mediaInfo instanceof MediaFile) {
				isFolder = ((MediaFile) mediaInfo).isDirectory();
			} else if (mediaInfo instanceof PathbaseAudioInfo) {
				PathbaseAudioInfo audioInfo = (PathbaseAudioInfo) mediaInfo;
				Log.d(FileExplorerActivityPresenter.class.getSimpleName(), audioInfo.uri());
			}

			OptionMenuUtils.showOptionMenuForMediaFile(mActivity, mMediaList, position, false, isFolder);
		} else {
			OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, position, 22, false);
		}
	}

	@Override
	public	void onLongClickInInvalidPosition() {

		// Only while a paste is pending, the menu for a spot with no item is shown, using the
		// current folder title.
		if (FileExplorerFunctionHelper.getInstance().isPasteState()) {
			OptionMenuUtils.showOptionMenuInInvalidPosition(mActivity, title);
		}

	}

	@Override
	public	int moveToPlaySelection(int oldItem, int oldTop, RecorderL.Move_To_Position_Type posType) {
		// Computes the scroll target for the playing audio inside the current list, starting from
		// the given item, offset and position type.
		return PlayPositioningView.computeScrollPosition(mMediaList, PlayerManager.getInstance().currentPlayingAudio(), oldItem, oldTop, posType);
	}

	@Override
	public	int getSongCount(MediaList fileList) {
		return AudioOptionTool.getSongCount(fileList);
	}

	@Override
	public	void onBackPressed() {
		onClickBackButton();
	}

	/**
	 * Fixed in-memory list of tracks copied from a SparseArray in key order. It reports itself
	 * ready and active at once, since nothing loads later.
	 */
	public static class TrackMediaList extends MediaList<PathbaseAudioInfo> {
		List<PathbaseAudioInfo> mData = new ArrayList<>();

		public TrackMediaList(SparseArray<PathbaseAudioInfo> list) {
			super(null);
			int size = list.size();
			for(int i=0;i<size;i++) {
				mData.add(list.get(list.keyAt(i)));
			}
		}

		@Override
		public Class<? extends IMediaInfo> getDataClass() {
			return MediaFile.class;
		}

		@Override
		public boolean ready() {
			return true;
		}

		@Override
		public void waitForLoaded() throws InterruptedException {

		}

		@Override
		public void release() {

		}

		@Override
		public boolean getIsActive() {
			return true;
		}

		@Override
		public int realSize() {
			return size();
		}

		@Override
		public int indexOf(Object object) {
			// Returns -1 for anything other than PathbaseAudioInfo. Otherwise it uses ArrayList
			// equality.
			if(!(object instanceof PathbaseAudioInfo)) {
				return -1;
			}
			return mData.indexOf(object);
		}

		@Override
		public void registerOnChangedListener(OnChangedListener c) {
			// The listener is called immediately and not stored, because the data is already
			// complete.
			c.onChanged(this);
		}

		@Override
		public void removeOnChangedListener(OnChangedListener c) {

		}

		@Override
		public int size() {
			return mData != null ? mData.size() : 0;
		}

		@Override
		public PathbaseAudioInfo get(int index) {
			// Returns null instead of throwing for an out-of-range index.
			if (index < 0 || index >= mData.size()) {
				return null;
			}
			return mData.get(index);
		}

		@Override
		public PathbaseAudioInfo remove(int index) {
			// Removal goes straight to the ArrayList, so an out-of-range index throws here, unlike
			// get.
			return mData.remove(index);
		}

		@Override
		public boolean remove(PathbaseAudioInfo object) {
			return mData.remove(object);
		}
	}
}
