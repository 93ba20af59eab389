/*
 * Builds and handles the option dialogs for track lists and albums. A menu type picks a list of
 * localized labels, a list dialog shows them, and a click maps the chosen label back to an action
 * by comparing it with the same string resources. Every action that adds tracks first goes through
 * checkPurchased. That method answers true at once for free or downloaded items and otherwise
 * forwards the boolean from SonyHiresController.fetchTrackPlayUrl. Queue and playlist edits run on
 * an RxJava io thread and report their counts on the main thread as toasts or callbacks. The list
 * dialogs return early while batch mode is on.
 */
package com.zalvira.music.onlinesource.sonyhires;

import app.dialog.CommonDialog;
import app.dialog.TipDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import adapter.FormatListAdapter;

import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyTrackListForAlbumMallActivity;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.MediaMetaProvider;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListTool;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.tidal.TidalMediaProvider;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.http.HttpAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumSubInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.xmodule.IXModule;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.NextToPlayManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;

import eventbus.PlayerEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.annotations.NonNull;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class SonyOptionMenuUtil {

    /**
     * Menu types read by buildMenuItems. FIVE and SEVEN have no branch there, so they produce an
     * empty menu.
     */
    public static final int MENU_TYPE_ONE = 1;
    public static final int MENU_TYPE_TWO = 2;
    public static final int MENU_TYPE_THREE = 3;
    public static final int MENU_TYPE_FOUR = 4;
    public static final int MENU_TYPE_FIVE = 5;
    public static final int MENU_TYPE_SIX = 6;
    public static final int MENU_TYPE_SEVEN = 7;
    public static final int MENU_TYPE_EIGHT = 8;

    public static final int ERROR_CODE_UNKNOWN = -1001;
    public static final String TAG = "SonyOptionMenuUtil";

    /**
     * Receives the sort field, the direction (ASC or DESC, or empty strings for the recommended
     * order) and a fixed display string that is not the localized label. handleSortOption produces
     * these values.
     */
    public interface SortCallback2 {
        void onSortSelected(String sortField, String order, String displayName);
    }

    /**
     * Receives the album picked in showAlbumSelectDialog, before that dialog closes.
     */
    public interface AlbumSelectCallback {
        void onAlbumSelected(SonyAlbumSubInfoBean albumInfo);

    }

    /**
     * Answers checkPurchased. Each caller in handleMenuAction only goes on when the value is true.
     */
    public interface PurchaseCallback {

        void onPurchaseChecked(boolean isPurchased);

    }

    /**
     * Deletes a downloaded track after the user confirms in showLocalAudioOptions. The download
     * record is removed first. If the track is the one playing, the playlist's current entry is
     * removed too. When the file is actually deleted, the download list is refreshed and
     * SonyLocalDeleteCallback posts the DELETED event on success. Otherwise the event is posted at
     * once, so listeners still drop the entry.
     */
    public static void deleteLocalAudio(SonyLocalAudioInfo localInfo, Context context, CommonDialog dialog, View view) {
        // Without a record or a path there is no file to act on, so only a toast is shown and the
        // dialog stays open.
        if (localInfo == null || localInfo.path == null) {
            ToastTool.showToast(context, R.string.file_not_exist);
            return;
        }

        SonyDownManager.getInstance().removeDownInfo(localInfo.id);
        File file = new File(localInfo.path);

        AudioInfo playingAudio = PlayerManager.getInstance().currentPlayingAudio();
        // Tracks are matched by uuid. The removal uses the playlist's current position, not a
        // search for the track.
        if (playingAudio != null && playingAudio.uuid().equals(localInfo.uuid())) {
            Playlist playlist = JiShiHouBo.get();
            int position = playlist.getPosition();
            playlist.remove(position);
        }

        // Short-circuit evaluation means delete() only runs when the file exists.
        if (file.exists() && file.delete()) {
            SonyDownManager.getInstance().updateDownloadedAudios(new SonyLocalDeleteCallback(context, localInfo));

        } else {
            EventBus.getDefault().postSticky(new PlayerEvent(localInfo, PlayerEvent.DELETED));
        }

        dialog.dismiss();
    }

    /**
     * Cancel-button handler. The view argument is ignored and only fits the click-listener lambda.
     */
    public static void dismissDialog(CommonDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * position indexes albums directly, because showAlbumSelectDialog built the row names from
     * albums in the same order.
     */
    public static void onAlbumItemSelected(List<SonyAlbumSubInfoBean> albums, AlbumSelectCallback callback, CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        SonyAlbumSubInfoBean selectedAlbum = albums.get(position);
        callback.onAlbumSelected(selectedAlbum);
        dialog.dismiss();
    }

    /**
     * Login is required first. The info screen opens only from isLogin, and nothing happens on a
     * login error. The cast requires context to be an Activity.
     */
    public static void openVipInfo(Context context) {
        SonyHiresController.getInstance().requireLogin((Activity) context, new SonyHiresController.LoginCallback() {
            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void isLogin() {
                Intent intent = new Intent(context, SonyVipInfoActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Maps a row of the format dialog to an action. Row 0 counts when the access type contains
     * "S", and it opens the info screen only if that row's tv_curplay view is visible. Row 1
     * counts when the access type contains "D", and it opens the album track list screen.
     */
    public static void onAlbumAccessClick(Context context, View view, int index, SonyAlbumListBean albumInfo) {
        if (albumInfo.getAccessType().contains("S") && index == 0) {
            if (((TextView) view.findViewById(R.id.tv_curplay)).getVisibility() == View.VISIBLE) {
                openVipInfo(context);
            }

        } else if (albumInfo.getAccessType().contains("D") && index == 1) {
            Intent intent = new Intent(context, SonyTrackListForAlbumMallActivity.class);
            context.startActivity(intent);
            // The album is posted as a sticky event after startActivity, so the new screen can
            // still read it when it subscribes.
            EventBus.getDefault().postSticky(albumInfo);
        }
    }

    /**
     * Turns a chosen sort label back into query values by comparing it with the resources
     * buildMenuItems adds for MENU_TYPE_FOUR. For example, the az_sort label yields ("initial",
     * "ASC", a fixed display string). A label that matches none of the five branches calls
     * nothing.
     */
    public static void handleSortOption(Context context, String option, SonyOptionMenuUtil.SortCallback2 callback) {
        if (option.equals(context.getResources().getString(R.string.recommend_sort))) {
            callback.onSortSelected("", "", "推荐排序");

        } else if (option.equals(context.getResources().getString(R.string.az_sort))) {
            callback.onSortSelected("initial", "ASC", "A-Z排序");

        } else if (option.equals(context.getResources().getString(R.string.za_sort))) {
            callback.onSortSelected("initial", "DESC", "Z-A排序");

        } else if (option.equals(context.getResources().getString(R.string.latest_sort))) {
            callback.onSortSelected("createTime", "DESC", "最新上架");

        } else if (option.equals(context.getResources().getString(R.string.earliest_sort))) {
            callback.onSortSelected("createTime", "ASC", "最早上架");
        }
    }

    /**
     * Dispatches a menu label by string comparison, so each label must equal one added in
     * buildMenuItems. A label without a branch here does nothing when clicked. The add actions
     * wait for checkPurchased and run only on true, so they never run if that check does not call
     * back. The info, audition and local-deletion actions cast the item at position and need it to
     * be AudioInfo, SonyAudioInfo or SonyLocalAudioInfo respectively.
     */
    public static void handleMenuAction(Context context, String action, MediaList mediaList, int position) {
        if (action.equals(context.getResources().getString(R.string.add_to_playlist))) {
            checkPurchased(context, mediaList, position, new SonyOptionMenuUtil.PurchaseCallback() {
                @Override
                public void onPurchaseChecked(boolean isPurchased) {
                    if (isPurchased) {
                        addItemToPlaylist(context, mediaList, position);
                    }
                }
            });

        } else if (action.equals(context.getResources().getString(R.string.add_all_to_playlist))) {
            checkPurchased(context, mediaList, position, new SonyOptionMenuUtil.PurchaseCallback() {
                @Override
                public void onPurchaseChecked(boolean isPurchased2) {
                    if (isPurchased2) {
                        addListToPlaylist(context, mediaList, position);
                    }
                }
            });

        } else if (action.equals(context.getResources().getString(R.string.add_to_next_play))) {
            checkPurchased(context, mediaList, position, new PurchaseCallback() {
                @Override
                public void onPurchaseChecked(boolean isPurchased) {
                    if (isPurchased) {
                        // Expands the clicked entry into its list of AudioInfo, which
                        // MediaListTool hands to the callback.
                        MediaListTool.getAudioListInMediaList(mediaList, position, new MediaListTool.AudioListCallBack() {
                            @Override
                            public void callback(List<AudioInfo> list) {
                                addToNextPlay(context, list);
                            }
                        });
                    }
                }
            });

        } else if (action.equals(context.getResources().getString(R.string.add_to_play_queue))) {
            checkPurchased(context, mediaList, position, new SonyOptionMenuUtil.PurchaseCallback() {
                @Override
                public void onPurchaseChecked(boolean isPurchased) {
                    if (isPurchased) {
                        MediaListTool.getAudioListInMediaList(mediaList, position, new MediaListTool.AudioListCallBack() {
                            @Override
                            public void callback(List<AudioInfo> audioList2) {
                                addToPlayQueue(context, audioList2);
                            }
                        });
                    }
                }
            });

        } else if (action.equals(context.getResources().getString(R.string.add_all_to_play_queue))) {
            checkPurchased(context, mediaList, position, new SonyOptionMenuUtil.PurchaseCallback() {
                @Override
                public void onPurchaseChecked(boolean isPurchased) {
                    if (isPurchased) {
                        // Builds indices 0 to size-1 so every entry is resolved and queued; for
                        // example, size 3 gives [0, 1, 2]. The purchase check above only looked at
                        // the clicked item.
                        List<Integer> indices = new ArrayList();

                        for (int i = 0; i < mediaList.size(); i++) {
                            indices.add(i);
                        }

                        MediaListTool.getAudioListInMediaList(mediaList, indices, new MediaListTool.AudioListCallBack() {
                            @Override
                            public void callback(List<AudioInfo> list) {
                                addToPlayQueue(context, list);
                            }
                        });
                    }
                }
            });

        } else if (action.equals(context.getResources().getString(R.string.look_album))) {
            openAlbum(context, mediaList, position);

        } else if (action.equals(context.getResources().getString(R.string.look_info))) {
            AudioInfo audioInfo = (AudioInfo) mediaList.get(position);
            AudioOptionTool.showSongInfo(5, context, audioInfo);

        } else if (action.equals(context.getResources().getString(R.string.audition_2))) {
            SonyAudioInfo auditionInfo = (SonyAudioInfo) mediaList.get(position);
            playAuditionTrack(auditionInfo);

        } else if (action.equals(context.getResources().getString(R.string.local_liquidation))) {
            SonyLocalAudioInfo localLiquidationInfo = (SonyLocalAudioInfo) mediaList.get(position);
            showLocalAudioOptions(context, localLiquidationInfo);
        }
    }

    /**
     * Shows the playlist picker. Row 0 is the create entry, so row n maps to playlistList.get(n -
     * 1); for example, row 2 targets the second playlist. The result goes to an
     * AddAudioToPlaylistCallBack that holds the context weakly and needs it to be an Activity.
     */
    public static void addToPlaylistDialog(Context context, List<AudioInfo> audioList) {
        AudioOptionTool.getInstance().showPlaylistContentDialog(context, new AudioOptionTool.ToDoAdd() {
            @Override
            public void toDoAdd(int position, List<Playlist> playlistList) {
                // Position 0 is the "create new playlist" entry
                if (position == 0) {
                    AudioOptionTool.showCreatePlaylistDialog(context, new AudioOptionTool.AddToPlaylistOfCreate() {
                        @Override
                        public void onSuccess(Playlist playlist) {
                            // A newly created playlist receives the tracks the same way as an
                            // existing one.
                            addAudioToPlaylist(playlist, audioList, new AudioOptionTool.AddAudioToPlaylistCallBack(new WeakReference<>((Activity) context)));
                        }

                        @Override
                        public void onError() {
                            ToastTool.showToast(context, context.getString(R.string.new_build_failed));
                        }

                    }, true, true);
                } else {
                    Playlist targetPlaylist = playlistList.get(position - 1);
                    addAudioToPlaylist(targetPlaylist, audioList, new AudioOptionTool.AddAudioToPlaylistCallBack(new WeakReference<>((Activity) context)));
                }

            }

        });
    }

    public static void addItemToPlaylist(Context context, MediaList mediaList, int position) {
        addSingleToPlaylist(context, mediaList, position);
    }

    /**
     * position is passed through, but addAllToPlaylist takes every item regardless.
     */
    public static void addListToPlaylist(Context context, MediaList mediaList, int position) {
        addAllToPlaylist(context, mediaList, position);
    }

    public static void addAudioToPlaylist(Playlist playlist, List audioList, IContentProviderRealize.AddToPlaylistCallBack callBack) {
        addAudioInfoToPlaylist(playlist, audioList, callBack);
    }

    /**
     * Copies every item of the list, in order, into a raw list for the playlist picker. position
     * is not used.
     */
    public static void addAllToPlaylist(Context context, MediaList mediaList, int position) {
        List audioList = new ArrayList();

        for (int i = 0; i < mediaList.size(); i++) {
            audioList.add(mediaList.get(i));
        }

        addToPlaylistDialog(context, audioList);
    }

    /**
     * Wraps the single item at position in a one-element list for the playlist picker.
     */
    public static void addSingleToPlaylist(Context context, MediaList mediaList, int position) {
        List audioList = new ArrayList();
        audioList.add(mediaList.get(position));
        addToPlaylistDialog(context, audioList);
    }

    /**
     * Appends tracks to the playlist from JiShiHouBo.get() on an io thread and reports on the main
     * thread. The count returned by addAudioInfoList picks the toast: above zero shows the number
     * added, zero shows the already-in-list message, and a negative value shows the failure
     * message.
     */
    public static void addToPlayQueue(Context context, List<AudioInfo> audioList) {
        Observable.just(audioList).
                map(new Function<List<AudioInfo>, Integer>() {
                    @Override
                    public Integer apply(@NonNull List<AudioInfo> audioInfoList) throws Exception {
                        Playlist playlist = JiShiHouBo.get();
                        int count = playlist.addAudioInfoList(audioInfoList);

                        return count;

                    }

                }).

                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Integer>() {
                    @Override
                    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
                    public void accept(@NonNull Integer integer) throws Exception {

                        if (integer > 0) {
                            ToastTool.showToast(context, String.format(context.getString(R.string.toast_add_success_num), integer));
                            SydaVik sydaVik = SydaVik.getInstance();
                            // Start playback at the newly added tracks when nothing is playing
                            if (sydaVik.getState() == MediaPlayer.PlayerState.STOP
                                    && PlayerManager.getInstance().currentPlayingAudio() == null) {
                                // After an append, this plays the last entry. For example, with 5
                                // entries it plays index 4, which is the last track just added
                                // rather than the first.
                                JiShiHouBo.get().playIndex(JiShiHouBo.get().size() - 1);
                            }
                        } else {
                            if (integer == 0) {
                                ToastTool.showToast(context, context.getString(R.string.list_is_exist));
                            } else {
                                ToastTool.showToast(context, context.getString(R.string.operation_failed));
                            }
                        }

                    }

                });
    }

    /**
     * On an io thread, reads metadata for the preview URL, with a "[common]" prefix on the path
     * given to MediaMetaProvider. It relabels the result with the track's own name plus a fixed
     * suffix, and its artist and album. It then clears the JiShiHouBo playlist and inserts and
     * plays this single item, so the previous queue is replaced. When no metadata comes back,
     * nothing changes.
     */
    @SuppressLint("CheckResult")
    public static void playAuditionTrack(SonyAudioInfo auditionInfo) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
                MediaInfo localInfo = MediaMetaProvider.getMetaInfo("[common]" + auditionInfo.auditionUrl);
                if (localInfo != null) {
                    localInfo.name = auditionInfo.name + "[mp3试听]";
                    localInfo.artist = auditionInfo.artist;
                    localInfo.album = auditionInfo.album;

                    HttpAudioInfo tempAudio = new HttpAudioInfo(
                            localInfo,
                            IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE,
                            "",
                            MediaProviderManager.getInstance().getProvider(TidalMediaProvider.MY_ID));

                    JiShiHouBo.init();
                    JiShiHouBo.get().clear();
                    JiShiHouBo.insertAndPlay(tempAudio);
                }

            }

        }).
                subscribeOn(Schedulers.io()).
                subscribe();
    }

    /**
     * A null or empty list reports -2 at once, on the caller's thread, without touching the
     * playlist. Otherwise the count from addAudioInfoList is computed on an io thread and handed
     * to callBack on the main thread.
     */
    @SuppressLint("CheckResult")
    public static void addAudioInfoToPlaylist(Playlist playlist, List<AudioInfo> audioList, IContentProviderRealize.AddToPlaylistCallBack callBack) {
        if (audioList == null || audioList.size() == 0) {
            callBack.callback(-2);
            return;
        }

        Observable.just(audioList).
                map(new Function<List<AudioInfo>, Integer>() {
                    @Override
                    public Integer apply(@NonNull List<AudioInfo> audioInfoList) throws Exception {
                        return playlist.addAudioInfoList(audioInfoList);
                    }

                }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        callBack.callback(integer);
                    }

                });
    }

    /**
     * Free SonyAudioInfo tracks and SonyLocalAudioInfo items pass at once, on the caller's thread.
     * Other SonyAudioInfo tracks call fetchTrackPlayUrl, which needs context to be an Activity,
     * and forward its boolean later. Any other item type, or an error from that lookup, never
     * invokes callback.
     */
    public static void checkPurchased(Context context, MediaList mediaList, int position, PurchaseCallback callback) {
        IMediaInfo audioInfo = mediaList.get(position);

        if (audioInfo instanceof SonyAudioInfo) {
            SonyAudioInfo sonyAudioInfo = (SonyAudioInfo) audioInfo;

            // Free tracks need no check
            if (sonyAudioInfo.free) {
                callback.onPurchaseChecked(true);
                return;
            }

            SonyHiresController.getInstance().fetchTrackPlayUrl((Activity) context, sonyAudioInfo.id, new Callback<Boolean>() {
                @Override
                public void onError(Throwable th) {
                }

                @Override
                public void onSuccess(Boolean value) {
                    callback.onPurchaseChecked(value);
                }

            });

        } else if (audioInfo instanceof SonyLocalAudioInfo) {
            callback.onPurchaseChecked(true);
        }

    }

    /**
     * Reads the album id from the item's metadata and passes it as the "id" extra.
     * SonyLocalAudioInfo items open SonyTrackListForAlbumMallActivity, and every other item opens
     * SonyTrackListForAlbumActivity. String.valueOf turns a missing id into the text "null"
     * instead of throwing.
     */
    public static void openAlbum(Context context, MediaList mediaList, int position) {
        AudioInfo audioInfo = (AudioInfo) mediaList.get(position);

        String albumId = String.valueOf(audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID));

        Intent intent;
        if ((audioInfo instanceof SonyLocalAudioInfo)) {
            intent = new Intent(context, SonyTrackListForAlbumMallActivity.class);
        } else {
            intent = new Intent(context, SonyTrackListForAlbumActivity.class);
        }

        intent.putExtra("id", albumId);
        context.startActivity(intent);
    }

    /**
     * Inserts tracks right after the current one, or at index 0 when nothing is playing or the
     * playlist is empty. For example, with the playlist at position 3 they go in at 4. The playing
     * track is read once, before the io work, and the result handler compares against that same
     * value. The tracks are also registered with NextToPlayManager before the insert.
     */
    public static void addToNextPlay(Context context, List<AudioInfo> audioList) {
        final AudioInfo current = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        final Dialog dialog = TipDialog.createLoadingDialog(context, context.getString(R.string.loading));
        // The loading dialog appears only for more than 100 tracks with an Activity context. It is
        // dismissed first thing in the result handler.
        if (context instanceof Activity) {
            if (audioList.size() > 100) {
                dialog.show();
            }
        }

        Observable.just(audioList).
                map(new Function<List<AudioInfo>, Integer>() {
                    @Override
                    public Integer apply(@NonNull List<AudioInfo> audioInfoList) throws Exception {

                        Playlist playList = JiShiHouBo.get();
                        int insertPosition = 0;
                        if (playList.size() > 0 && current != null) {
                            insertPosition = playList.getPosition() + 1;
                        }

                        NextToPlayManager.getInstance().add(audioInfoList);
                        int count = JiShiHouBo.insertOrMoveAll(audioInfoList, insertPosition);

                        return count;
                    }

                }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    @SuppressLint("StringFormatMatches")
                    public void accept(@NonNull Integer integer) throws Exception {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        if (integer > 0) {
                            ToastTool.showToast(context, String.format(context.getString(R.string.toast_add_success_num), integer));
                            SydaVik sydaVik = SydaVik.getInstance();
                            // When the player was stopped with nothing current, the tracks were
                            // inserted at 0, so playback starts at the first of them.
                            if (sydaVik.getState() == MediaPlayer.PlayerState.STOP && current == null) {
                                JiShiHouBo.get().playIndex(0);
                            }

                        } else {
                            // A zero count for a single track that is already playing shows its
                            // own message. A zero count for one other track shows nothing. Any
                            // other zero or negative count shows the failure toast.
                            if (integer == 0) {
                                if (audioList.size() == 1 && current != null) {
                                    String currentUuid = current.uuid();
                                    if (audioList.get(0).uuid().equals(currentUuid)) {
                                        ToastTool.showToast(context, context.getString(R.string.list_is_playing));
                                        return;
                                    }

                                } else {
                                    if (current == null) {
                                        ToastTool.showToast(context, context.getString(R.string.operation_failed));
                                    } else {
                                        ToastTool.showToast(context, context.getString(R.string.operation_failed));
                                    }

                                }

                            } else {
                                ToastTool.showToast(context, context.getString(R.string.operation_failed));
                            }

                        }
                    }

                });
    }

    /**
     * Returns the labels for a menu type in display order. Clicks are matched against these same
     * resources in handleMenuAction and handleSortOption. FOUR gives the five sort labels. EIGHT
     * gives the downloaded-track menu, which includes local deletion. FIVE, SEVEN and any unknown
     * type give an empty list.
     */
    public static List<String> buildMenuItems(Context context, int menuType) {
        List<String> items = new ArrayList<>();
        IXModule defaultPlayer = PlayerManager.getInstance().currentPlayer();
        if (defaultPlayer != null) {
            // The comparison result is not used for the menu
            com.zalvira.music.sydavik.xmodule.Xid myId = defaultPlayer.myId();
            myId.equals(TelroTraPlayer.MY_ID);
        }

        if (menuType == MENU_TYPE_ONE) {
            items.add(context.getResources().getString(R.string.audition_2));
            items.add(context.getResources().getString(R.string.add_to_next_play));
            items.add(context.getResources().getString(R.string.add_to_play_queue));
            items.add(context.getResources().getString(R.string.add_all_to_play_queue));
            items.add(context.getResources().getString(R.string.add_to_playlist));
            items.add(context.getResources().getString(R.string.add_all_to_playlist));
            items.add(context.getResources().getString(R.string.look_album));
            items.add(context.getResources().getString(R.string.look_info));

        } else if (menuType == MENU_TYPE_TWO) {
            items.add(context.getResources().getString(R.string.audition_2));
            items.add(context.getResources().getString(R.string.add_to_next_play));
            items.add(context.getResources().getString(R.string.add_to_play_queue));
            items.add(context.getResources().getString(R.string.add_all_to_play_queue));
            items.add(context.getResources().getString(R.string.add_to_playlist));
            items.add(context.getResources().getString(R.string.add_all_to_playlist));
            items.add(context.getResources().getString(R.string.look_info));

        } else if (menuType == MENU_TYPE_THREE) {
            items.add(context.getResources().getString(R.string.add_to_playlist));
            items.add(context.getResources().getString(R.string.look_info));

        } else if (menuType == MENU_TYPE_FOUR) {
            items.add(context.getResources().getString(R.string.recommend_sort));
            items.add(context.getResources().getString(R.string.az_sort));
            items.add(context.getResources().getString(R.string.za_sort));
            items.add(context.getResources().getString(R.string.latest_sort));
            items.add(context.getResources().getString(R.string.earliest_sort));

        } else if (menuType == MENU_TYPE_SIX) {
            items.add(context.getResources().getString(R.string.audition_2));
            items.add(context.getResources().getString(R.string.add_to_next_play));
            items.add(context.getResources().getString(R.string.add_to_play_queue));
            items.add(context.getResources().getString(R.string.add_to_playlist));
            items.add(context.getResources().getString(R.string.look_album));
            items.add(context.getResources().getString(R.string.look_info));

        } else if (menuType == MENU_TYPE_EIGHT) {
            items.add(context.getResources().getString(R.string.add_to_next_play));
            items.add(context.getResources().getString(R.string.add_to_play_queue));
            items.add(context.getResources().getString(R.string.add_all_to_play_queue));
            items.add(context.getResources().getString(R.string.add_to_playlist));
            items.add(context.getResources().getString(R.string.add_all_to_playlist));
            items.add(context.getResources().getString(R.string.local_liquidation));
            items.add(context.getResources().getString(R.string.look_album));
            items.add(context.getResources().getString(R.string.look_info));
        }

        return items;
    }

    /**
     * Builds at most two rows: format and bitrate when the access type contains "S", then a "D"
     * row when it contains "D" and the feature check passes. The "D" row parses each track's size
     * string and sums them. A sum above 1000 is divided by 1000 and marked G, otherwise it is
     * marked M. For example, 400.5 and 700 give 1100.5, shown as 1.10G. The ".00" pattern prints
     * no leading zero below one, so 0.5 becomes .50. A size that is not a number throws
     * NumberFormatException.
     */
    public static List<String> buildFormatItems(Context context, SonyAlbumListBean albumInfo) {
        List<String> formatItems = new ArrayList<>();
        if (albumInfo.getAccessType().contains("S")) {
            String format = albumInfo.getFormat() + " | " + albumInfo.getBitrate();
            formatItems.add(format);
        }

        if (albumInfo.getAccessType().contains("D") && HiByFunctionTool.isIsHadSonyMall()) {
            List<SonyAudioInfoBean> trackList = albumInfo.getTrackList();
            float sizeSum = 0.0F;

            for (int i = 0; i < trackList.size(); i++) {
                float trackSize = Float.parseFloat(trackList.get(i).getSize());
                sizeSum += trackSize;
            }

            String sizeStr;
            if (sizeSum > 1000.0F) {
                sizeStr = (new DecimalFormat(".00")).format(sizeSum / 1000.0F) + "G";
            } else {
                sizeStr = (new DecimalFormat(".00")).format(sizeSum) + "M";
            }

            String format = albumInfo.getFormat() + " | " + albumInfo.getBitrate4Download() + " | 约" + sizeStr;
            formatItems.add(format);
        }

        return formatItems;
    }

    /**
     * Returns the item's display name, or an empty string when the slot at position holds null.
     */
    public static String getItemName(MediaList<AudioInfo> mediaList, int position) {
        String trackName = "";
        if (position <= mediaList.size() && mediaList.get(position) != null) {
            trackName = mediaList.get(position).displayName();
        }

        return trackName;
    }

    /**
     * Fills the sort dialog with the labels for menuType; the sort labels come from
     * MENU_TYPE_FOUR. A click runs handleSortOption, then closes the dialog.
     */
    public static void setupSortList(Context context, CommonDialog dialog, int menuType, SonyOptionMenuUtil.SortCallback2 callback) {
        List<String> items = buildMenuItems(context, menuType);
        ListView listView = dialog.getCustomView().findViewById(R.id.listview);
        dialog.titleView.setText("选择排序");
        listView.setAdapter(new DialogAdapter(context, items, false, true, false));
        listView.setOnItemClickListener(
                (parent, view, position, id) -> handleSortSelected(items, context, callback, dialog, parent, view, position, id));

    }

    public static void handleSortSelected(List<String> items, Context context, SortCallback2 callback, CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        String selected = items.get(position);
        handleSortOption(context, selected, callback);
        dialog.dismiss();
    }

    /**
     * Two indices are in play. position is the track in mediaList, captured for every click, while
     * pos is the clicked menu row used to look up the label.
     */
    public static void setupItemList(Context context, CommonDialog dialog, int menuType,
                                      MediaList<AudioInfo> mediaList, int position) {
        List<String> items = buildMenuItems(context, menuType);
        ListView listView = dialog.getCustomView().findViewById(R.id.listview);


        dialog.titleView.setText(getItemName(mediaList, position));
        listView.setAdapter(new DialogAdapter(context, items, false, true));
        listView.setOnItemClickListener(
                (parent, view, pos, id) -> handleItemSelected(items, context, mediaList, position, dialog, parent, view, pos, id));
    }

    /**
     * The action starts before dismiss. Purchase checks and queue updates may finish later, after
     * the dialog has closed.
     */
    public static void handleItemSelected(List<String> items, Context context, MediaList mediaList, int position,
                                           CommonDialog dialog, AdapterView<?> parent, View view, int pos, long id) {
        String selected = items.get(pos);
        handleMenuAction(context, selected, mediaList, position);
        dialog.dismiss();
    }

    /**
     * The clicked row index goes to onAlbumAccessClick, which also reads that row's tv_curplay
     * view.
     */
    public static void setupFormatList(Context context, CommonDialog dialog, SonyAlbumListBean albumInfo) {
        List<String> formatItems = buildFormatItems(context, albumInfo);
        ListView listView = dialog.getCustomView().findViewById(R.id.listview);
        dialog.titleView.setText("请选择音乐格式");
        listView.setAdapter(new FormatListAdapter(context, formatItems, albumInfo));
        listView.setOnItemClickListener(
                (parent, view, position, id) -> handleFormatSelected(context, albumInfo, dialog, parent, view, position, id));
    }

    public static void handleFormatSelected(Context context, SonyAlbumListBean albumInfo,
                                             CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        onAlbumAccessClick(context, view, position, albumInfo);
        dialog.dismiss();
    }

    /**
     * Confirmation dialog for deleting a downloaded track. The first button runs deleteLocalAudio
     * with this dialog so it can close it, and the second only closes it. Unlike the list dialogs,
     * this one does not check batch mode.
     */
    public static void showLocalAudioOptions(Context context, SonyLocalAudioInfo localInfo) {
        CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.dialog_del_vip);
        dialog.titleView.setText(context.getString(R.string.local_liquidation));
        TextView tvInfo = dialog.getCustomView().findViewById(R.id.tv_info);
        tvInfo.setText(context.getString(R.string.sure_delete_from_list));
        dialog.firstText.setOnClickListener(v -> deleteLocalAudio(localInfo, context, dialog, v));
        dialog.secondText.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();
    }

    /**
     * The list dialogs share this setup. They return in batch mode, otherwise they build a
     * ListDialog-styled CommonDialog with the common list layout and fill it with a setup method
     * before show.
     */
    public static void showSortDialog(Context context, int menuType, SonyOptionMenuUtil.SortCallback2 callback) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }

        CommonDialog dialog = new CommonDialog(context, R.style.ListDialog, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.common_listview);
        dialog.setCanceledOnTouchOutside(true);
        setupSortList(context, dialog, menuType, callback);
        dialog.show();
    }

    /**
     * position selects the track that the chosen action applies to, not a menu row.
     */
    public static void showMediaListDialog(Context context, int menuType, MediaList<AudioInfo> mediaList, int position) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }

        CommonDialog dialog = new CommonDialog(context, R.style.ListDialog, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.common_listview);
        dialog.setCanceledOnTouchOutside(true);
        setupItemList(context, dialog, menuType, mediaList, position);
        dialog.show();
    }

    public static void showAlbumFormatDialog(Context context, SonyAlbumListBean albumInfo) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }

        CommonDialog dialog = new CommonDialog(context, R.style.ListDialog, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.common_listview);
        dialog.setCanceledOnTouchOutside(true);
        setupFormatList(context, dialog, albumInfo);
        dialog.show();
    }

    public static void showPlayMediaListOptions(Context context, MediaList<AudioInfo> mediaList, int position) {
        // Menu type 1 is the menu that includes audition, album and info entries.
        showMediaListDialog(context, 1, mediaList, position);
    }

    /**
     * Wraps one track bean into a MediaList through SonyManager and opens menu type 6 for its
     * entry at index 0.
     */
    public static void showSonyTrackOptions(Context context, SonyAudioInfoBean trackInfo) {
        int menuType = 6;
        MediaList trackMediaList = SonyManager.getInstance().createMediaList(trackInfo);
        showMediaListDialog(context, menuType, trackMediaList, 0);
    }

    /**
     * Album names are listed in the same order as albums, so a clicked row maps straight back to
     * its bean. The dialog is set to the album count as its maximum items and uses full height.
     */
    public static void showAlbumSelectDialog(Context context, List<SonyAlbumSubInfoBean> albums, AlbumSelectCallback callback) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }

        CommonDialog dialog = new CommonDialog(context, R.style.ListDialog, 98);
        dialog.setContentLayout(R.layout.common_listview);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMaxItems(albums.size());
        dialog.setFullHeight(true);
        List<String> albumNames = new ArrayList();

        for (int i = 0; i < albums.size(); i++) {
            String albumName = (albums.get(i)).getName();
            albumNames.add(albumName);
        }

        ListView listView = dialog.getCustomView().findViewById(R.id.listview);
        dialog.titleView.setText("分类选择");
        listView.setAdapter(new DialogAdapter(context, albumNames, false, true, false));
        listView.setOnItemClickListener((parent, view, position, id) -> onAlbumItemSelected(albums, callback, dialog, parent, view, position, id));
        dialog.show();
    }
}
