/*
 * Presents an artist page with three tabs (top tracks, album, similar artist), each backed by a
 * TidalRequestFragment in a ViewPager. setView wires the pager listener and builds the parallel
 * menu and fragment lists through updateDatas. It then registers for EventBus and media provider
 * changes; onDestroy undoes both registrations and removes the sticky message. updateDatas reads
 * the artist extras from the launching Intent, posts the artist id as a sticky
 * DatasTransferMessage, and runs again whenever the media provider changes. Tab clicks, page
 * swipes and the focus helpers all map a tab label to a pager index, and page changes tell
 * fragments through onHiddenChanged whether they are hidden.
 */
package com.zalvira.music.onlinesource.tidal;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.zalvira.music.Model.DatasTransferMessage;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TidalArtistInfoActivityPresenter implements ITidalArtistInfoActivityPresenter {

    /**
     * Intent extra keys that updateDatas reads from the activity's launching Intent.
     */
    public  static final String EXTRA_NAME 			= "Name";
    public  static final String EXTRA_ARTIST_ID 	= "ArtistId";
    public  static final String EXTRA_COVER_URL 	= "CoverUrl";
    public  static final String EXTRA_CLASSIFY_NAME 	= "ClassifyName";
    ITidalArtistInfoActivityView mView;

    Activity mActivity;

    /**
     * Index of the page last shown; it is -1 until the first sync, and notifyFragmentHidden treats
     * -1 as a request to resync every fragment against the pager's current item.
     */
    int lastSelectedPosition = -1;
    /**
     * String resource ids of the tab labels; index i names page i, so this list and
     * mList_Fragments must stay in the same order.
     */
    List<Integer> mList_MenuInt;
    List<Fragment> mList_Fragments;
    private MediaProviderManager.MediaProviderEventListener mProviderListener;
    /**
     * Sticky message last posted by updateDatas, kept so onDestroy can remove it from EventBus.
     */
    DatasTransferMessage mMessage;

    /**
     * Resolves whichView against the four known labels and pages to its index. An unknown label
     * leaves name null, and ensurePosition then returns -1. The map argument is not used.
     */
    public void setCurrentView(HashMap<String, MenuItemView> map, String whichView) {
        int positon = 0;
        String name = null;

        if(mActivity.getResources().getString(R.string.top_tracks).equals(whichView)){
            name = mActivity.getResources().getString(R.string.top_tracks);
        }else if(mActivity.getResources().getString(R.string.album).equals(whichView)){
            name = mActivity.getResources().getString(R.string.album);
        }else if(mActivity.getResources().getString(R.string.similar_artist).equals(whichView)){
            name = mActivity.getResources().getString(R.string.similar_artist);
        }else if(mActivity.getResources().getString(R.string.songlistString).equals(whichView)){
            name = mActivity.getResources().getString(R.string.songlistString);
        }

        positon = ensurePosition(name);
        mView.getViewPager().setCurrentItem(positon);
    }

    /**
     * Makes the chosen tab and the one after it focusable and the rest not, so focus can move
     * right by one tab; for songlistString, the last label, only that tab stays focusable. Every
     * map.get assumes all four labels are keys.
     */
    public void setRightViewGetFocus(HashMap<String, MenuItemView> map, String whichView) {
        if(mActivity.getResources().getString(R.string.top_tracks).equals(whichView)){
            map.get(mActivity.getResources().getString(R.string.top_tracks)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.album)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.similar_artist)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.songlistString)).setFocusable(false);
        }else if(mActivity.getResources().getString(R.string.album).equals(whichView)){

            map.get(mActivity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.album)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.similar_artist)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.songlistString)).setFocusable(false);
        }else if(mActivity.getResources().getString(R.string.similar_artist).equals(whichView)){

            map.get(mActivity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.album)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.similar_artist)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.songlistString)).setFocusable(true);
        }else if(mActivity.getResources().getString(R.string.songlistString).equals(whichView)){

            map.get(mActivity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.album)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.similar_artist)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.songlistString)).setFocusable(true);
        }
    }

    /**
     * Mirror of setRightViewGetFocus: the chosen tab and the one before it stay focusable, so
     * focus can move left; for top_tracks only that tab stays focusable.
     */
    public void setLeftViewGetFocus(HashMap<String, MenuItemView> map, String whichView) {
        if(mActivity.getResources().getString(R.string.top_tracks).equals(whichView)){
            map.get(mActivity.getResources().getString(R.string.top_tracks)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.album)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.similar_artist)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.songlistString)).setFocusable(false);
        }else if(mActivity.getResources().getString(R.string.album).equals(whichView)){

            map.get(mActivity.getResources().getString(R.string.top_tracks)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.album)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.similar_artist)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.songlistString)).setFocusable(false);
        }else if(mActivity.getResources().getString(R.string.similar_artist).equals(whichView)){

            map.get(mActivity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.album)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.similar_artist)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.songlistString)).setFocusable(false);
        }else if(mActivity.getResources().getString(R.string.songlistString).equals(whichView)){

            map.get(mActivity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.album)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.similar_artist)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.songlistString)).setFocusable(true);
        }
    }

    /**
     * Leaves exactly one tab focusable, chosen by a fragment class name: AllSongPlaylistFragment
     * gives top_tracks, ArtistPlaylistFragment gives similar_artist, StylePlaylistFragment gives
     * songlistString and AlbumPlaylistFragment gives album. Any other name changes nothing.
     */
    public void setViewGetFocus(HashMap<String, MenuItemView> map, String fragmentName) {
        if("AllSongPlaylistFragment".equals(fragmentName)){
            map.get(mActivity.getResources().getString(R.string.top_tracks)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.album)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.similar_artist)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.songlistString)).setFocusable(false);
        }else if("ArtistPlaylistFragment".equals(fragmentName)){
            map.get(mActivity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.album)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.similar_artist)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.songlistString)).setFocusable(false);
        }else if("StylePlaylistFragment".equals(fragmentName)){
            map.get(mActivity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.album)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.similar_artist)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.songlistString)).setFocusable(true);
        }else if("AlbumPlaylistFragment".equals(fragmentName)){
            map.get(mActivity.getResources().getString(R.string.top_tracks)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.album)).setFocusable(true);
            map.get(mActivity.getResources().getString(R.string.similar_artist)).setFocusable(false);
            map.get(mActivity.getResources().getString(R.string.songlistString)).setFocusable(false);
        }
    }

    @Override
    public void setView(ITidalArtistInfoActivityView view, Activity context) {
        mView = view;
        mActivity  = context;
        // The page listener is set before updateDatas so that later page changes are tracked.
        // updateDatas posts the sticky message before registerEventBus runs, so registration then
        // delivers that message to onEvent.
        initViewPager();
        updateDatas();
        registerEventBus();
        registerProviderListener();
    }

    @Override
    public void onResume() {
        // Re-shows the current fragment on resume and records its index, so the next page change
        // hides the right one.
        if (mView.getViewPager()!=null){
            lastSelectedPosition = mView.getViewPager().getCurrentItem();
            mList_Fragments.get(lastSelectedPosition).onHiddenChanged(false);
        }
    }

    @Override
    public void onDestroy() {
        if(mMessage!=null){
            // Removing the sticky event keeps a later subscriber from receiving this artist's id
            // after the page is gone.
            EventBus.getDefault().removeStickyEvent(mMessage);
            mMessage=null;
        }

        unregisterEventBus();
        unregisterProviderListener();
    }

    private void registerEventBus(){
        // The isRegistered check makes repeat calls harmless, since EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus(){
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerProviderListener(){
        // The listener is created and registered once per presenter; the null check keeps a second
        // call from adding a duplicate listener.
        if (mProviderListener == null) {
            mProviderListener = new MediaProviderManager.MediaProviderEventListener() {
                @Override
                public void onProviderChanged(MediaProvider newProvider, MediaProvider oldProvider) {
                    if (newProvider!=null){
                        // The provider callback may arrive off the main thread, so the rebuild,
                        // which touches views, is posted to the UI thread. A null new provider
                        // triggers nothing.
                        mActivity.runOnUiThread(()->updateDatas());
                    }

                }
            };
            MediaProviderManager.getInstance().registerMediaProviderEventListener(mProviderListener);
        }
    }

    private void unregisterProviderListener(){
        if (mProviderListener!=null){
            MediaProviderManager.getInstance().removeMediaProviderEventListener(mProviderListener);
        }
    }

    private void initViewPager(){
        mView.getViewPager().setOnPageChangeListener(new SearchViewPager());
    }

    @Override
    public void updateDatas(){
        mList_MenuInt = initMenuList();
        mView.updateMenuView(mList_MenuInt);
        mList_Fragments=initFragmentList();
        mView.updateFragmentDatas(mList_Fragments);

        Intent intent = mActivity.getIntent();
        String artistName = intent.getStringExtra(EXTRA_NAME);
        String artistId = intent.getStringExtra(EXTRA_ARTIST_ID);
        String artistPic = intent.getStringExtra(EXTRA_COVER_URL);
        String classifyName = intent.getStringExtra(EXTRA_CLASSIFY_NAME);

        mView.updateArtistInfo(artistName,artistPic,classifyName);
        notifyFragmentHidden(lastSelectedPosition);

        // Because the event is sticky, subscribers that register after this post still receive the
        // artist id.
        mMessage=new DatasTransferMessage(41, 41,artistId);
        EventBus.getDefault().postSticky(mMessage);
    }

    @Override
    public void initMenuListener(HashMap<String, MenuItemView> map) {

        String topTrack = mActivity.getString(R.string.top_tracks);
        String album = mActivity.getResources().getString(R.string.album);
        String allSongList = mActivity.getResources().getString(R.string.songlistString);
        String similarAlbum = mActivity.getString(R.string.similar_artist);

        if(map.get(topTrack)!=null){
            map.get(topTrack).setOnClickListener(new LvOnClickListener(topTrack));
        }
        if(map.get(album)!=null){
            map.get(album).setOnClickListener(new LvOnClickListener(album));
        }
        if(map.get(allSongList)!=null){
            map.get(allSongList).setOnClickListener(new LvOnClickListener(allSongList));
        }
        if(map.get(similarAlbum)!=null){
            map.get(similarAlbum).setOnClickListener(new LvOnClickListener(similarAlbum));
        }
    }

    /**
     * Remembers one tab label and, on click, pages the pager to that label's index.
     */
    private class LvOnClickListener implements View.OnClickListener{

        private String whichView = "";

        public LvOnClickListener(String which){
            this.whichView = which;
        }

        @Override
        public void onClick(View view) {
            int position = ensurePosition(whichView);
            mView.getViewPager().setCurrentItem(position);
        }
    }

    /**
     * Finds the index of the menu entry whose resolved string equals data, or returns -1 if none
     * matches. For example, the album label gives 1, while songlistString is not in the
     * three-entry menu and gives -1.
     */
    private int ensurePosition(String data){
        for(int i = 0; i < mList_MenuInt.size(); i ++){
            if (mActivity.getString(mList_MenuInt.get(i)).equals(data)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Label order here is the page order, and initFragmentList must add its fragments in the same
     * order.
     */
    private List<Integer> initMenuList(){
        List<Integer> list = new ArrayList<>();

        list.add(R.string.top_tracks);
        list.add(R.string.album);
        list.add(R.string.similar_artist);

        return list;
    }

    /**
     * Creates one TidalRequestFragment per tab, each given a type number. Index order matches
     * initMenuList: top tracks, album, similar artist.
     */
    private List<Fragment> initFragmentList(){
        List<Fragment> list_fragment = new ArrayList<>();

        TidalRequestFragment topTrackFragment = new TidalRequestFragment();
        topTrackFragment.setType(8);
        list_fragment.add(topTrackFragment);

        TidalRequestFragment albumFragment = new TidalRequestFragment();
        albumFragment.setType(7);
        list_fragment.add(albumFragment);

        TidalRequestFragment similarFragment = new TidalRequestFragment();
        similarFragment.setType(10);
        list_fragment.add(similarFragment);

        return list_fragment;
    }

    /**
     * Only page selection is acted on; scroll callbacks are ignored.
     */
    class SearchViewPager implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            onViewPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * notifyFragmentHidden must run before lastSelectedPosition is updated, since it reads the old
     * index to hide the page being left.
     */
    private void onViewPageSelected(int position){
        mView.updateSelectPosition(position);
        notifyFragmentHidden(position);
        lastSelectedPosition=position;
    }

    //position=-1 is notify all fragment where is current position
    private void notifyFragmentHidden(int position) {
        // With -1, every non-null fragment is hidden except the pager's current one, and that
        // index becomes lastSelectedPosition. Otherwise the fragment at lastSelectedPosition is
        // hidden and the one at position is shown, which needs lastSelectedPosition to be a valid
        // index. When both indexes are the same, that fragment ends up visible.
        if (position==-1){
            int currentPosition=mView.getViewPager().getCurrentItem();
            System.out.println("tag-n debug 3-23 notifyFragmentHidden list size()"+mList_Fragments.size());
            for (int i=0;i<mList_Fragments.size();i++){
                if (mList_Fragments.get(i)!=null){
                    if (i==currentPosition){
                        mList_Fragments.get(i).onHiddenChanged(false);
                    }else{
                        mList_Fragments.get(i).onHiddenChanged(true);
                    }
                }
            }
            lastSelectedPosition=currentPosition;
        }else{
            mList_Fragments.get(lastSelectedPosition).onHiddenChanged(true);
            mList_Fragments.get(position).onHiddenChanged(false);
        }
    }

    /**
     * Being sticky, this subscriber receives the most recent sticky DatasTransferMessage on the
     * main thread as soon as it registers. Messages whose target is not 13 are dropped at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DatasTransferMessage msg){
        if (msg.getTarget() != 13) {
            return;
        }
    }
}
