/*
 * Drives a four-page favourites pager whose contents are fixed and built at once. attach binds a
 * page-change listener to the host's ViewPager, runs updateDatas and then registers a
 * media-provider listener that reruns updateDatas on the UI thread whenever a non-null provider is
 * reported. updateDatas rebuilds title ids and fragments, hands both to the host, reads an
 * optional request name from the launching intent and, when one is present, jumps to the first
 * page and posts it as a sticky IndexedItem. Swipes and menu clicks meet in applySelection, which
 * keeps currentPosition and the fragments' hidden state aligned. onDestroy clears that sticky
 * event and detaches the provider listener.
 */
package app.mediapager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.event.IndexedItem;

import com.zalvira.music.onlinesource.tidal.PageController;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.zalvira.music.R;

public class TidalPagerPresenter implements PageController {
	public static final String NAME = "Name";
	public static final String COVER_URL = "CoverUrl";
	public static final String ARTIST_ID = "ArtistId";
	public static final String CLASSIFY_NAME = "ClassifyName";

	public PageController.PageHost view;
	public Activity activity;
	public List<Integer> titleIds;
	public List<Fragment> fragments;
	/**
	 * -1 means no position has been read from the pager yet; the first updateDatas call sees -1
	 * and resyncs every fragment from getCurrentItem().
	 */
	public int currentPosition = -1;
	/**
	 * The IndexedItem that updateDatas last posted as sticky, kept so onDestroy can remove it.
	 */
	public IndexedItem stickyEvent;
	/**
	 * Overwritten on every updateDatas call from the intent extra "Result_Request_Name"; null or
	 * empty means no page jump and no event.
	 */
	public String requestName = null;
	/**
	 * Created once by registerProviderListener; the null check there keeps repeated calls from
	 * adding a second listener.
	 */
	public MediaProviderManager.MediaProviderEventListener providerListener;

	/**
	 * Click handler bound per menu title: it resolves the title to a pager index and jumps there,
	 * leaving visibility bookkeeping to the pager's page-change callback.
	 */
	public class TidalMenuClickListener implements View.OnClickListener {
		public String title;

		public TidalMenuClickListener(String title) {
			this.title = title;
		}

		@Override
		public void onClick(View v) {
			int position = indexOfTitle(title);
			view.getViewPager().setCurrentItem(position);
		}
	}

