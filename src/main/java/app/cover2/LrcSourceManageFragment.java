/*
 * Shows the saved lyric sources in a vertical RecyclerView where each row can be dragged up or
 * down to reorder it, or tapped to flip its disabled flag. Every reorder or toggle writes the
 * adapter's whole list back through CoverAndLrcDatasourceManagePreference. When the host is
 * ChooseCoverAndLrcDataSourceManageActivity, it is also told through markDataChanged(1).
 * onCreateView finds sourceList; onActivityCreated then builds the adapter, runs initRecyclerView
 * to wire drag and click handling, and fills the list with loadDataSources. Sources whose URL list
 * in the cover search config is empty are left out.
 */
package app.cover2;

import app.config.CoverManager;
import app.config.CoverSearchConfig;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.ChooseCoverAndLrcDataSourceManageActivity;
import com.zalvira.music.R;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.coverlrc.CoverAndLrcDatasourceManagePreference;
import com.zalvira.music.ui.adapters.LrcDataSourceManageListAdapter;
import com.zalvira.music.ui.adapters.LrcDataSourceManageListAdapter.LrcDataSourceBean;

import java.util.ArrayList;
import java.util.List;

public class LrcSourceManageFragment extends Fragment {

    RecyclerView sourceList;
    LrcDataSourceManageListAdapter adapter;
    private Context context;
    /**
     * Starts at 0, so the first onConfigurationChanged with a portrait or landscape value counts
     * as a change and reruns initRecyclerView.
     */
    private int lastOrientation;
    /**
     * Kept so a rerun of initRecyclerView can detach the previous helper first; without that, two
     * helpers would both react to drags on the same list.
     */
    private ItemTouchHelper itemTouchHelper;

    public LrcSourceManageFragment() {
    }

    public static LrcSourceManageFragment newInstance() {
        Bundle args = new Bundle();
        LrcSourceManageFragment fragment = new LrcSourceManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs adapter to be set already, because it registers the row click listener on it;
     * onActivityCreated guarantees that order, and orientation changes call it again.
     */
    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sourceList.setLayoutManager(linearLayoutManager);
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(
                new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                    @Override
                    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                        int fromPosition = viewHolder.getAdapterPosition();//得到移动的ViewHolder
                        int toPosition = target.getAdapterPosition();//得到目标ViewHolder

                        // Moves the bean inside the adapter's own list, for example dragging from
                        // 0 to 2 on [A,B,C] removes A to give [B,C], then inserts it at 2 to give
                        // [B,C,A].
                        LrcDataSourceBean data = adapter.getDatas().get(fromPosition);
                        adapter.getDatas().remove(fromPosition);
                        adapter.getDatas().add(toPosition, data);
                        adapter.notifyItemMoved(fromPosition, toPosition);

                        // Saves after every move step, so the stored order matches the list on
                        // screen without waiting for the drag to end.
                        CoverAndLrcDatasourceManagePreference.saveLrcDataSources(SydaVikApplication.getInstance(), adapter.getDatas());
                        if (LrcSourceManageFragment.this.getActivity() instanceof ChooseCoverAndLrcDataSourceManageActivity) {
                            ((ChooseCoverAndLrcDataSourceManageActivity) LrcSourceManageFragment.this.getActivity()).markDataChanged(1);
                        }
                        return false;
                    }

                    @Override
                    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                    }


                }
        );
        itemTouchHelper.attachToRecyclerView(sourceList);
        adapter.setOnItemClickListener(position -> toggleSourceEnabled(position));
    }

    /**
     * Flips the bean's disabled flag, redraws that row, saves the whole list and notifies the host
     * activity the same way a move does.
     */
    private void toggleSourceEnabled(int position) {
        LrcDataSourceBean bean = adapter.getDatas().get(position);

        // RecyclerView does not allow notifyItemChanged while it computes layout, so a tap
        // arriving then is ignored and nothing is flipped or saved.
        if (!sourceList.isComputingLayout()) {
            bean.disabled = !bean.disabled;
            adapter.notifyItemChanged(position);
            CoverAndLrcDatasourceManagePreference.saveLrcDataSources(SydaVikApplication.getInstance(), adapter.getDatas());
            if (getActivity() instanceof ChooseCoverAndLrcDataSourceManageActivity) {
                ((ChooseCoverAndLrcDataSourceManageActivity) getActivity()).markDataChanged(1);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context was stored in onAttach, which runs before this callback, so the adapter gets a
        // non-null context.
        adapter = new LrcDataSourceManageListAdapter(this.context);
        sourceList.setAdapter(adapter);
        initRecyclerView();
        // Runs after the adapter exists; loadDataSources skips the adapter update when adapter is
        // null.
        loadDataSources();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            initRecyclerView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lrc_source_manage_fragment, container, false);
        sourceList = (RecyclerView) view.findViewById(R.id.source_list);

        return view;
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
     * Reads the saved sources, drops some of them by name against CoverManager's config, and
     * replaces the adapter's contents with what remains.
     */
    public void loadDataSources() {
        List<LrcDataSourceBean> list = CoverAndLrcDatasourceManagePreference.loadLrcDataSources(SydaVikApplication.getInstance());
        final CoverSearchConfig coverSearchConfig = CoverManager.getConfig();
        // 根据配置去除未配置的源
        List<LrcDataSourceBean> removeList = new ArrayList<>();
        // Each flag is true when that URL list is empty. For example, if only getKugouUrls() is
        // empty, the bean named "KG" is dropped, while "BD", "WY" and "MG" stay; beans with any
        // other name are never dropped.
        boolean removeBD = coverSearchConfig.getBaiduUrls().isEmpty();
        boolean removeKG = coverSearchConfig.getKugouUrls().isEmpty();
        boolean removeWY = coverSearchConfig.getCloudMusicUrls().isEmpty();
        boolean removeMG = coverSearchConfig.getMiguUrls().isEmpty();
        // Matches are collected into a separate list first, because removing from list during this
        // for-each would throw ConcurrentModificationException.
        for (LrcDataSourceBean sourceBean : list) {
            if (     (removeBD && "BD".equals(sourceBean.name))
                    || (removeKG && "KG".equals(sourceBean.name))
                    || (removeWY && "WY".equals(sourceBean.name))
                    || (removeMG && "MG".equals(sourceBean.name))
            ) {
                removeList.add(sourceBean);
            }
        }
        list.removeAll(removeList);
        // The adapter's list is cleared and refilled in place rather than replaced, because the
        // touch callback and click handler read adapter.getDatas() directly.
        if (adapter != null) {
            adapter.getDatas().clear();
            adapter.getDatas().addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
}
