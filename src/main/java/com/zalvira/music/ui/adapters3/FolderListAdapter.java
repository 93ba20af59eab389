/*
 * Lists folders (MediaFile) in a RecyclerView with a checkbox on each row, and collapses folders
 * that HiddenFoldersStorage marks as hidden. The caller passes the file list, the selected paths
 * and an all-checked flag through updateData. onBindViewHolder works out each row's checked state
 * and checkbox drawable from them. Taps on a row's container go to CheckClickListener and long
 * presses on the row go to CheckLongClickListener; both report a toggled value to the
 * ScanContract.CheckedListener without changing the checkbox. A plain click on the row goes to
 * FileItemClickListener with the position stored in the view tag.
 */
package com.zalvira.music.ui.adapters3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contract.ScanContract;
import app.event.LabelHolder;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiddenFoldersStorage;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public FileItemClickListener itemClickListener;


    public boolean allChecked = false;
    public List<MediaFile> files;
    /**
     * Replaced wholesale by updateData, not merged.
     */
    public List<String> selectedPaths = new ArrayList<>(); // 新增选中路径集合

    public FolderViewHolder holder;

    /**
     * Drawable ids for the checkbox button: checkedResId is applied at the start of every visible
     * bind, and uncheckedResId replaces it when a selected path lies below this folder.
     */
    public int checkedResId;
    public int uncheckedResId;
    public ScanContract.CheckedListener checkBoxListener;

    public FolderListAdapter(Context context) {
        super(context);
        removePlayStateListener();
        selectedPaths.clear();
        initResources();
        // Ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }

    public static int getCheckedResId(FolderListAdapter adapter) {
        return adapter.checkedResId;
    }

    public static ScanContract.CheckedListener getCheckBoxListener(FolderListAdapter adapter) {
        return adapter.checkBoxListener;
    }

    // 初始化皮肤资源
    public final void initResources() {
        checkedResId = R.drawable.icon_edit;
        uncheckedResId = R.drawable.selelctor_lable;
    }

    // 外部更新选中状态和全选状态
    public void updateData( List<MediaFile> files, List<String> newSelectedPaths, boolean newAllChecked) {
        // The lists are kept by reference, and the full refresh rebinds every visible row against
        // the new selection.
        this.files = files;
        this.selectedPaths = newSelectedPaths;
        this.allChecked = newAllChecked;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(files==null){
            return 0;
        }else{
            return files.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
     this.holder = (FolderViewHolder) holder;
        // The position tag is read back by onClick to report which row was tapped.
        this.holder.rootView.setTag(position);

        MediaFile file = files.get(position);
        this.holder.nameView.setText(file.name());

        boolean isContains=false;
        // Read from HiddenFoldersStorage on every bind, so changes to the hidden set show at the
        // next rebind.
        List<LabelHolder> mArrs=HiddenFoldersStorage.getInstance(mContext).getAllDataAsListByFolder();
        for(LabelHolder label:mArrs){
            // A label without a leading separator matches by folder name, and any label matches by
            // full path. For example, label "Music" hides every folder named Music, while
            // "/sdcard/Music" hides only that path.
            if((!label.label.startsWith(File.separator)&&label.label.equals(file.name()))
                    ||label.label.equals(file.path())){
                isContains=true;
                break;
            }
        }
        if(!isContains){

            // Visible rows get full width and content height back, because a recycled holder may
            // have been collapsed to zero size for a hidden folder.
            ViewGroup.LayoutParams itemView=new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(itemView);
            // 根据全选状态设置当前项
            SkinManager.getInstance().setCheckBoxButtonColor(this.holder.checkBox, checkedResId);
            // The all-checked flag overrides per-path selection.
            if (allChecked ) {
                this.holder.checkBox.setChecked(true);
            } else {
                boolean isSelected = false;
                if  (selectedPaths != null&&selectedPaths.size()>0) {

                    // 检查当前项是否被选中，或其子路径是否被选中
                    for (String selected : selectedPaths) {
                        String currentPath = file.path();
                        // Only an exact path match checks the box; the descendant matches below
                        // change the drawable but leave isSelected false.
                        if (currentPath.equals(selected)) {
                            // 当前项被选中
                            isSelected = true;
                        }else if(selected.startsWith("/")){
                            // Example: currentPath "/music" and selected "/music/rock" give the
                            // prefix "/music/", so the drawable switches. Appending "/" keeps
                            // "/music2" from matching.
                            String mSrcPath=currentPath+"/";
                            if (selected.startsWith(mSrcPath)) {
                                SkinManager.getInstance().setCheckBoxButtonColor(this.holder.checkBox, uncheckedResId);
                            }
                        }else if(selected.startsWith("\\")){
                            // For selections starting with a backslash, the folder path is
                            // compared as a raw prefix with no separator appended.
                            if (selected.startsWith( currentPath)) {
                                SkinManager.getInstance().setCheckBoxButtonColor(this.holder.checkBox, uncheckedResId);
                            }
                        }

                    }
                }
                this.holder.checkBox.setChecked(isSelected);
            }
            // 设置点击事件
            this.holder.container.setOnClickListener(new CheckClickListener(position,this.holder));
            this.holder.rootView.setOnLongClickListener(new CheckLongClickListener(position, this.holder));
        }else{
            // Hidden folders are collapsed to zero size and GONE rather than removed, so adapter
            // positions still line up with indices in files.
            ViewGroup.LayoutParams itemView=new  ViewGroup.LayoutParams(0,0);
            holder.itemView.setLayoutParams(itemView);
            holder.itemView.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row forwards plain clicks to this adapter's onClick.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.file_list_item, null);
        layout.setOnClickListener(this);
        // On TV builds rows are made focusable and handed to setFocusMoveLisener, so they can be
        // reached without touch.
        if (Util.checkAppIsProductTV()) {
            layout.setFocusable(true);
            setFocusMoveLisener(layout);
        }
        return new FolderViewHolder(layout);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameView;
        public CheckBox checkBox;
        public RelativeLayout container;

        public FolderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = itemView.findViewById(R.id.file_name);
            checkBox = itemView.findViewById(R.id.box_check);
            container = itemView.findViewById(R.id.current_item);
        }

    }


    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag holds the position set during onBindViewHolder.
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }
    public void setOnItemClickListener(FileItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public void setCheckBoxClickListener(ScanContract.CheckedListener listener) {
        this.checkBoxListener = listener;
    }
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    public interface FileItemClickListener {
        void onItemClick(View view, int position);
    }

    public class CheckClickListener implements View.OnClickListener {

        public FolderViewHolder holder;
        public int position;

        public CheckClickListener(int position, FolderViewHolder holder) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Restores the checked drawable before reporting; the box's checked state itself is
            // left unchanged here.
            holder.checkBox.setButtonDrawable(FolderListAdapter.getCheckedResId(FolderListAdapter.this));
            // The listener receives the opposite of the current state, so an unchecked box reports
            // true.
            boolean isChecked = holder.checkBox.isChecked()?false:true;
            if(FolderListAdapter.getCheckBoxListener(FolderListAdapter.this)!=null){
                FolderListAdapter.getCheckBoxListener(FolderListAdapter.this).onChecked(position, isChecked);
            }

        }
    }

    public class CheckLongClickListener implements View.OnLongClickListener {
        public FolderViewHolder holder;
        public  int position;

        public CheckLongClickListener(int position, FolderViewHolder holder) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            holder.checkBox.setButtonDrawable(FolderListAdapter.getCheckedResId(FolderListAdapter.this));
            boolean isChecked = holder.checkBox.isChecked()?false:true;
            if(FolderListAdapter.getCheckBoxListener(FolderListAdapter.this)!=null){
                FolderListAdapter.getCheckBoxListener(FolderListAdapter.this).onChecked(position, isChecked);
            }

            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
