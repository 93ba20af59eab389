/*
 * Turns one channel's resource beans into RecyclerView rows with a name, a subtitle and a
 * Glide-loaded cover, and reports a row click to an AreaItemClickListener. setChannels refills
 * channelList and asks for a full rebind. onBindViewHolder then stores each row's position in its
 * view tag, and the one shared AreaClickListener reads that tag to look the bean up in the same
 * list. A change to channelList that is not followed by a rebind can leave a tag pointing at
 * another bean or past the end.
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
 * Area rows for a channel. A click passes the bound bean to itemClickListener, found through the
 * position stored in the row's tag.
 */
public class ChannelListAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<SonyChannelResourceBean> channelList = new ArrayList<SonyChannelResourceBean>();
    /**
     * Null until the first onCreateViewHolder call, which creates it once and reuses it for every
     * row.
     */
    public AreaClickListener clickListener;


    public ChannelListAreaAdapter(Context context){
        this.context = context;
    }

    /**
     * Returns null while no listener has been set through setOnRecyclerItemClickListener.
     */
    public static AreaItemClickListener getItemClickListener(ChannelListAreaAdapter adapter) {
        return adapter.itemClickListener;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public static List getChannelList(ChannelListAreaAdapter adapter) {
        return adapter.channelList;
    }

    @Override
    public int getItemCount() {
        // channelList is not reassigned here but is public, so a null assigned from outside gives
        // zero rows instead of a NullPointerException.
        if (channelList != null) {
            return channelList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AreaViewHolder.
        ChannelListAreaAdapter.AreaViewHolder areaViewHolder = (ChannelListAreaAdapter.AreaViewHolder) holder;
        // position is below getItemCount, which is channelList.size(), so get stays in range while
        // the list only changes before a notify call.
        SonyChannelResourceBean resourceBean = channelList.get(position);

        areaViewHolder.nameText.setText(resourceBean.getName());
        areaViewHolder.subtitleText.setText(resourceBean.getSubTitle());
        loadCover(resourceBean.getIcon(),areaViewHolder.coverImage);
        // AreaClickListener reads this position to look the item up in channelList.
        areaViewHolder.rootView.setTag(Integer.valueOf(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // parent still lets the layout's own params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.sony_online_homepage_area_item, parent, false);
        // One shared listener instance, created on first use, handles every row.
        if (clickListener == null) {
            clickListener = new ChannelListAreaAdapter.AreaClickListener();
        }
        view.setOnClickListener(clickListener);

        return new ChannelListAreaAdapter.AreaViewHolder(view);
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView    coverImage;
        public TextView nameText;
        public TextView subtitleText;


        public AreaViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;

            coverImage = (ImageView) itemView.findViewById(R.id.area_img);
            nameText = (TextView) itemView.findViewById(R.id.area_item_title);
            subtitleText = (TextView) itemView.findViewById(R.id.area_item_explain);
        }
    }

    public class AreaClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            // The tag holds the position from the latest bind, so the lookup below takes the bean
            // the row currently shows.
            Integer i = (Integer) v.getTag();
            // Clicks are dropped while no listener is set.
            if (null != itemClickListener) {
                itemClickListener.onItemClick(channelList.get(i));
            }

        }
    }

    private void loadCover(String url, ImageView imageView) {
        // Glide loads asynchronously and shows the placeholder until the bitmap is ready;
        // DiskCacheStrategy.SOURCE keeps the downloaded source data in the disk cache.
        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.skin_default_album_small).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    public ChannelListAreaAdapter.AreaItemClickListener itemClickListener;

    /**
     * AreaClickListener reads this field at click time, so a new listener applies from the next
     * click and null turns clicks off.
     */
    public void setOnRecyclerItemClickListener(ChannelListAreaAdapter.AreaItemClickListener onRecyclerItemClickListener) {
        this.itemClickListener = onRecyclerItemClickListener;
    }

    public interface AreaItemClickListener {
        void onItemClick(SonyChannelResourceBean albumItemResult);
    }

    /**
     * A null bean clears the list. getChannelResourceList must be non-null, because addAll throws
     * on null.
     */
    public void setChannels(SonyChannelBean channelBean) {
        // Clearing first makes each call replace the rows rather than add to them: 3 rows, then a
        // bean with 2 resources, gives 2 rows.
        channelList.clear();
        if (channelBean != null) {
            channelList.addAll(channelBean.getChannelResourceList());
        }

        // Rebinds every visible row, which also rewrites each row's position tag.
        notifyDataSetChanged();
    }


}
