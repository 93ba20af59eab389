package com.zalvira.music.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;
import com.zalvira.subsonicapi.entity.Playlist;
import com.zalvira.subsonicapi.response.GetPlaylistResponse;
import com.zalvira.subsonicapi.response.GetPlaylistsResponse;

import java.util.ArrayList;
import java.util.List;

import H6.SubsonicClientManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the playlists of the Subsonic server (the playlists tab of StreamActivity); a tap plays the
 * playlist's songs from the first one.
 */
public class StreamPlaylistsFragment extends StubLoadingFragment {
    private ListView listView;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    private final List<Playlist> playlists = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stream_playlists, container, false);
        listView = (ListView) rootView.findViewById(R.id.stream_playlists_list);
        emptyView = (TextView) rootView.findViewById(R.id.stream_playlists_empty);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> playPlaylist(playlists.get(position)));
        return rootView;
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        try {
            SubsonicClientManager.getInstance().getClient().getApi().getPlaylists().enqueue(new Callback<GetPlaylistsResponse>() {
                @Override
                public void onResponse(Call<GetPlaylistsResponse> call, Response<GetPlaylistsResponse> response) {
                    List<Playlist> list = new ArrayList<>();
                    if (response.body() != null && response.body().error == null) {
                        list = response.body().playlistsWrapper.playlists;
                    }
                    showPlaylists(list);
                }

                @Override
                public void onFailure(Call<GetPlaylistsResponse> call, Throwable t) {
                    showPlaylists(new ArrayList<Playlist>());
                }
            });
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            showPlaylists(new ArrayList<Playlist>());
        }
    }

    private void showPlaylists(List<Playlist> list) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            if (listView == null) {
                return;
            }
            playlists.clear();
            playlists.addAll(list);
            adapter.clear();
            for (Playlist playlist : list) {
                adapter.add(playlist.name + " (" + playlist.songCount + ")");
            }
            emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private void playPlaylist(Playlist playlist) {
        SubsonicClientManager.getInstance().getClient().getApi().getPlaylist(playlist.id).enqueue(new Callback<GetPlaylistResponse>() {
            @Override
            public void onResponse(Call<GetPlaylistResponse> call, Response<GetPlaylistResponse> response) {
                if (response.body() == null || response.body().error != null || response.body().playlist.getEntries().isEmpty()) {
                    return;
                }
                StreamPlaylistBean streamList = new StreamPlaylistBean();
                streamList.setId(System.currentTimeMillis() + "");
                List<StreamAudioInfoBean> trackList = new ArrayList<>();
                for (MusicDirectoryChild song : response.body().playlist.getEntries()) {
                    StreamAudioInfoBean streamInfo = new StreamAudioInfoBean();
                    streamInfo.setAlbum(song.album);
                    streamInfo.setArtist(song.artist);
                    streamInfo.setAlbumId(song.albumId);
                    streamInfo.setBitrate("1");
                    streamInfo.setCdNo(song.discNumber);
                    streamInfo.setDuration(song.duration);
                    streamInfo.setIcon(song.coverArt);
                    streamInfo.setDescription(song.title);
                    streamInfo.setId(song.id);
                    streamInfo.setName(song.title);
                    streamInfo.setSize(song.size + "");
                    streamInfo.setTrackNo(song.track);
                    streamInfo.setResourceExists(true);
                    streamInfo.setUrl(SubsonicClientManager.getInstance().getStreamUrl(song));
                    trackList.add(streamInfo);
                }
                streamList.setTrackList(trackList);
                MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(streamList);
                if (mediaList != null && mediaList.size() > 0) {
                    mediaList.get(0).play();
                }
            }

            @Override
            public void onFailure(Call<GetPlaylistResponse> call, Throwable t) {
                HibyMusicSdk.printStackTrace(t);
            }
        });
    }
}
