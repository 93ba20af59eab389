/*
 * Lists the signed-in user's favorite artists from the media server in a horizontal strip, and
 * starts the artist info screen on tap. onCreateView creates the adapter. loadFavoriteArtists
 * calls the private fetchFavoriteArtists and applies the delivered items on the UI thread, showing
 * a loading dialog meanwhile. A missing user id triggers a sign-in followed by a retry of the same
 * query. The fragment's view is hidden whenever the adapter holds no artists.
 */
package app.stream.ui;

import com.bumptech.glide.Glide;
import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.recycler.ViewHolder2;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.jellyfin.activity.ArtistInfoActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import jellyfin.dto.AuthenticationResult;
import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

public class FavoriteArtistFragment extends BaseLoadingFragment {
    /**
     * Null until onCreateView runs initRecyclerView. Click positions and every delivery go through
     * this adapter.
     */
    public BaseRecyclerAdapter2<MediaItemDto> adapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.work_fragment_shortcut_item, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(R.string.jellyfin_shortcut_favorite_artists);
        }
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        if (view == null) return;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Rows reuse the album item layout and the default album-art placeholder. Each row shows
        // the artist's name and the cover from the client's primary image URL for its id.
        adapter = new BaseRecyclerAdapter2<MediaItemDto>(mActivity, R.layout.work_item_album, new ArrayList<>()) {
            @Override
            public void convert(ViewHolder2 holder, MediaItemDto item, int position) {
                holder.setText2(R.id.tv_name, item.getName());
                ImageView iv = holder.findView(R.id.iv_cover);
                Glide.with(mActivity)
                        .load(MediaServerClient.getInstance().getPrimaryImageUrl(item.getId()))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.global_default_album_art))
                        .into(iv);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Looks up the tapped artist by position in the adapter's current data.
                openArtistInfo(adapter.getDatas().get(position));
            }
        });
    }

    /**
     * Reachable only through loadFavoriteArtists and its own retry. onStart is signalled first,
     * and the result arrives via deliver or onFailed from the client's callbacks.
     */
    private void fetchFavoriteArtists(final LoadCallback<ItemsResult> callback) {
        try {
            callback.onStart();
            String userId = null;
            if (MediaServerClient.getInstance().getUser() != null && MediaServerClient.getInstance().getUser().getUser() != null) {
                userId = MediaServerClient.getInstance().getUser().getUser().getId();
            }

            if (userId == null) {
                // No logged-in user yet: sign in again, then retry the query
                MediaServerClient.getInstance().reconnect(new MediaServerClient.SessionCallback() {
                    @Override
                    public void onError(Exception exception) {
                        callback.onFailed(exception, exception.getLocalizedMessage());
                    }

                    @Override
                    public void onSuccess(AuthenticationResult result) {
                        // A sign-in counts only if it yields a user id. A successful sign-in runs
                        // this method again from the top, including onStart, and the query is then
                        // issued by that second call.
                        if (result != null && result.getUser() != null && result.getUser().getId()!=null){
                            fetchFavoriteArtists(callback);
                        }else{
                            callback.onFailed(new Exception("result is null"),"login failed");
                        }
                    }
                });
                return;
            }

            // Requests artists flagged IsFavorite for the user. A null response is reported as a
            // failure described "empty"; any other response is delivered as is.
            MediaServerClient.getInstance().queryArtistsAsync(userId, null, null, "IsFavorite", 0, 20, new MediaServerClient.ResultCallback<ItemsResult>() {
                @Override
                public void onError(Exception exception) {
                    callback.onFailed(exception, exception.getLocalizedMessage());
                }

                @Override
                public void onResponse(ItemsResult response) {
                    if (response == null) {
                        callback.onFailed(new Exception("response is null"),"empty");
                    } else {
                        callback.deliver(response);
                    }
                }
            });

        } catch (Exception e) {
            // Synchronous failures during setup, such as one thrown by onStart, are logged and
            // reported with the description "error".
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e,"error");
        }
    }

    /**
     * A null artist does nothing. Otherwise the whole item is handed to ArtistInfoActivity as the
     * "artistInfo" extra, so the receiver must read it under that key.
     */
    public final void openArtistInfo(MediaItemDto artist) {
        if (artist == null) return;
        Intent intent = new Intent(mActivity, ArtistInfoActivity.class);
        intent.putExtra("artistInfo", artist);
        mActivity.startActivity(intent);
    }

    /**
     * Accepts a null callback. Needs the adapter from onCreateView, because both delivery and
     * failure read it.
     */
    public void loadFavoriteArtists(final LoadCallback<ItemsResult> callback) {
        fetchFavoriteArtists(new LoadCallback<ItemsResult>() {
            @Override
            public void deliver(final ItemsResult res) {
                SydaVikApplication.runOnUiThread(() -> {
                    // Clearing first makes each delivery replace the list instead of appending to
                    // it.
                    adapter.clearData();
                    List<MediaItemDto> itemsList = new ArrayList<>(res.getItems());
                    adapter.addData(itemsList);

                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).dismissLoaddingDialog();
                    }

                    View rootView = FavoriteArtistFragment.this.getView();
                    if (rootView != null) {
                        // An empty result hides the whole fragment view. A detached fragment has
                        // no view, and the null check skips it.
                        rootView.setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
                    }

                    if (callback != null) {
                        callback.deliver(res);
                    }
                });
            }

            @Override
            public void onStart() {
                // Only the dialog is posted to the UI thread. The caller's onStart runs
                // immediately on the current thread.
                SydaVikApplication.runOnUiThread(() -> {
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).showLoaddingDialog("", true);
                    }
                });
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(Throwable throwable, String desc) {
                // Existing artists are kept on failure, so visibility reflects the last successful
                // load.
                SydaVikApplication.runOnUiThread(() -> {
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).dismissLoaddingDialog();
                    }
                    View rootView = FavoriteArtistFragment.this.getView();
                    if (rootView != null) {
                        rootView.setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
                    }
                });
                // Forwarded without waiting for the posted dialog and visibility changes.
                if (callback != null) {
                    callback.onFailed(throwable, desc);
                }
            }
        });
    }
}
