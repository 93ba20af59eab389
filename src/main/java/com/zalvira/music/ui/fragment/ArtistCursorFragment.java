/*
 * Shows a list of artists read through a CursorLoader sorted by "Ascii_Name", and opens the songs
 * view for the artist the user picks. initUi starts the loader, and it is restarted after a file
 * scan ends or after a delete; each new cursor is swapped into the adapter while keeping the
 * scroll position. A tap records the artist name and row, then showSongFragment posts to a
 * background HandlerThreadTool, which stores both in the adapter and sends message 6 to
 * sortHandler, which opens the song fragment through mConfigFragment. A long press confirms and
 * deletes an artist, and searchArtist fills the adapter with cover image URLs from an online
 * provider.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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
import com.zalvira.music.online.HibyOnlineCallback;
import com.zalvira.music.online.HibyOnlineManager;
import com.zalvira.music.online.IOnlineContentProvider;
import com.zalvira.music.sydavik.plugin.localesource.ScanFileMe;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.AudioItemUtil;
import com.zalvira.music.tools.GetSize;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.ArtistCursorAdapter;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ArtistCursorFragment extends BaseFragment {
    /**
     * Set in onAttach and used for UI-thread posts, dialogs and broadcasts, so the fragment must
     * be attached before any of those paths run.
     */
    Activity mActivity;
    /**
     * Holds the latest loader cursor from onLoadFinished; onScanStart sets it back to null, but
     * the adapter keeps its own reference.
     */
    Cursor currentCursor;
    private View rootView;
    ListView mListView;
    ArtistCursorAdapter mAdapter;
    public artist_onItemclickListener martist_OnItemclickListener = new artist_onItemclickListener();
    public martist_OnItemLongclickListener martist_OnItemLongclickListener = new martist_OnItemLongclickListener();
    /**
     * Null until the first tap or click-path showSongFragment; getPostion calls equals on it, so
     * it must be set before getPostion runs.
     */
    public String currentArtistName = null;
    int currentPosition = 0;
    /**
     * Loader id shared by initLoader and every restartLoader call, so a restart replaces the same
     * loader instead of adding another.
     */
    private final int ARTIST_TYPE = 1001;

    /**
     * Must be supplied through the setter before a tap; sortHandler returns early while it or its
     * mSongFragment is null.
     */
    ConfigFragment mConfigFragment;
    LoaderManager loaderManager;
    private HandlerThreadTool handlerThreadTool;
    ProgressBar mBar;
    private SideBar sidrbar;

    public ConfigFragment getmConfigFragment() {
        return mConfigFragment;
    }

    public void setmConfigFragment(ConfigFragment mConfigFragment) {
        this.mConfigFragment = mConfigFragment;
    }

    private String curAlbumName;

    public String getCurAlbumName() {
        return curAlbumName;
    }

    public void setCurAlbumName(String curAlbumName) {
        this.curAlbumName = curAlbumName;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerThreadTool = new HandlerThreadTool("artistThread");
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.allsong_layout,
                container, false);

        initUi(rootView);

        ContentProvider.addScanFileCallback(mScanFileMe);

        return rootView;
    }

    @Override
    public void onResume() {

        // Registers the play-state listener again and redraws the rows, since playback may have
        // changed while paused; onPause removes it so a hidden list is not updated.
        if (mAdapter != null) {
            mAdapter.addPlayStateListener();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });

        }

        super.onResume();
    }

    @Override
    public void onPause() {

        if (mAdapter != null) {

            mAdapter.removePlayStateListener();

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
        if (handlerThreadTool != null) {
            handlerThreadTool.removeRunnable();
        }
    }

    /**
     * The adapter starts with a null cursor, so the list is empty until onLoadFinished; the click
     * listeners are also attached only there, so rows cannot be tapped before the first load.
     */
    private void initUi(View rootView) {
        if (rootView != null) {

            mListView = (ListView) rootView.findViewById(R.id.mlistview);
            mBar = (ProgressBar) rootView
                    .findViewById(R.id.a_progressbar);

            sidrbar = (SideBar) rootView.findViewById(R.id.sidrbar);
            TextView mDialog = (TextView) rootView.findViewById(R.id.dialog);
            sidrbar.setTextView(mDialog);
            sidrbar.setOnTouchingLetterChangedListener(new S_ontouchListener());

            mAdapter = new ArtistCursorAdapter(mActivity, null, mListView);
            if (mAdapter != null) {
                mListView.setAdapter(mAdapter);
            }

            // initLoader reuses a loader already registered under ARTIST_TYPE, so recreating the
            // view does not start a second query.
            loaderManager = getLoaderManager();
            loaderManager.initLoader(ARTIST_TYPE, null, callbacks);
        }
    }

    public boolean isClick = true;// 区别是点击进入还是长按进入。

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each visibility change makes this adapter the static ConfigFragment.mCallback, so
        // whichever fragment changed visibility last holds that slot.
        ConfigFragment.mCallback = mAdapter;
    }

    /**
     * The argument is ignored; the value is whatever getPostion or a click last stored.
     */
    public int getCurrentAristPosition(String artistName) {
        return currentPosition;
    }

    /**
     * Searches only when ArtistName differs from currentArtistName, and then looks for
     * currentArtistName, not the argument. With rows A, B, C, current "B" and argument "A", the
     * scan stops at row 1 and currentPosition becomes 1; with no match currentPosition stays
     * unchanged and the cursor ends after the last row.
     */
    public void getPostion(String ArtistName) {
        Cursor tempCursor = mAdapter.getCursor();
        if (!currentArtistName.equals(ArtistName)) {
            tempCursor.moveToFirst();
            tempCursor.moveToFirst();
            while (!tempCursor.isAfterLast()) {
                String artistName = tempCursor.getString(tempCursor
                        .getColumnIndex("Name"));
                if (currentArtistName.equals(artistName)) {
                    currentPosition = tempCursor.getPosition();

                    break;
                }
                tempCursor.moveToNext();
            }
        }

    }

    /**
     * 显示歌曲界面
     *
     * @param position
     */
    @SuppressWarnings("deprecation")
    public void showSongFragment(final int position) {

        // With position in range, a click makes that row's name current, while any other entry
        // only looks up the row of the current name. With 3 rows and position 5, getPostion gets
        // currentArtistName itself, the names are equal, no search runs and currentPosition keeps
        // its old value.
        Cursor tempcurcor = mAdapter.getCursor();
        if (tempcurcor.getCount() > position && tempcurcor.getCount() > 0) {

            tempcurcor.moveToPosition(position);
            String mString = tempcurcor.getString(tempcurcor
                    .getColumnIndex("Name"));

            if (!isClick) {
                getPostion(mString);
            } else {
                currentArtistName = mString;
            }
        } else {
            getPostion(currentArtistName);
        }

        // The bar is shown before the background post and hidden again only by sortHandler's case
        // 6.
        mBar.setVisibility(View.VISIBLE);
        // The adapter setters run on the background thread, and the message brings the work back
        // to sortHandler, which uses the looper of the thread that created the fragment.
        handlerThreadTool.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.setCurArtrit(currentArtistName);
                mAdapter.setCurNum(currentPosition);
                sortHandler.sendEmptyMessage(6);

            }
        });

    }

    /**
     * Registered in onCreateView and removed in onDestroyView, so scan events reach this fragment
     * only while its view exists.
     */
    private ScanFileMe mScanFileMe = new ScanFileMe() {

        @Override
        public void onScanStart() {
            // This runs on the UI thread, the same thread that swaps cursors in onLoadFinished.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (currentCursor != null) {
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
                    // A scan may end after the fragment is detached, and getting the LoaderManager
                    // needs an attached fragment, so the reload is skipped then.
                    if (isAdded()) {
                        loaderManager = getLoaderManager();
                        loaderManager.restartLoader(ARTIST_TYPE, null, callbacks);
                    }
                }
            });
        }
    };
    /**
     * Only message 6 does anything; it reads the name and number the background step stored in the
     * adapter rather than the fragment fields.
     */
    Handler sortHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    mBar.setVisibility(View.INVISIBLE);
                    // Returning here leaves the progress bar hidden but opens no song view.
                    if (mConfigFragment == null || mConfigFragment.mSongFragment == null) return;
                    // 设置uri
                    if (mAdapter != null) {
                        mConfigFragment.mSongFragment.setUri(
                                mAdapter.getCurArtristName(),
                                mAdapter.getCurNum(), 3);
                        mConfigFragment.showFragment(8);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Setting isClick before showSongFragment makes it take the branch that stores the tapped
     * row's name as the current artist.
     */
    class artist_onItemclickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ConfigFragment.isToproot = false;

            isClick = true;
            Cursor tempcurcor = mAdapter.getCursor();
            tempcurcor.moveToPosition(position);

            currentArtistName = tempcurcor.getString(tempcurcor
                    .getColumnIndex("Name"));
            currentPosition = position;
            showSongFragment(position);
        }

    }

    class martist_OnItemLongclickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       final int position, long id) {
            // The title size goes from 15 dip to pixels and back to dip, so it is 15 up to
            // rounding.
            final CommanDialog dialog = new CommanDialog(mActivity,
                    R.style.MyDialogStyle);
            dialog.setCanceledOnTouchOutside(true);
            dialog.titleTextView.setTextSize(GetSize.px2dip(mActivity,
                    GetSize.dip2px(mActivity, 15)));
            dialog.titleTextView.setText(mActivity
                    .getString(R.string.ensure_delete));

            dialog.ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row is read again when OK is pressed, from whatever cursor the adapter
                    // holds by then, so a reload in between changes which artist the position
                    // names.
                    Cursor tempcurcor = mAdapter.getCursor();
                    tempcurcor.moveToPosition(position);
                    String artistName = tempcurcor
                            .getString(tempcurcor
                                    .getColumnIndex("Name"));
                    AudioItemUtil.deleteArtrist(mActivity, artistName,
                            new AudioItemUtil.DeleteCallback() {

                                @Override
                                public void OnResponse(boolean isSuccess) {
                                    // The list reloads whether or not the delete succeeded; only a
                                    // success sends the "InitView_AudioFragment" broadcast.
                                    loaderManager.restartLoader(ARTIST_TYPE, null, callbacks);

                                    if (isSuccess) {
                                        Intent intent = new Intent(
                                                "InitView_AudioFragment");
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

            // Returning true consumes the long press, so the list does not also deliver a click
            // for it.
            return true;
        }

    }

    LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Queries every column of Util.artistUri, sorted by "Ascii_Name", for the adapter and
            // the sidebar lookup.
            return new CursorLoader(getActivity(), Util.artistUri, null, null,
                    null, "Ascii_Name");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // The first visible row and its top offset are saved before the swap and restored
            // after it, so a reload keeps the scroll; row 12 shifted 30 px up gives index 12 and
            // top -30.
            int index = mListView.getFirstVisiblePosition();
            int top = 0;
            if (mListView.getChildAt(0) != null) {
                top = mListView.getChildAt(0).getTop();
            }

            if (mAdapter != null) {
                currentCursor = cursor;
                // swapCursor hands back the old cursor without closing it, because the
                // CursorLoader owns and closes its cursors. currentCursor only tracks the latest
                // one until a scan starts.
                mAdapter.swapCursor(cursor);
                mListView.setOnItemClickListener(martist_OnItemclickListener);
                mListView
                        .setOnItemLongClickListener(martist_OnItemLongclickListener);
                mListView.setSelectionFromTop(index, top);

            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Dropping the cursor here keeps the adapter from using one that the loader is about
            // to close.
            mAdapter.swapCursor(null);
        }
    };

    class S_ontouchListener implements SideBar.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Only the first character of the touched letter is used; -1 means no row matches, and
            // the list then stays where it is.
            int position = getPositionForSection(s.charAt(0),
                    mAdapter.getCursor(), false);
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

    /**
     * Maps each search string to its image URL; entries build up across searches and the whole map
     * goes to the adapter each time.
     */
    public HashMap<String, String> mHashMap_ArtistCover = new HashMap<String, String>();

    /**
     * Asks for at most one result from index 0 with search type 10; if no provider is registered,
     * nothing happens.
     */
    public void searchArtist(final String searchString) {
        Uri uri = Uri.parse("hiby://hibymusic/content/search");
        IOnlineContentProvider content1 = HibyOnlineManager.getInstance()
                .getProvider("www.dfim.com");
        if (content1 != null) {
            Map<String, Object> options = new HashMap<String, Object>();
            options.put("searchContent", searchString);
            options.put("startIndex", 0);
            options.put("searchType", 10);
            options.put("maxCount", 1);
            content1.query(uri, options, null, new HibyOnlineCallback() {

                @Override
                public void onResult(int mErrcode, Object result) {

                    // Locking on the fragment keeps callbacks that arrive together from updating
                    // the map and the adapter at the same moment.
                    synchronized (ArtistCursorFragment.this) {
                        // A non-zero error code, an empty "list" or a JSONException leaves the map
                        // and the adapter unchanged.
                        if (mErrcode == 0) {
                            try {
                                JSONObject object = (JSONObject) result;

                                JSONArray array = object.getJSONArray("list");

                                if (array.length() > 0) {
                                    object = array.getJSONObject(0);
                                    String url = object.getString("imgurl");
                                    mHashMap_ArtistCover
                                            .put(searchString, url);
                                    mAdapter.updateCoverDatas(mHashMap_ArtistCover);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }
            });
        }
    }
}
