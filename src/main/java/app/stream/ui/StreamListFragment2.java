/*
 * Shows a vertical, searchable list of media items fetched by an ArtistListPresenter2, acting as
 * that presenter's view. onCreateView inflates the layout, and initViews wires the adapter, search
 * box, pull-to-refresh and scroll paging before the presenter is created and attached. The
 * presenter pushes pages through showAlbums, which appends to both the adapter and allItems.
 * filterItems then rebuilds the adapter from allItems using the search text, so allItems has to be
 * cleared whenever the adapter is. A popup menu offers a full resync that empties ArtistCache and
 * reports progress through RefreshCallback.
 */
package app.stream.ui;

import com.bumptech.glide.Glide;
import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;
import app.artists.AlbumListContract;
import app.artists.ArtistListPresenter2;
import app.cache.ArtistCache;
import app.callback2.MediaServerClient;
import app.contract.BaseListView;
import app.recycler.ViewHolder2;
import androidx.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.jellyfin.activity.StreamFragmentActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import jellyfin.dto.MediaItemDto;

import app.library.MusicLibrary;

import java.util.ArrayList;
import java.util.List;

public class StreamListFragment2 extends BaseLoadingFragment implements AlbumListContract.AlbumListView, StreamFragmentActivity.FragmentClickHandler {
    /**
     * Set in onAttach and used as the context for the adapter, layout manager and Glide loads, so
     * initViews depends on onAttach having run before onCreateView.
     */
    public Activity activity;
    public View headerView;
    public IndexableRecyclerView recyclerView;
    public BaseRecyclerAdapter2<MediaItemDto> adapter;
    public AlbumListContract presenter;
    /**
     * Holds -1 until the first configuration change stores a real orientation value.
     */
    public int orientation = -1;
    public View rootView;
    public SideBar sideBar;
    public PlayPositioningView positioningView;
    /**
     * Extended by each showAlbums call and cleared with the adapter. filterItems always rebuilds the
     * adapter contents from this list.
     */
    public final List<MediaItemDto> allItems = new ArrayList();
    public SwipeRefreshLayout refreshLayout;

    /**
     * Static accessors let RefreshCallback and inner classes reach this fragment's fields and
     * loading dialog without holding more than the fragment reference.
     */
    public static Activity getAttachedActivity(StreamListFragment2 fragment) {
        return fragment.activity;
    }

    public static AlbumListContract getPresenter(StreamListFragment2 fragment) {
        return fragment.presenter;
    }

    public static void applyFilter(StreamListFragment2 fragment, String query) {
        fragment.filterItems(query);
    }

    public static void hideLoadingAfterFailure(StreamListFragment2 fragment) {
        fragment.dismissLoaddingDialog();
    }

    public static void hideLoadingAfterSuccess(StreamListFragment2 fragment) {
        fragment.dismissLoaddingDialog();
    }

    public static void showLoadingDialog(StreamListFragment2 fragment, String message, boolean cancelable) {
        fragment.showLoaddingDialog(message, cancelable);
    }

    @Override
    public View getListView() {
        // Returns the header container rather than the RecyclerView as the view reported through
        // the contract.
        return this.headerView;
    }

