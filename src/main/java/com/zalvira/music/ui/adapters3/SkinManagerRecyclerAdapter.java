/*
 * Lists files as folder-icon rows that show each file's name without directory or extension, with
 * a visible checkbox that starts unchecked. The row's second line, format badge and option icon
 * are hidden. setFiles copies the given list into the adapter's own list and triggers a full
 * rebind. onCreateViewHolder makes the adapter itself the click and long-click handler of each
 * row. Those handlers forward the position stored in the row's tag to the registered callbacks.
 * The adapter keeps no checked state of its own.
 */
package com.zalvira.music.ui.adapters3;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/** Skin管理的适配器  */
public class SkinManagerRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener {
    public Context mContext;
    /**
     * Looks up the row's child views once per inflate, so onBindViewHolder does no findViewById
     * calls. rootView is the item view itself, the same view the adapter registers as click
     * target.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public BlockingImageView listImage;
        public BlockingImageView curPlayView;
        public CheckBox checkBox;
        public AlwaysMarqueeTextView lineOneText;
        public ImageView quickContextTipImage;
        public ImageView songFormatImage;
        public TextView lineTwoText;
        public View songFormatContainer;
        public View rootView;
        public MyViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            lineOneText = (AlwaysMarqueeTextView) itemView.findViewById(R.id.listview_item_line_one);
            lineTwoText = (TextView) itemView.findViewById(R.id.listview_item_line_two);
            songFormatImage = (ImageView) itemView.findViewById(R.id.song_format);
            quickContextTipImage = (ImageView) itemView.findViewById(R.id.quick_context_tip);
            checkBox = (CheckBox) itemView.findViewById(R.id.listview_item_checkbox);
            curPlayView = (BlockingImageView) itemView.findViewById(R.id.curplay_view);
            listImage = (BlockingImageView) itemView.findViewById(R.id.listview_item_image);
            songFormatContainer = itemView.findViewById(R.id.container_songformat);
        }


    }
    /**
     * setFiles changes this list's contents in place, so the adapter keeps using the same list
     * object.
     */
    public List<File> files=new ArrayList<File>();
    public void setFiles(List<File> routeWrappers){
        files.clear();
        // A null argument leaves the adapter empty instead of throwing.
        if (routeWrappers!=null)files.addAll(routeWrappers);
        notifyDataSetChanged();
    }

    public SkinManagerRecyclerAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position set on rootView at bind time. Because rootView is the item view,
        // it is the same view this listener was attached to.
        if(onItemClickListener!=null) onItemClickListener.onItemClick(v,(int)v.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        if(onItemLongClickListener!=null) onItemLongClickListener.onItemLongClick(v,(int)v.getTag());
        // Consumes the long press even with no callback set, so no click follows it.
        return true;
    }

    @Override
    public int getItemCount() {
        return files!=null?files.size():0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder=(MyViewHolder)holder;
        myViewHolder.rootView.setTag(position);
        File file=files.get(position);
        // The tag is already set above, so taps on a row whose file is missing from disk still
        // report its position. The view updates below are skipped for that file.
        if (!file.exists())return;
        // getBaseName drops the directory and the last extension; for example,
        // "/sdcard/skins/dark.zip" shows as "dark".
        myViewHolder.lineOneText.setText(FilenameUtils.getBaseName(file.getPath()));
        myViewHolder.listImage.setImageResource(R.drawable.list_ic_folder);
        myViewHolder.lineTwoText.setVisibility(View.GONE);
        myViewHolder.songFormatImage.setVisibility(View.GONE);
        myViewHolder.songFormatContainer.setVisibility(View.GONE);
        // INVISIBLE keeps the icon's space in the row's layout, whereas the GONE views above give
        // up their space.
        myViewHolder.quickContextTipImage.setVisibility(View.INVISIBLE);
        myViewHolder.checkBox.setVisibility(View.VISIBLE);
        // The box is forced off on every bind and no per-file checked state is kept, so a toggled
        // box reads unchecked again once its row is rebound or recycled.
        myViewHolder.checkBox.setChecked(false);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the SMB and WebDAV result adapters, which is why the unused
        // song-format views are hidden during bind.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_allsong_listview_3, null);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new MyViewHolder(view);
    }

    public ItemLongClickListener onItemLongClickListener;
    public ItemClickListener onItemClickListener;

    public interface ItemClickListener {
        public void onItemClick(View view,int pos);
    }

    public interface ItemLongClickListener {
        public void onItemLongClick(View view,int pos);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Only the tap callback is cleared; the long-click callback stays active.
     */
    public void clearOnItemClickListener() {
        this.onItemClickListener=null;
    }
}
