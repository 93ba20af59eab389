/*
 * Shows the in-progress downloads held by the SonyDownManager singleton and keeps that list
 * current. onCreateView binds the views, attaches an adapter seeded with the manager's current ALL
 * tasks, then registers a listener whose updateAllDownload sends each new task list through
 * submitTasks. The listener is removed in onDestroyView, so it is registered only while the view
 * exists.
 */
package app.sony.fragment;

import app.cover2.LazyFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;

import io.reactivex.Observable;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class SonyDownloadingFragment extends LazyFragment implements View.OnClickListener{
    public static final String TAG = "SonyDownloadingFragment";
    public View rootView;
    public ListView listView;
    public SonyDownloadingAdapter adapter;
    public TextView emptyView,refreshButton;
    private SonyDownManager.DownloadTaskListener taskListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sony_downloading, null);
        // bindViews must run first: initAdapter and submitTasks use listView and emptyView.
        bindViews();
        initAdapter();
        return rootView;
    }

    public final void initAdapter() {
        adapter = new SonyDownloadingAdapter(getActivity());
        listView.setAdapter(adapter);
        // Seeds the adapter with the tasks known now; later changes arrive through the listener
        // created below.
        submitTasks(SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.ALL));
        taskListener = new SonyDownManager.DownloadTaskListener() {
            @Override
            public void updateAllDownload(List<SonyDownManager.SonyDownloadTask> tasks) {
                submitTasks(tasks);
            }
        };
        SonyDownManager.getInstance().addDownloadTaskListener(taskListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in initAdapter so the manager stops calling into this
        // fragment once its views are gone.
        SonyDownManager.getInstance().removeDownloadTaskListener(taskListener);
    }

    private void bindViews() {
        listView = rootView.findViewById(R.id.lv_allDownload);
        emptyView = rootView.findViewById(R.id.tv_allLoadEmpty);
        refreshButton = rootView.findViewById(R.id.tv_download_refresh);
    }

    public int getDownloadingCount(){
        // Returns 0 until onCreateView has built the adapter.
        return adapter != null ? adapter.getCount() : 0;
    }

    // Hands the task list to the adapter on the main thread
    @SuppressLint("CheckResult")
    public final void submitTasks(final List<SonyDownManager.SonyDownloadTask> tasks){
        // Observable.just(0) emits one placeholder value, and observeOn moves the consumer to the
        // Android main thread, so callers on any thread can pass tasks here. The returned
        // Disposable is discarded, which is why CheckResult is suppressed.
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The empty view is hidden once any task exists; an empty list leaves its
                // visibility unchanged.
                if(tasks.size() > 0){
                    emptyView.setVisibility(View.GONE);
                }
                adapter.setTasks(tasks);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_refresh) {
            getDownloadingCount();
        }
    }
}
