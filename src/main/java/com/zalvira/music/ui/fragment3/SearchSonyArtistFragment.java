/*
 * Shows a paged list of artist names from a Sony online artist search and opens an artist's album
 * list when a row is tapped. Sticky EventBus messages carry the keyword and stream flag. A search
 * runs right away if the fragment is visible, or is deferred until it becomes visible.
 * performSearch asks SonyManager for one page, and ArtistSearchCallback and
 * ArtistListScrollListener work on the page, pagination and loading fields through the static
 * accessors at the end. Results come back through deliverResults into the adapter.
 */
package com.zalvira.music.ui.fragment3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.event.IndexedItem;
import com.app.music.ui.search.ArtistListScrollListener;
import com.app.music.ui.search.ArtistSearchCallback;
import com.app.music.ui.search.ImageViewBitmapTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonyArtistAlbumListActivity;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchSonyArtistFragment extends BaseFragment {
    /**
     * Holds its own copy of the shown names, filled only by replaceItems.
     */
    public ResultAdapter adapter;

    public ListView listView;
    public TextView resultText;
    public String keyword = "";
    public boolean hidden = true;
    public boolean pendingSearch = false;
    /**
     * Row taps are resolved against this list, not the adapter's copy. Other classes reach it only
     * through getArtists.
     */
    public List<String> artists = new ArrayList<>();
    public boolean loading = false;
    public ProgressBar progressBar;
    public TextView filterText;
    /**
     * Set by the search callback via setPagination. showResults reads its count, so it must be set
     * before non-empty results are shown.
     */
    public SonyPagination pagination;
    public int pageSize = 50;
    public int page = 1;
    /**
     * Keyed by page number in insertion order. It is emptied whenever a search restarts from page
     * 1.
     */
    public Map<Integer, List<String>> pageResults = new LinkedHashMap<>();
    public boolean streamOnly = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sony_fragment_search_result, null);
        initUI(view);
        // Registering here delivers any sticky search event already posted, so a keyword sent
        // before the view existed still gets handled.
        registerEventBus();
        return view;
    }

    @Override
    public void onDestroyView() {
        unregisterEventBus();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem eventMessage) {
        // 13: Sony online search request
        if (eventMessage.getIndex() != 13) {
            return;
        }

        keyword = (String) eventMessage.getPayload();
        streamOnly = eventMessage.isEnabled();

        // While hidden, only the flag is set. onHiddenChanged starts the search the next time the
        // fragment is shown, with whatever keyword arrived last.
        if (!hidden) {
            scheduleSearch();
        }else{
            pendingSearch = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden && pendingSearch) {
            scheduleSearch();
        }

        // Leaving or entering this tab drops any batch selection that is in progress.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    // Runs the search once the current looper's message queue is idle.
    private void scheduleSearch() {
        // On a thread that already has a looper, such as the main thread these events arrive on,
        // prepare throws a RuntimeException. That exception is caught, so the idle handler goes
        // onto the existing queue.
        try {
            Looper.prepare();
        } catch (RuntimeException e) {
            System.out.println("tag-n debug 5-24  ########### Looper is running ###########");
        }
        Looper.myQueue().addIdleHandler(() -> {
            runPendingSearch();
            // Returning false removes the handler after one run, so each schedule triggers at most
            // one search.
            return false;
        });
    }

    private void runPendingSearch() {
        pendingSearch = false;
        // An empty or null keyword clears the pending flag without querying, and the current list
        // stays as it is.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        performSearch(true);
    }

    private void downLoadImage(String url, ImageView view) {
        Glide.with(getContext()).load(url).e(R.drawable.skin_default_album_small).into(view);
    }

    private ImageView loadImageView(String url) {
        ImageView view = new ImageView(getActivity());
        // Returns at once with an empty view. Glide fills it asynchronously through a target that
        // also holds this fragment.
        Glide.with(getContext()).load(url).i().diskCacheStrategy(DiskCacheStrategy.RESULT).into(new ImageViewBitmapTarget(this, view));
        return view;
    }

    private void initUI(View view) {
        resultText = (TextView) $(view, R.id.tv_result);
        listView = (ListView) $(view, R.id.listView_result);
        adapter = new ResultAdapter();
        listView.setAdapter(adapter);
        ItemClickListener itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);
        progressBar = (ProgressBar) $(view, R.id.progress_bar);
        filterText = (TextView) $(view, R.id.filter_tv);
        filterText.setVisibility(View.GONE);

        // The scroll listener gets this fragment so it can check loading and pagination and ask
        // for the next page.
        listView.setOnScrollListener(new ArtistListScrollListener(this));
    }

    private void showResults(List<String> items, SonyPagination pagination) {
        // A null list leaves the text and rows untouched. An empty list shows the no-result
        // message and clears the rows through replaceItems.
        if (items != null) {
            if (items.size() == 0) {
                resultText.setText(R.string.search_result_null);
            } else {
                resultText.setText(String.format(getString(R.string.sony_search_result_count), "艺术家", pagination.getCount()));
            }

            adapter.replaceItems(items);
        }
    }

    private void onClickItem(int position) {
        // The position is read from artists, so it has to index that list in the same order as the
        // rows on screen.
        String artist = artists.get(position);
        Intent intent = new Intent(getActivity(), SonyArtistAlbumListActivity.class);
        intent.putExtra("ARTISTS", artist);
        // Passes the same stream-only choice that produced the search on to the album list screen.
        intent.putExtra("isStream",streamOnly);
        getActivity().startActivity(intent);
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onClickItem(position);
        }
    }

    class ResultAdapter extends BaseAdapter {
        public List<String> items = new ArrayList<>();

        @Override
        public int getCount() {
            return null == items ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row shares id 0. Clicks are handled by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.sony_search_artsit_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.lineOne = (TextView) convertView.findViewById(R.id.listview_item_line_one);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String item = items.get(position);
            viewHolder.lineOne.setText(item);
            return convertView;
        }

        class ViewHolder {
            public TextView lineOne;
        }

        private void replaceItems(List<String> items) {
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
            }
            // Notifies even when the list is null, so the view redraws with the old contents.
            notifyDataSetChanged();
        }
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void performSearch(boolean resetToFirst) {
        if (resetToFirst) {
            // A fresh search always starts at page 1. Later pages come from callers that set page
            // via setPage and pass false, which keeps earlier pageResults.
            page = 1;
            pageResults.clear();
        }
        // The third argument is "S" when streamOnly is true and "D" otherwise. For example, with a
        // page size of 50 and page 2, the second block of 50 is requested.
        SonyManager.getInstance().search("artist", keyword, streamOnly ? "S" : "D", "", "", "",
                "", pageSize, page, new ArtistSearchCallback(this));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEvent(DeleteEvent deleteEvent) {
        if (deleteEvent.mComeFrom == ComeFrom.LocalAudio) {
            // This only marks the search as pending. It runs again the next time onHiddenChanged
            // reports the fragment shown, not while it stays visible.
            pendingSearch = true;
        }
    }

    public void updateUIForCall(){
        if(adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Accessors used by the scroll listener, search callback and image target.
    public static boolean isLoading(SearchSonyArtistFragment fragment) {
        return fragment.loading;
    }

    public static SonyPagination getPagination(SearchSonyArtistFragment fragment) {
        return fragment.pagination;
    }

    public static Map getPageResults(SearchSonyArtistFragment fragment) {
        return fragment.pageResults;
    }

    public static List getArtists(SearchSonyArtistFragment fragment) {
        return fragment.artists;
    }

    public static int getPageSize(SearchSonyArtistFragment fragment) {
        return fragment.pageSize;
    }

    /**
     * Like the other setters below, it returns the value it stored.
     */
    public static boolean setLoading(SearchSonyArtistFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    public static void search(SearchSonyArtistFragment fragment, boolean resetToFirst) {
        fragment.performSearch(resetToFirst);
    }

    public static SonyPagination setPagination(SearchSonyArtistFragment fragment, SonyPagination pagination) {
        fragment.pagination = pagination;
        return pagination;
    }

    public static void clickItem(SearchSonyArtistFragment fragment, int position) {
        fragment.onClickItem(position);
    }

    public static int setPage(SearchSonyArtistFragment fragment, int page) {
        fragment.page = page;
        return page;
    }

    /**
     * The raw List is handed to showResults unchecked. Its elements are used as String in the
     * adapter.
     */
    public static void deliverResults(SearchSonyArtistFragment fragment, List list, SonyPagination pagination) {
        fragment.showResults(list, pagination);
    }
}
