/*
 * Shows a playlist in a DragSortListView so rows can be reordered by dragging and removed.
 * onCreateView inflates its own layout and calls bindViews, which finds the views, builds a
 * MyFavCursorAdapter when a playlist is already set, and then calls setupDragSort. setupDragSort
 * builds a DragSortController from the public drag settings and installs drop and remove
 * listeners. A drop applies the same move to the adapter and to the playlist, so the rows and the
 * playlist keep the same order.
 */
package com.zalvira.music.ui.fragment;

import com.zalvira.music.ui.widgets.dragsortlistview.DragSortController;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.ui.adapters.MyFavCursorAdapter;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

/**
 * 使用DragSortListView和MyFavCursorAdapter实现的歌单拖动排序类
 *
 */
public class PlaylistDragFragment extends PlaylistFragment {

    //Drag setting
    public int removeMode = 2;
    /**
     * These drag settings are read only in createDragController, which runs from bindViews.
     * Changes must happen before onCreateView.
     */
    public boolean floatEnabled = false;
    public int dragInitMode = 1;
    public boolean longPressEnabled = false;
    /**
     * Unlike the other drag settings, this one is read in setupDragSort, not createDragController.
     * With the default false, the list starts with dragging turned off.
     */
    public boolean dragEnabled = false;

    public DragSortListView dragListView;
    /**
     * Created in setupDragSort and used both as the list's float view manager and as its touch
     * listener.
     */
    public DragSortController dragController;
    public DragSortListView.RemoveListener removeListener;
    public DragSortListView.DropListener dropListener;

    /**
     * bindViews here fills dragListView, not the base class's listView. listView therefore stays
     * null, LetterTouchListener never moves the selection, and onStart binds a null list view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the same sequence as the base class, but with a different layout. bindViews must
        // run before setupPlayButton, because bindViews is where playButton is assigned.
        rootView = inflater.inflate(R.layout.aphone_fragment_btnplaylist_layout, container, false);
        bindViews(rootView);

        setupPlayButton();
        initViews();

        return rootView;
    }

    private void setupDragSort() {
        dragController = createDragController(dragListView);
        dragListView.setFloatViewManager(dragController);
        dragListView.setOnTouchListener(dragController);
        dragListView.setDragEnabled(dragEnabled);

        dropListener = new DragSortListView.DropListener(){
            @Override
            public void drop(int from, int to) {

                // The drag library calls this with the row a dragged item left and the row it was
                // dropped on.
                System.out.println("dtop()   from->" + from + "   to->" + to);
                printPlaylist(playlist);

                if (playlist != null) {
                    if (from >= 0 && from <= playlist.size()
                            && to >= 0 && to <= playlist.size()) {
                        // The adapter is moved and redrawn before the playlist gets the same move.
                        // For example, with five items, from 2 to 0 passes the range check and
                        // puts item 2 at the top in both.
                        adapter.move(from, to);
                        adapter.notifyDataSetChanged();
                        playlist.move(from, to);

                        printPlaylist(playlist);
                    }

                }
            }
        };

        removeListener = new DragSortListView.RemoveListener(){
            @Override
            public void remove(int which) {
                // The removal goes to the playlist by row index, and the adapter is then told to
                // redraw.
                System.out.println("remove()   " + which);
                playlist.remove(which);
                adapter.notifyDataSetChanged();
            }
        };

        dragListView.setDropListener(dropListener);
        dragListView.setRemoveListener(removeListener);
        // Returning true consumes every long press. Unlike the base class, the adapter is not
        // installed as the long-click listener.
        dragListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });

    }

    public DragSortController createDragController(DragSortListView listView) {
        DragSortController controller = new DragSortController(listView);
        // Only a touch on the row image starts a drag, and a click on the state control view
        // triggers a click-remove.
        controller.setDragHandleId(R.id.gridview_item_img);
        controller.setClickRemoveId(R.id.state_control);
        // Removal follows floatEnabled and sorting follows longPressEnabled, so with the defaults
        // both are off. removeMode and dragInitMode are passed to the controller unchanged.
        controller.setRemoveEnabled(floatEnabled);
        controller.setSortEnabled(longPressEnabled);
        controller.setRemoveMode(removeMode);
        controller.setDragInitMode(dragInitMode);
        return controller;
    }

    /**
     * Writes one line per item to standard output, such as "0  --  " followed by that item's
     * display name.
     */
    public final void printPlaylist(Playlist playlist) {
        for (int i = 0; i < playlist.size(); i++) {
            AudioInfo audioInfo = playlist.getAudioInfo(i);
            System.out.println(i + "  --  " + audioInfo.displayName());
        }
    }

    @Override
    public void bindViews(View rootView) {
        if (rootView == null)
            return;
        // The same playlist_browser id as in the base class, but this layout holds a
        // DragSortListView, so the cast succeeds here.
        dragListView = (DragSortListView) rootView.findViewById(R.id.playlist_browser);
        // Unlike the base class, the progress bar is left in its layout state here.
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_load);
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

        // The adapter receives this fragment, as in the base class. The list gets no long-click
        // listener from the adapter, because setupDragSort installs its own.
        if (playlist != null) {
            Cursor cursor = playlist.query(null, null, null, null);
            adapter = new MyFavCursorAdapter(activity, cursor, playlist, this);
            dragListView.setAdapter(adapter);
            dragListView.setOnItemClickListener(adapter);
            this.bindPlaylist(playlist, title, count, showIndex);
        }


        // Runs even without a playlist, so drag handling is wired before bindPlaylist supplies
        // one.
        setupDragSort();
    }

}
