/*
 * Backs a list of one remote disk folder. Folder rows come first in mItems, then files. Tapping a
 * folder asks BcsNetDisk for its listing, and tapping a file builds a network playlist of the
 * folder's files and plays it through SydaVik. Listing results, delete results and player events
 * are posted through mHandler before views change. historyPath follows the folder on screen and
 * loses one segment on each back press until it reaches rootPathString. Playlists are built by
 * runnables posted to handlerThreadTool, and createPlaylist returns early while
 * isVisibleCreatePlaylist is false.
 */
package com.zalvira.music.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.pcs.BaiduPCSActionInfo;
import com.zalvira.music.R;
import com.zalvira.music.bcs.BcsNetDisk;
import com.zalvira.music.download.DownloadTask;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.GetMetaInfoHandle;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.HttpPlaylist;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.AudioOption;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.tools.ListDialogUtils;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.PcsFile;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.ConfigFragment;
import com.zalvira.music.ui.fragment.NetDiskFragment;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import app.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the list's adapter, its click and long-click listener, and the fragment's back
 * handler.
 */
public class NetDiskAdapter extends CommonBaseAdapter implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,NetDiskFragment.OnBackclickListener{
    /**
     * Directory entries must be exactly the leading items, because row positions become file
     * indices by subtracting mdirFiles.size(); with 3 directories, row 5 is file 2.
     */
    List<PcsFile>  mItems;
    List<PcsFile>  mdirFiles;
    Context mContext;
    private LayoutInflater mInflater;
  
    /**
     * Path of the last directory opened by a tap.
     */
    public String  tempPath;
    /**
     * Folder now shown; it starts at the root, is replaced on entering a folder and is cut back
     * one segment in Onbackclick.
     */
    public String  historyPath;
    /**
     * File picked in the option menu; a successful delete result removes this entry from mItems.
     */
    PcsFile temPcsFile;
   
    /**
     * Back navigation stops here, and the fragment's head view is shown only for this path.
     */
    String rootPathString="/apps/HibyMusic";
    /**
     * Positions in the option menu, matching the order in which showOptionMenu adds its labels:
     * download, delete, song info.
     */
    private final int DOWNLOAD=0;
    private final int DELETE=1;
    private final int SONGINFORMATION=2;
    /**
     * Playlist built from the folder's files; its original indices are file indices, that is, row
     * position minus directory count.
     */
    public Playlist curPlaylist;
    
    
    /**
     * Fragment progress bar shown while song metadata loads.
     */
    ProgressBar waitBar;
    
    public  List<String> itemsList=new ArrayList<String>();
    CommonDialog mDialog;
	
	 //布局和Fragment对接
    NetDiskFragment mDiskFragment;

    /**
     * Bound to the looper of the thread that builds the adapter; callbacks from other threads post
     * here before touching views.
     */
    Handler mHandler = new Handler();
       
  //正在下载的列表
   public static DownloadingAdapter mDownloadingAdapter;
    
    private PlayStateListener mListener=new PlayStateListener();
    /**
     * Thread on which asyncCreatePlaylist builds playlists.
     */
    public HandlerThreadTool  handlerThreadTool= new HandlerThreadTool("create_BaiduPlaylist");
    /**
     * Shared static gate: asyncCreatePlaylist sets it false and each completion callback shown
     * here sets it true again.
     */
    public static boolean isVisibleCreatePlaylist=true;
    /**
     * Row views that last showed the play animation and the loading spinner, kept so the next tap
     * can reset them.
     */
    private AlwaysMarqueeTextView lastPlayTextView; 
    private ProgressBar lastProgressBar;
    /**
     * Set only when playback is requested from a tap here, so that the next audio start switches
     * to the play view once.
     */
    boolean isClickToPlay;
    /**
     * True right after a new playlist is built and cleared when playback from it is requested;
     * passed to Util.checkInfo_Player_Playlist.
     */
    boolean isCreatePlaylist;
        
