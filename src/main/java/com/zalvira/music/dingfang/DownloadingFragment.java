/*
 * Hosts the downloading list and its top bar of "pause or start all" and "clear" controls.
 * onCreateView builds a new DownloadingAdapter2 each time, stopping the old one's polling first.
 * It wires the adapter as the list's item-click handler and registers a receiver, which onDestroy
 * unregisters. The top button's icon and label follow the adapter's downloading flag. They are
 * refreshed on resume, after a button click, and whenever the adapter reports that the flag
 * changed.
 */
package com.zalvira.music.dingfang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;

import com.zalvira.music.skinloader.SkinManager;
import g.j.f.u.e_2;

public class DownloadingFragment extends Fragment implements View.OnClickListener {
    private DownloadingAdapter2 mDownloadingAdapter;
    private View contentview;
    public DownloadBroadCast downloadBroadCast;
    private TextView mClear;
    private ListView mListView;
    private int mOldoritation;
    private ImageView mSuspend;
    private TextView mSuspendAll;
    private LinearLayout mSuspendContainer;
    private boolean isAllPause = false;
    private boolean isSuspendAll = true;

    /**
     * Listens for the action that addBroadcast registers. On receipt it only reads the current
     * adapter.
     */
    public class DownloadBroadCast extends BroadcastReceiver {
        public DownloadBroadCast() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(e_2.p)) {
                DownloadingAdapter2 adapter = DownloadingFragment.this.mDownloadingAdapter;
            }
        }
    }

    private void addBroadcast(Context context) {
        // One receiver instance is reused, and it is registered again on each call. onDestroy
        // unregisters it once.
        if (this.downloadBroadCast == null) {
            this.downloadBroadCast = new DownloadBroadCast();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(e_2.p);
        context.registerReceiver(this.downloadBroadCast, intentFilter);
    }

    private void initListener() {
        this.mListView.setOnItemClickListener(this.mDownloadingAdapter);
        this.mSuspendContainer.setOnClickListener(this);
        this.mClear.setOnClickListener(this);
        // The adapter calls this on the UI thread whenever its polled downloading flag changes,
        // which keeps the top button in step without a click.
        this.mDownloadingAdapter.setDownloadStatusListener(new DownloadingAdapter2.DownloadStatusListener() {
            @Override // com.zalvira.music.dingfang.DownloadingAdapter2.DownloadStatusListener
            public void onDownloadStatusChanged(boolean downloading) {
                DownloadingFragment.this.updatePlayOrPauseButtonState();
            }
        });
    }

    private void initUI() {
        this.mSuspend = (ImageView) this.contentview.findViewById(R.id.widget_listview_downloading_top_suspend);
        this.mSuspendAll = (TextView) this.contentview.findViewById(R.id.widget_listview_downloading_top_suspend_all);
        this.mClear = (TextView) this.contentview.findViewById(R.id.widget_listview_downloading_top_tv_clear);
        this.mSuspendContainer = (LinearLayout) this.contentview.findViewById(R.id.widget_listview_downloading_top_suspend_container);
        SkinManager.getInstance().applyCustomColor(this.mSuspend, false);
    }

    private void onClickPlayOrPauseButton() {
        // The choice is made from the adapter's active list as of its last refresh. If any active
        // item is running, everything is paused; otherwise up to five rows are continued.
        if (this.mDownloadingAdapter.checkIsDownloading()) {
            this.mDownloadingAdapter.pauseAllTask();
        } else {
            this.mDownloadingAdapter.continueAllTask();
        }
    }

    private void updatePlayOrPauseButtonState() {
        // isSuspendAll is true when the button currently offers to start all, and false when it
        // offers to pause all.
        if (!this.mDownloadingAdapter.checkIsDownloading()) {
            SkinManager.getInstance().setSrc(this.mSuspend, R.drawable.skin_selector_btn_download_continue);
            this.mSuspendAll.setText(getResources().getString(R.string.all_start));
            this.isSuspendAll = true;
        } else {
            this.isSuspendAll = false;
            SkinManager.getInstance().setSrc(this.mSuspend, R.drawable.skin_selector_btn_download_pause);
            this.mSuspendAll.setText(getResources().getString(R.string.suspend_all));
        }
    }

    public int getDownloadingCount() {
        // Returns 0 before onCreateView has built an adapter.
        return this.mDownloadingAdapter != null ? this.mDownloadingAdapter.getCount() : 0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.widget_listview_downloading_top_suspend_container:
                // The toggle does nothing on an empty list. After acting, the button state is read
                // again at once from the adapter's current lists.
                if (getDownloadingCount() > 0) {
                    onClickPlayOrPauseButton();
                    updatePlayOrPauseButtonState();
                    break;
                }
                break;
            case R.id.widget_listview_downloading_top_tv_clear:
                if (this.mDownloadingAdapter != null) {
                    this.mDownloadingAdapter.cancelAllTask();
                    break;
                }
                break;
        }
    }

    @Override // android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration configuration) {
        // mOldoritation starts at 0, so the first configuration change with a real orientation
        // value always reattaches. Setting the same adapter again makes the ListView rebuild its
        // rows.
        if (this.mOldoritation != configuration.orientation) {
            this.mOldoritation = configuration.orientation;
            if (this.mListView != null && this.mDownloadingAdapter != null) {
                this.mListView.setAdapter(this.mDownloadingAdapter);
            }
        }
        super.onConfigurationChanged(configuration);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.contentview = layoutInflater.inflate(R.layout.dingfan_layout_fragment_downloading, (ViewGroup) null);
        this.mListView = (ListView) this.contentview.findViewById(R.id.list_ing);
        // A previous adapter's polling is stopped before it is replaced, so that only the new
        // adapter keeps polling.
        if (this.mDownloadingAdapter != null) {
            this.mDownloadingAdapter.stopRefresh();
        }
        this.mDownloadingAdapter = new DownloadingAdapter2(this);
        this.mListView.setAdapter(this.mDownloadingAdapter);
        initUI();
        initListener();
        addBroadcast(getContext());
        return this.contentview;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        if (this.downloadBroadCast != null) {
            getContext().unregisterReceiver(this.downloadBroadCast);
        }
        if (this.mDownloadingAdapter != null) {
            this.mDownloadingAdapter.stopRefresh();
        }
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        updatePlayOrPauseButtonState();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
    }
}
