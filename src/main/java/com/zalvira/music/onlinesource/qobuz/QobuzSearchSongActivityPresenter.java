/*
 * Drives a search screen with a tabbed ViewPager: three menu labels map by index to three search
 * fragments, and page changes tell fragments whether they are hidden. setView wires the pager,
 * builds menu and fragments, then registers for EventBus and media provider changes; onDestroy
 * must be called to undo both registrations. A search posts a sticky DatasTransferMessage, which
 * this presenter also receives and echoes into the search field. Focus helpers set which menu
 * labels are focusable for remote or key navigation.
 */
package com.zalvira.music.onlinesource.qobuz;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalvira.music.Model.DatasTransferMessage;
import com.zalvira.music.R;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.interfaces.ISearchSongActivityPresenter;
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

public class QobuzSearchSongActivityPresenter implements ISearchSongActivityPresenter {

	ISearchSongActivityView mView;
	DatasTransferMessage mSearchMessage;
	List<Integer> mList_MenuInt;
	List<Fragment> mList_Fragments;
	Activity mActivity;
	/**
	 * Index of the visible page, or -1 until one is known; notifyFragmentHidden uses it to know
	 * which fragment to hide.
	 */
	int 				lastSelectedPosition = -1;
    private MediaProviderManager.MediaProviderEventListener mProviderListener;

