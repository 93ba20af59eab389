/*
 * Shows a channel's resource items as track rows in a RecyclerView, each with title, artist, a
 * cover and a strip of label images. setChannel replaces the list. onBindViewHolder stores the
 * row's position in the root view's tag, fills the texts, loads the cover and rebuilds the labels
 * from a JSON string on the item. A single shared click listener reads the tag and passes only the
 * clicked item's id to the registered OnTrackClickListener.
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

/**
 * A channel adapter
 */
public class TrackChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ChannelListViewAdapter";

    public List<SonyChannelResourceBean> items ;
    public OnTrackClickListener itemClickListener ;
    public Context context ;

    public TrackChannelAdapter(Context context){
        items = new ArrayList<>() ;
        this.context = context ;
    }

    /**
     * Loads the cover with default_image_new as the placeholder; no disk cache strategy is chosen
     * here, unlike the label images.
     */
    private void downLoadImage(String url, ImageView imageView) {

        Glide.with(this.context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.default_image_new)
                .into(imageView);
    }

    /**
     * Returns an empty ImageView at once so it can be added to the container straight away; Glide
     * sizes it and sets the bitmap later, when the load completes.
     */
    private ImageView createLabelImage(String url){
        ImageView imageView = new ImageView(context) ;

        Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        int desHeight = Util.dip2px(context,12) ;
                        // Fixes the height at Util.dip2px(context, 12) and keeps the aspect ratio:
                        // a 90×30 bitmap with a 36-pixel height gets width 90*36/30 = 108, and
                        // integer division truncates.
                        int desWidth = resource.getWidth() * desHeight / resource.getHeight() ;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(desWidth,desHeight) ;
                        // A right margin from Util.dip2px(context, 3) separates neighbouring
                        // labels.
                        params.setMargins(0,0,Util.dip2px(context,3),0);
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(resource);
                    }
                });
        return imageView ;
    }

    /**
     * Clears first and copies the channel's resource list; a null channel leaves no rows.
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
        if (items != null){
            return items.size() ;
        }
        return 0 ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TrackViewHolder trackHolder = (TrackViewHolder) holder ;
        SonyChannelResourceBean atrackItem = items.get(position) ;
        // The tag is set on every bind because holders are reused, and the click listener depends
        // on it to find the right item.
        trackHolder.rootView.setTag(position);
        trackHolder.title.setText(atrackItem.getName());
        trackHolder.artist.setText(atrackItem.getArtist());

        downLoadImage(atrackItem.getIcon(), trackHolder.cover) ;

        String labelListStr = atrackItem.getLabelList() ;

        // Removes the labels left over from the previous row this holder showed before adding the
        // new ones; an empty string leaves the strip empty.
        trackHolder.labelContainer.removeAllViews();
        if (!TextUtils.isEmpty(labelListStr)){
            // The label string is parsed as a JSON array of AlbumLabel, and each kept entry adds
            // one image in array order.
            List<AlbumLabel> labelList = AliJsonUtil.getArrayList(labelListStr, AlbumLabel.class);
            if (labelList != null && labelList.size() > 0) {
                for (int i = 0; i < labelList.size(); i++) {
                    // Labels named exactly "membershipPremium" are not shown on track rows, and
                    // all other labels are added.
                    if (labelList.get(i).getName().equals("membershipPremium")){
                        continue;
                    }
                    ImageView labelImage = createLabelImage(labelList.get(i).getUrl()) ;
                    trackHolder.labelContainer.addView(labelImage);
                }
            }
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_sony_channel_group_track,parent,false) ;
        // Created on the first inflation and shared by all rows, since the item is found through
        // the clicked view's tag.
        if (clickListener == null){
            clickListener = new TrackItemClickListener() ;
        }
        itemView.setOnClickListener(clickListener);

        return new TrackViewHolder(itemView);
    }

    public class TrackViewHolder extends RecyclerView.ViewHolder{

        public TextView title ;
        public TextView artist ;
        public ImageView cover ;
        public LinearLayout labelContainer ;
        public View rootView ;

        public TrackViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView ;
            title = itemView.findViewById(R.id.tv_track_title) ;
            artist = itemView.findViewById(R.id.tv_track_artist) ;
            cover = itemView.findViewById(R.id.iv_track_cover) ;
            labelContainer = itemView.findViewById(R.id.layout_track_label) ;
        }
    }

    public TrackItemClickListener clickListener ;

    public class TrackItemClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            // The position stored by onBindViewHolder picks the item, and only its id is passed
            // on, not the whole item.
            int position = (int) v.getTag();

            if (itemClickListener != null) {
                itemClickListener.onTrackSelected(
                        items.get(position).getId());
            }
        }
    }


    /**
     * Callback that receives the id of the clicked track's resource item.
     */
    public interface OnTrackClickListener {
        void onTrackSelected(String id);
    }

    public void setTrackItemClickListener(OnTrackClickListener listener) {
        this.itemClickListener = listener;
    }
}
