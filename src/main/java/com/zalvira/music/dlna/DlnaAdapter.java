/*
 * Lists the entries of a DLNA media server folder, directories first and then files, and turns
 * taps into playback on the SydaVik engine. getView marks the row whose URL matches the engine's
 * current URI. A long-press or the row's info icon opens a menu that fetches and shows song
 * metadata. PlaySongByDlna builds a network playlist from the file rows through createPlaylist and
 * asyncCreatePlaylist on a background handler thread, then plays the chosen index; cue and iso
 * files first offer a track list through ShowDialogList. The flags isVisibleCreatePlaylist,
 * isCreatePlaylist and isClickToPlay carry state between these steps and the play-state callback
 * set up in the constructor.
 */
package com.zalvira.music.dlna;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.GetMetaInfoHandle;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.HttpPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.AudioOption;
import com.zalvira.music.tools.DlnaUtils;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.tools.ListDialogUtils;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.adapters.CommonBaseAdapter;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.ui.adapters.NetDiskAdapter;
import com.zalvira.music.ui.fragment.ConfigFragment;
import com.zalvira.music.ui.fragment.LanAdvanceFragment;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DlnaAdapter	extends CommonBaseAdapter	implements AdapterView. OnItemLongClickListener {
	/**
	 * Shared backing list for the option menu; showOptionMenu clears and refills it each time the
	 * menu opens.
	 */
	public List<String> itemsList = new ArrayList<String>();
	public Context  mContext;
	public Resources mResources;
	
	public boolean checkbox_isvisible = false;// check box是否显示
	private int   whichView = 0;                // 视图
	
	public int counts;						
	public int  mselectitem = -1;
	public  ImageView mSelectAll;
	public  ImageView mCancelSelect;
	public ImageView  mAddToList;
	private String fileplName;

    private LayoutInflater mInflater;
    /**
     * Rows in display order; the playback code assumes the first DlnaUtils dirList.size() entries
     * are directories and the rest are files.
     */
    private List<ContentItem> mData = new ArrayList<ContentItem>();
   
    public DlnaAdapter(Context context,Fragment fragment) {
    	dFragment =fragment;
    	mContext = context;
    	mInflater = LayoutInflater.from(mContext);
		mResources=mContext.getResources();
		// Reads the progress bar from LanAdvanceFragment at construction time, so the fragment
		// must have set mBar before this adapter is created.
		waitBar = LanAdvanceFragment.mBar;
		// When audio starts, the current position is reloaded; if the start came from a tap in
		// this list, the play view opens once and the flag is cleared so later starts do not
		// reopen it.
		new UpdatePlayStateListener(mContext, this, new UpdatePlayStateListener.UPCallback() {

			@Override
			public void onUPAudioStart() {
				loadCurrentSongPosition();
				if (isClickToPlay) {
					isClickToPlay = false;
					com.zalvira.music.tools.Util.moveToPlayView(mContext);
				}
			}
		});
	}

	public void setData(List<ContentItem> list) {
		// The argument must be an ArrayList or the cast throws ClassCastException; the shallow
		// clone means later changes to the caller's list do not affect the rows shown.
		mData = (ArrayList<ContentItem>)((ArrayList<ContentItem>)list).clone();
		notifyDataSetChanged();
	}
	
	public List<ContentItem> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    private View mFootView;
    private Fragment dFragment;
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// Inflates a new row only when there is no recycled view to reuse.
			convertView = mInflater.inflate(R.layout.fe_list_item, null);
		}
		
		ImageView tip_music = (ImageView)ViewHolder.get(convertView, R.id.tip_information);
		ImageView mIcon = (ImageView)ViewHolder.get(convertView, R.id.itemIcon);
		final AlwaysMarqueeTextView mName = (AlwaysMarqueeTextView) ViewHolder.get(convertView, R.id.itemTitle);
		ProgressBar wait = (ProgressBar) ViewHolder.get(convertView, R.id.s_progressBar);
		
		mName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		mName.setFocusable(false);
		mName.setFocusableInTouchMode(false);		
		// Called for every row, before the check below that may start the playing animation on
		// this row only.
		AnimationTool.setProgressGone(convertView);
		if (position < mData.size() && mData.get(position) != null) {
		final ContentItem item = mData.get(position);
		
		tip_music.setOnClickListener(new SonginfoOnclickListener((mData.get(position))));
		mName.setCompoundDrawables(null, null, null, null);			
		
		if (item.isContainer()) {
			mName.setText(item.getContainer().getTitle());
			mIcon.setImageResource(R.drawable.file_icon);
		} else {
			mName.setText(item.songName(item.getUrl()));
			mIcon.setImageResource(R.drawable.music_default_img);
		}
		SydaVik ds=SydaVik.getInstance();
		if (ds != null) {
		String curPlayUri = ds.getCurrentPlayingUri();
		// The engine's URI carries a "[common]" prefix, the same one createPlaylist adds, so a row
		// is matched by prefix and its position is recorded in currentSongPos.
		if (curPlayUri!=null&&curPlayUri.startsWith("[common]" + item.getUrl())) {
			currentSongPos = position;
			AnimationTool.setCurPlayAnimation(mContext, mName, wait);
			mName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			mName.setMarqueeRepeatLimit(-1);
			}
		}
	  }
		return convertView;
	}
	
    /**
     * Playlist building runs on this thread so it stays off the UI thread.
     */
    public HandlerThreadTool handlerThreadTool = new HandlerThreadTool("create_DlnaPlaylist") ;
   
    /**
     * Set just before a tap starts playback; the callback in the constructor reads it to open the
     * play view.
     */
    boolean isClickToPlay = false;
    ProgressBar waitBar;
    public void showOptionMenu(final ContentItem item) {
  		itemsList.clear();
  		// Only non-cue files with an extension get the "song information" entry; for others the
  		// menu list is empty and nothing can be picked.
  		if(Util.getExtension(item.getUrl())!=null&&!Util.getExtension(item.getUrl()).equalsIgnoreCase("cue")) {
  			itemsList.add(NameString.getResoucesString(mContext, R.string.songinformation));
  		}
  		final CommanDialog dialog = new CommanDialog(
  				mContext, R.style.MyDialogStyle,
  				1);

  		    dialog.setCanceledOnTouchOutside(true);
  		dialog.addView(R.layout.dialog_listview);
  		ListView listView = (ListView) dialog.getContentView().findViewById(R.id.dialog_listview);
  		
  		TextView ok = dialog.ok;
  		dialog.titleTextView.setText(item.getItem().getTitle());

  		ok.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				dialog.cancel();
  				
  			}
  		});
  		DialogAdapter da = new DialogAdapter(mContext, itemsList);
  		listView.setAdapter(da);
  		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

  			public void onItemClick(AdapterView<?> parent, View view, int position,
  					long id) {
  				
  				switch (position) {
  				case 0:
  					waitBar.setVisibility(View.VISIBLE);
  					// The metadata lookup runs asynchronously and its callbacks switch to the UI
  					// thread through runOnUiThread, which requires mContext to be an Activity.
  					SydaVik.getInstance().getMetaInfoAsync(new GetMetaInfoHandle("[common]" + item.getUrl(),new GetMetaInfoHandle.GetMetaInfoCallback() {

  						@Override
  						public void onComplete(String path, List<MediaInfo> mediaInfos) {
  							Activity activity=(Activity) mContext;
  							final List<MediaInfo> infos =mediaInfos;
  							if(activity!=null){
  							activity.runOnUiThread(new Runnable() {

  								@Override
  								public void run() {
  									if(infos!=null&&!infos.isEmpty()){
  									waitBar.setVisibility(View.GONE);
  									AudioItem audio = AudioItem.from(infos.get(0));
  									if(audio!=null){
  									// When the metadata reports no size, the size of the item's
  									// first DIDL resource is used if it has one.
  									if(audio.size<=0){
  										Long size = item.getItem().getFirstResource().getSize();
  										if(size!=null){
  											audio.size=size;
  										}
  									}
 										
  									// If the metadata name contains the file name, it is replaced
  									// by the song name without its extension, e.g. "Track 01.flac"
  									// becomes "Track 01".
  									if(audio.name.contains(Util.getFileNameNoExt(item.getUrl(), "/"))){
  										String name = item.songName(item.getUrl());
  										int p = name.lastIndexOf(".");
  										if(p!=-1){
  											name = name.substring(0, p);
  										}
  										audio.name=name;
  									}
  									
  									AudioOption.showSongInfo(mContext, audio);
  									}
  									}
  								}
  							});
  							}
  						}

  						@Override
  						public void onErr(String path, int code) {
  							Activity activity=(Activity) mContext;
  							if(activity!=null){
  							activity.runOnUiThread(new Runnable() {

  								@Override
  								public void run() {
  									waitBar.setVisibility(View.GONE);
  								}
  							});
  							}
  						}}));
  					break;
  				default:
  					break;
  				}
  				
  				// The dialog closes on any pick, while the lookup keeps running and shows its
  				// result separately.
  				dialog.cancel();
  				
  			}

  		});
  		dialog.setCanceledOnTouchOutside(true);
  		dialog.show();
  	
  	
  	}
    
    public int getCharacterPosition(String string){  

		Matcher slashMatcher = Pattern.compile("/").matcher(string);  

		int mIdx = 0;  

		while(slashMatcher.find()) {  

		mIdx++;  

		//当"/"符号第三次出现的位置  

		if(mIdx == 3){  

		break;  

		}
		}  

		return slashMatcher.start();
		} 
    
    /**
     * Does nothing when the network check fails.
     */
    public void PlaySongByDlna(final int position){
    	if(NetStatus.isNetwork_Normal(mContext)){
    	final String url =((ContentItem) getItem(position)).getUrl();
    	System.out.println("PlaySongByDlna url  : "+url );
    	String suffix = Util.getExtension(url);
		// Converts a list position into an index among files only, e.g. with 3 directories,
		// position 5 gives file index 2.
		final int fileIndex=position-DlnaUtils.getInstance().dirList.size();
        if(fileIndex<DlnaUtils.getInstance().allfileList.size()){
	    	if("cue".equalsIgnoreCase(suffix)){
	    		// The cue track list arrives through a callback, while the iso list below is
	    		// fetched in the calling thread.
	    		HttpPlaylist.getCueList(url, new HttpPlaylist.CueListInterface() {
					
					@Override
					public void cueList(List<String> list) {
						ShowDialogList(fileIndex, list,((ContentItem) getItem(position)).songName(url));
					}
				});
	    	}else if("iso".equalsIgnoreCase(suffix)){
	    		List<String> list = HttpPlaylist.getIsoList("[common]"+url);
	    		ShowDialogList(fileIndex, list,((ContentItem) getItem(position)).songName(url));
	    	}else{
	    		createPlaylist(new NetDiskAdapter.PlaylistInterface() {
					@Override
					public void complete() {
						// Allows the next playlist build once this one has been used.
						isVisibleCreatePlaylist=true;
	    				if(curPlaylist!=null){
	    				int realIndex=curPlaylist.originalIndex2RealIndex(fileIndex);
	    				if (!com.zalvira.music.tools.Util.checkInfo_Player_Playlist(mContext,
			    				isCreatePlaylist, true,curPlaylist, realIndex)) {
			    				isClickToPlay = true;
								isCreatePlaylist=false;
								
								SydaVik ds= SydaVik.getInstance();
								ds.playRealIndex(curPlaylist, realIndex,0);
							}
	    			}
					}
				});
	    	}	
        }
    	}
    }
    
    /**
     * Shows the track names from a cue or iso file; the picked track plays at the file's real
     * index plus its row, e.g. file at real index 4 and row 2 give index 6.
     */
    final void ShowDialogList(final int index,final List<String> list,String title){

    	ListDialogUtils.showDialog(mContext, title, list, new AdapterView.OnItemClickListener() {

  			public void onItemClick(AdapterView<?> parent, View view,final int position,
  					long id) {
  				createPlaylist(new NetDiskAdapter.PlaylistInterface() {
					
					@Override
					public void complete() {
						isVisibleCreatePlaylist=true;
	    				if(curPlaylist!=null){
	    					SydaVik ds= SydaVik.getInstance();
				        	// The playlist is set on the engine first because playback is then
				        	// started on the playlist itself rather than through the engine.
				        	ds.setPlaylist(curPlaylist);
	    				int realIndex=curPlaylist.originalIndex2RealIndex(index);
	    				realIndex=realIndex+position;
	    				if (!com.zalvira.music.tools.Util.checkInfo_Player_Playlist(mContext,
			    				isCreatePlaylist, true,curPlaylist, realIndex)) {
			    				isClickToPlay = true;
								isCreatePlaylist=false;
								curPlaylist.playRealIndex(realIndex);
							}
	    			}
					}
				});
  			}
		});
    }
    /**
     * While false a build is pending, and createPlaylist returns without calling its callback.
     */
    public boolean isVisibleCreatePlaylist=true;
    boolean isCreatePlaylist=false;
    final void createPlaylist(final NetDiskAdapter.PlaylistInterface playlistInterface){
    	// On an empty list or during a pending build the callback is never called, so no playback
    	// starts.
    	if(isEmpty()||!isVisibleCreatePlaylist)return;
    	ContentItem contentItem=(ContentItem) getItem(0);
		final List<String> urlList=new ArrayList<String>();
		final List<String> nameList=new ArrayList<String>();
		// The playlist name comes from the id of the first row, so every folder view maps to its
		// own name.
		final String playlistName=Recorder.getPlaylistName(contentItem.id);
		// Collects only the file rows, skipping the leading directory rows, with URLs in the
		// "[common]" form the engine uses.
		for(int i=DlnaUtils.getInstance().dirList.size();i<getCount();i++){
			ContentItem item=(ContentItem) getItem(i);
			
			urlList.add("[common]"+item.getUrl());
			String name = item.songName(item.getUrl());
			int p = name.lastIndexOf(".");
			if(p!=-1){
				name = name.substring(0, p);
			}
			nameList.add(name);
			
		}
		// An existing playlist is reused only when its name matches and Recorder has not flagged
		// an update; otherwise the flag is reset and the playlist is rebuilt.
		if (curPlaylist != null && !Recorder.Playlist_update) {
			if (!curPlaylist.name().toString().trim()
					.equals(playlistName)) {
				asyncCreatePlaylist(playlistInterface, playlistName, urlList,
						nameList);
			} else {
				playlistInterface.complete();
			}
		} else {		
           Recorder.setPlaylistNotUpdate();
           asyncCreatePlaylist(playlistInterface, playlistName, urlList,
						nameList);
		}
    }
	
	/**
	 * Runs the callback on the handler thread after a rebuild, whereas a reused playlist calls it
	 * on the caller's thread.
	 */
	private void asyncCreatePlaylist(final NetDiskAdapter.PlaylistInterface playlistInterface,
			final String playlistName, final List<String> urlList,
			final List<String> nameList) {
		// Blocks further builds until the callback sets the flag back to true.
		isVisibleCreatePlaylist=false;
		handlerThreadTool.post(new Runnable() {
			@Override
			public void run() {
				curPlaylist = Playlist.createNetPlaylist(playlistName,
						urlList, nameList, true);
					// Marks the playlist as freshly built for the next check in the callbacks.
					isCreatePlaylist=true;
				playlistInterface.complete();
			}
		});
	}
    Playlist curPlaylist;
    	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
			
        ContentItem f = mData.get(position);
        
        if (f != null) {
        	if(!f.isContainer()){
        		showOptionMenu(f);
        	}
        }
			
		// Returning true consumes the long-press, also for directory rows.
		return true;
	}
	
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Each data change registers this adapter as the ConfigFragment callback.
		ConfigFragment.mCallback=this;
		loadCurrentSongPosition();
	}
	final void loadCurrentSongPosition(){
		
	}
	
    /**
     * Handles the info icon on each row, opening the same menu as a long-press for files only.
     */
    class SonginfoOnclickListener implements View.OnClickListener {

        AudioItem audio;

        ContentItem mFile;

        public SonginfoOnclickListener(AudioItem audio , ContentItem item) {
            this.audio = audio;
            mFile = item;
            
            
        }
        public SonginfoOnclickListener(ContentItem item) {
            
            mFile = item;
        }
        @Override
        public void onClick(final View v) {
        	
        	if(!mFile.isContainer()){
        		showOptionMenu(mFile);
        	}
        }
    }
	
}