	public class TidalPageListener implements ViewPager.OnPageChangeListener {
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
	 * Linear search: each id is resolved to its localized text and compared with title, returning
	 * the first matching index or -1. Example: with ids album, tracks, artist, playlists, the
	 * artist text returns 2.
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
	 * Page order albums, tracks, artists, playlists must stay aligned with createTitleIds, because
	 * the same index selects both a menu title and a fragment.
	 */
	private List<Fragment> createFragments() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new QobuzFavInfoFragment("albums"));
		fragments.add(new QobuzFavInfoFragment("tracks"));
		fragments.add(new QobuzFavInfoFragment("artists"));
		fragments.add(new QobuzFavInfoFragment("playlists"));
		return fragments;
	}

	/**
	 * Index i here labels fragment i from createFragments; reordering one list without the other
	 * sends menu clicks to the wrong page.
	 */
	private List<Integer> createTitleIds() {
		List<Integer> titleIds = new ArrayList<Integer>();
		titleIds.add(R.string.album);
		titleIds.add(R.string.tracks);
		titleIds.add(R.string.artist);
		titleIds.add(R.string.songlistString);
		return titleIds;
	}

	private void bindPageListener() {
		// Uses the single-listener setter, so this replaces any page-change listener previously
		// set on the host's pager.
		view.getViewPager().setOnPageChangeListener(new TidalPageListener());
	}

	/**
	 * The value -1 resyncs every page from the pager; any other value moves visibility from
	 * currentPosition to the new page.
	 */
	private void updateFragmentVisibility(int selectPosition) {
		if (selectPosition == -1) {	//fragment重绘显示
			// Also stores the live pager index in currentPosition, so later calls take the swap
			// branch. Example: pager on page 2 of 4, so pages 0, 1 and 3 get onHiddenChanged(true)
			// and page 2 gets false; null slots are skipped.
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
			// Expects currentPosition to still hold the previous page. When both indices are
			// equal, as when updateDatas passes the unchanged currentPosition, the fragment is
			// hidden and then shown, so it ends visible.
			fragments.get(currentPosition).onHiddenChanged(true);
			fragments.get(selectPosition).onHiddenChanged(false);
		}
	}

	/**
	 * Order matters: update the host indicator, swap visibility while currentPosition still names
	 * the old page, then record the new index. Example: on page 1, tapping albums hides fragment
	 * 1, shows fragment 0 and sets currentPosition to 0.
	 */
	private void applySelection(int position) {
		view.updateSelectPosition(position);
		updateFragmentVisibility(position);
		currentPosition = position;
	}

	private void registerProviderListener() {
		if (providerListener == null) {
			providerListener = new MediaProviderManager.MediaProviderEventListener() {

				private void refreshDatas() {
					updateDatas();
				}

				@Override
				public void onProviderChanged(MediaProvider provider,
						MediaProvider currentProvider) {
					if (provider != null) {
						// The rebuild touches views and the pager, so it is posted to the UI
						// thread rather than run on whatever thread reports the change; a null
						// provider is ignored.
						activity.runOnUiThread(() -> refreshDatas());
					}
				}
			};
			MediaProviderManager.getInstance()
					.registerMediaProviderEventListener(providerListener);
		}
	}

	private void unregisterProviderListener() {
		if (providerListener != null) {
			MediaProviderManager.getInstance().removeMediaProviderEventListener(
					providerListener);
		}
	}

	/**
	 * bindPageListener runs before updateDatas so the page jump that updateDatas can make already
	 * reaches applySelection.
	 */
	@Override
	public void attach(PageController.PageHost host, Activity hostActivity) {
		view = host;
		activity = hostActivity;
		bindPageListener();
		updateDatas();
		registerProviderListener();
	}

	@Override
	public void initMenuListener(HashMap<String, MenuItemView> menuItemViewCache) {
		String tracksTitle = activity.getString(R.string.tracks);
		String albumsTitle = activity.getResources().getString(R.string.album);
		String playlistsTitle = activity.getResources().getString(R.string.songlistString);
		String artistsTitle = activity.getString(R.string.artist);

		if (menuItemViewCache.get(tracksTitle) != null) {
			menuItemViewCache.get(tracksTitle).setOnClickListener(new TidalMenuClickListener(tracksTitle));
		}
		if (menuItemViewCache.get(albumsTitle) != null) {
			menuItemViewCache.get(albumsTitle).setOnClickListener(new TidalMenuClickListener(albumsTitle));
		}
		if (menuItemViewCache.get(playlistsTitle) != null) {
			menuItemViewCache.get(playlistsTitle).setOnClickListener(new TidalMenuClickListener(playlistsTitle));
		}
		if (menuItemViewCache.get(artistsTitle) != null) {
			menuItemViewCache.get(artistsTitle).setOnClickListener(new TidalMenuClickListener(artistsTitle));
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
	 * tracks, album, artist, playlists, and clears the rest. That order differs from the pager
	 * order, album first. Example: artist leaves album and artist focusable. All four titles must
	 * be cache keys; an unmatched title changes nothing.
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
	 * Keeps the current item and the one after it focusable in the order tracks, album, artist,
	 * playlists; playlists is last, so it stands alone. Example: tracks leaves tracks and album
	 * focusable. All four titles must be cache keys.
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
	 * to album. Any other tag leaves focus untouched; all four titles must be cache keys.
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
		unregisterProviderListener();
	}

	@Override
	public void onResume() {
		// Reads the index back from the pager and re-shows that fragment; attach has already built
		// the fragments through updateDatas.
		if (view.getViewPager() != null) {
			currentPosition = view.getViewPager().getCurrentItem();
			fragments.get(currentPosition).onHiddenChanged(false);
		}
	}

	@Override
	public void updateDatas() {
		titleIds = createTitleIds();
		view.updateMenuView(titleIds);
		fragments = createFragments();
		view.updateFragmentDatas(fragments);
		requestName = activity.getIntent().getStringExtra("Result_Request_Name");
		view.setHeader("", "", "My Favourite");
		// Runs after the new fragments reach the host: -1 on the first call resyncs every page,
		// and later calls re-show the current index in the new list.
		updateFragmentVisibility(currentPosition);

		if (TextUtils.isEmpty(requestName)) {
			return;
		} else {
			// Index 0 is the albums fragment in createFragments. The name is posted as sticky so a
			// subscriber that registers later still receives it; a rebuild with the same extra
			// posts it again.
			view.getViewPager().setCurrentItem(0);
			stickyEvent = new IndexedItem(58, 58, requestName);
			EventBus.getDefault().postSticky(stickyEvent);
		}
	}
}
