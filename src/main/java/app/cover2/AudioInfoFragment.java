/*
 * Shows a table of facts about the current track (name, album, artist, year or work name, style or
 * composer, duration, size, bit rate, sample rate, bit depth, channels, format and path) and keeps
 * it up to date. On view creation every row is reset to the "unknown" string, then AudioInfoCooker
 * is asked for the current track and its callback, posted to uiHandler, picks fillSonyRows,
 * fillSonyLocalRows or fillDetailRows from the track's type. Player state events, an online
 * metadata listener, a sample-rate and Mmq listener and, on Roon devices, a Roon callback later
 * rewrite rows. Listeners are added in onStart and onResume and removed in onStop and onPause. The
 * fill methods and listeners share the idle and playing format and sample-rate fields, and
 * refreshPlaybackRows decides which pair is shown.
 */
package app.cover2;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;
import app.event.EmptyPlayerStateListener;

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
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sdk.net.smb.SmbUtils;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;
import com.zalvira.music.sydavik.online.qobuz.QobuzAudioInfo;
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

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import org.apache.log4j.Logger;

/**
 * Its view fields are public so that the static RoonInfoCallback can reach them through a weak
 * reference instead of holding the fragment itself.
 */
public class AudioInfoFragment extends Fragment {
    public static final Logger logger = Logger.getLogger(AudioInfoFragment.class);
    /**
     * Set in onCreateView to the host activity, or to the application instance when the fragment
     * has none; getSafeContext falls back the same way for finished activities.
     */
    public Context hostContext;
    /**
     * Like the next six fields, this is assigned only by fillRoonRows and read only by
     * RoonInfoCallback, so it stays null until Roon has audio focus while the view is built; the
     * callback checks for that.
     */
    public TextView titleView;
    public TextView artistView;
    public TextView albumView;
    public TextView bitDepthView;
    public TextView lengthView;
    public TextView formatView;
    public TextView channelView;
    /**
     * Non-null exactly while registered with PlayerManager; registerPlayerListener creates it only
     * when null, and unregisterPlayerListener clears it, so the listener is never added twice.
     */
    public PlayerStateListener paylistener;
    public final int idleCode = 9;
    public final int playingCode = 10;
    /**
     * The format code last stored by fillDetailRows, fillSonyLocalRows or fillOnlineRows;
     * resolveSaFormat returns it for players that have no more specific rule, and it stays 0 until
     * one of those runs.
     */
    public int saFormat = 0;

    /**
     * Created lazily in registerSampleRateListener and set back to null on unregister, so each
     * onResume after an onStop builds a fresh listener.
     */
    public SamplerateDateGetHelper.OnSampleRateUpdateListener sampleRateUpdateListener;

    /**
     * Reassigned by bindViews, clearInfoRows, fillRoonRows, fillDetailRows and fillSonyLocalRows,
     * but each time it is looked up by the same id, audio_sample_value.
     */
    public TextView sampleRateView;

    /**
     * The inner container found in the inflated layout; every row lookup goes through it, while
     * onCreateView returns the outer inflated view.
     */
    public View rootView;
    /**
     * Starts at -1, which matches no real orientation, so the first orientation change seen always
     * counts as a change.
     */
    public int orientation = -1;
    public RoonInfoCallback mRoonCallBack;
    /**
     * The format value row bound in bindViews and written only through setValueText.
     */
    public TextView formatValueView;
    /**
     * The sample-rate row label; refreshPlaybackRows switches its text between the plain
     * sample-rate string and the Mmq sample-rate string.
     */
    public TextView labelView;
    /**
     * Set by the sample-rate listener; refreshPlaybackRows uses the playing values only while this
     * is true and the player is playing.
     */
    public boolean isMmqMusic = false;
    /**
     * The idle pair, this field and sampleRateText, holds what the track's own metadata says; the
     * playing pair, playingFormatValue and playingSampleRateText, holds what the sample-rate
     * listener reports during playback.
     */
    public String idleFormatValue = "";
    public String playingFormatValue = "";
    public String sampleRateText = "";
    public String playingSampleRateText = "";



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getActivity() is null when the fragment is not attached, so the application context
        // keeps the resource lookups below working.
        hostContext = getActivity() != null ? getActivity() :SydaVikApplication.getInstance();

        View deviceInfoRootView = null;
        // Four layouts come from two tests: small landscape screen or not, and whether the host is
        // Main3Activity.
        if(Util.checkIsUserLandScreenSmallLayout(hostContext)){
            if(getActivity() instanceof Main3Activity)
                deviceInfoRootView = inflater.inflate(R.layout.audio_info_recyclerview_common_land_three, null);
            else
                deviceInfoRootView = inflater.inflate(R.layout.audio_info_recyclerview_common_land, null);
        }else{
            if(getActivity() instanceof Main3Activity)
                deviceInfoRootView = inflater.inflate(R.layout.audio_info_recyclerview_common_four, null);
            else
                deviceInfoRootView = inflater.inflate(R.layout.audio_info_recyclerview_common, null);
        }


        // rootView must be set before clearInfoRows runs, because that method returns at once
        // while rootView is null and would leave the rows blank.
        rootView = deviceInfoRootView.findViewById(R.id.rl_audio_info_recyclerview);

        // The background color is applied to the inner container, not to the returned outer view.
        rootView.setBackgroundColor(hostContext.getResources().getColor(R.color.viewpager_fragment_common_back_color));

        clearInfoRows(rootView);
        // Binds the format and sample-rate views and shows the idle format from resolveSaFormat
        // before any cooked data arrives.
        bindViews(rootView);

        // Cooking is asynchronous; its result is posted to uiHandler and fills the rows after this
        // method has returned.
        cookAudioInfo();
        // updateUI posts one more cook request, which runs only if Roon does not have audio focus
        // by the time the posted task executes.
        updateUI();
        // Runs last so that, under Roon focus, its "unknown" placeholders and bound fields win
        // over the rows set above.
        fillRoonRows(rootView);

