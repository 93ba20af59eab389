/*
 * Shows a vertical list of media items that the media server returns for the artist held by the
 * hosting ArtistInfoActivityV2, and opens a new artist page when a row is tapped. initView has to
 * run first, from onCreateView, because it creates the adapter and the empty and list views that
 * the fetch callbacks use. lazyFetchData starts fetchArtistInfo, which reports through a
 * LoadCallback. Each callback moves onto the UI thread to show the loading dialog, fill the
 * adapter or close the dialog. When no user id is known, the fetch reconnects to the server first
 * and then calls itself again.
 */
package app.stream.ui;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;
import app.recycler.ViewHolder2;
import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.ArtistInfoActivityV2;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import java.util.ArrayList;

import jellyfin.dto.AuthenticationResult;
import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

/**
 * Relies on mActivity, set in onAttach, for the host cast, for Glide, for intents and for posting
 * work to the UI thread.
 */
public class ArtistListFragment2 extends BaseLoadingFragment {
    /**
     * Created in initView with an empty list; each successful fetch replaces all of its data.
     */
    public BaseRecyclerAdapter2<MediaItemDto> adapter;
    public View emptyView;

    /**
     * Holds the same rv_songs RecyclerView that initView sets up; here it is used only to switch
     * its visibility.
     */
    public View listView;

