/*
 * Groups downloaded tracks by artist into artistTracks, an insertion-ordered map, and shows one
 * row per artist with that artist's downloaded count. A loaded event rebuilds the map from the
 * event's track list, and a removed event drops one track by id. After either one, the rows are
 * rebuilt from the first track of every non-empty artist list. Rows read their counts from the map
 * while binding, under the same lock the handler holds. Tapping a row starts the downloaded-artist
 * track screen and posts that artist's track list as a sticky EVENT_ARTIST_SELECTED event.
 */
package app.sony.fragment;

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

import app.cover2.LazyFragment;

import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForDownloadedArtistActivity;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.utils.Util;

import eventbus.PlayerEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the artists of downloaded tracks with a count per artist. It is updated from sticky
 * download events handled on the UI thread.
 */
public class SonyDownloadedArtistFragment extends LazyFragment {
    public Context context;

    public ListView listView;
    public TextView emptyView;

    public ArtistItemClickListener artistClickListener;

    /**
     * Keyed by the artist string from getArtist, with each list in the order its tracks arrived.
     * Changed only inside the synchronized onEvent and read only under the same lock.
     */
    public Map<String, List<SonyAudioInfoBean>> artistTracks = new LinkedHashMap<>();

    /**
     * Holds the same representative tracks as the adapter's list; the click listener indexes it by
     * row position, so both must be refilled together.
     */
    public List<SonyAudioInfoBean> artists = new ArrayList<>();
    public DownloadedArtistAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.album_list_view, null);
        context = getActivity();
        listView = (ListView) rootView.findViewById(R.id.list_view);

        emptyView = (TextView) rootView.findViewById(R.id.empty_view);

        adapter = new DownloadedArtistAdapter();
        listView.setAdapter(adapter);

        artistClickListener = new ArtistItemClickListener();
        listView.setOnItemClickListener(artistClickListener);

        // Registering delivers the last sticky PlayerEvent at once, so a new view is filled from
        // it; the map is a field and outlives the view.
        registerEventBus();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterEventBus();
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN runs this handler on the UI thread, so the map and lists below are only changed on that
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public synchronized void onEvent(PlayerEvent event) {
        if (event.getType() == PlayerEvent.EVENT_DOWNLOADS_LOADED) {
            // The loaded event's data is the full downloaded track list, and the map is cleared
            // first so it mirrors exactly that list.
            List<SonyAudioInfoBean> tracks = (List<SonyAudioInfoBean>) event.getData();

            // Group the downloaded tracks by artist, keeping first-seen order.
            artistTracks.clear();
            for (int i = 0; i < tracks.size(); i ++) {
                SonyAudioInfoBean audioInfo = tracks.get(i);

                String artist = audioInfo.getArtist();

                // Tracks with the same artist string land in one list: tracks by A, B, A give A
                // with 2 and B with 1, A first. For an existing list the put leaves the map
                // unchanged.
                List<SonyAudioInfoBean> list = artistTracks.get(artist);
                if (list == null)
                    list = new ArrayList<>();

                list.add(audioInfo);
                artistTracks.put(artist, list);
            }
        } else if (event.getType() == PlayerEvent.EVENT_DOWNLOAD_REMOVED) {
            // A removed event carries the artist and id of one track. Only the first track with
            // that id in that artist's list is removed, and an unknown artist changes nothing.
            SonyLocalAudioInfo data = (SonyLocalAudioInfo) event.getData();

            List<SonyAudioInfoBean> list = artistTracks.get(data.artist);
            if (list != null) {
                for (int i = 0; i < list.size(); i ++) {
                    SonyAudioInfoBean audioInfo = list.get(i);

                    if (data.id.equals(audioInfo.getId())) {
                        list.remove(i);
                        break;
                    }
                }

                // An artist whose list drops to empty stays in the map but gets no row below.
                artistTracks.put(data.artist, list);
            }

        }

        // An empty map clears the rows and shows the empty view.
        if (!artistTracks.isEmpty()) {
            // Other event types skip both branches above and still reach here, so they only
            // rebuild the rows from the current map.
            Set<String> keys = artistTracks.keySet();
            Iterator<String> iterator = keys.iterator();

            // One representative track per artist that still has tracks.
            final List<SonyAudioInfoBean> infos = new ArrayList<>();
            while (iterator.hasNext()) {
                String artistName = iterator.next();

                List<SonyAudioInfoBean> list = artistTracks.get(artistName);
                if (list != null && list.size() > 0) {
                    SonyAudioInfoBean audioInfo = list.get(0);
                    infos.add(audioInfo);
                }
            }

            // Filled before the adapter so the click listener's position lookups match the rows
            // once they are shown.
            artists.clear();
            artists.addAll(infos);

            // The handler already runs on the UI thread, where runOnUiThread runs the task at
            // once. Without a live activity the fragment's artists list changes but the adapter
            // and views do not.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        onRequestSuccess(infos);
                    }
                });
            }
        } else {
            artists.clear();
            if (getActivity() != null && !getActivity().isFinishing()) {
                onRequestSuccess(new ArrayList<>());
            }
        }
    }

    /**
     * Shows the list, and the empty view only when no artist has tracks. This also covers a map
     * whose lists were all emptied by removals.
     */
    private void onRequestSuccess(List<SonyAudioInfoBean> infos) {
        adapter.updateArtists(infos);
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onRequestFailed() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public class ArtistViewHolder {
        public TextView artistNameView;
        public TextView trackCountView;
    }

    /**
     * Holds its own copy of the representative tracks; counts are not stored here but read from
     * artistTracks on each bind.
     */
    public class DownloadedArtistAdapter extends BaseAdapter {
        public List<SonyAudioInfoBean> artists = new ArrayList<>();

        public DownloadedArtistAdapter() {
            super();
        }

        void updateArtists(List<SonyAudioInfoBean> artists) {
            setArtists(artists);
        }

        public final void setArtists(List<SonyAudioInfoBean> artists) {
            this.artists.clear();
            this.artists.addAll(artists);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (artists == null) ? 0 : artists.size();
        }

        @Override
        public Object getItem(int position) {
            return artists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks are resolved by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ArtistViewHolder viewHolder = null;
            if (convertView == null) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.item_artist, null);

                viewHolder = new ArtistViewHolder();
                viewHolder.artistNameView = (TextView) v.findViewById(R.id.title_text);
                viewHolder.trackCountView = (TextView) v.findViewById(R.id.count_text);

                v.setTag(viewHolder);
            } else {
                v = convertView;
                viewHolder = (ArtistViewHolder) v.getTag();
            }

            SonyAudioInfoBean audioInfo = artists.get(position);
            viewHolder.artistNameView.setText(audioInfo.getArtist());

            int trackCount;
            // Locks the fragment, as onEvent and openArtistTracks do; an artist missing from the
            // map shows 0.
            synchronized (SonyDownloadedArtistFragment.this) {
                List<SonyAudioInfoBean> trackList = artistTracks.get(audioInfo.getArtist());
                trackCount = (trackList == null) ? 0 : trackList.size();
            }
            String text = "已下载：";
            viewHolder.trackCountView.setText(text + trackCount);

            return v;
        }
    }

    /**
     * Starts the screen first, then posts the artist's list from the map as a sticky event so the
     * screen receives it even if it subscribes later. An artist not in the map posts null.
     */
    public final void openArtistTracks(String artist) {
        Intent i = new Intent(getActivity(), SonyTrackListForDownloadedArtistActivity.class);
        startActivity(i);

        List<SonyAudioInfoBean> tracks;
        synchronized (this) {
            tracks = artistTracks.get(artist);
        }
        EventBus.getDefault().postSticky(new PlayerEvent(tracks, PlayerEvent.EVENT_ARTIST_SELECTED));
    }

    public class ArtistItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (Util.checkExtraClick()) {
                return;
            }

            // Takes the name from the fragment's artists list, which is filled with the same
            // tracks as the adapter's.
            openArtistTracks(artists.get(position).getArtist());
        }
    }

}
