/*
 * Defines the presenter-view contract for the artist info screen. setView hands in the view and
 * its Activity, and the presenter pushes menu ids, fragments, artist text and the selected menu
 * index back through the nested view interface. It also follows the screen's resume and destroy
 * lifecycle.
 */
package com.zalvira.music.onlinesource.tidal;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.HashMap;
import java.util.List;

public interface ITidalArtistInfoActivityPresenter {
	public void initMenuListener(HashMap<String, MenuItemView> menuItem_ViewMap);
	public void updateDatas();
	public void setView(ITidalArtistInfoActivityView iArtistInfoActivityView, Activity activity);
	public void onDestroy();
	public void onResume();
	public interface ITidalArtistInfoActivityView{
		/**更新顶部menu*/
		public void updateMenuView(List<Integer> menuIdList);
		/**更新fragmentViews*/
		public void updateFragmentDatas(List<Fragment> mFragmentList);
		/**更新当前讯息数据*/
		public void updateArtistInfo(String imageUrl, String name, String desc);
		/**更新menu选择menu*/
		public void updateSelectPosition(int index);
		/**
		 * Exposes the view's pager so the presenter can work with its pages directly.
		 */
		public ViewPager getViewPager();
	}
}
