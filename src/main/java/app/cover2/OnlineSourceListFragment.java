/*
 * Hosts the online source pages: a child view pager of fragments, a horizontal tab strip and an
 * optional title header, all fed by OnlineSourceListFragmentPresenter. onCreateView inflates the
 * layout and binds the presenter, lazyFetchData and onResume ask it for data, and the results come
 * back through updateFragmentDatas and updateMenuView. updateMenuView builds one MenuItemView per
 * string id and stores each in menuItemViews under its resolved text, and updateSelectPosition
 * later looks items up by that text to mark one selected. A drop-down menu popup hides the tab
 * strip while open, and on dismiss it sets pendingRefresh so the next onResume reloads.
 */
package app.cover2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.contract.TabFragmentContract;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.OnlineSourceListFragmentPresenter;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.onlinesource.sonyhires.SonyHiresFragment;
import com.zalvira.music.onlinesource.sonyhires.SonyMallFragment;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.StatisticTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.view.HeadViewLayout;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.MenuPopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The presenter drives this view through clearTabs, selectTab, updateFragmentDatas, updateMenuView
 * and updateSelectPosition.
 */
public class OnlineSourceListFragment extends LazyFragment implements TabFragmentContract.TabFragmentView {
    public static final Logger LOG = Logger.getLogger(OnlineSourceListFragment.class);
    public static final String TAG = "OnlineSourceListFragmen";

    public Activity activity;
    public HeadViewLayout.TitleClickListener titleClickListener;

    public OnlineSourceListFragmentPresenter presenter;
    public View menuAnchor;
    public View headerView;

    public LinearLayout menuContainer;
    public CenterLockHorizontalScrollview menuScrollView;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public HeadViewLayout headView;
    /**
     * Static, so the most recent initMenuViews on any instance sets it for all instances.
     */
    public static int tabWidth;

    public MenuPopupWindow popupMenu;
    public MenuItemView selectedItem;
    /**
     * updateSelectPosition indexes this list by pager position to find which tab to mark.
     */
    public List<Integer> menuStringIds = new ArrayList<>();

    public List<Fragment> fragments = new ArrayList<>();
    public ChildViewPager viewPager;
    public PlaylistFragmentAdapter pagerAdapter;

    /**
     * Keyed by the tab's resolved text rather than its id, so a later put with the same text
     * replaces the earlier item.
     */
    public HashMap<String, MenuItemView> menuItemViews = new HashMap<>();
    /**
     * Set when the menu popup closes; onResume consumes it once.
     */
    public boolean pendingRefresh = false;

