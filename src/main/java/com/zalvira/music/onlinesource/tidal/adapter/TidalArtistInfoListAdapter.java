/*
 * Lists Tidal items for an artist in a single row layout, and the contentType string chosen at
 * construction ("tracks", "albums" or "artists") decides which fields each row shows. Each bind
 * tags the row container and the context-tip button with the row's position. A row tap goes
 * through onClick to the OnItemClickListener, and a tip tap goes through ItemOptionClickHandler to
 * the OnOptionClickListener. The caller sets the playing and loading positions to mark track rows,
 * and the setters do not refresh rows, so the caller must request that separately.
 */
package com.zalvira.music.onlinesource.tidal.adapter;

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
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.skinloader.SkinManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class TidalArtistInfoListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public static final String TAG = "TidalFavInfoListAdapter";
    public Context mContext;

    /**
     * Filled only through setData, which swaps its contents in place; positions map directly to
     * indices here, with no header offset.
     */
    public List<OnlineTrack> items ;

    /**
     * The value -1 matches no row; both positions are compared against the bind position in the
     * "tracks" branch.
     */
    public int playingPosition = -1;
    public int loadingPosition = -1;

    public OnItemClickListener itemClickListener;
    public OnOptionClickListener optionClickListener;
    /**
     * Captured in setCurrentPlayPosition and kept from an earlier call when the current audio is
     * not a Tidal item.
     */
    public TidalAudioInfo playingAudio;

    public String contentType;


    /**
     * The type is compared with equals during every bind, so a null type throws there, and a
     * string other than the three known ones binds only the tags and the tip listener.
     */
    public TidalArtistInfoListAdapter(Context context, String type) {
        super(context);
        mContext = context;
        contentType = type;
        items = new ArrayList<>();
    }

    /**
     * Replaces the whole list and redraws every row; addAll throws on a null argument, after the
     * old contents are already cleared.
     */
    public void setData(List<OnlineTrack> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {

        void OnItemClick(int position);
    }

    public interface OnOptionClickListener {

        void onOptionClick(int v);
    }


    /**
     * The position alone is not enough to show the playing animation: bind also checks that the
     * captured audio's id equals the row's content id.
     */
    public void setCurrentPlayPosition(int position) {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();

        if (audioInfo instanceof TidalAudioInfo) {
            this.playingAudio = (TidalAudioInfo) audioInfo;
        }

        this.playingPosition = position;
    }

    public void setLoadPlayPosition(int position){
        this.loadingPosition = position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class TidalArtistInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView lineOne;
        public TextView lineTwo;
        public TextView lineThree;
        public ImageView image;
        public ImageView contextTip;
        public LinearLayout formatContainer;
        public RelativeLayout adLayout;
        public ImageView mmqBadge;

        public TidalArtistInfoViewHolder(@NonNull View v) {
            super(v);
            this.adLayout = (RelativeLayout) v.findViewById(R.id.ad_layout);
            this.lineOne = (TextView) v.findViewById(R.id.listview_item_line_one);
            this.lineTwo = (TextView) v.findViewById(R.id.listview_item_line_two);
            this.image = (ImageView) v.findViewById(R.id.listview_item_image);
            this.mmqBadge = (ImageView) v.findViewById(R.id.listview_item_mmqshow);
            this.contextTip = (ImageView) v.findViewById(R.id.quick_context_tip);
            this.formatContainer = (LinearLayout) v.findViewById(R.id.container_songformat);
            this.lineThree = (TextView) v.findViewById(R.id.listview_item_line_third);
        }
    }

    /**
     * ItemOptionClickHandler reads the listener through this on each tap, so a listener set after
     * binding is still used.
     */
    public static OnOptionClickListener getOptionClickListener(TidalArtistInfoListAdapter fragmentAdapter) {
        return fragmentAdapter.optionClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TidalArtistInfoViewHolder artistViewHolder = (TidalArtistInfoViewHolder) holder;

        OnlineTrack item = items.get(position);

        // ItemOptionClickHandler reads this tag to report which row's menu was tapped.
        artistViewHolder.contextTip.setTag(Integer.valueOf(position));
        if(contentType.equals("tracks")){
            artistViewHolder.lineTwo.setText(item.getArtistName());
            artistViewHolder.formatContainer.setVisibility(View.VISIBLE);
            String audioQuality = item.getAudioQuality();
            // The badge appears only when the quality string is exactly "HI_RES".
            artistViewHolder.mmqBadge.setVisibility("HI_RES".equals(audioQuality) ? View.VISIBLE : View.GONE);
            artistViewHolder.lineOne.setText(item.getTitle());
           // The loading animation is applied whenever the position matches, whatever the content
           // id.
           if(loadingPosition == position){
               AnimationTool.setLoadPlayAnimation(mContext, artistViewHolder.lineOne);
           }
            if(playingPosition == position){
                if((this.playingAudio != null) && (item.getContentId().equals(((OnlineSourceAudioInfo) playingAudio).id))){
                    AnimationTool.setCurPlayAnimation(mContext, artistViewHolder.lineOne);
                }
            }
            // Clears any icon left on a recycled view when the row is neither loading nor the
            // verified playing row. For example, with playingPosition 2 and a matching id, row 2
            // keeps its animation and row 3 is cleared.
            if(((playingPosition != position) || (this.playingAudio == null) || (!((OnlineSourceAudioInfo) this.playingAudio).id.equals(item.getContentId()))) && (loadingPosition != position)){ //要隐藏其他播放状态
                artistViewHolder.lineOne.setCompoundDrawables(null,null,null,null);
            }

            // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on
            // disk.
            Glide.with(mContext)
                    .load(TidalManager.getPlaylistImageUrl(item.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_music_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(artistViewHolder.image);

        }else if(contentType.equals("albums")){
            // Album rows are expected to be TidalAlbumListBean.ItemsBean; any other
            // OnlineTrack throws ClassCastException.
            TidalAlbumListBean.ItemsBean albumBean = (TidalAlbumListBean.ItemsBean) item;
            artistViewHolder.lineOne.setText(albumBean.getTitle());
            artistViewHolder.formatContainer.setVisibility(View.VISIBLE);
            artistViewHolder.lineTwo.setText(item.getArtistName());
            // Keeps only the first four characters of the release date, so the date must be at
            // least four characters long.
            artistViewHolder.lineThree.setText(albumBean.getReleaseDate().substring(0,4));
            String audioQuality = albumBean.getAudioQuality();
            artistViewHolder.mmqBadge.setVisibility("HI_RES".equals(audioQuality) ? View.VISIBLE : View.GONE);

            Glide.with(mContext)
                    .load(TidalManager.getPlaylistImageUrl(item.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(artistViewHolder.image);

        }else if(contentType.equals("artists")){

            // Only artist rows hide the second line; the other branches never set it visible
            // again.
            artistViewHolder.lineTwo.setVisibility(View.GONE);
            artistViewHolder.lineOne.setText(item.getTitle());
            Glide.with(mContext)
                    .load(TidalManager.getPlaylistImageUrl(item.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_artist_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(artistViewHolder.image);

        }

        // A new handler object is attached on each bind, and it reads the row's position from the
        // tag rather than holding the position itself.
        artistViewHolder.contextTip.setOnClickListener(new ItemOptionClickHandler());

        // onClick reads this tag, since the click listener is attached to this container in
        // onCreateViewHolder.
        artistViewHolder.adLayout.setTag(Integer.valueOf(position));
    }


    /**
     * 个别按钮执行点击事件回调
     * @param v
     */
    public void onClick(View v) {
        // The tag equals the items index here, so the listener can use it directly.
        int pos = (int) v.getTag();
        if (itemClickListener != null) {
            itemClickListener.OnItemClick(pos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored because all three content types share one layout.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.tidal_favorite_track_item, null);
        contentView.findViewById(R.id.ad_layout).setOnClickListener(this);

        TidalArtistInfoViewHolder artistViewHolder = new TidalArtistInfoViewHolder(contentView);

        return artistViewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.optionClickListener = listener;
    }

    // 处理菜单点击
    class ItemOptionClickHandler implements View.OnClickListener {
        public ItemOptionClickHandler() {}

        @Override
        public void onClick(View v) {
            // The tag comes from the context tip set in onBindViewHolder, so it is the row index
            // of the tapped menu.
            int position = (int) v.getTag();
            if (getOptionClickListener(TidalArtistInfoListAdapter.this) != null) {
                getOptionClickListener(TidalArtistInfoListAdapter.this).onOptionClick(position);
            }
        }
    }
}
