/*
 * Binds rows of an artist cursor to list rows that show the name, a song count and a now-playing
 * marker. The name and count are read straight from the cursor's Name and Count columns, and each
 * binding caches the count by cursor position in numMap for setCurNum and getCurNum.
 * getCurArtristName maps null, blank or DBNAME names to the localized unknown label.
 * updateCoverDatas replaces the artist cover map and forces a redraw, and an
 * UpdatePlayStateListener created in the constructor calls loadCurrentSongPosition when audio
 * starts.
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
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.HashMap;
import java.util.List;

public class ArtistCursorAdapter extends CursorBaseAdapter {

    private List<String> mItems;
    private LayoutInflater mInflater;
    private Context mContext;
    private Artist mArtist;

	private String curArtritName;
	public String getCurArtristName() {
		if (curArtritName == null || curArtritName.equals(DBNAME) || curArtritName.toString().trim().equals("")) {
			curArtritName = NameString.getResoucesString(mContext, R.string.unknow);
		}
		return curArtritName;
	}
	public void setCurArtrit(String artist) {
		curArtritName = artist;
	}
	
	private int whichView = 0;

	private HashMap<Integer, Integer> numMap = new HashMap<Integer, Integer>();

	public ArtistCursorAdapter(Context c, Cursor cursor, ListView mListView) {
        super(c,cursor);
        mContext = c;
        this.mListView = mListView;
        DBNAME = AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName);
        mInflater = LayoutInflater.from(c);
        new UpdatePlayStateListener(mContext, this, new UpdatePlayStateListener.UPCallback() {
			@Override
			public void onUPAudioStart() {
				loadCurrentSongPosition();
			}
		});
    }
	
    public void setwhichView(int which) {
    	this.whichView = which;
	}

    @Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	// Inflated against the parent but not attached, so the layout parameters resolve correctly
    	// and the list attaches the row itself.
    	return mInflater.inflate(R.layout.trackadapter, parent, false);
	}
	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		// A null cursor leaves the view unbound.
		if (cursor == null) {
			return ;
		}

		// getColumnIndex returns -1 for a missing column, so the cursor has to supply both Name
		// and Count.
		final String current = cursor.getString(cursor.getColumnIndex("Name"));
		int artistNum = 0;
		BlockingImageView playingImageView = (BlockingImageView) ViewHolder.get(convertView, R.id.curplay);
		// Hidden first because a recycled row may still show the marker from an earlier binding.
		AnimationTool.setViewGone(playingImageView);
		TextView artistNameText = (TextView) ViewHolder.get(convertView, R.id.a_name);
		TextView artistCountText = (TextView) ViewHolder.get(convertView, R.id.a_count);

		SydaVik mSydaVik = SydaVik. getInstance();
		AudioItem currentItem = mSydaVik.getCurrentPlayingItem();
		// Network streams are not matched against the local artist list
		if(currentItem != null && currentItem.path != null && !currentItem.path.startsWith("[common]http")&&!currentItem.path.startsWith("[common]smb"))
		{
			String curPlayingArtrist = mSydaVik.getCurrentPlayingItem().artist;
			if (curPlayingArtrist != null && curPlayingArtrist.equals(current)) {
				currentSongPos = cursor.getPosition();
				AnimationTool.setCurPlayAnimation(playingImageView);

			} else if (curPlayingArtrist == null && ( current == null || current.equals(mContext.getResources().getString(R.string.unknow)) || current.equals(DBNAME) )) {
				// Unlike the list-based adapter, a playing item with no artist also matches rows
				// whose name equals DBNAME.
				currentSongPos = cursor.getPosition();
				AnimationTool.setCurPlayAnimation(playingImageView);

			}

		}

		artistNameText.setText(current);
		if (current == null || current.equals(DBNAME) || (current.toString().equals("")) || (current.toString().trim().equals(""))) {
			artistNameText.setText(NameString.getResoucesString(mContext, R.string.unknow));
		}
		// The count is taken as-is from the cursor row, with no fallback lookup.
		artistNum = cursor.getInt(cursor.getColumnIndex("Count"));
		numMap.put(cursor.getPosition(), artistNum);
		artistCountText.setText(mContext.getResources().getString(R.string.total_, artistNum));
	}
	
	public void setCurNum(int pos) {
		// A position that has not been bound keeps the previous curNum.
		if (numMap != null && numMap.containsKey(pos)) {
			curNum = numMap.get(pos);
		}
	}
	private int curNum;
	public int getCurNum() {
		return curNum;
	}
	
    final void loadCurrentSongPosition() {
    	
    }
    public String DBNAME;
    /**
     * Replaced as a whole by updateCoverDatas rather than merged.
     */
    public HashMap<String, String> mHashMap_ArtistCover = new HashMap<String, String>();
    
    public void updateCoverDatas(HashMap<String, String> hashMap)
    {
    	mHashMap_ArtistCover = hashMap;
    	// Redraws so every visible row is bound again after the map changes.
    	this.notifyDataSetChanged();
    }
}
