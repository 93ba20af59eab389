/*
 * Shows a paged list of track search results for a keyword that arrives in a sticky event. In
 * stream mode, tapping a track starts playback; otherwise it opens the album track list for that
 * track. The search runs from an idle handler once the fragment is visible. search3 fetches pages
 * through SonyManager, stores each page in resultMap under its page number, and rebuilds the flat
 * results list that both the adapter and the click handlers index into. Scrolling near the end, or
 * holding fewer than three pages' worth of rows, requests the next page. Player callbacks and tap
 * handling share curPlayPosition, curLoadPosition and allLoadAnimPositions to move the loading and
 * playing animations between visible rows.
 */
package app.cover2;

import android.content.Context;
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

import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonyHiresController;
import com.zalvira.music.onlinesource.sonyhires.SonyOptionMenuUtil;
import com.zalvira.music.onlinesource.sonyhires.SonySearchActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyTrackListForAlbumMallActivity;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.DownloadAlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SearchSonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import androidx.annotation.Nullable;
import app.event.IndexedItem;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SonySearchFragment extends BaseLoadingFragment {

    public SonySearchAdapter adapter;
    public ListView listView;
    public TextView titleCountView;
    public TextView openDrawerButton;
    public ProgressBar loadingView;
    /**
     * Set from the IndexedItem payload; while it is empty, refreshSearch does not search.
     */
    public String keyword = "";
    /**
     * Mirrors the last onHiddenChanged value and starts true, so a keyword event that arrives
     * before the fragment is shown only sets needUpdate.
     */
    public boolean hidden = true;
    /**
     * Marks the shown data as stale; refreshSearch clears it, and onHiddenChanged uses it to
     * decide whether showing the fragment triggers a search.
     */
    public boolean needUpdate = false;
    public List<SearchSonyAudioInfoBean> results = new ArrayList<>();
    /**
     * True from onLoad until the current generation's request succeeds or fails; while it is set,
     * scrolling does not request another page.
     */
    public boolean loadingMore = false;
    public int pageSize = 20;
    /**
     * The 1-based page number sent with the next request; it is reset to 1 for a first-page search
     * and otherwise taken from the server's current page plus one.
     */
    public int page = 1;
    /**
     * Pagination of the last accepted response; it stays null until the first success, and scroll
     * paging is disabled while it is null.
     */
    public SonyPagination pagination;

    public PlayerStateListener playerListener;

    /**
     * The four filters are copied from the host activity before each request, so they keep their
     * previous values if that activity is gone or finishing.
     */
    public String searchFilterTwo = "";

    public String searchFilterThree = "";

    public String searchFilterFour = "";

    public String searchFilterOne = "";

    /**
     * Pages are keyed by their server page number, so a repeated reply for the same page replaces
     * its rows instead of duplicating them. Insertion order keeps pages in arrival order: pages 1
     * then 2 give page 1 rows followed by page 2 rows.
     */
    public Map<Integer,List<SearchSonyAudioInfoBean>> resultMap = new LinkedHashMap<>();

    /**
     * Incremented for each first-page search. Callbacks that captured an older value are ignored,
     * so a page-2 reply for an earlier keyword cannot mix into a newer search.
     */
    private int searchGeneration = 0;

    /**
     * Taken from the event's enabled flag. It selects "S" or "D" in the request, the label source,
     * whether the option button is shown, and what a tap does.
     */
    public boolean isStreamMode = true;
    /**
     * Row index in results of the playing track, or -1 when none is known.
     */
    public int curPlayPosition = -1;
    /**
     * The last row passed to setLoadPosition; onError clears the animation on this row.
     */
    public int curLoadPosition = -1;
    /**
     * Animation codes accepted by setListViewAnimation.
     */
    public final int CURPLAY = 1;
    public final int LOADPLAY = 2;
    public final int INIT = 3;
    /**
     * Rows that have been given a loading animation since the last clear, so that all of them can
     * be reset together.
     */
    public List<Integer> allLoadAnimPositions = new ArrayList<>();

    public SonySearchFragment() {
        // Created once here; onStart adds it to SydaVik and onStop removes it.
        playerListener = new PlayerStateListener(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.song_list_fragment, null);
        initUI(view);
        // Registering delivers any sticky IndexedItem right away, so a newly created view picks up
        // the last keyword; onDestroyView unregisters.
        registerEventBus();
        return view;
    }

    @Override
    public void onDestroyView() {
        unregisterEventBus();
        super.onDestroyView();
    }

    /**
     * Events whose count is not 13 are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem message) {
        if (!(message.getCount()==13)) return;
        keyword = (String) message.getPayload();
        isStreamMode = message.isEnabled();
        // When the fragment is visible, the search is scheduled now; when hidden, it waits until
        // the fragment is shown.
        if (!hidden) {
            registerIdleRefresh();
        } else {
            needUpdate = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Showing the fragment only searches again when a keyword or delete event has marked the
        // data stale.
        if (!hidden && needUpdate) {
            registerIdleRefresh();
        }
        // Any batch selection is cancelled whenever visibility changes, in either direction.
        if (BatchModeTool.getInstance().getBatchModeState()==true) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player listener is removed in onStop, so the playing row is recomputed here in case
        // playback changed while the fragment was stopped.
        if (adapter != null) {
            checkPlayPosition();
            adapter.notifyDataSetChanged();
        }
        SydaVik.getInstance().addOnPlayerStateListener(playerListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerListener!=null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
        }
    }

    /**
     * Redraws the rows from the adapter's current items and positions without fetching anything.
     */
    public void updateUIForCall() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps the current audio to a results row and gives that row both the loading and the playing
     * position; the position is -1 if the audio is not in results. It returns early, leaving all
     * positions unchanged, when nothing is playing or the list is empty.
     */
    private void checkPlayPosition() {
        AudioInfo audio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (audio == null) return;
        if (results.size() == 0) return;
        int position = findItemIndex(audio);
        adapter.setLoadingPosition(position);
        adapter.setPlayingPosition(position);
        // With true, this finds the row again through SydaVik's current audio instead of reusing
        // position.
        setPlayOrPausePlayAnimation(true);
        // Clears the old playing row only when it was a real row that differs from the new one.
        if (curPlayPosition != -1 && curPlayPosition != position) {
            setListViewAnimation(INIT,curPlayPosition);
        }
        curPlayPosition = position;
    }

    /**
     * 创建各种文字后面的图标
     */
    private ImageView createLabelImage(String url) {
        // Glide loads the image asynchronously, so the empty ImageView is returned at once and is
        // sized when the bitmap arrives.
        ImageView label = new ImageView(getActivity());
        Glide
                .with(getActivity())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int height = Util.dip2px(getActivity(),13);
                        // Keeps the aspect ratio at a fixed 13dp height, using integer division.
                        // For example, a 60x20 bitmap with a 39px height gives a width of 60*39/20
                        // = 117.
                        int width = resource.getWidth() * height / resource.getHeight();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        params.setMargins(0, 0, Util.dip2px(getActivity(), 5), 0);
                        label.setLayoutParams(params);
                        label.setImageBitmap(resource);
                    }
                });
        return label;
    }

    /**
     * 加载图标
     */
    private void downLoadImage(String url, ImageView imageView){
        // The placeholder covers the image while it loads and replaces the previous row's icon on
        // a recycled view.
        Glide.with(getActivity()).load(url).placeholder(R.drawable.icon_songlist_default).into(imageView);
    }

    private void registerIdleRefresh() {
        // Looper.prepare throws a RuntimeException when the thread already has a looper. Catching
        // it lets the idle handler go onto the current thread's queue either way.
        try {
            Looper.prepare();
        } catch (RuntimeException e) {
            System.out.println(
                    "tag-n debug 5-24  ########### Looper is running ###########");
        }
        // The search runs only once the queue has no pending messages, which is after any work
        // already queued.
        Looper.myQueue().addIdleHandler(() -> refreshFromIdle());
    }

    // 返回 false，执行一次后移除 IdleHandler
    private boolean refreshFromIdle() {
        refreshSearch();
        return false;
    }

    private void initUI(View view) {
        titleCountView = (TextView) $(view, R.id.title_subtitle);
        listView = (ListView) $(view, R.id.list_view);
        adapter = new SonySearchAdapter();
        listView.setAdapter(adapter);
        ItemClickListener itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);

        loadingView = (ProgressBar) $(view, R.id.loading_view);

        openDrawerButton = (TextView) $(view, R.id.show_navi_drawer);
        // The button stays hidden until refreshSearch runs in stream mode.
        openDrawerButton.setVisibility(View.GONE);
        openDrawerButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                SonyManager.SonyDataMessage message = new SonyManager.SonyDataMessage("open_drawer", -1);
                EventBus.getDefault().post(message);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is checked only when scrolling settles, not on every scroll frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (!loadingMore && pagination!=null && pagination.getCurrent() < pagination.getPages()) {
                        // This triggers within pageSize rows of the end or past two thirds of the
                        // list. With pageSize 20: for 40 rows the row threshold is 20 while the
                        // two-thirds threshold is 26, but for 90 rows it is 70 versus 60. The two
                        // thresholds are equal at 60 rows.
                        if (view.getLastVisiblePosition() >= (view.getCount() - pageSize)
                                || (view.getLastVisiblePosition() >= (view.getCount() * 2 / 3))) {
                            // The next page is derived from the server's current page, not from
                            // the local counter.
                            page = pagination.getCurrent() + 1;
                            search3(false);
                        }
                    }
                    // While a page is in flight and the user reaches the last two rows, the
                    // spinner is shown; showResults or onFail hides it again.
                    if (loadingMore && view.getLastVisiblePosition() >= view.getCount() - 2) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void refreshSearch() {
        // Cleared first, so any event arriving during the search marks the data stale again.
        needUpdate = false;
        if (isStreamMode) {
            openDrawerButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(keyword)) {
            search3(true);
        }
    }

    private void search3(boolean isFirstPage) {
        // The filters are read for every page, so later pages use whatever the activity holds at
        // that moment.
        SonySearchActivity searchActivity = (SonySearchActivity) getActivity();
        if (searchActivity!=null && !searchActivity.isFinishing()) {
            searchFilterOne = searchActivity.getGenreId();
            searchFilterTwo = searchActivity.getCategoryId();
            searchFilterThree = searchActivity.getFormatId();
            searchFilterFour = searchActivity.getQualityId();
        }
        // A first page starts a new generation, while later pages inherit the current one, so they
        // are dropped if another first-page search begins in the meantime.
        final int generation = isFirstPage ? ++searchGeneration : searchGeneration;
        if (isFirstPage) {
            page = 1;
            loadingView.setVisibility(View.VISIBLE);
            // Only resultMap is cleared, so the old rows stay visible until the new first page
            // arrives and results is rebuilt.
            resultMap.clear();
        }
        SonyManager.getInstance().search("track", keyword, isStreamMode ? "S" : "D", searchFilterOne, searchFilterTwo, searchFilterThree, searchFilterFour, pageSize, page,
                new SonyManager.RequestListListener() {
                    @Override
                    public void onLoad() {
                        loadingMore = true;
                    }

                    @Override
                    public void onSuccess(Object data, SonyPagination pagination, boolean isEnd) {
                        if (generation != searchGeneration) return;
                        SonySearchFragment.this.pagination = pagination;
                        // The data is cast to a list of SearchSonyAudioInfoBean and filed under
                        // the server's page number.
                        resultMap.put(pagination.getCurrent(), (List<SearchSonyAudioInfoBean>) data);
                        // The flat list is rebuilt from every stored page, so adapter positions
                        // always equal results indices.
                        results.clear();
                        for (List<SearchSonyAudioInfoBean> result : resultMap.values()) {
                            results.addAll(result);
                        }
                        showResults(results,pagination);
                        loadingMore = false;
                        // 结果不足三页时继续加载下一页
                        if (results.size() < pageSize * 3 && pagination.getCurrent() < pagination.getPages()) {
                            // With pageSize 20 and 5 pages, a full first page chains to pages 2
                            // and 3 and stops at 60 rows. Short pages keep chaining until 60 rows
                            // or the last page.
                            page = pagination.getCurrent() + 1;
                            search3(false);
                        }
                    }

                    @Override
                    public void onFail(String data) {
                        if (generation != searchGeneration) return;
                        loadingMore = false;
                        loadingView.setVisibility(View.GONE);
                        // A zero count is shown only when nothing has loaded; otherwise earlier
                        // pages and their count remain.
                        if (results.size() == 0) {
                            titleCountView.setText(String.format(getString(R.string.music_count), "歌曲", 0));
                        }
                    }
                });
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

    /**
     * The title shows the server's total count from pagination, not the number of rows loaded so
     * far.
     */
    private void showResults(List<SearchSonyAudioInfoBean> results, SonyPagination pagination) {
        loadingView.setVisibility(View.GONE);
        if (results != null) {
            if (results.size()==0) {
                titleCountView.setText(R.string.music_artist_view_default);
            } else {
                titleCountView.setText(String.format(getString(R.string.music_count), "歌曲", pagination.getCount()));
            }
            adapter.setItems(results);
            // The list scrolls to the top only when it holds exactly one page's worth of rows, as
            // after a full first page.
            if (results.size()==pageSize) {
                listView.setSelection(0);
            }
        }
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onClickItem(position);
        }
    }

    private void onClickItem(int position) {
        // The position indexes results, which matches the adapter because setItems copies results.
        SearchSonyAudioInfoBean audio = results.get(position);
        if (isStreamMode) {
            // The loading animation appears before the request; on success it is reapplied to the
            // captured row and the playing-row animation is redrawn.
            setLoadPosition(position);
            SonyHiresController.getInstance().loadAndPlayTrack(getActivity(), audio.getId(), new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {
                    setLoadPosition(position);
                    setPlayOrPausePlayAnimation(false);
                }

                @Override
                public void onError(Throwable reason) {
                    resetAnimations();
                }
            });
            return;
        }
        // In download mode, the album track list opens with the album id as a string and the
        // tapped track's id.
        Intent it = new Intent(getActivity(), SonyTrackListForAlbumMallActivity.class);
        it.putExtra("id", ""+audio.getAlbumId());
        it.putExtra("tracks", audio.getId());
        startActivity(it);
    }

    public class SonySearchAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * The adapter's own copy of the rows; it is replaced wholesale by setItems.
         */
        public List<SearchSonyAudioInfoBean> items = new ArrayList<>();
        public int playingPosition = -1;
        public int loadingPosition = -1;

        public SonySearchAdapter() {

        }

        /**
         * Besides copying the rows, this records the current audio if it is a SonyAudioInfo, so
         * getView can match playing rows by id. With null items it only redraws.
         */
        public final void setItems(List<SearchSonyAudioInfoBean> items) {
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
                AudioInfo playingItem = PlayerManager.getInstance().currentPlayingAudio();
                if (playingItem instanceof SonyAudioInfo) {
                    this.playingAudio = (SonyAudioInfo) playingItem;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * This does not notify the list; callers redraw through notifyDataSetChanged or
         * setListViewAnimation.
         */
        public void setPlayingPosition(int p) {
            AudioInfo playingItem = PlayerManager.getInstance().currentPlayingAudio();
            if (playingItem instanceof SonyAudioInfo) {
                this.playingAudio = (SonyAudioInfo) playingItem;
            }
            this.playingPosition = p;
        }

        public void setLoadingPosition(int position) {
            this.loadingPosition = position;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 vh = null;
            View itemView = null;
            // The option button's listener or visibility is set once, when a row is inflated,
            // using isStreamMode at that moment.
            if (convertView == null) {
                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.sony_track_list_item, null);
                vh = new ViewHolder2();
                vh.iconView = (ImageView) itemView.findViewById(R.id.album_icon);
                vh.nameView = (TextView) itemView.findViewById(R.id.song_name);
                vh.artistView = (TextView) itemView.findViewById(R.id.song_artist);
                vh.optionView = (ImageView) itemView.findViewById(R.id.item_options);
                vh.labelContainer = (LinearLayout) itemView.findViewById(R.id.labels);
                if (isStreamMode) {
                    vh.optionView.setOnClickListener(this);
                } else {
                    vh.optionView.setVisibility(View.INVISIBLE);
                }
                itemView.setTag(vh);
            } else {
                itemView = convertView;
                vh = (ViewHolder2) itemView.getTag();
            }
            SearchSonyAudioInfoBean audio = items.get(position);
            downLoadImage(audio.getIcon(), vh.iconView);
            // onClick reads this tag to find the row the button belongs to.
            vh.optionView.setTag(position);
            vh.nameView.setText(audio.getName());
            vh.artistView.setText(audio.getArtist());
            // Recycled rows would otherwise keep the labels of the row they last showed.
            vh.labelContainer.removeAllViews();
            if (isStreamMode) {
                // Stream mode parses labelList into AlbumLabel entries using getUrl; download mode
                // parses labelList4Download into DownloadAlbumLabel entries using getIconUrl.
                String labelString = audio.getLabelList();
                if (!TextUtils.isEmpty(labelString)) {
                    List<AlbumLabel> labels = AliJsonUtil.getArrayList(labelString, AlbumLabel.class);
                    if (labels!=null && labels.size()>0) {
                        for (int i=0; i<labels.size(); i++) {
                            AlbumLabel label = labels.get(i);
                            ImageView labelView = createLabelImage(label.getUrl());
                            vh.labelContainer.addView(labelView);
                        }
                    }
                }
            } else {
                String labelString = audio.getLabelList4Download();
                if (!TextUtils.isEmpty(labelString)) {
                    List<DownloadAlbumLabel> labels = AliJsonUtil.getArrayList(labelString, DownloadAlbumLabel.class);
                    if (labels!=null && labels.size()>0) {
                        for (int i=0; i<labels.size(); i++) {
                            DownloadAlbumLabel label = labels.get(i);
                            ImageView labelView = createLabelImage(label.getIconUrl());
                            vh.labelContainer.addView(labelView);
                        }
                    }
                }
            }
            if (loadingPosition==position) {
                AnimationTool.setLoadPlayAnimation(getActivity(), vh.nameView);
            }
            // A row counts as playing either by position or by matching the recorded playing audio
            // id.
            if (playingPosition==position) {
                AnimationTool.setCurPlayAnimation(getActivity(), vh.nameView);
            } else {
                if (playingAudio!=null && playingAudio.id.equals(audio.getId())) {
                    AnimationTool.setCurPlayAnimation(getActivity(), vh.nameView);
                }
            }
            // The name icon is cleared when no playing audio is recorded, or when the row neither
            // matches the playing id nor is the loading row.
            if (playingAudio==null || (!playingAudio.id.equals(audio.getId()) && loadingPosition!=position)) {
                vh.nameView.setCompoundDrawables(null,null,null,null);
            }
            return itemView;
        }

        /**
         * Keeps its old value when the current audio is not a SonyAudioInfo.
         */
        public SonyAudioInfo playingAudio;

        public class ViewHolder2 {
            public ImageView iconView;
            public TextView nameView;
            public TextView artistView;
            public ImageView optionView;
            public LinearLayout labelContainer;
        }

        @Override
        public void onClick(View v) {
            int p = (int) v.getTag();
            onClickOptionButton(p);
        }
    }

    /**
     * Fetches full track info before showing the option menu; a failure shows nothing.
     */
    private void onClickOptionButton(int position) {
        SearchSonyAudioInfoBean audio = results.get(position);
        SonyManager.getInstance().requestTrackInfo(audio.getId(), new SonyManager.RequestListListener() {
            @Override
            public void onLoad() {

            }

            @Override
            public void onSuccess(Object data, SonyPagination pagination, boolean isEnd) {
                SonyAudioInfoBean trackInfo = (SonyAudioInfoBean) data;
                SonyOptionMenuUtil.showSonyTrackOptions(getActivity(), trackInfo);
            }

            @Override
            public void onFail(String data) {

            }
        });
    }

    // 对可见行的歌名设置对应的动画
    private void setListViewAnimation(int animationType, int position) {
        // Only visible rows are touched here; off-screen rows pick up the adapter's positions when
        // rebound. The child index is position minus first: with first 10 and position 12 it is
        // child 2. A position of -1 or one off-screen returns without doing anything.
        TextView textView = null;
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (position >= first && position <= last) {
            SonySearchFragment.SonySearchAdapter.ViewHolder2 view = (SonySearchFragment.SonySearchAdapter.ViewHolder2) listView.getChildAt(position - first).getTag();
            textView = view.nameView;
        }
        if (textView == null) {
            return;
        }
        switch (animationType) {
            case LOADPLAY:
                adapter.setLoadingPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), textView);
                break;
            case CURPLAY:
                // The playing animation is skipped when the adapter has no playing row.
                if (adapter.playingPosition == -1) return;
                AnimationTool.setCurPlayAnimation(getActivity(), textView);
                break;
            case INIT:
                textView.setCompoundDrawables(null,null,null,null);
                break;
        }
    }

    private void playSong(int position) {
        setPlayOrPausePlayAnimation(false);  //  切歌时暂停播放动画
        // The load row is set after the play animation has been redrawn.
        setLoadPosition(position);
    }

    private void setPlayOrPausePlayAnimation(boolean isPlay) {
        // With true, the row is looked up from SydaVik's current audio; with false,
        // curPlayPosition is reused.
        setListViewAnimation(CURPLAY, isPlay ? findItemIndex(SydaVik.getInstance().getCurrentPlayingAudioInfo()): curPlayPosition);
    }

    private void setLoadPosition(int position) {
        curLoadPosition = position;
        // Earlier load rows are cleared before the new one is recorded, so the list normally holds
        // only the latest row.
        cancelLoadPosition();
        allLoadAnimPositions.add(position);
        adapter.setLoadingPosition(position);
        setListViewAnimation(LOADPLAY, position);
    }

    private void cancelLoadPosition() {
        for (int i=0; i<allLoadAnimPositions.size(); i++) {
            setListViewAnimation(INIT, allLoadAnimPositions.get(i));
        }
        allLoadAnimPositions.clear();
    }

    /**
     * Unlike cancelLoadPosition, this also resets the adapter's loading position, so rebinding a
     * row does not redraw the load animation. 3 is the INIT code.
     */
    private void resetAnimations() {
        if (adapter != null) {
            adapter.setLoadingPosition(-1);
        }
        for (int i=0; i<allLoadAnimPositions.size(); i++) {
            setListViewAnimation(3, allLoadAnimPositions.get(i));
        }
        allLoadAnimPositions.clear();
    }

    /**
     * A SonyAudioInfo uses its id directly; other audio whose uuid starts with "[sony]" uses its
     * AUDIO_ID meta. Anything else, an empty id, or an empty list gives -1; otherwise the first
     * matching row by linear scan is returned.
     */
    public final int findItemIndex(AudioInfo audio) {
        String audioId = "";
        if (audio instanceof SonyAudioInfo) {
            audioId = ((SonyAudioInfo) audio).id;
        } else if (audio.uuid().startsWith("[sony]")) {
            audioId = (String) audio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID);
        }
        if (!TextUtils.isEmpty(audioId) && results.size()>0) {
            for (int i=0; i<results.size(); i++) {
                String id = results.get(i).getId();
                if (audioId.equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * This runs on a background thread, and only deletions that come from LocalAudio mark the data
     * stale.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DeleteEvent event) {
        if (event.mComeFrom == ComeFrom.LocalAudio) {
            needUpdate = true;
        }
    }

    /**
     * Each callback posts its work to the UI thread and does nothing if the adapter has not been
     * created yet.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        public Context context;

        public PlayerStateListener(Context context) {
            this.context = context;
        }

        @Override
        public void onAudioStarted(String audioItem) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        return;
                    }
                    // Load rows are cleared before the playing row is recomputed, so the starting
                    // track loses its loading animation.
                    cancelLoadPosition();
                    checkPlayPosition();
                }
            });
        }

        @Override
        public void onMetaAvailable(AudioItem audioItem) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        return;
                    }
                    setPlayOrPausePlayAnimation(false);
                }
            });
        }

        @Override
        public void onStop() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        return;
                    }
                    // Stop and pause redraw curPlayPosition without looking the track up again.
                    setPlayOrPausePlayAnimation(false);
                }
            });
        }

        @Override
        public void onPause() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        return;
                    }
                    setPlayOrPausePlayAnimation(false);
                }
            });
        }

        @Override
        public void onResume() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        return;
                    }
                    // Resuming recomputes the playing row in full, because the track may have
                    // changed.
                    checkPlayPosition();
                }
            });
        }

        @Override
        public void onError(int error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        return;
                    }
                    // Clears the loading animation on the last tapped row; curPlayPosition is left
                    // as it was.
                    setListViewAnimation(INIT, curLoadPosition);
                }
            });
            super.onError(error);
        }

    }

}
