/*
 * Shows a popup for editing which entries a music menu offers: a drag-drop grid holds the entries
 * already added, and a plain grid lists the ones that can still be added. The constructor inflates
 * the layout, builds the inner popup, wires both adapters and then loads the saved menu for the
 * chosen data source (local, list or online) through MenuListTool callbacks. Each callback
 * converts the saved strings into string-resource ids, keeps them in mList_MenuInt and fills the
 * plain grid with the known ids that list lacks. Tapping a plain-grid entry moves it into the
 * drag-drop grid, appends it to mList_MenuInt and saves that list back for the same source.
 */
package com.zalvira.music.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.zalvira.music.R;
import com.zalvira.music.layoutanimation.DropGridAdapter;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.MenuListTool;
import com.zalvira.music.tools.NotchScreenUtils;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.SwapItemAdapter;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForBToTLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Although it extends PopupWindow, the window that is built, shown and dismissed here is the
 * public inner popupwindow field, which wraps rootView.
 */
public class DrapItemWindow  extends PopupWindow {
    public SwapItemAdapter mSwapItemAdapter;
    private GridView mGridView_NotAdds;
    private PagedDragDropGrid mGridView_Adds;
    public static final int DATA_MENU_SOURCE_LOCAL = 1;
    public static final int DATA_MENU_SOURCE_LIST = 2;
    public static final int DATA_MENU_SOURCE_ONLINE = 3;
    /**
     * Holds one of the DATA_MENU_SOURCE values; a value outside them makes LoadGridLayout load
     * nothing, while a click then saves through the list-menu branch.
     */
    private int mData_Source = DATA_MENU_SOURCE_LOCAL;


    /**
     * Ids of the entries currently added, as string-resource ids; null until a load callback runs,
     * and this same list is appended to and saved on each click.
     */
    private List<Integer> mList_MenuInt;
    private DropGridAdapter adapter;
    public PopupWindow popupwindow;
    public View rootView;
    private Context mContext;
    private SlidingFinishFrameForBToTLayout mSFFrameLayout;
    private Resources mResources;
    /**
     * Order matters: init() must run first because the adapters are attached to grids that initUI
     * looks up, and mSwapItemAdapter must exist before LoadGridLayout's callback fills it.
     */
    public DrapItemWindow(Context mContext, int source) {
        this.mContext = mContext;
        this.mData_Source = source;
        mResources = this.mContext.getResources();
        init();
        adapter = new DropGridAdapter(mContext,mGridView_Adds, this);
        mGridView_Adds.setAdapter(adapter);
        // The cast requires the drag-drop grid's layout params to be LinearLayout params, or a
        // ClassCastException is thrown; its margins are then reset to zero.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mGridView_Adds.getLayoutParams();
        params.setMargins(0,0,0,0);
        mGridView_Adds.setLayoutParams(params);
        mSwapItemAdapter = new SwapItemAdapter(mContext);
        mGridView_NotAdds.setAdapter(mSwapItemAdapter);
        mGridView_NotAdds.setOnItemClickListener(new GridViewOnItemclickListener());
        LoadGridLayout();
    }
    public int getDataSource() {
        return this.mData_Source;
    }

    /**
     * Only stores the value; LoadGridLayout has to be called afterwards for the grids to reflect
     * the new source.
     */
    public void setDataSource(int source) {
        this.mData_Source = source;
    }

    /**
     * Each branch fetches the stored menu strings for its source, converts them to ids and hands
     * the matching remain-item builder's result to mSwapItemAdapter; that builder also replaces
     * defualtItems and defualtItemsId, which the click listener indexes.
     */
    public void LoadGridLayout() {
        if (mData_Source == DATA_MENU_SOURCE_LOCAL)
           MenuListTool.getInstance().getLocalAudioMenuStringList(new IContentProviderRealize.MenuListCallback() {
               @Override
               public void callback(List<String> list) {
                   mList_MenuInt = MenuListTool.getInstance().stringList2IntegerList(list);
                   mSwapItemAdapter.setData(getLocalRemainItem(mList_MenuInt)); // 设置总的适配器
               }
           });

        else if (mData_Source == DATA_MENU_SOURCE_LIST)
            MenuListTool.getInstance().getListMenuStringList(new IContentProviderRealize.MenuListCallback() {
                @Override
                public void callback(List<String> list) {
                    mList_MenuInt = MenuListTool.getInstance().stringList2IntegerList(list);
                    mSwapItemAdapter.setData(getListRemainItem(mList_MenuInt)); // 设置总的适配器
                }
            });
        else if (mData_Source == DATA_MENU_SOURCE_ONLINE) {
            MenuListTool.getInstance().getOnlineSourceMenuStringList(new IContentProviderRealize.MenuListCallback() {
                @Override
                public void callback(List<String> list) {
                    mList_MenuInt = MenuListTool.getInstance().stringList2IntegerList(list);
                    mSwapItemAdapter.setData(getOnlineSourceRemainItem(mList_MenuInt)); // 设置总的适配器
                }
            });
        }
    }

