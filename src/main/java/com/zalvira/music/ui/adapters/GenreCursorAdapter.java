/*
 * Does the same job as the list-backed genre adapter, but takes rows from a Cursor with "Name" and
 * "Count" columns. newView inflates a row and bindView fills it. The count comes straight from the
 * cursor rather than from Style, and the now-playing match ignores case. bindView stores counts by
 * cursor position in numMap, where setCurNum reads them as the list version does.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.database.Cursor;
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
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GenreCursorAdapter extends CursorBaseAdapter {

	private LayoutInflater mInflater;
	private List<String> mItems = new ArrayList<String>();

	public String curStyleName;
	public String DBNAME;
	private int curNum;
	
	private Style mStyle;

	private HashMap<Integer,Integer> numMap = new HashMap<Integer,Integer>(); 
	
	Context mContext;
	/**
	 * The constructor hands the cursor to CursorBaseAdapter, then takes the default style database
	 * name and registers a play-state listener that calls loadCurrentSongPosition.
	 */
	public GenreCursorAdapter(Context context, Cursor cursor,ListView listView) {
		super(context, cursor);
		mContext = context;
		super.mListView = listView;
		this.mInflater = LayoutInflater.from(context);
		DBNAME = AudioItem.GetDeafultDbName(mContext,DefaultDbName.StyleDBNAME);
		new UpdatePlayStateListener(mContext, this, new UpdatePlayStateListener.UPCallback() {
			
			@Override
			public void onUPAudioStart() {
				loadCurrentSongPosition();
			}
		});
	}

	/**
	 * Normalizes and writes back in the same way as the list adapter, so a DBNAME or blank value
	 * sticks as the unknown string.
	 */
	public String getCurStyleName() {
		if (curStyleName == null || curStyleName.equals(DBNAME) || curStyleName.toString().trim().equals("")) {
			curStyleName = NameString.getResoucesString(mContext, R.string.unknow);
		}
		return curStyleName;
	}

	public void setCurStyleName(String curstylename) {
		curStyleName = curstylename;
	}


	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Passing the parent with attachToRoot false lets the row keep its layout params without
		// being added to the list twice.
		return mInflater.inflate(R.layout.trackadapter, parent, false);
	}

	final void loadCurrentSongPosition() {
    }
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The local name hides the curStyleName field, so drawing a row never changes what
		// getCurStyleName returns.
		String curStyleName = "";

		curStyleName  = cursor.getString(cursor.getColumnIndex("Name"));

		TextView item = (TextView) ViewHolder.get(view, R.id.a_name);
		TextView record = (TextView) ViewHolder.get(view, R.id.a_count);
		BlockingImageView playimg = (BlockingImageView) ViewHolder.get(view, R.id.curplay);
		// Reset on every bind, because newView is skipped for recycled rows.
		AnimationTool.setViewGone(playimg);

        SydaVik sydaVik = SydaVik.getInstance();
    	AudioItem mAudioItem = sydaVik.getCurrentPlayingItem();
    	if( mAudioItem != null && mAudioItem.path != null && !mAudioItem.path.startsWith("[common]http") && !mAudioItem.path.startsWith("[common]smb") ){
    		String style = sydaVik.getCurrentPlayingItem().style;
    		if( style != null ){
    			// Case-insensitive, so a playing style "rock" marks a row named "Rock".
    			if( style.equalsIgnoreCase(curStyleName) ){
    				// Records the cursor's own row index, which matches the list position for this
    				// cursor.
    				currentSongPos = cursor.getPosition();
    				AnimationTool.setCurPlayAnimation(playimg);
    			}
    		}else if(style == null) { // 当style 为空时，此歌曲style信息已被modify 成 unknow
    			// Unlike the list version, a raw DBNAME row is also marked when the playing item
    			// has no style.
    			if ( curStyleName == null || curStyleName.equals(mContext.getResources().getString(R.string.unknow)) 
    					|| curStyleName.equals(DBNAME)) {
    				currentSongPos = cursor.getPosition();
    				AnimationTool.setCurPlayAnimation(playimg);
				}
    		}
    	}

		item.setText(curStyleName);
		if (curStyleName == null || curStyleName.equals(DBNAME) || curStyleName.toString().trim().equals("")) {
			curStyleName = NameString.getResoucesString(mContext, R.string.unknow);
			item.setText(curStyleName);
		}
		// No fallback applies here; the count is whatever the "Count" column holds for this row.
		int count = cursor.getInt(cursor.getColumnIndex("Count"));
		// Keyed by cursor position, so setCurNum(pos) returns the count of the row bound at that
		// position.
		numMap.put(cursor.getPosition(),count);
		record.setText(mContext.getResources().getString(R.string.total_, count));

	}

	public void setCurNum(int pos){
		// A position that has never been bound leaves curNum unchanged.
		if( numMap != null && numMap.containsKey(pos)) 
			curNum = numMap.get(pos);
	}

	public int getCurNum(){
		return curNum;
	}
}
