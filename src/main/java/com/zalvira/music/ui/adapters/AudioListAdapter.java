/*
 * Backs a ListView of AudioItem rows: it binds each row's name, artist, quality and format badges,
 * cover art and now-playing mark, and it handles taps, long presses and a footer for multi-select.
 * A tap builds or reuses a Playlist in myList through checkCurrentPlaylist and then asks SydaVik
 * to play that position. A long press or the row's option icon opens a CommanDialog menu whose
 * entries depend on Recorder's menu option (3, 4 or anything else). Batch mode sets mShowCheckBox
 * and shows the footer, and mSelectedItem holds the picked items until AddintoPlaylist hands them
 * to AudioOption.showPlaylist. setData resets the scroll, the footer and selection mode each time
 * a new list arrives.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.AudioOption;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolderList;
import com.zalvira.music.ui.fragment.ConfigFragment;
import com.zalvira.music.ui.fragment.SongFragment;
import com.zalvira.music.ui.fragment.SonglistFragment;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 显示歌曲列表的适配器 包含单击播放、长按弹出菜单布局
 */
public class AudioListAdapter extends CommonBaseAdapter implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Read only by the remove-from-playlist menu action; while it is null that action does
	 * nothing.
	 */
	public static String currentPlaylistname;
	Context mContext;
	private LayoutInflater mInflater;
	Resources mResources;
	/** 显示音乐列表 */
	public List<AudioItem> mItems;
	/**
	 * Playlist that taps play from and that the delete callbacks receive; checkCurrentPlaylist
	 * creates or replaces it lazily on each non-select tap.
	 */
	public Playlist myList;
	private ImageView tone;
	private Fragment songFragment;
	private boolean mShowCheckBox = false;
	View mFootView;
	private TextView mCancle, mAddToList, mSelectAll;
	/**
	 * Labels of the menu now open, rebuilt by every showOptionMenu call; the dialog's click
	 * handler finds the chosen action by comparing these labels with resource strings.
	 */
	public List<String> itemsList = new ArrayList<String>();
	private String fileplName;
	private View mCurrentPlayItemView = null;
	/**
	 * Items picked in batch mode, or the single item from a menu "add to list"; lookups and
	 * removals use AudioItem.equals.
	 */
	private List<AudioItem> mSelectedItem = new ArrayList<AudioItem>();

	/**
	 * One listener serves every row's option icon, because each icon's tag carries a GetA_P with
	 * that row's item and position.
	 */
	private ShowContextMenu sContextMenu = new ShowContextMenu();
	private String commonString = "[common]";

	Handler mHandler = new Handler();
	
	/**
	 * Must run after a constructor has set mResources; the footer layout must contain the cancel,
	 * add_to_playlist and all_select ids. Each button's tag is set to its label so that onClick
	 * can tell the buttons apart by tag text.
	 */
	public void setFootView(View footView) {
		mFootView = footView;
		
		mCancle = (TextView) mFootView.findViewById(R.id.cancel);
		mAddToList = (TextView) mFootView.findViewById(R.id.add_to_playlist);
		mSelectAll = (TextView) mFootView.findViewById(R.id.all_select);
		mCancle.setOnClickListener(this);
		mCancle.setTag(mResources.getString(R.string.cancle));
		mAddToList.setOnClickListener(this);
		mAddToList.setTag(mResources.getString(R.string.addlist));
		mSelectAll.setOnClickListener(this);
		mSelectAll.setTag(mResources.getString(R.string.selectall));
	}
	
	public List<AudioItem> getData() {
		return mItems;
	}
	

	/**
	 * Registers an UpdatePlayStateListener whose start callback calls loadCurrentSongPosition; the
	 * value returned by the Recorder call is discarded.
	 */
	public AudioListAdapter(Context context, ListView listView) {
		mContext = context;
		this.mListView = listView;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mResources = context.getResources();
		Recorder.GetInstacne().get_which_menu_option();

		new UpdatePlayStateListener(mContext, this, new UpdatePlayStateListener.UPCallback() {

			@Override
			public void onUPAudioStart() {
				loadCurrentSongPosition();
			}
		});
	
	}

	/**
	 * Takes the context from fragment.getActivity(), so the fragment must already be attached to
	 * an activity when this runs.
	 */
	public AudioListAdapter(SongFragment fragment, ListView listView) {
		mContext = fragment.getActivity();
		this.songFragment = fragment;
		this.mListView = listView;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mResources = mContext.getResources();
		Recorder.GetInstacne().get_which_menu_option();
		new UpdatePlayStateListener(mContext, this, new UpdatePlayStateListener.UPCallback() {

			@Override
			public void onUPAudioStart() {
				loadCurrentSongPosition();
			}
		});
	
	}

	/**
	 * Sets only the flag; rows redraw in the new mode only after notifyDataSetChanged.
	 */
	public void showCheckBox(boolean show) {
		mShowCheckBox = show;
	}

	public boolean isInSelectMode() {
		return mShowCheckBox;
	}

	/**
	 * 设置List数据，也就是歌曲SongList
	 * 
	 * @param items
	 */
	public void setData(List<AudioItem> items) {
		// Registers this adapter as ConfigFragment's callback, jumps to the top and removes any
		// scroll listener. It also leaves selection mode and hides the footer. mSelectedItem is
		// not cleared here.
		ConfigFragment.mCallback = this;
		mListView.setSelectionFromTop(0, 0);
        mListView.setOnScrollListener(null);
		mItems = items;
		// Guard so that a null or empty list, or a first item with no playlist name, leaves
		// fileplName unchanged.
		if (mItems!=null && !mItems.isEmpty() && mItems.get(0)!=null && Recorder.getPlaylistName(mItems.get(0).path) != null) {
			fileplName = Recorder.getPlaylistName(mItems.get(0).path);
		}
		if (mFootView!=null)
			mFootView.setVisibility(View.GONE);
		mShowCheckBox = false;

		notifyDataSetChanged();
		loadCurrentSongPosition();

	}


	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows nothing until setData supplies items.
		return null == mItems ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids follow positions as the list changes.
		return position;
	}

	
	
	/**
	 * Pairs a row's item with its position so the shared option listener can open the right menu.
	 */
	class GetA_P {
		AudioItem audioItem;
		int pos;

		public GetA_P(AudioItem a, int p) {
			this.audioItem = a;
			this.pos = p;
		}
	}

	class ShowContextMenu implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			GetA_P getA_P = (GetA_P) v.getTag();
			showOptionMenu(getA_P.audioItem, getA_P.pos);
		}
	}

	final void loadCurrentSongPosition() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderList holder;
		// View-holder recycling: a new row view is inflated only when the ListView has none to
		// reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_items, null);
			holder = new ViewHolderList(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderList) convertView.getTag();
		}

		// The field is overwritten on every bind and ends up holding the quality icon of the last
		// row drawn.
		tone = holder.mQuality;
		ImageView songformat = holder.songformat;
		// 三个点
		ImageView mOption = holder.moption;
        AudioItem currentItem;
        currentItem = mItems.get(position);
        if (currentItem != null) {
			
			CheckBox mCheckBox = holder.mCheckBox;
			// The checkbox carries its item so that toggleCheckBox can learn which item a tapped
			// row holds.
			mCheckBox.setTag(currentItem);

			// INVISIBLE rather than GONE keeps the row layout the same size in both modes.
			if (mShowCheckBox) {
				mOption.setVisibility(View.INVISIBLE);
				mCheckBox.setVisibility(View.VISIBLE);
			} else {
				mOption.setTag(new GetA_P(currentItem, position));
				mOption.setOnClickListener(sContextMenu);
				mOption.setVisibility(View.VISIBLE);
				mCheckBox.setVisibility(View.INVISIBLE);
			}

			// The checked state is rebuilt from mSelectedItem on each bind, because a recycled
			// view still shows the state of its previous row.
			if (mSelectedItem.contains(currentItem)) {
				mCheckBox.setChecked(true);
			} else {
				mCheckBox.setChecked(false);
			}

			holder.songName.setCompoundDrawables(null, null, null, null);
			String name = currentItem.name;
			holder.songName.setText(name);
			// A null, empty or whitespace-only name shows the "unknown" string instead.
			if (name == null || name.toString().trim().equals(""))
				holder.songName.setText(NameString.getResoucesString(mContext,
						R.string.unknow));
			// 记录该行的位置
			holder.songName.setTag(position);
			String artist = currentItem.artist;
			holder.artrsitView.setText(artist);

			// The artist is also replaced when it equals the database's default artist name.
			if (artist == null
					|| artist.toString().trim().equals("")
					|| artist.equals(AudioItem.GetDeafultDbName(mContext,
							DefaultDbName.ArtristName)))
				holder.artrsitView.setText(NameString.getResoucesString(
						mContext, R.string.unknow));

            // Quality 1, 2 and 3 map to the lq, sq and hq badges. Any other value clears the icon
            // so a recycled row doesn't keep an old badge.
            if (currentItem.quality == 1)
				tone.setImageResource(R.drawable.lq);
            else if (currentItem.quality == 2)
				tone.setImageResource(R.drawable.sq);
            else if (currentItem.quality == 3)
				tone.setImageResource(R.drawable.hq);
			else
				tone.setImageDrawable(null);

			// The animation is cleared first, and then only the row equal to SydaVik's current
			// item gets it back, together with currentSongPos.
			AnimationTool.setViewGone(holder.imageViewAnimation);
			SydaVik sydaVik = SydaVik.getInstance();
			if (sydaVik != null && sydaVik.getCurrentPlayingItem() != null) {
				if (currentItem.equals(sydaVik.getCurrentPlayingItem())) {
					currentSongPos = position;
					AnimationTool.setCurPlayAnimation(mContext, holder.songName);
				}
			}

			// The background is reset to transparent and then tinted when no file exists at the
			// item's path, so missing files stand out.
			holder.mRelativeLayout.setBackgroundColor(Color
					.parseColor("#00000000"));
			if (!(new File(currentItem.path)).exists()) {
				holder.mRelativeLayout.setBackgroundColor(Color
						.parseColor("#11000000"));
			}

			ImageLoader.getInstance().displayImage(
	                "audio-meta-file://" + currentItem.path, holder.mViewHolderImage);

			if (currentItem != null) {
                // sampleSize 1 shows the DSD badge and wins over the sample rate. Otherwise only a
                // rate of exactly 352000 or 384000 shows the DXD badge, so 352800 would show none.
                if (currentItem.sampleSize == 1) {
					songformat.setImageResource(R.drawable.dsd_pic);
                } else if (currentItem.sampleRate == 352 * 1000L
                        || currentItem.sampleRate == 384 * 1000L)
					songformat.setImageResource(R.drawable.dxd_pic);
				else
					songformat.setImageDrawable(null);
			}
		}

		

		return convertView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returns true only when a footer exists. A false return leaves the long press unconsumed
		// for the ListView.
		showOptionMenu(mItems.get(position), position);
		return (mFootView != null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In selection mode a tap only toggles the row. Otherwise Util.isPlaySameSongAction
		// decides whether the tap still needs to start playback. Nothing plays if myList is still
		// null after checkCurrentPlaylist.
		if (isInSelectMode())
		{
			toggleCheckBox(view);
		}
		else if (!Util.isPlaySameSongAction(mContext, mItems.get(position).path,
                mItems.get(position).name)) 
		{
			checkCurrentPlaylist();
			SydaVik sydaVik = SydaVik.getInstance();
			if (myList != null) {
				sydaVik.playIndex(myList, position);
			}
		}
	}
	
	/**
	 * Does nothing for a null or empty list. In menu option 3 it takes SonglistFragment's selected
	 * playlist. Otherwise it rebuilds myList from mItems when there is none, when Recorder's
	 * update flag is set (cleared before rebuilding), or when the name derived from the first
	 * item's path differs from the current one.
	 */
	private void checkCurrentPlaylist() {
		if (mItems!=null && !mItems.isEmpty() && mItems.get(0)!=null) {
		if (Recorder.GetInstacne().get_which_menu_option() == 3) {
			Playlist playlist = SonglistFragment.getSelectPlaylist();
			if (playlist != null)
				myList = playlist;
		}
		else if (myList == null || Recorder.Playlist_update) {
			Recorder.setPlaylistNotUpdate();
			myList = Playlist.create(Recorder.getPlaylistName(mItems.get(0).path), mItems);
		} else {
			if (!myList.name().equals(Recorder.getPlaylistName(mItems.get(0).path))) {
				myList = Playlist.create(Recorder.getPlaylistName(mItems.get(0).path), mItems);
			}
		}
		// Event broadcasting is enabled only for playlists whose name begins with "1" followed by
		// Playlist.sign.
		if (myList.name().startsWith("1" + Playlist.sign))
        	myList.enableEventBrocast(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Every footer view must carry a String tag, which setFootView provides. "Select all"
		// copies every item and redraws without leaving selection mode.
		String tag = (String) v.getTag();
		if (tag.equals(mResources.getString(R.string.cancle)))
			cancelSelect();
		else if (tag.equals(mResources.getString(R.string.addlist))) {
			AddintoPlaylist(v.getContext(), null);
		}else if (tag.equals(mResources.getString(R.string.selectall))) {
			mSelectedItem.clear();
			for (AudioItem data : mItems)
				mSelectedItem.add(data);
			super.notifyDataSetChanged();
		}
	}



	/**
	 * Acts only when a footer was set; otherwise selection mode stays as it is.
	 */
	private void cancelSelect() {
		if (mFootView!=null) {
			mFootView.setVisibility(View.GONE);
			mShowCheckBox = false;
			mSelectedItem.clear();
			super.notifyDataSetChanged();
		}
	}

	/**
	 * The row's tag is the ViewHolderList set in getView. The checkbox is flipped directly, so the
	 * selection changes without a full list redraw.
	 */
	public void toggleCheckBox(View view) {
		ViewHolderList holder = (ViewHolderList) view.getTag();
		CheckBox checkBox = holder.mCheckBox;
		AudioItem data = null;
		data = (AudioItem) checkBox.getTag();
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
			mSelectedItem.remove(data);
		} else {
			checkBox.setChecked(true);
			mSelectedItem.add(data);
		}
	}

	/** 把选中的歌曲添加到播放列表 */
	final void AddintoPlaylist(Context context, final AudioItem audio) {
		if (audio != null)
			mSelectedItem.add(audio);

		if (0 == mSelectedItem.size()) {
			ToastTool.setToast(mContext,
					NameString.getResoucesString(mContext,
							R.string.please_choose_song));
			return;
		} else {
			
			AudioOption.showPlaylist(mContext, mSelectedItem);
		}
	}

	/**
	 * The selection is cleared first, so opening a menu drops any earlier batch picks. Option 4
	 * and the default case list the same five actions. Option 3 lists four, with "delete from
	 * playlist" in place of batch add and delete-from-database.
	 */
	public void showOptionMenu(final AudioItem audio, final int position) {
		itemsList.clear();
		mSelectedItem.clear();

		if (Recorder.GetInstacne().get_which_menu_option() == 4) {
			itemsList.add(mResources.getString(R.string.addlist));
			itemsList.add(mResources.getString(R.string.batchadd));
			itemsList.add(mResources.getString(R.string.deletefromDB));
			itemsList.add(mResources.getString(R.string.deletefile));
			itemsList.add(mResources.getString(R.string.songinformation));
		} else if (Recorder.GetInstacne().get_which_menu_option() == 3) {
			itemsList.add(mResources.getString(R.string.addlist));
			itemsList.add(mResources.getString(R.string.deletefromplaylist));
			itemsList.add(mResources.getString(R.string.deletefile));
			itemsList.add(mResources.getString(R.string.songinformation));
		} else {
			itemsList.add(mResources.getString(R.string.addlist));
			itemsList.add(mResources.getString(R.string.batchadd));
			itemsList.add(mResources.getString(R.string.deletefromDB));
			itemsList.add(mResources.getString(R.string.deletefile));
			itemsList.add(mResources.getString(R.string.songinformation));
		}

		final CommanDialog dialog = new CommanDialog(mContext,
				R.style.MyDialogStyle, 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.addView(R.layout.dialog_listview);
		ListView listView = (ListView) dialog.getContentView().findViewById(
				R.id.dialog_listview);
		final TextView confirm = dialog.ok;
		final TextView title = dialog.titleTextView;

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		// The dialog title is the song name, and it can be null.
		title.setText(audio.name);

		DialogAdapter dialogAdapter = new DialogAdapter(mContext, itemsList);
		listView.setAdapter(dialogAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position_1, long id) {

				// The menu option is read again at click time rather than when the menu was built.
				if (Recorder.GetInstacne().get_which_menu_option() == 4) {
					if (itemsList.get(position_1).equals(
							mResources.getString(R.string.addlist))) {
						AddintoPlaylist(mContext, audio);
					} else if (itemsList.get(position_1).equals(
							mResources.getString(R.string.batchadd))) {
						// Batch add switches rows to checkboxes and shows the footer, if there is
						// one, holding cancel, add and select-all.
						showCheckBox(true);
						notifyDataSetChanged();
						if (mFootView!=null) {
							mFootView.setVisibility(View.VISIBLE);
						}
					} else if (itemsList.get(position_1).equals(
							mResources.getString(R.string.deletefile))) {
						// Deleting a file first asks for confirmation in a second dialog. On
						// success deleteCache drops the item from the list.
						final CommanDialog dialog = new CommanDialog(mContext,
								R.style.MyDialogStyle);
						dialog.setCanceledOnTouchOutside(true);
						dialog.titleTextView.setText(NameString
								.getResoucesString(mContext,
										R.string.ensure_delete_music_file));
						dialog.ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AudioOption.deleteFile(mContext, audio, null,
										new AudioOption.OnResultByDeleteDb() {
											@Override
											public void onResult() {
												deleteCache(audio);
											}

										}, myList, position);

								dialog.dismiss();
							}
						});
						dialog.cancle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else if (itemsList.get(position_1).equals(
							mResources.getString(R.string.songinformation))) {
						AudioOption.showSongInfo(mContext, audio);
					} else if (itemsList.get(position_1).equals(
							mResources.getString(R.string.deletefromDB))) {
						AudioOption.RemoveFromDb(mContext, audio,
								new AudioOption.OnResultByDeleteDb() {
									@Override
									public void onResult() {
										deleteCache(audio);

									}
								}, myList, position);
					}
				} else if (Recorder.GetInstacne().get_which_menu_option() == 3) {
					// 播放列表
					if (itemsList.get(position_1).equals(
							mResources.getString(R.string.addlist))) {
						AddintoPlaylist(mContext, audio);
					} else if (itemsList.get(position_1).equals(
							mResources.getString(R.string.deletefromplaylist))) {
						// The item is removed from the named playlist by row position. Then
						// setData(mItems) redraws and leaves selection mode, and the
						// "update.songframent" broadcast tells receivers that the list changed.
						if (currentPlaylistname != null) {
							Playlist thisList = Playlist
									.get(currentPlaylistname);
							thisList.remove(position);

							setData(mItems);

							Intent intent = new Intent("update.songframent");
							mContext.sendBroadcast(intent);
						}
					} else if (itemsList.get(position_1).equals(
							mResources.getString(R.string.deletefile))) {
						final CommanDialog dialog = new CommanDialog(mContext,
								R.style.MyDialogStyle);
						dialog.setCanceledOnTouchOutside(true);
						dialog.titleTextView.setText(NameString
								.getResoucesString(mContext,
										R.string.ensure_delete_music_file));
						dialog.ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								AudioOption.deleteFile(mContext, audio, null,
										new AudioOption.OnResultByDeleteDb() {
											@Override
											public void onResult() {
												deleteCache(audio);
											}

										}, myList, position);

								dialog.dismiss();
							}
						});
						dialog.cancle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else if (itemsList.get(position_1).equals(
							mResources.getString(R.string.songinformation))) {// 歌曲信息
						AudioOption.showSongInfo(mContext, audio);
					}
				} else {
					if (itemsList.get(position_1).equals(
							mResources.getString(R.string.addlist))) {
						AddintoPlaylist(mContext, audio);
					} else if (itemsList.get(position_1).equals(
							mResources.getString(R.string.batchadd))) {
						showCheckBox(true);
						notifyDataSetChanged();
						if (mFootView!=null) {
							mFootView.setVisibility(View.VISIBLE);
						}
					} else if (itemsList.get(position_1).equals(
							mResources.getString(R.string.deletefromDB))) {
						// Removal from the database passes myList and the row position along, and
						// deleteCache runs in the result callback.
						AudioOption.RemoveFromDb(mContext, audio,
								new AudioOption.OnResultByDeleteDb() {
									@Override
									public void onResult() {
										deleteCache(audio);

									}
								}, myList, position);
					} else if (itemsList.get(position_1).equals(
							mResources.getString(R.string.deletefile))) {
						final CommanDialog dialog = new CommanDialog(mContext,
								R.style.MyDialogStyle);
						dialog.setCanceledOnTouchOutside(true);
						dialog.titleTextView.setText(NameString
								.getResoucesString(mContext,
										R.string.ensure_delete_music_file));
						dialog.ok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								AudioOption.deleteFile(mContext, audio, null,
										new AudioOption.OnResultByDeleteDb() {
											@Override
											public void onResult() {
												deleteCache(audio);
											}
										}, myList, position);

								dialog.dismiss();
							}
						});
						dialog.cancle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else if (itemsList.get(position_1).equals(
							mResources.getString(R.string.songinformation))) {
						AudioOption.showSongInfo(mContext, audio);
					}

				}

				// The menu closes after any choice, even when a confirmation dialog has just been
				// opened.
				dialog.cancel();
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * Returns the index of the third "/" in string; for example "/a/b/c/d" gives 4. With fewer
	 * than three slashes the loop ends on a failed find, and start() then throws
	 * IllegalStateException.
	 */
	public int getCharacterPosition(String string) {

		// 这里是获取"/"符号的位置

		Matcher slashMatcher = Pattern.compile("/").matcher(string);
		int mIdx = 0;
		while (slashMatcher.find()) {
			mIdx++;
			// 当"/"符号第三次出现的位置
			if (mIdx == 3) {
				break;
			}
		}

		return slashMatcher.start();
	}

	/**
	 * Outside option 3 the first item equal to audio is removed from mItems. In option 3 the list
	 * is left as it is and only redrawn.
	 */
	final void deleteCache(AudioItem audio) {

		if (Recorder.GetInstacne().get_which_menu_option() != 3)
			mItems.remove(audio);

		notifyDataSetChanged();
	}


}
