/*
 * Hosts the music library screen: a horizontal menu of library views (all songs, files, album,
 * artist, style, song lists, plus optional LAN, Dropbox and Baidu items) above a container into
 * which the chosen page fragment is swapped. rebuildMenu reads the saved menu order, builds
 * MenuItemView items and saves the cleaned order; setupMenuClickListeners then drops cached pages,
 * restores or resets the selection and wires clicks. showFragment maps an option id to a lazily
 * created page, hiding the current one and either adding the new page or showing its cached
 * instance. A global UpdateReceiver defers menu rebuilds to onResume, while a local ScanReceiver
 * starts scans, reacts to login and link events and adds menu items. The scan dialog polls scanner
 * state through a timer, and static accessors let listener classes read and change this fragment's
 * state.
 */
package com.zalvira.music.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zalvira.music.R;
import com.zalvira.music.Activity.MainMusicActivity;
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
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import lib.player.core.ui.adapter.FileBrowserAdapter;
import app.music.core.ui.listener.DropDownDismissListener;
import app.music.core.ui.listener.JumpFirstClickListener;
import app.music.core.ui.listener.SlidingMenuClickListener;
import app.music.core.ui.listener.SearchClickListener;
import app.music.core.ui.listener.DropdownArrowClickListener;
import app.music.core.ui.listener.ScanStartListenerImpl;
import app.music.core.ui.listener.ScanCancelListenerImpl;
import app.music.core.ui.listener.ScanCancelButtonListener;
import app.music.core.ui.listener.ScanStateCallback;
import app.music.core.ui.listener.TopArrowClickListener;
import app.dialog.SettingMenuView;
import app.dialog.CommonDialog;
import com.zalvira.music.widget.MenuPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ConfigFragment extends Fragment {
	//水平滚动的view
	public CenterLockHorizontalScrollview scrollView;
	/**
	 * Registered on the activity in onCreate and unregistered in onDestroy; it only sets
	 * pendingReload.
	 */
	public UpdateReceiver updateReceiver;
	/**
	 * Registered with LocalBroadcastManager in onCreateView and nulled in onDestroyView, so the
	 * next view creation can register a fresh one.
	 */
	public ScanReceiver scanReceiver;
	public LinearLayout menuLayout;//将在水平滚动view中具体的视图元素加入这个布局中
	public TextView menuTextView;
	public TextView scanNameText;
	public TextView scanCountText;
	public ImageView searchView;
	public ImageView dropdownArrow;
	public Button jumpFirstButton;
	public RelativeLayout anchorLayout;
	public RelativeLayout dropDialogLayout;
	public RelativeLayout titleLayout;
	/**
	 * Holds the last transaction begun by showFragment; removeFragments does nothing to the
	 * fragment manager while this is still null.
	 */
	public FragmentTransaction transaction;
	public AlbumPlaylistFragment albumFragment;
	public ArtistPlaylistFragment artistFragment;
	public SlidingMenu slidingMenu;
	public NewSonglistFragment newSonglistFragment;
	public StylePlaylistFragment styleFragment;
	public FragmentManager mFragmentManager;
	public FileFragment fileFragment;
	public View mView;
	/**
	 * The page hidden before the next one is shown; it becomes null after the empty-list option,
	 * because no page is added for it.
	 */
	public Fragment currentFragment;
	public AllSongPlaylistFragment allSongFragment;
	public NO_songFragment noSongFragment;
	public Activity activity;
	public int pendingOption=0;
	public String tag="ConfigFragment";

	public View selectView;//菜单下方的选中指示view
	/**
	 * The menu item currently marked selected; selectView unmarks it before marking the next one.
	 */
	public MenuItemView selectedView;//被选择的
	/**
	 * Created anew on every showScanDialog call, with one task scheduled 100 ms later that asks
	 * the scanner for its state.
	 */
	public Timer scanTimer;
	public TimerTask scanTimerTask;
	/**
	 * Built lazily by showScanDialog and dismissed and nulled in both onPause and onStop, so the
	 * next show builds it again and looks its text views up afresh.
	 */
	public CommonDialog scanDialog;
	public TextView scanSongCountText;

	public SongDragFragment songDragFragment = new SongDragFragment();
	public SongPlaylistFragment songPlaylistFragment;
	public SongCursorFragment mSongFragment;
	/**
	 * Maps an option id to the page already added to R.id.m_content_fl; showFragment uses it to
	 * choose between add and show, and removeFragments drops the six library entries.
	 */
	public HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();
	/**
	 * Keys are the displayed, localized labels, so every lookup goes through
	 * getResources().getString(id) rather than the resource id.
	 */
	public HashMap<String, MenuItemView> menuItemsByName=new HashMap<String, MenuItemView>();//保存菜单上的item(水平滚动view中，每个菜单项就是这个item)
	/**
	 * Holds string resource ids of the labels, not option ids; the option is obtained from the
	 * label text through Recorder.getOptinByString.
	 */
	public List<Integer> menuIds=new ArrayList<Integer>();//保存菜单的顺序，这定义了最后水平滚动视图中显示的内容的顺序
	public static String menuOrderKey = "LOCATION_ITEM_ID__";//用于获取上次保存的排序结果的key
	/**
	 * Action of the global broadcast handled by UpdateReceiver; receiving it only marks the menu
	 * for rebuilding on the next resume.
	 */
	public static String updateAction = "ConfigFragment.UPDATE_ACTION";
	/**
	 * The ScanReceiver turns the LAN, Baidu and Dropbox actions into addMenuItem calls with the
	 * matching label and option.
	 */
	public static String addLanAction = "ADDTAGE_LAN";
	public static String addBaiduAction = "ADDTAGE_BAIDU";
	public static String addDropboxAction = "ADDTAGE_DROPBOX";
	public static String addLoginAction = "ADDTAGE_LOGIN";
	/**
	 * Set in initMenuViews to a quarter of the screen width after 33 dp are taken off; with a 1080
	 * px screen at density 3 that is (1080 - 99) / 4 = 245 px. It sizes the selection indicator
	 * and sets its animation step.
	 */
	public static int itemWidth;//展示的item的宽度
	/**
	 * X position where the indicator animation last ended; it starts the next animation and is
	 * reset to zero by resetSelectViewPosition.
	 */
	public float scrollOffset=0.0f;
	/**
	 * When true, setupMenuClickListeners selects the first item and clears the flag; smart-link
	 * and server connect or disconnect broadcasts set it again.
	 */
	public boolean firstRun=true;
	/**
	 * Set to true when showFragment shows all songs and when onMenuOptionChanged reshows the style
	 * page.
	 */
	public static boolean firstRunShowAll=true;
	/**
	 * Set by UpdateReceiver; onResume rebuilds the menu once and clears it.
	 */
	public boolean pendingReload=false;
	public boolean hasMenu=false;
	/**
	 * Labels already placed during the current rebuild, used to drop repeated ids from the order.
	 */
	public List<Integer> addedMenuIds=new ArrayList<Integer>();

	// 狀態變化監聽器
	public interface StateListener {
		void onScanStateChanged();
	}
	public static StateListener stateListener;
	/**
	 * The list adapter of the page now shown, and whether that page shows its top (root) level;
	 * each page sets them when it shows.
	 */
	public static BaseAdapter mCallback;
	public static boolean isToproot = false;
	/**
	 * Passed to scan_start when the scan broadcast arrives; it gets this fragment so it can reach
	 * its state through the static accessors.
	 */
	public IScanFile.ScanStartListener scanStartListener = new ScanStartListenerImpl(this);

	public IScanFile.ScanCancelListener scanCancelListener = new ScanCancelListenerImpl(this);

	/**
	 * Cleared each time the scan dialog opens and changed from outside through setScanCancelled.
	 */
	public boolean scanCancelled=false;

	/**
	 * Bound to the looper of the thread that constructs the fragment.
	 */
	public Handler handler=new Handler();

	public static final int MENU_ARTIST_FRAGMENT = 0;//根据艺术家为标准来显示内容的fragment-item
	public static final int MENU_ALBUM_FRAGMENT = 1;//根据专辑为标准来显示内容的fragment-item
	public static final int MENU_STYLE_FRAGMENT = 2;//根据风格为标准来显示内容的fragment-item
	public static final int MENU_SONGLIST_FRAGMENT = 3;//根据歌单为标准来显示内容的fragment-item
	public static final int MENU_AllSONG_FRAGMENT = 4;//显示所有曲子为标准来显示内容的fragment-item
	public static final int MENU_FILE_FRAGMENT = 5;//根据文件为标准来显示内容的fragment-item
	public static final int MENU_LAN_FRAGMENT = 7;//局域网菜单
	public static final int MENU_DROPBOX_FRAGMENT = 11;//dropbox菜单
	public static final int MENU_BAIDU_FRAGMENT = 12;//百度菜单
	public static final int MENU_SCANING_PROGRESS = 14;//显示SongDragFragment的fragment-item
	public static final int PERSONAL_SONG_LIST_FRAGMENT = 21;//个人歌单
	public static final int MENU_EMPTY_SONGLIST_FRAGMENT = 9;//歌曲列表为空的时候显示的fragment-item
	/**
	 * showFragment neither records this option nor shows a page for it, so it only hides the
	 * current page.
	 */
	public static final int MENU_FILESCANNING_PROGRESS = 8;
	private static final int MENU_DLNA_FRAGMENT = 10;//DLNA菜单

	//供外部监听器类访问本fragment内部状态的方法
	public static SlidingMenu getSlidingMenu(ConfigFragment fragment) {
		return fragment.slidingMenu;
	}

	public static IScanFile.ScanStartListener getScanStartListener(ConfigFragment fragment) {
		return fragment.scanStartListener;
	}

	public static TextView getScanNameText(ConfigFragment fragment) {
		return fragment.scanNameText;
	}

	public static TextView getScanCountText(ConfigFragment fragment) {
		return fragment.scanCountText;
	}

	public static TextView getScanSongCountText(ConfigFragment fragment) {
		return fragment.scanSongCountText;
	}

	public static boolean isScanCancelled(ConfigFragment fragment) {
		return fragment.scanCancelled;
	}

	public static Timer getScanTimer(ConfigFragment fragment) {
		return fragment.scanTimer;
	}

	public static TimerTask getScanTimerTask(ConfigFragment fragment) {
		return fragment.scanTimerTask;
	}

	public static RelativeLayout getDropDialogLayout(ConfigFragment fragment) {
		return fragment.dropDialogLayout;
	}

	public static void callNoop(ConfigFragment fragment) {
		fragment.noop();
	}

	public static Activity getHostActivity(ConfigFragment fragment) {
		return fragment.activity;
	}

	public static void openScanDialog(ConfigFragment fragment) {
		fragment.showScanDialog();
	}

	public static CommonDialog getScanDialog(ConfigFragment fragment) {
		return fragment.scanDialog;
	}

	public static IScanFile.ScanCancelListener getScanCancelListener(ConfigFragment fragment) {
		return fragment.scanCancelListener;
	}

	public static void pollScanState(ConfigFragment fragment) {
		fragment.requestScanState();
	}

	/**
	 * Returns the value it stores so a caller can set the flag and use it in one expression.
	 */
	public static boolean setScanCancelled(ConfigFragment fragment, boolean cancelled) {
		fragment.scanCancelled = cancelled;
		return cancelled;
	}

	/**
	 * Returns the stored task so a caller can assign and schedule it in one expression.
	 */
	public static TimerTask setScanTimerTask(ConfigFragment fragment, TimerTask task) {
		fragment.scanTimerTask = task;
		return task;
	}

	public static void selectMenuItem(ConfigFragment fragment, MenuItemView view, boolean showFragment) {
		fragment.selectView(view, showFragment);
	}

	public static void openTopArrowPopup(ConfigFragment fragment, View view) {
		fragment.showTopArrowPopup(view);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
			MainMusicActivity mainMusicActivity = (MainMusicActivity) this.activity;
			if (mainMusicActivity != null) {
				slidingMenu = mainMusicActivity.getSlidingMenu();
			}

	}
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册菜单更新接收器
		registerUpdateReceiver();
		
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		
		// Fragment.getFragmentManager gives the manager this fragment belongs to, so pages are
		// added to that same manager inside this layout's container.
		mFragmentManager = getFragmentManager();
		mView= inflater.inflate(R.layout.mutilchoice_list_layout2, container,false);
		// Must run first: rebuildMenu returns early while menuLayout is null, and
		// showInitialFragment reads menuIds filled by rebuildMenu.
		initUI(mView);
		rebuildMenu();
		showInitialFragment();

		//注册扫描相关的receiver
		registerScanReceiver();


		return mView;
	}



	/**
	 * @descrip  初始化界面控件
	 * @param mView
	 * @return void
	 */
	private void initUI(View mView) {

		// Run first so itemWidth, scrollView and the indicator exist before anything selects a
		// menu item.
		initMenuViews(mView);

		dropDialogLayout=(RelativeLayout)mView.findViewById(R.id.drop_dialog);//弹出框的容器

		//音乐选择的标题栏布局
		titleLayout=(RelativeLayout)mView.findViewById(R.id.music_choose_layout);
		// On KitKat and later the title bar is padded down by the status bar height, so its
		// content starts below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager tintManager = new SystemBarTintManager(activity);
	    int statusBarHeight = tintManager.getConfig().getStatusBarHeight();
	    titleLayout.setPadding(0, statusBarHeight, 0, 0);
	   }
		
		anchorLayout=(RelativeLayout)mView.findViewById(R.id.layout1);
		
		menuTextView = (TextView) mView.findViewById(R.id.sldingmenu);
		searchView=(ImageView)mView.findViewById(R.id.search);
		dropdownArrow=(ImageView)mView.findViewById(R.id.xiala);
		jumpFirstButton=(Button)mView.findViewById(R.id.jump_first);
		jumpFirstButton.setOnClickListener(new JumpFirstClickListener(this));

		menuTextView.setOnClickListener(new SlidingMenuClickListener(this));
		searchView.setOnClickListener(new SearchClickListener(this));
		dropdownArrow.setOnClickListener(new DropdownArrowClickListener(this));

	}


	/**
	 * @descrip   下拉箭头按钮的响应
	 * @param v
	 * @return void
	 */
	private void showTopArrowPopup(View v) {
		// While smart-linking is active the arrow does nothing; otherwise the popup drops 40 dp
		// below the anchor, the backdrop layout is shown and the scrolling menu is hidden until
		// the dismiss listener runs.
		if(ContentProvider.checkIsSmartLinking()) {
		}else {
			MenuPopupWindow popup=new MenuPopupWindow(activity, 1);
			ImageView top_arrow=(ImageView)mView.findViewById(R.id.top_arrow);
			top_arrow.setOnClickListener(new TopArrowClickListener(this, popup));
			popup.popupWindow.setOnDismissListener( new DropDownDismissListener(this));
			popup.popupWindow.showAsDropDown(anchorLayout, 0, GetSize.dip2px(activity, 40));
			dropDialogLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * @descrip  显示对应的fragment
	 * @param viewId
	 * @return void
	 */
	public void showFragment(int viewId) {

		// Publishes this instance through a static field on the activity so other code can call
		// back into it.
		MainMusicActivity.configFragment=this;

		Fragment needShowFragment = null;

		// The two progress options are not recorded, so Recorder keeps the last real library page
		// as the current option.
		if(viewId!=MENU_FILESCANNING_PROGRESS && viewId!=MENU_SCANING_PROGRESS ){
			Recorder.GetInstacne().set_which_menu_option(viewId);
		}

		// ActiveAndroid's executeSingle returns the first AudioItem row or null; with an empty
		// table and no smart link, the four library views fall back to the empty option, which
		// shows no page.
		if(!ContentProvider.checkIsSmartLinking() && new Select().from(AudioItem.class).executeSingle()==null
				&& (viewId==MENU_AllSONG_FRAGMENT||viewId==MENU_ALBUM_FRAGMENT||viewId==MENU_STYLE_FRAGMENT||viewId==MENU_ARTIST_FRAGMENT))
		{
			viewId=MENU_EMPTY_SONGLIST_FRAGMENT;
		}


		// Each case creates its page on first use and keeps it in a field; options with no case,
		// such as LAN, Dropbox, Baidu and DLNA, leave needShowFragment null.
		switch (viewId) {
		case MENU_FILE_FRAGMENT:
			if(fileFragment==null) {
				fileFragment = new FileFragment();
			}
			needShowFragment = fileFragment;
			// A file page built earlier refreshes its adapter each time it is shown again.
			FileBrowserAdapter adapter = fileFragment.adapter;
			if(adapter!=null)
				adapter.refresh();
			break;
		case MENU_ARTIST_FRAGMENT:
			if(artistFragment==null) {
				artistFragment = new ArtistPlaylistFragment();
			}
			needShowFragment = artistFragment;
			break;
		case MENU_ALBUM_FRAGMENT:
			if(albumFragment==null){
				albumFragment=new AlbumPlaylistFragment();
			}
			needShowFragment=albumFragment;
			break;			
		case MENU_STYLE_FRAGMENT:
			if(styleFragment==null){
				styleFragment=new StylePlaylistFragment();
			}
			needShowFragment=styleFragment;
			break;
		case MENU_SONGLIST_FRAGMENT:
			if(newSonglistFragment==null){
				newSonglistFragment=new NewSonglistFragment();
			}
			needShowFragment=newSonglistFragment;
			
			break;
		case MENU_AllSONG_FRAGMENT:
			if(allSongFragment==null){
				allSongFragment=new AllSongPlaylistFragment();
			}
			firstRunShowAll=true;
			needShowFragment=allSongFragment;
			
			break;
		// Null means the current page is hidden and nothing is added, leaving the container empty.
		case MENU_EMPTY_SONGLIST_FRAGMENT:
			needShowFragment=null;
			break;
		case MENU_SCANING_PROGRESS:
			if (this.songDragFragment == null) {
				songDragFragment=new SongDragFragment();
			}
			songDragFragment.setConfigFragment(ConfigFragment.this);
			needShowFragment = songDragFragment;
			break;
		case MENU_FILESCANNING_PROGRESS:
			break;
		case PERSONAL_SONG_LIST_FRAGMENT:

			if (this.songPlaylistFragment == null) {
				songPlaylistFragment=new SongPlaylistFragment();
			}
			needShowFragment = songPlaylistFragment;
			break;
		default:
			break;
		}

		
	
		try { 
			Recorder.GetInstacne().refreshCache();
			transaction = mFragmentManager.beginTransaction();
				// Uncached option: hide current and add the new page. Cached option: hide current
				// and show the cached page. Tapping album, then artist, then album adds album,
				// hides album and adds artist, then hides artist and shows album.
				if(!fragmentCache.containsKey(viewId)){
					if(currentFragment!=null){
						transaction.hide(currentFragment);
					}
					if(needShowFragment!=null)
					transaction.add(R.id.m_content_fl, needShowFragment);
				}
				else
				{
					if(currentFragment!=null){
						transaction.hide(currentFragment);
					}

					transaction .show(fragmentCache.get(viewId));
				}

				fragmentCache.keySet().iterator();

			// commitAllowingStateLoss does not throw if the activity state was already saved, but
			// the change may then be lost on restore.
			transaction.commitAllowingStateLoss();
			// Only real pages are cached, so the empty option always takes the add branch with
			// nothing to add.
			if(needShowFragment!=null) {
                fragmentCache.put(viewId, needShowFragment);
			}
			currentFragment= needShowFragment;
		} catch (Exception e) {
				System.out.println("Exception:"+e.toString());
		}
	}

	private void noop(){};


	

    //监听菜单更新的广播
	class UpdateReceiver extends BroadcastReceiver{


		public UpdateReceiver(){


		}
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(updateAction)){
				pendingReload=true;
			}
		}

	}
	/**
	 * Registered on the activity context rather than LocalBroadcastManager, so the update action
	 * must be sent with Context.sendBroadcast to arrive here.
	 */
	private void registerUpdateReceiver(){
		updateReceiver=new UpdateReceiver();
		IntentFilter filter = new IntentFilter(updateAction);
		activity.registerReceiver(updateReceiver, filter);
		

	}
	private void unregisterUpdateReceiver(){
		if(updateReceiver!=null){

			activity.unregisterReceiver(updateReceiver);

		}
	}
	@Override
	public void onResume() {
		if(pendingReload){
			rebuildMenu();
			pendingReload=false;
		}
		super.onResume();
	}
	
	@Override
	public void onStop() {
		if(scanDialog!=null){
			scanDialog.dismiss();
			scanDialog=null;
		}

		super.onStop();
	}
	@Override
	public void onPause() {

		if(scanDialog!=null){
			scanDialog.dismiss();
			scanDialog=null;
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		unregisterUpdateReceiver();
		super.onDestroy();


	}

	@Override
	public void onDestroyView() {

		try {
			if (scanReceiver != null&&activity!=null) {
				LocalBroadcastManager.getInstance(activity).unregisterReceiver(scanReceiver);
				scanReceiver = null;
			}
		} catch (Exception e) {

		}
		super.onDestroyView();
	}

	//初始化关于导航栏的视图
	private void initMenuViews(View rootView) {
		selectView = rootView.findViewById(R.id.select_view);
		menuLayout = (LinearLayout)rootView.findViewById(R.id.hs_linerLayout);//水平滚动view中的容器
		scrollView = (CenterLockHorizontalScrollview)rootView.findViewById(R.id.scrollView);
		// Four items fit across the screen after 33 dp are set aside; integer division drops the
		// remainder.
		itemWidth = (GetSize.getscreenWidth(activity) - GetSize.dip2px(activity, 33))/4;
	}


	/**
	 * @descrip   选中对应的item
	 * @param view
	 * @param showFragment
	 * @return void
	 */
	private void selectView(MenuItemView view, boolean showFragment) {
		if (selectedView != null) {
			selectedView.setSelect(false);
		}
		if (view != null) {
			view.setSelect(true);
			selectedView = view;


			scrollView.setCenter(view);
			ViewGroup.LayoutParams vp = selectView.getLayoutParams();

			vp.width = itemWidth;
			selectView.setLayoutParams(vp);
			animateSelectView(view);

		}
	}

	private void animateSelectView(MenuItemView view) {

		// A negative offset or item position skips the animation and leaves scrollOffset
		// unchanged.
		if (scrollOffset < 0 || view.getX() < 0) {
			return;
		}


		int count = 0;
		// The target is itemWidth times the item's index in menuIds; an item not found moves the
		// indicator to 0. From offset 0 to index 2 with itemWidth 245 it slides from 0 to 490 px
		// over 300 ms.
		if (menuIds != null&&menuIds.contains(view.getStringID())) {
			int index=menuIds.indexOf(view.getStringID());
			count = index;
		}

		// 位移动画
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(scrollOffset, itemWidth * count, 0, 0);
		// Keeps the indicator at the animation's end point, since the translation does not move
		// the view's layout position.
		mTranslateAnimation.setFillAfter(true);
		mTranslateAnimation.setDuration(300);
		selectView.startAnimation(mTranslateAnimation);
		// The item's x inside its parent becomes the start point of the next slide.
		scrollOffset = view.getX();

	}


	/**
	 * @descrip   菜单项的点击响应
	 */
	private class MenuClickListener implements View.OnClickListener {
		/**
		 * Fixed at construction; a value with no case in onClick only moves the selection.
		 */
		public int option=-1;//点击哪个菜单项进入哪个界面
		public MenuClickListener(int o){
			super();
			this.option=o;
		}

		@Override
		public void onClick(View v) {	
			switch(option){
			case MENU_ALBUM_FRAGMENT:
				showFragment(MENU_ALBUM_FRAGMENT);
				break;
			case MENU_STYLE_FRAGMENT:
				showFragment(MENU_STYLE_FRAGMENT);
				break;
			case MENU_FILE_FRAGMENT:
				showFragment(MENU_FILE_FRAGMENT);
				break;
			case MENU_ARTIST_FRAGMENT:
				showFragment(MENU_ARTIST_FRAGMENT);
				break;
			case MENU_DROPBOX_FRAGMENT:
				showFragment(MENU_DROPBOX_FRAGMENT);
				break;
			case MENU_BAIDU_FRAGMENT:
				showFragment(MENU_BAIDU_FRAGMENT);
				break;
			case MENU_SONGLIST_FRAGMENT:
				showFragment(MENU_SONGLIST_FRAGMENT);
				break;
			case MENU_AllSONG_FRAGMENT:
				showFragment(MENU_AllSONG_FRAGMENT);
				break;
			case MENU_DLNA_FRAGMENT:
				showFragment(MENU_DLNA_FRAGMENT);
				break;
			case MENU_LAN_FRAGMENT:
				showFragment(MENU_LAN_FRAGMENT);
				break;
			}
			// The listener is attached only to MenuItemView items, so this cast holds for every
			// item the code builds.
			MenuItemView	view=(MenuItemView)v;
			selectView(view,false);
		}
	}	

	class ScanReceiver extends BroadcastReceiver {
		public ScanReceiver() {

		}
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// A scan request first closes the sliding menu, then starts a scan through the content
			// provider's scanner, reporting to scanStartListener.
			if (action.equals("scanfileing_broadcast")){
				if (ConfigFragment.getSlidingMenu(ConfigFragment.this) != null) {
					ConfigFragment.getSlidingMenu(ConfigFragment.this).showContent();
				}
				IScanFile mediaScanner = ContentProvider.getInstance().getScanFile();
				if (mediaScanner != null) {
					mediaScanner.scan_start(scanStartListener, false);
				}
			}
			else if(action.equals(SettingMenuView.loginSuccessAction) || action.equals(SettingMenuView.loginOutAction)){
				// Login or logout rebuilds the menu, since Dropbox, Baidu and DLNA items are
				// skipped while logged out.
				rebuildMenu();
			} else if(action.equals(SettingMenuView.smartLinkStartAction)
					||action.equals(SettingMenuView.smartLinkEndAction)
					||action.equals("JNIManager.hi.server.connect")
					||action.equals("JNIManager.hi.server.disconnect"))
			{
				// Smart-link and server connect or disconnect events make the next
				// setupMenuClickListeners select the first item instead of keeping the current
				// one.
				firstRun=true;
			}
			else if(action.equals(addLanAction)){
				// addMenuItem appends the item if absent, shows its page and selects it; the
				// sliding menu is then closed so the page is visible.
				addMenuItem(R.string.lan,MENU_LAN_FRAGMENT);
				if (ConfigFragment.getSlidingMenu(ConfigFragment.this) != null) {
					ConfigFragment.getSlidingMenu(ConfigFragment.this).showContent();
				}
			} else if(action.equals(addBaiduAction)){
				addMenuItem(R.string.Baidu_Baohe,MENU_BAIDU_FRAGMENT);
				if (ConfigFragment.getSlidingMenu(ConfigFragment.this) != null) {
					ConfigFragment.getSlidingMenu(ConfigFragment.this).showContent();
				}
			} else if(action.equals(addDropboxAction)){
				addMenuItem(R.string.dropbox,MENU_DROPBOX_FRAGMENT);
				if (ConfigFragment.getSlidingMenu(ConfigFragment.this) != null) {
					ConfigFragment.getSlidingMenu(ConfigFragment.this).showContent();
				}
			}
		}
	}

	private void registerScanReceiver() {
		IntentFilter itf = new IntentFilter();
		itf.addAction("scanfileing_broadcast");
		itf.addAction(addBaiduAction);
		itf.addAction(addLanAction);
		itf.addAction(addDropboxAction);
		itf.addAction(SettingMenuView.loginOutAction);
		itf.addAction(SettingMenuView.loginSuccessAction);
		itf.addAction(SettingMenuView.smartLinkStartAction);
		itf.addAction(SettingMenuView.smartLinkEndAction);
		itf.addAction("JNIManager.hi.server.connect");
		itf.addAction("JNIManager.hi.server.disconnect");
		// The null check keeps repeated calls from registering a second receiver; the filter is
		// rebuilt every time but only used on first registration.
		if (scanReceiver == null) {
			scanReceiver = new ScanReceiver();
			LocalBroadcastManager.getInstance(activity).registerReceiver(scanReceiver, itf);
		}
	}

	/**
	 * Runs on the Timer's own thread, not the UI thread, and only forwards to requestScanState.
	 */
	public class ScanTimerTask extends TimerTask{

		@Override
		public void run() {
			ConfigFragment.pollScanState(ConfigFragment.this);
		}

	}

	private void requestScanState() {
		IScanFile mediaScanner = ContentProvider.getInstance().getScanFile();
		if (mediaScanner != null) {
			// Nothing is requested when the content provider has no scanner; otherwise the answer
			// goes to a ScanStateCallback holding this fragment.
			mediaScanner.get_scan_state(new ScanStateCallback(this) );
		}

	}
	/**
	 * @descrip   显示扫描对话框
	 * @return void
	 */
	private void showScanDialog() {
		// The three text views are looked up only when the dialog is built, and they remain usable
		// while the same dialog is reused.
		if (scanDialog == null) {
			scanDialog = new CommonDialog(activity, R.style.MyDialogStyle, 1);
			scanDialog.setContentLayout(R.layout.scan_dialog);
			scanNameText = (TextView)scanDialog.getCustomView().findViewById(R.id.name);
			scanCountText = (TextView)scanDialog.getCustomView().findViewById(R.id.count);
			scanSongCountText = (TextView)scanDialog.getCustomView().findViewById(R.id.count_song);
			TextView cancelButton = scanDialog.secondText;
			cancelButton.setText(NameString.getResoucesString(activity,R.string.cancle));
			scanDialog.titleView.setText(NameString.getResoucesString(activity, R.string.scanning));
			cancelButton.setOnClickListener(new ScanCancelButtonListener(this));
		}
		// Texts are reset on every show because a reused dialog would still show the previous
		// scan's values.
		scanNameText.setText("");
		scanCountText.setText("0");
		scanSongCountText.setText(activity.getResources().getString(R.string.count_song));
		scanDialog.show();
		scanCancelled = false;
		// Each show creates a new Timer whose one task fires after 100 ms.
		scanTimer = new Timer();
		scanTimerTask = new ScanTimerTask();
		scanTimer.schedule(scanTimerTask, 100);
	}

	public void rebuildMenu(){
		// Does nothing before attach or before initUI has found the menu container.
		if(activity==null) return;
		if(menuLayout==null)return;
		
		// During smart-linking a fixed three-item menu is used, and the saved order is neither
		// read nor written.
		if(ContentProvider.checkIsSmartLinking()) {
			buildDefaultMenu();

			return;
		}
		menuIds = ShareprefenceTool.getInstance().getIntegerArray(menuOrderKey, activity);
		menuLayout.removeAllViews();


		// With no saved order the default is all, files, album, artist, style, song lists.
		if(menuIds==null||menuIds.size()==0){//默认顺序
			menuIds.add(R.string.all);
			menuIds.add(R.string.fileString);
			menuIds.add(R.string.album);
			menuIds.add(R.string.artist);
			menuIds.add(R.string.style);
			menuIds.add(R.string.songlistString);
		}else{//每次用现存的排序，但是如果这个排序中没有在集合中的菜单显示了，则删除它
			// Only the six library labels and LAN, Dropbox and Baidu survive, in saved order; a
			// saved list of album, DLNA, all becomes album, all.
			List<Integer> reorder=new ArrayList<Integer>();
			for(int i=0;i<menuIds.size();i++){
                 int menuID=menuIds.get(i);
 				if(menuID==R.string.all||menuID==R.string.fileString||menuID==R.string.album||menuID==R.string.artist||menuID==R.string.style||menuID==R.string.songlistString)
				{
						reorder.add(menuID);
				} else if(menuID==R.string.lan){
					reorder.add(menuID);
				} else if(menuID==R.string.dropbox){
					reorder.add(menuID);
				} else if(menuID==R.string.Baidu_Baohe){
					reorder.add(menuID);
				}
			}
			menuIds=reorder;
		}




		Iterator<Integer> it = menuIds.iterator();//用于遍历排序集合，删除重复的项

		addedMenuIds.clear();
		

		while(it.hasNext()){
			int menuID = it.next();
			// Login-only and store-excluded items are skipped without being removed from menuIds,
			// so they stay in the saved order and appear again once allowed.
			if(!UserBaseinfo.getInstance(activity).isLogin()){
				if(menuID==R.string.dlna||menuID==R.string.dropbox||menuID==R.string.Baidu_Baohe) continue;
			}

			if(Util.getAppMetaData(activity, "UMENG_CHANNEL").equals("GooglePlay")){
				if(menuID==R.string.Baidu_Baohe) continue;
			}
			
			// Repeated ids are removed from the order itself, so all, album, all is saved as all,
			// album.
			if(addedMenuIds.contains(menuID)) {
				it.remove();
				continue;	
			}			
			addedMenuIds.add(menuID);
			MenuItemView menuItem=new MenuItemView(activity);
			menuItem.setText(getResources().getString(menuID));
			menuItem.setStringID(menuID);
			menuLayout.addView(menuItem);
			menuItemsByName.put(getResources().getString(menuID),menuItem);
		}
		 
		// Saving after the loop stores the de-duplicated order for the next rebuild.
		ShareprefenceTool.getInstance().setIntegerArray(menuOrderKey, menuIds, activity);
			setupMenuClickListeners();

	}

	private void setupMenuClickListeners() {
		// Broadcasts the scan-file action before the cached pages are dropped, so the next
		// showFragment builds each library page fresh.
		Intent intent=new Intent("scanfile_broadcast");
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		removeFragments();

		if(firstRun) {
			selectFirstMenu();
			firstRun = false;
		}else{//不变更menu的选择
			// Items were recreated, so the old selection is found again by its label; if its id is
			// no longer in menuIds the first item is selected.
			if(selectedView!=null){
				if(menuIds.contains(selectedView.getStringID())){
					MenuItemView newView=menuItemsByName.get(selectedView.getText().toString());
					showFragment(Recorder.GetInstacne().getOptinByString(activity,newView.getText().toString()));
					selectView(newView,false);
				}else{
					selectFirstMenu();
				}
			}
		}

		// Click listeners are attached by label, so only items present in menuItemsByName get one.
		if (menuItemsByName.get(getResources().getString(R.string.dropbox)) != null){
			menuItemsByName.get(getResources().getString(R.string.dropbox)).setOnClickListener(new MenuClickListener(MENU_DROPBOX_FRAGMENT));
		}
		if(menuItemsByName.get(getResources().getString(R.string.dlna))!=null){
			menuItemsByName.get(getResources().getString(R.string.dlna)).setOnClickListener(new MenuClickListener(MENU_DLNA_FRAGMENT));
		}
		if(menuItemsByName.get(getResources().getString(R.string.Baidu_Baohe))!=null){
			menuItemsByName.get(getResources().getString(R.string.Baidu_Baohe)).setOnClickListener(new MenuClickListener(MENU_BAIDU_FRAGMENT));
		}

		if(menuItemsByName.get(getResources().getString(R.string.lan))!=null){
			menuItemsByName.get(getResources().getString(R.string.lan)).setOnClickListener(new MenuClickListener(MENU_LAN_FRAGMENT));
		}
		if(menuItemsByName.get(getResources().getString(R.string.all))!=null){
			menuItemsByName.get(getResources().getString(R.string.all)).setOnClickListener(new MenuClickListener(MENU_AllSONG_FRAGMENT));
		}
		if(menuItemsByName.get(getResources().getString(R.string.album))!=null){
			menuItemsByName.get(getResources().getString(R.string.album)).setOnClickListener(new MenuClickListener(MENU_ALBUM_FRAGMENT));
		}
		if(menuItemsByName.get(getResources().getString(R.string.style))!=null){
			menuItemsByName.get(getResources().getString(R.string.style)).setOnClickListener(new MenuClickListener(MENU_STYLE_FRAGMENT));
		}
		if(menuItemsByName.get(getResources().getString(R.string.artist))!=null){
			menuItemsByName.get(getResources().getString(R.string.artist)).setOnClickListener(new MenuClickListener(MENU_ARTIST_FRAGMENT));
		}

		if(menuItemsByName.get(getResources().getString(R.string.fileString))!=null){
			menuItemsByName.get(getResources().getString(R.string.fileString)).setOnClickListener(new MenuClickListener(MENU_FILE_FRAGMENT));
		}
		if(menuItemsByName.get(getResources().getString(R.string.songlistString))!=null){
			menuItemsByName.get(getResources().getString(R.string.songlistString)).setOnClickListener(new MenuClickListener(MENU_SONGLIST_FRAGMENT));

		}

	}

	/**
	 * Rebuilds the menu with all, song lists and album only and does not save this order.
	 */
	private void buildDefaultMenu(){
		menuLayout.removeAllViews();
		menuIds.clear();
		menuIds.add(R.string.all);
		menuIds.add(R.string.songlistString);
		menuIds.add(R.string.album);

		Iterator<Integer> it = menuIds.iterator();
		while(it.hasNext()) {
			int menuID = it.next();
			addedMenuIds.add(menuID);
			MenuItemView menuItem=new MenuItemView(activity);
			menuItem.setText(getResources().getString(menuID));
			menuItem.setStringID(menuID);
			menuLayout.addView(menuItem);
			menuItemsByName.put(getResources().getString(menuID),menuItem);
		}
		setupMenuClickListeners();
	}

	private void showInitialFragment() {
		// With at least one AudioItem row, the page for the first menu label is shown; otherwise
		// the empty option is.
		if(new Select().from(AudioItem.class).executeSingle()!=null) {
			showFragment(Recorder.GetInstacne().getOptinByString(activity,getResources().getString(menuIds.get(0))));
		} else {
			showFragment(MENU_EMPTY_SONGLIST_FRAGMENT);
		}
	}

	/**
	 * @descrip   完成扫描之后
	 * @param addedCount
	 * @return void
	 */
	public void onScanFinished(int addedCount){

		// Drops cached pages so they reload the new data; with songs added a toast reports the
		// count and the first item is selected, otherwise the empty option is shown.
		Intent intent=new Intent("scanfile_broadcast");
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		removeFragments();
		if(addedCount>0){
			ToastTool.showToast(activity, activity.getResources().getString(R.string.scan_add_song, addedCount));
			selectFirstMenu();
		}else{

			showFragment(MENU_EMPTY_SONGLIST_FRAGMENT);

		}


		// The first item sits at position 0, so the indicator is returned there as well.
		resetSelectViewPosition();

	}

	private void resetSelectViewPosition() {
		scrollOffset=0.0f;
		// A zero-distance animation with fillAfter replaces the earlier translation and leaves the
		// indicator at its layout position.
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, 0, 0, 0);
		mTranslateAnimation.setFillAfter(true);
		mTranslateAnimation.setDuration(300);


		selectView.startAnimation(mTranslateAnimation);
	}

	private void selectFirstMenu() {
		// Nothing happens when the menu has no items.
		MenuItemView menuItemView=(MenuItemView)menuLayout.getChildAt(0);
		if(menuItemView!=null&&menuItemView.getText()!=null) {
			String optionString=menuItemView.getText().toString();
			// Outside smart-linking, an empty AudioItem table shows the empty option; either way
			// the first item is marked selected.
			if(!ContentProvider.checkIsSmartLinking()&&new Select().from(AudioItem.class).executeSingle()==null) {
				showFragment(MENU_EMPTY_SONGLIST_FRAGMENT);
			} else {
				showFragment(Recorder.GetInstacne().getOptinByString(activity,optionString));
			}
			selectView(menuItemsByName.get(optionString),false);
		}
	}

	//清空媒体库数据并停止播放
	private void clearMediaLibrary() {
		// Playback is stopped before the rows go, and each table's in-memory cache is cleared
		// right after its delete so the two stay matched.
		SydaVik.getInstance().setStopAndPlaylistNull();
		new Delete().from(AudioItem.class).execute();
		new Delete().from(Album.class).execute();
		Album.clearCache();
		new Delete().from(Style.class).execute();
		Style.clearCache();
		new Delete().from(Artist.class).execute();
		Artist.clearCache();
		new Delete().from(AlbumArtist.class).execute();
		AlbumArtist.clearCache();
	}

  private void removeFragments(){
	  try {
		  Recorder.GetInstacne().refreshCache();
		  // Only runs once showFragment has begun a transaction; the six library pages leave the
		  // manager and the cache in one commit.
		  if (mFragmentManager != null && transaction != null) {
			  transaction = mFragmentManager.beginTransaction();
			  if(albumFragment!=null){
				  transaction.remove(albumFragment);
				  if(fragmentCache!=null&&fragmentCache.containsKey(MENU_ALBUM_FRAGMENT))
				  fragmentCache.remove(MENU_ALBUM_FRAGMENT);
			  }
			  if(artistFragment!=null){
				  transaction.remove(artistFragment);
				  if(fragmentCache!=null&&fragmentCache.containsKey(MENU_ARTIST_FRAGMENT))
					  fragmentCache.remove(MENU_ARTIST_FRAGMENT);
			  }
			  if(styleFragment!=null){
				  transaction.remove(styleFragment);
				  if(fragmentCache!=null&&fragmentCache.containsKey(MENU_STYLE_FRAGMENT))
					  fragmentCache.remove(MENU_STYLE_FRAGMENT);
			  }
			  if(allSongFragment!=null){
				  transaction.remove(allSongFragment);
				  if(fragmentCache!=null&&fragmentCache.containsKey(MENU_AllSONG_FRAGMENT))
					  fragmentCache.remove(MENU_AllSONG_FRAGMENT);
			  }
			  if(newSonglistFragment!=null){
				  transaction.remove(newSonglistFragment);
				  if(fragmentCache!=null&&fragmentCache.containsKey(MENU_SONGLIST_FRAGMENT))
					  fragmentCache.remove(MENU_SONGLIST_FRAGMENT);
			  }
			  if(fileFragment!=null){
				  transaction.remove(fileFragment);
				  if(fragmentCache!=null&&fragmentCache.containsKey(MENU_FILE_FRAGMENT))
					  fragmentCache.remove(MENU_FILE_FRAGMENT);
			  }
			  transaction.commitAllowingStateLoss();

		  }
	  } catch (Exception e) {

	  }
	  // References are cleared even when no transaction ran, so showFragment builds new instances
	  // next time.
	  albumFragment=null;
	  artistFragment=null;
	  styleFragment=null;
	  allSongFragment=null;
	  newSonglistFragment=null;
	  fileFragment=null;


  }
	//增加菜单，并跳转到该菜单
	public void addMenuItem(Integer viewid,int fragmentid) {
		if(activity==null) return;
		MenuItemView item=null;

		// An item already present is reused, so repeated add broadcasts never duplicate it; new
		// items are appended and the order saved at once.
		if(!menuIds.contains(viewid)){

			menuIds.add(viewid);
			item=new MenuItemView(activity);
			item.setText(getResources().getString(viewid));
			item.setStringID(viewid);
			menuLayout.addView(item);
			menuItemsByName.put(getResources().getString(viewid), item);
			item.setOnClickListener(new MenuClickListener(fragmentid));
			ShareprefenceTool.getInstance().setIntegerArray(menuOrderKey, menuIds, activity);

		}else{

			item=menuItemsByName.get(getResources().getString(viewid));
		}
		// Whether new or existing, the item's page is shown and the item selected.
		showFragment(fragmentid);
		selectView(item,true);
	}
	
	public void onMenuOptionChanged(){
		
		// Reacts to the recorded option: the file page goes back a level, the style page drops its
		// pending title and is shown again, and the other options do nothing.
		if(Recorder.GetInstacne().get_which_menu_option()==MENU_FILE_FRAGMENT){
			if(fileFragment!=null) {
				fileFragment.goBack();
			}
		}else if(Recorder.GetInstacne().get_which_menu_option()==MENU_ARTIST_FRAGMENT){
		} else if(Recorder.GetInstacne().get_which_menu_option()==MENU_STYLE_FRAGMENT){
			ConfigFragment.firstRunShowAll=true;
			if(styleFragment!=null){
				styleFragment.pendingTitle=null;
			}
			showFragment(MENU_STYLE_FRAGMENT);
		} else if(Recorder.GetInstacne().get_which_menu_option()==MENU_SONGLIST_FRAGMENT){
		} else if(Recorder.GetInstacne().get_which_menu_option()==MENU_AllSONG_FRAGMENT){
		}
	}
}
