/*
 * Builds the row view for one purchased song in a bill list. The constructor first inflates the
 * row and fills in the name, price and count from the BillCommodityInfo. It then fetches the
 * artist, album and cover in the background. The source is chosen by matching the record's wid
 * against two fixed strings, and the cid is read as a track id for that source. A single loading
 * dialog covers each request, and the callbacks write into the views that getView has already
 * handed out.
 */
package com.zalvira.music.dingfang.bills;

import app.dialog.LoadingDialog;

import com.bumptech.glide.Glide;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.commodity.BillCommodityInfo;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.utils.ExtraForHibyDownloader;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Bill item for a bought song
 */
public class SongCommodityItem extends CommodityItemBase{
    /***
     *Initialize
     */
    public SongCommodityItem(Context context,BillCommodityInfo billCommodityInfo){
        // Both fields must be set before initLayout runs, because it reads the context and the
        // record.
        this.mBillCommodityInfo=billCommodityInfo;
        this.mContext=context;
        initLayout();//Inflate the layout and set name, price and count
        // This must follow initLayout, because the callbacks write into the views that initLayout
        // looks up. If the wid matches neither string, the artist and album keep whatever text the
        // layout defines.
        getMusicInfo();//Configure artist and album
    }

    private void getMusicInfo() {
        String tsId =mBillCommodityInfo.getCid();
        if("a2b3c4d5e6f7g8".equals(mBillCommodityInfo.getWid())){
            // For the first source the cid may hold several ids joined by ';', and only the first
            // is used. For example, "12345;678" gives id 12345.
            String []sId=tsId.split(";");
            if(sId.length>0){
                String sId1=sId[0];
                // An empty cid still splits into one empty element, so this check, not the length
                // test, is what skips the request.
                if(!TextUtils.isEmpty(sId1)){
                    // A first part that is not numeric makes parseLong throw a
                    // NumberFormatException, which is not caught here and so leaves the
                    // constructor.
                    long id=Long.parseLong(sId1);
                    // The dialog is created lazily and reused by every later request from this
                    // item.
                    if(progBarDialog==null){
                        progBarDialog=new LoadingDialog(mContext,R.style.My_progress_dialog);
                    }
                    progBarDialog.show();
                    MemberCenterUtils.getTrack(id, new MemberCenterUtils.ResponseInterface() {
                        @Override
                        public void success(Object response, int page, int pagesize) {
                            // A null response is handled like an error, so artist and album get
                            // the no-data text.
                            if(response!=null){
                                JSONObject jsonObject = (JSONObject) response;
                                try {
                                    String artist=jsonObject.getString("artistname");
                                    song_artist.setText(artist);
                                    String album=jsonObject.getString("albumname");
                                    song_album.setText(album);
                                    String cover = jsonObject.getString("smallimg");
                                    // The same cover URL goes to Universal Image Loader with the
                                    // options below and also to Glide, which uses the default
                                    // playlist cover as its placeholder. Both target song_cover.
                                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(cover,song_cover,options);
                                    Glide.with(mContext).load(cover).placeholder(R.drawable.playlist_cover_default).into(song_cover);
                                } catch (JSONException e) {
                                    HibyMusicSdk.printStackTrace(e);
                                    // If any key is missing, getString throws. This call then
                                    // overwrites both fields, including an artist that was already
                                    // written. For example, an artistname with no albumname still
                                    // ends up showing no-data twice.
                                    setdefArtistAndAlbum();
                                }
                            }else{
                                setdefArtistAndAlbum();
                            }
                            // The dialog is dismissed on both the success path and the error path,
                            // and isShowing is checked because it may already be closed.
                            if(progBarDialog!=null&&progBarDialog.isShowing()){
                                progBarDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(int error, Object response) {
                            setdefArtistAndAlbum();
                            if(progBarDialog!=null&&progBarDialog.isShowing()){
                                progBarDialog.dismiss();
                            }
                        }
                    });
                }
            }
        }else if("a3b4c5d6e7f8g9".equals(mBillCommodityInfo.getWid())){
            // For the second source the whole cid is the track id, with no splitting or parsing.
            String trackId = mBillCommodityInfo.getCid();//Song Id

            if (!TextUtils.isEmpty(trackId)) {
                if (progBarDialog==null){
                    progBarDialog=new LoadingDialog(mContext,R.style.My_progress_dialog);
                }
                SonyManager.getInstance().requestTrackInfo(trackId, new SonyManager.RequestListListener() {
                    @Override
                    public void onLoad() {
                        // For this source the dialog is shown only when the manager reports
                        // onLoad, not before the request is made.
                        progBarDialog.show();

                    }

                    @Override
                    public void onSuccess(Object data, SonyPagination sp, boolean isEnd) {
                        SonyAudioInfoBean audioInfoBean= (SonyAudioInfoBean) data;
                        song_album.setText(audioInfoBean.getAlbum());
                        song_artist.setText(audioInfoBean.getArtist());
                        // The dialog closes once the artist and album arrive, so the cover lookup
                        // that follows runs without it.
                        if (progBarDialog!=null&&progBarDialog.isShowing()){
                            progBarDialog.dismiss();
                        }
                        // The boxed album id is turned into a decimal string and used to request
                        // that album's track list. The cover comes from that list rather than from
                        // the track info.
                        SonyManager.getInstance().requestTrackList("album", ((Integer) audioInfoBean.getAlbumId()).intValue() + "", new SonyManager.RequestTrackListListener() {
                            @Override
                            public void onLoad() {

                            }

                            @Override
                            public void onSuccess(SimpleOnlinePlaylist tracks) {
                                SonyAlbumListBean albumListBean= (SonyAlbumListBean) tracks;
                                Glide.with(mContext).load(albumListBean.getNormal()).placeholder(R.drawable.playlist_cover_default).into(song_cover);
                            }

                            // If the album request fails, the cover keeps whatever the layout set.
                            @Override
                            public void onFail(Throwable t) {

                            }
                        });

                    }

                    @Override
                    public void onFail(String error) {
                        // On failure only the dialog is closed, so artist and album keep their
                        // layout text rather than the no-data text the first source uses.
                        if (progBarDialog!=null&&progBarDialog.isShowing()){
                            progBarDialog.dismiss();
                        }
                    }
                });
            }
        }

    }

    private void initLayout() {
        // The row is inflated with no parent. The caller attaches it through getView.
        song_commodity_item= View.inflate(mContext, R.layout.lastbought_commodity_item,null);
        song_name = (TextView) song_commodity_item.findViewById(R.id.song_name);
        song_artist = (TextView) song_commodity_item.findViewById(R.id.song_artist);
        song_album = (TextView) song_commodity_item.findViewById(R.id.song_album);
        unit_price = (TextView) song_commodity_item.findViewById(R.id.unit_price);
        count = (TextView) song_commodity_item.findViewById(R.id.count);
        song_cover = (ImageView) song_commodity_item.findViewById(R.id.song_cover);
        song_name.setText(mBillCommodityInfo.getName());//Set Song name
        // A zero price hides the price field. Otherwise it shows the unit_price label, a colon,
        // the fullwidth yen sign and the amount; for example, a money value of 3 ends in ":￥3".
        if(mBillCommodityInfo.getMoney()==0){
            unit_price.setVisibility(View.GONE);
        }else{
            unit_price.setText(mContext.getString(R.string.unit_price)+":"+"\uFFE5"+mBillCommodityInfo.getMoney());
            unit_price.setVisibility(View.VISIBLE);
        }
        // The count is always shown, in the form count label, colon, number.
        count.setText(mContext.getString(R.string.count)+":"+mBillCommodityInfo.getNumber());
    }


    /**
     * Shows the no-data text for artist and album
     */
    private void setdefArtistAndAlbum() {
        song_artist.setText(mContext.getString(R.string.no_data ));
        song_album.setText(mContext.getString(R.string.no_data ));
    }

    @Override
    public View getView() {
        // This returns the same view from the constructor on every call. Its artist, album and
        // cover may still change when the callbacks arrive.
        return song_commodity_item;
    }
    private BillCommodityInfo mBillCommodityInfo;
    private Context mContext;
    private TextView song_name;
    private TextView song_artist;
    private TextView song_album;
    private TextView unit_price;
    private TextView count;
    private ImageView song_cover;
    /**
     * One dialog is shared by both request paths of this item.
     */
    private LoadingDialog progBarDialog;
    /**
     * This is the root row view built in initLayout.
     */
    private View song_commodity_item;
    //Display options for the cover image
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            //Set default image
            .showImageOnLoading(R.drawable.playlist_cover)
            //Set the picture to be empty
            .showImageForEmptyUri(R.drawable.playlist_cover)
            //Cache in memory
            .cacheInMemory(true)
            //Cache on disk
            .cacheOnDisk(true)
            .resetViewBeforeLoading(true)
            //Delay before loading
            .delayBeforeLoading(2)
            //Set the image zoom style
            .imageScaleType(ImageScaleType.EXACTLY)
            //Set pictures decoded with configuration, optional
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            //Custom download
            .extraForDownloader(new ExtraForHibyDownloader(R.drawable.playlist_cover))
            //Custom displayer
            .displayer(new SimpleBitmapDisplayer())
            //Custom Handler
            .handler(new Handler())
            .build();
}
