/*
 * Binds a list of music styles to ListView rows. setDatas stores the MediaList and copies each
 * style's name into mItems, whose size drives getCount. getView reads the StyleInfo at the same
 * position to fill in the cover, title, track count, now-playing marker and batch-selection
 * checkbox. Names that are null, empty or equal to the style database's default name are shown as
 * the unknowName text, and the cover is picked by matching the raw name against known genres.
 * setDatas must supply data before rows with content are drawn, because getView reads mMediaList
 * without a null check once mItems is non-empty.
 */
package com.zalvira.music.ui.adapters;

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
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StyleMediaListAdapter extends CommonBaseAdapter implements SectionIndexer {
    private static final String TAG = "StyleMediaListAdapter";

    private LayoutInflater mInflater;
    /**
     * Style names, index for index with mMediaList; a null StyleInfo is stored as "".
     */
    private List<String> mItems = new ArrayList<>();
	
	/**
	 * Default style name from AudioItem for the style database; a style with this exact name is
	 * displayed as unknowName and gets the unknown cover.
	 */
	public String StyleDbName;
	/**
	 * Text from R.string.unknow_artist, shown for styles with no usable name.
	 */
	public String unknowName;

    private MediaList<StyleInfo> mMediaList;

    public StyleMediaListAdapter(Context context,ListView listView) {
        super(context);

		this.mContext = context;
		this.mListView = listView;
		StyleDbName = AudioItem.GetDeafultDbName(mContext, DefaultDbName.StyleDBNAME);
        unknowName = mContext.getResources().getString(R.string.unknow_artist);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live mItems object, not a copy; setDatas clears that object and, for non-null
     * data, swaps in a new list, so a caller holding an earlier reference ends up with an empty
     * list.
     */
    public List<String> getArtrist(){
        return mItems;
    }
    
    /**
     * Track count last bound for each row position, written in getView.
     */
    private HashMap<Integer, Integer> numMap = new HashMap<>();

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        View view = convertView;
        if (view ==  null) {

        	// The compact layout is chosen only when a row is inflated, so a recycled convertView
        	// keeps the layout it was created with.
        	if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(mContext)) {
        		view = mInflater.inflate(R.layout.newui_style_list_item_childview_land_small,null);
        	}else{
        		view = mInflater.inflate(R.layout.newui_style_list_item_childview,null);
        	}
            // On TV builds each newly inflated row gets the focus-move listener once; recycled
            // rows already carry it.
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
				setFocusMoveLisener(view);
			}
        }

        // With no names the row is returned unbound, which also keeps the mMediaList reads below
        // from running before setDatas has supplied data.
        if (mItems.size() == 0) {
            return view;
        }

		BlockingImageView versionImageView = ViewHolder.get(view,R.id.version_imageview);
		AnimationTool.setViewGone(versionImageView);

        BlockingImageView mAlbumImage =  ViewHolder.get(view,R.id.album_cover);

        //style name
        TextView mName = ViewHolder.get(view,R.id.album_name);

        //item number
        TextView mNum = ViewHolder.get(view,R.id.album_number);
      CheckBox mcheckBox = ViewHolder.get(view, R.id.id_content_listview_item_chooselater);

	  // Visibility and checked state are reset on every bind because convertView may be a recycled
	  // row still showing another position's state.
	  changeCheckboxStateWhenSelectMode(position,mcheckBox);

	  ImageView option = ViewHolder.get(view,R.id.iv_option);
      // The position tag lets the shared option listener tell which row's button was pressed; if
      // no listener is set, a recycled row keeps whatever listener it already had.
      option.setTag(position);
      if (mOptionClickListener !=null) {
    	  option.setOnClickListener(mOptionClickListener);
	   }
      
      StyleInfo styleInfo = null;
      // If mItems and mMediaList disagree in size, the row binds as "Unknown" with zero items
      // instead of throwing.
      if (mMediaList.size() > position) {
		styleInfo = mMediaList.get(position);
      } else {
		  Log.e(TAG, "MediaList size is " + mMediaList.size() + " - get view position is " + position + " , ignore.");
      }
      
      // Get style name
      String name = "Unknown";
      if(styleInfo !=null) {
		 name = styleInfo.name();
      }
      // Gets the raw name, before unknowName is substituted, except that a null name is passed as
      // unknowName. This is why initCover checks StyleDbName itself.
      initCover(mAlbumImage, name != null ? name : unknowName);

      checkIsCurrentPlayItem(mName,styleInfo);
        
      // Example: a style named exactly StyleDbName, or "", displays unknowName, while its track
      // count still comes from its StyleInfo.
      if (name == null || name.equals(StyleDbName) || name.equals("")) {
          name = unknowName;
	  }
        mName.setText(name);

        int audioListSize = 0;
        
        if (styleInfo != null) {
        	audioListSize = styleInfo.audioCount();
		}
        numMap.put(position, audioListSize);
        // The count is written as the number followed directly by R.string.items, e.g. 12 tracks
        // gives "12" plus that string with no separator added here.
        mNum.setText(audioListSize + mContext.getResources().getString(R.string.items));
        return view;
    }

    @Override
    public Object getItem(int position) {
        return mItems != null ? mItems.get(position) : "Unknown";
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids do not follow a style if the list is reordered.
        return position;
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }


  	/**
  	 * Genres are tested in fixed order and the first match wins; each matches case-insensitively
  	 * either its localized resource string or an English literal. Hip-hop matches only "hiphop" or
  	 * "hip-hop" after trimming, and jazz trims only for the resource comparison. Example: "ROCK"
  	 * gets the rock cover. The name must be non-null, which getView ensures.
  	 */
  	private void initCover(ImageView imageView, String stylename) {
	        if(stylename.equalsIgnoreCase(mContext.getResources().getString(R.string.style_rock)) ||
	                stylename.equalsIgnoreCase("rock")) {
	            SkinManager.getInstance().setSrc(imageView, R.drawable.newui_cover_rock);
	        } else if(stylename.equalsIgnoreCase(mContext.getResources().getString(R.string.style_pop)) ||
	                stylename.equalsIgnoreCase("pop")) {
	            SkinManager.getInstance().setSrc(imageView, R.drawable.newui_cover_pop);
			} else if(stylename.equalsIgnoreCase(mContext.getResources().getString(R.string.style_blues)) ||
	                stylename.equalsIgnoreCase("blues")) {
	            SkinManager.getInstance().setSrc(imageView, R.drawable.newui_cover_blues);
			} else if(stylename.equalsIgnoreCase(mContext.getResources().getString(R.string.style_classical)) ||
	                stylename.equalsIgnoreCase("classical")) {
	            SkinManager.getInstance().setSrc(imageView, R.drawable.newui_cover_classical);
	        } else if(stylename.trim().equalsIgnoreCase("hiphop") ||
	        		stylename.trim().equalsIgnoreCase("hip-hop")) {
	            SkinManager.getInstance().setSrc(imageView, R.drawable.newui_cover_hiphop);
	        } else if(stylename.trim().equalsIgnoreCase(mContext.getResources().getString(R.string.style_jazz)) ||
	        		stylename.equalsIgnoreCase("jazz")) {
	            SkinManager.getInstance().setSrc(imageView, R.drawable.newui_cover_jazz);
	        } else if(stylename.equals(unknowName) || stylename.equalsIgnoreCase("unknow") || stylename.equals(StyleDbName)) {
	            SkinManager.getInstance().setSrc(imageView, R.drawable.newui_cover_unknown);  
	        } else {
	            // Any name that is neither a known genre nor one of the unknown forms gets the
	            // generic cover.
	            SkinManager.getInstance().setSrc(imageView, R.drawable.newui_cover_others);
	        }
    }


    
    private List<String> getStyleNameList(MediaList<StyleInfo> styles){
        List<String> tempList = new ArrayList<String>();
        for(int i=0;i<styles.size();i++){
        	StyleInfo style = styles.get(i);
            tempList.add(style != null ? style.name() : "");
        }
        return tempList;
    }

    public void setDatas(MediaList<StyleInfo> styles) {
        mMediaList = styles;
        // Clearing first means a null argument leaves mItems empty, so getCount returns 0 and
        // getView binds nothing.
        mItems.clear();
        if(mMediaList!=null) {
            mItems = getStyleNameList(mMediaList);
        }
        notifyDataSetChanged();
    }

    public MediaList<StyleInfo> getmMediaList() {
        return mMediaList;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

	@Override
	public int getPositionForSection(int section) {
		// Section-to-position lookup is delegated to BaseLoadingFragment over the current media
		// list; 0 when there is no data.
		return (mMediaList != null) ? BaseLoadingFragment.getPositionForSection(section, mMediaList) : 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return BaseLoadingFragment.getSections();
	}

	private void changeCheckboxStateWhenSelectMode(int position,CheckBox checkBox) {
		// The checkbox is shown only while BatchModeTool reports batch mode, and its checked state
		// follows that tool's selection for this position.
		if (BatchModeTool.getInstance().getBatchModeState()) {
			checkBox.setVisibility(View.VISIBLE);
                SkinManager.getInstance().setCheckBoxLeftDrawable(checkBox, R.drawable.skin_selector_checkbox_circle_3);
		}else {
			checkBox.setVisibility(View.GONE);
		}
		if (BatchModeTool.getInstance().checkIsSelected(position)) {
			checkBox.setChecked(true);
		}else {
			checkBox.setChecked(false);
		}
	}
	private Context mContext;
    private View.OnClickListener mOptionClickListener;


    public void setOptionClickListener(View.OnClickListener l) {
    		mOptionClickListener = l;
	}

	private void checkIsCurrentPlayItem(TextView tvTitle, StyleInfo styleInfo) {
		
		// The player's current audio is compared with this style's tracks, so the marker appears
		// on every style row that contains the playing track.
		AudioInfo nowPlayItem = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
		
		if (nowPlayItem != null && styleInfo != null && styleInfo.contains(nowPlayItem)) {
			
			// The playing and paused states get different title animations; any other row has the
			// marker cleared, which also resets recycled rows.
			if (PlayerManager.getInstance().currentPlayer().isPlaying()) {
                AnimationTool.setCurPlayAnimation(mContext,tvTitle, MediaPlayer.PlayerState.PLAYING,true);
			}else {
                AnimationTool.setCurPlayAnimation(mContext,tvTitle, MediaPlayer.PlayerState.PAUSE,true);
            }
		}else {
            AnimationTool.setCurPlayNoImg(tvTitle);
		}
	}
}
