/*
 * Drives a four-tab search pager for songs, albums, artists and lists, building one list fragment
 * per tab and handing the titles and fragments to the SearchTabView. setView must be called first;
 * it hooks page swipes, loads the tabs, then registers with the EventBus and the
 * MediaProviderManager. A search click reads the query, posts it as a sticky IndexedItem and
 * records it with SearchOnlineHelper. Because this presenter also subscribes to sticky
 * IndexedItems, the query comes back to onEvent and is written into the search box, and while that
 * event stays on the bus a presenter registering later receives it too. Page changes keep
 * selectedPosition and the fragments' hidden flags in step, and a provider change rebuilds the
 * tabs on the UI thread.
 */
package app.mediapager;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.contract.SearchTabContract;
import app.event.IndexedItem;

import com.zalvira.music.R;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTabPresenter implements SearchTabContract {
    /**
     * Holds -1 until the first sync, which notifyFragmentHidden performs against the pager's
     * current item; after that it holds the visible page index.
     */
    public int selectedPosition = -1;
    public Activity activity;
    public List<Fragment> fragments;
    public MediaProviderManager.MediaProviderEventListener providerListener;
    /**
     * The query event this presenter last posted, kept so onDestroy can remove this exact instance
     * from the bus.
     */
    public IndexedItem stickyEvent;
    /**
     * String resource ids of the tab titles in pager order, resolved to text by findTabIndex.
     */
    public List<Integer> tabTitleIds;
    public SearchTabContract.SearchTabView view;

    /** Representation of a tab-click listener */
    public class TabClickListener implements View.OnClickListener {

        /** Title of the specific tab */
        public String tabTitle;

        public TabClickListener(String title) {
            tabTitle = title;
        }

        @Override
        public void onClick(View v) {
            // A title missing from tabTitleIds yields -1, which is passed to the pager unchanged.
            int index = findTabIndex(tabTitle);
            view.getViewPager().setCurrentItem(index);
        }
    }

    /**
     * Linear search comparing each resolved title with tabTitle; it returns the first match, or -1
     * if nothing matches or the list is empty. updateDatas must have set tabTitleIds before this
     * runs.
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
     * Four new fragments in pager order, which must stay aligned with createTabTitleIds.
     */
    public final List<Fragment> createFragments(){
        List<Fragment> result = new ArrayList<Fragment>();
            result.add(new QobuzListFragment("TRACKS"));
            result.add(new QobuzListFragment("ALBUMS"));
            result.add(new QobuzListFragment("ARTISTS"));
            result.add(new QobuzListFragment("PLAYLISTS"));
        return result;
    }

    /**
     * Tab titles in pager order: 0 songs, 1 albums, 2 artists, 3 lists.
     */
    public final List<Integer> createTabTitleIds(){
        List<Integer> result = new ArrayList<Integer>();
            result.add(R.string.search_song);
            result.add(R.string.search_album);
            result.add(R.string.search_artist);
            result.add(R.string.search_list);
        return result;
    }

    public final void registerPageListener() {
        view.getViewPager().setOnPageChangeListener(new PageChangeListener());
    }

    /** Removes ASCII and full-width punctuation from the given text. */
    public static String removeSpecialChars(String str) throws PatternSyntaxException {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    @Override
    public String filterString(String str) {
        return removeSpecialChars(str);
    }

    /**
     * With -1, shows the pager's current fragment, hides all others (skipping null slots) and
     * records the index. Otherwise it hides the fragment at the old selectedPosition and shows the
     * one at position, so it must run before selectedPosition is updated. Example: moving from 1
     * to 3 hides fragment 1 and shows fragment 3.
     */
    public final void notifyFragmentHidden(int position){
        if (position == -1/*first time refresh data*/) {
            int selected = view.getViewPager().getCurrentItem();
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
            fragments.get(selectedPosition).onHiddenChanged(true);
            fragments.get(position).onHiddenChanged(false);
        }
    }

    /**
     * Updates the menu highlight, switches visibility while selectedPosition still holds the old
     * page, then stores the new page.
     */
    public final void selectTabPosition(int position) {
        view.updateSelectPosition(position);

        notifyFragmentHidden(position);

        this.selectedPosition = position;
    }

    public final void registerEventBus(){
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void initMenuListener(HashMap<String,MenuItemView> map){
        String tab0 = activity.getResources().getString(R.string.search_song);
        String tab1 = activity.getResources().getString(R.string.search_album);
        String tab2 = activity.getResources().getString(R.string.search_list);
        String tab3 = activity.getResources().getString(R.string.search_artist);

        if (map.get(tab0) != null) {
            map.get(tab0).setOnClickListener(new TabClickListener(tab0));
        }
        if (map.get(tab1) != null) {
            map.get(tab1).setOnClickListener(new TabClickListener(tab1));
        }
        if (map.get(tab2) != null) {
            map.get(tab2).setOnClickListener(new TabClickListener(tab2));
        }
        if (map.get(tab3) != null) {
            map.get(tab3).setOnClickListener(new TabClickListener(tab3));
        }
    }

    public final void registerProviderListener() {
        // Creates and registers the listener only once; later calls find the field set and do
        // nothing.
        if (providerListener == null) {
            providerListener = new MediaProviderManager.MediaProviderEventListener() {

                private void reload() {
                    updateDatas();
                }

                @Override
                public void onProviderChanged(MediaProvider oldProvider, MediaProvider newProvider) {
                    // Skips the first provider assignment (null oldProvider). Otherwise it
                    // rebuilds the tabs through runOnUiThread, because updateDatas updates the
                    // view.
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

    @Override
    public void onClickCleanSearchButton(){
        view.cleanSearchEditText();
    }

    @Override
    public void onClickSearchButton(){
        String searchStr = view.getSearchString();

        stickyEvent = new IndexedItem(13, 13, searchStr);
        EventBus.getDefault().postSticky(stickyEvent);

        SearchOnlineHelper.getInstance(activity).addRecord(searchStr);
        SearchOnlineHelper.getInstance(activity).onDestory();
    }

    @Override
    public void onDestroy(){
        // Removes only the event this presenter posted, so later sticky subscribers stop receiving
        // this query.
        if (this.stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(this.stickyEvent);
            this.stickyEvent = null;
        }
        unregisterEventBus();
        unregisterProviderListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem message){
        if (message.getCount() != 13) {
            return;
        }

        String searchStr = (String) message.getPayload();

        view.updateSearchEditTextString(searchStr);
    }

    @Override
    public void onResume(){
        // Re-syncs selectedPosition with the pager and shows that page's fragment; the other
        // fragments' flags are left unchanged.
        if (view.getViewPager() != null) {
            this.selectedPosition = view.getViewPager().getCurrentItem();
            fragments.get(this.selectedPosition).onHiddenChanged(false);
        }
    }

    @Override
    public void setCurrentView(HashMap<String,MenuItemView> map, String view_id){
        int title_id = -1;
        String title;
        if (activity.getResources().getString(R.string.search_song).equals(view_id)) {
            title = activity.getResources().getString(R.string.search_song);
            title_id = findTabIndex(title);
        } else if (activity.getResources().getString(R.string.search_album).equals(view_id)) {
            title = activity.getResources().getString(R.string.search_album);
            title_id = findTabIndex(title);
        } else if (activity.getResources().getString(R.string.search_artist).equals(view_id)) {
            title = activity.getResources().getString(R.string.search_artist);
            title_id = findTabIndex(title);
        } else if (activity.getResources().getString(R.string.search_list).equals(view_id)) {
            title = activity.getResources().getString(R.string.search_list);
            title_id = findTabIndex(title);
        }
        view.getViewPager().setCurrentItem(title_id);
    }

    @Override
    public void setLeftViewGetFocus(HashMap<String,MenuItemView> map, String view_id){
        if (activity.getResources().getString(R.string.search_song).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.search_song)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_artist)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        }  else if (activity.getResources().getString(R.string.search_album).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.search_song)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_artist)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.search_artist).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_artist)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.search_list).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_artist)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(true);
        }
    }

    @Override
    public void setRightViewGetFocus(HashMap<String,MenuItemView> map, String view_id){
        if (activity.getResources().getString(R.string.search_song).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.search_song)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_artist)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        }  else if (activity.getResources().getString(R.string.search_album).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_artist)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.search_artist).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_artist)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(true);
        } else if (activity.getResources().getString(R.string.search_list).equals(view_id)) {
            map.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_artist)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(true);
        }
    }

    @Override
    public void setView(SearchTabView view, Activity activity){
        this.view = view;
        this.activity = activity;

        registerPageListener();
        updateDatas();
        registerEventBus();
        registerProviderListener();

    }

    @Override
    public void setViewGetFocus(HashMap<String,MenuItemView> map, String tag){
        if ("AllSongPlaylistFragment".equals(tag)) {
            map.get(activity.getResources().getString(R.string.search_song)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_artist)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        }  else if ("ArtistPlaylistFragment".equals(tag)) {
            map.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_artist)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        } else if ("StylePlaylistFragment".equals(tag)) {
            map.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_artist)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(true);
        } else if ("AlbumPlaylistFragment".equals(tag)) {
            map.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            map.get(activity.getResources().getString(R.string.search_artist)).setFocusable(false);
            map.get(activity.getResources().getString(R.string.search_list)).setFocusable(false);
        }
    }

    @Override
    public void updateDatas(){
        this.tabTitleIds = createTabTitleIds();
        view.updateMenuView(this.tabTitleIds);

        this.fragments = createFragments();
        view.updateFragmentDatas(this.fragments);

        // On the first load selectedPosition is -1, so all fragments are synced with the current
        // page; on a provider reload, the fragment at the kept index in the new list is hidden and
        // then shown.
        notifyFragmentHidden(selectedPosition);
    }

    /**
     * Class for listen the page changing when swiping
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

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
