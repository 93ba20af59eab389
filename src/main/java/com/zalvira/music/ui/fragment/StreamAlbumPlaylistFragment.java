/*
 * Shows streamed albums in an indexable grid, with pull-to-refresh, a button that scrolls to the
 * playing album, and an empty-state view. onCreateView picks a small or normal layout and runs
 * bindViews to build the adapter and listeners. Only after that does it create the presenter, so
 * handlers that can fire early check the presenter for null. The presenter delivers data through
 * showAlbums, which also keeps the list so it can be replayed after an orientation change rebuilds
 * the adapter. The column count depends on the landscape layout check, whether the app is a TV
 * product, and the drive-mode preference. It is recomputed on each resume.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.Presenter.StreamAlbumsFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableGridView;
import com.zalvira.subsonicapi.entity.Album;

import com.zalvira.music.skinloader.SkinManager;
import app.main.music.cover.CoverLoader;
import app.main.music.ui.adapter.AlbumGridAdapter;
import app.main.music.ui.listener.ScrollListener;
import app.main.music.presenter.StreamAlbumsPresenter;

import java.util.List;

public class StreamAlbumPlaylistFragment extends BaseFragment implements StreamAlbumsPresenter.AlbumsView {

    /**
     * Holds the last list passed to showAlbums, so onConfigurationChanged can hand it to a new
     * adapter. It stays null until the presenter first delivers data.
     */
    public List<Album> albums;

    public Activity mActivity;
    public View rootView;
    public IndexableGridView gridView;
    public AlbumGridAdapter albumAdapter;
    public StreamAlbumsPresenter presenter;
    public SwipeRefreshLayout refreshLayout;
    public PlayPositioningView positioningView;
    public View headerSelectorView;
    public View dividerView;
    /**
     * driveMode holds the last drive-mode preference read, so updateColumnCount can tell when it
     * changes. lastColumnCount records the columns actually applied to the grid.
     */
    public boolean driveMode = false;
    public int columnCount = 3;
    public int lastColumnCount = -1;
    public int lastOrientation = -1;

    /**
     * type is read from R.string.album, so the album image and the album_disappeared text are the
     * ones set here.
     */
    private void updateEmptyView() {
        ImageView noMedia = (ImageView) rootView.findViewById(R.id.no_media_imageView);
        TextView noMediaText = (TextView) rootView.findViewById(R.id.no_media_text);
        String type = getResources().getString(R.string.album);
        if (type.equals(getResources().getString(R.string.album))) {
            SkinManager.getInstance().setSrc(noMedia, R.drawable.no_song_album);
            noMediaText.setText(getResources().getString(R.string.album_disappeared));
        } else if (type.equals(getResources().getString(R.string.artist))) {
            SkinManager.getInstance().setSrc(noMedia, R.drawable.no_song_artist);
            noMediaText.setText(getResources().getString(R.string.artist_where));
        } else if (type.equals(getResources().getString(R.string.style))) {
            SkinManager.getInstance().setSrc(noMedia, R.drawable.no_song_file2);
            noMediaText.setText(getResources().getString(R.string.genre_where));
        } else if (type.equals(getResources().getString(R.string.artist))) {
            SkinManager.getInstance().setSrc(noMedia, R.drawable.no_song_artist);
            noMediaText.setText(getResources().getString(R.string.artist_where));
        } else {
            SkinManager.getInstance().setSrc(noMedia, R.drawable.no_song_file2);
            noMediaText.setText(getResources().getString(R.string.songs_where));
        }
    }

    /**
     * Builds a new adapter on each call, including after an orientation change, and each album's
     * cover is loaded from its coverArt field. Columns are 6 for the landscape layout, 4 in drive
     * mode or 3 otherwise on non-TV devices, and 3 on TV. Listeners are then attached again so
     * they point at the new adapter.
     */
    private void setupAdapter() {
        albumAdapter = new AlbumGridAdapter(mActivity, gridView);
        albumAdapter.setCoverLoader(album -> CoverLoader.getInstance().load(album.coverArt));

        driveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getActivity(), false);
        if (Util.checkIsLanShow()) {
            columnCount = 6;
        } else if(!com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            columnCount = driveMode ? 4 : 3;
        }else {
            columnCount = 3;
        }
        gridView.setNumColumns(columnCount);
        lastColumnCount = columnCount;

        gridView.setAdapter(albumAdapter);

        setupListeners();
    }

    private void setupListeners() {
        // The selection is marked even if the presenter does not exist yet.
        gridView.setOnItemClickListener((adapterView, view, i, l) -> {
            if (presenter != null) {
                presenter.onItemClick(adapterView, view, i, l);
            }
            albumAdapter.setSelectedPosition(i);
        });
        // On a TV product, long presses are not passed to the presenter. Returning true consumes
        // the long press, so no item click follows it.
        gridView.setOnItemLongClickListener((adapterView, view, i, l) -> {
            if (presenter != null && !com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                presenter.onItemLongClick(adapterView, view, i, l);
            }
            albumAdapter.setSelectedPosition(i);
            return true;
        });

        // A new loader tool is made on each setupAdapter call. The positioning view receives
        // scroll events through it and passes its own scroll events on to a ScrollListener bound
        // to this fragment.
        LimitListViewLoadImageTool mGridViewLoadImageTool = new LimitListViewLoadImageTool();
        mGridViewLoadImageTool.limit(gridView, getContext());
        mGridViewLoadImageTool.setLimitLoaderImageListener(albumAdapter);
        mGridViewLoadImageTool.setOnScrollListener(positioningView);
        positioningView.setOnScrollListener(new ScrollListener(this));
    }

    /**
     * 驾驶模式变化时调整每行专辑的列数
     */
    private void updateColumnCount() {
        // Only acts when the drive-mode preference has changed since it was last read. For
        // example, on a non-TV device outside the landscape layout, turning drive mode on moves
        // from 3 to 4 columns, and the adapter's batch state is set to true. In the landscape
        // layout the count stays 6, so only setNumColumns runs.
        boolean newDriveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getActivity(), false);
        if (newDriveMode != driveMode) {
            driveMode = newDriveMode;
            if (Util.checkIsLanShow()) {
                columnCount = 6;
            } else if(!com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
                columnCount = driveMode ? 4 : 3;
            }else {
                columnCount = 3;
            }
            gridView.setNumColumns(columnCount);
            if (lastColumnCount != columnCount) {
                albumAdapter.setBatchState(true);
                lastColumnCount = columnCount;
            }
        }
    }

    public static AlbumGridAdapter getAlbumAdapter(StreamAlbumPlaylistFragment albumPlaylistFragment) {
        return albumPlaylistFragment.albumAdapter;
    }

    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        //gridview
        headerSelectorView = view.findViewById(R.id.container_selector_head);
        dividerView = view.findViewById(R.id.line);
        gridView = (IndexableGridView) view.findViewById(R.id.mgridview);
        mBar = (ProgressBar) view.findViewById(R.id.a_progressbar);
        positioningView = (PlayPositioningView) view.findViewById(R.id.iv_play_positioning);
        positioningView.setOnClickListener(new android.view.View.OnClickListener() {//定位列表到播放的专辑
            @Override
            public void onClick(View view) {
                // The presenter gets the column count and the visible range. A return of -1 means
                // there is no position to move to.
                int selectPosition = presenter.moveToPlaySelection(columnCount, gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition(), RecorderL.Move_To_Position_Type.GridView);
                if (selectPosition == -1) {
                    return;
                }
                // The mode preference defaults to 2, which jumps with setSelection. Mode 1 and any
                // other value scroll smoothly, and in the landscape layout they stop 20 pixels
                // from the top.
                int FIND_PLAY_MUSIC_MODE = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", mActivity, 2);
                if (Util.checkIsLanShow()) {
                    if (1 == FIND_PLAY_MUSIC_MODE)
                        gridView.smoothScrollToPositionFromTop(selectPosition, 20);
                    else if (2 == FIND_PLAY_MUSIC_MODE)
                        gridView.setSelection(selectPosition);
                    else
                        gridView.smoothScrollToPositionFromTop(selectPosition, 20);
                } else {
                    if (1 == FIND_PLAY_MUSIC_MODE)
                        gridView.smoothScrollToPosition(selectPosition);
                    else if (2 == FIND_PLAY_MUSIC_MODE)
                        gridView.setSelection(selectPosition);
                    else
                        gridView.smoothScrollToPosition(selectPosition);
                }
            }
        });

        // Must come after gridView and positioningView are bound, because setupAdapter and
        // setupListeners use both of them.
        setupAdapter();

        //pull refresh
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Called only when the user pulls, by which time onCreateView has created the
                // presenter.
                presenter.updateDatas();
            }
        });
        updateEmptyView();
        View emptyView = view.findViewById(R.id.l_empty);
        // The empty view starts visible, and showAlbums hides it once the adapter has data.
        emptyView.setVisibility(view.VISIBLE);
    }

    public void unregisterPlayStateListener() {
        if (albumAdapter != null) {
            albumAdapter.removePlayStateListener();
        }
    }

    @Override
    public boolean isFragmentAdded() {
        return this.isAdded();
    }

    @Override
    public View getHeaderView() {
        return this.headerSelectorView;
    }

    @Override
    public void clearAlbums() {
        albumAdapter.setData(null);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        if (presenter == null) {
            return null;
        } else {
            return presenter.getBatchModeControl();
        }
    }

    public void refreshColumns() {
        updateColumnCount();
    }

    /* 系统 */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On a real orientation change, the old adapter's listener is removed, a new adapter is
        // built and the stored albums are shown again. The -1 start value makes the first change
        // always count.
        if (newConfig.orientation != lastOrientation) {
            lastOrientation = newConfig.orientation;
            unregisterPlayStateListener();
            setupAdapter();
            showAlbums(albums);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The small stream layout is used when the landscape small-layout check passes.
        if (Util.checkIsUserLandScreenSmallLayout(mActivity)) {
            rootView = inflater.inflate(R.layout.fragment_album_3_layout_small_stream, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_album_3_layout_stream, container, false);
        }

        bindViews(rootView);

        // Created after bindViews, which is why the grid click handlers check for a null
        // presenter.
        presenter = new StreamAlbumsFragmentPresenter();
        presenter.getView(this, getActivity());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view, not in onDestroy.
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
        unregisterPlayStateListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Drive mode may have changed while the fragment was paused, so the columns are checked
        // again. When called on the UI thread, runOnUiThread runs the batch-state reset at once.
        // Calling onHiddenChanged(false) tells the presenter the fragment is visible.
        refreshColumns();
        if (albumAdapter != null) {
            this.albumAdapter.addPlayStateListener();//恢复注册
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    albumAdapter.setBatchState(false);
                }
            });
        }

        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void updateUI() {
        // The divider follows the global batch-mode state, while the adapter's own batch state is
        // reset to false.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
        albumAdapter.setBatchState(false);
    }

    @Override
    public void updateBatchState(boolean batchModeState) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
        // Unlike updateUI, this passes the given state to the adapter rather than resetting it.
        albumAdapter.setBatchState(batchModeState);
    }

    @Override
    public void setRefreshing(boolean f) {
        refreshLayout.setRefreshing(f);
    }

    @Override
    public void showAlbums(List<Album> albums) {
        // The list is stored for replay after rotation. The empty view's visibility then follows
        // what the adapter reports holding, not the argument itself.
        this.albums = albums;
        albumAdapter.setData(albums);
        rootView.findViewById(R.id.l_empty).setVisibility(albumAdapter.getData().isEmpty() ? View.VISIBLE :View.GONE);
    }

    @Override
    public int getSectionPosition(int section, List<String> letter, boolean type) {
        return getPositionForSection(section, letter, type);
    }

    @Override
    public void onCoverLoaded(Bitmap bitmap, boolean loadOk) {
    }
}
