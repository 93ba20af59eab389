/*
 * Binds a list of albums to a RecyclerView grid, showing each album's name, artist or song count,
 * track count, cover art, a badge when every track is MMQ-encoded, a batch-select checkbox and a
 * now-playing marker. setData stores the MediaList and goes through notifyDataSetChanged(boolean)
 * to waitNotify, which holds the refresh until the view is not computing layout and then starts
 * the queued bind tasks. onBindViewHolder either fills a row at once or, when the task tool calls
 * for it, queues a task that builds the row's ItemModel and binds on the UI thread. Covers come
 * from a stored image URL through Glide, or else from a background database lookup of the album's
 * cover track. A tag on each ImageView lets late results skip rows that now show another album.
 */
package com.zalvira.music.ui.adapters;

import app.musicdb.MusicInfoStore;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import io.reactivex.schedulers.Schedulers;

import app.database.dao.AlbumConfigDao;

import app.media.MusicUtils2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.AdapterTaskItemTool;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BItmapRoundUtils;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.ThemeColorProducteFactory;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import io.reactivex.disposables.Disposable;

public class AlbumMediaListRecleAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, SectionIndexer {

    private DisplayImageOptions options;
    private MediaList<AlbumInfo>              mMediaList;
    private DrawableRequestBuilder<MusicInfo>    requestBuilder;
    private static final String TAG = "AlbumMediaListAdapter";
    private Context                mContext;
    private LayoutInflater         mInflater;
    private OnRecyclerItemClickListener mListener;
    private OnRecyclerViewItemLongClickListener mLongClickListener;
    private boolean isDriveMode=true;
    private boolean mIsScroll = false;
    /**
     * Positions paired index by index with mViList; both lists are trimmed together so an index
     * means the same entry in each, and bind evicts the oldest pair once 80 are held.
     */
    private LinkedList<Integer> mPoList = new LinkedList();
    private LinkedList<View> mViList = new LinkedList();
    /**
     * Cover height in pixels despite its name; 0 means not yet read, and adjustItemHeight loads it
     * from the albumHeight preference on first use.
     */
    private int width = 0;


    private AdapterTaskItemTool adapterTaskItemManager = null;
    private IndexableRecyclerView indexableRecyclerView;

    private boolean mIsLoadImage = true;
    /**
     * -1 means no clicked position is pending; addClickPosition sets it and the notify methods
     * consume it by dropping that position's entry.
     */
    private int    mClickPosition = -1;
    /**
     * Last position whose checkbox and now-playing marker were refreshed, so a repeated bind of
     * the same position can skip that work.
     */
    private int mLastPosition = -1;

    /**
     * The IndexableRecyclerView is kept so refreshes can wait out layout passes and queued bind
     * tasks can read its scroll state.
     */
    public AlbumMediaListRecleAdapter(Context context,IndexableRecyclerView indexableRecyclerView){
        super(context);
        mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.indexableRecyclerView=indexableRecyclerView;
        initImageloader();
        clearView();
        adapterTaskItemManager=new AdapterTaskItemTool();
    }
    /**
     * Empties the position and view lists together, keeping their indexes aligned.
     */
    private void clearView(){

        synchronized (AlbumMediaListAdapter.class) {
            mPoList.clear();
            mViList.clear();
        }
    }

    private Bitmap defBitmap = null;

    /**
     * Number of tracks in the album, or 0 for a null album.
     */
    private int getAlbumCount(AlbumInfo albumInfo) {
        int count = 0;
        if (albumInfo != null) {
            count = albumInfo.audioCount();
        }
        return count;
    }

