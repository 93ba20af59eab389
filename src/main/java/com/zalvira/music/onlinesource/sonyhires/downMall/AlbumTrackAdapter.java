/*
 * Shows an album's tracks in a RecyclerView, one row per SonyAudioInfoBean, and records which rows
 * the user has checked. setAudioInfos copies the list, marks each new index unchecked and clears
 * the selection before refreshing. onBindViewHolder then fills each row, deciding the
 * composer/work header and the CD label by comparing the bound item with the one before it. One
 * shared TrackClickListener handles the checkbox rows, expand buttons and audition buttons, and
 * finds its row through view tags set during binding. Starting an audition hands the track's
 * preview to the player through playAudition, and playingPosition records which row shows the stop
 * label.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.MediaMetaProvider;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.tidal.TidalMediaProvider;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds an album's tracks into rows with composer/work headers, CD labels, purchase checkboxes and
 * an audition panel. The header and CD labels compare each item with the one before it; the
 * audition state lives in an adapter field.
 */
public class AlbumTrackAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    public static final String TAG = "SonyTracklListForAlbumM";

    /**
     * Holds the row's views, looked up once when the row is inflated so that binding does not
     * search the view tree again.
     */
    public static class TrackViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout checkRow;
        public CheckBox checkBox;
        public LinearLayout extraLayout;
        public TextView composerText;
        public TextView workText;
        public ImageView expandButton;
        public LinearLayout auditionPanel;
        public TextView sizeText;
        public TextView durationText;
        public TextView priceText;
        public LinearLayout auditionButton;
        public TextView cdText;
        public TextView positionText;
        public TextView titleText;
        public TextView artistText;
        public RelativeLayout headerLayout;



        public TrackViewHolder(@NonNull View itemView) {
            super(itemView);
            positionText = itemView.findViewById(R.id.text_track_order);
            titleText = itemView.findViewById(R.id.text_track_title);
            artistText = itemView.findViewById(R.id.text_track_artist);
            composerText = itemView.findViewById(R.id.text_composer);
            workText = itemView.findViewById(R.id.text_work_type);

            extraLayout = itemView.findViewById(R.id.layout_audition);
            headerLayout = itemView.findViewById(R.id.layout_classical_info);

            checkRow = itemView.findViewById(R.id.layout_checkbox_row);
            cdText = itemView.findViewById(R.id.text_cd_no);
            expandButton = itemView.findViewById(R.id.button_expand);
            checkBox = itemView.findViewById(R.id.checkbox_album_track_selected);
            auditionPanel = itemView.findViewById(R.id.button_panel_audition);
            sizeText = itemView.findViewById(R.id.text_track_size);
            durationText = itemView.findViewById(R.id.text_track_length);
            priceText = itemView.findViewById(R.id.text_track_price);

            auditionButton = itemView.findViewById(R.id.button_audition);
        }
    }

    /**
     * Called after a purchasable row's checkbox is toggled; the argument is the adapter's own
     * selectedPositions list, not a copy.
     */
    public interface SelectionListener {
        void onItemsSelected(List<Integer> positions);
    }

    /**
     * Position whose audition panel is open with the stop label; -1 means no row is auditioning.
     */
    public int playingPosition = -1;

    public Context context;
    /**
     * lastCdNo, composerName and workName hold the values of position i-1 while position i is
     * bound.
     */
    public int lastCdNo = 0;
    public String composerName, workName;
    /**
     * Created in onCreateViewHolder and shared by every row, so it can tell rows apart only
     * through view tags.
     */
    public TrackClickListener clickListener;
    /**
     * Checked positions in the order they were checked, kept in step with checkedStates by the
     * click handler and selectById.
     */
    public List<Integer> selectedPositions = new ArrayList<Integer>();
    public SelectionListener itemClickListener;
    public List<SonyAudioInfoBean> audioInfos;
    /**
     * Check state per position; onBindViewHolder and the click handler unbox these values, so
     * every bound position needs an entry, which setAudioInfos provides.
     */
    public Map<Integer, Boolean> checkedStates = new LinkedHashMap<>();
    /**
     * While true, checkboxes and prices are hidden and clicks on the checkbox row are ignored.
     */
    public boolean editMode = false;

    public AlbumTrackAdapter(Context context) {
        super(context);
        this.context = context;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_album_track, parent, false);
        // Creating the listener only when it is missing means one instance serves every holder.
        if (clickListener == null) {
            clickListener = new TrackClickListener();
        }

        View checkLayout = itemView.findViewById(R.id.layout_checkbox_row);
        checkLayout.setOnClickListener(clickListener);

        View expandButton = itemView.findViewById(R.id.button_expand);
        expandButton.setOnClickListener(clickListener);
        
        View auditionButton = itemView.findViewById(R.id.button_audition);
        auditionButton.setOnClickListener(clickListener);
        

        return new TrackViewHolder(itemView);
    }

    public void setOnAudioItemClickListener(SelectionListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i,
                                 List<Object> payloads) {
        // The payloads are not read: every bind redraws the whole row.
        TrackViewHolder trackViewHolder = (TrackViewHolder) holder;
        SonyAudioInfoBean audioInfo = audioInfos.get(i);
        trackViewHolder.titleText.setText(audioInfo.getName());
        trackViewHolder.artistText.setText(audioInfo.getArtist());

        String composer = audioInfo.getComposer();
        String work = audioInfo.getWorkName();
        boolean needHeader = false;

        int cdNo = audioInfo.getCdNo();
        // For every row after the first, the previous item's composer, work (the placeholder when
        // empty) and CD number are loaded into the fields, so the checks below compare against the
        // row above rather than whichever row was bound last. At position 0 the fields keep stale
        // values, which is why position 0 always shows the header and the CD label.
        if (i > 0) {
            SonyAudioInfoBean prevInfo = audioInfos.get(i - 1);
            composerName = TextUtils.isEmpty(prevInfo.getComposer()) ? "未知" : prevInfo.getComposer();
            workName = TextUtils.isEmpty(prevInfo.getWorkName()) ? "未知" : prevInfo.getWorkName();
            lastCdNo = prevInfo.getCdNo();
        }

        // The header is shown only when composer or work changes from the previous item
        if (TextUtils.isEmpty(composer)) {
            // An empty composer is compared as the placeholder, so if the row above also lacked a
            // composer the values match and no header is requested.
            if (!"未知".equals(composerName)) {
                composerName = "未知";
                needHeader = true;
            }
        } else {
            // Example: the row above has composer A and this row has B, so composerName is A,
            // differs, becomes B and the header is requested.
            if (TextUtils.isEmpty(composerName) || !composerName.equals(composer)){
                composerName = composer;
                needHeader = true;
            }
        }

        // The work name follows the same rules as the composer, so a change in either one shows
        // the header.
        if (TextUtils.isEmpty(work)) {
            if (!"未知".equals(workName)) {
                workName = "未知";
                needHeader = true;
            }
        } else {
            if (TextUtils.isEmpty(workName) || !workName.equals(work)){
                workName = work;
                needHeader = true;
            }
        }

        // Position 0 shows the header even when nothing changed, because there is no row above it
        // to inherit from; the labels use composerName and workName, which now hold this row's
        // values or the placeholder.
        if (!needHeader && i!=0) {
            trackViewHolder.headerLayout.setVisibility(View.GONE);
        } else {
            trackViewHolder.headerLayout.setVisibility(View.VISIBLE);
            trackViewHolder.composerText.setText("作曲家：" + composerName);
            trackViewHolder.workText.setText("作品集：" + workName);
        }

        // The CD label appears only at position 0 or when the CD number differs from the
        // previous row. Otherwise it is cleared, because the view may be recycled.
        if (cdNo != lastCdNo || i == 0) {
            lastCdNo = cdNo;
            trackViewHolder.cdText.setText("CD" + cdNo);
        } else {
            trackViewHolder.cdText.setText("");
        }

        // One-based display number: position 0 shows 1.
        trackViewHolder.positionText.setText(""+(i + 1));

        // Tags link the shared click listener to this row: the checkbox row carries its checkbox,
        // the checkbox carries the position and the expand button carries the audition panel. They
        // are set again on each bind because holders are recycled.
        trackViewHolder.checkRow.setTag(trackViewHolder.checkBox);
        // Reads the stored state rather than the view, so a recycled checkbox does not keep
        // another row's check.
        boolean checked = checkedStates.get(i);
        trackViewHolder.checkBox.setChecked(checked);
        trackViewHolder.checkBox.setTag(i);
        // INVISIBLE rather than GONE keeps the row's layout unchanged; the checkbox is hidden in
        // edit mode and for tracks that cannot be bought.
        trackViewHolder.checkBox.setVisibility(editMode || !audioInfo.isPurchasable()? View.INVISIBLE : View.VISIBLE);
        SkinManager.getInstance().setCheckBoxLeftDrawable(trackViewHolder.checkBox, R.drawable.checkbox_sony_selector);
        trackViewHolder.expandButton.setTag(trackViewHolder.auditionPanel);

        trackViewHolder.sizeText.setText(audioInfo.getSize() + "MB");
        trackViewHolder.durationText.setText(formatDuration(audioInfo.getDuration()));
        trackViewHolder.priceText.setText("¥" + audioInfo.getPrice());
        trackViewHolder.priceText.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        trackViewHolder.auditionButton.setTag(i);
        // The click handler finds this same status label from the audition button and chooses
        // start or stop from its text, so the text set here is the row's audition state.
        TextView auditionStatus = trackViewHolder.auditionPanel.findViewById(R.id.text_status);
        // Only the row matching playingPosition keeps its panel open with the stop label; every
        // other row collapses the panel and resets the label, which also closes panels opened with
        // the expand button.
        if (playingPosition == i) {
            trackViewHolder.auditionPanel.setVisibility(View.VISIBLE);
            auditionStatus.setText("停止");
        } else {
            trackViewHolder.auditionPanel.setVisibility(View.GONE);
            auditionStatus.setText("试听");
        }
    }

    /**
     * Changes only the flag; rows show it on their next bind.
     */
    public void setEditMode(boolean edit) {
        this.editMode = edit;
    }

    public void setAudioInfos(List<SonyAudioInfoBean> audioInfos) {
        // The adapter keeps its own list and copies the caller's elements into it, so later
        // additions or removals in the caller's list do not reach the adapter.
        if (this.audioInfos == null) {
            this.audioInfos = new ArrayList<SonyAudioInfoBean>();
        }

        // Marks each new index unchecked before any bind, so the unboxing in onBindViewHolder
        // finds a value.
        for (int i = 0; i < audioInfos.size(); i++) {
            checkedStates.put(i, false);
        }
        selectedPositions.clear();

        // Empty strings make the first comparisons treat any composer or work as new.
        composerName = "";
        workName = "";
        this.audioInfos.clear();
        this.audioInfos.addAll(audioInfos);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // audioInfos stays null until setAudioInfos runs, so the list must be set before the
        // adapter is laid out.
        return audioInfos.size();
    }

    /**
     * Splits whole seconds into hours, minutes and seconds, each padded to two digits; 3725 gives
     * 1, 2 and 5, shown as 01:02:05.
     */
    public final String formatDuration(int seconds) {
        long hour = seconds / 3600;
        long minite = (seconds % 3600) / 60;
        long second = seconds % 60;
        return towDigit(hour) + ":" + towDigit(minite) + ":" + towDigit(second);
    }

    public static String towDigit(long value) {
        // Only 0 to 9 get a leading zero; negative values and values of 10 or more are printed as
        // they are, so 125 hours stays 125.
        if (value < 0 || value >= 10) {
            return "" + value;
        }

        return "0" + value;
    }

    public List<Integer> getSelectedPositions() {
        // Returns the live list, so callers see later changes and anything they change affects the
        // adapter.
        return selectedPositions;
    }

    /**
     * Checks only the first track whose id matches; rows are not refreshed and the listener is not
     * called here, so the check shows on the next bind.
     */
    public void selectById(String id) {
        for (int i = 0; i < audioInfos.size(); i ++) {
            SonyAudioInfoBean audioInfo = audioInfos.get(i);
            if (audioInfo.getId().equals(id)) {
                selectedPositions.add(i);
                checkedStates.put(i, true);
                break;
            }
        }
    }
    /**
     * Dispatches on the clicked view's id; each branch recovers its row from the tags set in
     * onBindViewHolder.
     */
    public class TrackClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            int id = v.getId();
            if (id == R.id.layout_checkbox_row) {
                if (editMode) {
                    return;
                }
                CheckBox checkBox = (CheckBox) v.getTag();
                Integer position = (Integer) checkBox.getTag();
                boolean checked = checkedStates.get(position);

                // A checked row's position is removed from the selection list; an unchecked row's
                // position is appended once.
                if (checked) {
                    for (int i = 0; i < selectedPositions.size(); i ++) {
                        if (position.intValue() == selectedPositions.get(i)) {
                            selectedPositions.remove(i);
                        }
                    }
                } else {
                    if (!selectedPositions.contains(position)) {
                        selectedPositions.add(position);
                    }
                }

                // The state and the checkbox are flipped together so that a later rebind shows the
                // same value.
                checkedStates.put(position, !checked);
                checkBox.setChecked(!checked);

                // The toggle is still recorded for tracks that cannot be bought, but the listener
                // only hears about purchasable ones.
                if (!audioInfos.get(position).isPurchasable()) {
                    return;
                }

                itemClickListener.onItemsSelected(selectedPositions);
            } else if (id == R.id.button_expand) {
                // The expand button only toggles the panel's visibility; this is not stored, so a
                // rebind collapses the panel unless the row is playingPosition.
                LinearLayout panel = (LinearLayout) v.getTag();
                if (panel.getVisibility() == View.GONE) {
                    panel.setVisibility(View.VISIBLE);
                } else {
                    panel.setVisibility(View.GONE);
                }
            } else if (id == R.id.button_audition) {
                // Start or stop is chosen from the label text, not from playingPosition.
                int position = (Integer) v.getTag();
                TextView auditionStatus = v.findViewById(R.id.text_status);
                if (auditionStatus.getText().equals("试听")) {
                    // The position is recorded before playing so that a rebind keeps this row's
                    // panel open with the stop label.
                    playingPosition = position;
                    auditionStatus.setText("停止");
                    SonyAudioInfoBean audioInfo = audioInfos.get(position);
                    playAudition(audioInfo);
                } else if (auditionStatus.getText().equals("停止")) {
                    // Clearing playingPosition lets the next bind collapse the panel.
                    playingPosition = -1;
                    auditionStatus.setText("试听");
                    SonyAudioInfoBean audioInfo = audioInfos.get(position);
                    // Stops the player only when the playing item's display name equals this
                    // track's name or its preview name, so other playback keeps running.
                    if (PlayerManager.getInstance().isPlaying()) {
                        String playingName = PlayerManager.getInstance().currentPlayingAudio().displayName();
                        if (playingName.equals(audioInfo.getName())
                                || playingName.equals(audioInfo.getName() + "[mp3试听]")) {
                            PlayerManager.getInstance().stop();
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up metadata for the preview URL with a "[common]" prefix, and plays nothing if none
     * comes back. The name gets the same preview suffix that the stop branch matches, and the
     * track artist fills both artist and album artist.
     */
    public final void playAudition(SonyAudioInfoBean audioInfo) {
        MediaInfo mediaInfo = MediaMetaProvider.getMetaInfo("[common]" + audioInfo.getAuditionUrl());
        if (mediaInfo != null) {
            mediaInfo.name = audioInfo.getName() + "[mp3试听]";
            mediaInfo.artist = audioInfo.getArtist();
            mediaInfo.album = audioInfo.getAlbum();
            mediaInfo.albumArtist = audioInfo.getArtist();
            // Wraps the metadata with the provider registered under TidalMediaProvider.MY_ID.
            PathbaseAudioInfo playSong = new PathbaseAudioInfo(mediaInfo,
                    MediaProviderManager.getInstance().getProvider(TidalMediaProvider.MY_ID));
            // init is called before get(), and the result of get() is cleared before the preview
            // is inserted and played.
            JiShiHouBo.init();
            JiShiHouBo.get().clear();
            JiShiHouBo.insertAndPlay(playSong);
        }
    }
}
