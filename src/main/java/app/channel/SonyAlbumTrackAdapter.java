/*
 * Lists an album's tracks in a RecyclerView and shows a header above a row whenever its disc
 * number, composer or work name differs from the row before it. The header is derived by comparing
 * each row's bean with its predecessor in trackList, so the result does not depend on bind order.
 * Play and load highlighting follow currentPosition, loadingPosition and the playing song's id,
 * which the caller sets through the two setters. One TrackItemClickListener shared by all holders
 * reads positions from view tags set during binding and forwards row and option taps to the
 * TrackClickCallback.
 */
package app.channel;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import com.zalvira.music.R;

public class SonyAlbumTrackAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    public static final String TAG = "SonyTracklListForAlbumA";
    /**
     * Receives row and option taps. Without one, taps do nothing.
     */
    public TrackClickCallback audioItemClickListener;
    public Context context;
    public List<SonyAudioInfoBean> trackList;
    public SonyAudioInfo currentPlayingSong;
    /**
     * Both positions use -1 for no row.
     */
    public int currentPosition = -1;
    public int loadingPosition = -1;
    /**
     * Scratch values rewritten on every bind. After a row is bound they hold that row's resolved
     * composer and work, with empty values shown as 未知.
     */
    public String composerName;
    public String workName;
    /**
     * Created lazily in onCreateViewHolder and shared by every holder.
     */
    public TrackItemClickListener clickListener;
    /**
     * lastCdNo, composerName and workName hold the values of the list's row just before the row
     * being bound.
     */
    public int lastCdNo = 0;

    public SonyAlbumTrackAdapter(final Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Loads the cover asynchronously, showing the default album image until it arrives.
     */
    private void downLoadImage(final String url, final ImageView holderImageView) {
        Glide.with(this.context).load(url).asBitmap().placeholder(R.drawable.skin_default_album_small).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holderImageView);
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not show. tracks must not be null.
     */
    public void setTracks(final List<SonyAudioInfoBean> tracks) {
        if (this.trackList == null) {
            this.trackList = new ArrayList<>();
        }
        this.composerName = "";
        this.workName = "";
        this.trackList.clear();
        this.trackList.addAll(tracks);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No list yet counts as empty.
        return this.trackList == null ? 0 : this.trackList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final TrackViewHolder trackViewHolder = (TrackViewHolder) holder;
        final SonyAudioInfoBean bean = this.trackList.get(position);
        trackViewHolder.titleView.setText(bean.getName());
        trackViewHolder.artistView.setText(bean.getArtist());
        final String tempComposerName = bean.getComposer();
        final String tempWorkName = bean.getWorkName();
        final int cdNo = bean.getCdNo();
        // The previous row's composer and work, with empty values as 未知, and its disc number form
        // the baseline. For row 0 the names start empty, and lastCdNo does not matter because
        // position 0 forces a header below.
        if (position > 0) {
            final SonyAudioInfoBean prev = this.trackList.get(position - 1);
            this.composerName = TextUtils.isEmpty(prev.getComposer()) ? "未知" : prev.getComposer();
            this.workName = TextUtils.isEmpty(prev.getWorkName()) ? "未知" : prev.getWorkName();
            this.lastCdNo = prev.getCdNo();
        } else {
            this.composerName = "";
            this.workName = "";
        }
        // nameChanged becomes true when this row's composer or work, with empty mapped to 未知,
        // differs from the baseline.
        boolean nameChanged = false;
        if (TextUtils.isEmpty(tempComposerName)) {
            if (!"未知".equals(this.composerName)) {
                this.composerName = "未知";
                nameChanged = true;
            }
        } else if (TextUtils.isEmpty(this.composerName) || !this.composerName.equals(tempComposerName)) {
            this.composerName = tempComposerName;
            nameChanged = true;
        }
        if (TextUtils.isEmpty(tempWorkName)) {
            if (!"未知".equals(this.workName)) {
                this.workName = "未知";
                nameChanged = true;
            }
        } else if (TextUtils.isEmpty(this.workName) || !this.workName.equals(tempWorkName)) {
            this.workName = tempWorkName;
            nameChanged = true;
        }
        // With rows (CD1, A, X), (CD1, A, X), (CD1, A, Y), (CD2, A, Y): row 0 shows the header
        // with "CD1", row 1 hides it, row 2 shows composer and work with empty CD text, and row 3
        // shows the header with "CD2".
        if (cdNo != this.lastCdNo || position == 0) {
            this.lastCdNo = cdNo;
            trackViewHolder.cdText.setText("CD" + cdNo);
            trackViewHolder.discLayout.setVisibility(View.VISIBLE);
            trackViewHolder.composerView.setText("作曲家：" + this.composerName);
            trackViewHolder.workNameView.setText("作品集：" + this.workName);
        } else {
            // CD text is cleared because a recycled holder may still show another row's disc
            // number.
            trackViewHolder.cdText.setText("");
            if (nameChanged || position == 0) {
                trackViewHolder.discLayout.setVisibility(View.VISIBLE);
                trackViewHolder.composerView.setText("作曲家：" + this.composerName);
                trackViewHolder.workNameView.setText("作品集：" + this.workName);
            } else {
                trackViewHolder.discLayout.setVisibility(View.GONE);
            }
        }

        trackViewHolder.trackNoView.setText("" + bean.getTrackNo());
        // Loading and playing states only add animations here. The step below removes drawables
        // from rows that should show neither.
        if (this.loadingPosition == position) {
            AnimationTool.setLoadPlayAnimation(this.context, trackViewHolder.titleView);
        }
        if (this.currentPosition == position) {
            AnimationTool.setCurPlayAnimation(this.context, trackViewHolder.titleView);
        } else {
            if (this.currentPlayingSong != null && this.currentPlayingSong.id.equals(bean.getId())) {
                AnimationTool.setCurPlayAnimation(this.context, trackViewHolder.titleView);
            }
        }
        // Compound drawables are cleared unless the row is the loading position, or is the current
        // position and also carries the playing song's id.
        if ((this.currentPosition != position || this.currentPlayingSong == null || !this.currentPlayingSong.id.equals(bean.getId())) &&
                this.loadingPosition != position) {
            trackViewHolder.titleView.setCompoundDrawables(null, null, null, null);

        }
        // Tags let the shared click listener find the row's position at tap time.
        trackViewHolder.playLayout.setTag(position);
        trackViewHolder.optionButton.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(this.context).inflate(R.layout.sony_album_track_list_item, parent, false);
        if (this.clickListener == null) {
            this.clickListener = new TrackItemClickListener();
        }
        // Both clickable views share one listener, which tells them apart by view id.
        view.findViewById(R.id.list_view_item_layout).setOnClickListener(clickListener);
        // 更多
        view.findViewById(R.id.quick_context_tip).setOnClickListener(clickListener);
        return new TrackViewHolder(view);
    }

    public void setCurrentPlayPosition(final int postition) {
        // The playing song is updated only when the player's current audio is of this source's
        // type; otherwise the previous value stays. Neither setter redraws rows, so the caller
        // must notify.
        final AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        if (audioInfo instanceof SonyAudioInfo) {
            this.currentPlayingSong = (SonyAudioInfo) audioInfo;
        }
        this.currentPosition = postition;
    }

    public void setLoadPlayPosition(final int position) {
        this.loadingPosition = position;
    }

    public void setOnAudioItemClickListener(final TrackClickCallback listener) {
        this.audioItemClickListener = listener;
    }

    public interface TrackClickCallback {

        void onItemClick(int position);

        void onOptionClick(int position);
    }

    public static class TrackViewHolder extends RecyclerView.ViewHolder {
        public TextView trackNoView;
        public TextView titleView;
        public TextView artistView;
        public TextView composerView;
        public TextView workNameView;
        public LinearLayout labelLayout;
        public ImageView optionButton;
        public RelativeLayout playLayout;
        public RelativeLayout discLayout;
        public TextView cdText;

        public TrackViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.trackNoView = (TextView) itemView.findViewById(R.id.listview_item_number);
            this.titleView = (TextView) itemView.findViewById(R.id.listview_item_line_one);
            this.artistView = (TextView) itemView.findViewById(R.id.listview_item_line_two);
            this.composerView = (TextView) itemView.findViewById(R.id.composer_name);
            this.workNameView = (TextView) itemView.findViewById(R.id.work_name);
            this.labelLayout = (LinearLayout) itemView.findViewById(R.id.container_songformat);
            this.discLayout = (RelativeLayout) itemView.findViewById(R.id.top_name);
            this.playLayout = (RelativeLayout) itemView.findViewById(R.id.list_view_item_layout);
            this.cdText = (TextView) itemView.findViewById(R.id.cd_name);
            //item更多按钮
            this.optionButton = (ImageView) itemView.findViewById(R.id.quick_context_tip);
        }
    }

    public class TrackItemClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(final View v) {
            final int position = (int) v.getTag();
            if (SonyAlbumTrackAdapter.this.audioItemClickListener != null) {
                if (v.getId() == R.id.list_view_item_layout) {
                    SonyAlbumTrackAdapter.this.audioItemClickListener.onItemClick(position);
                    // A row tap redraws all rows so the highlight can move. Option taps do not
                    // redraw.
                    SonyAlbumTrackAdapter.this.notifyDataSetChanged();
                } else if (v.getId() == R.id.quick_context_tip) {
                    SonyAlbumTrackAdapter.this.audioItemClickListener.onOptionClick(position);
                }
            }
        }
    }
}
