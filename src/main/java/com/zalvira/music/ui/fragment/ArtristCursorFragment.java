/*
 * Shows the artist list from Util.artistUri in an ArtistCursorAdapter, with a letter sidebar for
 * jumping through it. Tapping an artist stores its name and position, shows the progress bar, and
 * posts work to a background handler thread that hands both values to the adapter. That work then
 * sends message 6 to sortHandler on the UI side, which hides the progress bar and asks
 * ConfigFragment to open the song list. A long press asks for confirmation, deletes the artist and
 * reloads the list. A scan callback is registered in onCreateView and removed in onDestroyView,
 * and the list is reloaded whenever a scan ends.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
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
import com.zalvira.music.ui.adapters.ArtistCursorAdapter;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;

public class ArtristCursorFragment extends BaseFragment {
    ListView mListView;
    ArtistCursorAdapter mAdapter;
    Activity mActivity;
    private View rootView;
    /**
     * Attached to the list in onLoadFinished, so rows only respond to taps once a cursor has been
     * delivered.
     */
    public artrist_onItemclickListener martirist_OnItemclickListener = new artrist_onItemclickListener();
    public martirist_OnItemLongclickListener martirist_OnItemLongclickListener = new martirist_OnItemLongclickListener();
    LoaderManager loaderManager;
    /**
     * Artist name that the background runnable in showSongFragment passes to the adapter. Each
     * item click overwrites it with the tapped row's Name column.
     */
    public String currentArtristName = null;
    ProgressBar mBar;
    /**
     * Each item click sets this to true, which makes showSongFragment take the tapped name
     * directly rather than searching the cursor for a position.
     */
    public boolean isClick=true;
    /**
     * Row index passed to the adapter as its current number. It is set by item clicks and by
     * getPostion.
     */
    int currentPosition=0;
    // Loader id for the artist list
    private final int ARTRIST_TYPE = 1001;

    /**
     * Host used by sortHandler to switch to the song list. When it is null, message 6 only hides
     * the progress bar.
     */
    ConfigFragment mConfigFragment;
    public ArtristCursorFragment() {
    }
    public ConfigFragment getmConfigFragment() {
        return mConfigFragment;
    }
    private String curAlbumName;

    public String getCurAlbumName() {
        return curAlbumName;
    }

    public void setCurAlbumName(String curAlbumName) {
        this.curAlbumName = curAlbumName;
    }
    public void setmConfigFragment(ConfigFragment mConfigFragment) {
        this.mConfigFragment = mConfigFragment;
    }
    /**
     * Background worker for showSongFragment. Its pending runnables are removed in onDestroyView
     * so none of them runs against a destroyed view.
     */
    private HandlerThreadTool handlerThreadTool = new HandlerThreadTool("artristThread");
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(handlerThreadTool!=null){
            handlerThreadTool.removeRunnable();
        }
        // Pairs with addScanFileCallback in onCreateView, so scan events stop reaching this
        // fragment once its view is gone.
        ContentProvider.removeScanFileCallback(mScanFileMe);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for the adapter, the delete dialog and the runOnUiThread calls in
        // the scan callbacks.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide the mlistview, a_progressbar, sidrbar and dialog ids that initUi
        // looks up.
        rootView = inflater.inflate(R.layout.allsong_layout, container, false);
        initUi(rootView);
        ContentProvider.addScanFileCallback(mScanFileMe);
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

    private SideBar sidrbar;

    private void initUi(View v) {
        if (v != null) {
            mListView = (ListView) v.findViewById(R.id.mlistview);
            mBar = (ProgressBar) v.findViewById(R.id.a_progressbar);
            sidrbar = (SideBar) v.findViewById(R.id.sidrbar);
            TextView dialog = (TextView) v.findViewById(R.id.dialog);
            sidrbar.setTextView(dialog);
            sidrbar.setOnTouchingLetterChangedListener(new S_ontouchListener());
            // Starts with a null cursor, so the list stays empty until onLoadFinished swaps in the
            // loaded cursor.
            mAdapter = new ArtistCursorAdapter(mActivity, null,mListView);
            if (mAdapter != null) {
                mListView.setAdapter(mAdapter);
            }

            loaderManager = getLoaderManager();
            // If a loader with this id already exists, initLoader reuses it and redelivers its
            // last cursor; otherwise it calls onCreateLoader.
            loaderManager.initLoader(ARTRIST_TYPE, null, callbacks);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every show or hide re-registers this fragment's adapter as ConfigFragment's static
        // callback.
        ConfigFragment.mCallback = mAdapter;
    }

    public int getCurrentAristPosition(String artristname) {
        return currentPosition;
    }
    /**
     * Walks the adapter cursor from the first row and stores in currentPosition the index of the
     * first row whose Name equals currentArtristName. It does nothing when currentArtristName
     * already equals the argument, and leaves currentPosition unchanged when no row matches.
     */
    public void getPostion(String artristname){
        Cursor c = mAdapter.getCursor();
        if (!currentArtristName.equals(artristname)) {
            c.moveToFirst();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String artristName = c.getString(c.getColumnIndex("Name"));
                if (currentArtristName.equals(artristName)) {
                    currentPosition = c.getPosition();
                    return;
                }
                c.moveToNext();
            }
        }
    }

    /**
     * Resolves the artist at the given position and opens its song list.
     * @param Check_position list position of the artist
     */
    public void showSongFragment(int Check_position) {
        Cursor cursor = mAdapter.getCursor();
        // The row is read only when the position is inside the cursor. For example, with 5 rows,
        // position 7 skips the read and falls back to a lookup by the stored name.
        if((cursor.getCount()>Check_position) && cursor.getCount()>0){
            cursor.moveToPosition(Check_position);
            String artist = cursor.getString(cursor.getColumnIndex("Name"));
            if(!isClick){
                getPostion(artist);
            }else{
                currentArtristName=artist;
            }
        }else{
            getPostion(currentArtristName);
        }
        String name = mAdapter.DBNAME;
        if(name!=null){
            currentArtristName.equals(name);
        }
        // Made visible before the background work starts; sortHandler hides it again in case 6.
        mBar.setVisibility(View.VISIBLE);
        // The adapter is updated on the handler thread, and the result returns through sortHandler
        // so the views are only touched from that handler's thread.
        handlerThreadTool.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.setCurArtrit(currentArtristName);
                mAdapter.setCurNum(currentPosition);
                sortHandler.sendEmptyMessage(6);
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this fragment.
     */
    Handler sortHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:// artist resolved: hide progress and show its songs
                    mBar.setVisibility(View.INVISIBLE);
                    if(mConfigFragment!=null){
                        if(mConfigFragment.mSongFragment!=null){
                            // Reads the name and number back from the adapter, because those are
                            // the values the background runnable stored there.
                            mConfigFragment.mSongFragment.setUri(mAdapter.getCurArtristName(),mAdapter.getCurNum(), 3);
                        }
                        mConfigFragment.showFragment(8);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // No projection, selection or arguments are given, so every column of every artist row
            // is loaded, ordered by the Ascii_Name column.
            return new CursorLoader(getActivity(), Util.artistUri, null, null, null,
                    "Ascii_Name");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // The first visible row is captured before the swap and restored with setSelection
            // afterwards, so a reload after a scan or a delete keeps the scroll position.
            int scrollPosition = mListView.getFirstVisiblePosition();
            System.out.println("onLoadFinished  :  ==========");
            if(mAdapter!=null){
                // Kept until a scan starts.
                currentCursor = cursor;
                mAdapter.swapCursor(cursor);
                mListView.setOnItemClickListener(martirist_OnItemclickListener);
                mListView.setOnItemLongClickListener(martirist_OnItemLongclickListener);
                mListView.setSelection(scrollPosition);
            }

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // The adapter releases the cursor here because the loader is about to discard its
            // data.
            mAdapter.swapCursor(null);
        }
    };

    /**
     * Holds the last cursor from onLoadFinished; onScanStart sets it back to null.
     */
    Cursor currentCursor = null;
    private ScanFileMe mScanFileMe = new ScanFileMe() {
        @Override
        public void onScanStart() {
            // Dropped on the UI thread, where the list reads the cursor. The loader owns it and
            // closes it once onScanEnd has reloaded the list with a fresh one.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(currentCursor ==null){
                         return;
                    }
                    currentCursor = null;
                }
            });
        }

        @Override
        public void onScanEnd() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The loader is restarted only while the fragment is still added, because
                    // getLoaderManager needs an attached fragment.
                    if(isAdded()){
                        loaderManager=getLoaderManager();
                        loaderManager.restartLoader(ARTRIST_TYPE, null, callbacks);
                    }
                }
            });
        }
    };



    class S_ontouchListener implements SideBar.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Jump the list to the first entry of the touched letter
            int position = getPositionForSection(s.charAt(0), mAdapter.getCursor(), false);
            if (position != -1) {
                if (mListView != null) {
                    mListView.setSelection(position);
                }
            }
        }

        @Override
        public void onTouchedLetterChanged() {
        }
    }

    class artrist_onItemclickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> av, View v, int check_position,
                                long arg3) {
            // Each tap marks the path as a click and records the tapped position before
            // showSongFragment runs.
            ConfigFragment.isToproot = false;
            isClick=true;
            currentPosition=check_position;
            showSongFragment(check_position);
        }
    }

    class martirist_OnItemLongclickListener implements AdapterView.OnItemLongClickListener{

        @Override
        public boolean onItemLongClick(AdapterView<?> av, View v, final int position,
                                       long id) {
            // A confirmation dialog that closes when the user touches outside it; only the ok
            // button deletes.
            final CommanDialog dialog = new CommanDialog(mActivity, R.style.MyDialogStyle);
            dialog.setCanceledOnTouchOutside(true);
            dialog.titleTextView.setTextSize(GetSize.px2dip(mActivity, GetSize.dip2px(mActivity, 15)));
            dialog.titleTextView.setText(mActivity.getString(R.string.ensure_delete));
            dialog.ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Cursor c = mAdapter.getCursor();
                    // Uses the position captured at the long press, but reads the row from the
                    // adapter's cursor at the moment ok is tapped.
                    c.moveToPosition(position);
                    String artristName = c.getString(c.getColumnIndex("Name"));
                    AudioItemUtil.deleteArtrist(mActivity, artristName, new AudioItemUtil.DeleteCallback() {
                        @Override
                        public void OnResponse(boolean isDeleteCurrentPlay) {
                            // Restarting the loader re-queries the artist list so the deleted
                            // artist disappears; onLoadFinished keeps the scroll position.
                            loaderManager.restartLoader(ARTRIST_TYPE, null, callbacks);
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
            // Returning true consumes the long press, so the item click listener does not also
            // fire for it.
            return true;
        }
    }


}
