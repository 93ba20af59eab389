/*
 * Binds a list of Tidal favourite items to rows of one shared layout, and contentType, fixed at
 * construction, picks the cast, fields, placeholder and visible parts for each bind. Favourite
 * albums and playlists wrap their data: album release date and quality come from a nested item,
 * and playlist fields come from a nested playlist. setData fills the list, and setLoadPlayPosition
 * and setCurrentPlayPosition set the state the tracks branch uses to animate a title. Binding the
 * playing row can clear loadPosition. Row and option taps reach the matching listener, if set, as
 * the position kept in the view's tag.
 */
package app.ui.adapters;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.text.TextUtils;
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
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavPlaylistListBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.online.onlinesource.OnlineTrack;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TidalFavRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * Backing list for getItemCount and onBindViewHolder; setData clears and refills this same
     * object.
     */
    public  List<OnlineTrack> items = new ArrayList<>();
    /**
     * Adapter index of the playing row, -1 for none.
     */
    public int playPosition = -1;
    /**
     * Index of the row still loading, -1 for none; a bind may reset it to -1.
     */
    public int loadPosition = -1;

    /**
     * Last Tidal audio reported by PlayerManager; its id is compared with each track row's content
     * id.
     */
    public TidalAudioInfo playingAudio;
    public Context context;
    public ItemClickListener itemClickListener;
    public OptionClickListener optionClickListener;


    /**
     * Any value other than the four listed binds only the position tags and the option listener.
     */
    public String contentType;//"tracks","albums","artists","playlists"

    public TidalFavRecyclerAdapter(Context context, String type) {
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
        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        OnlineTrack item = items.get(position);
        // OptionClickHandler reads this tag to know which row's option button was pressed.
        itemViewHolder.optionView.setTag(position);
        String quality;
        if(contentType.equals("tracks")) {
            itemViewHolder.artistView.setText(item.getArtistName());
            itemViewHolder.extraLayout.setVisibility(View.VISIBLE);
            quality = item.getAudioQuality();
            // The badge shows only for the exact value "MQA".
            itemViewHolder.qualityView.setVisibility("MQA".equals(quality) ? View.VISIBLE : View.GONE);
            itemViewHolder.titleView.setText(item.getTitle());

            if(loadPosition == position) {
                AnimationTool.setLoadPlayAnimation(context, itemViewHolder.titleView);
            }
            // Here the clearing runs before the playing check, so drawables are cleared first and
            // the playing animation below is applied afterwards. A row keeps its drawables only if
            // it is the loading row, or sits at playPosition with the playing id.
            if( (playPosition != position || playingAudio == null || !((OnlineSourceAudioInfo) playingAudio).id.equals(item.getContentId()))
                    && loadPosition != position) {
                itemViewHolder.titleView.setCompoundDrawables(null, null, null, null);
            }
            // The playing animation needs both the index and the content id to match the playing
            // audio.
            if( playPosition == position && playingAudio != null) {
                if( item.getContentId().equals(((OnlineSourceAudioInfo) playingAudio).id)){
                    AnimationTool.setCurPlayAnimation(context, itemViewHolder.titleView);
                    // Once the loading row is the one now playing, loadPosition is reset so later
                    // binds stop giving it the load animation; e.g. with loadPosition 4 and
                    // setCurrentPlayPosition(4) for a matching id, the next bind of row 4 sets
                    // loadPosition to -1.
                    if( playPosition == loadPosition) {
                        loadPosition = -1;
                    }
                }
            }
            Glide.with(context).load(TidalManager.getPlaylistImageUrl(item.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.track_icon_n)).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemViewHolder.coverView);
        } else if(contentType.equals("albums")) {
            // In the albums list every item must be a TidalFavAlbumListBean.ItemsBean, or this
            // cast throws ClassCastException.
            TidalFavAlbumListBean.ItemsBean albumBean = (TidalFavAlbumListBean.ItemsBean) item;
            itemViewHolder.extraLayout.setVisibility(View.VISIBLE);
            itemViewHolder.artistView.setText(item.getArtistName());
            String date = albumBean.getItem().getReleaseDate();
            // The year is shown only when the date has at least four characters, e.g. "2019-05-10"
            // shows "2019"; otherwise dateView is left as it was.
            if(( !TextUtils.isEmpty(date)) && date.length() >= 4) {
                date = date.substring(0,4);
                itemViewHolder.dateView.setText(date);
            }
            // Quality comes from the nested item, while the title is read from the wrapper itself.
            quality = albumBean.getItem().getAudioQuality();
            itemViewHolder.qualityView.setVisibility("MQA".equals(quality) ? View.VISIBLE : View.GONE);
            itemViewHolder.titleView.setText(albumBean.getTitle());
            Glide.with(context).load(TidalManager.getPlaylistImageUrl(item.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.album_icon_n)).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemViewHolder.coverView);
        } else if(contentType.equals("artists")) {
            // Artist rows show only the title and the cover.
            itemViewHolder.artistView.setVisibility(View.GONE);
            itemViewHolder.titleView.setText(item.getTitle());
            Glide.with(context).load(TidalManager.getPlaylistImageUrl(item.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.artist_ic_normal)).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemViewHolder.coverView);
        } else if(contentType.equals("playlists")) {
            // In the playlists list every item must be a TidalFavPlaylistListBean.ItemsBean; its
            // title, visibility and track count are read from the nested playlist.
            TidalFavPlaylistListBean.ItemsBean playlistBean = (TidalFavPlaylistListBean.ItemsBean) item;
            itemViewHolder.titleView.setText(playlistBean.getPlaylist().getTitle());
            // Public playlists are labelled as coming from TIDAL, and all others as the user's
            // own.
            if(playlistBean.getPlaylist().isPublicPlaylist()) {
                itemViewHolder.artistView.setText("by TIDAL");
            } else {
                itemViewHolder.artistView.setText("by Me");
            }
            itemViewHolder.extraLayout.setVisibility(View.VISIBLE);
            itemViewHolder.qualityView.setVisibility(View.GONE);
            // Shows the track count directly followed by the mytracks string.
            itemViewHolder.dateView.setText(playlistBean.getPlaylist().getNumberOfTracks()
                    + context.getString(R.string.mytracks));
            // This placeholder is the plain resource id, not a SkinManager drawable as in the
            // other branches.
            Glide.with(context).load(TidalManager.getPlaylistImageUrl(item.getCover())).asBitmap().placeholder(R.drawable.album_icon_n).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemViewHolder.coverView);
        }

        // The handler takes the position from the optionView tag set at the start of this bind.
        itemViewHolder.optionView.setOnClickListener(new OptionClickHandler());
        // The adapter's onClick reads this tag to report the tapped row.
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
        // position tag it reads.
        View view = LayoutInflater.from(context).inflate(R.layout.tidal_track_listview_item, null);
        RelativeLayout itemView= view.findViewById(R.id.item_layout);
        itemView.setOnClickListener(this);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    /**
     * Takes the playing audio from PlayerManager and keeps the previous playingAudio when the
     * current one is not Tidal audio. No rows are redrawn here or in setLoadPlayPosition, so the
     * caller must refresh them.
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
     * Inner and not static, so it reads optionClickListener at tap time; a listener set after
     * binding still receives taps.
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
     * Looks up each child view once per created row, so binds reuse the stored references.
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
