/*
 * Lists an artist's top tracks, albums or similar artists, chosen by the type string, in a
 * recycler view whose pages are fetched from TidalManager. onCreateView sets up the UI first, then
 * wires the recycler view, then requests the first page. Load-more requests use the current item
 * count as the offset. For tracks, a player-state listener is registered between onStart and
 * onStop. Its callbacks hop to the UI thread and drive row animations drawn on a row's text view.
 * The animated rows are tracked through currentPlayPosition, loadingPositions and the adapter's
 * play positions.
 */
package com.zalvira.music.onlinesource.tidal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.onlinesource.tidal.adapter.TidalArtistInfoListAdapter;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import app.music.core.online.tidal.AlbumsCallback;
import app.music.core.online.tidal.AudioStartedTask;
import app.music.core.online.tidal.ErrorTask;
import app.music.core.online.tidal.FragmentHandler;
import app.music.core.online.tidal.HiFiCheckCallback;
import app.music.core.online.tidal.ItemClickListener;
import app.music.core.online.tidal.MetaAvailableTask;
import app.music.core.online.tidal.OptionClickListener;
import app.tidal.ui.TidalOptionMenuUtil;
import app.music.core.online.tidal.PauseTask;
import app.music.core.online.tidal.ResumeTask;
import app.music.core.online.tidal.ScrollListener;
import app.music.core.online.tidal.SimilarArtistsCallback;
import app.music.core.online.tidal.StopTask;
import app.music.core.online.tidal.TopTracksCallback;
import app.online.model.PlaylistBean;
import com.zalvira.music.skinloader.SkinManager;
import app.event.IndexedItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class TidalArtistInfoFragment extends BaseFragment {
	public static final String TAG = "TidalArtistInfoFragment";
	public IndexableRecyclerView recyclerView;
	public String filter = "";
	public List<OnlineTrack> items;
	public TidalArtistInfoListAdapter adapter;
	public LinearLayoutManager layoutManager;
	public boolean hidden = true;
	public boolean reverse = false;
	public int pageSize = 50;
	public boolean loading = false;
	public String type = "";
	public Handler handler;
	public SimpleOnlinePlaylist selectedItem;
	public List<OnlineTrack> pendingItems;
	/**
	 * Cached playback list built from items; getMediaList rebuilds it when the sizes no longer
	 * match.
	 */
	public MediaList<AudioInfo> mediaList;
	public ProgressBar progressBar;
	public String artistId = "";
	public PlayerListener playerListener = new PlayerListener();
	/**
	 * -1 means no row is currently marked as playing.
	 */
	public int currentPlayPosition = -1;
	public int loadPosition = -1;

	public final int animTypePlay = 1;
	public final int animTypeLoad = 2;
	public final int animTypeClear = 3;
	/**
	 * Rows currently showing the loading animation; setLoadPosition keeps this to exactly one
	 * entry.
	 */
	public List<Integer> loadingPositions = new ArrayList<>();

	public TidalArtistInfoFragment() {
		super();
	}

	public TidalArtistInfoFragment(String type, String artistId) {
		super();
		this.type = type;
		this.artistId = artistId;
	}


	private void cancelLoadPosition() {
		// Clears the animation on each row marked as loading before the bookkeeping is emptied.
		for (int position: loadingPositions) {
			setListViewAnimation(animTypeClear, position);
		}
		loadingPositions.clear();
	}


	private void checkPlayPosition() {
		AudioInfo curPlayItem = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
		if (curPlayItem == null) {
			return;
		}
		MediaList mediaList = getMediaList();
		if (mediaList == null) {
			return;
		}
		// The playing audio's index in this list decides which row gets the play marker; both
		// adapter positions are set to it.
		int index = mediaList.indexOf(curPlayItem);
		adapter.setLoadPlayPosition(index);
		adapter.setCurrentPlayPosition(index);
		setPlayOrPausePlayAnimation(true);
		// If the playing row moved, the old row's marker is cleared so only one row shows it.
		if (currentPlayPosition != -1 && !(currentPlayPosition == index)) {
			setListViewAnimation(animTypeClear, currentPlayPosition);
		}
		currentPlayPosition = index;
	}

	private MediaList<AudioInfo> getMediaList() {
		// Rebuilds when no list is cached or the item count changed. For example, after a
		// load-more grows items from 50 to 100, a fresh list is made. Returns null if items is
		// still null and nothing is cached.
		if (items != null && (mediaList == null || mediaList.size() != this.items.size()) ) {
			mediaList = TidalManager.getInstance().createMediaList(items);
		}
		return mediaList;
	}

	private void initHandler() {
		if (handler == null) {
			handler = new FragmentHandler(this);
		}
	}

	private void initRecyclerView() {
		// Must run after initUI, which creates the adapter and finds the recycler view used here.
		layoutManager = new LinearLayoutManager(getActivity());
		adapter.setOnItemClickListener(new ItemClickListener(this));
		recyclerView.setLayoutManager(layoutManager);
		items = new ArrayList<>();
		recyclerView.setAdapter(adapter);
		adapter.setOnOptionClickListener(new OptionClickListener(this));
		recyclerView.setOnScrollListener(new ScrollListener(this));
	}

	private void initUI(View rootView) {
		recyclerView = (IndexableRecyclerView) rootView.findViewById(R.id.recyclerview);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		recyclerView.setFastScrollEnabled(false);
		adapter = new TidalArtistInfoListAdapter(getActivity(), this.type);
		SkinManager.getInstance().tintIndeterminateProgress(progressBar);
	}

	private void onClickItem(int position) {
		if (type.equals("tracks")) {
			// For tracks, the click is routed through a subscription check that carries the
			// position along; other types open the album or artist directly, and unknown types do
			// nothing.
			TidalManager.getInstance().isSubscriptionHiFi(new HiFiCheckCallback(this, position));
		} else if (type.equals("albums") || type.equals("playlists")) {
			openAlbum(items.get(position));
		} else if (type.equals("artists")) {
			openArtist(items.get(position));
		}
	}

	private void onClickOptionButton(int position) {
		if (type.equals("tracks")) {
			TidalOptionMenuUtil.showMediaListMenu(getActivity(), 1, getMediaList(), position);
		} else if (type.equals("albums") || type.equals("playlists")) {
			TidalOptionMenuUtil.showCollectionMenu(getActivity(), 3, items, position);
		} else if (type.equals("artists")) {
			TidalOptionMenuUtil.showCollectionMenu(getActivity(), 4, items, position);
		}
	}

	private void playSong(int position) {
		// The row is marked as loading before playback starts on the item at the same index in the
		// media list.
		setLoadPosition(position);
		if (getMediaList() != null) {
			getMediaList().get(position).play();
		}
	}

	private void setListViewAnimation(int type, int position) {
		if (layoutManager == null) {
			return;
		}
		TextView itemArtist = null;
		// Converts an adapter position to a child index among the visible rows. For example,
		// position 12 with the first visible row at 10 gives child 2. Rows above the screen give a
		// negative value and are skipped; rows below it yield a null child and return early.
		int itemPositionInScreen = position - this.layoutManager.findFirstVisibleItemPosition();
		if (itemPositionInScreen >= 0) {
			View child = recyclerView.getChildAt(itemPositionInScreen);
			if (child == null || recyclerView == null) {
				return;
			}
			if (recyclerView.getChildViewHolder(child) != null) {
				TidalArtistInfoListAdapter.TidalArtistInfoViewHolder holder = (TidalArtistInfoListAdapter.TidalArtistInfoViewHolder) recyclerView.getChildViewHolder(child);
				itemArtist = holder.textView;
			}
		}
		if (itemArtist == null) {
			return;
		}
		switch (type) {
		case animTypePlay:
			// The play marker is only drawn when the adapter knows a playing row.
			if (adapter.playingPosition == -1) {
				return;
			}
			AnimationTool.setCurPlayAnimation(getActivity(), itemArtist);
			break;
		case animTypeLoad:
			adapter.setLoadPlayPosition(position);
			AnimationTool.setLoadPlayAnimation(getActivity(), itemArtist);
			break;
		case animTypeClear:
			itemArtist.setCompoundDrawables(null, null, null, null);
			break;
		}
		// Every case that reaches the switch ends by refreshing the whole list.
		adapter.notifyDataSetChanged();
	}

	private void setLoadPosition(int position) {
		loadPosition = position;
		initHandler();
		// Queues a message with what 2 and the position as arg1 for the handler, creating the
		// handler first if needed.
		Message message = handler.obtainMessage(2, position, 0);
		handler.sendMessage(message);
		// Old loading rows are cleared before the new position is recorded, so the new row is not
		// cleared with them.
		cancelLoadPosition();
		loadingPositions.add(position);
	}


	private void setPlayOrPausePlayAnimation(boolean isPlaying) {
		int position;
		if (isPlaying) {
			// While playing, the row comes from the global current playing list; otherwise the
			// last known play row is reused.
			position = SydaVik.getInstance().getCurrentPlayingList().getPosition();
		} else {
			position = currentPlayPosition;
		}
		setListViewAnimation(animTypePlay, position);
	}

	private void loadData(boolean isLoadMore) {
		loading = true;
		if (!isLoadMore) {
			// Only the first page shows the progress bar; load-more requests rely on the list
			// itself.
			progressBar.setVisibility(View.VISIBLE);
		}
		if (type.equals("tracks")) {
			// The offset is items.size() for load-more and 0 otherwise. With 50 items loaded, the
			// next request asks for "50" items from offset "50". A "playlists" type issues no
			// request here.
			TidalManager.getInstance().getTopTracksOnArtist(artistId, "" + pageSize, "" + (isLoadMore ? items.size() : 0), new TopTracksCallback(this,isLoadMore) );
		} else if (type.equals("albums")) {
			TidalManager.getInstance().getAlbumsOnArtist(artistId, "" + pageSize, "" + (isLoadMore ? items.size() : 0), new AlbumsCallback(this,isLoadMore) );
		} else if (type.equals("artists")) {
			TidalManager.getInstance().getSimilarOnArtist(artistId, "" + pageSize, "" + (isLoadMore ? items.size() : 0), new SimilarArtistsCallback(this,isLoadMore) );
		}
	}

	public void openAlbum(OnlineTrack obj) {
		ItemModel model = ItemModel.create(obj);
		Intent intent = new Intent(getActivity(), TidalPlaylistInfoActivity.class);
		startActivity(intent);
		PlaylistBean _params = new PlaylistBean(type,
			(int)model.mId,
			model.mUuid,
			model.mName,
			model.mImageUrl,
			model.mDescription,
			model.mArtist,
			(int)model.mArtistId);
		// Posted as sticky so the activity started just above can still receive the playlist
		// details after it subscribes.
		EventBus.getDefault().postSticky(new IndexedItem(40, 39, _params));
	}
	public void openArtist(OnlineTrack obj) {
		ItemModel model = ItemModel.create(obj);
		Intent intent = new Intent(getActivity(), TidalArtistInfoActivity.class);
		intent.putExtra("ClassifyName", model.mName);
		intent.putExtra("Name", model.mName);
		intent.putExtra("CoverUrl", model.mImageUrl);
		// The content id is passed as a string extra.
		intent.putExtra("ArtistId", "" + model.mContentId);
		getActivity().startActivity(intent);
	}

	public String getType() {
		return type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tidal_favorite, null);
		initUI(rootView);
		initRecyclerView();
		// Order matters: initUI must create the adapter and views before initRecyclerView wires
		// them, and loadData needs the progress bar and items list.
		loadData(false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			boolean reversed = this.reverse;
		}
		// Any change of visibility cancels an active batch selection.
		if (BatchModeTool.getInstance().getBatchModeState()) {
			BatchModeTool.getInstance().cancelSelect();
		}
	}
	@Override
	public void onStart() {
		// Only the tracks view follows playback: it resyncs the play marker, then listens for
		// player events.
		if (type.equals("tracks")) {
			if (null != adapter) {
				checkPlayPosition();
				adapter.notifyDataSetChanged();
			}
			SydaVik.getInstance().addOnPlayerStateListener(playerListener);
		}
		super.onStart();
	}


	@Override
	public void onStop() {
		super.onStop();
		// Removal runs for every type, including those that never registered the listener in
		// onStart.
		if (playerListener != null) {
			SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
		}
	}

	public class PlayerListener extends SydaVik.SimplePlayerStateListener {
		@Override
		public void onAudioStarted(String pathOrUrl) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				getActivity().runOnUiThread(new AudioStartedTask(this));
			}
		}

		@Override
		public void onPause() {
			if (getActivity() != null && !getActivity().isFinishing()) {
				getActivity().runOnUiThread(new PauseTask(this));
			}
		}

		@Override
		public void onStop() {
			if (getActivity() != null && !getActivity().isFinishing()) {
				getActivity().runOnUiThread(new StopTask(this));
			}
		}

		@Override
		public void onError(int errorCode) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				getActivity().runOnUiThread(new ErrorTask(this));
				// The superclass error handling runs only when the activity is still active.
				super.onError(errorCode);
			}
		}

		@Override
		public void onMetaAvailable(AudioItem audioItem) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				getActivity().runOnUiThread(new MetaAvailableTask(this));
			}
		}

		@Override
		public void onResume() {
			if (getActivity() != null && !getActivity().isFinishing()) {
				getActivity().runOnUiThread(new ResumeTask(this));
			}
		}
	}

}
