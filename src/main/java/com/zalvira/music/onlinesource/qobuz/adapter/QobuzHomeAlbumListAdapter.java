/*
 * Shows the album list of a QobuzAlbumListBean as home-screen tiles, each with a name, an artist,
 * a cover and a HI_RES badge. setData accepts any SimpleOnlinePlaylist, but only a
 * QobuzAlbumListBean replaces the stored bean; albums is then rebuilt from the stored bean and
 * every tile refreshed. A tap goes through one shared AlbumClickListener, which reads the position
 * tag set at bind and builds a PlaylistBean for that album. It then starts QobuzAlbumInfoActivity
 * and posts the bean in a sticky EventBus event.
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
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.tools.OnMultiClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import app.online.model.PlaylistBean;
import app.event.IndexedItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QobuzHomeAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The last accepted bean. A later setData call with another playlist type keeps it, so albums
     * is rebuilt from this previous bean.
     */
    private QobuzAlbumListBean albumListBean;
    private Context context;
    private ItemClickListener itemClickListener;
    /**
     * Created on the first onCreateViewHolder call and shared by all tiles.
     */
    private AlbumClickListener clickListener;
    /**
     * Refilled by setData; the position tags on tiles index into this list.
     */
    List<QobuzAlbumListBean.AlbumsBean.ItemsBean> albums = new ArrayList<>();


    public QobuzHomeAlbumListAdapter(Context context) {

        super();
        this.context = context;
    }


    @Override
    public int getItemCount() {
        if (albums != null)
            return albums.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        // The position comes straight from RecyclerView and is within albums because getItemCount
        // reports its size.
        QobuzAlbumListBean .AlbumsBean. ItemsBean item = albums.get(position);
        viewHolder.albumName.setText(item.getAlbumName());
        viewHolder.albumSinger.setText(item.getArtistName());
        // The cover URL is built from the item's cover the same way as in the list adapters.
        String string = TidalManager.getPlaylistImageUrl(item.getCover());
        loadImage(string, viewHolder.albumImage);

        // The tile's root view carries the index that AlbumClickListener reads back.
        viewHolder.rootView.setTag(position);
        // The badge shows only when the quality equals HI_RES exactly; both branches set it, so
        // recycled tiles stay correct.
        if (item.getAudioQuality().equals("HI_RES")){
            viewHolder.mmqImage.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mmqImage.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView's layout params apply
        // to the tile root.
        View view  = LayoutInflater.from(context).inflate(R.layout.tidal_home_album_item, parent, false);
        if (clickListener == null) {
            clickListener = new AlbumClickListener();
        }
        view.setOnClickListener(clickListener);
        return new AlbumViewHolder(view);
    }

    public void setOnRecyclerItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setData(SimpleOnlinePlaylist listBean) {
        // Other SimpleOnlinePlaylist types do not replace the stored bean.
        if (listBean instanceof QobuzAlbumListBean) {
            this.albumListBean = (QobuzAlbumListBean) listBean;
        }

        albums.clear();

        // Before any QobuzAlbumListBean has arrived, the list stays empty and the view refreshes
        // to zero tiles.
        if (albumListBean != null) {
            albums.addAll(albumListBean.getAlbums().getItems());
        }
        notifyDataSetChanged();
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder{

        public View rootView;
        private ImageView albumImage;
        private TextView albumName;
        private TextView albumSinger;
        private TextView albumDate;
        private ImageView mmqImage;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            albumImage = (ImageView) itemView.findViewById(R.id.album_img);
            albumName = (TextView) itemView.findViewById(R.id.album_name);
            albumSinger = (TextView) itemView.findViewById(R.id.album_singer);
            albumDate = (TextView) itemView.findViewById(R.id.album_date);
            mmqImage = (ImageView) itemView.findViewById(R.id.mmq_img);
        }
    }

    // 加载专辑封面
    private void loadImage(String url, ImageView imageView) {
        // DiskCacheStrategy.SOURCE keeps only the original download on disk, and the placeholder
        // is a fixed resource, not a skin drawable.
        Glide.with(context)
                .load(url)
                .asBitmap().placeholder(R.drawable.skin_default_album_small).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }


    /**
     * Delivers a tapped item as an OnlineTrack; the setter stores it for callers.
     */
    public interface ItemClickListener {

        void onItemClick(OnlineTrack item);

    }

    public class AlbumClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            // Uses the tag set in onBindViewHolder to find the tapped album in albums.
            int position = (int) v.getTag();
            QobuzAlbumListBean.AlbumsBean.ItemsBean item = albums.get(position);
            // Builds the album request from the tapped item's content id, title, large image URL
            // and artist name and id, with type ALBUMS, 0 and an empty string in the remaining
            // slots.
            PlaylistBean params = new PlaylistBean("ALBUMS", 0, item.getContentId(), item.getTitle(), item.getImage().getLarge(), "", item.getArtist().getName(), item.getArtist().getId());
            context.startActivity(new Intent(context, QobuzAlbumInfoActivity.class));
            // Posted sticky, so EventBus keeps the event for subscribers that register after the
            // activity has started.
            EventBus.getDefault().postSticky(new IndexedItem(44, 45, params));
        }
    }
}
