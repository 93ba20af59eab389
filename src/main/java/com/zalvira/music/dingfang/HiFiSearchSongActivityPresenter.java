/*
 * Presents the online search screen: it builds three result fragments (tracks, albums, artists)
 * and their menu labels for a view pager, and keeps the menu, the focus and the pages in step.
 * setView must run first, because it stores the view and activity, builds the lists, then
 * registers for EventBus and media-provider events; onDestroy undoes both registrations. A search
 * posts a sticky IndexedItem, and this presenter's own subscriber copies its text back into the
 * search box. Page changes run through notifyFragmentHidden, which uses lastSelectedPosition to
 * tell the old and new fragments they are hidden or shown. A provider switch rebuilds the menu and
 * fragments on the UI thread.
 */
package com.zalvira.music.dingfang;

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

import app.contract.SearchTabContract;

public class HiFiSearchSongActivityPresenter implements SearchTabContract {

    SearchTabContract.SearchTabView mView;
    Activity mActivity;
    /**
     * Created once by registerProviderListener; the null check keeps repeat calls from adding a
     * second listener.
     */
    private  MediaProviderManager.MediaProviderEventListener mProviderListener;

    /**
     * The last search event posted, kept so onDestroy can remove it from EventBus's sticky store.
     */
    IndexedItem mSearchMessage;
    /**
     * Fragment list and menu label ids share indexes: index 0 is tracks, 1 albums, 2 artists.
     * ensurePosition relies on this to turn a label into a pager page.
     */
    List<Fragment> mList_Fragments;
    List<Integer> mList_MenuInt;
    private void registerProviderListener() {
        if (mProviderListener == null) {
            mProviderListener = new MediaProviderManager.MediaProviderEventListener() {
                @Override
                public void onProviderChanged(MediaProvider previousProvider, MediaProvider currentProvider) {
                    // The first provider assignment, with no previous provider, is ignored. Only a
                    // real switch rebuilds the data, posted to the UI thread because updateDatas
                    // updates views.
                    if (null != previousProvider ) {
                        mActivity.runOnUiThread(() -> {
                            updateDatas();
                        });
                    }

                }
            };

            MediaProviderManager.getInstance().registerMediaProviderEventListener(mProviderListener);
        }
    }
    private void unregisterProviderListener() {
        if (mProviderListener != null) {
            MediaProviderManager.getInstance().removeMediaProviderEventListener(mProviderListener);
        }
    }
    @Override
    public void setView(SearchTabContract.SearchTabView view, Activity mActivity) {
        // The view must be set before initViewPager and updateDatas, since both call into it. The
        // EventBus registration comes after the lists exist, so a sticky event delivered on
        // registration finds the view ready.
        mView = view;
        this.mActivity = mActivity;

        initViewPager();
        updateDatas();

        registerEventBus();
        registerProviderListener();
    }

    @Override
    public String filterString(String str) {

        return stringFilter(str);
    }

    @Override
    public void onClickSearchButton() {
        String searchString = mView.getSearchString();
         // Posted as sticky so subscribers that register later still receive the latest search.
         // The count of 13 is what onEvent checks for.
         mSearchMessage = new IndexedItem(13, 13,searchString);
        EventBus.getDefault().postSticky(mSearchMessage);
        SearchOnlineHelper.getInstance(mActivity).addRecord(searchString);
        SearchOnlineHelper.getInstance(mActivity).onDestory();
    }

    @Override
    public void onClickCleanSearchButton() {
        mView.cleanSearchEditText();
    }

    private void onViewPageSelected(int position) {
        mView.updateSelectPosition(position);
        // This must run before lastSelectedPosition is updated, because notifyFragmentHidden reads
        // it to hide the page being left.
        notifyFragmentHidden(position);
        lastSelectedPosition = position;
    }

    @Override
    public void onDestroy() {
        if (mSearchMessage!=null){
            EventBus.getDefault().removeStickyEvent(mSearchMessage);
            mSearchMessage=null;
        }
        unregisterEventBus();
        unregisterProviderListener();
    }
    /**
     * The page last shown to its fragment, -1 until the first notifyFragmentHidden or onResume.
     */
    int lastSelectedPosition = -1;
    private void notifyFragmentHidden(int position) {
        // With no known previous page, every fragment is told its state: for current page 1,
        // fragments 0 and 2 get hidden true and fragment 1 gets false, and 1 becomes the last
        // page.
        if (position == -1) {
            int currentPage = mView.getViewPager().getCurrentItem();
            System.out.println("tag-n debug 3-23 notifyFragmentHidden list size()" + mList_Fragments.size());
            for (int i = 0; i < mList_Fragments.size(); i++) {
                if (mList_Fragments.get(i) != null) {
                    if (i == currentPage) {
                        mList_Fragments.get(i).onHiddenChanged(false);
                    } else {
                        mList_Fragments.get(i).onHiddenChanged(true);
                    }
                }
            }
            lastSelectedPosition = currentPage;
        } else {
            // Hides the old page, then shows the new one. When both are the same index, as when
            // updateDatas passes lastSelectedPosition, that fragment gets true then false and ends
            // shown.
            mList_Fragments.get(lastSelectedPosition).onHiddenChanged(true);
            mList_Fragments.get(position).onHiddenChanged(false);
        }
    }


