/*
 * Hosts a horizontal, scrollable row of library menu tabs and swaps the child fragment shown for
 * the selected tab into the activity's content frame. reloadMenu builds the row from an ordered
 * list of string resource ids kept in shared preferences, and refreshMenuItems binds each tab to
 * an option number. showFragment maps that number to a cached or newly created fragment inside one
 * FragmentTransaction. A local broadcast can start a media scan, whose progress is polled every
 * 100 ms into a dialog until the scan ends and the fragments are rebuilt. onAttach must supply the
 * activity before onCreate and onCreateView register receivers and build the menu.
 */
package com.zalvira.music.ui.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.CommonDialog;
import app.dialog.SettingMenuView;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zalvira.music.Activity.MainMusicActivity;
import com.zalvira.music.R;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AlbumArtist;
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.Style;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.MenuPopupWindow;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps one reference per option's fragment, a map from option number to the fragment already
 * added to the container, and the fragment now visible. showFragment switches between them, and
 * releaseFragments drops them so they are created again.
 */
@SuppressLint("NewApi")
public class MainMenuFragment extends Fragment {
    /**
     * Written by showFragment: true for option 4, and for option 5 the file browser's atRootDir
     * flag. restoreMenuOption also sets it to true for option 2.
     */
    public  static boolean resetState=true;
    public static boolean scrollToStart = false;
    /**
     * Shared-preferences key for the ordered list of menu string ids. addMenuItem and reloadMenu
     * write it, and reloadMenu reads it back.
     */
    static public String locationItemIdKey = "LOCATION_ITEM_ID__" ;

    /**
     * Receiving this action only sets resumeRefresh, so the menu is rebuilt on the next onResume.
     */
    public static String configUpdateAction = "ConfigFragment.UPDATE_ACTION" ;
    private ConfigUpdateReceiver configReceiver;
    /**
     * Each add-tag action received by MenuBroadcastReceiver appends one tab through addMenuItem:
     * baidu with option 12, dropbox with 11, lan with 7.
     */
    public static String baiduAddTagAction = "ADDTAGE_BAIDU";
    public static String dropboxAddTagAction = "ADDTAGE_DROPBOX";
    public static String loginAddTagAction = "ADDTAGE_LOGIN";
    public static String lanAddTagAction = "ADDTAGE_LAN";

    private Activity activity;
    FragmentManager fragmentManager = null;
    FragmentTransaction fragmentTransaction = null;
    BaseLoadingFragment allSongPlaylistFragment = null;
    private SlidingMenu slidingMenu;
    private ImageView backButton;
    private ImageView moreButton;
    private Button actionButton;
    private TextView titleText;
    private View menuIndicator;
    /**
     * Width of the selection indicator and the step between its target positions. Set once per
     * view in initMenuViews as a quarter of the screen width minus 33 dp.
     */
    private static int itemWidth;

    private RelativeLayout statusBarLayout;
    private TextView scanPathText;
    private TextView scanCountText;
    private TextView scanStateText;
    private CommonDialog scanDialog;
    /**
     * Makes sure onScanFinished runs only once per shown scan dialog, even if more state replies
     * report that scanning has stopped.
     */
    private boolean scanFinished = false;

    static private JumpListener jumpListener;
    public interface JumpListener
    {
        public void jumpToCurrentSongPos();
    }

    ArtistListFragment songFragment = null;
    /**
     * Created eagerly, unlike the other fragments, and shown only for option 14.
     */
    PlaylistDragFragment miscFragment = new PlaylistDragFragment();
    PlaylistSongFragment popupFragment=null;
    FileBrowserFragment albumFragment = null;
    AlbumFragment artistFragment = null;
    SonglistFragment folderFragment = null;
    AlbumPlaylistFragment2 listFragment = null;
    NoSongFragment secondaryFragment = null;
    StyleMediaFragment searchFragment = null;
    View popupView;
    /**
     * Option number to the fragment already added to the content frame. On a cache hit,
     * showFragment shows that fragment instead of adding it again.
     */
    HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();

    /**
     * Keyed by the localized label text, not the resource id, so every lookup goes through
     * getResources().getString(id).
     */
    HashMap<String , MenuItemView> menuItemViews = new HashMap<>();
    private LinearLayout menuContainer;
    public CenterLockHorizontalScrollview menuScrollView;
    private int menuIndex = 0;
    private String logTag = "ConfigFragment";
    private MenuItemView selectedItem;
    /**
     * Ordered string resource ids of the tabs. A tab's position in this list sets where the
     * indicator slides to.
     */
    List<Integer> menuIds = new ArrayList<>();
    private RelativeLayout popupMask;
    /**
     * Start x for the next indicator animation, which is the x of the last selected tab.
     * resetIndicator sets it back to 0.
     */
    private float lastIndicatorX = 0;
    /**
     * True at start and after any link or server broadcast. It makes refreshMenuItems select the
     * first tab instead of restoring the current selection.
     */
    private boolean needsRefresh = true;
    private boolean resumeRefresh = false;
    private boolean hasPendingWork =false;
    private MenuBroadcastReceiver menuReceiver;
    Fragment currentFragment ; // 当前fragment;
    /**
     * Ids already placed during the current reloadMenu pass, used to drop duplicates from the
     * stored list.
     */
    List<Integer> addedMenuIds = new ArrayList<>();

    private RelativeLayout anchorLayout;

