/*
 * Lists Qobuz search results of one kind (tracks, albums, artists or playlists, chosen by the type
 * string given at construction) as rows with an option button. setData replaces dataList, and
 * onBindViewHolder casts each item to the bean class for its type to fill title, subtitle, badge
 * and cover. Row taps go through this adapter's onClick, and option taps go through
 * OptionClickHandler. Both read the position stored in the tapped view's tag and pass it to the
 * listener set through the matching setter. For tracks, setLoadPlayPosition and
 * setCurrentPlayPosition pick the row that shows the loading or playing animation.
 */
package com.zalvira.music.onlinesource.qobuz.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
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
import com.zalvira.music.sydavik.online.qobuz.QobuzAudioInfo;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzAlbumListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.skinloader.SkinManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果中的track列表，playlist列表，artist列表和album列表的adapter
 */
public class QobuzSearchInfoListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public static final String TAG = "TidalFavInfoListAdapter";
    public List<OnlineTrack> dataList = new ArrayList<>();
    /**
     * -1 means no row is marked as playing.
     */
    public int currentPlayPosition = -1;
    public OnOptionClickListener optionClickListener;
    public OnItemClickListener itemClickListener;
    public Context mContext;
    /**
     * Selects the binding branch; a value other than the four handled strings leaves rows with
     * only their tags and option listener set.
     */
    public String type;
    /**
     * Updated only when the player's current audio is a QobuzAudioInfo; otherwise the previous
     * value stays.
     */
    public QobuzAudioInfo playingAudio;

    /**
     * -1 means no row shows the loading animation; binding resets it once the same row is
     * confirmed as playing.
     */
    public int loadPlayPosition = -1;

    public QobuzSearchInfoListAdapter(Context mContext, String type) {
        super(mContext);
        this.mContext = mContext;
        this.type = type;
    }

    /**
     * Forwards the option button's tagged position to optionClickListener, and does nothing when
     * no listener is set.
     */
    class OptionClickHandler implements View.OnClickListener {
        public OptionClickHandler() {}

        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            if (optionClickListener != null) {
                optionClickListener.onOptionClick(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // No null guard is needed because dataList is created here and setData only clears and
        // refills it.
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QobuzSearchInfoViewHolder viewHolder = (QobuzSearchInfoViewHolder) holder;
        OnlineTrack item = dataList.get(position);
        // Refreshed on each bind so a recycled option button reports its current row.
        viewHolder.quickContextTip.setTag(position);
        if (type.equals("TRACKS")) {
            viewHolder.lineTwo.setText(item.getArtistName());
            viewHolder.songFormatContainer.setVisibility(View.VISIBLE);
            String audioQuality = item.getAudioQuality();
            // Comparing from the constant side means a null quality simply hides the badge.
            if ("HI_RES".equals(audioQuality)) {
                viewHolder.mmqShow.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mmqShow.setVisibility(View.GONE);
            }
            viewHolder.lineOne.setText(item.getTitle());
            if (loadPlayPosition == position) {
                AnimationTool.setLoadPlayAnimation(mContext, viewHolder.lineOne);
            }
            // The playing animation needs both the matching position and a matching content id,
            // e.g. currentPlayPosition 3 with the player on this item's id. In that case it also
            // clears loadPlayPosition, so the next bind drops the loading mark.
            if (currentPlayPosition == position) {
                if (playingAudio != null && item.getContentId().equals(((OnlineSourceAudioInfo) playingAudio).id)) {
                    AnimationTool.setCurPlayAnimation(mContext, viewHolder.lineOne);
                    loadPlayPosition = -1;
                }
            }
            // Rows that are neither confirmed playing nor loading lose any compound drawable on
            // the title, which a recycled view could still carry from another row.
            if (currentPlayPosition != position || playingAudio == null || !((OnlineSourceAudioInfo) playingAudio).id.equals(item.getContentId())) {
                if (loadPlayPosition != position) {
                    viewHolder.lineOne.setCompoundDrawables(null, null, null, null);
                }
            }
            Glide.with(mContext).load(TidalManager.getPlaylistImageUrl(item.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_music_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.image);
        } else if (type.equals("ALBUMS")) {
            // When type is "ALBUMS", dataList must hold album beans, or this cast throws
            // ClassCastException.
            QobuzAlbumListBean.AlbumsBean.ItemsBean searchResultItem = (QobuzAlbumListBean.AlbumsBean.ItemsBean) item;
            viewHolder.songFormatContainer.setVisibility(View.VISIBLE);
            viewHolder.lineTwo.setText(item.getArtistName());
            viewHolder.lineOne.setText(searchResultItem.getTitle());
            Glide.with(mContext).load(TidalManager.getPlaylistImageUrl(item.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.image);
        } else if (type.equals("ARTISTS")) {
            // Artists have no subtitle, so the second line is hidden.
            viewHolder.lineTwo.setVisibility(View.GONE);
            viewHolder.lineOne.setText(item.getTitle());
            Glide.with(mContext)
                    .load(TidalManager.getPlaylistImageUrl(item.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_artist_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.image);
        } else if (type.equals("PLAYLISTS")) {
            // When type is "PLAYLISTS", dataList must hold playlist beans; playlists never show
            // the quality badge.
            QobuzPlaylistListBean.PlaylistsBean.ItemsBean searchResultItem = (QobuzPlaylistListBean.PlaylistsBean.ItemsBean) item;
            viewHolder.lineOne.setText(searchResultItem.getTitle());
            viewHolder.lineTwo.setText(searchResultItem.getArtistName());
            viewHolder.songFormatContainer.setVisibility(View.VISIBLE);
            viewHolder.mmqShow.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(TidalManager.getPlaylistImageUrl(item.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.image);
        }
        // A new handler is attached on every bind; it reads the position from the view tag, not
        // from a captured value.
        viewHolder.quickContextTip.setOnClickListener(new OptionClickHandler());
        // Read back by onClick to report the tapped row.
        viewHolder.adContainer.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // The tag comes from the ad_layout view set in onBindViewHolder.
        int position = (int) v.getTag();
        if (itemClickListener != null) {
            itemClickListener.OnItemClick(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tidal_favorite_track_item, null);
        RelativeLayout layout = view.findViewById(R.id.ad_layout);
        // This adapter is the row click listener for every created view.
        layout.setOnClickListener(this);
        return new QobuzSearchInfoViewHolder(view);
    }

    public static class QobuzSearchInfoViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adContainer;
        public TextView lineOne;
        public TextView lineTwo;
        public ImageView image;
        public ImageView mmqShow;
        public ImageView quickContextTip;
        public LinearLayout songFormatContainer;
        public TextView lineThree;

        public QobuzSearchInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_layout);
            lineOne = (TextView) itemView.findViewById(R.id.listview_item_line_one);
            lineTwo = (TextView) itemView.findViewById(R.id.listview_item_line_two);
            image = (ImageView) itemView.findViewById(R.id.listview_item_image);
            mmqShow = (ImageView) itemView.findViewById(R.id.listview_item_mmqshow);
            quickContextTip = (ImageView) itemView.findViewById(R.id.quick_context_tip);
            songFormatContainer = itemView.findViewById(R.id.container_songformat);  // 音频类型的布局
            lineThree = (TextView) itemView.findViewById(R.id.listview_item_line_third);
        }
    }

    public interface OnOptionClickListener {
        void onOptionClick(int position);
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.optionClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Copies the given element references into dataList, so later changes to the caller's list
     * don't affect the adapter.
     */
    public void setData(List<OnlineTrack> items) {
        dataList.clear();
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Only records the position and current audio without calling notify, so rows change only when
     * they are bound again.
     */
    public void setCurrentPlayPosition(int position) {
        AudioInfo info = PlayerManager.getInstance().currentPlayingAudio();
        if (info instanceof QobuzAudioInfo) {
            playingAudio = (QobuzAudioInfo) info;
        }
        this.currentPlayPosition = position;
    }

    /**
     * Like setCurrentPlayPosition, this only records the value; the loading animation appears on
     * the row's next bind.
     */
    public void setLoadPlayPosition(int position) {
        this.loadPlayPosition = position;
    }
}
