/*
 * Shows a server's albums in a grid, with a search box that filters them locally. A presenter,
 * created in onCreateView, pushes data through showSongs and clearData; allAlbums keeps every
 * album received, and filterAlbums rebuilds the adapter's contents from that list. Tapping a cell
 * opens the album detail screen for that adapter position. The refresh menu clears the artist
 * cache and resyncs the library on a background executor. bindViews must run before any adapter
 * access, because setupRecyclerView creates the adapter; setupRecyclerView also runs again on
 * configuration change.
 */
package app.stream.ui;

import com.bumptech.glide.Glide;
import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback2.MediaServerClient;
import app.recycler.ViewHolder2;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.jellyfin.activity.AlbumInfoActivity;
import com.zalvira.music.jellyfin.activity.StreamFragmentActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jellyfin.dto.MediaItemDto;

import app.cache.ArtistCache;

import app.library.MusicLibrary;

import app.artists.AlbumListFragment;
import app.artists.SongListContract;

public class AlbumListFragment3 extends BaseLoadingFragment implements SongListContract.SongListView,StreamFragmentActivity.FragmentClickHandler {
    public RecyclerView recyclerView;
    public SongListContract presenter;
    public View rootView;
    public Activity hostActivity;
    public View toolbarView;
    public View batchModeView;

    /**
     * Drive-mode preference as last read. updateSpanCount compares against it, so the span is
     * recalculated only when the preference has changed since then.
     */
    public boolean driveMode = false;
    /**
     * Number of grid columns: 6 in the landscape-show layout; otherwise 3, or 4 in drive mode on
     * non-TV builds.
     */
    public int spanCount = 3;
    /**
     * Span that was last applied, so updateSpanCount redraws rows only when the column count
     * actually changes.
     */
    public int lastSpanCount = -1;
    /**
     * Created once and kept across setupRecyclerView calls, because of the null check there.
     */
    public RecyclerView.ItemDecoration itemDecoration;
    public PlayPositioningView positioningView;
    public int orientation = -1;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Master list of every album delivered since the last clearData. Only showSongs adds to it,
     * and filtering never removes from it.
     */
    public final List<MediaItemDto> allAlbums = new ArrayList<>();  // 保存所有专辑
    /**
     * Taken from the adapter's data list. openAlbumInfo indexes it with the position the clicked
     * cell reports.
     */
    public List<MediaItemDto> albums;  // 当前显示的专辑列表

    @Override
    public void setLoading(boolean pullToRefresh) {
        swipeRefreshLayout.setRefreshing(pullToRefresh);
    }

    @Override
    public void showSongs(List<MediaItemDto> list) {
        // The adapter is created as BaseRecyclerAdapter2 in setupRecyclerView and used here
        // through the BaseRecyclerAdapter3 type.
        BaseRecyclerAdapter3<MediaItemDto> adapter = ((BaseRecyclerAdapter2) recyclerView.getAdapter());
        // New albums are appended to both the adapter and allAlbums. For example, with 10 albums
        // already held and 5 delivered, both hold 15.
        adapter.addData(list);
        allAlbums.addAll(list);  // 保存所有专辑
        albums = adapter.getDatas();

        // The empty view is decided from the adapter contents before the search filter below runs.
        // It is shown only when the data list is non-null and empty.
        rootView.findViewById(R.id.album_list_empty).setVisibility(adapter.getDatas() != null && adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);

        // 更新搜索框中的过滤
        EditText searchEditText = rootView.findViewById(R.id.id_input_edittext);
        // Re-applies the current query so that newly delivered albums are filtered too. An empty
        // query clears the adapter and re-adds all of allAlbums.
        if (searchEditText != null) {
            filterAlbums(searchEditText.getText().toString());
        }
    }

    @Override
    public void clearData() {
        ((BaseRecyclerAdapter2) recyclerView.getAdapter()).clearData();
        // Both lists are cleared, so a later filter cannot bring back albums from before the
        // clear.
        allAlbums.clear();  // 清空所有专辑
    }

    @Override
    public View getListView() {
        // The toolbar view, not the RecyclerView, is what the contract receives as its list view.
        return toolbarView;
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Null until onCreateView has created the presenter.
        if (presenter == null) {
            return null;
        }
        return presenter.getBatchModeControl();
    }

    @Override
    public void clearSidebar() {
        ((BaseRecyclerAdapter2) recyclerView.getAdapter()).clearData();
    }