    /**
     * The list is first appended to the adapter. If the search field exists, filterItems then
     * clears the adapter and re-adds from allItems, so the adapter ends with every loaded item,
     * narrowed by the current query.
     */
    @Override
    public void showAlbums(List<MediaItemDto> list) {
        this.adapter.addData(list);
        // Emptiness is checked after the append but before filtering, so the placeholder reflects
        // everything loaded, not what the current query leaves visible.
        this.rootView.findViewById(R.id.loading_view).setVisibility(this.adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
        // allItems accumulates every list delivered since the adapter was last cleared.
        allItems.addAll(list);

        // Re-applies the current search text so a page delivered during a search appears already
        // narrowed rather than unfiltered.
        EditText searchEditText = (EditText) this.rootView.findViewById(R.id.et_search);
        if (searchEditText != null) {
            String query = searchEditText.getText().toString();
            filterItems(query);
        }
    }

    @Override
    public void updateUI() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectionCount(int i) {
        this.adapter.notifyItemChanged(i);
    }

    @Override
    public void clearSidebar() {
        // allItems is cleared alongside the adapter, or the next filterItems call would bring back
        // items from before the clear.
        this.adapter.clearData();
        allItems.clear();
    }

    @Override
    public SideBar getSideBar() {
        return this.sideBar;
    }

    @Override
    public void dismissLoading() {
        // Same paired clear as clearSidebar, keeping the adapter and allItems in step.
        this.adapter.clearData();
        allItems.clear();
    }

    @Override
    public int locateSection(int i, List<String> list, boolean z) {
        return getPositionForSection(i, list, z);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Delegates to the presenter, and gives null before onCreateView has created one.
        BaseListView baseListView = this.presenter;
        if (baseListView == null) {
            return null;
        }
        return baseListView.getBatchModeControl();
    }

    @Override
    public List<MediaItemDto> getAlbums() {
        // Gives the adapter's live list, which is only the matching subset while a search is
        // active, or null before initViews has built the adapter.
        BaseRecyclerAdapter2<MediaItemDto> baseRecyclerAdapter2 = this.adapter;
        if (baseRecyclerAdapter2 == null) {
            return null;
        }
        return baseRecyclerAdapter2.getDatas();
    }

    @Override
    public void setPlaylistPosition(int i) {
        this.recyclerView.setSelection(i);
    }

    @Override
    public int findPlaylistPosition(int i, Playlist playlist, boolean z) {
        return 0;
    }

    @Override
    public boolean isBatchModeActive() {
        return isAdded();
    }

    @Override
    public void handleClick(View view) {
        showMoreMenu(view);
    }

    @Override
    public void lazyFetchData() {
        // After the base lazy load, asks the presenter to fetch its data if one exists yet.
        super.lazyFetchData();
        BaseListView baseListView = this.presenter;
        if (baseListView != null) {
            baseListView.updateDatas();
        }
    }

    @Override
    public void onAttach(Activity activity2) {
        super.onAttach(activity2);
        this.activity = activity2;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Only records the new orientation; no layout is rebuilt here.
        if (this.orientation != configuration.orientation) {
            this.orientation = configuration.orientation;
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_online_stream_list, viewGroup, false);
        // rootView must be assigned before initViews, because updateEmptyPlaceholder inside it
        // looks its views up through this field.
        this.rootView = inflate;
        initViews(inflate);
        // The presenter is created after initViews, so the adapter and views already exist when
        // attachView hands it this fragment.
        ArtistListPresenter2 streamListPresenter2 = new ArtistListPresenter2();
        this.presenter = streamListPresenter2;
        streamListPresenter2.attachView(this, getActivity());
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the shared ArtistCache listener, repeating the clear already done in
        // onDestroyView.
        ArtistCache.getInstance().setListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter is created in onCreateView, so it is set whenever this fragment built a view.
        this.presenter.onDestroy();
        ArtistCache.getInstance().setListener(null);
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        BaseListView baseListView = this.presenter;
        if (baseListView != null) {
            baseListView.onHiddenChanged(z);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each resume is forwarded as becoming visible, so the presenter is told the same thing it
        // would hear when the fragment is shown.
        onHiddenChanged(false);
        super.onResume();
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }
        this.headerView = view.findViewById(R.id.header_view);

        this.recyclerView = (IndexableRecyclerView) view.findViewById(R.id.recyclerview);
        this.sideBar = (SideBar) view.findViewById(R.id.sideBar);
        TextView textView = (TextView) view.findViewById(R.id.mDialogText);
        this.sideBar.setTextView(textView);

        this.positioningView = view.findViewById(R.id.positioningView);
        this.positioningView.setVisibility(View.GONE);

        // Each row shows the item name and the item's primary image from the media server. Glide
        // keeps both source and transformed images on disk (DiskCacheStrategy.ALL) and shows the
        // skin's album icon until the image loads. setFocused(false) is applied only when the
        // row's text view is an AlwaysMarqueeTextView.
        this.adapter = new BaseRecyclerAdapter2<MediaItemDto>(this.activity, R.layout.fragment_online_stream_list_adapter, new ArrayList()) {
            @Override
            public void convert(ViewHolder2 viewHolder2, MediaItemDto mediaItemDto, int i) {
                TextView artistNameView = (TextView) viewHolder2.findView(R.id.listview_item_line_one);
                artistNameView.setText(mediaItemDto.getName());
                if (artistNameView instanceof AlwaysMarqueeTextView) {
                    ((AlwaysMarqueeTextView) artistNameView).setFocused(false);
                }
                Glide.with(getAttachedActivity(StreamListFragment2.this)).load(MediaServerClient.getInstance().getPrimaryImageUrl(mediaItemDto.getId()))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.album_manager_icon))
                        .into((ImageView) viewHolder2.findView(R.id.listview_item_image));
            }
        };
        this.recyclerView.setAdapter(this.adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);

