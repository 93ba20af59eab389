/*
 * Hosts a tabbed screen of local-library pages: a ViewPager of child fragments sits under a
 * horizontally scrolling row of MenuItemView tabs with a sliding indicator. A
 * LocalFragmentPresenter drives it through the TabLoadView callbacks. updateMenuState builds the
 * tabs and a title-to-view map, updateFragmentDatas supplies the pages, and updateSelectPosition
 * and selectTab keep currentPosition in step with the pager. On TV builds, focus and key listeners
 * route D-pad moves through the presenter and EventBus. A popup menu opened from the header marks
 * the data for reload when it closes, and an orientation change dismisses it.
 */
package com.zalvira.music.ui.fragment3;

import app.event.BroadcastActions;

import app.cover2.LazyFragment;
import app.cover2.StorageListFragment;

import app.contract.TabLoadContract;
import app.contract.FragmentChangeListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.LocalFragmentPresenter;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.tools.MenuListTool;
import com.zalvira.music.tools.NotchScreenUtils;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.fragment.AllSongPlaylistFragment;
import com.zalvira.music.ui.fragment.ArtistListFragment;
import com.zalvira.music.ui.fragment.StyleMediaFragment;
import com.zalvira.music.ui.fragment.AlbumPlaylistFragment2;
import com.zalvira.music.ui.fragment.NoSongFragment;
import com.zalvira.music.ui.fragment.AlbumFragment;
import com.zalvira.music.ui.fragment.AllSongFragment;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.MenuPopupWindow;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lazily loaded tab host: data is first requested in lazyFetchData, and the presenter later pushes
 * tabs and pages back through the TabLoadView methods.
 */
@SuppressLint({"NewApi"})
public class LocalFragment extends LazyFragment implements TabLoadContract.TabLoadView {
    public Activity activity;
    public FragmentChangeListener listener;
    public LocalFragmentPresenter presenter;
    public View rootView;
    public BitmapDrawable backgroundDrawable;
    public RelativeLayout headerLayout;
    public ImageView menuButton;
    public ImageView moreButton;
    public TextView titleView;
    public ImageView iconView;
    public LinearLayout menuContainer;
    public MenuPopupWindow popupMenu;
    public ChildViewPager viewPager;
    // Tab width in pixels, set by initItemWidth and used for the indicator width and its x
    // offsets; it is static, so every instance shares the value last computed.
    public static int itemWidth;
    public String logTag = "LocalFragment";
    public MenuItemView selectedItem;
    // Keyed by the displayed tab title, so lookups must pass the resolved string rather than the
    // resource ID; two tabs with the same title would share one entry.
    public HashMap<String, MenuItemView> menuItemMap = new HashMap<>();
    public CenterLockHorizontalScrollview scrollView;
    public RelativeLayout anchorLayout;
    public PlaylistFragmentAdapter pagerAdapter;
    // Resource IDs of tab titles in pager order, so an index here is also a page position.
    public List<Integer> stringIds = new ArrayList<>();
    public View indicator;
    // Start x of the next indicator animation; a negative value makes animateIndicator do nothing.
    public float lastIndicatorX = 0.0f;
    // Set when the popup menu closes and consumed by the next onResume, which reloads data once
    // and clears it.
    public boolean needRefresh = false;
    public List<Fragment> fragments = new ArrayList<>();
    // Index into fragments for the visible page; code that reads it guards only against an empty
    // list, not against an index beyond its size.
    public int currentPosition = 0;
    // Starts at -1 so the first configuration change always counts as an orientation change.
    public int lastOrientation = -1;
    // Selects which tab updateTitle highlights; only "song", "style", "album" and "songer" are
    // acted on, and any other value leaves the selection alone.
    public String category = "";

