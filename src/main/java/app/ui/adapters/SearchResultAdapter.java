/*
 * Drives a RecyclerView of search results framed by a header row at position 0 and a load-more row
 * at the last position, with the items in between. getItemViewType returns 4 for the header, 5 for
 * load-more and the constructor's viewType for every other row, and onCreateViewHolder and
 * onBindViewHolder switch on those numbers to inflate and fill track, grid, album or artist rows.
 * Each clickable row view is tagged with its adapter position, which the shared onClick and
 * onLongClick read back and pass to the registered listeners. setItems replaces the items and the
 * online total, which together decide the header and load-more texts.
 */
package app.ui.adapters;

import app.event.TrackViewHolder2;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import android.graphics.Bitmap;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.Activity3.SearchSongActivity;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.RecyclerCommonViewHolder;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.adapters.SearchAudioRecyclerAdapter;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, SectionIndexer {
    /**
     * These values match the numeric literals compared in getItemViewType, onCreateViewHolder and
     * onBindViewHolder, so a change here must be made in those places as well.
     */
    public static final int TYPE_ALBUM_ITEM = 9;
    public static final int TYPE_ARTIST_ITEM = 10;
    public static final int TYPE_GRID_ITEM = 6;
    public static final int TYPE_HEADER = 4;
    public static final int TYPE_LOAD_MORE = 5;
    public static final int TYPE_MUSIC_ITEM = 8;
    public static final int TYPE_ONLINE_ITEM = 7;
    public Context context;
    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;
    public View.OnClickListener optionClickListener;
    public SearchAudioRecyclerAdapter.OnClickOptionListener optionListener;
    /**
     * Glide bitmap request for MusicInfo models, center-cropped to 200 by 200 pixels with result
     * disk caching and no animation, built once in the constructor.
     */
    public BitmapRequestBuilder<MusicInfo, Bitmap> imageRequest;

    public List<ItemModel> items = new ArrayList();

    /**
     * Total result count reported for the search; updateLoadMoreText compares it with items.size()
     * to decide whether more can be loaded.
     */
    public int onlineTotalCount = 0;

    public boolean showHeader = true;
    /**
     * Row type used for every body row; the constructor replaces the default 1 with the caller's
     * value.
     */
    public int viewType = 1;
    /**
     * Yields one section per character, 27 in all: the letters A to Z and #.
     */
    public String indexLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    /**
     * When true, grid cells are sized for four columns instead of three, except on TV builds.
     */
    public boolean compactGrid = false;

    public interface SearchOptionClickListener {
        void onClick(View view, int i);
    }

    public SearchResultAdapter(Context context, int i) {
        super(context);
        this.context = context;
        this.viewType = i;
        this.imageRequest = Glide.with(context).from(MusicInfo.class).asBitmap().centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).placeholder(R.drawable.image_block_list).dontAnimate().override(200, 200);
    }

    /**
     * Sizes a grid cell as a square: the screen width minus 24dp of padding, divided by the column
     * count. For example, a 1080-pixel screen where 24dp is 72 pixels, with three columns, gives
     * (1080 - 72) / 3 = 336 pixels. The image's params are changed in place, while the panel's
     * width is reapplied through setLayoutParams.
     */
    public final void adjustItemHeight(RelativeLayout relativeLayout, ImageView imageView) {
        int screenWidth = GetSize.getscreenWidth(this.context);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = relativeLayout.getLayoutParams();
        int i = this.compactGrid ? 4 : 3;
        // TV builds always use eight columns, whatever compactGrid says.
        int columns = Util.checkAppIsProductTV() ? 8 : i;
        int size = (screenWidth - GetSize.dip2px(this.context, 24.0f)) / columns;
        layoutParams.height = size;
        layoutParams.width = size;
        layoutParams2.width = size;
        relativeLayout.setLayoutParams(layoutParams2);
    }

    /**
     * Converts an adapter position to an index into items by skipping the header at position 0, so
     * position 1 maps to item 0.
     */
    public final int toItemPosition(int i) {
        return i - 1;
    }

    /**
     * Shows the no-more text once the loaded count reaches or passes onlineTotalCount, as with 50
     * of 50, and the load-more text while fewer are loaded, as with 20 of 50.
     */
    public final void updateLoadMoreText(TextView textView, int i) {
        if (this.items.size() >= this.onlineTotalCount) {
            textView.setText(this.context.getString(R.string.more_none));
        } else {
            textView.setText(this.context.getString(R.string.load_more));
        }
    }

    /**
     * Passes the online total to SearchSongActivity.updateSearchText when there are items, and a
     * zero count with a different second argument when the list is empty.
     */
    public final void updateTitleText(TextView textView, int i) {
        if (this.items.size() > 0) {
            SearchSongActivity.updateSearchText(this.context, textView, 0, this.onlineTotalCount, 3);
        } else {
            SearchSongActivity.updateSearchText(this.context, textView, 1, 0, 3);
        }
    }

    /**
     * Replaces the items and the total together; a null list leaves only the header and load-more
     * rows.
     */
    public void setItems(int i, List<ItemModel> list) {
        this.onlineTotalCount = i;
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override // com.zalvira.music.ui.adapters.BaseRecyclerAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Adds two extra rows, the header at 0 and the load-more row at the end, so 10 items give
        // 12 rows and an empty list gives 2.
        return this.items.size() + 2;
    }

    @Override // android.widget.SectionIndexer
    public int getPositionForSection(int i) {
        return 0;
    }

    @Override // android.widget.SectionIndexer
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override // android.widget.SectionIndexer
    public Object[] getSections() {
        // Builds one single-character string for each character of indexLetters.
        String[] strArr = new String[this.indexLetters.length()];
        for (int i = 0; i < this.indexLetters.length(); i++) {
            strArr[i] = String.valueOf(this.indexLetters.charAt(i));
        }
        return strArr;
    }

    /**
     * Shows the playing or paused animation on the text when the current audio belongs to the
     * album, and clears the icon when it does not. With no player, no current audio or no album,
     * the view is left as it was.
     */
    public final void initCurrentPlayViewIv(TextView textView, AlbumInfo albumInfo) {
        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        if (currentPlayer != null) {
            AudioInfo currentPlayingAudio = currentPlayer.currentPlayingAudio();
            if (!(currentPlayingAudio == null || albumInfo == null)) {
                if (albumInfo.contains(currentPlayingAudio)) {
                    AnimationTool.setCurPlayAnimation(this.context, textView, currentPlayer.isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
                } else {
                    AnimationTool.setCurPlayNoImg(textView);
                }
            }
        }
    }

    /**
     * Works like the album overload, but tests membership in a style.
     */
    public final void initCurrentPlayViewIv(AlwaysMarqueeTextView alwaysMarqueeTextView, StyleInfo styleInfo) {
        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        if (currentPlayer != null) {
            AudioInfo currentPlayingAudio = currentPlayer.currentPlayingAudio();
            if (!(currentPlayingAudio == null || styleInfo == null)) {
                if (styleInfo.contains(currentPlayingAudio)) {
                    AnimationTool.setCurPlayAnimation(this.context, alwaysMarqueeTextView, currentPlayer.isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
                } else {
                    AnimationTool.setCurPlayNoImg(alwaysMarqueeTextView);
                }
            }
        }
    }

    /**
     * Matches an online item against the current audio by comparing the audio's album with the
     * item's name and the audio's artist with the item's artist; both must be equal for the
     * animation to show.
     */
    public final void initOnlineCurrentPlayViewIv(TextView textView, ItemModel itemModel) {
        String name = itemModel.mName;
        String artist = itemModel.mArtist;
        PlayerManager instance = PlayerManager.getInstance();
        IPlayer currentPlayer = instance.currentPlayer();
        if (currentPlayer != null) {
            AudioInfo currentPlayingAudio = currentPlayer.currentPlayingAudio();
            if (currentPlayingAudio == null) {
                return;
            }
            if (currentPlayingAudio.album().equals(name) && currentPlayingAudio.artist().equals(artist)) {
                AnimationTool.setCurPlayAnimation(this.context, textView, currentPlayer.isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
            } else {
                AnimationTool.setCurPlayNoImg(textView);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemModel itemModel;
        // Header and load-more rows have no item; every other position reads items at position
        // minus one.
        if (getItemViewType(i) == 4 || getItemViewType(i) == 5) {
            itemModel = null;
        } else {
            itemModel = this.items.get(toItemPosition(i));
        }
        if (4 == getItemViewType(i)) {
            updateTitleText((TextView) RecyclerCommonViewHolder.get(viewHolder.itemView, R.id.recycle_title), i);
        } else if (5 == getItemViewType(i)) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) viewHolder;
            // The tag lets onClick forward a load-more click with this position, which is
            // getItemCount() - 1.
            loadMoreViewHolder.itemView.setTag(Integer.valueOf(i));
            updateLoadMoreText(loadMoreViewHolder.label, i);
        } else if (8 == getItemViewType(i)) {
            String name = itemModel.mName;
            String artist = itemModel.mArtist;
            boolean isMmqMusic = itemModel.isMmqMusic();
            TrackViewHolder2 trackViewHolder2 = (TrackViewHolder2) viewHolder;
            // The tag holds the adapter position, not the item index; listeners receive it
            // unchanged, so the item index is that position minus one.
            trackViewHolder2.rootLayout.setTag(Integer.valueOf(i));
            trackViewHolder2.subtitleView.setText(artist);
            TrackViewHolder2.setTitleText(this.context, trackViewHolder2.titleView, name);
            TrackViewHolder2.setQualityIcon(trackViewHolder2.coverView, itemModel.mQuality, itemModel.mSampleSize, (int) itemModel.mSampleRate, isMmqMusic);
            TrackViewHolder2.bindBatchMode(i, trackViewHolder2.checkBox, trackViewHolder2.playingIcon, this.optionClickListener);
            TrackViewHolder2.initMmqShow(isMmqMusic, trackViewHolder2.qualityIcon);
            Glide.with(this.context).load(itemModel.mImageUrl).asBitmap().placeholder(R.drawable.image_default).into(trackViewHolder2.mmqImage);
            // The playing icon reports through the option listener, using the adapter position
            // captured at bind time.
            trackViewHolder2.playingIcon.setOnClickListener(view -> notifyOptionClick(trackViewHolder2.playingIcon, i));
        } else if (7 == getItemViewType(i) || 9 == getItemViewType(i) || 10 == getItemViewType(i)) {
            String name = itemModel.mName;
            String artist = itemModel.mArtist;
            SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
            songViewHolder.itemView.setTag(Integer.valueOf(i));
            songViewHolder.title.setText(name);
            TrackViewHolder2.bindBatchMode(i, songViewHolder.checkBox, null, null);
            // Grid cells of types 7, 9 and 10 are resized on every bind to fit the current column
            // count.
            adjustItemHeight(songViewHolder.layout, songViewHolder.cover);
            // Highlights the cell when its name and artist match the current audio's album and
            // artist.
            initOnlineCurrentPlayViewIv(songViewHolder.title, itemModel);
            // Artist rows clear the artist line and use the round placeholder, then return before
            // the album-style binding below.
            if (10 == getItemViewType(i)) {
                songViewHolder.artist.setText("");
                Glide.with(this.context).load(itemModel.mImageUrl).asBitmap().placeholder(R.drawable.ic_default_round_small).into(songViewHolder.cover);
                return;
            }
            Glide.with(this.context).load(itemModel.mImageUrl).asBitmap().placeholder(R.drawable.image_block_list).into(songViewHolder.cover);
            songViewHolder.artist.setText(artist);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Reads the adapter position tagged during binding; the header is skipped, but load-more
        // clicks do reach itemClickListener.
        int intValue = ((Integer) view.getTag()).intValue();
        if (getItemViewType(intValue) != 4) {
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick(view, intValue);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 4) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.recycle_header_item_with_style, (ViewGroup) null);
            return new RecyclerCommonViewHolder(inflate);
        } else if (i == 5) {
            View inflate2 = LayoutInflater.from(this.context).inflate(R.layout.recycle_loadmore_item2, (ViewGroup) null);
            // The adapter itself handles load-more clicks through onClick.
            inflate2.setOnClickListener(this);
            // On TV builds, rows are made focusable and given the base adapter's focus-move
            // handling.
            if (Util.checkAppIsProductTV()) {
                inflate2.setFocusable(true);
                setFocusMoveLisener(inflate2);
            }
            return new LoadMoreViewHolder(inflate2);
        } else if (i == 8) {
            View inflate3 = LayoutInflater.from(this.context).inflate(R.layout.listview_tracks_item, (ViewGroup) null);
            inflate3.setOnClickListener(this);
            inflate3.setOnLongClickListener(this);
            if (Util.checkAppIsProductTV()) {
                inflate3.setFocusable(true);
                setFocusMoveLisener(inflate3);
            }
            return new TrackViewHolder2(inflate3);
        } else if (i != 7 && i != 10 && i != 9) {
            return null;
        } else {
            View inflate4 = LayoutInflater.from(this.context).inflate(R.layout.listview_song_item, (ViewGroup) null);
            inflate4.setOnClickListener(this);
            inflate4.setOnLongClickListener(this);
            if (Util.checkAppIsProductTV()) {
                inflate4.setFocusable(true);
                setFocusMoveLisener(inflate4);
            }
            return new SongViewHolder(inflate4);
        }
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        // Header and load-more rows are ignored, and returning true consumes the long click in
        // every case.
        int intValue = ((Integer) view.getTag()).intValue();
        if (getItemViewType(intValue) != 4 && getItemViewType(intValue) != 5 && this.itemLongClickListener != null) {
            this.itemLongClickListener.onItemLongClick(view, ((Integer) view.getTag()).intValue());
        }
        return true;
    }

    public void setOnCLickOptionListener(SearchAudioRecyclerAdapter.OnClickOptionListener onClickOptionListener) {
        this.optionListener = onClickOptionListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener2) {
        this.itemClickListener = itemClickListener2;
    }

    public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener2) {
        this.itemLongClickListener = itemLongClickListener2;
    }

    public void setOnOptionClickListener(View.OnClickListener onClickListener) {
        this.optionClickListener = onClickListener;
    }

    /**
     * Does not call notifyDataSetChanged, so the header and load-more texts change only when those
     * rows are next bound.
     */
    public void setOnlineResultTotalCount(int i) {
        this.onlineTotalCount = i;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        // Position 0 is the header and the last position is the load-more row; because
        // getItemCount is at least 2, these two positions never coincide.
        if (i == 0) {
            return 4;
        }
        if (getItemCount() - 1 == i) {
            return 5;
        }
        if (this.viewType == 9) {
            return 9;
        }
        if (this.viewType == 10) {
            return 10;
        }
        if (this.viewType == 7) {
            return 7;
        }
        return this.viewType;
    }

    /**
     * Does nothing when no option listener is registered.
     */
    public final void notifyOptionClick(View view, int i) {
        SearchAudioRecyclerAdapter.OnClickOptionListener onClickOptionListener = this.optionListener;
        if (onClickOptionListener != null) {
            onClickOptionListener.onClick(view, i);
        }
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * Bound to the view with id recycle_title inside the load-more layout.
         */
        public TextView label;

        public LoadMoreViewHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(R.id.recycle_title);
        }
    }

    /**
     * Inner holder for one grid cell; layout and cover are the views that adjustItemHeight
     * resizes.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView artist;
        public BlockingImageView cover;
        public RelativeLayout layout;
        public TextView title;
        public CheckBox checkBox;
        public RelativeLayout container;

        public SongViewHolder(View view) {
            super(view);
            this.layout = (RelativeLayout) view.findViewById(R.id.item_panel);
            this.title = (TextView) view.findViewById(R.id.title_song);
            this.artist = (TextView) view.findViewById(R.id.artist_song);
            this.cover = (BlockingImageView) view.findViewById(R.id.cover_song);
            this.checkBox = (CheckBox) view.findViewById(R.id.chb_select);
            this.container = (RelativeLayout) view.findViewById(R.id.container_right);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int i);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View view, int i);
    }
}
