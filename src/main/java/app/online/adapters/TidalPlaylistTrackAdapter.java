/*
 * Backs a ListView of playlist tracks held as SongItemBean objects. getView reuses row views
 * through TrackViewHolder and fills the title, artist, a one-based track number and a hi-res
 * badge. It also draws loading or now-playing indicators from loadingPosition, playingPosition and
 * the TidalAudioInfo taken from PlayerManager. Option-button presses pass the row position as a
 * tag to OptionButtonClickHandler, which forwards it to OptionClickListener.
 * AudioInfoResponseHandler turns a type 11 MemberCenterUtils response into an AudioItem and opens
 * SongInformationActivity with it. setTracks and the position setters issue no
 * notifyDataSetChanged themselves.
 */
package app.online.adapters;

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

import com.zalvira.music.sydavik.meta.AudioItem;

import app.online.model.SongItemBean;

import com.zalvira.music.dingfang.SongInformationActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.ToastTool;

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
import com.zalvira.music.R;

public class TidalPlaylistTrackAdapter extends BaseAdapter {
    public static final int VIEW_TYPE_TRACK = 0;
    public static final int VIEW_TYPE_HEADER = 1;
    public Context context;
    public List<SongItemBean> tracks = new ArrayList<>();
    public ListView listView;
    public int playingPosition = -1;
    public int loadingPosition = -1;
    public boolean loaded = false;
    public boolean refreshing = false;

    public static final String TAG = "TidalPlaylistInfoItemAd";
    /**
     * Updated only when the player's current audio is a TidalAudioInfo; its id matches rows to the
     * playing track.
     */
    public TidalAudioInfo playingAudio;

    public TidalPlaylistTrackAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /**
     * Stores the position, then replaces playingAudio only if the player's current audio is a
     * TidalAudioInfo; any other type keeps the previous value.
     */
    public void setPlayingPosition(int position) {
        playingPosition = position;
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        if (audioInfo instanceof TidalAudioInfo) {
            playingAudio = (TidalAudioInfo)audioInfo;
        }
        this.playingPosition = position;
    }

    /**
     * A null list is ignored and the current tracks stay. Otherwise the elements are copied, so
     * the adapter keeps its own list.
     */
    public void setTracks(List<SongItemBean> tracks) {
        if (tracks == null) return ;
        this.tracks.clear();
        for (int i = 0; i < tracks.size(); i++) {
            this.tracks.add(tracks.get(i));
        }
    }

    public void setLoadPlayPosition(int loadingPosition) {
        this.loadingPosition = loadingPosition;
    }

    @Override
    public int getCount() {
        return this.tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrackViewHolder viewHolder;

        // A new row is inflated only when the ListView has no view to reuse; the holder stored as
        // the tag spares reused rows the findViewById lookups.
        if (convertView == null) {
            viewHolder = new TrackViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tidal_albuminfo_listview_items, null);
            viewHolder.titleView = convertView.findViewById(R.id.listview_item_line_one);
            viewHolder.artistView = convertView.findViewById(R.id.listview_item_line_two);
            viewHolder.coverView = convertView.findViewById(R.id.song_SampleSize);
            viewHolder.optionButton = convertView.findViewById(R.id.quick_context_tip);
            viewHolder.hiResBadge = convertView.findViewById(R.id.mmq_icon);
            viewHolder.trackNumberView = convertView.findViewById(R.id.number_listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TrackViewHolder) convertView.getTag();
        }
        SongItemBean song = tracks.get(position);

        // The tag is the index into tracks; OptionButtonClickHandler reads it back.
        viewHolder.optionButton.setTag(position);
        viewHolder.titleView.setText(song.getTitle());
        viewHolder.artistView.setText(song.getArtistName());
        viewHolder.optionButton.setOnClickListener(new OptionButtonClickHandler());
        // Track numbers are one-based, e.g. position 0 shows "1".
        viewHolder.trackNumberView.setText(String.valueOf(position+1));

        String audioQuality = tracks.get(position).getAudioQuality();
        // Only the exact string "HI_RES" shows the badge. Null or any other quality hides it,
        // which also resets a badge left on a reused row.
        viewHolder.hiResBadge.setVisibility("HI_RES".equals(audioQuality)?View.VISIBLE:View.GONE);

        // The loading indicator goes on first; the now-playing block below may replace it on the
        // same row.
        if (loadingPosition == position) {
            AnimationTool.setLoadPlayAnimation(context, viewHolder.titleView);
        }

