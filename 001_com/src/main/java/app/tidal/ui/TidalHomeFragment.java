package app.tidal.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.onlinesource.tidal.Request.TidalFeatureNewAlbumsRequest;
import com.zalvira.music.onlinesource.tidal.Request.TidalFeatureNewPlaylistRequest;
import com.zalvira.music.onlinesource.tidal.Request.TidalRequest;
import com.zalvira.music.onlinesource.tidal.TidalHomeAlbumListAdapter;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistListBean;

/**
 * Tidal page of the home menu: the new albums and the new playlists, each in a horizontal row,
 * loaded once when the view is created.
 */
public class TidalHomeFragment extends Fragment {
    private TidalHomeAlbumListAdapter albumAdapter;
    private TidalPlaylistAdapter playlistAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tidal_home, container, false);
        albumAdapter = new TidalHomeAlbumListAdapter(getActivity());
        playlistAdapter = new TidalPlaylistAdapter(getActivity());
        android.support.v7.widget.RecyclerView albums = (android.support.v7.widget.RecyclerView) rootView.findViewById(R.id.tidal_home_albums);
        albums.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(getActivity(), android.support.v7.widget.LinearLayoutManager.HORIZONTAL, false));
        albums.setAdapter(albumAdapter);
        RecyclerView playlists = (RecyclerView) rootView.findViewById(R.id.tidal_home_playlists);
        playlists.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        playlists.setAdapter(playlistAdapter);
        load(new TidalFeatureNewAlbumsRequest(0));
        load(new TidalFeatureNewPlaylistRequest(1));
        return rootView;
    }

    /**
     * The album reply is parsed into the request's own bean type, the playlist reply into the
     * playlist list that the playlist row reads; each goes to its row on the main thread. A failed
     * request leaves the rows as they are.
     */
    private void load(TidalRequest request) {
        request.request(new TidalRequest.OnResponseListener() {
            @Override
            public void onSuccess(TidalRequest request, Response response) {
                if (response == null || getActivity() == null) {
                    return;
                }
                final SimpleOnlinePlaylist bean;
                try {
                    bean = JSON.parseObject(response.getResult(), request instanceof TidalFeatureNewAlbumsRequest
                            ? request.getResponseDatasSupportClass() : TidalPlaylistListBean.class);
                } catch (Throwable throwable) {
                    HibyMusicSdk.printStackTrace(throwable);
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (request instanceof TidalFeatureNewAlbumsRequest) {
                            albumAdapter.setData(bean);
                        } else {
                            playlistAdapter.setData(bean);
                        }
                    }
                });
            }

            @Override
            public void onError(TidalRequest request, Throwable e) {
                HibyMusicSdk.printStackTrace(e);
            }
        });
    }
}
