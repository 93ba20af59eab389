package app.tidal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.onlinesource.tidal.Request.TidalFeatureNewAlbumsRequest;
import com.zalvira.music.onlinesource.tidal.Request.TidalFeatureNewPlaylistRequest;
import com.zalvira.music.onlinesource.tidal.Request.TidalRequest;
import com.zalvira.music.onlinesource.tidal.TidalFavInfoActivity;
import com.zalvira.music.onlinesource.tidal.TidalGenresClassify;
import com.zalvira.music.onlinesource.tidal.TidalHomeAlbumListAdapter;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistListBean;

import org.json.JSONObject;

import app.tidal.IdNamePair;
import app.tidal.ResultCallback;
import app.tidal.UserCache;

/**
 * Tidal page of the home menu: the new albums and the new playlists, each in a horizontal row,
 * loaded once when the view is created, under the entries to the genres and to the user's collection. Without a Tidal session the page offers the sign-in by
 * device code first: it shows the link and code to confirm elsewhere, asks for the token at the
 * interval the server names, keeps the token and the session, then loads the rows.
 */
public class TidalHomeFragment extends Fragment {
    private TidalHomeAlbumListAdapter albumAdapter;
    private TidalPlaylistAdapter playlistAdapter;
    private TextView loginView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tidal_home, container, false);
        albumAdapter = new TidalHomeAlbumListAdapter(getActivity());
        playlistAdapter = new TidalPlaylistAdapter(getActivity());
        // the album row's adapter is of the support library, whose own resources the app doesn't
        // package: its view is made here, in the row's place
        android.support.v7.widget.RecyclerView albums = new android.support.v7.widget.RecyclerView(getActivity());
        albums.setId(R.id.tidal_home_albums);
        ((ViewGroup) rootView.findViewById(R.id.tidal_home_albums_row)).addView(albums);
        albums.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(getActivity(), android.support.v7.widget.LinearLayoutManager.HORIZONTAL, false));
        albums.setAdapter(albumAdapter);
        RecyclerView playlists = (RecyclerView) rootView.findViewById(R.id.tidal_home_playlists);
        playlists.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        playlists.setAdapter(playlistAdapter);
        loginView = (TextView) rootView.findViewById(R.id.tidal_home_login);
        loginView.setOnClickListener(v -> signIn());
        rootView.findViewById(R.id.tidal_home_genres).setOnClickListener(v -> startActivity(new Intent(getActivity(), TidalGenresClassify.class)));
        rootView.findViewById(R.id.tidal_home_collection).setOnClickListener(v -> startActivity(new Intent(getActivity(), TidalFavInfoActivity.class)));
        if (TidalManager.isLogin(getActivity())) {
            loadHome();
        } else {
            loginView.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    private void loadHome() {
        loginView.setVisibility(View.GONE);
        load(new TidalFeatureNewAlbumsRequest(0));
        load(new TidalFeatureNewPlaylistRequest(1));
    }

    private void signIn() {
        TidalManager.getInstance().requestLoginUrl(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject code) {
                if (getActivity() == null) {
                    return;
                }
                loginView.setText(code.optString("verificationUriComplete"));
                awaitToken(code.optString("deviceCode"), code.optInt("interval", 2) * 1000L);
            }

            @Override
            public void onError(Throwable e) {
                HibyMusicSdk.printStackTrace(e);
            }
        });
    }

    /** Asks for the token while the code waits to be confirmed; a refused or expired code ends the sign-in. */
    private void awaitToken(String deviceCode, long interval) {
        TidalManager.getInstance().getToken(deviceCode, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair token) {
                if (getActivity() == null) {
                    return;
                }
                if (token.getId() != 0 || !UserCache.saveTokens(getActivity(), token.getName())) {
                    loginView.setText(R.string.login);
                    return;
                }
                TidalManager.getInstance().fetchSession(UserCache.getAccessToken(getActivity()), new ResultCallback<IdNamePair>() {
                    @Override
                    public void onSuccess(IdNamePair session) {
                        if (getActivity() != null && session.getId() == 0 && UserCache.saveSessionJson(getActivity(), session.getName())) {
                            loadHome();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() != null && String.valueOf(e.getMessage()).contains("authorization_pending")) {
                    handler.postDelayed(() -> awaitToken(deviceCode, interval), interval);
                    return;
                }
                if (getActivity() != null) {
                    loginView.setText(R.string.login);
                }
                HibyMusicSdk.printStackTrace(e);
            }
        });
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
