/*
 * Shows a channel's resource items as playlist rows in a RecyclerView. setChannel copies the
 * channel's resource list and redraws. onBindViewHolder sets the title, loads the cover through
 * Glide and stores the row's position in the root view's tag. A single click listener, created
 * with the first row, reads that tag and passes the item at that position to the registered
 * OnPlaylistItemClickListener.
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
public class PlaylistChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public List<SonyChannelResourceBean> items ;
    public OnPlaylistItemClickListener itemClickListener ;
    public Context context ;

    public PlaylistChannelAdapter(Context context){
        items = new ArrayList<>() ;
        this.context = context ;

    }

    /**
     * Shows default_image while loading; RESULT caches the transformed, sized bitmap rather than
     * the source data.
     */
    private void downLoadImage(String url, ImageView imageView) {

        Glide.with(this.context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.default_image)
                .diskCacheStrategy( DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    /**
     * Clears the list before copying, so the old rows are always replaced; a null channel leaves
     * it empty until the next call.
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
        // items is public and may be set to null from outside; that case counts as no rows.
        if (items != null){
            return items.size() ;
        }
        return 0 ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only the title and cover are filled from the item, and the other views in the holder
        // keep whatever the layout or an earlier bind left in them.
        SonyChannelResourceBean playlistItem = items.get(position) ;

        ((PlaylistViewHolder)holder).title.setText(playlistItem.getName());

        downLoadImage(playlistItem.getIcon(), ((PlaylistViewHolder)holder).image) ;

        ((PlaylistViewHolder)holder).rootView.setTag(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_sony_channel_group_playlist,parent,false) ;
        // Lazily created and shared by all rows, since it takes its item from the view's tag
        // rather than holding a reference to one.
        if (clickListener == null){
            clickListener = new PlaylistItemClickListener() ;
        }

        itemView.setOnClickListener(clickListener);

        return new PlaylistViewHolder(itemView);
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {

        public ImageView image ;
        public ImageView firstBadge;
        public ImageView secondBadge ;
        public TextView title ;
        public TextView artist ;
        public TextView subtitle ;
        public View rootView ;

        public PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView ;
            image = itemView.findViewById(R.id.iv_song) ;
            firstBadge = itemView.findViewById(R.id.first_badge);
            secondBadge = itemView.findViewById(R.id.second_badge);
            title = itemView.findViewById(R.id.tv_title) ;
            artist = itemView.findViewById(R.id.tv_artist) ;
            subtitle = itemView.findViewById(R.id.tv_subtitle) ;
        }
    }

    public PlaylistItemClickListener clickListener ;

    public class PlaylistItemClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            // The tag holds the position written by onBindViewHolder, and the item is fetched from
            // items at click time.
            int position = (int) v.getTag();

            if (itemClickListener != null) {
                itemClickListener.onItemSelected3(
                        items.get(position));
            }
        }
    }

    public interface OnPlaylistItemClickListener {
        void onItemSelected3(SonyChannelResourceBean item);
    }

    public void setOnRecyclerPlaylistItemClickListener(OnPlaylistItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
