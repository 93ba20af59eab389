/*
 * Shows channel resource items as album rows in a RecyclerView, each with name, artist, a
 * Glide-loaded cover and a strip of small label images. setChannel replaces the whole list and
 * redraws. onCreateViewHolder inflates a row and gives it one shared click listener.
 * onBindViewHolder fills the row and stores its position in the root view's tag. On a click, the
 * listener reads that tag back and passes the item at that position to the registered
 * OnAlbumItemClickListener.
 */
package app.channel;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.Util;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.animation.GlideAnimation;

import java.util.ArrayList;
import java.util.List;

public class AlbumChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Backing list for all rows, read by position both when binding and when a row is clicked.
     */
    public List<SonyChannelResourceBean> items ;
    public OnAlbumItemClickListener itemClickListener ;
    public Context context ;

    public AlbumChannelAdapter(Context context){
        items = new ArrayList<>() ;
        this.context = context ;
    }

    /**
     * Loads the cover as a bitmap and shows default_image until it arrives; SOURCE caches the
     * downloaded data rather than the resized result.
     */
    private void downLoadImage(String url, ImageView imageView) {
        Glide.with(this.context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.default_image)
                .diskCacheStrategy( DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Replaces every row with the channel's resource list; a null channel leaves the adapter
     * empty, and notifyDataSetChanged makes the RecyclerView rebind everything.
     */
    public void setChannel(SonyChannelBean channel){
        items.clear() ;
        if (channel != null){
            items.addAll(channel.getChannelResourceList()) ;
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The field is public and could be set to null from outside, so that case counts as zero
        // rows.
        if (items != null){
            return items.size() ;
        }
        return 0 ;
    }

    /**
     * The position is written to the root view's tag on every bind because holders are reused for
     * other positions, and the shared click listener reads the item back from that tag.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder ;
        SonyChannelResourceBean albumItem = items.get(position) ;
        ((AlbumViewHolder)holder).title.setText(albumItem.getName());
        ((AlbumViewHolder)holder).artist.setText(albumItem.getArtist());
        downLoadImage(albumItem.getIcon(), ((AlbumViewHolder)holder).image) ;

        String labelListStr = albumItem.getLabelList() ;

        ((AlbumViewHolder)holder).labelContainer.removeAllViews();
        // The container is cleared first because a recycled holder still carries the labels of its
        // previous row; an empty or null string leaves it empty.
        if (!TextUtils.isEmpty(labelListStr)){
            // The string is parsed as a JSON array of AlbumLabel, and each label's URL becomes one
            // image, added in array order.
            List<AlbumLabel> labelList = AliJsonUtil.getArrayList(labelListStr, AlbumLabel.class);
            if (labelList != null && labelList.size() > 0) {
                for (int i = 0; i < labelList.size(); i++) {
                    ImageView labelImage = createLabelImage(labelList.get(i).getUrl()) ;
                    ((AlbumViewHolder)holder).labelContainer.addView(labelImage);
                }
            }
        }

        ((AlbumViewHolder)holder).rootView.setTag(position);

    }

    /**
     * Label Url 转换
     */
    public final ImageView createLabelImage(String url){
        // Returns the ImageView at once while it is still empty, so the caller can add it straight
        // away; Glide fills in the bitmap and size later.
        ImageView imageView = new ImageView(context) ;
        Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        int desHeight = Util.dip2px(context,13) ;
                        // Fixes the height at Util.dip2px(context, 13) and keeps the aspect ratio:
                        // a 200×100 bitmap with a 39-pixel height gets width 200*39/100 = 78, and
                        // integer division drops any fraction.
                        int desWidth = resource.getWidth() * desHeight / resource.getHeight() ;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(desWidth, desHeight);
                        params.setMargins(0, 0, Util.dip2px(context, 7), 0);
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(resource);
                    }
                });
        return imageView ;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_sony_channel_group_album,parent,false) ;
        // One listener instance is created lazily and shared by all rows, because it finds its
        // item through the clicked view's tag.
        if (clickListener == null){
            clickListener = new AlbumItemClickListener() ;
        }
        itemView.setOnClickListener(clickListener);

        return new AlbumViewHolder(itemView) ;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder{

        public ImageView image ;
        public TextView title ;
        public TextView artist ;
        public LinearLayout labelContainer ;
        public View rootView ;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView ;
            image = itemView.findViewById(R.id.iv_song) ;
            title = itemView.findViewById(R.id.tv_title) ;
            artist = itemView.findViewById(R.id.tv_artist) ;
            labelContainer = itemView.findViewById(R.id.layout_label) ;
        }
    }

    public AlbumItemClickListener clickListener ;

    public class AlbumItemClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            // The tag holds the position written by onBindViewHolder; the item is looked up in
            // items when the click happens.
            int position = (int) v.getTag();

            if (itemClickListener != null) {
                itemClickListener.onItemSelected4(
                        items.get(position));
            }
        }
    }

    public interface OnAlbumItemClickListener {
        void onItemSelected4(SonyChannelResourceBean item);
    }

    public void setOnRecyclerItemClickListener(OnAlbumItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
