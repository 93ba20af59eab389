/*
 * Builds a download-store home screen from a channel list fetched through SonyManager. initView
 * looks up fixed section views: the top banner, a horizontal middle-banner list, area, latest,
 * recommended and free-track grids, and two rank blocks. It then calls loadData, which checks
 * connectivity and calls loadChannels. The channel callback stores channelList and calls
 * renderChannels, which clears homeContentLayout and re-adds a section view for each channel whose
 * code it recognises, in channel order, filling adapters or rank rows as it goes. A second request
 * fills categoryLayout. The canRequest flag blocks new channel requests between onLoad and success
 * or failure. Clicks on items, "more" headers, categories, search, purchase and download entries
 * end in startActivity with extras taken from view tags or resource beans, some behind a network
 * check, a login check or Util.checkExtraClick.
 */
package com.zalvira.music.onlinesource.sonyhires;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.SearchHistoryActivity;
import com.zalvira.music.Activity.Activity3.SonyWebExploreActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyAlbumListMallActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyAreaAlbumListMallActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyChannelAlbumListMallActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyChannelTrackListMallActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyDownloadManagerActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyPurchasedMallActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyTrackListForAlbumMallActivity;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumCategoryBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.youth.banner.Banner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.tools.ToastTool;
import app.media.NetworkUtil;
import app.core.music.online.sony.LoginChecker;
import app.core.music.online.sony.mall.AlbumAdapter;
import app.core.music.online.sony.mall.AreaAdapter;
import app.core.music.online.sony.mall.FreeTrackAdapter;
import app.core.music.online.sony.mall.MiddleBannerAdapter;
import app.core.music.online.sony.mall.PlaylistAdapter;
import com.zalvira.music.skinloader.SkinManager;
import app.core.music.playbar.PlayBarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is the click listener for its own views and for the adapters it creates, so every
 * adapter set up in initTopBannerSection and initAlbumSections reports item clicks back to the
 * methods below.
 */
public class SonyHiResDownMallActivity extends BaseActivity implements View.OnClickListener, AlbumAdapter.RecyclerItemClickListener, PlaylistAdapter.AlbumResourceListener, AreaAdapter.AreaItemClickListener, MiddleBannerAdapter.MiddleBannerClickListener {

