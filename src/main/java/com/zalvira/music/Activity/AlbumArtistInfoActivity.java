/*
 * An Android screen listing the songs of one album artist under a collapsing header that shows the
 * artist cover, with a blurred copy as background, and a bottom play bar below. onCreate builds an
 * AlbumArtistInfoActivityPresenter and hands it this activity as its view. The presenter then
 * pushes data and state back through the show and update methods, while clicks, lifecycle events
 * and activity results are forwarded to it. Cover bitmaps come through Glide or Universal Image
 * Loader and are always shown sharp in the cover view and blurred in the background. An artist
 * menu and a name dialog let the user look up an avatar and intro by name and save or delete a
 * custom cover URL through the presenter, which the code casts to AlbumArtistInfoActivityPresenter
 * wherever it needs those calls.
 */
package com.zalvira.music.Activity;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.contract.PlaylistSongsPresenter;

import app.dialog.CommonDialog;

import app.media.MusicUtils2;

import app.media2.MediaSessionManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.nostra13.universalimageloader.core.assist.FailReason;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalvira.music.R;
import com.zalvira.music.Presenter.AlbumArtistInfoActivityPresenter;
import com.zalvira.music.Presenter.ArtistInfoActivityPresenter;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.AlbumArtistInfoMediaListRecyclerAdapter;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumArtistInfoActivity
		extends BaseActivity
		implements
			PlaylistSongsPresenter.PlaylistSongsView,
			View.OnClickListener {
	/**
	 * Localized label shown in the subtitle instead of the database placeholder name; set in
	 * onCreate.
	 */
	private String defaultArtistName;
	/**
	 * Placeholder artist name used by the database; showTitle compares incoming titles against it.
	 */
	private String defaultDbName;
	/**
	 * Raw title last passed to showTitle; used as the key for custom cover lookups and to prefill
	 * the name dialog.
	 */
	private String artistName;
	private AlbumArtistInfoMediaListRecyclerAdapter adapter;
	/**
	 * Current list from the presenter; a non-null value means an earlier list is being replaced.
	 */
	private MediaList mediaList;
	private PlaylistSongsPresenter presenter;
	private IndexableRecyclerView recyclerView;
	private BottomPlayBar bottomPlayBar;
	private FrameLayout bottomBarContainer;
	private Toolbar toolbar;
	private ImageView imvAlbumCover;
	private ImageView imvBlurBg;
	private AppBarLayout appBarLayout;
	private ImageButton imbBack;
	private TextView tvSubTitle;
	private TextView tvTitle;
	private CollapsingToolbarLayout collapsingToolbar;
	private ImageButton imvPlayAll;
	private ImageButton imvSort;
	private ImageButton imvBatchMode;
	private TextView tvSongCount;
	private View headerView;
	private View footerView;
	private DisplayImageOptions blurOptions;
	private ImageLoadingListener coverLoadListener;
	/**
	 * Built once by showNameDialog and reused; avatar and intro callbacks drop their results
	 * unless it is showing.
	 */
	private CommonDialog nameDialog;
	/**
	 * This field and the dialog views below are created inside showNameDialog and stay null until
	 * it first runs.
	 */
	private EditText nameEditText;
	private ImageView avatarView;
	private TextView introView;
	private TextView introActionView;
	private TextView coverLinkView;
	/**
	 * URL of the last avatar loaded in the name dialog; the cover link saves it as the artist's
	 * custom cover.
	 */
	private String currentCoverUrl;
	private PlayPositioningView positioningView;
	private SlidingFinishFrameForLToRLayout slidingFrame;
	/**
	 * MusicInfo from the last showItemInfo call, kept so an equal item does not trigger a new
	 * cover lookup.
	 */
	private MusicInfo musicInfo;
	private Context context;
	final private String removeFileKey = "remove_sdcard_file";
	final private String deleteDbAction = "com.zalvira.music.delete.db.artistinfoactivity";
	/**
	 * Used for list mode and for the visible range that scrollToPlayingPosition passes to the
	 * presenter.
	 */
	private LinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(this);
	/**
	 * Replaced in initRecyclerView by orientation; onConfigurationChanged later changes only its
	 * span count.
	 */
	private GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
	final private int spanSmall = 2;
	final private int spanMedium = 3;
	final private int spanLarge = 4;
	private int playingIndex = -1;
	private ArrayList<Integer> selectedPositions = new ArrayList<>();
	private ArrayList<Integer> selectedIds = new ArrayList<>();
	private boolean isLoadingCover = false;
	private boolean isGridMode = false;

	/**
	 * Built lazily and cached, so the adapter and showDescription share one options object. The
	 * default artist cover shows while loading and on failure, and images are cached in memory and
	 * scaled exactly. The Handler is bound to the thread of the first call, which is initAdapter
	 * during onCreate.
	 */
	private DisplayImageOptions getBlurOptions() {
		if (this.blurOptions == null) {
			this.blurOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.skin_default_artist_info_cover)
					.showImageOnFail(R.drawable.skin_default_artist_info_cover)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
		}
		return this.blurOptions;
	}

	/**
	 * Picks the grid column count for the current orientation, but attaches a linear manager
	 * first. The presenter later swaps managers through showPlaylistSongs or showMediaList.
	 */
	private void initRecyclerView() {
		// Landscape shows five columns, portrait three
		if (Util.checkIsLanShow(this)) {
			this.gridLayoutManager = new GridLayoutManager(this, 5);
		} else {
			this.gridLayoutManager = new GridLayoutManager(this, 3);
		}
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new CommonLinearLayoutManager(this));
		// The adapter must exist before showEmptyView, which reads its sections.
		initAdapter();
		showEmptyView();
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Only the new scroll state is forwarded; the list argument is passed as null.
				positioningView.onScrollStateChanged(null, newState);
			}
		});
	}

	/**
	 * Opens the artist menu; wired to the full-screen entry button in initUI.
	 */
	private void onAvatarClick(View view) {
		showArtistMenu();
	}

	/**
	 * Puts the sharp bitmap in the cover view and a RenderScript-blurred copy in the background;
	 * false keeps the cover view visible.
	 */
	private void applyBlurredCover(Bitmap bitmap2) {
		updateCover(bitmap2);
		Bitmap blurBmp2 = BitmapTool.doBlurForRenderScript(this, bitmap2);
		showCover(blurBmp2, false);
	}

	/**
	 * Adds the bar's view to its container. In landscape the bar view is made visible but the
	 * container is hidden, so the bar stays out of sight until onConfigurationChanged shows the
	 * container in portrait.
	 */
	private void initBottomPlayBar() {
		bottomPlayBar = new BottomPlayBar(this);
		bottomBarContainer = (FrameLayout) findViewById(R.id.bottom_bar_container);
		bottomBarContainer.addView(bottomPlayBar.getView());
		if (Util.checkIsLanShow(this)) {
			bottomPlayBar.getView().setVisibility(View.VISIBLE);
			updatePlayBar(false);
		}
	}

	/**
	 * Looks up every header and list view; initRecyclerView and bindClickListeners read these
	 * fields, so this must run first. A sliding finish gesture is handled like the back button.
	 */
	private void initUI() {
		slidingFrame = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_frame);
		slidingFrame.setOnSlidingFinish(finish->onSlidingFinish(finish));
		headerView = findViewById(R.id.layout_header);
		footerView = findViewById(R.id.footer);
		recyclerView = findViewById(R.id.listview);
		imvAlbumCover = (ImageView) findViewById(R.id.iv_album_cover);
		imvBlurBg = (ImageView) findViewById(R.id.iv_album_blur_bg);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		imbBack = (ImageButton) findViewById(R.id.imb_actionbar_back);
		imbBack.setColorFilter(getResources().getColor(R.color.white));
		imbBack.setContentDescription(getString(R.string.back));
		tvSubTitle = (TextView) findViewById(R.id.tv_library_children_actionbar);
		tvTitle = (TextView) findViewById(R.id.tv_library_actionbar_title);
		// The title shows the current play mode, and tapping it asks the presenter for random
		// play.
		tvTitle.setText(MediaSessionManager.getCurrentPlayModeTitle());
		collapsingToolbar = findViewById(R.id.collapsingToolbar);
		collapsingToolbar.setTitleEnabled(false);
		collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
		tvSongCount = findViewById(R.id.tv_album_songs_count);
		imvPlayAll = (ImageButton) findViewById(R.id.imb_album_song_play);
		imvSort = (ImageButton) findViewById(R.id.imb_library_sort);
		imvBatchMode = (ImageButton) findViewById(R.id.imb_library_select);
		appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
		positioningView = (PlayPositioningView) findViewById(R.id.playPositioning);
		View playerFullScreenEntry = findViewById(R.id.btn_player_full_screen_entry);
		if (playerFullScreenEntry != null) {
			// The full-screen entry appears only on the PRO product, and tapping it opens the
			// artist menu.
			playerFullScreenEntry.setVisibility(com.zalvira.music.sydavik.utils.Util.checkAppIsProductPRO() ? View.VISIBLE : View.GONE);
			playerFullScreenEntry.setOnClickListener(view->onAvatarClick(view));
		}
	}

	/**
	 * The presenter receives the visible range and returns the playing row, or -1 when there is
	 * nothing to scroll to.
	 */
	private void scrollToPlayingPosition() {
		int position = presenter.moveToPlaySelection(this.linearLayoutManager.findFirstVisibleItemPosition(), this.linearLayoutManager.findLastVisibleItemPosition(), RecorderL.Move_To_Position_Type.RecyclerView);
		if (position != -1) {
			// Clamps an index past the end, e.g. 45 with 40 items becomes 39.
			if (position >= adapter.getItemCount()) {
				position = adapter.getItemCount() - 1;
			}
			// Collapsing the app bar first keeps the target row from ending up behind the expanded
			// header.
			appBarLayout.setExpanded(false);
			// Preference values 1 and 2 jump straight to the row; any other value scrolls
			// smoothly. The default is 2.
			int position2 = ShareprefenceTool.getInstance().getIntShareprefence(
					"find_play_music_mode", getApplicationContext()
					, 2);
			if (1 == position2) {
				recyclerView.scrollToPosition(position);
			} else if (2 == position2) {
				recyclerView.scrollToPosition(position);
			} else {
				recyclerView.smoothScrollToPosition(position);
			}
		}
	}

	/**
	 * Nulls the bar after destroying it, so a second call does nothing.
	 */
	private void removeBottomPlayBar() {
		if (bottomPlayBar != null) {
			bottomPlayBar.onDestroy();
			bottomPlayBar = null;
		}
	}

	/**
	 * Toggles the container, not the bar view; does nothing before initBottomPlayBar has set the
	 * container.
	 */
	private void updatePlayBar(boolean isVisible) {
		if (bottomBarContainer != null) {
			bottomBarContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Used by loadBitmapFromUrl, which calls it only when a bitmap has loaded.
	 */
	public interface BitmapCallback {
		void onBitmapReady(Bitmap bitmap);
	}

	/**
	 * Grid presentation: switches to the grid manager and passes the presenter's album image
	 * options to the adapter.
	 */
	@Override
	public void showPlaylistSongs(MediaList mediaList) {
		// Any batch selection made on the previous list is cancelled before the data is replaced.
		if (this.mediaList != null && BatchModeTool.getInstance().getBatchModeState()) {
			BatchModeTool.getInstance().cancelSelect();
		}
		recyclerView.setLayoutManager(gridLayoutManager);
		this.mediaList = mediaList;
		adapter.setDatas(this.presenter.getState(), this.mediaList, this.artistName, presenter.getAlbumImageLoaderOptions());
	}

	/**
	 * List presentation: same replacement steps as showPlaylistSongs, but uses the linear manager
	 * and no image options.
	 */
	@Override
	public void showMediaList(MediaList mediaList) {
		if (this.mediaList != null && BatchModeTool.getInstance().getBatchModeState()) {
			BatchModeTool.getInstance().cancelSelect();
		}
		recyclerView.setLayoutManager(linearLayoutManager);
		this.mediaList = mediaList;
		adapter.setDatas(this.presenter.getState(), this.mediaList, this.artistName, null);
	}

	/**
	 * Only toggles fast scroll: it is on when the adapter reports sections and the presenter is in
	 * state 2. On any error it falls back to checking sections alone.
	 */
	@Override
	public void showEmptyView() {
		boolean enabled = false;
		try {
			IndexableRecyclerView indexableRecyclerView = this.recyclerView;
			// Fast scroll only when sections exist and the presenter is in state 2
			if (this.adapter.getSections() != null && this.presenter != null && this.presenter.getState() == 2) {
				enabled = true;
			}
			indexableRecyclerView.setFastScrollEnabled(enabled);
		} catch (Throwable e) {
			HibyMusicSdk.printStackTrace(e);
			recyclerView.setFastScrollEnabled(this.adapter.getSections() == null ? false : true);
		}
	}

	/**
	 * An empty name falls back to artistName. Without a normal network it returns before any
	 * request, leaving the dialog as it is. Otherwise the avatar and intro requests start
	 * together, with their callbacks defined inline.
	 */
	private void loadArtistAvatar(String name) {
		if (TextUtils.isEmpty(name)) {
			name = artistName;
		}
		if (!NetStatus.isNetwork_Normal(this)) {
			return;
		}
		AlbumArtistInfoActivityPresenter.OnAvatar avatarCallback = new AlbumArtistInfoActivityPresenter.OnAvatar() {

			@Override
			public void onFailed(Throwable throwable) {
				// On failure the avatar becomes tappable, and a tap retries the request.
				if (!isFinishing() && !isDestroyed() && nameDialog.isShowing()) {
					runOnUiThread(() -> {
						bindRetryClick();
					});
				}
			}

			private void bindRetryClick() {
				avatarView.setOnClickListener(v -> {
					retryLoadAvatar(v);
				});
			}

			// Retries with artistName rather than the typed name, reusing this callback, and
			// clears the listener so a further tap does nothing until the next failure.
			private void retryLoadAvatar(View view) {
				((AlbumArtistInfoActivityPresenter) presenter).loadAvatar(artistName, this);
				avatarView.setOnClickListener(null);
			}

			@Override
			public void onSuccess(String url) {
				if (!isFinishing() && !isDestroyed() && nameDialog.isShowing()) {
					loadBitmapFromUrl(url, bitmap -> applyLoadedAvatar(url, bitmap));
					avatarView.setOnClickListener(null);
				}
			}

			// Remembers the URL for the cover link and reads the saved custom cover before
			// updating the UI.
			private void applyLoadedAvatar(String url, Bitmap bitmap) {
				currentCoverUrl = url;
				String currentConfig = ((AlbumArtistInfoActivityPresenter) presenter).getCoverConfig(artistName);
				runOnUiThread(() -> {
					showAvatar(url, currentConfig, bitmap);
				});
			}

			private void showAvatar(String url, String currentConfig, Bitmap bitmap) {
				// The link shows only when the loaded URL differs from the saved cover; with no
				// saved cover, equals(null) is false and the link is visible.
				coverLinkView.setVisibility(url.equals(currentConfig) ? View.GONE : View.VISIBLE);
				avatarView.setImageBitmap(bitmap);
			}
		};
		((AlbumArtistInfoActivityPresenter) presenter).loadAvatar(name, avatarCallback);
		((AlbumArtistInfoActivityPresenter) presenter).loadIntro(name, new ArtistInfoActivityPresenter.OnIntro() {

			// If intro text is already shown, it is kept and the error message is toasted;
			// otherwise the action view turns into a retry label. Either way, a tap on it retries.
			private void showIntroError(Throwable throwable, AlbumArtistInfoActivityPresenter.OnAvatar avatarCallback) {
				if (!TextUtils.isEmpty(introView.getText())) {
					ToastTool.showToast(SydaVikApplication.getInstance(), throwable.getMessage());
				} else {
					introActionView.setVisibility(View.VISIBLE);
					introActionView.setText(getString(R.string.retry));
				}
				introActionView.setOnClickListener(v -> {
					onIntroClick(avatarCallback, v);
				});
			}

			// Reloads the intro for the typed name with this same callback; the avatar is reloaded
			// only when that name differs from artistName.
			private void onIntroClick(AlbumArtistInfoActivityPresenter.OnAvatar avatarCallback, View view) {
				introActionView.setText(R.string.loading);
				String name = nameEditText.getText().toString();
				((AlbumArtistInfoActivityPresenter) presenter).loadIntro(name, this);
				if (!name.equals(artistName)) {
					((AlbumArtistInfoActivityPresenter) presenter).loadAvatar(name, avatarCallback);
				}
				introActionView.setOnClickListener(null);
			}

			@Override
			public void onFailed(Throwable throwable) {
				if (!isFinishing() && !isDestroyed() && nameDialog.isShowing()) {
					runOnUiThread(() -> showIntroError(throwable, avatarCallback));
				}
			}

			@Override
			public void onSuccess(String text) {
				if (!isFinishing() && !isDestroyed() && nameDialog.isShowing()) {
					runOnUiThread(() -> showIntroText(text));
					introView.setOnClickListener(null);
				}
			}

			private void showIntroText(String text) {
				introActionView.setVisibility(View.GONE);
				// Html.fromHtml treats raw newlines as spaces, so they become <br>; e.g. "a\nb"
				// renders on two lines.
				introView.setText(Html.fromHtml(text.replaceAll("\n", "<br>")));
			}
		});

	}

	/**
	 * Created lazily and shared by showDescription calls. ImageLoader draws the sharp image into
	 * the cover view, and on completion this listener puts a blurred copy into the background.
	 */
	public ImageLoadingListener getCoverLoadListener() {
		if (this.coverLoadListener == null) {
			this.coverLoadListener = new ImageLoadingListener() {

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					refreshList();
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Bitmap blurBmp = BitmapTool.doBlur(loadedImage, 20, false);
					showCover(blurBmp, false);
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
			};
		}
		return this.coverLoadListener;
	}

	/**
	 * The adapter starts with no data, and its clicks go to the presenter. The option button's tag
	 * must hold an Integer position, since onOptionClick casts it.
	 */
	private void initAdapter() {
		this.adapter = new AlbumArtistInfoMediaListRecyclerAdapter(this, null, this.getBlurOptions());
		this.recyclerView.setAdapter(this.adapter);
		this.adapter.setOnItemClickListener((view, position) -> onItemClick5(view, position));
		this.adapter.setOnItemLongClickListener((view, postion) -> onItemLongClick5(view, postion));
		this.adapter.setOnOptionClickListener(v -> onOptionClick(v));
	}

	/**
	 * The five header controls share this activity's onClick switch; the positioning view scrolls
	 * to the playing row.
	 */
	private void bindClickListeners() {
		this.imbBack.setOnClickListener(this);
		this.imvPlayAll.setOnClickListener(this);
		this.tvTitle.setOnClickListener(this);
		this.imvSort.setOnClickListener(this);
		this.imvBatchMode.setOnClickListener(this);
		positioningView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollToPlayingPosition();
			}
		});
	}

	@Override
	public void setLoading(boolean loading) {
		if (loading) {
			// The sort icon swaps while loading. The batch button is hidden during loading only
			// for TelroTra playback.
			imvSort.setImageResource(R.drawable.selector_btn_sortlist_by_audio_white);
			if (PlayerManager.getInstance().isTelroTra()) {
				imvBatchMode.setVisibility(View.INVISIBLE);
			}
		} else {
			imvSort.setImageResource(R.drawable.selector_btn_sortlist_by_album_white);
			if (PlayerManager.getInstance().isTelroTra()) {
				imvBatchMode.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void refreshList() {

	}

	/**
	 * TV builds only: the subtitle is made unfocusable so focus handling starts from the back
	 * button.
	 */
	private void initTvFocus() {
		tvSubTitle.setFocusable(false);
		setFoucsMove(imbBack, 0);
	}

	/**
	 * Rebinds only that row; position is an adapter index.
	 */
	@Override
	public void setPlayingIndex(int position) {
		adapter.notifyItemChanged(position);
	}

	/**
	 * The presenter gets no parent view, and the position is passed as both position and id.
	 */
	private void onItemClick5(View view, int position) {
		if (this.presenter != null) {
			this.presenter.onItemClick(null, view, position, position);
		}
	}

	private void onItemLongClick5(View view, int position) {
		if (this.presenter != null) {
			presenter.onItemLongClick(view, position);
		}
	}

	private void onOptionClick(View v) {
		if (this.presenter != null) {
			presenter.onClickOptionButton(v, (Integer) v.getTag());
		}
	}

	@Override
	public void updateCover(Bitmap bitmap) {
		this.imvAlbumCover.setImageBitmap(bitmap);
	}

	@Override
	public void updateUI() {
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Handled like the back button whatever the flag says.
	 */
	private void onSlidingFinish(boolean finished) {
		presenter.onClickBackButton();
	}

	@Override
	public void showPosition(int position) {
		tvTitle.setText(position);
	}

	/**
	 * The database placeholder shows as the localized label, but artistName keeps the raw title,
	 * so cover lookups still use the placeholder. Relies on defaultDbName being set in onCreate.
	 */
	@Override
	public void showTitle(String actionbarTitle) {
		if (defaultDbName.equals(actionbarTitle)) {
			tvSubTitle.setText(defaultArtistName);
		} else {
			tvSubTitle.setText(actionbarTitle);
		}
		artistName = actionbarTitle;
	}

	@Override
	public void showSongCount(int count) {
		// Formats the count into the album song count string resource.
		tvSongCount.setText(String.format(getResources().getString(R.string.album_song_count), count));
	}

	/**
	 * A saved server cover for the artist wins: its URL is loaded and blurred, and MusicInfo is
	 * skipped. Otherwise the cached MusicInfo is kept when the music id matches and neither later
	 * check finds a change, and replaced in every other case.
	 */
	@Override
	public void showItemInfo(ItemModel mItemModel) {
		if (isFinishing()) {
			return;
		}
		if (((AlbumArtistInfoActivityPresenter) presenter).isServerCover(artistName)) {
			loadBitmapFromUrl(((AlbumArtistInfoActivityPresenter) presenter).getCoverConfig(artistName), bitmap -> applyBlurFromCover(bitmap));
			return;
		}
		refreshList();
		MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(mItemModel);
		if (this.musicInfo != null && this.musicInfo.getMusicId().equals(musicInfo.getMusicId())) {
			if (this.musicInfo.getFetchId() != null && !this.musicInfo.getFetchId().equals(musicInfo.getFetchId())) {
				this.musicInfo = musicInfo;
			} else if (this.musicInfo.getImgUrl() != null && !this.musicInfo.getImgUrl().equals(musicInfo.getFetchId())) {
				this.musicInfo = musicInfo;
			}
		} else {
			this.musicInfo = musicInfo;
		}
		// Glide loads the MusicInfo model at 200x200. On start both views revert to the default
		// cover so the previous artist's art is not shown during the load.
		Glide.with(this).from(MusicInfo.class).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).load(this.musicInfo).override(200, 200).into(new SimpleTarget<Bitmap>() {
			@Override
			public void onLoadStarted(Drawable placeholder) {
				super.onLoadStarted(placeholder);
				imvAlbumCover.setImageResource(R.drawable.skin_default_artist_info_cover);
				imvBlurBg.setImageResource(R.drawable.skin_default_artist_info_cover);
			}

			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
				updateCover(resource);
				Bitmap blurBmp2 = BitmapTool.doBlurForRenderScript(AlbumArtistInfoActivity.this, resource);
				showCover(blurBmp2, false);
			}
		});
	}

	/**
	 * Online mode hides the sharp cover with INVISIBLE, which keeps its layout space, and shows
	 * only the background.
	 */
	@Override
	public void showCover(Bitmap bitmap, boolean isOnline) {
		if (isOnline) {
			this.imvAlbumCover.setVisibility(View.INVISIBLE);
		} else {
			this.imvAlbumCover.setVisibility(View.VISIBLE);
		}
		this.imvBlurBg.setImageBitmap(bitmap);
	}

	/**
	 * Despite the name, path is an image URI loaded into the cover view, and the cover listener
	 * adds the blurred background.
	 */
	@Override
	public void showDescription(String path) {
		ImageLoader.getInstance().displayImage(path, this.imvAlbumCover, getBlurOptions(), getCoverLoadListener());
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; unknown ids are ignored.
		switch (v.getId()) {
			case R.id.imb_actionbar_back:
				this.presenter.onClickBackButton();
				return;
			case R.id.tv_library_actionbar_title:
				this.presenter.onClickPlayRandomButton();
				return;
			case R.id.imb_library_select:
				this.presenter.onClickBatchModeButton();
				return;
			case R.id.imb_library_sort:
				this.presenter.onClickChangeSortButton();
				return;
			case R.id.imb_album_song_play:
				this.presenter.onClickPlayAllMusicButton();
				return;
			default:
				return;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (this.presenter != null) {
			this.presenter.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The presenter receives the footer as its title view and the header as its cover view.
	 */
	@Override
	public View getTitleView() {
		return this.footerView;
	}

	@Override
	public View getCoverView() {
		return this.headerView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The play bar container shows only in portrait; the grid switches between 3 and 5
		// columns, as in initRecyclerView.
		updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
		gridLayoutManager.setSpanCount(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
	}

	/**
	 * Order matters: the presenter is created and attached before initRecyclerView, whose
	 * showEmptyView reads the presenter's state, and initUI runs before the steps that use its
	 * views. Status bar padding is applied to both the toolbar and the action row.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		darkStatus = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_artistinfo_artwork);
		context = this;
		this.presenter = new AlbumArtistInfoActivityPresenter();
		this.presenter.getView(this, this, null);
		initUI();
		initRecyclerView();
		bindClickListeners();
		initBottomPlayBar();
		resetCoverImage();
		this.defaultDbName = AudioItem.GetDeafultDbName(context, DefaultDbName.AlbumArtistDBName);
		this.defaultArtistName = context.getResources().getString(R.string.no_album_artist);
		FileIoManager.getInstance().setActivity(this);
		if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
			initTvFocus();
		}
		setStatusBarHeight(findViewById(R.id.toolbar));
		setStatusBarHeight(findViewById(R.id.rlAction));
	}

	/**
	 * Detaches the presenter first, then tears down the play bar, other resources and the
	 * adapter's play-state listener before super.
	 */
	@Override
	protected void onDestroy() {
		if (this.presenter != null) {
			this.presenter.onDestroy();
		}
		removeBottomPlayBar();
		releaseResources();
		if (this.adapter != null) {
			this.adapter.removePlayStateListener();
		}
		super.onDestroy();
	}

	/**
	 * bottomPlayBar is set in onCreate and cleared only in onDestroy, so it exists here. Fast
	 * scroll is recomputed and every row rebound.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (this.presenter != null) {
			this.presenter.onResume();
		}
		this.bottomPlayBar.refreshInfo();
		showEmptyView();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (this.presenter != null) {
			this.presenter.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.presenter != null) {
			this.presenter.onStop();
		}
	}

	/**
	 * Used by the dialog's first button, the only way to close this non-cancelable dialog.
	 */
	private void dismissNameDialog(View v) {
		nameDialog.dismiss();
	}

	/**
	 * Uses the application context at 200x200 with source disk caching; the callback runs only
	 * from onResourceReady, so a failed load calls nothing.
	 */
	private void loadBitmapFromUrl(String url, BitmapCallback callback) {
		Glide.with(SydaVikApplication.getInstance()).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).override(200, 200).into(new SimpleTarget<Bitmap>() {
			@Override
			public void onLoadStarted(Drawable placeholder) {
				super.onLoadStarted(placeholder);
			}

			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
				if (callback != null) {
					callback.onBitmapReady(resource);
				}
			}
		});
	}

	/**
	 * Shows the empty album placeholder until a real cover arrives.
	 */
	private void resetCoverImage() {
		imvAlbumCover.setImageResource(R.drawable.empty_albumart_white_grid);
	}

	private void applyCoverOnUiThread(String url, Bitmap bitmap) {
		runOnUiThread(() -> {
			applyCover(bitmap, url);
		});
	}

	/**
	 * Shows the bitmap, saves its URL as the artist's custom cover, and hides the link, since the
	 * saved cover now matches.
	 */
	private void applyCover(Bitmap bitmap, String url) {
		updateCover(bitmap);
		showCover(BitmapTool.doBlurForRenderScript(this, bitmap), false);
		((AlbumArtistInfoActivityPresenter) presenter).addArtistCoverConfig(artistName, url);
		coverLinkView.setVisibility(View.GONE);
	}

	private void applyBlurFromCover(Bitmap bitmap) {
		runOnUiThread(() -> {
			applyBlurredCover(bitmap);
		});
	}

	/**
	 * With no loaded avatar it only toasts. Otherwise the URL is copied to a local so a later
	 * avatar load cannot change what gets saved.
	 */
	private void onCoverLinkClick(View v) {
		if (TextUtils.isEmpty(currentCoverUrl)) {
			ToastTool.showToast(SydaVikApplication.getInstance(), "empty cover url");
		} else {
			String coverUrl = currentCoverUrl;
			loadBitmapFromUrl(coverUrl, bitmap -> applyCoverOnUiThread(coverUrl, bitmap));
		}
	}

	private void setIntroDrawable(TextView textView) {
		Drawable drawable = getResources().getDrawable(R.drawable.online_bookmark_show);
		// setCompoundDrawables uses the drawable's own bounds, so they must be set; here 30x30
		// pixels with 5 pixels of padding.
		drawable.setBounds(0, 0, 30, 30);
		textView.setCompoundDrawables(drawable, null, null, null);
		textView.setCompoundDrawablePadding(5);
	}

	/**
	 * The first call builds a vertical column inside a scroll view: name field, 150dp avatar,
	 * cover link, action line and intro text. Later calls reuse it as is, including the typed
	 * name. Every call makes it non-cancelable so only the first button closes it.
	 */
	private void showNameDialog() {
		if (nameDialog == null) {
			nameDialog = new CommonDialog(this, R.style.MyDialogStyle, 94);
			LinearLayout container = new LinearLayout(this);
			container.setOrientation(LinearLayout.VERTICAL);
			nameEditText = new EditText(this);
			nameEditText.setHint(NameString.getResoucesString(this, R.string.artist));
			nameEditText.setHintTextColor(getResources().getColor(R.color.textColor));
			nameEditText.setTextSize(15);
			nameEditText.setTextColor(getResources().getColor(R.color.textColor));
			nameEditText.setBackground(null);
			nameEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				// Hides the keyboard and reloads avatar and intro for the typed name, then disarms
				// the action view.
				private void onRetryClick(View view) {
					introActionView.setText(R.string.loading);
					((InputMethodManager) nameEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
					nameEditText.clearFocus();
					String name = nameEditText.getText().toString();
					loadArtistAvatar(name);
					introActionView.setOnClickListener(null);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Offer a new search once the typed name differs from the current artist
					if (!nameEditText.getText().toString().equals(artistName)) {
						introActionView.setText(R.string.click_to_loading);
						introActionView.setVisibility(View.VISIBLE);
						introActionView.setOnClickListener(v->onRetryClick(v));
					}
				}
			});
			// The watcher is already attached, so this fires afterTextChanged; the text equals
			// artistName, so the action view is left alone.
			nameEditText.setText(artistName);
			LinearLayout.LayoutParams nameEditTextParams = new LinearLayout.LayoutParams(-2, -2);
			// 17 is Gravity.CENTER; -2 and -1 in the layout params are WRAP_CONTENT and
			// MATCH_PARENT.
			nameEditTextParams.gravity = 17;
			nameEditText.setLayoutParams(nameEditTextParams);
			container.addView(nameEditText);
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(GetSize.dip2px(this, 150), GetSize.dip2px(this, 150));
			imageLayoutParams.gravity = 17;
			imageView.setLayoutParams(imageLayoutParams);
			int padding = GetSize.dip2px(this, 10);
			imageView.setPadding(padding, padding, padding, padding);
			int screenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
			NestedScrollView scrollView = new NestedScrollView(this);
			avatarView = imageView;
			container.addView(imageView);
			coverLinkView = new TextView(this);
			coverLinkView.setPadding(padding, 0, padding, padding);
			coverLinkView.setSingleLine(true);
			coverLinkView.setTextSize(15);
			coverLinkView.setTextColor(getResources().getColor(R.color.textColor));
			coverLinkView.setText(Html.fromHtml("<a>" + getString(R.string.cover_url_click) + "</a>"));
			coverLinkView.setVisibility(View.GONE);
			coverLinkView.setOnClickListener(v->onCoverLinkClick(v));
			LinearLayout.LayoutParams coverLinkParams = new LinearLayout.LayoutParams(-2, -2);
			coverLinkParams.gravity = 17;
			coverLinkView.setLayoutParams(coverLinkParams);
			container.addView(coverLinkView);
			introActionView = new TextView(this);
			introActionView.setMovementMethod(LinkMovementMethod.getInstance());
			introActionView.setLinksClickable(true);
			introActionView.setPadding(0, 0, 0, 0);
			introActionView.setSingleLine(true);
			introActionView.setTextSize(15);
			introActionView.setTextColor(getResources().getColor(R.color.textColor));
			introActionView.setText(getString(R.string.loading));
			LinearLayout.LayoutParams introActionParams = new LinearLayout.LayoutParams(-2, -2);
			introActionParams.gravity = 17;
			introActionView.setLayoutParams(introActionParams);
			container.addView(introActionView);
			introView = new TextView(this);
			introView.setMovementMethod(LinkMovementMethod.getInstance());
			introView.setLinksClickable(true);
			introView.setPadding(padding, padding, padding, padding);
			introView.setSingleLine(false);
			introView.setTextSize(15);
			introView.setTextColor(getResources().getColor(R.color.textHintColor));
			container.addView(introView);
			container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
			scrollView.addView(container);
			// The scroll area is capped at half the screen height so long intros scroll inside the
			// dialog.
			scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, screenHeight / 2));
			nameDialog.addView(scrollView);
		}
		nameDialog.setCanceledOnTouchOutside(false);
		nameDialog.setCancelable(false);
		nameDialog.titleView.setText(R.string.artist_introduction);
		nameDialog.firstText.setOnClickListener(v->dismissNameDialog(v));
		nameDialog.show();
	}

	/**
	 * Builds a new menu each time. Row 0 is always name input, and row 1, deleting the custom
	 * cover, appears only when a cover is saved for artistName.
	 */
	private void showArtistMenu() {
		CommonDialog dialog = new CommonDialog(this, R.style.PopDialogStyle, 98);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentLayout(R.layout.comomdialog_artist_option);
		dialog.setCanceledOnTouchOutside(true);
		List<String> list = new ArrayList<>();
		list.add(getString(R.string.input_name));
		String cover = ((AlbumArtistInfoActivityPresenter) presenter).getCoverConfig(artistName);
		if (!TextUtils.isEmpty(cover)) {
			list.add(getString(R.string.delete_custom_cover));
		}
		ListView listview = (ListView) dialog.getCustomView().findViewById(R.id.artist_lsv_option);
		dialog.titleView.setText(artistName);
		listview.setAdapter(new DialogAdapter(this, list, false, true));
		listview.setOnItemClickListener((adapterView, view, position, id)->onDialogItemClick(dialog, adapterView, view, position, id));
		dialog.show();
	}

	/**
	 * Dismisses the menu before acting on the chosen row.
	 */
	private void onDialogItemClick(CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		if (position == 0) {
			showNameDialog();
			// showNameDialog must run first: it creates nameEditText and makes the dialog visible,
			// so the load callbacks pass their isShowing check.
			loadArtistAvatar(nameEditText.getText().toString());
		} else if (position == 1) {
			((AlbumArtistInfoActivityPresenter) presenter).deleteArtistCoverConfig(artistName);
			// After the saved cover is deleted, the presenter refreshes the view.
			presenter.updateUI();
		}
	}
}
