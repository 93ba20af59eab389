package app.mediapager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.onlinesource.qobuz.adapter.QobuzHomeAlbumListAdapter;
import com.zalvira.music.onlinesource.qobuz.adapter.QobuzHomePlaylistListAdapter;
import com.zalvira.music.onlinesource.qobuz.request.QobuzFeaturedAlbumsRequest;
import com.zalvira.music.onlinesource.qobuz.request.QobuzFeaturedPlaylistsRequest;
import com.zalvira.music.onlinesource.tidal.Request.TidalRequest;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;

/**
 * Qobuz page of the home menu: the featured albums and the featured playlists, each in a
 * horizontal row, loaded once when the view is created.
 */
public class QobuzHomePageFragment extends Fragment {
    private QobuzHomeAlbumListAdapter albumAdapter;
    private QobuzHomePlaylistListAdapter playlistAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_qobuz_home, container, false);
        albumAdapter = new QobuzHomeAlbumListAdapter(getActivity());
        playlistAdapter = new QobuzHomePlaylistListAdapter(getActivity());
        initRow((RecyclerView) rootView.findViewById(R.id.qobuz_home_albums), albumAdapter);
        initRow((RecyclerView) rootView.findViewById(R.id.qobuz_home_playlists), playlistAdapter);
        load(new QobuzFeaturedAlbumsRequest(0), albumAdapter);
        load(new QobuzFeaturedPlaylistsRequest(1), playlistAdapter);
        return rootView;
    }

    private void initRow(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The reply is parsed into the request's own bean type and handed to the row's adapter on the
     * main thread; a failed request or a view that is gone leaves the row as it is.
     */
    private void load(TidalRequest request, final RecyclerView.Adapter adapter) {
        request.request(new TidalRequest.OnResponseListener() {
            @Override
            public void onSuccess(TidalRequest request, Response response) {
                if (response == null || getActivity() == null) {
                    return;
                }
                final SimpleOnlinePlaylist bean;
                try {
                    bean = JSON.parseObject(response.getResult(), request.getResponseDatasSupportClass());
                } catch (Throwable throwable) {
                    HibyMusicSdk.printStackTrace(throwable);
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter instanceof QobuzHomeAlbumListAdapter) {
                            ((QobuzHomeAlbumListAdapter) adapter).setData(bean);
                        } else {
                            ((QobuzHomePlaylistListAdapter) adapter).setData(bean);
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
