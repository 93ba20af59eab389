/*
 * Turns a list of plain label strings into rows of a bottom dialog menu, each row holding an
 * optional leading icon, the label and a divider line. The constructors only store the list and
 * three display flags, and getView reads them every time it binds a row. The icon is found by
 * comparing the row's text with localized strings from the app resources, so a label gets its icon
 * only if the caller took it from the same string resource. One entry also has its icon tinted
 * with a color that getSkinColor picks from the active theme.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DialogAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mItems = new ArrayList<String>();
	private LayoutInflater mInflater;
	/**
	 * When true, getView skips the text-to-icon lookup, so every row keeps the default playlist
	 * icon except the favourites row.
	 */
	private boolean isShowingPlaylist = false;
	/**
	 * When false, the divider under the final row is hidden, while rows above it always show
	 * theirs.
	 */
	private boolean isShowLine_end = false;
	/**
	 * Defaults to true. When false, the icon view is GONE so the label takes its space, though an
	 * icon is still assigned to it.
	 */
	private boolean isShowLeft_ic = true;
	/**
	 * Shortest form, in which the three flags keep their field defaults of false, false and true.
	 */
	public DialogAdapter(Context context, List<String> list) {
		mContext = context;
		mItems = list;
		mInflater = LayoutInflater.from(context);
		isShowingPlaylist = false;
	}
	public DialogAdapter(Context context, List<String> list ,boolean isShowingPlaylist) {
		mContext = context;
		mItems = list;
		mInflater = LayoutInflater.from(context);
		this.isShowingPlaylist = isShowingPlaylist;
	}
	/**
	 * Flags not passed keep their defaults, so the left icon stays visible.
	 */
	public DialogAdapter(Context context, List<String> list ,boolean isShowingPlaylist,boolean isShowLine_end) {
		mContext = context;
		mItems = list;
		mInflater = LayoutInflater.from(context);
		this.isShowingPlaylist = isShowingPlaylist;
		this.isShowLine_end = isShowLine_end;
	}

	public DialogAdapter(Context context, List<String> list ,boolean isShowingPlaylist,boolean isShowLine_end,boolean isShowLeft_ic) {
		mContext = context;
		mItems = list;
		mInflater = LayoutInflater.from(context);
		this.isShowingPlaylist = isShowingPlaylist;
		this.isShowLine_end = isShowLine_end;
		this.isShowLeft_ic = isShowLeft_ic;
	}

	/**
	 * 获取皮肤颜色
	 */
	private int getSkinColor(){
		// Returns a color resource id, not a resolved color, so the caller must resolve it. The
		// checks run in order: a saved theme "green" gives green_02; otherwise any custom theme
		// gives black_01; an empty saved theme with the system not in dark mode gives black_01;
		// everything else, such as dark mode with no saved theme, gives white_00.
		String skinName = SkinManager.getSavedTheme(mContext);
		if ("green".equals(skinName)) {
			return (R.color.green_02);
		}else if (SkinManager.getInstance().isCustomTheme()) {
			return (R.color.black_01);
		}else if (TextUtils.isEmpty(skinName) && !SkinManager.isSystemDarkMode(mContext))
		{
			return (R.color.black_01);
		}
		return (R.color.white_00);
	}
	
	/**
	 * The list is held by reference, not copied, so the row count follows the caller's list once
	 * notifyDataSetChanged is called.
	 */
	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	/**
	 * The position doubles as the id, so ids do not stay stable when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
		// Rows are recycled, and a new one is inflated without a parent only when there is none to
		// reuse. So every view property below must be set on each call to clear what the previous
		// row left behind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_dialog_bottom_layout, null);
		}
		String txt = mItems.get(position);
		
		TextView textView = ViewHolder.get(convertView,R.id.context_txt);
		ImageView imageView = ViewHolder.get(convertView,R.id.context_ic);

		// The icon is reset to the default first, and the favourites check and the lookup below
		// may then replace it.
		SkinManager.getInstance().setSrc(imageView, R.drawable.default_playlist);

		imageView.setVisibility(isShowLeft_ic ? View.VISIBLE : View.GONE);
		
		//去掉dialog底部分割线 start
		View viewLine = convertView.findViewById(R.id.divider_line);
		// With 3 items, position 2 is the last, so its divider is hidden unless isShowLine_end is
		// true. Both branches set visibility because a recycled view may carry the other state.
		if (mItems.size()-1 == position && !isShowLine_end) {
			viewLine.setVisibility(View.GONE);
		}else {
			viewLine.setVisibility(View.VISIBLE);
		}
		//去掉dialog底部分割线 end
		
		textView.setText(txt);	

		// Favourites gets its own icon before the mode check. In non-playlist mode every path of
		// the chain below assigns an icon, so this one stays only when isShowingPlaylist is true.
		if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.my_favourite))) {
			SkinManager.getInstance().setSrc(imageView, R.drawable.pop_add_ic_fav_nor);
		}
		// Each label is compared with its localized resource string in turn, and the first match
		// wins. Several labels share one icon, and a null or unmatched label reaches the final
		// else.
		if (!isShowingPlaylist) {
			// pick the icon that matches the item's text
			if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.songinformation))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_song_info_nor);
			}
			else if (txt != null && ( txt.equals(NameString.getResoucesString(mContext, R.string.add_to_songlist)) || txt.equals(NameString.getResoucesString(mContext, R.string.add_all_to_songlist)))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_add_to_songlist_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.delete_audio))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_delete_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.deletefromplaylist))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_delete_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.batchadd))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.batchadd);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.deletefromDB))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_delete_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.batch_management))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.filemanagement_icon_batchmanagement);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.copy))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.icon_copy);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.createfolder))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.icon_create_a_folder);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.cut))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.icon_cut);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.paste))) {
				imageView.setImageResource(R.drawable.icon_paste);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.rename))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.icon_rename);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.delete))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_delete_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.add_to_next_play))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_play_next_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.add_to_waitplay_songlist))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_add_to_waitplay_songlist_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.show_album_info))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_show_album_info_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.all_add_to_waitplay_songlist))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_add_to_waitplay_songlist_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.share_to))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_sharesong_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.setting_equalizer))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_eq_nor);
			}
			else if (txt != null && (txt.equals(NameString.getResoucesString(mContext, R.string.download_song)) || txt.equals(NameString.getResoucesString(mContext, R.string.download_all))) ) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.icon_download_song);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.deletefile))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_delete_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.match_cover_lrc_online))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_change_lrc_cover_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.send_to))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_sharesong_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.backup_playlist_to_local_absolute_path))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_create_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.backup_playlist_to_local_relative_pqth))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_create_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.remove_to_tidal_collection))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_delete_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.add_to_tidal_songlist))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_add_to_songlist_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.add_to_tidal_collection))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_add_ic_collection);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.tidal_credit_info))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_tidal_credit);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.audition_sony))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.audition);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.add_collection))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_add_ic_collection);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.connect))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.ic_connect);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.edit))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.icon_rename);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.change_volume))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.volume_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.show_artist_info))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_change_lrc_cover_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.hide))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_hide_folder);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.open_folder))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_song_info_nor);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, R.string.dmr_title))) {
				SkinManager.getInstance().setSrc(imageView, R.drawable.ic_iot_dlna);
				// Only this entry is tinted. getSkinColor yields a resource id, which getColor
				// turns into the actual color value the filter needs.
				imageView.setColorFilter(mContext.getResources().getColor(getSkinColor()));
			}
			else {
				// Unknown labels, including null, get the song-info icon instead of keeping the
				// default playlist icon.
				SkinManager.getInstance().setSrc(imageView, R.drawable.pop_ic_song_info_nor);
			}
			
		}

        return convertView;  
    }

}
