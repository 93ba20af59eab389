/*
 * Shows genres from a streaming server in an indexable list with pull-to-refresh, an empty-state
 * view and a button that jumps to the playing row. onCreateView inflates and wires the views
 * first, then creates the presenter and hands it this fragment as its view. The presenter pushes
 * results back through showGenres, setRefreshing and updateUI, while list clicks, long clicks,
 * option buttons and refresh gestures are forwarded to it. The adapter's play-state listener is
 * added in onResume and removed in onPause or when the orientation changes.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.Presenter.StreamGenresFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableListView;
import com.zalvira.subsonicapi.entity.Genre;

import com.zalvira.music.skinloader.SkinManager;
import app.main.music.ui.adapter.StreamGenreListAdapter;
import app.main.music.ui.support.GenrePlayPositioningClickListener;
import app.main.music.presenter.IStreamGenresFragmentPresenter;

import java.util.List;

/**
 * Implements the presenter's view contract, so the presenter drives what this list shows.
 */
public class StreamGenrePlaylistFragment extends BaseFragment implements IStreamGenresFragmentPresenter.IView {

    public View rootView;
    public IndexableListView listView;
    public StreamGenreListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    public IStreamGenresFragmentPresenter presenter;

    public PlayPositioningView playPositioningView;
    public View headContainer;

    public List<Genre> genres;

    /**
     * Starts at -1, which matches none of the Configuration orientation constants, so the first
     * configuration change after creation counts as a rotation.
     */
    public int currentOrientation = -1;

    public SideBar sideBar;

    /**
     * Sets the empty-state image and text by comparing the style resource string against the
     * album, artist and style strings. The first match wins, and any other value falls back to the
     * generic songs text.
     */
    private void updateNoMediaView() {
        ImageView no_media_imageView = rootView.findViewById(R.id.no_media_imageView);
        TextView no_media_text = rootView.findViewById(R.id.no_media_text);

        String style = getResources().getString(R.string.style);
        if (style.equals(getResources().getString(R.string.album))) {
            SkinManager.getInstance().setSrc(no_media_imageView, R.drawable.no_song_album);
            no_media_text.setText(getResources().getString(R.string.album_disappeared));
        } else if (style.equals(getResources().getString(R.string.artist))) {
            SkinManager.getInstance().setSrc(no_media_imageView, R.drawable.no_song_artist);
            no_media_text.setText(getResources().getString(R.string.artist_where));
        } else if (style.equals(getResources().getString(R.string.style))) {
            SkinManager.getInstance().setSrc(no_media_imageView, R.drawable.no_song_file2);
            no_media_text.setText(getResources().getString(R.string.genre_where));
        } else if (style.equals(getResources().getString(R.string.artist))) {
            SkinManager.getInstance().setSrc(no_media_imageView, R.drawable.no_song_artist);
            no_media_text.setText(getResources().getString(R.string.artist_where));
        } else {
            SkinManager.getInstance().setSrc(no_media_imageView, R.drawable.no_song_file2);
            no_media_text.setText(getResources().getString(R.string.songs_where));
        }

    }

