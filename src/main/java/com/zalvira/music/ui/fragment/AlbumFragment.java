/*
 * Shows the user's albums in a grid with fast-scroll letters, and picks the column count from the
 * screen layout, drive mode and whether the app runs as a TV product. A MediaScanPresenter created
 * in onCreateView loads the data and calls back through showMediaList, updateUI and setScanning.
 * The adapter binds only text, batch checkboxes and the now-playing indicator; cover art and the
 * per-album mmq flag are filled in later by a debounced refresh of the rows on screen. For each
 * album that refresh first runs an mmq check on a background executor, then resolves a cover track
 * from the local database and loads it through Glide. The presenter and views must exist before
 * onResume, lazyFetchData or any click uses them, so onCreateView builds the views first and then
 * binds the presenter.
 */
package com.zalvira.music.ui.fragment;

import adapter.BaseRecyclerAdapter2;

import app.media.MusicUtils2;

import com.bumptech.glide.BitmapRequestBuilder;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.zalvira.music.R;
import com.zalvira.music.Presenter.AlbumFragmentPresenter;
import com.zalvira.music.database.entity.local.AlbumConfigModel;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BItmapRoundUtils;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ThemeColorProducteFactory;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import app.recycler.ViewHolder2;

import app.musicdb.MusicInfoStore;

import app.database.dao.AlbumConfigDao;

import app.contract.MediaScanPresenter;

import com.bumptech.glide.request.target.Target;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import io.reactivex.Observable;
import io.reactivex.Observer;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.request.RequestListener;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's MediaScanView; onCreateView hands the presenter this fragment and the
 * host activity through getView.
 */
public class AlbumFragment extends BaseLoadingFragment implements MediaScanPresenter.MediaScanView {

    /**
     * Root view inflated in onCreateView; which layout it uses depends on the small-landscape
     * check there.
     */
    public View baseView;
    public IndexableRecyclerView indexableRecyclerView;
    /**
     * Drive-mode preference as last applied; updateSpanCount compares the stored preference
     * against it, so only a real change triggers a relayout.
     */
    public boolean isDriveMode=false;
    /**
     * Grid columns: 8 on TV, otherwise 4 in drive mode and 3 outside it. initViews leaves the
     * default 3 when the small landscape layout is in use.
     */
    public int spanCount=3;
    /**
     * Column count last given to a layout manager; -1 until initViews sets it. On small landscape
     * screens it stays -1, so the first drive-mode change there always installs a new layout
     * manager.
     */
    public int lastSpanCount=-1;
    /**
     * Last orientation seen in onConfigurationChanged, -1 before any change; nothing else here
     * reads it.
     */
    public int orientation=-1;

    public View emptyView;
    public RecyclerView.ItemDecoration itemDecoration;
    public HandlerThreadTool handlerThread;
    public MediaScanPresenter albumFragmentPresenter;
    /**
     * Album list from the presenter, null until the first showMediaList. The fast-scroll indexer
     * and refreshVisibleItems index into it, and onResume requests data while it is null.
     */
    public MediaList<AlbumInfo> albumInfoMediaList;

    /**
     * Button that scrolls the grid to the playing album; the recycler forwards its scroll states
     * to it.
     */
    public PlayPositioningView playPositioningview;
    public View batchandaddBar;


    /* ===== 封面加载相关 ===== */
    public BitmapRequestBuilder requestBuilder;

    /**
     * Reset to null when the loader starts, when it is released and on the loader's error and
     * start callbacks; nothing here reads it.
     */
    public String pendingPath = null;

    /**
     * Set to the position of every cell as it binds, and set back to -1 by a click or long click.
     */
    public int clickedIndex = -1;

    /**
     * Position of the last clicked or long-clicked album; updateUI and setSelectionCount redraw
     * this row.
     */
    public int selectedPosition = 0;

    @Override
    public boolean isBatchModeActive() {
        return isAdded();
    }

