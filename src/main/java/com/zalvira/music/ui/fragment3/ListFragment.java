/*
 * Hosts a ViewPager of fragments and a horizontally scrolling row of menu items. A
 * ListFragmentPresenter fills both, pushing menu string ids through updateMenuView and page
 * fragments through updateFragmentDatas. Menu views are kept in a map keyed by their resolved
 * text, which updateSelectPosition uses to highlight and center the current item. A drop-down
 * popup offers the menu in another form; dismissing it marks the view for refresh, so the next
 * onResume asks the presenter to reload.
 */
package com.zalvira.music.ui.fragment3;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvira.music.Presenter.ListFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.tools.MenuListTool;
import com.zalvira.music.tools.NotchScreenUtils;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.ViewPagerAdapter;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MenuItemView;

import com.zalvira.music.ui.listener.ListPagerChangeListener;
import com.zalvira.music.ui.listener.MenuItemFocusListener;
import com.zalvira.music.popup.DropDownPopup;
import com.zalvira.music.contract.MenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListFragment extends BaseFragment implements MenuView.MenuViewListener{
    public Activity activity;
    public ViewPagerAdapter pagerAdapter;
    public ChildViewPager viewPager;
    public List<Integer> menuIds = new ArrayList<>();//菜单ID列表
    public List<Fragment> fragments = new ArrayList<>() ;//从P层获取到的fragment列表
    public View selectView;//选中状态显示的view
    public LinearLayout scrollContainer;//添加menuitem布局容器
    public CenterLockHorizontalScrollview scrollView;//菜单横向边动布局
    public ImageView dropdownArrow;//下拉菜单展开
    public ImageView topArrow;//下拉菜单收起
    public DropDownPopup dropMenuDialog;
    public View dropDialogView;
    /**
     * Keyed by the resolved menu text, so two ids with the same string share one entry and the
     * later view replaces the earlier one.
     */
    public HashMap<String ,MenuItemView> menuItemViews = new HashMap<>();;
    public MenuItemView selectedMenuItem;
    /**
     * Set when the drop-down closes; onResume consumes it once to call presenter.updateDatas.
     */
    public boolean isNeedRefreshView;

    public ListFragmentPresenter presenter ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        if( Util.checkIsUserLandScreenSmallLayout( getActivity()) ){
            // Inflated without a parent, so no layout params from the container are applied to the
            // root.
            rootView =  inflater.inflate(R.layout.fragment_list_small_layout, null);
        }else{
            rootView =  inflater.inflate(R.layout.fragment_list_layout, null);
        }
        activity = getActivity();
        initUI(rootView);
        bindViews(rootView);
        // The presenter is created once and survives view recreation; getView rebinds it to this
        // fragment and activity for every new view.
        if(presenter == null){
            this.presenter = new ListFragmentPresenter();
        }
        presenter.getView(this, getActivity());
        // TV builds additionally get focus handling and a page-change listener tied to this
        // fragment.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setupTvFocus();
        }
        return rootView;
    }

    private void setupTvFocus() {
        setFoucsMove(this.viewPager, 0);
        setFoucsMove(this.dropDialogView, 0);
        setFoucsMove(this.selectView, 0);
        setFoucsMove(this.scrollContainer, 0);
        setFoucsMove(this.scrollView, 0);
        this.pagerAdapter.setFragmentChangeListener(new ListPagerChangeListener(this));
    }



    private void attachFocusListener(View menuItemView) {
        if (menuItemView != null) {
            menuItemView.setOnFocusChangeListener(new MenuItemFocusListener(this));
        }
    }

    private void bindViews(View rootView) {
        dropDialogView = (RelativeLayout) rootView.findViewById(R.id.drop_dialog);
        selectView = rootView.findViewById(R.id.select_view);
        scrollContainer = (LinearLayout) rootView.findViewById(R.id.hs_linerLayout);
        scrollView = (CenterLockHorizontalScrollview)rootView.findViewById(R.id.scrollView);
        dropdownArrow = (ImageView) rootView.findViewById(R.id.xiala);
        topArrow = (ImageView) rootView.findViewById(R.id.top_arrow);

        dropdownArrow.setOnClickListener(v -> showDropMenu(v));
        // This works only after showDropMenu has created dropMenuDialog.
        topArrow.setOnClickListener(v -> dropMenuDialog.popupWindow.dismiss());
    }

    private void showDropMenu(View v) {
        // The popup is created once and reused, while the dismiss listener below is reinstalled on
        // every show.
        if (dropMenuDialog == null) {
            dropMenuDialog = new DropDownPopup(activity, 2);
        }
        if (Util.checkIsLanShow())
            dropDialogView.setVisibility(View.INVISIBLE);
        else
            dropDialogView.setVisibility(View.VISIBLE);
        dropMenuDialog.popupWindow.setOnDismissListener(() -> {
            isNeedRefreshView = true;
            if (MenuListTool.getInstance().isListNeedRefresh()) {
                // onResume is called directly when MenuListTool reports a stale list, so the
                // reload happens right away instead of waiting for a lifecycle resume.
                ListFragment.this.onResume();
            }
            dropDialogView.setVisibility(View.INVISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        });
        int statusBarHeight = 0;
        // OnePlus devices above API 27 offset the popup by the status bar height; lan-show mode
        // then shifts it up by 40dp converted to pixels.
        if ("OnePlus".equals(Build.MANUFACTURER) && Build.VERSION.SDK_INT > 27) {
            statusBarHeight = NotchScreenUtils.getStatusBarHeight(activity);
        }
        if (Util.checkIsLanShow())
            statusBarHeight -= Util.dip2px(activity, 40.0f);
        else
            dropDialogView.setVisibility(View.VISIBLE);
        dropMenuDialog.popupWindow.showAsDropDown(dropDialogView, 0, statusBarHeight);
        // The menu row stays hidden while the popup is open, and the dismiss listener restores it.
        scrollView.setVisibility(View.INVISIBLE);
    }


    private void initUI(View rootView) {
        viewPager = (ChildViewPager) rootView.findViewById(R.id.viewpager_local);
        // The adapter starts with the current fragments list, which is empty until the presenter
        // delivers pages.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }


    @Override
    public void setCurrentPage(int position) {//选中菜单item后，刷新相应位置的fragment
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onFragmentDestroyView();
        }
    }

    @Override
    public void onHiddenChanged(boolean isHide) {
        if (presenter != null) {
            presenter.onHiddenChanged(isHide);
        }
        super.onHiddenChanged(isHide);
    }

    @Override
    public void onResume() {
        // Reloads once per dismissal and clears the flag before the base resume runs.
        if (isNeedRefreshView) {
            presenter.updateDatas();
            isNeedRefreshView = false;
        }
        super.onResume();
    }

    @Override
    public void updateFragmentDatas(List<Fragment> fragments) {//从P层获取fragment数据
        // Old page views are removed only when the adapter receives the new list.
        this.fragments = fragments;
        // While the scan dialog is to be shown, only the field changes and the pager keeps its old
        // pages until a later call.
        if(!Util.isShowScanEnsureDialog()) {//无需显示提示框的时候才显示
            this.viewPager.removeAllViews();
            this.viewPager.removeAllViewsInLayout();
            pagerAdapter.setFragments(fragments);
        }

    }

    @Override
    public void updateMenuView(List<Integer> menuList) {//P层更新 menuitem数据
        // The previous list is emptied and replaced by the presenter's list. New views are
        // appended to scrollContainer, and old ones are removed only through clearMenuItems.
        this.menuIds.clear();
        this.menuIds = menuList;
        for(int menuid:this.menuIds){
            MenuItemView menu1 = new MenuItemView(activity);
            menu1.setText(activity.getResources().getString(menuid));
            menu1.setStringID(menuid);
            scrollContainer.addView(menu1);
            menuItemViews.put(activity.getResources().getString(menuid), menu1);
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                menu1.setTag(activity.getResources().getString(menuid));
                attachFocusListener(menu1);
            }
        }

        // Keeps the current page if it still has a menu item, otherwise selects the last one. For
        // example, page 5 with three menus selects index 2.
        int curretPosition = viewPager.getCurrentItem()<this.menuIds.size()?
                viewPager.getCurrentItem() : this.menuIds.size()-1;
        updateSelectPosition(curretPosition);//更新选中为默认选中位置

        // The presenter attaches click listeners once the map is filled.
        presenter.initMenuListener(menuItemViews);//更新item并设置点击监听
    }

    @Override
    public void updateSelectPosition(int selectItemPosition) {

        // The previous item is deselected first. If the new name has no view, nothing stays
        // highlighted, and selectedMenuItem still points to the old item.
        if(selectedMenuItem != null){
            selectedMenuItem.setSelect(false);
        }
        int menuID = menuIds.get(selectItemPosition);
        String menuName = activity.getResources().getString(menuID);
        MenuItemView menuItemView = menuItemViews.get(menuName);
        if (menuItemView != null) {
            menuItemView.setSelect(true);
            selectedMenuItem = menuItemView;
            scrollView.setCenter(menuItemView);
        }
    }

    @Override
    public void clearMenuItems() {
        // Removes the row's views without requesting a layout pass, and menuItemViews keeps its
        // entries.
        scrollContainer.removeAllViewsInLayout();
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

}
