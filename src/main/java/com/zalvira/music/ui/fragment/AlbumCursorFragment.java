/*
 * Shows the albums from a content-provider cursor in a grid and opens the song list of a tapped
 * album. A CursorLoader with id ALBUM_TYPE loads the rows, sorted by Ascii_Name, into
 * AlbumCursorAdapter. initUi starts the loader, and mScanFileMe restarts it when a media scan
 * ends. A tap runs showSongFragment, which records the album name and position, gives them to the
 * adapter on a worker thread, then sends message 6 to sortHandler so the song fragment is opened
 * from the handler's thread. A long press confirms and deletes an album, and the side bar jumps to
 * the first row for a letter.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.plugin.localesource.ScanFileMe;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.AudioItemUtil;
import com.zalvira.music.tools.GetSize;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.AlbumCursorAdapter;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;

public class AlbumCursorFragment extends BaseFragment{
	
	GridView mGridView;
	AlbumCursorAdapter albumAdapter;
	ConfigFragment mConfigFragment;
	LoaderManager loaderManager;
	Activity mActivity;
	ProgressBar mBar;
	
	public album_onItemclickListener malbum_OnItemclickListener = new album_onItemclickListener();
	public album_onItemLongClickListener malbum_onItemLongClickListener =  new album_onItemLongClickListener();
	/**
	 * Name of the album last opened; showSongFragment and getPostion read and write it, and its
	 * value is passed to the song fragment.
	 */
	public String currentAlbumName=null;
	private View rootView;
	private SideBar sidrbar;
	private boolean isHidenSideBar = false;
	
	/**
	 * Grid row of the album to open, set by a click or by the name search in getPostion.
	 */
	int currentPorsition = 0;
	
	/**
	 * Loader id used for both initLoader and restartLoader, so a restart replaces the same loader
	 * instead of adding a second one.
	 */
	private final int ALBUM_TYPE = 1000;

	
	private HandlerThreadTool handlerThreadTool ;
	
	/**
	 * When true, showSongFragment takes the album name from the clicked row; when false, it
	 * searches for the row of currentAlbumName instead.
	 */
	public boolean isClick = true;
	
	private boolean isDriveMode = false;
	
	Cursor currentCursor = null;
	
	public ConfigFragment getmConfigFragment() {
		return mConfigFragment;
	}
	public void setmConfigFragment(ConfigFragment mConfigFragment) {
		this.mConfigFragment = mConfigFragment;
	}
	
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handlerThreadTool = new HandlerThreadTool("albumThread");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.albumfragment, container, false);
		initUi(rootView);
		// Paired with the removal in onDestroyView, so scan events only arrive while this view
		// exists.
		ContentProvider.addScanFileCallback(mScanFileMe);
		return rootView;
	}
	
	
	@Override
	public void onResume() {
		if(albumAdapter != null)
		{
			// The play-state listener is attached here and removed in onPause, so the adapter only
			// follows playback while the fragment is resumed.
			albumAdapter.addPlayStateListener();
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					
					albumAdapter.notifyDataSetChanged();
				}
			});
			
		}
		updateView();
		super.onResume();
	}		
	@Override
	public void onPause() {
		if(albumAdapter != null)
		{
			albumAdapter.removePlayStateListener();
		}
		super.onPause();
	}	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ContentProvider.removeScanFileCallback(mScanFileMe);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerThreadTool != null)
		{
			handlerThreadTool.removeRunnable();
		}
	}
	
	/**
	 * The adapter starts with a null cursor and stays empty until onLoadFinished swaps in the
	 * loaded rows. The column count is read from the drive-mode preference: 4 columns when it is
	 * on, 2 when it is off.
	 */
	private void initUi(View view) {
		if (view!=null) {
			mGridView = (GridView) view.findViewById(R.id.mgridview);
			mBar = (ProgressBar) view.findViewById(R.id.a_progressbar);
			sidrbar = (SideBar)view.findViewById(R.id.sidrbar);
			TextView dialogtxtTextView = (TextView)view.findViewById(R.id.dialog);
			sidrbar.setTextView(dialogtxtTextView);
			sidrbar.setOnTouchingLetterChangedListener(new S_ontouchListener());
			
			albumAdapter = new AlbumCursorAdapter(mActivity, null, mGridView);
			
			isDriveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode,getActivity(),false);
			if (isDriveMode) {
				mGridView.setNumColumns(4);
			}else{
				mGridView.setNumColumns(2);
			}
			if (albumAdapter!=null) {
				mGridView.setAdapter(albumAdapter);
			}
			loaderManager = getLoaderManager();
			loaderManager.initLoader(ALBUM_TYPE, null, callbacks);
		}
	}
	
	/**
	 * Rereads the drive-mode preference and resets the column count only when it differs from the
	 * cached isDriveMode, so an unchanged setting leaves the grid untouched.
	 */
	private void updateView() {//驾车模式修改
		boolean isdrive = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode,getActivity(),false);
		if (isdrive!=isDriveMode) {
			isDriveMode = isdrive;
			if (isDriveMode) {
				mGridView.setNumColumns(4);
			}else{
				mGridView.setNumColumns(2);
			}
			
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Publishes this adapter through the static ConfigFragment.mCallback each time the hidden
		// state changes.
		ConfigFragment.mCallback = albumAdapter;
	}
	
	
	
	
	/**
	 * 根据专辑的名字来获取在 列表中的位置
	 * */
	public void getPostion(String titleStr)
	{
		String albumStrString = null;
		Cursor cursor = albumAdapter.getCursor();
		
		// Scans only when titleStr differs from currentAlbumName. It walks the rows from the first
		// one and stops at the first row whose Name equals currentAlbumName. If no row matches,
		// currentPorsition keeps its old value.
		if(!currentAlbumName.equals(titleStr))
		{
			cursor.moveToFirst();
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast())
			{
				albumStrString =cursor.getString(cursor.getColumnIndex("Name"));
				if(currentAlbumName.equals(albumStrString))
				{
					currentPorsition = cursor.getPosition();
					return;
				}else{
					cursor.moveToNext();
				}
			}
		}
	
	}
	
	/**
	 * 显示专辑的歌曲列表
	 * @param position 专辑的position 
	 * */
	public void showSongFragment(int position)
	{
	
		ConfigFragment.isToproot = false;
		Cursor cursor = albumAdapter.getCursor();
		// The name is read only when position is a valid row; for example, with 5 rows, positions
		// 0 to 4 read a name and 5 falls through to the else branch.
		if ((cursor.getCount() > position)&&(cursor.getCount()>0)) {
			cursor.moveToPosition(position);
			String str = cursor.getString(cursor.getColumnIndex("Name"));
			
			if (!isClick) {
				getPostion(str);
			}else{
				currentAlbumName = str;
			}
		}else{
			getPostion(currentAlbumName);
		}
		// The bar is hidden again by message 6 in sortHandler once the worker thread has set the
		// adapter's album name and number.
		mBar.setVisibility(View.VISIBLE);
	
		handlerThreadTool.post(new Runnable() {				
			@Override
			public void run() {
				albumAdapter.setCurAlbumName(currentAlbumName);
				albumAdapter.setCurNum(currentPorsition);
				sortHandler.sendEmptyMessage(6);
			}
		});	
	}

	
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the fragment. The view and fragment changes for message 6 run there and not on the
	 * worker thread.
	 */
	Handler sortHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 6:
				mBar.setVisibility(View.INVISIBLE);
				if (mConfigFragment!=null && mConfigFragment.mSongFragment !=null && albumAdapter!=null) {
					// The album name and row come from the adapter, where the worker Runnable
					// stored them just before sending this message.
					mConfigFragment.mSongFragment.setUri(albumAdapter.getCurAlbumName(),albumAdapter.getCurNum(),1);
					mConfigFragment.showFragment(8);
				}
				break;

			default:
				break;
			}
		};
	};
	
	
	
	private ScanFileMe mScanFileMe  = new ScanFileMe(){

		@Override
		public void onScanStart() {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(currentCursor!=null)
					{
						currentCursor = null;
					}
				}
			});
		}
		@Override
		public void onScanEnd() {
			mActivity.runOnUiThread(new Runnable() {	
				
				@Override
				public void run() {
					
					// getLoaderManager needs the fragment to be attached, so a scan that ends
					// after detaching does not reload.
					if(isAdded())
					{
						loaderManager = getLoaderManager();
						loaderManager.restartLoader(ALBUM_TYPE, null, callbacks);
					}
				
						
				}
			});		
		}
		
	};
	
	LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// A null projection and selection ask for all columns of all rows. The Ascii_Name sort
			// order is the order of the grid positions used by clicks and by the side bar.
			return new CursorLoader(getActivity(), Util.albumUri,
               null, null, null, "Ascii_Name");
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			// The first visible position is captured before the swap and restored with
			// setSelection, so a reload after a scan keeps the user's scroll place.
			int curPos = mGridView.getFirstVisiblePosition();  
			int curTop = mGridView.getChildAt(0)==null? 0 : mGridView.getChildAt(0).getTop();  
			if(albumAdapter != null)
			{
				// Kept until a scan starts. The loader owns the cursor and closes it once onScanEnd
				// has reloaded the grid.
				currentCursor = cursor;
				albumAdapter.swapCursor(cursor);	
				// The listeners are attached only once rows exist, so taps made before the first
				// load do nothing.
				mGridView.setOnItemClickListener(malbum_OnItemclickListener);
				mGridView.setOnItemLongClickListener(malbum_onItemLongClickListener);
				mGridView.setSelection(curPos);  
			}
			
			
		}
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			albumAdapter.swapCursor(null);
		}
	};
	
	
	
	
	
	
	
	class S_ontouchListener implements SideBar.OnTouchingLetterChangedListener{
		@Override
		public void onTouchingLetterChanged(String s) {
			// Only the first character of the touched letter is used. A result of -1 means there
			// is no matching row, and the grid is not moved.
			int position = getPositionForSection(s.charAt(0), albumAdapter.getCursor(), false);
			if (position!=-1 && mGridView!=null) {
				mGridView.setSelection(position);
			}
			
		}
		@Override
		public void onTouchedLetterChanged() {
			// Turns image loading on and refreshes the grid when the finger leaves the side bar.
			albumAdapter.isloadImage = true;
			albumAdapter.notifyDataSetChanged();
		}
	}
	
	
	
	
	class album_onItemclickListener implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ConfigFragment.isToproot = false;
			currentPorsition = position;
			// Setting isClick makes showSongFragment take the album name from this row instead of
			// searching for currentAlbumName.
			isClick=true;
			showSongFragment(position);
		}
		
	}
	class album_onItemLongClickListener implements AdapterView.OnItemLongClickListener{
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View v,
				final int position, long arg3) {
			
		final CommanDialog dialog = new CommanDialog(mActivity,R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.titleTextView.setTextSize(GetSize.px2dip(mActivity,
				GetSize.dip2px(mActivity, 15f)));
		dialog.titleTextView.setText(mActivity.getString(R.string.ensure_delete_file));
		dialog.ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is read from the adapter's cursor at the time OK is pressed, using the
				// position captured by the long press.
				Cursor cursor = albumAdapter.getCursor();
				cursor.moveToPosition(position);
				String album = cursor.getString(cursor.getColumnIndex("Name"));
				
				AudioItemUtil.deleteAlbum(mActivity, album, new AudioItemUtil.DeleteCallback() {
					@Override
					public void OnResponse(boolean ischeck) {
						
						albumAdapter.notifyDataSetChanged();
						// The refresh always happens. The broadcast to the audio list is sent only
						// when the delete callback reports true.
						if(ischeck)
						{
							Intent intent = new Intent("InitView_AudioFragment");
							mActivity.sendBroadcast(intent);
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
		  // Returning true consumes the long press, so the item-click listener does not also open
		  // the album.
		  return true;
		}
	}
	
	
}
