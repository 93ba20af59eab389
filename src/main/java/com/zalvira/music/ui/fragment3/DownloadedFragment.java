/*
 * Lists downloaded media in a RecyclerView and leaves the decisions to an IDownloadedPresenter.
 * onCreateView builds the views and the adapter before it creates the presenter and hands it this
 * view. Adapter clicks, the play-all and batch buttons, and the start, resume, stop and destroy
 * callbacks are forwarded to the presenter. The presenter answers through view methods such as
 * showMediaList, updateSongCount and updateUI, and content changes are passed on to an optional
 * PanelListener. Batch selection is run by the shared BatchModeTool using this fragment's head and
 * bottom containers.
 */
package com.zalvira.music.ui.fragment3;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.DownloadActivity;
import com.zalvira.music.Presenter.DownloadedPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.adapters3.FileExplorerRecyclerAdapter;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import app.music.core.event.PlaybackStateEvent;
import app.music.core.presenter.IDownloadedPresenter;
import com.zalvira.music.skinloader.SkinManager;
import app.music.core.ui.callback.DownloadedBatchModeCallback;

import org.greenrobot.eventbus.EventBus;

public class DownloadedFragment extends BaseFragment implements IDownloadedPresenter.IDownloadedView, View.OnClickListener {
    public View bottomContainer;
    public ImageView batchModeButton;
    public View headContainer;
    /**
     * Visibility of the top layout recorded once at inflation; later setTopLayoutVisibility calls
     * do not update it.
     */
    public int topLayoutVisibility;
    public PanelListener listener;
    /**
     * Stays null until showMediaList runs; openBatchMode passes it as it is.
     */
    public MediaList mediaList = null;
    /**
     * Starts at -1, which matches no real orientation, so the first onConfigurationChanged always
     * records the orientation and reattaches the adapter.
     */
    public int orientation = -1;
    public ImageView playButton;
    public FileExplorerRecyclerAdapter adapter;
    public RecyclerView recyclerView;
    public TextView songCountText;
    public View topLayout;
    public IDownloadedPresenter presenter;

    /**
     * Optional observer set through setListener; each notify method checks it for null, so without
     * a listener the calls are dropped.
     */
    public interface PanelListener {
        void onContentChanged();

        void onSelectionCleared();

        void onRefresh();
    }

    private void clearCache2() {
        FileIoManager.getInstance().clearCache();
    }

    /**
     * Runs after initUI, so the adapter and views already exist when the presenter receives this
     * view.
     */
    private void initPresenter() {
        this.presenter = new DownloadedPresenter();
        this.presenter.setView(this, getActivity());
    }

    private void notifyListener() {
        PanelListener panelListener = this.listener;
        if (panelListener != null) {
            panelListener.onContentChanged();
        }
    }

    private void initRecyclerView() {
        this.recyclerView.setHasFixedSize(true);
        // Created with no data; the list arrives later through showMediaList. Stable ids are
        // turned on before setAdapter because RecyclerView does not allow changing them once the
        // adapter has observers.
        this.adapter = new FileExplorerRecyclerAdapter(getActivity(), null);
        this.adapter.setHasStableIds(true);
        CommonLinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(getActivity());
        // Each lambda reads this.presenter only when a click happens, which is why these listeners
        // can be wired before initPresenter creates the presenter.
        this.adapter.setOnItemClickListener((view, position) -> this.presenter.onItemClick(view, position));
        this.adapter.setOnItemLongClickListener((view, position) -> this.presenter.onItemLongClick(view, position));
        this.adapter.setOnOptionClickListener(view -> this.presenter.onClickOptionButton(view));
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // Turning off change animations stops rows from cross-fading when they are rebound on
        // refresh; the cast holds for the default animator, and the null check covers a removed
        // animator.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) this.recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
    }

    private void initUI(View view) {
        this.headContainer = view.findViewById(R.id.container_selector_head);
        this.bottomContainer = view.findViewById(R.id.container_selector_bottom);
        this.batchModeButton = (ImageView) view.findViewById(R.id.widget_listview_top_batchmode_button);
        this.songCountText = (TextView) view.findViewById(R.id.widget_listview_top_play_songcount);
        ((ImageView) view.findViewById(R.id.widget_listview_top_change_show_button)).setVisibility(View.GONE);
        this.playButton = (ImageView) view.findViewById(R.id.widget_listview_top_play_button);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        initRecyclerView();
        this.batchModeButton.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        // The play text and the play button share onClick, which maps both ids to play-all.
        view.findViewById(R.id.widget_listview_top_play_text).setOnClickListener(this);
        this.topLayout = view.findViewById(R.id.layout_widget_listview_top);
        View view2 = this.topLayout;
        if (view2 != null) {
            this.topLayoutVisibility = view2.getVisibility();
        }
        SkinManager.getInstance().applyCustomColor(this.playButton, false);
    }

