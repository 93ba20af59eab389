/*
 * Drives a four-tab collection page. attach installs a ViewPager page-change listener, then
 * updateDatas builds tracks, albums, artists and playlists TidalFavInfoFragment pages with
 * matching title ids, gives both to the PageHost and sets a fixed header. When the launching
 * Intent carries a non-empty request name, updateDatas also jumps to the playlists tab and posts a
 * sticky IndexedItem holding that name. Swipes and menu clicks both end in onPageSelected and
 * showPage, which swap fragment visibility using selectedIndex. A media-provider listener rebuilds
 * the pages when the provider switches, and onDestroy drops the sticky event and that listener.
 */
package com.zalvira.music.onlinesource.tidal;

import app.event.IndexedItem;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.tidal.ui.TidalFavInfoFragment;

import org.greenrobot.eventbus.EventBus;

public class CollectionTabsPresenter implements PageController {

    public Activity activity;
    public List<Fragment> fragments;
    public PageHost pageHost;
    public List<Integer> tabTitleIds;
    /**
     * -1 until the first updateFragmentVisibility sweep records the pager's current position;
     * after that it tracks the page last shown.
     */
    public int selectedIndex = -1;
    /**
     * Set only when a request name arrives, otherwise it stays null and onDestroy has nothing to
     * remove.
     */
    public IndexedItem stickyEvent;
    /**
     * Read again on every updateDatas; null or empty means no tab jump and no sticky post.
     */
    public String requestName = null;
    public static final String KEY_ARTIST_ID = "ArtistId";
    public static final String KEY_NAME = "Name";
    public static final String KEY_COVER_URL = "CoverUrl";
    public static final String KEY_CLASSIFY_NAME = "ClassifyName";
    /**
     * Created at most once by registerProviderListener and handed to MediaProviderManager.
     */
    public MediaProviderManager.MediaProviderEventListener providerListener;

    /**
     * No EventBus registration happens here, because this class declares no subscriber method. The
     * page listener goes in before updateDatas so that the tab jump inside it reaches showPage.
     */
    @Override
    public void attach(PageHost pageHost, Activity activity) {
        this.pageHost = pageHost;
        this.activity = activity;
        addPageChangeListener();
        updateDatas();
        registerProviderListener();
    }

