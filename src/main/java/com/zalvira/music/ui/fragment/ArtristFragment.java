/*
 * Shows a list of artists and opens the songs of a tapped artist. prepareArtrist either reuses the
 * artist list cached in Recorder or asks the shared Sort to sort all artists, and Sort reports
 * back through sortHandler. A tap queries that artist's AudioItems on handlerThreadTool's thread
 * and sorts them; message 6 then passes the songs to ConfigFragment's song fragment and shows
 * fragment 8. A long press opens a confirm dialog that deletes the artist and drops its name from
 * the list. prepareArtrist needs the views that onCreateView sets up.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.activeandroid.query.Select;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sortlistview.Sort;
import com.zalvira.music.tools.AudioItemUtil;
import com.zalvira.music.tools.GetSize;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.ui.adapters.ArtistAdapter;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;

import java.util.List;

public class ArtristFragment extends Fragment implements AdapterView.OnItemLongClickListener {
   public ConfigFragment getmConfigFragment() {
		return mConfigFragment;
	}

	/**
	 * Reloads only when the view exists: before onCreateView, mBar and mListView are still null,
	 * so loading is left to onCreateView.
	 */
	public void setmConfigFragment(ConfigFragment mConfigFragment) {
		this.mConfigFragment = mConfigFragment;
		
		if(rootView!=null){
			prepareArtrist();
		}
		else{
			System.out.println("rootView null");
		}
		
	}

Activity mActivity;
private View rootView;
/**
 * A single listener instance, attached again on every prepareArtrist call.
 */
public artrist_onItemclickListener martirist_OnItemclickListener=new  artrist_onItemclickListener();
private ListView mListView;
ConfigFragment mConfigFragment;
public String currentArtristName=null;

ArtistAdapter mAdapter;
Sort sort;
ProgressBar mBar;

/**
 * Worker for the song queries posted by showSongFragment, whose runnables end by touching this
 * view's adapter and handler.
 */
private HandlerThreadTool handlerThreadTool=new HandlerThreadTool("artristThread");

@Override
public void onDestroyView() {
	super.onDestroyView();
	if(handlerThreadTool!=null){
		handlerThreadTool.removeRunnable();
	}
}
/**
 * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
 * handleMessage runs there and not on the query thread.
 */
Handler sortHandler = new Handler(){
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 0:
			// The artist result is applied only while menu option 0 is recorded, which
			// prepareArtrist sets; otherwise it is ignored and the progress bar stays visible.
			if(Recorder.GetInstacne().get_which_menu_option()==0){
				mAdapter.setData(sort.getArtrist());
		
				mBar.setVisibility(View.INVISIBLE);
			}
			break;
		// Sent by showSongFragment's runnable once the selected artist's songs are queried and
		// sorted.
		case 6:
			mBar.setVisibility(View.INVISIBLE);
			if(mConfigFragment!=null){
				// This null check guards only setData; showFragment(8) still runs without a song
				// fragment.
				if(mConfigFragment.mSongFragment!=null)
				mConfigFragment.mSongFragment.setData(sort.getAudioItems(),mAdapter.getCurArtristName(),mAdapter.getCurNum(),false); 
				mConfigFragment.showFragment(8);
			}
			break;
		default:
			break;
		}//end switch
	}
};

@Override
public void onAttach(Activity activity) {
	super.onAttach(activity);
	mActivity = activity;
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	rootView = inflater.inflate(R.layout.allsong_layout, container,
			false);
	initUi(rootView);
	prepareArtrist();
	return rootView;
}

@Override
public void onDestroy() {
	super.onDestroy();
	
}



@Override
public void onStart() {
	super.onStart();
	
}
private void initUi(View v) {
	if (v != null) {
		mListView = (ListView) v.findViewById(R.id.mlistview);
		mBar = (ProgressBar) v.findViewById(R.id.a_progressbar);
		mAdapter = new ArtistAdapter(mActivity, mListView);
		if (mAdapter != null)
			mListView.setAdapter(mAdapter);
			
	}
}

@Override
public void onHiddenChanged(boolean hidden) {
	super.onHiddenChanged(hidden);
	
	// Every show or hide re-registers this adapter as ConfigFragment's static callback.
	ConfigFragment.mCallback=mAdapter;
}

