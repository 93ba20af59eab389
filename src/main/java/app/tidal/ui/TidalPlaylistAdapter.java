/*
 * Shows Tidal playlists in a RecyclerView, each row with its cover, title, subtitle and track
 * count. setData copies the items of a playlist list into the playlists list, and binding reads
 * rows from there. Every row shares one click listener, which finds its playlist through the
 * position stored in the row's tag. A click opens the playlist info activity and hands it the
 * chosen playlist as a sticky EventBus event rather than through Intent extras.
 */
package app.tidal.ui;

import androidx.annotation.NonNull;

import app.event.IndexedItem;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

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
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistInfoBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistListBean;
import com.zalvira.music.tools.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.online.model.PlaylistBean;

public class TidalPlaylistAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Created on the first onCreateViewHolder and set on every inflated row, so it must find the
     * row through the view's tag, not through captured state.
     */
    public PlaylistClickListener clickListener;

    /**
     * Holds the last playlist list given to setData, and is kept when a later call passes a
     * different collection type.
     */
    public TidalPlaylistListBean playlistList;

    public List<TidalPlaylistInfoBean> playlists = new ArrayList<>();
    public Context context;

    public OnPlaylistItemClickListener itemClickListener;


    public TidalPlaylistAdapter(Context context) {
        this.context = context;
    }


    public static final String TAG = "TidalHomePlayList";


    private void downLoadImage(String url, ImageView iv) {
        Glide.with(context)
                .load(url)
                .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_placeholder_icon_list))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv);
    }


    /**
     * Builds the subtitle from the playlist type. ARTIST gives the artist name, EDITORIAL gives
     * the fixed text by TIDAL, and any other value is shown unchanged.
     */
    public final String getSubtitleText(TidalPlaylistInfoBean playlist) {

        String type = playlist.getType();

        if ("ARTIST".equals(type)) {
            type = playlist.getArtistName();
        } else if ("EDITORIAL".equals(type)) {
            type = "by TIDAL";
        }
        return type;
    }


    /**
     * A null or non-Tidal argument leaves playlistList as it was, so the rows are rebuilt from the
     * previous list, and the full refresh redraws every row.
     */
    public void setData(TrackCollection data) {
        if (data instanceof TidalPlaylistListBean) playlistList = (TidalPlaylistListBean) data;
        playlists.clear();
        if (playlistList != null) {
            playlists.addAll(playlistList.getItems());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (playlists != null) return playlists.size();
        else return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates PlaylistViewHolder rows.
        PlaylistViewHolder p_h = (PlaylistViewHolder) holder;

        TidalPlaylistInfoBean playlist = playlists.get(position);
        p_h.titleText.setText(playlist.getTitle());
        p_h.subtitleText.setText(getSubtitleText(playlist));


        downLoadImage(TidalManager.getPlaylistImageUrl(playlist.getCover()), p_h.coverImage);
        // The position is read back by the shared click listener
        p_h.itemView.setTag(position);
        // For 12 tracks this reads 12, then a space, then the localized tracks string.
        p_h.trackCountText.setText(playlist.getNumberOfTracks() + " " + context.getString(R.string.tidal_tracks));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.tidal_view_holder_playlist, parent, false);
        if (clickListener == null) {
            clickListener = new PlaylistClickListener();
        }
        view.setOnClickListener(clickListener);
        return new PlaylistViewHolder(view);
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
            trackCountText = (TextView) itemView.findViewById(R.id.tv_count);
        }

        public ImageView coverImage;
        public TextView titleText;
        public TextView subtitleText;
        public TextView trackCountText;
        public View itemView;
    }


    public interface OnPlaylistItemClickListener {
        void onItemClick(OnlineTrack track);
    }

    public void setOnRecyclerItemClickListener(OnPlaylistItemClickListener listener) {
        itemClickListener = listener;
    }

    public class PlaylistClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            // The tag is the adapter position written in onBindViewHolder, so it points at the
            // right playlist only while the list is unchanged since that bind.
            int position = (int) v.getTag();
            TidalPlaylistInfoBean playlistInfoBean = playlists.get(position);
            // Copies the fields the info screen needs into a PlaylistBean, adding the full cover
            // URL and narrowing the artist id to int.
            PlaylistBean playlist = new PlaylistBean("PLAYLISTS",
                    0, playlistInfoBean.getContentId(),
                    playlistInfoBean.getTitle(), TidalManager.getPlaylistImageUrl(playlistInfoBean.getCover()),
                    playlistInfoBean.getDescription(), playlistInfoBean.getArtistName(), (int) playlistInfoBean.getArtistId());

            context.startActivity(new Intent(context, TidalPlaylistInfoActivity.class));
            IndexedItem eventBusBen = new IndexedItem(38, 39, playlist);
            // A sticky post keeps the event in EventBus, so the activity started above still
            // receives it when it registers after this call returns.
            EventBus.getDefault().postSticky(eventBusBen);


        }
    }


}
