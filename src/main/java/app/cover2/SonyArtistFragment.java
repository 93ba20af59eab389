/*
 * Searches SonyManager for artists matching a keyword and shows the names as one sorted list,
 * opening an album list screen for the tapped artist. A sticky IndexedItem event supplies the
 * keyword and stream flag; the search runs once the queue goes idle, or is deferred through
 * pendingRefresh until the fragment is shown again. loadArtists fetches pages into pageCache,
 * rebuilds artistNames from every cached page and hands a copy to the adapter. It keeps chaining
 * pages until about three pages' worth are loaded, and near-bottom scrolling fetches more.
 * searchGeneration drops responses that belong to an earlier search.
 */
package app.cover2;

import app.event.IndexedItem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonyArtistAlbumListActivity;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SonyArtistFragment extends BaseLoadingFragment {

    public TextView tipView;
    public ListView listView;
    public ArtistAdapter adapter;
    public String keyword = "";
    /**
     * Starts true, so a keyword that arrives before onHiddenChanged(false) is only recorded
     * through pendingRefresh.
     */
    public boolean hidden = true;
    /**
     * Set by a hidden-time keyword or a LocalAudio DeleteEvent; restartSearch clears it, and
     * showing the fragment consumes it.
     */
    public boolean pendingRefresh = false;
    /**
     * Sorted union of all cached pages; onClickItem indexes into it, which works because the
     * adapter is given a copy in the same order.
     */
    public List<String> artistNames = new ArrayList<>();
    /**
     * Set in onLoad and cleared on success or failure; the scroll listener won't start another
     * page while it is true.
     */
    public boolean loading = false;
    public ProgressBar progressBar;
    public TextView placeholderView;
    public SonyPagination pagination;
    /**
     * Request page size; with 50 the automatic chaining in onSuccess stops once 150 names are
     * loaded.
     */
    public int pageSize = 50;
    public int currentPage = 1;
    /**
     * Keyed by the page number the server reports, so refetching a page replaces its entry instead
     * of duplicating names.
     */
    public Map<Integer, List<String>> pageCache = new LinkedHashMap<>();
    /**
     * Sent to the search as "S" when true and "D" when false, and passed on as the isStream extra.
     */
    public boolean streamMode = true;
    /**
     * Bumped for each fresh search; each request captures the value so late callbacks from older
     * searches are ignored.
     */
    private int searchGeneration = 0;

    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            onClickItem(i);
        }
    }

    public class ArtistAdapter extends BaseAdapter {
        public List<String> artists = new ArrayList<>();

        @Override
        public int getCount() {
            return artists == null ? 0 : artists.size();
        }

        @Override
        public Object getItem(int i) {
            return artists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row and its tagged holder when one is passed in, inflating only
            // when none is given.
            ItemViewHolder holder = null;
            View itemView = null;
            if (view == null) {
                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.sonyhires_artist_item, null);
                holder = new ItemViewHolder();
                holder.titleView = itemView.findViewById(R.id.id_artist_album_list_title);
                itemView.setTag(holder);
            } else {
                itemView = view;
                holder = (ItemViewHolder) view.getTag();
            }
            String artist = artists.get(i);
            holder.titleView.setText(artist);
            return itemView;
        }

        public class ItemViewHolder {
            public TextView titleView;
        }

        /**
         * Copies into the adapter's own list; a null list keeps the current rows but still
         * triggers a redraw.
         */
        public final void setItems(List<String> list) {
            if (list != null) {
                artists.clear();
                artists.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    public void updateUIForCall() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the view at once; size and image are applied only when Glide delivers the bitmap, at
     * 13dp tall with width scaled to the aspect ratio. For a 200x50 bitmap and 13dp = 39px, width
     * is 200*39/50 = 156, with integer division truncating.
     */
    private ImageView createCoverView(String url) {
        final ImageView imageView = new ImageView(getActivity());
        Glide.with(getActivity()).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                int height = Util.dip2px(getActivity(), 13.0f);
                int width = (bitmap.getWidth() * height) / bitmap.getHeight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.setMargins(0, 0, Util.dip2px(getActivity(), 5.0f), 0);
                imageView.setLayoutParams(params);
                imageView.setImageBitmap(bitmap);
            }
        });
        return imageView;
    }

    /**
     * Returning false makes the idle handler run only once and then be removed from the queue.
     */
    private boolean runPendingSearch() {
        restartSearch();
        return false;
    }

    private void loadArtists(boolean fromFirst) {
        // A fresh search restarts from page 1 and empties the cache so names from the previous
        // keyword disappear.
        if (fromFirst) {
            currentPage = 1;
            pageCache.clear();
            searchGeneration++;
        }
        // Captured per request; loadArtists(false) keeps the current generation so chained pages
        // stay valid.
        final int requestGeneration = searchGeneration;
        SonyManager.getInstance().search("artist", keyword, streamMode ? "S" : "D", "", "", "", "", pageSize, currentPage, new SonyManager.RequestListListener() {
            @Override
            public void onLoad() {
                loading = true;
            }

            @Override
            public void onSuccess(Object result, SonyPagination pag, boolean isMore) {
                if (requestGeneration != searchGeneration) {
                    return;
                }
                pagination = pag;
                // The result is cast unchecked to a list of artist names.
                pageCache.put(pagination.getCurrent(), (List<String>) result);
                artistNames.clear();
                for (List<String> listItem : pageCache.values()) {
                    artistNames.addAll(listItem);
                }
                Collections.sort(artistNames);
                updateArtistList(artistNames, pagination);
                loading = false;
                // Keep fetching until at least three pages' worth of artists are loaded
                if (artistNames.size() < pageSize * 3 && pagination.getCurrent() < pagination.getPages()) {
                    // Example: pageSize 50, page 1 returns 50 names and 5 pages exist, so 50 < 150
                    // and 1 < 5 and page 2 is requested; after page 3 the total reaches 150 and
                    // chaining stops.
                    currentPage = pagination.getCurrent() + 1;
                    loadArtists(false);
                }
            }

            @Override
            public void onFail(String msg) {
                loading = false;
            }
        });
    }

    private void restartSearch() {
        pendingRefresh = false;
        // An empty keyword means no search, though pendingRefresh is still cleared.
        if (!TextUtils.isEmpty(keyword)) {
            loadArtists(true);
        }
    }

    private void scheduleSearch() {
        // Looper.prepare throws if this thread already has a looper, as the main thread does for
        // MAIN-mode events; the exception is caught so the existing looper's queue is used.
        try {
            Looper.prepare();
        } catch (RuntimeException re) {
            System.out.println("tag-n debug 5-24  ########### Looper is running ###########");
        }
        // Run the search once the message queue is idle
        Looper.myQueue().addIdleHandler(() -> runPendingSearch());
    }

    private void downLoadImage(String url, ImageView view) {
        Glide.with(getActivity()).load(url).placeholder(R.drawable.hiby_fm_search_default).into(view);
    }

    private void initUI(View view) {
        tipView = (TextView) $(view, R.id.sonyhires_tip_view);
        listView = (ListView) $(view, R.id.sonyhires_artist_listview);
        adapter = new ArtistAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());

        progressBar = (ProgressBar) $(view, R.id.sonyhires_progressbar);
        placeholderView = (TextView) $(view, R.id.sonyhires_paceholder_view);
        placeholderView.setVisibility(View.GONE);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops within five rows of the end, no request is
                // running, and pages remain. With 150 rows the last visible position must be at
                // least 145.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 5 && !loading && pagination != null && pagination.getPages() > pagination.getCurrent()) {
                    currentPage = pagination.getCurrent() + 1;
                    loadArtists(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
    }

    private void updateArtistList(List<String> artists, SonyPagination pag) {
        if (artists == null) {
            return;
        }
        if (artists.size() == 0) {
            tipView.setText(R.string.sonyhires_my_msg_empty_tip);
        } else {
            // Shows a fixed label with the server's total count, not the number of names loaded so
            // far.
            tipView.setText(String.format(getString(R.string.sonyhires_tab_title_format), "艺术家", pag.getCount()));
        }

        adapter.setItems(artists);
    }

    private void onClickItem(int index) {
        // The list position maps directly to artistNames because the adapter holds a copy in the
        // same sorted order.
        String artist = artistNames.get(index);
        Intent intent = new Intent(getActivity(), SonyArtistAlbumListActivity.class);
        intent.putExtra("ARTISTS", artist);
        intent.putExtra("isStream", streamMode);
        getActivity().startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sonyhires_artist_fragment, null);
        initUI(view);
        // Registration happens after initUI because a sticky IndexedItem can be delivered
        // immediately and start a search that updates these views.
        registerEventBus();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops events from reaching views that are
        // gone.
        unregisterEventBus();
        super.onDestroyView();
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem event) {
        // Only IndexedItem events whose count is 13 are handled here; all others are ignored.
        if (event.getCount() != 13)
            return;
        keyword = (String) event.getPayload();
        streamMode = event.isEnabled();
        // While visible the search is queued for idle time; while hidden it is deferred until the
        // fragment is shown.
        if (!hidden) {
            scheduleSearch();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Replays a deferred search on becoming visible, then cancels any active batch selection
        // whether the fragment is shown or hidden.
        if (!hidden && pendingRefresh) {
            scheduleSearch();
        }
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DeleteEvent event) {
        if (event.mComeFrom == ComeFrom.LocalAudio) {
            pendingRefresh = true;
        }
    }
}
