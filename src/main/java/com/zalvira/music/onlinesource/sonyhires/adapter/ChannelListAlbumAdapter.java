/*
 * Binds channel resources to album cards in a RecyclerView, each with a cover, name, artist and a
 * row of label images. setChannels refills the list, onCreateViewHolder inflates the card and
 * attaches one shared click listener, and onBindViewHolder fills the card and tags its root view
 * with its position. A click reads that tag and passes the matching resource to the listener
 * registered through setOnRecyclerItemClickListener. Label images are parsed from a JSON string on
 * each resource, loaded with Glide, and sized by LabelImageTarget once their bitmap arrives.
 */
package com.zalvira.music.onlinesource.sonyhires.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.tools.OnMultiClickListener;

import android.graphics.Bitmap;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.sydavik.utils.GetSize;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Owned by the adapter; setChannels clears and refills it in place, so the reference returned
     * by getChannelList stays the same list.
     */
    public List<SonyChannelResourceBean> channelList = new ArrayList<SonyChannelResourceBean>();
    public ChannelListAlbumAdapter.AlbumClickListener clickListener;

    public ChannelListAlbumAdapter(Context context){
        this.context = context;
    }

    /**
     * Static accessors that expose the adapter's context, item listener and raw resource list to
     * other code.
     */
    public static Context getContext(ChannelListAlbumAdapter adapter) {
        return adapter.context;
    }

    public static AlbumItemClickListener getItemClickListener(ChannelListAlbumAdapter adapter) {
        return adapter.itemClickListener;
    }

    public static List getChannelList(ChannelListAlbumAdapter adapter) {
        return adapter.channelList;
    }

    @Override
    public int getItemCount() {
        if (channelList != null) {
            return channelList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AlbumViewHolder.
        ChannelListAlbumAdapter.AlbumViewHolder albumViewHolder = (ChannelListAlbumAdapter.AlbumViewHolder) holder;
        SonyChannelResourceBean channelDetailBean = channelList.get(position);

        albumViewHolder.nameText.setText(channelDetailBean.getName());
        albumViewHolder.artistText.setText(channelDetailBean.getArtist());
        loadCover(channelDetailBean.getIcon(),albumViewHolder.coverImage);

        String labelStr = channelDetailBean.getLabelList();
        // A recycled card still holds the label views of its previous row, so they are cleared
        // before the new labels are added; a card whose label string is empty ends up with no
        // labels.
        albumViewHolder.formatContainer.removeAllViews();
        if(!TextUtils.isEmpty(labelStr)){
            // The label string is parsed as a JSON array, and each element becomes one image view,
            // added in array order.
            List<AlbumLabel> labels = JSON.parseArray(labelStr,AlbumLabel.class);
            if(labels != null && labels.size() > 0){
                for (int i = 0;i < labels.size();i++){
                    AlbumLabel label = labels.get(i);
                    ImageView img = createLabelImage(label.getUrl());
                    albumViewHolder.formatContainer.addView(img);

                }
            }
        }
        // The click listener uses this position to find the resource, so it is refreshed on every
        // bind.
        albumViewHolder.rootView.setTag(Integer.valueOf(position));
    }
    /**
     * The returned view has no layout params until LabelImageTarget sets them when the bitmap is
     * ready, and RESULT caches the decoded result on disk.
     */
    private ImageView createLabelImage(String url) {
        ImageView imgIcon = new ImageView(context);
        // The label bitmap is loaded asynchronously into the returned view
        Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(new LabelImageTarget(this, imgIcon));

        return imgIcon;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sony_online_homepage_album_item, parent, false);
        // Created once and shared by every card, since it finds its row through the view tag
        // rather than through state of its own.
        if (clickListener == null) {
            clickListener = new ChannelListAlbumAdapter.AlbumClickListener();
        }
        view.setOnClickListener(clickListener);

        return new ChannelListAlbumAdapter.AlbumViewHolder(view);
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView    coverImage;
        public TextView nameText;
        public TextView artistText;
        public LinearLayout formatContainer;


        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;

            coverImage = (ImageView) itemView.findViewById(R.id.album_img);
            nameText = (TextView) itemView.findViewById(R.id.album_name);
            artistText = (TextView) itemView.findViewById(R.id.album_singer);
            formatContainer = (LinearLayout) itemView.findViewById(R.id.container_songformat);

        }
    }

    public class AlbumClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            Integer i = (Integer) v.getTag();
            // When no item listener is registered, clicks are ignored.
            if (null != itemClickListener) {
                itemClickListener.onItemClick3(channelList.get(i));
            }

        }
    }

    private void loadCover(String url, ImageView imageView) {
        // The placeholder shows while the cover loads, and SOURCE caches the downloaded original
        // on disk.
        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.skin_default_album_small).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    public ChannelListAlbumAdapter.AlbumItemClickListener itemClickListener;

    public void setOnRecyclerItemClickListener(ChannelListAlbumAdapter.AlbumItemClickListener onRecyclerItemClickListener) {
        this.itemClickListener = onRecyclerItemClickListener;
    }

    public interface AlbumItemClickListener {
        void onItemClick3(SonyChannelResourceBean albumItemResult);
    }

    /**
     * A null channel clears the list, so the RecyclerView shows no cards.
     */
    public void setChannels(SonyChannelBean channelBean) {
        channelList.clear();
        if (channelBean != null) {
            channelList.addAll(channelBean.getChannelResourceList());
        }

        notifyDataSetChanged();
    }

    /**
     * Shows a loaded label at 13 dp high with its width in proportion and a 5 dp gap after it.
     */
    public static class LabelImageTarget extends SimpleTarget<Bitmap> {
        private final Context context;
        private final ImageView imageView;

        public LabelImageTarget(ChannelListAlbumAdapter adapter, ImageView imageView) {
            this.context = adapter.context;
            this.imageView = imageView;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            int height = GetSize.dip2px(context, 13);
            // Multiplying before dividing keeps the ratio in integer math: with a target height of
            // 26 px and a 120×40 bitmap, the width is 120 * 26 / 40 = 78 px.
            int width = resource.getWidth() * height / resource.getHeight();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(0, 0, GetSize.dip2px(context, 5), 0);
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(resource);
        }
    }
}
