/*
 * Shows Subsonic albums in a grid, each cell with a cover, a name and an artist or song count. It
 * ignores convertView and keeps its own cache of up to 80 inflated cells in two parallel lists,
 * mPoList for positions and mViList for views. While mIsScroll is set, new cells get the default
 * cover and are tagged as not loaded; a later getView call made outside scrolling loads the real
 * cover. Cover URLs come from the ICoverFetch set with setCoverUrlImpl, which must be set before
 * any album with coverArt is bound. setData and notifyDataSetChanged(true) clear the cache;
 * notifyDataSetChanged(false) drops only the cached cell at the clicked position.
 */
package com.zalvira.music.ui.adapters;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BItmapRoundUtils;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.tools.ThemeColorProducteFactory;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.BlockingImageView;
import com.zalvira.subsonicapi.entity.Album;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Supplies the grid's cells, its section index and the cover-reload callbacks from the list image
 * loader.
 */
public class StreamAlbumMediaListAdapter extends CommonBaseAdapter implements SectionIndexer, LimitListViewLoadImageTool.AbsListViewLimitLoaderImageListener {
    /**
     * Shared layout params for the name container and the cover, set by adjustItemHeight and
     * applied again to each new cover in getView.
     */
    private ViewGroup.LayoutParams mParams_Container_SongName;
    private ViewGroup.LayoutParams para;
    private List<Album> mMediaList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts true and is re-read from preferences each time notifyDataSetChanged() runs.
     */
    private boolean isDriveMode = true;
    private boolean mIsScroll = false;
    /**
     * Each entry in mPoList is the position of the cell at the same index in mViList; every add
     * and remove acts on both lists so the two stay aligned.
     */
    private LinkedList<Integer> mPoList = new LinkedList<Integer>();
    private LinkedList<View> mViList = new LinkedList<View>();
    private boolean mIsLoadImage = true;
    private int mClickPosition = -1;
    private int mLastPosition = -1;
    private ICoverFetch impl;
    private Map<Integer, ItemModel> mMap_ItemModel = new HashMap<>();

    public StreamAlbumMediaListAdapter(Context context, GridView gridView) {
        super(context);
        this.mGridView = gridView;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        clearView();
    }

