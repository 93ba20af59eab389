/*
 * Runs a ViewPager of list tabs, matching menu items to pages through a shared list of tab keys.
 * getView stores the view and activity, attaches the page listener and registers for events.
 * updateDatas, also run for BroadcastActions codes -1 and 22, reloads the keys and then rebuilds
 * the integer list and the fragments in the same order. Menu clicks and setCurrentView turn a key
 * into an index with ensurePosition and ask the view to select that tab. Each page change posts a
 * String event, updates the view and the position helper, and hides the old fragment before
 * showing the new one. getView must run before any other method, because the rest dereference
 * mView and mContext.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;

import app.cover2.StatisticsListFragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.activeandroid.util.Log;
import com.zalvira.music.R;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.tools.MenuListTool;
import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skinsupport.SkinChangedEvent;

import app.contract.TabFragmentContract;

/**
 * Drives a ViewPager of list tabs. The tab order comes from mList_ListMenuString, whose keys are
 * names like "Playlist" or "Statistics".
 */
public class ListFragmentPresenter extends BasePresenter implements TabFragmentContract {
   /**
    * Set only in getView. Every other method uses it without a null check.
    */
   TabFragmentContract.TabFragmentView mView;
   Activity mActivity;
   /**
    * Holds the same activity as mActivity and is used to read the localized menu strings that key
    * the menu item map.
    */
   Context mContext;
   /**
    * Starts at 0 and is updated only after the hide and show notifications, so
    * notifyFragmentHidden sees the previous page.
    */
   int lastSelectedPosition;

   private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(ListFragmentPresenter.class);

   /**
    * Tab keys in pager order. The updateDatas callback replaces this reference rather than filling
    * it, so ensurePosition always scans the latest list.
    */
   List<String> mList_ListMenuString = new ArrayList<>();

   /**
    * Derived from the key list by stringList2IntegerList and passed to updateMenuView, so it stays
    * index-aligned with the keys.
    */
   List<Integer> mList_ListMenuInteger = new ArrayList<>();
   /**
    * This object is cleared and refilled in place, never reassigned, so the page listener and the
    * view share the same list.
    */
   List<Fragment> mList_Fragment = new ArrayList<>();

   /**
    * Returns the first tab whose key matches. It returns -1 when the key is absent or null, and -1
    * is passed straight to selectTab.
    */
   private int ensurePosition(String which) {
      // Linear scan in pager order. For example, with keys ["Playlist", "Statistics"] and which
      // "Statistics", it returns 1.
      for (int i=0;i<mList_ListMenuString.size();i++)
         if (mList_ListMenuString.get(i).equals(which))
            return i;
      return -1;
   }

   private void initViewPagerListener() {
      // setOnPageChangeListener replaces any listener already on the pager, so a second getView
      // call leaves one listener, not two.
      mView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

         }

         @Override
         public void onPageSelected(int position) {
            Log.d("lwp","onPageSelected position:" + position);
            // Fragment indexes must match pager positions. Subscribers to String events learn
            // whether the statistics tab is showing.
            if (mList_Fragment.get(position) instanceof StatisticsListFragment){
               Log.d("lwp","onPageSelected StatisticsListFragment position:" + position);
               // Posted on every selection, not only on changes, so a subscriber can receive the
               // same message twice in a row.
               EventBus.getDefault().post(new String("onStaticsAvailable"));
            }else{
               Log.d("lwp","onPageSelected not position:" + position);
               EventBus.getDefault().post(new String("not onStaticsAvailable"));
            }
            // All page changes go through here, whether a user swipes or a tab is selected from a
            // menu click.
            onViewPageSelected(position);

         }

