/*
 * Feeds a RecyclerView with one row per channel resource, showing its name, artist, icon and a
 * strip of label images, and turns row clicks into an album id for a caller-set listener.
 * updateChannel replaces the list and redraws. onBindViewHolder stores each row's position as the
 * row view's tag, and the single shared TrackClickListener reads that tag back on click to look up
 * the resource. Glide decodes the label images, and ChannelLabelImageListener sizes them.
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

public class ChannelListTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "ChannelListViewAdapter";

    public Context context;

    /**
     * Starts empty and is refilled through updateChannel. The field is public and could be
     * reassigned, which is why getItemCount also handles null.
     */
    public List<SonyChannelResourceBean> channelResources = new ArrayList<>();

    public TrackItemClickListener trackItemClickListener;

    public ChannelListTrackAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {

        if(channelResources != null)
            return channelResources.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only TrackViewHolder, whatever the view
        // type.
        TrackViewHolder trackViewHolder = (TrackViewHolder) holder;
        SonyChannelResourceBean channelResourceBean = channelResources.get(position);
        // TrackClickListener reads this tag on click. Rebinding a recycled row overwrites it with
        // the new position.
        trackViewHolder.itemView.setTag(position);
        trackViewHolder.nameView.setText(channelResourceBean.getName());
        trackViewHolder.artistView.setText(channelResourceBean.getArtist());
        String url = channelResourceBean.getIcon();
        loadIcon(url,trackViewHolder.iconView);
        //加载标签
        String labelList = channelResourceBean.getLabelList();
        //判断标签是否有效
        trackViewHolder.labelContainer.removeAllViews();
        // Old labels were cleared just above so a recycled row does not keep the previous track's
        // labels. The label text is a JSON array parsed into AlbumLabel objects, and each label
        // except one named membershipPremium gets its own image view, in array order. For example,
        // three labels where the second is membershipPremium give two images.
        if(!TextUtils.isEmpty(labelList)){
            List<AlbumLabel> labels = JSON.parseArray(labelList,AlbumLabel.class);
            if(labels != null && labels.size() > 0){
                //轮询添加
                int labelCount = labels.size();

                for(int i = 0; i < labelCount;i++){
                    String name = labels.get(i).getName();
                    if(!name.equals("membershipPremium")){
                        String labelUrl = labels.get(i).getUrl();
                        ImageView label = createLabelView(labelUrl);
                        trackViewHolder.labelContainer.addView(label);
                    }
                }
            }

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sony_online_homepage_track_item,parent,false);
        // One listener is created lazily and shared by every row. This works because it finds the
        // item through the clicked view's tag rather than holding a position.
        if(trackClickListener == null)
            trackClickListener = new TrackClickListener();
        view.setOnClickListener(trackClickListener);
        return new TrackViewHolder(view);
    }

    public void setTrackItemClickListener(TrackItemClickListener trackItemClickListener) {
        this.trackItemClickListener = trackItemClickListener;
    }

    public interface TrackItemClickListener {
        public void onTrackClick(String albumId);
    }

    /**
     * Clearing first means a null channel leaves the list empty, and notifyDataSetChanged then
     * redraws every row.
     */
    public void updateChannel(SonyChannelBean channel){
        this.channelResources.clear();
        if(channel != null)
            this.channelResources.addAll(channel.getChannelResourceList());
        notifyDataSetChanged();
    }

    class TrackViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public ImageView iconView;

        public TextView nameView;

        public TextView artistView;

        public LinearLayout labelContainer;

        public TrackViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.nameView = itemView.findViewById(R.id.track_tv_name);
            this.artistView = itemView.findViewById(R.id.track_tv_singer);
            this.iconView = itemView.findViewById(R.id.track_img_ic);
            this.labelContainer = itemView.findViewById(R.id.sony_hires_ic);
        }
    }

    public class TrackClickListener extends OnMultiClickListener{

        @Override
        public void onMultiClick(View v) {
            // The tag holds the position from the row's last bind. With no listener registered,
            // the click does nothing.
            int position = (Integer)v.getTag();
            if(trackItemClickListener != null){
                trackItemClickListener.onTrackClick(channelResources.get(position).getId());
            }
        }
    }

    public TrackClickListener trackClickListener;

    /**
     * Shows the default small music drawable until the bitmap arrives.
     */
    private void loadIcon(String url, ImageView view){
        Glide.with(context).load(url)
                .asBitmap()
                .placeholder(R.drawable.skin_default_music_small)
                .into(view);
    }

    /**
     * Returns the view at once, empty and with no layout params of its own.
     * ChannelLabelImageListener sets its size and bitmap once the load finishes, and RESULT keeps
     * the transformed image in the disk cache.
     */
    private ImageView createLabelView(String url){

        ImageView labelView = new ImageView(context);
        Glide.with(context).load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new ChannelLabelImageListener(this,labelView));


        return labelView;
    }

    /**
     * Shows a loaded label at 13 dp high with its width in proportion and a 5 dp gap after it.
     */
    public static class ChannelLabelImageListener extends SimpleTarget<Bitmap> {
        private final Context context;
        private final ImageView imageView;

        public ChannelLabelImageListener(ChannelListTrackAdapter adapter, ImageView imageView) {
            this.context = adapter.context;
            this.imageView = imageView;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            int height = GetSize.dip2px(context, 13);
            // Keeps the aspect ratio in integer pixels. If dip2px gives 39 px, a 120 by 40 bitmap
            // becomes 120*39/40 = 117 px wide. The multiply comes before the division, so the
            // scale is not truncated to zero first.
            int width = resource.getWidth() * height / resource.getHeight();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(0, 0, GetSize.dip2px(context, 5), 0);
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(resource);
        }
    }
}