public  void prepareArtrist(){
		// Set before the sort starts, so message 0 from Sort is accepted.
		Recorder.GetInstacne().set_which_menu_option(0);
		mBar.setVisibility(View.VISIBLE);
		sort = Sort.getInstance();
		sort.init(rootView,mListView,sortHandler);
		
		// reuse the cached artist list unless an update was requested
		if(!Recorder.Artrist_update && 
				Recorder.GetInstacne().getTempArtristList().size()>0){
		
			
			mAdapter.setData(Recorder.GetInstacne().getTempArtristList());
			
			sort.setadapter(mAdapter,Sort.artristlistString);
			mBar.setVisibility(View.INVISIBLE);	
			
		}else{
			
		// Clearing the flag means later calls take the cached branch once the temporary list has
		// entries.
		Recorder.Artrist_update = false;
		sort.Interrput = true;
		sort.useArtristsort(
				Artist.getAllArtist(),mActivity);
		sort.setadapter(mAdapter);
		}
		// Re-attaching here restores the long-click listener that showSongFragment removes.
		mListView.setOnItemClickListener(martirist_OnItemclickListener);
		mListView.setOnItemLongClickListener(this);
}

 class artrist_onItemclickListener implements AdapterView.OnItemClickListener{

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long duration) {
		ConfigFragment.isToproot = false;
		currentArtristName = (String) mAdapter.getArtrist().get( position);
		showSongFragment( position);
	}
	
}
 /**
  * Returns -1 if the name is not in the adapter's list.
  */
 public int getCurrentAristPosition(String args){
	 return mAdapter.getArtrist().indexOf(args);
 }
 public void showSongFragment( final int position ){
	 // Long press stays off while songs load and until prepareArtrist runs again.
	 this.mListView.setOnItemLongClickListener(null);
	 if(mAdapter.DBNAME!=null && ((String) mAdapter.getArtrist().get( position)).equals(mAdapter.DBNAME)){
		
	 }
	 mBar.setVisibility(View.VISIBLE);	
	 handlerThreadTool.post(new Runnable() {
		
		@Override
		public void run() {
			String curSelectArtristName = (String) mAdapter.getArtrist().get( position);
			mAdapter.setCurArtrit(curSelectArtristName);
			mAdapter.setCurNum(position);
			
			List<AudioItem> audioItems=null;
				
			String defaultArtrit = AudioItem.GetDeafultDbName(mActivity , DefaultDbName.ArtristName);
			String unknow = NameString.getResoucesString(mActivity, R.string.unknow);
			// A null default name also takes the merged branch. For a name other than the default
			// or the unknown string, only that artist's rows are read, matched without case.
			if(defaultArtrit!=null && !curSelectArtristName.equals(defaultArtrit)
					&& !curSelectArtristName.equals(unknow)){
				audioItems = new Select().distinct().from(AudioItem.class).where("Artist=? COLLATE NOCASE",
						curSelectArtristName).execute();	
			}
			else{
					// default and unknown artists are shown together
					audioItems = new Select().from(AudioItem.class).where("Artist=? COLLATE NOCASE", AudioItem.GetDeafultDbName(mActivity ,  DefaultDbName.ArtristName)).execute();	
					// Rows under the unknown string are appended to the default artist's rows, so
					// both appear as one artist.
					List<AudioItem> audio2 = new Select().distinct().from(AudioItem.class).where("Artist=? COLLATE NOCASE",
							unknow).execute();
					// If either query returns null, the lists are not merged.
					if(audioItems!=null &&audio2!=null)
						audioItems.addAll(audio2);
			}
			// Message 6 is still sent when nothing was found, so the bar hides and the song
			// fragment gets whatever Sort currently holds.
			if(audioItems!=null)
			sort.useAudioitemsort(audioItems,mActivity);
			sortHandler.sendEmptyMessage(6);
		}
	});
	
}

@Override
public boolean onItemLongClick(AdapterView<?> parent, View view,final int position,
		long id) {
	final CommanDialog dialog = new CommanDialog( mActivity,R.style.MyDialogStyle);
	dialog.setCanceledOnTouchOutside(true);														
	dialog.titleTextView.setTextSize(GetSize.px2dip(mActivity,GetSize.dip2px(mActivity, 15.0F)));
	
	dialog.titleTextView.setText(mActivity.getString(R.string.ensure_delete));
	
	dialog.ok.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The name is read when OK is pressed, using the position of the long press.
			final String artristName=(String) mAdapter.getArtrist().get(position);
			AudioItemUtil.deleteArtrist(mActivity, artristName, new AudioItemUtil.DeleteCallback() {
				
				@Override
				public void OnResponse(boolean isDeleteCurrentPlay) {
					// Once the delete finishes, the name is removed from Sort's artist list and
					// the adapter is refreshed; the current-play flag is not used here.
					if(sort.getArtrist()!=null){
						sort.getArtrist().remove(artristName);
						mAdapter.setData(sort.getArtrist());
					}
				}
			});
			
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
	// Returning true consumes the long press, so no item click follows it.
	return true;
}
	
}
