/*
 * Shows a list of artists and opens the song list of the one tapped. prepareArtrist fills the
 * adapter from Recorder's cached artist list, or it asks the Sort singleton to sort every artist,
 * and the result comes back to sortHandler as message 0. A tap queries that artist's songs on
 * handlerThreadTool, sorts them through Sort, and sends message 6, which gives the songs to
 * ConfigFragment's song fragment. A long press asks for confirmation and then deletes the artist.
 * The fragment shares state with other classes through Recorder's menu option and update flag and
 * through ConfigFragment's static fields.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class ArtistFragment extends Fragment implements AdapterView.OnItemLongClickListener{
	
	private View rootView;
	private ListView mListView;
	Activity mActivity;
	ProgressBar mBar;
	ArtistAdapter mAdapter;
	Sort sort;
	
	ConfigFragment mConfigFragment;
	
	
	public ConfigFragment getmConfigFragment() {
		return mConfigFragment;
	}
	/**
	 * prepareArtrist uses rootView, mListView and mBar, which are set only in onCreateView, so it
	 * runs here only once the view exists.
	 */
	public void setmConfigFragment(ConfigFragment mConfigFragment) {
		this.mConfigFragment = mConfigFragment;
		if(rootView!=null){
			prepareArtrist();
		}else{
			System.out.println("rootView null");
		}
	}
	public artrist_onItemclickListener martirist_OnItemclickListener = new artrist_onItemclickListener();
	public String currentArtristName = null;
	
	
	/**
	 * showSongFragment posts its database query here, off the main thread; onDestroyView calls
	 * removeRunnable on it when the view goes away.
	 */
	private HandlerThreadTool handlerThreadTool = new HandlerThreadTool("artristThread");
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(handlerThreadTool!=null){
			handlerThreadTool.removeRunnable();
		}
	}
	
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
	public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState ) {
		
		rootView  = inflater.inflate(R.layout.allsong_layout, container, false);
		// initUi must come before prepareArtrist, which reads mListView, mBar and mAdapter.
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
	private void initUi(View rootView) {
		if(rootView != null){
			mListView = (ListView) rootView.findViewById(R.id.mlistview);
			mBar = (ProgressBar) rootView.findViewById(R.id.a_progressbar);
			
			// Uses the activity saved in onAttach, so onAttach must already have run.
			mAdapter = new ArtistAdapter(mActivity, mListView);
			if(mAdapter != null){
				mListView.setAdapter(mAdapter);
			}
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Every visibility change makes this adapter ConfigFragment's static callback, so the
		// fragment whose visibility changed last holds it.
		ConfigFragment.mCallback = mAdapter;
	}
	
	/**
	 * Marks menu option 0 so that sortHandler's case 0 applies results only while the artist menu
	 * is current. The cache is used only when the update flag is clear and the cached list is
	 * non-empty, and then the progress bar is hidden at once. Otherwise the flag is cleared, a
	 * full artist sort starts, and message 0 hides the bar later.
	 */
	public void prepareArtrist(){
		
		// 0: artist menu option
		Recorder.GetInstacne().set_which_menu_option(0);
		mBar.setVisibility(View.VISIBLE);
		
		sort = Sort.getInstance();
		sort.init(rootView,mListView,sortHandler);
		if(!Recorder.Artrist_update && Recorder.GetInstacne().getTempArtristList().size()>0){
			mAdapter.setData(Recorder.GetInstacne().getTempArtristList());
			sort.setadapter(mAdapter,Sort.artristlistString);
			mBar.setVisibility(View.INVISIBLE);
		}else{
			Recorder.Artrist_update = false;
			sort.Interrput = true;
			sort.useArtristsort(Artist.getAllArtist(),mActivity);
			sort.setadapter(mAdapter);
		}
		mListView.setOnItemClickListener(martirist_OnItemclickListener);
		mListView.setOnItemLongClickListener(this);
	}
	
	
	class artrist_onItemclickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int arg2,
				long arg3) {
			ConfigFragment.isToproot = false;
			// The row position indexes the adapter's artist list, and the name is kept for
			// getCurrentAristPosition.
			currentArtristName = (String) mAdapter.getArtrist().get(arg2);
			showSongFragment(arg2);
		}
	}
	
	public int getCurrentAristPosition(String artrist){
		// Returns -1 when the name is not in the adapter's list.
		return mAdapter.getArtrist().indexOf(artrist);
	}
	
	
	public void showSongFragment(final int excursion){
		// Long press stays off while songs load and is set again by the next prepareArtrist.
		mListView.setOnItemLongClickListener(null);
		if(mAdapter.DBNAME!=null){
			((String) mAdapter.getArtrist().get(excursion)).equals(mAdapter.DBNAME);
		}
		mBar.setVisibility(View.VISIBLE);
		handlerThreadTool.post(new Runnable() {
			@SuppressWarnings("all")
			@Override
			public void run() {
				String mNowi = (String) mAdapter.getArtrist().get(excursion);
				mAdapter.setCurArtrit(mNowi);
				mAdapter.setCurNum(excursion);
				String defaultArtristName = AudioItem.GetDeafultDbName(mActivity, DefaultDbName.ArtristName);
				String unknowArtristName = NameString.getResoucesString(mActivity, R.string.unknow);
				
				List<AudioItem> audioList = null;
				
				// A real artist name is queried on its own. When the name is the default database
				// name or the unknown label, or the default name is null, the default-named songs
				// and the unknown-named songs are merged. For example, tapping the unknown label
				// lists the rows of both labels.
				if(defaultArtristName!=null && !mNowi.equals(defaultArtristName) && !mNowi.equals(unknowArtristName)){
					audioList = new Select().distinct().from(AudioItem.class).where("Artist=? COLLATE NOCASE", mNowi).execute();
				}else{
					audioList = new Select().from(AudioItem.class).where("Artist=? COLLATE NOCASE",AudioItem.GetDeafultDbName(mActivity,  DefaultDbName.ArtristName)).execute();
					List<AudioItem> audios = new Select().distinct().from(AudioItem.class).where("Artist=? COLLATE NOCASE", unknowArtristName).execute();
					if(audioList != null && audios != null){
						audioList.addAll(audios);
					}
				}
				// Message 6 is sent even when the query returns null, so the bar is still hidden
				// and the song fragment is shown with whatever Sort holds.
				if(audioList!=null){
					sort.useAudioitemsort(audioList,mActivity);
				}
				// 6: song list for the chosen artist is ready
				sortHandler.sendEmptyMessage(6);
			}
		});
	}
	
	/**
	 * This Handler is built on the thread that creates the fragment, so views touched here are
	 * changed on that thread while Sort and the worker thread only send messages.
	 */
	Handler sortHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// artist sort finished
				if( Recorder.GetInstacne().get_which_menu_option() == 0 ) {
					mAdapter.setData(sort.getArtrist());
					mBar.setVisibility(View.INVISIBLE);
				}
				break;
			case 6:
				// song list for the chosen artist is ready
				mBar.setVisibility(View.INVISIBLE);
				if(mConfigFragment!=null ){
					// Data is set before showFragment so the song fragment already has it when
					// shown.
					if(mConfigFragment.mSongFragment!=null)
						mConfigFragment.mSongFragment.setData(sort.getAudioItems(), mAdapter.getCurArtristName(), mAdapter.getCurNum(), false);
					mConfigFragment.showFragment(8);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
		CommanDialog commanDialog = new CommanDialog(mActivity, R.style.MyDialogStyle);
		commanDialog.setCanceledOnTouchOutside(true);
		commanDialog.titleTextView.setTextSize(GetSize.px2dip(mActivity, GetSize.dip2px(mActivity, 15)));
		commanDialog.titleTextView.setText(mActivity.getString(R.string.ensure_delete));
		final CommanDialog exitAppDialog = commanDialog;
		commanDialog.ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String artistString = (String) mAdapter.getArtrist().get(position);
				AudioItemUtil.deleteArtrist(mActivity, artistString, new AudioItemUtil.DeleteCallback() {
					@Override
					public void OnResponse(boolean b) {
						// The artist is dropped from Sort's list and the adapter is refreshed
						// whatever b is; only the broadcast depends on b.
						if(sort.getArtrist()!=null){
							sort.getArtrist().remove(artistString);
							mAdapter.setData(sort.getArtrist());
						}
						if(b){		//更新播放数据
							Intent intent = new Intent("InitView_AudioFragment");
							mActivity.sendBroadcast(intent);
						}
					}
				});
				exitAppDialog.dismiss();
			}
		});
		commanDialog.cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitAppDialog.dismiss();
			}
		});
		commanDialog.show();
		return true;
	}
	
}
