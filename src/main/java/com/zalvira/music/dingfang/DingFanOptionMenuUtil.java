/*
 * Builds the option-menu dialogs for online album tracks, search results, custom playlists and
 * their tracks, and online playlist tracks, then runs whichever action the user taps. Each public
 * show method does nothing while batch mode is on; otherwise it creates a CommonDialog with the
 * list layout and fills it through an initDialogContentUI overload, whose rows come from
 * getItemList for a TYPE_* constant. A tap passes the row text to a matching handler overload,
 * which compares it with string resources to pick the action, and the dialog is then dismissed.
 * Download actions check that the download directory exists, fetch the track through
 * MemberCenterUtils.getTrack, and compare its size in megabytes with the free space before
 * downloading. The static dialog field is the only shared state, and only showOptionMenu uses it.
 */
package com.zalvira.music.dingfang;

import app.event.BroadcastActions;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.online.df.PlaylistInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingCustomAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingSearchAudioInfo;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.xmodule.IXModule;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.StringUtilities;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;

import io.reactivex.Observable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * All members are static, so callers never create an instance; the helpers share nothing beyond
 * the static dialog field below.
 */
public class DingFanOptionMenuUtil {

    /**
     * Menu kinds passed to getItemList. TYPE_NORMAL is the album-track menu opened by
     * showOptionMenuForOnlineAlbumInfo, and it is the only kind whose list contains the
     * whole-album download row.
     */
    public static final int TYPE_NORMAL = 1;
    private static final String TAG = "showKeyboard";
    /**
     * Search results share their row list with TYPE_PLAYLIST_TRACK_LIST, but their taps go to the
     * List<JSONObject> handler rather than the playlist one.
     */
    public static final int TYPE_SEARCH_AUDIO = 2;
    //定制歌单列表
    public static final int TYPE_CUSTOM_PLAYLIST = 3;
    //定制歌单歌曲列表
    public static final int TYPE_CUSTOM_TRACK_LIST = 4;
    /**
     * Collection tracks get a remove-from-collection row in place of add-to-collection. Only the
     * sheetId handler overload reacts to that row, so this type only works through
     * showOptionMenuForCustomTrackList.
     */
    public static final int TYPE_COLLECTION_TRACK_LIST = 5;
    /**
     * Used by showOptionMenuForPlaylistInfo, whose rows are handled by
     * optionPlaylistMenuUtilsHandled against MusicListItem objects rather than JSON.
     */
    public static final int TYPE_PLAYLIST_TRACK_LIST = 6;

    /**
     * Error code the free-space checks pass to onError when the track is larger than the free
     * space. Callers compare against it to choose the space toast; any other code gets the
     * no-network toast.
     */
    public static final int FAILED_TYPE_INSUFFICIENT_SPACE = -1001;
    /**
     * Holds the last dialog opened by showOptionMenu so that a second call is ignored while it is
     * still showing. The other show methods keep their dialogs local and skip this check.
     */
    private static CommonDialog dialog;

    /**
     * Builds the localized row texts for a menu kind. Handlers later match a tapped row by its
     * text, so a row added here needs a matching equals branch in the handler that the same show
     * method wires up, or tapping it only dismisses the dialog.
     */
    private static List<String> getItemList(Context context, int type) {

        List<String> itemList = new ArrayList<>();

        IXModule currentPlayer = PlayerManager.getInstance().currentPlayer();
        boolean isInternal2k = false;
        if (currentPlayer != null) {
            isInternal2k = currentPlayer.myId().equals(TelroTraPlayer.MY_ID);
        }
        // A type with no case leaves the list empty, so the dialog shows a title with no rows.
        switch (type) {
            case TYPE_NORMAL:
                itemList.add(context.getResources().getString(R.string.addAllSongToMyDown));
                itemList.add(context.getResources().getString(R.string.download_all_songs));
                itemList.add(context.getResources().getString(R.string.AddToMyPlayList));
                itemList.add(context.getResources().getString(R.string.detail_add_to_collection));
                itemList.add(context.getResources().getString(R.string.detail_add_to_songlist));
                itemList.add(context.getResources().getString(R.string.song_info));
                break;
            case TYPE_SEARCH_AUDIO:
            case TYPE_PLAYLIST_TRACK_LIST:
                itemList.add(context.getResources().getString(R.string.addAllSongToMyDown));
                itemList.add(context.getResources().getString(R.string.AddToMyPlayList));
                itemList.add(context.getResources().getString(R.string.detail_add_to_collection));
                itemList.add(context.getResources().getString(R.string.detail_add_to_songlist));
                itemList.add(context.getResources().getString(R.string.go_to_album));
                itemList.add(context.getResources().getString(R.string.song_info));
                break;
            case TYPE_CUSTOM_PLAYLIST:
                itemList.add(context.getResources().getString(R.string.delete_song_list));
                itemList.add(context.getResources().getString(R.string.edit_song_list));
                break;
            case TYPE_CUSTOM_TRACK_LIST:
                itemList.add(context.getResources().getString(R.string.addAllSongToMyDown));
                itemList.add(context.getResources().getString(R.string.AddToMyPlayList));
                itemList.add(context.getResources().getString(R.string.detail_add_to_collection));
                itemList.add(context.getResources().getString(R.string.remove_from_song_list));
                itemList.add(context.getResources().getString(R.string.go_to_album));
                itemList.add(context.getResources().getString(R.string.song_info));
                break;
            case TYPE_COLLECTION_TRACK_LIST:
                itemList.add(context.getResources().getString(R.string.addAllSongToMyDown));
                itemList.add(context.getResources().getString(R.string.AddToMyPlayList));
                itemList.add(context.getResources().getString(R.string.detail_add_to_songlist));
                itemList.add(context.getResources().getString(R.string.detail_remove_from_collection));
                itemList.add(context.getResources().getString(R.string.go_to_album));
                itemList.add(context.getResources().getString(R.string.song_info));
                break;

        }

        return itemList;
    }

