/*
 * Shows playlist search results in a grid for a keyword that arrives as a sticky EventBus event.
 * Each result page is stored in pagesData under its page number. On every successful response all
 * pages are flattened into playlists and pushed to the adapter. A new search increments
 * searchGeneration, and responses carrying an older generation are dropped. While the fragment is
 * hidden, keyword and delete events only set pendingRefresh, and onHiddenChanged starts the search
 * once it is shown. Further pages load automatically until sixty items are shown, and then on
 * scroll.
 */
package app.cover2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event.IndexedItem;

import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForPlaylistActivity;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.online.sony.bean.SonyPlaylistInfoBean;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.request.animation.GlideAnimation;

public class SonyPlaylistFragment extends BaseLoadingFragment {
    public PlaylistAdapter adapter;
    public TextView countText;
    public ProgressBar loadingBar;
    public SonyPagination pagination;
    public IndexableRecyclerView recyclerView;
    public String keyword = "";
    /**
     * Starts as true, so a keyword event that arrives before the first onHiddenChanged(false) is
     * deferred.
     */
    public boolean hidden = true;
    public boolean pendingRefresh = false;
    public List<SonyPlaylistInfoBean> playlists = new ArrayList();
    public boolean loading = false;
    /**
     * Page size for each request. It also sets the prefetch threshold of three pages (60 items)
     * and the scroll trigger distance.
     */
    public int pageSize = 20;
    public int currentPage = 1;
    /**
     * Insertion order is kept, so playlists lists pages in the order their responses arrived. A
     * page fetched again overwrites its entry.
     */
    public Map<Integer, List<SonyPlaylistInfoBean>> pagesData = new LinkedHashMap();
    /**
     * Each flushed search increments this. Callbacks compare their captured copy with it to ignore
     * results from a replaced search.
     */
    private int searchGeneration = 0;

    public class PlaylistAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        public OnItemClickListener onItemClickListener;
        public List<SonyPlaylistInfoBean> items = new ArrayList();

        public class PlaylistViewHolder extends RecyclerView.ViewHolder {
            public View container;
            public ImageView coverImage;
            public TextView titleText;

            public PlaylistViewHolder(@NonNull View itemView) {
                super(itemView);
                this.container = itemView;
                this.coverImage = (ImageView) itemView.findViewById(R.id.item_image);
                this.titleText = (TextView) itemView.findViewById(R.id.playlist_info);
            }
        }

        public PlaylistAdapter(Context context) {
            super(context);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every position.
            return 0L;
        }

        private void setData(List<SonyPlaylistInfoBean> list) {
            // The caller's list is copied into items, so later changes to playlists do not reach
            // the adapter until setData is called again.
            this.items.clear();
            this.items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            List<SonyPlaylistInfoBean> list = this.items;
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PlaylistViewHolder h = (PlaylistViewHolder) holder;
            SonyPlaylistInfoBean item = this.items.get(position);
            h.titleText.setText(item.getTitle());
            SonyPlaylistFragment.this.downLoadImage(item.getIcon(), h.coverImage);
            // The position is stored on the container, and onClick reads it back to find the item.
            h.container.setTag(Integer.valueOf(position));
        }

