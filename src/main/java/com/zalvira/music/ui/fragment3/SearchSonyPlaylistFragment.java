/*
 * Shows SonyManager playlist search results in a grid and re-runs the search when a keyword
 * arrives as a sticky EventBus IndexedItem with index 13. A keyword that arrives while the
 * fragment is hidden is only recorded, and the search waits until onHiddenChanged reports it
 * visible; in both cases the search itself runs from a one-shot idle handler. search3 sends one
 * paged request and passes a PlaylistSearchCallback built on this fragment. The static accessors
 * expose the paging fields and the private methods search3, showResults, downLoadImage and
 * openPlaylist to other classes. Tapping a row opens SonyTrackListForPlaylistActivity for that
 * playlist.
 */
package com.zalvira.music.ui.fragment3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForPlaylistActivity;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.online.sony.bean.SonyPlaylistInfoBean;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.fragment.BaseFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import app.event.IndexedItem;
import app.player.music.ui.fragment.CoverLoadCallback;
import app.player.music.ui.fragment.PlaylistItemClickListener;
import app.player.music.ui.fragment.PlaylistScrollListener;
import app.player.music.ui.fragment.PlaylistSearchCallback;
import d.d.a.n_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchSonyPlaylistFragment extends BaseFragment {
    public IndexableRecyclerView recyclerView;
    public SonyPlaylistAdapter adapter;
    public TextView resultView;
    /**
     * While this is empty, searchIfKeyword returns without sending a request.
     */
    public String keyword = "";
    /**
     * Starts true, so a keyword that arrives before the first onHiddenChanged(false) only sets
     * hasToupdateUI.
     */
    public boolean hidden = true;
    /**
     * Set by a keyword that arrives while hidden or by a LocalAudio DeleteEvent. searchIfKeyword
     * clears it before checking the keyword.
     */
    public boolean hasToupdateUI = false;
    public List<SonyPlaylistInfoBean> playlists=new ArrayList<>();
    public SonyPagination pagination;
    public boolean isLoading = false;
    public int pageSize = 20;
    /**
     * Page index sent with each request, starting at 1. search3(true) resets it, and setPageNumber
     * lets other classes change it before a search3(false).
     */
    public int pageNumber =1;
    public ProgressBar progressBar;
    /**
     * Cleared on every search3(true). The shown code fills it only through getCachePages.
     */
    public Map<Integer,List<SonyPlaylistInfoBean>> cachePages = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sony_fragment_search_playlist_result, null);
        initUI(view);
        // Registration lasts until onDestroyView. Because both subscribers are sticky, the last
        // posted events are delivered again when a new view registers.
        registerEventBus();
        return view;
    }

    private void initUI(View view) {
        resultView = (TextView) $(view, R.id.tv_result);
        recyclerView = (IndexableRecyclerView) $(view, R.id.listView_result);
        adapter = new SonyPlaylistAdapter(getActivity());
        // The column count comes from getSpanCount.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getSpanCount()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PlaylistItemClickListener(this));
        progressBar = (ProgressBar) $(view, R.id.progress_bar);

        recyclerView.setOnScrollListener(new PlaylistScrollListener(this));
    }

    /**
     * Splits the display width into 450-pixel columns, rounded down, with at least 2. For example,
     * 1440 gives 3, 1080 gives 2, and 800 gives 1, which is raised to 2.
     */
    private int getSpanCount() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int spanCount = width / 450;
        if (spanCount < 2) {
            return 2;
        }
        return spanCount;
    }

    private void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // onCreateView calls safe.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        unregisterEventBus();
        super.onDestroyView();
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem eventMessage){
        // Only index 13 is handled here, and its payload is cast to String as the keyword.
        if(eventMessage.getIndex() != 13){
            return ;
        }
        keyword = (String) eventMessage.getPayload();
        if(!hidden){
            searchWhenIdle();
        }else{
            hasToupdateUI = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if(!hidden && hasToupdateUI){
            searchWhenIdle();
        }
        if(BatchModeTool.getInstance().getBatchModeState()){
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    private void searchWhenIdle(){
        // Looper.prepare throws a RuntimeException when the current thread already has a Looper,
        // as the main thread does. The catch lets execution continue to myQueue.
        try {
            Looper.prepare();
        } catch (RuntimeException e) {
            System.out.println("tag-n debug 5-24  ########### Looper is running ###########");
        }
        // The handler runs once the queue is idle, and returning false removes it after that
        // single run.
        Looper.myQueue().addIdleHandler(() -> {
            searchIfKeyword();
            return false;
        });
    }
    private void searchIfKeyword() {
        // The flag is cleared before the empty check, so an empty keyword still ends the pending
        // state.
        hasToupdateUI = false;
        if (TextUtils.isEmpty(keyword)) {
            return ;
        }
        search3(true);
    }

    public void updateUIForCall(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With true, the search restarts at page 1, shows the spinner and clears the page cache. With
     * false, it requests the current pageNumber; after setPageNumber(fragment, 3), for example, it
     * asks for page 3 with 20 items per page.
     */
    private void search3(boolean turnToPageOne) {
        if (turnToPageOne) {
            pageNumber = 1;
            progressBar.setVisibility(View.VISIBLE);
            cachePages.clear();
        }
        SonyManager.getInstance().search("playlist", keyword, "S", "", "", "","", pageSize, pageNumber, new PlaylistSearchCallback(this));
    }

    private void downLoadImage(String url, ImageView iconView){
        n_2.a(this).a(url).e(R.drawable.skin_default_album_small).a(iconView);
    }

    // Creates an ImageView and loads the cover into it as a bitmap.
    private ImageView createCoverView(String url) {
        ImageView iconView = new ImageView(getActivity());
        n_2.a(this).a(url).i().a(d.d.a.d.b.c_2.RESULT).b(new CoverLoadCallback(this, iconView));
        return iconView;
    }


    /**
     * 来自在线歌单API
     *
     * @param playlistInfoBeans
     * 包括: 歌单的名字, 专辑封面的路径和歌单ID
     */
    private void showResults(List<SonyPlaylistInfoBean> playlistInfoBeans, SonyPagination pagination) {
        // The spinner is hidden on every delivery. A null list leaves the text and the adapter
        // unchanged.
        progressBar.setVisibility(View.GONE);
        if (playlistInfoBeans != null) {
            if (playlistInfoBeans.size() == 0) {
                resultView.setText(R.string.search_result_null);
            }else {
                // For a non-empty list the count comes from pagination rather than from the list
                // size, so pagination must be non-null here.
                resultView.setText(String.format(getString(R.string.sony_search_result_count),"歌单",pagination.getCount()));
            }
            // Replaces the adapter contents with this list rather than appending to them.
            adapter.setData(playlistInfoBeans);
        }
    }

    // Accessors used by the listener and callback classes.
    public static boolean isLoading(SearchSonyPlaylistFragment fragment) {
        return fragment.isLoading;
    }

    public static SonyPagination getPagination(SearchSonyPlaylistFragment fragment) {
        return fragment.pagination;
    }

    public static SonyPlaylistAdapter getAdapter(SearchSonyPlaylistFragment fragment) {
        return fragment.adapter;
    }

    public static int getPageSize(SearchSonyPlaylistFragment fragment) {
        return fragment.pageSize;
    }

    public static ProgressBar getProgressBar(SearchSonyPlaylistFragment fragment) {
        return fragment.progressBar;
    }

    public static Map getCachePages(SearchSonyPlaylistFragment fragment) {
        return fragment.cachePages;
    }

    public static List getPlaylists(SearchSonyPlaylistFragment fragment) {
        return fragment.playlists;
    }

    /**
     * Like the other setters here, it returns the value it assigned.
     */
    public static boolean setLoading(SearchSonyPlaylistFragment fragment, boolean loading) {
        fragment.isLoading = loading;
        return loading;
    }

    public static void search(SearchSonyPlaylistFragment fragment, boolean turnToPageOne) {
        fragment.search3(turnToPageOne);
    }

    public static void deliverResults(SearchSonyPlaylistFragment fragment, List list, SonyPagination pagination) {
        fragment.showResults(list, pagination);
    }

    public static SonyPagination setPagination(SearchSonyPlaylistFragment fragment, SonyPagination pagination) {
        fragment.pagination = pagination;
        return pagination;
    }

    public static void loadImage(SearchSonyPlaylistFragment fragment, String url, ImageView iconView) {
        fragment.downLoadImage(url, iconView);
    }

    public static void onPlaylistClicked(SearchSonyPlaylistFragment fragment, SonyPlaylistInfoBean playlistInfoBean) {
        fragment.openPlaylist(playlistInfoBean);
    }

    public static int setPageNumber(SearchSonyPlaylistFragment fragment, int pageNumber) {
        fragment.pageNumber = pageNumber;
        return pageNumber;
    }

    /**
     * Each row inflates sony_online_playlist_item, and the adapter itself handles row clicks. The
     * position stored in the row tag identifies the clicked item.
     */
    public class SonyPlaylistAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        public List<SonyPlaylistInfoBean> playlists = new ArrayList<>();
        public SearchSonyPlaylistFragment.OnPlaylistClickListener listener;

        public SonyPlaylistAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SearchSonyPlaylistFragment.this.getActivity()).inflate(R.layout.sony_online_playlist_item, null);
            view.setOnClickListener(this);
            return new PlaylistViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return playlists == null ? 0 : playlists.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
            SonyPlaylistInfoBean pl = playlists.get(position);
            viewHolder.title.setText(pl.getTitle());

            SearchSonyPlaylistFragment.this.downLoadImage(pl.getIcon(), viewHolder.cover);
            // The tag is set on every bind because holders are recycled, and onClick reads the
            // position back from it.
            viewHolder.itemView.setTag(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports the same id, 0.
            return 0;
        }

        @Override
        public void onClick(View v) {
            // If no listener is set, the click does nothing.
            int position = (int) v.getTag();
            if (listener != null) {
                listener.onPlaylistClick(playlists.get(position));
            }
        }

        /**
         * Clear runs before addAll, so data must be a different list from playlists and must be
         * non-null. showResults passes only non-null lists.
         */
        private void setData(List<SonyPlaylistInfoBean> data) {
            playlists.clear();
            playlists.addAll(data);
            this.notifyDataSetChanged();
        }

        class PlaylistViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView title;
            public ImageView cover;

            public PlaylistViewHolder(@NonNull View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.cover = (ImageView) itemView.findViewById(R.id.playlist_item_img);
                this.title = (TextView) itemView.findViewById(R.id.playlist_item_name);
            }
        }

        public void setOnItemClickListener(SearchSonyPlaylistFragment.OnPlaylistClickListener listener) {
            this.listener = listener;
        }
    }

    public interface OnPlaylistClickListener {
        void onPlaylistClick(SonyPlaylistInfoBean playlistInfoBean);
    }

    class PlaylistClickListener implements OnPlaylistClickListener {

        @Override
        public void onPlaylistClick(SonyPlaylistInfoBean playlistInfoBean) {
            openPlaylist(playlistInfoBean);
        }
    }

    /**
     * Passes the playlist id and title as the "id" and "name" extras.
     */
    private void openPlaylist(SonyPlaylistInfoBean playlistInfoBean) {
        Intent intent = new Intent(getActivity(), SonyTrackListForPlaylistActivity.class);
        intent.putExtra("id", playlistInfoBean.getId());
        intent.putExtra("name", playlistInfoBean.getTitle());
        startActivity(intent);
    }

    /**
     * Delivered on a background thread. It only marks a pending refresh, which runs the next time
     * the fragment becomes visible.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEvent(DeleteEvent deleteEvent) {
        if (deleteEvent.mComeFrom == ComeFrom.LocalAudio) {
            hasToupdateUI = true;
        }
    }
}
