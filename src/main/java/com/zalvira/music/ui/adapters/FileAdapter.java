/*
 * Backs a ListView that browses the file system, showing the folders and playable audio files of
 * one folder, or the combined children of several root paths, and drives a per-row and footer
 * option menu for playlists, multi-select, copy, cut, paste, create-folder, rename, delete and
 * song information. setdata fills dirFiles and audioFiles through updata, hands them to
 * SortListController to sort off the calling thread, and posts the sorted result back through
 * mHandler into mData, maps and filepathss. Selection state is spread over maps, mSelectedItem,
 * mSelectedItemPath and mSelectedPositionMap, which checkboxOnclick, the footer onClick and
 * cancelSelect update together. File operations go through a FileManagementTool created in the
 * constructor, whose callbacks reload the list and then adjust the playing playlist through
 * checkUpdatePlaylist or updateRenamePlaylist. setFootView must run before cancelSelect, since
 * cancelSelect uses the footer views directly.
 */
package com.zalvira.music.ui.adapters;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.plugin.localesource.Folder;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.sortlistview.SortListController;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.AudioItemUtil;
import com.zalvira.music.tools.AudioOption;
import com.zalvira.music.tools.FileExplorer;
import com.zalvira.music.tools.FileManagementTool;
import com.zalvira.music.tools.FileStructure;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.SortCallback;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.MainMenuFragment;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileAdapter extends CommonBaseAdapter implements View.OnClickListener {

    /**
     * Raw, unsorted folder and audio children gathered by updata; setdata passes both to
     * SortListController, and getDirPathList exposes dirFiles as it stands.
     */
    List<File> dirFiles     = new ArrayList<>();
    List<File> audioFiles   = new ArrayList<>();

    /**
     * Labels of the option dialog now shown, rebuilt on each showOptionMenu call; the click
     * handler picks the action by comparing the tapped label with resource strings, so each label
     * must be distinct.
     */
    public List<String> itemsList = new ArrayList<String>();
    /**
     * Audio files found directly in the current folder path by filterFile; null when that path
     * cannot be listed as a directory.
     */
    public File[] filterFiles;
    /**
     * AudioItems collected for adding to a playlist: checkboxOnclick adds or removes per row,
     * select-all fills it from tempPlayList, AddintoPlaylist appends single items, and
     * cancelSelect empties it.
     */
    private List<AudioItem> mSelectedItem = new ArrayList<AudioItem>();
    /**
     * Paths of the audio files of the shown folder; created in the constructor and refilled both
     * by updata and by the sorted callback in setdata.
     */
    public List<String> filepathss;
    /**
     * Paths of checked rows; handed to FileManagementTool for a multi-select delete and copied
     * into mList_Copy for copy or cut.
     */
    public List<String> mSelectedItemPath = new ArrayList<String>();
    /**
     * Maps a row position as a string, such as "3", to its File, plus a companion key with a "b"
     * suffix, such as "3b", holding true for a file and false for a directory.
     */
    public Map<String, Object> mSelectedPositionMap = new HashMap<>();
    private Resources mResources;
    /**
     * Snapshot of mData taken when copy or cut is chosen, exposed through getCopyDatas.
     */
    private List<File> copyDatas = new ArrayList<>();
    /**
     * True while multi-select mode is on; getView then shows checkboxes in place of the more
     * button, and showOptionMenu builds the selection menu.
     */
    public boolean checkbox_isvisible = false;
    /**
     * Rows now shown, in display order; getView, getItem and every position-based method index
     * into this list.
     */
    public List<File> mData = new ArrayList<File>();
    /**
     * Checked state by row index, reset to false whenever mData is replaced and read by getView to
     * set each checkbox.
     */
    public SparseBooleanArray maps = new SparseBooleanArray();
    /**
     * Scratch list that getAllMetaInformation refills with AudioItems for every non-directory row,
     * used by select-all.
     */
    private List<AudioItem> tempPlayList = new ArrayList<AudioItem>();
    /**
     * AudioItem for the file whose option menu is open; the dialog's add, delete and
     * song-information actions read it after showOptionMenu has returned.
     */
    private AudioItem audio = null;
    private View mFootView;
    private TextView mCancle;
    private TextView mAddToList;
    private TextView mSelectAll;
    private View mLineView;
    private String TAG = "FileAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private DialogAdapter dialogAdapter;
    /**
     * Passed to the AudioOption delete and remove calls; the only assignment in this class is the
     * null set by deleteCache.
     */
    private Playlist curPlaylist;
    /**
     * Read by InnerHandler to choose its toast; zero picks the no-audio-selected message, any
     * other value fills the other message.
     */
    private int counts;

    /**
     * Folder last loaded by updata; its path is the base for back navigation, and for paste
     * targets and reloads when filter_file is on.
     */
    public Folder currentFolder = null;
    private FileExplorer fileExplorer;
    /**
     * Mirror of the Filter_file shared preference, reread by setdata, showOptionMenu, deleteFile
     * and removeAudioFromDB. When true, reloads and targets use currentFolder from the
     * FileStructure tree and the cut, copy, paste, create and rename entries are left out; when
     * false, FileExplorer's current directory and data are used.
     */
    private boolean filter_file = false;
    public CommonDialog mDialog;

    /**
     * Set by the owner. When true the menu offers the download entry, hides the editing entries, a
     * single-row delete goes through AudioOption, and FileManagementTool callbacks skip the full
     * reload.
     */
    public boolean isDownloadFragment = false;
    /**
     * Read by getView, together with MainMenuFragment.scrollToStart, to choose the folder icon.
     */
    public boolean isEsMode = false;
    /**
     * Root paths shown side by side by setdata(String[]); myFile_onkeyback returns to that
     * combined view when backing out of one of them.
     */
    public String[] currentpaths;

    private FileStructure fileStructure;

    /**
     * Source paths captured by copy for the next paste; created lazily in copy, so paster relies
     * on copy having run first.
     */
    private List<String> mList_Copy;
    private FileManagementTool mFileTool;
    /**
     * Holds STATE_COPY or STATE_CUT after a copy or cut menu choice, which makes the paste entry
     * appear; set back to STATE_NORMAL after a paste or an empty selection.
     */
    private int mCurrentState;
    /**
     * Operation codes shared with checkUpdatePlaylist and passed on to UpdateListener; compared by
     * value.
     */
    public int STATE_NORMAL = 0;
    public int STATE_COPY = 1;
    public int STATE_CUT = 2;
    public int STATE_DELETE = 3;
    public int STATE_PASTER = 4;

    private View mLineView_More;
    private TextView mMore;

    /**
     * Bound to the looper of the thread that creates the adapter; InnerHandler holds the adapter
     * only weakly, so queued messages do not keep it alive.
     */
    private Handler mHandler = new InnerHandler(this);
    private UpdateListener mUpdateListener;

    /**
     * Told when a delete, copy-paste or cut-paste touches the folder of the playing track, with
     * that folder, the operation code, the requested paths and the paths that succeeded.
     */
    public interface UpdateListener {
        public void updatePlaylist(String mFolderPath, int mCurrentState, List<String> pathList, List<String> mSuccessPath);
    }

    /**
     * Called on the handler's thread after a sorted listing has been put into mData and
     * notifyDataSetChanged has run.
     */
    public interface SortStatusCallback {
        void onResponse();
    }

    /**
     * Shows one folder of the FileStructure tree. updata fills dirFiles and audioFiles at once,
     * but the sort runs asynchronously and its result replaces mData only when the posted runnable
     * executes, so getCount still reports the old rows until then. A path absent from the tree
     * falls back to the root "/".
     */
    public void setdata(String path , SortStatusCallback sortStatusCallback) {
        Folder folder = fileStructure.getFolderForPath(path);

        if (folder == null) {

            folder = fileStructure.getFolderForPath("/");    //当url未在目录树中存在的时候，显示根目录
        }
        // Reread here so the menus and reload paths that follow match the current preference.
        filter_file = ShareprefenceTool.getInstance().getBooleanShareprefence(
                NameString.Filter_file, mContext, false);

        updata(folder);

        // The sort callback supplies the merged display list, the other files and the sorted audio
        // files; only the merged list and the audio files are used.
        SortListController.getInstance().sortFileListsAsync(dirFiles, audioFiles, new SortListController.FileListSortCallback() {
            @Override
            public void sortFileList(final List<File> fileList, final List<File> otherFiles, final List<File> audioFiles) {
                // Posted through mHandler so that mData, maps and the notify happen on the
                // handler's thread, the one the ListView reads from.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mData = fileList;
                        // filepathss is rebuilt from the sorted audio files so its order matches
                        // the rows; maps gets false for every new index, clearing check marks left
                        // from the previous folder.
                        filepathss.clear();
                        for (int i = 0; i < mData.size(); i++) {
                            maps.put(i, false);
                        }
                        for (int i = 0; i < audioFiles.size(); i++) {
                            filepathss.add(audioFiles.get(i).getPath());
                        }
                        notifyDataSetChanged();
                        if (null != sortStatusCallback) {
                            sortStatusCallback.onResponse();
                        }
                    }
                });
            }
        });
        loadCurrentSongPosition();
    }

    /**
     * Builds a synthetic Folder with an empty path whose children are the tree folders for the
     * given roots, skipping any not found in the tree, so the list shows those roots side by side.
     * With an empty path filterFile lists nothing, so only the root folders appear. Multi-select
     * is switched off at once and again when the sorted list lands.
     */
    public void setdata(String[] currentpaths) {
        this.currentpaths = currentpaths;
        Folder folder = new Folder();
        folder.folder = new ArrayList<>();
        folder.path = "";
        String[] mPackagePaths = currentpaths;
        for(String path : mPackagePaths){
            Folder temp_folder = fileStructure.getFolderForPath(path);
            if(temp_folder != null){
                folder.folder.add(temp_folder);
            }
        }
        updata(folder);
        SortListController.getInstance().sortFileListsAsync(dirFiles, audioFiles, new SortListController.FileListSortCallback() {
            @Override
            public void sortFileList(final List<File> fileList, final List<File> otherFiles, final List<File> audioFiles) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same apply step as the single-folder overload, plus hiding the footer
                        // and leaving multi-select, since the sorted list can arrive after the
                        // user has turned selection on.
                        mData = fileList;
                        filepathss.clear();
                        for(int j = 0; j < audioFiles.size(); j++){
                            filepathss.add(audioFiles.get(j).getPath());
                        }
                        for (int i = 0; i < mData.size(); i++) {
                            maps.put(i, false);
                        }
                        if(!mData.isEmpty() && mData.get(0) != null
                                && Recorder.getPlaylistName(mData.get(0).getPath()) != null)
                        {
                            Recorder.getPlaylistName(mData.get(0).getPath());
                        }
                        if (mFootView != null) {
                            mFootView.setVisibility(View.GONE);
                        }
                        checkbox_isvisible = false;
                        notifyDataSetChanged();
                    }
                });
            }
        });
        if (mFootView != null) {
            mFootView.setVisibility(View.GONE);
        }
        checkbox_isvisible = false;
        loadCurrentSongPosition();
    }

    /**
     * Shows an already sorted list, as delivered by FileExplorer.getAllData, synchronously: the
     * files are copied into mData, every check mark cleared, the footer hidden and multi-select
     * left, then the list is redrawn.
     */
    public void setdata(List<File> files) {
        mData.clear();
        mData.addAll(files);
        for (int i = 0; i < mData.size(); i++) {
            maps.put(i, false);
        }
        if (!mData.isEmpty() && mData.get(0) != null && mData.get(0).getPath() != null
                && Recorder.getPlaylistName(mData.get(0).getPath()) != null) {
            Recorder.getPlaylistName(mData.get(0).getPath());
        }
        if (mFootView != null) {
            mFootView.setVisibility(View.GONE);
        }
        checkbox_isvisible = false;
        notifyDataSetChanged();
        loadCurrentSongPosition();
    }

    private void loadCurrentSongPosition() {

    }

    /**
     * Loads one Folder node: child folders that still exist on disk go to dirFiles, and supported
     * audio files directly in folder.path go to audioFiles and filepathss. A null folder leaves
     * currentFolder unchanged but still empties both lists. filepathss is refilled only when
     * filterFile returns an array, so a folder that cannot be listed keeps the previous paths.
     */
    private void updata(Folder folder) {
        if (folder != null) {
            this.currentFolder = folder;
        }
        dirFiles.clear();
        audioFiles.clear();
        if (folder != null) {
            List<Folder> folders = folder.folder;

            if (folders != null && folders.size() > 0) {
                for (Folder f : folders) {
                    File inputFile = new File(f.path);
                    // Tree nodes can describe folders that are gone from disk, so each is checked
                    // before being shown.
                    if (inputFile.exists()) {
                        dirFiles.add(inputFile);
                    }
                }
            }

            filterFiles = filterFile(folder.path);
            if (filterFiles != null) {
                filepathss.removeAll(filepathss);
                filepathss.removeAll(filepathss);
                for (File f : filterFiles) {
                    audioFiles.add(f);
                    filepathss.add(f.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Returns the regular files in path whose text after the last dot matches an entry of
     * RecorderL.supportTypeArray_File, ignoring case; directories are never accepted. Example:
     * "Song.FLAC" splits into "Song" and "FLAC" and is kept when "flac" is listed, while
     * "live.set.mp3" is judged by "mp3". A name with no dot is compared whole. The result is null
     * when path is not a listable directory.
     */
    public File[] filterFile(String path) {

        File file = new File(path);
        File[] files = file.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                if (!pathname.isDirectory()) {
                    String name = pathname.getName();
                    // The dot is escaped because split takes a regular expression; trailing empty
                    // pieces are dropped, so "song." is judged by "song".
                    String splitlist[] = name.split("\\.");
                    String pathname1 = splitlist[splitlist.length - 1];

                    for (int i = 0; i < RecorderL.supportTypeArray_File.length; i++) {
                        if (pathname1.equalsIgnoreCase(RecorderL.supportTypeArray_File[i])) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return files;
    }

    /**
     * initFileTool runs before mListView and mInflater are set, and filepathss is created here,
     * before any setdata call reads or clears it.
     */
    public FileAdapter(Context context, ListView listview) {
        super(context);
        mContext = context;
        initFileTool();

        mListView = listview;

        mInflater = LayoutInflater.from(context);
        mResources= mContext.getResources();
        fileStructure = new FileStructure(context);

        filepathss = new ArrayList<>();
        new PlayerStateAdapter(mContext, this, null);

        fileExplorer = FileExplorer.getInstance();
    }

    @Override
    public int getCount() {
        if (mData == null || mData.size() == 0) {
            return 0;
        }

        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row: the icon by type, checkbox or more button by mode, the name, and the
     * now-playing animation. A row is highlighted when it is the playing file or a folder that
     * contains it; when the playing entry came from a cue sheet or an m3u list, that sheet's or
     * list's path is matched in place of the audio path.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String String_LastPlayedPath = null;
        String m3u_LastPlayedPath = null;
        View view = convertView;

        // Rows are inflated only when no recycled view is supplied; ViewHolder.get caches the
        // child lookups on the view.
        if (view == null) {
            view = mInflater.inflate(R.layout.layout_commom_file_item, null);
            if (Util.checkAppIsProductTV()) {
                setFocusMoveLisener(view);
            }
        }
        final ImageView mMore = (ImageView) ViewHolder.get(view, R.id.mItem_More);

        ImageView mIcon = (ImageView) ViewHolder.get(view, R.id.mIndicator);
        AlwaysMarqueeTextView mName = (AlwaysMarqueeTextView) ViewHolder.get(view, R.id.tag);
        // Reset on every bind because a recycled view may still carry the marquee set for the
        // playing row.
        mName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mName.setFocusable(false);
        mName.setFocusableInTouchMode(false);

        AnimationTool.setProgressGone(view);

        // Skips binding when position lies past the end of mData or the entry is null; such a row
        // keeps whatever it showed before.
        if (position < mData.size() && mData.get(position) != null) {
            final File curfile = mData.get(position);
            CheckBox mCheckBox = (CheckBox) ViewHolder.get(view, R.id.check_button);
            mCheckBox.setChecked(maps.get(position));

            mName.setCompoundDrawables(null, null, null, null);

            // In multi-select the more button is made invisible rather than gone, so the row
            // layout keeps its width.
            if (checkbox_isvisible) {
                mCheckBox.setVisibility(View.VISIBLE);
                mMore.setVisibility(View.INVISIBLE);
            } else {
                mCheckBox.setVisibility(View.INVISIBLE);
                mMore.setVisibility(View.VISIBLE);
            }

            // Files always get the music icon; folders get one of two icons depending on
            // MainMenuFragment.scrollToStart and isEsMode. Both get a new listener bound to this
            // row's file and position.
            if (curfile.isDirectory()) {
                if (MainMenuFragment.scrollToStart && isEsMode) {
                    mIcon.setImageResource(R.drawable.ic_main_menu_folder);
                } else {
                    mIcon.setImageResource(R.drawable.ic_main_menu_recentlyplay);
                }
                mMore.setOnClickListener(new SonginfoOnclickListener(curfile, position));
            } else {
                mIcon.setImageResource(R.drawable.ic_default_items_music);
                mMore.setOnClickListener(new SonginfoOnclickListener(curfile, position));
            }


            // Reads the meta of the playlist entry at the current position to learn whether it
            // came from a cue sheet or an m3u list; at most one of the two paths is set.
            Playlist mPlaylist = SydaVik.getInstance().getCurrentPlayingList();
            if (mPlaylist != null) {
                IPlaylist.PlaylistItemInfo info = mPlaylist.getItemInfo(mPlaylist.getPosition());
                if (info != null && info.fromWhere() != null && info.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
                    String_LastPlayedPath = (String) info.getMeta(info.getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.CUE_PATH));
                } else if (info != null && info.fromWhere() != null && info.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.M3U) {
                    String m3uString = (String) info.getMeta(info.getKeyString(IPlaylist.PlaylistItemInfo.MetaKey.M3U_PATH));
                    m3u_LastPlayedPath = m3uString;
                }
            }
            SydaVik mPlayer = SydaVik.getInstance();
            if (mPlayer != null && mPlayer.getCurrentPlayingItem() != null) {
                AudioItem mAudio = mPlayer.getCurrentPlayingItem();
                if (mAudio != null) {
                    String mAudioPath = mAudio.path;
                    if (mAudioPath != null) {
                        // The character of the playing audio path just after the row's path
                        // length, so a prefix match must end at a whole path segment. Example: row
                        // "/music/Jazz" with "/music/Jazz/a.flac" gives "/", a match, while
                        // "/music/JazzOld/a.flac" gives "O", no match. It stays "a" when the audio
                        // path is not longer than the row path, leaving only the equality test. It
                        // is taken from the audio path even when the cue or m3u path is compared.
                        String nextCharacter = "a";
                        if (mAudioPath.length() >= curfile.getPath().length() + 1) {
                            nextCharacter = mAudioPath.substring(curfile.getPath().length(), curfile.getPath().length() + 1);
                        }
                        if (m3u_LastPlayedPath != null) {
                            if ((nextCharacter.equals("/") && m3u_LastPlayedPath.startsWith(curfile.getPath()))
                                    || m3u_LastPlayedPath.equalsIgnoreCase(curfile.getPath())) {
                                // Records this row as currentSongPos and starts the playing
                                // animation with a scrolling name.
                                currentSongPos = position;

                                AnimationTool.setCurPlayAnimation(mContext, mName);
                                mName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                // A repeat limit of -1 scrolls the marquee without end.
                                mName.setMarqueeRepeatLimit(-1);
                            }
                        } else if (String_LastPlayedPath != null) {
                            if ((nextCharacter.equals("/") && String_LastPlayedPath.startsWith(curfile.getPath()))
                                    || String_LastPlayedPath.equalsIgnoreCase(curfile.getPath())) {
                                currentSongPos = position;
                                AnimationTool.setCurPlayAnimation(mContext, mName);
                                mName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                mName.setMarqueeRepeatLimit(-1);
                            }
                        } else
                            //判断播放的歌曲是否在当前目录
                            if ((nextCharacter.equals("/") && mAudio.path.startsWith(curfile.getPath()) || mAudio.path.equalsIgnoreCase(curfile.getPath()))) {
                                currentSongPos = position;
                                AnimationTool.setCurPlayAnimation(mContext, mName);
                                mName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                mName.setMarqueeRepeatLimit(-1);
                            }
                    }

                }
            }
            mName.setText(curfile.getName());

        }

        return view;
    }

    /**
     * Handles every message sent to mHandler the same way: a toast chosen by counts, then clearing
     * the selected paths and leaving multi-select. The weak reference lets the adapter be
     * collected while messages are queued; a collected adapter turns the message into a no-op.
     */
    public static class InnerHandler extends Handler {
        private WeakReference<FileAdapter> fileAdapterWeakReference;
        @Override
        public void handleMessage(Message msg) {
            FileAdapter mFileAdapter = fileAdapterWeakReference.get();
            if ( mFileAdapter == null) return;

            super.handleMessage(msg);
            if (mFileAdapter.counts == 0) {
                ToastTool
                        .setToast(mFileAdapter.mContext, mFileAdapter.mResources.getString(R.string.please_no_select_audio_file));
            } else {
                // counts is passed as the format argument of the message string.
                ToastTool.showToast(mFileAdapter.mContext,mFileAdapter.mResources
                                .getString(R.string.__of__not_audio_do_add_to_playing_list
                                , mFileAdapter.counts));
            }
            mFileAdapter.mSelectedItemPath.clear();
            Log.e(mFileAdapter.TAG ,"添加播放列表后，成功清除选择数据！");

            mFileAdapter.cancelSelect();
        }

        private InnerHandler(FileAdapter fileAdapter) {
            fileAdapterWeakReference = new WeakReference<FileAdapter>(fileAdapter);
        }
    }

    //得到当前需要添加到播放列表中的音乐文件树
    public void getAllMetaInformation() {
        // Rebuilds tempPlayList from every non-directory row: an .iso expands to one item per
        // MediaInfo, a .cue to its cue track list, and any other file to one item from its
        // metadata, or from the File itself when metadata is missing. Extension checks use the
        // lowercased path, so "A.ISO" counts as an iso.
        tempPlayList.clear();
        for (int i = 0; i < mData.size(); i++) {
            if (!mData.get(i).isDirectory()) {

                if (mData.get(i).getPath().toString().toLowerCase().endsWith(".iso")) {
                    List<MediaInfo> mMetaDataInfos = getIsoInfo(mData.get(i).getPath());
                    if (mMetaDataInfos != null) {
                        for (int j = 0; j < mMetaDataInfos.size(); j++) {
                            if (mMetaDataInfos.get(j) != null) {
                                AudioItem audioItem = AudioItem.from(mMetaDataInfos.get(j));
                                tempPlayList.add(audioItem);
                            }
                        }
                    }
                } else if (mData.get(i).getPath().toString().toLowerCase().endsWith(".cue")) {
                    List<AudioItem> audioList = MetaDataProviderService.getProvider()
                            .getCueAudioList(mData.get(i).getAbsolutePath());
                    if (audioList != null) {
                        tempPlayList.addAll(audioList);
                    }
                } else {
                    MediaInfo mMetaDataInfo = MetaDataProviderService.getProvider()
                            .getMetaInfo(mData.get(i).getAbsolutePath());
                    if (mMetaDataInfo != null) {
                        AudioItem item = AudioItem.from(mMetaDataInfo);
                        tempPlayList.add(item);
                    } else {
                        AudioItem item = AudioItem.from(mData.get(i));
                        if (item != null) {
                            tempPlayList.add(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles back. Returning true tells the caller this adapter is at its top and back should be
     * handled elsewhere; false means it navigated. From one of currentpaths it returns to the
     * combined roots view, whose path is "", so back from there returns true. Otherwise the last
     * segment is cut: "/sdcard/Music/Jazz" has last segment "Jazz" of 4 characters, so 5 are
     * removed to give "/sdcard/Music". A setdata call must have set currentFolder first.
     */
    public boolean myFile_onkeyback() {
        String filePath = currentFolder.path;
        cancelSelect();
        if (currentpaths != null) {
            for (String mpackage : currentpaths) {
                if (filePath.equals(mpackage)) {
                    setdata(currentpaths);
                    return false;
                }
            }
        }
        if (filePath.equals("/") || filePath.equals("")) {
            return true;
        }

        String [] splitPath = filePath.split("/");
        int packetPostionLength = splitPath[splitPath.length - 1].length();
        filePath = filePath.substring(0, filePath.length() - (packetPostionLength + 1));
        setdata(filePath , null);
        return false;
    }

    /**
     * Wires the selection footer. Each button's tag holds its label string, and onClick dispatches
     * on that tag. Add-to-list and its divider start hidden, and more with its divider shown.
     */
    public void setFootView(View mFootView) {
        this.mFootView = mFootView;
        mCancle = (TextView) mFootView.findViewById(R.id.item_cancel);
        mAddToList = (TextView) mFootView.findViewById(R.id.item_addtolist);
        mSelectAll = (TextView) mFootView.findViewById(R.id.item_selectall);
        mLineView = mFootView.findViewById(R.id.line_item);
        mMore = (TextView) mFootView.findViewById(R.id.item_more);
        mLineView_More = mFootView.findViewById(R.id.line_item_more);
        mCancle.setOnClickListener(this);
        mCancle.setTag(mResources.getString(R.string.item_cancel));
        mAddToList.setOnClickListener(this);
        mAddToList.setTag(mResources.getString(R.string.item_addtolist));
        mAddToList.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);

        mSelectAll.setOnClickListener(this);
        mSelectAll.setTag(mResources.getString(R.string.item_select_all));

        mLineView_More.setVisibility(View.VISIBLE);
        mMore.setVisibility(View.VISIBLE);
        mMore.setOnClickListener(this);
        mMore.setTag(mResources.getString(R.string.item_more));
    }

    /**
     * Sets the footer; type 3 shows "add to list" in place of "more".
     */
    public void setFootView(View mFootView, int type) {
        // The base setup runs first so the type 3 swap overrides its defaults.
        setFootView(mFootView);
        if (type == 3) {
            mAddToList.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.VISIBLE);
            mMore.setVisibility(View.GONE);
            mLineView_More.setVisibility(View.GONE);
        }
    }

    /**
     * Requires setFootView to have been called.
     */
    public int getFootViewVisibility() {
        return mFootView.getVisibility();

    }

    /**
     * Opens the option menu for the row's file and position unless checkIsInRootPath reports the
     * file sits at a storage root level.
     */
    public class SonginfoOnclickListener implements View.OnClickListener {
        AudioItem audio;
        File mFile;
        int position;

        public SonginfoOnclickListener(File mfile, int position) {
            super();
            this.position = position;
            this.mFile = mfile;
        }

        @Override

        public void onClick(View v) {
            if(checkIsInRootPath(mFile)){
                return;
            }else{
                showOptionMenu(position,mFile);
            }
        }
    }
    /**
     * True, meaning no menu, when the file's parent is "/storage", "/storage/emulated", "/" itself
     * or a directory directly under "/"; a parent of exactly "/sdcard" returns false first.
     * Example: "/storage/emulated/0" has parent "/storage/emulated", giving true;
     * "/storage/emulated/0/a.mp3" has parent "/storage/emulated/0", whose parent is
     * "/storage/emulated", not "/", giving false.
     */
    private boolean checkIsInRootPath(File mFile){
        String mPath = mFile.getParentFile().getPath();
        if (mPath.equals("/sdcard")) {
            return false;
        } else if (mPath.equals("/storage")) {
        	return true;	
        } else {
            File f = new File(mPath);
            if(new File(mPath).getParent() == null){
                return true;
            }else if(new File(mPath).getParent().equals("/")){
                return true;
            }
            if (mFile.getParentFile().getPath().equals("/storage/emulated")) {
                return true;
            }
						
        }
        return false;
    }

    /**
     * Builds and shows the option dialog. position is the row index, or -1 for the footer's more
     * button, which acts on the shown directory itself. The entries depend on the file type (cue,
     * m3u, iso, other audio, directory), multi-select mode, isDownloadFragment, filter_file and
     * whether a copy or cut is pending. Choosing an entry runs its action, matched by label, and
     * closes the dialog.
     */
    public void showOptionMenu(int position,File file){
        filter_file = ShareprefenceTool.getInstance().getBooleanShareprefence(
                NameString.Filter_file, mContext, false);

        // Returns without a menu for a path that is neither file nor directory, such as one that
        // no longer exists.
        if (!file.isDirectory() && !file.isFile()) {
            return;
        }

        // A single row chosen outside multi-select is recorded in mSelectedPositionMap with the
        // same "n" and "nb" keys that checkboxOnclick uses.
        if (position != -1 && !checkbox_isvisible) {
            mSelectedPositionMap.put("" + position, file);
            if (file.isFile()) {
                mSelectedPositionMap.put(position + "b", true);
            } else {
                mSelectedPositionMap.put(position + "b", false);
            }
        }
        
        // The dialog's list view and first button come from CommonDialog inflated with
        // app_common_dialog_list; the first button only cancels.
        mDialog = new CommonDialog(mContext, R.style.CommonDialog, 1);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.inflateContent(R.layout.app_common_dialog_list);
        ListView mDiaListview = (ListView) mDialog.getCustomView().findViewById(R.id.my_list);
        View mOK = mDialog.firstText;
        TextView title_all = mDialog.titleView;
        
        mOK.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                
            }
        });

        ListView listView = mDiaListview;

        // m3u and cue files get a reduced menu
        boolean isM3u = false;
        boolean isCue = false;
        // The extension is examined only for a real row; the footer case skips straight to the
        // position -1 handling.
        if (position != -1 && com.zalvira.music.tools.Util.getExtension(file.getPath()) != null) {
            if (com.zalvira.music.tools.Util.getExtension(file.getPath()).equalsIgnoreCase("m3u")
                    || com.zalvira.music.tools.Util.getExtension(file.getPath()).equalsIgnoreCase("m3u8")) {
                isM3u = true;
                // audio is a field shared across menus, so each branch sets it explicitly. With
                // position -1 none of these branches runs, and audio is cleared below instead.
                audio = null;
                title_all.setText(file.getName());
            } else if (com.zalvira.music.tools.Util.getExtension(file.getPath()).equalsIgnoreCase("cue")) {
                isCue = true;
                audio = null;
                title_all.setText(file.getName());
            } else {
                // For other files audio comes from metadata; an .iso uses its first MediaInfo. If
                // no AudioItem results, the title falls back to the file name and audio is rebuilt
                // from the File below.
                MediaInfo mediaInfo = null;
                if (file.getAbsolutePath().toString().toLowerCase().endsWith(".iso")) {
                    List<MediaInfo> isoInfo = getIsoInfo(file.getPath());
                    if (isoInfo != null && isoInfo.size() > 0) {
                        mediaInfo = getIsoInfo(file.getPath()).get(0);
                    }
                } else {
                    mediaInfo = MetaDataProviderService.getProvider()
                            .getMetaInfo(file.getAbsolutePath());
                }
                audio = AudioItem.from(mediaInfo);
                if (audio == null) {
                    title_all.setText(file.getName());
                    Log.e(TAG, "mFile  " + file.getName());
                }
            }
        }

        if (position == -1) {
            audio = null;
        }
        itemsList.clear();
        // Covers files without metadata, cue and m3u rows, and the footer case, which all reach
        // here with audio null; the later checks on audio guard against this also yielding null.
        if (audio == null) {
            audio = AudioItem.from(file);
        }

        // A single cue row gets add-to-list, download or view-offline, and delete, plus cut, copy,
        // create-folder and rename outside the download fragment with filter_file off; paste
        // appears only while a copy or cut is pending.
        if (isCue && !file.isDirectory()
                && position != -1) {
            if (isCue || isM3u) {
                if (!isM3u) {
                    itemsList.add(NameString.getResoucesString(mContext, R.string.item_addtolist));
                }

                if (isDownloadFragment) {
                    itemsList.add(NameString.getResoucesString(mContext, R.string.item_download));
                } else {
                    itemsList.add(NameString.getResoucesString(mContext, R.string.item_download_view_offline));
                }

                if (!isDownloadFragment && !filter_file) {
                    itemsList.add(NameString.getResoucesString(mContext, R.string.item_cut));
                }

                if (!isDownloadFragment && !filter_file) {
                    itemsList.add(NameString.getResoucesString(mContext, R.string.item_copy));
                }
                if ((mCurrentState == STATE_COPY || mCurrentState == STATE_CUT) && !isDownloadFragment && !filter_file) {
                    itemsList.add(NameString.getResoucesString(mContext, R.string.item_paster));
                }
                if (!isDownloadFragment && !filter_file) {
                    itemsList.add(NameString.getResoucesString(mContext, R.string.item_createdir));
                }
                itemsList.add(NameString.getResoucesString(mContext, R.string.item_delete));

                if (!isDownloadFragment && !filter_file) {
                    itemsList.add(NameString.getResoucesString(mContext, R.string.item_rename));
                }
            }

        } else {
            // General menu. Add-to-list needs a non-empty selection, or a single non-folder row
            // with an AudioItem; download only outside multi-select; cut, copy and delete need a
            // selection or a row; create-folder only outside multi-select; rename only a single
            // row; song information a non-folder with an AudioItem. Example: more on a folder
            // outside multi-select, filter off, gives download or view-offline, paste if pending,
            // and create-folder.
            Log.e(TAG ,"" +mCurrentState);
            if (checkbox_isvisible && mSelectedItem.size() > 0 || position != -1
                    && !file.isDirectory()) {
                if (audio != null) {
                    itemsList.add(NameString.getResoucesString(mContext, R.string.item_addtolist));
                }
            }
            if (!checkbox_isvisible) {
                if (isDownloadFragment) {
                    itemsList.add(NameString.getResoucesString(mContext, R.string.item_download));
                } else {
                    itemsList.add(NameString.getResoucesString(mContext, R.string.item_download_view_offline));
                }
            }
            if (checkbox_isvisible || position != -1) {//多选或play_play_action_more
                if (!isDownloadFragment && !filter_file) {
                    itemsList.add(NameString.getResoucesString(mContext, R.string.item_cut));
                }
            }

            if (checkbox_isvisible || position != -1) {
                if (!isDownloadFragment && !filter_file) {
                    itemsList.add(NameString.getResoucesString(mContext, R.string.item_copy));
                }
            }

            if ((mCurrentState == STATE_COPY || mCurrentState == STATE_CUT) && !isDownloadFragment && !filter_file) {
                itemsList.add(NameString.getResoucesString(mContext, R.string.item_paster));
            }

            if (!checkbox_isvisible && !isDownloadFragment  && !filter_file) {
                itemsList.add(NameString.getResoucesString(mContext, R.string.item_createdir));
            }
            if (checkbox_isvisible || position != -1) {//多选或play_play_action_more
                itemsList.add(NameString.getResoucesString(mContext, R.string.item_delete));
            }

            if (!checkbox_isvisible && position != -1 && !isDownloadFragment  && !filter_file) {
                itemsList.add(NameString.getResoucesString(mContext, R.string.item_rename));
            }
            if ((!checkbox_isvisible || position != -1) && !file.isDirectory()
                    && audio != null) {
                itemsList.add(NameString.getResoucesString(mContext, R.string.song_information));
            }
            
            //获取标题
            
            if (audio != null) {
                // For an .iso the title is the file name without its last four characters:
                // "/m/Live.iso" gives "Live".
                if (file.isDirectory()) {
                    title_all.setText(file.getName());
                } else if (file.isFile()) {
                    title_all.setText(audio.name);
                }
                if (!file.isDirectory() && audio.path.toString().toLowerCase().endsWith(".iso")) {
                    String mIsoPath = audio.path;
                    String displayedname = mIsoPath.substring(mIsoPath.lastIndexOf("/") + 1, audio.path.length() - 4);
                    title_all.setText(displayedname);
                }
            }
        }
        // The footer menu is always titled with the directory's own name.
        if (position == -1) {
            title_all.setText(file.getName());
        }

        dialogAdapter = new DialogAdapter(mContext, itemsList);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int positionn, long id) {
                // Actions are chosen by comparing the tapped label with the same resource strings
                // used to build itemsList.
                if (itemsList.get(positionn).equals(
                        mContext.getResources().getString(R.string.item_addtolist))) {
                    // From the footer or in multi-select, the collected mSelectedItem is added;
                    // for a cue row its tracks; otherwise the dialog's audio.
                    if (position == -1 || checkbox_isvisible) {
                        AddintoPlaylist(mContext, null);
                    } else {

                        if (com.zalvira.music.tools.Util.getExtension(file.getPath()).equalsIgnoreCase("cue")) {
                            AddintoPlaylist(mContext, file, true);
                        } else {
                            AddintoPlaylist(mContext, audio);
                        }

                    }
                } else if (itemsList.get(positionn).equals(
                        mContext.getResources().getString(R.string.item_download_view_offline)) || itemsList.get(positionn)
                        .equals(mContext.getResources().getString(R.string.item_download))) {
                    // Both download entries switch to multi-select: the footer shows, checkboxes
                    // appear, and the entries recorded for a single row are dropped.
                    mSelectedPositionMap.clear();
                    if (mFootView != null) {
                        mFootView.setVisibility(View.VISIBLE);
                    }
                    checkbox_isvisible = true;
                    notifyDataSetChanged();
                } else if (itemsList.get(positionn).equals(
                        mContext.getResources().getString(R.string.item_delete))) {
                    // In multi-select with nothing checked only a toast is shown; otherwise a
                    // confirmation dialog runs the delete.
                    if (checkbox_isvisible && mSelectedItemPath.size() == 0) {
                        ToastTool.showToast(mContext,
                                R.string.please_check_need_delete_File);
                    } else {
                        final CommonDialog commonDialog = new CommonDialog(mContext, R.style.CommonDialog);
                        commonDialog.setCanceledOnTouchOutside(true);
                        commonDialog.titleView.setTextSize(GetSize.px2dip(mContext, GetSize.dip2px(mContext, 15)));
                        commonDialog.titleView.setText(mResources.getString(R.string.delete_recommand));


                        View mOK = commonDialog.firstText;
                        View mNo = commonDialog.secondText;

                        mOK.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // A single row in the download fragment is deleted through
                                // AudioOption, which also takes curPlaylist and the row. A
                                // selection, and every delete elsewhere, goes through
                                // FileManagementTool, which reports back through deletedFinish.
                                if (isDownloadFragment && !checkbox_isvisible) {
                                    deleteFile(audio, position, file);
                                    cancelSelect();
                                    commonDialog.dismiss();
                                } else {
                                    // Outside multi-select only a real row is deleted, as a
                                    // one-path list; in multi-select the checked paths go to
                                    // FileManagementTool, whose deletedFinish callback then
                                    // reloads.
                                    if (!checkbox_isvisible) {
                                        if (position != -1) {
                                            if (file.isDirectory()) {
                                                List<String> pathList = new ArrayList<String>();
                                                pathList.add(file.getPath());
                                                mFileTool.deletedFile(pathList);
                                            } else {
                                                List<String> pathList = new ArrayList<String>();
                                                pathList.add(file.getPath());
                                                mFileTool.deletedFile(pathList);
                                            }
                                        }
                                    } else {
                                        for(String path : mSelectedItemPath){
                                            Log.e(TAG ,"删除文件的路径   "+path);
                                        }
                                        mFileTool.deletedFile(mSelectedItemPath);
                                    }
                                    commonDialog.dismiss();
                                }


                            }
                        });

                        mNo.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                            }
                        });
                        commonDialog.show();
                    }
                } else if (itemsList.get(positionn).equals(
                        mContext.getResources().getString(R.string.item_copy))) {
                    // copy must run before cancelSelect, since it reads checkbox_isvisible to
                    // choose between the checked paths and the single file, and cancelSelect turns
                    // that flag off.
                    copyDatas = getFolderListDatas();
                    mCurrentState = STATE_COPY;
                    copy(file);
                    cancelSelect();
                } else if (itemsList.get(positionn).equals(
                        mContext.getResources().getString(R.string.item_cut))) {
                    copyDatas = getFolderListDatas();
                    mCurrentState = STATE_CUT;
                    copy(file);
                    cancelSelect();
                } else if (itemsList.get(positionn).equals(
                        mContext.getResources().getString(R.string.item_rename))) {
                    // Rename is offered only for a single row, and acts only on one.
                    if (position != -1) {
                        rename(file);
                    }
                } else if (itemsList.get(positionn).equals(
                        mContext.getResources().getString(R.string.item_createdir))) {
                    // From a row the new folder goes in that row's parent directory; from the
                    // footer, inside the shown directory itself.
                    if (position != -1) {
                        createFolder(file);
                    } else {
                        createFolder(file.getPath());
                    }
                } else if (itemsList.get(positionn).equals(
                        mContext.getResources().getString(R.string.item_paster))) {
                    // paster reads mCurrentState to choose between copy and move, so the reset to
                    // STATE_NORMAL must come after it.
                    paster();
                    mCurrentState = STATE_NORMAL;
                } else if (itemsList.get(positionn).equals(
                        mContext.getResources().getString(R.string.song_information))) {
                    AudioOption.showSongInfo(mContext, audio);
                }
                // Every choice closes the option dialog, including delete, whose confirmation is a
                // separate dialog.
                mDialog.cancel();
            }
        });

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Appends audioItem to mSelectedItem, expanding an .iso into one item per MediaInfo, then
     * opens the playlist picker with the whole list. With null it uses whatever the selection
     * already holds. An empty list shows a toast instead.
     */
    public void AddintoPlaylist(Context context, AudioItem audioItem) {
        Playlist.getAllPersist();
        if (audioItem != null) {
            if (audioItem.path.toString().toLowerCase().endsWith(".iso")) {
                List<MediaInfo> mMetaDataInfos = getIsoInfo(audioItem.path);
                for (int i = 0; mMetaDataInfos != null && i < mMetaDataInfos.size(); i++) {
                    AudioItem item = AudioItem.from(mMetaDataInfos.get(i));

                    mSelectedItem.add(item);
                }
            } else {
                mSelectedItem.add(audioItem);
            }
        }

        if (mSelectedItem.size() == 0) {
            ToastTool
                    .setToast(mContext, NameString.getResoucesString(mContext, R.string.please_check_you_need_add_to_list));
            return;
        }
        AudioOption.showPlaylist(mContext, mSelectedItem);
    }

    /**
     * Adds a cue file's track list, or for iscue false an .iso's MediaInfo entries, to
     * mSelectedItem and opens the playlist picker. A missing file adds nothing and leads to the
     * toast, whose text depends on iscue.
     */
    public void AddintoPlaylist(Context context, File mFile, boolean iscue) {
        Playlist.getAllPersist();
        if (mFile.exists()) {
            if (iscue) {

                List<AudioItem> mAudioItems = MetaDataProviderService.getProvider()
                        .getCueAudioList(mFile.getAbsolutePath());
                if (mAudioItems != null) {
                    mSelectedItem.addAll(mAudioItems);
                }
            } else {

                if (mFile.getAbsolutePath().toString().toLowerCase().endsWith(".iso")) {
                    List<MediaInfo> mMetaDataInfos = getIsoInfo(mFile.getAbsolutePath());
                    for (int i = 0; i < mMetaDataInfos.size(); i++) {
                        AudioItem item = AudioItem.from(mMetaDataInfos.get(i));

                        mSelectedItem.add(item);
                    }

                }
            }

        }

        if (mSelectedItem.size() == 0) {
            if (iscue) {
                ToastTool
                        .setToast(mContext, NameString.getResoucesString(mContext, R.string.please_check_you_need_add_cue_to_list));
            } else {
                ToastTool
                        .setToast(mContext, NameString.getResoucesString(mContext, R.string.please_check_you_need_add_to_list));
            }
            return;
        }
        AudioOption.showPlaylist(mContext, mSelectedItem);
    }

    /**
     * Leaves multi-select: mSelectedItem and every check mark are cleared, the select-all toggle
     * reset and the footer hidden. mSelectedItemPath and mSelectedPositionMap are not touched;
     * callers clear them where needed. Only in the download fragment is the list redrawn here.
     * Needs setFootView to have run.
     */
    public void cancelSelect() {

        mSelectedItem.clear();
        for (int i = 0; i < mData.size(); i++) {
            maps.put(i, false);
        }
        checkbox_isvisible = false;
        mSelectAll.setTag(mResources.getString(R.string.item_select_all));
        mSelectAll.setText(mResources.getString(R.string.item_select_all));
        mFootView.setVisibility(View.GONE);
        if (isDownloadFragment) {
            notifyDataSetChanged();
        }
    }

    private void rename(File curItemfile) {
        mFileTool.renameDialog(curItemfile.getPath(),curItemfile.getName());
    }

    /**
     * Removes each path from mData and from FileExplorer's cached list; File equality compares
     * paths, so a new File built from the same string matches. The list is not redrawn here.
     */
    public void deleteCache(final AudioItem item, int position, List<String> pathList) {

        for (String path : pathList) {
            mData.remove(new File(path));
            FileExplorer.getInstance().getFileList().remove(new File(path));
        }
        curPlaylist = null;
    }

    /**
     * A cue file is removed from mData, then redrawn. Other files are dropped from mData and the
     * FileExplorer cache.
     */
    public void deleteFile(final AudioItem audio, final int mpos,final File file) {
        filter_file = ShareprefenceTool.getInstance().getBooleanShareprefence(
                NameString.Filter_file, mContext, false);

        // The cue branch redraws when AudioOption reports completion; the other branch hands the
        // path to deleteCache, which leaves redrawing to the caller.
        if (file.getPath().toLowerCase().endsWith(".cue")) {

            AudioOption.deleteFile(mContext, audio, file,
                    new AudioOption.OnResultByDeleteDb() {

                        @Override
                        public void onResult() {
                            mData.remove(file);
                            FileAdapter.this.notifyDataSetChanged();
                        }
                    }, curPlaylist, mpos);
        } else {
            AudioOption.deleteFile(mContext, audio, null,
                    new AudioOption.OnResultByDeleteDb() {

                        @Override
                        public void onResult() {
                            List<String> pathList = new ArrayList<String>();
                            pathList.add(file.getAbsolutePath());
                            deleteCache(audio, mpos, pathList);
                        }
                    }, curPlaylist, mpos);
        }
    }

    public List<File> getCopyDatas() {
        return copyDatas;
    }

    public Playlist getCurPlaylist() {
        return curPlaylist;
    }

    /**
     * Returns the unsorted folder list from the last updata, not the sorted rows.
     */
    public List<File> getDirPathList() {
        return dirFiles;
    }

    /**
     * Converts paths to File objects; null or empty input gives an empty list.
     */
    public List<File> getFileList(List<String> pathList) {
        List<File> list = new ArrayList<File>();
        if (pathList != null && pathList.size() > 0) {
            for (String path : pathList) {
                list.add(new File(path));
            }
        }

        return list;
    }

    /**
     * Empties copyDatas and returns a new list holding every row of mData; the caller stores that
     * list back into copyDatas.
     */
    private List<File> getFolderListDatas() {
        copyDatas.clear();
        List<File> lidata = new ArrayList<File>();

        if (!filter_file) {
            for (File file : mData) {
                lidata.add(file);
            }
        } else {
            for (File file : mData) {
                lidata.add(file);
            }
        }
        return lidata;
    }

    /**
     * Footer dispatch by tag. Select-all fills every selection structure for all rows, with the
     * AudioItems from getAllMetaInformation, then turns the button into unselect-all; unselect-all
     * empties them and turns it back. More opens the menu with position -1 for the shown
     * directory: FileExplorer's current directory, or currentFolder's path with filter_file on.
     */
    @Override
    public void onClick(View v) {
        String data = (String) v.getTag();
        if (data.equals(mResources.getString(R.string.item_cancel))) {
            cancelSelect();
        } else if (data.equals(mResources.getString(R.string.item_addtolist))) {
            AddintoPlaylist(v.getContext(), null);
        } else if (data.equals(mResources.getString(R.string.item_select_all))) {
            mSelectedItem.clear();
            mSelectedItemPath.clear();
            mSelectedPositionMap.clear();
            getAllMetaInformation();
            mSelectedItem.addAll(tempPlayList);
            for (int i = 0; i < mData.size(); i++) {
                maps.put(i, true);
                mSelectedItemPath.add(mData.get(i).getPath());
                //要保存的是原来position
                mSelectedPositionMap.put("" + i, mData.get(i));
                if (mData.get(i).isFile()) {
                    mSelectedPositionMap.put("" + i + "b", true);
                } else {
                    mSelectedPositionMap.put("" + i + "b", false);
                }
            }
            notifyDataSetChanged();
            mSelectAll.setTag(mResources.getString(R.string.item_unselect_all));
            mSelectAll.setText(mResources.getString(R.string.item_unselect_all));
        } else if (data.equals(mResources.getString(R.string.item_unselect_all))) {
            mSelectedItem.clear();
            mSelectedItemPath.clear();
            mSelectedPositionMap.clear();
            for (int i = 0; i < mData.size(); i++) {
                maps.put(i, false);
            }
            notifyDataSetChanged();
            mSelectAll.setTag(mResources.getString(R.string.item_select_all));
            mSelectAll.setText(mResources.getString(R.string.item_select_all));
        } else if (data.equals(mResources.getString(R.string.item_more))) {
            if (!filter_file) {
                FileExplorer mExplore = FileExplorer.getInstance();
                String childurl = mExplore.getCurrentDirName();
                File file = new File(childurl);
                showOptionMenu(-1, file);
            } else {
                showOptionMenu(-1, new File(currentFolder.path));
            }

        }
    }


    /**
     * Toggles one row; tag is the row's state before the tap, so true unchecks and false checks.
     * The path, the position map keys, the AudioItems (expanded for iso and cue as in
     * getAllMetaInformation) and maps are updated together. Unchecking removes newly built
     * AudioItems, so it depends on AudioItem equality matching the items added earlier.
     */
    public void checkboxOnclick(int position, boolean tag) {
        if (tag) {
            mSelectedItemPath.remove(mData.get(position).getPath());
            mSelectedPositionMap.remove("" + position);
            mSelectedPositionMap.remove(position + "b");
        } else {
            mSelectedItemPath.add(mData.get(position).getPath());
            mSelectedPositionMap.put("" + position, mData.get(position));
            //标记这今位置是文件还是目录
            if (mData.get(position).isFile()) {
                mSelectedPositionMap.put("" + position + "b", true);
            } else {
                mSelectedPositionMap.put("" + position + "b", false);
            }
        }

        if (!mData.get(position).isDirectory()) {
            if (mData.get(position).getPath().toString().toLowerCase().endsWith(".iso")) {
                List<MediaInfo> mMetaDataInfos = getIsoInfo(mData.get(position).getPath());
                if (mMetaDataInfos != null) {
                    for (int i = 0; i < mMetaDataInfos.size(); i++) {
                        if (mMetaDataInfos.get(i) != null) {
                            AudioItem item = AudioItem.from(mMetaDataInfos.get(i));
                            if (tag) {
                                mSelectedItem.remove(item);
                            } else {
                                mSelectedItem.add(item);
                            }
                        }
                    }
                }
            } else if (mData.get(position).getPath().toString().toLowerCase().endsWith(".cue")) {

                List<AudioItem> listaa = MetaDataProviderService.getProvider()
                        .getCueAudioList(mData.get(position).getAbsolutePath());
                if (listaa != null) {
                    for (int i = 0; i < listaa.size(); i++) {
                        if (tag) {
                            mSelectedItem.remove(listaa.get(i));
                        } else {
                            mSelectedItem.add(listaa.get(i));
                        }
                    }

                }
            } else {
                MediaInfo mMetaDataInfo = MetaDataProviderService.getProvider()
                        .getMetaInfo(mData.get(position).getAbsolutePath());
                if (mMetaDataInfo != null) {
                    AudioItem item = AudioItem.from(mMetaDataInfo);
                    if (tag) {
                        mSelectedItem.remove(item);
                    } else {
                        mSelectedItem.add(item);
                    }
                } else {
                    AudioItem item = AudioItem.from(mData.get(position));
                    if (item != null) {
                        if (tag) {
                            mSelectedItem.remove(item);
                        } else {
                            mSelectedItem.add(item);
                        }
                    }
                }
            }
        }

        if (tag) {
            maps.put(position, false);
        } else {
            maps.put(position, true);
        }
        notifyDataSetChanged();
    }

    private List<MediaInfo> getIsoInfo(String pathname) {
        return MetaDataProviderService.getProvider().getIsoMediaInfoList(pathname);
    }

    /**
     * Converts a list position into an index among the audio files by subtracting the folder rows:
     * currentFolder's child count with filter_file on, otherwise FileExplorer's directory list
     * size. Example: 3 folders and position 5 give index 2 for AudioOption.RemoveFromDb, whose
     * result callback does nothing.
     */
    public void removeAudioFromDB(AudioItem audio, int position) {
        filter_file = ShareprefenceTool.getInstance().getBooleanShareprefence(
                NameString.Filter_file, mContext, false);
        int emptyCount = 0;
        if (filter_file) {
            if (currentFolder != null && currentFolder.folder != null) {
                emptyCount = currentFolder.folder.size();
            }
        } else {
            FileExplorer explorer = FileExplorer.getInstance();
            emptyCount = explorer.getDirList().size();
        }

        // folders are listed before the audio files, so skip them
        AudioOption.RemoveFromDb(mContext, audio, new AudioOption.OnResultByDeleteDb() {

            @Override
            public void onResult() {
            }
        }, curPlaylist, position - emptyCount);
    }

    /**
     * Opens the create dialog in the file's parent directory; the return value is always false.
     */
    private boolean createFolder(File file) {
        String path = file.getParent();
        mFileTool.createDialog(path);
        return false;
    }

    private boolean createFolder(String file) {
        mFileTool.createDialog(file);
        return false;
    }

    /**
     * The destination is the directory now shown. A copy checks free space first and stops without
     * pasting if it is short. A cut moves when checkSamplePartition, judged from the first source
     * path, finds both on one partition; otherwise it copies with the cut flag after the same
     * space check. A cut needs mList_Copy to hold at least one path.
     */
    private void paster() {
        String destinationPath = "";
        if (!filter_file) {
            destinationPath = FileExplorer.getInstance().getCurrentDirName();
        } else {
            destinationPath = currentFolder.path;
        }

        if (mCurrentState == STATE_COPY) {
            if (!mFileTool.checkFreeSpaceEnough(mList_Copy, destinationPath))
                return;
            mFileTool.pasterFiles(mList_Copy, destinationPath, false);
        } else if (mCurrentState == STATE_CUT) {
            if (checkSamplePartition(mList_Copy.get(0), destinationPath)) {
                System.out.println("剪切");
                mFileTool.moveFiles(mList_Copy, destinationPath);
            } else {
                System.out.println("复制");
                if (!mFileTool.checkFreeSpaceEnough(mList_Copy, destinationPath))
                    return;
                mFileTool.pasterFiles(mList_Copy, destinationPath, true);
            }
        }
    }

    /**
     * After FileManagementTool confirms the partition, the leading path segments are compared.
     * Splitting on "/" yields an empty first segment, so under /storage/emulated four segments
     * cover "", storage, emulated and the user number: "/storage/emulated/0/A" and
     * "/storage/emulated/10/B" differ at index 3, giving false. Elsewhere three are compared:
     * "/mnt/usb/x" and "/mnt/card/y" differ at index 2. Paths with too few segments skip the
     * comparison and give true.
     */
    public boolean checkSamplePartition(String currentPath, String destinationPath) {

        if (mFileTool.checkIsInSamplePartition(currentPath, destinationPath)) {
            String[] current = new String[currentPath.split("/").length];
            String[] destination = new String[destinationPath.split("/").length];

            current = currentPath.split("/");
            destination = destinationPath.split("/");

            if (current == null) return false;
            if (destination == null) return false;

            for (String path : current) {
                System.out.println("FileAdaopter   " + path);
            }
            for (String path : destination) {
                System.out.println("FileAdaopter   " + path);
            }

            if (currentPath.startsWith("/storage/emulated") && destinationPath.startsWith("/storage/emulated")) {
                if (current.length > 4 && destination.length > 4) {

                    for (int i = 0; i < 4; i++) {
                        if (!current[i].equals(destination[i]))
                            return false;
                    }
                }
            } else {
                if (current.length >= 3 && destination.length >= 3) {

                    for (int i = 0; i < 3; i++) {
                        if (!current[i].equals(destination[i]))
                            return false;
                    }
                }
            }
        } else
            return false;
        return true;
    }

    /**
     * Fills mList_Copy with the checked paths in multi-select, or with the single file's path
     * otherwise. An empty selection shows a toast and cancels the pending copy or cut.
     */
    private void copy(File file) {
        if (mList_Copy == null) {
            mList_Copy = new ArrayList<>();
        }
        if (checkbox_isvisible) {
            if (mSelectedItemPath.size() == 0 || mSelectedItemPath == null) {
                ToastTool.showToast(mContext,
                        R.string.please_check_need_delete_File);
                mCurrentState = STATE_NORMAL;
                return;
            } else {
                mList_Copy.clear();
                for(String list : mSelectedItemPath){
                    System.out.println(list);
                    mList_Copy.add(list);
                }
                return;
            }
        }

        System.out.println(file.getPath());
        mList_Copy.clear();
        mList_Copy.add(file.getPath());
        return;
    }

    /**
     * Creates the FileManagementTool whose callbacks refresh the view after each operation. Most
     * reloads fetch FileExplorer.getAllData and, with filter_file off, show those files directly;
     * with it on they reload currentFolder from the tree instead.
     */
    private void initFileTool() {
        mFileTool = new FileManagementTool(mContext, new FileManagementTool.FileOperationCallback() {

            @Override
            public void updateDatas() {
                // The download fragment keeps its own list, so no reload from FileExplorer happens
                // for it here.
                if(isDownloadFragment) return;
                FileExplorer.getInstance().getAllData(new SortCallback() {
                    @Override
                    public void UpdateDate(List<File> files) {

                        if (!filter_file) {
                            setdata(files);
                        } else {
                            setdata(currentFolder.path , null);
                        }
                    }
                });
            }

            // Always shows the FileExplorer list regardless of filter_file, then lets
            // checkUpdatePlaylist react to the copy or move, and clears all paste and selection
            // state.
            @Override
            public void pasterFileFinish(final List<String> list_selection,
                                         final List<String> successList,
                                         final String destinationPath,
                                         final boolean isCut) {
                FileExplorer.getInstance().getAllData(new SortCallback() {
                    @Override
                    public void UpdateDate(List<File> files) {

                        setdata(files);
                        checkUpdatePlaylist(list_selection, successList,
                                STATE_PASTER, isCut, destinationPath);
                        mList_Copy.clear();
                        mSelectedItemPath.clear();
                        mSelectedPositionMap.clear();
                        cancelSelect();
                    }
                });

            }

            @Override
            public void renameFileFinish() {
                FileExplorer.getInstance().getAllData(new SortCallback() {
                    @Override
                    public void UpdateDate(List<File> files) {
                        if (!filter_file) {
                            setdata(files);
                        } else {
                            setdata(currentFolder.path , null);
                        }
                        // With filter_file off, setdata has already put the renamed files into
                        // mData, which updateRenamePlaylist reads.
                        updateRenamePlaylist();
                    }
                });

            }

            @Override
            public void deletedFinish(final List<String> lists,
            		final  List<String> successList) {
                // In the download fragment deleted paths are dropped from the cached lists and the
                // selection ends, on the UI thread. The cast requires mContext to be an Activity. If
                // it throws, the exception is printed and the method falls through to the full
                // reload below.
                try{
                    if (isDownloadFragment) {
                        if (mContext != null) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    deleteCache(null, 0, lists);
                                    cancelSelect();
                                    mSelectedItemPath.clear();
                                }
                            });
                        }
                        return;
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                // Outside the download fragment the listing is reloaded, checkUpdatePlaylist
                // decides whether the deleted paths affect playback, and the selection is cleared.
                FileExplorer.getInstance().getAllData(new SortCallback() {
                    @Override
                    public void UpdateDate(List<File> files) {
                        if (!filter_file) {
                            setdata(files);
                        } else {
                            setdata(currentFolder.path , null);
                        }
                        checkUpdatePlaylist(lists, successList,
                                STATE_DELETE, false, null);
                        Log.e("FileAdapter" ,"删除结束，清除选择数据  cancelSelect();");
                        cancelSelect();
                        mSelectedItemPath.clear();
                    }
                });

            }

            // Per-file result: when deletion succeeded and an AudioItem is known, playback stops
            // if that item is playing, the InitView_AudioFragment broadcast is sent, and its
            // related database records are removed.
            @Override
            public void deletedEveryFile(List<String> successList, File file, Boolean aBoolean,
                                         AudioItem audioItem, boolean offlinemode) {

                if (aBoolean && audioItem != null) {
                    AudioItem playingAudio = SydaVik.getInstance().getCurrentPlayingItem();
                    if(playingAudio != null && playingAudio.path.equals(audioItem.path)){
                        SydaVik.getInstance().stop();
                        mContext.sendBroadcast(new Intent("InitView_AudioFragment"));
                    }
                    AudioItemUtil.deleteRelativeDB(mContext,audioItem);
                }
            }

            @Override
            public void deletdThreadStart() {

            }

            @Override
            public void createFolderFinish() {
                FileExplorer.getInstance().getAllData(new SortCallback() {
                    @Override
                    public void UpdateDate(List<File> files) {
                        if (!filter_file) {
                            setdata(files);
                        } else {
                            setdata(currentFolder.path , null);
                        }
                    }
                });
            }

        });
    }

    /**
     * Returns the live list, so changes by the caller affect the adapter's selection.
     */
    public List<String> getSelectedPathList() {
        return mSelectedItemPath;
    }

    /**
     * Returns the live map with its "n" and "nb" keys.
     */
    public Map<String, Object> getSelectedPositionmap() {
        return mSelectedPositionMap;
    }

    /**
     * Adjusts playback after a delete or paste, given the requested paths, those that succeeded,
     * the operation code, whether a paste was a cut, and the destination. Only the first selected
     * path's parent is used as the source folder, so all selected paths are taken to share one
     * folder.
     */
    public void checkUpdatePlaylist(List<String> mSelectedPath, List<String> mSuccessPath,
            								int mCurrentState, boolean isCut, String mDestinationPath) {
        if (mCurrentState == STATE_DELETE) {
            if(mSelectedPath.size() == 0){
                return;
            }
            Playlist contextPlaylist = SydaVik.getInstance().getCurrentPlayingList();
            String mSelectFolderPath = null;
            if (contextPlaylist != null) {
                String playlistname = contextPlaylist.name();
                System.out.println("playlistname   " + playlistname);
                // Only a playing list whose name begins with "5" is handled; its folder is the
                // parent of the playing track's path.
                if (playlistname.substring(0, 1).equals("5")) {
                    AudioItem mAudiointent = SydaVik.getInstance().getCurrentPlayingItem();
                    if (mAudiointent == null) return;
                    String playlistfolserPath = mAudiointent.path;
                    playlistfolserPath = playlistfolserPath.substring(0, playlistfolserPath.lastIndexOf("/"));
                    System.out.println(" playlistfolderPath   " + playlistfolserPath);
                    mSelectFolderPath = mSelectedPath.get(0).substring(0, mSelectedPath.get(0).lastIndexOf("/"));
                    System.out.println(" mSelectFolderPath   " + mSelectFolderPath);
                    // Deleting inside the playing folder notifies the listener and stops playback
                    // if the playing file itself was deleted. Deleting a folder that contains the
                    // playing folder stops playback: deleting "/m/Jazz" while playing
                    // "/m/Jazz/Live/a.flac" gives source folder "/m", and "/m/Jazz/Live" starts
                    // with "/m/Jazz".
                    if (mSelectFolderPath.equals(playlistfolserPath)) {
                        System.out.println(" mUpdateListener != null   " + (mUpdateListener != null));
                        if (mUpdateListener != null) mUpdateListener.updatePlaylist(mSelectFolderPath, mCurrentState, mSelectedPath, mSuccessPath);

                        for (String path : mSelectedPath) {
                            if (mAudiointent.path.equals(path) && mSuccessPath.contains(mAudiointent.path)) {
                                SydaVik.getInstance().stop();
                            }
                        }

                    } else {
                        if (playlistfolserPath.startsWith(mSelectFolderPath)) {

                            System.out.println("要删除的文件列表的folder   " + mSelectFolderPath);
                            for (String path : mSelectedPath) {
                                System.out.println("当前播放列表的folder   " + playlistfolserPath);
                                if (playlistfolserPath.startsWith(path)) {
                                    SydaVik.getInstance().stop();
                                }
                            }

                        }
                    }
                }
            }
            // The position map is cleared after every delete check with a selection, except when
            // the playing item was missing.
            System.out.println("清除mSelectedItemPosition的存储");
            mSelectedPositionMap.clear();

        } else if (mCurrentState == STATE_PASTER && SydaVik.getInstance().getCurrentPlayingItem() != null) {
            // A copy-paste only matters when it lands in the playing folder, where the listener is
            // told to update the playlist.
            if (!isCut) {
                System.out.println("检测是copy-paster操作");
                String playlistfolserPath = SydaVik.getInstance().getCurrentPlayingItem().path;
                playlistfolserPath = playlistfolserPath.substring(0, playlistfolserPath.lastIndexOf("/"));
                if (mDestinationPath.equals(playlistfolserPath)) {
                    System.out.println("在相同的目录下，进行更新播放列表操作");
                    if (mUpdateListener != null) mUpdateListener.updatePlaylist(mDestinationPath, mCurrentState, mSelectedPath, mSuccessPath);
                }
                System.out.println("playlistfolserPath :  " + playlistfolserPath);
                System.out.println("mSelectFolderPath : " + mDestinationPath);
            } else {
                System.out.println("检测是cut-Paster操作");
                String mSelectFolderPath = mSelectedPath.get(0).substring(0, mSelectedPath.get(0).lastIndexOf("/"));
                String mPlayingPath = SydaVik.getInstance().getCurrentPlayingItem().path;
                String playlistfolserPath = mPlayingPath.substring(0, mPlayingPath.lastIndexOf("/"));
                if (mSelectFolderPath.equals(playlistfolserPath)) {
                    for (int i = 0; i < mSelectedPath.size(); i++) {
                        if (mSelectedPath.get(i).equals(mPlayingPath)
                                && mSuccessPath.contains(mPlayingPath)) {
                            SydaVik.getInstance().stop();
                            System.out.println("当前播放的歌曲被剪切走，停止播放歌曲");
                            break;
                        }
                    }
                    if (mUpdateListener != null) {
                        mUpdateListener.updatePlaylist(playlistfolserPath, mCurrentState, mSelectedPath, mSuccessPath);
                        System.out.println("在当前播放列表所在的文件夹，更新播放列表");
                    }

                } else if (playlistfolserPath.equals(mDestinationPath)) {
                    mUpdateListener.updatePlaylist(mDestinationPath, mCurrentState, mSelectedPath, mSuccessPath);
                    System.out.println("粘贴文件到当前播放列表所在的文件夹，更新播放列表");
                } else {
                    if (playlistfolserPath.startsWith(mSelectFolderPath)) {
                        for (int i = 0; i < mSelectedPath.size(); i++) {
                            if (playlistfolserPath.startsWith(mSelectedPath.get(i))) {
                                SydaVik.getInstance().stop();
                                System.out.println("操作的文件列表包含播放列表所在的文件夹，停止播放歌曲");
                            }
                        }
                    }
                }
                System.out.println("playlistfolserPath :  " + playlistfolserPath);
                System.out.println("mSelectFolderPath : " + mSelectFolderPath);
            }
        }
    }

    /**
     * Finds the first non-directory row to learn the shown folder, then, when the current
     * playlist's first entry lives in that same folder, replaces the playlist with one created for
     * the folder and keeps the old position index. Example: rows folder, folder, a.flac stop the
     * scan at index 2. The first entry's path comes from its AudioItem, or from its AUDIO_PATH
     * meta when the item is null.
     */
    private void updateRenamePlaylist() {
        if (mData != null && mData.size() > 0) {
            File mSourceFile = mData.get(0);
            int i = 1;
            while (mSourceFile != null && mSourceFile.isDirectory() == true) {
                if (i < mData.size())
                {
                    mSourceFile = mData.get(i);
                } else
                {
                    mSourceFile = null;
                }
                i++;
            }
            if (mSourceFile != null) {
                String mSourceFolder = mSourceFile.getParentFile().getAbsolutePath();
                Playlist contextPlaylist = SydaVik.getInstance().getCurrentPlayingList();
                if (contextPlaylist != null) {
                    String mPlayingAudioFolder = null;
                    AudioItem playingItem = contextPlaylist.get(0);
                    if (playingItem == null) {
                        IPlaylist.PlaylistItemInfo info = contextPlaylist.getItemInfo(0);
                        if(info != null){
                            mPlayingAudioFolder = (String) info.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                        }else{
                            // The string "null" has no parent directory, so the check below
                            // returns without changing the playlist.
                            mPlayingAudioFolder = "null";
                        }
                    } else {
                        mPlayingAudioFolder = playingItem.path;
                    }
                    File mPlayingParentFile = new File(mPlayingAudioFolder).getParentFile();
                    String mPlayingFolder = null;
                    if (mPlayingParentFile != null) {
                        mPlayingFolder = mPlayingParentFile.getAbsolutePath();
                    } else {
                        return;
                    }
                    if (mPlayingFolder.equals(mSourceFolder)) {
                        int mCurrentPosition = contextPlaylist.getPosition();
                        Playlist playlist = Playlist.create(Recorder.getPlaylistName(mSourceFile.getPath()), mSourceFolder, null);
                        SydaVik.getInstance().setPlaylist(playlist);
                        playlist.setPosition(mCurrentPosition);
                    }
                }
            }
        }
    }

    public void setUpdatePlaylistListener(UpdateListener mListener) {
        this.mUpdateListener = mListener;
    }
}
