/*
 * Builds a tabbed editorial page from a sticky EditorialClassify event: one tab title and one
 * TidalFavInfoFragment2 per content kind the classify reports, both handed to the PageHost. attach
 * must run first, since it stores the host and activity, puts a page-change listener on the host's
 * ViewPager and registers on the EventBus; onDestroy removes any sticky IndexedItem this class
 * posted and unregisters. Tab clicks and swipes both go through the ViewPager: a click sets the
 * current item, and onPageSelected calls selectTab, which tracks selectedIndex and toggles
 * onHiddenChanged on the fragments. fragments and tabTitleIds are parallel lists built in the same
 * order, so a tab index picks the fragment at the same index.
 */
package com.zalvira.music.onlinesource.tidal;

import app.event.IndexedItem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.tidal.ui.TidalFavInfoFragment2;

import com.zalvira.music.online.tidal.EditorialClassify;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zalvira.music.R;

public class TidalEditorialPresenter implements PageController {

    /**
     * Set only in attach; nearly every method dereferences it, so nothing else may run before
     * attach.
     */
    public PageController.PageHost host;
    /**
     * Null until the first event arrives; the two build methods return empty lists while it is
     * null.
     */
    public EditorialClassify classify;
    /**
     * Null until updateDatas runs; onResume and updateFragmentVisibility index into it directly.
     */
    public List<Fragment> fragments;
    /**
     * String resource ids in the same order as fragments; indexOfTab resolves each one to text for
     * comparison.
     */
    public List<Integer> tabTitleIds;
    /**
     * -1 means no page has been shown yet, which makes updateFragmentVisibility fall back to the
     * pager's current page.
     */
    public int selectedIndex = -1;
    /**
     * When not empty, each updateDatas moves the pager to page 3 and posts it as a sticky
     * IndexedItem.
     */
    public String pendingSelection = null;
    /**
     * Kept so onDestroy can remove it; a sticky event left on the bus would be handed to every
     * later subscriber of its type.
     */
    public IndexedItem stickyEvent;
    public MediaProviderManager.MediaProviderEventListener mediaListener;
    public Activity activity;

    /**
     * registerBus comes last because a sticky EditorialClassify already on the bus can be
     * delivered during register, running updateDatas at once, which needs host, activity and the
     * page listener in place.
     */
    @Override
    public void attach(PageController.PageHost host, Activity activity) {
        this.host = host;
        this.activity = activity;
        registerPageListener();
        registerBus();
    }

    @Override
    public void initMenuListener(HashMap<String, MenuItemView> map) {
        String allPlaylist = activity.getString(R.string.tracks);
        String artistPlaylist = activity.getResources().getString(R.string.album);
        String stylePlaylist = activity.getResources().getString(R.string.songlistString);
        String albumPlaylist = activity.getString(R.string.artist);
        if (map.get(allPlaylist) != null) {
            map.get(allPlaylist).setOnClickListener(new TabClickListener(allPlaylist));
        }
        if (map.get(artistPlaylist) != null) {
            map.get(artistPlaylist).setOnClickListener(new TabClickListener(artistPlaylist));
        }
        if (map.get(stylePlaylist) != null) {
            map.get(stylePlaylist).setOnClickListener(new TabClickListener(stylePlaylist));
        }
        if (map.get(albumPlaylist) != null) {
            map.get(albumPlaylist).setOnClickListener(new TabClickListener(albumPlaylist));
        }
    }

