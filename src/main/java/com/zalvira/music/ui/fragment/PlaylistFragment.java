/*
 * Shows one playlist's songs in a list, with a title, a song count and a play button, through a
 * cursor adapter built from the playlist's query. onCreateView binds the views. If a playlist was
 * set earlier, it then builds the adapter and calls bindPlaylist with the stored title, count and
 * index flag. bindPlaylist resumes item loading and registers a size callback that shows or hides
 * the progress bar and refreshes the adapter on the UI thread. The adapter's play-state listener
 * is added in onResume and removed in onPause, so it is only active while the fragment is resumed.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.sortlistview.SortListController;
import com.zalvira.music.ui.adapters.MyFavCursorAdapter;

import java.util.List;

import playback2.PlaybackItem;

/**
 * 歌单分类标签（列表）显示Fragment
 *
 */
public class PlaylistFragment extends Fragment {

    public Activity activity;
    public ListView listView;
    public Playlist playlist;
    public View rootView;
    public String title;
    public int count = 0;
    /**
     * Static, so the value is shared by every instance; bindPlaylist overwrites it each time it is
     * called.
     */
    public static boolean showIndex;
    public TextView titleView, countView;
    public ImageView playButton;
    public ProgressBar progressBar;
    public SideBar sideBar;
    public MyFavCursorAdapter adapter;
    /**
     * Used by the play button's click handler, so setCallback must run before that button can be
     * clicked.
     */
    public MainMenuFragment callback;
    public View emptyView;
    public RelativeLayout contentLayout;
    /**
     * While this is null, getPositionForLetter returns -1 and the side bar cannot move the list.
     */
    public List<PlaybackItem> sortItems;
    public SortListController sortListController;
    /**
     * Bound to the looper of the thread that constructs the fragment; setCount posts its text
     * update here.
     */
    public Handler handler = new Handler();

    public PlaylistFragment() {
    }

    /**
     * The count is stored only once countView exists; earlier calls are dropped, and bindPlaylist
     * is then the way to set it. Example: aCount 12 formats songlistnumber with 12.
     */
    public void setCount(final int aCount) {
        if (countView != null) {
            count = aCount;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    countView.setText(activity.getResources().getString(R.string.songlistnumber, count));
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.aphone_fragment_myfavorite_layout, container, false);
        bindViews(rootView);
        setupPlayButton();
        initViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Paired with the add in onResume, so the adapter receives no play-state events while
        // paused.
        if (adapter != null)
            adapter.removePlayStateListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adapter != null) {
            adapter.addPlayStateListener();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds the shared sort controller on every start; rootView and listView must already be
        // set by onCreateView.
        sortListController = SortListController.getInstance();
        sortListController.bindListView(rootView, listView, null);
    }

    /**
     * Scrolls the list to the first row whose name starts with the touched side-bar letter.
     */
    public class LetterTouchListener implements SideBar.LetterChangeListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            int position = getPositionForLetter(s.charAt(0));
            if (position != -1) {
                if (listView != null) {
                    listView.setSelection(position);
                }
            }
        }

        @Override
        public void onTouchedLetterChanged() {

        }
    }


    /**
     * Scans rows linearly and compares the upper-cased first character of each item name with the
     * section code. Example: section 'B' with names "apple", "banana" gives 1. The playlist.size()
     * check stops at rows the playlist no longer has; -1 means no match.
     */
    public int getPositionForLetter(int section) {
        if (adapter != null && sortItems != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (playlist.size() > i && sortItems.get(i).getName().toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
        }
        return -1;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any change of visibility clears checkbox selection mode and closes the adapter's dialog.
        resetAdapterState();
    }

    public void bindViews(View rootView) {
        if (rootView == null)
            return;
        listView = (ListView) rootView.findViewById(R.id.playlist_browser);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_load);
        // Loading starts hidden; the size callback in bindPlaylist shows the progress bar again
        // while items are still arriving.
        progressBar.setVisibility(View.GONE);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.fragmentview_layout_main);
        contentLayout.setVisibility(View.VISIBLE);
        playButton = (ImageView) rootView.findViewById(R.id.fragmentview_btnplaylist_play);
        titleView = (TextView) rootView.findViewById(R.id.fragmentview_title);
        countView = (TextView) rootView.findViewById(R.id.fragmentview_count);
        emptyView = rootView.findViewById(R.id.empty_connetview);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        sideBar.setEnabled(false);
        sideBar.setClickable(false);
        sideBar.setVisibility(View.INVISIBLE);

        // The adapter exists only if a playlist was assigned before the view was created;
        // otherwise adapter stays null and later calls skip it.
        if (playlist != null) {
            Cursor cursor = playlist.query(null, null, null, null);
            adapter = new MyFavCursorAdapter(activity, cursor, playlist, this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(adapter);
            listView.setOnItemLongClickListener(adapter);
            // Reapplies the stored title, count and flag now that the title and count views exist.
            this.bindPlaylist(playlist, title, count, showIndex);
        }

    }

    public void initViews() {

    }

    public void setupPlayButton() {
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (playlist != null)
                    playlist.pauseGetItems();
                callback.restoreMenuOption();
            }
        });
    }

    public void resetAdapterState() {
        if (adapter != null && adapter.mShowCheckBox)
            adapter.cancelSelect();
        if (adapter != null)
            adapter.cancelDialog();
    }

    /**
     * The adapter is given the new playlist before the field is replaced, and playlist must be
     * non-null because resumeGetItems is called on it directly.
     */
    public void bindPlaylist(Playlist playlist, String title, int count, boolean showIndex) {
        if (adapter != null) {
            adapter.updateData(playlist);
        }

        this.playlist = playlist;
        this.playlist.resumeGetItems();
        this.playlist.setSizeChangeCallBack(new IPlaylist.SizeChangeCallBack() {
            @Override
            public void onSizeChange(String item, final int size, final int total) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading counts as finished when size equals total. Example: 40 of 40
                        // hides the bar, while 10 of 40 shows it.
                        if (progressBar != null && size == total) {
                            progressBar.setVisibility(View.GONE);
                        } else if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        BaseAdapter currentAdapter = adapter;
                        if (currentAdapter != null) {
                            currentAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        this.title = title;
        this.count = count;
        PlaylistFragment.showIndex = showIndex;

        // Before onCreateView these views are null, so only the fields are stored here and
        // bindViews applies them later.
        if (titleView != null && countView != null) {
            titleView.setText(title);
            countView.setText(activity.getResources().getString(R.string.songlistnumber, this.count));
        }


    }

    public void setCallback(MainMenuFragment callback) {
        this.callback = callback;
    }

}
