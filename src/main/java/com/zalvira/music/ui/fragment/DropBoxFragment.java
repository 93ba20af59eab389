/*
 * Shows a Dropbox folder browser inside a fragment and turns the audio files of the shown folder
 * into a network playlist for the player. onCreateView fetches the shared DropboxAPI from
 * DropBoxUtil, inflates the list, login and no-data views, registers a broadcast receiver and
 * calls isLogin, which either loads a folder or shows the login view. Folder listings arrive
 * through DropBoxUtil callbacks that store the folder entry in metadata and fill the adapter.
 * Tapping an audio entry calls createPlaylist, which may build the playlist on a worker thread and
 * then calls back into PlaySongByNetDisk; the static flag isVisibleCreatePlaylist stops a second
 * build from starting while one runs.
 */
package com.zalvira.music.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer.PlayerState;
import com.zalvira.music.sdk.net.http.HttpUtils;
import com.zalvira.music.sdk.net.http.HttpUtils.DropBoxHttpHead;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.DropBoxUtil;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.DropBoxFilelistAdapter;
import com.zalvira.music.ui.adapters.NetDiskAdapter.PlaylistInterface;
import app.dialog.LoginWebDialog;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * dropbox_content holds at most one of the file list, the login view and the no-data view;
 * removeview takes all three out before another is added.
 */
@SuppressLint("ValidFragment")
public class DropBoxFragment extends Fragment{
	
