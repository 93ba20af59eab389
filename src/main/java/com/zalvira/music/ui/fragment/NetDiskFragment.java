/*
 * Shows the contents of a cloud-disk folder as a list, swapping one of three panels (the file
 * list, a retry panel or a login prompt) inside a single FrameLayout. onCreateView inflates the
 * panels, registers a broadcast receiver and calls prepare, which either checks the login or lists
 * the fixed root folder through the BcsNetDisk singleton. Results come back through bcsCallback
 * and are posted to mHandler, where folders and supported audio files are split out and handed to
 * NetDiskAdapter. The static flags IsRootpath and isLoginSucess are shared with other classes.
 * Every panel switch calls RemoveViewLayout first, because adding a view that already has a parent
 * throws.
 */
package com.zalvira.music.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.pcs.BaiduPCSActionInfo;
import com.zalvira.music.Activity.Activity3.DownloadActivity;
import com.zalvira.music.R;
import com.zalvira.music.bcs.BcsNetDisk;
import com.zalvira.music.bcs.BcsNetDisk.BcsCallback;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.PcsFile;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.NetDiskAdapter;
import com.zalvira.music.ui.adapters.NetDiskAdapter.PlaylistInterface;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class NetDiskFragment extends Fragment {
	private View root;
	private FrameLayout		mFrameLayout;
	private RelativeLayout	noDataLayout;
	private LinearLayout listLayout;
	public RelativeLayout netdiskunlogin;
	ListView		mListView;
	private RelativeLayout head_layout;
	
	public ProgressBar progressBar;
	public TextView flushTextView;
	public TextView pathTextView;
	private ImageView backImageView;
	private ImageView search_file;
	/**
	 * pList holds the folders followed by the audio files, in that order; pListDirectory holds
	 * only the folders and pListAudio only the files with a supported extension.
	 */
	List<PcsFile> pList=new ArrayList<PcsFile>();
	public List<PcsFile> pListDirectory=new ArrayList<PcsFile>();
	List<PcsFile> pListAudio=new ArrayList<PcsFile>();
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so
	 * posted callbacks touch the views on that thread.
	 */
	Handler mHandler=new Handler();
	
	NetDiskAdapter mNetDiskAdapter;
	Activity		mActivity;
	
	private BcsNetDisk				mBcsNetDisk;
	/**
	 * Static and shared with other classes; a failed listing resets it to true.
	 */
	public static boolean IsRootpath=true; //判断当前是不是为最上层的路径
	BroadcastReceiver receiver;
	public static boolean startdown=false;
	/**
	 * Static, so the login state outlives a re-created fragment; only RefreslistBroadcast clears
	 * it.
	 */
	public static boolean isLoginSucess = false;
	
	private Notification notif;
	private NotificationManager manager = null;
	/**
	 * Set by the search button and consumed and cleared by the next GetFileList.
	 */
	boolean isNeedFreshPlaylist=false;//下次获取文件列表后是否重新创建播放列表
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.netdisk, container, false);
		// mActivity is set in onAttach, which runs before onCreateView, so the singleton gets a
		// non-null activity here.
		mBcsNetDisk=BcsNetDisk.getInstance(mActivity);
		mBcsNetDisk.setBcsCallback(bcsCallback);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.refreshlist");
		// The null check keeps a second registration from happening if the view is created again
		// while the same fragment instance lives on.
		if(receiver == null){
			receiver = new RefreslistBroadcast();
			getActivity().registerReceiver(receiver , filter);
		}
		// Order matters: initNoDataLayout and initListLayout set flushTextView, pathTextView,
		// head_layout and the adapter, and prepare uses them, so prepare must run last.
		initUI();
		initNoDataLayout();
		initunlogin();
		initListLayout();
		prepare();
		return root;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView.
		if(receiver !=null){
			getActivity().unregisterReceiver(receiver);
		}
		//移除handlerThreadTool中的Runnable
		if(mNetDiskAdapter != null && mNetDiskAdapter.handlerThreadTool != null){
			mNetDiskAdapter.handlerThreadTool.removeRunnable();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	

	private void initunlogin(){
		netdiskunlogin = (RelativeLayout) View.inflate(mActivity, R.layout.netdiskunlogin, null);
		ImageButton imageButton =  (ImageButton)netdiskunlogin.findViewById(R.id.ic_lunch);
		imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BcsNetDisk.getInstance(mActivity).Login(mActivity);
			}
		});
	}
	
	
	public void prepare() {
		if(!isLoginSucess){
			checkLogin();
		}else{
			read_file_list();
		}
	}
	
	
	void initUI() {
		mFrameLayout = (FrameLayout) root.findViewById(R.id.n_framelayout);
		progressBar=(ProgressBar) root.findViewById(R.id.progressBar1);
	}
	
	/**
	 * Hands back navigation to the adapter and returns whether it handled the press;
	 * mNetDiskAdapter exists only after initListLayout has run.
	 */
	public boolean OnbackClickListener(){
		return mNetDiskAdapter.Onbackclick();
	}
	
	public  interface  OnBackclickListener{
		public boolean Onbackclick();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown or hidden, the adapter becomes ConfigFragment's static
		// callback.
		ConfigFragment.mCallback=mNetDiskAdapter;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(null!=(Activity)activity){
			mActivity=(Activity)activity;
		}
	}

	BcsCallback bcsCallback=new BcsCallback(){


		@Override
		public void GetLoginStatus(final int  errorcode){
			
			// Callbacks may arrive off the UI thread, so every view change is posted through
			// mHandler.
			mHandler.post(new Runnable() {
				public void run() {
					if(errorcode!=0){
						RemoveViewLayout();
						AddNoDataLayout();
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
						// The retry hook is set, but add_netdiskUnlogin then replaces the retry
						// panel with the login prompt.
						flushTextView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								BcsNetDisk.getInstance(mActivity).checkLogin();
							}
						});
						
						add_netdiskUnlogin();
					}else {
						isLoginSucess = true;
						read_file_list();
						//发送广播更新登录信息
						Intent intentMessage = new Intent("updata_login_info");
						mActivity.sendBroadcast(intentMessage);
					}
				}
			});

		}
		
		@Override
		public void GetFileList(final List<BaiduPCSActionInfo.PCSCommonFileInfo> list,final int errorcode) {
			mHandler.post(new Runnable() {
				public void run() {
					RemoveViewLayout();
						// On success each entry is sorted. For example, with a folder "Music",
						// "a.MP3" and "b.txt", and with "mp3" in supportTypeArray, the folder goes
						// to pListDirectory and "a.MP3" matches regardless of case. "b.txt" is
						// dropped, so pList becomes [Music, a.MP3].
						if (errorcode==0) {
							pListDirectory.clear();
							pListAudio.clear();
							pList.clear();
							AddListLayout();
							if(list!=null){
							for (int i = 0; i < list.size(); i++) {
								if(!list.get(i).isDir){
									for(String supportType:FileTools.supportTypeArray){
										if(Util.getExtension(list.get(i).path)!=null&&Util.getExtension(list.get(i).path).equalsIgnoreCase(supportType)){//解决后缀名大小写的方法
											pListAudio.add(new PcsFile(false,list.get(i)));
											break;
										}
									}
								}else{
									pListDirectory.add(new PcsFile(true,list.get(i)));
								}
							}
							}
							pList.addAll(pListDirectory);
							pList.addAll(pListAudio);
							mNetDiskAdapter.setData(pList,pListDirectory);
							mListView.setAdapter(mNetDiskAdapter);
						}else{//刷新网盘失败
							// On a failed listing, both root flags are reset, and the retry lists
							// the adapter's tempPath again.
							ConfigFragment.isToproot=true;
							IsRootpath=true;
							AddNoDataLayout();
							flushTextView.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									progressBar.setVisibility(View.VISIBLE);
									BcsNetDisk.getInstance(mActivity).List_show(mNetDiskAdapter.tempPath);
									
								}
							});
						}
						// Hidden on both branches, so the spinner started by a listing request
						// always stops here.
						progressBar.setVisibility(View.INVISIBLE);
						// After a search refresh, curPlaylist is cleared so createPlaylist builds
						// a new one, and complete() hands it to the player.
						if(isNeedFreshPlaylist){
							mNetDiskAdapter.curPlaylist=null;
							isNeedFreshPlaylist=false;
							mNetDiskAdapter.createPlaylist(new PlaylistInterface() {
								@Override
								public void complete() {
									NetDiskAdapter.isVisibleCreatePlaylist=true;
									SydaVik.getInstance().setPlaylist(mNetDiskAdapter.curPlaylist);
								}
							});
						}
				}
			});
		}

		// Progress, quota and delete results are ignored by this screen.
		@Override
		public void Getprogress(final float current, final float total,final int currentindex,final String currentfilename){
			
		}

		@Override
		public void GetQuta(String quta) {

		}

		@Override
		public void deleteFileResult(int arg0) {

		}
	};
	
	void checkLogin() {
		// When offline, the retry panel is shown and its button runs checkLogin again. Otherwise
		// the list panel and spinner stay up until GetLoginStatus reports.
		if (!NetStatus.isNetwork_Normal(mActivity)) {
			RemoveViewLayout();
			AddNoDataLayout();
			flushTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					checkLogin();
					
				}
			});
			
		}else{
			RemoveViewLayout();
			AddListLayout();
			progressBar.setVisibility(View.VISIBLE);
			mBcsNetDisk.checkLogin();
		}
	}
	public  void add_netdiskUnlogin(){
		RemoveViewLayout();
		mFrameLayout.addView(netdiskunlogin);
	}
	public void read_file_list(){
		// Same offline handling as checkLogin, but here the retry re-runs the listing. When
		// online, it always starts from the fixed app root folder, not from the adapter's current
		// path.
		if(!NetStatus.isNetwork_Normal(mActivity)){
			RemoveViewLayout();
			AddNoDataLayout();
			flushTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					read_file_list();
					
				}
			});
		}else {
			RemoveViewLayout();
			AddListLayout();
			pathTextView.setText("/apps/HibyMusic");
			head_layout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			BcsNetDisk.getInstance(mActivity).List_show("/apps/HibyMusic");//登录成功后，读取列表数据
		}
	}
	/**
	 * Builds a notification with the custom download_item layout and a hidden cancel button.
	 * Tapping it opens DownloadActivity with a play/pause key event attached. It always uses id 0,
	 * so a repeated call replaces the same notification.
	 */
	public void setDownloadNotification() {//设置下载进度在通知栏显示
		Intent intent = new Intent(mActivity, DownloadActivity.class);
		
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
		 
         PendingIntent contentIntent =
             PendingIntent.getActivity(mActivity, 0, intent, 0);
		
		manager= (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
	    notif = new Notification();
	    notif.icon = R.drawable.notification_downloading;
	    notif.contentView=new RemoteViews(mActivity.getPackageName(), R.layout.download_item);
	    notif.contentIntent=contentIntent;
	    notif.contentView.setViewVisibility(R.id.cancle_button ,View.INVISIBLE);
	    manager.notify(0, notif);	 
	}

	private void initNoDataLayout() {
		// Inflated without a parent so the panel can be attached to mFrameLayout later.
		View inflate = LayoutInflater.from(mActivity).inflate(R.layout.no_data, null);
		noDataLayout = (RelativeLayout) inflate.findViewById(R.id.no_data_relativelayout);
		flushTextView=(TextView) inflate.findViewById(R.id.flush);
	}
	final void AddNoDataLayout(){
		progressBar.setVisibility(View.INVISIBLE);
		mFrameLayout.addView(noDataLayout);
	}
	
	
	private void initListLayout(){
		View inflate=View.inflate(mActivity, R.layout.pcs_list_layout, null);
		head_layout=(RelativeLayout) inflate.findViewById(R.id.head_layout);
		listLayout=(LinearLayout) inflate.findViewById(R.id.list_layout);
		mListView=(ListView) inflate.findViewById(R.id.n_listview);
		pathTextView=(TextView)inflate.findViewById(R.id.n_pathtext);
		backImageView=(ImageView) inflate.findViewById(R.id.backicon);
		search_file=(ImageView)inflate.findViewById(R.id.search_file);
		mNetDiskAdapter=new NetDiskAdapter(mActivity,this);
		mNetDiskAdapter.setFragment(this);
		mListView.setOnItemClickListener(mNetDiskAdapter);
		mListView.setOnItemLongClickListener(mNetDiskAdapter);
		backImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnbackClickListener();
			}
		});
		// Re-lists the adapter's historyPath only when the network is up, and marks the playlist
		// for rebuilding once the result arrives.
		search_file.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NetStatus.isNetwork_Normal(getActivity())){
					progressBar.setVisibility(View.VISIBLE);
					isNeedFreshPlaylist=true;
					BcsNetDisk.getInstance(getActivity()).List_show(mNetDiskAdapter.historyPath);
				}
			
			}
		});
	}
	final void AddListLayout(){
		mFrameLayout.addView(listLayout);
	}
	/**
	 * removeView ignores a view that is not a child, so this can be called whatever panel is
	 * currently shown.
	 */
	public void RemoveViewLayout(){
		mFrameLayout.removeView(listLayout);
		mFrameLayout.removeView(noDataLayout);
		mFrameLayout.removeView(netdiskunlogin);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}
	public void removelistinfo(){
		// Removing a list from itself empties it; pListAudio is left alone, and GetFileList clears
		// it before it is filled again.
		pList.removeAll(pList);
		pListDirectory.removeAll(pListDirectory);
		mNetDiskAdapter.setData(pList,pListDirectory);
		mNetDiskAdapter.notifyDataSetChanged();
	}
	/**
	 * Treats "action.refreshlist" as a logout: it clears the login flag and shows the login
	 * prompt. If the playing list's name starts with "12", playback stops and the audio screen is
	 * told to reset.
	 */
	class RefreslistBroadcast extends BroadcastReceiver {
		 @Override 
		 public void onReceive(Context context, Intent intent) {
			 isLoginSucess = false;
			 RemoveViewLayout();
			 AddNoDataLayout();
			 add_netdiskUnlogin();
			 Playlist currentPlayingList=SydaVik.getInstance().getCurrentPlayingList();
			 if(currentPlayingList!=null&&currentPlayingList.name().startsWith("12")){
				 SydaVik.getInstance().setStopAndPlaylistNull();
				 Intent timettent = new Intent();
				 timettent.setAction("InitView_AudioFragment");
				 context.sendBroadcast(timettent);
			 }
		} 

	}
	/**
	 * Hides the back icon, which the code leaves invisible.
	 */
	public void showHeadView()
	{
		backImageView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Shows the back icon again.
	 */
	public void hideHeadView()
	{
		backImageView.setVisibility(View.VISIBLE);
	}
	
	
}
