/*
 * Binds a list of Tidal online items to rows of one shared layout, and contentType, fixed at
 * construction, picks the cast, fields, placeholder image and row parts each bind uses. A caller
 * fills the list through setData, then reports playback through setLoadPlayPosition and
 * setCurrentPlayPosition. Only the tracks branch reads playPosition, loadPosition and
 * playingAudio, to put an animation on the title. Row taps and option-button taps reach the
 * matching listener, if one is set, as the adapter position stored in the view's tag at bind time.
 */
package app.ui.adapters;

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

import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistInfoBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.online.onlinesource.OnlineTrack;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TidalContentRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * Backing list for getItemCount and onBindViewHolder; setData replaces its contents in place
     * and keeps the same list object.
     */
    public  List<OnlineTrack> items = new ArrayList<>();
    /**
     * Adapter index of the playing row, -1 for none; set by setCurrentPlayPosition.
     */
    public int playPosition = -1;
    /**
     * Index of the row whose track is still loading, -1 for none; set by setLoadPlayPosition.
     */
    public int loadPosition = -1;

    /**
     * Last Tidal audio reported by PlayerManager; its id lets a track row match what is playing.
     */
    public TidalAudioInfo playingAudio;
    public Context context;
    public ItemClickListener itemClickListener;
    public OptionClickListener optionClickListener;


    /**
     * Compared with equals in onBindViewHolder; any other value binds only the position tags and
     * the option listener.
     */
    public String contentType;//"tracks","albums","artists","playlists"

    public TidalContentRecyclerAdapter(Context context, String type) {
        super(context);
        this.context = context;
        this.contentType = type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast holds.
        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        OnlineTrack item = items.get(position);
        // OptionClickHandler reads this tag back to report which row's option button was pressed.
        itemViewHolder.optionView.setTag(position);
        String quality;
        if(contentType.equals("tracks")) {
            itemViewHolder.artistView.setText(item.getArtistName());
            itemViewHolder.extraLayout.setVisibility(View.VISIBLE);
            quality = item.getAudioQuality();
            // Only the exact value "MQA" shows the quality badge; null or any other value hides
            // it.
            itemViewHolder.qualityView.setVisibility("MQA".equals(quality) ? View.VISIBLE : View.GONE);
            itemViewHolder.titleView.setText(item.getTitle());

            // Rows are recycled, so the load animation is applied again on each bind of the
            // loading row.
            if(loadPosition == position) {
                AnimationTool.setLoadPlayAnimation(context, itemViewHolder.titleView);
            }
            // A row gets the playing animation when its index equals playPosition, or when its
            // content id equals the playing audio's id; the id check runs only while playingAudio
            // is set.
            if(playPosition == position || (playingAudio != null && item.getContentId().equals(((OnlineSourceAudioInfo) playingAudio).id))) {
                AnimationTool.setCurPlayAnimation(context, itemViewHolder.titleView);
            }

            // Clears the title's drawables unless this row is the loading row or sits at
            // playPosition with the playing id, so a recycled view does not keep an earlier row's
            // animation; e.g. with loadPosition 2, row 2 keeps its load animation.
            if( (playPosition != position || playingAudio == null || !((OnlineSourceAudioInfo) playingAudio).id.equals(item.getContentId()))
                    && loadPosition != position) {
                itemViewHolder.titleView.setCompoundDrawables(null, null, null, null);
            }
            // The cover URL comes from TidalManager, the skinned drawable shows until the bitmap
            // arrives, and DiskCacheStrategy.ALL lets Glide keep the image on disk.
            Glide.with(context).load(TidalManager.getPlaylistImageUrl(item.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.track_icon_n)).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemViewHolder.coverView);
        } else if(contentType.equals("albums")) {
            // In the albums list every item must be a TidalAlbumListBean.ItemsBean, or this cast
            // throws ClassCastException.
            TidalAlbumListBean.ItemsBean albumBean = (TidalAlbumListBean.ItemsBean) item;
            itemViewHolder.extraLayout.setVisibility(View.VISIBLE);
            itemViewHolder.artistView.setText(item.getArtistName());
            String date = albumBean.getReleaseDate();
            // Keeps only the year; e.g. "2019-05-10" becomes "2019".
            date = date.substring(0,4);
            itemViewHolder.dateView.setText(date);
            quality = albumBean.getAudioQuality();
            itemViewHolder.qualityView.setVisibility("MQA".equals(quality) ? View.VISIBLE : View.GONE);
            itemViewHolder.titleView.setText(albumBean.getTitle());
            Glide.with(context).load(TidalManager.getPlaylistImageUrl(item.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.album_icon_n)).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemViewHolder.coverView);
        } else if(contentType.equals("artists")) {
            // Artist rows show only the title and the cover.
            itemViewHolder.artistView.setVisibility(View.GONE);
            itemViewHolder.titleView.setText(item.getTitle());
            Glide.with(context).load(TidalManager.getPlaylistImageUrl(item.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.artist_ic_normal)).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemViewHolder.coverView);
        } else if(contentType.equals("playlists")) {
            // In the playlists list every item must be a TidalPlaylistInfoBean, or this cast
            // throws ClassCastException.
            TidalPlaylistInfoBean playlistBean = (TidalPlaylistInfoBean) item;
            itemViewHolder.titleView.setText(playlistBean.getTitle());
            // Public playlists are labelled as coming from TIDAL, and all others as the user's
            // own.
            if(playlistBean.isPublicPlaylist()) {
                itemViewHolder.artistView.setText("by TIDAL");
            } else {
                itemViewHolder.artistView.setText("by Me");
            }
            itemViewHolder.extraLayout.setVisibility(View.VISIBLE);
            itemViewHolder.qualityView.setVisibility(View.GONE);
            // Shows the track count directly followed by the mytracks string; e.g. a count of 12
            // is joined to that text.
            itemViewHolder.dateView.setText(playlistBean.getNumberOfTracks()
                    + context.getString(R.string.mytracks));
            Glide.with(context).load(TidalManager.getPlaylistImageUrl(item.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.album_icon_n)).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemViewHolder.coverView);
        }

        // A new handler is made on each bind, and it takes the position from the tag set earlier
        // in this method, not from a captured argument.
        itemViewHolder.optionView.setOnClickListener(new OptionClickHandler());
        // The adapter's onClick reads this tag; that listener was attached to this layout in
        // onCreateViewHolder.
        itemViewHolder.itemLayout.setTag(position);

    }

    @Override
    public void onClick(View v) {
        // Reports the position stored at the last bind, and does nothing when no item listener is
        // set.
        int position = (Integer) v.getTag();
        if(itemClickListener != null) {
            itemClickListener.OnItemClick(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row click listener is attached once per created view, while each bind refreshes the
        // position it reports.
        View view = LayoutInflater.from(context).inflate(R.layout.tidal_track_listview_item, null);
        RelativeLayout itemView= view.findViewById(R.id.item_layout);
        itemView.setOnClickListener(this);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    /**
     * Takes the playing audio from PlayerManager; when it is not Tidal audio, the previous
     * playingAudio is kept. Neither this nor setLoadPlayPosition notifies the adapter, so the
     * caller must refresh rows for the change to show.
     */
    public void setCurrentPlayPosition(int position) {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        if( audioInfo instanceof  TidalAudioInfo) {
            playingAudio = (TidalAudioInfo)audioInfo;
        }

        playPosition = position;
    }

    /**
     * Copies the given items into the existing list and redraws every row.
     */
    public void setData(List<OnlineTrack> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setLoadPlayPosition(int position) {
        loadPosition = position;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
    public interface ItemClickListener {
        void OnItemClick(int position);
    }

    public void setOnOptionClickListener(OptionClickListener listener) {
        optionClickListener = listener;
    }

    public interface OptionClickListener {
        void onOptionClick(int position);
    }

    /**
     * Inner and not static, so it reads the adapter's optionClickListener at tap time; a listener
     * set after binding still receives taps.
     */
    public class OptionClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = ((Integer) v.getTag()).intValue();
            if (optionClickListener != null) {
                optionClickListener.onOptionClick(position);
            }
        }
    }

    /**
     * Looks up each child view once per created row, so binds do not repeat findViewById.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView coverView;
        public TextView titleView;
        public TextView artistView;
        public ImageView qualityView;
        public TextView dateView;
        public ImageView optionView;

        public LinearLayout extraLayout;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            titleView = itemView.findViewById(R.id.title_view);
            artistView = itemView.findViewById(R.id.artist_view);
            coverView = itemView.findViewById(R.id.cover_view);
            qualityView = itemView.findViewById(R.id.quality_view);
            optionView = itemView.findViewById(R.id.option_view);
            extraLayout = itemView.findViewById(R.id.extra_layout);
            dateView = itemView.findViewById(R.id.date_view);
        }
    }
}
