/*
 * Binds a cursor of audio rows into list rows, using its Name, Path, Artist, Quality, Length,
 * SampleSize, SampleRate and _ID columns. It also handles the list's taps, long taps and
 * fast-scroll sections. A tap either toggles the row's checkbox in select mode, or builds a
 * Playlist from the cursor through checkCurrentPlaylist and asks the SydaVik player to play that
 * index. A long tap, or a tap on a row's menu icon, opens showOptionMenu, whose entries and
 * actions depend on the value of Recorder's menu option. mSelectedItem holds cursor positions and
 * is shared by bindView, toggleCheckBox, the footer buttons and the background tasks that delete
 * rows or gather AudioInfo objects. setFootView must be called before long taps or footer clicks
 * arrive, and setCursorInfo supplies both the cursor and the CursorInfo that playlist creation
 * reads.
 */
package com.zalvira.music.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.BaseColumns;
import androidx.fragment.app.Fragment;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.RecorderAudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import com.zalvira.music.sydavik.utils.CursorInfo;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sql.ctrl.AudioItemSqlCtrl;
import com.zalvira.music.sql.ctrl.RecorderAudioItemSqlCtrl;
import com.zalvira.music.sql.ctrl.SqlInfo;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.AudioOption;
import com.zalvira.music.tools.AudioOption.AudioOptionCallback;
import com.zalvira.music.tools.AudioOption.OnResultByDeleteDb;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.UpdataList;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolderList;
import com.zalvira.music.ui.fragment.BaseFragment;
import com.zalvira.music.ui.fragment.SongFragment;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import com.zalvira.music.ui.widgets.ProgBarDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 实现歌曲列表
 *
 */
public class AudioListCursorAdapter extends CursorBaseAdapter implements OnItemClickListener, OnItemLongClickListener, OnClickListener, SectionIndexer {
    /**
     * Context used for inflating, dialogs and resources. The SongFragment constructor sets it to
     * the fragment's activity rather than the passed context, and deletedFile casts it to Activity
     * to post work onto the UI thread.
     */
    private Context mContext;

    private LayoutInflater mInflater;
    /**
     * 是否显示checkbox
     */
    public boolean mShowCheckBox = false;
    /**
     * Labels of the option dialog rows, rebuilt on each showOptionMenu call. A clicked index is
     * mapped back to its action by comparing the label with resource strings, so the order here
     * only decides the display order.
     */
    public List<String> itemsList = new ArrayList<String>();
    /**
     * Cursor positions of checked rows, stored as Integer objects so that toggleCheckBox's
     * remove(Integer) removes by value rather than by index. showOptionMenu, cancelSelect and the
     * select-all toggle all clear it, and deletedFile sorts it in place.
     */
    private List<Integer> mSelectedItem = new ArrayList<Integer>();
    /**
     * Reload callback that deleteCache invokes after closing the current cursor.
     */
    private UpdataList mUpdataList;
    /**
     * Playlist built from the current cursor when a row is played. checkCurrentPlaylist rebuilds
     * it when it is null, when Recorder flags playlists as updated, or when its size differs from
     * getCount(). Delete and remove calls also receive it so they can adjust it.
     */
    public Playlist myList;
    private Resources mResources;

    /**
     * Footer buttons. Each one's tag is the resource string of its action, and onClick dispatches
     * on that tag.
     */
    private TextView mCancle, mAddToList, mSelectAll;
    private View mFootView;
    /**
     * Set by setCursorInfo and handed to Playlist.createAblumJump or Playlist.createPath when a
     * playlist is rebuilt from the list.
     */
    private CursorInfo mcursorInfo;
    /**
     * 封装一个菜单点击监听
     * <p/>
     * 每一个点击事件处理
     */
    private ShowContextMenu sContextMenu = new ShowContextMenu();
    /**
     * Bound to the looper of the thread that constructs the adapter. AudioOptionListener posts
     * cancelSelect through it, so view changes run on that thread whichever thread the callback
     * arrives on.
     */
    Handler mHandler = new Handler();
    /**
     * 是否需要加载图片
     */
    public boolean isloadImage = true;
    /**
     * Created lazily by addPlayStateListener and dropped by removePlayStateListener.
     */
    private UpdatePlayStateListener mUpdatePlayStateListener;
    /**
     * Static flag read by createDeletedDialog together with BaseFragment.currentPage to choose
     * between the remove wording and the delete wording for the dialog title.
     */
    public static boolean isListFragemnt = false;
    /**
     * Static name used by the "delete from playlist" entry under menu option 3 to look up the
     * Playlist. When it is null, that entry does nothing.
     */
    public static String currentPlaylistname;
    /**
     * Holds the quality icon of the row most recently bound, and is only read within that same
     * bindView call.
     */
    private ImageView tone;
    /**
     * The values to be used for the fast scroll headers
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    /**
     * Reused list for single-item "add to playlist" requests, cleared on each AddintoPlaylist
     * call.
     */
    private List<AudioItem> audioList;
    private Fragment songFragment;
    /**
     * Progress dialog shared by the two AsyncTasks: created on first use, reused afterwards, and
     * dismissed in each onPostExecute.
     */
    private ProgBarDialog progBarDialog;


    /**
     * Registers an AudioOptionListener with the AudioOption singleton, so that AudioOption updates
     * end select mode and database removals reload the list. Each construction adds a new
     * listener.
     */
    public AudioListCursorAdapter(Context context, Cursor c, ListView list) {
        super(context, c);
        this.mContext = context;
        this.mListView = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResources = context.getResources();

        AudioOption.getInstance().addListener(new AudioOptionListener());
    }