	/**
	 * Its session decides whether the fragment shows the login view or a folder listing.
	 */
	private DropboxAPI<AndroidAuthSession> mApi;//用于API调用的一个对象
	/**
	 * Set when the user accepts the non-Wi-Fi dialog; later taps on this fragment instance then
	 * skip the dialog.
	 */
	boolean ignoreNetstatus = false;
    private ImageView dropbox_backicon,dropbox_search_file;
    TextView n_pathtext;
	public ProgressBar dropbox_progressbar;
    RelativeLayout dropbox_head_layout;
	private FrameLayout dropbox_content;
	ListView filelist;
	public boolean IsTopRoot = true;//如果列表在根路劲下即在主界面下为true.其他情况下为false.
	private TextView flush;
	DropBoxFragment mDropBoxFragment;
	/**
	 * Entry of the folder now shown; null before the first successful load and after logOut.
	 * isLogin and the search button reload its path, and back navigation uses its parentPath.
	 */
	DropboxAPI.Entry metadata;
	private BroadcastReceiver receiver;
	private RelativeLayout dropbox_unlogin ;
	private RelativeLayout no_data;
	/**
	 * Set by the search button so that the next successful getfileinfo load rebuilds the playlist
	 * through isNeedCreatPlaylist.
	 */
	boolean isNeedFreshPlaylist = false;
	DropBoxFilelistAdapter adapter ;//用于listView的适配器.
	private View dropbox_activity ;
	/**
	 * Built from the audio entries of the shown folder; it is written on the worker thread in
	 * asyncCreatePlaylist and set to null before a forced rebuild.
	 */
	Playlist curPlaylist;
	private HttpUtils.DropBoxHttpHead myDropBoxHttpHead;
	private LoginWebDialog loginDialog;
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so anonymous callbacks can hand the fragment itself to the adapter.
		mDropBoxFragment = this;
		mContext = getActivity();
		dropbox_activity = inflater.inflate(R.layout.dropbox_activity, null);
		mApi = DropBoxUtil.getInstance(getActivity()).getDropboxAPI();
		DropBoxUtil.getInstance(getActivity()).checkAppKeySetup();
		dropbox_progressbar = (ProgressBar)dropbox_activity.findViewById(R.id.dropbox_progressbar);
        dropbox_head_layout = (RelativeLayout) dropbox_activity.findViewById(R.id.dropbox_head_layout);
        n_pathtext = (TextView) dropbox_activity.findViewById(R.id.n_pathtext);
		dropbox_content = (FrameLayout) dropbox_activity.findViewById(R.id.dropbox_content);
        dropbox_search_file = (ImageView) dropbox_activity.findViewById(R.id.dropbox_search_file);
        // Reloads the current folder and asks for a playlist rebuild; it does nothing until a
        // folder has loaded.
        dropbox_search_file.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( metadata != null ){
					getfileinfo(metadata.path);
					isNeedFreshPlaylist = true;
				}
			}
		});
        dropbox_backicon = (ImageView) dropbox_activity.findViewById(R.id.dropbox_backicon);
        // Hidden at the root; made visible when a subfolder is opened.
        dropbox_backicon.setVisibility(View.INVISIBLE);
        dropbox_backicon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onkeyback_dropbox();
			}
		});
        // These three views are inflated once and swapped in and out of dropbox_content.
        filelist = (ListView) View.inflate(getActivity(), R.layout.dropbox_filelist, null); 
        dropbox_unlogin = (RelativeLayout) View.inflate(getActivity(), R.layout.dropbox_unlogin, null);
        no_data = (RelativeLayout) View.inflate(getActivity(), R.layout.no_data, null);
        flush = (TextView) no_data.findViewById(R.id.flush);
        flush.setOnClickListener(new ReLoadFileInfo());
        ImageButton dropbox_icn = (ImageButton) dropbox_unlogin.findViewById(R.id.dropbox_icn);
		dropbox_icn.setOnClickListener(new LoginDropBoxClickListener());
		// On API 33 and above the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it.
		if (receiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("register_dropbox");
			filter.addAction("dropbox_refreshlist_loginout");
			receiver = new MyDropboxRegister();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(receiver, filter);
			}
		}
				
		isLogin();
		return dropbox_activity;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each show or hide points ConfigFragment's static callback at the current adapter, which
		// stays null until the first listing has loaded.
		ConfigFragment.mCallback = adapter;
	}
	
	/**
	 * 检查是否已经登陆。如果登陆了，已有列表时刷新当前目录，否则加载根目录列表。
	 * 未登录时显示未登录界面。
	 */
	public void isLogin(){
		// Stays visible until a listing callback, metadataIsEmpty or the login branch hides it.
		dropbox_progressbar.setVisibility(View.VISIBLE);
		if(mApi.getSession().isLinked()){
			if (metadata != null ) {
				getfileinfo(metadata.path);
			}else{
				getfileinfo("/");
			}
		}else{
			//未登录界面
			removeview();
			dropbox_progressbar.setVisibility(View.INVISIBLE);
			dropbox_content.addView(dropbox_unlogin);
			dropbox_head_layout.setVisibility(View.GONE);
		}
	}
	
	private void removeview(){
		dropbox_content.removeView(dropbox_unlogin);
		dropbox_content.removeView(no_data);
		dropbox_content.removeView(filelist);
	}
	
	private void showDialog2Login(){
		
		// Appends a fixed English locale parameter to the login address.
		String url = DropBoxUtil.getDropboxLoginUrl()+"?locale=en";
		loginDialog = new LoginWebDialog(getActivity(), url, 
				new DroboxDialogListener(), R.style.MyDialogStyle);
		 
		loginDialog.show();
	}
	
	/**
	 * Puts the file list in the content area, hides the header (4 is View.INVISIBLE) and asks
	 * DropBoxUtil for the folder entry. The first successful load creates the adapter; later loads
	 * only replace its contents. A null entry goes to metadataIsEmpty, which shows the no-data
	 * view instead.
	 */
	protected void getfileinfo(String path){
		removeview();
		dropbox_content.addView(filelist);
		dropbox_head_layout.setVisibility(4);
		
		DropBoxUtil.getInstance(getActivity()).getfileinfo(path, new DropBoxUtil.CallBack2ShowList(){

			@Override
			public void callBack2ShowList(Entry entry) {
				if(!metadataIsEmpty(entry)){
					setMetadata(entry);
					if (adapter == null) {
						// The DeleteFile callback reloads the given path, refreshes the list, then
						// forces a playlist rebuild and hands the result to SydaVik.
						adapter = new DropBoxFilelistAdapter(mDropBoxFragment, false , entry.contents, getActivity()
								, new DropBoxFilelistAdapter.DeleteFile() {

									@Override
									public void refreshUI(String path) {
										DropBoxUtil.getInstance(getActivity()).getfileinfo(path, new DropBoxUtil.CallBack2ShowList() {
											
											@Override
											public void showProgressBar() {
												dropbox_progressbar.setVisibility(View.VISIBLE);
											}
											
											@Override
											public void callBack2ShowList(Entry entry) {
												notifyData(entry);
												// Cleared so createPlaylist always builds anew
												// instead of reusing a playlist of the same name.
												curPlaylist = null;
												createPlaylist(new PlaylistInterface() {
													@Override
													public void complete() {
														isVisibleCreatePlaylist = true;
														SydaVik.getInstance().setPlaylist(curPlaylist);
													} });
											}
										});
									}

									@Override
									public void showprogressBar() {
										dropbox_progressbar.setVisibility(View.VISIBLE);
									} 
								});
						filelist.setAdapter(adapter);
						filelist.setOnItemClickListener(new FileListItemListener());
						// The adapter itself handles long presses.
						filelist.setOnItemLongClickListener(adapter);
					}else{
						adapter.setContents(entry.contents);
						adapter.notifyDataSetInvalidated();
					}
					dropbox_progressbar.setVisibility(View.INVISIBLE);
					n_pathtext.setText(entry.path);
					dropbox_head_layout.setVisibility(View.VISIBLE);
					// Runs only after a successful load, so a failed load keeps the rebuild
					// request pending.
					isNeedCreatPlaylist();
				}
			}

			@Override
			public void showProgressBar() {
				dropbox_progressbar.setVisibility(View.VISIBLE);
			}});
	}
	/**
	 * 刷新dropbox列表后判断是否需要更新播放列表，如果需要就重新生成播放列表。
	 */
	final 	void isNeedCreatPlaylist(){
		// The flag is cleared before the build starts, so each search tap gives one rebuild.
		if( isNeedFreshPlaylist ){
			curPlaylist =  null;
			isNeedFreshPlaylist = false;
			createPlaylist(new PlaylistInterface() {
				@Override
				public void complete() {
					isVisibleCreatePlaylist = true;
					SydaVik.getInstance().setPlaylist(curPlaylist);
				} });
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Completes an in-app authentication flow when the session reports success; otherwise
		// nothing happens.
		register();
	}
	
	/**
	 * Login with a token received by broadcast; a null or empty token is ignored. The token is
	 * stored, the API is shared back to DropBoxUtil, the root folder loads and account info is
	 * fetched.
	 */
	public void register(String string){
		AndroidAuthSession session = mApi.getSession();
		if (!TextUtils.isEmpty(string)) {
			session.setOAuth2AccessToken(string);
			DropBoxUtil.getInstance(getActivity()).storeAuth(session);
			DropBoxUtil.getInstance(getActivity()).setDropboxAPI(mApi);
			removeview();
			dropbox_content.addView(filelist);
			dropbox_head_layout.setVisibility(View.VISIBLE);
			getfileinfo("/");
			setUserInfo();
		}
		
	}
	public void register(){
		AndroidAuthSession session = mApi.getSession();
		if ( session.authenticationSuccessful() ) {
			try {
				session.finishAuthentication();
				DropBoxUtil.getInstance(getActivity()).storeAuth(session);
				DropBoxUtil.getInstance(getActivity()).setDropboxAPI(mApi);
				removeview();
				dropbox_content.addView(filelist);
				dropbox_head_layout.setVisibility(View.VISIBLE);
				getfileinfo("/");
			} catch (IllegalStateException e) {
				// On failure only a toast appears and the current view stays.
				DropBoxUtil.getInstance(getActivity()).showToast("Couldn't authenticate with Dropbox:" + e.getLocalizedMessage());
			}
		}
	}
	

	/**
	 * accountInfo is a network call, so it runs on its own thread; the result is discarded and
	 * errors are only printed.
	 */
	private void setUserInfo(){
		new Thread(new Runnable() {
			public void run() {
				try{
					mApi.accountInfo();
				} catch (DropboxException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	//播放dropbox音乐
	final void PlaySongByNetDisk(int newPosition){
		if ( !NetStatus.isNetwork_Normal(getActivity()) || curPlaylist == null ) {
			return;
		}
		if (myDropBoxHttpHead == null) {
			myDropBoxHttpHead = new MyDropBoxHttpHead();
		}
		// Every request made through HttpUtils for playback then carries the signed Authorization
		// header.
		HttpUtils.setDropBoxHttpHead(myDropBoxHttpHead);//构建播放dropbox歌曲的请求
		
		int realIndex =curPlaylist.originalIndex2RealIndex(newPosition-adapter.getDirList().size());
		// Playback starts only when Util.checkInfo_Player_Playlist returns false; isCreatePlaylist
		// is then cleared so the next tap is checked against an existing playlist.
		if (!Util.checkInfo_Player_Playlist(mContext, isCreatePlaylist, true, curPlaylist, realIndex)) {
			adapter.setIsClickToPlay();
			isCreatePlaylist = false;
			SydaVik.getInstance().playRealIndex(curPlaylist,realIndex , 0);
		}
	}
	/**
	 * Creates the header object lazily and reuses it after that.
	 */
	public HttpUtils.DropBoxHttpHead getMyDropBoxHttpHead() { 
		if (myDropBoxHttpHead == null) {
			myDropBoxHttpHead = new MyDropBoxHttpHead();
		}
		return myDropBoxHttpHead;
	}
	
	private void notifyData_adapter(Entry metadata){
		setMetadata(metadata);
		adapter.setContents(metadata.contents);
		adapter.notifyDataSetInvalidated();
	}
	/**
	 * Static, so shared by all instances; false while a build runs and set back to true by each
	 * caller's complete callback.
	 */
	public static boolean isVisibleCreatePlaylist = true;
	/**
	 * 根据当前目录下的音频文件生成网络播放列表。
	 * 当前列表为空、需要更新或列表名改变时，在子线程中创建新列表，否则直接回调。
	 */
	public void createPlaylist(final 	 PlaylistInterface playlistInterface){
		List<Entry> list = adapter.getAll();
		// With no entries or a build in progress nothing happens and complete is never called.
		if(list.isEmpty() || !isVisibleCreatePlaylist){
			
		}else{
			List<String> networkPaths = new ArrayList<String>();
			// The adapter lists folders first, then audio. Example: 2 folders and 3 audio files
			// give start 2 and size 5, so entries 2 to 4 are used.
			int start = adapter.getDirList().size();
			int size = start + adapter.getAudioList().size();
			// A folder holding only subfolders returns without calling complete.
			if( list.size() == start) {
				return;
			}
			String path = list.get(start).path;
			// The playlist name comes from the path of the first audio entry.
			final String playlistName = Recorder.getPlaylistName(path);
			for(int i = start; i<size; i++){
				// Each address gets the "[common]" prefix and a query with the fixed locale and
				// the current signature as Authorization.
				networkPaths.add("[common]"+DropBoxUtil.getInstance(getActivity()).getStringurl(list.get(i).path,null)+
							"?locale=en&Authorization="+DropBoxUtil.getInstance(getActivity()).sign());
			}
			// The Recorder update flag is cleared before the build, so one update request causes
			// one rebuild.
			if(curPlaylist == null || Recorder.Playlist_update) {
				Recorder.setPlaylistNotUpdate();
				asyncCreatePlaylist(playlistInterface, playlistName, networkPaths);
			}else{
				String name = curPlaylist.name().toString().trim();
				// An existing playlist is rebuilt only when its trimmed name differs; otherwise
				// complete runs at once on the calling thread.
				if(!name.equals(playlistName)){
					asyncCreatePlaylist(playlistInterface, playlistName, networkPaths);
				}else{
					playlistInterface.complete();
				}
			}	
		}	
	}
	
	/**
	 * The static flag is cleared before the thread starts; complete then runs on the worker
	 * thread, so callers' complete code, such as PlaySongByNetDisk or SydaVik.setPlaylist, runs
	 * off the main thread.
	 */
	public void asyncCreatePlaylist(final PlaylistInterface playlistInterface, final String playlistName,
			final List<String> networkPaths) {
		isVisibleCreatePlaylist = false;
				new Thread(new Runnable() {
					public void run() {
						curPlaylist = Playlist.createNetPlaylist(playlistName, networkPaths);
						isCreatePlaylist = true;
						playlistInterface.complete();
					}
				}).start();
	}
	
	/**
	 * True after a build finishes and false once playback starts; passed to
	 * Util.checkInfo_Player_Playlist in both tap and play paths.
	 */
	boolean isCreatePlaylist = false;
	
	/**
	 * Unlinks the session, clears stored keys and resets DropBoxUtil, then empties the shown list
	 * and forgets the current folder.
	 */
	private void logOut(){
		mApi.getSession().unlink();
		DropBoxUtil.getInstance(getActivity()).clearKeys();
		DropBoxUtil.getInstance(getActivity()).removeDropBoxUtils();
		if ( metadata != null ) {
			metadata.contents.clear();
			adapter.setContents(metadata.contents);
			adapter.notifyDataSetInvalidated();
			metadata = null;
		}
	}
	
	final void setMetadata(Entry data){
		metadata = data;
	}
	
	public void onkeyback_dropbox(){
		// Nothing happens at the root or before any folder has loaded.
		if ( metadata == null || "/".equals(metadata.path)) {
			
		}else{
			// When the parent is the root, root flags are set and the back icon hidden (4 is
			// View.INVISIBLE) before the load.
			if("/".equals(metadata.parentPath())){
				ConfigFragment.isToproot = true;
				IsTopRoot = true;
				dropbox_backicon.setVisibility(4);
			}
			DropBoxUtil.getInstance(getActivity()).getfileinfo(metadata.parentPath(), new DropBoxUtil.CallBack2ShowList(){

				@Override
				public void showProgressBar() {
					dropbox_progressbar.setVisibility(View.VISIBLE);						
				}

				@Override
				public void callBack2ShowList(Entry entry) {
					notifyData(entry);
				}});
		}
	}
	
	final void notifyData(Entry entry){
		// A null entry leaves the list as it was and shows the no-data view through
		// metadataIsEmpty.
		if(!metadataIsEmpty(entry)){
			notifyData_adapter(entry);							
			dropbox_progressbar.setVisibility(View.INVISIBLE);
			n_pathtext.setText(entry.path);
		}
	}
	
	/**
	 * For null it shows a toast chosen by network state, swaps in the no-data view, hides the
	 * progress bar and returns true; for non-null it returns false with no UI change.
	 */
	final boolean metadataIsEmpty(Entry entry){
		if (entry == null) {
			if( NetStatus.isNetwork_Normal(getActivity())){
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.load_error), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}
			removeview();
			dropbox_content.addView(no_data);
			dropbox_progressbar.setVisibility(View.INVISIBLE);
			return true;
		}
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered from the activity it was registered with.
		if (receiver != null) {		
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	class MyDropBoxHttpHead implements DropBoxHttpHead{
		@Override
		public void setHead(HttpsURLConnection connection) {
			// A signature is taken from DropBoxUtil for each connection rather than cached.
			connection.setRequestProperty("Authorization", 
					DropBoxUtil.getInstance(getActivity()).sign());
		}
	}
	
	class LoginDropBoxClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Taps without network are ignored.
			if(NetStatus.isNetwork_Normal(mContext))
				showDialog2Login();
		}
		
	}
	
	class DroboxDialogListener implements LoginWebDialog.LoginListener {
		@Override
		public void onComplete(Bundle values) {
			
		}

		@Override
		public void onException(final String message) {
			// Dismisses and shows the message only if the dialog is still on screen.
			if(loginDialog!=null&&loginDialog.isShowing()){
				loginDialog.dismiss();
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}				
		}

		@Override
		public void onCancel() {
			
		}
	}
	
	/**
	 * 监听dropbox界面的点击事件。
	 * 当点击目录而且是子目录时，进入此次目录取得此次目录下的列表文件。并改变显示的目录为此次目录。
	 * 同时显示返回按钮，而且IsTopRoot = false.
	 * 否则为歌曲文件，如果列表点击前列表为空或者已经存在的列表和当前歌曲不属于同一列表。则先
	 * 创建列表 ，再开始播放。
	 */
	class FileListItemListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {
			// position indexes adapter.contents directly, folders and files alike.
			Entry item = adapter.contents.get(position);
			if (item.isDir) {
				ConfigFragment.isToproot = false;
				IsTopRoot = false;
				dropbox_backicon.setVisibility(View.VISIBLE);
				DropBoxUtil.getInstance(getActivity()).getfileinfo(item.path, new DropBoxUtil.CallBack2ShowList(){

					@Override
					public void showProgressBar() {
						dropbox_progressbar.setVisibility(View.VISIBLE);						
					}

					@Override
					public void callBack2ShowList(Entry entry) {
						notifyData(entry);
					}});
			}else{
				// Taps are ignored while the player is preparing.
				if(SydaVik.getInstance().getState() == PlayerState.PREPARING)
					return;
				boolean isSplay  = true;
				if(null != curPlaylist){
					int realIndex = curPlaylist.originalIndex2RealIndex(position - adapter.getDirList().size() ) ;
					isSplay = Util.checkInfo_Player_Playlist(mContext,isCreatePlaylist, false, curPlaylist, realIndex );
				}
				// The tapped row shows progress when there is no playlist, the check returns
				// false, or a new playlist was just built.
				if(null == curPlaylist || !isSplay || isCreatePlaylist) {
				adapter.setProgress(view);
				AnimationTool.readToPlay(adapter.lastPlayTextView);}
				// Off Wi-Fi, a confirmation dialog appears unless the user already accepted one;
				// OK builds and plays, cancel does nothing.
				if ( !NetStatus.isWifi(getActivity()) && !ignoreNetstatus) {
					new AlertDialog.Builder(getActivity(), R.style.Theme_Light_Translucent_Dialog)
					.setTitle(getActivity().getResources().getString(R.string.create_song_list))
					.setPositiveButton(NameString.getResoucesString(getActivity(), R.string.ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ignoreNetstatus = true;
							createPlaylist(new PlaylistInterface() {
								@Override
								public void complete() {
									isVisibleCreatePlaylist = true;
									PlaySongByNetDisk(position);
								} 
							});
						}
					})
					.setNegativeButton(NameString.getResoucesString(getActivity(), R.string.cancle), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).show();
				}else{
					createPlaylist(new PlaylistInterface() {
						@Override
						public void complete() {
							isVisibleCreatePlaylist = true;
							PlaySongByNetDisk(position);
						} });
				}
			}
		}
	}
	
	

	class ReLoadFileInfo implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Retry from the no-data view always reloads the root, not the last folder.
			getfileinfo("/");
		}
	
	}

	class MyDropboxRegister extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(intent.getAction().equals("register_dropbox")){
				String token = intent.getStringExtra("token");
				register( token);
			}else if(intent.getAction().equals("dropbox_refreshlist_loginout")){
				logOut();
				// removeAllViews clears whatever is shown before the login view is added.
				dropbox_content.removeAllViews();
				dropbox_content.addView(dropbox_unlogin);
				dropbox_head_layout.setVisibility(View.GONE);
				Playlist playlist = SydaVik.getInstance().getCurrentPlayingList();
				if(playlist != null){
					// If the playing list's name starts with "11", playback stops, the playlist is
					// cleared and InitView_AudioFragment is broadcast.
					if( playlist.name().startsWith("11")){
						SydaVik.getInstance().setStopAndPlaylistNull();
						Intent intent1 = new Intent();
						intent1.setAction("InitView_AudioFragment");
						context.sendBroadcast(intent1);
					}
				}
			}
		}
	}
}
