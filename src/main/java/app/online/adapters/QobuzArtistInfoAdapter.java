package app.online.adapters;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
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
import com.zalvira.music.sydavik.online.qobuz.QobuzAudioInfo;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzAlbumListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzArtistPlaylistBean;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders one kind of Qobuz artist-page content in track_item_layout rows: tracks, albums,
 * playlists or artists, chosen by the type string given to the constructor. setData replaces the
 * items; onBindViewHolder branches on type to fill the text and cover. For tracks, it also marks
 * the loading row and the playing row using loadPlayPosition, currentPlayPosition and
 * currentAudio. Each row root uses this adapter as its click listener and each option icon gets an
 * OptionClickListener; both read the position from a view tag and pass it to the registered
 * listener. setCurrentPlayPosition also reads the current audio from PlayerManager, so the playing
 * mark depends on calling it.
 */
public class QobuzArtistInfoAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public static final String TAG = "QobuzArtistInfoListAdapter";
    public List<OnlineTrack> items = new ArrayList<>();
    public Context context;
    public String type;
    /**
     * Updated only by setCurrentPlayPosition and only when the player's audio is a QobuzAudioInfo;
     * otherwise it keeps the last Qobuz audio seen.
     */
    public QobuzAudioInfo currentAudio;
    /**
     * -1 matches no row, since list positions start at 0.
     */
    public int currentPlayPosition = -1;
    public int loadPlayPosition = -1;

    public QobuzArtistInfoAdapter(Context context, String type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    public void setData(List<OnlineTrack> items) {
        // A null list throws here, before the current items are touched.
        Log.e(TAG, "setData:" + type + " " + items.size());
        this.items.clear();
        // The items are copied into this adapter's own list, so later changes to the caller's list
        // show only after another setData.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ArtistViewHolder holder = (ArtistViewHolder) viewHolder;
        OnlineTrack item = items.get(i);
        // Read by OptionClickListener; reset on every bind because recycled views change position.
        holder.optionView.setTag(i);
        // A type matching none of the four branches sets no text or cover, so a recycled row keeps
        // what it showed before.
        if (type.equals("tracks")) {
            holder.artistView.setText(item.getArtistName());
            holder.actionsLayout.setVisibility(View.VISIBLE);
            holder.badgeView.setVisibility(View.GONE);
            holder.titleView.setText(item.getTitle());

            if (loadPlayPosition == i) {
                AnimationTool.setLoadPlayAnimation(context, holder.titleView);
            }

            // The playing mark needs both the position and the content id to match. For example,
            // if currentPlayPosition is 2 but the track now at row 2 has a different id from
            // currentAudio, no mark is drawn.
            if (currentPlayPosition == i) {
                if(null != currentAudio){
                    QobuzAudioInfo audioInfo = currentAudio;
                    if (item.getContentId().equals(audioInfo.id)) {
                        AnimationTool.setCurPlayAnimation(context, holder.titleView);
                    }
                }

            }

            // This condition is the exact complement of the two animation branches above: compound
            // drawables are removed only from a row that is neither the loading row nor the
            // matching playing row, which clears marks left on recycled views.
            if ((currentPlayPosition != i || (null == currentAudio || !currentAudio.id.equals(item.getContentId()))) &&
                    loadPlayPosition != i) {
                holder.titleView.setCompoundDrawables(null, null, null, null);
            }
            String image = item.getCover();
            Drawable def = SkinManager.getInstance().getDrawable2(R.drawable.default_cover_track_square);
            Glide.with(context).load(TidalManager.getPlaylistImageUrl(image)).asBitmap()
                    .placeholder(def).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(holder.coverView);
        } else if (type.equals("albums")) {
            // In "albums" mode every item must be a QobuzAlbumListBean item, or this cast throws
            // ClassCastException.
            QobuzAlbumListBean.AlbumsBean.ItemsBean itemsBean1 = (QobuzAlbumListBean.AlbumsBean.ItemsBean) item;
            holder.titleView.setText(itemsBean1.getTitle());
            holder.actionsLayout.setVisibility(View.VISIBLE);
            holder.artistView.setText(item.getArtistName());

            // Cleared explicitly because a recycled row could still hold a subtitle from an
            // earlier bind.
            holder.subtitleView.setText("");

            holder.badgeView.setVisibility(View.GONE);
            String image = item.getCover();
            Drawable def = SkinManager.getInstance().getDrawable2(R.drawable.default_cover_album_square);
            Glide.with(context).load(TidalManager.getPlaylistImageUrl(image)).asBitmap()
                    .placeholder(def).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(holder.coverView);
        } else if (type.equals("playlists")) {
            // In "playlists" mode every item must be a QobuzArtistPlaylistBean item, or this cast
            // throws.
            QobuzArtistPlaylistBean.ItemsBean artistPlaylistBean = (QobuzArtistPlaylistBean.ItemsBean) item;
            holder.titleView.setText(artistPlaylistBean.getTitle());
            holder.actionsLayout.setVisibility(View.VISIBLE);
            holder.artistView.setText(item.getArtistName());

            holder.subtitleView.setText("");

            holder.badgeView.setVisibility(View.GONE);
            String image = item.getCover();
            Drawable def = SkinManager.getInstance().getDrawable2(R.drawable.default_cover_album_square);
            Glide.with(context).load(TidalManager.getPlaylistImageUrl(image)).asBitmap()
                    .placeholder(def).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(holder.coverView);
        } else if (type.equals("artists")) {
            // Artist rows hide the second text line and use the artist icon as the cover
            // placeholder.
            holder.artistView.setVisibility(View.GONE);
            holder.titleView.setText(item.getTitle());
            String image = item.getCover();
            Drawable def = SkinManager.getInstance().getDrawable2(R.drawable.artist_icon);
            Glide.with(context).load(TidalManager.getPlaylistImageUrl(image)).asBitmap()
                    .placeholder(def).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(holder.coverView);
        }
        // A new listener is made on each bind; it holds no state and takes the row from the option
        // view's tag.
        holder.optionView.setOnClickListener(new OptionClickListener());
        // Read by onClick below, which is attached to this root view in onCreateViewHolder.
        holder.root.setTag(i);
    }

    public OnOptionClickListener optionListener;

    @Override
    public void onClick(View view) {
        // The root's tag holds the boxed row index set during binding.
        int position = ((int) view.getTag());
        if (null != itemClickListener) {
            itemClickListener.OnItemClick(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.track_item_layout, null);
        // The listener is attached once per created view; only the tag changes as the view is
        // rebound.
        view.findViewById(R.id.track_item_root).setOnClickListener(this);
        return new ArtistViewHolder(view);
    }

    public static class ArtistViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout actionsLayout;
        public ImageView optionView;
        public ImageView badgeView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView artistView;
        public ImageView coverView;
        public RelativeLayout root;

        public ArtistViewHolder(@NonNull View itemView) {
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
            if (QobuzArtistInfoAdapter.getOptionListener(QobuzArtistInfoAdapter.this) != null) {
                QobuzArtistInfoAdapter.getOptionListener(QobuzArtistInfoAdapter.this).onOptionClick(position);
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
        // Reads the player's current audio whenever the position is set, so the id check in
        // onBindViewHolder compares against the audio playing at that moment.
        AudioInfo currentPlayAudio = PlayerManager.getInstance().currentPlayingAudio();
        if(currentPlayAudio instanceof QobuzAudioInfo) {
            currentAudio = (QobuzAudioInfo) currentPlayAudio;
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
     * Static accessor through which the inner OptionClickListener reads the adapter's option
     * listener.
     */
    public static OnOptionClickListener getOptionListener(QobuzArtistInfoAdapter adapter) {
        return adapter.optionListener;
    }
}
