/*
 * Binds rows of a playlist cursor to list item views and turns taps on them into playback, per-row
 * menu actions and batch actions. A plain tap plays the row through SydaVik, switching to this
 * playlist unless it is already the one playing. Each row's more button opens a dialog to add the
 * track to a list, remove it from the playlist, delete its file or show its info. In select mode,
 * taps toggle checkboxes whose cursor positions collect in mSelectedItem, and the add, select-all
 * and delete buttons act on that list. move() arms a one-shot swap so that bindView shows two
 * rows' data exchanged until both rows have been bound.
 */
package com.zalvira.music.ui.adapters;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.activeandroid.util.Log;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v3.GenenicPlaylist;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.AudioOption;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.UpdataList;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.ui.fragment.PlaylistFragment;
import com.zalvira.music.ui.fragment.SongFragment;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFavCursorAdapter extends CursorAdapter implements ListView.OnItemClickListener,
		ListView.OnItemLongClickListener, View.OnClickListener {
	public Activity mContext;// 上下文环境
	public Playlist myList;
	public boolean mShowCheckBox = false;
	public static boolean isListFragemnt = false;
	private TextView mCancle;
	private ImageButton mAddToListBtn;
	private ImageButton mSelectAllBtn;
	private ImageButton mDeleteBtn;
	public boolean isloadImage = true;
	protected ShowContextMenu sContextMenu = new ShowContextMenu();
	/**
	 * Menu labels, rebuilt on each showOptionMenu; a clicked menu entry is identified by comparing
	 * its text with these strings.
	 */
	public List<String> itemsList = new ArrayList<String>();
	public static String currentPlaylistname;
	private UpdataList mUpdataList;
	/**
	 * Cursor positions of checked rows, boxed as Integer. bindView reads it to restore check state
	 * and the batch actions read it. It is cleared by cancelSelect and whenever a row menu opens.
	 */
	private List<Integer> mSelectedItem = new ArrayList<Integer>();
	/**
	 * Created lazily and then reused by the single-row delete, the batch delete and the batch add.
	 */
	private LoadingDialog progBarDialog;
	private List<AudioInfo> audioInfoList;
	private PlayerStateAdapter mUpdatePlayStateListener;
	private PlaylistFragment mSongFragment;
	private SongFragment mSongListFragment;
	private Resources mResources;

	/**
	 * Used by playlist pages: getCount reports the row count to the given PlaylistFragment.
	 */
	public MyFavCursorAdapter(Activity context, Cursor c,
							  Playlist playlist, PlaylistFragment fragment) {
		super(context, c);
		mContext = context;
		this.mCursor = c;
		this.myList = playlist;
		this.mSongFragment = fragment;
		mResources = context.getResources();
	}

	/**
	 * For the song pages, which show the count as their total.
	 */
	public MyFavCursorAdapter(Activity context, Cursor c,
							  Playlist playlist, SongFragment fragment) {
		// The cast selects the PlaylistFragment overload with a null fragment, so getCount reports
		// to the SongFragment instead.
		this(context, c, playlist, (PlaylistFragment) null);
		this.mSongListFragment = fragment;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		// attachToRoot is false because the ListView attaches the returned row itself, and
		// AdapterView does not support addView.
		return LayoutInflater.from(mContext).inflate(R.layout.horizon_ui_listview_items, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Captured before any swap so the cursor can be put back at the end of the bind.
		int position = cursor.getPosition();
        // With a pending move, row mFrom reads row mTo's data and the reverse. For example, after
        // move(2,5), binding row 2 reads row 5 and binding row 5 reads row 2; once both have been
        // bound the swap is cleared.
        if (position == mFrom) {
            moveCursorPosition(cursor, mFrom, mTo);
        } else if (position == mTo) {
            moveCursorPosition(cursor, mTo, mFrom);
        }
		ImageView detail;
		ImageView more;
		CheckBox checkbox;
		ImageView playingImg;
		AlwaysMarqueeTextView nameText;
		BlockingImageView playPause;
		TextView name_singer;
		RelativeLayout mImgLayout;
		detail = ViewHolder.get(view, R.id.listview_item_small_playing_img);
		more = ViewHolder.get(view,
				R.id.list_item_btn_more);
		checkbox = ViewHolder.get(view, R.id.checkbox);
		nameText = ViewHolder.get(view,
				R.id.list_item_text_view_song_name);
		name_singer = ViewHolder.get(view,
				R.id.list_item_text_view_artist_name);
		playPause = ViewHolder.get(view,
				R.id.mid_slide_view_me_play_btn);
		playingImg = ViewHolder.get(view, R.id.listview_item_small_playing_img);

		mImgLayout = ViewHolder.get(view, R.id.item_layout_ll);

		ImageView mImageView = ViewHolder.get(view, R.id.album_small_img);

		AnimationTool.setCurPlayNoImg(nameText);

		AnimationTool.setViewGone(playPause);
		// Holds the position the cursor now points at, which is the swapped one during a pending
		// move; toggleCheckBox uses it as the selection key.
		checkbox.setTag(cursor.getPosition());

		if (mShowCheckBox) {// 是否显示选择框
			more.setVisibility(View.INVISIBLE);
			checkbox.setVisibility(View.VISIBLE);
		} else {
			// Only wired outside select mode; the shared sContextMenu reads the position back from
			// this tag.
			more.setTag(new GetA_P(cursor.getPosition()));// 给更多图片设定坐标
			more.setOnClickListener(this.sContextMenu);
			more.setVisibility(View.VISIBLE);
			checkbox.setVisibility(View.INVISIBLE);
		}

		// Set explicitly both ways because recycled row views keep the previous row's check state.
		if (mSelectedItem.contains(cursor.getPosition())) {
			checkbox.setChecked(true);
		} else {
			checkbox.setChecked(false);
		}
		// Restores the cursor so the swap does not carry into the adapter's later reads.
		resetCursorPosition(cursor, position);
	}

    private void resetCursorPosition(Cursor cursor, int position) {
        cursor.moveToPosition(position);
    }

    /**
     * Moves the cursor only if it sits at from. Binding row mFrom sets mIsChangeTo and binding row
     * mTo sets mIsChangeFrom; when both are set, cleanMove drops the pending move so later binds
     * read their own rows.
     */
    private void moveCursorPosition(Cursor cursor, int from, int to) {
        if (cursor.getPosition() == from) {
            cursor.moveToPosition(to);
            if (to == mFrom) {
                mIsChangeFrom = true;
            } else if (to == mTo) {
                mIsChangeTo = true;
            }
            if (mIsChangeFrom && mIsChangeTo) {
                cleanMove();
            }
        }
    }

    /**
     * Creates the PlayerStateAdapter once; repeated calls keep the existing one until
     * removePlayStateListener unregisters and clears it.
     */
    public void addPlayStateListener() {
        if (mUpdatePlayStateListener == null)
            mUpdatePlayStateListener = new PlayerStateAdapter(mContext, this, null);
    }

    public void removePlayStateListener() {
        if (mUpdatePlayStateListener != null) {
            mUpdatePlayStateListener.unregisterListener();
            mUpdatePlayStateListener = null;
        }
    }


    /**
     * Tag value carrying a row's cursor position from bindView to ShowContextMenu.
     */
    public class GetA_P {
		public GetA_P(int p) {
			pos = p;
		}

		int pos;
	}

	/**
	 * A single instance serves every row's more button.
	 */
	public class ShowContextMenu implements ListView.OnClickListener {
		@Override
		public void onClick(View view) {
			final GetA_P tag = (GetA_P) view.getTag();
			showOptionMenu(tag.pos);
		}
	}

	/**
	 * Opening a row menu clears any checkbox selection. The title comes from the display_name
	 * column of row mpos, and the adapter's cursor is left at mpos.
	 */
	public void showOptionMenu(int mpos) {
		itemsList.clear();
		mSelectedItem.clear();
		itemsList.add(mResources.getString(R.string.add_to_list));
		itemsList.add(mResources.getString(R.string.delete_public));

		itemsList.add(mResources.getString(R.string.delete_file));
		itemsList.add(mResources.getString(R.string.song_info));
		final CommonDialog mDialog = new CommonDialog(
				mContext,
				R.style.customDialog,
				1);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.inflateContent(R.layout.listview);
		final ListView listView = (ListView) mDialog.getCustomView()
				.findViewById(R.id.listView);
		View firstText = mDialog.firstText;
		TextView titleView = mDialog.titleView;
		firstText.setOnClickListener(new ListView.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		Cursor cursor = getCursor();
		cursor.moveToPosition(mpos);
		int mNameIndex = cursor
				.getColumnIndex("display_name");
		titleView.setText(cursor.getString(mNameIndex));

		listView.setAdapter(new DialogAdapter(mContext, itemsList));
		// The choice is found by comparing the clicked label with the resource strings, not by its
		// index.
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				final AudioInfo audioInfo=myList.getAudioInfo(mpos);
				myList.getGenenicPlaylistMetaInfo(mpos, new GenenicPlaylist.CookCallback() {
					@Override
					public void onComplete() {

					}
					@Override
					public void onError(int errorCode) {
						Log.e("MyFavCursorAdapter","GetGenenicPlaylistMetaInfo error!");
					}
				});
				// When cookedAudioInfo is null, the delete-file and song-info branches only close
				// the menu; the add and remove branches do not use it.
				CookedAudioInfo cookedAudioInfo=audioInfo.getCookedAudioInfo();
				if (itemsList.get(position).equals(
						mResources.getString(R.string.add_to_list))) {
					AddintoPlaylist(mContext, audioInfo);
				} else if (itemsList.get(position).equals(
						mResources.getString(R.string.delete_public))) {
					final CommonDialog exitAppDialog = new CommonDialog(
							mContext, R.style.customDialog);
					exitAppDialog.setCanceledOnTouchOutside(true);
					exitAppDialog.titleView.setText(NameString.getResoucesString(mContext,R.string.delete_from_playlist));
					exitAppDialog.firstText.setOnClickListener(
							new ListView.OnClickListener() {

								public void onClick(View v) {
									exitAppDialog.dismiss();
									final Playlist pl = myList;
									if (progBarDialog == null) {
										progBarDialog = new LoadingDialog(
												mContext,
												R.style.customDialog);
									}

									// Removal runs on a background thread; onPostExecute refreshes
									// the list and sends the local "update.songframent" broadcast
									// so receivers of that action can refresh too.
									new AsyncTask<Void, Void, Void>() {
										public void onPreExecute() {
											progBarDialog.show();
											super.onPreExecute();
										}

										@Override
										public Void doInBackground(
												Void... params) {
											if ((pl != null)) {
												pl.remove(mpos);
											}
											return null;
										}

										public void onPostExecute(Void result) {
											notifyDataSetChanged();
											Intent playListintent = new Intent(
													"update.songframent");
											LocalBroadcastManager.getInstance(
													mContext)
													.sendBroadcast(playListintent);
											progBarDialog.dismiss();
										};
									}.execute();
								}
							});
					exitAppDialog.secondText.setOnClickListener(
							new ListView.OnClickListener() {

								public void onClick(View v) {
									exitAppDialog.dismiss();
								}
							});
					exitAppDialog.show();
				}else if(itemsList.get(position).equals(
						mResources.getString(R.string.delete_file))){
					if(cookedAudioInfo==null){
						mDialog.cancel();
						return;
					}
					final AudioItem audio = cookedAudioInfo.toAudioItem();
					final CommonDialog exitAppDialog = new CommonDialog(
							mContext, R.style.customDialog);
					exitAppDialog.setCanceledOnTouchOutside(true);
					exitAppDialog.titleView.setText(NameString.getResoucesString(mContext,R.string.delete));
					exitAppDialog.firstText.setOnClickListener(
							new ListView.OnClickListener() {

								public void onClick(View v) {
									AudioOption.deleteFile(mContext,audio,myList,mpos);
									notifyDataSetChanged();
									exitAppDialog.dismiss();
								}
							});
					exitAppDialog.secondText.setOnClickListener(
							new ListView.OnClickListener() {

								public void onClick(View v) {
									exitAppDialog.dismiss();
								}
							});
					exitAppDialog.show();
				}else if (itemsList.get(position).equals(mResources.getString(R.string.song_info))) {
					if(cookedAudioInfo==null){
						mDialog.cancel();
						return;
					}
					AudioItem item=cookedAudioInfo.toAudioItem();
					AudioOption.showSongInfo(mContext,item);
				}
				// Each branch that does not return closes the menu here, while any confirm dialog
				// it opened stays up on its own.
				mDialog.cancel();
			}
		});

		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int posion,
			long id) {
		// Returning true consumes the long press, so it triggers no click and no other action.
		return true;
	}

	/**
	 * Counts as the same list when a current playing list exists, its name() equals myList's by
	 * ==, and both sizes match.
	 */
	private boolean checkIsSamePlaylist() {
		final Playlist currentPlayList = SydaVik.getInstance().getCurrentPlayingList();
		if (currentPlayList != null && currentPlayList.name() == myList.name() && currentPlayList.size() == myList.size()) {
			return true;
		}
		return false;
	}

	private boolean matchSonglistFragmentMenu() {
		final int current = Recorder.GetInstacne().get_which_menu_option();
		// True only for menu options 3 and 15 as reported by Recorder.
		if ((current == 3) || (current == 15)) {
			return true;
		}
		return false;
	}

	public void setUpdataList(UpdataList updata) {
		mUpdataList = updata;
	}

	/**
	 * Skips the external list refresh when the recorded menu option is 3; the adapter itself is
	 * refreshed in every case.
	 */
	private void deleteCache(AudioItem item) {
		if (Recorder.GetInstacne().get_which_menu_option() != 3) {
			if (mUpdataList != null) {
				mUpdataList.Updatalist();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isInSelectMode()) {
			toggleCheckBox(view);
		} else {
			// When this list is already playing, tapping the current track restarts or resumes it
			// and any other row plays within the current list; otherwise playback switches to
			// myList at that row. Either way the play view opens.
			final boolean isListSame = checkIsSamePlaylist();
			if (isListSame) {
                if (position == SydaVik.getInstance().getCurrentPlayingList().getPosition()) {
                    playSamePosition();
                } else {
                    SydaVik.getInstance().playIndex(position);
                }
			} else {
				SydaVik.getInstance().playIndex(myList, position);
			}
			Util.moveToPlayView(mContext);
		}
	}

    /**
     * STOP replays myList at its stored position and PAUSE resumes; any other state leaves
     * playback as it is.
     */
    private void playSamePosition() {
        final SydaVik sydaVik = SydaVik.getInstance();
        switch (sydaVik.getState()) {
            case STOP:
                sydaVik.playIndex(myList, myList.getPosition());
                return;
            case PAUSE:
                sydaVik.play();
                return;
        }
    }

	public void toggleCheckBox(View contentView) {
		final CheckBox cb = (CheckBox) ViewHolder.get(contentView, R.id.checkbox);
		Integer index = (Integer) cb.getTag();

		if (cb.isChecked()) {
			cb.setChecked(false);
			// The cast makes this remove(Object), removing the position value; remove(int) would
			// remove by list index instead.
			mSelectedItem.remove((Integer) index);
		} else {
			cb.setChecked(true);
			mSelectedItem.add((Integer) index);
		}
		cb.setVisibility(View.VISIBLE);
	}

	public boolean isInSelectMode() {
		return this.mShowCheckBox;
	}

	/**
	 * Only sets the flag; rows change when they are next bound, so callers refresh afterwards, as
	 * cancelSelect does.
	 */
	public void showCheckBox(boolean mCheckBox) {
		this.mShowCheckBox = mCheckBox;
	}

	@Override
	public int getCount() {
		// Pushes the count to the attached fragment only when it differs from what that fragment
		// holds.
		int count = super.getCount();
		if (mSongFragment != null && mSongFragment.count != count) {
			mSongFragment.setCount(count);
		} else if (mSongListFragment != null && mSongListFragment.totalCount != count) {
			mSongListFragment.setTotalCount(count);
		}

		return count;
	}

	/**
	 * A non-null audioInfo opens the playlist chooser for that one track. Null means the batch
	 * path: it takes the tracks from the selection, or shows a toast and stops when nothing is
	 * selected.
	 */
	private void AddintoPlaylist(Context context, AudioInfo audioInfo) {

		if (audioInfoList == null) {
			audioInfoList = new ArrayList<AudioInfo>();
		}
		audioInfoList.clear();
		if (audioInfo != null) {
			audioInfoList.add(audioInfo);
			AudioOption.showPlaylistForAudioInfo(mContext, audioInfoList);
		} else {
			if (mSelectedItem.size() == 0) {
				ToastTool.setToast(mContext, NameString.getResoucesString(mContext, R.string.none_song));
				return;
			}

			Cursor cursor = getCursor();

			if (progBarDialog == null) {
				progBarDialog = new LoadingDialog(context,
						R.style.customDialog);
			}
			progBarDialog.show();
			// Tracks are collected in selection order: the order rows were checked, or ascending
			// after select-all.
			for (Integer mIndex : mSelectedItem) {
				int audioIndex = mIndex.intValue();
				AudioInfo Info = myList.getAudioInfo(audioIndex);
				audioInfoList.add(Info);
			}
			progBarDialog.dismiss();
			showPlaylist(audioInfoList);
			// Leaves select mode and clears the selection once the chooser has been shown.
			cancelSelect();
		}
	}

	public void showPlaylist(final List<AudioInfo> files) {
		AudioOption.showPlaylistForAudioInfo(mContext, files);
	}

	@Override
	public void onClick(View v) {
		if (v == mCancle) {
			cancelSelect();
		} else if (v == mAddToListBtn) {
			Context context = v.getContext();
			AddintoPlaylist(context, null);
		} else if (v == mSelectAllBtn ) {
			// Toggles the button, then rebuilds the selection: every position from 0 to count-1
			// when selected, empty otherwise.
			mSelectAllBtn.setSelected(!mSelectAllBtn.isSelected());
			mSelectedItem.clear();
			if (mSelectAllBtn.isSelected()) {
				mSelectAllBtn.setImageResource(R.drawable.horizon_ui_selceted_all_normal);
				int forCount = getCursor().getCount();
				for (int i = 0; i < forCount; i++) {
					mSelectedItem.add(i);
				}

				notifyDataSetChanged();
			} else {
				mSelectAllBtn
						.setImageResource(R.drawable.horizon_ui_selceted_all_background_normal);
				notifyDataSetChanged();
			}
		} else if (v == mDeleteBtn) {
			if (mSelectedItem.size() == 0) {
				ToastTool.setToast(mContext, NameString.getResoucesString(mContext, R.string.none_song));
			} else {
				final CommonDialog exitAppDialog = new CommonDialog(mContext,
						R.style.customDialog);
				exitAppDialog.setCanceledOnTouchOutside(true);
				exitAppDialog.titleView.setText(NameString.getResoucesString(mContext,R.string.delete));

				exitAppDialog.firstText.setOnClickListener(
						new ListView.OnClickListener() {

							public void onClick(View view) {

								// Sorted ascending and shifted by i because each removal moves the
								// later rows up by one. With {1,4,6} selected it removes index 1,
								// then 4-1=3, then 6-2=4, which are the original rows 4 and 6.
								Collections.sort(mSelectedItem);

								for (int i = 0; i < mSelectedItem.size(); i++) {
									System.out.println("paixu   --"
											+ mSelectedItem.get(i));

									myList.remove(mSelectedItem.get(i) - i);
								}
								notifyDataSetChanged();
								cancelSelect();

								if (progBarDialog == null) {
									progBarDialog = new LoadingDialog(mContext,
											R.style.customDialog);
								}

								// The loading dialog covers the background work; onPostExecute
								// dismisses it, refreshes the list and leaves select mode.
								new AsyncTask<Void, Void, Void>() {
									@Override
									public void onPreExecute() {
										progBarDialog.show();
										super.onPreExecute();
									}

									@Override
									public Void doInBackground(
											Void... params) {

										Collections.sort(mSelectedItem);

										for (int i = 0; i < mSelectedItem
												.size(); i++) {

											myList.remove(mSelectedItem.get(i)
													- i);
										}

										return null;
									}

									public void onPostExecute(Void result) {

										progBarDialog.dismiss();
										notifyDataSetChanged();
										cancelSelect();
										super.onPostExecute(result);
									};
								}.execute();

								exitAppDialog.dismiss();

							}
						});

				exitAppDialog.secondText.setOnClickListener(
						new ListView.OnClickListener() {

							public void onClick(View v) {
								exitAppDialog.dismiss();
							}
						});
				exitAppDialog.show();
			}
		}
	}

	public void updateData(Playlist playlist) {
		this.myList = playlist;
		// Re-queries the new playlist with no projection, selection or sort order, and swapCursor
		// installs the result in place of the old cursor.
		Cursor c = playlist.query(null, null, null, null);
		swapCursor(c);
		notifyDataSetChanged();
	}

	public void cancelDialog() {

		// Dismisses only a dialog that exists and is showing, so it can be called when no work is
		// running.
		if (progBarDialog != null && progBarDialog.isShowing()) {
			progBarDialog.dismiss();
		}
	}

	/**
	 * Leaves select mode and empties the selection; the refresh rebinds rows without checkboxes.
	 */
	public void cancelSelect() {
		showCheckBox(false);
		mSelectedItem.clear();
		notifyDataSetChanged();// 刷新正在播放状态
	}

    /**
     * -1 means no pending swap; cursor positions are never negative, so bindView cannot match
     * them.
     */
    int mFrom = -1;
    int mTo = -1;
    boolean mIsChangeFrom = false;
    boolean mIsChangeTo = false;

    /**
     * Arms a swap of the rows from and to, which takes effect when those rows are next bound; the
     * flags start cleared for the new move.
     */
    public void move(int from, int to) {
        mFrom = from;
        mTo = to;
        mIsChangeFrom = false;
        mIsChangeTo = false;
    }

    /**
     * The flags stay set; move() resets them when the next swap is armed.
     */
    private void cleanMove() {
        mFrom = -1;
        mTo = -1;
    }

}
