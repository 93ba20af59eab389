/*
 * Shows the server's artists as a searchable, swipe-to-refresh list whose data comes from an
 * ArtistListPage presenter created in onCreateView, and implements the view callbacks that
 * presenter and the hosting activity call back into. Each showItems call keeps an unfiltered copy
 * in allItems and then re-applies the current search text, so the adapter only ever holds the
 * filtered view of that copy. Scrolling to the bottom asks the presenter for more, and swiping
 * down asks it to refresh. The popup menu clears the artist cache and re-syncs artists in the
 * background, with ReloadCallback reporting back through the static helpers.
 */
package app.stream.ui;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.artists.ArtistListPage;
import app.artists.SidebarListView;

import app.cache.ArtistCache;

import app.callback2.MediaServerClient;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.jellyfin.activity.StreamFragmentActivity;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import jellyfin.dto.MediaItemDto;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import app.library.MusicLibrary;

import app.recycler.ViewHolder2;

import java.util.ArrayList;
import java.util.List;

public class IndexedListFragment extends BaseLoadingFragment implements SidebarListView.SidebarListCallback, StreamFragmentActivity.FragmentClickHandler {

    /**
     * Inflated layout; it must be assigned before initViews runs, because updateEmptyState looks
     * its views up through this field.
     */
    public View rootView;

    public IndexableRecyclerView recyclerView;
    /**
     * Holds only the rows currently shown, which may be a filtered subset of allItems.
     */
    public BaseRecyclerAdapter2<MediaItemDto> adapter;
    public PlayPositioningView positioningView;
    public SwipeRefreshLayout refreshLayout;
    public Activity activity;
    public SideBar sideBar;
    public View emptyView;
    /**
     * Starts at -1 and only records the orientation from the latest configuration change.
     */
    public int lastOrientation = -1;
    public SidebarListView presenter;
    /**
     * Unfiltered copy of the last list passed to showItems, and the source every search filter is
     * computed from; it stays null until the first delivery.
     */
    public List<MediaItemDto> allItems;

    /**
     * Static accessors like this one give ReloadCallback access to the presenter and the loading
     * dialog.
     */
    public static SidebarListView getPresenter(IndexedListFragment fragment) {
        return fragment.presenter;
    }

    public static void hideLoadingOnFailure(IndexedListFragment fragment) {
        fragment.dismissLoaddingDialog();
    }

    public static void hideLoadingOnSuccess(IndexedListFragment fragment) {
        fragment.dismissLoaddingDialog();
    }

    public static void showLoading(IndexedListFragment fragment, String message, boolean cancelable) {
        fragment.showLoaddingDialog(message, cancelable);
    }

    private void filterItems(String query) {
        BaseRecyclerAdapter3 listAdapter = (BaseRecyclerAdapter2) this.recyclerView.getAdapter();
        // The adapter is set only in initViews, so this skips filtering until the views exist
        // and the first data has arrived.
        if (listAdapter == null || allItems == null) return;

        // An empty query restores the full list. Otherwise the match is a case-insensitive
        // substring test on the name, so "Ab" keeps both "Abba" and "Cabaret".
        if (TextUtils.isEmpty(query)) {
            listAdapter.clearData();
            listAdapter.addData(allItems);
        } else {
            String lowerQuery = query.toLowerCase();
            List<MediaItemDto> filtered = new ArrayList<>();
            for (MediaItemDto item : allItems) {
                if (item.getName().toLowerCase().contains(lowerQuery)) {
                    filtered.add(item);
                }
            }
            // Clearing before adding replaces the rows rather than appending to them.
            listAdapter.clearData();
            listAdapter.addData(filtered);
        }
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }
        // Views are fetched by id with no null checks, so the layout must provide each of these
        // ids.
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = (IndexableRecyclerView) view.findViewById(R.id.list_view);
        sideBar = (SideBar) view.findViewById(R.id.sidebar);
        TextView textView = (TextView) view.findViewById(R.id.indexable_recyclerview_dialog);
        sideBar.setTextView(textView);
        this.positioningView = view.findViewById(R.id.positioning_view);
        this.positioningView.setVisibility(View.GONE);

