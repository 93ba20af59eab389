/*
 * Shows album rows in a RecyclerView and opens an album's detail screen on tap. updateData copies
 * the items of the latest album list bean into items, which getItemCount, binding and clicks all
 * index by position. Each bind fills the texts, loads the cover through Glide and tags the row
 * with its position. A single shared listener reads that tag, builds a PlaylistBean of type
 * "ALBUMS", starts TidalPlaylistInfoActivity and then posts the bean as a sticky event.
 */
package app.tidal.ui;

import app.event.IndexedItem;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.onlinesource.tidal.TidalPlaylistInfoActivity;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.tools.OnMultiClickListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.annotation.NonNull;

import app.online.model.PlaylistBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TidalAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public TidalAlbumListBean albumListBean;
    public ItemClickListener clickListener;
    /**
     * Holds the rows currently shown. It is cleared and refilled by updateData, so the adapter
     * never indexes the bean directly.
     */
    public List<TidalAlbumListBean.ItemsBean> items = new ArrayList<>();
    public OnRecyclerItemClickListener itemClickListener;

    public TidalAlbumAdapter(Context context) {
        this.context = context;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(OnlineTrack onlineTrack);
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.itemClickListener = onRecyclerItemClickListener;
    }

    /**
     * Glide shows the skin's default collection cover until the image arrives.
     * DiskCacheStrategy.SOURCE keeps the downloaded source data on disk.
     */
    private void downLoadImage(String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.default_online_collection_cover)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * Any collection that is not an album list keeps the previous album bean, and the rows are
     * refilled from it. Items are cleared first even when no bean is held.
     */
    public void updateData(TrackCollection data) {
        if(data instanceof TidalAlbumListBean) {
            albumListBean = (TidalAlbumListBean) data;
        }

        items.clear();

        if (albumListBean != null) {
            items.addAll(albumListBean.getItems());
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // items starts non-null, so this returns 0 only if the public field has been set to null
        // from outside.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns an AlbumViewHolder for every view
        // type.
        AlbumViewHolder albumHolder = (AlbumViewHolder)holder;
        TidalAlbumListBean.ItemsBean item =  items.get(position);

        albumHolder.albumNameText.setText(item.getAlbumName());
        albumHolder.artistNameText.setText(item.getArtistName());

        // The raw cover value is turned into a full image URL before loading. The click handler
        // builds its URL the same way.
        downLoadImage(TidalManager.getPlaylistImageUrl(item.getCover()), albumHolder.coverImage);

        // The shared click listener reads the position from this tag. It is reset on every bind,
        // so a recycled view carries its current position.
        albumHolder.rootView.setTag(position);
        // Keeps the first four characters. A shorter string throws
        // StringIndexOutOfBoundsException.
        albumHolder.dateText.setText(item.getStreamStartDate().substring(0, 4));
        // The badge shows only for the exact value "HI_RES".
        albumHolder.hiResBadge.setVisibility(item.getAudioQuality().equals("HI_RES") ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching, so its layout params fit the
        // RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.tidal_search_album_item, parent, false);
        // One listener instance serves every item view. It tells rows apart by their tag.
        if (clickListener == null) {
            clickListener = new ItemClickListener();
        }

        view.setOnClickListener(clickListener);
        return new AlbumViewHolder(view);
    }

    /**
     * As an inner class it reads the adapter's items and context directly. The row is identified
     * only by the view tag.
     */
    public class ItemClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            // Unboxes the Integer that onBindViewHolder stored on the row's root view.
            int position = ((Integer)(v.getTag())).intValue();
            TidalAlbumListBean.ItemsBean itemsBean = items.get(position);

            // The artist id is narrowed to int by the cast, so a value above Integer.MAX_VALUE
            // wraps around.
            PlaylistBean albumBean = new PlaylistBean("ALBUMS",
                    itemsBean.getId(),
                    itemsBean.getContentId(),
                    itemsBean.getTitle(),
                    TidalManager.getPlaylistImageUrl(itemsBean.getCover()),
                    itemsBean.getDescription(),
                    itemsBean.getArtistName(),
                    (int) itemsBean.getArtistId());

            Intent intent = new Intent(context, TidalPlaylistInfoActivity.class);
            context.startActivity(intent);

            // Sticky, so the started activity receives the album when it registers after launch.
            EventBus.getDefault().postSticky(new IndexedItem(38, 39, albumBean));
        }
    }

    /**
     * Looks up the child views once per inflated row, so rebinding a recycled row does no
     * findViewById calls.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView coverImage;
        public TextView albumNameText;
        public TextView artistNameText;
        public TextView dateText;
        public ImageView hiResBadge;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root view receives the position tag and the shared click listener.
            rootView = itemView;

            coverImage = itemView.findViewById(R.id.cover_image);
            albumNameText = itemView.findViewById(R.id.album_name);
            artistNameText = itemView.findViewById(R.id.artist_name);
            dateText = itemView.findViewById(R.id.text_date);
            hiResBadge = itemView.findViewById(R.id.badge_hires);
        }
    }
}
