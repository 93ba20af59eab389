/*
 * Shows the music library's styles in a list backed by a CursorLoader on Util.styleUri, sorted by
 * Ascii_Name, and opens the songs of a tapped style. The path runs onCreateView, initUi,
 * initLoader, then onLoadFinished, which swaps the cursor into GenreCursorAdapter and attaches the
 * listeners. A tap records the style name and position, then showSongFragment sets the adapter
 * state on a HandlerThreadTool thread and sends message 6 to sortHandler, which passes the name
 * and row to ConfigFragment's song fragment. A long press deletes a style after confirmation, the
 * side bar jumps to a letter, and each finished media scan restarts the same loader.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.plugin.localesource.ScanFileMe;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.AudioItemUtil;
import com.zalvira.music.tools.GetSize;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.GenreCursorAdapter;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;

public class StyleCursorFragment extends BaseFragment{
    GenreCursorAdapter mAdapter;

    ProgressBar mBar;
    ListView mListView;
    ConfigFragment mConfigFragment;
    public ConfigFragment getmConfigFragment() {
        return mConfigFragment;
    }
    public void setmConfigFragment(ConfigFragment mConfigFragment) {
        this.mConfigFragment = mConfigFragment;
    }
    /**
     * Both listeners are built once and attached to the list again on every finished load.
     */
    public mstyle_OnItemLongclickListener mstyle_OnItemLongclickListener = new mstyle_OnItemLongclickListener();
    public style_onItemclickListener mstyle_OnItemclickListener = new style_onItemclickListener();
    /**
     * Set on each tap and read by showSongFragment and getPostion, so it holds the last style the
     * user opened.
     */
    public String currentStyleName = null;//当前曲风名
    /**
     * Stays -1 until a tap stores a row or getPostion finds a match.
     */
    private int curretnPosition = -1;//当前位置
    private SideBar sidrbar;
    /**
     * When true, showSongFragment takes the tapped row's name as the current style; when false it
     * keeps currentStyleName and only looks up its row.
     */
    public boolean isClick =true;
    //处理循环顺序
    private HandlerThreadTool handlerThreadTool = new HandlerThreadTool("styleThread");
    //曲风标志
    private final int STYLE_TYPE=1002;
    /**
     * Loader id shared by initLoader and both restartLoader calls, so they all address the same
     * loader.
     */
    LoaderManager loaderManager;
    private View rootView;
    public void onAttach(Activity activity){
        super.onAttach(activity);
        mActivity = activity;
    }
    
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Replaces the instance from the field initializer; onDestroy removes this instance's
        // pending runnables.
        handlerThreadTool = new HandlerThreadTool("styleThread");
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.allsong_layout,container,false);
        initUi(rootView);
        // Registered with the view and removed in onDestroyView, so scan events only arrive while
        // the list exists.
        ContentProvider.addScanFileCallback(mScanFileMe);
        return rootView;
    }
    
    public void onResume(){
        if(mAdapter!=null){
        	// Added here and removed in onPause, so the adapter listens to play state only while
        	// the fragment is resumed.
        	mAdapter.addPlayStateListener();
        	// Redraws the rows once the listener is back in place.
        	mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mAdapter.notifyDataSetChanged();
				}
			});
        	
        }
        super.onResume();
    }
    public void onPause(){
    	if(mAdapter!=null){
    		mAdapter.removePlayStateListener();
        }
        super.onPause();
    }
    
    public void onDestroyView(){
        super.onDestroyView();
        ContentProvider.removeScanFileCallback(mScanFileMe);
    }
    
    public void onDestroy(){
        super.onDestroy();
        if( handlerThreadTool != null){
            handlerThreadTool.removeRunnable();
        }

    }
    private void initUi(View view){
        if(view !=null){
            mListView = (ListView)view.findViewById(R.id.mlistview);
            mBar = (ProgressBar)view.findViewById(R.id.a_progressbar);
            sidrbar = (SideBar)view.findViewById(R.id.sidrbar);
            TextView dialog = (TextView) view.findViewById(R.id.dialog);
            sidrbar.setTextView(dialog);
            sidrbar.setOnTouchingLetterChangedListener(
                    new S_ontouchListener());
            // Starts with no cursor; rows appear only when onLoadFinished swaps one in.
            mAdapter = new GenreCursorAdapter(mActivity,null,mListView);
            if(mAdapter != null){
                mListView.setAdapter(mAdapter);
            }
            loaderManager = getLoaderManager();
            // If a loader with this id already exists, its last result is delivered again;
            // otherwise onCreateLoader builds one.
            loaderManager.initLoader(STYLE_TYPE, null, callbacks);
        }
    }
    
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, putting this adapter into the static
        // ConfigFragment.mCallback.
        ConfigFragment.mCallback = mAdapter;
    }
    
    /**
     * Ignores its argument and returns the stored row.
     */
    public int getCurrentStylePosition(String stylename){
        return curretnPosition;
    }
    
    /**
     * When the argument differs from currentStyleName, it walks the cursor from the first row and
     * stores the first row whose Name equals currentStyleName; with no match, or equal names, the
     * stored row is unchanged. It moves the adapter's cursor.
     */
    public void getPostion(final String currentstyle){
        Cursor  c= mAdapter.getCursor();
        int index = c.getColumnIndex("Name");
        if(!currentStyleName.equals(currentstyle)){
            c.moveToFirst();
            for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){
                String  style = c.getString(index);
                if(currentStyleName.equals(style)){
                    int contindex = c.getPosition();
                    curretnPosition = contindex;
                    return;
                }
            }
        
        }
    }
    
    /**
     * 
     * @param position 选中的进入下一级的position
     */
    public void showSongFragment(final int position){
        Cursor  c= mAdapter.getCursor();
        int index = c.getColumnIndex("Name");
            // The row is read only if it exists: with 5 rows, position 7 falls through, and
            // passing currentStyleName itself makes getPostion's name check equal, leaving the
            // stored row as is.
            if(c.getCount()>position&&c.getCount()>0){
                c.moveToPosition(position);
                String style = c.getString(index);
                if(!isClick){
                    getPostion(style);
                }else{
                    currentStyleName = style;
                }
            }else{
                getPostion(currentStyleName);
            }
        /*****选中进入下一级******/
        mBar.setVisibility(View.VISIBLE);
        // Adapter state is set off the main thread; view work waits for message 6, which runs on
        // the handler's thread.
        handlerThreadTool.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.setCurStyleName(currentStyleName);
                mAdapter.setCurNum(position);
                sortHandler.sendEmptyMessage(6);
            }
        });
    
    }
    /**
     * Created in a field initializer, so it runs messages on the thread that constructs the
     * fragment.
     */
    Handler sortHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    // The bar is hidden even when the song fragment cannot be reached.
                    mBar.setVisibility(View.INVISIBLE);
                    if(mConfigFragment!=null&&mConfigFragment.mSongFragment!=null&&mAdapter!=null){
                        // The style name and row come back from the adapter, where the background
                        // runnable stored them.
                        mConfigFragment.mSongFragment.setUri(mAdapter.getCurStyleName(),mAdapter.getCurNum(),2);
                        mConfigFragment.showFragment(8);
                    }

                    break;
                default:
                    break;
            }
        };
    };
    
    /**
     * Opens a confirmation dialog; only its OK button reads the style name at the pressed row and
     * asks AudioItemUtil to delete it.
     */
    class mstyle_OnItemLongclickListener implements AdapterView.OnItemLongClickListener{
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,final  int position, long id) {
            final CommanDialog dialog = new CommanDialog(mActivity, R.style.MyDialogStyle);
            dialog.setCanceledOnTouchOutside(true);
            dialog.titleTextView.setTextSize(GetSize.px2dip(mActivity, GetSize.dip2px(mActivity, 15.0F)));
            dialog.titleTextView.setText(mActivity.getString(R.string.ensure_delete));
            dialog.ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Cursor  c= mAdapter.getCursor();
                    int index = c.getColumnIndex("Name");
                    c.moveToPosition(position);
                    String  style = c.getString(index);
                    AudioItemUtil.deleteStyle(mActivity, style, new AudioItemUtil.DeleteCallback() {
                        @Override
                        public void OnResponse(boolean isSuccessed) {
                            // The list reloads on success and on failure; the broadcast goes out
                            // only on success.
                            loaderManager.restartLoader(STYLE_TYPE, null, callbacks);
                            if(isSuccessed){
                                Intent mIntent = new Intent("InitView_AudioFragment");
                                mActivity.sendBroadcast(mIntent);
                            }
                        }
                    });
                    // Dismisses at once, without waiting for OnResponse.
                    dialog.dismiss();
                    
                }
            });
            dialog.cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
            
                }
            });
            dialog.show();
        
        
            // Returning true consumes the press, so the click listener does not also fire.
            return true;
        }
    }
    
    /**
     * 曲风点击事件
     */
    class style_onItemclickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position,
                long id) {
            ConfigFragment.isToproot = false;
            // Makes showSongFragment take the tapped row's name.
            isClick = true;
            Cursor  c= mAdapter.getCursor();
            int index = c.getColumnIndex("Name");
            c.moveToPosition(position);
            currentStyleName = c.getString(index);
            curretnPosition = position;
            showSongFragment(position);
        
        }
    }
    
    
    class S_ontouchListener implements SideBar.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            int position;
            Cursor  c= mAdapter.getCursor();
                // Only the first character of the touched letter is used; a result of -1 leaves
                // the list where it is.
                char temchar =s.charAt(0) ;
                position =getPositionForSection(temchar,c,false);
                if (position == -1){
                    return;
                }
                if(mListView != null){
                    mListView.setSelection(position);
                }

        }
        @Override
        public void onTouchedLetterChanged() {
        }
    }
	/**
	 * Both callbacks move their work to the UI thread with runOnUiThread.
	 */
	private ScanFileMe mScanFileMe = new ScanFileMe() {
		
		@Override
		public void onScanStart() {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(currentCursor!=null){
						// Only drops this fragment's reference; the cursor stays with the adapter
						// and loader.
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
					// getLoaderManager needs the fragment to be attached, so a scan ending after
					// removal is ignored.
					if(isAdded()){
						loaderManager = getLoaderManager();
						loaderManager.restartLoader(STYLE_TYPE, null, callbacks);
					}
				}
			});
			
		};
	};
	
	
	/**
	 * The cursor last handed to the adapter, kept until a scan starts. The loader owns and closes it.
	 */
	Cursor currentCursor = null;
	LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String orderBy = "Ascii_Name";
            // Queries every column of the style table with no filter.
            return new CursorLoader(getActivity(), Util.styleUri,  null, null, null, orderBy);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
            // The first visible row and its pixel offset are saved before the swap and restored
            // after it: row 12 with top -30 returns as setSelectionFromTop(12, -30).
            int position = mListView.getFirstVisiblePosition();
            int top = 0;
            if(mListView.getChildAt(0)!=null){
                top = mListView.getChildAt(0).getTop();
            }
            if(mAdapter!=null){
            	currentCursor = cursor;
                mAdapter.swapCursor(cursor);
                // Listeners are attached only once a cursor is present, so taps cannot reach an
                // empty adapter.
                mListView.setOnItemClickListener(mstyle_OnItemclickListener);
                mListView.setOnItemLongClickListener(mstyle_OnItemLongclickListener);
                mListView.setSelectionFromTop(position, top);
            }

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Clears the adapter's cursor before the loader releases it.
            mAdapter.swapCursor(null);

        }
    };

}