        @Override
        public void onClick(View v) {
            int position = ((Integer) v.getTag()).intValue();
            if (this.onItemClickListener != null) {
                this.onItemClickListener.onItemClick(this.items.get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent. The adapter itself listens for clicks on each container.
            PlaylistViewHolder holder = new PlaylistViewHolder(LayoutInflater.from(SonyPlaylistFragment.this.getActivity()).inflate(R.layout.sonyhires_playlist_item, null));
            holder.container.setOnClickListener(this);
            return holder;
        }
    }

    public class PlaylistClickOpener implements OnItemClickListener {
        public PlaylistClickOpener() {
        }

        @Override
        public void onItemClick(SonyPlaylistInfoBean item) {
            // Opens the track list with the id and title as extras, whereas the listener set in
            // initUI passes the id and icon.
            SonyPlaylistFragment.this.startPlaylistActivity(item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SonyPlaylistInfoBean sonyPlaylistInfoBean);
    }

    private ImageView createCoverImage(String url) {
        final ImageView view = new ImageView(getActivity());
        Glide.with(getActivity()).load(url).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                // The image is scaled to a fixed 13dp height, and the width keeps the bitmap's
                // aspect ratio. If the height resolves to 39px, a 200x100 bitmap gets a width of
                // 78. The view is returned before this runs, so its size is set only once the
                // bitmap arrives.
                int height = Util.dip2px(SonyPlaylistFragment.this.getActivity(), 13.0f);
                int width = (resource.getWidth() * height) / resource.getHeight();
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, height);
                p.setMargins(0, 0, Util.dip2px(SonyPlaylistFragment.this.getActivity(), 5.0f), 0);
                view.setLayoutParams(p);
                view.setImageBitmap(resource);
            }
        });
        return view;
    }

    private int calculateSpanCount() {
        Activity activity = getActivity();
        WindowManager wm = (WindowManager) activity.getSystemService("window");
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // The screen width is divided by 450px, with a floor of two columns. A width of 1920 gives
        // 4, and a width of 720 gives 1, which is raised to 2.
        int spancount = screenWidth / 450;
        return spancount < 2 ? 2 : spancount;
    }

    private boolean onIdleRefresh() {
        restartSearch();
        // Returning false removes the idle handler after it runs once.
        return false;
    }

    private void searchPlaylists(boolean flush) {
        // A flush restarts at page 1, clears the stored pages and increments the generation, so
        // any responses still in flight are discarded.
        if (flush) {
            this.currentPage = 1;
            this.loadingBar.setVisibility(View.VISIBLE);
            this.pagesData.clear();
            this.searchGeneration++;
        }
        final int generation = this.searchGeneration;
        SonyManager.getInstance().search("playlist", this.keyword, "S", "", "", "", "", this.pageSize, this.currentPage, new SonyManager.RequestListListener() {
            @Override
            public void onFail(String error) {
                if (generation != SonyPlaylistFragment.this.searchGeneration) {
                    return;
                }
                SonyPlaylistFragment.this.loading = false;
                SonyPlaylistFragment.this.loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoad() {
                // Sets loading without checking the generation, so a replaced request can still
                // mark the fragment as loading.
                SonyPlaylistFragment.this.loading = true;
            }

            @Override
            public void onSuccess(Object payload, SonyPagination pagination, boolean fromCache) {
                if (generation != SonyPlaylistFragment.this.searchGeneration) {
                    return;
                }
                SonyPlaylistFragment.this.pagination = pagination;
                // The response is stored under the page number the server reports, not
                // currentPage.
                SonyPlaylistFragment.this.pagesData.put(Integer.valueOf(pagination.getCurrent()), (List) payload);
                SonyPlaylistFragment.this.playlists.clear();
                for (List<SonyPlaylistInfoBean> temp : SonyPlaylistFragment.this.pagesData.values()) {
                    SonyPlaylistFragment.this.playlists.addAll(temp);
                }
                SonyPlaylistFragment.this.updateListView(SonyPlaylistFragment.this.playlists, pagination);
                SonyPlaylistFragment.this.loading = false;
                // Keep loading pages until at least three pages' worth of items are shown
                if (SonyPlaylistFragment.this.playlists.size() < SonyPlaylistFragment.this.pageSize * 3 && pagination.getCurrent() < pagination.getPages()) {
                    SonyPlaylistFragment.this.currentPage = pagination.getCurrent() + 1;
                    SonyPlaylistFragment.this.searchPlaylists(false);
                }
            }
        });
    }

    private void restartSearch() {
        this.pendingRefresh = false;
        // pendingRefresh is cleared even when the keyword is empty, and in that case no search is
        // made.
        if (TextUtils.isEmpty(this.keyword)) {
            return;
        }
        searchPlaylists(true);
    }

    private void refreshOnIdle() {
        try {
            // Looper.prepare throws if the thread already has a looper, which is the case on the
            // main thread where the callers run. The exception is caught so that the idle handler
            // is added to the existing queue.
            Looper.prepare();
        } catch (RuntimeException e) {
            System.out.println("tag-n debug 5-24  ########### Looper is running ###########");
        }
        // The search starts once the queue has no pending messages, not inside the current event.
        Looper.myQueue().addIdleHandler(() -> onIdleRefresh());
    }

    private void updateListView(final List<SonyPlaylistInfoBean> list, final SonyPagination pagination) {
        this.loadingBar.setVisibility(View.GONE);
        // The progress bar is hidden before the null check, so a null list still clears it.
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            this.countText.setText(R.string.song_list_filesize_empty);
        } else {
            // The count shown is the server's total from pagination, not the number of items
            // loaded so far.
            this.countText.setText(String.format(getString(R.string.song_list_filesize_psb_songs), "歌单", Integer.valueOf(pagination.getCount())));
        }
        this.adapter.setData(list);
    }

    private void downLoadImage(String url, ImageView imageView) {
        Glide.with(getActivity()).load(url).placeholder(R.drawable.coverdefaut).into(imageView);
    }

    private void initUI(View view) {
        this.countText = (TextView) $(view, R.id.playlist_count);
        this.recyclerView = (IndexableRecyclerView) $(view, R.id.grid_playlist);
        this.adapter = new PlaylistAdapter(getActivity());
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), calculateSpanCount()));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(SonyPlaylistInfoBean item) {
                // Returns without opening anything when checkExtraClick reports a repeated click.
                if (com.zalvira.music.sydavik.utils.Util.checkExtraClick()) {
                    return;
                }
                Intent trackList = new Intent(SonyPlaylistFragment.this.getActivity(), (Class<?>) SonyTrackListForPlaylistActivity.class);
                trackList.putExtra("id", item.getId());
                trackList.putExtra("icon", item.getIcon());
                SonyPlaylistFragment.this.startActivity(trackList);
            }
        });
        this.loadingBar = (ProgressBar) $(view, R.id.progress_bar);
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only acts when scrolling has stopped, which is state 0, SCROLL_STATE_IDLE.
                if (newState != 0) {
                    return;
                }
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    int lastVisibleItemPosition = ((GridLayoutManager) manager).findLastVisibleItemPosition();
                    // The next page is requested when no request is running, more pages exist, and
                    // the last visible item has passed the lower of two thresholds: pageSize items
                    // before the end, or two thirds of the list. With 120 items the thresholds are
                    // 100 and 80, so 80 applies.
                    if (!SonyPlaylistFragment.this.loading && SonyPlaylistFragment.this.pagination != null && SonyPlaylistFragment.this.pagination.getCurrent() < SonyPlaylistFragment.this.pagination.getPages() && (lastVisibleItemPosition >= SonyPlaylistFragment.this.adapter.getItemCount() - SonyPlaylistFragment.this.pageSize || lastVisibleItemPosition >= (SonyPlaylistFragment.this.adapter.getItemCount() * 2) / 3)) {
                        SonyPlaylistFragment.this.currentPage = SonyPlaylistFragment.this.pagination.getCurrent() + 1;
                        SonyPlaylistFragment.this.searchPlaylists(false);
                    }
                    // The progress bar is only shown while a load is running and the user is
                    // within two items of the end.
                    if (SonyPlaylistFragment.this.loading && lastVisibleItemPosition >= SonyPlaylistFragment.this.adapter.getItemCount() - 2) {
                        SonyPlaylistFragment.this.loadingBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void registerEventBus() {
        // Guarded so that registering twice, or unregistering when not registered, does nothing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sonyhires_playlist, null);
        initUI(view);
        registerEventBus();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the base teardown, so no event handler runs against a view that is
        // being destroyed.
        unregisterEventBus();
        super.onDestroyView();
    }

    public final void startPlaylistActivity(SonyPlaylistInfoBean playlist) {
        Intent trackList = new Intent(getActivity(), (Class<?>) SonyTrackListForPlaylistActivity.class);
        trackList.putExtra("id", playlist.getId());
        trackList.putExtra("name", playlist.getTitle());
        startActivity(trackList);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem query) {
        // Only events whose count is 13 are accepted. All other events return without changing the
        // keyword.
        if (query.getCount() != 13) {
            return;
        }
        // The payload is cast to String and becomes the search keyword.
        this.keyword = (String) query.getPayload();
        if (!this.hidden) {
            refreshOnIdle();
        } else {
            this.pendingRefresh = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // A search deferred while the fragment was hidden runs when it is shown, and again goes
        // through the idle handler.
        if (!hidden && this.pendingRefresh) {
            refreshOnIdle();
        }
        // Any active batch selection is cancelled on every visibility change.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    public void updateUIForCall() {
        PlaylistAdapter playlistAdapter = this.adapter;
        // The adapter is null before onCreateView, so the check avoids acting on it then.
        if (playlistAdapter != null) {
            playlistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on a background thread, so it only sets the flag. The actual refresh waits until
     * onHiddenChanged shows the fragment.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DeleteEvent event) {
        if (event.mComeFrom == ComeFrom.LocalAudio) {
            this.pendingRefresh = true;
        }
    }
}
