/*
 * Shows one kind of Tidal favourites list (tracks, albums or artists), chosen by the listType
 * string given to the constructor. setData replaces the OnlineTrack items, and onBindViewHolder
 * fills each row for that kind, loading covers through Glide. Each row's panel and option icon are
 * tagged with the row position, so onClick and OptionClickHandler can report it to the item and
 * option listeners. For track lists, setLoadPlayPosition and setCurrentPlayPosition mark the
 * loading and playing rows, and binding turns those marks into title animations.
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
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TidalFavInfoListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {
    public static final String TAG = "TidalFavInfoListAdapter";
    public Context context;
    /**
     * Rows in display order; for album lists, each entry must be a TidalAlbumListBean.ItemsBean
     * because binding casts to it.
     */
    public List<OnlineTrack> items = new ArrayList<>();
    public TidalItemClickListener itemClickListener;
    /**
     * Selects the binding branch: "tracks", "albums" or "artists". Any other value binds only the
     * tags and the option listener.
     */
    public String listType;
    /**
     * Snapshot of the current Tidal audio taken by setCurrentPlayPosition; binding compares its id
     * with each row's content id.
     */
    public TidalAudioInfo playingAudio;

    public TidalOptionClickListener optionClickListener;
    /**
     * -1 means no row is marked; the same holds for loadPlayPosition.
     */
    public int currentPlayPosition = -1;
    public int loadPlayPosition = -1;

    public TidalFavInfoListAdapter(Context context, String listType) {
        super(context);
        this.context = context;
        this.listType = listType;
    }

    /**
     * Static accessor that OptionClickHandler uses to read the listener.
     */
    public static TidalOptionClickListener getOptionClickListener(TidalFavInfoListAdapter tidalFavInfoListAdapter) {
        return tidalFavInfoListAdapter.optionClickListener;
    }

    @Override // com.zalvira.music.ui.adapters.BaseRecyclerAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TidalViewHolder tidalViewHolder = (TidalViewHolder) viewHolder;
        OnlineTrack onlineTrack = this.items.get(i);
        tidalViewHolder.optionButton.setTag(Integer.valueOf(i));
        if (this.listType.equals("tracks")) {
            tidalViewHolder.artist.setText(onlineTrack.getArtistName());
            tidalViewHolder.extraLayout.setVisibility(View.VISIBLE);
            // 0 is View.VISIBLE, so the MQA badge shows only for tracks whose audio quality is
            // MQA.
            tidalViewHolder.mqaBadge.setVisibility("MQA".equals(onlineTrack.getAudioQuality()) ? 0 : View.GONE);
            tidalViewHolder.title.setText(onlineTrack.getTitle());
            int i2 = this.loadPlayPosition;
            // The loading animation goes on the row marked by setLoadPlayPosition.
            if (i2 == i) {
                AnimationTool.setLoadPlayAnimation(this.context, tidalViewHolder.title);
            }
            // The playing animation needs both the marked position and a matching content id, so a
            // marked row holding a different track shows nothing; it is applied after the loading
            // animation.
            if (this.currentPlayPosition == i && this.playingAudio != null && onlineTrack.getContentId().equals(((OnlineSourceAudioInfo) this.playingAudio).id)) {
                AnimationTool.setCurPlayAnimation(this.context, tidalViewHolder.title);
            }
            TidalAudioInfo tidalAudioInfo = this.playingAudio;
            // Icons are cleared only when the row is neither the matching playing row nor the
            // loading row, so a recycled view drops icons left from its previous row. For example,
            // with currentPlayPosition 3 and loadPlayPosition -1, row 3 keeps the playing icon if
            // the ids match, and row 5 is cleared.
            if (!(this.currentPlayPosition == i && tidalAudioInfo != null && tidalAudioInfo.id.equals(onlineTrack.getContentId()))) {
                if (i2 != i) {
                    tidalViewHolder.title.setCompoundDrawables(null, null, null, null);
                }
            }
            Glide.with(this.context).load(TidalManager.getPlaylistImageUrl(onlineTrack.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.image_default)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(tidalViewHolder.cover);
        } else if (this.listType.equals("albums")) {
            TidalAlbumListBean.ItemsBean itemsBean = (TidalAlbumListBean.ItemsBean) onlineTrack;
            tidalViewHolder.title.setText(itemsBean.getTitle());
            tidalViewHolder.extraLayout.setVisibility(View.VISIBLE);
            tidalViewHolder.artist.setText(itemsBean.getArtistName());
            // Shows the first four characters of the release date, so the date string must be at
            // least that long.
            tidalViewHolder.dateText.setText(itemsBean.getReleaseDate().substring(0, 4));
            tidalViewHolder.mqaBadge.setVisibility("MQA".equals(itemsBean.getAudioQuality()) ? 0 : View.GONE);
            Glide.with(this.context).load(TidalManager.getPlaylistImageUrl(onlineTrack.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.image_block_list)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(tidalViewHolder.cover);
        } else if (this.listType.equals("artists")) {
            tidalViewHolder.artist.setVisibility(View.GONE);
            tidalViewHolder.title.setText(onlineTrack.getTitle());
            Glide.with(this.context).load(TidalManager.getPlaylistImageUrl(onlineTrack.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.ic_default_round_small)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(tidalViewHolder.cover);
        }
        // A new handler is made on each bind; it reads the position from the option button's tag
        // set above.
        tidalViewHolder.optionButton.setOnClickListener(new OptionClickHandler());
        // layout is the panel_track_item view whose click listener is this adapter, so onClick
        // reads this tag.
        tidalViewHolder.layout.setTag(Integer.valueOf(i));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int intValue = ((Integer) view.getTag()).intValue();
        TidalItemClickListener tidalItemClickListener = this.itemClickListener;
        if (tidalItemClickListener != null) {
            tidalItemClickListener.OnItemClick(intValue);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.tidal_list_tracks_item, (ViewGroup) null);
        // Only the panel receives item clicks; the option icon gets its own handler during
        // binding.
        inflate.findViewById(R.id.panel_track_item).setOnClickListener(this);
        return new TidalViewHolder(inflate);
    }

    /**
     * Records the row and, when the player's current audio is a TidalAudioInfo, that audio;
     * otherwise the earlier playingAudio is kept. Neither this method nor setLoadPlayPosition
     * notifies the adapter, so rows change only when they are next bound.
     */
    public void setCurrentPlayPosition(int i) {
        AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayingAudio();
        if (currentPlayingAudio instanceof TidalAudioInfo) {
            this.playingAudio = (TidalAudioInfo) currentPlayingAudio;
        }
        this.currentPlayPosition = i;
    }

    /**
     * Replaces all rows; the list must not be null, because ArrayList.addAll throws
     * NullPointerException on null.
     */
    public void setData(List<OnlineTrack> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void setLoadPlayPosition(int i) {
        this.loadPlayPosition = i;
    }

    public void setOnItemClickListener(TidalItemClickListener tidalItemClickListener) {
        this.itemClickListener = tidalItemClickListener;
    }

    public void setOnOptionClickListener(TidalOptionClickListener tidalOptionClickListener) {
        this.optionClickListener = tidalOptionClickListener;
    }

    public interface TidalItemClickListener {
        void OnItemClick(int i);
    }

    public interface TidalOptionClickListener {
        void onOptionClick(int i);
    }

    public static class TidalViewHolder extends RecyclerView.ViewHolder {
        public TextView artist;
        public ImageView cover;
        public TextView dateText;
        public RelativeLayout layout;
        public ImageView mqaBadge;
        public ImageView optionButton;
        public TextView title;
        public LinearLayout extraLayout;

        public TidalViewHolder(@NonNull View view) {
            super(view);
            this.layout = (RelativeLayout) view.findViewById(R.id.panel_track_item);
            this.title = (TextView) view.findViewById(R.id.activity_tidal_list_item_title);
            this.artist = (TextView) view.findViewById(R.id.activity_tidal_list_item_artist);
            this.cover = (ImageView) view.findViewById(R.id.activity_tidal_list_item_cover);
            this.mqaBadge = (ImageView) view.findViewById(R.id.activity_tidal_list_item_mqa);
            this.optionButton = (ImageView) view.findViewById(R.id.activity_tidal_list_option_icon);
            this.extraLayout = (LinearLayout) view.findViewById(R.id.activity_tidal_list_item_extra);
            this.dateText = (TextView) view.findViewById(R.id.activity_tidal_album_item_date);
        }
    }

    public class OptionClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Reads the position tagged on the option button in onBindViewHolder; nothing happens
            // when no listener is set.
            int intValue = ((Integer) view.getTag()).intValue();
            if (TidalFavInfoListAdapter.getOptionClickListener(TidalFavInfoListAdapter.this) != null) {
                TidalFavInfoListAdapter.getOptionClickListener(TidalFavInfoListAdapter.this).onOptionClick(intValue);
            }
        }
    }
}
