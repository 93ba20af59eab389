/*
 * Binds the entries of a Playlist to song rows, showing batch-selection checkboxes, a quality
 * icon, artist and title fallbacks, a tint for missing files and cover art loaded through
 * Universal Image Loader. getView fetches an ItemModel through a position-keyed map, which is
 * filled only while mOpenItemModelCache is true. It then runs one init helper per widget. Batch
 * state is read from the BatchModeCallback on every bind, so rows pick up selection changes after
 * notifyDataSetChanged. Sections are a fixed A–Z plus '#' alphabet, yet both section lookups
 * return 0.
 */
package com.zalvira.music.ui.adapters;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.UpdataList;
import com.zalvira.music.tools.ViewHolderList;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.contract.BatchModeCallback;

public class AudioListPlaylistAdapter extends CommonBaseAdapter implements
		SectionIndexer {
	private Context mContext;
	private Playlist mPlaylist;
	private boolean mIsLoadImage = true;
	private Map<Integer, ItemModel> mMap_ItemModel = new HashMap<Integer, ItemModel>();
	private boolean mOpenItemModelCache = false;//是否打开ItemModel的缓存
	private View mFootView;
    private BatchModeCallback mIFragmentView;
    private UpdataList mUpdataList;
    private boolean isFinishGetItems = false;

    /**
     * One listener instance serves every row. Each row identifies itself through the GetA_P object
     * stored in the option icon's tag.
     */
    private ShowContextMenu sContextMenuClickListener = new ShowContextMenu();

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// A null playlist counts as empty.
		if (mPlaylist != null) {
			return mPlaylist.size();
		}
		return 0;
	}

	public boolean getIsLoadImage() {
		return mIsLoadImage;
	}

	@Override
	public Object getItem(int position) {
		if (mPlaylist != null) {
			return mPlaylist.getAudioInfo(position);
		}
		return null;
	}

    /**
     * A cached model is returned when present. Otherwise a new one is built from the playlist and
     * stored only if caching is enabled, so the map stays empty by default.
     */
    private ItemModel getItemModel(int position) {
		ItemModel itemModel = null;
		if (mMap_ItemModel.containsKey(position)) {
			itemModel = mMap_ItemModel.get(position);
		} else {
            itemModel = new ItemModel(mPlaylist.getAudioInfo(position));
			if (mOpenItemModelCache) {
				mMap_ItemModel.put(position, itemModel);
			}
		}
		return itemModel;
	}

	@Override
	public int getPositionForSection(int section) {
		return 0;
	}

    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	@Override
	public Object[] getSections() {
		// Builds a new array of 27 single-character strings on every call, one per letter plus
		// '#'.
		String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++) {
			sections[i] = String.valueOf(mSections.charAt(i));

		}
		return sections;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderList holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_song2, parent, false);
            // The TV focus listener is attached only when a row is inflated; recycled rows already
            // carry it.
            if (Util.checkAppIsProductTV()){
				setFocusMoveLisener(convertView);
			}

			holder = new ViewHolderList(convertView);
			convertView.setTag(holder);
		} else {
			holder= (ViewHolderList) convertView.getTag();
		}
        final ItemModel itemModel = getItemModel(position);

		ImageView mQuality = holder.mQuality;
		ImageView moption = holder.moption;
        CheckBox checkBox = holder.mCheckBox;
        AlwaysMarqueeTextView songName = holder.songName;

		checkBox.setTag(position);
        // Must run on every bind, because a recycled row may come from a different batch-mode
        // state.
        changeCheckboxStateWhenSelectMode(position, checkBox, moption);

		initSongNameTv(songName, itemModel.mName, position);
        initCurrentPlayViewIv(holder.imageViewAnimation, songName, mPlaylist
                        .name(), position, itemModel.mPath, itemModel.mName,
                itemModel.mLength);
        initSongQualityAndFormatIv(mQuality, itemModel.mQuality,itemModel.mSampleSize,(int)itemModel.mSampleRate);

        String artistStr = itemModel.mArtist;
        holder.artrsitView.setText(artistStr);
        // A null, blank or default database artist name is replaced by the localized
        // unknown-artist string, after the raw value has been set.
        if (artistStr == null || artistStr.trim().equals("")
                || artistStr.equals(AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName))) {
            holder.artrsitView
                    .setText(NameString.getResoucesString(mContext, R.string.unknown_artist));
        }

        // 给mRelativeLayout设置背景
        holder.mRelativeLayout.setBackgroundColor(Color.parseColor("#00000000"));
        // Rows are recycled, so the background is first reset to transparent. Only a non-empty
        // path whose file is missing on disk gets the faint tinted background.
        if (itemModel.mPath != null && !itemModel.mPath.equals("")) {
            if (!new File(itemModel.mPath).exists()) {
                holder.mRelativeLayout.setBackgroundColor(Color.parseColor("#11000000"));
            }
        }

        // 更新封面
        if (mIsLoadImage && itemModel.mPath !=null) {
            ImageLoader.getInstance().displayImage("audio-meta-file://" + itemModel.mPath, holder.mViewHolderImage);
        } else {
            holder.mViewHolderImage.setImageResource(R.drawable.svg_defalut_album);
        }

		return convertView;
	}

    public boolean isFinishGetItems() {
        return isFinishGetItems;
    }

    /**
     * On every bind this only hides the playing-animation view.
     */
    private void initCurrentPlayViewIv(BlockingImageView imageViewAnimation,
                                       AlwaysMarqueeTextView songNameTv, String playlistName, int position, String path,
                                       String path2, int songLength) {
        AnimationTool.setViewGone(imageViewAnimation);
    }


    /**
     * Quality 2 shows the standard icon, and quality 1 or below shows none. At 3 or above, a
     * sample size of 1 gives quality3 and a sample rate of 352800 or 384000 gives quality4;
     * otherwise quality2 is used. For example, quality 3 with size 2 and rate 384000 shows
     * quality4.
     */
    private void initSongQualityAndFormatIv(ImageView imageViewQuality, int quality, int samplesize,int samplerate) {
		if (quality == 1) {
			imageViewQuality.setImageDrawable(null);
		} else if (quality == 2) {
			imageViewQuality.setImageResource(R.drawable.svg_list_quality);
		} else if (quality >= 3) {
            if (samplesize == 1){
                imageViewQuality.setImageResource(R.drawable.svg_list_quality3);
            } else if(samplerate == 352800 || samplerate == 384000){
                imageViewQuality.setImageResource(R.drawable.svg_list_quality4);
            }else{
                imageViewQuality.setImageResource(R.drawable.svg_list_quality2);
            }
		} else {
			imageViewQuality.setImageDrawable(null);
		}
	}

	private void changeCheckboxStateWhenSelectMode(int position, CheckBox checkboxToDo, ImageView iconOption) {
		// In batch mode the option icon is hidden, but it stays INVISIBLE so the row layout does
		// not shift, and the checkbox shows. Outside batch mode the icon gets a position tag and
		// the shared listener.
		if(mIFragmentView.getBatchModeControl().getBatchModeState() == true){
            iconOption.setVisibility(View.INVISIBLE);
            checkboxToDo.setVisibility(View.VISIBLE);
		}else{
            GetA_P getA_P = new GetA_P(position);
            iconOption.setTag(getA_P);
            iconOption.setOnClickListener(sContextMenuClickListener);
			iconOption.setVisibility(View.VISIBLE);
            checkboxToDo.setVisibility(View.GONE);
		}

		// The checked state is set both ways because a recycled checkbox keeps its previous value.
		if (mIFragmentView.getBatchModeControl().checkIsSelected(position)) {
			checkboxToDo.setChecked(true);
		}else{
			checkboxToDo.setChecked(false);
		}
	}

	private void initSongNameTv(AlwaysMarqueeTextView songNameTv, String songName, int position) {
		songNameTv.setCompoundDrawables(null, null, null, null);
		songNameTv.setText(songName);
		// A null or blank title falls back to the unknown-artist string.
		if (songName == null || songName.trim().equals("")) {
			songNameTv.setText(NameString.getResoucesString(mContext, R.string.unknown_artist));
		}
        songNameTv.setTag(Integer.valueOf(position));
        songNameTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // Keeping the title unfocusable lets ListView item clicks and selection reach the row
        // instead of the text view.
        songNameTv.setFocusable(false);
        songNameTv.setFocusableInTouchMode(false);
	}

	public void setUpdateList(UpdataList updataList) {
		mUpdataList = updataList;
	}


	@Override
	public void notifyDataSetChanged() {
		// Every refresh re-enables cover loading.
		setIsLoadImage(true);
		super.notifyDataSetChanged();
	}

	public void setIsLoadImage(boolean isLoadImage) {
		mIsLoadImage = isLoadImage;
	}

	public void setPlaylist(Playlist playlist) {
		mPlaylist = playlist;
		// Cached models are keyed by position, so they are cleared before the new playlist is
		// shown.
		mMap_ItemModel.clear();
		notifyDataSetChanged();
	}


    public AudioListPlaylistAdapter(Context context, Playlist playlist, BatchModeCallback iFragmentView) {
		super(context);
		this.mContext = context;
		this.mPlaylist = playlist;
		this.mIFragmentView = iFragmentView;
	}

    @Override
    public void addPlayStateListener() {
        super.addPlayStateListener();
    }

    @Override
    public void removePlayStateListener() {
        super.removePlayStateListener();
    }

    /**
     * Carries the row position from getView to the option click handler through the view tag.
     */
    public class GetA_P{
        int pos;
        public GetA_P(int position){
            pos = position;
        }
    }

    public class ShowContextMenu implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
			// Casts the tag back to GetA_P. A view whose tag is something else would throw a
			// ClassCastException here.
			GetA_P getA_P = (GetA_P) v.getTag();
        }
    }

}
