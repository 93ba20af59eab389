/*
 * Builds a full-screen popup for editing a menu: a paged drag-and-drop grid holds entries already
 * on the menu, and a second grid lists entries that can still be added. The constructor inflates
 * the layout, wires both adapters, then loads the saved id list for the chosen menu type; the
 * matching build method turns that list into the parallel labels and labelIds lists of missing
 * entries. Tapping a missing entry adds it to the paged grid, appends its id to selectedIds, saves
 * the list for the menu type and removes it from both lists. The popup actually shown is the inner
 * popupWindow, and every close control dismisses it.
 */
package com.zalvira.music.widget;

import app.menu.MenuPageAdapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.MenuListTool;
import com.zalvira.music.tools.NotchScreenUtils;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.SwapItemAdapter;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForBToTLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MenuPopupWindow extends PopupWindow {
    /**
     * Paged grid of entries already on the menu; it is bound in bindViews and fed by
     * MenuPageAdapter.
     */
    public PagedDragDropGrid dragGrid;

    public GridView gridView;

    /**
     * Ids of entries already on the menu, filled by the loadMenuData callbacks and appended to on
     * each tap; it stays null until a callback has run.
     */
    public List<Integer> selectedIds;
    /**
     * labels and labelIds are parallel: index i of each describes the same missing entry, and the
     * tapped grid position indexes both, so they must always be added to and removed from
     * together.
     */
    public List<String> labels;
    public List<Integer> labelIds;
    /**
     * One of MENU_LOCAL, MENU_LIST or MENU_ONLINE; any other value loads nothing, and taps then
     * save through the list-menu path.
     */
    public int menuType;

    public Context context;
    public MenuPageAdapter adapter;
    public SwapItemAdapter swapAdapter;

    public View contentView;
    /**
     * The window that holds contentView, is shown to the user, and is dismissed by the back
     * button, the slide gesture and the cancel button.
     */
    public PopupWindow popupWindow;
    public Resources resources;
    public SlidingFinishFrameForBToTLayout slidingLayout;

    /**
     * Menu type codes read by loadMenuData to choose what to load and by MenuItemClickListener to
     * choose where to save.
     */
    public static final int MENU_LOCAL = 1;
    public static final int MENU_LIST = 2;
    public static final int MENU_ONLINE = 3;

    public MenuPopupWindow(Context context, int menuType) {
        this.context = context;
        this.menuType = menuType;
        resources = this.context.getResources();

        // initViews must run first: it inflates the layout and binds dragGrid and gridView, which
        // the next lines dereference.
        initViews();

        adapter = new MenuPageAdapter(this.context,dragGrid,this);
        dragGrid.setAdapter(adapter);
        // The cast assumes the grid's parent in pop_drag is a LinearLayout; the grid's margins are
        // then cleared to zero.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dragGrid.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        dragGrid.setLayoutParams(lp);


        swapAdapter = new SwapItemAdapter(this.context);
        gridView.setAdapter(swapAdapter);
        gridView.setOnItemClickListener(new MenuItemClickListener());

        // Runs last because its callbacks write into swapAdapter, which must already exist.
        loadMenuData();
    }

    /**
     * Fetches the stored id strings for the current menuType, converts them to integers, and hands
     * swapAdapter the built list of entries that are still missing; an unknown type does nothing.
     */
    public void loadMenuData() {
        if ( menuType == MENU_LOCAL ) {
            MenuListTool.getInstance().getLocalAudioMenuStringList(list -> {
                selectedIds = MenuListTool.getInstance().stringList2IntegerList(list);
                swapAdapter.setData(buildLocalMenuItems(selectedIds));
            });
        } else if ( menuType == MENU_LIST ) {
            MenuListTool.getInstance().getListMenuStringList(new IContentProviderRealize.MenuListCallback() {
                @Override
                public void callback(List<String> stringList) {
                    selectedIds = MenuListTool.getInstance().stringList2IntegerList(stringList);
                    swapAdapter.setData(buildListMenuItems(selectedIds));
                }
            });
        } else if ( menuType == MENU_ONLINE ) {
            MenuListTool.getInstance().getOnlineSourceMenuStringList(new IContentProviderRealize.MenuListCallback() {
                @Override
                public void callback(List<String> stringList) {
                    selectedIds = MenuListTool.getInstance().stringList2IntegerList(stringList);
                    swapAdapter.setData(buildOnlineMenuItems(selectedIds));
                }
            });
        }
    }


    public int getMenuType() {
        return menuType;
    }

    /**
     * Entries are string resource ids, and each is offered only when absent from selectedIds, in
     * the fixed order artist, folder, album, playlist, file. For example, selectedIds holding the
     * artist and album ids yields folder, playlist, file. A null selectedIds yields empty lists.
     */
    public final List<String> buildListMenuItems(List<Integer> selectedIds) {
        labels = new ArrayList<>();
        labelIds = new ArrayList<>();

        String artistName = NameString.getResoucesString(context, R.string.artist_name);
        Integer artistId = R.string.artist_name;

        String folderName = NameString.getResoucesString(context, R.string.crum_title_volumes);
        Integer folderId = R.string.crum_title_volumes;

        String fileName = NameString.getResoucesString(context, R.string.file_name);
        Integer fileId = R.string.file_name;

        String albumName = NameString.getResoucesString(context, R.string.album_name);
        Integer albumId = R.string.album_name;

        String playListName = NameString.getResoucesString(context, R.string.playlist_name);
        Integer playlistId = R.string.playlist_name;

        if (selectedIds != null && !selectedIds.contains(artistId)) {
            labels.add(artistName);
            labelIds.add(artistId);
        }

        if (selectedIds != null && !selectedIds.contains(folderId)) {
            labels.add(folderName);
            labelIds.add(folderId);
        }

        if (selectedIds != null && !selectedIds.contains(albumId)) {
            labels.add(albumName);
            labelIds.add(albumId);
        }

        if (selectedIds != null && !selectedIds.contains(playlistId)) {
            labels.add(playListName);
            labelIds.add(playlistId);
        }

        if (selectedIds != null && !selectedIds.contains(fileId)) {
            labels.add(fileName);
            labelIds.add(fileId);
        }


        return labels;
    }

    /**
     * Same scheme for the local menu, in the order list, history, favourites, playlists, artists,
     * albums, album artist. Albums also need both Util product checks to be false, and album
     * artist needs album artist display to be enabled.
     */
    public final List<String> buildLocalMenuItems(List<Integer> selectedIds) {

        String crum_title_list = NameString.getResoucesString(context, R.string.listen_song_list);
        Integer crum_title_list_id = R.string.listen_song_list;

        String crum_title_history = NameString.getResoucesString(context, R.string.histroy_title);
        Integer crum_title_history_id = R.string.histroy_title;

        String crum_title_favorite = NameString.getResoucesString(context, R.string.favourited);
        Integer crum_title_favorite_id = R.string.favourited;

        String crum_title_playlists = NameString.getResoucesString(context, R.string.menu_playlists);
        Integer crum_title_playlists_id = R.string.menu_playlists;

        String crum_title_artists = NameString.getResoucesString(context, R.string.artist_all);
        Integer crum_title_artists_id = R.string.artist_all;

        String crum_title_albums = NameString.getResoucesString(context, R.string.crum_title_albums);
        Integer crum_title_albums_id = R.string.crum_title_albums;

        String crum_title_album_artist = NameString.getResoucesString(context, R.string.crum_title_album_artist);
        Integer crum_title_album_artist_id = R.string.crum_title_album_artist;

        labels = new ArrayList<>();
        labelIds = new ArrayList<>();

        if (selectedIds != null && !selectedIds.contains(crum_title_list_id)) {
            labels.add(crum_title_list);
            labelIds.add(crum_title_list_id);
        }

        if (selectedIds != null && !selectedIds.contains(crum_title_history_id)) {
            labels.add(crum_title_history);
            labelIds.add(crum_title_history_id);
        }

        if (selectedIds != null && !selectedIds.contains(crum_title_favorite_id)) {
            labels.add(crum_title_favorite);
            labelIds.add(crum_title_favorite_id);
        }

        if (selectedIds != null && !selectedIds.contains(crum_title_playlists_id)) {
            labels.add(crum_title_playlists);
            labelIds.add(crum_title_playlists_id);
        }

        if (selectedIds != null && !selectedIds.contains(crum_title_artists_id)) {
            labels.add(crum_title_artists);
            labelIds.add(crum_title_artists_id);
        }

        if (selectedIds != null && !selectedIds.contains(crum_title_albums_id) && !Util.checkAppIsProductCAYIN() && !Util.checkIsHarmonyCar()) {
            labels.add(crum_title_albums);
            labelIds.add(crum_title_albums_id);
        }

        if (selectedIds != null && !selectedIds.contains(crum_title_album_artist_id) && Util.checkIsEnableAlbumArtistListDisplay()) {
            labels.add(crum_title_album_artist);
            labelIds.add(crum_title_album_artist_id);
        }
        return labels;
    }

    /**
     * Each online entry appears only when it is not yet selected and its HiByFunctionTool
     * availability check passes; the second and third entries share the same check, so they appear
     * or hide together.
     */
    public final List<String> buildOnlineMenuItems(List<Integer> selectedIds) {
        labels = new ArrayList<>();
        labelIds = new ArrayList<>();

        String idCloud = NameString.getResoucesString(context, R.string.online_service_cloud);
        Integer idCloudId = R.string.online_service_cloud;

        String sonyHiRes = NameString.getResoucesString(context, R.string.sony_hires_title);
        Integer sonyHiResId = R.string.sony_hires_title;

        String sonyPlus = NameString.getResoucesString(context, R.string.sony_plus_title);
        Integer sonyPlusId = R.string.sony_plus_title;

        String tidalMusic = NameString.getResoucesString(context, R.string.tidal_service_account);
        Integer tidalMusicId = R.string.tidal_service_account;

        String qobuzMusic = NameString.getResoucesString(context, R.string.online_service_qobuz);
        Integer qobuzMusicId = R.string.online_service_qobuz;

        if (selectedIds != null && !selectedIds.contains(idCloudId)) {
            if (HiByFunctionTool.isHasHiFiMusic()) {
                labels.add(idCloud);
                labelIds.add(idCloudId);
            }
        }

        if (selectedIds != null && !selectedIds.contains(sonyHiResId)) {
            if (HiByFunctionTool.isHasSonyHires()) {
                labels.add(sonyHiRes);
                labelIds.add(sonyHiResId);
            }
        }

        if (selectedIds != null && !selectedIds.contains(sonyPlusId)) {
            if (HiByFunctionTool.isHasSonyHires()) {
                labels.add(sonyPlus);
                labelIds.add(sonyPlusId);
            }
        }

        if (selectedIds != null && !selectedIds.contains(tidalMusicId)) {
            if (HiByFunctionTool.isHasTidalMusic()) {
                labels.add(tidalMusic);
                labelIds.add(tidalMusicId);
            }
        }

        if (selectedIds != null && !selectedIds.contains(qobuzMusicId)) {
            if (HiByFunctionTool.isHasQobuzMusic()) {
                labels.add(qobuzMusic);
                labelIds.add(qobuzMusicId);
            }
        }
        return labels;
    }

    /**
     * Handles a tap on a missing entry; position indexes the adapter item, labels and labelIds
     * alike.
     */
    public class MenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String item = (String) swapAdapter.getItem(position);
            // The cloud and streaming library entries are refused with a toast while no user is
            // logged in, and nothing is changed.
            if ((item.equals(NameString.getResoucesString(context, R.string.crum_title_cloud))
                    || item.equals(NameString.getResoucesString(context, R.string.streaming_media_library))
            ) && !UserBaseinfo.getInstance(context).isLogin()) {
                ToastTool.setToast(context, NameString.getResoucesString(context, R.string.pls_login_first));
                return;
            }

            // Albums and album artist cannot be added while TelroTra is active or a client is
            // connected.
            if ((item.equals(NameString.getResoucesString(context, R.string.crum_title_albums))
                    || item.equals(NameString.getResoucesString(context, R.string.crum_title_album_artist)))
                    && (PlayerManager.getInstance().isTelroTra() || JNIManager.getInstance().haveClien())) {
                ToastTool.setToast(context, NameString.getResoucesString(context, R.string.hiby_link_tip));
                return;
            }


            if (adapter != null) {
                // The paged grid adapter receives the id as its decimal string.
                adapter.addMenuItem("" + labelIds.get(position));
            }

            if (selectedIds != null) {
                // This mutates the list loaded earlier, so the save below writes the full updated
                // set.
                selectedIds.add(labelIds.get(position));
            }

            //save data
            if (menuType == MENU_LOCAL) {
                MenuListTool.getInstance().saveLocalMenuStringListForIntegerList(selectedIds);
            } else if ( menuType == MENU_ONLINE ) {
                MenuListTool.getInstance().saveOnlineSrouceMenuStringListForIntegerList(selectedIds);
            } else {
                // MENU_LIST and any unrecognised type both reach this list-menu save.
                MenuListTool.getInstance().saveListMenuStringListForIntegerList(selectedIds);
            }

            // Both removals use the same position so the parallel lists stay aligned; the refresh
            // afterwards makes the tapped entry disappear from the grid.
            labels.remove(position);
            labelIds.remove(position);

            swapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates pop_drag with no parent and wires the back button and the bottom-to-top slide
     * gesture to dismiss the popup. It then creates the window before binding the child views.
     */
    public final void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        contentView = layoutInflater.inflate(R.layout.pop_drag, null);

        ImageView backIv = contentView.findViewById(R.id.backIv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is created later in this same initViews call, before any click can
                // arrive.
                popupWindow.dismiss();
            }
        });

        slidingLayout = (SlidingFinishFrameForBToTLayout) contentView.findViewById(R.id.sliding_towards_right_finish_container);
        slidingLayout.setOnSlidingFinish(new SlidingFinishFrameForBToTLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish(boolean isSlidingturnOff) {
                popupWindow.dismiss();
            }
        });

        createPopupWindow();

        bindViews(contentView);
    }

    public final void createPopupWindow()  {
        // The window starts at match-parent size; on API 24 and above the overridden
        // showAsDropDown replaces the height with the space below the anchor.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
            @Override
            public void showAsDropDown(View anchor, int xoff, int yoff) {
                // Example: a screen height of 2000 px, an anchor bottom at 300 px and a yoff of
                // -20 give 1700 + 20 = 1720 px. Below API 24 the height stays MATCH_PARENT.
                if (Build.VERSION.SDK_INT >= 24) {
                    Rect visibleFrame = new Rect();
                    anchor.getGlobalVisibleRect(visibleFrame);
                    int height;
                    // With a navigation bar shown, the display metrics height is used; without
                    // one, the real full screen height is used.
                    if (NotchScreenUtils.isShowNavBar(MenuPopupWindow.this.context)) {
                        height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                        height += Math.abs(yoff);
                    } else {
                        height = NotchScreenUtils.getRealHeight(MenuPopupWindow.this.context) - visibleFrame.bottom;
                        height += Math.abs(yoff);
                    }
                    try {
                        // On the device matched by Util.isM300 in portrait, 18 dp is added to the
                        // height and the list_view_space spacer is shown; any failure here is only
                        // logged.
                        if (Util.isM300() && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            height += Util.dip2px(context, 18);
                            View dummyView = contentView.findViewById(R.id.list_view_space);
                            if (Objects.nonNull(dummyView)) {
                                dummyView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Throwable e) {
                        HibyMusicSdk.printStackTrace(e);
                    }

                    try {
                        // subtract the status bar height on these manufacturers
                        String manufacturer = Build.MANUFACTURER;
                        // The status bar height is removed only above API 27 (O_MR1) on the two
                        // matched manufacturers. Exceptions here are swallowed, so the height
                        // computed so far is still applied.
                        if ("OnePlus".equals(manufacturer) && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                            height -= NotchScreenUtils.getStatusBarHeight(context);
                        }
                        if ("Xiaomi".equals(manufacturer) && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                            height -= NotchScreenUtils.getStatusBarHeight(context);
                        }
                    } catch (Exception e) {}
                    setHeight(height);
                }
                super.showAsDropDown(anchor, xoff, yoff);
            }
        };
        // Focusable plus outside-touchable lets a tap outside the popup or the back key close it;
        // PaintDrawable(0) gives a fully transparent background.
        popupWindow.setAnimationStyle(R.style.BottomInOutAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));
    }

    /**
     * Must run after inflation; the transparent selector hides the default pressed highlight on
     * the swap grid.
     */
    public void bindViews(View rootView) {

        dragGrid = (PagedDragDropGrid) rootView.findViewById(R.id.grid_view);
        gridView = (GridView) rootView.findViewById(R.id.swap_grid_view);
        gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View cancelView = rootView.findViewById(R.id.btn_cancel);
        cancelView.setOnClickListener(this::onCancelClicked);
    }

    private void onCancelClicked(View view) {
        popupWindow.dismiss();
    }

    /**
     * Only changes the stored type; the loaded entries are not rebuilt until loadMenuData is
     * called again.
     */
    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }
}
