/*
 * Drives a grid of albums from a MediaList of AlbumInfo. getView builds each item view once and
 * keeps it in two parallel lists of positions and views, capped at 80 entries, so revisiting a
 * position reuses the same view. Each view shows the name, either the artist or the song count, an
 * MMQ badge, a batch-mode checkbox and a now-playing marker. Cover art is loaded off the main
 * thread through Glide. While setmIsScroll(true) is in effect, new views get the default cover and
 * are flagged, so the next getView after scrolling stops loads the real cover. setData swaps the
 * list and drops both the view cache and the per-position ItemModel cache.
 */
package com.zalvira.music.ui.adapters;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.database.dao.AlbumConfigDao;

import app.media.MusicUtils2;

import app.musicdb.MusicInfoStore;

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

import com.activeandroid.query.Select;
import com.bumptech.glide.request.target.Target;
import com.zalvira.music.R;
import com.zalvira.music.database.entity.local.AlbumConfigModel;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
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

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;

public class AlbumMediaListAdapter extends CommonBaseAdapter implements SectionIndexer,
        LimitListViewLoadImageTool.AbsListViewLimitLoaderImageListener {

    private static final String TAG = AlbumMediaListAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    private MediaList<AlbumInfo> mMediaList;
    /**
     * Chooses 4 columns (true) or 3 (false) in adjustItemHeight. notifyDataSetChanged re-reads it
     * from shared preferences, so only views inflated afterwards pick up a change.
     */
    private boolean isDriveMode = true;

    /**
     * While true, getView gives newly built items the default cover instead of starting a cover
     * load.
     */
    private boolean mIsScroll = false;
    /**
     * mPoList and mViList are parallel: the view at index i in mViList belongs to the position at
     * index i in mPoList. Every add and remove touches both lists at the same index to keep them
     * aligned.
     */
    private LinkedList<Integer> mPoList = new LinkedList<>();
    private LinkedList<View> mViList = new LinkedList<>();
    private boolean mIsLoadImage = true;
    /**
     * Position whose cached view notifyDataSetChanged(false) should throw away so it is rebuilt.
     * -1 means none is pending.
     */
    private int mClickPosition = -1;
    /**
     * Last position getView refreshed the checkbox and now-playing marker for. A second request
     * for the same position with a reused view skips that work.
     */
    private int mLastPosition = -1;
    /**
     * Cover LayoutParams captured by adjustItemHeight from an inflated item and resized in place.
     * They are reapplied to each new cover view when not in the landscape layout.
     */
    private ViewGroup.LayoutParams para;
    private ViewGroup.LayoutParams mParams_Container_SongName;

    /**
     * Default cover decoded lazily on the first setDefaultImage call, then reused.
     */
    private Bitmap defBitmap = null;
    /**
     * ItemModel cache keyed by list position, so it has to be cleared whenever the list behind
     * those positions changes, as setData does.
     */
    private Map<Integer, ItemModel> mMap_ItemModel = new HashMap<Integer, ItemModel>();
    private boolean mOpenItemModelCache = true;
    /**
     * Limit for mMap_ItemModel. The size check runs before the put, so the map can hold 201
     * entries before it is cleared completely on the next miss.
     */
    private int CACHESIZEMAX = 200;
    private DisplayImageOptions options;


    /**
     * Shared Glide request builder for MusicInfo models, with center crop and result-only disk
     * caching. loadImagViewResources adds a listener, size and transform to it on every call.
     */
    private DrawableRequestBuilder<MusicInfo> requestBuilder;

    /**
     * mGridView is an inherited field. Clearing the view cache here starts the adapter with no
     * cached views.
     */
    public AlbumMediaListAdapter(Context context, GridView matchingCurrentPlayListListView) {
        super(context);
        mGridView = matchingCurrentPlayListListView;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        initImageloader();
        clearView();
    }

    private void initImageloader() {
        intGlide();
    }

    /**
     * Decodes covers at a third of Util.getImageWidth. For example, a width of 1080 gives a
     * 360x360 override.
     */
    private void intGlide() {

        int imageWidth = Util.getImageWidth(mContext);

        requestBuilder = Glide.with(mContext)
                .from(MusicInfo.class)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .override(imageWidth / 3, imageWidth / 3);

    }


    /**
     * Marks a position so the next notifyDataSetChanged(false) rebuilds its view instead of
     * reusing the cached one.
     */
    public void addClickPosition(int position) {
        mClickPosition = position;
    }

    @Override
    public int getCount() {
        if (mMediaList != null)
            return mMediaList.size();
        return 0;
    }

    /**
     * Returns the album name rather than the AlbumInfo. Returns "Unknown" when there is no list or
     * the entry is null.
     */
    @Override
    public Object getItem(int p) {
        if (mMediaList != null && mMediaList.get(p) != null)
            return mMediaList.get(p).name();
        return "Unknown";
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    /**
     * Every position reports section 0. Only the position-for-section lookup is delegated to
     * BaseLoadingFragment.
     */
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        if (mMediaList != null)
            return BaseLoadingFragment.getPositionForSection(section, mMediaList);
        else
            return 0;
    }

    @Override
    public Object[] getSections() {
        return BaseLoadingFragment.getSections();
    }

    /**
     * 每个item的逻辑实现
     *
     * @param position    item位置
     * @param convertView item布局
     * @param parent      item的父view
     */
    @SuppressWarnings("static-access")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View currenView = null;
        boolean isNewHolder = true;

        // Cache hit: reuse the stored view and its holder, which hold the data bound for this same
        // position.
        if (mPoList.contains(position)) {
            currenView = mViList.get(mPoList.indexOf(position));
            holder = (ViewHolder) currenView.getTag(R.string.album);
            isNewHolder = false;
        } else {
            //缓存控制
            if (mPoList.size() >= 80) {
                // At 80 cached views the oldest entry, index 0, is dropped from both lists before
                // the new one is added.
                mPoList.remove(0);
                mViList.remove(0);
            }
            //初始化
            holder = new ViewHolder();
            if (Util.checkIsUserLandScreenSmallLayout(mContext)) {
                currenView = mInflater.inflate(R.layout.stagger_grid_item_for_landscreen, null);
            } else {
                currenView = mInflater.inflate(R.layout.stagger_grid_item, null);
            }
            holder.containerLayout = (RelativeLayout) currenView.findViewById(R.id.stagger_grid_item_container);
            holder.picImageView = (ImageView) currenView.findViewById(R.id.stagger_grid_item_pic);
            holder.curplayItem = (ImageView) currenView.findViewById(R.id.stagger_grid_item_curpaly_image);
            holder.checkbox = (CheckBox) currenView.findViewById(R.id.stagger_grid_item_checkBox);
            holder.nameTextView = (TextView) currenView.findViewById(R.id.stagger_grid_item_name);
            holder.countTextView = (TextView) currenView.findViewById(R.id.stagger_grid_item_count);
            holder.titleBackground = (RelativeLayout) currenView.findViewById(R.id.titleBackground);
            holder.mGridview_item_mmqshow = (ImageView) currenView.findViewById(R.id.gridview_item_mmqshow);
            holder.tvCount = (TextView) currenView.findViewById(R.id.tvCount);

            // Sizing has to happen before para is read below, because adjustItemHeight is what
            // sets para.
            adjustItemHeight(holder.containerLayout, holder.picImageView);

            if (holder.curplayItem != null)
                AnimationTool.setViewGone(holder.curplayItem);
            if (!Util.checkIsLanShow(mContext)) {
                if (para != null && holder.picImageView != null)
                    holder.picImageView.setLayoutParams(para); //重新设置item布局
            }

            final AlbumInfo albumInfo = mMediaList.get(position);

            // A null album returns the bare inflated view without adding it to the cache or
            // tagging a holder, so the next request for this position inflates again.
            if (albumInfo == null) {
                new Exception("albumInfo is null position:" + position).printStackTrace();
                return currenView;
            }

            //itemModel只包含需要显示的信息
            final ItemModel itemModel = getItemModel(position);

            if (holder.nameTextView != null) holder.nameTextView.setText(itemModel.mName);

            // In TelroTra mode the second line shows the song count and the MMQ check is skipped;
            // otherwise it shows the artist.
            if (PlayerManager.getInstance().isTelroTra()) {
                if (holder.countTextView != null)
                    holder.countTextView.setText(mContext.getResources().getString(R.string.format_num_songs_turn, albumInfo.audioCount()));
            } else {
                if (holder.countTextView != null) holder.countTextView.setText(itemModel.mArtist);
                checkIsAllMusicIsMmq(albumInfo, holder);
            }

            if (holder.tvCount != null) {
                holder.tvCount.setText(albumInfo.audioCount() + "");
                holder.tvCount.setVisibility(View.VISIBLE);
            }

            if (holder.titleBackground != null) {
                holder.titleBackground.setBackgroundColor(Color.argb(0, 0, 0, 0));
            }


            // The albumArtist tag records whether a cover load was started for this view. false
            // means the default cover is showing and the load is still owed.
            if (mIsScroll) {
                setDefaultImage(holder.picImageView, holder.titleBackground);
                currenView.setTag(R.string.albumArtist, false);
            } else {
                currenView.setTag(R.string.albumArtist, true);
                loadCover(position, itemModel, holder.picImageView, albumInfo, holder.titleBackground);
            }

            currenView.setTag(R.string.album, holder);
            mPoList.add(position);
            mViList.add(currenView);
        }
        //当item重新展现的时候重新下载图片
        if (!(Boolean) currenView.getTag(R.string.albumArtist) && !mIsScroll) {
            currenView.setTag(R.string.albumArtist, true);
            loadCover(position, getItemModel(position), holder.picImageView, mMediaList.get(position), holder.titleBackground);
        }

        // Skipped only when the same position arrives again with a cached view. A new view or a
        // different position always refreshes the checkbox and the now-playing marker.
        if (mLastPosition != position || isNewHolder) {
            mLastPosition = position;
            changeCheckboxStateWhenSelectMode(position, holder.checkbox);
            //当前播放图片显示
            initCurrentPlayItem(holder.nameTextView, mMediaList.get(position));
        }

        return currenView;
    }

    /**
     * Shows the MMQ badge only when every track of the album has MMQ encoding 1. Once a result is
     * stored, getMmqShowLoadAt is positive and it is reused directly. Otherwise a listener on the
     * album's audio list computes the result when the list reports a change.
     */
    private void checkIsAllMusicIsMmq(AlbumInfo albumInfo, ViewHolder vh) {
        if (albumInfo == null) {
            vh.mGridview_item_mmqshow.setVisibility(View.GONE);
            return;
        }
        if (albumInfo.getMmqShowLoadAt() > 0) {
            vh.mGridview_item_mmqshow.setVisibility(albumInfo.isMmqShow() ? View.VISIBLE : View.GONE);
        } else {
            MediaList audioInfoMediaList = albumInfo.audioList();
            if (audioInfoMediaList == null) {
                vh.mGridview_item_mmqshow.setVisibility(View.GONE);
                return;
            }

            audioInfoMediaList.registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> list) {

                    // An empty list (realSize 0) starts false, so an album with no tracks never
                    // shows the badge. Otherwise a single null or non-MMQ track clears it.
                    boolean isMmqShow = audioInfoMediaList.realSize() != 0;
                    for (int i = 0; i < audioInfoMediaList.size(); i++) {
                        AudioInfo info = (AudioInfo) audioInfoMediaList.get(i);
                        //任何一首歌曲是非mmq，则此专辑不能显示mmq图标
                        if (info == null || info.isMmqEncoding() != 1) {
                            isMmqShow = false;
                        }
                    }

                    if (isMmqShow) {
                        vh.mGridview_item_mmqshow.setVisibility(View.VISIBLE);
                    } else
                        vh.mGridview_item_mmqshow.setVisibility(View.GONE);
                    // The listener removes itself after its first result, because the stored
                    // timestamp makes later calls use the cached flag.
                    audioInfoMediaList.removeOnChangedListener(this);


                    albumInfo.setMmqShow(isMmqShow);
                    albumInfo.setMmqShowLoadAt(System.currentTimeMillis());

                }

                @Override
                public void onError(Throwable e) {
                    vh.mGridview_item_mmqshow.setVisibility(View.GONE);
                }
            });


        }


    }


    /**
     * 改变选中状态
     *
     * @param position 要改变item的位置
     * @param checkBox item的选中按钮
     */
    private void changeCheckboxStateWhenSelectMode(int position,
                                                   CheckBox checkBox) {
        // The checkbox is only visible in batch mode. Its checked state is always synced from
        // BatchModeTool, so a reused view does not keep a stale tick.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            checkBox.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setCheckBoxLeftDrawable(checkBox, R.drawable.check_box_center_selector);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        if (BatchModeTool.getInstance().checkIsSelected(position)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }


    /**
     * Makes the cover square and sets the item container to the same width. For example: 1080px
     * screen, 24dp = 72px at density 3, 4 columns gives (1080-72)/4 = 252px. A TV product uses 8
     * columns. Nothing changes in the landscape layout.
     */
    private void adjustItemHeight(RelativeLayout containerView, ImageView coverImageView) {
        if (containerView == null || coverImageView == null) {
            new Exception("containerView==null || coverImageView==null").printStackTrace();
            return;
        }

        if (Util.checkIsLanShow(mContext) == false) {
            int screenWidth = GetSize.getscreenWidth(mContext);
            para = coverImageView.getLayoutParams();
            mParams_Container_SongName = containerView.getLayoutParams();
            int spanCount = isDriveMode ? 4 : 3;
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                spanCount = 8;
            }
            para.height = (screenWidth - GetSize.dip2px(mContext, 24)) / spanCount;
            para.width = para.height;
            mParams_Container_SongName.width = para.width; //重置gridVIew的item宽度
            containerView.setLayoutParams(mParams_Container_SongName);
        }
    }

    /**
     * 加载图片
     *
     * @param pos             图片位置
     * @param itemModel       “item”实体
     * @param coverImageView  专辑图片
     * @param albumInfo       专辑实体
     * @param titleBackground 专辑图片背景
     */
    private void loadCover(final int pos, ItemModel itemModel, final ImageView coverImageView, final AlbumInfo albumInfo, final RelativeLayout titleBackground) {
        // Tags the view with its album so an asynchronous result can detect that the view has
        // since been bound to a different album.
        coverImageView.setTag(R.id.position_key, albumInfo);
        // Only items whose path uses the audio-meta-file scheme look up a cover. All others get
        // the default image at once.
        if (albumInfo != null && !TextUtils.isEmpty(itemModel.mPath) && itemModel.mPath.startsWith("audio-meta-file://")) {
            try {

                AlbumConfigModel albumConfigModel = new AlbumConfigModel();
                albumConfigModel.name = albumInfo.name();
                AlbumConfigModel albumModel = AlbumConfigDao.getInstance().findMatching(albumConfigModel);
                // Cover track priority: a non-empty coverAudioPath from the album config record,
                // then the Album's own coverAudioPath, else an empty string.
                final String coverPath = TextUtils.isEmpty(albumModel !=null ? albumModel .coverAudioPath : "") ? (albumInfo.getAlbum() !=null ? albumInfo.getAlbum().coverAudioPath: "") : albumModel.coverAudioPath;
                MusicInfo info = MusicInfoStore.getInstance().queryById(coverPath);
                if (info != null && !TextUtils.isEmpty(info.getImgUrl())) {
                    // A stored image URL that is not http or https ends the method with no image
                    // change and no database fallback.
                    if (!(info.getImgUrl().startsWith("http://") || info.getImgUrl().startsWith("https://"))) {
                        return;
                    }
                    Glide.with(mContext)
                            .load(info.getImgUrl())
                            .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.default_cover))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(coverImageView);
                    return;
                }

            } catch (Throwable e) {
                HibyMusicSdk.printStackTrace(e);
            }
            //读取musicInfo
            Observable.just(albumInfo.name()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<String, List<AudioItem>>() {
                @Override
                public List<AudioItem> apply(String s) throws Exception {
                    try {
                        AlbumConfigModel albumConfigModel = new AlbumConfigModel();
                        albumConfigModel.name = albumInfo.name();
                        AlbumConfigModel albumModel = AlbumConfigDao.getInstance().findMatching(albumConfigModel);
                        String coverPath = TextUtils.isEmpty(albumModel !=null ? albumModel .coverAudioPath : "") ? (albumInfo.getAlbum() !=null ? albumInfo.getAlbum().coverAudioPath: "") : albumModel.coverAudioPath;
                        // With a known cover path, at most one AudioItem with that exact Path is
                        // fetched. If none matches, the empty list leads to no cover.
                        if (!TextUtils.isEmpty(coverPath)) {
                            List<AudioItem> query = new Select().from(AudioItem.class).where("Path=?", coverPath).limit(1).execute();
                            return query;
                        }
                    } catch (Throwable e) {
                        HibyMusicSdk.printStackTrace(e);
                    }

                    // Without a cover path, all tracks of the album are fetched ordered by disk,
                    // track and name, so the first row is the album's first track.
                    return new Select().from(AudioItem.class).where("Album=?", albumInfo.name()).orderBy("disk_no,track_no,Ascii_Name ASC").execute();
                }
            }).map(new Function<List<AudioItem>, MusicInfo>() {
                @Override
                public MusicInfo apply(List<AudioItem> audioItems) throws Exception {
                    if (audioItems != null && audioItems.size() > 0) {
                        AudioItem audioItem = audioItems.get(0);
                        PathbaseAudioInfo pathbaseAudioInfo = new PathbaseAudioInfo(audioItem);
                        AudioInfo audio = new AudioInfoContainer(MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID), -1L, pathbaseAudioInfo).audio();
                        if (audio != null) {
                            Album album = albumInfo.getAlbum();
                            if (album != null) {
                                // Persists the chosen track as the album's cover when it differs,
                                // so the next lookup can take the cheaper Path query.
                                if (!audioItem.path.equals(album.coverAudioPath)) {
                                    album.coverAudioPath = audioItem.path;
                                    album.save();
                                }
                            }
                            MusicInfo info = MusicUtils2.resolveMusicInfoIndexed(new ItemModel(audio));
                            return info;
                        }
                    }
                    return null;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MusicInfo>() {
                io.reactivex.disposables.Disposable disposable;

                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    this.disposable = disposable;
                }

                @Override
                public void onNext(MusicInfo musicInfo) {
                    // Discards the result if the view was rebound to another album while the query
                    // ran.
                    if (coverImageView.getTag(R.id.position_key) != albumInfo) {
                        return;
                    }
                    if (musicInfo != null) {
                        loadImagViewResources(coverImageView, titleBackground, musicInfo, pos);
                    } else {
                        setDefaultImage(coverImageView, titleBackground);
                    }
                }

                // Both terminal callbacks just dispose the subscription. A failed lookup leaves
                // whatever image the view already shows.
                @Override
                public void onError(Throwable throwable) {
                    if (!disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }

                @Override
                public void onComplete() {
                    if (!disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
            });
        } else {
            setDefaultImage(coverImageView, titleBackground);
        }

    }

    /**
     * Decode size is the view's width once it is laid out and wider than 100px. Otherwise it is a
     * third of Util.getImageWidth, so an unmeasured view (width 0) on a 1080-wide screen gets 360.
     */
    private void loadImagViewResources(final ImageView coverImageView, final RelativeLayout titleBackground, MusicInfo musicInfo, final int pos) {

        int imageWidth = coverImageView.getWidth() > 100 ? coverImageView.getWidth() : Util.getImageWidth(mContext) / 3;

        requestBuilder
                .listener(new com.bumptech.glide.request.RequestListener<MusicInfo, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, MusicInfo model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, MusicInfo model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                        setDefaultImage(coverImageView, titleBackground);
                        if (e == null) return false;

                        HibyMusicSdk.printStackTrace(e);
                        MusicInfoStore.getInstance().mergeAndSave(model);

                        return false;
                    }
                })
                .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.default_cover))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .override(imageWidth, imageWidth)
                .load(musicInfo)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation(mContext) {
                    @Override
                    public String getId() {
                        return getClass().getName();
                    }

                    @Override
                    public Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                        // Corners are rounded by 4dp only when album title theme colouring is
                        // enabled, matching the rounded default image in setDefaultImage.
                        if (com.zalvira.music.sydavik.utils.Util.checkEnableSetAlbumTitleBackgroungThemeColor()) {

                            return BItmapRoundUtils.roundBitMap(toTransform, Util.dip2px(mContext, 4), 3);
                        }

                        return toTransform;
                    }
                })
                .into(coverImageView);
    }


    /**
     * 刷新专辑封面
     */
    @Override
    public void updateItemCover(int position, View view) {
        notifyUpdateItemCover(position, (BlockingImageView) view.findViewById(R.id.stagger_grid_item_pic),
                (RelativeLayout) view.findViewById(R.id.titleBackground));
    }

    private void notifyUpdateItemCover(int position, ImageView coverImageView, RelativeLayout titleBackground) {
        loadCover(position, getItemModel(position), coverImageView, mMediaList.get(position), titleBackground);
    }

    /**
     * 设置图片背景的默认图片
     */
    private void setDefaultImage(ImageView coverImageView, RelativeLayout titleBackground) {
        if (defBitmap == null) {
            defBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_cover);
        }
        Bitmap roundBitmap = BItmapRoundUtils.roundBitMap(defBitmap, Util.dip2px(mContext, 4), 3);
        if (com.zalvira.music.sydavik.utils.Util.checkEnableSetAlbumTitleBackgroungThemeColor()) {
            coverImageView.setImageBitmap(roundBitmap);
            ThemeColorProducteFactory.setTheThemeColor(defBitmap, titleBackground);
        } else
            coverImageView.setImageBitmap(defBitmap);
    }

    /**
     * Shorter side of the display, so the result is the same in portrait and landscape.
     */
    private int getImageWidth() {
        return Math.min(mContext.getResources().getDisplayMetrics().widthPixels,
                mContext.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * 获得专辑中歌曲的个数
     *
     * @param item
     * @return
     */
    private int getAlbumCount(AlbumInfo item) {

        if (item != null) {
            return item.audioCount();
        }

        return 0;
    }

    /**
     * pauseRequests and resumeRequests only flip mIsLoadImage. Cover deferral in getView is driven
     * by mIsScroll instead.
     */
    @Override
    public void pauseRequests() {
        mIsLoadImage = false;
    }

    @Override
    public void resumeRequests() {
        mIsLoadImage = true;

    }

    /**
     * mhlist  未点击item的当前播放item图标处理
     *
     * @param convertView
     * @param albumInfo   分类实体
     */
    private void initCurrentPlayItem(final TextView convertView, final AlbumInfo albumInfo) {
        if (albumInfo == null) return;
        final AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (audioInfo != null) {
            Observable.just(0).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Integer, Boolean>() {
                @Override
                public Boolean apply(Integer integer) throws Exception {
                    return albumInfo.contains(audioInfo);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                io.reactivex.disposables.Disposable disposable;

                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    this.disposable = disposable;
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        MediaPlayer.PlayerState playerState = PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
                        AnimationTool.setCurPlayAnimation(mContext, convertView, playerState, true);
                    } else {
                        AnimationTool.setCurPlayNoImg(convertView);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (!disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }

                @Override
                public void onComplete() {
                    if (!disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
            });

        }
    }


    /**
     * 设置数据
     *
     * @param mediaList
     */
    public void setData(MediaList mediaList) {
        mMediaList = mediaList;
        mMap_ItemModel.clear();
        notifyDataSetChanged(true);
    }

    /**
     * Stored on each item view under the R.string.album tag and read back on cache hits in
     * getView.
     */
    public static class ViewHolder {
        RelativeLayout containerLayout;  //item容器
        ImageView picImageView;           //item 图片
        ImageView curplayItem;           //当前播放Icon
        CheckBox checkbox;
        TextView nameTextView;
        TextView countTextView;
        RelativeLayout titleBackground;  //标题栏
        ImageView mGridview_item_mmqshow;
        TextView tvCount;

    }

    /**
     * 获取“item”实体
     * 若缓存中存在则获取 ，否则就添加到缓存中
     *
     * @param pos 位置
     * @return “item”实体
     */
    private ItemModel getItemModel(int pos) {
        ItemModel itemModel = null;
        if (mMap_ItemModel.containsKey(pos)) {
            itemModel = mMap_ItemModel.get(pos);
        } else {
            itemModel = new ItemModel(mMediaList.get(pos));
            if (mOpenItemModelCache) {
                if (mMap_ItemModel.size() > CACHESIZEMAX) {
                    mMap_ItemModel.clear();
                }
                mMap_ItemModel.put(pos, itemModel);
            }
        }

        return itemModel;
    }

    /**
     * 设置专辑图片
     *
     * @param coverURL 图片Path
     * @param imgView  专辑图片
     */
    private void initAlbumCover(String coverURL, ImageView imgView) {
        if (coverURL != null && coverURL.startsWith("audio-meta-file://")) {
            ImageLoader.getInstance().displayImage(coverURL, imgView, options);
        } else {
            imgView.setImageResource(R.drawable.default_cover);
        }

    }

    /**
     * isDriveMode is re-read after the super call. Only views inflated afterwards are sized with
     * the new column count, because cached views keep their size.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        isDriveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, mContext, false);
    }

    public MediaList getmMediaList() {
        return mMediaList;
    }

    /**
     * true discards every cached view. false discards only the view at mClickPosition, if it is
     * cached, and then resets mClickPosition to -1. Either way the grid is then refreshed.
     */
    public void notifyDataSetChanged(boolean isUpdata) {
        if (isUpdata) {
            clearView();
        } else {
            if (mClickPosition != -1) {
                if (mPoList.contains(mClickPosition)) {

                    int po = mPoList.indexOf(mClickPosition);
                    mPoList.remove(po);
                    mViList.remove(po);
                }
                mClickPosition = -1;
            }
        }
        notifyDataSetChanged();
    }

    private void clearView() {
        // Both lists are cleared together under the class lock so they stay aligned.
        synchronized (AlbumMediaListAdapter.class) {
            mPoList.clear();
            mViList.clear();
        }
    }

    /**
     * Plain refresh that keeps all cached views and the ItemModel cache.
     */
    public void updataOncetime() {

        notifyDataSetChanged();

    }


    /**
     * Turning this off does not reload anything by itself. Deferred covers load on the next
     * getView for each flagged view.
     */
    public void setmIsScroll(boolean mIsScroll) {
        this.mIsScroll = mIsScroll;
    }



}
