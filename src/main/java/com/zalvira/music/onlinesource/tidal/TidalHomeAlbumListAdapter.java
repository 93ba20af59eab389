/*
 * Binds the items of a Tidal album list bean to home-screen album cards and opens the album detail
 * screen on tap. setData copies the bean's items into the adapter's own list. onBindViewHolder
 * fills name, artist, cover, year and a hi-res badge, and stores the row index as the view tag.
 * One shared click listener reads that tag back to pick the item, starts TidalPlaylistInfoActivity
 * and posts the album as a sticky EventBus message, so a subscriber that registers after the start
 * still receives it.
 */
package com.zalvira.music.onlinesource.tidal;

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
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.tools.OnMultiClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import app.online.model.PlaylistBean;
import com.zalvira.music.skinloader.SkinManager;
import app.event.IndexedItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TidalHomeAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Last album bean given to setData; any other bean type leaves it unchanged, so its items are
     * loaded again.
     */
    public TidalAlbumListBean albumListBean;
    public Context context;
    public List<TidalAlbumListBean.ItemsBean> items = new ArrayList<>();
    public AlbumClickListener clickListener;
    public OnAlbumItemClickListener itemClickListener;

    public TidalHomeAlbumListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        TidalAlbumListBean.ItemsBean itemBean = items.get(position);
        albumViewHolder.name.setText(itemBean.getAlbumName());
        String artist = itemBean.getArtistName();
        albumViewHolder.artist.setText(artist);
        String cover = TidalManager.getPlaylistImageUrl(itemBean.getCover());
        loadCover(cover, albumViewHolder.cover);
        // The click listener reads this tag to find the item, so it must match the bound position.
        albumViewHolder.itemView.setTag(position);
        // Keeps the first four characters, the year of a date string in year-first form; a string
        // shorter than four characters throws.
        String date = itemBean.getStreamStartDate().substring(0, 4);
        albumViewHolder.date.setText(date);
        // The badge shows only for the exact value "HI_RES"; every other quality hides it.
        albumViewHolder.hiResBadge.setVisibility(itemBean.getAudioQuality().equals("HI_RES") ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tidal_home_album_item, parent, false);
        // One listener instance is created on first use and shared by all rows, since it finds the
        // item through the view tag.
        if (clickListener == null) {
            clickListener = new AlbumClickListener();
        }
        view.setOnClickListener(clickListener);
        return new AlbumViewHolder(view);
    }

    public interface OnAlbumItemClickListener {
        void onItemClick(OnlineTrack itemModel);
    }

    public void setOnRecyclerItemClickListener(OnAlbumItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Items are cleared in every case, but the list is refreshed only when a bean is held.
     */
    public void setData(SimpleOnlinePlaylist listBean) {
        if (listBean instanceof TidalAlbumListBean) {
            albumListBean = (TidalAlbumListBean) listBean;
        }
        items.clear();
        if (albumListBean != null) {
            items.addAll(albumListBean.getItems());
            notifyDataSetChanged();
        }
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView cover;
        public TextView name;
        public TextView artist;
        public ImageView hiResBadge;
        public TextView date;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            cover = (ImageView) itemView.findViewById(R.id.album_img);
            name = (TextView) itemView.findViewById(R.id.album_name);
            artist = (TextView) itemView.findViewById(R.id.album_singer);
            date = (TextView) itemView.findViewById(R.id.album_date);
            hiResBadge = (ImageView) itemView.findViewById(R.id.mmq_img);
        }
    }

    /**
     * The placeholder comes from the current skin and shows until the bitmap arrives; the source
     * data is cached on disk.
     */
    private void loadCover(String coveUrl,ImageView coverView ) {
        Glide.with(this.context)
                .load(coveUrl)                     //图片地址
                .asBitmap()
                .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)                   //缓存策略
                .into( coverView);
    }

    /**
     * Handles each click by rebuilding the album's details from the item at the tagged position.
     */
    public class AlbumClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View view) {
            int position = (int) view.getTag();
            TidalAlbumListBean.ItemsBean itemBean = items.get(position);
            // The type is passed as "ALBUMS" and the artist id is narrowed to int.
            PlaylistBean params = new PlaylistBean("ALBUMS", itemBean.getId(), itemBean.getContentId(),
                    itemBean.getTitle(), TidalManager.getPlaylistImageUrl(itemBean.getCover()),
                    itemBean.getDescription(), itemBean.getArtistName(), (int) itemBean.getArtistId());
            // The detail screen is started before the sticky post; because the post is sticky, it
            // still reaches that screen if it registers afterwards.
            context.startActivity(new Intent(context, TidalPlaylistInfoActivity.class));
            IndexedItem message;
            message = new IndexedItem(38,
                    39,
                    params);
            EventBus.getDefault().postSticky(message);
        }
    }

}
