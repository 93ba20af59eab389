/*
 * Drives a browser for shares on the local network: it lists discovered DLNA servers and SMB
 * hosts, then lets the user walk into either tree and back out again. A search click starts both
 * discoveries, and their callbacks post messages to mHandler, which rebuilds mAllServiceList and
 * updates the views. Item clicks go to device or item handlers depending on isTopRoot and
 * LanUtils.IS_ENTER_SAMBA. SMB listings return through mLanLoadCallback, and DLNA browses return
 * through ContentBrowseActionCallback followed by a ClickDlnaItem message. Scroll positions are
 * saved in mHashMap before descending and restored when going back, and isTopRoot is kept in step
 * with ConfigFragment.isToproot.
 */
package com.zalvira.music.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.dlna.ContentBrowseActionCallback;
import com.zalvira.music.dlna.ContentItem;
import com.zalvira.music.dlna.DlnaAdapter;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.DlnaUtils;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.GetSmbFile;
import com.zalvira.music.tools.LanUtils;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.IpListAdapter;
import com.zalvira.music.ui.adapters.SmbFilesAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LanAdvanceFragment extends BaseFragment{
	private View rootView ;
    /**
     * First visible row, refreshed when scrolling stops and on each click; saved into mHashMap
     * together with mFirstItemTop before leaving a level.
     */
    int listview_menory_location ;
	/**
	 * Pixel top of the first visible child, paired with listview_menory_location so
	 * setSelectionFromTop restores the exact offset rather than just the row.
	 */
	int mFirstItemTop ;
    /**
     * Keys are RootLocationString for the service list, SMB parent path strings, or DLNA parent
     * container IDs; scrollToMemoryLoaction is the only reader.
     */
    HashMap<String,MenoryLocation> mHashMap = new HashMap<String,MenoryLocation>() ;
    private String RootLocationString = "RootLocationString";
    /**
     * Row order matches ipadapter, so a click position at the top level indexes this list
     * directly.
     */
    private ArrayList<DeviceType> mAllServiceList = new ArrayList<DeviceType>() ;
    private String netCountString ;

    /**
     * deviceType holds SAMBA_TYPE (0) or DLNA_TYPE (1), which decides whether a click opens an SMB
     * host or a DLNA server.
     */
    public class DeviceType
    {
    	public DeviceType(String name , int type)
    	{
    		this.name = name ;
    		this.deviceType = type ;
    	}
    	public String name ;
    	public int deviceType ;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLanUtils = LanUtils.getInstance() ;
		mLanUtils.init(mActivity, mLanLoadCallback);
		mDlnaUtils = DlnaUtils.getInstance() ;
		mDlnaUtils.init(mActivity);
	}
    /**
     * Set true only by an SMB back navigation; mLanLoadCallback then restores the parent's scroll
     * position, and scrollToMemoryLoaction or a forward navigation clears it.
     */
    boolean IsClickBack = false ;

    final private boolean enable_sava_list = false ; 
    private long lastTime = 0 ;
    private ImageView mSerachIpIv , mBackBtn;
	TextView mUrlTextView ;
	ListView mlistView ;
	private IpListAdapter ipadapter;
	SmbFilesAdapter smbfileAdapter;
	DlnaAdapter dlnaAdapter ;
	LanUtils mLanUtils ;
	DlnaUtils mDlnaUtils ;
	private RelativeLayout head_layout;
	
	public final int ShowSearchView = 0 ;
	public final int HideSearchView = 1 ;
	public final int ClickLanDevice = 2 ;
	public final int ClickDlnaDevice = 3 ;
	public final int ClickLanItem = 4 ;
	public final int ClickDlnaItem = 5 ;
	public final int UpdateAllService = 6 ;
	public final int BackToServiceList = 7 ;
	public final int SetBarVisible = 8 ;
	public final int SetBarInvisible = 9 ;
	/**
	 * Static, so the value outlives this instance; true while the service list is shown, and the
	 * click listener uses it to choose between device and item handling.
	 */
	public static boolean isTopRoot = true ;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment; search
	 * and browse callbacks post here so that view changes run on that thread.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case UpdateAllService:
				updateAllService();
				break;
			case BackToServiceList:
			   backToServiceList() ;
			   break ;
			case ShowSearchView:
				showSearchView() ;
				break ;
			case HideSearchView:
				hideSearchView() ;
				break ;
			// arg1 0 means a container was just entered, so the list jumps to the top; 1 means a
			// back step, so the position stored under mDlnaUtils.curContentItem is restored.
			case ClickDlnaItem :
			{
				mUrlTextView.setText(mDlnaUtils.getCurrentDirectory()) ;
				dlnaAdapter.setData(DlnaUtils.getInstance().allfileList);
				mBar.setVisibility(View.INVISIBLE) ;
				if(msg.arg1 == 0) {
					mlistView.setSelection(0);
				}			
				else if(msg.arg1 == 1) {	
						scrollToMemoryLoaction( mDlnaUtils.curContentItem); 
				}
			}			
				break ;
			default:
				break;
			// The first entry into a server swaps the list from ipadapter to dlnaAdapter here, on
			// the handler's thread.
			case ClickDlnaDevice: {
				mlistView.setAdapter(dlnaAdapter);
				dlnaAdapter.setData(DlnaUtils.getInstance().allfileList);
				mBar.setVisibility(View.INVISIBLE) ;
			}
				break ;
			case SetBarVisible:
			{
				mBar.setVisibility(View.VISIBLE) ;
			}
				break ;
			case SetBarInvisible:
			{
				mBar.setVisibility(View.INVISIBLE) ;
			}
				break ;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.lanfragment, container, false);
		// The order matters: init needs mlistView from initUI, and initListener needs both the
		// views and the adapters.
		initUI(rootView) ;
		init() ;
		initListener() ;
		return rootView;
	}

	
	private void initUI(View view)
	{
		mUrlTextView = (TextView) view.findViewById(R.id.url_view) ;
		mBackBtn = (ImageView)view.findViewById(R.id.backicon);
		mlistView = (ListView) view.findViewById(R.id.lan_listview);
		mBar = (ProgressBar) view.findViewById(R.id.a_progressbar) ;
		mSerachIpIv = (ImageView) view.findViewById(R.id.search_ip) ;
		head_layout = (RelativeLayout) view.findViewById(R.id.head_layout);
	}
	
	private void init()
	{
		// The list starts bound to the service list; smbfileAdapter is handed to LanUtils so it
		// can reach the SMB listing adapter.
		ipadapter = new IpListAdapter(mActivity);
		mlistView.setAdapter(ipadapter);
		smbfileAdapter = new SmbFilesAdapter(mActivity,this);
		mLanUtils.setAdapter(smbfileAdapter);
	   dlnaAdapter = new DlnaAdapter(mActivity,this);
	}

	
	private void initListener()
	{
		mlistView.setOnItemClickListener(new ListviewOnclicklistener());
		mlistView.setOnItemLongClickListener(new ListViewOnLongClickListener());
		mlistView.setOnScrollListener(new ListviewOnscrollListener()) ;

		// The header and the search icon share one listener, so tapping the header either starts a
		// search or goes back, depending on which icon is showing.
		head_layout.setOnClickListener(new SearchIpOnclickListener()) ;
		
		mSerachIpIv.setOnClickListener(new SearchIpOnclickListener() ) ;
		
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setBackonclicklistener() ;
			}
		}) ;
	}
	private class SearchIpOnclickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// The search icon is visible only at the top level, as showSearchView and
			// hideSearchView toggle it. The getScanStatus check prevents a second scan from
			// starting while one is running.
			if(mSerachIpIv.isShown())
			{
				if(!mLanUtils.getScanStatus())
				{
				  mLanUtils.setIsScaning();
				  queueNextSearchIp() ;
				}
			}
			else if(mBackBtn.isShown())
			{
				setBackonclicklistener() ;
			}
		}
		
	}
	private void queueNextSearchIp()
	{
		// The bar is shown first and hidden again with no search started when the network is down
		// or the connection is not Wi-Fi.
		synchronized (this) {
			mBar.setVisibility(View.VISIBLE) ;
			if(!NetStatus.isNetwork_Normal(mActivity))
			{	
				mBar.setVisibility(View.INVISIBLE) ;
				return ;
			}	
			  if(!NetStatus.isWifi(mActivity)) 
			  {
				  mBar.setVisibility(View.INVISIBLE) ;
				  return ;
			  }
			 
			  // The list is emptied and rebound so stale entries vanish before the discovery
			  // callbacks refill it through UpdateAllService.
			  mAllServiceList.clear();
			  ipadapter.setdata(mAllServiceList);
			  mDlnaUtils.startSearch(mServiceSearchCallback) ;
			  mLanUtils.startSearchSMB(mSearchIpCallback);
		}
		
	}
	
	class ListviewOnclicklistener implements AdapterView.OnItemClickListener
	{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {	
			
			// The position is captured before navigating, so it can be stored as the scroll memory
			// of the level being left.
			listview_menory_location = mlistView.getFirstVisiblePosition() ; 
			LanUtils.getInstance().shutDownSearchIp() ;
			mBar.setVisibility(View.INVISIBLE) ;
			if(isTopRoot)
			{
				// Assumes the click position indexes mAllServiceList, which holds while ipadapter
				// is bound to that list.
				if(mAllServiceList.get(position).deviceType == SAMBA_TYPE)
				    clickLanDevice(position);
				else
					clickDlnaDevice(position);
				// Each device click overwrites the root entry, so going back returns to where the
				// last device was chosen.
				mHashMap.put(RootLocationString, new MenoryLocation(listview_menory_location,mFirstItemTop));
			}
			else
			{
				if(LanUtils.IS_ENTER_SAMBA)
				  clickLanItem(position);
				else
				  clickDlnaItem(position);
			}
		}

	}
	
	class ListviewOnscrollListener implements AbsListView.OnScrollListener
	{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The position is recorded only when scrolling stops; with an empty list getChildAt(0)
			// is null and the previous top offset is kept.
			if(scrollState == SCROLL_STATE_IDLE)
			{
				listview_menory_location = mlistView.getFirstVisiblePosition() ;
				if(view.getChildAt(0) != null)
				    mFirstItemTop = view.getChildAt(0).getTop();
			}
		}
		
	}
	
	private class ListViewOnLongClickListener implements AdapterView.OnItemLongClickListener
	{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {		
			// Long press acts only on SMB files, and directories are ignored. Returning true
			// consumes the event, so no click follows it.
			if(LanUtils.IS_ENTER_SAMBA&&smbfileAdapter != null)
			{
				GetSmbFile getSmbFile = (GetSmbFile) smbfileAdapter.getItem(position);
				if(!getSmbFile.misDirectory)
				{
					smbfileAdapter.showOptionMenu(getSmbFile.mSmbFile);			
				}
			}
			return true;
		}
		
	}
	class MenoryLocation
	{
		public  MenoryLocation(int menory_location ,int firtItemTop ){
			this.menory_location = menory_location;
			this.firtItemTop = firtItemTop ;
		}
		int menory_location ;
		int firtItemTop ;
	}
	
	LanUtils.LanLoadCallback mLanLoadCallback = new LanUtils.LanLoadCallback() {
		
		// May be called off the UI thread, so all handling is posted with runOnUiThread. Code 0
		// leaves the top level, shows the listing and the path, and hides the search icon.
		@Override
		public void onResponse(final int errorCode, final ArrayList<GetSmbFile> listGetAllFiles ,final String path) {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mBar.setVisibility(View.INVISIBLE) ;
					if(errorCode == 0)
					{	
						ConfigFragment.isToproot = false ;
						isTopRoot = false ;
						mlistView.setAdapter(smbfileAdapter);
						smbfileAdapter.setdata(listGetAllFiles);
						mUrlTextView.setText(LanUtils.fixIpPathDisplay(path));
						hideSearchView() ;
						// All entries of the listing loaded on a back step share one parent path,
						// the same key clickLanItem used when it left this directory, so that
						// saved position is restored.
						if(IsClickBack&&listGetAllFiles != null&&listGetAllFiles.size() > 0)
						{
							String parentPath = listGetAllFiles.get(0).mSmbFile.getParent().toString();
							if(parentPath != null&&!parentPath.isEmpty())
							 scrollToMemoryLoaction(parentPath);
						}
						
					}
					else if(errorCode == LanUtils.NO_PERMISION)
					{
		    	    	ToastTool.setToast(mActivity,NameString.getResoucesString(mActivity,R.string.no_permission) );
					}
					else if(errorCode == LanUtils.UNKNOW_ERROR)
					{
	    	    		ToastTool.setToast(mActivity,NameString.getResoucesString(mActivity,R.string.unknow_error));
					}
					// This check is separate from the chain above it. Both password codes land
					// here, and only PASSWORD_ERROR shows a toast.
					if(errorCode == LanUtils.PASSWORD_ERROR||errorCode == LanUtils.PASSWORD_ERROR_NO_TOAST)
					{	
						if(errorCode != LanUtils.PASSWORD_ERROR_NO_TOAST)
						ToastTool.setToast(mActivity,NameString.getResoucesString(mActivity,R.string.acount_password_not_match));
						// Below the SMB start path the listing is cleared. At the start path the
						// login dialog opens and both top-level flags are set again.
						if(!LanUtils.mHistroypathString.equals(LanUtils.SMB_START_STRING))
						{
						  if(listGetAllFiles != null)
						  listGetAllFiles.clear();
						  smbfileAdapter.setdata(listGetAllFiles); 
						  smbfileAdapter.notifyDataSetChanged();
						}
			        	else
			        	{
			        		mLanUtils.showLoginDialog(mActivity) ;
                     		ConfigFragment.isToproot = true ;
                     		isTopRoot = true ;
			        	}
					}				
				}
			}) ;
		}
	};
	
	/**
	 * Rebinds the service list and restores the root position. It relies on RootLocationString
	 * having been stored by an earlier device click.
	 */
	final void backToServiceList()
	{
		mBar.setVisibility(View.INVISIBLE);
		ipadapter.setdata(mAllServiceList);
		ipadapter.notifyDataSetChanged();
		mlistView.setAdapter(ipadapter) ;
		scrollToMemoryLoaction(RootLocationString);
	}
	 
	/**
	 * The key must already be in mHashMap. Clearing IsClickBack stops a later SMB load from
	 * restoring the position a second time.
	 */
	final void scrollToMemoryLoaction(String key)
	{
		int menoryPosition = mHashMap.get(key).menory_location ;
		int firstItemTop = mHashMap.get(key).firtItemTop ;
		mlistView.setSelectionFromTop(menoryPosition, firstItemTop);
		IsClickBack = false ;
	}
	
	/**
	 * Only the network check happens here. The listing comes back through mLanLoadCallback, which
	 * hides the bar.
	 */
	private void readSmbdirectory(String path)
	{	
		mBar.setVisibility(View.VISIBLE) ;
		if(!NetStatus.isNetwork_Normal(mActivity))
		{	
			mBar.setVisibility(View.INVISIBLE) ;
			return ;
		}	
		else
		mLanUtils.getSambaFile(path, mLanLoadCallback);
	}
	 public int SAMBA_TYPE = 0 ;
	 public int DLNA_TYPE = 1 ;
		/**
		 * DLNA names come first, then the sorted SMB addresses; for example, two servers and three
		 * hosts give DLNA rows 0-1 and SMB rows 2-4. Any exception ends the loop and keeps a
		 * partial list. The count text is shown only at the top level but is cached for
		 * showSearchView.
		 */
		final void updateAllService()
		{
			mAllServiceList.clear();
			try{
				for(int i = 0 ; i < mDlnaUtils.mDeviceItemsNames.size()  ; i++)
				{
					DeviceType info = new DeviceType(mDlnaUtils.mDeviceItemsNames.get(i), DLNA_TYPE);
					mAllServiceList.add(info) ;
				}
		    	for(int i = 0 ; i < mLanUtils.ipList.size() ; i++)
		    	{
		    		DeviceType info = new DeviceType(mLanUtils.ipList.get(i), SAMBA_TYPE);
		    		mAllServiceList.add(info) ;
		    	}
			}catch(Exception e)
			{}

		if(ipadapter != null)
			ipadapter.notifyDataSetChanged();
			netCountString = mActivity.getResources().getString(
					R.string.find_net_count, mAllServiceList.size());
			if(isTopRoot)
			mUrlTextView.setText("" + netCountString);
		}
	
	private LanUtils.SearchIpCallback mSearchIpCallback = new LanUtils.SearchIpCallback() {
		
		@Override
		public void onReponse(int timeout, final String ip) {
			synchronized (mLanUtils.ipList) {
				if(!mLanUtils.ipList.contains(ip))
				{
				   mLanUtils.ipList.add(ip);
				   Collections.sort(mLanUtils.ipList);
				   mHandler.sendMessage(mHandler.obtainMessage(UpdateAllService)) ;
				}
			}
		}
		
		@Override
		public void onDismissProgress(int timeout) {
	    	mHandler.sendMessage(mHandler.obtainMessage(SetBarInvisible)) ;
		}
	};
	
	
	private void saveLanList()
	{
		// Writes mAllServiceList as JSON to lan_list.save inside the app-private "lan_setting"
		// directory.
		String ipListString = SydaVik.getInstance().getObjectMapper().toJson(mAllServiceList);
		File lan_list_Dir = getActivity().getDir("lan_setting", Context.MODE_PRIVATE) ;
		File targetFile = new File(lan_list_Dir,"lan_list.save");
		DspManagerUtils.saveToFile(targetFile , ipListString);
	}
	
	private void restoreLanList()
	{
		File lan_list_Dir = getActivity().getDir("lan_setting", Context.MODE_PRIVATE) ;
		File PreferencesFile = new File(lan_list_Dir,"lan_list.save");	
		try {
			// If the file is missing, the stack trace is printed and mAllServiceList keeps its
			// current contents.
			mAllServiceList = SydaVik.getInstance().getObjectMapper().fromJson(new FileReader(PreferencesFile), ArrayList.class);
			System.out.println("restoreLanList list size : " + (mAllServiceList != null ? mAllServiceList.size() : 0));
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		
	}
	
	private DlnaUtils.DlnaServiceSearchCallback mServiceSearchCallback = new DlnaUtils.DlnaServiceSearchCallback(){

		@Override
		public void onReponse(List<String> deviceItemsNames) {
			mHandler.sendMessage(mHandler.obtainMessage(UpdateAllService)) ;	
		}

		@Override
		public void onDismissProgress() {

			mHandler.sendMessage(mHandler.obtainMessage(SetBarInvisible)) ;	
		}
		
	} ;

	/**
	 * Restores the top-level header: the device count text, the search icon visible, and the back
	 * icon gone.
	 */
	final void showSearchView()
	{
		mUrlTextView.setText(netCountString);
		mSerachIpIv.setVisibility(View.VISIBLE) ;
		mBackBtn.setVisibility(View.GONE) ;
	}
	final void hideSearchView()
	{
		mSerachIpIv.setVisibility(View.GONE) ;
		mBackBtn.setVisibility(View.VISIBLE) ;
		// The DLNA path is set here, while SMB paths are written by mLanLoadCallback.
		if(!LanUtils.IS_ENTER_SAMBA)
		mUrlTextView.setText(mDlnaUtils.getCurrentDirectory());
	}
	
	private void clickLanItem(int position)
	{
		if(LanUtils.IS_ENTER_SAMBA)
	  	{
		    // The long-press listener is reinstalled because returning to the top level sets it to
		    // null.
		    mlistView.setOnItemLongClickListener(new ListViewOnLongClickListener()) ;	   	
	    	GetSmbFile getSmbFile = (GetSmbFile) mLanUtils.getAllSmbFiles().get(position);
	    	if(getSmbFile.misDirectory)
	    	{
	    		final String history = getSmbFile.mSmbFile.getParent().toString() ;
	    		// The scroll position is stored under the directory being left, the parent of the
	    		// clicked entry, so a later back step can find it.
	    		mHashMap.put(history,new MenoryLocation(listview_menory_location,mFirstItemTop)) ;
	    		IsClickBack = false ;
		    	readSmbdirectory(getSmbFile.mSmbFile.getPath());
		    	LanUtils.IS_VISIBLE_CREATE_PLAYLIST = true ;
	    	}	
	    	else
	    	{
	    		LanUtils.getInstance().lanPlayAction(position) ;
	    	}
	    	
	  	}	
	}
	
	private void clickDlnaItem(final int position)
	{
		  final ContentItem item = (ContentItem) dlnaAdapter.getItem(position);
		  mlistView.setOnItemLongClickListener(dlnaAdapter);
		  // Clicking the container already recorded as current under the same parent only shows
		  // the bar and starts no second browse.
		  if(item.isContainer())
		  {
			String parentID = item.getContainer().getParentID() ;
			String curID = item.getContainer().getId() ;
			if(mDlnaUtils.lastContentItem != null&&mDlnaUtils.lastContentItem.equals(parentID)&&mDlnaUtils.curContentItem != null&&mDlnaUtils.curContentItem.equals(curID) )
			{
				mBar.setVisibility(View.VISIBLE) ;
				return ;
			}
			mDlnaUtils.lastContentItem = parentID ;
			mDlnaUtils.curContentItem = curID ;
			mDlnaUtils.curContentTitle = item.getContainer().getTitle();
			
			// true when the parent is already the last entry of the ID list
			boolean needAddID = false;			
			// Example: if mIDList ends with A and the parent is A, the last title in directoryList
			// is replaced; if the parent is B, B is pushed and a title is appended.
			if(mDlnaUtils.mIDList.size() >= 1)
			{
				if(mDlnaUtils.mIDList.get(mDlnaUtils.mIDList.size() - 1 ).equals(parentID))
				  needAddID = true ;
			}
			if(!needAddID)
			{
				mDlnaUtils.mIDList.add(parentID) ;
			}
			else
			{		
				 mDlnaUtils.directoryList.remove(mDlnaUtils.directoryList.size() - 1) ;
			}	
			
			mDlnaUtils.directoryList.add(mDlnaUtils.curContentTitle + "/") ;
			mBar.setVisibility(View.VISIBLE) ;
			// The browse runs asynchronously. Its response is dropped if the user has since moved
			// to another container; otherwise the parent's position is saved and a single
			// ClickDlnaItem with arg1 0 replaces any queued one.
			mDlnaUtils.upnpService.getControlPoint().execute(
	      		new ContentBrowseActionCallback(getActivity(),item.getService(),item.getContainer(),
	      			new ContentBrowseActionCallback.OnCallback(){
	      				@Override
	      				public void onResponse() {
	      					if(item.getContainer().getId().equals(mDlnaUtils.curContentItem))
                     		{	
	      						mHashMap.put(mDlnaUtils.lastContentItem, new MenoryLocation(listview_menory_location,mFirstItemTop)) ;
		                     	mHandler.removeMessages(ClickDlnaItem) ;
		                     	mHandler.sendMessage(obtainMessage(ClickDlnaItem, 0)) ; 			                     		
		                     	
                     		}
				    	}},true));
		      	dlnaAdapter.isVisibleCreatePlaylist = true ;
		  }
		  else
		  {
			  if(dlnaAdapter != null)
			  {	
				  dlnaAdapter.PlaySongByDlna(position) ;
			  }
		  }
		  
	}
	
	private void clickLanDevice(int position)
	{
		// The value readMemoryAccount returns for the host name is used as the path to load.
		final String fullIP = LanUtils.getInstance().readMemoryAccount(mAllServiceList.get(position).name ) ;
		IsClickBack = false ;
   		readSmbdirectory(fullIP);
		
	}
	
	private void clickDlnaDevice(int position)
	{
		mBar.setVisibility(View.VISIBLE) ;
		mDlnaUtils.clickDlnaDevice(position, new ContentBrowseActionCallback.OnCallback() {
			
			@Override
			public void onResponse() {
				// The breadcrumb is reset to "/" once the server answers. The two messages run in
				// order on the handler, which swaps the adapter first and then hides the search
				// icon.
				mDlnaUtils.directoryList.clear();
				mDlnaUtils.directoryList.add("/");
				isTopRoot = false ;
				mHandler.sendMessage(mHandler.obtainMessage(ClickDlnaDevice));
				mHandler.sendMessage(mHandler.obtainMessage(HideSearchView));
			}
		});
	}
	
	public void setBackonclicklistener() {
	    // Back does nothing until LanUtils.LOADING_END is true. For SMB, the start path returns to
	    // the service list; otherwise the history path is reloaded with IsClickBack set.
	    if(LanUtils.LOADING_END)
	    {
		    if(LanUtils.IS_ENTER_SAMBA)
		    {
		    	if(LanUtils.mHistroypathString  == null)
		    		return ;
		    	if(LanUtils.mHistroypathString.equals(LanUtils.SMB_START_STRING))
		    	{
		    		mlistView.setOnItemLongClickListener(null);
		    		ConfigFragment.isToproot = true ; 
		    		isTopRoot = true ;
		    		LanUtils.IS_ENTER_SAMBA = false ;
		    		mHandler.sendMessage(mHandler.obtainMessage(ShowSearchView));
		    		mHandler.sendMessage(mHandler.obtainMessage(BackToServiceList));
		    	}
		        else
		        {
 	    			IsClickBack = true ;
		        	readSmbdirectory(LanUtils.mHistroypathString) ;
		        }	
		    }
		    else
		    {
		    	setDlnaBackClick() ;
		    }
	    }
	}  
	public void setDlnaBackClick()
	{	
		mBar.setVisibility(View.VISIBLE) ;
        // With IDs left on the stack, DlnaUtils steps up one level and ClickDlnaItem with arg1 1
        // restores the scroll position unless the top level was reached meanwhile. Otherwise the
        // view returns to the service list, and each path hides the bar again.
        if (dlnaAdapter != null && mDlnaUtils.mIDList.size() >= 1 ) {   	
			mDlnaUtils.onBackClick(new ContentBrowseActionCallback.OnCallback() {
				
				@Override
				public void onResponse() {
			    if(!isTopRoot)
			    {	
				   mHandler.removeMessages(ClickDlnaItem) ;
                   mHandler.sendMessage(obtainMessage(ClickDlnaItem, 1)) ; 
			    }	
				}
			});
			
        }
        else
        {
        	mlistView.setOnItemLongClickListener(null);
    		ConfigFragment.isToproot = true ; 
    		isTopRoot = true ;
    		mHandler.sendMessage(mHandler.obtainMessage(ShowSearchView)) ;
    		mHandler.sendMessage(mHandler.obtainMessage(BackToServiceList)) ;
        }
	}
	/**
	 * Builds a fresh Message that carries arg1; the ClickDlnaItem cases use it to pass the enter
	 * or back flag.
	 */
	final Message obtainMessage(int what , int arg1)
	{
		Message msg = new Message() ;
		msg.what = what ;
		msg.arg1 = arg1 ;
		return msg ;
	}
}
