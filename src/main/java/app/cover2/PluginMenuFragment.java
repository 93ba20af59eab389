/*
 * Shows a grid of plugin entries. The first entry is always a fixed "add" item, followed by one
 * entry per plugin name that PluginHelper returns through a callback. A long-press puts the
 * DynamicGridView into drag edit mode. Drags reorder the items list in place, and the list is
 * saved through PluginHelper when edit mode ends. Tapping the add item opens DspManagerActivity.
 * handleBackPressed lets the host leave edit mode on back. The inner adapter shares the same list
 * object, so reorders show without copying.
 */
package app.cover2;

import app.event.PluginMenuItem;

import app.adapter.BaseGridAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.Activity.DspManagerActivity;
import com.zalvira.music.helpers.PluginHelper;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.widgets.DragGridView.DynamicGridView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PluginMenuFragment extends Fragment {

    public LinearLayout mHeader;
    public DynamicGridView mGridView;
    /**
     * Holds the display order; rebuildMenu hands this same list object to the adapter, so drag
     * moves here are what the grid renders.
     */
    public List<PluginMenuItem> items = new ArrayList<>();
    public PluginMenuAdapter mAdapter;

    public Context          mContext;

    /**
     * Set to true after any drag move.
     */
    public boolean          mOrderChanged = false;
    
    private static final int COLUMNS = 3;
    
    
    /**
     * Marks the add entry; onItemClick and getView compare item keys against it.
     */
    private static final String KEY_ADD = "plugin_add";

    /**
     * Assumes the layout has both the header and the grid.
     */
    public final void initViews(View v) {
        mHeader = (LinearLayout) v.findViewById(R.id.container_audioinfo_layout);
        mGridView = (DynamicGridView) v.findViewById(R.id.grid);
        mHeader.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
    }

    /**
     * Must run after initViews. The adapter is created here, before updateDatas fills it.
     */
    public final void initListeners() {
        mHeader.setOnClickListener(this::onHeaderClick);
        mGridView.setOnItemClickListener(this::onGridItemClick);
        mGridView.setOnItemLongClickListener(this::onGridItemLongClick);
        mGridView.setOnEditModeChangeListener(this::onEditModeChanged);
        mGridView.setOnDropListener(this::onDrop);
        mGridView.setOnDragListener(new DynamicGridView.DragListener() {
            @Override
            public void onDragPositionsChanged(int from, int to) {
                // Runs under the class-object lock. For example, moving from 1 to 3 in [A,B,C,D]
                // removes B to give [A,C,D], then add at index 3 appends it, giving [A,C,D,B].
                synchronized (PluginMenuFragment.class) {
                    // 调换数据顺序
                    final PluginMenuItem item = items.get(from);
                    items.remove(from);
                    items.add(to, item);
                    // 重新渲染
                    mAdapter.notifyDataSetChanged();
                    // 记录数据是否改变
                    mOrderChanged = true;
                }
            }

            @Override
            public void onDragStarted(int position) {
            }
        });

        mAdapter = new PluginMenuAdapter(getActivity(), COLUMNS);
        mAdapter.setOnRemoveClickLIstener(this::onRemoveClick);
        mGridView.setAdapter(mAdapter);
    }

    public final void onHeaderClick(View view) {
        mGridView.stopEditMode();
    }

    public final void onGridItemClick(AdapterView<?> parent,View item,int position,long id)
    {
        onItemClick(parent, item, position, id);;
    }
    /**
     * Returning true consumes the long-press, so no item click fires for the same touch.
     */
    public final boolean onGridItemLongClick(AdapterView<?>parent,View item,int position,long id)
    {
        // 长按进入编辑模式
        mGridView.startEditMode(position);
        return true;
    }
    /**
     * Saves only on leaving edit mode, so several drags are written once; the saved list includes
     * the add entry at its current position.
     */
    public final void onEditModeChanged(boolean inEdit)
    {
        if (!inEdit) // inEdit == false说明退出了编辑模式，此时进行保存
        {
            PluginHelper.getInstance(mContext).savePluginMenuListForPluginList(items);
        }
    }
    public final void onDrop()
    {
       mGridView.stopEditMode();
    }
    /**
     * Remove clicks only show a toast; no item is removed.
     */
    public final void onRemoveClick(View view)
    {
        ToastTool.showToast(getActivity(),"功能未装载");
        return;
    }

    /**
     * Returns true when back was consumed by leaving edit mode, and false when there is no grid or
     * it is not in edit mode.
     */
    public boolean handleBackPressed() {
        if (mGridView == null || !mGridView.isEditMode()) {
            return false;
        }
        mGridView.stopEditMode();
        return true;
    }

    /**
     * Clears the list and puts the add entry at index 0, followed by the plugins in the order
     * given. An empty list leaves only the add entry.
     */
    private void rebuildMenu(List<String> pluginList)
    {
        items.clear();
        items.add(new PluginMenuItem(mContext.getString(R.string.r2129),R.drawable.r2895,KEY_ADD));
        for (int ii = 0;ii < pluginList.size();ii++)
        {
            PluginMenuItem item = new PluginMenuItem(mContext,pluginList.get(ii));
            items.add(item);
        }
        mAdapter.setItems(items);
    }

    /**
     * position indexes items directly, so it matches the grid order, including any drag reorders;
     * only the add key has an action.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        PluginMenuItem item = items.get(position);
        String key = item.getKey();
        if (key.equals(KEY_ADD))
        {
            Intent intent = new Intent(mContext, DspManagerActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * The callback may come later. rebuildMenu relies on mContext and mAdapter, both set in
     * onCreateView before this call.
     */
    private void updateDatas()
    {
        PluginHelper.getInstance(mContext).getPluginMenuList(new IContentProviderRealize.MenuListCallback()
        {
            @Override
            public void callback(List<String> pluginList)
            {
                rebuildMenu(pluginList);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState)
    {
        // The order matters: the context comes first, then the views, the listeners with the
        // adapter, and finally the data load that fills the adapter.
        mContext  = getActivity();
        View view = inflater.inflate(R.layout.r366,null);
        initViews(view);
        initListeners();
        updateDatas();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    public class PluginMenuAdapter extends BaseGridAdapter {

        public List<PluginMenuItem> items = new ArrayList<>();
        public View.OnClickListener removeClickListener;
        public Context              context;

        public PluginMenuAdapter(Context context, int columns)
        {
            super(context, columns);

            this.context = context;
        }

        /**
         * The cast is unchecked. The adapter keeps the caller's list reference rather than a copy.
         */
        @Override
        public void setItems(List<?> items) {
            super.setItems(items);
            this.items = (List<PluginMenuItem>)items;
        }

        public void setOnRemoveClickLIstener(View.OnClickListener listener) {
            removeClickListener = listener;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Row views are reused when given; ViewHolder.get looks up the child views by id
            // within the row.
            if(convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.r506,null);
            }
            ImageView  icon  = (ImageView)ViewHolder.get(convertView, R.id.icon);
            TextView   title = (TextView)ViewHolder.get(convertView, R.id.tv_name);
            ImageView  remove = (ImageView)ViewHolder.get(convertView, R.id.remove);

            PluginMenuItem item = items.get(position);
            icon.setImageResource(item.getIcon());
            title.setText(item.getTitle());

            // The add entry cannot be removed, so its remove icon is hidden.
            if (item.getKey().equals(KEY_ADD)) {
                remove.setVisibility(View.INVISIBLE);
            }

            if (removeClickListener != null) {
                remove.setOnClickListener(removeClickListener);
            }
            return convertView;
        }
    }

}