    /**
     * Sizes square covers when the layout is not landscape. It uses 3 columns, 4 in drive mode and
     * 8 on TV, with TV taking precedence. For example, a 1080px-wide screen at density 3 gives
     * (1080 - 72) / 3 = 336px per side. The name container is made the same width.
     */
    private void adjustItemHeight(RelativeLayout layout, ImageView imageView) {
        if (!Util.checkIsLanShow(mContext)) {


            int daohangWindowWidth = 0;
            int getscreenWidth = GetSize.getscreenWidth(mContext);
            daohangWindowWidth = getscreenWidth;

            para = imageView.getLayoutParams();

            mParams_Container_SongName = layout.getLayoutParams();

			/*判断填充多少列*/
            int needSetCloum = 3;
            if (isDriveMode) {
                needSetCloum = 4;
            }
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV())
                needSetCloum = 8;
            // The 24dp subtracted from the screen width covers the grid's horizontal margins
            // before the remaining width is divided among the columns.
            para.height = (daohangWindowWidth - GetSize.dip2px(mContext, 24)) / needSetCloum;
            para.width = para.height;
            mParams_Container_SongName.width = para.width;
            layout.setLayoutParams(mParams_Container_SongName);

        }
    }

    /**
     * 此方法主要用于多选的时候对checkbox的显示做处理
     *
     * @param position        要处理的item索引
     * @param cb_songlist_check 要处理的checkbox
     */

    private void changeCheckboxStateWhenSelectMode(int position, CheckBox cb_songlist_check) {

        if (BatchModeTool.getInstance().getBatchModeState()) {//批量操作模式
            cb_songlist_check.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setCheckBoxLeftDrawable(cb_songlist_check, R.drawable.status_tab_selector);

        } else {
            cb_songlist_check.setVisibility(View.GONE);
        }

        boolean seleted = BatchModeTool.getInstance().checkIsSelected(position);
        if (seleted) {
            cb_songlist_check.setChecked(true);
        } else {
            cb_songlist_check.setChecked(false);
        }
    }

    private void checkIsAllMusicIsMmq(Album item, ViewHolder holder) {

        if (item == null) {

            holder.mGridview_item_mmqshow.setVisibility(View.GONE);
        }
    }

    /**
     * Locked on the class so every instance of this adapter serializes its cache resets.
     */
    private void clearView() {
        synchronized (StreamAlbumMediaListAdapter.class) {
            this.mPoList.clear();
            this.mViList.clear();
        }
    }

    /**
     * Returns 0 when no album info is given.
     */
    private int getAlbumCount(AlbumInfo albuminfo) {
        int count = 0;
        if (albuminfo != null) {
            count = albuminfo.audioCount();
        }
        return count;
    }

    private String getCoverUrl(Album album) {
        return impl.getCoverUrl(album);
    }

    private void initCurrentPlayItem(TextView textView, Album album) {

    }

    /**
     * A null album or an empty coverArt shows the default image directly. Otherwise Glide loads
     * the URL from ICoverFetch into the cell, with the default album image as the placeholder.
     */
    private void loadCover(int position, ImageView picImageView, Album item, RelativeLayout layout) {

        if (item == null || TextUtils.isEmpty(item.coverArt)) {
            setDefaultImage(picImageView, layout);
            return;
        }
        Glide.with(mContext)
                .load(getCoverUrl(item))
                .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.album_default))
                .into(picImageView);
    }

    private void loadImagViewResources(ImageView imageview, RelativeLayout relativelayout,
                                       MusicInfo musicinfo, int position) {

    }

    /**
     * Re-reads the album at this position, so the cover matches the current list contents.
     */
    private void notifyUpdateItemCover(int position, ImageView picImageView, RelativeLayout layout) {
        Album item = mMediaList.get(position);
        loadCover(position, picImageView, item, layout);
    }

    /**
     * Records the position whose cached cell should be rebuilt on the next
     * notifyDataSetChanged(false).
     */
    public void addClickPosition(int position) {
        this.mClickPosition = position;
    }

    @Override
    public int getCount() {
        if (this.mMediaList != null) {

            return this.mMediaList.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the album's name rather than the Album object, or "Unknown" when there is no list or
     * the entry is null.
     */
    @Override
    public Object getItem(int position) {
        if (this.mMediaList != null && this.mMediaList.get(position) != null) {
            return this.mMediaList.get(position).name;
        }
        return "Unknown";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        if (this.mMediaList != null ) {
            return -1;
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return BaseLoadingFragment.getSections();
    }

    /**
     * A cached cell is reused as is. On a cache miss the cell is inflated, filled with text, sized
     * and given a cover or placeholder, then tagged with its holder and a cover-loaded flag before
     * being cached.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        boolean contains = mPoList.contains(position);
        if (contains) {
            view = mViList.get(mPoList.indexOf(position));
        } else {

            // The cache holds at most 80 cells. At that size the oldest entry is evicted from both
            // lists before adding another; for example, with 80 cells cached, binding position 85
            // removes the first one.
            if (mPoList.size() >= 80) {
                mPoList.remove(0);
                mViList.remove(0);
            }
            ViewHolder holder = new ViewHolder();
            if (Util.checkIsUserLandScreenSmallLayout(mContext)) {
                view = mInflater.inflate(R.layout.item_album_grid_30, null);
            } else {
                view = mInflater.inflate(R.layout.item_album_grid, null);
            }
            holder.l1 = (RelativeLayout) view.findViewById(R.id.album_root_layout);
            holder.picImageView = (ImageView) view.findViewById(R.id.album_pic);
            holder.curplayItem = (ImageView) view.findViewById(R.id.cur_play);
            holder.checkbox = (CheckBox) view.findViewById(R.id.album_check);
            holder.nameTextView = (TextView) view.findViewById(R.id.album_title);
            holder.countTextView = (TextView) view.findViewById(R.id.album_count);
            holder.titleBackground = (RelativeLayout) view.findViewById(R.id.value_background);
            holder.mGridview_item_mmqshow = (ImageView) view.findViewById(R.id.gridview_item_mmqshow);

            adjustItemHeight(holder.l1, holder.picImageView);
            AnimationTool.setViewGone(holder.curplayItem);

            if (!Util.checkIsLanShow(mContext)) {
                if (para != null)
                    holder.picImageView.setLayoutParams(para);
            }

            Album item = mMediaList.get(position);
            holder.nameTextView.setText(item.name);

            // Over TelroTra the subtitle shows the song count; otherwise it shows the artist.
            if (PlayerManager.getInstance().isTelroTra()) {
                holder.countTextView.setText(mContext.getResources().getString(R.string.songs_count, item.songCount));
            } else {
                holder.countTextView.setText(item.artist);
                checkIsAllMusicIsMmq(item, holder);
            }

            int livePosition = 0;
            // An alpha of 0 makes the title background fully transparent at first.
            holder.titleBackground.setBackgroundColor(Color.argb(livePosition, 0, 0, 0));
            // During a scroll the cover load is deferred: the placeholder is shown and the tag
            // records that the real cover is still needed.
            if (mIsScroll) {
                setDefaultImage(holder.picImageView, holder.titleBackground);
                view.setTag(R.string.tag_play_item, false);
            } else {
                view.setTag(R.string.tag_play_item, true);
                loadCover(position, holder.picImageView, item, holder.titleBackground);
            }

            view.setTag(R.string.tag_view_holder, holder);
            mPoList.add(position);
            mViList.add(view);
        }

        ViewHolder holder = (ViewHolder) view.getTag(R.string.tag_view_holder);
        // Finishes a cover that was deferred during a scroll once getView runs outside scrolling,
        // and sets the flag first so the cover loads only once per cell.
        if (!(boolean) view.getTag(R.string.tag_play_item) && !mIsScroll) {

            view.setTag(R.string.tag_play_item, true);

            Album item = mMediaList.get(position);
            loadCover(position, holder.picImageView, item, holder.titleBackground);
        }

        // Checkbox and current-item state are refreshed for new cells or when the position
        // changes. A repeated call for the same cached position skips this work.
        if (mLastPosition != position || !contains) {
            mLastPosition = position;
            changeCheckboxStateWhenSelectMode(position, holder.checkbox);
            initCurrentPlayItem(holder.nameTextView, mMediaList.get(position));
        }
        return view;
    }

    /**
     * Decodes the default cover and rounds its corners by 4dp. When theme-colored title
     * backgrounds are enabled, it shows the rounded image and tints the title background from the
     * unrounded bitmap; otherwise it shows the unrounded image.
     */
    private void setDefaultImage(ImageView picImageView, RelativeLayout layout) {

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.album_default);
        Bitmap roundBitmap = BItmapRoundUtils.roundBitMap(bitmap, Util.dip2px(mContext, 4), 3);

        if (com.zalvira.music.sydavik.utils.Util.checkEnableSetAlbumTitleBackgroungThemeColor()) {
            picImageView.setImageBitmap(roundBitmap);

            ThemeColorProducteFactory.setTheThemeColor(bitmap, layout);

        } else {
            picImageView.setImageBitmap(bitmap);
        }
    }

    public List<Album> getmMediaList() {
        return mMediaList;
    }

    /**
     * With isremove, the whole cell cache is dropped. Otherwise only the cached cell at the
     * clicked position is discarded so that cell is rebuilt, and the click marker is reset to -1.
     * Either way a normal refresh follows.
     */
    public void notifyDataSetChanged(boolean isremove) {
        if (isremove) {
            clearView();
        } else {
            if (mClickPosition != -1) {
                if (mPoList.contains(mClickPosition)) {
                    int positionIndex = mPoList.indexOf(mClickPosition);
                    mPoList.remove(positionIndex);
                    mViList.remove(positionIndex);
                }
                mClickPosition = -1;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void pauseRequests() {
        mIsLoadImage = false;
    }

    @Override
    public void resumeRequests() {
        mIsLoadImage = true;
    }

    public void setCoverUrlImpl(ICoverFetch impl) {
        this.impl = impl;
    }

    /**
     * New data invalidates every cached cell and the item-model map, so both are cleared before
     * the redraw.
     */
    public void setData(List<Album> mMediaList) {
        this.mMediaList = mMediaList;
        mMap_ItemModel.clear();
        notifyDataSetChanged(true);
    }

    /**
     * Set by the scroll handler; while true, newly built cells get placeholders instead of real
     * covers.
     */
    public void setmIsScroll(boolean mIsScroll) {
        this.mIsScroll = mIsScroll;
    }

    /**
     * Called by the list image loader for a visible cell; finds the cover and title background by
     * id and reloads that position's cover.
     */
    @Override
    public void updateItemCover(int position, View view) {
        notifyUpdateItemCover(position, (BlockingImageView) view.findViewById(R.id.album_pic), (RelativeLayout) view.findViewById(R.id.value_background));
    }

    /**
     * Views of one grid cell, kept in the cell's tag so a cached cell is rebound without another
     * view lookup.
     */
    public static class ViewHolder {
        RelativeLayout l1;
        ImageView curplayItem;
        ImageView picImageView;
        ImageView mGridview_item_mmqshow;
        CheckBox checkbox;
        TextView nameTextView;
        TextView countTextView;
        RelativeLayout titleBackground;
    }

    /**
     * Re-reads the drive-mode preference, which defaults to false, on every refresh. The new
     * column count only affects cells inflated afterwards; cells already cached keep their size
     * until the cache is cleared.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        isDriveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, mContext, false);

    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Builds the cover image URL for an album; the adapter uses it for every cover load.
     */
    public interface ICoverFetch {
        String getCoverUrl(Album album);
    }


}