    /**
     * defualtItems and defualtItemsId are parallel lists: index i in each describes the same
     * plain-grid entry, so one click position indexes both, and every remain-item builder replaces
     * the two together.
     */
    private List<String> defualtItems;
    private List<Integer> defualtItemsId;

    /**
     * 获取剩余未选择的菜单项（音乐在线数据源）
     */
    private List<String> getOnlineSourceRemainItem(List<Integer> mList_MenuInt) {

        defualtItems = new ArrayList<String>();
        defualtItemsId = new ArrayList<Integer>();

        String item_dingfang = NameString.getResoucesString(mContext, R.string.hifi_music);
        String item_tidal = NameString.getResoucesString(mContext, R.string.tidal);
        String item_qobuz = NameString.getResoucesString(mContext, R.string.qobuz);

        // An online entry is offered only when the saved list exists, lacks its id and its Util
        // feature check passes; when mList_MenuInt is null both lists stay empty. Order is hifi,
        // tidal, qobuz.
        if ((null != mList_MenuInt) && !mList_MenuInt.contains(R.string.hifi_music) && Util.checkIsLoadDingFangContent()) {
            defualtItems.add(item_dingfang);
            defualtItemsId.add(R.string.hifi_music);
        }



        if ((null != mList_MenuInt) && !mList_MenuInt.contains(R.string.tidal) && Util.checkIsLoadTidalContent()) {
            defualtItems.add(item_tidal);
            defualtItemsId.add(R.string.tidal);
        }

        if ((null != mList_MenuInt) && !mList_MenuInt.contains(R.string.qobuz) && Util.checkIsLoadQobuzContent()) {
            defualtItems.add(item_qobuz);
            defualtItemsId.add(R.string.qobuz);
        }
        return defualtItems;
    }

    /**
     * 获取剩余未选择的菜单项（最喜爱、最近播放、自定义或其他等列表数据源）
     */
    private List<String> getListRemainItem(List<Integer> mList_MenuInt) {

        defualtItems = new ArrayList<String>();
        defualtItemsId = new ArrayList<Integer>();
        String item_favourite = NameString.getResoucesString(mContext, R.string.my_favourite);
        String item_recently_play= NameString.getResoucesString(mContext, R.string.recently_playlist);
        String item_songlist = NameString.getResoucesString(mContext, R.string.songlistString);


        // For example, a saved list holding only my_favourite yields recently_playlist then
        // songlistString, with their ids at the same indexes in defualtItemsId.
        if ((null != mList_MenuInt) && !mList_MenuInt.contains(R.string.my_favourite)) {
            defualtItems.add(item_favourite);
            defualtItemsId.add(R.string.my_favourite);
        }

        if ((null != mList_MenuInt) && !mList_MenuInt.contains(R.string.recently_playlist)) {
            defualtItems.add(item_recently_play);
            defualtItemsId.add(R.string.recently_playlist);
        }

        if ((null != mList_MenuInt) && !mList_MenuInt.contains(R.string.songlistString)) {
            defualtItems.add(item_songlist);
            defualtItemsId.add(R.string.songlistString);
        }

        return defualtItems;
    }

    /**
     * 获取剩余未选择的菜单项（本地音乐数据源）
     */
    private List<String> getLocalRemainItem(List<Integer> mList_MenuInt) {

        String item_song = NameString.getResoucesString(mContext, R.string.song);
        String item_artist = NameString.getResoucesString(mContext, R.string.artist);
        String item_style = NameString.getResoucesString(mContext, R.string.style);
        String item_album = NameString.getResoucesString(mContext, R.string.album);
        String item_folder = NameString.getResoucesString(mContext, R.string.folder_name);
        String item_ncm = NameString.getResoucesString(mContext, R.string.private_cloud);
        String item_album_artist = NameString.getResoucesString(mContext, R.string.album_artist);

        defualtItems = new ArrayList<String>();
        defualtItemsId = new ArrayList<Integer>();

        if ((null != mList_MenuInt) && !mList_MenuInt.contains(R.string.song)) {
                defualtItems.add(item_song);
                defualtItemsId.add(R.string.song);
        }

        if ((null != mList_MenuInt) && !mList_MenuInt.contains(R.string.artist)) {
                defualtItems.add(item_artist);
                defualtItemsId.add(R.string.artist);
        }

        if ((null != mList_MenuInt) && !mList_MenuInt.contains(R.string.style)) {
                defualtItems.add(item_style);
                defualtItemsId.add(R.string.style);
        }

        if ((null != mList_MenuInt) && !mList_MenuInt.contains(R.string.album)) {
                defualtItems.add(item_album);
                defualtItemsId.add(R.string.album);
        }



        if ((null != mList_MenuInt) && !mList_MenuInt.contains(R.string.folder_name)) {
                defualtItems.add(item_folder);
                defualtItemsId.add(R.string.folder_name);
        }

        if ((null != mList_MenuInt) && !mList_MenuInt.contains(R.string.private_cloud)) {
	        // The private-cloud entry is left out when Util.checkAppIsProductN6MK2() is true, even
	        // though the saved list lacks it.
	        if (!Util.checkAppIsProductN6MK2()) {
		        defualtItems.add(item_ncm);
		        defualtItemsId.add(R.string.private_cloud);
	        }
        }

	    // Album artist additionally needs Util.checkIsEnableAlbumArtistListDisplay() to be true.
	    if ((null != mList_MenuInt) && !mList_MenuInt.contains(R.string.album_artist) && Util.checkIsEnableAlbumArtistListDisplay()) {
		    defualtItems.add(item_album_artist);
		    defualtItemsId.add(R.string.album_artist);
	    }


        return defualtItems;
    }




