package com.zalvira.music.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.SmbPlaylist;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sortlistview.Sort;
import com.zalvira.music.ui.adapters.NetDiskAdapter;
import com.zalvira.music.ui.adapters.SmbFilesAdapter;
import app.dialog.CommonDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LanUtils {
	
	/**
	 * Set to false by getSambaFile and back to true by SambaFileThread on every exit path, both
	 * success and failure.
	 */
	public static boolean LOADING_END = true;
	
	public static String IS_CHECK = "ischeck";
	
	public static String SMB_START_STRING = "smb://";
	
	public static String smbserverurl;
	
	public static String initpath;
	
	public static String ipname;
	
	public static String mHistroypathString;
	
	public static String passwordString;
	
	public static boolean IS_ENTER_SAMBA = false;
	
	/**
	 * NO_PERMISION and the three codes below are passed as the code argument of
	 * LanLoadCallback.onResponse, with null list and path, while a successful listing passes 0.
	 */
	public static int NO_PERMISION = -1;
	
	public static int PASSWORD_ERROR = -2;
	
	public static int UNKNOW_ERROR = -3;
	
	public static int PASSWORD_ERROR_NO_TOAST = -4;
	
	/**
	 * Cleared by asyncCreatePlaylist and set again only inside the complete callbacks of
	 * PlayLanSong and PlayLanSong2; while it is false, both createPlaylist overloads return
	 * without calling their callback, so taps made during creation are dropped.
	 */
	public static boolean IS_VISIBLE_CREATE_PLAYLIST = true;
	
	private static LanUtils mLanUtils;
	
	private PingTool mNetTool;
	
	/**
	 * Counts finished scan tasks under the LanUtils.this lock; startSearchSMB resets it only when
	 * an earlier pool exists.
	 */
	private int IpCount = 0;
	
	/**
	 * Passed as the first argument of onReponse and never changed in this class, so it stays 0.
	 */
	private int ipRefresh = 0;
	/** The hosts found by startSearchSMB, as "name@ip"; the fragment showing them fills it. */
	public ArrayList<String> ipList = new ArrayList<String>();
	
	private int progressBarInvisible = 1;
	
	private ExecutorService mPool;
	
	/**
	 * One thread, so folder listings run one after another; they all clear and refill the same
	 * three lists below.
	 */
	private ExecutorService pool2 = Executors.newFixedThreadPool(1);
	
	private ArrayList<GetSmbFile> listGetSmbFiles = new ArrayList<GetSmbFile>();
	
	private ArrayList<GetSmbFile> listGetSmbAudio = new ArrayList<GetSmbFile>();
	
	/**
	 * Holds listGetSmbFiles followed by listGetSmbAudio, so row positions count all directories
	 * before any audio file.
	 */
	private ArrayList<GetSmbFile> listGetAllFiles = new ArrayList<GetSmbFile>();
	
	LanLoginDialog mDialog;
	
	private LanLoadCallback mLoadCallback;
	
	private CommonDialog mListDialog;

	SmbFilesAdapter smbFilesAdapter;
	
	/**
	 * The last network playlist built by asyncCreatePlaylist; createPlaylist compares its name to
	 * decide whether it can be reused.
	 */
	Playlist mCurPlaylist;
	/**
	 * True from a fresh playlist creation until playback starts, and handed to
	 * Util.checkInfo_Player_Playlist.
	 */
	boolean isCreatePlaylist=false;
	
	Context mContext;
	
	private boolean mIsScaning = false;
	
	/**
	 * Lazy creation without locking, so the first call must not race with another thread.
	 */
	public static LanUtils getInstance() {
		if (mLanUtils == null) {
			mLanUtils = new LanUtils();
		}
		return mLanUtils;
	}
	
	public void setIsScaning() {
		mIsScaning = true;
	}
	
	public boolean getScanStatus() {
		return mIsScaning;
	}
	
	
	/**
	 * Must run before startSearchSMB and readMemoryAccount, which use mNetTool and mContext set
	 * here.
	 */
	public void init(Context context,LanLoadCallback loadCallback) {
		mContext = context;
		mLoadCallback = loadCallback;
		mNetTool = new PingTool(mContext);
	}

	public void setAdapter(SmbFilesAdapter smbFilesAdapter) {
		this.smbFilesAdapter = smbFilesAdapter;
	}

	public interface SearchIpCallback {
		void onReponse(int i,String string);

		void onDismissProgress(int mCount);
	}
	
	public interface LanLoadCallback {
		void onResponse(int code,ArrayList<GetSmbFile> listGetAllFiles,String patch);
	}
	
	/**
		  * 单线程执行
		  */
		private HandlerThreadTool handlerThreadTool=new HandlerThreadTool("create_Lanplaylist");

	/**
	 * Probes one last octet with PingTool.scan; a result of "error" counts as no host and is not
	 * reported, but it still counts toward completion.
	 */
	private class SearchIpThread extends Thread {
		private int num;
		private PingTool mNetTool;
		private SearchIpCallback mCallback;

		public SearchIpThread(PingTool mNetTool, int i, SearchIpCallback mCallback) {
			this.mNetTool = mNetTool;
			this.num = i;
			this.mCallback = mCallback;
		}

		@Override
		public void run() {
			String ipString = mNetTool.scan(num);
			if (!ipString.equals("error")) {
				if (mCallback != null) {
					mCallback.onReponse(ipRefresh, ipString);
				}
			}
			// The increment and the test happen under one lock so that concurrent tasks lose no
			// counts; only the task that brings the count to 255 dismisses the progress and clears
			// mIsScaning.
			boolean lastOne;
			synchronized (LanUtils.this) {
				IpCount ++;
				lastOne = IpCount == 255;
			}

			if (lastOne) {
				if (mCallback != null) {
					mCallback.onDismissProgress(progressBarInvisible);
					mIsScaning = false;
				}
			}
		}

	}
	
	/**
	 * Replaces mDialog on each call, and checkIsRemenber and the password error branch read the
	 * fields of this latest dialog.
	 */
	public void showLoginDialog(Context mContext) {
		mDialog = new LanLoginDialog(mContext, R.style.MyDialogStyle);
		mDialog.show();
	}

	class LanLoginDialog extends Dialog {
		Context mContext;
		public EditText acount;
		public EditText password;
		public TextView ok;
		public TextView dialogtitle;
		public TextView cancle;
		public CheckBox checkBox;

		public LanLoginDialog(Context context, int theme) {
			super(context, theme);
			this.mContext = context;
			init();
		}


		private void init() {
			setCanceledOnTouchOutside(true);
			setContentView(R.layout.login);

			acount = (EditText) findViewById(R.id.l_acount);
			password = (EditText) findViewById(R.id.l_password);
			ok = (TextView) findViewById(R.id.l_ok);
			dialogtitle = (TextView) findViewById(R.id.dialog_title);
			cancle = (TextView) findViewById(R.id.l_cancle);
			checkBox = (CheckBox) findViewById(R.id.checkBox1);
			ShareprefenceTool instance = ShareprefenceTool.getInstance();
			// The remember-me box starts from the stored IS_CHECK flag, which defaults to checked.
			checkBox.setChecked(instance.getBooleanShareprefence(IS_CHECK, mContext, true));

			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.cancel();
					IS_ENTER_SAMBA = false;
					acount.setText("");
					password.setText("");
				}
			});

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both fields are trimmed and URL-encoded so characters such as ':' or '@'
					// cannot break the user:pass@host URL (a space becomes '+'); if either is
					// empty, a toast is shown and the dialog is reopened when it is no longer
					// showing.
					String ua = acount.getText().toString().trim();
					String ps = password.getText().toString().trim();
					String u = URLEncoder.encode(ua);
					String p = URLEncoder.encode(ps);
					if (!u.equals("") && !p.equals("")) {
						setNameAndPassword(u,p);
						cancel();
					}else {
						Toast.makeText(mContext, NameString.getResoucesString(mContext, R.string.acount_password_null), Toast.LENGTH_SHORT).show();
						if (!mDialog.isShowing()) {
							showLoginDialog(mContext);
						}
					}
				}
			});

		}
	}
	
	/**
	 * Stops any running scan, then queues 256 tasks on an 84-thread pool: octets 100–149 first,
	 * then 0–99, then 150–255, so the 100–149 range is probed first.
	 */
	public void startSearchSMB(SearchIpCallback mCallback) {
		if(mPool!=null){
			mPool.shutdownNow();
			IpCount=0;
		}
		mPool = Executors.newFixedThreadPool(84);
		int ipNum;
		int ip_100 = 100;
		int ip_150 = 150;
		int ip_256 = 256;

		for (ipNum = 100; ipNum < ip_150; ipNum++) {
			SearchIpThread ipThread = new SearchIpThread(mNetTool , ipNum,mCallback);
			mPool.execute(ipThread);
		}
		for (ipNum = 0; ipNum < ip_100; ipNum++) {
			SearchIpThread ipThread = new SearchIpThread(mNetTool, ipNum,mCallback);
			mPool.execute(ipThread);
		}
		for (ipNum = 150; ipNum < ip_256; ipNum++) {
			SearchIpThread ipThread = new SearchIpThread(mNetTool, ipNum,mCallback);
			mPool.execute(ipThread);
		}

	}
	
	public String readMemoryAccount(String ip){
		String[] ips = ip.split("@");
		initpath = ips[1];
		ipname = ips[0];
		smbserverurl = SMB_START_STRING + initpath +"/";
		ShareprefenceTool instance = ShareprefenceTool.getInstance();
		String smbName = instance.getStringShareprefence(ipname + "_name", mContext, "");
		String smbPassword = instance.getStringShareprefence(ipname + "_password", mContext, "");
		if (!smbName.equals("") && !smbPassword.equals("")) {
			smbserverurl = SMB_START_STRING + smbName + ":" + smbPassword + "@" + initpath + "/";
			return smbserverurl;
		}else {
			return SMB_START_STRING + initpath + "/";
		}
	}
	
	/**
	 * The lock covers only setting the flag and queuing; the listing itself runs later on pool2.
	 */
	public synchronized void getSambaFile(final String path, final LanLoadCallback callback) {
		LOADING_END = false;
		pool2.execute(new SambaFileThread(path,callback));
	}
	
	class SambaFileThread extends Thread {
		String path;
		private LanLoadCallback mCallback;

		public SambaFileThread(String path,LanLoadCallback callback) {
			this.path = path;
			this.mCallback = callback;
		}

		@Override
		public void run() {
			try {
				try {
					SmbFile smbFiles = new SmbFile(path);
					// The parent URL is kept in mHistroypathString so the UI can go back up one
					// level.
					if (smbFiles.getParent() != null) {
						mHistroypathString = smbFiles.getParent();
					}
					SmbFile[] listFiles = smbFiles.listFiles();
					// This runs only after listFiles has returned, so the entered credentials are
					// remembered only for a login that worked.
					checkIsRemenber(ipname,passwordString);
					listGetSmbFiles.clear();
					listGetSmbAudio.clear();
					listGetAllFiles.clear();
					for (SmbFile smbFile : listFiles) {
						// Names ending in "$/" are administrative or hidden shares such as C$, and
						// they are skipped.
						boolean isMusic = smbFile.getName().endsWith("$/");
						try {
							if (!isMusic) {
								if (smbFile.isDirectory()) {
									listGetSmbFiles.add(new GetSmbFile(true, smbFile));
								} else {
									// A file is kept only when its extension matches an entry of
									// FileTools.supportTypeArray, ignoring case; all other files
									// are dropped.
									for (String SUPPORT_FORMAT : FileTools.supportTypeArray) {
										if (Util.getExtension(smbFile.getName()) != null && Util.getExtension(smbFile.getName()).equalsIgnoreCase(SUPPORT_FORMAT)){
											listGetSmbAudio.add(new GetSmbFile(false, smbFile));
											break;
										}
									}
									
								}
							}
						} catch (SmbException e) {
							e.printStackTrace();
						}
					}
					// Each group is sorted separately and then appended, so every directory comes
					// before every audio file.
					Sort.getInstance().sortSmbFile(listGetSmbFiles);
					Sort.getInstance().sortSmbFile(listGetSmbAudio);
					listGetAllFiles.addAll(listGetSmbFiles);
					listGetAllFiles.addAll(listGetSmbAudio);
					IS_ENTER_SAMBA = true;
					LOADING_END = true;
					if (mCallback != null) {
						mCallback.onResponse(0, listGetAllFiles, path);
					}
				} catch (SmbException e) {
					LOADING_END = true;					
					// The exception text decides the code. This exact message gives NO_PERMISION.
					// A message naming listFiles or a bad password gives PASSWORD_ERROR when the
					// login dialog holds an account, and PASSWORD_ERROR_NO_TOAST otherwise, for
					// example when stored credentials failed. Anything else gives UNKNOW_ERROR.
					if (e.getMessage().equals("0xC00000BB")) {
						if (mCallback != null) {
							mCallback.onResponse(NO_PERMISION, null, null);
						}
					}else if(e.toString().contains("listFiles") || e.getMessage().contains("unknown user name or bad password")){
						if (mCallback != null) {
							if (mDialog != null && !mDialog.acount.getText().toString().isEmpty()) {
								mCallback.onResponse(PASSWORD_ERROR, null, null);
							} else {
								mCallback.onResponse(PASSWORD_ERROR_NO_TOAST, null, null);
							}
						}
					}else {
						if (mCallback != null) {
							mCallback.onResponse(UNKNOW_ERROR, null, null);
						}
					}
				}
			} catch (Exception e) {
				// Any other failure, including one while sorting or in the callback, is reported
				// as UNKNOW_ERROR after LOADING_END is reset.
				e.printStackTrace();
				LOADING_END = true;
				if (mCallback != null) {
					mCallback.onResponse(UNKNOW_ERROR, null, null);
				}
			}
		}
	}
	
	/**
	 * Stores the account as typed and pw, the URL-encoded password from setNameAndPassword, under
	 * "<whichNetSmb>_name" and "<whichNetSmb>_password", the keys readMemoryAccount reads back;
	 * nothing is stored unless the box is checked and both fields are filled.
	 */
	private void checkIsRemenber(String whichNetSmb,String pw) {
		if (mDialog != null) {
			CheckBox checkBox = mDialog.checkBox;
			EditText acount = mDialog.acount;
			EditText password = mDialog.password;
			if (checkBox!=null&&checkBox.isChecked()) {
				ShareprefenceTool instance = ShareprefenceTool.getInstance();
				instance.setBooleanSharedPreference(IS_CHECK, true, mContext);
				if (!acount.getText().toString().equals("") && !password.getText().toString().equals("")) {
					instance.setStringSharedPreference(whichNetSmb + "_name", acount.getText().toString(), mContext);
					instance.setStringSharedPreference(whichNetSmb + "_password", pw, mContext);
					
				}
			}
		}
	}
	
	/**
	 * Builds the URL on the current initpath, so readMemoryAccount must already have run for the
	 * chosen host.
	 */
	final void setNameAndPassword(String u, String p) {
		passwordString = p;
		smbserverurl = SMB_START_STRING + u + ":" + p + "@" + initpath + "/";
		getSambaFile(smbserverurl, mLoadCallback);
	}
	
	public static String fixIpPathDisplay(String netSmbSteam) {
		if (netSmbSteam.contains("@1")) {
			int index = netSmbSteam.indexOf("@1");
			netSmbSteam = "smb://" + netSmbSteam.substring(index + 1);			
		}
		if (netSmbSteam.startsWith("smb://")) {
			// IP 路径处理
			int firstindex = netSmbSteam.indexOf("/", 7);
			if (firstindex != -1) {
				netSmbSteam = netSmbSteam.substring(firstindex);
			}
		}
		return netSmbSteam;
	}
	
	/**
	 * Interrupts queued and running scans but leaves IpCount alone; the next startSearchSMB resets
	 * it because mPool is then non-null.
	 */
	public void shutDownSearchIp() {
		mIsScaning = false;
		if (mPool!=null) {
			mPool.shutdownNow();
		}
	}
	
	/**
	 * This getter and the two below return the live lists, which the next listing clears and
	 * refills.
	 */
	public ArrayList<GetSmbFile> getAllSmbFiles() {
		return listGetAllFiles;
	}
	
	public ArrayList<GetSmbFile> getAllDir(){
		return listGetSmbFiles;
	}
	
	public ArrayList<GetSmbFile> getAllAudios(){
		return listGetSmbAudio;
	}
	
	/**
	 * The name comes from the first audio path through Recorder.getPlaylistName, and each path
	 * gets the "[common]" prefix. A new playlist is built off-thread when none exists or its name
	 * differs; otherwise pi.complete runs at once on the caller's thread and reuses mCurPlaylist.
	 */
	public void createPlaylist(NetDiskAdapter.PlaylistInterface pi){
		if(listGetSmbAudio.isEmpty()){
			return;
		}
		if(!IS_VISIBLE_CREATE_PLAYLIST){
			return;
		}
		
		List<String> pathList=new ArrayList<String>();
		String playlistName = Recorder.getPlaylistName(listGetSmbAudio.get(0).mSmbFile.getPath());
		for(int i=0;i<listGetSmbAudio.size();i++){
			pathList.add("[common]"+listGetSmbAudio.get(i).mSmbFile.getPath());
		}
		
		if(mCurPlaylist==null){
			/*create list playlist*/
			asyncCreatePlaylist(pi,playlistName,pathList);
			return;
		}
		String name = mCurPlaylist.name().toString().trim();
		if(!name.equals(playlistName)){
			asyncCreatePlaylist(pi,playlistName,pathList);
			return;
		}
		pi.complete();
	}
	
	/**
	 * Same as the overload above but compares against p; PlayLanSong2 passes mCurPlaylist, so both
	 * behave alike there.
	 */
	public void createPlaylist(NetDiskAdapter.PlaylistInterface pi,Playlist p){
		if(listGetSmbAudio.isEmpty()){
			return;
		}
		if(!IS_VISIBLE_CREATE_PLAYLIST){
			return;
		}
		
		List<String> pathList=new ArrayList<String>();
		String playlistName = Recorder.getPlaylistName(listGetSmbAudio.get(0).mSmbFile.getPath());
		for(int i=0;i<listGetSmbAudio.size();i++){
			pathList.add("[common]"+listGetSmbAudio.get(i).mSmbFile.getPath());
		}
		
		if(p==null){
			/*create list playlist*/
			asyncCreatePlaylist(pi,playlistName,pathList);
			return;
		}
		String name = p.name().toString().trim();
		if(!name.equals(playlistName)){
			asyncCreatePlaylist(pi,playlistName,pathList);
			return;
		}
		pi.complete();
	}
	
	/**
	 * The flag is cleared before posting so overlapping createPlaylist calls return early;
	 * creation and pi.complete then run on the handler thread.
	 */
	public void asyncCreatePlaylist(final NetDiskAdapter.PlaylistInterface pi,final String playlistName,final List<String> pathList) {
		IS_VISIBLE_CREATE_PLAYLIST=false;	
		handlerThreadTool.post(new Runnable() {		
			@Override
			public void run() {
				mCurPlaylist = Playlist.createNetPlaylist(playlistName, pathList);
				isCreatePlaylist=true;
				pi.complete();
			}
		});
	}
	
    /**
     * pos is an index into the audio list, and originalIndex2RealIndex maps it into the playlist;
     * a true result from checkInfo_Player_Playlist stops playback from starting here.
     */
    public void PlayLanSong(final int pos) {
        createPlaylist(new NetDiskAdapter.PlaylistInterface()
		{
			@Override
			public void complete()
			{
				IS_VISIBLE_CREATE_PLAYLIST=true;
				if(mCurPlaylist==null && !Recorder.Playlist_update){
				 return;
				}
				Recorder.setPlaylistNotUpdate();
                final int realIndex = mCurPlaylist.originalIndex2RealIndex(pos);

                boolean checkResult = Util.checkInfo_Player_Playlist(mContext, isCreatePlaylist, true, mCurPlaylist, realIndex);
                if (checkResult){
                    return;
                }else {
                    isCreatePlaylist = false;
                    smbFilesAdapter.setIsClickToPlay();
                    SydaVik.getInstance().playRealIndex(mCurPlaylist, realIndex, 0);
                    return;
                }
			}
		});
	}

    /**
     * Closes the track dialog first. The played index is the real index of the cue or iso entry
     * plus the chosen track, so if entry 3 maps to real index 7, picking track 2 plays index 9.
     */
    public void PlayLanSong2(final int cuePosition, final int itemPosition) {
        if (mListDialog != null && mListDialog.isShowing()) {
            mListDialog.cancel();
        }
        createPlaylist(new NetDiskAdapter.PlaylistInterface() {
            @Override
            public void complete() {
                IS_VISIBLE_CREATE_PLAYLIST = true;
                if (mCurPlaylist == null && !Recorder.Playlist_update) {
                    return;
                }
                Recorder.setPlaylistNotUpdate();
                SydaVik.getInstance().setPlaylist(mCurPlaylist);
                int realIndex = mCurPlaylist.originalIndex2RealIndex(cuePosition) + itemPosition;

                boolean checkResult = Util.checkInfo_Player_Playlist(mContext, isCreatePlaylist, true, mCurPlaylist, realIndex);
                if (checkResult) {
                    return;
                } else {
                    isCreatePlaylist = false;
                    smbFilesAdapter.setIsClickToPlay();
                    mCurPlaylist.playRealIndex(realIndex);
                    return;
                }
            }
        }, mCurPlaylist);
    }

    /**
     * position counts rows over directories then audio, so with 4 directories, position 6 selects
     * audio entry 2; indexes past the audio list are ignored.
     */
    public void lanPlayAction(int position) {
        if (!NetStatus.isNetwork_Normal(mContext)) {
            return;
        }
        ArrayList<GetSmbFile> smbs = getAllDir();
        ArrayList<GetSmbFile> smbs_song = getAllAudios();
        final int audioIndex = position - smbs.size();
        if (audioIndex < smbs_song.size()) {
            String filePath = smbs_song.get(audioIndex).mSmbFile.getPath();
            String sufExtension = Util.getExtension(filePath);
            // Cue and iso entries open a dialog listing their tracks from SmbPlaylist, and the
            // chosen track goes to PlayLanSong2 with the entry's audio index.
            if (sufExtension.equalsIgnoreCase("cue")) {
                List<String> cueInfo = SmbPlaylist.getCueInfo(filePath);
                mListDialog = ListDialogUtils.showDialog(mContext, smbs_song.get(audioIndex).mSmbFile.getName(), cueInfo, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int cuePosition, long id) {
                        PlayLanSong2(audioIndex, cuePosition);
                    }

                });

            } else if (sufExtension.equalsIgnoreCase("iso")) {
                List<String> isoInfo = SmbPlaylist.getIsoInfo("[common]" + filePath);
                mListDialog = ListDialogUtils.showDialog(mContext, smbs_song.get(audioIndex).mSmbFile.getName(), isoInfo, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int cuePosition, long id) {
                        PlayLanSong2(audioIndex, cuePosition);
                    }
                });

            } else {
                PlayLanSong(audioIndex);
            }
        }

    }
}
