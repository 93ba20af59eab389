package app.online.adapters;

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

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.zalvira.music.R;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.tools.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter for picking a Qobuz playlist, with a fixed "new playlist" row at position 0
 * followed by the playlists in reverse of the bean's order. titles holds one more entry than
 * playlists, so row i above 0 maps to playlists.get(i-1). getView reuses recycled rows and calls
 * loadCover, which keeps each image request as a SimpleTarget stored on the image view and clears
 * any earlier request for that view before starting a new one.
 */
public class QobuzPlaylistAdapter extends BaseAdapter {
    public Context context;
    public List<String> titles = new ArrayList<>();
    public List<OnlineTrack> playlists = new ArrayList<>();

    public QobuzPlaylistAdapter(Context context) {
        this.context = context;
    }

    public final void loadCover(final ImageView view, OnlineTrack playlistsBean) {
        // No load starts without a context or for an activity that is finishing or destroyed,
        // since Glide rejects loads for a destroyed activity; if the check itself throws, the
        // error is printed and loading goes ahead.
        if (context == null) return;
        if(context instanceof Activity){
            try {
                if (((Activity) context).isFinishing()) return;
                if (((Activity) context).isDestroyed()) return;
            }catch (Throwable e){
                HibyMusicSdk.printStackTrace(e);
            }
        }
        String image = playlistsBean.getCover();
        String url = TidalManager.getPlaylistImageUrl(image);
        // The target is kept under a keyed tag so that a recycled view's earlier request can be
        // cleared here and cannot later paint another row's bitmap.
        Object previous = view.getTag(R.id.cover_image_view);
        if (previous instanceof SimpleTarget) {
            Glide.clear((SimpleTarget<?>) previous);
        }
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                // The plain tag is checked when the bitmap arrives: if the view has since become
                // the "new playlist" row, its icon is kept instead of being overwritten.
                if ("newCreate".equals(view.getTag())) {
                    SkinManager.getInstance().setSrc(view, R.drawable.new_playlist_icon);
                } else {
                    view.setImageBitmap(bitmap);
                }
            }
        };
        // A keyed tag is used so it does not collide with the plain tag holding "newCreate" or
        // "album".
        view.setTag(R.id.cover_image_view, target);
        Glide.with(context).load(url).asBitmap()
                .placeholder(R.drawable.default_cover_track_square).into(target);
    }

    public void setPlaylists(QobuzPlaylistListBean playlist) {
        titles.clear();
        playlists.clear();
        titles.add(context.getResources().getString(R.string.new_playlist));
        if (playlist != null) {
            // Walks the bean from last to first: with three items the titles become the
            // new-playlist label, then items 2, 1 and 0.
            for (int i = playlist.getSize()-1; i >= 0; i--) {
                QobuzPlaylistListBean.PlaylistsBean.ItemsBean bean = (QobuzPlaylistListBean.PlaylistsBean.ItemsBean) playlist.getItem(i);
                titles.add(bean.getTitle());
                playlists.add(bean);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the row's title, not the playlist bean; position 0 yields the new-playlist
        // label.
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.playlist_item_layout, null);
        }
        ImageView imageView = (ImageView) ViewHolder.get(view, R.id.cover_image_view);
        TextView titleView = (TextView) ViewHolder.get(view, R.id.title_view);
        TextView noteView = (TextView) ViewHolder.get(view, R.id.notice_view);
        View optionView = ViewHolder.get(view, R.id.action_layout);
        // The action area is hidden on every row, whichever kind it is.
        optionView.setVisibility(View.GONE);
        if (i == 0) {
            // Marks the view so that a cover request still in flight for this recycled view leaves
            // the new-playlist icon in place.
            imageView.setTag("newCreate");
            titleView.setText(context.getResources().getString(R.string.new_playlist));
            noteView.setVisibility(View.GONE);
            SkinManager.getInstance().setSrc(imageView, R.drawable.new_playlist_icon);
        } else {
            imageView.setTag("album");
            // Subtracts one because row 0 is the new-playlist entry, which has no bean in
            // playlists.
            OnlineTrack playlistsBean = playlists.get(i-1);
            QobuzPlaylistListBean.PlaylistsBean.ItemsBean itemsBean = (QobuzPlaylistListBean.PlaylistsBean.ItemsBean) playlistsBean;
            loadCover(imageView, playlistsBean);
            titleView.setText(itemsBean.getName());
            noteView.setVisibility(View.VISIBLE);
            // The track count is formatted into the local_song_num string resource.
            noteView.setText(String.format(context.getResources().getString(R.string.local_song_num), itemsBean.getTracks_count()));
        }
        return view;
    }
}
