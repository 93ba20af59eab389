/*
 * Binds Tidal tracks, albums, artists or playlists into RecyclerView rows that share one layout,
 * with the field mapping picked by the contentType given at construction. Rows arrive through
 * setData, and playback state through setCurrentPlayPosition and setLoadPlayPosition, which
 * onBindViewHolder compares with each track row to choose loading or playing animations. Album and
 * playlist elements expose their fields directly rather than through a wrapper object. Row and
 * option-button clicks become positions through view tags and go to the two listener interfaces.
 */
package com.zalvira.music.onlinesource.tidal.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.skinloader.SkinManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TidalGenresInfoListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public Context mContext;
    public String contentType;
    /**
     * Set only when the player's current audio is a TidalAudioInfo; stays null before that and
     * keeps its old value if later audio is not from Tidal.
     */
    public TidalAudioInfo playingAudio;
    public List<OnlineTrack> items = new ArrayList<>();
    public int currentPlayPosition = -1;
    /**
     * -1 means no row; otherwise an index into items that onBindViewHolder compares with each
     * bound position.
     */
    public int loadPlayPosition = -1;

    /**
     * Records the playing position and takes a snapshot of the player's audio for the id
     * comparison during binding. It does not refresh any rows, so callers must notify the adapter.
     */
    public void setCurrentPlayPosition(int currentPlayPosition) {
        AudioInfo playingAudioInfo = PlayerManager.getInstance().currentPlayingAudio();
        if(playingAudioInfo instanceof TidalAudioInfo) {
            playingAudio = (TidalAudioInfo) playingAudioInfo;
        }
        this.currentPlayPosition = currentPlayPosition;
    }

    /**
     * Marks the row being prepared for playback. onBindViewHolder does not reset this value; only
     * this setter changes it.
     */
    public void setLoadPlayPosition(int currentPlayPosition) {
        this.loadPlayPosition = currentPlayPosition;
    }

    public TidalGenresInfoListAdapter(Context context, String contentType) {
        super(context);
        mContext = context;
        this.contentType = contentType;
    }

    /**
     * Clears and refills the adapter's own list, so the caller's list is not kept, then rebinds
     * every row.
     */
    public void setData(List<OnlineTrack> artists) {
        items.clear();
        items.addAll(artists);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row container gets this adapter as its listener once at creation; the position it
        // reports comes from the tag refreshed on every bind.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tidal_favorite_track_item, null);
        view.findViewById(R.id.ad_layout).setOnClickListener(this);
        return new TidalGenresInfoViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // Reads the Integer that onBindViewHolder stored on itemLayout, so it follows the row's
        // current position after recycling.
        int position = ((Integer)v.getTag()).intValue();
        if(itemClickListener != null) {
            itemClickListener.OnItemClick(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The casts below require contentType to match the element type: albums must be
        // TidalAlbumListBean.ItemsBean and playlists TidalPlaylistBean.ItemsBean. Any other
        // contentType binds only the tags and the option listener.
        TidalGenresInfoViewHolder viewHolder = (TidalGenresInfoViewHolder) holder;
        OnlineTrack item = items.get(position);
        viewHolder.optionView.setTag(position);
        if(contentType.equals("tracks")) {
            viewHolder.subtitleView.setText(item.getArtistName());
            viewHolder.formatLayout.setVisibility(View.VISIBLE);
            String audioQuality = item.getAudioQuality();
            // Only the exact string HI_RES shows the badge; null or any other value hides it.
            if ("HI_RES".equals(audioQuality)) {
                viewHolder.hiResView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hiResView.setVisibility(View.GONE);
            }
            viewHolder.titleView.setText(item.getTitle());
            if (loadPlayPosition == position) {
                AnimationTool.setLoadPlayAnimation(mContext, viewHolder.titleView);
            }
            // This test is looser than the clearing test below. Either a matching position or the
            // player's Tidal audio having this row's content id is enough, so a track playing from
            // another index still gets the animation here.
            if (currentPlayPosition == position || (playingAudio != null && item.getContentId().equals(((OnlineSourceAudioInfo) playingAudio).id))) {
                AnimationTool.setCurPlayAnimation(mContext, viewHolder.titleView);
            }
            // Clear the indicator unless this row is loading or is the one currently playing
            if ((currentPlayPosition == position && playingAudio != null && ((OnlineSourceAudioInfo) playingAudio).id.equals(item.getContentId())) || loadPlayPosition == position) {
            } else {
                // Reached unless position and id both match or the row is loading. For example,
                // with currentPlayPosition 5 and the playing id at row 2, row 2 passes the looser
                // test above but still ends here.
                viewHolder.titleView.setCompoundDrawables(null, null, null, null);
            }
            Glide.with(mContext).load(TidalManager.getPlaylistImageUrl(item.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_music_small)).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.coverView);
        } else if(contentType.equals("albums")) {
            TidalAlbumListBean.ItemsBean albumItem = (TidalAlbumListBean.ItemsBean) item;
            viewHolder.formatLayout.setVisibility(View.VISIBLE);
            viewHolder.subtitleView.setText(item.getArtistName());
            // Only the first four characters of a date at least four characters long are shown;
            // otherwise infoView keeps its earlier text.
            String releaseDate = albumItem.getReleaseDate();
            if(!TextUtils.isEmpty(releaseDate) && releaseDate.length() >= 4) {
                viewHolder.infoView.setText(releaseDate.substring(0, 4));
            }
            String audioQuality = albumItem.getAudioQuality();
            if ("HI_RES".equals(audioQuality)) {
                viewHolder.hiResView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hiResView.setVisibility(View.GONE);
            }
            viewHolder.titleView.setText(albumItem.getTitle());
            Glide.with(mContext).load(TidalManager.getPlaylistImageUrl(item.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small)).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.coverView);
        } else if(contentType.equals("artists")) {
            // Artists show only title and cover; formatLayout is not made visible and the subtitle
            // is hidden.
            viewHolder.subtitleView.setVisibility(View.GONE);
            viewHolder.titleView.setText(item.getTitle());
            Glide.with(mContext).load(TidalManager.getPlaylistImageUrl(item.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_artist_small)).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.coverView);
        } else if(contentType.equals("playlists")) {
            TidalPlaylistBean.ItemsBean albumItem = (TidalPlaylistBean.ItemsBean) item;
            viewHolder.titleView.setText(albumItem.getTitle());
            // Public playlists are labelled as TIDAL's and the rest as the user's own.
            if(albumItem.isPublicPlaylist()) {
                viewHolder.subtitleView.setText("by TIDAL");
            } else {
                viewHolder.subtitleView.setText("by Me");
            }
            viewHolder.formatLayout.setVisibility(View.VISIBLE);
            viewHolder.hiResView.setVisibility(View.GONE);
            // The count is concatenated with the tracks string without a separator, e.g. 8
            // followed by that string.
            viewHolder.infoView.setText(albumItem.getNumberOfTracks() + mContext.getString(R.string.tracks));
            Glide.with(mContext).load(TidalManager.getPlaylistImageUrl(item.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small)).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.coverView);
        }
        // A new listener is attached on each bind; it reads the position from optionView's tag set
        // at the start of this method.
        viewHolder.optionView.setOnClickListener(new TidalGenresOptionClickAdapter());
        viewHolder.itemLayout.setTag(position);
    }

    /**
     * Caches the row's views, found once per inflated layout, for reuse on every bind.
     */
    public static class TidalGenresInfoViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView coverView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView infoView;
        public ImageView optionView;
        public ImageView hiResView;
        //格式
        public LinearLayout formatLayout;

        public TidalGenresInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ad_layout);
            titleView = itemView.findViewById(R.id.listview_item_line_one);
            subtitleView = itemView.findViewById(R.id.listview_item_line_two);
            coverView = itemView.findViewById(R.id.listview_item_image);
            hiResView = itemView.findViewById(R.id.listview_item_mmqshow);
            optionView = itemView.findViewById(R.id.quick_context_tip);
            formatLayout = itemView.findViewById(R.id.container_songformat);
            infoView = itemView.findViewById(R.id.listview_item_line_third);
        }
    }

    public TidalGenresItemClickListener itemClickListener;

    public void setOnItemClickListener(TidalGenresItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface TidalGenresItemClickListener {
        void OnItemClick(int position);
    }

    public TidalGenresOptionClickListener optionClickListener;

    public void setOnOptionClickListener(TidalGenresOptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    /**
     * Called by the inner option listener at click time, so it always sees the listener most
     * recently set.
     */
    public static TidalGenresOptionClickListener getOptionClickListener(TidalGenresInfoListAdapter adapter){
        return adapter.optionClickListener;
    }

    public interface TidalGenresOptionClickListener {
        void onOptionClick(int position);
    }

    /**
     * Non-static so it can reach this adapter's optionClickListener; a click is ignored while none
     * is set.
     */
    class TidalGenresOptionClickAdapter implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            int position = ((Integer)v.getTag()).intValue();
            if(getOptionClickListener(TidalGenresInfoListAdapter.this)!= null) {
                getOptionClickListener(TidalGenresInfoListAdapter.this).onOptionClick(position);
            }
        }
    }
}
