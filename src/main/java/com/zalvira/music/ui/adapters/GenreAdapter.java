/*
 * Shows genre names as list rows, each with its name, a track count and a now-playing marker.
 * setdata swaps in the list and registers the adapter as ConfigFragment.mCallback. getView finds
 * the count through Style.getStyle and marks the row whose name matches the style of the playing
 * local item. getView also stores each row's count in numMap, which setCurNum later reads, so
 * setCurNum only sees rows that have already been drawn. A name that is null, blank or equal to
 * DBNAME is shown as the localized unknown string.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.Style;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.ConfigFragment;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GenreAdapter extends CommonBaseAdapter {

	private LayoutInflater mInflater;
	private List<String> mItems = new ArrayList<String>();

	/**
	 * Holds the value given to setCurStyleName and rewritten by getCurStyleName; the local of the
	 * same name in getView hides it.
	 */
	public String curStyleName;
	/**
	 * Default style database name; a row with this name is shown as unknown, and its Style entry
	 * is the fallback source of counts.
	 */
	public String DBNAME;
	private int curNum;

	private Style mStyle;

	/**
	 * Maps row position to the count last drawn for that row; filled by getView and read by
	 * setCurNum.
	 */
	private HashMap<Integer,Integer> numMap = new HashMap<Integer,Integer>(); 

	Context mContext;
	public GenreAdapter(Context context, ListView listView) {
		mContext = context;
		super.mListView = listView;
		this.mInflater = LayoutInflater.from(context);
		DBNAME = AudioItem.GetDeafultDbName(mContext,DefaultDbName.StyleDBNAME);
		// The callback runs loadCurrentSongPosition each time the listener reports that audio has
		// started.
		new UpdatePlayStateListener(mContext, this, new UpdatePlayStateListener.UPCallback() {
			
			@Override
			public void onUPAudioStart() {
				loadCurrentSongPosition();
			}
		});
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so clearData empties the caller's list
	 * too.
	 */
	public void setdata(List<String> items) {
		this.mItems = items;
		notifyDataSetChanged();
		ConfigFragment.mCallback = this;
		loadCurrentSongPosition();
	}

	public String getCurStyleName() {
		// Writes the normalized name back into the field, so once it is null, blank or DBNAME,
		// later calls keep returning the unknown string.
		if (curStyleName == null ||  curStyleName.equals(DBNAME) || curStyleName.toString().trim().equals("")) {
			curStyleName = NameString.getResoucesString(mContext, R.string.unknow);
		}
		return curStyleName;
	}

	public void setCurStyleName(String curstylename) {
		curStyleName = curstylename;
	}

	public void clearData() {
		mItems.clear();
	}

	public List<String> getgenreString() {
		return mItems;
	}
	final void loadCurrentSongPosition() {
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.trackadapter, null);
		String curStyleName = "";
		// With no items there is no name to read, so the freshly inflated or recycled view is
		// returned unfilled.
		if (mItems.size() == 0) {
			return convertView;
		}
		curStyleName = mItems.get(position);

		TextView item = (TextView) ViewHolder.get(convertView, R.id.a_name);
		TextView record = (TextView) ViewHolder.get(convertView, R.id.a_count);
		BlockingImageView playimg = (BlockingImageView) ViewHolder.get(convertView, R.id.curplay);
		// Hides the marker first, since a recycled view may still show it from another row.
		AnimationTool.setViewGone(playimg);

        SydaVik sydaVik = SydaVik.getInstance();
    	AudioItem mAudioItem = sydaVik.getCurrentPlayingItem();
    	// Paths starting with the "[common]http" or "[common]smb" prefixes never mark any genre
    	// row.
    	if( mAudioItem != null && mAudioItem.path != null && !mAudioItem.path.startsWith("[common]http") && !mAudioItem.path.startsWith("[common]smb") ){
    		String style = sydaVik.getCurrentPlayingItem().style;
    		if( style != null ){
    			// The match is exact and case-sensitive, and it uses the raw name before the
    			// unknown string is swapped in.
    			if( style.equals(curStyleName) ){
    				currentSongPos = position;
    				AnimationTool.setCurPlayAnimation(playimg);
    			}
    		}else if(style == null){ // 当style 为空时，此歌曲style信息已被modify 成 unknow
    			// A playing item with no style marks the row whose raw name is null or already
    			// equals the unknown string.
    			if ( curStyleName == null || curStyleName.equals(mContext.getResources().getString(R.string.unknow)) ) {
    				currentSongPos = position;
    				AnimationTool.setCurPlayAnimation(playimg);
				}
    		}
    	}

		item.setText(curStyleName);
		if (curStyleName == null || curStyleName.equals(DBNAME) || curStyleName.toString().trim().equals("")) {
			curStyleName = NameString.getResoucesString(mContext, R.string.unknow);
			item.setText(curStyleName);
		}
		// The lookup uses the displayed name, so a blank or DBNAME row is looked up under the
		// unknown string.
		mStyle = Style.getStyle(curStyleName);
		int count;
		// Count falls back in order: this name's Style, then the DBNAME Style, then 0.
		if(mStyle != null){
			count = mStyle.count;
		}else if(Style.getStyle(DBNAME) != null){
			count = Style.getStyle(DBNAME).count;
		}else{
			count = 0;
		}
		// Re-drawing a position overwrites its entry, so the map holds the most recent count for
		// each position.
		numMap.put(position,count);
		record.setText(mContext.getResources().getString(R.string.total_, count));
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	public void setCurNum(int pos){
		// A position not yet drawn leaves curNum at its previous value.
		if( numMap != null && numMap.containsKey(pos)) 
			curNum = numMap.get(pos);
	}

	public int getCurNum(){
		return curNum;
	}
}
