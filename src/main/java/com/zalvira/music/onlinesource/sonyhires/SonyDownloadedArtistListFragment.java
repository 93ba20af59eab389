/*
 * Groups downloaded tracks by artist and shows one row per artist, with that artist's download
 * count. The data comes from sticky PlayerEvents: a full downloaded list rebuilds artistToTracks,
 * and a deletion event trims one artist's list. After either event, onEvent takes the first track
 * of each non-empty artist list into artists and passes that list to onRequestSuccess, which
 * copies it into the adapter. Each row reads its count live from artistToTracks. A row click opens
 * the artist track list activity and posts that artist's tracks as a sticky event.
 */
package com.zalvira.music.onlinesource.sonyhires;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.fragment3.BaseFragment;

import eventbus.PlayerEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SonyDownloadedArtistListFragment extends BaseFragment {
	/**
	 * One representative bean per artist, the first of its tracks, in row order. Row clicks index
	 * into this list, so it must hold the same items, in the same order, as the adapter's copy.
	 */
	public List<SonyAudioInfoBean> artists = new ArrayList<>();
	/**
	 * Maps each artist name to that artist's downloaded tracks. LinkedHashMap keeps artists in the
	 * order they first appear in the downloaded list, and that order becomes the row order.
	 */
	public Map<String, List<SonyAudioInfoBean>> artistToTracks = new LinkedHashMap<>();
	public Context context;
	public ListView listView;
	public TextView emptyTipView;
	public ArtistAdapter adapter;
	public ArtistItemClickListener itemClickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.sony_download_album_list_fragment, null);
		context = getActivity();
		listView = (ListView) contentView.findViewById(R.id.singerclassify_lv);
		emptyTipView = (TextView) contentView.findViewById(R.id.tip_tv);

		adapter = new ArtistAdapter();
		listView.setAdapter(adapter);

		itemClickListener = new ArtistItemClickListener();
		listView.setOnItemClickListener(itemClickListener);

		// onEvent is sticky, so registering here delivers the last posted PlayerEvent at once. The
		// view fields must be set before that event arrives.
		registerEventBus();

		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregisterEventBus();
	}

	/**
	 * MAIN runs on the UI thread, so the map and lists below are only touched on that thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEvent(PlayerEvent albumEvent) {
		int event = albumEvent.getType();
		if (event == PlayerEvent.TYPE_DOWNLOADED_AUDIOS) {
			List<SonyAudioInfoBean> originArtistInfos = (List<SonyAudioInfoBean>) albumEvent.getData();
			// Full rebuild from the new list. For example, tracks [A1, B1, A2] become {A: [A1,
			// A2], B: [B1]}, so A gets the first row.
			artistToTracks.clear();
			for (int i = 0; i < originArtistInfos.size(); i++) {
				SonyAudioInfoBean audioInfo = originArtistInfos.get(i);
				String artistName = audioInfo.getArtist();
				List<SonyAudioInfoBean> artistTracks = artistToTracks.get(artistName);
				if (artistTracks == null) artistTracks = new ArrayList<>();
				artistTracks.add(audioInfo);
				artistToTracks.put(artistName, artistTracks);
			}
		} else if (event == PlayerEvent.TYPE_AUDIO_DELETED) {
			SonyLocalAudioInfo audioInfo = (SonyLocalAudioInfo) albumEvent.getData();
			// A deletion touches only the deleted track's artist. Only the first track with an
			// equal id is removed, and an artist whose list becomes empty keeps its key.
			List<SonyAudioInfoBean> artistTracks = artistToTracks.get(audioInfo.artist);
			if (null != artistTracks) {
				for (int i = 0; i < artistTracks.size(); i++) {
					if (audioInfo.id.equals(artistTracks.get(i).getId())) {
						artistTracks.remove(i);
						break;
					}
				}
				artistToTracks.put(audioInfo.artist, artistTracks);
			}
		}

		// An empty map clears the rows and shows the empty tip.
		if (!artistToTracks.isEmpty()) {
			List<SonyAudioInfoBean> artistInfos = new ArrayList<>();
			for (String artistName : artistToTracks.keySet()) {
				List<SonyAudioInfoBean> artistTracks = artistToTracks.get(artistName);
				// Artists left with no tracks get no row. If every list is empty, the map is
				// non-empty but artistInfos is empty, so onRequestSuccess still shows the empty
				// tip.
				if (artistTracks != null && artistTracks.size() > 0) {
					artistInfos.add(artistTracks.get(0));
				}
			}

			// 刷新艺术列表
			artists.clear();
			artists.addAll(artistInfos);
			// The activity may already be gone by the time this delivery arrives.
			if (null != getActivity() && !getActivity().isFinishing()) {
				getActivity().runOnUiThread(() -> onRequestSuccess(artistInfos));
			}
		} else {
			artists.clear();
			if (null != getActivity() && !getActivity().isFinishing()) {
				onRequestSuccess(new ArrayList<>());
			}
		}
	}

	/**
	 * Holds its own copy of the representative beans for the rows.
	 */
	class ArtistAdapter extends BaseAdapter {
		public List<SonyAudioInfoBean> artists = new ArrayList<>();

		@Override
		public int getCount() {
			return artists == null ? 0 : artists.size();
		}

		@Override
		public Object getItem(int i) {
			return artists.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ArtistViewHolder holder;
			// findViewById runs only when a row is first inflated. Recycled rows reuse the holder
			// stored in the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.sony_download_artist_list_item, null);
				holder = new ArtistViewHolder();
				holder.artistName = (TextView) convertView.findViewById(R.id.listview_item_line_one);
				holder.downloadCount = (TextView) convertView.findViewById(R.id.download_count);
				convertView.setTag(holder);
			} else {
				holder = (ArtistViewHolder) convertView.getTag();
			}

			SonyAudioInfoBean artistAlbum = artists.get(i);
			holder.artistName.setText(artistAlbum.getArtist());

			// The count is looked up when the row is bound. An artist with 3 tracks in the map
			// shows the label followed by 3, and an artist missing from the map shows 0.
			List<SonyAudioInfoBean> downloadTracks = artistToTracks.get(artistAlbum.getArtist());
			holder.downloadCount.setText("已下载：" + (downloadTracks != null ? downloadTracks.size() : 0));

			return convertView;
		}

		/**
		 * Clears before adding, so passing this adapter's own list would leave it empty. The
		 * fragment always passes a separate list.
		 */
		private void setArtists(List<SonyAudioInfoBean> artists) {
			this.artists.clear();
			this.artists.addAll(artists);
			notifyDataSetChanged();
		}

		class ArtistViewHolder {
			public TextView artistName;
			public TextView downloadCount;
		}
	}

	class ArtistItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// When Util.checkExtraClick returns true, the click is dropped.
			if (Util.checkExtraClick()) {
				return;
			}
			// Position i indexes the fragment's artists, which onEvent fills with the same beans
			// it gives the adapter.
			openArtistTracks(artists.get(i).getArtist());
		}
	}

	private void openArtistTracks(String artist) {
		Intent trackListIntent = new Intent(getActivity(), SonyTrackListForDownloadedArtistActivity.class);
		startActivity(trackListIntent);
		// Posted sticky, so the activity just started still receives it when it registers. The
		// payload is the list held in the map itself.
		EventBus.getDefault().postSticky(new PlayerEvent(artistToTracks.get(artist), PlayerEvent.TYPE_ARTIST_TRACKS));
	}

	private void registerEventBus() {
		// The isRegistered check keeps a recreated view from registering twice, which EventBus
		// would reject.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void unregisterEventBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	private void onRequestFailed() {
		listView.setVisibility(View.VISIBLE);
		emptyTipView.setVisibility(View.GONE);
	}

	/**
	 * The list stays visible, and the empty tip shows only when no artist rows remain.
	 */
	private void onRequestSuccess(List<SonyAudioInfoBean> artistsInfo) {
		adapter.setArtists(artistsInfo);
		listView.setVisibility(View.VISIBLE);
		emptyTipView.setVisibility(artistsInfo.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
