/*
 * Backs a list view with the tracks of an online playlist, showing each track's title, artist and
 * a 24-bit badge. The rows playing or loading are highlighted by animation. setData copies the
 * tracks into a list, and getView reads that list by row index. A row's menu button carries its
 * position in a GetA_P tag, so the click handler can open the option menu for the right track once
 * a user is logged in. Response turns a song-detail reply into an AudioItem2 and opens
 * SongInformationActivity; showPaySongDialog builds a simple purchase prompt.
 */
package com.zalvira.music.dingfang;

import app.dialog.CommonDialog;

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

import app.audio.model.AudioItem2;

import com.zalvira.music.R;
import com.zalvira.music.online.df.PlaylistInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.SettingItemTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.ViewHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomPlaylistInfoAdapter extends BaseAdapter {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Holds the tracks in the order the Set passed to setData iterated them; every adapter method
     * indexes into this list.
     */
    private List<PlaylistInfo.MusicListItem> list_musics=new ArrayList<PlaylistInfo.MusicListItem>();
    private ListViewForScrollview mListView;
    private Context mContext;
    private JSONObject mAlbumJsonObject;//当前listView 操作item的json 对象
    /**
     * -1 means no row is playing; getView compares it with each row index to choose the playing
     * animation.
     */
    public int mCurrentPlayPosition = -1;
    /**
     * -1 means no row is loading; it works like mCurrentPlayPosition but picks the loading
     * animation.
     */
    public int mLoadPlayPosition = -1;
    private boolean isreferChace=false;
    private boolean canPayAlbum = false;
    private double album_price = 0;
    private long productId = 0;

    public CustomPlaylistInfoAdapter(Context mContext, ListViewForScrollview mListView)
    {
        this.mContext = mContext;
        this.mListView = mListView;
    }

    /**
     * The pay flag, price and product id are stored before the null check, so a null set still
     * updates them but leaves the current track list untouched. A non-null set replaces the list
     * completely. No notifyDataSetChanged is issued here.
     */
    public void setData(Set<PlaylistInfo.MusicListItem> musicListItem, boolean payAlbum,double price,long productId)
    {
        this.canPayAlbum = payAlbum;
        this.album_price = price;
        this.productId = productId;

        if(musicListItem == null) {
            return;
        }

        list_musics.clear();

        for (PlaylistInfo.MusicListItem item : musicListItem)
        {
            PlaylistInfo.MusicListItem musicItem = item;
            list_musics.add(musicItem);
        }
    }

    @Override
    public int getCount() {
        return list_musics.size();
    }

    @Override
    public Object getItem(int i) {
        return list_musics.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

	/**
	 * The row is inflated once and then reused through the convertView. Every visible field is
	 * rebound on each call, because a recycled row still holds the previous track's title, badge
	 * and tag.
	 */
	@Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
    	if (view == null)
    	{
    		view = LayoutInflater.from(mContext).inflate(R.layout.item_online_rank_musics, null);
    	}
        
        // While the host list view is measuring, the row is returned unbound; only its size
        // matters in that pass, so the JSON work below is skipped.
        if(mListView.isOnMeasure)
        {
            return view;
        }
        
        ImageView canPlayFlas = (ImageView) ViewHolder.get(view, R.id.iv_bitFlas);
        ImageView iv_ListItem_ShowContextMenu = (ImageView) ViewHolder.get(view, R.id.iv_ListItem_ShowContextMenu);
        // The tag is rebound on every call so that a recycled row's menu button points at its
        // current position, not the position it was first created for.
        iv_ListItem_ShowContextMenu.setTag(new GetA_P(i));
        TextView tv_operating_song_title = (TextView)ViewHolder.get(view, R.id.tv_operating_song_title);
        TextView tv_operating_song_Singer = (TextView)ViewHolder.get(view, R.id.tv_operating_song_Singer);
        
        // 当前选中行号,加载_循环模式
        if (mLoadPlayPosition == i) {
        	AnimationTool.setLoadPlayAnimation(mContext, tv_operating_song_title);
        }
		// 当前选中行号,选中_循环模式
        if (mCurrentPlayPosition == i) {
        	AnimationTool.setCurPlayAnimation(mContext, tv_operating_song_title);
        }
        PlaylistInfo.MusicListItem item = list_musics.get(i);
        String title = item.name();
        String singer_name = item.artist();
        System.out.println(title+"  --  "+singer_name+"      "+i);
        iv_ListItem_ShowContextMenu.setOnClickListener(new ShowContextMenu());
        // Starts at 16 and keeps the largest bitDepth among the audio files. For entries with 16
        // and 24, the result is 24. A JSON error partway through keeps the maximum found so far.
        int bitDepth = 16;
		try {
			JSONArray audioFileList = item.audioFileList();
			if (audioFileList!=null) {
				for (int j = 0; j < audioFileList.length(); j++) {
					int bitDepth2 = audioFileList.getJSONObject(j).getInt("bitDepth");
					if (bitDepth2>bitDepth) {
						bitDepth = bitDepth2;
					}
				}
			}
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		// The badge appears only for an exact 24; any other value, including one above 24, hides
		// it with GONE.
		if (bitDepth==24) {
			canPlayFlas.setImageResource(R.drawable.tag_24another);
			canPlayFlas.setVisibility(View.VISIBLE);
			SkinManager.getInstance().setImageColor(canPlayFlas, R.color.item_text_color_normal);
			SkinManager.getInstance().applyCustomColor(canPlayFlas,false);
		}else {
			canPlayFlas.setVisibility(View.GONE);
		}
		// A missing title or artist is shown as the localized "unknown" string instead of an empty
		// text.
		if (title==null) {
			title = mContext.getString(R.string.unknown);
		}
		if (singer_name==null) {
			singer_name = mContext.getString(R.string.unknown);
		}
        tv_operating_song_title.setText(title);
        tv_operating_song_Singer.setText(singer_name);
        return view;
    }

    /**
     * 设置当前播放曲目索引
     * 
     * @param index
     *            当前播放曲目index
     */
    public void setCurrentPlayPosition(int index)
    {
        this.mCurrentPlayPosition = index;
    }

    public void setLoadPlayPosition(int index)
    {
        this.mLoadPlayPosition = index;
    }

    /**
     * 显示右键菜单
     */
    public class ShowContextMenu implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // The position comes from the tag set in getView. A user who is not logged in is sent
            // to the login screen, and the menu is not shown.
            GetA_P a_p = (GetA_P) v.getTag();
            if (UserManager.getInstance().isLogin() == false)
            {
                SettingItemTool.get().goToLogin((Activity) mContext, null);
                return;
            }

            DingFanOptionMenuUtil.showOptionMenuForPlaylistInfo(mContext, list_musics, a_p.pos);
        }
    }

    public class GetA_P
    {
        int pos;
        public GetA_P(int pos)
        {
            this.pos = pos;
        }
    }

    public abstract class ExeTask
    {
        public abstract void todo();
    }

    /**
     * Handles replies to a member-center request for one track. mPos and trackNo are captured when
     * the request is made; trackNo becomes the AudioItem2 track number.
     */
    public class Response implements MemberCenterUtils.ResponseInterface {

        private int mPos;
        private int trackNo;

        public Response(int position,int trackNo) {
            mPos = position;
            this.trackNo = trackNo;
        }

        @Override
        public void success(Object t, int type, int arg2) {
            switch (type) {
                // Type 11 carries the song-detail JSON. A missing required key aborts the whole
                // case into the catch below, which shows the failure toast instead of opening the
                // details screen.
                case 11:

                    try {
                        String title = ((JSONObject) t).getString("name");
                        String playtime = ((JSONObject) t).getString("playtimes");
                        // Parsing "HH:mm:ss" in UTC turns a clock string into elapsed
                        // milliseconds: "00:03:25" gives 205000. If parsing fails, the duration
                        // stays 0 and the screen still opens.
                        DateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
                        int time = 0;
                        try {
                            time = (int) sdf2.parse(playtime).getTime();
                        } catch (ParseException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                        JSONArray audiojson = ((JSONObject) t).getJSONArray("audioFileList");
                        int bitDepth = 16;
                        if (audiojson!=null) {
           				  // Same rule as in getView: the highest bitDepth among the files, never
           				  // below 16.
           				  for (int j = 0; j < audiojson.length(); j++) {
           					  	int bitDepth2 = audiojson.getJSONObject(j).getInt("bitDepth");
           					  	if (bitDepth2>bitDepth) {
           					  		bitDepth = bitDepth2;
           					  	}
           				  }
           			   }
                        // size is read as an integer and multiplied by 1024 twice, so a size of 5
                        // becomes 5242880.
                        int fileSize = ((JSONObject) t).getInt("size")*1024*1024;
                        String albumName = ((JSONObject) t).getString("albumname");
                        String artistname = ((JSONObject) t).getString("artistname");
                        String publishtime = ((JSONObject) t).getString("publishtime");
                        AudioItem2 audioItem = new AudioItem2(title, time, 0, fileSize, albumName, artistname, "", publishtime, 0, 0, bitDepth, 2, 0, "", 0, 0, trackNo, 0, null, null);
                        Intent intent = new Intent(mContext, SongInformationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("AUDIOITEM", audioItem);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                        ToastTool.showToast(mContext, mContext.getResources().getString(R.string.getSongInformationDatafailed));
                    }
                    break;
                default:
                    System.out.println("default : " + t.toString());
                    break;
            }
        }

        /**
         * Only type 11 is shown to the user, as the same toast used for a parse failure; the other
         * types are just printed.
         */
        @Override
        public void onError(int type, Object obj) {
            switch (type) {
                case 3:
                    System.out.println("USERPROFILE_TYPE : onError");
                    break;

                case 11:
                    ToastTool.showToast(mContext, mContext.getResources().getString(R.string.getSongInformationDatafailed));

                    break;

                default:
                    System.out.println("default : onError  " + type);
                    break;
            }
        }
    }

    /**
     * 购买单曲对话框弹起
     */
    public void showPaySongDialog(final int pos){
        final CommonDialog mDialog = new CommonDialog(mContext,R.style.dialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.titleView.setText(NameString.getResoucesString(mContext, R.string.main_buy));
        TextView textView = new TextView(mContext);
        textView.setText(mContext.getString(R.string.buysong));
        ViewGroup.MarginLayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so these margins do not scale with screen density.
        int left = 20;
        int top = 30;
        int right = 20;
        int bottom = 30;
        mLayoutParams.setMargins(left, top, right, bottom);
        textView.setLayoutParams(mLayoutParams);
        mDialog.addView(textView);
        // Both buttons only dismiss the dialog; nothing else happens in this method.
        mDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
