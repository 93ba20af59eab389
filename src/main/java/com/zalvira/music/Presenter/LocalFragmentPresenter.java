/*
 * Keeps a tabbed local music view in step with the local audio menu: it loads the menu strings,
 * derives per-tab positions and no-song flags, rebuilds the fragment list and hands each result to
 * the view. getView must be called first, because it stores the view and activity, adds a
 * page-change listener to the view's ViewPager and registers on the default EventBus;
 * onFragmentDestroyView undoes the registration. Matching broadcast, scan and delete events go
 * through updateDatasAsync, which debounces on the main handler and then runs doUpdateDatas on a
 * worker thread, applying results back on the UI thread. Tab clicks, page changes and hide/show
 * calls share lastSelectedPosition and mList_Fragments, and report the selected page to
 * InterfacePositionHelper.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.activeandroid.query.Select;
import com.zalvira.music.R;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.event.ScanEvent;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.MenuListTool;
import com.zalvira.music.tools.ScanMusicDialogTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.AllSongPlaylistFragment;
import com.zalvira.music.ui.fragment.AlbumPlaylistFragment2;
import com.zalvira.music.ui.fragment.AllSongFragment;
import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.FragmentChangeListener;
import app.contract.TabLoadContract;
import skinsupport.SkinChangedEvent;

public class LocalFragmentPresenter implements TabLoadContract {
    private static final String TAG = "LocalFragmentPresenter";
    /**
     * Set only in getView; every method that reaches the view or resources depends on these three
     * fields, so calling anything else before getView fails on null.
     */
    Activity mActivity;
    Context mContext;
    TabLoadContract.TabLoadView mLocalFragmentView;
    /**
     * Derived from the menu strings in doUpdateDatas and passed to the view with the no-song
     * flags; the two lists are rebuilt together on each refresh.
     */
    private List<Integer> menuLocationList = new ArrayList<>();
    private List<String> mList_LocalAudioMenu = new ArrayList<>();
    /**
     * Replaced by a new list on every refresh, so indexes into it are only valid against the
     * latest menu; holders of an older reference see it emptied by updateFragmentListDatas.
     */
    private List<Fragment> mList_Fragments = new ArrayList<>();
    private List<Boolean> mList_MenuIsNoSong = new ArrayList<>();
    /**
     * Page whose fragment was last shown; starts at 0 and is updated only in
     * updataViewPageSelected, so between onPageSelected and the scroll settling it still holds the
     * previous page.
     */
    int lastSelectedPosition = 0;
    private FragmentChangeListener mMainActivityInterface;
    /**
     * One shared instance, so removeCallbacks in updateDatasAsync and onFragmentDestroyView can
     * find and cancel an already posted run.
     */
    private UpdateDatasRunnable updateDatasRunnable = new UpdateDatasRunnable();

    /**
     * Rebuilds menu, flags and fragments in order. The tab clearing is posted to the UI thread,
     * while resetData runs on whatever thread called this, which is the worker thread when it
     * comes through UpdateDatasRunnable.
     */
    private void doUpdateDatas(final TabLoadListener updateDatasCallback) {
        SydaVikApplication.runOnUiThread(() -> mLocalFragmentView.clearTabs());
        MediaListManager.getInstance().resetData();
        MenuListTool.getInstance().getLocalAudioMenuStringList(
                new IContentProviderRealize.MenuListCallback() {
                    @Override
                    public void callback(List<String> menuList) {
                        // The menu callback may arrive on any thread, so all state and view
                        // updates are posted to the UI thread as one block, keeping the fields and
                        // the view consistent with each other.
                        SydaVikApplication.runOnUiThread(() -> {
                            // The strings are copied into a fresh list, so later changes to the
                            // list the callback received do not alter mList_LocalAudioMenu.
                            List<String> listMenus = new ArrayList<String>();
                            listMenus.addAll(menuList);
                            mList_LocalAudioMenu = listMenus;
                            // The menu list is saved only while haveClien reports false; otherwise
                            // it is used for this session without saving.
                            if (!JNIManager.getInstance().haveClien()) {
                                MenuListTool.getInstance().saveLocalMenuStringList(listMenus);
                            }
                            menuLocationList = MenuListTool.getInstance().stringList2IntegerList(listMenus);
                            mList_MenuIsNoSong = MenuListTool.getInstance().stringList2BooleanList(listMenus);
                            mLocalFragmentView.updateMenuState(menuLocationList, mList_MenuIsNoSong);
                            // Must follow the assignment of mList_LocalAudioMenu, because the
                            // fragment list is built from it.
                            updateFragmentListDatas();
                            // Runs last so the callback sees the new fragment list; callbacks here
                            // call updataViewPageSelected, which indexes into it.
                            if (updateDatasCallback != null) {
                                updateDatasCallback.onCompleted();
                            }
                        });
                    }
                });
    }

    /**
     * Linear search of the menu strings for an exact match; a null or unknown key returns -1. With
     * a menu of All, Album, Folder, the key Folder returns 2 and Genre returns -1.
     */
    private int ensurePosition(String type) {
        for (int i = 0; i < mList_LocalAudioMenu.size(); i++) {
            if (mList_LocalAudioMenu.get(i).equals(type)) {
                return i;
            }
        }
        return -1; //说明没有
    }

    /**
     * Called from onPageSelected before lastSelectedPosition moves, so it hides the page being
     * left and shows the new one. The size checks skip either call when the list has shrunk after
     * a refresh.
     */
    private void notifyFragmentHidden(int position) {
        if (lastSelectedPosition < mList_Fragments.size()) {
            mList_Fragments.get(lastSelectedPosition).onHiddenChanged(true);
        }
        if (position < mList_Fragments.size()) {
            mList_Fragments.get(position).onHiddenChanged(false);
        }
    }

    private void notifyIsShowAlbumFragment(boolean isShow) {
        // Does nothing unless Util.checkIsLanShow is true for the activity and a listener was set
        // through setMainActivityInterfance.
        if (Util.checkIsLanShow(mActivity) && mMainActivityInterface != null) {
            mMainActivityInterface.LocalFragmentChange(isShow);
        }
    }

    /**
     * Guarded so repeated getView calls do not register twice, which EventBus would reject.
     */
    private void registerEventbus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventbus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The index must be within mList_Fragments, since get throws otherwise. The listener is told
     * true when the selected fragment is one of the three listed fragment types and false for any
     * other.
     */
    private void updataViewPageSelected(int lastSelectedPosition) {
        InterfacePositionHelper.getInstance().setLocalFragmentPosition(lastSelectedPosition);
        this.lastSelectedPosition = lastSelectedPosition;
        Fragment fragment = mList_Fragments.get(lastSelectedPosition);
        notifyIsShowAlbumFragment(fragment instanceof AlbumPlaylistFragment2 || fragment instanceof AllSongFragment || fragment instanceof AllSongPlaylistFragment);
    }

    // Requests arriving within 300 ms are collapsed into one update
    private void updateDatasAsync(final TabLoadListener updateDatasCallback) {
        // Only the latest callback survives: a second request within the delay overwrites the
        // field, so an earlier request's callback is dropped.
        updateDatasRunnable.updateDatasCallback = updateDatasCallback;
        // Cancelling before posting restarts the 300 ms wait on each request, so a steady stream
        // of events keeps postponing the refresh.
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(updateDatasRunnable);
        SydaVikApplication.getInstance().getMainHandler().postDelayed(updateDatasRunnable, 300);
    }

    private void updateFragmentListDatas() {
        // Empties the old list before swapping in the new one, so any code still holding the old
        // list cannot act on stale fragments.
        mList_Fragments.clear();
        // Each no-song placeholder fragment gets a listener that opens the scan check.
        mList_Fragments = MenuListTool.getInstance().getFragmentList(mList_LocalAudioMenu, initNoSongFragmentClickListener());
        mLocalFragmentView.updateFragmentDatas(mList_Fragments);
        // The ViewPager's current item after the new data is recorded, because the adapter change
        // can move it.
        InterfacePositionHelper.getInstance().setLocalFragmentPosition(mLocalFragmentView.getViewPager().getCurrentItem());
    }

    @Override
    public void getView(TabLoadView activity, Activity mActivity) {
        this.mLocalFragmentView = activity;
        this.mActivity = mActivity;
        this.mContext = mActivity;
        // The listener drives the hide/show notifications and the committed selection; see
        // LocalAudioViewpagerListener.
        mLocalFragmentView.getViewPager().addOnPageChangeListener(new LocalAudioViewpagerListener());
        registerEventbus();
        // Seeds the shared position with whatever page the ViewPager already shows.
        InterfacePositionHelper.getInstance().setLocalFragmentPosition(mLocalFragmentView.getViewPager().getCurrentItem());
    }

    public List<Fragment> getmList_Fragments() {
        return mList_Fragments;
    }

    @Override
    public void initMenuListener(HashMap<String, MenuItemView> hashMap) {
        // Items are looked up by their localized menu titles; a title missing from the map yields
        // null, and that item is simply left without a listener.
        MenuItemView menuItemView_menuDropBox = (MenuItemView) hashMap.get(mContext.getResources().getString(R.string.menu_dropbox));
        MenuItemView menuItemView_menuDlANA = (MenuItemView) hashMap.get(mContext.getResources().getString(R.string.menu_dlANA));
        MenuItemView menuItemView_menuBaidu = (MenuItemView) hashMap.get(mContext.getResources().getString(R.string.menu_baidu));
        MenuItemView menuItemView_menuLan = (MenuItemView) hashMap.get(mContext.getResources().getString(R.string.menu_lan));
        MenuItemView menuItemView_menuAll = (MenuItemView) hashMap.get(mContext.getResources().getString(R.string.menu_all));
        //专辑
        MenuItemView menuItemView_menuAlbum = (MenuItemView) hashMap.get(mContext.getResources().getString(R.string.menu_album));
        //艺术家
        MenuItemView menuItemView_menuArtist = (MenuItemView) hashMap.get(mContext.getResources().getString(R.string.menu_artist));
        MenuItemView menuItemView_style = (MenuItemView) hashMap.get(mContext.getResources().getString(R.string.menu_style));
        MenuItemView menuItemView_menuFolder = (MenuItemView) hashMap.get(mContext.getResources().getString(R.string.menu_folder));
        MenuItemView menuItemView_menuPlayList = (MenuItemView) hashMap.get(mContext.getResources().getString(R.string.menu_playlist));
        MenuItemView menuItemView_privateCloud = (MenuItemView) hashMap.get(mContext.getResources().getString(R.string.systemsettings_title_private_cloud));
        MenuItemView menuItemView_albumArtist = (MenuItemView) hashMap.get(mContext.getResources().getString(R.string.menu_album_artist));


        if (menuItemView_menuDropBox != null) {
            menuItemView_menuDropBox.setOnClickListener(new LvOnClickListener("Dropbox"));
        }
        if (menuItemView_menuDlANA != null) {
            menuItemView_menuDlANA.setOnClickListener(new LvOnClickListener("DLNA"));
        }
        if (menuItemView_menuBaidu != null) {
            menuItemView_menuBaidu.setOnClickListener(new LvOnClickListener("Baidu"));
        }
        if (menuItemView_menuLan != null) {
            menuItemView_menuLan.setOnClickListener(new LvOnClickListener("Lan"));
        }
        // The no-song key is picked once, from getIsNoSong at binding time, so if an item's
        // no-song state changes the listeners must be bound again for clicks to reach the right
        // tab.
        if (menuItemView_menuAll != null) {
            if (menuItemView_menuAll.getIsNoSong()) {
                menuItemView_menuAll.setOnClickListener(new LvOnClickListener("ALl_NoSong"));
            } else {
                menuItemView_menuAll.setOnClickListener(new LvOnClickListener("All"));
            }
        }
        if (menuItemView_menuAlbum != null) {
            if (menuItemView_menuAlbum.getIsNoSong()) {
                menuItemView_menuAlbum.setOnClickListener(new LvOnClickListener("Alblum_NoSong"));
            } else {
                menuItemView_menuAlbum.setOnClickListener(new LvOnClickListener("Album"));
            }
        }
        if (menuItemView_style != null) {
            if (menuItemView_style.getIsNoSong()) {
                menuItemView_style.setOnClickListener(new LvOnClickListener("Genre_NoSong"));
            } else {
                menuItemView_style.setOnClickListener(new LvOnClickListener("Genre"));
            }
        }
        if (menuItemView_menuArtist != null) {
            if (menuItemView_menuArtist.getIsNoSong()) {
                menuItemView_menuArtist.setOnClickListener(new LvOnClickListener("Artist_NoSong"));
            } else {
                menuItemView_menuArtist.setOnClickListener(new LvOnClickListener("Artist"));
            }
        }
        // Folder, Playlist, PrivateCloud and the four entries above have no no-song variant and
        // always bind a single key.
        if (menuItemView_menuFolder != null) {
            menuItemView_menuFolder.setOnClickListener(new LvOnClickListener("Folder"));
        }
        if (menuItemView_menuPlayList != null) {
            menuItemView_menuPlayList.setOnClickListener(new LvOnClickListener("Playlist"));
        }
        if (menuItemView_privateCloud != null) {
            menuItemView_privateCloud.setOnClickListener(new LvOnClickListener("PrivateCloud"));
        }
        if (menuItemView_albumArtist != null) {
            if (menuItemView_albumArtist.getIsNoSong()) {
                menuItemView_albumArtist.setOnClickListener(new LvOnClickListener("AlbumArtist_NoSong"));
            } else {
                menuItemView_albumArtist.setOnClickListener(new LvOnClickListener("AlbumArtist"));
            }
        }
    }

    /**
     * Returns a new listener on each call; clicking a placeholder fragment asks
     * ScanMusicDialogTool to check whether a scan can start.
     */
    public View.OnClickListener initNoSongFragmentClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanMusicDialogTool.getInstance().checkEnableScan(true);
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // Codes -1, 22 and 32 fall through to one label check; events with any other code are
        // ignored.
        int code = event.code;
        switch (code) {
            case -1:
            case 22:
            case 32:
                if (event.label.equals(BroadcastActions.TELROTRA_CONNECTED)
                        || event.label.equals(BroadcastActions.SCAN_COMPLETED)
                        || event.label.equals(BroadcastActions.DOWNLOAD_COMPLETED)
                        || event.label.equals(BroadcastActions.TELROTRA_SERVER_CONNECTED)
                ) {
                    System.out.println("onEvent() UpdateUIMessage update local menu list  !!!");
                    // The refresh is debounced; after it, only a scan-completed event also
                    // re-commits the current page, which updates the shared position and the
                    // activity listener.
                    updateDatasAsync(() -> {
                        if (event.label.equals(BroadcastActions.SCAN_COMPLETED)) {
                            updataViewPageSelected(mLocalFragmentView.getViewPager().getCurrentItem());
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onFragmentDestroyView() {
        // Unregistering first stops new events from posting refreshes, and removing the runnable
        // drops any refresh still waiting in its 300 ms delay.
        unregisterEventbus();
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(updateDatasRunnable);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Returns early when the view has no ViewPager, so this is safe to call before the view is
        // laid out.
        if (mLocalFragmentView.getViewPager() == null) {
            return;
        }
        // While the loading dialog or the scan dialog is showing, the whole hide/show handling is
        // skipped, including the position update.
        if (!AudioOptionTool.getInstance().isShowLodingDialog() && !ScanMusicDialogTool.getInstance().isScanDialogShowing()) {
            int localFragmentCurrentPosition = mLocalFragmentView.getViewPager().getCurrentItem();

            // The position is recorded only when becoming visible; hiding leaves the last recorded
            // value in place.
            if (!hidden) {
                InterfacePositionHelper.getInstance().setLocalFragmentPosition(localFragmentCurrentPosition);
            }
            if (mList_Fragments.isEmpty()) {
                return;
            }
            try {
                // The size check covers the ViewPager pointing past a list shortened by a refresh,
                // for example current item 4 with only 3 fragments.
                if (mList_Fragments.size() > localFragmentCurrentPosition && mList_Fragments.get(localFragmentCurrentPosition) != null) {
                    mList_Fragments.get(localFragmentCurrentPosition).onHiddenChanged(hidden);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setCurrentView(HashMap<String, MenuItemView> hashMap, String currentTitle) {
        String tab = null;
        // Maps a menu title to the same tab key LvOnClickListener would use, choosing the no-song
        // key from the item's current flag. Titles not listed here leave tab null, so
        // ensurePosition gives -1 and that is passed to selectTab.
        if (mContext.getResources().getString(R.string.menu_all).equals(currentTitle)) {
            tab = hashMap.get(mContext.getResources().getString(R.string.menu_all)).getIsNoSong() ? "ALl_NoSong" : "All";
        } else if (mContext.getResources().getString(R.string.menu_folder).equals(currentTitle)) {
            tab = "Folder";
        } else if (mContext.getResources().getString(R.string.menu_album).equals(currentTitle)) {
            tab = hashMap.get(mContext.getResources().getString(R.string.menu_album)).getIsNoSong() ? "Alblum_NoSong" : "Album";
        } else if (mContext.getResources().getString(R.string.menu_artist).equals(currentTitle)) {
            tab = hashMap.get(mContext.getResources().getString(R.string.menu_artist)).getIsNoSong() ? "Artist_NoSong" : "Artist";
        } else if (mContext.getResources().getString(R.string.menu_style).equals(currentTitle)) {
            tab = hashMap.get(mContext.getResources().getString(R.string.menu_style)).getIsNoSong() ? "Genre_NoSong" : "Genre";
        } else if (mContext.getResources().getString(R.string.systemsettings_title_private_cloud).equals(currentTitle)) {
            tab = "PrivateCloud";
        }
        mLocalFragmentView.selectTab(ensurePosition(tab));
    }

    /**
     * Makes the current item and its left neighbour focusable in the order All, Folder, Album,
     * Artist, Style, and clears focus from the other three; All has no left neighbour. All five
     * titles must be present in the map, and unknown titles change nothing.
     */
    public void setLeftViewGetFocus(HashMap<String, MenuItemView> hashMap, String currentTitle) {
        if (mContext.getResources().getString(R.string.menu_all).equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(false);
        } else if (mContext.getResources().getString(R.string.menu_folder).equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(false);
        } else if (mContext.getResources().getString(R.string.menu_album).equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(false);
        } else if (mContext.getResources().getString(R.string.menu_artist).equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(false);
        } else if (mContext.getResources().getString(R.string.menu_style).equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(true);
        }
    }

    /**
     * Stores the listener told by notifyIsShowAlbumFragment; until it is set, those notifications
     * are skipped.
     */
    public void setMainActivityInterfance(FragmentChangeListener onFragmentInteractionListener) {
        mMainActivityInterface = onFragmentInteractionListener;
    }

    /**
     * Mirror of setLeftViewGetFocus: the current item and its right neighbour in the order All,
     * Folder, Album, Artist, Style become focusable, and Style alone has no neighbour. All five
     * titles must be present in the map.
     */
    public void setRightViewGetFocus(HashMap<String, MenuItemView> hashMap, String currentTitle) {
        if (mContext.getResources().getString(R.string.menu_all).equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(false);
        } else if (mContext.getResources().getString(R.string.menu_folder).equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(false);
        } else if (mContext.getResources().getString(R.string.menu_album).equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(false);
        } else if (mContext.getResources().getString(R.string.menu_artist).equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(true);
        } else if (mContext.getResources().getString(R.string.menu_style).equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(true);
        }
    }

    /**
     * Keyed by fragment names or no-song tab keys rather than menu titles; exactly one of the five
     * items becomes focusable, with FileFragment mapping to Folder, and an unmatched name changes
     * nothing.
     */
    public void setViewGetFocus(HashMap<String, MenuItemView> hashMap, String currentTitle) {
        if ("AllSongPlaylistFragment".equals(currentTitle) || "ALl_NoSong".equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(false);

        } else if ("ArtistPlaylistFragment".equals(currentTitle) || "Artist_NoSong".equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(false);


        } else if ("StylePlaylistFragment".equals(currentTitle) || "Genre_NoSong".equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(true);

        } else if ("AlbumPlaylistFragment".equals(currentTitle) || "Alblum_NoSong".equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(false);

        } else if ("FileFragment".equals(currentTitle)) {
            hashMap.get(mContext.getResources().getString(R.string.menu_all)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_folder)).setFocusable(true);
            hashMap.get(mContext.getResources().getString(R.string.menu_album)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_artist)).setFocusable(false);
            hashMap.get(mContext.getResources().getString(R.string.menu_style)).setFocusable(false);

        }
    }

    /**
     * Runs the refresh directly on the caller's thread, bypassing the debounce and the worker
     * thread used by updateDatasAsync.
     */
    @Override
    public void updateDatas() {
        doUpdateDatas(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanEvent event) {
        // A refresh is requested when either field matches; all other scan events are ignored.
        if (event.mScanType == 2 || event.mComeFrom == 0) {
            System.out.println("onEvent() ScanEvent update local menu list  !!!");
            updateDatasAsync(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent skinEvent) {
        if (skinEvent.isChanged()) {
            // The current page is sent to updateSelectPosition again so the tab selection is
            // redrawn after a skin change.
            mLocalFragmentView.updateSelectPosition(mLocalFragmentView.getViewPager().getCurrentItem());
        }
    }

    /**
     * Sticky, so a DeleteEvent posted before registration is delivered as soon as getView
     * registers the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DeleteEvent event) {
        // Fetches at most one AudioItem row from the database on the main thread; only whether a
        // row exists is used.
        AudioItem currentAudio = new Select()
                .from(AudioItem.class)
                .executeSingle();
        // Only refresh once no audio item is left
        if (currentAudio == null) {
            // After the refresh, the current page is re-committed only when Util.checkIsLanShow is
            // true for the activity.
            updateDatasAsync(() -> {
                if (Util.checkIsLanShow(mActivity)) {
                    updataViewPageSelected(mLocalFragmentView.getViewPager().getCurrentItem());
                }
            });
        }
    }

    /**
     * Posted on the main handler by updateDatasAsync, where it only starts a worker thread,
     * keeping the menu loading and fragment rebuild setup off the UI thread.
     */
    public class UpdateDatasRunnable implements Runnable {
        /**
         * Written by updateDatasAsync just before posting, and read when the thread starts, so the
         * callback in use is the one set by the last request.
         */
        TabLoadListener updateDatasCallback;

        private UpdateDatasRunnable() {
        }

        @Override
        public void run() {
            // A new thread is started on each run; the worker then posts its results back to the
            // UI thread inside doUpdateDatas.
            Thread thread = new Thread(() -> doUpdateDatas(updateDatasCallback));
            thread.setName("updateDatasImpl");
            thread.start();
        }
    }

    public class LocalAudioViewpagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Page reported by the last onPageSelected; held until scrolling stops so the selection is
         * committed once per gesture.
         */
        private int position;

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only the idle state commits, so intermediate dragging and settling states leave
            // lastSelectedPosition and the activity listener unchanged.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                updataViewPageSelected(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Updates the view and the hide/show state at once, but updataViewPageSelected waits
            // for the idle state, which keeps lastSelectedPosition on the old page for
            // notifyFragmentHidden.
            this.position = position;
            mLocalFragmentView.updateSelectPosition(position);
            notifyFragmentHidden(position);
        }
    }

    public class LvOnClickListener implements View.OnClickListener {
        /**
         * One of the tab keys bound in initMenuListener; it is matched against the menu strings by
         * ensurePosition.
         */
        private String whichView;

        public LvOnClickListener(String whichView) {
            this.whichView = whichView;
        }

        @Override
        public void onClick(View v) {
            // The fragment is re-notified and the selection recorded only when a client is
            // connected or TelroTra is active. Otherwise only the tab changes.
            int index = ensurePosition(whichView);
            // selectTab receives -1 when the key is not in the current menu; the null fragment
            // below then skips the rest.
            mLocalFragmentView.selectTab(index);
            Fragment fragment = index >= 0 ? mList_Fragments.get(index) : null;
            if (JNIManager.getInstance().haveClien() || PlayerManager.getInstance().isTelroTra()) {
                if (fragment != null) {
                    try {
                        // Any Throwable from the fragment or the commit is caught and printed, so
                        // a failing fragment does not break the click.
                        fragment.onHiddenChanged(false);
                        updataViewPageSelected(index);
                    } catch (Throwable e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            }
        }
    }
}
