/*
 * Backs a ListView of playlist tracks, each row with cover, title, artist, label badges and an
 * options button. getView reuses row views through a PlaylistItemViewHolder kept in the view's
 * tag, then fills text, cover, play highlighting and badges. Highlighting follows currentPosition,
 * loadingPosition and the player's current song, which the caller sets through the two setters.
 * Option taps reach the OptionClickCallback with the position stored on the button's tag.
 */
package app.channel;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.Util;

import com.bumptech.glide.request.animation.GlideAnimation;

import java.util.ArrayList;
import java.util.List;
import com.zalvira.music.R;

public class SonyPlaylistInfoAdapter extends BaseAdapter {
    public static final String TAG = "SonyPlaylistInfoItemAda";
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_OTHER = 1;
    /**
     * The adapter's own copy of the rows, which setData refills.
     */
    public List<SonyAudioInfoBean> audioInfoBeans = new ArrayList<>();
    public Context context;
    public OptionClickCallback optionClickListener;
    /**
     * -1 means no row is current, as with loadingPosition.
     */
    public int currentPosition = -1;
    public SonyAudioInfo currentPlayingInfo;
    public int loadingPosition = -1;
    public boolean showOptions = false;
    public boolean showAnimation = false;

    public SonyPlaylistInfoAdapter(final Context context) {
        this.context = context;
    }

