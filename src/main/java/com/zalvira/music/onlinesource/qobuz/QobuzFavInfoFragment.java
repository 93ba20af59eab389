/*
 * Shows one category of the user's Qobuz favourites, or the user's own playlists, picked by the
 * type argument, in a list that loads more pages as the user scrolls. loadData asks QobuzManager
 * for a page, and the request callbacks store it in cachedItems and send message 1 to a lazily
 * built Handler. The handler merges the page into itemMap at its absolute offset and rebuilds
 * items for the adapter. For tracks, a player state listener added in onStart and removed in
 * onStop keeps the loading and now-playing markers on row text up to date. A FavChangedEvent of
 * the same type reloads the list, or waits until the fragment is shown again if it is hidden.
 */
package com.zalvira.music.onlinesource.qobuz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.qobuz.adapter.QobuzFavInfoListAdapter;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.BaseResult;
import com.zalvira.music.sydavik.online.IRequestCallback;
import com.zalvira.music.sydavik.online.qobuz.QobuzManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import app.event.IndexedItem;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.skinloader.SkinManager;
import app.online.model.PlaylistBean;
import app.mediapager.QobuzOptionMenuUtil;
import app.online.event.FavChangedEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QobuzFavInfoFragment extends BaseFragment {
    public static final String TAG = "QobuzFavInfoFragment";
    /**
     * Compared with "tracks", "albums", "playlists" and "artists" to choose the request, the click
     * action and the option menu.
     */
    public String type = "";
    public IndexableRecyclerView recyclerView;
    public QobuzFavInfoListAdapter adapter;
    public ProgressBar progressBar;
    /**
     * Created in initRecyclerView and rebuilt from itemMap's values after every page, so the
     * adapter and the media list share one list instance.
     */
    public List<OnlineTrack> items;
    /**
     * Mirrors the last onHiddenChanged value so onEvent can put off reloads while the fragment is
     * hidden.
     */
    public boolean hidden = false;
    public boolean pendingRefresh = false;

	public LinearLayoutManager layoutManager;
	/**
	 * Sent to the server as a string; a returned page shorter than this stops the scroll listener
	 * from asking for more.
	 */
	public int pageSize = 33;
    /**
     * Set when a request starts and cleared by the handler or a failed request, so a second scroll
     * cannot fire an overlapping request.
     */
    public boolean loading = false;


    /**
     * Cache filled by getMediaList; the handler sets it to null after each page so the next call
     * rebuilds it from the new items.
     */
    public MediaList<AudioInfo> mediaList;
	/**
	 * The most recent page, handed from the request callback to the handler.
	 */
	public List<OnlineTrack> cachedItems;
	/**
	 * Built by initHandler; the no-argument Handler constructor binds it to the looper of
	 * whichever thread first calls initHandler.
	 */
	public Handler handler;


	public QobuzFavInfoFragment() {
	}

	/**
	 * When the framework recreates this fragment, it uses the no-argument constructor, and type is
	 * read back from the arguments in onCreateView.
	 */
	@SuppressLint("ValidFragment")
	public QobuzFavInfoFragment(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
	}

    /**
     * Keyed by absolute row index (offset + i), and insertion order keeps values() in page order;
     * with pageSize 33, the second page fills keys 33 to 65.
     */
    public Map<Integer, OnlineTrack> itemMap = new LinkedHashMap<Integer, OnlineTrack>();
    /**
     * Index of the first row of the page being requested; the handler reads it when merging, so it
     * must still hold that request's value when the reply arrives.
     */
    public int offset = 0;
    public SimpleOnlinePlaylist loader;

    public FragmentPlayerListener r = new FragmentPlayerListener();
    /**
     * Row that last showed the now-playing marker, or -1 if none, kept so that marker can be
     * cleared when playback moves to another row.
     */
    public int playingPosition = -1;
    public int loadPosition = -1;
	/**
	 * checkPlayPosition and cancelLoadPosition pass the literal 3, which is the same value as
	 * animClear.
	 */
	public final int animCurPlay = 1;
	public final int animLoad = 2;
	public final int animClear = 3;

	/**
	 * Rows showing the loading marker; cancelLoadPosition clears each of them and empties the
	 * list.
	 */
	public List<Integer> loadingPositions = new ArrayList<Integer>();


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mCurrentView = inflater.inflate(R.layout.fragment_tidal_favorite, null);
        // Needs arguments holding "type"; the no-argument constructor sets none, so it depends on
        // the framework restoring the arguments.
        type = getArguments().getString("type");

        // Order matters: initUI creates the adapter that initRecyclerView attaches listeners to,
        // and items must exist before any page reply reaches the handler.
        initUI(mCurrentView);
        initRecyclerView();
        // Because the subscription is sticky, registering delivers the last FavChangedEvent right
        // away, which can queue a second reload after the first load.
        registerEventBus();
        progressBar.setVisibility(View.VISIBLE);
        loadData(false, false);

        return mCurrentView;
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    private void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // calls harmless.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(FavChangedEvent event) {
        // Events for other categories are ignored; a visible fragment reloads from offset 0 with
        // the refresh flag after a 500 ms delay.
        if(event.getType().equals(type)) {
            if(!hidden) {
                initHandler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false, true);
                    }
                }, 500);
            } else {
                // The reload is deferred and run by onHiddenChanged when the fragment becomes
                // visible.
                pendingRefresh = true;
            }
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        this.hidden = hidden;

        if(!hidden) {
            // Catches up on a FavChangedEvent that arrived while hidden.
            if(pendingRefresh) {
                loadData(false, true);
            }

            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Any change of visibility cancels an active batch selection.
        if(BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }
    private void loadData(final boolean isLoadingMore, final boolean refresh){
        loading = true;
        // A first load starts at 0; loading more starts after the rows already shown, so 33 rows
        // gives offset 33.
        offset = isLoadingMore ? items.size() : 0;

        if (!isLoadingMore) {
            // Only the map is cleared here; items keeps the old rows on screen until the reply
            // rebuilds it.
            itemMap.clear();
        } 	
        
        // Playlists use their own endpoint; every other type is passed straight to
        // getUserFavorites as the category.
        if(type.equals("playlists")) {
        	QobuzManager.getInstance().getUserPlaylists(""+pageSize, ""+offset, refresh, new IRequestCallback() {
        		@Override
        		public void onStart() {
        			
        		}
        		@Override
        		public void onSuccess(BaseResult result) {
        			// A non-success result becomes an empty page, but the handler still runs so
        			// the progress bar is hidden.
        			if (!result.isSuccess()) {
                        loading = false;
                        cachedItems = new ArrayList<OnlineTrack>();
                    } else {
                        // The cast expects the result data to be a SimpleOnlinePlaylist.
                        cachedItems = ((SimpleOnlinePlaylist)result.getData()).getItems();
                    }
                    initHandler();
                    // The merge and adapter update happen on the handler's thread, not in the
                    // callback.
                    handler.sendEmptyMessage(1);
        		}
        		
        		@Override
        		public void onFailed(BaseResult result) {
        			loading = false;
        			cachedItems = new ArrayList<OnlineTrack>();
        			initHandler();
        			handler.sendEmptyMessage(1);
        		}
            });  
        } else {
        	// This offset is computed the same way as the offset field above.
        	QobuzManager.getInstance().getUserFavorites(type, "" + pageSize, ""+(isLoadingMore? items.size() : 0), refresh, new IRequestCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(BaseResult result) {
                    if (!result.isSuccess()) {
                        loading = false;
                        cachedItems = new ArrayList<OnlineTrack>();
                    } else {
                        cachedItems = ((SimpleOnlinePlaylist)result.getData()).getItems();
                    }
                    initHandler();
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onFailed(BaseResult result) {
                    loading = false;
                    cachedItems = new ArrayList<OnlineTrack>();
                    initHandler();
                    handler.sendEmptyMessage(1);
                }
            });
        }

        // Cleared as soon as the request is sent, not when its reply arrives.
        pendingRefresh = false;
    }

    private void initUI(View mCurrentView) {
        recyclerView = (IndexableRecyclerView) mCurrentView.findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) mCurrentView.findViewById(R.id.progress_bar);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        recyclerView.setFastScrollEnabled(true);
        // The adapter is created here with the type so initRecyclerView can attach click listeners
        // to it.
        adapter = new QobuzFavInfoListAdapter(getActivity(), type);
    }

	private void initHandler() {
		if(handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						// a page arrived: merge it at its offset and show the list
						loading = false;
						progressBar.setVisibility(View.GONE);
						if (cachedItems != null) {
							for (int i = 0; i < cachedItems.size(); i++) {
								itemMap.put(offset + i, cachedItems.get(i));
							}
						}
						// After a first page of 33 and a second of 10, items holds 43 rows in map
						// order.
						items.clear();
						items.addAll(itemMap.values());
						mediaList = null;
						adapter.setData(items);
						// Only track lists carry play markers.
						if (type.equals("tracks")) {
							checkPlayPosition();
						}
						break;
					// Sent by setLoadPosition with the row in arg1 to show the loading marker.
					case 2:
						setListViewAnimation(animLoad, msg.arg1);
						break;
					}
				}
			};
		}
	}
    private void initRecyclerView(){
        layoutManager = new LinearLayoutManager(getActivity());
        adapter.setOnItemClickListener(new QobuzFavInfoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onClickItem(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        items = new ArrayList<OnlineTrack>();
        recyclerView.setAdapter(adapter);
        // Turns fast scrolling back off after initUI turned it on.
        recyclerView.setFastScrollEnabled(false);

        adapter.setOnOptionClickListener(new QobuzFavInfoListAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(View view, int position) {
                onClickOptionButton(position);
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // load the next page once the last row is reached and the last page was full
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading
                        && cachedItems != null && cachedItems.size() >= pageSize
                        && layoutManager.findLastVisibleItemPosition() >= items.size() - 1) {
                    // A full page of 33 means more may exist; if the last page held only 20 rows,
                    // scrolling to the end loads nothing further.
                    loadData(true, false);
                }
            }
        });
    }

    private MediaList getMediaList() {
        // Rebuilds when there is no cache or the sizes differ; returns null only when items is
        // null and nothing is cached.
        if (items != null && (mediaList == null || mediaList.size() != items.size())) {
            mediaList = QobuzManager.getInstance().createMediaList(items);
        }
        return mediaList;
    }

    private void playSong(int postition) {
    	// The loading marker is queued first, then the media-list entry with the same index plays,
    	// so row indices and media-list indices must line up.
    	setLoadPosition(postition);
        if (getMediaList() != null) {
        	getMediaList().get(postition).play();
        }
        // Passing false puts the playing marker back on playingPosition, the row that was playing
        // before.
        setPlayOrPausePlayAnimation(false);
    }
    private void onClickItem(int position) {
        if (type.equals("tracks")) {
            // Tapping the row that is already playing opens the player screen instead of starting
            // the track again.
            if(PlayerManager.getInstance().isPlaying() && adapter.currentPlayPosition == position){
            	((QobuzFavouriteActivity)getActivity()).startAudioPlayActivity();
            }else{
                playSong(position);
            }
        } else if (type.equals("albums") || type.equals("playlists")) {
            // Albums and playlists both open the album screen.
            openAlbum(items.get(position));

        } else if (type.equals("artists")) {
        	openArtist(items.get(position));
        }
    }

    public void openArtist(OnlineTrack item) {
    	ItemModel itemModel = ItemModel.create(item);

    	Intent intent = new Intent(getActivity(), QobuzArtistInfoActivity.class);
		intent.putExtra("ClassifyName", itemModel.mName);
		intent.putExtra("Name", itemModel.mName);
		intent.putExtra("CoverUrl", itemModel.mImageUrl);
		// The artist id is sent as a string extra.
		intent.putExtra("ArtistId", ""+itemModel.mContentId);
        getActivity().startActivity(intent);
    }

    public void openAlbum(OnlineTrack item) {
    	ItemModel itemModel = ItemModel.create(item);
        Intent intent = new Intent(getActivity(), QobuzAlbumInfoActivity.class);
        // The item is posted as a sticky event after the activity starts, so the album screen can
        // still receive it when it registers later; the ids are cast to int.
        startActivity(intent);
		EventBus.getDefault().postSticky(new IndexedItem(46, 45, new PlaylistBean(type, (int)itemModel.mId, itemModel.mUuid, itemModel.mName, itemModel.mImageUrl,
				itemModel.mDescription, itemModel.mArtist, (int)itemModel.mArtistId)));
    }

    private void onClickOptionButton(int position) {
    	if (type.equals("tracks")) {
    		// Tracks pass the media list while the other categories pass the raw items, each with
    		// its own menu code.
    		QobuzOptionMenuUtil.showSongMenu(getActivity(), 5, getMediaList(), position);
        } else if (type.equals("albums")) {
        	QobuzOptionMenuUtil.showCollectionMenu(getActivity(), 6, items, position);
        } else if (type.equals("playlists")) {
        	QobuzOptionMenuUtil.showCollectionMenu(getActivity(), 8, items, position);
        } else if (type.equals("artists")) {
        	QobuzOptionMenuUtil.showCollectionMenu(getActivity(), 7, items, position);
        }
    }

    /**
     * Player callbacks switch to the UI thread and do nothing once the activity is gone or
     * finishing. Resume marks the player's current position, pause marks playingPosition, stop and
     * error clear loading markers, and start and metadata recompute the playing row.
     */
    public class FragmentPlayerListener extends SydaVik.SimplePlayerStateListener{

		@Override
		public void onResume() {
            if (getActivity() != null && !getActivity().isFinishing()) {
		        getActivity().runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		                setPlayOrPausePlayAnimation(true);
		            }
		        });
            }
		}

		@Override
		public void onPause() {
            if (getActivity() != null && !getActivity().isFinishing()) {
			    getActivity().runOnUiThread(new Runnable() {
			        @Override
			        public void run() {
			            setPlayOrPausePlayAnimation(false);
			        }
			    });
            }
		}

		@Override
		public void onStop() {
            if (getActivity() != null && !getActivity().isFinishing()) {
			    getActivity().runOnUiThread(new Runnable() {
			        @Override
			        public void run() {
			            cancelLoadPosition();
			            adapter.notifyDataSetChanged();
			        }
			    });
			}
		}

        @Override
        public void onAudioStarted(String uuid) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoadPosition();
                        checkPlayPosition();
                    }
                });
            }
        }

        @Override
        public void onError(int errorCode) {
            if (getActivity() != null && !getActivity().isFinishing()) {
			    getActivity().runOnUiThread(new Runnable() {
			        @Override
			        public void run() {
			            cancelLoadPosition();
			        }
			    });
                // The superclass handler is called only while the activity is alive.
                super.onError(errorCode);
            }
        }

		@Override
		public void onMetaAvailable(AudioItem audioItem) {
            if (getActivity() != null && !getActivity().isFinishing()) {
			    getActivity().runOnUiThread(new Runnable() {
			        @Override
			        public void run() {
			            checkPlayPosition();
			        }
			    });
            }
		}

    }

	@Override
	public void onStart() {
		// Markers and the player listener apply only to track lists.
		if(type.equals("tracks")) {
	        if(adapter != null) {
	        	checkPlayPosition();
	            adapter.notifyDataSetChanged();
	        }
			SydaVik.getInstance().addOnPlayerStateListener(r);
		}
		super.onStart();
	}

	private void checkPlayPosition(){
		AudioInfo curPlayingAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
		if(curPlayingAudio == null) {
			return;
		}
		if(getMediaList() == null) {
			return;
		}
		// Gives -1 when the playing audio is not in this list, and that value is stored in the
		// adapter too.
		int playingPos = getMediaList().indexOf(curPlayingAudio);
        adapter.setLoadPlayPosition(playingPos);
        adapter.setCurrentPlayPosition(playingPos);
        setPlayOrPausePlayAnimation(true);
        // When playback moves from row 4 to row 7, the marker on row 4 is cleared.
        if(playingPosition != -1 && playingPosition != playingPos) {
            setListViewAnimation(3, playingPosition);
        }
        playingPosition = playingPos;
	}
	private void setLoadPosition(int position) {
        loadPosition = position;
		initHandler();
		// The loading marker is queued, so cancelLoadPosition below clears the old markers before
		// the new one is drawn.
		Message msg = handler.obtainMessage(2, position, 0);
		handler.sendMessage(msg);

		cancelLoadPosition();
		loadingPositions.add(position);
	}
	private void setPlayOrPausePlayAnimation(boolean isUsePlayPosition) {
        // true uses the player list's current position; false uses the row last recorded as
        // playing.
        int position = isUsePlayPosition ?
                SydaVik.getInstance().getCurrentPlayingList().getPosition() : playingPosition;

        setListViewAnimation(animCurPlay, position);
	}

	/**
	 * The parameter type hides the field of the same name.
	 */
	private void setListViewAnimation(int type, int position){
		if(layoutManager == null) {
			return;
		}
		TextView tv = null;
		// Converts a list position to a child index; position 12 with row 9 first visible gives
		// child 3.
		int childIndex = position - layoutManager.findFirstVisibleItemPosition();
		// A row above the screen leaves tv null, and a row past the last child has no view, so
		// both return without changes.
		if( childIndex>=0){
			View v = recyclerView.getChildAt(childIndex);
			if(v == null) {
				return;
			}
	        if(recyclerView != null && recyclerView.getChildViewHolder(v) != null) {
	        	tv = ((QobuzFavInfoListAdapter.QobuzFavInfoViewHolder)recyclerView.getChildViewHolder(v)).lineOne;
	        }else{
	            return;
	        }
		}
		if(tv == null) {
			return;
		}
		switch(type){
		case animLoad:
			adapter.setLoadPlayPosition(position);
			AnimationTool.setLoadPlayAnimation(getActivity(),tv);
			break;
		case animCurPlay:
			// No playing marker is drawn while the adapter has no current play row.
			if(adapter.currentPlayPosition == -1) {
				return;
			}
			AnimationTool.setCurPlayAnimation(getActivity(),tv);
			break;
		case animClear:
			// Clearing removes every compound drawable from the row's first text line.
			tv.setCompoundDrawables(null, null, null, null);
			break;
		}
		adapter.notifyDataSetChanged();
	}

	private void cancelLoadPosition(){
		for(int i = 0; i < loadingPositions.size(); i++){
			setListViewAnimation(3, loadingPositions.get(i));
		}
		loadingPositions.clear();
	}

    /**
     * Returns the field as a string, or "" for empty input or JSON that fails to parse.
     */
    private String parseJsonField(String json, String field) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = JSON.parseObject(json);
                return jsonObject.getString(field);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

	@Override
	public void onStop() {
		super.onStop();
		// Removes the listener for every type, even though onStart adds it only for tracks.
		if(r != null){
			SydaVik.getInstance().removeOnPlayerStateListener(r);
		}
	}

	public String getType() { return type; }
}
