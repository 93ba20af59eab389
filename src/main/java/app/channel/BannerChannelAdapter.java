/*
 * Shows a list of channel resource items as banner images in a RecyclerView, with each image drawn
 * with rounded corners. setChannels replaces the list. onBindViewHolder loads the icon and records
 * the row's position in the root view's tag. A single shared click listener reads that tag and
 * passes the matching item to the registered OnBannerItemClickListener.
 */
package app.channel;

import com.bumptech.glide.Glide;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.tools.OnMultiClickListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel adapter
 */
public class BannerChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnBannerItemClickListener itemClickListener;
    public List<SonyChannelResourceBean> items;
    public Context context;

    public BannerChannelAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Loads the icon as a bitmap through RoundedImageTarget, with no placeholder; SOURCE caches
     * the downloaded data.
     */
    private void downLoadImage(String url, ImageView imageView) {
        Glide.with(this.context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy( DiskCacheStrategy.SOURCE)
                .into(new RoundedImageTarget(imageView));
    }

    /**
     * Shows the loaded bitmap with rounded corners.
     */
    private class RoundedImageTarget extends BitmapImageViewTarget {

        public RoundedImageTarget(ImageView view) {
            super(view);
        }

        /**
         * super.setResource first puts the plain bitmap into the view, and that is then replaced
         * by a drawable of the same bitmap with corners rounded by 8 pixels.
         */
        @Override
        public void setResource(Bitmap resource) {
            super.setResource(resource);
            RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
            d.setCornerRadius(8);
            ImageView imageView = this.view;
            imageView.setImageDrawable(d);
        }
    }

    /**
     * Takes the item list directly rather than a channel bean; a null list empties the banner, and
     * the items are copied into the adapter's own list.
     */
    public void setChannels(List<SonyChannelResourceBean> channels) {
        items.clear();
        if (channels != null) {
            items.addAll(channels);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list is a public field, so a null value is treated as zero rows.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is stored in the tag on every bind, so a recycled view always points at the
        // item it currently shows.
        downLoadImage(items.get(position).getIcon(), ((BannerViewHolder) holder).image);
        ((BannerViewHolder) holder).rootView.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_sony_channel_group_bannear, parent, false);
        // Created once on the first inflation and reused for every row, since the item comes from
        // the view's tag.
        if (clickListener == null) {
            clickListener = new BannerItemClickListener();
        }
        itemView.setOnClickListener(clickListener);
        return new BannerViewHolder(itemView);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public View rootView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            this.image = (ImageView) itemView.findViewById(R.id.sony_banner_image);
        }
    }

    public BannerItemClickListener clickListener;

    public class BannerItemClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            // The position read here is the one onBindViewHolder last stored for this view.
            int position = (int) v.getTag();

            if (itemClickListener != null) {
                itemClickListener.onItemSelected(
                        items.get(position));
            }
        }
    }

    public interface OnBannerItemClickListener {
        void onItemSelected(SonyChannelResourceBean item);
    }

    public void setOnRecyclerMiddleBannerClickListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