	/**
	 * Tag for the single error log written when the channel request fails.
	 */
	private final String logTag = "SonyHiResDownMall";
	private ScrollView rootScrollView;
	private LinearLayout homeContentLayout;
	private RelativeLayout netFailLayout;
	private ProgressBar loadingBar;
	private TextView netFailTitle;
	private TextView netFailDetail;
	private TextView refreshText;
	private RelativeLayout onlineHomeLayout;
	private ImageButton backButton;
	private Context context;
	private PlayBarView playBar;
	public RelativeLayout playBarLayout;
	private LinearLayout bottomLayout;
	private Banner topBanner;
	/**
	 * Items behind the top banner, stored by renderTopBanner. The banner click callback uses its
	 * position argument as an index into this list, so the list order must match the picture list
	 * handed to the banner.
	 */
	private List<SonyChannelResourceBean> resourceList;
	/**
	 * Last channel list that loaded successfully. It is null until the first success, and while it
	 * is null a failed request switches the screen to the network error page.
	 */
	private List<SonyChannelBean> channelList;
	/**
	 * Cleared in the request's onLoad and set back on success or failure. While it is false,
	 * loadChannels returns without sending anything. setCanRequest can also write it from outside.
	 */
	private boolean canRequest = true;
	//专辑推荐相关
	private LinearLayout recommendAlbumLayout;
	private AlbumAdapter recommendAlbumAdapter;
	private IndexableRecyclerView recommendAlbumList;
	private LinearLayout recommendAlbumMore;
	private TextView recommendAlbumTitle;
	//最新专辑相关
	private LinearLayout latestAlbumLayout;
	private AlbumAdapter latestAlbumAdapter;
	private IndexableRecyclerView latestAlbumList;
	private LinearLayout latestAlbumMore;
	private TextView latestAlbumTitle;
	//专辑排行相关
	private LinearLayout rankAlbumLayout;
	private LinearLayout rankAlbumMore;
	private TextView rankAlbumTitle;
	//免费单曲相关
	private LinearLayout freeTrackLayout;
	private FreeTrackAdapter freeTrackAdapter;
	private IndexableRecyclerView freeTrackList;
	private LinearLayout freeTrackMore;
	private TextView freeTrackTitle;
	//单曲排行相关
	private LinearLayout rankTrackLayout;
	private LinearLayout rankTrackMore;
	private TextView rankTrackTitle;
	/**
	 * Containers that renderRankAlbums and renderRankTracks empty and refill with inflated rows of
	 * three items.
	 */
	private LinearLayout rankAlbumContentLayout, rankTrackContentLayout;
	//地区专辑推荐
	private LinearLayout areaAlbumLayout;
	private AreaAdapter areaAdapter;
	private IndexableRecyclerView areaAlbumList;
	private TextView areaRecommendTitle;
	/**
	 * Search entry. renderChannels places it in homeContentLayout together with categoryLayout,
	 * and a click on it opens the search screen through onClick.
	 */
	private RelativeLayout searchMallLayout;
	//免费单曲列表布局管理器
	public GridLayoutManager freeTrackLayoutManager;
	//中间广告位相关
	private MiddleBannerAdapter middleBannerAdapter;
	private IndexableRecyclerView middleBannerList;
	//下载区头部布局
	private LinearLayout downloadHeadLayout;
	//分类展示区域
	private LinearLayout categoryLayout;
	private View placeholderView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sony_online_down_mall);
		context=this;
		// initView must follow setContentView because each section looks up its views by id. It
		// also ends by starting the first load, so the channel request is issued before initBottom
		// adds the play bar.
		initView();
		initBottom();
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化数据
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initView(){
		//初始化顶部和中间广告位
		initTopBannerSection();
		//初始化专辑展示区域
		initAlbumSections();
		//初始化排行区域
		initRankSection();


		// The three section initialisers above only fetch and wire their own views. The state
		// views below (error page, spinner, content container) are fetched after them.
		rootScrollView=findViewById(R.id.root_scrollView);
		homeContentLayout=(LinearLayout)findViewById(R.id.homepage_content);
		netFailLayout=(RelativeLayout)findViewById(R.id.online_homepage_netfail_rl);

		loadingBar=(ProgressBar)findViewById(R.id.onine_homepage_mBar);
		SkinManager.getInstance().tintIndeterminateProgress(loadingBar);
		netFailTitle=(TextView)findViewById(R.id.online_homepage_netfail_tv);
		netFailDetail=(TextView)findViewById(R.id.online_homepage_details_tv);
		refreshText=(TextView)findViewById(R.id.online_homepage_netrefresh_tv);
		SkinManager.getInstance().applyBackgroundColor(refreshText, R.drawable.skin_button_background_angle_selector);

		// The home layout starts visible, with the error page and spinner hidden. loadData, called
		// at the end of this method, changes these at once depending on connectivity.
		onlineHomeLayout=(RelativeLayout)findViewById(R.id.online_homepage_rl);
		onlineHomeLayout.setVisibility(View.VISIBLE);
		netFailLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);

		backButton=(ImageButton) findViewById(R.id.imgb_nav_back);
		categoryLayout=findViewById(R.id.down_mall_category);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		View statusBarView=findViewById(R.id.status_bar_view);
		//状态栏高度
		int statusBarHeight= 0;
		// The status-bar spacer is resized to the real status-bar height only on KitKat and later.
		// On older versions it keeps the height from the layout file.
		if (android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager tintManager = new SystemBarTintManager(this);

			statusBarHeight = tintManager.getConfig().getStatusBarHeight();
			ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
			params.height = statusBarHeight;
			statusBarView.setLayoutParams(params);
		}

		//购买专辑和下载管理入口点击
		RelativeLayout mPurchase_music_rl = findViewById(R.id.purchase_music_btn);
		mPurchase_music_rl.setOnClickListener(this);
		RelativeLayout mDownload_music_btn_rl = findViewById(R.id.download_music_btn);
		mDownload_music_btn_rl.setOnClickListener(this);
		// Called before the first load. Nothing in this class reads a result from it.
		SonyManager.getInstance().getExclusiveResourceList();
		// The first load uses LOCAL_NETWORK, the same mode the retry button uses.
		loadData(SonyManager.LOCAL_NETWORK);
	}

	private void initTopBannerSection(){
		topBanner=findViewById(R.id.top_banner);
		topBanner.y(new BannerImageLoader());
		topBanner.q(true);
		topBanner.x(3500);
		topBanner.D(new g.c0.a.f.b() {
			@Override
			public void a(int position) {
				// The callback repeats the network check and the repeat-click guard, then uses the
				// position it receives as an index into resourceList. The size check drops the
				// click when the list is unset or too short. Resource types other than link, album
				// and playlist are ignored.
				if (!NetworkUtil.isNetworkAvailable(context)) {
					ToastTool.show(context,R.string.check_netword);
					return;
				}
				if (Util.checkExtraClick())
					return;

				if (resourceList!=null&&resourceList.size()>position){
					SonyChannelResourceBean resouceBean= resourceList.get(position);
					if (resouceBean.getResourceType().equals("link")){
						openWebPage(resouceBean.getResourceUrl(),resouceBean.getName());
					}else if (resouceBean.getResourceType().equals("album")){
						// Album and playlist entries go through the static helpers, which call the
						// same private open methods as onResourceClick, so the icon extra is
						// passed here as well.
						openAlbum(SonyHiResDownMallActivity.this,resouceBean);
					}else if (resouceBean.getResourceType().equals("playlist")){
						openPlaylist(SonyHiResDownMallActivity.this,resouceBean);
					}
				}
			}
		});
		// The middle banner is a horizontally scrolling linear list. Its adapter reports clicks
		// back to this activity through the listener set below.
		middleBannerList=findViewById(R.id.channel_middle_banner);
		LinearLayoutManager middleLineLayoutManager=new LinearLayoutManager(this);
		middleLineLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		middleBannerList.setLayoutManager(middleLineLayoutManager);
		middleBannerAdapter=new MiddleBannerAdapter(this);
		middleBannerAdapter.setOnRecyclerMiddleBannerClickListener(this);
		middleBannerList.setAdapter(middleBannerAdapter);
		middleBannerList.setHorizontalMode(true);

		// Kept in a field because renderChannels always re-adds this header first after clearing
		// homeContentLayout.
		downloadHeadLayout=findViewById(R.id.download_head_layout);
		searchMallLayout=findViewById(R.id.search_mall);
		searchMallLayout.setOnClickListener(this);

	}
	private void initAlbumSections(){
		areaAlbumLayout=(LinearLayout)findViewById(R.id.area_album_layout);
		areaRecommendTitle=(TextView)findViewById(R.id.area_tv_recommend);
		areaAlbumList=(IndexableRecyclerView) findViewById(R.id.area_album_recommend);
		// A GridLayoutManager with two spans and horizontal orientation lays items out in two rows
		// that scroll sideways. The latest and recommended grids below use the same arrangement.
		GridLayoutManager areaLayoutManager=new GridLayoutManager(this,2);
		areaLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		areaAlbumList.setLayoutManager(areaLayoutManager);
		areaAdapter=new AreaAdapter(this);
		areaAdapter.setOnRecyclerItemClickListener(this);

		areaAlbumList.setAdapter(areaAdapter);
		areaAlbumList.setHorizontalMode(true);


		latestAlbumLayout=(LinearLayout)findViewById(R.id.album_last_layout);
		latestAlbumList=(IndexableRecyclerView) findViewById(R.id.channel_album_last);
		latestAlbumMore=(LinearLayout)findViewById(R.id.album_more_last);
		latestAlbumMore.setOnClickListener(this);
		latestAlbumTitle=(TextView)latestAlbumMore.findViewById(R.id.tv_channel_title);
		// Placeholder title, replaced by the channel name in renderChannels. onClick reads the
		// title's current text and passes it as the "name" extra.
		latestAlbumTitle.setText("最新专辑");
		GridLayoutManager mlayoutManager=new GridLayoutManager(this,2);
		mlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		latestAlbumList.setLayoutManager(mlayoutManager);
		latestAlbumAdapter=new AlbumAdapter(this);
		latestAlbumAdapter.setOnRecyclerItemClickListener(this);

		latestAlbumList.setAdapter(latestAlbumAdapter);
		latestAlbumList.setHorizontalMode(true);

		recommendAlbumLayout=(LinearLayout)findViewById(R.id.album_recommend_layout);
		recommendAlbumList=(IndexableRecyclerView) findViewById(R.id.channel_album_recommend);
		recommendAlbumMore=(LinearLayout)findViewById(R.id.album_more_recommend);
		recommendAlbumMore.setOnClickListener(this);
		recommendAlbumTitle=(TextView)recommendAlbumMore.findViewById(R.id.tv_channel_title);
		recommendAlbumTitle.setText("专辑推荐");
		GridLayoutManager mlayoutManager2=new GridLayoutManager(this,2);
		mlayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

		recommendAlbumList.setLayoutManager(mlayoutManager2);
		recommendAlbumAdapter=new AlbumAdapter(this);
		recommendAlbumAdapter.setOnRecyclerItemClickListener(this);

		recommendAlbumList.setAdapter(recommendAlbumAdapter);
		recommendAlbumList.setHorizontalMode(true);

		freeTrackLayout=(LinearLayout)findViewById(R.id.track_free_layout);
		freeTrackList=(IndexableRecyclerView) findViewById(R.id.channel_track_free);
		freeTrackMore=(LinearLayout)findViewById(R.id.track_more_free);
		// INVISIBLE hides the free-track header but keeps the space it takes in the layout.
		freeTrackMore.setVisibility(View.INVISIBLE);
		freeTrackTitle=(TextView)freeTrackMore.findViewById(R.id.tv_channel_title);
		freeTrackTitle.setText("免费单曲");
		// Three rows when scrolling horizontally. The manager is a public field, and
		// renderChannels calls a method on it when a free-track channel has fewer than three
		// items.
		freeTrackLayoutManager=new GridLayoutManager(this,3);
		freeTrackLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		freeTrackList.setLayoutManager(freeTrackLayoutManager);
		freeTrackAdapter=new FreeTrackAdapter(this);

		freeTrackList.setAdapter(freeTrackAdapter);
		freeTrackList.setHorizontalMode(true);

	}
	/**
	 * Each rank "more" header contains its own tv_channel_title view, so the titles are looked up
	 * inside each header rather than across the whole activity.
	 */
	private void initRankSection(){
		rankAlbumLayout=(LinearLayout)findViewById(R.id.rank_down_mall_album);
		rankTrackLayout=(LinearLayout)findViewById(R.id.rank_down_mall_track);
		rankAlbumContentLayout=(LinearLayout)findViewById(R.id.rank_down_mall_album_content);
		rankTrackContentLayout=(LinearLayout)findViewById(R.id.rank_down_mall_track_content);
		rankAlbumMore=(LinearLayout)findViewById(R.id.album_more_rank);
		rankTrackMore=(LinearLayout)findViewById(R.id.track_more_rank);
		rankAlbumMore.setOnClickListener(this);
		rankTrackMore.setOnClickListener(this);
		rankTrackTitle=(TextView)rankTrackMore.findViewById(R.id.tv_channel_title);
		rankAlbumTitle=(TextView)rankAlbumMore.findViewById(R.id.tv_channel_title);

	}

	private boolean updateTelroTraState() {
		// Returns true, and shows the TelroTra tip instead of content, when either the player or
		// the stored preference reports TelroTra. Otherwise it returns false after showing content
		// or the network error.
		if (!PlayerManager.getInstance().isTelroTra() && !isTelroTraOpen(this)) {
			if (netFailLayout == null) {
				return false;
			}

			// Content is shown when the network is up or when a previous response is still held in
			// channelList. If nothing is held, a request in ONLY_LOCAL mode is started.
			if (NetworkUtil.isNetworkAvailable(this) || channelList != null) {
				netFailLayout.setVisibility(View.GONE);
				homeContentLayout.setVisibility(View.VISIBLE);
				if (channelList == null) {
					loadChannels(SonyManager.ONLY_LOCAL);
				}
				return false;
			}

			showNetworkError();
			return false;
		}

		// Both branches return before touching views when the layout has not been looked up yet,
		// so the method can run before initView.
		if (netFailLayout == null) {
			return true;
		}

		// The error page is reused for the tip: the title text is replaced, and the detail and
		// refresh views are hidden but keep their space.
		netFailLayout.setVisibility(View.VISIBLE);
		netFailTitle.setText(R.string.telrotra_tips);
		homeContentLayout.setVisibility(View.GONE);
		netFailDetail.setVisibility(View.INVISIBLE);
		if (refreshText != null) {
			refreshText.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	/**
	 * A null context counts as open and returns true. Otherwise the stored boolean under
	 * "TELROTRA_OPEN_STATE" is returned, which defaults to false when nothing has been stored.
	 */
	public static boolean isTelroTraOpen(Context context) {
		if (context == null) {
			return true;
		}

		return ShareprefenceTool.getInstance().getBooleanShareprefence("TELROTRA_OPEN_STATE", context, false);
	}

	private void onRetryClick(View view) {
		// A retry uses LOCAL_NETWORK, like the first load from initView.
		loadData(SonyManager.LOCAL_NETWORK);
	}

	private void showNetworkError() {
		// Every text and visibility is set each time because updateTelroTraState uses the same
		// views for its tip, with the detail and refresh views hidden. The retry click is bound
		// here and calls loadData again.
		homeContentLayout.setVisibility(View.GONE);
		netFailLayout.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		netFailTitle.setText(getString(R.string.net_notconnect));
		netFailDetail.setText(getString(R.string.net_notconnect_details));
		netFailDetail.setVisibility(View.VISIBLE);
		refreshText.setText(getString(R.string.click_frush));
		refreshText.setVisibility(View.VISIBLE);
		refreshText.setOnClickListener(this::onRetryClick);
	}

	private void showContent() {
		homeContentLayout.setVisibility(View.VISIBLE);
		netFailLayout.setVisibility(View.GONE);
	}
	/**
	 * Two requests are sent: the channel list, which canRequest guards, and the "top" category
	 * list, which is sent on each call that gets past the guard.
	 */
	private void loadChannels(int localtwork){
		if (!canRequest){
			return;
		}
		SonyManager.getInstance().requestChannelList(localtwork, SonyManager.DOWNMALL, new SonyManager.RequestListListener() {
			@Override
			public void onLoad() {
				// canRequest is cleared here in the callback, not before requestChannelList is
				// called, and the spinner is shown for the duration of the request.
				loadingBar.setVisibility(View.VISIBLE);
				canRequest = false;
			}

			@Override
			public void onSuccess(Object jsonBeans, SonyPagination pagination, boolean hasMore) {
				canRequest = true;
				// With a null result the flag is still reset, but the spinner is left as it is and
				// the screen is not redrawn. The cast is unchecked, and renderChannels reads each
				// element as a SonyChannelBean.
				if (jsonBeans != null) {
					channelList = (List<SonyChannelBean>) jsonBeans;

					loadingBar.setVisibility(View.GONE);

					refreshChannels(SonyHiResDownMallActivity.this,channelList);
				}

			}

			@Override
			public void onFail(String error_msg) {
				canRequest = true;
				Log.e(logTag,"onFail: "+error_msg);
				// 加载失败显示点击再试一次
				if (channelList == null) {
					retryFromError(SonyHiResDownMallActivity.this);
				}

			}
		});
		// Failures of the category request are ignored, so categoryLayout keeps whatever children
		// it already has.
		SonyManager.getInstance().requestAlbumCategoryList("top",new SonyManager.RequestListListener() {
			@Override
			public void onLoad() {

			}

			@Override
			public void onSuccess(Object object, SonyPagination pagination, boolean hasMore) {
				List<SonyAlbumCategoryBean> categoryBeanList = (List<SonyAlbumCategoryBean>) object;
				refreshCategories(SonyHiResDownMallActivity.this,categoryBeanList);
			}

			@Override
			public void onFail(String error_msg) {

			}
		});
	}

	/**
	 * Builds the picture list in the same order as resList, so banner position i matches
	 * resourceList index i. A null list leaves the previous resourceList and the banner unchanged.
	 * An empty list hides the banner.
	 */
	private void renderTopBanner(List<SonyChannelResourceBean> resList) {

		if (resList!=null){
			resourceList=resList;
			List<String> pictures=new ArrayList<>();
			for (SonyChannelResourceBean resouceBean:resList) {
				pictures.add(resouceBean.getIcon());
			}
			topBanner.setVisibility(pictures.size()>0?View.VISIBLE:View.GONE);
			topBanner.z(pictures);
			topBanner.H();
		}

	}
	/**
	 * The middle banner adapter receives the channel's resources as they are. Clicks come back
	 * through the middle-banner listener set up in initTopBannerSection.
	 */
	private void renderMiddleBanner(List<SonyChannelResourceBean> resList){
		middleBannerAdapter.setResources(resList);
	}

	/**
	 * Shows the error page first, and only when the network is available switches to content and
	 * requests channels. Offline, the error page with its retry button stays on screen.
	 */
	private void loadData(int localtwork) {

		showNetworkError();
		if (!NetworkUtil.isNetworkAvailable(this)){
			return;
		}
		showContent();
		loadChannels(localtwork);
	}

	/**
	 * Loads the image through Glide as a bitmap, showing the small default music drawable until it
	 * arrives. The rank rows use it for their thumbnails.
	 */
	private void downLoadImage(String imageUrl, ImageView imageview) {
		Glide.with(this)
				.load(imageUrl)
				.asBitmap()
				.placeholder(R.drawable.skin_default_music_small).into(imageview);

	}
	/**
	 * The play bar view is always added to its layout. When checkIsLanShow is true, the bar view
	 * is made visible and the layout's visibility is left to updatePlayBar, which
	 * onConfigurationChanged calls again later.
	 */
	private void initBottom(){
		playBarLayout=(RelativeLayout)this.findViewById(R.id.membercenter_buttomplay_bar);
		playBar=new PlayBarView(this);
		playBarLayout.addView(playBar.getView());
		if (com.zalvira.music.tools.Util.checkIsLanShow(this)){
			playBar.getView().setVisibility(View.VISIBLE);
			updatePlayBar(false);
		}
	}

	@Override
	public void onPlaylistItemClick(SonyChannelResourceBean resouceBean) {
		if (!NetworkUtil.isNetworkAvailable(this)){
			ToastTool.show(this,R.string.check_netword);
			return;
		}
		Intent intent = new Intent(this,SonyTrackListForPlaylistActivity.class);
		intent.putExtra("id",resouceBean.getId());
		startActivity(intent);
	}

	@Override
	public void onAreaItemClick(SonyChannelResourceBean resouceBean) {
		Intent intent = new Intent(this,SonyAreaAlbumListMallActivity.class);
		intent.putExtra("id",resouceBean.getId());
		intent.putExtra("name",resouceBean.getName());
		startActivity(intent);
	}

	@Override
	public void onAlbumItemClick(SonyChannelResourceBean resouceBean) {
		if (!NetworkUtil.isNetworkAvailable(this)){
			ToastTool.show(this,R.string.check_netword);
			return;
		}
		Intent intent = new Intent(this,SonyTrackListForAlbumMallActivity.class);
		intent.putExtra("id", resouceBean.getId());
		startActivity(intent);
	}

	@Override
	public void onResourceClick(SonyChannelResourceBean resouceBean) {
		if (!NetworkUtil.isNetworkAvailable(this)){
			ToastTool.show(this,R.string.check_netword);
			return;
		}
		if (Util.checkExtraClick()){
			return;
		}
		if (resouceBean.getResourceType().equals("link")){
			openWebPage(resouceBean.getResourceUrl(),resouceBean.getName());
		}else if (resouceBean.getResourceType().equals("album")){
			openAlbumTracks(resouceBean);
		}else if (resouceBean.getResourceType().equals("playlist")){
			openPlaylistTracks(resouceBean);
		}
	}

	@Override
	public void onClick(View v) {
		// The repeat-click guard runs before any case. The "more" header cases only set titleStr
		// and isAlbum, then break out to the shared intent code at the end. Purchase, download,
		// search and category each return after their own action.
		if (Util.checkExtraClick())
			return;
		String titleStr="";
		String isAlbum="";
		switch (v.getId()) {
			case R.id.album_more_recommend:
				titleStr = recommendAlbumTitle.getText().toString();
				isAlbum = "album";
				break;
			case R.id.album_more_last:
				titleStr = latestAlbumTitle.getText().toString();
				isAlbum = "album";
				break;
			case R.id.album_more_rank:
				titleStr = rankAlbumTitle.getText().toString();
				isAlbum = "album";
				break;
			case R.id.track_more_rank:
				titleStr = rankTrackTitle.getText().toString();
				isAlbum = "track";
				break;
			case R.id.track_more_free:
				titleStr = freeTrackTitle.getText().toString();
				isAlbum = "track";
				break;
			case R.id.purchase_music_btn:
				//已购专辑
				LoginChecker.getInstance().checkLogin(this, new LoginChecker.LoginCallback() {
					@Override
					public void isLogin() {
						Intent intent =new Intent(SonyHiResDownMallActivity.this, SonyPurchasedMallActivity.class);
						startActivity(intent);
					}

					@Override
					public void onError(Throwable e) {

					}
				});

				return;
			case R.id.download_music_btn:
				//下载管理
				LoginChecker.getInstance().checkLogin(this, new LoginChecker.LoginCallback() {
					@Override
					public void isLogin() {
						Intent intent =new Intent(SonyHiResDownMallActivity.this, SonyDownloadManagerActivity.class);
						startActivity(intent);
					}

					@Override
					public void onError(Throwable e) {

					}
				});
				return;
			case R.id.search_mall:
				openSearch();
				return;
			case R.id.down_mall_category_layout:{
				// The tag is the category bean stored by renderCategories. The id is turned into a
				// string with + "" whatever its declared type.
				SonyAlbumCategoryBean categoryBean= (SonyAlbumCategoryBean) v.getTag();
				Intent intent =new Intent(this,SonyAlbumListMallActivity.class);
				intent.putExtra("categoryId",categoryBean.getId()+"");
				intent.putExtra("name",categoryBean.getName());
				startActivity(intent);

				//以粘性事件发送所选分类
				EventBus.getDefault().postSticky(categoryBean);
				return;
			}
			default:
				break;
		}
		// An id that hits default leaves isAlbum empty, so intent stays null and nothing starts.
		// For example, tapping album_more_last sends channelId from the header tag set in
		// renderChannels, the title text as name, and "album", to
		// SonyChannelAlbumListMallActivity.
		Intent intent = null;
		if ("album".equals(isAlbum)) {
			intent = new Intent(this, SonyChannelAlbumListMallActivity.class);
		} else if ("track".equals(isAlbum)) {
			intent = new Intent(this, SonyChannelTrackListMallActivity.class);
		}
		if (intent != null) {
			// The header tag is the channel id set in renderChannels. Before any channel has
			// rendered, the tag is unset and the extra is null.
			intent.putExtra("channelId", (String) v.getTag());
			intent.putExtra("name", titleStr);
			intent.putExtra("resourceType", isAlbum);

			startActivity(intent);
		}
	}

	/**
	 * Opens the album of a ranked track. The clicked view's tag holds the row index i set in
	 * renderRankTracks, and that index is looked up in the list given at construction.
	 */
	public class AlbumTrackClickListener extends OnMultiClickListener {
		private List<SonyChannelResourceBean> resList;
		public AlbumTrackClickListener(List<SonyChannelResourceBean> resList){
			this.resList=resList;

		}

		@Override
		public void onMultiClick(View v) {
			if (!NetworkUtil.isNetworkAvailable(SonyHiResDownMallActivity.this)){
				ToastTool.show(SonyHiResDownMallActivity.this,R.string.check_netword);
				return;
			}
			int pos = (int) v.getTag();
			SonyChannelResourceBean trackRes = resList.get(pos);
			Intent intent = new Intent(SonyHiResDownMallActivity.this, SonyTrackListForAlbumMallActivity.class);
			// Sends the track's album id as a string under "id" and the track's own id under
			// "tracks", so one screen class serves both album and track entry points.
			intent.putExtra("id", trackRes.getAlbumId()+"");
			intent.putExtra("tracks", trackRes.getId());
			startActivity(intent);
		}
	}
	/**
	 * The span covers characters 0 to 6, which is exactly the rank prefix for ranks 1 to 6. For
	 * example, index 0 with "[NO.1]Song" colours "[NO.1]" red and leaves "Song" in the default
	 * colour. Index 3 and above get no colour.
	 */
	private SpannableStringBuilder buildRankTitle(int index,String rankNum){
		// 首先定义一个SpannableStringBuilder对象
		SpannableStringBuilder style=new SpannableStringBuilder(rankNum);
		//前三名的排名序号设置为红色
		if (index<3){
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),0,6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return style;
	}
	/**
	 * Shows at most six albums, three per inflated row. A row is added to the container when its
	 * third slot is filled or the last album is reached. For example, with 4 albums, row 1 holds 0
	 * to 2 and is added at i=2, and row 2 holds album 3 and is added at i=3. Slots a partial row
	 * leaves unfilled keep their visibility from the layout file.
	 */
	private void renderRankAlbums(List<SonyChannelResourceBean> albumList){
		// Clearing first makes a repeated render replace the rows instead of appending to them.
		rankAlbumContentLayout.removeAllViews();
		View rank_layout=null;
		// A single listener serves every row, because each slot carries its album id as its tag.
		AlbumClickListener mAlbumClickListener=new AlbumClickListener();
		for (int i=0;i<albumList.size()&&i<6;i++){
			SonyChannelResourceBean track=albumList.get(i);
			SpannableStringBuilder rankNo=buildRankTitle(i,"["+"NO."+(i+1)+"]"+track.getName());
			if (i%3==0){
				rank_layout= LayoutInflater.from(this).inflate(R.layout.sony_down_maill_rank_item,null);
				TextView albumTitle=rank_layout.findViewById(R.id.item_name_1);
				TextView albumArtist=rank_layout.findViewById(R.id.item_text_1);
				ImageView albumThumb=rank_layout.findViewById(R.id.item_img_1);
				LinearLayout layout=(LinearLayout)rank_layout.findViewById(R.id.item_layout_1);
				layout.setVisibility(View.VISIBLE);
				layout.setTag(track.getId());
				layout.setOnClickListener(mAlbumClickListener);
				albumTitle.setText(rankNo);
				albumArtist.setText(track.getArtist());
				downLoadImage(track.getIcon(),albumThumb);
			}else if (i%3==1){
				TextView albumTitle=rank_layout.findViewById(R.id.item_name_2);
				TextView albumArtist=rank_layout.findViewById(R.id.item_text_2);
				ImageView albumThumb=rank_layout.findViewById(R.id.item_img_2);
				LinearLayout	layout=(LinearLayout)rank_layout.findViewById(R.id.item_layout_2);
				layout.setVisibility(View.VISIBLE);
				layout.setTag(track.getId());
				layout.setOnClickListener(mAlbumClickListener);
				albumTitle.setText(rankNo);
				albumArtist.setText(track.getArtist());
				downLoadImage(track.getIcon(),albumThumb);
			}else{
				TextView albumTitle=rank_layout.findViewById(R.id.item_name_3);
				TextView albumArtist=rank_layout.findViewById(R.id.item_text_3);
				ImageView albumThumb=rank_layout.findViewById(R.id.item_img_3);
				LinearLayout layout=(LinearLayout)rank_layout.findViewById(R.id.item_layout_3);
				layout.setVisibility(View.VISIBLE);
				layout.setTag(track.getId());
				layout.setOnClickListener(mAlbumClickListener);
				albumTitle.setText(rankNo);
				albumArtist.setText(track.getArtist());
				downLoadImage(track.getIcon(),albumThumb);
			}
			// With seven or more albums the loop stops at i=5, and 5 % 3 == 2 still adds the
			// second row.
			if (i%3==2||i==(albumList.size()-1)){
				rankAlbumContentLayout.addView(rank_layout);
			}



		}
	}
	/**
	 * Same row-of-three layout as renderRankAlbums, but each slot's tag is its index i. The shared
	 * listener is built with trackList so it can resolve that index back to a track.
	 */
	private void renderRankTracks(List<SonyChannelResourceBean> trackList){
		rankTrackContentLayout.removeAllViews();
		View rank_layout=null;
		AlbumTrackClickListener mTrackClickListener=new AlbumTrackClickListener(trackList);
		for (int i=0;i<trackList.size()&&i<6;i++){
			SonyChannelResourceBean track=trackList.get(i);
			SpannableStringBuilder rankNo=buildRankTitle(i,"["+"NO."+(i+1)+"]"+track.getName());
			if (i%3==0){
				rank_layout= LayoutInflater.from(this).inflate(R.layout.sony_down_maill_rank_item,null);
				TextView albumTitle=rank_layout.findViewById(R.id.item_name_1);
				TextView albumArtist=rank_layout.findViewById(R.id.item_text_1);
				ImageView albumThumb=rank_layout.findViewById(R.id.item_img_1);
				LinearLayout layout=(LinearLayout)rank_layout.findViewById(R.id.item_layout_1);
				layout.setVisibility(View.VISIBLE);
				layout.setTag(i);

				layout.setOnClickListener(mTrackClickListener);
				albumTitle.setText(rankNo);
				albumArtist.setText(track.getArtist());
				downLoadImage(track.getIcon(),albumThumb);
			}else if (i%3==1){
				TextView albumTitle=rank_layout.findViewById(R.id.item_name_2);
				TextView albumArtist=rank_layout.findViewById(R.id.item_text_2);
				ImageView albumThumb=rank_layout.findViewById(R.id.item_img_2);
				LinearLayout	layout=(LinearLayout)rank_layout.findViewById(R.id.item_layout_2);
				layout.setVisibility(View.VISIBLE);
				layout.setTag(i);

				layout.setOnClickListener(mTrackClickListener);
				albumTitle.setText(rankNo);
				albumArtist.setText(track.getArtist());
				downLoadImage(track.getIcon(),albumThumb);
			}else{
				TextView albumTitle=rank_layout.findViewById(R.id.item_name_3);
				TextView albumArtist=rank_layout.findViewById(R.id.item_text_3);
				ImageView albumThumb=rank_layout.findViewById(R.id.item_img_3);
				LinearLayout layout=(LinearLayout)rank_layout.findViewById(R.id.item_layout_3);
				layout.setVisibility(View.VISIBLE);
				layout.setTag(i);
				layout.setOnClickListener(mTrackClickListener);
				albumTitle.setText(rankNo);
				albumArtist.setText(track.getArtist());
				downLoadImage(track.getIcon(),albumThumb);
			}
			if (i%3==2||i==(trackList.size()-1)){
				rankTrackContentLayout.addView(rank_layout);
			}



		}
	}
	/**
	 * Reads the album id String that renderRankAlbums stored as the slot's tag and opens that
	 * album's track list after a network check.
	 */
	public class AlbumClickListener extends OnMultiClickListener {

		@Override
		public void onMultiClick(View v) {
			if (!NetworkUtil.isNetworkAvailable(SonyHiResDownMallActivity.this)){
				ToastTool.show(SonyHiResDownMallActivity.this,R.string.check_netword);
				return;
			}
			String id = (String) v.getTag();
			Intent intent = new Intent(SonyHiResDownMallActivity.this, SonyTrackListForAlbumMallActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
		}
	}

	/**
	 * Loads each banner picture through Glide as a bitmap. The first bitmap to arrive also sets
	 * the banner height to match that image's aspect ratio.
	 */
	public class BannerImageLoader extends g.c0.a.g.a{
		public android.view.ViewGroup.LayoutParams bannerLayoutParams;
		@Override
		public ImageView x2(Context context) {
			return super.x2(context);
		}

		@Override
		public void X(Context context, Object path, ImageView imageView) {
			Glide.with(context)
					.load(path)
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, g.e.a.y.i.c<? super Bitmap> transition) {
							//这里设置banner根据图片比例动态改变高度
							if (bannerLayoutParams==null){
								View parentView=(View)SonyHiResDownMallActivity.getTopBanner(SonyHiResDownMallActivity.this).getParent();
								int prentWidth=parentView.getWidth();
								int imageHeight=resource.getHeight();
								int imageWidth=resource.getWidth();
								int height=(prentWidth*imageHeight)/imageWidth;
								bannerLayoutParams=SonyHiResDownMallActivity.getTopBanner(SonyHiResDownMallActivity.this).getLayoutParams();
								bannerLayoutParams.height=height;
								SonyHiResDownMallActivity.getTopBanner(SonyHiResDownMallActivity.this).setLayoutParams(bannerLayoutParams);
							}
							imageView.setImageBitmap(resource);
						}
					});
		}
	}
	/**
	 * Passes the playlist id and its icon. Both the banner and onResourceClick reach this method.
	 */
	private void openPlaylistTracks(SonyChannelResourceBean resBean){
		Intent intent = new Intent(this,SonyTrackListForPlaylistActivity.class);
		intent.putExtra("id",resBean.getId());
		intent.putExtra("icon",resBean.getIcon());
		startActivity(intent);
	}
	private void openAlbumTracks(SonyChannelResourceBean resBean){
		Intent intent = new Intent(this,SonyTrackListForAlbumMallActivity.class);
		intent.putExtra("id",resBean.getId());
		intent.putExtra("icon",resBean.getIcon());
		startActivity(intent);
	}
	/**
	 * Has its own network check, so link clicks coming from the banner and from onResourceClick
	 * are both covered.
	 */
	private void openWebPage(String url,String name){
		if (!NetworkUtil.isNetworkAvailable(this)){
			ToastTool.show(this,R.string.check_netword);
			return;
		}

		Intent intent =new Intent(this, SonyWebExploreActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("name", name);
		startActivity(intent);
	}
	private void openSearch(){
		Intent intent=new Intent(this, SearchHistoryActivity.class);
		intent.putExtra("extra_search_type", 5);
		startActivity(intent);
	}
	/**
	 * An empty or null list hides the content area and returns. Otherwise the container is cleared
	 * and refilled in channel order, with downloadHeadLayout always placed first. Only known codes
	 * add a section, and a channel with an empty resource list adds nothing.
	 */
	private void renderChannels(List<SonyChannelBean> channelList) {
		if (channelList==null||channelList.size()==0){
			homeContentLayout.setVisibility(View.GONE);
			return;
		}

		homeContentLayout.setVisibility(View.VISIBLE);
		homeContentLayout.removeAllViews();
		homeContentLayout.addView(downloadHeadLayout);
		boolean searchMallAdded=false;
		for (int i=0;i<channelList.size();i++){
			//循环添加频道 ，确保不显示的不会加入
			SonyChannelBean channelBean=channelList.get(i);
			List<SonyChannelResourceBean> chResList=channelBean.getChannelResourceList();
			if (chResList==null||chResList.isEmpty()){//如果频道资源为空则跳过
				continue;
			}
			// Search and categories go in before channel 0 when that channel is not the top
			// banner, otherwise before channel 1. For example, with [top_banner_D,
			// latest_album_D], the banner comes first and search sits between it and latest
			// albums. If channels 0 and 1 are both skipped for empty resources, neither view is
			// added.
			if ((i==0&&!"top_banner_D".equals(channelBean.getCode()))||(i==1&&!searchMallAdded)){

				homeContentLayout.addView(searchMallLayout);
				searchMallLayout.setVisibility(View.VISIBLE);
				homeContentLayout.addView(categoryLayout);
				categoryLayout.setVisibility(View.VISIBLE);
				searchMallAdded=true;
			}
			if (channelBean.getResourceType().equals("album")){
				//处理最新专辑
				if (channelBean.getCode().equals("latest_album_D")) {
					homeContentLayout.addView(latestAlbumLayout);
					latestAlbumLayout.setVisibility(View.VISIBLE);
					//需要判断为空的情况
					latestAlbumAdapter.setChannel(channelBean);
					latestAlbumTitle.setText(channelBean.getName());
					// The "more" header tag set here is the channelId that onClick sends to the
					// channel list screens. The recommend and rank headers below are tagged the
					// same way.
					latestAlbumMore.setTag(channelBean.getId());
				}else if (channelBean.getCode().equals("recommend_album_D")) {
					homeContentLayout.addView(recommendAlbumLayout);
					recommendAlbumLayout.setVisibility(View.VISIBLE);
					//需要判断为空的情况
					recommendAlbumAdapter.setChannel(channelBean);
					recommendAlbumTitle.setText(channelBean.getName());
					recommendAlbumMore.setTag(channelBean.getId());
				}else if (channelBean.getCode().equals("purchaseRanking_album_D")) {
					homeContentLayout.addView(rankAlbumLayout);
					rankAlbumLayout.setVisibility(View.VISIBLE);
					//需要判断为空的情况
					rankAlbumTitle.setText(channelBean.getName());
					rankAlbumTitle.setTag(channelBean.getId());
					rankAlbumMore.setTag(channelBean.getId());
					renderRankAlbums(chResList);
				}
			}else if ("track".equals(channelBean.getResourceType())){
				if (channelBean.getCode().equals("purchaseRanking_track_D")) {
					homeContentLayout.addView(rankTrackLayout);
					rankTrackLayout.setVisibility(View.VISIBLE);
					//需要判断为空的情况
					rankTrackTitle.setText(channelBean.getName());
					rankTrackTitle.setTag(channelBean.getId());
					rankTrackMore.setTag(channelBean.getId());
					renderRankTracks(chResList);
				}else if (channelBean.getCode().equals("free_track_D")){
					homeContentLayout.addView(freeTrackLayout);
					freeTrackLayout.setVisibility(View.VISIBLE);
					//需要判断为空的情况
					freeTrackTitle.setText(channelBean.getName());
					// For free-track channels with fewer than three items, the layout manager gets
					// a call with 1 before the adapter is filled.
					if (chResList.size()<3){
						freeTrackLayoutManager.t(1);
					}
					freeTrackAdapter.setChannel(channelBean);
					freeTrackMore.setTag(channelBean.getId());
				}
			}else if ("banner".equals(channelBean.getResourceType())){
				//处理顶部广告位
				if (channelBean.getCode().equals("top_banner_D")) {
					// The banner's visibility is not set here. renderTopBanner sets it from the
					// picture count.
					homeContentLayout.addView(topBanner);
					renderTopBanner(chResList);
				}else if (channelBean.getCode().equals("middle_banner_D")){
					homeContentLayout.addView(middleBannerList);
					renderMiddleBanner(chResList);
				}
			}else if ("area".equals(channelBean.getResourceType())){
				//处理地区专辑
				if (channelBean.getCode().equals("recommend_area_D")) {
					homeContentLayout.addView(areaAlbumLayout);
					areaAlbumLayout.setVisibility(View.VISIBLE);
					//需要判断为空的情况
					areaAdapter.setChannel(channelBean);
					areaRecommendTitle.setText(channelBean.getName());
				}
			}
		}
	}
	/**
	 * Static helpers take the activity as an argument and reach its private members. The banner
	 * click callback uses openAlbum and openPlaylist.
	 */
	public static void openAlbum(SonyHiResDownMallActivity activity, SonyChannelResourceBean resouceBean){
		activity.openAlbumTracks(resouceBean);

	}
	public static void openPlaylist(SonyHiResDownMallActivity activity, SonyChannelResourceBean resouceBean){
		activity.openPlaylistTracks(resouceBean);

	}
	/**
	 * Returns the same value it stored in the activity's canRequest.
	 */
	public static boolean setCanRequest(SonyHiResDownMallActivity activity, boolean canRequest) {
		activity.canRequest = canRequest;

		return canRequest;
	}
	public static Banner getTopBanner(SonyHiResDownMallActivity activity) {
		return activity.topBanner;
	}
	public static void refreshChannels(SonyHiResDownMallActivity activity, List<SonyChannelBean> channelList) {
		activity.renderChannels(channelList);

	}

	public static void storeChannelList(SonyHiResDownMallActivity sonyHiResDownMallActivity, List<SonyChannelBean> list) {
		sonyHiResDownMallActivity.channelList = list;
	}
	/**
	 * true makes the play bar layout VISIBLE and false makes it GONE. The null check covers calls
	 * made before initBottom has looked up the layout.
	 */
	private void updatePlayBar(boolean landscape) {
		if (playBarLayout != null) {
			playBarLayout.setVisibility(landscape ? View.VISIBLE : View.GONE);
		}
	}

	public static void retryFromError(SonyHiResDownMallActivity activity) {
		activity.showNetworkError();
	}

	public static ProgressBar getLoadingBar(SonyHiResDownMallActivity activity) {
		return activity.loadingBar;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes true in portrait, so the play bar layout is visible in portrait and gone in any
		// other orientation.
		updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
	}
	public static void refreshCategories(SonyHiResDownMallActivity activity, List<SonyAlbumCategoryBean> categoryBeanList) {
		activity.renderCategories(categoryBeanList);
	}
	/**
	 * The layout is cleared and rebuilt only when the list has entries. An empty list leaves the
	 * previous category views in place.
	 */
	private void renderCategories(List<SonyAlbumCategoryBean> categoryBeanList) {
		if (categoryBeanList.size()>0){
			categoryLayout.removeAllViews();
			categoryLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < categoryBeanList.size(); i++) {
				View categoryView = LayoutInflater.from(this).inflate(R.layout.sony_online_category_item, null);
				// A weight of 1 on each view makes all category views share the layout's free
				// space equally.
				categoryView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1));
				ImageView categoryImageView = categoryView.findViewById(R.id.category_icon);
				TextView categoryNameTextView = categoryView.findViewById(R.id.category_name);
				SonyAlbumCategoryBean categoryBean = categoryBeanList.get(i);
				Glide.with(this)
						.load(categoryBean.getIconUrl())
						.asBitmap()
						.into(categoryImageView);

				categoryNameTextView.setText(categoryBean.getName());
				// The bean stored as the tag is read back in onClick under the
				// down_mall_category_layout case, which opens the album list for that category.
				categoryView.setTag(categoryBean);
				categoryView.setOnClickListener(this);
				categoryLayout.addView(categoryView);
			}
		} 
	}


}
