/*
 * Binds a MediaList of either files or audio entries into song-style rows and hands most per-field
 * work to RecyclerViewViewHolder helpers. setFileList and setAudioList each replace the list and
 * set mode. mode decides which type onBindViewHolder casts each element to, so the list must hold
 * the type that matches the setter used. Each row stores its position in its tag, and onClick and
 * onLongClick pass that position to the item listeners. The option listener is given to every
 * row's batch-mode binding.
 */
package com.zalvira.music.ui.adapters3;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.Model.RecyclerViewViewHolder;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 浏览files的适配器
 *
 */
public class OneDrive2RecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements
		android.view.View.OnClickListener,
		android.view.View.OnLongClickListener
{
	public Context mContext;
	public DisplayImageOptions imageLoader;

	public MediaList mediaList;

	public ItemClickListener itemClickListener;
	public ItemLongClickListener itemLongClickListener;
	public View.OnClickListener optionClickListener;
	
	
	// 1: MediaFile list, 2: AudioInfo list
	public int mode = 1;

	public void setFileList(MediaList files) {
		// mode is set before the refresh so that the rebind casts elements to the matching type.
		this.mode = 1;
		this.mediaList = files;
		this.notifyDataSetChanged();
	}

	public void setAudioList(MediaList audios) {
		this.mode = 2;
		this.mediaList = audios;
		this.notifyDataSetChanged();
	}

	public OneDrive2RecyclerAdapter(Context context, DisplayImageOptions imageLoader){
		super(context);
		this.mContext = context;
		this.imageLoader = imageLoader;
		
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		// With a null parent, the root layout parameters from the XML are not applied.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_allsong_listview_3,null);

		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		if (Util.checkAppIsProductTV())
		{
			view.setFocusable(true);
			setFocusMoveLisener(view);
		}
		viewHolder = new RecyclerViewViewHolder(view);
		return viewHolder;
	}

	@Override
	public int getItemCount() {
		// Returns 0 until a list has been set.
		if (mediaList != null) {
			return mediaList.size();
		}
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		RecyclerViewViewHolder holder = (RecyclerViewViewHolder) viewHolder;
		AlwaysMarqueeTextView lineOneText = holder.lineOneText;
		TextView lineTwoText = holder.lineTwoText;
		ImageView qualityIcon = holder.qualityIcon;
		View songFormatContainer = holder.songFormatContainer;
		ImageView songFormatIcon = holder.songFormatIcon;
		ImageView quickContextTip = holder.quickContextTip;
		CheckBox checkBox = holder.checkBox;
		BlockingImageView coverImage = holder.coverImage;
    	ProgressBar progressBar = holder.progressBar;
		// The tag is set first; onClick and onLongClick read it back as the row position.
		holder.rootView.setTag(i);

		ItemModel model;

		// Runs for every row before the mode branch, and gives optionClickListener to the checkbox
		// and the quick-context tip.
		RecyclerViewViewHolder.bindBatchMode(i,checkBox,quickContextTip,optionClickListener);

		if (mode == 1) {
			// Mode 1 needs MediaFile elements; an element of another type makes this cast throw
			// ClassCastException.
			MediaFile file = (MediaFile) mediaList.get(i);
			model = new ItemModel(file);

			boolean mmq = model.isMmqMusic();
			RecyclerViewViewHolder.setTitleText(mContext,lineOneText,model.mName);

			// The folder flag is passed through here, while mode 2 always passes false.
			RecyclerViewViewHolder.setTextOrHide(lineTwoText, model.mArtist,model.isDir, mode);
			RecyclerViewViewHolder.setQualityVisibility(qualityIcon,model.mQuality,songFormatContainer,mode,mmq);
			RecyclerViewViewHolder.setFormatIcon(songFormatIcon,model.mQuality,model.mSampleSize, (int) model.mSampleRate,mmq);

			boolean isPlaying = RecyclerViewViewHolder.updatePlayingStateForFile(mContext,lineOneText,file);
			// The loading marker mLoadingUuid is compared with the file path here but with the
			// uuid in mode 2, so it must be the same kind of key as the list on screen.
			RecyclerViewViewHolder.setProgressVisible(isPlaying,progressBar, model.mPath,mLoadingUuid);
			
			RecyclerViewViewHolder.setFolderIcon(coverImage,model.isDir);
			RecyclerViewViewHolder.setMmqShowIcon(mmq,holder.mmqShowIcon);
			// For a directory the quick-context tip is hidden from accessibility services; for a
			// file it is exposed.
			holder.quickContextTip.setImportantForAccessibility(!file.isDirectory() ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			
		} else if (mode == 2) {
			// Mode 2 needs AudioInfo elements. With any mode other than 1 or 2, only the tag and
			// the batch-mode views are bound.
			AudioInfo info = (AudioInfo) mediaList.get(i);
			model = new ItemModel(info);

			boolean mmq = model.isMmqMusic();
			RecyclerViewViewHolder.setTitleText(mContext,lineOneText,model.mName);
			
			RecyclerViewViewHolder.setTextOrHide(lineTwoText, model.mArtist,false, mode);
			RecyclerViewViewHolder.setQualityVisibility(qualityIcon,model.mQuality,songFormatContainer,mode,mmq);
			RecyclerViewViewHolder.setFormatIcon(songFormatIcon,model.mQuality,model.mSampleSize, (int) model.mSampleRate,mmq);

			boolean isPlaying = RecyclerViewViewHolder.updatePlayingState(mContext,lineOneText,info);
			RecyclerViewViewHolder.setProgressVisible(isPlaying,progressBar,model.mUuid,mLoadingUuid);
			
			// Audio rows never show the folder icon.
			RecyclerViewViewHolder.setFolderIcon(coverImage,false);
			
			
			RecyclerViewViewHolder.setMmqShowIcon(mmq,holder.mmqShowIcon);
			// Audio rows always expose the tip to accessibility services.
			holder.quickContextTip.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		}
	}

	@Override
	public void onClick(View v) {
		if(itemClickListener != null){
			itemClickListener.onItemClick(v,(int)v.getTag());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if(itemLongClickListener != null){
			itemLongClickListener.onItemLongClick(v,(int)v.getTag());
		}
		// Consumes the long press so that no click follows it.
		return true;
	}
	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}
	public void setOnItemClickListener(ItemClickListener listener){
		this.itemClickListener = listener;
	}

	public interface ItemLongClickListener {
		void onItemLongClick(View view, int position);
	}
	public void setOnItemLongClickListener(ItemLongClickListener listener){
		this.itemLongClickListener = listener;
	}

	public void setOnOptionClickListener(View.OnClickListener listener){
		this.optionClickListener = listener;
	}
}
