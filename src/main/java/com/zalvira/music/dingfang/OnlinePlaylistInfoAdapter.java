/*
 * Feeds a ListView with the tracks of an online playlist, one row per PlaylistInfo.MusicListItem
 * held in list_musics, which setData replaces as a whole. getView fills each row with the title,
 * the artist, a cover loaded through Glide, a hi-res badge derived from the largest bitDepth in
 * the track's audioFileList, and a loading or playing animation. That animation is chosen by
 * comparing the row against mLoadPlayPosition and against the id of the info given to
 * updateCurPlayAudioInfo. Each row's more button carries its position in a GetA_P tag, which
 * ShowContextMenu reads to open the option menu after a login check. Response turns a track-detail
 * JSON object into an AudioItem2 and opens SongInformationActivity with it.
 */
package com.zalvira.music.dingfang;

import app.dialog.CommonDialog;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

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
import com.zalvira.music.online.df.PlaylistInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.SettingItemTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.ViewHolder;

import app.audio.model.AudioItem2;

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

public class OnlinePlaylistInfoAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_TITLE = 0;
    private static final String TAG = "OnlinePlaylistInfoAdapt";
    /**
     * Owned by the adapter: setData copies the caller's items into this list rather than keeping
     * the caller's list, so later changes to that list do not reach the rows until setData is
     * called again.
     */
    private List<PlaylistInfo.MusicListItem> list_musics = new ArrayList<>();
    private Context mContext;
    private JSONObject mAlbumJsonObject;
    /**
     * Row index of the current track, -1 meaning no row; set through setCurrentPlayPosition.
     */
    public int mCurrentPlayPosition = -1;
    /**
     * Row index whose track is loading, -1 meaning none; getView gives that row the loading
     * animation.
     */
    public int mLoadPlayPosition = -1;
    /**
     * Track currently playing; getView marks the row whose item id equals this id, and null leaves
     * every row unmarked.
     */
    private DingFingAlbumAudioInfo albumAudioInfo;
    private boolean isreferChace = false;
    /**
     * Payment details stored by setData, which updates them even when its list argument is null.
     */
    private boolean canPayAlbum = false;
    private double album_price = 0.00;
    private long productId = 0;

    public OnlinePlaylistInfoAdapter(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * Position holder set as the tag of each row's more button, so the click handler can tell
     * which row was tapped.
     */
    public class GetA_P{
        int pos;

        public GetA_P(int pos) {
            this.pos = pos;
        }
    }

    /**
     * Handles a tap on a row's more button, which must carry the GetA_P tag set in getView. A
     * logged-out user is sent to the login screen instead, which requires mContext to be an
     * Activity because it is cast.
     */
    public class ShowContextMenu implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            GetA_P tag_ap = (GetA_P)v.getTag();
            if(! UserManager.getInstance().isLogin()) {
                //跳转到登录界面
                SettingItemTool.get().goToLogin((Activity) mContext, null);
                return;
            }
            DingFanOptionMenuUtil.showOptionMenuForPlaylistInfo(mContext,list_musics,tag_ap.pos);
        }
    }


    @Override
    public int getCount() {
        return list_musics.size();
    }

    @Override
    public Object getItem(int position) {
        return list_musics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given; child views are then looked up by
        // id in either case.
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.dingfang_album_song_list_item_layout,
                    null);
        }

        ImageView albumda_song_list_item_hires = ViewHolder.get(mView, R.id.albumda_song_list_item_hires);
        //初始化控件
        ImageView albuminfo_song_list_item_icon_iv = ViewHolder.get(mView, R.id.albuminfo_song_list_item_icon_iv);

        ImageView albuminfo_song_list_item_more_iv = ViewHolder.get(mView,
                R.id.item_ptfl_more);
        // The tag is reset on every bind because a recycled row may have shown another position
        // before.
        albuminfo_song_list_item_more_iv.setTag(new GetA_P(position));
        TextView dingfang_online_all_cue1 = ViewHolder.get(mView,
                R.id.dingfang_online_all_cue1);

        TextView dingfang_online_all_cue2 = ViewHolder.get(mView,
                R.id.dingfang_online_all_cue2);
        PlaylistInfo.MusicListItem item = null;
        //获取数据源
        item = list_musics.get(position);
        // Animations are applied in order: loading first, then playing or none by id. A row that
        // is both loading and playing ends with the playing animation, and a loading row whose id
        // does not match ends with setCurPlayNoImg applied after the loading one.
        if (mLoadPlayPosition == position) {
            AnimationTool.setLoadPlayAnimation(mContext,dingfang_online_all_cue1);
        }
        if (null != albumAudioInfo && albumAudioInfo.id ==  item.id()){
            AnimationTool.setCurPlayAnimation(mContext,dingfang_online_all_cue1);
        }
        if(null == albumAudioInfo || albumAudioInfo.id != item.id()) {
            AnimationTool.setCurPlayNoImg(dingfang_online_all_cue1);
        }



        String name = item.name();

        String singer = item.artist();
        System.out.println(name+"  --  "+singer +"      "+position );

        // A new listener is set on each bind; it takes the position from the button's tag, not
        // from this call.
        albuminfo_song_list_item_more_iv.setOnClickListener(new ShowContextMenu());
        // The cover loads asynchronously into the row icon, and Glide's RESULT strategy keeps the
        // transformed image in the disk cache.
        Glide.with(mContext).load(item.albumimg()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(albuminfo_song_list_item_icon_iv);
        // Starts at 16 and keeps the largest bitDepth found, so an empty or absent file list
        // leaves 16. Example: depths 16 and 24 give 24. A JSON error stops the scan and keeps the
        // maximum found up to that point.
        int bit_number = 16;
        try {
            JSONArray mAudioFileList =item.audioFileList();
            if (mAudioFileList != null) {
                for (int i =0 ;i<mAudioFileList.length();i++) {
                    int bitDepth = mAudioFileList.getJSONObject(i).getInt("bitDepth");
                    if (bit_number < bitDepth) {
                        bit_number = bitDepth;
                    }
                }
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        // The badge shows only when the maximum is exactly 24; 16 or any other value hides it.
        if (bit_number == 24){
            albumda_song_list_item_hires.setImageResource(R.drawable.icon_decode_hires);
            albumda_song_list_item_hires.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setImageColor(albumda_song_list_item_hires, R.color.colorPrimary600);
            SkinManager.getInstance().applyCustomColor(albumda_song_list_item_hires,false);
        }else {
            albumda_song_list_item_hires.setVisibility(View.GONE);
        }
        // A missing title or artist shows the localized unknown label.
        if(name == null) {
            name = mContext.getString(R.string.unknownlabel);
        }
        if(singer == null) {
            singer = mContext.getString(R.string.unknownlabel);
        }
        dingfang_online_all_cue1.setText(name);
        dingfang_online_all_cue2.setText(singer);
        return mView;
    }

    /**
     * The payment fields are stored first, so they change even when data is null; a null list then
     * returns without clearing or refreshing the rows. An empty list clears every row, and
     * notifyDataSetChanged makes the ListView rebind the visible rows.
     */
    public void setData(List<PlaylistInfo.MusicListItem> data,boolean canPayAlbum,double album_price,long productId) {
        this.canPayAlbum = canPayAlbum;
        this.album_price = album_price;
        this.productId = productId;
        if(null == data) {return ;}
        list_musics.clear();
        list_musics.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Shows an alert dialog whose message is added as a wrapping TextView with margins. Touching
     * outside the dialog cancels it, and each of its two buttons only dismisses it.
     */
    public void showPaySongDialog(int pos) {
        CommonDialog dialog = new CommonDialog(mContext, R.style.dialog_zxt);
        dialog.setCanceledOnTouchOutside(true);
        dialog.titleView.setText(NameString.getResoucesString(mContext, R.string.alter));
        TextView contentView = new TextView(mContext);
        contentView.setText(mContext.getString(R.string.content_for_playsong));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(20, 30, 20, 30);
        contentView.setLayoutParams(lp);
        dialog.addView(contentView);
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
    public void setCurrentPlayPosition(int currentPlayPosition) {
        mCurrentPlayPosition = currentPlayPosition;
    }
    /**
     * Takes effect when rows are next bound, because this setter does not call
     * notifyDataSetChanged; the same holds for updateCurPlayAudioInfo.
     */
    public void setLoadPlayPosition(int loadPlayPosition) {
        this.mLoadPlayPosition = loadPlayPosition;
    }

    public void updateCurPlayAudioInfo(DingFingAlbumAudioInfo info) {
        albumAudioInfo = info;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Callback for a MemberCenterUtils request. Only type 11 is handled as success data, and in
     * that case obj must be a JSONObject describing one track; trackNo is passed into the
     * AudioItem2 that is built.
     */
    public class Response implements MemberCenterUtils.ResponseInterface {

        private int mPos;
        private int trackNo;

        public Response(int pos,int trackNo) {
            mPos = pos;
            this.trackNo = trackNo;
        }

        @Override
        public void success(Object obj, int type, int msg) {
            switch (type) {
                case 11:
                    try {
                        String mTitle = ((JSONObject)obj).getString("name");
                        String playtimes_string = ((JSONObject)obj).getString("playtimes");
                        // Parses playtimes as a clock time in UTC, so the epoch milliseconds equal
                        // the duration: "00:03:25" gives 205000 ms. A parse failure leaves the
                        // duration at 0, and the rest of the item is still built.
                        DateFormat formatter =  new  SimpleDateFormat( "HH:mm:ss" , Locale.getDefault());
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        int mDuration = 0;
                        try {
                            Date date = formatter.parse(playtimes_string);
                             mDuration = (int)date.getTime();
                        } catch (ParseException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                        // Uses the same bit-depth rule as getView: the largest depth found, never
                        // below 16. getJSONArray throws when the key is absent, which leads to the
                        // error toast below.
                        JSONArray songs = ((JSONObject)obj).getJSONArray("audioFileList");
                        int bit_number = 16;
                        if (songs != null) {
                            for (int i =0 ;i<songs.length();i++) {
                                int bitDepth = songs.getJSONObject(i).getInt("bitDepth");
                                if (bit_number < bitDepth) {
                                    bit_number = bitDepth;
                                }
                            }
                        }
                        // size is read as megabytes and converted to bytes in int arithmetic: 30
                        // gives 31457280.
                        int mSize = ((JSONObject)obj).getInt("size")*1024*1024;
                        String mAlbum = ((JSONObject)obj).getString("albumname");
                        String mArtist = ((JSONObject)obj).getString("artistname");
                        String mGenre = "";
                        String mDate = ((JSONObject)obj).getString("publishtime");
                        // Genre is empty and the remaining numeric fields are fixed values;
                        // bit_number carries the derived depth.
                        AudioItem2 iitem = new AudioItem2(mTitle, mDuration, 0,
                                mSize, mAlbum, mArtist, mGenre, mDate, 0, 0,
                                bit_number, 2, 0, "", 0, 0,trackNo, 0,null,null);
                        Intent intent = new Intent(mContext, SongInformationActivity.class);
                        Bundle bb = new Bundle();
                        // The item travels as a Serializable extra under the key AUDIOITEM.
                        bb.putSerializable("AUDIOITEM", iitem);
                        intent.putExtras(bb);
                        mContext.startActivity(intent);
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                        ToastTool.showToast(mContext,mContext.getResources().getString(R.string.get_play_urls_error));
                    }
                    break;
                default:
                    System.out.println("default : " + obj.toString());
                    break;
            }
        }

        @Override
        public void onError(int type, Object info) {
            switch(type) {
                case 3:
                    System.out.println("USERPROFILE_TYPE : onError");
                    break;
                case 11:
                    ToastTool.showToast(mContext,mContext.getResources().getString(R.string.get_play_urls_error));
                    break;
                default:
                    System.out.println("default : onError  "+type);
                    break;
            }
        }
    }

    public abstract class ExeTask {
        public abstract void todo();
    }

}
