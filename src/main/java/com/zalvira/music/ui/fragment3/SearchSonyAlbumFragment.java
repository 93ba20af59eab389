/*
 * Shows album search results for the Sony hi-res source in a ListView. A sticky EventBus message
 * supplies the keyword and the stream/download flag; the search runs from an idle handler when the
 * fragment is visible, or pendingLoad defers it until it is shown. runSearch copies the current
 * filters from the hosting SonySearchActivity and calls SonyManager.search with a
 * SonySearchCallback bound to this fragment; showResults then hands the list to AlbumListAdapter
 * for display. Paging state (pageNumber, pagination, albumPages, loading) is kept in public fields
 * and exposed through static accessors, so the callback, scroll and filter objects that are given
 * this fragment can read and change it.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonySearchActivity;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForAlbumActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyTrackListForAlbumMallActivity;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.DownloadAlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.tools.BatchModeTool;

import com.zalvira.music.ui.callbacks.FilterClickListener;
import com.zalvira.music.ui.callbacks.ScrollListener;
import com.zalvira.music.ui.callbacks.SonySearchCallback;
import com.zalvira.music.ui.callbacks.ImageLoadListener;
import com.zalvira.music.events.EventMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <b>索尼高解析的专辑搜索的Fragment</b>
 * <p>
 * 文件名称:     SearchSonyAlbumFragment.java
 */
public class SearchSonyAlbumFragment extends com.zalvira.music.ui.fragment.BaseFragment {

    public static final String TAG = "SearchSonyAlbumFragment";

    public TextView resultText;
    public ListView listView;

    public AlbumListAdapter albumAdapter;
    public ProgressBar progressBar;
    public TextView filterText;

    /**
     * Set only through setPagination; showResults reads its count for the result text, so it must
     * be set before a non-empty result is shown.
     */
    public SonyPagination pagination;

    public String keyword = "";
    public boolean hidden = true;
    public boolean pendingLoad = false;
    /**
     * The list onClickItem indexes by row position; nothing in this class adds to it, and other
     * code reaches it through getAlbumList.
     */
    public List<SonyAlbumInfoBean> albumList = new ArrayList<>();
    /**
     * Cleared by showResults and otherwise changed only through setLoading.
     */
    public boolean loading = false;
    /**
     * Each request asks for pageSize albums of page pageNumber, which counts from 1; with 20 and
     * page 3 the request covers the third block of 20.
     */
    public int pageSize = 20;
    public int pageNumber = 1;

    /**
     * The four filters stay empty until runSearch copies them from the hosting activity.
     */
    public String formatFilter = "";
    public String sortFilter = "";
    public String regionFilter = "";
    public String genreFilter = "";
    /**
     * True requests access type "S" and shows streaming labels; false requests "D", shows download
     * labels and may send a click to the mall track list.
     */
    public boolean streamMode = true;
    /**
     * A LinkedHashMap keeps pages in the order they were inserted; runSearch clears it on every
     * reset.
     */
    public Map<Integer, List<SonyAlbumInfoBean>> albumPages = new LinkedHashMap<>();

