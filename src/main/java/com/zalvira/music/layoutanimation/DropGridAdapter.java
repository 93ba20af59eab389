/*
 * Feeds a paged drag-and-drop grid with menu entries whose names are string resource ids written
 * as decimal text. The constructor asks MenuListTool for the stored menu order of the window's
 * data source, and the callback turns those ids into items on a single page. Views on even pages
 * delete an entry on tap and pass long presses to the grid. Swaps and deletions rebuild the id
 * order from page 0 and save it through the saver that matches the same data source, so the stored
 * order follows what the grid shows.
 */
package com.zalvira.music.layoutanimation;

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
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.MenuListTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.ConfigFragment;
import com.zalvira.music.widget.DrapItemWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DropGridAdapter implements PagedDragDropGridAdapter {

	private Context context;
	/**
	 * Pages that the grid reads through pageCount and itemsInPage; the list stays empty until a
	 * load callback adds page1.
	 */
	private List<Page> pages = new ArrayList<Page>();
	private DrapItemWindow drapItemWindow;
	private PagedDragDropGrid gridview;
	/**
	 * Item list handed to page1; the load callbacks and addItem append to it.
	 */
	private List<Item> items;
	/**
	 * Reused buffer holding the id order that is passed to MenuListTool when saving; it is cleared
	 * before each rebuild.
	 */
	private List<Integer> loactionList = new ArrayList<Integer>();
	private Page page1;
	
	public DropGridAdapter(Context context,PagedDragDropGrid gridview,DrapItemWindow drapItemWindow) {
		this.context = context;
		this.gridview = gridview;
		this.drapItemWindow = drapItemWindow;
		page1 = new Page();
		items = new ArrayList<Item>();
		// loadItem has to run after page1 and items exist, because its callbacks write to both.
		loadItem();
	}
	private void initItem() {
		List<Integer> list = ShareprefenceTool.getInstance().getIntegerArray(ConfigFragment.menuOrderKey, context);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (UserBaseinfo.getInstance(context).isLogin()  || (!(list.get(i)).equals(R.string.dlna)&&!(list.get(i)).equals(R.string.dropbox)&&!(list.get(i)).equals(R.string.Baidu_Baohe))) {
					if((Util.getAppMetaData(context,"UMENG_CHANNEL").equals("GooglePlay"))&&((list.get(i)).equals(R.string.Baidu_Baohe))){
					}else{
						items.add(new Item(i,""+list.get(i),R.drawable.ic_launcher));
					}
				}
			}
			page1.setItems(items);
			pages.add(page1);
		}
	}
	/**
	 * Picks the menu by drapItemWindow.getDataSource(): 1 loads the local audio menu, 3 the online
	 * source menu, and any other value the list menu. The three callbacks differ only in which
	 * list they receive.
	 */
	private void loadItem(){
		if (drapItemWindow.getDataSource() == 1) {
			MenuListTool.getInstance().getLocalAudioMenuStringList(new IContentProviderRealize.MenuListCallback() {
				@Override
				public void callback(List stringList) {
					List<Integer> list =  MenuListTool.getInstance().stringList2IntegerList(stringList);
					// Each id becomes an item named by its decimal text, so id 42 gives the name
					// "42"; view and swapItems parse that text back to the id.
					for (int i = 0; i < list.size(); i++) {
						items.add(new Item(i,""+list.get(i),R.drawable.ic_launcher));
					}
					page1.setItems(items);
					pages.add(page1);
				}
			});
		}else if (drapItemWindow.getDataSource() == 3){
			MenuListTool.getInstance().getOnlineSourceMenuStringList(new IContentProviderRealize.MenuListCallback() {

				@Override
				public void callback(List stringList) {
					List<Integer> list =  MenuListTool.getInstance().stringList2IntegerList(stringList);
					for (int i = 0; i < list.size(); i++) {
						items.add(new Item(i,""+list.get(i),R.drawable.ic_launcher));
					}
					page1.setItems(items);
					pages.add(page1);
				}
			});
		}else{
			MenuListTool.getInstance().getListMenuStringList(new IContentProviderRealize.MenuListCallback() {
				@Override
				public void callback(List stringList) {
					List<Integer> list =  MenuListTool.getInstance().stringList2IntegerList(stringList);
					for (int i = 0; i < list.size(); i++) {
						items.add(new Item(i,""+list.get(i),R.drawable.ic_launcher));
					}
					page1.setItems(items);
					pages.add(page1);
				}
			});
		}
	}

	@Override
	public int pageCount() {
		return pages.size();
	}

	private List<Item> itemsInPage(int pageNumber) {
		// An out-of-range page number, including any page before a callback has added page1,
		// yields an empty list, so the item count reads 0.
		if (pages.size() > pageNumber ) {
			return pages.get(pageNumber).getItems();
		}
		return Collections.emptyList();
	}

	@Override
	public View view(final int page, final int index) {
		final Item item = getItem(page, index);
		
		final View view = LayoutInflater.from(context).inflate(R.layout.swap_item_view, null);
		
		TextView textView = (TextView)view.findViewById(R.id.textView1);
		// The name is parsed back to the resource id to look up the label text.
		textView.setText(context.getResources().getString(Integer.parseInt(item.getName())));
		
		// Only even page numbers get the tap and long-press handlers; page 0 qualifies.
		if (page%2 == 0) {
			setViewBackground(view);
			view.setClickable(true);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A tap removes the entry through deleteItem, which refuses to remove the last
					// remaining entry.
					deleteItem(page, index);
				}
			});
			
			view.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// The long press is passed to the grid's own long-click handling.
					return gridview.onLongClick(v);
				}
			});
		}
		
		return view;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setViewBackground(LinearLayout view2){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			
		}
		else {
			
		}
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setViewBackground(View view2){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			
		}
		else {
			
		}
	}

	@Override
	public Object getItemAt(int page, int index) {
		return null;
	}
	
	private Item getItem(int page, int index){
		// List.get throws IndexOutOfBoundsException when index is past the end of the page's
		// items, and on the empty list returned for a missing page.
		return itemsInPage(page).get(index);
	}

	/**
	 * rowCount and columnCount describe a grid of four rows by four columns on each page.
	 */
	@Override
	public int rowCount() {
		return 4;
	}

	@Override
	public int columnCount() {
		return 4;
	}

	@Override
	public int itemCountInPage(int page) {
		return itemsInPage(page).size();
	}

	@Override
	public int getPageWidth(int pageNumber) {
		return 0;
	}

	@Override
	public int deleteDropZoneLocation() {
		return 2;
	}

	@Override
	public boolean showRemoveDropZone() {
		return false;
	}

	@Override
	public void printLayout() {
		int pageNumber = 0;
		for (Page page : pages) {
			Log.d("Page", Integer.toString(pageNumber++));
			for (Item item : page.getItems()) {
				Log.d("Item", item.getName());
			}
		}
	}
	
	private Page getPage(int page) {
		return pages.get(page);
	}

	@Override
	public void swapItems(int page, int index1, int index2) {
		getPage(page).swapItems(index1, index2);
		
		// Only page 0 is written back, whichever page the swap happened on.
		List<Item> items = itemsInPage(0);
		loactionList.clear();
		for (Item item : items) {
			// Integer.decode reads the decimal text written by the load callbacks.
			loactionList.add(Integer.decode(item.getName()));
		}
		if (drapItemWindow.getDataSource() == 1) {
			MenuListTool.getInstance().saveLocalMenuStringListForIntegerList(loactionList);
		}else if (drapItemWindow.getDataSource() == 3){
			MenuListTool.getInstance().saveOnlineSrouceMenuStringListForIntegerList(loactionList);
		}else{
			MenuListTool.getInstance().saveListMenuStringListForIntegerList(loactionList);
		}
	}
	
	@Override
	public void moveItemToPreviousPage(int initialPage, int index) {
		// At page 0, previousPage is -1 and nothing moves.
		int previousPage = initialPage - 1;
		if(previousPage >= 0) {
			Page p1 = getPage(initialPage);
			Item item = p1.removeItem(index);
			getPage(previousPage).addItem(item);
		}
	}

	@Override
	public void moveItemToNextPage(int initialPage, int index) {
		int nextPage = initialPage + 1;
		// On the last page, nextPage equals pageCount and nothing moves.
		if(nextPage < pageCount()) {
			Page p1 = getPage(initialPage);
			Item item = p1.removeItem(index);
			getPage(nextPage).addItem(item);
		}
	}

	@Override
	public void deleteItem(int page, int index) {
		// The minimum-size check always reads page 0, whatever page is passed.
		List<Item> items = itemsInPage(0);
		// With one entry or fewer, the delete is refused and a failure toast is shown, so deleting
		// here cannot empty page 0.
		if (items.size() > 1) {
			getPage(page).deleteItem(index);
			gridview.notifyDataSetChanged();
			loactionList.clear();
			for (Item item : items) {
				loactionList.add(Integer.decode(item.getName()));
			}
			// Saves the rebuilt order through the saver for the same data source that loadItem
			// used.
			if (drapItemWindow.getDataSource() == 1) {
				MenuListTool.getInstance().saveLocalMenuStringListForIntegerList(loactionList);
			}else if (drapItemWindow.getDataSource() == 3){
				MenuListTool.getInstance().saveOnlineSrouceMenuStringListForIntegerList(loactionList);
			}else{
				MenuListTool.getInstance().saveListMenuStringListForIntegerList(loactionList);
			}
			// After a deletion, the guide-view flag asking for a menu list update is cleared if it
			// was set.
			if(ShareprefenceTool.getInstance().getBooleanShareprefence("is_need_updata_audio_menulist_when_is_ShowGuidView",context,false)){
				ShareprefenceTool.getInstance().setBooleanSharedPreference("is_need_updata_audio_menulist_when_is_ShowGuidView",false,context);
			}
			if (drapItemWindow != null) {
				// The window rebuilds its grid layout once the saved order has changed.
				drapItemWindow.LoadGridLayout();
			}
		}else{
			ToastTool.setToast(context, NameString.getResoucesString(context, R.string.delete_faile));
		}

	}

	@Override
	public boolean disableZoomAnimationsOnChangePage() {
		return false;
	}
	
	public void addItem(String name) {
		// The new item takes the current size as its index; with 5 items already present it gets
		// index 5, the last position.
		int index = items.size();
		items.add(new Item(index, name, R.drawable.ic_launcher));
		page1.setItems(items);
		gridview.notifyDataSetChanged();
		Intent intent = new Intent();
		intent.setAction(ConfigFragment.updateAction);
		// Broadcasts ConfigFragment.updateAction so that receivers registered for that action can
		// refresh.
		context.sendBroadcast(intent);
	}
}