    /**
     * Sets up the views, the fast-scroll index, the grid, the adapter, the scroll listeners and
     * cell spacing. Everything else that touches indexableRecyclerView depends on this having run.
     * A null root returns before any field is assigned.
     */
    private void initViews(View baseView) {
        if (baseView == null) return;

        emptyView = baseView.findViewById(R.id.empty_view);
        batchandaddBar = baseView.findViewById(R.id.batchandadd_bar);
        indexableRecyclerView = (IndexableRecyclerView) baseView.findViewById(R.id.lan_pro_recycler_activity_recycler_recycler_view);
        indexableRecyclerView.setFastScrollEnabled(true);
        // Maps an index letter to the first matching album through BaseFragment, and gives 0
        // before any list has arrived. The reverse lookup from position to section always returns
        // 0.
        indexableRecyclerView.getIndexScroller().setSectionIndexer(new SectionIndexer() {
            @Override
            public int getPositionForSection(int section) {
                return
                        albumInfoMediaList!=null?
                                BaseFragment.getPositionForSection(section, albumInfoMediaList):
                                0;
            }

            @Override
            public Object[] getSections() {
                return BaseFragment.getSections();
            }

            @Override
            public int getSectionForPosition(int position) {
                return 0;
            }
        });
        mBar = (ProgressBar) baseView.findViewById(R.id.progressBar1);

        playPositioningview = baseView.findViewById(R.id.playpositioningView);

        playPositioningview.setOnClickListener(v -> onlinePlayPositioningClick(v));

        // Seeding isDriveMode here means updateSpanCount reacts only when the preference changes
        // later.
        isDriveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getContext(), false);

        boolean isLandScreenSmall = Util.checkIsLanShow(mActivity);
        // The column count is chosen only when the small landscape layout is off; TV wins over
        // drive mode, for example TV with drive mode on still gives 8.
        if (!isLandScreenSmall) {
            if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                if (isDriveMode) {
                    spanCount = 4;
                } else {
                    spanCount = 3;
                }
            } else {
                spanCount = 8;
            }
            lastSpanCount = spanCount;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        indexableRecyclerView.setLayoutManager(gridLayoutManager);
        int layoutId = R.layout.new_album_activity_home_page_part_two_recycler_item;
        // The small landscape layout also swaps in a different cell layout.
        if (Util.checkIsUserLandScreenSmallLayout(getContext())) {
            layoutId = R.layout.new_lan_pro_recycler_fragment_item_album;
        }
        // The adapter starts empty; showMediaList copies albums into the adapter's own list.
        BaseRecyclerAdapter2<AlbumInfo> albumInfoBaseRecyclerAdapter2 = new BaseRecyclerAdapter2<AlbumInfo>(getContext(), layoutId, new ArrayList<AlbumInfo>()) {

            @Override
            public void convert(ViewHolder2 holder, AlbumInfo albumInfo, int position) {
                ImageView cover = (ImageView) holder.findView(R.id.cover);
                ImageView mmq = (ImageView) holder.findView(R.id.matched);
                CheckBox checkBox = (CheckBox) holder.findView(R.id.check_box_position_show);

                TextView tv_name = (TextView) holder.findView(R.id.cover_include_textView1);
                TextView tv_artist = (TextView) holder.findView(R.id.tv_artist);
                RelativeLayout titleBackgroud = (RelativeLayout) holder.findView(R.id.rl_album_item_bar);
                ImageView curPlayImage = (ImageView) holder.findView(R.id.aciv_cur_play_album);

                AnimationTool.setViewGone(mmq);
                String nullString = ItemModel.toNoNullString(albumInfo.name());

                tv_name.setText(nullString);

                // In TelroTra mode the second line shows the album's track count. Otherwise it
                // shows the artist, and the now-playing image follows isMmqShow, which
                // checkMmqEncoding sets.
                if (PlayerManager.getInstance().isTelroTra()){
                    tv_artist.setText(context.getResources().getString(R.string.songs,albumInfo.audioCount()));
                }else {
                    tv_artist.setText(ItemModel.toNoNullString(albumInfo.artist()));
                    curPlayImage.setVisibility(albumInfo.isMmqShow() ? View.VISIBLE : View.GONE);
                }
                titleBackgroud.setBackgroundColor(Color.argb(0,0,0,0));
                cover.setImageResource(R.drawable.album_default_icon);

                clickedIndex = position;
                //批量 模式相关
                if (BatchModeTool.getInstance().getBatchModeState()) {
                    checkBox.setVisibility(View.VISIBLE);
                    SkinManager.getInstance().setCheckBoxButtonColor(checkBox,R.drawable.icon_random_play_checkbox_selector);
                } else {
                    checkBox.setVisibility(View.GONE);
                }

                checkBox.setChecked(BatchModeTool.getInstance().checkIsSelected(position));

                //设置播放图标的触发器
                setCurPlayIndicator(tv_name, albumInfo);

                // Both listeners capture the position at bind time; a rebind through
                // notifyItemChanged or notifyDataSetChanged replaces them.
                holder.itemView.setOnClickListener(v -> handleClick(position,v));
                holder.itemView.setOnLongClickListener(v -> handleLongClick(position,v));

            }

            // Records the position so updateUI can redraw this cell later. The presenter receives
            // only the position; the list and view arguments are null.
            private void handleClick(int position, android.view.View v) {
                selectedPosition = position;
                clickedIndex = -1;
                albumFragmentPresenter.onItemClick(null,null,position,0);
            }
            // On TV the presenter's long-click menu is skipped, but the grid is still redrawn
            // through setScanning(true) and the event is always consumed.
            public final boolean handleLongClick(int position, android.view.View view) {
                selectedPosition = position;
                clickedIndex = -1;
                // TV模式禁用长按菜单
                if (albumFragmentPresenter != null && !com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                    albumFragmentPresenter.onItemLongClick(null, null, position, 0);
                }
                setScanning(true);
                return true;
            }
        };

