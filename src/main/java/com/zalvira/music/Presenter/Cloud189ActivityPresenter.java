/*
 * Runs a cloud-drive browsing screen. It binds a view host and activity, gets the drive's media
 * explorer from the provider registry, and then either shows the login form, when no access token
 * is cached, or reopens the explorer's saved path. Explorer events push each new folder listing
 * into the view. Clicks enter folders, open a track file into its list of audio entries, or start
 * playback. A state field tells folder browsing apart from track-list browsing and decides how
 * back, click, long-click and batch actions behave. Scroll positions are cached per folder path,
 * and logins run on a worker pool.
 */
package com.zalvira.music.Presenter;

import app.contract.DeviceListView;
import app.event.BroadcastActions;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.cloudpan189.core.Cloud189Client;
import com.zalvira.cloudpan189.entity.action.AppLoginToken;
import com.zalvira.cloudpan189.util.Api;
import com.zalvira.cloudpan189.util.ThreadPoolExecutor;
import com.zalvira.music.R;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.cloud189.Cloud189Manager;
import com.zalvira.music.sydavik.mediaprovider.cloud189.Cloud189MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.cloud189.Cloud189MediaPath;
import com.zalvira.music.sydavik.mediaprovider.cloud189.Cloud189MediaProvider;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Cloud189ActivityPresenter implements DeviceListView
{

	private DeviceListViewHost mView;
	private Activity mActivity;
    /**
     * Value 1 means the view shows a folder listing from the explorer, and 2 means it shows the
     * audio entries of one track file. It is set back to 1 whenever the explorer reports a new
     * list.
     */
    private int currentState = 1;

	/**
	 * Position, in the folder list, of the track file whose entries are shown. It is used again to
	 * fetch that file's audio list when one of its entries is played.
	 */
	private int mTrackFileIndex;

	private Cloud189MediaExplorer mExplorer;
	private MediaExplorer.MediaExplorerEventListener mExplorerListener;

	private MediaList mMediaList;

	/**
	 * Both maps are keyed by the current path string. Together they hold the first visible adapter
	 * position and that row's top offset in pixels, so that returning to a folder restores its
	 * scroll.
	 */
	private Map<String,Integer> mMap_PositionCache = new HashMap<>();
	private Map<String,Integer> mMap_OffsetCache = new HashMap<>();

	@Override
	public void setView(DeviceListViewHost _View, Activity _Activity)
	{
		mView = _View;
		mActivity = _Activity;
		// The token listener is set before any explorer call, so results of token requests made
		// while loading reach this view.
		Api.getInstance().setOnAccessTokenRequestListener(new Api.OnAccessTokenRequestListener() {

			@Override
			public void onAccessToken(int resType,String token, final boolean b, final String showString) {
				Log.d("###",resType + ","+ showString);
				mView.showEmpty();
				// On failure, cookies are dropped and the login form is shown again with the last
				// account filled in. The toast prefixes the result type, for example type 3 with
				// message "x" shows "[3]x".
				if (!b){
					mView.showProgress();
					Api.getInstance().clearCookies();
					SydaVikApplication.runOnUiThread(() -> {
						ToastTool.setToast(mActivity,"["+resType+"]"+showString);
						mView.addDevice(Cloud189Manager.TokenCache.getLastAccount(), "", "", null);
					});
				}
				else{
					mView.hideProgress();
				}
			}

			@Override
			public void onRequestFailed(Throwable throwable, String showString) {
				Log.d("###","err:"+LogPlus.getStackTraceInfo(throwable));
				mView.showEmpty();
				ToastTool.setToast(SydaVikApplication.getInstance(),showString);
				Api.getInstance().clearCookies();
			}
		});
		// The explorer must be obtained before readHistoryPath or the listener can be used below.
		initExplorer();

		// A null or empty cached token sends the user to the login form instead of loading a
		// listing.
		if (TextUtils.isEmpty(Cloud189Manager.TokenCache.getLastAccessToken())) {
			mView.showProgress();
			mView.addDevice(Cloud189Manager.TokenCache.getLastAccount(), "", "", null);
		} else {
			initCloudpan189Data();
		}

		registerEventBus();
	}

	private void initCloudpan189Data(){
		// Loading is asynchronous, and the listing arrives later through the explorer listener's
		// onListChanged.
		mExplorer.readHistoryPath();
	}

	private void initExplorer()
	{
        MediaProviderManager mediaProviderManager = MediaProviderManager.getInstance();
        MediaProvider provider = mediaProviderManager.getProvider(Cloud189MediaProvider.MY_ID);
        // If the provider lacks this feature, mExplorer stays null and no listener is registered.
        if(provider.hasFeature("media_explorer")){
            mExplorer = (Cloud189MediaExplorer)(provider.feature("media_explorer").func());
            registerExplorerListener();
        }
	}

	@Override
	public void onStart()
	{

	}

	@Override
	public void onStop()
	{

	}

	@Override
	public void onDestroy()
	{
		unregisterExplorerListener();
		unregisterEventBus();
	}

	@Override
	public void refreshFileExplorer() {
		initCloudpan189Data();
	}

	/** Go to the root folder of the cloud drive */
	private void refreshFileExplorerToRoot() {
		mExplorer.go(new Cloud189MediaPath("", "-11"));
	}


	private void registerExplorerListener()
	{
		// The listener is created once and reused, so onDestroy removes the same instance that was
		// registered.
		if (mExplorerListener == null)
		{
			mExplorerListener = new MediaExplorer.MediaExplorerEventListener()
			{
				@Override
				public void onListChanged()
				{
					// Any new folder listing ends track-list browsing, which is how a refresh from
					// state 2 returns to state 1.
					currentState = 1;
					mMediaList = mExplorer.currentFileList();
					updateFileList(mMediaList);
				}

				@Override
				public void onChangedError(Throwable throwable)
				{

				}

				@Override
				public void onLoadStart() {
					mView.hideEmpty();
				}

				@Override
				public void onLoadCompleted()
				{
					mView.showEmpty();
				}

			};
		}

		mExplorer.registerMediaExplorerEventListener(mExplorerListener);
	}

	private void unregisterExplorerListener()
	{
		if (mExplorerListener != null)
		{
			mExplorer.removeMediaExplorerEventListener(mExplorerListener);
		}
	}

	/** 获取主界面数组展现列表数据 */
	private void updateDatas(MediaPath path)
	{
		mExplorer.go(path);
	}

	/**
	 * The list is handed to the view first, then the scroll position is restored, and then the
	 * title is taken from the explorer's current path name.
	 */
	private void updateFileList(MediaList<MediaFile> mediaList)
	{
		mMediaList = mediaList;

		mView.setCurrentList(mMediaList);
		mView.updateUI();
		// This runs after setCurrentList and updateUI so that the cached position refers to rows
		// of the new list.
		resetRecyclerViewPosition();

		mView.setTitle(mExplorer.currentPath().name());
	}

	private void updateTrackList(MediaList _MediaList,String title)
	{
		mMediaList = _MediaList;
		mView.setPlayList(_MediaList);

		mView.setTitle(title);
	}


	/** 单击, 条目进入文件夹 */
	private void onClickFolder(MediaFile mediaFile)
	{
		if(mediaFile == null){
			return;
		}

		MediaPath mediaPath = mediaFile.mediaPath();
		updateDatas(mediaPath);
	}

	/** 单击, 条目开始播放音频文件 */
	private void onClickFile(final MediaFile mediaFile, final int position)
	{
		// For a track file, the code waits for its audio list to report a change. The listener
		// removes itself so it fires only once, then switches to state 2 and remembers the file's
		// position for later playback.
		if (checkIsTrackFile(mediaFile))
		{
			mediaFile.audioList().registerOnChangedListener(new MediaListOnChangeListener() {

				@Override
				public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
					mediaList.removeOnChangedListener(this);
					String title = mediaFile.name();

					currentState = 2;
					mTrackFileIndex = position;
					updateTrackList(mediaList,title);
				}

				@Override
				public void onError(Throwable throwable) {

				}

			});
		} else
		{
			// For other files, the position indexes the explorer's current list directly, and the
			// file path is shown as the subtitle.
			mExplorer.play(position);
			mView.setSubtitle(mediaFile.path());
		}
	}

	private boolean checkIsTrackFile(MediaFile file)
	{
		return Util.checkIsTrackFile(file.name());
	}

	private boolean checkIsFolder(MediaFile file){
		return file.isDirectory();
	}


	/**
	 * Returns 0 when there is no current path or nothing is cached for it, so an unseen folder
	 * opens at the top.
	 */
	private int getFirstPositionInCache(){
		if(mExplorer.currentPath() != null){
			String uuid = mExplorer.currentPath().path();
			Integer cachePosition = mMap_PositionCache.get(uuid);

			if(cachePosition != null){
				return cachePosition.intValue();
			}
		}

		return 0;
	}

	private int getOffsetInCache(){
		if(mExplorer.currentPath() != null){
			String uuid =  mExplorer.currentPath().path();
			Integer cacheOffest = mMap_OffsetCache.get(uuid);

			if(cacheOffest != null){
				return cacheOffest.intValue();
			}
		}

		return 0;
	}

	private void resetRecyclerViewPosition(){
		RecyclerView recyclerView = mView.getRecyclerView();
		LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

		int firstPosition = getFirstPositionInCache();
		int offest = getOffsetInCache();
		// For example, a cached position of 12 with offset -40 puts row 12 at the top, 40 px above
		// the visible edge, which matches where it was when scrolling stopped.
		layoutManager.scrollToPositionWithOffset(firstPosition,offest);
	}

	private void saveRecyclerViewPositionCache(int position,int offest){
		if(mExplorer.currentPath() != null){
			String uuid =  mExplorer.currentPath().path();
			mMap_PositionCache.put(uuid,Integer.valueOf(position));
			mMap_OffsetCache.put(uuid,offest);
		}
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// Cache the scroll position of the current folder once scrolling stops
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			//获得recyclerView的layoutManager
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			// Child 0 is the first attached row. Its top can be negative when it is partly
			// scrolled off.
			View topView = layoutManager.getChildAt(0);  //获取可视的第一个view

			// An empty list has no child, so nothing is cached.
			if(topView == null){
				return;
			}

			int topViewTop = topView.getTop();

			int position = layoutManager.getPosition(topView);  //获得该view的position

			saveRecyclerViewPositionCache(position,topViewTop);
		}
	}

	//----------------------------------------------------------------------------------

	@Override
	public void onClickBackButton()
	{
		// In folder state, back goes to the parent folder. When the explorer cannot go back, it
		// returns false and the activity closes. In track state, a refresh re-lists the current
		// folder, and onListChanged then resets the state to 1.
		if(currentState == 1){
			if(mExplorer.back()){
				getBatchModeControl().cancelSelect();
			}else{
				mActivity.finish();
			}
			return;
		}else{
			mExplorer.refresh();
			getBatchModeControl().cancelSelect();
		}

	}

	@Override
	public void onClickCloseButton()
	{
		mActivity.finish();
	}

	@Override
	public void onClickBatchModeButton()
	{
		ComeFrom comeFrom = ComeFrom.Cloudpan189;
		// The origin passed to batch mode tells its actions whether the list holds folder entries
		// or track audio entries.
		if(currentState == 2){
			comeFrom = ComeFrom.TrackAudio;
		}

        BatchModeTool.CallbackUpdateUI callbackUpdateUI = new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateUI(int mode) {
                if(mode == 0 || mode ==2){
                    mView.updateUI();
                }
				// While batch mode is on the count is fixed at 8; otherwise the view's own
				// position value is used.
				mView.setCount(getBatchModeControl().getBatchModeState() ? 8 : mView.getPosition());
            }

			@Override
			public void callbackUpdateSelect(int mode) {
				mView.updateUI();
			}
		};

		getBatchModeControl().openBatchMode(mActivity,mMediaList,mView.getTopView(),mView.getBottomView(), callbackUpdateUI,comeFrom);

		mView.updateUI();
		mView.setCount(8);
	}

	@Override
	public void onItemLongClick(View v, int position)
	{
        if(currentState == 1){
            // The cast to MediaFile holds only in state 1, where the list comes from the
            // explorer's file listing.
            MediaFile mediaFile = (MediaFile) mMediaList.get(position);
            if(mediaFile == null) return;
            boolean isDirecotry = mediaFile.isDirectory();
			OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, position, 31, isDirecotry);
        }else{
			OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, position, 7, false);
        }
	}

	@Override
	public void onItemClick(View v, int position)
	{
		// In batch mode, a click only toggles selection and never navigates or plays.
		if (getBatchModeControl().getBatchModeState())
		{
			getBatchModeControl().toggleBatchSelec(position);
		} else
		{
			if(currentState == 1){
				MediaFile mediaFile = (MediaFile) mMediaList.get(position);
				if(mediaFile == null) return;

				if(checkIsFolder(mediaFile)){
					onClickFolder(mediaFile);
				}else{
					onClickFile(mediaFile,position);
				}
			}else{
				onClickTrackAudio(position);
			}
		}
	}

	private void onClickTrackAudio(int position) {
		// In state 2 the list holds AudioInfo entries set by updateTrackList.
		AudioInfo audioInfo = (AudioInfo)mMediaList.get(position);
		if(audioInfo == null){
			return;
		}
		mView.setSubtitle(audioInfo.uuid());

		// The code waits for the explorer's audio list to change, then fetches the audio list of
		// the track file at mTrackFileIndex and plays the clicked entry in it. The listener
		// removes itself after the first change.
		mExplorer.currentAudioList().registerOnChangedListener(new MediaListOnChangeListener() {
			@Override
			public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
				mediaList.removeOnChangedListener(this);
				MediaList newList = mExplorer.audioListInPosition(mTrackFileIndex);

				mExplorer.playTrack(newList,position);
			}

			@Override
			public void onError(Throwable throwable) {
			}

		});

	}

	@Override
	public void onClickOptionButton(View v)
	{
		// The button's tag must be an Integer holding the row position, or this cast throws.
		int position = (int) v.getTag();

		onItemLongClick(v, position);
	}

	@Override
	public void onClickPlayAllMusicButton()
	{
		// A result of -1 means nothing could be played, and it is reported with an error toast.
		int reuslt = AudioOptionTool.playRamdomForFile(mExplorer, mMediaList, currentState);
		if(reuslt == -1) {
			ToastTool.showToast(SydaVikApplication.getInstance(), NameString.getResoucesString(mActivity, R.string.play_error_msg));
		}
	}

	@Override
	public void onClickPlayRandomButton()
	{
		// Each press advances the current player to its next play mode.
		PlayerManager.getInstance().currentPlayer().nextPlayMode();
	}

	@Override
	public void onLogin(String account, String password, String validateCode,Object loginParams) {
		doLogin(account,password,validateCode,loginParams);
	}

	private void doLogin(String account,String password,String validateCode,Object loginParams){
		// Login is a blocking network call, so it runs on the worker pool.
		ThreadPoolExecutor.execute(() -> {
			Cloud189Manager.TokenCache.saveLastAccount(account);
			mView.hideEmpty();
			AppLoginToken appLoginToken;
			// With no validate code this is a plain login. Otherwise the login params returned by
			// the previous attempt are sent back along with the code.
			if(TextUtils.isEmpty(validateCode)){
				appLoginToken = Cloud189Client.getInstance().login(account, password);
			}else{
				appLoginToken = Cloud189Client.getInstance().login(loginParams,
						account,
						password, validateCode);
			}
			Log.d("###","appLoginToken:"+(appLoginToken != null));

			mView.showEmpty();

			// There are three outcomes. No token means failure. A token without an access token
			// means the login form is shown again, with the code image and params when they were
			// supplied. An access token means success: the client is initialised, the root is
			// listed, and the token is saved.
			if(appLoginToken == null){
				ToastTool.setToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.account_login_failed));
			}else if(TextUtils.isEmpty(appLoginToken.getSskAccessToken())){
				Log.d("###","validateCodeImageUrl:"+appLoginToken.getValidateCodeImgUrl());

				String validateCodeImage = "";
				boolean showValidateCodwe = false;
				Object newLoginParams = null;
				if(!TextUtils.isEmpty(appLoginToken.getValidateCodeImgUrl())){
					showValidateCodwe = true;
					validateCodeImage = appLoginToken.getValidateCodeImgUrl();
					newLoginParams = appLoginToken.getLoginParams();
				}

				Api.getInstance().clearCookies();
				boolean finalShowValidateCode = showValidateCodwe;
				String finalValidateCodeImage = validateCodeImage;
				Object finalNewLoginParams = newLoginParams;
				// The toast and the form update run on the UI thread. The message from the token
				// is preferred over the generic failure text.
				mActivity.runOnUiThread(() -> {
					ToastTool.showUiToast(SydaVikApplication.getInstance(),
							!TextUtils.isEmpty(appLoginToken.getMsg())?appLoginToken.getMsg():mActivity.getString(R.string.account_login_failed));
					mView.addDevice(account,password, finalShowValidateCode ?finalValidateCodeImage:"", finalNewLoginParams);
				});
				return;
			}else{
				// The client is initialised before the root is listed so the request uses the new
				// token. Saving the token lets setView skip the form on the next launch.
				Cloud189Client.getInstance().init(appLoginToken.getSskAccessToken());
				mView.hideProgress();
				refreshFileExplorerToRoot();
				Cloud189Manager.TokenCache.saveLastAccessToken(appLoginToken.getSskAccessToken());
				ToastTool.setToast(SydaVikApplication.getInstance(),mActivity.getString(R.string.account_login_success));
			}
		});
	}

	@Override
	public void onBackPressed() {
        onClickBackButton();
	}

	@Override
	public void onLongClickInInvalidPosition() {

	}

	private BatchModeTool getBatchModeControl(){
		return BatchModeTool.getInstance();
	}

	public void registerEventBus(){
		// The check avoids registering twice, which EventBus rejects with an exception.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	public void unregisterEventBus(){
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BroadcastActions event){
		if(event.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
			mView.setItemMode(event.code);
		}
	}

	/**
	 * Because the subscription is sticky, the last posted DeleteEvent is delivered even if it was
	 * posted before registration. Only deletes that came from this drive are handled, and a
	 * success re-lists the current folder.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(DeleteEvent event)
	{
		if (event.mComeFrom == ComeFrom.Cloudpan189)
		{
			if (event.mIsSuccess)
			{
				Context context = mActivity;
				ToastTool.setToast(context, context.getResources().getString(R.string.delete_target_success));

				mExplorer.refresh();
			} else
			{
				Context context = mActivity;
				ToastTool.setToast(context, context.getResources().getString(R.string.delete_faild));
			}
		}
	}

	@Override
	public int getSongCount(MediaList list) {
		return AudioOptionTool.getSongCount(list);
	}

	@Override
	public int moveToPlaySelection(int offest,int nowOffest, RecorderL.Move_To_Position_Type play_type)
	{
		// The scroll target is computed from the shown list and the audio that is currently
		// playing.
		return PlayPositioningView.computeScrollPosition(mMediaList, PlayerManager.getInstance().currentPlayingAudio(),offest,nowOffest,play_type);
	}
}
