/*
 * Shows the songs of one Playlist in a ListView under a header that names the list and its song
 * count. initViews finds the views and, when a playlist is already set, builds a
 * MyFavCursorAdapter over playlist.query and calls bindPlaylist, which stores the title, count and
 * side-bar flag and fills the header. The adapter's play-state listener is added in onResume and
 * removed in onPause, and onStart hands the list to the shared SortListController. Count updates
 * are posted to handler, and letter touches on the side bar become list positions through
 * findPositionForLetter.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.ui.adapters.MyFavCursorAdapter;

import com.zalvira.music.sortlistview.SortListController;
import app.media.core.ui.callbacks.PlaylistRefreshRunnable;
import app.media.core.ui.callbacks.BackIconClickListener;
import app.media.core.ui.callbacks.PlaylistSizeCallback;
import app.media.core.ui.callbacks.TotalCountRunnable;

import java.util.List;

import playback2.PlaybackItem;

public class SongFragment extends Fragment {
    /**
     * Set in onAttach; used to build the adapter and to read string resources, so both need the
     * fragment attached first.
     */
    public Activity activity;
    public MyFavCursorAdapter adapter;
    public ListView listView;
    public ConfigFragment configFragment;
    public Handler handler = new Handler();
    public ImageView backIcon;
    public TextView typeNumView;
    public TextView typeNameView;
    public RelativeLayout headLayout;
    public String typeName;
    public int totalCount = 0;
	  public ProgressBar progressBar;

	  public View bottomSelectorView;
	  
	  public SideBar sideBar;
	  
	  public SortListController listThemeHelper;

    public List<PlaybackItem> sortedItems;
    /**
     * Static, so one value is shared by every SongFragment and subclass instance; each
     * bindPlaylist call overwrites it.
     */
    public static boolean sideBarEnabled = false;

    public Playlist playlist;
    public View rootView;

    public SongFragment() {
    }

    public void setupBackIcon() {
        backIcon.setOnClickListener(new BackIconClickListener(this));
    }

    /**
     * Leaves check-box selection mode first, then redraws; does nothing when no adapter exists
     * yet.
     */
    public void refreshAdapter() {
        if (adapter != null && adapter.mShowCheckBox) {
        	adapter.cancelSelect();
        }
        
        if (adapter != null) {
        	adapter.notifyDataSetChanged();
        }
    }

    public void setConfigFragment(ConfigFragment configFragment2) {
        configFragment = configFragment2;
    }

    public void initViews(View rootView) {
		if (rootView == null) {
			return;
		}
		listView = (ListView) rootView.findViewById(R.id.mlistview);
		progressBar = (ProgressBar) rootView.findViewById(R.id.a_progressbar);
		progressBar.setVisibility(View.GONE);
		headLayout = (RelativeLayout) rootView.findViewById(R.id.head_layout);
		headLayout.setVisibility(View.VISIBLE);

		backIcon = (ImageView) rootView.findViewById(R.id.backicon);
		typeNameView = (TextView) rootView.findViewById(R.id.type_name);
		typeNumView = (TextView) rootView.findViewById(R.id.type_num);
		bottomSelectorView = rootView.findViewById(R.id.bottom_selector_view);
		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		sideBar.setEnabled(false);
		sideBar.setClickable(false);
		sideBar.setVisibility(View.INVISIBLE);
		if (playlist != null) {
			Cursor songcursor = playlist.query(null, null, null, null);
			adapter = new MyFavCursorAdapter(activity, songcursor,playlist,this);
			if (adapter != null) {
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(adapter);
				listView.setOnItemLongClickListener(adapter);
			}
			bindPlaylist(playlist, typeName, totalCount,sideBarEnabled);
		}
	}

    // Returns the first position whose sort key starts with the given letter, or -1
    public int findPositionForLetter(int i) {
        // Compares the upper-cased first character of each sorted name with the code i; for
        // example i = 66 ('B') matches "bach" because "BACH" starts with 'B'. Stops at
        // adapter.getCount() rows and also requires j to be below playlist.size().
        if (adapter != null && sortedItems != null) {
            for (int j = 0; j < adapter.getCount(); j++) {
                if (playlist.size() > j && sortedItems.get(j).getName().toUpperCase().charAt(0) == i) {
                    return j;
                }
            }
        }
        return -1;
    }
    
	public void setTotalCount(int totalCount2) {
		// Before initViews has found typeNumView, the new count is dropped rather than stored.
		if (typeNumView != null) {
			
			totalCount = totalCount2;
			// The header text is refreshed by a posted runnable, so it runs on the handler's
			// thread.
			handler.post(new TotalCountRunnable(this));
	
		}
	}

  @Override
  public void onAttach(Activity activity){
    super.onAttach(activity);
    this.activity=activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater getinflater, ViewGroup viewgroup, Bundle savedInstanceState) {
  	rootView = getinflater.inflate(R.layout.allsong_layout,
  			viewgroup, false);
  	initViews(rootView);

  	setupBackIcon();
  	setupExtras();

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
       // Paired with onResume, so the play-state listener is registered only while the fragment is
       // resumed.
       if (adapter != null) {
           adapter.removePlayStateListener();
       }
      super.onPause();
  }

   @Override
  public void onResume() {
       if (adapter != null) {
           adapter.addPlayStateListener();
           activity.runOnUiThread(new PlaylistRefreshRunnable( this));
       }
       super.onResume();
  }
  
  @Override
  public void onStart() {
	  super.onStart();
	// 设置主题

	listThemeHelper = SortListController.getInstance();
	// Needs rootView from onCreateView, so it depends on onStart coming after view creation.
	listThemeHelper.bindListView(rootView,listView,null);
  }
  
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
    // Runs on every visibility change, even before an adapter exists, which refreshAdapter
    // tolerates.
    refreshAdapter();
  }

  public void bindPlaylist(Playlist playlist2, String typeName2, int totalCount2,boolean itemEnable) {
	if (adapter != null) {
		// The adapter is switched to the new playlist before the field is replaced.
		adapter.updateData(playlist2);
	}
	playlist = playlist2;
	// playlist2 must not be null; the size callback installed next lets the playlist report count
	// changes to this fragment.
	playlist.resumeGetItems();
	playlist.setSizeChangeCallBack(new PlaylistSizeCallback(this));
	typeName = typeName2;
	totalCount = totalCount2;
	sideBarEnabled = itemEnable;
	// Header text is set only once the views exist; before that the values are only stored, and
	// initViews passes them back in here.
	if (typeNameView != null && typeNumView != null) {
		typeNameView.setText(typeName);
		typeNumView.setText(activity.getResources().getString(
				R.string.total_, totalCount));
	}
  }

/**
 * Empty hook called at the end of onCreateView after setupBackIcon; a subclass can override it to
 * add its own setup.
 */
public void setupExtras() {
}
  
  class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {
		
		public SideBarLetterListener() {}
		
		@Override
		public void onTouchingLetterChanged(String s) {
			// Only the first character of the touched letter is used; a result of -1 means no
			// match and leaves the selection unchanged.
			int position = findPositionForLetter(s
					.charAt(0));
			if(position != -1)
			{
				if(listView != null)
					listView.setSelection(position);
			}
		}
		
		@Override
		public void onTouchedLetterChanged() {
			
		}
	}
}