    /**
     * Takes mContext from the fragment's activity instead of the context argument, and registers
     * no AudioOptionListener, unlike the other constructor.
     */
    public AudioListCursorAdapter(Context context, Cursor c, SongFragment songFragment, ListView list) {
        super(context, c);
        this.mContext = songFragment.getActivity();
        this.songFragment = songFragment;
        this.mListView = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResources = mContext.getResources();

        Recorder.GetInstacne().get_which_menu_option();
    }

    @Override
    public void addPlayStateListener() {
        if (mUpdatePlayStateListener == null) {

            mUpdatePlayStateListener = new UpdatePlayStateListener(mContext, this, null);
        }
    }

    @Override
    public void removePlayStateListener() {
        if (mUpdatePlayStateListener != null) {
            mUpdatePlayStateListener.removePlayStateListener();
            mUpdatePlayStateListener = null;
        }
    }

    /**
     * 删除操作之后再重新获取一次数据
     *
     * @param mUpdataList
     */
    public void setUpdataList(UpdataList mUpdataList) {
        this.mUpdataList = mUpdataList;
    }

    /**
     * 设置底部的布局
     */
    public void setFootView(View footView) {
        // Wires the three footer buttons to this adapter's onClick. The select-all button's tag is
        // later swapped to the cancel-select string, so the same button alternates between
        // selecting and clearing everything.
        this.mFootView = footView;
        this.mCancle = (TextView) mFootView.findViewById(R.id.cancel);
        this.mAddToList = (TextView) mFootView.findViewById(R.id.add_to_playlist);
        this.mSelectAll = (TextView) mFootView.findViewById(R.id.all_select);
        this.mCancle.setOnClickListener(this);
        this.mCancle.setTag(mResources.getString(R.string.cancle));
        this.mAddToList.setOnClickListener(this);
        this.mAddToList.setTag(mResources.getString(R.string.addlist));
        this.mSelectAll.setOnClickListener(this);
        this.mSelectAll.setTag(mResources.getString(R.string.selectall));
    }

    /**
     * 设置是否显示checkbox
     *
     * @param val ：true显示，false不显示
     */
    public void showCheckBox(boolean val) {
        this.mShowCheckBox = val;
    }

