/*
 * Presents a four-page collection screen of the signed-in user's favourites. It builds
 * index-aligned lists of menu label resources and request fragments for tracks, albums, artists
 * and playlists, hands them to the view, and keeps the pager, menu focus and fragment visibility
 * in step. setView must run first, because it stores the view and activity that every other method
 * dereferences. Data is rebuilt whenever the media provider changes. The intent's request name
 * picks the starting page and is rebroadcast as a sticky bus message for the fragments, and
 * onDestroy removes that message and both listeners.
 */
package com.zalvira.music.onlinesource.tidal;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.zalvira.music.Model.DatasTransferMessage;
import com.zalvira.music.R;
import app.tidal.UserSession;
import com.zalvira.music.online.tidal.TidalUserCache;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TidalFavInfoActivityPresenter  implements
		ITidalArtistInfoActivityPresenter {
	/**
	 * Menu label string resource ids; index i names the page at pager position i, so this list
	 * must stay aligned with mList_Fragments.
	 */
	List<Integer> mList_MenuInt;

	/**
	 * Pager fragments in the same order as mList_MenuInt; the whole list is replaced on each
	 * updateDatas call.
	 */
	List<Fragment> mList_Fragments;

	ITidalArtistInfoActivityView mView;

	Activity mActivity;

	public static final String EXTRA_ARTIST_ID = "ArtistId";
	public static final String EXTRA_NAME = "Name";
	public static final String EXTRA_COVER_URL = "CoverUrl";

	public static final String EXTRA_CLASSIFY_NAME = "ClassifyName";

	/**
	 * Pager position last shown to the user; -1 means none yet, which makes notifyFragmentHidden
	 * walk every fragment instead of swapping two.
	 */
	int lastSelectedPosition = -1;

	/**
	 * Sticky message posted by updateDatas, kept so onDestroy can remove exactly that sticky event
	 * from the bus.
	 */
	DatasTransferMessage mMessage;

	/**
	 * Moves the pager to the page whose label equals baseMenuStr; for example the album label
	 * resolves to index 1 through ensurePosition. A string matching none of the four labels leaves
	 * viewName null, and ensurePosition then returns -1. The menuItems argument is not read.
	 */
	public void setCurrentView(HashMap<String, MenuItemView> menuItems,
			String baseMenuStr) {
		String viewName = null;
		if (mActivity.getResources().getString(R.string.tracks)
				.equals(baseMenuStr)) {
			viewName = mActivity.getResources().getString(R.string.tracks);
		} else if (mActivity.getResources().getString(R.string.album)
				.equals(baseMenuStr)) {
			viewName = mActivity.getResources().getString(R.string.album);
		} else if (mActivity.getResources().getString(R.string.artist)
				.equals(baseMenuStr)) {
			viewName = mActivity.getResources().getString(R.string.artist);
		} else if (mActivity.getResources().getString(R.string.songlist)
				.equals(baseMenuStr)) {
			viewName = mActivity.getResources().getString(R.string.songlist);
		}
		int position = ensurePosition(viewName);
		mView.getViewPager().setCurrentItem(position);
	}

	/**
	 * Makes the base item and its right-hand neighbour in the order tracks, album, artist,
	 * songlist focusable and the rest not. For example album enables album and artist, while
	 * songlist, having no right neighbour, enables only itself. menuItems must hold entries for
	 * all four labels, or get returns null before setFocusable is called.
	 */
	public void setRightViewGetFocus(HashMap<String, MenuItemView> menuItems,
			String baseMenuStr) {
		// 获取右容器焦点
		if (mActivity.getResources().getString(R.string.tracks)
				.equals(baseMenuStr)) {
			menuItems.get(mActivity.getResources().getString(R.string.tracks))
					.setFocusable(true);
			menuItems.get(mActivity.getResources().getString(R.string.album))
					.setFocusable(true);
			menuItems.get(mActivity.getResources().getString(R.string.artist))
					.setFocusable(false);
			menuItems
					.get(mActivity.getResources().getString(R.string.songlist))
					.setFocusable(false);
		} else if (mActivity.getResources().getString(R.string.album)
				.equals(baseMenuStr)) {
			menuItems.get(mActivity.getResources().getString(R.string.tracks))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.album))
					.setFocusable(true);
			menuItems.get(mActivity.getResources().getString(R.string.artist))
					.setFocusable(true);
			menuItems
					.get(mActivity.getResources().getString(R.string.songlist))
					.setFocusable(false);
		} else if (mActivity.getResources().getString(R.string.artist)
				.equals(baseMenuStr)) {
			menuItems.get(mActivity.getResources().getString(R.string.tracks))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.album))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.artist))
					.setFocusable(true);
			menuItems
					.get(mActivity.getResources().getString(R.string.songlist))
					.setFocusable(true);
		} else if (mActivity.getResources().getString(R.string.songlist)
				.equals(baseMenuStr)) {
			menuItems.get(mActivity.getResources().getString(R.string.tracks))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.album))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.artist))
					.setFocusable(false);
			menuItems
					.get(mActivity.getResources().getString(R.string.songlist))
					.setFocusable(true);
		}
	}

	/**
	 * Mirror of setRightViewGetFocus that enables the base item and its left neighbour: tracks
	 * enables only tracks, and artist enables album and artist. An unmatched baseMenuStr changes
	 * nothing.
	 */
	public void setLeftViewGetFocus(HashMap<String, MenuItemView> menuItems,
			String baseMenuStr) {
		// 获取左容器焦点
		if (mActivity.getResources().getString(R.string.tracks)
				.equals(baseMenuStr)) {
			menuItems.get(mActivity.getResources().getString(R.string.tracks))
					.setFocusable(true);
			menuItems.get(mActivity.getResources().getString(R.string.album))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.artist))
					.setFocusable(false);
			menuItems
					.get(mActivity.getResources().getString(R.string.songlist))
					.setFocusable(false);
		} else if (mActivity.getResources().getString(R.string.album)
				.equals(baseMenuStr)) {
			menuItems.get(mActivity.getResources().getString(R.string.tracks))
					.setFocusable(true);
			menuItems.get(mActivity.getResources().getString(R.string.album))
					.setFocusable(true);
			menuItems.get(mActivity.getResources().getString(R.string.artist))
					.setFocusable(false);
			menuItems
					.get(mActivity.getResources().getString(R.string.songlist))
					.setFocusable(false);
		} else if (mActivity.getResources().getString(R.string.artist)
				.equals(baseMenuStr)) {
			menuItems.get(mActivity.getResources().getString(R.string.tracks))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.album))
					.setFocusable(true);
			menuItems.get(mActivity.getResources().getString(R.string.artist))
					.setFocusable(true);
			menuItems
					.get(mActivity.getResources().getString(R.string.songlist))
					.setFocusable(false);
		} else if (mActivity.getResources().getString(R.string.songlist)
				.equals(baseMenuStr)) {
			menuItems.get(mActivity.getResources().getString(R.string.tracks))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.album))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.artist))
					.setFocusable(true);
			menuItems
					.get(mActivity.getResources().getString(R.string.songlist))
					.setFocusable(true);
		}
	}

	/**
	 * Maps a fragment class name to the single menu item that stays focusable (tracks, artist,
	 * songlist or album in the four branches); any other name leaves the focus flags untouched.
	 */
	public void setViewGetFocus(HashMap<String, MenuItemView> menuItems,
			String className) {
		if ("AllSongPlaylistFragment".equals(className)) {
			menuItems.get(mActivity.getResources().getString(R.string.tracks))
					.setFocusable(true);
			menuItems.get(mActivity.getResources().getString(R.string.album))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.artist))
					.setFocusable(false);
			menuItems
					.get(mActivity.getResources().getString(R.string.songlist))
					.setFocusable(false);
		} else if ("ArtistPlaylistFragment".equals(className)) {
			menuItems.get(mActivity.getResources().getString(R.string.tracks))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.album))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.artist))
					.setFocusable(true);
			menuItems
					.get(mActivity.getResources().getString(R.string.songlist))
					.setFocusable(false);
		} else if ("StylePlaylistFragment".equals(className)) {
			menuItems.get(mActivity.getResources().getString(R.string.tracks))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.album))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.artist))
					.setFocusable(false);
			menuItems
					.get(mActivity.getResources().getString(R.string.songlist))
					.setFocusable(true);
		} else if ("AlbumPlaylistFragment".equals(className)) {
			menuItems.get(mActivity.getResources().getString(R.string.tracks))
					.setFocusable(false);
			menuItems.get(mActivity.getResources().getString(R.string.album))
					.setFocusable(true);
			menuItems.get(mActivity.getResources().getString(R.string.artist))
					.setFocusable(false);
			menuItems
					.get(mActivity.getResources().getString(R.string.songlist))
					.setFocusable(false);
		}
	}

	/**
	 * Order matters: the page listener is attached before updateDatas, so its setCurrentItem call
	 * for a requested start page reaches onViewPageSelected. The provider listener is registered
	 * only after the initial data exists.
	 */
	@Override
	public void setView(ITidalArtistInfoActivityView view, Activity activity) {
		this.mView = view;
		this.mActivity = activity;
		initViewPager();
		updateDatas();
		registerEventBus();
		registerProviderListener();
	}

	@Override
	public void onResume() {
		// Re-reads the current page into lastSelectedPosition and tells that fragment it is
		// visible again; this is skipped when the view has no pager.
		if (mView.getViewPager() != null) {
			lastSelectedPosition = mView.getViewPager().getCurrentItem();
			mList_Fragments.get(lastSelectedPosition).onHiddenChanged(false);
		}
	}

	@Override
	public void onDestroy() {
		// Removes only the sticky message this presenter posted, so subscribers registering later
		// do not receive a stale request name.
		if (mMessage != null) {
			EventBus.getDefault().removeStickyEvent(mMessage);
			mMessage = null;
		}
		unregisterEventBus();
		unregisterProviderListener();
	}

	private void registerEventBus() {
		// EventBus throws if the same subscriber registers twice, hence the isRegistered guard;
		// unregisterEventBus is guarded the same way.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	private void unregisterEventBus() {
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	private MediaProviderManager.MediaProviderEventListener mProviderListener;

	private void registerProviderListener() {
		// The listener is created and registered once. A switch to a non-null provider rebuilds
		// menus, fragments and header, posted to the UI thread because updateDatas touches views.
		if (mProviderListener == null) {
			mProviderListener = new MediaProviderManager.MediaProviderEventListener() {
				@Override
				public void onProviderChanged(MediaProvider provider,
						MediaProvider preProvider) {
					if (provider != null) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updateDatas();
							}
						});
					}
				}
			};
			MediaProviderManager.getInstance().registerMediaProviderEventListener(mProviderListener);
		}
	}

	private void unregisterProviderListener() {
		if (mProviderListener != null) {
			MediaProviderManager.getInstance().removeMediaProviderEventListener(mProviderListener);
		}
	}

	private void initViewPager() {
		// 设置切换监听
		mView.getViewPager().setOnPageChangeListener(new SearchViewPager());
	}

	/**
	 * Rebuilds both lists from scratch, then fills the header from the cached user with a fixed
	 * title. On the first call lastSelectedPosition is -1, so every fragment gets its hidden state
	 * set. On later calls the fragment at that index is hidden and the new one at the same index
	 * is shown.
	 */
	@Override
	public void updateDatas() {
		// 更新菜单数据
		mList_MenuInt = initMenuList();
		mView.updateMenuView(mList_MenuInt);

		// 更新Fragment数据
		mList_Fragments = initFragmentList();
		mView.updateFragmentDatas(mList_Fragments);

		// 区分是哪种我收藏的音乐
		mRequestName = mActivity.getIntent().getStringExtra("Result_Request_Name");

		UserSession user = TidalUserCache.createTidalUserFromCache(mActivity);
		mView.updateArtistInfo(user.getUsername(), "null", "My Collection");

		notifyFragmentHidden(lastSelectedPosition);

		// Without a request name the pager stays where it is and nothing is posted.
		if (TextUtils.isEmpty(mRequestName)) {
			return;
		}
		// Only albums (index 1) and playlists (index 3) get a starting page here; any other name
		// keeps the current page but is still broadcast.
		if (mRequestName.equals("TidalFavAlbumsRequest")) {
			mView.getViewPager().setCurrentItem(1);
		} else if (mRequestName.equals("TidalFavPlaylistRequest")) {
			mView.getViewPager().setCurrentItem(3);
		}
		// Posted sticky with target 42, the value TidalFavInfoRequestFragment.onEvent accepts, so
		// fragments that subscribe later still receive the request name.
		mMessage = new DatasTransferMessage(42, 42, mRequestName);
		EventBus.getDefault().postSticky(mMessage);
	}

	/**
	 * Click handler bound to one menu label. The label is turned into a pager index at click time,
	 * so it follows the current mList_MenuInt.
	 */
	private class LvOnClickListener implements View.OnClickListener {
		private String whichView = "";

		public LvOnClickListener(String whichView) {
			this.whichView = whichView;
		}

		@Override
		public void onClick(View v) {
			int position = ensurePosition(whichView);
			mView.getViewPager().setCurrentItem(position);
		}
	}

	public String mRequestName = null;

	/**
	 * Attaches a click listener to each of the four labels present in itemMap; labels absent from
	 * the map are skipped rather than failing.
	 */
	@Override
	public void initMenuListener(HashMap<String, MenuItemView> itemMap) {
		String viewName1 = mActivity.getString(R.string.tracks);
		String viewName2 = mActivity.getResources().getString(R.string.album);
		String viewName3 = mActivity.getResources().getString(R.string.songlist);
		String viewName4 = mActivity.getString(R.string.artist);
		if (itemMap.get(viewName1) != null) {
			itemMap.get(viewName1).setOnClickListener(
					new LvOnClickListener(viewName1));
		}
		if (itemMap.get(viewName2) != null) {
			itemMap.get(viewName2).setOnClickListener(
					new LvOnClickListener(viewName2));
		}
		if (itemMap.get(viewName3) != null) {
			itemMap.get(viewName3).setOnClickListener(
					new LvOnClickListener(viewName3));
		}
		if (itemMap.get(viewName4) != null) {
			itemMap.get(viewName4).setOnClickListener(
					new LvOnClickListener(viewName4));
		}
	}

	/**
	 * Fixed menu order of tracks, album, artist, songlist at positions 0 to 3.
	 */
	private List<Integer> initMenuList() {
		List<Integer> list_MenuINt = new ArrayList<Integer>();
		list_MenuINt.add(R.string.tracks);
		list_MenuINt.add(R.string.album);
		list_MenuINt.add(R.string.artist);
		list_MenuINt.add(R.string.songlist);
		return list_MenuINt;
	}

	/**
	 * Type codes in pager order are 8, 7, 10, 9, which TidalFavInfoRequestFragment maps to tracks,
	 * albums, artists and playlists, matching the labels from initMenuList.
	 */
	private List<Fragment> initFragmentList() {
		List<Fragment> list_Fragments = new ArrayList<Fragment>();
		TidalSearchFragment requestFragment = new TidalFavInfoRequestFragment();
		requestFragment.setType(8);
		list_Fragments.add(requestFragment);

		requestFragment = new TidalFavInfoRequestFragment();
		requestFragment.setType(7);
		list_Fragments.add(requestFragment);

		requestFragment = new TidalFavInfoRequestFragment();
		requestFragment.setType(10);
		list_Fragments.add(requestFragment);

		requestFragment = new TidalFavInfoRequestFragment();
		requestFragment.setType(9);
		list_Fragments.add(requestFragment);
		return list_Fragments;
	}

	/**
	 * Forwards only page selection; scroll callbacks are ignored.
	 */
	class SearchViewPager implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			onViewPageSelected(position);
		}
	}

	/**
	 * notifyFragmentHidden must run before lastSelectedPosition is overwritten, since it hides the
	 * fragment at the old index.
	 */
	private void onViewPageSelected(int position) {
		mView.updateSelectPosition(position);
		notifyFragmentHidden(position);
		this.lastSelectedPosition = position;
	}

	/**
	 * With -1, shows the fragment at the pager's current item and hides all others, skipping null
	 * slots; for example, current item 2 hides 0, 1 and 3 and records 2. Otherwise only the old
	 * and new fragments are toggled, hiding first, so passing the same index leaves that fragment
	 * shown.
	 */
	private void notifyFragmentHidden(int position) {
		if (position == -1) {
			int currentItem = mView.getViewPager().getCurrentItem();
			for (int i = 0; i < mList_Fragments.size(); i++) {
				if (mList_Fragments.get(i) == null)
					continue;
				if (i == currentItem) {
					mList_Fragments.get(i).onHiddenChanged(false);
				} else {
					mList_Fragments.get(i).onHiddenChanged(true);
				}
			}
			lastSelectedPosition = currentItem;
		} else {
			mList_Fragments.get(lastSelectedPosition).onHiddenChanged(true);
			mList_Fragments.get(position).onHiddenChanged(false);
		}
	}

	/**
	 * Linear search comparing each resolved label with name; returns the first matching index, or
	 * -1 when nothing matches or name is null.
	 */
	private int ensurePosition(String name) {
		for (int i = 0; i < mList_MenuInt.size(); i++) {
			if (mActivity.getString(mList_MenuInt.get(i)).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(DatasTransferMessage event) {
		int target = event.getTarget();
		if (target != 13) {
			return;
		}
	}

}
