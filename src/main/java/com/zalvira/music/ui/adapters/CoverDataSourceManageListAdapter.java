/*
 * Backs a RecyclerView of cover data sources, each row showing a name and a checkbox that is
 * ticked when the source is not disabled. Callers fill and read the backing list through getDatas.
 * Both checkbox toggles and row taps are reported by position to one OnItemClickListener, which is
 * left to change the beans. A row tap also rebinds every row, so each checkbox rereads its bean's
 * disabled flag.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CoverDataSourceManageListAdapter extends RecyclerView.Adapter<CoverDataSourceManageListAdapter.CoverDataSourceListHolder> {


    /**
     * Live backing list; getDatas returns this same instance, so callers change it directly and
     * must notify the adapter themselves.
     */
    private List<CoverDataSourceBean> datas = new ArrayList<>();

    private final LayoutInflater inflater;

    public List<CoverDataSourceBean> getDatas() {
        return datas;
    }

    public CoverDataSourceManageListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(CoverDataSourceListHolder holder, final int position) {
        CoverDataSourceBean coverDataSourceBean = datas.get(position);
        holder.tvDataSourceName.setText(coverDataSourceBean.name);
        //状态取反
        holder.cbCheck.setOnCheckedChangeListener(null);
        // The listener is cleared just before this, so setting the state on a recycled checkbox
        // does not fire the callback left by the row it showed before.
        holder.cbCheck.setChecked(!coverDataSourceBean.disabled);
        // The position passed on is the one captured when this row was bound, not a lookup of the
        // bean at toggle time.
        holder.cbCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public CoverDataSourceListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.cover_data_source_manage_list_item, viewGroup, false);
        return new CoverDataSourceListHolder(view);
    }

    public class CoverDataSourceListHolder extends RecyclerView.ViewHolder {

        private final TextView tvDataSourceName;
        private final CheckBox cbCheck;

        public CoverDataSourceListHolder(View view) {
            super(view);
            tvDataSourceName = view.findViewById(R.id.tv_data_source_name);
            cbCheck = view.findViewById(R.id.cb_check);
            SkinManager.getInstance().setCheckBoxButtonColor(cbCheck,R.drawable.checkbox_selector);
            view.setOnClickListener(view1 -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(getLayoutPosition());
                }
                // Rebinds all rows after the listener has run, so every checkbox is reset from its
                // bean's disabled flag.
                notifyDataSetChanged();
            });
        }
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Equality uses name and isFromPlugin only, so toggling disabled never changes whether two
     * beans match. hashCode uses the name alone, which still agrees with equals because equal
     * beans always share a name.
     */
    public static class CoverDataSourceBean {
        public String name;
        public boolean disabled;
        //是否来自插件
        public boolean isFromPlugin;

        /**
         * Defaults isFromPlugin to false.
         */
        public CoverDataSourceBean(String name, boolean disabled) {
            this(name, disabled,false);
        }

        public CoverDataSourceBean(String name, boolean disabled,boolean isFromPlugin) {
            this.name = name;
            this.disabled = disabled;
            this.isFromPlugin = isFromPlugin;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CoverDataSourceBean that = (CoverDataSourceBean) o;
            return  Objects.equals(name, that.name)&&(isFromPlugin==that.isFromPlugin);
        }

        @Override
        public int hashCode() {
            return name != null ? name.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "CoverDataSourceBean{" +
                    "name='" + name + '\'' +
                    ", disabled=" + disabled +
                    ", isFromPlugin=" + isFromPlugin +
                    '}';
        }
    }


}
