/*
 * Feeds the list in a dialog for adding to a user playlist. Row 0 is always a fixed "new playlist"
 * entry, and each later row shows one playlist parsed from the JSON array passed to setDatas.
 * mList_Playlist holds the row labels and sets the row count, while playlistItems holds the parsed
 * entries shifted down by one position. Covers load asynchronously through Glide, and loading is
 * skipped once the hosting Activity is finishing or destroyed.
 */
package com.zalvira.music.dingfang;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.tools.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.bumptech.glide.request.animation.GlideAnimation;

public class AddToHiFiCustomPlaylistDialogAdapter extends BaseAdapter {
	/**
	 * Row labels: index 0 is the new-playlist label and index n mirrors playlistItems[n-1], so its
	 * size is the row count.
	 */
	List<String> mList_Playlist = new ArrayList<String>();
	Context mContext;
	/**
	 * Parsed playlists, one per JSON array element, each one position below its list row.
	 */
	List<CustomPlaylistInfo> playlistItems = new ArrayList<CustomPlaylistInfo>();

	public AddToHiFiCustomPlaylistDialogAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Loads a cover into imageView asynchronously, with the URL resolved through TidalManager and
	 * the default playlist drawable shown until the bitmap arrives.
	 */
	private void initPlaylistCover(final ImageView imageView, String image_url) {

		if(mContext == null){
			return;
		}

		// Loading into a finishing or destroyed Activity is skipped; if the state check itself
		// throws, the error is logged and loading continues.
		if (mContext instanceof Activity) {
			try {
				if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
					return;
				}
			} catch (Throwable throwable) {
				HibyMusicSdk.printStackTrace(throwable);
			}
		}

		Glide.with(mContext)
				.load(TidalManager.getPlaylistImageUrl(image_url))
				.asBitmap()
				.placeholder(R.drawable.play_list_default )
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						// The tag is read when the bitmap arrives, because the row may have been
						// rebound as the new-playlist row in the meantime; in that case the
						// selector icon is applied again instead of the cover.
						if("newCreate".equals(imageView.getTag())){
							SkinManager.getInstance().setSrc(imageView, R.drawable.new_create_list_selector);
						}else{
							imageView.setImageBitmap(resource);

						}
					}
				});

	}

	@Override
	public int getCount() {
		return mList_Playlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mList_Playlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int ID_QUICK_CONTROL_IMAGE = R.id.quickControl_img_objectbig;
		int ID_QUICK_CONTROL_LABEL = R.id.quickControl_text_title;
		int ID_QUICK_CONTROL_BUTTON = R.id.quickControl_text_content;
		int LAYOUT_RESOURCE_FOR_PLAY_LIST = R.layout.playlist_list_item;
		// Rows are reused through convertView, and ViewHolder.get looks up each child by id on the
		// reused view.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(LAYOUT_RESOURCE_FOR_PLAY_LIST, null);
		}
		ImageView imageView = (ImageView) ViewHolder.get(convertView, ID_QUICK_CONTROL_IMAGE);
		TextView text_labels = (TextView) ViewHolder.get(convertView, ID_QUICK_CONTROL_LABEL);
		TextView text_content = (TextView) ViewHolder.get(convertView, ID_QUICK_CONTROL_BUTTON);
		View image_button = ViewHolder.get(convertView, R.id.container_songformat);
		// The format container is hidden on every row, including the new-playlist row.
		image_button.setVisibility(View.GONE);
		if (position == 0) {//新建播放列表
			imageView.setTag("newCreate");
			text_labels.setText(mContext.getResources().getString(R.string.new_play_list));
			text_content.setVisibility(View.GONE);
			SkinManager.getInstance().setSrc(imageView, R.drawable.new_create_list_selector);

		} else {
			imageView.setTag("album");
			// Position 1 maps to playlistItems index 0, so position 3 shows the third parsed
			// playlist.
			CustomPlaylistInfo item = playlistItems.get(position - 1);
			initPlaylistCover(imageView, item.imgurl());
			text_labels.setText(item.name());
			text_content.setVisibility(View.VISIBLE);
			// The song-count format string is filled with the playlist's count.
			text_content.setText(String.format(mContext.getResources().getString(R.string.the_number_of_songs), item.count()));
		}

		return convertView;
	}

	/**
	 * Rebuilds both lists from scratch and re-adds the new-playlist label first, so a null or
	 * empty array leaves exactly one row; element i becomes a CustomPlaylistInfo read from the
	 * array at that index, and the list is refreshed at the end.
	 */
	public void setDatas(JSONArray playlist) {
		mList_Playlist.clear();
		playlistItems.clear();
		mList_Playlist.add(mContext.getResources().getString(R.string.new_play_list));
		if (null != playlist) {

			for (int i = 0; i < playlist.length(); i++) {
				CustomPlaylistInfo item = new CustomPlaylistInfo(playlist, i);
				playlistItems.add(item);
				mList_Playlist.add(item.name());
			}
		}
		this.notifyDataSetChanged();
	}

}
