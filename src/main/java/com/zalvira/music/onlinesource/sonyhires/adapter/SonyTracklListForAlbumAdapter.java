/*
 * Binds an album's track list into RecyclerView rows, each showing track number, title and artist,
 * with a header block of composer and work name and a disc label when those values change from the
 * preceding track. setTrackList copies the tracks in and resets the header state, and
 * onBindViewHolder compares each track with the one before it to decide whether the header
 * appears. The play markers set through setCurrentPlayPosition and setLoadPlayPosition, plus the
 * player's current audio, choose the title animation. Row and option clicks carry the row position
 * in the view tag to one shared listener, which forwards it to the registered
 * OnAudioItemClickListener.
 */
package com.zalvira.music.onlinesource.sonyhires.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SonyTracklListForAlbumAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    public static final String TAG = "SonyTracklListForAlbumA";

    public Context mContext;

    public String composer; //作曲家

    public String workName; //作品集

    public TrackClickListener clickListener;


    public List<SonyAudioInfoBean> tracks;

    /**
     * -1 marks no row; onBindViewHolder compares these with each position to pick the title
     * animation.
     */
    public int currentPlayPosition = -1;
    public int loadPlayPosition = -1;

    /**
     * Refreshed only by setCurrentPlayPosition, and only when the player's current audio is a
     * SonyAudioInfo; its id lets a row be marked as playing even when currentPlayPosition points
     * elsewhere.
     */
    public SonyAudioInfo playingAudio;

    /**
     * The header fields here are loaded from the track at position - 1 before each row is bound,
     * so the header decision does not depend on bind order.
     */
    public int lastCdNo = 0;

    public SonyTracklListForAlbumAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // Relies on setTrackList having run first, since tracks starts as null.
        return tracks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;

        SonyAudioInfoBean track = tracks.get(position);

        albumViewHolder.titleText.setText(track.getName());
        albumViewHolder.subtitleText.setText(track.getArtist());


        // The header row is shown whenever composer, work or disc changes
        boolean needAddTop = false;

        String tmpComposer = track.getComposer();

        String tmpWorkName = track.getWorkName();

        int cdNo = track.getCdNo();

        // At position 0 nothing is loaded, so the fields hold leftovers from other binds, but the
        // header is forced visible there and the checks below overwrite both names anyway.
        if (position > 0) {
            SonyAudioInfoBean prevTrack = tracks.get(position - 1);
            composer = TextUtils.isEmpty(prevTrack.getComposer()) ? "未知" : prevTrack.getComposer();
            workName = TextUtils.isEmpty(prevTrack.getWorkName()) ? "未知" : prevTrack.getWorkName();
            lastCdNo = prevTrack.getCdNo();
        }

        // After these checks composer always equals the track's composer or 未知, so the header text
        // is right even when no change was found; an empty composer after an empty one gives no
        // change, since both map to 未知.
        if (TextUtils.isEmpty(tmpComposer)) {

            if (!"未知".equals(composer)) {

                composer = "未知";

                needAddTop = true;

            }
        } else {
            if (TextUtils.isEmpty(composer) || !composer.equals(tmpComposer)) {
                composer = tmpComposer;
                needAddTop = true;
            }
        }

        // Same rule for the work name: with the same composer and disc, works A, A, B show the
        // header on rows 0 and 2 only.
        if (TextUtils.isEmpty(tmpWorkName)) {

            if (!"未知".equals(workName)) {

                workName = "未知";

                needAddTop = true;

            }
        } else {
            if (TextUtils.isEmpty(workName) || !workName.equals(tmpWorkName)) {

                workName = tmpWorkName;

                needAddTop = true;


            }
        }
        // Position 0 always gets a disc label because lastCdNo may still hold a value from another
        // bind; discs 1, 1, 2 give labels CD1, empty, CD2, and a disc change alone also shows the
        // header.
        if (cdNo != lastCdNo || position == 0 ) {

            lastCdNo = cdNo;

            albumViewHolder.cdNameText.setText("CD" + cdNo);

            needAddTop = true;

        } else {
            albumViewHolder.cdNameText.setText("");
        }

        // The header is hidden only when nothing changed and the row is not the first; the
        // explicit GONE matters because a reused holder would otherwise keep a header from an
        // earlier bind.
        if (!needAddTop && position != 0) {

            albumViewHolder.topNameLayout.setVisibility(View.GONE);

        } else {

            albumViewHolder.topNameLayout.setVisibility(View.VISIBLE);

            albumViewHolder.composerText.setText("作曲家：" + composer);

            albumViewHolder.workNameText.setText("作品集：" + workName);

        }


        // Appending an empty string hands setText a String; passing the int directly would make
        // setText treat it as a string resource id.
        albumViewHolder.numberText.setText(track.getTrackNo() + "");

        if (loadPlayPosition == position) {

            AnimationTool.setLoadPlayAnimation(mContext, albumViewHolder.titleText);

        }


        // A row is marked playing either by its position or by matching the playing audio's id.
        if (currentPlayPosition == position) {

            AnimationTool.setCurPlayAnimation(mContext, albumViewHolder.titleText);

        } else {

            if (playingAudio != null && playingAudio.id.equals(track.getId())) {

                AnimationTool.setCurPlayAnimation(mContext, albumViewHolder.titleText);

            }
        }

        // Compound drawables on the title are removed unless the row is the loading row, or both
        // sits at currentPlayPosition and matches the playing audio's id; because holders are
        // reused, this clears drawables left from an earlier bind.
        if ( !(currentPlayPosition == position &&  (playingAudio != null && playingAudio.id.equals(track.getId())) )) {

            if (loadPlayPosition != position) {

                albumViewHolder.titleText.setCompoundDrawables(null, null, null, null);

            }

        }

        // The tags carry the bound position to TrackClickListener, which reads it back with an int
        // cast; they are reset on every bind because holders are reused.
        albumViewHolder.itemLayout.setTag(position);
        albumViewHolder.quickContextTip.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.sony_album_track_list_item, parent, false);

        // One listener instance is shared by every row; it learns which row was clicked from the
        // view tag, not from captured state.
        if (null == clickListener) {
            clickListener = new TrackClickListener();
        }

        view.findViewById(R.id.list_view_item_layout).setOnClickListener(clickListener);
        view.findViewById(R.id.quick_context_tip).setOnClickListener(clickListener);

        return new AlbumViewHolder(view);
    }


    public void setCurrentPlayPosition(int currentPlayPosition) {

        // If the player's current audio is null or not a SonyAudioInfo, playingAudio keeps its
        // earlier value; no notify call is made here, so the change shows only after the adapter
        // is refreshed.
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();

        if (null != audioInfo && audioInfo instanceof SonyAudioInfo) {

            this.playingAudio = (SonyAudioInfo) audioInfo;

        }

        this.currentPlayPosition = currentPlayPosition;
    }

    public void setLoadPlayPosition(int loadPlayPosition) {
        this.loadPlayPosition = loadPlayPosition;
    }


    public class TrackClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            // Reads the position stored by onBindViewHolder; clicks are dropped while no
            // OnAudioItemClickListener is registered.
            int position = (int) v.getTag();

            if (null != onAudioItemClickListener) {
                if (v.getId() == R.id.list_view_item_layout) {
                    onAudioItemClickListener.onItemClick(position);

                    // Rebinds every row after the item callback so any play markers set during it
                    // are redrawn; option clicks don't trigger this.
                    notifyDataSetChanged();

                } else if (v.getId() == R.id.quick_context_tip) {

                    onAudioItemClickListener.onOptionClick(position);

                }
            }


        }
    }


    /**
     * Looks up each row's views once per inflated layout so binds don't repeat findViewById.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public TextView numberText;
        public TextView titleText;
        public TextView subtitleText;
        public ImageView quickContextTip;

        public LinearLayout formatContainer;

        public TextView composerText;
        public TextView workNameText;

        public RelativeLayout topNameLayout;

        public RelativeLayout itemLayout;

        public TextView cdNameText;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);

            numberText = (TextView) itemView.findViewById(R.id.listview_item_number);
            titleText = (TextView) itemView.findViewById(R.id.listview_item_line_one);
            subtitleText = (TextView) itemView.findViewById(R.id.listview_item_line_two);
            composerText = (TextView) itemView.findViewById(R.id.composer_name);
            workNameText = (TextView) itemView.findViewById(R.id.work_name);

            formatContainer = (LinearLayout) itemView.findViewById(R.id.container_songformat);
            topNameLayout = (RelativeLayout) itemView.findViewById(R.id.top_name);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.list_view_item_layout);
            cdNameText = (TextView) itemView.findViewById(R.id.cd_name);

            quickContextTip = (ImageView) itemView.findViewById(R.id.quick_context_tip);
        }
    }

    /**
     * Copies the given list into the adapter's own list instead of keeping the caller's reference,
     * and clears composer and workName so the first bind compares against empty values.
     */
    public void setTrackList(List<SonyAudioInfoBean> audioInfoList) {

        if (null == tracks) {

            tracks = new ArrayList<>();

        }

        composer = "";

        workName = "";

        tracks.clear();

        tracks.addAll(audioInfoList);

        this.notifyDataSetChanged();




    }

    private void loadAlbumImage(String url, ImageView imageView) {
        Glide.with(mContext)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.skin_default_album_small)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    public OnAudioItemClickListener onAudioItemClickListener;

    public void setOnAudioItemClickListener(OnAudioItemClickListener onAudioItemClickListener) {
        this.onAudioItemClickListener = onAudioItemClickListener;
    }

    /**
     * Both methods receive the adapter position of the clicked row, taken from the view tag.
     */
    public interface OnAudioItemClickListener {
        void onOptionClick(int position);

        void onItemClick(int position);
    }

}
