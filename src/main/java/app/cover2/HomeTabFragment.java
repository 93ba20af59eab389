/*
 * Hosts a home screen made of a horizontal tab menu and a ViewPager of playlist pages, with a
 * ListFragmentPresenter supplying the data through the TabFragmentView callbacks. onCreateView
 * builds the pager first, then binds the menu views, then attaches the presenter, which later
 * calls updateFragmentDatas and updateMenuView. menuIds, menuItemViews and selectedItem are shared
 * state: updateMenuView fills them, and updateSelectPosition reads them to highlight one tab. A
 * popup menu hides the tab strip while it is open. When the popup closes, needsRefresh makes the
 * next onResume reload the data from the presenter.
 */
package app.cover2;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.activeandroid.util.Log;
import com.zalvira.music.R;
import com.zalvira.music.Presenter.ListFragmentPresenter;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.MenuListTool;
import com.zalvira.music.tools.NotchScreenUtils;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.fragment.SonglistFragment;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.MenuPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import app.contract.TabFragmentContract;

public class HomeTabFragment extends LazyFragment implements TabFragmentContract.TabFragmentView {
    public static final Logger logger = Logger.getLogger(HomeTabFragment.class);
    public Activity activity;
    public View anchorView;
    public ImageView leftArrow;
    public View leftPanel;
    public MenuPopupWindow popupMenu;
    public ImageView rightArrow;
    public ChildViewPager viewPager;
    public PlaylistFragmentAdapter pagerAdapter = null;
    public ListFragmentPresenter presenter = null;
    public List<Integer> menuIds = new ArrayList();
    public CenterLockHorizontalScrollview menuScroll = null;
    public LinearLayout menuLayout = null;
    public List<Fragment> fragments = new ArrayList();
    /**
     * Keyed by the resolved title text, not the resource id. Lookups in updateSelectPosition and
     * the presenter calls must use that same text.
     */
    public HashMap<String, MenuItemView> menuItemViews = new HashMap<>();
    public MenuItemView selectedItem = null;
    /**
     * Set when the popup closes and cleared by onResume after it asks the presenter to reload.
     */
    public boolean needsRefresh = false;

    private void bindViews(View view) {
        this.anchorView = (RelativeLayout) view.findViewById(R.id.anchor);
        this.leftPanel = view.findViewById(R.id.left_panel);
        this.menuLayout = (LinearLayout) view.findViewById(R.id.menu_container);
        this.menuScroll = (CenterLockHorizontalScrollview) view.findViewById(R.id.content_scrollview11);
        this.leftArrow = (ImageView) view.findViewById(R.id.leftArrow);
        this.rightArrow = (ImageView) view.findViewById(R.id.rightArrow);
        this.leftArrow.setOnClickListener(v -> onLeftArrowClick(v));
        this.rightArrow.setOnClickListener(v -> onRightArrowClick(v));
    }

    private void showMenuPopup(View view) {
        if (this.popupMenu == null) {
            // Built lazily on the first open and reused after that, so its dismiss listener is set
            // again on every open.
            this.popupMenu = new MenuPopupWindow(this.activity, 2);
        }
        if (Util.checkIsLanShow(this.activity)) {
            this.anchorView.setVisibility(View.INVISIBLE);
        } else {
            this.anchorView.setVisibility(View.VISIBLE);
        }
        this.popupMenu.popupWindow.setOnDismissListener(() -> onPopupDismiss());
        // The vertical offset starts at the status bar height only for one manufacturer string on
        // API 28 and above. Otherwise it starts at 0.
        int lanOffset = "OnePlus".equals(Build.MANUFACTURER) && Build.VERSION.SDK_INT > 27 ? NotchScreenUtils.getStatusBarHeight(this.activity) : 0;
        if (Util.checkIsLanShow(this.activity)) {
            // In the landscape case the popup is lifted a further 40dp above the anchor.
            lanOffset = lanOffset - Util.dip2px(this.activity, 40.0f);
        } else {
            this.anchorView.setVisibility(View.VISIBLE);
        }
        this.popupMenu.popupWindow.showAsDropDown(this.anchorView, 0, lanOffset);
        // The tab strip is hidden while the popup shows. onPopupDismiss makes it visible again.
        this.menuScroll.setVisibility(View.INVISIBLE);
    }

