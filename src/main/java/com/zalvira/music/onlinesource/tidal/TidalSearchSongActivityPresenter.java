/*
 * Presenter for a four-tab online search screen (song, album, artist, song list), where each tab
 * is a TidalSearchFragment page in the view's ViewPager. setView must run first: it stores the
 * view and activity, installs the page listener, builds the menu and fragment lists, then
 * registers with EventBus and the media provider manager. Tabs and fragments are matched only by
 * list index, and ensurePosition turns a tab title into that index. Page changes go through
 * SearchViewPager to onViewPageSelected, which hides the previous fragment and shows the new one.
 * A search is posted as a sticky DatasTransferMessage that onEvent writes back into the search
 * box, and onDestroy removes it and unregisters.
 */
package com.zalvira.music.onlinesource.tidal;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.zalvira.music.Model.DatasTransferMessage;
import com.zalvira.music.R;
import com.zalvira.music.helpers.SearchOnlineHelper;
import app.contract.SearchTabContract;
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

public class TidalSearchSongActivityPresenter implements SearchTabContract {
    SearchTabView mView;
    Activity                mActivity;
    List<Fragment>          mList_Fragments;
    /**
     * String resource ids in tab order; index i here is the page index of fragment i in
     * mList_Fragments.
     */
    List<Integer>           mList_MenuInt;
    private MediaProviderManager.MediaProviderEventListener mProviderListener;
    /**
     * Stays -1 until notifyFragmentHidden first runs, and -1 makes that method do a full pass over
     * all fragments.
     */
    int lastSelectedPosition=-1;
    /**
     * Kept so onDestroy can remove the same sticky event from EventBus.
     */
    DatasTransferMessage mSearchMessage;

	@Override
	public void setCurrentView(HashMap<String, MenuItemView> hashMap,String whichView) {
		// no matching tab gives -1, as ensurePosition does for an unknown name
		int position = -1 ;
		// The same string that matched is passed to ensurePosition, so position becomes the tab
		// index of whichView, e.g. the album title gives 1; hashMap is not used here.
		if( mActivity.getResources().getString( R.string.song ).equals( whichView )){
			position = ensurePosition( mActivity.getResources().getString( R.string.song ) );
		}else if( mActivity.getResources().getString( R.string.album ).equals( whichView )){
			position = ensurePosition( mActivity.getResources().getString( R.string.album ) );
		}else if( mActivity.getResources().getString( R.string.artist ).equals( whichView )){
			position = ensurePosition( mActivity.getResources().getString( R.string.artist ) );
		}else if( mActivity.getResources().getString( R.string.songlistString ).equals( whichView )){
			position = ensurePosition( mActivity.getResources().getString( R.string.songlistString ) );
		}
		mView.getViewPager().setCurrentItem( position );
	}
	
