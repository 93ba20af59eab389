/*
 * Shows plugins in a DynamicGridView, with a fixed "add" entry always placed first. PluginHelper
 * loads the plugin keys asynchronously and reports them to PluginMenuCallback; refreshPlugins
 * turns them into PluginItems in the shared plugins list that the adapter displays. A long press
 * starts edit mode so items can be dragged, and leaving edit mode saves the list's order through
 * PluginHelper. Tapping the add entry opens DspManagerActivity, and the remove icons only show a
 * toast.
 */
package com.zalvira.music.ui.fragment3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.DspManagerActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.PluginHelper;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.widgets.DragGridView.DynamicGridView;

import app.audio.core.common.PluginItem;
import app.audio.core.ui.fragment.PluginDragListener;
import app.audio.core.ui.fragment.PluginMenuCallback;
import app.adapter.BaseGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayPlugInManagerFragment extends Fragment {
    public Context context;
    public LinearLayout audioInfoLayout;
    public DynamicGridView gridView;
    /**
     * Shared by reference with the adapter, the click handler and the save listener; after
     * refreshPlugins, index 0 is always the add entry.
     */
    public List<PluginItem> plugins = new ArrayList();
    public PluginGridAdapter adapter;
    public boolean editModeEnabled = false;

    /**
     * Draws each PluginItem as an icon and a name, plus a remove icon that every cell shares one
     * listener for.
     */
    public class PluginGridAdapter extends BaseGridAdapter {
        public Context context;
        public List<PluginItem> data = new ArrayList();
        public View.OnClickListener removeClickListener;

        public PluginGridAdapter(Context context2, int i) {
            super(context2, i);
            this.context = context2;
        }

        @Override
        public void setData(List<?> list) {
            super.setData(list);
            // Keeps the same list object as the fragment's plugins, so positions in getView and
            // onItemClick index the same items; the unchecked cast assumes PluginItem elements.
            this.data = (List<PluginItem>) list;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.item_plugin_gridview_layout_3, (ViewGroup) null);
            }
            ImageView imageView = (ImageView) ViewHolder.get(view, R.id.imgv_cover);
            TextView textView = (TextView) ViewHolder.get(view, R.id.tv_name);
            ImageView imageView2 = (ImageView) ViewHolder.get(view, R.id.imgv_remove);
            PluginItem pluginItem = this.data.get(i);
            imageView.setImageResource(pluginItem.getIconRes());
            textView.setText(pluginItem.getName());
            // Only the add entry hides its remove icon; INVISIBLE (4) keeps the icon's space, so
            // cells stay aligned.
            if (pluginItem.getKey().equals("plugin_add")) {
                imageView2.setVisibility(4);
            }
            View.OnClickListener onClickListener = this.removeClickListener;
            if (onClickListener != null) {
                // The same listener goes on every cell and gets no position, so it cannot tell
                // which plugin was tapped.
                imageView2.setOnClickListener(onClickListener);
            }
            return view;
        }

        public void setOnRemoveClickLIstener(View.OnClickListener onClickListener) {
            this.removeClickListener = onClickListener;
        }
    }

    private void initViews(View view) {
        this.audioInfoLayout = (LinearLayout) view.findViewById(R.id.container_audioinfo_layout);
        this.gridView = (DynamicGridView) view.findViewById(R.id.gridview);
        this.audioInfoLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
    }

    private void bindListeners() {
        // Tapping the info area outside the grid leaves edit mode.
        this.audioInfoLayout.setOnClickListener(view -> gridView.stopEditMode());
        this.gridView.setOnItemClickListener((adapterView, view, position, id) -> onItemClick(adapterView, view, position, id));
        this.gridView.setOnItemLongClickListener((adapterView, view, position, id) -> {
            // Any item, the add entry included, can start edit mode; returning true consumes the
            // long press.
            gridView.startEditMode(position);
            return true;
        });
        // Persist the plugin order when leaving edit mode.
        this.gridView.setOnEditModeChangeListener(z -> {
            if (!z) {
                // Saves only when edit mode ends, passing the whole list including the add entry.
                PluginHelper.getInstance(context).savePluginMenuListForPluginList(plugins);
            }
        });
        // A drop ends edit mode.
        this.gridView.setOnDropListener(() -> gridView.stopEditMode());
        this.gridView.setOnDragListener(new PluginDragListener(this));
        this.adapter = new PluginGridAdapter(getActivity(), 3);
        // Remove clicks show a fixed toast message and remove nothing.
        this.adapter.setOnRemoveClickLIstener(view -> ToastTool.showToast(getActivity(), "功能未装载"));
        this.gridView.setAdapter(this.adapter);
    }

    private void loadPluginMenu() {
        // The grid stays empty until the callback delivers the plugin keys.
        PluginHelper.getInstance(this.context).getPluginMenuList(new PluginMenuCallback(this));
    }

    public static PluginGridAdapter accessAdapter(AudioPlayPlugInManagerFragment fragment) {
        return fragment.adapter;
    }

    public static void accessRefreshPlugins(AudioPlayPlugInManagerFragment fragment, List list) {
        fragment.refreshPlugins(list);
    }

    /**
     * Rebuilds the list from scratch: keys ["a","b"] give [add, a, b] with size 3, and an empty
     * list leaves only the add entry.
     */
    private void refreshPlugins(List<String> list) {
        this.plugins.clear();
        this.plugins.add(new PluginItem(this.context.getString(R.string.add), (int) R.drawable.ic_plugin_add_nor, "plugin_add"));
        for (int i = 0; i < list.size(); i++) {
            this.plugins.add(new PluginItem(this.context, list.get(i)));
        }
        // The list object is the same one the adapter already holds, so setData mainly triggers a
        // redraw of the new contents.
        this.adapter.setData(this.plugins);
    }

    private void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Only the add entry reacts to a tap; every other position is ignored.
        if (this.plugins.get(i).getKey().equals("plugin_add")) {
            this.context.startActivity(new Intent(this.context, DspManagerActivity.class));
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.context = getActivity();
        View view = layoutInflater.inflate(R.layout.fragment_plugin_manager_layout, (ViewGroup) null);
        initViews(view);
        bindListeners();
        loadPluginMenu();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns true only when edit mode was actually left, so a caller can tell whether the action
     * was consumed; it returns false before onCreateView has set the grid.
     */
    public boolean exitEditModeIfActive() {
        DynamicGridView dynamicGridView = this.gridView;
        if (dynamicGridView == null || !dynamicGridView.isEditMode()) {
            return false;
        }
        this.gridView.stopEditMode();
        return true;
    }
}
