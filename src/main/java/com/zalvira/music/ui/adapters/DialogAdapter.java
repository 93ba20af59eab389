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

/**
 * Row adapter for a list of plain strings. Each row's icon is picked by comparing its text with
 * localized resource strings, so the caller must build the items from the same resources under the
 * current locale. Otherwise no entry matches and the row falls back to the default icon.
 */
public class DialogAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mItems = new ArrayList<String>();
	private LayoutInflater mInflater;
	private boolean isShowingPlaylist = false;
	private boolean isShowLine_end = false;
	private boolean isShowLeft_ic = true;
	public DialogAdapter(Context context, List<String> list) {
		mContext = context;
		// The caller's list is kept by reference, not copied, so later edits to it show up after
		// notifyDataSetChanged. A null list makes getCount throw.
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
		String skinName = SkinManager.getSavedTheme(mContext);
		if ("green".equals(skinName)) {
			return (2131099831);
		}else if (SkinManager.getInstance().isCustomTheme()) {
			return (2131099696);
		}else if (TextUtils.isEmpty(skinName) && !SkinManager.isSystemDarkMode(mContext))
		{
			return (2131099696);
		}
		return (2131100664);
	}
	
	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	/**
	 * Ids are positions, so they change whenever items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
		if (convertView == null) {
			// Inflated with no parent, so layout_ attributes on the row's root element are
			// ignored.
			convertView = mInflater.inflate(2131493284, null);
		}
		String txt = mItems.get(position);
		
		TextView textView = ViewHolder.get(convertView,R.id.context_txt);
		ImageView imageView = ViewHolder.get(convertView,R.id.context_ic);

		// Rows are recycled, so the icon is reset on every bind. Without this, a row could keep
		// the icon of the item it showed before. In playlist mode this is the icon that stays,
		// unless the check below replaces it.
		SkinManager.getInstance().setSrc(imageView, 2131231051);

		imageView.setVisibility(isShowLeft_ic ? View.VISIBLE : View.GONE);
		
		//去掉dialog底部分割线 start
		View viewLine = convertView.findViewById(R.id.divider_line);
		// Only the last row can lose its divider, and only when isShowLine_end is false. Every
		// other row must set it visible again because recycled views may arrive hidden.
		if (mItems.size()-1 == position && !isShowLine_end) {
			viewLine.setVisibility(View.GONE);
		}else {
			viewLine.setVisibility(View.VISIBLE);
		}
		//去掉dialog底部分割线 end
		
		textView.setText(txt);	

		// This runs in both modes. When isShowingPlaylist is false, the chain below always ends in
		// a setSrc call, including its final else, so this icon survives only in playlist mode.
		if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131887125))) {
			SkinManager.getInstance().setSrc(imageView, 2131231651);
		}
		// The first matching text wins. Labels that share an icon are listed separately because
		// each is its own localized string. A null text skips every branch and gets the default
		// icon.
		if (!isShowingPlaylist) {
			// pick the icon that matches the item's text
			if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131887614))) {
				SkinManager.getInstance().setSrc(imageView, 2131231696);
			}
			else if (txt != null && ( txt.equals(NameString.getResoucesString(mContext, 2131886167)) || txt.equals(NameString.getResoucesString(mContext, 2131886149)))) {
				SkinManager.getInstance().setSrc(imageView, 2131231654);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886518))) {
				SkinManager.getInstance().setSrc(imageView, 2131231671);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886528))) {
				SkinManager.getInstance().setSrc(imageView, 2131231671);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886262))) {
				SkinManager.getInstance().setSrc(imageView, 2131230867);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886527))) {
				SkinManager.getInstance().setSrc(imageView, 2131231671);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886261))) {
				SkinManager.getInstance().setSrc(imageView, 2131231146);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886467))) {
				SkinManager.getInstance().setSrc(imageView, 2131231330);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886486))) {
				SkinManager.getInstance().setSrc(imageView, 2131231331);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886494))) {
				SkinManager.getInstance().setSrc(imageView, 2131231332);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131887249))) {
				imageView.setImageResource(2131231340);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131887449))) {
				SkinManager.getInstance().setSrc(imageView, 2131231343);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886511))) {
				SkinManager.getInstance().setSrc(imageView, 2131231671);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886164))) {
				SkinManager.getInstance().setSrc(imageView, 2131231682);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886170))) {
				SkinManager.getInstance().setSrc(imageView, 2131231655);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131887576))) {
				SkinManager.getInstance().setSrc(imageView, 2131231695);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886205))) {
				SkinManager.getInstance().setSrc(imageView, 2131231655);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131887574))) {
				SkinManager.getInstance().setSrc(imageView, 2131231694);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131887565))) {
				SkinManager.getInstance().setSrc(imageView, 2131231673);
			}
			else if (txt != null && (txt.equals(NameString.getResoucesString(mContext, 2131886584)) || txt.equals(NameString.getResoucesString(mContext, 2131886559))) ) {
				SkinManager.getInstance().setSrc(imageView, 2131231335);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886526))) {
				SkinManager.getInstance().setSrc(imageView, 2131231671);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886959))) {
				SkinManager.getInstance().setSrc(imageView, 2131231663);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131887552))) {
				SkinManager.getInstance().setSrc(imageView, 2131231694);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886258))) {
				SkinManager.getInstance().setSrc(imageView, 2131231666);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886259))) {
				SkinManager.getInstance().setSrc(imageView, 2131231666);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131887448))) {
				SkinManager.getInstance().setSrc(imageView, 2131231671);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886169))) {
				SkinManager.getInstance().setSrc(imageView, 2131231654);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886168))) {
				SkinManager.getInstance().setSrc(imageView, 2131231649);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131887772))) {
				SkinManager.getInstance().setSrc(imageView, 2131231698);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886248))) {
				SkinManager.getInstance().setSrc(imageView, 2131230864);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886151))) {
				SkinManager.getInstance().setSrc(imageView, 2131231649);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886454))) {
				SkinManager.getInstance().setSrc(imageView, 2131231210);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886620))) {
				SkinManager.getInstance().setSrc(imageView, 2131231343);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886418))) {
				SkinManager.getInstance().setSrc(imageView, 2131232030);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131887577))) {
				SkinManager.getInstance().setSrc(imageView, 2131231663);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886815))) {
				SkinManager.getInstance().setSrc(imageView, 2131231676);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131887220))) {
				SkinManager.getInstance().setSrc(imageView, 2131231696);
			}
			else if (txt != null && txt.equals(NameString.getResoucesString(mContext, 2131886552))) {
				SkinManager.getInstance().setSrc(imageView, 2131231231);
				// The tint is set only on this branch.
				imageView.setColorFilter(mContext.getResources().getColor(getSkinColor()));
			}
			else {
				SkinManager.getInstance().setSrc(imageView, 2131231696);
			}
			
		}

        return convertView;  
    }

}
