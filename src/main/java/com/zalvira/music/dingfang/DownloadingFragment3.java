/*
 * Hosts the downloading list together with its pause-all and clear-all controls. onCreateView
 * finds the views, builds a DownloadingAdapter3 backed by one DefaultDownloaderDataSource, loads
 * its tasks and then registers with the Downloader singleton. That singleton's callbacks feed
 * progress, completion, errors and request status changes into the adapter, and onDestroy
 * unregisters them. Every task status change the adapter reports refreshes the pause-all button,
 * whose icon and label follow whether any download is running.
 */
package com.zalvira.music.dingfang;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.dingfang.libdownload.Downloader;
import com.zalvira.music.dingfang.libdownload.request.DownloadRequest;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.R;

public class DownloadingFragment3 extends Fragment implements View.OnClickListener {
    private View contentview;
    private TextView mClear;
    private DownloadingAdapter3 mDownloadingAdapter;
    private RecyclerView mRecyclerView;
    private ImageView mSuspend;
    private LinearLayout mSuspendContainer;
    private TextView mSuspendAll;
    /**
     * True when no download is running and the button offers to start all.
     */
    private boolean isSuspendAll = true;
    /**
     * Last seen orientation. It starts at 0, which is Configuration.ORIENTATION_UNDEFINED, so the
     * first defined orientation counts as a change.
     */
    private int mOldoritation = 0;
    /**
     * Completion and errors are posted to the UI thread before they touch the adapter. Progress
     * goes straight to updateProgress, which posts its own redraw. The cancel, pause and start
     * callbacks do nothing here.
     */
    private Downloader.OnDownloadListener onDownloadListener = new Downloader.OnDownloadListener() {
        @Override
        public void onCancel(int i) {
        }

        @Override
        public void onDownloadComplete(final int i, final String str, final String str2, final String str3) {
            if (DownloadingFragment3.this.mDownloadingAdapter != null) {
                SydaVikApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadingFragment3.this.mDownloadingAdapter.finish(i);
                    }
                });
            }
        }

        @Override
        public void onError(final int i, final Downloader.Error error) {
            if (DownloadingFragment3.this.mDownloadingAdapter != null) {
                SydaVikApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadingFragment3.this.mDownloadingAdapter.updateDownloadFailed(i, error);
                    }
                });
            }
        }

        @Override
        public void onPause(int i) {
        }

        @Override
        public void onProgress(Downloader.Progress progress) {
            if (DownloadingFragment3.this.mDownloadingAdapter != null) {
                DownloadingFragment3.this.mDownloadingAdapter.updateProgress(progress);
            }
        }

        @Override
        public void onStartOrResume(int i) {
        }
    };

    /**
     * Both header controls are handled by onClick, which tells them apart by view id.
     */
    private void initListener() {
        this.mSuspendContainer.setOnClickListener(this);
        this.mClear.setOnClickListener(this);
    }

    /**
     * Must run after initUI, which sets mRecyclerView.
     */
    private void initRecyclerView() {
        DownloadingAdapter3 downloadingAdapter3 = new DownloadingAdapter3();
        this.mDownloadingAdapter = downloadingAdapter3;
        downloadingAdapter3.setOnTasksChangedListener(new DownloadingAdapter3.OnTasksChangedListener() {
            @Override
            public void onTaskStatusChanged(DownloadingAdapter3.DownloadTaskInfo downloadTaskInfo) {
                DownloadingFragment3.this.updatePlayOrPauseButtonState();
            }
        });
        // With no item animator, insert, change and remove notifications take effect without
        // animation.
        this.mRecyclerView.setItemAnimator(null);
        // Stable ids are set before setAdapter, because RecyclerView rejects this change once the
        // adapter has observers.
        this.mDownloadingAdapter.setHasStableIds(true);
        this.mRecyclerView.setAdapter(this.mDownloadingAdapter);
        // Vertical and not reversed. Predictive animations are off, and any exception thrown while
        // laying out children is printed and swallowed.
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(SydaVikApplication.getInstance(), 1, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        });
        // Load order: add the source, merge its tasks into the adapter, then subscribe to live
        // updates.
        this.mDownloadingAdapter.addDataSource(new DefaultDownloaderDataSource("Default"));
        this.mDownloadingAdapter.initializeDataFromDataSources();
        startDataRefresh();
    }

    private void initUI() {
        this.mRecyclerView = (RecyclerView) this.contentview.findViewById(R.id.list_ing);
        this.mSuspend = (ImageView) this.contentview.findViewById(R.id.widget_listview_downloading_top_suspend);
        this.mSuspendAll = (TextView) this.contentview.findViewById(R.id.widget_listview_downloading_top_suspend_all);
        this.mClear = (TextView) this.contentview.findViewById(R.id.widget_listview_downloading_top_tv_clear);
        this.mSuspendContainer = (LinearLayout) this.contentview.findViewById(R.id.widget_listview_downloading_top_suspend_container);
        SkinManager.getInstance().applyCustomColor(this.mSuspend, false);
    }

    /**
     * Toggles by live state: pauses everything if any download is running, otherwise resumes
     * everything.
     */
    private void onClickPlayOrPauseButton() {
        if (this.mDownloadingAdapter.checkIsDownloading()) {
            this.mDownloadingAdapter.pauseAllTask();
        } else {
            this.mDownloadingAdapter.continueAllTask();
        }
    }

    /**
     * Adds the download listener and sets the Downloader's single request-status listener. Each
     * status change becomes a fresh DownloadTaskInfo, which is passed to updateData on the UI
     * thread. Changes are dropped once the fragment is no longer added.
     */
    private void startDataRefresh() {
        Downloader.getInstance().addOnDownloadListener(this.onDownloadListener);
        Downloader.getInstance().setOnRequestStatusChangedListener((Integer integer, final DownloadRequest downloadRequest) -> {
            if (!DownloadingFragment3.this.isAdded()) {
                return;
            }
            if (DownloadingFragment3.this.mDownloadingAdapter != null) {
                SydaVikApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadingFragment3.this.mDownloadingAdapter.updateData(downloadRequest.getDownloadId(), DefaultDownloaderDataSource.newDownloadTaskInfo(downloadRequest));
                    }
                });
            }
        });
    }

    /**
     * Returns early when the fragment is not added, because getResources needs an attached
     * context. With nothing running it shows the continue icon and the all_start label; otherwise
     * it shows the pause icon and the suspend_all label.
     */
    private void updatePlayOrPauseButtonState() {
        if (!isAdded()) {
            return;
        }
        if (!this.mDownloadingAdapter.checkIsDownloading()) {
            SkinManager.getInstance().setSrc(this.mSuspend, R.drawable.skin_selector_btn_download_continue);
            this.mSuspendAll.setText(getResources().getString(R.string.all_start));
            this.isSuspendAll = true;
            return;
        }
        this.isSuspendAll = false;
        SkinManager.getInstance().setSrc(this.mSuspend, R.drawable.skin_selector_btn_download_pause);
        this.mSuspendAll.setText(getResources().getString(R.string.suspend_all));
    }

    /**
     * Returns 0 before the adapter is created.
     */
    public int getDownloadingCount() {
        DownloadingAdapter3 downloadingAdapter3 = this.mDownloadingAdapter;
        if (downloadingAdapter3 != null) {
            return downloadingAdapter3.getItemCount();
        }
        return 0;
    }

    /**
     * The suspend container toggles only when there is at least one row, and then refreshes the
     * button at once. The clear control cancels every task. Other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.widget_listview_downloading_top_suspend_container) {
            if (id != R.id.widget_listview_downloading_top_tv_clear) {
                return;
            }
            DownloadingAdapter3 downloadingAdapter3 = this.mDownloadingAdapter;
            if (downloadingAdapter3 != null) {
                downloadingAdapter3.cancelAllTask();
                return;
            }
            return;
        } else if (getDownloadingCount() <= 0) {
            return;
        } else {
            onClickPlayOrPauseButton();
            updatePlayOrPauseButtonState();
            return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (this.mOldoritation != configuration.orientation) {
            this.mOldoritation = configuration.orientation;
            RecyclerView recyclerView = this.mRecyclerView;
            if (recyclerView != null && this.mDownloadingAdapter != null) {
                recyclerView.setAdapter(this.mDownloadingAdapter);
            }
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.layout_fragment_downloading3, (ViewGroup) null);
        this.contentview = inflate;
        initUI();
        initRecyclerView();
        initListener();
        return inflate;
    }

    @Override
    public void onDestroy() {
        stopDataRefresh();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePlayOrPauseButtonState();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sets the request-status listener to null rather than removing only this fragment's own
     * listener.
     */
    public void stopDataRefresh() {
        Downloader.getInstance().removeOnDownloadListener(this.onDownloadListener);
        Downloader.getInstance().setOnRequestStatusChangedListener(null);
    }
}
