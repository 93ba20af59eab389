package com.zalvira.music.ui.fragment3;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.OnlineAudioMetaHelper;
import com.zalvira.music.helpers.SamplerateDateGetHelper;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.roon.util.RoonOtHbTrackUtils;
import com.zalvira.music.roon.util.RoonOutPutCallBack;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.net.smb.SmbUtils;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.MmqStateTools;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;

import music.player.app.ui.fragment.CurrentMusicCallback;
import music.player.app.ui.fragment.StreamFormatCallback;
import music.player.app.ui.fragment.CookAudioInfoCallback;
import music.player.app.ui.fragment.CopyOnLongClickListener;
import com.zalvira.music.helpers.OnlineAudioMetaHelper.OnlineAudioMetaListener;
import music.player.app.ui.fragment.UiHandler;
import music.player.app.ui.fragment.UpdateUiTask;
import music.player.app.ui.fragment.MmqUiListener;
import music.player.app.listener.PlayerListenerAdapter;

import g.b.C;
import g.b.c.c_2;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import org.apache.log4j.Logger;

public class AudioPlaySongInfoFragment extends Fragment {
    public static final Logger LOG = Logger.getLogger(AudioPlaySongInfoFragment.class);

    /**
     * This is the inner container found by id inside the inflated layout, not the inflated root
     * that onCreateView returns. bindDefaultViews, fillAudioInfoViews and bindRoonViews write
     * nothing while it is null, and setPathTextAsync looks the path view up in it when its
     * runnable runs.
     */
    public View rootView;
    public Context appContext;
    /**
     * Created lazily by registerMmqListener and set back to null by unregisterMmqListener in
     * onStop. Each stop/start cycle therefore installs a new MmqUiListener on the sample-rate
     * helper, while a plain pause/resume reuses the existing one.
     */
    public SamplerateDateGetHelper.OnSampleRateUpdateListener mmqUiUpdateListener;
    /**
     * nameText, artistText, albumText, lengthText, sampleSizeText, channelText and formatValueText
     * are assigned only in bindRoonViews, so they stay null unless Roon focus audio was active
     * when the view was created. formatText and sampleRateLabelText are assigned only in
     * bindFormatViews, and several bind and fill methods reassign sampleRateText. formatValueText
     * and formatText end up pointing at the same R.id.format view.
     */
    public TextView nameText, artistText, albumText, formatValueText, sampleSizeText, channelText, sampleRateLabelText, sampleRateText, formatText, lengthText;
    public final int SONY_SAFORMAT_CODE = 9, TELROTRA_SAFORMAT_CODE = 10;

    /**
     * Non-null exactly while it is registered with PlayerManager. registerStateListener2 treats
     * null as not registered, and unregisterStateListener nulls the field after removing the
     * listener, so repeated register calls add at most one listener.
     */
    public PlayerStateListener playerStateListener;

    /**
     * This is the format code cached by the last fillAudioInfoViews, fillSonyLocalInfoViews or
     * fillAudioDetailViews. getCurrentSaFormat returns it only for players other than
     * TelroTraPlayer; it is 0 before any fill.
     */
    public int saFormat = 0;

    /**
     * Starts at -1, which no Configuration orientation value equals, so the first
     * onConfigurationChanged counts as a change; afterwards it holds the orientation last handled.
     */
    public int lastOrientation = -1;

    /**
     * Holds the callback registered by the latest onResume so that onPause can pass the same
     * object to unregisterRoonCallback; each resume replaces it with a new instance.
     */
    public RoonCallbackListener roonCallback;
    /**
     * In this class it is written only through setRoonFocusPlaying. refreshSampleRateLabel shows
     * the Roon strings only when this is true and PlayerManager also reports playing.
     */
    public boolean roonFocusPlaying = false;
    /**
     * These are two pairs of strings that refreshSampleRateLabel chooses between. For local
     * playback it uses sampleRateInfo (the format text) with sampleRateString (the sample-rate
     * text); for Roon playback it uses playingLabel with roonFormatInfo. In each pair the first
     * string goes to formatText and the second to sampleRateText.
     */
    public String sampleRateInfo = "", playingLabel = "", sampleRateString = "", roonFormatInfo = "";