    /**
     * Reuses an existing presenter and rebinds it to this view and the current activity.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new OnlineSourceListFragmentPresenter();
        }
        presenter.getView(this, getActivity());
    }

    private void onLeftArrowClick(View view) {
        showMenuPopup(view);
    }

    private void onRightArrowClick(View view) {
        // Dismissing triggers onPopupDismissed through the listener set in showMenuPopup.
        popupMenu.popupWindow.dismiss();
    }

    private void onPopupDismissed() {
        // Calling onResume with the flag set makes it run presenter.updateDatas and clear the flag
        // straight away.
        pendingRefresh = true;
        onResume();

        menuAnchor.setVisibility(View.INVISIBLE);
        menuScrollView.setVisibility(View.VISIBLE);
    }

    private void initUI(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        // The adapter is given the fragments list; updateFragmentDatas later replaces both the
        // field and the adapter's list.
        pagerAdapter = new PlaylistFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initMenuViews(View view) {
        menuAnchor = (RelativeLayout) view.findViewById(R.id.menu_anchor);

        headerView = view.findViewById(R.id.layout_headerView);
        menuContainer = view.findViewById(R.id.container_menu);
        menuScrollView = view.findViewById(R.id.scrollView_menu);
        // Splits the screen width minus 33 dp into four; for a 1080 px screen where dip2px gives
        // 99 px, (1080 - 99) / 4 is 245 px after integer division.
        tabWidth = (GetSize.getscreenWidth(activity)-GetSize.dip2px(activity, 33))/4;
        leftArrow = view.findViewById(R.id.menu_left);
        rightArrow = view.findViewById(R.id.menu_right);
        leftArrow.setOnClickListener(v -> onLeftArrowClick(v));
        rightArrow.setOnClickListener(v -> onRightArrowClick(v));

        headView = view.findViewById(R.id.headview);
        // In this class only showMenuPopup and onPopupDismissed change the anchor and strip
        // visibility; the arrows stay hidden.
        rightArrow.setVisibility(View.GONE);
        leftArrow.setVisibility(View.GONE);
        menuAnchor.setVisibility(View.GONE);
        menuScrollView.setVisibility(View.GONE);
    }

    private void showMenuPopup(View view) {
        // A new popup is built on every call, so popupMenu always refers to the latest one.
        popupMenu = new MenuPopupWindow(activity, 3);
        popupMenu.popupWindow.setOnDismissListener(() -> onPopupDismissed());
        popupMenu.popupWindow.showAsDropDown(menuAnchor, 0, 0);

        // While the popup is open the anchor is shown in place of the tab strip; onPopupDismissed
        // swaps them back.
        menuAnchor.setVisibility(View.VISIBLE);
        menuScrollView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void clearTabs() {
        // removeAllViewsInLayout clears the strip without requesting a layout pass, and
        // menuItemViews keeps its entries.
        if (menuContainer != null)
            menuContainer.removeAllViewsInLayout();
    }

    @Override
    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        // Asks the presenter for fresh pages and tabs after the base implementation runs.
        presenter.updateDatas();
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
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_onlinesource_list, null);

        activity = getActivity();

        initUI(view);
        initMenuViews(view);
        if (presenter == null) {
            presenter = new OnlineSourceListFragmentPresenter();
        }
        // The presenter is bound last, after the pager and menu views exist, since the view
        // methods it calls write into them.
        presenter.getView(this, getActivity());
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
        // Before onCreateView has run, the change is logged and ignored, including the super call.
        if (getActivity() == null || viewPager == null) {
            new Exception("getActivity() == null || mViewPager == null").printStackTrace();
            return;
        }

        // A presenter is created lazily only when the fragment becomes visible.
        if (presenter == null && !hidden) {
            initPresenter();
        }
        if (presenter != null)
            presenter.onHiddenChanged(hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onResume() {
        // A refresh requested by a closed popup runs once, then the flag is cleared so later
        // resumes do not repeat it.
        if (pendingRefresh) {
            presenter.updateDatas();
            pendingRefresh = false;
        }
        super.onResume();
    }

    @Override
    public void updateFragmentDatas(List<Fragment> fragments) {
        // Before the view exists the new list is dropped; while Util.isShowScanEnsureDialog() is
        // true the field is replaced but the pager keeps its old pages.
        if (viewPager != null) {
            this.fragments = fragments;
            if (!Util.isShowScanEnsureDialog()) {
                viewPager.removeAllViews();
                viewPager.removeAllViewsInLayout();
                pagerAdapter.setFragments(fragments);
            }
        }
    }


    @Override
    public void updateMenuView(List<Integer> menuStringIds) {
        this.menuStringIds.clear();
        this.menuStringIds = menuStringIds;
        // Without an activity the ids are stored but no tabs are built.
        if (activity == null)
            return;

        // Every tab gets a 38 dp first margin and only the last gets a 38 dp second one; with
        // three ids, items 0 and 1 get (offset, 0) and item 2 gets (offset, offset).
        final int offset = GetSize.dip2px(activity, 38);

        int idx = 0;
        for (int stringId : menuStringIds) {
            MenuItemView item = new MenuItemView(activity);
            item.setHorizontalMargins(offset, idx == menuStringIds.size() -1 ?offset : 0);
            item.setText(activity.getResources().getString(stringId));
            item.setStringID(stringId);
            menuContainer.addView(item);
            menuItemViews.put(activity.getResources().getString(stringId), item);
            ++idx;
        }
        // Keeps the current pager item unless it exceeds the adapter count, in which case the last
        // index is used.
        int position = viewPager.getCurrentItem() <= viewPager.getAdapter().getCount() ? viewPager.getCurrentItem() : viewPager.getAdapter().getCount() - 1;
        updateSelectPosition(position);
        // The presenter receives the map of tab items so it can attach its own listeners.
        presenter.initMenuListener(menuItemViews);
        // The title header is shown only when both Sony features are present and the online source
        // is the Sony one; otherwise it is hidden.
        if(HiByFunctionTool.isHasSonyHires()&&HiByFunctionTool.isIsHadSonyMall()&&com.zalvira.music.sydavik.utils.Util.getOnlineMusicSource(activity).equals(com.zalvira.music.sydavik.utils.Util.SONY_SOURCE)){
            headView.setVisibility(View.VISIBLE);
            headView.setTitles(menuStringIds,viewPager);
            // Created once and reused on later menu updates; it reads viewPager and fragments at
            // click time, so it sees the current lists.
            if(titleClickListener ==null){
                titleClickListener = new HeadViewLayout.TitleClickListener() {
                    @Override
                    public void onTitleClick(int index) {
                        // Tapping the title that is already current refreshes that page before
                        // switching; any failure, such as an index past the end of fragments, is
                        // only logged.
                        if (viewPager.getCurrentItem() ==index){
                            try {
                                Fragment fragment = fragments.get(index);
                                if(fragment!=null){
                                    if (fragment instanceof SonyHiresFragment){
                                        ((SonyHiresFragment) fragment).refreshChannelList();
                                    }else if (fragment instanceof SonyMallFragment){
                                        ((SonyMallFragment) fragment).updateLoginState();
                                    }
                                }
                            }catch (Throwable throwable){
                                HibyMusicSdk.printStackTrace(throwable);
                            }
                        }
                        viewPager.setCurrentItem(index);
                        // Index 0 is counted as streaming and any other index as download.
                        StatisticTool.getInStance().recordOnlineVisitStatistics(index==0 ? "streaming":"download", 2, 1);
                    }
                };
            }
            headView.setTitleOnclick(titleClickListener);
        }else{
            headView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSelectPosition(int selectPosition) {
        // The previous selection is cleared first, so only one tab shows as selected.
        if (selectedItem != null) {
            selectedItem.setSelect(false);
        }
        if (menuStringIds.size() != 0) {
            int selectedItemStringID = 0;
            // An out-of-range position falls back to the first tab: with two ids, position 3
            // selects the item for the first id.
            if (selectPosition >= menuStringIds.size()) {
                selectedItemStringID = menuStringIds.get(0);
            } else {
                selectedItemStringID = menuStringIds.get(selectPosition);
            }
            // Items are found by their text, matching how updateMenuView stored them; a missing
            // entry leaves no tab selected and selectedItem unchanged.
            MenuItemView item = menuItemViews.get(activity.getResources().getString(selectedItemStringID));
            if (item != null) {
                item.setSelect(true);
                selectedItem = item;
                menuScrollView.setCenter(item);
            }
        }
        // The header receives the raw selectPosition, not the fallback used above for the tab
        // strip.
        if(HiByFunctionTool.isHasSonyHires()&&com.zalvira.music.sydavik.utils.Util.getOnlineMusicSource(activity).equals(com.zalvira.music.sydavik.utils.Util.SONY_SOURCE)){
            headView.setSelectTitle(selectPosition);
        }
    }
}