    @Override
    public void onDestroy() {
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
            stickyEvent = null;
        }
        unregisterBus();
    }

    /**
     * sticky means a classify posted before attach is still delivered on registration; MAIN keeps
     * the view updates in updateDatas on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EditorialClassify event) {
        this.classify = event;
        updateDatas();
    }

    @Override
    public void onResume() {
        if (host.getViewPager() != null) {
            int current = host.getViewPager().getCurrentItem();
            selectedIndex = current;
            fragments.get(current).onHiddenChanged(false);
        }
    }

    @Override
    public void updateDatas() {
        tabTitleIds = buildTabTitles();
        host.updateMenuView(tabTitleIds);

        fragments = buildFragments();
        host.updateFragmentDatas(fragments);
        updateFragmentVisibility(selectedIndex);

        host.setHeader("", "", classify.getName());

        if (!TextUtils.isEmpty(pendingSelection)) {
            // Page 3 is the fourth tab; when all four kinds are present the order tracks, albums,
            // artists, playlists makes it the playlists page. The event is posted sticky so a
            // subscriber that registers later still receives it.
            host.getViewPager().setCurrentItem(3);
            stickyEvent = new IndexedItem(43,
                    43,
                    pendingSelection);
            EventBus.getDefault().postSticky(stickyEvent);
        }
    }

    /**
     * Returns -1 when no title matches, when tabTitleIds is still null, or when name is null.
     * Example: a classify with only albums and playlists gives [album, songlistString], so the
     * songlistString label yields 1.
     */
    private int indexOfTab(String name) {
        for (int i = 0; tabTitleIds != null && i < tabTitleIds.size(); i++) {
            String current = activity.getString(tabTitleIds.get(i));
            if (current.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The order and conditions must match buildTabTitles exactly; changing one without the other
     * makes tabs open the wrong fragment.
     */
    private List<Fragment> buildFragments() {
        List<Fragment> out = new ArrayList<>();
        if (classify == null) {
            return out;
        }
        if (classify.isHasTracks()) {
            out.add(new TidalFavInfoFragment2("tracks"));
        }
        if (classify.isHasAlbums()) {
            out.add(new TidalFavInfoFragment2("albums"));
        }
        if (classify.isHasArtists()) {
            out.add(new TidalFavInfoFragment2("artists"));
        }
        if (classify.isHasPlaylists()) {
            out.add(new TidalFavInfoFragment2("playlists"));
        }
        return out;
    }

    private List<Integer> buildTabTitles() {
        List<Integer> out = new ArrayList<>();
        if (classify == null) {
            return out;
        }
        if (classify.isHasTracks()) {
            out.add(R.string.tracks);
        }
        if (classify.isHasAlbums()) {
            out.add(R.string.album);
        }
        if (classify.isHasArtists()) {
            out.add(R.string.artist);
        }
        if (classify.isHasPlaylists()) {
            out.add(R.string.songlistString);
        }
        return out;
    }

    private void registerPageListener() {
        // setOnPageChangeListener holds a single listener, so another call to it would replace
        // this one.
        host.getViewPager().setOnPageChangeListener(new PageChangeListener());
    }

    public void selectTabByTitle(HashMap<String, MenuItemView> mapMenuView, String title) {
        // An unmatched title leaves s null, so indexOfTab returns -1 and -1 is what reaches
        // setCurrentItem.
        String s = null;
        if (activity.getResources().getString(R.string.tracks).equals(title)) {
            s = activity.getResources().getString(R.string.tracks);
        } else if (activity.getResources().getString(R.string.album).equals(title)) {
            s = activity.getResources().getString(R.string.album);
        } else if (activity.getResources().getString(R.string.artist).equals(title)) {
            s = activity.getResources().getString(R.string.artist);
        } else if (activity.getResources().getString(R.string.songlistString).equals(title)) {
            s = activity.getResources().getString(R.string.songlistString);
        }
        int index = indexOfTab(s);
        host.getViewPager().setCurrentItem(index);
    }

    /**
     * Makes the selected label and the one before it focusable, in the order tracks, album,
     * artist, songlist; tracks has no predecessor, so it alone is focusable. All four labels must
     * be keys, since each branch looks up all four and calls setFocusable on the result; an
     * unmatched title changes nothing.
     */
    public void updateMenuFocus(HashMap<String, MenuItemView> mapMenuView, String title){
        if (activity.getResources().getString(R.string.tracks).equals(title)) {
            mapMenuView.get(activity.getResources().getString(R.string.tracks)).setFocusable(true);
            mapMenuView.get(activity.getResources().getString(R.string.album)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.artist)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.songlistString)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.album).equals(title)) {
            mapMenuView.get(activity.getResources().getString(R.string.tracks)).setFocusable(true);
            mapMenuView.get(activity.getResources().getString(R.string.album)).setFocusable(true);
            mapMenuView.get(activity.getResources().getString(R.string.artist)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.songlistString)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.artist).equals(title)) {
            mapMenuView.get(activity.getResources().getString(R.string.tracks)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.album)).setFocusable(true);
            mapMenuView.get(activity.getResources().getString(R.string.artist)).setFocusable(true);
            mapMenuView.get(activity.getResources().getString(R.string.songlistString)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.songlistString).equals(title)) {
            mapMenuView.get(activity.getResources().getString(R.string.tracks)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.album)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.artist)).setFocusable(true);
            mapMenuView.get(activity.getResources().getString(R.string.songlistString)).setFocusable(true);
        }
    }

    /**
     * The mirror of updateMenuFocus: the selected label and the one after it become focusable, and
     * songlist, being last, is focusable alone.
     */
    public void updateMenuFocusAlt(HashMap<String, MenuItemView> mapMenuView, String title){
        if (activity.getResources().getString(R.string.tracks).equals(title)) {
            mapMenuView.get(activity.getResources().getString(R.string.tracks)).setFocusable(true);
            mapMenuView.get(activity.getResources().getString(R.string.album)).setFocusable(true);
            mapMenuView.get(activity.getResources().getString(R.string.artist)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.songlistString)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.album).equals(title)) {
            mapMenuView.get(activity.getResources().getString(R.string.tracks)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.album)).setFocusable(true);
            mapMenuView.get(activity.getResources().getString(R.string.artist)).setFocusable(true);
            mapMenuView.get(activity.getResources().getString(R.string.songlistString)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.artist).equals(title)) {
            mapMenuView.get(activity.getResources().getString(R.string.tracks)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.album)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.artist)).setFocusable(true);
            mapMenuView.get(activity.getResources().getString(R.string.songlistString)).setFocusable(true);
        } else if (activity.getResources().getString(R.string.songlistString).equals(title)) {
            mapMenuView.get(activity.getResources().getString(R.string.tracks)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.album)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.artist)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.songlistString)).setFocusable(true);
        }
    }

    /**
     * Keyed by fragment names, not labels, and exactly one item becomes focusable: AllSong to
     * tracks, Artist to artist, Style to songlist, Album to album.
     */
    public void updateMenuFocusByFragment(HashMap<String, MenuItemView> mapMenuView, String title){
        if ("AllSongPlaylistFragment".equals(title)) {
            mapMenuView.get(activity.getResources().getString(R.string.tracks)).setFocusable(true);
            mapMenuView.get(activity.getResources().getString(R.string.album)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.artist)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.songlistString)).setFocusable(false);
        } else if ("ArtistPlaylistFragment".equals(title)) {
            mapMenuView.get(activity.getResources().getString(R.string.tracks)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.album)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.artist)).setFocusable(true);
            mapMenuView.get(activity.getResources().getString(R.string.songlistString)).setFocusable(false);
        } else if ("StylePlaylistFragment".equals(title)) {
            mapMenuView.get(activity.getResources().getString(R.string.tracks)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.album)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.artist)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.songlistString)).setFocusable(true);
        } else if ("AlbumPlaylistFragment".equals(title)) {
            mapMenuView.get(activity.getResources().getString(R.string.tracks)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.album)).setFocusable(true);
            mapMenuView.get(activity.getResources().getString(R.string.artist)).setFocusable(false);
            mapMenuView.get(activity.getResources().getString(R.string.songlistString)).setFocusable(false);
        }
    }

    private void updateFragmentVisibility(int position) {
        if (position == -1) {
            // nothing selected yet: show the pager's current page, hide the rest
            position = host.getViewPager().getCurrentItem();
            for (int i = 0 ; i < fragments.size() ; i++) {
                if (fragments.get(i) != null) {
                    if (i == position) {
                        fragments.get(i).onHiddenChanged(false);
                    } else {
                        fragments.get(i).onHiddenChanged(true);
                    }
                }
            }
            selectedIndex = position;
        } else {
            // Relies on selectedIndex still holding the previous page, which is why selectTab
            // assigns it only after this call. If position equals selectedIndex, the hide is
            // immediately undone by the show.
            fragments.get(selectedIndex).onHiddenChanged(true);
            fragments.get(position).onHiddenChanged(false);
        }
    }

    private void selectTab(int position) {
        // The host is updated first, then the old fragment is hidden and the new one shown, and
        // only then is the index stored, because updateFragmentVisibility reads the old value.
        host.updateSelectPosition(position);
        updateFragmentVisibility(position);
        selectedIndex = position;
    }

    /**
     * Holds the label rather than an index, so the click still works after updateDatas reorders or
     * drops tabs.
     */
    public class TabClickListener implements View.OnClickListener {
        public String title;

        public TabClickListener(String title) {
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            int index = indexOfTab(title);
            // Only moves the pager; the fragment switch happens through PageChangeListener when
            // the page changes.
            host.getViewPager().setCurrentItem(index);
        }
    }

    /**
     * Only onPageSelected acts; scroll progress and state changes are ignored.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int
                positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private void registerBus() {
        // The isRegistered guard keeps a repeated attach from registering this object twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterBus() {
        // Guarded the same way, so calling onDestroy twice is harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