    /**
     * Replaces the BcsNetDisk singleton's callback, so this adapter gets folder listings and
     * delete results. mDiskFragment is set only through setFragment, which must be called before
     * taps, back presses or player events use it.
     */
    public NetDiskAdapter(Context context,NetDiskFragment diskFragment) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        historyPath="/apps/HibyMusic";
        BcsNetDisk.getInstance(mContext).setBcsCallback(new FileBcsCallback());
        SydaVik.getInstance().addOnPlayerStateListener(mListener);

        new UpdatePlayStateListener(mContext, this, new UpdatePlayStateListener.UPCallback(){
     	   @Override
     	   public void onUPAudioStart(){
     		  loadCurrentSongPosition();
     		   // The flag is cleared before switching, so later track changes do not open the play
     		   // view again.
     		   if(isClickToPlay){
         		   isClickToPlay=false;
         		   Util.moveToPlayView(mContext);
     		   } 
     	   }
        });
        
        this.waitBar=diskFragment.progressBar;
    }
    
    /**
     * mItems and dirs must follow the folders-first layout; this also registers the adapter as
     * ConfigFragment.mCallback.
     */
    public  void setData(List<PcsFile> items,List<PcsFile> dirs){
    	mItems=items;
        mdirFiles=dirs;
        this.notifyDataSetChanged(); 
        ConfigFragment.mCallback=this;
        loadCurrentSongPosition();
    	
    }
    
    @Override
    public int getCount() {
        // mItems stays null until setData runs, so the list shows no rows before then.
        return mItems==null?0:mItems.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Recycled rows are reset (spinner hidden, ellipsis in the middle) before the row matching the
     * current player URI gets the play animation and a marquee.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {        
            View rowview=null;
        	if(convertView==null){
        	     rowview = mInflater.inflate(R.layout.fe_list_item, null);
        	}else{
        		 rowview =convertView;
        	}
        	ImageView  tipImageView=(ImageView) ViewHolder.get(rowview,R.id.tip_information);
        	ImageView   imageView = (ImageView) ViewHolder.get(rowview,R.id.itemIcon);
            AlwaysMarqueeTextView  titleTextView = (AlwaysMarqueeTextView) ViewHolder.get(rowview,R.id.itemTitle);    
            ProgressBar  progressBar =(ProgressBar) ViewHolder.get(rowview,R.id.s_progressBar); 
         
            
            AnimationTool.setProgressGone(rowview);
 	        
		    titleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            titleTextView.setFocusable(false);   
            titleTextView.setFocusableInTouchMode(false);
            if(position<mItems.size()){
            	if(mItems.get(position)!=null && mItems.get(position).pCommonFileInfo!=null){
            		 BaiduPCSActionInfo.PCSCommonFileInfo commInfo=mItems.get(position).pCommonFileInfo;
                     titleTextView.setCompoundDrawables(null, null, null, null);
            		 titleTextView.setText(Util.getFileName(commInfo.path));
            	
                  	// Rows are recycled, so a folder row must drop any song-info listener left
                  	// over from a file row.
                  	if(mItems.get(position).isDisrectory){
    	            	  imageView.setImageResource(R.drawable.file_icon);
    	            	  tipImageView.setOnClickListener(null);
    			    } else {
    			    	tipImageView.setOnClickListener(new SonginfoOnclickListener(mItems.get(position)));
    			    	imageView.setImageResource(R.drawable.music_default_img);
    			    }
                   
                    SydaVik sPlayer=SydaVik.getInstance(); 
                    if(sPlayer!=null){
                    	// Player URIs carry a "[common]" prefix, so the comparison string is built
                    	// the same way from this entry's stream path.
                    	String file_path=BcsNetDisk.getInstance(mContext).getStreamPath(mItems.get(position).pCommonFileInfo.path);
                    	
                       	String uri =sPlayer.getCurrentPlayingUri();
                    	
                    	String nomalUri_path="[common]"+file_path;
                    	Playlist pl = sPlayer.getCurrentPlayingList();
                    	if(pl != null) {
                    		// For an item that came from a CUE sheet, the extension of the playing
                    		// URI is swapped to ".cue" so the sheet's row matches;
                    		// "dir/album.flac" becomes "dir/album.cue".
                    		IPlaylist.PlaylistItemInfo itemInfo = pl.getItemInfo(pl.getPosition());
                        	if(null != itemInfo && IPlaylist.PlaylistItemInfo.FromWhere.CUE == itemInfo.fromWhere()
                        			&& null != uri) {
                        		int pointPos = uri.lastIndexOf(".");
                        		if(-1 != pointPos) {
                        			uri = uri.substring(0, pointPos) + ".cue";                 			
                        		}
                        	}
                    	}

                    // a playing uri under this entry continues with an encoded "/" (%2F)
                    if(uri!=null  && ((uri.length()>=nomalUri_path.length()+3 ? uri.substring(nomalUri_path.length()+0,nomalUri_path.length()+3) : "a").equals("%2F") && uri.startsWith(nomalUri_path)
                    			|| uri.equalsIgnoreCase(nomalUri_path))){  
                    		// A row matches if the URI equals its path ignoring case, or starts
                    		// with it followed by "%2F". When the URI is shorter than the path
                    		// plus 3, the placeholder "a" fails the test instead of substring
                    		// throwing.
                    		lastPlayTextView =titleTextView; 
                        	AnimationTool.setCurPlayAnimation(mContext, titleTextView, progressBar);
                        	this.currentSongPos = position;          	
                        	titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        	titleTextView.setMarqueeRepeatLimit(-1);     	
                        }
                    }
            	}
            }

        
        return rowview;
    }
    
	public List<PcsFile> getListPCS(){

		return mItems;
	}
    
    public interface OnCallback {
        public void onResponse(boolean isSuccess);
    }
    
	  /**
	   * Hides the previous row's spinner so that only the tapped row shows loading.
	   */
	  private void setProgress(View view){
	    	if(lastProgressBar != null)lastProgressBar.setVisibility(View.GONE);
		   	ProgressBar  progressBar =(ProgressBar) ViewHolder.get(view,R.id.s_progressBar);  
	    	progressBar.setVisibility(View.VISIBLE);
		   	lastProgressBar=progressBar;
    }
	
    
    
    /**
     * Does nothing when offline. A folder tap shows the spinner, leaves the root state, records
     * the path and requests a listing, which returns through FileBcsCallback.GetFileList. File
     * taps are ignored while the player is preparing.
     */
    @Override
	public void onItemClick(final AdapterView<?> arg0,final View arg1,final int position, long arg3) {
      
    	
      if(NetStatus.isNetwork_Normal(mContext)){
    	
           PcsFile mTemPcsFile=null;
           
           mTemPcsFile=mItems.get(position);
           
    	    if(mTemPcsFile.isDisrectory){
    	    	mDiskFragment.progressBar.setVisibility(View.VISIBLE);
    	    	NetDiskFragment.IsRootpath=false;
    	    	ConfigFragment.isToproot=false;
    	    	String pathString=mTemPcsFile.pCommonFileInfo.path;
    	    	
    	    	tempPath=pathString;
    	    	historyPath=pathString;
    	    	isVisibleCreatePlaylist=true;
    	    	BcsNetDisk.getInstance(mContext).List_show(pathString);
                return;
		    } 
    	    
    	   if(SydaVik.getInstance().getState()==MediaPlayer.PlayerState.PREPARING){
    		   return;
    	   }
    	   
    	   // Shows the loading spinner if there is no playlist yet, a new one was just built, or
    	   // the checker returns false for this row's real index.
    	   if(curPlaylist==null || !Util.checkInfo_Player_Playlist(mContext,isCreatePlaylist,false,curPlaylist,curPlaylist.originalIndex2RealIndex(position-mdirFiles.size())) || isCreatePlaylist){
    		   setProgress(arg1);  
    		   AnimationTool.readToPlay(lastPlayTextView);
    	   }
    	   
    	   final String path=mTemPcsFile.pCommonFileInfo.path;
    	   
    	   System.out.println("path  : "+path);
    	   
    	   
      	   // The CUE track list arrives through a callback, and the chooser dialog is titled with
      	   // the file's last path segment.
      	   if("cue".equalsIgnoreCase(Util.getExtension(path))){
      		 
      		String fullPath=BcsNetDisk.getInstance(mContext).getStreamPath(path);
      		
      		System.out.println("streamPath  : "+fullPath);
      		
      		  HttpPlaylist.getCueList(fullPath, new HttpPlaylist.CueListInterface(){
      			  
      			  @Override
      			  public void cueList(List<String> list){
      				String[] temString=path.split("/");
        	     	String name=temString[temString.length-1];
        	     	ShowDialogList(position,list,name);
      			  }
      		  });
      	     
      	 } else if("iso".equalsIgnoreCase(Util.getExtension(path))){ //ISO
      		 // The ISO track list is returned directly, so the tap waits for it before the chooser
      		 // opens.
      		 List<String> listTracks = HttpPlaylist.getIsoList("[common]" + BcsNetDisk.getInstance(mContext).getStreamPath(path));
      		 String[] temString=path.split("/");
    	     String name=temString[temString.length-1];
    	     ShowDialogList(position,listTracks,name);
      	 } else{
      		 
      		 // Other files make sure the folder playlist exists, then play this row once it is
      		 // ready.
      		 createPlaylist(new PlaylistInterface(){
      			 @Override
      			 public void complete(){
      				isVisibleCreatePlaylist=true;
      				 PlaySongByNetDisk(position);
      			 }
      		 });
      	 }
      }
    	
	}
	 
    @Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
    	PcsFile mTemPcsFile=mItems.get(position);
    	
    	if(!mTemPcsFile.isDisrectory){
    		showOptionMenu(mTemPcsFile);
		} 
		return true;
	}
    
    /**
     * index is the row of the CUE or ISO file, and the chosen track adds to that file's real
     * index: with 2 folders, row 4 is file 2; if its real index is 7, track 3 plays real index 10.
     */
    final void ShowDialogList(final int index,List<String> list,String songname){
    	mDialog=ListDialogUtils.showDialog(mContext, songname,list, new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg3) {
				createPlaylist(new PlaylistInterface(){
					@Override
					public void complete(){
						isVisibleCreatePlaylist=true;

						// The playlist is handed to the player before its real index is looked up.
						if(curPlaylist!=null || Recorder.Playlist_update){
							Recorder.setPlaylistNotUpdate();
							SydaVik.getInstance().setPlaylist(curPlaylist);						
				            int sub_index = curPlaylist.originalIndex2RealIndex(index-mdirFiles.size());
				            if(!Util.checkInfo_Player_Playlist(mContext,isCreatePlaylist,true,curPlaylist,(sub_index+position))) {
			        		   isClickToPlay=true;
			        		   isCreatePlaylist=false;
				            	   curPlaylist.playRealIndex(sub_index+position);
				                }
						}
						
                   }});
				
			    // The chooser closes as soon as playlist creation starts; playback happens later
			    // in complete().
			    mDialog.cancel();
			    notifyDataSetChanged();
			}}, new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					mDialog.cancel();
					notifyDataSetChanged();
				}});
    }
    
    
    /**
     * Disk callbacks that touch views post to mHandler; progress, quota and login reports are
     * ignored here.
     */
    class FileBcsCallback implements  BcsNetDisk.BcsCallback{

		@Override
		public  void GetFileList(List<BaiduPCSActionInfo.PCSCommonFileInfo> list,int count){
			 mHandler.post(new Runnable() {
				 
			@Override
			public void run() {			
				if(mDiskFragment != null){
					mDiskFragment.pathTextView.setText(historyPath);
					
					if(historyPath.equals(rootPathString))
					{
						mDiskFragment.showHeadView();
					}
					else
					{
						mDiskFragment.hideHeadView();
					}
				}
				}
			 });
		}

		@Override
		public void deleteFileResult(int status) {		
			
			// Status 0 means success and removes temPcsFile; any other value shows a failure
			// toast. In both cases curPlaylist is dropped, a new one is built, and the result is
			// given to the player.
			final int code=status;
			 mHandler.post(new Runnable() {
				 
					@Override
					public void run() {		
						  if(code==0){
							  ToastTool.setToast(mContext, NameString.getResoucesString(mContext, R.string.delete_success));
							  if(temPcsFile!=null){
								  mItems.remove( temPcsFile);
							  }
							  notifyDataSetChanged();

						  } else{
							  ToastTool.setToast(mContext, NameString.getResoucesString(mContext, R.string.delete_faile));
						  }
						  curPlaylist=null;
						 createPlaylist(new PlaylistInterface(){
							 @Override
							 public void complete(){
								  isVisibleCreatePlaylist=true;
								  SydaVik.getInstance().setPlaylist(curPlaylist);
							 }
						}); 
					}
			 }); 
		}

		@Override
		public void Getprogress(float mCount, float mhascompleted, int speed,
				String string) {
			
		}

		@Override
		public void GetQuta(String quota) {
			
		}

		@Override
		public void GetLoginStatus(int hasLogined) {
			
		}

    }

	@Override
	public boolean Onbackclick() {
		if(!historyPath.equalsIgnoreCase(rootPathString)){
			    if(!NetStatus.isNetwork_Normal(mContext))
			    	return false;
			    
			 	if(mDiskFragment!=null)
			 		mDiskFragment.progressBar.setVisibility(View.VISIBLE);
			   
	    	int strPosition=-1;
	        String pathString="";
			
	        if(historyPath.length()<0){
			   return false;
			}
	   
	        
			if(historyPath.contains("/")){
				strPosition=historyPath.lastIndexOf("/");
			
				pathString=historyPath.substring(0, strPosition);
				
				historyPath=pathString;
			    BcsNetDisk.getInstance(mContext).List_show(historyPath);
				
			    // Reaching the root again restores the root flags that a folder tap cleared.
			    if(historyPath.equalsIgnoreCase(rootPathString)){
			    	NetDiskFragment.IsRootpath=true;
			    	ConfigFragment.isToproot=true;
			    }	
			} 
		  return false;
		}
		return true;
	}
   
	    
	    public void setFragment(NetDiskFragment diskFragment)
	    {
	        mDiskFragment = diskFragment;
	    }
	
	/**
	 * Builds the menu labels for this file; song info is left out for CUE files, which keeps
	 * download at 0 and delete at 1. If the path has no extension the list stays empty.
	 */
	public void  showOptionMenu(final PcsFile tempPcsFile){
    	this.temPcsFile=tempPcsFile;
       	itemsList.clear();
       	if(Util.getExtension(tempPcsFile.pCommonFileInfo.path)!=null){
       		itemsList.add(NameString.getResoucesString(mContext, R.string.download_song));
       		itemsList.add(NameString.getResoucesString(mContext, R.string.deletefile));
       		
       		if(!Util.getExtension(tempPcsFile.pCommonFileInfo.path).equalsIgnoreCase("cue"))
       		   itemsList.add(NameString.getResoucesString(mContext, R.string.songinformation));   
       	} 
      
       	final CommanDialog dialog= new CommanDialog(mContext, R.style.MyDialogStyle, 1);
 	    dialog.setCanceledOnTouchOutside(true);
 	    dialog.addView(R.layout.dialog_listview);
 	    
 		ListView listView =(ListView) dialog.getContentView().findViewById(R.id.dialog_listview);
 		TextView ok = dialog.ok;
	
 		// Title is the text after the last "/" in the path.
 		dialog.titleTextView.setText(tempPcsFile.pCommonFileInfo.path.substring(tempPcsFile.pCommonFileInfo.path.lastIndexOf("/")+1));
 		
 		ok.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				dialog.cancel();
 			}
 		});
       
 		listView.setAdapter(new DialogAdapter(mContext,itemsList));
 		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				   switch(position){
				      // Offline it returns without closing the menu. If a local file with the same
				      // name exists, it shows a toast and closes; otherwise it starts a
				      // DownloadTask on the stream URL. Exceptions are printed.
				      case DOWNLOAD:
				    	  if(NetStatus.isNetwork_Normal(mContext)){
							   try{
								   if(FileTools.getInstance().downloadFileIsExist( FileTools.getInstance().getFileName(tempPcsFile.pCommonFileInfo.path),mContext)){
									   ToastTool.setToast(mContext,NameString.getResoucesString(mContext, R.string.file_exit));
									   dialog.dismiss();
									   return;
								   } else{
									   DownloadTask downloadTask=new DownloadTask();
									   downloadTask.DownloadSong(downloadTask,mContext,BcsNetDisk.getInstance(mContext).getStreamPath(tempPcsFile.pCommonFileInfo.path),FileTools.getInstance().getFileName(tempPcsFile.pCommonFileInfo.path));
									   ToastTool.setToast(mContext,NameString.getResoucesString(mContext, R.string.song_downing));
								   }
							    }catch(Exception e){
								  e.printStackTrace();
							    }
							   break;
						   }
				    	  
						  return;
						  
				      case DELETE:
				    	  // Confirmation dialog; its local name hides the menu dialog, and the
				    	  // delete outcome comes back through deleteFileResult.
				    	  final CommanDialog dialog = new CommanDialog(mContext, R.style.MyDialogStyle);
				    	    dialog.setCanceledOnTouchOutside(true);
				     	    dialog.titleTextView.setText(
				     	    		NameString.getResoucesString(mContext, R.string.ensure_delete_music_file)
				     	    		);
				     	    dialog.ok.setOnClickListener(new View.OnClickListener() {
				     			@Override
				     			public void onClick(View v) {
				     				BcsNetDisk.getInstance(mContext).delete_file(tempPcsFile.pCommonFileInfo.path);
				     				dialog.dismiss();
				     			}
				     		});
				     	    dialog.cancle.setOnClickListener(new View.OnClickListener() {
				     			@Override
				     			public void onClick(View v) {
				     				dialog.dismiss();
				     			}
				     		});
				     	    dialog.show();
						  break;
						  
				      case SONGINFORMATION:
				    	   
				    	      // Metadata is fetched asynchronously; on success the UI work moves
				    	      // to the Activity's UI thread, which requires mContext to be an
				    	      // Activity. The file size is then requested and posted to mHandler
				    	      // before the info dialog shows size and path.
				    	      waitBar.setVisibility(View.VISIBLE);
				    	      
							  String url ="[common]" + BcsNetDisk.getInstance(mContext).getStreamPath(tempPcsFile.pCommonFileInfo.path);
				    		  GetMetaInfoHandle mHandle = new GetMetaInfoHandle(url, new GetMetaInfoHandle.GetMetaInfoCallback() {
		          					@Override
		          					public void onComplete(String source,	final List<MediaInfo> list) {
		          						if (null != list && !list.isEmpty()) {
		          							Activity act = (Activity) mContext;
		          							if (null != act) {
		          								act.runOnUiThread(new Runnable() {
		          									@Override
		          									public void run() {
		          										waitBar.setVisibility(View.GONE);
		          										final AudioItem item = AudioItem.from(list.get(0));
		          									   BcsNetDisk.getFileSize(tempPcsFile.pCommonFileInfo.path, new BcsNetDisk.OnResPonse(){

		          										@Override
		          										public void GetFileSize(final Long fileSize) {
		          											mHandler.post(new Runnable(){

																@Override
																public void run() {
																	if(item!=null){
			          									   	   	      			item.size=fileSize;
			          									   	   	      			item.path=tempPcsFile.pCommonFileInfo.path;
			          									   	   	      			AudioOption.showSongInfo(mContext,item);
			          									   					}    
																
																}});
																   
		          											}});
		          									}
		          								});
		          							}
		          						}
		          					}
		          					@Override
		          					public void onErr(String source, int errorCode) {
		          						Activity act = (Activity) mContext;
		          						if (null != act) {
		          							act.runOnUiThread(new Runnable() {
		          								@Override
		          								public void run() {
		          									if (null != waitBar) {
		          										waitBar.setVisibility(View.GONE);
		          									}
		          								}
		          							});
		          						}
		          					}
              				});
				    	      SydaVik.getInstance().getMetaInfoAsync(mHandle);
						 break; 
				   }
				   // Closes the menu after delete or info, and after a download starts.
				   dialog.cancel();
			}});
    	    
  	        dialog.setCanceledOnTouchOutside(true);
 			dialog.show();
		
 			
 	}
	
	/**
	 * Converts the row to the playlist's real index and plays it from offset 0 when the checker
	 * returns false.
	 */
	final  void  PlaySongByNetDisk(int index){
		

		  if(NetStatus.isNetwork_Normal(mContext)){
    		 
    		  if(curPlaylist!=null){
		           int sub_index = curPlaylist.originalIndex2RealIndex(index-mdirFiles.size());
		           if(!Util.checkInfo_Player_Playlist(mContext,isCreatePlaylist,true,curPlaylist,sub_index)) {
	        		   isClickToPlay=true;
	        		   isCreatePlaylist=false;
	        
	 		          SydaVik.getInstance().playRealIndex(curPlaylist,sub_index,0);
		           }
	      	   } 
    	  }
	}
	
	/**
	 * Returns without calling complete() when there are no items, a build is pending, or the
	 * folder holds only directories. It reuses curPlaylist when no update is flagged and its name
	 * equals Recorder's name for the first file. Any exception is swallowed, and complete() is
	 * then not called.
	 */
	public void createPlaylist( PlaylistInterface playlistInterface){
		
		
		 try{
		 if( mItems==null || mItems.isEmpty() || !isVisibleCreatePlaylist)return;
		   List<String>  paths =new ArrayList<String>();
		    
		   if(mItems.size()==mdirFiles.size())return;
		   
			String firstPath=mItems.get(mdirFiles.size()).pCommonFileInfo.path;
			String pathName=Recorder.getPlaylistName(firstPath);

			
			for(int i=mdirFiles.size();i<mItems.size();i++){
				// Only file entries, after the leading directories, become playlist paths, each a
				// "[common]" stream URL.
				paths.add("[common]"+BcsNetDisk.getInstance(mContext).getStreamPath(mItems.get(i).pCommonFileInfo.path));
			}
	     
			if(curPlaylist!=null && !Recorder.Playlist_update){
			
			if(!curPlaylist.name().toString().trim().equals(pathName)){
				asyncCreatePlaylist(playlistInterface,pathName,paths);
		        return;
			} else{
				playlistInterface.complete();
				return;
			}
			} 
			
			
		Recorder.setPlaylistNotUpdate();
	    asyncCreatePlaylist(playlistInterface,pathName,paths);
		} catch(Exception e){
			
		}
	}
	
	/**
	 * The gate closes before posting, and complete() runs inside the runnable on
	 * handlerThreadTool, not through mHandler.
	 */
	public void asyncCreatePlaylist( final PlaylistInterface Interface, final String pathname,final List<String> pathsList){
		
		isVisibleCreatePlaylist=false;
		handlerThreadTool.post(new Runnable(){
			@Override
			public void run(){
				curPlaylist= Playlist.createNetPlaylist(pathname,pathsList);
				isCreatePlaylist=true;
			    Interface.complete();
		}});
	}
	public interface PlaylistInterface{
	  public void complete();
	}
	
	final void loadCurrentSongPosition() {
    }  
	
	/**
	 * On audio start or error, hides the fragment spinner and redraws so getView re-highlights the
	 * playing row.
	 */
	class PlayStateListener extends SydaVik.SimplePlayerStateListener{
       
		@Override
		public void onAudioStarted(String path) {
		    if(mHandler != null){
		    	mHandler.post(new  Runnable(){@Override public void run(){
		    					mDiskFragment.progressBar.setVisibility(View.INVISIBLE);
		    					notifyDataSetChanged();
		    	}});
		    }
		}
		
		@Override
		public void onError(int errorCode) {
			super.onError(errorCode);
			 if(mHandler != null){
			    	mHandler.post(new  Runnable(){@Override public void run(){
		    					mDiskFragment.progressBar.setVisibility(View.INVISIBLE);
		    					notifyDataSetChanged();
		    	}});
		    }
		}
	}
	
	
	/**
	 * Set on the tip icon of each file row and opens the same menu as a long press.
	 */
	class  SonginfoOnclickListener implements View.OnClickListener{  
		PcsFile mFile;
        public  SonginfoOnclickListener( PcsFile file){
        	
        	mFile=file;
        	
        } 
		@Override
		public void onClick(View v) {
			if(!mFile.isDisrectory)
					showOptionMenu(mFile);
		}
	}

}
