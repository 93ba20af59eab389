/*
 * Shows a four-column grid of cloud storage entries and passes taps on them to a
 * PrivateCloudFragmentPresenter. The presenter calls back through the FragmentView methods here to
 * supply data, refresh the grid, show or hide a loading dialog, or start one of the
 * source-specific activities. onCreateView builds the grid and its adapter before it creates the
 * presenter, so setData and updateUI always find an adapter to write into. The host activity is
 * kept in a field and serves as the context for the adapter, the layout manager and every launched
 * intent.
 */
package com.zalvira.music.ui.fragment3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvira.music.Activity.Activity3.BaiduActivity;
import com.zalvira.music.Activity.Activity3.Cloud189Activity;
import com.zalvira.music.Activity.Activity3.DropBoxActivity;
import com.zalvira.music.Activity.Activity3.LanActivity;
import com.zalvira.music.Activity.Activity3.OneDrive2Activity;
import com.zalvira.music.Activity.Activity3.StreamListActivity;
import com.zalvira.music.Activity.Activity3.WebdavListActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.PrivateCloudFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.ui.adapters3.PrivateCloudRecyclerAdapter;
import com.zalvira.music.ui.widgets.GridSpacingItemDecoration;

import app.media.player.model.CloudItem;
import app.media.player.presenter.FragmentPresenter;

import java.util.List;

public class PrivateCloudFragment extends Fragment implements FragmentPresenter.FragmentView {
    public static final boolean ENABLED = true;
    public View rootView;

    /**
     * Holds the last list given to setData. The adapter receives this same reference, not a copy
     * made here.
     */
    public List<CloudItem> cloudItems;

    public PrivateCloudRecyclerAdapter adapter;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;

    public FragmentPresenter presenter;
    /**
     * Assigned in onAttach and again in onCreateView. The open* methods launch from it. The
     * loading-dialog methods cast it to BaseActivity, so the host must extend BaseActivity.
     */
    public Activity activity;

    public PrivateCloudFragment() {}

    private void initPresenter() {
        this.presenter = new PrivateCloudFragmentPresenter();
        // Attaches the presenter to this fragment as its view and gives it the host activity. From
        // then on the presenter can call back into the FragmentView methods below.
        this.presenter.getView(this, this.activity);
    }

    private void initViews(View rootView2) {
        this.recyclerView = (RecyclerView) rootView2.findViewById(R.id.recycleview);
        initRecyclerView();
    }

    private void initRecyclerView() {
        this.recyclerView.setHasFixedSize(true);

        this.adapter = new PrivateCloudRecyclerAdapter(this.activity);
        // Four columns, the same count given to GridSpacingItemDecoration below, so the spacing is
        // worked out for the same column layout.
        this.layoutManager = new GridLayoutManager(this.activity, 4);
        // These lambdas read this.presenter only when a tap happens, not when they are set. That
        // is why the presenter can be created after the grid is wired.
        this.adapter.setOnItemClickListener((view, position) -> this.presenter.onItemClick(view, position));
        this.adapter.setOnItemLongClickListener((view, position) -> this.presenter.onItemLongClick(view, position));

        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);

        // The column count must match the layout manager. The values 10 and false are passed to
        // the decoration as given.
        GridSpacingItemDecoration spaceItemDecoration = new GridSpacingItemDecoration(4, 10, false);
        this.recyclerView.addItemDecoration(spaceItemDecoration);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.activity = context;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_private_cloud_3_layout, container, false);
        // Refreshes the field from getActivity() so it holds the current host at the moment the
        // views are built.
        this.activity = getActivity();

        initViews(this.rootView);
        // Runs after initViews because the presenter may call setData right away, and setData
        // writes to the adapter.
        initPresenter();
        return this.rootView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The presenter exists only once onCreateView has run, hence the null check here and in
        // onHiddenChanged.
        if (this.presenter != null) {
            this.presenter.onDestroyView();
        }
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (this.presenter != null) {
            this.presenter.onHiddenChanged(hidden);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Redraws every cell from the adapter's current data, for example after returning from one
        // of the launched activities.
        this.adapter.notifyDataSetChanged();
    }

    @Override public void updateUI() {
        this.adapter.notifyDataSetChanged();
    }

    /**
     * An empty result is ignored: the grid keeps whatever it showed before.
     */
    @Override public void onEmpty() {}

    @Override public void setData(List<CloudItem> cloudItems2) {
        this.cloudItems = cloudItems2;
        this.adapter.setData(this.cloudItems);
    }

    @Override public void openOneDrive() {
        // Each open* method starts its activity from the host activity with no extras. The
        // presenter picks which method to call.
        Intent intent = new Intent(this.activity, OneDrive2Activity.class);
        this.activity.startActivity(intent);
    }

    @Override public void openStreamList() {
        Intent intent = new Intent(this.activity, StreamListActivity.class);
        this.activity.startActivity(intent);
    }

    @Override public void openCloud189() {
        Intent intent = new Intent(this.activity, Cloud189Activity.class);
        this.activity.startActivity(intent);
    }

    @Override public void openDropBox() {
        Intent intent = new Intent(this.activity, DropBoxActivity.class);
        this.activity.startActivity(intent);
    }

    @Override public void openBaidu() {
        Intent intent = new Intent(this.activity, BaiduActivity.class);
        this.activity.startActivity(intent);
    }

    @Override public void openLan() {
        Intent intent = new Intent(this.activity, LanActivity.class);
        this.activity.startActivity(intent);
    }

    @Override public void openWebdav() {
        Intent intent = new Intent(this.activity, WebdavListActivity.class);
        this.activity.startActivity(intent);
    }

    /**
     * Uses the host's BaseActivity dialog. The false flag is passed through unchanged.
     */
    @Override public void showLoadingDialog(String hint) {
        ((BaseActivity) this.activity).showLoaddingDialog(hint, false);
    }

    @Override public void hideLoadingDialog() {
        ((BaseActivity) this.activity).dismissLoaddingDialog();
    }
}
