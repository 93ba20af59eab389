/*
 * Builds and drives the option menus for online tracks, cards and collection entries.
 * buildMenuItems turns a menu type into localized labels, the setup methods bind those labels to a
 * list dialog, and the handle*Action methods dispatch by comparing the chosen label with the same
 * string resources. Remote requests go through TidalManager callbacks and are bracketed by
 * showLoading and dismissLoading on one static loading dialog. On success they post a StringHolder
 * on EventBus naming the changed collection. Adding to a remote playlist fetches the user's
 * playlists, lets the user pick or create one, reads that playlist's etag, then adds the item.
 */
package app.tidal.ui;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.annotation.NonNull;
import app.dialog.CommonDialog;
import app.dialog.TipDialog;
import app.event.IndexedItem;
import com.zalvira.music.onlinesource.tidal.uibean.CardUIBean;
import app.online.model.PlaylistBean;
import app.tidal.IdNamePair;
import app.tidal.ResultCallback;
import app.tidal.request.StringHolder;
import app.ui.adapters.PlaylistAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalvira.music.onlinesource.tidal.TidalPlaylistInfoActivity;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListTool;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalArtistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavArtistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistInfoBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalTrackListBean;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.xmodule.IXModule;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.NextToPlayManager;
import com.zalvira.music.tools.StringUtilities;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import com.zalvira.music.R;

/**
 * Every member is static, so the dialog, adapter and id fields below are shared by all callers and
 * screens, and each new call overwrites what an earlier one stored.
 */
public class TidalOptionMenuUtil {
    public static final String LOG_TAG = "TidalOptionMenuUtil";
    public static final int MENU_TYPE_NONE = -1001;
    /**
     * These numbered types are keys into buildMenuItems. Types 1 and 10 produce the same items,
     * and so do types 7 and 11.
     */
    public static final int MENU_TYPE_1 = 1;
    public static final int MENU_TYPE_2 = 2;
    public static final int MENU_TYPE_3 = 3;
    public static final int MENU_TYPE_4 = 4;
    public static final int MENU_TYPE_5 = 5;
    public static final int MENU_TYPE_6 = 6;
    public static final int MENU_TYPE_7 = 7;
    public static final int MENU_TYPE_8 = 8;
    public static final int MENU_TYPE_9 = 9;
    public static final int MENU_TYPE_10 = 10;
    public static final int MENU_TYPE_11 = 11;

    /**
     * Kept so onConfigChanged can find a showing credits dialog and rebuild it for
     * contributorsAudioInfo.
     */
    public static CommonDialog contributorsDialog;
    public static TidalAudioInfo contributorsAudioInfo;
    /**
     * Checked by showPlaylistPickerDialog so that a second picker is not opened while one is
     * showing.
     */
    public static CommonDialog playlistDialog;
    /**
     * One shared spinner: showLoading reuses it while it is showing and dismissLoading clears it.
     * When requests overlap, the first dismiss hides the spinner for all of them.
     */
    public static Dialog loadingDialog;
    /**
     * Points at the adapter of the most recently built playlist picker.
     */
    public static Adapter playlistAdapter;
    /**
     * Set by showMediaListMenuForPlaylist and read when a track is removed from that playlist. It
     * is never reset when the menu closes.
     */
    public static String currentPlaylistId;

