/*
 * Shows a swipe-refreshable, indexed list of media items whose data comes from a GenreListFragment
 * presenter created in onCreateView and attached to this fragment as its view. The fragment sends
 * clicks, long clicks, option-button taps, refreshes and the locate button to the presenter, and
 * the presenter calls back through the ItemListCallback methods, mainly showItems, setLoading and
 * setSelectionCount. The adapter's play-state listener is added in onResume and removed in onPause
 * or on an orientation change. The presenter is released in onDestroyView.
 */
package app.stream.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableListView;

import java.util.List;

import adapter2.StyleListAdapter;

import jellyfin.dto.MediaItemDto;

import app.artists.GenreListFragment;
import app.artists.ItemListView;

public class ArtistListFragment extends BaseLoadingFragment implements ItemListView.ItemListCallback {

    public View headerView;
    public IndexableListView listView;
    public StyleListAdapter adapter;
    public ItemListView presenter;
    public View rootView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SideBar sideBar;

    public List<MediaItemDto> artists;
    public PlayPositioningView playPositioningView;
    public int orientation = -1;

    /**
     * Lets the anonymous scroll listener in initViews reach the refresh layout through the
     * fragment instance it belongs to.
     */
    public static SwipeRefreshLayout getSwipeRefreshLayout(ArtistListFragment fragment) {
        return fragment.swipeRefreshLayout;
    }

    /**
     * Reads the select_album_model string and compares it with the genre, artist and album model
     * strings in turn. The first match chooses the skinned empty image and the "not found" text.
     * If none match, the album image is shown with the song text.
     */
    private void updateEmptyView() {
        ImageView imageView = (ImageView) rootView.findViewById(R.id.empty_image);
        TextView emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        String genreModel = getResources().getString(R.string.select_album_model);
        if (genreModel.equals(getResources().getString(R.string.select_genre_model))) {
            SkinManager.getInstance().setSrc(imageView, R.drawable.stream_empty_genre_bg);
            emptyText.setText(getResources().getString(R.string.genre_not_found));
        } else if (genreModel.equals(getResources().getString(R.string.select_artist_model))) {

            SkinManager.getInstance().setSrc(imageView, R.drawable.stream_empty_artist_bg);
            emptyText.setText(getResources().getString(R.string.artist_not_found));
        } else if (genreModel.equals(getResources().getString(R.string.select_album_model))) {

            SkinManager.getInstance().setSrc(imageView, R.drawable.stream_empty_album_bg);
            emptyText.setText(getResources().getString(R.string.album_not_found));
        } else if (genreModel.equals(getResources().getString(R.string.select_artist_model))) {

            SkinManager.getInstance().setSrc(imageView, R.drawable.stream_empty_artist_bg);
            emptyText.setText(getResources().getString(R.string.artist_not_found));
        } else {
            SkinManager.getInstance().setSrc(imageView, R.drawable.stream_empty_album_bg);
            emptyText.setText(getResources().getString(R.string.song_not_found));
        }
    }

    /**
     * Item clicks and long clicks go through the fragment's private handlers, which pass them on
     * to the presenter. The scroll listener set here is replaced later in initViews.
     */
    private void initListeners() {
        listView.setOnItemClickListener((adapterView, view, i, j) -> ArtistListFragment.this.onItemClick(adapterView, view, i, j));
        listView.setOnItemLongClickListener((adapterView, view, i, j) -> ArtistListFragment.this.onItemLongClick(adapterView, view, i, j));
        listView.setOnScrollListener(playPositioningView);
    }


    /**
     * Does nothing without a root view. It must run before the presenter is created, but every
     * listener reads presenter only when an event fires, so no event can reach a null presenter
     * once onCreateView has returned.
     */
    private void initViews(View rootView) {
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.positioining_layout_bottom).setVisibility(View.GONE);

        headerView = rootView.findViewById(R.id.header_layout);
        playPositioningView = (PlayPositioningView) rootView.findViewById(R.id.positioining_layout_bottom);
        playPositioningView.setOnClickListener(view -> ArtistListFragment.this.onLocateClick(view));
        listView = (IndexableListView) rootView.findViewById(R.id.songlist);

        initListeners();

        mBar = (ProgressBar) rootView.findViewById(R.id.progress);

        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        TextView dialog = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // Passing null leaves the side bar with no action when the touched letter changes; it only
        // drives the dialog text view.
        sideBar.setOnTouchingLetterChangedListener(null);

        adapter = new StyleListAdapter(mActivity, listView);
        listView.setAdapter(adapter);

