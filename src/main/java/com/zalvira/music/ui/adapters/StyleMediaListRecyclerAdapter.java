/*
 * Binds a list of music styles to RecyclerView rows using TrackViewHolder2 holders. setDatas
 * stores the MediaList and copies each style's name into mItems, whose size drives getItemCount.
 * onBindViewHolder reads the StyleInfo at the same position for cover, title, track count,
 * now-playing marker and batch checkbox. Row clicks and long clicks go to this adapter, which
 * reads the position tag set during binding and forwards it to the registered item listeners. The
 * option listener is attached when holders are created, so it must be registered before the list
 * first shows rows.
 */
package com.zalvira.music.ui.adapters;

import app.event.TrackViewHolder2;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StyleMediaListRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener,
		SectionIndexer {
    private static final String TAG = "StyleMediaListAdapter";

    private LayoutInflater mInflater;
    /**
     * Style names, index for index with mMediaList; a null StyleInfo is stored as "". getArtrist
     * hands out this live list, which setDatas clears.
     */
    private List<String> mItems = new ArrayList<>();
	
	/**
	 * Default style name from AudioItem for the style database; a style with this exact name is
	 * displayed as unknowName and gets the unknown cover.
	 */
	public String StyleDbName;
	public String unknowName;

    private MediaList<StyleInfo> mMediaList;

    private Context mContext;

    public StyleMediaListRecyclerAdapter(Context context) {
		super(context);
		this.mContext = context;
		StyleDbName = AudioItem.GetDeafultDbName(mContext, DefaultDbName.StyleDBNAME);
        unknowName = mContext.getResources().getString(R.string.unknow_artist);
		mInflater = LayoutInflater.from(context);
	}

	public List<String> getArtrist() {
        return mItems;
    }
    
    /**
     * Track count last bound for each row position, written in onBindViewHolder.
     */
    private HashMap<Integer, Integer> numMap = new HashMap<>();

    @Override
    public int getItemCount() {
    	return mItems != null ? mItems.size() : 0;
    }

	@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	View view;
    	// The compact layout is fixed per holder at creation; rebinding never changes it.
    	if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(mContext)) {
    		view = mInflater.inflate(R.layout.newui_style_list_item_childview_land_small,null);
    	}else{
    		view = mInflater.inflate(R.layout.newui_style_list_item_childview,null);
    	}
        TrackViewHolder2 viewHolder2 = new TrackViewHolder2(view);
        // mOptionListener is read here only once per holder, so a listener registered after
        // holders exist does not reach them; the same holds if it was null at creation.
        viewHolder2.playingIcon.setOnClickListener(mOptionListener);
		// The adapter itself handles row clicks so it can translate the view's tag into a position
		// for mListener.
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		return viewHolder2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackViewHolder2 trackViewHolder = (TrackViewHolder2) holder;
        // Tags on the row, checkbox and option icon carry the bound position, which onClick,
        // onLongClick and the option listener read back; they are refreshed on every bind because
        // holders are reused.
        trackViewHolder.itemView.setTag(position);
        trackViewHolder.checkBox.setTag(position);
        trackViewHolder.playingIcon.setTag(position);
        changeCheckboxStateWhenSelectMode(position, trackViewHolder.checkBox);

        StyleInfo styleInfo = null;
        // This needs mMediaList to be non-null, which holds whenever getItemCount is above 0,
        // because setDatas(null) leaves mItems empty. A size mismatch binds the row as "Unknown"
        // with zero items instead of throwing.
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
		// Gets the raw name (a null name becomes unknowName), before unknowName is substituted
		// for StyleDbName or "", so initCover checks StyleDbName itself.
		initCover(trackViewHolder.mmqImage, name != null ? name : unknowName);
        checkIsCurrentPlayItem(trackViewHolder.titleView, styleInfo);

        // Example: a style named exactly StyleDbName, or "", displays unknowName, while the count
        // still comes from its StyleInfo.
        if (name == null || name.equals(StyleDbName) || name.equals("")) {
            name = unknowName;
        }
        trackViewHolder.titleView.setText(name);

        int audioListSize = 0;
        
        if (styleInfo != null) {
            audioListSize = styleInfo.audioCount();
        }
        numMap.put(position, audioListSize);
        // The count is the number followed directly by R.string.items, e.g. 7 tracks gives "7"
        // plus that string.
        CharSequence numString = audioListSize + mContext.getResources().getString(R.string.items);
        trackViewHolder.subtitleView.setText(numString);
        // The base adapter's binding runs after this row has been filled in.
        super.onBindViewHolder(holder, position);
    }

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			// The tag is cast to Integer, so it must be the position set in onBindViewHolder.
			mListener.onItemClick(v, (Integer) v.getTag());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (mLongClickListener != null) {
			mLongClickListener.onItemLongClick(v, (Integer) v.getTag());
		}
		// Returns true even with no listener, so the long press is always consumed and no normal
		// click follows.
		return true;
	}

	/**
	 * Genres are tested in fixed order and the first match wins; each matches case-insensitively
	 * either its localized resource string or an English literal. Hip-hop matches only "hiphop" or
	 * "hip-hop" after trimming, and jazz trims only for the resource comparison. Any other name
	 * that is not one of the unknown forms gets the generic cover.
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
            SkinManager.getInstance().setSrc(imageView, R.drawable.newui_cover_others);
        }
    }

    
    private List<String> getStyleNameList(MediaList<StyleInfo> styles){
        List<String> tempList = new ArrayList<>();
        for(int i=0;i<styles.size();i++){
        	StyleInfo style = styles.get(i);
            tempList.add(style != null ? style.name() : "");
        }
        return tempList;
    }

    public void setDatas(MediaList<StyleInfo> styles) {
        mMediaList = styles;
        // Clearing first means a null argument leaves mItems empty, so getItemCount is 0 and no
        // binding reads mMediaList.
        mItems.clear();
        if(mMediaList!=null) {
            mItems = getStyleNameList(mMediaList);
        }
        notifyDataSetChanged();
    }

	@Override
	public long getItemId(int position) {
		return position;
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
		// Visibility and checked state are both set on every bind so a reused holder never shows
		// another position's batch selection.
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

	private void checkIsCurrentPlayItem(TextView tvTitle, StyleInfo styleInfo) {
		
		// Every style row containing the playing track is marked; playing and paused get different
		// title animations, and any other row is cleared.
		AudioInfo nowPlayItem = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
		
		if (nowPlayItem != null && styleInfo != null && styleInfo.contains(nowPlayItem)) {
			
			if (PlayerManager.getInstance().currentPlayer().isPlaying()) {
                AnimationTool.setCurPlayAnimation(mContext,tvTitle, MediaPlayer.PlayerState.PLAYING,true);
			}else {
                AnimationTool.setCurPlayAnimation(mContext,tvTitle, MediaPlayer.PlayerState.PAUSE,true);
            }
		}else {
            AnimationTool.setCurPlayNoImg(tvTitle);
		}
	}

	public interface OnRecyclerItemClickListener {
		void onItemClick(View view, int position);
	}

	public interface OnRecyclerViewItemLongClickListener {
		void onItemLongClick(View view, int position);
	}

	private OnRecyclerItemClickListener mListener;
	private OnRecyclerViewItemLongClickListener mLongClickListener;

	public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
		this.mListener = listener;
	}

	public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
		this.mLongClickListener = listener;
	}

	public View.OnClickListener mOptionListener;

	/**
	 * Both setters assign the same field, and only holders created afterwards pick up the new
	 * listener.
	 */
	public void setOnOptionClickListener(View.OnClickListener l) {
		mOptionListener = l;
	}

    public void setOptionClickListener(View.OnClickListener l) {
    		mOptionListener = l;
	}
}
