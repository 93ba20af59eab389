/*
 * Hosts a tab strip of online sources above a ChildViewPager of child fragments, with an
 * OnlineSourceListFragmentPresenter supplying the data. onCreateView builds the pager, finds the
 * strip views, asks ContentProvider for the default menu through MenuDataCallback, then binds the
 * presenter and loads its data. The MenuViewListener methods rebuild the strip from string
 * resource ids, swap the pager's fragments and mark the selected tab. menuIds gives the order of
 * positions, and menuItemViews maps each resolved title to its view. Closing the drop-down popup
 * sets needsRefresh and calls onResume, and that call reloads the presenter's data.
 */
package com.zalvira.music.ui.fragment3;

import android.app.Activity;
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

import com.zalvira.music.Presenter.OnlineSourceListFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.ViewPagerAdapter;
import com.zalvira.music.ui.view.HeadViewLayout;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MenuItemView;

import app.player.client.ui.fragment.FocusChangeListener;
import app.player.client.ui.fragment.MenuDataCallback;
import app.player.client.ui.fragment.PagerChangeListener;
import app.player.client.ui.fragment.TitleClickListener;
import app.player.client.widget.DropDownPopup;
import app.player.client.contract.MenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class OnlineSourceListFragment extends BaseFragment implements MenuView.MenuViewListener {
    public static final Logger LOG = Logger.getLogger(OnlineSourceListFragment.class);

    public Activity activity;
    public LinearLayout menuContainer;
    public CenterLockHorizontalScrollview scrollView;
    public View dropDialog;
    public ImageView topArrow;
    public ImageView dropArrow;
    public View selectView;
    public HeadViewLayout titleLayout;
    public DropDownPopup popupWindow;
    /**
     * Static, so every instance shares the width last computed in initViews.
     */
    public static int itemWidth;
    public ChildViewPager viewPager;
    public ViewPagerAdapter pagerAdapter;
    /**
     * Menu string ids in pager order; updateSelectPosition turns a pager position into an id
     * through this list.
     */
    public List<Integer> menuIds = new ArrayList<>();
    public MenuItemView selectedMenuItem;
    public OnlineSourceListFragmentPresenter presenter;
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Keyed by the resolved title string, not by the id, so lookups must resolve the id the same
     * way.
     */
    public HashMap<String, MenuItemView> menuItemViews = new HashMap<>();

    // Set when the drop-down menu closes so that onResume reloads the data
    public boolean needsRefresh=false;



    /**
     * Created on first use in updateMenuView and reused on later rebuilds.
     */
    public HeadViewLayout.OnTitleClickListener titleClickListener;


    public static ViewPagerAdapter getPagerAdapter(OnlineSourceListFragment fragment) {
        return fragment.pagerAdapter;
    }

    public static HashMap getMenuItemViews(OnlineSourceListFragment fragment) {
        return fragment.menuItemViews;
    }

    public static ImageView getDropArrow(OnlineSourceListFragment fragment) {
        return fragment.dropArrow;
    }

    public static ChildViewPager getChildViewPager(OnlineSourceListFragment fragment) {
        return fragment.viewPager;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_layout, null);
        activity = getActivity();

        initUI(view);
        initViews(view);
        // An existing presenter is kept; getView rebinds it to this fragment and activity before
        // updateDatas loads.
        if (presenter == null) {
            presenter = new OnlineSourceListFragmentPresenter();
        }

        presenter.getView(this, getActivity());
        presenter.updateDatas();

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onFragmentDestroyView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // A presenter is created lazily only when the fragment becomes shown; when hidden, the
        // change is only forwarded to an existing one.
        if (presenter == null) {
            if (!hidden) {
                initPresenter();
            }
        }
        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
        super.onHiddenChanged(hidden);
    }



    private void initViews(View view) {
        dropDialog = (RelativeLayout) view.findViewById(R.id.drop_dialog);
        selectView = view.findViewById(R.id.select_view);
        menuContainer = (LinearLayout) view.findViewById(R.id.hs_linerLayout);
        scrollView = (CenterLockHorizontalScrollview)view.findViewById(R.id.scrollView);
        // Four items fill the screen width minus dip2px(33); with a width of 1080 and a dip2px
        // result of 99, this gives (1080 - 99) / 4 = 245 by integer division.
        itemWidth = (GetSize.getscreenWidth(activity) - GetSize.dip2px(activity, 33.0F)) / 4;

        dropArrow = (ImageView) view.findViewById(R.id.xiala);
        topArrow = (ImageView) view.findViewById(R.id.top_arrow);
        // The drop arrow opens a new popup, and the top arrow dismisses the popup opened last.
        dropArrow.setOnClickListener(view1 -> showDropDown(view1));
        topArrow.setOnClickListener(view1 -> popupWindow.popup.dismiss());


        titleLayout = (HeadViewLayout)view.findViewById(R.id.sony_title_layout);
        // The default menu list is delivered to a MenuDataCallback bound to this fragment.
        ContentProvider.getInstance().getOnlineSourceMenuDefaultList(new MenuDataCallback(this));
    }

    private void showDropDown(View v) {
        // Each opening builds a new popup. Its dismiss listener sets needsRefresh and calls
        // onResume directly, so the presenter reloads; the listener then puts the strip back in
        // place of the drop dialog.
        popupWindow = new DropDownPopup(activity, 3);
        popupWindow.popup.setOnDismissListener(()->{
            needsRefresh=true;
            onResume();
            dropDialog.setVisibility(View.INVISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        });
        // While the popup is open, it is anchored under the drop dialog, which is visible, and the
        // scroll strip is hidden.
        popupWindow.popup.showAsDropDown(dropDialog, 0, 0);
        dropDialog.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.INVISIBLE);
    }

    private void setFocusListener(View v) {
        if (v != null) {
            v.setOnFocusChangeListener(new FocusChangeListener(this));
        }
    }

    /**
     * Same binding as in onCreateView, without the data load.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new OnlineSourceListFragmentPresenter();
        }
        presenter.getView(this, getActivity());
    }

    private void initUI(View view) {
        viewPager = (ChildViewPager) view.findViewById(R.id.viewpager_local);
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private void bindSlideListener() {

        setFoucsMove(viewPager, 0);
        setFoucsMove(dropDialog, 0);
        setFoucsMove(selectView, 0);
        setFoucsMove(menuContainer, 0);
        setFoucsMove(scrollView, 0);

        pagerAdapter.setFragmentChangeListener(new PagerChangeListener(this));
    }

    @Override
    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void clearMenuViews() {

        // The container is null until onCreateView has run, so calls made before then do nothing.
        if (menuContainer != null) {
            menuContainer.removeAllViewsInLayout();
        }
    }

    @Override
    public void updateMenuView(List<Integer> resIds) {
        // The old list is emptied, then the caller's list is adopted as the field.
        menuIds.clear();
        menuIds = resIds;

        // Without an activity, the ids are stored but no views are built.
        if (activity == null) {
            return;
        }

        // Views are appended and the strip is not cleared here; that is clearMenuViews' job. Two
        // ids with the same title add two views, but only the last one stays in the map. On TV
        // builds, each view also gets its title as tag and a focus listener.
        for (int resId : resIds) {
            MenuItemView itemView = new MenuItemView(activity);
            itemView.setText(activity.getResources().getString(resId));
            itemView.setStringID(resId);
            menuContainer.addView(itemView);
            menuItemViews.put(activity.getResources().getString(resId), itemView);
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                itemView.setTag(activity.getResources().getString(resId));
                setFocusListener(itemView);
            }
        }

        // Uses the pager's current item unless it is above the adapter count, in which case it
        // uses the last index; an empty adapter with item 0 gives 0.
        int currentSelectPosition = viewPager.getCurrentItem() <= viewPager.getAdapter().getCount() ? viewPager.getCurrentItem() : viewPager.getAdapter().getCount() - 1;
        updateSelectPosition(currentSelectPosition);
        presenter.initMenuListener(menuItemViews);


        // The header title row is used only with Sony hi-res support on the Sony channel;
        // otherwise it is hidden.
        if(HiByFunctionTool.isHasSonyHires() && com.zalvira.music.sydavik.utils.Util.getMusicChannel(activity) == com.zalvira.music.sydavik.utils.Util.SONY_CHANNEL) {
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.bindMenu(resIds, viewPager);
            if(titleClickListener == null) {
                titleClickListener = new TitleClickListener(this);
            }
            titleLayout.setTitleOnclick(titleClickListener);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void updateFragmentDatas(List<Fragment> list) {
        // Ignored before the view exists. While the scan-confirm dialog shows, the list is stored
        // but the adapter keeps its old fragments.
        if (viewPager != null) {
            fragments = list;

            if (!Util.isShowScanEnsureDialog()) {
                viewPager.removeAllViews();
                viewPager.removeAllViewsInLayout();
                pagerAdapter.setFragments(list);
            }
        }

    }
    @Override
    public void updateSelectPosition(int select) {
        // The previous selection is cleared first, so at most one tab is highlighted.
        if (selectedMenuItem != null) {
            selectedMenuItem.setSelect(false);
        }

        if (menuIds.size() != 0) {
            int resId = 0;

            // An out-of-range position falls back to the first id: with 4 ids, position 6 selects
            // menuIds.get(0). The view is then found by title, the same key updateMenuView uses.
            if(select >= menuIds.size()) {
                resId = menuIds.get(0);
            } else {
                resId = menuIds.get(select);
            }
            MenuItemView itemView = menuItemViews.get(activity.getResources().getString(resId));

            if (itemView != null) {
                itemView.setSelect(true);
                selectedMenuItem = itemView;
                scrollView.setCenter(itemView);
            }
        }

        // The title row gets the raw position, even when the strip fell back to index 0.
        if(HiByFunctionTool.isHasSonyHires() && com.zalvira.music.sydavik.utils.Util.getMusicChannel(activity) == com.zalvira.music.sydavik.utils.Util.SONY_CHANNEL) {
            titleLayout.setSelectTitle(select);
        }
    }

    @Override
    public void onResume() {
        // Reloads once per popup dismissal, then clears the flag, so ordinary resumes do not
        // reload.
        if(needsRefresh){
            presenter.updateDatas();
            needsRefresh=false;
        }

        super.onResume();
    }

}