    private void onLeftArrowClick(View view) {
        showMenuPopup(view);
    }

    private void onPopupDismiss() {
        this.needsRefresh = true;
        // If the menu tool reports a change, onResume is called directly so the reload happens
        // now. Otherwise needsRefresh stays true until the next real onResume.
        if (MenuListTool.getInstance().isListNeedRefresh()) {
            onResume();
        }
        this.anchorView.setVisibility(View.INVISIBLE);
        this.menuScroll.setVisibility(View.VISIBLE);
    }

    private void onRightArrowClick(View view) {
        this.popupMenu.popupWindow.dismiss();
    }

    private void initUI(View view) {
        this.viewPager = (ChildViewPager) view.findViewById(R.id.tab_pagers);
        this.pagerAdapter = new PlaylistFragmentAdapter(getChildFragmentManager(), this.fragments);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    private void setFocusListener(View view) {
        if (view != null) {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View focusedView, boolean hasFocus) {
                    if (hasFocus) {
                        // The tag of the focused view is the key that tells the presenter which
                        // menu item is current.
                        HomeTabFragment.this.presenter.setCurrentView(HomeTabFragment.this.menuItemViews, (String) focusedView.getTag());
                        focusedView.setBackgroundResource(R.drawable.shape_middle_item_foucs);
                    } else {
                        focusedView.setBackgroundResource(R.drawable.shape_middle_item_bg);
                    }
                    // The key listener is set again on every focus change. Returning false lets the
                    // key event continue to its default handling.
                    focusedView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View keyView, int keyCode, KeyEvent event) {
                            String currentItem = (String) keyView.getTag();
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                HomeTabFragment.this.presenter.setRightViewGetFocus(HomeTabFragment.this.menuItemViews, currentItem);
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                HomeTabFragment.this.presenter.setLeftViewGetFocus(HomeTabFragment.this.menuItemViews, currentItem);
                            }
                            return false;
                        }
                    });
                }
            });
        }
    }

    private void setupFocusRouting() {
        setFoucsMove(this.viewPager, 0);
        setFoucsMove(this.anchorView, 0);
        setFoucsMove(this.leftPanel, 0);
        setFoucsMove(this.menuLayout, 0);
        setFoucsMove(this.menuScroll, 0);
        // On each page change, the current fragment's type is mapped to a fixed key string, and
        // the presenter moves focus to the matching menu item. Two of these keys differ from the
        // class names. A fragment of any other type passes null.
        this.pagerAdapter.setOnFragmentChangeListener(new PlaylistFragmentAdapter.FragmentChangeListener() {
            @Override
            public void FragmentHasChange() {
                Fragment fragment = HomeTabFragment.this.pagerAdapter.getCurrentFragment();
                String className = null;
                if (fragment instanceof FavPlaylistFragment) {
                    className = "FavPlaylistFragment";
                } else if (fragment instanceof SonglistFragment) {
                    className = "NewSonglistFragment";
                } else if (fragment instanceof RecentlyPlaylistFragment) {
                    className = "RecentlyPlaylistFragment";
                } else if (fragment instanceof StatisticsListFragment) {
                    className = "StatisticsListFragment";
                } else if (fragment instanceof RecentAddFileFragment) {
                    className = "CreateFilePlaylistFragment";
                }
                HomeTabFragment.this.presenter.setViewGetFocus(HomeTabFragment.this.menuItemViews, className);
            }
        });
    }

    @Override
    public void clearTabs() {
        // Only removes the menu item views from the layout. menuIds and menuItemViews are left as
        // they are.
        this.menuLayout.removeAllViewsInLayout();
    }

    @Override
    public void selectTab(int tabPosition) {
        Log.d("lwp", "onPageSelected setViewPagerCurrentItem pos:" + tabPosition);
        this.viewPager.setCurrentItem(tabPosition);
    }

    @Override
    public ViewPager getViewPager() {
        return this.viewPager;
    }

    @Override
    public void lazyFetchData() {
        this.presenter.updateDatas();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // The layout is chosen by the small-landscape check. Both branches inflate without a
        // parent.
        if (Util.checkIsUserLandScreenSmallLayout(getActivity())) {
            view = inflater.inflate(R.layout.fragment_play_list, (ViewGroup) null);
        } else {
            view = inflater.inflate(R.layout.fragment_middle_home, (ViewGroup) null);
        }
        this.activity = getActivity();
        // initUI must run before setupFocusRouting, because setupFocusRouting registers a listener
        // on pagerAdapter, which initUI creates.
        initUI(view);
        bindViews(view);
        // The presenter is kept across view re-creation and is only handed the new view and
        // activity.
        if (this.presenter == null) {
            this.presenter = new ListFragmentPresenter();
        }
        this.presenter.getView(this, getActivity());
        // Focus routing is set up only when the app runs as the TV product.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setupFocusRouting();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.presenter != null) {
            this.presenter.onFragmentDestroyView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (this.presenter != null) {
            // The presenter is told before the base class handles the change.
            this.presenter.onHiddenChanged(hidden);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        // Reloads at most once for each popup dismissal, because the flag is reset right after the
        // request.
        if (this.needsRefresh) {
            this.presenter.updateDatas();
            this.needsRefresh = false;
        }
        super.onResume();
    }

    /**
     * The body is empty and super is not called, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void updateFragmentDatas(List<Fragment> fragments) {
        // The field is always replaced. The adapter only receives the new list when the scan
        // confirmation dialog is not showing, so it can hold an older list than this field.
        this.fragments = fragments;
        if (!Util.isShowScanEnsureDialog()) {
            // The pager's child views are removed before the adapter gets the new fragments.
            this.viewPager.removeAllViews();
            this.viewPager.removeAllViewsInLayout();
            this.pagerAdapter.setFragments(fragments);
        }
    }

    @Override
    public void updateMenuView(List<Integer> ids) {
        this.menuIds.clear();
        this.menuIds = ids;
        // Every item gets a 38dp left margin, and only the last one also gets a 38dp right margin.
        // With three ids, the margins are (38,0), (38,0) and (38,38).
        int margin = GetSize.dip2px(this.activity, 38.0f);
        int index = 0;
        for (Integer titleId : ids) {
            String menuName = this.activity.getResources().getString(titleId.intValue());
            MenuItemView item = new MenuItemView(this.activity);
            item.setHorizontalMargins(margin, index == ids.size() - 1 ? margin : 0);
            item.setText(menuName);
            item.setStringID(titleId.intValue());
            // Items are appended to menuLayout. Older children are removed only by clearTabs.
            this.menuLayout.addView(item);
            // If two ids resolve to the same text, both views stay in the layout, but the map
            // keeps only the later one.
            this.menuItemViews.put(this.activity.getResources().getString(titleId.intValue()), item);
            index++;
        }
        // The current page is kept unless it is past the last menu entry, in which case the last
        // entry is used instead.
        int position = this.viewPager.getCurrentItem() < this.menuIds.size() ? this.viewPager.getCurrentItem() : this.menuIds.size() - 1;
        updateSelectPosition(position);
        this.presenter.initMenuListener(this.menuItemViews);
    }

    @Override
    public void updateSelectPosition(int position) {
        if (this.selectedItem != null) {
            // The previous highlight is cleared before the new one is set, so at most one item
            // tracked here is selected.
            this.selectedItem.setSelect(false);
        }
        Integer stringID = this.menuIds.get(position);
        MenuItemView item = this.menuItemViews.get(this.activity.getResources().getString(stringID.intValue()));
        // If no view matches the title text, selectedItem stays as it was, and its highlight has
        // already been cleared.
        if (item != null) {
            item.setSelect(true);
            this.selectedItem = item;
            this.menuScroll.setCenter(item);
        }
    }
}
