/*
 * Backs a list of an album's tracks grouped by disc: each disc contributes a title row followed by
 * its track rows, all built from nested JSON lists given to setData. checkIsTitle, getDiskNum and
 * getObjectForPosition map a flat list position to a title row, a disc or a track. getView marks
 * the loading and playing rows using mLoadPlayPosition, mCurrentPlayPosition and the audio id
 * picked up by setCurrentPlayPosition, and adds a 24-bit badge. The purchase checks ask
 * MemberCenterUtils whether an album or song was bought and run an ExeTask later, and Response
 * turns a song-detail reply into an AudioItem2 that opens SongInformationActivity. setData does
 * not refresh the list, so callers notify the adapter themselves.
 */
package com.zalvira.music.dingfang;

import app.dialog.CommonDialog;
import app.audio.model.AudioItem2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingCustomAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingSearchAudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.ViewHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumInfoDiskListAdapter extends BaseAdapter {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * One inner list per disc, in order, with one JSONObject per track; flat positions run disc 0
     * title, disc 0 tracks, disc 1 title, disc 1 tracks, and so on.
     */
    private List<List<JSONObject>> list_list_musics = new ArrayList<>();
    private Context mContext;
    /**
     * Id of the playing track as set by setCurrentPlayPosition, or -1 when the playing item is not
     * one of the DingFing audio types; it stays 0 until that method first runs.
     */
    private long mPlayAudioInfoId;
    /**
     * Row currently shown as playing, -1 for none; getView moves it to any row whose track id
     * matches mPlayAudioInfoId.
     */
    public int mCurrentPlayPosition = -1;
    //上一首或下一首等加载的position
    public int mLoadPlayPosition = -1;
    /**
     * Cached by setData as the total number of tracks; added to diskCount (one title row per disc)
     * it gives getCount.
     */
    private int musicCount;
    private int diskCount;
    private boolean isreferChace=false;
    private JSONObject mAlbumJsonObject;
    private boolean isTitle=false;
    private boolean canPayAlbum = false;
    /**
     * A price above zero makes checkAblumPermissionToPay hand the decision to a server purchase
     * check.
     */
    private double album_price = 0.00;
    private long productId = 0;

    public AlbumInfoDiskListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Returns true at once when the album is free so the caller can act directly. Otherwise it
     * asks whether product type 1 with this row's albumid was bought, returns false, and later
     * runs mExeTask only if the reply's result is true. A request error shows a toast and runs
     * nothing.
     */
    public boolean checkAblumPermissionToPay(int mPos, final ExeTask mExeTask){
        if(album_price>0){
            try {
                MemberCenterUtils.checkProductAlreadyBuy(1, getObjectForPosition(mPos).getLong("albumid"),new MemberCenterUtils.ResponseInterface() {
                    @Override
                    public void onError(int type, Object str) {
                        ToastTool.setToast(mContext,mContext.getString(R.string.get_vip_error));
                    }
                    @Override
                    public void success(Object str, int type,int status) {
                        try {
                            if(((JSONObject)str).getBoolean("result")){
                                if(mExeTask!=null){
                                    mExeTask.todo();
                                }
                            }

                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                            ToastTool.setToast(mContext, mContext.getString(R.string.serviceerror));
                        }
                    }
                });
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            return false;
        }else{
            return true;
        }

    }

    /**
     * Same pattern for one track, using product type 5 and the row's id. A price of 0 or less
     * returns true. A priced track returns false, and when the reply arrives it runs mExeTask if
     * bought or opens the pay dialog if not. A missing price or id shows a data-error toast and
     * returns false.
     */
    public boolean checkSongPermission(int mPos, final ExeTask mExeTask) {
        try {
            //如果听歌需要付费
            if(getObjectForPosition(mPos).getDouble("price")>0){
                //检测歌曲是否已购买
                MemberCenterUtils.checkProductAlreadyBuy(5, getObjectForPosition(mPos).getLong("id"),new MemberCenterUtils.ResponseInterface() {
                    @Override
                    public void onError(int type, Object str) {
                        ToastTool.setToast(mContext,mContext.getString(R.string.get_vip_error));
                    }
                    @Override
                    public void success(Object str, int type,int status) {
                        try {
                            if(((JSONObject)str).getBoolean("result")){
                               if(mExeTask!=null){
                                   mExeTask.todo();
                               }
                            }else{
                                showPaySongDialog(mPos);
                            }
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                            ToastTool.setToast(mContext, mContext.getString(R.string.serviceerror));
                        }
                    }
                });

                return false;
            }else{
                return true;
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.showToast(mContext, mContext.getString(R.string.data_error));
            return false;
        }

    }

    /**
     * Works like checkSongPermission, except that an unbought track gets no dialog: only a
     * positive reply runs mExeTask.
     */
    public boolean checkSongPermissionToPay(int mPos, final ExeTask mExeTask) {
        try {
            //如果听歌需要付费
            if(getObjectForPosition(mPos).getDouble("price")>0){
                MemberCenterUtils.checkProductAlreadyBuy(5, getObjectForPosition(mPos).getLong("id"),new MemberCenterUtils.ResponseInterface() {
                    @Override
                    public void onError(int type, Object str) {
                        ToastTool.setToast(mContext,mContext.getString(R.string.get_vip_error));
                    }
                    @Override
                    public void success(Object str, int type,int status) {
                        try {
                            if(((JSONObject)str).getBoolean("result")){
                                if(mExeTask!=null){
                                    mExeTask.todo();
                                }
                            }
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                            ToastTool.setToast(mContext, mContext.getString(R.string.serviceerror));
                        }
                    }
                });

                return false;
            }else{
                return true;
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.showToast(mContext, mContext.getString(R.string.data_error));
            return false;
        }

    }

    public abstract class ExeTask{
        public abstract void todo();
    }


    /**
     * Member-center callback that carries a row position and a track number; trackNo ends up in
     * the AudioItem2 built from a type 11 reply.
     */
    public class Response implements MemberCenterUtils.ResponseInterface {
        private int mPos;
        private int trackNo;
        public Response(int pos,int trackNo){
            this.mPos = pos;
            this.trackNo = trackNo;
        }
        @Override
        public void onError(int type, Object str) {
            // Only type 11 errors reach the user as a toast; other types, 3 included, are only
            // printed.
            switch (type) {
                case 3:
                    System.out.println("USERPROFILE_TYPE : onError");
                    break;
                // 11: 歌曲详情数据
                case 11:
                    ToastTool.showToast(mContext, mContext.getResources().getString(R.string.getsongdetailfailed));
                    break;
                default:
                    System.out.println("default : onError  "+type);
                    break;
            }
        }

        @Override
        public void success(Object str, int type, int status) {
            switch (type) {
                // 11: 歌曲详情数据
                case 11:
                    try {
                        String  name = ((JSONObject)str).getString("name");
                        String playtimes =((JSONObject)str).getString("playtimes");
                        // Parsing "HH:mm:ss" in UTC makes getTime the duration in milliseconds, so
                        // "00:03:25" gives 205000; a parse failure leaves playTime at 0.
                        DateFormat df =  new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        df.setTimeZone(TimeZone.getTimeZone("UTC"));
                        long time;
                        int playTime = 0;
                        try {
                            time = df.parse(playtimes).getTime();
                            playTime = (int) time;
                        } catch (ParseException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }

                        JSONArray audioFileList = ((JSONObject)str).getJSONArray("audioFileList");
                        // 判断是否为hifi音频文件
                        int  bitDepth = 16;
                        // The highest bitDepth among the files wins, starting from 16, so an empty
                        // list reports 16.
                        if(audioFileList != null && audioFileList.length() >0){
                            for(int i =0;i<audioFileList.length();i++){
                                int bitDepths = audioFileList.getJSONObject(i).getInt("bitDepth");
                                if(bitDepths>bitDepth){
                                    bitDepth = bitDepths;
                                }
                            }

                        }
                        // "size" is read as megabytes and converted to bytes in int arithmetic, so
                        // values of 2048 and above exceed the int range and wrap.
                        int size = 1024*1024*(((JSONObject)str).getInt("size"));
                        String albumName =((JSONObject)str).getString("albumname");
                        String artistName =((JSONObject)str).getString("artistname");
                        String publishTime = ((JSONObject)str).getString("publishtime");
                        String trackgainStr = "";


                        // Positional constructor: name, duration, size, album, artist, publish
                        // time, bit depth and track number come from the reply, and the other
                        // slots get fixed values.
                        AudioItem2 item = new AudioItem2(name, playTime, 0,
                                size,albumName,
                                artistName,
                                "", publishTime,0,
                                0,  bitDepth, 2, 0, trackgainStr, 0,0 , trackNo,
                                0, null, null);
                        // The item reaches SongInformationActivity as a Serializable extra under
                        // the "AUDIOITEM" key.
                        Intent   intent=new Intent(mContext, SongInformationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("AUDIOITEM", item);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                        ToastTool.showToast(mContext, mContext.getResources().getString(R.string.getsongdetailfailed));
                    }
                    break;
                default:
                    System.out.println("default : " + str.toString());
                    break;
            }


        }

    }
    /**
     * Notice dialog saying the file has to be paid for; both buttons only dismiss it, and a touch
     * outside also closes it.
     */
    public void showPaySongDialog(int position) {
        final CommonDialog dialog = new CommonDialog(mContext, R.style.CommonDialog_Fragment);
        dialog.setCanceledOnTouchOutside(true);
        dialog.titleView.setText(NameString.getResoucesString(mContext, R.string.notice));
        TextView tv =new TextView(mContext);
        tv.setText(mContext.getString(R.string.file_pay_alert));
        LinearLayout.LayoutParams lp=new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels.
        lp.setMargins(20, 30, 20, 30);
        tv.setLayoutParams(lp);
        dialog.addView(tv);
        dialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Marks a row as loading; getView draws the load animation on it the next time the list is
     * redrawn, so the caller has to refresh the list.
     */
    public void setLoadPlayPosition(int currentPlayPosition) {
        this.mLoadPlayPosition = currentPlayPosition;
    }

    @Override
    public int getViewTypeCount() {
        return 2; // 如果有多個itemType，这里需要增加
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows and track rows use different layouts, and two view types ensure a recycled
        // view from one type is never handed to the other.
        return checkIsTitle(position) ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public int getCount() {
        // For discs of 3 and 2 tracks this gives 5 + 2 = 7 rows.
        return musicCount+diskCount;
    }

    @Override
    public Object getItem(int position) {
        // Intended for track rows only; see getObjectForPosition for title positions.
        return getObjectForPosition(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stored as the tag on each row's more button to carry its list position, and read back by
     * ShowContextMenu.
     */
    public class GetA_P {
        int pos;
        public GetA_P(int pos) {
            super();
            this.pos = pos;
        }
    }
    public class ShowContextMenu implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            final GetA_P positionTag = (GetA_P) v.getTag();
            // mContext must be an Activity for this cast. The option menu opens only after the
            // login check succeeds, and an error does nothing.
            DingFanTipsManager.isLogin((Activity) mContext, false, new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean o) {
                    DingFanOptionMenuUtil.showOptionMenuForOnlineAlbumInfo(mContext, mAlbumJsonObject, positionTag.pos);
                }

                @Override
                public void onError(Throwable t) {

                }
            });
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows return false so they cannot be clicked; track rows defer to BaseAdapter.
        boolean b=checkIsTitle(position) ? false : true;

         // 如果是分组指示器触发事件也需要禁用
        if (b) {
            return super.isEnabled(position);
        }
        return false;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the title branch uses this, where it is the disc whose header the row is.
        int diskNum = getDiskNum(position);

        int itemType = getItemViewType(position);

        switch (itemType) {
            case TYPE_TITLE:
                isTitle=true;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.title_disk_num, null);
                }
                TextView text_disk_num = (TextView) convertView.findViewById(R.id.text_disk_num);
                // Disc numbers are shown one-based.
                text_disk_num.setText(mContext.getResources().getString(R.string.disk_num,(diskNum+1)));
                break;
            case TYPE_ITEM:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.media_list_item_with_more, null);
                }
                isTitle=false;

                ImageView songQualityImage = (ImageView) ViewHolder.get(convertView, R.id.songQualityImage);
                ImageView image_button = (ImageView) ViewHolder.get(convertView, R.id.quickControl_btn_more_1);
                // The tag is set again on every bind because a recycled row still carries the
                // position of its previous row.
                image_button.setTag(new GetA_P(position));
                TextView text_labels = (TextView) ViewHolder.get(convertView, R.id.quickControl_text_title);
                TextView text_content = (TextView) ViewHolder.get(convertView, R.id.quickControl_text_content);

                long itemId=-1;
                String el=null;
                String albumName=null;
                // A missing key stops the remaining lookups, leaves name or artist null so the
                // unknown label is used below, and keeps itemId at -1 so the row cannot match the
                // playing id.
                try {
                    el = getObjectForPosition(position).getString("name");
                    albumName =getObjectForPosition(position).getString("artist");
                    itemId = getObjectForPosition(position).getLong("id");
                    System.out.println(el+"  --  "+albumName+"      "+position);
                    image_button.setOnClickListener(new  ShowContextMenu());


                    if (Util.isTalkbackEnabled(mContext)) {
                        image_button.setContentDescription(mContext.getString(R.string.component_onlineplayer_song_more));
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                if (mLoadPlayPosition==position) {
                    AnimationTool.setLoadPlayAnimation(mContext,text_labels);
                }

                // A row is drawn as playing either because it already is mCurrentPlayPosition, or
                // because its track id matches the playing id, in which case mCurrentPlayPosition
                // moves to it.
                if (mCurrentPlayPosition != position ) {
                    if(mPlayAudioInfoId != -1&&mPlayAudioInfoId==itemId){
                        AnimationTool.setCurPlayAnimation(mContext,text_labels);
                        mCurrentPlayPosition = position;
                    }
                }else{
                    AnimationTool.setCurPlayAnimation(mContext,text_labels);
                    mCurrentPlayPosition = position;
                }
                // Rows that neither match the playing id nor are loading lose their compound
                // drawables, which clears any a recycled view may still carry.
                if ((mPlayAudioInfoId == -1 || (mPlayAudioInfoId != -1 && mPlayAudioInfoId != itemId)) && mLoadPlayPosition != position) {
                    text_labels.setCompoundDrawables(null, null, null, null);
                }

                // Takes the highest bitDepth among the track's files, starting from 16; only
                // exactly 24 shows the badge, so files of 16 and 24 show it while 32 does not.
                int bitDepth = 16;
                JSONArray audioFileList = null;
                try {
                    audioFileList = getObjectForPosition(position).getJSONArray("audioFileList");
                    if(audioFileList != null){
                        for(int i =0;i<audioFileList.length();i++){
                            int bitDepths = audioFileList.getJSONObject(i).getInt("bitDepth");
                            if(bitDepths>bitDepth){
                                bitDepth = bitDepths;
                            }
                        }
                    }

                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                if(bitDepth == 24){
                    songQualityImage.setImageResource(R.drawable.bd_24);
                    songQualityImage.setVisibility(View.VISIBLE);
                    SkinManager.getInstance().setImageColor(songQualityImage, R.color.white);
                    SkinManager.getInstance().applyCustomColor(songQualityImage, false);
                }else{
                    songQualityImage.setVisibility(View.GONE);
                }

                // Both text fallbacks reuse the same unknown-artist label.
                if(el==null){
                    el=mContext.getString(R.string.unknow_artist_name);
                }

                if(albumName==null){
                    albumName=mContext.getString(R.string.unknow_artist_name);
                }

                text_labels.setText(el);
                text_content.setText(albumName);

                break;
        }

        return convertView;
    }

    /**
     * Title rows sit at 0 and right after each disc's tracks, because the running total adds one
     * title plus the disc size. For sizes [3,2] the titles are at 0 and 4; the final total, 7,
     * equals getCount and is never a valid position.
     */
    private boolean checkIsTitle(int po) {
        if(po==0){
            return true;
        }
        int ang = 0;
        for (int i = 0; i < list_list_musics.size(); i++) {
            ang++;
            ang += list_list_musics.get(i).size();
            if (ang == po) {
                return true;
            }
        }
        return false;
    }

    /**
     * The album JSON, purchase flag, price and product id are stored even when the list is null;
     * in that case the previous rows and counts stay. The outer list is copied, but the inner disc
     * lists are shared with the caller.
     */
    public void setData(List<List<JSONObject>> list_list_musics, JSONObject albumJsonObject, boolean b, double album_price, long productId) {
        this.mAlbumJsonObject = albumJsonObject;
        canPayAlbum = b;
        this.album_price = album_price;
        this.productId = productId;

        if (list_list_musics == null) return;
        this.list_list_musics.clear();
        for (int i =0 ;i< list_list_musics.size();i++){
            this.list_list_musics.add(list_list_musics.get(i));
        }
        musicCount = getListCount(this.list_list_musics);
        diskCount = this.list_list_musics.size();
    }

    private List<JSONObject> getDiskListObject(int diskNum){
        return list_list_musics.get(diskNum);
    }

    /**
     * Sums the track counts over all discs, without title rows.
     */
    private int getListCount(List<List<JSONObject>> list_list_musics) {
        int count=0;
        Iterator iter =list_list_musics.iterator();
        while (iter.hasNext()) {
            List list = (List) iter.next();
            count+=list.size();
        }
        return count;
    }

    /**
     * Maps a position to its disc index, with disc 0's title counted inside its first span. For
     * sizes [3,2] and position 4: 4 > 3, subtracting 3 leaves 1, and 1 ≤ 3, so disc 1. Positions
     * past the last row give 0.
     */
    private int getDiskNum(int po) {
        if(po<musicCount+diskCount){
            int poss=po;
            for (int i = 0; i < list_list_musics.size(); i++) {
                if(i==0 ){
                    if(poss<=list_list_musics.get(i).size()){
                        return i;
                    }
                    poss-= list_list_musics.get(i).size();
                }else{
                    if(poss<=list_list_musics.get(i).size()+1){
                        return i;
                    }
                    poss-= list_list_musics.get(i).size()+1;
                }
            }
        }
        return 0;
    }

    /**
     * Walks the discs, with count as the titles seen and num as the tracks seen; the first disc
     * where num-1 ≥ po-count holds the row, at index po-count-num+size. For sizes [3,2] and
     * position 5, disc 0 gives 2 ≥ 4, false; disc 1 gives count 2, num 5, 4 ≥ 3, index 5-2-5+2 =
     * 0. Only track positions should be passed, and positions past the end return null.
     */
    private JSONObject getObjectForPosition(int po) {
        int count =0;
        int num = 0;
        for (int i = 0; i < list_list_musics.size(); i++) {
            count++;
            num += list_list_musics.get(i).size();
            if(num-1>=po-count){
                return list_list_musics.get(i).get(po-count-num+list_list_musics.get(i).size());
            }
        }
        return null;
    }
    /**
     * Reads the player's current audio; only the DingFing album, custom and search types supply an
     * id, and anything else sets -1 so no row matches by id. The position is stored as given, and
     * the caller refreshes the list.
     */
    public void setCurrentPlayPosition(int position) {
        AudioInfoBase base = PlayerManager.getInstance().currentPlayingAudio();
        if (base instanceof DingFingAlbumAudioInfo || base instanceof DingFingCustomAudioInfo || base instanceof DingFingSearchAudioInfo) {
            mPlayAudioInfoId = (long) base.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID);
        } else {
            mPlayAudioInfoId = -1;
        }
        mCurrentPlayPosition = position;
    }
}
