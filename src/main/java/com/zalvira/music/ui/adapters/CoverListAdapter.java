/*
 * Shows candidate cover images as square tiles, each marked when its bean is checked.
 * onBindViewHolder picks a loader from the bean's url. The literal defaultImg shows the bundled
 * default drawable. http urls, or any url when no MusicInfo was given, go to Glide as plain
 * strings. embedded and coverFile urls are resolved against the given MusicInfo. Network images
 * that fail or are nearly empty, and coverFile loads that fail, remove their own bean from the
 * list and notify the removal. The static helpers check whether a track has embedded artwork or a
 * cover image file in its folder.
 */
package com.zalvira.music.ui.adapters;

import com.zalvira.music.sydavik.SaImageInputStream;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.Target;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.glide.ArtworkFetcher;
import com.zalvira.music.musicinfofetchermaster.glide.InputStreamGlideModule;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.musicinfofetchermaster.model.NetCoverAddFlagBitmap;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaArtworkData;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.Util;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import io.reactivex.Observable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestListener;

public class CoverListAdapter extends RecyclerView.Adapter<CoverListAdapter.CoverListHolder> {

    private Context context;
    private List<CoverBean> datas = new ArrayList<>();

    private final LayoutInflater inflater;

    /**
     * Set only by the two-argument constructor, from the given track info. While it is null, every
     * url other than defaultImg is loaded as a plain network url.
     */
    private MusicInfo defaultInfo;