	/**
	 * Makes the named tab and the tab to its right focusable and the rest not, e.g. album leaves
	 * album and artist focusable; the last tab, song list, has no right neighbour. Every branch
	 * looks up all four titles, so the map must hold each of them.
	 */
	@Override
	public void setRightViewGetFocus(
			HashMap<String, MenuItemView> hashMap, String whichView) {
		if( mActivity.getResources().getString( R.string.song ).equals( whichView )){
			hashMap.get(mActivity.getResources().getString( R.string.song )).setFocusable(true);
			hashMap.get(mActivity.getResources().getString( R.string.album )).setFocusable(true);
			hashMap.get(mActivity.getResources().getString( R.string.artist)).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.songlistString)).setFocusable(false);
			
		}else if( mActivity.getResources().getString( R.string.album ).equals( whichView )){
			hashMap.get(mActivity.getResources().getString( R.string.song )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.album )).setFocusable(true);
			hashMap.get(mActivity.getResources().getString( R.string.artist)).setFocusable(true);
			hashMap.get(mActivity.getResources().getString( R.string.songlistString)).setFocusable(false);
		}else if( mActivity.getResources().getString( R.string.artist ).equals( whichView )){
			hashMap.get(mActivity.getResources().getString( R.string.song )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.album )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.artist)).setFocusable(true);
			hashMap.get(mActivity.getResources().getString( R.string.songlistString)).setFocusable(true);
		}else if( mActivity.getResources().getString( R.string.songlistString ).equals( whichView )){
			hashMap.get(mActivity.getResources().getString( R.string.song )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.album )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.artist)).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.songlistString)).setFocusable(true);
		}
	}

	/**
	 * Mirror of setRightViewGetFocus: the named tab and its left neighbour stay focusable, so
	 * song, the first tab, is left on its own.
	 */
	@Override
	public void setLeftViewGetFocus(
			HashMap<String, MenuItemView> hashMap, String whichView) {
		if( mActivity.getResources().getString( R.string.song ).equals( whichView )){
			hashMap.get(mActivity.getResources().getString( R.string.song )).setFocusable(true);
			hashMap.get(mActivity.getResources().getString( R.string.album )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.artist)).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.songlistString)).setFocusable(false);
			
		}else if( mActivity.getResources().getString( R.string.album ).equals( whichView )){
			hashMap.get(mActivity.getResources().getString( R.string.song )).setFocusable(true);
			hashMap.get(mActivity.getResources().getString( R.string.album )).setFocusable(true);
			hashMap.get(mActivity.getResources().getString( R.string.artist)).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.songlistString)).setFocusable(false);
		}else if( mActivity.getResources().getString( R.string.artist ).equals( whichView )){
			hashMap.get(mActivity.getResources().getString( R.string.song )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.album )).setFocusable(true);
			hashMap.get(mActivity.getResources().getString( R.string.artist )).setFocusable(true);
			hashMap.get(mActivity.getResources().getString( R.string.songlistString)).setFocusable(false);
		}else if( mActivity.getResources().getString( R.string.songlistString ).equals( whichView )){
			hashMap.get(mActivity.getResources().getString( R.string.song )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.album )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.artist)).setFocusable(true);
			hashMap.get(mActivity.getResources().getString( R.string.songlistString)).setFocusable(true);
		}
	}

	
	/**
	 * Keyed by fragment names rather than tab titles: AllSong maps to song, Artist to artist,
	 * Style to song list and Album to album, and only that one tab is left focusable.
	 */
	@Override
	public void setViewGetFocus(
			HashMap<String, MenuItemView> hashMap, String whichView) {
		if( "AllSongPlaylistFragment".equals( whichView )){
			hashMap.get(mActivity.getResources().getString( R.string.song )).setFocusable(true);
			hashMap.get(mActivity.getResources().getString( R.string.album )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.artist)).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.songlistString)).setFocusable(false);
		}else if("ArtistPlaylistFragment".equals( whichView )){
			hashMap.get(mActivity.getResources().getString( R.string.song )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.album )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.artist)).setFocusable(true);
			hashMap.get(mActivity.getResources().getString( R.string.songlistString)).setFocusable(false);
		}else if("StylePlaylistFragment".equals( whichView )){
			hashMap.get(mActivity.getResources().getString( R.string.song )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.album )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.artist)).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.songlistString)).setFocusable(true);
		}else if("AlbumPlaylistFragment".equals( whichView )){
			hashMap.get(mActivity.getResources().getString( R.string.song )).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.album )).setFocusable(true);
			hashMap.get(mActivity.getResources().getString( R.string.artist)).setFocusable(false);
			hashMap.get(mActivity.getResources().getString( R.string.songlistString)).setFocusable(false);
		}
	}
	
	 
	@Override
	public void setView(SearchTabView view,Activity activity) {
		mView 			= view;
		mActivity 		= activity;
		
		// The view and activity are set before these calls because each of them uses mView or
		// mActivity. EventBus registration comes after updateDatas, since a sticky message already
		// posted is delivered on registration and onEvent writes into the view.
		initViewPager();
		updateDatas();
		registerEventBus();
		registerProviderListener();
	}
	
	@Override
	public void onResume() {
		// Re-shows the fragment on the current page and resyncs lastSelectedPosition with the
		// pager.
		if( mView.getViewPager() != null ){
			lastSelectedPosition = mView.getViewPager().getCurrentItem();
			mList_Fragments.get(lastSelectedPosition).onHiddenChanged(false);
		}
	}
	
	@Override
	public void onDestroy() {
		if( mSearchMessage != null ){
			// Removing the sticky event keeps a later subscriber from receiving this screen's old
			// search text.
			EventBus.getDefault().removeStickyEvent(mSearchMessage);
			mSearchMessage = null;
		}
		
		unregisterEventBus();
		unregisterProviderListener();
	}
	
	private void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	private void unregisterEventBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	private void registerProviderListener() {
        if (mProviderListener == null) {
            // Created only once while the field is null; each provider change with a non-null new
            // provider rebuilds the tabs on the UI thread, because updateDatas touches views.
            mProviderListener = new MediaProviderManager.MediaProviderEventListener() {
                @Override
                public void onProviderChanged(MediaProvider newOne, MediaProvider oldOne) {
                    if (newOne != null) {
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

	private void initViewPager() {
		mView.getViewPager().setOnPageChangeListener( new SearchViewPager() );
	}

	/**
	 * Every call creates new fragment instances. With lastSelectedPosition at -1 the notify call
	 * does the full pass; otherwise it hides and then re-shows the same index in the new list,
	 * e.g. 2 leaves new fragment 2 visible.
	 */
	@Override
	public void updateDatas() {
		mList_MenuInt = initMenuList();
		mView.updateMenuView( mList_MenuInt );

		mList_Fragments = initFragmentList();
		mView.updateFragmentDatas(mList_Fragments);

		notifyFragmentHidden(lastSelectedPosition);
	}

	@Override
	public void initMenuListener(HashMap<String, MenuItemView> menuItemMap) {
		String songString 	= mActivity.getResources().getString(R.string.song);
		String albumString  = mActivity.getResources().getString(R.string.album);
		String songListString  = mActivity.getResources().getString(R.string.songlistString);
		String artistString 	 = mActivity.getResources().getString(R.string.artist);
		
		// Titles missing from the map are skipped, so a partial menu still gets listeners for the
		// tabs it has.
		if( menuItemMap.get(songString) != null ){
			menuItemMap.get(songString).setOnClickListener(new LvOnClickListener(songString));
		}
		if( menuItemMap.get(albumString) != null ){
			menuItemMap.get(albumString).setOnClickListener(new LvOnClickListener(albumString));
		}
		if( menuItemMap.get(songListString) != null ){
			menuItemMap.get(songListString).setOnClickListener(new LvOnClickListener(songListString));
		}
		if( menuItemMap.get(artistString) != null ){
			menuItemMap.get(artistString).setOnClickListener(new LvOnClickListener(artistString));
		}
	}
	
	/**
	 * Linear scan that resolves each stored id to text and compares it; it gives -1 when no tab
	 * has that title. It needs updateDatas to have filled mList_MenuInt.
	 */
	private int ensurePosition( String whichStringView ) {
		for( int i=0;i < mList_MenuInt.size();i++){
			if(mActivity.getString(mList_MenuInt.get(i)).equals(whichStringView)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Clicking a tab only moves the pager; the hidden state and selection highlight are then
	 * updated by SearchViewPager when the page changes.
	 */
	private class LvOnClickListener implements View.OnClickListener {
		private String whichView = ""; 
		public LvOnClickListener(String whichView) {
			this.whichView = whichView;
		}

		@Override
		public void onClick(View v) {
			int position = ensurePosition( whichView );
			mView.getViewPager().setCurrentItem( position );
		}
	}

	@Override
	public void onClickSearchButton() {
		String content = mView.getSearchString();
		// Target 13 is the value onEvent filters on, so because this presenter is subscribed, it
		// also gets this message back and puts the text into the search box.
		mSearchMessage = new DatasTransferMessage(13,13,content);
		EventBus.getDefault().postSticky( mSearchMessage );
		
		// The query is also stored as a search record through SearchOnlineHelper.
		SearchOnlineHelper.getInstance( mActivity ).addRecord(content);
		SearchOnlineHelper.getInstance( mActivity ).onDestory();
	}

	@Override
	public void onClickCleanSearchButton() {
		mView.cleanSearchEditText();
	}

	@Override
	public String filterString(String content) {
		return stringFilter(content);
	}
	
	/**
	 * Removes each character listed in the class, ASCII and full-width punctuation alike; e.g.
	 * "ab.c!" becomes "abc". The pattern is compiled again on every call.
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}
	
	private List<Integer> initMenuList() {
		List<Integer> mList = new ArrayList<>();
		// This order fixes tab indexes 0 to 3 and must match the order in initFragmentList.
		mList.add( R.string.song );
		mList.add( R.string.album );
		mList.add( R.string.artist );
		mList.add( R.string.songlistString );
		
		return mList;
	}
	
	private List<Fragment> initFragmentList() {
		List<Fragment> fragmentList = new ArrayList<>();
		
		// Fragments are added in the same order as initMenuList. The album fragment gets no
		// setType call, so it keeps TidalSearchFragment's default type.
		TidalSearchFragment audio = new TidalSearchFragment();
		audio.setType(8);
		fragmentList.add( audio );

		TidalSearchFragment album = new TidalSearchFragment();
		fragmentList.add( album );

		
		TidalSearchFragment artist = new TidalSearchFragment();
		artist.setType(10);
		fragmentList.add( artist );

		
		TidalSearchFragment playlist = new TidalSearchFragment();
		playlist.setType(9);
		fragmentList.add( playlist );
		
		return fragmentList;
	}

	
	/**
	 * Only onPageSelected does any work; scroll callbacks are ignored.
	 */
	class SearchViewPager implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			onViewPageSelected( position );
		}
	}

	private void onViewPageSelected(int position) {
		// notifyFragmentHidden reads the old lastSelectedPosition to hide the previous page, so
		// the assignment must come after it. Moving from 0 to 2 hides fragment 0, shows fragment
		// 2, then stores 2.
		mView.updateSelectPosition(position);
		notifyFragmentHidden(position);
		lastSelectedPosition = position;
	}
	
	
	/**
	 * Shows the fragment at position and hides the others. For -1, a pass over every non-null
	 * fragment shows only the pager's current page; otherwise only the previous and new pages are
	 * toggled.
	 */
	private void notifyFragmentHidden(int position) {
		if( position == -1 ){
			//刚开始进来时候position为-1，所以取当前的view的位置
			int currentPosition = mView.getViewPager().getCurrentItem();

			System.out.println("tag-n debug 3-23 notifyFragmentHidden list size()"+mList_Fragments.size());

			for( int i=0;i < mList_Fragments.size();i++ ){				
				if( mList_Fragments.get(i) != null ){
					if( i== currentPosition ){
						mList_Fragments.get(i).onHiddenChanged(false);
					}else{
						mList_Fragments.get(i).onHiddenChanged(true);
					}
				}
			}
			lastSelectedPosition = currentPosition;
		}else{
			// Needs lastSelectedPosition to be a valid index into the current list, which the -1
			// branch or an earlier page selection sets.
			mList_Fragments.get(lastSelectedPosition).onHiddenChanged(true);
			mList_Fragments.get(position).onHiddenChanged(false);
		}
	}
	
	/**
	 * Sticky delivery on the main thread means a message posted before registration still reaches
	 * this method, and it can update views directly.
	 */
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(DatasTransferMessage message) {
		// Messages for other targets are ignored; for target 13 the payload is cast to String,
		// which is what onClickSearchButton posts.
		if(!( message.getTarget() == 13)){
			return;
		}
		String content = (String)message.getObject();
		mView.updateSearchEditTextString(content);
	}
}