    /**
     * 是否启动批量添加操作
     *
     * @return :ture显示，false不显示
     */
    public boolean isInSelectMode() {
        // Select mode is simply the checkbox visibility flag, so showCheckBox(true) enters it and
        // cancelSelect leaves it.
        return mShowCheckBox;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Only inflates the row layout. All content, listeners and tags are applied in bindView,
        // because recycled views skip this method.
        return mInflater.inflate(R.layout.listview_items, parent, false);
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {

        // A new holder is built on every bind, finding the child views again. It is stored as the
        // view's tag so toggleCheckBox can read the checkbox back from a tapped row.
        final ViewHolderList viewholder = new ViewHolderList(v);
        v.setTag(viewholder);

        tone = viewholder.mQuality;
        ImageView songformat = viewholder.songformat;

        /**
         * menu
         */
        ImageView imageViewMenu = viewholder.moption;

        String audioItem_path = cursor.getString(cursor.getColumnIndex("Path"));

        CheckBox cb = viewholder.mCheckBox;
        // The cursor position carried on the checkbox is what toggleCheckBox adds to or removes
        // from mSelectedItem.
        cb.setTag(cursor.getPosition());

        // In select mode the menu icon is hidden and the checkbox shown, and the reverse
        // otherwise. INVISIBLE keeps each view's space, so the row layout does not shift when the
        // mode changes.
        if (mShowCheckBox) {
            imageViewMenu.setVisibility(View.INVISIBLE);
            cb.setVisibility(View.VISIBLE);
        } else {
            // The menu icon carries its row position in a GetA_P tag. The single ShowContextMenu
            // instance reads that tag to know which row to open the menu for.
            imageViewMenu.setTag(new GetA_P(cursor.getPosition()));
            imageViewMenu.setOnClickListener(sContextMenu);
            imageViewMenu.setVisibility(View.VISIBLE);
            cb.setVisibility(View.INVISIBLE);
        }

        // The checked state is recomputed from mSelectedItem on every bind, because a recycled
        // view may still show the checkbox state of another position.
        if (mSelectedItem.contains(cursor.getPosition())) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        // Clears any compound drawables so that a reused row starts without those from its
        // previous bind.
        viewholder.songName.setCompoundDrawables(null, null, null, null);
        String trackName = cursor.getString(cursor.getColumnIndex("Name"));
        viewholder.songName.setText(trackName);
        // A null or whitespace-only name replaces the text just set with the localized "unknown"
        // string.
        if (trackName == null || trackName.toString().trim().equals("")) {
            viewholder.songName.setText(NameString.getResoucesString(mContext, R.string.unknow));
        }
        viewholder.songName.setTag(cursor.getPosition());
        // Middle ellipsis is the default. The row of the currently playing track is switched to
        // marquee further down.
        viewholder.songName.setEllipsize(TruncateAt.MIDDLE);
        viewholder.songName.setFocusable(false);
        viewholder.songName.setFocusableInTouchMode(false);

        String artistName = cursor.getString(cursor.getColumnIndex("Artist"));
        int audioItem_quality = cursor.getInt(cursor.getColumnIndex("Quality"));
        viewholder.artrsitView.setText(artistName);


        // The artist also shows as "unknown" when it equals the default artist name that AudioItem
        // reports for the database.
        if (artistName == null || artistName.toString().trim().equals("") || artistName.equals(
                AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName))) {
            viewholder.artrsitView.setText(NameString.getResoucesString(mContext, R.string.unknow));
        }
        // Quality values 1, 2 and 3 select the lq, sq and hq drawables. Any other value clears the
        // icon, so a reused row does not keep a stale badge.
        if (audioItem_quality == 1) {
            tone.setImageResource(R.drawable.lq);
        } else if (audioItem_quality == 2) {
            tone.setImageResource(R.drawable.sq);
        } else if (audioItem_quality == 3) {
            tone.setImageResource(R.drawable.hq);
        } else {
            tone.setImageDrawable(null);
        }

        // Hides the playing animation first. Only the row matching the current track turns it back
        // on below.
        AnimationTool.setViewGone(viewholder.imageViewAnimation);

        SydaVik sydaVik = SydaVik.getInstance();
        int audioItem_length = cursor.getInt(cursor.getColumnIndex("Length"));
        // The current track comes from the player's current item if there is one, otherwise from
        // the playing list's item at its position. The "~null~" and -1 initial values, together
        // with isInit, keep a row from matching when neither source is available.
        if (sydaVik != null) {
            String name = "~null~";
            String path = "~null~";
            int length = -1;
            boolean isInit = false;
            if (sydaVik.getCurrentPlayingItem() != null) {
                AudioItem audioItem = sydaVik.getCurrentPlayingItem();
                name = audioItem.name;
                path = audioItem.path;
                length = audioItem.length;
                isInit = true;
            } else if (sydaVik.getCurrentPlayingList() != null) {
                Playlist playlist = sydaVik.getCurrentPlayingList();
                IPlaylist.PlaylistItemInfo itemInfo = playlist.getItemInfo(playlist.getPosition());
                if (itemInfo != null) {
                    name = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
                    path = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                    length = (Integer) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.DURATION);
                    isInit = true;
                }
            }

            // A row counts as the current track only when path, name and length all match. For
            // example, a row with the same path and name but a length of 240000 against a playing
            // length of 239000 is not highlighted. Its position is stored in currentSongPos.
            if (isInit && audioItem_path.equals(path) && trackName.equals(name) && audioItem_length == length) {
                currentSongPos = cursor.getPosition();
                AnimationTool.setCurPlayAnimation(mContext, viewholder.songName);
                if (!mShowCheckBox) {
                    // Marquee with a repeat limit of -1 scrolls indefinitely. It is skipped in
                    // select mode, where the checkbox is shown instead of the menu icon.
                    viewholder.songName.setEllipsize(TruncateAt.MARQUEE);
                    viewholder.songName.setMarqueeRepeatLimit(-1);
                }
            }

        }
        // 当文件不存在的时候设置item的背景为半透明
        viewholder.mRelativeLayout.setBackgroundColor(Color.parseColor("#00000000"));
        // The background is reset to fully transparent on every bind and tinted translucent black
        // only when the file at Path does not exist, so that recycled rows do not keep the tint.
        File file = new File(audioItem_path);
        if (!file.exists()) {
            viewholder.mRelativeLayout.setBackgroundColor(Color.parseColor("#11000000"));
        }