        // The now-playing indicator is applied to the row at playingPosition and to any other row
        // whose content id matches playingAudio.
        if (playingPosition != position) {
            if (playingAudio!=null&&playingAudio.id.equals(song.getContentId())) {
                AnimationTool.setCurPlayAnimation(context, viewHolder.titleView);
            }
        }else {
            AnimationTool.setCurPlayAnimation(context, viewHolder.titleView);
        }
        // A row returns early and keeps its indicator only when both position and id match the
        // playing track, or when it is the loading row. For example, with playingPosition 2 and
        // loadingPosition 4, row 2 keeps its indicator if its id matches, row 4 keeps the loading
        // one, and row 3 is cleared.
        if (playingPosition == position) {
            if (playingAudio!=null&&playingAudio.id.equals(song.getContentId())) {
                return convertView;
            }
        }

        if (loadingPosition == position) {
            return convertView;
        }
        // Clearing here removes any compound drawable a reused row still carries from an earlier
        // position.
        viewHolder.titleView.setCompoundDrawables(null, null, null, null);
        return convertView;
    }



    @Override
    public int getViewTypeCount() {
        return 2;
    }


    public static class TrackViewHolder {
        public TextView titleView;
        public TextView artistView;
        public ImageView coverView;
        public ImageView optionButton;
        public TextView trackNumberView;
        public ImageView hiResBadge;
    }

    public OptionClickListener optionClickListener;

    public interface OptionClickListener {
        void onOptionClick(int position);
    }

    public void setOnOptionClickListener(OptionClickListener listener) {
        this.optionClickListener = listener;
    }


    public class OptionButtonClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (optionClickListener != null) {
                optionClickListener.onOptionClick(position);
            }
        }
    }



    /**
     * Receives MemberCenterUtils responses; sourceType is passed through to the AudioItem built on
     * success.
     */
    public class AudioInfoResponseHandler implements MemberCenterUtils.ResponseInterface {

        public int requestType;
        public int sourceType;


        public AudioInfoResponseHandler(int requestType, int sourceType) {
            this.requestType = requestType;
            this.sourceType = sourceType;
        }

        @Override
        public void onError(int type, Object data) {
            // Only type 11 shows the user a load-failure toast; type 3 and all other types are
            // just printed.
            switch (type) {
                case 3:
                    System.out.println("USERPROFILE_TYPE : onError");
                    break;

                case 11:
                    ToastTool.showToast(context, context.getResources().getString(R.string.load_fail));
                    break;

                default:
                    System.out.println("default : onError  " + type);
                    break;

            }
        }

        @Override
        public void success(Object data ,int type ,int idx) {


            switch (type) {
                case 11:
                    try {
                        // A missing key or a wrong value type throws JSONException, which the
                        // outer catch logs before showing the same load-failure toast.
                        String name = ((JSONObject)data).getString("name");
                        String playTime = ((JSONObject)data).getString("playtimes");

                        // "playtimes" is parsed as a clock time in UTC so the result is a plain
                        // duration, e.g. "00:03:25" becomes 205000 ms. If parsing fails, the trace
                        // is logged and playtimes stays 0.
                        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        df.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = null;
                        int playtimes = 0;
                        try {
                            date = df.parse(playTime);
                            // 使用Date对象的getTime()方法获取毫秒时间戳
                            long mSec = date.getTime();
                            playtimes = (int) mSec;
                        } catch (ParseException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }

                        // Takes the highest bitDepth across audioFileList and never goes below 16:
                        // files of 16 and 24 give 24, and an empty list leaves 16.
                        int maxBitDepth = 16;
                        JSONArray audioFileList = ((JSONObject)data).getJSONArray("audioFileList");
                        if (audioFileList!=null) {
                            for (int i = 0; i < audioFileList.length(); i++) {
                                int bitDepth = audioFileList.getJSONObject(i).getInt("bitDepth");
                                if (bitDepth>maxBitDepth) {
                                    maxBitDepth = bitDepth;
                                }
                            }
                        }

                        // The returned size is multiplied by 1024*1024 before it is stored, e.g. 5
                        // becomes 5242880.
                        int size = ((JSONObject)data).getInt("size");
                        size = size*1024*1024;
                        String albumname = ((JSONObject)data).getString("albumname");
                        String artistname = ((JSONObject)data).getString("artistname");
                        String publishtime = ((JSONObject)data).getString("publishtime");



                        // Fields absent from the response are filled with zeros, empty strings and
                        // nulls. The item reaches SongInformationActivity as a Serializable extra
                        // under "AUDIOITEM".
                        AudioItem  audioItem = new AudioItem(name, playtimes, 0,
                                size, albumname, artistname, "",
                                publishtime, 0, 0, maxBitDepth,
                                2, 0, "",
                                0, 0, sourceType,
                                0,null,null, 0, 0, null);

                        Intent intent = new Intent(context, SongInformationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("AUDIOITEM", audioItem);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                        ToastTool.showToast(context, context.getResources().getString(R.string.load_fail));
                    }

                    break;

                default:
                    // Other success types only print the data.
                    System.out.println("default : " + data.toString());
                    break;
            }


        }
    }

    public abstract class ActionCallback {
        public abstract void execute();
    }
}