    /**
     * Shorter side of the screen in pixels, so the result is the same in portrait and landscape;
     * for a 1080x2340 display it is 1080.
     */
    private int getImageWidth() {
        int w = Math.min(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        return w;
    }

    private void initImageloader() {
        intGlide();
    }
    /**
     * 调整列表 Item 的高度. 不改变根容器( containerView )的 LayoutParams,
     * 只改变封面 ImageView 的 LayoutParams 达到设置高度的目的.
     *
     * @param titleContainerView 容器View
     * @param coverImageView     封面的 ImageView 组件
     */
    private void adjustItemHeight(final RelativeLayout titleContainerView, final ImageView coverImageView) {

        if (titleContainerView != null && coverImageView != null) {
            // Read once and cached; 330 is the fallback when no albumHeight preference is stored,
            // and udpateAlbumHeight can refresh the cached value later.
            if (width==0){
                width= ShareprefenceTool.getInstance().getIntShareprefence("albumHeight", mContext,330);

            }
            ViewGroup.LayoutParams params = coverImageView.getLayoutParams();
            params.height = width;
            coverImageView.setLayoutParams(params);
        } else {
            // Missing views only log a stack trace; the row keeps its current height.
            new Exception("containerView==null || coverImageView==null").printStackTrace();
        }

    }
    @Override
    public int getItemCount() {

        return mMediaList != null ? mMediaList.size() : 0;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }
    public MediaList getmMediaList() {
        return mMediaList;
    }

    /**
     * Cached ItemModels are keyed by position, so they are dropped before the full refresh;
     * otherwise rows would show models built from the previous list.
     */
    public void setData(MediaList mediaList) {

        mMediaList = mediaList;

        mMap_ItemModel.clear();

        notifyDataSetChanged(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // Small landscape layouts use a different row layout; both must contain every view
        // AlbumViewHolder looks up.
        if (Util.checkIsUserLandScreenSmallLayout( mContext)) {
            view = mInflater.inflate(R.layout.grid_item_smart, null);
        } else {
            view = mInflater.inflate(R.layout.grid_item_smart_v0, null);
        }
        // The adapter handles clicks itself and reads the row position from the view tag set
        // during bind.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new AlbumViewHolder(view);
    }

    private void changeCheckboxStateWhenSelectMode(int position, CheckBox checkbox) {
        // The checkbox is shown only in batch mode, but its checked state is always set from the
        // selection, so a recycled row never keeps another position's tick.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            checkbox.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setCheckBoxLeftDrawable(checkbox, R.drawable.checkbox_selector);
        } else {
            checkbox.setVisibility(View.GONE);
        }

        if (BatchModeTool.getInstance().checkIsSelected(position)) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder mholder, final int i, @NonNull List<Object> payloads) {
        super.onBindViewHolder(mholder,i,payloads);
        AlbumViewHolder holder = (AlbumViewHolder) mholder;

        // is records whether this position already has an entry; when it does not and 80 entries
        // are held, the oldest pair is removed from both lists so they stay the same length.
        boolean is = mPoList.contains(i);
        if (!is && mPoList.size() >= 80) {
            mPoList.remove(0);
            mViList.remove(0);
        }

        if (holder.curplayItem != null) {
            AnimationTool.setViewGone(holder.curplayItem);
        }
        final AlbumInfo info = mMediaList.get(i);
            // isNeedOpen decides from the list size whether rows bind at once or through queued
            // tasks; when it returns false the row is filled synchronously from the cached
            // ItemModel.
            if (adapterTaskItemManager!=null&&(!adapterTaskItemManager.isNeedOpen(mMediaList.size()))) {

            ItemModel itemModel = getItemModel(i);
            holder.nameTextView.setText(itemModel.mName);
            // Over TelroTra the row shows a song count. Otherwise it shows the artist and checks
            // the MMQ badge.
            if (PlayerManager.getInstance().isTelroTra()) {
                holder.countTextView.setText(mContext.getResources().getString(R.string.album_songcount, Integer.valueOf(info.audioCount())));
            } else {
                holder.countTextView.setText(itemModel.mArtist);
                checkIsAllMusicIsMmq(info, holder);
            }
            holder.tvCount.setText(info.audioCount() + "");
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.titleBackground.setBackgroundColor(Color.argb(0, 0, 0, 0));
            // Position tag read back by onClick and onLongClick.
            holder.itemView.setTag(i);
            adjustItemHeight(holder.l1, holder.picImageView);
            AnimationTool.setViewGone(holder.curplayItem);
            loadCover(i, itemModel, holder.picImageView, info, holder.titleBackground);
            // Checkbox state and the now-playing check, which starts a background query, run only
            // when the position differs from the last bound one or has no entry in mPoList.
            if (mLastPosition != i || !is) {
                mLastPosition = i;
                changeCheckboxStateWhenSelectMode(i, holder.checkbox);
                initCurrentPlayItem(holder.nameTextView, mMediaList.get(i));
            }
        } else {
            // Queued path: the task holds a function from position to an Observable that builds
            // the ItemModel and emits it with that position, so the bind uses the index the task
            // was run with.
            AdapterTaskItemTool.DispoTaskItem item=new AdapterTaskItemTool.DispoTaskItem(index -> Observable.create((ObservableEmitter<ProxyItemModel> subscriber) -> {
                ItemModel itemModel = getItemModel(index);
                subscriber.onNext(new ProxyItemModel(itemModel, index));
                subscriber.onComplete();
            }).observeOn(Schedulers.single())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(proxyItemModel -> {
                        // Results are delivered on the single-thread scheduler, so every view
                        // change is posted with runOnUiThread; that work runs only when the
                        // context is an Activity.
                        if (mContext instanceof Activity){
                            Activity activity= (Activity) mContext;
                            activity.runOnUiThread(()->{
                                ItemModel itemModel = proxyItemModel.itemModel;
                                int realPos = proxyItemModel.realPos;
                                holder.nameTextView.setText(itemModel.mName);
                                if (PlayerManager.getInstance().isTelroTra()) {
                                    holder.countTextView.setText(mContext.getResources().getString(R.string.album_songcount, Integer.valueOf(info.audioCount())));
                                } else {
                                    holder.countTextView.setText(itemModel.mArtist);
                                    checkIsAllMusicIsMmq(info, holder);
                                }
                                holder.tvCount.setText(info.audioCount() + "");
                                holder.tvCount.setVisibility(View.VISIBLE);
                                holder.titleBackground.setBackgroundColor(Color.argb(0, 0, 0, 0));
                                holder.itemView.setTag(realPos);
                                adjustItemHeight(holder.l1, holder.picImageView);
                                AnimationTool.setViewGone(holder.curplayItem);
                                loadCover(realPos, itemModel, holder.picImageView, info, holder.titleBackground);
                                if (mLastPosition != realPos || !is) {
                                    mLastPosition = realPos;
                                    changeCheckboxStateWhenSelectMode(realPos, holder.checkbox);
                                    initCurrentPlayItem(holder.nameTextView, mMediaList.get(realPos));
                                }
                            });
                        }
                    })
            ,i);
            // The task is keyed by position and handed over with the list's current scroll state.
            adapterTaskItemManager.addTask(i,item,indexableRecyclerView.getScrollState());
            holder.itemView.setTag(i);
            // position_key is the key onViewRecycled reads to find and remove this row's task.
            holder.itemView.setTag(R.id.position_key,i);
        }

    }

    private void checkIsAllMusicIsMmq(final AlbumInfo albumInfo, final AlbumViewHolder vh) {
        if (albumInfo == null) {
            vh.mGridview_item_mmqshow.setVisibility(View.GONE);
            return;
        }
        // A positive load time means the result was already computed and stored on the AlbumInfo,
        // so no list scan is needed.
        if (albumInfo.getMmqShowLoadAt() > 0) {
            vh.mGridview_item_mmqshow.setVisibility(albumInfo.isMmqShow() ? View.VISIBLE : View.GONE);
        } else {
            final MediaList<AudioInfo> audioInfoMediaList = (MediaList<AudioInfo>) albumInfo.audioList();
            if (audioInfoMediaList == null) {
                vh.mGridview_item_mmqshow.setVisibility(View.GONE);
                return;
            }
            // The check runs from the track list's change callback rather than scanning at once.
            audioInfoMediaList.registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                        // All-MMQ needs a non-empty list and every item present with isMmqEncoding
                        // equal to 1; tracks with encodings 1, 1 and 0 give false, as does an
                        // empty list.
                        boolean isAllMmq = audioInfoMediaList.realSize() != 0;
                            for (int j = 0; j < audioInfoMediaList.size(); j++) {
                                AudioInfo audioInfo = audioInfoMediaList.get(j);
                                if (audioInfo == null || audioInfo.isMmqEncoding() != 1) {
                                    isAllMmq=false;
                                }
                            }
                            if (isAllMmq){
                            vh.mGridview_item_mmqshow.setVisibility(View.VISIBLE);
                        }else {
                            vh.mGridview_item_mmqshow.setVisibility(View.GONE);
                        }
                        // The listener removes itself after one run and stores the result with a
                        // timestamp, so later binds of this album take the cached branch above.
                        audioInfoMediaList.removeOnChangedListener(this);

                        //保存 mmq encoding 状态
                        albumInfo.setMmqShow(isAllMmq);
                        albumInfo.setMmqShowLoadAt(System.currentTimeMillis());
                }

                @Override
                public void onError(Throwable e) {
                    // A failed load hides the badge.
                    vh.mGridview_item_mmqshow.setVisibility(View.GONE);
                }
            });
        }
    }

    private void initCurrentPlayItem(final TextView nameTextView,final AlbumInfo albumInfo) {
        if (albumInfo == null)
            return;
        // With nothing playing no query runs and the name view keeps whatever marker it already
        // had.
        final AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (audioInfo != null) {
            // The contains test runs on an IO thread and the marker is applied back on the main
            // thread.
            Observable.just(0)
            .observeOn(Schedulers.io())
            .map(new Function<Integer, Boolean>() {
                @Override
                public Boolean apply(Integer integer) throws Exception {
                    return albumInfo.contains(audioInfo);
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Boolean>() {
                Disposable disposable;
                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        // A matching album gets the animated marker in PLAYING or PAUSE state to
                        // match the player; other albums have the marker removed.
                        MediaPlayer.PlayerState status = (PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE);
                        AnimationTool.setCurPlayAnimation(mContext, nameTextView, status, true);
                    } else {
                        AnimationTool.setCurPlayNoImg(nameTextView);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!disposable.isDisposed()){

                        disposable.dispose();
                    }
                }

                @Override
                public void onComplete() {
                    if (!disposable.isDisposed()){

                        disposable.dispose();
                    }
                }
            });
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof AlbumViewHolder){
            AlbumViewHolder viewHolder= (AlbumViewHolder) holder;
            // Clearing Glide cancels any pending cover request so a late image cannot land on the
            // reused view; the queued bind task is then dropped by the position_key tag.
            Glide.clear(viewHolder.picImageView);
            adapterTaskItemManager.removeTask(holder.itemView.getTag(R.id.position_key));
        }
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // The tag is the position set during bind; a view without an Integer tag would fail
            // this cast.
            mListener.onItemClick(view, (int) view.getTag());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mLongClickListener != null) {
            mLongClickListener.onItemLongClick(view, (int) view.getTag());
        }
        // Returning true consumes the long press so no click follows it.
        return true;
    }


    public void setmIsScroll(boolean mIsScroll) {
        this.mIsScroll = mIsScroll;
    }

    /**
     * Position-to-ItemModel cache shared by both bind paths and by notifyUpdateItemCover.
     */
    private Map<Integer, ItemModel> mMap_ItemModel = new HashMap<>();
    private boolean mOpenItemModelCache = true;
    private int CACHESIZEMAX = 200;

    private ItemModel getItemModel(int i) {
        ItemModel itemModel;
        if (mMap_ItemModel.containsKey(i)) {
            itemModel = mMap_ItemModel.get(i);
        } else {

            itemModel = new ItemModel(mMediaList.get(i));

            if (mOpenItemModelCache) {

                // Past CACHESIZEMAX entries the whole map is cleared before inserting, so with 200
                // it holds at most 201: the next miss at 201 clears it and leaves one.
                if (mMap_ItemModel.size() > CACHESIZEMAX) {
                    mMap_ItemModel.clear();
                }

                mMap_ItemModel.put(i, itemModel);
            }
        }
        return itemModel;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    @Override
    public Object[] getSections() {

        return BaseLoadingFragment.getSections();
    }
    @Override
    public int getPositionForSection(int sectionIndex) {

        if (mMediaList!=null){

            // Section lookup runs over the current list; with no list every section maps to
            // position 0.
            return BaseLoadingFragment.getPositionForSection(sectionIndex,mMediaList);
        }else {

            return 0;
        }
    }

    @Override
    public int getSectionForPosition(int position) {

        return  0;
    }
    public void addClickPosition(int clickPosition){
        mClickPosition = clickPosition;
    }
    public void notifyDataSetChanged(boolean notifyAll){
        // A full refresh drops every position and view entry; a partial one drops only the pending
        // clicked position so that row counts as new on its next bind, then resets the marker to
        // -1.
        if (notifyAll){
            clearView();
        }else {
            if (mClickPosition != -1){
                if (mPoList.contains(mClickPosition)){
                    int index = mPoList.indexOf(mClickPosition);
                    mPoList.remove(index);
                    mViList.remove(index);
                }
                mClickPosition = -1;
            }
        }
        // The refresh goes through waitNotify so it is never issued during a layout pass.
        waitNotify();
    }
    @Override
    public void notifyDataSetChanged2() {
        // The base refresh runs first, then the pending clicked position is dropped as in the
        // partial branch of notifyDataSetChanged(boolean).
        super.notifyDataSetChanged2();
        if (mClickPosition != -1){
            if (mPoList.contains(mClickPosition)){
                int index = mPoList.indexOf(mClickPosition);
                mPoList.remove(index);
                mViList.remove(index);
            }
            mClickPosition = -1;
        }
    }
    /**
     * Pairs a built ItemModel with the position it was built for, carrying both from the queued
     * task to the UI-thread bind.
     */
    public static class ProxyItemModel{
        public int realPos;
        public ItemModel itemModel;

        public ProxyItemModel(ItemModel itemModel,int realPos){
            this.itemModel=itemModel;
            this.realPos=realPos;
        }
    }
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout l1;
        ImageView picImageView;
        ImageView curplayItem;
        CheckBox checkbox;
        TextView nameTextView;
        TextView countTextView;
        RelativeLayout titleBackground;
        ImageView mGridview_item_mmqshow;
        TextView tvCount;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            l1 = (RelativeLayout) itemView.findViewById(R.id.item_root_view);
            picImageView = (ImageView) itemView.findViewById(R.id.pic);
            curplayItem = (ImageView) itemView.findViewById(R.id.icon_image);
            checkbox = (CheckBox) itemView.findViewById(R.id.check_box);
            nameTextView = (TextView) itemView.findViewById(R.id.item_name);
            countTextView = (TextView) itemView.findViewById(R.id.item_songcount);
            titleBackground = (RelativeLayout) itemView.findViewById(R.id.title_background);
            mGridview_item_mmqshow = (ImageView) itemView.findViewById(R.id.mmqshow);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
    public interface OnRecyclerItemClickListener {

        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    private ViewGroup.LayoutParams mParams_Container_SongName;
    private ViewGroup.LayoutParams para;

    private void loadCover(int position, ItemModel itemModel, ImageView imageView, AlbumInfo albumInfo, RelativeLayout titleBackground) {
        // The AlbumInfo tag marks which album this ImageView currently shows; the background path
        // compares against it before setting an image, so a recycled view skips results meant for
        // another album.
        imageView.setTag(R.id.position_key, albumInfo);

        if (albumInfo == null || TextUtils.isEmpty(itemModel.mPath) || !itemModel.mPath.startsWith("audio-meta-file://")) {

            setDefaultImage(imageView, titleBackground);

            return;
        }
        try {
        AlbumConfigModel albumConfigModel = new AlbumConfigModel();
        albumConfigModel.name = albumInfo.name();
        // The cover track path comes from the album's config record when it has one, otherwise
        // from the Album's own coverAudioPath.
        AlbumConfigModel albumConfigModeldb = AlbumConfigDao.getInstance().findMatching(albumConfigModel);
        String coverPath = albumConfigModeldb != null ? albumConfigModeldb.coverAudioPath : "";
        if(TextUtils.isEmpty(coverPath)){
            Album album = albumInfo.getAlbum();
            coverPath = album != null ? album.coverAudioPath : "";
        }

        // Stored info for that path may already carry an image URL.
        MusicInfo musicAllInfo = MusicInfoStore.getInstance().queryById(coverPath);


            if (musicAllInfo != null && !TextUtils.isEmpty(musicAllInfo.getImgUrl())) {
                // Only http and https URLs are handed to Glide; any other non-empty URL returns
                // with the view unchanged, and in both cases the database lookup below is skipped.
                if (musicAllInfo.getImgUrl().startsWith("http://")
                        || musicAllInfo.getImgUrl().startsWith("https://")) {
                        Glide.with(mContext)
                                .load(musicAllInfo.getImgUrl() )
                                .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.album_default_smart))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imageView);
                }
                return;
            }
        } catch (Throwable e) {
            // Any failure above falls through to the background lookup.
            HibyMusicSdk.printStackTrace(e);
        }
                // No usable online cover: look up the album's cover track in the database
                Observable.just(albumInfo.name()).subscribeOn(Schedulers.io())
                        .map(new Function<String, List<AudioItem>>() {
                            @Override
                            public List<AudioItem> apply(String albumName) throws Exception {
                                // The same cover path resolution is repeated on the IO thread; a
                                // known path selects just that one track.
                                try {
                                    AlbumConfigModel albumConfigModel = new AlbumConfigModel();
                                    albumConfigModel.name = albumInfo.name();
                                    AlbumConfigModel albumConfigModeldb = AlbumConfigDao.getInstance().findMatching(albumConfigModel);
                                    String coverPath = albumConfigModeldb != null ? albumConfigModeldb.coverAudioPath : "";
                                    if(TextUtils.isEmpty(coverPath)){
                                        Album album = albumInfo.getAlbum();
                                        coverPath = album != null ? album.coverAudioPath : "";
                                    }
                                    if (!TextUtils.isEmpty(coverPath)) {
                                        return new Select().from(AudioItem.class)
                                                .where("Path=?", coverPath)
                                                .limit(1).execute();
                                    }
                                }catch (Throwable e){
                                    HibyMusicSdk.printStackTrace(e);
                                }
                                // Without a cover path, or after an error, every track of the
                                // album is fetched in disc, track and name order, and the first
                                // becomes the cover source.
                                return new Select().from(AudioItem.class)
                                        .where("Album=?", albumInfo.name())
                                        .orderBy("disk_no,track_no,Ascii_Name ASC")
                                        .execute();
                            }
                        })
                        .map(new Function<List<AudioItem>, MusicInfo>() {
                            @Override
                            public MusicInfo apply(List<AudioItem> audioItems) throws Exception {
                                if (audioItems != null && audioItems.size() > 0) {
                                    // The first track is wrapped as an AudioInfo of the TelroTra
                                    // provider so MusicUtils2 can resolve its MusicInfo.
                                    AudioItem audioItem = audioItems.get(0);
                                    PathbaseAudioInfo pathbaseAudioInfo = new PathbaseAudioInfo(audioItem);
                                    AudioInfoContainer audioInfoContainer = new AudioInfoContainer(MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID), -1, pathbaseAudioInfo);
                                    AudioInfo newAudioInfo = audioInfoContainer.audio();

                                    if (newAudioInfo != null) {
                                        Album album = albumInfo.getAlbum();
                                        // When the chosen track differs from the stored cover
                                        // path, the Album is updated and saved so later lookups
                                        // find it by path.
                                        if (album != null && !audioItem.path.equals(album.coverAudioPath)) {

                                            album.coverAudioPath = audioItem.path;
                                            album.save();
                                        }
                                        ItemModel itemModel = new ItemModel(newAudioInfo);

                                        return MusicUtils2.resolveMusicInfoIndexed(itemModel);
                                    }
                                }

                                return null;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<MusicInfo>() {
                                    Disposable disposable;

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        disposable = d;
                                    }

                                    @Override
                                    public void onNext(MusicInfo musicAllInfo) {
                                        // Drops the result when the view was rebound to another
                                        // album while the query ran.
                                        if (imageView.getTag(R.id.position_key) != albumInfo) {
                                            return;
                                        }
                                        if (musicAllInfo != null) {
                                            loadImagViewResources(imageView,titleBackground,musicAllInfo,position);
                                        } else {
                                            setDefaultImage(imageView, titleBackground);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (!disposable.isDisposed()){

                                            disposable.dispose();
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        if (!disposable.isDisposed()){

                                            disposable.dispose();
                                        }
                                    }
                                }
                        );
    }
    private void loadImagViewResources(ImageView imageView, RelativeLayout titleBackground, MusicInfo musicAllInfo, int position) {
        int w = imageView.getWidth();
        int h = 0;
        if (w > 100) {
            h = w;
        } else {
            w = Util.getImageWidth(mContext);
            h = w;
        }
        // Listener, placeholder, size and transform are set on the shared builder from intGlide
        // before loading; override(300,300) replaces the size set there.
        requestBuilder.listener(new RequestListener<MusicInfo, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, MusicInfo sourcrInfo, Target<GlideDrawable> target, boolean isFirstResource) {
                // On failure the default image is shown and the MusicInfo is merged back into the
                // store; returning false leaves Glide to carry on with its own error handling.
                setDefaultImage(imageView, titleBackground);
                if (e == null) {
                    return false;
                }
                HibyMusicSdk.printStackTrace(e);
                MusicInfoStore.getInstance().mergeAndSave(sourcrInfo);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, MusicInfo model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.album_default_smart)).diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(300,300).load(musicAllInfo).transform(new BitmapTransformation(mContext) {
            @Override
            public String getId() {
                // The class name serves as the transformation id, which Glide uses in the cache
                // key of transformed results.
                String name = getClass().getName();
                return name;
            }
            @Override
            public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                // Corners are rounded by 4dp only when title backgrounds take the theme color,
                // matching setDefaultImage.
                if (com.zalvira.music.sydavik.utils.Util.checkEnableSetAlbumTitleBackgroungThemeColor()) {
                    return BItmapRoundUtils.roundBitMap(toTransform, Util.dip2px(mContext,4) , 3);
                }
                return toTransform;
            }
        }).into(imageView);
    }

    public AdapterTaskItemTool getAdapterTaskItemManager() {
        return adapterTaskItemManager;
    }

    private void notifyUpdateItemCover(final int position, final ImageView imageView, final RelativeLayout titleContainerView) {
        // Re-runs the cover load for one position from the current list and the cached model.
        final AlbumInfo albumInfo = mMediaList.get(position);
        ItemModel itemModel = getItemModel(position);
        loadCover(position, itemModel, imageView, albumInfo, titleContainerView);
    }
    public void waitNotify(){
        // RecyclerView rejects data-change notifications while it computes layout, so the call
        // retries itself every 100 ms until layout ends; queued bind tasks start only after the
        // refresh is issued.
        if (indexableRecyclerView.isComputingLayout()){
            indexableRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitNotify();
                }
            },100);
        }else {
            notifyDataSetChanged();
            if (adapterTaskItemManager!=null){

                adapterTaskItemManager.startAllTasks();
            }
        }
    }
    public void udpateAlbumHeight(){
        // Copies a non-zero albumHeight preference into the cached height; 0, the fallback when
        // none is stored, keeps the current value, and the new height applies to rows bound
        // afterwards.
        int albumHeight=ShareprefenceTool.getInstance().getIntShareprefence("albumHeight", mContext,0);
        if (albumHeight!=0){
            if (width!=albumHeight){
                width=albumHeight;
            }
        }
    }

    private void setDefaultImage(ImageView imageView,final RelativeLayout titleBackground_C){
        // The default bitmap is decoded once and kept, while the rounded copy is made on every
        // call.
        if(defBitmap == null) {
            defBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.album_default_smart);
        }
        Bitmap dealedDefBitmap = BItmapRoundUtils.roundBitMap(defBitmap, Util.dip2px(mContext, 4), 3);
        if (com.zalvira.music.sydavik.utils.Util.checkEnableSetAlbumTitleBackgroungThemeColor()) {
            imageView.setImageBitmap(dealedDefBitmap);
            // The title background is colored from the unrounded default bitmap.
            ThemeColorProducteFactory.setTheThemeColor(defBitmap,titleBackground_C);
        } else {
            imageView.setImageBitmap(defBitmap);
        }
    }
    private void intGlide() {
        // Base request for MusicInfo models: center-cropped, caching transformed results on disk,
        // sized to a third of Util.getImageWidth; a value of 1080 gives 360.
        int w = Util.getImageWidth(mContext);
        requestBuilder=Glide.with(mContext)
                .from(MusicInfo.class)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .override(w/3, w/3);
    }
}
