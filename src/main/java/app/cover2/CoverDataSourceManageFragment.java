/*
 * Shows the cover data sources as a vertical list that the user can reorder by dragging and switch
 * on or off by tapping. The list is read from CoverAndLrcDatasourceManagePreference and then
 * filtered against CoverManager's search config, which hides any source whose URLs are not
 * configured. Every drag step and every toggle writes the adapter's whole list back to the
 * preference. When the host is ChooseCoverAndLrcDataSourceManageActivity, each of these changes
 * also calls markDataChanged(0). The lifecycle order matters: onAttach stores the context,
 * onCreateView finds the RecyclerView, and onActivityCreated builds the adapter before
 * initRecyclerView wires everything up.
 */
package app.cover2;

import app.config.CoverManager;
import app.config.CoverSearchConfig;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.ChooseCoverAndLrcDataSourceManageActivity;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.coverlrc.CoverAndLrcDatasourceManagePreference;
import com.zalvira.music.ui.adapters.CoverDataSourceManageListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list view, its adapter and the drag helper, which initRecyclerView rebuilds whenever
 * the orientation changes.
 */
public class CoverDataSourceManageFragment extends Fragment {
    public Context context;
    public RecyclerView recyclerView;
    public CoverDataSourceManageListAdapter adapter;
    /**
     * Last orientation seen, starting at 0. A configuration change that reports a different value
     * triggers a full rebuild of the list.
     */
    public int orientation;
    /**
     * Kept in a field so that a later rebuild can detach the previous helper from the
     * RecyclerView.
     */
    private ItemTouchHelper itemTouchHelper;

    public static CoverDataSourceManageFragment newInstance() {
        Bundle args = new Bundle();

        CoverDataSourceManageFragment fragment = new CoverDataSourceManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires recyclerView and adapter to be set already, so it is only called from
     * onActivityCreated or after an orientation change. It sets the layout, drag handling and
     * click handling, then reloads the data.
     */
    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        //拖拽排序 仅实现竖直方向拖拽逻辑
        if (itemTouchHelper != null) {
            // Without this detach, each rebuild would leave an old helper attached, and one
            // gesture would then move items more than once.
            itemTouchHelper.attachToRecyclerView(null);
        }
        // Drag flags allow up and down only, and the swipe flags are 0, so onSwiped is never
        // reached.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

                //得到当拖拽的viewHolder的Position
                int fromPosition = viewHolder.getAdapterPosition();
                //拿到当前拖拽到的item的viewHolder
                int toPosition = target.getAdapterPosition();

                // Moves the item by removing it and inserting it at the target index. For example,
                // [A,B,C] moved from 0 to 2 becomes [B,C] and then [B,C,A].
                CoverDataSourceManageListAdapter.CoverDataSourceBean bean = adapter.getDatas().get(fromPosition);
                adapter.getDatas().remove(fromPosition);
                adapter.getDatas().add(toPosition, bean);
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Saved on every single step of a drag, not only when the item is dropped. What
                // gets stored is the adapter's list, which does not include entries that
                // loadDataSources removed.
                CoverAndLrcDatasourceManagePreference.saveCoverDataSources(SydaVikApplication.getInstance(), adapter.getDatas());
                if (CoverDataSourceManageFragment.this.getActivity() instanceof ChooseCoverAndLrcDataSourceManageActivity) {
                    ((ChooseCoverAndLrcDataSourceManageActivity) CoverDataSourceManageFragment.this.getActivity()).markDataChanged(0);
                }
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // A tap flips the enabled state of the tapped source.
        adapter.setOnItemClickListener((int position)-> toggleDataSource(position));

        loadDataSources();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here rather than in onCreateView, using the context stored in onAttach.
        adapter = new CoverDataSourceManageListAdapter(context);
        recyclerView.setAdapter(adapter);
        initRecyclerView();
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super so that the field is set before any later lifecycle call uses it.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds only on a real orientation change, not on other configuration changes.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            initRecyclerView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cover_and_lrc_datasource_manage, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Replaces the adapter contents with the stored sources, minus those that the current config
     * cannot serve.
     */
    public void loadDataSources() {
        List<CoverDataSourceManageListAdapter.CoverDataSourceBean> dataSources = CoverAndLrcDatasourceManagePreference.loadCoverDataSources(SydaVikApplication.getInstance());

        // 从配置中读取相关配置信息，以确定某些源是否要显示
        CoverSearchConfig config = CoverManager.getConfig();
        List<CoverDataSourceManageListAdapter.CoverDataSourceBean> toBeRemoved = new ArrayList<>();
        // Each flag is true when the config has no URL for that source. Baidu is checked as one
        // string, while the other sources are checked as lists.
        boolean noGecimuUrls = config.getGecimiUrls().isEmpty();
        boolean noBaiduUrls = TextUtils.isEmpty(config.getBaiduImageUrl());
        boolean noKugouUrls = config.getKugouUrls().isEmpty();
        boolean noCloudmusicUrls = config.getCloudMusicUrls().isEmpty();

        for (CoverDataSourceManageListAdapter.CoverDataSourceBean dataSource : dataSources) {
            // Because && binds tighter than ||, each clause pairs one flag with one source name.
            // For example, "KG" is dropped only when the Kugou list is empty, and any unlisted
            // name is always kept.
            if (noGecimuUrls && "GCM".equals(dataSource.name)
                    || noBaiduUrls && "BD".equals(dataSource.name)
                    || noKugouUrls && "KG".equals(dataSource.name)
                    || noCloudmusicUrls && "WY".equals(dataSource.name)
                    ) {
                //记录不该显示的项
                toBeRemoved.add(dataSource);
            }
        }

        // Removal is done after the loop, so the list is not changed while it is being iterated.
        dataSources.removeAll(toBeRemoved);
        // If the adapter does not exist yet, the filtered list is simply discarded.
        if (adapter != null) {
            adapter.getDatas().clear();
            adapter.getDatas().addAll(dataSources);
            adapter.notifyDataSetChanged();
        }
    }

    private void toggleDataSource(int position) {
        CoverDataSourceManageListAdapter.CoverDataSourceBean bean = adapter.getDatas().get(position);
        // RecyclerView rejects change notifications while it is computing a layout, so the tap is
        // ignored then and nothing is saved.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        // Flips the flag in place on the shared bean, redraws that row, then persists the whole
        // list.
        bean.disabled = !bean.disabled;
        adapter.notifyItemChanged(position);
        CoverAndLrcDatasourceManagePreference.saveCoverDataSources(SydaVikApplication.getInstance(), adapter.getDatas());
        if (getActivity() instanceof ChooseCoverAndLrcDataSourceManageActivity) {
            ((ChooseCoverAndLrcDataSourceManageActivity) getActivity()).markDataChanged(0);
        }
    }
}
