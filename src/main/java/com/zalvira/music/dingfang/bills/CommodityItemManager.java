/*
 * Picks and builds the view for one purchased item from the bill's wid and type. The HIBY wid gets
 * a simple commodity_item card. The DINGFING wid hands song and album types to SongCommodityItem
 * or AlbumCommodityItem. The SONY_WID wid builds a simple card for type 1 and delegates types 2
 * and 3. The choice is made once in the constructor, and getView only returns the result.
 */
package com.zalvira.music.dingfang.bills;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.commodity.BillCommodityInfo;

public class CommodityItemManager {

    private static final String TAG = "CommodityItemManager";
    private final String HIBY = "a1b2c3d4e5f6g7";
    /**
     * Public because AlbumCommodityItem compares its wid against these two constants to pick its
     * lookup source.
     */
    public static final String DINGFING = "a2b3c4d5e6f7g8";
    public static final String SONY_WID = "a3b4c5d6e7f8g9";


    /**
     * These are the codes stored in currentType. They are the manager's own values, not the raw
     * getType numbers, which mean different things for each wid.
     */
    private final int SONG = 1;
    private final int ALBUM = 2;
    private final int VIP = 3;
    private final int MQA = 4;
    private final int OTHER = 5;
    private int currentType;
    private View currentView;
    private BillCommodityInfo mBillCommodityInfo;


    public CommodityItemManager(Context context,BillCommodityInfo billCommodityInfo) {
        this.mBillCommodityInfo = billCommodityInfo;
        String wid = billCommodityInfo.getWid();
        // A wid that matches none of the three constants, including null, leaves currentView null.
        if(HIBY.equals(wid)){
            currentType =3;
            currentView = View.inflate(context, R.layout.commodity_item,null );
            TextView album_type = currentView.findViewById(R.id.type_tv);
            TextView album_name = currentView.findViewById(R.id.name_tv);
            TextView unit_price = currentView.findViewById(R.id.price_tv);
            View sony_logo = currentView.findViewById(R.id.sony_logo);
            sony_logo.setVisibility(View.VISIBLE);
            // Type 3 gets one fixed label and every other type gets another. The name and price
            // come straight from the bill, with the price shown as a ￥ sign followed by getMoney's
            // string form.
            if(billCommodityInfo.getType()==3){
                album_type.setText("示例音乐");
            }else {
                album_type.setText("HiFi音乐");
            }
            album_name.setText(billCommodityInfo.getName());
            unit_price.setText("￥"+billCommodityInfo.getMoney());
        }else if(DINGFING.equals(wid)){
            int type = billCommodityInfo.getType();
            // For this wid, 1 is a song and 2 is an album; any other type leaves currentView null,
            // so getView returns null.
            switch (type){
                case 1:
                    currentType = SONG;
                    CommodityItemBase song_commodity_item = new SongCommodityItem(context,billCommodityInfo);
                    currentView = song_commodity_item.getView();
                    break;/** 单曲*/
                case 2:
                    currentType = ALBUM;
                    CommodityItemBase album_commodity_item = new AlbumCommodityItem(context,billCommodityInfo);
                    currentView = album_commodity_item.getView();
                    break;/** 专辑*/
                default:
                    currentType = OTHER;
                    break;
            }
        }else if(SONY_WID.equals(wid)){
            int type = billCommodityInfo.getType();

            // The numbering differs from the DINGFING branch: here 2 is an album and 3 is a song,
            // while 1 builds the simple card with the logo shown.
            switch (type){
                case 1:
                    currentType = VIP;
                    currentView = View.inflate(context, R.layout.commodity_item,null );
                    TextView album_type = currentView.findViewById(R.id.type_tv);
                    TextView album_name = currentView.findViewById(R.id.name_tv);
                    TextView unit_price = currentView.findViewById(R.id.price_tv);
                    View sony_logo = currentView.findViewById(R.id.sony_logo);
                    sony_logo.setVisibility(View.VISIBLE);
                    album_type.setText("索尼精选");
                    album_name.setText(billCommodityInfo.getName());
                    unit_price.setText("￥"+billCommodityInfo.getMoney());
                    break;
                case 2:
                    currentType = ALBUM;
                    CommodityItemBase album_commodity_item = new AlbumCommodityItem(context,billCommodityInfo);
                    currentView = album_commodity_item.getView();
                    break;
                case 3:
                    currentType = SONG;
                    CommodityItemBase song_commodity_item = new SongCommodityItem(context,billCommodityInfo);
                    currentView = song_commodity_item.getView();
                    break;
                default:
                    currentType = OTHER;
                    break;
            }
        }
    }

    /**
     * Returns null when the wid or type matched no branch that builds a view.
     */
    public View getView() {
        return currentView;
    }
}