    private void initUI(View view) {
        resultText = (TextView) $(view, R.id.tv_result);
        listView = (ListView) $(view, R.id.listView_result);

        albumAdapter = new AlbumListAdapter();
        listView.setAdapter(albumAdapter);
        ItemClickListener itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);
        progressBar = (ProgressBar) $(view, R.id.progress_bar);
        filterText = (TextView) $(view, R.id.filter_tv);
        // Hidden at first; refreshOnShow makes it visible in stream mode, and nothing here hides
        // it again.
        filterText.setVisibility(View.GONE);
        filterText.setOnClickListener(new FilterClickListener(this));
        listView.setOnScrollListener(new ScrollListener(this));
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering with the view means a recreated view registers again in onCreateView and
        // receives the sticky keyword event anew.
        unregisterEventBus();
        super.onDestroyView();
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sony_fragment_search_result, null);
        initUI(view);
        // Registered after initUI because the sticky event may be delivered during registration,
        // and the search it can lead to uses the views set up there.
        registerEventBus();
        return view;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {

        switch (eventMessage.getEventType()) {
            case 13:
                keyword = (String) eventMessage.getData();
                // The event flag chooses between stream and download search for this keyword.
                streamMode = eventMessage.getFlag();
                if (!hidden) {
                    refreshWhenIdle();
                } else {
                    //标记一下，等UI上来
                    pendingLoad = true;
                }

                break;
        }
    }

    /**
     * Runs on a background thread and only marks that a reload is due the next time the fragment
     * is shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DeleteEvent eventMessage) {

        if (eventMessage.mComeFrom == ComeFrom.LocalAudio) {
            pendingLoad = true;
        }
    }

    /**
     * Looper.prepare fails on a thread that already has a looper, which the catch ignores; the
     * one-shot idle handler then runs refreshOnShow once the current queue is idle.
     */
    private void refreshWhenIdle() {
        //优先加到UI队列后面，让数据访问线程优先执行
        try {
            Looper.prepare();
        } catch(RuntimeException e) {
            System.out.println("tag-n debug 5-24  ########### Looper is running ###########");
        }
        Looper.myQueue().addIdleHandler(() -> {
            refreshOnShow();
            return false;
        });
    }

    private void refreshOnShow() {
        pendingLoad = false;
        // The filter button is shown in stream mode before the keyword check, so it appears even
        // when there is no keyword to search.
        if (streamMode) {
            filterText.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        runSearch(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden && pendingLoad) {
            refreshWhenIdle();
        }
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    public void updateUIForCall() {
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    private void runSearch(boolean reset) {
        // The host must be a SonySearchActivity or this cast throws; when the activity is null or
        // finishing, the filters from the previous search are reused.
        SonySearchActivity sonySearchActivity = (SonySearchActivity) getActivity();
        if (sonySearchActivity != null && !sonySearchActivity.isFinishing()) {
            genreFilter = sonySearchActivity.getGenreFilter();
            formatFilter = sonySearchActivity.getFormatFilter();
            sortFilter = sonySearchActivity.getSortFilter();
            regionFilter = sonySearchActivity.getRegionFilter();
        }

        // A reset search starts from page 1 with no cached pages and shows the progress bar;
        // otherwise pageNumber keeps whatever setPageNumber last stored.
        if (reset) {
            pageNumber = 1;
            albumPages.clear();
            progressBar.setVisibility(View.VISIBLE);
        }

        SonyManager.getInstance().search("album", keyword,
                streamMode ? "S" : "D",
                genreFilter, formatFilter, sortFilter, regionFilter,
                pageSize, pageNumber, new SonySearchCallback(this));
    }

    // 构造适配器
    class AlbumListAdapter extends BaseAdapter {

        /**
         * The adapter keeps its own list, which setAlbums refills by copying.
         */
        public List<SonyAlbumInfoBean> albums = new ArrayList<>();

        /**
         * A null argument leaves the current rows in place but still notifies the ListView.
         */
        private void setAlbums(List<SonyAlbumInfoBean> albums) {
            if (albums != null) {
                this.albums.clear();
                this.albums.addAll(albums);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (null == albums) {
                return 0;
            } else {
                return albums.size();
            }

        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener ignores the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            final ViewHolder2 viewHolder2;
            // Recycled rows reuse their ViewHolder2 from the view tag, so the views are looked up
            // only once per inflated row.
            if (null == convertView) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.sony_channel_track_list_item, null);
                viewHolder2 = new ViewHolder2();

                viewHolder2.coverImage = (ImageView) convertView
                        .findViewById(R.id.listview_item_image);
                viewHolder2.lineOneText = (TextView) convertView
                        .findViewById(R.id.listview_item_line_one);
                viewHolder2.lineTwoText = (TextView) convertView
                        .findViewById(R.id.listview_item_line_two);
                viewHolder2.tipImage = (ImageView) convertView
                        .findViewById(R.id.quick_context_tip);
                viewHolder2.formatContainer = (LinearLayout) convertView
                        .findViewById(R.id.container_songformat);
                // The tip icon is hidden once when the row is created; on each bind only its tag
                // is updated to the current position.
                viewHolder2.tipImage.setVisibility(View.GONE);
                convertView.setTag(viewHolder2);
            } else {
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }

            SonyAlbumInfoBean albumsInfo = albums.get(position);
            downLoadImage(albumsInfo.getSmall(), viewHolder2.coverImage);

            viewHolder2.tipImage.setTag(position);
            String accessType = albumsInfo.getAccessType();
            // The download-mall name prefix is added only in download mode and when the album's
            // access type contains "D", the same test onClickItem uses to pick the mall activity.
            if (accessType != null && accessType.contains("D") && !streamMode) {
                viewHolder2.lineOneText.setText("[下载商城]" + albumsInfo.getName());
            } else {
                viewHolder2.lineOneText.setText(albumsInfo.getName());
            }

            viewHolder2.lineTwoText.setText(albumsInfo.getArtist());

            // Recycled rows still hold the previous album's label icons, which would pile up
            // without this clear.
            viewHolder2.formatContainer.removeAllViews();

            // Labels are parsed from a JSON array on every bind: in stream mode from getLabelList
            // as AlbumLabel using getUrl, otherwise from getLabelList4Download as
            // DownloadAlbumLabel using getIconUrl, with one ImageView added per entry.
            if (streamMode) {
                String labelList = albumsInfo.getLabelList();
                if (!TextUtils.isEmpty(labelList)) {
                    List<AlbumLabel> list = JSON.parseArray(labelList, AlbumLabel.class);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            ImageView imageView = createLabelImage(list.get(i).getUrl());
                            viewHolder2.formatContainer.addView(imageView);
                        }
                    }
                }
            } else {
                String labelList = albumsInfo.getLabelList4Download();
                if (!TextUtils.isEmpty(labelList)) {
                    List<DownloadAlbumLabel> list = JSON.parseArray(labelList, DownloadAlbumLabel.class);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            ImageView imageView = createLabelImage(list.get(i).getIconUrl());
                            viewHolder2.formatContainer.addView(imageView);
                        }
                    }
                }
            }

            return convertView;
        }

        class ViewHolder2 {
            public ImageView coverImage;
            public TextView lineOneText;
            public TextView lineTwoText;
            public ImageView tipImage;
            public LinearLayout formatContainer;
        }
    }

    /**
     * Returns the new ImageView at once; the Glide request is given an ImageLoadListener holding
     * this fragment and that view.
     */
    private ImageView createLabelImage(String url) {
        ImageView mImageView = new ImageView(getActivity());
        Glide.with(getContext())
                                .load(url).i()
                                .diskCacheStrategy(DiskCacheStrategy.RESULT).b(new ImageLoadListener(this, mImageView));
        return mImageView;
    }

    /**
     * Loads the cover URL into the given view through Glide, passing skin_default_album_small to e
     * before into.
     */
    private void downLoadImage(String imageUrl, ImageView coverImage) {
        Glide.with(getContext())
                .load(imageUrl)
                .e(R.drawable.skin_default_album_small)
                .into(coverImage);
    }

    private void showResults(List<?> results, SonyPagination pagination) {
        // The progress bar and loading flag are cleared even when results is null, in which case
        // the text and rows stay unchanged.
        progressBar.setVisibility(View.GONE);
        loading = false;
        if (results != null) {

            if(0 == results.size()) {
                resultText.setText(R.string.search_result_null);
            } else {
                // The count comes from pagination rather than from results.size, so it can show a
                // total larger than the rows loaded so far.
                resultText.setText(String.format(getString(R.string.sony_search_result_count), "专辑",pagination.getCount()));
            }
            albumAdapter.setAlbums((List<SonyAlbumInfoBean>) results);
        }
    }

    /**
     * ListView item点击监听
     *
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Clicks are routed through the static onItemClickFor, and the row id is not used.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            onItemClickFor(SearchSonyAlbumFragment.this, position);
        }

    }

    private void onClickItem(int position) {

        // The row position indexes albumList, so that list must hold at least position + 1 entries
        // when a row is tapped.
        SonyAlbumInfoBean bean = albumList.get(position);

        Intent intent;

        if (bean.getAccessType() != null && bean.getAccessType().contains("D") && !streamMode) {
            //下载商城
            intent = new Intent(getActivity(), SonyTrackListForAlbumMallActivity.class);
        } else {
            intent = new Intent(getActivity(), SonyTrackListForAlbumActivity.class);
        }

        // Either activity receives the album id under the "id" extra.
        intent.putExtra("id", bean.getId());
        getActivity().startActivity(intent);
    }

    /**
     * These static accessors expose this fragment's state and private methods to outside classes;
     * each setter returns the value it stored.
     */
    public static boolean isLoading(SearchSonyAlbumFragment fragment) {
        return fragment.loading;
    }

    public static SonyPagination getPagination(SearchSonyAlbumFragment fragment) {
        return fragment.pagination;
    }

    public static boolean isStreamMode(SearchSonyAlbumFragment fragment) {
        return fragment.streamMode;
    }

    public static int getPageSize(SearchSonyAlbumFragment fragment) {
        return fragment.pageSize;
    }

    public static void loadCoverFor(SearchSonyAlbumFragment fragment, String url, ImageView view) {
        fragment.downLoadImage(url, view);
    }

    public static void runSearchFor(SearchSonyAlbumFragment fragment, boolean reset) {
        fragment.runSearch(reset);
    }

    public static SonyPagination setPagination(SearchSonyAlbumFragment fragment, SonyPagination pagination) {
        fragment.pagination = pagination;
        return fragment.pagination;
    }

    public static ImageView createLabelImageFor(SearchSonyAlbumFragment fragment, String url) {
        return fragment.createLabelImage(url);
    }

    public static void onItemClickFor(SearchSonyAlbumFragment fragment, int position) {
        fragment.onClickItem(position);
    }

    /**
     * The raw List is passed on unchanged, and showResults casts it to a list of
     * SonyAlbumInfoBean.
     */
    public static void showResultsFor(SearchSonyAlbumFragment fragment, List results, SonyPagination pagination) {
        fragment.showResults(results, pagination);
    }

    public static Map getAlbumPages(SearchSonyAlbumFragment fragment) {
        return fragment.albumPages;
    }

    public static List getAlbumList(SearchSonyAlbumFragment fragment) {
        return fragment.albumList;
    }

    public static int setPageNumber(SearchSonyAlbumFragment fragment, int number) {
        fragment.pageNumber = number;
        return fragment.pageNumber;
    }

    public static ProgressBar getProgressBar(SearchSonyAlbumFragment fragment) {
        return fragment.progressBar;
    }

    public static boolean setLoading(SearchSonyAlbumFragment fragment, boolean flag) {
        fragment.loading = flag;
        return fragment.loading;
    }
}
