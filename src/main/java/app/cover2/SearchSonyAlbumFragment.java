/*
 * Shows album search results as a paged list: a sticky event supplies the keyword and the stream
 * or download mode, a search runs once the thread goes idle and the fragment is visible, and each
 * returned page is merged into the shown list. search2 reads the filter ids from the hosting
 * activity, sends the request and, on success, stores the page in pageMap and rebuilds albums from
 * every cached page before handing them to the adapter. More pages are requested when scrolling
 * stops near the end, or at once while fewer than three pages' worth of albums are shown. The
 * hidden and needRefresh flags defer a search until the fragment is shown, and the loading flag
 * keeps scroll-triggered loads from overlapping. Tapping a row opens a track list screen chosen by
 * the album's access type and the mode.
 */
package app.cover2;

import app.event.IndexedItem;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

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
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.request.animation.GlideAnimation;

public class SearchSonyAlbumFragment extends BaseLoadingFragment {
    public static final String TAG = "SearchSonyAlbumFragment";
    public AlbumAdapter adapter;
    public ListView listView;
    public ProgressBar mProgress;
    public TextView menuButton;
    public List<SonyAlbumInfoBean> albums;
    /**
     * Starts true, so a query event that arrives before onHiddenChanged(false) only sets
     * needRefresh instead of searching.
     */
    public boolean hidden = true;
    public boolean needRefresh = false;
    public String keyword = "";
    public SonyPagination pagination;
    public boolean loading;
    public int pageSize;
    public int page;
    /**
     * Cached result pages keyed by the page number the response reports; insertion order sets the
     * order albums are rebuilt in. A fresh search swaps in a new map, and callbacks compare
     * against it by identity to drop stale responses.
     */
    public Map<Integer, List<SonyAlbumInfoBean>> pageMap;
    public TextView resultText;
    public String categoryId;
    public String genreId;
    public String formatId;
    public String qualityId;

    /**
     * True sends "S" as the search type, shows stream labels and always opens the normal track
     * list; false sends "D" and enables the download-mall title prefix and screen.
     */
    public boolean streamMode;

    public SearchSonyAlbumFragment() {
        keyword = "";
        hidden = true;
        needRefresh = false;
        albums = new ArrayList();
        loading = false;
        pageSize = 20;
        page = 1;
        categoryId = "";
        genreId = "";
        formatId = "";
        qualityId = "";
        pageMap = new LinkedHashMap();
        streamMode = true;
    }