    public CoverListAdapter(Context context, MusicInfo info) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.defaultInfo = info.copyOf().onlyLocal();
    }

    public CoverListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public List<CoverBean> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(CoverListHolder holder, final int pos) {
        CoverBean coverBean = datas.get(pos);
        String url = coverBean.url;
        String belong = coverBean.belong;
        // The sentinel url defaultImg maps to the bundled default drawable, still overlaid by
        // NetCoverAddFlagBitmap with the bean's belong value. Disk caching is off here as in the
        // other branches.
        if ("defaultImg".equals(url)) {
            Glide.with(context).load(R.drawable.default_cover_drawable).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).transform(new NetCoverAddFlagBitmap(context,belong)).into(holder.coverItem);
        } else {
            // Reached for http urls, and for every url when no MusicInfo was supplied.
            if (defaultInfo == null || url.startsWith("http")) {
                Glide.with(context).load(url).placeholder(R.drawable.artwork_icon_default).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (!"defaultImg".equals(model)) {
                                    // A loaded image whose minimum height is 10 px or less is
                                    // treated as unusable, and its row is dropped just as for a
                                    // failed load.
                                    if (resource.getMinimumHeight() <= 10) {
                                        // Iterates over a snapshot of datas, so removing beans
                                        // from the live list inside subscribe does not disturb the
                                        // iteration. Each bean whose url equals the model is
                                        // removed, and its index at that moment is notified.
                                        Observable.fromIterable(new ArrayList<>(datas))
                                                .filter(bean -> model.equals(bean.url))
                                                .subscribe(bean -> {
                                                    int index = datas.indexOf(bean);
                                                    if (index >= 0) {
                                                        datas.remove(bean);
                                                        notifyItemRemoved(index);
                                                    }
                                                }, Throwable::printStackTrace);
                                    }
                                }
                                // Returning false lets Glide go on to set the resource on the
                                // target itself.
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                if (!"defaultImg".equals(model)) {
                                    Observable.fromIterable(new ArrayList<>(datas))
                                            .filter(bean -> model.equals(bean.url))
                                            .subscribe(bean -> {
                                                int index = datas.indexOf(bean);
                                                if (index >= 0) {
                                                    datas.remove(bean);
                                                    notifyItemRemoved(index);
                                                }
                                            }, Throwable::printStackTrace);
                                }
                                // Returning false keeps Glide's own failure handling for the view
                                // after the row has been removed.
                                return false;
                            }
                        })
                        .transform(new NetCoverAddFlagBitmap(context,belong))
                        .into(holder.coverItem);

            } else {
                // With a MusicInfo present, only these two url prefixes are loaded.
                if (url.startsWith("embedded") || url.startsWith("coverFile")) {
                    MusicInfo copyInfo = defaultInfo.copyOf();
                    copyInfo.setImgUrl(url);
                    if (url.startsWith("embedded")) {
                        // The embedded artwork stream is built right here, during binding, by
                        // fetchFromEmbedded, and Glide receives that stream as its model. That
                        // model is null when the track has no artwork.
                        Glide.with(context).load(fetchFromEmbedded(copyInfo.getLocalPath())).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<InputStream, GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, InputStream model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                LogPlus.d("isFromMemoryCache :" + isFromMemoryCache+ " ,isFirstResource:"+isFirstResource);
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, InputStream model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                        }).into(holder.coverItem);
                    } else {
                        // coverFile urls are handed to Glide as a MusicInfo model, so the image is
                        // resolved by whatever model loader Glide has for MusicInfo. On failure,
                        // this row's own bean is removed.
                        Glide.with(context).from(MusicInfo.class).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<MusicInfo, GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, MusicInfo model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, MusicInfo model, Target<GlideDrawable> target, boolean isFromMemoryCache) {
                                try {
                                    // Removal looks up this row's bean at failure time, because
                                    // positions shift after other removals.
                                    int index = datas.indexOf(coverBean);
                                    if (index >= 0) {
                                        datas.remove(index);
                                        notifyItemRemoved(index);
                                    }
                                } catch (Exception exception) {
                                    HibyMusicSdk.printStackTrace(exception);
                                }
                                return false;
                            }
                        }).load(copyInfo).transform(new NetCoverAddFlagBitmap(context,belong)).into(holder.coverItem);
                    }
                }

            }
        }

        // The check overlay is set on every bind, so a recycled tile never keeps another row's
        // mark.
        holder.checkView.setVisibility(coverBean.check ? View.VISIBLE : View.GONE);
    }



    /**
     * Returns a stream over the track's embedded artwork. It returns null when the provider has
     * none, when the provider reports size 0, or when building the stream throws. The buffered
     * stream is wrapped with a content length taken from available() on the unbuffered source, and
     * is tagged with the path as its source url.
     */
    public static InputStream fetchFromEmbedded(String path) {
        MediaArtworkData data = MetaDataProviderService.getProvider().getArtwork(path);
        if (data != null) {
            if (data.size > 0) {
                try {
                    InputStream byteStream = new SaImageInputStream(path,data);
                    BufferedInputStream Stream = new BufferedInputStream(byteStream,1024);
                    InputStreamGlideModule.ContentLengthInputStream wrap = (InputStreamGlideModule.ContentLengthInputStream) InputStreamGlideModule.ContentLengthInputStream.wrap(Stream,byteStream.available());
                    wrap.setSourceUrl(path);
                    return wrap;
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                    return null;
                }
            }
        }

        return null;
    }

    @Override
    public CoverListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.cover_list_item, viewGroup, false);
        return new CoverListHolder(view);
    }

    public class CoverListHolder extends RecyclerView.ViewHolder {

        private final ImageView coverItem;
        private final View checkView;
        private final ImageView checkImg;

        public CoverListHolder(View view) {
            super(view);
            coverItem = view.findViewById(R.id.cover_item);
            checkImg = view.findViewById(R.id.iv_check);
            checkView = view.findViewById(R.id.view_check);
            SkinManager.getInstance().setImageColor(checkImg,SkinManager.getInstance().getButtonTintRes());
            DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
            int width;
            int height;
            int maxWidth = mDisplayMetrics.widthPixels;
            float maxDensity = mDisplayMetrics.density;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverItem.getLayoutParams();
            // Tiles are square: the screen width minus 40 dp of spacing (density × 4 × 10),
            // divided into six columns in landscape and three otherwise. For a 1080 px wide screen
            // at density 3, that gives (1080 − 120) / 3 = 320 px.
            if (Util.checkIsLanShow(context)) {
                width = height = (int) ((maxWidth - maxDensity * 4 * 10) / 6);
            } else {
                width = height = (int) ((maxWidth - maxDensity * 4 * 10) / 3);
            }
            params.width = width;
            params.height = height;
            coverItem.setLayoutParams(params);

            // Only the image takes clicks. After the listener receives the layout position, every
            // row is rebound so the check overlays follow whatever the listener changed in the
            // beans.
            coverItem.setOnClickListener(view1 -> {

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(getLayoutPosition());
                }
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Appends only beans whose url is not already present, compared through CoverBean.equals.
     * Because the list grows during the loop, a repeat within the incoming list is also skipped
     * once its first copy has been added.
     */
    public void addData(List<CoverBean> datas){
        for (CoverBean bean : datas) {
            if (!this.datas.contains(bean)) {
                this.datas.add(bean);
            }
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        this.datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike addData, this keeps any duplicates from the incoming list.
     */
    public void replaceData(List<CoverBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }


    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Identity is the url alone; check and belong are ignored. Two beans whose urls are both null
     * or empty compare equal, and both hash to 0.
     */
    public static class CoverBean{
        public String url;
        public boolean check;
        public String belong;

        public CoverBean(String url, boolean check,String belong) {
            this.url = url;
            this.check = check;
            this.belong = belong;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CoverBean coverBean = (CoverBean) o;
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(coverBean.url)){
                 return true;
            }
            return url.equals(coverBean.url);
        }

        @Override
        public int hashCode() {
            return url != null ? url.hashCode() : 0;
        }
    }

    private static File findCoverFileFromLocal(String coverPath) {
        if (TextUtils.isEmpty(coverPath)) {
            return null;
        }

        if (coverPath.startsWith("audio-meta-file://")){
            int length = "audio-meta-file://".length();
            coverPath = coverPath.substring(length,coverPath.length());
        }

        File file = new File(coverPath);
        if (!file.exists()) {
            return null;
        }

        String filename = file.getName();
        String[] names = filename.split("/");
        String name = names[names.length - 1];
        String[] fileNames = name.split("\\.");
        if (fileNames.length > 1) {
            String searchName = fileNames[0];
            String searchNameExcept = fileNames[1];
            File currentFile = CoverListAdapter.findCoverFile(file, searchName, searchNameExcept);
            return currentFile;
        }
        return null;
    }

    private static File findCoverFile(final File file, String name, String nameExcept) {
        File parent = file.getParentFile();
        if (parent == null) {
            return null;
        }
        // Accepts names that start with the base name (ignoring case) and do not end with the
        // excluded text, plus any name starting with back, cover, front or folder. Because &&
        // binds tighter than ||, the exclusion applies only to the base-name test.
        File[] coverFiles = parent.listFiles((dir, sName) -> {
            return sName.toLowerCase().startsWith(name.toLowerCase()) && !sName.endsWith(nameExcept)
                    || sName.toLowerCase().startsWith("back")
                    || sName.toLowerCase().startsWith("cover")
                    || sName.toLowerCase().startsWith("front")
                    || sName.toLowerCase().startsWith("folder");
        });

        if (coverFiles == null) {
            return null;
        }
        // Returns the first accepted file whose lower-cased name ends with one of
        // ArtworkFetcher.IMAGE_EXTENSIONS, taken in listFiles order, which is not sorted.
        for (File coverFile : coverFiles) {
            for (String suffix : ArtworkFetcher.IMAGE_EXTENSIONS) {
                if (coverFile.getName().toLowerCase().endsWith(suffix)) {
                    return coverFile;
                }
            }
        }

        return null;
    }

    public static boolean hasCoverFile(String filePath) {
        File file = findCoverFileFromLocal(filePath);
        return file != null;
    }

    /**
     * Queries the metadata provider the same way fetchFromEmbedded does, without building a
     * stream.
     */
    public static boolean hasEmbeddedCover(String filePath) {
        MediaArtworkData data = MetaDataProviderService.getProvider().getArtwork(filePath);
        return data != null && data.size > 0;
    }

}
