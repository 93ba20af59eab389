/*
 * Shows a paged list of albums for one channel of an online hi-res catalogue, with a side drawer
 * for sort and category filters and a sort dialog. onCreate builds the views, reads the channel id
 * and title from the launching Intent and asks SonyManager for page 1; requestDatasOnline stores
 * each returned page in pagedAlbums by page number and rebuilds the flat albums list that the
 * adapter and click listener share. A generation counter drops replies to requests made before the
 * last reset, and the loading flag keeps scrolling and the filter button from starting overlapping
 * work. Drawer categories arrive separately through requestTopCategories.
 */
package com.zalvira.music.onlinesource.sonyhires;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SonyChannelAlbumListActivity extends BaseActivity implements View.OnClickListener {

	public static final Logger logger = Logger.getLogger(SonyChannelAlbumListActivity.class);

	public static final String REQUEST_DATAS_ONLINE = "requestDatasOnline";
	public Context appContext;

	public ListView albumListView;
	public ProgressBar progressBar;
	/**
	 * True from the request's onLoad callback until onRequestSuccess or onRequestFailed; the
	 * scroll listener and the filter button check it before doing anything.
	 */
	public boolean loading = false;
	public RelativeLayout playBarLayout;
	public BottomPlayBar playBar;
	/**
	 * Page number sent with the next request: reset to 1 by a first request and set to current
	 * page + 1 by scrolling or by the auto-fill in onSuccess.
	 */
	public int pageIndex = 0;
	public String channelId = "";

	public AlbumClickListener albumClickListener;
	/**
	 * Paging info from the last accepted reply; stays null until one arrives, which the scroll
	 * listener treats as "no data yet".
	 */
	public SonyPagination pagination;

	// 筛选
	public String filterType = "";
	/**
	 * Sort option and value chosen in the sort dialog; both are sent with every request, and empty
	 * strings are sent until a choice is made.
	 */
	public String filterValue = "";  // 具体值
	public TextView filterView;
	/**
	 * Items asked for per page; also the scroll threshold and the auto-fill target of three pages
	 * (90 items).
	 */
	public int pageSize = 30;

	public AlbumAdapter albumAdapter;
	/**
	 * Every loaded page flattened in map order; the item click listener indexes into this list,
	 * while the adapter keeps its own copy.
	 */
	public List<SonyChannelResourceBean> albums = new ArrayList<>();
	public TextView titleView;
	public ImageButton backButton;
	/**
	 * Category filters sent with each request; empty means no filter, which is what the "全部" entry
	 * (id 0) maps to on confirm.
	 */
	public String topCategoryId = "";
	public String subCategoryId = "";

	public DrawerLayout drawerLayout;
	public LinearLayout drawerPanel;
	public GridView topGrid, bottomGrid;
	/**
	 * topCategories holds server categories and feeds bottomAdapter; sortOptions holds the two
	 * sort choices and feeds topAdapter.
	 */
	public List<CategoryItem> topCategories, sortOptions;
	public CategoryAdapter topAdapter, bottomAdapter;
	public int columnCount;        //GridView列数
	/**
	 * Starts at 0, which matches neither portrait nor landscape, so the first configuration change
	 * always reruns updateLayout.
	 */
	public int lastOrientation;    //设备方向标识
	/**
	 * Insertion-ordered, so albums follows the order pages arrived; putting a page number again
	 * replaces its list but keeps its original position.
	 */
	public Map<Integer, List<SonyChannelResourceBean>> pagedAlbums = new LinkedHashMap<>();
	/**
	 * Bumped by each first request; callbacks compare it with the value they captured and drop
	 * replies from older request chains.
	 */
	private int requestGeneration = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;

		// Order matters: initView creates the list, buttons and grids that initListener and
		// requestTopCategories use, and initListener starts the first album request.
		initView();
        initListener(getIntent());
        initBottom();
		NetStatus.networkStatusOK(this);
		requestTopCategories();

		setStatusBarHeight(findViewById(R.id.top_status_bar));
	}

	@Override
	public void onDestroy() {
		if (playBar != null) {
			playBar.onDestroy();
		}
		super.onDestroy();
	}

	//初始化控件
	private void initView() {
		setContentView(R.layout.online_sonyhires_channel_album_list);

		((SlidingFinishFrameForLToRLayout) findViewById(R.id.slide_finish_into))
				.setOnSlidingFinish(isFinish -> finish());

		albumListView = (ListView) findViewById(R.id.albumListView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		SkinManager.getInstance().tintIndeterminateProgress(progressBar);
		titleView = (TextView) findViewById(R.id.sonyhires_top_bar_title);
		backButton = (ImageButton) findViewById(R.id.btn_title_back);

		albumAdapter = new AlbumAdapter();
		albumListView.setAdapter(albumAdapter);

		//设置最新或最热
		LinearLayout filter_album_list_sortLayout = (LinearLayout) findViewById(R.id.filter_album_list_sort);
		filterView = (TextView) findViewById(R.id.filter_album_list_sort_tv);

		LinearLayout filterBtn = (LinearLayout) findViewById(R.id.ll_filter_btn);

		filter_album_list_sortLayout.setOnClickListener(this);
		filterBtn.setOnClickListener(this);

		// Filters start empty so the first request is unsorted and unfiltered.
		filterType = "";
		filterValue = "";

		//初始化分类
		initGrids();

		//根据横竖屏变化grid布局
		updateLayout();
	}

	private void initListener(Intent intent) {
		albumClickListener = new AlbumClickListener();
		albumListView.setOnItemClickListener(albumClickListener);

		albumListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging decisions happen only when scrolling stops, not on every scroll frame.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// No data yet: restart from page 1. When loading is true, the else-if
					// short-circuits on !loading, so a null pagination is never dereferenced
					// there.
					if (!loading && (pagination == null || albums.size() == 0)) {
						requestDatasOnline(true);
						return;
					} else if (!loading && pagination.getCurrent() < pagination.getPages()
							&& (view.getLastVisiblePosition() >= view.getCount() - pageSize || view.getLastVisiblePosition() >= view.getCount() * 2 / 3)) {
						pageIndex = pagination.getCurrent() + 1;
						requestDatasOnline(false);
					}
					if (loading) {
						// While a request is in flight, the spinner appears only when the user is
						// within the last two rows.
						if (view.getLastVisiblePosition() >= view.getCount() - 2) {
							progressBar.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		backButton.setOnClickListener(this);

		// May be null if the extra is absent; it is passed to the request unchanged.
		channelId = intent.getStringExtra("channelId");

		String channelName = intent.getStringExtra("name");
		if (channelName != null) {
			titleView.setText(channelName);
		}

		updateDatas();
	}

	//初始化播放栏
	private void initBottom() {
		playBarLayout = (RelativeLayout) findViewById(R.id.play_bar);
		playBar = new BottomPlayBar(this);
		View v = playBar.getView();
		playBarLayout.addView(v);
		// If this check is true, the bar's view is made visible, but its container is hidden until
		// a portrait configuration change shows it.
		if (Util.checkIsLanShow(this)) {
			playBar.getView().setVisibility(View.VISIBLE);
			updatePlayBar(false);
		}
	}

	private void requestDatasOnline(boolean isFirst) {
		// A first request drops stored pages and starts a new generation; the old albums and
		// pagination stay on screen until the new reply replaces them.
		if (isFirst) {
			pageIndex = 1;
			pagedAlbums.clear();  // 清空所有数据
			requestGeneration++;
			progressBar.setVisibility(View.VISIBLE);
		}
		// Captured per request so its callbacks can tell whether a reset happened after they were
		// issued.
		final int generation = requestGeneration;

		SonyManager.getInstance().requestChannelResourceList(channelId, filterType, filterValue, "album", topCategoryId, subCategoryId, pageIndex, pageSize, new SonyManager.RequestListListener() {
			@Override
			public void onFail(String msg) {
				// A stale failure is ignored so it cannot hide the spinner or clear loading for a
				// newer request.
				if (generation != requestGeneration) {
					return;
				}
				onRequestFailed();
			}

			@Override
			public void onLoad() {
				// Not generation-checked: any request that starts marks the screen as loading.
				loading = true;
			}

			@Override
			public void onSuccess(Object data, SonyPagination page, boolean isCache) {
				if (generation != requestGeneration) {
					return;
				}
				pagination = page;
				List<SonyChannelResourceBean> pageData = (List<SonyChannelResourceBean>) data;

				pagedAlbums.put(page.getCurrent(), pageData);
				// The whole list is rebuilt from every stored page, so the adapter always receives
				// the full set, not just the new page.
				albums.clear();
				for (List<SonyChannelResourceBean> l : pagedAlbums.values()) {
					albums.addAll(l);
				}

				onRequestSuccess(albums);
				// Auto-fill until about three pages are loaded: with 30 per page and 5 pages,
				// replies for pages 1 and 2 chain the next request, and page 3 brings 90 and
				// stops. Short pages keep chaining until the last page.
				if (albums.size() < pageSize * 3 && pagination.getCurrent() < pagination.getPages()) {
					pageIndex = pagination.getCurrent() + 1;
					requestDatasOnline(false);
				}
			}

		});
	}

	//更新数据
	private void updateDatas() {
		titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		requestDatasOnline(true);
	}

	/**
	 * Leaves already loaded albums in place; only the spinner and the loading flag are reset.
	 */
	private void onRequestFailed() {
		albumListView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		loading = false;
	}

	private void onRequestSuccess(List<SonyChannelResourceBean> albumList1) {
		albumAdapter.replaceAlbums(albumList1);
		albumListView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		loading = false;
	}

	@Override
	public void onClick(View v) {
		if (com.zalvira.music.sydavik.utils.Util.checkExtraClick()) {
			return;
		}

		switch (v.getId()) {
			case R.id.btn_title_back:
				this.finish();
				break;
			case R.id.ll_filter_btn:
				// The drawer does not open while a request is running, so filters cannot change
				// mid-load.
				if (loading) {
					return;
				}
				drawerLayout.openDrawer(drawerPanel);
				break;
			case R.id.filter_album_list_sort:
				showDialog();
				break;
			case R.id.btn_reset:
				// Reset only moves both selections back to "全部"; the filter ids are not changed
				// until confirm.
				topAdapter.selectPosition(0);
				bottomAdapter.selectPosition(0);
				break;
			case R.id.btn_confirm:
				// Confirm turns the selections into ids and restarts paging from page 1 under a
				// new generation.
				topCategoryId = topAdapter.getSelectedValue();
				subCategoryId = bottomAdapter.getSelectedValue();
				requestDatasOnline(true);
				drawerLayout.closeDrawers();
				break;
			default:
				break;
		}
	}

	public class AlbumClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (com.zalvira.music.sydavik.utils.Util.checkExtraClick()) {
				return;
			}
			// Position matches the adapter's rows because both lists are replaced together in
			// onSuccess.
			openAlbumDetail(albums.get(position));
		}

	}

	/**
	 * Holds its own copy of the albums, which replaceAlbums refills and then redraws.
	 */
	public class AlbumAdapter extends BaseAdapter {

		public List<SonyChannelResourceBean> albums = new ArrayList<>();

		public final void replaceAlbums(List<SonyChannelResourceBean> songList) {
			albums.clear();
			albums.addAll(songList);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (albums == null)
				return 0;
			else
				return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AlbumViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplication())
						.inflate(R.layout.online_list_item_lossless_music, null);
				holder = new AlbumViewHolder();
				holder.cover = convertView.findViewById(R.id.songCoverImageView);
				holder.songName = convertView.findViewById(R.id.songNameTextView);
				holder.singerName = convertView.findViewById(R.id.singerNameTextView);
				holder.musicImage = convertView.findViewById(R.id.iv_musicImage);
				holder.container = convertView.findViewById(R.id.sample_id_container);
				convertView.setTag(holder);
			} else {
				holder = (AlbumViewHolder) convertView.getTag();
			}
			downLoadImage(albums.get(position).getIcon(), holder.cover);
			holder.songName.setText(albums.get(position).getName());
			holder.singerName.setText(albums.get(position).getArtist());

			// Rows are recycled, so old label icons are removed before this row's labels are
			// added.
			holder.container.removeAllViews();
			String labelList = albums.get(position).getLabelList();
			if (!TextUtils.isEmpty(labelList)) {
				// The label list is a JSON string that is parsed again each time the row is bound.
				List<AlbumLabel> albumLabels = AliJsonUtil.getArrayList(labelList, AlbumLabel.class);
				if (albumLabels != null && albumLabels.size() > 0) {
					for (int i = 0; i < albumLabels.size(); i++) {
						ImageView ress_view = downLoadIcon(albumLabels.get(i).getUrl());
						holder.container.addView(ress_view);
					}
				}
			}
			return convertView;
		}

		public class AlbumViewHolder {
			public ImageView cover;
			public TextView singerName;
			public TextView songName;
			public ImageView musicImage;
			public LinearLayout container;
		}
	}

	/**
	 * Id 0 is kept for the "全部" entry, which getSelectedValue turns into an empty filter.
	 */
	public class CategoryItem {
		public int id;
		public String name;

		public CategoryItem(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	//分类adapter
	public class CategoryAdapter extends BaseAdapter {
		public List<CategoryItem> items;
		public int selectedPosition;

		public CategoryAdapter() {
			items = new ArrayList<>();
			selectedPosition = 0;
		}

		//获取选中的位置
		public int getSelectedPosition() {
			return selectedPosition;
		}

		//获取选中的id
		public String getSelectedValue() {
			int id = items.get(selectedPosition).id;
			if (id == 0) return "";
			return String.valueOf(id);
		}

		/**
		 * Puts "全部" first, so each category sits one position after its index in the given list;
		 * selectedPosition is kept, not reset.
		 */
		public void setCategories(List<CategoryItem> categories) {
			items.clear();
			items.add(new CategoryItem(0, "全部"));
			items.addAll(categories);
			notifyDataSetChanged();
		}

		public void selectPosition(int pos) {
			selectedPosition = pos;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			CategoryViewHolder holder = null;
			if (convertView == null) {
				holder = new CategoryViewHolder();
				convertView = LayoutInflater.from(getApplication())
						.inflate(R.layout.online_sonyhires_categories_pinnable_item, null);
				holder.tv = convertView.findViewById(R.id.filter_pinable_name);
				holder.layout = convertView.findViewById(R.id.filter_list_container);
				convertView.setTag(holder);
			} else {
				holder = (CategoryViewHolder) convertView.getTag();
			}

			holder.tv.setText(items.get(i).name);
			// Only the selected cell gets the highlighted background and text colour; others get
			// the plain style, since views are reused.
			if (i == selectedPosition) {
				SkinManager.getInstance().setBackground(holder.layout, R.drawable.shape_online_hires_button_seleted_bg);
				SkinManager.getInstance().setTextColor3(holder.tv,R.color.sony_category_selected_text_color);
			} else {
				SkinManager.getInstance().setBackground(holder.layout, R.drawable.shape_online_soundtest_button_unseleted_bg);
				SkinManager.getInstance().setTextColor3(holder.tv,R.color.sony_category_unseleted_text_color);
			}

			return convertView;
		}

		public class CategoryViewHolder {
			public TextView tv;
			public RelativeLayout layout;
		}
	}

	/**
	 * Expects the data as a JSON array string of objects with id and name, and fills the bottom
	 * grid. A failure goes through onRequestFailed, so it also hides the spinner and clears
	 * loading.
	 */
	private void requestTopCategories() {
		SonyManager.getInstance().requestAlbumCategoryList("top", new SonyManager.RequestListListener() {
			@Override
			public void onFail(String msg) {
				onRequestFailed();
			}
			@Override
			public void onLoad() {
			}

			@Override
			public void onSuccess(Object datas, SonyPagination pagination, boolean isCache) {
				JSONArray jsonArray = JSON.parseArray((String)datas);
				if (topCategories == null) {
					topCategories = new ArrayList<>();
				}
				topCategories.clear();
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					CategoryItem item = new CategoryItem(jsonObject.getInteger("id"), jsonObject.getString("name"));
					topCategories.add(item);
				}
				bottomAdapter.setCategories(topCategories);
			}
		});

	}

	//加载专辑封面
	private void downLoadImage(String url, ImageView view) {
		Glide.with(this)
				.load(url)
				.placeholder(R.drawable.image_default_bg)
				.into(view);
	}

	/**
	 * Returns an empty ImageView at once; its size and bitmap are set only when Glide delivers the
	 * image.
	 */
	private ImageView downLoadIcon(String url) {
		ImageView view =  new ImageView(appContext);
		Glide.with(this)
				.load(url)
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.RESULT)//设置缓存
				.into(new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap resource,
												GlideAnimation<? super Bitmap> glideAnimation) {
						int height = Util.dip2px(appContext, 13);    //图片高度固定为13dp
						// Keeps the aspect ratio at a fixed height: if dip2px gives 26 px, a 60×20
						// bitmap becomes 26 × 60 / 20 = 78 px wide.
						int width = height * resource.getWidth() / resource.getHeight();
						ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(width, height);
						params.setMargins(0,0, Util.dip2px(appContext, 5),0);
						view.setLayoutParams(params);
						view.setImageBitmap(resource);
					}
				});
		return view;
	}

	//打开专辑详情
	public final void openAlbumDetail(SonyChannelResourceBean hiResBean) {
		// The detail screen gets the album id, its icon and the resource type "album".
		Intent intent = new Intent(SonyChannelAlbumListActivity.this, SonyTrackListForAlbumActivity.class);
		intent.putExtra("id", hiResBean.getId());        //专辑id
		intent.putExtra("icon", hiResBean.getIcon());    //图标
		intent.putExtra("resourceType", "album"); //专辑
		startActivity(intent);
	}

	private void updatePlayBar(boolean isShow) {
		if (playBarLayout != null) {
			playBarLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	//初始化分类
	private void initGrids() {
		//设置GridView列数
		columnCount = getDeviceWightForCount();

		//抽屉控件
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerPanel = (LinearLayout) findViewById(R.id.filter_layout);
		Button resetBtn = (Button) findViewById(R.id.btn_reset);
		Button confirmBtn = (Button) findViewById(R.id.btn_confirm);
		resetBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);

		SkinManager.getInstance().applyCustomColor(resetBtn, true);
		SkinManager.getInstance().applyCustomColor(confirmBtn, true);

		//榜单排序GridView
		topGrid = (GridView) findViewById(R.id.filter_top_grid);
		if (sortOptions == null) {
			sortOptions = new ArrayList<>();
		}

		// Only entries 1 and 2 of the string array are used, with ids 200 and 300, so it needs at
		// least three entries; "全部" is added by setCategories.
		String[] sortItems = getResources().getStringArray(R.array.online_sonyhires_filter_sort_options);
		sortOptions.add(new CategoryItem(200, sortItems[1]));
		sortOptions.add(new CategoryItem(300, sortItems[2]));

		topAdapter = new CategoryAdapter();
		topAdapter.setCategories(sortOptions);

		topGrid.setAdapter(topAdapter);
		topGrid.setNumColumns(columnCount);
		topGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				topAdapter.selectPosition(i);
			}
		});

		//分类主分类GridView
		bottomGrid = (GridView) findViewById(R.id.filter_bottom_grid);
		bottomAdapter = new CategoryAdapter();
		bottomGrid.setAdapter(bottomAdapter);
		bottomGrid.setNumColumns(columnCount);
		bottomGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				bottomAdapter.selectPosition(i);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Grid columns and drawer width are recomputed only when the orientation actually changes.
		if (lastOrientation != newConfig.orientation) {
			updateLayout();
			lastOrientation = newConfig.orientation;
		}
		// The play bar is shown in portrait and hidden in any other orientation.
		updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	private int getScreenWidth() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	//更新窗口布局
	private void updateLayout() {
		ViewGroup.LayoutParams params = drawerPanel.getLayoutParams();
		//列数
		columnCount = getDeviceWightForCount();
		//动态计算布局参数
		params.width = getScreenWidth() * 8 / 10;
		drawerPanel.setLayoutParams(params);

		topGrid.setNumColumns(columnCount);
		bottomGrid.setNumColumns(columnCount);
	}

	//计算自适应列数，至少2列
	private int getDeviceWightForCount() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// One column per 400 px, with at least 2: 1080 px gives 2, 1920 px gives 4, and 720 px
		// gives 1, which is raised to 2.
		int count = wm.getDefaultDisplay().getWidth() / 400;
		return count < 2 ? 2 : count;
	}

	//筛选弹窗
	private void showDialog() {
		// A chosen option replaces the filter type, value and label, then reloads from page 1.
		SonyOptionMenuUtil.showSortDialog(appContext, 4, new SonyOptionMenuUtil.SortCallback2() {
			@Override
			public void onSortSelected(String option, String value, String text) {
				filterType = option;
				filterValue = value;
				filterView.setText(text);
				requestDatasOnline(true);
			}
		});
	}

}