    private void init() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.widget_drap_view_layout, null);
        mSFFrameLayout = (SlidingFinishFrameForBToTLayout)rootView.findViewById(R.id.container_sliding_finish) ;
        // Reaching the end of the slide dismisses the popup regardless of the isFinish value.
        mSFFrameLayout.setOnSlidingFinish(new SlidingFinishFrameForBToTLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish(boolean isFinish) {
                popupwindow.dismiss();
            }
        });
        // initPopupwindow has to follow the inflate because the popup is built around rootView.
        initPopupwindow();
        initUI(rootView);
    }

    private void initPopupwindow()
    {
        popupwindow = new PopupWindow(rootView,  ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT){
            @Override
            public void showAsDropDown(View anchor, int xoff, int yoff) {
                // On API 24 and later the height is recalculated on each show so the popup runs
                // from the anchor's visible bottom edge to the screen bottom, using the
                // display-metrics height when the navigation bar is shown and the real screen
                // height otherwise; e.g. height 2000, rect.bottom 300, yoff -20 gives 2000 - 300 +
                // 20 = 1720. Earlier versions keep the MATCH_PARENT height.
                if (Build.VERSION.SDK_INT >= 24) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                //根据导航栏是否显示计算anchor下方的弹框高度
                int h = NotchScreenUtils.isShowNavBar(mContext) ?
                        anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom + Math.abs(yoff) : NotchScreenUtils.getRealHeight(mContext) - rect.bottom + Math.abs(yoff);
                setHeight(h);
            }
                super.showAsDropDown(anchor, xoff, yoff);
            }
        };
        popupwindow.setAnimationStyle(R.style.popview_animation);
        //处理点击事件
        //如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new PaintDrawable(0));
    }



    void initUI(View view) {


        mGridView_Adds = (PagedDragDropGrid) view.findViewById(R.id.gridview);
        mGridView_NotAdds = (GridView) view.findViewById(R.id.mgridview);
        // A transparent selector removes the pressed highlight from the plain grid.
        mGridView_NotAdds.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private   class GridViewOnItemclickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both guards compare the displayed name with resource strings, so they match only
            // when the text equals the current locale's string exactly.
            String menuItemName = (String) mSwapItemAdapter.getItem(position);
            //没有登录时屏蔽点击百合和dropbox菜单项
            if ((menuItemName.equals(NameString.getResoucesString(mContext, R.string.Baidu_Baohe)) || menuItemName.equals(NameString.getResoucesString(mContext, R.string.dropbox))) && (!UserBaseinfo.getInstance(mContext).isLogin())) {
                ToastTool.setToast(mContext, NameString.getResoucesString(mContext, R.string.login_hiby_acount));
                // A blocked click returns before either grid, either list or the saved menu
                // changes.
                return;
            } else if ((menuItemName.equals(NameString.getResoucesString(mContext, R.string.private_cloud)) || menuItemName.equals(NameString.getResoucesString(mContext, R.string.album_artist)))
                    && (PlayerManager.getInstance().isTelroTra() || JNIManager.getInstance().haveClien())) {
                //同屏状态下不支持这些菜单项
                ToastTool.setToast(mContext, NameString.getResoucesString(mContext, R.string.telrotra_not_support));
                return;
            }
            // The id goes to the drag-drop adapter as its decimal string, is appended to
            // mList_MenuInt, and the whole list is saved for the source; any source other than
            // LOCAL or ONLINE saves through the list-menu call.
            if (null != adapter)
                adapter.addItem(defualtItemsId.get(position) + "");
            // If no load callback has run yet, mList_MenuInt is null, the append is skipped and
            // null is what gets saved.
            if (null != mList_MenuInt)
                mList_MenuInt.add(defualtItemsId.get(position));

            if (mData_Source == DATA_MENU_SOURCE_LOCAL)
                MenuListTool.getInstance().saveLocalMenuStringListForIntegerList(mList_MenuInt);
            else if (mData_Source == DATA_MENU_SOURCE_ONLINE) {
                MenuListTool.getInstance().saveOnlineSrouceMenuStringListForIntegerList(mList_MenuInt);
            } else
                MenuListTool.getInstance().saveListMenuStringListForIntegerList(mList_MenuInt);

            // Removing the same index from both lists keeps them aligned, so the next click's
            // position still finds the matching id.
            defualtItems.remove(position);
            defualtItemsId.remove(position);

            mSwapItemAdapter.notifyDataSetChanged();

        }
    }
}