	@Override
	public void setView(ISearchSongActivityView view, Activity activity) {
		this.mView = view;
		this.mActivity = activity;
		initViewPager();
		updateDatas();
		registerEventBus();
		registerProviderListener();
	}
	@Override
	public void onResume(){
		if( mView.getViewPager() != null ){
			lastSelectedPosition = mView.getViewPager().getCurrentItem();
			// The current page's fragment is told it is visible again when the screen resumes.
			mList_Fragments.get(lastSelectedPosition).onHiddenChanged(false);
		}
	}
	@Override
	public void onDestroy() {
		if(mSearchMessage != null){
			// Removing the sticky event stops a later screen from replaying this search key.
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
            // Created at most once, so repeated calls never add a second listener.
            mProviderListener = new MediaProviderManager.MediaProviderEventListener() {

                @Override
                public void onProviderChanged(final MediaProvider newProvider, MediaProvider oldProvider) {
                    if (newProvider != null) {
                        // The callback may arrive off the main thread, so the menu and fragment
                        // rebuild is posted to the UI thread.
                        mActivity.runOnUiThread(() -> updateDatas());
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
	public void initMenuListener(HashMap<String, MenuItemView> map){
		String string_Song = mActivity.getResources().getString(R.string.song);
		String string_Album = mActivity.getResources().getString(R.string.album);
		String string_Songlist = mActivity.getResources().getString(R.string.songlistString);
		String string_Artist = mActivity.getResources().getString(R.string.artist);

		// Labels missing from the map are skipped, so a map without an artist item is fine.
		if(map.get(string_Song) != null)
			map.get(string_Song).setOnClickListener(new LvOnClickListener(string_Song));
		if(map.get(string_Album) != null)
			map.get(string_Album).setOnClickListener(new LvOnClickListener(string_Album));
		if(map.get(string_Songlist) != null)
			map.get(string_Songlist).setOnClickListener(new LvOnClickListener(string_Songlist));
		if(map.get(string_Artist) != null)
			map.get(string_Artist).setOnClickListener(new LvOnClickListener(string_Artist));
	}

	private class LvOnClickListener implements View.OnClickListener{
		private String whichView = "";
		public LvOnClickListener(String whichView2) {
			whichView = whichView2;
		}
		@Override
		public void onClick(View view) {
			// The position comes from the label's place in the menu list. Artist is not in that
			// list, so it yields -1.
			int position = ensurePosition(whichView);
			mView.getViewPager().setCurrentItem(position);
		}

	}

	@Override
	public void setCurrentView(HashMap<String, MenuItemView> map,
			String whichView) {
		String string_Song = mActivity.getResources().getString(R.string.song);
		String string_Album = mActivity.getResources().getString(R.string.album);
		String string_Songlist = mActivity.getResources().getString(R.string.songlistString);
		String string_Artist = mActivity.getResources().getString(R.string.artist);

		String ensureString = null;

		// Labels other than the four known ones leave ensureString null, which also gives -1.
		if(string_Song.equals(whichView))
			ensureString = string_Song;
		else if(string_Album.equals(whichView))
			ensureString = string_Album;
		else if(string_Artist.equals(whichView))
			ensureString = string_Artist;
		else if(string_Songlist.equals(whichView))
			ensureString = string_Songlist;


		int position = ensurePosition(ensureString);
		mView.getViewPager().setCurrentItem(position);
	}

	@Override
	public void setRightViewGetFocus(HashMap<String, MenuItemView> map,
			String whichView) {
		String string_Song = mActivity.getResources().getString(R.string.song);
		String string_Album = mActivity.getResources().getString(R.string.album);
		String string_Songlist = mActivity.getResources().getString(R.string.songlistString);
		String string_Artist = mActivity.getResources().getString(R.string.artist);

		if(string_Song.equals(whichView)){
			map.get(string_Song).setFocusable(true);
			map.get(string_Album).setFocusable(true);
			map.get(string_Artist).setFocusable(false);
			map.get(string_Songlist).setFocusable(false);
		}else if(string_Album.equals(whichView)){
			map.get(string_Song).setFocusable(false);
			map.get(string_Album).setFocusable(true);
			map.get(string_Artist).setFocusable(true);
			map.get(string_Songlist).setFocusable(false);
		}else if(string_Artist.equals(whichView)){
			map.get(string_Song).setFocusable(false);
			map.get(string_Album).setFocusable(false);
			map.get(string_Artist).setFocusable(true);
			map.get(string_Songlist).setFocusable(true);
		}else if(string_Songlist.equals(whichView)){
			map.get(string_Song).setFocusable(false);
			map.get(string_Album).setFocusable(false);
			map.get(string_Artist).setFocusable(false);
			map.get(string_Songlist).setFocusable(true);
		}

	}

	@Override
	public void setLeftViewGetFocus(HashMap<String, MenuItemView> map,
			String whichView) {
		String string_Song = mActivity.getResources().getString(R.string.song);
		String string_Album = mActivity.getResources().getString(R.string.album);
		String string_Songlist = mActivity.getResources().getString(R.string.songlistString);
		String string_Artist = mActivity.getResources().getString(R.string.artist);

		if(string_Song.equals(whichView)){
			map.get(string_Song).setFocusable(true);
			map.get(string_Album).setFocusable(false);
			map.get(string_Artist).setFocusable(false);
			map.get(string_Songlist).setFocusable(false);
		}else if(string_Album.equals(whichView)){
			map.get(string_Song).setFocusable(true);
			map.get(string_Album).setFocusable(true);
			map.get(string_Artist).setFocusable(false);
			map.get(string_Songlist).setFocusable(false);
		}else if(string_Artist.equals(whichView)){
			map.get(string_Song).setFocusable(false);
			map.get(string_Album).setFocusable(true);
			map.get(string_Artist).setFocusable(true);
			map.get(string_Songlist).setFocusable(false);
		}else if(string_Songlist.equals(whichView)){
			map.get(string_Song).setFocusable(false);
			map.get(string_Album).setFocusable(false);
			map.get(string_Artist).setFocusable(true);
			map.get(string_Songlist).setFocusable(true);
		}
	}

	@Override
	public void setViewGetFocus(HashMap<String, MenuItemView> map,
			String whichFragment) {

		String string_Song = "AllSongPlaylistFragment";
		String string_Album = "AlbumPlaylistFragment";
		String string_Artist = "ArtistPlaylistFragment";
		String string_Style = "StylePlaylistFragment";

		String string_Song_Name = mActivity.getResources().getString(R.string.song);
		String string_Album_Name = mActivity.getResources().getString(R.string.album);
		String string_Songlist_Name = mActivity.getResources().getString(R.string.songlistString);
		String string_Artist_Name = mActivity.getResources().getString(R.string.artist);

		if(string_Song.equals(whichFragment)){
			map.get(string_Song_Name).setFocusable(true);
			map.get(string_Album_Name).setFocusable(false);
			map.get(string_Artist_Name).setFocusable(false);
			map.get(string_Songlist_Name).setFocusable(false);
		}else if(string_Artist.equals(whichFragment)){
			map.get(string_Song_Name).setFocusable(false);
			map.get(string_Album_Name).setFocusable(false);
			map.get(string_Artist_Name).setFocusable(true);
			map.get(string_Songlist_Name).setFocusable(false);
		}else if(string_Style.equals(whichFragment)){
			map.get(string_Song_Name).setFocusable(false);
			map.get(string_Album_Name).setFocusable(false);
			map.get(string_Artist_Name).setFocusable(false);
			map.get(string_Songlist_Name).setFocusable(true);
		}else if(string_Album.equals(whichFragment)){
			map.get(string_Song_Name).setFocusable(false);
			map.get(string_Album_Name).setFocusable(true);
			map.get(string_Artist_Name).setFocusable(false);
			map.get(string_Songlist_Name).setFocusable(false);
		}
	}

	/**
	 * Compares each menu resource's text with the label and returns the first match's index, or -1
	 * when none matches or the label is null.
	 */
	private int ensurePosition(String whichView){
		int result = -1;
		for (int i = 0; i < mList_MenuInt.size() ; i++) {
			if(mActivity.getString(mList_MenuInt.get(i)).equals(whichView)){
				result = i;
				break;
			}
		}
		return result;
	}

	@Override
	public void onClickSearchButton() {
		String searchString = mView.getSearchString();

		// Target 13 is also what onEvent filters on, so this presenter receives its own post.
		mSearchMessage = new DatasTransferMessage(13,13,searchString);
		EventBus.getDefault().postSticky(mSearchMessage);

		SearchOnlineHelper.getInstance(mActivity).addRecord(searchString);
		SearchOnlineHelper.getInstance(mActivity).onDestory();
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
	 * Removes ASCII and full-width punctuation from the set shown while keeping letters, digits,
	 * spaces, hyphens and underscores. For example, "a.b!c" becomes "abc".
	 */
	public static String  stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

	/**
	 * The order here must match initFragmentList, since a menu index is used as the pager index.
	 */
	private List<Integer> initMenuList(){
		List<Integer> list_data = new ArrayList<>();
		list_data.add(R.string.song);
		list_data.add(R.string.album);
		list_data.add(R.string.songlistString);
		return list_data;
	}

	private List<Fragment> initFragmentList() {
		List<Fragment> list_data = new ArrayList<>();
		// Fragment order is song, album, songlist, matching the menu list; the album fragment
		// keeps its default type.
		QobuzSearchFragment fragment0 = new QobuzSearchFragment();
		fragment0.setType( 8 );
		list_data.add( fragment0 );

		QobuzSearchFragment fragment1 = new QobuzSearchFragment();
		list_data.add( fragment1 );

		QobuzSearchFragment fragment2 = new QobuzSearchFragment();
		fragment2.setType( 9 );
		list_data.add( fragment2 );

		return list_data;
	}

	@Override
	public void updateDatas() {
		// Rebuilding replaces the fragment instances, so old ones are no longer notified.
		mList_MenuInt = initMenuList();
		mView.updateMenuView(mList_MenuInt);
		mList_Fragments = initFragmentList();
		mView.updateFragmentDatas(mList_Fragments);
		// With a known position, this hides and then shows the same index, leaving that fragment
		// visible. With -1, it falls back to the pager's current item.
		notifyFragmentHidden(lastSelectedPosition);
	}

	private void initViewPager() {
		mView.getViewPager().setOnPageChangeListener(new SearchViewPager());
	}

	class SearchViewPager implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			onViewPageSelected(index);
		}

	}
	private void onViewPageSelected(int index){
		mView.updateSelectPosition(index);
		notifyFragmentHidden(index);
		// The field updates only after notifyFragmentHidden, which reads the old value to hide the
		// previous page. For example, moving from 0 to 2 hides fragment 0, then shows fragment 2.
		lastSelectedPosition = index;
	}

	private void notifyFragmentHidden(int lastSelectPosition){
		// With no known position, every fragment is set: the current page is shown and all others
		// are hidden.
		if(lastSelectPosition == -1){
			int index =  mView.getViewPager().getCurrentItem();
			for (int i = 0; i < mList_Fragments.size(); i++) {
				if(mList_Fragments.get(i) != null){
					if(i == index){
						mList_Fragments.get(i).onHiddenChanged(false);
					}else{
						mList_Fragments.get(i).onHiddenChanged(true);
					}
				}
			}
			lastSelectedPosition = index;
		}else{
			// Hide comes before show, so when both indexes are equal the fragment ends up visible.
			mList_Fragments.get(lastSelectedPosition).onHiddenChanged(true);
			mList_Fragments.get(lastSelectPosition).onHiddenChanged(false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DatasTransferMessage event) {
        // A sticky event is also delivered at registration, so a search posted earlier fills the
        // field when the screen opens.
        int target = event.getTarget();
        if (target != 13) return;

        String searchKey = (String) event.getObject();
        mView.updateSearchEditTextString(searchKey);
    }
}
