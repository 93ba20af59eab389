/*
 * Builds the long-press option menus for songs, playlists, files, folders and online tracks, and
 * carries out whichever entry the user taps. getItemList turns an option type code, plus flags for
 * collection context and playable audio, into a list of localized labels. initDialogContentUI
 * shows those labels in a CommonDialog list. A tap is matched by its text, first in
 * optionMenuUtilsCanHandle and then in optionMenuUtilsHandled, which hands off to the queue,
 * playlist, file-clipboard, delete, hide, album or artist lookup, share, transfer and m3u-export
 * helpers below. Static fields hold state across calls: isShowOptionDialog blocks a second menu
 * while one is open, and the m3u directories, mM3uFile and the two creation flags pass export
 * state from the dialog and list listeners to startCreate and the writers.
 */
package com.zalvira.music.tools;

import app.event.ArtistItem;
import app.event.BroadcastActions;
import app.event.IndexedItem;

import app.dialog.CommonDialog;
import app.dialog.TipDialog;
import app.dialog.ProgressDialogHelper;

import com.bumptech.glide.Glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.tidal.IdNamePair;
import app.tidal.ResultCallback;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.Activity.Activity3.FileExplorerActivity;
import com.zalvira.music.Activity.AlbumInfoActivity;
import com.zalvira.music.Activity.ArtistInfoActivity;
import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Activity.ChooseCoverAndLrcActivity;
import com.zalvira.music.Activity.EqActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.dingfang.OnlineAlbumInfoActivity;
import com.zalvira.music.dingfang.OnlineAlbumInfoHelper;
import com.zalvira.music.dingfang.OnlineDownLoadSong;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.helpers.FileExplorerFunctionHelper;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.helpers.SdCardCallBack;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForAlbumActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyTrackListForAlbumMallActivity;
import com.zalvira.music.onlinesource.tidal.TidalPlaylistInfoActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaMetaProvider;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.smartlink.util.EventScheduler;
import com.zalvira.music.smartlink.server.NotifyProgressHandler;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.medialist.MediaListTool;
import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IAudioCollection;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.mediaprovider.baidu.BaiduMediaPath;
import com.zalvira.music.sydavik.mediaprovider.cloud189.Cloud189MediaPath;
import com.zalvira.music.sydavik.mediaprovider.local.DocumentsUtils;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.mediaprovider.local.FilterRootFolderResult;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.mediaprovider.local.PlaylistItemQueryResult;
import com.zalvira.music.sydavik.mediaprovider.local.SlidingWindowLocalQueryResult;
import com.zalvira.music.sydavik.mediaprovider.onedrive2.OneDrive2MediaPath;
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavMediaPath;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.StorageUtils;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.model.AlbumInfoModel2;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.qobuz.QobuzAudioInfo;
import com.zalvira.music.sydavik.online.qobuz.QobuzManager;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.AlbumUtil;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.xmodule.IXModule;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.ui.adapters3.SingleChoiceAdapter;

import app.mediapager.QobuzOptionMenuUtil;

import io.reactivex.Observable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.tidal.ui.TidalOptionMenuUtil;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

import uievent.DmcPlayEvent;
import app.model.FlagHolder;
import app.model.TextHolder;

import org.greenrobot.eventbus.EventBus;

import app.online.model.PlaylistBean;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.online.event.FavChangedEvent;
import app.tidal.request.StringHolder;
import app.model.RadioButtonInfo;
import app.media.MusicUtils2;
import app.media.NetworkUtil;
import app.share.ShareHelper;

import app.upload.StorageFileUtils;
import app.upload.WifiTransferController;
import com.zalvira.music.R;

/**
 * Static-only helper with no instances. The TYPE_ constants are the option type codes that callers
 * pass as i2 or type, and getItemList switches on them to pick menu entries.
 */
public class OptionMenuUtils {
    /**
     * These values must match the case labels in getItemList. Several codes share one branch: 8, 9
     * and 29; 16, 17 and 18; 20, 21 and 24; 30 and 31. Codes 6, 25, 26, 27 and 32 also make
     * optionMenuUtilsHandled use the AudioInfo passed from the play screen instead of reading the
     * list position.
     */
    public static final int TYPE_ALBUM_INFO = 19;
    public static final int TYPE_ARTIST_NORMAL = 33;
    public static final int TYPE_AUDIO_PLAY_MORE = 6;
    public static final int TYPE_BAIDU = 8;
    public static final int TYPE_CLOUD_189 = 31;
    public static final int TYPE_CLOUD_AUDIO_PLAY_MORE = 23;
    public static final int TYPE_DINGFAN_AUDIO_PLAY_MORE = 27;
    public static final int TYPE_DLNA = 10;
    public static final int TYPE_DROPBOX = 9;
    public static final int TYPE_FILE_DOWNLOAD = 14;
    /**
     * Used by showOptionMenuInInvalidPosition for an empty area with no item. Its menu offers only
     * folder creation and paste, which need no list entry.
     */
    public static final int TYPE_FILE_INVALID = 5;
    public static final int TYPE_FILE_NORMAL = 3;
    /**
     * Chosen by showOptionMenuForMediaFile when its first flag is true. It adds create, rename,
     * copy, cut, paste and delete entries to the file menu.
     */
    public static final int TYPE_FILE_PASTE = 4;
    public static final int TYPE_LOCAL_ALBUMARTIST = 24;
    public static final int TYPE_LOCAL_ARTIST = 20;
    public static final int TYPE_LOCAL_STYLE = 21;
    public static final int TYPE_LOCAL_TRACK = 22;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_ONEDRIVE2 = 30;
    public static final int TYPE_PLAYLIST = 12;
    public static final int TYPE_QOBUZ_AUDIO_PLAY_MORE = 32;
    public static final int TYPE_SEARCH_ALBUM = 16;
    public static final int TYPE_SEARCH_ARTIST = 17;
    public static final int TYPE_SEARCH_AUDIO = 15;
    public static final int TYPE_SEARCH_STYLE = 18;
    public static final int TYPE_SMB = 11;
    public static final int TYPE_SONGLIST = 2;
    public static final int TYPE_SONGLIST_INFO = 13;
    public static final int TYPE_SONY_AUDIO_PLAY_MORE = 25;
    public static final int TYPE_SONY_AUDITION_AUDIO_PLAY_MORE = 28;
    public static final int TYPE_TIDAL_AUDIO_PLAY_MORE = 26;
    public static final int TYPE_TRACK = 7;
    public static final int TYPE_WEBDAV = 29;
    /**
     * Subscription of the most recent insertNextPlayToWaitPlaySongList run. A new call disposes an
     * unfinished one first, so an older insert's result toast and autoplay are not delivered after
     * a newer request.
     */
    private static Disposable lastInsertNextPlayToWaitPlaySongListDisposable = null;
    /**
     * Armed by initMediaListInPlaylistInfoAB and cleared by its listener on the first change it
     * handles, so later change events on the same list do not start a second absolute-path export.
     */
    private static boolean mABIsCreatePlaylist = false;
    /**
     * Target of the current m3u export. startCreate sets it; createM3UFile writes to it and
     * showCreateMessage prints its path, so both must run after startCreate in the same export. It
     * is null until the first export.
     */
    private static File mM3uFile = null;
    static MediaList.OnChangedListener mOnChangeListener;
    /**
     * Relative-path counterpart of mABIsCreatePlaylist. It is armed by initMediaListInPlaylistInfo
     * and cleared once the relative export has been started.
     */
    private static boolean mReIsCreatePlaylist = false;
    public static final String m3uFileSavePath = Environment.getExternalStorageDirectory().toString() + "/HiByMusic/Playlist";
    /**
     * Directory for relative-path exports. It starts under primary external storage, and
     * createM3uSaveToLocal overwrites it with the chosen volume's path before startCreate reads
     * it.
     */
    private static String m3uFileSavePathRe = Environment.getExternalStorageDirectory().toString() + "/HiByMusic/Playlist/Re";
    /**
     * Directory for absolute-path exports. It is replaced along with m3uFileSavePathRe when a
     * volume is chosen, and getAllSongRelativePath also uses it as the base when computing
     * relative paths.
     */
    private static String m3uFileSavePathAb = Environment.getExternalStorageDirectory().toString() + "/HiByMusic/Playlist/Ab";
    /**
     * True while a menu opened by showOptionMenu or showOptionMenuForAudioPlay is on screen. Those
     * methods return early while it is set, and each dialog's dismiss listener resets it.
     */
    private static boolean isShowOptionDialog = false;
    static boolean isOpenAlbumInfo = false;
    /**
     * Shared-preferences key holding the index of the storage volume last picked in the export
     * location dialog. It is written when an item is selected and read again when the dialog opens
     * and when it is confirmed.
     */
    public static final String SELECT_POSOTION = "select_position_of_m3u_path";
    private static final String TAG = "OptionMenuUtils";