        adapter.setOptionClickListener(optionButton -> ArtistListFragment.this.onOptionClick(optionButton));

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_ly);
        swipeRefreshLayout.setOnRefreshListener(() -> ArtistListFragment.this.onRefresh());

        // Replaces the listener set in initListeners, so this listener forwards both scroll
        // callbacks to playPositioningView itself.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                playPositioningView.onScrollStateChanged(absListView, i);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // Pull-to-refresh is enabled only while the first visible item is at index 0.
                // Scrolling down to a first visible index of 3 turns it off, so a downward swipe
                // scrolls the list instead of refreshing.
                getSwipeRefreshLayout(ArtistListFragment.this).setEnabled(i == 0);
                playPositioningView.onScroll(absListView, i, i2, i3);
            }
        });

        rootView.findViewById(R.id.add_to_list_layout).setVisibility(View.INVISIBLE);
        updateEmptyView();

        // The empty view starts out visible and stays until showItems sees a non-empty adapter.
        rootView.findViewById(R.id.empty_view2).setVisibility(View.VISIBLE);
        View pEmptyView = rootView.findViewById(R.id.empty_list_view3);
        if (null != pEmptyView) {
            pEmptyView.setVisibility(View.GONE);
        }
    }

    private void onLocateClick(View view2) {
        scrollToPlayingItem();
    }

    private void onOptionClick(View optionButton) {
        // The option button's tag must hold an Integer, which is used as the row position; any
        // other tag type makes this cast throw.
        presenter.onClickOptionButton(optionButton, (Integer) optionButton.getTag());
    }

    /**
     * Reports batch mode as active whenever the fragment is attached to an activity.
     */
    @Override
    public boolean isBatchModeActive() {
        return isAdded();
    }

    @Override
    public void clearData() {

    }


    /**
     * The count is not used; the list is just redrawn so that rows show their current selection
     * state.
     */
    @Override
    public void setSelectionCount(int selectionCount) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean show) {
        swipeRefreshLayout.setRefreshing(show);
    }

    @Override
    public View getListView() {
        return headerView;
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        if (presenter == null) {
            return null;
        }
        return presenter.getBatchModeControl();
    }

    /**
     * Keeps the list, gives it to the adapter, and then shows the empty view only when the
     * adapter's own list is empty.
     */
    @Override
    public void showItems(List<MediaItemDto> items) {
        this.artists = items;
        adapter.setDatas(items);
        rootView.findViewById(R.id.empty_view2).setVisibility(adapter.getArtrist().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public List<MediaItemDto> getItems() {
        return null;
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The presenter is given the visible range and returns the index to move to, or -1 when there
     * is nothing to move to. The find_play_music_mode preference defaults to 2, which jumps there
     * with setSelection. A value of 1, or any other value, smooth-scrolls instead.
     */
    private void scrollToPlayingItem() {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int playIndex = presenter.moveToPlaySelection(firstVisiblePosition, lastVisiblePosition, RecorderL.Move_To_Position_Type.ListView);
        if (playIndex == -1) {
            return;
        }
        int findPlayMusicMode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", mActivity, 2);
        if (1 == findPlayMusicMode) {
            listView.smoothScrollToPosition(playIndex);
        } else if (2 == findPlayMusicMode) {
            listView.setSelection(playIndex);
        } else {
            listView.smoothScrollToPosition(playIndex);
        }
    }

    private void onRefresh() {
        presenter.refreshData();
    }

    private void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        presenter.onItemClick(adapterView, view, i, j);
    }

    /**
     * On a TV product this returns false, so the long press is not consumed and the presenter is
     * not told about it.
     */
    private boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (!Util.checkAppIsProductTV()) {
            presenter.onItemLongClick(adapterView, view, i, j);
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Because orientation starts at -1, the first change seen always stops play-state listening,
     * and so does each later rotation. Listening resumes in onResume.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            stopPlayStateListening();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.artist_fragment, container, false);
        initViews(rootView);
        // The presenter holds this fragment as its view. Events that reach it before this line
        // would hit a null presenter.
        presenter = new GenreListFragment();
        presenter.attachView(this, getActivity());

        return rootView;
    }

    /**
     * Data is loaded lazily through the base class. Nothing happens if onCreateView has not yet
     * created the presenter.
     */
    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        if (presenter != null) {
            presenter.updateDatas();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        stopPlayStateListening();
        super.onPause();
    }

    @Override
    public void updateUI() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the play-state listener again after onPause or a rotation removed it, and redraws the
     * rows so they show the current playing item. It also tells the presenter the fragment is
     * visible.
     */
    @Override
    public void onResume() {
        if (adapter != null) {
            adapter.addPlayStateListener();
            mActivity.runOnUiThread(() -> refreshAdapter());
        }
        onHiddenChanged(false);
        super.onResume();
    }

    public void stopPlayStateListening() {
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
    }
}
