/*
 * Runs a search screen made of four result tabs (tracks, albums, artists, playlists) in a
 * ViewPager, linking the host view's menu items, pager and search box. setView must be called
 * first: it stores the host and activity, hooks page changes, builds the tab titles and fragments,
 * then registers with EventBus and for media-provider changes. selectedPosition, fragments and
 * tabTitleIds are shared by the tab, focus and visibility methods, and onHiddenChanged tells each
 * fragment whether it is shown. A search posts a sticky IndexedItem that onEvent reads back into
 * the search box; onDestroy removes it and undoes both registrations.
 */
package app.tidal.ui;

import app.contract.SearchTabContract;
import app.event.IndexedItem;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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

public class SearchTabsPresenter implements SearchTabContract {
    public SearchTabContract.SearchTabView host;
    public Activity activity;

    /**
     * Index of the tab last shown; -1 until the first notifyFragmentHidden, which treats -1 as the
     * initial pass.
     */
    public int selectedPosition = -1;
    public List<Fragment> fragments;
    public List<Integer> tabTitleIds;
    public MediaProviderManager.MediaProviderEventListener providerListener;
    /**
     * The last sticky search event posted, kept so onDestroy can remove it from EventBus.
     */
    public IndexedItem searchEvent;

    @Override
    public void setView(SearchTabContract.SearchTabView view, Activity activity) {
        this.host = view;
        this.activity = activity;
        registerPageListener();
        // With selectedPosition still -1, this first updateDatas shows only the pager's current
        // fragment and hides the rest.
        updateDatas();
        registerEventBus();
        registerProviderListener();
    }

