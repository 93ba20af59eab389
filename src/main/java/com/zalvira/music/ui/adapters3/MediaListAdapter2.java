package com.zalvira.music.ui.adapters3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

/**
 * Rows of a file browser: the folders and files of a folder (showFileList) or the songs of one
 * file (showAudioInfoList). A row click, a long press and the option button of a row report its
 * position; the option button carries the position as its tag.
 */
public class MediaListAdapter2 extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    private MediaList mMediaList;
    private ItemClickListener mItemClickListener;
    private ItemLongClickListener mItemLongClickListener;
    private View.OnClickListener mOptionClickListener;

    public MediaListAdapter2(Context context) {
        super(context);
    }

    public void showFileList(MediaList mediaList) {
        mMediaList = mediaList;
        notifyDataSetChanged();
    }

    public void showAudioInfoList(MediaList mediaList) {
        mMediaList = mediaList;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public void setOnOptionClickListener(View.OnClickListener listener) {
        mOptionClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mMediaList == null ? 0 : mMediaList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_media_list2, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ItemHolder holder = (ItemHolder) viewHolder;
        Object item = mMediaList.get(position);
        if (item instanceof MediaFile) {
            MediaFile file = (MediaFile) item;
            holder.titleView.setText(file.name());
            holder.subtitleView.setText("");
            holder.iconView.setImageResource(file.isDirectory() ? R.drawable.folder_placeholder : R.drawable.audio_file_placeholder);
        } else {
            AudioInfo audio = item instanceof PlaylistItem ? ((PlaylistItem) item).audioInfo() : item instanceof AudioInfo ? (AudioInfo) item : null;
            holder.titleView.setText(audio == null ? "" : audio.displayName());
            holder.subtitleView.setText(audio == null ? "" : audio.artist());
            holder.iconView.setImageResource(R.drawable.audio_file_placeholder);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemLongClickListener != null) {
                    mItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                return true;
            }
        });
        holder.optionView.setTag(position);
        holder.optionView.setOnClickListener(mOptionClickListener);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView optionView;

        public ItemHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.a_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_artist);
            optionView = (ImageView) itemView.findViewById(R.id.iv_item_option);
        }
    }
}
