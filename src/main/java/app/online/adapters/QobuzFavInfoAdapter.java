package app.online.adapters;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzFavAlbumListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one kind of Qobuz favourites in track_item_layout rows: tracks, albums, artists or
 * playlists, chosen by the constructor's type string. onBindViewHolder skips null entries, fills
 * text per type, picks a placeholder per type and then loads every non-null item's cover the same
 * way. Track rows are marked as loading or playing from loadPlayPosition, currentPlayPosition and
 * currentAudio, the last taken from PlayerManager in setCurrentPlayPosition. Row and option clicks
 * read the position from view tags and pass it to the registered listeners.
 */
public class QobuzFavInfoAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public static final String TAG = "QobuzFavInfoListAdapter";
    public List<OnlineTrack> items = new ArrayList<>();
    public Context context;
    public String type;
    /**
     * Set only when the player's current audio is a TidalAudioInfo; otherwise it keeps its
     * previous value.
     */
    public TidalAudioInfo currentAudio;
    public int currentPlayPosition = -1;
    public int loadPlayPosition = -1;

    public QobuzFavInfoAdapter(Context context, String type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    public void setData(List<OnlineTrack> items) {
        this.items.clear();
        // Copies the given list, so the adapter is unaffected by later changes to the caller's
        // list until setData is called again.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FavViewHolder holder = (FavViewHolder) viewHolder;
        OnlineTrack item = items.get(i);
        holder.root.setTag(i);
        // Null entries return after the root tag, before the option tag, listener and cover are set.
        if(null == item) return;
        holder.optionView.setTag(i);
        // Assigned in every branch below, including the final else, so the cover load after the
        // branches always has a placeholder.
        Drawable def;
        if (type.equals("tracks")) {
            holder.artistView.setText(item.getArtistName());
            holder.actionsLayout.setVisibility(View.VISIBLE);
            holder.badgeView.setVisibility(View.GONE);
            holder.titleView.setText(item.getTitle());

            if (loadPlayPosition == i) {
                AnimationTool.setLoadPlayAnimation(context, holder.titleView);
            }

            // Either a matching position or a matching content id is enough to draw the playing
            // mark, so the playing track is marked even if its row has moved.
            if (currentPlayPosition == i ||
                    (null != currentAudio && item.getContentId().equals(currentAudio.id))) {
                AnimationTool.setCurPlayAnimation(context, holder.titleView);
            }

            // Removes compound drawables unless the row is the loading row or matches currentAudio
            // on both position and id, so recycled views lose stale marks.
            if ((currentPlayPosition != i || (null == currentAudio || !currentAudio.id.equals(item.getContentId()))) &&
                    loadPlayPosition != i) {
                holder.titleView.setCompoundDrawables(null, null, null, null);
            }

            def = SkinManager.getInstance().getDrawable2(R.drawable.default_cover_track_square);
        } else if (type.equals("albums")) {
            // In "albums" mode every non-null item must be a QobuzFavAlbumListBean item, or this
            // cast throws ClassCastException.
            QobuzFavAlbumListBean.AlbumsBean.ItemBean favTracksBean = (QobuzFavAlbumListBean.AlbumsBean.ItemBean) item;
            holder.actionsLayout.setVisibility(View.VISIBLE);
            holder.artistView.setText(item.getArtistName());
            holder.titleView.setText(favTracksBean.getTitle());
            def = SkinManager.getInstance().getDrawable2(R.drawable.default_cover_album_square);
        } else if (type.equals("artists")) {
            // Artist rows show the fixed label "Artist" as their second line.
            holder.artistView.setText("Artist");
            holder.titleView.setText(item.getTitle());
            def = SkinManager.getInstance().getDrawable2(R.drawable.artist_icon);
        } else if (type.equals("playlists")) {
            // In "playlists" mode every non-null item must be a QobuzPlaylistListBean item, or
            // this cast throws.
            QobuzPlaylistListBean.PlaylistsBean.ItemsBean playlistsBean = (QobuzPlaylistListBean.PlaylistsBean.ItemsBean) item;
            holder.titleView.setText(playlistsBean.getName());
            holder.artistView.setText("Playlist by " + playlistsBean.getArtistName());
            // The duration is divided by 60 in integer arithmetic, so the remainder is dropped: a
            // duration of 245 shows as 4m.
            holder.subtitleView.setText(playlistsBean.getTracks_count() + " " + context.getResources().getString(R.string.tracks) + " " + context.getResources().getString(R.string.recording) + " " + playlistsBean.getDuration() / 60 + "m");
            holder.actionsLayout.setVisibility(View.VISIBLE);
            holder.badgeView.setVisibility(View.GONE);
            def = SkinManager.getInstance().getDrawable2(R.drawable.default_cover_album_square);
        } else {
            def = SkinManager.getInstance().getDrawable2(R.drawable.default_cover_track_square);
        }
        holder.optionView.setOnClickListener(new OptionClickListener());
        holder.root.setTag(i);
        // The cover id becomes a full URL through TidalManager.getPlaylistImageUrl; the
        // placeholder chosen above shows until the bitmap arrives.
        Glide.with(context).load(TidalManager.getPlaylistImageUrl(item.getCover())).asBitmap()
                .placeholder(def).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(holder.coverView);
    }

    public OnOptionClickListener optionListener;

    @Override
    public void onClick(View view) {
        // The tag is the row index set at the start of onBindViewHolder, and it is set even for
        // null entries.
        int position = ((int) view.getTag());
        // A row without an item has nothing to open or play.
        if (null == items.get(position)) return;
        if (null != itemClickListener) {
            itemClickListener.OnItemClick(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null parent means the layout root's layout_ attributes are not applied against the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.track_item_layout, null);
        view.findViewById(R.id.track_item_root).setOnClickListener(this);
        return new FavViewHolder(view);
    }

    public static class FavViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout actionsLayout;
        public ImageView optionView;
        public ImageView badgeView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView artistView;
        public ImageView coverView;
        public RelativeLayout root;

        public FavViewHolder(@NonNull View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.track_item_root);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
            artistView = (TextView) itemView.findViewById(R.id.notice_view);
            coverView = (ImageView) itemView.findViewById(R.id.cover_image_view);
            badgeView = (ImageView) itemView.findViewById(R.id.badge_view);
            optionView = (ImageView) itemView.findViewById(R.id.option_view);
            actionsLayout = (LinearLayout) itemView.findViewById(R.id.action_layout);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitle_view);
        }
    }

    public class OptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int position = ((int) view.getTag());
            if (QobuzFavInfoAdapter.getOptionListener(QobuzFavInfoAdapter.this) != null) {
                QobuzFavInfoAdapter.getOptionListener(QobuzFavInfoAdapter.this).onOptionClick(position);
            }
        }
    }

    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;

    }

    public void setOnOptionClickListener(OnOptionClickListener clickListener) {
        this.optionListener = clickListener;

    }

    public void setCurrentPlayPosition(int position) {
        // The current audio is read each time the position is set, so later track binds compare
        // content ids against the audio playing at that moment.
        AudioInfo currentPlayAudio = PlayerManager.getInstance().currentPlayingAudio();
        if(currentPlayAudio instanceof TidalAudioInfo) {
            currentAudio = (TidalAudioInfo) currentPlayAudio;
        }
        currentPlayPosition = position;
    }

    public void setLoadPlayPosition(int position) {
        loadPlayPosition = position;
    }

    public interface OnItemClickListener {
        public void OnItemClick(int position);
    }

    public interface OnOptionClickListener {
        public void onOptionClick(int position);
    }

    /**
     * Static accessor through which the inner OptionClickListener reaches the adapter's option
     * listener.
     */
    public static OnOptionClickListener getOptionListener(QobuzFavInfoAdapter adapter) {
        return adapter.optionListener;
    }
}
