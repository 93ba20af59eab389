/*
 * Drives a list view in which each row shows one CardGroupBean: its title, up to three of its
 * tracks with names and covers, and a "more" area. setItems copies the groups into the adapter's
 * own list and refreshes. getView recycles rows through a PlaylistViewHolder kept in the view tag,
 * then rebinds text, covers and click targets for row i. Taps on a track area or the more area go
 * through a per-row ItemClickListener to the OnItemActionListener set with setItemListener, which
 * receives either the tapped track or the whole group.
 */
package app.tidal.ui;

import app.online.model.CardGroupBean;
import com.zalvira.music.onlinesource.tidal.uibean.CardUIBean;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the groups; setItems clears and refills it rather than keeping the
     * caller's list.
     */
    public List<CardGroupBean> items = new ArrayList<>();
    public Context context;
    public ItemClickListener itemClickListener;
    public OnItemActionListener listener;

    /**
     * Callbacks for row taps: one for a single track, one for the whole group from the more area.
     */
    public interface OnItemActionListener {
        void onTrackClick(CardUIBean cardUIBean);

        void onPlaylistClick(CardGroupBean cardGroupBean);
    }

    /**
     * One instance serves the four clickable areas of a row and tells them apart by view id; it
     * holds the row's track list and row position from its latest bind.
     */
    public class ItemClickListener implements View.OnClickListener {
        public List<CardUIBean> trackUIBeans;
        public int position;

        public ItemClickListener(List<CardUIBean> trackUIBeans, int position) {
            this.trackUIBeans = trackUIBeans;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.first_track_layout:
                    // The size check makes a tap on an empty slot do nothing; with two tracks, for
                    // example, the third area is ignored.
                    if (trackUIBeans.size() > 0 && listener != null)
                        listener.onTrackClick(trackUIBeans.get(0));
                    break;
                case R.id.second_track_layout:
                    if (trackUIBeans.size() > 1 && listener != null)
                        listener.onTrackClick(trackUIBeans.get(1));
                    break;
                case R.id.third_track_layout:
                    if (trackUIBeans.size() > 2 && listener != null)
                        listener.onTrackClick(trackUIBeans.get(2));
                    break;
                case R.id.more_layout: //更多歌曲
                    // Looks up the group by the stored position in the current items list at click
                    // time.
                    if (listener != null)
                        listener.onPlaylistClick(items.get(position));
                    break;
                default:
                    break;
            }
        }
    }

    public PlaylistAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CardGroupBean> items) {
        // A null argument leaves the adapter empty instead of failing.
        this.items.clear();
        if (items != null)
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItemListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (items != null) return items.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is exposed; callers get group data through the listener
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches a row's child views so that recycled rows skip the findViewById lookups.
     */
    public class PlaylistViewHolder {
        public TextView titleView;
        public TextView firstTrackView;
        public TextView secondTrackView;
        public TextView thirdTrackView;
        public TextView extraTextView1;
        public TextView extraTextView2;
        public TextView extraTextView3;
        public ImageView firstCoverView;
        public ImageView secondCoverView;
        public ImageView thirdCoverView;
        public LinearLayout firstTrackLayout;
        public LinearLayout secondTrackLayout;
        public LinearLayout thirdTrackLayout;
        public RelativeLayout moreLayout;
        public ImageView moreCoverView;

    }

    @Override
    public View getView(final int i, View contentView, ViewGroup viewGroup) {
        PlaylistViewHolder holder;
        // A null contentView means there is no row to recycle, so the layout is inflated and its
        // views are cached in a new holder stored as the tag; otherwise the holder comes back from
        // the tag.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.tidal_playlist_item, null);

            holder = new PlaylistViewHolder();

            TextView titleView = (TextView) contentView.findViewById(R.id.album_title);
            TextView firstTrackView = contentView.findViewById(R.id.first_track_view);
            TextView secondTrackView = contentView.findViewById(R.id.second_track_view);
            TextView thirdTrackView = contentView.findViewById(R.id.third_track_view);

            TextView extraTextView1 = contentView.findViewById(R.id.first_track_hd);
            TextView extraTextView2 = contentView.findViewById(R.id.second_track_hd);
            TextView extraTextView3 = contentView.findViewById(R.id.third_track_hd);

            ImageView firstCoverView = contentView.findViewById(R.id.first_song_cover);
            ImageView secondCoverView = contentView.findViewById(R.id.second_song_cover);
            ImageView thirdCoverView = contentView.findViewById(R.id.third_song_cover);

            LinearLayout firstTrackLayout = contentView.findViewById(R.id.first_track_layout);
            LinearLayout secondTrackLayout = contentView.findViewById(R.id.second_track_layout);
            LinearLayout thirdTrackLayout = contentView.findViewById(R.id.third_track_layout);

            RelativeLayout moreLayout = contentView.findViewById(R.id.more_layout);

            holder.titleView = titleView;
            holder.firstTrackView = firstTrackView;
            holder.secondTrackView = secondTrackView;
            holder.thirdTrackView = thirdTrackView;
            holder.firstCoverView = firstCoverView;
            holder.secondCoverView = secondCoverView;
            holder.thirdCoverView = thirdCoverView;
            holder.extraTextView1 = extraTextView1;
            holder.extraTextView2 = extraTextView2;
            holder.extraTextView3 = extraTextView3;
            holder.firstTrackLayout = firstTrackLayout;
            holder.secondTrackLayout = secondTrackLayout;
            holder.thirdTrackLayout = thirdTrackLayout;
            holder.moreLayout = moreLayout;
            holder.moreCoverView = contentView.findViewById(R.id.more_cover_view);
            contentView.setTag(holder);
        } else {
            holder = (PlaylistViewHolder) contentView.getTag();
        }

        if (items != null) {
            List<CardUIBean> trackUIBeans = items.get(i).getItems();
            // Rows for groups with no tracks get no new text, covers or listeners.
            if (trackUIBeans.size() != 0) {
                // Compares with the text "null", not a null reference. Such groups hide the more
                // area and show an empty title.
                if (items.get(i).getTitle().equals("null")) {
                    holder.moreLayout.setVisibility(View.GONE);
                    holder.titleView.setText("");
                } else {
                    holder.moreLayout.setVisibility(View.VISIBLE);
                    holder.titleView.setText("" + items.get(i).getTitle());
                }

                // Each slot shows a name only if that many tracks exist, and an empty string
                // otherwise; concatenating with "" turns a null name into the text "null".
                holder.firstTrackView.setText(trackUIBeans.size() > 0 ? "" + trackUIBeans.get(0).getPrimaryName() : "");
                holder.secondTrackView.setText(trackUIBeans.size() > 1 ? "" + trackUIBeans.get(1).getPrimaryName() : "");
                holder.thirdTrackView.setText(trackUIBeans.size() > 2 ? "" + trackUIBeans.get(2).getPrimaryName() : "");

                // Covers load only for slots that exist, each showing the loading placeholder
                // while its image arrives.
                if (trackUIBeans.size() > 0)
                    loadCover(trackUIBeans.get(0).getImgUrl(), holder.firstCoverView);
                if (trackUIBeans.size() > 1)
                    loadCover(trackUIBeans.get(1).getImgUrl(), holder.secondCoverView);
                if (trackUIBeans.size() > 2)
                    loadCover(trackUIBeans.get(2).getImgUrl(), holder.thirdCoverView);

                // The three extra labels are hidden on every bind, whatever the data.
                holder.extraTextView1.setVisibility(View.GONE);
                holder.extraTextView2.setVisibility(View.GONE);
                holder.extraTextView3.setVisibility(View.GONE);
                // Listeners are rebound on every call so a recycled row reports this row's tracks
                // and position, not those of the row it showed before.
                bindActions(holder, trackUIBeans, i);
            }
        }
        return contentView;
    }

    public final void bindActions(PlaylistViewHolder holder, final List<CardUIBean> trackUIBeans, final int position) {
        // A fresh listener is made for each bind; the field keeps only the most recent one.
        itemClickListener = new ItemClickListener(trackUIBeans, position);
        holder.firstTrackLayout.setOnClickListener(itemClickListener);
        holder.secondTrackLayout.setOnClickListener(itemClickListener);
        holder.thirdTrackLayout.setOnClickListener(itemClickListener);
        holder.moreLayout.setOnClickListener(itemClickListener);
    }

    /**
     * Loads url into imageView with Glide, tied to the adapter's context, and shows the loading
     * placeholder first.
     */
    public final void loadCover(String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.icon_loading_default)
                .into(imageView);
    }
}