    public LocalFragmentPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // this.activity here is the one stored by onAttach, which runs before onCreateView.
        if (Util.checkIsUserLandScreenSmallLayout(this.activity)) {
            this.rootView = inflater.inflate(R.layout.fragment_local_small, null, false);
        } else {
            this.rootView = inflater.inflate(R.layout.fragment_local, null, false);
        }
        this.activity = getActivity();
        // Must run before the presenter is bound, since the presenter's callbacks use
        // menuContainer, viewPager and pagerAdapter created here.
        initUI(this.rootView);
        if (this.activity != null) {
            Util.scanRuquest(this.activity);
        }
        // The presenter survives view recreation; it is built once, then rebound to this view, the
        // current activity and the listener on every onCreateView.
        if (this.presenter == null) {
            this.presenter = new LocalFragmentPresenter();
        }
        this.presenter.getView(this, getActivity());
        this.presenter.setMainActivityInterfance(this.listener);
        // Relies on pagerAdapter and the header views already created by initUI.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            initTvFocus();
        }
        return this.rootView;
    }

    // Overridden without calling super, so nothing is written to outState here.
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onResume() {
        // Reloads at most once per popup dismissal, because the flag is cleared straight after.
        if (this.needRefresh) {
            this.presenter.updateDatas();
            this.needRefresh = false;
        }
        if (Util.checkIsLanShow(this.activity)) {
            // Tells the listener whether the current page is a song or album list, e.g.
            // AllSongFragment at currentPosition gives true. The size checks short-circuit so an
            // empty list yields false without calling get.
            notifyListenerChange((this.fragments.size() != 0 && ((this.fragments.get(this.currentPosition) instanceof AllSongFragment) || (this.fragments.get(this.currentPosition) instanceof AllSongPlaylistFragment))) || (this.fragments.size() != 0 && (this.fragments.get(this.currentPosition) instanceof AlbumPlaylistFragment2)));
        }
        super.onResume();
        // Runs after super so that the tab matching category is selected again each time the
        // fragment returns.
        updateTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.checkIsLanShow(this.activity)) {
            // Pairs with onResume so the listener is told the state is off while this fragment is
            // paused.
            notifyListenerChange(false);
        }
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
        // The presenter hears of the visibility change before the superclass handles it.
        if (this.presenter != null) {
            this.presenter.onHiddenChanged(hidden);
        }
        super.onHiddenChanged(hidden);
    }

    // Width is (screenWidth*0.4 - 33dp)/3 in landscape, (screenWidth - 33dp)/5 on TV and /4
    // otherwise. For example, a 1080 px screen at density 3 gives (1080 - 99)/4 = 245 with integer
    // division.
    private void initItemWidth(View rootView) {
        this.indicator = rootView.findViewById(R.id.itemlabel_selected_indicator);
        this.menuContainer = (LinearLayout) rootView.findViewById(R.id.menu_container);
        this.scrollView = (CenterLockHorizontalScrollview) rootView.findViewById(R.id.menu_scrollView);
        if (Util.checkIsLanShow(this.activity)) {
            if (Util.checkIsUserLandScreenSmallLayout(this.activity)) {
                itemWidth = (int) ((((double) com.zalvira.music.sydavik.utils.GetSize.getscreenWidth(this.activity)) * 0.4d - ((double) com.zalvira.music.sydavik.utils.GetSize.dip2px(this.activity, 33.0f))) / 3.0d);
            } else {
                itemWidth = (int) ((((double) com.zalvira.music.sydavik.utils.GetSize.getscreenWidth(this.activity)) * 0.4d - ((double) com.zalvira.music.sydavik.utils.GetSize.dip2px(this.activity, 33.0f))) / 3.0d);
            }
        } else if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            itemWidth = (com.zalvira.music.sydavik.utils.GetSize.getscreenWidth(this.activity) - com.zalvira.music.sydavik.utils.GetSize.dip2px(this.activity, 33.0f)) / 5;
        } else {
            itemWidth = (com.zalvira.music.sydavik.utils.GetSize.getscreenWidth(this.activity) - com.zalvira.music.sydavik.utils.GetSize.dip2px(this.activity, 33.0f)) / 4;
        }
    }

    // Whenever the adapter reports a page change, maps the current page's class to a tab tag and
    // asks the presenter to focus that tab. A NoSongFragment supplies its tag from the "NoSongTag"
    // argument, and any unmatched type passes null.
    private void initTvFocus() {
        setFoucsMove(this.scrollView, 0);
        setFoucsMove(this.titleView, 0);
        setFoucsMove(this.iconView, 0);
        setFoucsMove(this.viewPager, 0);
        setFoucsMove(this.anchorLayout, 0);
        this.pagerAdapter.setFragmentChangeListener(new PlaylistFragmentAdapter.FragmentChangeListener() {
            @Override
            public void FragmentHasChange() {
                Fragment currentFragment = LocalFragment.this.pagerAdapter.getCurrentFragment();
                String focusTag = null;
                // The all-songs classes are checked first and share one tag; every other type
                // falls through the chain below.
                if (!(currentFragment instanceof AllSongFragment) && !(currentFragment instanceof AllSongPlaylistFragment)) {
                    if (currentFragment instanceof ArtistListFragment) {
                        focusTag = "ArtistPlaylistFragment";
                    } else if (currentFragment instanceof StyleMediaFragment) {
                        focusTag = "StylePlaylistFragment";
                    } else if (currentFragment instanceof AlbumPlaylistFragment2 || currentFragment instanceof AlbumFragment) {
                        focusTag = "AlbumPlaylistFragment";
                    } else if (currentFragment instanceof StorageListFragment) {
                        focusTag = "FileFragment";
                    } else if (currentFragment instanceof NoSongFragment) {
                        Bundle bundle = currentFragment.getArguments();
                        if (bundle != null) {
                            focusTag = (String) bundle.get("NoSongTag");
                        }
                    }
                } else {
                    focusTag = "AllSongPlaylistFragment";
                }
                LocalFragment.this.presenter.setViewGetFocus(LocalFragment.this.menuItemMap, focusTag);
            }
        });
    }

    // Creates a new popup on each call, and the popup's own more button dismisses it. On dismiss
    // the refresh flag is set, and onResume is called directly when MenuListTool asks for it, so
    // the reload happens without waiting for the lifecycle.
    private void showPopupMenu(View view) {
        this.popupMenu = new MenuPopupWindow(this.activity, 1);
        this.moreButton = (ImageView) this.rootView.findViewById(R.id.menu_more_iv);
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalFragment.this.popupMenu.popupWindow.dismiss();
            }
        });
        this.popupMenu.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LocalFragment.this.needRefresh = true;
                if (MenuListTool.getInstance().isLocalNeedRefresh()) {
                    LocalFragment.this.onResume();
                }
                if (!Util.checkIsLanShow(LocalFragment.this.activity)) {
                    LocalFragment.this.anchorLayout.setVisibility(View.INVISIBLE);
                }
                LocalFragment.this.scrollView.setVisibility(View.VISIBLE);
            }
        });
        // Vertical offset of the popup below the anchor, adjusted per device
        int statusBarHeight = 0;
        // Starts from the status bar height only for one manufacturer above API 27. Landscape then
        // subtracts 40dp, e.g. 0 - 120 = -120 px at density 3, which raises the popup over the
        // anchor.
        String manufacturer = Build.MANUFACTURER;
        if ("OnePlus".equals(manufacturer) && Build.VERSION.SDK_INT > 27) {
            statusBarHeight = NotchScreenUtils.getStatusBarHeight(this.activity);
        }
        if (Util.checkIsLanShow(this.activity)) {
            statusBarHeight -= Util.dip2px(this.activity, 40.0f);
        } else {
            if ("M300".equals(Build.MODEL) && "HiBy".equals(manufacturer)) {
                statusBarHeight = -50;
            }
            // In portrait the anchor is shown only while the popup is open; the dismiss listener
            // hides it again.
            this.anchorLayout.setVisibility(View.VISIBLE);
        }
        this.popupMenu.popupWindow.showAsDropDown(this.anchorLayout, 0, statusBarHeight);
    }

    private void setSelectedItem(MenuItemView selectedItem, boolean isInit) {
        if (this.selectedItem != null) {
            this.selectedItem.setSelect(false);
        }
        if (selectedItem != null) {
            selectedItem.setSelect(true);
            this.selectedItem = selectedItem;
            this.scrollView.setCenter(selectedItem);
            ViewGroup.LayoutParams params = this.indicator.getLayoutParams();
            params.width = itemWidth;
            this.indicator.setLayoutParams(params);
            animateIndicator(selectedItem);
        }
    }

    // initItemWidth runs first so itemWidth is ready before any tab is selected. An offscreen
    // limit of 4 keeps up to four pages on each side of the current one alive.
    private void initUI(View rootView) {
        initItemWidth(rootView);
        this.anchorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_anchor);
        this.viewPager = (ChildViewPager) rootView.findViewById(R.id.view_pager);
        this.pagerAdapter = new PlaylistFragmentAdapter(getChildFragmentManager(), this.fragments);
        this.viewPager.setOffscreenPageLimit(4);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.headerLayout = (RelativeLayout) rootView.findViewById(R.id.headerLayout);
        this.titleView = (TextView) rootView.findViewById(R.id.title);
        this.iconView = (ImageView) rootView.findViewById(R.id.icon);
        this.menuButton = (ImageView) rootView.findViewById(R.id.menu_more);
        // On TV, clicking also wires the popup's more button, which showPopupMenu has just looked
        // up, into D-pad focus handling.
        this.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalFragment.this.showPopupMenu(v);
                if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                    LocalFragment.this.setFoucsMove(LocalFragment.this.moreButton, 0);
                    LocalFragment.this.moreButton.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int keyCode, KeyEvent event) {
                            // Returning false lets the key still reach default handling after
                            // focus is requested.
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                                LocalFragment.this.moreButton.requestFocus(R.id.menu_more);
                            }
                            return false;
                        }
                    });
                }
            }
        });
    }

    // A focused tab is reported to the presenter by its title tag and highlighted, and an
    // unfocused one gets the normal background. The key listener is installed again on every focus
    // change, replacing the previous one.
    private void bindTvFocusListener(View view) {
        if (view != null) {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        String stringTag = (String) view.getTag();
                        LocalFragment.this.presenter.setCurrentView(LocalFragment.this.menuItemMap, stringTag);
                        view.setBackgroundResource(R.color.tab_menu_item_bg);
                    } else {
                        view.setBackgroundResource(R.color.fragment_bg);
                    }
                    view.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int keyCode, KeyEvent event) {
                            String focusTag = (String) view.getTag();
                            // DOWN and RIGHT both post a SLIDINGMENU_TOGGLE event with argument
                            // 33, and RIGHT and LEFT also move focus between tabs through the
                            // presenter. Returning false leaves the key unconsumed.
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                                EventBus.getDefault().post(new BroadcastActions(BroadcastActions.SLIDINGMENU_TOGGLE, 33));
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                EventBus.getDefault().post(new BroadcastActions(BroadcastActions.SLIDINGMENU_TOGGLE, 33));
                                LocalFragment.this.presenter.setRightViewGetFocus(LocalFragment.this.menuItemMap, focusTag);
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                LocalFragment.this.presenter.setLeftViewGetFocus(LocalFragment.this.menuItemMap, focusTag);
                            }
                            return false;
                        }
                    });
                }
            });
        }
    }

    // The target x is the item's index in stringIds times itemWidth, e.g. index 2 with width 245
    // gives 490, and an ID not in the list gives 0. fillAfter keeps the indicator at the end point
    // after the 300 ms animation.
    private void animateIndicator(MenuItemView selectedItem) {
        if (!(this.lastIndicatorX < 0) && !(selectedItem.getX() < 0)) {
            int itemPosition = 0;
            if (this.stringIds != null && this.stringIds.contains(Integer.valueOf(selectedItem.getStringID()))) {
                itemPosition = this.stringIds.indexOf(Integer.valueOf(selectedItem.getStringID()));
            }
            TranslateAnimation animation = new TranslateAnimation(this.lastIndicatorX, (float) (itemPosition * itemWidth), 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            this.indicator.startAnimation(animation);
            this.lastIndicatorX = selectedItem.getX();
        }
    }

    private void resetIndicator() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        this.indicator.startAnimation(animation);
        this.lastIndicatorX = 0.0f;
    }

    @Override
    public void clearTabs() {
        // Only the tab views are removed; menuItemMap keeps its entries until updateMenuState
        // overwrites them by title.
        this.menuContainer.removeAllViews();
    }

    @Override
    public void selectTab(int position) {
        this.currentPosition = position;
        // Passing false jumps to the page without a smooth scroll.
        this.viewPager.setCurrentItem(position, false);
    }

    public final void notifyListenerChange(boolean show) {
        if (this.listener != null) {
            // Does nothing until setListener has supplied a listener.
            this.listener.LocalFragmentChange(show);
        }
    }

    public final void updateTitle() {
        // Each category maps to the title string of its tab, and the presenter then finds the tab
        // view by that title in menuItemMap.
        if ("song".equals(this.category)) {
            this.presenter.setCurrentView(this.menuItemMap, this.activity.getResources().getString(R.string.songs));
        } else if ("style".equals(this.category)) {
            this.presenter.setCurrentView(this.menuItemMap, this.activity.getResources().getString(R.string.styles));
        } else if ("album".equals(this.category)) {
            this.presenter.setCurrentView(this.menuItemMap, this.activity.getResources().getString(R.string.albums));
        } else if ("songer".equals(this.category)) {
            this.presenter.setCurrentView(this.menuItemMap, this.activity.getResources().getString(R.string.artists));
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setListener(FragmentChangeListener listener) {
        this.listener = listener;
    }

    // Forwards the cover bitmap and play state only when the current page is one of the four album
    // or song types; any other page ignores it.
    public void updateBlurBackground(Bitmap bitmap, boolean isPlaying) {
        if (this.fragments.size() > 0) {
            Fragment fragment = this.fragments.get(this.currentPosition);
            if (fragment instanceof AlbumPlaylistFragment2) {
                ((AlbumPlaylistFragment2) fragment).showCover(bitmap, isPlaying);
            } else if (fragment instanceof AlbumFragment) {
                ((AlbumFragment) fragment).showCover(bitmap, isPlaying);
            } else if (fragment instanceof AllSongFragment) {
                ((AllSongFragment) fragment).toggleViewMode(bitmap, isPlaying);
            } else if (fragment instanceof AllSongPlaylistFragment) {
                ((AllSongPlaylistFragment) fragment).switchBatchView(bitmap, isPlaying);
            }
        }
    }

    @Override
    public ViewPager getViewPager() {
        return this.viewPager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here so that onCreateView can make its layout checks before getActivity is read.
        this.activity = activity;
    }

    @Override
    public void updateFragmentDatas(List<Fragment> fragments) {
        // Copies into this fragment's own list, which the adapter was given in initUI.
        this.fragments.clear();
        this.fragments.addAll(fragments);
        // While the scan confirmation dialog is showing, the list is updated but the pager is
        // neither cleared nor handed the new list.
        if (!Util.isShowScanEnsureDialog()) {
            this.viewPager.removeAllViews();
            this.pagerAdapter.setFragmentList(this.fragments);
        }
    }

    @Override
    public void updateSelectPosition(int currentItem) {
        // The old tab is deselected first, so an out-of-range index returns with no tab selected
        // and currentPosition unchanged.
        if (this.selectedItem != null) {
            this.selectedItem.setSelect(false);
        }
        if (currentItem >= this.stringIds.size()) {
            return;
        }
        this.currentPosition = currentItem;
        // Resolves the resource ID to its title, because menuItemMap is keyed by title text.
        MenuItemView view = this.menuItemMap.get(this.activity.getResources().getString(this.stringIds.get(currentItem).intValue()));
        if (view != null) {
            view.setSelect(true);
            this.selectedItem = view;
            this.scrollView.setCenter(view);
        }
    }

    @Override
    public void updateMenuState(List<Integer> menuStringIDStringList, List<Boolean> noSongStateList) {
        this.stringIds.clear();
        this.stringIds = menuStringIDStringList;
        // Every tab gets a 38dp left margin, and only the last one also gets it on the right,
        // which closes the row.
        int margin = com.zalvira.music.sydavik.utils.GetSize.dip2px(this.activity, 38.0f);
        for (int index = 0; index < menuStringIDStringList.size(); index++) {
            int stringID = menuStringIDStringList.get(index).intValue();
            String menuTileString = this.activity.getResources().getString(stringID);
            MenuItemView view = new MenuItemView(this.activity);
            view.setHorizontalMargins(margin, index == menuStringIDStringList.size() + -1 ? margin : 0);
            view.setText(menuTileString);
            view.setStringID(stringID);
            if (com.zalvira.music.sydavik.utils.Util.checkIsProHomeApp()) {
                view.setTextSize(20.0f);
            }
            // noSongStateList may be shorter than the ID list; tabs without an entry keep the
            // view's default state.
            if (index < noSongStateList.size()) {
                view.setIsNoSong(noSongStateList.get(index).booleanValue());
            }
            this.menuContainer.addView(view);
            this.menuItemMap.put(menuTileString, view);
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                // On TV the title doubles as the view tag, which the focus and key handlers pass
                // to the presenter.
                view.setTag(menuTileString);
                bindTvFocusListener(view);
            }
        }
        // Runs after all tabs exist so that the tab for the pager's current page can be found and
        // centred.
        updateSelectPosition(this.viewPager.getCurrentItem());
        this.presenter.initMenuListener(this.menuItemMap);
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        // The first lazy load asks the presenter for data, which comes back through
        // updateMenuState and updateFragmentDatas.
        this.presenter.updateDatas();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        // Only a real orientation change closes an open popup; other configuration changes leave
        // it showing.
        if (orientation != this.lastOrientation) {
            if (this.popupMenu != null && this.popupMenu.popupWindow.isShowing()) {
                this.popupMenu.popupWindow.dismiss();
            }
            this.lastOrientation = orientation;
        }
        super.onConfigurationChanged(newConfig);
    }
}
