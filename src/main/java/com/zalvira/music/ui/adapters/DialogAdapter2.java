/*
 * Fills the same bottom-dialog row layout as DialogAdapter, but each row comes from an Item that
 * carries its own icon resource id, so no matching on text is needed. The display flags and
 * divider handling work as in DialogAdapter, and getView sets the text, icon and divider every
 * time it binds a row.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.ViewHolder;

import java.util.List;

public class DialogAdapter2 extends BaseAdapter {
	private Context mContext;
	private List<Item> mItems;
	private LayoutInflater mInflater;
	/**
	 * Starts false. When true, the item icons are ignored and every row shows the default playlist
	 * icon.
	 */
	private boolean isShowingPlaylist;
	private boolean isShowLine_end = false;
	private boolean isShowLeft_ic = true;
	
	public DialogAdapter2(Context context, List<Item> list) {
		mContext = context;
		mItems = list;
		mInflater = LayoutInflater.from(context);
		isShowingPlaylist = false;
	}
	public DialogAdapter2(Context context, List<Item> list ,boolean isShowingPlaylist) {
		mContext = context;
		mItems = list;
		mInflater = LayoutInflater.from(context);
		this.isShowingPlaylist = isShowingPlaylist;
	}
	public DialogAdapter2(Context context, List<Item> list ,boolean isShowingPlaylist,boolean isShowLine_end) {
		mContext = context;
		mItems = list;
		mInflater = LayoutInflater.from(context);
		this.isShowingPlaylist = isShowingPlaylist;
		this.isShowLine_end = isShowLine_end;
	}

	public DialogAdapter2(Context context, List<Item> list ,boolean isShowingPlaylist,boolean isShowLine_end,boolean isShowLeft_ic) {
		mContext = context;
		mItems = list;
		mInflater = LayoutInflater.from(context);
		this.isShowingPlaylist = isShowingPlaylist;
		this.isShowLine_end = isShowLine_end;
		this.isShowLeft_ic = isShowLeft_ic;
	}
	
	public int getCount() {
		return mItems.size();
	}
	
	public Object getItem(int position) {
		return mItems.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	@Override  
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_dialog_bottom_layout, null);
		}
		final Item item = mItems.get(position);
		
		TextView textView = ViewHolder.get(convertView,R.id.context_txt);
		ImageView imageView = ViewHolder.get(convertView,R.id.context_ic);
		// The default icon is set before the mode check, so playlist mode shows it on every row.
		SkinManager.getInstance().setSrc(imageView, R.drawable.default_playlist);
		imageView.setVisibility(isShowLeft_ic ? View.VISIBLE : View.GONE);
		//去掉dialog底部分割线 start
		View viewLine = convertView.findViewById(R.id.divider_line);
		// Only the last row's divider is hidden, and only when isShowLine_end is false. Both
		// branches run so that recycled rows do not keep the previous state.
		if (mItems.size()-1 == position && !isShowLine_end) {
			viewLine.setVisibility(View.GONE);
		}else {
			viewLine.setVisibility(View.VISIBLE);
		}
		//去掉dialog底部分割线 end
		
		textView.setText(item.text);	
		if (!isShowingPlaylist) {
			// Zero means no icon was given, since 0 is never a valid resource id, and such rows
			// fall back to the song-info icon.
			if (item.icResId != 0) {
				SkinManager.getInstance().setSrc(imageView, item.icResId);
			} else {
                SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_song_info_nor);
			}
		}

        return convertView;  
    }
	
	/**
	 * Holds one menu entry: text is shown as the label and icResId chooses the icon. The fields
	 * are public and mutable, and changes appear only when the row is bound again.
	 */
	public static class Item {
		public int icResId;
		public String text;
		public View.OnClickListener onClickListener;
		
		public Item(int icResId, String text,View.OnClickListener onClickListener) {
			this.icResId = icResId;
			this.text = text;
			this.onClickListener = onClickListener;
		}
	}
}
