/*
 * Shows the playlists held by a Qobuz playlist-list bean as cards and opens a playlist's info
 * screen when one is tapped. setData copies the bean's playlist items into items and refreshes the
 * list. onBindViewHolder fills each card and stores its position as the root view's tag. The one
 * shared PlaylistClickListener reads that tag back to pick the item, starts QobuzAlbumInfoActivity
 * and posts the chosen playlist as a sticky EventBus event.
 */
package com.zalvira.music.onlinesource.qobuz.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.onlinesource.qobuz.QobuzAlbumInfoActivity;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.tools.OnMultiClickListener;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import app.event.IndexedItem;
import app.online.model.PlaylistBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * adapter for the qobuz home playlist list
 */

public class QobuzHomePlaylistListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Last bean accepted by setData; a later call with a bean of another type keeps this one and
     * refills items from it.
     */
    public QobuzPlaylistListBean playlistListBean;
    public OnRecyclerItemClickListener itemClickListener;
    /**
     * Backing list for counting and binding; adapter positions index straight into it.
     */
    public List<QobuzPlaylistListBean.PlaylistsBean.ItemsBean> items = new ArrayList<>();
    public Context context;
    /**
     * Created lazily on the first onCreateViewHolder and then reused as the listener for every
     * row.
     */
    public PlaylistClickListener clickListener;

    public QobuzHomePlaylistListAdapter(Context mContext) {
        this.context = mContext;
    }

    @Override
    public int getItemCount() {
        // Guards against items being null, reporting an empty list instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        PlaylistViewHolder holder = (PlaylistViewHolder) viewHolder;
        QobuzPlaylistListBean.PlaylistsBean.ItemsBean item = items.get(i);
        holder.albumName.setText(item.getName());
        holder.albumSinger.setText("Playlist by " + item.getArtistName());
        loadImage(TidalManager.getPlaylistImageUrl(item.getCover()), holder.albumImage);
        // Set on every bind because holders are recycled, so a view first bound at position 2 and
        // later rebound at 17 makes the click listener read 17.
        holder.rootView.setTag(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.qobuz_home_playlist_item, viewGroup, false);
        // One listener instance serves all rows, since the row position comes from the clicked
        // view's tag rather than from the listener.
        if (clickListener == null) {
            clickListener = new PlaylistClickListener();
        }
        itemView.setOnClickListener(clickListener);
        return new PlaylistViewHolder(itemView);
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView albumImage;
        public TextView albumName;
        public TextView albumSinger;
        public TextView albumDate;
        public ImageView mmqImage;

        public PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            albumImage = itemView.findViewById(R.id.album_img);
            albumName = itemView.findViewById(R.id.album_name);
            albumSinger = itemView.findViewById(R.id.album_singer);
            albumDate = itemView.findViewById(R.id.album_date);
            mmqImage = itemView.findViewById(R.id.mmq_img);
        }
    }

    public class PlaylistClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View view) {
            // Unboxes the Integer tag set in onBindViewHolder; it always reflects the position of
            // the row's latest bind.
            int position = (int) view.getTag();
            QobuzPlaylistListBean.PlaylistsBean.ItemsBean item = items.get(position);
            // Id and track count become strings by concatenation, e.g. id 123 gives "123"; the
            // type string is fixed to "PLAYLISTS".
            PlaylistBean params = new PlaylistBean("PLAYLISTS", 0, item.getId() + "",
                    item.getName(), item.getCover(), "",
                    item.getTracks_count() + "", 0);
            // The event is posted sticky, so EventBus keeps it and a subscriber that registers
            // after the activity starts still receives it.
            context.startActivity(new Intent(context, QobuzAlbumInfoActivity.class));
            // hand the selected playlist to the opened info screen
            EventBus.getDefault().postSticky(new IndexedItem(44, 45, params));
        }
    }

    /**
     *  点击事件接口
     */
    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(OnlineTrack item);
    }
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     *  设置数据
     */
    public void setData(SimpleOnlinePlaylist bean) {
        // A null bean or a bean of another type fails this check and leaves the previous
        // playlistListBean in place.
        if (bean instanceof QobuzPlaylistListBean) {
            this.playlistListBean = (QobuzPlaylistListBean) bean;
        }

        // Clearing first stops repeated calls from appending duplicates; if no Qobuz bean was ever
        // given, the list stays empty.
        items.clear();
        if (playlistListBean != null) {
            items.addAll(playlistListBean.getPlaylists().getItems());
        }
        notifyDataSetChanged();
    }

    private void loadImage(String playlistImageUrl, ImageView image) {
        // Loads the cover as a bitmap, shows the default cover until it arrives, and caches the
        // source data on disk.
        Glide.with(context).load(playlistImageUrl)
                .asBitmap()
                .placeholder(R.drawable.skin_default_artist_info_cover)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(image);
    }
}