    /**
     * The four titles come from FavHome, ArtistHome and PopupMenu strings, and they must equal the
     * strings resolved from tabTitleIds for a click to find a position. Titles with no item in the
     * map are skipped.
     */
    @Override
    public void initMenuListener(HashMap<String, MenuItemView> menuItemViewHashMap) {
        String tracksTitle = activity.getString(R.string.FavHome_Tabs_Track);
        String albumsTitle = activity.getResources().getString(R.string.ArtistHome_Tabs_Album);
        String playlistsTitle = activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist);
        String artistsTitle = activity.getString(R.string.PopupMenu_Artists);
        if (menuItemViewHashMap.get(tracksTitle) != null) {
            menuItemViewHashMap.get(tracksTitle).setOnClickListener(new CollectionMenuClickListener(tracksTitle));
        }
        if (menuItemViewHashMap.get(albumsTitle) != null) {
            menuItemViewHashMap.get(albumsTitle).setOnClickListener(new CollectionMenuClickListener(albumsTitle));
        }
        if (menuItemViewHashMap.get(playlistsTitle) != null) {
            menuItemViewHashMap.get(playlistsTitle).setOnClickListener(new CollectionMenuClickListener(playlistsTitle));
        }
        if (menuItemViewHashMap.get(artistsTitle) != null) {
            menuItemViewHashMap.get(artistsTitle).setOnClickListener(new CollectionMenuClickListener(artistsTitle));
        }
    }

    /**
     * Maps menuTitle onto one of the four tab strings, or null, and moves the pager. With this
     * page's order, Track gives 0, Album 1, Artists 2 and Playlist 3, while null gives -1 from
     * indexOfTab.
     */
    public void selectMenuItem(HashMap<String, MenuItemView> menuItemViewHashMap, String menuTitle) {
        String resultTitle = null;
        if (activity.getResources().getString(R.string.FavHome_Tabs_Track).equals(menuTitle)) {
            resultTitle = activity.getResources().getString(R.string.FavHome_Tabs_Track);
        } else if (activity.getResources().getString(R.string.ArtistHome_Tabs_Album).equals(menuTitle)) {
            resultTitle = activity.getResources().getString(R.string.ArtistHome_Tabs_Album);
        } else if (activity.getResources().getString(R.string.PopupMenu_Artists).equals(menuTitle)) {
            resultTitle = activity.getResources().getString(R.string.PopupMenu_Artists);
        } else if (activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist).equals(menuTitle)) {
            resultTitle = activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist);
        }

        int index = indexOfTab(resultTitle);
        pageHost.getViewPager().setCurrentItem(index);
    }

    /**
     * Enables the chosen tab and its predecessor in Track, Album, Artists, Playlist order and
     * disables the rest. The fourth branch is selected when menuTitle equals the
     * FavHome_Tabs_Playlist string. Every get result is dereferenced directly, so all four keys
     * must be in the map.
     */
    public void setMenuFocusArtist(HashMap<String, MenuItemView> menuItemViewHashMap, String menuTitle) {
        if (activity.getResources().getString(R.string.FavHome_Tabs_Track).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.FavHome_Tabs_Track)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.PopupMenu_Artists)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.ArtistHome_Tabs_Album).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.FavHome_Tabs_Track)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.PopupMenu_Artists)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.PopupMenu_Artists).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.FavHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.PopupMenu_Artists)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.FavHome_Tabs_Playlist).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.FavHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.PopupMenu_Artists)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(true);
        }
    }

    /**
     * Enables the chosen tab and its successor; for example, Album enables Album and Artists. The
     * last branch, selected by the FavHome_Tabs_Playlist string, enables only the Playlist item.
     */
    public void setMenuFocusAlbum(HashMap<String, MenuItemView> menuItemViewHashMap, String menuTitle) {
        if (activity.getResources().getString(R.string.FavHome_Tabs_Track).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.FavHome_Tabs_Track)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.PopupMenu_Artists)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.ArtistHome_Tabs_Album).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.FavHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.PopupMenu_Artists)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.PopupMenu_Artists).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.FavHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.PopupMenu_Artists)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(true);
        } else if (activity.getResources().getString(R.string.FavHome_Tabs_Playlist).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.FavHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.PopupMenu_Artists)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(true);
        }
    }

    /**
     * Keyed by fragment class-name strings. Each known name leaves exactly one of the four items
     * focusable, and an unknown name changes nothing.
     */
    public void setMenuFocusPlaylist(HashMap<String, MenuItemView> menuItemViewHashMap, String menuName) {
        if ("AllSongPlaylistFragment".equals(menuName)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.FavHome_Tabs_Track)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.PopupMenu_Artists)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        } else if ("ArtistPlaylistFragment".equals(menuName)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.FavHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.PopupMenu_Artists)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        } else if ("StylePlaylistFragment".equals(menuName)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.FavHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.PopupMenu_Artists)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(true);
        } else if ("AlbumPlaylistFragment".equals(menuName)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.FavHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.PopupMenu_Artists)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        }
    }

    /**
     * Only the provider listener is removed besides the sticky event, since this presenter never
     * registers with EventBus. Nulling stickyEvent keeps a second call from removing it again.
     */
    @Override
    public void onDestroy() {
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
            stickyEvent = null;
        }
        unregisterProviderListener();
    }

    /**
     * Re-reads the pager position into selectedIndex and marks that fragment visible; this depends
     * on fragments having been built by updateDatas during attach.
     */
    @Override
    public void onResume() {
        if (pageHost.getViewPager() != null) {
            selectedIndex = pageHost.getViewPager().getCurrentItem();
            fragments.get(selectedIndex).onHiddenChanged(false);
        }
    }

    /**
     * Titles reach the host before fragments, and the new fragment list exists before
     * updateFragmentVisibility indexes into it with the kept selectedIndex.
     */
    @Override
    public void updateDatas() {
        tabTitleIds = tabTitleIds();
        pageHost.updateMenuView(tabTitleIds);
        fragments = createFragments();
        pageHost.updateFragmentDatas(fragments);
        Intent intent = activity.getIntent();
        requestName = intent.getStringExtra("Result_Request_Name");
        // The header is fixed, with an empty name and cover and a literal label, instead of values
        // taken from Intent extras.
        pageHost.setHeader("", "", "My Collection");
        updateFragmentVisibility(this.selectedIndex);
        // TextUtils.isEmpty covers both a missing extra, which is null, and an empty one. In
        // either case the page keeps its current tab and no event is posted.
        if (TextUtils.isEmpty(requestName)) {
            return;
        }
        // Position 3 is the playlists page in both createFragments and tabTitleIds. Because attach
        // installed the page listener first, this change runs showPage through
        // CollectionPageChangeListener.
        pageHost.getViewPager().setCurrentItem(3);
        // Sticky posting keeps the event on the bus for subscribers that register afterwards,
        // until onDestroy removes it.
        stickyEvent = new IndexedItem(43, 43, this.requestName);
        EventBus.getDefault().postSticky(stickyEvent);
    }

    public static int tabIndexOf(CollectionTabsPresenter collectionTabPresenter, String tab) {
        return collectionTabPresenter.indexOfTab(tab);
    }

    /**
     * Resolves each stored id to its string and returns the first position whose string equals
     * tab, or -1. For example, the FavHome_Tabs_Track string gives 0 and the PopupMenu_Artists
     * string gives 2.
     */
    private int indexOfTab(String tab) {
        for (int i = 0; i < this.tabTitleIds.size(); i++) {
            if (activity.getString(this.tabTitleIds.get(i)).equals(tab)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Four pages, none tied to an id, in the same order as tabTitleIds, because a pager position
     * indexes both lists.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TidalFavInfoFragment("tracks"));
        fragments.add(new TidalFavInfoFragment("albums"));
        fragments.add(new TidalFavInfoFragment("artists"));
        fragments.add(new TidalFavInfoFragment("playlists"));
        return fragments;
    }

    private List<Integer> tabTitleIds() {
        List<Integer> tabIds = new ArrayList<>();
        tabIds.add(R.string.FavHome_Tabs_Track);
        tabIds.add(R.string.ArtistHome_Tabs_Album);
        tabIds.add(R.string.PopupMenu_Artists);
        tabIds.add(R.string.ArtistHome_Tabs_Playlist);
        return tabIds;
    }

    private void addPageChangeListener() {
        pageHost.getViewPager().setOnPageChangeListener(new CollectionPageChangeListener());
    }

    /**
     * On the first call (-1) it hides all but the pager's current page and records it, skipping
     * null entries. Later calls hide the page at selectedIndex and show index, so selectedIndex
     * must still name the outgoing page.
     */
    private void updateFragmentVisibility(int index) {
        if (index == -1) {
            int currentIndex = pageHost.getViewPager().getCurrentItem();
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null) {
                    if (i == currentIndex) {
                        fragments.get(i).onHiddenChanged(false);
                    } else {
                        fragments.get(i).onHiddenChanged(true);
                    }

                }
            }
            selectedIndex = currentIndex;
        } else {
            fragments.get(selectedIndex).onHiddenChanged(true);

            fragments.get(index).onHiddenChanged(false);
        }
    }

    /**
     * selectedIndex changes only after the swap so the outgoing fragment can still be found. For
     * example, going from 3 to 1 hides fragment 3, shows fragment 1 and then stores 1.
     */
    private void showPage(int index) {
        pageHost.updateSelectPosition(index);
        updateFragmentVisibility(index);
        selectedIndex = index;
    }

    private void registerProviderListener() {
        if (providerListener == null) {
            providerListener = new MediaProviderManager.MediaProviderEventListener() {

                // A switch from no provider is ignored, and only a change away from an existing
                // one rebuilds the pages. runOnUiThread puts updateDatas on the main thread for
                // its view and fragment work.
                @Override
                public void onProviderChanged(MediaProvider oldMediaProvider, MediaProvider newMediaProvider) {
                    if (oldMediaProvider != null) {
                        activity.runOnUiThread(() -> refresh());
                    }
                }

                private void refresh() {
                    updateDatas();
                }
            };
            MediaProviderManager.getInstance().registerMediaProviderEventListener(providerListener);
        }
    }

    /**
     * Skipped when registration never created a listener, so the manager is called only with a
     * listener it was given.
     */
    private void unregisterProviderListener() {
        if (providerListener != null) {
            MediaProviderManager.getInstance().removeMediaProviderEventListener(providerListener);
        }
    }

    /**
     * Static entry for CollectionPageChangeListener; forwards to showPage.
     */
    public static void selectTab(CollectionTabsPresenter collectionTabPresenter, int position) {
        collectionTabPresenter.showPage(position);
    }

    /**
     * onPageSelected is the only active callback; it routes every selected position, from swipes
     * or from setCurrentItem, into showPage.
     */
    public class CollectionPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            selectTab(CollectionTabsPresenter.this, i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Holds one localized title. onClick converts it to a pager position, which is -1 when the
     * title matches none of the four tab strings.
     */
    public class CollectionMenuClickListener implements View.OnClickListener {

        public String tabTitle;

        public CollectionMenuClickListener(String tabTitle) {
            this.tabTitle = tabTitle;
        }

        @Override
        public void onClick(View view) {
            int index = tabIndexOf(CollectionTabsPresenter.this, tabTitle);
            pageHost.getViewPager().setCurrentItem(index);
        }
    }
}
