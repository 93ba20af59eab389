/*
 * Drives a tabbed search screen: it builds parallel lists of tab label ids and tab fragments,
 * hands both to the SearchTabView host, and keeps each fragment's hidden state in step with the
 * ViewPager page. setView must run first, since it stores the host and activity that every other
 * method reads; it then wires the page listener, builds the tabs, and registers with EventBus and
 * the MediaProviderManager, and onDestroy undoes those registrations. A search is broadcast as a
 * sticky IndexedItem, which this class also receives to refill the search box. A provider change
 * rebuilds every tab on the UI thread, and the focus helpers choose which of the four menu items
 * may take focus.
 */
package app.sony.fragment;

import app.event.IndexedItem;

import app.cover2.SearchSonyAlbumFragment;
import app.cover2.SonyArtistFragment;
import app.cover2.SonyPlaylistFragment;
import app.cover2.SonySearchFragment;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.contract.SearchTabContract;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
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

public class SearchPagePresenter implements SearchTabContract {
    /**
     * Set by setView; every method that touches the pager or the menu assumes it is non-null.
     */
    public SearchTabContract.SearchTabView host;
    /**
     * Created and registered once by registerProviderListener; a non-null value means it has been
     * registered.
     */
    public MediaProviderManager.MediaProviderEventListener providerListener;
    /**
     * Inserts the style tab at index 2 in both lists, and is copied into each posted search event
     * as its enabled flag.
     */
    public boolean hasStyleTab;
    /**
     * The last sticky event this presenter posted, kept so onDestroy can remove it.
     */
    public IndexedItem searchEvent;
    public Activity activity;
    /**
     * Parallel to fragments, so entry i labels tab i. With hasStyleTab true the order is album,
     * track, style, artist (0 to 3); with it false, artist moves to index 2.
     */
    public List<Integer> menuStringIds;
    public List<Fragment> fragments;
    /**
     * Page whose fragment is currently shown; it stays -1 until the first full pass in
     * notifyFragmentHidden.
     */
    public int selectedIndex = -1;

    public SearchPagePresenter(boolean hasStyleTab) {
        this.hasStyleTab = hasStyleTab;
    }

    /**
     * Resolves each id to its text in the current locale and compares it with menuString. Returns
     * the first matching position, or -1 when nothing matches or menuString is null.
     */
    private int findMenuIndex(String menuString) {
        for (int i = 0; i < menuStringIds.size(); i++) {
            if (activity.getString(menuStringIds.get(i)).equals(menuString)) {
                return i;
            }
        }
        return -1;
    }

    //创建fragment
    private List<Fragment> createFragments() {
        // Must add fragments in the same order as createMenuIds so that tab i and label i line up.
        List<Fragment> homeList = new ArrayList<>();
        homeList.add(new SearchSonyAlbumFragment());
        homeList.add(new SonySearchFragment());
        if (hasStyleTab)
            homeList.add(new SonyPlaylistFragment());
        homeList.add(new SonyArtistFragment());
        return homeList;
    }

    //fragment菜单栏的名字
    private List<Integer> createMenuIds() {
        List<Integer> menuList = new ArrayList<>();
        menuList.add(R.string.label_album);
        menuList.add(R.string.label_track);
        if (hasStyleTab)
            menuList.add(R.string.label_style);
        menuList.add(R.string.label_search_artist);
        return menuList;
    }

    //为菜单项设置点击监听
    @Override
    public void initMenuListener(final HashMap<String, MenuItemView> itemsMap) {
        // Looks up the four tab labels by their text; any label missing from the map is skipped
        // and gets no listener.
        String strHomePage = activity.getResources().getString(R.string.label_track);
        String strNewPage = activity.getResources().getString(R.string.label_album);
        String strArtist = activity.getResources().getString(R.string.label_style);
        String strPersonPage = activity.getResources().getString(R.string.label_search_artist);
        if (itemsMap.get(strHomePage) != null) {
            itemsMap.get(strHomePage).setOnClickListener(new MenuClickListener(strHomePage));
        }
        if (itemsMap.get(strNewPage) != null) {
            itemsMap.get(strNewPage).setOnClickListener(new MenuClickListener(strNewPage));
        }
        if (itemsMap.get(strArtist) != null) {
            itemsMap.get(strArtist).setOnClickListener(new MenuClickListener(strArtist));
        }
        if (itemsMap.get(strPersonPage) != null) {
            itemsMap.get(strPersonPage).setOnClickListener(new MenuClickListener(strPersonPage));
        }
    }

