/*
 * Presents a four-tab search screen: it builds the tab labels and their fragments, hands both to
 * the view, and wires a ViewPager so each newly selected fragment gets onHiddenChanged(false) and
 * the page it replaced gets onHiddenChanged(true). It also sets which tab views are focusable for
 * the current page, and moves the search query through a sticky EventBus IndexedItem that this
 * presenter also subscribes to, writing its text back into the search box. setView must run first,
 * because every other method reads mView, mActivity or the lists it fills. setView also registers
 * with EventBus and with MediaProviderManager, whose provider changes rebuild tabs and fragments
 * on the UI thread. onDestroy undoes both registrations and removes the sticky item this presenter
 * posted.
 */
package com.zalvira.music.Presenter;

import app.event.IndexedItem;

import app.cover2.SearchAlbumFragment;
import app.cover2.SearchArtistFragment;
import app.cover2.SearchAudioFragment;
import app.cover2.StyleSearchFragment;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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

import app.contract.SearchTabContract;
import com.zalvira.music.R;

/**
 * Drives four search tabs. mList_MenuInt and mList_Fragments are parallel lists: tab string i
 * belongs to fragment i, so both lists must keep the same order.
 */
public class SearchSongActivityPresenter implements SearchTabContract {
    SearchTabContract.SearchTabView mView;
    Activity mActivity;
    /**
     * Resource ids of the tab strings, in tab order. ensurePosition turns them into text on each
     * lookup.
     */
    List<Integer> mList_MenuInt;
    /**
     * Replaced by a new list on every updateDatas call. Any index into it must stay below the tab
     * count.
     */
    List<Fragment> mList_Fragments;
    /**
     * The last item this presenter posted as sticky, kept so onDestroy can remove exactly that
     * item.
     */
    IndexedItem mSearchMessage;

    /**
     * -1 marks that no page has been recorded yet. notifyFragmentHidden treats it as a request to
     * set every fragment from the pager's current item.
     */
    int lastSelectedPosition = -1;
    /**
     * Created once by registerProviderListener. Non-null means a listener has been passed to
     * MediaProviderManager.
     */
    private MediaProviderManager.MediaProviderEventListener mProviderListener;

    @Override
    public void setView(SearchTabContract.SearchTabView mView, Activity mActivity) {
        this.mView = mView;
        this.mActivity = mActivity;
        // The pager listener is attached before updateDatas fills the tabs. EventBus is registered
        // last, because its sticky delivery calls mView.
        initViewPager();
        updateDatas();
        registerEventBus();
        registerProviderListener();
    }

    private void initViewPager() {
        // setOnPageChangeListener keeps a single listener, so this replaces any listener set on
        // the pager earlier.
        mView.getViewPager().setOnPageChangeListener(new SearchViewPager());
    }

