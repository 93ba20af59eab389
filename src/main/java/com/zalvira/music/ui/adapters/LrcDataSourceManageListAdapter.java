/*
 * Lists lyric data sources as rows, each with a name and a checkbox that is checked when the
 * source is not disabled. Tapping the row or its checkbox reports the row position to an
 * OnItemClickListener. The adapter never changes a bean itself: callers fill and edit the list
 * returned by getDatas, and any change to the disabled flag is left to the listener.
 * LrcDataSourceBean identifies a source by its name and its plugin origin.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LrcDataSourceManageListAdapter extends RecyclerView.Adapter<LrcDataSourceManageListAdapter.LrcDataSourceListHolder> {
    private List<LrcDataSourceManageListAdapter.LrcDataSourceBean> datas;
    private final LayoutInflater inflater;
    private LrcDataSourceManageListAdapter.OnItemClickListener itemClickListener;

    public LrcDataSourceManageListAdapter(Context context) {
        this.datas = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it show only after the
     * adapter is notified.
     */
    public List<LrcDataSourceManageListAdapter.LrcDataSourceBean> getDatas()
    {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(LrcDataSourceListHolder holder, int i) {
        LrcDataSourceManageListAdapter.LrcDataSourceBean data = datas.get(i);
        holder.tvDataSourceName.setText(data.name);
        // Detaches the old listener before setting the checked state. A recycled holder still
        // carries the listener from its earlier row, and setChecked would otherwise fire it with
        // that row's position.
        holder.cbCheck.setOnCheckedChangeListener(null);
        holder.cbCheck.setChecked(!data.disabled);
        holder.cbCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(itemClickListener != null){
                itemClickListener.onItemClick(i);
            }
        });
    }

    @Override
    public LrcDataSourceListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.lyric_source_manager_item, viewGroup, false);
        LrcDataSourceListHolder holder = new LrcDataSourceListHolder(view);

        return holder;
    }

    public class LrcDataSourceListHolder extends RecyclerView.ViewHolder {
        private final TextView tvDataSourceName;
        private final CheckBox cbCheck;
        public LrcDataSourceListHolder(View itemView) {
            super(itemView);
            tvDataSourceName = (TextView) itemView.findViewById(R.id.tv_lrc_data_source_manage_name);
            cbCheck = itemView.findViewById(R.id.cb_lyric_source_check);

            SkinManager.getInstance().setCheckBoxButtonColor(cbCheck, R.drawable.md_btn_selected);

            // After the listener runs, every row is rebound so each checkbox again matches its
            // bean's disabled flag. This redraw happens even when no listener is set.
            itemView.setOnClickListener((view) -> {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(getLayoutPosition());
                }
                notifyDataSetChanged();
            });
        }
    }

    public static class LrcDataSourceBean {
        public boolean disabled;
        public String name;
        public boolean isFromPlugin;

        public LrcDataSourceBean(String name, boolean disabled) {
            this(name, disabled, false);
        }

        public LrcDataSourceBean(String name, boolean disabled, boolean isFromPlugin) {
            this.name = name;
            this.disabled = disabled;
            this.isFromPlugin = isFromPlugin;
        }

        @Override
        public boolean equals(Object o) {
            if(this == o){
                return true;
            }
            if(o == null || getClass() != o.getClass()){
                return false;
            }
            LrcDataSourceBean that = (LrcDataSourceBean) o;
            // Equality ignores disabled, so a source matches itself whether it is on or off.
            // hashCode uses only name, which stays consistent because equal beans always share a
            // name. For example, two beans with the same name, one from a plugin and one not, are
            // unequal but hash alike.
            return Objects.equals(name, that.name) && isFromPlugin == that.isFromPlugin;
        }

        @NonNull
        @Override
        public String toString() {
            return "LrcDataSourceBean{" +
                    "name='" + name + '\'' +
                    ", disabled=" + disabled +
                    '}';
        }

        @Override
        public int hashCode() {
            return name != null ? name.hashCode() : 0;
        }
    }
}
