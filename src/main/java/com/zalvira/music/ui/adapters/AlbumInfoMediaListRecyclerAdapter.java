/*
 * Lists the tracks of a MediaList as RecyclerView rows, each with a title, an artist, quality
 * icons, a 1-based track number, a batch-mode checkbox and a play-state animation.
 * onBindViewHolder builds each row's ItemModel through getItemModel, which caches models by
 * position, and it drives TrackViewHolder2's static helpers. setDatas swaps the list and must
 * clear that cache, because cached models belong to the old positions. Clicks and long clicks pass
 * on the position stored in each row's tag. The private helpers decide whether a track is the one
 * now playing and tint a playing or paused drawable with the saved theme color.
 */
package com.zalvira.music.ui.adapters;

import app.event.TrackViewHolder2;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import java.util.HashMap;
import java.util.Map;

public class AlbumInfoMediaListRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener, SectionIndexer {

    // 定义接口
    public interface OnRecyclerItemClickListener {
        void onItemClick(View view,int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    private Context mContext;

    private MediaList mMediaList;

    /**
     * Kept from the constructor for image loading options.
     */
    private DisplayImageOptions mDisplayImageOptions;
    private View.OnClickListener mOptionClickListener;

    private OnRecyclerViewItemLongClickListener mLongClickListener;
    private OnRecyclerItemClickListener mListener;

    /**
     * When false, getItemModel rebuilds the model on every bind and stores nothing.
     */
    private boolean mOpenItemModelCache = true;
    /**
     * Entries are valid only for the list they were built from, which is why setDatas clears the
     * map.
     */
    private Map<Integer,ItemModel> mMap_ItemModel = new HashMap<>();

    /**
     * Twenty-seven index letters, with "#" last, turned into sections by getSections.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    public AlbumInfoMediaListRecyclerAdapter(Context context, MediaList mediaList,DisplayImageOptions options) {
        super(context);
        mContext = context;
        mMediaList = mediaList;
        mDisplayImageOptions = options;
    }
    public void setDatas(MediaList mediaList) {
        mMediaList = mediaList;
        mMap_ItemModel.clear();
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        if (mMediaList != null) {
            return mMediaList.size();
        }
        return 0;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        return mMediaList != null? BaseLoadingFragment.getPositionForSection(sectionIndex, mMediaList) : 0;
    }


    /**
     * Casts the list element at the position to AudioInfo and builds an ItemModel once; later
     * binds of the same position reuse the cached object until setDatas clears it.
     */
    private ItemModel getItemModel(int position) {
        ItemModel itemModel = null;
        if (mMap_ItemModel.containsKey(position)) {
            itemModel = mMap_ItemModel.get(position);
        } else {
            itemModel = new ItemModel((AudioInfo) mMediaList.get(position));
            if(mOpenItemModelCache){
                mMap_ItemModel.put(position,itemModel);
            }
        }
        return itemModel;
    }


    public MediaList getmMediaList() {
        return mMediaList;
    }

    @Override
    public Object[] getSections() {
        // Makes one single-character string per letter: "A" at index 0 and "#" at index 26.
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++) {
            sections[i] = String.valueOf(mSections.charAt(i));
        }
        return sections;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemModel itemModel = getItemModel(position);
        if(itemModel == null){
            return;
        }

        boolean isMmqMode = itemModel.isMmqMusic();
        String title = itemModel.mName;
        String subTitleNoProcessed = itemModel.mArtist;
        // The placeholder artist value "sDefaultsArtistsName" is replaced by the localized
        // unknown-artist string; any other value is shown unchanged.
        String subTitle = "sDefaultsArtistsName".equals(subTitleNoProcessed) ? mContext.getResources().getString(R.string.unknown_artist_name) : subTitleNoProcessed;

        TrackViewHolder2 holder = (TrackViewHolder2) viewHolder;
        holder.itemView.setTag(position);
        holder.subtitleView.setText(subTitle);
        // Tagging the option icon with the position lets mOptionClickListener find the row.
        holder.playingIcon.setTag(position);

        if (mOptionClickListener != null) {
            holder.playingIcon.setOnClickListener(mOptionClickListener);
        }
        TrackViewHolder2.setTitleText(mContext,holder.titleView,title);
        // The quality icon uses the model's quality, sample size and sample rate, with the rate
        // truncated to int.
        TrackViewHolder2.setQualityIcon(holder.coverView,itemModel.mQuality,itemModel.mSampleSize,(int)itemModel.mSampleRate,isMmqMode);

        TrackViewHolder2.bindBatchMode(position,holder.checkBox,holder.playingIcon,mOptionClickListener);

        TrackViewHolder2.initMmqShow(isMmqMode, holder.qualityIcon);

        // Track numbers are 1-based: position 0 shows "1".
        holder.durationView.setText(position+1 + "");

        //设置播放状态图片
        TrackViewHolder2.updateCurPlayAnimation(mContext,holder.titleView, (AudioInfo) mMediaList.get(position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view ;
        TrackViewHolder2 holder ;
        // Inflated with a null parent, so layout attributes on the XML root are not applied.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_albuminfo_listview,null);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        // On TV builds the row must be focusable so a remote can move between rows.
        if (Util.checkAppIsProductTV()){
            view.setFocusable(true);
            setFocusMoveLisener(view);
        }
        holder = new TrackViewHolder2(view);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if(mListener != null){
            // Forwards the Integer position that onBindViewHolder put in the row's tag.
            mListener.onItemClick(v,(Integer) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(mLongClickListener != null){
            mLongClickListener.onItemLongClick(v,(Integer) v.getTag());
        }
        // Always consumes the long press, whether or not a listener is set.
        return true;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener)
    {
        this.mListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener longClickListener)
    {
        this.mLongClickListener = longClickListener;
    }

    public void setOnOptionClickListener(View.OnClickListener optionClickListener){
        this.mOptionClickListener = optionClickListener;
    }

    /**
     * Maps the saved theme to a tint: "green" gives themeGreen, any name starting with "custom"
     * gives the skin's custom color resource, and everything else gives RedA1.
     */
    private int getColor(Context context) {

        String colorStr = SkinManager.getSavedTheme(context);
        if (colorStr.equals("green")) {
            return context.getResources().getColor(R.color.themeGreen);
        } else if (colorStr.startsWith("custom")) {
            return  context.getResources().getColor(SkinManager.getInstance().getCustomColorRes());
        } else {
            return context.getResources().getColor(R.color.RedA1);
        }
    }

    /**
     * Returns true and shows the indicator when the given track equals the current one, or when
     * isPlaying matches their uuids. The text is cleared to "" so only the drawable shows. With no
     * player it returns false without touching the view.
     */
    private boolean initCurrentPlayViewIv(Context context,TextView iv_curPlay,AudioInfo albumInfo) {
        IPlayer iPlayer = PlayerManager.getInstance().currentPlayer();
        if (iPlayer == null) return false;
        AudioInfo currentAudio =  iPlayer.currentPlayingAudio();
        if (currentAudio == null || albumInfo == null) {
            startAnimator(iv_curPlay,null);
            return false;
        }
        if (albumInfo.equals(currentAudio)) {
            iv_curPlay.setText("");
            startAnimator(iv_curPlay,PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING:MediaPlayer.PlayerState.PAUSE);
            return true;
        } else if (isPlaying(currentAudio,albumInfo)){ //如果是同一首歌，显示动画
            iv_curPlay.setText("");
            startAnimator(iv_curPlay,PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING:MediaPlayer.PlayerState.PAUSE);
            return true;
        }
        startAnimator(iv_curPlay,null);
        return false;
    }


    /**
     * Two uuids match when the parts before "[fromWhere=" are equal. For example,
     * "abc[fromWhere=1]" matches "abc[fromWhere=2]". The result is false under TelroTra, when
     * either marker is missing, or on any exception such as a null uuid.
     */
    private static  boolean isPlaying(AudioInfo audioInobj,AudioInfo item) {
        try{
            String uuid = audioInobj.uuid();
            String mediaUuid = item.uuid();
            int indexOf1 = uuid.indexOf("[fromWhere=");
            int indexOf2 = mediaUuid.indexOf("[fromWhere=");
            // The uuid comparison is turned off entirely in TelroTra mode.
            if (PlayerManager.getInstance().isTelroTra() || indexOf1 == -1 || indexOf2 == -1) {
                return false;
            }
            return uuid.substring(0, indexOf1).equals(mediaUuid.substring(0, indexOf2));
        } catch(Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }

    }

    /**
     * PLAYING restarts an animated left drawable, PAUSE sets a static one, and any other state,
     * including null, removes the drawable and resets ellipsize and focus. setCompoundDrawables
     * uses the drawable's own bounds, so setBounds must run first or the icon draws at zero size.
     */
    private void startAnimator(TextView albumTvPlayIv,MediaPlayer.PlayerState playerState){

        if (playerState == MediaPlayer.PlayerState.PLAYING) {
            Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.volume_right);

            drawable1.setBounds(0,0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
            // SRC_ATOP tints the drawable's visible pixels with the theme color.
            drawable1.setColorFilter(getColor(mContext), PorterDuff.Mode.SRC_ATOP);
            //将动画的第一帧资源设置为drawable
            //获取TextView的左侧drawable进行转换成一个AnimationDrawable
            albumTvPlayIv.setCompoundDrawablePadding(3);
            albumTvPlayIv.setCompoundDrawables(drawable1,null,null,null);
            // The cast requires the volume_right resource to be an AnimationDrawable; stopping
            // before starting makes it replay from the first frame.
            AnimationDrawable animationDrawable = (AnimationDrawable) albumTvPlayIv.getCompoundDrawables()[0];
            //每次被调用之前先停止动画，可以保证我们该Drawable动画重头播放
            animationDrawable.stop();
            animationDrawable.start();

        }else if(playerState == MediaPlayer.PlayerState.PAUSE){
            albumTvPlayIv.setCompoundDrawablePadding(3);
            Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.vioce_3);
            drawable2.setColorFilter(getColor(mContext), PorterDuff.Mode.SRC_ATOP);
            drawable2.setBounds(0,0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
            //设置左侧的drawable
            albumTvPlayIv.setCompoundDrawables(drawable2,null,null,null);
        }else{
            // Middle ellipsizing and turning off focus undo any marquee-style state so the title
            // stays fixed.
            albumTvPlayIv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            albumTvPlayIv.setFocusable(false);
            albumTvPlayIv.setFocusableInTouchMode(false);
            albumTvPlayIv.setCompoundDrawables(null,null,null,null);
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns 0 for every position.
        return 0;
    }
}
