/*
 * Binds a list of playlist track rows to a ListViewForScrollview, each row showing a primary and
 * secondary line of text plus an option icon. Callers load rows with setData and mark a loading
 * row and a playing row by position, and getView animates the title of any row whose position
 * matches either mark. Tapping a row's option icon hands that row's position to the registered
 * OnOptionClickListener. The nested Response class handles a code-11 network reply by turning its
 * JSON into an AudioItem and opening SongInformationActivity with it.
 */
package com.zalvira.music.onlinesource.tidal.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.ListViewForScrollview;
import com.zalvira.music.dingfang.SongInformationActivity;
import com.zalvira.music.onlinesource.tidal.uibean.ItemInPlaylistInfoUIBean;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.ToastTool;
import com.lormelor.libsmartplayer.meta.AudioItem;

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

public class TidalPlaylistInfoItemAdapter extends BaseAdapter {

    private Context mContext;

    private ListViewForScrollview mListView;

    /**
     * Adapter-owned copy of the rows; setData refills it, and getCount, getItem and getView all
     * index into it.
     */
    private List<ItemInPlaylistInfoUIBean> beanList = new ArrayList<>();
    /**
     * Row index of the track now playing and of the track being loaded; -1 matches no row because
     * positions start at 0, so no animation is applied until a setter is called.
     */
    public int mCurrentPlayPosition = -1;
    public int mLoadPlayPosition = -1;

    private OnOptionClickListener mOnOptionClickListener;

    private boolean isreferChace = false;
    private boolean isTitle = false;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    public TidalPlaylistInfoItemAdapter(Context context, ListViewForScrollview listView) {
        this.mContext = context;
        this.mListView = listView;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the rows are replaced by copying
     * each element into the adapter's own list, so later changes to the caller's list object do
     * not alter what is shown. The list view is not told of the change here.
     */
    public void setData(List<ItemInPlaylistInfoUIBean> list) {
        if (null == list)
            return;

        beanList.clear();

        for (int i = 0; i <list.size() ; i++) {
            beanList.add(list.get(i));
        }
    }

    public void setCurrentPlayPosition(int position) {
        mCurrentPlayPosition = position;
    }

    public void setLoadPlayPosition(int position) {
        mLoadPlayPosition = position;
    }
    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow row order rather than identifying a track
        // across setData calls.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows are inflated and their child views looked up once, then kept in a ViewHolder
        // tag so recycled rows reuse them without further lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dingfan_albuminfo_listview_items,null);
            holder.primaryText=(TextView)convertView.findViewById(R.id.listview_item_line_one);
            holder.secondaryText=(TextView)convertView.findViewById(R.id.listview_item_line_two);
            holder.qualityImageView = (ImageView) convertView.findViewById(R.id.song_SampleSize);
            holder.optionImageView = (ImageView)convertView.findViewById(R.id.quick_context_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Skip binding while the list is only being measured
        if (mListView.isOnMeasure) {
            return convertView;
        }

        // ShowContextMenu reads this stored position back on a tap; it is rewritten on every bind
        // because a recycled view may have belonged to another row.
        holder.optionImageView.setTag(position);
        holder.primaryText.setText(beanList.get(position).getPrimaryName());
        holder.secondaryText.setText(beanList.get(position).getSecondaryName());
        holder.optionImageView.setOnClickListener(new ShowContextMenu());

        // Both checks can match the same row; the playing animation is then set after the loading
        // one.
        if (mLoadPlayPosition == position) {
            AnimationTool.setLoadPlayAnimation(mContext, holder.primaryText);
        }

        if (mCurrentPlayPosition == position) {
            AnimationTool.setCurPlayAnimation(mContext, holder.primaryText);
        }
        return convertView;
    }

    public void setOnOptionClickListener(OnOptionClickListener mOnOptionClickListener) {
        this.mOnOptionClickListener = mOnOptionClickListener;
    }
    /**
     * Reads the row position that getView stored in the clicked view's tag and forwards it; with
     * no listener registered the tap does nothing.
     */
    class ShowContextMenu implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (mOnOptionClickListener != null)
                mOnOptionClickListener.onOptionClick(position);
        }

    }

    /**
     * Implemented by the owner of the list to react to a row's option icon.
     */
    public interface OnOptionClickListener{
        void onOptionClick(int position);
    }

    /**
     * Holds a row's child views so getView can rebind a recycled row directly.
     */
    public static class ViewHolder {
        public TextView primaryText;
        TextView secondaryText;
        ImageView qualityImageView;
        ImageView optionImageView;
    }

    public abstract class ExeTask {
        public abstract void todo();
    }

    /**
     * Callback for MemberCenterUtils requests; it keeps the row position and the track number
     * given at creation, and the track number is copied into the AudioItem it builds.
     */
    class Response implements MemberCenterUtils.ResponseInterface {
        private int mPos;
        private int trackNo = 0;

        public Response(int pos, int num) {
            this.mPos = pos;
            this.trackNo = num;
        }

        @Override
        public void success(final Object data, int what, int requestNum) {
            switch (what) {
                // Album detail response: open the song information screen
                case 11:
                    try {
                        String name = ((JSONObject) data).getString("name");
                        String playtimes = ((JSONObject) data).getString("playtimes");
                        // The playtimes text is parsed as a clock time in UTC, so the Date's epoch
                        // value equals the duration: "00:03:25" gives 205000 milliseconds. A
                        // string that does not parse leaves the value 0 and the screen still
                        // opens.
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        int playtimeSeconds = 0;
                        try {
                            Date date = sdf.parse(playtimes);
                            playtimeSeconds = (int) date.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Starts at 16 and is raised to the largest bitDepth among the
                        // audioFileList entries; entries of 16 and 24 give 24.
                        int maxbitDepth = 16;
                        JSONArray items = ((JSONObject) data).getJSONArray("audioFileList");
                        if (null != items) {
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject object = items.getJSONObject(i);
                                int bitDepth = object.getInt("bitDepth");
                                if (bitDepth > maxbitDepth)
                                    maxbitDepth = bitDepth;
                            }
                        } else {
                            maxbitDepth = 16;
                        }

                        // The size field is multiplied by 1024 * 1024, so a size of 50 becomes
                        // 52428800.
                        int ablumSize = 1024 * 1024 * ((JSONObject) data).getInt("size");
                        String title = ((JSONObject) data).getString("albumname");
                        String artistname = ((JSONObject) data).getString("artistname");
                        String date = ((JSONObject) data).getString("publishtime");

                        // Besides the parsed values and the track number, the remaining
                        // constructor arguments are fixed values.
                        AudioItem item = new AudioItem(name, playtimeSeconds, 0, ablumSize, title, artistname, "", date, 0L, 0L, maxbitDepth, 2, 0,
                                "", 0, 0, trackNo, 0, null, null);

                        Intent intent = new Intent(mContext, SongInformationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("AUDIOITEM", item);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastTool.showToast(mContext, mContext.getResources().getString(R.string.load_fail));
                    }
                    break;
                default:
                    System.out.println("default : " + data.toString());
                    break;
            }
        }

        @Override
        public void onError(int type, Object msg) {
            switch (type) {
                case 11:
                    ToastTool.showToast(mContext, mContext.getResources().getString(R.string.load_fail));
                    break;

                case 3:
                    System.out.println("USERPROFILE_TYPE : onError");
                    break;

                default:
                    System.out.println("default : onError  " + type);
                    break;
            }
        }
    }

}
