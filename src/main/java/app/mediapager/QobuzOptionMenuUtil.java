/*
 * Builds the pop-up option menus for online songs, albums, artists, playlists and detail cards,
 * and carries out the option the user taps. Each show method creates a CommonDialog, a setup
 * method fills its list with labels from buildMenuOptions, and the click handler maps the tapped
 * label back to an action by comparing it with the same string resources. Remote actions call
 * QobuzManager with a ResultCallback, wrap the request in the shared static loading dialog
 * (showLoading / dismissLoading) and, on success, post a FavChangedEvent naming the affected
 * collection type. Static fields also carry state between calls: currentPlaylistId must be set by
 * showSongMenuInPlaylist before removeTrackFromPlaylist runs, and currentPlaylistDialog keeps a
 * second playlist picker from opening.
 */
package app.mediapager;

import app.dialog.CommonDialog;
import app.dialog.TipDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.online.adapters.QobuzPlaylistAdapter;
import androidx.annotation.NonNull;
import com.zalvira.music.onlinesource.tidal.uibean.CardUIBean;
import app.online.model.PlaylistBean;
import app.event.IndexedItem;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import app.online.event.FavChangedEvent;
import app.tidal.IdNamePair;
import app.tidal.ResultCallback;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.onlinesource.qobuz.QobuzAlbumInfoActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListTool;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.online.qobuz.QobuzAudioInfo;
import com.zalvira.music.sydavik.online.qobuz.QobuzManager;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzAlbumListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzArtistListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzFavAlbumListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzFavArtistListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.xmodule.IXModule;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.StringUtilities;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import com.zalvira.music.R;

public class QobuzOptionMenuUtil {

    public interface ResultListener {
        void onResult(boolean isSuccess);
    }

    /**
     * Menu types are chosen by callers and read by buildMenuOptions: 1, 9 and 10 give the same six
     * song rows, 5 swaps the add-to-collection row for a remove row, 2 offers only local playlist
     * and info, 3 offers remote playlist and collection adds, 4 only the collection add, 6 and 7
     * mirror 3 and 4 with removal, and 8 is for playlists with an owner-only rename.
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

    public static final int ERROR_CODE_NOT_FOUND = -1001;
    /**
     * Remote playlist whose track menu is open; written only by showSongMenuInPlaylist and read by
     * removeTrackFromPlaylist, so it keeps its last value when a plain song menu is opened
     * afterwards.
     */
    public static String currentPlaylistId;
    public static final String LOG_TAG = "QobuzOptionMenuUtil";
    /**
     * The last playlist picker built by showAddToPlaylistMenu; checked there so that only one
     * picker is on screen at a time.
     */
    public static CommonDialog currentPlaylistDialog;
    /**
     * Adapter of the most recent playlist picker, assigned in setupAddToPlaylistDialog.
     */
    public static Adapter playlistAdapter;
    /**
     * Single loading dialog shared by the requests in this class; showLoading creates or reuses
     * it, and dismissLoading closes it and resets it to null.
     */
    public static Dialog loadingDialog;
    public static final Logger LOG = Logger.getLogger(QobuzOptionMenuUtil.class);


