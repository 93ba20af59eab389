/*
 * Presenter for a tabbed pager of online music sources. getView must be called first: it stores
 * the view, hooks the pager listener and registers for events. updateDatas, run on certain
 * broadcast codes, a string event or a change of source, fetches the menu labels and rebuilds the
 * matching tab fragment list. Label order in mList_ListMenuString is also the tab order, so menu
 * clicks map a fixed key to its index there. Page selection records the position, tells fragments
 * they were shown or hidden, and logs statistics only for user swipes.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.MenuListTool;
import com.zalvira.music.tools.StatisticTool;
import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.TabFragmentContract;
import skinsupport.SkinChangedEvent;

public class OnlineSourceListFragmentPresenter
		extends BasePresenter 
		implements TabFragmentContract{
    /**
     * Set in getView; every method that touches the view assumes it is already set.
     */
    TabFragmentContract.TabFragmentView mView;
	private final	static String TAG  = "OnlineSourceListFragmen";
	/**
	 * Menu labels in tab order; an index here is the same index in mList_Fragment and in the
	 * pager.
	 */
	List<String> 	 mList_ListMenuString 	= new ArrayList();
	List<Integer> 	 mList_ListMenuInteger 	= new ArrayList<Integer>();
	
	List<Fragment> mList_Fragment = new ArrayList<Fragment> ();
	
	Activity mActivity;
	Context mContext;
	
	/**
	 * Source recorded at the last updateDatas; onHiddenChanged compares against it to decide
	 * whether to reload.
	 */
	private String currentSource = "";
	
	/**
	 * Starts at 0, so the first page change hides fragment 0 before showing the new one.
	 */
	int lastSelectedPosition;
	/**
	 * Theme saved in getView, compared later so the tab selection is redrawn only when the theme
	 * really changed.
	 */
	private String lastTheme = "";
	@Override
    public void getView(TabFragmentContract.TabFragmentView view,Activity	activity) {
        this.mView = view;
        this.mActivity = activity;
        this.mContext = mActivity;
        initViewPagerListener();
        registerEventbus();
        lastTheme = SkinManager.getSavedTheme(mActivity);
        mList_Fragment.clear();
    }
    
    /**
     * Linear search returning the first matching index, or -1 when absent; with labels [A, B, C]
     * and "C" it returns 2.
     */
    private int ensurePosition(String string){
    	int position=-1;
    	for (int i = 0; i < mList_ListMenuString.size(); i++) {
			if (mList_ListMenuString.get(i).equals(string)) {
				position = i;
				break;
			}
		}
		return position;
    }
    
    
    @Override
	public void initMenuListener(HashMap<String, MenuItemView> menu) {
    	
    	
    	    // Each entry is looked up by its localized label and only wired if present; the key
    	    // given to LvOnClickListener must equal a label in mList_ListMenuString or the click
    	    // resolves to -1.
    	    if(menu.get(mContext.getResources().getString(R.string.online_sony))!=null) menu.get(mContext.getResources().getString(R.string.online_sony)).setOnClickListener(new LvOnClickListener("Sony"));
			if(menu.get(mContext.getResources().getString(R.string.sony_mall))!=null) menu.get(mContext.getResources().getString(R.string.sony_mall)).setOnClickListener(new LvOnClickListener("SonyMall"));
			if(menu.get(mContext.getResources().getString(R.string.dingfan))!=null) menu.get(mContext.getResources().getString(R.string.dingfan)).setOnClickListener(new LvOnClickListener("DingFan"));
			if(menu.get(mContext.getResources().getString(R.string.Tidal))!=null) menu.get(mContext.getResources().getString(R.string.Tidal)).setOnClickListener(new LvOnClickListener("Tidal"));
			if(menu.get(mContext.getResources().getString(R.string.qobuz))!=null) menu.get(mContext.getResources().getString(R.string.qobuz)).setOnClickListener(new LvOnClickListener("Qobuz"));
	}
	
	public class LvOnClickListener implements View.OnClickListener{
		private String whichView ;
		public LvOnClickListener(String string){
			this.whichView = string;
		}
		@Override
		public void onClick(View v) {
			// The position is resolved at click time, so it follows the latest menu order after
			// updateDatas.
			int position = ensurePosition(whichView);
			mView.selectTab(position);
		}		
	}
	

	
	private void initViewPagerListener(){
		// Without a pager there is nothing to listen to; the presenter then never logs swipes or
		// notifies fragments.
		if(mView == null || mView.getViewPager() == null) return;
		mView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			//当前选中项
			@Override
			public void onPageSelected(int position) {
				onViewPageSelected(position);
				
				// isTouch is true only between a drag starting and the pager going idle, so
				// programmatic page changes are not logged.
				if(isTouch && Util.getOnlineMusicSource(mContext).equals(Util.SONY_SOURCE) && HiByFunctionTool.isHasSonyHires()){
					String item = "";
					// Position 0 is logged as streaming and every other tab as download.
					if(position==0){
						item = "streaming";
					}else{
						item = "download";
					}
					StatisticTool.getInStance().recordOnlineVisitStatistics(item, 2, 2);
				}

			}
			
			private boolean isTouch = false;
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// ViewPager reports 1 when a drag begins and 0 when idle; the settling state
				// leaves isTouch unchanged until idle.
				if(arg0 == 1){
					isTouch = true;
				}else if(arg0 == 0){
					isTouch = false;
				}
			}
		});
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BroadcastActions event){
		//通知更新在线音源列表
		if(event.code==-1 || event.code==22){
			System.out.println("onEvent()  update list menu list  !!!");
			updateDatas();
		}
		
	}
	
	@Override
	public void updateDatas() {
		// Tabs are cleared before the new list arrives so stale tabs are never mixed with new
		// ones.
		mView.clearTabs();
		MenuListTool.getInstance().getOnlineSourceMenuStringList(new IContentProviderRealize.MenuListCallback() {
			@Override
			public void callback(List<String> list) {
				// The callback replaces the label list, derives the integer list from it, then
				// rebuilds fragments before refreshing the menu view.
				mList_ListMenuString = list;
				mList_ListMenuInteger = MenuListTool.getInstance().stringList2IntegerList(mList_ListMenuString);
				updateFragmentListDatas(mList_ListMenuString);
				mView.updateMenuView(mList_ListMenuInteger);
				
			}
		});
	
		// Runs after the request is issued, not inside the callback.
		updateCurrentSource();
	}

	private void updateCurrentSource(){
		currentSource = Util.getOnlineMusicSource(mContext);
	}
	
	private void updateFragmentListDatas(List<String> menuStringList) {
		// The fragment list is cleared and refilled in place so the view keeps the same list
		// instance.
		mList_Fragment.clear();
		mList_Fragment.addAll(MenuListTool.getInstance().getFragmentList(menuStringList,null));
		mView.updateFragmentDatas(mList_Fragment);
	}

	@Override
	public void onFragmentDestroyView() {
		// Unregistering first stops events from calling updateDatas while the view is being torn
		// down.
		unregisterEventbus();
		mList_Fragment.clear();
		mView.clearTabs();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
		    if (mView.getViewPager() != null) {
                int currentItem = mView.getViewPager().getCurrentItem();
                // Re-saves the visible tab index each time the fragment becomes visible again.
                InterfacePositionHelper.getInstance().setListFragmentPosition(currentItem);

                // Guards against a stale index, e.g. currentItem 3 with only 2 fragments skips
                // forwarding.
                if(mList_Fragment.size()>currentItem && mList_Fragment.get(currentItem)!=null){
                    mList_Fragment.get(currentItem).onHiddenChanged(hidden);
                }

                String source = Util.getOnlineMusicSource(mContext);
                // A source switched elsewhere while hidden triggers a full reload of tabs.
                if(!source.equals(currentSource)){
                    updateDatas();
                }
                // The theme check applies only to this one source; for others lastTheme is left
                // unchanged.
                if(source.equals(Util.SONY_SOURCE)){
                    String theme = SkinManager.getSavedTheme(mActivity);
                    if(!theme.equals(lastTheme)){
                        lastTheme = theme;
                        mView.updateSelectPosition(currentItem);
                    }
                }
            }

			
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent event){
        // Redraws the selection at the current pager item only when the skin event asks for it.
        if(event.needsRefresh()){
			mView.updateSelectPosition(mView.getViewPager().getCurrentItem()); 
        }
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(String event) {
		if ("UPDATE_ONLINE_VIEW".equals(event)) {
			updateDatas();
		}
	}
	
	private void notifyFragmentHidden(int position){
		// Only the upper bound is checked; both indexes come from the pager and field defaults.
		if(lastSelectedPosition < mList_Fragment.size()){
			mList_Fragment.get(lastSelectedPosition).onHiddenChanged(true);
		}
		
		if(position < mList_Fragment.size()){
			mList_Fragment.get(position).onHiddenChanged(false);
		}
	}
	
	private void onViewPageSelected(int position){
		// notifyFragmentHidden must run before lastSelectedPosition is overwritten, since it uses
		// the old value to hide the previous page.
		mView.updateSelectPosition(position);
		InterfacePositionHelper.getInstance().setListFragmentPosition(position);

		notifyFragmentHidden(position);
		lastSelectedPosition = position;
	}
}
