package app.mediapager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.Activity.Activity3.SearchHistoryActivity;
import com.zalvira.music.Presenter.SearchHistoryActivityPrensenter;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.qobuz.QobuzFavouriteActivity;
import com.zalvira.music.onlinesource.qobuz.QobuzGenresClassify;
import com.zalvira.music.online.qobuz.QobuzProvider;
import com.zalvira.music.sydavik.online.qobuz.QobuzManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.onlinesource.qobuz.adapter.QobuzHomeAlbumListAdapter;
import com.zalvira.music.onlinesource.qobuz.adapter.QobuzHomePlaylistListAdapter;
import com.zalvira.music.onlinesource.qobuz.request.QobuzFeaturedAlbumsRequest;
import com.zalvira.music.onlinesource.qobuz.request.QobuzFeaturedPlaylistsRequest;
import com.zalvira.music.onlinesource.tidal.Request.TidalRequest;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;

import app.dialog.WebLoginDialog;
import app.tidal.IdNamePair;
import app.tidal.ResultCallback;

/**
 * Qobuz page of the home menu: the featured albums and the featured playlists, each in a
 * horizontal row, loaded once when the view is created, below the entries to the genres, the
 * search and the favourites. Above them, without a Qobuz login, the
 * sign-in: Qobuz's sign-in page in a web dialog, whose redirect brings a code that is traded for
 * the token, then the account is read.
 */
public class QobuzHomePageFragment extends Fragment {
    /** Qobuz's sign-in page for this app, which sends the browser back to the address the dialog watches. */
    public static final String LOGIN_URL = "https://www.qobuz.com/signin/oauth?ext_app_id=" + QobuzProvider.APP_ID
            + "&redirect_url=https://www.musicvendor.example/";
    private QobuzHomeAlbumListAdapter albumAdapter;
    private QobuzHomePlaylistListAdapter playlistAdapter;
    private TextView loginView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_qobuz_home, container, false);
        albumAdapter = new QobuzHomeAlbumListAdapter(getActivity());
        playlistAdapter = new QobuzHomePlaylistListAdapter(getActivity());
        // the rows' adapters are of the support library, whose own resources the app doesn't
        // package: their views are made here, in the rows' places
        initRow((ViewGroup) rootView.findViewById(R.id.qobuz_home_albums_row), R.id.qobuz_home_albums, albumAdapter);
        initRow((ViewGroup) rootView.findViewById(R.id.qobuz_home_playlists_row), R.id.qobuz_home_playlists, playlistAdapter);
        loginView = (TextView) rootView.findViewById(R.id.qobuz_home_login);
        loginView.setVisibility(QobuzManager.isLogin(getActivity()) ? View.GONE : View.VISIBLE);
        loginView.setOnClickListener(v -> signIn());
        rootView.findViewById(R.id.qobuz_home_genres).setOnClickListener(v -> startActivity(new Intent(getActivity(), QobuzGenresClassify.class)));
        rootView.findViewById(R.id.qobuz_home_search).setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchHistoryActivity.class)
                .putExtra(SearchHistoryActivityPrensenter.EXTRA_SEARCH_TYPE, SearchHistoryActivityPrensenter.TYPE_ONLINE_QOBUZ)));
        rootView.findViewById(R.id.qobuz_home_collection).setOnClickListener(v -> startActivity(new Intent(getActivity(), QobuzFavouriteActivity.class)));
        load(new QobuzFeaturedAlbumsRequest(0), albumAdapter);
        load(new QobuzFeaturedPlaylistsRequest(1), playlistAdapter);
        return rootView;
    }

    private void initRow(ViewGroup row, int id, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setId(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        row.addView(recyclerView);
    }

    private void signIn() {
        final WebLoginDialog[] dialog = new WebLoginDialog[1];
        dialog[0] = new WebLoginDialog(getActivity(), LOGIN_URL, new WebLoginDialog.AuthCallback() {
            @Override
            public void onComplete(String code) {
                QobuzManager.getInstance().getToken(code, new ResultCallback<IdNamePair>() {
                    @Override
                    public void onSuccess(IdNamePair token) {
                        dialog[0].dismiss();
                        if (token.getId() != 0 || getActivity() == null) {
                            return;
                        }
                        loginView.setVisibility(View.GONE);
                        QobuzManager.getInstance().getUserInfo(JSON.parseObject(token.getName()).getString("user_id"), new ResultCallback<IdNamePair>() {
                            @Override
                            public void onSuccess(IdNamePair user) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog[0].dismiss();
                        HibyMusicSdk.printStackTrace(e);
                    }
                });
            }

            @Override
            public void onCancel() {
                dialog[0].dismiss();
            }

            @Override
            public void onException(String errorMessage) {
                ToastTool.showToast(getActivity(), errorMessage);
            }
        }, R.style.MyDialog);
        dialog[0].show();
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
