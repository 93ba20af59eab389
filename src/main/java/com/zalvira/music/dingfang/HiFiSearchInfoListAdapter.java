/*
 * Binds a list of search-result JSON objects to rows of one layout, drawing each row as a track,
 * album or artist according to the type string fixed in the constructor. setData replaces the
 * rows. onBindViewHolder builds a model from each JSON row, fills the texts and loads the cover
 * with Glide. Clicks on a row or its option icon come back through onClick, which reads the row
 * index from the view tag and passes it to the matching listener. For tracks,
 * setCurrentPlayPosition and setLoadPlayPosition feed the state that marks the playing and loading
 * rows; neither setter notifies the list, so a change shows only when rows are bound again.
 */
package com.zalvira.music.dingfang;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.annotation.SuppressLint;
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
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingCustomAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingSearchAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HiFiSearchInfoListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "onBindViewHolder";
    private OnItemClickListener onItemClickListener;

    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        mOnOptionClickListener = onOptionClickListener;
    }

    private OnOptionClickListener mOnOptionClickListener;
    private Context mContext;


    /**
     * Backing rows for getItemCount and onBindViewHolder; only setData changes its contents.
     */
    private List<JSONObject> beanList = new ArrayList<JSONObject>();

    /**
     * One of "TRACKS", "ALBUMS" or "ARTISTS"; it is only set here, so every row of one adapter
     * takes the same branch in onBindViewHolder.
     */
    private String mType;

    /**
     * Only the three DingFing audio types yield an id; any other playing audio sets -1, so no
     * track row is marked as playing.
     */
    public void setCurrentPlayPosition(int currentPlayPosition) {
        mCurrentPlayPosition = currentPlayPosition;
        AudioInfoBase base = PlayerManager.getInstance().currentPlayingAudio();
        if (base instanceof DingFingSearchAudioInfo || base instanceof DingFingAlbumAudioInfo || base instanceof DingFingCustomAudioInfo) {
            mPlayAudioInfoId = (long) base.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID);
        } else {
            mPlayAudioInfoId = -1;
        }
    }

    /**
     * Row indexes, -1 for none; onBindViewHolder also writes them, moving the current position to
     * the row whose id matches and clearing the load position once that row starts playing.
     */
    public int mCurrentPlayPosition = -1;
    public int mLoadPlayPosition = -1;


    /**
     * Content id of the playing track, compared with each row's contentid; -1 means nothing from
     * this source is playing.
     */
    private long mPlayAudioInfoId;

    public void setLoadPlayPosition(int position) {
        mLoadPlayPosition = position;
    }

    @Override
    public void onClick(View view) {

        // The tag is the adapter position stored in onBindViewHolder on both the row root and the
        // option icon, so the click reports the row as last bound.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.cl_item_root:
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position);
                }

                break;
            case R.id.quick_context_tip:

                if (mOnOptionClickListener != null) {
                    mOnOptionClickListener.onOptionClick(position);
                }
                break;
        }
    }

    public interface OnOptionClickListener {
        void onOptionClick(int position);
    }
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public HiFiSearchInfoListAdapter(Context context , String type) {
        super(context);
        this.mContext = context;
        mType=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView0 = LayoutInflater.from(mContext).inflate(R.layout.align_top_simple_list_item_no_sub_view_hifi, null);
        // The root gets its listener once here, while its position tag is set on every bind.
        itemView0.findViewById(R.id.cl_item_root).setOnClickListener(this);

        HiFiSearchInfoViewHolder holder =new HiFiSearchInfoViewHolder(itemView0);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        HiFiSearchInfoViewHolder viewHolder = (HiFiSearchInfoViewHolder)holder;


        String coverStr = "";
        viewHolder.optionImageView.setTag(position);
        // The tag lets onClick tell which row's option icon was tapped; only the TRACKS branch
        // sets a click listener on that icon.
        if (mType.equals("TRACKS")){
            DingFingSearchAudioInfo item = new DingFingSearchAudioInfo(beanList.get(position));
        viewHolder.secondaryText.setText(item.artistname);
        viewHolder.primaryText.setText(item.name);

        // A row marked for loading shows the load animation first; if it is also the playing
        // track, the next block overrides it.
        if(mLoadPlayPosition == position ){
            AnimationTool.setLoadPlayAnimation(mContext,viewHolder.primaryText);

        }
        // Example: load position 3 and row 3's contentid equals the playing id. The current
        // animation is set, the current position becomes 3, and the load position resets to -1.
        if (mPlayAudioInfoId !=-1 && item.contentid==mPlayAudioInfoId) {
            AnimationTool.setCurPlayAnimation(mContext,viewHolder.primaryText);
            mCurrentPlayPosition=position;
            if(mLoadPlayPosition == mCurrentPlayPosition ){
                mLoadPlayPosition=-1;

            }
        }


        // Clears the title's compound drawables on recycled rows that no longer earn a mark.
        // Example: the current position is 5 but playback has moved to another id. Row 5 takes the
        // else-if branch, the ids differ, and it is not loading, so its drawables are cleared. A
        // row that is loading keeps its drawables.
        if (mCurrentPlayPosition != position && mLoadPlayPosition != position){
            viewHolder.primaryText.setCompoundDrawables(null, null, null, null);
        }else if (mPlayAudioInfoId ==-1 || item.contentid!=mPlayAudioInfoId){
            if(mLoadPlayPosition != position ){
                viewHolder.primaryText.setCompoundDrawables(null, null, null, null);
            }
        }

        coverStr  = item.albumimg;

            viewHolder.optionImageView.setOnClickListener(this);

        if (Util.isTalkbackEnabled(mContext)){
            viewHolder.optionImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }


        }else if (mType.equals("ALBUMS")) {
            ItemModel item = ItemModel.createForSearchAlbum(beanList.get(position));

            viewHolder.secondaryText.setText(item.mArtist);
            viewHolder.primaryText.setText(item.mName);
            // Album and artist rows show a skin play icon in the option slot but get no click
            // listener on it.
            SkinManager.getInstance().setSrc(viewHolder.optionImageView,R.drawable.icon_pop_play_skin);
            coverStr=item.mImageUrl;

            if (Util.isTalkbackEnabled(mContext)){
                // With TalkBack on, the inert option icon is hidden from accessibility. Track rows
                // instead mark it as important.
                viewHolder.optionImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }

        }else if (mType.equals("ARTISTS")) {
            ItemModel item = ItemModel.createForSearchArtist(beanList.get(position));

            // Artist rows have no subtitle.
            viewHolder.secondaryText.setVisibility(View.GONE);
            viewHolder.primaryText.setText(item.mName);
            SkinManager.getInstance().setSrc(viewHolder.optionImageView,R.drawable.icon_pop_play_skin);
            coverStr=item.mImageUrl;
            if (Util.isTalkbackEnabled(mContext)){
                viewHolder.optionImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }


        viewHolder.containerView.setTag(position);

        // The cover falls back to the skin placeholder while loading. DiskCacheStrategy.ALL caches
        // both the source and the transformed image.
        Glide.with(mContext).load(coverStr).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.hiby_music_article_cover)).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.coverView);

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * A null list keeps the old rows but still notifies, so every row is rebound.
     */
    public void setData(List<JSONObject> listData) {
        if (listData != null) {

            beanList.clear();
            beanList.addAll(listData);
        }
        notifyDataSetChanged();
    }


    public static class HiFiSearchInfoViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout containerView;

        public TextView primaryText;
        TextView secondaryText;
        TextView thirdText;
        ImageView coverView;
        ImageView mmqImageView;
        LinearLayout formatLayout;

        ImageView optionImageView;


        public HiFiSearchInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            containerView = (RelativeLayout) itemView.findViewById(R.id.cl_item_root);
            primaryText = (TextView) itemView.findViewById(R.id.tv_title_primary);
            secondaryText = (TextView) itemView.findViewById(R.id.tv_subtitle_secondary);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover_search_info);
            mmqImageView = (ImageView) itemView.findViewById(R.id.iv_cover_mmq_search_info);
            optionImageView = (ImageView) itemView.findViewById(R.id.quick_context_tip);
            formatLayout =(LinearLayout) itemView.findViewById(R.id.ll_format_layout);
            thirdText =(TextView) itemView.findViewById(R.id.tv_subtitle_thirdly);

        }
    }
}