    //监听遍历到的每个MenuItemView
    public class MenuClickListener implements View.OnClickListener {
        public String menuLabel;

        public MenuClickListener(String label) {
            this.menuLabel = label;
        }

        @Override
        public void onClick(View v) {
            // Only moves the pager; the hide and show bookkeeping follows through onPageSelected.
            int index = findMenuIndex(menuLabel);
            host.getViewPager().setCurrentItem(index);
        }
    }

    //fragment选择标签监听
    private void attachPageListener() {
        host.getViewPager().setOnPageChangeListener(new PageChangeListener());
    }

    //监听点击标签栏事件
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    //告诉子fragment被隐藏
    private void notifyFragmentHidden(int index) {
        // -1 means no page is tracked yet, so every fragment is visited: the pager's current one
        // is shown, the rest are hidden, and it is recorded as selected. Otherwise only two calls
        // are made: the page in selectedIndex is hidden, then index is shown. If both are the same
        // page, e.g. 2 and 2, that page ends up shown.
        if (index == -1) {
            int currentTabPosition = host.getViewPager().getCurrentItem();
            System.out.println("tag-n debug 3-23 notifyFragmentHidden list size()" + fragments.size());
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null) {
                    if (i == currentTabPosition) {
                        fragments.get(i).onHiddenChanged(false);
                    } else {
                        fragments.get(i).onHiddenChanged(true);
                    }
                }
            }
            selectedIndex = currentTabPosition;
        } else {
            fragments.get(selectedIndex).onHiddenChanged(true);
            fragments.get(index).onHiddenChanged(false);
        }
    }

    //选择标签事件
    private void selectPage(int index) {
        // notifyFragmentHidden reads selectedIndex as the page being left, so it must run before
        // selectedIndex is overwritten.
        host.updateSelectPosition(index);
        notifyFragmentHidden(index);
        selectedIndex = index;
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //当Provider改变时,刷新数据
    private void registerProviderListener() {
        // The guard means repeated setView calls still register only one listener.
        if (providerListener == null) {
            providerListener = new MediaProviderManager.MediaProviderEventListener() {
                @Override
                public void onProviderChanged(MediaProvider oldProvider, MediaProvider newProvider) {
                    // Skips the call that has no previous provider. Later switches rebuild the
                    // tabs on the UI thread, because updateDatas touches views.
                    if (oldProvider != null)
                        activity.runOnUiThread(() -> {
                            refresh();
                        });
                }

                private void refresh() {
                    updateDatas();
                }
            };
            MediaProviderManager.getInstance().registerMediaProviderEventListener(providerListener);
        }
    }

    /**
     * Deletes every character in the class, which covers ASCII and full-width punctuation while
     * spaces and letters stay, so "Hello, World!" becomes "Hello World". The pattern is compiled
     * again on each call.
     */
    public static String stripPunctuation(String sentence) throws PatternSyntaxException {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

        Pattern p = Pattern.compile(regEx);

        Matcher m = p.matcher(sentence);
        return m.replaceAll("");
    }

    @Override
    public String filterString(String src) {
        return stripPunctuation(src);
    }

    @Override
    public void onClickCleanSearchButton() {
        host.cleanSearchEditText();
    }

    @Override
    public void onClickSearchButton() {
        String searchString = host.getSearchString();
        // onEvent(IndexedItem) checks for this same count value before it treats the payload as
        // the search text. Because the event is posted sticky, subscribers that register later,
        // this class included, still receive the latest search.
        searchEvent = new IndexedItem(13, 13, searchString);
        searchEvent.setEnabled(hasStyleTab);
        EventBus.getDefault().postSticky(searchEvent);

    }

    @Override
    public void setView(SearchTabContract.SearchTabView view, Activity activity) {
        this.host = view;
        this.activity = activity;
        // Order matters here. The host must be stored before these calls, and the tabs must exist
        // before registration, because registering for sticky events can deliver the last search
        // straight away.
        attachPageListener();
        updateDatas();
        registerEventBus();
        registerProviderListener();
    }

    @Override
    public void onDestroy() {
        // Removing the sticky event stops a later subscriber from replaying this search.
        if (searchEvent != null) {
            EventBus.getDefault().removeStickyEvent(searchEvent);
            searchEvent = null;
        }
        unregisterEventBus();
        unregisterProviderListener();
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void unregisterProviderListener() {
        if (providerListener != null) {
            MediaProviderManager.getInstance().removeMediaProviderEventListener(providerListener);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem event) {
        // Only events carrying the count used by onClickSearchButton are read, and their payload
        // is cast to String.
        if (event.getCount() == 13) {
            String searchString = (String) event.getPayload();
            host.updateSearchEditTextString(searchString);
        }
    }

    @Override
    public void onResume() {
        // Re-syncs selectedIndex with the pager and tells that page's fragment it is visible.
        if (host.getViewPager() != null) {
            selectedIndex = host.getViewPager().getCurrentItem();
            fragments.get(selectedIndex).onHiddenChanged(false);
        }
    }

    @Override
    public void updateDatas() {
        // Rebuilds both lists from scratch, so a provider change yields fresh fragment instances.
        // The hidden-state pass then uses the previous selectedIndex, or does a full pass on the
        // first call.
        menuStringIds = createMenuIds();
        host.updateMenuView(menuStringIds);
        fragments = createFragments();
        host.updateFragmentDatas(fragments);
        notifyFragmentHidden(selectedIndex);
    }

    @Override
    public void setViewGetFocus(HashMap<String, MenuItemView> itemHashMap, String currentCLassName) {
        // Matches on a fragment class name: exactly one of the four items becomes focusable and
        // the other three do not. An unknown name leaves focus unchanged.
        if ("AllSongPlaylistFragment".equals(currentCLassName)) {
            itemHashMap.get(activity.getResources().getString(R.string.label_track)).setFocusable(true);
            itemHashMap.get(activity.getResources().getString(R.string.label_album)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_artist)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_style)).setFocusable(false);
        } else if ("ArtistPlaylistFragment".equals(currentCLassName)) {
            itemHashMap.get(activity.getResources().getString(R.string.label_track)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_album)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_artist)).setFocusable(true);
            itemHashMap.get(activity.getResources().getString(R.string.label_style)).setFocusable(false);
        } else if ("StylePlaylistFragment".equals(currentCLassName)) {
            itemHashMap.get(activity.getResources().getString(R.string.label_track)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_album)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_artist)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_style)).setFocusable(true);
        } else if ("AlbumPlaylistFragment".equals(currentCLassName)) {
            itemHashMap.get(activity.getResources().getString(R.string.label_track)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_album)).setFocusable(true);
            itemHashMap.get(activity.getResources().getString(R.string.label_artist)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_style)).setFocusable(false);
        }
    }

    @Override
    public void setLeftViewGetFocus(HashMap<String, MenuItemView> itemHashMap, String currentCLassName) {

        // Items are ordered track, album, artist, style, and the current item and its left
        // neighbour become focusable. For example, artist enables album and artist, while track
        // has no left neighbour and is enabled alone.
        if (activity.getResources().getString(R.string.label_track).equals(currentCLassName)) {
            itemHashMap.get(activity.getResources().getString(R.string.label_track)).setFocusable(true);
            itemHashMap.get(activity.getResources().getString(R.string.label_album)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_artist)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_style)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.label_album).equals(currentCLassName)) {
            itemHashMap.get(activity.getResources().getString(R.string.label_track)).setFocusable(true);
            itemHashMap.get(activity.getResources().getString(R.string.label_album)).setFocusable(true);
            itemHashMap.get(activity.getResources().getString(R.string.label_artist)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_style)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.label_artist).equals(currentCLassName)) {
            itemHashMap.get(activity.getResources().getString(R.string.label_track)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_album)).setFocusable(true);
            itemHashMap.get(activity.getResources().getString(R.string.label_artist)).setFocusable(true);
            itemHashMap.get(activity.getResources().getString(R.string.label_style)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.label_style).equals(currentCLassName)) {
            itemHashMap.get(activity.getResources().getString(R.string.label_track)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_album)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_artist)).setFocusable(true);
            itemHashMap.get(activity.getResources().getString(R.string.label_style)).setFocusable(true);
        }
    }

    @Override
    public void setRightViewGetFocus(HashMap<String, MenuItemView> itemHashMap, String currentCLassName) {

        // Mirrors setLeftViewGetFocus: the current item and its right neighbour become focusable.
        // For example, album enables album and artist, while style, the last item, is enabled
        // alone.
        if (activity.getResources().getString(R.string.label_track).equals(currentCLassName)) {
            itemHashMap.get(activity.getResources().getString(R.string.label_track)).setFocusable(true);
            itemHashMap.get(activity.getResources().getString(R.string.label_album)).setFocusable(true);
            itemHashMap.get(activity.getResources().getString(R.string.label_artist)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_style)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.label_album).equals(currentCLassName)) {
            itemHashMap.get(activity.getResources().getString(R.string.label_track)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_album)).setFocusable(true);
            itemHashMap.get(activity.getResources().getString(R.string.label_artist)).setFocusable(true);
            itemHashMap.get(activity.getResources().getString(R.string.label_style)).setFocusable(false);
        } else if (activity.getResources().getString(R.string.label_artist).equals(currentCLassName)) {
            itemHashMap.get(activity.getResources().getString(R.string.label_track)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_album)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_artist)).setFocusable(true);
            itemHashMap.get(activity.getResources().getString(R.string.label_style)).setFocusable(true);
        } else if (activity.getResources().getString(R.string.label_style).equals(currentCLassName)) {
            itemHashMap.get(activity.getResources().getString(R.string.label_track)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_album)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_artist)).setFocusable(false);
            itemHashMap.get(activity.getResources().getString(R.string.label_style)).setFocusable(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SonyManager.SonyDataMessage message) {
        // This subscription is not sticky, so only messages posted while the presenter is
        // registered open the drawer.
        if (message.getType().equals("open_drawer")) {
            host.openDrawer();
        }
    }

    @Override
    public void setCurrentView(HashMap<String, MenuItemView> itemHashMap, String currentCLassName) {
        // Maps a known label to its menu label and anything else to null. findMenuIndex then returns -1
        // for null and for any label not in menuStringIds.
        if(activity.getResources().getString(R.string.label_track).equals(currentCLassName)){
            currentCLassName = activity.getResources().getString(R.string.label_track);
        }else if(activity.getResources().getString(R.string.label_album).equals(currentCLassName)){
            currentCLassName = activity.getResources().getString(R.string.label_album);
        }else if(activity.getResources().getString(R.string.label_artist).equals(currentCLassName)
                || activity.getResources().getString(R.string.label_search_artist).equals(currentCLassName)){
            // Both artist labels map to label_search_artist, which is the id createMenuIds uses
            // for the artist tab.
            currentCLassName = activity.getResources().getString(R.string.label_search_artist);
        }else if(activity.getResources().getString(R.string.label_style).equals(currentCLassName)){
            currentCLassName = activity.getResources().getString(R.string.label_style);
        }else{
            currentCLassName = null;
        }
        int index = findMenuIndex(currentCLassName);
        host.getViewPager().setCurrentItem(index);
    }
}
