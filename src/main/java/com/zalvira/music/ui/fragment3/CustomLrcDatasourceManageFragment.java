/*
 * Lists the lyric data sources loaded from CoverAndLrcDatasourceManagePreference in a vertical
 * list. Rows can be dragged up or down and toggled by a tap. Each toggle writes the whole list
 * back to the preference and, when the host is ChooseCoverAndLrcDataSourceManageActivity, calls
 * onDataSourceChanged(1). initRecyclerView runs again on an orientation change and detaches the
 * previous ItemTouchHelper first.
 */
package com.zalvira.music.ui.fragment3;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvira.music.Activity.ChooseCoverAndLrcDataSourceManageActivity;
import com.zalvira.music.R;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.coverlrc.CoverAndLrcDatasourceManagePreference;
import com.zalvira.music.ui.adapters.LrcDataSourceManageListAdapter;

import shared.player.app.ui.fragment.ItemTouchCallback2;

import java.util.List;

public class CustomLrcDatasourceManageFragment extends Fragment {
    public Context context;
    public RecyclerView recyclerView;
    public LrcDataSourceManageListAdapter adapter;
    /**
     * Starts at 0, so the first onConfigurationChanged that reports a real orientation always
     * rebuilds the list setup.
     */
    public int lastOrientation;
    /**
     * Kept so a rebuild can detach the old helper before attaching a new one.
     */
    private ItemTouchHelper itemTouchHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_of_custom_lrc_datasource_manage, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created before initRecyclerView because that method registers the click
        // listener on it.
        adapter = new LrcDataSourceManageListAdapter(context);
        recyclerView.setAdapter(adapter);
        initRecyclerView();
        // Rows are loaded after the list setup and added to the adapter's own list, then redrawn
        // in one notify.
        List<LrcDataSourceManageListAdapter.DataSourceItem> dataFromDB = CoverAndLrcDatasourceManagePreference.loadLrcDataSources(SydaVikApplication.getInstance());
        adapter.getDatas().addAll(dataFromDB);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Passes the UP and DOWN directions and 0 as the third argument to ItemTouchCallback2.
        ItemTouchCallback2 callback = new ItemTouchCallback2(this, ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        // Detaching the previous helper means repeated rebuilds leave one helper on the list, not
        // one per rebuild.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(position -> {
            LrcDataSourceManageListAdapter.DataSourceItem source = adapter.getDatas().get(position);
            boolean selectedState = !source.checked;
            // A tap that arrives while RecyclerView is computing layout is dropped before any
            // state changes, because notifyItemChanged is not allowed during layout.
            if (recyclerView.isComputingLayout()) return;
            source.checked = selectedState;
            adapter.notifyItemChanged(position);
            // The full list, in its current dragged order, is saved on every toggle.
            CoverAndLrcDatasourceManagePreference.saveLrcDataSources(SydaVikApplication.getInstance(),adapter.getDatas());
            if (getActivity() instanceof ChooseCoverAndLrcDataSourceManageActivity) {
                ((ChooseCoverAndLrcDataSourceManageActivity) getActivity()).onDataSourceChanged(1);
            }

        });
    }
    /**
     * Rebuilds the layout manager, touch helper and click listener only when the orientation
     * actually changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            initRecyclerView();
        }
    }
    public static LrcDataSourceManageListAdapter getAdapter(CustomLrcDatasourceManageFragment fragment) {
        return fragment.adapter;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public static CustomLrcDatasourceManageFragment newInstance() {
        Bundle args = new Bundle();

        CustomLrcDatasourceManageFragment fragment = new CustomLrcDatasourceManageFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