    @Override
    public int locateSection(int position, List<String> sectionList, boolean reverse) {
        // Delegates to the inherited getPositionForSection.
        return getPositionForSection(position, sectionList, reverse);
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        if (presenter != null) {
            // The first data load is triggered here, through the presenter, rather than in
            // onCreateView.
            presenter.updateDatas();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because the layout checks and the adapter construction need the activity.
        hostActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        orientation = newConfig.orientation;
        // setupRecyclerView installs a new layout manager and a new, empty adapter. The filter
        // must run after it to refill the grid from allAlbums with the current query.
        setupRecyclerView();
        EditText searchEditText = rootView.findViewById(R.id.id_input_edittext);
        filterAlbums(searchEditText != null ? searchEditText.getText().toString() : "");
        BaseRecyclerAdapter3<MediaItemDto> adapter = ((BaseRecyclerAdapter2) recyclerView.getAdapter());
        // Re-read from the new adapter, because the old adapter's list no longer backs the grid.
        albums = adapter.getDatas();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The small landscape layout and the normal one must both supply every view ID that
        // bindViews looks up.
        if (Util.checkIsUserLandScreenSmallLayout(hostActivity)) {
            rootView = inflater.inflate(R.layout.fragment_song_list_streaming_small, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_song_list_streaming, container, false);
        }
        bindViews(rootView);
        // The presenter is created after bindViews, so the adapter already exists when attachView
        // runs.
        presenter = new AlbumListFragment();
        presenter.attachView(this, getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is set in onCreateView, so it is non-null once a view has been created.
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-checks the drive-mode span first, then tells the presenter the fragment is visible
        // through onHiddenChanged(false).
        refreshLayout();
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void updateUI() {
        // Batch mode is read from the shared BatchModeTool singleton, not from fragment state.
        // Every row is redrawn so that selection markers update.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            batchModeView.setVisibility(View.VISIBLE);
        } else {
            batchModeView.setVisibility(View.GONE);
        }
        ((BaseRecyclerAdapter2) recyclerView.getAdapter()).notifyDataSetChanged();
    }

    // 根据批量模式的数据源的实际情况做相应的UI更新
    @Override
    public void setEmptyVisible(boolean drawableData) {
        // Same batch-bar toggle and full redraw as updateUI.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            batchModeView.setVisibility(View.VISIBLE);
        } else {
            batchModeView.setVisibility(View.GONE);
        }
        ((BaseRecyclerAdapter2) recyclerView.getAdapter()).notifyDataSetChanged();
    }

    private void bindViews(View rootView) {
        // A null root leaves every view field unset, and later calls that use them would then
        // fail.
        if (rootView == null) {
            return;
        }
        toolbarView = rootView.findViewById(R.id.id_toolbar);
        batchModeView = rootView.findViewById(R.id.ll_batchModel);
        recyclerView = rootView.findViewById(R.id.song_list);
        mBar = rootView.findViewById(R.id.progressBar);
        positioningView = rootView.findViewById(R.id.positioningView);
        // Creates the layout manager and adapter before the refresh listener and search box are
        // wired up.
        setupRecyclerView();
        swipeRefreshLayout = rootView.findViewById(R.id.id_swipeRefreshLayout);
        // Pull-to-refresh goes to the presenter. The spinner is stopped through setLoading when
        // the presenter calls it.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshData5());
        updateEmptyState();

        // Shown at first, until showSongs decides from the real data.
        rootView.findViewById(R.id.album_list_empty).setVisibility(View.VISIBLE);
        EditText searchEditText = rootView.findViewById(R.id.id_input_edittext);
        View clearButton = rootView.findViewById(R.id.iv_clear);

        // 搜索功能初始化
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the box has text.
                clearButton.setVisibility(TextUtils.isEmpty(searchEditText.getText()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after each edit, on the full text.
                onSearchTextChanged(AlbumListFragment3.this, s.toString());
            }
        });


        // Closes the soft keyboard on any editor action. Returning false lets the default handling
        // for that action go ahead as well.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            return false;
        });

        // Only the saved theme named "miku" changes the search text and hint colors.
        if(!TextUtils.isEmpty(SkinManager.getSavedTheme(getContext())) && SkinManager.getSavedTheme(getContext()).equals("miku")){
            searchEditText.setHintTextColor(getContext().getResources().getColor(R.color.color_abourt_line));
            searchEditText.setTextColor(getContext().getResources().getColor(R.color.color_abourt_line));
        }

        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(v->{
            // Clearing the text fires the watcher, which filters with an empty string and so
            // restores all albums.
            searchEditText.setText("");
        });
    }

    @Override
    public void handleClick(View view) {
        showPopupMenu(view);
    }

    public void refreshLayout() {
        updateSpanCount();
    }

    private void refreshData5() {
        presenter.refreshData();
    }

    /**
     * Picks the empty-state icon and text by comparing themeName with the theme name resources.
     * Names that match none of them fall through to the custom text.
     */
    private void updateEmptyState() {
        ImageView emptyIcon = rootView.findViewById(R.id.album_list_empty_iv);
        TextView emptyText = rootView.findViewById(R.id.album_list_empty_id);
        String themeName = getResources().getString(R.string.default_name);
        if (themeName.equals(getResources().getString(R.string.default_name))) {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.default_ear_white);
            emptyText.setText(getResources().getString(R.string.default_loading));
        } else if (themeName.equals(getResources().getString(R.string.theme_black))) {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.default_ear);
            emptyText.setText(getResources().getString(R.string.theme_black_loading));
        } else if (themeName.equals(getResources().getString(R.string.theme_black_pro))) {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.default_ear_pro);
            emptyText.setText(getResources().getString(R.string.theme_black_pro_loading));
        } else if (themeName.equals(getResources().getString(R.string.theme_black))) {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.default_ear);
            emptyText.setText(getResources().getString(R.string.theme_black_loading));
        } else {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.default_ear_pro);
            emptyText.setText(getResources().getString(R.string.custom_loading));
        }
    }

    /**
     * Rebuilds the adapter contents from allAlbums and never changes allAlbums itself.
     */
    private void filterAlbums(String keyword) {
        BaseRecyclerAdapter3<MediaItemDto> adapter = (BaseRecyclerAdapter2) recyclerView.getAdapter();
        // Returns early if the adapter is not set yet.
        if (adapter == null) return;

        if (TextUtils.isEmpty(keyword)) {
            adapter.clearData();
            adapter.addData(allAlbums);
        } else {
            // The match is a case-insensitive substring test on the album name or the album
            // artist. For example, "Blue" becomes "blue" and matches an album named "Kind of
            // Blue".
            String lower = keyword.toLowerCase();
            List<MediaItemDto> filtered = new ArrayList<>();
            for (MediaItemDto album : allAlbums) {
                try {
                    // A null name throws here. The exception is caught below, logged, and that
                    // album is left out of the results.
                    boolean nameMatch = album.getName().toLowerCase().contains(lower);
                    // A null artist counts as no match instead of throwing.
                    boolean artistMatch = album.getAlbumArtist() != null && album.getAlbumArtist().toLowerCase().contains(lower);
                    if (nameMatch || artistMatch) {
                        filtered.add(album);
                    }
                } catch (Throwable e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            // The adapter is cleared and refilled, so item positions refer to the filtered list.
            adapter.clearData();
            adapter.addData(filtered);
        }

    }

    private void setupRecyclerView() {
        // Looked up again so that this method can also run from onConfigurationChanged.
        recyclerView = rootView.findViewById(R.id.song_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(hostActivity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Stores drive mode for updateSpanCount to compare against. The column count here is only
        // 3 or 6, and the 4-column drive layout comes from updateSpanCount.
        driveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getActivity(), false);
        if (Util.checkIsLanShow(hostActivity)) {
            spanCount = 6;
        } else {
            spanCount = 3;
        }
        gridLayoutManager.setSpanCount(spanCount);
        lastSpanCount = spanCount;

        boolean checkIsUserLandScreenSmallLayout = Util.checkIsUserLandScreenSmallLayout(hostActivity);
        // Cell layout follows the same small-landscape check that onCreateView uses.
        int rsId = checkIsUserLandScreenSmallLayout ? R.layout.uikit_list_item_square2_small : R.layout.uikit_list_item_square2;

        // A new adapter with an empty list is installed on each call. Callers must refill it from
        // allAlbums.
        recyclerView.setAdapter(new BaseRecyclerAdapter2<MediaItemDto>(hostActivity, rsId, new ArrayList<>()) {
            @Override
            public void convert(ViewHolder2 holder, final MediaItemDto item, int position) {
                holder.setText2(R.id.tv_data, item.getName());
                holder.setText2(R.id.tv_data_artist, item.getAlbumArtist());
                String mItemID = item.getId();
                MediaServerClient reference = MediaServerClient.getInstance();
                // Cover art URL comes from the shared client, and Glide caches it on disk. The
                // themed default album drawable is shown until the image loads.
                String primaryImageUrl5 = reference.getPrimaryImageUrl(mItemID);
                ImageView iv = (ImageView) holder.findView(R.id.iv_data);
                Glide.with(SydaVikApplication.getInstance()).load(primaryImageUrl5)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .placeholder(SkinManager.getInstance().getDrawable2(com.zalvira.music.R.drawable.album_default)).into(iv);
                // The click handler keeps the position from binding time and passes it to
                // openAlbumInfo.
                holder.getItemView().setOnClickListener(v -> onItemClick(position, v));
            }
            private void onItemClick(int position, View view) {
                openAlbumInfoAt(AlbumListFragment3.this, position);
            }
        });

        if (itemDecoration == null) {
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                    RecyclerView.LayoutManager layoutManager = getRecyclerView(AlbumListFragment3.this).getLayoutManager();
                    int position = parent.getChildAdapterPosition(view);
                    GridLayoutManager gridLayoutManager1 = (GridLayoutManager) layoutManager;
                    // Gives 30px of left spacing to every column except the first. With 3 columns,
                    // position 4 is in column 1, so it gets a left offset.
                    if (position % gridLayoutManager1.getSpanCount() != 0) {
                        outRect.left = 30;
                    }
                    // Row index is position divided by span. Rows after the first get 30px of top
                    // spacing; for example, position 4 with span 3 is row 1.
                    int position2 = parent.getChildAdapterPosition(view) / gridLayoutManager1.getSpanCount();
                    if (position2 >= 1) {
                        outRect.top = 30;
                    }
                }
            };
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        LinearLayoutManager llm = (LinearLayoutManager) lm;
                        int totalCount = llm.getItemCount();
                        int lastPos = llm.findLastCompletelyVisibleItemPosition();
                    } else if (lm instanceof GridLayoutManager) {
                        GridLayoutManager glm = (GridLayoutManager) lm;
                        int lastPos = glm.findLastVisibleItemPosition();
                        int totalCount = glm.getItemCount();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the direction of the latest scroll delta. A positive dy means the list
                // moved toward later items.
                scrollingDown = dy > 0;
            }
        });
    }

    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_refresh_local, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> onPopupMenuItem(item));
        popup.show();
    }

    private boolean onPopupMenuItem(MenuItem item) {
        // Every item in the menu runs the same action: it clears the artist cache, then reloads
        // off the main thread.
        ArtistCache.getInstance().getCache().clear();
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(()->reloadAlbums());
        // Returning true marks the menu click as handled.
        return true;
    }

    private void reloadAlbums() {
        // RefreshCallback receives this fragment so that the sync result can come back to it.
        MusicLibrary.getInstance().syncGenres(new RefreshCallback(this));
    }

    private void openAlbumInfo(int position) {
        // The position must be within albums. A null entry is ignored.
        MediaItemDto item = this.albums.get(position);
        if (item == null) {
            return;
        }

        Activity activity = hostActivity;
        String artUrl = MediaServerClient.getInstance().getPrimaryImageUrl(item.getId());
        // Genres are passed as their toString() form, and the year as text. Either one becomes an
        // empty string when it is null.
        AlbumInfoActivity.AlbumInfo2 album = new AlbumInfoActivity.AlbumInfo2(item.getId(), item.getName(), artUrl, item.getAlbumArtist(),
                item.getGenres() != null ? item.getGenres().toString() : "",
                item.getProductionYear()!=null?""+item.getProductionYear():"");

        AlbumInfoActivity.launch(activity, album);
    }



    private void updateSpanCount() {
        // Only does work when the stored drive-mode preference differs from the value last read.
        boolean newDriveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getActivity(), false);
        if (newDriveMode != driveMode) {
            driveMode = newDriveMode;
            // The landscape-show layout always uses 6 columns. Otherwise, non-TV builds use 4 in
            // drive mode and 3 without it, and TV builds always use 3.
            if (Util.checkIsLanShow(hostActivity)) {
                spanCount = 6;
            } else if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                if (driveMode) {
                    spanCount = 4;
                } else {
                    spanCount = 3;
                }
            } else {
                spanCount = 3;
            }

            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(spanCount);

            // A full redraw happens only when the column count really changed. For example, going
            // from 3 to 4 redraws once, and lastSpanCount becomes 4.
            if (lastSpanCount != spanCount) {
                ((BaseRecyclerAdapter2) recyclerView.getAdapter()).notifyDataSetChanged();
                lastSpanCount = spanCount;
            }
        }
    }

    @Override
    public boolean isBatchModeActive() {
        // Reports whether the fragment is added, not the BatchModeTool state.
        return isAdded();
    }

    @Override
    public void setSelectionCount(int count) {
        // Refreshes the single row at index count. requireNonNull throws if no adapter is set.
        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(count);
    }

    /**
     * Static entry points that forward to this fragment's private or inherited methods for the
     * anonymous classes and other callers that hold an instance.
     */
    public static void onSearchTextChanged(AlbumListFragment3 albumListFragment3, String string) {
        albumListFragment3.filterAlbums(string);
    }

    public static void openAlbumInfoAt(AlbumListFragment3 albumListFragment3, int nPos) {
        albumListFragment3.openAlbumInfo(nPos);
    }

    public static RecyclerView getRecyclerView(AlbumListFragment3 albumListFragment3) {
        return albumListFragment3.recyclerView;
    }

    public static void dismissLoading(AlbumListFragment3 albumListFragment3) {
        albumListFragment3.dismissLoaddingDialog();
    }

    public static void dismissLoadingOnRefresh(AlbumListFragment3 albumListFragment3) {
        albumListFragment3.dismissLoaddingDialog();
    }

    public static void showLoading(AlbumListFragment3 albumListFragment3, String string, boolean bl) {
        albumListFragment3.showLoaddingDialog(string, bl);
    }
}