    /**
     * Keeps an EditText inside the allowed characters and length while the user types. It strips
     * the characters listed in stringFilterInCreatePlaylist and cuts the result to maxLenth. It
     * rewrites the field only when something changed; this equality check also ends the recursion
     * when setText fires the text watcher again.
     */
    public static void onEditTextTextChangeInCreatePlaylist(EditText editText, int maxLenth) {

        String str = editText.getText().toString();
        String str_filter = stringFilterInCreatePlaylist(str);
        if (str_filter.length() > maxLenth) {
            str_filter = str_filter.substring(0, maxLenth);
        }
        if (!str.equals(str_filter)) {
            // The cursor moves back one place because the typed character is usually the one
            // removed. Example: with "abc" in the field, typing "!" at the end gives "abc!" with
            // selection end 4. The filtered text is "abc", so the cursor lands at 3. The two
            // clamps below keep it within maxLenth and the new length, so setSelection never gets
            // an index past the end.
            int select_n = editText.getSelectionEnd();
            select_n--;
            if (select_n > maxLenth) {
                select_n = maxLenth;
            }
            if (select_n > str_filter.length()) {
                select_n = str_filter.length();
            }
            // setText calls onTextChanged again from inside the watcher. On that second pass the
            // text is already filtered, so str equals str_filter and nothing else changes.
            editText.setText(str_filter);
            editText.setSelection(select_n);
        }
    }

    /**
     * Removes every character in the class: common ASCII punctuation and the full-width Chinese
     * punctuation marks. Letters, digits, spaces, '-', '_' and '@' are not in the class and pass
     * through. The pattern is compiled again on every call, once per keystroke.
     */
    public static String stringFilterInCreatePlaylist(String str) throws PatternSyntaxException {
        String regEx="[`~!$%^&*()+=|{}':;',\\[\\].<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * Forces focus onto the field and asks the input method to show the keyboard for it. A null
     * field is ignored.
     */
    private static void showKeyboard(EditText editext) {
        if (editext != null) {
            editext.setFocusable(true);
            editext.setFocusableInTouchMode(true);
            editext.requestFocus();
            // The InputMethodManager comes from the field's own Context, so the request goes to
            // the window that holds the field.
            InputMethodManager inputManager = (InputMethodManager) editext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editext, 0);
        }

    }

    /**
     * 歌单内歌曲列表选项菜单，操作像searchAudio
     */
    public static void showOptionMenuForCustomTrackList(final Context context, int type, List<JSONObject> dataList, int position, String sheetId) {
        // When batch selection mode is on, the tap is ignored and no menu opens. Each public show
        // method starts with this same check.
        BatchModeTool batchModeTool = BatchModeTool.getInstance();
        if (batchModeTool.getBatchModeState()) {
            return;
        }
        // The style, the number argument and the option_menu_popup_dialog layout are the same for
        // every option menu here. The layout has to provide menu_listview, which the
        // initDialogContentUI overloads look up.
        CommonDialog popupDialog = new CommonDialog(context, R.style.Nestablealbumfragment, 98);
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.setContentLayout(R.layout.option_menu_popup_dialog);
        popupDialog.setCanceledOnTouchOutside(true);
        // This call has no try/catch, so an exception from the data, such as a bad position,
        // reaches the caller and the dialog is never shown.
        initDialogContentUI(context, popupDialog, type, dataList, position, sheetId);
        popupDialog.show();
    }


    /**
     * 搜索结果歌曲的选项菜单
     */
    public static void showOptionMenuForSearchAudio(final Context context, List<JSONObject> dataList, int position) {
        BatchModeTool batchModeTool = BatchModeTool.getInstance();
        if (batchModeTool.getBatchModeState()) {
            return;
        }
        CommonDialog popupDialog = new CommonDialog(context, R.style.Nestablealbumfragment, 98);
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.setContentLayout(R.layout.option_menu_popup_dialog);
        popupDialog.setCanceledOnTouchOutside(true);
        // Any error while building the rows, such as an index outside dataList, is logged and the
        // method returns before show(), so the user sees no menu.
        try {
            initDialogContentUI(context, popupDialog, TYPE_SEARCH_AUDIO, dataList, position);
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
            return;
        }
        popupDialog.show();
    }

    /**
     * Options of a custom playlist: delete it or edit its name.
     */
    public static void showOptionMenuForCustomPlaylist(final Context context, CustomPlaylistInfo playlistInfo) {
        BatchModeTool batchModeTool = BatchModeTool.getInstance();
        if (batchModeTool.getBatchModeState()) {
            return;
        }
        CommonDialog popupDialog = new CommonDialog(context, R.style.Nestablealbumfragment, 98);
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.setContentLayout(R.layout.option_menu_popup_dialog);
        try {
            // Same guard as the search menu: if building the rows fails, the error is logged and
            // no dialog appears.
            initDialogContentUI(context, popupDialog, TYPE_CUSTOM_PLAYLIST, playlistInfo);
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
            return;
        }
        popupDialog.show();
    }

    /**
     * 歌单内歌曲列表选项菜单，操作像searchAudio
     */
    public static void showOptionMenuForPlaylistInfo(final Context context, List<PlaylistInfo.MusicListItem> playlist, int position) {
        BatchModeTool batchModeTool = BatchModeTool.getInstance();
        if (batchModeTool.getBatchModeState()) {
            return;
        }
        CommonDialog popupDialog = new CommonDialog(context, R.style.Nestablealbumfragment, 98);
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.setContentLayout(R.layout.option_menu_popup_dialog);
        popupDialog.setCanceledOnTouchOutside(true);
        // Uses the MusicListItem overload, so the title comes from music.name() rather than from a
        // JSON field.
        initPlaylistDialogContentUI(context, popupDialog, TYPE_PLAYLIST_TRACK_LIST, playlist, position);
        popupDialog.show();
    }

    /**
     * 在线专辑歌曲的选项菜单
     */
    public static void showOptionMenuForOnlineAlbumInfo(final Context context, JSONObject audiojsonObject, int position) {
        // Album track menus always use TYPE_NORMAL and go through the one-at-a-time check in
        // showOptionMenu.
        showOptionMenu(context, TYPE_NORMAL, audiojsonObject, position);
    }

