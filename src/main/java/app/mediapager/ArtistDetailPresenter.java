/*
 * Drives a four-tab artist detail pager. It reads the artist id, name, cover URL and classify name
 * from the launching Intent, builds one list fragment per tab, and hands the titles, fragments and
 * header to the PageHost. attach must run first, because every other method reads the view and
 * activity it stores. A page change, whether from a swipe or from a menu click that moves the
 * ViewPager, goes through selectTabPosition, which keeps selectedPosition and the fragments'
 * hidden flags in step. A media provider change reloads everything on the UI thread, and onDestroy
 * withdraws the sticky event and both registrations.
 */
package app.mediapager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.onlinesource.tidal.PageController;
import app.event.IndexedItem;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArtistDetailPresenter implements PageController {
    /**
     * Index of the page whose fragment was last told it is visible. It is -1 until the first sync,
     * and notifyFragmentHidden reads -1 as the signal to sync every fragment with the pager's
     * current item.
     */
    public int selectedPosition = -1;
    public Activity activity;
    public List<Fragment> fragments;
    public MediaProviderManager.MediaProviderEventListener providerListener;
    /**
     * The sticky event last posted by updateDatas, kept so onDestroy can remove that exact
     * instance from the EventBus.
     */
    public IndexedItem stickyEvent;
    /**
     * String resource ids of the tab titles in pager order; findTabIndex resolves them to text so
     * a title can be mapped to a page index.
     */
    public List<Integer> tabTitleIds;
    public PageController.PageHost view;

    /**
     * Intent extra keys: the artist id feeds every fragment and the sticky event, while the other
     * three only feed the header.
     */
    public static final String EXTRA_ARTIST_ID = "ArtistId";
    public static final String EXTRA_NAME = "Name";
    public static final String EXTRA_COVER_URL = "CoverUrl";
    public static final String EXTRA_CLASSIFY_NAME = "ClassifyName";

    /** Representation of a tab-click listener */
    public class TabClickListener implements View.OnClickListener {

        /** Title of the specific tab */
        public String tabTitle;

        public TabClickListener(String title) {
            tabTitle = title;
        }

        @Override
        public void onClick(View v) {
            // The title is matched against the titles currently in tabTitleIds; if it is absent,
            // -1 goes to the pager unchanged.
            int index = findTabIndex(tabTitle);
            view.getViewPager().setCurrentItem(index);
        }
    }

    /**
     * Linear search that resolves each stored resource id to its string and returns the first
     * position whose text equals tabTitle. It returns -1 when nothing matches or the list is
     * empty, and tabTitleIds must already be set by updateDatas.
     */
    public final int findTabIndex(String tabTitle){
        int indexOfTab = -1;

        for(int i = 0; i < tabTitleIds.size(); i++){
            if (activity.getString(tabTitleIds.get(i)).equals(tabTitle)) {
                indexOfTab = i;
                break;
            }
        }
        return indexOfTab;
    }

    /**
     * Builds the four tab fragments in the same order as createTabTitleIds, each with a kind
     * string and the artist id from the Intent (null if that extra is absent). Every call makes a
     * new list of new fragments.
     */
    public final List<Fragment> createFragments(){
        String artistId = activity.getIntent().getStringExtra(EXTRA_ARTIST_ID);

        List<Fragment> result = new ArrayList<Fragment>();
        result.add(new QobuzListFragment2("tracks", artistId));
        result.add(new QobuzListFragment2("albums", artistId));
        result.add(new QobuzListFragment2("playlists", artistId));
        result.add(new QobuzListFragment2("artists", artistId));
        return result;
    }

    /**
     * Tab titles in pager order: 0 top tracks, 1 albums, 2 lists, 3 similar artists. This order
     * must match createFragments.
     */
    public final List<Integer> createTabTitleIds(){
        List<Integer> result = new ArrayList<Integer>();
        result.add(R.string.top_tracks);
        result.add(R.string.search_album);
        result.add(R.string.search_list);
        result.add(R.string.similar_artist);
        return result;
    }

    public final void registerPageListener() {
        view.getViewPager().setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * With -1, reads the pager's current item, shows that fragment, hides all others (skipping
     * null slots) and records the choice. Otherwise it hides the fragment at the old
     * selectedPosition and shows the one at position, so it must run before selectedPosition
     * changes. Example: on a swipe from 0 to 2, fragment 0 gets true and fragment 2 gets false.
     */
    public final void notifyFragmentHidden(int position){
        if (position == -1/*first time refresh data*/) {
            int selected = view.getViewPager().getCurrentItem();
            System.out.println("tag-n debug 3-23 notifyFragmentHidden list size()" + fragments.size());
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null) {
                    if (i == selected) {
                        fragments.get(i).onHiddenChanged(false);
                    } else {
                        fragments.get(i).onHiddenChanged(true);
                    }
                }
            }
            selectedPosition = selected;
        } else {
            // When position equals selectedPosition, as after a reload, the same fragment is
            // hidden and then shown again.
            fragments.get(selectedPosition).onHiddenChanged(true);
            fragments.get(position).onHiddenChanged(false);
        }
    }

    /**
     * Updates the menu highlight, switches fragment visibility while selectedPosition still holds
     * the old page, and only then stores the new page.
     */
    public final void selectTabPosition(int position) {
        view.updateSelectPosition(position);

        notifyFragmentHidden(position);

        this.selectedPosition = position;
    }

    @Override
    public void attach(PageHost view, Activity activity){
        this.view = view;
        this.activity = activity;

        registerPageListener();
        updateDatas();
        registerEventBus();
        registerProviderListener();
    }

    @Override
    public void onDestroy(){
        // Removes only the event this presenter posted, so later sticky subscribers stop receiving
        // this artist's id.
        if (this.stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(this.stickyEvent);
            this.stickyEvent = null;
        }
        unregisterEventBus();
        unregisterProviderListener();
    }

    @Override
    public void onResume(){
        // Re-syncs selectedPosition with the pager and marks that page's fragment visible; the
        // other fragments' flags are left as they are.
        if (view.getViewPager() != null) {
            this.selectedPosition = view.getViewPager().getCurrentItem();
            fragments.get(this.selectedPosition).onHiddenChanged(false);
        }
    }

    @Override
    public void initMenuListener(HashMap<String,MenuItemView> map){
        String tab1 = activity.getString(R.string.top_tracks);
        String tab2 = activity.getResources().getString(R.string.search_album);
        String tab3 = activity.getResources().getString(R.string.search_list);
        String tab4 = activity.getString(R.string.similar_artist);

        if (map.get(tab1) != null) {
            map.get(tab1).setOnClickListener(new TabClickListener(tab1));
        }
        if (map.get(tab2) != null) {
            map.get(tab2).setOnClickListener(new TabClickListener(tab2));
        }
        if (map.get(tab3) != null) {
            map.get(tab3).setOnClickListener(new TabClickListener(tab3));
        }
        if (map.get(tab4) != null) {
            map.get(tab4).setOnClickListener(new TabClickListener(tab4));
        }
    }

    /**
     * Moves the pager to the tab whose localized title equals view_id; if view_id matches none of
     * the four, -1 is passed to setCurrentItem.
     */
    public void setCurrentView(HashMap<String,MenuItemView> map, String view_id){
        int title_id = -1;
        String title;
        if (activity.getResources().getString(R.string.top_tracks).equals(view_id)) {
            title = activity.getResources().getString(R.string.top_tracks);
            title_id = findTabIndex(title);
        } else if (activity.getResources().getString(R.string.search_album).equals(view_id)) {
            title = activity.getResources().getString(R.string.search_album);
            title_id = findTabIndex(title);
        } else if (activity.getResources().getString(R.string.similar_artist).equals(view_id)) {
            title = activity.getResources().getString(R.string.similar_artist);
            title_id = findTabIndex(title);
        } else if (activity.getResources().getString(R.string.search_list).equals(view_id)) {
            title = activity.getResources().getString(R.string.search_list);
            title_id = findTabIndex(title);
        }
        view.getViewPager().setCurrentItem(title_id);
    }

    /**
     * Sets which menu items may take focus when moving left, using the order top tracks, albums,
     * similar artists, lists. The item named by view_id and its left neighbour become focusable
     * and the rest do not; for example, albums enables top tracks and albums. All four titles must
     * be map keys, since map.get results are used without a null check, and an unmatched view_id
     * changes nothing.
     */
    public void setLeftViewGetFocus(HashMap<String,MenuItemView> map, String view_id){
        if (activity.getResources().getString(R.string.top_tracks).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.top_tracks)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.similar_artist)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        }  else if (activity.getResources().getString(R.string.search_album).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.top_tracks)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.similar_artist)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.similar_artist).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.similar_artist)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.search_list).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.similar_artist)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(true);
        }
    }

    /**
     * Right-hand counterpart in the same order: the item named by view_id and its right neighbour
     * become focusable. For example, similar artists enables similar artists and lists, while
     * lists, the last item, enables only itself.
     */
    public void setRightViewGetFocus(HashMap<String,MenuItemView> map, String view_id){
        if (activity.getResources().getString(R.string.top_tracks).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.top_tracks)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.similar_artist)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        }  else if (activity.getResources().getString(R.string.search_album).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.similar_artist)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.similar_artist).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.similar_artist)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(true);
        } else if (activity.getResources().getString(R.string.search_list).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.similar_artist)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(true);
        }
    }

    /**
     * Makes exactly one menu item focusable, chosen by fragment tag: AllSongPlaylistFragment picks
     * top tracks, AlbumPlaylistFragment albums, ArtistPlaylistFragment similar artists and
     * StylePlaylistFragment lists. Any other tag leaves the focus flags untouched.
     */
    public void setViewGetFocus(HashMap<String,MenuItemView> map, String tag){
        if ("AllSongPlaylistFragment".equals(tag)) {
            map.get(activity.getResources().getString(R.string.top_tracks)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.similar_artist)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        }  else if ("ArtistPlaylistFragment".equals(tag)) {
            map.get(activity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.similar_artist)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        } else if ("StylePlaylistFragment".equals(tag)) {
            map.get(activity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.similar_artist)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(true);
        } else if ("AlbumPlaylistFragment".equals(tag)) {
            map.get(activity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.similar_artist)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        }
    }

    public final void registerEventBus(){
        // The isRegistered check makes repeat calls harmless, since EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public final void registerProviderListener() {
        // Creates and registers the listener once; later calls find the field set and do nothing.
        if (providerListener == null) {
            providerListener = new MediaProviderManager.MediaProviderEventListener() {

                public final void reload() {
                    updateDatas();
                }

                @Override
                public void onProviderChanged(MediaProvider oldProvider, MediaProvider newProvider) {
                    // A null oldProvider (the first provider being set) causes no reload.
                    // Otherwise the reload runs through runOnUiThread because updateDatas updates
                    // the view.
                    if (oldProvider != null) {
                        activity.runOnUiThread(() -> reload());
                    }
                }
            };
            MediaProviderManager.getInstance().registerMediaProviderEventListener(providerListener);
        }
    }

    public final void unregisterEventBus(){
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public final void unregisterProviderListener() {
        if (providerListener != null) {
            MediaProviderManager.getInstance().removeMediaProviderEventListener(providerListener);
        }
    }

    /**
     * Sticky main-thread subscriber: when this presenter registers, EventBus delivers it the most
     * recent sticky IndexedItem, including the one updateDatas just posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem message){
        message.getCount();
    }

    @Override
    public void updateDatas(){
        this.tabTitleIds = createTabTitleIds();
        view.updateMenuView(this.tabTitleIds);

        this.fragments = createFragments();
        view.updateFragmentDatas(this.fragments);

        Intent intent = activity.getIntent();
        String name = intent.getStringExtra(EXTRA_NAME);
        String id = intent.getStringExtra(EXTRA_ARTIST_ID);
        String coverUrl = intent.getStringExtra(EXTRA_COVER_URL);
        String classifyName = intent.getStringExtra(EXTRA_CLASSIFY_NAME);

        view.setHeader(name, coverUrl, classifyName);

        // On the first load selectedPosition is -1, so every fragment is synced with the pager's
        // current page; on a reload, the fragment at the kept position in the new list is
        // re-shown.
        notifyFragmentHidden(selectedPosition);

        this.stickyEvent = new IndexedItem(42, 42, id);
        EventBus.getDefault().postSticky(this.stickyEvent);
    }

    /**
     * Class for listen the page changing when swiping
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Every page change, whether from a swipe or from setCurrentItem after a menu click,
         * passes through here.
         */
        @Override
        public void onPageSelected(int position) {
            selectTabPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }
}
