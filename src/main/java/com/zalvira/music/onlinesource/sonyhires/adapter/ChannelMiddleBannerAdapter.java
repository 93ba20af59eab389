/*
 * Shows a RecyclerView of banner images, one per channel resource, and hands the whole clicked
 * resource to a caller-set listener. updateBanners replaces the list. Each bind starts the image
 * load and stores the row position as the row view's tag, and the one shared BannerClickListener
 * reads that tag back to find the resource.
 */
package com.zalvira.music.onlinesource.sonyhires.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.tools.OnMultiClickListener;

import android.graphics.Bitmap;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class ChannelMiddleBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ChannelMiddleBannerAdapter(Context context){
        this.context = context;
    }

    public Context context;

    /**
     * updateBanners copies entries into this list rather than keeping the caller's list, so later
     * changes to the caller's list don't reach the adapter.
     */
    public List<SonyChannelResourceBean> banners = new ArrayList<>();

    public OnBannerItemClickListener bannerItemClickListener;
    @Override
    public int getItemCount() {
        if(banners != null)
            return banners.size();
        else
            return 0;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        String icon = banners.get(position).getIcon();


        loadBanner(icon,bannerViewHolder.bannerImage);

        // BannerClickListener uses this tag to map a click back to banners. Recycling a row
        // overwrites it with the new position.
        bannerViewHolder.itemView.setTag(position);

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        //加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.sony_online_homepage_banner_item,parent,false);

        // Created once and shared by all rows, since it finds its item through the view tag rather
        // than holding one.
        if(bannerClickListener == null)
            bannerClickListener = new BannerClickListener();
        view.setOnClickListener(bannerClickListener);
        return new BannerViewHolder(view);
    }


    class BannerViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public ImageView bannerImage;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);

            this.itemView = itemView;
            this.bannerImage = itemView.findViewById(R.id.banner_img);
        }
    }

    public BannerClickListener bannerClickListener;

    public class BannerClickListener extends OnMultiClickListener{

        @Override
        public void onMultiClick(View v) {
            int position = (int)v.getTag();

            //调用接口的点击事件
            if(bannerItemClickListener != null){
                // Passes the full resource rather than an id, so the listener gets every field of
                // the clicked banner.
                bannerItemClickListener.onBannerClick(banners.get(position));
            }

        }
    }

    private void loadBanner(String url,ImageView view){
        // SOURCE keeps the original downloaded data in the disk cache. BannerImageListener sets
        // the bitmap rather than Glide filling the view, and no placeholder is configured, so the
        // image stays as it was until the load finishes.
        Glide.with(context).load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new BannerImageListener(this,view,view));
    }

    public void updateBanners(List<SonyChannelResourceBean> banners){
        this.banners.clear();
        // A null list simply leaves the adapter empty.
        if(banners != null){
            this.banners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    public interface OnBannerItemClickListener{
        public void onBannerClick(SonyChannelResourceBean channelResourceBean);
    }

    public void setOnRecyclerMiddleBannerClickListener(OnBannerItemClickListener onBannerItemClickListener){
        this.bannerItemClickListener = onBannerItemClickListener;
    }

    /**
     * Puts a loaded banner into its row's image.
     */
    public static class BannerImageListener extends SimpleTarget<Bitmap> {
        private final ImageView imageView;

        public BannerImageListener(ChannelMiddleBannerAdapter adapter, View itemView, ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            imageView.setImageBitmap(resource);
        }
    }
}
