/*
 * Deletes songs from disk, from the library and from the play queue, adds songs to playlists
 * through picker dialogs, creates and renames playlists, and shows song-detail dialogs. The public
 * showPlaylist and showPlayList overloads turn their input into one form and hand it to a private
 * picker. In the picker, choice 0 opens the create dialog, whose AddToPlaylistOfCreate callback
 * adds the songs; any other choice adds to an existing playlist, mostly through one AsyncTask
 * helper. State is shared through the singleton's listener list and a static loading dialog. Local
 * broadcasts and EventBus posts tell other screens about deletions, additions and new playlists.
 */
package com.zalvira.music.tools;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.event.BroadcastActions;

import app.library.query.LibraryQuery;
import app.library.query.QueryArgs;

import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.MediaFileManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.ui.adapters.AddToPlaylistDialogAdapter;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;

/**
 * Apart from the listener list, every member is static. Code that wants updateView, updateNum or
 * removeFromDB notifications registers an AudioOptionCallback on getInstance().
 */
public class AudioOption {



    /**
     * Created on the first getInstance call. Nothing shown here resets it, so the same listener
     * list lasts as long as the class stays loaded.
     */
    private static AudioOption mAudioOption;
    /**
     * Registered listeners, called in insertion order by the three notify methods. addListener
     * skips a listener that is already present by equals.
     */
    private List <AudioOptionCallback> mCabllbacks = new ArrayList<>();
    /**
     * Holds the last non-null delete callback that the cue-file path or RemoveFromDb actually
     * invoked.
     */
    private static OnResultByDeleteDb monByDeleteDb;
    /**
     * Sent by both RemoveFromDb and removeFromDb after a song leaves the library, even when no
     * callback was supplied.
     */
    public static final String AUDIO_OPTION_DELETE_ACTION= "update.songframent";
    /**
     * Sent by checkIsDownloadActivity after songs go into an existing playlist or after a new
     * playlist is saved.
     */
    public static final String ADD_TO_PLAYLIST_FINISH = "ADD_TO_PLAYLIST_FINISH";
    /**
     * One loading dialog shared by every addSongToPlayListDialog task. It is built with the
     * Context of the first task that needs it and reused after that.
     */
    private static Dialog mProgressDialog;

    /**
     * Lazy creation on first use. Later calls return the same object, and with it the same
     * listener list.
     */
    public static AudioOption getInstance(){
        if(null == mAudioOption){
            mAudioOption = new AudioOption();
        }
        return mAudioOption;
    }

    /**
     * Called on the AsyncTask worker thread. Returning null makes the task finish without any
     * toast or listener call.
     */
    public interface ToCreateAudioInfoList {
        List<AudioInfo> createAudioInfoList();
    }
    /**
     * Receives the newly created playlist before createPlaylistDialogShow calls save() on it, so
     * this is where the selected songs get added.
     */
    public interface AddToPlaylistOfCreate {
        void createSuccess(Playlist createdPlaylist);
    }

    /**
     * position 0 means "create a new playlist". Any position n of 1 or more means list.get(n - 1)
     * in the handlers below.
     */
    public interface ToDoAdd {
        void toDoAdd(int position, List<Playlist> list);
    }

    /**
     * Paths beginning with this prefix are refused by the delete methods. The info dialogs display
     * them from NameString.getCharacterPosition onward.
     */
    private static String commonString = "[common]";



    /**
     * Removes the entry at index through mediaList.delete, which returns the removed AudioInfo or
     * null. A null result shows the delete_error toast. The callback fires in both branches, so
     * callers refresh whether or not anything was removed.
     */
    public static void deleteFile(final Context context, final MediaList<AudioInfo> mediaList, final int index,final OnResultByDeleteDb onResultByDeleteDb){
        AudioInfo audioInfo = mediaList.delete(index);
        if(audioInfo == null){
            ToastTool.setToast(context,context.getResources().getString(R.string.delete_error));
            if(onResultByDeleteDb != null){
                onResultByDeleteDb.onResult();
            }
        }else{
            if(onResultByDeleteDb != null){
                onResultByDeleteDb.onResult();
            }

        }
    }

    /**
     * Deletes the file on disk and, only if that succeeds, runs removeFromDb. Every case that does
     * not succeed ends with the delete_error toast, including a null Resources return and a path
     * with the common prefix. A null audioItem does nothing at all.
     */
    public static void deleteFile(final Context context, final AudioItem audioItem, final Playlist playlist, final int index){
        Resources resources = context.getResources();
        if (resources == null)
            return;
        if(audioItem != null){
            // 删除本地文件
            if (!audioItem.path.toString().trim().startsWith(commonString)) {
                        boolean deleteFileResult = false;
                        // Disk deletion needs all of these: menu option is neither 16 nor 17,
                        // audiotype is not 1, and the extension is not iso. The brace-less if on
                        // the next line governs the iso check. Example: "/m/a.iso" leaves
                        // deleteFileResult false and so reaches the error toast.
                        if (Recorder.GetInstacne().get_which_menu_option() != 16 && Recorder.GetInstacne().get_which_menu_option() != 17) {
                            if(audioItem.audiotype!=1)
                            if(!Util.getExtension(audioItem.path).equalsIgnoreCase("iso")) {
                                deleteFileResult = FileTools.getInstance().deleteAudioItem(audioItem);
                            }
                        }
                        // The library update runs only after the file is really gone. The
                        // following return then skips the error toast.
                        if(deleteFileResult){
                            removeFromDb(context,audioItem,playlist,index);
                        }
                        if (deleteFileResult)
                            return;
            }

            // 错误提示
            ToastTool.setToast(context, resources.getString(R.string.delete_error));
        }
    }

    /**
     * Two modes. With a non-null file ending in ".cue" (any case) and no common prefix, the tracks
     * the provider lists for that cue are dropped from the library and then the cue file is
     * deleted. A non-null file that is not a cue, or that has the prefix, falls through without
     * doing anything. With a null file, audioItem must be non-null because its path is read
     * directly.
     */
    public static void deleteFile(final Context context, final AudioItem audioItem,final File file, final OnResultByDeleteDb onResultByDeleteDb, final Playlist playlist, final int index){

        Resources resources = context.getResources();
        if (resources == null) return;

        if(file!=null){
            if(file.getPath().toLowerCase().endsWith(".cue")){
                // 删除本地文件
                if (!file.getPath().toString().trim().startsWith(commonString)) {

                    // getCueAudioList can return null. Library removal is then skipped, but the
                    // file deletion below still runs.
                    List<AudioItem> list = MetaDataProviderService.getProvider().getCueAudioList(file.getAbsolutePath());
                    if(list != null) {
                        // Menu option 16 or 17 sets the flag that LibraryQuery.removeAudioItem
                        // receives. The same rule is used in RemoveFromDb.
                        int menu = Recorder.GetInstacne().get_which_menu_option();
                        boolean fav = menu == 16 || menu == 17;
                        for(int j = 0 ; j < list.size();j ++){
                            LibraryQuery.removeAudioItem(list.get(j), fav);
                        }
                    }

                    if (file.exists()) {
                        // 删除选择的文件成功
                        if (FileTools.getInstance().deleteFile(file.getAbsolutePath())) {
                            // The callback runs only when the file existed and FileTools reported
                            // a successful delete. It is also stored in monByDeleteDb.
                            if (onResultByDeleteDb != null) {
                                monByDeleteDb = onResultByDeleteDb;
                                onResultByDeleteDb.onResult();
                            }
                        }
                    }
                    // Returns whatever the delete result, so the cue path never shows the error
                    // toast.
                    return;
                }
            }
        }else{
            // ISO images and common-prefixed items are never deleted here. Other items must be
            // removed from disk before any library change, and a failed disk delete stops with a
            // toast.
            if (audioItem.path.toLowerCase().endsWith(".iso") || audioItem.path.toString().trim().startsWith(commonString)) {
                // 错误提示
                ToastTool.setToast(context, resources.getString(R.string.delete_error));
                return;
            }
            else{
                boolean deleteFileResult = FileTools.getInstance().deleteAudioItem(audioItem);
                if(!deleteFileResult){
                    ToastTool.setToast(context, resources.getString(R.string.delete_error));
                    return;
                }
                RemoveFromDb(context,audioItem,onResultByDeleteDb,playlist,index);
            }
        }

    }

