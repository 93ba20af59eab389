/*
 * Maps positions in a flat search list that holds a local section followed by an online section.
 * With L local results, position 0 comes before the local items, positions 1..L are local items,
 * L+1 lies between the sections, L+2 is the online title, and the online items and their load-more
 * row follow. The two counts must be updated through the setters whenever results change, because
 * every position is derived from them.
 */
package com.zalvira.music.helpers;

/**
 * 数据帮助类, 用来将一些逻辑处理从 Adapter里面分离出来
 *
 */
public class SearchAdapterHelper{

	public static final int STATE_TITLE = 4;
	public static final int STATE_LOAD_MORE = 5;
	public static final int STATE_ITEM_LOCAL = 6;
	public static final int STATE_ITEM_ONLINE = 7;

	private int mLocalResultItemCount = 0;
	private int mOnlineResultItemCount = 0;

	public SearchAdapterHelper(int localResultItemCount, int onlineResultItemCount){
		mLocalResultItemCount = localResultItemCount;
		mOnlineResultItemCount = onlineResultItemCount;
	}

	public int getOnlineTitleItemPosition(){
		// The +2 skips the row at position 0 and the row at L+1, so with 3 local results the
		// online title sits at position 5.
		return mLocalResultItemCount + 2;
	}

	public boolean checkItemPositionIsLocal(int postion){
		boolean result = false;
		// Everything before the online title counts as local, including the leading row and the
		// row at L+1.
		if(postion < getOnlineTitleItemPosition()){
			result = true;
		}
		return result;
	}

	public int getOnlineLoadMoreItemPosition(){
		// The load-more row follows the title and all O online items; with L=3 and O=2 it sits at
		// 5+2+1=8.
		return getOnlineTitleItemPosition() + mOnlineResultItemCount + 1;
	}

	public int positionToItemPosition(int postion){
		if(checkItemPositionIsLocal(postion)){
			return positionToLocalItemPosition(postion);
		}else{
			return positionToOnlineItemPosition(postion);
		}
	}

	public void setLocalResultItemCount(int mLocalResultItemCount) {
		this.mLocalResultItemCount = mLocalResultItemCount;
	}

	public void setOnlineResultItemCount(int mOnlineResultItemCount) {
		this.mOnlineResultItemCount = mOnlineResultItemCount;
	}

	public int positionToLocalItemPosition(int postion){
		// Subtracts the single leading row, so position 1 becomes local item 0.
		return postion - 1;
	}

	public int positionToOnlineItemPosition(int postion){
		// Online items start just after the title, so with L=3 positions 6 and 7 map to online
		// items 0 and 1.
		return postion - (getOnlineTitleItemPosition() + 1);
	}
}
