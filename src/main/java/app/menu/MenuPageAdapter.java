/*
 * Feeds a PagedDragDropGrid one page of menu tiles whose titles are string resource ids kept as
 * decimal strings. The constructor uses listener.getMenuType() to pick which MenuListTool list to
 * load. The load callback appends items to the shared items list and adds currentPage to pages.
 * Swaps and deletions rebuild selectedIndices from page 0 and save it through the MenuListTool
 * saver for the same menu type. Each tile is drawn by resolving its title as a string resource, on
 * a 4 by 4 grid.
 */
package app.menu;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.MenuListTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.MainMenuFragment;
import com.zalvira.music.widget.MenuPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuPageAdapter implements PagedDragDropGridAdapter {

    public Context context;
    public MenuPage currentPage;
    public List<MenuItem2> items;       //所有的item
    public List<MenuPage> pages = new ArrayList<>();     //所有的page
    public PagedDragDropGrid gridView;
    public MenuPopupWindow listener;

    /**
     * Scratch list that is cleared and refilled from the page 0 titles before every save. It holds
     * the parsed resource ids in grid order.
     */
    public List<Integer> selectedIndices = new ArrayList<>();

    public MenuPageAdapter(Context context, PagedDragDropGrid gridView, MenuPopupWindow listener)
    {
        this.context = context;
        this.gridView = gridView;
        this.listener=listener;
        currentPage = new MenuPage();
        items = new ArrayList<>();
        // initMenus reads listener, so listener must be assigned before this call and must not be
        // null.
        initMenus();
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void onInflated(final View view) {

    }

    /**
     * Each item gets its list position as id, the parsed integer as title text and
     * R.drawable.rounded_grid as type. For example, ids [7, 9] become items (0,"7") and (1,"9"). A
     * second call appends to items and adds the same currentPage object to pages again.
     */
    public final void loadMenu(List<String> menuList2)
    {
        List<String> menuList = menuList2;
        List<Integer> integers = MenuListTool.getInstance().stringList2IntegerList(menuList);
        for (int i = 0; i < integers.size(); i++)
            items.add(new MenuItem2(i, integers.get(i)+"", R.drawable.rounded_grid));

        currentPage.setItems(items);
        pages.add(currentPage);
    }

    /**
     * Same steps as loadMenu. Only the list chosen in initMenus differs.
     */
    public final void loadLocalMenu(List<String> menuList2)
    {
        List<String> menuList = menuList2;
        List<Integer> integers = MenuListTool.getInstance().stringList2IntegerList(menuList);

        for (int i = 0; i < integers.size(); i++)
            items.add(new MenuItem2(i, integers.get(i)+"", R.drawable.rounded_grid));

        currentPage.setItems(items);
        pages.add(currentPage);
    }

    /**
     * Same steps as loadMenu, reached for menu type 3.
     */
    public final void loadOnlineMenu(List<String> menuList2)
    {
        List<String> menuList = menuList2;
        List<Integer> integers = MenuListTool.getInstance().stringList2IntegerList(menuList);

        for (int i = 0; i < integers.size(); i++)
            items.add(new MenuItem2(i, integers.get(i)+"", R.drawable.rounded_grid));

        currentPage.setItems(items);
        pages.add(currentPage);
    }

    /**
     * Type 1 uses the local audio menu list, type 3 the online source list and any other value the
     * list menu. swapItems and deleteItem use the same mapping to choose the saver, so the loaded
     * list and the saved list match.
     */
    public final void initMenus() {
        if (listener.getMenuType()==1)
            MenuListTool.getInstance().getLocalAudioMenuStringList((menuList2)->MenuPageAdapter.this.loadLocalMenu(menuList2));
        else if (listener.getMenuType()==3)
            MenuListTool.getInstance().getOnlineSourceMenuStringList((menuList2)->MenuPageAdapter.this.loadOnlineMenu(menuList2));
        else
            MenuListTool.getInstance().getListMenuStringList((menuList2)->MenuPageAdapter.this.loadMenu(menuList2));
    }
    /**
     * Loads stored resource ids instead of asking MenuListTool. A skipped entry still uses up its
     * index, so ids can have gaps. For example, skipping index 1 of three entries leaves ids 0 and
     * 2.
     */
    public final void loadSavedMenu()
    {
        List<Integer> menuList = ShareprefenceTool.getInstance().getIntegerArray(MainMenuFragment.locationItemIdKey,this.context);
        if(menuList == null) return;
        for (int i = 0; i < menuList.size(); i++) {
            // When no user is logged in, entries for R.string.a24, R.string.domestication and
            // R.string.login_name are left out.
            if(UserBaseinfo.getInstance(context).isLogin() == false && (menuList.get(i).equals(R.string.a24) || menuList.get(i).equals(R.string.domestication)
                    || menuList.get(i).equals(R.string.login_name))) continue;
            // Read again for every stored entry. The GooglePlay channel also leaves out login_name
            // whether or not the user is logged in.
            String channel = Util.getAppMetaData(context, "UMENG_CHANNEL");
            if(channel.equals("GooglePlay") && menuList.get(i).equals(R.string.login_name)) continue;
            items.add(new MenuItem2(i, menuList.get(i)+"", R.drawable.rounded_grid));
        }
        currentPage.setItems(items);
        pages.add(currentPage);
    }

    public final MenuPage getPage(int position)
    {
        return pages.get(position);
    }

    public final MenuItem2 getItem(int position, int index)
    {
        return getPageItems(position).get(index);
    }

    public final List<MenuItem2> getPageItems(int pageIndex) {

        // An index past the end gives an empty list instead of throwing, so itemCountInPage
        // reports 0 for a missing page.
        if (pages.size() > pageIndex)
            return pages.get(pageIndex).getItems();
        else
            return Collections.emptyList();
    }


    @Override
    public void swapItems(int id, int indexA, int indexB) {
        getPage(id).swapItems(indexA, indexB);

        List<MenuItem2> menuItem = getPageItems(0);
        selectedIndices.clear();
        for (MenuItem2 item :menuItem) {
            int value = Integer.decode(item.getTitle());
            selectedIndices.add(value);
        }

        if (listener.getMenuType()==1)
            MenuListTool.getInstance().saveLocalMenuStringListForIntegerList(selectedIndices);
        else if (listener.getMenuType()==3)
            MenuListTool.getInstance().saveOnlineSrouceMenuStringListForIntegerList(selectedIndices);
        else
            MenuListTool.getInstance().saveListMenuStringListForIntegerList(selectedIndices);
    }

    @Override
    public int pageCount() {
        return pages.size();
    }

    @Override
    public int deleteDropZoneLocation() {
        return 2;
    }

    @Override
    public View view(final int page, final int index) {
        MenuItem2 item = getItem(page, index);
        View v = LayoutInflater.from(context).inflate(R.layout.menu_list_item, null);

        TextView itemText = (TextView) v.findViewById(R.id.itemText);
        // parseInt needs a numeric title. A non-numeric title passed to addMenuItem would throw
        // here.
        itemText.setText(context.getResources().getString(Integer.parseInt(item.getTitle())));

        if (page % 2 == 0) {
            onInflated(v);
            v.setClickable(true);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plain tap deletes the tile. deleteItem refuses when page 0 holds one item
                    // or fewer.
                    deleteItem(page, index);
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is handed to gridView.onLongClick, and its return value tells
                    // Android whether the event was consumed.
                    return gridView.onLongClick(v);
                }
            });

        }

        return v;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void onLayoutInflated(LinearLayout layout) {

    }

    @Override
    public void moveItemToPreviousPage(int id, int position) {
        final int nextPageIndex = id - 1;


        if (nextPageIndex >= 0) {
            MenuPage currentPage = getPage(id);
            MenuPage nextPage = getPage(nextPageIndex);
            MenuItem2 item = currentPage.popItem(position);
            nextPage.addItem(item);
        }
    }

    @Override
    public void moveItemToNextPage(int id, int position) {


        final int nextPageIndex = id + 1;


        if (nextPageIndex < pageCount()) {
            MenuPage currentPage = getPage(id);
            MenuPage nextPage = getPage(nextPageIndex);
            MenuItem2 item = currentPage.popItem(position);
            nextPage.addItem(item);
        }
    }

    @Override
    public void deleteItem(int id, int index) {
        List<MenuItem2> menuItem2s = getPageItems(0);
        if(menuItem2s.size() <= 1)
        {
            ToastTool.setToast(context,NameString.getResoucesString(context,R.string.main_menu_change_remind));

        }else {
            getPage(id).removeItem(index);
            // The grid is refreshed before the save, so the tile disappears even if saving fails
            // later.
            this.gridView.notifyDataSetChanged();

            selectedIndices.clear();
            List<MenuItem2> menuItem = getPageItems(0);
            for (MenuItem2 item :menuItem) {
                int value = Integer.decode(item.getTitle());
                selectedIndices.add(value);
            };

            if (listener.getMenuType()==1)
                MenuListTool.getInstance().saveLocalMenuStringListForIntegerList(selectedIndices);
            else if (listener.getMenuType()==3)
                MenuListTool.getInstance().saveOnlineSrouceMenuStringListForIntegerList(selectedIndices);
            else
                MenuListTool.getInstance().saveListMenuStringListForIntegerList(selectedIndices);

            // Clears this guide flag only when it is currently true.
            if(ShareprefenceTool.getInstance().getBooleanShareprefence("is_need_updata_audio_menulist_when_is_ShowGuidView",context,false)){
                ShareprefenceTool.getInstance().setBooleanSharedPreference("is_need_updata_audio_menulist_when_is_ShowGuidView",false,context);
            }
            // Asks the popup window to reload its menu data after the new order has been saved.
            if (null!=listener)
                listener.loadMenuData();

        }
    }

    @Override
    public int getPageWidth(int id) {
        return 0;
    }

    @Override
    public int itemCountInPage(int id) {
        return getPageItems(id).size();
    }

    @Override
    public Object getItemAt(int id, int index) {
        return null;
    }

    @Override
    public void printLayout() {
        int i = 0;
        for (MenuPage page : pages) {
            Log.d("Page", Integer.toString(i++));
            for (MenuItem2 item : page.getItems()) {
                Log.d("Item", item.getTitle());
            }
        }
    }

    @Override
    public boolean showRemoveDropZone() {
        return false;
    }

    @Override
    public boolean disableZoomAnimationsOnChangePage() {
        return false;
    }

    /**
     * The new id is the list size before adding, so with 3 items the new one gets id 3. Unlike a
     * and i, this saves nothing; it only refreshes the grid and sends configUpdateAction through
     * LocalBroadcastManager.
     */
    public void addMenuItem(String title)
    {
        int size = this.items.size();
        MenuItem2 menuItem = new MenuItem2(size,title, R.drawable.rounded_grid);
        this.items.add(menuItem);
        // After loading, currentPage already holds this same list. The call keeps the page
        // pointing at items, so the grid sees the new tile.
        this.currentPage.setItems(items);
        this.gridView.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.setAction(MainMenuFragment.configUpdateAction);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    @Override
    public int rowCount() {
        // Together with columnCount, this gives 16 tiles per page.
        return 4;
    }

    @Override
    public int columnCount() {
        return 4;
    }

}