    /**
     * Exactly one of the two views is visible: an empty data list shows the empty view and hides
     * the list, and any item reverses that.
     */
    private void updateEmptyState() {
        emptyView.setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(!adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Resolves the logged-in user's id, then asks the server for items under the host artist's id
     * with a limit of 2000. It reports through callback: onStart first, then deliver on a non-null
     * result or onFailed otherwise. Any exception thrown while building the request, including a
     * host that is not an ArtistInfoActivityV2, is caught and reported as onFailed with the
     * message "error".
     */
    private void fetchArtistInfo(final LoadCallback<ItemsResult> callback) {
        try {
            callback.onStart();
            String userId = null;

            // The id is read only when both the session and its user object exist; otherwise it
            // stays null and leads to a reconnect.
            if (MediaServerClient.getInstance().getUser() != null &&
                    MediaServerClient.getInstance().getUser().getUser() != null) {
                userId = MediaServerClient.getInstance().getUser().getUser().getId();
            }
            if (userId == null) {
                // 没有登录用户时先重新连接，成功后再次请求
                MediaServerClient.getInstance().reconnect(new MediaServerClient.SessionCallback() {
                    @Override
                    public void onError(Exception e) {
                        callback.onFailed(e, e.getLocalizedMessage());
                    }
                    @Override
                    public void onSuccess(AuthenticationResult result) {
                        // A reconnect that returns no user id counts as a login failure. A usable
                        // result re-enters this method, so onStart fires a second time and the
                        // loading dialog is shown again before the real query.
                        if (result == null || result.getUser() == null || result.getUser().getId() == null)
                            callback.onFailed(new Exception("result is null"), "login failed");
                        else {
                            fetchArtistInfo(callback);
                        }
                    }
                });
                // Returning here keeps the query below from running without a user id; the retry
                // from onSuccess performs it instead.
                return;
            }
            MediaServerClient.getInstance().queryItemsAsync(((ArtistInfoActivityV2)mActivity).getArtistInfo().getId(), userId,
                    2000/*limit*/, new MediaServerClient.ResultCallback<ItemsResult>() {
                        @Override
                        public void onError(Exception e) {
                            callback.onFailed(e, e.getLocalizedMessage());
                        }
                        @Override
                        public void onResponse(ItemsResult result) {
                            // A null response is turned into a failure, so deliver only ever
                            // receives a non-null result.
                            if (result == null)
                                callback.onFailed(new Exception("empty"), "empty");
                            else
                                callback.deliver(result);
                        }
                    });
        } catch (final Exception e) {
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, "error");
        }
    }


    /**
     * Opens a new ArtistInfoActivityV2 for the item at the given adapter position and passes the
     * MediaItemDto as the "artistInfo" extra. It does nothing when the list is null or empty, or
     * when the item at that position is null.
     */
    public final void openArtistDetail(int position) {
        if (adapter.getDatas() == null || adapter.getDatas().isEmpty())
            return;

        MediaItemDto selectedItem = adapter.getDatas().get(position);
        if (selectedItem == null) return;

        // 跳转到歌手详情页
        Intent intent = new Intent(mActivity, ArtistInfoActivityV2.class);
        intent.putExtra("artistInfo", selectedItem);
        mActivity.startActivity(intent);
    }

    public final void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_songs);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));

        // Each row shows the item name and uses Glide to load the server's primary image for the
        // item id, with the skin's artist icon as the placeholder while it loads.
        adapter = new BaseRecyclerAdapter2<MediaItemDto>(mActivity, R.layout.item_layout4, new ArrayList<MediaItemDto>()) {
            @Override
            public void bindView(ViewHolder2 holder, MediaItemDto data, int pos) {
                ((TextView)holder.findView(R.id.tv_item_title)).setText(data.getName());

                ImageView artView = ((ImageView)holder.findView(R.id.iv_art));
                Glide.with(mActivity).
                        load(MediaServerClient.getInstance().getPrimaryImageUrl(data.getId())).
                        placeholder(SkinManager.getInstance().getDrawable2(R.drawable.tab_icon_artist_all)).
                        into(artView);
            }
        };
        // A long press is not consumed because the method returns false; a tap opens the tapped
        // item.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                openArtistDetail(pos);
            }
        });
        recyclerView.setAdapter(adapter);

        // Both views are looked up here because updateEmptyState and the failure handler need
        // them.
        emptyView = view.findViewById(R.id.ll_empty);
        listView = view.findViewById(R.id.rv_songs);
    }

    /**
     * Called by the base fragment's lazy-loading flow; a successful load replaces the list
     * contents with the server's items.
     */
    @Override
    public void lazyFetchData() {
        super.lazyFetchData();

        fetchArtistInfo(new LoadCallback<ItemsResult>() {

            // Runs on the UI thread. It replaces the adapter contents with the new items, closes
            // the loading dialog and updates which view is visible. When there are zero items it
            // also shows a no-artist toast.
            private void handleItems(final ItemsResult result) {
                adapter.clearData();
                adapter.addData(result.getItems());
                dismissLoaddingDialog();
                updateEmptyState();

                if (result.getItems().isEmpty())
                    ToastTool.showToast(
                            SydaVikApplication.getInstance(),
                            ResourcesUtil.getInstance()
                                    .getResources(SydaVikApplication.getInstance())
                                    .getString(com.zalvira.music.R.string.no_artist));
            }

            // On failure the dialog closes and the empty view is hidden, while the list keeps
            // whatever it showed before.
            private void handleFailure() {
                dismissLoaddingDialog();
                emptyView.setVisibility(View.GONE);
            }

            private void handleStart() {
                showLoaddingDialog();
            }
            // Each override posts its handler through the host activity's runOnUiThread, so the
            // server callbacks can be delivered from any thread.
            @Override
            public void deliver(final ItemsResult result) {
                LogPlus.d("###resp:"+result);
                mActivity.runOnUiThread(() -> handleItems(result));
            }
            @Override
            public void onFailed(final Throwable throwable, String msg) {
                HibyMusicSdk.printStackTrace(throwable);
                mActivity.runOnUiThread(() -> handleFailure());
            }

            @Override
            public void onStart() {
                mActivity.runOnUiThread(() -> handleStart());
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host for later callbacks and lookups; fetchArtistInfo expects it to be an
        // ArtistInfoActivityV2.
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jellyfin_songs_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        // Reports the fragment to the base class as visible before the normal resume runs.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
