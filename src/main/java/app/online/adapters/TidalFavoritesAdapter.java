/*
 * Renders a favourites list in a RecyclerView, where one listType string fixed at construction
 * decides how every row is drawn: "TRACKS", "ALBUMS", "ARTISTS" or "PLAYLISTS". setData replaces
 * the OnlineTrack list and refreshes. onBindViewHolder fills the title, subtitle and Glide cover
 * for that type, and for tracks it also draws loading and now-playing indicators from
 * loadingPosition, playingPosition and playingAudio. Row clicks reach ItemClickListener through
 * the adapter's own onClick, and option-button clicks reach OptionClickListener through
 * OptionButtonClickHandler; both read the position stored as a view tag during binding.
 * setCurrentPlayPosition and setLoadPlayPosition only store state and trigger no refresh.
 */
package app.online.adapters;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.qobuz.QobuzAudioInfo;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzAlbumListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import com.zalvira.music.R;

public class TidalFavoritesAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public Context context;
    public List<OnlineTrack> items = new ArrayList<>();
    /**
     * Adapter position of the track now playing, or -1 for none; it is compared with the row being
     * bound.
     */
    public int playingPosition = -1;
    /**
     * Position whose track is being prepared, or -1 for none; onBindViewHolder resets it to -1
     * once that row is bound as playing.
     */
    public int loadingPosition = -1;
    public ItemClickListener itemClickListener;

    public static final String TAG = "TidalFavInfoListAdapter";

    /**
     * The last playing audio that was a QobuzAudioInfo; its id confirms that playingPosition still
     * points at the same track.
     */
    public QobuzAudioInfo playingAudio;
    /**
     * Must be one of the four strings checked in onBindViewHolder. Any other value leaves rows
     * without text or cover set, and null makes binding throw.
     */
    public String listType;

    public TidalFavoritesAdapter(Context context, String listType) {
        super(context);
        this.context = context;
        this.listType = listType;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavViewHolder favViewHolder = (FavViewHolder) holder;
        OnlineTrack onlineTrack = items.get(position);
        // OptionButtonClickHandler reads this tag back to report which row's option button was
        // pressed.
        favViewHolder.optionButton.setTag(position);
        if (listType.equals("TRACKS")) {


            favViewHolder.subtitleView.setText(onlineTrack.getArtistName());
            favViewHolder.extraLayout.setVisibility(View.VISIBLE);

            favViewHolder.explicitBadge.setVisibility(View.GONE);

            favViewHolder.titleView.setText(onlineTrack.getTitle());
            // The loading indicator goes on first, so the now-playing check below can replace it
            // when the same row is already playing.
            if (loadingPosition == position) {
                AnimationTool.setLoadPlayAnimation(context, favViewHolder.titleView);
            }
            // A row counts as playing only when both position and content id match. For example,
            // playingPosition 3 with a different track now at index 3 does not qualify. On a match
            // the loading state is cleared.
            if (playingPosition == position && playingAudio != null && onlineTrack.getContentId().equals(playingAudio.id)) {
                AnimationTool.setCurPlayAnimation(context, favViewHolder.titleView);
                loadingPosition =-1;
            }
            // Playing or loading rows keep their indicator; every other row has its compound
            // drawables cleared, so a recycled view does not keep an indicator from the row it
            // showed before.
            if ((playingPosition == position && playingAudio != null && playingAudio.id.equals(onlineTrack.getContentId())) || loadingPosition == position) {

            } else {
                favViewHolder.titleView.setCompoundDrawables(null, null, null, null);
            }
            Glide.with(context)
                    .load(TidalManager.getPlaylistImageUrl(onlineTrack.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_music_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(favViewHolder.coverView);
        }else if (listType.equals("ALBUMS")) {
            // Items of an ALBUMS list must be QobuzAlbumListBean.AlbumsBean.ItemsBean, or this
            // cast throws ClassCastException.
            QobuzAlbumListBean.AlbumsBean.ItemsBean item = (QobuzAlbumListBean.AlbumsBean.ItemsBean) onlineTrack;
            favViewHolder.extraLayout.setVisibility(View.VISIBLE);
            favViewHolder.subtitleView.setText(onlineTrack.getArtistName());
            favViewHolder.titleView.setText(item.getTitle());

            Glide.with(context)
                    .load(TidalManager.getPlaylistImageUrl(onlineTrack.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(favViewHolder.coverView);
        }else if (listType.equals("ARTISTS")) {
            // Artists show only a title, so the second line is hidden.
            favViewHolder.subtitleView.setVisibility(View.GONE);
            favViewHolder.titleView.setText(onlineTrack.getTitle());

            Glide.with(context)
                    .load(TidalManager.getPlaylistImageUrl(onlineTrack.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_artist_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(favViewHolder.coverView);
        } else if (listType.equals("PLAYLISTS")) {
            // Items of a PLAYLISTS list must be QobuzPlaylistListBean.PlaylistsBean.ItemsBean, or
            // this cast throws ClassCastException.
            QobuzPlaylistListBean.PlaylistsBean.ItemsBean item = (QobuzPlaylistListBean.PlaylistsBean.ItemsBean) onlineTrack;
            favViewHolder.titleView.setText(item.getTitle());
            favViewHolder.subtitleView.setText(item.getArtistName());
            favViewHolder.extraLayout.setVisibility(View.VISIBLE);
            favViewHolder.explicitBadge.setVisibility(View.GONE);
            Glide.with(context)
                    .load(TidalManager.getPlaylistImageUrl(onlineTrack.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(favViewHolder.coverView);
        }


        // A fresh handler is attached on each bind; it identifies the row only through the
        // button's tag.
        favViewHolder.optionButton.setOnClickListener(new OptionButtonClickHandler());
        // onClick reads this position back; it is registered on this same ad_layout view in
        // onCreateViewHolder.
        favViewHolder.rootLayout.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the tag set in onBindViewHolder; clicks are dropped when no ItemClickListener is
        // set.
        int position = (int) v.getTag();
        if (itemClickListener != null) {
            itemClickListener.OnItemClick(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means the item root's layout_ attributes are not applied. The
        // adapter itself becomes the click handler for ad_layout, the view later bound as
        // rootLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.tidal_favorite_track_item, null);
        view.findViewById(R.id.ad_layout).setOnClickListener(this);

        return new FavViewHolder(view);
    }

    public static class FavViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;

        public TextView titleView;
        public TextView subtitleView;
        public ImageView coverView;
        public ImageView explicitBadge;
        public ImageView optionButton;
        public LinearLayout extraLayout;
        public TextView numberView;

        public FavViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ad_layout);
            titleView = itemView.findViewById(R.id.listview_item_line_one);
            subtitleView = itemView.findViewById(R.id.listview_item_line_two);
            coverView = itemView.findViewById(R.id.listview_item_image);
            explicitBadge = itemView.findViewById(R.id.listview_item_mmqshow);
            optionButton = itemView.findViewById(R.id.quick_context_tip);
            extraLayout = itemView.findViewById(R.id.container_songformat);
            numberView = itemView.findViewById(R.id.listview_item_line_third);

        }
    }


    public void setOnItemClickListener(TidalFavoritesAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void OnItemClick(int position);
    }



    public OptionClickListener optionClickListener;

    public interface OptionClickListener {
        void onOptionClick(int position);
    }

    public void setOnOptionClickListener(OptionClickListener listener) {
        this.optionClickListener = listener;
    }


    public class OptionButtonClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (optionClickListener != null) {
                optionClickListener.onOptionClick(position);
            }
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list show
     * only after another setData; passing null makes addAll throw.
     */
    public void setData(List<OnlineTrack> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * playingAudio changes only when the player's current audio is a QobuzAudioInfo; otherwise the
     * previous value stays and is still compared in onBindViewHolder.
     */
    public void setCurrentPlayPosition(int playingPosition) {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        if (audioInfo instanceof QobuzAudioInfo) {
            playingAudio = (QobuzAudioInfo) audioInfo;
        }
        this.playingPosition = playingPosition;
    }

    /**
     * The indicator appears only when that row is next bound.
     */
    public void setLoadPlayPosition(int loadingPosition) {
        this.loadingPosition = loadingPosition;
    }
}
