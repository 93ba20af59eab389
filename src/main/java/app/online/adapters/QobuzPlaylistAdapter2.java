/*
 * Shows playlists in a RecyclerView. setPlaylistData copies the playlist items out of a collection
 * bean into the adapter's list. onBindViewHolder fills the title, a "Playlist by" subtitle and a
 * Glide cover, and stores the row position as the view's tag. One PlaylistClickListener, created
 * on the first onCreateViewHolder, is attached to every row. On click it reads that tag back,
 * builds a PlaylistBean from the item, opens QobuzAlbumInfoActivity and posts the bean as a sticky
 * EventBus event.
 */
package app.online.adapters;

import androidx.annotation.NonNull;

import app.event.IndexedItem;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import app.online.model.PlaylistBean;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.onlinesource.qobuz.QobuzAlbumInfoActivity;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.tools.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.zalvira.music.R;

public class QobuzPlaylistAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public QobuzPlaylistListBean playlistListBean;
    /**
     * The rows shown, in order; setPlaylistData clears and refills this list as a whole.
     */
    public List<QobuzPlaylistListBean.PlaylistsBean.ItemsBean> items = new ArrayList<>();
    public PlaylistClickListener clickListener;
    public PlaylistSelectListener selectListener;

    public QobuzPlaylistAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Loads the cover as a bitmap and shows the default artist cover until it arrives; SOURCE
     * keeps only the downloaded original in the disk cache.
     */
    private void downLoadImage(String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.skin_default_artist_info_cover)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Only a QobuzPlaylistListBean replaces the stored bean. Any other collection, or null, leaves
     * the previous bean in place, so its items are cleared and then added back unchanged.
     */
    public void setPlaylistData(TrackCollection playlistInfoListBean) {
        if (playlistInfoListBean instanceof QobuzPlaylistListBean) {
            this.playlistListBean = (QobuzPlaylistListBean) playlistInfoListBean;
        }
        items.clear();
        if (playlistListBean != null) {
            items.addAll(playlistListBean.getPlaylists().getItems());
        }
        // A full refresh is used because every position may now hold a different item.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder)holder;
        QobuzPlaylistListBean.PlaylistsBean.ItemsBean itemsBean = items.get(position);
        playlistViewHolder.titleView.setText(itemsBean.getName());
        playlistViewHolder.subtitleView.setText("Playlist by "+itemsBean.getArtistName());
        downLoadImage(TidalManager.getPlaylistImageUrl(itemsBean.getCover()),playlistViewHolder.coverView);
        // PlaylistClickListener reads this position tag to find the clicked item; rewriting it on
        // every bind makes a recycled view point at its current row.
        playlistViewHolder.itemView.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.qobuz_home_playlist_item, parent, false);
        // One listener instance is shared by all rows and tells them apart only by the view tag.
        if (clickListener == null) {
            clickListener = new PlaylistClickListener();
        }
        view.setOnClickListener(clickListener);
        return new PlaylistViewHolder(view);
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView countView;
        public ImageView menuButton;
        public View itemView;

        public PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverView = itemView.findViewById(R.id.album_img);
            titleView = itemView.findViewById(R.id.album_name);
            subtitleView = itemView.findViewById(R.id.album_singer);
            countView = itemView.findViewById(R.id.album_date);
            menuButton = itemView.findViewById(R.id.mmq_img);
        }
    }

    public class PlaylistClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            // Unboxes the Integer stored as the tag in onBindViewHolder.
            int position = (int) v.getTag();
            QobuzPlaylistListBean.PlaylistsBean.ItemsBean itemsListBean = items.get(position);
            // The numeric id and track count become strings by concatenation, e.g. id 12345 and 20
            // tracks give "12345" and "20"; the other arguments are fixed values.
            PlaylistBean playlistBean = new PlaylistBean("PLAYLISTS",0,itemsListBean.getId()+"",itemsListBean.getName(),itemsListBean.getCover(),"",itemsListBean.getTracks_count()+"",0);
            Intent intent = new Intent(context, QobuzAlbumInfoActivity.class);
            context.startActivity(intent);
            // A sticky event stays with EventBus after posting, so subscribers that register after
            // this call can still receive the bean.
            EventBus.getDefault().postSticky(new IndexedItem(44, 45, playlistBean));
        }
    }

    public interface PlaylistSelectListener {
        void onSelect(OnlineTrack onlineTrack);
    }

    public void setOnRecyclerItemClickListener(PlaylistSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
