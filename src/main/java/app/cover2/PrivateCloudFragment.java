/*
 * Shows cloud and network source entries in a four-column grid, filled by
 * PrivateCloudFragmentPresenter through setFolderList. Item clicks go to the presenter, which
 * calls back through the FolderContract.FolderView methods. Most of those callbacks here start one
 * particular source activity each. showProgress and setFolderTitle instead dismiss or show the
 * host's loading dialog, and updateUI and onResume redraw the grid.
 */
package app.cover2;

import app.event.CloudEntry;

import app.dialog.GridSpacingDecoration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.AliyunpanActivity;
import com.zalvira.music.Activity.Activity3.BaiduActivity;
import com.zalvira.music.Activity.Activity3.BaiduCloudListActivity;
import com.zalvira.music.Activity.Activity3.Cloud189Activity;
import com.zalvira.music.Activity.Activity3.DropBoxActivity;
import com.zalvira.music.Activity.Activity3.LanActivity;
import com.zalvira.music.Activity.Activity3.OneDrive2Activity;
import com.zalvira.music.Activity.Activity3.StreamListActivity;
import com.zalvira.music.Activity.Activity3.WebdavListActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.PrivateCloudFragmentPresenter;
import com.zalvira.music.emby.activity.ServerListActivity;
import com.zalvira.music.ui.adapters3.SourceListAdapter;

import java.util.List;

import app.contract.FolderContract;

public class PrivateCloudFragment extends Fragment implements FolderContract.FolderView {

    public static final boolean SHOW_GRID = true;

    public Activity activity;

    public View rootView;

    public RecyclerView recyclerView;

    public GridLayoutManager layoutManager;

    public SourceListAdapter adapter;

    public List<CloudEntry> cloudItems;

    public FolderContract presenter;

    /**
     * The activity is stored here and set again from getActivity in onCreateView; every callback
     * below uses it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        rootView = inflater.inflate(R.layout.fragment_private_cloud, container, false);
        activity = getActivity();

        initViews(rootView);
        initPresenter();

        return rootView;
    }
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if(null != presenter){
            presenter.onDestroyView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if(null != presenter){
            presenter.onHiddenChanged(hidden);
        }
    }

    /**
     * The span count 4 given to the layout manager matches the column count given to
     * GridSpacingDecoration.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);

        adapter = new SourceListAdapter(activity);

        layoutManager = new GridLayoutManager(activity, 4);

        adapter.setOnItemClickListener(this::onItemClick3);
        adapter.setOnItemLongClickListener(this::onItemLongClick3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        GridSpacingDecoration decor = new GridSpacingDecoration(4, 10, false);
        recyclerView.addItemDecoration(decor);
    }

    /**
     * Passes this fragment and the activity to the presenter, which is what lets the callbacks
     * below run.
     */
    private void initPresenter() {
        presenter = new PrivateCloudFragmentPresenter();
        presenter.getView(this, activity);
    }

    private void onItemClick3(View v, int position)
    {
        presenter.onItemClick(v, position);
    }

    private void onItemLongClick3(View v, int position)
    {
        presenter.onItemLongClick(v, position);
    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        initRecyclerView();
    }

    /**
     * This presenter callback opens OneDrive2Activity; the other starting callbacks follow the
     * same pattern, each with its own activity.
     */
    @Override
    public void showLoading() {
        activity.startActivity(new Intent(activity, OneDrive2Activity.class));
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Dismisses the host's loading dialog; the host must be a BaseActivity or the cast throws
     * ClassCastException.
     */
    @Override
    public void showProgress() {
        ((BaseActivity)activity).dismissLoaddingDialog();
        return;
    }

    @Override
    public void hideProgress() {
            activity.startActivity(new Intent(activity, ServerListActivity.class));
    }

    @Override
    public void setFolderList(List<CloudEntry> cloudItems) {
        this.cloudItems = cloudItems;
        adapter.setData(cloudItems);
    }

    @Override
    public void refreshFolder() {
        activity.startActivity(new Intent(activity, BaiduActivity.class));
    }


    @Override
    public void clearSelection()
    {
        activity.startActivity(new Intent(activity, BaiduCloudListActivity.class));
    }


    @Override
    public void disableSelection() {
        // Opens the ServerListActivity from the jellyfin package, not the imported one started by
        // hideProgress.
        activity.startActivity(new Intent(activity, com.zalvira.music.jellyfin.activity.ServerListActivity.class));
    }

    @Override
    public void showEmptyView() {
        activity.startActivity(new Intent(activity, DropBoxActivity.class));
    }

    /**
     * The title becomes the text of the host's loading dialog.
     */
    @Override
    public void setFolderTitle(String title) {
        ((BaseActivity)activity).showLoaddingDialog(title, false);
    }

    @Override
    public void setFolderPosition(int position) {
        // The position is passed on to LanActivity.launch.
        LanActivity.launch(activity, position);
    }

    @Override
    public void setPath(String path) {
        // The path travels as the "streamFrom" extra of the started activity.
        Intent intent = new Intent(activity, StreamListActivity.class);
        intent.putExtra("streamFrom", path);
        activity.startActivity(intent);
    }

    @Override
    public void showFolderList() {
        activity.startActivity(new Intent(activity, AliyunpanActivity.class));
    }

    @Override
    public void updateUI()
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableSelection() {
        activity.startActivity(new Intent(activity, WebdavListActivity.class));
    }

    /**
     * Redraws on every resume so entries changed elsewhere are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDialog()
    {
        activity.startActivity(new Intent(activity, Cloud189Activity.class));
    }

    public void dismissDialog2()
    {
        // The presenter exists only after onCreateView, so it is null-checked here.
        if (null != presenter)
          presenter.dismissDialog();
    }
}