    /**
     * Matches on the resolved string, not the resource id. Returns -1 when no tab string equals
     * the argument.
     */
    private int ensurePosition(String _String) {
        for(int i = 0; i < mList_MenuInt.size(); i++) {
            // getString runs for each id on every lookup. If two tabs resolve to the same text,
            // the first index wins.
            String tag = mActivity.getString(mList_MenuInt.get(i));
            if(tag.equals(_String)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setViewGetFocus(HashMap<String, MenuItemView> map_Views,String pageType) {
        // Exactly one tab becomes focusable, chosen by fragment name: all songs is index 0, album
        // 1, artist 2 and style 3. An unknown pageType leaves focus unchanged. map_Views must hold
        // all four tab strings, or get returns null and the call throws.
        if("AllSongPlaylistFragment".equals(pageType)) {
            map_Views.get(mActivity.getResources().getString(R.string.song)).setFocusable(true);
            map_Views.get(mActivity.getResources().getString(R.string.album)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.artist)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.style)).setFocusable(false);
        } else if("ArtistPlaylistFragment".equals(pageType)) {
            map_Views.get(mActivity.getResources().getString(R.string.song)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.album)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.artist)).setFocusable(true);
            map_Views.get(mActivity.getResources().getString(R.string.style)).setFocusable(false);
        }else if("StylePlaylistFragment".equals(pageType)) {
            map_Views.get(mActivity.getResources().getString(R.string.song)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.album)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.artist)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.style)).setFocusable(true);
        }else if("AlbumPlaylistFragment".equals(pageType)) {
            map_Views.get(mActivity.getResources().getString(R.string.song)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.album)).setFocusable(true);
            map_Views.get(mActivity.getResources().getString(R.string.artist)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.style)).setFocusable(false);
        }
    }

    @Override
    public void setLeftViewGetFocus(HashMap<String, MenuItemView> map_Views,String pageType){
        // The current tab and its left neighbour become focusable. The first tab has no left
        // neighbour, so only it becomes focusable. Example: the tab at index 2 enables indexes 1
        // and 2.
        if(mActivity.getResources().getString(R.string.song).equals(pageType)) {
            map_Views.get(mActivity.getResources().getString(R.string.song)).setFocusable(true);
            map_Views.get(mActivity.getResources().getString(R.string.album)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.artist)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.style)).setFocusable(false);
        }
        else if(mActivity.getResources().getString(R.string.album).equals(pageType)) {
            map_Views.get(mActivity.getResources().getString(R.string.song)).setFocusable(true);
            map_Views.get(mActivity.getResources().getString(R.string.album)).setFocusable(true);
            map_Views.get(mActivity.getResources().getString(R.string.artist)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.style)).setFocusable(false);
        } else if(mActivity.getResources().getString(R.string.artist).equals(pageType)) {
            map_Views.get(mActivity.getResources().getString(R.string.song)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.album)).setFocusable(true);
            map_Views.get(mActivity.getResources().getString(R.string.artist)).setFocusable(true);
            map_Views.get(mActivity.getResources().getString(R.string.style)).setFocusable(false);
        }else if(mActivity.getResources().getString(R.string.style).equals(pageType)) {
            map_Views.get(mActivity.getResources().getString(R.string.song)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.album)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.artist)).setFocusable(true);
            map_Views.get(mActivity.getResources().getString(R.string.style)).setFocusable(true);
        }
    }

    @Override
    public void setRightViewGetFocus(HashMap<String, MenuItemView> map_Views,String pageType){
        // The current tab and its right neighbour become focusable. The last tab enables only
        // itself. Example: index 0 enables 0 and 1.
        if(mActivity.getResources().getString(R.string.song).equals(pageType)) {
            map_Views.get(mActivity.getResources().getString(R.string.song)).setFocusable(true);
            map_Views.get(mActivity.getResources().getString(R.string.album)).setFocusable(true);
            map_Views.get(mActivity.getResources().getString(R.string.artist)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.style)).setFocusable(false);
        }
        else if(mActivity.getResources().getString(R.string.album).equals(pageType)) {
            map_Views.get(mActivity.getResources().getString(R.string.song)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.album)).setFocusable(true);
            map_Views.get(mActivity.getResources().getString(R.string.artist)).setFocusable(true);
            map_Views.get(mActivity.getResources().getString(R.string.style)).setFocusable(false);
        } else if(mActivity.getResources().getString(R.string.artist).equals(pageType)) {
            map_Views.get(mActivity.getResources().getString(R.string.song)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.album)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.artist)).setFocusable(true);
            map_Views.get(mActivity.getResources().getString(R.string.style)).setFocusable(true);
        }else if(mActivity.getResources().getString(R.string.style).equals(pageType)) {
            map_Views.get(mActivity.getResources().getString(R.string.song)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.album)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.artist)).setFocusable(false);
            map_Views.get(mActivity.getResources().getString(R.string.style)).setFocusable(true);
        }
    }
    private void onViewPageSelected(int position) {
        mView.updateSelectPosition(position);
        // Must run before lastSelectedPosition is overwritten, because notifyFragmentHidden hides
        // the previous page by that field.
        notifyFragmentHidden(position);
        lastSelectedPosition = position;
    }

    private void notifyFragmentHidden(int position) {
        // -1 means no page has been recorded yet, so every fragment is set from the pager's
        // current item.
        if(position == -1) {
            // The pager's current item is read because position is only the -1 marker here.
            int currentItem = mView.getViewPager().getCurrentItem();
            System.out.println("tag-n debug 3-23 notifyFragmentHidden list size()" + mList_Fragments.size());
            for(int i = 0; i< mList_Fragments.size(); i++) {
                if(mList_Fragments.get(i) != null) {
                    if(i == currentItem)
                        mList_Fragments.get(i).onHiddenChanged(false);
                    else
                        mList_Fragments.get(i).onHiddenChanged(true);
                }
            }
            // Recording the shown page lets the next selection hide it.
            lastSelectedPosition = currentItem;
        } else {
            // The previous page is hidden before the new one is shown. When both are the same
            // index, the page ends up visible.
            mList_Fragments.get(lastSelectedPosition).onHiddenChanged(true);
            mList_Fragments.get(position).onHiddenChanged(false);
        }
    }

    public class SearchViewPager implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageSelected(int position) {
            // The only callback that does work. The scroll callbacks are empty, so the hide and
            // show pass runs once per selection.
            onViewPageSelected(position);
        }
    }

    private List<Integer> initMenuList() {
        // This order fixes the tab indexes used everywhere: song 0, album 1, artist 2, style 3.
        // initFragmentList must add its fragments in the same order.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.string.song);
        list.add(R.string.album);
        list.add(R.string.artist);
        list.add(R.string.style);
        return list;
    }

    private List<Fragment> initFragmentList() {
        // Fragment instances are created fresh on each call, so each updateDatas hands the view a
        // new set.
        ArrayList<Fragment> list = new ArrayList<>();
        Fragment f1 = new SearchAudioFragment();
        Fragment f2 = new SearchAlbumFragment();
        Fragment f3 = new SearchArtistFragment();
        Fragment f5 = new StyleSearchFragment();

        list.add(f1);
        list.add(f2);
        list.add(f3);
        list.add(f5);
        return list;
    }

    @Override
    public void setCurrentView(HashMap<String, MenuItemView> map_Views, String pageType) {
        // Each branch leaves pageType equal to the incoming string, so the position comes from
        // ensurePosition on that string. map_Views is not read.
        if(mActivity.getResources().getString(R.string.song).equals(pageType)) {
            pageType = mActivity.getResources().getString(R.string.song);
        } else if(mActivity.getResources().getString(R.string.album).equals(pageType)) {
            pageType = mActivity.getResources().getString(R.string.album);
        }  else if(mActivity.getResources().getString(R.string.style).equals(pageType)) {
            pageType = mActivity.getResources().getString(R.string.style);
        } else if(mActivity.getResources().getString(R.string.artist).equals(pageType)) {
            pageType = mActivity.getResources().getString(R.string.artist);
        }
        int position = ensurePosition(pageType);
        // An unmatched pageType yields -1, and ViewPager clamps an index below zero to the first
        // page. When the position differs from the current item, the pager calls onPageSelected,
        // which runs the hide and show pass.
        mView.getViewPager().setCurrentItem(position);
    }

    @Override
    public void initMenuListener(HashMap<String, MenuItemView> map_Views) {
        String all_songs_str = mActivity.getResources().getString(R.string.song);
        String artist_str = mActivity.getResources().getString(R.string.artist);
        String style_str = mActivity.getResources().getString(R.string.style);
        String album_str = mActivity.getResources().getString(R.string.album);
        // A tab missing from map_Views is skipped here. The focus methods, by contrast, throw when
        // a tab is missing.
        if(map_Views.get(all_songs_str) != null) {
            map_Views.get(all_songs_str).setOnClickListener(new LvOnClickListener(all_songs_str));
        }

        if(map_Views.get(artist_str) != null) {
            map_Views.get(artist_str).setOnClickListener(new LvOnClickListener(artist_str));
        }

        if(map_Views.get(style_str) != null) {
            map_Views.get(style_str).setOnClickListener(new LvOnClickListener(style_str));
        }

        if(map_Views.get(album_str) != null) {
            map_Views.get(album_str).setOnClickListener(new LvOnClickListener(album_str));
        }
    }

    public class LvOnClickListener implements View.OnClickListener {

        private String whichView;

        public LvOnClickListener(String whichView) {
            this.whichView = whichView;
        }

        @Override
        public void onClick(View v) {
            // The position is looked up at click time, so it follows the current mList_MenuInt
            // even after updateDatas rebuilds the lists.
            int position = ensurePosition(whichView);
            mView.getViewPager().setCurrentItem(position);
        }
    }

    /**
     * Deletes every character in the class, ASCII and full-width punctuation alike. Example:
     * "AC/DC!" becomes "ACDC". Hyphen, underscore, double quote and spaces are kept. Null input
     * throws.
     */
    public static String stringFilter(String text) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        return m.replaceAll("");
    }
    @Override
    public String filterString(String _String) {
        return stringFilter(_String);
    }

    @Override
    public void onClickCleanSearchButton() {
        mView.cleanSearchEditText();
    }

    @Override
    public void onClickSearchButton() {
        String input = mView.getSearchString();
        // No empty check here: an empty string is posted and recorded too. The sticky post also
        // reaches this presenter's onEvent.
        mSearchMessage = new IndexedItem(13, 13, input);
        EventBus.getDefault().postSticky(mSearchMessage);
        SearchOnlineHelper.getInstance(mActivity).addRecord(input);
        SearchOnlineHelper.getInstance(mActivity).onDestory();
    }

    @Override
    public void onResume() {
        // Re-shows the current page's fragment after returning.
        if(mView.getViewPager() != null) {
            // A null pager skips the refresh and leaves lastSelectedPosition unchanged. Otherwise
            // the fragment at the pager's current item is shown without hiding the others.
            lastSelectedPosition = mView.getViewPager().getCurrentItem();
            mList_Fragments.get(lastSelectedPosition).onHiddenChanged(false);
        }
    }

    @Override
    public void onDestroy() {
        // Removing the sticky item keeps a subscriber that registers later from receiving this
        // screen's last query.
        if(mSearchMessage != null) {
            EventBus.getDefault().removeStickyEvent(mSearchMessage);
            mSearchMessage = null;
        }
        // Undoes the two registrations made at the end of setView.
        unregisterEventBus();
        unregisterProviderListener();
    }

    @Override
    public void updateDatas() {
        // Menu ids are set before the fragments, and both before notifyFragmentHidden, which
        // indexes mList_Fragments.
        mList_MenuInt = initMenuList();
        mView.updateMenuView(mList_MenuInt);
        mList_Fragments = initFragmentList();
        mView.updateFragmentDatas(mList_Fragments);

        // On the first call lastSelectedPosition is -1, so all fragments are set from the pager's
        // current item. For example, item 0 shows fragment 0 and hides 1 to 3. On later calls,
        // such as after a provider change with page 2 recorded, the else branch hides and then
        // shows index 2 of the new list, so page 2 stays visible.
        notifyFragmentHidden(lastSelectedPosition);
    }

    private void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerProviderListener() {
        // Registers at most once per presenter.
        if(mProviderListener == null) {
            mProviderListener = new MediaProviderManager.MediaProviderEventListener() {
                @Override
                public void onProviderChanged(MediaProvider mediaProvider, MediaProvider mediaProvider1) {
                    // Changes whose first provider is null are ignored. The callback is moved to
                    // the UI thread because updateDatas touches views.
                    if(mediaProvider != null) {
                        // updateDatas runs on the UI thread and rebuilds the tab list and all
                        // fragments, keeping lastSelectedPosition.
                        mActivity.runOnUiThread(() -> updateDatas());
                    }
                }
            };
            MediaProviderManager.getInstance().registerMediaProviderEventListener(mProviderListener);
        }
    }

    private void unregisterProviderListener() {
        if(mProviderListener != null) {
            MediaProviderManager.getInstance().removeMediaProviderEventListener(mProviderListener);
        }
    }

    /**
     * Because sticky is true, registering delivers the latest sticky IndexedItem at once, such as
     * the query SearchHistoryActivityPrensenter.search posts before starting a search screen, so
     * the search box is pre-filled. MAIN runs this handler on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem item) {
        // Only items whose getCount() is 13 are handled. The items posted in this document are all
        // built with 13 as both numbers.
        if(item.getCount() != 13)
            return;
        // The payload is cast to String, so an item with count 13 and a payload of another type
        // throws ClassCastException.
        String input = (String)item.getPayload();
        mView.updateSearchEditTextString(input);
    }
}
