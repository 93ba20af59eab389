/*
 * Builds the order-line card for an album purchase and fills it in two stages. initLayout inflates
 * the layout and shows what the bill already holds: name, unit price and quantity. getMusicInfo
 * then starts a lookup whose callbacks later update the artist, track count and cover. The bill's
 * wid picks the source: DINGFING searches the first id in the cid and makes the card open the
 * album screen, while SONY_WID requests the album's track list. A LoadingDialog is shown while the
 * lookup runs and is dismissed on both success and failure.
 */
package com.zalvira.music.dingfang.bills;

import app.dialog.LoadingDialog;

import com.bumptech.glide.Glide;




import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.OnlineAlbumInfoActivity;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.commodity.BillCommodityInfo;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.utils.ExtraForHibyDownloader;

import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class AlbumCommodityItem extends CommodityItemBase {
    private LoadingDialog progBarDialog;
    private Context mContext;
    private View song_commodity_item;
    private TextView album_name;
    private TextView album_artist;
    private TextView song_count;
    private TextView unit_price;
    private TextView count;
    private ImageView album_cover;

    /**
     * Used only by ImageLoader for the cover in the DINGFING branch; the SONY_WID branch loads its
     * cover through Glide instead.
     */
    private DisplayImageOptions options;

    private BillCommodityInfo mBillCommodityInfo;

    /**
     * initLayout must run before getMusicInfo, because the lookup callbacks and the click listener
     * write into the views it finds. The builder's new Handler() binds to the calling thread's
     * Looper, so the item must be constructed on a thread that has one, such as the main thread.
     */
    public AlbumCommodityItem(Context mContext,BillCommodityInfo billCommodityInfo) {
        // display options for the album cover
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_artist)
                .showImageOnFail(R.drawable.default_artist)
                .cacheInMemory(true)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .delayBeforeLoading(2)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .extraForDownloader(new ExtraForHibyDownloader(R.drawable.default_artist))
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
        this.mBillCommodityInfo = billCommodityInfo;
        this.mContext = mContext;
        initLayout();
        getMusicInfo();
    }



    private void getMusicInfo() {

        String wid = mBillCommodityInfo.getWid();
        String cid = mBillCommodityInfo.getCid();
        // Calling equals on the constant means a null wid takes the false path instead of
        // throwing.
        if (CommodityItemManager.DINGFING.equals(wid)) {
            // cid may hold several ids separated by ";" and only the first is used, so "1024;2048"
            // gives albumId 1024. An empty cid splits into one empty string, which the isEmpty
            // check skips, leaving the card with its initial values and no click listener.
            String[] albumids = cid.split(";");
            if (albumids.length > 0) {
                String s = albumids[0];
                if (!TextUtils.isEmpty(s)) {
                    // If the first part is not numeric, parseLong throws NumberFormatException out
                    // of the constructor.
                    final long albumId = Long.parseLong(s);
                    // The dialog is created once per item and reused if a lookup starts again.
                    if(progBarDialog==null) {
                        progBarDialog = new LoadingDialog(mContext, R.style.inputDialogTheme);
                    }
                    progBarDialog.show();
                    SearchOnlineHelper.getInstance(mContext).searchAlubm(albumId, new SearchOnlineHelper.OnSearchResult() {
                        @Override
                        public void onSearchResult(int type, Object object, int fromCache) {
                            if(object!=null){
                                // getString throws JSONException when any of the three keys is
                                // missing, and the catch below then falls back to the list_empty
                                // text for artist and count.
                                JSONObject albuminfo=(JSONObject)object;
                                try {
                                    String musiccount=albuminfo.getString("musiccount");
                                    String artists=albuminfo.getString("artists");
                                    String smallimg=albuminfo.getString("smallimg");
                                    // An empty artist or count string shows the list_empty text
                                    // instead of a blank field.
                                    if(TextUtils.isEmpty(artists)){
                                        album_artist.setText(mContext.getString(R.string.list_empty));
                                    }else {
                                        album_artist.setText(artists);
                                    }
                                    if(TextUtils.isEmpty(musiccount)){
                                        song_count.setText(mContext.getString(R.string.list_empty));
                                    }else {
                                        song_count.setText(musiccount);
                                    }
                                    ImageLoader.getInstance().displayImage(smallimg, album_cover, options);
                                } catch (JSONException e) {
                                    HibyMusicSdk
                                            .printStackTrace(e);
                                    setdefView();
                                }
                            }else {
                                setdefView();
                            }
                            // Reached on every outcome of this callback, including the null and
                            // JSON-error paths, so the dialog is closed whatever the result.
                            if(progBarDialog!=null&&progBarDialog.isShowing()){
                                progBarDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSearchFailed(int errorCode, Object object, int fromCache) {

                            setdefView();
                            if(progBarDialog!=null&&progBarDialog.isShowing()){
                                progBarDialog.dismiss();
                            }
                        }
                    });
                    // The listener is set right after the search starts, so a tap opens the album
                    // screen even while details are still loading. It uses the same "contentid"
                    // string extra as the index list.
                    song_commodity_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, OnlineAlbumInfoActivity.class);
                            intent.putExtra("contentid","" + albumId);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        } else if (CommodityItemManager.SONY_WID.equals(wid)) {
            // Here the whole cid is passed as the album id without splitting, unlike the DINGFING
            // branch.
            String artistIds = mBillCommodityInfo.getCid();
            if (!TextUtils.isEmpty(artistIds)) {
                // In this branch the dialog is shown only when the request calls onLoad.
                if(progBarDialog==null) {
                    progBarDialog = new LoadingDialog(mContext, R.style.inputDialogTheme);
                }

                SonyManager.getInstance().requestTrackList("album", artistIds, new SonyManager.RequestTrackListListener() {
                    @Override
                    public void onLoad() {
                        progBarDialog.show();
                    }

                    @Override
                    public void onSuccess(SimpleOnlinePlaylist simpleOnlinePlaylist) {
                        // The cast expects an "album" request to return a SonyAlbumListBean; any
                        // other subtype throws ClassCastException.
                        SonyAlbumListBean sonyAlbumListBean = (SonyAlbumListBean) simpleOnlinePlaylist;
                        // This overwrites the bill's name with the album name. The track count is
                        // the size of the returned track list, so 12 tracks shows "12".
                        album_name.setText(sonyAlbumListBean.getName());
                        album_artist.setText(sonyAlbumListBean.getArtist());
                        song_count.setText(sonyAlbumListBean.getTrackList().size()+"");
                        Glide.with(mContext).load(sonyAlbumListBean.getNormal()).placeholder(R.drawable.default_playlist).into(album_cover);

                        if(progBarDialog!=null&&progBarDialog.isShowing()){
                            progBarDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {

                        // On failure only the dialog is dismissed; artist, count and cover keep
                        // the values from the layout or initLayout.
                        if(progBarDialog!=null&&progBarDialog.isShowing()){
                            progBarDialog.dismiss();
                        }
                    }
                });
            }
        }
    }


    private void initLayout() {

        // Inflated without a parent so the caller can attach it; CommodityItemManager takes it
        // through getView.
        song_commodity_item = View.inflate(mContext, R.layout.song_commodity_item,null);
        album_name = song_commodity_item.findViewById(R.id.album_name);
        album_artist = song_commodity_item.findViewById(R.id.album_artist);
        song_count = song_commodity_item.findViewById(R.id.song_count);
        unit_price = song_commodity_item.findViewById(R.id.unit_price);
        count = song_commodity_item.findViewById(R.id.count);
        album_cover = song_commodity_item.findViewById(R.id.album_cover);

        album_name.setText(mBillCommodityInfo.getName());
        // A money value of 0 hides the price line; any other value is shown after the unit_price
        // label with a ￥ sign.
        if (mBillCommodityInfo.getMoney() == 0) {
            unit_price.setVisibility(View.GONE);
        } else {
            unit_price.setText(mContext.getString(R.string.unit_price) + ":￥" + mBillCommodityInfo.getMoney());
            unit_price.setVisibility(View.VISIBLE);
        }
        // The quantity is shown for every item, even when getNumber is 0.
        count.setText(mContext.getString(R.string.quantity) + ":" + mBillCommodityInfo.getNumber());
    }
    /**
     * Fallback for a failed or empty lookup; the cover is left untouched.
     */
    private void setdefView() {
        album_artist.setText(mContext.getString(R.string.list_empty));
        song_count.setText(mContext.getString(R.string.list_empty));
    }

    @Override
    public View getView() {
        return song_commodity_item;
    }
}