    @Override
    public void onResume() {
        // Re-shows only the current page's fragment and records it; other fragments are not
        // notified here.
        if (mView.getViewPager() != null) {
            int selectedPosition = mView.getViewPager().getCurrentItem();
            lastSelectedPosition = selectedPosition;
            mList_Fragments.get(selectedPosition).onHiddenChanged(false);
        }
    }

    private void initViewPager() {
        mView.getViewPager().setOnPageChangeListener(new SearchViewPager());
    }

    private List<Fragment> initFragmentList() {
        List<Fragment> mList = new ArrayList<>();
        mList.add(new HiFiSearchInfoFragment("TRACKS"));
        mList.add(new HiFiSearchInfoFragment("ALBUMS"));
        mList.add(new HiFiSearchInfoFragment("ARTISTS"));

        return mList;
    }
    private List<Integer> initMenuList() {
        List<Integer> mList = new ArrayList<>();
        mList.add(R.string.track_title);
        mList.add(R.string.online_album);
        mList.add(R.string.artist_title);
        return mList;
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
            onViewPageSelected(position);

        }
    }
    @Override
    public void initMenuListener(HashMap<String, MenuItemView> map) {
        // Wires a click listener on each tab label that exists in the map; the playlist label has
        // no entry in the menu list, so ensurePosition gives -1 for it.
        String album = mActivity.getResources().getString(R.string.track_title);
        String album_v2 = mActivity.getResources().getString(R.string.online_album);
        String folder = mActivity.getResources().getString(R.string.artist_title);
        String playlist = mActivity.getResources().getString(R.string.playlist_title);
        if (null != map.get(album)) {
            map.get(album).setOnClickListener(new LvOnClickListener(album));
        }
        if (null != map.get(album_v2)) {
            map.get(album_v2).setOnClickListener(new LvOnClickListener(album_v2));
        }
        if (null != map.get(folder)) {
            map.get(folder).setOnClickListener(new LvOnClickListener(folder));
        }
        if (null != map.get(playlist)) {
            map.get(playlist).setOnClickListener(new LvOnClickListener(playlist));
        }

    }

    private void registerEventBus() {

                if(!EventBus.getDefault().isRegistered(this)){
                    EventBus.getDefault().register(this);
                }

    }
    private void unregisterEventBus() {
        if (  EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);

        }
    }

    //sticky
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem info) {
        // Only events with count 13, as posted by onClickSearchButton, carry a search string as
        // payload; others are ignored.
        if (info.getCount() != 13) {

            return;
        }

        String type = (String)info.getPayload();

        mView.updateSearchEditTextString(type);
    }
    @Override
    public void setCurrentView(HashMap<String, MenuItemView> map, String name) {
        // wantedResult equals name when it matches one of the four labels and stays null
        // otherwise. ensurePosition then gives -1, because no label equals null.
        String wantedResult = null;
        if (mActivity.getResources().getString(R.string.track_title).equals(name)) {
            wantedResult = mActivity.getResources().getString(R.string.track_title);
        } else if (mActivity.getResources().getString(R.string.online_album).equals(name)) {
            wantedResult = mActivity.getResources().getString(R.string.online_album);
        } else if (mActivity.getResources().getString(R.string.artist_title).equals(name)) {
            wantedResult = mActivity.getResources().getString(R.string.artist_title);
        }else if (mActivity.getResources().getString(R.string.playlist_title).equals(name)) {
            wantedResult = mActivity.getResources().getString(R.string.playlist_title);
        }
        int position = ensurePosition(wantedResult);

        mView.getViewPager().setCurrentItem(position);
    }
    /**
     * Linear search over the menu label ids, comparing their resolved strings with name; returns
     * the shared fragment index, or -1 when absent.
     */
    private int ensurePosition(String name) {
        for (int i = 0; i < mList_MenuInt.size(); i++) {
            //for循环遍历
            if (mActivity.getString(mList_MenuInt.get(i)).equals(name)) {
                return i;
            }
        }
        return -1;
    }
    @Override
    public void setLeftViewGetFocus(HashMap<String, MenuItemView> map,String name) {
        // Leaves the named tab and its left neighbour focusable, in the order track, album,
        // artist, playlist; the track tab has no left neighbour. All four labels must be keys in
        // the map, as each lookup is used without a null check.
        if (mActivity.getResources().getString(R.string.track_title).equals(name)) {

            map.get(mActivity.getResources().getString(R.string.track_title)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.online_album)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.artist_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.playlist_title)).setFocusable(false);
        } else if (mActivity.getResources().getString(R.string.online_album).equals(name)) {

            map.get(mActivity.getResources().getString(R.string.track_title)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.online_album)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.artist_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.playlist_title)).setFocusable(false);
        } else if (mActivity.getResources().getString(R.string.artist_title).equals(name)) {

            map.get(mActivity.getResources().getString(R.string.track_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.online_album)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.artist_title)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.playlist_title)).setFocusable(false);
        } else if (mActivity.getResources().getString(R.string.playlist_title).equals(name)) {

            map.get(mActivity.getResources().getString(R.string.track_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.online_album)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.artist_title)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.playlist_title)).setFocusable(true);
        }
    }
    @Override
    public void setRightViewGetFocus(HashMap<String, MenuItemView> map,String name) {
        // Mirror of setLeftViewGetFocus: the named tab and its right neighbour stay focusable, so
        // for the playlist tab only the tab itself is focusable. All four labels must be present
        // in the map.
        if (mActivity.getResources().getString(R.string.track_title).equals(name)) {

            map.get(mActivity.getResources().getString(R.string.track_title)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.online_album)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.artist_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.playlist_title)).setFocusable(false);
        } else if (mActivity.getResources().getString(R.string.online_album).equals(name)) {

            map.get(mActivity.getResources().getString(R.string.track_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.online_album)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.artist_title)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.playlist_title)).setFocusable(false);
        } else if (mActivity.getResources().getString(R.string.artist_title).equals(name)) {

            map.get(mActivity.getResources().getString(R.string.track_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.online_album)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.artist_title)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.playlist_title)).setFocusable(true);
        } else if (mActivity.getResources().getString(R.string.playlist_title).equals(name)) {

            map.get(mActivity.getResources().getString(R.string.track_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.online_album)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.artist_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.playlist_title)).setFocusable(true);
        }
    }
    @Override
    public void setViewGetFocus(HashMap<String, MenuItemView> map,String name) {
        // Maps a fragment name string to one focusable tab: AllSong to track, Artist to artist,
        // Style to playlist, Album to album. An unknown name changes nothing.
        if ("AllSongPlaylistFragment".equals(name)) {
            map.get(mActivity.getResources().getString(R.string.track_title)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.online_album)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.artist_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.playlist_title)).setFocusable(false);
        }else if ("ArtistPlaylistFragment".equals(name)) {
            map.get(mActivity.getResources().getString(R.string.track_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.online_album)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.artist_title)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.playlist_title)).setFocusable(false);
        }else if ("StylePlaylistFragment".equals(name)) {

            map.get(mActivity.getResources().getString(R.string.track_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.online_album)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.artist_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.playlist_title)).setFocusable(true);
        }else if ("AlbumPlaylistFragment".equals(name)) {

            map.get(mActivity.getResources().getString(R.string.track_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.online_album)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.artist_title)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.playlist_title)).setFocusable(false);
        }
    }
    @Override
    public void updateDatas () {

        // Rebuilds both parallel lists as new objects, so the view receives fresh fragments each
        // time. The visible page is then told its state through lastSelectedPosition, -1 on the
        // first call.
        mList_MenuInt = initMenuList();

        mView.updateMenuView(mList_MenuInt);
        mList_Fragments = initFragmentList();
        mView.updateFragmentDatas(mList_Fragments);
        notifyFragmentHidden(lastSelectedPosition);
    }

    public class LvOnClickListener implements View.OnClickListener {


        private String whichView;

        public LvOnClickListener(String wanted) {
            whichView = wanted;
        }

        @Override
        public void onClick(View view) {
            // Turns the tab label given at construction into a pager page through the shared menu
            // order.
            int position = ensurePosition(whichView);
            mView.getViewPager().setCurrentItem(position);

        }
    }
    /**
     * Strips every character in the class of ASCII and full-width punctuation and keeps letters,
     * digits, spaces and anything else outside it; for example "a.b!c" becomes "abc". The pattern
     * is compiled on each call.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }
}