    /**
     * Returns an unsized ImageView at once. When the bitmap arrives it gets a 13dp height, a width
     * that keeps the bitmap's aspect ratio (a 39 px height and a 60×20 bitmap give 117 px) and a
     * 5dp right margin.
     */
    public final ImageView createLabelView(final String url) {
        final ImageView labelView = new ImageView(this.context);
        Glide.with(this.context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.skin_default_album_small).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, final GlideAnimation<? super Bitmap> transition) {
                final int defaultHeight = Util.dip2px(SonyPlaylistInfoAdapter.this.context, 13.0f);
                final int defaultWidth = defaultHeight * resource.getWidth() / resource.getHeight();
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(defaultWidth, defaultHeight);
                params.setMargins(0, 0, Util.dip2px(SonyPlaylistInfoAdapter.this.context, 5.0f), 0);
                labelView.setLayoutParams(params);
                labelView.setImageBitmap(resource);
            }
        });
        return labelView;
    }

    /**
     * The playing info changes only when the player's audio is of this source's type. No redraw is
     * triggered, so the caller must refresh the list.
     */
    public void setCurrentPlayPosition(final int postition) {
        final AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        if (audioInfo instanceof SonyAudioInfo) {
            this.currentPlayingInfo = (SonyAudioInfo) audioInfo;
        }
        this.currentPosition = postition;
    }

    /**
     * A null list is ignored and the old rows stay; a non-null list replaces them.
     * notifyDataSetChanged is not called here, so the caller must refresh the list.
     */
    public void setData(final List<SonyAudioInfoBean> sonyAudioInfoBeans) {
        if (sonyAudioInfoBeans == null) {
            return;
        }
        this.audioInfoBeans.clear();
        for (int index = 0; index < sonyAudioInfoBeans.size(); ++index) {
            this.audioInfoBeans.add(sonyAudioInfoBeans.get(index));
        }
    }

    public void setLoadPlayPosition(final int position) {
        this.loadingPosition = position;
    }

    @Override
    public int getCount() {
        return this.audioInfoBeans.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.audioInfoBeans.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        PlaylistItemViewHolder holder;
        // On first use, the row is inflated and its child views are cached in a holder stored as
        // the view's tag. Recycled views reuse that holder.
        if (convertView == null) {
            holder = new PlaylistItemViewHolder();
            // Inflated without a parent, so the root's layout params from XML are not applied.
            view = LayoutInflater.from(this.context).inflate(R.layout.sony_playlistinfo_listview_items, null);
            holder.titleView = (TextView) view.findViewById(R.id.listview_item_line_one);
            holder.artistView = (TextView) view.findViewById(R.id.listview_item_line_two);
            holder.leadingIcon = (ImageView) view.findViewById(R.id.song_SampleSize);
            holder.optionButton = (ImageView) view.findViewById(R.id.quick_context_tip);
            holder.coverView = (ImageView) view.findViewById(R.id.listview_item_image);
            holder.labelLayout = (LinearLayout) view.findViewById(R.id.list_item_line_format);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PlaylistItemViewHolder) view.getTag();
        }

        // The position goes on the button's tag. The handler created each bind reads it back on
        // tap.
        holder.optionButton.setTag(position);
        final SonyAudioInfoBean bean = this.audioInfoBeans.get(position);
        holder.titleView.setText(bean.getName());
        holder.artistView.setText(bean.getArtist());
        holder.optionButton.setOnClickListener(new OptionClickHandler());
        // The cover loads asynchronously, and Glide cancels any earlier request on this recycled
        // view.
        Glide.with(SonyPlaylistInfoAdapter.this.context).load(bean.getIcon()).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.coverView);
        if (this.loadingPosition == position) {
            AnimationTool.setLoadPlayAnimation(this.context, holder.titleView);
        }
        if (this.currentPosition == position) {
            AnimationTool.setCurPlayAnimation(this.context, holder.titleView);
        } else {
            if (this.currentPlayingInfo != null && this.currentPlayingInfo.id.equals(bean.getId())) {
                AnimationTool.setCurPlayAnimation(this.context, holder.titleView);
            }
        }
        // Compound drawables are cleared unless the row is the loading position, or is the current
        // position and carries the playing song's id. The animations above only add state.
        if ((this.currentPosition != position || this.currentPlayingInfo == null || !this.currentPlayingInfo.id.equals(bean.getId())) && this.loadingPosition != position) {
            holder.titleView.setCompoundDrawables(null, null, null, null);
        }

        // The layout's tag holds the label list whose views it currently shows
        final String labelList = bean.getLabelList();
        // Badges are rebuilt only when the label string differs from the one the layout already
        // shows. A recycled view bound to a row with the same label list keeps its badges and
        // starts no new image loads.
        final String tag = (String) holder.labelLayout.getTag();
        if (!TextUtils.isEmpty(labelList)) {
            if (!labelList.equals(tag)) {
                holder.labelLayout.removeAllViews();
                List<AlbumLabel> labels = AliJsonUtil.getArrayList(labelList, AlbumLabel.class);
                // If parsing gives no labels, the layout stays empty and its tag keeps the old
                // value, so the next bind with this list parses again.
                if (labels != null && labels.size() > 0) {
                    for (int i = 0; i < labels.size(); ++i) {
                        final ImageView imageView = this.createLabelView(labels.get(i).getUrl());
                        holder.labelLayout.addView(imageView);
                    }
                    holder.labelLayout.setTag(labelList);
                }
            }
        } else {
            // A row without labels clears both views and tag, so a later row with labels rebuilds.
            holder.labelLayout.removeAllViews();
            holder.labelLayout.setTag(null);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void setOnOptionClickListener(final OptionClickCallback callback) {
        this.optionClickListener = callback;
    }

    public interface OptionClickCallback {
        void onOptionClick(int position);
    }

    public static class PlaylistItemViewHolder {
        public TextView titleView;
        public TextView artistView;
        public ImageView optionButton;
        public ImageView coverView;
        public ImageView leadingIcon;
        public LinearLayout labelLayout;
    }

    public class OptionClickHandler implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // The tag holds the row's position, set in getView. Nothing happens without a
            // callback.
            final int position = (int) v.getTag();
            if (SonyPlaylistInfoAdapter.this.optionClickListener != null) {
                SonyPlaylistInfoAdapter.this.optionClickListener.onOptionClick(position);
            }
        }
    }
}
