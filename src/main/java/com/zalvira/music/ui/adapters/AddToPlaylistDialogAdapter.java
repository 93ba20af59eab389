/*
 * Supplies the rows of the add-to-playlist dialog list. Row 0 is a create-new-playlist entry,
 * followed by the playlists passed to setDatas. getView chooses each row's content by position and
 * by playlist name: fixed icons for the favourites list and for the list with the literal special
 * name, and a cover from the first track for other playlists. Online covers load by URI; local
 * ones go through a shared Glide builder made in the constructor. Each ImageView's tag records
 * which kind of row it shows, and setImageView checks it when a cover arrives later, so a recycled
 * row keeps its fixed icon.
 */
package com.zalvira.music.ui.adapters;



import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.MusicUtils2;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.ViewHolder;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.bumptech.glide.request.animation.GlideAnimation;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AddToPlaylistDialogAdapter extends BaseAdapter {
    private static final Logger logger = Logger.getLogger(AddToPlaylistDialogAdapter.class);

    Context mContext;
    List<Playlist> mList_Playlist = new ArrayList<Playlist>();
    /**
     * Reused for every local cover, so the placeholder, disk cache strategy and listener are
     * configured only once.
     */
    private DrawableRequestBuilder<MusicInfo> requestBuilder;

    public AddToPlaylistDialogAdapter(Context context) {
        this.mContext = context;
        requestBuilder = Glide.with(context)
                .from(MusicInfo.class).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.cde)
                .listener(new CoverLoadOptions<>());
    }

    @Override
    public int getCount() {
        return mList_Playlist.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mList_Playlist.get(position);
    }

    /**
     * 首项为“创建新列表”占位
     */
    public void setDatas(List<Playlist> list_Index) {
        // A null list leaves the adapter empty, with no create-new row either. A non-null list,
        // even an empty one, gets the blank placeholder Playlist first; for example, two playlists
        // give a count of 3.
        mList_Playlist.clear();

        if (list_Index != null) {
            mList_Playlist.add(new Playlist());
            mList_Playlist.addAll(list_Index);
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_addtoplaylist, null);
        }
        ImageView imageView_PlaylistCover = (ImageView) ViewHolder.get(convertView, R.id.iv_addToPlaylistCover);//  专辑 图标
        TextView tx_playListName = (TextView) ViewHolder.get(convertView, R.id.tx_addToPlaylistName);//  专辑名字
        TextView tx_playListNum = (TextView) ViewHolder.get(convertView, R.id.tx_addToPlaylistNumTime);//  列表中歌曲个数

        View highlight = (View) ViewHolder.get(convertView, R.id.highlight);
        // Hidden on every row, including recycled views that may have shown it before.
        highlight.setVisibility(View.GONE);

        // Row 0 never reads its Playlist, which is only the blank placeholder added by setDatas.
        if(position==0){//这一项设置到 创建新列表控件上
            // The tag is set before the image, so a late cover callback left over from this view's
            // previous row is turned back to this icon by setImageView.
            imageView_PlaylistCover.setTag("newCreate");
            SkinManager.getInstance().setSrc(imageView_PlaylistCover, R.drawable.icon_newplaylist_cover);
            tx_playListName.setText(mContext.getResources().getString(R.string.dialog_addtoplaylist_creatnew));
            tx_playListNum.setVisibility(View.GONE);
        }else{
            Playlist playlist=mList_Playlist.get(position);
            if (playlist==null) {
                // A null entry returns the view unchanged, so it shows whatever its previous row
                // left in it.
                return convertView;
            }

            String favName = ContentProvider.getInstance().getFavPlaylistName();
            // Fixed rows are recognised only by playlist name. Any other name is treated as a user
            // playlist and shows a track count.
            if (playlist.name().equals(favName)) {
                imageView_PlaylistCover.setTag("fav");
                SkinManager.getInstance().setSrc(imageView_PlaylistCover, R.drawable.fav_cover);
                tx_playListName.setText(mContext.getResources().getString(R.string.fav));
                tx_playListNum.setVisibility(View.GONE);
            } else if (playlist.name().equals("|.JiShiHouBo.|")) {
                imageView_PlaylistCover.setTag("addPlay");
                SkinManager.getInstance().setSrc(imageView_PlaylistCover, R.drawable.cdjishi);
                tx_playListName.setText(mContext.getResources().getString(R.string.add_playlist));
                tx_playListNum.setVisibility(View.GONE);
            }else {//用户自定义的播放列表
                imageView_PlaylistCover.setTag("album");
                initPlaylistCover(imageView_PlaylistCover, playlist);
                String displayName = ContentProvider.getInstance().getPlaylistDisplayName(playlist.name());
                tx_playListName.setText(displayName);
                tx_playListNum.setVisibility(View.VISIBLE);
                // The count comes from getRealSize rather than size, and is inserted into the
                // localized format string.
                String tracks = String.format(mContext.getResources().getString(R.string.dialog_addtoplaylist_tracks), playlist.getRealSize());
                tx_playListNum.setText(tracks);
            }
        }
        return convertView;
    }


    private void initPlaylistCover(final ImageView imageview, Playlist playlist) {
        if(playlist == null || playlist.size() < 0) {
            imageview.setImageResource(R.drawable.cde);
            return;
        }

        // The cover comes from the first track only. A null first item shows the default image.
        AudioInfo audioInfo = playlist.getAudioInfo(0);
        if (audioInfo == null) {
            imageview.setImageResource(R.drawable.cde);
            return;
        }

        if(Util.isOnlineSourcePlaylist(audioInfo)){
            // mContext must be an Activity for this cast. Loading is skipped once the activity is
            // destroyed, because Glide.with rejects a destroyed activity.
            Activity activity = (Activity) mContext;
            if (activity != null && !activity.isDestroyed()){
                String uri = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI);
                Glide.with(mContext)
                        .load(uri)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.cde)
                        .into(new SimpleTarget<GlideDrawable>() {

                            @Override
                            public void onResourceReady(GlideDrawable resource,
                                                        GlideAnimation<? super GlideDrawable> transition) {
                                setImageView(imageview, resource);
                            }
                        });
            }
            return;
        }
        // A local track without a path gets the default cover. Otherwise MusicUtils2 resolves a
        // MusicInfo, which the shared builder then loads.
        String path = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        if (path == null) {
            imageview.setImageResource(R.drawable.cde);
            return;
        }

        ItemModel itemModel = new ItemModel(audioInfo);
        requestBuilder
                .load(MusicUtils2.resolveMusicInfoIndexed(itemModel))
                .into(new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        setImageView(imageview, resource);
                    }

                });
    }
    private void setImageView(ImageView view, Drawable drawable) {
        // The current tag decides the image. Rows tagged newCreate, fav or addPlay keep their
        // fixed icon and the loaded drawable is discarded, so only rows with any other tag show
        // the cover.
        if("newCreate".equals(view.getTag())){
            SkinManager.getInstance().setSrc(view, R.drawable.icon_newplaylist_cover);
        }else if("fav".equals(view.getTag())){
            SkinManager.getInstance().setSrc(view, R.drawable.fav_cover);
        }else if("addPlay".equals(view.getTag())){
            SkinManager.getInstance().setSrc(view, R.drawable.cdjishi);
        }else{
            view.setImageDrawable(drawable);
        }
    }
}