    /**
     * Does nothing in batch mode. menuType selects the option set passed to buildMenuOptions, and
     * position is the row in mediaList used for the title and the chosen action.
     */
    public static void showSongMenu(Context context, int menuType, MediaList mediaList, int position) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.dialog_listview_3);
        dialog.setCanceledOnTouchOutside(true);
        // setupSongMenu looks up dialog_listview in the custom view, so the content layout has to
        // be set before it runs.
        setupSongMenu(context, dialog, menuType, mediaList, position);
        dialog.show();
    }

    public static void showSongMenuInPlaylist(Context context, int menuType, MediaList mediaList, int position, String playlistId) {
        // Stored statically so that removeTrackFromPlaylist, reached later from the menu click,
        // knows which playlist to remove the track from.
        currentPlaylistId = playlistId;
        showSongMenu(context, menuType, mediaList, position);
    }

    public static void showDefaultSongMenu(Context context, MediaList mediaList, int position) {
        // MENU_TYPE_1 gives the full six-option song menu.
        showSongMenu(context, MENU_TYPE_1, mediaList, position);
    }

    public static void showPlaylistItemMenu(Context context, List<OnlineTrack> ali, int i) {
        // Reuses the create-playlist layout for renaming; the edit text and counters it holds are
        // looked up in setupEditPlaylistDialog.
        CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.dialog_content_create_playlist);
        // Only playlist entries get the rename dialog; for any other track type the dialog is
        // built but never shown.
        OnlineTrack onlineTrack = ali.get(i);
        if (onlineTrack instanceof QobuzPlaylistListBean.PlaylistsBean.ItemsBean) {
            setupEditPlaylistDialog(context, dialog, onlineTrack);
            dialog.show();
        }
    }

    public static void setupEditPlaylistDialog(Context context, CommonDialog commonDialog, OnlineTrack onlineTrack) {
        // The caller must pass a playlist item; the cast fails for other OnlineTrack types.
        final QobuzPlaylistListBean.PlaylistsBean.ItemsBean item = (QobuzPlaylistListBean.PlaylistsBean.ItemsBean) onlineTrack;
        EditText editText = (EditText) commonDialog.getCustomView().findViewById(R.id.edittext);
        final String title = item.getTitle();
        editText.setText(title);
        editText.setSelection(editText.length());
        editText.setHint(context.getResources().getString(R.string.input_songlist_name));
        final TextView currentCountView = (TextView) commonDialog.getCustomView().findViewById(R.id.tv_currentcount);
        final TextView maxCountView = (TextView) commonDialog.getCustomView().findViewById(R.id.tv_maxcount);
        // The counter starts at the length of the pre-filled name, against the fixed maximum of 20
        // that the watcher below also applies.
        currentCountView.setText(editText.getText().length() + "");
        maxCountView.setText("20");
        commonDialog.titleView.setText(context.getResources().getString(R.string.rename));
        final View secondText = commonDialog.secondText;
        final View firstText = commonDialog.firstText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Passes the 20-character limit to AudioOptionTool, then refreshes the counter
                // with the length that results.
                AudioOptionTool.onEditTextTextChange(editText, 20);
                currentCountView.setText(editText.getText().length() + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = editable.toString();
                // Warns whenever the name has 20 or more characters after an edit, so the toast
                // also appears at exactly 20.
                if (name.length() >= 20) {
                    ToastTool.setToast(context, context.getResources().getString(R.string.file_rename_too_long));
                }
            }
        });
        // The second button closes the dialog without saving.
        secondText.setOnClickListener(view -> dismissDialog(commonDialog, view));
        firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = editText.getText().toString();
                // An empty name keeps the dialog open with a prompt toast.
                if (TextUtils.isEmpty(newName)) {
                    ToastTool.setToast(context, context.getResources().getString(R.string.input_songlist_name));
                    return;
                }
                // An unchanged name skips the request and simply closes the dialog.
                if (!newName.equals(title)) {
                    showLoading(context);
                    // The rename runs asynchronously; both outcomes close the loading dialog, and
                    // only success posts a sticky "playlists" refresh event.
                    QobuzManager.getInstance().updatePlaylist(item.getContentId(), newName, new ResultCallback<IdNamePair>() {
                        @Override
                        public void onSuccess(IdNamePair idNamePair) {
                            dismissLoading();
                            EventBus.getDefault().postSticky(new FavChangedEvent("playlists"));
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            dismissLoading();
                        }
                    });
                }
                // The edit dialog closes at once while the request may still be running; the
                // loading dialog stays until the callback fires.
                commonDialog.dismiss();
            }
        });
    }

    public static void showAddToPlaylistMenu(Context context, TidalManager.ItemId itemId, QobuzPlaylistListBean qobuzPlaylistListBean) {
        // If a picker is already showing, the call is ignored, so repeated taps do not stack
        // dialogs.
        Dialog dialog = currentPlaylistDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        currentPlaylistDialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        currentPlaylistDialog.setCanceledOnTouchOutside(true);
        currentPlaylistDialog.setContentLayout(R.layout.dialog_listview_3);
        // One extra row for the create-new-playlist entry at position 0.
        currentPlaylistDialog.setMaxItems(qobuzPlaylistListBean.getSize() + 1);
        setupAddToPlaylistDialog(context, currentPlaylistDialog, qobuzPlaylistListBean, itemId);
        Dialog shownDialog = currentPlaylistDialog;
        if (shownDialog != null && !shownDialog.isShowing()) {
            currentPlaylistDialog.show();
        }
    }

    /**
     * Fills the picker from the bean and wires its row clicks; itemId is what gets added, either
     * to a chosen playlist or to a new one. It expects the dialog_listview_3 layout set by the
     * caller.
     */
    public static void setupAddToPlaylistDialog(Context context, CommonDialog commonDialog, QobuzPlaylistListBean qobuzPlaylistListBean, TidalManager.ItemId itemId) {
        ListView listView = (ListView) commonDialog.getCustomView().findViewById(R.id.dialog_listview);
        commonDialog.titleView.setText(context.getResources().getString(R.string.add_to_qobuz_songlist));

        // 创建一个新的Adapter并将数据填充进去
        QobuzPlaylistAdapter adapter = new QobuzPlaylistAdapter(context);
        playlistAdapter = adapter;
        listView.setAdapter(adapter);
        ((QobuzPlaylistAdapter) playlistAdapter).setPlaylists(qobuzPlaylistListBean);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Row 0 opens the naming dialog, which later passes the same itemId to
                // createPlaylist.
                if (i == 0) {
                    showCreatePlaylistDialog(context, itemId);
                } else {
                    showLoading(context);
                    // the list shows the playlists in reverse order after the "create" entry
                    String contentId = qobuzPlaylistListBean.getItem(qobuzPlaylistListBean.getSize() - i).getContentId();
                    // Index example with three playlists (size 3): row 1 maps to item 3 - 1 = 2
                    // and row 3 to item 0, so the rows run from the last playlist to the first.
                    // Success toasts, closes the loading dialog and posts a sticky "playlists"
                    // event; failure toasts and logs.
                    QobuzManager.getInstance().addItemsToPlaylist(contentId, itemId, new ResultCallback<IdNamePair>() {
                        @Override
                        public void onSuccess(IdNamePair idNamePair) {
                            ToastTool.showToast(context, context.getResources().getString(R.string.add_success));
                            dismissLoading();
                            EventBus.getDefault().postSticky(new FavChangedEvent("playlists"));
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastTool.showToast(context, context.getResources().getString(R.string.fail_add_song));
                            dismissLoading();
                            Log.e(LOG_TAG, "onError: " + throwable.getMessage());
                        }
                    });
                }
                // The picker is cancelled on every tap, whether or not a request was started; the
                // create dialog or the loading dialog takes its place.
                commonDialog.cancel();
            }
        });
    }

    public static void showPlaylistPicker(Context context, TidalManager.ItemId itemId, QobuzPlaylistListBean qobuzPlaylistListBean) {
        // Forwards to showAddToPlaylistMenu, so the single-picker guard applies here too.
        showAddToPlaylistMenu(context, itemId, qobuzPlaylistListBean);
    }

    public static void addToPlaylist(Playlist playlist, List list, IContentProviderRealize.AddToPlaylistCallBack addToPlaylistCallBack) {
        // The raw List is passed straight through; its elements must be AudioInfo, because
        // addAudiosToPlaylist hands them to Playlist.addAudioInfoList.
        addAudiosToPlaylist(playlist, list, addToPlaylistCallBack);
    }

    public static void addAudiosToPlaylist(Playlist playlist, List<AudioInfo> list, IContentProviderRealize.AddToPlaylistCallBack addToPlaylistCallBack) {
        // Null or empty input reports -2 straight away, on the calling thread, without touching
        // the playlist.
        if (list == null || list.size() == 0) {
            addToPlaylistCallBack.callback(-2);
            return;
        } else {
            // The playlist write runs on an io thread, and the integer result of addAudioInfoList
            // reaches the callback on the main thread.
            Observable.just(list).map(new Function<List<AudioInfo>, Integer>() {
                @Override
                public Integer apply(@NonNull List<AudioInfo> list) throws Exception {
                    return Integer.valueOf(playlist.addAudioInfoList(list));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(@NonNull Integer num) throws Exception {
                    addToPlaylistCallBack.callback(num.intValue());
                }
            });
        }
    }

    public static void showAddToPlaylistDialog(Context context, List<AudioInfo> songs) {
        // Shows the local playlist chooser; chooser row 0 means create a new playlist, and row i
        // selects list.get(i - 1).
        AudioOptionTool.getInstance().showPlaylistContentDialog(context, new AudioOptionTool.ToDoAdd() {
            @Override
            public void toDoAdd(int i, List<Playlist> list) {
                if (i == 0) {
                    // After the new local playlist is created, the songs are added to it the same
                    // way as to a chosen existing one.
                    AudioOptionTool.showCreatePlaylistDialog(context, new AudioOptionTool.AddToPlaylistOfCreate() {
                        @Override
                        public void onError() {
                            ToastTool.showToast(context, context.getString(R.string.fail_add_song));
                        }

                        @Override
                        public void onSuccess(Playlist playlist) {
                            // context must be an Activity, or the cast fails; the callback holds
                            // it only through a WeakReference.
                            addToPlaylist(playlist, songs, new AudioOptionTool.AddAudioToPlaylistCallBack(new WeakReference<Activity>((Activity) context)));
                        }
                    }, true, true);
                    return;
                }

                // Example: chooser row 2 selects list.get(1), the second existing playlist.
                Playlist playlist = list.get(i - 1);
                addToPlaylist(playlist, songs, new AudioOptionTool.AddAudioToPlaylistCallBack(new WeakReference<Activity>((Activity) context)));
            }
        });
    }

    public static void showCreatePlaylistDialog(Context context, TidalManager.ItemId itemId) {
        // Builds the naming dialog for a new remote playlist that will receive itemId.
        CommonDialog createDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        createDialog.setCanceledOnTouchOutside(true);
        createDialog.setContentLayout(R.layout.dialog_content_create_playlist);
        EditText editText = (EditText) createDialog.getCustomView().findViewById(R.id.edittext);
        setupCreatePlaylistDialog(context, createDialog, itemId, editText);
        // Asks the window to keep the soft keyboard visible while the dialog is up.
        createDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Focus and the keyboard request are posted 500 ms later on the main looper, so they run
        // after show() below has returned and the dialog window exists.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showKeyboardFor(editText), 500L);
        createDialog.show();
    }

    public static void showDetailMenu(Context context, final CardUIBean cardUIBean) {
        // Ignored in batch mode, like the song and collection menus.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.dialog_listview_3);
        dialog.setCanceledOnTouchOutside(true);
        setupDetailMenu(context, dialog, cardUIBean);
        dialog.show();
    }

    public static void showCollectionMenu(Context context, int menuType, List<OnlineTrack> list, int index) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.dialog_listview_3);
        dialog.setCanceledOnTouchOutside(true);
        setupCollectionMenu(context, dialog, menuType, list, index);
        dialog.show();
    }

    public static void setupSongMenu(final Context context, final CommonDialog commonDialog, final int menuType, final MediaList mediaList, final int position) {
        // No track is passed, so the owner check of MENU_TYPE_8 never adds Rename to a song menu.
        List menu = buildMenuOptions(context, menuType, null);
        ListView listView = (ListView) commonDialog.getCustomView().findViewById(R.id.dialog_listview);
        // The title is the display name of the row at position, which must be a valid index in
        // mediaList.
        commonDialog.titleView.setText(getDisplayName(mediaList, position));
        listView.setAdapter(new DialogAdapter(context, menu, false, true));
        // The click handler receives the same menu list that the adapter shows, so the tapped row
        // index maps straight to its label.
        listView.setOnItemClickListener((adapterView, view, i3, j) ->
                onSongMenuItemClick(menu, context, mediaList, position, commonDialog, adapterView, view, i3, j));
    }

    /**
     * The raw MediaList from callers is treated as holding AudioInfo rows.
     */
    public static String getDisplayName(MediaList<AudioInfo> mediaList, int position) {
        return mediaList.get(position).displayName();
    }

    public static void setupCollectionMenu(final Context context, final CommonDialog commonDialog, final int menuType, final List<OnlineTrack> list, final int index) {
        // The tapped item is passed in so that MENU_TYPE_8 can decide whether to offer Rename.
        final List menu = buildMenuOptions(context, menuType, list.get(index));
        ListView listView = (ListView) commonDialog.getCustomView().findViewById(R.id.dialog_listview);
        commonDialog.titleView.setText(list.get(index).getTitle());
        listView.setAdapter(new DialogAdapter(context, menu, false, true));
        listView.setOnItemClickListener((adapterView, view, i3, j) ->
                onCollectionMenuItemClick(menu, context, list, index, commonDialog, adapterView, view, i3, j));
    }

    public static void setupDetailMenu(final Context context, final CommonDialog commonDialog, final CardUIBean cardUIBean) {
        // Detail cards always get MENU_TYPE_3: add to a remote playlist or to the collection.
        final List menu = buildMenuOptions(context, MENU_TYPE_3, null);
        ListView listView = (ListView) commonDialog.getCustomView().findViewById(R.id.dialog_listview);
        commonDialog.titleView.setText(cardUIBean.getPrimaryName());
        listView.setAdapter(new DialogAdapter(context, menu, false, true));
        listView.setOnItemClickListener((adapterView, view, i, j) ->
                onDetailMenuItemClick(menu, context, cardUIBean, commonDialog, adapterView, view, i, j));
    }

    public static List<String> buildMenuOptions(Context context, int menuType, OnlineTrack item) {
        List<String> menu = new ArrayList<>();
        IXModule config = PlayerManager.getInstance().currentPlayer();
        if (config != null) {
            config.myId().equals(TelroTraPlayer.MY_ID);
        }
        // Rows are added in display order; an unknown menuType yields an empty list and therefore
        // a menu with no rows.
        switch (menuType) {
            case MENU_TYPE_1:
            case MENU_TYPE_10:
                menu.add(context.getResources().getString(R.string.add_to_next_play));
                menu.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                menu.add(context.getResources().getString(R.string.add_to_songlist));
                menu.add(context.getResources().getString(R.string.add_to_qobuz_songlist));
                menu.add(context.getResources().getString(R.string.add_to_qobuz_collection));
                menu.add(context.getResources().getString(R.string.songinformation));
                break;

            case MENU_TYPE_2:
                menu.add(context.getResources().getString(R.string.add_to_songlist));
                menu.add(context.getResources().getString(R.string.songinformation));
                break;

            case MENU_TYPE_3:
                menu.add(context.getResources().getString(R.string.add_to_qobuz_songlist));
                menu.add(context.getResources().getString(R.string.add_to_qobuz_collection));
                break;

            case MENU_TYPE_4:
                menu.add(context.getResources().getString(R.string.add_to_qobuz_collection));
                break;

            case MENU_TYPE_5:
                menu.add(context.getResources().getString(R.string.add_to_next_play));
                menu.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                menu.add(context.getResources().getString(R.string.add_to_songlist));
                menu.add(context.getResources().getString(R.string.add_to_qobuz_songlist));
                menu.add(context.getResources().getString(R.string.remove_to_qobuz_collection));
                menu.add(context.getResources().getString(R.string.songinformation));
                break;

            case MENU_TYPE_6:
                menu.add(context.getResources().getString(R.string.add_to_qobuz_songlist));
                menu.add(context.getResources().getString(R.string.remove_to_qobuz_collection));
                break;

            case MENU_TYPE_7:
                menu.add(context.getResources().getString(R.string.remove_to_qobuz_collection));
                break;

            // Compares the playlist owner's id with the id of the signed-in user from
            // getQobuzUserBean. When Rename is added it is row 0, and remove moves to row 1.
            case MENU_TYPE_8:
                // only the owner of a playlist may edit it
                if (item instanceof QobuzPlaylistListBean.PlaylistsBean.ItemsBean
                    && ((QobuzPlaylistListBean.PlaylistsBean.ItemsBean) item).getOwner().getId() == QobuzManager.getInstance().getQobuzUserBean().getId()) {
                    menu.add(context.getResources().getString(R.string.rename));
                }
                // Remove is offered for every item, owned or not, and for items of any type.
                menu.add(context.getResources().getString(R.string.remove_to_qobuz_collection));
                break;

            case MENU_TYPE_9:
                menu.add(context.getResources().getString(R.string.add_to_next_play));
                menu.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                menu.add(context.getResources().getString(R.string.add_to_songlist));
                menu.add(context.getResources().getString(R.string.add_to_qobuz_songlist));
                menu.add(context.getResources().getString(R.string.add_to_qobuz_collection));
                menu.add(context.getResources().getString(R.string.songinformation));
                break;

            default:
                break;
        }

        return menu;
    }

    public static void onDetailMenuItemClick(List menu, final Context context, final CardUIBean cardUIBean, CommonDialog commonDialog, AdapterView<?> adapterView, View view, int i, long j) {
        // menu.get(i) is the text of the tapped row; the dialog is dismissed right after the
        // action starts, while any request it started keeps running.
        handleDetailOption(context, (String) menu.get(i), cardUIBean);
        commonDialog.dismiss();
    }

    public static void onCollectionMenuItemClick(List menu, final Context context, List onlineTracks, int index,
                                                 CommonDialog commonDialog, AdapterView<?> adapterView,
                                                 View view, int i, long j) {
        // Same pattern as the detail menu: act on the tapped label, then dismiss.
        handleCollectionOption(context, (String) menu.get(i), onlineTracks, index);
        commonDialog.dismiss();
    }

    public static void onSongMenuItemClick(List menu, final Context context, final MediaList mediaList, int index,
                                           final CommonDialog commonDialog, AdapterView<?> adapterView,
                                           View view, int i, long j) {
        // The MediaList and index are forwarded unchanged; the handler decides which rows they
        // affect.
        handleSongMenuOption(context, (String) menu.get(i), mediaList, index);
        commonDialog.dismiss();
    }

    public static void handleDetailOption(Context context, String selectedOption, CardUIBean cardUIBean) {
        // A label with no matching branch does nothing. The ItemId is built from getContentId() and
        // getType() in the same order that addToFavorites passes them to addFavorite.
        if (selectedOption.equals(context.getResources().getString(R.string.add_to_qobuz_collection))) {
            // 添加到收藏
            addToFavorites(context, cardUIBean);
        } else if (selectedOption.equals(context.getResources().getString(R.string.add_to_qobuz_songlist))) {
            // 添加到播放列表
            fetchPlaylistsAndShowPicker(context, new TidalManager.ItemId(cardUIBean.getContentId(), cardUIBean.getType()));
        }
    }

    public static void handleCollectionOption(Context context, String selectedOption, List<OnlineTrack> onlineTracks, int index) {
        // Matching is by text, so these labels must stay identical to the ones buildMenuOptions
        // adds; a label with no branch falls through and does nothing.
        if (selectedOption.equals(context.getResources().getString(R.string.remove_to_qobuz_collection))) {
            // 从收藏夹移除
            OnlineTrack onlineTrack = onlineTracks.get(index);
            // The collection type for removal comes from the item's bean class; an item of any
            // other class is only logged and no request is sent.
            String collectionType;
            if (onlineTrack instanceof QobuzFavAlbumListBean.AlbumsBean.ItemBean) {
                collectionType = "albums";
            } else if (onlineTrack instanceof QobuzFavArtistListBean.ArtistsBean.ItemBean) {
                collectionType = "artists";
            } else if (onlineTrack instanceof QobuzPlaylistListBean.PlaylistsBean.ItemsBean) {
                collectionType = "playlists";
            } else {
                Log.e(LOG_TAG, "removeItemFromCollection: " + String.valueOf(onlineTrack.getClass()));
                return;
            }
            removeFromCollection(context, onlineTracks.get(index), collectionType);
        } else if (selectedOption.equals(context.getResources().getString(R.string.add_to_qobuz_songlist))) {
            // 添加到播放列表
            OnlineTrack onlineTrack = onlineTracks.get(index);
            Log.e(LOG_TAG, "optionMenuUtilsHandled: " + JSON.toJSONString(onlineTrack));
            // Here the ItemId is built from getItemId(), whereas the detail menu uses
            // getContentId().
            fetchPlaylistsAndShowPicker(context, new TidalManager.ItemId(onlineTrack.getItemId(), onlineTrack.getType()));
        } else if (selectedOption.equals(context.getResources().getString(R.string.add_to_qobuz_collection))) {
            // 添加到收藏夹
            addToCollection(context, onlineTracks.get(index));
        } else if (selectedOption.equals(context.getResources().getString(R.string.rename))) {
            // 编辑播放列表
            showPlaylistItemMenu(context, onlineTracks, index);
        }
    }

    public static void handleSongMenuOption(Context context, String selectedOption, MediaList mediaList, int index) {
        // Song options act on rows of mediaList; a label with no branch reaches the final else and
        // is logged.
        if (selectedOption.equals(context.getResources().getString(R.string.add_to_songlist))) {
            // 添加到播放列表中的单曲操作
            addSingleToPlaylist(context, mediaList, index);
        } else if (selectedOption.equals(context.getResources().getString(R.string.add_all_to_songlist))) {
            // 添加全部歌曲到播放列表
            addAllToPlaylist(context, mediaList, index);
        } else if (selectedOption.equals(context.getResources().getString(R.string.songinformation))) {
            // 显示歌曲属性
            AudioOptionTool.showSongInfo(1, context, (AudioInfo) mediaList.get(index));
        } else if (selectedOption.equals(context.getResources().getString(R.string.add_to_qobuz_collection))) {
            // 添加到收藏夹操作
            addTrackToFavorites(context, mediaList, index);
        } else if (selectedOption.equals(context.getResources().getString(R.string.add_to_next_play))) {
            // 插入到当前歌曲之后播放
            MediaListTool.getAudioListInMediaList(mediaList, index, new MediaListTool.AudioListCallBack() {
                // The audio list for the row is resolved through MediaListTool and delivered to
                // this callback, which inserts it after the playing track.
                @Override
                public void callback(List<AudioInfo> list) {
                    insertAudiosToQueue(context, list);
                }
            });
        } else if (selectedOption.equals(context.getResources().getString(R.string.remove_to_qobuz_collection))) {
            // 从收藏夹移除
            showLoading(context);
            // The row must be a QobuzAudioInfo, or the cast fails. Its id is removed from the
            // "tracks" favourites, and a sticky "tracks" event follows on success.
            OnlineSourceAudioInfo onlineSourceAudioInfo = (QobuzAudioInfo) mediaList.get(index);
            QobuzManager.getInstance().removeFavorite(onlineSourceAudioInfo.id, "tracks", new ResultCallback<IdNamePair>() {
                @Override
                public void onSuccess(IdNamePair idNamePair) {
                    dismissLoading();
                    ToastTool.showToast(context, context.getResources().getString(R.string.delete_success));
                    EventBus.getDefault().postSticky(new FavChangedEvent("tracks"));
                }

                @Override
                public void onError(Throwable throwable) {
                    dismissLoading();
                    ToastTool.showToast(context, context.getResources().getString(R.string.delete_faile));
                }
            });
        } else if (selectedOption.equals(context.getResources().getString(R.string.add_to_waitplay_songlist))) {
            // 添加歌曲到播放队列
            MediaListTool.getAudioListInMediaList(mediaList, index, new MediaListTool.AudioListCallBack() {
                // The resolved list is appended to the end of the play queue instead of being
                // inserted after the current track.
                @Override
                public void callback(List<AudioInfo> list) {
                    addAudiosToQueue(context, list);
                }
            });
        } else if (selectedOption.equals(context.getResources().getString(R.string.add_to_qobuz_songlist))) {
            // 将歌曲添加到特定播放列表
            fetchPlaylistsForTrack(context, mediaList, index);
        } else if (selectedOption.equals(context.getResources().getString(R.string.deletefromplaylist))) {
            // 从播放列表移除
            removeTrackFromPlaylist(context, mediaList.get(index));
        } else if (selectedOption.equals(context.getResources().getString(R.string.show_album_info))) {
            // 打开专辑信息
            openAlbumInfo(context, mediaList, index);
        } else {
            // 未处理的操作
            Log.e(LOG_TAG, "optionMenuUtilsHandled: " + selectedOption);
        }
    }

    public static void openAlbumInfo(Context context, MediaList mediaList, int i) {
        // The row must be an AudioInfo. Its album id meta value is turned into text with
        // String.valueOf, so a missing value becomes "null".
        AudioInfo audioInfo = (AudioInfo) mediaList.get(i);
        String valueOf = String.valueOf(audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID));
        Intent intent = new Intent(context, QobuzAlbumInfoActivity.class);
        // Builds an album descriptor of type "ALBUMS" from the row's album, cover and artist
        // metadata; the zeros and the empty string are passed as given.
        PlaylistBean albumBean = new PlaylistBean("ALBUMS", 0, valueOf, audioInfo.album(), (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI), "", audioInfo.artist(), 0);
        context.startActivity(intent);
        // Posted sticky after startActivity, so EventBus keeps the album for a subscriber that
        // registers once the activity starts.
        EventBus.getDefault().postSticky(new IndexedItem(46, 45, albumBean));
    }

    public static void removeTrackFromPlaylist(Context context, IMediaInfo iMediaInfo) {
        showLoading(context);
        // The track id comes from the AUDIO_ID meta value; the cast requires a QobuzAudioInfo.
        String str = (String) ((QobuzAudioInfo) iMediaInfo).getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID);
        // Removes the track from the playlist recorded in currentPlaylistId, so the menu must have
        // been opened through showSongMenuInPlaylist.
        QobuzManager.getInstance().removeTracksFromPlaylist(currentPlaylistId, str, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                ToastTool.showToast(context, context.getResources().getString(R.string.remove_success));
                dismissLoading();
                // These two events use plain post rather than postSticky, so only subscribers
                // registered at this moment receive them.
                EventBus.getDefault().post(new FavChangedEvent("tracks"));
                EventBus.getDefault().post(new FavChangedEvent("playlists"));
            }

            @Override
            public void onError(Throwable throwable) {
                dismissLoading();
                ToastTool.showToast(context, context.getResources().getString(R.string.remove_fail));
                dismissLoading();
            }
        });
    }

    public static void fetchPlaylistsForTrack(Context context, MediaList mediaList, int i) {
        showLoading(context);
        // Requests the user's playlists filtered by "owner"; the JSON body arrives in the
        // IdNamePair name and is parsed into a QobuzPlaylistListBean.
        QobuzManager.getInstance().getFilterPlaylists("owner", new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                QobuzPlaylistListBean bean = JSON.parseObject(idNamePair.getName(), QobuzPlaylistListBean.class);
                dismissLoading();
                QobuzAudioInfo qobuzAudioInfo = (QobuzAudioInfo) mediaList.get(i);
                // The picker adds the track by its itemId with type "tracks"; the row must be a
                // QobuzAudioInfo.
                TidalManager.ItemId itemId = new TidalManager.ItemId(qobuzAudioInfo.itemId, "tracks");
                showPlaylistPicker(context, itemId, bean);
            }

            @Override
            public void onError(Throwable throwable) {
                dismissLoading();
            }
        });
    }

    public static void addSingleToPlaylist(Context context, MediaList mediaList, int i) {
        // Wraps the single row in a list so that one path adds one song or many songs to a local
        // playlist.
        List arrayList = new ArrayList<>();
        arrayList.add(mediaList.get(i));
        showAddToPlaylistDialog(context, arrayList);
    }

    public static void insertAudiosToQueue(final Context context, List<AudioInfo> list) {
        // Read on the calling thread before the background work, so every later decision uses the
        // track that was playing at tap time; currentPlayer() must not be null.
        final AudioInfo currentAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        // The loading dialog is always created but only shown for more than 100 songs from an
        // Activity context; afterwards it is dismissed only if it is showing.
        final Dialog dialog = TipDialog.createLoadingDialog(context, context.getString(R.string.add_next_play_tip));
        if (context instanceof Activity && list.size() > 100) {
            dialog.show();
        }
        Observable.just(list)
                .map(new Function<List<AudioInfo>, Integer>() {
                    // Runs on an io thread. Example: with 10 queued songs and position 3 playing,
                    // the list goes in at index 4; with an empty queue or no current track it goes
                    // in at 0.
                    @Override
                    public Integer apply(@NonNull List<AudioInfo> list) throws Exception {
                        Playlist playlist = JiShiHouBo.get();
                        // insert right after the playing track, or at the start if nothing is playing
                        return Integer.valueOf(JiShiHouBo.insertOrMoveAll(list,
                                playlist.size() > 0 && currentAudio != null ? playlist.getPosition() + 1 : 0));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
                    public void accept(@NonNull Integer num) throws Exception {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A positive result is the number of inserted songs, shown in the toast;
                        // if playback is stopped and nothing was playing, the queue starts from
                        // index 0.
                        if (num.intValue() > 0) {
                            ToastTool.showToast(context, String.format(context.getString(R.string.success_add_song), new Object[]{num}));
                            if (SydaVik.getInstance().getState() == MediaPlayer.PlayerState.STOP && currentAudio == null) {
                                JiShiHouBo.get().playIndex(0);
                            }
                        } else if (num.intValue() == 0) {
                            // Zero with a single song: if that song's uuid equals the playing one,
                            // error_audio_playing is shown; either way, while a track is playing,
                            // no further toast follows.
                            if (list.size() == 1 && currentAudio != null) {
                                String uuid = currentAudio.uuid();
                                if (list.get(0).uuid().equals(uuid)) {
                                    ToastTool.showToast(context, context.getString(R.string.error_audio_playing));
                                }
                                return;
                            }
                            // All other zero results, and all negative results, show unknow_error.
                            if (currentAudio == null) {
                                ToastTool.showToast(context, context.getString(R.string.unknow_error));
                            } else {
                                ToastTool.showToast(context, context.getString(R.string.unknow_error));
                            }
                        } else {
                            ToastTool.showToast(context, context.getString(R.string.unknow_error));
                        }
                    }
                });
    }

    public static void addAudiosToQueue(final Context context, List<AudioInfo> list) {
        // Appends on an io thread and handles the integer result on the main thread.
        Observable.just(list)
                .map(new Function<List<AudioInfo>, Integer>() {
                    @Override
                    public Integer apply(@NonNull List<AudioInfo> list) throws Exception {
                        return Integer.valueOf(JiShiHouBo.get().addAudioInfoList(list));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
                    public void accept(@NonNull Integer num) throws Exception {
                        // Positive: a count toast, and if playback is stopped with nothing
                        // playing, the last queue entry is played. Example: 3 songs appended to a
                        // 7-song queue give size 10, so index 9, the last added song, plays.
                        if (num.intValue() > 0) {
                            ToastTool.showToast(context, String.format(context.getString(R.string.success_add_song), new Object[]{num}));
                            if (SydaVik.getInstance().getState() == MediaPlayer.PlayerState.STOP && PlayerManager.getInstance().currentPlayingAudio() == null) {
                                JiShiHouBo.get().playIndex(JiShiHouBo.get().size() - 1);
                            }
                        } else if (num.intValue() == 0) {
                            // Zero is reported as song_has_exit; negative results as unknow_error.
                            ToastTool.showToast(context, context.getString(R.string.song_has_exit));
                        } else {
                            ToastTool.showToast(context, context.getString(R.string.unknow_error));
                        }
                    }
                });
    }

    public static void addTrackToFavorites(Context context, MediaList mediaList, int i) {
        AudioInfo audioInfo = (AudioInfo) mediaList.get(i);
        // Rows that are not QobuzAudioInfo are skipped silently, and this path opens no loading
        // dialog.
        if (audioInfo instanceof QobuzAudioInfo) {
            QobuzManager.getInstance().addFavorite(((QobuzAudioInfo) audioInfo).id, "tracks", new ResultCallback<IdNamePair>() {
                @Override
                public void onSuccess(IdNamePair idNamePair) {
                    ToastTool.showToast(context, context.getString(R.string.add_success));
                    EventBus.getDefault().postSticky(new FavChangedEvent("tracks"));
                }

                @Override
                public void onError(Throwable throwable) {
                    ToastTool.showToast(context, context.getString(R.string.fail_add_song));
                }
            });
        }
    }

    /**
     * The refresh event uses the same getType() value that is sent as the second argument to
     * addFavorite.
     */
    public static void addToFavorites(Context context, final CardUIBean cardUIBean) {
        showLoading(context);
        QobuzManager.getInstance().addFavorite(cardUIBean.getContentId(), cardUIBean.getType(), new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                ToastTool.showToast(context, context.getString(R.string.add_success));
                dismissLoading();
                EventBus.getDefault().postSticky(new FavChangedEvent(cardUIBean.getType()));
            }

            @Override
            public void onError(Throwable throwable) {
                ToastTool.showToast(context, context.getString(R.string.fail_add_song));
                dismissLoading();
            }
        });
    }

    /**
     * Adds a browsed or favourite item to the user's collection; the collection type is derived
     * from the item rather than passed in.
     */
    public static void addToCollection(Context context, final OnlineTrack onlineTrack) {
        String collectionType;
        showLoading(context);
        // Albums are recognised by the "ALBUM" type string or by either album bean class; artists
        // and playlists only by bean class.
        if ("ALBUM".equals(onlineTrack.getType()) || onlineTrack instanceof QobuzAlbumListBean.AlbumsBean.ItemsBean || onlineTrack instanceof QobuzFavAlbumListBean.AlbumsBean.ItemBean) {
            collectionType = "albums";
        } else if (onlineTrack instanceof QobuzFavArtistListBean.ArtistsBean.ItemBean || onlineTrack instanceof QobuzArtistListBean.ArtistsBean.ItemsBean) {
            collectionType = "artists";
        } else if (onlineTrack instanceof QobuzPlaylistListBean.PlaylistsBean.ItemsBean) {
            collectionType = "playlists";
        } else {
            // Unknown types close the loading dialog opened above, toast a failure and send no
            // request.
            dismissLoading();
            ToastTool.showToast(context, context.getString(R.string.fail_add_song));
            Log.e(LOG_TAG, "addQobuzCollection: " + String.valueOf(onlineTrack.getClass()));
            return;
        }
        // The callback uses this copy for the refresh event, so the event names the same type that
        // was sent to addFavorite.
        String type = collectionType;
        QobuzManager.getInstance().addFavorite(onlineTrack.getContentId(), type, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                ToastTool.showToast(context, context.getString(R.string.add_success));
                dismissLoading();
                EventBus.getDefault().postSticky(new FavChangedEvent(type));
            }

            @Override
            public void onError(Throwable throwable) {
                ToastTool.showToast(context, context.getString(R.string.fail_add_song));
                dismissLoading();
            }
        });
    }

    public static void fetchPlaylistsAndShowPicker(Context context, TidalManager.ItemId itemId) {
        showLoading(context);
        // Shared by the detail and collection menus. Success closes the loading dialog before
        // parsing and opening the picker; failure only logs and closes it.
        QobuzManager.getInstance().getFilterPlaylists("owner", new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                dismissLoading();
                QobuzPlaylistListBean bean = JSON.parseObject(idNamePair.getName(), QobuzPlaylistListBean.class);
                showPlaylistPicker(context, itemId, bean);
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(LOG_TAG, "onError: " + throwable.getMessage());
                dismissLoading();
            }
        });
    }

    /**
     * position is ignored; every row of mediaList is offered, in list order.
     */
    public static void addAllToPlaylist(Context context, MediaList mediaList, int position) {
        List arrayList = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            arrayList.add(mediaList.get(i));
        }
        showAddToPlaylistDialog(context, arrayList);
    }

    public static void removeFromCollection(Context context, final OnlineTrack onlineTrack, final String collectionType) {
        showLoading(context);
        // One callback serves every removal type; success posts a sticky event named by
        // collectionType.
        ResultCallback<IdNamePair> resultCallback = new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                dismissLoading();
                ToastTool.showToast(context, context.getResources().getString(R.string.delete_success));
                EventBus.getDefault().postSticky(new FavChangedEvent(collectionType));
            }

            @Override
            public void onError(Throwable throwable) {
                dismissLoading();
                ToastTool.showToast(context, context.getResources().getString(R.string.delete_faile));
            }
        };
        // Albums and artists are removed as favourites by content id; playlists go through
        // removePlaylist with the whole item.
        if ("albums".equals(collectionType)) {
            QobuzManager.getInstance().removeFavorite(onlineTrack.getContentId(), collectionType, resultCallback);
        } else if ("artists".equals(collectionType)) {
            QobuzManager.getInstance().removeFavorite(onlineTrack.getContentId(), collectionType, resultCallback);
        } else if ("playlists".equals(collectionType)) {
            QobuzManager.getInstance().removePlaylist(onlineTrack, resultCallback);
        } else {
            Log.e(LOG_TAG, "removeItemFromCollection: " + String.valueOf(onlineTrack.getClass()));
        }
    }

    public static boolean hasAlbumId(CardUIBean cardUIBean) {
        // Parses the card's source string as JSON; true only when albumId is present and greater
        // than 0. A parse error or a missing key is printed and yields false.
        try {
            return new JSONObject(cardUIBean.getSourceString()).getLong("albumId") > 0L;
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }

    public static boolean hasUuid(CardUIBean cardUIBean) {
        boolean empty;
        // True only when the source JSON holds a non-empty uuid; a parse error or a missing key
        // yields false.
        try {
            empty = TextUtils.isEmpty(new JSONObject(cardUIBean.getSourceString()).getString("uuid"));
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
        return !empty;
    }

    public static void cancelDialog(CommonDialog commonDialog, View view) {
        // cancel() runs any cancel listener before dismissing, unlike dismissDialog below.
        commonDialog.cancel();
    }

    public static void dismissDialog(CommonDialog commonDialog, View view) {
        commonDialog.dismiss();
    }

    public static void showKeyboardFor(EditText editText) {
        showSoftKeyboard(editText);
    }

    public static void setupCreatePlaylistDialog(final Context context, final CommonDialog commonDialog, final TidalManager.ItemId itemId, final EditText editText) {
        // Same 20-character counter and warning as the rename dialog, but here the filtering is
        // done locally by limitEditTextLength.
        editText.setHint(NameString.getResoucesString(context, R.string.input_songlist_name));
        final TextView currentCountView = (TextView) commonDialog.getCustomView().findViewById(R.id.tv_currentcount);
        final TextView maxCountView = (TextView) commonDialog.getCustomView().findViewById(R.id.tv_maxcount);
        maxCountView.setText("20");
        commonDialog.titleView.setText(context.getResources().getString(R.string.new_add_songlist));
        final View secondText = commonDialog.secondText;
        final View firstText = commonDialog.firstText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The warning shows whenever the text has 20 or more characters after a change, so
                // it also fires at exactly 20.
                if (editable.toString().length() >= 20) {
                    ToastTool.showToast(context, R.string.file_rename_too_long);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Trimming may call setText, which re-enters this watcher; the second pass finds
                // nothing to strip and stops there.
                limitEditTextLength(editText, 20);
                currentCountView.setText(editText.getText().length() + "");
            }
        });
        // Cancel closes without creating anything; confirm validates the name and starts the
        // request.
        secondText.setOnClickListener(view -> cancelDialog(commonDialog, view));
        firstText.setOnClickListener(view -> onCreatePlaylistClick(editText, context, itemId, commonDialog, view));
    }

    /**
     * Removes special characters and truncates to i characters, then puts the cursor back near
     * where it was.
     */
    public static void limitEditTextLength(EditText editText, int i) {
        String text = editText.getText().toString();
        String stripSpecialChars = stripSpecialChars(text);
        // Example: "abc!" with i = 20 strips to "abc", which is already short enough.
        if (stripSpecialChars.length() > i) {
            stripSpecialChars = stripSpecialChars.substring(0, i);
        }
        // Only changed text is written back, which is what ends the re-entrant watcher calls.
        if (!text.equals(stripSpecialChars)) {
            // The cursor steps back one place for the removed character: typing "!" at the end of
            // "abc" gives selection end 4, so the cursor goes to 3. After a paste that leaves the
            // cursor at 25 with i = 20, i stays 20.
            int selectionEnd = editText.getSelectionEnd() - 1;
            if (selectionEnd <= i) {
                i = selectionEnd;
            }
            // Clamps the cursor so that setSelection never points past the new text.
            if (i > stripSpecialChars.length()) {
                i = stripSpecialChars.length();
            }
            editText.setText(stripSpecialChars);
            editText.setSelection(i);
        }
    }

    public static void onCreatePlaylistClick(EditText editText, Context context, TidalManager.ItemId itemId, CommonDialog commonDialog, View view) {
        String name = editText.getText().toString();
        // An empty name, or one containing emoji, keeps the dialog open with a toast.
        if (TextUtils.isEmpty(name)) {
            ToastTool.showToast(context, context.getResources().getString(R.string.input_songlist_name));
        } else if (StringUtilities.containsEmoji(name)) {
            ToastTool.showToast(context, context.getResources().getString(R.string.play_list_name_erorr));
        } else {
            showLoading(context);
            // The dialog closes right away; QobuzCreatePlaylistCallback later toasts the result
            // and closes the loading dialog.
            QobuzManager.getInstance().createPlaylist(name, itemId, new QobuzCreatePlaylistCallback(context));
            commonDialog.cancel();
        }
    }

    public static void showLoading(Context context) {
        // A loading dialog that is still showing is reused; otherwise a new one is made for this
        // context. Requests started while one is showing share it, and the first dismissLoading
        // closes it for all of them.
        Dialog dialog = loadingDialog;
        if (dialog == null || !dialog.isShowing()) {
            loadingDialog = null;
            loadingDialog = TipDialog.createLoadingDialog(context, context.getString(R.string.waiting));
            // Not cancellable by the user, so it stays until dismissLoading.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading builds a fresh
        // one.
        loadingDialog = null;
    }

    public static void showSoftKeyboard(final EditText editText) {
        // A null EditText is ignored; "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            ((InputMethodManager) editText.getContext().getSystemService("input_method")).showSoftInput(editText, 0);
        }
    }

    public static String stripSpecialChars(String str) throws PatternSyntaxException {
        // The character class lists ASCII and full-width punctuation to delete; letters, digits,
        // spaces, '-', '_' and '@' are not in it and are kept. The pattern is compiled on every
        // call.
        return Pattern.compile("[`~!$%^&*()+=|{}':;',\\[\\].<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]").matcher(str).replaceAll("");
    }
}
