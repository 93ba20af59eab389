/*
 * Shows track search results from the Sony online catalogue in a list and marks the row that is
 * loading or playing. A sticky EventBus keyword event sets the keyword and the stream or download
 * mode. If the fragment is visible, the search is queued as a one-shot idle handler; otherwise
 * needRefresh holds it until onHiddenChanged reveals the fragment. search() reads the filters from
 * the hosting SonySearchActivity and hands a SearchCallback to SonyManager, and showResult feeds
 * the rows into TrackAdapter. Player state reaches PlayerStateListener, which is added in onStart,
 * removed in onStop, and posts its work to the UI thread.
 */
package com.zalvira.music.ui.fragment3;

import android.content.Context;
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
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseFragment;

import app.event.IndexedItem;
import com.player.app.online.track.BannerManager;
import com.player.app.ui.fragment.FilterClickListener2;
import com.player.app.ui.fragment.ScrollListener2;
import com.player.app.ui.fragment.TrackClickCallback;
import com.player.app.ui.fragment.TrackInfoCallback;
import com.player.app.ui.fragment.SearchCallback;
import com.player.app.ui.fragment.LabelImageCallback;
import com.player.app.ui.fragment.AudioMetaRunnable;
import com.player.app.ui.fragment.AudioStartedRunnable;
import com.player.app.ui.fragment.PauseRunnable;
import com.player.app.ui.fragment.StopRunnable;
import com.player.app.ui.fragment.ResumeRunnable;
import com.player.app.ui.fragment.ErrorRunnable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchSonyAudioFragment extends BaseFragment {
    /**
     * An empty keyword makes searchOnIdle return without searching, though it still clears
     * needRefresh first.
     */
    public String keyword = "";
    /**
     * Starts true, so a keyword event that arrives before the first onHiddenChanged(false) only
     * sets needRefresh.
     */
    public boolean isHidden = true;
    /**
     * Set by a keyword event while hidden or by a local-audio DeleteEvent; cleared only in
     * searchOnIdle.
     */
    public boolean needRefresh = false;
    public TrackAdapter adapter;
    public TextView resultText;
    public ListView listView;
    public ProgressBar progressBar;
    /**
     * Indexed by list position in onClickItem, onClickOptionButton and findPosition, so its order
     * has to match the adapter's rows.
     */
    public List<SearchSonyAudioInfoBean> results = new ArrayList<SearchSonyAudioInfoBean>();
    public boolean loading = false;
    public SonyPagination pagination;
    /**
     * showResult scrolls back to the top only when a page arrives with exactly this many items,
     * e.g. 20.
     */
    public int pageSize = 20;
    /**
     * One-based; search(true) resets it to 1.
     */
    public int pageIndex = 1;
    /**
     * Added to SydaVik in onStart and removed in onStop, so player callbacks arrive only while the
     * fragment is started.
     */
    public PlayerStateListener playerListener = new PlayerStateListener(getActivity());
    /**
     * Rows whose title currently shows the load drawable; setLoadPosition clears it before adding,
     * so it holds at most one entry after that call.
     */
    public List<Integer> loadingPositions = new ArrayList<Integer>();
    /**
     * The four filters are refreshed in search(): filterR takes the host's first filter, O the
     * second, P the third and Q the fourth, and they are passed to SonyManager in that order.
     */
    public String filterO = "";
    public String filterP = "";
    public String filterQ = "";
    public String filterR = "";
    public TextView filterView;

    /**
     * Emptied whenever search(true) starts a fresh search.
     */
    public Map<Integer, List<SearchSonyAudioInfoBean>> pageResults = new LinkedHashMap<Integer, List<SearchSonyAudioInfoBean>>();
    /**
     * True sends mode "S" to the search and enables the option button, label list and play-on-tap;
     * false sends "D" and opens the album's track list on tap.
     */
    public boolean streamMode = true;
    /**
     * Last row given the play mark by checkPlayPosition; -1 means none.
     */
    public int playingPosition = -1;
    public int loadingPosition = -1;

    /**
     * Type codes for setListViewAnimation: play mark, load mark, and removing all drawables.
     */
    public final int animPlay = 1;
    public final int animLoad = 2;
    public final int animClear = 3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.sony_fragment_search_result, null);
        initUI(contentView);
        // Registered after initUI, so a sticky keyword event delivered during registration finds
        // the views already set up.
        registerEventBus();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        unregisterEventBus();
        super.onDestroyView();
    }

    /**
     * Sticky, so a keyword posted before this fragment registered is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem msg) {
        switch (msg.getIndex()) {
            // Index 13 is the only index handled; every other index is ignored.
            case 13: // search keyword event
                String searchKey = (String) msg.getPayload();
                keyword = searchKey;
                // The event's enabled flag selects stream mode (true) or download mode (false) for
                // the next search.
                streamMode = msg.isEnabled();
                if (!isHidden) {
                    scheduleSearch();
                } else {
                    needRefresh = true;
                }
                break;
        }
    }

    /**
     * Runs on a background thread, so it only sets the flag and touches no views.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEvent(DeleteEvent deleteEvent) {
        if (deleteEvent.mComeFrom == ComeFrom.LocalAudio) {
            needRefresh = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        // A search postponed while hidden runs as soon as the fragment is shown again.
        if (!hidden && needRefresh) {
            scheduleSearch();
        }
        // Any change of visibility, shown or hidden, cancels an active batch selection.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Playback may have changed while the fragment was stopped, so the row marks are
        // recomputed before the list redraws.
        if (adapter != null) {
            checkPlayPosition();
            adapter.notifyDataSetChanged();
        }
        SydaVik.getInstance().addOnPlayerStateListener(playerListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
        }
    }

    private void searchOnIdle() {
        needRefresh = false;
        // The filter button is hidden in initUI and is only made visible here in stream mode;
        // download-mode searches never show it.
        if (streamMode) {
            filterView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        search(true);
    }

    /**
     * Looper.prepare throws a RuntimeException when the calling thread already has a looper (as
     * the main thread does); the catch lets the method go on and queue the search on that thread's
     * existing queue.
     */
    private void scheduleSearch() {
        try {
            Looper.prepare();
        } catch (RuntimeException e) {
            System.out
                    .println("tag-n debug 5-24  ########### Looper is running ###########");
        }

        // Returning false removes the idle handler after it has run once, so each call leads to
        // exactly one search.
        Looper.myQueue().addIdleHandler(() -> {
            searchOnIdle();
            return false;
        });

    }

    /**
     * Clears the adapter's loading row and removes the drawables from every tracked loading row.
     */
    private void resetAnimations() {
        if (adapter != null) {
            adapter.setLoadingPosition(-1);
        }
        for (int i = 0; i < loadingPositions.size(); i++) {
            setListViewAnimation(animClear, loadingPositions.get(i));
        }
        loadingPositions.clear();
    }

    /**
     * Same as resetAnimations except that the adapter's loadingPosition is left unchanged.
     */
    private void cancelLoadPosition() {
        for (int i = 0; i < loadingPositions.size(); i++) {
            setListViewAnimation(animClear, loadingPositions.get(i));
        }
        loadingPositions.clear();
    }

    /**
     * Looks up the current track in results and gives that row both the loading and playing marks.
     * When the track moved, the old row's drawable is cleared. findPosition returns -1 when the
     * track is not in the list, and that -1 is stored as well.
     */
    private void checkPlayPosition() {
        AudioInfo info = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (info == null) {
            return;
        }
        if (results.size() == 0) {
            return; // no match songs
        }
        int position = findPosition(info);
        adapter.setLoadingPosition(position);
        adapter.setPlayingPosition(position);
        setPlayOrPausePlayAnimation(true);
        if (playingPosition != -1 && playingPosition != position) {
            setListViewAnimation(animClear, playingPosition);
        }
        playingPosition = position;
    }

    private void downLoadImage(String url, ImageView imageView) {

        // The placeholder shows until the cover loads, so a recycled row never keeps a previous
        // item's cover.
        Glide.with(getContext())
                .load(url).placeholder(R.drawable.skin_default_album_small)
                .into(imageView);
    }

    private void initUI(View contentView) {
        resultText = (TextView) $(contentView, R.id.tv_result);
        listView = (ListView) $(contentView, R.id.listView_result);
        adapter = new TrackAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
        progressBar = (ProgressBar) $(contentView, R.id.progress_bar);
        filterView = (TextView) $(contentView, R.id.filter_tv);
        // Kept hidden until a stream-mode search runs.
        filterView.setVisibility(View.GONE);
        filterView.setOnClickListener(new FilterClickListener2(this));
        listView.setOnScrollListener(new ScrollListener2(this));

    }


    /**
     * In stream mode the row gets the load mark, and the TrackClickCallback is given the position
     * so it can update that row when playback starts.
     */
    private void onClickItem(int position) {
        SearchSonyAudioInfoBean item = results.get(position);
        if (streamMode) {
            setLoadPosition(position);
            BannerManager.getInstance().playTrack(getActivity(), item.getId(), new TrackClickCallback(this, position));
        } else {
            Intent intent = new Intent(getActivity(), SonyTrackListForAlbumMallActivity.class);
            // Concatenating with an empty string turns the album id into a String extra.
            intent.putExtra("id", "" + item.getAlbumId());
            intent.putExtra("tracks", item.getId());
            startActivity(intent);
        }

    }

    /**
     * Reached from a row's option button, whose view tag holds the row position set in getView.
     */
    private void onClickOptionButton(int position) {
        SearchSonyAudioInfoBean item = results.get(position);
        SonyManager.getInstance().requestTrackInfo(item.getId(), new TrackInfoCallback(this));
    }

    /**
     * Passing false redraws the play mark at the last known playingPosition; the load mark then
     * moves to the new row.
     */
    private void playSong(int position) {
        setPlayOrPausePlayAnimation(false);
        setLoadPosition(position);

    }
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only visible rows have child views, so the row position is mapped to a child index by
     * subtracting the first visible position. For example, with first visible 10, position 12 is
     * child 2. Rows off screen are skipped, and getView redraws them from the adapter's positions
     * when they scroll in.
     */
    private void setListViewAnimation(int type, int position) {
        int firstPosition = listView.getFirstVisiblePosition(); // item第一个的position
        int lastPosition = listView.getLastVisiblePosition(); // item最后一个的position

        TextView target = null;
        if (position >= firstPosition && position <= lastPosition) {
            // Field b holds the title TextView, which carries the play and load drawables.
            target = ((TrackAdapter.ViewHolder) listView.getChildAt(position
                    - firstPosition).getTag()).b;
        }
        if (target == null) {
            return;
        }
        switch (type) {
            case animPlay:
                // The play mark is skipped when the adapter has no playing row.
                if (adapter.playingPosition == -1) {
                    return;
                }
                AnimationTool.setCurPlayAnimation(getActivity(), target);
                break;
            case animLoad:
                // The loading row is also stored in the adapter, so rebinding the row keeps the
                // load mark.
                adapter.setLoadingPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), target);
                break;
            case animClear:
                target.setCompoundDrawables(null, null, null, null);
                break;
        }

    }

    /**
     * Only one row shows the load mark: earlier ones are cleared first, then this one is tracked
     * and animated.
     */
    private void setLoadPosition(int position) {
        loadingPosition = position;
        cancelLoadPosition();
        loadingPositions.add(position);
        adapter.setLoadingPosition(position);
        setListViewAnimation(animLoad, position);
    }


    private void setPlayOrPausePlayAnimation(boolean isPlay) {
        // True finds the currently playing audio in results; false reuses the stored
        // playingPosition.
        setListViewAnimation(animPlay, isPlay ? findPosition(SydaVik.getInstance().getCurrentPlayingAudioInfo()) : playingPosition);
    }

    private void search(boolean resetCounter) {
        SonySearchActivity sonySearchActivity = (SonySearchActivity) getActivity();
        // When the host activity is missing or finishing, the filters from the previous search are
        // used again.
        if (sonySearchActivity != null && !sonySearchActivity.isFinishing()) {
            filterR = sonySearchActivity.getFirstFilter();
            filterO = sonySearchActivity.getSecondFilter();
            filterP = sonySearchActivity.getThirdFilter();
            filterQ = sonySearchActivity.getFourthFilter();
        }
        // A fresh search starts at page 1, shows the spinner and drops cached pages; with false,
        // the current pageIndex is reused.
        if (resetCounter) {
            pageIndex = 1;
            progressBar.setVisibility(View.VISIBLE);
            pageResults.clear();
        }
        // The search type is always "track", and the SearchCallback receives the response for this
        // fragment.
        SonyManager.getInstance().search("track", keyword, streamMode ? "S" : "D", filterR, filterO, filterP, filterQ, pageSize, pageIndex, new SearchCallback(this));
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns the ImageView right away; LabelImageCallback gets the bitmap later for that view,
     * and Glide caches the transformed result on disk.
     */
    private ImageView loadLabelImage(String url) {
        ImageView imageView = new ImageView(getActivity());
        Glide.with(getContext()).load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new LabelImageCallback(this, imageView));
        return imageView;
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        public ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onClickItem(position);
        }
    }

    /**
     * Keeps its own copy of the rows plus playing and loading marks. getView draws the marks from
     * these fields, so they survive scrolling and rebinding.
     */
    public class TrackAdapter extends BaseAdapter implements View.OnClickListener {
        public List<SearchSonyAudioInfoBean> items = new ArrayList<SearchSonyAudioInfoBean>();
        public SonyAudioInfo playingInfo;
        public int playingPosition = -1;
        public int loadingPosition = -1;

        public void setLoadingPosition(int position) {
            this.loadingPosition = position;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are not used; every row reports 0.
            return 0;
        }

        /**
         * Click listener and option-button visibility are set on every bind, and streamMode is
         * read at that moment.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // stored in the view's tag is reused.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.sony_channel_track_list_item,
                        null);
                holder = new ViewHolder();
                holder.c = (ImageView) view.findViewById(R.id.listview_item_image);
                holder.b = (TextView) view.findViewById(R.id.listview_item_line_one);
                holder.a = (TextView) view.findViewById(R.id.listview_item_line_two);
                holder.d = (ImageView) view.findViewById(R.id.quick_context_tip);
                holder.e = (LinearLayout) view.findViewById(R.id.container_songformat);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            SearchSonyAudioInfoBean item = items.get(i);
            downLoadImage(item.getIcon(), holder.c);
            // The row index is stored on the option button so onClick knows which item was tapped.
            holder.d.setTag(i);
            if (streamMode) {
                holder.d.setVisibility(View.VISIBLE);
                holder.d.setOnClickListener(this);
            } else {
                holder.d.setVisibility(View.INVISIBLE);
            }
            holder.b.setText(item.getName());
            holder.a.setText(item.getArtist());
            // Recycled rows still hold the label images of their previous item, so the container
            // is emptied before it is refilled.
            holder.e.removeAllViews();
            if (streamMode) {
                // Stream rows take their labels from getLabelList and each label's getUrl;
                // download rows use getLabelList4Download and getIconUrl. Both are JSON arrays,
                // and each entry becomes one image.
                String labelListStr = item.getLabelList();
                if (!TextUtils.isEmpty(labelListStr)) {
                    List<AlbumLabel> albumLabels = JSON.parseArray(labelListStr, AlbumLabel.class);
                    if (albumLabels != null && albumLabels.size() > 0) {
                        for (int j = 0; j < albumLabels.size(); j++) {
                            AlbumLabel albumLabel = albumLabels.get(j);
                            ImageView labelIV = loadLabelImage(albumLabel.getUrl());
                            holder.e.addView(labelIV);
                        }
                    }
                }
            } else {
                String labelListStr = item.getLabelList4Download();
                if (!TextUtils.isEmpty(labelListStr)) {
                    List<DownloadAlbumLabel> albumLabels = JSON.parseArray(labelListStr, DownloadAlbumLabel.class);
                    if (albumLabels != null && albumLabels.size() > 0) {
                        for (int j = 0; j < albumLabels.size(); j++) {
                            DownloadAlbumLabel albumLabel = albumLabels.get(j);
                            ImageView labelIV = loadLabelImage(albumLabel.getIconUrl());
                            holder.e.addView(labelIV);
                        }
                    }
                }
            }
            // The load mark is applied first and the play mark second, so on a row that is both,
            // the play mark is what remains.
            if (loadingPosition == i) {
                AnimationTool.setLoadPlayAnimation(getActivity(), holder.b);
            }
            if (playingPosition == i) {
                AnimationTool.setCurPlayAnimation(getActivity(), holder.b);
            } else if (playingInfo != null && playingInfo.id.equals(item.getId())) {
                AnimationTool.setCurPlayAnimation(getActivity(), holder.b);
            }
            // Drawables are removed when no Sony track is known as playing, or when this row is
            // neither the playing track's id nor the loading row.
            if (playingInfo == null
                    || (!playingInfo.id.equals(item.getId()) && loadingPosition != i)) {
                holder.b.setCompoundDrawables(null, null, null, null);
            }
            return view;
        }

        @Override
        public void onClick(View view) {
            // The tag is the Integer set in getView and is unboxed here.
            int position = (int) view.getTag();
            onClickOptionButton(position);
        }

        /**
         * A null list keeps the current rows but still redraws them. The playing info is only
         * replaced when the current audio is a SonyAudioInfo; otherwise the earlier value stays.
         */
        private void updateItems(List<SearchSonyAudioInfoBean> items) {
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
                AudioInfo info = PlayerManager.getInstance().currentPlayingAudio();
                if (info instanceof SonyAudioInfo) {
                    playingInfo = (SonyAudioInfo) info;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Refreshes playingInfo the same way as updateItems, so getView can also match the playing
         * row by track id.
         */
        public void setPlayingPosition(int position) {
            AudioInfo info = PlayerManager.getInstance().currentPlayingAudio();
            if (info instanceof SonyAudioInfo) {
                playingInfo = (SonyAudioInfo) info;
            }
            playingPosition = position;
        }

        class ViewHolder {
            public TextView a;
            public TextView b;
            public ImageView c;
            public ImageView d;
            public LinearLayout e;
        }
    }

    /**
     * Public so outside callbacks can trigger a redraw; does nothing before the adapter exists.
     */
    public void updateUIForCall() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The Sony id comes directly from a SonyAudioInfo, or from the AUDIO_ID meta when the uuid
     * starts with "[sony]". The first row in results with that id wins, and -1 means no id or no
     * match.
     */
    private int findPosition(AudioInfo audioInfo) {
        String sonyId = "";
        if (audioInfo instanceof SonyAudioInfo) {
            sonyId = ((SonyAudioInfo) audioInfo).id;
        } else if (audioInfo.uuid().startsWith("[sony]")) {
            sonyId = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID);
        }
        if (TextUtils.isEmpty(sonyId)) {
            return -1;
        }
        if (results.size() > 0) {
            for (int i = 0; i < results.size(); i++) {
                if (sonyId.equals(results.get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The spinner is always hidden. A null list leaves the rows and the count text unchanged, and
     * an empty list shows the no-result text.
     */
    private void showResult(List<SearchSonyAudioInfoBean> items, SonyPagination pagination) {
        progressBar.setVisibility(View.GONE);
        if (items != null) {
            if (items.size() == 0) {
                resultText.setText(R.string.search_result_null);
            } else {
                // The count shown is pagination.getCount(), not the size of this page.
                resultText.setText(String
                        .format(getString(R.string.sony_search_result_count),
                                "歌曲", pagination.getCount()));
            }
            adapter.updateItems(items);
            if (items.size() == pageSize) {
                listView.setSelection(0);
            }
        }
    }


    /**
     * Every callback only hands a runnable to the activity's UI thread. onError also passes the
     * code on to the parent listener after posting.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        public Context context;

        public PlayerStateListener(Context context) {
            this.context = context;
        }

        @Override
        public void onStop() {
            getActivity().runOnUiThread(new StopRunnable(this));
        }

        @Override
        public void onPause() {
            getActivity().runOnUiThread(new PauseRunnable(this));
        }

        @Override
        public void onMetaAvailable(AudioItem playingAudioInfo) {
            getActivity().runOnUiThread(new AudioMetaRunnable(this));
        }

        @Override
        public void onResume() {
            getActivity().runOnUiThread(new ResumeRunnable(this));
        }

        @Override
        public void onError(int errorCode) {
            getActivity().runOnUiThread(new ErrorRunnable(this));
            super.onError(errorCode);
        }

        @Override
        public void onAudioStarted(String uuid) {
            getActivity().runOnUiThread(new AudioStartedRunnable(this));
        }

    }
}