    /**
     * updateUI only posts an UpdateUiTask to this handler, so the refresh runs later from the
     * handler's queue rather than inside the caller, such as a player listener callback.
     */
    public Handler uiHandler = new UiHandler(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a real orientation change drops the player listener and pauses the sample-rate
        // helper; repeated calls with the same orientation do nothing.
        // Fragment.onConfigurationChanged runs only when the activity handles the change itself
        // without being recreated, so no onResume follows right away. A resumed fragment turns the
        // listener and helper back on at once.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            // Unregistering before the isResumed test leaves playerStateListener null, so
            // registerStateListener2 below builds and registers a fresh listener instead of
            // skipping.
            unregisterStateListener();
            SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityPause();
            if (isResumed()) {
                registerStateListener2();
                SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityResume();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The application instance, not the host activity, is kept for the resource lookups in the
        // bind methods and in refreshSampleRateLabel.
        appContext = SydaVikApplication.getInstance();
        View created_root_view;
        // Two tests pick one of four layouts. On a small landscape screen, a Main3Activity host
        // gets fragment_audioinfo_small_layout and any other host gets
        // fragment_audioinfo_small_audio_play_layout. Otherwise a Main3Activity host gets
        // fragment_audioinfo_layout_with_skin and any other host gets fragment_audioinfo_layout.
        // Inflating with a null parent means the layout root takes no layout params from
        // container.
        if (Util.checkIsUserLandScreenSmallLayout(appContext)) {
            if (getActivity() instanceof Main3Activity) {
                created_root_view = inflater.inflate(R.layout.fragment_audioinfo_small_layout, null);
            } else {
                created_root_view = inflater.inflate(R.layout.fragment_audioinfo_small_audio_play_layout, null);
            }
        } else {
            if (getActivity() instanceof Main3Activity) {
                created_root_view = inflater.inflate(R.layout.fragment_audioinfo_layout_with_skin, null);
            } else {
                created_root_view = inflater.inflate(R.layout.fragment_audioinfo_layout, null);
            }
        }

        // Each of the four layouts must contain container_audioinfo_layout; a missing id leaves
        // rootView null, and the next line then throws NullPointerException.
        rootView = created_root_view.findViewById(R.id.container_audioinfo_layout);
        rootView.setBackgroundColor(appContext.getResources().getColor(R.color.transparent));
        // The order matters. bindDefaultViews writes placeholders first, and bindFormatViews then
        // binds formatText and the sample-rate views that refreshSampleRateLabel needs. Only after
        // that is the current audio cooked and a UI refresh posted, so a fill reached from the
        // cook callback finds those views bound.
        bindDefaultViews(rootView);
        bindFormatViews(rootView);
        cookCurrentAudioInfo();
        updateUI();

        // Runs after the placeholders so that, when Roon focus audio is active, its own
        // placeholders and the Roon view fields replace what bindDefaultViews set.
        bindRoonViews(rootView);
        return created_root_view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player-state listener and the helper's active state end with the pause, but the MMQ
        // UI listener stays attached and is removed only in onStop.
        unregisterStateListener();
        SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityPause();

        // The same device check as onResume guards removal, and the null test covers a device that
        // never registered a callback.
        if (com.zalvira.music.sydavik.utils.Util.checkIsSupportRoonDevice() && roonCallback != null) {
            RoonServer.getInstance().unregisterRoonCallback(roonCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // registerStateListener2 does nothing if onConfigurationChanged already re-registered
        // while resumed. registerMmqListener reuses the MMQ listener kept since the last pause and
        // also calls onActivityResume on the helper.
        registerStateListener2();
        registerMmqListener();
        if (com.zalvira.music.sydavik.utils.Util.checkIsSupportRoonDevice()) {
            // A new RoonCallbackListener is created on every resume; the previous one was
            // unregistered in onPause.
            registerRoonCallback3();
        }
        if (SydaVik.getInstance().isRoonFocusAudio()) {
            RoonOtHbTrackUtils.getInstance().updataRoonImageAndLengResouce();
        }
        // Runs last so that the helper already holds the MMQ listener and has been resumed when
        // this one-off update is requested.
        SamplerateDateGetHelper.getInstance().getCurrentHelper().updateMmqInfoOnceTime();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered under a fixed key string, and onStop removes it by the same
        // key, so the two literals must stay identical.
        OnlineAudioMetaHelper.getInstance().setOnlineAudioMetaListener("OnlineAudioMetaHelper", new OnlineAudioMetaListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        OnlineAudioMetaHelper.getInstance().removeOnlineAudioMetaListener("OnlineAudioMetaHelper");
        unregisterMmqListener();
    }

    /**
     * Installs the listener on whatever helper getCurrentHelper returns at this moment;
     * unregisterMmqListener asks for the current helper again when removing it.
     */
    private void registerMmqListener() {
        if (mmqUiUpdateListener == null) {
            mmqUiUpdateListener = new MmqUiListener(this);
        }
        SamplerateDateGetHelper.getInstance().getCurrentHelper().setOnMmqUIUpdateListener(mmqUiUpdateListener);
        SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityResume();
    }

    /**
     * Nulling the field after removal is what makes registerMmqListener build a new listener on
     * the next resume.
     */
    private void unregisterMmqListener() {
        if (mmqUiUpdateListener != null) {
            SamplerateDateGetHelper.getInstance().getCurrentHelper().removeOnMmqUIUpdateListener(mmqUiUpdateListener);
            mmqUiUpdateListener = null;
        }
    }

    private void registerStateListener2() {
        if (playerStateListener == null) {
            playerStateListener = new PlayerStateListener();
            PlayerManager.getInstance().registerStateListener(playerStateListener);
        }
    }

    private void unregisterStateListener() {
        if (playerStateListener != null) {
            PlayerManager.getInstance().unregisterStateListener(playerStateListener);
            playerStateListener = null;
        }
    }

    /**
     * The fragment is held through a WeakReference, so the callback registered with RoonServer
     * does not keep the fragment reachable. updataStreamFomatInfomation checks whether that
     * reference has been cleared.
     */
    private void registerRoonCallback3() {
        roonCallback = new RoonCallbackListener(new WeakReference<AudioPlaySongInfoFragment>(this));
        RoonServer.getInstance().registerRoonCallback(roonCallback);
    }

    /**
     * As a static nested class it carries no hidden reference to the fragment. Of its
     * RoonOutPutCallBack methods, only updataCurrentPlayingMusicMessage and
     * updataStreamFomatInfomation do any work; the others have empty bodies.
     */
    public static class RoonCallbackListener implements RoonOutPutCallBack {
        public WeakReference<AudioPlaySongInfoFragment> fragmentRef;
        /**
         * disposeCurrentSubscription does nothing while this is null.
         */
        public c_2 disposable;

        public RoonCallbackListener(WeakReference<AudioPlaySongInfoFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        /**
         * Static accessors such as this one give the callback classes, which receive this
         * listener, access to its fragment reference and to its private dispose method.
         */
        public static WeakReference getFragmentRef(RoonCallbackListener roonCallbackListener) {
            return roonCallbackListener.fragmentRef;
        }

        public static void callDisposeCurrentSubscription(RoonCallbackListener roonCallbackListener) {
            roonCallbackListener.disposeCurrentSubscription();
        }

        @Override
        public void outputStart() {

        }

        @Override
        public void outputStop() {

        }

        @Override
        public void notifyPosiiotn(int p) {

        }

        @Override
        public void updataCurrentPlayingMusicMessage(final String title, final String artist, final String album, int imageKey) {
            // Unlike updataStreamFomatInfomation, this does not check fragmentRef first. The
            // title, artist, album and imageKey are handed, together with this listener, to a
            // CurrentMusicCallback, which therefore has access to fragmentRef.
            C.just(0).observeOn(g.b.a.b.b_2.a()).subscribe(new CurrentMusicCallback(this, title, artist, album, imageKey));
        }

        @Override
        public void updataCurrentPlayingMusicIcon(byte[] b, int len, String imageKey) {

        }

        @Override
        public void updataPlaySeiingsInfomation(String pic, String name, boolean isControl) {

        }

        @Override
        public void updataStreamFomatInfomation(final String info, int duration, int data_length, int rate) {
            // Returns early when no reference was given or the fragment has been collected. Only
            // info and rate are passed on; duration and data_length are dropped.
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            C.just(0).observeOn(g.b.a.b.b_2.a()).subscribe(new StreamFormatCallback(this, info, rate));
        }

        private void disposeCurrentSubscription() {
            // Disposes only when an object is present and isDisposed reports false.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * The static getters, setters and call* forwarders from here on give other classes the
     * fragment's views, state and private methods. The setters only store and return the value;
     * nothing on screen changes until a refresh such as callRefreshSampleRateLabel runs.
     */
    public static View getRootView(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        return audioPlaySongInfoFragment.rootView;
    }

    public static Context getAppContext(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        return audioPlaySongInfoFragment.appContext;
    }

    /**
     * Goes through getCurrentSaFormat rather than the saFormat field, so the SonyAudioInfo and
     * TelroTraPlayer rules apply to callers too.
     */
    public static int getSaFormat(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        return audioPlaySongInfoFragment.getCurrentSaFormat();
    }

    public static TextView getSampleRateText(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        return audioPlaySongInfoFragment.sampleRateText;
    }

    public static TextView getNameText(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        return audioPlaySongInfoFragment.nameText;
    }

    public static TextView getArtistText(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        return audioPlaySongInfoFragment.artistText;
    }

    public static TextView getAlbumText(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        return audioPlaySongInfoFragment.albumText;
    }

    public static TextView getLengthText(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        return audioPlaySongInfoFragment.lengthText;
    }

    /**
     * Despite the getter's name, this returns formatValueText, which bindRoonViews binds to the
     * R.id.format view; it is null unless Roon focus audio was active when the view was created.
     */
    public static TextView getSampleSizeLabelText(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        return audioPlaySongInfoFragment.formatValueText;
    }

    public static TextView getSampleSizeText(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        return audioPlaySongInfoFragment.sampleSizeText;
    }

    public static TextView getChannelText(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        return audioPlaySongInfoFragment.channelText;
    }

    public static void callRefreshSampleRateLabel(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        audioPlaySongInfoFragment.refreshSampleRateLabel();
    }

    public static void callUpdateUI(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        audioPlaySongInfoFragment.updateUI();
    }

    public static void callCookCurrentAudioInfo(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        audioPlaySongInfoFragment.cookCurrentAudioInfo();
    }

    /**
     * Recomputes sampleRateInfo from the current format code before relabelling, whereas
     * callRefreshSampleRateLabel only re-shows the strings already stored.
     */
    public static void callRefreshSampleRateInfo(AudioPlaySongInfoFragment audioPlaySongInfoFragment) {
        audioPlaySongInfoFragment.refreshSampleRateInfo();
    }

    /**
     * The fill forwarders run the private fill methods on whatever context and view the caller
     * passes, which need not be rootView.
     */
    public static void callFillAudioInfoViews(AudioPlaySongInfoFragment audioPlaySongInfoFragment, Context context, View view, AudioInfo audioInfo, MediaInfo mediaInfo) {
        audioPlaySongInfoFragment.fillAudioInfoViews(context, view, audioInfo, mediaInfo);
    }

    public static void callFillSonyInfoViews(AudioPlaySongInfoFragment audioPlaySongInfoFragment, Context context, View view, SonyAudioInfo sonyAudioInfo) {
        audioPlaySongInfoFragment.fillSonyInfoViews(context, view, sonyAudioInfo);
    }

    public static void callFillAudioDetailViews(AudioPlaySongInfoFragment audioPlaySongInfoFragment, Context context, View view, AudioDetail audioDetail) {
        audioPlaySongInfoFragment.fillAudioDetailViews(context, view, audioDetail);
    }

    public static void callFillSonyLocalInfoViews(AudioPlaySongInfoFragment audioPlaySongInfoFragment, Context context, View view, SonyLocalAudioInfo sonyLocalAudioInfo, AudioDetail audioDetail) {
        audioPlaySongInfoFragment.fillSonyLocalInfoViews(context, view, sonyLocalAudioInfo, audioDetail);
    }

    /**
     * Stores the format text that refreshSampleRateLabel shows in local mode; the value is
     * returned so the call can sit inside an expression.
     */
    public static String setSampleRateInfo(AudioPlaySongInfoFragment audioPlaySongInfoFragment, String str) {
        audioPlaySongInfoFragment.sampleRateInfo = str;
        return str;
    }

    public static String setPlayingLabel(AudioPlaySongInfoFragment audioPlaySongInfoFragment, String str) {
        audioPlaySongInfoFragment.playingLabel = str;
        return str;
    }

    public static String setRoonFormatInfo(AudioPlaySongInfoFragment audioPlaySongInfoFragment, String str) {
        audioPlaySongInfoFragment.roonFormatInfo = str;
        return str;
    }

    public static boolean setRoonFocusPlaying(AudioPlaySongInfoFragment audioPlaySongInfoFragment, boolean z) {
        audioPlaySongInfoFragment.roonFocusPlaying = z;
        return z;
    }

    /**
     * Resets every info row to a label ending in a colon and the unknown placeholder, so rows that
     * a later fill does not touch still read as unknown. Nothing happens when the fragment has no
     * activity. The writes go to the view argument and run only when rootView is set.
     */
    private void bindDefaultViews(final View view) {
        if (getActivity() == null) {
            return;
        }
        Resources resources = appContext.getResources();
        if (rootView != null) {
            String unknow = resources.getString(R.string.unknow);
            TextView name_text = (TextView) view.findViewById(R.id.name_text);
            name_text.setText(resources.getString(R.string.songname) + ":");
            // setDescriptionWithoutSpaces reads the text the view holds at that moment, so for
            // each label it must come after setText.
            setDescriptionWithoutSpaces(name_text);
            ((TextView) view.findViewById(R.id.name)).setText(unknow);

            TextView album_text = (TextView) view.findViewById(R.id.album_text);
            album_text.setText(resources.getString(R.string._album) + ":");
            setDescriptionWithoutSpaces(album_text);
            ((TextView) view.findViewById(R.id.album)).setText(unknow);
            TextView artist_text = (TextView) view.findViewById(R.id.artist_text);
            artist_text.setText(resources.getString(R.string._artist) + ":");
            setDescriptionWithoutSpaces(artist_text);
            ((TextView) view.findViewById(R.id.artist)).setText(unknow);
            TextView year_text = (TextView) view.findViewById(R.id.year_text);
            year_text.setText(resources.getString(R.string._year) + ":");
            setDescriptionWithoutSpaces(year_text);
            ((TextView) view.findViewById(R.id.year)).setText(unknow);
            TextView style_text = (TextView) view.findViewById(R.id.style_text);
            style_text.setText(resources.getString(R.string._style) + ":");
            setDescriptionWithoutSpaces(style_text);
            TextView style_value = (TextView) view.findViewById(R.id.style);
            style_value.setText(unknow);
            setDescriptionWithoutSpaces(style_value);
            TextView length_text = (TextView) view.findViewById(R.id.length_text);
            length_text.setText(resources.getString(R.string._timelength) + ":");
            setDescriptionWithoutSpaces(length_text);
            ((TextView) view.findViewById(R.id.length)).setText(unknow);
            TextView size_text = (TextView) view.findViewById(R.id.size_text);
            size_text.setText(resources.getString(R.string._size) + ":");
            setDescriptionWithoutSpaces(size_text);
            ((TextView) view.findViewById(R.id.size)).setText(unknow);
            TextView bitrate_text = (TextView) view.findViewById(R.id.bitrate_text);
            bitrate_text.setText(resources.getString(R.string.bitrate) + ":");
            setDescriptionWithoutSpaces(bitrate_text);
            ((TextView) view.findViewById(R.id.bitrate)).setText(unknow);
            TextView samplerate_text = (TextView) view.findViewById(R.id.samplerate_text);
            samplerate_text.setText(resources.getString(R.string.sampleRate) + ":");
            // Besides writing the placeholder, this captures sampleRateText and resets
            // sampleRateString, so a later local-mode refreshSampleRateLabel shows unknown instead
            // of a rate left over from an earlier track.
            sampleRateText = ((TextView) view.findViewById(R.id.samplerate));
            sampleRateString = unknow;
            sampleRateText.setText(sampleRateString);
            setDescriptionWithoutSpaces(samplerate_text);
            ((TextView) view.findViewById(R.id.samplerate)).setText(unknow);
            TextView samplesize_text = (TextView) view.findViewById(R.id.samplesize_text);
            samplesize_text.setText(resources.getString(R.string._bitdepth) + ":");
            setDescriptionWithoutSpaces(samplesize_text);
            ((TextView) view.findViewById(R.id.samplesize)).setText(unknow);

            TextView channel_text = (TextView) view.findViewById(R.id.channel_text);
            channel_text.setText(resources.getString(R.string._channel) + ":");
            setDescriptionWithoutSpaces(channel_text);
            ((TextView) view.findViewById(R.id.channel)).setText(unknow);

            TextView format_text = (TextView) view.findViewById(R.id.format_text);
            format_text.setText(resources.getString(R.string.format) + ":");
            setDescriptionWithoutSpaces(format_text);
            ((TextView) view.findViewById(R.id.format)).setText(unknow);

            TextView path_head = (TextView) view.findViewById(R.id.path_head);
            path_head.setText(resources.getString(R.string._path) + ":");
            setDescriptionWithoutSpaces(path_head);
            ((TextView) view.findViewById(R.id.path)).setText(unknow);

        }

    }

    /**
     * Takes its value from mediaInfo only; audioInfo plays no part. fillAudioInfoViews returns
     * before calling this when mediaInfo is null.
     */
    private String getYearName(AudioInfo audioInfo, MediaInfo mediaInfo) {
        return mediaInfo.year;
    }

    /**
     * Tidal audio reports its album through audioInfo.album(). Any other audio, including a null
     * audioInfo, falls back to mediaInfo.album.
     */
    private String getAlbumName(AudioInfo audioInfo, MediaInfo mediaInfo) {
        return audioInfo instanceof TidalAudioInfo ? audioInfo.album() : mediaInfo.album;
    }

    /**
     * onCreateView and each player-state event handled below call this, and each call posts its
     * own UpdateUiTask, so several quick events queue several refreshes.
     */
    private void updateUI() {
        uiHandler.post(new UpdateUiTask(this));
    }

    /**
     * Nothing is cooked when the player has no current audio. The callback receives both this
     * fragment and the audio it was started for.
     */
    private void cookCurrentAudioInfo() {
        AudioInfo currentAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (currentAudio != null) {
            AudioInfoCooker.cook(currentAudio, new CookAudioInfoCallback(this,currentAudio));
        }
    }

    /**
     * Writes real values for audio backed by a MediaInfo; a null audioInfo passes the guard. Size
     * is divided by 1024 twice and shown with two decimals, and bitrate is divided by 1000 with
     * integer division. For example, mediaInfo.size 31457280 shows 30.00 MB and bitRate 1411200
     * shows 1411 kbps. Bit depth uses the plural only above 1, so 24 shows 24bits and 1 shows
     * 1bit.
     */
    private void fillAudioInfoViews(Context context, View view, AudioInfo audioInfo, MediaInfo mediaInfo) {
        // CUE, ISO and M3U entries are not shown here
        if (mediaInfo == null || getActivity() == null || audioInfo != null && (audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE || audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.ISO || audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.M3U)) {
            return;
        }
        Resources resources = getActivity().getResources();
        String filterAlbumSign;
        // Cached before the rootView test, so getCurrentSaFormat sees this track's code even when
        // no views are written.
        saFormat = mediaInfo.saFormat;
        if (rootView != null) {
            // Locks on the class object, so fills running on different threads, even for different
            // fragment instances, write their rows one at a time.
            synchronized (AudioPlaySongInfoFragment.class) {
                String unknow = resources.getString(R.string.unknow);
                ((TextView) view.findViewById(R.id.name_text)).setText(resources.getString(R.string.songname) + ":");
                TextView name_text = (TextView) view.findViewById(R.id.name);
                name_text.setText(mediaInfo.name);
                enableCopyOnLongClick(name_text, context);

                ((TextView) view.findViewById(R.id.album_text)).setText(resources.getString(R.string._album) + ":");
                TextView album = (TextView) view.findViewById(R.id.album);
                String albumName = getAlbumName(audioInfo, mediaInfo);
                // This album rule is repeated in the other fill methods. A null or empty name
                // gives unknown; otherwise the filterAlbumSign result is shown unless it equals
                // the default album name from AudioItem. The emptiness test uses the raw name,
                // while the default-name test uses the filtered one.
                if (albumName != null) {
                    filterAlbumSign = com.zalvira.music.sydavik.utils.Util.filterAlbumSign(albumName);
                    if (albumName.equals("") || AudioItem.GetDeafultDbName(context, DefaultDbName.AlbumDBName).equals(filterAlbumSign)) {
                        filterAlbumSign = unknow;
                    }
                } else {
                    filterAlbumSign = unknow;
                }
                album.setText(filterAlbumSign);
                enableCopyOnLongClick(album, context);

                ((TextView) view.findViewById(R.id.artist_text)).setText(resources.getString(R.string._artist) + ":");
                // A null or empty artist, or one exactly equal to the default artist name
                // (compared without filtering), shows unknown.
                String artist = mediaInfo.artist == null || mediaInfo.artist.equals("") || AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName).equals(mediaInfo.artist) ? unknow : mediaInfo.artist;
                ((TextView) view.findViewById(R.id.artist)).setText(artist);

                ((TextView) view.findViewById(R.id.year_text)).setText(resources.getString(R.string._year) + ":");
                TextView yearName = (TextView) view.findViewById(R.id.year);
                String year = getYearName(audioInfo, mediaInfo);
                // Year has no default-name check; only null or empty becomes unknown.
                yearName.setText(year == null || year.equals("") ? unknow : year);

                ((TextView) view.findViewById(R.id.style_text)).setText(resources.getString(R.string._style) + ":");
                // Style follows the same rule as artist, checked against the default style name.
                String style = mediaInfo.style == null || mediaInfo.style.equals("") || AudioItem.GetDeafultDbName(context, DefaultDbName.StyleDBNAME).equals(mediaInfo.style) ? unknow : mediaInfo.style;
                ((TextView) view.findViewById(R.id.style)).setText(style);

                ((TextView) view.findViewById(R.id.length_text)).setText(resources.getString(R.string._timelength) + ":");
                ((TextView) view.findViewById(R.id.length)).setText(MusicUtils.makeTimeString(mediaInfo.length));

                ((TextView) view.findViewById(R.id.size_text)).setText(resources.getString(R.string._size) + ":");
                ((TextView) view.findViewById(R.id.size)).setText(new DecimalFormat("#0.00").format(((float) ((mediaInfo.size / 1024.0f) / 1024.0f))) + " MB");
                ((TextView) view.findViewById(R.id.bitrate_text)).setText(resources.getString(R.string.bitrate) + ":");
                ((TextView) view.findViewById(R.id.bitrate)).setText((mediaInfo.bitRate / 1000L) + " kbps");
                ((TextView) view.findViewById(R.id.samplesize_text)).setText(resources.getString(R.string._bitdepth) + ":");
                ((TextView) view.findViewById(R.id.samplesize)).setText(mediaInfo.sampleSize + (mediaInfo.sampleSize > 1 ? "bits" : "bit"));

                ((TextView) view.findViewById(R.id.channel_text)).setText(resources.getString(R.string._channel) + ":");
                ((TextView) view.findViewById(R.id.channel)).setText(mediaInfo.channel + "");
                ((TextView) view.findViewById(R.id.format_text)).setText(resources.getString(R.string.format) + ":");

                // Here R.id.format is the same view that bindFormatViews stored in formatText. The
                // text is also kept in sampleRateInfo, so refreshSampleRateLabel at the end can
                // re-apply it, or replace it with playingLabel in Roon mode.
                TextView format_text = (TextView) view.findViewById(R.id.format);
                sampleRateInfo = MediaInfo.saFormatToString(mediaInfo.saFormat, resources.getString(R.string.unknow_media_name));
                format_text.setText(sampleRateInfo);
                String path = mediaInfo.path;
                TextView pathText;
                // There are three path cases. A path starting with the loopback prefix and
                // containing ?path= shows the stripped path and makes both path views visible
                // again. Any other path starting with http, which includes https, hides the label
                // and value with INVISIBLE, so the row keeps its space. Everything else, null
                // included, goes through AudioOptionTool.checkShowPath with unknown as the
                // fallback.
                if (!TextUtils.isEmpty(path) && path.startsWith("http://127.0.0.1") && path.contains("?path=")) {
                    ((TextView) view.findViewById(R.id.path_head)).setVisibility(View.VISIBLE);
                    pathText = (TextView) view.findViewById(R.id.path);
                    pathText.setVisibility(View.VISIBLE);
                    pathText.setText(SmbUtils.stripPath(path));
                } else if (path != null && path.startsWith("http")) {
                    ((TextView) view.findViewById(R.id.path_head)).setVisibility(View.INVISIBLE);
                    pathText = (TextView) view.findViewById(R.id.path);
                    pathText.setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) view.findViewById(R.id.path_head)).setText(resources.getString(R.string._path) + ":");
                    pathText = (TextView) view.findViewById(R.id.path);
                    pathText.setText(AudioOptionTool.checkShowPath(path, unknow));
                }
                // Long-click copy is enabled on the path view in all three cases, including the
                // hidden one.
                enableCopyOnLongClick(pathText, context);
                // Runs last, after sampleRateInfo is set, so the format and sample-rate views
                // match the current Roon or local mode.
                refreshSampleRateLabel();
            }
        }
    }

    /**
     * Fills the rows for SonyAudioInfo without the null, activity and rootView checks of
     * fillAudioInfoViews, and reuses two rows: the year row is labelled as work name and the style
     * row as composer. The artist row is not written, the channel row is the literal 2, and
     * saFormat is left unchanged. Bitrate is size times 8 divided by duration, so size 40000000
     * with duration 200000 gives 1600.
     */
    private void fillSonyInfoViews(Context context, View view, SonyAudioInfo sonyAudioInfo) {
        Resources resources = context.getResources();
        String filterAlbumSign;
        String unknow = resources.getString(R.string.unknow);
        ((TextView) view.findViewById(R.id.name_text)).setText(resources.getString(R.string.songname) + ":");
        TextView name_text = (TextView) view.findViewById(R.id.name);

        name_text.setText(sonyAudioInfo.name);//歌曲名称
        enableCopyOnLongClick(name_text, context);

        ((TextView) view.findViewById(R.id.album_text)).setText(resources.getString(R.string._album) + ":");
        TextView album = (TextView) view.findViewById(R.id.album);
        if (sonyAudioInfo.album != null) {
            filterAlbumSign = com.zalvira.music.sydavik.utils.Util.filterAlbumSign(sonyAudioInfo.album);
            if (sonyAudioInfo.album.equals("") || AudioItem.GetDeafultDbName(context, DefaultDbName.AlbumDBName).equals(filterAlbumSign)) {
                filterAlbumSign = unknow;
            }
        } else {
            filterAlbumSign = unknow;
        }
        album.setText(filterAlbumSign);
        enableCopyOnLongClick(album, context);

        ((TextView) view.findViewById(R.id.year_text)).setText(resources.getString(R.string.work_name) + ":");
        TextView yearName = (TextView) view.findViewById(R.id.year);
        yearName.setText(sonyAudioInfo.workName == null || sonyAudioInfo.workName.equals("") ? unknow : sonyAudioInfo.workName);

        ((TextView) view.findViewById(R.id.style_text)).setText(resources.getString(R.string.composer) + ":");
        TextView style = (TextView) view.findViewById(R.id.style);
        style.setText(sonyAudioInfo.composer == null || sonyAudioInfo.composer.equals("") || AudioItem.GetDeafultDbName(context, DefaultDbName.StyleDBNAME).equals(sonyAudioInfo.composer) ? unknow : sonyAudioInfo.composer);
        // Unlike the work-name row, the composer value also gets a content description, taken from
        // the text just set.
        style.setContentDescription(style.getText());
        ((TextView) view.findViewById(R.id.length_text)).setText(resources.getString(R.string._timelength) + ":");
        ((TextView) view.findViewById(R.id.length)).setText(MusicUtils.makeTimeString(sonyAudioInfo.duration));//时长

        ((TextView) view.findViewById(R.id.size_text)).setText(resources.getString(R.string._size) + ":");
        ((TextView) view.findViewById(R.id.size)).setText(new DecimalFormat("#0.00").format(((float) ((sonyAudioInfo.size / 1024.0f) / 1024.0f))) + " MB");
        ((TextView) view.findViewById(R.id.bitrate_text)).setText(resources.getString(R.string.bitrate) + ":");
        ((TextView) view.findViewById(R.id.bitrate)).setText((((sonyAudioInfo.size * 8L) / sonyAudioInfo.duration) + " kbps"));
        ((TextView) view.findViewById(R.id.samplerate_text)).setText(resources.getString(R.string.sampleRate) + ":");
        TextView samplerate = (TextView) view.findViewById(R.id.samplerate);
        // The sample rate is shown in kHz from a double division, so 44100 shows 44.1KHz and 96000
        // shows 96.0KHz.
        sampleRateString = (sonyAudioInfo.sampleRate / 1000.0) + "KHz";
        samplerate.setText(sampleRateString);//采样率

        ((TextView) view.findViewById(R.id.samplesize_text)).setText(resources.getString(R.string._bitdepth) + ":");
        ((TextView) view.findViewById(R.id.samplesize)).setText(sonyAudioInfo.sampleSize + "bits");//精度
        ((TextView) view.findViewById(R.id.channel_text)).setText(resources.getString(R.string._channel) + ":");
        ((TextView) view.findViewById(R.id.channel)).setText("2");

        // Sony audio keeps its own format string instead of a saFormatToString result. The format
        // view is written, and MMQ information is requested from JNI, only when MmqStateTools says
        // the current music is not MMQ; otherwise the format view keeps its text.
        sampleRateInfo = sonyAudioInfo.format;
        if (!MmqStateTools.getInstance().currentMusicIsMMq()) {
            setFormatText(sampleRateInfo);
            MmqStateTools.getInstance().getMmqInfomationFromJNI();
        }
        // Hiding the path label's parent with GONE removes the whole path row from the layout, so
        // that parent must be a View. The comment view is removed the same way.
        TextView path_head = (TextView) view.findViewById(R.id.path_head);
        ((View) path_head.getParent()).setVisibility(View.GONE);
        TextView comment = (TextView) view.findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
    }

    /**
     * Text fields come from sonyLocalAudioInfo, and the technical values (format code, sample
     * rate, bit depth) come from audioDetail, whose saformat is also cached in saFormat. The rows
     * are reused as in fillSonyInfoViews: work name and composer, no artist row, and channel fixed
     * at 2.
     */
    private void fillSonyLocalInfoViews(Context context, View view, SonyLocalAudioInfo sonyLocalAudioInfo, AudioDetail audioDetail) {
        Resources resources = context.getResources();
        String string = resources.getString(R.string.unknow);
        String str = "";
        saFormat = audioDetail.saformat;
        ((TextView) view.findViewById(R.id.name_text)).setText(resources.getString(R.string.songname) + ":");
        TextView nameText = (TextView) view.findViewById(R.id.name);
        nameText.setText(sonyLocalAudioInfo.name);//原名称
        enableCopyOnLongClick(nameText, context);

        ((TextView) view.findViewById(R.id.album_text)).setText(resources.getString(R.string._album) + ":");
        TextView albumText = (TextView) view.findViewById(R.id.album);
        if (sonyLocalAudioInfo.album != null) {
            str = com.zalvira.music.sydavik.utils.Util.filterAlbumSign(sonyLocalAudioInfo.album);
            if (sonyLocalAudioInfo.album.equals("") || AudioItem.GetDeafultDbName(context, DefaultDbName.AlbumDBName).equals(str)) {
                str = string;
            }
        } else {
            str = string;
        }
        albumText.setText(str);
        enableCopyOnLongClick(albumText, context);

        ((TextView) view.findViewById(R.id.year_text)).setText(resources.getString(R.string.work_name) + ":");
        TextView yearName = (TextView) view.findViewById(R.id.year);
        yearName.setText(sonyLocalAudioInfo.workName == null || sonyLocalAudioInfo.workName.equals("") ? string : sonyLocalAudioInfo.workName);

        ((TextView) view.findViewById(R.id.style_text)).setText(resources.getString(R.string.composer) + ":");
        TextView style_text = (TextView) view.findViewById(R.id.style);
        style_text.setText(sonyLocalAudioInfo.composer == null || sonyLocalAudioInfo.composer.equals("") || AudioItem.GetDeafultDbName(context, DefaultDbName.StyleDBNAME).equals(sonyLocalAudioInfo.composer) ? string : sonyLocalAudioInfo.composer);

        ((TextView) view.findViewById(R.id.length_text)).setText(resources.getString(R.string._timelength) + ":");
        ((TextView) view.findViewById(R.id.length)).setText(MusicUtils.makeTimeString(sonyLocalAudioInfo.duration));//时长

        ((TextView) view.findViewById(R.id.size_text)).setText(resources.getString(R.string._size) + ":");
        TextView size = (TextView) view.findViewById(R.id.size);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        // size is a string shown as stored, with MB appended, and no byte conversion happens here.
        // The bitrate row then parses the same string as megabytes: size 30 with duration 240000
        // gives 30*1024*1024*8/240000 = 1048.576, which is cast to 1048. A size that is not a
        // number makes parseDouble throw NumberFormatException before the sample-rate rows are
        // reached.
        size.setText(sonyLocalAudioInfo.size + " MB");
        ((TextView) view.findViewById(R.id.bitrate_text)).setText(resources.getString(R.string.bitrate) + ":");
        ((TextView) view.findViewById(R.id.bitrate)).setText(((long) (Double.parseDouble(sonyLocalAudioInfo.size) * 1024.0 * 1024.0 * 8.0 / sonyLocalAudioInfo.duration)) + " kbps");

        // Both strings are only stored here, and the sample-rate view is only captured.
        // refreshSampleRateLabel at the end writes them, or the Roon strings instead when Roon
        // playback is active.
        sampleRateString = (audioDetail.sampleRate / 1000.0) + "KHz";
        sampleRateInfo = MediaInfo.saFormatToString(audioDetail.saformat, resources.getString(R.string.unknow_media_name));
        ((TextView) view.findViewById(R.id.samplerate_text)).setText(resources.getString(R.string.sampleRate) + ":");
        sampleRateText = ((TextView) view.findViewById(R.id.samplerate));//采样率

        ((TextView) view.findViewById(R.id.samplesize_text)).setText(resources.getString(R.string._bitdepth) + ":");
        ((TextView) view.findViewById(R.id.samplesize)).setText(audioDetail.sampleSize + "bits");//精度

        ((TextView) view.findViewById(R.id.channel_text)).setText(resources.getString(R.string._channel) + ":");
        ((TextView) view.findViewById(R.id.channel)).setText("2");

        // As in fillSonyInfoViews, the whole path row and the comment view are removed with GONE.
        TextView path_head = (TextView) view.findViewById(R.id.path_head);
        ((View) path_head.getParent()).setVisibility(View.GONE);
        TextView comment = (TextView) view.findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        refreshSampleRateLabel();
    }

    /**
     * Fills every row from an AudioDetail alone, using the same album, artist and style rules as
     * fillAudioInfoViews and the same size, bitrate and bit-depth formatting. Unlike that method,
     * it has no activity or rootView check, writes the sample-rate view directly, and does not
     * call refreshSampleRateLabel.
     */
    private void fillAudioDetailViews(Context context, View view, AudioDetail audioDetail) {
        Resources resources = context.getResources();
        String unknow = resources.getString(R.string.unknow);
        saFormat = audioDetail.saformat;
        ((TextView) view.findViewById(R.id.name_text)).setText(resources.getString(R.string.songname) + ":");
        TextView name_text = (TextView) view.findViewById(R.id.name);
        name_text.setText(audioDetail.name);//原名称
        enableCopyOnLongClick(name_text, context);
        ((TextView) view.findViewById(R.id.album_text)).setText(resources.getString(R.string._album) + ":");
        TextView album = (TextView) view.findViewById(R.id.album);
        String filterAlbumSign;
        if (audioDetail.album != null) {
            filterAlbumSign = com.zalvira.music.sydavik.utils.Util.filterAlbumSign(audioDetail.album);
            if (audioDetail.album.equals("") || AudioItem.GetDeafultDbName(context, DefaultDbName.AlbumDBName).equals(filterAlbumSign)) {
                filterAlbumSign = unknow;
            }
        } else {
            filterAlbumSign = unknow;
        }
        album.setText(filterAlbumSign);
        enableCopyOnLongClick(album, context);
        ((TextView) view.findViewById(R.id.artist_text)).setText(resources.getString(R.string._artist) + ":");
        TextView artistName = (TextView) view.findViewById(R.id.artist);
        artistName.setText(audioDetail.artist == null || audioDetail.artist.equals("") || AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName).equals(audioDetail.artist) ? unknow : audioDetail.artist);

        ((TextView) view.findViewById(R.id.year_text)).setText(resources.getString(R.string._year) + ":");
        TextView yearName = (TextView) view.findViewById(R.id.year);
        yearName.setText(audioDetail.year == null || audioDetail.year.equals("") ? unknow : audioDetail.year);

        ((TextView) view.findViewById(R.id.style_text)).setText(resources.getString(R.string._style) + ":");
        TextView style = (TextView) view.findViewById(R.id.style);
        String styleName = audioDetail.style == null || audioDetail.style.equals("") || AudioItem.GetDeafultDbName(context, DefaultDbName.StyleDBNAME).equals(audioDetail.style) ? unknow : audioDetail.style;
        style.setText(styleName);
        // Here the content description uses the same resolved string as the text.
        style.setContentDescription(styleName);

        ((TextView) view.findViewById(R.id.length_text)).setText(resources.getString(R.string._timelength) + ":");
        ((TextView) view.findViewById(R.id.length)).setText(MusicUtils.makeTimeString(audioDetail.length));//时长

        ((TextView) view.findViewById(R.id.size_text)).setText(resources.getString(R.string._size) + ":");
        ((TextView) view.findViewById(R.id.size)).setText(new DecimalFormat("#0.00").format(((float) ((audioDetail.size / 1024.0f) / 1024.0f))) + " MB");
        ((TextView) view.findViewById(R.id.bitrate_text)).setText(resources.getString(R.string.bitrate) + ":");
        ((TextView) view.findViewById(R.id.bitrate)).setText((audioDetail.bitRate / 1000L) + " kbps");

        sampleRateText = (TextView) view.findViewById(R.id.samplerate);
        // Same kHz conversion as the Sony methods: 48000 shows 48.0KHz.
        sampleRateString = (audioDetail.sampleRate / 1000.0) + "KHz";
        sampleRateText.setText(sampleRateString);
        ((TextView) view.findViewById(R.id.samplesize_text)).setText(resources.getString(R.string._bitdepth) + ":");
        ((TextView) view.findViewById(R.id.samplesize)).setText(audioDetail.sampleSize + (audioDetail.sampleSize > 1 ? "bits" : "bit"));//精度

        ((TextView) view.findViewById(R.id.channel_text)).setText(resources.getString(R.string._channel) + ":");
        ((TextView) view.findViewById(R.id.channel)).setText(audioDetail.channel + "");
        // sampleRateInfo is stored, but the format view is not written in this method; it changes
        // the next time refreshSampleRateLabel or another writer runs. MMQ information is
        // requested from JNI only when the current music is not MMQ.
        sampleRateInfo = MediaInfo.saFormatToString(audioDetail.saformat, resources.getString(R.string.unknow_media_name));
        if (!MmqStateTools.getInstance().currentMusicIsMMq()) {
            MmqStateTools.getInstance().getMmqInfomationFromJNI();
        }

        String path = audioDetail.path;
        ((TextView) view.findViewById(R.id.path_head)).setText(resources.getString(R.string._path) + ":");
        TextView pathText = (TextView) view.findViewById(R.id.path);
        // The path cases differ from fillAudioInfoViews. Any loopback URL shows its stripped path
        // without needing ?path=. A null or non-http path is shown as it is, and a null leaves the
        // view empty. Any other http or https path shows unknown instead of hiding the row.
        if (!TextUtils.isEmpty(path) && path.startsWith("http://127.0.0.1")) {
            pathText.setText(SmbUtils.stripPath(path));
        } else if (path == null || !path.startsWith("http")) {
            pathText.setText(path);
        } else {
            pathText.setText(unknow);
        }
        enableCopyOnLongClick(pathText, context);
        TextView comment = (TextView) view.findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
    }

    /**
     * A null string leaves the format view unchanged. formatText is assigned only in
     * bindFormatViews, so a call before that throws NullPointerException.
     */
    public void setFormatText(String str) {
        if (str != null) {
            formatText.setText(str);
        }

    }

    /**
     * Checks run in a fixed order. No current audio gives 0. Sony online audio gets a fixed code
     * whatever the player. Any player other than TelroTraPlayer gets the saFormat cached by the
     * last fill. A TelroTraPlayer gets the saformat of its TelroTraAudioInfo detail, or 0 when the
     * detail is null or the audio is another type.
     */
    private int getCurrentSaFormat() {
        // The audio and the player are both read fresh from PlayerManager on every call, so the
        // result follows whatever is playing now rather than only the last fill.
        AudioInfo currentAudioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (currentAudioInfo == null) {
            return 0;
        }
        if (currentAudioInfo instanceof SonyAudioInfo) {
            return 61868;
        }

        if (!(PlayerManager.getInstance().currentPlayer() instanceof TelroTraPlayer)) {
            return saFormat;
        }
        if (currentAudioInfo != null && (currentAudioInfo instanceof TelroTraAudioInfo)) {
            AudioDetail audio = ((TelroTraAudioInfo) currentAudioInfo).audio();
            if (audio == null) {
                return 0;
            }
            return audio.saformat;
        }
        return 0;
    }

    /**
     * Recomputes the format text from the current code and then relabels. With no current audio
     * the code is 0, and the text is whatever saFormatToString gives for 0 with the unknown-media
     * fallback. That fallback string comes from HibyMusicSdk.context() rather than appContext.
     */
    private void refreshSampleRateInfo() {
        sampleRateInfo = MediaInfo.saFormatToString(getCurrentSaFormat(), HibyMusicSdk.context().getString(R.string.unknow_media_name));
        refreshSampleRateLabel();
    }

    private void refreshSampleRateLabel() {
        // Roon mode needs both conditions: playing with roonFocusPlaying false, or paused with it
        // true, both fall through to the local strings. In Roon mode the label text is orfs_te
        // instead of sampleRate.
        if (PlayerManager.getInstance().isPlaying() && roonFocusPlaying) {
            setPlayingLabelText(appContext.getString(R.string.orfs_te) + ":");
            setFormatText(playingLabel);
            TextView textRoon = sampleRateText;
            if (textRoon != null) {
                textRoon.setText(roonFormatInfo);
            }
            return;
        }

        setPlayingLabelText(appContext.getString(R.string.sampleRate) + ":");
        setFormatText(sampleRateInfo);
        TextView text = sampleRateText;
        if (text != null) {
            text.setText(sampleRateString);
        }
    }

    /**
     * Does nothing while sampleRateLabelText is unbound, that is, before bindFormatViews has run.
     */
    public void setPlayingLabelText(String str) {
        TextView textView = sampleRateLabelText;
        if (textView != null) {
            textView.setText(str);
        }
    }

    /**
     * The lookup and write run later through the application's runOnUiThread. rootView must be set
     * by then and must contain the path view, or the runnable throws. The text passes through
     * SmbUtils.stripPath first.
     */
    public void setPathTextAsync(final String str) {
        SydaVikApplication.getInstance().runOnUiThread(
                () -> ((TextView) rootView.findViewById(R.id.path)).setText(SmbUtils.stripPath(str))
        );
    }

    /**
     * As an inner class it reaches the fragment through AudioPlaySongInfoFragment.this. Start,
     * error, pause, resume and stop all trigger the same full refresh through updateUI, and the
     * player and audio arguments are ignored.
     */
    class PlayerStateListener extends PlayerListenerAdapter {
        public PlayerStateListener() {
        }

        @Override
        public void onAudioStarted(IPlayer player, AudioInfo audioInfo) {
            callUpdateUI(AudioPlaySongInfoFragment.this);
        }

        @Override
        public void onError(IPlayer player, int i) {
            callUpdateUI(AudioPlaySongInfoFragment.this);
        }

        @Override
        public void onPause(IPlayer player) {
            callUpdateUI(AudioPlaySongInfoFragment.this);
        }

        @Override
        public void onResume(IPlayer player) {
            callUpdateUI(AudioPlaySongInfoFragment.this);
        }

        @Override
        public void onStop(IPlayer player) {
            callUpdateUI(AudioPlaySongInfoFragment.this);
        }
    }

    /**
     * Binds the three views that refreshSampleRateLabel and setFormatText write to, then shows the
     * format for the current code. For players other than TelroTraPlayer this first text comes
     * from whatever code the last fill cached, or 0 if none has run.
     */
    private void bindFormatViews(View view) {
        ((TextView) view.findViewById(R.id.format_text)).setText(appContext.getString(R.string.format) + ":");
        formatText = (TextView) view.findViewById(R.id.format);
        sampleRateLabelText = (TextView) view.findViewById(R.id.samplerate_text);
        sampleRateText = (TextView) view.findViewById(R.id.samplerate);
        sampleRateInfo = MediaInfo.saFormatToString(getCurrentSaFormat(), appContext.getResources().getString(R.string.unknow_media_name));
        refreshSampleRateLabel();
    }

    /**
     * Runs only while SydaVik reports Roon focus audio and the fragment has an activity. It stores
     * the row value views into the fields exposed by the static getters and resets them to
     * unknown. The year, style, size and bitrate rows are left as bindDefaultViews set them.
     */
    private void bindRoonViews(View view) {
        if (!SydaVik.getInstance().isRoonFocusAudio()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        Resources resources = appContext.getResources();
        if (rootView != null) {
            String unknow = resources.getString(R.string.unknow);
            ((TextView) view.findViewById(R.id.name_text)).setText(resources.getString(R.string.songname) + ":");
            TextView name_text = (TextView) view.findViewById(R.id.name);
            nameText = (name_text);
            name_text.setText(unknow);

            TextView album_text = (TextView) view.findViewById(R.id.album_text);
            album_text.setText(resources.getString(R.string._album) + ":");
            setDescriptionWithoutSpaces(album_text);

            albumText = ((TextView) view.findViewById(R.id.album));
            albumText.setText(unknow);
            TextView artist_text = (TextView) view.findViewById(R.id.artist_text);
            artist_text.setText(resources.getString(R.string._artist) + ":");
            setDescriptionWithoutSpaces(artist_text);

            artistText = ((TextView) view.findViewById(R.id.artist));
            artistText.setText(unknow);
            TextView length_text = (TextView) view.findViewById(R.id.length_text);
            length_text.setText(resources.getString(R.string._timelength) + ":");
            setDescriptionWithoutSpaces(length_text);

            lengthText = ((TextView) view.findViewById(R.id.length));
            lengthText.setText(unknow);

            TextView samplesize_text = (TextView) view.findViewById(R.id.samplesize_text);
            samplesize_text.setText(resources.getString(R.string._bitdepth) + ":");
            setDescriptionWithoutSpaces(samplesize_text);

            sampleSizeText = ((TextView) view.findViewById(R.id.samplesize));
            sampleSizeText.setText(unknow);
            TextView channel_text = (TextView) view.findViewById(R.id.channel_text);
            channel_text.setText(resources.getString(R.string._channel) + ":");
            setDescriptionWithoutSpaces(channel_text);

            channelText = ((TextView) view.findViewById(R.id.channel));
            channelText.setText(unknow);
            TextView format_text = (TextView) view.findViewById(R.id.format_text);
            format_text.setText(resources.getString(R.string.format) + ":");
            setDescriptionWithoutSpaces(format_text);

            // formatValueText and formatText now share the R.id.format view, so writes through
            // either field land in the same place.
            formatValueText = ((TextView) view.findViewById(R.id.format));
            formatValueText.setText(unknow);
            TextView samplerate_text = (TextView) view.findViewById(R.id.samplerate_text);
            samplerate_text.setText(resources.getString(R.string.sampleRate) + ":");
            setDescriptionWithoutSpaces(samplerate_text);

            sampleRateText = ((TextView) view.findViewById(R.id.samplerate));
            sampleRateString = unknow;
            sampleRateText.setText(sampleRateString);
            // Only the path label is hidden, with INVISIBLE so the row keeps its height; the path
            // value itself is not touched.
            View path_head = view.findViewById(R.id.path_head);
            path_head.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Makes the text selectable and sets a CopyOnLongClickListener built from the given context
     * and the same view.
     */
    public static void enableCopyOnLongClick(TextView textView, Context context) {
        textView.setTextIsSelectable(true);
        textView.setOnLongClickListener(new CopyOnLongClickListener(context, textView));
    }

    /**
     * Copies the view's current text into its content description with every occurrence of the
     * single character in the pattern removed; the visible text is unchanged. replaceAll treats
     * its first argument as a regular expression, which here is that one literal character.
     */
    public static void setDescriptionWithoutSpaces(TextView textView) {
        String textOriginal = textView.getText().toString();
        textView.setContentDescription(textOriginal.replaceAll("　", ""));
    }
}
