/*
 * Holds the state of an Android Fragment that acts as the view side of AudioPresenter: unit labels
 * and message codes, widget references, playback timing values, a playlist buffer and two helper
 * objects built from this instance. The widget and resource fields start as null, while the
 * collections, flags and timing defaults are set when the object is constructed. A Handler
 * subclass and a repeat listener each receive a reference to this fragment at construction, so
 * they share every public field declared here.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.MainMusicActivity;
import com.zalvira.music.Activity.StartSecondActivity;
import com.zalvira.music.Presenter.AudioFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist.PlaylistItemInfo;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist.PlaylistItemInfo.MetaKey;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.SortFile;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.CircularSeekBar;
import com.lormelor.sydavik.ui.widgets.RepeatingImageButton;
import com.umeng.analytics.MobclickAgent;

import app.player.core.image.ImageLoaderHelper;
import app.player.core.ui.fragment.SongInfoClickListener;
import app.player.core.ui.fragment.ProgressHandlerCallback;
import com.zalvira.music.tools.CoverLoadListener;
import app.player.core.ui.fragment.RepeatButtonListener;
import app.player.core.ui.fragment.LanguageChangeCallback;
import app.player.core.ui.fragment.PlaylistLoadCallback;
import app.player.core.ui.fragment.OutputInfoClickListener;
import app.player.core.ui.fragment.BackgroundShowAnimatorListener;
import app.player.core.ui.fragment.BackgroundHideAnimatorListener;
import app.player.core.ui.fragment.ImageDisplayConfigListener;
import app.player.core.ui.fragment.ActivityCallback;
import app.dialog.PreDrawListener;
import app.player.core.ui.fragment.PlayClickListener;
import app.player.core.ui.fragment.PreparingRunnable;
import app.player.core.ui.fragment.AudioStartedRunnable;
import app.player.core.ui.fragment.RenderChangeRunnable;
import app.player.core.ui.view.BackgroundAnimator;
import app.player.core.listener.PlayerListenerAdapter;
import app.player.core.presenter.AudioPresenter;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementing AudioPresenter.AudioView lets an AudioPresenter instance drive this fragment
 * through that interface.
 */
public class AudioPlaylistFragment extends Fragment implements AudioPresenter.AudioView {

    /**
     * The tag equals the class's simple name, which is also the name LOGGER is created with.
     */
    public static final String TAG = "AudioPlaylistFragment";
    /**
     * Unit suffixes for sample rate, bit depth and bit rate; BIT_UNIT and BITS_UNIT differ only by
     * the plural s.
     */
    public static final String KHZ_UNIT = "KHz";
    public static final String BIT_UNIT = "bit";
    public static final String BITS_UNIT = "bits";
    public static final String KBPS_UNIT = "Kbps";
    public static final String SEPARATOR = " | ";
    /**
     * These static codes take the values 1 to 5, 8 and 9, and the instance constants MSG_SPEED_A
     * and MSG_SPEED_B below take 6 and 7, so the nine codes from 1 to 9 never collide.
     */
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_META = 2;
    public static final int MSG_PLAY_STATE = 3;
    public static final int MSG_PLAY_MODE = 4;
    public static final int MSG_AUDIO_START = 5;
    public static final int MSG_DRIVE_MODE = 8;
    public static final int MSG_CLEAR = 9;
    /**
     * Being static, one log4j logger is shared by every instance of the fragment.
     */
    public static final Logger LOGGER = Logger.getLogger(AudioPlaylistFragment.class.getSimpleName());
    /**
     * A static, non-final flag is shared by all instances and keeps its value when a new fragment
     * object is created in the same process.
     */
    public static boolean isFirstLaunch = true;
    public RepeatingImageButton prevButton;
    public RepeatingImageButton nextButton;
    public ImageView playlistButton;
    public ImageView songInfoView;
    public ImageView shareButton;
    public ImageButton playModeButton;
    public Resources resources;
    public Activity activity;
    public boolean isPlayCloud;
    /**
     * The timing fields carry a Ms suffix; all are long except startLocationMs.
     */
    public long durationMs;
    public long seekOffsetMs;
    public long seekTargetMs;
    public long currentPositionMs;
    /**
     * As an int, this value tops out at 2,147,483,647, roughly 24.8 days in milliseconds, while
     * the neighbouring long fields have no practical limit.
     */
    public int startLocationMs;
    public com.nostra13.placeholder.unused.Marker unusedMarker;
    public String durationText;
    public BackgroundAnimator backgroundAnimator;
    public TextView titleText;
    public TextView artistText;
    public TextView audioInfoText;
    public TextView usbLineView;
    public CircularSeekBar seekBar;
    public RelativeLayout rootLayout;
    public LinearLayout audioInfoLayout;
    public ImageView coverPic;
    public ImageView coverShadow;
    public ImageView usbIcon;
    /**
     * Starts as null until a cover image is assigned.
     */
    public Bitmap coverBitmap = null;
    public ImageLoaderHelper imageLoaderHelper;
    public AudioPresenter presenter;
    /**
     * Unlike the static codes above, these are per-instance finals, so each fragment holds its own
     * copy of 6 and 7.
     */
    public final int MSG_SPEED_A = 6;
    public final int MSG_SPEED_B = 7;
    /**
     * Starts at -1 rather than 0, so the initial value can be told apart from a seek to position
     * zero.
     */
    public long pendingSeekMs = -1;
    public long seekBaseMs = 0;
    public boolean isUserSeeking = false;
    /**
     * Created with the fragment, so a listener object exists before any widget is assigned.
     */
    public AudioFragmentPlayerListener playerStateListener = new AudioFragmentPlayerListener();
    /**
     * Placeholder in minutes:seconds form, shown in place of a time value.
     */
    public String emptyTimeText = "00:00";
    public boolean isFirstStart = true;
    /**
     * Begins as an empty list rather than null, so it can be iterated before any items are added.
     */
    public List<AudioItem> playlistItems = new ArrayList<>();
    public boolean isInitialLoad = true;
    /**
     * A delay of 500 milliseconds, which is half a second.
     */
    public final int LOAD_DELAY_MS = 500;
    public boolean isDriveMode = false;
    public boolean isLocalPlay = false;
    public long lastTickMs = 0;
    /**
     * Starts empty, and lastTickMs starts at zero.
     */
    public ArrayList<Long> tickHistory = new ArrayList<>();
    public View rootView;
    /**
     * Built during construction with a reference to this fragment, before any widget field is
     * assigned; being final, it stays the same handler for the fragment's life.
     */
    public final Handler handler = new ProgressHandlerCallback(this);

    /**
     * Also receives this fragment at construction, so it works on the same shared fields as the
     * handler.
     */
    public final RepeatingImageButton.RepeatListener repeatListener = new RepeatButtonListener(this);
}