    /**
     * 同一时间只显示一个菜单
     */
    public static void showOptionMenu(final Context context, int type, JSONObject audiojsonObject, int position) {
        // A second request made while this method's dialog is still showing is dropped rather than
        // stacking another menu on top.
        if (dialog != null && dialog.isShowing()) return;

        // The new dialog replaces the field's previous value, so the guard above only ever checks
        // the latest menu opened here.
        dialog = new CommonDialog(context, R.style.Nestablealbumfragment, 98);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.option_menu_popup_dialog);
        dialog.setCanceledOnTouchOutside(true);
        initDialogContentUI(context, dialog, type, audiojsonObject, position);
        dialog.show();
    }

    /**
     * Wraps a single playlist track as an AudioInfo list so it can use the same playlist picker as
     * the JSON-based menus.
     */
    private static void addToPlaylist(final Context context, PlaylistInfo.MusicListItem music) {
        List<AudioInfo> audioInfoList = new ArrayList<>();
        AudioInfo audioInfo = DingFingAlbumAudioInfo.musicListItemToAudioInfo(music);
        audioInfoList.add(audioInfo);
        showAllPlaylistToAdd(context, audioInfoList);
    }

    /**
     * Opens the local playlist picker. Row 0 offers to create a new playlist, so row n maps to
     * playlists.get(n - 1); for example, tapping row 3 adds to playlists.get(2). A newly created
     * playlist receives the tracks only after its onSuccess callback runs.
     */
    private static void showAllPlaylistToAdd(final Context context, List<AudioInfo> audioInfoList) {
        AudioOptionTool.getInstance().showPlaylistContentDialog(context, new AudioOptionTool.ToDoAdd() {
            @Override
            public void toDoAdd(int position, List<Playlist> playlists) {
                //第一项为新建歌单
                if (position == 0) {
                    AudioOptionTool.showCreatePlaylistDialog(context, new AudioOptionTool.AddToPlaylistOfCreate() {
                        @Override
                        public void onError() {
                            ToastTool.showToast(context, context.getString(R.string.create_playlist_failed));
                        }

                        @Override
                        public void onSuccess(Playlist playlist) {
                            // The context is cast to Activity to build the result callback's weak
                            // reference, so these menus must be opened with an Activity context or
                            // the cast throws.
                            checkAddToPlaylist(playlist, audioInfoList,
                                    new AudioOptionTool.AddAudioToPlaylistCallBack(new WeakReference<Activity>((Activity) context)));
                        }
                    }, true, true);
                } else {
                    // Shifts back by one to skip the create-new row at position 0.
                    checkAddToPlaylist(playlists.get(position - 1), audioInfoList,
                            new AudioOptionTool.AddAudioToPlaylistCallBack(new WeakReference<Activity>((Activity) context)));
                }
            }
        });
    }

    /**
     * Adds the tracks to the playlist on an RxJava io thread and reports the count returned by
     * addAudioInfoList to the callback on the Android main thread, so the callback may touch
     * views.
     */
    private static void checkAddToPlaylist(Playlist playlist, List<AudioInfo> audioInfoList,
            IContentProviderRealize.AddToPlaylistCallBack callBack) {
        // A null or empty list never reaches the worker; the callback gets -2 at once, on the
        // caller's thread.
        if (audioInfoList != null && audioInfoList.size() != 0) {
            // The map step runs the playlist write on the io scheduler chosen by subscribeOn
            // below, keeping it off the UI thread.
            Observable.just(audioInfoList).map(new Function<List<AudioInfo>, Integer>() {
                @Override
                public Integer apply(@NonNull List<AudioInfo> list) throws Exception {
                    return playlist.addAudioInfoList(list);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(@NonNull Integer result) throws Exception {
                    callBack.callback(result);
                }
            });
        } else {
            // -2 is the value this method reports for "nothing to add".
            callBack.callback(-2);
        }
    }

    /**
     * All three album launchers open OnlineAlbumInfoActivity with the album id under "contentid".
     * The id is always passed as a String, made by prefixing "", whatever type the source field
     * has.
     */
    private static void startPlaylistAlbumActivity(Context context, PlaylistInfo.MusicListItem music) {
        Intent intent = new Intent(context, OnlineAlbumInfoActivity.class);
        intent.putExtra("contentid", "" + music.albumid());
        context.startActivity(intent);
    }

    private static void startOnlineSearchAlbumActivity(Context context, DingFingSearchAudioInfo audioInfo) {
        Intent intent = new Intent(context, OnlineAlbumInfoActivity.class);
        intent.putExtra("contentid", "" + audioInfo.albumid);
        context.startActivity(intent);
    }

    private static void startOnlineAlbumInfoActivity(Context context, DingFingCustomAudioInfo audioInfo) {
        Intent intent = new Intent(context, OnlineAlbumInfoActivity.class);
        intent.putExtra("contentid", "" + audioInfo.albumId);
        context.startActivity(intent);
    }

    /**
     * Editing a custom playlist only means renaming it, which is done through the rename dialog.
     */
    private static void updateCustomSongList(Context context, CustomPlaylistInfo playlistInfo) {


        showUpdatePlaylistDialog(context, playlistInfo);

    }

    /**
     * Deletes the custom playlist on the server through UserManager. On a successful response it
     * posts a sticky HIFI_SONGSHEET_UPDATE event; because the event is sticky, EventBus also
     * delivers it to subscribers that register later.
     */
    private static void removeCustomSongList(final Context context, CustomPlaylistInfo playlistInfo) {
        UserManager.getInstance().deleteSongSheet(playlistInfo.playlistId()).call(new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jso = new JSONObject(s);
                    // The server response is parsed as JSON with a boolean "resultCode". If the
                    // body is not JSON or the key is missing, JSONException is logged and no toast
                    // or event follows.
                    boolean isSuc = jso.getBoolean("resultCode");
                    if (isSuc) {
                        ToastTool.setToast(context, "删除成功");
                        // The second argument to BroadcastActions is passed through unchanged.
                        EventBus.getDefault().postSticky(new BroadcastActions(BroadcastActions.HIFI_SONGSHEET_UPDATE,
                                56));
                    }

                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * 定制歌单选项菜单处理动作
     */
    private static void optionMenuUtilsHandled(final Context context, String item, CustomPlaylistInfo playlistInfo) {
        // Chooses the action by comparing the row text with the same resource strings getItemList
        // used for TYPE_CUSTOM_PLAYLIST. Text that matches neither string does nothing.
        if (item.equals(context.getResources().getString(R.string.delete_song_list))) {
            removeCustomSongList(context, playlistInfo);
        } else if (item.equals(context.getResources().getString(R.string.edit_song_list))) {
            updateCustomSongList(context, playlistInfo);
        }
    }

    /**
     * Opens the rename dialog for a custom playlist. It reuses the add-tag-path layout, whose
     * project_name field holds the new name, and then brings up the keyboard.
     */
    public static void showUpdatePlaylistDialog(Context context, CustomPlaylistInfo playlistInfo) {


        CommonDialog customDialog = new CommonDialog(context, R.style.dialog_add_tag_path, 96);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.inflateContent(R.layout.dialog_add_tag_path_content_layout);

        EditText editText = customDialog.getCustomView().findViewById(R.id.project_name);
        initContentUI(context, customDialog, editText, playlistInfo);
        // Asks the window to keep the soft keyboard visible whenever the dialog has focus.
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        customDialog.show();
        Handler handler = new Handler(Looper.getMainLooper());
        // Waits 500 ms after show() on the main looper before focusing the field and requesting
        // the keyboard, so the request happens after the dialog window has been shown.
        handler.postDelayed(() -> {
            showKeyboard(editText);
        }, 500);
    }

    /**
     * Connects the rename dialog: a 20-character limit with live filtering, a counter showing
     * current and maximum length, a cancel button, and a confirm button that sends the new name to
     * the server.
     */
    private static void initContentUI(Context context, CommonDialog createPlaylistDialog, EditText editText, CustomPlaylistInfo playlistInfo) {
        // This limit is shared by the length filter, the counter text and the afterTextChanged
        // toast.
        int maxLength = 20;

        editText.setHint(NameString.getResoucesString(context, R.string.edit_songlist_hint));
        TextView tv_maxCount = createPlaylistDialog.getCustomView().findViewById(R.id.maxCount);
        TextView tv_CurrentCount = createPlaylistDialog.getCustomView().findViewById(R.id.currentCount);
        tv_maxCount.setText("" + maxLength);
        createPlaylistDialog.titleView.setText(context.getResources().getString(R.string.edit_song_list));
        View cancelView = createPlaylistDialog.secondText;
        View confirmView = createPlaylistDialog.firstText;

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filtering may replace the text while this callback is running. The counter reads
                // editText afterwards, so it shows the filtered length, not the raw input.
                onEditTextTextChangeInCreatePlaylist(editText, maxLength);
                tv_CurrentCount.setText("" + editText.getText().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is >= maxLength, so the toast also appears when the name reaches
                // exactly 20 characters, not only when the user tries to go past 20.
                if (s.toString().length() >= maxLength) {
                    ToastTool.showToast(context, R.string.maximum_20);
                }
            }
        });
        cancelView.setOnClickListener((view) -> {
            createPlaylistDialog.cancel();
        });
        // Confirm first rejects an empty name and names containing emoji, each with a toast, and
        // leaves the dialog open so the user can correct it. Otherwise it sends the rename
        // request.
        confirmView.setOnClickListener((view) -> {

            String content = editText.getText().toString();
            // isEmpty only rejects a zero-length string; a name made only of spaces passes and is
            // sent unchanged.
            if (TextUtils.isEmpty(content)) {
                ToastTool.showToast(context, context.getResources().getString(R.string.edit_songlist_hint));
                return;
            }

            if (StringUtilities.containsEmoji(content)) {

                ToastTool.showToast(context, context.getResources().getString(R.string.can_not_input_emoji));
                return;
            }

            // The rename uses the playlist id from CustomPlaylistInfo. The callback parses the
            // same boolean "resultCode" format as the delete request.
            UserManager.getInstance()
                    .updateSongSheetName(playlistInfo.playlistId(), content)
                    .call(new Callback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            try {
                                JSONObject jso = new JSONObject(s);
                                boolean isSuc = jso.getBoolean("resultCode");
                                if (isSuc) {
                                    ToastTool.setToast(context, "修改成功");
                                    EventBus.getDefault().postSticky(new BroadcastActions(BroadcastActions.HIFI_SONGSHEET_UPDATE,
                                            56));
                                }
                                // The dialog closes after any response that parses as JSON, even
                                // when resultCode is false. If parsing fails, the exception is
                                // logged and the dialog stays open.
                                createPlaylistDialog.dismiss();
                            } catch (JSONException e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // On a request error the dialog closes without any message to the
                            // user.
                            createPlaylistDialog.dismiss();
                        }
                    });
        });
    }

    /**
     * 对话框内容初始化
     */
    private static void initDialogContentUI(final Context context, final CommonDialog dialog, int type, CustomPlaylistInfo playlistInfo) {

        // TYPE_CUSTOM_PLAYLIST overload: the title is the playlist name, and taps go to the
        // CustomPlaylistInfo handler.
        final List<String> itemList = getItemList(context, type);
        ListView menuListView = dialog.getCustomView().findViewById(R.id.menu_listview);

        dialog.titleView.setText(playlistInfo.name());

        DialogAdapter dialogAdapter = new DialogAdapter(context, itemList, false, true);
        menuListView.setAdapter(dialogAdapter);
        // The listener reads from the same itemList the adapter shows, so index i is the tapped
        // row. The dialog is dismissed after every tap, even when the handler throws, because the
        // exception is caught and logged first.
        menuListView.setOnItemClickListener((adapterView, view, i, l) -> {
            try {
                optionMenuUtilsHandled(context, itemList.get(i), playlistInfo);
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }
            dialog.dismiss();
        });

    }

    /**
     * Builds the menu for an online playlist track. The MusicListItem at position is read once
     * here for the title, and the handler reads the list again when a row is tapped.
     */
    private static void initPlaylistDialogContentUI(final Context context, final CommonDialog dialog, int type, List<PlaylistInfo.MusicListItem> playlist, int position) {

        final List<String> itemList = getItemList(context, type);
        ListView menuListView = dialog.getCustomView().findViewById(R.id.menu_listview);

        // An index outside the list throws here, before any row exists.
        PlaylistInfo.MusicListItem music = playlist.get(position);
        dialog.titleView.setText(music.name());

        DialogAdapter dialogAdapter = new DialogAdapter(context, itemList, false, true);
        menuListView.setAdapter(dialogAdapter);
        menuListView.setOnItemClickListener((adapterView, view, i, l) -> {
            try {
                optionPlaylistMenuUtilsHandled(context, itemList.get(i), playlist, position);
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }
            dialog.dismiss();
        });

    }

    /**
     * 对话框内容初始化
     */
    private static void initDialogContentUI(final Context context, final CommonDialog dialog, int type, List<JSONObject> dataList, int position) {

        // Search-result overload: the title comes from the track JSON's "name" field, and taps go
        // to the List<JSONObject> handler.
        final List<String> itemList = getItemList(context, type);
        ListView menuListView = dialog.getCustomView().findViewById(R.id.menu_listview);

        JSONObject jso = dataList.get(position);
        // If "name" is missing, getJsonStringValue returns null, and TextView.setText(null) shows
        // an empty title.
        dialog.titleView.setText(getJsonStringValue(jso, "name"));

        DialogAdapter dialogAdapter = new DialogAdapter(context, itemList, false, true);
        menuListView.setAdapter(dialogAdapter);
        menuListView.setOnItemClickListener((adapterView, view, i, l) -> {
            try {
                optionMenuUtilsHandled(context, itemList.get(i), dataList, position);
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }
            dialog.dismiss();
        });

    }

    /**
     * 对话框内容初始化
     */
    private static void initDialogContentUI(final Context context, final CommonDialog dialog, int type, List<JSONObject> dataList, int position, String sheetId) {

        // Custom-track overload: it keeps sheetId so the remove rows know which playlist or
        // collection to change.
        final List<String> itemList = getItemList(context, type);
        ListView menuListView = dialog.getCustomView().findViewById(R.id.menu_listview);

        // The track JSON is parsed into DingFingCustomAudioInfo just to read the title; the
        // handler parses it again for any action that needs fields.
        DingFingCustomAudioInfo audioInfo = new DingFingCustomAudioInfo(dataList.get(position));
        dialog.titleView.setText(audioInfo.name);

        DialogAdapter dialogAdapter = new DialogAdapter(context, itemList, false, true);
        menuListView.setAdapter(dialogAdapter);
        menuListView.setOnItemClickListener((adapterView, view, i, l) -> {
            try {
                optionMenuUtilsHandled(context, itemList.get(i), dataList, position, sheetId);
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }
            dialog.dismiss();
        });

    }

    /**
     * 对话框内容初始化
     */
    private static void initDialogContentUI(final Context context, final CommonDialog dialog, int type, JSONObject jso, int position) {

        // Album overload: here jso is the whole album result, not one track, so the title has to
        // look up the track at position inside it.
        final List<String> itemList = getItemList(context, type);
        ListView menuListView = dialog.getCustomView().findViewById(R.id.menu_listview);

        //专辑列表
        dialog.titleView.setText(getOptionTitle(context, jso, position));

        DialogAdapter dialogAdapter = new DialogAdapter(context, itemList, false, true);
        menuListView.setAdapter(dialogAdapter);
        menuListView.setOnItemClickListener((adapterView, view, i, l) -> {
            try {
                optionMenuUtilsHandled(context, itemList.get(i), jso, position);
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }
            dialog.dismiss();
        });

    }

    /**
     * Returns the string stored under name, or null after logging when the key is missing or the
     * value cannot be read as a string.
     */
    private static String getJsonStringValue(JSONObject jso, String name) {
        String info = null;
        try {
            info = jso.getString(name);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return info;
    }

    /**
     * Finds the track at position inside the album result through OnlineAlbumInfoHelper and
     * returns its "name". If that field is missing, the generic online-music label is returned
     * instead.
     */
    private static String getOptionTitle(Context context, JSONObject jso, int position) {
        String title = context.getString(R.string.online_music);
        //获取指定位置歌曲信息对象
        JSONObject jsonObject = OnlineAlbumInfoHelper.getInstance().getMusicJsonObjectByResultJsonObject(jso, position);
        try {
            title = jsonObject.getString("name");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return title;
    }

    /**
     * 选项菜单处理动作
     */
    private static void optionMenuUtilsHandled(final Context context, String item, JSONObject audiojsonObject, int position) {

        // Album handler: audiojsonObject is the full album result and position is the row index.
        // Single-track download first checks that the download directory exists, then runs the
        // asynchronous free-space check, and downloads only from its success callback.
        if (item.equals(context.getResources().getString(R.string.addAllSongToMyDown))) {
            File file = new File(OnlineDownLoadSong.getDownloadPath(context));
            if (!file.exists()) {
                ToastTool.setToast(context, NameString.getResoucesString(context, R.string.not_set_download_path));
                return;
            }
            // The outcome arrives later through the callback. The error branch chooses between the
            // space toast and the network toast by comparing the code with
            // FAILED_TYPE_INSUFFICIENT_SPACE.
            checkFreeSpaceForAudio(file, audiojsonObject, position, new MemberCenterUtils.ResponseInterface() {
                @Override
                public void success(Object result, int requestcode, int index) {
                    OnlineAlbumInfoHelper.getInstance().downloadSong(context, audiojsonObject, position);
                }

                @Override
                public void onError(int errorCode, Object info) {
                    if (errorCode == FAILED_TYPE_INSUFFICIENT_SPACE) {
                        ToastTool.showToast(context, context.getResources().getString(R.string.memberCenter_space_sufficient));
                    } else {
                        ToastTool.showToast(context, context.getResources().getString(R.string.no_network));
                    }
                }
            });
        } else if (item.equals(context.getResources().getString(R.string.download_all_songs))) {
            // Whole-album download uses the album-level "size" and a synchronous check, so no
            // network call happens before downloadAllSongs starts.
            File file = new File(OnlineDownLoadSong.getDownloadPath(context));
            if (!file.exists()) {
                ToastTool.setToast(context, NameString.getResoucesString(context, R.string.not_set_download_path));
                return;
            }
            if (!checkFreeSpaceForAlbum(file, audiojsonObject)) {
                ToastTool.setToast(context, NameString.getResoucesString(context, R.string.memberCenter_space_sufficient));
            } else {
                OnlineAlbumInfoHelper.getInstance().downloadAllSongs(context, audiojsonObject, position);
            }
        } else if (item.equals(context.getResources().getString(R.string.AddToMyPlayList))) {
            // Gets the album's grouped track lists and maps the flat row position to one track. If
            // the position falls past the last row, nothing is added and nothing is shown.
            List<List<JSONObject>> jsonListData = OnlineAlbumInfoHelper.getInstance().getDataList(audiojsonObject);
            JSONObject jso = getObjectForPosition(jsonListData, position);
            if (jso != null) {
                DingFingAlbumAudioInfo audioInfo = new DingFingAlbumAudioInfo(jso);
                List<AudioInfo> audioInfoList = new ArrayList<>();
                audioInfoList.add(audioInfo);
                showAllPlaylistToAdd(context, audioInfoList);
            }
        } else if (item.equals(context.getResources().getString(R.string.detail_add_to_songlist))) {
            OnlineAlbumInfoHelper.getInstance().addToCustomSongList(context, audiojsonObject, position);

        } else if (item.equals(context.getResources().getString(R.string.AddToSongList))) {

            OnlineAlbumInfoHelper.getInstance().addAllSongMethod(context, audiojsonObject, position);

        } else if (item.equals(context.getResources().getString(R.string.song_info))) {

            OnlineAlbumInfoHelper.getInstance().showOnlineSongInfo(context, audiojsonObject, position);

        } else if (item.equals(context.getResources().getString(R.string.detail_add_to_collection))) {

            OnlineAlbumInfoHelper.getInstance().addSongToCollection(context, audiojsonObject, position);
        }
    }

    /**
     * 分组列表中每组前有一个标题项，按整体位置取出歌曲对象
     */
    private static JSONObject getObjectForPosition(List<List<JSONObject>> dataList, int position) {
        // Maps a flat list position, in which each group is preceded by one header row, to a
        // track. Example with group sizes [3, 2]: rows 0 and 4 are headers. For position 5, the
        // first group gives count 3, and 2 >= 4 fails, so currentIndex becomes 3. The second group
        // gives count 5, and 4 >= 3 holds, so it returns group 1 at index 5 - 2 - 3 = 0. An empty
        // list, or a position past the last row, returns null.
        int objectIndex = 0;
        int currentIndex = 0;

        int count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            objectIndex++;
            count = count + dataList.get(i).size();
            // objectIndex counts the headers passed so far, so position - objectIndex is the track
            // index with headers removed. The track is in this group once the running total of
            // tracks reaches that index.
            if (count - 1 >= position - objectIndex) {
                return dataList.get(i).get( position - objectIndex - currentIndex);
            }

            currentIndex = currentIndex + dataList.get(i).size();
        }
        return null;
    }

    /**
     * 选项菜单处理动作
     */
    private static void optionMenuUtilsHandled(final Context context, String item, List<JSONObject> dataList, int position) {

        // Search and playlist-track handler: each entry in dataList is one track's JSON, so
        // dataList.get(position) is passed straight through without any group mapping.
        if (item.equals(context.getResources().getString(R.string.addAllSongToMyDown))) {
            File file = new File(OnlineDownLoadSong.getDownloadPath(context));
            if (!file.exists()) {
                ToastTool.setToast(context, NameString.getResoucesString(context, R.string.not_set_download_path));
                return;
            }
            // The free-space check receives the single track JSON, which takes the search-audio
            // branch of checkFreeSpaceForAudio to find the track id.
            checkFreeSpaceForAudio(file, dataList.get(position), position, new MemberCenterUtils.ResponseInterface() {
                @Override
                public void success(Object result, int requestcode, int index) {
                    OnlineAlbumInfoHelper.getInstance().downloadSong(context, dataList.get(position), position);
                }

                @Override
                public void onError(int errorCode, Object info) {
                    if (errorCode == FAILED_TYPE_INSUFFICIENT_SPACE) {
                        ToastTool.showToast(context, context.getResources().getString(R.string.memberCenter_space_sufficient));
                    } else {
                        ToastTool.showToast(context, context.getResources().getString(R.string.no_network));
                    }
                }
            });
        } else if (item.equals(context.getResources().getString(R.string.detail_add_to_collection))) {
            OnlineAlbumInfoHelper.getInstance().addSongToCollection(context, dataList.get(position), position);
        } else if (item.equals(context.getResources().getString(R.string.song_info))) {
            // Song info is called here without a position, because the JSON already describes a
            // single track.
            OnlineAlbumInfoHelper.getInstance().showOnlineSongInfo(context, dataList.get(position));
        } else if (item.equals(context.getResources().getString(R.string.AddToMyPlayList))) {
            DingFingSearchAudioInfo audioInfo = new DingFingSearchAudioInfo(dataList.get(position));
            List<AudioInfo> audioInfoList = new ArrayList<>();
            audioInfoList.add(audioInfo);
            showAllPlaylistToAdd(context, audioInfoList);
        } else if (item.equals(context.getResources().getString(R.string.detail_add_to_songlist))) {
            OnlineAlbumInfoHelper.getInstance().addToCustomSongList(context, dataList.get(position), position);
        } else if (item.equals(context.getResources().getString(R.string.go_to_album))) {
            // Opens the album page using the albumid read through DingFingSearchAudioInfo.
            startOnlineSearchAlbumActivity(context, new DingFingSearchAudioInfo(dataList.get(position)));
        }
    }

    private static void checkFreeSpaceForAudio(File file, JSONObject jso
            , int position, MemberCenterUtils.ResponseInterface responseInterface) {

        long trackId;
        // Finds the track id in one of two ways. For an album result, it maps position through the
        // grouped lists and reads "id"; if that fails, the id becomes -1. For a search track,
        // getSongId extracts the id. Any other JSON gives -1.
        if (OnlineAlbumInfoHelper.getInstance().checkIsAlbumJsonObject(jso)) {
            List<List<JSONObject>> dataList = OnlineAlbumInfoHelper.getInstance().getDataList(jso);
            JSONObject trackObject = OnlineAlbumInfoHelper.getInstance().getObjectForPosition(dataList, position);
            try {
                trackId = trackObject.getLong("id");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
                trackId = -1;
            }
        } else if (OnlineAlbumInfoHelper.getInstance().checkIsSearchAudioJsonObject(jso)) {
            trackId = OnlineAlbumInfoHelper.getInstance().getSongId(jso, position);
        } else {
            trackId = -1;
        }
        // With trackId -1, only an error is logged and neither callback runs, so the user gets no
        // toast and no download.
        if (trackId != -1) {
            MemberCenterUtils.getTrack(trackId, new MemberCenterUtils.ResponseInterface() {
                @Override
                public void success(Object result, int requestcode, int position) {

                    // A null track result is reported with the request code as the error code.
                    // Callers treat any code other than FAILED_TYPE_INSUFFICIENT_SPACE as a
                    // network failure.
                    if (result == null) {
                        responseInterface.onError(requestcode, result);
                        return;
                    }
                    JSONObject trackJso = (JSONObject) result;
                    // getFreeSpace reports the unallocated bytes on the partition holding the
                    // download directory, whose existence the caller has already checked.
                    long minFreeSpace = file.getFreeSpace();
                    // The track's "size" is in megabytes and is converted to bytes; for example,
                    // 12 becomes 12 × 1024 × 1024 = 12,582,912. If the key is missing, size stays
                    // 0 and the check always passes.
                    long size = 0;
                    try {
                        //默认单位M
                        size = trackJso.getLong("size") * 1024 * 1024;
                        Log.i("DingFanOptionMenuUtil", "checkFreeSpzce fileSize : " + size + " bytes"
                                + " - " + "freeSpace : " + minFreeSpace + " bytes");
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    // Free space equal to the track size still counts as enough, unlike the album
                    // check, which requires strictly more.
                    if (minFreeSpace >= size) {
                        responseInterface.success(result, requestcode, position);
                    } else {
                        responseInterface.onError(FAILED_TYPE_INSUFFICIENT_SPACE, result);
                    }
                }

                @Override
                public void onError(int errorCode, Object info) {
                    responseInterface.onError(errorCode, info);
                }
            });
        } else {
            Log.e("DingFanOptionMenuUtil", "tranck id cannot be -1");
        }
    }


    /**
     * 选项菜单处理动作
     */
    private static void optionMenuUtilsHandled(final Context context, String item, List<JSONObject> dataList, int position, String sheetId) {

        // Custom-playlist and collection track handler. The same download flow as for search
        // tracks is used, but the free-space check takes the track id from
        // DingFingCustomAudioInfo.
        if (item.equals(context.getResources().getString(R.string.addAllSongToMyDown))) {
            File file = new File(OnlineDownLoadSong.getDownloadPath(context));
            if (!file.exists()) {
                ToastTool.setToast(context, NameString.getResoucesString(context, R.string.not_set_download_path));
                return;
            }
            // Passes the whole list and the position so the check can build
            // DingFingCustomAudioInfo itself; the download then uses the raw JSON at the same
            // position.
            checkFreeSpaceForCustomAudio(file, dataList, position, new MemberCenterUtils.ResponseInterface() {
                @Override
                public void success(Object result, int requestcode, int index) {
                    OnlineAlbumInfoHelper.getInstance().downloadSong(context, dataList.get(position), position);
                }

                @Override
                public void onError(int errorCode, Object info) {
                    if (errorCode == FAILED_TYPE_INSUFFICIENT_SPACE) {
                        ToastTool.showToast(context, context.getResources().getString(R.string.memberCenter_space_sufficient));
                    } else {
                        ToastTool.showToast(context, context.getResources().getString(R.string.no_network));
                    }
                }
            });
        } else if (item.equals(context.getResources().getString(R.string.AddToMyPlayList))) {

            DingFingCustomAudioInfo audioInfo = new DingFingCustomAudioInfo(dataList.get(position));
            List<AudioInfo> audioInfoList = new ArrayList<>();
            audioInfoList.add(audioInfo);
            showAllPlaylistToAdd(context, audioInfoList);
        } else if (item.equals(context.getResources().getString(R.string.song_info))) {
            OnlineAlbumInfoHelper.getInstance().showOnlineSongInfo(context, dataList.get(position));
        } else if (item.equals(context.getResources().getString(R.string.detail_add_to_collection))) {
            OnlineAlbumInfoHelper.getInstance().addSongToCollection(context, dataList.get(position), position);
        } else if (item.equals(context.getResources().getString(R.string.detail_add_to_songlist))) {
            OnlineAlbumInfoHelper.getInstance().addToCustomSongList(context, dataList.get(position), position);
        } else if (item.equals(context.getResources().getString(R.string.go_to_album))) {

            DingFingCustomAudioInfo audioInfo = new DingFingCustomAudioInfo(dataList.get(position));
            startOnlineAlbumInfoActivity(context, audioInfo);

        } else if (item.equals(context.getResources().getString(R.string.remove_from_song_list))) {

            // Removing from a custom playlist passes the whole list, the position and sheetId to
            // the helper, which receives the list that backs the visible rows.
            OnlineAlbumInfoHelper.getInstance().removeFromCustomSongList(context, dataList, position, sheetId);
        } else if (item.equals(context.getResources().getString(R.string.detail_remove_from_collection))) {

            // Removing from the collection uses the same arguments; this row appears only in the
            // TYPE_COLLECTION_TRACK_LIST menu.
            OnlineAlbumInfoHelper.getInstance().removeSongFromCollection(context, dataList, position, sheetId);
        }
    }

    private static void checkFreeSpaceForCustomAudio(File file, List<JSONObject> dataList
            , int position, MemberCenterUtils.ResponseInterface responseInterface) {

        // Reads trackId from the custom track JSON and fetches track info with it directly. This
        // path has no -1 branch, so the request is always sent. The rest follows
        // checkFreeSpaceForAudio: null result, megabytes to bytes, and free space >= size.
        DingFingCustomAudioInfo audioInfo = new DingFingCustomAudioInfo(dataList.get(position));
        MemberCenterUtils.getTrack(audioInfo.trackId, new MemberCenterUtils.ResponseInterface() {
            @Override
            public void success(Object result, int requestcode, int position) {

                if (result == null) {
                    responseInterface.onError(requestcode, result);
                    return;
                }
                JSONObject jso = (JSONObject) result;
                long minFreeSpace = file.getFreeSpace();
                long size = 0;
                try {
                    //默认单位M
                    size = jso.getLong("size") * 1024 * 1024;
                    Log.i("DingFanOptionMenuUtil", "checkFreeSpzce fileSize : " + size + " bytes"
                            + " - " + "freeSpace : " + minFreeSpace + " bytes");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                if (minFreeSpace >= size) {
                    responseInterface.success(result, requestcode, position);
                } else {
                    responseInterface.onError(FAILED_TYPE_INSUFFICIENT_SPACE, result);
                }
            }

            @Override
            public void onError(int errorCode, Object info) {
                responseInterface.onError(errorCode, info);
            }
        });
    }

    /**
     * Synchronous album-level check: the album JSON's "size" in megabytes, converted to bytes,
     * must be strictly smaller than the free space. For example, "size" 100 needs more than
     * 104,857,600 free bytes. If "size" is missing, size is 0, so any nonzero free space passes.
     */
    private static boolean checkFreeSpaceForAlbum(File file, JSONObject jso) {
        long size = 0;
        try {
            //默认单位M
            size = jso.getLong("size") * 1024 * 1024;
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        long minFreeSpace = file.getFreeSpace();
        Log.i("DingFanOptionMenuUtil", "checkFreeSpzce albumSize : " + size + " bytes"
                + " - " + "freeSpace : " + minFreeSpace + " bytes");
        // Strictly greater: an album whose size exactly equals the free space is rejected.
        return minFreeSpace > size;
    }

    /**
     * 歌单选项菜单处理动作
     */
    private static void optionPlaylistMenuUtilsHandled(final Context context, String item, List<PlaylistInfo.MusicListItem> playlist, int position) {

        // Playlist-track handler working on MusicListItem objects rather than JSON. It mirrors the
        // search handler's rows, but calls the helper's MusicListItem overloads.
        if (item.equals(context.getResources().getString(R.string.addAllSongToMyDown))) {
            File file = new File(OnlineDownLoadSong.getDownloadPath(context));
            if (!file.exists()) {
                ToastTool.setToast(context, NameString.getResoucesString(context, R.string.not_set_download_path));
                return;
            }
            // The track fetched during the free-space check is passed on as result, so the
            // download uses the server's track JSON together with the list item.
            checkFreeSpaceForPlaylistAudio(file, playlist.get(position), position, new MemberCenterUtils.ResponseInterface() {
                @Override
                public void success(Object result, int requestcode, int index) {
                    // The cast is safe here because checkFreeSpaceForPlaylistAudio only calls
                    // success with a non-null JSONObject.
                    OnlineAlbumInfoHelper.getInstance().downloadPlaylistSong(context, playlist.get(position), (JSONObject) result);
                }

                @Override
                public void onError(int errorCode, Object info) {
                    if (errorCode == FAILED_TYPE_INSUFFICIENT_SPACE) {
                        ToastTool.showToast(context, context.getResources().getString(R.string.memberCenter_space_sufficient));
                    } else {
                        ToastTool.showToast(context, context.getResources().getString(R.string.no_network));
                    }
                }
            });

        } else if (item.equals(context.getResources().getString(R.string.AddToMyPlayList))) {

            addToPlaylist(context, playlist.get(position));
        } else if (item.equals(context.getResources().getString(R.string.song_info))) {
            OnlineAlbumInfoHelper.getInstance().showOnlineSongInfo(context, playlist.get(position));
        } else if (item.equals(context.getResources().getString(R.string.detail_add_to_collection))) {
            OnlineAlbumInfoHelper.getInstance().addPlaylistToCollection(context, playlist.get(position));
        } else if (item.equals(context.getResources().getString(R.string.detail_add_to_songlist))) {
            OnlineAlbumInfoHelper.getInstance().addPlaylistToCustomSongList(context, playlist.get(position));
        } else if (item.equals(context.getResources().getString(R.string.go_to_album))) {

            startPlaylistAlbumActivity(context, playlist.get(position));

        }
    }

    private static void checkFreeSpaceForPlaylistAudio(File file, PlaylistInfo.MusicListItem playlist
            , int position, MemberCenterUtils.ResponseInterface responseInterface) {

        // Despite its name, the playlist parameter is a single MusicListItem, and its id() is the
        // track id sent to getTrack. Results are handled as in checkFreeSpaceForAudio: null goes
        // to onError, the size is converted from megabytes to bytes, and free space >= size counts
        // as enough.
        MemberCenterUtils.getTrack(playlist.id(), new MemberCenterUtils.ResponseInterface() {
            @Override
            public void success(Object result, int requestcode, int position) {

                if (result == null) {
                    responseInterface.onError(requestcode, result);
                    return;
                }
                JSONObject jso = (JSONObject) result;
                long minFreeSpace = file.getFreeSpace();
                long size = 0;
                try {
                    //默认单位M
                    size = jso.getLong("size") * 1024 * 1024;
                    Log.i("DingFanOptionMenuUtil", "checkFreeSpzce fileSize : " + size + " bytes"
                            + " - " + "freeSpace : " + minFreeSpace + " bytes");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                if (minFreeSpace >= size) {
                    responseInterface.success(result, requestcode, position);
                } else {
                    responseInterface.onError(FAILED_TYPE_INSUFFICIENT_SPACE, result);
                }
            }

            @Override
            public void onError(int errorCode, Object info) {
                responseInterface.onError(errorCode, info);
            }
        });
    }
}
