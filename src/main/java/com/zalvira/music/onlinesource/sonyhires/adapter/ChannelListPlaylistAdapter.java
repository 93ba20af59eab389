/*
 * Shows one channel's playlist beans as RecyclerView rows and reports a row click to a
 * PlaylistItemClickListener. setChannels replaces the contents of channelList and asks for a full
 * rebind. onBindViewHolder writes the row's position into its view tag, and the single
 * PlaylistClickListener later reads that tag to fetch the bean from the same list. The list, the
 * tags and playlistItemClickListener are therefore shared state. If channelList changes without a
 * notify call, a tag can name a different bean or an index past the end.
 */
package com.zalvira.music.onlinesource.sonyhires.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.tools.OnMultiClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist rows for a channel. Only the name and cover are bound. A click passes the bean to
 * playlistItemClickListener, found through the position in the row's tag.
 */
public class ChannelListPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<SonyChannelResourceBean> channelList = new ArrayList<SonyChannelResourceBean>();
    /**
     * Stays null until the first holder is created, then one instance is reused for all rows.
     */
    public PlaylistClickListener clickListener;

    public ChannelListPlaylistAdapter(Context context){
        this.context = context;
    }

    /**
     * Returns null until setOnRecyclerPlaylistItemClickListener has been called.
     */
    public static PlaylistItemClickListener getItemClickListener(ChannelListPlaylistAdapter adapter) {
        return adapter.playlistItemClickListener;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public static List getChannelList(ChannelListPlaylistAdapter adapter) {
        return adapter.channelList;
    }

    @Override
    public int getItemCount() {
        // channelList is public, so this guard turns a null assigned from outside into zero rows
        // rather than a NullPointerException.
        if (channelList != null) {
            return channelList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PlaylistViewHolder.
        PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) holder;
        // position comes from RecyclerView and is below getItemCount, which is the list size, so
        // get stays in range.
        SonyChannelResourceBean resourceBean = channelList.get(position);
        playlistViewHolder.nameText.setText(resourceBean.getName());
        loadCover(resourceBean.getIcon(),playlistViewHolder.coverImage);
        // PlaylistClickListener reads this position back from the tag to pick the item.
        playlistViewHolder.rootView.setTag(Integer.valueOf(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the layout's params while leaving
        // RecyclerView to add the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sony_online_homepage_playlist_item, parent, false);
        // One shared listener instance, created on first use, serves every row.
        if (clickListener == null) {
            clickListener = new ChannelListPlaylistAdapter.PlaylistClickListener();
        }
        view.setOnClickListener(clickListener);

        return new ChannelListPlaylistAdapter.PlaylistViewHolder(view);
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView    coverImage;
        public TextView nameText;
        public TextView artistText;

        public ImageView    hiresBadge;
        public ImageView    plusBadge;
        public TextView     sampleRateText;


        public PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;

            coverImage = (ImageView) itemView.findViewById(R.id.album_img);
            nameText = (TextView) itemView.findViewById(R.id.album_name);
            artistText = (TextView) itemView.findViewById(R.id.album_singer);

            hiresBadge = (ImageView)itemView.findViewById(R.id.sony_hires);
            plusBadge = (ImageView)itemView.findViewById(R.id.sony_plus);
            sampleRateText = (TextView)itemView.findViewById(R.id.album_samplerate);
        }
    }

    public class PlaylistClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            // The Integer was stored by the most recent onBindViewHolder for this row, so it
            // matches the bean the row shows.
            Integer i = (Integer) v.getTag();
            // Clicks do nothing until setOnRecyclerPlaylistItemClickListener has been called with
            // a non-null listener.
            if (null != playlistItemClickListener) {
                playlistItemClickListener.onItemClick2(channelList.get(i));
            }

        }
    }

    private void loadCover(String url, ImageView imageView) {
        // Loads asynchronously with a placeholder; DiskCacheStrategy.RESULT caches the decoded and
        // resized result, unlike the SOURCE strategy the area adapter uses.
        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.skin_default_album_small).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);

    }


    public ChannelListPlaylistAdapter.PlaylistItemClickListener playlistItemClickListener;

    /**
     * The field is read on each click, so replacing the listener takes effect at once, and passing
     * null turns clicks off.
     */
    public void setOnRecyclerPlaylistItemClickListener(ChannelListPlaylistAdapter.PlaylistItemClickListener onRecyclerItemClickListener) {
        this.playlistItemClickListener = onRecyclerItemClickListener;
    }

    public interface PlaylistItemClickListener {
        void onItemClick2(SonyChannelResourceBean albumItemResult);
    }

    /**
     * A null bean clears the list. getChannelResourceList must not return null, or addAll throws.
     */
    public void setChannels(SonyChannelBean channelBean) {
        // Clearing before addAll makes each call replace the rows: 4 rows, then a bean with 1
        // resource, leaves 1 row; a null bean leaves 0.
        channelList.clear();
        if (channelBean != null) {
            channelList.addAll(channelBean.getChannelResourceList());
        }

        // Rebinds every visible row, so each row's position tag is rewritten to match the new
        // list.
        notifyDataSetChanged();
    }



}