        this.adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Returning false leaves long presses unconsumed.
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Only the clicked position is forwarded; the presenter receives null for the
                // view-group argument and 0 for the id.
                StreamListFragment2.this.presenter.onItemClick(null, view, i, 0);
            }
        });

        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_list);
        // Pull-to-refresh delegates to the presenter's refreshData, and the spinner is switched
        // off later through setLoading.
        this.refreshLayout.setOnRefreshListener(() -> reloadData());

        updateEmptyPlaceholder();

        // The loading view stays visible until showAlbums finds the adapter non-empty.
        view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean isScrollingDown;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the bottom check runs once when
                // scrolling stops rather than on every scroll step.
                if (newState == 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        // Requests the next page when the last item is fully on screen and the
                        // last scroll moved down. With 20 items, a last fully visible position of
                        // 19 gives 20 - 1 == 19. An empty list gives -1 == -1 (no visible
                        // position), which also matches but still needs a downward scroll first.
                        if (linearLayoutManager.getItemCount() - 1 == linearLayoutManager.findLastCompletelyVisibleItemPosition()) {
                            // Reached the bottom and scrolling down
                            if (isScrollingDown && presenter != null) {
                                presenter.onListViewScrolledBottom();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Tracks the direction of the latest scroll delta; a dy of 0 counts as not
                // scrolling down.
                isScrollingDown = dy > 0;
            }

        });

        EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        View ivClear = view.findViewById(R.id.iv_clear);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The clear button is visible only while the field holds text.
                ivClear.setVisibility(TextUtils.isEmpty(etSearch.getText()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit refilters, including deletion down to an empty field, which restores
                // all of allItems.
                String query = editable.toString();
                filterItems(query);
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            // After the keyboard is hidden, returning false leaves the editor action to its
            // default handling.
            return false;
        });

        // When the saved theme is "miku", the search field's text and hint take the unselected
        // title color.
        if (!TextUtils.isEmpty(SkinManager.getSavedTheme(getContext())) && SkinManager.getSavedTheme(getContext()).equals("miku")) {
            etSearch.setHintTextColor(getContext().getResources().getColor(R.color.text_title_unselected_color));
            etSearch.setTextColor(getContext().getResources().getColor(R.color.text_title_unselected_color));
        }

        ivClear.setVisibility(View.GONE);
        // Setting empty text fires afterTextChanged, which restores the full list.
        ivClear.setOnClickListener(v -> etSearch.setText(""));
    }

    private void updateEmptyPlaceholder() {
        TextView tipsView;
        // The title is read from R.string.artist and compared in order against several resource
        // strings. The first equal one picks the empty icon and tip, so if
        // R.string.text_album_list has the same text, the album placeholder wins.
        ImageView emptyIcon = (ImageView) rootView.findViewById(R.id.bg_empty_view);
        tipsView = rootView.findViewById(R.id.tv_empty_tips_view);
        String title = getResources().getString(R.string.artist);
        if (title.equals(getResources().getString(R.string.text_album_list))) {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.img_default_album);
            tipsView.setText(getResources().getString(R.string.album_disappeared));
        } else if (title.equals(getResources().getString(R.string.artist))) {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.img_default_folder);
            tipsView.setText(getResources().getString(R.string.no_folder_data));
        } else if (title.equals(getResources().getString(R.string.quick_jump_options_top_played))) {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.excluded_empty_album);
            tipsView.setText(getResources().getString(R.string.no_excluded_data));
        } else if (title.equals(getResources().getString(R.string.artist))) {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.img_default_folder);
            tipsView.setText(getResources().getString(R.string.no_folder_data));
        } else {
            SkinManager.getInstance().setSrc(emptyIcon, R.drawable.excluded_empty_album);
            tipsView.setText(getResources().getString(R.string.songs_where));
        }
    }

    private void reloadData() {
        this.presenter.refreshData();
    }

    @Override
    public void setLoading(boolean b) {
        this.refreshLayout.setRefreshing(b);
    }

    public final void filterItems(String string) {
        // Works on whatever adapter the RecyclerView currently holds, and returns early before one
        // is set.
        BaseRecyclerAdapter3 baseRecyclerAdapter3 = (BaseRecyclerAdapter2) this.recyclerView.getAdapter();
        if (baseRecyclerAdapter3 == null) {
            return;
        }

        if (TextUtils.isEmpty(string)) {
            baseRecyclerAdapter3.clearData();
            baseRecyclerAdapter3.addData(this.allItems);
        } else {
            // Matching is a case-insensitive substring test on the item name, using the default
            // locale. For example, the query "Ab" becomes "ab" and keeps "Abba" and "Cabaret" but
            // not "Bach".
            final String lowerQuery = string.toLowerCase();

            // Matches keep the order of allItems, and the adapter is cleared only after the new
            // list is built.
            List<MediaItemDto> arrayList = new ArrayList();
            for (MediaItemDto playlist:allItems) {
                if (playlist.getName().toLowerCase().contains(lowerQuery)) {
                    arrayList.add(playlist);
                }
            }
            baseRecyclerAdapter3.clearData();
            baseRecyclerAdapter3.addData(arrayList);
        }
    }

    public final void loadAllItems() {
        // RefreshCallback shows the loading dialog on start and, on success, makes the presenter
        // reload before hiding it.
        MusicLibrary.getInstance().syncSongs(new RefreshCallback(this));
    }

    public final boolean onRefreshMenuItemClick(MenuItem menuItem) {
        // Cached entries are dropped first so the reload starts from an empty cache, and the sync
        // itself runs on the background executor rather than the UI thread.
        ArtistCache.getInstance().getEntries().clear();
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> loadAllItems());
        // Any menu item triggers the refresh, and the click is always reported as handled.
        return true;
    }

    public final void showMoreMenu(View anchorView) {
        PopupMenu popup = new PopupMenu(getContext(), anchorView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.layout_tag_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(menuItem -> onRefreshMenuItemClick(menuItem));
        popup.show();
    }
}
