/*
 * Shows a list of tracks in a dialog and starts playback when a row is tapped. The rows come from
 * one of two sources: a MediaList filtered down to its AudioInfo entries, keyed by their original
 * index, or a ready-made SparseArray of PathbaseAudioInfo. A tap on a MediaList row plays through
 * the explorer directly. A tap on a path row starts that track, opens the player screen and builds
 * the folder's playlist asynchronously, then moves the playlist to the playing entry. While the
 * dialog is shown the adapter follows play state to mark the current track. Optional links in the
 * dialog switch the tracks UI style or pick a text encoding for a CUE file.
 */
package app.dialog;

import app.encoding.EncodingManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.R;
import com.zalvira.music.database.entity.local.AudioModel;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.core.PlayFirst;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.local.DepthFirstFolderMediaListProvider;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaExplorer2;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProvider;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbMediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavMediaExplorer;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.adapters.CommonBaseAdapter;

import app.database.dao.AudioDao;

import androidx.annotation.IntRange;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class TrackListController implements AdapterView.OnItemClickListener {

    public Context context;
    public MediaExplorer explorer;
    /**
     * After either setter runs, exactly one of audioInfos and pathInfos is non-null. Height,
     * clicks and the encoding link all check which one it is.
     */
    public SparseArray<AudioInfo> audioInfos;
    public SparseArray<PathbaseAudioInfo> pathInfos;
    public MediaList mediaList;
    public TrackAdapter adapter;
    public ListView listView;

    public CommonDialog dialog;
    public TextView titleView, cancelButton;
    public View contentView; // 供布局使用

    public String title;

    /**
     * Controls only the top link (the style switch) in showDialog, not the CUE encoding link. It
     * is read at show time, so setting it after construction is enough.
     */
    public boolean showEncodingAction;
    public Map<String, List<String>> encodingsMap;
    public OnEncodingListener encodingListener;
    public OnTracksUIStyleListener tracksUIStyleListener;

    public interface OnEncodingListener {
        void onSelected(String en);
    }

    public interface OnTracksUIStyleListener {
        void onTracksUIStyleChanged();
    }

    /**
     * createDialog must run first, since initListView uses the cancel button and content view it
     * fills in.
     */
    public TrackListController(Context context, MediaExplorer explorer) {
        this.context = context;
        this.explorer = explorer;
        createDialog();
        initListView();
    }

    public TrackListController(Context context, MediaExplorer explorer, boolean showEncodingAction) {
        this(context, explorer);
        this.showEncodingAction = showEncodingAction;
    }

    /**
     * Stored in default shared preferences with a default of 1 when unset. Only 0 counts as list
     * style.
     */
    @IntRange(to = 1, from = 0)
    public static int getTracksUIStyle() {
        return PreferenceManager.getDefaultSharedPreferences(SydaVikApplication.getInstance())
            .getInt("tracksUIStyle", 1);
    }

    public static boolean isListStyle() {
        return getTracksUIStyle() == 0;
    }

    public static void setTracksUIStyle(@IntRange(to = 1, from = 0) int style) {
        PreferenceManager.getDefaultSharedPreferences(SydaVikApplication.getInstance())
            .edit()
            .putInt("tracksUIStyle", style)
            .apply();
    }

    /**
     * Empties and drops any path source before filtering the new list. A null mediaList leaves
     * audioInfos null and the list shows no rows.
     */
    public void setMediaList(String title, MediaList mediaList) {
        this.title = title;

        if (null != titleView) {
            titleView.setText(this.title);
        }
        if (pathInfos != null) {
            pathInfos.clear();
            pathInfos = null;
        }
        this.mediaList = mediaList;
        audioInfos = filterAudioInfos(mediaList);
        adapter.setAudioInfos(audioInfos);
    }

    /**
     * The array is kept by reference, not copied. A later setMediaList clears this same array
     * before dropping it.
     */
    public void setPathInfos(String title, SparseArray<PathbaseAudioInfo> pathInfos) {
        this.title = title;

        if (null != titleView) {
            titleView.setText(this.title);
        }
        if (audioInfos != null) {
            audioInfos.clear();
            audioInfos = null;
        }
        this.pathInfos = pathInfos;
        adapter.setAudioInfos(pathInfos);
    }

    /**
     * The list container is sized before show so the dialog opens at its final height. The link
     * setup runs on every show because the visibility of both links depends on the current data.
     */
    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            updateListHeight(contentView.findViewById(R.id.list_container));
            dialog.show();
            try {
                TextView customView = (TextView) dialog.getCustomView().findViewById(R.id.view_dialog_action_top);
                customView.setVisibility(showEncodingAction ? View.VISIBLE : View.GONE);
                customView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                customView.getPaint().setAntiAlias(true);
                customView.setOnClickListener(v -> onTracksStyleSwitched(v));
                TextView encodingView = (TextView) dialog.getCustomView().findViewById(R.id.view_dialog_action_bottom);
                encodingView.setVisibility(View.GONE);
                // The encoding link appears only when the first path entry's main file ends in
                // ".cue" in any letter case.
                if (pathInfos != null && pathInfos.size() != 0 && pathInfos.get(0).mainFile() != null && pathInfos.get(0).mainFile().toLowerCase().endsWith(".cue")) {
                    String commonPrefix = "[common]";
                    String uri = pathInfos.get(0).uri();
                    // Entries whose uri starts with "[common]" leave the encoding link hidden. The
                    // early return only skips the rest of this setup; the dialog is already
                    // showing.
                    if (uri.startsWith(commonPrefix)) return;
                    encodingView.setVisibility(View.VISIBLE);
                    encodingView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    encodingView.getPaint().setAntiAlias(true);
                    encodingView.setOnClickListener(v -> onCueEncodingClick(v));
                }
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void createDialog() {
        dialog = new CommonDialog(context, R.style.dialog_style, 93);
        dialog.setOnDialogShowListener(() -> onDialogShown());
        dialog.setCancelListener(()->onDialogDismissed());
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.dialog_track_list);
        // The bottom encoding link starts hidden. showDialog turns it on only for CUE sources.
        dialog.getCustomView().findViewById(R.id.view_dialog_action_bottom).setVisibility(View.GONE);
        contentView = dialog.getCustomView();
        titleView = dialog.titleView;
        cancelButton = dialog.firstText;
    }

    public final void initListView() {
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(v -> onCancelClicked(v));

        listView = (ListView) contentView.findViewById(R.id.view_list);
        adapter = new TrackAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Play-state listening is tied to the dialog's show and cancel events, so rows update only
     * while the dialog is up.
     */
    public final void onDialogShown() {
        startPlayStateListening();
    }

    public final void onDialogDismissed() {
        stopPlayStateListening();
    }

    public final void startPlayStateListening() {
        if (adapter != null) {
            adapter.addPlayStateListener();
        }
    }

    public final void stopPlayStateListening() {
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
    }

    /**
     * Keys keep each track's index in the list, so non-AudioInfo entries leave gaps. For example,
     * [A, folder, C] becomes {0: A, 2: C}, and tapping row 1 plays list index 2.
     */
    public final SparseArray<AudioInfo> filterAudioInfos(MediaList<? extends PlayableMedia> mediaList) {
        if (mediaList != null) {
            SparseArray<AudioInfo> array = new SparseArray<>();
            int count = mediaList.size();
            for (int i = 0; i < count; ++i) {
                PlayableMedia media = mediaList.get(i);
                if (media instanceof AudioInfo) {
                    array.put(i, (AudioInfo) media);
                }
            }
            return array;
        }
        return null;
    }

    public final void playTrackAt(int position) {
        explorer.playTrack(mediaList, position);
    }

    /**
     * Always stores style 1, whatever the current value, then notifies the listener and closes
     * this dialog.
     */
    public final void onTracksStyleSwitched(View view) {

        setTracksUIStyle(1);

        if (null != tracksUIStyleListener) {
            tracksUIStyleListener.onTracksUIStyleChanged();
        }
        dismissDialog();
    }

    public void setOnEncodingListener(OnEncodingListener encodingListener) {
        this.encodingListener = encodingListener;
    }

    public void setOnTracksUIStyleListener(OnTracksUIStyleListener tracksUIStyleListener) {
        this.tracksUIStyleListener = tracksUIStyleListener;
    }

    /**
     * Requires the context to be an Activity, and uses the first path entry, the one that made the
     * link visible.
     */
    public final void onCueEncodingClick(View view) {
        showEncodingPicker((Activity) context, pathInfos.get(0).mainFile());
    }

    /**
     * The picker opens preselected on the encoding currently recorded for that CUE path.
     */
    public final void showEncodingPicker(Activity activity, String cuePath) {
        final String encoding = EncodingManager.getInstance().getEncoding(cuePath);
        final CharsetDialog dialog = new CharsetDialog(activity);
        dialog.setOnSelectedListener(e -> onEncodingSelected(cuePath, e));
        dialog.show(activity.getString(R.string.cue_encoding), encoding);
    }

    /**
     * An empty choice changes nothing. Otherwise the encoding is stored against the CUE path
     * through insertOrUpdate before the listener hears of it.
     */
    public final void onEncodingSelected(String cuePath, CharsetDialog.CharsetItem e) {
        if (TextUtils.isEmpty(e.value)) {
            return;
        }

        AudioModel audioModel = new AudioModel();
        audioModel.uri = cuePath;
        audioModel.metaEncoding = e.value;
        AudioDao.getInstance().insertOrUpdate(audioModel);

        if (encodingListener != null) encodingListener.onSelected(e.value);
    }

    public final void onCancelClicked(View view) {
        dialog.dismiss();
    }

    /**
     * Each row is 46 dp, and the height stops growing at five rows. Three tracks give 138 dp and
     * eight give 230 dp, with the rest reached by scrolling. An empty list keeps a 20 dp strip.
     * The path source wins whenever it is set.
     */
    public final void updateListHeight(View listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int size = audioInfos != null ? audioInfos.size() : 0;
        if (pathInfos != null) {
            size = pathInfos.size();
        }

        if (size > 5) {
            params.height = GetSize.dip2px(context, 46) * 5;
        } else if (size > 0) {
            params.height = GetSize.dip2px(context, 46) * size;
        } else {
            params.height = GetSize.dip2px(context, 20);
        }
        listView.setLayoutParams(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (explorer == null) {
            return;
        }

        // setMediaList and setPathInfos each null the other array, so exactly one of them drives a
        // click. With a media list, the row's key in audioInfos is passed on as the media list
        // index.
        if (audioInfos != null) {
            playTrackAt(audioInfos.keyAt(position));
        } else {
            // SparseArray.get looks up by key, while the adapter draws rows by index. The two
            // match only when the keys run 0 to n-1.
            AudioInfo selectedInfo = null;
            if (pathInfos != null) {
                selectedInfo = pathInfos.get(position);
            }

            // Playback of the tapped track starts at once and the player screen opens (the TV
            // variant on TV builds). The full playlist for the current folder is built afterwards,
            // off this call.
            final AudioItem playingItem = PlayFirst.play(selectedInfo);
            final AudioInfo finalSelectedInfo = selectedInfo;
            if (Util.checkAppIsProductTV()) {
                Intent intent = new Intent(context, AudioPlayTVActivity.class);
                context.startActivity(intent);
            } else {
                com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(context);
            }
            String orderBy = null;
            boolean contain = false;
            // Only the local explorer supplies a sort order and the include-subfolders flag. Other
            // explorers pass null and false.
            if (explorer instanceof LocalMediaExplorer2) {
                orderBy = ((LocalMediaExplorer2) explorer).getOrderBy();
                contain = ((LocalMediaExplorer2) explorer).getContainSubDir();
            }
            PlaylistAsyncCreator.getInstance().put(new PlaylistAsyncCreator.Task(explorer.currentPath(),
                    explorer.currentFileList(), orderBy, contain, explorer instanceof PlaylistAsyncCreator.ILoadAudioInfos ? (PlaylistAsyncCreator.ILoadAudioInfos) explorer : null,
                    new PlaylistAsyncCreator.Task.ITaskCallback() {

                        @Override
                        public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> list, Playlist playlist) {
                            // If no playlist could be built, the already-started track keeps
                            // playing without one.
                            if (playlist == null) {
                                LogPlus.d("playlist is null");
                                return;
                            }

                            SydaVik.getInstance().setPlaylist(playlist);
                            // The playlist is installed first, then moved to the entry matching
                            // what is playing, so next and previous continue from the tapped
                            // track.
                            playlist.setPosition(findPlayingPosition(playlist, playingItem, finalSelectedInfo));
                            if (explorer instanceof LocalMediaExplorer2) {
                                AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
                                if (audioInfo instanceof PathbaseAudioInfo) {
                                    PathbaseAudioInfo pathbaseAudioInfo = (PathbaseAudioInfo) audioInfo;
                                    // For local files, the folder of the track now playing
                                    // configures and activates the depth-first folder provider. A
                                    // path with no parent gives an empty string.
                                    File file = new File(pathbaseAudioInfo.uri());
                                    file = file.getParentFile();
                                    String path;
                                    if (file != null) {
                                        path = file.getAbsolutePath();
                                    } else {
                                        path = "";
                                    }
                                    MediaListProvider mediaListProvider = MediaListProviderManager.getInstance().getProvider(DepthFirstFolderMediaListProvider.MY_ID);
                                    mediaListProvider.active(mediaListProvider.configure(path));
                                }
                            }
                        }

                        // Start and error are both ignored, so a failed build leaves only the
                        // single started track.
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(Throwable t) {

                        }
                    }));
        }


    }

    /**
     * Three explorer types use their own lookup. Any other explorer matches the currently playing
     * item, or failing that its audio info, against each playlist entry by path, and returns 0
     * when nothing matches.
     */
    public final int findPlayingPosition(Playlist playlist, AudioItem audioItem, AudioInfo selectedInfo) {
        if (explorer instanceof LocalMediaExplorer2) {
            return LocalMediaExplorer2.findPlayingPosition(playlist);
        } else if (explorer instanceof WebdavMediaExplorer) {
            return WebdavMediaExplorer.findPlayingPosition(playlist, audioItem, selectedInfo);
        } else if (explorer instanceof SmbMediaExplorer) {
            return SmbMediaExplorer.findPlayingPosition(playlist);
        } else {
            int position = 0;
            AudioItem playingItem = SydaVik.getInstance().getCurrentPlayingItem();
            AudioInfoBase playingInfo = SydaVik.getInstance().getCurrentPlayingAudioInfo();
            if (playlist != null && (playingItem != null || playingInfo != null)) {
                String playingName;
                String playingPath;
                if (playingItem != null) {
                    playingName = playingItem.name;
                    playingPath = playingItem.path;
                } else {
                    playingName = (String) playingInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
                    playingPath = (String) playingInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                }
                // Both sides are URL-decoded before comparing. If decoding fails, the raw value is
                // compared instead.
                try {
                    playingPath = URLDecoder.decode(playingPath, "UTF-8");
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                // True only when the playing audio info comes from a CUE, M3U or ISO source. Then
                // the name must match as well as the path, since the path alone may not single out
                // one entry.
                boolean playingInfoMayNeedCheckName = false;
                if ((playingInfo == null || playingInfo.fromWhere() != IPlaylist.PlaylistItemInfo.FromWhere.CUE)
                        && (playingInfo == null || playingInfo.fromWhere() == null || playingInfo.fromWhere() != IPlaylist.PlaylistItemInfo.FromWhere.M3U)
                        && (playingInfo == null || playingInfo.fromWhere() == null || playingInfo.fromWhere() != IPlaylist.PlaylistItemInfo.FromWhere.ISO)) {
                    playingInfoMayNeedCheckName = false;
                } else {
                    playingInfoMayNeedCheckName = true;
                }

                for (int i = 0; i < playlist.size(); i++) {
                    IPlaylist.PlaylistItemInfo metaInfo = playlist.getItemInfo(i);
                    if (metaInfo != null) {
                        String path = (String) metaInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                        // A "[common]" prefix is removed before decoding. For example,
                        // "[common]/music/a%20b.flac" becomes "/music/a b.flac". A null path
                        // throws here, is caught, and stays null, so that entry can never match.
                        try {
                            String commonPrefix = "[common]";
                            if (path.startsWith(commonPrefix)) {
                                path = path.substring(commonPrefix.length());
                            }
                            path = URLDecoder.decode(path, "UTF-8");
                        } catch (Exception e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                        if (playingInfoMayNeedCheckName) {
                            if (playingName.equals(metaInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME)) && playingPath.equals(path)) {
                                position = i;
                                break;
                            }
                        } else {
                            if (playingPath.equals(path)) {
                                position = i;
                                break;
                            }
                        }
                    }
                }
            }
            return position;
        }
    }

    /**
     * Draws rows from whichever sparse array was set last, reading by row index with valueAt, not
     * by key.
     */
    public class TrackAdapter extends CommonBaseAdapter {

        public SparseArray<? extends AudioInfo> audioInfos;
        public Context context;

        public TrackAdapter(Context context) {
            super(context);
            this.context = context;
        }

        public void setAudioInfos(SparseArray<? extends AudioInfo> audioInfos) {
            this.audioInfos = audioInfos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return audioInfos != null ? audioInfos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return audioInfos != null ? audioInfos.valueAt(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_audio_list_item, null);
            }

            ImageView stateImageView = (ImageView) ViewHolder.get(convertView, R.id.stateImageView);
            TextView trackTextView = (TextView) ViewHolder.get(convertView, R.id.trackTextView);
            TextView titleTextView = (TextView) ViewHolder.get(convertView, R.id.titleTextView);
            View v = ViewHolder.get(convertView, R.id.listSeparatorView);

            // The separator is hidden on the last row only. It is set on every bind because rows
            // are recycled.
            if (getCount() - 1 == position) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
            AudioInfo function = audioInfos.valueAt(position);
            ItemModel itemModel = new ItemModel(function);
            trackTextView.setText(itemModel.mName);
            updatePlayingIndicator(titleTextView, function);
            return convertView;
        }

        /**
         * The title text view carries the playing indicator. The matching row gets a playing or
         * paused animation from the player's state, and other rows have it cleared. With no player
         * or nothing playing, the row is left as it was.
         */
        private boolean updatePlayingIndicator(TextView imageView, AudioInfo audioInfo) {
            boolean isPlaying = false;
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            if (player == null) {
                return isPlaying;
            }

            AudioInfo playing = player.currentPlayingAudio();

            if (audioInfo != null && playing != null) {
                if (audioInfo.equals(playing)) {
                    MediaPlayer.PlayerState playerState = PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
                    AnimationTool.setCurPlayAnimation(context, imageView, playerState, true);
                    isPlaying = true;
                } else {
                    isPlaying = false;
                    AnimationTool.setCurPlayNoImg(imageView);
                }
            }
            return isPlaying;
        }


    }
}
