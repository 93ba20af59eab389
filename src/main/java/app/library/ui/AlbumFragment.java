/*
 * Shows the signed-in user's favorite albums from the Emby client as a horizontal row of cards,
 * and opens an album's detail screen when one is tapped. onCreateView inflates the layout and
 * builds the adapter. A caller then runs refreshFavorites, which wraps its listener in a callback
 * that drives the loading dialog and refills the adapter. loadFavorites reads the user id from the
 * current session; when there is none it goes through login, whose success calls loadFavorites
 * again. The adapter field is shared by the view setup, the refresh callbacks and the click
 * handler, so refreshFavorites relies on onCreateView having run.
 */
package app.library.ui;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.emby.EmbyApiClient;
import app.emby.RequestCallback;
import app.model2.ArtistInfo2;
import app.model2.AuthenticationResult;
import app.model2.QueryResultBaseItemDto;
import app.recycler.ViewHolder2;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.emby.activity.AlbumInfoActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AlbumFragment extends BaseLoadingFragment {

    /**
     * Created in initRecyclerView and left null if that method got no view; the refresh callbacks
     * and item clicks both read it.
     */
    private BaseRecyclerAdapter2<ArtistInfo2> adapter;


    private void initRecyclerView(View view) {
        if (view == null) {
            return;
        }

        RecyclerView recyclerView = view.findViewById(R.id.baseview_recyclerview);
        // Starts with an empty list; refreshFavorites later clears it and fills it with the
        // fetched albums.
        adapter = new BaseRecyclerAdapter2<ArtistInfo2>(mActivity, R.layout.music_square_recycler_item, new ArrayList<>()) {
            @Override
            public void bindItem(ViewHolder2 holder, ArtistInfo2 item, int position) {
                holder.setText2(R.id.item_title, item.getName());
                ImageView img = (ImageView) holder.findView(R.id.item_img);

                // The placeholder comes from the current skin and is shown until Glide delivers
                // the image at the item's primary image URL.
                Glide.with(mActivity)
                        .load(EmbyApiClient.getInstance().getPrimaryImageUrl(item.getId()))
                        .placeholder(SkinManager.getInstance().getDrawable2(com.zalvira.music.R.drawable.user_default_avatar))
                        .into(img);

            }
        };
        recyclerView.setAdapter(adapter);
        // Horizontal and not reversed, so the favorites scroll sideways in a single row.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // position indexes the adapter's current data, which is exactly what the last
                // successful refresh added.
                openAlbumInfo(adapter.getDatas().get(position));
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.baseview_loadable_recyclerview, container, false);
        TextView tvTitel = view.findViewById(R.id.title);
        if (tvTitel != null) {
            // The title is set only when the inflated layout has a title view; the recycler setup
            // runs either way.
            tvTitel.setText(com.zalvira.music.R.string.album_favorites);
        }
        initRecyclerView(view);
        return view;
    }


    /**
     * Reports onStart first, then either fetches favorite albums for the session's user or takes
     * the login detour. Exceptions thrown synchronously by the client are caught and reported
     * through onFailed with the message "error". Request errors arrive through onError with the
     * exception's localized message.
     */
    private void loadFavorites(RequestCallback<QueryResultBaseItemDto> callback) {
        try {
            callback.onStart();
            String userId = null;
            if (EmbyApiClient.getInstance().getCurrentSession() != null
                    && EmbyApiClient.getInstance().getCurrentSession().getUser() != null) {

                userId = EmbyApiClient.getInstance().getCurrentSession().getUser().getId();
            }

            // no signed-in user yet: log in first, then load again
            if (userId == null) {
                login(callback);
                return;
            }

            // The album query is filtered by "IsFavorite". The answer comes back through the
            // ResultCallback, so this method can return before any data arrives.
            EmbyApiClient.getInstance().getMusicAlbums(userId,null,"IsFavorite",0,20,new EmbyApiClient.ResultCallback<QueryResultBaseItemDto>() {
                @Override
                public void onError(Exception exception) {
                    callback.onFailed(exception, exception.getLocalizedMessage());
                }

                @Override
                public void onResponse(QueryResultBaseItemDto response) {
                    if (response == null) {
                        // A null response is turned into a failure with the message "empty", so
                        // the wrapper still gets to dismiss its dialog.
                        callback.onFailed(new Exception("response is null"), "empty");
                        return;
                    }
                    callback.onSuccess(response);
                }
            });
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, "error");
        }
    }

    /**
     * Logs in and, once the result carries a user id, calls loadFavorites again. That second pass
     * reads the id from the current session and calls onStart a second time.
     */
    private void login(RequestCallback<QueryResultBaseItemDto> callback) {
        EmbyApiClient.getInstance().login(new EmbyApiClient.SessionCallback() {
            @Override
            public void onError(Exception ex) {
                callback.onFailed(ex, ex.getLocalizedMessage());
            }

            @Override
            public void onSuccess(AuthenticationResult result) {
                // A missing result, user or user id is each treated as a failed login and is not
                // retried.
                if (result == null || result.getUser() == null || result.getUser().getId() == null) {
                    callback.onFailed(new Exception("result is null"), "login failed");
                    return;
                }
                loadFavorites(callback);
            }
        });
    }


    /**
     * Must be called after onCreateView, because every success and failure path touches adapter.
     * listener may be null.
     */
    public void refreshFavorites(RequestCallback<QueryResultBaseItemDto> listener) {

        RequestCallback<QueryResultBaseItemDto> callback = new RequestCallback<QueryResultBaseItemDto>() {
            @Override
            public void onSuccess(QueryResultBaseItemDto result) {
                // Adapter and view changes go through runOnUiThread, so this callback does not
                // depend on which thread the client answers on.
                SydaVikApplication.runOnUiThread(() -> {

                    // Clearing before adding replaces the contents: 5 old albums and 3 fetched
                    // ones leave exactly 3.
                    adapter.clearData();
                    ArrayList<ArtistInfo2> list = new ArrayList<>(result.getItems());
                    adapter.addData(list);
                    // The dialog is dismissed, and the root view hidden for an empty list, only
                    // when the host is a BaseActivity; any other host keeps the view's visibility
                    // unchanged.
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).dismissLoaddingDialog();
                        View view = getView();
                        if (view != null) {
                            view.setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
                        }
                    }
                    // The listener hears of success only after the adapter already holds the new
                    // items.
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFailed(Throwable t, String msg) {
                SydaVikApplication.runOnUiThread(() -> {
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).dismissLoaddingDialog();
                        View view = getView();
                        if (view != null) {
                            view.setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
                        }
                    }
                });
                // Unlike the success path, the listener is called here on the current thread,
                // outside the posted block, so it can run before the dialog is dismissed.
                if (listener != null) {
                    listener.onFailed(t, msg);
                }
            }

            @Override
            public void onStart() {
                // When the session has no user, this runs twice per refresh: once before login and
                // once on the retry.
                SydaVikApplication.runOnUiThread(() -> {
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).showLoaddingDialog("", true);
                    }
                });
                if (listener != null) {
                    listener.onStart();
                }
            }
        };
        loadFavorites(callback);
    }

    private void openAlbumInfo(ArtistInfo2 artistInfo) {
        if (artistInfo == null) {
            return;
        }
        AlbumInfoActivity.AlbumInfo2 albumInfo;

        // Genres fall back to "" when they are null. Appending "" to the overview always yields a
        // String, so a null overview becomes the text "null".
        albumInfo = new AlbumInfoActivity.AlbumInfo2(artistInfo.getId()
                , artistInfo.getName()
                , EmbyApiClient.getInstance().getPrimaryImageUrl(artistInfo.getId())
                , artistInfo.getArtistName()
                , artistInfo.getGenres() != null ? artistInfo.getGenres().toString() : ""
                , artistInfo.getOverview() + "");
        AlbumInfoActivity.launch(mActivity, albumInfo);
    }



}
