/*
 * Drives a four-page favourites pager for a genre chosen elsewhere. attach stores the host and
 * activity, hooks a page-change listener into the host's ViewPager and registers with the default
 * EventBus; no pages are built until a sticky QobuzGenreListBean.ItemBean arrives. That event runs
 * updateDatas, which rebuilds the title ids and fragments, hands both to the host, syncs fragment
 * visibility and sets the header from the genre name. Page swipes and menu clicks both end in
 * applySelection, which keeps currentPosition and the fragments' hidden state in step. onDestroy
 * removes any sticky IndexedItem this presenter posted and unregisters from the bus.
 */
package app.mediapager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.event.IndexedItem;
import app.tidal.ui.TidalFavInfoFragment2;

import com.zalvira.music.onlinesource.tidal.PageController;
import com.zalvira.music.online.qobuz.QobuzGenreListBean;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zalvira.music.R;

public class QobuzPagerPresenter implements PageController {
	public PageController.PageHost view;
	public Activity activity;
	public List<Integer> titleIds;
	public List<Fragment> fragments;
	/**
	 * -1 means no position has been read from the pager yet; updateFragmentVisibility treats -1 as
	 * a request to resync every fragment from getCurrentItem().
	 */
	public int currentPosition = -1;
	/**
	 * The IndexedItem that updateDatas last posted as sticky, kept so onDestroy can remove it from
	 * the bus.
	 */
	public IndexedItem stickyEvent;
	/**
	 * When non-empty, updateDatas moves the pager to index 3 and posts this name in a sticky
	 * IndexedItem; nothing in this class assigns it, so it stays null unless set from outside.
	 */
	public String requestName = null;
	/**
	 * Genre delivered by onEvent; updateDatas reads its name for the header, so it must be set
	 * before updateDatas runs.
	 */
	public QobuzGenreListBean.ItemBean genreItem;
	public MediaProviderManager.MediaProviderEventListener providerListener;

	/**
	 * Click handler bound per menu title: it resolves the title to a pager index and jumps there,
	 * leaving visibility bookkeeping to the pager's page-change callback.
	 */
	public class QobuzMenuClickListener implements View.OnClickListener {
		public String title;

		public QobuzMenuClickListener(String title) {
			this.title = title;
		}

		@Override
		public void onClick(View v) {
			int position = indexOfTitle(title);
			view.getViewPager().setCurrentItem(position);
		}
	}

