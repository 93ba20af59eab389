/*
 * Shows a list of Sony tracks for sale as RecyclerView rows with title, artist, a composer and
 * work header, CD number, size, duration, price, a selection checkbox and an audition panel.
 * Selection is kept twice, in checkedStates keyed by position and in the ordered selectedPositions
 * list, and both are changed by one shared ItemClickListener, which reports to a
 * SelectionListener. setAudioList must run before any row is counted or bound, because it creates
 * audioList and seeds checkedStates. Header visibility relies on composerName, workName and
 * lastCdNo carried from one bind to the next, so it follows the order in which rows are bound.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.MediaMetaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.tidal.TidalMediaProvider;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import com.zalvira.music.skinloader.SkinManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SonyTracklListForAlbumMallAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder>{

    public static final String TAG = "SonyTracklListForAlbumM";

    public Context mContext;
    public ItemClickListener clickListener;
    public List<SonyAudioInfoBean> audioList;
    /**
     * Position of the row whose audition panel is open and labelled as stoppable; -1 means no row.
     */
    public  int  auditionPosition = -1;
    /**
     * Composer and work last seen while binding; each bind compares its own row against these to
     * decide whether the header appears.
     */
    public String composerName;
    public String workName;
    /**
     * CD number of the last bound row that printed a CD label; starts at 0, so the first bound row
     * always differs from it unless its number is 0.
     */
    public int lastCdNo = 0;
    public List<Integer> selectedPositions=new ArrayList<>();
    /**
     * Checked state by adapter position; setAudioList puts false for every index so that unboxing
     * in binding and clicks finds a value.
     */
    public Map<Integer,Boolean> checkedStates=new LinkedHashMap<>();
    public SelectionListener selectionListener;
    public boolean disabled=false;

    public SonyTracklListForAlbumMallAdapter(Context context) {
        super(context);
        this.mContext=context;
    }

    @Override
    public int getItemCount() {
        // audioList stays null until setAudioList is called, so this needs that call first.
        return audioList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        AlbumViewHolder viewHolder= (AlbumViewHolder) holder;
        SonyAudioInfoBean audioInfo = audioList.get(position);
        viewHolder.titleView.setText(audioInfo.getName());
        viewHolder.artistView.setText(audioInfo.getArtist());

        String composer = audioInfo.getComposer();
        String work = audioInfo.getWorkName();
        int cdno = audioInfo.getCdNo();
        boolean dataChange = false;

        // An empty composer becomes the placeholder literal, and dataChange is set only when the
        // resulting name differs from the previous row's. For composers A, A, B in positions 0 to
        // 2, rows 0 and 2 show the header and row 1 hides it.
        if (TextUtils.isEmpty(composer)){
            if (!"未知".equals(composerName)){
                composerName = "未知";
                dataChange = true;
            }
        } else if (TextUtils.isEmpty(composerName) || !composerName.equals(composer)) {
            composerName = composer;
            dataChange = true;
        }

        if (TextUtils.isEmpty(work)){
            if (!"未知".equals(workName)){
                workName = "未知";
                dataChange = true;
            }
        } else if (TextUtils.isEmpty(workName) || !workName.equals(work)) {
            workName = work;
            dataChange = true;
        }


        // Position 0 forces the header even when the names match, because state left by a later
        // row can equal the first row's after scrolling back.
        if (dataChange || position == 0) {
            viewHolder.topNameLayout.setVisibility(View.VISIBLE);
            viewHolder.composerView.setText("作曲家："+ composerName);
            viewHolder.workView.setText("作品集："+ workName);
        } else {
            viewHolder.topNameLayout.setVisibility(View.GONE);
        }
        // For CD numbers 1, 1, 2 the labels read "CD1", blank, "CD2"; position 0 always gets a
        // label.
        if (cdno != lastCdNo || position == 0) {
            lastCdNo = cdno;
            viewHolder.cdNameView.setText("CD" + cdno);
        } else {
            viewHolder.cdNameView.setText("");
        }
        // Numbers shown to the user start at 1, e.g. position 0 reads "1".
        viewHolder.numberView.setText("" + (position + 1));

        // These tags let the click listener reach the checkbox from the row and the position from
        // the checkbox, without any lookup into the holder.
        viewHolder.itemLayout.setTag(viewHolder.checkBox);
        viewHolder.checkBox.setChecked(checkedStates.get(position));
        viewHolder.checkBox.setTag(position);
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the checkbox can
        // be used.
        viewHolder.checkBox.setVisibility(disabled||!audioInfo.isPurchasable()?View.INVISIBLE:View.VISIBLE);

        SkinManager.getInstance().setCheckBoxButtonColor(viewHolder.checkBox, R.drawable.skin_selector_checkbox_circle_3);

        // The tip's tag holds the audition panel so a tip click can toggle that panel directly.
        viewHolder.quickContextTip.setTag(viewHolder.auditionLayout);
        viewHolder.sizeView.setText(audioInfo.getSize()+"MB");
        viewHolder.durationView.setText(formatDuration(audioInfo.getDuration()));
        viewHolder.priceView.setText("¥" + audioInfo.getPrice());
        viewHolder.priceView.setVisibility(disabled?View.INVISIBLE:View.VISIBLE);
        viewHolder.auditionButton.setTag(position);
        // Every bind sets both visibility and label, so a recycled holder never keeps the panel
        // state of the row it showed before.
        if (auditionPosition == position){
            viewHolder.auditionLayout.setVisibility(View.VISIBLE);
            TextView auditionTv = (TextView) viewHolder.auditionLayout.findViewById(R.id.audio_audition_tv);
            auditionTv.setText("停止");
        }else {
            viewHolder.auditionLayout.setVisibility(View.GONE);
            TextView auditionTv = (TextView) viewHolder.auditionLayout.findViewById(R.id.audio_audition_tv);
            auditionTv.setText("试听");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AlbumViewHolder holder;
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.sony_album_track_list_mall_item, parent,false);

        // One listener instance, created on the first holder, serves every row and tells views
        // apart by id.
        if (clickListener==null){
            clickListener=new ItemClickListener();
        }
        itemview.findViewById(R.id.list_view_item_layout).setOnClickListener(clickListener);
        itemview.findViewById(R.id.quick_context_tip).setOnClickListener(clickListener);
        itemview.findViewById(R.id.audition_bt).setOnClickListener(clickListener);
        holder=new AlbumViewHolder(itemview);
        return holder;
    }

    public class ItemClickListener extends OnMultiClickListener{

        @Override
        public void onMultiClick(View v) {
            int viewId=v.getId();
            if(viewId==R.id.list_view_item_layout){

                // While disabled, row taps change no selection state.
                if (disabled){
                    return;
                }
                CheckBox checkbox= (CheckBox) v.getTag();
                int position= (int) checkbox.getTag();
                // Reads the previous state; the new state is its inverse, written to both the map
                // and the checkbox below.
                boolean isChecked= checkedStates.get(position);
                if(isChecked){//判断如果以前设置为已选，则现在取消选择,
                    for (int i=0;i<selectedPositions.size();i++){
                        if(position==selectedPositions.get(i)){
                            selectedPositions.remove(i);
                        }
                    }
                }else{
                    // The contains check stops the same position from being added twice.
                    if(!selectedPositions.contains(position)){
                        selectedPositions.add(position);
                    }
                }
                // The toggle is recorded before the purchasable check, so a non-purchasable track
                // still flips its state but the listener is not called for it.
                checkedStates.put(position,!isChecked);
                checkbox.setChecked(!isChecked);

                if (!audioList.get(position).isPurchasable()){
                    return;
                }

                // Passes the adapter's own list, the same object getSelectedPositions returns.
                selectionListener.onSelectionChanged(selectedPositions);
            }else if(viewId == R.id.quick_context_tip){
                LinearLayout layout = (LinearLayout) v.getTag();
                if (layout.getVisibility() == View.GONE){
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                }
            }else if (viewId==R.id.audition_bt){
                // The button's tag is the row position set during binding.
                int position = (Integer) v.getTag();
                TextView auditionTv = (TextView) v.findViewById(R.id.audio_audition_tv);
                // The action is chosen from the label's current text: the idle label starts
                // playback, the stop label ends it.
                if (auditionTv.getText().equals("试听")){
                    auditionPosition = position;
                    auditionTv.setText("停止");

                    SonyAudioInfoBean info = audioList.get(position);
                    playAudition(info);

                }else if (auditionTv.getText().equals("停止")){
                    auditionPosition = -1;
                    auditionTv.setText("试听");
                    SonyAudioInfoBean info = audioList.get(position);

                    // Stop playback only if the audition of this track is what is playing
                    if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().currentPlayingAudio().displayName().equals(info.getName())) {
                        PlayerManager.getInstance().stop();
                    }
                }
            }
        }
    }

    /**
     * The listener is called without a null check, so it must be set before a purchasable row is
     * tapped.
     */
    public void setOnAudioItemClickListener(SelectionListener listener){
        this.selectionListener = listener;
    }

    /**
     * Only stored here; visible rows change when they are next bound.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter. Resetting the names to empty makes the first bound row show its
     * header.
     */
    public void setAudioList(List<SonyAudioInfoBean> audioList) {
        if (this.audioList == null) {
            this.audioList = new ArrayList<>();
        }
        for (int i=0;i<audioList.size();i++){
            checkedStates.put(i,false);
        }
        composerName = "";
        workName = "";
        this.audioList.clear();
        this.audioList.addAll(audioList);
        notifyDataSetChanged();
    }

    /**
     * Splits seconds into hours, minutes and seconds; 3725 gives 1, 2, 5 and is shown as
     * "01:02:05".
     */
    private String formatDuration(int duration) {
        long hour = duration / 3600;
        long minute = (duration % 3600) / 60;
        long second = duration % 60;
        return String.format("%s:%s:%s", padTwoDigits(hour), padTwoDigits(minute), padTwoDigits(second));
    }

    /**
     * Only 0 to 9 are padded: 7 gives "07", while 42 and -3 are returned as "42" and "-3".
     */
    public static String padTwoDigits(long val) {
        if (val >= 0 && val < 10) {
            return "0" + val;
        } else {
            return "" + val;
        }
    }

    /**
     * Marks only the first track whose id equals matchId, without notifying the adapter or the
     * listener; with no match nothing changes.
     */
    public void selectById(String matchId) {
        for (int i = 0; i < audioList.size(); i++) {
            if (audioList.get(i).getId().equals(matchId)){
                selectedPositions.add(i);
                checkedStates.put(i,true);
                break;
            }
        }
    }

    /**
     * Returns the live list, in the order the positions were selected.
     */
    public List<Integer> getSelectedPositions(){
        return selectedPositions;
    }

    /**
     * Looks up every child view once per holder, so binding only sets values.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView artistView;
        public TextView numberView;
        public TextView titleView;
        public TextView composerView;
        public TextView workView;
        public RelativeLayout topNameLayout;
        public RelativeLayout itemLayout;
        public TextView cdNameView;
        public ImageView quickContextTip;

        public CheckBox checkBox;
        public LinearLayout auditionLayout;
        public LinearLayout auditionButton;
        public LinearLayout formatContainer;
        public TextView sizeView;
        public TextView durationView;
        public TextView priceView;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);

            numberView = (TextView) itemView.findViewById(R.id.listview_item_number);
            titleView = (TextView) itemView.findViewById(R.id.listview_item_line_one);
            artistView = (TextView) itemView.findViewById(R.id.listview_item_line_two);
            composerView = (TextView) itemView.findViewById(R.id.composer_name);
            workView = (TextView) itemView.findViewById(R.id.work_name);
            formatContainer = (LinearLayout) itemView.findViewById(R.id.container_songformat);
            topNameLayout = (RelativeLayout) itemView.findViewById(R.id.top_name);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.list_view_item_layout);
            cdNameView = (TextView) itemView.findViewById(R.id.cd_name);
            quickContextTip = (ImageView) itemView.findViewById(R.id.quick_context_tip);


            checkBox= (CheckBox) itemView.findViewById(R.id.listview_item_checkbox);
            auditionLayout = (LinearLayout) itemView.findViewById(R.id.audio_info_audition);
            sizeView = (TextView) itemView.findViewById(R.id.audioinfo_size);
            durationView = (TextView) itemView.findViewById(R.id.audioinfo_duration);
            priceView = (TextView) itemView.findViewById(R.id.audioinfo_price);
            auditionButton = (LinearLayout) itemView.findViewById(R.id.audition_bt);
        }
    }

    /**
     * Receives the current selected positions after each toggle on a purchasable row.
     */
    public interface SelectionListener{
        void onSelectionChanged( List<Integer> positions);
    }

    /**
     * The audition URL is prefixed with "[common]" before metadata lookup; a null result means
     * nothing plays. Otherwise the track name gets a suffix, the info is wrapped with the Tidal
     * provider, and the JiShiHouBo queue is cleared so the audition is the only queued item when
     * it starts.
     */
    private void playAudition(SonyAudioInfoBean auditionAudioInfo) {

        MediaInfo music = MediaMetaProvider.getMetaInfo("[common]"+auditionAudioInfo.getAuditionUrl());
        if (music!=null){
            music.name = auditionAudioInfo.getName()+"[mp3试听]";
            music.artist = auditionAudioInfo.getArtist();
            music.album = auditionAudioInfo.getAlbum();
            music.albumArtist = auditionAudioInfo.getArtist();
            PathbaseAudioInfo audioInfo = new PathbaseAudioInfo(music, MediaProviderManager.getInstance().getProvider(TidalMediaProvider.MY_ID));
            JiShiHouBo.init();
            JiShiHouBo.get().clear();
            JiShiHouBo.insertAndPlay(audioInfo);
        }
    }

}
