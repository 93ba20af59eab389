/*
 * Binds one row layout for search results of one kind (tracks, albums, artists or playlists),
 * chosen by the searchType string given at construction. Rows are read from a list of OnlineTrack
 * items that setData replaces as a whole. onBindViewHolder fills each row by that kind, casting
 * items to the album or playlist bean type where needed. It also tags the option icon and the row
 * container with the position, so the shared click handlers can report which row was tapped.
 * Callers drive play highlighting by calling setLoadPlayPosition and setCurrentPlayPosition and
 * then refreshing the list; the bind step reads those positions and the captured current audio.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own row click listener: onCreateViewHolder hooks each row container to this object,
 * and onClick reads the position tag set during binding.
 */
public class TidalSearchInfoListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public static final String TAG = "TidalFavInfoListAdapter";

    public Context mContext;
    /**
     * Owned by the adapter; setData copies the caller's items into it, so later changes to the
     * caller's list do not reach the rows until setData is called again.
     */
    public List<OnlineTrack> dataList = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    public OnOptionClickListener optionClickListener;

    /**
     * Compared against exact, case-sensitive strings in onBindViewHolder; any value other than
     * TRACKS, ALBUMS, ARTISTS or PLAYLISTS leaves rows with only the click wiring set.
     */
    public String searchType;

    /**
     * Row index of the audio now playing, or -1 for none; highlighting also needs that row's
     * content id to equal the id of currentAudio.
     */
    public int playingPosition = -1;
    /**
     * Row index shown with the loading animation, or -1; a bind that finds this row actually
     * playing resets it to -1.
     */
    public int loadPlayPosition = -1;

    /**
     * Captured from the player in setCurrentPlayPosition only when the playing audio is a
     * TidalAudioInfo; otherwise the previous value stays.
     */
    public TidalAudioInfo currentAudio;

    public TidalSearchInfoListAdapter(Context context, String searchType) {
        super(context);
        this.mContext = context;
        this.searchType = searchType;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever builds a TidalSearchInfoViewHolder.
        final TidalSearchInfoViewHolder mViewHolder = (TidalSearchInfoViewHolder) viewHolder;
        final OnlineTrack searchResultItem = dataList.get(position);

        // Position tag read back by OptionButtonClickListener when the option icon is tapped.
        mViewHolder.quickContextTip.setTag(Integer.valueOf(position));
        if (searchType.equals("TRACKS")) {
            //歌手
            mViewHolder.lineTwoText.setText(searchResultItem.getArtistName());

            //文件格式
            mViewHolder.formatContainer.setVisibility(View.VISIBLE);
            String audioQuality = searchResultItem.getAudioQuality();
            // Only the exact value HI_RES shows the badge; null or any other value hides it, which
            // also clears a badge left on a recycled row.
            if ("HI_RES".equals(audioQuality))
                mViewHolder.qualityBadge.setVisibility(View.VISIBLE);
            else
                mViewHolder.qualityBadge.setVisibility(View.GONE);

            mViewHolder.lineOneText.setText(searchResultItem.getTitle());

            // A loading row gets the loading animation first; the check below may then replace it
            // with the playing animation.
            if (loadPlayPosition==position) {
                AnimationTool.setLoadPlayAnimation(mContext, mViewHolder.lineOneText);
            }
            // Example: with playingPosition 3 and currentAudio's id equal to row 3's content id,
            // row 3 gets the playing animation and loadPlayPosition becomes -1, so later binds
            // stop showing it as loading.
            if (playingPosition==position && currentAudio!=null && searchResultItem.getContentId().equals(((OnlineSourceAudioInfo) currentAudio).id)) {
                AnimationTool.setCurPlayAnimation(mContext, mViewHolder.lineOneText);
                loadPlayPosition = -1;
            } else if ((playingPosition==position && currentAudio!=null && ((OnlineSourceAudioInfo) currentAudio).id.equals(searchResultItem.getContentId())) || loadPlayPosition==position) {

            } else {
                // Rows that are neither playing nor loading lose any animation drawable left over
                // from a recycled view.
                mViewHolder.lineOneText.setCompoundDrawables(null, null, null, null);
            }

            // The cover comes through the playlist image URL helper with a small music
            // placeholder; the ALL disk cache strategy keeps both the source image and resized
            // copies.
            Glide.with(mContext).load(TidalManager.getPlaylistImageUrl(searchResultItem.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_music_small)).diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.coverImage);
        } else if (searchType.equals("ALBUMS")) {
            // In album searches every item must be a TidalAlbumListBean.ItemsBean; any other
            // OnlineTrack type throws ClassCastException here.
            TidalAlbumListBean.ItemsBean itemsBean = (TidalAlbumListBean.ItemsBean) searchResultItem;

            mViewHolder.formatContainer.setVisibility(View.VISIBLE);

            //歌手
            mViewHolder.lineTwoText.setText(searchResultItem.getArtistName());

            //年份
            String date = itemsBean.getReleaseDate();
            if (TextUtils.isEmpty(date)) {
                date = itemsBean.getCopyright();
            }
            // Shows only the first four characters, e.g. 2019-05-10 gives 2019; text of four
            // characters or fewer is not set, and the third line keeps whatever it held before.
            if (!TextUtils.isEmpty(date) && date.length()>4) {
                mViewHolder.lineThreeText.setText(date.substring(0, 4));
            }

            //文件格式
            String audioQuality = itemsBean.getAudioQuality();
            if ("HI_RES".equals(audioQuality))
                mViewHolder.qualityBadge.setVisibility(View.VISIBLE);
            else
                mViewHolder.qualityBadge.setVisibility(View.GONE);

            mViewHolder.lineOneText.setText(itemsBean.getTitle());

            Glide.with(mContext).load(TidalManager.getPlaylistImageUrl(searchResultItem.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small)).diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.coverImage);
        } else if (searchType.equals("ARTISTS")) {
            // Artist rows show only the name, so the second line is hidden.
            mViewHolder.lineTwoText.setVisibility(View.GONE);
            mViewHolder.lineOneText.setText(searchResultItem.getTitle());

            Glide.with(mContext).load(TidalManager.getPlaylistImageUrl(searchResultItem.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_artist_small)).diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.coverImage);
        } else if (searchType.equals("PLAYLISTS")) {
            TidalPlaylistBean.ItemsBean itemsBean = (TidalPlaylistBean.ItemsBean) searchResultItem;

            mViewHolder.lineOneText.setText(itemsBean.getTitle());
            // Public playlists get the service label; all others are labelled as the user's own.
            if (itemsBean.isPublicPlaylist()) {
                mViewHolder.lineTwoText.setText("by TIDAL");
            } else {
                mViewHolder.lineTwoText.setText("by Me");
            }

            mViewHolder.formatContainer.setVisibility(View.VISIBLE);

            mViewHolder.qualityBadge.setVisibility(View.GONE);

            // The count is joined directly to the tracks string: 12 tracks gives 12 followed at
            // once by the resource text.
            mViewHolder.lineThreeText.setText(itemsBean.getNumberOfTracks() + mContext.getString(R.string.tracks));

            Glide.with(mContext).load(TidalManager.getPlaylistImageUrl(searchResultItem.getCover())).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small)).diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.coverImage);
        }

        // A new listener is made on each bind; it holds no state and reads the position from the
        // view tag.
        mViewHolder.quickContextTip.setOnClickListener(new OptionButtonClickListener());
        // Tag read by the adapter's own onClick, which onCreateViewHolder attached to this
        // container.
        mViewHolder.adLayout.setTag(Integer.valueOf(position));
    }

    /**
     * Forwards option icon taps to the registered OnOptionClickListener; taps are dropped while
     * none is set.
     */
    class OptionButtonClickListener implements View.OnClickListener {

        public OptionButtonClickListener() {
        }

        @Override
        public void onClick(View view) {
            int index = ((Integer) view.getTag());

            if (optionClickListener != null) {
                optionClickListener.onOptionClick(index);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int index = ((Integer) view.getTag());
        if (itemClickListener != null) {
            itemClickListener.OnItemClick(index);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate a layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.tidal_favorite_track_item, null);
        // The listener is attached once per created view rather than per bind, because the
        // position comes from the tag refreshed on each bind.
        RelativeLayout adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        adLayout.setOnClickListener(this);
        return new TidalSearchInfoViewHolder(view);
    }

    /**
     * Clears, copies in every item and redraws all rows; passing null throws inside addAll after
     * the list has already been cleared.
     */
    public void setData(List<OnlineTrack> list) {
        dataList.clear();
        dataList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onListItemClickListener) {
        this.itemClickListener = onListItemClickListener;
    }

    /**
     * Only records state; the caller must refresh the list for the highlight to change. The
     * position is stored even when the playing audio is not a TidalAudioInfo, in which case the
     * earlier currentAudio is still used for the id check.
     */
    public void setCurrentPlayPosition(int position) {
        AudioInfo audio = PlayerManager.getInstance().currentPlayingAudio();
        if (audio instanceof TidalAudioInfo) {
            currentAudio = (TidalAudioInfo) audio;
        }
        this.playingPosition = position;
    }

    /**
     * Only records the row; the loading animation appears on the next bind of that position.
     */
    public void setLoadPlayPosition(int position) {
        this.loadPlayPosition = position;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    /**
     * Holds the views of the shared row layout; each kind of result fills only some of them.
     */
    public static class TidalSearchInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView lineOneText;
        public TextView lineTwoText;
        public ImageView coverImage;
        public ImageView qualityBadge;
        public ImageView quickContextTip;
        public TextView lineThreeText;
        public RelativeLayout adLayout;

        public LinearLayout formatContainer;

        public TidalSearchInfoViewHolder(@NonNull View itemView) {
            super(itemView);

            adLayout = (RelativeLayout) itemView.findViewById(R.id.ad_layout);
            lineOneText = (TextView) itemView.findViewById(R.id.listview_item_line_one);
            lineTwoText = (TextView) itemView.findViewById(R.id.listview_item_line_two);
            coverImage = (ImageView) itemView.findViewById(R.id.listview_item_image);
            qualityBadge = (ImageView) itemView.findViewById(R.id.listview_item_mmqshow);
            quickContextTip = (ImageView) itemView.findViewById(R.id.quick_context_tip);
            formatContainer = (LinearLayout) itemView.findViewById(R.id.container_songformat);
            lineThreeText = (TextView) itemView.findViewById(R.id.listview_item_line_third);
        }

    }

    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        this.optionClickListener = onOptionClickListener;
    }

    public interface OnOptionClickListener {
        void onOptionClick(int position);
    }
}
