/*
 * Feeds a ListView with the tracks of a Tidal track list, showing a title, artist, cover and
 * hi-res badge for each row. setData replaces trackList and copies its items into tracks, which
 * getCount, getItem and getView read. Each row's option button carries its position as a tag.
 * Tapping it opens the track menu with a media list that is built lazily from trackList and cached
 * in mediaList until setData stores new data or the track count changes. fitListViewHeight can
 * size a ListView so that every row shows at once.
 */
package app.tidal.ui;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalTrackListBean;

import java.util.ArrayList;
import java.util.List;

public class TidalTrackAdapter extends BaseAdapter {
    public Context context;
    public List<TidalTrackListBean.ItemsBean> tracks = new ArrayList<>();

    /**
     * Holds the source collection from the last accepted setData; it is null until then, and
     * getTrackItems and getMediaList depend on it being set.
     */
    public TidalTrackListBean trackList = null;
    public static final String TAG = "SonyPlaylistInfoItem";
    public int selectedIndex = -1;
    public int previousIndex = -1;
    public boolean isSelectionMode = false;
    public boolean isFirstLoad = false;


    public TidalTrackAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reads trackList item by item instead of the tracks copy, so it reflects the stored
     * collection directly.
     */
    public List<OnlineTrack> getTrackItems() {
        List<OnlineTrack> data = new ArrayList<>();
        for (int i = 0; i < trackList.getSize(); i++) {
            data.add(trackList.getItem(i));
        }
        return data;
    }


    public void setData(TrackCollection data) {
        if (data instanceof TidalTrackListBean) {
            trackList = (TidalTrackListBean) data;
            // Drops the cached media list so that getMediaList builds a new one from the new
            // tracks.
            mediaList = null;
        } else {
            // Any other type is only logged, and the previous trackList, tracks and cached media
            // list stay in place.
            Log.e(TAG, "setData: setErrorList");
        }

        if (trackList != null) {
            tracks.clear();
            tracks.addAll(trackList.getItems());
        }

        notifyDataSetChanged();


    }

    // Sizes the list view so that all of its items are shown without scrolling
    public void fitListViewHeight(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        int totalHeight = 0;

        if (listAdapter == null) {
            return;
        }

        // getView is called with no recycled view, so every row is inflated afresh, and measure(0,
        // 0) passes unspecified specs in both directions, giving each row its natural height.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so three rows of 100 px with a 2 px divider give 300 + 2
        // × 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int i) {
        return tracks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids do not stay stable across data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A null view means a new row must be inflated and its child views looked up once, while
        // recycled rows get them back from the tag.
        if (view == null) {

            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.tidal_list_item_track, null);

            viewHolder.titleText = view.findViewById(R.id.title_item_songlist);
            viewHolder.artistText = view.findViewById(R.id.title_item_songlist_des);
            viewHolder.hiResBadge = view.findViewById(R.id.item_tv_hires);
            viewHolder.optionButton = view.findViewById(R.id.option_thumb);
            viewHolder.coverImage = (ImageView) view.findViewById(R.id.thumb);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The position is written again on every bind because a recycled button would otherwise
        // keep an older row's position.
        viewHolder.optionButton.setTag(i);

        TidalTrackListBean.ItemsBean item = tracks.get(i);
        viewHolder.titleText.setText(item.getTitle());
        viewHolder.artistText.setText(item.getArtistName());
        // A new listener is attached on every bind; it holds no state and reads the position from
        // the tag.
        viewHolder.optionButton.setOnClickListener(new ListInfoOptionClickListener());

        // Only the exact value HI_RES shows the badge, and GONE hides it without keeping its
        // space.
        if (item.getAudioQuality().equals("HI_RES")) {

            viewHolder.hiResBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hiResBadge.setVisibility(View.GONE);
        }


        // With Glide's RESULT strategy, only the resized image is kept in the disk cache.
        Glide.with(context)
                .load(TidalManager.getPlaylistImageUrl(item.getCover()))
                .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_placeholder_icon_song))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(viewHolder.coverImage);


        return view;
    }


    public static class ViewHolder {
        public TextView titleText;
        public TextView artistText;
        public ImageView coverImage;
        public ImageView optionButton;
        public ImageView hiResBadge;

    }

    public class ListInfoOptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            int position = (int) view.getTag();
            // The menu gets the whole media list plus the row position, so the position must match
            // the order of trackList.
            TidalOptionMenuUtil.showTrackMenu(context, getMediaList(), position);

        }
    }


    public interface OnTrackOptionClickListener {
        void onOptionClick(int position);
    }

    public OnTrackOptionClickListener optionClickListener;

    public void setOnOptionClickListener(OnTrackOptionClickListener listener) {
        this.optionClickListener = listener;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }


    public MediaList<AudioInfo> mediaList;


    // Rebuilds the cached media list when the track count has changed
    public final MediaList<AudioInfo> getMediaList() {
        // Lists are compared by size only. setData clears the cached media list when it stores
        // new data.
        if (mediaList == null || mediaList.size() != getTrackItems().size()) {
            // getTrackItems runs again here to build the list handed to createMediaList.
            mediaList = TidalManager.getInstance().createMediaList(getTrackItems());
        }
        return mediaList;
    }

}