         @Override
         public void onPageScrollStateChanged(int state) {

         }
      });
   }

   /**
    * The previous page is told it is hidden before the new page is told it is shown. The size
    * checks cover a fragment list that shrank after updateDatas, and other errors are logged.
    */
   private void notifyFragmentHidden(int currentSelectedPosition) {
      // The old page is hidden first. When the old and new positions match, such as the first
      // selection at 0, the same fragment is hidden and then shown again.
      try {
         if (lastSelectedPosition<mList_Fragment.size())
            mList_Fragment.get(lastSelectedPosition).onHiddenChanged(!false);

         if (currentSelectedPosition<mList_Fragment.size())
            mList_Fragment.get(currentSelectedPosition).onHiddenChanged(!true);
      } catch (Exception e) {
         HibyMusicSdk.printStackTrace(e);
      }
   }

   private void onViewPageSelected(int currentSelectedPosition) {
      // The view marks the tab before the fragments are notified, so the highlight does not wait
      // on fragment callbacks.
      mView.updateSelectPosition(currentSelectedPosition);

      // Records the position in a shared helper. onHiddenChanged writes the same value from the
      // pager's current item.
      InterfacePositionHelper.getInstance().setListFragmentPosition( currentSelectedPosition);
      notifyFragmentHidden(currentSelectedPosition);
      // Stored last so that the next notifyFragmentHidden treats this page as the one to hide.
      lastSelectedPosition = currentSelectedPosition;
   }

   /**
    * The fragments are rebuilt from the menu keys, so a fragment's index always equals its key's
    * index.
    */
   private void updateFragmentListDatas(List<String> list_ListMenuString) {
      // Cleared and refilled in place because the page listener reads this same list object.
      // Assigning a new list would also need the view to get the new reference.
      mList_Fragment.clear();
      mList_Fragment.addAll(MenuListTool.getInstance().getFragmentList(list_ListMenuString, null));
      // The view receives the live list, so later clears in updateFragmentListDatas also affect
      // what the view holds.
      mView.updateFragmentDatas(mList_Fragment);
   }

   @Override
   public void getView(TabFragmentView TabFragmentView, Activity activity) {
      mView = TabFragmentView;
      mActivity = activity;
      mContext = activity;

      // Requires mView.getViewPager() to be non-null at this point, or attaching the listener
      // throws.
      initViewPagerListener();

      // This registration is undone in onFragmentDestroyView.
      registerEventbus();
   }

   /**
    * Keys are localized menu strings. Items missing from the map get no listener, and each
    * listener stores a tab key rather than a position.
    */
   @Override
   public void initMenuListener(HashMap<String, MenuItemView> menuItemViews) {
      // 将menuItemViews中每个mpv绑定到对应的目的地
      if (null != menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list))) {
         // Each key is looked up twice with a fresh getString. The listener is bound to the tab
         // key, not to this menu view's index.
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setOnClickListener(
              new LvOnClickListener("Playlist"));
      }
      if (null != menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites))) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setOnClickListener(
              new LvOnClickListener("FavoriteList"));
      }

      // The recent-search menu item leads to the "RecentlyList" key, the same mapping used in
      // setCurrentView.
      if (null != menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search))) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setOnClickListener(
              new LvOnClickListener("RecentlyList"));
      }

      if (null != menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics))) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setOnClickListener(
              new LvOnClickListener("Statistics"));
      }


      if (null != menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file))) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setOnClickListener(
                 new LvOnClickListener("RecentAddFile"));
      }
   }

   /**
    * Codes -1 and 22 rebuild the whole tab set from the current menu settings.
    */
   @Subscribe(threadMode =  ThreadMode.MAIN)
   public void onEvent(BroadcastActions action){

      // Any other code is ignored, so only -1 and 22 rebuild the tabs.
      switch (action.code){
         case -1:
         case 22:{
            System.out.println("onEvent()  update list menu list  !!!");

            // The tabs stay empty from clearTabs until the menu list callback delivers the keys.
            updateDatas();
         }
         break;
      }

   }

   /**
    * After a skin change the current tab is reselected, so its highlight is redrawn with the new
    * skin.
    */
   @Subscribe(threadMode =  ThreadMode.MAIN)
   public void onEvent(SkinChangedEvent skinChangedEvent){
        if(skinChangedEvent.isChanged()){
           // Reads the pager's own current item rather than lastSelectedPosition, so the highlight
           // matches what is on screen even before any page selection.
           int position = mView.getViewPager().getCurrentItem();
           mView.updateSelectPosition(position);

        }

   }

   @Override
   public void onFragmentDestroyView() {
      // Pairs with registerEventbus in getView. Without it, the BroadcastActions and skin events
      // would keep reaching this presenter after its view is gone.
      unregisterEventbus();
   }

   /**
    * Acts only when the fragment is shown. It records the current tab and passes the change on to
    * that page's fragment, if its view exists (the pager makes a page's view only once it lays out).
    */
   @Override
   public void onHiddenChanged(boolean isHidden) {
      // Hiding the whole fragment does nothing here. Only showing it passes the change down to the
      // current page.
      if(false==isHidden && null != mView.getViewPager()){
         int position = mView.getViewPager().getCurrentItem();
         InterfacePositionHelper.getInstance().setListFragmentPosition(position);

         // For example, if the pager reports position 3 but only three fragments exist (indexes 0
         // to 2), the call is skipped.
         if(mList_Fragment.size() > position && null != mList_Fragment.get(position) && null != mList_Fragment.get(position).getView()){
            mList_Fragment.get(position).onHiddenChanged(isHidden);
         }
      }

   }

   /**
    * Text that matches no menu string leaves item null, which leads to selectTab(-1).
    */
   public void setCurrentView(HashMap<String, MenuItemView> menuItemViews, String text) {
      // Always overwritten by ensurePosition, so the initial 0 is never used.
      int position = 0;
      String item = null;
      if (mContext.getResources().getString(R.string.menu_favorites).equals(text)) {
         item = "FavoriteList";
      } else if (mContext.getResources().getString(R.string.menu_recent_search).equals(text)) {
         item = "RecentlyList";
      } else if (mContext.getResources().getString(R.string.menu_play_list).equals(text)) {
         item = "Playlist";
      } else if (mContext.getResources().getString(R.string.menu_statistics).equals(text)) {
         item = "Statistics";
      }
      else if (mContext.getResources().getString(R.string.menu_recent_add_file).equals(text)) {
         item = "RecentAddFile";
      }
      // For example, text equal to the menu_statistics string gives "Statistics", and with keys
      // ["Playlist", "Statistics"] that gives position 1.
      position = ensurePosition(item);
      mView.selectTab(position);
   }

   /**
    * Makes exactly the matching menu item focusable and the rest not. The map must hold all five
    * menu keys, or the lookup throws. Text that matches nothing changes nothing.
    */
   public void setLeftViewGetFocus(HashMap<String, MenuItemView> menuItemViews, String text) {
      // Only the first branch whose string equals text runs. Each branch makes one item focusable
      // and the other four not.
      if (mContext.getResources().getString(R.string.menu_favorites).equals(text)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(true);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(false);
      } else if (mContext.getResources().getString(R.string.menu_recent_search).equals(text)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(true);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(false);
      } else if (mContext.getResources().getString(R.string.menu_play_list).equals(text)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(true);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(false);
      } else if (mContext.getResources().getString(R.string.menu_statistics).equals(text)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(true);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(false);
      }else if (mContext.getResources().getString(R.string.menu_recent_add_file).equals(text)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(true);
      }
   }

   /**
    * Does the same as setLeftViewGetFocus: one focusable item for matching text, no change
    * otherwise, and it throws if any of the five keys is missing from the map.
    */
   public void setRightViewGetFocus(HashMap<String, MenuItemView> menuItemViews, String text) {
      if (mContext.getResources().getString(R.string.menu_favorites).equals(text)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(true);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(false);
      } else if (mContext.getResources().getString(R.string.menu_recent_search).equals(text)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(true);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(false);
      } else if (mContext.getResources().getString(R.string.menu_play_list).equals(text)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(true);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(false);
      } else if (mContext.getResources().getString(R.string.menu_statistics).equals(text)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(true);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(false);
      }else if (mContext.getResources().getString(R.string.menu_recent_add_file).equals(text)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(true);
      }
   }

   /**
    * Apart from statistics, items are matched by fragment class simple name, not by menu text. The
    * statistics branch compares against its menu string.
    */
   public void setViewGetFocus(HashMap<String, MenuItemView> menuItemViews, String simpleName) {
      if ("FavPlaylistFragment".equals(simpleName)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(true);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(false);
      } else if ("NewSonglistFragment".equals(simpleName)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(true);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(false);
      } else if ("RecentlyPlaylistFragment".equals(simpleName)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(true);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(false);
      } else if (mContext.getResources().getString(R.string.menu_statistics).equals(simpleName)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(true);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(false);
      }else if ("RecentlyAddFileFragment".equals(simpleName)) {
         menuItemViews.get(mContext.getResources().getString(R.string.menu_favorites)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_search)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_play_list)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_statistics)).setFocusable(false);
         menuItemViews.get(mContext.getResources().getString(R.string.menu_recent_add_file)).setFocusable(true);
      }
   }

   /**
    * Tabs are cleared before the callback runs. The callback then replaces the key list, derives
    * the integer list from it, and rebuilds fragments before updating the menu view, keeping all
    * three in the same order.
    */
   @Override
   public void updateDatas() {
      // The tabs are cleared at once. Whenever the callback runs, it rebuilds them from the new
      // keys.
      mView.clearTabs();
      MenuListTool.getInstance().getListMenuStringList(new IContentProviderRealize.MenuListCallback() {
         @Override
         public void callback(List<String> List_ListMenuString) {
            // Replacing the reference means earlier positions from ensurePosition may no longer
            // match. Listeners look positions up again on each click.
            mList_ListMenuString = List_ListMenuString;
            mList_ListMenuInteger = MenuListTool.getInstance().stringList2IntegerList(mList_ListMenuString);
            // Fragments are rebuilt before the menu view is updated, so the pager has its pages
            // when the tabs appear.
            updateFragmentListDatas(mList_ListMenuString);
            mView.updateMenuView(mList_ListMenuInteger);

         }


      });


   }

   /**
    * The position is looked up at click time, so a listener stays correct after the tabs are
    * reordered by updateDatas.
    */
   public class LvOnClickListener implements View.OnClickListener {

      /**
       * One of the tab keys, such as "Playlist" or "Statistics", fixed when initMenuListener
       * creates the listener.
       */
      private String whichView;

      public LvOnClickListener(String whichView) {
         this.whichView = whichView;
      }

      @Override
      public void onClick(View v) {
         // Gives -1 when the key is absent from the current list, for example when that tab is not
         // in the menu settings.
         int position = ensurePosition(whichView);
         mView.selectTab(position);
      }

   }


}
