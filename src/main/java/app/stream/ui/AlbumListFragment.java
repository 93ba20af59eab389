/*
 * Shows albums from a media server as a searchable grid and acts as the view side of an
 * ArtistAlbumPresenter. onCreateView inflates the layout, builds the grid and search box, then
 * attaches the presenter, which pushes albums in through showItems and clears them through
 * clearData or showEmpty. Every loaded album is also kept in allAlbums, so the search box can
 * rebuild the adapter from it. Scrolling down to the end notifies the presenter through
 * onListViewScrolledBottom, and swipe-to-refresh asks it to reload. The column count depends on
 * screen layout, TV mode and the drive-mode preference, and it is rechecked on resume.
 */
package app.stream.ui;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;

import app.artists.ArtistAlbumPresenter;
import app.artists.SongListView;
import app.artists.SongListView.SongListCallback;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.AlbumInfoActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import jellyfin.dto.MediaItemDto;

import com.bumptech.glide.Glide;

import app.recycler.ViewHolder2;

import app.callback2.MediaServerClient;

import java.util.ArrayList;
import java.util.List;

public class AlbumListFragment extends BaseLoadingFragment implements SongListCallback {
    /**
     * Last value read from the drive-mode preference; updateSpanCount recomputes the columns only
     * when the stored preference differs from it.
     */
    public boolean              driveMode            = false;
    public View                 rootView;
    public RecyclerView         recyclerView;
    public SongListView         presenter;
    public View                 emptyView;
    /**
     * The adapter's own data list after the latest showItems or configuration change;
     * openAlbumInfo indexes it with the tapped position.
     */
    public List<MediaItemDto>   albums;
    public SwipeRefreshLayout   swipeRefresh;
    /**
     * Grid column count: 6 when checkIsLanShow holds; otherwise 3 on a TV product, and off TV 4 in
     * drive mode or 3 without it.
     */
    public int                  spanCount            = 3;
    public View                 batchModeView;
    /**
     * Span count last applied to the layout manager, -1 until setupRecyclerView first runs;
     * updateSpanCount rebinds items only when a new count differs from it.
     */
    public int                  lastSpanCount        = -1;
    /**
     * Created once and then reused, so setupRecyclerView can remove and re-add the same instance
     * each time it runs.
     */
    public RecyclerView.ItemDecoration itemDecoration;
    /**
     * Host activity saved in onAttach and used as the Context for layout checks, the adapter and
     * launching album details.
     */
    public Activity             activity;
    /**
     * Every album delivered through showItems, unfiltered; search results are built from this
     * list, not from the adapter's current contents.
     */
    public final List<MediaItemDto> allAlbums = new ArrayList<>();

    @Override
    public boolean isBatchModeActive() {
        return isAdded();
    }

    public void refreshSpanCount() {
        updateSpanCount();
    }