    /**
     * Resolves each title id to its string and returns the first index whose text equals target,
     * or -1 when none matches; a null target also gives -1, since equals(null) is false.
     */
    private int findTabIndex(String target) {
        for (int i = 0; i < tabTitleIds.size(); i++) {
            if (activity.getString(tabTitleIds.get(i)).equals(target)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The order matches createTabTitleIds, so fragment i belongs to title i: tracks, albums,
     * artists, playlists.
     */
    private List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(new TidalListFragment("TRACKS"));
        list.add(new TidalListFragment("ALBUMS"));
        list.add(new TidalListFragment("ARTISTS"));
        list.add(new TidalListFragment("PLAYLISTS"));
        return list;
    }

    private List<Integer> createTabTitleIds() {
        List<Integer> list = new ArrayList<>();
        list.add(R.string.search_song);
        list.add(R.string.search_album);
        list.add(R.string.search_artist);
        list.add(R.string.search_playlist_hint);
        return list;
    }

    private void registerPageListener() {
        host.getViewPager().setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Only page selection matters here; selectTab then updates the host's highlight and the
     * fragments' visibility.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    }

    private void notifyFragmentHidden(int position){
        // -1 marks the initial pass: every fragment except the pager's current one is told it is
        // hidden, and selectedPosition takes the current index.
        if (position == -1) {//init
            int cur = host.getViewPager().getCurrentItem();

            System.out.println("tag-n debug 3-23 notifyFragmentHidden list size()" + fragments.size());
            for (int i = 0 ; i < fragments.size(); i++) {
                if (fragments.get(i) != null ) {
                    if (i == cur) {
                        fragments.get(i).onHiddenChanged(false);
                    }else {
                        fragments.get(i).onHiddenChanged(true);
                    }
                }
            }
            selectedPosition = cur;
        }else{  //正常切换
            // On a normal switch the previous tab is hidden before the new one is shown. After a
            // refresh through updateDatas both indexes are the same; with selectedPosition 2, for
            // example, the new fragment 2 is hidden and then shown again.
            fragments.get(selectedPosition).onHiddenChanged(true);
            fragments.get(position).onHiddenChanged(false);
        }
    }

    private void selectTab(int position) {
        host.updateSelectPosition(position);
        // notifyFragmentHidden still needs the old selectedPosition, so the field is updated only
        // afterwards.
        notifyFragmentHidden(position);
        selectedPosition = position;
    }

    private void registerEventBus() {
        // EventBus rejects a second registration of the same subscriber, so this check keeps
        // repeated setView calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void registerProviderListener() {
        // Registers at most one listener per presenter.
        if (providerListener == null) {
            providerListener = new MediaProviderManager.MediaProviderEventListener() {
                private void refreshDatas() {
                    updateDatas();
                }

                @Override
                public void onProviderChanged(MediaProvider oldProvider, MediaProvider newProvider) {
                    // A change with no previous provider is ignored. Any other change rebuilds the
                    // tabs on the UI thread, because updateDatas touches views and fragments.
                    if (oldProvider != null) {
                        activity.runOnUiThread(() -> refreshDatas());
                    }
                }
            };
            MediaProviderManager.getInstance().registerMediaProviderEventListener(providerListener);
        }
    }

    public class TabClickListener implements View.OnClickListener {
        public String label;

        public TabClickListener(String label) {
            this.label = label;
        }

        @Override
        public void onClick(View v) {
            // The index is looked up from the label when the click happens, so it uses the current
            // tabTitleIds.
            int index = findTabIndex(label);
            host.getViewPager().setCurrentItem(index);
        }
    }

    @Override
    public String filterString(String oldString) {
        return filterSpecialChars(oldString);
    }

    public static  String filterSpecialChars(String input) throws PatternSyntaxException {
        // Deletes every character in the class, which holds ASCII punctuation plus the characters
        // given as escapes. Letters, digits, spaces, hyphens, underscores and ASCII double quotes
        // stay, so "a-b, c!" becomes "a-b c".
        Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]");
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll("");
    }

    @Override
    public void initMenuListener(HashMap<String, MenuItemView> menuItemViewById) {
        // Menu items are keyed by their displayed title, so the same resource strings are used to
        // find them; items missing from the map are skipped.
        String audioName = activity.getResources().getString(R.string.search_song);
        String albumName = activity.getResources().getString(R.string.search_album);
        String playlistName = activity.getResources().getString(R.string.search_playlist_hint);
        String artistName = activity.getResources().getString(R.string.search_artist);

        if (menuItemViewById.get(audioName) != null) {
            menuItemViewById.get(audioName).setOnClickListener(new TabClickListener(audioName));
        }

        if (menuItemViewById.get(albumName) != null) {
            menuItemViewById.get(albumName).setOnClickListener(new TabClickListener(albumName));
        }

        if (menuItemViewById.get(playlistName) != null) {
            menuItemViewById.get(playlistName).setOnClickListener(new TabClickListener(playlistName));
        }

        if (menuItemViewById.get(artistName) != null) {
            menuItemViewById.get(artistName).setOnClickListener(new TabClickListener(artistName));
        }
    }

    @Override
    public void onClickCleanSearchButton() {
        host.cleanSearchEditText();
    }

    @Override
    public void onClickSearchButton() {
        String searchString = host.getSearchString();
        // 13 is passed for both numeric arguments, and onEvent accepts only items whose getCount()
        // is 13.
        searchEvent = new IndexedItem(13, 13, searchString);
        // Posted as sticky so the text stays available to subscribers that register later,
        // including this presenter on a later setView.
        EventBus.getDefault().postSticky(searchEvent);
        //历史记录
        SearchOnlineHelper.getInstance(activity).addRecord(searchString);
        SearchOnlineHelper.getInstance(activity).onDestory();
    }

    @Override
    public void onDestroy() {
        // Removing the sticky event stops it from refilling the search box of the next subscriber.
        if(searchEvent != null){
            EventBus.getDefault().removeStickyEvent(searchEvent);
            searchEvent = null;
        }
        unregisterEventBus();
        unregisterProviderListener();
    }

    /**
     * Because it is sticky, this also runs right after registration with the last posted
     * IndexedItem, so an earlier search is put back into the box.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem searchEvent) {
        // Items with any other count are ignored.
        int code = searchEvent.getCount();
        if(code != 13){
            return;
        }
        String searchString = (String) searchEvent.getPayload();
        host.updateSearchEditTextString(searchString);
    }

    @Override
    public void onResume() {
        // Needs fragments built by setView; it resyncs selectedPosition with the pager and tells
        // that fragment it is visible.
        if (host.getViewPager() != null) {
            selectedPosition = host.getViewPager().getCurrentItem();
            fragments.get(selectedPosition).onHiddenChanged(false);
        }
    }

    @Override
    public void setCurrentView(HashMap<String, MenuItemView> menuItemViewById, String menuClicked) {
        // tab stays null when menuClicked matches no title; findTabIndex then returns -1, which is
        // passed to setCurrentItem unchanged.
        String tab = null;
        if (activity.getResources().getString(R.string.search_song).equals(menuClicked)) {   //单曲
            tab = activity.getResources().getString(R.string.search_song);
        }else if (activity.getResources().getString(R.string.search_album).equals(menuClicked)) {
            tab = activity.getResources().getString(R.string.search_album);
        }else if (activity.getResources().getString(R.string.search_artist).equals(menuClicked)) {
            tab = activity.getResources().getString(R.string.search_artist);
        }else if (activity.getResources().getString(R.string.search_playlist_hint).equals(menuClicked)) {
            tab = activity.getResources().getString(R.string.search_playlist_hint);
        }
        int index = findTabIndex(tab);
        host.getViewPager().setCurrentItem(index);
    }

    @Override
    public void setViewGetFocus(HashMap<String, MenuItemView> menuItemViewById, String clickClassName) {
        // Chooses by the caller's class name: the matching tab becomes focusable and the other
        // three do not, while an unknown name changes nothing. Each branch expects all four titles
        // as keys in the map.
        if ("AllSongPlaylistFragment".equals(clickClassName)) {//单曲
            menuItemViewById.get(activity.getResources().getString(R.string.search_song)).setFocusable(true);
            menuItemViewById.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_artist)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_playlist_hint)).setFocusable(false);
        }else if ("ArtistPlaylistFragment".equals(clickClassName)) {
            menuItemViewById.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_artist)).setFocusable(true);
            menuItemViewById.get(activity.getResources().getString(R.string.search_playlist_hint)).setFocusable(false);

        }else if ("StylePlaylistFragment".equals(clickClassName)) {
            menuItemViewById.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_artist)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_playlist_hint)).setFocusable(true);

        }else if ("AlbumPlaylistFragment".equals(clickClassName)) {
            menuItemViewById.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            menuItemViewById.get(activity.getResources().getString(R.string.search_artist)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_playlist_hint)).setFocusable(false);
        }
    }

    @Override
    public void setLeftViewGetFocus(HashMap<String, MenuItemView> menuItemViewById, String previousName) {
        // Keeps the named tab and the one to its left in menu order (song, album, artist,
        // playlist) focusable; artist, for example, leaves album and artist focusable, and song
        // has no left neighbour, so it stands alone.
        if (activity.getResources().getString(R.string.search_song).equals(previousName)) {
            menuItemViewById.get(activity.getResources().getString(R.string.search_song)).setFocusable(true);
            menuItemViewById.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_artist)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_playlist_hint)).setFocusable(false);

        }else if (activity.getResources().getString(R.string.search_album).equals(previousName)) {
            menuItemViewById.get(activity.getResources().getString(R.string.search_song)).setFocusable(true);
            menuItemViewById.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            menuItemViewById.get(activity.getResources().getString(R.string.search_artist)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_playlist_hint)).setFocusable(false);
        }else if (activity.getResources().getString(R.string.search_artist).equals(previousName)) {
            menuItemViewById.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            menuItemViewById.get(activity.getResources().getString(R.string.search_artist)).setFocusable(true);
            menuItemViewById.get(activity.getResources().getString(R.string.search_playlist_hint)).setFocusable(false);
        }else if (activity.getResources().getString(R.string.search_playlist_hint).equals(previousName)) {
            menuItemViewById.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_artist)).setFocusable(true);
            menuItemViewById.get(activity.getResources().getString(R.string.search_playlist_hint)).setFocusable(true);
        }
    }

    @Override
    public void setRightViewGetFocus(HashMap<String, MenuItemView> menuItemViewById, String nextName) {
        // Mirrors setLeftViewGetFocus: the named tab and its right neighbour stay focusable, so
        // album leaves album and artist, while playlist, the last tab, stands alone.
        if (activity.getResources().getString(R.string.search_song).equals(nextName)) {
            menuItemViewById.get(activity.getResources().getString(R.string.search_song)).setFocusable(true);
            menuItemViewById.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            menuItemViewById.get(activity.getResources().getString(R.string.search_artist)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_playlist_hint)).setFocusable(false);

        }else if (activity.getResources().getString(R.string.search_album).equals(nextName)) {
            menuItemViewById.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_album)).setFocusable(true);
            menuItemViewById.get(activity.getResources().getString(R.string.search_artist)).setFocusable(true);
            menuItemViewById.get(activity.getResources().getString(R.string.search_playlist_hint)).setFocusable(false);
        }else if (activity.getResources().getString(R.string.search_artist).equals(nextName)) {
            menuItemViewById.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_artist)).setFocusable(true);
            menuItemViewById.get(activity.getResources().getString(R.string.search_playlist_hint)).setFocusable(true);
        }else if (activity.getResources().getString(R.string.search_playlist_hint).equals(nextName)) {
            menuItemViewById.get(activity.getResources().getString(R.string.search_song)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_album)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_artist)).setFocusable(false);
            menuItemViewById.get(activity.getResources().getString(R.string.search_playlist_hint)).setFocusable(true);
        }
    }

    @Override
    public void updateDatas() {
        // Rebuilds the titles and fragments from scratch and hands both to the host, then sets
        // visibility through notifyFragmentHidden with the current selectedPosition.
        tabTitleIds = createTabTitleIds();
        host.updateMenuView(tabTitleIds);
        fragments = createFragments();
        host.updateFragmentDatas(fragments);
        notifyFragmentHidden(selectedPosition);
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void unregisterProviderListener() {
        // Removes only the listener this presenter registered.
        if (providerListener != null) {
            MediaProviderManager.getInstance().removeMediaProviderEventListener(providerListener);
        }
    }
}