    /**
     * Needs activity to be set, since it reads the status bar height and screen size. The top
     * container is padded by the status bar height so its content starts below the bar.
     */
    private void initUI(View view){
        initMenuViews(view);
        popupMask = (RelativeLayout)view.findViewById(R.id.menu_popup_mask);

        statusBarLayout = (RelativeLayout)view.findViewById(R.id.menu_top_container);
        int top_padding = new SystemBarTintManager(activity).getConfig().getStatusBarHeight();
        statusBarLayout.setPadding(0,top_padding,0,0);

        anchorLayout = (RelativeLayout)view.findViewById(R.id.anchor_layout);
        titleText = (TextView)view.findViewById(R.id.menu_text_view);
        backButton = (ImageView)view.findViewById(R.id.back); //back
        moreButton = (ImageView)view.findViewById(R.id.more); //sort
        actionButton = (Button)view.findViewById(R.id.jumpBtn_Top);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpListener listener = jumpListener;
            }
        });
        // Tapping the title opens or closes the host's sliding menu. slidingMenu stays null if
        // onAttach could not get one.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slidingMenu!=null){
                    slidingMenu.toggle();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onEmptyAction();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
    }

    /**
     * Callbacks from the scanner when a scan is requested. Each one posts its UI work through
     * runOnUiThread, so it can be called from any thread. onStartReady resumes image loading and
     * opens the scan dialog, which starts the state polling.
     */
    private  IScanFile.ScanStartListener scanStartListener = new IScanFile.ScanStartListener() {
        @Override
        public void onStartFail() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastTool.showToast(activity, activity.getResources().getString(R.string.unknown_mistake));
                }
            });
        }

        @Override
        public void onStartReady() {
            ImageLoader.getInstance().resume();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showScanDialog();
                }
            });
        }

        @Override
        public void onTimeOut(){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastTool.showToast(activity, activity.getResources().getString(R.string.scan_time_out));
                }
            });
        }
    };

    /**
     * Result of a cancel request made from the dialog. A completed cancel only retitles the open
     * dialog, and the polling loop closes it once the scanner reports it has stopped. A failed or
     * timed-out cancel closes the dialog at once.
     */
    private IScanFile.ScanCancelListener scanCancelListener = new IScanFile.ScanCancelListener() {
        @Override
        public void onCancelComplete() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (scanDialog!=null && scanDialog.isShowing()) {
                        scanDialog.titleView.setText(activity.getString(R.string.scan_dialog_canceling));
                    }
                }
            });
        }

        @Override
        public void onCancelFail() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (scanDialog!=null && scanDialog.isShowing()) {
                        scanDialog.cancel();
                    }
                }
            });
        }

        @Override
        public void onTimeout() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (scanDialog!=null && scanDialog.isShowing()) {
                        scanDialog.cancel();
                    }
                    ToastTool.showToast(activity, activity.getResources().getString(R.string.scan_time_out));
                }
            });
        }
    };

    /**
     * Appends a tab for a string id that is not in the row yet, saves the updated id list, then
     * shows the given option and selects the tab. If the id is already present, the existing view
     * is reused and nothing is saved. Returns at once before onAttach, since views need the
     * activity.
     */
    public void addMenuItem(Integer menuStringId, int menuOption) {
        if (activity==null){
            return;
        }
        MenuItemView view;
        int standardIndent = GetSize.dip2px(SydaVikApplication.getInstance() , 38);

        // Checking menuIds keeps the saved list and the row free of duplicates when the same
        // add-tag broadcast arrives twice.
        if(!menuIds.contains(menuStringId)){
            menuIds.add(menuStringId);
            view = new MenuItemView(activity);
            view.setHorizontalMargins(standardIndent , 0);
            view.setText(getResources().getString(menuStringId));
            view.setStringID(menuStringId);
            menuContainer.addView(view);
            menuItemViews.put(getResources().getString(menuStringId) , view);
            view.setOnClickListener(new MenuClickListener(menuOption));
            ShareprefenceTool.getInstance().setIntegerArray(locationItemIdKey , menuIds , activity);
        }

        else{
            view = menuItemViews.get(getResources().getString(menuStringId));
        }

        showFragment(menuOption);
        setSelectedItem(view , true);
        // The tab gets a trailing margin like the last tab in reloadMenu, because an appended tab
        // ends the row.
        if(view != null)
            view.setHorizontalMargins(standardIndent, standardIndent);
    }

    /**
     * Selects the leftmost tab and shows the option that Recorder maps to its label. Returns if
     * the row is empty. Without smart linking and with no AudioItem row in the database, option 9
     * is shown instead, which has no fragment, so the content frame ends up empty.
     */
    private void selectFirstItem() {
        MenuItemView  firstItem = (MenuItemView) menuContainer.getChildAt(0);
        if (firstItem == null || firstItem.getText() == null){
            return;
        }
        String menuItemStringId = firstItem.getText().toString();

        if(ContentProvider.checkIsSmartLinking() == false) { // 判断连接状态
            if (new Select().from(AudioItem.class).executeSingle() == null) {  //判断数据库
                //没歌曲
                showFragment( 9);
            } else {
                showFragment(Recorder.GetInstacne().getOptinByString(activity, menuItemStringId));
            }
        }else{
            showFragment(Recorder.GetInstacne().getOptinByString(activity, menuItemStringId));
        }
        setSelectedItem(menuItemViews.get(menuItemStringId) , false);
    }

    /**
     * Removes every cached library fragment in one transaction, deletes their cache entries and
     * nulls their fields, so the next showFragment creates fresh ones. Options 14 and 21 are not
     * touched. The transaction only runs after showFragment has created fragmentTransaction at
     * least once. Exceptions are swallowed, and the fields are cleared either way.
     */
    private void releaseFragments(){
        try {
            Recorder.GetInstacne().refreshCache();
            if (fragmentManager != null && fragmentTransaction != null) {
                fragmentTransaction = fragmentManager.beginTransaction();

                if(artistFragment != null) {
                    fragmentTransaction.remove(artistFragment);
                    if (fragmentCache != null && fragmentCache.containsKey(1)) {
                        fragmentCache.remove(1);
                    }
                }

                if(listFragment != null) {
                    fragmentTransaction.remove(listFragment);
                    if (fragmentCache != null && fragmentCache.containsKey(1)) {
                        fragmentCache.remove(1);
                    }
                }
                if(songFragment != null){
                    fragmentTransaction.remove(songFragment);
                    if (fragmentCache != null && fragmentCache.containsKey(0)) {
                        fragmentCache.remove(0);
                    }
                }
                if(searchFragment != null){
                    fragmentTransaction.remove(searchFragment);
                    if (fragmentCache != null && fragmentCache.containsKey(2)) {
                        fragmentCache.remove(2);
                    }
                }

                if(allSongPlaylistFragment != null) {
                    fragmentTransaction.remove(allSongPlaylistFragment);
                    if (fragmentCache != null && fragmentCache.containsKey(4)) {
                        fragmentCache.remove(4);
                    }
                }

                if(folderFragment != null) {
                    fragmentTransaction.remove(folderFragment);
                    if (fragmentCache != null && fragmentCache.containsKey(3)) {
                        fragmentCache.remove(3);
                    }
                }
                if(albumFragment != null){
                    fragmentTransaction.remove(albumFragment);
                    if (fragmentCache != null && fragmentCache.containsKey(5)) {
                        fragmentCache.remove(5);
                    }
                }
                fragmentTransaction.commit();
            }
        }
        catch(Exception e) {;}
        artistFragment = null;
        listFragment = null;
        songFragment = null;
        searchFragment = null;
        allSongPlaylistFragment = null;
        folderFragment= null;
        albumFragment = null;
    }

    private void unregisterConfigReceiver(){
        if(configReceiver != null){
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(configReceiver);
        }
    }

    /**
     * Example for itemWidth: a 1080 px wide screen at density 3 gives 33 dp = 99 px, so (1080 -
     * 99) / 4 = 245 px after integer division.
     */
    private  void initMenuViews(View view){
        menuIndicator = view.findViewById(R.id.menu_indicator);
        menuContainer = (LinearLayout)view.findViewById(R.id.menu_container);
        menuScrollView = (CenterLockHorizontalScrollview)view.findViewById(R.id.menu_scrollview);
        itemWidth = (GetSize.getscreenWidth(activity) - GetSize.dip2px(activity, 33))/4 ;
    }

    /**
     * Announces a scan-file update, drops all fragments, then restores a selection. With
     * needsRefresh set it picks the first tab. Otherwise it re-shows the selected tab's option if
     * its id is still in menuIds, or falls back to the first tab. If nothing was selected, nothing
     * is shown. Click listeners are bound here rather than when the views are created, so tabs
     * respond only after this runs.
     */
    private void refreshMenuItems(){
        Intent intent = new Intent("scanfile_broadcast");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        releaseFragments();

        if(needsRefresh) {
            selectFirstItem();
            needsRefresh = false;
        }else{
            if(selectedItem != null) {
                if(menuIds.contains(selectedItem.getStringID())) {
                    // selectedItem may be a view removed by removeAllViews. Looking up its label
                    // returns the view that replaced it in the rebuilt row.
                    MenuItemView  firstItem = menuItemViews.get(selectedItem.getText().toString());
                    showFragment(Recorder.GetInstacne().getOptinByString(activity, firstItem.getText().toString()));
                    setSelectedItem(firstItem, false);
                }
                else {
                    selectFirstItem();
                }
            }
        }
        // Label to option: dropbox 11, douban 10, baidu 12, lan 7, artist 4, album 1, playlist 2,
        // style 0, all songs 5, folder 3. Labels with no tab in the row are skipped.
        if(menuItemViews.get(getResources().getString(R.string.dropbox_item))!=null){

            menuItemViews.get(getResources().getString(R.string.dropbox_item)).setOnClickListener(new MenuClickListener(11));
        }
        if(menuItemViews.get(getResources().getString(R.string.doubanmusic))!=null){
            menuItemViews.get(getResources().getString(R.string.doubanmusic)).setOnClickListener(new MenuClickListener(10));
        }
        if(menuItemViews.get(getResources().getString(R.string.baidu_music))!=null) {
            menuItemViews.get(getResources().getString(R.string.baidu_music)).setOnClickListener(new MenuClickListener(12));
        }
        if(menuItemViews.get(getResources().getString(R.string.lan_item))!=null) {
            menuItemViews.get(getResources().getString(R.string.lan_item)).setOnClickListener(new MenuClickListener(7));
        }
        if(menuItemViews.get(getResources().getString(R.string.artist))!=null) {
            menuItemViews.get(getResources().getString(R.string.artist)).setOnClickListener(new MenuClickListener(4));
        }
        if(menuItemViews.get(getResources().getString(R.string.album))!=null) {
            menuItemViews.get(getResources().getString(R.string.album)).setOnClickListener(new MenuClickListener(1));
        }
        if(menuItemViews.get(getResources().getString(R.string.playlist))!=null) {
            menuItemViews.get(getResources().getString(R.string.playlist)).setOnClickListener(new MenuClickListener(2));
        }
        if(menuItemViews.get(getResources().getString(R.string.style))!=null) {
            menuItemViews.get(getResources().getString(R.string.style)).setOnClickListener(new MenuClickListener(0));
        }
        if(menuItemViews.get(getResources().getString(R.string.all_songs))!=null) {
            menuItemViews.get(getResources().getString(R.string.all_songs)).setOnClickListener(new MenuClickListener(5));
        }
        if(menuItemViews.get(getResources().getString(R.string.folder))!=null) {
            menuItemViews.get(getResources().getString(R.string.folder)).setOnClickListener(new MenuClickListener(3));
        }

    }

    /**
     * Does nothing while smart linking. The popup drops 40 dp below the anchor. A mask is shown
     * and the tab row hidden while it is open. On dismiss, onResume is called so that any pending
     * resumeRefresh reload takes effect.
     */
    private void showPopupWindow(View view){
        if(ContentProvider.checkIsSmartLinking() ) {
            return;
        }
        final MenuPopupWindow menuWindow = new MenuPopupWindow(activity, 1);
        ImageView cancelBtn = (ImageView)popupView.findViewById(R.id.newplaylist_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.popupWindow.dismiss();
            }
        });
        menuWindow.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onResume();
                popupMask.setVisibility(View.INVISIBLE);
                menuScrollView.setVisibility(View.VISIBLE);
            }
        });
        menuWindow.popupWindow.showAsDropDown(anchorLayout , 0 , GetSize.dip2px(activity , 40));
        popupMask.setVisibility(View.VISIBLE);
        menuScrollView.setVisibility(View.INVISIBLE);

    }

    private void onEmptyAction() {
    }


    /**
     * Rebuilds the tab row. Returns before the activity or views exist. While smart linking, it
     * uses the fixed three-tab menu. Otherwise it reads the saved ids, or uses six built-in ids in
     * a fixed order when none are saved, and keeps only nine known ids. Tabs are skipped for
     * hidden ids and for duplicates. The filtered list is saved back, and refreshMenuItems then
     * binds clicks and selects a tab.
     */
    public  void reloadMenu(){
        if (activity==null) {
            return;
        }
        if (menuContainer==null) {
            return;
        }
        if (ContentProvider.checkIsSmartLinking() ) { // 双链时使用固定菜单
            loadDefaultMenu();
            return;
        }

        menuIds = ShareprefenceTool.getInstance().getIntegerArray(locationItemIdKey , activity);

        menuContainer.removeAllViews();

        if (menuIds == null || menuIds.size() == 0) {
            menuIds.add(Integer.valueOf(R.string.artist));
            menuIds.add(Integer.valueOf(R.string.all_songs));
            menuIds.add(Integer.valueOf(R.string.album));
            menuIds.add(Integer.valueOf(R.string.style));
            menuIds.add(Integer.valueOf(R.string.playlist));
            menuIds.add(Integer.valueOf(R.string.folder));
        }
        else{
            List<Integer> ids = new ArrayList<>();
            for (int i = 0 ; i < menuIds.size() ; i++) {
                Integer id = menuIds.get(i);
                // id is an Integer compared with int constants, so it is unboxed and compared by
                // value. Ids outside these nine, doubanmusic among them, are dropped from the
                // list.
                if(id == R.string.style ||
                        id == R.string.all_songs||
                        id == R.string.album||
                        id == R.string.playlist||
                        id == R.string.artist||
                        id == R.string.folder||
                        id == R.string.lan_item||
                        id == R.string.dropbox_item||
                        id == R.string.baidu_music
                        ){
                    ids.add(id);
                }
            }
            menuIds = ids;
        }
        MenuItemView menuItemView = null;
        Iterator<Integer> idIterator = menuIds.iterator();
        addedMenuIds.clear();

        int standardIndent = GetSize.dip2px(SydaVikApplication.getInstance() , 38);
        while (idIterator.hasNext()){
            Integer id = idIterator.next();
            // Cloud tabs are hidden while logged out, and baidu is hidden when the app's
            // UMENG_CHANNEL metadata equals GooglePlay. Skipped ids stay in menuIds and are saved.
            // For example, a saved list of [artist, dropbox, album] while logged out shows two
            // tabs and keeps dropbox, which appears again after the login broadcast triggers
            // reloadMenu.
            if((!UserBaseinfo.getInstance(activity).isLogin() && (id == R.string.dropbox_item
                    || id == R.string.doubanmusic || id == R.string.baidu_music ))
                    || (Util.getAppMetaData(activity, "UMENG_CHANNEL").equals("GooglePlay") && id == R.string.baidu_music)) {
                continue;
            }
            // A repeated id is removed from the list itself through the iterator, so the
            // deduplicated order is what gets saved.
            if (addedMenuIds.contains(id)){
                idIterator.remove();
                continue;
            }
            addedMenuIds.add(id);
            menuItemView = new MenuItemView(activity);
            menuItemView.setHorizontalMargins(standardIndent , 0);
            menuItemView.setText(getResources().getString(id));
            menuItemView.setStringID(id);
            menuContainer.addView(menuItemView);
            menuItemViews.put(getResources().getString(id), menuItemView);

        }
        ShareprefenceTool.getInstance().setIntegerArray(locationItemIdKey , menuIds , activity);

        // Must follow the loop, because refreshMenuItems looks tabs up by label and reads the
        // container's first child.
        refreshMenuItems();


        // Only the last tab placed gets a trailing margin, so the row ends with the same indent it
        // starts with.
        if(menuItemView != null)
            menuItemView.setHorizontalMargins(standardIndent, standardIndent);


    }

    /**
     * Fixed menu of artist, folder and album used while smart linking. It replaces menuIds in
     * memory but does not save it, so the stored user order is still there when linking ends.
     */
    private void loadDefaultMenu() {
        menuContainer.removeAllViews();
        menuIds.clear();
        menuIds.add(Integer.valueOf(R.string.artist));
        menuIds.add(Integer.valueOf(R.string.folder));
        menuIds.add(Integer.valueOf(R.string.album));

        Iterator<Integer> idIterator = menuIds.iterator();

        int standardIndent = GetSize.dip2px(SydaVikApplication.getInstance() , 38);
        MenuItemView menuItemView = null;
        while (idIterator.hasNext()){
            Integer id = idIterator.next();
            addedMenuIds.add(id);
            menuItemView = new MenuItemView(activity);
            menuItemView.setHorizontalMargins(standardIndent , 0);
            menuItemView.setText(getResources().getString(id));
            menuItemView.setStringID(id);
            menuContainer.addView(menuItemView);
            menuItemViews.put(getResources().getString(id), menuItemView);
        }
        if(menuItemView != null)
            menuItemView.setHorizontalMargins(standardIndent, standardIndent);
        refreshMenuItems();
    }

    /**
     * Called once in onCreateView after reloadMenu. It expects menuIds to hold at least one id,
     * and it checks only the database, not the link state, before choosing the empty-library
     * option 9.
     */
    private void selectDefaultItem() {

        if(new Select().from(AudioItem.class).executeSingle() == null) {
            showFragment( 9);
        }
        else {
            showFragment(Recorder.GetInstacne().getOptinByString(activity ,  getResources().getString(menuIds.get(0))));
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy, so config updates are seen across view
     * rebuilds.
     */
    private void registerConfigReceiver(){
        configReceiver = new ConfigUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter(configUpdateAction);
        LocalBroadcastManager.getInstance(activity).registerReceiver(configReceiver , intentFilter);
    }

    /**
     * Listens for scan start, add-tag, login, logout, smart-link and server connection actions. It
     * is registered in onCreateView and removed in onDestroyView, because the handlers touch
     * views.
     */
    private void registerMenuReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("scanfileing_broadcast");
        filter.addAction(baiduAddTagAction);
        filter.addAction(lanAddTagAction);
        filter.addAction(dropboxAddTagAction);
        filter.addAction(SettingMenuView.loginOutAction);
        filter.addAction(SettingMenuView.loginSuccessAction);
        filter.addAction(SettingMenuView.smartLinkStartAction);
        filter.addAction(SettingMenuView.smartLinkEndAction);
        filter.addAction("JNIManager.hi.server.connect");
        filter.addAction("JNIManager.hi.server.disconnect");
        // The null check prevents a second registration, and onDestroyView nulls the field so the
        // next view registers again.
        if(menuReceiver == null) {
            menuReceiver = new MenuBroadcastReceiver();
            LocalBroadcastManager.getInstance(activity).registerReceiver(menuReceiver, filter);
        }
    }

    /**
     * Runs once when polling sees the scan stop. It announces the update, drops the old fragments,
     * then either toasts the song count and selects the first tab, or shows empty option 9 for a
     * zero count. resetIndicator runs last, so the indicator ends at x 0 and the next slide starts
     * from there.
     */
    public  void onScanFinished(int scanned_numberofsong) {
        Intent scanintent = new Intent("scanfile_broadcast");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(scanintent);
        releaseFragments();

        if(scanned_numberofsong > 0) {
            ToastTool.showToast(activity , activity.getResources().getString(R.string.finish_scan_music , scanned_numberofsong));
            selectFirstItem();
        }
        else {
            showFragment(9);
        }
        resetIndicator();
    }

    /**
     * The dialog and its text views are built once and reused. onPause and onStop null it, so the
     * next call builds it again. Every call clears the fields, resets scanFinished and starts a
     * new Timer whose first poll runs after 100 ms. Cancel asks the scanner to stop, or closes the
     * dialog directly when there is no scanner.
     */
    private void showScanDialog() {
        if (scanDialog==null) {
            scanDialog = new CommonDialog(activity, R.style.CommonDialog, 1);

            scanDialog.inflateContent(R.layout.scan_dialog_layout);

            scanPathText = (TextView)scanDialog.getCustomView().findViewById(R.id.scan_dialog_support_text);
            scanCountText = (TextView)scanDialog.getCustomView().findViewById(R.id.scan_dialog_count_text);
            scanStateText = (TextView)scanDialog.getCustomView().findViewById(R.id.scan_dialog_state_text);

            TextView cancelText = scanDialog.firstText;
            cancelText.setText(NameString.getResoucesString(activity, R.string.cancel));
            scanDialog.titleView.setText(NameString.getResoucesString(activity, R.string.scan_dialog_tilte));

            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    IScanFile scanFile = ContentProvider.getInstance().getScanFile();
                    if(scanFile!=null){
                        scanFile.scan_cancel(scanCancelListener);
                    } else {
                        scanDialog.cancel();
                    }
                }
            });
        }

        scanPathText.setText("");
        scanCountText.setText("0");
        scanStateText.setText(activity.getResources().getString(R.string.scanning));
        scanDialog.show();

        scanFinished = false;
        scanTimer = new Timer();
        scanTimerTask = new ScanStateTimerTask();
        scanTimer.schedule(scanTimerTask, 100);
    }

    //定时获取扫描状态
    Timer scanTimer;
    /**
     * The current one-shot poll task. It is replaced before every schedule call.
     */
    TimerTask scanTimerTask;
    Handler handler = new Handler();

    /**
     * One poll of the scanner, run on the Timer thread, with the reply handled on the UI thread.
     * Polling is a chain of one-shot tasks, so each next poll is scheduled only after the previous
     * reply, at least 100 ms later. It stops when the scanner reports that scanning has ended,
     * when it times out, or when there is no scanner to ask. Dialog text is updated only while the
     * dialog is open, but the finish logic runs even after onPause dropped it.
     */
    private void requestScanState(){
        IScanFile scanFile = ContentProvider.getInstance().getScanFile();
        if (scanFile != null) {
            scanFile.get_scan_state(new IScanFile.ScanStateListener() {
                @Override
                public void onScanState(final String strPath, final int nCount, final boolean scanning, final boolean success, final int stat_number, final int scoreCount) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (scanDialog!=null && scanDialog.isShowing()) {
                                scanPathText.setText(strPath);
                                scanCountText.setText(""+nCount);
                                scanStateText.setText(activity.getResources().getString(R.string.scanning));
                            }
                            // On the first reply without scanning: stop the timer, close the
                            // dialog and hand the final count to onScanFinished. A later stopped
                            // reply only closes the dialog.
                            if (!scanning && !scanFinished) {
                                scanFinished = true;
                                scanTimer.cancel();

                                if (activity==null) {
                                    return;
                                }
                                if (scanDialog!=null) {
                                    scanDialog.dismiss();
                                }
                                onScanFinished(nCount);
                            } else if (!scanning && scanFinished) {
                                scanTimer.cancel();
                                if (scanDialog!=null) {
                                    scanDialog.dismiss();
                                }
                            } else {
                                // A TimerTask cannot be scheduled twice, so a new task is made for
                                // every poll.
                                scanTimerTask = new ScanStateTimerTask();
                                scanTimer.schedule(scanTimerTask, 100);
                            }
                        }
                    });
                }
                // On a state-request timeout, polling stops and the dialog closes without calling
                // onScanFinished, so the fragments are not rebuilt.
                @Override
                public void TimeOut() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scanTimer.cancel();
                            if (scanDialog!=null) {
                                scanDialog.dismiss();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs a single state request. requestScanState decides whether another one is scheduled.
     */
    class ScanStateTimerTask extends TimerTask {
        @Override
        public void run() {
            requestScanState();
        }
    }

    /**
     * Stores the host activity, which every later step uses. The cast requires a MainMusicActivity
     * host and throws ClassCastException for any other activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        MainMusicActivity mainActivity = (MainMusicActivity)activity;
        if (mainActivity != null) {
            this.slidingMenu = mainActivity.getSlidingMenu();
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        registerConfigReceiver();

    }
    /**
     * initUI must run before reloadMenu, which needs menuContainer. reloadMenu already shows the
     * first tab's option. selectDefaultItem then normally finds that option in fragmentCache and
     * only re-shows it rather than adding it twice.
     */
    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {

        fragmentManager = getFragmentManager();

        popupView = paramLayoutInflater.inflate(R.layout.menu_layout, paramViewGroup , false);
        initUI(popupView);

        reloadMenu();

        selectDefaultItem();

        registerMenuReceiver();
        return this.popupView;
    }

    @Override
    public void onDestroy() {
        unregisterConfigReceiver();
        super.onDestroy();
    }

    /**
     * Failures while unregistering are ignored, and the field is cleared so registerMenuReceiver
     * registers a new receiver for the next view.
     */
    @Override
    public void onDestroyView() {
        try {
            if(menuReceiver != null && activity != null )
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(menuReceiver);
        }
        catch (Exception e){

        }
        menuReceiver = null;
        super.onDestroyView();
    }

    /**
     * Closes and drops the dialog. A running poll keeps going and still calls onScanFinished when
     * the scanner stops, but it skips the dialog text updates.
     */
    @Override
    public void onPause() {

        // 如果扫描，暂停时 关闭
        if (scanDialog!=null) {
            scanDialog.dismiss();
            scanDialog = null;
        }

        super.onPause();
    }

    /**
     * Applies a config update received since the last resume by rebuilding the menu. The popup's
     * dismiss listener also calls this method.
     */
    @Override
    public void onResume() {
        if(resumeRefresh){
            reloadMenu();
            resumeRefresh = false;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if (scanDialog!=null) {
            scanDialog.dismiss();
            scanDialog = null;
        }
        super.onStop();
    }

    /**
     * Each listed option number is passed unchanged to showFragment. An unlisted number shows
     * nothing, but the clicked tab is still selected and the indicator animates.
     */
    private class MenuClickListener implements View.OnClickListener{

        private int menuIndex;

        MenuClickListener(int menuIndex){
            this.menuIndex = menuIndex;
        }

        @Override
        public void onClick(View view) {
            switch (menuIndex){
                case 0:
                    showFragment( 0);
                    break;
                case 1:
                    showFragment(1);
                    break;
                case 2:
                    showFragment(2);
                    break;
                case 3:
                    showFragment(3);
                    break;
                case 4:
                    showFragment(4);
                    break;
                case 5:
                    showFragment( 5);
                    break;
                case 7:
                    showFragment(7);
                    break;
                case 10:
                    showFragment(10);
                    break;
                case 11:
                    showFragment(11);
                    break;
                case 12:
                    showFragment(12);
                    break;
            }
            MenuItemView v = (MenuItemView)view;
            setSelectedItem(v , false);
        }
    }


    /**
     * Clears the old highlight, then highlights, centers and points the indicator at the new tab.
     * With a null view only the old highlight is cleared, and selectedItem keeps its previous
     * value.
     */
    private void setSelectedItem(MenuItemView menuItemView , boolean ignoreAnimation){
        if(selectedItem != null){
            selectedItem.setSelect(false);
        }

        if(menuItemView != null) {
            menuItemView.setSelect(true);
            selectedItem = menuItemView;
            menuScrollView.setCenter(menuItemView);

            ViewGroup.LayoutParams params = menuIndicator.getLayoutParams();
            params.width = itemWidth;
            menuIndicator.setLayoutParams(params);
            animateIndicator(menuItemView);
        }

    }

    /**
     * Switches the content frame to the given option. Without smart linking, with an empty
     * database, options 0, 1, 2 and 4 become 9. For example, tapping option 1 on an empty library
     * records 1 in Recorder, then hides the current fragment and adds nothing. currentFragment
     * becomes null, so the next switch has nothing to hide.
     */
    public void showFragment(int i) {
        // 保存当前主页面
        MainMusicActivity.mainFragment = MainMenuFragment.this;
        // Options 8 and 14 are not recorded, so restoreMenuOption keeps acting on the last library
        // tab.
        if(i != 8 && i != 14) {
            Recorder.GetInstacne().set_which_menu_option(i);
        }

        //过滤零歌歌单
        if(ContentProvider.checkIsSmartLinking() == false) {
            if (new Select().from(AudioItem.class).executeSingle() == null) {
                switch (i) {
                    case 4://歌手列表
                    case 1://专辑
                    case 2://歌单
                    case 0://风格
                        i = 9;
                        break;
                }
            }
        }

        Fragment fragment = null;

        // Fragment types by option: 1 AlbumFragment, 0 ArtistListFragment, 2 StyleMediaFragment, 4
        // AllSongPlaylistFragment, 3 SonglistFragment, 5 FileBrowserFragment, 14
        // PlaylistDragFragment, 21 PlaylistSongFragment. Each is created only when its field is
        // null. Option 9 and any other number leave fragment null.
        switch (i) {
            case 1:
                if (artistFragment == null) {
                    artistFragment = new AlbumFragment();
                }
                fragment = artistFragment;
                break;
            case 0:
                if (songFragment == null) {
                    songFragment = new ArtistListFragment();
                }
                fragment = songFragment;
                break;
            case 2:
                if (searchFragment == null) {
                    searchFragment = new StyleMediaFragment();
                }
                fragment = searchFragment;
                break;
            case 4:
                if (allSongPlaylistFragment == null) {
                    allSongPlaylistFragment = new AllSongPlaylistFragment();
                }
                resetState = true;
                fragment = allSongPlaylistFragment;

                break;
            case 3:
                if (folderFragment == null) {
                    folderFragment = new SonglistFragment();
                }
                fragment = folderFragment;
                break;
            case 5:
                if (albumFragment == null) {
                    albumFragment = new FileBrowserFragment();
                }
                resetState = FileBrowserFragment.atRootDir;
                fragment = albumFragment;
                // Switching to the file browser clears any selection left in its adapter.
                if (albumFragment.fileAdapter != null) {
                    albumFragment.fileAdapter.cancelSelect();
                }
                break;
            case 14:
                if(miscFragment == null){
                    miscFragment = new PlaylistDragFragment();
                }
                miscFragment.setCallback(MainMenuFragment.this);
                fragment = miscFragment ;

                break;
            case 9:
                //没有歌曲界面
                break;
            case 21:
                if (popupFragment == null) {
                    popupFragment = new PlaylistSongFragment();
                }
                fragment = popupFragment;
                break;


            default:
                break;
        }

        try {
            Recorder.GetInstacne().refreshCache();

            fragmentTransaction = fragmentManager.beginTransaction();
            // An uncached option hides the current fragment and adds the new one. A cached option
            // hides the current one and shows the cached one, so choosing the visible option again
            // leaves it visible.
            if (!fragmentCache.containsKey(i)) {
                if (currentFragment!=null) {
                    fragmentTransaction.hide(currentFragment); // 之前隐藏
                }
                if (fragment!=null) {
                    fragmentTransaction.add(R.id.activity_content_frame, fragment);
                }
            } else {
                if (currentFragment!=null) {
                    fragmentTransaction.hide(currentFragment); // 之前隐藏
                }
                fragmentTransaction.show(fragmentCache.get(i));
            }
            fragmentCache.keySet().iterator();
            fragmentTransaction.commit();
            // The cache and currentFragment are updated only after commit succeeds. Any exception,
            // such as a commit after the state was saved, is printed and leaves both unchanged.
            if (fragment!=null) {
                fragmentCache.put(Integer.valueOf(i), fragment);
            }
            currentFragment= fragment;
        } catch (Exception e) {
            System.out.println("Exception:"+e.toString());
        }


    }

    /**
     * Stops playback and clears the player's playlist, then deletes every row of the AudioItem,
     * Album, Style, Artist and AlbumArtist tables. Each class's in-memory cache is cleared right
     * after its table.
     */
    private void clearAllMedia(){
        SydaVik.getInstance().setStopAndPlaylistNull();
        new Delete().from(AudioItem.class).execute(); // 清空数据库
        new Delete().from(Album.class).execute();
        Album.clearCache();

        new Delete().from(Style.class).execute(); // 清空风格
        Style.clearCache();

        new Delete().from(Artist.class).execute(); // 清空歌手
        Artist.clearCache();

        new Delete().from(AlbumArtist.class).execute();
        AlbumArtist.clearCache();
    }


    /**
     * Dispatches on the action name. A scan request closes the sliding menu and starts a scan
     * whose callbacks open the dialog. Login and logout rebuild the menu, because cloud tabs
     * depend on login. Link and server changes only set needsRefresh, which takes effect at the
     * next refreshMenuItems. Add-tag actions append a tab and close the sliding menu.
     */
    public  class MenuBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String aciton = intent.getAction();
            if (aciton.equals("scanfileing_broadcast")){
                if(slidingMenu != null){
                    slidingMenu.showContent();
                }
                IScanFile scanFile = ContentProvider.getInstance().getScanFile();
                if(scanFile != null) {
                    scanFile.scan_start(scanStartListener, false);
                }
            }

            else if (aciton.equals(SettingMenuView.loginSuccessAction) || aciton.equals(SettingMenuView.loginOutAction)){
                reloadMenu();
            }

            else if(aciton.equals(SettingMenuView.smartLinkStartAction) || aciton.equals(SettingMenuView.smartLinkEndAction) ||
                    aciton.equals("JNIManager.hi.server.connect") || aciton.equals("JNIManager.hi.server.disconnect")){
                needsRefresh = true;

            }

            else if(aciton.equals(lanAddTagAction)){

                addMenuItem(R.string.lan_item, 7);

                if(slidingMenu != null){
                    slidingMenu.showContent();
                }
            }

            else if(aciton.equals(baiduAddTagAction)){

                addMenuItem(R.string.baidu_music, 12);

                if(slidingMenu != null){
                    slidingMenu.showContent();
                }
            }

            else if(aciton.equals(dropboxAddTagAction)){

                addMenuItem(R.string.dropbox_item, 11);

                if(slidingMenu != null){
                    slidingMenu.showContent();
                }
            }

        }
    }

    /**
     * Acts on the option last recorded by showFragment. Option 5 passes a back press to the file
     * browser. Option 2 clears the cached media list of its fragment and shows it again, with
     * resetState set. Every other option does nothing.
     */
    public void restoreMenuOption(){
        if(Recorder.GetInstacne().get_which_menu_option() == 5)
        {
            if (albumFragment!=null) {
                albumFragment.onBackPressed();
            }
        }
        else if(Recorder.GetInstacne().get_which_menu_option() == 0)
        {
        }
        else if(Recorder.GetInstacne().get_which_menu_option() == 2)
        {
            resetState=true;
            if(searchFragment!=null){
                searchFragment.mediaList=null;
            }
            showFragment(2);
        }
        else if(Recorder.GetInstacne().get_which_menu_option() == 3)
        {
        }
        else {
            Recorder.GetInstacne().get_which_menu_option();
        }
    }


    /**
     * Only sets a flag, so a config change made while this fragment is resumed is not applied
     * until the next onResume.
     */
    class ConfigUpdateReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(configUpdateAction)){
                resumeRefresh = true;
            }

        }
    }


    /**
     * Slides the indicator from lastIndicatorX to the tab's index in menuIds times itemWidth,
     * using index 0 when the id is missing. For example, with itemWidth 245 and the third id
     * selected, the target is 490. fillAfter keeps the indicator there. The next start is the
     * tab's actual x in its parent, not the computed target. It does nothing while either x is
     * negative.
     */
    private void animateIndicator(MenuItemView selectItem){
        if(lastIndicatorX < 0 || selectItem.getX() < 0){
            return;
        }
        int index = 0;
        if(menuIds != null && menuIds.contains(selectItem.getStringID())){
            index = menuIds.indexOf(selectItem.getStringID());
        }
        TranslateAnimation animation = new TranslateAnimation(lastIndicatorX , index * itemWidth , 0 , 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        menuIndicator.startAnimation(animation);
        lastIndicatorX = selectItem.getX();
    }

    /**
     * A zero-length slide with fillAfter puts the indicator back at the left edge, replacing any
     * animation still running. Resetting lastIndicatorX makes the next slide start there.
     */
    private void resetIndicator(){
        TranslateAnimation animation = new TranslateAnimation(0 , 0 , 0 , 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        menuIndicator.startAnimation(animation);
        lastIndicatorX = 0;
    }

}