    @Override
    public void setSelectionCount(int position) {
        // Rebinds only the item at this position, so its selection state is redrawn without
        // refreshing the whole grid.
        recyclerView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void setLoading(boolean refreshing) {
        swipeRefresh.setRefreshing(refreshing);
    }

    @Override
    public void showItems(List<MediaItemDto> albums) {
        // addData appends to whatever the adapter already holds. The new albums are also appended
        // to allAlbums, so it mirrors the full unfiltered list that search filters from.
        BaseRecyclerAdapter3 adapter = (BaseRecyclerAdapter2) recyclerView.getAdapter();
        adapter.addData(albums);
        this.albums = (List<MediaItemDto>) adapter.getDatas();
        updateEmptyState();
        // allAlbums is cleared together with the adapter, so repeated loads leave one copy of
        // each album.
        this.allAlbums.addAll(albums);
    }

    @Override
    public void clearData() {
        // Empties both the adapter and allAlbums, so the next showItems starts from nothing and a
        // later search cannot bring old albums back.
        BaseRecyclerAdapter2 adapter = (BaseRecyclerAdapter2) recyclerView.getAdapter();
        adapter.clearData();
        this.allAlbums.clear();
    }

    @Override
    public View getListView() {
        return emptyView;
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // The presenter only exists after onCreateView, so callers get null before the view has
        // been created.
        if (null == presenter) {
            return null;
        }
        return presenter.getBatchModeControl();
    }

    @Override
    public void showEmpty() {
        // Performs the same clearing of the adapter and allAlbums as clearData.
        BaseRecyclerAdapter2 adapter = (BaseRecyclerAdapter2) recyclerView.getAdapter();
        adapter.clearData();
        this.allAlbums.clear();
    }

    @Override
    public int selectItems(int index, List<String> displayNames, boolean isOnlyLetter) {
        // Delegates to getPositionForSection to turn a section index over displayNames into a list
        // position.
        return getPositionForSection(index, displayNames, isOnlyLetter);
    }

    @Override
    public void lazyFetchData() {
        // The base class runs its lazy-load step first; the presenter then reloads, skipped while
        // it is still null because the view is not yet created.
        super.lazyFetchData();
        if (null != presenter) {
            presenter.updateDatas();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // setupRecyclerView installs a fresh adapter with an empty list, so the albums held before
        // the change are copied back into it and the tips view is updated after.
        setupRecyclerView();
        BaseRecyclerAdapter3 adapter = (BaseRecyclerAdapter2) recyclerView.getAdapter();
        adapter.addData(albums);
        this.albums = (List<MediaItemDto>) adapter.getDatas();
        updateEmptyState();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Small landscape screens get a separate layout; the same check later picks the grid item
        // layout in setupRecyclerView.
        if (Util.checkIsUserLandScreenSmallLayout(activity)) {
            rootView = inflater.inflate(R.layout.activity_album_list_layout_land, container, false);
        } else {
            rootView = inflater.inflate(R.layout.activity_album_list_layout, container, false);
        }
        // Views are set up before the presenter exists, which is why the scroll listener and
        // lazyFetchData check presenter for null.
        initViews(rootView);
        presenter = (SongListView) new ArtistAlbumPresenter();
        // Attaching after initViews means any callback the presenter makes finds the recycler and
        // swipe layout already in place.
        presenter.attachView((SongListCallback) this, getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view; onCreateView creates a new one when the view is
        // rebuilt.
        this.presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null != this.presenter) {
            // Visibility changes are passed to the presenter; onResume also calls this with false.
            this.presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The column count is rechecked first, because the drive-mode preference may have changed
        // while the fragment was paused.
        refreshSpanCount();
        onHiddenChanged(false);
        super.onResume();
    }

    /**
     * Chooses the empty-state image and message for the skin named by curSkin by comparing it with
     * skin-name string resources; a name that matches none gets the miku message.
     */
    private void applySkinEmptyView() {
        ImageView emptylogo = (ImageView) rootView.findViewById(R.id.emptylogo);
        TextView  emptytext = (TextView) rootView.findViewById(R.id.emptytext);
        String    curSkin   = getResources().getString(R.string.pure_white);
        if (curSkin.equals(getResources().getString(R.string.pure_white))) {
            SkinManager.getInstance().setSrc(emptylogo, R.drawable.mainmanage_nosong);
            emptytext.setText(getResources().getString(R.string.pure_white_nomusic));
        } else if (curSkin.equals(getResources().getString(R.string.theme_black))) {
            SkinManager.getInstance().setSrc(emptylogo, R.drawable.mainmanage_nosong_black);
            emptytext.setText(getResources().getString(R.string.folder_list_no_music1));
        } else if (curSkin.equals(getResources().getString(R.string.red_wine))) {
            SkinManager.getInstance().setSrc(emptylogo, R.drawable.mainmanage_nosong_noksana);
            emptytext.setText(getResources().getString(R.string.red_wine_nomusic));
        } else if (curSkin.equals(getResources().getString(R.string.theme_black))) {
            SkinManager.getInstance().setSrc(emptylogo, R.drawable.mainmanage_nosong_black);
            emptytext.setText(getResources().getString(R.string.folder_list_no_music1));
        } else {
            SkinManager.getInstance().setSrc(emptylogo, R.drawable.mainmanage_nosong_noksana);
            emptytext.setText(getResources().getString(R.string.miku_nomusic));
        }
    }

    private void setupRecyclerView() {
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        // The layout manager starts with 3 columns and is set to spanCount further down.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Reading the preference here also resets driveMode, which updateSpanCount later compares
        // against.
        driveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getActivity(), false);
        if (Util.checkIsLanShow(activity)) {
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
        gridLayoutManager.setSpanCount(spanCount);
        lastSpanCount = spanCount;
        // A new adapter with an empty list replaces any earlier one, and rows arrive later through
        // addData; small landscape screens use the guide item layout.
        this.recyclerView.setAdapter(new BaseRecyclerAdapter2<MediaItemDto>(activity, Util.checkIsUserLandScreenSmallLayout(activity) ? R.layout.item_songs_list_gridview_imem_for_guide : R.layout.item_songs_list_gridview_imem, new ArrayList<>()) {
            @Override
            public void bindItem(ViewHolder2 holder, MediaItemDto mediaItemDto, int position) {
                holder.setText2(R.id.album_name, mediaItemDto.getName());
                holder.setText2(R.id.album_count, mediaItemDto.getAlbumArtist());
                String cover = MediaServerClient.getInstance().getPrimaryImageUrl(mediaItemDto.getId());
                // The cover comes from the server's primary image URL for the item id, with disk
                // caching for all forms and the skin's default cover shown until it loads.
                Glide.with(SydaVikApplication.getInstance()).load(cover).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.play_default_noksana)).into((ImageView) holder.findView(R.id.album_image));
                // The listener captures the position of this bind, which openAlbumInfo then looks
                // up in albums.
                holder.getItemView().setOnClickListener((view) -> {
                    onItemClick(position, view);
                });
            }

            private void onItemClick(int position, View view) {
                openAlbumInfo(position);
            }
        });

        if (null == itemDecoration) {
            // 30px gap between grid columns and rows
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    RecyclerView.LayoutManager layoutManager = getRecyclerView(AlbumListFragment.this).getLayoutManager();
                    int i = parent.getChildAdapterPosition(view);
                    GridLayoutManager manager = (GridLayoutManager) layoutManager;
                    // Items outside the first column get a 30px left gap: with 3 columns, position
                    // 4 gives 4 % 3 = 1 and is offset, while position 3 gives 0 and is not.
                    if (i % manager.getSpanCount() != 0) {
                        outRect.left = 30;
                    }
                    int j = parent.getChildAdapterPosition(view);
                    // Items below the first row get a 30px top gap: with 3 columns, position 4 is
                    // in row 4 / 3 = 1, while positions 0 to 2 are in row 0.
                    int k = j / manager.getSpanCount();
                    if (k >= 1) {
                        outRect.top = 30;
                    }
                }
            };
        }
        // Removing first keeps exactly one copy of the decoration when setupRecyclerView runs
        // again after a configuration change.
        this.recyclerView.removeItemDecoration(itemDecoration);
        this.recyclerView.addItemDecoration(itemDecoration);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the most recent scroll step, checked once scrolling stops.
            public boolean scrolledDown;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) { // 判断状态为停止时
                    return;
                }
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The presenter is told the end was reached only when the last item is fully
                    // visible and the last movement was downward, so stopping at the end while
                    // scrolling back up does nothing.
                    if (linearLayoutManager.getItemCount() - 1 == linearLayoutManager.findLastCompletelyVisibleItemPosition() && scrolledDown) {
                        if (null != presenter) {
                            presenter.onListViewScrolledBottom();
                        }
                    }
                } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    GridLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                    if (lastVisiblePosition >= recyclerView.getLayoutManager().getItemCount() - 1 && scrolledDown) {
                        if (null != presenter) {
                            presenter.onListViewScrolledBottom();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDown = dy > 0 ? true : false;//dy>0时为手指向上滑动
            }
        });
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }
        this.emptyView = view.findViewById(R.id.empty_view);
        this.batchModeView = view.findViewById(R.id.batch_mode_toolbar_layout);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mBar = (ProgressBar) view.findViewById(R.id.loading_img);
        setupRecyclerView();
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // Swipe-to-refresh goes straight to the presenter's refreshData.
        swipeRefresh.setOnRefreshListener(() -> this.onRefresh());
        final EditText searchInput = view.findViewById(R.id.search_edit);
        final View clearButton = view.findViewById(R.id.clear_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the box holds text.
                clearButton.setVisibility(TextUtils.isEmpty(searchInput.getText()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters the grid, and emptying the box restores the full list.
                filterAlbums(s.toString());
            }
        });
        searchInput.setOnEditorActionListener((textView, actionId, event) -> {
            return hideKeyboardOnAction(searchInput, textView, actionId, event);
        });
        // The miku theme uses its own color for both the search hint and the typed text.
        if (!TextUtils.isEmpty(SkinManager.getSavedTheme(getContext())) && SkinManager.getSavedTheme(getContext()).equals("miku")) {
            // Add special theme settings
            searchInput.setHintTextColor(getContext().getResources().getColor(R.color.text_hint_miku));
            searchInput.setTextColor(getContext().getResources().getColor(R.color.text_hint_miku));
        }
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(view1 -> {
            // Setting empty text fires the watcher, which hides the clear button and restores all
            // albums.
            clearSearchText(searchInput, view1);
        });
        applySkinEmptyView();
        // The tips view starts visible; updateEmptyState hides it once the adapter holds albums.
        view.findViewById(R.id.current_list_tips).setVisibility(View.VISIBLE);
        View current_list_play_tips = view.findViewById(R.id.current_list_play_tips);
        if (null != current_list_play_tips) {
            current_list_play_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard on any editor action and returns false, so the action is not
     * consumed and default handling still runs.
     */
    private static boolean hideKeyboardOnAction(final EditText searchInput, TextView textView, int actionId, KeyEvent keyEvent) {
        ((InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        return false;
    }

    private void onRefresh() {
        presenter.refreshData();
    }

    private static void clearSearchText(final EditText searchInput, View view) {
        searchInput.setText("");
    }

    private void openAlbumInfo(int position) {
        // position is the adapter position captured at bind time; a null entry is ignored.
        MediaItemDto mediaItemDto = albums.get(position);
        if (null == mediaItemDto) {
            return;
        }
        AlbumInfoActivity.AlbumInfo2 albumInfo = null;
        // Missing genres or production year are passed as empty strings, and the cover URL is
        // built the same way as in bindItem.
        albumInfo = new AlbumInfoActivity.AlbumInfo2(mediaItemDto.getId(), mediaItemDto.getName(), MediaServerClient.getInstance().getPrimaryImageUrl(mediaItemDto.getId()),
                mediaItemDto.getAlbumArtist(), null != mediaItemDto.getGenres() ? mediaItemDto.getGenres().toString() : "", null != mediaItemDto.getProductionYear() ? mediaItemDto.getProductionYear().toString() : "");
        AlbumInfoActivity.launch(this.activity, albumInfo);
    }

    /**
     * Lets the item decoration reach the fragment's current recycler instead of the one passed to
     * it.
     */
    private static RecyclerView getRecyclerView(AlbumListFragment fragment) {
        return fragment.recyclerView;
    }

    /**
     * Recomputes the columns with the same rules as setupRecyclerView, but only when the stored
     * drive-mode preference differs from driveMode. Example: turning drive mode on outside a TV
     * product and a checkIsLanShow layout moves 3 to 4 columns and rebinds every item; in a
     * checkIsLanShow layout the count stays 6, so nothing is rebound.
     */
    private void updateSpanCount() {
        boolean newMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getActivity(), false);
        if (newMode != this.driveMode) {
            this.driveMode = newMode;
            if (Util.checkIsLanShow(activity)) {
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
            GridLayoutManager gridLayoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            gridLayoutManager.setSpanCount(spanCount);
            if (lastSpanCount != spanCount) {
                ((BaseRecyclerAdapter2) (this.recyclerView.getAdapter())).notifyDataSetChanged();
                lastSpanCount = spanCount;
            }
        }
    }

    /**
     * Rebuilds the adapter contents from allAlbums. An empty query restores every album; otherwise
     * the name must contain the query case-insensitively, so the query blu keeps an album named
     * Blue Hour.
     */
    private void filterAlbums(String query) {
        BaseRecyclerAdapter3 adapter = (BaseRecyclerAdapter2) this.recyclerView.getAdapter();
        if (null == adapter) {
            return;
        }
        if (TextUtils.isEmpty(query)) {
            adapter.clearData();
            adapter.addData(this.allAlbums);
        } else {
            String lowerQuery = query.toLowerCase();
            List<MediaItemDto> filteredList = new ArrayList<>();

            for (MediaItemDto album : this.allAlbums) {
                if (album.getName().toLowerCase().contains(lowerQuery)) {
                    filteredList.add(album);
                }
            }
            adapter.clearData();
            adapter.addData(filteredList);
        }
    }

    public final void updateEmptyState() {
        BaseRecyclerAdapter3 adapter = (BaseRecyclerAdapter2) this.recyclerView.getAdapter();
        if (null == adapter) {
            return;
        }
        View tipsView = this.rootView.findViewById(R.id.current_list_tips);
        // The tips view shows only when the adapter's list exists and is empty; a null list hides
        // it as well.
        tipsView.setVisibility((adapter.getDatas() != null && adapter.getDatas().isEmpty()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateUI() {
        // The batch toolbar follows the global batch-mode state, and every item is rebound so its
        // selection marks match.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            batchModeView.setVisibility(View.VISIBLE);
        } else {
            batchModeView.setVisibility(View.GONE);
        }
        ((BaseRecyclerAdapter2) this.recyclerView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void setEditable(boolean enable) {
        // As in updateUI, the toolbar follows the global batch-mode state rather than enable, and
        // every item is rebound.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            batchModeView.setVisibility(View.VISIBLE);
        } else {
            batchModeView.setVisibility(View.GONE);
        }
        ((BaseRecyclerAdapter2) this.recyclerView.getAdapter()).notifyDataSetChanged();
    }
}
