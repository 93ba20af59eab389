/*
 * Lists Sony download tasks and keeps the list current. onCreateView inflates the layout, binds
 * views, then builds a DownloadingTaskAdapter and fills it with every task SonyDownManager returns
 * for ALL. A DownloadingTaskListener holding this fragment stays registered with the manager until
 * the view is destroyed. List contents are applied by DownloadingTaskConsumer on the main thread.
 * getDownloadingCount reports the adapter's row count, or 0 before the adapter exists.
 */
package com.zalvira.music.onlinesource.sonyhires;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.ui.fragment3.BaseFragment;

import app.music.ui.online.sony.DownloadingTaskAdapter;
import app.music.ui.online.sony.DownloadingTaskListener;
import app.music.ui.online.sony.DownloadingTaskConsumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class SonyDownloadingFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "SonyDownloadingFragment";
    public DownloadingTaskAdapter adapter;
    public ListView listView;
    public TextView emptyView;
    public View rootView;
    public TextView suspendAllView;
    private DownloadingTaskListener taskListener;

    /**
     * Needs rootView to be set, so onCreateView inflates before calling this.
     */
    private void bindViews() {
        this.listView = (ListView) rootView.findViewById(R.id.list_ing);
        this.emptyView = (TextView) rootView.findViewById(R.id.list_null_tv);
        this.suspendAllView = (TextView) rootView.findViewById(R.id.widget_listview_downloading_top_suspend_all);
    }

    public int getDownloadingCount() {
        return this.adapter != null ? this.adapter.getCount() : 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.widget_listview_downloading_top_suspend_container:
                getDownloadingCount();
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.sony_downloading_fragment, null);
        bindViews();
        setupAdapter();
        return this.rootView;
    }

    private void setupAdapter() {
        this.adapter = new DownloadingTaskAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        // The initial fill comes first. The listener is added after it, so later task changes
        // reach this fragment; onDestroyView removes it again.
        showTasks(SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.ALL));
        taskListener = new DownloadingTaskListener(this);
        SonyDownManager.getInstance().addDownloadTaskListener(taskListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SonyDownManager.getInstance().removeDownloadTaskListener(taskListener);
    }

    @SuppressLint("CheckResult")
    private void showTasks(List<SonyDownManager.SonyDownloadTask> list) {
        // Observable.just(0) emits a single item only so that DownloadingTaskConsumer runs on the
        // main thread through observeOn; the list reaches it through its constructor, not the
        // emitted value. The returned Disposable is not kept, which is why the lint check is
        // suppressed.
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new DownloadingTaskConsumer(this, list));
    }
}