    public interface ResultListener {
        void onResult(boolean result);
    }
    /**
     * Opens the name-entry dialog for a new remote playlist that will receive itemId. The soft
     * keyboard is forced visible, and focus is requested 500 ms later on the main looper, so it
     * runs after show() below has returned.
     */
    public static void showCreatePlaylistDialog(Context context, TidalManager.ItemId itemId) {
        CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.dialog_content_create_playlist);
        EditText editText = (EditText) dialog.getCustomView().findViewById(R.id.edittext);
        setupCreatePlaylistDialog(context, dialog, itemId, editText);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(() -> requestEditFocus(editText), 500);
        dialog.show();
    }

    /**
     * Wires the character counter, the 20-character limit and the two buttons: the dialog's
     * secondText view cancels and its firstText view submits the name.
     */
    public static void setupCreatePlaylistDialog(Context context, CommonDialog dialog, TidalManager.ItemId itemId, EditText editText) {
        editText.setHint(NameString.getResoucesString(context, R.string.input_songlist_name));
        TextView todoTextView = (TextView)dialog.getCustomView().findViewById(R.id.tv_currentcount);
        // Shown as the maximum. It matches the 20 passed to limitPlaylistName and the toast
        // threshold below, so the three must change together.
        int cnt = 20;
        TextView maxText = (TextView)dialog.getCustomView().findViewById(R.id.tv_maxcount);
        String maxName = "" + cnt;
        maxText.setText(maxName);
        dialog.titleView.setText(context.getResources().getString(R.string.new_add_songlist));
        final View thirdText = dialog.secondText;
        final View secondText = dialog.firstText;
        editText.addTextChangedListener(new android.text.TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // limitPlaylistName may call setText, which re-enters this watcher. On
                        // that second pass the text is already clean, so nothing changes and the
                        // recursion stops. The counter then shows the resulting length.
                        limitPlaylistName(editText, 20);
                        todoTextView.setText(editText.getText().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses >=, so any edit that leaves exactly 20 characters also shows the too-long
                // toast.
                if(s.toString().length()>=20)
                    {
                        ToastTool.showToast(context, R.string.file_rename_too_long);
                    }
            }
        });
        thirdText.setOnClickListener(view -> cancelDialog(dialog, view));
        secondText.setOnClickListener(view -> createPlaylistFromInput(editText, context, itemId, dialog, view));
    }
    public static void cancelDialog(CommonDialog dialog, View view1) {
        dialog.cancel();
    }

    /**
     * Validates before any network call: an empty name or one containing emoji shows a toast and
     * leaves the dialog open. A valid name shows the loading dialog and asks TidalManager to
     * create the playlist. AddItemsAfterCreateCallback then adds itemId and closes this dialog.
     */
    public static void createPlaylistFromInput(EditText editText, Context context, TidalManager.ItemId itemId, CommonDialog dialog, View view) {
        String nameString = editText.getText().toString();
        if(TextUtils.isEmpty(nameString)) {
            ToastTool.showToast(context, context.getResources().getString(R.string.input_songlist_name));
        } else if(StringUtilities.containsEmoji(nameString)) {
            ToastTool.showToast(context, context.getResources().getString(R.string.play_list_name_erorr));
        } else {
            showLoading(context);
            TidalManager.getInstance().createNewPlaylist(nameString, "",new AddItemsAfterCreateCallback(itemId,context,dialog));
        }
    }
    /**
     * Adds the given AudioInfo items to a Playlist chosen in AudioOptionTool's dialog. Row 0 there
     * creates a new playlist, so existing playlists sit at position - 1; for example, tapping row
     * 3 adds to from.get(2). context is cast to Activity for the weak reference, so it must be an
     * Activity.
     */
    public static void showAddToPlaylistDialog(final Context context, final List<AudioInfo> audioInfos) {
        AudioOptionTool.getInstance().showPlaylistContentDialog(context, new AudioOptionTool.ToDoAdd() {
            @Override
            public void toDoAdd(int position, List<Playlist> from) {
                if (position == 0) {
                    AudioOptionTool.showCreatePlaylistDialog(context, new AudioOptionTool.AddToPlaylistOfCreate() {

                        @Override
                        public void onError() {
                            ToastTool.showToast(context, context.getString(R.string.fail_add_song));
                        }

                        @Override
                        public void onSuccess(Playlist playlist) {
                            // The newly created playlist receives the same items and callback as
                            // an existing one would.
                            addAudioToPlaylist(playlist, audioInfos, new AudioOptionTool.AddAudioToPlaylistCallBack(new WeakReference<Activity>((Activity) context)));
                        }
                    }, true, true);
                } else {
                    addAudioToPlaylist(from.get(position - 1), audioInfos, new AudioOptionTool.AddAudioToPlaylistCallBack(new WeakReference<Activity>((Activity) context)));
                }
            }
        });
    }
    public static void addAudioToPlaylist(Playlist playlist, final List<AudioInfo> audioInfos, final IContentProviderRealize.AddToPlaylistCallBack callBack) {
        addAudioInfoToPlaylist(playlist, audioInfos, callBack);
    }
    /**
     * Runs playlist.addAudioInfoList on the io scheduler and hands its integer result to callBack
     * on the main thread. A null or empty list short-circuits with -2, synchronously and without
     * touching the playlist.
     */
    public static void addAudioInfoToPlaylist(final Playlist playlist, final List<AudioInfo> audioInfos, final IContentProviderRealize.AddToPlaylistCallBack callBack) {
        if (audioInfos == null || audioInfos.size() == 0) {
            callBack.callback(-2);
            return;
        }
        Observable.just(audioInfos).map(new Function<List<AudioInfo>, Integer>() {
            @Override
            public Integer apply(@NonNull List<AudioInfo> audioInfos) throws Exception {
                return playlist.addAudioInfoList(audioInfos);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                // 注意这里是异步获取数据后再回调
                callBack.callback(integer);
            }
        });
    }

    /**
     * Maps a menu type to labels in display order. The handlers match a chosen label with equals
     * against the same resources, so each label needs a matching branch in the handler its dialog
     * uses, and no two actions may share a string. For example, MENU_TYPE_3 yields two entries:
     * add to remote playlist, then add to favourites.
     */
    public static List<String> buildMenuItems(Context context, int menuType) {
        List<String> menuItems = new ArrayList<>();
        IXModule player = PlayerManager.getInstance().currentPlayer();
        boolean is3rdParty = player != null && player.myId().equals(TelroTraPlayer.MY_ID);

        // Any other value, including MENU_TYPE_NONE, matches no case and returns an empty list.
        switch (menuType) {
            case MENU_TYPE_1:
            case MENU_TYPE_10:
                menuItems.add(context.getResources().getString(R.string.add_to_next_play));
                menuItems.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                menuItems.add(context.getResources().getString(R.string.add_to_songlist));
                menuItems.add(context.getResources().getString(R.string.add_to_tidal_songlist));
                menuItems.add(context.getResources().getString(R.string.add_to_tidal_collection));
                menuItems.add(context.getString(R.string.songinformation));
                menuItems.add(context.getResources().getString(R.string.tidal_credit_info));
                break;
            case MENU_TYPE_2:
                menuItems.add(context.getResources().getString(R.string.add_to_songlist));
                menuItems.add(context.getString(R.string.songinformation));
                menuItems.add(context.getResources().getString(R.string.tidal_credit_info));
                break;
            case MENU_TYPE_3:
                menuItems.add(context.getResources().getString(R.string.add_to_tidal_songlist));
                menuItems.add(context.getResources().getString(R.string.add_to_tidal_collection));
                break;
            case MENU_TYPE_4:
                menuItems.add(context.getResources().getString(R.string.add_to_tidal_collection));
                break;
            case MENU_TYPE_5:
                menuItems.add(context.getResources().getString(R.string.add_to_next_play));
                menuItems.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                menuItems.add(context.getResources().getString(R.string.add_to_songlist));
                menuItems.add(context.getResources().getString(R.string.add_to_tidal_songlist));
                menuItems.add(context.getResources().getString(R.string.remove_to_tidal_collection));
                menuItems.add(context.getString(R.string.songinformation));
                menuItems.add(context.getResources().getString(R.string.tidal_credit_info));
                break;
            case MENU_TYPE_6:
                menuItems.add(context.getResources().getString(R.string.add_to_tidal_songlist));
                menuItems.add(context.getResources().getString(R.string.remove_to_tidal_collection));
                break;
            case MENU_TYPE_7:
                menuItems.add(context.getResources().getString(R.string.remove_to_tidal_collection));
                break;
            // The rename entry reaches showPlaylistMenu through handleCollectionMenuAction.
            case MENU_TYPE_8:
                menuItems.add(context.getResources().getString(R.string.rename));
                menuItems.add(context.getResources().getString(R.string.remove_to_tidal_collection));
                break;
            // This is the only type that offers delete-from-playlist. That action reads
            // currentPlaylistId, so the menu should be opened through
            // showMediaListMenuForPlaylist.
            case MENU_TYPE_9:
                menuItems.add(context.getResources().getString(R.string.add_to_next_play));
                menuItems.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                menuItems.add(context.getResources().getString(R.string.add_to_songlist));
                menuItems.add(context.getResources().getString(R.string.add_to_tidal_songlist));
                menuItems.add(context.getResources().getString(R.string.add_to_tidal_collection));
                menuItems.add(context.getResources().getString(R.string.deletefromplaylist));
                menuItems.add(context.getString(R.string.songinformation));
                menuItems.add(context.getResources().getString(R.string.tidal_credit_info));
                break;
            case MENU_TYPE_11:
                menuItems.add(context.getResources().getString(R.string.remove_to_tidal_collection));
                break;
        }
        return menuItems;
    }
    /**
     * No bounds check is made, so index must be valid for mediaList.
     */
    public static String getDisplayName(MediaList<AudioInfo> mediaList, int index) {
        return mediaList.get(index).displayName();
    }

    /**
     * After a configuration change, a showing credits dialog is dismissed and
     * showContributorsDialog is called again with the saved track. That refetches the credits and
     * builds the dialog with the new context.
     */
    public static void onConfigChanged(Configuration newConfig, Context context) {
        AudioOptionTool.onConfigurationChanged(newConfig, context);
        //contributors dialog
        Dialog dialog = getContributorsDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            showContributorsDialog(context, contributorsAudioInfo);
        }
    }

    public static CommonDialog getContributorsDialog() {
        return contributorsDialog;
    }

    /**
     * Shortcut that opens the full track menu, MENU_TYPE_1.
     */
    public static void showTrackMenu(Context context, MediaList mediaList, int index) {
        showMediaListMenu(context, MENU_TYPE_1, mediaList, index);
    }

    /**
     * Does nothing while batch selection mode is on. Otherwise it builds a pop-up list dialog
     * whose rows come from menuType and act on mediaList at index.
     */
    public static void showMediaListMenu(Context context, int menuType, MediaList mediaList, int index) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.dialog_listview_3);
        dialog.setCanceledOnTouchOutside(true);
        setupMediaListDialog(context, dialog, menuType, mediaList, index);
        dialog.show();
    }

    /**
     * Same as showMediaListMenu, but it first records playlistId for the delete action. The id is
     * stored even when batch mode makes the method return early.
     */
    public static void showMediaListMenuForPlaylist(Context context, int menuType, MediaList mediaList, int index, String playlistId) {
        currentPlaylistId = playlistId;
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.dialog_listview_3);
        dialog.setCanceledOnTouchOutside(true);
        setupMediaListDialog(context, dialog, menuType, mediaList, index);
        dialog.show();
    }

    /**
     * Collection-list variant: the rows are OnlineTrack entries, and the chosen label goes to
     * handleCollectionMenuAction.
     */
    public static void showCollectionMenu(Context context, int menuType, List<OnlineTrack> list, int index) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.dialog_listview_3);
        dialog.setCanceledOnTouchOutside(true);
        setupCollectionDialog(context, dialog, menuType, list, index);
        dialog.show();
    }

    /**
     * The click lambda captures menuItems, so the clicked position indexes the same list the
     * adapter shows. The dialog is dismissed once the action has been started, not when it
     * completes.
     */
    public static void setupCollectionDialog(Context context, CommonDialog dialog, int menuType, List<OnlineTrack> list, int index) {
        List<String> menuItems = buildMenuItems(context, menuType);
        ListView listView = dialog.getCustomView().findViewById(R.id.dialog_listview);
        TextView titleView = dialog.titleView;
        titleView.setText(list.get(index).getTitle());
        listView.setAdapter(new DialogAdapter(context, menuItems, false, true));
        listView.setOnItemClickListener((parent, view, position, id) -> handleCollectionItemSelected(menuItems, context, list, index, dialog, parent, view, position, id));
    }

    public static void handleCollectionItemSelected(List<String> menuItems, Context context, List<OnlineTrack> list, int index, CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        handleCollectionMenuAction(context, menuItems.get(position), list, index);
        dialog.dismiss();
    }

    /**
     * Same binding as setupCollectionDialog, titled with the row's displayName and dispatching to
     * handleMediaMenuAction.
     */
    public static void setupMediaListDialog(Context context, CommonDialog dialog, int menuType, MediaList mediaList, int index) {
        List<String> menuItems = buildMenuItems(context, menuType);
        ListView listView = dialog.getCustomView().findViewById(R.id.dialog_listview);
        TextView titleView = dialog.titleView;
        titleView.setText(getDisplayName(mediaList, index));
        listView.setAdapter(new DialogAdapter(context, menuItems, false, true));
        listView.setOnItemClickListener((parent, view, position, id) -> handleMediaListItemSelected(menuItems, context, mediaList, index, dialog, parent, view, position, id));
    }

    /**
     * Card menu for browse pages; setupItemDialog uses MENU_TYPE_3 unconditionally.
     */
    public static void showItemMenu(Context context, CardUIBean item) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.dialog_listview_3);
        dialog.setCanceledOnTouchOutside(true);
        setupItemDialog(context, dialog, item);
        dialog.show();
    }

    public static void setupItemDialog(Context context, CommonDialog dialog, CardUIBean item) {
        List<String> menuItems = buildMenuItems(context, MENU_TYPE_3);
        ListView listView = dialog.getCustomView().findViewById(R.id.dialog_listview);
        TextView titleView = dialog.titleView;
        titleView.setText(item.getPrimaryName());
        listView.setAdapter(new DialogAdapter(context, menuItems, false, true));
        listView.setOnItemClickListener((parent, view, position, id) -> handleItemSelected(menuItems, context, item, dialog, parent, view, position, id));
    }

    /**
     * Builds the rename dialog, but shows it only for favourite-playlist entries. For any other
     * OnlineTrack, nothing is displayed.
     */
    public static void showPlaylistMenu(Context context, List<OnlineTrack> list, int index) {
        CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.dialog_content_create_playlist);
        OnlineTrack playlist = list.get(index);
        if (playlist instanceof TidalFavPlaylistListBean.ItemsBean) {
            showRenamePlaylistDialog(context, dialog, playlist);
            dialog.show();
        }
    }

    public static void handleItemSelected(List<String> menuItems, Context context, CardUIBean item, CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        handleItemMenuAction(context, menuItems.get(position), item);
        dialog.dismiss();
    }

    /**
     * Pre-fills the current title with the cursor at its end and the counter already showing its
     * length. Here the length limit comes from AudioOptionTool.onEditTextTextChange, and the
     * secondText view closes while the firstText view confirms.
     */
    public static void showRenamePlaylistDialog(Context context, CommonDialog dialog, OnlineTrack playlist) {
        TidalFavPlaylistListBean.ItemsBean item = (TidalFavPlaylistListBean.ItemsBean) playlist;
        EditText editText = dialog.getCustomView().findViewById(R.id.edittext);
        String playlistName = item.getPlaylist().getTitle();
        editText.setText(playlistName);
        editText.setSelection(editText.length());
        editText.setHint(context.getResources().getString(R.string.input_songlist_name));
        TextView todoTextView = dialog.getCustomView().findViewById(R.id.tv_currentcount);
        int cnt = 20;
        TextView maxText = dialog.getCustomView().findViewById(R.id.tv_maxcount);
        todoTextView.setText(editText.getText().length() + "");
        String maxName = "" + cnt;
        maxText.setText(maxName);
        dialog.titleView.setText(context.getResources().getString(R.string.rename));
        final View secondText = dialog.secondText;
        final View firstText = dialog.firstText;
        editText.addTextChangedListener(new android.text.TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AudioOptionTool.onEditTextTextChange(editText, 20);
                todoTextView.setText(editText.getText().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length()>=20){
                    ToastTool.setToast(context, context.getResources().getString(R.string.file_rename_too_long));
                }
            }
        });
        secondText.setOnClickListener(v -> closeDialog(dialog, v));
        firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if(TextUtils.isEmpty(content)) {
                    ToastTool.setToast(context, context.getResources().getString(R.string.input_songlist_name));
                    return;
                }
                // An unchanged name skips the request and just closes the dialog. A changed name
                // is sent with the entry's content id, and a sticky playlists refresh is posted on
                // success.
                if (!content.equals(playlistName)) {
                    showLoading(context);
                    TidalManager.getInstance().reNamePlaylist(item.getContentId(), content, "", new ResultCallback<IdNamePair>() {
                        @Override
                        public void onSuccess(IdNamePair result) {
                            dismissLoading();
                            EventBus.getDefault().postSticky(new StringHolder("playlists"));
                        }

                        @Override
                        public void onError(Throwable ex) {
                            dismissLoading();
                        }
                    });
                }
                // Dismissed immediately rather than after the rename returns; the loading dialog
                // stays up until the callback runs.
                dialog.dismiss();
            }
        });
    }

    /**
     * Does nothing while a loading dialog is already showing. Otherwise a new, non-cancelable
     * dialog replaces any hidden one, so the user cannot back out of a pending request. Every
     * success and error path that relies on it has to call dismissLoading.
     */
    public static void showLoading(Context context) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = null;
        loadingDialog = TipDialog.createLoadingDialog(context, context.getString(R.string.waiting));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Can be called when nothing is showing. It always clears the field, so the next showLoading
     * builds a fresh dialog for its own context.
     */
    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public static String getCurrentPlaylistId() {
        return currentPlaylistId;

    }

    public static void closeDialog(CommonDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Dispatches a collection label. For removal, the favourites category comes from the entry's
     * class: a favourite album gives albums, an artist item gives artists, and a favourite
     * playlist gives playlists. Any other class is logged and nothing is removed.
     */
    public static void handleCollectionMenuAction(Context context, String action, List<OnlineTrack> list, int index) {
        if (action.equals(context.getResources().getString(R.string.remove_to_tidal_collection))) {
            OnlineTrack onlineTrack = list.get(index);
            String type;
            if (onlineTrack instanceof TidalFavAlbumListBean.ItemsBean) {
                type = "albums";
            } else if (onlineTrack instanceof TidalFavArtistListBean.ItemsBean.ItemBean) {
                type = "artists";
            } else if (onlineTrack instanceof TidalFavPlaylistListBean.ItemsBean) {
                type = "playlists";
            } else {
                Log.e(LOG_TAG, "removeItemFromCollection: " + onlineTrack.getClass());
                return;
            }
            removeFromCollection(context, list.get(index),  type);
        } else if (action.equals(context.getResources().getString(R.string.add_to_tidal_songlist))) {
            OnlineTrack track = list.get(index);
            TidalManager.ItemId itemId;
            // Entries already typed TRACK, EDITORIAL, ALBUM or ARTIST keep that tag. Others get
            // one from their bean class; for example, a TidalTrackListBean.ItemsBean with a null
            // type becomes ItemId(contentId, "TRACK"). Unknown classes show a failure toast that
            // includes the type.
            if (!"TRACK".equals(track.getType())
                && !"EDITORIAL".equals(track.getType())
                && !"ALBUM".equals(track.getType())
                && !"ARTIST".equals(track.getType())) {
                if (track instanceof TidalAlbumListBean.ItemsBean) {
                    itemId = new TidalManager.ItemId(track.getContentId(), "ALBUM");
                } else if (track instanceof TidalPlaylistInfoBean) {
                    itemId = new TidalManager.ItemId(track.getContentId(), "EDITORIAL");
                } else if (track instanceof TidalTrackListBean.ItemsBean) {
                    itemId = new TidalManager.ItemId(track.getContentId(), "TRACK");
                } else {
                    ToastTool.showToast(context, context.getString(R.string.fail_add_song) + " " + track.getType());
                    return;
                }
            } else {
                itemId = new TidalManager.ItemId(track.getContentId(), track.getType());
            }
            showCreatedPlaylists(context, itemId);
        } else if (action.equals(context.getResources().getString(R.string.add_to_tidal_collection))) {
            addToFavorites(context, list.get(index));
        } else if (action.equals(context.getResources().getString(R.string.rename))) {
            showPlaylistMenu(context, list, index);
        }
    }

    /**
     * Albums and artists are removed from favourites by category and content id. Playlists split:
     * a public playlist is removed from favourites, while a non-public one goes through
     * removeCustomPlaylist. On success, the same category string is posted sticky so subscribers
     * can tell which collection changed.
     */
    public static void removeFromCollection(Context context,OnlineTrack track, String type) {
        showLoading(context);
        ResultCallback callback = new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                dismissLoading();
                ToastTool.showToast(context, context.getResources().getString(R.string.delete_success));
                EventBus.getDefault().postSticky(new StringHolder(type));
            }

            @Override
            public void onError(Throwable ex) {
                dismissLoading();
                ToastTool.showToast(context, context.getResources().getString(R.string.delete_faile));
            }
        };
        if("albums".equals(type)) {
            TidalManager.getInstance().removeFavInfo(type, track.getContentId(), callback);
        } else if("artists".equals(type)) {
            TidalManager.getInstance().removeFavInfo(type, track.getContentId(), callback);
        } else if("playlists".equals(type)) {
            // handleCollectionMenuAction sets playlists only for
            // TidalFavPlaylistListBean.ItemsBean, so this cast holds for that caller.
            TidalFavPlaylistListBean.ItemsBean item = (TidalFavPlaylistListBean.ItemsBean)track;
            if (item.getItem().isPublicPlaylist()) {
                TidalManager.getInstance().removeFavInfo(type, track.getContentId(), callback);
            } else {
                TidalManager.getInstance().removeCustomPlaylist(track.getContentId(), callback);
            }
        } else {
            Log.e(LOG_TAG, "removeItemFromCollection: " + track.getClass());
        }
    }

    /**
     * Two-step removal from the playlist in currentPlaylistId. It first fetches the playlist info
     * for its current etag, then removes the entry with that etag, sending the menu's row index as
     * a string. On success it posts EDITORIAL and playlists non-sticky, so only subscribers
     * registered at that moment receive them.
     */
    public static void removeItemFromPlaylist(Context context, int index) {
        showLoading(context);
        TidalManager.getInstance().getPlaylistInfo(currentPlaylistId, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                try {
                    JSONObject playlistJson = new JSONObject(result.getName());
                    String etag = playlistJson.getString("etag");
                    TidalManager.getInstance().removeItemForUserPlaylist(getCurrentPlaylistId(), etag, String.valueOf(index), new ResultCallback<IdNamePair>() {
                        @Override
                        public void onSuccess(IdNamePair result) {
                            ToastTool.showToast(context, context.getResources().getString(R.string.remove_success));
                            dismissLoading();
                            EventBus.getDefault().post(new StringHolder("EDITORIAL"));
                            EventBus.getDefault().post(new StringHolder("playlists"));
                        }

                        @Override
                        public void onError(Throwable ex) {
                            ToastTool.showToast(context, context.getResources().getString(R.string.remove_fail));
                            dismissLoading();
                        }
                    });

                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable ex) {
                dismissLoading();
            }
        });
    }

    /**
     * Dispatches a media-list label by string equality against resources, tested in this order. A
     * label that matches no branch is only logged.
     */
    public static void handleMediaMenuAction(Context context, String action, MediaList mediaList, int index) {
        if (action.equals(context.getResources().getString(R.string.add_to_songlist))) {
            addSingleToPlaylist(context, mediaList, index);
        } else if (action.equals(context.getResources().getString(R.string.add_all_to_songlist))) {
            addListToPlaylist(context, mediaList, index);
        } else if (action.equals(context.getResources().getString(R.string.songinformation))) {
            AudioOptionTool.showSongInfo(1, context, (AudioInfo) mediaList.get(index));
        } else if (action.equals(context.getResources().getString(R.string.add_to_tidal_collection))) {
            addTrackToFavorites(context, mediaList, index);
        } else if (action.equals(context.getResources().getString(R.string.add_to_next_play))) {
            // MediaListTool resolves the AudioInfo list for the row through its callback, and that
            // list is then queued to play next.
            MediaListTool.getAudioListInMediaList(mediaList, index, new MediaListTool.AudioListCallBack() {
                @Override
                public void callback(List<AudioInfo> list) {
                    addToPlayNext(context, list);
                }
            });
        } else if (action.equals(context.getResources().getString(R.string.remove_to_tidal_collection))) {
            showLoading(context);
            // The row must be a TidalAudioInfo, or the cast throws ClassCastException. Its id
            // field, not itemId, is sent to remove the track from favourites.
            OnlineSourceAudioInfo onlineSourceAudioInfo = (TidalAudioInfo)mediaList.get(index);
            TidalManager.getInstance().removeFavInfo("tracks", onlineSourceAudioInfo.id, new ResultCallback<IdNamePair>() {
                @Override
                public void onSuccess(IdNamePair result) {
                    dismissLoading();
                    ToastTool.showToast(context, context.getResources().getString(R.string.delete_success));
                    EventBus.getDefault().postSticky(new StringHolder("tracks"));
                }

                @Override
                public void onError(Throwable ex) {
                    dismissLoading();
                    ToastTool.showToast(context, context.getResources().getString(R.string.delete_faile));
                }
            });
        } else if (action.equals(context.getResources().getString(R.string.add_to_waitplay_songlist))) {
            MediaListTool.getAudioListInMediaList(mediaList, index, new MediaListTool.AudioListCallBack() {
                @Override
                public void callback(List<AudioInfo> list) {
                    addToPlayQueue(context, list);
                }
            });
        } else if (action.equals(context.getResources().getString(R.string.add_to_tidal_songlist))) {
            addTrackToPlaylist(context, mediaList, index);
        } else if (action.equals(context.getResources().getString(R.string.deletefromplaylist))) {
            removeItemFromPlaylist(context, index);
        } else if (action.equals(context.getResources().getString(R.string.show_album_info))) {
            openAlbumInfo(context, mediaList, index);
        } else if (action.equals(context.getResources().getString(R.string.tidal_credit_info))) {
            showContributorsForItem(context, mediaList, index);
        } else {
            Log.e(LOG_TAG, "optionMenuUtilsHandled: " + action);
        }
    }

    /**
     * Fetches the user's created playlists, then opens the picker for this row as a TRACK item
     * built from its itemId. The row is read only after the fetch returns, so mediaList must still
     * hold it at that index.
     */
    public static void addTrackToPlaylist(Context context, MediaList mediaList, int index) {
        showLoading(context);
        TidalManager.getInstance().getCreatedPlaylist( new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                // The playlist list arrives as JSON in the result's name and is parsed with
                // fastjson into the bean the picker displays.
                TidalPlaylistListBean tidalPlaylistListBean = JSON.parseObject(result.getName(), TidalPlaylistListBean.class);
                dismissLoading();
                TidalAudioInfo tidalAudioInfo = (TidalAudioInfo) mediaList.get(index);
                TidalManager.ItemId itemId = new TidalManager.ItemId(tidalAudioInfo.itemId, "TRACK");
                showPlaylistPicker(context, itemId, tidalPlaylistListBean);
            }

            @Override
            public void onError(Throwable ex) {
                dismissLoading();
            }
        });
    }

    /**
     * Appends the list to the queue from JiShiHouBo.get() off the main thread, then reports on the
     * main thread. A positive count shows a toast with the number added, zero shows the
     * song_has_exit toast, and a negative count shows the unknown-error toast.
     */
    public static void addToPlayQueue(Context context, List<AudioInfo> list) {
        Observable.just(list).map(new Function<List<AudioInfo>, Integer>() {
            @Override
            public Integer apply(@NonNull List<AudioInfo> audioInfos) throws Exception {
                return JiShiHouBo.get().addAudioInfoList(audioInfos);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
            public void accept(@NonNull Integer integer) throws Exception {
                if (integer > 0) {
                    ToastTool.showToast(context, String.format(context.getString(R.string.success_add_song), integer));
                    // When playback is stopped and nothing is loaded, the last queue entry starts;
                    // for example, a queue of 5 calls playIndex(4).
                    if (SydaVik.getInstance().getState() == MediaPlayer.PlayerState.STOP
                            && PlayerManager.getInstance().currentPlayingAudio() == null) {
                        JiShiHouBo.get().playIndex(JiShiHouBo.get().size() - 1);
                    }
                } else if (integer == 0) {
                    ToastTool.showToast(context, context.getString(R.string.song_has_exit));
                } else {
                    ToastTool.showToast(context, context.getString(R.string.unknow_error));
                }
            }
        });
    }

    // Inserts the songs right after the one that is playing now
    public static void addToPlayNext(Context context, List<AudioInfo> audioInfos) {
        // The current audio is read once on the calling thread, before the background work.
        // currentPlayer() is dereferenced with no null check, so a current player must exist.
        AudioInfo currentAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        Dialog dialog = TipDialog.createLoadingDialog(context, context.getString(R.string.add_next_play_tip));
        // The progress dialog appears only for more than 100 items and only when the context is an
        // Activity. The result handler dismisses it only if it is showing.
        if (context instanceof Activity && audioInfos.size() > 100) {
            dialog.show();
        }
        Observable.just(audioInfos).map(new Function<List<AudioInfo>, Integer>() {
            @Override
            public Integer apply(@NonNull List<AudioInfo> list) throws Exception {
                Playlist playlist = JiShiHouBo.get();
                // Inserts one past the queue's current position when the queue is non-empty and
                // something is playing, otherwise at 0. For example, a queue of 10 at position 3
                // inserts at 4.
                int position = playlist.size() > 0 && currentAudio != null ? playlist.getPosition() + 1 : 0;
                // NextToPlayManager receives the list before insertOrMoveAll places it, and the
                // returned count drives the toasts below.
                NextToPlayManager.getInstance().add(list);
                return JiShiHouBo.insertOrMoveAll(list, position);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
            public void accept(@NonNull Integer integer) throws Exception {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (integer > 0) {
                    ToastTool.showToast(context, String.format(context.getString(R.string.success_add_song), integer));
                    // Starts index 0 when playback is stopped and nothing was playing before the
                    // call; that is exactly where the batch was inserted, because position was 0.
                    if (SydaVik.getInstance().getState() == MediaPlayer.PlayerState.STOP && currentAudio == null) {
                        JiShiHouBo.get().playIndex(0);
                    }
                } else if (integer == 0) {
                    // When zero items were added: a single track that is the one playing shows
                    // error_audio_playing, a single other track while something plays returns with
                    // no toast, and every other case shows the unknown-error toast.
                    if (audioInfos.size() == 1 && currentAudio != null) {
                        if (audioInfos.get(0).uuid().equals(currentAudio.uuid())) {
                            ToastTool.showToast(context, context.getString(R.string.error_audio_playing));
                        }
                        return;
                    }
                    ToastTool.showToast(context, context.getString(R.string.unknow_error));
                } else {
                    ToastTool.showToast(context, context.getString(R.string.unknow_error));
                }
            }
        });
    }

    /**
     * Wraps the single row in a raw list for the playlist chooser. The element must be an
     * AudioInfo at runtime.
     */
    public static void addSingleToPlaylist(Context context, MediaList mediaList, int index) {
        List songList = new ArrayList<>();
        songList.add(mediaList.get(index));
        showAddToPlaylistDialog(context, songList);

    }

    /**
     * Copies every row of mediaList in order, so a 12-row list offers 12 items to the chooser.
     */
    public static void addListToPlaylist(Context context, MediaList mediaList, int index) {
        List songList = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            songList.add(mediaList.get(i));
        }
        showAddToPlaylistDialog(context, songList);
    }

    /**
     * The row must be a TidalAudioInfo for the credits request.
     */
    public static void showContributorsForItem(Context context, MediaList mediaList, int index) {
        TidalAudioInfo tidalAudioInfo = (TidalAudioInfo) mediaList.get(index);
        showContributorsDialog(context, tidalAudioInfo);
    }

    /**
     * The album id meta goes through String.valueOf, so a missing value becomes the text null. The
     * activity is started first and the bean is then posted sticky, so a subscriber that registers
     * after the start still receives it.
     */
    public static void openAlbumInfo(Context context, MediaList mediaList, int index) {
        AudioInfo audioInfo = (AudioInfo) mediaList.get(index);
        String albumId = String.valueOf(audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID));
        Intent intent = new Intent(context, TidalPlaylistInfoActivity.class);
        PlaylistBean bean = new PlaylistBean(
            "ALBUMS",
            0,
            albumId,
            audioInfo.album(),
            (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI),
            "",
            audioInfo.artist(),
            0
        );
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new IndexedItem(40, 39, bean));
    }

    /**
     * Rows that are not TidalAudioInfo are skipped with no feedback, and no loading dialog is
     * shown for this request.
     */
    public static void addTrackToFavorites(Context context, MediaList mediaList, int index) {
        AudioInfo audioInfo = (AudioInfo) mediaList.get(index);
        if (audioInfo instanceof TidalAudioInfo) {
            TidalAudioInfo tidalAudioInfo = (TidalAudioInfo) audioInfo;
            TidalManager.getInstance().addInfoOnFavorite("tracks", tidalAudioInfo.itemId, new ResultCallback<IdNamePair>() {
                @Override
                public void onSuccess(IdNamePair result) {
                    ToastTool.showToast(context, context.getString(R.string.add_success));
                    EventBus.getDefault().postSticky(new StringHolder("tracks"));
                }

                @Override
                public void onError(Throwable ex) {
                    ToastTool.showToast(context, context.getString(R.string.fail_add_song));
                }
            });
        }
    }

    /**
     * getType() is compared against type tags and getContentId() is sent as the id.
     */
    public static void handleItemMenuAction(Context context, String action, CardUIBean item) {
        // Handles labels from the MENU_TYPE_3 card menu; any other label does nothing.
        if (action.equals(context.getResources().getString(R.string.add_to_tidal_collection))) {
            addItemToFavorites(context, item);
        } else if (action.equals(context.getResources().getString(R.string.add_to_tidal_songlist))) {
            TidalManager.ItemId itemId;
            // Cards typed TRACK, EDITORIAL or ALBUM keep their tag. Others fall back to the card's
            // source JSON: a positive albumId makes the card ALBUM, otherwise a non-empty uuid
            // makes it EDITORIAL. For example, a card with an empty type and source {"albumId":42}
            // becomes ItemId(contentId, "ALBUM").
            if (!"TRACK".equals(item.getType())
                && !"EDITORIAL".equals(item.getType())
                && !"ALBUM".equals(item.getType())) {
                if (hasAlbumId(item)) {
                    itemId = new TidalManager.ItemId(item.getContentId(), "ALBUM");
                } else if (hasUuid(item)) {
                    itemId = new TidalManager.ItemId(item.getContentId(), "EDITORIAL");
                } else {
                    ToastTool.showToast(context, context.getString(R.string.fail_add_song) + " " + item.getType());
                    return;
                }
            } else {
                itemId = new TidalManager.ItemId(item.getContentId(), item.getType());
            }
            showCreatedPlaylists(context, itemId);
        }
    }

    /**
     * Parses the source string on every call. A missing or non-numeric albumId, or unparsable
     * JSON, prints the stack trace and returns false.
     */
    public static boolean hasAlbumId(CardUIBean item) {
        try {
            JSONObject jsonObject = new JSONObject(item.getSourceString());
            return jsonObject.getLong("albumId") > 0;
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    /**
     * A missing uuid key or bad JSON prints the trace and returns false, and an empty uuid also
     * returns false.
     */
    public static boolean hasUuid(CardUIBean item) {
        try {
            JSONObject jsonObject = new JSONObject(item.getSourceString());
            return !TextUtils.isEmpty(jsonObject.getString("uuid"));
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    /**
     * Maps a card to a favourites category: ALBUM and a positive albumId give albums, EDITORIAL
     * and a uuid give playlists. On success, that category is posted sticky.
     */
    public static void addItemToFavorites(Context context, CardUIBean item) {
        showLoading(context);
        String type;
        // getType() is dereferenced directly, so it must be non-null. Explicit tags are checked
        // before the JSON fallbacks.
        if (item.getType().equals("ALBUM")) {
            type = "albums";
        } else if (item.getType().equals("EDITORIAL")) {
            type = "playlists";
        } else if (hasAlbumId(item)) {
            type = "albums";
        } else if (hasUuid(item)){
            type = "playlists";
        } else {
            dismissLoading();
            ToastTool.showToast(context, context.getString(R.string.fail_add_song) + " " + item.getType());
            type = "";
        }
        TidalManager.getInstance().addInfoOnFavorite(type, item.getContentId(), new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                ToastTool.showToast(context, context.getString(R.string.add_success));
                dismissLoading();
                EventBus.getDefault().postSticky(new StringHolder(type));
            }

            @Override
            public void onError(Throwable ex) {
                ToastTool.showToast(context, context.getString(R.string.fail_add_song));
                dismissLoading();
            }
        });
    }

    /**
     * Here the type tag or the bean class picks the category. ARTIST-typed entries go to
     * playlists, while TidalArtistListBean items go to artists.
     */
    public static void addToFavorites(final Context context, OnlineTrack onlineTrack) {
        showLoading(context);
        String type;
        if("ALBUM".equals(onlineTrack.getType()) || onlineTrack instanceof TidalAlbumListBean.ItemsBean) {
            type = "albums";
        } else if("EDITORIAL".equals(onlineTrack.getType()) || "ARTIST".equals(onlineTrack.getType()) || onlineTrack instanceof TidalPlaylistInfoBean) {
            type = "playlists";
        } else if(onlineTrack instanceof TidalArtistListBean.ItemsBean) {
            type = "artists";
        } else {
            dismissLoading();
            Log.e(LOG_TAG, "addTidalCollection: " + onlineTrack.getClass());
            type = "";
        }
        // Copied to a single-assignment local, because type is assigned in several branches and
        // the callback has to capture an effectively final variable.
        String collectionType = type;
        // Sends getItemId(), whereas removeFromCollection sends getContentId().
        TidalManager.getInstance().addInfoOnFavorite(type, onlineTrack.getItemId(), new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                ToastTool.showToast(context, context.getString(R.string.add_success));
                dismissLoading();
                EventBus.getDefault().postSticky(new StringHolder(collectionType));
            }

            @Override
            public void onError(Throwable ex) {
                ToastTool.showToast(context, context.getString(R.string.fail_add_song));
                dismissLoading();
            }
        });
    }
    /**
     * First step of adding to a remote playlist. The loading dialog covers fetching the user's
     * created playlists, which then fill the picker; a fetch error is only logged.
     */
    public static void showCreatedPlaylists(Context context, TidalManager.ItemId itemId) {
        showLoading(context);
        TidalManager.getInstance().getCreatedPlaylist( new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                dismissLoading();
                TidalPlaylistListBean tidalPlaylistListBean = JSON.parseObject(result.getName(), TidalPlaylistListBean.class);
                showPlaylistPicker(context, itemId, tidalPlaylistListBean);
            }

            @Override
            public void onError(Throwable ex) {
                Log.e(LOG_TAG, "onError: " + ex.getMessage());
                dismissLoading();
            }
        });
    }

    public static void showPlaylistPicker(Context context, TidalManager.ItemId itemId, TidalPlaylistListBean tidalPlaylistListBean) {
        showPlaylistPickerDialog(context, itemId, tidalPlaylistListBean);
    }

    /**
     * Ignored while a picker is already showing. The row limit is one more than the playlist count
     * to make room for the leading create-new row, so 4 playlists allow 5 rows.
     */
    public static void showPlaylistPickerDialog(Context context, TidalManager.ItemId itemId, TidalPlaylistListBean bean) {
        if (playlistDialog != null && playlistDialog.isShowing()) {
            return;
        }

        playlistDialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        playlistDialog.setCanceledOnTouchOutside(true);
        playlistDialog.setContentLayout(R.layout.dialog_listview_3);
        playlistDialog.setMaxItems(bean.getSize() + 1);
        setupPlaylistPicker(context, playlistDialog, bean, itemId);

        if (playlistDialog != null && !playlistDialog.isShowing()) {
            playlistDialog.show();
        }
    }

    /**
     * Row 0 opens the create dialog for itemId, and any other row adds itemId to an existing
     * playlist. Before addItemsToPlaylist, the chosen playlist is fetched again for its current
     * etag, as the create path also does.
     */
    public static void setupPlaylistPicker(Context context, CommonDialog dialog, TidalPlaylistListBean bean, TidalManager.ItemId itemId) {
        ListView listView = dialog.getCustomView().findViewById(R.id.dialog_listview);
        TextView titleView = dialog.titleView;
        titleView.setText(context.getResources().getString(R.string.add_to_tidal_songlist));
        PlaylistAdapter adapter = new PlaylistAdapter(context);
        // Stored statically, so playlistAdapter always points at the latest picker's adapter.
        playlistAdapter = adapter;
        listView.setAdapter(adapter);
        ((PlaylistAdapter) playlistAdapter).setData(bean);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    showCreatePlaylistDialog(context, itemId);
                } else {
                    showLoading(context);
                    // position - 1 skips the create row, so row 2 targets the second playlist in
                    // bean.
                    final String uuid = bean.getItem(position - 1).getContentId();
                    TidalManager.getInstance().getPlaylistInfo(uuid, new ResultCallback<IdNamePair>() {
                        @Override
                        public void onSuccess(IdNamePair result) {
                            try {
                                JSONObject playlistJson = new JSONObject(result.getName());
                                String etag = playlistJson.getString("etag");
                                TidalManager.getInstance().addItemsToPlaylist(uuid, itemId, etag, new ResultCallback<IdNamePair>() {
                                    @Override
                                    public void onSuccess(IdNamePair result) {
                                        ToastTool.showToast(context, context.getResources().getString(R.string.add_success));
                                        dismissLoading();
                                        EventBus.getDefault().postSticky(new StringHolder("playlists"));
                                    }

                                    @Override
                                    public void onError(Throwable ex) {
                                        ToastTool.showToast(context, context.getResources().getString(R.string.fail_add_song));
                                        dismissLoading();
                                    }
                                });
                            } catch (JSONException e) {
                                HibyMusicSdk.printStackTrace(e);
                                // A JSON failure is routed to this callback's onError, which
                                // dismisses the loading dialog and logs the error.
                                onError(e);
                            }
                        }

                        @Override
                        public void onError(Throwable ex) {
                            dismissLoading();
                            Log.e(LOG_TAG, "onError: " + ex.getMessage());
                        }
                    });
                }
                // The picker closes as soon as any row is tapped; the requests continue under the
                // loading dialog, or the create dialog takes over.
                dialog.cancel();
            }
        });
    }

    public static void handleMediaListItemSelected(List<String> menuItems, Context context, MediaList mediaList, int index, CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        handleMediaMenuAction(context, menuItems.get(position), mediaList, index);
        dialog.dismiss();
    }

    /**
     * Returns quietly for a null context, missing resources or a null track. Otherwise it records
     * the track and a new dialog in the static fields and fetches the credits. The dialog is shown
     * only from the success callback, and only if the context's Activity is not finishing, so the
     * context must be an Activity; an error leaves it unshown.
     */
    public static void showContributorsDialog(final Context context, final TidalAudioInfo tidalAudioInfo) {
        if (context == null) {
            return;
        }
        if (context.getResources() == null) {
            return;
        }
        if (tidalAudioInfo == null) {
            return;
        }
        contributorsAudioInfo = tidalAudioInfo;
        contributorsDialog = new CommonDialog(context, R.style.MyDialogStyle, 97);
        contributorsDialog.setCanceledOnTouchOutside(true);

        contributorsDialog.addContentView(R.layout.dialog_credit_layout);
        contributorsDialog.titleView.setText(NameString.getResoucesString(context, R.string.tidal_credit_info));

        TidalManager.getInstance().getContributors(tidalAudioInfo.itemId, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair object) {
                // oldRole holds the previous row's role, so a role label is made visible only when
                // it differs from the row above. For example, the roles Composer, Composer,
                // Producer show labels on rows 1 and 3.
                String oldRole = "";
                try {
                    JSONObject object1 = new JSONObject(object.getName());
                    String itemsString = object1.getString("items");
                    // The items string taken out with org.json is parsed again with fastjson, and
                    // each element is re-read with org.json below.
                    JSONArray itemsArray = JSON.parseArray(itemsString);
                    // An empty credit list shows a toast and returns before show(), so no dialog
                    // appears.
                    if (itemsArray == null || itemsArray.size() == 0) {
                        ToastTool.showToast(context, context.getResources().getString(R.string.credit_error));
                        return;
                    }
                    // Each credit appends an inflated item view followed by a spacer view to this
                    // layout.
                    LinearLayout linearLayout = getContributorsDialog().getCustomView().findViewById(R.id.credit_layout);
                    for (int i = 0; i < itemsArray.size(); i++) {
                        JSONObject jsonObject = new JSONObject(itemsArray.get(i).toString());
                        View view = LayoutInflater.from(context).inflate(R.layout.dialog_credit_item, null);
                        TextView roleTextView = view.findViewById(R.id.category);
                        TextView nameTextView = view.findViewById(R.id.name);

                        String role = jsonObject.getString("role");
                        String name = jsonObject.getString("name");

                        if (!oldRole.equals(role)) {
                            roleTextView.setVisibility(View.VISIBLE);
                            roleTextView.setText(role);
                            view.findViewById(R.id.item_view).setVisibility(View.VISIBLE);
                            oldRole = role;
                        }
                        nameTextView.setText(name);

                        linearLayout.addView(view);
                        View view1 = new View(context);
                        // The spacer has no content; its 30-pixel top and bottom padding make the
                        // gap between credits.
                        view1.setPadding(0, 30, 0, 30);
                        linearLayout.addView(view1);
                    }
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                if (!getContributorsDialog().isShowing() && !((Activity) context).isFinishing()) {
                    getContributorsDialog().show();
                }
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
    }

    /**
     * A null field is ignored. Otherwise the field is made focusable, focused, and the input
     * method service is asked to show the keyboard.
     */
    public static void showSoftInput2(EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    public static void requestEditFocus(EditText editText) {
        showSoftInput2(editText);
    }

    /**
     * Strips punctuation, truncates to maxLen, and rewrites the text only if that changed
     * anything. The cursor goes one before the old selection end, capped at maxLen and at the new
     * length. For example, typing ! at the end of abc leaves abc with the cursor at 3.
     */
    public static void limitPlaylistName(EditText editText, int maxLen) {
        String editable = editText.getText().toString();
        String str = stripSpecialChars(editable);
        if (str.length() > maxLen) {
            str = str.substring(0, maxLen);
        }
        if (!editable.equals(str)) {
            int selEndIndex = editText.getSelectionEnd() - 1;
            if (selEndIndex > maxLen) {
                selEndIndex = maxLen;
            }
            if (str.length() < selEndIndex) {
                selEndIndex = str.length();
            }
            editText.setText(str);
            editText.setSelection(selEndIndex);
        }
    }

    // Removes ASCII and full-width punctuation from a playlist name
    public static String stripSpecialChars(String str) throws PatternSyntaxException {
        // Each listed character is removed wherever it appears, while letters, digits, spaces and
        // characters such as @, - and _ are kept. For example, My-List (2) becomes My-List 2.
        return Pattern.compile("[`~!$%^&*()+=|{}':;',\\[\\].<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]").matcher(str).replaceAll("");
    }
}
