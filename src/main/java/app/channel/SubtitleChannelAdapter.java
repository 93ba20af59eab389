/*
 * Shows a channel's resource items as rows with a cover, a title and a subtitle in a RecyclerView.
 * setChannel replaces the list and redraws. onBindViewHolder fills the row and stores its position
 * in the root view's tag. One shared click listener reads that tag and passes the item at that
 * position to the registered OnSubtitleItemClickListener.
 */
package app.channel;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.tools.OnMultiClickListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel adapter
 */
public class SubtitleChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<SonyChannelResourceBean> items ;
    public OnSubtitleItemClickListener itemClickListener ;
    public Context context ;

    public SubtitleChannelAdapter(Context context){
        this.items = new ArrayList<>() ;
        this.context = context ;
    }

    /**
     * Shows default_image until the bitmap loads; SOURCE caches the downloaded data, not the
     * resized result.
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
     * A null channel empties the list; otherwise the channel's resource list is copied in and
     * every row is rebound.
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
        // Guards against items having been set to null through the public field.
        if (items != null){
            return items.size() ;
        }
        return 0 ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SubtitleViewHolder) holder).title.setText(items.get(position).getName());
        ((SubtitleViewHolder) holder).subtitle.setText(items.get(position).getSubTitle());

        // The cover request targets the holder's ImageView, so reusing the holder for another row
        // starts a new load into the same view.
        downLoadImage(items.get(position).getIcon(),((SubtitleViewHolder) holder).image) ;

        ((SubtitleViewHolder)holder).rootView.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_sony_channel_group_subtitle,parent,false) ;
        // The listener is created with the first inflated row and then reused, because it looks up
        // its item through the clicked view's tag.
        if (clickListener == null){
            clickListener = new SubtitleItemClickListener() ;
        }

        itemView.setOnClickListener(clickListener);

        return new SubtitleViewHolder(itemView);
    }

    public class SubtitleViewHolder extends RecyclerView.ViewHolder {

        public ImageView image ;
        public TextView title ;
        public TextView subtitle ;
        public View rootView ;

        public SubtitleViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView ;
            image = itemView.findViewById(R.id.iv_subtitle_cover) ;
            title = itemView.findViewById(R.id.tv_subtitle_title) ;
            subtitle = itemView.findViewById(R.id.tv_subtitle_desc) ;
        }
    }

    public SubtitleItemClickListener clickListener ;

    public class SubtitleItemClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            // The position comes from the tag set in onBindViewHolder, and the item is read from
            // items at the moment of the click.
            int position = (int) v.getTag();

            if (itemClickListener != null) {
                itemClickListener.onItemSelected2(
                        items.get(position));
            }
        }
    }

    public interface OnSubtitleItemClickListener {
        void onItemSelected2(SonyChannelResourceBean item);
    }

    public void setOnRecyclerItemClickListener(OnSubtitleItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