        // The whole inflated layout is returned; rootView is only a child of it.
        return deviceInfoRootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Acts only when the orientation really changes: the player listener is dropped and the
        // sample-rate helper is paused; onResume registers both again.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            unregisterPlayerListener();
            SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityPause();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the player listener, the sample-rate helper and the Roon callback are
        // released in the same order they were added.
        unregisterPlayerListener();
        SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityPause();
        // mRoonCallBack is not cleared here, so the next onResume replaces it with a new instance.
        if (com.zalvira.music.sydavik.utils.Util.checkIsSupportRoonDevice() && mRoonCallBack != null) {
            RoonServer.getInstance().unregisterRoonCallback(mRoonCallBack);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering is skipped if a listener is already present, so repeated resumes do not
        // stack listeners.
        registerPlayerListener();
        registerSampleRateListener();
        // A new RoonInfoCallback is built on every resume and stored in mRoonCallBack so that
        // onPause can unregister that exact instance.
        if (com.zalvira.music.sydavik.utils.Util.checkIsSupportRoonDevice()) {
            registerRoonCallback4();
        }
        // Under Roon focus, asks the Roon helper to refresh its image and length data, which then
        // reaches this fragment through the callback.
        if (SydaVik.getInstance().isRoonFocusAudio()) {
            RoonOtHbTrackUtils.getInstance().updataRoonImageAndLengResouce();
        }
        // Asks the current sample-rate helper for one Mmq update, so the rows reflect the current
        // state right after resuming.
        SamplerateDateGetHelper.getInstance().getCurrentHelper().updateMmqInfoOnceTime();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is stored under this string key, and onStop removes it with the same key; a
        // second registration with the key would use that slot.
        OnlineAudioMetaHelper.getInstance().setOnlineAudioMetaListener("OnlineAudioMetaHelper", new OnlineAudioMetaHelper.OnlineAudioMetaListener() {
            @Override
            public void onlineAudioMetaPrepare(MediaInfo mediaInfo) {
                // Uses PlayerManager.currentPlayingAudio() so fillOnlineRows can skip CUE, ISO and
                // M3U items; getActivity() may be null here, which fillOnlineRows handles by
                // returning.
                AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
                fillOnlineRows(getActivity(), rootView, audioInfo, mediaInfo);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the online metadata listener and the sample-rate listener; the player and Roon
        // listeners were already released in onPause.
        OnlineAudioMetaHelper.getInstance().removeOnlineAudioMetaListener("OnlineAudioMetaHelper");
        unregisterSampleRateListener();
    }



    /**
     * Must run after hostContext is set, because it reads strings from it; it also binds the three
     * views that refreshPlaybackRows, setValueText and setLabelText write to.
     */
    public final void bindViews(View view) {
        //标题
        TextView formatTitleView  = (TextView) view.findViewById(R.id.audio_format_title);
        String formatText = hostContext.getString(R.string.file_format);
        formatTitleView.setText(formatText + ":");


        formatValueView = (TextView) view.findViewById(R.id.audio_format_value);

        labelView = (TextView) view.findViewById(R.id.audio_sample_label);
        sampleRateView = (TextView) view.findViewById(R.id.audio_sample_value);

        // Turns the current format code into display text, with the PCM quality string as the
        // fallback text passed to saFormatToString.
        idleFormatValue = MediaInfo.saFormatToString(resolveSaFormat(), hostContext.getResources().getString(R.string.quality_pcm));
        refreshPlaybackRows();
    }

    /**
     * Used only when Roon has audio focus: it binds the public row fields that RoonInfoCallback
     * fills and shows "unknown" until the first Roon update arrives.
     */
    public final void fillRoonRows(View view){
        if(!SydaVik.getInstance().isRoonFocusAudio()) return;
        if(getActivity() == null) return;

        Resources resources = hostContext.getResources();
        // fillRoonRows writes through the view argument, but it still needs rootView to be set;
        // onCreateView sets it before calling here.
        if(rootView == null)
            return;

        String unknown = resources.getString(R.string.unknown);

        TextView nameLabelView = (TextView) view.findViewById(R.id.audio_name_label);
        nameLabelView.setText(resources.getString(R.string.audio_name0) + ":");

        titleView = (TextView)view.findViewById(R.id.audio_name_value);
        titleView.setText(unknown);

        TextView albumLabelView = (TextView) view.findViewById(R.id.audio_album_label);
        albumLabelView.setText(resources.getString(R.string.audio_album) + ":");
        // The label's screen-reader description is the label text with U+3000 ideographic spaces
        // removed; the name label above gets no such description here.
        setDescriptionWithoutSpaces(albumLabelView);

        albumView = (TextView) view.findViewById(R.id.audio_album_value);
        albumView.setText(unknown);

        TextView artistLabelView = (TextView) view.findViewById(R.id.audio_artist_label);
        artistLabelView.setText(resources.getString(R.string.audio_artist0) + ":");
        setDescriptionWithoutSpaces(artistLabelView);

        artistView = (TextView) view.findViewById(R.id.audio_artist_value);
        artistView.setText(unknown);


        TextView lengthLabelView = (TextView) view.findViewById(R.id.audio_length_label);
        lengthLabelView.setText(resources.getString(R.string.duration) + ":");
        setDescriptionWithoutSpaces(lengthLabelView);

        lengthView = (TextView) view.findViewById(R.id.audio_length_value);
        lengthView.setText(unknown);



        TextView bitDepthLabelView = (TextView) view.findViewById(R.id.audio_bit_depth_label);
        bitDepthLabelView.setText(resources.getString(R.string.audio_bit_depth) + ":");
        setDescriptionWithoutSpaces(bitDepthLabelView);

        bitDepthView = (TextView) view.findViewById(R.id.audio_bit_depth_value);
        bitDepthView.setText(unknown);

        TextView channelLabelView = (TextView) view.findViewById(R.id.audio_channel_label);
        channelLabelView.setText(resources.getString(R.string.audio_channel) + ":");
        setDescriptionWithoutSpaces(channelLabelView);

        channelView = (TextView) view.findViewById(R.id.audio_channel_value);
        channelView.setText(unknown);


        TextView tv = (TextView) view.findViewById(R.id.audio_format_title);
        tv.setText(resources.getString(R.string.file_format) + ":");
        setDescriptionWithoutSpaces(tv);
        formatView = (TextView) view.findViewById(R.id.audio_format_value);
        formatView.setText(unknown);


        TextView sampleLabelView = (TextView) view.findViewById(R.id.audio_sample_label);
        sampleLabelView.setText(resources.getString(R.string.sample_rate) + ":");
        setDescriptionWithoutSpaces(sampleLabelView);

        sampleRateView = (TextView) view.findViewById(R.id.audio_sample_value);
        // sampleRateText is reset too, otherwise a later refreshPlaybackRows would bring back a
        // rate from an earlier track.
        sampleRateText = unknown;
        sampleRateView.setText(unknown);

        // INVISIBLE hides the path label but keeps its space in the layout, unlike GONE.
        view.findViewById(R.id.audio_path_label).setVisibility(View.INVISIBLE);
    }

    /**
     * Fills rows for local files and for cloud items other than Tidal from a cooked AudioDetail,
     * and stores saformat, sampleRateText and idleFormatValue for later refreshes.
     */
    public final void fillDetailRows(Context context, View view, AudioDetail audio) {
        //标准档信息栏显示
        Resources resources = context.getResources();
        String unknown = resources.getString(R.string.unknown);
        // Stored so that resolveSaFormat returns this track's format for ordinary players.
        saFormat = audio.saformat;

        TextView nameLabelView = (TextView) view.findViewById(R.id.audio_name_label);
        nameLabelView.setText(resources.getString(R.string.audio_name0) + ":");

        TextView nameView = (TextView)view.findViewById(R.id.audio_name_value);
        nameView.setText(audio.name);
        enableLongClickCopy(nameView, context);

        TextView albumLabelView = (TextView) view.findViewById(R.id.audio_album_label);
        albumLabelView.setText(resources.getString(R.string.audio_album) + ":");

        TextView albumView = (TextView) view.findViewById(R.id.audio_album_value);
        // The empty test looks at the raw album, while the default-name test looks at the filtered
        // one, so an album that filterAlbumSign reduces to the default album DB name also shows as
        // unknown.
        String album = null;
        if(audio.album != null){
            album= com.zalvira.music.sydavik.utils.Util.filterAlbumSign(audio.album);
            if(audio.album.equals("") || AudioItem.GetDeafultDbName(context, DefaultDbName.AlbumDBName).equals(album)){
                album = unknown;
            }
        }else{
            album = unknown;
        }
        albumView.setText(album);
        enableLongClickCopy(albumView, context);

        TextView artistLabelView = (TextView) view.findViewById(R.id.audio_artist_label);
        artistLabelView.setText(resources.getString(R.string.audio_artist0) + ":");

        TextView artistView = (TextView) view.findViewById(R.id.audio_artist_value);
        String artist = unknown;
        // Null, empty, or the default artist DB name all show as unknown.
        if(audio.artist != null && !audio.artist.equals("") && !AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName).equals(audio.artist)){
            artist = audio.artist;
        }
        artistView.setText(artist);


        TextView yearLabelView = (TextView) view.findViewById(R.id.audio_year_label);
        yearLabelView.setText(resources.getString(R.string.year) + ":");

        TextView yearView = (TextView) view.findViewById(R.id.audio_year_value);
        String year = unknown;
        if(audio.year != null && !audio.year.equals("")){
            year = audio.year;
        }
        yearView.setText(year);

        TextView styleLabelView = (TextView) view.findViewById(R.id.audio_style_label);
        styleLabelView.setText(resources.getString(R.string.audio_style) + ":");

        TextView styleView = (TextView) view.findViewById(R.id.audio_style_value);
        String style = unknown;
        // As for artist, the default style DB name counts as unknown.
        if (audio.style != null && !audio.style.equals("")&& !AudioItem.GetDeafultDbName(context, DefaultDbName.StyleDBNAME).equals(audio.style)) {
            style = audio.style;
        }
        styleView.setText(style);
        // The description is set to the same string as the visible style text.
        styleView.setContentDescription(style);

        TextView lengthLabelView = (TextView) view.findViewById(R.id.audio_length_label);
        lengthLabelView.setText(resources.getString(R.string.duration) + ":");

        TextView lengthView = (TextView) view.findViewById(R.id.audio_length_value);
        lengthView.setText(MusicUtils.makeTimeString(audio.length));

        TextView sizeLabelView = (TextView) view.findViewById(R.id.audio_size_label);
        sizeLabelView.setText(resources.getString(R.string.audio_size) + ":");

        TextView sizeView = (TextView) view.findViewById(R.id.audio_size_value);
        // Treats size as bytes: 5242880 / 1024 / 1024 gives 5.0, shown as "5.00 MB" through the
        // "#0.00" pattern.
        float size = audio.size;
        DecimalFormat df = new DecimalFormat("#0.00");
        sizeView.setText((df.format(size / 1024f / 1024f) + " MB"));

        TextView bitRateLabelView = (TextView) view.findViewById(R.id.audio_bit_rate_label);
        bitRateLabelView.setText(resources.getString(R.string.audio_bit_rate) + ":");

        TextView bitRateView = (TextView) view.findViewById(R.id.audio_bit_rate_value);
        // bitRate is divided by 1000 to show kbps.
        bitRateView.setText(audio.bitRate / 1000 + " kbps");



        sampleRateView  = (TextView) view.findViewById(R.id.audio_sample_value);
        // Divides by 1000.0, so the result is always a double: 44100 becomes "44.1 kHz" and 48000
        // becomes "48.0 kHz"; the text is kept so refreshPlaybackRows can show it again.
        sampleRateText = audio.sampleRate / 1000.0 + " kHz";
        sampleRateView.setText(sampleRateText);

        TextView sampleSizeLabelView = (TextView) view.findViewById(R.id.audio_bit_depth_label);
        sampleSizeLabelView.setText(resources.getString(R.string.audio_bit_depth) + ":");

        TextView sampleSizeView = (TextView) view.findViewById(R.id.audio_bit_depth_value);
        // Singular only for values of 1 or less: 24 gives "24 bits", 1 gives "1 bit".
        sampleSizeView.setText((audio.sampleSize + (audio.sampleSize>1?" bits" : " bit")));

        TextView channneLabelView = (TextView) view.findViewById(R.id.audio_channel_label);
        channneLabelView.setText(resources.getString(R.string.audio_channel) + ":");

        TextView channneView = (TextView) view.findViewById(R.id.audio_channel_value);
        channneView.setText((audio.channel + ""));

        // Stored rather than shown; refreshPlaybackRows puts it in the format row unless Mmq
        // playback is active.
        idleFormatValue = MediaInfo.saFormatToString(audio.saformat, resources.getString(R.string.quality_pcm));

        //每次获取都最新的mmq音乐
        if(!MmqStateTools.getInstance().currentMusicIsMMq()){
            MmqStateTools.getInstance().getMmqInfomationFromJNI();
        }

        TextView audioPathLabelView = (TextView) view.findViewById(R.id.audio_path_label);
        audioPathLabelView.setText(resources.getString(R.string.audio_path) + ":");
        TextView audioPathView = (TextView) view.findViewById(R.id.audio_path_value);
        String pathAudio = audio.path;
        // 本地代理地址显示去掉前缀的路径，其余网络地址显示未知
        if (!TextUtils.isEmpty(pathAudio) && pathAudio.startsWith("http://127.0.0.1")) {
            pathAudio = SmbUtils.stripPath(pathAudio);
        }else if (pathAudio != null && pathAudio.startsWith("http")) {
            pathAudio = unknown;
        }
        audioPathView.setText(pathAudio);
        enableLongClickCopy(audioPathView, context);

        TextView tipLabelView = (TextView) view.findViewById(R.id.audio_tip_label_value);
        // The tip row is hidden for every track type filled in this fragment.
        tipLabelView.setVisibility(View.GONE);
    }

    /**
     * Fills rows for SonyAudioInfo items: the year row is relabeled as work name and the style row
     * as composer, and saFormat is left alone because resolveSaFormat has a fixed rule for this
     * type.
     */
    public final void fillSonyRows(Context context, View view, SonyAudioInfo audioItem) {
        //标准档信息栏显示
        Resources resources = context.getResources();
        String unknown = resources.getString(R.string.unknown);

        TextView nameLabelView = (TextView) view.findViewById(R.id.audio_name_label);
        nameLabelView.setText(resources.getString(R.string.audio_name0) + ":");

        TextView nameView = (TextView)view.findViewById(R.id.audio_name_value);
        nameView.setText(audioItem.name);
        enableLongClickCopy(nameView, context);

        TextView albumLabelView = (TextView) view.findViewById(R.id.audio_album_label);
        albumLabelView.setText(resources.getString(R.string.audio_album) + ":");

        TextView albumView = (TextView) view.findViewById(R.id.audio_album_value);
        String album = null;
        if(audioItem.album != null){
            album= com.zalvira.music.sydavik.utils.Util.filterAlbumSign(audioItem.album);
            if(audioItem.album.equals("") || AudioItem.GetDeafultDbName(context, DefaultDbName.AlbumDBName).equals(album)){
                album = unknown;
            }
        }else{
            album = unknown;
        }
        albumView.setText(album);
        enableLongClickCopy(albumView, context);

        TextView yearLabelView = (TextView) view.findViewById(R.id.audio_year_label);
        yearLabelView.setText(resources.getString(R.string.audio_workName) + ":");

        TextView yearView = (TextView) view.findViewById(R.id.audio_year_value);
        String year = unknown;
        if(audioItem.workName != null && !audioItem.workName.equals("")){
            year = audioItem.workName;
        }
        yearView.setText(year);

        TextView styleLabelView = (TextView) view.findViewById(R.id.audio_style_label);
        styleLabelView.setText(resources.getString(R.string.composer) + ":");

        TextView styleView = (TextView) view.findViewById(R.id.audio_style_value);
        String style = unknown;
        // The composer is tested against the default style DB name, the same check the style row
        // uses elsewhere.
        if (audioItem.composer != null && !audioItem.composer.equals("")&& !AudioItem.GetDeafultDbName(context, DefaultDbName.StyleDBNAME).equals(audioItem.composer)) {
            style = audioItem.composer;
        }
        styleView.setText(style);
        // The description is read back from the view after the text has been set.
        styleView.setContentDescription(styleView.getText());

        TextView lengthLabelView = (TextView) view.findViewById(R.id.audio_length_label);
        lengthLabelView.setText(resources.getString(R.string.duration) + ":");

        TextView lengthView = (TextView) view.findViewById(R.id.audio_length_value);
        lengthView.setText(MusicUtils.makeTimeString(audioItem.duration));

        TextView sizeLabelView = (TextView) view.findViewById(R.id.audio_size_label);
        sizeLabelView.setText(resources.getString(R.string.audio_size) + ":");

        TextView sizeView = (TextView) view.findViewById(R.id.audio_size_value);
        float size = audioItem.size;
        DecimalFormat df = new DecimalFormat("#0.00");
        sizeView.setText((df.format(size / 1024f / 1024f) + " MB"));

        TextView bitRateLabelView = (TextView) view.findViewById(R.id.audio_bit_rate_label);
        bitRateLabelView.setText(resources.getString(R.string.audio_bit_rate) + ":");

        TextView bitRateView = (TextView) view.findViewById(R.id.audio_bit_rate_value);
        // Bit rate is worked out from size and duration: size 40000000 and duration 250000 give
        // 40000000 * 8 / 250000 = 1280 kbps.
        bitRateView.setText(audioItem.size * 8 / audioItem.duration + " kbps");



        TextView formatLabelView = (TextView) view.findViewById(R.id.audio_sample_label);
        formatLabelView.setText(resources.getString(R.string.sample_rate) + ":");

        TextView formatView = (TextView) view.findViewById(R.id.audio_sample_value);
        sampleRateText = (audioItem.sampleRate / 1000.0 + " kHz");
        formatView.setText(sampleRateText);

        TextView sampleSizeLabelView = (TextView) view.findViewById(R.id.audio_bit_depth_label);
        sampleSizeLabelView.setText(resources.getString(R.string.audio_bit_depth) + ":");

        TextView sampleSizeView = (TextView) view.findViewById(R.id.audio_bit_depth_value);
        // Always shows the plural "bits", unlike fillDetailRows.
        sampleSizeView.setText((audioItem.sampleSize+""+" bits"));

        TextView channneLabelView = (TextView) view.findViewById(R.id.audio_channel_label);
        channneLabelView.setText(resources.getString(R.string.audio_channel) + ":");

        TextView channneView = (TextView) view.findViewById(R.id.audio_channel_value);
        // The channel count is fixed at 2 and not read from the item.
        channneView.setText("2");


        // The format text comes straight from the item, not from saFormatToString.
        idleFormatValue = audioItem.format;

        //每次获取都最新的mmq音乐
        if(!MmqStateTools.getInstance().currentMusicIsMMq()) {
            setValueText(idleFormatValue);
            MmqStateTools.getInstance().getMmqInfomationFromJNI();
        }

        //path
        TextView audioPathLabelView = (TextView) view.findViewById(R.id.audio_path_label);
        ((View)audioPathLabelView.getParent()).setVisibility(View.GONE);

        TextView tipLabelView = (TextView) view.findViewById(R.id.audio_tip_label_value);
        tipLabelView.setVisibility(View.GONE);
    }

    /**
     * Text fields come from the Sony local item, while sample rate, bit depth and format come from
     * the cooked AudioDetail.
     */
    public final void fillSonyLocalRows(Context context, View view, SonyLocalAudioInfo audio, AudioDetail audioDetail) {
        //标准档信息栏显示
        Resources resources = context.getResources();
        String unknown = resources.getString(R.string.unknown);
        // saFormat is taken from the AudioDetail, so resolveSaFormat reports this track's format.
        saFormat = audioDetail.saformat;

        TextView nameLabelView = (TextView) view.findViewById(R.id.audio_name_label);
        nameLabelView.setText(resources.getString(R.string.audio_name0) + ":");

        TextView nameView = (TextView)view.findViewById(R.id.audio_name_value);
        nameView.setText(audio.name);
        enableLongClickCopy(nameView, context);

        TextView albumLabelView = (TextView) view.findViewById(R.id.audio_album_label);
        albumLabelView.setText(resources.getString(R.string.audio_album) + ":");

        TextView albumView = (TextView) view.findViewById(R.id.audio_album_value);
        String album = null;
        if(audio.album != null){
            album= com.zalvira.music.sydavik.utils.Util.filterAlbumSign(audio.album);
            if(audio.album.equals("") || AudioItem.GetDeafultDbName(context, DefaultDbName.AlbumDBName).equals(album)){
                album = unknown;
            }
        }else{
            album = unknown;
        }
        albumView.setText(album);
        enableLongClickCopy(albumView, context);

        TextView yearLabelView = (TextView) view.findViewById(R.id.audio_year_label);
        yearLabelView.setText(resources.getString(R.string.audio_workName) + ":");

        TextView yearView = (TextView) view.findViewById(R.id.audio_year_value);
        String year = unknown;
        if(audio.workName != null && !audio.workName.equals("")){
            year = audio.workName;
        }
        yearView.setText(year);

        TextView styleLabelView = (TextView) view.findViewById(R.id.audio_style_label);
        styleLabelView.setText(resources.getString(R.string.composer) + ":");

        TextView styleView = (TextView) view.findViewById(R.id.audio_style_value);
        String style = unknown;
        if (audio.composer != null && !audio.composer.equals("")&& !AudioItem.GetDeafultDbName(context, DefaultDbName.StyleDBNAME).equals(audio.composer)) {
            style = audio.composer;
        }
        styleView.setText(style);

        TextView lengthLabelView = (TextView) view.findViewById(R.id.audio_length_label);
        lengthLabelView.setText(resources.getString(R.string.duration) + ":");

        TextView lengthView = (TextView) view.findViewById(R.id.audio_length_value);
        lengthView.setText(MusicUtils.makeTimeString(audio.duration));

        TextView sizeLabelView = (TextView) view.findViewById(R.id.audio_size_label);
        sizeLabelView.setText(resources.getString(R.string.audio_size) + ":");

        TextView sizeView = (TextView) view.findViewById(R.id.audio_size_value);
        DecimalFormat df = new DecimalFormat("#0.00");
        // size 已是以 MB 为单位的文本
        sizeView.setText(audio.size+" MB");

        TextView bitRateLabelView = (TextView) view.findViewById(R.id.audio_bit_rate_label);
        bitRateLabelView.setText(resources.getString(R.string.audio_bit_rate) + ":");

        TextView bitRateView = (TextView) view.findViewById(R.id.audio_bit_rate_value);

        // size is MB as text, so bit rate = 1024 * 1024 * 8 * MB / duration: "10.5" and 300000
        // give 88080384 / 300000 = 293.6, cut to 293 by the long cast; a non-numeric size makes
        // Double.parseDouble throw NumberFormatException.
        long bitrate = (long)(1024*1024*8*Double.parseDouble(audio.size)/audio.duration);
        bitRateView.setText(bitrate + " kbps");

        // Both values are only stored here; the refreshPlaybackRows call at the end writes them
        // into the format and sample-rate rows.
        sampleRateText = (audioDetail.sampleRate / 1000.0 + " kHz");
        idleFormatValue = MediaInfo.saFormatToString(audioDetail.saformat, resources.getString(R.string.quality_pcm));

        TextView formatLabelView = (TextView) view.findViewById(R.id.audio_sample_label);
        formatLabelView.setText(resources.getString(R.string.sample_rate) + ":");

        // Bound but not written directly; refreshPlaybackRows sets its text from sampleRateText or
        // playingSampleRateText.
        sampleRateView = (TextView) view.findViewById(R.id.audio_sample_value);

        TextView sampleSizeLabelView = (TextView) view.findViewById(R.id.audio_bit_depth_label);
        sampleSizeLabelView.setText(resources.getString(R.string.audio_bit_depth) + ":");

        TextView sampleSizeView = (TextView) view.findViewById(R.id.audio_bit_depth_value);
        sampleSizeView.setText((audioDetail.sampleSize+""+" bits"));

        TextView channneLabelView = (TextView) view.findViewById(R.id.audio_channel_label);
        channneLabelView.setText(resources.getString(R.string.audio_channel) + ":");

        TextView channneView = (TextView) view.findViewById(R.id.audio_channel_value);
        // The channel count is fixed at 2, as in fillSonyRows.
        channneView.setText("2");


        //path
        TextView audioPathLabelView = (TextView) view.findViewById(R.id.audio_path_label);
        ((View)audioPathLabelView.getParent()).setVisibility(View.GONE);

        TextView tipLabelView = (TextView) view.findViewById(R.id.audio_tip_label_value);
        tipLabelView.setVisibility(View.GONE);

        // Must come after sampleRateText and idleFormatValue are set, since it is the only place
        // this method's rate and format reach the screen.
        refreshPlaybackRows();
    }



    /**
     * Puts every row back to its label and the "unknown" value; it does nothing when detached or
     * before rootView is set.
     */
    public final void clearInfoRows(View view) {
        if(getActivity() == null) return;
        Resources resources = hostContext.getResources();
        if(rootView == null)
            return;

        String unknown = resources.getString(R.string.unknown);

        TextView nameLabelView = (TextView) view.findViewById(R.id.audio_name_label);
        nameLabelView.setText(resources.getString(R.string.audio_name0) + ":");
        setDescriptionWithoutSpaces(nameLabelView);

        TextView nameView = (TextView)view.findViewById(R.id.audio_name_value);
        nameView.setText(unknown);

        TextView albumLabelView = (TextView) view.findViewById(R.id.audio_album_label);
        albumLabelView.setText(resources.getString(R.string.audio_album) + ":");
        setDescriptionWithoutSpaces(albumLabelView);

        TextView albumView = (TextView) view.findViewById(R.id.audio_album_value);
        albumView.setText(unknown);

        TextView artistLabelView = (TextView) view.findViewById(R.id.audio_artist_label);
        artistLabelView.setText(resources.getString(R.string.audio_artist0) + ":");
        setDescriptionWithoutSpaces(artistLabelView);

        TextView artistView = (TextView) view.findViewById(R.id.audio_artist_value);
        artistView.setText(unknown);


        TextView yearLabelView = (TextView) view.findViewById(R.id.audio_year_label);
        yearLabelView.setText(resources.getString(R.string.year) + ":");
        setDescriptionWithoutSpaces(yearLabelView);

        TextView yearView = (TextView) view.findViewById(R.id.audio_year_value);
        yearView.setText(unknown);

        TextView styleLabelView = (TextView) view.findViewById(R.id.audio_style_label);
        styleLabelView.setText(resources.getString(R.string.audio_style) + ":");
        setDescriptionWithoutSpaces(styleLabelView);

        TextView styleView = (TextView) view.findViewById(R.id.audio_style_value);
        styleView.setText(unknown);
        setDescriptionWithoutSpaces(styleView);

        TextView lengthLabelView = (TextView) view.findViewById(R.id.audio_length_label);
        lengthLabelView.setText(resources.getString(R.string.duration) + ":");
        setDescriptionWithoutSpaces(lengthLabelView);

        TextView lengthView = (TextView) view.findViewById(R.id.audio_length_value);
        lengthView.setText(unknown);

        TextView sizeLabelView = (TextView) view.findViewById(R.id.audio_size_label);
        sizeLabelView.setText(resources.getString(R.string.audio_size) + ":");
        setDescriptionWithoutSpaces(sizeLabelView);

        TextView sizeView = (TextView) view.findViewById(R.id.audio_size_value);
        sizeView.setText(unknown);

        TextView bitRateLabelView = (TextView) view.findViewById(R.id.audio_bit_rate_label);
        bitRateLabelView.setText(resources.getString(R.string.audio_bit_rate) + ":");
        setDescriptionWithoutSpaces(bitRateLabelView);

        TextView bitRateView = (TextView) view.findViewById(R.id.audio_bit_rate_value);
        bitRateView.setText(unknown);

        TextView formatLabelView = (TextView) view.findViewById(R.id.audio_sample_label);
        formatLabelView.setText(resources.getString(R.string.sample_rate) + ":");
        sampleRateView = (TextView) view.findViewById(R.id.audio_sample_value);
        // Clearing sampleRateText keeps a later refreshPlaybackRows from showing the previous
        // track's rate.
        sampleRateText = unknown;
        sampleRateView.setText(unknown);
        setDescriptionWithoutSpaces(formatLabelView);

        // Same view id as sampleRateView, so this sets that row to unknown a second time.
        TextView formatView = (TextView) view.findViewById(R.id.audio_sample_value);
        formatView.setText(unknown);

        TextView samplSizeLabelView = (TextView) view.findViewById(R.id.audio_bit_depth_label);
        samplSizeLabelView.setText(resources.getString(R.string.audio_bit_depth)+ ":");
        setDescriptionWithoutSpaces(samplSizeLabelView);

        TextView samplSizeView = (TextView) view.findViewById(R.id.audio_bit_depth_value);
        samplSizeView.setText(unknown);

        TextView channeLabelView = (TextView) view.findViewById(R.id.audio_channel_label);
        channeLabelView.setText(resources.getString(R.string.audio_channel) + ":");
        setDescriptionWithoutSpaces(channeLabelView);

        TextView channeView = (TextView) view.findViewById(R.id.audio_channel_value);
        channeView.setText(unknown);


        TextView formatValueLabelView = (TextView) view.findViewById(R.id.audio_format_title);
        formatValueLabelView.setText(resources.getString(R.string.file_format) + ":");
        setDescriptionWithoutSpaces(formatValueLabelView);

        // The local variable hides the field of the same name but looks up the same view id.
        TextView formatValueView = (TextView) view.findViewById(R.id.audio_format_value);
        formatValueView.setText(unknown);



        TextView audioPathLabelView = (TextView) view.findViewById(R.id.audio_path_label);
        audioPathLabelView.setText(resources.getString(R.string.audio_path) + ":");
        setDescriptionWithoutSpaces(audioPathLabelView);

        TextView tv_audio_path_value = (TextView) view.findViewById(R.id.audio_path_value);
        tv_audio_path_value.setText(unknown);
    }

    /**
     * Fills rows from online MediaInfo sent by OnlineAudioMetaHelper, with the album taken from
     * the AudioInfo for Tidal and Qobuz items.
     */
    public final void fillOnlineRows(Context context,View rootView, AudioInfo audioInfo, MediaInfo onlineAudio) {
        // Returns with no change when there is no metadata, when the fragment is detached, or for
        // CUE, ISO and M3U playlist items.
        if(onlineAudio == null) return;
        if(getActivity() == null) return;
        if (audioInfo != null) {
            if (audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE || audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.ISO || audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.M3U) {
                return;
            }
        }
        Resources resources = getActivity().getResources();

        if(onlineAudio != null){
            saFormat = onlineAudio.saFormat;
        }

        // The check uses the field this.rootView, but every lookup below uses the rootView
        // argument.
        if(this.rootView != null){

            // Locks on the class object, so this block never runs at the same time in two
            // instances of the fragment.
            synchronized (AudioInfoFragment.class) {
                String unknown = resources.getString(R.string.unknown);

                TextView nameLabelView = (TextView) rootView.findViewById(R.id.audio_name_label);
                nameLabelView.setText(resources.getString(R.string.audio_name0) + ":");

                TextView nameView = (TextView) rootView.findViewById(R.id.audio_name_value);
                nameView.setText(onlineAudio.name);
                enableLongClickCopy(nameView, context);

                TextView albumLabelView = (TextView) rootView.findViewById(R.id.audio_album_label);
                albumLabelView.setText(resources.getString(R.string.audio_album) + ":");

                TextView albumView = (TextView) rootView.findViewById(R.id.audio_album_value);
                String album = null;
                // pickAlbumName is evaluated up to three times; it has no side effects, so each
                // call gives the same result.
                if(pickAlbumName(audioInfo,onlineAudio) != null){
                    album= com.zalvira.music.sydavik.utils.Util.filterAlbumSign(pickAlbumName(audioInfo,onlineAudio));
                    if(pickAlbumName(audioInfo,onlineAudio).equals("") || AudioItem.GetDeafultDbName(context, DefaultDbName.AlbumDBName).equals(album)){
                        album = unknown;
                    }
                }else{
                    album = unknown;
                }
                albumView.setText(album);
                enableLongClickCopy(albumView, context);

                TextView artistLabelView = (TextView) rootView.findViewById(R.id.audio_artist_label);
                artistLabelView.setText(resources.getString(R.string.audio_artist0) + ":");

                TextView artistView = (TextView) rootView.findViewById(R.id.audio_artist_value);
                String artist = unknown;
                if(onlineAudio.artist != null && !onlineAudio.artist.equals("") && !AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName).equals(onlineAudio.artist)){
                    artist = onlineAudio.artist;
                }
                artistView.setText(artist);


                TextView yearLabelView = (TextView) rootView.findViewById(R.id.audio_year_label);
                yearLabelView.setText(resources.getString(R.string.year) + ":");

                TextView yearView = (TextView) rootView.findViewById(R.id.audio_year_value);
                String year = unknown;
                if(pickYear(audioInfo,onlineAudio) != null && !pickYear(audioInfo,onlineAudio).equals("")){
                    year = pickYear(audioInfo,onlineAudio);
                }
                yearView.setText(year);

                TextView styleLabelView = (TextView) rootView.findViewById(R.id.audio_style_label);
                styleLabelView.setText(resources.getString(R.string.audio_style) + ":");

                TextView styleView = (TextView) rootView.findViewById(R.id.audio_style_value);
                String style = unknown;
                if (onlineAudio.style != null && !onlineAudio.style.equals("")&& !AudioItem.GetDeafultDbName(context, DefaultDbName.StyleDBNAME).equals(onlineAudio.style)) {
                    style = onlineAudio.style;
                }
                styleView.setText(style);

                TextView lengthLabelView = (TextView) rootView.findViewById(R.id.audio_length_label);
                lengthLabelView.setText(resources.getString(R.string.duration) + ":");

                TextView lengthView = (TextView) rootView.findViewById(R.id.audio_length_value);
                lengthView.setText(MusicUtils.makeTimeString(onlineAudio.length));

                TextView sizeLabelView = (TextView) rootView.findViewById(R.id.audio_size_label);
                sizeLabelView.setText(resources.getString(R.string.audio_size) + ":");

                TextView sizeView = (TextView) rootView.findViewById(R.id.audio_size_value);
                // The size is treated as bytes and shown in MB with two decimals.
                float size =((float)onlineAudio.size) ;
                DecimalFormat df = new DecimalFormat("#0.00");
                sizeView.setText((df.format(size / 1024f / 1024f) + " MB"));

                TextView bitRateLabelView = (TextView) rootView.findViewById(R.id.audio_bit_rate_label);
                bitRateLabelView.setText(resources.getString(R.string.audio_bit_rate) + ":");

                TextView bitRateView = (TextView) rootView.findViewById(R.id.audio_bit_rate_value);
                bitRateView.setText(onlineAudio.bitRate/1000+ " kbps");

                TextView sampleSizeLabelView = (TextView) rootView.findViewById(R.id.audio_bit_depth_label);
                sampleSizeLabelView.setText(resources.getString(R.string.audio_bit_depth) + ":");

                TextView sampleSizeView = (TextView) rootView.findViewById(R.id.audio_bit_depth_value);
                sampleSizeView.setText((onlineAudio.sampleSize+(onlineAudio.sampleSize>1?" bits" : " bit")));

                TextView channneLabelView = (TextView) rootView.findViewById(R.id.audio_channel_label);
                channneLabelView.setText(resources.getString(R.string.audio_channel) + ":");

                TextView channneView = (TextView) rootView.findViewById(R.id.audio_channel_value);
                channneView.setText((onlineAudio.channel + ""));

                TextView formatTitleView = (TextView) rootView.findViewById(R.id.audio_format_title);
                formatTitleView.setText(resources.getString(R.string.file_format) + ":");

                // The format is written to the row at once and also kept as idleFormatValue; the
                // refreshPlaybackRows call below may replace it while Mmq playback is active.
                String format = MediaInfo.saFormatToString(onlineAudio.saFormat, resources.getString(R.string.quality_pcm));
                idleFormatValue = format;
                TextView formatTextView = (TextView) rootView.findViewById(R.id.audio_format_value);
                formatTextView.setText(format);

                TextView audioPathView = (TextView) rootView.findViewById(R.id.audio_path_value);
                String pathAudio = onlineAudio.path;
                // Three cases: a loopback URL with "?path=" shows the stripped path, any other
                // http URL hides the label and value, and anything else is passed through
                // AudioOptionTool.checkShowPath with "unknown" as its fallback.
                if (!TextUtils.isEmpty(pathAudio) && pathAudio.startsWith("http://127.0.0.1") && pathAudio.contains("?path=")) {
                    rootView.findViewById(R.id.audio_path_label).setVisibility(View.VISIBLE);
                    TextView tvPath = (TextView)rootView.findViewById(R.id.audio_path_value);
                    tvPath.setVisibility(View.VISIBLE);
                    tvPath.setText(SmbUtils.stripPath(pathAudio));
                }else if (pathAudio != null && pathAudio.startsWith("http")) {
                    // INVISIBLE keeps both views' layout space; the third branch does not change
                    // visibility.
                    rootView.findViewById(R.id.audio_path_label).setVisibility(View.INVISIBLE);
                    TextView tvPath = (TextView)rootView.findViewById(R.id.audio_path_value);
                    tvPath.setVisibility(View.INVISIBLE);
                } else {
                    TextView tvPath = (TextView)rootView.findViewById(R.id.audio_path_label);
                    tvPath.setText(resources.getString(R.string.audio_path) + ":");
                    tvPath = (TextView)rootView.findViewById(R.id.audio_path_value);
                    pathAudio = AudioOptionTool.checkShowPath(pathAudio, unknown);
                    tvPath.setText(pathAudio);
                }
                enableLongClickCopy(audioPathView, context);

                // Called inside the lock, after the format row, so the Mmq playing values take
                // over when they apply.
                refreshPlaybackRows();
            }
        }
    }



    /**
     * Does nothing when the current player has no track, and leaves the rows as they were.
     */
    public final void cookAudioInfo(){
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if(audioInfo == null) return;
        // The callback hands its work to uiHandler, so all view updates run on the thread that
        // owns that handler.
        AudioInfoCooker.cook(audioInfo, new HibyCookCallback() {
            @Override
            public void onResult(int code, AudioInfo audioInfo1, CookedAudioInfo info) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // A negative code drops the result and also skips the final
                        // refreshPlaybackRows.
                        if (code < 0) {
                            System.out.println("Get AudioDetail failed , code < 0");
                            return;
                        }
                        // SonyAudioInfo goes to fillSonyRows; for cloud play, Tidal items are
                        // skipped and others use fillDetailRows; for local play,
                        // SonyLocalAudioInfo goes to fillSonyLocalRows and all others use
                        // fillDetailRows.
                        if (audioInfo1 instanceof SonyAudioInfo) {
                            fillSonyRows(getSafeContext(), rootView, (SonyAudioInfo) audioInfo1);
                        } else {
                            // The cloud test gets the audioInfo read before cooking, while the
                            // type tests use audioInfo1 from the callback.
                            if (Util.checkIsCloudPlay(audioInfo)) {
                                if(!(audioInfo1 instanceof  TidalAudioInfo)){
                                    fillDetailRows(getSafeContext(), rootView, info.detail());
                                }
                            } else {
                                if (audioInfo1 instanceof SonyLocalAudioInfo) {
                                    fillSonyLocalRows(getSafeContext(), rootView, (SonyLocalAudioInfo) audioInfo1, info.detail());
                                } else {
                                    fillDetailRows(getSafeContext(), rootView, info.detail());
                                }
                            }
                        }
                        // Runs after every successful dispatch, including the skipped Tidal case.
                        refreshPlaybackRows();
                    }


                });
            }
        });
    }

    /**
     * Playing with isMmqMusic true shows the Mmq sample-rate label with playingFormatValue and
     * playingSampleRateText; paused or stopped shows the idle values even when isMmqMusic is true.
     */
    private void refreshPlaybackRows() {
        // MQA 播放时显示解码后的格式和采样率，否则显示文件本身的信息
        if((PlayerManager.getInstance().isPlaying() && isMmqMusic)) {
            setLabelText(hostContext.getString(R.string.mqa_sample_rate) + ":");

            // setValueText ignores null, so a playing format not yet reported leaves the previous
            // text.
            setValueText(playingFormatValue);
            if (sampleRateView != null) {
                sampleRateView.setText(playingSampleRateText);
            }

        }else{
            setLabelText(hostContext.getString(R.string.sample_rate) + ":");

            setValueText(idleFormatValue);
            if (sampleRateView != null) {
                sampleRateView.setText(sampleRateText);
            }
        }
    }

    /**
     * A null text leaves the current value, so callers can pass an unset field without blanking
     * the row.
     */
    public void setValueText(String text){
        if(text != null) {
            formatValueView.setText(text);
        }
    }

    /**
     * Does nothing before bindViews has bound labelView.
     */
    public void setLabelText(String text){
        if(labelView != null){
            labelView.setText(text);
        }
    }

    /**
     * Returns the application context when hostContext is null or is an activity that is finishing
     * or destroyed; otherwise it returns hostContext.
     */
    public final Context getSafeContext() {
        Context context = hostContext;
        if (context == null) {
            return SydaVikApplication.getInstance();
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return SydaVikApplication.getInstance();
            }
        }
        return hostContext;
    }

    /**
     * Recomputes the idle format from resolveSaFormat, taking the PCM fallback string from
     * HibyMusicSdk.context() rather than hostContext, and redraws the rows.
     */
    public final void refreshSaFormatText() {
        idleFormatValue = MediaInfo.saFormatToString(resolveSaFormat(), HibyMusicSdk.context().getString(R.string.quality_pcm));
        refreshPlaybackRows();
    }

    /**
     * Sets the description to the visible text with every U+3000 ideographic space removed; text
     * without that character is copied unchanged.
     */
    public static void setDescriptionWithoutSpaces(TextView textView) {
        textView.setContentDescription(textView.getText().toString().replaceAll("\u3000", ""));
    }

    /**
     * Makes the text selectable, and a long click copies the full text to the clipboard.
     */
    public static void enableLongClickCopy(final TextView tView, final Context context){
        tView.setTextIsSelectable(true);
        tView.setOnLongClickListener(new View.OnLongClickListener() {
                                         @Override
                                         public boolean onLongClick(View v) {
                                             ClipboardManager clipboardManager=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                                             clipboardManager.setText(tView.getText().toString());
                                             // Returning false leaves the long click unconsumed,
                                             // so the TextView's own selection handling still runs
                                             // after the copy.
                                             return false;
                                         }
                                     }

        );
    }



    /**
     * Every playback event goes through updateUI, which cooks the current track again unless Roon
     * has audio focus.
     */
    public class PlayerStateListener extends EmptyPlayerStateListener{
        @Override
        public void onAudioStarted(IPlayer player, AudioInfo audio) {
            updateUI();
        }

        @Override
        public void onResume(IPlayer player) {
            updateUI();
        }

        @Override
        public void onPause(IPlayer player) {
            updateUI();
        }

        @Override
        public void onStop(IPlayer player) {
            updateUI();
        }

        @Override
        public void onError(IPlayer player, int errorType) {
            updateUI();
        }
    }




    public final String pickAlbumName(AudioInfo audioInfo,MediaInfo mediaInfo){
        // A null audioInfo fails both instanceof tests, so the album then comes from mediaInfo.
        return audioInfo instanceof TidalAudioInfo || audioInfo instanceof QobuzAudioInfo? audioInfo.album():mediaInfo.album;
    }

    public final String pickYear(AudioInfo audioInfo,MediaInfo mediaInfo){
        // The audioInfo argument is not used; the year always comes from mediaInfo.
        return mediaInfo.year;
    }

    private void registerPlayerListener() {
        // Idempotent: a second call while registered does nothing.
        if(paylistener == null){
            paylistener = new PlayerStateListener();
            PlayerManager.getInstance().registerStateListener(paylistener);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that creates the fragment; it is used only through post, since handleMessage has no cases.
     */
    public Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
            }
        }
    };

    /**
     * Posting delays the Roon check and the cook until the handler's thread runs it, so Roon focus
     * is checked at that moment, not at the time of the call.
     */
    private void updateUI(){
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isRoon = SydaVik.getInstance().isRoonFocusAudio();
                if(!isRoon) {
                    cookAudioInfo();
                }
            }
        });
    }

    /**
     * Order of sources for the sa format: 0 when nothing is playing, a fixed value for
     * SonyAudioInfo, the link detail for TelroTraPlayer (0 if the item or its detail is missing),
     * otherwise the saFormat last stored by a fill method.
     */
    public final int resolveSaFormat() {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if(audioInfo == null) {
            return 0;
        }else if(audioInfo instanceof SonyAudioInfo){
            return 61868;
        }else if(PlayerManager.getInstance().currentPlayer() instanceof TelroTraPlayer){
            if(!(audioInfo instanceof TelroTraAudioInfo)) {
                return 0;
            }
            AudioDetail audioDetail = ((TelroTraAudioInfo) audioInfo).audio();
            if(audioDetail == null) {
                return  0;
            }
            return audioDetail.saformat;
        }else{
            return saFormat;
        }
    }

    /**
     * Clears the field after unregistering, so the next registerPlayerListener builds and
     * registers a new listener.
     */
    private void unregisterPlayerListener() {
        if(paylistener != null){
            PlayerManager.getInstance().unregisterStateListener(paylistener);
            paylistener = null;
        }
    }

    /**
     * Static and holding only a WeakReference, so RoonServer's reference to this callback does not
     * keep the fragment reachable; only the track message and stream format callbacks do any work.
     */
    public static class RoonInfoCallback implements RoonOutPutCallBack {

        public WeakReference<AudioInfoFragment>  fragmentRef;
        public Disposable disposable;

        public RoonInfoCallback(WeakReference<AudioInfoFragment>  fragmentRef ){
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void notifyPosiiotn(int position) {

        }

        @Override
        public void updataCurrentPlayingMusicIcon(byte[] bitmap, int durationTime, String audioPath) {

        }

        @Override
        public void updataCurrentPlayingMusicMessage(final String name, final String artist, final String album, final int len) {

                // Observable.just(0) emits a single item on the main thread, which moves the view
                // updates from the Roon caller's thread to the UI thread.
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        // Each row is written only if fillRoonRows has bound it; the fragment may
                        // also be gone by the time the emission runs.
                        if (fragmentRef != null && fragmentRef.get() != null) {
                            if (fragmentRef.get().titleView != null) {
                                fragmentRef.get().titleView.setText(name);
                            }
                            if (fragmentRef.get().artistView != null) {
                                fragmentRef.get().artistView.setText(artist);
                            }
                            if (fragmentRef.get().albumView != null) {
                                fragmentRef.get().albumView.setText(album);
                            }
                            if (fragmentRef.get().lengthView != null) {
                                // The length goes through MusicUtils.makeRoonTime, not the
                                // makeTimeString used by the other rows.
                                fragmentRef.get().lengthView.setText(MusicUtils.makeRoonTime(len));
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposeSubscription();
                    }

                    @Override
                    public void onComplete() {
                        disposeSubscription();
                    }
                });
        }


        @Override
        public void outputStart() {

        }

        @Override
        public void outputStop() {

        }

        @Override
        public void updataPlaySeiingsInfomation(String audioFormat,String audioBitRate,boolean isFocustAudio) {

        }

        @Override
        public void updataStreamFomatInfomation(final String format, final int len, final int hz, final int channels) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(Integer integer) {

                        // Returns before any write if the Roon rows have not been bound.
                        if (fragmentRef.get().formatView == null || fragmentRef.get().bitDepthView == null) {
                            return;
                        }

                        // Only the exact lowercase "dsd" shows DSD; any other value, including
                        // null, shows PCM.
                        if ("dsd".equals(format)) {
                            fragmentRef.get().formatView.setText("DSD");
                        } else {
                            fragmentRef.get().formatView.setText("PCM");
                        }

                        // Bit depth and sample rate are read from SmartAv, not taken from the len
                        // and hz arguments.
                        int sampleBit = SmartAv.getInstance().native_getRoonSampleBit();

                        int sampleRate = SmartAv.getInstance().native_getRoonSampleRate();

                        // A depth of 1 gives "1 bit", and any other value gets "bits".
                        if (sampleBit == 1) {
                            fragmentRef.get().bitDepthView.setText(sampleBit + " bit");
                        } else {
                            fragmentRef.get().bitDepthView.setText(sampleBit + " bits");
                        }
                        fragmentRef.get().channelView.setText(channels + "");
                        // Divides by 1000.0: 96000 becomes "96.0 kHz".
                        fragmentRef.get().sampleRateView.setText(sampleRate / 1000.0 + " kHz");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposeSubscription();
                    }

                    @Override
                    public void onComplete() {
                        disposeSubscription();
                    }
                });
            }
        }
        /**
         * Disposes only when a disposable is present and not already disposed, so repeated calls
         * are harmless.
         */
        public final void disposeSubscription() {
            if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        }
    }

    public final void registerRoonCallback4() {
        // A new callback with a new weak reference replaces mRoonCallBack each time; onPause
        // unregisters only the instance held at that moment.
        mRoonCallBack = new RoonInfoCallback(new WeakReference<AudioInfoFragment>(this));
        RoonServer.getInstance().registerRoonCallback(mRoonCallBack);
    }

    public final void registerSampleRateListener() {
        // The listener object is built once, but the two calls at the end run on every resume, so
        // the current helper gets it again even when it was built before.
        if(sampleRateUpdateListener == null ){
            sampleRateUpdateListener = new SamplerateDateGetHelper.OnSampleRateUpdateListener() {
                @Override
                public void onSampleRateUpdate(boolean isfromCallback, float sampleRate, String sampleRateInfo) {
                    // A non-empty info string goes straight to the view and skips the shared
                    // state; otherwise the rate is stored as the playing text, for example 352800
                    // gives "352.8 kHz", and isfromCallback becomes the Mmq flag.
                    if(!TextUtils.isEmpty(sampleRateInfo))
                        sampleRateView.setText(sampleRateInfo);
                    else {
                        playingSampleRateText = sampleRate/1000.0F+" kHz";
                        isMmqMusic = isfromCallback;
                        refreshPlaybackRows();
                    }
                }
                @Override
                public void onMmqUIUpdateForMeta(int music) {
                    // Code 1 picks the HD quality string and 2 the LOD string, and both mark the
                    // track as Mmq; any other code clears the flag and recomputes the idle format.
                    if(music == 1) {
                        isMmqMusic = true;
                        playingFormatValue = hostContext.getResources().getString(R.string.quality_mqa_hd);
                    }else if(music == 2){
                        isMmqMusic = true;
                        playingFormatValue = hostContext.getResources().getString(R.string.quality_mqa_lod);
                    }else {
                        isMmqMusic = false;
                        idleFormatValue = MediaInfo.saFormatToString(resolveSaFormat(),hostContext.getResources().getString(R.string.quality_pcm));
                    }

                    refreshPlaybackRows();
                }
                @Override
                public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
                    // Only redraws; no state changes for this event.
                    refreshPlaybackRows();

                }
                @Override
                public void isMmqMusic(boolean isMmqMusic) {
                    // refreshSaFormatText runs before the field is updated, so its
                    // refreshPlaybackRows still sees the old isMmqMusic value.
                    if(!isMmqMusic) {
                        refreshSaFormatText();
                    }
                    AudioInfoFragment.this.isMmqMusic = isMmqMusic;
                }
            };
        }
        SamplerateDateGetHelper.getInstance().getCurrentHelper().setOnMmqUIUpdateListener(sampleRateUpdateListener);
        SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityResume();

    }

    public final void unregisterSampleRateListener() {
        // Clearing the field lets the next registerSampleRateListener build a new listener.
        if(sampleRateUpdateListener != null ){
            SamplerateDateGetHelper.getInstance().getCurrentHelper().removeOnMmqUIUpdateListener(sampleRateUpdateListener);
            sampleRateUpdateListener = null;
        }
    }

    /**
     * Needs rootView to be set and must run on the UI thread; setSmbPathOnUi provides the thread
     * switch.
     */
    public final void setSmbPath(String pathAudio){
        TextView tvPath = (TextView)rootView.findViewById(R.id.audio_path_value);
        tvPath.setText(SmbUtils.stripPath(pathAudio));
    }

    public  void setSmbPathOnUi(final String pathAudio){
        // Hands the path to setSmbPath on the UI thread, so callers on any thread can use it.
        SydaVikApplication.runOnUiThread(()->setSmbPath(pathAudio));
    }
}
