/*
 * Feeds a ListView of playlists headed by a fixed "new playlist" row. setData rebuilds two
 * parallel lists: titles, which has that extra first entry, and playlists, which does not, so any
 * row i above zero shows playlists.get(i - 1). getView fills each row, and for playlist rows
 * loadCover fetches the cover through Glide into a SimpleTarget kept on the ImageView. Two tags on
 * the ImageView work together: the plain tag marks the row kind, and the keyed tag holds the
 * pending Glide target so that a recycled view can cancel it.
 */
package app.ui.adapters;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.R;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistInfoBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistListBean;
import com.zalvira.music.tools.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends BaseAdapter {
    public Context context;

    /**
     * Playlist items in display order, one fewer than titles because row zero has no playlist.
     */
    public List<OnlineTrack> playlists = new ArrayList();
    /**
     * Row labels; once setData has run, index 0 is always the new-playlist label, so getCount
     * includes that row.
     */
    public List<String> titles = new ArrayList();

    public PlaylistAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns without loading when there is no context or the Activity is finishing or destroyed,
     * so no Glide request is started for an Activity that is going away.
     */
    public final void loadCover(final ImageView imageView, OnlineTrack onlineTrack) {
        Context context = this.context;
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            try {
                if (((Activity) context).isFinishing() || ((Activity) this.context).isDestroyed()) {
                    return;
                }
            } catch (Throwable e) {
                // A failure in the lifecycle check is only logged, and the load then goes ahead.
                HibyMusicSdk.printStackTrace(e);
            }
        }
        // The keyed tag holds the target of an earlier load on this view; clearing it stops a
        // cover meant for a previous row from arriving after the view is recycled.
        Object previous = imageView.getTag(R.id.activity_tidal_list_item_cover);
        if (previous instanceof SimpleTarget) {
            Glide.clear((SimpleTarget<?>) previous);
        }
        // into returns the same SimpleTarget, which is stored under the keyed tag so the next call
        // can cancel it.
        imageView.setTag(R.id.activity_tidal_list_item_cover, Glide.with(this.context).load(TidalManager.getPlaylistImageUrl(onlineTrack.getCover())).asBitmap().placeholder(R.drawable.image_default).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                // If the view was rebound to the new-playlist row before the bitmap arrived, the
                // add icon is set instead of a stale cover.
                if ("newCreate".equals(imageView.getTag())) {
                    SkinManager.getInstance().setSrc(imageView, R.drawable.image_block_addbottom);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }));
    }

    /**
     * A null bean leaves only the new-playlist row, so getCount is then 1; with three playlists,
     * titles has four entries and playlists three.
     */
    public void setData(TidalPlaylistListBean tidalPlaylistListBean) {
        this.titles.clear();
        this.playlists.clear();
        this.titles.add(this.context.getResources().getString(R.string.tidal_new_playlist));
        if (tidalPlaylistListBean != null) {
            for (int i = 0; i < tidalPlaylistListBean.getSize(); i++) {
                this.titles.add(tidalPlaylistListBean.getItem(i).getTitle());
                this.playlists.add(tidalPlaylistListBean.getItem(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.titles.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        // Returns the row's title string, not the playlist object.
        return this.titles.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return (long) i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.activity_tidal_list_item_detail, (ViewGroup) null);
        }
        ImageView imageView = (ImageView) ViewHolder.get(view, R.id.activity_tidal_list_item_cover);
        TextView textView = (TextView) ViewHolder.get(view, R.id.activity_tidal_list_item_title);
        TextView textView2 = (TextView) ViewHolder.get(view, R.id.activity_tidal_list_item_artist);
        ViewHolder.get(view, R.id.activity_tidal_list_item_extra).setVisibility(View.GONE);
        // Row 0 is the new-playlist row; its plain tag newCreate tells a pending cover callback
        // for this view to skip its bitmap.
        if (i == 0) {
            imageView.setTag("newCreate");
            textView.setText(this.context.getResources().getString(R.string.tidal_new_playlist));
            textView2.setVisibility(View.GONE);
            SkinManager.getInstance().setSrc(imageView, R.drawable.image_block_addbottom);
        } else {
            imageView.setTag("album");
            // Shifts by one to skip the new-playlist row, so row 2 shows playlists.get(1).
            OnlineTrack onlineTrack = this.playlists.get(i - 1);
            loadCover(imageView, onlineTrack);
            textView.setText(onlineTrack.getTitle());
            textView2.setVisibility(View.VISIBLE);
            // Requires each playlist to be a TidalPlaylistInfoBean; otherwise the cast throws
            // ClassCastException.
            textView2.setText(String.format(this.context.getResources().getString(R.string.online_songs_total_number), ((TidalPlaylistInfoBean) onlineTrack).getNumberOfTracks()));
        }
        return view;
    }
}
