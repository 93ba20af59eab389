/*
 * Shows a MediaList as rows with title, artist, cover and an optional mmq icon, and marks the row
 * of the track that is playing. setmMediaList supplies the data and refreshes the view; until it
 * is called the list counts as empty. Each entry is read as an AudioInfo, either directly or
 * through a PlaylistItem, and wrapped in an ItemModel for display. Covers come either from an
 * online helper or from a single Glide request built in the constructor. Fast-scroll section
 * lookups are delegated to BaseLoadingFragment.
 */
package com.zalvira.music.ui.adapters3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvira.music.ui.adapters.CoverLoadOptions;
import app.media.MusicUtils2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.OnlineAlbumInfoHelper;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.CommonBaseAdapter;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.BlockingImageView;

public class MediaItemListAdapter extends CommonBaseAdapter implements SectionIndexer {

    /**
     * Entries to show. It stays null until setmMediaList is called.
     */
    public MediaList mediaList;
    public final LayoutInflater inflater;
    /**
     *  图片封面请求执行
     */
    public DrawableRequestBuilder<MusicInfo> coverRequest;

    public MediaItemListAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initCoverRequest(context);
    }

    /**
     * Row views are cached in the row's tag so recycled rows skip findViewById.
     */
    public static class ItemHolder {
        public RelativeLayout	contentLayout;

        public BlockingImageView cover;// 音乐专辑封面图
        public BlockingImageView coverBackground;
        public CheckBox checkBox;

        public TextView nameText;// 音乐名

        public TextView artistText;// 歌手名
        public ImageView	mmqIcon;

        public RelativeLayout    rootLayout;

    }

    /**
     *  取出media list中item对象
     */
    public final AudioInfo getAudioInfo(MediaList mMediaList, int position) {
        // An AudioInfo entry is returned as is, and a PlaylistItem yields its audioInfo(). An
        // entry of any other type gives null.
        AudioInfo mAudioInfo = null;
        if (mMediaList.get(position) instanceof AudioInfo) {
            mAudioInfo = (AudioInfo) mMediaList.get(position);
        } else if (mMediaList.get(position) instanceof PlaylistItem) {
            final PlaylistItem item = (PlaylistItem) mMediaList.get(position);
            if (item == null) {
                Log.e("OptionMenuUtils", "PlaylistItem is null");
                new Exception().printStackTrace();
                return null;
            }
            mAudioInfo = item.audioInfo();
        }
        return mAudioInfo;
    }

    /**
     * 当前播放歌曲
     */
    public  boolean updatePlayingAnimation(Context mContext, TextView mTextView, AudioInfo info) {
        // Returns true and sets the playing or paused animation on the title when info is the
        // current track, or the same source as decided by isSameSource. Otherwise it clears the
        // animation and returns false. With no player, no current track or a null info, it returns
        // false without touching the view.
        final IPlayer currPlayer = PlayerManager.getInstance().currentPlayer();
        if (currPlayer == null) {
            return false;
        }

        final AudioInfo curInfo = currPlayer.currentPlayingAudio();
        if (curInfo == null || info == null) {
            return false;
        }

        if (info.equals(curInfo)) {
            AnimationTool.setCurPlayAnimation(mContext, mTextView,
                    PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
        } else if (isSameSource(curInfo, info)) {
            AnimationTool.setCurPlayAnimation(mContext, mTextView,
                    PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
        } else {
            AnimationTool.setCurPlayNoImg(mTextView);
            return false;
        }
        return true;
    }

    public final void initCoverRequest(Context context){
        // Built once per adapter from the application context. Covers are loaded at 150x150 and
        // cached with DiskCacheStrategy.ALL, and the default cover shows until the image arrives.
        coverRequest= Glide.with(context.getApplicationContext()).from(MusicInfo.class)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(getDefaultCover())
                .override(150,150)
                .listener(new CoverLoadOptions<>());
    }

    /**
     * Two tracks count as the same source when their uuid text before "[fromWhere=" is equal. For
     * example, "A[fromWhere=x]" and "A[fromWhere=y]" match on "A". The result is false under
     * TelroTra, when either uuid lacks the marker, or when reading a uuid throws.
     */
    public final boolean isSameSource(AudioInfo playingInfo, AudioInfo info) {
        try {
            String playingUUID = playingInfo.uuid();
            String uuid = info.uuid();
            // The uuids are read before the TelroTra check, so a null uuid throws here and ends in
            // the catch, which returns false.
            int playindIndex = playingUUID.indexOf("[fromWhere=");
            int index = uuid.indexOf("[fromWhere=");

            if (PlayerManager.getInstance().isTelroTra()) {
                return false;
            }

            if (playindIndex!=-1&&index!=-1) {
                String playingTitle = playingUUID.substring(0, playindIndex);
                String title= uuid.substring(0, index);
                if (playingTitle.equals(title)) {
                    return true;
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return false;
    }

    @Override
    public int getCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public Object getItem(int position) {
        return mediaList == null ? 0 : getAudioInfo(mediaList, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Loads the drawable on each call. Its result serves as the Glide placeholder.
     */
    public Drawable getDefaultCover(){
       return  mContext.getResources().getDrawable(R.drawable.cover300_default);
    }


    /**
     * Builds a new ItemModel from the entry's AudioInfo on each call, whatever getAudioInfo
     * returns.
     */
    public ItemModel getItemModel(int position){
        AudioInfo audioInfo = getAudioInfo(mediaList, position);
        return new ItemModel(audioInfo);
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ItemHolder holder;
        // Small landscape screens get layout advance3 and all others get advance2. The layout is
        // chosen only when a row is inflated.
        if (arg1 == null) {
            holder = new ItemHolder();
            if(Util.checkIsUserLandScreenSmallLayout(mContext)){
                arg1 = inflater.inflate(R.layout.adapter_tv_item_view_advance3, null);
            }else{
                arg1 = inflater.inflate(R.layout.adapter_tv_item_view_advance2, null);
            }
            holder.contentLayout = (RelativeLayout) arg1.findViewById(R.id.content_layout);
            holder.cover = (BlockingImageView) arg1.findViewById(R.id.cover);
            holder.coverBackground = (BlockingImageView) arg1.findViewById(R.id.cover_bg);
            holder.checkBox=(CheckBox) arg1.findViewById(R.id.check);
            holder.nameText = (TextView) arg1.findViewById(R.id.song_name);
            holder.artistText = (TextView) arg1.findViewById(R.id.artist_name);
            holder.rootLayout=arg1.findViewById(R.id.root_layout);
            holder.mmqIcon = (ImageView) arg1.findViewById(R.id.mmq_icon);
            arg1.setTag(holder);
        } else {
            holder = (ItemHolder) arg1.getTag();
        }

        // An empty list returns the row without binding any data to it.
        if(mediaList.size()==0){
            return arg1;
        }

        // Hidden on every bind, since a recycled row may still show it.
        AnimationTool.setViewGone(holder.coverBackground);

        ItemModel itemModel = getItemModel(arg0);
        holder.nameText.setText(itemModel.mName);
        holder.artistText.setText(itemModel.mArtist);

        AudioInfo audioInfo = getAudioInfo(mediaList, arg0);
        // The boolean result is ignored here; the call only sets or clears the title's playing
        // animation.
        updatePlayingAnimation(mContext,holder.nameText,audioInfo);

        // Reset to transparent on each bind so a recycled row does not keep an earlier background.
        holder.rootLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));

        // Online entries get their cover through OnlineAlbumInfoHelper. Other entries resolve a
        // MusicInfo and load it through the shared Glide request.
        if (com.zalvira.music.sydavik.utils.Util.isLoadOnlineImage(itemModel)) {
            OnlineAlbumInfoHelper.getInstance().loadOnlineImageCover(mContext,itemModel,holder.cover);
        } else {
            MusicInfo musicInfo= MusicUtils2.resolveMusicInfoIndexed(itemModel);
            loadCover(musicInfo,holder.cover);
        }

        holder.mmqIcon.setVisibility(itemModel.mIsMmq ? View.VISIBLE : View.GONE);

        return arg1;
    }

    public final void loadCover(MusicInfo imdInfo, ImageView imageView){
        coverRequest.load(imdInfo).into(imageView);
    }

    /**
     * Section labels and section-to-position lookups come from BaseLoadingFragment.
     * getSectionForPosition reports section 0 for every position.
     */
    @Override
    public Object[] getSections() {
        return BaseLoadingFragment.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        // With no list, every section maps to position 0.
        return mediaList != null ? BaseLoadingFragment.getPositionForSection(section, mediaList) : 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Replaces the list and redraws. A null list makes getCount return 0.
     */
    public void setmMediaList(MediaList mediaList){
        this.mediaList=mediaList;
        notifyDataSetChanged();
    }


}
