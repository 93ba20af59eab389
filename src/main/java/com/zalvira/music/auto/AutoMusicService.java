/*
 * Exposes the app's music library and player to media browser clients such as car head units,
 * through a MediaSessionCompat whose transport commands go to SessionCallback and from there to
 * PlayerManager, SydaVik, JiShiHouBo and the library items themselves. Setup happens in onCreate
 * and only on API 21 and above: it builds the MusicProvider, the session, the car connection
 * receiver, and posts MSG_INIT_SESSION to a handler whose callback is given this service. Player
 * events come back through the listener classes, which post the MSG_* codes to that handler rather
 * than touching the session directly. Browsing is answered synchronously from MusicProvider, while
 * onSearch hands off to SearchTask, which is given this service. The session state shared between
 * these paths is currentAudio, metadataBuilder and mSession, so methods using them assume onCreate
 * has already run on a supported API level.
 */
package com.zalvira.music.auto;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;

import app.media2.MediaIdHelper;
import app.player.core.auto.CoverLoader;
import app.player.core.auto.MusicInfoCoverLoader;
import app.player.core.auto.SearchParams;
import app.player.core.auto.SearchTask;
import app.player.core.auto.ServiceHandlerCallback;
import app.media.MusicUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class AutoMusicService extends MediaBrowserServiceCompat {

    public static final String TAG = "AutoMusicService";
    /**
     * Custom action ids published in every playback state built here and matched again in
     * onCustomAction, so both places must keep using these constants.
     */
    public static final String FAVORITE_ACTION = "com.zalvira.music.my.favorite";
    public static final String PLAY_MODE_ACTION = "com.zalvira.music.play.mode";

    /**
     * Message codes posted to handler; their handling lives in the callback the handler is built
     * with, and this class only decides when each is posted and with what delay.
     */
    public static final int MSG_TRACK_CHANGING = 1;
    public static final int MSG_SEEKING = 2;
    public static final int MSG_UPDATE_STATE = 3;
    public static final int MSG_AUDIO_COMPLETE = 4;
    public static final int MSG_INIT_SESSION = 5;

    public MediaSessionCompat mSession;
    public SessionCallback mCallback;
    /**
     * Track last read from the player in updatePlaybackInfo; the favourite toggle and setCover
     * both compare against it by uuid().
     */
    public AudioInfo currentAudio;
    public MusicProvider library;
    public List<MediaMetadataCompat> searchResults;
    public Context mContext;
    public ConnectionReceiver connectionReceiver;
    public static final String SEARCH_SUPPORTED_KEY = "android.media.browse.SEARCH_SUPPORTED";
    public MusicChangeListener musicChangeListener;
    public PlayerStateListener playerStateListener;
    /**
     * Replaced with a new builder every time a playback state is built, so it only ever holds the
     * most recent state.
     */
    public PlaybackStateCompat.Builder stateBuilder;
    /**
     * Created once by buildMetadata and reused afterwards; setCover writes into it too, so
     * setCover relies on buildMetadata having created it first.
     */
    public MediaMetadataCompat.Builder metadataBuilder;

    /**
     * Built at construction with the no-looper constructor, so it is bound to the looper of the
     * thread that creates the service, and all posted messages run there.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Handler handler = new Handler(new ServiceHandlerCallback(this));

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Below API 21 nothing is set up, leaving library, mSession and connectionReceiver null.
        if (Build.VERSION.SDK_INT >= 21) {
            library = new MusicProvider();
            ComponentName mediaButtonReceiver = getMediaButtonReceiver(this);
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(mediaButtonReceiver);
            // mediaButtonReceiver may be null when getMediaButtonReceiver finds zero receivers or
            // more than one, in which case the intent has no explicit component.
            PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);
            createSession(mediaButtonReceiver, mediaPendingIntent);
            registerConnectionReceiver();
            // Posted last so that the session and the receiver already exist when the handler
            // processes the message.
            handler.sendEmptyMessage(MSG_INIT_SESSION);
        }
    }

    @Override
    public void onDestroy() {
        // Each resource is released only if it was created, so this is also correct when onCreate
        // skipped setup below API 21 or the listeners were never assigned.
        if (mSession != null) {
            mSession.release();
        }
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
        if (musicChangeListener != null) {
            MediaPlayer.getInstance().removeMusicChangeLisenner(musicChangeListener);
        }
        if (playerStateListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerStateListener);
        }

    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {

        // Every client gets the same root id regardless of package or uid, and the extra tells
        // clients that onSearch can be used.
        Bundle bundle = new Bundle();
        bundle.putBoolean(SEARCH_SUPPORTED_KEY, true);
        return new BrowserRoot("_ROOT_", bundle);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Answered synchronously: MusicProvider maps the parent id to its child items, using
        // resources for any labels.
        result.sendResult(library.getChildren(parentId, getResources()));
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onSearch(@NonNull String query, Bundle extras, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // The framework requires either sendResult or detach before onSearch returns; detaching
        // lets SearchTask deliver the result later from its asynchronous work.
        result.detach();
        new SearchTask(this, query, extras, result).execute();

    }

    private void createSession(ComponentName mediaButtonReceiver, PendingIntent mediaPendingIntent) {
        // The media button receiver and pending intent let hardware media buttons reach this
        // session.
        mSession = new MediaSessionCompat(AutoMusicService.this, "CarMusicService",
                mediaButtonReceiver, mediaPendingIntent);
        if (mCallback == null) {
            mCallback = new SessionCallback();
        }
        mSession.setCallback(mCallback);
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
        // Publishing the token is what lets connected browsers obtain a controller for this
        // session; setActive makes it eligible to receive commands.
        setSessionToken(mSession.getSessionToken());
        mSession.setActive(true);
    }

    /**
     * SearchParams reads the focus from extras; a focused search first tries the raw query, then
     * the matching field from the extras. If the query is unstructured or nothing was found, it
     * falls back to a title search and then a genre search on the raw query. Example: artist focus
     * with query "blue" tries searchMusicByArtist("blue"), then
     * searchMusicByArtist(params.artist), then title "blue", then genre "blue". Results are tagged
     * with "_SEARCH_" and the query through buildQueueItems.
     */
    private List<MediaSessionCompat.QueueItem> searchTracks(String query, Bundle extras) {
        SearchParams params = new SearchParams(query, extras);
        List<MediaMetadataCompat> list = new ArrayList<>();
        if (params.isAlbumFocus) {
            list = library.searchMusicByAlbum(query);
            if (list == null || list.isEmpty()) {
                list = library.searchMusicByAlbum(params.album);
            }
        } else if (params.isGenreFocus) {
            list = library.searchMusicByGenre(query);
            if (list == null || list.isEmpty()) {
                list = library.searchMusicByGenre(params.genre);
            }
        } else if (params.isArtistFocus) {
            list = library.searchMusicByArtist(query);
            if (list == null || list.isEmpty()) {
                list = library.searchMusicByArtist(params.artist);
            }
        } else if (params.isSongFocus) {
            list = library.searchMusicBySongTitle(query);
            if (list == null || list.isEmpty()) {
                list = library.searchMusicBySongTitle(params.song);
            }
        }
        if (params.isUnstructured || list == null || list.isEmpty()) {
            list = library.searchMusicBySongTitle(query);
            if (list.isEmpty()) {
                list = library.searchMusicByGenre(query);
            }
        }
        return buildQueueItems(list, "_SEARCH_", query);
    }

    private void playSearchResults(List<MediaSessionCompat.QueueItem> queue) {
        // An empty or missing library returns before the JiShiHouBo queue is cleared, so the
        // current queue is left untouched.
        MediaList<AudioInfo> mediaList = library.getAllMusic();
        if (mediaList == null || mediaList.size() <= 0) {
            return;
        }

        JiShiHouBo.get().clear();

        for (MediaSessionCompat.QueueItem item : queue) {
            String mediaId = item.getDescription().getMediaId();
            if (mediaId != null) {
                // Each queue item's media id is expected to contain "[pathbase]"; the substring
                // from that marker onward is compared with uuid(). If the marker is absent,
                // indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
                String songPath = mediaId.substring(mediaId.indexOf("[pathbase]"));
                for (int i = 0; i < mediaList.size(); i++) {
                    // Every library entry with a matching uuid is added, so duplicates in the
                    // library produce duplicates in the queue.
                    if (songPath.equals(mediaList.get(i).uuid())) {
                        JiShiHouBo.add(mediaList.get(i));
                    }
                }
            }
        }
        // Playback starts at the first added song, and only if at least one queue item matched.
        if (JiShiHouBo.get().size() > 0) {
            JiShiHouBo.get().playIndex(0);
        }
    }

    private int getPlayModeIcon() {
        // Modes not listed in the switch keep the sequential-order icon as the default.
        int resId = R.drawable.auto_playmode_order;
        PlayMode playMode = SydaVik.getInstance().getCurrentPlayingMode();
        switch (playMode) {
            case ORDER:
                resId = R.drawable.auto_playmode_order;
                break;
            case LIST_LOOP:
                resId = R.drawable.auto_playmode_loop_all;
                break;
            case SINGLE:
                resId = R.drawable.auto_playmode_loop_single;
                break;
            case RANDOM:
                resId = R.drawable.auto_playmode_random;
                break;
        }
        return resId;
    }

    private String getPlayModeText() {
        // Same mapping as getPlayModeIcon, but for the label; unlisted modes fall back to the
        // sequential-play text.
        String str = mContext.getString(R.string.music_sequential_play);
        PlayMode playMode = SydaVik.getInstance().getCurrentPlayingMode();
        switch (playMode) {
            case ORDER:
                str = mContext.getString(R.string.music_sequential_play);
                break;
            case LIST_LOOP:
                str = mContext.getString(R.string.music_list_loop);
                break;
            case SINGLE:
                str = mContext.getString(R.string.music_single_tune_circulation);
                break;
            case RANDOM:
                str = mContext.getString(R.string.music_random_play);
                break;
        }
        return str;
    }

    /**
     * Reports only two states, playing or paused, from the SydaVik player flag.
     */
    private int getPlayingState() {
        int state = PlaybackStateCompat.STATE_PLAYING;
        if (SydaVik.getInstance().isPlaying()) {
            state = PlaybackStateCompat.STATE_PLAYING;
        } else {
            state = PlaybackStateCompat.STATE_PAUSED;
        }
        return state;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "media_connected" status triggers a track refresh; any other status value
            // is ignored.
            if ("media_connected".equals(intent.getStringExtra("media_connection_status"))) {
                handler.sendEmptyMessage(MSG_TRACK_CHANGING);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void registerConnectionReceiver() {
        // Listens for the car media status broadcast; the receiver instance is reused if
        // registration runs again.
        IntentFilter filter = new IntentFilter("com.google.android.gms.car.media.STATUS");
        if (connectionReceiver == null) {
            connectionReceiver = new ConnectionReceiver();
        }
        registerReceiver(connectionReceiver, filter);
    }

    /**
     * Linear scan of the favourites playlist comparing uuid() with currentAudio; returns false
     * when there is no favourites playlist or no current track. It runs on every playback state
     * build, so its cost grows with the size of the favourites list.
     */
    private boolean isCurrentFavourite() {
        Playlist favPlaylist = Playlist.get(Playlist.getFavPlaylistName());
        if (favPlaylist != null) {
            int size = favPlaylist.size();
            for (int i = 0; i < size; i++) {
                AudioInfo audioInfo = favPlaylist.getAudioInfo(i);
                if (audioInfo != null && currentAudio != null) {
                    if (currentAudio.uuid().equals(audioInfo.uuid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private final class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            // With no current playlist, playback starts from the first song of the whole library;
            // if the library is empty, nothing happens.
            if (PlayerManager.getInstance().currentPlaylist() != null) {
                PlayerManager.getInstance().play();
            } else {
                MediaList<AudioInfo> allSongs = MediaListManager.getInstance().getAllMusic();
                if (allSongs.size() > 0) {
                    PlayableMedia first = allSongs.get(0);
                    first.play();
                }
            }
        }

        @Override
        public void onPause() {
            // Passes false to playOrPause to request a pause.
            PlayerManager.getInstance().playOrPause(false);
        }

        @Override
        public void onStop() {
            PlayerManager.getInstance().stop();
        }

        @Override
        public void onSkipToNext() {
            PlayerManager.getInstance().playNext();
        }


        @Override
        public void onSkipToPrevious() {
            PlayerManager.getInstance().playPrevious();
        }

        @Override
        public void onSkipToQueueItem(long id) {
            // The queue id is used directly as the playlist index; queue ids are assigned 0..n-1
            // in order by buildQueueItems and updateSessionQueue.
            PlayerManager.getInstance().playIndex((int) id);
            handler.sendEmptyMessage(MSG_TRACK_CHANGING);
        }


        @Override
        public void onSeekTo(long position) {

        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            // The favourite action toggles the current track in or out of the favourites playlist,
            // and the mode action advances to the next play mode.
            if (action.equals(FAVORITE_ACTION)) {
                /*        Achieve my favorite        */
                Playlist favPlaylist = Playlist.get(Playlist.getFavPlaylistName());
                if (currentAudio == null) {
                    return;
                }
                if (isCurrentFavourite()) {
                    if (favPlaylist != null)
                        favPlaylist.remove(currentAudio);
                } else {
                    if (favPlaylist != null)
                        favPlaylist.addAudioInfo(currentAudio);
                }
            } else if (action.equals(PLAY_MODE_ACTION)) {
                PlayerManager.getInstance().nextPlayMode();
            }
            // Posted with a 500 ms delay rather than immediately, so the refreshed star icon and
            // mode label are built after the change above has been made.
            handler.sendEmptyMessageDelayed(MSG_UPDATE_STATE, 500);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            if (null == mediaId) {
                return;
            }
            MediaList<AudioInfo> allMusic = library.getAllMusic();
            // Each prefix branch removes a fixed number of leading characters from the media id
            // (12, 17 or 16) and compares the rest with uuid(), searching the whole library or the
            // playlist items respectively.
            if (mediaId.startsWith("_SONG_")) {
                String songPath = mediaId.substring(12);
                if (allMusic != null && allMusic.size() > 0) {
                    for (int i=0; i < allMusic.size(); i++) {
                        if (songPath.equals(allMusic.get(i).uuid())) {
                            PlayableMedia media = allMusic.get(i);
                            media.play();
                            // Only this branch sets metadata immediately; the playlist branches
                            // instead post MSG_TRACK_CHANGING.
                            mSession.setMetadata(buildMetadata((AudioInfo) media));
                            return;
                        }
                    }
                }
            } else if (mediaId.startsWith("_FAVOURITE_")) {
                String songPath = mediaId.substring(17);
                MediaList<PlaylistItem> allPlaylists = library.getmPlaylist();
                if (allPlaylists != null && allPlaylists.size() > 0) {
                    for (int i=0; i < allPlaylists.size(); i++) {
                        AudioInfo audioInfo = allPlaylists.get(i).audioInfo();
                        if (audioInfo != null && songPath.equals(audioInfo.uuid())) {
                            allPlaylists.get(i).play();
                            handler.sendEmptyMessage(MSG_TRACK_CHANGING);
                            return;
                        }
                    }
                }
            } else if (mediaId.startsWith("_PLAYLIST_")) {
                String songPath = mediaId.substring(16);
                MediaList<PlaylistItem> allPlaylists = library.getmPlaylist();
                if (allPlaylists != null && allPlaylists.size() > 0) {
                    for (int i=0; i < allPlaylists.size(); i++) {
                        AudioInfo audioInfo = allPlaylists.get(i).audioInfo();
                        if (audioInfo != null && songPath.equals(audioInfo.uuid())) {
                            allPlaylists.get(i).play();
                            handler.sendEmptyMessage(MSG_TRACK_CHANGING);
                            return;
                        }
                    }
                }
            }
        }


        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            // An empty query means "just play something". With no player, no playlist, or a
            // playlist of one item or fewer, it starts the first library song or reports an error;
            // otherwise it skips to the next track.
            if (TextUtils.isEmpty(query)) {
                IPlayer player = PlayerManager.getInstance().currentPlayer();
                if (player == null || PlayerManager.getInstance().currentPlaylist() == null || PlayerManager.getInstance().currentPlaylist().size() <= 1) {
                    MediaList<AudioInfo> allSongs = MediaListManager.getInstance().getAllMusic();
                    if (allSongs.size() > 0) {
                        PlayableMedia first = allSongs.get(0);
                        first.play();
                    } else {
                        showError(mContext.getString(R.string.no_find_any_song));
                    }
                } else {
                    player.playNext();
                }
            } else {
                if (searchResults == null) {
                    searchResults = new ArrayList<>();
                }
                // The search results become the session queue first, then playSearchResults maps
                // them back to library items and starts playback.
                List<MediaSessionCompat.QueueItem> resultList = searchTracks(query, extras);
                if (resultList == null || resultList.size() == 0) {
                    showError(mContext.getString(R.string.no_find_any_song));
                    return;
                }
                mSession.setQueue(resultList);
                playSearchResults(resultList);
            }
        }
    }

    private int queryPosition() {
        // Reports an unknown position when no current player exists.
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        return player != null ? player.currentPosition() : (int) PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
    }

    /**
     * Copies each metadata entry, replacing its media id with MediaIdHelper.createMediaId(original
     * id, categories), and numbers the queue items in iteration order. Example: three search hits
     * become queue ids 0, 1 and 2; an empty iterable gives an empty list.
     */
    public static List<MediaSessionCompat.QueueItem> buildQueueItems(Iterable<MediaMetadataCompat> iterable, String... categories) {
        List<MediaSessionCompat.QueueItem> queueItems = new ArrayList<>();
        int i = 0;
        for (MediaMetadataCompat metadata : iterable) {
            MediaMetadataCompat copy = new MediaMetadataCompat.Builder(metadata).putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, MediaIdHelper.createMediaId(metadata.getDescription().getMediaId(), categories)).build();
            queueItems.add(new MediaSessionCompat.QueueItem(copy.getDescription(), (long) i));
            i++;
        }
        return queueItems;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private PlaybackStateCompat buildPlaybackStateFor(int state) {
        stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getActionMask())
                .setState(state, queryPosition(), 1f, SystemClock.elapsedRealtime());
        PlaybackStateCompat.CustomAction customAction = new PlaybackStateCompat.CustomAction.Builder(FAVORITE_ACTION,
                getString(R.string.my_favourite), isCurrentFavourite() ? R.drawable.auto_ic_star_on : R.drawable.auto_ic_star_off).build();
        stateBuilder.addCustomAction(customAction);
        PlaybackStateCompat.CustomAction modeAction = new PlaybackStateCompat.CustomAction.Builder(PLAY_MODE_ACTION,
                getPlayModeText(), getPlayModeIcon()).build();
        stateBuilder.addCustomAction(modeAction);
        return stateBuilder.build();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlaybackStateCompat buildCurrentPlaybackState() {
        stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getActionMask())
                .setState(getPlayingState(), queryPosition(), 1f, SystemClock.elapsedRealtime());
        PlaybackStateCompat.CustomAction customAction = new PlaybackStateCompat.CustomAction.Builder(FAVORITE_ACTION,
                getString(R.string.my_favourite), isCurrentFavourite() ? R.drawable.auto_ic_star_on : R.drawable.auto_ic_star_off).build();
        stateBuilder.addCustomAction(customAction);
        PlaybackStateCompat.CustomAction modeAction = new PlaybackStateCompat.CustomAction.Builder(PLAY_MODE_ACTION,
                getPlayModeText(), getPlayModeIcon()).build();
        stateBuilder.addCustomAction(modeAction);
        return stateBuilder.build();
    }

    private long getActionMask() {
        SydaVik.getInstance().isPlaying();
        // The same mask is returned in every state, so clients always see these controls as
        // available.
        return PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_SEEK_TO
                | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;
    }

    /**
     * Fields are taken from an ItemModel, with the file path used as the media id. Because the
     * builder is shared, keys this method does not write stay from earlier tracks; for example,
     * the previous album art remains until setCover replaces it.
     */
    private MediaMetadataCompat buildMetadata(AudioInfo audioinfo) {
        ItemModel itemModel = new ItemModel(audioinfo);
        String name = itemModel.mName;
        String artist = itemModel.mArtist;
        String album = itemModel.mAlbum;
        int length = itemModel.mLength;
        String mediaId = itemModel.mPath;

        if (metadataBuilder == null) {
            metadataBuilder = new MediaMetadataCompat.Builder();
        }
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, length)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, name);

        // Only set in car mode, where it marks the track as no advertisement; since the builder is
        // reused, a value once set stays for later tracks.
        if (isCarMode(mContext)) {
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_ADVERTISEMENT, 0);
        }

        return metadataBuilder.build();
    }

    /**
     * Rebuilds the session queue from the library's playlist items, numbering them 0..n-1 to match
     * onSkipToQueueItem, and sets the queue title.
     */
    public void updateSessionQueue() {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        List<MediaBrowserCompat.MediaItem> mediaItems = library.getMusicsByPlaylist();
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaBrowserCompat.MediaItem mediaItem = mediaItems.get(i);
            queue.add(new MediaSessionCompat.QueueItem(mediaItem.getDescription(), i));
        }
        mSession.setQueue(queue);
        mSession.setQueueTitle(getString(R.string.songlist));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void updatePlaybackInfo() {
        if (mSession == null) {
            return;
        }
        SydaVik player = SydaVik.getInstance();
        if (player != null) {
            // When the player reports no track, currentAudio becomes null and the metadata already
            // on the session is left as it was.
            currentAudio = player.getCurrentPlayingAudioInfo();
            if (currentAudio != null) {
                mSession.setMetadata(buildMetadata(currentAudio));
                // The cover loads asynchronously and arrives later through setCover, which checks
                // whether the track is still current.
                fetchCover(currentAudio);
            }
        }
        // The state is derived from isPlaying here, independently of the metadata step above.
        PlaybackStateCompat playbackState = buildPlaybackStateFor(player != null && player.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);
        mSession.setPlaybackState(playbackState);
    }

    private void fetchCover(AudioInfo audioInfo) {
        // Cloud tracks load their cover from the stored cover URI; local tracks resolve a
        // MusicInfo and load it through the MusicInfo model. Both requests are scaled to 300x300
        // bitmaps with the source cached on disk. Each target receives this service and the track.
        if (audioInfo.isCloudAudio()) {
            String uri = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI);
            Glide.with(this)
                    .load(uri)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(300, 300)
                    .into(new CoverLoader(this, audioInfo));
        } else {
            MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(new ItemModel(audioInfo));
            Glide.with(this)
                    .from(MusicInfo.class)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .load(musicInfo)
                    .override(300, 300)
                    .into(new MusicInfoCoverLoader(this, audioInfo));
        }
    }

    public void setCover(Bitmap bitmap, AudioInfo audioInfo) {
        // A null bitmap puts the default cover in place whatever track it was loaded for, whereas
        // a real bitmap is used only if its track is still currentAudio, so late loads for an
        // earlier track are dropped. In both cases the builder's current metadata is republished.
        if (bitmap == null) {
            Bitmap coverDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.skin_center_cover);
            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, coverDefaultBitmap);
        } else {
            String audioUUID = audioInfo.uuid();
            String currentAudioUUID = currentAudio != null ? currentAudio.uuid() : null;
            if (audioUUID.equals(currentAudioUUID)) {
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
            }
        }
        mSession.setMetadata(metadataBuilder.build());
    }

    /**
     * The track change listener sends an immediate refresh plus a second state update 500 ms
     * later; a drag sends MSG_SEEKING now and again after 2000 ms; a play or pause change updates
     * the session state directly.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class MusicChangeListener implements MediaPlayer.PlayMusicChangeLisener {

        @Override
        public void playMusicwillChange() {
            handler.sendEmptyMessage(MSG_TRACK_CHANGING);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_STATE, 500);
        }

        @Override
        public void Dragchange() {
            handler.sendEmptyMessage(MSG_SEEKING);
            handler.sendEmptyMessageDelayed(MSG_SEEKING, 2000);
        }

        @Override
        public void playStateChange(boolean playing) {
            int state = playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            // The state is set on the calling thread without going through the handler.
            mSession.setPlaybackState(buildPlaybackStateFor(state));
        }
    }

    public static boolean isCarMode(Context context) {
        // Car mode is detected only from the UiModeManager mode type; both outcomes are logged at
        // error level.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(UI_MODE_SERVICE);
        int currentModeType = uiModeManager.getCurrentModeType();
        if (currentModeType == Configuration.UI_MODE_TYPE_CAR) {
            Log.e(TAG, "Running in Car mode");
            return true;
        }else{
            Log.e(TAG, "Running in a non-Car mode");
        }
        return false;
    }

    public static ComponentName getMediaButtonReceiver(Context context) {
        Intent queryIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        queryIntent.setPackage(context.getPackageName());
        PackageManager pm = context.getPackageManager();
        // Only receivers in this app's own package that handle ACTION_MEDIA_BUTTON are considered;
        // exactly one match yields its component, zero or several yield null.
        List<ResolveInfo> resinfos = pm.queryBroadcastReceivers(queryIntent, 0);
        if (resinfos.size() == 1) {
            ResolveInfo resinfo = resinfos.get(0);
            return new ComponentName(resinfo.activityInfo.packageName, resinfo.activityInfo.name);
        } else {
            if (resinfos.size() > 1) {
                Log.w("MediaButtonReceiver", "More than one BroadcastReceiver that handles " + "android.intent.action.MEDIA_BUTTON" + " was found, returning null.");
            }

            return null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onAudioComplete() {
            // Completion is reported to the handler after a one-second delay, while a mode change
            // is reported immediately.
            handler.sendEmptyMessageDelayed(MSG_AUDIO_COMPLETE, 1000);
        }

        @Override
        public void onPlayModeChanged(PlayMode mode) {
            handler.sendEmptyMessage(MSG_UPDATE_STATE);
        }

        @Override
        public void updatePlaylist() {
            // Unlike the other callbacks, the queue is rebuilt directly on the calling thread.
            updateSessionQueue();
        }
    }

    private void showError(String message) {
        /**
         *  Reports an error state with the given message to the media session
         */
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                                                            .setActions(getActionMask());
        stateBuilder.setErrorMessage(message);
        stateBuilder.setState(PlaybackStateCompat.STATE_ERROR, queryPosition(), 1, SystemClock.elapsedRealtime());
        mSession.setPlaybackState(stateBuilder.build());
        Log.e(TAG, "updatePlaybackStateError: "+ message);
    }

    public boolean fillSearchResults(String keyword, Bundle extras, ArrayList<MediaBrowserCompat.MediaItem> result) {
        // Appends title matches and then artist matches to the caller's list, so a song matching
        // both is added twice. The return value reflects the whole list, including items it held
        // before the call.
        List<MediaMetadataCompat> list = library.searchMusicBySongTitle(keyword);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                result.add(library.createMediaItemBySong(list.get(i)));
            }
        }
        list = library.searchMusicByArtist(keyword);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                result.add(library.createMediaItemBySong(list.get(i)));
            }
        }
        return result.size() > 0;
    }

}
