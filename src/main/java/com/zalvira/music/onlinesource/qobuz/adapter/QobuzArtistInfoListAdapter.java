/*
 * Binds a list of OnlineTrack rows for one category fixed at construction ("tracks", "albums",
 * "playlists" or "artists") into rows inflated from one shared item layout. setData replaces the
 * list and refreshes everything, and onBindViewHolder then picks the text, quality badge,
 * placeholder and cover for that category, casting each item to the bean type the category
 * implies. Each bind stores the row index as a tag on the row root and on the option icon. The two
 * click paths read that tag back and pass it to ItemClickListener or OptionClickListener. For
 * tracks, setLoadPlayPosition and setCurrentPlayPosition hold the loading and playing rows, which
 * the next bind marks with animations on the title.
 */
package com.zalvira.music.onlinesource.qobuz.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.qobuz.QobuzAudioInfo;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzAlbumListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzArtistPlaylistBean;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.skinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看歌手信息时显示的adapter
 */
public class QobuzArtistInfoListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "QobuzArtistInfoListAdapter";

    /**
     * Backing list for getItemCount and binding; setData clears and refills this same list
     * instance rather than replacing it.
     */
    List<OnlineTrack> items = new ArrayList<>();

    private Context mContext;
    // tracks, albums, playlists 或 artists
    private String category;
    /**
     * Listeners stay null until set, and a null listener means the matching tap is silently
     * dropped.
     */
    private OptionClickListener optionClickListener ;
    private ItemClickListener itemClickListener;
    // 当前正在播放的歌曲
    private QobuzAudioInfo currentAudio;
    /**
     * Index of the playing row, or -1 when there is none; it is public, so callers may also write
     * it directly. Only the tracks branch reads it, together with currentAudio.
     */
    public int currentPlayPosition = -1;

    /**
     * Index of the row whose track is loading, or -1 when there is none; it is only read by the
     * tracks branch of onBindViewHolder.
     */
    private int loadPlayPosition = -1;


    /**
     * The category must equal one of the four strings matched in onBindViewHolder; any other value
     * binds only the two position tags, and a null category throws at the first equals call.
     */
    public QobuzArtistInfoListAdapter(Context context, String category) {

        super(context);
        this.mContext = context;
        this.category = category;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates QobuzArtistInfoViewHolder.
        final QobuzArtistInfoViewHolder viewHolder = (QobuzArtistInfoViewHolder) holder;
        OnlineTrack item=items.get(position);
        // Set before the category branches, so every row's option icon carries its index for
        // OptionClickHandler.
        viewHolder.quickContextTip.setTag(position);

        if (category.equals("tracks")){
            viewHolder.lineTwo.setText(item.getArtistName());
            viewHolder.songFormat.setVisibility(View.VISIBLE);
            String audioQuality = item.getAudioQuality();
            // Only the exact string HI_RES shows the mmqShow badge; null or any other value hides
            // it. Both branches set visibility, so a recycled holder drops the badge of its
            // previous item.
            if("HI_RES".equals(audioQuality)){
                viewHolder.mmqShow.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mmqShow.setVisibility(View.GONE);
            }
            viewHolder.lineOne.setText(item.getTitle());
            //播放动画
            if (loadPlayPosition == position ){
                AnimationTool.setLoadPlayAnimation(mContext , viewHolder.lineOne);
            }
            // A row counts as playing only when its index matches currentPlayPosition and its
            // content id equals the stored id. For example, row 3 with currentPlayPosition 3 but a
            // different track id gets no play animation.
            if (currentPlayPosition == position && currentAudio != null && item.getContentId().equals(currentAudio.id)){
                AnimationTool.setCurPlayAnimation(mContext ,  viewHolder.lineOne);
            }
            // Clears the title drawables exactly when the play test fails and the row is not
            // loading, so a recycled holder does not keep the indicator of the row it showed
            // before.
            if ((currentPlayPosition != position || currentAudio == null || !currentAudio.id.equals(item.getContentId())) && loadPlayPosition != position){
                viewHolder.lineOne.setCompoundDrawables(null , null , null , null);
            }
            // Every category builds its cover URL through TidalManager.getPlaylistImageUrl, and
            // the skin placeholder shows until the bitmap arrives.
            Glide.with(mContext)
                    .load(TidalManager.getPlaylistImageUrl(item.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_music_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.image);
        }else if (category.equals("albums")){
            // Albums lists must hold QobuzAlbumListBean.AlbumsBean.ItemsBean entries; any other
            // OnlineTrack here throws ClassCastException.
            QobuzAlbumListBean.AlbumsBean.ItemsBean albumsBean= (QobuzAlbumListBean.AlbumsBean.ItemsBean) item;
            viewHolder.lineOne.setText(albumsBean.getTitle());
            viewHolder.songFormat.setVisibility(View.VISIBLE);
            viewHolder.lineTwo.setText(item.getArtistName());
            // lineThree is emptied for albums and playlists, while tracks and artists leave its
            // text as it is.
            viewHolder.lineThree.setText("");
            String audioQuality = albumsBean.getAudioQuality();
            if("HI_RES".equals(audioQuality)){
                viewHolder.mmqShow.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mmqShow.setVisibility(View.GONE);
            }

            Glide.with(mContext)
                    .load(TidalManager.getPlaylistImageUrl(item.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.image);
        }else if (category.equals("playlists")){
            // Playlist lists must hold QobuzArtistPlaylistBean.ItemsBean entries, or the cast
            // throws.
            QobuzArtistPlaylistBean.ItemsBean playlistBean= (QobuzArtistPlaylistBean.ItemsBean) item;
            viewHolder.lineOne.setText(playlistBean.getTitle());
            viewHolder.songFormat.setVisibility(View.VISIBLE);
            viewHolder.lineTwo.setText(item.getArtistName());
            viewHolder.lineThree.setText("");

            String audioQuality = playlistBean.getAudioQuality();
            if("HI_RES".equals(audioQuality)){
                viewHolder.mmqShow.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mmqShow.setVisibility(View.GONE);
            }

            Glide.with(mContext)
                    .load(TidalManager.getPlaylistImageUrl(item.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.image);
        }else if (category.equals("artists")){
            // The category is fixed per adapter, so every artist row hides lineTwo, and no branch
            // makes it visible again.
            viewHolder.lineTwo.setVisibility(View.GONE);
            viewHolder.lineOne.setText(item.getTitle());
            Glide.with(mContext)
                    .load(TidalManager.getPlaylistImageUrl(item.getCover()))
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_artist_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.image);
        }

        // A new handler is made on each bind; it takes the position from the icon's tag, not from
        // this call.
        viewHolder.quickContextTip.setOnClickListener(new OptionClickHandler());
        // The row root gets the index that onClick reads back. Because setData rebinds all rows,
        // the tags stay in step with items.
        viewHolder.adLayout.setTag(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the RecyclerView's layout params are not applied to the
        // root. The row click listener is attached once here, and binds only update the tag it
        // reads.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tidal_favorite_track_item, null);
        View childAt = view.findViewById(R.id.ad_layout);
        childAt.setOnClickListener(this);
        return new QobuzArtistInfoViewHolder(view);
    }

    @Override
    public void onClick(View view) {

        // Reads back the index stored by onBindViewHolder and hands it to the registered item
        // listener.
        int position = (int) view.getTag();
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(position);
            }
    }


    /**
     * Holds the views of one row, all looked up once when the holder is created.
     */
    public static class QobuzArtistInfoViewHolder extends RecyclerView.ViewHolder {
        //条目的根布局
        public RelativeLayout adLayout;
        //一号栏
        public TextView lineOne;
        //二号栏
        public TextView lineTwo;
        // 三号栏
        public TextView lineThree;

        public ImageView image;

        //mmq显示
        public ImageView mmqShow;
        //选项图标
        public ImageView quickContextTip;
        public LinearLayout songFormat;


        /**
         * Each cast assumes the id has that widget type in tidal_favorite_track_item.
         */
        public QobuzArtistInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            adLayout = (RelativeLayout) itemView.findViewById(R.id.ad_layout);
            lineOne = (TextView) itemView.findViewById(R.id.listview_item_line_one);
            lineTwo = (TextView) itemView.findViewById(R.id.listview_item_line_two);
            image = (ImageView) itemView.findViewById(R.id.listview_item_image);
            mmqShow = (ImageView) itemView.findViewById(R.id.listview_item_mmqshow);
            quickContextTip = (ImageView) itemView.findViewById(R.id.quick_context_tip);
            songFormat = (LinearLayout) itemView.findViewById(R.id.container_songformat);

            lineThree = (TextView) itemView.findViewById(R.id.listview_item_line_third);
        }
    }

    /**
     * Logs the category and size, then clears and refills items and redraws every row. A null list
     * throws at data.size() before items is touched.
     */
    public void setData(List<OnlineTrack> data) {
        Log.e(TAG, "setData:"+category+" "+data.size());
        items.clear();

        items.addAll(data);


        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position of a tapped row root.
     */
    public interface ItemClickListener {

        void OnItemClick(int position);

    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setOnOptionClickListener(OptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    /**
     * Receives the adapter position of a tapped option icon.
     */
    public interface OptionClickListener {
        void onOptionClick(int position);
    }

    /**
     * currentAudio is replaced only when PlayerManager's current audio is a QobuzAudioInfo;
     * otherwise it keeps its previous value, while the position is always replaced. Nothing is
     * redrawn here, so the caller must notify the adapter to move the animation.
     */
    public void setCurrentPlayPosition(int playPosition){
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        if(audioInfo instanceof QobuzAudioInfo){
            currentAudio = (QobuzAudioInfo) audioInfo;
        }
        currentPlayPosition = playPosition;
    }

    /**
     * Stores the loading row index without redrawing; passing -1 clears the load animation on the
     * next bind.
     */
    public void setLoadPlayPosition(int loadPlayPosition){
        this.loadPlayPosition = loadPlayPosition;
    }
    /**
     * One class serves every option icon and relies on the tag set at bind time.
     */
    class OptionClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (optionClickListener != null) {
                optionClickListener.onOptionClick(position);
            }
        }
    }
}
