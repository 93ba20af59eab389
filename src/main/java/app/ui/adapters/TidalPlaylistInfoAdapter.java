/*
 * Binds SongItemBean rows for a ListView, showing title, artist, a 1-based index, an MQA badge,
 * and loading or playing animations on the title. setCurrentPlayPosition, setLoadPlayPosition and
 * setData only change fields, and getView reads them on the next redraw. Option-button clicks
 * carry the row position in the view tag to OptionClickHandler, which forwards it to
 * optionClickListener. SongInfoResponseHandler handles a song-information response: for type 11 it
 * builds an AudioItem2 from the JSON and opens SongInformationActivity, and on JSON errors or
 * error code 11 it shows an error toast.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.SongInformationActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.ToastTool;

import app.audio.model.AudioItem2;
import app.online.model.SongItemBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a ListView adapter for playlist tracks. Each row keeps a ViewHolder2 in its view tag so
 * recycled rows skip findViewById.
 */
public class TidalPlaylistInfoAdapter extends BaseAdapter {
    public static final String TAG = "TidalPlaylistInfoItemAd";
	/**
	 * Only VIEW_TYPE_OTHER is read in this class, to size getViewTypeCount.
	 */
	public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_OTHER = 1;

    public  List<SongItemBean> items = new ArrayList<>();
    /**
     * A value of -1 matches no row. getView compares it with the row position when deciding
     * whether to clear the title drawables.
     */
    public int playPosition = -1;
    /**
     * The row at this position gets the loading animation and keeps its title drawables. A value
     * of -1 marks no row.
     */
    public int loadPosition = -1;
    public boolean isLoadingMore = false;
    public boolean isFirstLoad = false;

    /**
     * This is set only by setCurrentPlayPosition. getView casts it to OnlineSourceAudioInfo to
     * compare its id with each row's content id.
     */
    public TidalAudioInfo playingAudio;
    public Context context;
    
    public OptionClickListener optionClickListener;
    public ListView listView;
    
