/*
 * Drives a tabbed artist page. attach installs a ViewPager page-change listener, then updateDatas
 * builds three tab titles and three TidalArtistInfoFragment pages for the artist id taken from the
 * launching Intent, hands both to the PageHost, fills the header from Intent extras and posts a
 * sticky IndexedItem carrying that id. Page changes, whether from a swipe or from a menu click,
 * flow through onPageSelected into showPage, which uses selectedIndex to hide the outgoing
 * fragment and reveal the incoming one. A media-provider listener rebuilds everything when the
 * provider switches, and onDestroy withdraws the sticky event and both registrations.
 */
package com.zalvira.music.onlinesource.tidal;

import app.event.IndexedItem;

import android.app.Activity;
import android.content.Intent;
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

import app.tidal.ui.TidalArtistInfoFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArtistTabsPresenter implements PageController {

    /**
     * Intent extra keys; createFragments reads the artist id, and updateDatas reads all four to
     * build the header and the sticky event.
     */
    public static final String KEY_ARTIST_ID = "ArtistId";
    public static final String KEY_NAME = "Name";
    public static final String KEY_COVER_URL = "CoverUrl";
    public static final String KEY_CLASSIFY_NAME = "ClassifyName";
    public Activity activity;
    public List<Fragment> fragments;
    public PageHost pageHost;
    public List<Integer> tabTitleIds;
    /**
     * Position of the page currently shown, or -1 before any page has been tracked; the -1 value
     * makes updateFragmentVisibility sweep every fragment instead of swapping one pair.
     */
    public int selectedIndex = -1;
    /**
     * The sticky event last posted by updateDatas, kept so onDestroy can remove exactly that
     * instance from the bus.
     */
    public IndexedItem stickyEvent;
    /**
     * Created lazily by registerProviderListener, whose null check keeps a second call from
     * registering another listener.
     */
    public MediaProviderManager.MediaProviderEventListener providerListener;

    /**
     * Menu items are looked up by their resolved, localized titles, so the map keys must be those
     * strings, not resource ids; items absent from the map are skipped. A clicked title that is
     * not among tabTitleIds resolves to -1 in indexOfTab.
     */
    @Override
    public void initMenuListener(HashMap<String, MenuItemView> menuItemViewHashMap) {
        String tracksTitle = activity.getString(R.string.ArtistHome_Tabs_Track);
        String albumsTitle = activity.getResources().getString(R.string.ArtistHome_Tabs_Album);
        String playlistsTitle = activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist);
        String artistsTitle = activity.getString(R.string.ArtistHome_Tabs_Artists);
        if (menuItemViewHashMap.get(tracksTitle) != null) {
            menuItemViewHashMap.get(tracksTitle).setOnClickListener(new ArtistMenuClickListener(tracksTitle));
        }
        if (menuItemViewHashMap.get(albumsTitle) != null) {
            menuItemViewHashMap.get(albumsTitle).setOnClickListener(new ArtistMenuClickListener(albumsTitle));
        }
        if (menuItemViewHashMap.get(playlistsTitle) != null) {
            menuItemViewHashMap.get(playlistsTitle).setOnClickListener(new ArtistMenuClickListener(playlistsTitle));
        }
        if (menuItemViewHashMap.get(artistsTitle) != null) {
            menuItemViewHashMap.get(artistsTitle).setOnClickListener(new ArtistMenuClickListener(artistsTitle));
        }
    }

    /**
     * Normalizes menuTitle to one of four known tab strings, or null when none matches, and moves
     * the pager to that tab's position; indexOfTab yields -1 for null or for any title missing
     * from tabTitleIds.
     */
    public void selectMenuItem(HashMap<String, MenuItemView> menuItemViewHashMap, String menuTitle) {
        String resultTitle = null;
        if (activity.getResources().getString(R.string.ArtistHome_Tabs_Track).equals(menuTitle)) {
            resultTitle = activity.getResources().getString(R.string.ArtistHome_Tabs_Track);
        } else if (activity.getResources().getString(R.string.ArtistHome_Tabs_Album).equals(menuTitle)) {
            resultTitle = activity.getResources().getString(R.string.ArtistHome_Tabs_Album);
        } else if (activity.getResources().getString(R.string.ArtistHome_Tabs_Artists).equals(menuTitle)) {
            resultTitle = activity.getResources().getString(R.string.ArtistHome_Tabs_Artists);
        } else if (activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist).equals(menuTitle)) {
            resultTitle = activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist);
        }

        int index = indexOfTab(resultTitle);
        pageHost.getViewPager().setCurrentItem(index);
    }

    /**
     * Marks the chosen tab and the one before it, in Track, Album, Artists, Playlist order, as
     * focusable and the others not. For example, Album enables Track and Album, while Track has no
     * predecessor and enables only itself. All four titles must be keys in the map, because each
     * get result is dereferenced without a null check.
     */
    public void setMenuFocusArtist(HashMap<String, MenuItemView> menuItemViewHashMap
            , String menuTitle) {
        if (activity.getResources().getString(R.string.ArtistHome_Tabs_Track).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Track)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Artists)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.ArtistHome_Tabs_Album).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Track)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Artists)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.ArtistHome_Tabs_Artists).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Artists)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Artists)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(true);
        }
    }

    /**
     * Pairs the chosen tab with the one after it: Track enables Track and Album, and Artists
     * enables Artists and Playlist. Playlist is last and enables only itself. As with
     * setMenuFocusArtist, all four titles must be present in the map.
     */
    public void setMenuFocusAlbum(HashMap<String, MenuItemView> menuItemViewHashMap, String menuTitle) {
        if (activity.getResources().getString(R.string.ArtistHome_Tabs_Track).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Track)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Artists)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.ArtistHome_Tabs_Album).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Artists)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.ArtistHome_Tabs_Artists).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Artists)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(true);
        } else if (activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist).equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Artists)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(true);
        }
    }

    /**
     * Selects by fragment class-name strings rather than tab titles, and each known name leaves
     * exactly one item focusable: AllSongPlaylistFragment maps to Track, ArtistPlaylistFragment to
     * Artists, StylePlaylistFragment to Playlist, and AlbumPlaylistFragment to Album. Any other
     * name leaves every flag unchanged.
     */
    public void setMenuFocusPlaylist(HashMap<String, MenuItemView> menuItemViewHashMap, String menuTitle) {
        if ("AllSongPlaylistFragment".equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Track)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Artists)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        } else if ("ArtistPlaylistFragment".equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Artists)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        } else if ("StylePlaylistFragment".equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Artists)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(true);
        } else if ("AlbumPlaylistFragment".equals(menuTitle)) {
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Track)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Album)).setFocusable(true);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Artists)).setFocusable(false);
            menuItemViewHashMap.get(activity.getResources().getString(R.string.ArtistHome_Tabs_Playlist)).setFocusable(false);
        }
    }

    /**
     * Removing the sticky event stops subscribers that register later from still receiving this
     * page's artist id. Clearing the field makes a repeated call skip the removal.
     */
    @Override
    public void onDestroy() {
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
            stickyEvent = null;
        }
        unregisterEventBus();
        unregisterProviderListener();
    }

    /**
     * Main-thread sticky subscriber. Because attach registers after updateDatas has posted,
     * registration delivers the most recent sticky IndexedItem on the bus right away. The body
     * only reads getCount and discards the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem event) {
        event.getCount();
    }

    /**
     * Takes the pager's current item as the truth for selectedIndex and tells that fragment it is
     * visible; fragments must already exist, which attach ensures by calling updateDatas first.
     */
    @Override
    public void onResume() {
        if (pageHost.getViewPager() != null) {
            selectedIndex = pageHost.getViewPager().getCurrentItem();
            fragments.get(selectedIndex).onHiddenChanged(false);
        }
    }

    /**
     * Rebuilds titles and fragments from scratch, both from attach and from the provider listener.
     * Titles reach the host before fragments, and the fragment list is replaced before
     * updateFragmentVisibility indexes into it.
     */
    @Override
    public void updateDatas() {
        tabTitleIds = tabTitleIds();
        pageHost.updateMenuView(tabTitleIds);
        fragments = createFragments();
        pageHost.updateFragmentDatas(fragments);
        Intent intent = activity.getIntent();
        String name = intent.getStringExtra(KEY_NAME);
        String artistId = intent.getStringExtra(KEY_ARTIST_ID);
        String logoImageUrl = intent.getStringExtra(KEY_COVER_URL);
        String classifyName = intent.getStringExtra(KEY_CLASSIFY_NAME);
        pageHost.setHeader(name, logoImageUrl, classifyName);
        // On the first call selectedIndex is -1, so every fragment except the pager's current one
        // is hidden. On a refresh it still holds the kept position, so that same new fragment is
        // hidden and then shown, ending up visible.
        updateFragmentVisibility(this.selectedIndex);

        // Overwrites the field with a fresh sticky event carrying the artist id; onDestroy removes
        // whichever instance is stored last.
        stickyEvent = new IndexedItem(42, 42, artistId);
        EventBus.getDefault().postSticky(stickyEvent);
    }

    public static int tabIndexOf(ArtistTabsPresenter artistTabPresenter, String tab) {
        return artistTabPresenter.indexOfTab(tab);
    }

    /**
     * Linear search that resolves each stored resource id to its string and compares it with tab.
     * It returns the first matching position, or -1 when nothing matches, including when tab is
     * null. With the three tabs built here, the Album string gives 1 and the Playlist string gives
     * -1.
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
     * Page order must match tabTitleIds, because one pager position indexes both lists: 0 is
     * tracks, 1 albums and 2 artists. All three pages share the artist id from the Intent.
     */
    private List<Fragment> createFragments() {
        String id = activity.getIntent().getStringExtra(KEY_ARTIST_ID);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TidalArtistInfoFragment("tracks",id));
        fragments.add(new TidalArtistInfoFragment("albums",id));
        fragments.add(new TidalArtistInfoFragment("artists",id));
        return fragments;
    }

    private List<Integer> tabTitleIds() {
        List<Integer> tabIds = new ArrayList<>();
        tabIds.add(R.string.ArtistHome_Tabs_Track);
        tabIds.add(R.string.ArtistHome_Tabs_Album);
        tabIds.add(R.string.ArtistHome_Tabs_Artists);
        return tabIds;
    }

    private void addPageChangeListener() {
        pageHost.getViewPager().setOnPageChangeListener(new ArtistPageChangeListener());
    }

    /**
     * With index -1 it sweeps all fragments, skipping null entries, shows only the pager's current
     * item and records it as selectedIndex. Otherwise it relies on selectedIndex still holding the
     * outgoing page, hiding that page and showing index.
     */
    private void updateFragmentVisibility(int index) {
        if (index == -1) {
            int currentIndex = pageHost.getViewPager().getCurrentItem();
            System.out.println("tag-n debug 3-23 notifyFragmentHidden list size()" + this.fragments.size());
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
     * Order matters: updateFragmentVisibility must see the old selectedIndex to hide the outgoing
     * page, so the assignment comes last. For example, moving from 0 to 2 hides fragment 0, shows
     * fragment 2 and then stores 2.
     */
    private void showPage(int index) {
        pageHost.updateSelectPosition(index);
        updateFragmentVisibility(index);
        selectedIndex = index;
    }

    /**
     * The isRegistered guard avoids the exception EventBus throws when the same subscriber
     * registers twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void registerProviderListener() {
        if (providerListener == null) {
            providerListener = new MediaProviderManager.MediaProviderEventListener() {

                // A null old provider is ignored, so only a switch away from an existing provider
                // triggers a rebuild. runOnUiThread moves updateDatas onto the main thread, where
                // its view and fragment updates run.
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

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Uses the same null check as registration, so a presenter whose listener was never created
     * makes no call to the manager.
     */
    private void unregisterProviderListener() {
        if (providerListener != null) {
            MediaProviderManager.getInstance().removeMediaProviderEventListener(providerListener);
        }
    }

    /**
     * Fields are stored first because every later step reads pageHost or activity. The page
     * listener is installed before updateDatas, and EventBus registration comes after it, so the
     * sticky event just posted reaches onEvent at registration.
     */
    @Override
    public void attach(PageHost pageHost, Activity activity) {
        this.pageHost = pageHost;
        this.activity = activity;
        addPageChangeListener();
        updateDatas();
        registerEventBus();
        registerProviderListener();
    }

    /**
     * Static entry used by ArtistPageChangeListener; delegates to showPage.
     */
    public static void selectTab(ArtistTabsPresenter artistTabPresenter, int position) {
        artistTabPresenter.showPage(position);
    }

    /**
     * Only onPageSelected acts: each selected page, whether reached by a swipe or by
     * setCurrentItem from a menu click, goes through showPage to update host selection and
     * fragment visibility.
     */
    public class ArtistPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            selectTab(ArtistTabsPresenter.this, i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Bound to one tab title. A click turns the title into a pager position and sets it, which
     * then reaches showPage through ArtistPageChangeListener.
     */
    public class ArtistMenuClickListener implements View.OnClickListener {

        public String title;

        public ArtistMenuClickListener(String title) {
            this.title = title;
        }

        @Override
        public void onClick(View view) {
            int index = tabIndexOf(ArtistTabsPresenter.this, title);
            pageHost.getViewPager().setCurrentItem(index);
        }
    }


}
