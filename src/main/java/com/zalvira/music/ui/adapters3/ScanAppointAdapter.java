/*
 * Lists MediaFile entries for choosing which paths to scan, with one checkbox per row.
 * updateSelection supplies the files, the checked paths and an all-checked flag together, then
 * rebinds. onBindViewHolder works out each checkbox from those values: the box is checked when
 * allChecked is set or the row's path is in the list, and the selected drawable is used when a
 * listed path lies below the row's path. Taps on the checkbox area and long presses on the row do
 * not change the checkbox themselves; they report the position and the toggled state to the
 * CheckedListener. Plain row taps go to the ItemClickListener.
 */
package com.zalvira.music.ui.adapters3;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import app.contract.ScanContract;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScanAppointAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder>  implements View.OnClickListener{
    public int normalDrawableRes;
    public int selectedDrawableRes;
    public ItemClickListener itemClickListener;
    public List<MediaFile> files;
    public ScanContract.CheckedListener checkBoxClickListener;

    /**
     * Holds the holder bound most recently, so it changes on every bind and does not refer to any
     * particular row.
     */
    public MyViewHolder currentHolder;
    public List<String> checkedPaths = new ArrayList<>();//默认时不选择任何
    public boolean allChecked = false;

    public ScanAppointAdapter(Context context) {
        super(context);
        removePlayStateListener();
        checkedPaths.clear();
        initDrawables();
        // RecyclerView rejects this call once the adapter has observers, which is why it is made
        // in the constructor.
        this.setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext here is the field inherited from the base class, since this constructor does
        // not set it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_file_scan_appoint_layout, null);
        view.setOnClickListener(this);
        if (Util.checkAppIsProductTV())
        {
            view.setFocusable(true);
            setFocusMoveLisener(view);
        }
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return files == null ? 0:files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        currentHolder = (MyViewHolder) holder;
        currentHolder.rootView.setTag(position);

        MediaFile file = files.get(position);
        currentHolder.nameView.setText(file.name());
        // The drawable is reset to normal on every bind because a recycled row may still carry the
        // selected drawable from another row.
        SkinManager.getInstance().setCheckBoxButtonColor(currentHolder.checkBox,normalDrawableRes);

        // allChecked overrides checkedPaths entirely, and the partial-selection drawable is not
        // applied.
        if (allChecked){
            currentHolder.checkBox.setChecked(true);
        }else{
            boolean isCheck = false;
            // checkedPaths may be null after updateSelection, and in that case every row is
            // unchecked.
            if (checkedPaths != null && checkedPaths.size()> 0){
                for (String path:checkedPaths){
                    // file.path() must not be null, since equals is called on it.
                    String str = file.path();
                    if (str.equals(path)){
                        isCheck = true;
                        // The loop keeps going after a match, so later entries can still set the
                        // selected drawable.
                        continue;
                    }else {
                        // a checked path below this folder marks the folder as partly selected
                        if(path.startsWith("/")){
                            // Example: for the row "/sdcard/Music", a checked path
                            // "/sdcard/Music/Rock" matches "/sdcard/Music/", but "/sdcard/Music2"
                            // does not, because of the added "/".
                            if(path.startsWith(str + "/")){
                                SkinManager.getInstance().setCheckBoxButtonColor(currentHolder.checkBox,selectedDrawableRes);
                            }
                        }else if(path.startsWith("\\")){
                            // For paths that start with a backslash, the plain prefix is compared
                            // with no separator added.
                            if(path.startsWith(str)){
                                SkinManager.getInstance().setCheckBoxButtonColor(currentHolder.checkBox,selectedDrawableRes);
                            }
                        }
                    }
                }
            }
            currentHolder.checkBox.setChecked(isCheck);
        }
        // New handlers are made on every bind, and each captures the position and holder of that
        // bind.
        currentHolder.checkContainer.setOnClickListener(new ClickHandler(position,currentHolder));
        currentHolder.rootView.setOnLongClickListener(new LongClickHandler(position,currentHolder));
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null){
            itemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position.
        return position;
    }

    public void updateSelection(List<MediaFile> files, List<String> errorPathIds, boolean allChecked) {
        this.files = files;
        // The given list is stored, not copied, and replaces the one cleared in the constructor;
        // null is accepted.
        this.checkedPaths = errorPathIds;
        this.allChecked = allChecked;
        notifyDataSetChanged();
    }

    private void initDrawables() {
        normalDrawableRes = R.drawable.skin_selector_checkbox_circle_3;
        selectedDrawableRes = R.drawable.eq_checkbox_normal_1;
    }

    class ClickHandler implements View.OnClickListener {

        public MyViewHolder holder;
        public int position;

        public ClickHandler(int position, MyViewHolder  holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Resets the drawable to normal and reports the opposite of the current checked state.
            // The checkbox's checked state is not changed here, so what the row shows follows the
            // next bind.
            holder.checkBox.setButtonDrawable(getNormalDrawableRes(ScanAppointAdapter.this));
            boolean isChecked = !holder.checkBox.isChecked();
            if(getCheckBoxClickListener(ScanAppointAdapter.this) != null){
                getCheckBoxClickListener(ScanAppointAdapter.this).onChecked(this.position,isChecked);
            }
        }
    }

    class LongClickHandler implements View.OnLongClickListener{

        public MyViewHolder holder;
        public int position;

        public LongClickHandler(int position, MyViewHolder  holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            holder.checkBox.setButtonDrawable(getNormalDrawableRes(ScanAppointAdapter.this));
            boolean isChecked = !holder.checkBox.isChecked();
            if(getCheckBoxClickListener(ScanAppointAdapter.this) != null){
                getCheckBoxClickListener(ScanAppointAdapter.this).onChecked(this.position,isChecked);
            }
            // Consumes the long press after reporting the toggle, so that no row click follows it.
            return true;
        }
    }

    public static int getNormalDrawableRes(ScanAppointAdapter adapter) {
        return adapter.normalDrawableRes;
    }

    public static ScanContract.CheckedListener getCheckBoxClickListener(ScanAppointAdapter adapter) {
        return adapter.checkBoxClickListener;
    }

    public void setCheckBoxClickListener(ScanContract.CheckedListener checkBoxClickListener) {
        this.checkBoxClickListener = checkBoxClickListener;
    }


    /**
     * itemView is the same view passed to super, so the lookups run on the inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView nameView;
        public View rootView;
        public RelativeLayout checkContainer;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            nameView = (TextView) itemView.findViewById(R.id.itemTitle);
            checkBox = (CheckBox) itemView.findViewById(R.id.f_checkbox2);
            checkContainer = (RelativeLayout) itemView.findViewById(R.id.checkbox_container);
        }
    }
}
