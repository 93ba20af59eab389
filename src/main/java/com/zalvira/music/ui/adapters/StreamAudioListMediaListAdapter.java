/*
 * Binds a list of streamed tracks to rows showing title, artist, a bitrate quality icon and a
 * cover, and marks the row that is playing or loading. getView takes each MusicDirectoryChild by
 * position and fills a ViewHolderList kept in the view's tag. It then checks whether the track's
 * url matches the uri part of the current audio's uuid, and parses the superclass's mLoadingUuid
 * the same way to decide on a progress bar. Covers come from the ICoverFetch passed to
 * setCoverFetchImpl, which has to be set before any row or cover is bound, and section labels come
 * from the shared sort policy.
 */
package com.zalvira.music.ui.adapters;

import app.event.TrackViewHolder2;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolderList;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.contract.BatchModeCallback;

public class StreamAudioListMediaListAdapter extends CommonBaseAdapter
    implements SectionIndexer,
    LimitListViewLoadImageTool.AbsListViewLimitLoaderImageListener {
    private Context mContext;

    private boolean mIsLoadImage = true;
    private List<MusicDirectoryChild> mMediaList;
    private ICoverFetch coverFetchImpl;
    private View.OnClickListener mOptionClickListener;
    private Map<Integer, ItemModel> mMap_ItemModel = new HashMap<>();
    /**
     * Chooses the special-sort section labels in getSections instead of the normal ones.
     */
    boolean mUseSpecialSections = false;

    private LinkedList<Integer> mPoList = new LinkedList<>();
    private LinkedList<View>    mViList = new LinkedList<>();

    public StreamAudioListMediaListAdapter(Context context, List<MusicDirectoryChild> mediaList, BatchModeCallback callback) {
        super(context);
        mContext = context;
        mMediaList = mediaList;
        mPoList.clear();
        mViList.clear();
    }

    /**
     * Same as the three-argument constructor, plus the choice of special-sort section labels.
     */
    public StreamAudioListMediaListAdapter(Context context, List<MusicDirectoryChild> mediaList, BatchModeCallback callback, boolean specialSections) {
        this(context, mediaList, callback);
        mUseSpecialSections = specialSections;
    }

    @Override
    public Object[] getSections() {

        if (mUseSpecialSections) {
            return SortPolicyManager.getInstance().getSortPolicyUtil().getSectionsInSpecialSort();
        }
        return SortPolicyManager.getInstance().getSortPolicyUtil().getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        // No section maps to a row; -1 is returned for every section.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return mMediaList != null ? mMediaList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null only when no list is set; a position outside the list throws from List.get.
        return mMediaList == null ? null : mMediaList.get(position);
    }

    public interface ICoverFetch {
        String fetchCoverUrl(MusicDirectoryChild musicItem);
    }

    public void setCoverFetchImpl(ICoverFetch coverFetchImpl) {
        this.coverFetchImpl = coverFetchImpl;
    }

    /**
     * coverFetchImpl is called without a null check, so setCoverFetchImpl must come before any
     * cover is loaded.
     */
    private String getCoverUrl(MusicDirectoryChild musicItem) {
        return coverFetchImpl.fetchCoverUrl(musicItem);
    }

    @Override
    public void updateItemCover(int position, View convertView) {
        BlockingImageView coverView = (BlockingImageView) convertView.findViewById(R.id.stream_song_image_view);
        loadCover(position, mMediaList.get(position), coverView);
    }

    public Drawable getDefaultCover() {
        return SkinManager.getInstance().getDrawable2(R.drawable.skin_default_music_small);
    }

    /**
     * The default music drawable is shown at once, then Glide loads the fetched url with the
     * artist drawable as placeholder; position is not used.
     */
    private void loadCover(int position, MusicDirectoryChild musicItem, ImageView imageView) {
        imageView.setImageDrawable(getDefaultCover());
        Glide.with(mContext).load(getCoverUrl(musicItem)).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_artist_small)).into(imageView);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderList holder;
        // A new row inflates the small or normal layout, builds its holder once and stores it in
        // the tag; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            if (Util.checkIsUserLandScreenSmallLayout(mContext)) {
                convertView =
                		LayoutInflater.from(mContext).inflate(
	            				R.layout.item_allsong_small_listview_3,
	                            parent, false);
            } else {
                convertView =
                		LayoutInflater.from(mContext).inflate(
	            				R.layout.item_allsong_listview_3,
                				parent,
                				false);
            }

            holder = new ViewHolderList(convertView);

            if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
                setFocusMoveLisener(convertView);

            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderList) convertView.getTag();
        }

        MusicDirectoryChild musicItem = mMediaList.get(position);
        ImageView mQuality   = holder.mQuality;
        ImageView moption    = holder.moption;
        CheckBox mCheckBox   = holder.mCheckBox;
        AlwaysMarqueeTextView songName = holder.songName;
        TextView artrsitView = holder.artrsitView;

        // The option button and checkbox both carry the position so their listeners can find the
        // row.
        moption.setTag(position);
        if (mOptionClickListener != null)
            moption.setOnClickListener(mOptionClickListener);
        mCheckBox.setTag(Integer.valueOf(position));
        // Batch-mode binding of the checkbox and option button is handed to TrackViewHolder2 for
        // this position.
        TrackViewHolder2.bindBatchMode(position, mCheckBox, moption, mOptionClickListener);


        TrackViewHolder2.setTitleText(mContext, songName, musicItem.title);
        TrackViewHolder2.bindText(mContext, artrsitView, musicItem.artist);
        // The quality icon is chosen from the track's bitRate only; the other arguments are fixed
        // at 0, 0 and false.
        TrackViewHolder2.setQualityIcon(mQuality, musicItem.bitRate, 0, 0, false);

        // The loading bar can show only on a row not marked as current, so a track that has
        // started playing stops showing as loading.
        boolean flag = initCurrentPlayViewIv(mContext, songName, musicItem);
        initLoadingItem(flag, holder.progressBar, musicItem.url, mLoadingUuid);

        TrackViewHolder2.initMmqShow(false, holder.mMmqShow);
        loadCover(position, mMediaList.get(position), holder.mViewHolderImage);

        return convertView;
    }


    /**
     * Returns true only when the current track is this stream item. Without a player, or when
     * either item is null, the view's indicator is cleared.
     */
    private static boolean initCurrentPlayViewIv(Context context, TextView view, MusicDirectoryChild audioItem) {
        boolean bRtn = false;
        IPlayer curPlayer = PlayerManager.getInstance().currentPlayer();
        if (curPlayer == null) {
            AnimationTool.setCurPlayNoImg(view);
            return false;
        }
        AudioInfo item = curPlayer.currentPlayingAudio();


        if (item != null && audioItem != null) {
            bRtn = isPlaying(item, audioItem);

            if (bRtn) {
                // The animation state is PLAYING or PAUSE according to the current player's
                // isPlaying.
                AnimationTool.setCurPlayAnimation(context, view, (PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE), true);
            } else {
                AnimationTool.setCurPlayNoImg(view);
            }
        } else {
            AnimationTool.setCurPlayNoImg(view);
        }
        return bRtn;
    }

    private static void initLoadingItem(boolean showFlag, ProgressBar progressBar, String url, String mLoadingUuid) {
        String pathName = null;
        if (null == mLoadingUuid) {
            if (null != progressBar) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        // The loading id holds the path between "][uri=" and "][startLocation=", so
        // "x][uri=abc][startLocation=0" gives "abc". A null id hides the progress bar; if either
        // marker is missing, the bar is left untouched.
        int uriIndex = mLoadingUuid.indexOf("][uri=");
        if (-1 == uriIndex) {
            return;
        }
        int uriEndIndex = mLoadingUuid.indexOf("][startLocation=", uriIndex);
        if (-1 == uriEndIndex) {
            return;
        }
        uriIndex += 6;
        pathName = mLoadingUuid.substring(uriIndex, uriEndIndex);
        if (null != progressBar) {
            // Unlike isPlaying, this compares the path with the row's url case-sensitively.
            progressBar.setVisibility(!showFlag && pathName.equals(url) ? View.VISIBLE : View.GONE);
        }
    }

    private static boolean isPlaying(AudioInfo curAUdioItem, MusicDirectoryChild audioItem) {
        try {

            // Non-stream items and TelroTra playback never count as a match.
            if (!StreamManager.getInstance().isStreamAudio(curAUdioItem)) {
                return false;
            }

            if (PlayerManager.getInstance().isTelroTra()) {
                return false;
            }

            // Parsed the same way as the loading id: uuid "x][uri=abc][startLocation=0" gives path
            // "abc".
            String playerPath = curAUdioItem.uuid();
            if (playerPath == null)
                return false;

            String sreamFlag = "][uri=";
            String pathName = null;

            int pathIndex = playerPath.indexOf(sreamFlag);
            if (pathIndex == -1) {
                return false;
            }

            int pathEndIndex = playerPath.indexOf("][startLocation=", pathIndex);
            if (pathEndIndex == -1) {
                return false;
            }

            pathIndex += sreamFlag.length();
            pathName = playerPath.substring(pathIndex, pathEndIndex);

            // Compared ignoring case; a null url throws here and the catch turns that into false.
            return audioItem.url.equalsIgnoreCase(pathName);
        } catch (Exception e1) {
            // Any exception is printed and treated as no match.
            HibyMusicSdk.printStackTrace(e1);
        }

        return false;
    }

    public void setOnOptionClickListener(View.OnClickListener listener) {
        mOptionClickListener = listener;
    }

    public void setIsLoadImage(boolean isload) {
        mIsLoadImage = isload;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh sets the load-image flag back to true before the list rebinds.
        setIsLoadImage(true);
        super.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    public List<MusicDirectoryChild> getmMediaList() {
        return mMediaList;
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged for rows
     * to update.
     */
    public void setmMediaList(List<MusicDirectoryChild> mediaList) {
        mMediaList = mediaList;
    }

    @Override
    public void pauseRequests() {
        mIsLoadImage = false;
    }

    @Override
    public void resumeRequests() {
        mIsLoadImage = true;
    }

    public void setMediaList(List<MusicDirectoryChild> mediaList) {
        // Unlike setmMediaList, this also clears the item-model map and refreshes in one step.
        this.mMediaList = mediaList;
        mMap_ItemModel.clear();
        notifyDataSetChanged();
    }
}