    /**
     * The lambdas read the presenter field when an event fires, not when they are bound, so
     * binding before the presenter exists in onCreateView is fine.
     */
    private void bindListListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> presenter.onItemClick(parent, view, position, id));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Long presses are consumed only off TV; returning false on TV leaves the event to
            // normal handling.
            if (!Util.checkAppIsProductTV()) {
                presenter.onItemLongClick(parent, view, position, id);
                return true;
            }
            return false;
        });
        // The play-positioning view receives the list's scroll events itself.
        listView.setOnScrollListener(playPositioningView);
    }

    /**
     * Asks the presenter for the playing item's index, passing the visible range. The mode comes
     * from shared preferences and defaults to 2, so with no stored value the list jumps with
     * setSelection.
     */
    private void scrollToPlayingItem() {
        int index = presenter.moveToPlaySelection(listView.getFirstVisiblePosition(),
                listView.getLastVisiblePosition(), RecorderL.Move_To_Position_Type.ListView);

        // -1 from the presenter means there is no row to move to, so the list is left where it is.
        if (index == -1) {
            return;
        }

        int model_find = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", mActivity, 2);

        // 1: smooth scroll, 2: jump directly, anything else: smooth scroll
        if (1 == model_find) {
            listView.smoothScrollToPosition(index);
        } else if (2 == model_find) {
            listView.setSelection(index);
        } else {
            listView.smoothScrollToPosition(index);
        }
    }

    /**
     * Static entry point for helpers such as the play-positioning click listener, which cannot
     * reach the private method.
     */
    public static void scrollFragmentToPlayingItem(StreamGenrePlaylistFragment fragment) {
        fragment.scrollToPlayingItem();
    }

    @Override
    public View getHeadContainer() {
        return headContainer;
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // The presenter is created only in onCreateView, so callers get null before the view
        // exists.
        if (presenter == null) {
            return null;
        }
        return presenter.getBatchModeControl();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a real orientation change detaches the play-state listener; other configuration
        // changes leave it registered.
        if (currentOrientation != newConfig.orientation) {
            currentOrientation = newConfig.orientation;
            detachPlayStateListener();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_allsong_3_layout_stream, container, false);
        initViews(rootView);
        // Created after initViews so that every view the presenter may touch in getView already
        // exists.
        presenter = new StreamGenresFragmentPresenter();
        presenter.getView(this, getActivity());
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Assumes onCreateView ran, since that is where the presenter is assigned.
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
        detachPlayStateListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adapter != null) {
            // Re-registers the listener removed in onPause. The refresh is posted to the UI thread
            // so rows redraw with the current play state.
            adapter.addPlayStateListener();
            mActivity.runOnUiThread(() -> adapter.notifyDataSetChanged());
        }
        // Tells the presenter the fragment is visible again, the same path a hidden-to-shown
        // change takes.
        onHiddenChanged(false);
        super.onResume();
    }

    public void detachPlayStateListener() {
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }
        // Uses the same id as playPositioningView below, so the button starts hidden and is then
        // wired to its click listener.
        View local_play_positioning_view = view.findViewById(R.id.iv_play_positioning);
        local_play_positioning_view.setVisibility(View.GONE);
        headContainer = view.findViewById(R.id.container_selector_head);

        playPositioningView = view.findViewById(R.id.iv_play_positioning);
        playPositioningView.setOnClickListener(new GenrePlayPositioningClickListener(this));

        listView = view.findViewById(R.id.mlistview);
        bindListListeners();
        mBar = view.findViewById(R.id.a_progressbar);

        sideBar = view.findViewById(R.id.sidrbar);
        TextView dialog = view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // No letter listener is set, so touching the side bar does not scroll the list.
        sideBar.setOnTouchingLetterChangedListener(null);

        adapter = new StreamGenreListAdapter(mActivity, listView);
        listView.setAdapter(adapter);
        // Option buttons carry their row position in their tag, which is cast to Integer here.
        adapter.setOptionClickListener(v -> presenter.onClickOptionButton(v, (Integer) v.getTag()));

        //定义导航刷新视图SwipeRefreshLayout
        refreshLayout = view.findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(() -> presenter.updateDatas());

        View batchmode_button = view.findViewById(R.id.widget_listview_top_batchmode_button);
        batchmode_button.setVisibility(View.INVISIBLE);
        updateNoMediaView();
        // The empty view stays visible until showGenres receives a non-empty list.
        view.findViewById(R.id.l_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void updateUI() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showGenres(List<Genre> genres) {
        this.genres = genres;

        adapter.setGenres(this.genres);

        // Visibility follows the adapter's stored list, so an empty result shows the empty-state
        // view again.
        rootView.findViewById(R.id.l_empty).setVisibility(adapter.getGenres().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshing(boolean b) {
        refreshLayout.setRefreshing(b);
    }

}