        // 加载封面图片
        if (!isloadImage) {
            viewholder.mViewHolderImage.setImageResource(R.drawable.skin_default_music_small);
        } else {
            ImageLoader.getInstance().displayImage("audio-meta-file://" + audioItem_path, viewholder.mViewHolderImage);
        }
        if (cursor != null) {
            int audioItem_sampleSize = cursor.getInt(cursor.getColumnIndex("SampleSize"));
            int audioItem_sampleRate = cursor.getInt(cursor.getColumnIndex("SampleRate"));
            // A SampleSize of 1 takes priority. A row with SampleSize 1 and SampleRate 384000
            // shows the dsd badge. Only an exact SampleRate of 352000 or 384000 gives the dxd
            // badge, and anything else clears the icon.
            if (audioItem_sampleSize == 1) {
                songformat.setImageResource(R.drawable.dsd_pic);
            } else if (audioItem_sampleRate == 352000 || audioItem_sampleRate == 384000) {
                songformat.setImageResource(R.drawable.dxd_pic);
            } else {
                songformat.setImageDrawable(null);
            }
        }

    }

    /**
     * Returns true whenever the cursor has an "online_AlbumAudioInfo" column, without looking at
     * Path. Otherwise it returns whether the file at Path exists.
     */
    private boolean checkFileIsExist(Cursor cursor) {
        if (cursor.getColumnIndex("online_AlbumAudioInfo") != -1) {
            return true;
        } else {
            String path = cursor.getString(cursor.getColumnIndex("Path"));
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps a cursor position so it can travel as a view tag on the row's menu icon.
     */
    class GetA_P {
        int pos;

        public GetA_P(int i) {
            pos = i;
        }
    }

    /**
     * One shared instance serves every row. The position comes from the clicked view's GetA_P tag,
     * not from the instance.
     */
    class ShowContextMenu implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            GetA_P gA_P = (GetA_P) arg0.getTag();
            showOptionMenu(gA_P.pos);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean id_return = false;
        if (!mFootView.isShown()) {
            showOptionMenu(position);
            if (mFootView != null) {
                id_return = true;
            }
        }
        return id_return;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isInSelectMode()) {
            toggleCheckBox(view);
        } else {
            Cursor cursor = getCursor();
            cursor.moveToPosition(position);
            String audioItem_path = cursor.getString(cursor.getColumnIndex("Path"));
            String audioItem_name = cursor.getString(cursor.getColumnIndex("Name"));

            boolean result = Util.isPlaySameSongAction(mContext, audioItem_path, audioItem_name);
            if (!result) {
                checkCurrentPlaylist(position);
            }
            Util.moveToPlayView(mContext);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag is compared with the same resource strings that setFootView and
        // the select-all toggle assign, so this dispatch stays consistent with the tags whatever
        // the locale.
        String string = (String) v.getTag();
        if (string.equals(mResources.getString(R.string.cancle))) {
            cancelSelect();
        } else if (string.equals(mResources.getString(R.string.addlist))) {
            AddintoPlaylist(v.getContext(), null);
        } else if (string.equals(mResources.getString(R.string.selectall))) {
            // Select all: for a non-empty cursor, records every position from 0 to count-1,
            // rebinds the rows so their checkboxes show checked, then relabels the button as
            // cancel-select.
            mSelectedItem.clear();
            Cursor cursor = getCursor();
            cursor.moveToFirst();
            do {
                mSelectedItem.add(cursor.getPosition());
            } while (cursor.moveToNext());
            super.notifyDataSetChanged();
            mSelectAll.setTag(mResources.getString(R.string.cancleselect));
            mSelectAll.setText(mResources.getString(R.string.cancleselect));
        } else if (string.equals(mResources.getString(R.string.cancleselect))) {
            // Cancel select: clears every position and turns the same button back into select-all.
            mSelectedItem.clear();
            super.notifyDataSetChanged();
            mSelectAll.setTag(mResources.getString(R.string.selectall));
            mSelectAll.setText(mResources.getString(R.string.selectall));
        }
    }

    /**
     * Confirmation dialog for deleting the selected rows. The title uses the remove wording when
     * the current page is 0, 1 or 2 and isListFragemnt is set, and the delete wording otherwise.
     * OK starts deletedFile on mSelectedItem.
     */
    private void createDeletedDialog() {
        final CommanDialog exitAppDialog = new CommanDialog(mContext, R.style.MyDialogStyle);
        exitAppDialog.setCanceledOnTouchOutside(true);
        if ((BaseFragment.currentPage == 0 || BaseFragment.currentPage == 1 || BaseFragment.currentPage == 2)
                && isListFragemnt) {
            exitAppDialog.titleTextView.setText(NameString.getResoucesString(mContext, R.string.ensure_remove_music_file));
        } else {
            exitAppDialog.titleTextView.setText(NameString.getResoucesString(mContext, R.string.ensure_delete_music_file));
        }

        exitAppDialog.ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deletedFile(mSelectedItem);
                exitAppDialog.dismiss();
            }
        });

        exitAppDialog.cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                exitAppDialog.dismiss();
            }
        });

        exitAppDialog.show();
    }

    /**
     * Deletes the selected rows in a background task. It resolves each position to its _ID, then
     * deletes by _ID through the recorder tables for menu options 16 and 17, or through AudioItem
     * and AudioOption.deleteFile for any other option. onPostExecute then hides the progress
     * dialog and ends select mode.
     */
    private void deletedFile(final List<Integer> selectedItem_Integer) {
        new AsyncTask<Void, Void, Void>() {
            int count = 0;

            @Override
            protected void onPreExecute() {
                if (progBarDialog == null) {
                    progBarDialog = new ProgBarDialog(mContext, R.style.MyDialogStyle);
                }
                progBarDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                int option = Recorder.GetInstacne().get_which_menu_option();
                List<Integer> idList = new ArrayList<Integer>();
                // Sorting ascending makes the myList index offset below valid. It also reorders
                // the caller's list in place.
                Collections.sort(selectedItem_Integer);
                for (int porsion = 0; porsion < selectedItem_Integer.size(); porsion++) {
                    try {
                        Cursor cursor = getCursor();
                        Integer integer = selectedItem_Integer.get(porsion);
                        // Positions at or past the end of the cursor are skipped, as are all
                        // positions when there is no cursor.
                        if (cursor == null || cursor.getCount() <= integer) {
                            continue;
                        }
                        cursor.moveToPosition(integer);
                        int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                        idList.add(id);
                        if (option == 17 || option == 16) {
                            Playlist curentPlaylist = SydaVik.getInstance().getCurrentPlayingList();
                            if (myList != null && curentPlaylist != null && curentPlaylist.name().equals(myList.name())
                                    && (myList.name().startsWith("17")
                                    || myList.name().startsWith("16"))) {
                                // Subtracting porsion accounts for earlier removals shifting later
                                // items left. For example, selected positions [2, 5, 7] remove
                                // indices 2, 4 and 5. This removal only happens when myList is the
                                // playing list by name and that name starts with "17" or "16".
                                myList.remove(selectedItem_Integer.get(porsion) - porsion);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // count starts at the number of collected ids, and the query callbacks decrement
                // it. doInBackground returns once it reaches zero, so onPostExecute follows the
                // callbacks' work.
                count = idList.size();
                for (int id : idList) {
                    if (option == 17 || option == 16) {
                        // For options 16 and 17, each recorder row matching the _ID is deleted
                        // together with its linked album and search info records when present.
                        RecorderAudioItemSqlCtrl.SelectRecorderAudioItem(new SqlInfo(null, -1, null, BaseColumns._ID + "=?",
                                new String[]{id + ""}), new RecorderAudioItemSqlCtrl.CtrlSqlRecorderAudioItemsInterface() {
                            @Override
                            public void updateUI(List<RecorderAudioItem> recorderAudioItems) {
                                if (recorderAudioItems != null) {
                                    for (RecorderAudioItem aRecorderAudioItem : recorderAudioItems) {
                                        if (aRecorderAudioItem.online_AlbumAudioInfo != null) {
                                            aRecorderAudioItem.online_AlbumAudioInfo.delete();
                                        }

                                        if (aRecorderAudioItem.online_SearchAudioInfo != null) {
                                            aRecorderAudioItem.online_SearchAudioInfo.delete();
                                        }
                                        aRecorderAudioItem.delete();
                                    }
                                    count--;
                                }
                            }
                        });
                    } else {
                        // For any other option, each AudioItem matching the _ID is removed from
                        // the playing list when myList equals that list. The file deletion itself
                        // is posted to the UI thread through the Activity.
                        AudioItemSqlCtrl.SelectAudioItem(new SqlInfo(null, -1, null, BaseColumns._ID + "=?",
                                new String[]{id + ""}), new AudioItemSqlCtrl.CtrlSqlAudioItemListInterface() {
                            @Override
                            public void updateUI(List<AudioItem> audios) {
                                if (audios != null) {
                                    Playlist curentPlaylist = SydaVik.getInstance().getCurrentPlayingList();

                                    for (AudioItem audioItem : audios) {
                                        if (audioItem != null) {
                                            if (curentPlaylist != null && myList != null && myList.equals(curentPlaylist)) {
                                                curentPlaylist.remove(audioItem);
                                            }

                                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AudioOption.deleteFile(mContext, audioItem, null, -1);
                                                }
                                            });
                                        }
                                    }
                                }
                                count--;
                            }
                        });
                    }
                }

                // wait until every query callback has finished
                while (count != 0) {
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // cancelSelect clears the deleted positions from mSelectedItem, hides the footer
                // and rebinds the list.
                progBarDialog.dismiss();
                cancelSelect();
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Makes sure myList matches the list on screen, then plays the tapped position. Under option 3
     * myList is never rebuilt here. Otherwise it is rebuilt when missing, flagged stale, or
     * differing in size: for example, 120 rows against a 118-item list triggers a rebuild. The
     * playlist name is derived from the first row's path, and option 1 builds it with
     * createAblumJump while all others use createPath.
     */
    private void checkCurrentPlaylist(int position) {
        int whichView = Recorder.GetInstacne().get_which_menu_option();
        if (whichView != 3 && (myList == null || Recorder.Playlist_update || getCount() != myList.size())) {
            // The stale flag is cleared before rebuilding, so the next tap reuses this list unless
            // the row count changes or the flag is set again.
            Recorder.setPlaylistNotUpdate();
            Cursor cursor = getCursor();
            cursor.moveToFirst();
            String audioPath = cursor.getString(cursor.getColumnIndex("Path"));
            if (whichView == 1) {
                myList = Playlist.createAblumJump(Recorder.getPlaylistName(audioPath), mcursorInfo);
            } else {
                myList = Playlist.createPath(Recorder.getPlaylistName(audioPath), mcursorInfo);
            }
        }
        // For options 16 and 17 the list is rebuilt from a recorder query and played only when
        // that query's callback runs. The ordering is PlayCount DESC for 16 and LastPlayTime DESC
        // for 17.
        if (whichView == 17 || whichView == 16) {
            final Cursor cursor = getCursor();
            cursor.moveToFirst();
            final String audioPath = cursor.getString(cursor.getColumnIndex("Path"));
            String order = "LastPlayTime DESC";
            if (whichView == 16) {
                order = "PlayCount DESC";
            } else if (whichView == 17) {
                order = "LastPlayTime DESC";
            }

            RecorderAudioItemSqlCtrl.SelectRecorderAudioItem(new SqlInfo(null, -1, order),
                    new RecorderAudioItemSqlCtrl.CtrlSqlRecorderAudioItemsInterface() {
                        @Override
                        public void updateUI(List<RecorderAudioItem> recorderAudioItems) {
                            List<AudioInfo> allList = new ArrayList<AudioInfo>();
                            for (RecorderAudioItem rai : recorderAudioItems) {
                                // Album info is preferred over search info for online rows. Rows
                                // with neither are converted to an AudioItem and wrapped as a
                                // path-based AudioInfo.
                                if (rai.online_AlbumAudioInfo != null || rai.online_SearchAudioInfo != null) {
                                    if (rai.online_AlbumAudioInfo != null) {
                                        allList.add(rai.online_AlbumAudioInfo.ToDingFingAlbumAudioInfo());
                                    } else if (rai.online_SearchAudioInfo != null) {
                                        allList.add(rai.online_SearchAudioInfo.toDingFingSearchAudioInfo());
                                    }
                                } else {
                                    AudioItem audioItem = RecorderAudioItem.transfromAudioItem(rai);
                                    PathbaseAudioInfo pathbaseAudioInfo = new PathbaseAudioInfo(audioItem);
                                    allList.add(pathbaseAudioInfo);
                                }
                            }
                            if (myList != null) {
                                // The previous list is deleted before a new one is created under
                                // the name derived from the first row's path.
                                myList.delete();
                            }
                            myList = Playlist.create(Recorder.getPlaylistName(audioPath), false);
                            myList.addAudioInfoList(allList);

                            SydaVik player = SydaVik.getInstance();
                            if (myList != null) {
                                // position is the tapped list index applied to the rebuilt list.
                                // notifyDataSetChanged then lets bindView move the playing
                                // highlight.
                                player.playIndex(myList, position);
                                notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            // Every option except 16 and 17 plays immediately. Under option 3, if myList was never
            // set, nothing is played.
            SydaVik player = SydaVik.getInstance();
            if (myList != null) {
                player.playIndex(myList, position);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing until setFootView has been called. Otherwise it restores the select-all button,
     * hides the footer, leaves select mode, clears the selection and rebinds so the checkboxes
     * disappear.
     */
    public void cancelSelect() {
        if (mFootView != null) {
            mSelectAll.setTag(mResources.getString(R.string.selectall));
            mSelectAll.setText(mResources.getString(R.string.selectall));
            mFootView.setVisibility(View.GONE);
            mShowCheckBox = false;
            mSelectedItem.clear();
            super.notifyDataSetChanged();
        }
    }

    /**
     * 改变checkbox的状态
     */
    public void toggleCheckBox(View view) {
        // Reads the position from the checkbox tag that bindView set. Only the visible checkbox is
        // updated, with no full rebind, and mSelectedItem is kept in step with it.
        ViewHolderList localViewHolder = (ViewHolderList) view.getTag();
        CheckBox cb = localViewHolder.mCheckBox;
        Integer position = (Integer) cb.getTag();
        if (cb.isChecked()) {
            cb.setChecked(false);
            mSelectedItem.remove(position);
        } else {
            cb.setChecked(true);
            mSelectedItem.add(position);
        }
        cb.setVisibility(View.VISIBLE);
    }

    /**
     * With no selection, only a toast is shown. Otherwise, for each selected position, it queries
     * recorder rows matching Name, Path and Length and converts the first match to an AudioInfo,
     * preferring album info, then search info, then a path-based wrapper. It waits until every
     * query callback or caught exception has decremented count, then shows the playlist picker
     * with the gathered list.
     */
    private void addAudioInfoToPlayList(final Context context) {
        if (mSelectedItem.size() == 0) {
            ToastTool.setToast(mContext, NameString.getResoucesString(mContext, R.string.please_choose_song));
        } else {
            new AsyncTask<Void, Void, ArrayList<AudioInfo>>() {

                int count = 0;
                ArrayList<AudioInfo> audioInfos = new ArrayList<AudioInfo>();

                @Override
                protected void onPreExecute() {
                    if (progBarDialog == null) {
                        progBarDialog = new ProgBarDialog(context, R.style.MyDialogStyle);
                    }
                    progBarDialog.show();
                }

                @Override
                protected ArrayList<AudioInfo> doInBackground(Void... params) {
                    Cursor cursor = getCursor();

                    count = mSelectedItem.size();

                    for (int porsion : mSelectedItem) {
                        try {
                            cursor.moveToPosition(porsion);
                            String audio_name = cursor.getString(cursor.getColumnIndex("Name"));
                            String audio_path = cursor.getString(cursor.getColumnIndex("Path"));
                            int audio_leng = cursor.getInt(cursor.getColumnIndex("Length"));

                            SqlInfo mSqlInfo = new SqlInfo(null, -1, null, "Name=? AND Path=? AND Length=?",
                                    new String[]{audio_name, audio_path, "" + audio_leng});
                            RecorderAudioItemSqlCtrl.SelectRecorderAudioItem(mSqlInfo, new RecorderAudioItemSqlCtrl.CtrlSqlRecorderAudioItemsInterface() {
                                @Override
                                public void updateUI(List<RecorderAudioItem> items) {
                                    count--;
                                    if (items != null && items.size() > 0) {
                                        RecorderAudioItem tempAudio = items.get(0);
                                        if (tempAudio.online_AlbumAudioInfo != null) {
                                            audioInfos.add(tempAudio.online_AlbumAudioInfo.ToDingFingAlbumAudioInfo());
                                        } else if (tempAudio.online_SearchAudioInfo != null) {
                                            audioInfos.add(tempAudio.online_SearchAudioInfo.toDingFingSearchAudioInfo());
                                        } else {
                                            audioInfos.add(new PathbaseAudioInfo(RecorderAudioItem.transfromAudioItem(tempAudio)));
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {
                            count--;
                        }
                    }

                    while (count != 0) {
                        System.out.println("addAudioInfoToPlayList RecorderAudioItem wait count = " + count);
                    }
                    return audioInfos;
                }

                @Override
                protected void onPostExecute(ArrayList<AudioInfo> audioInfos) {
                    progBarDialog.dismiss();
                    AudioOption.showPlaylist(audioInfos, mContext);
                }
            }.execute();
        }
    }

    /**
     * A single given item is sent to the playlist picker on its own. Otherwise the selected
     * positions and the cursor are handed to AudioOption, and an empty selection shows a toast
     * instead.
     */
    private void AddintoPlaylist(final Context context, final AudioItem auItem) {
        if (audioList == null) {
            audioList = new ArrayList<AudioItem>();
        }
        audioList.clear();
        if (auItem != null) {
            audioList.add(auItem);
            showPlaylist(audioList);
        } else if (mSelectedItem.size() == 0) {
            ToastTool.setToast(mContext, NameString.getResoucesString(mContext, R.string.please_choose_song));
        } else {
            final Cursor cursor = getCursor();
            showPlaylist(mSelectedItem, cursor);
        }
    }


    private void showPlaylist(final List<AudioItem> audioList) {
        AudioOption.showPlaylist(mContext, audioList);
    }

    private void showPlaylist(final List<Integer> selectedItemList, Cursor cursor) {
        AudioOption.showPlaylist(mContext, selectedItemList, cursor);
    }

    /**
     * 当长按item的时候弹出选择对话框
     *
     * @param mpos:点击的对象
     */
    public void showOptionMenu(final int mpos) {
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

        final CommanDialog mDialog = new CommanDialog(mContext, R.style.MyDialogStyle, 1);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.addView(R.layout.dialog_listview);
        ListView listView = (ListView) mDialog.getContentView().findViewById(R.id.dialog_listview);

        TextView okTextView = mDialog.ok;
        TextView titleTextView = mDialog.titleTextView;
        okTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.cancel();
            }
        });
        Cursor cursor = getCursor();
        cursor.moveToPosition(mpos);
        final String audio_name = cursor.getString(cursor.getColumnIndex("Name"));
        final String audio_path = cursor.getString(cursor.getColumnIndex("Path"));
        final int audio_leng = cursor.getInt(cursor.getColumnIndex("Length"));
        final long id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
        titleTextView.setText(audio_name);
        DialogAdapter dialogAdapter = new DialogAdapter(mContext, itemsList);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                AudioItem audio = null;
                // Looks the row up again as an ActiveAndroid AudioItem using all four captured
                // values. Actions run only when exactly one record matches. With zero or several
                // matches nothing happens and the dialog stays open.
                List<AudioItem> audios = new Select().from(AudioItem.class).where("Name=? AND Path=? AND Length=? AND "
                        + BaseColumns._ID + "=?", audio_name, audio_path, audio_leng, id).execute();
                if (audios.size() == 1) {
                    audio = audios.get(0);
                    if (Recorder.GetInstacne().get_which_menu_option() == 4) {
                        if (itemsList.get(arg2).equals(mResources.getString(R.string.addlist))) {
                            AddintoPlaylist(mContext, audio);
                        } else if (itemsList.get(arg2).equals(mResources.getString(R.string.batchadd))) {
                            // Batch add enters select mode and shows the footer, after which taps
                            // toggle checkboxes instead of playing.
                            showCheckBox(true);
                            notifyDataSetChanged();
                            if (mFootView != null) {
                                mFootView.setVisibility(View.VISIBLE);
                            }
                        } else if (itemsList.get(arg2).equals(mResources.getString(R.string.deletefile))) {
                            final CommanDialog exitAppDialog = new CommanDialog(mContext, R.style.MyDialogStyle);
                            exitAppDialog.setCanceledOnTouchOutside(true);
                            exitAppDialog.titleTextView.setText(NameString.getResoucesString(mContext, R.string.ensure_delete_music_file));

                            final AudioItem finalAudio = audio;
                            exitAppDialog.ok.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // After the file is deleted, deleteCache reloads the list.
                                    // myList and the row position are passed so AudioOption can
                                    // adjust the playlist too.
                                    AudioOption.deleteFile(mContext, finalAudio, null, new OnResultByDeleteDb() {
                                        @Override
                                        public void onResult() {
                                            deleteCache(finalAudio);
                                        }
                                    }, myList, mpos);
                                    exitAppDialog.dismiss();
                                }
                            });

                            exitAppDialog.cancle.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exitAppDialog.dismiss();
                                }
                            });
                            exitAppDialog.show();
                        } else if (itemsList.get(arg2).equals(mResources.getString(R.string.songinformation))) {
                            AudioOption.showSongInfo(mContext, audio);
                        } else if (itemsList.get(arg2).equals(mResources.getString(R.string.deletefromDB))) {
                            final CommanDialog exitAppDialog = new CommanDialog(mContext, R.style.MyDialogStyle);
                            exitAppDialog.setCanceledOnTouchOutside(true);
                            exitAppDialog.titleTextView.setText(NameString.getResoucesString(mContext, R.string.ensure_remove_music_file));

                            final AudioItem finalAudio = audio;
                            exitAppDialog.ok.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removes the record only after confirmation. deleteCache then
                                    // closes the cursor and reloads the list.
                                    AudioOption.RemoveFromDb(mContext, finalAudio, new OnResultByDeleteDb() {
                                        @Override
                                        public void onResult() {
                                            deleteCache(finalAudio);
                                        }
                                    }, myList, mpos);
                                    exitAppDialog.dismiss();
                                }
                            });

                            exitAppDialog.cancle.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    exitAppDialog.dismiss();
                                }
                            });

                            exitAppDialog.show();
                        }
                    } else if (Recorder.GetInstacne().get_which_menu_option() == 3) {
                        if (itemsList.get(arg2).equals(mResources.getString(R.string.addlist))) {
                            AddintoPlaylist(mContext, audio);
                        } else if (itemsList.get(arg2).equals(mResources.getString(R.string.deletefromplaylist))) {
                            // Removes the row from the playlist named by currentPlaylistname at
                            // the row's position, with no confirmation, and broadcasts the
                            // "update.songframent" action so that receivers of that action can
                            // refresh.
                            if (currentPlaylistname != null) {
                                Playlist pl = Playlist.get(currentPlaylistname);
                                pl.remove(mpos);
                                Intent intent = new Intent("update.songframent");
                                mContext.sendBroadcast(intent);
                            }
                        } else if (itemsList.get(arg2).equals(mResources.getString(R.string.deletefile))) {
                            final CommanDialog exitAppDialog = new CommanDialog(mContext, R.style.MyDialogStyle);
                            exitAppDialog.setCanceledOnTouchOutside(true);
                            exitAppDialog.titleTextView.setText(NameString.getResoucesString(mContext, R.string.ensure_delete_music_file));

                            final AudioItem finalAudio = audio;
                            exitAppDialog.ok.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AudioOption.deleteFile(mContext, finalAudio, null, new OnResultByDeleteDb() {
                                        @Override
                                        public void onResult() {
                                            deleteCache(finalAudio);
                                        }
                                    }, myList, mpos);
                                    exitAppDialog.dismiss();
                                }
                            });

                            exitAppDialog.cancle.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exitAppDialog.dismiss();
                                }
                            });
                            exitAppDialog.show();
                        } else if (itemsList.get(arg2).equals(mResources.getString(R.string.songinformation))) {
                            AudioOption.showSongInfo(mContext, audio);
                        }
                    } else {
                        if (itemsList.get(arg2).equals(mResources.getString(R.string.addlist))) {
                            AddintoPlaylist(mContext, audio);
                        } else if (itemsList.get(arg2).equals(mResources.getString(R.string.batchadd))) {
                            showCheckBox(true);
                            notifyDataSetChanged();
                            if (mFootView != null) {
                                mFootView.setVisibility(View.VISIBLE);
                            }
                        } else if (itemsList.get(arg2).equals(mResources.getString(R.string.deletefromDB))) {
                            final AudioItem finalAudio = audio;
                            // Unlike option 4, this branch removes the record from the database at
                            // once, without a confirmation dialog.
                            AudioOption.RemoveFromDb(mContext, audio, new OnResultByDeleteDb() {
                                @Override
                                public void onResult() {
                                    deleteCache(finalAudio);
                                }
                            }, myList, mpos);
                        } else if (itemsList.get(arg2).equals(mResources.getString(R.string.deletefile))) {
                            final CommanDialog exitAppDialog = new CommanDialog(mContext, R.style.MyDialogStyle);
                            exitAppDialog.setCanceledOnTouchOutside(true);
                            exitAppDialog.titleTextView.setText(NameString.getResoucesString(mContext, R.string.ensure_delete_music_file));

                            final AudioItem finalAudio1 = audio;
                            exitAppDialog.ok.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AudioOption.deleteFile(mContext, finalAudio1, null, new OnResultByDeleteDb() {
                                        @Override
                                        public void onResult() {
                                            deleteCache(finalAudio1);
                                        }
                                    }, myList, mpos);
                                    exitAppDialog.dismiss();
                                }
                            });

                            exitAppDialog.cancle.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exitAppDialog.dismiss();
                                }
                            });
                            exitAppDialog.show();
                        } else if (itemsList.get(arg2).equals(mResources.getString(R.string.songinformation))) {
                            AudioOption.showSongInfo(mContext, audio);
                        }
                    }
                    // The menu is closed only after a matched action has run.
                    mDialog.cancel();
                }
            }
        });
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    @Override
    public int getPositionForSection(int i) {
        return BaseFragment.getPositionForSection(mSections.charAt(i), getCursor(), true);
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    /**
     * Returns the index of the third '/' in data. For "/storage/emulated/0/Music" the slashes fall
     * at 0, 8 and 17, so the result is 17. With fewer than three slashes the final find fails and
     * Matcher.start() throws IllegalStateException.
     */
    public int getCharacterPosition(String data) {
        Pattern pattern = Pattern.compile("/");
        Matcher matcher = pattern.matcher(data);
        int mIdx = 0;

        while (matcher.find()) {
            mIdx++;
            if (mIdx == 3) {
                break;
            }
        }
        return matcher.start();
    }

    /**
     * Except under option 3, closes the current cursor and asks mUpdataList to reload the list.
     * Under option 3 nothing happens here.
     */
    private void deleteCache(AudioItem a) {
        if (Recorder.GetInstacne().get_which_menu_option() != 3) {
            getCursor().close();
            if (mUpdataList != null) {
                mUpdataList.Updatalist();
            }
        }
    }


    /**
     * Receives AudioOption events. updateNum posts cancelSelect through mHandler so the selection
     * ends on the adapter's thread. removeFromDB reloads the list through deleteCache.
     */
    private class AudioOptionListener extends AudioOptionCallback {
        @Override
        public void updateNum(int i) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelSelect();
                    }
                });
            }
        }

        @Override
        public void removeFromDB(AudioItem audioItem) {
            deleteCache(audioItem);
        }
    }

    /**
     * Takes a cursor ordered by Name from the CursorInfo, swaps it in, and keeps the CursorInfo
     * for the playlist rebuilds in checkCurrentPlaylist.
     */
    public void setCursorInfo(CursorInfo cursorInfo) {
        Cursor cursor = cursorInfo.getmCursor("Name", null, false);
        swapCursor(cursor);
        this.mcursorInfo = cursorInfo;
    }

    private void loadCurrentSongPosition() {
    }

}
