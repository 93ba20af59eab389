/*
 * Shows the signed-in user's favorite albums from the media server as a horizontal strip of covers
 * and names, and opens an album's info screen on tap. onCreateView builds the adapter that later
 * steps fill. loadFavoriteAlbums asks fetchFavoriteAlbums for the list and applies the result on
 * the UI thread. When the shared client has no user id, fetchFavoriteAlbums signs in again and
 * then calls itself. A loading dialog covers the request, and the whole view is hidden while the
 * list is empty.
 */
package app.stream.ui;

import com.bumptech.glide.Glide;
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

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.recycler.ViewHolder2;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.jellyfin.activity.AlbumInfoActivity;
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


public class FavoriteAlbumFragment extends BaseLoadingFragment {
    /**
     * Assigned in initRecyclerView, so it is null until onCreateView has run. loadFavoriteAlbums
     * and the click listener both depend on it.
     */
    public BaseRecyclerAdapter2<MediaItemDto> adapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.work_fragment_shortcut_item, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(R.string.jellyfin_shortcut_favorite_albums);
        }
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        if (view == null) return;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Starts with an empty list, so the strip is blank until a delivery arrives. Each row is
        // bound from its item alone: the name, plus a Glide cover loaded from the client's primary
        // image URL for the item id, with the skin's default album art as placeholder.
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
                // The position indexes the adapter's current list, so it refers to whatever was
                // last delivered.
                openAlbumInfo(adapter.getDatas().get(position));
            }
        });
    }

    /**
     * Calls onStart before anything else, so every outcome is preceded by it. Results come back
     * through deliver or onFailed from the client's callbacks, not necessarily on the UI thread.
     */
    public final void fetchFavoriteAlbums(final LoadCallback<ItemsResult> callback) {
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
                        // Only a result carrying a user id counts as signed in. A successful
                        // sign-in re-enters this method, which calls onStart again and reads the
                        // id from the client's session once more.
                        if (result != null && result.getUser() != null && result.getUser().getId()!=null){
                            fetchFavoriteAlbums(callback);
                        }else{
                            callback.onFailed(new Exception("result is null"),"login failed");
                        }
                    }
                });
                return;
            }

            // Requests albums flagged IsFavorite for this user. An error or a null response
            // becomes onFailed, and any other response is passed to deliver unchanged.
            MediaServerClient.getInstance().queryAlbumsAsync(userId, null, "IsFavorite", 0, 20, new MediaServerClient.ResultCallback<ItemsResult>() {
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
            // Anything thrown while the request is being set up, including from callback.onStart,
            // is logged and reported with the description "error".
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e,"error");
        }
    }

    public final void openAlbumInfo(MediaItemDto album) {
        if (album == null) return;
        // Production year and child count are passed as strings, and an absent value becomes an
        // empty string; for example, a year of 1999 becomes "1999". The cover URL is built the
        // same way as in the list rows.
        AlbumInfoActivity.AlbumInfo2 albumInfo = new AlbumInfoActivity.AlbumInfo2(album.getId(), album.getName(), MediaServerClient.getInstance().getPrimaryImageUrl(album.getId()), album.getAlbumArtist(), album.getProductionYear() != null ? album.getProductionYear().toString() : "", album.getChildCount() != null ? album.getChildCount().toString() : "");

        AlbumInfoActivity.launch(mActivity, albumInfo);
    }

    /**
     * Wraps the caller's callback, which may be null, so the UI is updated before the caller is
     * told. Requires onCreateView to have run, because the wrapper uses adapter.
     */
    public void loadFavoriteAlbums(final LoadCallback<ItemsResult> callback) {
        fetchFavoriteAlbums(new LoadCallback<ItemsResult>() {
            @Override
            public void deliver(final ItemsResult res) {
                SydaVikApplication.runOnUiThread(() -> {
                    // The adapter is cleared before the new items are copied in, so repeated loads
                    // replace the albums instead of duplicating them.
                    adapter.clearData();
                    List<MediaItemDto> itemsList = new ArrayList<>(res.getItems());
                    adapter.addData(itemsList);

                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).dismissLoaddingDialog();
                    }

                    View rootView = FavoriteAlbumFragment.this.getView();
                    if (rootView != null) {
                        // Visibility follows the adapter's contents: zero items hides the whole
                        // fragment view. getView() is null once the view has been destroyed.
                        rootView.setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
                    }

                    if (callback != null) {
                        callback.deliver(res);
                    }
                });
            }

            @Override
            public void onStart() {
                // The dialog is posted to the UI thread, while the caller's onStart runs at once,
                // so the caller may see onStart before the dialog appears.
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
                // On failure the previous items stay in the adapter, so the strip stays visible
                // only if it already held albums.
                SydaVikApplication.runOnUiThread(() -> {
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).dismissLoaddingDialog();
                    }
                    View rootView = FavoriteAlbumFragment.this.getView();
                    if (rootView != null) {
                        rootView.setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
                    }
                });
                // Unlike deliver, a failure is forwarded immediately on the calling thread rather
                // than after the posted UI work.
                if (callback != null) {
                    callback.onFailed(throwable, desc);
                }
            }
        });
    }
}
