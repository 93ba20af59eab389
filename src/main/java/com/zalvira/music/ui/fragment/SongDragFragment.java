/*
 * Variant of SongFragment that lists a playlist in a DragSortListView so rows can be dragged or
 * removed. Its initViews repeats the parent's view lookup against listView2, fills that list from
 * the playlist through MyFavCursorAdapter, then installs a DragSortController plus drop, remove
 * and long-click listeners built with this fragment. The drag settings are fields read when the
 * controller is created, so they must be set before the view is made.
 */
package com.zalvira.music.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import app.media.core.ui.callbacks.DragDropListener;
import app.media.core.ui.callbacks.DragRemoveListener;
import app.media.core.ui.callbacks.DragLongClickListener;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortController;

public class SongDragFragment
  extends SongFragment
{
  /**
   * Drag and remove settings are passed by value into the controller in createDragController;
   * changing them afterwards does not reach an existing controller.
   */
  public int dragStartMode = 2;
  
  /**
   * Starts false, so the list view begins with dragging turned off.
   */
  public boolean dragEnabled = false;
  public DragSortController dragController; 

  public DragSortListView.DropListener dropListener;
  
  public DragSortListView listView2;
  public DragSortListView.RemoveListener removeListener;
  public boolean sortEnabled = false;
  public boolean slideEnabled = false;
  public int removeMode = 1;
  
  public SongDragFragment()
  {
  }
  
  private void initDragListView()
  {

    // The same controller is both float-view manager and touch listener, so it sees the touches
    // and also supplies the view being dragged.
    dragController = createDragController(listView2);
    listView2.setFloatViewManager(dragController);
    listView2.setOnTouchListener(dragController);
    
    listView2.setDragEnabled(dragEnabled);
    dropListener = new DragDropListener(this);
    removeListener =  new DragRemoveListener(this);
    
    listView2.setDropListener(dropListener);
    listView2.setRemoveListener(removeListener);
    
    listView2.setOnItemLongClickListener(new DragLongClickListener(this));
  }
  
  /**
   * Static entry point to the private printPlaylist.
   */
  public static void showPlaylist(SongDragFragment songDragFragment, Playlist playlist) {
	  songDragFragment.printPlaylist(playlist);
  }

  @Override
  public void initViews(View rootView) {
	  if (rootView == null)
	  {
		  return;
	  }
	  
	  // This override fills listView2 and does not assign the parent's listView field.
	  listView2 = ((DragSortListView)rootView.findViewById(R.id.mlistview));
	  progressBar = ((ProgressBar)rootView.findViewById(R.id.a_progressbar));
	  headLayout = ((RelativeLayout)rootView.findViewById(R.id.head_layout));
	  headLayout.setVisibility(View.VISIBLE);
	  backIcon = ((ImageView)rootView.findViewById(R.id.backicon));
	  typeNameView = ((TextView)rootView.findViewById(R.id.type_name));
	  typeNumView = ((TextView)rootView.findViewById(R.id.type_num));
	  bottomSelectorView = rootView.findViewById(R.id.bottom_selector_view);
	  sideBar = ((SideBar)rootView.findViewById(R.id.sidrbar));
	  sideBar.setEnabled(false);
	  sideBar.setClickable(false);
	  sideBar.setVisibility(View.INVISIBLE);
	  
	  // Without a playlist the list stays empty, but the drag controller and listeners are still
	  // installed below.
	  if (playlist != null)
	  {
		Cursor songcursor = playlist.query(null, null, null,null);
		adapter = new MyFavCursorAdapter(activity, songcursor,playlist,this);
		if (adapter != null) {
			listView2.setAdapter(adapter);
			listView2.setOnItemClickListener(adapter);
		}
		// Reads typeName, totalCount and sideBarEnabled as already stored, so they must be set
		// before the view is created.
		bindPlaylist(playlist, typeName, totalCount,sideBarEnabled);
	  }
	  
	  initDragListView();
  }

  @Override
  public View onCreateView(LayoutInflater getinflater, ViewGroup viewgroup, Bundle savedInstanceState) {
	rootView = getinflater.inflate(R.layout.songlist_layout,
			viewgroup, false);
	initViews(rootView);

	setupBackIcon();
	setupExtras();
  	
    return rootView;
  }
  
  public DragSortController createDragController(DragSortListView listView) {
  DragSortController controller = new DragSortController(listView);
  // Rows are dragged by their ad_layout child, and dsp_tiem_select is the view registered for
  // click removal.
  controller.setDragHandleId(R.id.ad_layout);
  controller.setClickRemoveId(R.id.dsp_tiem_select);
  
  controller.setSortEnabled(sortEnabled);
  controller.setRemoveEnabled(slideEnabled);
  controller.setDragInitMode( dragStartMode);
  controller.setRemoveMode(removeMode);
  return controller;
}
	  
	 /**
	  * Writes each index and display name to standard output as, for example, "0  --  name"; size
	  * is read again on every pass.
	  */
	 private void printPlaylist(Playlist playlist) {
		 for (int ii=0; ii<playlist.size(); ii++) {
			 AudioInfo item = playlist.getAudioInfo(ii);
			 System.out.println(""+ii+"  --  "+item.displayName());
		 }
	 }



	
}
