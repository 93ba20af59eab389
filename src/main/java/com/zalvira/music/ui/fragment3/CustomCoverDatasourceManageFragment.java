/*
 * Lists the cover data sources in a vertical RecyclerView, loaded from
 * CoverAndLrcDatasourceManagePreference. Tapping a row flips its selected flag, saves the whole
 * list and tells ChooseCoverAndLrcDataSourceManageActivity about the change. An ItemTouchHelper
 * built from ItemTouchCallback handles touch gestures on the rows. initRecyclerView needs both the
 * adapter from onActivityCreated and the view from onCreateView, and it runs again on each
 * orientation change.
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
import com.zalvira.music.ui.adapters.CoverDataSourceManageListAdapter;

import app.audio.core.ui.fragment.ItemTouchCallback;

import java.util.List;

public class CustomCoverDatasourceManageFragment extends Fragment {
    public Context context;
    public RecyclerView recyclerView;
    public CoverDataSourceManageListAdapter adapter;
    /**
     * Starts at 0, which matches neither the portrait nor the landscape value, so the first
     * orientation reported counts as a change.
     */
    public int lastOrientation;
    private ItemTouchHelper itemTouchHelper;

    public static CustomCoverDatasourceManageFragment newInstance() {
        Bundle bundle = new Bundle();
        CustomCoverDatasourceManageFragment customCoverDatasourceManageFragment = new CustomCoverDatasourceManageFragment();
        customCoverDatasourceManageFragment.setArguments(bundle);
        return customCoverDatasourceManageFragment;
    }

    public static CoverDataSourceManageListAdapter accessAdapter(CustomCoverDatasourceManageFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onAttach(Context context2) {
        // Stored for the adapter and layout manager created after the view exists.
        this.context = context2;
        super.onAttach(context2);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_of_custom_cover_datasource_manage, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerview);
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Created here rather than in onCreateView, and it must exist before initRecyclerView sets
        // its click listener.
        this.adapter = new CoverDataSourceManageListAdapter(this.context);
        this.recyclerView.setAdapter(this.adapter);
        initRecyclerView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Detaches the previous helper first, so a rebuild after rotation does not leave two
        // helpers on one list.
        if (this.itemTouchHelper != null) {
            this.itemTouchHelper.attachToRecyclerView(null);
        }
        this.itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(this, 3, 0));
        this.itemTouchHelper.attachToRecyclerView(this.recyclerView);
        // Toggle the tapped source and save the new list.
        this.adapter.setOnItemClickListener(position -> {
            CoverDataSourceManageListAdapter.DataSourceItem item = (CoverDataSourceManageListAdapter.DataSourceItem) adapter.getDatas().get(position);
            // RecyclerView does not allow notifyItemChanged while it computes layout, so a tap
            // that arrives then is ignored without any change or save.
            if (!recyclerView.isComputingLayout()) {
                item.selected = !item.selected;
                adapter.notifyItemChanged(position);
                // Every toggle saves the full list, not just the changed row.
                CoverAndLrcDatasourceManagePreference.saveCoverDataSources(SydaVikApplication.getInstance(), adapter.getDatas());
                if (getActivity() instanceof ChooseCoverAndLrcDataSourceManageActivity) {
                    ((ChooseCoverAndLrcDataSourceManageActivity) getActivity()).onDataSourceChanged(0);
                }
            }
        });
        List<CoverDataSourceManageListAdapter.DataSourceItem> loadCoverDataSources = CoverAndLrcDatasourceManagePreference.loadCoverDataSources(SydaVikApplication.getInstance());
        // Clearing before addAll keeps a rebuild from duplicating rows; the data shown always
        // comes from the saved preference.
        this.adapter.getDatas().clear();
        this.adapter.getDatas().addAll(loadCoverDataSources);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.lastOrientation != configuration.orientation) {
            this.lastOrientation = configuration.orientation;
            // The rebuild creates a new layout manager, touch helper and click listener, and
            // reloads the data.
            initRecyclerView();
        }
    }
}
