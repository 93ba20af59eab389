/*
 * Shows a horizontal tab menu above a ViewPager of child fragments, with a ListFragmentPresenter
 * supplying both. onCreateView builds the pager and adapter, then the menu views, and only then
 * hands the fragment to the presenter. The presenter calls back through updateFragmentDatas,
 * updateMenuView, updateSelectPosition and selectTab. The menu button opens a popup and hides the
 * tab strip. Dismissing the popup shows the strip again and sets needRefresh, so the next onResume
 * asks the presenter for fresh data.
 */
package com.zalvira.music.Cayin;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.Nullable;

import app.cover2.LazyFragment;
import app.contract.TabFragmentContract;

import com.zalvira.music.Presenter.ListFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.MenuListTool;
import com.zalvira.music.tools.NotchScreenUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.MenuPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListCayinFragment extends LazyFragment implements TabFragmentContract.TabFragmentView {
    public Activity activity;
    public View menuMask;
    public View menuLayout;
    public LinearLayout menuContainer;
    public CenterLockHorizontalScrollview menuScrollView;
    public ChildViewPager viewPager;
    public PlaylistFragmentAdapter adapter;
    public ImageView menuButton;
    public ImageView closeMenuButton;
    public MenuPopupWindow menuPopup;
    public MenuItemView selectedItem;
    /**
     * String resource ids of the tabs, in display order, so index i here is tab i and pager page
     * i.
     */
    public List<Integer> menuStringIds = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Keyed by the resolved tab text rather than the resource id, so two ids with the same text
     * share one entry and the later view wins.
     */
    public HashMap<String, MenuItemView> menuItems = new HashMap<>();
    public ListFragmentPresenter presenter = null;
    /**
     * Set when the popup closes and cleared in onResume after the presenter reloads.
     */
    public boolean needRefresh = false;

    /**
     * The adapter starts on the current fragments list; updateFragmentDatas later replaces its
     * contents.
     */
    private void initUI(View view) {

        viewPager = (ChildViewPager) view.findViewById(R.id.playlist_classify_moudle_viewpager);

        adapter = new PlaylistFragmentAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(adapter);//绑定适配器
    }
    public final void initViews(View view) {
        menuLayout = (RelativeLayout) view.findViewById(R.id.playlist_fragment_menu_layout);
        menuMask = view.findViewById(R.id.playlist_fragment_menu_mask);
        menuContainer = (LinearLayout) view.findViewById(R.id.playlist_menu_linearlayout);
        menuScrollView = (CenterLockHorizontalScrollview) view.findViewById(R.id.scrollview_menu);
        menuButton = (ImageView) view.findViewById(R.id.playlist_fragment_menu_button);

        // Both click handlers are method references into this fragment, so they act on the fields
        // filled in here.
        menuButton.setOnClickListener(view1->onMenuButtonClick(view1));

        closeMenuButton = (ImageView) view.findViewById(R.id.close_menu_button_all);

        closeMenuButton.setOnClickListener(view1->onCloseButtonClick(view1));
    }


    /**
     * The popup is created once and reused; the dismiss listener is re-attached on every show, so
     * closing always runs onPopupDismissed.
     */
    private void showMenuPopup(View view) {
        if (menuPopup == null) {
            menuPopup = new MenuPopupWindow(activity, 2);
        }
        menuLayout.setVisibility(View.VISIBLE);

        menuPopup.popupWindow.setOnDismissListener(() -> onPopupDismissed());

        // OnePlus devices on newer Android versions need the status bar height as vertical offset
        int statusBarHeight = 0;
        if ("OnePlus".equals(Build.MANUFACTURER) && Build.VERSION.SDK_INT > 27) {
            statusBarHeight = NotchScreenUtils.getStatusBarHeight(activity);
        }

        menuLayout.setVisibility(View.VISIBLE);
        // The last argument is the y offset, which pushes the popup down by the status bar height
        // when that height was measured, and by 0 otherwise.
        menuPopup.popupWindow.showAsDropDown(menuLayout, 0, statusBarHeight);
        // The tab strip stays hidden while the popup is open and is made visible again in
        // onPopupDismissed.
        menuScrollView.setVisibility(View.INVISIBLE);
    }
    /**
     * Dismissing the popup fires the listener set in showMenuPopup, which restores the menu layout
     * and the strip.
     */
    public final void onCloseButtonClick(View view) {
        menuPopup.popupWindow.dismiss();
    }

    public final void onMenuButtonClick(View view) {
        showMenuPopup(view);
    }

    /**
     * needRefresh is always set here. If MenuListTool reports that the list changed, onResume runs
     * at once, reloads the data and clears the flag. Otherwise the flag waits for the next real
     * resume.
     */
    public final void onPopupDismissed() {
        needRefresh = true;
        if (MenuListTool.getInstance().isListNeedRefresh()) {
            onResume();
        }
        menuLayout.setVisibility(View.INVISIBLE);
        menuScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearTabs() {
        // Only the tab views are removed; menuStringIds and menuItems keep their contents until
        // updateMenuView refills them.
        menuContainer.removeAllViewsInLayout();
    }

    @Override
    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The presenter is kept across view recreation because it is only created when the field
        // is still null.
        View inflate = layoutInflater.inflate(R.layout.activity_cayin_home_layout, null);
        activity = getActivity();

        initUI(inflate);
        initViews(inflate);

        if (presenter == null) {
            presenter = new ListFragmentPresenter();
        }
        // Must come after initUI and initViews, because the presenter's callbacks use viewPager,
        // adapter and menuContainer.
        presenter.getView(this, getActivity());
        return inflate;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenter callbacks are forwarded only if a presenter was ever created.
        ListFragmentPresenter listFragmentPresenter = presenter;
        if (listFragmentPresenter != null) {
            listFragmentPresenter.onFragmentDestroyView();
        }
    }
    @Override
    public void onHiddenChanged(boolean z) {
        ListFragmentPresenter listFragmentPresenter = presenter;
        if (listFragmentPresenter != null) {
            listFragmentPresenter.onHiddenChanged(z);
        }
        super.onHiddenChanged(z);
    }

    @Override
    public void onResume() {
        // The reload runs before super.onResume, and the flag is cleared afterwards so a later
        // resume does not reload again.
        if (needRefresh) {
            presenter.updateDatas();
            needRefresh = false;
        }
        super.onResume();
    }

    @Override
    public void updateFragmentDatas(List<Fragment> list) {
        // The list is stored even when the pager update is skipped, so fragments always holds the
        // latest list.
        fragments = list;
        if (Util.isShowScanEnsureDialog()) {
            return;
        }
        // The pager's child views are dropped before the adapter receives the new list.
        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();
        adapter.updateFragments(list);
    }
    @Override
    public void updateMenuView(List<Integer> list) {
        menuStringIds.clear();
        menuStringIds.addAll(list);
        // 38dp is converted to pixels once and used as the gap between tabs.
        int dip2px = GetSize.dip2px(SydaVikApplication.getInstance(), 38.0f);
        int i = 0;
        for (Integer intValue : menuStringIds) {
            MenuItemView cayinMenuItemView = new MenuItemView(activity);
            // Every tab gets a left margin and only the last also gets a right margin. With three
            // ids, tabs 0 and 1 get (m, 0) and tab 2 gets (m, m).
            cayinMenuItemView.setHorizontalMargins(dip2px, i == menuStringIds.size() - 1 ? dip2px : 0);
            cayinMenuItemView.setText(activity.getResources().getString(intValue.intValue()));
            cayinMenuItemView.setStringID(intValue.intValue());
            cayinMenuItemView.setTextSize(20.0f);
            menuContainer.addView(cayinMenuItemView);
            i++;
            menuItems.put(activity.getResources().getString(intValue.intValue()), cayinMenuItemView);
        }
        if (!menuStringIds.isEmpty()) {
            // The current page is clamped to the last tab. A pager on page 4 with three tabs
            // selects index 2. An empty list selects nothing.
            updateSelectPosition(Math.min(viewPager.getCurrentItem(), menuStringIds.size() - 1));
        }
        // The presenter receives the full text-to-view map so it can attach the tab click
        // handling.
        presenter.initMenuListener(menuItems);
    }
    @Override
    public void updateSelectPosition(int i) {
        MenuItemView cayinMenuItemView = selectedItem;
        if (cayinMenuItemView != null) {
            cayinMenuItemView.setSelect(false);
        }
        MenuItemView cayinMenuItemView2 = menuItems.get(activity.getResources().getString(menuStringIds.get(i).intValue()));
        // If no view is stored for that text, the old tab stays deselected and selectedItem keeps
        // pointing at it.
        if (cayinMenuItemView2 != null) {
            cayinMenuItemView2.setSelect(true);
            cayinMenuItemView2.setEnabled(true);
            cayinMenuItemView2.setTextSize(20.0f);
            selectedItem = cayinMenuItemView2;
            // Scrolls the strip so the selected tab sits in the middle.
            menuScrollView.setCenter(cayinMenuItemView2);
        }
    }
}
