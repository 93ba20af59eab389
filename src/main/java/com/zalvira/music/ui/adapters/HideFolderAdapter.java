/*
 * Shows a list of LabelHolder entries, each with a label and a right-hand action text set to the
 * remove-from-hide-folder string. Taps on that action are reported to an OnItemClickListener. Rows
 * are held in mData, which updateData clears, refills and redraws as a whole. The adapter never
 * drops a row itself, so a row goes away only when the caller passes a new list to updateData.
 */
package com.zalvira.music.ui.adapters;

import app.event.LabelHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;

import java.util.ArrayList;
import java.util.List;

public class HideFolderAdapter extends RecyclerView.Adapter<HideFolderAdapter.ViewHolder> {
    private List<LabelHolder> mData;
    private OnItemClickListener mListener;
    private Context mContext;

    /**
     * Keeps the caller's list itself rather than a copy, so updateData later clears and refills
     * that same list. No listener is set here, so taps on the remove action are ignored.
     */
    public HideFolderAdapter(List<LabelHolder> data) {
        this.mData = data;

    }

    public void updateData(List<LabelHolder> mLabelHolderList) {
        mData.clear();
        mData.addAll(mLabelHolderList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final HideFolderAdapter.ViewHolder holder, int position) {
        LabelHolder labelHolder = mData.get(position);
        holder.textView.setText(labelHolder.getLabel().toString());
        holder.textViewRight.setText(holder.itemView.getContext().getString(R.string.remove_from_hide_folder));
        holder.textViewRight.setOnClickListener(v -> {
            // Reads the position at tap time rather than the bound position, because rows may have
            // shifted since binding. A value of -1 means the holder no longer maps to an item, so
            // the tap is dropped.
            int clickPo = holder.getAdapterPosition();
            if (clickPo != -1) {
                LabelHolder item = mData.get(clickPo);
                if (mListener != null) {
                    mListener.onRemoveItemClick(item);
                }

            }
        });

    }

    @Override
    public HideFolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater
                .inflate(R.layout.folder_list_item, parent, false);


        // For a nonzero view type, appends a one-pixel-high, full-width divider to the inflated
        // row. The cast assumes the row layout's root is a ViewGroup.
        if (viewType != 0) {
            View lineV = new View(parent.getContext());
            lineV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));//分割线的宽高
            lineV.setBackgroundResource(R.drawable.line_horizontal);
            ((ViewGroup) view).addView(lineV);
        }

        return new HideFolderAdapter.ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView, textViewRight;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.folderListItem_songIcon);
            textView = (TextView) itemView.findViewById(R.id.folderListItem_songName);
            textViewRight = (TextView) itemView.findViewById(R.id.folderListItem_delete);

        }
    }


    /**
     * Starts with an empty list that updateData fills later.
     */
    public HideFolderAdapter(Context context, OnItemClickListener listener) {
        mData = new ArrayList<>();
        this.mListener = listener;
        mContext = context;
    }


    public interface OnItemClickListener {

        void onRemoveItemClick(LabelHolder data);
    }
}
