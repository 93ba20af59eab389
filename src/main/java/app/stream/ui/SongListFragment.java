/*
 * Shows a searchable, pull-to-refresh list of media items, driven by a presenter that onCreateView
 * creates and attaches. The presenter pushes data back through the callback methods (showItems,
 * clearData, setLoading, updateUI), and the fragment passes clicks, long clicks, scroll-to-bottom,
 * lifecycle and refresh events to it. showItems keeps an unfiltered copy in songList, and
 * applyFilter rebuilds the adapter from that copy whenever the search text or the data changes.
 * The popup menu clears the cached genres and starts a library sync on a background executor, and
 * SongListLoadCallback reports that sync back to this fragment.
 */
package app.stream.ui;

import adapter.BaseRecyclerAdapter2;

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
import android.widget.CheckBox;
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
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import com.zalvira.music.skinloader.SkinManager;
import app.recycler.ViewHolder2;
import com.bumptech.glide.Glide;
import app.callback2.MediaServerClient;
import app.library.MusicLibrary;
import app.artists.GenreListFragment;
import app.artists.ItemListView;
import jellyfin.dto.MediaItemDto;
import app.cache.ArtistCache;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SongListFragment extends BaseLoadingFragment implements ItemListView.ItemListCallback,
        StreamFragmentActivity.FragmentClickHandler {
    
    /**
     * Created in onCreateView after initViews returns; the view listeners read this field only
     * when they fire, so they see the attached presenter rather than the null it holds while
     * initViews runs.
     */
    public ItemListView presenter;
    public View rootView;
    public IndexableRecyclerView recyclerView;
    public SideBar sideBar;
    public View bottomBar;
    /**
     * Starts at -1, which matches no Configuration orientation constant, so the first
     * configuration change always counts as an orientation change.
     */
    public int lastOrientation = -1;
    public PlayPositioningView playPositioningView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Full result of the last showItems call; the adapter holds either this whole list or only the
     * items whose names match the search text.
     */
    public final List<MediaItemDto> songList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater l, ViewGroup c, Bundle s) {
        // The rootView field must be set before initViews, because updateEmptyView, called from
        // initViews, looks up its views through this.rootView.
        View rootView = l.inflate(R.layout.fragment_song_jellyfin, c, false);
        this.rootView = rootView;
        initViews(rootView);
        // The presenter receives this fragment as its callback and the activity as its context.
        presenter = new GenreListFragment();
        presenter.attachView(this, getActivity());
        return rootView;
    }

    private void initViews(View v_param) {
        if (v_param == null) {
            return;
        }
        // The locate button starts hidden.
        v_param.findViewById(R.id.music_playpositioning).setVisibility(View.GONE);
        bottomBar = v_param.findViewById(R.id.fl_player_controller);
        playPositioningView = (PlayPositioningView) v_param.findViewById(R.id.music_playpositioning);
        playPositioningView.setOnClickListener(v -> onLocateClick(v));
        recyclerView = v_param.findViewById(R.id.recyclerview);

        mBar = v_param.findViewById(R.id.progress);
        sideBar = (SideBar) v_param.findViewById(R.id.sideBar);
        TextView lyricFilterView = (TextView) v_param.findViewById(R.id.text_letter_notice);
        sideBar.setTextView(lyricFilterView);
        // No letter listener is set here, so touching a side bar letter does not scroll the list
        // from this class.
        sideBar.setOnTouchingLetterChangedListener(null);

        // Small-screen landscape uses its own row layout; both layouts must contain every id that
        // bindItem looks up.
        int itemLayout = R.layout.item_song_jellyfin_normal;
        if (Util.checkIsUserLandScreenSmallLayout(mActivity)) {
            itemLayout = R.layout.item_song_jellyfin_land;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        BaseRecyclerAdapter2<MediaItemDto> adapter1 = new BaseRecyclerAdapter2<MediaItemDto>(mActivity, itemLayout,
                new ArrayList<>()) {
            // Runs on every bind, so each part of the row (cover, check box, texts, listeners) is
            // set on every call; RecyclerView reuses row views and would otherwise show a previous
            // item's state.
            @Override
            public void bindItem(ViewHolder2 paramViewHolder, final MediaItemDto song,
                    final int position) {
                View item_view = paramViewHolder.getItemView();
                BlockingImageView songCover = (BlockingImageView) ViewHolder.get(item_view, R.id.item_centre_image);
                BlockingImageView cover = (BlockingImageView) ViewHolder.get(item_view, R.id.item_image);
                AnimationTool.setViewGone(songCover);
                TextView title = (TextView) ViewHolder.get(item_view, R.id.item_text_1);
                if (title instanceof AlwaysMarqueeTextView) {
                    boolean focus = false;
                    ((AlwaysMarqueeTextView) title).setFocused(focus);
                }
                TextView extra = (TextView) ViewHolder.get(item_view, R.id.item_text_2);
                CheckBox box = (CheckBox) ViewHolder.get(item_view, R.id.item_check);
                updateItemCheckBox(position, box);

                ImageView optionsButton = (ImageView) ViewHolder.get(item_view, R.id.item_more_action);
                // onOptionClick reads the row position back from this tag to tell the presenter
                // which row's menu button was pressed.
                optionsButton.setTag(position);
                optionsButton.setOnClickListener(v -> onOptionClick(v));

                // A null item or name first falls back to a literal placeholder; the localized
                // check below can still replace it.
                String name = song != null && song.getName() != null ? song.getName() : "Unknown";
                Glide.with(cover.getContext()).load(MediaServerClient.getInstance().getPrimaryImageUrl(song.getId())).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.music_default_album)).into(cover);

                updateCurPlayIndicator(title, song);
                // Names equal to the default style database name, or empty, are shown as the
                // localized unknown string.
                String styleName = AudioItem.GetDeafultDbName(getContext(), DefaultDbName.StyleDBNAME);
                String unknown = getContext().getResources().getString(R.string.unknown);
                if (name.equals(styleName) || name.equals("")) {
                    name = unknown;
                }
                title.setText(name);

                // A null song count is treated as 0, which hides the second line; for example, a
                // count of 12 shows 12 followed by the track-number suffix string.
                int count = song.getSongCount() == null ? 0 : song.getSongCount();
                extra.setText(count + getContext().getResources().getString(R.string.track_number_new));
                extra.setVisibility(count == 0 ? View.GONE : View.VISIBLE);

                // A normal click always passes id 0, so the presenter has only the position to
                // identify the row.
                item_view.setOnClickListener(v -> onItemViewClick(position, v));

                item_view.setOnLongClickListener(v1 -> {
                    if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                        // The presenter needs a numeric id. If song.getId() is not a decimal long,
                        // 0 is passed, as for a normal click, and the presenter uses the position.
                        long itemId;
                        try {
                            itemId = Long.parseLong(song.getId());
                        } catch (NumberFormatException e) {
                            itemId = 0L;
                        }
                        presenter.onItemLongClick(null, null, position, itemId);
                        return true;
                    }
                    return false;
                });
            }

            public final void onOptionClick(View view) {
                presenter.onClickOptionButton(view, (Integer) view.getTag());
            }

            private void onItemViewClick(int position, View v) {
                presenter.onItemClick(null, null, position, 0L);
            }
        };
        recyclerView.setAdapter(adapter1);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the most recent scroll step, kept between callbacks because the idle
            // state change carries no direction.
            public boolean scrollingDown;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more check: the presenter is told only when scrolling stops, the last item
                // is completely visible and the last step moved down. With 50 items this means
                // position 49 is fully shown; a scroll that ends there after moving up does not
                // trigger it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null && layoutManager.getItemCount() - 1 == layoutManager
                            .findLastCompletelyVisibleItemPosition()) {
                        if (this.scrollingDown && presenter != null) {
                            presenter.onListViewScrolledBottom();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int i_x, int i_y) {
                super.onScrolled(recyclerView, i_x, i_y);
                // A dy of 0 (horizontal or no movement) counts as not scrolling down.
                this.scrollingDown = i_y > 0;
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) v_param.findViewById(R.id.swipe_refresh);
        // Pulling down asks the presenter to reload; the presenter ends the spinner through
        // setLoading.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshFromServer());
        View resetBar = v_param.findViewById(R.id.reset_bar);
        // The bar is hidden but still takes up its space.
        resetBar.setVisibility(View.INVISIBLE);
        updateEmptyView();
        View apartLine = v_param.findViewById(R.id.apartline);
        // Visible while the list is empty; showItems hides it once the adapter has items.
        apartLine.setVisibility(View.VISIBLE);

        EditText searchInput = v_param.findViewById(R.id.edittext_search);
        View clearSearchText = v_param.findViewById(R.id.clear_search_text);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearSearchText.setVisibility(TextUtils.isEmpty(searchInput.getText()) ? View.GONE : View.VISIBLE);
            }

            // Filtering runs after every edit, including the programmatic clear from the clear
            // button, which brings back the whole songList.
            @Override
            public void afterTextChanged(Editable s) {
                // Filter
                applyFilter(s.toString());
            }
        });

        // Hides the keyboard on any editor action and returns false, so the default handling of
        // that action still runs.
        searchInput.setOnEditorActionListener((view, actionId, event) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            return false;
        });
        // Only the miku theme switches the search text and hint to white; other themes keep the
        // layout's colors.
        if (!TextUtils.isEmpty(SkinManager.getSavedTheme(getContext()))) {
            if (SkinManager.getSavedTheme(getContext()).equals("miku")) {
                searchInput.setHintTextColor(getContext().getResources().getColor(R.color.white));
                searchInput.setTextColor(getContext().getResources().getColor(R.color.white));
            }
        }
        clearSearchText.setVisibility(View.GONE);
        clearSearchText.setOnClickListener(view -> searchInput.setText(""));
    }

    /**
     * Gives the presenter the visible range so it can choose the position to move to; -1 means
     * there is nothing to move to and the list stays where it is.
     */
    private void locateCurrentSong() {
        int i_position = this.presenter.moveToPlaySelection(((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition(), ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findLastVisibleItemPosition(), RecorderL.Move_To_Position_Type.ListView);
        if (i_position == -1) {
            return;
        }
        // Preference find_play_music_mode, default 2: 1 scrolls smoothly, 2 jumps straight to the
        // row with setSelection, and any other value also scrolls smoothly.
        int i_shareprefence = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", this.mActivity, 2);
        if (1 == i_shareprefence) {
            this.recyclerView.smoothScrollToPosition(i_position);
        } else if (2 == i_shareprefence) {
            this.recyclerView.setSelection(i_position);
        } else {
            this.recyclerView.smoothScrollToPosition(i_position);
        }
    }

    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_library_refresh, popupMenu.getMenu());
        // Any item in this menu leads to the same reload in onPopupMenuItemClick.
        popupMenu.setOnMenuItemClickListener(item -> {
            return onPopupMenuItemClick(item);
        });
        popupMenu.show();
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();

        ItemListView presenter = this.presenter;
        if (presenter != null) {
            // The presenter is null until onCreateView has run, hence the check.
            presenter.updateDatas();
        }
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);

        ItemListView presenter = this.presenter;
        if (presenter != null) {
            presenter.onHiddenChanged(z);
        }
    }

    @Override
    public void onResume() {
        // Tells the presenter the list is showing again before the base resume runs, through the
        // same path as onHiddenChanged.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initViews reads mActivity, so it has to be set here, before onCreateView.
        mActivity = activity;
    }

    @Override
    public void onPause() {
        refreshListIfOrientationChanged();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Only a real change of orientation updates the stored value; other configuration changes
        // pass straight to the base class.
        if (this.lastOrientation != configuration.orientation) {
            this.lastOrientation = configuration.orientation;
            refreshListIfOrientationChanged();
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the presenter and removes the artist cache listener once the views are gone.
        presenter.onDestroy();
        ArtistCache.getInstance().setListener(null);
    }

    /**
     * 更新勾选框状态
     */
    public final void updateItemCheckBox(int ia_select, final CheckBox cb) {
        // 更新显示
        if (BatchModeTool.getInstance().getBatchModeState()) {
            cb.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setCheckBoxLeftDrawable(cb, R.drawable.setting_checkbox_drawable);
        } else {
            cb.setVisibility(View.GONE);
        }
        // The checked state is set in both branches because check boxes are reused between rows;
        // ia_select is the adapter position, matched against the batch-mode selection.
        if (BatchModeTool.getInstance().checkIsSelected(ia_select)) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
    }

    private void updateEmptyView() {
        // Picks the empty-state image and hint by comparing the custom_view_id string with other
        // string resources. Because custom is itself custom_view_id, the song and album branches
        // win only when those resources hold the same text; otherwise the custom_view_id branch
        // matches.
        final ImageView emptyIndicatorImage = (ImageView) rootView.findViewById(R.id.empty_indicator_image);
        final TextView emptyIndicatorHint = (TextView) rootView.findViewById(R.id.empty_indicator_hint);
        String custom = this.getResources().getString(R.string.custom_view_id);
        if (custom.equals(this.getResources().getString(R.string.song_leble))) {
            // 歌曲
            SkinManager.getInstance().setSrc(emptyIndicatorImage, R.drawable.empty_music_default);
            emptyIndicatorHint.setText(getResources().getString(R.string.empty_music_hint));
        } else if (custom.equals(this.getResources().getString(R.string.album))) {
            //专辑
            SkinManager.getInstance().setSrc(emptyIndicatorImage, R.drawable.empty_album);
            emptyIndicatorHint.setText(getResources().getString(R.string.empty_album_hint));
        } else if (custom.equals(this.getResources().getString(R.string.custom_view_id))) {
            // 流派
            SkinManager.getInstance().setSrc(emptyIndicatorImage, R.drawable.empty_genre);
            emptyIndicatorHint.setText(getResources().getString(R.string.empty_custom_hint));
        } else if (custom.equals(this.getResources().getString(R.string.album))) {
            SkinManager.getInstance().setSrc(emptyIndicatorImage, R.drawable.empty_album);
            emptyIndicatorHint.setText(getResources().getString(R.string.empty_album_hint));
        } else {
            SkinManager.getInstance().setSrc(emptyIndicatorImage, R.drawable.empty_genre);
            emptyIndicatorHint.setText(getResources().getString(R.string.songs_where));
        }
    }

    public final void onLocateClick(View v) {
        locateCurrentSong();
    }

    public final void updateCurPlayIndicator(TextView paramTextView, MediaItemDto song) {
        PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        AnimationTool.setCurPlayNoImg(paramTextView);
    }

    @Override
    public void updateUI() {
        // Rebinds every row, which also refreshes check boxes after the batch mode changes.
        BaseRecyclerAdapter2 adapter1 = (BaseRecyclerAdapter2) recyclerView.getAdapter();
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
    }

    public final void refreshFromServer() {
        presenter.refreshData();
    }

    public void refreshListIfOrientationChanged() {
    }

    /**
     * Empties the adapter only; songList keeps the last result, so a later change of the search
     * text can bring the rows back.
     */
    @Override
    public void clearData() {
        ((BaseRecyclerAdapter2<MediaItemDto>) recyclerView.getAdapter()).clearData();
    }

    @Override
    public List<MediaItemDto> getItems() {
        // Returns what the adapter holds, which is the filtered part of songList while the search
        // box has text.
        return ((BaseRecyclerAdapter2<MediaItemDto>) recyclerView.getAdapter()).getDatas();
    }

    @Override
    public View getListView() {
        return bottomBar;
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Null until onCreateView has created the presenter.
        ItemListView presenter = this.presenter;
        if (presenter == null) {
            return null;
        }
        return presenter.getBatchModeControl();
    }

    @Override
    public void setSelectionCount(int selection) {
        // Redraws the single row at this adapter position; requireNonNull throws if no adapter is
        // set.
        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(selection);
    }

    @Override
    public void handleClick(View view) {
        showPopupMenu(view);
    }

    /**
     * Called on a background thread from onPopupMenuItemClick; the callback moves its UI work back
     * to the main thread.
     */
    public final void loadGenresAndReload() {
        MusicLibrary.getInstance().syncMusicItems(new SongListLoadCallback(this));
    }

    @Override
    public void setLoading(boolean b) {
        swipeRefreshLayout.setRefreshing(b);
    }

    public final boolean onPopupMenuItemClick(MenuItem item) {
        // Every menu item does the same thing: drop the cached genres, then sync on a background
        // executor so the sync stays off the main thread. Returning true marks the click as
        // handled.
        ArtistCache.getInstance().getGenres().clear();
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(()-> {
                loadGenresAndReload();
        });
        return true;
    }

    @Override
    public void showItems(List<MediaItemDto> items) {
        BaseRecyclerAdapter2 adapter = (BaseRecyclerAdapter2) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.clearData();
            adapter.addData(items);
            // The divider shows only while the adapter is empty.
            rootView.findViewById(R.id.apartline).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }

        songList.clear();
        songList.addAll(items);

        // Reapplies the current search text so a reload keeps an active filter; applyFilter
        // replaces the adapter contents again.
        EditText search = rootView.findViewById(R.id.edittext_search);
        if (search != null) {
            applyFilter(search.getText().toString());
        }
    }

    /**
     * Case-insensitive substring match on the item name, lowercased in the default locale; for
     * example, the query Rock becomes rock and keeps Hard Rock but not Jazz. An empty query
     * restores the whole songList.
     */
    private void applyFilter(String query) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) return;

        if (TextUtils.isEmpty(query)) {
            ((BaseRecyclerAdapter2<MediaItemDto>) adapter).clearData();
            ((BaseRecyclerAdapter2<MediaItemDto>) adapter).addData(songList);
        } else {
            String lowerCaseQuery = query.toLowerCase();
            List<MediaItemDto> filteredList = new ArrayList<>();
            for (MediaItemDto song : songList) {
                if (song.getName().toLowerCase().contains(lowerCaseQuery)) {
                    filteredList.add(song);
                }
            }
            ((BaseRecyclerAdapter2<MediaItemDto>) adapter).clearData();
            ((BaseRecyclerAdapter2<MediaItemDto>) adapter).addData(filteredList);
        }
    }

    @Override
    public boolean isBatchModeActive() {
        return isAdded();
    }

    // Lets the load callback reach the inherited loading dialog
    public static void dismissLoadingDialog(SongListFragment fragment) {
        fragment.dismissLoaddingDialog();
    }

    /**
     * Passes the message and cancelable flag straight to the inherited dialog.
     */
    public static void showLoadingDialog(SongListFragment fragment, String message, boolean cancelable) {
        fragment.showLoaddingDialog(message, cancelable);
    }
}
