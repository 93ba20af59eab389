/*
 * A fragment that lists the songs of one album, style or artist chosen elsewhere, loaded through a
 * CursorLoader on Util.audioUri. setUri records the chosen name, count and category flag. For an
 * artist it also decides whether to show a grouped album list first or the songs directly, then
 * restarts the loader. onCreateLoader builds the query from the shared fields select_flag,
 * current_show, show_album_root and current_Album, and onLoadFinished binds the cursor to the
 * album adapter or the song adapter, then recounts matching rows for the header. Row clicks, the
 * "all" header and the checked listener change those fields and restart the same loader id; scroll
 * positions are saved per list kind and restored after loads.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.plugin.localesource.ScanFileMe;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.utils.CursorInfo;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.Album_ArtistCursorAdapter;
import com.zalvira.music.ui.adapters.Artist_AlbumCursorAdapter;
import com.zalvira.music.ui.adapters.AudioListCursorAdapter;

import java.util.List;

public class SongCursorFragment extends BaseFragment{
	private View mFootView;
	/**
	 * Category codes passed to setUri as select_flag; they choose the query branch in
	 * onCreateLoader and the adapter and recount branch in onLoadFinished.
	 */
	public  static final int ALBUM_NAME = 1 ;
	public  static final int STYLE_NAME = 2 ;
	public  static final int ARTIST_NAME = 3 ;
	public  static final int PLAYLIST_NAME = 4 ;
	/**
	 * Count shown in the header: set by setUri and setData, overwritten by the recount in
	 * onLoadFinished, and lowered by one in ReceiverBroadcast.
	 */
	public int type_num = 0 ;
	/**
	 * Stays 0 until setUri runs; with 0, initUi does not replay setUri and onCreateLoader takes
	 * its default branch, leaving the selection and sort null.
	 */
	int select_flag = 0 ;
	Activity mActivity;
	private   RelativeLayout headLayout ;
	TextView typeNameTextView;
	TextView typeNumTextView;
	private   ImageView backIcon;
	TextView    all_item_count ;
	RelativeLayout head_all_item ;
	public AudioListCursorAdapter mCommonSongAdapter;
    Album_ArtistCursorAdapter album_ArtistCursorAdapter ;
    Artist_AlbumCursorAdapter mArtist_AlbumCursorAdapter  ;
	/**
	 * Static, so it is shared by every instance of this fragment; in this class only setData
	 * writes it.
	 */
	private static boolean isHideSlideBar=false;
	private View rootView;
	ListView mListView;
	LoaderManager loaderManager;
	/**
	 * Values of current_show; SHOW_ARTIST is set when an album row is clicked, and the ARTIST_NAME
	 * branch of onCreateLoader treats it like any state other than SHOW_LIST.
	 */
	private final int  SHOW_LIST= 5 ;
	private final int  SHOW_ARTIST= 6 ;
	private final int SHOW_ALBUM  = 7 ;
	/**
	 * In artist mode, true selects the grouped one-row-per-album query and false selects the songs
	 * of current_Album.
	 */
	boolean show_album_root =true ; 
	private  boolean show_artist_root  =  true ;
	int current_show = SHOW_LIST ;
	private ProgressBar mBar ;
	private  SideBar sidrbar ;
	/**
	 * Stored in current_Album by the "all" header row; for a named artist onCreateLoader then
	 * filters by artist alone.
	 */
	String CLICK_ALL = "ALL" ;
	/**
	 * Reused for every load: it holds the latest query's uri, selection, arguments and sort, and
	 * onLoadFinished passes it to the song adapter together with the cursor.
	 */
	CursorInfo mcursorInfo = new CursorInfo() ;
	/**
	 * The only loader id used, so each restartLoader replaces the previous load instead of running
	 * beside it.
	 */
	private final int SONG_TYPE = 1003;
	String typeNameString;
	/**
	 * Latest cursor delivered by the loader; onLoadFinished reads it for the single-album header,
	 * and setUri closes it before starting a new selection.
	 */
	Cursor currentCursor = null;
	ConfigFragment mConfigFragment;
	/**
	 * Set to true when the artist has only one album; onLoadFinished then recounts by artist only.
	 */
	boolean NO_SHOW_ALBUM = false ;
	/**
	 * When true, setUri skips the album-count query and goes straight to the album view.
	 */
	private boolean is_CLASSIFY_ALBUN_ALL = false ;
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity ;
	}
	
	public void setmConfigFragment(ConfigFragment mConfigFragment) {
		this.mConfigFragment = mConfigFragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Order matters: the scan callback is registered before the first load starts, and initUi must
	 * run before prepare because prepare uses backIcon. The receiver registered here is matched by
	 * the unregister in onDestroyView.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.allsong_layout, container, false);
		ContentProvider.addScanFileCallback(mScanFileMe);
		initUi(rootView) ;
		prepare() ;
		updateBroadcast() ;
		return rootView ;
	}
	// Drops the current cursor when a scan starts and reloads the list when it ends
	private ScanFileMe mScanFileMe = new ScanFileMe() {
		@Override
		public void onScanStart() {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// The list keeps the loader's cursor, which stays open while the scan runs. A new
					// one only arrives when onScanEnd restarts the loader.
					if (currentCursor!=null) {
						currentCursor = null;
					}
					
				}
			});
		}
		
		@Override
		public void onScanEnd() {
			// Posted to the UI thread; the isAdded check keeps a scan that ends after the fragment
			// has been detached from restarting its loader.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (SongCursorFragment.this.isAdded()) {
						loaderManager = getLoaderManager();
						loaderManager.restartLoader(SONG_TYPE, null, callbacks);	
					}
				}
			});
		}
	};
	/**
	 * On "update.songframent", and only once a name has been chosen, takes one off type_num and
	 * rewrites the header texts (a count of 12 shows as 11); the list itself is not reloaded.
	 */
	private class ReceiverBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(headLayout!=null && "update.songframent".equals(intent.getAction()) )
				if(typeNameString!=null){
					type_num -- ;
					typeNameTextView.setText(typeNameString);
					typeNumTextView.setText(	mActivity.getResources().getString(R.string.total_, type_num));
					all_item_count.setText(mActivity.getResources().getString(R.string.total_, type_num));
				}
		}
	}
	
	@Override
	public void onResume() {
		// The adapters reattach the play-state listeners that onPause removed, then redraw their
		// rows.
		if (mCommonSongAdapter != null) {
			mCommonSongAdapter.addPlayStateListener(); 
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mCommonSongAdapter.notifyDataSetChanged() ;
				}
			});
		}
		
		if (mArtist_AlbumCursorAdapter != null) {
			mArtist_AlbumCursorAdapter.addPlayStateListener() ;
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mArtist_AlbumCursorAdapter.notifyDataSetChanged() ;
				}
			});
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		if (mCommonSongAdapter != null) {
			mCommonSongAdapter.removePlayStateListener() ;
		}
		
		if (mArtist_AlbumCursorAdapter != null) {
			mArtist_AlbumCursorAdapter.removePlayStateListener() ;
		}
		super.onPause();
	}
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs on every visibility change, both hide and show, and publishes the song adapter
		// through the static ConfigFragment.mCallback.
		ConfigFragment.mCallback  = mCommonSongAdapter;
		
	}
	/**
	 * The song adapter starts with a null cursor and receives one in onLoadFinished. A setUri call
	 * made before the view existed (select_flag not 0) is replayed here. Because loaderManager is
	 * assigned only after that call, a first replay does not restart anything, and initLoader then
	 * starts the load.
	 */
	protected void initUi(View rootView) {
		if (rootView != null) {
			mListView  = (ListView)rootView.findViewById(R.id.mlistview);
			mBar = (ProgressBar)rootView.findViewById(R.id.a_progressbar);
			headLayout = (RelativeLayout)rootView.findViewById(R.id.head_layout);
			headLayout.setVisibility(View.VISIBLE);
			backIcon = (ImageView)rootView.findViewById(R.id.backicon);
			typeNameTextView = (TextView)rootView.findViewById(R.id.type_name);
			typeNumTextView = (TextView)rootView.findViewById(R.id.type_num);
			mFootView = rootView.findViewById(R.id.bottom_selector_view);
			sidrbar = (SideBar)rootView.findViewById(R.id.sidrbar);
			TextView tDialog = (TextView)rootView.findViewById(R.id.dialog);
			sidrbar.setTextView(tDialog);
			sidrbar.setOnTouchingLetterChangedListener(new S_ontouchListener());
			head_all_item = (RelativeLayout)rootView.findViewById(R.id.head_all_item);
			head_all_item.setOnClickListener(new ShowAllClickListener());
			all_item_count = (TextView)rootView.findViewById(R.id.a_count);
			mListView.setOnScrollListener(new ListviewOnscrollListener());
			mCommonSongAdapter = new AudioListCursorAdapter(mActivity, null,mListView);
			mCommonSongAdapter.setFootView(mFootView);
			if(select_flag!=0) setUri(typeNameString, type_num, select_flag) ;
			loaderManager = getLoaderManager();
			loaderManager.initLoader(SONG_TYPE, null, callbacks);			
		}
	}
	/**
	 * The back icon defers to the ConfigFragment given through setmConfigFragment; without one,
	 * the click does nothing.
	 */
	public void prepare() {
		backIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mConfigFragment != null) {
					mConfigFragment.onMenuOptionChanged() ;
				}
			}
		});
	}
	

	/**
	 * Entry point for a new selection. For an artist, a separate query counts distinct albums.
	 * With a count of 1, or a null cursor, it goes straight to the song list with NO_SHOW_ALBUM
	 * set. An artist with 3 albums instead gets current_show = SHOW_ALBUM and show_album_root =
	 * true. Other categories keep the list view and hide the "all" row.
	 */
	public void setUri(String clickTypeName,int Num , int select_flag) {
		this.typeNameString = clickTypeName;
		type_num = Num ;
		this.select_flag = select_flag ;
		if (mCommonSongAdapter != null) {
			mCommonSongAdapter.cancelSelect() ;
		}
		// Closes the previous cursor before the reload below delivers a new one.
		if (currentCursor != null) {
			currentCursor.close();
		}
		if (this.select_flag == ARTIST_NAME) {
			if (is_CLASSIFY_ALBUN_ALL) {
				current_show = SHOW_ALBUM ;
			}else {
				String selection ;
				String[] selectionArgs;
				if(mActivity != null){
					final String unkNow = NameString.getResoucesString(mActivity, R.string.unknow);
					Cursor cursor;
					// The localized "unknown" label shown in the UI is swapped for the default
					// artist name stored in the database before querying.
					if (this.typeNameString.equals(unkNow)) {
						// "group by Album" is appended to the selection text, so the query returns
						// one row per album, case-insensitively, and getCount gives the album
						// count.
						selection = "Artist=?COLLATE NOCASE  group by Album COLLATE NOCASE";
						selectionArgs = new String[]{AudioItem
								.GetDeafultDbName(mActivity, DefaultDbName.ArtristName)};
					} else {
						selectionArgs = new String[]{this.typeNameString};
						selection = "Artist=? COLLATE NOCASE group by Album COLLATE NOCASE";
					}
					cursor = mActivity.getContentResolver().query(Util.audioUri, null, selection , selectionArgs, null);
					if (cursor != null) {
						this.type_num = cursor.getCount() ;
						System.out.println("queryAudio.getCount() : "
								+ cursor.getCount() );
						cursor.close();
					}else {
						// A null cursor is treated like a single album, so the songs are listed
						// directly.
						this.type_num = 1;
					}
				}
				if (this.type_num == 1) {
					current_show = SHOW_LIST ;
					NO_SHOW_ALBUM = true ;
				}else {
					// Both branches end in the grouped album view with show_album_root true, which
					// also undoes an earlier drill-down into one album.
					if (!show_album_root) {
						show_album_root = true ;
						current_show = SHOW_ALBUM ;
						NO_SHOW_ALBUM = false ;
					}else {
						current_show = SHOW_ALBUM ;
						NO_SHOW_ALBUM = false ;
					}
				}
			}
		}else {
			if (head_all_item != null) {
				head_all_item.setVisibility(View.INVISIBLE);
			}
		}
		// Reinstalls the side-bar listener so letter jumps follow the new selection.
		if (sidrbar != null) {
			sidrbar.setOnTouchingLetterChangedListener(new S_ontouchListener());
		}
		// The header first shows the Num passed in; onLoadFinished later replaces it with the
		// recounted value.
		if (typeNameTextView != null&&typeNumTextView!=null) {
			typeNameTextView.setText(this.typeNameString);
			typeNumTextView.setText(	mActivity.getResources().getString(R.string.total_, Num));
			all_item_count.setText(mActivity.getResources().getString(R.string.total_, Num));
		}
		
		// Null before initUi has run; in that case initUi's initLoader starts the load instead.
		if (loaderManager != null) {
			loaderManager.restartLoader(SONG_TYPE, null, callbacks);	
		}
	}
	/**
	 * Updates the header name and count and the static side-bar flag without starting a reload.
	 */
	public void setData ( List<AudioItem> list,String name, int Num , boolean isHide){
		this.typeNameString = name;
		type_num = Num ;
		isHideSlideBar = isHide;
		if (typeNameTextView != null&&typeNumTextView!=null) {
			typeNameTextView.setText(this.typeNameString);
			typeNumTextView.setText(	mActivity.getResources().getString(R.string.total_, Num));
		}
	}

	/**
	 * One receiver instance is kept in rt and registered for the "update.songframent" action each
	 * time the view is created.
	 */
	private void updateBroadcast() {
		if (rt==null) {
			rt = new ReceiverBroadcast();
			
		}
		IntentFilter ittFilter = new IntentFilter();
		ittFilter.addAction("update.songframent");
		mActivity.registerReceiver(rt, ittFilter);
	}
	

	private ReceiverBroadcast rt ;
		@Override
	public void onDestroyView() {
		super.onDestroyView();
		ContentProvider.removeScanFileCallback(mScanFileMe);
		if (rt!=null) {
			mActivity.unregisterReceiver(rt );
		}
	}
		
	LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
		@Override
			public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
				String where = null;
				String sort  = null ;
				// Default arguments, left unchanged for select_flag 0 and for any branch that does
				// not replace them.
				String[] where_val = {typeNameString};
				String unKnow = NameString.getResoucesString(mActivity, R.string.unknow);
				Uri uri_base = Util.audioUri;
				switch (select_flag) {
				case ALBUM_NAME:
					if (head_all_item != null) {
						head_all_item.setVisibility(View.GONE);
					}
					if (typeNameString.equals(unKnow)) {
						where_val = new String[]{
								AudioItem
								.GetDeafultDbName(mActivity, DefaultDbName.AlbumDBName)
								} ;
						where = "Album=? COLLATE NOCASE";
						sort = "Ascii_Name";
					} else {
						where_val = new String[]{typeNameString};
						where = "Album=? COLLATE NOCASE" ;
						sort = "disk_no,track_no,Path,Ascii_FileName"; 
					}
					break;
				case STYLE_NAME:
					if (head_all_item != null) {
						head_all_item.setVisibility(View.GONE);
					}
					if (typeNameString.equals(unKnow)) {
						where_val = new String[]{
								AudioItem
								.GetDeafultDbName(mActivity, DefaultDbName.StyleDBNAME)
								} ;
					} else {
						where_val = new String[]{typeNameString};
					}
					where = "Style=? COLLATE NOCASE";
					sort = "Ascii_Name";
					break;
				case ARTIST_NAME:
					if (current_show == SHOW_LIST ) {
						if (head_all_item != null) {
							head_all_item.setVisibility(View.GONE);
						}
						if (typeNameString.equals(unKnow)) {
							where_val = new String[]{
									AudioItem
									.GetDeafultDbName(mActivity, DefaultDbName.ArtristName)
									} ;
						} else {
							where_val = new String[]{typeNameString};
						}
						where = "Artist=? COLLATE NOCASE";
						sort = "Ascii_Name";
					}else {
						if (show_album_root) {
							if (head_all_item != null) {
								head_all_item.setVisibility(View.VISIBLE);
							}
							sort= null ;
							
							if (typeNameString.equals(unKnow)) {
								where_val = new String[]{
										AudioItem
										.GetDeafultDbName(mActivity, DefaultDbName.ArtristName)
										} ;
							} else {
								where_val = new String[]{typeNameString};
							}
							where = "Artist=? COLLATE NOCASE group by Album COLLATE NOCASE" ;
						}else {
							if (head_all_item != null) {
								head_all_item.setVisibility(View.GONE);
							}
							sort = "disk_no,track_no,Path,Ascii_FileName" ;
							if (typeNameString.equals(unKnow)) {
								// For the unknown artist, the album argument is current_Album
								// unless that is null or equal to the default album name, in which
								// case the default album name is used.
								if (current_Album == null || AudioItem.GetDeafultDbName(mActivity, DefaultDbName.AlbumDBName).equals(current_Album)) {
									where_val = new String[]{
											AudioItem
											.GetDeafultDbName(mActivity, DefaultDbName.ArtristName),
											AudioItem
											.GetDeafultDbName(mActivity, DefaultDbName.AlbumDBName)
											} ;
								}else {
									where_val = new String[]{
											AudioItem
											.GetDeafultDbName(mActivity, DefaultDbName.ArtristName),
											current_Album
											} ;
								}
								where = "Artist=? COLLATE NOCASE AND Album=? COLLATE NOCASE" ;
							} else {
								// A null current_Album, or the default album name, selects the
								// default album name; any other value other than CLICK_ALL is used
								// as given.
								if (current_Album == null ||AudioItem.GetDeafultDbName(mActivity, DefaultDbName.AlbumDBName).equals(current_Album)) {
									where_val = new String[]{typeNameString,
											AudioItem
											.GetDeafultDbName(mActivity, DefaultDbName.AlbumDBName)
											} ;
									where = "Artist=? COLLATE NOCASE AND Album=? COLLATE NOCASE" ;
								}else {
									if (current_Album.equals(CLICK_ALL)) {
										where_val = new String[]{typeNameString} ;
										where = "Artist=? COLLATE NOCASE" ;
									}else {
										where_val = new String[]{typeNameString,
												current_Album
												} ;
										where = "Artist=? COLLATE NOCASE AND Album=? COLLATE NOCASE" ;
									}
								}
							}
						}
					}
				break;
				default:
					break;
				}
				Uri uri = uri_base;
				// The loader runs the query off the main thread. mcursorInfo records the same
				// parameters so the song adapter can see which query produced its cursor.
				CursorLoader cursorLoader = new CursorLoader(getActivity(),  uri, null, where ,	where_val, sort);
				mcursorInfo.setCursor_uri(uri.toString());
				mcursorInfo.setCursor_selection(where);
				mcursorInfo.setCursor_selectionArgs(where_val);
				mcursorInfo.setCursor_sortOrder(sort);
				return cursorLoader;
			}
		@Override
		public void onLoadFinished(Loader<Cursor> arg0,
				Cursor cursor) {
			if (cursor == null) {
			System.out.println("arg1 == null");
			}else {
				currentCursor = cursor ;
				switch (select_flag) {
				case ARTIST_NAME:
					if (current_show == SHOW_ALBUM && show_album_root == true) {
						mArtist_AlbumCursorAdapter = new Artist_AlbumCursorAdapter(mActivity, cursor, mListView,typeNameString);
						mListView.setAdapter(mArtist_AlbumCursorAdapter);
						mListView.setOnItemClickListener(new Artist_AlbumAdapterItemClickListener());
						mListView.setOnItemLongClickListener(null);
						break ;
					}
				default:
					if (mCommonSongAdapter != null) {
						mcursorInfo.setmCursor(cursor) ;
						mCommonSongAdapter.setCursorInfo(mcursorInfo);
						mListView.setAdapter(mCommonSongAdapter);
						mListView.setOnItemClickListener(mCommonSongAdapter);
						mListView.setOnItemLongClickListener(mCommonSongAdapter);
						if (typeNameTextView != null&&typeNumTextView!=null) {
							typeNameTextView.setText(SongCursorFragment.this.typeNameString);
							typeNumTextView.setText(	mActivity.getResources().getString(R.string.total_, type_num));
							all_item_count.setText(mActivity.getResources().getString(R.string.total_, type_num));
						}
						// Clears any multi-selection left over from the previous cursor.
						if (mCommonSongAdapter != null) {
							mCommonSongAdapter.cancelSelect();
						}
					}
					
					break;
				}
				// The second phase recounts songs with a separate, synchronous query whose result
				// replaces type_num. If where_val2 is still null, the chosen name is used as the
				// argument. An empty name returns early, skipping both the recount and the scroll
				// restore.
				String[] where_val2 = null ;
				String where2 = null ;
				switch (select_flag) {
				case ALBUM_NAME:
					if (typeNameString.equals(mActivity.getString(R.string.unknow))||typeNameString ==null) {
						where_val2 = new String[]{
								AudioItem
								.GetDeafultDbName(mActivity, DefaultDbName.AlbumDBName)
								} ;
						}
					where2 = "Album=? COLLATE NOCASE" ;
					
					break;
				case STYLE_NAME:
					if (typeNameString.equals(mActivity.getString(R.string.unknow))||typeNameString ==null) {
						where_val2 = new String[]{
								AudioItem
								.GetDeafultDbName(mActivity, DefaultDbName.StyleDBNAME)
								} ;
						}
					where2 = "Style=? COLLATE NOCASE" ;
					break;
				case ARTIST_NAME:
					// The grouped album view, the all-songs view and a single-album artist all
					// count by artist. A drilled-down album takes its header from the loaded
					// cursor instead and returns, skipping the scroll restore.
					if (NO_SHOW_ALBUM == true || show_album_root || current_Album.equals(CLICK_ALL) ) {
						if (typeNameString.equals(mActivity.getString(R.string.unknow))||typeNameString ==null) {
							where_val2 = new String[]{
									AudioItem
									.GetDeafultDbName(mActivity, DefaultDbName.ArtristName)
									} ;
							}
						where2 = "Artist=? COLLATE NOCASE" ;
					}else {
							// A single album is shown: title and count come from the loaded cursor
							if (currentCursor.getCount() == 0) {
								if (AudioItem.GetDeafultDbName(mActivity, DefaultDbName.AlbumDBName).equals(current_Album)) {
									typeNameTextView.setText(mActivity.getString(R.string.unknow));
								}else {
									typeNameTextView.setText(current_Album);									
								}
								typeNumTextView.setText(	mActivity.getResources().getString(R.string.total_, currentCursor.getCount()));
							}else {
								currentCursor.moveToFirst() ;
								String displayAlbum = currentCursor.getString(currentCursor.getColumnIndex("Album")) ;
								String deAlbum = AudioItem.GetDeafultDbName(mActivity, DefaultDbName.AlbumDBName) ;
								// The default database album name is shown as the localized
								// "unknown" label.
								if (displayAlbum.equals(deAlbum)) {
									displayAlbum = NameString.getResoucesString(mActivity, R.string.unknow);
								}
								typeNameTextView.setText(displayAlbum);
								typeNumTextView.setText(	mActivity.getResources().getString(R.string.total_, currentCursor.getCount()));
							}
							return ;
					}
					break;
				default:
					break;
				}
				if (where_val2==null) {
					if (TextUtils.isEmpty(SongCursorFragment.this.typeNameString)) {
						return;
					}else {
						where_val2 = new String[]{(SongCursorFragment.this.typeNameString)} ;
					}
				}
				Cursor cursor2 ;
				cursor2 =  	mActivity.getContentResolver().query(Util.audioUri,null, where2, where_val2,null);
				type_num = cursor2.getCount() ;
				if (typeNameTextView != null&&typeNumTextView!=null) {
					typeNameTextView.setText(SongCursorFragment.this.typeNameString);
					typeNumTextView.setText(	mActivity.getResources().getString(R.string.total_, type_num));
					all_item_count.setText(mActivity.getResources().getString(R.string.total_, type_num));
				}	
				cursor2.close();
				// Restores the position saved by ListviewOnscrollListener: the list pair for
				// SHOW_LIST, the album pair otherwise, SHOW_ARTIST included.
				if (current_show == SHOW_LIST) {
					mListView.setSelectionFromTop(list_menory_location, list_menory_firstItemTop);
				}else {
					mListView.setSelectionFromTop(album_menory_location, album_menory_firstItemTop);
				}
				
			}
		}
		
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			switch (select_flag) {
			case ALBUM_NAME:
				if (current_show == SHOW_ARTIST) {
					if (album_ArtistCursorAdapter != null) {
						album_ArtistCursorAdapter.swapCursor(null);
					}
				}
				break;
			default:
				if (mCommonSongAdapter != null) {
					mCommonSongAdapter.swapCursor(null);
				}
				break;
			}
		
		}
	};
	/**
	 * Saved scroll positions; the song-list pair is reset to 0 when a drill-down or the "all" row
	 * opens a new song list.
	 */
	int list_menory_location = 0 ;
	int list_menory_firstItemTop = 0 ;
	int album_menory_location = 0 ;
	int album_menory_firstItemTop = 0 ;
	/**
	 * The top offset of the first child is stored as well as its index, so the restore lands on
	 * the same pixel and not only on the same row. For example, row 14 at top -30 is restored by
	 * setSelectionFromTop(14, -30).
	 */
	class ListviewOnscrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Remember the scroll position of the song list or the album list once scrolling stops
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (current_show == SHOW_LIST) {
					list_menory_location = mListView.getFirstVisiblePosition();
					if (view.getChildAt(0) != null) {
						list_menory_firstItemTop = view.getChildAt(0).getTop();
					}else {
						list_menory_firstItemTop = 0 ;
					}
				}else {
					album_menory_location = mListView.getFirstVisiblePosition();
					if (view.getChildAt(0) != null) {
						album_menory_firstItemTop = view.getChildAt(0).getTop();
					}else {
						album_menory_firstItemTop = 0 ;
					}
				}
			}
			
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		}
	}
	/**
	 * From the grouped album view, shows every song of the artist: current_Album becomes
	 * CLICK_ALL, the view switches to the song list and starts from the top.
	 */
	class ShowAllClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			list_menory_firstItemTop = 0 ;
			list_menory_location = 0 ;
			current_show = SHOW_LIST;
			show_album_root = false ;
			current_Album = CLICK_ALL;
			if (loaderManager != null) {
				loaderManager.restartLoader(SONG_TYPE, null, callbacks);	
			}
		}
		
	}
	private String current_Artist = null ;
	String current_Album = null ;
	/**
	 * Reads the Artist column at the clicked row into current_Artist, clears show_artist_root and
	 * reloads.
	 */
	class Album_ArtistAdapterItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			if (album_ArtistCursorAdapter!= null) {
				list_menory_location = 0 ;
				list_menory_firstItemTop = 0 ;
				Cursor cursor = (Cursor) album_ArtistCursorAdapter.getCursor();
				cursor.moveToPosition(position);
				current_Artist = cursor.getString(cursor.getColumnIndex(("Artist"))) ;
				show_artist_root =false; 
				if (loaderManager != null) {
					loaderManager.restartLoader(SONG_TYPE, null, callbacks);	
				}
			}
		}
		
	}
	/**
	 * getItem returns the adapter cursor moved to the clicked row. Storing its Album value with
	 * show_album_root false routes onCreateLoader to the artist-and-album query.
	 */
	class Artist_AlbumAdapterItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			if (mArtist_AlbumCursorAdapter!= null) {
				list_menory_location = 0 ;
				list_menory_firstItemTop = 0 ;
				current_show = SHOW_ARTIST;
				Cursor cursor = (Cursor) mArtist_AlbumCursorAdapter.getItem(position);
				current_Album = cursor.getString(cursor.getColumnIndex(("Album"))) ;
				show_album_root =false; 
				if (loaderManager != null) {
					loaderManager.restartLoader(SONG_TYPE, null, callbacks);	
				}
			}
		}
	}
	
	/**
	 * Checked returns to the song list with show_album_root true. Unchecked switches an artist to
	 * the album view and an album category to SHOW_ARTIST; both cases reload.
	 */
	class AlbumCheckedListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			System.out.println("onCheckedChanged : " + isChecked);
			if (isChecked) {
				current_show = SHOW_LIST;
				show_album_root = true ;
			}else {
				if (select_flag==ARTIST_NAME) {
					current_show = SHOW_ALBUM  ;	
				}else if (select_flag == ALBUM_NAME) {
					current_show = SHOW_ARTIST ;
				}
			}
			if (loaderManager != null) {
				loaderManager.restartLoader(SONG_TYPE, null, callbacks);
			}
			
			
		}
		
	}
	/**
	 * Maps the touched letter to a row through getPositionForSection. The album adapter's cursor
	 * is used while an artist's album view is shown, and the song adapter's cursor otherwise. A
	 * result of -1 leaves the list where it is.
	 */
	class S_ontouchListener implements SideBar.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			int position;
			if (current_show == SHOW_ALBUM&&select_flag==ARTIST_NAME&&mArtist_AlbumCursorAdapter!=null) {
				position = getPositionForSection(s.charAt(0), mArtist_AlbumCursorAdapter.getCursor(),false);
			}else {
				position = getPositionForSection(s.charAt(0), mCommonSongAdapter.getCursor(),true);
			}
			if (position != -1 && mListView != null) {
				mListView.setSelection(position);
			}
		}

		@Override
		public void onTouchedLetterChanged() {

		}
	}
	
}