    @Override
    public void notifySelectionCleared() {
        PanelListener panelListener = this.listener;
        if (panelListener != null) {
            panelListener.onSelectionCleared();
        }
    }

    /**
     * Returns 0 before onCreateView has created the adapter.
     */
    public int getItemCount() {
        FileExplorerRecyclerAdapter explorerAdapter = this.adapter;
        if (null != explorerAdapter) {
            return explorerAdapter.getItemCount();
        }
        return 0;
    }

    /**
     * Returns while detached. Otherwise the count is formatted into the total_ string and reported
     * to the host, which must be a DownloadActivity or the cast throws ClassCastException.
     */
    @Override
    public void updateSongCount(int size) {
        if (getActivity() == null) {
            return;
        }
        this.songCountText.setText(String.format(getActivity().getString(R.string.total_), new Object[]{Integer.valueOf(size)}));
        ((DownloadActivity) getActivity()).onDownloadedCountChanged(size);
    }

    public BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    @Override
    public void openBatchMode() {
        // BatchModeTool takes over the head and bottom containers, and the top layout is hidden
        // with 8, the value of View.GONE.
        getBatchModeControl().openBatchMode(getActivity(), this.mediaList, getHeadContainer(), getBottomContainer(), new DownloadedBatchModeCallback(this), ComeFrom.Downloaded);
        updateUI();
        setTopLayoutVisibility(8);
    }

    @Override
    public void cancelBatchSelect() {
        getBatchModeControl().cancelSelect();
        this.adapter.refresh();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.widget_listview_top_batchmode_button) {
            switch (id) {
                case R.id.widget_listview_top_play_button:
                case R.id.widget_listview_top_play_text:
                    this.presenter.onClickPlayAllButton();
                    return;
                default:
                    return;
            }
        } else {
            EventBus.getDefault().post(new PlaybackStateEvent(PlaybackStateEvent.TYPE_BATCH_MODE, Recorder.REMOVE_BOTTOM));
            this.presenter.onClickBatchModeButton();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Setting the same adapter again makes RecyclerView drop and rebind its rows with the new
        // configuration, and this happens only when the orientation value actually changes.
        if (this.orientation != configuration.orientation) {
            this.orientation = configuration.orientation;
            RecyclerView recyclerView2 = this.recyclerView;
            if (recyclerView2 != null) {
                FileExplorerRecyclerAdapter explorerAdapter = this.adapter;
                if (explorerAdapter != null) {
                    recyclerView2.setAdapter(explorerAdapter);
                }
            }
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated with a null parent, so the root's XML layout params are not applied and the
        // view is not attached here.
        View inflate = layoutInflater.inflate(R.layout.fragment_downloaded_layout, null);
        initUI(inflate);
        initPresenter();
        return inflate;
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed first; then the adapter's play-state listener is removed and
        // the FileIoManager and playlist task caches are cleared before the base class finishes.
        IDownloadedPresenter p = this.presenter;
        if (p != null) {
            p.onDestroy();
        }
        BaseRecyclerAdapter baseRecyclerAdapter = this.adapter;
        if (baseRecyclerAdapter != null) {
            baseRecyclerAdapter.removePlayStateListener();
        }
        clearCache2();
        PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is created in onCreateView, so this forward and those in onStart and
        // onStop check for null in case no view was created.
        IDownloadedPresenter p = this.presenter;
        if (p != null) {
            p.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IDownloadedPresenter p = this.presenter;
        if (p != null) {
            p.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        IDownloadedPresenter p = this.presenter;
        if (p != null) {
            p.onStop();
        }
    }

    @Override
    public void notifyRefresh() {
        PanelListener panelListener = this.listener;
        if (panelListener != null) {
            panelListener.onRefresh();
        }
    }

    @Override
    public void updateUI() {
        // Redraws rows from data the adapter already holds, then tells the PanelListener the
        // content changed.
        this.adapter.refresh();
        notifyListener();
    }

    @Override
    public void showMediaList(MediaList mediaList2) {
        // The adapter gets the list before mediaList is stored, and the listener is told last, so
        // onContentChanged sees the new list in both places.
        this.adapter.showFileList(mediaList2);
        this.mediaList = mediaList2;
        notifyListener();
    }

    @Override
    public View getBottomContainer() {
        return this.bottomContainer;
    }

    @Override
    public int getTopLayoutVisibility() {
        return this.topLayoutVisibility;
    }

    @Override
    public View getHeadContainer() {
        return this.headContainer;
    }

    @Override
    public void setTopLayoutVisibility(int visibility) {
        // Does nothing when the inflated layout has no top bar.
        View view = this.topLayout;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setListener(PanelListener panelListener) {
        this.listener = panelListener;
    }
}