    /**
     * Shows a one-button message dialog with a title and a multi-line body. showCreateMessage uses
     * it to report the export result and the written file path; the single button only closes it.
     */
    private static void ShowPathMessageBox(Context context, String str, String str2) {
        final CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 93);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.titleView.setText(str);
        TextView textView = new TextView(context);
        textView.setText(str2);
        // Padding of 10 dp converted to pixels for this screen's density, applied on all four
        // sides of the body text.
        int dip2px = GetSize.dip2px(context, 10.0f);
        textView.setPadding(dip2px, dip2px, dip2px, dip2px);
        textView.setSingleLine(false);
        textView.setTextSize(15.0f);
        textView.setTextColor(-7829368);
        commonDialog.addView(textView);
        commonDialog.firstText.setText(NameString.getResoucesString(context, R.string.back));
        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Maps an audio path to the cue sheet beside it. Example: "/m/a.ape" splits on dots, the last
     * part "ape" gives "/m/a.cue", and that path is returned only if the file exists. Paths ending
     * in ".flac" or ".FLAC" come back unchanged, and a null or empty input, or a missing sheet,
     * gives null.
     */
    public static String addCueFile(String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            return null;
        }
        if (str.endsWith(".flac") || str.endsWith(".FLAC")) {
            return str;
        }
        String[] split = str.split("\\.");
        // The replacement applies to the text "." plus the last extension wherever it occurs in
        // the path. The existence check below then decides whether a cue path is returned at all.
        String replace = str.replace("." + split[split.length - 1], ".cue");
        if (new File(replace).exists()) {
            return replace;
        }
        return null;
    }

    /**
     * Null input does nothing. Otherwise the single track is handed to AudioOptionTool's song-list
     * picker. The play-screen menu types use this overload because they already hold the
     * AudioInfo.
     */
    public static void addToPlaylist(Context context, AudioInfo audioInfo) {
        if (audioInfo == null) {
            return;
        }
        AudioOptionTool.getInstance().addSongToList(context, audioInfo);
    }

    /**
     * Appends tracks to the end of the play queue off the main thread, then reports on the main
     * thread. addAudioInfoList's count picks the message: a positive count shows a success toast
     * with the number, 0 shows the already-exists toast, and a negative value shows the
     * unknown-error toast. A null or empty list is rejected before any work starts.
     */
    public static void addToWaitPlaySongList(final Context context, List<AudioInfo> list) {
        if (checkAudioInfoListValid(context, list)) {
            // map runs on an IO thread because the queue update may be slow, and observeOn moves
            // the result back to the main thread so toasts and playback start from it.
            Observable.just(list).map(new Function<List<AudioInfo>, Integer>() {
                @Override
                public Integer apply(@NonNull List<AudioInfo> list2) throws Exception {
                    return Integer.valueOf(JiShiHouBo.get().addAudioInfoList(list2));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
                public void accept(@NonNull Integer num) throws Exception {
                    if (num.intValue() > 0) {
                        ToastTool.showToast(context, String.format(context.getString(R.string.success_add_song), num));
                        // Starts playback only when the player is stopped and nothing is current.
                        // size() - 1 is the last queue entry, the final track that was just
                        // appended.
                        if (SydaVik.getInstance().getState() == MediaPlayer.PlayerState.STOP && PlayerManager.getInstance().currentPlayingAudio() == null) {
                            JiShiHouBo.get().playIndex(JiShiHouBo.get().size() - 1);
                        }
                    } else if (num.intValue() == 0) {
                        ToastTool.showToast(context, context.getString(R.string.song_has_exit));
                    } else {
                        ToastTool.showToast(context, context.getString(R.string.unknow_error));
                    }
                }
            });
        }
    }

    /**
     * Opens album details for the item at position i. An AudioInfo searches the local library by
     * album name. A PlaylistItem is routed by its uuid prefix to the matching online album screen,
     * gets a toast if it is cloud audio, or else searches by its album tag. A non-directory
     * MediaFile waits for its audio list to load and uses the first track. Directories and other
     * types do nothing.
     */
    public static void checkAlbumInfo(final Context context, MediaList mediaList, int i) {
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo instanceof AudioInfo) {
            checkAlbumInfo(context, ((AudioInfo) iMediaInfo).album());
        } else if (iMediaInfo instanceof PlaylistItem) {
            PlaylistItem playlistItem = (PlaylistItem) iMediaInfo;
            AudioInfo audioInfo = playlistItem.audioInfo();
            // The online checks run before the generic path because those tracks carry an album id
            // in meta, not a local album to search for.
            if (isSonyAudio(audioInfo)) {
                checkSonyAlbumInfo(context, audioInfo);
                return;
            } else if (isTidalAudio(audioInfo)) {
                checkTidalAlbumInfo(context, audioInfo);
                return;
            } else if (isDingFanAudio(audioInfo)) {
                checkDingFanAlbumInfo(context, audioInfo);
                return;
            } else if (playlistItem.isCloudAudio()) {
                ToastTool.showToast(context, context.getString(R.string.no_album_info_in_database));
                return;
            } else {
                String album = audioInfo.album();
                // An empty album field falls back to reading the album tag from the file itself
                // through getAlbumName, which may also return null and then leads to the "not in
                // database" toast.
                checkAlbumInfo(context, TextUtils.isEmpty(album) ? getAlbumName(audioInfo) : album);
                return;
            }
        } else if (iMediaInfo instanceof MediaFile) {
            MediaFile mediaFile = (MediaFile) iMediaInfo;
            if (mediaFile.isDirectory()) {
                return;
            }
            // The file's audio list fills in asynchronously, so the lookup waits for the first
            // change event. The listener removes itself at once so it reacts only to that one
            // event.
            mediaFile.audioList().registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList2) {
                    mediaList2.removeOnChangedListener(this);
                    if (mediaList2.size() != 0) {
                        String album2 = ((AudioInfo) mediaList2.get(0)).album();
                        OptionMenuUtils.checkAlbumInfo(context, album2);
                        return;
                    }
                    ToastTool.showToast(context, context.getString(R.string.no_album_info_in_database));
                }
            });
        }
    }

    /**
     * Opens artist details for the item at position i, using the same item-type dispatch as
     * checkAlbumInfo. Tracks whose uuid starts with "[sony]", "[sonypathbase]" or "[df]" get the
     * no-artist tip instead. Types that match no branch are only logged with their class.
     */
    public static void checkArtistInfo(final Context context, MediaList mediaList, int i) {
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo instanceof AudioInfo) {
            checkArtistInfo(context, ((AudioInfo) iMediaInfo).artist());
        } else if (iMediaInfo instanceof PlaylistItem) {
            AudioInfo audioInfo = ((PlaylistItem) iMediaInfo).audioInfo();
            if (isSonyAudio(audioInfo) || isDingFanAudio(audioInfo)) {
                ToastTool.showToast(context, context.getResources().getString(R.string.no_artist_tip));
            } else {
                checkArtistInfo(context, audioInfo.artist());
            }
        } else if (iMediaInfo instanceof MediaFile) {
            MediaFile mediaFile = (MediaFile) iMediaInfo;
            if (mediaFile.isDirectory()) {
                return;
            }
            // Same one-shot wait as in checkAlbumInfo. The first track's artist is used once the
            // file's audio list reports its first change.
            mediaFile.audioList().registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList2) {
                    mediaList2.removeOnChangedListener(this);
                    if (mediaList2.size() != 0) {
                        String artist = ((AudioInfo) mediaList2.get(0)).artist();
                        OptionMenuUtils.checkArtistInfo(context, artist);
                        return;
                    }
                    ToastTool.showToast(context, context.getString(R.string.no_album_info_in_database));
                }
            });
        } else {
            Log.e(TAG, "checkArtistInfo: " + iMediaInfo.getClass());
        }
    }

    /**
     * Shared guard for the queue operations. A null or empty list shows the no-music-selected
     * toast and returns false; any non-empty list passes, whatever it holds.
     */
    public static boolean checkAudioInfoListValid(Context context, List<AudioInfo> list) {
        if (list == null || list.size() == 0) {
            ToastTool.setToast(context, NameString.getResoucesString(context, R.string.no_music_in_slected));
            return false;
        }
        return true;
    }

    /**
     * Chooses the delete flow by item type. A MediaFile gets the file-explorer delete dialog, and
     * an IAudioCollection gets the library delete dialog with its optional source-file checkbox. A
     * null item or any other type does nothing.
     */
    public static void checkDeleteDialog(Context context, MediaList mediaList, int i) {
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo != null) {
            if (iMediaInfo instanceof MediaFile) {
                showDeleteFileDialog(context, mediaList, i);
            } else if (iMediaInfo instanceof IAudioCollection) {
                showDeletedAudio(context, mediaList, i);
            }
        }
    }

    /**
     * The album id meta is read as a Long and sent as its decimal string under the "contentid"
     * extra, for example 1024L becomes "1024".
     */
    private static void checkDingFanAlbumInfo(Context context, AudioInfo audioInfo) {
        long longValue = ((Long) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID)).longValue();
        Intent intent = new Intent(context, OnlineAlbumInfoActivity.class);
        intent.putExtra("contentid", "" + longValue);
        context.startActivity(intent);
    }

    /**
     * Only a MediaFile opens the hide-folder dialog. A collection is only logged, and other types
     * are ignored.
     */
    public static void checkHideDialog(Context context, MediaList mediaList, int i) {
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo != null) {
            if (iMediaInfo instanceof MediaFile) {
                Log.d(TAG, "checkHideDialog MediaFile");
                showHideFolderDialog(context, mediaList, i);
            } else if (iMediaInfo instanceof IAudioCollection) {
                Log.d(TAG, "checkHideDialog IAudioCollection");
            }
        }
    }

    /**
     * True means the item can show song-info entries. Directories, playlist files (m3u, m3u8) and
     * cue or iso images return false, comparing the extension case-insensitively, so "Live.M3U8"
     * is false and "a.flac" is true. Files with no extension and every non-MediaFile item count as
     * audio.
     */
    public static boolean checkIsAudioFile(MediaList mediaList, int i) {
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo instanceof MediaFile) {
            MediaFile mediaFile = (MediaFile) iMediaInfo;
            if (mediaFile.isDirectory()) {
                return false;
            }
            String extension = Util.getExtension(mediaFile.name());
            if (extension != null) {
                if (extension.equalsIgnoreCase("m3u") || extension.equalsIgnoreCase("m3u8")) {
                    return false;
                }
                if (extension.equalsIgnoreCase("cue") || extension.equalsIgnoreCase("iso")) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * True only for a non-directory MediaFile whose extension is m3u or m3u8 in any case.
     * getItemList uses it to leave "send to" out of the file menu for playlist files.
     */
    public static boolean checkIsM3uFile(IMediaInfo iMediaInfo) {
        if (iMediaInfo instanceof MediaFile) {
            MediaFile mediaFile = (MediaFile) iMediaInfo;
            if (mediaFile.isDirectory()) {
                return false;
            }
            String extension = Util.getExtension(mediaFile.name());
            return extension != null && (extension.equalsIgnoreCase("m3u") || extension.equalsIgnoreCase("m3u8"));
        }
        return false;
    }

    /**
     * String.valueOf turns the album id meta into text, so a missing id becomes "null". A uuid
     * starting with "[sonypathbase]" opens the mall track list, and any other opens the regular
     * one.
     */
    private static void checkSonyAlbumInfo(Context context, AudioInfo audioInfo) {
        String valueOf = String.valueOf(audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID));
        Intent intent;
        if (audioInfo.uuid().startsWith("[sonypathbase]")) {
            intent = new Intent(context, SonyTrackListForAlbumMallActivity.class);
        } else {
            intent = new Intent(context, SonyTrackListForAlbumActivity.class);
        }
        intent.putExtra("id", valueOf);
        context.startActivity(intent);
    }

    /**
     * A login is required first; without it only a toast appears. The album is described by a
     * PlaylistBean built from the album id, name, cover URI and artist. It is posted as a sticky
     * event after startActivity, which still works because EventBus keeps sticky events for
     * subscribers that register later.
     */
    private static void checkTidalAlbumInfo(Context context, AudioInfo audioInfo) {
        if (!TidalManager.isLogin(context)) {
            ToastTool.showToast(context, context.getResources().getString(R.string.err_not_login_tidal));
            return;
        }
        String valueOf = String.valueOf(audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID));
        Intent intent = new Intent(context, TidalPlaylistInfoActivity.class);
        PlaylistBean album2 = new PlaylistBean("ALBUMS", 0, valueOf, audioInfo.album(), (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI), "", audioInfo.artist(), 0);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new IndexedItem(40, 39, album2));
    }

    /**
     * Records a single MediaFile in FileExplorerFunctionHelper as a copy source. paster reads that
     * clipboard later. Null entries and non-file items are ignored.
     */
    public static void copyFile(MediaList mediaList, int i) {
        if (mediaList.get(i) != null && mediaList.get(i) instanceof MediaFile) {
            FileExplorerFunctionHelper.getInstance().setCopyFile((MediaFile) mediaList.get(i));
        }
    }

    /**
     * Converts the selected positions to MediaPaths and stores them as copy sources. The
     * conversion may block while collections load, see getMediaPathListFromMediaList.
     */
    public static void copyFileList(MediaList mediaList, List<Integer> list) {
        FileExplorerFunctionHelper.getInstance().setCopyFileList(getMediaPathListFromMediaList(mediaList, list));
    }

    /**
     * Adds the track to the service's favourites as a "tracks" item. The item must be a
     * PlaylistItem whose cooked info exists, otherwise nothing happens. Success shows a toast and
     * posts a sticky FavChangedEvent so favourites screens reload, and failure shows the
     * add-failed toast.
     */
    private static void createAudioForQobuzCollection(final Context context, MediaList mediaList, int i) {
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo instanceof PlaylistItem) {
            CookedAudioInfo cookedAudioInfo = ((PlaylistItem) iMediaInfo).audioInfo().getCookedAudioInfo();
            if (cookedAudioInfo == null) {
                return;
            }
            // The cast relies on the menu entry being offered only for type 32, which
            // showOptionMenuForAudioPlay selects for uuids starting with "[qobuz]".
            QobuzAudioInfo qobuzAudioInfo = (QobuzAudioInfo) cookedAudioInfo.origin();
            QobuzManager.getInstance().addFavorite(qobuzAudioInfo.id, "tracks", new ResultCallback<IdNamePair>() {
                @Override
                public void onError(Throwable th) {
                    ToastTool.showToast(context, context.getString(R.string.fail_add_song));
                }

                @Override
                public void onSuccess(IdNamePair idNamePair) {
                    ToastTool.showToast(context, context.getString(R.string.add_success));
                    EventBus.getDefault().postSticky(new FavChangedEvent("tracks"));
                }
            });
        }
    }

    /**
     * Opens the playlist picker with the track's id tagged "tracks". The picker fetches the user's
     * playlists and performs the add itself.
     */
    private static void createAudioForQobuzSongList(Context context, MediaList mediaList, int i) {
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo instanceof PlaylistItem) {
            CookedAudioInfo cookedAudioInfo = ((PlaylistItem) iMediaInfo).audioInfo().getCookedAudioInfo();
            if (cookedAudioInfo == null) {
                return;
            }
            QobuzAudioInfo qobuzAudioInfo = (QobuzAudioInfo) cookedAudioInfo.origin();
            QobuzOptionMenuUtil.fetchPlaylistsAndShowPicker(context, new TidalManager.ItemId(qobuzAudioInfo.id, "tracks"));
        }
    }

    /**
     * Adds the track to the user's favourites with type "tracks". On success it posts a sticky
     * StringHolder("tracks") so favourites views can refresh, and on error it shows the add-failed
     * toast.
     */
    private static void createAudioForTidal(final Context context, MediaList mediaList, int i) {
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo instanceof PlaylistItem) {
            CookedAudioInfo cookedAudioInfo = ((PlaylistItem) iMediaInfo).audioInfo().getCookedAudioInfo();
            if (cookedAudioInfo == null) {
                return;
            }
            TidalAudioInfo tidalAudioInfo = (TidalAudioInfo) cookedAudioInfo.origin();
            TidalManager.getInstance().addInfoOnFavorite("tracks", tidalAudioInfo.itemId, new ResultCallback<IdNamePair>() {
                @Override
                public void onError(Throwable th) {
                    ToastTool.showToast(context, context.getString(R.string.fail_add_song));
                }

                @Override
                public void onSuccess(IdNamePair idNamePair) {
                    ToastTool.showToast(context, context.getString(R.string.add_success));
                    EventBus.getDefault().postSticky(new StringHolder("tracks"));
                }
            });
        }
    }

    /**
     * Same lookup as createAudioForTidal, but it shows the created-playlists picker with the item
     * typed "TRACK" instead of adding to favourites.
     */
    private static void createAudioForTidalSongList(Context context, MediaList mediaList, int i) {
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo instanceof PlaylistItem) {
            CookedAudioInfo cookedAudioInfo = ((PlaylistItem) iMediaInfo).audioInfo().getCookedAudioInfo();
            if (cookedAudioInfo == null) {
                return;
            }
            TidalAudioInfo tidalAudioInfo = (TidalAudioInfo) cookedAudioInfo.origin();
            TidalOptionMenuUtil.showCreatedPlaylists(context, new TidalManager.ItemId(tidalAudioInfo.itemId, "TRACK"));
        }
    }

    /**
     * Confirmation for deleting a genre or style by name. The first button starts the deletion and
     * dismisses at once; the DELETED_STYLE broadcast is posted from the callback whatever its
     * boolean result.
     */
    public static void createDeletedStyleDialog(final Activity activity, final String str) {
        final CommonDialog commonDialog = new CommonDialog(activity, R.style.MyDialogStyle);
        commonDialog.setCanceledOnTouchOutside(true);
        // Converting 15 dp to pixels and back to dp gives a size near 15, subject to rounding in
        // GetSize.
        commonDialog.titleView.setTextSize(GetSize.px2dip(activity, GetSize.dip2px(activity, 15.0f)));
        commonDialog.titleView.setText(activity.getString(R.string.ensure_delete));
        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioItemUtil.deleteStyle(activity, str, new AudioItemUtil.DeleteCallback() {
                    @Override
                    public void OnResponse(boolean z) {
                        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.DELETED_STYLE, -1));
                    }
                });
                commonDialog.dismiss();
            }
        });
        commonDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Writes the given paths to mM3uFile as UTF-8, one per line, after removing repeated paths
     * (the first occurrence is kept). Example: ["/a.flac", "/b.flac", "/a.flac"] writes
     * "/a.flac\n/b.flac". Returns false when StorageFileUtils gives no stream or an IOException
     * occurs, true after the file has been written and closed.
     */
    public static boolean createM3UFile(Context context, ArrayList<String> arrayList) {
        System.out.println("tag-d  optionMenuUtils 1-18  create m3u file songpath  count" + ("：" + arrayList.size()));
        try {
            StringBuilder sb = new StringBuilder();
            // The stream comes from StorageFileUtils rather than a plain FileOutputStream, so the
            // same call serves every volume the user can pick in createM3uSaveToLocal.
            OutputStream openOutputStream2 = StorageFileUtils.openOutputStream2(context, mM3uFile);
            if (openOutputStream2 == null) {
                return false;
            }
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(openOutputStream2, "UTF-8"));
            ArrayList<String> deleteTheSameAsPath = deleteTheSameAsPath(arrayList);
            System.out.println("tag-d  optionMenuUtils 1-18  M3u file song count: " + deleteTheSameAsPath.size());
            Iterator<String> it = deleteTheSameAsPath.iterator();
            while (it.hasNext()) {
                sb.append(it.next());
                sb.append("\n");
            }
            // the trailing line break is left out
            bufferedWriter.write(sb.toString(), 0, sb.toString().length() - 1);
            openOutputStream2.flush();
            // The writer's buffered text has to be flushed into the stream before the stream is
            // closed, or the file would be left incomplete.
            bufferedWriter.flush();
            openOutputStream2.close();
            bufferedWriter.close();
            return true;
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }

    /**
     * Starts an absolute-path export for a Playlist entry. Other item types are ignored. The file
     * is written later, once the playlist's items have loaded.
     */
    private static void createM3uFileToLocalForAbsolutePath(Context context, MediaList mediaList, int i) {
        System.out.println("tag-d  optionMenuUtils 1-18 start create the absolute path M3u Playlist");
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo instanceof Playlist) {
            initMediaListInPlaylistInfoAB((Playlist) iMediaInfo, context, true);
        }
    }

    /**
     * Relative-path counterpart: it arms mReIsCreatePlaylist and waits for the playlist items
     * before converting their paths.
     */
    private static void createM3uFileToLocalForRelativePath(Context context, MediaList mediaList, int i) {
        System.out.println("tag-d  optionMenuUtils 1-18 start create the relative path M3u Playlist");
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo instanceof Playlist) {
            initMediaListInPlaylistInfo((Playlist) iMediaInfo, context, true);
        }
    }

    /**
     * Asks where to save the export, then calls startCreate. Each storage root becomes a choice,
     * labelled with the external-storage string for the primary root and with its folder name
     * otherwise. With more than one root a picker dialog is shown; with exactly one, index 0 is
     * stored and the export proceeds without a dialog; with none nothing happens. z is true for
     * relative paths.
     */
    private static void createM3uSaveToLocal(final Context context, final ArrayList<String> arrayList, final String str, final boolean z) {
        String[] initSDcardPathList = StorageUtils.initSDcardPathList(context);
        final ArrayList arrayList2 = new ArrayList();
        for (String str2 : initSDcardPathList) {
            arrayList2.add(new RadioButtonInfo(Environment.getExternalStorageDirectory().getAbsolutePath().equals(str2) ? context.getResources().getString(R.string.storage_external) : new File(str2).getName(), str2));
        }
        if (arrayList2.size() > 1) {
            final CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 94);
            commonDialog.setCanceledOnTouchOutside(true);
            SingleChoiceAdapter singleChoiceAdapter = new SingleChoiceAdapter();
            singleChoiceAdapter.setItems(arrayList2);
            // The preselected row is the stored index, 0 if nothing has been saved yet. Each
            // selection is saved at once, so confirming reads the latest choice back from
            // preferences.
            singleChoiceAdapter.select(ShareprefenceTool.getInstance().getIntShareprefence(SELECT_POSOTION, context, 0));
            commonDialog.inflateContent(R.layout.m3u_path_select_listview_layout);
            ListView listView = (ListView) commonDialog.getCustomView().findViewById(R.id.m3u_path_select);
            listView.setAdapter(singleChoiceAdapter);
            commonDialog.titleView.setText(context.getResources().getString(R.string.please_select_the_position));
            singleChoiceAdapter.setOnSelectListener(new SingleChoiceAdapter.SelectListener() {
                @Override
                public void onSelseted(int i) {
                    ShareprefenceTool.getInstance().setIntSharedPreference(OptionMenuUtils.SELECT_POSOTION, i, context);
                }
            });
            commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int intShareprefence = ShareprefenceTool.getInstance().getIntShareprefence(OptionMenuUtils.SELECT_POSOTION, context, 0);
                    // A stored index can outlive a change of mounted volumes. For example, index 2
                    // saved when three roots existed is out of range when only two remain, so it
                    // falls back to 0.
                    if (intShareprefence < 0 || intShareprefence >= arrayList2.size()) {
                        intShareprefence = 0;
                    }
                    RadioButtonInfo radioButtonInfo = (RadioButtonInfo) arrayList2.get(intShareprefence);
                    String name = radioButtonInfo.getName();
                    OptionMenuUtils.m3uFileSavePathRe = radioButtonInfo.getPath() + "/HibyMusic/Playlist/Re";
                    OptionMenuUtils.m3uFileSavePathAb = radioButtonInfo.getPath() + "/HibyMusic/Playlist/Ab";
                    // For roots other than the primary one the Re and Ab folders are created
                    // through DocumentsUtils here. For the primary root, startCreate's File.mkdirs
                    // creates them.
                    if (!context.getResources().getString(R.string.storage_external).equals(name)) {
                        DocumentsUtils.mkdirs(new File(OptionMenuUtils.m3uFileSavePathRe));
                        DocumentsUtils.mkdirs(new File(OptionMenuUtils.m3uFileSavePathAb));
                    }
                    OptionMenuUtils.startCreate(context, arrayList, str, z);
                    commonDialog.dismiss();
                }
            });
            commonDialog.show();
        } else if (arrayList2.size() > 0) {
            ShareprefenceTool.getInstance().setIntSharedPreference(SELECT_POSOTION, 0, context);
            RadioButtonInfo radioButtonInfo = (RadioButtonInfo) arrayList2.get(0);
            m3uFileSavePathRe = radioButtonInfo.getPath() + "/HibyMusic/Playlist/Re";
            m3uFileSavePathAb = radioButtonInfo.getPath() + "/HibyMusic/Playlist/Ab";
            startCreate(context, arrayList, str, z);
        }
    }

    /**
     * Thin wrapper that fixes the relative flag to true.
     */
    private static void createRelativeM3uFileToLocal(Context context, ArrayList<String> arrayList, String str) {
        createM3uSaveToLocal(context, arrayList, str, true);
    }

    /**
     * Marks one MediaFile as a cut source. paster then moves it, and its success callback clears
     * the clipboard.
     */
    public static void cutFile(MediaList mediaList, int i) {
        if (mediaList.get(i) != null && mediaList.get(i) instanceof MediaFile) {
            FileExplorerFunctionHelper.getInstance().setCutFile((MediaFile) mediaList.get(i));
        }
    }

    /**
     * Batch version of cutFile. Positions are converted to paths first, which may block while
     * collections load.
     */
    public static void cutFileList(MediaList mediaList, List<Integer> list) {
        FileExplorerFunctionHelper.getInstance().setCutFileList(getMediaPathListFromMediaList(mediaList, list));
    }

    /**
     * True only when a player instance exists, something is playing, and the playing item's path
     * equals str exactly. Deletion code uses it to decide whether to skip away from a track that
     * has just been removed.
     */
    private static boolean deleteAndPlayPathAreEqual(String str) {
        SydaVik sydaVik = SydaVik.getInstance();
        if (sydaVik == null || sydaVik.getCurrentPlayingItem() == null) {
            return false;
        }
        if (str.equals(sydaVik.getCurrentPlayingItem().path)) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the first occurrence of each path in its original order and logs how many repeats were
     * dropped. Each contains call scans the output list, so the cost grows with the square of the
     * count. Example: [a, b, a, c, b] gives [a, b, c] with 2 dropped.
     */
    private static ArrayList<String> deleteTheSameAsPath(ArrayList<String> arrayList) {
        int i = 0;
        ArrayList<String> arrayList2 = new ArrayList<>();
        for (String str : arrayList) {
            if (!arrayList2.contains(str)) {
                arrayList2.add(str);
            } else {
                i++;
            }
        }
        System.out.println("tag-d  optionMenuUtils 1-18 create m3u file  to delete the same as song path  count" + ("：" + i));
        return arrayList2;
    }

    /**
     * Download needs storage permission, which AcquirePermissionsHelper can request only from an
     * Activity. Any other context gets a toast and nothing else. If permission is granted the
     * download starts in startDownloadSong; if it is refused a download-error toast is shown.
     */
    public static void downloadSong(final Context context, final MediaList mediaList, final int i) {
        if (!(context instanceof Activity)) {
            Log.d("downloadSong", "error! context : " + context);
            ToastTool.showToast(context, "error! context :" + context);
            return;
        }
        new AcquirePermissionsHelper((Activity) context).checkPermissionsAndAcquire(context.getString(R.string.permission_files_title), NameString.getResoucesString(context, R.string.rw_permission_required_tips), new AcquirePermissionsHelper.PermissionsCallBack() {
            @Override
            public void onFailed() {
                ToastTool.showToast(context, NameString.getResoucesString(context, R.string.download_error));
            }

            @Override
            public void onSuccess() {
                OptionMenuUtils.startDownloadSong(context, mediaList, i);
            }
        });
    }

    /**
     * Builds one m3u entry relative to a base directory. str is an absolute song path; str2 is the
     * base without its leading slash. Example: song "/sd/Music/a.flac" and base "sd/Lists/Ab" give
     * segments [sd, Music, a.flac] and [sd, Lists, Ab]. They first differ at index 1, which leaves
     * 3 - 1 = 2 base segments, so the result is "../../Music/a.flac".
     */
    private static String gerSongRelativePath(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        String[] split = str.substring(1, str.length()).split("/");
        String[] split2 = str2.split("/");
        int i2 = getfdDriDifferentIndexof(split, split2);
        int length = split2.length - i2;
        // When no base segments remain after the shared prefix, "./" is written instead of an
        // empty prefix.
        if (length == 0) {
            sb.append("./");
        } else {
            for (int i3 = 0; i3 < length; i3++) {
                sb.append("../");
            }
        }
        // The song's segments from the first differing index onward are joined with "/", with no
        // slash after the last one.
        for (int i4 = i2; i4 < split.length; i4++) {
            if (i4 == split.length - 1) {
                sb.append(split[i4]);
            } else {
                sb.append(split[i4]);
                sb.append("/");
            }
        }
        return sb.toString();
    }

    /**
     * Reads the album tag from the file at the cooked detail path. It returns null when the track
     * has no cooked info or no detail.
     */
    public static String getAlbumName(AudioInfo audioInfo) {
        CookedAudioInfo cookedAudioInfo = audioInfo.getCookedAudioInfo();
        AudioDetail detail = cookedAudioInfo != null ? cookedAudioInfo.detail() : null;
        if (detail != null) {
            return MediaMetaProvider.getMetaInfo(detail.path).album;
        }
        return null;
    }

    /**
     * Collects the path of each PlaylistItem in list order, including repeats, for m3u export.
     * Null entries and tracks whose uuid starts with "[sony]" or "[sonypathbase]" are left out.
     * Each entry is cast to PlaylistItem, so the list must hold playlist items.
     */
    private static ArrayList<String> getAllSongPath(MediaList mediaList) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            PlaylistItem playlistItem = (PlaylistItem) mediaList.get(i);
            if (playlistItem != null && !isSonyAudio(playlistItem.audioInfo())) {
                arrayList.add(playlistItem.path());
            }
        }
        return arrayList;
    }

    /**
     * The first character of str, the leading slash, is dropped before the base is passed on to
     * gerSongRelativePath. Empty or null song paths are skipped, so the output may be shorter than
     * the input.
     */
    public static ArrayList<String> getAllSongRelativePath(ArrayList<String> arrayList, String str) {
        ArrayList<String> arrayList2 = new ArrayList<>();
        String substring = str.substring(1, str.length());
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (!TextUtils.isEmpty(next)) {
                arrayList2.add(gerSongRelativePath(next, substring));
            }
        }
        return arrayList2;
    }

    /**
     * Returns the AudioInfo at position i, taken directly or from a PlaylistItem. It returns null
     * for an empty list, a null playlist item or any other item type.
     */
    public static AudioInfo getAudioInfoInMediaList(MediaList mediaList, int i) {
        if (mediaList.size() == 0) {
            return null;
        }
        AudioInfo audioInfo = null;
        if (mediaList.get(i) instanceof AudioInfo) {
            audioInfo = (AudioInfo) mediaList.get(i);
        } else if (mediaList.get(i) instanceof PlaylistItem) {
            PlaylistItem playlistItem = (PlaylistItem) mediaList.get(i);
            if (playlistItem == null) {
                return null;
            }
            audioInfo = playlistItem.audioInfo();
        }
        return audioInfo;
    }

    /**
     * Runs when the delete-source-file box is ticked. Nothing is needed if full file permission is
     * already granted, if the build check passes, if the API level is below 23, or if the item
     * lies on primary storage. Otherwise the persisted tree-URI grants are saved, and a grant that
     * covers the item's volume keeps the box ticked. With no such grant the box is unticked and
     * the permission dialog appears.
     */
    private static void getFilePermission(Context context, CheckBox checkBox, MediaList mediaList, int i) {
        if (AcquirePermissionsHelper.hasFilePermission()) {
            return;
        }
        if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN() && Build.VERSION.SDK_INT >= 23 && !isAllStorageFile(mediaList, i, null)) {
            List<UriPermission> persistedUriPermissions = context.getContentResolver().getPersistedUriPermissions();
            if (persistedUriPermissions.size() > 0) {
                List<FileIoManager.PermissionPath> arrayList = new ArrayList<>();
                for (UriPermission uriPermission : persistedUriPermissions) {
                    // Each grant is stored as its URI string paired with the filesystem path that
                    // FileIoManager resolves for it, and the whole list replaces the saved JSON.
                    arrayList.add(new FileIoManager.PermissionPath(uriPermission.getUri().toString(), FileIoManager.getPath(context, uriPermission.getUri())));
                }
                savePermissionPathList(arrayList);
                for (UriPermission uriPermission2 : persistedUriPermissions) {
                    // A tree URI's last segment has the form "volume:folder". For example,
                    // "1234-5678:Music" splits into ["1234-5678", "Music"], and only the volume
                    // part is then matched against the item's path.
                    String[] split = uriPermission2.getUri().getLastPathSegment().split(":");
                    // A non-primary grant with no folder part is treated as enough, and the check
                    // ends without the dialog.
                    if (split.length == 1 && !split[0].equals("primary")) {
                        return;
                    }
                    if (split.length >= 2 && !split[0].equals("primary") && isAllStorageFile(mediaList, i, split[0] + "/" + split[1])) {
                        return;
                    }
                }
            }
            checkBox.setChecked(false);
            SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.list_ic_checkbox_rectangle_nor);
            showPermissionDialog(context);
        }
    }

    /**
     * Builds the menu entries for an option type. Entries are later matched by their displayed
     * text, so an entry added here also needs a branch in optionMenuUtilsCanHandle and
     * optionMenuUtilsHandled, or tapping it only closes the dialog. isAudioFile marks a playable
     * audio item and adds the song-info entries. isTelroTraPlayer removes the entries that cannot
     * work while the HiBy Link player is current.
     */
    private static List<String> getItemList(Context context, int i, boolean z, boolean isAudioFile, IMediaInfo iMediaInfo) {
        List<String> arrayList = new ArrayList<>();
        // True when JNIManager reports a connected client. Several types then leave out delete and
        // remove entries.
        boolean haveClien = JNIManager.getInstance().haveClien();
        IXModule currentPlayer = PlayerManager.getInstance().currentPlayer();
        // true while the HiBy Link player is the current player
        boolean isTelroTraPlayer = false;
        // The link-player test compares the current player's id with TelroTraPlayer.MY_ID. Most
        // queue, delete, album and equalizer entries depend on it being false.
        if (currentPlayer != null && currentPlayer.myId().equals(TelroTraPlayer.MY_ID)) {
            isTelroTraPlayer = true;
        }
        Log.e(TAG, "getItemList: option type:" + i);
        switch (i) {
            // Type 1 is a plain library song. The delete entry is also withheld while a client is
            // connected, and "send to" depends on Wi-Fi transfer being enabled.
            case 1:
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                }
                arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                arrayList.add(context.getResources().getString(R.string.songinformation));
                if (!isTelroTraPlayer) {
                    if (!JNIManager.getInstance().haveClien()) {
                        arrayList.add(context.getResources().getString(R.string.delete_audio));
                    }
                    arrayList.add(context.getResources().getString(R.string.show_album_info));
                    arrayList.add(context.getResources().getString(R.string.show_artist_info));
                    if (!HiByFunctionTool.isDisableWifiTransfer()) {
                        arrayList.add(context.getResources().getString(R.string.send_to));
                    }
                }
                break;
            case 2:
                arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                arrayList.add(context.getResources().getString(R.string.delete_audio));
                arrayList.add(context.getResources().getString(R.string.songinformation));
                break;
            // Type 3 is a file-browser item. z marks the collection context, which removes the
            // queue and song-list entries; "hide" is later removed in initDialogContentUI unless z
            // is set. Song and album entries require a playable file.
            case 3:
                if (!isTelroTraPlayer && !z) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                    arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                }
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.hide));
                }
                if (!z && isAudioFile) {
                    arrayList.add(context.getResources().getString(R.string.songinformation));
                }
                if (!isTelroTraPlayer && !z && isAudioFile) {
                    arrayList.add(context.getResources().getString(R.string.show_album_info));
                    arrayList.add(context.getResources().getString(R.string.show_artist_info));
                }
                if (!isTelroTraPlayer && !HiByFunctionTool.isDisableWifiTransfer() && !checkIsM3uFile(iMediaInfo)) {
                    arrayList.add(context.getResources().getString(R.string.send_to));
                }
                break;
            // Type 4 adds the file-management entries (create, rename, copy, cut, paste, delete).
            // It is chosen by showOptionMenuForMediaFile when a paste is possible.
            case 4:
                if (!isTelroTraPlayer) {
                    if (!z) {
                        arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    }
                    arrayList.add(context.getResources().getString(R.string.createfolder));
                    arrayList.add(context.getResources().getString(R.string.rename));
                    arrayList.add(context.getResources().getString(R.string.copy));
                    arrayList.add(context.getResources().getString(R.string.cut));
                    arrayList.add(context.getResources().getString(R.string.paste));
                    arrayList.add(context.getResources().getString(R.string.delete));
                }
                if (!z) {
                    arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                    if (isAudioFile) {
                        arrayList.add(context.getResources().getString(R.string.songinformation));
                    }
                }
                break;
            // Type 5 is an empty area of a folder, so only folder creation and paste apply, and
            // both act on the explorer's current path.
            case 5:
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.createfolder));
                    arrayList.add(context.getResources().getString(R.string.paste));
                }
                break;
            // Type 6 is the local play screen. "share to" depends on three build flags. Online
            // cover and lyric matching needs its feature flag and is not offered for a cloud track
            // that is currently playing. The volume entry appears only for the link player or a
            // USB or bulk render.
            case 6:
                arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN() && !HiByFunctionTool.isInternational() && !com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()) {
                    arrayList.add(context.getResources().getString(R.string.share_to));
                }
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.setting_equalizer));
                    arrayList.add(context.getResources().getString(R.string.show_album_info));
                }
                if (isAudioFile) {
                    arrayList.add(context.getResources().getString(R.string.songinformation));
                }
                if (com.zalvira.music.sydavik.utils.Util.checkIsEnableMatchLyricAndCoverOnline() && (!isTelroTraPlayer || com.zalvira.music.sydavik.utils.Util.checkSupportSendFileByHB()) && !isCloudAudio(PlayerManager.getInstance().currentPlayingAudio())) {
                    arrayList.add(context.getString(R.string.match_cover_lrc_online));
                }
                if (isTelroTraPlayer || MediaPlayer.getInstance().isUsbRender() || MediaPlayer.getInstance().isBulkRender()) {
                    arrayList.add(context.getString(R.string.change_volume));
                }
                if (!isTelroTraPlayer && !z && isAudioFile) {
                    arrayList.add(context.getResources().getString(R.string.open_folder));
                    // The renderer entry needs both the "dmcEnable" preference and an
                    // AudioPlayActivity context, because its handler only posts a DmcPlayEvent for
                    // that screen.
                    if (ShareprefenceTool.getInstance().getBooleanShareprefence("dmcEnable", SydaVikApplication.getInstance(), false) && (context instanceof AudioPlayActivity)) {
                        arrayList.add(context.getResources().getString(R.string.dmr_title));
                    }
                }
                break;
            case 7:
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                }
                arrayList.add(context.getResources().getString(R.string.songinformation));
                break;
            // Types 8, 9 and 29 are network-drive files. They offer queue, download (not on TV
            // builds) and delete, and do not depend on the link player.
            case 8:
            case 9:
            case 29:
                if (!z) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                    if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                        arrayList.add(context.getResources().getString(R.string.download_song));
                    }
                }
                arrayList.add(context.getResources().getString(R.string.delete));
                if (!z && isAudioFile) {
                    arrayList.add(context.getResources().getString(R.string.songinformation));
                }
                break;
            case 10:
                if (!z) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                    arrayList.add(context.getResources().getString(R.string.download_song));
                    if (isAudioFile) {
                        arrayList.add(context.getResources().getString(R.string.songinformation));
                    }
                }
                break;
            case 11:
                if (!z) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                    if (isAudioFile) {
                        arrayList.add(context.getResources().getString(R.string.songinformation));
                    }
                }
                break;
            // Type 12 is a playlist. The two m3u backup entries are hidden on TV builds and while
            // the link player is current, here checked through PlayerManager.isTelroTra.
            case 12:
                arrayList.add(context.getResources().getString(R.string.rename));
                arrayList.add(context.getResources().getString(R.string.deletefromDB));
                if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV() && !PlayerManager.getInstance().isTelroTra()) {
                    arrayList.add(context.getResources().getString(R.string.backup_playlist_to_local_absolute_path));
                    arrayList.add(context.getResources().getString(R.string.backup_playlist_to_local_relative_pqth));
                }
                break;
            // Type 13 is a playlist's song. "remove from playlist" is hidden while a client is
            // connected or the link player is current.
            case 13:
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                }
                arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                if (!haveClien && !isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.deletefromplaylist));
                }
                arrayList.add(context.getResources().getString(R.string.songinformation));
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.show_album_info));
                }
                break;
            case 14:
                if (!isTelroTraPlayer && !z) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                }
                if (!z) {
                    arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                }
                arrayList.add(context.getResources().getString(R.string.delete));
                if (!HiByFunctionTool.isDisableWifiTransfer()) {
                    arrayList.add(context.getResources().getString(R.string.send_to));
                }
                break;
            case 15:
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                }
                arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.show_album_info));
                    arrayList.add(context.getResources().getString(R.string.show_artist_info));
                }
                arrayList.add(context.getResources().getString(R.string.songinformation));
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.delete_audio));
                }
                break;
            // Search results for albums, artists and styles offer only play-next and
            // add-to-song-list, and nothing at all while the link player is current.
            case 16:
            case 17:
            case 18:
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                }
                break;
            case 19:
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                }
                arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                arrayList.add(context.getResources().getString(R.string.songinformation));
                if (!haveClien && !isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.delete_audio));
                }
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.show_artist_info));
                    if (!HiByFunctionTool.isDisableWifiTransfer()) {
                        arrayList.add(context.getResources().getString(R.string.send_to));
                    }
                }
                break;
            case 20:
            case 21:
            case 24:
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                }
                arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                if (!isTelroTraPlayer) {
                    if (!haveClien) {
                        arrayList.add(context.getResources().getString(R.string.delete));
                    }
                    if (!HiByFunctionTool.isDisableWifiTransfer()) {
                        arrayList.add(context.getResources().getString(R.string.send_to));
                    }
                }
                break;
            case 22:
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                }
                arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                arrayList.add(context.getResources().getString(R.string.songinformation));
                break;
            // Type 23 is the play screen for a cloud track. It offers sharing, the equalizer and
            // song info, and has no song-list or album entries.
            case 23:
                if (!HiByFunctionTool.isInternational() && !com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()) {
                    arrayList.add(context.getResources().getString(R.string.share_to));
                }
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.setting_equalizer));
                }
                if (isAudioFile) {
                    arrayList.add(context.getResources().getString(R.string.songinformation));
                }
                break;
            case 25:
                arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN() && !HiByFunctionTool.isInternational() && !com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()) {
                    arrayList.add(context.getResources().getString(R.string.share_to));
                }
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.setting_equalizer));
                    arrayList.add(context.getResources().getString(R.string.show_album_info));
                }
                if (isAudioFile) {
                    arrayList.add(context.getResources().getString(R.string.songinformation));
                }
                if (isTelroTraPlayer || MediaPlayer.getInstance().isUsbRender() || MediaPlayer.getInstance().isBulkRender()) {
                    arrayList.add(context.getString(R.string.change_volume));
                }
                break;
            // Type 26 adds the favourites and playlist entries handled by createAudioForTidal and
            // createAudioForTidalSongList, and only when the link player is not current.
            case 26:
                arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN() && !HiByFunctionTool.isInternational()) {
                    arrayList.add(context.getResources().getString(R.string.share_to));
                }
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.setting_equalizer));
                    arrayList.add(context.getResources().getString(R.string.add_to_tidal_songlist));
                    arrayList.add(context.getResources().getString(R.string.add_to_tidal_collection));
                    arrayList.add(context.getResources().getString(R.string.show_album_info));
                }
                if (isAudioFile) {
                    arrayList.add(context.getResources().getString(R.string.songinformation));
                }
                if (isTelroTraPlayer || MediaPlayer.getInstance().isUsbRender() || MediaPlayer.getInstance().isBulkRender()) {
                    arrayList.add(context.getString(R.string.change_volume));
                }
                break;
            case 27:
                if (!HiByFunctionTool.isInternational() && !com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()) {
                    arrayList.add(context.getResources().getString(R.string.share_to));
                }
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                }
                if (isAudioFile) {
                    arrayList.add(context.getResources().getString(R.string.songinformation));
                }
                if (isTelroTraPlayer || MediaPlayer.getInstance().isUsbRender() || MediaPlayer.getInstance().isBulkRender()) {
                    arrayList.add(context.getString(R.string.change_volume));
                }
                break;
            case 30:
            case 31:
                if (!z) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                    if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                        arrayList.add(context.getResources().getString(R.string.download_song));
                    }
                }
                if (!z && isAudioFile) {
                    arrayList.add(context.getResources().getString(R.string.songinformation));
                }
                break;
            // Type 32 mirrors type 26 with the Qobuz entries handled by
            // createAudioForQobuzCollection and createAudioForQobuzSongList.
            case 32:
                arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN() && !HiByFunctionTool.isInternational()) {
                    arrayList.add(context.getResources().getString(R.string.share_to));
                }
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.setting_equalizer));
                    arrayList.add(context.getResources().getString(R.string.add_to_qobuz_songlist));
                    arrayList.add(context.getResources().getString(R.string.add_to_qobuz_collection));
                }
                if (isAudioFile) {
                    arrayList.add(context.getResources().getString(R.string.songinformation));
                }
                if (isTelroTraPlayer || MediaPlayer.getInstance().isUsbRender() || MediaPlayer.getInstance().isBulkRender()) {
                    arrayList.add(context.getString(R.string.change_volume));
                }
                break;
            case 33:
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                }
                arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                arrayList.add(context.getResources().getString(R.string.songinformation));
                if (!isTelroTraPlayer) {
                    if (!JNIManager.getInstance().haveClien()) {
                        arrayList.add(context.getResources().getString(R.string.delete_audio));
                    }
                    arrayList.add(context.getResources().getString(R.string.show_album_info));
                    if (!HiByFunctionTool.isDisableWifiTransfer()) {
                        arrayList.add(context.getResources().getString(R.string.send_to));
                    }
                }
                break;
            // Any other code, including 2's neighbours with no case of their own, gets a generic
            // song menu.
            default:
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.add_to_next_play));
                    arrayList.add(context.getResources().getString(R.string.add_to_waitplay_songlist));
                    arrayList.add(context.getResources().getString(R.string.delete_audio));
                }
                arrayList.add(context.getResources().getString(R.string.add_to_songlist));
                if (isAudioFile) {
                    arrayList.add(context.getResources().getString(R.string.songinformation));
                }
                if (!isTelroTraPlayer) {
                    arrayList.add(context.getResources().getString(R.string.show_album_info));
                }
                break;
        }
        return arrayList;
    }

    /**
     * Wraps an AudioInfo or PlaylistItem in an ItemModel to reach its path. Any other type gives
     * null, which isAllStorageFile treats as being on primary storage.
     */
    private static ItemModel getItemModel(int i, MediaList mediaList) {
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo instanceof AudioInfo) {
            return new ItemModel((AudioInfo) iMediaInfo);
        }
        if (iMediaInfo instanceof PlaylistItem) {
            return new ItemModel((PlaylistItem) iMediaInfo);
        }
        return null;
    }

    /**
     * Returns the current provider's "media_explorer" feature, or null when there is no provider
     * or the feature is missing. Clipboard and delete code operate through this object.
     */
    public static MediaExplorer getMediaExplorer() {
        MediaProvider currentProvider = MediaProviderManager.getInstance().currentProvider();
        if (currentProvider == null || !currentProvider.hasFeature("media_explorer")) {
            return null;
        }
        return (MediaExplorer) currentProvider.feature("media_explorer").func();
    }

    /**
     * Single-position convenience wrapper that builds a one-element index list.
     */
    public static List<MediaPath> getMediaPathListFromMediaList(MediaList mediaList, int i) {
        List<Integer> arrayList = new ArrayList<>();
        arrayList.add(Integer.valueOf(i));
        return getMediaPathListFromMediaList(mediaList, arrayList);
    }

    /**
     * Resolves positions to paths without blocking the caller. A virtual sliding-window local
     * result is resolved through MediaListTool's audio map, and positions with no audio are
     * skipped. Any other list is resolved on a new thread, because getMediaPathListFromMediaList
     * may wait for collections to load, and the result is then posted back to the UI thread.
     */
    public static void getMediaPathListFromMediaListAsync(final MediaList mediaList, final List<Integer> list, final MediaPathListCallback mediaPathListCallback) {
        if ((mediaList.myResult() instanceof SlidingWindowLocalQueryResult) && ((SlidingWindowLocalQueryResult) mediaList.myResult()).isVirtual()) {
            MediaListTool.getAudioMapInMediaList(mediaList, list, new MediaListTool.AudioMapCallBack() {
                @Override
                public void callback(SparseArray<AudioInfo> sparseArray) {
                    List<MediaPath> arrayList = new ArrayList<>();
                    for (Integer num : list) {
                        AudioInfo audioInfo = sparseArray.get(num.intValue());
                        if (audioInfo != null) {
                            arrayList.add(new LocalMediaPath((String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH)));
                        }
                    }
                    mediaPathListCallback.onResult(arrayList);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<MediaPath> mediaPathListFromMediaList = OptionMenuUtils.getMediaPathListFromMediaList(mediaList, list);
                    SydaVikApplication.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mediaPathListCallback.onResult(mediaPathListFromMediaList);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Builds the dialog title as a label and the item's name. The favourites playlist shows its
     * localized name. The stored default names for artists, styles and album artists are shown as
     * "unknown". A null list or an unhandled type gives an empty title.
     */
    private static String getOptionTitle(Context context, MediaList mediaList, int i) {
        if (mediaList != null) {
            IMediaInfo iMediaInfo = mediaList.get(i);
            if (iMediaInfo instanceof Playlist) {
                StringBuilder sb = new StringBuilder();
                sb.append(context.getResources().getString(R.string.songlistString));
                sb.append(" : ");
                String str = sb.toString();
                String name = ((Playlist) iMediaInfo).name();
                if (name != null && name.equals(ContentProvider.getInstance().getFavPlaylistName())) {
                    return str + context.getResources().getString(R.string.my_favourite);
                }
                return str + ContentProvider.getInstance().getPlaylistDisplayName(name);
            } else if (mediaList.get(i) instanceof AudioInfo) {
                String displayName = ((AudioInfo) mediaList.get(i)).displayName();
                return context.getResources().getString(R.string.songname) + " : " + displayName;
            } else if (mediaList.get(i) instanceof PlaylistItem) {
                String displayName2 = ((PlaylistItem) mediaList.get(i)).audioInfo().displayName();
                return context.getResources().getString(R.string.songname) + " : " + displayName2;
            } else if (mediaList.get(i) instanceof MediaFile) {
                boolean isDirectory = ((MediaFile) mediaList.get(i)).isDirectory();
                String name2 = ((MediaFile) mediaList.get(i)).name();
                if (isDirectory) {
                    return context.getResources().getString(R.string.folder_name) + " : " + name2;
                }
                return context.getResources().getString(R.string.songname) + " : " + name2;
            } else if (mediaList.get(i) instanceof AlbumInfo) {
                AlbumInfo albumInfo = (AlbumInfo) mediaList.get(i);
                String str2 = new ItemModel(albumInfo).mName;
                return context.getResources().getString(R.string.album) + " : " + str2;
            } else if (mediaList.get(i) instanceof ArtistInfo) {
                String name3 = ((ArtistInfo) mediaList.get(i)).name();
                if ("sDefaultsArtistsName".equals(name3)) {
                    name3 = context.getResources().getString(R.string.unknow);
                }
                return context.getResources().getString(R.string.artist) + " : " + name3;
            } else if (mediaList.get(i) instanceof StyleInfo) {
                String name4 = ((StyleInfo) mediaList.get(i)).name();
                if ("sDefaultsStylesName".equals(name4)) {
                    name4 = context.getResources().getString(R.string.unknow);
                }
                return context.getResources().getString(R.string.style) + " : " + name4;
            } else if (mediaList.get(i) instanceof AlbumArtistInfo) {
                String name5 = ((AlbumArtistInfo) mediaList.get(i)).name();
                if ("sDefaultsAlbumArtistName".equals(name5)) {
                    name5 = context.getResources().getString(R.string.unknow);
                }
                return context.getResources().getString(R.string.album_artist) + " : " + name5;
            }
        }
        return "";
    }

    /**
     * Each call returns a fresh callback that owns its own progress dialog. onStart creates the
     * dialog with the item count as its maximum, and onComplete or onError closes it. After a
     * successful cut the clipboard is cleared so the moved files cannot be pasted again, while a
     * finished copy stays pasteable. After an error the clipboard is cleared either way.
     */
    public static MediaExplorer.ResultCallback getPasterCallback(final Context context) {
        return new MediaExplorer.ResultCallback() {
            ProgressDialogHelper mProgressDialog;

            @Override
            public void onComplete() {
                PrintStream printStream = System.out;
                printStream.println("tag-n debug 3-18 paster onComplete() ");
                if (FileExplorerFunctionHelper.getInstance().isCut()) {
                    FileExplorerFunctionHelper.getInstance().clean();
                }
                ProgressDialogHelper progressDialogHelper = this.mProgressDialog;
                if (progressDialogHelper != null) {
                    progressDialogHelper.getDialog().cancel();
                    this.mProgressDialog = null;
                }
            }

            @Override
            public void onError(Throwable th) {
                // the last four characters of the message tell which error occurred
                String message = th.getMessage();
                // A null message or one shorter than four characters gives "", and then only the
                // generic paste-failed toast below is shown.
                String substring = (message != null && message.length() >= 4) ? message.substring(message.length() - 4, message.length()) : "";
                if (substring.equals("xist")) {
                    ToastTool.showToast(context, context.getResources().getString(R.string.file_has_deleted));
                } else if (substring.equals("same")) {
                    ToastTool.showToast(context, context.getResources().getString(R.string.file_exit));
                }
                PrintStream printStream = System.out;
                printStream.println("tag-n debug 3-18 paster onError() ");
                ToastTool.showToast(context, context.getResources().getString(R.string.paste_failed));
                // The clipboard is cleared on any paste error, copy or cut, so the user has to
                // copy again.
                FileExplorerFunctionHelper.getInstance().clean();
                ProgressDialogHelper progressDialogHelper = this.mProgressDialog;
                if (progressDialogHelper != null) {
                    progressDialogHelper.getDialog().cancel();
                    this.mProgressDialog = null;
                }
                HibyMusicSdk.printStackTrace(th);
            }

            @Override
            public void onItem(MediaExplorer.Result result) {
                PrintStream printStream = System.out;
                printStream.println("tag-n debug 3-18 paster onItem() " + result.percent);
            }

            // The progress dialog's maximum is the item count passed to onStart. onItem only logs
            // the percentage and does not advance the dialog.
            @Override
            public void onStart(int i) {
                System.out.println("current thread : " + Thread.currentThread().getName());
                this.mProgressDialog = new ProgressDialogHelper(context);
                this.mProgressDialog.setTitle(R.string.file_operation_is_in_progress);
                this.mProgressDialog.setMax(i);
                this.mProgressDialog.getDialog().show();
            }
        };
    }

    /**
     * Builds a whole-volume access request for a secondary storage volume, used when the
     * document-tree picker cannot be opened. It returns null below API 24, when no root other than
     * the primary exists, or when StorageManager has no volume for it. With several secondary
     * roots, the last one in the list is used.
     */
    private static Intent getPermissionCreateAccessIntent(Context context) {
        if (Build.VERSION.SDK_INT < 24) {
            return null;
        }
        Intent intent = null;
        StorageManager storageManager = context.getSystemService(StorageManager.class);
        List<File> initSDcardList = StorageUtils.initSDcardList(context);
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String str = null;
        for (File file : initSDcardList) {
            if (!absolutePath.equals(file.getAbsolutePath())) {
                str = file.getAbsolutePath();
            }
        }
        if (!TextUtils.isEmpty(str)) {
            StorageVolume storageVolume = storageManager.getStorageVolume(new File(str));
            if (storageVolume != null) {
                intent = storageVolume.createAccessIntent(null);
            }
        }
        return intent;
    }

    /**
     * Walks the base's segments and returns the first index where the song path's segment differs.
     * If every base segment matches, it returns 0.
     */
    private static int getfdDriDifferentIndexof(String[] strArr, String[] strArr2) {
        int i = 0;
        while (i < strArr2.length) {
            if (!strArr[i].equals(strArr2[i])) {
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Wires up the create-folder dialog with a 20-character name. The counter shows the current
     * length, and reaching 20 shows a too-long toast. Confirming creates the folder under the
     * media explorer's current path, joined with File.separator, and dismisses the dialog; a
     * provider without an explorer only dismisses.
     */
    private static void initCreateFolderContentUI(final Context context, final CommonDialog commonDialog) {
        final EditText editText = (EditText) commonDialog.getCustomView().findViewById(R.id.edittext);
        editText.setHint(NameString.getResoucesString(context, R.string.input_folder_name));
        final TextView textView = (TextView) commonDialog.getCustomView().findViewById(R.id.tv_currentcount);
        ((TextView) commonDialog.getCustomView().findViewById(R.id.tv_maxcount)).setText("20");
        commonDialog.titleView.setText(context.getResources().getString(R.string.createfolder));
        final View secondText = commonDialog.secondText;
        final View view = commonDialog.firstText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() >= 20) {
                    ToastTool.showToast(context, R.string.file_rename_too_long);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The counter is refreshed after onEditTextTextChange has been given the limit of
                // 20, so it shows the text length as it stands after that call.
                AudioOptionTool.onEditTextTextChange(editText, 20);
                textView.setText("" + editText.getText().length());
            }
        });
        secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                commonDialog.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                MediaProvider currentProvider = MediaProviderManager.getInstance().currentProvider();
                if (currentProvider.hasFeature("media_explorer")) {
                    MediaExplorer mediaExplorer = (MediaExplorer) currentProvider.feature("media_explorer").func();
                    mediaExplorer.mkdirs(new LocalMediaPath(mediaExplorer.currentPath().path() + File.separator + editText.getText().toString()));
                }
                commonDialog.dismiss();
            }
        });
    }

    /**
     * Play-screen variant. The entries are built with z false and isAudioFile true, and the title
     * is the track's display name. A tap forwards the given audioInfo, which the play-screen
     * handlers need because the list position may not point at the playing track.
     */
    private static void initDialogContentUI(final Context context, final CommonDialog commonDialog, final MediaList mediaList, final int i, final int i2, final AudioInfo audioInfo) {
        final List<String> itemList = getItemList(context, i2, false, true, audioInfo);
        ListView listView = (ListView) commonDialog.getCustomView().findViewById(R.id.dialog_listview);
        TextView textView = commonDialog.titleView;
        textView.setText(context.getResources().getString(R.string.songname) + " : " + audioInfo.displayName());
        listView.setAdapter(new DialogAdapter(context, itemList, false, true));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i3, long j) {
                String str = (String) itemList.get(i3);
                if (OptionMenuUtils.optionMenuUtilsCanHandle(context, str)) {
                    OptionMenuUtils.optionMenuUtilsHandled(str, context, mediaList, i, i2, audioInfo, false);
                }
                commonDialog.dismiss();
            }
        });
    }

    /**
     * Looks up the playlist's item list by its display name and waits for it to report a change
     * before exporting. The static flag is checked and cleared in the listener, so only the first
     * change after arming writes a file; the listener stays registered and ignores later events.
     */
    private static void initMediaListInPlaylistInfo(final Playlist playlist, final Context context, boolean z) {
        mReIsCreatePlaylist = z;
        final MediaList playlistItem = MediaListManager.getInstance().getPlaylistItem(ContentProvider.getInstance().getPlaylistDisplayName(playlist.name()));
        playlistItem.registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                if (OptionMenuUtils.mReIsCreatePlaylist) {
                    ArrayList<String> allSongPath = OptionMenuUtils.getAllSongPath(playlistItem);
                    System.out.println("tag-d  optionMenuUtils 1-18 create the relative M3u Playlist file songpath conut: " + allSongPath.size());
                    OptionMenuUtils.createRelativeM3uFileToLocal(context, allSongPath, playlist.name());
                    OptionMenuUtils.mReIsCreatePlaylist = false;
                }
            }
        });
    }

    /**
     * Absolute-path twin of initMediaListInPlaylistInfo. It passes false to createM3uSaveToLocal
     * so the raw paths are written.
     */
    private static void initMediaListInPlaylistInfoAB(final Playlist playlist, final Context context, boolean z) {
        mABIsCreatePlaylist = z;
        final MediaList playlistItem = MediaListManager.getInstance().getPlaylistItem(ContentProvider.getInstance().getPlaylistDisplayName(playlist.name()));
        playlistItem.registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                if (OptionMenuUtils.mABIsCreatePlaylist) {
                    ArrayList<String> allSongPath = OptionMenuUtils.getAllSongPath(playlistItem);
                    OptionMenuUtils.createM3uSaveToLocal(context, allSongPath, playlist.name(), false);
                    OptionMenuUtils.mABIsCreatePlaylist = false;
                }
            }
        });
    }

    /**
     * Rename dialog for a file or folder, with a 20-character limit. It is prefilled with the name
     * without its extension and places the cursor at the end. A file keeps its original extension:
     * typing "b" for "a.flac" renames it to "b.flac", and a folder takes the text as typed. A
     * failed rename shows a toast, and the dialog closes in both cases.
     */
    private static void initRenameFileDialogContentUI(final Context context, final CommonDialog commonDialog, final MediaFile mediaFile) {
        final EditText editText = (EditText) commonDialog.getCustomView().findViewById(R.id.edittext);
        if (mediaFile.isDirectory()) {
            editText.setHint(NameString.getResoucesString(context, R.string.input_folder_name));
        } else {
            editText.setHint(NameString.getResoucesString(context, R.string.input_file_name));
        }
        final TextView textView = (TextView) commonDialog.getCustomView().findViewById(R.id.tv_currentcount);
        TextView textView2 = (TextView) commonDialog.getCustomView().findViewById(R.id.tv_maxcount);
        textView2.setText("20");
        commonDialog.titleView.setText(context.getResources().getString(R.string.rename));
        final View secondText = commonDialog.secondText;
        final View view = commonDialog.firstText;
        editText.setText(Util.getFileNameNoEx(mediaFile.name()));
        editText.setSelection(editText.length());
        textView.setText("" + editText.getText().length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() >= 20) {
                    ToastTool.showToast(context, R.string.file_rename_too_long);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                AudioOptionTool.onEditTextTextChange(editText, 20);
                textView.setText("" + editText.getText().length());
            }
        });
        secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                commonDialog.cancel();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                boolean rename;
                if (mediaFile.isDirectory()) {
                    rename = mediaFile.rename(editText.getText().toString());
                } else {
                    rename = mediaFile.rename(editText.getText().toString() + "." + Util.getExtension(mediaFile.path()));
                }
                if (!rename) {
                    ToastTool.showToast(context, context.getResources().getString(R.string.rename_fails));
                }
                commonDialog.dismiss();
            }
        });
    }

    /**
     * Playlist rename dialog with a 40-character limit, prefilled with the display name. Empty
     * input shows a toast and keeps the dialog open. ContentProvider reports back through
     * callbacks whose toasts are posted to the Activity's UI thread, so the context must be an
     * Activity.
     */
    private static void initRenamePlaylistDialogContentUI(final Context context, final CommonDialog commonDialog, final Playlist playlist) {
        final EditText editText = (EditText) commonDialog.getCustomView().findViewById(R.id.edittext);
        editText.setText(ContentProvider.getInstance().getPlaylistDisplayName(playlist.name()));
        editText.setSelection(editText.length());
        editText.setHint(context.getResources().getString(R.string.input_songlist_name));
        final TextView textView = (TextView) commonDialog.getCustomView().findViewById(R.id.tv_currentcount);
        TextView textView2 = (TextView) commonDialog.getCustomView().findViewById(R.id.tv_maxcount);
        textView.setText("" + editText.getText().length());
        textView2.setText("40");
        commonDialog.titleView.setText(context.getResources().getString(R.string.rename));
        final View secondText = commonDialog.secondText;
        final View view = commonDialog.firstText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() >= 40) {
                    ToastTool.setToast(context, context.getResources().getString(R.string.file_rename_too_long));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                AudioOptionTool.onEditTextTextChange(editText, 40);
                textView.setText("" + editText.getText().length());
            }
        });
        secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                commonDialog.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                final String obj = editText.getText().toString();
                if (obj != null && !obj.equals("")) {
                    ContentProvider.getInstance().renamePlaylist(playlist, obj, new IContentProviderRealize.ReNamePlaylistCallBack() {
                        @Override
                        public void onError(final ActionMsg actionMsg) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (actionMsg.equals(ActionMsg.PlaylistExist)) {
                                        ToastTool.showToast(context, context.getResources().getString(R.string.songlist_has_exit));
                                    } else {
                                        ToastTool.showToast(context, context.getResources().getString(R.string.rename_fails));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String str, String str2) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastTool.setToast(context, context.getResources().getString(R.string.modification_success));
                                }
                            });
                            // After a successful rename the RENAME_SONGLIST broadcast lets open
                            // lists reload, and a connected client is told to refresh its data.
                            EventBus.getDefault().post(new BroadcastActions(BroadcastActions.RENAME_SONGLIST, 3));
                            if (JNIManager.getInstance().haveClien()) {
                                JNIManager.native_notify_media_reset_data("1#0@[02]");
                            }
                        }
                    });
                    commonDialog.dismiss();
                    return;
                }
                ToastTool.setToast(context, context.getResources().getString(R.string.input_songlist_name));
            }
        });
    }

    /**
     * Inserts tracks right after the current one. The playing track is captured before the
     * background work starts. On the IO thread the insert index is position + 1 when the queue is
     * non-empty and something is playing, otherwise 0. Example: 10 queued, position 3, playing, so
     * the tracks go in at 4. insertOrMoveAll's count then drives the toast, and the queue starts
     * from 0 if playback was stopped with nothing current.
     */
    public static void insertNextPlayToWaitPlaySongList(final Context context, final List<AudioInfo> list) {
        final AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (checkAudioInfoListValid(context, list)) {
            final Dialog createLoadingDialog = TipDialog.createLoadingDialog(context, context.getString(R.string.add_next_play_tip));
            // The loading dialog appears only for an Activity context and more than 100 tracks;
            // smaller inserts are expected to finish before a dialog would help.
            if ((context instanceof Activity) && list.size() > 100) {
                createLoadingDialog.show();
            }
            Disposable disposable = lastInsertNextPlayToWaitPlaySongListDisposable;
            if (disposable != null && !disposable.isDisposed()) {
                lastInsertNextPlayToWaitPlaySongListDisposable.dispose();
            }
            lastInsertNextPlayToWaitPlaySongListDisposable = Observable.just(list).map(new Function<List<AudioInfo>, Integer>() {
                @Override
                public Integer apply(@NonNull List<AudioInfo> list2) throws Exception {
                    int i;
                    Playlist playlist = JiShiHouBo.get();
                    if (playlist.size() > 0 && currentPlayingAudio != null) {
                        i = playlist.getPosition() + 1;
                    } else {
                        i = 0;
                    }
                    // NextToPlayManager is given the tracks before the queue insert, so it already
                    // knows them when the queue changes.
                    NextToPlayManager.getInstance().add(list2);
                    return Integer.valueOf(JiShiHouBo.insertOrMoveAll(list2, i));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                @SuppressLint("StringFormatMatches")
                public void accept(@NonNull Integer num) throws Exception {
                    if (createLoadingDialog.isShowing()) {
                        createLoadingDialog.dismiss();
                    }
                    if (num.intValue() > 0) {
                        ToastTool.showToast(context, String.format(context.getString(R.string.success_add_song), num));
                        if (SydaVik.getInstance().getState() == MediaPlayer.PlayerState.STOP && currentPlayingAudio == null) {
                            JiShiHouBo.get().playIndex(0);
                        }
                    } else if (num.intValue() == 0) {
                        // A count of 0 for a single track that is the one playing shows the
                        // already-playing toast and stops there. A count of 0 for a single track
                        // that is not playing shows nothing.
                        if (list.size() == 1 && currentPlayingAudio != null) {
                            String uuid = currentPlayingAudio.uuid();
                            if (((AudioInfo) list.get(0)).uuid().equals(uuid)) {
                                ToastTool.showToast(context, context.getString(R.string.error_audio_playing));
                            }
                            return;
                        }
                        if (currentPlayingAudio == null) {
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
    }

    /**
     * True when the item is not an AudioInfo or PlaylistItem, when its path contains the primary
     * storage root, or when it contains the volume id taken from str. Example: str
     * "1234-5678/Music" is cut to "1234-5678" before the check.
     */
    private static boolean isAllStorageFile(MediaList mediaList, int i, String str) {
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        ItemModel itemModel = getItemModel(i, mediaList);
        if (str != null) {
            str = str.split("/")[0];
        }
        return itemModel == null || itemModel.mPath.contains(absolutePath) || (str != null && itemModel.mPath.contains(str));
    }

    /**
     * List form used by the batch delete dialog. Collections are waited for and each track
     * checked, with the primary root matched by prefix. It returns false at the first track
     * outside both the primary root and str. An empty selection, or one with only other types,
     * returns true.
     */
    private static boolean isAllStorageFiles(MediaList mediaList, List<Integer> list, String str) {
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (int i = 0; i < list.size(); i++) {
            IMediaInfo iMediaInfo = mediaList.get(list.get(i).intValue());
            if (iMediaInfo instanceof IAudioCollection) {
                MediaList<AudioInfo> audioList = ((IAudioCollection) iMediaInfo).audioList();
                try {
                    audioList.waitForLoaded();
                } catch (InterruptedException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                for (int i2 = 0; i2 < audioList.size(); i2++) {
                    ItemModel itemModel = getItemModel(i2, audioList);
                    if (itemModel != null && !itemModel.mPath.startsWith(absolutePath) && (str == null || !itemModel.mPath.contains(str))) {
                        return false;
                    }
                }
            } else if (iMediaInfo instanceof AudioInfo) {
                ItemModel item = new ItemModel((AudioInfo) iMediaInfo);
                if (!item.mPath.startsWith(absolutePath) && (str == null || !item.mPath.contains(str))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isCloudAudio(AudioInfo audioInfo) {
        if (audioInfo == null) {
            return false;
        }
        if (audioInfo.uuid().startsWith("[df]")) {
            return true;
        }
        Object meta = audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        if (meta != null && (((String) meta).startsWith("[common]") || ((String) meta).startsWith("http://") || ((String) meta).startsWith("smb://") || ((String) meta).startsWith("https://"))) {
            return true;
        }
        return false;
    }

    /**
     * Uuid-prefix test for "[df]". showOptionMenuForAudioPlay checks it before isCloudAudio,
     * because isCloudAudio also accepts this prefix and would otherwise claim these tracks.
     */
    private static boolean isDingFanAudio(AudioInfo audioInfo) {
        return audioInfo != null && audioInfo.uuid().startsWith("[df]");
    }

    public static boolean isQobuzAudio(AudioInfo audioInfo) {
        return audioInfo != null && audioInfo.uuid().startsWith("[qobuz]");
    }

    /**
     * Accepts both the "[sony]" and "[sonypathbase]" prefixes. checkSonyAlbumInfo later tells them
     * apart to pick the album screen.
     */
    public static boolean isSonyAudio(AudioInfo audioInfo) {
        return audioInfo != null && (audioInfo.uuid().startsWith("[sony]") || audioInfo.uuid().startsWith("[sonypathbase]"));
    }

    public static boolean isTidalAudio(AudioInfo audioInfo) {
        return audioInfo != null && audioInfo.uuid().startsWith("[tidal]");
    }

    /**
     * Background part of the batch delete. It shows a loading dialog, resolves the selected
     * positions to paths, and deletes them through a media explorer. Sliding-window results use
     * the current provider's explorer, and others use the explorer of the first selected item's
     * provider. resultCallback is told of start, items, completion and errors. When no path or no
     * explorer is found, only the loading dialog is closed.
     */
    private static void onClickDeletedButton(final Context context, final MediaList mediaList, final List<Integer> list, final MediaExplorer.ResultCallback resultCallback) {
        if (list.size() <= 0) {
            return;
        }
        SydaVikApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AudioOptionTool.showLoaddingDialog(context, context.getString(R.string.deleting), false);
            }
        });
        getMediaPathListFromMediaListAsync(mediaList, list, new MediaPathListCallback() {
            @Override
            public void onResult(final List<MediaPath> list2) {
                if (list2.isEmpty()) {
                    SydaVikApplication.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AudioOptionTool.dismissLoaddingDialog();
                        }
                    });
                    return;
                }
                MediaExplorer mediaExplorer = null;
                if (mediaList.myResult() instanceof SlidingWindowLocalQueryResult) {
                    mediaExplorer = OptionMenuUtils.getMediaExplorer();
                } else {
                    IMediaInfo iMediaInfo = mediaList.get(((Integer) list.get(0)).intValue());
                    if (iMediaInfo != null) {
                        mediaExplorer = OptionMenuUtils.getMediaExplorer((MediaProvider) iMediaInfo.belongto());
                    }
                }
                if (mediaExplorer != null) {
                    mediaExplorer.delete(list2, new MediaExplorer.ResultCallback() {
                        @Override
                        public void onComplete() {
                            System.out.println("tag-n debug 7-10 onClickDeletedButton() onComplete()");
                            for (int i = 0; i < list2.size(); i++) {
                                // If any deleted path is the playing track, playback moves on once
                                // and the loop stops, so several matches cause only one skip.
                                if (OptionMenuUtils.deleteAndPlayPathAreEqual(((MediaPath) list2.get(i)).path())) {
                                    System.out.println("tag-n debug 2-1 deleteAndPlayPathAreEqual...");
                                    OptionMenuUtils.playNext();
                                    break;
                                }
                            }
                            SydaVikApplication.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AudioOptionTool.dismissLoaddingDialog();
                                }
                            });
                            MediaExplorer.ResultCallback resultCallback2 = resultCallback;
                            if (resultCallback2 != null) {
                                resultCallback2.onComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable th) {
                            SydaVikApplication.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AudioOptionTool.dismissLoaddingDialog();
                                }
                            });
                            MediaExplorer.ResultCallback resultCallback2 = resultCallback;
                            if (resultCallback2 != null) {
                                resultCallback2.onError(th);
                            }
                        }

                        @Override
                        public void onItem(MediaExplorer.Result result) {
                            System.out.println("tag-n debug 7-10 onClickDeletedButton() onItem()");
                            MediaExplorer.ResultCallback resultCallback2 = resultCallback;
                            if (resultCallback2 != null) {
                                resultCallback2.onItem(result);
                            }
                        }

                        @Override
                        public void onStart(int i) {
                            System.out.println("tag-n debug 7-10 onClickDeletedButton() onStart()");
                            MediaExplorer.ResultCallback resultCallback2 = resultCallback;
                            if (resultCallback2 != null) {
                                resultCallback2.onStart(i);
                            }
                        }
                    });
                } else {
                    SydaVikApplication.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AudioOptionTool.dismissLoaddingDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns true when the label equals one the menus can dispatch. The two service song-list
     * labels are matched with endsWith, so a label that ends with that text also passes. The
     * play-screen lists and the other list menus call this before optionMenuUtilsHandled.
     */
    public static boolean optionMenuUtilsCanHandle(Context context, String str) {
        return str.equals(context.getResources().getString(R.string.add_to_songlist))
                || str.equals(context.getResources().getString(R.string.batchadd))
                || str.equals(context.getResources().getString(R.string.delete_audio))
                || str.equals(context.getResources().getString(R.string.songinformation))
                || str.equals(context.getResources().getString(R.string.deletefromDB))
                || str.equals(context.getResources().getString(R.string.deletefromplaylist))
                || str.equals(context.getResources().getString(R.string.add_to_next_play))
                || str.equals(context.getResources().getString(R.string.add_to_waitplay_songlist))
                || str.equals(context.getResources().getString(R.string.show_album_info))
                || str.equals(context.getResources().getString(R.string.copy))
                || str.equals(context.getResources().getString(R.string.cut))
                || str.equals(context.getResources().getString(R.string.paste))
                || str.equals(context.getResources().getString(R.string.delete))
                || str.equals(context.getResources().getString(R.string.hide))
                || str.equals(context.getResources().getString(R.string.share_to))
                || str.equals(context.getResources().getString(R.string.send_to)) || str.equals("meta信息乱码?")
                || str.equals(context.getResources().getString(R.string.setting_equalizer))
                || str.equals(context.getResources().getString(R.string.download_song))
                || str.equals(context.getResources().getString(R.string.deletefile))
                || str.equals(context.getResources().getString(R.string.createfolder))
                || str.equals(context.getResources().getString(R.string.rename))
                || str.equals(context.getResources().getString(R.string.deletefromplaylist)) || str.equals(context.getString(R.string.match_cover_lrc_online))
                || str.equals(context.getResources().getString(R.string.backup_playlist_to_local_absolute_path))
                || str.equals(context.getResources().getString(R.string.backup_playlist_to_local_relative_pqth))
                || str.equals(context.getResources().getString(R.string.add_to_tidal_collection))
                || str.endsWith(context.getResources().getString(R.string.add_to_tidal_songlist))
                || str.equals(context.getResources().getString(R.string.add_to_qobuz_collection))
                || str.endsWith(context.getResources().getString(R.string.add_to_qobuz_songlist))
                || str.equals(context.getResources().getString(R.string.change_volume))
                || str.equals(context.getResources().getString(R.string.show_artist_info))
                || context.getResources().getString(R.string.open_folder).equals(str)
                || context.getResources().getString(R.string.dmr_title).equals(str);
    }

    /**
     * Dispatches a tapped label to its action by comparing it with each localized string in turn;
     * the first match wins. i is the list position and i2 the option type. audioInfo is set only
     * by the play-screen menu. z reaches only the remove-from-playlist path, where it selects
     * direct removal from the query result.
     */
    public static void optionMenuUtilsHandled(String str, final Context context, MediaList<PlaylistItem> mediaList, int i, int i2, AudioInfo audioInfo, boolean z) {
        int i3 = i;
        if (str.equals(context.getResources().getString(R.string.add_hifi_playlist))) {
            // The track's AUDIO_ID meta is read as a Long and sent to the helper as its decimal
            // string.
            OnlineAlbumInfoHelper.addAudioHiFiMethod(context, "" + ((Long) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID)).longValue());
        } else if (str.equals(context.getResources().getString(R.string.add_to_songlist))) {
            // The play-screen types hold the track directly. Their list and position need not
            // refer to it, so the direct overload is used.
            if (i2 == 6 || i2 == 25 || i2 == 26 || i2 == 27 || i2 == 32) {
                addToPlaylist(context, audioInfo);
            } else {
                addToPlaylist(context, mediaList, i3);
            }
        } else if (str.equals(context.getResources().getString(R.string.deletefile))) {
            removeFromList(context, mediaList, i3, true, false);
        } else if (str.equals(context.getResources().getString(R.string.songinformation))) {
            if (i2 == 6 || i2 == 25 || i2 == 26 || i2 == 27 || i2 == 32) {
                showSongInfo(i2, context, audioInfo, mediaList, i3);
            } else {
                showSongInfo(i2, context, mediaList, i3);
            }
        } else if (str.equals(context.getResources().getString(R.string.deletefromDB))) {
            removeFromList(context, mediaList, i3, false, false);
        } else if (str.equals(context.getResources().getString(R.string.deletefromplaylist))) {
            removeFromList(context, mediaList, i3, false, z);
        } else if (str.equals(context.getResources().getString(R.string.add_to_next_play))) {
            MediaListTool.getAudioListInMediaList(mediaList, i3, new MediaListTool.AudioListCallBack() {
                @Override
                public void callback(List<AudioInfo> list) {
                    OptionMenuUtils.insertNextPlayToWaitPlaySongList(context, list);
                }
            });
        } else if (str.equals(context.getResources().getString(R.string.add_to_waitplay_songlist))) {
            MediaListTool.getAudioListInMediaList(mediaList, i3, new MediaListTool.AudioListCallBack() {
                @Override
                public void callback(List<AudioInfo> list) {
                    OptionMenuUtils.addToWaitPlaySongList(context, list);
                }
            });
        } else if (str.equals(context.getResources().getString(R.string.delete_audio))) {
            showDeletedAudio(context, mediaList, i3);
        } else if (str.equals(context.getResources().getString(R.string.show_album_info))) {
            checkAlbumInfo(context, mediaList, i3);
        } else if (str.equals(context.getResources().getString(R.string.copy))) {
            copyFile(mediaList, i3);
        } else if (str.equals(context.getResources().getString(R.string.cut))) {
            cutFile(mediaList, i3);
        } else if (str.equals(context.getResources().getString(R.string.paste))) {
            paster(context);
        } else if (str.equals(context.getResources().getString(R.string.delete))) {
            checkDeleteDialog(context, mediaList, i3);
        } else if (str.equals(context.getResources().getString(R.string.hide))) {
            checkHideDialog(context, mediaList, i3);
        } else if (str.equals(context.getResources().getString(R.string.share_to))) {
            // The casts to Activity here and for "send to" mean these entries work only from menus
            // opened with an Activity context.
            sharedAudio((Activity) context);
        } else if (str.equals(context.getResources().getString(R.string.send_to))) {
            shareToWifi((Activity) context, mediaList, i3);
        } else if (str.equals(context.getResources().getString(R.string.setting_equalizer))) {
            context.startActivity(new Intent(context, EqActivity.class));
        } else if (str.equals(context.getResources().getString(R.string.download_song))) {
            downloadSong(context, mediaList, i3);
        } else if (str.equals(context.getResources().getString(R.string.createfolder))) {
            showCreateFolderDialog(context);
        } else if (str.equals(context.getResources().getString(R.string.rename))) {
            showRenameDialog(context, mediaList, i3);
        } else if (str.equals(context.getString(R.string.match_cover_lrc_online))) {
            // Only the type 6 menu offers this entry, and that menu always passes audioInfo, so
            // the ItemModel is never built from null here.
            ChooseCoverAndLrcActivity.launch(context, MusicUtils2.resolveMusicInfoIndexed(new ItemModel(audioInfo, true)));
        } else if (str.equals(context.getResources().getString(R.string.backup_playlist_to_local_absolute_path))) {
            createM3uFileToLocalForAbsolutePath(context, mediaList, i3);
        } else if (str.equals(context.getResources().getString(R.string.backup_playlist_to_local_relative_pqth))) {
            createM3uFileToLocalForRelativePath(context, mediaList, i3);
        } else if (str.equals(context.getResources().getString(R.string.add_to_tidal_collection))) {
            createAudioForTidal(context, mediaList, i3);
        } else if (str.endsWith(context.getResources().getString(R.string.add_to_tidal_songlist))) {
            createAudioForTidalSongList(context, mediaList, i3);
        } else if (str.equals(context.getResources().getString(R.string.add_to_qobuz_collection))) {
            createAudioForQobuzCollection(context, mediaList, i3);
        } else if (str.endsWith(context.getResources().getString(R.string.add_to_qobuz_songlist))) {
            createAudioForQobuzSongList(context, mediaList, i3);
        } else if (str.equals(context.getResources().getString(R.string.change_volume))) {
            showVolumeChange(context);
        } else if (str.equals(context.getResources().getString(R.string.show_artist_info))) {
            checkArtistInfo(context, mediaList, i3);
        } else if (context.getResources().getString(R.string.open_folder).equals(str)) {
            // The explorer screen is started first. The folder path is then posted as a sticky
            // TextHolder once the track has been resolved, so the screen receives it even if it
            // subscribes later. A track that cannot be cooked shows the file-missing toast.
            context.startActivity(new Intent(context, FileExplorerActivity.class));
            AudioInfoCooker.cook(audioInfo, (i4, audioInfo2, cookedAudioInfo) -> {
                if (cookedAudioInfo == null) {
                    ToastTool.showToast(context, R.string.file_no_exit);
                    return;
                }
                LogPlus.d("###folder: " + cookedAudioInfo.detail().path);
                EventBus.getDefault().postSticky(new TextHolder(cookedAudioInfo.detail().path));
            });
        } else if (context.getResources().getString(R.string.dmr_title).equals(str)) {
            EventBus.getDefault().post(new DmcPlayEvent());
        }
    }

    /**
     * Pastes the clipboard into the explorer's current folder, moving when the clipboard came from
     * a cut and copying otherwise. Progress and errors go through getPasterCallback.
     */
    public static void paster(Context context) {
        if (FileExplorerFunctionHelper.getInstance().isCut()) {
            getMediaExplorer().moveTo(FileExplorerFunctionHelper.getInstance().getCopyMediaPaths(), getMediaExplorer().currentPath(), getPasterCallback(context));
        } else {
            getMediaExplorer().copyTo(FileExplorerFunctionHelper.getInstance().getCopyMediaPaths(), getMediaExplorer().currentPath(), getPasterCallback(context));
        }
    }

    /**
     * Skips away from the current track after its file was deleted. At the last position the
     * current entry is removed and playback restarts at index 0. Example: size 5 at position 4
     * removes entry 4 and plays the remaining 4 from the start. Otherwise next() is used. A null
     * or empty playlist does nothing.
     */
    private static void playNext() {
        SydaVik sydaVik = SydaVik.getInstance();
        Playlist currentPlayingList = sydaVik.getCurrentPlayingList();
        if (currentPlayingList == null || currentPlayingList.size() == 0) {
            return;
        }
        if (currentPlayingList.size() > 0 && currentPlayingList.getPosition() == currentPlayingList.size() - 1) {
            currentPlayingList.remove(currentPlayingList.getAudioInfo(currentPlayingList.getPosition()));
            sydaVik.play(currentPlayingList, 0);
            return;
        }
        sydaVik.next();
    }

    /**
     * Removes one entry from the list directly, without a dialog, and posts a sticky REMOVE_FILE
     * broadcast so views showing the list can refresh.
     */
    public static void removeFromList(Context context, MediaList mediaList, int i) {
        if (mediaList != null) {
            mediaList.remove(i);
            EventBus.getDefault().postSticky(new BroadcastActions(BroadcastActions.REMOVE_FILE, -1));
        }
    }

    /**
     * Replaces the stored grant list with its JSON under "key_file_permissions_json". apply writes
     * it in the background.
     */
    private static void savePermissionPathList(List<FileIoManager.PermissionPath> list) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(InitUtil.getApplicationContext()).edit();
        edit.putString("key_file_permissions_json", InitUtil.getGsonMapper().toJson(list));
        edit.apply();
    }

    /**
     * Sends the item to the Wi-Fi transfer target and does nothing if the transfer is not ready or
     * the Activity is finishing. A track is first resolved to its file, and tracks from a cue
     * sheet are flagged as such. A cue file is swapped for the audio file it describes where one
     * is found. A collection is loaded and sent as one de-duplicated list.
     */
    public static void shareToWifi(final Activity activity, MediaList mediaList, int i) {
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo == null || activity.isFinishing()) {
            return;
        }
        if (!WifiTransferController.getInstance(activity).isWifiReady()) {
            return;
        }
        if (iMediaInfo instanceof AudioInfo) {
            AudioInfoCooker.cook((AudioInfo) iMediaInfo, (i2, audioInfo, cookedAudioInfo) -> {
                if (cookedAudioInfo == null) {
                    ToastTool.showToast(activity.getApplicationContext(), R.string.file_no_exit);
                } else {
                    WifiTransferController.getInstance(activity).sendSingleFile(cookedAudioInfo.detail().path, audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE);
                }
            });
        } else if (iMediaInfo instanceof MediaFile) {
            MediaFile mediaFile = (MediaFile) iMediaInfo;
            String path = mediaFile.path();
            boolean isCue = false;
            if (path != null && path.toLowerCase().endsWith(".cue")) {
                // send the audio file that the cue sheet belongs to
                try {
                    // Each supported audio extension replaces the cue extension in turn, and the
                    // first existing file wins. Example: "/m/a.cue" becomes "/m/a.flac" if that
                    // file exists. With no match the cue path itself is sent, still flagged as
                    // cue.
                    for (String str2 : RecorderL.supportTypeArray_AudioFile_Common) {
                        int lastIndexOf = mediaFile.path().lastIndexOf(".");
                        if (lastIndexOf != -1) {
                            String candidate = mediaFile.path().substring(0, lastIndexOf) + "." + str2;
                            if (new File(candidate).exists()) {
                                path = candidate;
                                break;
                            }
                        }
                    }
                } catch (Throwable th) {
                    HibyMusicSdk.printStackTrace(th);
                }
                isCue = true;
            }
            WifiTransferController.getInstance(activity).sendSingleFile(path, isCue);
        } else if (iMediaInfo instanceof IAudioCollection) {
            MediaList<AudioInfo> audioList = ((IAudioCollection) iMediaInfo).audioList();
            List<String> arrayList = new ArrayList<>();
            try {
                // waitForLoaded blocks the calling thread until the collection has loaded, so on
                // the UI thread the screen pauses for that time.
                audioList.waitForLoaded();
                for (int i3 = 0; i3 < audioList.size(); i3++) {
                    AudioInfo audioInfo = (AudioInfo) audioList.get(i3);
                    MediaPath mediaPath = new LocalMediaPath((String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH));
                    // A track that came from a cue sheet is sent as the sheet beside its audio,
                    // found by addCueFile, and a FLAC path stays as it is. A missing sheet leaves
                    // the track out.
                    if (audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
                        String addCueFile = addCueFile(mediaPath.path());
                        if (addCueFile != null && !arrayList.contains(addCueFile)) {
                            arrayList.add(addCueFile);
                        }
                    } else {
                        String mediaPathString = mediaPath.path();
                        if (mediaPathString != null && !arrayList.contains(mediaPathString)) {
                            arrayList.add(mediaPathString);
                        }
                    }
                }
                WifiTransferController.getInstance(activity).sendFileList(arrayList);
            } catch (InterruptedException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
    }

    /**
     * Batch send. It returns quietly on a null or empty list, an empty selection, a non-Activity
     * context or a transfer that is not ready, and otherwise hands the whole selection to
     * WifiTransferController.
     */
    public static void shareToWifiList(Context context, MediaList mediaList, List<Integer> list) {
        if (mediaList == null || mediaList.size() == 0 || list == null || list.size() == 0 || !(context instanceof Activity) || !WifiTransferController.getInstance((Activity) context).isWifiReady()) {
            return;
        }
        WifiTransferController.getInstance((Activity) context).sendSelectedMedia(mediaList, list);
    }

    /**
     * Shares the currently playing track, whatever item the menu was opened on. Tracks from the
     * "[sony]" source first fetch a share link, then load the cover from its URI with Glide, and
     * only then open the full share dialog; failures there show nothing. Other tracks share their
     * display name and current cover at once.
     */
    private static void sharedAudio(final Activity activity) {
        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        Bitmap currentCover = currentPlayer.getCurrentCover();
        final AudioInfo currentPlayingAudio = currentPlayer.currentPlayingAudio();
        String displayName = currentPlayingAudio != null ? currentPlayingAudio.displayName() : null;
        if (currentPlayingAudio instanceof SonyAudioInfo || (currentPlayingAudio != null && currentPlayingAudio.uuid().startsWith("[sony]"))) {
            final String str = (String) currentPlayingAudio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID);
            final String displayName2 = currentPlayingAudio.displayName();
            final String str2 = (String) currentPlayingAudio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI);
            SonyManager.getInstance().getSonyShareInfo(str, "track", true, "SONY", new SonyManager.RequestListListener() {
                @Override
                public void onFail(String str3) {
                }

                @Override
                public void onLoad() {
                }

                @Override
                public void onSuccess(final Object obj, SonyPagination sonyPagination, boolean z) {
                    Glide.with(activity).load(str2).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                            ShareHelper shareHelper = ShareHelper.getInstance().setActivity(activity);
                            shareHelper.setShareInfoFull(displayName2, currentPlayingAudio.artist(), (String) obj, bitmap);
                            shareHelper.showShareDialog();
                        }
                    });
                }
            });
            return;
        }
        ShareHelper shareHelper = ShareHelper.getInstance().setActivity(activity);
        shareHelper.setShareInfo(displayName, currentCover);
        shareHelper.showShareDialog();
    }

    /**
     * General confirmation dialog with the checkbox hidden. The first button runs runnable; the
     * second button and the cancel listener run runnable2. Touching outside does not close it, so
     * the user must pick one.
     */
    public static void showConfirmDialog(final Context context, String str, final String str2, final String str3, final Runnable runnable, final Runnable runnable2) {
        final CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.inflateContent(R.layout.dialog_content_delete_audio);
        commonDialog.titleView.setText(context.getString(R.string.tips));
        View customView = commonDialog.getCustomView();
        final CheckBox checkBox = (CheckBox) customView.findViewById(R.id.checkbox);
        ((TextView) customView.findViewById(R.id.tv_dialog_content)).setText(str);
        checkBox.setVisibility(View.GONE);
        if (checkBox.isChecked()) {
            SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.list_ic_checkbox_rectangle_sel);
        } else {
            SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.list_ic_checkbox_rectangle_nor);
        }
        commonDialog.firstText.setText(str2);
        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Runnable runnable3 = runnable;
                if (runnable3 != null) {
                    runnable3.run();
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.secondText.setText(str3);
        commonDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Runnable runnable3 = runnable2;
                if (runnable3 != null) {
                    runnable3.run();
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.setCancelListener(() -> {
            if (runnable2 != null) {
                runnable2.run();
            }
        });
        commonDialog.show();
    }

    /**
     * Reuses the playlist-creation layout as a name field for the new folder.
     * initCreateFolderContentUI wires up its buttons.
     */
    private static void showCreateFolderDialog(Context context) {
        CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.inflateContent(R.layout.dialog_content_create_playlist);
        initCreateFolderContentUI(context, commonDialog);
        commonDialog.show();
    }

    /**
     * Reports the export result. Success shows mM3uFile's path, so startCreate must have set it
     * first; failure shows a blank body.
     */
    public static void showCreateMessage(Context context, boolean z) {
        if (z) {
            ShowPathMessageBox(context, context.getResources().getString(R.string.create_m3u_success), mM3uFile.getPath());
        } else {
            ShowPathMessageBox(context, context.getResources().getString(R.string.create_m3u_failure), " ");
        }
    }

    /**
     * Confirms deletion of one file or folder, with wording chosen by kind. A null item returns
     * before the dialog is shown. Confirming uses the item's own provider explorer. Remote drive
     * paths require a network and otherwise show a toast. After the delete the path is dropped
     * from the root-folder filter, storage listeners are notified, and playback skips on if that
     * file was playing.
     */
    public static void showDeleteFileDialog(final Context context, MediaList mediaList, int i) {
        final CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.inflateContent(R.layout.dialog_content_delete_audio);
        commonDialog.titleView.setText(context.getString(R.string.warning));
        TextView textView = (TextView) commonDialog.getCustomView().findViewById(R.id.tv_dialog_content);
        final IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo == null) {
            return;
        }
        if (iMediaInfo instanceof MediaFile) {
            MediaFile mediaFile = (MediaFile) iMediaInfo;
            if (mediaFile.isDirectory()) {
                textView.setText(context.getString(R.string.ensure_delete_folder));
            } else {
                textView.setText(context.getString(R.string.ensure_delete_file));
            }
        } else {
            textView.setText(context.getString(R.string.ensure_delete_file));
        }
        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaExplorer mediaExplorer = OptionMenuUtils.getMediaExplorer((MediaProvider) iMediaInfo.belongto());
                if (mediaExplorer != null) {
                    MediaFile mediaFile2 = (MediaFile) iMediaInfo;
                    MediaPath mediaPath = mediaFile2.mediaPath();
                    // The four remote path types listed here need a network connection, so without
                    // one the delete is refused before the explorer is called.
                    if ((mediaPath instanceof BaiduMediaPath || mediaPath instanceof OneDrive2MediaPath || mediaPath instanceof WebdavMediaPath || mediaPath instanceof Cloud189MediaPath) && !NetworkUtil.isNetworkAvailable(context)) {
                        ToastTool.showToast(context, context.getResources().getString(R.string.no_network));
                        commonDialog.dismiss();
                        return;
                    }
                    mediaExplorer.delete(mediaFile2.mediaPath());
                    String str = null;
                    try {
                        str = ((MediaFile) iMediaInfo).mediaPath().path();
                        FilterRootFolderResult.getInstances().deleteFilteFolder(str);
                    } catch (Throwable th) {
                        HibyMusicSdk.printStackTrace(th);
                    }
                    if (str != null) {
                        SdCardCallBack.getInstance().deletePathNotification(mediaFile2);
                        if (OptionMenuUtils.deleteAndPlayPathAreEqual(str)) {
                            playNext();
                        }
                    }
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Confirm-only batch removal. It calls AudioOptionTool.removeFromList with false and offers no
     * source-file option.
     */
    public static void showDeleteTypeLists(final Context context, final MediaList mediaList, final List<Integer> list) {
        final CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.titleView.setTextSize(GetSize.px2dip(context, GetSize.dip2px(context, 15.0f)));
        commonDialog.titleView.setText(context.getString(R.string.ensure_delete));
        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioOptionTool.removeFromList(context, mediaList, list, false);
                commonDialog.dismiss();
            }
        });
        commonDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Delete dialog for one library item with a "delete source file" checkbox. Ticking it runs
     * getFilePermission, which may untick it again and ask for a storage grant. On confirm an
     * unticked box calls AudioOptionTool.removeFromList and a ticked box calls
     * AudioOptionTool.deleteFromList.
     */
    public static void showDeletedAudio(final Context context, final MediaList mediaList, final int i) {
        final CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.inflateContent(R.layout.dialog_content_delete_audio);
        commonDialog.titleView.setText(context.getString(R.string.delete));
        View customView = commonDialog.getCustomView();
        final CheckBox checkBox = (CheckBox) customView.findViewById(R.id.checkbox);
        ((TextView) customView.findViewById(R.id.tv_dialog_content)).setText(context.getString(R.string.delete_audio_source_file));
        checkBox.setVisibility(View.VISIBLE);
        if (checkBox.isChecked()) {
            SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.list_ic_checkbox_rectangle_sel);
        } else {
            SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.list_ic_checkbox_rectangle_nor);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (z) {
                    SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.list_ic_checkbox_rectangle_sel);
                    OptionMenuUtils.getFilePermission(context, checkBox, mediaList, i);
                    return;
                }
                SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.list_ic_checkbox_rectangle_nor);
            }
        });
        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkBox.isChecked()) {
                    AudioOptionTool.removeFromList(context, mediaList, i);
                } else {
                    AudioOptionTool.deleteFromList(context, mediaList, i);
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    public static void showDeletedAudios(Context context, MediaList mediaList, List<Integer> list) {
        showDeletedAudios(context, mediaList, list, context.getString(R.string.delete_audio_source_file), true);
    }

    /**
     * Batch version of showDeletedAudio, with custom text and z controlling whether the checkbox
     * is shown. Confirm reads the box, leaves batch mode and refreshes the batch UI with 0 before
     * starting the removal, so the selection bar is gone by the time the lists change.
     */
    public static void showDeletedAudios(final Context context, final MediaList mediaList, final List<Integer> list, String str, final boolean z) {
        final CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.inflateContent(R.layout.dialog_content_delete_audio);
        commonDialog.titleView.setText(context.getString(R.string.delete));
        View customView = commonDialog.getCustomView();
        final CheckBox checkBox = (CheckBox) customView.findViewById(R.id.checkbox);
        ((TextView) customView.findViewById(R.id.tv_dialog_content)).setText(str);
        checkBox.setVisibility(z ? View.VISIBLE : View.GONE);
        if (checkBox.isChecked()) {
            SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.list_ic_checkbox_rectangle_sel);
        } else {
            SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.list_ic_checkbox_rectangle_nor);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z2) {
                if (z2) {
                    SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.list_ic_checkbox_rectangle_sel);
                    OptionMenuUtils.getFilePermission(context, checkBox, mediaList, list);
                    return;
                }
                SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.list_ic_checkbox_rectangle_nor);
            }
        });
        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = checkBox.isChecked();
                BatchModeTool.getInstance().cancelSelect();
                if (BatchModeTool.getInstance().mCallbackUpdateUI != null) {
                    BatchModeTool.getInstance().mCallbackUpdateUI.callbackUpdateUI(0);
                }
                if (!isChecked) {
                    AudioOptionTool.removeFromList(context, mediaList, list, false);
                } else {
                    AudioOptionTool.deleteFromList(context, mediaList, list);
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Asks to hide a folder from the library. A MediaFile that is not a directory throws
     * IllegalStateException before the dialog is shown. On confirm the path is stored in
     * HiddenFoldersStorage and a FlagHolder set to true is posted so listeners reload. The
     * explorer lookup acts only as a gate.
     */
    public static void showHideFolderDialog(final Context context, MediaList mediaList, int i) {
        final CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.inflateContent(R.layout.dialog_content_delete_audio);
        commonDialog.titleView.setText(context.getString(R.string.warning));
        TextView textView = (TextView) commonDialog.getCustomView().findViewById(R.id.tv_dialog_content);
        final IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo == null) {
            return;
        }
        String str = "";
        if (iMediaInfo instanceof MediaFile) {
            if (((MediaFile) iMediaInfo).isDirectory()) {
                str = context.getString(R.string.ensure_hide_folder);
            } else {
                throw new IllegalStateException("mediaFile is not isDirectory");
            }
        }
        textView.setText(str);
        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OptionMenuUtils.getMediaExplorer((MediaProvider) iMediaInfo.belongto()) != null) {
                    ((MediaFile) iMediaInfo).mediaPath();
                    try {
                        String path = ((MediaFile) iMediaInfo).mediaPath().path();
                        HiddenFoldersStorage.getInstance(context).saveData(path);
                        FlagHolder flag = new FlagHolder();
                        flag.setFlag(true);
                        EventBus.getDefault().post(flag);
                        Log.d(OptionMenuUtils.TAG, "showHideFolderDialog path:" + path);
                    } catch (Throwable th) {
                        HibyMusicSdk.printStackTrace(th);
                    }
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Batch hide. Only valid in-range positions holding directories are kept, and a selection with
     * none shows a toast instead. The count is shown in the message. All paths are saved before a
     * single FlagHolder is posted; an exception partway stops the remaining saves and the post.
     */
    public static void showHideFoldersDialog(final Context context, final MediaList mediaList, List<Integer> list) {
        if (mediaList == null || list == null || list.size() == 0) {
            return;
        }
        final List<Integer> arrayList = new ArrayList<>();
        for (Integer num : list) {
            if (num != null && num.intValue() >= 0 && num.intValue() < mediaList.size()) {
                IMediaInfo iMediaInfo = mediaList.get(num);
                if ((iMediaInfo instanceof MediaFile) && ((MediaFile) iMediaInfo).isDirectory()) {
                    arrayList.add(num);
                }
            }
        }
        if (arrayList.isEmpty()) {
            ToastTool.showToast(context, context.getString(R.string.please_choose_one) + " " + context.getString(R.string.folder_name));
            return;
        }
        final CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.inflateContent(R.layout.dialog_content_delete_audio);
        commonDialog.titleView.setText(context.getString(R.string.warning));
        ((TextView) commonDialog.getCustomView().findViewById(R.id.tv_dialog_content)).setText(context.getString(R.string.ensure_hide_folder) + " (" + arrayList.size() + ")");
        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    for (Integer num2 : arrayList) {
                        String path = ((MediaFile) mediaList.get(num2)).mediaPath().path();
                        HiddenFoldersStorage.getInstance(context).saveData(path);
                        Log.d(OptionMenuUtils.TAG, "showHideFoldersDialog path:" + path);
                    }
                    FlagHolder flag = new FlagHolder();
                    flag.setFlag(true);
                    EventBus.getDefault().post(flag);
                } catch (Throwable th) {
                    HibyMusicSdk.printStackTrace(th);
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Asks whether to overwrite an existing export. Yes deletes the old file and writes the list
     * again through createM3UFile, which targets mM3uFile (the same file passed here), then
     * reports the result. No only closes the dialog.
     */
    public static void showIsCoverOldPlaylistToCreateNewPlaylistDialog(final Context context, String str, final File file, final ArrayList<String> arrayList) {
        final CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.titleView.setText(str);
        View inflate = View.inflate(context, R.layout.tv_path_chose_item, null);
        TextView textView = (TextView) inflate.findViewById(R.id.path_in_generate_playlist);
        inflate.findViewById(R.id.change_in_generate_playlist).setVisibility(View.GONE);
        commonDialog.addView(inflate);
        commonDialog.secondText.setText(NameString.getResoucesString(context, R.string.no));
        commonDialog.firstText.setText(NameString.getResoucesString(context, R.string.yes));
        SkinManager.getInstance().setTextColor3(textView, R.color.skin_primary_text);
        textView.setText(R.string.playlist_already_exists_whether_overwrite);
        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file2 = file;
                if (file2 != null && arrayList != null) {
                    boolean delete = file2.delete();
                    System.out.println("tag-d  optionMenuUtils 1-18 create m3u file ：delete old m3u file is success?:" + delete);
                    boolean createM3UFile = OptionMenuUtils.createM3UFile(context, arrayList);
                    OptionMenuUtils.showCreateMessage(context, createM3UFile);
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Fixed to type 13 with the collection flag off; z is forwarded as the handler flag that
     * selects direct removal from the playlist query.
     */
    public static void showMostPlayOptionMenu(Context context, MediaList mediaList, int i, boolean z) {
        mediaList.get(i);
        showMostPlayOptionMenu(context, mediaList, i, 13, false, z);
    }

    /**
     * Picks the option type from the item: 13 for a playlist song, 12 for a playlist, and 1 for
     * anything else.
     */
    public static void showOptionMenu(final Context context, MediaList mediaList, int i) {
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo instanceof PlaylistItem) {
            showOptionMenu(context, mediaList, i, 13, false);
        } else if (iMediaInfo instanceof Playlist) {
            showOptionMenu(context, mediaList, i, 12, false);
        } else {
            showOptionMenu(context, mediaList, i, 1, false);
        }
    }

    /**
     * Opens the play-screen menu chosen by the track's origin. The checks run in order Sony,
     * Tidal, Qobuz, "[df]", cloud, and local (type 6). The order matters because a "[df]" track
     * also passes isCloudAudio. The same open-dialog guard as showOptionMenu applies.
     */
    public static void showOptionMenuForAudioPlay(Context context, MediaList mediaList, int i, AudioInfo audioInfo) {
        if (isShowOptionDialog) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        commonDialog.setContentLayout(R.layout.dialog_listview_3);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                OptionMenuUtils.isShowOptionDialog = false;
            }
        });
        if (isSonyAudio(audioInfo)) {
            initDialogContentUI(context, commonDialog, mediaList, i, 25, audioInfo);
        } else if (isTidalAudio(audioInfo)) {
            initDialogContentUI(context, commonDialog, mediaList, i, 26, audioInfo);
        } else if (isQobuzAudio(audioInfo)) {
            initDialogContentUI(context, commonDialog, mediaList, i, 32, audioInfo);
        } else if (isDingFanAudio(audioInfo)) {
            initDialogContentUI(context, commonDialog, mediaList, i, 27, audioInfo);
        } else if (isCloudAudio(audioInfo)) {
            initDialogContentUI(context, commonDialog, mediaList, i, 23, audioInfo);
        } else {
            initDialogContentUI(context, commonDialog, mediaList, i, 6, audioInfo);
        }
        commonDialog.show();
        isShowOptionDialog = true;
    }

    /**
     * z picks the paste-capable type 4 over type 3, and z2 is passed on as the collection flag.
     */
    public static void showOptionMenuForMediaFile(Context context, MediaList mediaList, int i, boolean z, boolean z2) {
        if (z) {
            showOptionMenu(context, mediaList, i, 4, z2);
        } else {
            showOptionMenu(context, mediaList, i, 3, z2);
        }
    }

    /**
     * A track whose file no longer exists gets no menu. Other items open the requested type.
     */
    public static void showOptionMenuForType(Context context, MediaList mediaList, int i, int i2, boolean z) {
        IMediaInfo iMediaInfo = mediaList.get(i);
        if ((iMediaInfo instanceof AudioInfo) && !((AudioInfo) iMediaInfo).exist()) {
            return;
        }
        showOptionMenu(context, mediaList, i, i2, z);
    }

    /**
     * Menu for blank space in a folder. The title shows str, the position is -1, and the handlers
     * receive a null list, which is why type 5 offers only folder creation and paste.
     */
    public static void showOptionMenuInInvalidPosition(Context context, String str) {
        showOptionMenu(context, str, -1, 5, true);
    }

    /**
     * Explains that a storage grant is needed, with different text from API 31 onward. Select
     * opens the system document-tree picker; if that throws, the whole-volume access intent is
     * tried, and if that also fails a toast asks the user to open the picker. Results return to
     * the Activity's onActivityResult with request code 42, and the context must be an Activity.
     */
    private static void showPermissionDialog(final Context context) {
        Resources resources = context.getResources();
        final CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.inflateContent(R.layout.textview_normal);
        TextView textView = (TextView) commonDialog.getCustomView();
        TextView textView2 = commonDialog.firstText;
        TextView textView3 = commonDialog.secondText;
        commonDialog.titleView.setText(resources.getString(R.string.tips));
        textView.setText(resources.getString(Build.VERSION.SDK_INT < 31 ? R.string.grant_authorization : R.string.grant_authorization2));
        textView2.setText(resources.getString(R.string.select));
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                    ((Activity) context).startActivityForResult(intent, 42);
                } catch (Throwable th) {
                    HibyMusicSdk.printStackTrace(th);
                    try {
                        Intent permissionCreateAccessIntent = OptionMenuUtils.getPermissionCreateAccessIntent(context);
                        if (permissionCreateAccessIntent != null) {
                            ((Activity) context).startActivityForResult(permissionCreateAccessIntent, 42);
                        }
                    } catch (Throwable th2) {
                        HibyMusicSdk.printStackTrace(th2);
                        ToastTool.showToast(context, context.getString(R.string.pls_open_document_tree));
                    }
                }
                commonDialog.cancel();
            }
        });
        textView3.setText(resources.getString(R.string.cancle));
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.cancel();
            }
        });
        commonDialog.show();
    }

    /**
     * Rename entry point for files and playlists. The favourites playlist is refused with a toast,
     * and other item types open nothing.
     */
    private static void showRenameDialog(Context context, MediaList mediaList, int i) {
        CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.inflateContent(R.layout.dialog_content_create_playlist);
        IMediaInfo iMediaInfo = mediaList.get(i);
        if (iMediaInfo instanceof MediaFile) {
            initRenameFileDialogContentUI(context, commonDialog, (MediaFile) iMediaInfo);
            commonDialog.show();
        } else if (iMediaInfo instanceof Playlist) {
            Playlist playlist = (Playlist) iMediaInfo;
            if (playlist.name().equals(ContentProvider.getInstance().getFavPlaylistName())) {
                ToastTool.setToast(context, context.getResources().getString(R.string.this_songlist_no_rename));
                return;
            }
            initRenamePlaylistDialogContentUI(context, commonDialog, playlist);
            commonDialog.show();
        }
    }

    /**
     * Opens song info for the item at i2. A MediaFile waits for its first audio-list change and
     * shows the first track, and an empty list shows nothing.
     */
    public static void showSongInfo(int i, Context context, MediaList mediaList, int i2) {
        if (mediaList.get(i2) instanceof AudioInfo) {
            AudioOptionTool.showSongInfo(i, context, (AudioInfo) mediaList.get(i2));
        } else if (mediaList.get(i2) instanceof PlaylistItem) {
            AudioOptionTool.showSongInfo(i, context, ((PlaylistItem) mediaList.get(i2)).audioInfo());
        } else if (mediaList.get(i2) instanceof MediaFile) {
            final int i3 = i;
            final Context context2 = context;
            ((MediaFile) mediaList.get(i2)).audioList().registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList2) {
                    mediaList2.removeOnChangedListener(this);
                    if (mediaList2.size() >= 1) {
                        AudioInfo audioInfo = (AudioInfo) mediaList2.get(0);
                        AudioOptionTool.showSongInfo(i3, context2, audioInfo);
                    }
                }
            });
        }
    }

    /**
     * The parameters arrive as type then position and are passed to showOptionMenu as position
     * then type.
     */
    public static void showTypeOptionMenu(Context context, MediaList mediaList, int i, int i2) {
        showOptionMenu(context, mediaList, i2, i, false);
    }

    /**
     * The first condition allows volume change unless a USB render is active without a bulk render
     * and getRender(227) reports volume control disabled; that one case shows the locked toast.
     * When allowed, a window opens only for a USB or bulk render or the link player, and only in
     * AudioPlayActivity or Main3Activity; otherwise nothing happens.
     */
    private static void showVolumeChange(Context context) {
        if ((!MediaPlayer.getInstance().isUsbRender() && !MediaPlayer.getInstance().isBulkRender())
                || MediaPlayer.getInstance().isBulkRender()
                || MediaPlayer.getInstance().getRender(227).isVolCtrlEnable()) {
            if (MediaPlayer.getInstance().isUsbRender() || MediaPlayer.getInstance().isBulkRender() || PlayerManager.getInstance().isTelroTra()) {
                if (context instanceof AudioPlayActivity) {
                    ((AudioPlayActivity) context).showVolWindow(PlayerManager.getInstance().currentPlayer());
                } else if (context instanceof Main3Activity) {
                    ((Main3Activity) context).showVolWindow(PlayerManager.getInstance().currentPlayer());
                }
            }
            return;
        }
        ToastTool.showToast(context, R.string.msg_usb_audio_vol_locked);
    }

    /**
     * Runs an export once the folder is known. In relative mode the paths are first rewritten
     * relative to m3uFileSavePathAb. The file is named after the playlist with ".m3u" in the Re or
     * Ab folder, and the folder is created if needed. An existing file leads to the overwrite
     * dialog; otherwise it is written and the result reported. Exceptions are only logged.
     */
    private static void startCreate(Context context, ArrayList<String> arrayList, String str, boolean z) {
        if (z) {
            ArrayList<String> allSongRelativePath = getAllSongRelativePath(arrayList, m3uFileSavePathAb);
            System.out.println("****tag-d  optionMenuUtils 1-18 create the relative songpath conut: " + allSongRelativePath.size());
            arrayList = allSongRelativePath;
        }
        try {
            File file = z ? new File(m3uFileSavePathRe) : new File(m3uFileSavePathAb);
            if (z) {
                mM3uFile = new File(m3uFileSavePathRe, str + ".m3u");
            } else {
                mM3uFile = new File(m3uFileSavePathAb, str + ".m3u");
            }
            System.out.println("tag-d  optionMenuUtils 1-18  M3u file location: " + m3uFileSavePathAb);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (mM3uFile.exists()) {
                if (z) {
                    showIsCoverOldPlaylistToCreateNewPlaylistDialog(context, context.getResources().getString(R.string.backup_playlist_to_local_relative_pqth), mM3uFile, arrayList);
                } else {
                    showIsCoverOldPlaylistToCreateNewPlaylistDialog(context, context.getResources().getString(R.string.backup_playlist_to_local_absolute_path), mM3uFile, arrayList);
                }
            } else {
                showCreateMessage(context, createM3UFile(context, arrayList));
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * The download folder must already exist; if it does not, a toast warns about the download
     * path and nothing is downloaded.
     */
    private static void startDownloadSong(Context context, MediaList mediaList, int i) {
        if (!new File(OnlineDownLoadSong.getDownloadPath(context)).exists()) {
            ToastTool.setToast(context, NameString.getResoucesString(context, R.string.download_path_warn));
        } else {
            AudioOptionTool.downloadSong(context, mediaList, i);
        }
    }

    public static void addToPlaylist(Context context, MediaList mediaList, int i) {
        AudioOptionTool.getInstance().addSongToList(context, mediaList, i);
    }

    /**
     * Single-position wrapper around the list form of removeFromList.
     */
    public static void removeFromList(Context context, MediaList mediaList, int i, boolean z, boolean z2) {
        List<Integer> list = new ArrayList<>();
        list.add(Integer.valueOf(i));
        removeFromList(context, mediaList, list, z, z2);
    }

    /**
     * Unlike showOptionMenu, this opens even while another menu is shown, because it neither
     * checks nor sets isShowOptionDialog. Only batch mode blocks it.
     */
    public static void showMostPlayOptionMenu(Context context, MediaList mediaList, int position, int i2, boolean z, boolean z2) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentLayout(R.layout.dialog_listview_3);
        commonDialog.setCanceledOnTouchOutside(true);
        initDialogContentUI(context, commonDialog, mediaList, position, i2, z, z2);
        commonDialog.show();
    }

    /**
     * Builds the list menu for one position. z2 is passed on to the handler. isTelroTraPlayer inside
     * getItemList is computed there, not here.
     */
    private static void initDialogContentUI(final Context context, final CommonDialog commonDialog, final MediaList mediaList, final int position, final int i2, boolean z, final boolean z2) {
        final List<String> itemList = getItemList(context, i2, z, checkIsAudioFile(mediaList, position), mediaList.get(position));
        // The iterator's own remove is used so that items can be dropped while looping without a
        // ConcurrentModificationException. The "hide" entry is kept only when z is true.
        Iterator<String> it = itemList.iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (next.equals(context.getString(R.string.hide)) && !z) {
                it.remove();
            }
        }
        ListView listView = (ListView) commonDialog.getCustomView().findViewById(R.id.dialog_listview);
        commonDialog.titleView.setText(getOptionTitle(context, mediaList, position));
        DialogAdapter dialogAdapter = new DialogAdapter(context, itemList, false, true);
        listView.setAdapter(dialogAdapter);
        dialogAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i3, long j) {
                String str = (String) itemList.get(i3);
                if (OptionMenuUtils.optionMenuUtilsCanHandle(context, str)) {
                    // audioInfo is null here, so handlers that would use it are reached only from
                    // menus whose entries do not need it.
                    OptionMenuUtils.optionMenuUtilsHandled(str, context, mediaList, position, i2, null, z2);
                } else if (str.equals(context.getResources().getString(R.string.batchadd))) {
                    System.out.println("Unsupported batch mode !!!");
                }
                commonDialog.dismiss();
            }
        });
    }

    /**
     * The list and position are ignored; the track passed in is shown directly.
     */
    public static void showSongInfo(int i, Context context, AudioInfo audioInfo, MediaList<PlaylistItem> mediaList, int i2) {
        AudioOptionTool.showSongInfo(i, context, audioInfo);
    }

    /**
     * Searches the local library for the artist and blocks while the search loads. An empty name,
     * or the localized "unknown", shows the no-artist tip. The first match opens the artist screen
     * and is posted as a sticky IndexedItem, and no match returns without any message.
     */
    private static void checkArtistInfo(Context context, String str) {
        ArtistInfo artistInfo;
        String string = HibyMusicSdk.context().getResources().getString(R.string.unknow);
        if (!TextUtils.isEmpty(str) && !string.equals(str)) {
            MediaList<ArtistInfo> searchArtist = MediaListManager.getInstance().searchArtist(str);
            try {
                searchArtist.waitForLoaded();
            } catch (InterruptedException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            if (searchArtist.size() >= 1) {
                artistInfo = searchArtist.get(0);
            } else {
                artistInfo = null;
            }
            if (artistInfo != null) {
                context.startActivity(new Intent(context, ArtistInfoActivity.class));
                ArtistItem artistItem = new ArtistItem(str, "d", artistInfo);
                EventBus.getDefault().postSticky(new IndexedItem(0, 24, artistItem));
            }
            return;
        }
        ToastTool.showToast(context, context.getString(R.string.no_artist_tip));
    }

    /**
     * Main entry for list menus. It is skipped while another menu is open or batch mode is active.
     * The dialog flag is set after show() and cleared by the dismiss listener, and the handler
     * flag is always false here.
     */
    public static void showOptionMenu(Context context, MediaList mediaList, int position, int type, boolean inCollection) {
        if (isShowOptionDialog) {
            return;
        }
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentLayout(R.layout.dialog_listview_3);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                OptionMenuUtils.isShowOptionDialog = false;
            }
        });
        initDialogContentUI(context, commonDialog, mediaList, position, type, inCollection, false);
        commonDialog.show();
        isShowOptionDialog = true;
    }

    /**
     * Batch file delete. Confirming runs onClickDeletedButton on a new thread and keeps the dialog
     * open. When the callback reports completion or an error, the UI thread closes the dialog,
     * leaves batch mode and refreshes the batch UI.
     */
    public static void showDeleteFileDialog(final Context context, final MediaList mediaList, final List<Integer> list) {
        final CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.inflateContent(R.layout.dialog_content_delete_audio);
        commonDialog.titleView.setText(context.getString(R.string.delete));
        ((TextView) commonDialog.getCustomView().findViewById(R.id.tv_dialog_content)).setText(context.getString(R.string.ensure_delete_file));
        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OptionMenuUtils.onClickDeletedButton(context, mediaList, list, new MediaExplorer.ResultCallback() {
                            @Override
                            public void onComplete() {
                                SydaVikApplication.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        commonDialog.dismiss();
                                        BatchModeTool.getInstance().cancelSelect();
                                        if (BatchModeTool.getInstance().mCallbackUpdateUI != null) {
                                            BatchModeTool.getInstance().mCallbackUpdateUI.callbackUpdateUI(0);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable th) {
                                LogPlus.e("err:" + LogPlus.getStackTraceInfo(th));
                                SydaVikApplication.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        commonDialog.dismiss();
                                        BatchModeTool.getInstance().cancelSelect();
                                        if (BatchModeTool.getInstance().mCallbackUpdateUI != null) {
                                            BatchModeTool.getInstance().mCallbackUpdateUI.callbackUpdateUI(0);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onItem(MediaExplorer.Result result) {
                            }

                            @Override
                            public void onStart(int i) {
                            }
                        });
                    }
                });
                thread.start();
            }
        });
        commonDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * List form of getFilePermission, using isAllStorageFiles so every selected track, including
     * those inside collections, is checked against the granted volume.
     */
    private static void getFilePermission(Context context, CheckBox checkBox, MediaList mediaList, List<Integer> list) {
        if (AcquirePermissionsHelper.hasFilePermission()) {
            return;
        }
        if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN() && Build.VERSION.SDK_INT >= 23 && !isAllStorageFiles(mediaList, list, null)) {
            List<UriPermission> persistedUriPermissions = context.getContentResolver().getPersistedUriPermissions();
            if (persistedUriPermissions.size() > 0) {
                List<FileIoManager.PermissionPath> arrayList = new ArrayList<>();
                for (UriPermission uriPermission : persistedUriPermissions) {
                    arrayList.add(new FileIoManager.PermissionPath(uriPermission.getUri().toString(), FileIoManager.getPath(context, uriPermission.getUri())));
                }
                savePermissionPathList(arrayList);
                for (UriPermission uriPermission2 : persistedUriPermissions) {
                    String[] split = uriPermission2.getUri().getLastPathSegment().split(":");
                    if (split.length == 1 && !split[0].equals("primary")) {
                        return;
                    }
                    if (split.length >= 2 && !split[0].equals("primary") && isAllStorageFiles(mediaList, list, split[0] + "/" + split[1])) {
                        return;
                    }
                }
            }
            checkBox.setChecked(false);
            SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.list_ic_checkbox_rectangle_nor);
            showPermissionDialog(context);
        }
    }

    /**
     * Variant for a title string instead of a list item. Only batch mode blocks it, and it does
     * not touch isShowOptionDialog.
     */
    public static void showOptionMenu(final Context context, final String str, int i, int i2, boolean z) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentLayout(R.layout.dialog_listview_3);
        commonDialog.setCanceledOnTouchOutside(true);
        initDialogContentUI(context, commonDialog, str, i, i2, z);
        commonDialog.show();
    }

    /**
     * The entries are built with isAudioFile false and no item, and a tap passes a null list and
     * null audio, so the chosen type must offer only actions that need neither.
     */
    private static void initDialogContentUI(final Context context, final CommonDialog commonDialog, final String str, final int i, final int i2, boolean z) {
        final List<String> itemList = getItemList(context, i2, z, false, null);
        ListView listView = (ListView) commonDialog.getCustomView().findViewById(R.id.dialog_listview);
        commonDialog.titleView.setText(context.getResources().getString(R.string.folder_name) + " : " + str);
        listView.setAdapter(new DialogAdapter(context, itemList, false, true));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i3, long j) {
                String str2 = (String) itemList.get(i3);
                if (OptionMenuUtils.optionMenuUtilsCanHandle(context, str2)) {
                    OptionMenuUtils.optionMenuUtilsHandled(str2, context, null, i, i2, null, false);
                } else if (str2.equals(context.getResources().getString(R.string.batchadd))) {
                    System.out.println("Unsupported batch mode !!!");
                }
                commonDialog.dismiss();
            }
        });
    }

    /**
     * Entry point with a retry budget of 1: one search by the full name and at most one more by
     * the stripped name.
     */
    private static AlbumInfo checkAlbumInfo(Context context, String str) {
        return checkAlbumInfo(context, str, 1);
    }

    /**
     * i is the remaining retry budget, and a negative value returns null before any search. A hit
     * opens the album screen and posts the album as a sticky IndexedItem. A miss retries with
     * AlbumUtil.stripSign's result at i - 1, but only if that result differs from the name just
     * tried.
     */
    private static AlbumInfo checkAlbumInfo(Context context, String str, int i) {
        AlbumInfo albumInfo;
        if (i < 0) {
            return null;
        }
        isOpenAlbumInfo = false;
        if (TextUtils.isEmpty(str)) {
            ToastTool.showToast(context, context.getString(R.string.no_album_info_in_database));
            return null;
        }
        MediaList<AlbumInfo> searchAlbum = MediaListManager.getInstance().searchAlbum(str);
        try {
            // The search result is waited for on the calling thread, so the lookup blocks until
            // the album list has loaded.
            searchAlbum.waitForLoaded();
        } catch (InterruptedException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        if (searchAlbum.size() >= 1) {
            albumInfo = searchAlbum.get(0);
        } else {
            albumInfo = null;
        }
        if (albumInfo != null) {
            context.startActivity(new Intent(context, AlbumInfoActivity.class));
            AlbumInfoModel2 albumInfoModel2 = new AlbumInfoModel2(str, albumInfo.artist(), null, null, albumInfo.coverUri(), albumInfo);
            EventBus.getDefault().postSticky(new IndexedItem(1, 23, albumInfoModel2));
            return albumInfo;
        }
        // retry once with the album name stripped of signs
        String stripSign = AlbumUtil.stripSign(str);
        if (str != null && !str.equals(stripSign)) {
            AlbumInfo checkAlbumInfo = checkAlbumInfo(context, stripSign, i - 1);
            if (checkAlbumInfo != null) {
                return checkAlbumInfo;
            }
        }
        ToastTool.showToast(context, context.getString(R.string.no_album_info_in_database));
        return null;
    }

    /**
     * Same feature lookup as getMediaExplorer(), but for a given provider, such as the one an item
     * belongs to. Null provider or missing feature gives null.
     */
    public static MediaExplorer getMediaExplorer(MediaProvider mediaProvider) {
        if (mediaProvider == null || !mediaProvider.hasFeature("media_explorer")) {
            return null;
        }
        return (MediaExplorer) mediaProvider.feature("media_explorer").func();
    }

    /**
     * Turns positions into MediaPaths in selection order. A MediaFile gives its own path, and an
     * AudioInfo gives a local path from its path meta. A collection is loaded first, blocking the
     * caller, and then contributes each of its tracks. Null entries are skipped, and an
     * interrupted wait skips that collection.
     */
    public static List<MediaPath> getMediaPathListFromMediaList(MediaList mediaList, List<Integer> list) {
        List<MediaPath> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int intValue = list.get(i).intValue();
            IMediaInfo iMediaInfo = mediaList.get(intValue);
            if (iMediaInfo != null) {
                if (iMediaInfo instanceof MediaFile) {
                    arrayList.add(((MediaFile) mediaList.get(intValue)).mediaPath());
                } else if (iMediaInfo instanceof AudioInfo) {
                    arrayList.add(new LocalMediaPath((String) ((AudioInfo) iMediaInfo).getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH)));
                } else if (iMediaInfo instanceof IAudioCollection) {
                    MediaList<AudioInfo> audioList = ((IAudioCollection) iMediaInfo).audioList();
                    try {
                        audioList.waitForLoaded();
                        for (int i2 = 0; i2 < audioList.size(); i2++) {
                            arrayList.add(new LocalMediaPath((String) ((AudioInfo) audioList.get(i2)).getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH)));
                        }
                    } catch (InterruptedException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            }
        }
        return arrayList;
    }

    @SuppressLint("StringFormatInvalid")
    public static void removeFromList(final Context context, final MediaList mediaList, final List<Integer> list, final boolean z, final boolean z2) {
        final IMediaInfo iMediaInfo = mediaList.get(list.get(0).intValue());
        Log.d("jdoe", "removeFromList isDeleteFile:" + z + " ,IMediaInfo:" + iMediaInfo);
        final CommonDialog commonDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.inflateContent(R.layout.dialog_content_delete_audio);
        commonDialog.titleView.setText(context.getString(R.string.remove));
        TextView textView = (TextView) commonDialog.getCustomView().findViewById(R.id.tv_dialog_content);
        if (iMediaInfo instanceof Playlist) {
            Log.d("jdoe", "removeFromList Playlist");
            textView.setText(String.format(context.getResources().getString(R.string.ensure_remove_songlist_item), ContentProvider.getInstance().getPlaylistDisplayName(((Playlist) iMediaInfo).name())));
        } else if ((iMediaInfo instanceof AudioInfo) || (iMediaInfo instanceof PlaylistItem)) {
            Log.d("jdoe", "removeFromList AudioInfo PlaylistItem isDeleteFile:" + z);
            if (z) {
                textView.setText(context.getString(R.string.ensure_delete_music_file));
            } else {
                textView.setText(context.getString(R.string.ensure_remove_music_file));
            }
        } else if (z) {
            textView.setText(context.getString(R.string.ensure_delete_music_file));
        } else {
            textView.setText(context.getString(R.string.ensure_remove_music_file));
        }
        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (z2) {
                    try {
                        ((PlaylistItemQueryResult) mediaList.myResult()).removeAll(list);
                    } catch (Throwable th) {
                        HibyMusicSdk.printStackTrace(th);
                    }
                    if (JNIManager.getInstance().haveClien()) {
                        // Half a second after the change, a connected client is sent a reset
                        // notice chosen by the name JNIManager reports for the screen the delete
                        // came from.
                        NotifyProgressHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if ("FavoriteList".equals(JNIManager.getDeleteFragmentName())) {
                                    JNIManager.native_notify_media_reset_data("1#1@[08]");
                                }
                                if ("RecentlyList".equals(JNIManager.getDeleteFragmentName())) {
                                    JNIManager.native_notify_media_reset_data("1#1@[09]");
                                }
                                if ("Playlist".equals(JNIManager.getDeleteFragmentName())) {
                                    JNIManager.native_notify_media_reset_data("1#0@[02]");
                                }
                            }
                        }, 500L);
                    }
                } else {
                    // The double-click check resets its timer after refusing, so the refusal also
                    // clears the short-interval state for the next attempt.
                    if ((PlayerManager.getInstance().isTelroTra() || JNIManager.getInstance().haveClien()) && EventScheduler.isShortTimeDoubleClick(5000)) {
                        commonDialog.dismiss();
                        EventScheduler.reSetClickTime();
                        ToastTool.showToast(context, R.string.delete_songs_fast);
                        return;
                    }
                    if (iMediaInfo instanceof Playlist) {
                        AudioOptionTool.deleteFromList(context, mediaList, list);
                    } else if (!z) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((PlaylistItemQueryResult) mediaList.myResult()).removeAll(list);
                                } catch (Throwable th2) {
                                    HibyMusicSdk.printStackTrace(th2);
                                }
                            }
                        }).start();
                    } else {
                        AudioOptionTool.deleteFromList(context, mediaList, list);
                    }
                    if (JNIManager.getInstance().haveClien()) {
                        NotifyProgressHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if ("FavoriteList".equals(JNIManager.getDeleteFragmentName())) {
                                    JNIManager.native_notify_media_reset_data("1#1@[08]");
                                }
                                if ("RecentlyList".equals(JNIManager.getDeleteFragmentName())) {
                                    JNIManager.native_notify_media_reset_data("1#1@[09]");
                                }
                                if ("Playlist".equals(JNIManager.getDeleteFragmentName())) {
                                    JNIManager.native_notify_media_reset_data("1#0@[02]");
                                }
                            }
                        }, 500L);
                    }
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Receives resolved paths from getMediaPathListFromMediaListAsync. On the thread path it is
     * called on the UI thread, and on the virtual-list path it is called wherever MediaListTool
     * delivers its callback.
     */
    public interface MediaPathListCallback {
        void onResult(List<MediaPath> list);
    }

    public interface OnPermissionDialogListener {
        void onCancel();

        void onOk();
    }
}