    /**
     * Updates playback, then drops the item from the library with the 16/17 flag and calls
     * refreshCache. After that it invokes the callback and sends the delete broadcast. This order
     * means listeners see the library without the item.
     */
    public static void RemoveFromDb(final Context context,final AudioItem audioItem, final OnResultByDeleteDb onResultByDeleteDb, Playlist playlist , int index) {
        Playlist playinglist = SydaVik.getInstance().getCurrentPlayingList();
        AudioItem currentitem = SydaVik.getInstance().getCurrentPlayingItem();
        // 删除正在播放队列中的歌曲
        if (playinglist != null) {
            // Same list as the one playing. Under menu option 3 the queue is left alone and
            // playback stops only if this item is current. Under other options the item is removed
            // from the queue by value, and playback keeps going.
            if (playlist != null && playlist.equals(playinglist)) {
                if(Recorder.GetInstacne().get_which_menu_option()==3)
                {
                    if (currentitem != null && currentitem.equals(audioItem)) {
                        SydaVik.getInstance().stop();
                    }
                }
            else {
                    // index only serves as a bounds check here, since removal is by object.
                    // Example: index 5 with a queue of 3 removes nothing, and -1 always removes
                    // nothing.
                    if (index != -1 && playinglist.size() > index) {
                        playinglist.remove(audioItem);
                    }
                }

            } else {
                // A different list, or no list: the queue is untouched, and playback stops only
                // when the deleted item is the one playing.
                if (currentitem != null && currentitem.equals(audioItem))
                    SydaVik.getInstance().stop();
            }
        }

        int menu = Recorder.GetInstacne().get_which_menu_option();
        boolean fav = menu == 16 || menu == 17;
        LibraryQuery.removeAudioItem(audioItem, fav);
        Recorder.GetInstacne().refreshCache();
        // The broadcast below is sent whether or not a callback was given.
        if(onResultByDeleteDb!=null) {
            monByDeleteDb = onResultByDeleteDb;
            onResultByDeleteDb.onResult();
        }
        Intent intent = new Intent(AUDIO_OPTION_DELETE_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Calls AudioItemUtil.deleteRelativeDB, removes the entry at index from the playing queue or
     * the given playlist, and may stop playback. Then it calls refreshCache, tells registered
     * listeners through removeFromDB, and sends the delete broadcast. Unlike RemoveFromDb, removal
     * here is by position.
     */
    public static void removeFromDb(final Context context,final AudioItem audioItem, Playlist playlist, int index) {
        AudioItemUtil.deleteRelativeDB(context, audioItem);


            Playlist playinglist = SydaVik.getInstance().getCurrentPlayingList();
            AudioItem currentitem = SydaVik.getInstance().getCurrentPlayingItem();
            // 删除正在播放队列中的歌曲
            if (playinglist != null) {
                if (playlist != null && playlist.equals(playinglist)) {
                    // index must be 0 through size-1. Example: index 2 with size 5 removes the
                    // third entry; -1 or 7 removes nothing.
                    if (index != -1 && playinglist.size() > index) {
                        playinglist.remove(index);
                    }
                } else {
                    // When another list is playing, only the caller's playlist is edited, so the
                    // playing queue keeps the entry.
                    if (playlist != null ) {
                        if(index != -1 && playlist.size() > index) {
                            playlist.remove(index);
                        }
                    }
                }
            }else{
                if (playlist != null ) {
                    if(index != -1 && playlist.size() > index) {
                        playlist.remove(index);
                    }
                }
            }
        // Playback is left running during online play. Otherwise it stops if the removed item is
        // the current one.
        if(!SydaVik.getInstance().isPlayOnLine()){
            if (currentitem != null && currentitem.equals(audioItem))
                SydaVik.getInstance().stop();
        }
        Recorder.GetInstacne().refreshCache();


        // Singleton listeners, not a per-call callback, learn about this removal.
        getInstance().notifyRemoveFromDB(audioItem);
        Intent intent = new Intent(AUDIO_OPTION_DELETE_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Removes by value from the playlist. Either argument being null makes this a no-op.
     */
    public static void removeSongFromPlaylist(Playlist playlist, AudioItem audioItem) {
        if (playlist != null && audioItem != null) {
            playlist.remove(audioItem);
        }
    }




    /**
     * AudioItem list path: goes through the name-list picker. A null Cursor and null positions
     * make the later handlers use the AudioItem list.
     */
    public static void showPlaylist(final Context mContext, final List<AudioItem> list_AudioItem) {
        showPlaylistContentDialog(mContext,list_AudioItem,null,null);
    }

    /**
     * Each value in selectedItem must be a valid index into mauMediaList. The resolved entries go
     * to the AudioInfo picker in the same order as selected.
     */
    public static void showPlaylist(final Context mContext, final List<Integer> selectedItem, MediaList<AudioInfo> mauMediaList) {
        List<AudioInfo> selectedItem_AudioInfo = new ArrayList<>();
        for (int i = 0; i < selectedItem.size(); ++i)
            selectedItem_AudioInfo.add(mauMediaList.get(selectedItem.get(i)));

        showPlaylistForAudioInfo(mContext, selectedItem_AudioInfo);
    }


    /**
     * selectedItem holds cursor row positions. They are resolved to library items only when the
     * add task runs on the worker thread.
     */
    public static void showPlaylist(final Context mContext, final List<Integer> selectedItem, final Cursor c) {
        showPlaylistContentDialog(mContext,null,selectedItem,c);
    }
    /**
     * Positions are looked up with getAudioInfo on the given playlist before the picker opens.
     */
    public static void showPlaylist(final Context mContext, final List<Integer> selectedItem, final Playlist mPlaylistContainerFav) {
        List<AudioInfo> selectedItem_AudioInfo = new ArrayList<>();
        for (int i = 0; i < selectedItem.size(); ++i) {
            AudioInfo audioinfo = mPlaylistContainerFav.getAudioInfo(selectedItem.get(i));
            selectedItem_AudioInfo.add(audioinfo);
        }
        showPlaylistForAudioInfo(mContext, selectedItem_AudioInfo);
    }

    /**
     * Unlike the overloads above, this path uses the adapter-based dialog from
     * showPlaylistDialog3, filled with the favorites-first list from getAllPlaylistContainerFav.
     */
    public static void showPlaylist(final List<AudioInfo> selectedItem_AudioInfo, final Context mContext) {
        showPlaylistContentDialog(selectedItem_AudioInfo, mContext);
    }

    /**
     * Goes through the name-list picker, then through the AsyncTask adder for AudioInfo lists.
     */
    public static void showPlaylistForAudioInfo(final Context mContext, final List<AudioInfo> selectedItem_AudioInfo) {
        showPlaylistContentDialogForAudioInfo(mContext,selectedItem_AudioInfo);
    }

    /**
     * A single file is expanded into its audio items only at add time, on the worker thread.
     */
    public static void showPlayList(final Context mContext, final File selectedfile) {
        showPlaylistContentDialog(mContext, selectedfile);
    }

    /**
     * Each file is expanded separately, and the results are joined in file order.
     */
    public static void showPlayList(final Context mContext, final List<File> selectedfiles) {
        showPlaylistContentDialog(mContext, selectedfiles);
    }

    /**
     * list_Playlist is captured once, when the dialog opens. A playlist created or renamed while
     * the dialog is open does not appear in it.
     */
    private static void showPlaylistContentDialog(final List<AudioInfo> selectedItem_AudioInfo, final Context mContext) {
        List<Playlist> list_Playlist = getAllPlaylistContainerFav(mContext);

        showPlaylistDialog3(mContext, list_Playlist, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 creates a playlist. Position p from 1 up adds to list_Playlist.get(p
                // - 1). Example: position 1 is the favorites playlist at index 0.
                if (position == 0) {
                    AudioOption.createplaylist(selectedItem_AudioInfo,mContext);
                } else {
                    Playlist playlist = list_Playlist.get(position - 1);
                    // This variant adds on the calling thread, not through the AsyncTask. Toasts
                    // and the add count therefore happen before the refresh and the event below.
                    AudioOption.addSongToPlaylist(mContext,selectedItem_AudioInfo,playlist);
                    AudioOption.getInstance().notifyUpdateView();
                    // Posts the same CREATE_SONGLIST event, with argument 3, that a successful
                    // playlist creation posts.
                    EventBus.getDefault().post(new BroadcastActions(BroadcastActions.CREATE_SONGLIST, 3));
                    checkIsDownloadActivity(mContext);
                }
            }
        });
    }

    /**
     * which == 0 builds a new playlist from the files. Any other value picks
     * list_Playlist.get(which - 1) and adds the expanded files to it asynchronously.
     */
    private static void showPlaylistContentDialog(final Context mContext, final List<File> selectedfiles) {
        showPlaylist(mContext, new ToDoAdd() {

            @Override
            public void toDoAdd(int which, List<Playlist> list_Playlist) {
                if (which == 0) {
                    AudioOption.createplaylistFileList(mContext, selectedfiles);
                } else {
                    Playlist playlist = list_Playlist.get(which - 1);
                    AudioOption.addSongToPlaylist(mContext, playlist, selectedfiles);
                    AudioOption.getInstance().notifyUpdateView();
                    checkIsDownloadActivity(mContext);
                }
            }
        });
    }

    /**
     * Same flow as the multi-file picker, but for a single file.
     */
    private static void showPlaylistContentDialog(final Context mContext, final File selectedfile) {
        showPlaylist(mContext, new ToDoAdd() {

            @Override
            public void toDoAdd(int which, List<Playlist> list_Playlist) {
                if (which == 0) {
                    AudioOption.createplaylist(selectedfile, mContext);
                } else {
                    Playlist playlist = list_Playlist.get(which - 1);
                    AudioOption.addSongToPlaylist(mContext, playlist, selectedfile);
                    AudioOption.getInstance().notifyUpdateView();
                    checkIsDownloadActivity(mContext);
                }
            }
        });
    }

    /**
     * Exactly one source is used. A non-null AudioItem list wins. Otherwise the positions and
     * Cursor are passed together to the creator or the adder.
     */
    private static void showPlaylistContentDialog(final Context mContext, final List<AudioItem> selectedItem_AudioItem, final List<Integer> selectedItem_Integer, final Cursor c) {
        showPlaylist(mContext, new ToDoAdd() {

            @Override
            public void toDoAdd(int which, List<Playlist> list_Playlist) {
                if (which == 0) {
                    if (selectedItem_AudioItem != null) {
                        AudioOption.createplaylist(mContext, selectedItem_AudioItem);
                    } else {
                        AudioOption.createplaylist(mContext, selectedItem_Integer, c);
                    }
                } else {
                    Playlist playlist = list_Playlist.get(which - 1);
                    if (selectedItem_AudioItem != null) {
                        AudioOption.addSongToPlaylist(mContext, playlist, selectedItem_AudioItem, null, null);
                    } else {
                        AudioOption.addSongToPlaylist(mContext, playlist, null, selectedItem_Integer, c);
                    }
                    AudioOption.getInstance().notifyUpdateView();
                    checkIsDownloadActivity(mContext);
                }
            }
        });
    }

    /**
     * Sends only the ADD_TO_PLAYLIST_FINISH local broadcast. Receivers decide what that means.
     */
    private static void checkIsDownloadActivity(Context context){
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ADD_TO_PLAYLIST_FINISH));
    }

    /**
     * Synchronous add. addAudioInfoList returns how many entries went in, and a result of 0 shows
     * the item_has_exist toast. Listeners get updateNum only when the count is non-zero.
     */
    private static void addSongToPlaylist(final Context context, final List<AudioInfo> selectedItem_AudioInfo, final Playlist playlist) {
        // The add runs before the null check below, so a null list still reaches addAudioInfoList.
        int addSize = playlist.addAudioInfoList(selectedItem_AudioInfo);

        // A null selection returns before any toast or listener call.
        if(selectedItem_AudioInfo == null)
            return;
        if( addSize == 0){
            ToastTool.showToast(context, context.getString(R.string.item_has_exist));
        }else {
            ToastTool.showToast(
                    context,
                    context.getResources().getString(R.string.add_song_size,addSize));
        }
        if (addSize != 0)
            getInstance().notifyAddSongCount(addSize);
    }


    /**
     * which == 0 creates a playlist with these items. Any other value adds them to
     * list_Playlist.get(which - 1) through the AsyncTask adder.
     */
    private static void showPlaylistContentDialogForAudioInfo(Context mContext, final List<AudioInfo> selectedItem_AudioInfo) {
        showPlaylist(mContext, new ToDoAdd() {

            @Override
            public void toDoAdd(int which, List<Playlist> list_Playlist) {
                if (which == 0) {
                    AudioOption.createplaylistForAudioInfo(mContext, selectedItem_AudioInfo);
                } else {
                    Playlist playlist = list_Playlist.get(which - 1);
                    addSongToPlaylistForAudioInfo(mContext, playlist, selectedItem_AudioInfo);
                    AudioOption.getInstance().notifyUpdateView();
                    checkIsDownloadActivity(mContext);
                }

            }
        });
    }


    private static void showPlaylist(Context context, final ToDoAdd todoadd) {

        List<Playlist> list_Playlist_Folder = Playlist.getAllPersist();

        int count = list_Playlist_Folder.size();
        List<String> list_PlaylistName0 = new ArrayList<>();

        String favoritePlaylistName = context.getResources().getString(R.string.playlist_content_container);
        list_PlaylistName0.add(context.getResources().getString(R.string.new_play_list));

        for (int i = 0; i < count; ++i) {
            Playlist item = list_Playlist_Folder.get(i);
            // The favorites playlist is kept out of the name rows so that names and playlists line
            // up from index 1 on.
            if(item.name().equals(favoritePlaylistName)){continue;}
            list_PlaylistName0.add(item.name());
        }

        // the favorites playlist comes first, then all other saved playlists
        final List<Playlist> list_Playlist = new ArrayList<>();
        list_Playlist.add(Playlist.get(favoritePlaylistName));
        for (Playlist item : list_Playlist_Folder) {
            if (item.name().equals(favoritePlaylistName)) {
                continue;
            }
            list_Playlist.add(item);
        }

        final List<String> list_PlaylistName = list_PlaylistName0;


        final CommonDialog mDialog = new CommonDialog(context , R.style.CustomDialog );

        mDialog.setCanceledOnTouchOutside( true );
        // The dialog is capped at the number of name rows, counting the leading new_play_list row.
        mDialog.setMaxItems(list_PlaylistName.size());
        mDialog.inflateContent(R.layout.play_list);

        ListView mlistview = (ListView) mDialog.getCustomView().findViewById(R.id.listview);

        View view2 = mDialog.secondText	;
        TextView view1 = mDialog.firstText;

        mDialog.titleView.setText(NameString.getResoucesString(context, R.string.new_add_songlist));
        view1.setText(NameString.getResoucesString(context, R.string.add));
        view2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDialog.cancel();
            }
        });

        view1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(null != todoadd){
                    todoadd.toDoAdd(0, list_Playlist);
                }
                mDialog.cancel();
            }
        });
        mlistview.setAdapter(new DialogAdapter(context, list_PlaylistName, true));

        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(null != todoadd){
                    // The dialog is cancelled after the handler returns, so a create dialog opened
                    // by the handler appears while this one is closing.
                    todoadd.toDoAdd(position + 1,list_Playlist );
                }

                mDialog.cancel();

            }
        });


        mDialog.show();

    }


    /**
     * Removes every character of the ASCII and full-width punctuation class in reg, leaving
     * letters, digits and spaces. Example: "a.b!c" becomes "abc". The class includes the brackets
     * [], so "[common]" would become "common".
     */
    public static String stringFilter(String s) throws PatternSyntaxException {

        String reg = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return Pattern.compile(reg).matcher(s).replaceAll("");
    }

    /**
     * Rename dialog. An empty name gives the dialog_playlist_n toast. A name that Playlist.get
     * already finds gives the exists toast and leaves the dialog open. Otherwise the playlist is
     * renamed, saved and refreshed, and both this dialog and the caller's mDialog close.
     */
    public static void updatePlayListName(final Context context, final Playlist playlist, final CommonDialog mDialog) {

        final CommonDialog editDialog = new CommonDialog(context, R.style.CustomDialog);
        TextView view = editDialog.titleView;
        final View view1 = editDialog.firstText;
        final View view2 = editDialog.secondText;

        view.setText(context.getResources().getString(R.string.rename_playlist));

        final EditText editText = new EditText(context);
        editText.setText(playlist.name());
        editText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Runs on every edit with a limit of 20, the same limit the toast below checks.
                AudioOptionTool.onEditTextTextChange(editText,20);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns once the text reaches 20 characters. Example: 19 characters, no toast; 20,
                // toast on every further edit.
                if(s.toString().length()>=20) {
                    ToastTool.showToast(context,R.string.by_creating_playlist_songs_list_name_dialog_toast);
                }
            }
        });

        view2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editDialog.cancel();
                // Cancel also dismisses the caller's dialog, so the user goes back past both.
                mDialog.dismiss();
            }
        });

        view1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = editText.getText().toString();
                if (name != null && !name.equals("")) {

                    // Any existing playlist with the typed name blocks the rename. Nothing here
                    // compares it with the playlist being renamed.
                    Playlist mPlayListTemp = Playlist.get(name);
                    if(mPlayListTemp != null){
                        ToastTool.showToast(context,context.getResources().getString(R.string.by_creating_playlist_file_already_exists));
                        return;
                    }
                    // Renamed and saved before listeners are told, so updateView sees the new
                    // name.
                    playlist.rename(name);
                    playlist.save();

                    getInstance().notifyUpdateView();
                    editDialog.cancel();
                    mDialog.dismiss();
                } else {
                    ToastTool.showToast(context,context.getResources().getString(R.string.dialog_playlist_n));
                }

            }
        });
        editDialog.addView(editText);
        editDialog.setCanceledOnTouchOutside(true);
        editDialog.show();
    }


    /**
     * Shows an AudioItem's details synchronously. Album, artist and style show the unknown string
     * when null, empty or equal to the matching default DB name. Year and comment show it only
     * when null or empty. A null Context, Resources or item shows nothing.
     */
    public static void showSongInfo(final Context context, AudioItem audioItem) {

        if(context == null) return;
        Resources resources = context.getResources();
        if(resources == null) return;

        if( audioItem == null ) return;

        final CommonDialog mDialog = new CommonDialog(context, R.style.CustomDialog, 1);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.inflateContent(R.layout.dialog_content_song_detail);

        View firstText = mDialog.firstText;
        mDialog.titleView.setText(NameString.getResoucesString(context, R.string.menu_info));

        firstText.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                mDialog.cancel();
            }
        });

        View view = mDialog.getCustomView();

        // Each caption passes through setContentDescriptionWithoutWhiteSymbol after setText,
        // because that helper reads the text that is already set.
        TextView textViewSongListNameTitle=(TextView) view.findViewById(R.id.textViewSongListNameTitle);
        textViewSongListNameTitle.setText(resources.getString(R.string.title)+": ");
        setContentDescriptionWithoutWhiteSymbol(textViewSongListNameTitle);
        TextView textViewSongListName=(TextView) view.findViewById(R.id.textViewSongListName);
        textViewSongListName.setText(audioItem.name);

        TextView artistTitle = (TextView) view.findViewById(R.id.artistTitle);
        artistTitle.setText(resources.getString(R.string.album)+": ");
        setContentDescriptionWithoutWhiteSymbol(artistTitle);
        TextView artist = (TextView) view.findViewById(R.id.artist);
        String album = audioItem.album;
        // Example: an album equal to GetDeafultDbName(AlbumDBName) shows as unknown, just like a
        // missing album.
        artist.setText((album != null && !album.toString().equals(""))&&!AudioItem.GetDeafultDbName(context,DefaultDbName.AlbumDBName).equals(audioItem.album) ? audioItem.album
                : resources.getString(R.string.unknown));

        TextView artistTitle2 = (TextView) view.findViewById(R.id.artistTitle2);
        artistTitle2.setText(resources.getString(R.string.artist)+": ");
        setContentDescriptionWithoutWhiteSymbol(artistTitle2);
        TextView artist2 = (TextView) view.findViewById(R.id.artist2);
        String artist0 = audioItem.artist;
        artist2.setText((artist0 != null && !artist0.toString().equals(""))&&!AudioItem.GetDeafultDbName(context,DefaultDbName.ArtristName).equals(audioItem.artist) ? audioItem.artist
                : resources.getString(R.string.unknown));

        TextView year =(TextView) view.findViewById(R.id.tv_value_year);
        String year0 = audioItem.year;
        year.setText(resources.getString(R.string.year)+": "+((year0 != null && !year0.toString().equals(""))  ? audioItem.year
                : resources.getString(R.string.unknown)));
        setContentDescriptionWithoutWhiteSymbol(year);

        TextView categoryTitle = (TextView) view.findViewById(R.id.categoryTitle);
        categoryTitle.setText(resources.getString(R.string.style)+": ");
        setContentDescriptionWithoutWhiteSymbol(categoryTitle);
        TextView category = (TextView) view.findViewById(R.id.category);
        String style = audioItem.style;
        category.setText((style != null && !style.toString().equals(""))&&!AudioItem.GetDeafultDbName(context,DefaultDbName.StyleDBNAME).equals(audioItem.style) ? audioItem.style
                : resources.getString(R.string.unknown));

        TextView durationTitle=(TextView) view.findViewById(R.id.duration_title);
        durationTitle.setText(resources.getString(R.string.length)+": "+MusicUtils.makeTimeString(audioItem.length));
        setContentDescriptionWithoutWhiteSymbol(durationTitle);

        TextView sizeTitle=(TextView) view.findViewById(R.id.tv_size_title);
        // Integer division truncates. Example: 5,000,000 bytes shows as 4882 KB.
        sizeTitle.setText(resources.getString(R.string.size)+": "+audioItem.size/1024+" KB");
        setContentDescriptionWithoutWhiteSymbol(sizeTitle);


        TextView tv_bitRatetitle=(TextView) view.findViewById(R.id.tv_brtitle);
        // Truncated to whole units. Example: 320,000 shows 320 kbps. The same applies to the
        // sample rate below, where 44,100 shows 44 kHz.
        tv_bitRatetitle.setText(resources.getString(R.string.bit_rate)+": "+audioItem.bitRate/1000+" kbps");
        setContentDescriptionWithoutWhiteSymbol(tv_bitRatetitle);

        TextView tv_el=(TextView) view.findViewById(R.id.tv_sample_rate);
        tv_el.setText(resources.getString(R.string.sample_rate)+": "+audioItem.sampleRate/1000+" kHz");
        setContentDescriptionWithoutWhiteSymbol(tv_el);

        TextView tv_bit_depth_top=(TextView) view.findViewById(R.id.tv_bit_depth_top_title);
        // Singular only at 1 or less. Example: 24 shows "24 bits", while 1 and 0 show "bit".
        tv_bit_depth_top.setText(resources.getString(R.string.bit_depth)+": "+audioItem.sampleSize+(audioItem.sampleSize>1?" bits":" bit"));

        TextView channelTiTitle=(TextView) view.findViewById(R.id.tv_channel_title_title);
        channelTiTitle.setText(resources.getString(R.string.channel)+": "+audioItem.channel);
        setContentDescriptionWithoutWhiteSymbol(channelTiTitle);

        TextView locationTitle=(TextView) view.findViewById(R.id.songFile);
        locationTitle.setText(resources.getString(R.string.path)+": ");
        setContentDescriptionWithoutWhiteSymbol(locationTitle);

        TextView locationPathTitle=(TextView) view.findViewById(R.id.pathFile);
        // Prefixed paths are shown from the position NameString.getCharacterPosition returns.
        // Other paths are shown whole.
        if( audioItem.path.startsWith(commonString) )
        {

            int pos =	NameString.getCharacterPosition(audioItem.path);
            locationPathTitle.setText(audioItem.path.substring(pos));
        }
        else
        {
            locationPathTitle.setText(audioItem.path);
        }

        TextView tv_tag_title=(TextView) view.findViewById(R.id.songFile_title);
        tv_tag_title.setText(resources.getString(R.string.comment)+": "+(audioItem.comment != null && !audioItem.comment.toString().equals("")  ? audioItem.comment
                : resources.getString(R.string.unknown)));
        setContentDescriptionWithoutWhiteSymbol(tv_tag_title);

        mDialog.show();
    }

    /**
     * Details dialog for an AudioInfo. It is not closed by touching outside. firstText dismisses
     * and then runs the optional listener, and secondText only dismisses. The fields come from
     * AudioInfoCooker.cook's callback, and nothing here waits for that before show().
     */
    public static void showSongInfo( final Context context, AudioInfo audioInfo, View.OnClickListener listener){
        if(context == null){
            return;
        }
        if( context.getResources() == null || audioInfo == null)
            return;


        final CommonDialog mDialog = new CommonDialog(context,R.style.CustomDialog,96);

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.addContentView(R.layout.dialog_audioinfo_layout_3);
        View firstText = mDialog.firstText;
        mDialog.titleView.setVisibility(View.GONE);
        // The dialog is dismissed before the listener runs, so the listener may open a new dialog.
        firstText.setOnClickListener(v -> {
            mDialog.dismiss();
            if(listener != null){
                listener.onClick(v);
            }
        });
        mDialog.secondText.setOnClickListener(v -> {
            mDialog.dismiss();
        });

        AudioInfoCooker.cook(audioInfo, new HibyCookCallback() {
            @Override
            public void onResult(int i, AudioInfo info, CookedAudioInfo cookedAudioInfo) {

				/*
					a negative code means the detail could not be read
				 */
                if (i >= 0){
                    // The cooked detail fills the layout already attached to mDialog. A negative
                    // code leaves the layout as it was inflated.
                    showAudioInfo(context,mDialog,cookedAudioInfo.detail());

                }else {
                    System.out.println("Get AudioDetail failed , code < 0");
                }

            }
        });

        mDialog.show();
    }

    /**
     * Same as the listener variant, but with a title, outside-touch dismissal and no button
     * handlers.
     */
    public static void showSongInfo( final Context mContext, AudioInfo audioInfo){

        if( mContext == null )
            return;

        if( mContext.getResources() == null || audioInfo == null)
            return;


        final CommonDialog mDialog = new CommonDialog(mContext,R.style.CustomDialog,97);

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.addContentView(R.layout.dialog_audioinfo_layout_3);

        mDialog.titleView.setText(NameString.getResoucesString(mContext, R.string.menu_info));

        AudioInfoCooker.cook(audioInfo, new HibyCookCallback() {
            @Override
            public void onResult(int i, AudioInfo info, CookedAudioInfo cookedAudioInfo) {

				/*
					a negative code means the detail could not be read
				 */
                if (i >= 0){
                    showAudioInfo(mContext,mDialog,cookedAudioInfo.detail());

                }else {
                    System.out.println("Get AudioDetail failed , code < 0");
                }

            }
        });


        mDialog.show();


    }


    /**
     * Fills dialog_audioinfo_layout_3, where captions and values sit in separate views. It uses
     * the same unknown fallbacks and integer truncation as the AudioItem dialog. The format value
     * is always the unknow_media_name string, and the comment row is hidden.
     */
    private static void showAudioInfo(Context mContext, CommonDialog mDialog, AudioDetail detail ){

        Resources resources = mContext.getResources();

        View view = mDialog.getCustomView();

        TextView tv_name_title=(TextView) view.findViewById(R.id.textViewSongListNameTitle);
        tv_name_title.setText(resources.getString(R.string.title)+":");
        setContentDescriptionWithoutWhiteSymbol(tv_name_title);

        TextView tv_name_text=(TextView) view.findViewById(R.id.textViewSongListName);
        tv_name_text.setText(detail.name);

        TextView tv_album_title = (TextView) view.findViewById(R.id.artistTitle);
        tv_album_title.setText(resources.getString(R.string.album)+":");
        setContentDescriptionWithoutWhiteSymbol(tv_album_title);
        TextView tv_album_text = (TextView) view.findViewById(R.id.artist);
        String album = detail.album;
        tv_album_text.setText((album != null && !album.toString().equals(""))&&!AudioItem.GetDeafultDbName(mContext,DefaultDbName.AlbumDBName).equals(detail.album) ? detail.album
                : resources.getString(R.string.unknown));

        TextView tv_artist_title = (TextView) view.findViewById(R.id.artistTitle2);
        tv_artist_title.setText(resources.getString(R.string.artist)+":");
        setContentDescriptionWithoutWhiteSymbol(tv_artist_title);
        TextView tv_artist_text = (TextView) view.findViewById(R.id.artist2);
        String artist0 = detail.artist;
        tv_artist_text.setText((artist0 != null && !artist0.toString().equals(""))&&!AudioItem.GetDeafultDbName(mContext,DefaultDbName.ArtristName).equals(detail.artist) ? detail.artist
                : resources.getString(R.string.unknown));

        TextView tv_year_title=(TextView) view.findViewById(R.id.tv_year);
        tv_year_title.setText(resources.getString(R.string.year)+":");

        TextView tv_year_field=(TextView) view.findViewById(R.id.tv_value_year);
        String year0 = detail.year;
        // Year has no default-name check, only null or empty.
        tv_year_field.setText( (year0 != null && !year0.equals("")) ? detail.year
                : resources.getString(R.string.unknown));

        TextView tv_style_title = (TextView) view.findViewById(R.id.categoryTitle);
        tv_style_title.setText(resources.getString(R.string.style)+":");
        TextView tv_style_text = (TextView) view.findViewById(R.id.category);
        String style = detail.style;
        tv_style_text.setText((style != null && !style.toString().equals(""))&&!AudioItem.GetDeafultDbName(mContext,DefaultDbName.StyleDBNAME).equals(detail.style) ? detail.style
                : resources.getString(R.string.unknown));

        TextView tv_time_title=(TextView) view.findViewById(R.id.length_text);
        tv_time_title.setText(resources.getString(R.string.length)+":");
        setContentDescriptionWithoutWhiteSymbol(tv_time_title);
        TextView tv_time_text=(TextView) view.findViewById(R.id.duration_title);
        tv_time_text.setText(MusicUtils.makeTimeString(detail.length));


        TextView tv_size_title=(TextView) view.findViewById(R.id.size_text);
        tv_size_title.setText(resources.getString(R.string.size)+":");
        setContentDescriptionWithoutWhiteSymbol(tv_size_title);
        TextView tv_size_text=(TextView) view.findViewById(R.id.tv_size_title);
        tv_size_text.setText(detail.size/1024+" KB");


        TextView tv_bitRatetitle=(TextView) view.findViewById(R.id.bitrate_text);
        tv_bitRatetitle.setText(resources.getString(R.string.bit_rate)+":");
        TextView tv_bitRate_text=(TextView) view.findViewById(R.id.bitrate);
        tv_bitRate_text.setText(detail.bitRate/1000+" kbps");

        TextView tv_sample_rate_title=(TextView) view.findViewById(R.id.samplerate_text);
        tv_sample_rate_title.setText(resources.getString(R.string.sample_rate)+":");
        TextView tv_el=(TextView) view.findViewById(R.id.samplerate);
        tv_el.setText(detail.sampleRate/1000+" kHz");


        TextView tv_bit_depth_title=(TextView) view.findViewById(R.id.samplesize_text);
        tv_bit_depth_title.setText(resources.getString(R.string.bit_depth)+":");
        setContentDescriptionWithoutWhiteSymbol(tv_bit_depth_title);
        TextView tv_bit_depth_top=(TextView) view.findViewById(R.id.samplesize);
        tv_bit_depth_top.setText(detail.sampleSize+(detail.sampleSize>1?" bits":" bit"));


        TextView tv_channel_title=(TextView) view.findViewById(R.id.channel_text);
        tv_channel_title.setText(resources.getString(R.string.channel)+":");
        setContentDescriptionWithoutWhiteSymbol(tv_channel_title);
        TextView tv_channel_text=(TextView) view.findViewById(R.id.tv_channel_title_title);
        // Concatenating with "" turns the numeric channel count into text. Passing the int
        // directly to setText would be taken as a resource id.
        tv_channel_text.setText(""+ detail.channel);

        TextView tv_extra_title=(TextView) view.findViewById(R.id.format_text);
        tv_extra_title.setText(resources.getString(R.string.format)+":");
        TextView tv_extra_text=(TextView) view.findViewById(R.id.format);
        tv_extra_text.setText(resources.getString(R.string.unknow_media_name));


        TextView tv_path_title=(TextView) view.findViewById(R.id.songFile);
        tv_path_title.setText(resources.getString(R.string.path)+":");
        setContentDescriptionWithoutWhiteSymbol(tv_path_title);


        TextView tv_path_text=(TextView) view.findViewById(R.id.pathFile);
        if( detail.path.startsWith(commonString) )
        {

            int pos =	NameString.getCharacterPosition(detail.path);
            tv_path_text.setText( detail.path.substring(pos) );
        }
        else
        {
            tv_path_text.setText( detail.path );
        }

        TextView tv_tag_title=(TextView) view.findViewById(R.id.songFile_title);
        tv_tag_title.setVisibility(View.GONE);



    }


    /**
     * Removes every ideographic (full-width) space from the visible text and uses the result as
     * the view's content description, so accessibility services read it without those spaces.
     */
    private static void setContentDescriptionWithoutWhiteSymbol(TextView textView) {
        String string = textView.getText().toString();
        textView.setContentDescription(string.replaceAll("　", ""));
    }



    /**
     * Duplicates by equals are ignored, so registering twice still gives one call per event.
     */
    public void addListener(AudioOptionCallback callBack) {
        if (!mCabllbacks.contains(callBack))
            mCabllbacks.add(callBack);
    }

    /**
     * For-each over an ArrayList: a listener that adds or removes listeners inside its callback
     * makes the loop throw ConcurrentModificationException.
     */
    public void notifyUpdateView() {
        if (mCabllbacks != null) {
            for (OnResult item : mCabllbacks) {
                item.updateView();
            }
        }
    }

    /**
     * Called only by removeFromDb. RemoveFromDb reports through its callback instead.
     */
    private void notifyRemoveFromDB(AudioItem audioItem){
        if(mCabllbacks != null){
            for (OnResult item : mCabllbacks) {
                item.removeFromDB(audioItem);
            }

        }
    }


    /**
     * The synchronous adder calls this only for a non-zero count. The AsyncTask adder calls it
     * whenever the built list is non-null, including a count of 0.
     */
    private void notifyAddSongCount(int addSize) {
        if (mCabllbacks != null) {
            for (OnResult item : mCabllbacks) {
                item.updateNum(addSize);
            }
        }
    }

    /**
     * Passing the list to its own removeAll empties it.
     */
    public void removeAll() {
        mCabllbacks.removeAll(mCabllbacks);
    }

    /**
     * Removes by equals. Nothing happens if the listener was never added.
     */
    public void removeLisenter(AudioOptionCallback callBack) {
        mCabllbacks.remove(callBack);
    }

    /**
     * In this class only updateNum, updateView and removeFromDB are ever called.
     */
    public interface OnResult {
        void onCancle();

        void updateBottomView();

        void updateNum(int addSize);

        void updateView();

        void removeFromDB(AudioItem audioItem);
    }

    public interface OnResultByDeleteDb{
        void onResult();
    }

    /**
     * No-op base that is the only type addListener accepts. Subclasses override just the events
     * they need.
     */
    public static class AudioOptionCallback implements OnResult {
        @Override
        public void onCancle() {
        }

        @Override
        public void updateBottomView() {
        }

        @Override
        public void updateNum(int addSize) {
        }

        @Override
        public void updateView() {
        }

        @Override
        public void removeFromDB(AudioItem audioItem) {
        }
    }



    /**
     * Favorites-first picker using AddToPlaylistDialogAdapter. A click goes to the caller's
     * listener, and the dialog is cancelled afterwards.
     */
    private static void showPlaylistDialog3(Context context, List<Playlist> itms, AdapterView.OnItemClickListener listener) {

        CommonDialog mDialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.addContentView(R.layout.dialog_content_fade_in_out);
        initContentUI(context, mDialog, itms, listener );
        mDialog.show();


    }

    private static void initContentUI(Context context, CommonDialog mDialog, List<Playlist> itms, AdapterView.OnItemClickListener listener) {

        ListView tv_fade_in_and_out =(ListView) mDialog.getCustomView().findViewById(R.id.listview);

        TextView view1 = mDialog.titleView;
        view1.setText(context.getResources().getString(R.string.add_to_playlist));



        AddToPlaylistDialogAdapter mAdapter = new AddToPlaylistDialogAdapter(context);
        mAdapter.setDatas(itms);
        tv_fade_in_and_out.setAdapter(mAdapter);

        tv_fade_in_and_out.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The caller's handler runs first, so a create dialog it opens appears while this
                // picker is being cancelled.
                listener.onItemClick(parent, view, position, id);
                mDialog.cancel();
            }
        });

    }

    /**
     * Create dialog. An empty name gives the dialog_playlist_n toast. A null from Playlist.create
     * gives the exists toast. In both cases the dialog stays open. On success the callback adds
     * songs, and then the playlist is saved, listeners refresh, and the event and broadcast are
     * sent.
     */
    private static void createPlaylistDialogShow(final Context context, final AddToPlaylistOfCreate addToPlaylistOfCreate ,boolean addSongWhenCreated) {
        final EditText editText = new EditText(context);
        editText.setHint(NameString.getResoucesString(context, R.string.dialog_playlist_n));
        editText.setHeight(GetSize.dip2px(context, 90));
        final CommonDialog mDialog = new CommonDialog(context,R.style.CustomDialog);
        mDialog.setCanceledOnTouchOutside( true );
        editText.setBackground(null);
        mDialog.addView(editText);
        mDialog.titleView.setText(context.getResources().getString(R.string.create_playListMenuName));
        View view2 = mDialog.secondText;
        View view1 = mDialog.firstText;
        editText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Same 20-character limit and warning as the rename dialog.
                AudioOptionTool.onEditTextTextChange(editText,20);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length()>=20) {
                    ToastTool.showToast(context,R.string.by_creating_playlist_songs_list_name_dialog_toast);
                }
            }
        });

        view2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });

        view1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String name = editText.getText().toString();

                if (name != null && !name.equals("")) {

                    Playlist mPlayListTemp = Playlist.create(name);
                    if (null != mPlayListTemp) {
                        if (addToPlaylistOfCreate != null) {
                            // Called before save(), so songs added synchronously here are part of
                            // the save that follows.
                            addToPlaylistOfCreate.createSuccess(mPlayListTemp);
                        }
                        mPlayListTemp.save();

                        getInstance().notifyUpdateView();
                        // CREATE_SONGLIST with argument 3, matching the post in the adapter-based
                        // picker.
                        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.CREATE_SONGLIST, 3));
                        checkIsDownloadActivity(context);
                        mDialog.cancel();
                    } else {
                        ToastTool.showToast(context, context.getResources().getString(R.string.by_creating_playlist_file_already_exists));
                        return;
                    }
                } else {
                    ToastTool.showToast(context, context.getResources().getString(R.string.dialog_playlist_n));
                    return;
                }

            }
        });

        mDialog.show();
    }
    /**
     * Favorites first, then every other saved playlist in Playlist.getAllPersist order. The
     * favorites entry is skipped in the loop so it appears only once.
     */
    private static List<Playlist> getAllPlaylistContainerFav(Context mContext) {
        List<Playlist> list_Playlist_Folder = Playlist.getAllPersist();
        List<Playlist> list_Playlist_Folder0 = new ArrayList<>();
        String favoritePlaylistName = mContext.getResources().getString(R.string.playlist_content_container);
        list_Playlist_Folder0.add( Playlist.get(favoritePlaylistName) );
        for(Playlist item : list_Playlist_Folder){
            if(item.name().equals(favoritePlaylistName))
                continue;
            list_Playlist_Folder0.add(item);
        }
        return list_Playlist_Folder0;
    }

    /**
     * Casting null selects the AudioItem overload. Its adder then gets neither positions nor items
     * and builds an empty, non-null list, so the task still reports.
     */
    public static void createplaylist(Context mContext){
        createplaylist(mContext, (List<AudioItem>)null);
    }
    /**
     * The created playlist receives the AudioItems through the AsyncTask adder. A null list
     * produces an empty add, as described for the public overload.
     */
    private static void createplaylist(final Context context ,final List<AudioItem> selectedItem_AudioItem){
        createPlaylistDialogShow(context, new AddToPlaylistOfCreate() {


            @Override
            public void createSuccess(Playlist createdPlaylist) {
                addSongToPlaylist(context, createdPlaylist, selectedItem_AudioItem, null, null);
            }
        }, selectedItem_AudioItem != null);
    }

    /**
     * Cursor rows are resolved to library items only after the playlist exists, inside the add
     * task.
     */
    private static void createplaylist(final Context context, final List<Integer> selectedItem_Integer, final Cursor c) {
        createPlaylistDialogShow(context, new AddToPlaylistOfCreate() {

            @Override
            public void createSuccess(Playlist createdPlaylist) {
                addSongToPlaylist(context, createdPlaylist, null, selectedItem_Integer, c);
            }
        }, selectedItem_Integer != null);
    }

    /**
     * This creator adds synchronously, through addSongToPlaylist(Context, List<AudioInfo>,
     * Playlist), before the playlist is saved.
     */
    private static void createplaylist(final List<AudioInfo> selectedItem_AudioInfo, final Context context) {
        createPlaylistDialogShow(context, new AddToPlaylistOfCreate() {

            @Override
            public void createSuccess(Playlist createdPlaylist) {
                addSongToPlaylist(context, selectedItem_AudioInfo, createdPlaylist);
            }
        }, true);
    }

    /**
     * The file is expanded into items on the worker thread after creation.
     */
    private static void createplaylist(final File selectedfile, final Context context) {
        createPlaylistDialogShow(context, new AddToPlaylistOfCreate() {

            @Override
            public void createSuccess(Playlist createdPlaylist) {
                addSongToPlaylist(context, createdPlaylist, selectedfile);
            }
        }, true);
    }

    /**
     * Each file is expanded on the worker thread, and the items are joined in file order.
     */
    private static void createplaylistFileList(final Context context, final List<File> selectedfiles) {
        createPlaylistDialogShow(context, new AddToPlaylistOfCreate() {

            @Override
            public void createSuccess(Playlist createdPlaylist) {
                addSongToPlaylist(context, createdPlaylist, selectedfiles);
            }
        }, true);
    }

    /**
     * Empty or null selections give a null list, so the task finishes silently.
     */
    private static void createplaylistForAudioInfo(final Context context, final List<AudioInfo> selectedItem_AudioInfo) {
        createPlaylistDialogShow(context, new AddToPlaylistOfCreate() {

            @Override
            public void createSuccess(Playlist createdPlaylist) {
                addSongToPlaylistForAudioInfo(context, createdPlaylist, selectedItem_AudioInfo);
            }
        }, true);
    }

    /**
     * The callback does nothing, so the new playlist is saved empty.
     */
    public static void createplaylistNoAddSong(Context context) {
        createPlaylistDialogShow(context, new AddToPlaylistOfCreate() {

            @Override
            public void createSuccess(Playlist createdPlaylist) {
            }
        }, true);
    }

    // builds the song list in the background while a progress dialog is shown, then adds it to the playlist
    private static void addSongToPlayListDialog(final Context context, final Playlist playlist, final ToCreateAudioInfoList toCreateAudioInfoList) {
        // Order: onPreExecute shows the shared loading dialog. doInBackground builds the list and
        // calls addAudioInfoList. onPostExecute dismisses the dialog and reports. Only
        // doInBackground runs off the main thread, so both suppliers and addAudioInfoList must
        // tolerate a worker thread.
        new AsyncTask<Void, Void, Integer>() {
            // Written in doInBackground and read in onPostExecute. AsyncTask makes writes from the
            // first visible in the second.
            List<AudioInfo> mSelectedItem;

            @Override
            public void onPreExecute() {
                if (mProgressDialog == null) {
                    mProgressDialog = new LoadingDialog(context, R.style.CustomDialog);
                }
                // Exceptions from show(), for example when the first Context can no longer host a
                // window, are swallowed so the add still runs.
                try {
                    mProgressDialog.show();
                } catch (Exception e) {
                }
                super.onPreExecute();
            }

            @Override
            public Integer doInBackground(Void... unused) {
                if (toCreateAudioInfoList != null) {
                    mSelectedItem = toCreateAudioInfoList.createAudioInfoList();
                }
                // Called even when the supplier returned null or toCreateAudioInfoList was null.
                // In that case onPostExecute returns without a toast.
                return playlist.addAudioInfoList(mSelectedItem);
            }

            @Override
            public void onPostExecute(Integer addSize) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (mSelectedItem == null) {
                    return;
                }
                // Zero added gives the item_has_exist toast and no event. Otherwise the count is
                // toasted and ADD_TO_SONGLIST is posted.
                if (addSize == 0) {
                    ToastTool.showToast(context, context.getString(R.string.item_has_exist));
                } else {
                    ToastTool.showToast(context, context.getString(R.string.add_song_size, addSize));
                    EventBus.getDefault().post(new BroadcastActions(BroadcastActions.ADD_TO_SONGLIST, 3));
                }
                // Always true at this point because of the early return, so listeners get
                // updateNum even for a count of 0.
                if (mSelectedItem != null) {
                    getInstance().notifyAddSongCount(addSize);
                }
            }
        }.execute();
    }

    /**
     * Collects items for every file in order. An overall empty result becomes null so the task
     * ends silently. Example: two files with 3 and 0 items give a 3-item list.
     */
    private static void addSongToPlaylist(final Context context, final Playlist playlist, final List<File> selectedfiles) {
        addSongToPlayListDialog(context, playlist, new ToCreateAudioInfoList() {

            @Override
            public List<AudioInfo> createAudioInfoList() {
                List<AudioInfo> list = new ArrayList<>();
                for (File file : selectedfiles) {
                    for (AudioItem item : MediaFileManager.getAudioItemListofFile(file)) {
                        list.add(new PathbaseAudioInfo(item));
                    }
                }
                // Returning null rather than an empty list avoids the item_has_exist toast when
                // the files hold no audio.
                return list.size() == 0 ? null : list;
            }
        });
    }

    private static void addSongToPlaylist(final Context context, final Playlist playlist, final File selectedfile) {
        addSongToPlayListDialog(context, playlist, new ToCreateAudioInfoList() {

            @Override
            public List<AudioInfo> createAudioInfoList() {
                List<AudioItem> audioItems = MediaFileManager.getAudioItemListofFile(selectedfile);
                // No items gives null, so the task ends without any toast.
                if (audioItems.size() == 0) {
                    return null;
                }
                List<AudioInfo> list = new ArrayList<>();
                for (AudioItem item : audioItems) {
                    list.add(new PathbaseAudioInfo(item));
                }
                return list;
            }
        });
    }

    private static void addSongToPlaylistForAudioInfo(final Context context, final Playlist playlist, final List<AudioInfo> selectedItem_AudioInfo) {
        addSongToPlayListDialog(context, playlist, new ToCreateAudioInfoList() {

            @Override
            public List<AudioInfo> createAudioInfoList() {
                // The caller's list is passed through as-is. An empty or null list becomes null.
                if (selectedItem_AudioInfo != null && selectedItem_AudioInfo.size() > 0) {
                    return selectedItem_AudioInfo;
                }
                return null;
            }
        });
    }

    /**
     * Builds the list from either cursor positions or AudioItems, never both. Each position is
     * looked up in the library by its Name and Path columns. count starts at the number of
     * positions and goes down once per callback or failed position. The method returns only when
     * count reaches 0.
     */
    private static void addSongToPlaylist(final Context context, final Playlist playlist, final List<AudioItem> selectedItem_AudioItem, final List<Integer> selectedItem_Integer, final Cursor c) {
        addSongToPlayListDialog(context, playlist, new ToCreateAudioInfoList() {
            int count = 0;
            List<AudioInfo> list_audioItem = new ArrayList<>();

            @Override
            public List<AudioInfo> createAudioInfoList() {
                // Both sources given: returns null, so nothing is added and no toast appears.
                if (selectedItem_AudioItem != null && selectedItem_Integer != null) {
                    return null;
                }
                if (selectedItem_Integer != null) {
                    count = selectedItem_Integer.size();
                    for (Integer position : selectedItem_Integer) {
                        try {
                            c.moveToPosition(position);
                            // The Cursor must have columns named "Name" and "Path", and each
                            // position must be valid for moveToPosition.
                            String name = c.getString(c.getColumnIndex("Name"));
                            String path = c.getString(c.getColumnIndex("Path"));
                            LibraryQuery.loadAudioItems(new QueryArgs(null, -1, null, "Name=? AND Path=?", new String[]{name, path}), new LibraryQuery.AudioListListener() {

                                @Override
                                public void updateUI(List<AudioItem> mPlaylistData) {
                                    count = count - 1;
                                    // Only an exact single match is added. Zero or several matches
                                    // still decrement count but add nothing.
                                    if (mPlaylistData != null && mPlaylistData.size() == 1) {
                                        list_audioItem.add(new PathbaseAudioInfo(mPlaylistData.get(0)));
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // A failed row counts as done. Example: 3 positions, one throws, and
                            // two callbacks arrive: count goes 3, 2, 1, 0.
                            count = count - 1;
                        }
                    }
                } else if (selectedItem_AudioItem != null) {
                    for (AudioItem item : selectedItem_AudioItem) {
                        list_audioItem.add(new PathbaseAudioInfo(item));
                    }
                }
                // wait until every query has called back
                while (count != 0) {
                    System.out.println("addSongToPlaylist wait----count = " + count);
                }
                // Items appear in callback order for cursor input and in list order for AudioItem
                // input.
                return list_audioItem;
            }
        });
    }

    /**
     * Appends 1, 2, 3 and so on to the my_playlist string and returns the first name that
     * Playlist.get does not find. Example: if suffixes 1 and 2 exist, the result ends in 3.
     */
    private static String randomSonglistName(Context context) {
        int index = 1;
        while (true) {
            String name = context.getResources().getString(R.string.my_playlist) + index;
            if (Playlist.get(name) == null) {
                return name;
            }
            index++;
        }
    }

}