    /**
     * The context is used to inflate rows, apply animations, show toasts and start
     * SongInformationActivity.
     */
    public TidalPlaylistInfoAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView=listView;
    }
    
    /**
     * playingAudio is replaced only when the player's current audio is a TidalAudioInfo; otherwise
     * the previous value stays. Nothing is redrawn here.
     */
    public void setCurrentPlayPosition(int position) {
        playPosition = position;
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        if( audioInfo instanceof  TidalAudioInfo) {
            playingAudio = (TidalAudioInfo)audioInfo;
        }

        playPosition = position;
    }

    /**
     * A null argument keeps the current items. Unlike the recycler adapters, this does not notify,
     * so the caller must call notifyDataSetChanged.
     */
    public void setData(List<SongItemBean> data) {
        // The null check comes before clear, so a null argument leaves the old rows in place.
        if (null == data) {
            return;
        }
        items.clear();
        // The entries are copied one by one, so later changes to the caller's list are not seen.
        for (int i = 0; i < data.size(); i++) {
            items.add(data.get(i));
        }
    }

    public void setLoadPlayPosition(int position) {
        loadPosition = position;
    }

    @Override
	public int getCount() {
		return items.size();
	}

	@Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids describe slots, not tracks, and they shift after
        // setData.
        return position;
    }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder2 holder;
            // Only new views are inflated and looked up. Recycled views must carry a ViewHolder2
            // tag, which the cast below requires.
            if (null == convertView) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(context).inflate(R.layout.tidal_albuminfo_listview_items,
                        null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
                holder.artistView = (TextView) convertView.findViewById(R.id.artist_view);
                holder.coverView = (ImageView) convertView.findViewById(R.id.song_SampleSize);
                holder.optionView = (ImageView) convertView.findViewById(R.id.option_view);
                holder.qualityView = (ImageView) convertView.findViewById(R.id.mmq_icon);
                holder.indexView = (TextView) convertView.findViewById(R.id.index_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2)convertView.getTag();
            }

            SongItemBean item = items.get(position);
            // OptionClickHandler reads this bind-time position from the tag.
            holder.optionView.setTag(position);
            holder.titleView.setText(item.getTitle());
            holder.artistView.setText(item.getArtistName());
            // A new handler is made on each bind. It reads the position from the tag, not from
            // this call.
            holder.optionView.setOnClickListener(new OptionClickHandler());
            // The shown index is 1-based, e.g. position 0 shows "1".
            holder.indexView.setText(String.valueOf(position +1));
            String quality = items.get(position).getAudioQuality();
            // equals is called on the literal, so a null quality hides the badge instead of
            // throwing. Only the exact text "MQA" shows it.
            holder.qualityView.setVisibility("MQA".equals(quality)?View.VISIBLE:View.GONE);
            if(loadPosition == position) {
                AnimationTool.setLoadPlayAnimation(context, holder.titleView);
            }
            // Playing is detected by content id alone here, without checking playPosition.
            if(null!=playingAudio&&((OnlineSourceAudioInfo) playingAudio).id.equals(item.getContentId())){
                AnimationTool.setCurPlayAnimation(context, holder.titleView);
            }
            // This step runs after the playing animation and overrides it. A drawable stays only
            // if the row is loading, or if both playPosition and the id match.
            if((playPosition != position || (playingAudio == null || !((OnlineSourceAudioInfo) playingAudio).id.equals(item.getContentId())))
                    && loadPosition != position) {
                // For example, with playPosition 3 and the playing id matching row 5, row 5 gets
                // the playing animation above, and it is then cleared here because its position is
                // not 3.
                holder.titleView.setCompoundDrawables(null, null, null, null);
            }

            return convertView;
        }

    @Override
    public int getViewTypeCount() {
        // This reports two view types: VIEW_TYPE_OTHER + 1 = 2.
        return VIEW_TYPE_OTHER+1;
    }



    public void setOnOptionClickListener(OptionClickListener listener) {
        optionClickListener = listener;
    }

    public interface OptionClickListener {
        void onOptionClick(int position);
    }

    public class OptionClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = ((Integer) v.getTag()).intValue();
            if (optionClickListener != null) {
                optionClickListener.onOptionClick(position);
            }
        }
    }

    public static class ViewHolder2 {
        public TextView titleView;
        public TextView artistView;
        public ImageView coverView;
        public ImageView optionView;
        public ImageView qualityView;
        public TextView indexView;
    }

    public  abstract class Action {
        public abstract void execute();
    }

    /**
     * 歌曲XQ参数信息回调.
     */
    public class SongInfoResponseHandler implements MemberCenterUtils.ResponseInterface{
        public int itemPosition;
        public int itemId;
        /**
         * itemId is later passed into the AudioItem2 built in success.
         */
        public SongInfoResponseHandler(int position,int id)
        {
            super();
            itemPosition = position;
            itemId = id;
        }

        @Override
        public void onError(int errorCode, Object errorResponse) {
            // Only code 11 tells the user. Code 3 and every other code only print to standard
            // output.
            switch (errorCode) {
                case 3:
                    System.out.println("USERPROFILE_TYPE : onError");
                    break;
                case 11:
                    ToastTool.showToast(context, context.getResources().getString(R.string.song_information_error));
                    break;
                default:
                    System.out.println("default : onError  " + errorCode);
                    break;
            }
        }

        @Override
        public void success(Object responseStr, int type, int statusCode) {

            // Only response type 11 builds the song-information screen. Any other type just prints
            // the response.
            switch (type) {
                case 11:
                    try{
                        String audioName = ((JSONObject)responseStr).getString("name");
                        String duration = ((JSONObject)responseStr).getString("playtimes");
                        // The duration is parsed as a time of day in UTC, so getTime gives its
                        // length in milliseconds. For example, "00:03:25" gives 205,000.
                        DateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = null;
                        int ms = 0;
                        // A parse failure leaves ms at 0, and the screen still opens.
                        try {
                            date = format.parse(duration);
                            ms = (int) date.getTime();
                        } catch (ParseException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                        // The depth starts at 16 and rises to the largest bitDepth in
                        // audioFileList. For example, entries 16 and 24 give 24, and an empty
                        // array keeps 16.
                        int depth = 16;

                        // A missing audioFileList key, like any other missing key here, throws
                        // JSONException. The outer catch turns it into the error toast.
                        JSONArray jsonArray = ((JSONObject)responseStr).getJSONArray("audioFileList");
                        if(jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // An entry without bitDepth throws JSONException, which ends in
                                // the same error toast.
                                int tmp = jsonArray.getJSONObject(i).getInt("bitDepth");

                                if( tmp > depth) {
                                    depth = tmp;
                                }
                            }
                        }

                        // The response size is scaled by 1024 * 1024, e.g. 5 becomes 5,242,880.
                        int size = ((JSONObject)responseStr).getInt("size")*1024*1024;
                        String albumName = ((JSONObject)responseStr).getString("albumname");
                        String artistName = ((JSONObject)responseStr).getString("artistname");
                        String songPublicTime = ((JSONObject)responseStr).getString("publishtime");
                        // From the response this passes name, duration in ms, size, album name,
                        // artist name, publish time and depth, along with itemId from the
                        // constructor. Every other argument is a constant.
                        AudioItem2 audioItem = new AudioItem2(audioName, ms, 0, size,albumName,artistName, "", songPublicTime, 0L, 0L,  depth, 2, 0, "", 0, 0,  itemId, 0, null,null);
                        Intent intent = new Intent(context,SongInformationActivity.class);
                        Bundle bundle = new Bundle();
                        // SongInformationActivity must read the item under the same "AUDIOITEM"
                        // key.
                        bundle.putSerializable("AUDIOITEM",audioItem);
                        intent.putExtras(bundle);
                        // The Bundle carries the item as a Serializable extra, so AudioItem2 must
                        // stay serializable for this to work.
                        context.startActivity(intent);
                    }catch (JSONException e){
                        HibyMusicSdk.printStackTrace(e);
                        ToastTool.showToast(context, context.getResources().getString(R.string.song_information_error));
                    }
                    break;

                default:
                    System.out.println("default : " + responseStr.toString());
                    break;
            }
        }
    }

}
