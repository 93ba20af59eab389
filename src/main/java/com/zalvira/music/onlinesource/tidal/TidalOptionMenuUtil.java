/*
 * Shows a pop-up list of actions for one track of a media list and carries out the chosen action;
 * nothing is shown while batch mode is on. The dialog rows are localized labels chosen by menu
 * type, and a tap is mapped back to an action by comparing its label text with the same string
 * resources. Adding one track or every track both build a list of AudioInfo and open a playlist
 * picker, where choice 0 first creates a new playlist. The insert itself runs on an io thread, and
 * its integer result goes to a callback on the main thread.
 */
package com.zalvira.music.onlinesource.tidal;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TidalOptionMenuUtil {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SEARCH_AUDIO = 2;

    public static final int FAILED_TYPE_INSUFFICIENT_SPACE = -1001;

    public static void showOptionMenu(final Context context, MediaList mediaList,final int position){
        showOptionMenu(context,TYPE_NORMAL,mediaList,position);
    }

    public static void showOptionMenu(final Context context, int type, final MediaList mediaList, final int position){
        // In batch mode the call returns at once, so no dialog is built and no action can run.
        if (BatchModeTool.getInstance().getBatchModeState()){
            return;
        }

        final CommanDialog dialog = new CommanDialog(context, R.style.PopDialogStyle,98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addBottomView(R.layout.dialog_listview_3);
        dialog.setCanceledOnTouchOutside(true);

        // The content must be filled in before show(), because the list view comes from the bottom
        // view added just above.
        initDialogContentUI(context, dialog,type, mediaList,position);

        dialog.show();
    }

    private static void initDialogContentUI(final Context context, final CommanDialog dialog,
                                            int type, final MediaList mediaList, final int position){
        // The returned labels are both the rows shown and the keys that optionMenuUtilsHandled
        // matches against, so the two methods must use the same string resources.
        final List<String> itemList = getItemList(context,type);

        ListView listView = (ListView) dialog.getContentView().findViewById(R.id.dialog_listview);
        // position must be a valid index into mediaList; the title is that track's display name.
        dialog.titleTextView.setText(getOptionTitle(mediaList,position));

        DialogAdapter adapter = new DialogAdapter(context, itemList,false,true);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // Only the label text is passed on, not the row index, so the same action is
                // chosen whatever order the rows are in.
                String option = itemList.get(itemPosition);

                optionMenuUtilsHandled(context, option, mediaList, position);

                // The dialog closes after the action starts; add actions open their own playlist
                // dialog.
                dialog.dismiss();
            }
        });
    }

    private static List<String> getItemList(Context context,int type){
        List<String> itemList = new ArrayList<>();

        IPlayer iPlayer = PlayerManager.getInstance().currentPlayer();

        boolean isTelroTra = (iPlayer != null && iPlayer.myId().equals(TelroTraPlayer.MY_ID));

        // TYPE_NORMAL gives three rows and TYPE_SEARCH_AUDIO gives two, without "add all". Any
        // other type leaves the list empty, so the dialog shows no rows.
        switch (type) {
            case TYPE_NORMAL:
                itemList.add(context.getResources().getString(R.string.add_to_songlist));
                itemList.add(context.getResources().getString(R.string.add_all_to_songlist));
                itemList.add(context.getResources().getString(R.string.songinformation));
                break;
            case TYPE_SEARCH_AUDIO:
                itemList.add(context.getResources().getString(R.string.add_to_songlist));
                itemList.add(context.getResources().getString(R.string.songinformation));
                break;
        }

        return itemList;
    }

    private static String getOptionTitle(MediaList<AudioInfo> mediaList, int position){
        AudioInfo audioInfo = mediaList.get(position);

        return audioInfo.displayName();
    }

    /**
     * Labels are compared as localized text. If two of these resources had the same text, the
     * earlier branch would always win, and a label matching none does nothing.
     */
    private static void optionMenuUtilsHandled(Context context, String option, MediaList mediaList, int position){
        if(option.equals(context.getResources().getString(R.string.add_to_songlist))){
            addSongMethod(context, mediaList, position);
        }else if(option.equals(context.getResources().getString(R.string.add_all_to_songlist))){
            addAllSongMethod(context, mediaList, position);
        }else if(option.equals(context.getResources().getString(R.string.songinformation))) {
            // The item at position is cast to AudioInfo, so the list must hold AudioInfo items.
            AudioInfo audioInfo = (AudioInfo) mediaList.get(position);
            AudioOptionTool.showSongInfo(1,context,audioInfo);
        }
    }

    private static void addSongMethod(Context context,MediaList mediaList, int position) {
        List<AudioInfo> audioInfos = new ArrayList<>();
        AudioInfo audioInfo = (AudioInfo) mediaList.get(position);
        audioInfos.add(audioInfo);

        showAllPlaylistToAdd(context,audioInfos);
    }

    /**
     * position is not used here; every item from index 0 to size-1 is added in list order, so a
     * list of 5 tracks gives 5 entries.
     */
    private static void addAllSongMethod(Context context,MediaList mediaList, int position) {
        List<AudioInfo> audioInfos = new ArrayList<>();
        for (int i=0; i<mediaList.size(); i++){
            AudioInfo audioInfo = (AudioInfo) mediaList.get(i);
            audioInfos.add(audioInfo);
        }

        showAllPlaylistToAdd(context,audioInfos);
    }

    private static void showAllPlaylistToAdd(final Context context,final List<AudioInfo> audioInfos){
        AudioOptionTool.getInstance().showPlaylistContentDialog(context, new AudioOptionTool.ToDoAdd() {
            @Override
            public void toDoAdd(int which,List<Playlist> connonPlaylists) {
                // Row 0 of the picker is "create new playlist" and existing playlists start at row
                // 1. For example, which 3 maps to connonPlaylists.get(2).
                if (which == 0){
                    //create a new playlist
                    AudioOptionTool.showCreatePlaylistDialog(context, new AudioOptionTool.AddToPlaylistOfCreate() {
                        @Override
                        public void onSuccess(Playlist playlist) {
                            checkAddToPlaylist(playlist,
                                    audioInfos,
                                    new AudioOptionTool.AddAudioToPlaylistCallBack(new WeakReference<>((Activity) context)));
                        }

                        @Override
                        public void onError() {
                            ToastTool.showToast(context, context.getString(R.string.fail_add_song));
                        }
                    },true,true);
                }else{
                    checkAddToPlaylist(connonPlaylists.get(which-1),
                            audioInfos,
                            new AudioOptionTool.AddAudioToPlaylistCallBack(new WeakReference<>((Activity) context)));
                }
            }
        });
    }

    private static void checkAddToPlaylist(final Playlist playlist,
                                           final List<AudioInfo> audios,
                                           final IContentProviderRealize.AddToPlaylistCallBack addCallBack){
        // For a null or empty list the callback gets -2 at once, on the caller's thread, and the
        // playlist is not touched.
        if (audios == null || audios.size() == 0){
            addCallBack.callback(-2);
        }else{
            // map runs the playlist insert on the io scheduler. observeOn then delivers its
            // integer result on the Android main thread, so the callback may touch views.
            Observable.just(audios).map(new Function<List<AudioInfo>, Integer>() {
                @Override
                public Integer apply(@NonNull List<AudioInfo> audios) throws Exception {
                    return playlist.addAudioInfoList(audios);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(@NonNull Integer result) throws Exception {
                            addCallBack.callback(result);
                        }
                    });
        }
    }
}