        // Each row shows the item's name and its primary image from the media server, with a
        // themed placeholder while the image loads.
        adapter = new BaseRecyclerAdapter2<MediaItemDto>(activity, R.layout.item_list_artist_grid,
                new ArrayList<>()) {
            @Override
            public void bindItem(ViewHolder2 holder, MediaItemDto item, int position) {
                TextView titleView = (TextView) holder.findView(R.id.title_tv);
                titleView.setText(item.getName());
                if (titleView instanceof AlwaysMarqueeTextView) {
                    ((AlwaysMarqueeTextView) titleView).setFocused(false);
                }
                // Glide is bound to the activity captured in onAttach, so this relies on onAttach
                // having run before any row is bound.
                Glide.with(activity).load(MediaServerClient.getInstance().getPrimaryImageUrl(item.getId())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.default_group_image)).into((ImageView) holder.findView(R.id.cover_img));
            }
        };
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Only the position is forwarded; the presenter resolves the item from it.
                presenter.onItemClick(null, v, position, 0);
            }
        });

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> onRefresh());

        // rootView is already set by onCreateView at this point. The empty layout starts visible
        // and is hidden by showItems once data arrives.
        updateEmptyState();
        View emptyText = view.findViewById(R.id.layout_empty);
        emptyText.setVisibility(View.VISIBLE);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set while the last scroll went downwards, so loading more only follows a downward scroll
            public boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) manager;
                        int lastVisiblePosition = linearManager.findLastCompletelyVisibleItemPosition();
                        int totalItems = linearManager.getItemCount();
                        // Loading more is requested only when scrolling stops with the last row
                        // fully visible after a downward scroll. For example, with 20 items, index
                        // 19 must be the last completely visible position.
                        if (totalItems - 1 == lastVisiblePosition && scrolledDown) {
                            if (presenter != null) {
                                presenter.onListViewScrolledBottom();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Overwritten on every scroll event, so an upward movement just before the scroll
                // stops cancels the request.
                scrolledDown = dy > 0;
            }
        });

        EditText searchEditText = view.findViewById(R.id.search_et);
        View button2 = view.findViewById(R.id.search_close_img);
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Filters on every edit. Clearing the box through the close button also lands here
                // and restores the full list.
                onSearchChanged(editable.toString());
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The close button is visible only while there is text to clear.
                button2.setVisibility(TextUtils.isEmpty(searchEditText.getText()) ? View.GONE : View.VISIBLE);
            }
        });
        searchEditText.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(searchEditText, v, actionId, event));
        // Under the saved "miku" theme, the hint and input text use the theme's line colour.
        if (!TextUtils.isEmpty(SkinManager.getSavedTheme(getContext())) && SkinManager.getSavedTheme(getContext()).equals("miku")) {
            searchEditText.setHintTextColor(getContext().getResources().getColor(R.color.shape_line_c_2));
            searchEditText.setTextColor(getContext().getResources().getColor(R.color.shape_line_c_2));
        }
        button2.setVisibility(View.GONE);
        button2.setOnClickListener(v -> clearSearchText(searchEditText, v));
    }

    /**
     * Only hides the keyboard. Returning false leaves the action to the default handling.
     */
    private static boolean onSearchEditorAction(EditText searchEditText, TextView v, int actionId, KeyEvent event) {
        InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        return false;
    }

    private static void clearSearchText(EditText searchEditText, View v) {
        searchEditText.setText("");
    }

    private void onSearchChanged(String query) {
        filterItems(query);
    }

    private void onRefresh() {
        presenter.refreshData();
    }

    // Picks the empty-state icon and hint that match the list's title
    private void updateEmptyState() {
        ImageView emptyIcon = rootView.findViewById(R.id.empty_icon);
        TextView emptyTv = rootView.findViewById(R.id.empty_tv);
        // The title is always the artist string, so the artist branch applies unless the
        // local-album string has the same text, because that comparison comes first.
        String title = this.getResources().getString(R.string.artist);
        if (title.equals(this.getResources().getString(R.string.local_album))) {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.icon_empty_album);
            emptyTv.setText(this.getResources().getString(R.string.empty_album_tip));
        } else if (title.equals(this.getResources().getString(R.string.artist))) {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.icon_empty_artist);
            emptyTv.setText(this.getResources().getString(R.string.empty_artist_tip));
        } else if (title.equals(this.getResources().getString(R.string.label))) {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.icon_empty);
            emptyTv.setText(this.getResources().getString(R.string.empty_label_tip));
        } else if (title.equals(this.getResources().getString(R.string.artist))) {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.icon_empty_artist);
            emptyTv.setText(this.getResources().getString(R.string.empty_artist_tip));
        } else {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.icon_empty);
            emptyTv.setText(this.getResources().getString(R.string.album_empty_tip));
        }
    }

    /**
     * Runs for any menu item and returns true to consume the click. The cached artist list is
     * emptied first so the background sync starts from nothing.
     */
    private boolean clearAndReload(MenuItem item) {
        ArtistCache artistCache = ArtistCache.getInstance();
        artistCache.getCachedArtists().clear();
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> loadData());
        return true;
    }

    private void loadData() {
        MusicLibrary musicLibrary = MusicLibrary.getInstance();
        // ReloadCallback shows and dismisses the loading dialog around this sync and asks the
        // presenter to update its data when it succeeds.
        musicLibrary.syncArtists(new ReloadCallback(this));
    }

    private void showPopupMenu(View v) {
        PopupMenu popup = new PopupMenu(getContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.status_bar_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> clearAndReload(item));
        popup.show();
    }

    @Override
    public void hideSidebar() {
        adapter.clearData();
    }

    @Override
    public int findPlaylistPosition(int i, Playlist paramPlaylist, boolean paramBoolean) {
        // Always reports position 0, whatever playlist is given.
        return 0;
    }

    @Override
    public boolean isBatchModeActive() {
        // Reports whether the fragment is currently added rather than reading any batch state.
        return isAdded();
    }

    @Override
    public void setSelectionCount(int count) {
        // The given count is used as the adapter position to redraw.
        adapter.notifyItemChanged(count);
    }

    @Override
    public void handleClick(View v) {
        showPopupMenu(v);
    }

    @Override
    public void setLoading(boolean isRefreshing) {
        this.refreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public void showItems(List<MediaItemDto> items) {
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // filter source.
        if (allItems == null) {
            allItems = new ArrayList<>(items);
        } else {
            allItems.clear();
            allItems.addAll(items);
        }
        // The new items are appended to whatever the adapter holds, and the empty layout's
        // visibility is judged on that result before any filter is applied.
        adapter.addData(items);
        View emptyText = this.rootView.findViewById(R.id.layout_empty);
        emptyText.setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
        EditText searchEditText = rootView.findViewById(R.id.search_et);
        if (searchEditText != null) {
            String currentQuery = searchEditText.getText().toString();
            // Re-filtering from allItems replaces the appended rows, so an active search stays
            // applied across reloads.
            filterItems(currentQuery);
        }
    }

    @Override
    public View getListView() {
        // Hands the empty-state view to the presenter rather than the recycler.
        return emptyView;
    }

    @Override
    public void setPlaylistPosition(int index) {
        recyclerView.setSelection(index);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return presenter == null ? null : presenter.getBatchModeControl();
    }

    @Override
    public void showEmpty() {
        adapter.clearData();
    }

    @Override
    public int selectItems(int sectionPosition, List<String> items, boolean includeNumeric) {
        // Delegates the sidebar section lookup to the inherited getPositionForSection.
        return getPositionForSection(sectionPosition, items, includeNumeric);
    }

    @Override
    public void lazyFetchData() {
        // The presenter exists only after onCreateView, so an earlier lazy fetch does nothing
        // here.
        super.lazyFetchData();
        if (presenter != null) {
            presenter.updateDatas();
        }
    }

    @Override
    public SideBar getSideBar() {
        return sideBar;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity for the adapter, the layout manager and Glide, all of which are set
        // up in initViews.
        this.activity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: rootView must be set before initViews, and the presenter is attached
        // only after the views and listeners exist. Listeners that reach the presenter read the
        // field when they fire, not when they are created.
        rootView = inflater.inflate(R.layout.fragment_artist_list, container, false);
        initViews(rootView);
        presenter = new ArtistListPage();
        presenter.attachView(this, getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ArtistCache.getInstance().setListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is always created in onCreateView, so it exists by the time this runs. The
        // cache listener is cleared again in onDestroy.
        presenter.onDestroy();
        ArtistCache.getInstance().setListener(null);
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
        // Becoming visible is reported to the presenter on every resume, before the superclass
        // runs.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<MediaItemDto> getItems() {
        // Returns null until initViews has created the adapter, otherwise the rows currently
        // shown, which may be filtered.
        return adapter == null ? null : adapter.getDatas();
    }
}
