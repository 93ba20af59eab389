/*
 * Turns a list of artist-name strings into list rows that show the name, a song total and a
 * now-playing marker. setData swaps in the list, redraws, and registers the adapter as
 * ConfigFragment's static callback. getView works out each row's display name, looks up its count
 * through Artist.getArtist, and caches that count by position in numMap, which setCurNum and
 * getCurNum later read. DBNAME and blank names appear under the localized unknown label. An
 * UpdatePlayStateListener built in the constructor calls loadCurrentSongPosition whenever audio
 * starts.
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
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.ConfigFragment;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.HashMap;
import java.util.List;

public class ArtistAdapter extends CommonBaseAdapter {
	private List<String> mItems;
	private LayoutInflater mInflater;
	private Context mContext;
	private Artist mArtist;
	private String curArtritName;
	/**
	 * Lazily replaces a null, blank or DBNAME artist name with the localized unknown label and
	 * stores it back, so later calls return that label directly.
	 */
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
	/**
	 * Maps a row position to its song count; it only has entries for positions that have already
	 * been bound by getView.
	 */
	private HashMap<Integer, Integer> numMap = new HashMap<Integer, Integer>();
	public ArtistAdapter(Context c, ListView mListView) {
		mContext = c;
		this.mListView = mListView;
		// Resolved once; rows compare names against it to spot the placeholder artist stored in
		// the database.
		DBNAME = AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName);
		mInflater = LayoutInflater.from(c);
		// The listener is not kept in a field; its callback runs loadCurrentSongPosition on each
		// audio start.
		new UpdatePlayStateListener(mContext, this, new UpdatePlayStateListener.UPCallback() {
			@Override
			public void onUPAudioStart() {
				loadCurrentSongPosition();
			}
		});
	}
	public void setData(List<String> m) {
		mItems = m;
    	notifyDataSetChanged();
		ConfigFragment.mCallback = this;
		loadCurrentSongPosition();
	}
    public void setwhichView(int which) {
    	this.whichView = which;
	}
    public List<String> getArtrist(){
    	return mItems;
    }
	@Override
    public int getCount() {
		// A null list counts as empty, so the list view asks for no rows before setData is called.
		return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	if (convertView == null) {
    		convertView = mInflater.inflate(R.layout.trackadapter, null);
    	}
    	// With an empty list the inflated row is returned without being filled.
    	if (mItems.size() == 0) {
			return convertView;
		}
		final String current = mItems.get(position);
		int artistNum = 0;
		BlockingImageView playingImageView = (BlockingImageView) ViewHolder.get(convertView, R.id.curplay);
		// Hidden first because a recycled row may still show the marker from an earlier binding.
		AnimationTool.setViewGone(playingImageView);

		TextView artistNameText = (TextView) ViewHolder.get(convertView, R.id.a_name);
		TextView artistCountText = (TextView) ViewHolder.get(convertView, R.id.a_count);

		SydaVik mSydaVik = SydaVik. getInstance();
		AudioItem currentItem = mSydaVik.getCurrentPlayingItem();
		// Network streams are not matched against the local artist list
		if(currentItem != null && currentItem.path != null && !currentItem.path.startsWith("[common]http")&& !currentItem.path.startsWith("[common]smb"))
		{
			String curPlayingArtrist = mSydaVik.getCurrentPlayingItem().artist;
			// currentSongPos is inherited; it records the row whose name equals the playing item's
			// artist, while a playing item with no artist matches a null row or one equal to the
			// unknown label.
			if (curPlayingArtrist != null && curPlayingArtrist.equals(current)) {
				currentSongPos = position;
				AnimationTool.setCurPlayAnimation(playingImageView);

			} else if (curPlayingArtrist == null && (current == null || current.equals(mContext.getResources().getString(R.string.unknow)))) {
				currentSongPos = position;
				AnimationTool.setCurPlayAnimation(playingImageView);

			}

		}


		artistNameText.setText(current);
		if (current == null || current.equals(DBNAME) || (current.toString().equals("")) || (current.toString().trim().equals(""))) {
			artistNameText.setText(NameString.getResoucesString(mContext, R.string.unknow));
		}
		String curr=current;
		if (current == null || current.equals(DBNAME) || (current.toString().equals("")) || (current.toString().trim().equals(""))) {
			curr = NameString.getResoucesString(mContext, R.string.unknow);
		}
		// The count comes from the Artist entry for the display name, falling back to the DBNAME
		// entry, and stays 0 if both are missing; e.g. a blank name becomes the unknown label, and
		// if that has no entry the placeholder artist's count is shown.
		mArtist = Artist.getArtist(curr);
		if (mArtist != null) {
			artistNum = mArtist.count;
		}else if(Artist.getArtist(DBNAME) != null) {
			artistNum = Artist.getArtist(DBNAME).count;
		}
		numMap.put(position, artistNum);

		artistCountText.setText(mContext.getResources().getString(R.string.total_, artistNum));

        return convertView;
    }
    public void setCurNum(int pos) {
		// A position that has not been bound leaves curNum at its previous value.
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
}