        indexableRecyclerView.setAdapter(albumInfoBaseRecyclerAdapter2);

        // Needs playPositioningview and indexableRecyclerView, which are both looked up above.
        setScrollListeners();
        // The decoration is created once per fragment. Removing it before adding it keeps a single
        // copy when initViews runs again for a new view.
        if (itemDecoration==null){
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                    // Every cell except the first in its row gets a 10px left gap, and every row
                    // after the first gets a 10px top gap. With 3 columns, position 4 is column 1,
                    // row 1, so left 10 and top 10; position 3 is column 0, so left 0 and top 10.
                    if (parent.getChildAdapterPosition(view) % gridLayoutManager.getSpanCount() != 0) {
                        outRect.left = 10;
                    }

                    int rowIndex = parent.getChildAdapterPosition(view) / gridLayoutManager.getSpanCount();

                    if (rowIndex >= 1) {
                        outRect.top = 10;
                    }
                }
            };
        }
        indexableRecyclerView.removeItemDecoration(itemDecoration);
        indexableRecyclerView.addItemDecoration(itemDecoration);

    }



    private void onlinePlayPositioningClick(View v) {
        locatePlayingItem();
    }

    /**
     * One shared Runnable instance, so scheduleRefresh can cancel the pending post before posting
     * it again.
     */
    public final Runnable refreshTask = () -> refreshVisibleItems();

    /**
     * Works through the visible range inclusively, for example first 6 and last 14 gives 9
     * positions. Rows whose view is not laid out are skipped. An album whose mmq check never ran
     * (load time 0 or less) is checked on a background executor and gets its cover afterwards
     * through refreshItem; any other album loads its cover right away.
     */
    private void refreshVisibleItems() {
        GridLayoutManager lm = (GridLayoutManager) indexableRecyclerView.getLayoutManager();
        if (lm == null) return;

        RecyclerView.Adapter adapter = indexableRecyclerView.getAdapter();
        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        for (int position = first; position < last + 1; position++) {
            View itemView = lm.findViewByPosition(position);
            if (itemView != null) {
                ImageView coverImg = itemView.findViewById(R.id.cover);
                RelativeLayout rl_bg = (RelativeLayout) itemView.findViewById(R.id.rl_album_item_bar);
                // Adapter positions match this list because showMediaList copies it into the
                // adapter in the same order.
                AlbumInfo info = albumInfoMediaList.get(position);
                if (info != null && info.getMmqShowLoadAt() <= 0) {
                    // Copied into an effectively final local so the background lambda can capture
                    // it.
                    int finalPosition = position;
                    Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> {
                        loadMmqInfo(info, adapter, finalPosition, coverImg, rl_bg);
                    });
                } else {
                    ItemModel itemModel = getItemModel(position, info);
                    loadAlbumCover(position, itemModel, coverImg, info, rl_bg);
                }
            }
        }
    }

    /**
     * The presenter works out the playing album's position from the column count and the visible
     * range; -1 means there is nothing to scroll to. A result past the end is clamped, for example
     * 57 with 50 items becomes 49.
     */
    private void locatePlayingItem() {
        RecyclerView.Adapter adapter = indexableRecyclerView.getAdapter();

        if (adapter == null) return;

        GridLayoutManager lm = (GridLayoutManager) indexableRecyclerView.getLayoutManager();
        int position = albumFragmentPresenter.moveToPlaySelection(spanCount, lm.findFirstVisibleItemPosition(), lm.findLastVisibleItemPosition(), RecorderL.Move_To_Position_Type.RecyclerView);

        if (position == -1) return;

        if (position >= adapter.getItemCount()){
            position = adapter.getItemCount() - 1;
        }

        // Preference with default 2: values 1 and 2 jump straight to the item, and any other value
        // scrolls smoothly.
        int findModeType = ShareprefenceTool.getInstance().getIntShareprefence(
                "find_play_music_mode", SydaVikApplication.getInstance(), 2);
        if (1 == findModeType) {
            indexableRecyclerView.scrollToPosition(position);
        } else if (2 == findModeType) {
            indexableRecyclerView.scrollToPosition(position);
        } else {
            indexableRecyclerView.smoothScrollToPosition(position);
        }

        // Covers for the newly visible rows load once the debounced refresh runs.
        scheduleRefresh();
    }

    /**
     * Acts only when the drive-mode preference differs from isDriveMode. It installs a new layout
     * manager only if the column count really changes, so toggling drive mode on TV (always 8)
     * does not relayout. Example on a phone, off to on: spanCount goes from 3 to 4, lastSpanCount
     * 3 differs, so a 4-column manager is set and setScanning(true) rebinds every cell.
     */
    private void updateSpanCount() {
        boolean isCurrentDriveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getContext(), false);
        if (isCurrentDriveMode != isDriveMode) {
            this.isDriveMode = isCurrentDriveMode;

            if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                if (isDriveMode) {
                    spanCount = 4;
                } else {
                    spanCount = 3;
                }
            } else {
                spanCount = 8;
            }

            if (lastSpanCount!=spanCount) {
                GridLayoutManager lm = new GridLayoutManager(getContext(), spanCount);
                indexableRecyclerView.setLayoutManager(lm);
                lastSpanCount = spanCount;

                setScanning(true);
            }
        }
    }

    public void onDriveModeChanged(){
        updateSpanCount();
    }

    /**
     * Created on the first startMmqLoader and kept after that; later resumes only register its
     * listener again, and releaseMmqLoader unregisters it.
     */
    public PlayerStateAdapter mmqLoader;
    //加载是否是mmq 的请求
    public final void startMmqLoader() {

        pendingPath = null; // ← reset

        if (mmqLoader == null) {
            RecyclerView.Adapter adapter = indexableRecyclerView.getAdapter();
            this.mmqLoader = new PlayerStateAdapter(
                    SydaVikApplication.getInstance(),
                    adapter,
                    new PlayerStateAdapter.PlayerEventListener() {
                        @Override
                        public void onError() {
                            pendingPath = null; // ← reset
                        }

                        @Override
                        public void onUPAudioStart() {
                            pendingPath = null; // ← reset
                        }
                    });
            mmqLoader.setOnUpdateListener(() -> scheduleRefresh());
        }else {
            mmqLoader.registerListener();
        }

    }

    // -------------------------------------------------------------------------
    // ItemModel cache
    // -------------------------------------------------------------------------

    public Map<Integer, ItemModel> itemModelCache = new HashMap<>();
    public boolean cacheEnabled = true;
    public int cacheLimit = 200;

    /**
     * Returns the cached model for the position, or builds a new one from the album. With
     * cacheEnabled false nothing is stored and every call builds a new model.
     */
    public final ItemModel getItemModel(int position, AlbumInfo albumInfo){
        ItemModel  itemModel = null;
        if (itemModelCache.containsKey(position)){
            itemModel = itemModelCache.get(position);
        }else {
            itemModel = new ItemModel(albumInfo);
            if (cacheEnabled){
                if (itemModelCache.size() > cacheLimit){
                    itemModelCache.clear();
                }
                itemModelCache.put(position,itemModel);
            }
        }
        return itemModel;
    }

    /**
     * Returns with the view unchanged when the album or the current audio is null. Otherwise the
     * contains check runs on the io scheduler, and its result is applied on the main thread: a
     * PLAYING or PAUSE animation when the album holds the current track, or a cleared indicator
     * when it does not.
     */
    public final void setCurPlayIndicator(final TextView nameView,final AlbumInfo albumInfo) {
        if(albumInfo==null)
            return;
        final AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (audioInfo==null){
            return;
        }
        // The emitted 0 only starts the chain; the mapper ignores it.
        Observable.just(0).observeOn(Schedulers.io()).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) throws Exception {
                return albumInfo.contains(audioInfo);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            private Disposable disposable;
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Boolean containCurrntAudio) {
                if(containCurrntAudio){
                    MediaPlayer.PlayerState isPlaying = MediaPlayer.PlayerState.PAUSE;
                    if(PlayerManager.getInstance().currentPlayer().isPlaying()) {
                        isPlaying = MediaPlayer.PlayerState.PLAYING;
                    }
                    AnimationTool.setCurPlayAnimation(SydaVikApplication.getInstance(),nameView,
                            isPlaying,true);

                }else{
                    AnimationTool.setCurPlayNoImg(nameView);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Disposes the subscription on terminal events; errors are otherwise dropped and
                // the indicator keeps its previous state.
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            @Override
            public void onComplete() {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }

            }
        });

    }

    /**
     * Bitmaps are center-cropped to 200x200, cached on disk in all forms and shown without
     * animation. The request is tied to the application context, so its lifecycle follows the app,
     * not this fragment.
     */
    public final void initGlideRequest(){
        requestBuilder = Glide
                .with(SydaVikApplication.getInstance())
                .from(MusicInfo.class)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .override(200, 200);
    }


    /* ==================== 滚动监听 ==================== */
    //添加滚动 监听
    public final void setScrollListeners() {
        // The positioning view's own list-scroll callbacks do nothing; it gets the recycler's
        // scroll states forwarded below instead.
        playPositioningview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Forwards each scroll state with a null list view. A refresh is scheduled on idle and on
        // dragging, not while settling, so covers for a fling load once it stops.
        indexableRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                playPositioningview.onScrollStateChanged(null, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        || newState==RecyclerView.SCROLL_STATE_DRAGGING) {
                    scheduleRefresh();
                }
            }
        });
    }

    /**
     * Cancelling and reposting collapses a burst of calls within 100 ms into one
     * refreshVisibleItems run, 100 ms after the last call.
     */
    public final void scheduleRefresh() {
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(refreshTask);
        SydaVikApplication.getInstance().getMainHandler().postDelayed(refreshTask, 100);
    }

    
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only stores the new orientation; no relayout happens here.
        int orientationtemp = newConfig.orientation;
        if (orientationtemp != orientation) {
            orientation = orientationtemp;
        }
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Its queued runnable is removed in onDestroy.
        handlerThread = new HandlerThreadTool("albumThread");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (Util.checkIsUserLandScreenSmallLayout(mActivity)){
            baseView = inflater.inflate(R.layout.new_lan_pro_recycler_activity, container, false);

        }else {
            baseView = inflater.inflate(R.layout.new_album_fragment_information, container, false);

        }

        // Glide and the views are set up before the presenter is created and bound, so the views
        // exist by the time the presenter gets this fragment.
        initGlideRequest();
        initViews(baseView);

        albumFragmentPresenter = new AlbumFragmentPresenter();
        albumFragmentPresenter.getView(this,getActivity());

        return baseView;
    }

    @Override
    public void onDestroy() {
        // releaseMmqLoader runs both here and in onDestroyView.
        if(handlerThread!=null) {
            handlerThread.removeRunnable();
        }
        releaseMmqLoader();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseMmqLoader();
        // The presenter is destroyed with the view; the next onCreateView creates a new one.
        albumFragmentPresenter.onDestroy();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (albumFragmentPresenter!=null) {
            albumFragmentPresenter.onHiddenChanged(hidden);
        }
    }
    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        albumFragmentPresenter.updateDatas();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        // Asks for data only if no list has arrived yet. It then restarts the mmq loader, picks up
        // a drive-mode change made while paused, tells the presenter the fragment is visible and
        // schedules a cover refresh.
        if(albumInfoMediaList==null){
            albumFragmentPresenter.updateDatas();
        }
        startMmqLoader();
        onDriveModeChanged();
        onHiddenChanged(false);
        scheduleRefresh();

        super.onResume();
    }

    /**
     * Show media list.
     *  @param mediaList the media list
     */
    @Override
    public void showMediaList(MediaList mediaList) {
        // Stores the list, then copies each element into the adapter's own list as an AlbumInfo
        // and redraws everything. With no adapter only the field is updated; an empty list leaves
        // the grid empty.
        albumInfoMediaList = mediaList;
        BaseRecyclerAdapter2 baseRecyclerAdapter2 = (BaseRecyclerAdapter2) indexableRecyclerView.getAdapter();

        if (baseRecyclerAdapter2 !=null) {
            baseRecyclerAdapter2.clearData();
            int size = mediaList.size();
            for (int i = 0; i <size; i++) {
                baseRecyclerAdapter2.getDatas().add((AlbumInfo) mediaList.get(i));
            }
            baseRecyclerAdapter2.notifyDataSetChanged();

        }

        scheduleRefresh();
    }

    @Override
    public void updateUI() {
        // The batch bar follows batch mode. The selected row is redrawn only if it falls within 0
        // to count-1, so an empty adapter redraws nothing.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            batchandaddBar.setVisibility(View.VISIBLE);
        } else {
            batchandaddBar.setVisibility(View.GONE);
        }
        RecyclerView.Adapter adapter = indexableRecyclerView.getAdapter();
        if (adapter != null) {
            if (selectedPosition >= 0 && selectedPosition <= adapter.getItemCount()-1) {
                adapter.notifyItemChanged(selectedPosition);
                scheduleRefresh();
            }

        }
    }

    @Override
    public void setSelectionCount(int selectionCount) {
        // The count itself is not used; only the selected row is redrawn.
        indexableRecyclerView.getAdapter().notifyItemChanged(selectedPosition);
    }

    /**
     * Cover callbacks from the presenter are ignored here; covers come from loadAlbumCover.
     */
    @Override
    public void showCover(Bitmap bmp, boolean isSystemDefault) {

    }

    @Override
    public boolean isReady() {
        return isAdded();
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Sets scanning.
     *
     * @param isScanning the is scanning
     */
    @Override
    public void setScanning(boolean isScanning) {
        // The flag is not used: the batch bar follows batch mode, and every cell is rebound and
        // then refreshed.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            batchandaddBar.setVisibility(View.VISIBLE);
        } else {
            batchandaddBar.setVisibility(View.GONE);
        }
        indexableRecyclerView.getAdapter().notifyDataSetChanged();
        scheduleRefresh();
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Returns null until onCreateView has created the presenter.
        if(albumFragmentPresenter!=null) {
            return albumFragmentPresenter.getBatchModeControl();
        }
        return null;
    }

    @Override
    public void onScanFinished() {
        // Empties only the adapter's list; albumInfoMediaList keeps its items.
        BaseRecyclerAdapter2 adapter = (BaseRecyclerAdapter2) indexableRecyclerView.getAdapter();
        adapter.clearData();
    }

    @Override
    public int indexOfPath(int audioId, List<String> paths, boolean matchTrn) {
        // Passes all three arguments to the inherited getPositionForSection overload.
        return getPositionForSection(audioId,paths,matchTrn);
    }


    /**
     * Runs on the UI thread through refreshItemOnUi. It redraws the row, then loads the cover into
     * the views captured when the refresh started.
     */
    public final void refreshItem(RecyclerView.Adapter adapter, int finalPosition, AlbumInfo info, ImageView coverImg, RelativeLayout rl_bg) {
        adapter.notifyItemChanged(finalPosition);
        ItemModel itemModel = getItemModel(finalPosition, info);
        loadAlbumCover(finalPosition, itemModel, coverImg, info, rl_bg);
    }

    public final void refreshItemOnUi(RecyclerView.Adapter adapter, int finalPosition, AlbumInfo info, ImageView coverImg, RelativeLayout rl_bg) {
        SydaVikApplication.runOnUiThread(() -> refreshItem(adapter, finalPosition, info, coverImg, rl_bg));
    }

    /**
     * Runs on the background executor and catches any Throwable so it cannot escape the executor
     * thread. If checkMmqEncoding fails before it stores a load time, the album stays unchecked
     * and the next visible-row refresh tries again.
     */
    public final void loadMmqInfo(AlbumInfo info, RecyclerView.Adapter adapter, int finalPosition, ImageView coverImg, RelativeLayout rl_bg) {
        try {
            checkMmqEncoding(info, () -> refreshItemOnUi(adapter, finalPosition, info, coverImg, rl_bg));
        }catch (Throwable e){
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Keeps the loader object, so startMmqLoader can register it again on the next resume.
     */
    public void releaseMmqLoader() {
        pendingPath = null;   // ← 清掉等待路径

        if (mmqLoader != null) {
            mmqLoader.unregisterListener();
        }
    }

    /**
     * An album counts as mmq only if its list is non-empty and every entry is non-null with
     * isMmqEncoding() equal to 1; for example 10 tracks with one 0 gives false. The result and a
     * timestamp are stored on the AlbumInfo, which marks it checked, and the result is saved to
     * the Album as isAllMmq 1 or 0. A null track list, or an error, records false right away.
     * finish runs after every outcome.
     */
    public final void checkMmqEncoding(AlbumInfo albumInfo, Runnable finish) {

        MediaList mediaList = albumInfo.audioList();

        if (mediaList == null) {
            if (albumInfo.getAlbum() != null) {
                albumInfo.getAlbum().isAllMmq = 0;
                albumInfo.getAlbum().save();
            }
            albumInfo.setMmqShow(false);
            albumInfo.setMmqShowLoadAt(System.currentTimeMillis());
            if (finish != null) finish.run();
            return;
        }
        mediaList.registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> changedList) {
                // realSize() decides only whether the list is empty; the loop then checks each
                // position up to size().
                boolean isMmq = mediaList.realSize() != 0;
                for (int i = 0; i < mediaList.size(); i ++) {
                    AudioInfo audioInfo = (AudioInfo) mediaList.get(i);
                    if (audioInfo == null || audioInfo.isMmqEncoding() != 1) {
                        isMmq = false;
                    }
                }
                // The listener removes itself on its first change, so the check runs once per
                // call.
                mediaList.removeOnChangedListener(this);
                albumInfo.setMmqShow(isMmq);
                albumInfo.setMmqShowLoadAt(System.currentTimeMillis());

                if (albumInfo.getAlbum() != null) {
                    albumInfo.getAlbum().isAllMmq = isMmq ? 1: 0;
                    albumInfo.getAlbum().save();
                }
                if (finish != null) finish.run();
            }

            @Override
            public void onError(Throwable ex) {
                albumInfo.setMmqShow(false);
                albumInfo.setMmqShowLoadAt(System.currentTimeMillis());

                if (albumInfo.getAlbum() != null) {
                    albumInfo.getAlbum().isAllMmq = 0;
                    albumInfo.getAlbum().save();
                }
                if (finish != null) finish.run();
            }
        });
    }

    public final void loadAlbumCover(final int position, final ItemModel itemModel, ImageView cover, final AlbumInfo albumInfo, RelativeLayout rl_bg) {
        // 检查 Fragment 是否已附加到活动
        if (!isAdded()) {
            return;
        }

        if (albumInfo != null && !TextUtils.isEmpty(itemModel.mPath) && itemModel.mPath.startsWith("audio-meta-file://")) {
            Observable.just(albumInfo.name())
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, List<AudioItem>>() {
                        @Override
                        public List<AudioItem> apply(String value) throws Exception {
                            // Picks the cover track in this order: the album config matching the
                            // name, then the Album's stored coverAudioPath, then the album's first
                            // track sorted by disk, track and Ascii_Name. An error in the first
                            // two lookups falls through to the sorted query.
                            try {
                                AlbumConfigModel body = new AlbumConfigModel();
                                body.name = albumInfo.name();
                                AlbumConfigModel albumConfigModel = AlbumConfigDao.getInstance().findMatching(body);
                                String path = "";
                                if (albumConfigModel!=null) {
                                    path = albumConfigModel.coverAudioPath;
                                }
                                if (TextUtils.isEmpty(path) && albumInfo.getAlbum() !=null) {
                                    path = albumInfo.getAlbum().coverAudioPath;
                                }
                                if (!TextUtils.isEmpty(path)) {
                                    List<AudioItem> audioItemList = new Select().from(AudioItem.class)
                                            .where("Path=?", path)
                                            .limit(1)
                                            .execute();
                                    return audioItemList;
                                }
                            }catch (Throwable e){
                                HibyMusicSdk.printStackTrace(e);

                            }
                            return new Select().from(AudioItem.class)
                                    .where("Album=?", albumInfo.name())
                                    .orderBy("disk_no,track_no,Ascii_Name ASC")
                                    .execute();
                        }
                    })
                    .map(new Function<List<AudioItem>, MusicInfo>() {
                        @Override
                        public MusicInfo apply(List<AudioItem> audioItemList) throws Exception {
                            // An empty list, or a track that does not resolve, gives null. RxJava
                            // 2 reports a null from map through onError, so the cell keeps the
                            // default icon set in convert.
                            if (audioItemList != null && audioItemList.size() > 0) {
                                AudioItem audioItem = audioItemList.get(0);
                                PathbaseAudioInfo audioInfo = new PathbaseAudioInfo(audioItem);
                                // 通过修补解析出来的 AudioInfo，用于封面查询
                                AudioInfo check = new AudioInfoContainer(MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID), -1, audioInfo).audio();
                                if (check != null) {
                                    // 保存路径到专辑
                                    Album album = albumInfo.getAlbum();
                                    // The cover path is saved back only when it changed, so later
                                    // loads can take the direct path lookup.
                                    if (album != null && !audioItem.path.equals(album.coverAudioPath)) {
                                        album.coverAudioPath = audioItem.path;
                                        album.save();
                                    }

                                    ItemModel itemModel = new ItemModel(check);
                                    return MusicUtils2.resolveMusicInfoIndexed(itemModel);
                                }
                            }
                            return null;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<MusicInfo>() {
                        private Disposable disposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(MusicInfo musicInfo) {
                            if (musicInfo != null) {
                                loadCoverWithGlide(cover, rl_bg, musicInfo, position);
                            } else {
                                setDefaultCover(cover, rl_bg);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!disposable.isDisposed()) {
                                disposable.dispose();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (!disposable.isDisposed()) {
                                disposable.dispose();
                            }
                        }
                    });
        } else {
            setDefaultCover(cover, rl_bg);
        }
    }

    /**
     * Checks again that the fragment is attached, because this runs after the async lookup. Both
     * listener methods return false, so Glide still handles the bitmap or the error in its usual
     * way.
     */
    public final void loadCoverWithGlide(ImageView cover, RelativeLayout rl_bg,MusicInfo musicInfo,int position) {
        // 再次检查 Fragment 状态
        if (!isAdded() ) {
            return;
        }

        requestBuilder
                .listener(new RequestListener<MusicInfo, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, MusicInfo model, Target<Bitmap> target, boolean isFirstResource) {
                        setDefaultCover(cover, rl_bg);
                        // On a failure with an exception, the model is passed to
                        // MusicInfoStore.mergeAndSave after the default cover is set.
                        if((e!=null)) {
                            HibyMusicSdk.printStackTrace(e);
                            MusicInfoStore.getInstance().mergeAndSave(model);
                            return false;
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, MusicInfo model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // When the title bar takes its color from the cover, it is colored from
                        // the loaded bitmap.
                        if (com.zalvira.music.sydavik.utils.Util.checkEnableSetAlbumTitleBackgroungThemeColor()) {
                            ThemeColorProducteFactory.setTheThemeColor(resource, rl_bg);
                        }
                        return false;
                    }
                })
                .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.album_default_icon))
                .load(musicInfo)
                .transform(new BitmapTransformation(SydaVikApplication.getInstance()) {
                    @Override
                    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                        Bitmap bitmap = null;
                        // Corners are rounded by 4dp only when the theme-color option is on;
                        // otherwise the bitmap passes through as it is.
                        if (com.zalvira.music.sydavik.utils.Util.checkEnableSetAlbumTitleBackgroungThemeColor()) {
                            bitmap = BItmapRoundUtils.roundBitMap(toTransform, Util.dip2px(SydaVikApplication.getInstance(), 4f),3);
                        }else {
                            bitmap = toTransform;
                        }
                        return bitmap;
                    }

                    @Override
                    public String getId() {
                        // Glide uses this id in its cache key; every instance of this anonymous
                        // class returns the same name.
                        return this.getClass().getName();
                    }
                })
                .into(cover);
    }

    /**
     * Decodes the bundled icon on each call. With the theme-color option the rounded copy is shown
     * and the title bar color comes from the unrounded bitmap; without it the plain bitmap is
     * shown and the bar is left alone.
     */
    public final void setDefaultCover(ImageView cover, RelativeLayout rl_bg) {
        // 检查 Fragment 是否已附加到活动
        if (!isAdded() ) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.album_default_icon);
        Bitmap newb = BItmapRoundUtils.roundBitMap(bitmap, Util.dip2px(getContext(), 4f),3);

        if (com.zalvira.music.sydavik.utils.Util.checkEnableSetAlbumTitleBackgroungThemeColor()) {
            cover.setImageBitmap(newb);
            ThemeColorProducteFactory.setTheThemeColor(bitmap, rl_bg);
        }else {
            cover.setImageBitmap(bitmap);
        }
    }

}
