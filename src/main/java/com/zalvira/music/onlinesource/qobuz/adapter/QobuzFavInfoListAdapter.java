/*
 * Binds a user's favourite items for one category fixed at construction ("tracks", "albums",
 * "artists" or "playlists", with any other value getting a generic row) into rows built from the
 * same item layout as the artist adapter. setData replaces the list and refreshes it.
 * onBindViewHolder fills the text for the category and then loads one cover, using a placeholder
 * picked by the branch. Both click paths pass the row index stored as a view tag to
 * ItemClickListener or OptionClickListener. Null entries bind nothing, and their rows ignore taps.
 * For tracks, setLoadPlayPosition and setCurrentPlayPosition mark rows for the load and play
 * animations on the title.
 */
package com.zalvira.music.onlinesource.qobuz.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzFavAlbumListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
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
 * 用户收藏信息的adapter (歌手　歌曲　专辑　歌单)
 */
public class QobuzFavInfoListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "QobuzFavInfoListAdapter";

    /**
     * May contain null entries; onBindViewHolder and onClick both handle them.
     */
    List<OnlineTrack> items = new ArrayList<>();

    private Context mContext;
    // tracks, albums, artists 或 playlists
    private String category;
    /**
     * A null listener means the matching tap is dropped.
     */
    private OptionClickListener optionClickListener ;
    private ItemClickListener itemClickListener;
    // 当前正在播放的歌曲
    private TidalAudioInfo currentAudio;
    /**
     * Index of the playing row, or -1 when there is none. Here a matching index alone is enough to
     * start the play animation.
     */
    public int currentPlayPosition = -1;

    /**
     * Index of the loading row, or -1 when there is none; only the tracks branch reads it.
     */
    private int loadPlayPosition = -1;


    /**
     * The category is compared with the four strings in onBindViewHolder; any other non-null value
     * falls to the generic music placeholder branch.
     */
    public QobuzFavInfoListAdapter(Context context, String category) {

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
        // The cast holds because onCreateViewHolder only creates QobuzFavInfoViewHolder.
        final QobuzFavInfoViewHolder viewHolder = (QobuzFavInfoViewHolder) holder;
        OnlineTrack item=items.get(position);
        // A null entry binds nothing, so the holder keeps the text, option tag and image of the row
        // it showed before. Its row tag is cleared so a tap on it is ignored.
        if (item == null){
            viewHolder.adLayout.setTag(null);
            return;
        }
        // Set only for non-null items, so OptionClickHandler reads this row's index.
        viewHolder.quickContextTip.setTag(position);
        // Each branch picks a placeholder, so a single Glide call at the end serves every
        // category.
        Drawable skinDrawable = null;
        if (category.equals("tracks")){
            viewHolder.lineTwo.setText(item.getArtistName());
            viewHolder.songFormat.setVisibility(View.VISIBLE);
            String audioQuality = item.getAudioQuality();
            // Only the exact string HI_RES shows the badge; both branches set visibility, so a
            // recycled holder is corrected.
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
            // The play animation starts when either the index matches or the item id equals the
            // stored TidalAudioInfo id. For example, a track at row 5 with the playing id
            // qualifies even when currentPlayPosition is 2.
            if (currentPlayPosition == position || (currentAudio != null && item.getContentId().equals(currentAudio.id)) ){
                AnimationTool.setCurPlayAnimation(mContext ,  viewHolder.lineOne);
            }
            // Runs after the animation calls and clears the title drawables unless the row is
            // loading or both its index and its id match the playing track.
            if ((currentPlayPosition != position || currentAudio == null || !currentAudio.id.equals(item.getContentId())) && loadPlayPosition != position){
                viewHolder.lineOne.setCompoundDrawables(null , null , null , null);
            }

            skinDrawable = SkinManager.getInstance().getDrawable2(R.drawable.skin_default_music_small);
        }else if (category.equals("albums")){
            // Favourite album lists must hold QobuzFavAlbumListBean.AlbumsBean.ItemBean entries,
            // or the cast throws.
            QobuzFavAlbumListBean.AlbumsBean.ItemBean albumsBean= (QobuzFavAlbumListBean.AlbumsBean.ItemBean) item;
            viewHolder.songFormat.setVisibility(View.VISIBLE);
            viewHolder.lineTwo.setText(item.getArtistName());
            viewHolder.lineOne.setText(albumsBean.getTitle());

            skinDrawable = SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small);
        }else if (category.equals("artists")){
            // Artists get a fixed English label in lineTwo, not a resource string.
            viewHolder.lineTwo.setText("Artist");
            viewHolder.lineOne.setText(item.getTitle());

            skinDrawable = SkinManager.getInstance().getDrawable2(R.drawable.skin_default_artist_small);
        }else if (category.equals("playlists")){
            // Favourite playlist lists must hold QobuzPlaylistListBean.PlaylistsBean.ItemsBean
            // entries, or the cast throws.
            QobuzPlaylistListBean.PlaylistsBean.ItemsBean playlist = (QobuzPlaylistListBean.PlaylistsBean.ItemsBean) item;
            viewHolder.lineOne.setText(playlist.getName());

            viewHolder.lineTwo.setText("Playlist by " + playlist.getArtistName());
            // Joins the track count, the tracks and _timelength strings, and the duration divided
            // by 60 with an m suffix, separated by single spaces.
            viewHolder.lineThree.setText(playlist.getTracks_count() + " " + mContext.getResources().getString(R.string.tracks) + " " + mContext.getResources().getString(R.string._timelength) + " " + playlist.getDuration() / 60 + "m");
            viewHolder.songFormat.setVisibility(View.VISIBLE);
            // Playlists always hide the mmqShow badge, while the albums and artists branches leave
            // its visibility unchanged.
            viewHolder.mmqShow.setVisibility(View.GONE);
            skinDrawable = SkinManager.getInstance().getDrawable2(R.drawable.skin_default_album_small);
        }else {
            skinDrawable = SkinManager.getInstance().getDrawable2(R.drawable.skin_default_music_small);
        }

        // The option listener and row tag are set only for non-null items.
        viewHolder.quickContextTip.setOnClickListener(new OptionClickHandler());
        viewHolder.adLayout.setTag(position);
        // One cover load for every non-null row, using the placeholder chosen above and caching
        // both the source and the resized images on disk.
        Glide.with(mContext)
                .load(TidalManager.getPlaylistImageUrl(item.getCover()))
                .asBitmap()
                .placeholder(skinDrawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.image);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent; the row listener is attached once, and the tag set at bind
        // tells rows apart.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tidal_favorite_track_item, null);
        View childAt = view.findViewById(R.id.ad_layout);
        childAt.setOnClickListener(this);
        return new QobuzFavInfoViewHolder(view);
    }

    @Override
    public void onClick(View view) {

        Object tag = view.getTag();
        // A null tag marks a row bound to a null entry, so the tap returns before the int cast.
        if (tag == null) {
            return;
        }
        int position = (int) tag;
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(position);
            }
    }


    /**
     * Same view set as the artist adapter's holder, looked up once per holder.
     */
    public static class QobuzFavInfoViewHolder extends RecyclerView.ViewHolder {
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


        public QobuzFavInfoViewHolder(@NonNull View itemView) {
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
     * Clears and refills items, then redraws every row; null elements in the given list are kept.
     */
    public void setData(List<OnlineTrack> data) {
        items.clear();

        items.addAll(data);


        notifyDataSetChanged();
    }

    public interface ItemClickListener {

        void OnItemClick(int position);

    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setOnOptionClickListener(OptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    public interface OptionClickListener {
        void onOptionClick(int position);
    }

    /**
     * currentAudio is replaced only when PlayerManager's current audio is a TidalAudioInfo; the
     * position is always replaced, and nothing is redrawn here.
     */
    public void setCurrentPlayPosition(int playPosition){
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        if(audioInfo instanceof TidalAudioInfo){
            currentAudio = (TidalAudioInfo) audioInfo;
        }
        currentPlayPosition = playPosition;
    }

    /**
     * Stores the loading row index for the next bind; -1 clears it.
     */
    public void setLoadPlayPosition(int loadPlayPosition){
        this.loadPlayPosition = loadPlayPosition;
    }
    class OptionClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Reads the position that onBindViewHolder stored on the option icon.
            int position = (int) v.getTag();
            if (optionClickListener != null) {
                optionClickListener.onOptionClick(position);
            }
        }
    }
}
