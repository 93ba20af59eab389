/*
 * Drives an album detail screen: it receives an AlbumInfoModel2 from a sticky EventBus event or
 * from SaveInstanceStateObj, builds the album's track MediaList according to where the screen was
 * opened from, and pushes names, tracks, first-track info and a blurred cover to the CoverView.
 * getView must come first, because it stores the view and activity that the lifecycle callbacks,
 * listeners and event handlers all use. onDestroy removes the provider, list and event listeners.
 * A change listener on the track list, plus a refresh on resume after a pause, keep the view
 * current. It also builds the per-track option dialog, which can set or reset an album cover track
 * kept through AlbumConfigDao, and reports deletions to the caller through the activity result.
 */
package com.zalvira.music.Presenter;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import app.event.BroadcastActions;

import app.event.IndexedItem;

import app.media.MusicUtils2;

import app.dialog.CommonDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.database.dao.AlbumConfigDao;

import app.musicdb.MusicInfoStore;

import menu.OptionMenuAdapter;

import menu.OptionMenuItem;

import app.contract.CoverPresenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.R;
import com.zalvira.music.database.entity.local.AlbumConfigModel;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListTool;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.model.AlbumInfoModel2;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.sydavik.xmodule.IXModule;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SaveInstanceStateObj;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumInfoActivityPresenter extends BasePresenter implements CoverPresenter {
	public static final int DeleteAudioRequestCode = 9999;
	/**
	 * Extra key in the result Intent whose boolean value tells the caller whether a local deletion
	 * was reported while this screen was open.
	 */
	public static final String DeleteAudioAction = "DeleteAudioAction";
	private CoverView mView;
	private Activity mActivity;
	private AlbumInfoModel2 mAlbumInfoModel;

	/**
	 * Set in onPause and consumed in onResume, so the first-track info is re-read once after each
	 * return to the screen.
	 */
	private boolean mRefreshAfterOnPause = false;

	/**
	 * -1 means not yet set. restoreModel only adopts a saved value while this is still -1, so a
	 * value delivered by an IndexedItem event takes precedence.
	 */
	private int mComeFrom = -1;

	private MediaProviderManager.MediaProviderEventListener mProviderListener;
	private Context mContext;
	private MediaListOnChangeListener mMediaListOnChangeListener;

	private IndexedItem mDatasTransferMessage;

	/**
	 * Reused by every setDeleteIntent call, so the one result Intent always carries the latest
	 * deletion flag.
	 */
	private Intent mDeleteIntent;

	@Override
	public void getView(CoverView view, Activity activity) {
		mView = view;
		mActivity = activity;
		mContext = activity;
		addProviderEventListener();

		setDeleteIntent(false);

		registerEventbus();

	}

	/**
	 * Track list of the shown album. It stays null until the first updateDatas and is replaced on
	 * each rebuild.
	 */
	private MediaList<AudioInfo> mMyList;

	ImageLoadingListener mImageLoadingListener;
	@Override
	public ImageLoadingListener getIamgeLoaderListener() {
		// The listener is created once and then reused. Every outcome except onLoadingStarted ends
		// in showBlurredCover: the loaded image on success, or the default cover on failure or
		// cancel, blurred with the same doBlur arguments.
		if(mImageLoadingListener==null){
			mImageLoadingListener= new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
					// On failure the default cover is blurred instead, so the background is never
					// left empty.
					Bitmap bitmap= BitmapTool.doBlur( BitmapTool.drawableToBitmap(mActivity.getResources().getDrawable(R.drawable.default_cover)), 20, false);
					mView.showBlurredCover( bitmap);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) {

					Bitmap bitmap= BitmapTool.doBlur(loadedImage, 20, false);
					mView.showBlurredCover( bitmap);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					Bitmap bitmap= BitmapTool.doBlur( BitmapTool.drawableToBitmap(mActivity.getResources().getDrawable(R.drawable.default_cover)), 20, false);
					mView.showBlurredCover( bitmap);
				}
			};
		}
		return mImageLoadingListener;
	}

	/**
	 * ImageLoader 加载图片的配置
	 */
	DisplayImageOptions mOptions;
	@Override
	public DisplayImageOptions getImageLoaderOptions() {
		// Options are built once. The default cover is the placeholder both while loading and on
		// failure, and decoded bitmaps are kept in the memory cache. new Handler() binds to the
		// Looper of the calling thread, so the first call must come from a thread that has one,
		// such as the UI thread.
		if(mOptions==null){
			mOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_cover)
					.showImageOnFail(R.drawable.default_cover)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
					.bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片的解码类型
					.displayer(new SimpleBitmapDisplayer())
					.handler(new Handler()).build();//构建完成
		}
		return mOptions;
	}

	@Override
	public void onStart() {
		// restoreModel only fills fields that are still unset, so data already delivered by an
		// event is not overwritten on start.
		restoreModel();
	}

	@Override 
	public void onResume() {
		// Nothing is refreshed until a list exists. Only the first-track info is refreshed here;
		// the album name and artist are not re-shown.
		if(mMyList!=null) {
			if(mMyList!=null && mRefreshAfterOnPause) {
				updateAlbumInfo(mMyList);
				mRefreshAfterOnPause = false;
			}
		}
	}

	@Override 
	public void onPause() {
		mRefreshAfterOnPause = true;
	}

	@Override 
	public void onStop() {
		// Detaches the batch-mode UI callback that onClickBatchModeButton may have installed. It
		// then saves the model and comeFrom under the keys that restoreModel reads.
		getBatchModeControl().removeUpdateUICallback();

		saveModel();

	}

	@Override 
	public void onDestroy() {
		// Undoes the provider listener from getView and the list listener from
		// initMediaListInAlbumInfo, then unregisters from the event bus.
		removeProviderEventListener();
		if(mMyList!=null && mMediaListOnChangeListener!=null) {
			mMyList.removeOnChangedListener(mMediaListOnChangeListener);
		}

		unregisterEventbus();

	}

	public void restoreModel() {
		// These key strings must match the ones in saveModel, or restore silently finds nothing.
		Object albumInfoModel = SaveInstanceStateObj.getInstance().getModel("ArsstinfoActivity_AlbumInfoModel");

		Object comeFrom = SaveInstanceStateObj.getInstance().getModel("ArsstinfoActivity_mComeFrom");

		if(comeFrom instanceof Integer && mComeFrom==-1){
			mComeFrom = (int) comeFrom;
		}

		// The instanceof check also skips a saved null. updateDatas then rebuilds the track list
		// from the restored model.
		if(albumInfoModel instanceof AlbumInfoModel2&&mAlbumInfoModel==null) {
			this.mAlbumInfoModel =(AlbumInfoModel2) albumInfoModel;
			updateDatas();
		}

	}

	public void saveModel() {
		SaveInstanceStateObj.getInstance().saveModel("ArsstinfoActivity_AlbumInfoModel", mAlbumInfoModel);

		SaveInstanceStateObj.getInstance().saveModel("ArsstinfoActivity_mComeFrom", mComeFrom);
	}

	@Override
	public void updateDatas() {
		// Does nothing until a model arrives. Null album and artist names reach the view as
		// strings through toNoNullString.
		if(mAlbumInfoModel==null) return;
		initMediaListInAlbumInfo(mAlbumInfoModel.mAlbumInfo, mComeFrom);
		mView.showMediaInfo(ItemModel.toNoNullString(mAlbumInfoModel.mAlbumName),
				ItemModel.toNoNullString(mAlbumInfoModel.mArtistName), mMyList);
	}

	private void initMediaListInAlbumInfo(AlbumInfo mAlbumInfo, int comeFrom) {
		// The listener must be detached from the old list before mMyList is replaced; otherwise
		// the old list would keep triggering updateUI.
		removeMediaListOnChangeListener();

		// Example: comeFrom 2 filters the album by genre. The genre comes from mGenre, which
		// updateYearAndDateDelay may overwrite, so a later rebuild can query a different genre. If
		// the genre equals the generic unknown string, the unknown_genre label is used instead.
		if(comeFrom==2) {

			String genre=mAlbumInfoModel.mGenre;
			mMyList=mAlbumInfo.audioListFromStyle(getDBSearchkName(mContext,2,genre));
			InterfacePositionHelper.getInstance().setStyleAlbumThirdLevelPosition
					(getDBSearchkName(mContext,2,genre),
					getDBSearchkName(mContext,1,mAlbumInfoModel.mAlbumName));

		}else if (comeFrom==0){
			mMyList=mAlbumInfo.audioListFromArtsit(getDBSearchkName(mContext,0,mAlbumInfoModel.mArtistName));
			InterfacePositionHelper.getInstance().setArtistAlbumThirdLevelPosition(
					getDBSearchkName(mContext,0,mAlbumInfoModel.mArtistName),
					getDBSearchkName(mContext,1,mAlbumInfoModel.mAlbumName));
		}else if (comeFrom==48){
			mMyList=mAlbumInfo.audioListFromAlbumArtsit(getDBSearchkName(mContext,48,mAlbumInfoModel.getAlbumArtist()));
			InterfacePositionHelper.getInstance().setAlbumArtistAlbumThirdLevelPosition(
					getDBSearchkName(mContext,48,mAlbumInfoModel.getAlbumArtist()),
					getDBSearchkName(mContext,1,mAlbumInfoModel.mAlbumName));
		}else {
			// Any other value, including the unset -1 and 1, takes the whole album list and
			// records only a second-level position.
			mMyList = mAlbumInfo.audioList();
			InterfacePositionHelper.getInstance().setAlbumSecondLevelPosition(
					getDBSearchkName(mContext,1,mAlbumInfoModel.mAlbumName));
		}

		// A fresh listener is made for each list, so any change to the current list re-runs
		// updateUI.
		mMediaListOnChangeListener = new MediaListOnChangeListener() {
			@Override
			public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
				updateUI();
			}
		};
		mMyList.registerOnChangedListener(mMediaListOnChangeListener);

	}

	/**
	 * Replaces the generic "unknown" label with the unknown label of the given category.
	 */
	private String getDBSearchkName(Context context,int currentComeFrom,String searchName){
		// searchName must not be null, since equals is called on it. Example: currentComeFrom 0
		// with the generic unknown string returns the unknown_artist label, while a code such as
		// -1 leaves the generic string unchanged.
		if(searchName.equals(context.getString(R.string.unknown))){
			switch (currentComeFrom){
				case 0:
					searchName=context.getString(R.string.unknown_artist);
					break;
				case 1:
					searchName=context.getString(R.string.unknown_album);
					break;
				case 2:
					searchName=context.getString(R.string.unknown_genre);
					break;
				case 48:
					searchName=context.getString(R.string.unknown_album_artist);
					break;
			}
		}
		return searchName;
	}

	@Override
	public void updateUI() {
		// Unlike updateDatas, the names shown here come from ItemModel built from the model, and
		// the first-track info is then refreshed.
		if(mAlbumInfoModel==null)return;

		ItemModel itemModel=new ItemModel(mAlbumInfoModel);
		mView.showMediaInfo(itemModel.mName, itemModel.mArtist, mMyList);

        updateAlbumInfo(mMyList);
	}

	private void updateAlbumInfo(MediaList<AudioInfo> audioList) {
		// The first track stands for the whole album. An empty or null list shows no music info at
		// all.
		AudioInfo audioInfo=null;
		if(audioList!=null){
			if(audioList.size()>0){
				audioInfo=audioList.get(0);
			}
		}
		if (audioInfo!=null){
			ItemModel itemMode=new ItemModel(audioInfo);
			MusicInfo musicInfo=MusicUtils2.resolveMusicInfoIndexed(itemMode);
			// Starts the asynchronous lookup that later fills in the genre and year line.
			updateYearAndDateDelay(audioInfo);
			// Under TelroTra the first track's info is shown as is.
			if(!PlayerManager.getInstance().isTelroTra()) {
				// A cover track chosen for this album replaces the first track's info
				try {
					AlbumConfigModel model = new AlbumConfigModel();
					String name = mAlbumInfoModel.mAlbumName;
					// The all_the_albums entry is stored under the unknown_album name, the same
					// mapping showOptionMenu uses, so this lookup matches configs saved from the
					// menu.
					if(mContext.getResources().getString(R.string.all_the_albums).equals(name)){
						name=mContext.getResources().getString(R.string.unknown_album);
					}
					model.name = name;
					AlbumConfigModel albumConfigModel = AlbumConfigDao.getInstance().findMatching(model);
					if (albumConfigModel != null) {
						MusicInfo tmpMusicInfo;

						// coverAudioPath is first tried as a MusicInfoStore id, then as an
						// AudioItem path in the database. If neither is found, the first track's
						// info is kept.
						MusicInfo musicInfo1 = MusicInfoStore.getInstance().queryById(albumConfigModel.coverAudioPath);
						if (musicInfo1 != null) {
							tmpMusicInfo = musicInfo1;
						} else {
							List<AudioItem> audioList_f = new Select().from(AudioItem.class).where("Path=?", albumConfigModel.coverAudioPath).limit(1).execute();
							if (audioList_f != null && !audioList_f.isEmpty()) {
								AudioInfo audioInfo_f = new PathbaseAudioInfo(audioList_f.get(0));
								itemMode = new ItemModel(audioInfo_f);
								tmpMusicInfo = MusicUtils2.resolveMusicInfoIndexed(itemMode);
							} else {
								tmpMusicInfo = musicInfo;
							}
						}
						musicInfo = tmpMusicInfo;
					}
				}catch (Throwable throwable){
					// Any error in the cover lookup is only printed, and the first track's info is
					// still shown.
					HibyMusicSdk.printStackTrace(throwable);
				}
			}

			mView.showMusicInfo(musicInfo);
		}
	}

	private void updateYearAndDateDelay(AudioInfo audioInfo) {
		// If cooked info arrives, its style and year are written into the shared model, so
		// saveModel and updateUI see them later. The title line is refreshed either way, and the
		// view is touched only on the UI thread through runOnUiThread.
		AudioInfoCooker.cook(audioInfo, (code, cookedSource, cookedInfo) -> {
			if (cookedInfo != null) {
				AudioDetail detail = cookedInfo.detail();
				mAlbumInfoModel.mGenre = detail.style;
				mAlbumInfoModel.mIssueDate = detail.year;
			}
			ItemModel itemModel = new ItemModel(mAlbumInfoModel);
			mActivity.runOnUiThread(() -> mView.showTitleAndArtist(itemModel.mStyle, itemModel.mYear));
		});
	}

	private void removeProviderEventListener() {
		if(mProviderListener!=null) {
			MediaProviderManager.getInstance().removeMediaProviderEventListener(mProviderListener);
		}
	}

	private void removeMediaListOnChangeListener() {
		if(mMediaListOnChangeListener!=null&&mMyList!=null) {
			mMyList.removeOnChangedListener(mMediaListOnChangeListener);
		}
	}

	private void addProviderEventListener() {
		// Any provider change away from an existing provider closes the screen. A change from a
		// null current provider is ignored.
		mProviderListener = (curretProvider, newProvider) -> {
			if(curretProvider == null){
				return;
			}
			mActivity.finish();
		};

		MediaProviderManager.getInstance().registerMediaProviderEventListener(mProviderListener);
	}

	@Override
	public int moveToPlaySelection(int firstPosition, int lastPosition, RecorderL.Move_To_Position_Type type) {
		// PlayPositioningView searches the current list for the track now playing, within the
		// given visible range.
		return PlayPositioningView.getMoveToPosition(mMyList, PlayerManager.getInstance().currentPlayingAudio(), firstPosition, lastPosition, type);
	}
	
	@Override
	public void onClickChangeSortButton() {
		ToastTool.showToast(mActivity.getApplicationContext(), "Click change show button!");
	}
	
	@Override
	public void onClickBackButton() {
		// Batch mode is closed without a UI refresh because the screen is already finishing.
		mActivity.finish();
		BatchModeTool.getInstance().closeBatchModeWithNoRefreshUI();
	}

	@Override
	public void onClickBatchModeButton() {
		// Selection callbacks always refresh the view, but UI callbacks refresh only for states 0
		// and 2. The call after openBatchMode refreshes the view right away.
		getBatchModeControl().openBatchMode(mActivity, mMyList, mView.getCoverView(), mView.getArtistView(), new BatchModeTool.CallbackUpdateUI() {
			@Override
			public void callbackUpdateSelect(int state) {
				mView.updateUI();
			}

			@Override
			public void callbackUpdateUI(int state) {
				if (state == 0 || state == 2) {
					mView.updateUI();
				}
			}
		}, ComeFrom.LocalAudio);
		mView.updateUI();
	}
	
	@Override
	public void onClickOptionButton(View view, int pos) {
		if(mAlbumInfoModel==null) return;
		String name=mAlbumInfoModel.mAlbumName;
		showOptionMenu(mContext, mMyList, pos, name);
	}
	
	@Override
	public void onClickPlayAllMusicButton() {
		AudioOptionTool.playRandomAllSongs(mMyList);
	}

	@Override
	public void onClickPlayRandomButton() {
		PlayerManager.getInstance().currentPlayer().nextPlayMode();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In batch mode a tap toggles that row's selection instead of playing it.
		if(getBatchModeControl().getBatchModeState()) {
			getBatchModeControl().toggleBatchSelec(position);
		} else {
			// List items are treated as AudioInfo. A null item only shows a toast and is not
			// played.
			PlayableMedia item=mMyList.get(position);

			AudioInfo audioInfo = (AudioInfo) item;
			if(audioInfo == null){
				LogPlus.e("###audioinfo must not be null###");
				ToastTool.showToast(SydaVikApplication.getInstance(),"audio is null");
				return ;
			}
			// The fixed playlist tag is set before play() starts the item.
			JNIManager.setPlaylistName("2#1@[05]", audioInfo);

			item.play();
			// TV builds open AudioPlayTVActivity directly. Other builds go through a helper that
			// may decide not to open the player screen.
			if (Util.checkAppIsProductTV()){
				Intent  intent=new Intent(mContext,AudioPlayTVActivity.class);
				mContext.startActivity(intent);
			}else {
				com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
			}
		}
	}
	
	@Override
	public void onItemLongClick(View view, int pos) {
		if(mAlbumInfoModel==null) return;
		String name=mAlbumInfoModel.mAlbumName;
		showOptionMenu(mContext, mMyList, pos, name);
	}

	/**
	 * Stops a second dialog from opening while one is already shown. The dialog's dismiss listener
	 * clears it.
	 */
	private boolean isShowOptionDialog=false;
	public void showOptionMenu(Context context,MediaList list,int position,String albumAction) {

		// The menu is suppressed while batch mode is active.
		if(BatchModeTool.getInstance().getBatchModeState()) {
			return;
		}
		if(isShowOptionDialog){
			return;
		}
		isShowOptionDialog=true;
		String albumName=albumAction;
		// The all_the_albums entry maps to unknown_album so that cover configs are stored under
		// the same name updateAlbumInfo looks up.
		if(context.getString(R.string.all_the_albums).equals(albumAction)){
			albumName=context.getString(R.string.unknown_album);
		}
		final String finalAlbumName = albumName;

		final CommonDialog dialog = new CommonDialog(context, R.style.CommonDialog_Translucent, 98);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentLayout(R.layout.option_menu_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(dialogInterface -> isShowOptionDialog=false);

		final List<OptionMenuItem> options = new ArrayList<OptionMenuItem>();

		// When JNIManager.haveClien() reports true, the delete entry is left out.
		boolean haveym = JNIManager.getInstance().haveClien();
		int enableShare=0;
		// enableShare becomes 1 when the current player is TelroTra. Then the queue, delete,
		// artist-info, wifi and cover entries are hidden, and only add-to-playlist and item info
		// remain.
		IXModule iModule=PlayerManager.getInstance().currentPlayer();
		if (iModule!=null&&iModule.myId().equals(TelroTraPlayer.MY_ID)) {
			enableShare=1;
		}
		// Entries are shown in the order they are added, and a click runs the entry at the clicked
		// index.
		if (enableShare==0){
			options.add(new OptionMenuItem(context.getResources().getString(R.string.add_to_next_play), R.drawable.ic_remove_next_play, () -> {
				MediaListTool.getAudioListInMediaList(list, position, audioList -> OptionMenuUtils.insertNextPlayToWaitPlaySongList(context, audioList));
			}));
			options.add(new OptionMenuItem(context.getResources().getString(R.string.add_to_waitplay_songlist), R.drawable.ic_add_play_list, () -> {
				MediaListTool.getAudioListInMediaList(list, position, audioList -> OptionMenuUtils.addToWaitPlaySongList(context, audioList));
			}));
		}

		options.add(new OptionMenuItem(context.getResources().getString(R.string.add_to_songlist), R.drawable.ic_playlists, () -> {
			OptionMenuUtils.addToPlaylist(context,list,position);
		}));
		options.add(new OptionMenuItem(context.getResources().getString(R.string.item_info), R.drawable.ic_song_info, () -> {
			OptionMenuUtils.showSongInfo(19, context, list, position);

		}));
		if (!haveym&&enableShare==0) {
			options.add(new OptionMenuItem(context.getResources().getString(R.string.delete), R.drawable.ic_delete, () -> OptionMenuUtils.showDeletedAudio(context, list, position)));
		}

		if(enableShare==0) {
			options.add(new OptionMenuItem(context.getResources().getString(R.string.view_artist_information), R.drawable.ic_artist_info, () -> OptionMenuUtils.checkArtistInfo(context, list, position)));
			if (!HiByFunctionTool.isDisableWifiTransfer()) {
				options.add(new OptionMenuItem(context.getResources().getString(R.string.share_to_wifi), R.drawable.ic_wifi, () -> OptionMenuUtils.shareToWifi((Activity) context, list, position)));
			}

			// Offer a reset when this album already has a chosen cover, otherwise offer to set one
			AlbumConfigModel matchedConfig = null;
			try {
				AudioInfo audioInfo = (AudioInfo) list.get(position);
				ItemModel itemModel = new ItemModel(audioInfo);
				String coverPath = itemModel.mPath;
				AlbumConfigModel albumConfigModel0;
				// For CUE and ISO items the key is the resolved music id rather than the item
				// path. The set-cover action uses the same rule, so the two stay in agreement.
				if (audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE
						|| audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.ISO) {
					coverPath = MusicUtils2.resolveMusicInfoIndexed(itemModel).getMusicId();
				}
				albumConfigModel0 = new AlbumConfigModel();
				albumConfigModel0.name = finalAlbumName;
				albumConfigModel0.coverAudioPath = coverPath;
				matchedConfig = AlbumConfigDao.getInstance().findMatching(albumConfigModel0);
			}catch (Throwable throwable){
				HibyMusicSdk.printStackTrace(throwable);
			}
			if (matchedConfig != null) {
				// Reset removes the album's config by name and clears the Album row's
				// coverAudioPath, then updateUI falls back to the first track's info.
				options.add(new OptionMenuItem(mActivity.getString(R.string.reset_album_cover), R.drawable.ic_wifi, () -> {
					try {
						AlbumConfigModel albumConfigModel1 = new AlbumConfigModel();
						albumConfigModel1.name = finalAlbumName;
						AlbumConfigDao.getInstance().deleteMatching(albumConfigModel1);
						Album album=(Album) new Select().from(Album.class).where("Name=?",finalAlbumName).executeSingle();
						if (album!=null){
							album.coverAudioPath="";
							album.save();
						}

						ToastTool.showToast(SydaVikApplication.getInstance(),mActivity.getString(R.string.operate_succeed));

						updateUI();
					}catch (Throwable throwable){
						HibyMusicSdk.printStackTrace(throwable);
						ToastTool.showToast(SydaVikApplication.getInstance(),mActivity.getString(R.string.operate_failed)+throwable.getMessage());
					}
				}));
			} else {
				// Set first removes any existing config and clears the Album cover path for this
				// name; errors there are only printed. It then stores this track's key, so the
				// album keeps one cover config per name.
				options.add(new OptionMenuItem(mActivity.getString(R.string.set_album_cover), R.drawable.ic_wifi, () -> {
					try {
						AlbumConfigModel albumConfigModel = new AlbumConfigModel();
						albumConfigModel.name = finalAlbumName;
						AlbumConfigDao.getInstance().deleteMatching(albumConfigModel);
						Album album=(Album) new Select().from(Album.class).where("Name=?",finalAlbumName).executeSingle();
						if (album!=null){
							album.coverAudioPath="";
							album.save();
						}
					}catch (Throwable throwable){
						HibyMusicSdk.printStackTrace(throwable);
					}
					try {
						AudioInfo audioInfo = (AudioInfo) list.get(position);
						ItemModel itemModel = new ItemModel(audioInfo);
						String coverPath = itemModel.mPath;
						if (audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE
								|| audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.ISO) {
							coverPath = MusicUtils2.resolveMusicInfoIndexed(itemModel).getMusicId();
						}
						AlbumConfigModel newConfig = new AlbumConfigModel();
						newConfig.name = finalAlbumName;
						newConfig.coverAudioPath = coverPath;
						// On success updateUI re-reads the config, so the chosen track's info is
						// shown right away.
						AlbumConfigDao.getInstance().insertOrUpdate(newConfig);
						ToastTool.showToast(SydaVikApplication.getInstance(),mActivity.getString(R.string.set_album_cover_succeed));
						updateUI();
					}catch (Throwable throwable){
						HibyMusicSdk.printStackTrace(throwable);
						ToastTool.showToast(SydaVikApplication.getInstance(),mActivity.getString(R.string.set_album_cover_fail)+throwable.getMessage());
					}
				}));
			}
		}

		ListView dialogList = (ListView) dialog.getCustomView().findViewById(R.id.dialog_list);

		TextView dialogTitle = dialog.titleView;
		// The title assumes the item at position is an AudioInfo, as the cover entries do.
		String info = ((AudioInfo) list.get(position)).displayName();
		String string = context.getResources().getString(R.string.songname);
		dialogTitle.setText(string + " : " + info);

		OptionMenuAdapter buttomMenuAdapter = new OptionMenuAdapter(context, options, false, true);
		dialogList.setAdapter(buttomMenuAdapter);
		// The click index maps straight to the options list, then the dialog closes, which resets
		// the open-dialog guard.
		dialogList.setOnItemClickListener((adapterView, view1, position1, l) -> {
			options.get(position1).getAction().run();
			dialog.dismiss();
		});
		
		dialog.show();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(IndexedItem indexedItem) {
		int index=indexedItem.getCount();
		if(index !=23) {
			return ;
		}
		this.mAlbumInfoModel = (AlbumInfoModel2) indexedItem.getPayload();
		mComeFrom = indexedItem.getIndex();
		updateDatas();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BroadcastActions broadcastAction) {
		// Only play-mode updates are handled; their code is passed on to showPosition.
		if (!broadcastAction.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
			return;
		}
		mView.showPosition(broadcastAction.code);
	}

	private void setDeleteIntent(boolean state){
		if(mDeleteIntent==null){
			mDeleteIntent=new Intent();
		}
		mDeleteIntent.putExtra(DeleteAudioAction,state);
		// RESULT_OK is set on each call, and only the boolean extra changes: false at start, true
		// after a deletion.
		mActivity.setResult(Activity.RESULT_OK,mDeleteIntent);
	}



    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN )
	public void onEvent(DeleteEvent deleteEvent) {
		boolean success = deleteEvent.mIsSuccess;

		if (deleteEvent.mComeFrom == ComeFrom.LocalAudio){
			if(success) {
				ToastTool.setToast(mContext.getApplicationContext()
						, mContext.getResources().getString(R.string.deleted_sucess));
			}else{
				ToastTool.setToast(mContext.getApplicationContext()
						, mContext.getResources().getString(R.string.deleted_faild));
			}
			updateDatas();
			setDeleteIntent(true);
			EventBus.getDefault().post(new BroadcastActions(BroadcastActions.REMOVE_FILE,-1));
		}
	}
}