	public class QobuzPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Every selection change, whether from a swipe or from setCurrentItem, passes through
			// here.
			applySelection(position);
		}
	}


	/**
	 * Linear search: each id in titleIds is resolved to its localized text through the activity
	 * and compared with title, returning the first matching index or -1 when none match.
	 */
	private int indexOfTitle(String title) {
		for (int i = 0; i < titleIds.size(); i++) {
			int titleId = titleIds.get(i);
			String currentTitle = activity.getString(titleId);
			if (currentTitle.equals(title)) {
				return i;
			}
		}
		return -1;
	}


	/**
	 * Builds a fresh list on every call, in page order tracks, albums, artists, playlists; the
	 * list index is the pager index.
	 */
	private List<Fragment> createFragments() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new TidalFavInfoFragment2("tracks"));
		fragments.add(new TidalFavInfoFragment2("albums"));
		fragments.add(new TidalFavInfoFragment2("artists"));
		fragments.add(new TidalFavInfoFragment2("playlists"));
		return fragments;
	}

	/**
	 * Returns a new, empty list, which is what updateMenuView and indexOfTitle receive.
	 */
	private List<Integer> createTitleIds() {
		return new ArrayList<>();
	}

	/**
	 * Uses the single-listener setter, so this replaces any page-change listener previously set on
	 * the host's pager.
	 */
	private void bindPageListener() {
		view.getViewPager().setOnPageChangeListener(new QobuzPageListener());
	}

	/**
	 * Tells fragments which page is visible by calling onHiddenChanged. The value -1 resyncs every
	 * page from the pager; any other value moves visibility from currentPosition to the new page.
	 */
	private void updateFragmentVisibility(int selectPosition) {
		if (selectPosition == -1) {	//fragment重绘显示
			// Also stores the live pager index in currentPosition, so later calls take the swap
			// branch. Example: pager on page 1 of 4, so pages 0, 2 and 3 get
			// onHiddenChanged(true), page 1 gets false, and null slots are skipped.
			selectPosition = currentPosition = view.getViewPager().getCurrentItem();
			for (int i = 0; i < fragments.size(); i++) {
				if (this.fragments.get(i) != null) {
					if (i == selectPosition) {
						this.fragments.get(i).onHiddenChanged(false);
					} else {
						this.fragments.get(i).onHiddenChanged(true);
					}
				}
			}
		} else {
			// Expects currentPosition to still hold the previous page, which is why applySelection
			// assigns it only after this call. When both indices are equal, the same fragment is
			// hidden and then shown, so it ends visible.
			fragments.get(currentPosition).onHiddenChanged(true);
			fragments.get(selectPosition).onHiddenChanged(false);
		}
	}

	/**
	 * Order matters: update the host indicator, swap visibility while currentPosition still names
	 * the old page, then record the new index. Example: on page 0, swiping to 2 hides fragment 0,
	 * shows fragment 2 and leaves currentPosition at 2.
	 */
	private void applySelection(int position) {
		view.updateSelectPosition(position);
		updateFragmentVisibility(position);
		currentPosition = position;
	}

	/**
	 * Guarded because EventBus throws if the same subscriber registers twice, which a repeated
	 * attach would otherwise do.
	 */
	private void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void unregisterEventBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void attach(PageController.PageHost host, Activity hostActivity) {
		view = host;
		activity = hostActivity;
		bindPageListener();
		registerEventBus();
	}

	@Override
	public void initMenuListener(HashMap<String, MenuItemView> menuItemViewCache) {
		String tracksTitle = activity.getString(R.string.tracks);
		String albumsTitle = activity.getResources().getString(R.string.album);
		String playlistsTitle = activity.getResources().getString(R.string.songlistString);
		String artistsTitle = activity.getString(R.string.artist);

		if (menuItemViewCache.get(tracksTitle) != null) {
			menuItemViewCache.get(tracksTitle).setOnClickListener(new QobuzMenuClickListener(tracksTitle));
		}
		if (menuItemViewCache.get(albumsTitle) != null) {
			menuItemViewCache.get(albumsTitle).setOnClickListener(new QobuzMenuClickListener(albumsTitle));
		}
		if (menuItemViewCache.get(playlistsTitle) != null) {
			menuItemViewCache.get(playlistsTitle).setOnClickListener(new QobuzMenuClickListener(playlistsTitle));
		}
		if (menuItemViewCache.get(artistsTitle) != null) {
			menuItemViewCache.get(artistsTitle).setOnClickListener(new QobuzMenuClickListener(artistsTitle));
		}
	}

	/**
	 * Each matching branch sets title to the same resource text it was compared with, so the index
	 * comes from indexOfTitle on that text and the pager's callback handles the rest.
	 */
	public void switchToMenu(HashMap<String, MenuItemView> menuItemViewCache, String title) {
		int pos;
		String albumsTitle = activity.getResources().getString(R.string.album);
		String artistsTitle = activity.getResources().getString(R.string.artist);
		String tracksTitle = activity.getResources().getString(R.string.tracks);
		String playlistsTitle = activity.getResources().getString(R.string.songlistString);


		if (albumsTitle.equals(title)) {
			title = activity.getResources().getString(R.string.album);
		} else if (artistsTitle.equals(title)) {
			title = activity.getResources().getString(R.string.artist);
		} else if (tracksTitle.equals(title)) {
			title = activity.getResources().getString(R.string.tracks);
		} else if (playlistsTitle.equals(title)) {
			title = activity.getResources().getString(R.string.songlistString);
		}
		pos = indexOfTitle(title);
		view.getViewPager().setCurrentItem(pos);
	}

	/**
	 * Leaves the item for fragmentTitle focusable together with the one before it in the order
	 * tracks, album, artist, playlists, and clears the rest; tracks has no predecessor, so it
	 * stands alone. Example: album leaves tracks and album focusable. All four titles must be
	 * cache keys, since each lookup is dereferenced directly; an unmatched title changes nothing.
	 */
	public void updateMenuFocusLeading(HashMap<String, MenuItemView> menuItemViewCache, String fragmentTitle) {
		if (activity.getResources().getString(R.string.tracks).equals(fragmentTitle)) {
			menuItemViewCache.get(activity.getResources().getString(R.string.tracks)).setFocusable(true);
			menuItemViewCache.get(activity.getResources().getString(R.string.album)).setFocusable(false);
			menuItemViewCache.get(activity.getResources().getString(R.string.artist)).setFocusable(false);
			menuItemViewCache.get(activity.getResources().getString(R.string.songlistString)).setFocusable(false);
		} else if ((activity.getResources().getString(R.string.album)).equals(fragmentTitle)) {
			menuItemViewCache.get(activity.getResources().getString(R.string.tracks)).setFocusable(true);
			menuItemViewCache.get(activity.getResources().getString(R.string.album)).setFocusable(true);
			menuItemViewCache.get(activity.getResources().getString(R.string.artist)).setFocusable(false);
			menuItemViewCache.get(activity.getResources().getString(R.string.songlistString)).setFocusable(false);
		} else if ((activity.getResources().getString(R.string.artist)).equals(fragmentTitle)) {
			menuItemViewCache.get(activity.getResources().getString(R.string.tracks)).setFocusable(false);
			menuItemViewCache.get(activity.getResources().getString(R.string.album)).setFocusable(true);
			menuItemViewCache.get(activity.getResources().getString(R.string.artist)).setFocusable(true);
			menuItemViewCache.get(activity.getResources().getString(R.string.songlistString)).setFocusable(false);
		} else if ((activity.getResources().getString(R.string.songlistString)).equals(fragmentTitle)) {
			menuItemViewCache.get(activity.getResources().getString(R.string.tracks)).setFocusable(false);
			menuItemViewCache.get(activity.getResources().getString(R.string.album)).setFocusable(false);
			menuItemViewCache.get(activity.getResources().getString(R.string.artist)).setFocusable(true);
			menuItemViewCache.get(activity.getResources().getString(R.string.songlistString)).setFocusable(true);
		}
	}

	/**
	 * Counterpart of updateMenuFocusLeading that keeps the current item and the one after it
	 * focusable in the order tracks, album, artist, playlists; playlists is last, so it stands
	 * alone. Example: artist leaves artist and playlists focusable. All four titles must be cache
	 * keys.
	 */
	public void updateMenuFocusTrailing(HashMap<String, MenuItemView> menuItemViewCache, String fragmentTitle) {
		if (activity.getResources().getString(R.string.tracks).equals(fragmentTitle)) {
			menuItemViewCache.get(activity.getResources().getString(R.string.tracks)).setFocusable(true);
			menuItemViewCache.get(activity.getResources().getString(R.string.album)).setFocusable(true);
			menuItemViewCache.get(activity.getResources().getString(R.string.artist)).setFocusable(false);
			menuItemViewCache.get(activity.getResources().getString(R.string.songlistString)).setFocusable(false);
		} else if ((activity.getResources().getString(R.string.album)).equals(fragmentTitle)) {
			menuItemViewCache.get(activity.getResources().getString(R.string.tracks)).setFocusable(false);
			menuItemViewCache.get(activity.getResources().getString(R.string.album)).setFocusable(true);
			menuItemViewCache.get(activity.getResources().getString(R.string.artist)).setFocusable(true);
			menuItemViewCache.get(activity.getResources().getString(R.string.songlistString)).setFocusable(false);
		} else if ((activity.getResources().getString(R.string.artist)).equals(fragmentTitle)) {
			menuItemViewCache.get(activity.getResources().getString(R.string.tracks)).setFocusable(false);
			menuItemViewCache.get(activity.getResources().getString(R.string.album)).setFocusable(false);
			menuItemViewCache.get(activity.getResources().getString(R.string.artist)).setFocusable(true);
			menuItemViewCache.get(activity.getResources().getString(R.string.songlistString)).setFocusable(true);
		} else if ((activity.getResources().getString(R.string.songlistString)).equals(fragmentTitle)) {
			menuItemViewCache.get(activity.getResources().getString(R.string.tracks)).setFocusable(false);
			menuItemViewCache.get(activity.getResources().getString(R.string.album)).setFocusable(false);
			menuItemViewCache.get(activity.getResources().getString(R.string.artist)).setFocusable(false);
			menuItemViewCache.get(activity.getResources().getString(R.string.songlistString)).setFocusable(true);
		}
	}

	/**
	 * Maps a fragment tag to exactly one focusable item: AllSongPlaylistFragment to tracks,
	 * ArtistPlaylistFragment to artist, StylePlaylistFragment to playlists, AlbumPlaylistFragment
	 * to album. Any other tag, null included, leaves focus untouched; all four titles must be
	 * cache keys.
	 */
	public void focusMenuByFragment(HashMap<String, MenuItemView> menuItemViewCache, String fragmentTag) {
		String tracksTitle = activity.getResources().getString(R.string.tracks);
		String albumsTitle = activity.getResources().getString(R.string.album);
		String artistsTitle = activity.getResources().getString(R.string.artist);
		String playlistsTitle = activity.getResources().getString(R.string.songlistString);

		if ("AllSongPlaylistFragment".equals(fragmentTag)) {
			menuItemViewCache.get(tracksTitle).setFocusable(true);
			menuItemViewCache.get(albumsTitle).setFocusable(false);
			menuItemViewCache.get(artistsTitle).setFocusable(false);
			menuItemViewCache.get(playlistsTitle).setFocusable(false);
		} else if ("ArtistPlaylistFragment".equals(fragmentTag)) {
			menuItemViewCache.get(tracksTitle).setFocusable(false);
			menuItemViewCache.get(albumsTitle).setFocusable(false);
			menuItemViewCache.get(artistsTitle).setFocusable(true);
			menuItemViewCache.get(playlistsTitle).setFocusable(false);
		} else if ("StylePlaylistFragment".equals(fragmentTag)) {
			menuItemViewCache.get(tracksTitle).setFocusable(false);
			menuItemViewCache.get(albumsTitle).setFocusable(false);
			menuItemViewCache.get(artistsTitle).setFocusable(false);
			menuItemViewCache.get(playlistsTitle).setFocusable(true);
		} else if ("AlbumPlaylistFragment".equals(fragmentTag)) {
			menuItemViewCache.get(tracksTitle).setFocusable(false);
			menuItemViewCache.get(albumsTitle).setFocusable(true);
			menuItemViewCache.get(artistsTitle).setFocusable(false);
			menuItemViewCache.get(playlistsTitle).setFocusable(false);
		}
	}



	@Override
	public void onDestroy() {
		// Clears the sticky event this presenter posted so that subscribers registering later do
		// not receive the old request again.
		if (stickyEvent != null) {
			EventBus.getDefault().removeStickyEvent(stickyEvent);
			stickyEvent = null;
		}
		unregisterEventBus();
	}

	@Override
	public void onResume() {
		// Reads the index back from the pager and re-shows that fragment; fragments must already
		// exist, which here means a genre event has arrived.
		if (view.getViewPager() != null) {
			currentPosition = view.getViewPager().getCurrentItem();
			fragments.get(currentPosition).onHiddenChanged(false);
		}
	}

	/**
	 * Sticky main-thread subscription: a genre posted before registration is delivered when attach
	 * registers, and each new genre rebuilds the whole pager.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(QobuzGenreListBean.ItemBean itemBean) {
		genreItem = itemBean;
		updateDatas();
	}

	@Override
	public void updateDatas() {
		titleIds = createTitleIds();
		view.updateMenuView(titleIds);
		fragments = createFragments();
		view.updateFragmentDatas(fragments);
		// On the first run currentPosition is -1, so the full-resync branch runs; on later runs
		// the current index is hidden and re-shown in the new fragment list.
		updateFragmentVisibility(currentPosition);
		view.setHeader("", "", genreItem.getName());

		if (TextUtils.isEmpty(requestName)) {
			return;
		} else {
			// Index 3 is the playlists fragment in createFragments. The request is posted as
			// sticky so a subscriber that registers later still receives it.
			view.getViewPager().setCurrentItem(3);
			stickyEvent = new IndexedItem(43, 43, requestName);
			EventBus.getDefault().postSticky(stickyEvent);
		}
	}
}
