/*
 * Binds a list of streaming artists to list rows, showing each artist's name, cover and album
 * count, and provides an alphabetical fast-scroll index. setDatas stores the artist list and
 * copies the names into mItems; getCount resyncs that copy whenever its size drifts from the
 * artist list, and getView then reads both lists by position. The index maps a letter section to a
 * list position by binary search over the first-character key that PinyinUtil computes for each
 * name, so it expects the list to be sorted by that key. Batch selection comes from the shared
 * BatchModeTool, and getView records each bound row's album count for setCurNum.
 */
package com.zalvira.music.ui.adapters;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.util.PinyinUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.widgets.BlockingImageView;
import com.zalvira.subsonicapi.entity.Artist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StreamArtistMediaListAdapter extends CommonBaseAdapter implements SectionIndexer, LimitListViewLoadImageTool.AbsListViewLimitLoaderImageListener {
	private List<String> mItems = new ArrayList<String>();
	/**
	 * Static, so the 27 labels are built by the first getSections call and shared by every
	 * instance of this adapter.
	 */
	private static String[] sections;
	private LayoutInflater mInflater;
	private ICoverFetch coverFetchImpl;
	private List<Artist> mMediaList;
	public String DBNAME;
	private View.OnClickListener mOptionClickListener;
	private boolean mIsLoadImage = true;
    private int curNum;	
	private Context mContext;
	/**
	 * Album count per row position, written in getView as rows are bound and read by setCurNum; a
	 * position that was never bound has no entry.
	 */
	private HashMap<Integer,Integer> numMap = new HashMap<Integer, Integer>();

	public StreamArtistMediaListAdapter(Context context, ListView mListView) {
		super(context);
		this.mContext = context;
		this.mListView = mListView;
		DBNAME = AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName);
		mInflater = LayoutInflater.from(context);
	}
	// return the sections in the adapter
	public String[] getSections() {
		if (sections == null) {
			// Index 0 holds "#", then 'A' (65) lands at 65 - 64 = 1 and 'Z' at 26.
			sections = new String[27]; // [A-Z#]
			sections[0] = "#";
			for (int i = 'A'; i <= 'Z'; i++) {
				sections[i - 64] = String.valueOf((char) i);
			}
		}
		return sections;
	}

	public int getSectionForPosition(int position) {
		// Every position reports section 0, the "#" label.
		return 0;
	}
	// return the position of the specified section in the list
	public int getPositionForSection(int sectionIndex) {
		if(mMediaList != null)
		{
			// With no artist list set, every section maps to position 0.
			return getPositionForSectionInNormal(sectionIndex,mMediaList);
		}
		
		return 0;
	}
	// binary search for an item of the section, then step back to the first item of that section
	private static int getPositionForSectionInNormal(int sectionIndex, List<Artist> mMediaList) {
		// Section 26 is compared as key 50 and any other section s as s + 10, so section 1 becomes
		// 11; these are matched against the values getPinyinRealFirstchar returns for names.
		int hightPosition = 50;//26 + 24;
		if (sectionIndex == 26) {
			sectionIndex = hightPosition;
		} else {
			sectionIndex += 10;
		}
		
		int size = mMediaList.size();
		int minPosition=0, maxPosition = size;
		if(0 == size) {
			return 0;
		}

		int position;
		// -1000 marks that nothing has been probed yet, so the first pass probes the middle
		// without narrowing the range.
		int midSectionIndex = -1000;
		String name ;
		// The search stops when a probed name has the target key or the range from min to max
		// holds one item; if no name has the key, the last probed position is kept. A one-item
		// list skips the loop and ends at 0.
		while(midSectionIndex != sectionIndex && minPosition != maxPosition - 1) {
			if(midSectionIndex != -1000) {
				// Halving relies on keys ascending through the list: a key above the target keeps
				// the lower half, any other key the upper half.
				if(midSectionIndex > sectionIndex) {
					maxPosition = (minPosition + maxPosition) / 2;
				}
				else {
					minPosition = (minPosition + maxPosition) / 2;
				}
			}
			position = (minPosition + maxPosition) / 2;
			name = getName(mMediaList ,position);
			midSectionIndex = PinyinUtil.getInstance().getPinyinRealFirstchar(name);
		}

		position = (minPosition + maxPosition) / 2;
		int lastSectionIndex;
		if(position == 0) {
			lastSectionIndex = -1;
		}
		else {
			name = getName(mMediaList, position - 1);
			lastSectionIndex = PinyinUtil.getInstance().getPinyinRealFirstchar(name);
		}

		// Steps back while the previous name has the same key as the probed one, so the first item
		// of that run is returned. Example: keys [11,11,12,12,12,13] and section 2 (key 12): the
		// first probe at 3 matches, position 2 also has key 12, position 1 has 11, so 2 is
		// returned.
		while(midSectionIndex == lastSectionIndex && position != 0) {
			--position;
			if(position == 0) {
				// At the top there is no previous name, so this marker string sets the previous
				// key to -1 and ends the walk.
				name = "!@#$%null";
			}
			else {
				name = getName(mMediaList ,position - 1);
			}
			if(name.equals("!@#$%null")) {
				lastSectionIndex = -1;
			}
			else {
				lastSectionIndex = PinyinUtil.getInstance().getPinyinRealFirstchar(name);
			}
		}
		return position;
	}
	private static String getName(List<Artist> mMediaList ,int position)
	{
		Artist mediaItem = mMediaList.get(position);
		return mediaItem.name;
	}
    public interface ICoverFetch {
		String getCoverUrl(Artist musicItem);
	}

	public void setCoverFetchImpl(ICoverFetch coverFetchImpl) {
		this.coverFetchImpl = coverFetchImpl;
	}

	/**
	 * Always clears the playing indicator on the name view, so artist rows are never marked as
	 * playing.
	 */
	private void checkIsCurrentPlayItem(TextView view, Artist artistObject) {
		PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
		AnimationTool.setCurPlayNoImg(view);
	}

	@Override
	public int getCount() 
	{
		if(mMediaList == null)
			return 0;
		
		// Catches the artist list growing or shrinking in place; a change that keeps the size
		// leaves the old names in mItems.
		if(mMediaList.size() != mItems.size())
		{
			mItems.clear();
			List<String> item = getArtistNameList(mMediaList);
			if(mMediaList != null){
					mItems.addAll(item);
			}

		}
		return mItems.size();
	}

	@Override
	public Object getItem(int arg0) 
	{
		if(mItems != null)
			return mItems.get(arg0);
		else
			return "Unknown";
	}

	@Override
	public long getItemId(int arg0) 
	{
		
		return arg0;
	}

	public void updateItemCover(int position, View itemView) {
		
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) 
		{
			
			// The small-landscape check picks the layout; TV builds also get focus-move handling
			// on each new row.
			if(Util.checkIsUserLandScreenSmallLayout(mContext)) {
				convertView = mInflater.inflate(R.layout.item_artist_listview_3_small, null);
			} else {
				convertView = mInflater.inflate(R.layout.item_artist_listview_3, null);
			}

			if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
				setFocusMoveLisener(convertView);
			}

		}

		// With no names cached, the view is returned without binding.
		if(mItems.size() == 0)
			return convertView;

		BlockingImageView imageView = (BlockingImageView) ViewHolder.get(convertView, R.id.curplay_view);
		// The playing indicator image is hidden on every artist row.
		AnimationTool.setViewGone(imageView);

		BlockingImageView imageView2 = (BlockingImageView) ViewHolder.get( convertView, R.id.listview_item_image);
		TextView artist_name_text = (TextView)ViewHolder.get(convertView, R.id.listview_item_line_one);
		TextView artist_songs_num_text = (TextView)ViewHolder.get(convertView, R.id.listview_item_line_two);

		ImageView option = (ImageView)ViewHolder.get(convertView, R.id.quick_context_tip);

		// The position tag lets the shared option listener tell which row was clicked.
		option.setTag(position);
		
		if(mOptionClickListener != null)
			option.setOnClickListener(mOptionClickListener);

		Artist mediaItem = null;

		
		// A position beyond the artist list is logged and the row is returned unbound.
		if(mMediaList.size() > position)
		{
			 mediaItem = mMediaList.get(position);
		}
		else
		{
			Log.e("ArtistMediaListAdapter","MediaList size is " + mMediaList.size() +" - get view position is " + position + " , ignore.");
		}
		
		if(mediaItem == null)
		{
			return convertView;
		}
		
		CheckBox checkBox = (CheckBox)ViewHolder.get(convertView, R.id.listview_item_checkbox);
		// Checkbox visibility and checked state are set on every bind, because a reused view may
		// carry another position's state.
		changeCheckboxStateWhenSelectMode(position,checkBox);
		checkIsCurrentPlayItem(artist_name_text, mediaItem);
		
		updateCover(imageView2, mediaItem);
		artist_name_text.setText(mediaItem.name);
		// Records this row's album count for setCurNum.
		numMap.put(position,mediaItem.albumCount);

		// The album count, not a song count, fills the total_ string resource.
		String musicText = mContext.getResources().getString(R.string.total_,mediaItem.albumCount);
		
		artist_songs_num_text.setText(musicText);
		return convertView;
	}

	public void setOptionClickListener(View.OnClickListener listener){
		mOptionClickListener = listener;
	}

	private void updateCover(ImageView imgView, Artist artistItem) {
		// In TelroTra mode, or with no artist, a fixed drawable is shown instead of loading. With
		// no cover fetcher the loader gets a null URL.
		if(!PlayerManager.getInstance().isTelroTra() && artistItem != null ) {
			Glide.with(mContext)
					.load(getCoverUrl(artistItem))
					.placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_artist_small))
					.into(imgView);
		}else{
				imgView.setImageResource(R.drawable.skin_default_artist_small);
		}
	}
	
	private String getCoverUrl(Artist artistItem) {
		return coverFetchImpl == null ? null : coverFetchImpl.getCoverUrl(artistItem);
	}
	
	private void changeCheckboxStateWhenSelectMode(int position, CheckBox checkBox) {
		if(BatchModeTool.getInstance().getBatchModeState()){
			checkBox.setVisibility(View.VISIBLE);
			SkinManager.getInstance().setCheckBoxLeftDrawable(checkBox,R.drawable.skin_selector_checkbox_circle_3);
		}else {
			checkBox.setVisibility(View.GONE);
		}

		if( BatchModeTool.getInstance().checkIsSelected(position)) {
			checkBox.setChecked(true);
		}else{
			checkBox.setChecked(false);
		}
	}
	
	private List<String> getArtistNameList(List<Artist> artists){
		List<String> list = new ArrayList<String>();
		Iterator<Artist> iterator = artists.iterator();

		while(iterator.hasNext()){
			Artist artistObject = iterator.next();
			list.add(artistObject.name);
		}

		return list;
	}

	@Override
	public void pauseRequests() {
		mIsLoadImage = false;
	}

	@Override
	public void resumeRequests() {
		mIsLoadImage = true;
	}
	
	public void setDatas(List<Artist> mediaList) {
		mMediaList = mediaList;
		mItems.clear();
		// A null list leaves mItems empty, so getCount returns 0.
		if(mMediaList != null){
			List<String> item = getArtistNameList(mediaList);
			mItems.addAll(item);
		}
		notifyDataSetChanged();
	}
	/**
	 * Returns the adapter's own name list, not a copy, so changes to it show up in getItem and
	 * getCount.
	 */
	public List<String> getArtrist(){
		return mItems;
	}

	public int getCurNum() {
		return curNum;
	}

	public void setCurNum(int curNum) {
		// Maps a row position to the album count recorded when that row was bound; if row 3 showed
		// 12 albums, setCurNum(3) makes getCurNum return 12. An unbound position leaves curNum
		// unchanged.
		if(numMap!=null&&numMap.containsKey(curNum)){
			this.curNum = numMap.get(curNum);
		}
	}
}
