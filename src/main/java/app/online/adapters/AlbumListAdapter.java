/*
 * Shows Qobuz album items in a RecyclerView and opens an album page when a row is tapped.
 * setAlbumListBean copies a QobuzAlbumListBean's items into albums and refreshes the list.
 * onBindViewHolder fills title, artist and cover and stores the row position as the item view's
 * tag. A single AlbumClickListener, created with the first view, reads that tag, builds a
 * PlaylistBean from the album, starts QobuzAlbumInfoActivity and posts the bean as a sticky
 * EventBus event.
 */
package app.online.adapters;

import app.event.IndexedItem;
import app.online.model.PlaylistBean;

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
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.onlinesource.qobuz.QobuzAlbumInfoActivity;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.tools.OnMultiClickListener;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<QobuzAlbumListBean.AlbumsBean.ItemsBean> albums = new ArrayList<>();

    public AlbumListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Static accessors through which the inner click listener reaches the adapter's list and
     * context; the raw List type forces the listener to cast each element.
     */
    public static List getAlbums(AlbumListAdapter adapter) {
        return adapter.albums;
    }

    public static Context getContext(AlbumListAdapter adapter) {
        return adapter.context;
    }

    public QobuzAlbumListBean albumListBean;
    public void setAlbumListBean(TrackCollection albumListBean) {
        // A collection that is not a QobuzAlbumListBean, null included, leaves the previous
        // albumListBean in place, so the list is rebuilt from the last Qobuz bean rather than
        // emptied.
        if(albumListBean instanceof QobuzAlbumListBean){
            this.albumListBean = (QobuzAlbumListBean) albumListBean;
        }
        // Clearing before addAll replaces the rows instead of appending to them, and the refresh
        // below redraws the whole list.
        albums.clear();
        if(this.albumListBean!=null) {
            albums.addAll(this.albumListBean.getAlbums().getItems());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // albums is a public field and can be set to null from outside, in which case the list
        // shows no rows.
        if(albums!=null){
            return albums.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int i) {
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        QobuzAlbumListBean.AlbumsBean.ItemsBean albumsBean = albums.get(i);
        holder.titleView.setText(albumsBean.getAlbumName());
        holder.artistView.setText(albumsBean.getArtistName());
        // The album's cover id is turned into a full image URL by TidalManager.getPlaylistImageUrl
        // before it is loaded.
        downLoadImage(TidalManager.getPlaylistImageUrl(albumsBean.getCover()),holder.coverView);
        // The tag must be reset on every bind because a recycled view moves to a new position, and
        // the click listener reads the row from this tag.
        holder.itemView.setTag(i);
        holder.badgeView.setVisibility(View.GONE);
    }

    public AlbumClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.album_item_simple_layout, viewGroup,false);
        // Created once and shared by every row; it finds the tapped album from the view's tag, so
        // one instance serves all positions.
        if(clickListener == null){
            clickListener = new AlbumClickListener();
        }
        view.setOnClickListener(clickListener);
        return  new AlbumViewHolder(view);
    }

    public class AlbumViewHolder extends  RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView artistView;
        public TextView countView;
        public ImageView coverView;
        public ImageView badgeView;
        public View itemView;

        /**
         * Looks up the child views once per inflated layout so that binding does not search the
         * view tree again.
         */
        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView =itemView;
            coverView = (ImageView) itemView.findViewById(R.id.album_cover);
            titleView = (TextView) itemView.findViewById(R.id.album_title);
            artistView = (TextView) itemView.findViewById(R.id.album_intro);
            countView = (TextView) itemView.findViewById(R.id.album_songs_count);
            badgeView = (ImageView) itemView.findViewById(R.id.right_icon);
        }
    }

    public OnRecyclerItemClickListener itemClickListener;
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface OnRecyclerItemClickListener{
        public void onItemClick(OnlineTrack playlistBean);
    }

    public class AlbumClickListener extends OnMultiClickListener{

        @Override
        public void onMultiClick(View v) {
            // The tag holds a boxed Integer set in onBindViewHolder; the cast unboxes it to the
            // row index.
            int position = (int) v.getTag();
            QobuzAlbumListBean.AlbumsBean.ItemsBean albumsBean = (QobuzAlbumListBean.AlbumsBean.ItemsBean) AlbumListAdapter.getAlbums(AlbumListAdapter.this).get(position);
            // Copies the album's content id, title, large image URL and artist name and id into a
            // PlaylistBean of type "ALBUMS".
            PlaylistBean playlistBean = new PlaylistBean("ALBUMS", 0, albumsBean.getContentId(), albumsBean.getTitle(), albumsBean.getImage().getLarge(), "", albumsBean.getArtist().getName(),albumsBean.getArtist().getId());
            // The activity is started before the event is posted; because the post is sticky, a
            // subscriber that registers after this call still receives the bean.
            AlbumListAdapter.getContext(AlbumListAdapter.this).startActivity(new Intent(AlbumListAdapter.getContext(AlbumListAdapter.this), QobuzAlbumInfoActivity.class));
            EventBus.getDefault().postSticky(new IndexedItem(44, 45, playlistBean));
        }
    }

    /**
     * Loads the URL as a bitmap into the view, showing the square album placeholder until it
     * arrives and caching the downloaded source data on disk.
     */
    public final void downLoadImage(String avator, ImageView imageView) {
        Glide.with(context).load(avator).asBitmap()
                .placeholder(R.drawable.default_cover_album_square)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(imageView);

    }
}