    /**
     * Returns the ImageView at once and sizes it only when the bitmap arrives, so the row lays it
     * out empty until then.
     */
    private ImageView buildLabelImage(String url) {
        final ImageView image = new ImageView(getActivity());
        Glide.with(getActivity())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition2) {
                        int height = Util.dip2px(getActivity(), 13.0f);
                        // Keeps the aspect ratio at a fixed 13dp height using integer math; for
                        // example a 60x20 bitmap with a height of 39px gets a width of 60*39/20 =
                        // 117px.
                        int width = bitmap.getWidth() * height / bitmap.getHeight();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        params.setMargins(0, 0, Util.dip2px(getActivity(), 5.0f), 0);
                        image.setLayoutParams(params);
                        image.setImageBitmap(bitmap);
                    }
                });
        return image;
    }

    private void searchIfReady() {
        // Cleared before the keyword check, so a pending refresh with an empty keyword is dropped
        // rather than retried.
        needRefresh = false;
        if (streamMode) {
            menuButton.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        search2(true);
    }

    // Runs the search once the current thread's message queue is idle
    private void scheduleSearch() {
        try {
            // Looper.prepare throws a RuntimeException when the thread already has a Looper, as
            // the main thread does; catching it lets the idle handler go on the existing queue.
            Looper.prepare();
        } catch (RuntimeException re) {
            System.out.println("tag-n debug 5-24  ########### Looper is running ###########");
        }
        Looper.myQueue().addIdleHandler(new android.os.MessageQueue.IdleHandler() {
            public final boolean queueIdle() {
                return onIdle();
            }
        });
    }

    private void downLoadImage(String url, ImageView image) {
        Glide.with(getActivity())
                .load(url).placeholder(R.drawable.bg_nodetail).into(image);
    }

    private void initUI(View view) {
        // $ is a view lookup helper from the base fragment.
        resultText = (TextView) $(view, R.id.item);
        listView = (ListView) $(view, R.id.albums);
        adapter = new AlbumAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AlbumItemClickListener());

        mProgress = (ProgressBar) $(view, R.id.progress_bar);

        menuButton = (TextView) $(view, R.id.navbar_left_button);
        // Hidden until a search is triggered in stream mode, which makes it visible.
        menuButton.setVisibility(View.GONE);
        menuButton.setOnClickListener(new OnMultiClickListener() {
            public void onMultiClick(View v) {
                EventBus.getDefault().post(new SonyManager.SonyDataMessage("open_drawer", -1));
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only idle states count, so one fling produces at most one page request.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (!loading && pagination != null && pagination.getCurrent() < pagination.getPages()) {
                        // Load the next page when the list is scrolled near its end
                        if (view.getLastVisiblePosition() >= view.getCount() - pageSize
                                || view.getLastVisiblePosition() >= view.getCount() * 2 / 3) {
                            page = pagination.getCurrent() + 1;
                            search2(false);
                        }
                    }
                }

                // The spinner only shows while a load is running and one of the last two rows is
                // visible.
                if (scrollState == SCROLL_STATE_IDLE && loading) {
                    if (view.getLastVisiblePosition() >= view.getCount() - 1 - 1) {
                        mProgress.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


    }

    public class AlbumItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onClickItem(position);
        }
    }

    private void onClickItem(int position) {
        // Positions map straight into albums, which the adapter's copy mirrors after each
        // showResults.
        SonyAlbumInfoBean album = albums.get(position);
        Intent intent;
        // Only an album whose access type contains "D", opened in download mode, goes to the mall
        // track list; a null access type falls through to the normal one.
        if (album.getAccessType() != null && album.getAccessType().contains("D") && !streamMode) {
            intent = new Intent(getActivity(), SonyTrackListForAlbumMallActivity.class);
        } else {
            intent = new Intent(getActivity(), SonyTrackListForAlbumActivity.class);
        }
        // The target screen receives only the album id and loads the rest itself.
        intent.putExtra("id", album.getId());
        getActivity().startActivity(intent);
    }

    private void registerEventBus() {
        // Both checks keep repeated view creation or destruction from registering twice or
        // unregistering an object that is not registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // Returning false removes the idle handler after one run
    public final boolean onIdle() {
        // Runs on the thread whose idle queue was used, the main thread when called from an event
        // or visibility change.
        searchIfReady();
        return false;
    }

    public final void search2(boolean clear) {
        // The cast assumes the host is the search activity; when it is missing or finishing, the
        // previous filter ids are reused.
        SonySearchActivity activity = (SonySearchActivity) getActivity();
        if (activity != null && !activity.isFinishing()) {
            genreId = activity.getGenreId();
            categoryId = activity.getCategoryId();
            formatId = activity.getFormatId();
            qualityId = activity.getQualityId();
        }
        // A fresh search restarts at page 1 with a new page cache, and responses to requests made
        // before it are ignored, so older results cannot be merged into the new ones.
        if (clear) {
            page = 1;
            pageMap = new LinkedHashMap();
            mProgress.setVisibility(View.VISIBLE);
        }
        // Captured by the callback so a response can tell whether a newer fresh search replaced
        // the map after it was sent.
        final Map<Integer, List<SonyAlbumInfoBean>> requestMap = pageMap;
        // Sends the current page number and page size; page is set to 1 by a fresh search or to
        // current + 1 by the scroll and auto-fill paths.
        SonyManager.getInstance().search("album", keyword, streamMode ? "S" : "D", genreId, categoryId, formatId, qualityId, pageSize, page, new SonyManager.RequestListListener() {
            public void onLoad() {
                // The flag is cleared by showResults on success or by onFail, never by onLoad.
                loading = true;
            }

            public void onSuccess(Object bean, SonyPagination pagination, boolean fromCache) {
                if (requestMap != pageMap) {
                    return;
                }
                // Stored only after the staleness check, so an old response cannot move the
                // pagination used for the next page.
                SearchSonyAlbumFragment.this.pagination = pagination;
                List<SonyAlbumInfoBean> albumBeans = (List<SonyAlbumInfoBean>) bean;
                // A repeated page number overwrites its entry and keeps its first position in the
                // map instead of adding duplicates.
                pageMap.put(pagination.getCurrent(), albumBeans);
                // Rebuilt from all cached pages each time, so the list matches pageMap even if
                // pages arrive out of order.
                albums.clear();
                for (List<SonyAlbumInfoBean> value : pageMap.values()) {
                    albums.addAll(value);
                }
                showResults(albums, pagination);
                // 假分页 = 总条数 < 3倍页条数
                if (albums.size() < pageSize * 3 && SearchSonyAlbumFragment.this.pagination.getCurrent() < SearchSonyAlbumFragment.this.pagination.getPages()) {
                    page = SearchSonyAlbumFragment.this.pagination.getCurrent() + 1;
                    search2(false);
                }
            }

            public void onFail(String msg) {
                loading = false;
                mProgress.setVisibility(View.GONE);
            }
        });
    }

    public final void showResults(List<SonyAlbumInfoBean> albums, SonyPagination pagination) {
        // Clears both the spinner and the loading flag, so a new scroll load becomes possible once
        // results are drawn.
        mProgress.setVisibility(View.GONE);
        loading = false;
        if (albums != null) {
            if (albums.size() == 0) {
                resultText.setText(R.string.search_no_result);
            } else {
                // The count comes from the pagination total, not from how many albums have been
                // loaded so far.
                resultText.setText(String.format(getString(R.string.search_result), "专辑", pagination.getCount()));
            }
            // The adapter copies the list, so later edits to albums stay hidden until the next
            // call.
            adapter.replaceAlbums(albums);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so root layout parameters from the XML are not applied against
        // a container.
        View v = inflater.inflate(R.layout.share_searchresult_fragment, null);
        initUI(v);
        registerEventBus();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView; since subscriptions are sticky, a recreated
        // view gets the last query event again on registering.
        unregisterEventBus();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem queryArgs) {
        // Only events with a count of 13 are handled; the payload must be the keyword string and
        // the enabled flag selects stream mode.
        if (queryArgs.getCount() == 13) {
            keyword = (String) queryArgs.getPayload();
            streamMode = queryArgs.isEnabled();
            if (hidden) {
                needRefresh = true;
            } else {
                //接收到指示对当前页面进行数据更新
                scheduleSearch();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored so later query events know whether to search now or defer.
        this.hidden = hidden;
        if (!hidden && needRefresh) {
            // Runs the deferred search only when the fragment becomes visible with a pending
            // refresh.
            scheduleSearch();
        }
        // Any batch selection still open is cancelled on every show or hide.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    /**
     * Redraws rows from the current data without fetching or changing the list.
     */
    public void updateUIForCall() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEvent(DeleteEvent event) {
        // Runs on a background thread and only marks a refresh for the next time the fragment is
        // shown; it does not search.
        if (event.mComeFrom == ComeFrom.LocalAudio) {
            needRefresh = true;
        }
    }

    public class AlbumAdapter extends BaseAdapter {
        public List<SonyAlbumInfoBean> albums;

        public class ViewHolder2 {
            public ImageView coverView;
            public TextView titleView;
            public TextView artistView;
            public ImageView downloadIcon;
            public LinearLayout labelContainer;
        }

        public AlbumAdapter() {
            albums = new ArrayList();
        }

        public final void replaceAlbums(List<SonyAlbumInfoBean> albumList) {
            // A null list keeps the current rows but still notifies the list view.
            if (albumList != null) {
                albums.clear();
                albums.addAll(albumList);
            }
            notifyDataSetChanged();
        }

        public int getCount() {
            if (albums == null) {
                return 0;
            }
            return albums.size();
        }

        public Object getItem(int position) {
            return albums.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0, so the id given to click listeners carries no meaning.
            return 0;
        }

        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder2 viewHolder;
            if (view == null) {
                // New rows are built once and their child views cached in the tag; recycled rows
                // reuse the holder.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.phone_songs_list_item, null);
                viewHolder = new ViewHolder2();
                viewHolder.coverView = (ImageView) view.findViewById(R.id.cover);
                viewHolder.titleView = (TextView) view.findViewById(R.id.tvSongsName);
                viewHolder.artistView = (TextView) view.findViewById(R.id.tvSinger);
                viewHolder.downloadIcon = (ImageView) view.findViewById(R.id.siv);
                viewHolder.labelContainer = (LinearLayout) view.findViewById(R.id.ll_album_label_container);

                // Set only here; this adapter never shows the icon, though its tag is updated for
                // each bind.
                viewHolder.downloadIcon.setVisibility(View.GONE);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) view.getTag();
            }
            SonyAlbumInfoBean album = albums.get(position);
            // A placeholder shows until the cover loads, which also hides a recycled row's old
            // cover.
            downLoadImage(album.getSmall(), viewHolder.coverView);
            viewHolder.downloadIcon.setTag(position);

            String accessType = album.getAccessType();
            // Same rule as onClickItem, so the prefixed title marks exactly the rows that open the
            // mall screen.
            if (accessType != null && accessType.contains("D") && !streamMode) {
                viewHolder.titleView.setText("[下载商城]" + album.getName());
            } else {
                viewHolder.titleView.setText(album.getName());
            }
            viewHolder.artistView.setText(album.getArtist());

            // 标签列表
            viewHolder.labelContainer.removeAllViews();
            if (streamMode) {
                String labelList = album.getLabelList();
                if (!TextUtils.isEmpty(labelList)) {
                    // A JSON array in the album decides the labels; an empty string or an empty or
                    // null parse result leaves the container empty.
                    List<AlbumLabel> labels = AliJsonUtil.getArrayList(labelList, AlbumLabel.class);
                    if (labels != null && labels.size() > 0) {
                        for (int i = 0; i < labels.size(); i++) {
                            AlbumLabel label = labels.get(i);
                            ImageView imageView = buildLabelImage(label.getUrl());
                            viewHolder.labelContainer.addView(imageView);
                        }
                    }
                }
            } else {
                String downloadLabelList = album.getLabelList4Download();
                if (!TextUtils.isEmpty(downloadLabelList)) {
                    // Download mode reads a separate label list and takes each label's icon URL
                    // rather than its URL.
                    List<DownloadAlbumLabel> downloadLabels = AliJsonUtil.getArrayList(downloadLabelList, DownloadAlbumLabel.class);
                    if (downloadLabels != null && downloadLabels.size() > 0) {
                        for (int i = 0; i < downloadLabels.size(); i++) {
                            DownloadAlbumLabel downloadLabel = downloadLabels.get(i);
                            ImageView imageView = buildLabelImage(downloadLabel.getIconUrl());
                            viewHolder.labelContainer.addView(imageView);
                        }
                    }
                }
            }

            return view;
        }
    }
}
